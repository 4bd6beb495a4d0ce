/*
 * One match event of a given type, with player, side, score and time, optionally holding a list of
 * sub-incidents. The constructor uses IncidentType constants to mark the type as a goal or an
 * assist. Most fields stay public and mutable, to be filled in after construction.
 */
package daltefen.livefootball.domain.base.entities;

import java.util.Collections;
import java.util.List;

public class SingleIncident implements Incident{

    public final int incidentType;

    public String playerName;

    public boolean isHome;

    public int playerId;

    public BasicPlayer player;

    public String homeScore;

    public String awayScore;

    public final boolean isGoal;

    public final boolean isAssist;

    public String timeOfIncident;

    private List<SingleIncident> singleIncidents;

    public boolean canShowTimeOfIncident;

    public SingleIncident(int incidentType, int playerId, String min, int isHome) {
        this.incidentType = incidentType;
        this.playerId = playerId;
        this.timeOfIncident = min;
        // Covers seven goal kinds, penalties in regular and extra time among them; any other type
        // leaves isGoal false.
        isGoal = IncidentType.REGULAR_GOAL == incidentType || IncidentType.EXTRA_TIME_GOAL == incidentType
                || IncidentType.FIELD_GOAL == incidentType || IncidentType.PENALTY == incidentType
                || IncidentType.POWER_PLAY_GOAL == incidentType || IncidentType.SHORT_HANDED_GOAL == incidentType
                || IncidentType.EXTRA_TIME_PENALTY == incidentType;
        // First and second assists both count; any other type leaves isAssist false.
        isAssist = IncidentType.ASSIST == incidentType || IncidentType.SECOND_ASSIST == incidentType;
        // Only 1 marks the home side; any other value means away.
        this.isHome = isHome == 1;
        canShowTimeOfIncident = true;
    }

    public void addSubIncidents(List<SingleIncident> subIncidents) {
        // Stores the given list as is and replaces any earlier one; a null list reads back as an
        // empty list through getSubIncidents.
        singleIncidents = subIncidents;
    }

    public List<SingleIncident> getSubIncidents() {
        return singleIncidents == null ? Collections.<SingleIncident>emptyList() : singleIncidents;
    }

    public void setScore(String homeScore, String awayScore) {
        this.homeScore = homeScore;
        this.awayScore = awayScore;
    }

    public boolean hasPlayerName() {
        // Checks only for null, so an empty name still counts as present.
        return playerName != null;
    }

}

/*
 * Groups incidents into home and away columns and can itself sit in an incident list. Goals and
 * missed penalties force both columns to the same length before and after they are added, padding
 * the shorter column with one shared placeholder, so each such event gets its own row. Other
 * incidents are simply appended, so the columns can be uneven until the public
 * createSameIncidentsSizeForHomeAndAway is called.
 */
package daltefen.livefootball.domain.base.entities;

import java.util.ArrayList;
import java.util.List;

public class GroupedIncident implements Incident {

    /**
     * Placeholder with no behaviour; every padding slot holds the same emptyIncident instance.
     */
    class EmptyIncident implements Incident{

    }

    private List<Incident> homeIncidents = new ArrayList<>();
    private List<Incident> awayIncidents = new ArrayList<>();
    private EmptyIncident emptyIncident = new EmptyIncident();

    public void addHomeIncident(SingleIncident incident){
        // Example: with home [card] and away [], a home goal first pads away to [empty], then
        // appends to give home [card, goal], then pads away to [empty, empty], so the goal sits
        // alone on its row.
        if (incident.isGoal || incident.incidentType == IncidentType.MISSED_PENALTY) {
            createSameIncidentsSizeForHomeAndAway(homeIncidents, awayIncidents);
        }
        homeIncidents.add(incident);
        if (incident.isGoal || incident.incidentType == IncidentType.MISSED_PENALTY) {
            createSameIncidentsSizeForHomeAndAway(homeIncidents, awayIncidents);
        }
    }

    public void addAwayIncident(SingleIncident incident){
        if (incident.isGoal || incident.incidentType == IncidentType.MISSED_PENALTY) {
            // The lists are passed in swapped order, which makes no difference because the padding
            // helper lengthens whichever list is shorter.
            createSameIncidentsSizeForHomeAndAway(awayIncidents, homeIncidents);
        }
        awayIncidents.add(incident);
        if (incident.isGoal || incident.incidentType == IncidentType.MISSED_PENALTY) {
            createSameIncidentsSizeForHomeAndAway(awayIncidents, homeIncidents);
        }
    }

    public Incident getHomeIncidentOrNull() {
        // Gives only the first entry, which may be the placeholder, or null when the column is
        // empty.
        return homeIncidents.size() > 0 ? homeIncidents.get(0) : null;
    }

    public Incident getAwayIncidentOrNull() {
        return awayIncidents.size() > 0 ? awayIncidents.get(0) : null;
    }

    public boolean hasHomeAndAwayIncidents(){
        return homeIncidents.size() > 0 && awayIncidents.size() > 0;
    }

    public List<Incident> getAwayIncidents() {
        return awayIncidents;
    }
    public List<Incident> getHomeIncidents() {
        return homeIncidents;
    }

    public boolean hasSingleIncident() {
        // True only when one side has exactly one entry and the other side has none.
        return (homeIncidents.size() == 1 && awayIncidents.size() == 0) ||
                (awayIncidents.size() == 1 && homeIncidents.size() == 0);
    }

    public boolean hasHomeAndAwaySameSizeOfIncidents() {
        return homeIncidents.size() == awayIncidents.size();
    }

    /**
     * Pads the shorter column; needed after non-goal additions, which do not pad on their own.
     */
    public void createSameIncidentsSizeForHomeAndAway() {
        createSameIncidentsSizeForHomeAndAway(homeIncidents, awayIncidents);
    }

    /**
     * Pads whichever list is shorter with the placeholder until both sizes match. Equal sizes are
     * left alone.
     */
    private void createSameIncidentsSizeForHomeAndAway(List<Incident> homeList, List<Incident> awayList) {
        int homeSize = homeList.size();
        int awaySize = awayList.size();
        if (homeSize != awaySize) {
            if (homeSize > awaySize) {
                int i = awaySize;
                while (i < homeSize) {
                    awayList.add(emptyIncident);
                    i++;
                }
            } else {
                int i = homeSize;
                while (i < awaySize) {
                    homeList.add(emptyIncident);
                    i++;
                }
            }
        }
    }

}

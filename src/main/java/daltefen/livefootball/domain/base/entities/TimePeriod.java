/*
 * Base for a match period identified by name and key. It collects incidents in a list created on
 * first add. Subclasses store the scores and decide whether the period's header shows. hasScore
 * builds on the subclass score getters.
 */
package daltefen.livefootball.domain.base.entities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class TimePeriod {

    public final String timePeriodName;
    public final String timePeriodKey;
    private List<Incident> singleIncidents;

    public TimePeriod(String timePeriodName, String timePeriodId) {
        this.timePeriodName = timePeriodName;
        this.timePeriodKey = timePeriodId;

    }

    public List<Incident> getIncidents() {
        // Before any incident is added, this returns an empty immutable list.
        return singleIncidents == null ? Collections.<Incident>emptyList() : singleIncidents;
    }

    public abstract String getHomeScore();

    public abstract void setHomeScore(String home);

    public abstract String getAwayScore();

    public abstract void setAwayScore(String away);

    public void addIncident(Incident incident) {
        if (singleIncidents == null) {
            singleIncidents = new ArrayList<>();
        }
        singleIncidents.add(incident);
    }

    public void clearIncidents() {
        // Keeps the list object and only empties it.
        if (singleIncidents != null) {
            singleIncidents.clear();
        }
    }

    public boolean hasScore() {
        String home = getHomeScore();
        String away = getAwayScore();
        // Both scores must be non-null and non-empty; "1" with "" gives false.
        return home != null && away != null && !"".equals(home) && !"".equals(away);
    }

    public abstract boolean canShowHeaderInIncidentDetails(Match match);

}

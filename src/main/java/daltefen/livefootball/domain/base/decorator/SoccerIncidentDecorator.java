/*
 * Builds and fills the score periods of a soccer match from a JSON response. Incidents are routed
 * to the home or away side of a group, and existing periods get scores chosen by their key: "1"
 * half time, "2" full time, "3" extra time, "4" penalty shootout. When a match lacks one of these
 * periods and the response carries its score keys, createTimePeriodScoreIfIncidentsAreEmpty
 * creates the period and adds it to the match's list. That list is then sorted by numeric key. All
 * score writing goes through the inherited setScoreToPeriod.
 */
package daltefen.livefootball.domain.base.decorator;

import daltefen.livefootball.domain.base.entities.GroupedIncident;
import daltefen.livefootball.domain.base.entities.Match;
import daltefen.livefootball.domain.base.entities.SingleIncident;
import daltefen.livefootball.domain.base.entities.SoccerTimePeriod;
import daltefen.livefootball.domain.base.entities.TimePeriod;
import daltefen.livefootball.domain.base.entities.TimePeriodMatch;
import daltefen.livefootball.domain.base.parser.BasicPlayersParser;
import daltefen.livefootball.domain.base.parser.IncidentParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.simple.JSONObject;

public class SoccerIncidentDecorator extends AbstractTimePeriodIncidentDecorator {

    public SoccerIncidentDecorator(BasicPlayersParser basicPlayersParser, IncidentParser incidentParser,
                                   MatchDecorator matchDecorator) {
        super(basicPlayersParser, incidentParser, matchDecorator);
    }

    @Override
    public void addIncidentToGroup(SingleIncident incident, GroupedIncident groupedIncident) {
        // The isHome flag alone picks the side, so any incident not marked home lands in the away
        // list.
        if (incident.isHome) {
            groupedIncident.addHomeIncident(incident);
        } else {
            groupedIncident.addAwayIncident(incident);
        }
    }

    @Override
    public void putScoreToTimePeriod(TimePeriod timePeriod, JSONObject response) {
        // Keys outside "1" to "4" match no branch, and the period is left untouched.
        if ("1".equals(timePeriod.timePeriodKey)) {
            setHalfTimeScoreIfExist(timePeriod, response);
        } else if ("2".equals(timePeriod.timePeriodKey)) {
            setFullTimeScoreIfExist(timePeriod, response);
        } else if ("3".equals(timePeriod.timePeriodKey)) {
            setExtraTimeScoreIfExist(timePeriod, response);
        } else if ("4".equals(timePeriod.timePeriodKey)) {
            setPenaltyShootOutScoreIfExist(timePeriod, response);
        }
    }

    @Override
    public void createTimePeriodScoreIfIncidentsAreEmpty(Match match, JSONObject response) {
        List<TimePeriod> timePeriods = ((TimePeriodMatch) match).getTimePeriods();
        // The snapshot is taken before any period is added, so the lookups below see only the
        // periods the match had on entry; new periods go into timePeriods, not this copy.
        final List<TimePeriod> copyOfTimePeriods = new ArrayList<>(timePeriods.size());
        final int size = timePeriods.size();
        for (int i = 0; i < size; i++) {
            copyOfTimePeriods.add(timePeriods.get(i));
        }
        if (findTimePeriod(copyOfTimePeriods, "1") == null) {
            if (response.containsKey("Trh1") && response.containsKey("Trh2")) {
                //Create half time period
                final TimePeriod halfTime = new SoccerTimePeriod("Half time:", "1");
                setScoreToPeriod(response, "Trh1", "Trh2", halfTime);
                timePeriods.add(halfTime);
                match.setHasDetail(true);
            }
        }
        // Holds the existing full-time period or the one created here, so the override step below
        // can write to it either way.
        TimePeriod fullTimePeriod = findTimePeriod(copyOfTimePeriods, "2");
        if (fullTimePeriod == null) {
            if (response.containsKey("Tr1") && response.containsKey("Tr2")) {
                //Create full time period
                fullTimePeriod = new SoccerTimePeriod("Full time:", "2");
                setScoreToPeriod(response, "Tr1", "Tr2", fullTimePeriod);
                timePeriods.add(fullTimePeriod);
                match.setHasDetail(true);
            }
        }
        // The full-time score can be replaced here. For example, with Tr1=2, Tr2=1, Tr1OR=1 and
        // Tr2OR=1, the 2:1 written above becomes 1:1. Without Tr1OR, Tr1 and Tr2 are written again
        // only when Trp2 is present.
        if (response.containsKey("Tr1OR")) {
            setScoreToPeriod(response, "Tr1OR", "Tr2OR", fullTimePeriod);
        } else if (response.containsKey("Tr1ET") && response.containsKey("Trp2")) {
            setScoreToPeriod(response, "Tr1", "Tr2", fullTimePeriod);
        } else if (response.containsKey("Trp2")) {
            setScoreToPeriod(response, "Tr1", "Tr2", fullTimePeriod);
        }
        if (findTimePeriod(copyOfTimePeriods, "3") == null) {
            // The extra-time period takes the overall Tr1/Tr2 score, but it is created only when
            // both Tr1ET and Tr2ET exist.
            if (response.containsKey("Tr1ET") && response.containsKey("Tr2ET")) {
                TimePeriod extraTimePeriod = new SoccerTimePeriod("After extra time:", "3");
                //Create extra time period
                setScoreToPeriod(response, "Tr1", "Tr2", extraTimePeriod);
                timePeriods.add(extraTimePeriod);
                match.setHasDetail(true);
            }
        }
        if (findTimePeriod(copyOfTimePeriods, "4") == null) {
            if (response.containsKey("Trp1") && response.containsKey("Trp2")) {
                //Create penalty shoot-out period
                TimePeriod penaltyShootOutTimePeriod = new SoccerTimePeriod("Penalty shootout:", "4");
                setScoreToPeriod(response, "Trp1", "Trp2", penaltyShootOutTimePeriod);
                timePeriods.add(penaltyShootOutTimePeriod);
                match.setHasDetail(true);
            }
        }
        // Periods appended above sit at the end of the list, so sorting by the integer key
        // restores the order 1, 2, 3, 4. A non-numeric key throws inside the comparator; it is
        // caught and printed, and the method returns normally.
        try {
            Collections.sort(timePeriods, new Comparator<TimePeriod>() {
                @Override
                public int compare(TimePeriod timePeriod, TimePeriod timePeriod2) {
                    return Integer.parseInt(timePeriod.timePeriodKey) - Integer.parseInt(timePeriod2.timePeriodKey);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Linear search that returns the first period whose key equals the given one, or null when
     * none matches.
     */
    private TimePeriod findTimePeriod(List<TimePeriod> timePeriods, String timePeriodToFind) {
        final int size = timePeriods.size();
        for (int i = 0; i < size; i++) {
            if (timePeriodToFind.equals(timePeriods.get(i).timePeriodKey)) {
                return timePeriods.get(i);
            }
        }
        return null;
    }

    private void setHalfTimeScoreIfExist(TimePeriod timePeriod, JSONObject response) {
        setScoreToPeriod(response, "Trh1", "Trh2", timePeriod);
    }

    private void setFullTimeScoreIfExist(TimePeriod timePeriod, JSONObject response) {
        // The ordinary-time pair wins only when both Tr1OR and Tr2OR exist. Otherwise the overall
        // Tr1/Tr2 score is used.
        if (containsOrdinaryScore(response)) {
            setScoreToPeriod(response, "Tr1OR", "Tr2OR", timePeriod);
        } else {
            setScoreToPeriod(response, "Tr1", "Tr2", timePeriod);
        }
    }

    private void setExtraTimeScoreIfExist(TimePeriod timePeriod, JSONObject response) {
        setScoreToPeriod(response, "Tr1", "Tr2", timePeriod);
    }

    private void setPenaltyShootOutScoreIfExist(TimePeriod timePeriod, JSONObject response) {
        setScoreToPeriod(response, "Trp1", "Trp2", timePeriod);
    }

    private boolean containsOrdinaryScore(JSONObject response) {
        return response.containsKey("Tr1OR") && response.containsKey("Tr2OR");
    }
}

/*
 * Hockey hooks for the shared time-period incident builder. Incidents go to the home or away side
 * of a group. Period keys "10" to "13" and "4" map to their feed score fields. Periods that have
 * scores but no incidents are added to the match from the score fields alone.
 * createTimePeriodScoreIfIncidentsAreEmpty edits the match's own period list in place: it adds
 * each missing period whose two score keys are both present, then sorts by numeric key with the
 * shootout last.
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

public class HockeyIncidentDecorator extends AbstractTimePeriodIncidentDecorator {
    public HockeyIncidentDecorator(BasicPlayersParser basicPlayersParser, IncidentParser incidentParser, MatchDecorator matchDecorator) {
        super(basicPlayersParser, incidentParser, matchDecorator);
    }

    @Override
    public void addIncidentToGroup(SingleIncident singleIncident, GroupedIncident groupedIncident) {
        // The isHome flag alone picks the side, so every incident lands in exactly one of the two
        // lists.
        if(singleIncident.isHome){
            groupedIncident.addHomeIncident(singleIncident);
        }
        else{
            groupedIncident.addAwayIncident(singleIncident);
        }
    }

    @Override
    public void putScoreToTimePeriod(TimePeriod period, JSONObject jsonObject) {
        // Keys "10", "11" and "12" are the three periods, "13" is overtime and "4" is the
        // shootout. Any other key is left without a score.
        if("10".equals(period.timePeriodKey)){
            setFirstPeriodScoreIfExist(period, jsonObject);
        }
        else if("11".equals(period.timePeriodKey)){
            setSecondPeriodScoreIfExist(period, jsonObject);
        }
        else if("12".equals(period.timePeriodKey)){
            setThirdPeriodScoreIfExist(period, jsonObject);
        }
        else if("13".equals(period.timePeriodKey)){
            setOverTimePeriodScoreIfExist(period, jsonObject);
        }
        else if("4".equals(period.timePeriodKey)){
            setPenaltyShootOutScoreIfExist(period, jsonObject);
        }
    }

    @Override
    public void createTimePeriodScoreIfIncidentsAreEmpty(Match match, JSONObject jsonObject) {
        TimePeriodMatch period_match = (TimePeriodMatch) match;
        List<TimePeriod> timePeriodArray = period_match.getTimePeriods();
        // The presence checks below run against this copy, so each check sees only the periods
        // that existed on entry and not the ones added further down.
        List<TimePeriod> periodsOnEntry = new ArrayList<>(timePeriodArray.size());
        for(int i = 0; i < timePeriodArray.size(); i++){
            periodsOnEntry.add(timePeriodArray.get(i));
        }
        if(findTimePeriod(periodsOnEntry, "10") == null){
            // Both team keys must be present, and one alone adds nothing. A new period is a
            // SoccerTimePeriod built from a label and its key.
            if(jsonObject.containsKey("Tr1Pe1") && jsonObject.containsKey("Tr2Pe1")){
                SoccerTimePeriod first_period = new SoccerTimePeriod("1st Period:", "10");
                setScoreToPeriod(jsonObject, "Tr1Pe1", "Tr2Pe1", first_period);
                // The period is added to the match's own list rather than the copy, so the match
                // gains it and it takes part in the sort below.
                timePeriodArray.add(first_period);
                match.setHasDetail(true);
            }
        }
        if(findTimePeriod(periodsOnEntry, "11") == null){
            if(jsonObject.containsKey("Tr1Pe2") && jsonObject.containsKey("Tr2Pe2")){
                SoccerTimePeriod second_period = new SoccerTimePeriod("2nd Period:", "11");
                setScoreToPeriod(jsonObject, "Tr1Pe2", "Tr2Pe2", second_period);
                timePeriodArray.add(second_period);
                match.setHasDetail(true);
            }
        }
        if(findTimePeriod(periodsOnEntry, "12") == null){
            if(jsonObject.containsKey("Tr1Pe3") && jsonObject.containsKey("Tr2Pe3")){
                SoccerTimePeriod third_period = new SoccerTimePeriod("3rd Period:", "12");
                setScoreToPeriod(jsonObject, "Tr1Pe3", "Tr2Pe3", third_period);
                timePeriodArray.add(third_period);
                match.setHasDetail(true);
            }
        }
        if(findTimePeriod(periodsOnEntry, "13") == null){
            if(jsonObject.containsKey("Tr1OT") && jsonObject.containsKey("Tr2OT")){
                SoccerTimePeriod ot_period = new SoccerTimePeriod("OT", "13");
                setScoreToPeriod(jsonObject, "Tr1OT", "Tr2OT", ot_period);
                timePeriodArray.add(ot_period);
                match.setHasDetail(true);
            }
        }
        if(findTimePeriod(periodsOnEntry, "4") == null){
            if(jsonObject.containsKey("Trp1") && jsonObject.containsKey("Trp2")){
                SoccerTimePeriod penalty_period = new SoccerTimePeriod("Penalty shootout:", "4");
                setScoreToPeriod(jsonObject, "Trp1", "Trp2", penalty_period);
                timePeriodArray.add(penalty_period);
                match.setHasDetail(true);
            }
        }
        try {
            // The sort runs even when nothing was added, so any existing periods are reordered as
            // well.
            Collections.sort(timePeriodArray, new Comparator<TimePeriod>() {
                @Override
                public int compare(TimePeriod lhs, TimePeriod rhs) {
                    // A non-numeric key makes parseInt throw. The catch then only prints it, and
                    // the list is not guaranteed to be in order.
                    int leftPeriodNumber = Integer.parseInt(lhs.timePeriodKey);
                    int rightPeriodNumber = Integer.parseInt(rhs.timePeriodKey);
                    // penalty shootout is always sorted last
                    if(leftPeriodNumber == 4){
                        leftPeriodNumber = Integer.MAX_VALUE;
                    }
                    if(rightPeriodNumber == 4){
                        rightPeriodNumber = Integer.MAX_VALUE;
                    }
                    return leftPeriodNumber - rightPeriodNumber;
                }
            });
        }
        catch (Exception ex){
            ex.printStackTrace();
        }

    }


    /**
     * This is a linear search that returns the first period with a matching key, or null if there
     * is none.
     */
    private TimePeriod findTimePeriod(List<TimePeriod> timePeriodArray, String target){
        for(int i = 0; i < timePeriodArray.size(); i++){
            if(target.equals(timePeriodArray.get(i).timePeriodKey)){
                return timePeriodArray.get(i);
            }
        }
        return null;
    }
    /**
     * Each helper below only passes setScoreToPeriod the feed key pair for one period.
     */
    private void setFirstPeriodScoreIfExist(TimePeriod period, JSONObject jsonObject){
        setScoreToPeriod(jsonObject, "Tr1Pe1", "Tr2Pe1", period);
    }

    private void setSecondPeriodScoreIfExist(TimePeriod period, JSONObject jsonObject){
        setScoreToPeriod(jsonObject, "Tr1Pe2", "Tr2Pe2", period);
    }

    private void setThirdPeriodScoreIfExist(TimePeriod period, JSONObject jsonObject){
        setScoreToPeriod(jsonObject, "Tr1Pe3", "Tr2Pe3", period);
    }

    private void setOverTimePeriodScoreIfExist(TimePeriod period, JSONObject jsonObject){
        setScoreToPeriod(jsonObject, "Tr1OT", "Tr2OT", period);
    }

    private void setPenaltyShootOutScoreIfExist(TimePeriod period, JSONObject jsonObject){
        setScoreToPeriod(jsonObject, "Trp1", "Trp2", period);
    }
}

/*
 * Adds per-team statistics to a soccer detail match after the wrapped decorator has built it. The
 * "Stat" array is read as two team entries. It is reordered so the team numbered 1 is treated as
 * home. A fixed list of keys, each with its display title, is then turned into statistic rows.
 */
package daltefen.livefootball.domain.base.decorator;

import daltefen.livefootball.domain.base.entities.Match;
import daltefen.livefootball.domain.base.entities.soccer.SoccerDetailMatch;
import daltefen.livefootball.domain.base.entities.soccer.SoccerStatistic;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class SoccerStatisticDecorator extends AbstractMatchDecorator {

    public SoccerStatisticDecorator(MatchDecorator matchDecorator) {
        super(matchDecorator);
    }

    @Override
    public Match createMatch(JSONObject response) {
        final Match match = matchDecorator.createMatch(response);
        addStatistics(response, match);
        return match;
    }

    private void addStatistics(JSONObject response, Match match) {
        if (response.containsKey("Stat") && match instanceof SoccerDetailMatch) {
            final SoccerDetailMatch soccerDetailMatch = (SoccerDetailMatch) match;
            final JSONArray jsonArrayOfTwoTeamsStatistics = (JSONArray) response.get("Stat");
            // The array must hold at least two entries. Index 0 and index 1 are taken as the two
            // teams before their order is checked.
            JSONObject homeStatistics = (JSONObject) jsonArrayOfTwoTeamsStatistics.get(0);
            JSONObject awayStatistics = (JSONObject) jsonArrayOfTwoTeamsStatistics.get(1);
            //if the team number is present
            if (homeStatistics.containsKey("Tnb")) {
                ArrayList<SoccerStatistic> matchStatistics = new ArrayList<>();
                // The first entry's "Tnb" decides the order. If it is not 1, the two objects are
                // swapped so home always refers to team 1.
                boolean isFirstTeamHome = ((Number) homeStatistics.get("Tnb")).intValue() == 1;
                if (!isFirstTeamHome) {
                    JSONObject temp = homeStatistics;
                    homeStatistics = awayStatistics;
                    awayStatistics = temp;
                }
                // The call order fixes the row order in the list. Keys missing from both teams, or
                // zero for both, add no row.
                putSoccerStatisticIfExist(homeStatistics, awayStatistics, "Shon", "Shots on target", matchStatistics);
                putSoccerStatisticIfExist(homeStatistics, awayStatistics, "Shof", "Shots off target", matchStatistics);
                putSoccerStatisticIfExist(homeStatistics, awayStatistics, "Pss", "Possession (%)", matchStatistics);
                putSoccerStatisticIfExist(homeStatistics, awayStatistics, "Cos", "Corner kicks", matchStatistics);
                putSoccerStatisticIfExist(homeStatistics, awayStatistics, "Ofs", "Offsides", matchStatistics);
                putSoccerStatisticIfExist(homeStatistics, awayStatistics, "Fls", "Fouls", matchStatistics);
                putSoccerStatisticIfExist(homeStatistics, awayStatistics, "Ycs", "Yellow cards", matchStatistics);
                putSoccerStatisticIfExist(homeStatistics, awayStatistics, "Rcs", "Red cards", matchStatistics);
                putSoccerStatisticIfExist(homeStatistics, awayStatistics, "Gks", "Goalkeeper saves", matchStatistics);
                putSoccerStatisticIfExist(homeStatistics, awayStatistics, "Goa", "Goal kicks", matchStatistics);
                putSoccerStatisticIfExist(homeStatistics, awayStatistics, "Trt", "Treatments", matchStatistics);
                // Statistics are stored only when the first entry has "Tnb". Otherwise the match
                // keeps its previous value.
                soccerDetailMatch.setStatistics(matchStatistics);
            }
        }
    }

    /**
     * A missing key or a null team object counts as 0. For example, home "Cos" 5 with away "Cos"
     * missing gives a row of 5 and 0 titled "Corner kicks". 0 and 0 adds nothing.
     */
    private void putSoccerStatisticIfExist(JSONObject homeStatistics, JSONObject awayStatistics, String key, String title, List<SoccerStatistic> matchStatistics) {
        int homeValue = 0;
        if (homeStatistics != null && homeStatistics.containsKey(key)) {
            homeValue = ((Number) homeStatistics.get(key)).intValue();
        }

        int awayValue = 0;
        if (awayStatistics != null && awayStatistics.containsKey(key)) {
            awayValue = ((Number) awayStatistics.get(key)).intValue();
        }

        if (homeValue != 0 || awayValue != 0) {
            matchStatistics.add(new SoccerStatistic(homeValue, awayValue, title));
        }
    }
}

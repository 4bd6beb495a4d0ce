/*
 * Gives a hockey best-of series match its series state once the wrapped builder has produced an
 * AggregateMatch. The aggregate flag is set as soon as the feed has the series length and game
 * number. From the second game on, each side's count of won games is tallied from the per-game
 * scores, plus the current game if it has finished. Any match type other than AggregateMatch fails
 * the cast.
 */
package daltefen.livefootball.domain.base.decorator;

import daltefen.livefootball.domain.base.entities.AggregateMatch;
import daltefen.livefootball.domain.base.entities.Match;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class HockeyAggregateMatchDecorator extends AbstractMatchDecorator {
    public HockeyAggregateMatchDecorator(MatchDecorator matchDecorator) {
        super(matchDecorator);
    }

    @Override
    public Match createMatch(JSONObject jsonObject) {
        AggregateMatch match = (AggregateMatch) super.createMatch(jsonObject);
        if (jsonObject != null) {
            // The flag is set whenever BoN and Bo both exist, even for game one, where no tally is
            // written.
            if (jsonObject.containsKey("BoN") && jsonObject.containsKey("Bo")) {
                match.setHasAggregateScore(true);
                createAggregateScore(jsonObject, match);
            }
        }
        return match;
    }

    private void createAggregateScore(JSONObject jsonObject, AggregateMatch match){
        if (jsonObject.containsKey("BoSc") && jsonObject.containsKey("BoN") && jsonObject.containsKey("Bo")){
            // The series length is stored only when BoSc is also present, so a feed without BoSc
            // gets the flag but no length.
            match.setTotalMatchesForSeries(((Number) jsonObject.get("Bo")).intValue());
            if (isPlayedSecondOrHigherMatch(((Number) jsonObject.get("BoN")).intValue())){
                match.setAggregatePlayedLeg(((Number) jsonObject.get("BoN")).intValue());
                int homeTeamAggregateScore = 0;
                int awayTeamAggregateScore = 0;
                JSONArray boScJSONArray = (JSONArray) jsonObject.get("BoSc");
                int playedLeg = ((Number) jsonObject.get("BoN")).intValue();
                int scoredLeg = boScJSONArray.size();
                int counter_subtraction = 1;
                // BoSc may or may not already hold the current game. With BoN 3 and two entries,
                // both are earlier games and both are counted. Any other count, such as BoN 3 with
                // three entries, skips the last entry so the current game is not counted twice
                // with the finished-match step below.
                if (playedLeg == scoredLeg + 1){
                    counter_subtraction = 0;
                }

                for(int i = 0; i < boScJSONArray.size() - counter_subtraction; i++){
                    JSONObject boScObject = (JSONObject) boScJSONArray.get(i);
                    // Scores arrive as strings, and a non-numeric value makes Integer.valueOf
                    // throw.
                    int home = Integer.valueOf((String) boScObject.get("Tr1"));
                    int away = Integer.valueOf((String) boScObject.get("Tr2"));
                    // A level score, such as 2 and 2, counts as an away win.
                    if(home > away){
                        homeTeamAggregateScore++;
                    }
                    else{
                        awayTeamAggregateScore++;
                    }

                }
                // add score of match just ended
                if(match.isFinished()){
                    // Any value other than 1 from getWhichTeamWon credits the away side.
                    if(match.getWhichTeamWon() == 1){
                        homeTeamAggregateScore++;
                    }
                    else{
                        awayTeamAggregateScore++;
                    }
                }
                match.setHomeTeamAggregateScore(homeTeamAggregateScore);
                match.setAwayTeamAggregateScore(awayTeamAggregateScore);

            }

        }
    }

    private boolean isPlayedSecondOrHigherMatch(int playedMatches){
        return playedMatches > 1;
    }
}

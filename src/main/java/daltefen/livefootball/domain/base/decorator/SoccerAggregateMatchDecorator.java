/*
 * Adds an aggregate score to a soccer match played over several legs. The series length is always
 * stored when BoN and Bo exist. Only on the final leg of a series of at least two does it flag the
 * aggregate and sum each side's goals over every BoSc entry. The current leg gets no adjustment.
 * The wrapped builder must return an AggregateMatch.
 */
package daltefen.livefootball.domain.base.decorator;

import daltefen.livefootball.domain.base.entities.AggregateMatch;
import daltefen.livefootball.domain.base.entities.Match;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class SoccerAggregateMatchDecorator extends AbstractMatchDecorator {

    public SoccerAggregateMatchDecorator(MatchDecorator matchDecorator) {
        super(matchDecorator);
    }

    @Override
    public Match createMatch(JSONObject jsonObject) {
        AggregateMatch match = (AggregateMatch) super.createMatch(jsonObject);
        if(jsonObject != null){
            if(jsonObject.containsKey("BoN") && jsonObject.containsKey("Bo")){
                createAggregateScore(match, jsonObject);
            }
        }
        return match;
    }

    private void createAggregateScore(AggregateMatch match, JSONObject jsonObject){
        int playedLegNumber = ((Number) jsonObject.get("BoN")).intValue();
        int totalLegNumber = ((Number) jsonObject.get("Bo")).intValue();
        match.setTotalMatchesForSeries(totalLegNumber);
        // For example, BoN 2 with Bo 2 qualifies. BoN 1 with Bo 2, or BoN 2 with Bo 3, does not,
        // and leaves the flag unset.
        if(isPlayedFinalMatch(playedLegNumber, totalLegNumber)){
            match.setHasAggregateScore(true);
            match.setAggregatePlayedLeg(playedLegNumber);
            // The flag and leg are set even without BoSc, and the aggregate scores are then left
            // untouched.
            if(jsonObject.containsKey("BoSc")){
                JSONArray boScJSONArray = (JSONArray) jsonObject.get("BoSc");
                int homeTeamAggregateScore = 0;
                int awayTeamAggregateScore = 0;
                for(int i = 0; i < boScJSONArray.size(); i++){
                    JSONObject boScObject = (JSONObject) boScJSONArray.get(i);
                    // The values are strings added up per side. Legs of 1–0 and 2–2 give 3 and 2.
                    homeTeamAggregateScore += Integer.valueOf((String)boScObject.get("Tr1"));
                    awayTeamAggregateScore += Integer.valueOf((String)boScObject.get("Tr2"));
                }
                match.setHomeTeamAggregateScore(homeTeamAggregateScore);
                match.setAwayTeamAggregateScore(awayTeamAggregateScore);
            }
        }
    }

    /**
     * The int arguments widen to long, and the result is true only when the last leg of a series
     * of two or more is reached.
     */
    private boolean isPlayedFinalMatch(long playedLegNumber, long totalLegNumber){
        return playedLegNumber >= 2 && playedLegNumber == totalLegNumber;
    }
}

/*
 * Reads the home and away score strings from a JSON object and wraps each one in a BasicScore that
 * is set on the match.
 */
package daltefen.livefootball.domain.base.parser;

import daltefen.livefootball.domain.base.entities.BasicScore;
import daltefen.livefootball.domain.base.entities.Match;

import org.json.simple.JSONObject;

public class BasicScoreParser implements ScoreParser{
    public final String JSON_HOME_SCORE_KEY = "Tr1";
    public final String JSON_AWAY_SCORE_KEY = "Tr2";

    @Override
    public void createScore(JSONObject data, Match match) {
        // Null input returns early; each side below is set only when its key is present, so a
        // missing key leaves that side's score on the match as it was.
        if(data == null || match == null){
            return;
        }
        //Home score
        if(data.containsKey(JSON_HOME_SCORE_KEY)){
            String scoreString = (String) data.get(JSON_HOME_SCORE_KEY);
            BasicScore basicScore = new BasicScore(scoreString);
            match.setHomeScore(basicScore);
        }
        //Away score
        if(data.containsKey(JSON_AWAY_SCORE_KEY)){
            String scoreString = (String) data.get(JSON_AWAY_SCORE_KEY);
            BasicScore basicScore = new BasicScore(scoreString);
            match.setAwayScore(basicScore);
        }
    }
}

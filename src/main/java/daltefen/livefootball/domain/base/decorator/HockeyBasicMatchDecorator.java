/*
 * Marks a hockey match as having detail when the feed's EO bit field reports incidents through
 * MatchInfoUtils, or when a first-period score key is present.
 */
package daltefen.livefootball.domain.base.decorator;

import daltefen.livefootball.domain.base.entities.BasicMatch;
import daltefen.livefootball.domain.base.entities.Match;
import daltefen.livefootball.domain.utils.MatchInfoUtils;

import org.json.simple.JSONObject;

public class HockeyBasicMatchDecorator extends AbstractMatchDecorator {
    private final String PERIOD_SCORE_JSON_KEY = "Tr2Pe1";
    private final String MATCH_INFO_PROPERTIES_JSON_KEY = "EO";

    public HockeyBasicMatchDecorator(MatchDecorator matchDecorator) {
        super(matchDecorator);
    }

    @Override
    public Match createMatch(JSONObject jsonObject) {
        // This calls the wrapped builder directly and needs it to return a BasicMatch.
        BasicMatch match = (BasicMatch) matchDecorator.createMatch(jsonObject);
        if(jsonObject != null){
            if(jsonObject.containsKey(MATCH_INFO_PROPERTIES_JSON_KEY)){
                match.setHasDetail(MatchInfoUtils.hasIncidents(((Number) jsonObject.get(MATCH_INFO_PROPERTIES_JSON_KEY)).longValue()));
            }
            // This runs after the EO check, so a period score turns detail on even if that check
            // set it off. Only the second-team first-period key is tested.
            if(jsonObject.containsKey(PERIOD_SCORE_JSON_KEY)){
                match.setHasDetail(true);
            }
        }
        return match;
    }
}

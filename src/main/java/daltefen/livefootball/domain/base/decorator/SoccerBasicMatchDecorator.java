/*
 * Sets a soccer match's lineup, incident and substitution availability from the feed's EO bit
 * field through MatchInfoUtils. The match is marked as having detail when a half-time, extra-time
 * or penalty score key is present.
 */
package daltefen.livefootball.domain.base.decorator;

import daltefen.livefootball.domain.base.entities.Match;
import daltefen.livefootball.domain.base.entities.soccer.SoccerBasicMatch;
import daltefen.livefootball.domain.utils.MatchInfoUtils;

import org.json.simple.JSONObject;

public class SoccerBasicMatchDecorator extends AbstractMatchDecorator {
    private final String MATCH_INFO_PROPERTIES_JSON_KEY = "EO";
    private final String HALF_TIME_JSON_KEY = "Trh1";
    private final String EXTRA_TIME_JSON_KEY = "Tr1ET";
    private final String PENALTY_JSON_KEY = "Trp1";

    public SoccerBasicMatchDecorator(MatchDecorator matchDecorator) {
        super(matchDecorator);
    }

    @Override
    public Match createMatch(JSONObject jsonObject) {
        // This calls the wrapped builder directly and needs it to return a SoccerBasicMatch.
        SoccerBasicMatch match = (SoccerBasicMatch) matchDecorator.createMatch(jsonObject);
        if(jsonObject != null){
            if(jsonObject.containsKey(MATCH_INFO_PROPERTIES_JSON_KEY)){
                // All three flags come from one value. Without EO they stay as the inner builder
                // left them.
                long matchInfo = ((Number) jsonObject.get("EO")).longValue();
                match.setLineupAreAvailable(MatchInfoUtils.hasLineUps(matchInfo));
                match.setIncidentsAreAvailable(MatchInfoUtils.hasIncidents(matchInfo));
                match.setSubstitutionsAreAvailable(MatchInfoUtils.hasSubstitutions(matchInfo));
            }
            // Only the first-team keys of each score are tested. This step can set detail on but
            // never turns it off.
            if(jsonObject.containsKey(HALF_TIME_JSON_KEY) || jsonObject.containsKey(EXTRA_TIME_JSON_KEY)
                    || jsonObject.containsKey(PENALTY_JSON_KEY)){
                match.setHasDetail(true);
            }
        }
        return match;
    }
}

/*
 * Counts live matches per stage by fetching the configured URL with a new client on each call and
 * passing the body to the counter parser. A null or empty body gives an empty map instead, which
 * Collections makes immutable.
 */
package daltefen.livefootball.models;

import daltefen.livefootball.LiveScoreHttpClient;
import daltefen.livefootball.domain.base.parser.LiveStageMatchesCounterParser;

import java.util.Collections;
import java.util.Map;

public class StageLiveMatchesModelImpl implements StageLiveMatchesModel {
    private final LiveStageMatchesCounterParser liveStageMatchesCounterParser;
    private final String url;

    public StageLiveMatchesModelImpl(String url) {
        this.liveStageMatchesCounterParser = new LiveStageMatchesCounterParser();
        this.url = url;
    }

    @Override
    public Map<String, Integer> getLiveStageMatches() {
        // The call blocks until the body arrives, so it belongs on a background thread such as the
        // loader's.
        String httpResponse = new LiveScoreHttpClient(url).go();

        if (httpResponse == null || httpResponse.length() == 0) {
            return Collections.emptyMap();
        }

        return liveStageMatchesCounterParser.getLiveStageMatches(httpResponse);
    }
}

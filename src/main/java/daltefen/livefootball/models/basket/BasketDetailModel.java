/*
 * Fetches basketball match details and parses them into LivescoreDataModel results. Two decorator
 * chains are built once: a basic one, and an extended one that adds a league table over the same
 * basic chain. The setBasicParser and setExtendedParser methods change the url template and
 * detailDecorator together, and isSetUpExtendedParser reads the current mode back from url alone.
 * getMatchDetailOrNull replaces the shared client on each call, and createMatchDetail decrypts
 * with whichever client is current.
 */
package daltefen.livefootball.models.basket;

import daltefen.livefootball.DataProvider;
import daltefen.livefootball.HttpClient;
import daltefen.livefootball.LivescoreHttpResponse;
import daltefen.livefootball.domain.base.decorator.BasicDetailMatchInfoDecorator;
import daltefen.livefootball.domain.base.decorator.BasketBasicMatchDecorator;
import daltefen.livefootball.domain.base.decorator.BasketDetailMatchDecorator;
import daltefen.livefootball.domain.base.decorator.HockeyAggregateMatchDecorator;
import daltefen.livefootball.domain.base.decorator.LeagueTableDecorator;
import daltefen.livefootball.domain.base.decorator.MatchDecorator;
import daltefen.livefootball.domain.base.decorator.OddsDecorator;
import daltefen.livefootball.domain.base.decorator.StageDecorator;
import daltefen.livefootball.domain.base.entities.Match;
import daltefen.livefootball.domain.base.entities.basket.BasketDetailMatch;
import daltefen.livefootball.domain.base.parser.BasicMatchParser;
import daltefen.livefootball.models.DetailModel;
import daltefen.livefootball.models.LivescoreDataModel;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class BasketDetailModel implements DetailModel {

    private String url = "http://api.livescore.com/~~/app/09/match/basketball/%s/%s/";
    private boolean isEnableCache = true;
    private final String trackingDescription;
    private final MatchDecorator basicDetailDecorator;
    private final MatchDecorator extendedDetailDecorator;
    private MatchDecorator detailDecorator;
    private HttpClient client;

    public BasketDetailModel(String trackingDescription) {
        this.trackingDescription = trackingDescription;
        basicDetailDecorator = new HockeyAggregateMatchDecorator(new BasicDetailMatchInfoDecorator(new OddsDecorator(new StageDecorator(new BasketDetailMatchDecorator(new BasketBasicMatchDecorator(new BasicMatchParser(new BasketDetailMatch())))))));
        // Wraps the same basic chain instance, so the extended result is the basic parse with a
        // league table layer added on top.
        extendedDetailDecorator = new LeagueTableDecorator(basicDetailDecorator);
        detailDecorator = basicDetailDecorator;
        // The client starts from the basic cached template, and later url changes reach it only
        // through createWithLastModified.
        client = new DataProvider(url);
    }

    @Override
    public LivescoreDataModel getMatchDetailOrNull(String matchId) {
        // Fills only the first slot. For match id 123, the basic template becomes
        // .../match/basketball/123/%s/ with a literal %s left in the second slot, and
        // String.format ignores the third argument.
        String format = String.format(url, matchId, "%s", "%s");

        try {
            // Replaces the shared client, so later createMatchDetail calls decrypt with this new
            // instance.
            client = client.createWithLastModified(format);
            LivescoreHttpResponse response = client.goWithCache();
            // A 200 with an empty body or a 404 returns null, just as a failure does. A 304 Not
            // Modified returns a model built from 0 and false instead of a parsed match.
            if ((response.response.length() == 0 && response.code == 200)
                    || response.code == 404) {
                return null;
            } else if (response.code == 304) {
                return new LivescoreDataModel(0, false);
            }

            JSONObject decryptedObject = (JSONObject) new JSONParser().parse(response.response);
            // Uses whichever chain the current mode selects, so switching modes between calls
            // changes how the next response is parsed.
            Match match = detailDecorator.createMatch(decryptedObject);

            return new LivescoreDataModel(match, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public LivescoreDataModel createMatchDetail(String urlResponse) {
        try {
            // Parses a body supplied by the caller without making a request, decrypting it with
            // the current client.
            String decrypted = client.decryptResponse(urlResponse.getBytes());
            JSONObject decryptedObject = (JSONObject) new JSONParser().parse(decrypted);
            Match match = detailDecorator.createMatch(decryptedObject);

            return new LivescoreDataModel(match, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void setExtendedParser() {
        url = isEnableCache ? "http://api.livescore.com/~~/app/09/match-x/basketball/%s/%s/" : "http://api.livescore.com/~~/app/09/match-x@/basketball/%s/%s/";
        detailDecorator = extendedDetailDecorator;
    }

    @Override
    public void setBasicParser() {
        url = isEnableCache ? "http://api.livescore.com/~~/app/09/match/basketball/%s/%s/" : "http://api.livescore.com/~~/app/09/match@/basketball/%s/%s/";
        detailDecorator = basicDetailDecorator;
    }

    @Override
    public boolean isSetUpExtendedParser() {
        // The mode is read only from url, so this answer stays correct only while url holds one of
        // the literal templates assigned by the two setters.
        return "http://api.livescore.com/~~/app/09/match-x/basketball/%s/%s/".equals(url)
                || "http://api.livescore.com/~~/app/09/match-x@/basketball/%s/%s/".equals(url);
    }

    @Override
    public String getTrackingDescription() {
        return trackingDescription;
    }

    @Override
    public void setCache(boolean isEnableCache) {
        // Disabling switches to the "@" path and re-enabling switches back to the cached path,
        // keeping the current mode.
        this.isEnableCache = isEnableCache;
        // isEnableCache is assigned first so the setter picks the matching variant, while this
        // check still sees the old url. For example, extended and cached followed by
        // setCache(false) gives the match-x@ template.
        if (isSetUpExtendedParser()) {
            setExtendedParser();
        } else {
            setBasicParser();
        }
    }
}

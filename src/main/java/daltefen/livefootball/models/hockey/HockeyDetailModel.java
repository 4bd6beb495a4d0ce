/*
 * Fetches hockey match details and parses them into LivescoreDataModel results. The player and
 * incident parsers are fields shared by every call. The basic decorator chain is built once around
 * them, so each response must go through createPlayers and createIncidents before the chain's
 * createMatch runs. An extended chain adds a league table over the same basic chain, and
 * detailDecorator switches between the two together with the url template. getMatchDetailOrNull
 * replaces the shared client on each call, and createMatchDetail decrypts with whichever client is
 * current.
 */
package daltefen.livefootball.models.hockey;

import daltefen.livefootball.DataProvider;
import daltefen.livefootball.HttpClient;
import daltefen.livefootball.LivescoreHttpResponse;
import daltefen.livefootball.domain.base.decorator.BasicDetailMatchInfoDecorator;
import daltefen.livefootball.domain.base.decorator.HockeyAggregateMatchDecorator;
import daltefen.livefootball.domain.base.decorator.HockeyBasicMatchDecorator;
import daltefen.livefootball.domain.base.decorator.HockeyIncidentDecorator;
import daltefen.livefootball.domain.base.decorator.LeagueTableDecorator;
import daltefen.livefootball.domain.base.decorator.MatchDecorator;
import daltefen.livefootball.domain.base.decorator.OddsDecorator;
import daltefen.livefootball.domain.base.decorator.StageDecorator;
import daltefen.livefootball.domain.base.entities.Match;
import daltefen.livefootball.domain.base.entities.hockey.HockeyDetailMatch;
import daltefen.livefootball.domain.base.parser.BasicMatchParser;
import daltefen.livefootball.domain.base.parser.BasicPlayersParser;
import daltefen.livefootball.domain.base.parser.IncidentParser;
import daltefen.livefootball.models.DetailModel;
import daltefen.livefootball.models.LivescoreDataModel;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class HockeyDetailModel implements DetailModel{

    private String url = "http://api.livescore.com/~~/app/09/match/hockey/%s/%s";
    private boolean isEnableCache = true;
    private final String trackingDescription;
    private final BasicPlayersParser basicPlayersParser;
    private final IncidentParser incidentParser;
    private final MatchDecorator basicDetailDecorator;
    private final MatchDecorator extendedDetailDecorator;
    private MatchDecorator detailDecorator;
    private HttpClient client;

    public HockeyDetailModel(String trackingDescription) {
        this.trackingDescription = trackingDescription;
        basicPlayersParser = new BasicPlayersParser();
        incidentParser = new IncidentParser();
        // Nesting from the inside out: BasicMatchParser over a fresh HockeyDetailMatch, the
        // incident decorator holding both shared parsers, then the aggregate, basic, stage, odds
        // and detail info decorators.
        basicDetailDecorator = new BasicDetailMatchInfoDecorator
                (new OddsDecorator(new StageDecorator
                (new HockeyBasicMatchDecorator(new HockeyAggregateMatchDecorator(new HockeyIncidentDecorator(basicPlayersParser, incidentParser, new BasicMatchParser(new HockeyDetailMatch())))))));
        // Shares the basic chain instance and adds only the league table layer.
        extendedDetailDecorator = new LeagueTableDecorator(basicDetailDecorator);
        detailDecorator = basicDetailDecorator;

        //data provider for cache
        client = new DataProvider(url);
    }

    @Override
    public LivescoreDataModel getMatchDetailOrNull(String matchId) {
        // For id 7 the cached basic template becomes .../match/hockey/7/%s, with a literal %s kept
        // in the second slot; the third argument is ignored.
        String format = String.format(url, matchId, "%s", "%s");

        try {
            client = client.createWithLastModified(format);
            LivescoreHttpResponse response = client.goWithCache();
            // An empty 200 or a 404 returns null. A 304 returns a model built from 0 and false
            // with no parsed match.
            if ((response.response.length() == 0 && response.code == 200)
                    || response.code == 404) {
                return null;
            } else if (response.code == 304) {
                return new LivescoreDataModel(0, false);
            }

            JSONObject decryptedObject = (JSONObject) new JSONParser().parse(response.response);
            // Both shared parsers are refilled from this response, and the chain reads them
            // through HockeyIncidentDecorator, so these calls must come before createMatch.
            basicPlayersParser.createPlayers(decryptedObject);
            incidentParser.createIncidents(decryptedObject);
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
            // Decrypts a body supplied by the caller with the current client, then follows the
            // same parse order as the fetch path.
            String decrypted = client.decryptResponse(urlResponse.getBytes());

            JSONObject decryptedObject = (JSONObject) new JSONParser().parse(decrypted);
            basicPlayersParser.createPlayers(decryptedObject);
            incidentParser.createIncidents(decryptedObject);
            Match match = detailDecorator.createMatch(decryptedObject);

            return new LivescoreDataModel(match, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void setExtendedParser() {
        url = isEnableCache ? "http://api.livescore.com/~~/app/09/match-x/hockey/%s/%s" : "http://api.livescore.com/~~/app/09/match-x@/hockey/%s/%s/";
        detailDecorator = extendedDetailDecorator;
    }

    @Override
    public void setBasicParser() {
        url = isEnableCache ? "http://api.livescore.com/~~/app/09/match/hockey/%s/%s" : "http://api.livescore.com/~~/app/09/match@/hockey/%s/%s/";
        detailDecorator = basicDetailDecorator;
    }

    @Override
    public boolean isSetUpExtendedParser() {
        // The mode is read only from url, so this stays correct only while url holds a template
        // assigned by one of the two setters.
        return "http://api.livescore.com/~~/app/09/match-x/hockey/%s/%s".equals(url)
                || "http://api.livescore.com/~~/app/09/match-x@/hockey/%s/%s/".equals(url);
    }

    @Override
    public String getTrackingDescription() {
        return trackingDescription;
    }

    @Override
    public void setCache(boolean isEnableCache) {
        // Assigned before the mode check so the setter picks the new variant, while
        // isSetUpExtendedParser still sees the old url. For example, basic and cached followed by
        // setCache(false) gives the match@ template.
        this.isEnableCache = isEnableCache;
        // Disabling switches to the "@" path and re-enabling switches back to the cached path,
        // keeping the current mode.
        if (isSetUpExtendedParser()) {
            setExtendedParser();
        } else {
            setBasicParser();
        }
    }
}

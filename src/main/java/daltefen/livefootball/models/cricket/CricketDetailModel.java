/*
 * Fetches cricket match details and parses them into LivescoreDataModel results. It keeps no
 * decorator fields: each call builds a new player parser and decorator chain, fills the players
 * first, and then runs the chain, which reads them through the parser it was given. The mode and
 * cache methods do nothing, so this model always uses its single template and reports no extended
 * mode.
 */
package daltefen.livefootball.models.cricket;

import android.text.TextUtils;

import daltefen.livefootball.DataProvider;
import daltefen.livefootball.HttpClient;
import daltefen.livefootball.LivescoreHttpResponse;
import daltefen.livefootball.domain.base.decorator.CricketBasicMatchDecorator;
import daltefen.livefootball.domain.base.decorator.CricketCommentaryDecorator;
import daltefen.livefootball.domain.base.decorator.CricketInningDetailDecorator;
import daltefen.livefootball.domain.base.decorator.CricketLineUpDecorator;
import daltefen.livefootball.domain.base.decorator.CricketMatchInfoDecorator;
import daltefen.livefootball.domain.base.decorator.OddsDecorator;
import daltefen.livefootball.domain.base.decorator.StageDecorator;
import daltefen.livefootball.domain.base.entities.Match;
import daltefen.livefootball.domain.base.entities.cricket.CricketDetailMatch;
import daltefen.livefootball.domain.base.parser.BasicMatchParser;
import daltefen.livefootball.domain.base.parser.BasicPlayersParser;
import daltefen.livefootball.domain.base.parser.CricketScoreParser;
import daltefen.livefootball.models.DetailModel;
import daltefen.livefootball.models.LivescoreDataModel;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class CricketDetailModel implements DetailModel {

    private String url = "http://api.livescore.com/~~/app/09/match/cricket/%s/%s/";
    private final String trackingDescription;
    private HttpClient client;

    public CricketDetailModel(String trackingDescription) {
        this.trackingDescription = trackingDescription;
        client = new DataProvider(url);
    }

    @Override
    public LivescoreDataModel getMatchDetailOrNull(String matchId) {
        // TextUtils.isEmpty treats null and zero-length ids the same way, so both return null
        // before any request is made.
        if (TextUtils.isEmpty(matchId)) {
            return null;
        }
        // For id 42 this gives .../match/cricket/42/%s/, with the second slot left as a literal
        // %s; the third argument is ignored.
        String format = String.format(url, matchId, "%s", "%s");

        try {
            // Replaces the shared client, which createMatchDetail later uses for decryption.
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

            BasicPlayersParser basicPlayersParser = new BasicPlayersParser();
            // Players must be parsed before createMatch, because the inning, commentary and
            // line-up decorators all receive this same parser instance.
            basicPlayersParser.createPlayers(decryptedObject);

            // Nesting from the inside out: BasicMatchParser with a cricket score parser over a
            // fresh CricketDetailMatch, then the basic, match info, line-up, commentary, inning,
            // odds and stage decorators.
            Match match = new StageDecorator(new OddsDecorator(new CricketInningDetailDecorator(basicPlayersParser
                    , new CricketCommentaryDecorator(basicPlayersParser
                    , new CricketLineUpDecorator(basicPlayersParser
                    , new CricketMatchInfoDecorator(new CricketBasicMatchDecorator(new BasicMatchParser(new CricketDetailMatch(), new CricketScoreParser()))))))))
                    .createMatch(decryptedObject);

            return new LivescoreDataModel(match, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public LivescoreDataModel createMatchDetail(String urlResponse) {
        try {
            String decrypted = client.decryptResponse(urlResponse.getBytes());
            JSONObject decryptedResponse = (JSONObject) new JSONParser().parse(decrypted);

            BasicPlayersParser basicPlayersParser = new BasicPlayersParser();
            basicPlayersParser.createPlayers(decryptedResponse);

            // This chain ends at OddsDecorator and has no StageDecorator around it, unlike the
            // chain in the fetch path.
            Match match = new OddsDecorator(new CricketInningDetailDecorator(basicPlayersParser
                    , new CricketCommentaryDecorator(basicPlayersParser
                    , new CricketLineUpDecorator(basicPlayersParser
                    , new CricketMatchInfoDecorator(new CricketBasicMatchDecorator(new BasicMatchParser(new CricketDetailMatch(), new CricketScoreParser()))))))).createMatch(decryptedResponse);
            return new LivescoreDataModel(match, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void setExtendedParser() {
        //empty method
    }

    @Override
    public void setBasicParser() {
        //empty method
    }

    @Override
    public boolean isSetUpExtendedParser() {
        // Constantly false, consistent with the mode setters doing nothing.
        return false;
    }

    @Override
    public String getTrackingDescription() {
        return trackingDescription;
    }

    @Override
    public void setCache(boolean isEnableCache) {
        //empty method
    }
}

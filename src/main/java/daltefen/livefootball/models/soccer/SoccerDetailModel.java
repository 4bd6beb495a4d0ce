/*
 * Loads the detail of a single soccer match and builds a Match from its JSON through a chain of
 * decorators. There are two chains. The basic one has a BasicMatchParser with a SoccerDetailMatch
 * at its centre, with layers for statistics, line-ups, incidents, commentary, aggregate, stage and
 * odds. The extended one wraps the basic chain with head-to-head, last/next matches and league
 * table layers. setBasicParser and setExtendedParser swap both the active chain and the URL
 * template, and setCache picks between the two URL forms of the current mode; a new template takes
 * effect on the next getMatchDetailOrNull call.
 */
package daltefen.livefootball.models.soccer;

import daltefen.livefootball.DataProvider;
import daltefen.livefootball.HttpClient;
import daltefen.livefootball.LivescoreHttpResponse;
import daltefen.livefootball.domain.base.decorator.BasicDetailMatchInfoDecorator;
import daltefen.livefootball.domain.base.decorator.CommentaryDecorator;
import daltefen.livefootball.domain.base.decorator.HeadToHeadDecorator;
import daltefen.livefootball.domain.base.decorator.LastNextMatchesDecorator;
import daltefen.livefootball.domain.base.decorator.LeagueTableDecorator;
import daltefen.livefootball.domain.base.decorator.MatchDecorator;
import daltefen.livefootball.domain.base.decorator.OddsDecorator;
import daltefen.livefootball.domain.base.decorator.SoccerAggregateMatchDecorator;
import daltefen.livefootball.domain.base.decorator.SoccerBasicMatchDecorator;
import daltefen.livefootball.domain.base.decorator.SoccerIncidentDecorator;
import daltefen.livefootball.domain.base.decorator.SoccerLineUpDecorator;
import daltefen.livefootball.domain.base.decorator.SoccerStatisticDecorator;
import daltefen.livefootball.domain.base.decorator.StageDecorator;
import daltefen.livefootball.domain.base.entities.Match;
import daltefen.livefootball.domain.base.entities.soccer.SoccerDetailMatch;
import daltefen.livefootball.domain.base.parser.BasicMatchParser;
import daltefen.livefootball.domain.base.parser.BasicPlayersParser;
import daltefen.livefootball.domain.base.parser.IncidentParser;
import daltefen.livefootball.domain.base.parser.SoccerBasicParticipantsParser;
import daltefen.livefootball.models.DetailModel;
import daltefen.livefootball.models.LivescoreDataModel;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class SoccerDetailModel implements DetailModel {

    /**
     * Template with two %s slots; setBasicParser and setExtendedParser reassign it, and
     * isSetUpExtendedParser reads the current mode back from which value it holds.
     */
    private String url = "http://api.livescore.com/~~/app/09/match/soccer/%s/%s/";
    private boolean isEnableCache = true;
    private final String trackingDescription;
    /**
     * The same instance is handed to SoccerIncidentDecorator and SoccerLineUpDecorator, so it must
     * be filled from each response before the chain runs; incidentParser is shared the same way.
     */
    private final BasicPlayersParser basicPlayersParser;
    private final IncidentParser incidentParser;
    private final MatchDecorator basicDetailDecorator;
    private final MatchDecorator extendedDetailDecorator;
    private MatchDecorator detailDecorator;
    private HttpClient client;

    public SoccerDetailModel(String trackingDescription) {
        this.trackingDescription = trackingDescription;

        basicPlayersParser = new BasicPlayersParser();
        incidentParser = new IncidentParser();

        // Built inside-out: BasicMatchParser sits at the centre with the SoccerDetailMatch and
        // participants parser, and each enclosing decorator wraps the previous one, with
        // OddsDecorator outermost.
        basicDetailDecorator = new OddsDecorator(
                new StageDecorator(
                        new SoccerAggregateMatchDecorator(
                                new CommentaryDecorator(
                                        new SoccerIncidentDecorator(basicPlayersParser, incidentParser,
                                                new SoccerLineUpDecorator(basicPlayersParser, incidentParser,
                                                        new SoccerStatisticDecorator(
                                                                new BasicDetailMatchInfoDecorator(new SoccerBasicMatchDecorator(
                                                                        new BasicMatchParser(new SoccerDetailMatch(), new SoccerBasicParticipantsParser()))))))))));

        // Uses basicDetailDecorator as its core, so any change to the basic chain also changes the
        // extended one.
        extendedDetailDecorator = new LeagueTableDecorator(
                new LastNextMatchesDecorator(
                        new HeadToHeadDecorator(basicDetailDecorator), new SoccerBasicParticipantsParser()));

        // Starts in basic mode, which matches the initial url value.
        detailDecorator = basicDetailDecorator;
        client = new DataProvider(url);
    }

    @Override
    public LivescoreDataModel getMatchDetailOrNull(String matchId) {
        // String.format fills the first slot with the match id and the second with a literal %s,
        // leaving one placeholder for the client; the third argument has no slot and is ignored.
        // For id 123 the path ends in /123/%s/.
        String formatUrl = String.format(url, matchId, "%s", "%s");

        final Match match;

        try {
            // The client is replaced on every call by one it creates for the formatted URL, and
            // later calls and createMatchDetail use that newest instance.
            client = client.createWithLastModified(formatUrl);
            LivescoreHttpResponse httpResponse = client.goWithCache();

            // An empty 200 body or any 404 means no detail and gives null, as does any exception
            // below; a 304 instead returns a model built from 0 and false.
            if (httpResponse.response.length() == 0 && httpResponse.code == 200 || httpResponse.code == 404) return null;
            if (httpResponse.code == 304) return new LivescoreDataModel(0, false);

            JSONParser jsonParser = new JSONParser();
            JSONObject object = (JSONObject) jsonParser.parse(httpResponse.response);
            // Both parse calls must come before createMatch because the incident and line-up
            // decorators hold these same parser instances.
            basicPlayersParser.createPlayers(object);
            incidentParser.createIncidents(object);
            match = detailDecorator.createMatch(object);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return new LivescoreDataModel(match, true);
    }

    @Override
    public LivescoreDataModel createMatchDetail(String encryptedResponse) {
        final Match match;
        try {
            // Decrypts with whichever client is current, which is the one built in the constructor
            // until getMatchDetailOrNull has run; getBytes uses the platform default charset.
            String json = client.decryptResponse(encryptedResponse.getBytes());
            JSONParser jsonParser = new JSONParser();
            JSONObject jsonObject = (JSONObject) jsonParser.parse(json);
            basicPlayersParser.createPlayers(jsonObject);
            incidentParser.createIncidents(jsonObject);
            match = detailDecorator.createMatch(jsonObject);
            return new LivescoreDataModel(match, true);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Override
    public void setExtendedParser() {
        if (isEnableCache) {
            // Each mode has two URL forms, with and without "@", chosen by isEnableCache; the
            // decorator is switched in both cases.
            url = "http://api.livescore.com/~~/app/09/match-x/soccer/%s/%s/";
        } else {
            url = "http://api.livescore.com/~~/app/09/match-x@/soccer/%s/%s/";
        }
        detailDecorator = extendedDetailDecorator;
    }

    @Override
    public void setBasicParser() {
        if (isEnableCache) {
            url = "http://api.livescore.com/~~/app/09/match/soccer/%s/%s/";
        } else {
            url = "http://api.livescore.com/~~/app/09/match@/soccer/%s/%s/";
        }
        detailDecorator = basicDetailDecorator;
    }

    @Override
    public boolean isSetUpExtendedParser() {
        // Extended mode is recognised only by an exact match with one of the two extended
        // templates.
        return "http://api.livescore.com/~~/app/09/match-x/soccer/%s/%s/".equals(url) ||
                "http://api.livescore.com/~~/app/09/match-x@/soccer/%s/%s/".equals(url);
    }

    @Override
    public String getTrackingDescription() {
        return trackingDescription;
    }

    @Override
    public void setCache(boolean enablecache) {
        isEnableCache = enablecache;
        // Disabling switches to the "@" path and enabling switches back to the form without "@",
        // keeping the current mode.
        if (isSetUpExtendedParser()) {
            setExtendedParser();
        } else {
            setBasicParser();
        }
    }
}

/*
 * Fetches the list of soccer matches through the HTTP client held by AbstractMatchesModel and
 * turns the "Stages" array into MatchHeader entries. On the cached path,
 * returnModelBaseOnHttpResponseCode answers first, and the body is parsed only when it returns
 * null; the uncached path parses whatever go() returns. A new decorator chain is built for every
 * parse, optionally wrapped in LocalMatchDateDecorator.
 */
package daltefen.livefootball.models.soccer;

import daltefen.livefootball.HttpClient;
import daltefen.livefootball.LivescoreHttpResponse;
import daltefen.livefootball.domain.base.decorator.AbstractMatchDecorator;
import daltefen.livefootball.domain.base.decorator.LocalMatchDateDecorator;
import daltefen.livefootball.domain.base.decorator.SoccerAggregateMatchDecorator;
import daltefen.livefootball.domain.base.decorator.SoccerBasicMatchDecorator;
import daltefen.livefootball.domain.base.entities.MatchHeader;
import daltefen.livefootball.domain.base.entities.soccer.SoccerBasicMatch;
import daltefen.livefootball.domain.base.parser.BasicMatchParser;
import daltefen.livefootball.domain.base.parser.BasicMatchesParser;
import daltefen.livefootball.domain.base.parser.SoccerBasicParticipantsParser;
import daltefen.livefootball.models.AbstractMatchesModel;
import daltefen.livefootball.models.LivescoreDataModel;

import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class SoccerMatchesModel extends AbstractMatchesModel {

    /**
     * Fixed per instance; the two-argument constructor leaves it false.
     */
    private final boolean shouldUseLocalStartTimeDecorator;

    public SoccerMatchesModel(String trackingDescription, HttpClient httpClient) {
        super(trackingDescription, httpClient);
        shouldUseLocalStartTimeDecorator = false;
    }

    public SoccerMatchesModel(String trackingDescription, HttpClient httpClient,
                              boolean shouldUseLocalStartTimeDecorator) {
        super(trackingDescription, httpClient);
        this.shouldUseLocalStartTimeDecorator = shouldUseLocalStartTimeDecorator;
    }

    @Override
    public LivescoreDataModel getMatches() {
        // isEnableHttpCache comes from the superclass and decides between goWithCache and go.
        if (isEnableHttpCache) {
            LivescoreHttpResponse response = httpClient.goWithCache();
            LivescoreDataModel model = returnModelBaseOnHttpResponseCode(response);
            // A non-null model from the status check is returned as is, and parsing is skipped.
            if (model != null) return model;
            return getLivescoreDataModel(response.response);
        } else {
            return getLivescoreDataModel(httpClient.go());
        }
    }

    private LivescoreDataModel getLivescoreDataModel(String jsonResponse) {
        // A null or empty body gives the superclass's empty model rather than a parse error.
        if (jsonResponse == null || jsonResponse.length() == 0)
            return getEmptyModelWhichShouldUpdateView();

        try {
            JSONObject object = (JSONObject) new JSONParser().parse(jsonResponse);
            JSONArray stageObjects = (JSONArray) object.get("Stages");

            // New instances on every call, including the SoccerBasicMatch handed to
            // BasicMatchParser.
            AbstractMatchDecorator matchDecorator = new SoccerBasicMatchDecorator(
                    new SoccerAggregateMatchDecorator(
                            new BasicMatchParser(new SoccerBasicMatch(),
                                    new SoccerBasicParticipantsParser())));

            if (shouldUseLocalStartTimeDecorator) {
                // The local-date layer goes outermost, around the basic and aggregate layers.
                matchDecorator = new LocalMatchDateDecorator(matchDecorator);
            }

            BasicMatchesParser matchesParser = new BasicMatchesParser(matchDecorator, false);
            List<MatchHeader> matches = matchesParser.createStages(stageObjects);
            return new LivescoreDataModel(matches, true);
        } catch (Exception e) {
            // Malformed JSON or values of unexpected types are printed and end in the empty model
            // below.
            e.printStackTrace();
        }

        return getEmptyModelWhichShouldUpdateView();
    }
}

/*
 * Parses a list of cricket matches, grouped by stage, from the response fetched by the base class.
 * The base class first maps the HTTP status to a ready-made model. The body is parsed only when
 * that model is null, and any exception during parsing falls back to the base class's empty model.
 */
package daltefen.livefootball.models.cricket;

import daltefen.livefootball.HttpClient;
import daltefen.livefootball.LivescoreHttpResponse;
import daltefen.livefootball.domain.base.decorator.AbstractMatchDecorator;
import daltefen.livefootball.domain.base.decorator.CricketBasicMatchDecorator;
import daltefen.livefootball.domain.base.decorator.LocalMatchDateDecorator;
import daltefen.livefootball.domain.base.entities.MatchHeader;
import daltefen.livefootball.domain.base.entities.cricket.CricketBasicMatch;
import daltefen.livefootball.domain.base.parser.BasicMatchParser;
import daltefen.livefootball.domain.base.parser.BasicMatchesParser;
import daltefen.livefootball.domain.base.parser.CricketScoreParser;
import daltefen.livefootball.models.AbstractMatchesModel;
import daltefen.livefootball.models.LivescoreDataModel;

import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class CricketMatchesModel extends AbstractMatchesModel {
    /**
     * Fixed at construction; the two-argument constructor sets it to false.
     */
    private final boolean shouldUseLocalStartTimeDecorator;

    public CricketMatchesModel(String trackingDescription, HttpClient httpClient) {
        super(trackingDescription, httpClient);
        shouldUseLocalStartTimeDecorator = false;
    }

    public CricketMatchesModel(String trackingDescription, HttpClient httpClient, boolean shouldUseLocalStartTimeDecorator) {
        super(trackingDescription, httpClient);
        this.shouldUseLocalStartTimeDecorator = shouldUseLocalStartTimeDecorator;
    }

    @Override
    public LivescoreDataModel getMatches() {
        LivescoreHttpResponse response = getResponse();
        // A non-null result covers statuses that need no parsing and is returned unchanged.
        LivescoreDataModel model = returnModelBaseOnHttpResponseCode(response);
        if (model != null) {
            return model;
        }

        try {
            JSONObject jsonObject = (JSONObject) new JSONParser().parse(response.response);
            JSONArray stages = (JSONArray) jsonObject.get("Stages");
            AbstractMatchDecorator decorator = new CricketBasicMatchDecorator(new BasicMatchParser(new CricketBasicMatch(), new CricketScoreParser()));
            // When enabled, the local date decorator becomes the outermost layer around the basic
            // cricket chain.
            decorator = this.shouldUseLocalStartTimeDecorator ? new LocalMatchDateDecorator(decorator) : decorator;
            // The Stages array from the top-level object is passed to the stage parser together
            // with this chain.
            List<MatchHeader> matches = new BasicMatchesParser(decorator, false).createStages(stages);

            return new LivescoreDataModel(matches, true);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only after an exception, for instance when the body is not a JSON object or
        // Stages is not an array.
        return getEmptyModelWhichShouldUpdateView();
    }
}

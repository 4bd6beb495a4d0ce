/*
 * Fetches a list of matches and turns the JSON body into stage headers. getMatches gets the
 * response through the base class and returns early for the status codes that class handles. It
 * then parses the body, reads the "Stages" array and passes it to BasicMatchesParser with a
 * decorator chain built around the Match given to the constructor. The result is wrapped in a
 * model that updates the view. The three-argument constructor leaves the local start-time
 * decorator off.
 */
package daltefen.livefootball.models;

import daltefen.livefootball.HttpClient;
import daltefen.livefootball.LivescoreHttpResponse;
import daltefen.livefootball.domain.base.decorator.AbstractMatchDecorator;
import daltefen.livefootball.domain.base.decorator.BasketBasicMatchDecorator;
import daltefen.livefootball.domain.base.decorator.HockeyAggregateMatchDecorator;
import daltefen.livefootball.domain.base.decorator.LocalMatchDateDecorator;
import daltefen.livefootball.domain.base.entities.Match;
import daltefen.livefootball.domain.base.entities.MatchHeader;
import daltefen.livefootball.domain.base.parser.BasicMatchParser;
import daltefen.livefootball.domain.base.parser.BasicMatchesParser;

import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class BasketMatchesModel extends AbstractMatchesModel {
    private boolean shouldUseLocalStartTimeDecorator;
    private final Match match;

    public BasketMatchesModel(String trackingDescription, HttpClient httpClient, Match match) {
        super(trackingDescription, httpClient);
        this.match = match;
        this.shouldUseLocalStartTimeDecorator = false;
    }

    public BasketMatchesModel(String trackingDescription, HttpClient httpClient, Match match, boolean shouldUseLocalStartTimeDecorator) {
        super(trackingDescription, httpClient);
        this.match = match;
        this.shouldUseLocalStartTimeDecorator = shouldUseLocalStartTimeDecorator;
    }

    @Override
    public LivescoreDataModel getMatches() {
        LivescoreHttpResponse response = getResponse();

        LivescoreDataModel errorModels = returnModelBaseOnHttpResponseCode(response);

        if (errorModels != null) {
            return errorModels;
        }

        try {
            JSONParser parser = new JSONParser();
            JSONObject jo = (JSONObject) parser.parse(response.response);
            JSONArray stagesArray =  (JSONArray) jo.get("Stages");

            // The decorators wrap from the inside out: BasicMatchParser inside
            // BasketBasicMatchDecorator inside HockeyAggregateMatchDecorator.
            AbstractMatchDecorator basketMatchParser = new HockeyAggregateMatchDecorator(new BasketBasicMatchDecorator(new BasicMatchParser(match)));
            // LocalMatchDateDecorator is added as the outermost layer only when the flag is set.
            AbstractMatchDecorator matchDecorator = shouldUseLocalStartTimeDecorator ? new LocalMatchDateDecorator(basketMatchParser) : basketMatchParser;

            List<MatchHeader> stages = new BasicMatchesParser(matchDecorator, false).createStages(stagesArray);
            return new LivescoreDataModel(stages, true);
        } catch (Exception e) {
            e.printStackTrace();
            return getEmptyModelWhichShouldUpdateView();
        }
    }
}

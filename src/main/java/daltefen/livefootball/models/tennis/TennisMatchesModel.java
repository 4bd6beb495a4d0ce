/*
 * Loads the tennis match list through the client held by the base class and parses its "Stages"
 * array into match headers. The base class reads the response and may return a ready model for the
 * status code, which ends the call before parsing. Each match is parsed by TennisBasicMatchParser
 * into a TennisBasicMatch, optionally wrapped in LocalMatchDateDecorator. Any parse failure falls
 * back to the base class's empty model.
 */
package daltefen.livefootball.models.tennis;

import daltefen.livefootball.HttpClient;
import daltefen.livefootball.LivescoreHttpResponse;
import daltefen.livefootball.domain.base.decorator.LocalMatchDateDecorator;
import daltefen.livefootball.domain.base.decorator.MatchDecorator;
import daltefen.livefootball.domain.base.entities.MatchHeader;
import daltefen.livefootball.domain.base.entities.tennis.TennisBasicMatch;
import daltefen.livefootball.domain.base.parser.TennisBasicMatchParser;
import daltefen.livefootball.domain.base.parser.TennisBasicMatchesParser;
import daltefen.livefootball.models.AbstractMatchesModel;
import daltefen.livefootball.models.LivescoreDataModel;

import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class TennisMatchesModel extends AbstractMatchesModel {

    /**
     * Fixed at construction; the two-argument constructor sets it to false.
     */
    private final boolean shouldUseLocalStartTimeDecorator;

    public TennisMatchesModel(String trackingDescription, HttpClient client) {
        super(trackingDescription, client);
        shouldUseLocalStartTimeDecorator = false;
    }

    public TennisMatchesModel(String trackingDescription, HttpClient client, boolean shouldUseLocalStartTimeDecorator) {
        super(trackingDescription, client);
        this.shouldUseLocalStartTimeDecorator = shouldUseLocalStartTimeDecorator;
    }

    @Override
    public LivescoreDataModel getMatches() {
        LivescoreHttpResponse response = getResponse();
        LivescoreDataModel model = returnModelBaseOnHttpResponseCode(response);
        // A non-null model means the base class already handled this status code, so the body is
        // not parsed.
        if (model != null) return model;

        try {
            JSONObject jsonObject = (JSONObject) new JSONParser().parse(response
              .response);
            // A value that is not a JSONArray fails the cast and ends in the catch below.
            JSONArray stages = (JSONArray) jsonObject.get("Stages");
            MatchDecorator matchDecorator = new TennisBasicMatchParser(new TennisBasicMatch());

            MatchDecorator parser;
            // Wraps the parser only when requested, so both branches hand the same parser type to
            // the stages parser.
            if (shouldUseLocalStartTimeDecorator) {
                parser = new LocalMatchDateDecorator(matchDecorator);
            } else {
                parser = matchDecorator;
            }

            TennisBasicMatchesParser basicMatchesParser = new TennisBasicMatchesParser(parser, false);
            List<MatchHeader> matchHeaders = basicMatchesParser.createStages(stages);

            return new LivescoreDataModel(matchHeaders, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, since a successful parse returns above.
        return getEmptyModelWhichShouldUpdateView();
    }
}

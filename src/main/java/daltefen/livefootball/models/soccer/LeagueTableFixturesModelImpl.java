/*
 * Fetches one competition's standings and fixtures through the injected HTTP client's cached
 * request and turns the JSON body into a LeagueTableFixtures wrapped in a LivescoreDataModel. Only
 * the first entry of the "Stages" array is read. Its "LeagueTable" "L" list goes through
 * LeagueTableParser, and the whole stage goes to a FixturesParser built around the caller's
 * MatchDecorator. Empty, missing or failing responses all collapse to an empty result, while a 304
 * gives a model with a false flag.
 */
package daltefen.livefootball.models.soccer;

import daltefen.livefootball.HttpClient;
import daltefen.livefootball.LivescoreHttpResponse;
import daltefen.livefootball.domain.base.decorator.MatchDecorator;
import daltefen.livefootball.domain.base.entities.LeagueTable;
import daltefen.livefootball.domain.base.entities.LeagueTableFixtures;
import daltefen.livefootball.domain.base.parser.FixturesParser;
import daltefen.livefootball.domain.base.parser.LeagueTableParser;
import daltefen.livefootball.models.LeagueTableFixturesModel;
import daltefen.livefootball.models.LivescoreDataModel;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class LeagueTableFixturesModelImpl implements LeagueTableFixturesModel {

    private final String trackingDescription;
    private final LeagueTableParser leagueTableParser;
    private final FixturesParser fixturesParser;
    private final HttpClient client;

    public LeagueTableFixturesModelImpl(MatchDecorator matchDecorator, String trackingDescription, HttpClient client) {
        this.trackingDescription = trackingDescription;
        leagueTableParser = new LeagueTableParser();
        fixturesParser = new FixturesParser(matchDecorator);
        this.client = client;
    }

    @Override
    public LivescoreDataModel getLeagueTableAndFixtures() {
        try {
            LivescoreHttpResponse response = client.goWithCache();
            // Because && binds tighter than ||, this matches a 200 with an empty body or any 404
            // whatever its body; both give an empty LeagueTableFixtures with the flag true.
            if (response.response.length() == 0 && response.code == 200 || response.code == 404) {
                return new LivescoreDataModel(new LeagueTableFixtures(), true);
            }
            // 304 is the HTTP not-modified status; this is the only return in the method that
            // builds its model from 0 and false.
            if (response.code == 304) return new LivescoreDataModel(0, false);

            JSONObject jsonResponse = (JSONObject) new JSONParser().parse(response.response);

            if (jsonResponse.containsKey("Stages")) {
                JSONArray stages = (JSONArray) jsonResponse.get("Stages");
                if (stages.size() > 0) {
                    LeagueTableFixtures leagueTableFixtures = new LeagueTableFixtures();
                    // Only the first stage is used; any further stages in the array are ignored.
                    JSONObject stage = (JSONObject) stages.get(0);
                    if (stage.containsKey("LeagueTable")) {
                        leagueTableFixtures.clearLeagueTables();
                        JSONObject leagueTable = (JSONObject) stage.get("LeagueTable");
                        if (leagueTable.containsKey("L")) {
                            JSONArray leagueTables = (JSONArray) leagueTable.get("L");
                            for (int i = 0, size = leagueTables.size(); i < size; i++) {
                                JSONObject leagueTableObject = (JSONObject) leagueTables.get(i);
                                LeagueTable leagTable = leagueTableParser.createLeagueTable(leagueTableObject);
                                // Tables the parser returns as null are skipped rather than
                                // stored.
                                if (leagTable != null) {
                                    leagueTableFixtures.setLeagueTable(leagTable);
                                }
                            }
                        }
                    }
                    // Fixtures and the participant count come from the stage even when it has no
                    // LeagueTable key, so a stage with fixtures alone still gives a filled result.
                    leagueTableFixtures.setFixtures(fixturesParser.createFixtures(stage));
                    leagueTableFixtures.setNumberOfParticipants(fixturesParser.getNumberOfParticipants(stage));
                    return new LivescoreDataModel(leagueTableFixtures, true);
                }
            }
        } catch (Exception e) {
            // Any failure, such as malformed JSON or a value of an unexpected type raising
            // ClassCastException, is printed and falls through to the empty result below.
            e.printStackTrace();
        }
        // Also reached when "Stages" is absent or empty.
        return new LivescoreDataModel(new LeagueTableFixtures(), true);
    }

    @Override
    public String getTrackingDescription() {
        return trackingDescription;
    }
}

/*
 * Adds head-to-head history to a match produced by the wrapped decorator, whose result must be an
 * H2HMatch. createHeadTwoHeadMatches walks the "H2H" array in order. Each entry with a "Stg"
 * object opens a new MatchHeader filled by createStage, and every entry, including the one that
 * opened the header, is parsed by a BasicMatchParser and added to the most recent header. The
 * match is marked as having head-to-head data only when at least one header was created.
 */
package daltefen.livefootball.domain.base.decorator;

import daltefen.livefootball.domain.base.entities.BasicMatch;
import daltefen.livefootball.domain.base.entities.H2HMatch;
import daltefen.livefootball.domain.base.entities.Match;
import daltefen.livefootball.domain.base.entities.MatchHeader;
import daltefen.livefootball.domain.base.parser.BasicMatchParser;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class HeadToHeadDecorator extends AbstractMatchDecorator {

    /**
     * JSON keys read from each "Stg" object in createStage.
     */
    private final String STAGE_NAME_JSON_KEY = "Scd";
    private final String COUNTRY_NAME_JSON_KEY = "Cnm";
    private final String LEAGUE_NAME_JSON_KEY = "Snm";
    private final String COUNTRY_CODE_JSON_KEY = "Ccd";
    private final String IS_CUP_JSON_KEY = "Scu";

    private final BasicMatchParser basicMatchParser;

    public HeadToHeadDecorator(MatchDecorator matchDecorator) {
        super(matchDecorator);
        // One parser is built per decorator and reused for every head-to-head entry.
        basicMatchParser = new BasicMatchParser(new BasicMatch());
    }

    @Override
    public Match createMatch(JSONObject jsonMatch) {
        // Calls the wrapped decorator directly rather than super and casts the result. jsonMatch
        // must be non-null here, because the next step reads it without a check.
        H2HMatch h2hMatch = (H2HMatch) matchDecorator.createMatch(jsonMatch);
        //Checks for h2h matches
        createHeadTwoHeadMatches(jsonMatch, h2hMatch);
        return h2hMatch;
    }

    private void createHeadTwoHeadMatches(JSONObject jsonMatch, H2HMatch h2hMatch) {
        if (jsonMatch.containsKey("H2H")) {
            //Take all match h2h
            JSONArray jsonH2HMatches = (JSONArray) jsonMatch.get("H2H");
            int matchesLen = jsonH2HMatches.size();
            List<MatchHeader> headers = new ArrayList<>();
            for (int index = 0; index < matchesLen; index++) {
                JSONObject jsonH2hMatch = (JSONObject) jsonH2HMatches.get(index);
                //Creation
                if (jsonH2hMatch.containsKey("Stg")) {
                    JSONObject jsonStage = (JSONObject) jsonH2hMatch.get("Stg");
                    MatchHeader header = new MatchHeader();
                    //Creation
                    createStage(jsonStage, header);
                    //Add header
                    headers.add(header);
                }
                //Add matches
                if (headers.size() > 0) {
                    MatchHeader lastHeader = headers.get(headers.size() - 1);
                    lastHeader.addMatch(basicMatchParser.createMatch(jsonH2hMatch));
                }
            }
            // With no headers, neither the flag nor the list is set.
            if (headers.size() > 0) {
                h2hMatch.setHasHeadToHead(true);
                h2hMatch.setHeadToHeadMatches(headers);
            }
        }
    }

    /**
     * Reads the stage fields without containsKey, so absent keys leave null on the header. The cup
     * flag is true for any non-zero value, e.g. 1 or -1.
     */
    private void createStage(JSONObject jsonStage, MatchHeader header) {
        // Stage
        String stage = (String) jsonStage.get(STAGE_NAME_JSON_KEY);
        // Country name
        String country = (String) jsonStage.get(COUNTRY_NAME_JSON_KEY);
        // League name
        String league = (String) jsonStage.get(LEAGUE_NAME_JSON_KEY);
        // Country code
        String countryCode = (String) jsonStage.get(COUNTRY_CODE_JSON_KEY);
        // Is cup
        boolean isCup = jsonStage.containsKey(IS_CUP_JSON_KEY) && ((Number) jsonStage
                .get(IS_CUP_JSON_KEY)).intValue() != 0;

        header.setStage(stage);
        header.setCountryName(country);
        header.setLeagueName(league);
        header.setCountryCode(countryCode);
        header.setIsCup(isCup);
    }
}

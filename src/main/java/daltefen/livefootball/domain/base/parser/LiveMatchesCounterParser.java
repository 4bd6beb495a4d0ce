/*
 * Counts live matches in a raw JSON string: it parses the text, walks every stage's "Events" array
 * and adds one for each event whose "Epr" status equals 1.
 */
package daltefen.livefootball.domain.base.parser;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class LiveMatchesCounterParser {

    private final String JSON_STAGES_KEY = "Stages";
    private final String JSON_EVENTS_KEY = "Events";
    private final String JSON_STATUS_KEY = "Epr";

    /**
     * Null or empty input returns 0 without parsing. A parse error, a missing "Stages" array or
     * any bad cast jumps to the catch block, so the result is the count reached before the
     * failure. For example, two live events followed by a malformed stage return 2.
     */
    public int getNumberOfLiveMatches(String rawJSONData) {
        int numberOfLiveMatches = 0;
        if (rawJSONData != null && rawJSONData.length() != 0) {
            try {
                JSONObject rootJSONObject = (JSONObject) new JSONParser().parse(rawJSONData);
                JSONArray stagesJSON = (JSONArray) rootJSONObject.get(JSON_STAGES_KEY);
                int numberOfStages = stagesJSON.size();

                for (int i = 0 ; i < numberOfStages; i++) {
                    JSONObject stageJSON = (JSONObject) stagesJSON.get(i);
                    if (stageJSON.containsKey(JSON_EVENTS_KEY)) {
                        JSONArray eventsJSON = (JSONArray) stageJSON.get(JSON_EVENTS_KEY);
                        int numberOfEvents = eventsJSON.size();

                        for (int j = 0; j < numberOfEvents; j++) {
                            JSONObject eventJSON = (JSONObject) eventsJSON.get(j);
                            if (eventJSON.containsKey(JSON_STATUS_KEY)) {
                                // Events without "Epr", and statuses other than 1, add nothing.
                                int isLiveMatch = ((Number) eventJSON.get(JSON_STATUS_KEY)).intValue() == 1 ? 1 : 0;
                                numberOfLiveMatches += isLiveMatch;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Keep the matches counted so far.
            }
        }
        return numberOfLiveMatches;
    }
}

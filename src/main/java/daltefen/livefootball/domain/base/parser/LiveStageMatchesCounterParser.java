/*
 * Parses a raw JSON string and groups live matches by stage country code, returning a map from
 * each "Ccd" value to the number of its events whose "Epr" equals 1. Stages that share a code are
 * summed into one entry, and only codes with at least one live match appear. Each failure path
 * returns an empty immutable map instead of throwing.
 */
package daltefen.livefootball.domain.base.parser;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class LiveStageMatchesCounterParser {

    private final String JSON_STAGES_KEY = "Stages";
    private final String JSON_EVENTS_KEY = "Events";
    private final String JSON_STATUS_KEY = "Epr";
    private final String JSON_COUNTRY_CODE_KEY = "Ccd";


    /**
     * Stages lacking either "Events" or "Ccd" are ignored. Example: stages {Ccd:"A", two live},
     * {Ccd:"B", none} and {Ccd:"A", one live} give {A=3}.
     */
    public Map<String, Integer> getLiveStageMatches(String rawJSONData) {
        if (rawJSONData == null || rawJSONData.length() == 0) {
            return Collections.emptyMap();
        }

        try {
            JSONObject rootJSONObject = (JSONObject) new JSONParser().parse(rawJSONData);
            JSONArray stagesJSON = (JSONArray) rootJSONObject.get(JSON_STAGES_KEY);
            int numberOfStages = stagesJSON.size();

            if (numberOfStages > 0) {
                Map<String, Integer> liveStageMatches = new HashMap<>();
                // Running count for the current stage. It becomes nonzero only after a stage with
                // live events and is reset to 0 once stored, so each stage starts from zero.
                int numberOfLiveMatches = 0;
                for (int i = 0 ; i < numberOfStages; i++) {
                    JSONObject stageJSON = (JSONObject) stagesJSON.get(i);
                    if (stageJSON.containsKey(JSON_EVENTS_KEY) && stageJSON.containsKey(JSON_COUNTRY_CODE_KEY)) {
                        String countryCode = (String) stageJSON.get(JSON_COUNTRY_CODE_KEY);
                        JSONArray eventsJSON = (JSONArray) stageJSON.get(JSON_EVENTS_KEY);
                        int numberOfEvents = eventsJSON.size();

                        for (int j = 0; j < numberOfEvents; j++) {
                            JSONObject eventJSON = (JSONObject) eventsJSON.get(j);
                            if (eventJSON.containsKey(JSON_STATUS_KEY)) {
                                int isLiveMatch = ((Number) eventJSON.get(JSON_STATUS_KEY)).intValue() == 1 ? 1 : 0;
                                numberOfLiveMatches += isLiveMatch;
                            }
                        }
                        if (numberOfLiveMatches > 0) {
                            if (liveStageMatches.containsKey(countryCode)) {
                                liveStageMatches.put(countryCode, liveStageMatches.get(countryCode) + numberOfLiveMatches);
                            } else {
                                liveStageMatches.put(countryCode, numberOfLiveMatches);
                            }
                            numberOfLiveMatches = 0;
                        }
                    }
                }
                return liveStageMatches;
            }
            // An empty "Stages" array yields the immutable empty map. A nonempty array with no
            // live matches returns an empty HashMap instead.
            return Collections.emptyMap();
        } catch (Exception e) {
            // Covers parse errors, a missing "Stages" key and bad casts; any counts gathered
            // before the failure are dropped.
            return Collections.emptyMap();
        }
    }



}

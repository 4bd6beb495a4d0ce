/*
 * Counts live matches in an already parsed stages array, adding one for every event whose "Epr"
 * status is 1 across the "Events" arrays of all stages.
 */
package daltefen.livefootball.domain.base.parser;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class LiveMatchesMenuParser {

    private final String EVENTS_JSON_KEY = "Events";
    private final String OVERAL_STATUS_JSON_KEY = "Epr";

    /**
     * Return number of live matches from all stages.
     */
    public int getLiveMatches(JSONArray stages) {
        // A null array gives 0, and stages without "Events" or events without "Epr" are skipped.
        // No exception is caught here, so a ClassCastException from a wrongly typed element
        // reaches the caller.
        int numberOfMatches = 0;
        if (stages != null) {
            int numberOfStages = stages.size();
            for (int i = 0 ; i < numberOfStages ; i++) {
                JSONObject stageJSON = (JSONObject) stages.get(i);
                if (stageJSON.containsKey(EVENTS_JSON_KEY)) {
                    JSONArray matches = (JSONArray) stageJSON.get(EVENTS_JSON_KEY);
                    int elements = matches.size();
                    for (int j = 0 ; j < elements ; j++) {
                        JSONObject matchJSON = (JSONObject) matches.get(j);
                        if (matchJSON.containsKey(OVERAL_STATUS_JSON_KEY)) {
                            int matchStatus = ((Number)matchJSON.get(OVERAL_STATUS_JSON_KEY)).intValue();
                            if (matchStatus == 1)
                                numberOfMatches ++;
                        }
                    }
                }
            }
        }
        return numberOfMatches;
    }
}

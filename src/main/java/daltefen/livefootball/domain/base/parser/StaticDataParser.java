/*
 * Parses a raw JSON string into a StaticData object. It copies each "WicketStatuses" key/value
 * pair, and each "Countries" key with its array, into that object. Wicket statuses are read before
 * countries. On any failure the method prints a stack trace and still returns the StaticData,
 * holding whatever was added before the error.
 */
package daltefen.livefootball.domain.base.parser;

import daltefen.livefootball.domain.base.entities.StaticData;

import java.util.Map;
import java.util.Set;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class StaticDataParser {

    public StaticData createStaticData(String rawData) {
        JSONParser parser = new JSONParser();
        StaticData staticData = new StaticData();
        try {
            JSONObject responseObject = (JSONObject) parser.parse(rawData);
            createWicketStatuses(staticData, responseObject);
            createCountries(staticData, responseObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return staticData;
    }

    private void createCountries(StaticData staticData, JSONObject responseObject) {
        if (responseObject.containsKey("Countries")) {
            JSONObject countries = (JSONObject) responseObject.get("Countries");
            // A missing "Countries" section is skipped, leaving the wicket statuses already added
            // in place.
            for (Map.Entry<String, JSONArray> entry : (Set<Map.Entry<String, JSONArray>>)countries.entrySet()) {
                staticData.addCountry(entry.getKey(), entry.getValue());
            }
        }
    }

    private void createWicketStatuses(StaticData staticData, JSONObject responseObject) {
        if (responseObject.containsKey("WicketStatuses")) {
            JSONObject statuses = (JSONObject) responseObject.get("WicketStatuses");
            for (Map.Entry<String, String> entry : (Set<Map.Entry<String, String>>)statuses.entrySet()) {
                staticData.addWicketStatus(entry.getKey(), entry.getValue());
            }
        }
    }
}

/*
 * One string map serves two lookups: cricket wicket status by code, and country name by a key made
 * of provider code, "-" and numeric id. Both kinds share one key space, so a wicket code equal to
 * such a key would overwrite it. Lookups return null when the key is absent.
 */
package daltefen.livefootball.domain.base.entities;

import java.util.HashMap;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class StaticData {

    private Map<String, String> stringHashMap = new HashMap<>();

    public String getCricketWicketStatusOrNull(String wicketStatus) {
        return stringHashMap != null && stringHashMap.containsKey(wicketStatus) ?
                stringHashMap.get(wicketStatus) : null;
    }

    public void addWicketStatus(String wicketStatusCode, String wicketStatus) {
        stringHashMap.put(wicketStatusCode, wicketStatus);
    }

    public String getCountryName(String providerCode, int id) {
        // For example, provider code "xy" and id 12 give the key "xy-12".
        String key = providerCode + "-" + String.valueOf(id);
        return stringHashMap != null && stringHashMap.containsKey(key) ? stringHashMap.get(key) : null;
    }

    public void addCountry(String providerCode, JSONArray countries) {
        if (providerCode != null && countries != null) {
            int len = countries.size();
            for (int i = 0; i < len; i++) {
                JSONObject countryObject = (JSONObject) countries.get(i);
                // Entries without both ID and Name are skipped; ID is read through intValue, so
                // 12.7 gives "12", and a later entry with the same key overwrites an earlier one.
                if (countryObject.containsKey("ID") && countryObject.containsKey("Name")) {
                    String countryId = String.valueOf(((Number) countryObject.get("ID")).intValue());
                    String countryName = (String) countryObject.get("Name");
                    stringHashMap.put(providerCode + "-" + countryId, countryName);
                }
            }
        }
    }

}

/*
 * Serialises a list of cached notifications into one JSON request body with json-simple, returning
 * an empty string when there is nothing to send.
 */
package daltefen.livefootball.utils;

import daltefen.livefootball.cache.CacheSingleton;

import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class MyMatchesJson {

    /**
     * For two entries the result has the form
     * {"Events":[{"Pid":p1,"Eid":m1},{"Pid":p2,"Eid":m2}]}, with one object per entry in list
     * order.
     */
    public static String createRequest(List<CacheSingleton.CacheNotification> eventList) {
        try {
            if (eventList == null) {
                return "";
            }
            int size = eventList.size();
            if (size <= 0) {
                return "";
            }
            JSONObject request = new JSONObject();

            JSONArray jsonArray = new JSONArray();

            for (int i = 0; i < size; i++) {
                CacheSingleton.CacheNotification pair = eventList.get(i);

                JSONObject eidJSON = new JSONObject();

                eidJSON.put("Pid", pair.provider);
                eidJSON.put("Eid", pair.matchId);

                jsonArray.add(eidJSON);
            }
            request.put("Events", jsonArray);
            return request.toJSONString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}

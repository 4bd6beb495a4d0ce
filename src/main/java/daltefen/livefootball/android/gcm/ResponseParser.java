/*
 * Reads two things from a server reply: whether its status is 0, found by splitting the raw text
 * on commas and colons, and the string list under data.ids, found by JSON parsing. Both methods
 * treat null input as failure, returning false or an empty array.
 */
package daltefen.livefootball.android.gcm;

import org.json.JSONArray;
import org.json.JSONObject;

class ResponseParser {

    /**
     * Trace: for {"status": 0} there is no comma, so the single piece splits on ':' into {"status"
     * and " 0}. Removing the brace and trimming gives "0", so the result is true. Any piece
     * holding the text status counts, whether it appears in a key or in a value.
     */
    public boolean isSuccessResponseSubscription(String response){
        if (response != null) {
            final String statusSearchingValue = "status";
            String[] splits = response.split(",");
            if (splits.length > 0) {
                for (String oneKeyAndVAlue: splits) {
                    if (oneKeyAndVAlue.contains(statusSearchingValue)){
                        String[] keyAndValue = oneKeyAndVAlue.split(":");
                        // A piece that contains "status" but does not split into exactly two parts
                        // is skipped. The first two-part match decides the result: the value, with
                        // closing braces and surrounding whitespace removed, must be "0".
                        if (keyAndValue.length == 2) {
                            return keyAndValue[1].replace("}", "").trim().equals("0");
                        }
                    }
                }
            }

        }
        // Also reached when no piece mentions status at all.
        return  false;
    }

    /**
     * For {"data":{"ids":["a","b"]}} this returns ["a","b"]. A missing data or ids key, malformed
     * JSON, or an exception while reading an element gives an empty array, and any ids already
     * copied are dropped.
     */
    public String[] getSuccessResponseSubscriptions(String response) {
        if (response == null) {
            return new String[0];
        }

        try {
            JSONObject root = new JSONObject(response);
            if (root.has("data")) {
                JSONObject data = root.getJSONObject("data");
                if (data.has("ids")) {
                    JSONArray ids = data.getJSONArray("ids");
                    int length = ids.length();
                    String[] returnedIds = new String[length];
                    for (int i = 0; i < length; ++i) {
                        returnedIds[i] = ids.getString(i);
                    }
                    return returnedIds;
                }
            }
        } catch (Exception e) {
        }

        return new String[0];
    }

}

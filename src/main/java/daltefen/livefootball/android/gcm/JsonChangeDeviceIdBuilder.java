/*
 * Builds the JSON body for a device token change by hand, in a fixed key order: new token, old
 * token, request version 1, then the time stamp. For example:
 * {"tok":"new","otok":"old","rcn":1,"tim":1234567}.
 */
package daltefen.livefootball.android.gcm;

class JsonChangeDeviceIdBuilder {
    /**
     * Shared across calls and cleared at the start and end of each build, so one instance must not
     * build two bodies at the same time.
     */
    private final StringBuilder jsonBuilder = new StringBuilder();

    public String createJsonChangeDeviceId(String oldDeviceId, String deviceId, long timestampMicroSec) {
        // Clearing first also discards anything left behind if an earlier build threw partway.
        clearStringBuilder();

        // Start Json. {
        appendStartJsonTag();

        // New mGCMRegistrationToken tag and token. "tok":"abc",
        appendJsonKey("tok");
        // The new token comes before the old one, the reverse of the parameter order.
        appendString(deviceId);
        appendComma();

        // Old mGCMRegistrationToken tag and token. "otok":"tok",
        appendJsonKey("otok");
        appendString(oldDeviceId);
        appendComma();

        // The version of the request and time stamp. "rcn":1,"tim":1234567
        appendJsonKey("rcn"); jsonBuilder.append(1); appendComma();
        appendJsonKey("tim"); jsonBuilder.append(timestampMicroSec);

        // End Json. }
        appendEndJsonTag();

        // The result is taken before clearing, so the returned string keeps its content.
        String result = jsonBuilder.toString();
        clearStringBuilder();
        return result;
    }

    private void clearStringBuilder() {
        jsonBuilder.delete(0, jsonBuilder.length());
    }

    private void appendStartJsonTag() {
        jsonBuilder.append("{");
    }

    private void appendJsonKey(String key) {
        jsonBuilder.append("\"").append(key).append("\"").append(":");
    }

    private void appendComma() {
        jsonBuilder.append(",");
    }

    private void appendString(String value) {
        jsonBuilder.append("\"").append(value).append("\"");
    }

    private void appendEndJsonTag() {
        jsonBuilder.append("}");
    }
}

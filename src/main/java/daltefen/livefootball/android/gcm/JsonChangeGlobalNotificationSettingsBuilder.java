/*
 * Builds the JSON body for a global notification settings change. Keys are appended in a fixed
 * order: plf, tok, nset, prf, tst, then rcn fixed at 0. Only the token is quoted; the other values
 * are bare numbers.
 */
package daltefen.livefootball.android.gcm;

class JsonChangeGlobalNotificationSettingsBuilder {
    /**
     * Shared across calls and cleared at the start and end of each build, so one instance must not
     * build two bodies at the same time.
     */
    private final StringBuilder jsonBuilder = new StringBuilder();

    public String createJsonChangeGlobalNotifySettings(String deviceId, GlobalNotificationSetting globalNotificationSetting) {
        // Clearing first also discards anything left behind if an earlier build threw partway.
        clearStringBuilder();

        // Start Json. {
        appendStartJsonTag();

        // Platform
        appendJsonKey("plf"); jsonBuilder.append(globalNotificationSetting.platform); appendComma();
        // GCM Instance ID mGCMRegistrationToken. "tok":"abc",
        appendJsonKey("tok"); appendString(deviceId); appendComma();

        // Notification Settings
        appendJsonKey("nset"); jsonBuilder.append(createSettings(globalNotificationSetting.configurationOfNotification)); appendComma();
        // Preferences
        appendJsonKey("prf"); jsonBuilder.append(globalNotificationSetting.preferences); appendComma();
        // Time stamp
        appendJsonKey("tst"); jsonBuilder.append(globalNotificationSetting.timeStampMicro); appendComma();

        // The version of the request. "rcn":0
        appendJsonKey("rcn"); jsonBuilder.append(0);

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

    /**
     * Sums the entries into the nset value: {1, 4} gives 5, an empty array gives 0, and a repeated
     * entry counts twice, so {2, 2} gives 4.
     */
    private int createSettings(int[] configurationOfNotification) {
        int settings = 0;

        for (int setting : configurationOfNotification) {
            settings += setting;
        }

        return settings;
    }
}

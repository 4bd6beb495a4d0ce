/*
 * Turns one BasicNotification into one JSON object by appending its fields in a fixed order.
 * JsonNotificationSubscriptionsBuilder places this object inside its subs array. Keys are held as
 * constants so the order and spelling live in one place.
 */
package daltefen.livefootball.android.gcm;

class JsonNotificationSubscriptionBuilder {
    // Json: {"luid":"abc","set":6,"pid":1234,"tim":1234556,"plf":6,"eid":9876,"tpc":1,"prf":0,"tst":1234566,"scd":"semi","enb":1,"spc":7,"ccd":"eng"}
    private final String UNIQUE_ID_OF_SUBSCRIPTIONS_JSON_KEY = "luid";
    private final String SETTINGS_JSON_KEY = "set";
    private final String PROVIDER_JSON_KEY = "pid";
    private final String START_TIME_OF_THE_MATCH_JSON_KEY = "tim";
    private final String PLATFORM_JSON_KEY = "plf";
    private final String EVENT_JSON_KEY = "eid";
    private final String TYPE_JSON_KEY = "tpc";
    private final String PREFERENCES_JSON_KEY = "prf";
    private final String TIME_STAMP_OF_SUBSCRIPTION_JSON_KEY = "tst";
    private final String STAGE_JSON_KEY = "scd";
    private final String ENABLED_JSON_KEY = "enb";
    private final String SPORT_JSON_KEY = "spc";
    private final String CATEGORY_JSON_KEY = "ccd";

    /**
     * Shared across calls and cleared at the start and end of each build, so one instance must not
     * build two objects at the same time.
     */
    private final StringBuilder jsonBuilder = new StringBuilder();

    /**
     * Only luid, scd and ccd are quoted strings. Every other field is appended as a bare number,
     * and isEnabled becomes 1 or 0. A null string field is written as the quoted text null. There
     * is no comma after ccd, because it is the last key before the closing brace.
     */
    public String createJsonStringSubscription(BasicNotification basicNotification) {
        // Clearing first also discards anything left behind if an earlier build threw partway.
        clearStringBuilder();

        // Start json tag. {
        appendStartJsonTag();

        // Subscription id. "luid":"abc",
        appendJsonKey(UNIQUE_ID_OF_SUBSCRIPTIONS_JSON_KEY);
        appendString(basicNotification.idNotification);
        appendComma();

        // Settings of notification. "set":6,
        appendJsonKey(SETTINGS_JSON_KEY);
        // The settings array is summed into one number: {2, 4} gives the 6 of the sample, and an
        // empty array gives 0.
        jsonBuilder.append(createSettings(basicNotification.configurationOfNotification)); appendComma();

        // Provider id. "pid":1234,
        appendJsonKey(PROVIDER_JSON_KEY);
        jsonBuilder.append(basicNotification.provider); appendComma();

        // Time of the match. "tim":1234556,
        appendJsonKey(START_TIME_OF_THE_MATCH_JSON_KEY);
        jsonBuilder.append(basicNotification.startTime); appendComma();

        // Platform. "plf":6,
        appendJsonKey(PLATFORM_JSON_KEY);
        jsonBuilder.append(basicNotification.platform); appendComma();

        // Id of the match. "eid":9876,
        appendJsonKey(EVENT_JSON_KEY);
        jsonBuilder.append(basicNotification.matchID); appendComma();

        // Type of the notification. "tpc":1,
        appendJsonKey(TYPE_JSON_KEY);
        jsonBuilder.append(basicNotification.type); appendComma();

        // Preferences. "prf":0,
        appendJsonKey(PREFERENCES_JSON_KEY);
        jsonBuilder.append(basicNotification.preferences); appendComma();

        // Time stamp. "tst":1234566,
        appendJsonKey(TIME_STAMP_OF_SUBSCRIPTION_JSON_KEY);
        jsonBuilder.append(basicNotification.timeStampMicro); appendComma();

        // Stage. "scd":"semi",
        appendJsonKey(STAGE_JSON_KEY); appendString(basicNotification.stage); appendComma();

        // Is enabled. "enb":1
        appendJsonKey(ENABLED_JSON_KEY); appendBoolean(basicNotification.isEnabled); appendComma();

        // Sport. "spc":7
        appendJsonKey(SPORT_JSON_KEY); jsonBuilder.append(basicNotification.sport); appendComma();

        // Category. "ccd":"eng"
        appendJsonKey(CATEGORY_JSON_KEY); appendString(basicNotification.category);

        // End json tag. }
        appendEndJsonTag();

        // The result is taken before clearing, so the returned string keeps its content.
        String result = jsonBuilder.toString();
        clearStringBuilder();
        return result;
    }

    private void clearStringBuilder() {
        jsonBuilder.delete(0, jsonBuilder.length());
    }

    /**
     * A repeated entry counts twice: {2, 2} gives 4.
     */
    private int createSettings(int[] configurationOfNotification) {
        int settings = 0;
        for (int settingsElement : configurationOfNotification) {
            settings += settingsElement;
        }
        return settings;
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

    /**
     * Writes the JSON numbers 1 or 0 rather than true or false.
     */
    private void appendBoolean(boolean value) {
        jsonBuilder.append((value) ? 1 : 0);
    }

    private void appendEndJsonTag() {
        jsonBuilder.append("}");
    }
}

/*
 * Wraps subscription objects from JsonNotificationSubscriptionBuilder in an envelope that carries
 * the registration token and a subs array. The single and list overloads produce the same shape,
 * {"tok":"…","subs":[…]}. Both return an empty string when there is nothing to send, so callers
 * must check for that before posting. Each call uses a fresh local StringBuilder, unlike the
 * per-object builder, which reuses one field.
 */
package daltefen.livefootball.android.gcm;

import java.util.List;

class JsonNotificationSubscriptionsBuilder {
    private final JsonNotificationSubscriptionBuilder jsonNotificationSubscriptionBuilder;

    public JsonNotificationSubscriptionsBuilder(JsonNotificationSubscriptionBuilder jsonNotificationSubscriptionBuilder) {
        this.jsonNotificationSubscriptionBuilder = jsonNotificationSubscriptionBuilder;
    }

    /*
        {
            "tok":"user abc",
            "subs":[
              {...}, {...}...
            ]
        }

     */
    public String createJsonStringSubscriptions(BasicNotification basicNotification, String mGCMRegistrationToken) {
        // A null notification yields an empty string rather than an envelope with an empty array.
        if (basicNotification != null) {
            StringBuilder jsonBuilder = new StringBuilder();

            // Start json tag.
            appendStartJsonTag(jsonBuilder);

            // GCM mGCMRegistrationToken. "tok":"tokenID",
            appendJsonKey("tok", jsonBuilder);
            // The token is written between quotes as given; a null token becomes the text null.
            appendString(mGCMRegistrationToken, jsonBuilder);
            appendComma(jsonBuilder);

            // Subscription. "subs": [{...}]
            appendJsonKey("subs", jsonBuilder);
            appendStartArrayTag(jsonBuilder);

            // Subscription
            jsonBuilder.append(jsonNotificationSubscriptionBuilder.createJsonStringSubscription(basicNotification));

            appendEndArrayTag(jsonBuilder);

            // End json
            appendEndJsonTag(jsonBuilder);

            String result = jsonBuilder.toString();
            clearStringBuilder(jsonBuilder);
            return result;
        }

        return "";
    }

    /**
     * An empty list yields an empty string, so the subs array is never written empty.
     */
    public String createJsonStringSubscriptions(List<BasicNotification> listOfNotifications, String mGCMRegistrationToken) {
        int numberOfNotifications = listOfNotifications.size();

        if (numberOfNotifications > 0) {
            StringBuilder jsonBuilder = new StringBuilder();

            // Start json tag.
            appendStartJsonTag(jsonBuilder);

            // GCM mGCMRegistrationToken. "tok":"tokenID",
            appendJsonKey("tok", jsonBuilder);
            appendString(mGCMRegistrationToken, jsonBuilder);
            appendComma(jsonBuilder);

            // Subscription. "subs": [{...}... ]
            appendJsonKey("subs", jsonBuilder);
            appendStartArrayTag(jsonBuilder);

            // A comma follows every element except the last, so the last index is handled after
            // the loop. With three items the count drops to 2: indexes 0 and 1 are written, each
            // followed by a comma, then index 2 is written alone. With one item the loop is
            // skipped.
            numberOfNotifications--;
            for(int i = 0; i < numberOfNotifications; i++) {
                BasicNotification basicNotification = listOfNotifications.get(i);
                // Null entries before the last are skipped together with their comma, so no empty
                // slot or doubled comma appears.
                if (basicNotification != null) {
                    jsonBuilder.append(jsonNotificationSubscriptionBuilder.
                            createJsonStringSubscription(basicNotification));

                    appendComma(jsonBuilder);
                }
            }

            // Last element in array
            jsonBuilder.append(jsonNotificationSubscriptionBuilder.
                    createJsonStringSubscription(listOfNotifications.get(numberOfNotifications)));

            // We append end of tag
            appendEndArrayTag(jsonBuilder);

            // End json
            appendEndJsonTag(jsonBuilder);

            String result = jsonBuilder.toString();
            clearStringBuilder(jsonBuilder);
            return result;
        }

        return "";
    }

    private void clearStringBuilder(StringBuilder jsonBuilder) {
        jsonBuilder.delete(0, jsonBuilder.length());
    }

    private void appendStartJsonTag(StringBuilder jsonBuilder) {
        jsonBuilder.append("{");
    }

    private void appendJsonKey(String key, StringBuilder jsonBuilder) {
        jsonBuilder.append("\"");
        jsonBuilder.append(key);
        jsonBuilder.append("\"");
        jsonBuilder.append(":");
    }

    private void appendString(String value, StringBuilder jsonBuilder) {
        jsonBuilder.append("\"");
        jsonBuilder.append(value);
        jsonBuilder.append("\"");
    }

    private void appendComma(StringBuilder jsonBuilder) {
        jsonBuilder.append(",");
    }

    private void appendStartArrayTag(StringBuilder jsonBuilder) {
        jsonBuilder.append("[");
    }

    private void appendEndArrayTag(StringBuilder jsonBuilder) {
        jsonBuilder.append("]");
    }

    private void appendEndJsonTag(StringBuilder jsonBuilder) {
        jsonBuilder.append("}");
    }
}

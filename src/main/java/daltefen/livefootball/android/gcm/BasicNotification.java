/*
 * Holds one match notification subscription and converts it to and from storage and request form.
 * The public constructor creates a new subscription with a random ID, a provider-match row key and
 * the current timestamp; the package-private one and createNotificationFromDB rebuild a stored one
 * from cursor columns; createNotConfirmedNotification copies one with the confirmed flag cleared.
 * Event codes are kept both as an int array and as a {"set":[...]} JSON string, and the sport both
 * as a code and as text, each pair derived inside the constructors.
 */
package daltefen.livefootball.android.gcm;

import android.database.Cursor;

import java.util.UUID;

public class BasicNotification implements GCMNotification {
    /**
     * Match id.
     */
    public final long matchID;
    /**
     * Codes of the events the notification is configured for.
     */
    public final int[] configurationOfNotification;
    /**
     * True if notification is enabled, otherwise false.
     */
    public boolean isEnabled;
    /**
     * Sport code.
     */
    public final int sport;
    /**
     * Random ID of the notification.
     */
    public final String idNotification;
    public final int provider;
    public final String stage;
    public final String category;
    public final int type;
    /**
     * {@link #provider} + "-" + {@link #matchID}
     */
    public final String rowKey;
    public final int preferences;
    public final long ut;
    /**
     * Every constructor sets this to the current time from NotificationTimeUtils, including when
     * reading from storage or copying.
     */
    public final long timeStampMicro;
    public final long startTime;
    /**
     * Text form of the sport code, empty when the code is not one of the five handled sports.
     */
    public final String sportString;
    /**
     * Event codes as {"set":[...]} text, or an empty string when there are no codes.
     */
    public final String configurationOfNotificationJson;
    public final int platform;
    /**
     * True - confirmed
     */
    public boolean isNotificationRequestConfirmed;

    /**
     * Rebuilds a stored notification: the ID, row key, ut and timestamp come from the caller
     * instead of being generated, and the confirmed flag stays false until the caller sets it.
     */
    BasicNotification(long matchID,
                      int[] configurationOfNotification,
                      boolean isEnabled,
                      int sport,
                      String idNotification,
                      int provider,
                      String stage,
                      String category,
                      int type,
                      String rowKey,
                      int preferences,
                      long ut,
                      long timeStampMicroSeconds,
                      long startTime,
                      int platform) {
        this.matchID = matchID;
        this.configurationOfNotification = configurationOfNotification;
        this.isEnabled = isEnabled;
        this.sport = sport;
        this.idNotification = idNotification;
        this.provider = provider;
        this.stage = stage;
        this.category = category;
        this.type = type;
        this.rowKey = rowKey;
        this.preferences = preferences;
        this.ut = ut;
        this.timeStampMicro = timeStampMicroSeconds;
        this.startTime = startTime;
        this.sportString = getSportStringBaseInt(sport);
        // createConfigurationAsJson reads configurationOfNotification, so it must run after that
        // field is assigned.
        this.configurationOfNotificationJson = createConfigurationAsJson();
        this.platform = platform;
    }

    /**
     * Creates a new subscription: the ID is a random UUID, ut starts at 0 and the confirmed flag
     * is false.
     */
    public BasicNotification(long matchID,
                             int[] configurationOfNotification,
                             boolean isEnabled,
                             int sport,
                             int provider,
                             String stage,
                             String category,
                             int type,
                             int preferences,
                             long startTime,
                             int platform) {
        this.matchID = matchID;
        this.configurationOfNotification = configurationOfNotification;
        this.isEnabled = isEnabled;
        this.sport = sport;
        this.idNotification = UUID.randomUUID().toString();
        this.provider = provider;
        this.stage = stage;
        this.category = category;
        this.type = type;
        // For example, provider 3 and match 1234 give the row key "3-1234".
        this.rowKey = provider + "-" + matchID;
        this.preferences = preferences;
        this.ut = 0;
        this.timeStampMicro = NotificationTimeUtils.getCurrentTimeMicroSeconds();
        this.startTime = startTime;
        this.sportString = getSportStringBaseInt(sport);
        this.configurationOfNotificationJson = createConfigurationAsJson();
        this.platform = platform;
    }

    /**
     * Copies every field except the timestamp, renewed to now, and the confirmed flag, reset to
     * false; the event code array is the same object as the source's, not a copy.
     */
    private BasicNotification(BasicNotification basicNotification) {
        this.matchID = basicNotification.matchID;
        this.configurationOfNotification = basicNotification.configurationOfNotification;
        this.isEnabled = basicNotification.isEnabled;
        this.sport = basicNotification.sport;
        this.idNotification = basicNotification.idNotification;
        this.provider = basicNotification.provider;
        this.stage = basicNotification.stage;
        this.category = basicNotification.category;
        this.type = basicNotification.type;
        this.rowKey = basicNotification.rowKey;
        this.preferences = basicNotification.preferences;
        this.ut = basicNotification.ut;
        this.timeStampMicro = NotificationTimeUtils.getCurrentTimeMicroSeconds();
        this.startTime = basicNotification.startTime;
        this.sportString = basicNotification.sportString;
        this.configurationOfNotificationJson = basicNotification.configurationOfNotificationJson;
        this.platform = basicNotification.platform;
        this.isNotificationRequestConfirmed = false;
    }

    /**
     * Reads one row in fixed column order: 0 row key, 1 enabled, 2 configuration JSON, 3 sport
     * text, 4 ID, 5 confirmed, 6 provider, 7 stage, 8 category, 9 type, 10 match ID text, 11
     * preferences, 12 ut, 13 start time, 14 platform; the cursor must already be positioned on a
     * row.
     */
    public static BasicNotification createNotificationFromDB(Cursor cursor) {
        String rowId = cursor.getString(0);
        int isEnableTemp = cursor.getInt(1);
        // Flags are stored as integers and only 1 means true.
        boolean isEnable = (isEnableTemp == 1);
        String configurationJson = cursor.getString(2);
        int sport = getSportBaseString(cursor.getString(3));
        String idNotification = cursor.getString(4);
        int isNotificationRequestConfirmedTemp = cursor.getInt(5);
        boolean isNotificationRequestConfirmed = (isNotificationRequestConfirmedTemp == 1);
        int provider = cursor.getInt(6);
        String stage = cursor.getString(7);
        String category = cursor.getString(8);
        int type = cursor.getInt(9);
        String matchIDStr = cursor.getString(10);
        // The match ID column holds text; a non-numeric value throws NumberFormatException.
        long matchID = Long.parseLong(matchIDStr);
        int preferences = cursor.getInt(11);
        long ut = cursor.getLong(12);
        long startTime = cursor.getLong(13);
        int platform = cursor.getInt(14);
        BasicNotification basicNotification = new BasicNotification(matchID,
                createConfigurationOfNotification(configurationJson),
                isEnable, sport, idNotification, provider, stage, category, type, rowId,
                preferences, ut, NotificationTimeUtils.getCurrentTimeMicroSeconds(), startTime,
                platform);
        // Set after construction because the constructor leaves it false.
        basicNotification.isNotificationRequestConfirmed = isNotificationRequestConfirmed;
        return basicNotification;
    }

    /**
     * Returns a fresh copy with a new timestamp and the confirmed flag false, keeping the same ID
     * and row key; the original is left unchanged.
     */
    public static BasicNotification createNotConfirmedNotification(BasicNotification basicNotification) {
        return new BasicNotification(basicNotification);
    }

    /**
     * Builds the JSON by hand: codes {3, 5} produce {"set":[3,5]} and an empty array produces an
     * empty string. The loop writes all but the last code with a trailing comma and the last one
     * after it, so a length of zero has to be handled first.
     */
    private String createConfigurationAsJson() {
        StringBuilder configurations = new StringBuilder();
        if (configurationOfNotification.length > 0) {
            configurations.append("{");
            configurations.append("\"");
            configurations.append("set");
            configurations.append("\"");
            configurations.append(":");
            configurations.append("[");
            int size = configurationOfNotification.length - 1;
            for (int i = 0; i < size; i++) {
                configurations.append(configurationOfNotification[i]);
                configurations.append(",");
            }
            configurations.append(configurationOfNotification[configurationOfNotification.length - 1]);
            configurations.append("]");
            configurations.append("}");
            return configurations.toString();
        } else {
            return "";
        }
    }

    /**
     * Reverses createConfigurationAsJson by taking the text between the first [ and the first ],
     * splitting on commas and parsing each piece; {"set":[3,5]} gives {3, 5}.
     */
    private static int[] createConfigurationOfNotification(String configurationJson) {
        if (configurationJson != null) {
            int startIndex = configurationJson.indexOf("[");
            int endIndex = configurationJson.indexOf("]");
            // Null text, missing brackets or any non-numeric piece all give an empty array; "[]"
            // splits into one empty piece that fails to parse, so it also ends empty. A space
            // after a comma makes that piece fail too, so the text must use bare commas as
            // createConfigurationAsJson writes them.
            if (startIndex != -1 && endIndex != -1) {
                String eventsNotificationAsStringEl[] = configurationJson.substring(startIndex + 1, endIndex).trim().split(",");
                if (eventsNotificationAsStringEl.length > 0) {
                    int length = eventsNotificationAsStringEl.length;
                    int[] eventsNotificationAsInt = new int[length];
                    for (int i = 0; i < length; i++) {
                        try {
                            int intValue = Integer.parseInt(eventsNotificationAsStringEl[i]);
                            eventsNotificationAsInt[i] = intValue;
                        } catch (NumberFormatException ex) {
                            return new int[0];
                        }
                    }
                    return eventsNotificationAsInt;
                }
            }
        }
        return new int[0];
    }

    /**
     * Maps sport text to its code; unrecognised text gives -1.
     */
    private static int getSportBaseString(final String sport) {
        int sportConst = -1;
        if (Sport.SOCCER_TEXT.equals(sport)) {
            sportConst = Sport.SOCCER;
        } else if (Sport.HOCKEY_TEXT.equals(sport)) {
            sportConst = Sport.HOCKEY;
        } else if (Sport.BASKETBALL_TEXT.equals(sport)) {
            sportConst = Sport.BASKETBALL;
        } else if (Sport.TENNIS_TEXT.equals(sport)) {
            sportConst = Sport.TENNIS;
        } else if (Sport.CRICKET_TEXT.equals(sport)) {
            sportConst = Sport.CRICKET;
        }
        return sportConst;
    }

    /**
     * Inverse of getSportBaseString; a code outside the five cases gives an empty string.
     */
    private static String getSportStringBaseInt(final int sport) {
        String sportString = "";
        switch (sport) {
            case Sport.SOCCER: {
                sportString = Sport.SOCCER_TEXT;
                break;
            }
            case Sport.HOCKEY: {
                sportString = Sport.HOCKEY_TEXT;
                break;
            }
            case Sport.BASKETBALL: {
                sportString = Sport.BASKETBALL_TEXT;
                break;
            }
            case Sport.TENNIS: {
                sportString = Sport.TENNIS_TEXT;
                break;
            }
            case Sport.CRICKET: {
                sportString = Sport.CRICKET_TEXT;
                break;
            }
        }
        return sportString;
    }
}

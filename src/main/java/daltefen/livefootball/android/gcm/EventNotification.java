/*
 * Subclass of BasicNotification whose constructor forwards every argument unchanged and passes a
 * fixed 1 as the fourth superclass argument.
 */
package daltefen.livefootball.android.gcm;

public class EventNotification extends BasicNotification {
    public EventNotification(long matchID, int[] configurationOfNotification, boolean isEnabled, int provider, String stage, String category, int type, int preferences, long startTime, int platform) {
        super(matchID, configurationOfNotification, isEnabled, 1, provider, stage, category, type, preferences, startTime, platform);
    }
}

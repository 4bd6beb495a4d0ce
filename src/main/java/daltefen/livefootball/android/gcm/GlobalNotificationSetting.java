/*
 * Holds one global notification settings change. At construction it is stamped with a microsecond
 * time from NotificationTimeUtils, whose counter keeps the stamps of calls within one millisecond
 * apart.
 */
package daltefen.livefootball.android.gcm;

public class GlobalNotificationSetting {
    public final int[] configurationOfNotification;
    public final int preferences;
    public final int platform;
    public final long timeStampMicro;

    public GlobalNotificationSetting(int[] configurationOfNotification, int preferences, int platform) {
        this.configurationOfNotification = configurationOfNotification;
        this.preferences = preferences;
        this.platform = platform;
        this.timeStampMicro = NotificationTimeUtils.getCurrentTimeMicroSeconds();
    }
}

package daltefen.livefootball.android.gcm;

/**
 * Receives the outcome of a request that changes global notification settings.
 */
public interface ChangeGlobalNotificationSettingsCallback {

    /**
     * Invoked when global settings of notifications have been changed.
     *
     * @param isSuccess - status info of the change
     */
    void onChangeGlobalNotificationSettings(boolean isSuccess);
}

/*
 * Receives whether the server confirmed a device ID change.
 */
package daltefen.livefootball.android.gcm;

public interface ChangeDeviceTokenCallback {
    void onChangeDeviceToken(boolean isOK);
}

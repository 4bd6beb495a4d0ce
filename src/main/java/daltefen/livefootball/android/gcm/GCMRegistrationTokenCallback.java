/*
 * Callback contract that receives a loaded device id string.
 */
package daltefen.livefootball.android.gcm;

interface GCMRegistrationTokenCallback {
    void onDeviceIdLoaded(String deviceId);
}

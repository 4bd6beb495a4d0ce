/*
 * Fetches a GCM registration token on the IntentService worker thread and stores it through
 * GCMNotificationSingleton. It then sends REGISTRATION_COMPLETE as a local broadcast, so listeners
 * inside the app know registration has finished.
 */
package daltefen.livefootball.broadcast;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import daltefen.livefootball.android.gcm.GCMNotificationSingleton;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

public class RegistrationIntentService extends IntentService {

    private static final String TAG = "Registration";
    public static final String REGISTRATION_COMPLETE = "REGISTRATION_COMPLETE";

    /**
     * The tag also becomes the name of the worker thread.
     */
    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            // getToken blocks on network work, which is why it runs here instead of on the main
            // thread.
            String token = instanceID.getToken("YOUR_GCM_SENDER_ID",
                    GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            Log.i(TAG, "GCM Registration Token received");
            GCMNotificationSingleton.getInstance(getApplicationContext()).setInstanceIDToken(token);
            Intent registrationComplete = new Intent(REGISTRATION_COMPLETE);
            LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
        } catch (Exception e) {
            // On failure the error is only logged and no REGISTRATION_COMPLETE broadcast is sent.
            Log.d(TAG, "Failed to complete token refresh", e);
        }
    }
}

/*
 * Saves and reads the registration token in the app's default SharedPreferences under one key.
 * apply writes in the background without reporting failure, and a read before any store returns an
 * empty string.
 */
package daltefen.livefootball.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPreferenceUtils {
    final static String PROPERTY_REG_ID = "registration_id";

    public static void storeGCMRegistrationToken(String registrationId, Context context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_ID, registrationId);
        editor.apply();
    }

    public static String getGCMRegistrationTokenIdFromDefaultSharedPreferences(Context context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString(PROPERTY_REG_ID, "");
    }
}

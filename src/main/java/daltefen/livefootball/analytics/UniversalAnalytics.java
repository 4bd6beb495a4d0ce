/*
 * Lazily created singleton that drives two analytics sinks, Flurry and the app's Tracker. init
 * must run first: it reads settings from Config, starts a Flurry session if none is active, and
 * registers the Tracker with device details. start and stop switch the Tracker on and off. Events
 * reach both sinks only while a Flurry session is active, and errors go to Flurry alone.
 */
package daltefen.livefootball.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import daltefen.livefootball.android.tracker.Tracker;
import daltefen.livefootball.domain.base.entities.config.Config;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryAgentListener;

import java.util.Locale;
import java.util.UUID;

public class UniversalAnalytics {

    private static UniversalAnalytics universalAnalytics = null;

    private UniversalAnalytics() {
    }

    /**
     * The instance is created on the first call, and later calls return the same one.
     */
    public static UniversalAnalytics getInstance() {
        if (universalAnalytics == null) {
            universalAnalytics = new UniversalAnalytics();
        }
        return universalAnalytics;
    }

    public void init(Config mainConfig, Context context) {

        String deviceUniqueId = getDeviceUniqueId(context);
        String deviceOSVersion = String.valueOf(Build.VERSION.SDK_INT);
        // For example, manufacturer "acme" and model "X1" give "acme_X1".
        String deviceModel = Build.MANUFACTURER + "_" + Build.MODEL;
        // Only the country part of the default locale is kept, which may be empty.
        String locale = Locale.getDefault().getCountry();
        String trackerProductId = mainConfig.productId;
        String trackerUrl = mainConfig.trackingUrl;
        int trackerRetriesMax = mainConfig.trackingMaxRetries;
        int trackerRetryTime = mainConfig.trackingRetryPeriod;
        int trackerCache = mainConfig.batchSize;
        boolean enabledTracking = mainConfig.isEnableTracking;

        initFlurryIfIsNotActive(mainConfig, context);

        Tracker.getInstance().register(trackerUrl, deviceUniqueId, trackerProductId,
                deviceOSVersion, deviceModel, "3.0.6", locale, trackerRetriesMax, trackerRetryTime);
        Tracker.getInstance().setEnableTracking(enabledTracking);
        Tracker.getInstance().setCacheSize(trackerCache);
    }

    public void start() {
        Tracker.getInstance().startTracker();
    }

    public void stop() {
        Tracker.getInstance().stopTracker();
    }

    public void initFlurryIfIsNotActive(Config mainConfig, Context context) {
        // A new session is built only when none is active, so repeated init calls do not rebuild
        // Flurry.
        if (!FlurryAgent.isSessionActive()) {
            new FlurryAgent.Builder().withLogEnabled(false).withListener(new FlurryListener()).build(context, mainConfig.flurryConfig);
        }
    }

    public void track(String eventTag) {
        // Null or empty tags are skipped, and with no active Flurry session the Tracker gets
        // nothing either.
        if (!TextUtils.isEmpty(eventTag) && FlurryAgent.isSessionActive()) {
            FlurryAgent.logEvent(eventTag);
            Tracker.getInstance().traceAction(Tracker.TrackedAction.View, eventTag);
        }
    }

    public void trackError(String errorId, String message, Throwable error) {
        if (FlurryAgent.isSessionActive()) {
            FlurryAgent.onError(errorId, message, error);
        }
    }

    /**
     * On the first call a random UUID is stored under "deviceUniqueId", and later calls return
     * that stored value; apply writes it in the background.
     */
    private String getDeviceUniqueId(Context context) {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        String uniqueId = mPrefs.getString("deviceUniqueId", "");
        if (TextUtils.isEmpty(uniqueId)) {
            uniqueId = UUID.randomUUID().toString();
            SharedPreferences.Editor editor = mPrefs.edit();
            editor.putString("deviceUniqueId", uniqueId);
            editor.apply();
        }
        return uniqueId;
    }


    /**
     * Listener whose session-start callback does nothing.
     */
    private static class FlurryListener implements FlurryAgentListener {

        @Override
        public void onSessionStarted() {

        }
    }
}

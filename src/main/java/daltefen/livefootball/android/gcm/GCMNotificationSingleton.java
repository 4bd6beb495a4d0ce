/*
 * Keeps one process-wide coordinator for push-notification subscriptions. It holds the
 * registration token, a readiness flag and a lazily built NotificationFacade, and for each request
 * it decides whether to send now or defer. Subscriptions made before a token is ready, or before
 * init, are written to the StorageRepository and later resent by a periodic GcmNetworkManager
 * task. Global settings made then wait in one pending field for another periodic task. Nothing
 * reaches the network until init has run with all three URLs, and setInstanceIDToken must run
 * after init for a changed token to be reported.
 */
package daltefen.livefootball.android.gcm;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.gcm.GcmNetworkManager;

import java.util.concurrent.atomic.AtomicBoolean;

public class GCMNotificationSingleton {
    /**
     * Created on the first getInstance call and never replaced.
     */
    private static GCMNotificationSingleton gcmNotificationSingleton;
    /**
     * Taken from the first getInstance call only; contexts passed to later calls are ignored.
     */
    private final Context context;
    /**
     * Null until init runs with three non-null URLs; send paths check it and fall back to storing
     * or scheduling while it is null.
     */
    private NotificationFacade notificationFacade;
    private String mGCMRegistrationToken;
    private final StorageRepository storageRepository;
    /**
     * False until a token is set, and false again while a device id change is in flight; every
     * send path requires it to be true.
     */
    private AtomicBoolean isGCMTokenReady = new AtomicBoolean(false);

    /**
     * Holds the latest global setting that could not be sent yet; a newer one overwrites it, so at
     * most one is kept. Volatile so writes are seen by other threads that read it.
     */
    private volatile GlobalNotificationSetting pendingGlobalNotificationSettings;

    // Version of the app
    private String versionOfApplication = "";

    /**
     * Synchronized so concurrent first calls build only one instance.
     */
    public static synchronized GCMNotificationSingleton getInstance(Context context) {
        if (gcmNotificationSingleton == null) {
            gcmNotificationSingleton = new GCMNotificationSingleton(context);
        }
        return gcmNotificationSingleton;
    }

    private GCMNotificationSingleton(Context context) {
        this.context = context;
        storageRepository = new DatabaseStorageRepository(context);
    }

    /**
     * Only BasicNotification instances are handled; any other GCMNotification is ignored without
     * notice. The notification goes through createNotConfirmedNotification before it is routed.
     */
    public void subscribeNotification(GCMNotification notification) {
        if (notification instanceof BasicNotification) {
            BasicNotification basicNotification = BasicNotification.createNotConfirmedNotification(((BasicNotification) notification));
            subscribe(basicNotification);
        }
    }

    private void subscribe(BasicNotification basicNotification) {
        // Three outcomes: no token or token not ready → stored only; token ready and facade built
        // → sent now and the resend task rescheduled; token ready but no facade yet → stored only.
        if ((mGCMRegistrationToken == null) || !isGCMTokenReady.get()) {
            storageRepository.storeNotification(basicNotification);
        } else {
            // Before init has run, the subscription is only stored as unconfirmed.
            if (notificationFacade != null) {
                notificationFacade.subscribeNotification(basicNotification, mGCMRegistrationToken);

                // The periodic resend task is rescheduled after each direct send.
                startResendUnconfirmedPeriodicTask();
            } else {
                storageRepository.storeNotification(basicNotification);
            }
        }
    }

    /**
     * Writes straight to storage with no token or facade check, so it also works before init.
     */
    public void storeNotificationToStorage(BasicNotification basicNotification) {
        storageRepository.storeNotification(basicNotification);
    }

    /**
     * A null callback does nothing. With a facade, the stored notifications are read. If the token
     * is still null, libraryIsNotInit is also called on the same callback, so one caller can
     * receive both.
     */
    public void getNotifications(GCMCallback gcmCallback) {
        if (gcmCallback != null) {
            if (notificationFacade != null) {
                notificationFacade.getNotifications(gcmCallback);

                if (mGCMRegistrationToken == null) {
                    gcmCallback.libraryIsNotInit();
                }
            } else {
                gcmCallback.libraryIsNotInit();
            }
        }
    }

    /**
     * A null token is ignored and leaves the current token and readiness unchanged.
     */
    public void setInstanceIDToken(String instanceIDToken) {
        if (instanceIDToken == null) {
            return;
        }

        mGCMRegistrationToken = instanceIDToken;

        isGCMTokenReady.set(true);

        // If a different token was stored before, tell the server about the change
        if (notificationFacade != null) {
            // The stored token is read before the new one is saved below; saving first would make
            // the comparison always match. An empty stored token means no change request is sent.
            String oldToken = SharedPreferenceUtils.getGCMRegistrationTokenIdFromDefaultSharedPreferences(context);
            if ((oldToken.length() > 0) && !oldToken.equals(instanceIDToken)) {
                // Sends pause until the server call returns. The callback restores readiness
                // whether or not the change succeeded, because isTokenChanged is not checked.
                isGCMTokenReady.set(false);
                notificationFacade.changeDeviceId(oldToken, instanceIDToken, new ChangeDeviceTokenCallback() {
                    @Override
                    public void onChangeDeviceToken(boolean isTokenChanged) {
                        isGCMTokenReady.set(true);
                    }
                });
            }
        }

        // Saved even when no facade exists. A token change made before init is therefore not
        // reported later, because the next comparison already sees the new token.
        SharedPreferenceUtils.storeGCMRegistrationToken(mGCMRegistrationToken, context);
    }

    /**
     * Does nothing unless all three URLs are non-null. The facade is built once, so later calls
     * keep the first URLs and app version. They still start storage cleanup and may reschedule the
     * resend task.
     */
    public void init(String subscribeURL, String changeDeviceIDURL, String changeNotificationsSettingsUrl) {
        if ((subscribeURL != null) && (changeDeviceIDURL != null) && (changeNotificationsSettingsUrl != null)) {
            // Init facade
            if (notificationFacade == null) {
                // The app version is fixed into the HTTP client here, so it must be set before the
                // first init that builds the facade; the four-argument overload does that.
                HttpNotificationClient httpNotificationClient = new OkHttpNotificationClient(versionOfApplication);
                notificationFacade = new NotificationFacade(httpNotificationClient,
                        new JsonNotificationSubscriptionsBuilder(new JsonNotificationSubscriptionBuilder()),
                        new ResponseParser(), storageRepository, new JsonChangeDeviceIdBuilder(),
                        subscribeURL, changeDeviceIDURL,
                        new JsonChangeGlobalNotificationSettingsBuilder(), changeNotificationsSettingsUrl);
            }

            // Runs on every init call, not only the first.
            notificationFacade.deleteUnnecessaryData();

            if (!storageRepository.areAllNotificationsConfirmed()) {
                startResendUnconfirmedPeriodicTask();
            }
        }
    }

    public void init(String subscribeURL, String changeDeviceIDURL, String changeNotificationsSettingsUrl, String versionOfApplication) {
        // Null becomes an empty string so the HTTP client gets a non-null version.
        if (versionOfApplication == null) {
            versionOfApplication = "";
        }

        this.versionOfApplication = versionOfApplication;
        init(subscribeURL, changeDeviceIDURL, changeNotificationsSettingsUrl);
    }

    /**
     * The key is provider, a dash, then the match id: provider 3 and wyId 1234 give 3-1234. It
     * goes straight to storage, so it works before init.
     */
    public void setFinishedNotification(long wyId, int providerId) {
        storageRepository.setFinishedUT(providerId + "-" + wyId, System.currentTimeMillis());
    }

    /**
     * Uses the same key format as setFinishedNotification but records a time two days in the past
     * through the facade; before init it does nothing.
     */
    public void setFinishedNotificationForOldMatches(long wyId, int providerId) {
        if (notificationFacade != null) {
            notificationFacade.setFinishedMatchInDatabaseForOldMatches(providerId + "-" + wyId);
        }
    }

    /**
     * Returns an empty string until setInstanceIDToken has received a non-null token.
     */
    public String getInstanceIDTokenOrEmpty() {
        return (mGCMRegistrationToken == null) ? "" : mGCMRegistrationToken;
    }

    boolean areAllNotificationsConfirmed() {
        return storageRepository.areAllNotificationsConfirmed();
    }

    /**
     * Needs the facade, the token and readiness; otherwise it returns without sending. The
     * per-call result is ignored.
     */
    void resendUnconfirmedNotifications() {
        if ((notificationFacade != null) && (mGCMRegistrationToken != null) && isGCMTokenReady.get()) {
            notificationFacade.resendUnconfirmedNotificationsIfExists(
                    new CallbackSubscription() {
                        @Override
                        public void onSubscribe(boolean result) {
                            // ignore
                        }
                    },
                    mGCMRegistrationToken);
        }
    }

    /**
     * Skipped when Google Play services is not available. Cancelling the task with this tag before
     * scheduling keeps repeated calls from leaving an older task under the same tag.
     */
    private void startResendUnconfirmedPeriodicTask() {
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) {
            GcmNetworkManager gcmManager = GcmNetworkManager.getInstance(context);
            gcmManager.cancelTask("livescore_notification_resend_unconfirmed_notifications", GCMNotificationService.class);
            gcmManager.schedule(GCMNotificationService.createPeriodicResendUnconfirmedNotificationsTask());
        }
    }

    // Global notification settings
    public void updateGlobalNotificationSettings(GlobalNotificationSetting globalNotificationSetting) {
        // Deferred when the token is missing or not ready, or init has not built the facade;
        // otherwise sent at once.
        if ((mGCMRegistrationToken == null) || !isGCMTokenReady.get() || (notificationFacade == null)) {
            scheduleSendingGlobalNotificationSettingsTask(globalNotificationSetting);
        } else {
            sendUpdateGlobalNotificationSettings(globalNotificationSetting);
        }
    }

    private void sendUpdateGlobalNotificationSettings(GlobalNotificationSetting globalNotificationSetting) {
        // Pending is cleared before the request, and the callback ignores the result, so a failed
        // send is not put back as pending.
        pendingGlobalNotificationSettings = null;
        notificationFacade.updateGlobalNotificationSettings(mGCMRegistrationToken,
                globalNotificationSetting, new ChangeGlobalNotificationSettingsCallback() {
                    @Override
                    public void onChangeGlobalNotificationSettings(boolean isChangedGlobalNotificationSettings) {
                        // We do nothing, if something goes wrong
                    }
                });
    }

    /**
     * The setting is kept only when Play services is available; otherwise it is neither sent nor
     * stored. Each call replaces the pending value and restarts the periodic sender.
     */
    private void scheduleSendingGlobalNotificationSettingsTask(GlobalNotificationSetting globalNotificationSetting) {
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) {
            // Make pending global notifications
            pendingGlobalNotificationSettings = globalNotificationSetting;

            GcmNetworkManager gcmManager = GcmNetworkManager.getInstance(context);
            gcmManager.cancelTask("livescore_notification_send_pending_notification_global_settings", GCMNotificationService.class);
            gcmManager.schedule(GCMNotificationService.createPeriodicSendPendingGlobalNotificationSettings());
        }
    }

    /**
     * Returns true when nothing was pending or the send was started. False means the pending value
     * is kept for a later try.
     */
    public boolean sendPendingGlobalNotificationSettings() {
        if (pendingGlobalNotificationSettings == null) {
            // Nothing is pending
            return true;
        }

        if ((notificationFacade != null) && (mGCMRegistrationToken != null) && isGCMTokenReady.get()) {
            sendUpdateGlobalNotificationSettings(pendingGlobalNotificationSettings);

            return true;
        }

        return false;
    }
}

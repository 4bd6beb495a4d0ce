/*
 * Bundles the HTTP client, JSON builders, response parser, storage and endpoint URLs. Each call is
 * turned into a task built from them, whose execute is then called. Subscribe, resend, device id
 * change and global settings requests pass an endpoint URL to execute. Storage reads and cleanup
 * run through their own tasks. Finished-match marks and the device-change confirmed flag go to
 * storage directly, with no task.
 */
package daltefen.livefootball.android.gcm;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/*
    Class collects information about changes in subscriptions and new subscriptions.
*/

class NotificationFacade {
    private final HttpNotificationClient httpNotificationClient;
    private final JsonNotificationSubscriptionsBuilder jsonNotificationSubscriptionsBuilder;
    private final ResponseParser responseParser;
    private final StorageRepository storageRepository;
    private final String subscriptionUrl;

    private final JsonChangeDeviceIdBuilder jsonChangeDeviceIdBuilder;
    private final String changeDeviceIdUrl;

    private final JsonChangeGlobalNotificationSettingsBuilder jsonNotificationGlonbalSettingsBuilder;
    private final String changeNotificationSettingsUrl;

    public NotificationFacade(HttpNotificationClient httpNotificationClient,
                              JsonNotificationSubscriptionsBuilder jsonNotificationSubscriptionsBuilder,
                              ResponseParser responseParser, StorageRepository storageRepository,
                              JsonChangeDeviceIdBuilder jsonChangeDeviceIdBuilder,
                              String subscriptionUrl, String changeDeviceIdUrl,
                              JsonChangeGlobalNotificationSettingsBuilder jsonNotificationGlonbalSettingsBuilder,
                              String changeNotificationSettingsUrl) {
        this.httpNotificationClient = httpNotificationClient;
        this.jsonNotificationSubscriptionsBuilder = jsonNotificationSubscriptionsBuilder;
        this.responseParser = responseParser;
        this.storageRepository = storageRepository;
        this.jsonChangeDeviceIdBuilder = jsonChangeDeviceIdBuilder;
        this.subscriptionUrl = subscriptionUrl;
        this.changeDeviceIdUrl = changeDeviceIdUrl;
        this.jsonNotificationGlonbalSettingsBuilder = jsonNotificationGlonbalSettingsBuilder;
        this.changeNotificationSettingsUrl = changeNotificationSettingsUrl;
    }

    /**
     * Marks the passed object itself unconfirmed before building the task. The URL and token go to
     * execute; the notification goes to the constructor.
     */
    public void subscribeNotification(BasicNotification basicNotification, String mGCMRegistrationToken) {
        basicNotification.isNotificationRequestConfirmed = false;
        new AsyncNotificationSubscriptionTask(httpNotificationClient, jsonNotificationSubscriptionsBuilder,
                responseParser, basicNotification, storageRepository).
                execute(subscriptionUrl, mGCMRegistrationToken);
    }

    /**
     * Clears the confirmed flag on each list element before the task is built.
     */
    public void subscribeNotifications(List<BasicNotification> listOfNotifications,
                                       CallbackSubscription callbackSubscription, String mGCMRegistrationToken) {
        int numberOfNotifications = listOfNotifications.size();

        for(int i = 0; i < numberOfNotifications; i++) {
            listOfNotifications.get(i).isNotificationRequestConfirmed = false;
        }

        new AsyncNotificationSubscriptionsTask(httpNotificationClient, jsonNotificationSubscriptionsBuilder,
                responseParser, listOfNotifications, storageRepository,callbackSubscription).
                execute(subscriptionUrl, mGCMRegistrationToken);
    }

    /**
     * Starts two separate reads, type 1 and then type 2, on the same callback; the code here does
     * not fix the order in which they finish.
     */
    public void getNotifications(GCMCallback gcmCallback) {
        getNotifications(gcmCallback, 1);
        getNotifications(gcmCallback, 2);
    }

    /**
     * Type 1 reads event notifications and type 2 reads participant ones; any other value falls
     * back to the event read.
     */
    public void getNotifications(GCMCallback gcmCallback, int type) {
        if (type == 1) {
            new AsyncStorageReaderEventsNotificationsTask(storageRepository, gcmCallback).execute();
        } else if (type == 2) {
            new AsyncStorageReaderParticipantsNotificationsTask(storageRepository, gcmCallback).execute();
        } else {
            // For default, get event notifications
            new AsyncStorageReaderEventsNotificationsTask(storageRepository, gcmCallback).execute();
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Change device id - AsyncChangeDeviceIdTask
    ///////////////////////////////////////////////////////////////////////////
    public void changeDeviceId(String oldDeviceId, String deviceId, ChangeDeviceTokenCallback changeDeviceTokenCallback) {
        // The old and new ids travel in the task's constructor; only the URL is passed to execute.
        new AsyncChangeDeviceIdTask(oldDeviceId, deviceId, storageRepository, httpNotificationClient,
                responseParser, jsonChangeDeviceIdBuilder, changeDeviceTokenCallback).execute(changeDeviceIdUrl);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Resend unconfirmed notifications
    ///////////////////////////////////////////////////////////////////////////

    public void resendUnconfirmedNotificationsIfExists(CallbackSubscription callbackSubscription, String mGCMRegistrationToken) {
        // When storage reports everything confirmed, the callback gets true at once and no task is
        // started.
        if (storageRepository.areAllNotificationsConfirmed()) {
            callbackSubscription.onSubscribe(true);
        } else {
            // Only notifications that are neither finished nor confirmed are resent.
            List<BasicNotification> listOfUnconfirmedNotifications = storageRepository.getNotFinishedNotificationsNotConfirmed();

            new AsyncResendNotificationSubscriptionsTask(httpNotificationClient, jsonNotificationSubscriptionsBuilder,
                    responseParser, listOfUnconfirmedNotifications, storageRepository,callbackSubscription).
                    execute(subscriptionUrl, mGCMRegistrationToken);
        }
    }

    /**
     * Records the current time, unlike the old-matches variant.
     */
    public void setFinishedMatchInDatabase(String key) {
        storageRepository.setFinishedUT(key, System.currentTimeMillis());
    }

    /**
     * Subtracting two days in UTC moves back exactly 48 hours (172,800,000 ms), with no
     * daylight-saving shift.
     */
    public void setFinishedMatchInDatabaseForOldMatches(String key) {
        // Old matches are marked as finished two days ago (UTC)
        storageRepository.setFinishedUT(key, new DateTime(DateTimeZone.UTC).minusDays(2).getMillis());
    }

    ///////////////////////////////////////////////////////////////////////////
    // Delete
    ///////////////////////////////////////////////////////////////////////////

    public void deleteUnnecessaryData() {
        // Builds a new cleanup task on each call; init calls this every time it runs.
        new AsyncDeleteUnnecessaryDataInStorageTask(storageRepository).execute();
    }

    /**
     * Writes the flag directly; no task is started.
     */
    public void setChangeDeviceTokenConfirmed() {
        storageRepository.storeIsConfirmedChangeDeviceId(true);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Global notification settings
    ///////////////////////////////////////////////////////////////////////////

    public void updateGlobalNotificationSettings(String mGCMRegistrationToken,
                                                 GlobalNotificationSetting globalNotificationSetting,
                                                 ChangeGlobalNotificationSettingsCallback changeGlobalNotificationSettingsCallback) {
        // Each call builds a new task; the token, setting and callback go to its constructor, and
        // the URL to execute.
        new AsyncChangeGlobalNotificationSettingsTask(mGCMRegistrationToken, globalNotificationSetting,
                httpNotificationClient, jsonNotificationGlonbalSettingsBuilder, changeGlobalNotificationSettingsCallback).
                execute(changeNotificationSettingsUrl);
    }
}

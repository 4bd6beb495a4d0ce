/*
 * Runs two periodic background jobs scheduled through GcmNetworkManager. Each job is identified by
 * its tag and dispatched in onRunTask. The resend job asks GCMNotificationSingleton whether all
 * notifications are confirmed. If they are, the job cancels itself; otherwise it resends the
 * unconfirmed ones. The settings job calls sendPendingGlobalNotificationSettings and cancels
 * itself once that call returns true. Both jobs report RESULT_SUCCESS even when work remains, so
 * the next attempt comes from the periodic schedule.
 */
package daltefen.livefootball.android.gcm;

import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.PeriodicTask;
import com.google.android.gms.gcm.Task;
import com.google.android.gms.gcm.TaskParams;

public class GCMNotificationService extends GcmTaskService {
    public static final String TAG_TASK_PERIODIC_UNCONFIRMED_NOTIFICATIONS = "livescore_notification_resend_unconfirmed_notifications";
    public static final String TAG_TASK_PERIODIC_PENDING_GLOBAL_NOTIFICATION_SETTINGS = "livescore_notification_send_pending_notification_global_settings";

    public static final String TAG = "GCMNotificationService";

    /**
     * Builds a task that runs every 600 seconds within a 60-second flex window, only while a
     * network is connected. setPersisted(false) means the task is not kept across a reboot, and
     * setUpdateCurrent(true) replaces any scheduled task with the same tag.
     */
    public static Task createPeriodicResendUnconfirmedNotificationsTask() {
        return new PeriodicTask.Builder()
                .setService(GCMNotificationService.class)
                .setPeriod(10 * 60)
                .setFlex(60)
                .setTag(TAG_TASK_PERIODIC_UNCONFIRMED_NOTIFICATIONS)
                .setPersisted(false)
                .setRequiredNetwork(Task.NETWORK_STATE_CONNECTED)
                .setUpdateCurrent(true)
                .build();
    }

    /**
     * Same schedule and constraints as the resend task, under the pending-settings tag.
     */
    public static Task createPeriodicSendPendingGlobalNotificationSettings() {
        return new PeriodicTask.Builder()
                .setService(GCMNotificationService.class)
                .setPeriod(10 * 60)
                .setFlex(60)
                .setTag(TAG_TASK_PERIODIC_PENDING_GLOBAL_NOTIFICATION_SETTINGS)
                .setPersisted(false)
                .setRequiredNetwork(Task.NETWORK_STATE_CONNECTED)
                .setUpdateCurrent(true)
                .build();
    }

    @Override
    public int onRunTask(TaskParams taskParams) {
        String tag = taskParams.getTag();
        switch (tag) {
            case TAG_TASK_PERIODIC_UNCONFIRMED_NOTIFICATIONS: {
                Log.i(TAG, TAG_TASK_PERIODIC_UNCONFIRMED_NOTIFICATIONS);
                // Cancellation is attempted only when Play services report SUCCESS. Otherwise the
                // task stays scheduled and repeats this check on its next run.
                if (GCMNotificationSingleton.getInstance(getApplicationContext()).areAllNotificationsConfirmed()) {
                    if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) {
                        GcmNetworkManager.getInstance(this).cancelTask(TAG_TASK_PERIODIC_UNCONFIRMED_NOTIFICATIONS,
                                GCMNotificationService.class);
                    }
                } else {
                    GCMNotificationSingleton.getInstance(getApplicationContext()).resendUnconfirmedNotifications();
                }
                // Success is reported even right after a resend, so unconfirmed rows are retried
                // on the next period.
                return GcmNetworkManager.RESULT_SUCCESS;
            }
            case TAG_TASK_PERIODIC_PENDING_GLOBAL_NOTIFICATION_SETTINGS: {
                // A true result means the pending settings were sent, so the task is no longer
                // needed.
                boolean result = GCMNotificationSingleton.getInstance(getApplicationContext()).sendPendingGlobalNotificationSettings();
                if (result) {
                    GcmNetworkManager.getInstance(this).cancelTask(TAG_TASK_PERIODIC_PENDING_GLOBAL_NOTIFICATION_SETTINGS,
                            GCMNotificationService.class);
                }
                return GcmNetworkManager.RESULT_SUCCESS;
            }
        }
        // Only reached for a tag that matches neither case.
        return GcmNetworkManager.RESULT_FAILURE;
    }
}

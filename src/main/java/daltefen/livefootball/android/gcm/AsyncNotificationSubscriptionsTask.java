/*
 * Subscribes a batch of notifications with the server and records which ones it accepted. The
 * whole list is stored before sending; the reply then either confirms every notification or names
 * individual accepted IDs, which are matched back to the list by idNotification and stored again
 * with the confirmed flag set. CallbackSubscription hears true only when the whole batch is
 * accepted; partial confirmations are stored but still reported as false.
 */
package daltefen.livefootball.android.gcm;

import android.os.AsyncTask;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class AsyncNotificationSubscriptionsTask extends AsyncTask<String, Void, String[]> implements Callback {
    private final HttpNotificationClient httpNotificationClient;
    private final JsonNotificationSubscriptionsBuilder jsonNotificationSubscriptionsBuilder;
    private final ResponseParser responseParser;
    private final List<BasicNotification> notifications;
    private final CallbackSubscription callbackSubscription;
    private final StorageRepository storageRepository;

    public AsyncNotificationSubscriptionsTask(final HttpNotificationClient httpNotificationClient,
                                              final JsonNotificationSubscriptionsBuilder jsonNotificationSubscriptionsBuilder,
                                              final ResponseParser responseParser,
                                              final List<BasicNotification> notifications,
                                              final StorageRepository storageRepository,
                                              final CallbackSubscription callbackSubscription) {
        this.httpNotificationClient = httpNotificationClient;
        this.jsonNotificationSubscriptionsBuilder = jsonNotificationSubscriptionsBuilder;
        this.responseParser = responseParser;
        this.storageRepository = storageRepository;
        this.notifications = notifications;
        this.callbackSubscription = callbackSubscription;
    }

    @Override
    protected String[] doInBackground(String... params) {
        storageRepository.storeNotifications(notifications);
        // params[1] is handed to the JSON builder; params[0] is the request ID.
        String jsonString = jsonNotificationSubscriptionsBuilder.createJsonStringSubscriptions(notifications, params[1]);
        // Any other argument count returns null, so onPostExecute skips the request.
        if (params.length == 2) {
            String requestId = params[0];
            // Request ID first, JSON second, which is the order onPostExecute reads back.
            return new String[]{requestId, jsonString};
        } else {
            return null;
        }
    }

    @Override
    protected void onPostExecute(String[] result) {
        if (result != null) {
            String jsonString = result[1];
            String requestId = result[0];
            httpNotificationClient.sentNotificationToServer(jsonString, requestId, this);
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        callbackSubscription.onSubscribe(false);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Starts false so a failed status, a caught exception or a partial acceptance all report
        // false.
        boolean isSubscribe = false;
        if (response.isSuccessful()) {
            try {
                String responseBody = response.body().string();
                // Full acceptance: every notification in the batch is marked confirmed and the
                // whole list is stored.
                if (responseParser.isSuccessResponseSubscription(responseBody)) {
                    int size = notifications.size();
                    for (int i = 0; i < size; i++) {
                        notifications.get(i).isNotificationRequestConfirmed = true;
                    }
                    storageRepository.storeNotifications(notifications);
                    isSubscribe = true;
                } else {
                    // Otherwise the parser's list of accepted IDs is checked one by one; with
                    // notifications a, b, c and a reply naming b and x, only b is marked and
                    // stored, while x matches nothing and is skipped.
                    String[] responseSubscriptions = responseParser.getSuccessResponseSubscriptions(responseBody);
                    int size = responseSubscriptions.length;
                    if (size > 0) {
                        List<BasicNotification> confirmedNotifications = new ArrayList<>();
                        for (int i = 0; i < size; i++) {
                            BasicNotification notification = findNotificationOrGetNull(responseSubscriptions[i]);
                            if (notification != null) {
                                notification.isNotificationRequestConfirmed = true;
                                confirmedNotifications.add(notification);
                            }
                        }
                        // Storage is skipped when no returned ID matched.
                        if (confirmedNotifications.size() > 0) {
                            storageRepository.storeNotifications(confirmedNotifications);
                        }
                    }
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        // The callback fires after the response is closed, including after a caught exception.
        response.close();
        callbackSubscription.onSubscribe(isSubscribe);
    }

    /**
     * Linear scan by idNotification that returns the first match or null, so each lookup costs one
     * pass over the batch.
     */
    private BasicNotification findNotificationOrGetNull(final String id) {
        int size = notifications.size();
        for (int i = 0; i < size; i++) {
            BasicNotification notification = notifications.get(i);
            if (notification.idNotification.equals(id)) {
                return notification;
            }
        }
        return null;
    }
}

/*
 * Resends subscriptions for notifications already held, without storing them first, and records
 * which ones the server accepts. The request ID and JSON are built in the background and posted
 * from onPostExecute with this task as the OkHttp callback. The reply either confirms the whole
 * batch or lists accepted IDs, which are matched against the list by idNotification and stored
 * with the confirmed flag set; CallbackSubscription gets true only for a whole-batch acceptance.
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

class AsyncResendNotificationSubscriptionsTask extends AsyncTask<String, Void, String[]> implements Callback {
    private final HttpNotificationClient httpNotificationClient;
    private final JsonNotificationSubscriptionsBuilder jsonNotificationSubscriptionsBuilder;
    private final ResponseParser responseParser;
    private final List<BasicNotification> notifications;
    private final CallbackSubscription callbackSubscription;
    private final StorageRepository storageRepository;

    public AsyncResendNotificationSubscriptionsTask(final HttpNotificationClient httpNotificationClient,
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
        // Needs two execute arguments: params[0] is the request ID and params[1] is passed to the
        // JSON builder.
        String jsonString = jsonNotificationSubscriptionsBuilder.createJsonStringSubscriptions(notifications, params[1]);
        String requestId = params[0];
        // Returns a two-element array, request ID first, whenever it returns at all, so
        // onPostExecute reads it without a null or length check.
        return new String[]{requestId, jsonString};
    }

    @Override
    protected void onPostExecute(String[] result) {
        String jsonString = result[1];
        String requestId = result[0];
        httpNotificationClient.sentNotificationToServer(jsonString, requestId, this);
    }

    /**
     * Linear scan returning the first notification with the given ID, or null when none has it.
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

    @Override
    public void onFailure(Call call, IOException e) {
        // A transport failure reports false without touching storage.
        callbackSubscription.onSubscribe(false);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Stays false for a failed status or a partial acceptance, so only full acceptance reports
        // true.
        boolean isSubscribe = false;
        if (response.isSuccessful()) {
            try {
                String responseBody = response.body().string();
                // The parser's verdict is also the outcome handed to the callback.
                isSubscribe = responseParser.isSuccessResponseSubscription(responseBody);
                if (isSubscribe) {
                    int size = notifications.size();
                    for (int i = 0; i < size; i++) {
                        notifications.get(i).isNotificationRequestConfirmed = true;
                    }
                    storageRepository.storeNotifications(notifications);
                } else {
                    // Partial case: with a batch of a, b, c and a reply listing a and c, those two
                    // are marked confirmed and stored while b stays unconfirmed and the callback
                    // still receives false.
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
                        if (confirmedNotifications.size() > 0) {
                            storageRepository.storeNotifications(confirmedNotifications);
                        }
                    }
                }
            } catch (Exception e) {
                // Errors while reading, parsing or storing are printed, and the callback below
                // still fires.
                ThrowableExtension.printStackTrace(e);
            }
        }
        response.close();
        // Called only after the response is closed.
        callbackSubscription.onSubscribe(isSubscribe);
    }
}

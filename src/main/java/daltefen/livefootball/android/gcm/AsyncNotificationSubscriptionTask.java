/*
 * Subscribes one notification with the server: it is saved locally before the request, then saved
 * again with its confirmed flag set once the server reply parses as a success. The notification
 * object is shared between the background step and onResponse, which mutates it and writes it back
 * to storage. No caller is told the outcome.
 */
package daltefen.livefootball.android.gcm;

import android.os.AsyncTask;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class AsyncNotificationSubscriptionTask extends AsyncTask<String, Void, String[]> implements Callback {
    private final HttpNotificationClient httpNotificationClient;
    private final JsonNotificationSubscriptionsBuilder jsonNotificationSubscriptionsBuilder;
    private final ResponseParser responseParser;
    private final BasicNotification notification;
    private final StorageRepository storageRepository;

    public AsyncNotificationSubscriptionTask(final HttpNotificationClient httpNotificationClient,
                                             final JsonNotificationSubscriptionsBuilder jsonNotificationSubscriptionsBuilder,
                                             final ResponseParser responseParser,
                                             final BasicNotification notification,
                                             final StorageRepository storageRepository) {
        this.httpNotificationClient = httpNotificationClient;
        this.jsonNotificationSubscriptionsBuilder = jsonNotificationSubscriptionsBuilder;
        this.responseParser = responseParser;
        this.storageRepository = storageRepository;
        this.notification = notification;
    }

    @Override
    protected String[] doInBackground(String... params) {
        // Saving first keeps the notification stored even if the request never completes.
        storageRepository.storeNotification(notification);
        // Expects two execute arguments: params[0] is the request ID and params[1] goes to the
        // JSON builder; fewer throws ArrayIndexOutOfBoundsException.
        String jsonString = jsonNotificationSubscriptionsBuilder.createJsonStringSubscriptions(notification, params[1]);
        String requestId = params[0];
        // The order here is JSON first, request ID second, reversed from the device ID and
        // settings tasks; onPostExecute reads it back in this order.
        return new String[]{jsonString, requestId};
    }

    @Override
    protected void onPostExecute(String[] result) {
        if (result != null && result.length == 2) {
            String jsonString = result[0];
            String requestId = result[1];
            httpNotificationClient.sentNotificationToServer(jsonString, requestId, this);
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {

    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (response.isSuccessful()) {
            try {
                String responseBody = response.body().string();
                boolean isSubscribe = responseParser.isSuccessResponseSubscription(responseBody);
                if (isSubscribe) {
                    // Only a parsed success sets the flag, and storing again records it for this
                    // notification.
                    notification.isNotificationRequestConfirmed = isSubscribe;
                    storageRepository.storeNotification(notification);
                }
            } catch (Exception e) {
                // Errors while reading or parsing the body are printed and leave the notification
                // unconfirmed.
                ThrowableExtension.printStackTrace(e);
            }
        }
        response.close();
    }
}

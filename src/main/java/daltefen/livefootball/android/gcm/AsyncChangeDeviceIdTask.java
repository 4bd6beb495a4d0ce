/*
 * Reports a device ID change to the notification server in three stages: the request body is built
 * off the main thread, it is sent from onPostExecute, and the HTTP reply is handled in the OkHttp
 * callback methods. The stored confirmation flag is cleared before sending and set only after the
 * server reports success, so a failed or unanswered request leaves the change unconfirmed. The
 * outcome goes to the ChangeDeviceTokenCallback.
 */
package daltefen.livefootball.android.gcm;

import android.os.AsyncTask;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class AsyncChangeDeviceIdTask extends AsyncTask<String, Void, String[]> implements Callback {
    private final StorageRepository storageRepository;
    private final HttpNotificationClient httpNotificationClient;
    private final String oldDeviceId;
    private final String newDeviceId;
    private final ResponseParser responseParser;
    private final JsonChangeDeviceIdBuilder jsonChangeDeviceIdBuilder;
    private final ChangeDeviceTokenCallback changeDeviceTokenCallback;

    public AsyncChangeDeviceIdTask(final String oldDeviceId,
                                   final String newDeviceId,
                                   final StorageRepository storageRepository,
                                   final HttpNotificationClient httpNotificationClient,
                                   final ResponseParser responseParser,
                                   final JsonChangeDeviceIdBuilder jsonChangeDeviceIdBuilder,
                                   final ChangeDeviceTokenCallback changeDeviceTokenCallback) {
        this.oldDeviceId = oldDeviceId;
        this.newDeviceId = newDeviceId;
        this.storageRepository = storageRepository;
        this.httpNotificationClient = httpNotificationClient;
        this.responseParser = responseParser;
        this.jsonChangeDeviceIdBuilder = jsonChangeDeviceIdBuilder;
        this.changeDeviceTokenCallback = changeDeviceTokenCallback;
    }

    @Override
    protected String[] doInBackground(String... params) {
        // Clearing the flag first drops any earlier confirmation until this request succeeds.
        storageRepository.storeIsConfirmedChangeDeviceId(false);
        // This timestamp, in microseconds since the epoch, goes into the JSON body.
        long timeSinceEpochMicroSeconds = NotificationTimeUtils.getCurrentTimeMicroSeconds();
        String json = jsonChangeDeviceIdBuilder.createJsonChangeDeviceId(oldDeviceId,
                newDeviceId, timeSinceEpochMicroSeconds);
        // The first execute argument is the request ID; without one there is nothing to send, so
        // null makes onPostExecute skip the request.
        if (params.length > 0) {
            return new String[]{params[0], json};
        } else {
            return null;
        }
    }

    @Override
    protected void onPostExecute(String[] result) {
        try {
            if (result != null && result.length == 2) {
                String jsonString = result[1];
                String idNotificationRequest = result[0];
                // This task is passed as the OkHttp callback, so the reply arrives in onFailure or
                // onResponse below.
                httpNotificationClient.sentNotificationToServer(jsonString, idNotificationRequest,
                        this);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // A transport-level failure is reported as an unsuccessful change.
        changeDeviceTokenCallback.onChangeDeviceToken(false);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (response.isSuccessful()) {
            String responseBody = response.body().string();
            // A successful HTTP status is not enough: the body must also parse as a success before
            // the change is confirmed and true is reported.
            boolean isResponseSuccess = responseParser.isSuccessResponseSubscription(responseBody);
            if (isResponseSuccess) {
                storageRepository.storeIsConfirmedChangeDeviceId(true);
            }
            changeDeviceTokenCallback.onChangeDeviceToken(isResponseSuccess);
        }
        // Closing releases the response body and its connection.
        response.close();
    }
}

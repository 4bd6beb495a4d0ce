/*
 * Sends a device's global notification settings to the server: the JSON body is built in the
 * background, posted from onPostExecute with this task as the OkHttp callback, and the result is
 * reported to ChangeGlobalNotificationSettingsCallback. Unlike the device ID task, no storage is
 * touched and the response body is not parsed.
 */
package daltefen.livefootball.android.gcm;

import android.os.AsyncTask;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class AsyncChangeGlobalNotificationSettingsTask extends AsyncTask<String, Void, String[]> implements Callback {
    private final String deviceId;
    private final GlobalNotificationSetting globalSettings;
    private final HttpNotificationClient httpNotificationClient;
    private final JsonChangeGlobalNotificationSettingsBuilder jsonNotifyGlobalSettingsBuilder;
    private final ChangeGlobalNotificationSettingsCallback changeGlobalNotifySettingsCallback;

    public AsyncChangeGlobalNotificationSettingsTask(final String deviceId,
                                                     final GlobalNotificationSetting globalNotificationSetting,
                                                     final HttpNotificationClient httpNotificationClient,
                                                     final JsonChangeGlobalNotificationSettingsBuilder jsonNotifyGlobalSettingsBuilder,
                                                     final ChangeGlobalNotificationSettingsCallback changeGlobalNotifySettingsCallback) {
        this.deviceId = deviceId;
        this.globalSettings = globalNotificationSetting;
        this.httpNotificationClient = httpNotificationClient;
        this.jsonNotifyGlobalSettingsBuilder = jsonNotifyGlobalSettingsBuilder;
        this.changeGlobalNotifySettingsCallback = changeGlobalNotifySettingsCallback;
    }

    @Override
    protected String[] doInBackground(String... params) {
        // The body combines the device ID and settings given at construction; the execute
        // arguments only supply the request ID.
        String json = jsonNotifyGlobalSettingsBuilder.createJsonChangeGlobalNotifySettings(deviceId,
                globalSettings);
        // Without a request ID the task returns null and onPostExecute sends nothing.
        if (params.length > 0) {
            return new String[]{params[0], json};
        } else {
            return null;
        }
    }

    @Override
    protected void onPostExecute(String[] result) {
        try {
            // result[0] is the request ID and result[1] the JSON, matching the order
            // doInBackground builds.
            if (result != null && result.length == 2) {
                String jsonString = result[1];
                String idNotificationRequest = result[0];
                httpNotificationClient.sentNotificationToServer(jsonString,
                        idNotificationRequest, this);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // A transport failure reports false.
        changeGlobalNotifySettingsCallback.onChangeGlobalNotificationSettings(false);
    }

    @Override
    public void onResponse(Call call, Response response) {
        // Only the HTTP status decides the outcome here; true is reported for a successful status
        // whatever the body says.
        if (response.isSuccessful()) {
            changeGlobalNotifySettingsCallback.onChangeGlobalNotificationSettings(true);
        }
        // Closing frees the response's connection.
        response.close();
    }
}

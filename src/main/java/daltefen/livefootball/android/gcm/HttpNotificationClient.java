/*
 * Contract for posting a JSON body to a URL with an OkHttp callback.
 */
package daltefen.livefootball.android.gcm;

import okhttp3.Callback;

interface HttpNotificationClient {
    void sentNotificationToServer(String json, String url, Callback callback);
}

/*
 * Sends a notification payload as an asynchronous HTTP POST: the JSON text becomes the form body
 * data=<json>, which is gzip-compressed and sent with a Content-Encoding gzip header and a
 * user-agent carrying the app version. One OkHttpClient, built in the constructor with 45-second
 * connect and read timeouts, serves every call.
 */
package daltefen.livefootball.android.gcm;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

class OkHttpNotificationClient implements HttpNotificationClient {

    private final String versionOfApplication;

    private OkHttpClient client;


    OkHttpNotificationClient(String versionOfApplication) {

        // A null version is stored as empty, so the user-agent then ends right after the slash.
        if (versionOfApplication == null) {
            versionOfApplication = "";
        }

        this.versionOfApplication = versionOfApplication;

        client = new OkHttpClient.Builder()
                .connectTimeout(45, TimeUnit.SECONDS)
                .readTimeout(45, TimeUnit.SECONDS)
                .build();
    }

    @Override
    public void sentNotificationToServer(String json, String url, Callback responseCallback) {
        try {
            byte[] data = ("data=" + json).getBytes("UTF-8");

            ByteArrayOutputStream compressedBody = new ByteArrayOutputStream();
            GZIPOutputStream gzipOutStream = new GZIPOutputStream(compressedBody);
            gzipOutStream.write(data);
            // Closing finishes the gzip stream and writes its trailer; reading the buffer before
            // this would give an incomplete body.
            gzipOutStream.close();

            MediaType mediaType = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
            RequestBody body = RequestBody.create(mediaType, compressedBody.toByteArray());
            Request request = new Request.Builder()
                    .url(url)
                    .addHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8")
                    .addHeader("Content-Encoding", "gzip")
                    .addHeader("user-agent", "NotificationLibrary_AppVersion/" + versionOfApplication)
                    .post(body)
                    .build();
            // enqueue returns at once, and the response or failure is delivered to
            // responseCallback later.
            client.newCall(request).enqueue(responseCallback);

        } catch (Exception ex) {
            // Any exception before enqueue, such as an invalid url, is only printed, and
            // responseCallback is then never called.
            ex.printStackTrace();
        }
    }
}

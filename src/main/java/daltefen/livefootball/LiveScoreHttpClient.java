/*
 * Issues GET requests through its own OkHttp client: synchronously for a URL fixed at
 * construction, or asynchronously for any URL. Reply bodies are decrypted the same way as in
 * CacheHttpClient. The constructor formats the template with the zone offset once, and go reuses
 * that result. goAsync tags each request with the unformatted template, which stopTasks later
 * matches to cancel chosen calls. Each instance builds its own client, so stopTasks only reaches
 * calls made through that same instance.
 */
package daltefen.livefootball;

import android.support.annotation.Nullable;

import daltefen.livefootball.domain.utils.ZoneOffsetUtils;
import daltefen.livefootball.encryption.Encryption;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class LiveScoreHttpClient implements HttpClient{

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(45, TimeUnit.SECONDS)
            .readTimeout(45, TimeUnit.SECONDS)
            .build();

    private final String calledUrl;

    public LiveScoreHttpClient() {
        // With no URL set, go always returns an empty string.
        calledUrl = null;
    }

    public LiveScoreHttpClient(String url) {
        // The offset is captured at construction, so a later change of device time zone does not
        // affect go. A template that fails to format leaves calledUrl null.
        calledUrl = appendTimeZone(url);
    }

    @Nullable
    private String appendTimeZone(String url) {
        String completeOffset = getCompleteOffset();
        String completeUrl = null;
        try {
            completeUrl = String.format(url, completeOffset, completeOffset);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return completeUrl;
    }

    public String getCompleteOffset() {
        return ZoneOffsetUtils.getCompleteOffsetForZoneWithDefaultFormat(TimeZone.getDefault().getID());
    }

    @Override
    public String go() {
        if (calledUrl != null) {
            Response response = null;
            try {
                Request request = new Request.Builder()
                        .url(calledUrl)
                        .addHeader("user-agent", "LiveScore_Android_App/" + BuildConfig.VERSION_NAME)
                        .build();
                response = client.newCall(request).execute();
                ResponseBody body = response.body();
                byte[] bytes = body.bytes();
                body.close();

                // The status code is never checked, so any body the server returns is passed to
                // decryptResponse. Every exception, including a body shorter than 35 bytes, is
                // swallowed and the method falls through to return an empty string.
                return decryptResponse(bytes);
            } catch (Exception e) {
                if (response != null) {
                    response.close();
                }
            }
        }

        return "";
    }

    @Override
    public String decryptResponse(byte[] responseContent) {
        if (responseContent != null && responseContent.length > 0) {
            Encryption encryption = new Encryption();
            // This uses the same byte layout as CacheHttpClient: a 19-byte key fragment at indices
            // 16 to 34, with ciphertext from index 35 onward.
            byte[] subKey = Arrays.copyOfRange(responseContent, 16, 35);
            byte[] responseBytes = Arrays.copyOfRange(responseContent, 35, responseContent.length);
            return encryption.decrypt(responseBytes, encryption.getKey(subKey));
        }
        return "";
    }

    @Override
    public HttpClient createWithLastModified(String url) {
        // No stamp is carried over. The method just returns a new client, with its own OkHttp
        // client, for the given template.
        return new LiveScoreHttpClient(url);
    }

    public void goAsync(String stringUrl, okhttp3.Callback callback) {
        String url = appendTimeZone(stringUrl);
        // When formatting fails, nothing is enqueued and the callback is never invoked.
        if (url != null) {
            Request request = new Request.Builder()
                    .url(url)
                    .addHeader("user-agent", "LiveScore_Android_App/" + BuildConfig.VERSION_NAME)
                    .tag(stringUrl)
                    .build();
            client.newCall(request).enqueue(callback);
        }
    }

    public void stopTasks() {
        // Cancels every queued and running call of this instance's client. Enqueued calls that are
        // cancelled report failure to their callbacks.
        client.dispatcher().cancelAll();
    }

    public void stopTasks(String... tags) {
        if (client == null || client.dispatcher() == null || tags == null) {
            return;
        }
        // Queued and running calls are copied into one list before the walk, so cancelling does
        // not change the collection being iterated.
        List<Call> calls = new ArrayList<>(client.dispatcher().queuedCalls());
        calls.addAll(client.dispatcher().runningCalls());
        int callsSize = calls.size();
        int tagsSize = tags.length;
        for (int i = 0; i < callsSize; i++) {
            Call call = calls.get(i);
            Request request = call.request();
            if (request != null) {
                for (int j = 0; j < tagsSize; j++) {
                    // Breaking after the first matching tag means each call is cancelled at most
                    // once, however many tags match.
                    if (request.tag().equals(tags[j])) {
                        call.cancel();
                        break;
                    }
                }
            }
        }
    }

    @Override
    public LivescoreHttpResponse goWithCache() {
        // Conditional requests are not supported here. The method returns null, so callers must
        // check the result before using it.
        return null;
    }
}

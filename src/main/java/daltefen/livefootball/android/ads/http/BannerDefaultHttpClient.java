/*
 * OkHttp-based BannerHttpClient that issues GET requests tagged with their URL and cancels them by
 * that tag. Each download stores the URL, and optionally the timeout, in fields. It then enqueues
 * the call on a client derived from the shared one with that timeout. Results reach the caller
 * only through the given Callback.
 */
package daltefen.livefootball.android.ads.http;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class BannerDefaultHttpClient implements BannerHttpClient {
    public static final String OK_DOWNLOADED = "Ok";
    public static final String ERROR_DOWNLOADED = "Error";

    /**
     * Declared before client so its value of 45 is set when client's initializer reads it. The
     * two-argument download reuses the last value set: after a call with 10, the next call without
     * a timeout also uses 10 seconds.
     */
    private int bannerRequestTimeOut = 45;
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(bannerRequestTimeOut, TimeUnit.SECONDS)
            .readTimeout(bannerRequestTimeOut, TimeUnit.SECONDS)
            .build();
    private String calledUrl = "";

    private void downloadData(Callback callback) {
        // An unparseable URL enqueues nothing, so the callback is never called.
        HttpUrl url = HttpUrl.parse(this.calledUrl);
        if (url != null) {
            // the url doubles as the request tag so cancelTask can find the call
            Request request = new Request.Builder()
                    .url(url)
                    .tag(this.calledUrl)
                    .get()
                    .build();
            // newBuilder shares the base client's dispatcher, so calls made here still appear in
            // the lists that cancelTask reads from client.
            OkHttpClient callClient = client.newBuilder()
                    .connectTimeout(this.bannerRequestTimeOut, TimeUnit.SECONDS)
                    .readTimeout(this.bannerRequestTimeOut, TimeUnit.SECONDS)
                    .build();
            callClient.newCall(request).enqueue(callback);
        }
    }

    @Override
    public void downloadData(String calledUrl, Callback callback) {
        this.calledUrl = calledUrl;
        downloadData(callback);
    }

    @Override
    public void downloadData(String calledUrl, int bannerRequestTimeOut, Callback callback) {
        this.calledUrl = calledUrl;
        this.bannerRequestTimeOut = bannerRequestTimeOut;
        downloadData(callback);
    }

    @Override
    public void cancelTask(String tag) {
        // Both queued and running calls are checked, so a call is cancelled whether or not it has
        // started.
        List<Call> queuedCalls = this.client.dispatcher().queuedCalls();
        List<Call> runningCalls = this.client.dispatcher().runningCalls();
        cancel(tag, queuedCalls);
        cancel(tag, runningCalls);
    }

    private void cancel(String tag, List<Call> calls) {
        for (int index = 0, size = calls.size(); index < size; index++) {
            Call current = calls.get(index);
            Request request = current.request();
            if (request != null && request.tag() != null) {
                if (request.tag().equals(tag)) {
                    current.cancel();
                }
            }
        }
    }
}

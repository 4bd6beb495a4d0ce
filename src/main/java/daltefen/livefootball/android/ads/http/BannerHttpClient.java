package daltefen.livefootball.android.ads.http;

import okhttp3.Callback;

/**
 * Contract for fetching a URL asynchronously into an OkHttp Callback, optionally with a timeout,
 * and cancelling calls by tag.
 */
public interface BannerHttpClient {
    void downloadData(String calledUrl, Callback callback);
    void downloadData(String calledUrl, int bannerRequestTimeOut, Callback callback);
    void cancelTask(String tag);
}

/*
 * Downloads raw ad content from a URL and hands it to a listener as an HttpObject. download first
 * cancels the call started by the previous download. It then builds a task that asks the
 * BannerHttpClient to fetch the URL with the given timeout, and the task itself serves as the
 * OkHttp callback. The task holds the listener and client only weakly, so a listener that has been
 * collected gets no result. Success yields status OK_DOWNLOADED with the body text; a failure,
 * cancellation or unsuccessful response yields ERROR_DOWNLOADED with empty content.
 */
package daltefen.livefootball.android.ads.http;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class AsyncAdsContentDownloader {
    private final AdsContentHttpDownloaderListener adsContentHttpDownloaderListener;
    private final BannerHttpClient bannerHttpClient;
    /**
     * The most recent task; clearTasks uses it to cancel that task's call.
     */
    private AsyncAdsContentDownloaderTask task;

    public AsyncAdsContentDownloader(AdsContentHttpDownloaderListener adsContentHttpDownloaderListener
            , BannerHttpClient bannerHttpClient) {
        this.adsContentHttpDownloaderListener = adsContentHttpDownloaderListener;
        this.bannerHttpClient = bannerHttpClient;
    }

    /**
     * Cancellation runs before the new call is enqueued, so a repeat download of the same URL
     * cancels the earlier call but not the new one.
     */
    public void download(String calledUrl, int bannerRequestTimeOut) {
        clearTasks();
        this.task = new AsyncAdsContentDownloaderTask(this.adsContentHttpDownloaderListener
                , this.bannerHttpClient
                , bannerRequestTimeOut
                , calledUrl);
        // Despite the name, this runs on the caller's thread; with BannerDefaultHttpClient it only
        // enqueues the call, and the result arrives later on an OkHttp thread.
        this.task.doInBackground();
    }

    /**
     * Calls are tagged with their URL, so this cancels any pending call for that URL on the
     * client. The task reference is kept, so calling this again repeats the cancel.
     */
    public void clearTasks() {
        if (this.task != null) {
            this.task.cancel();
        }
    }

    private static final class AsyncAdsContentDownloaderTask implements Callback {
        private final WeakReference<AdsContentHttpDownloaderListener> listenerWeakReference;
        private final WeakReference<BannerHttpClient> clientWeakReference;
        private final int bannerRequestTimeOut;
        private final String url;

        AsyncAdsContentDownloaderTask(
                AdsContentHttpDownloaderListener listener,
                BannerHttpClient client,
                int bannerRequestTimeOut,
                String url) {
            this.listenerWeakReference = new WeakReference<>(listener);
            this.clientWeakReference = new WeakReference<>(client);
            this.bannerRequestTimeOut = bannerRequestTimeOut;
            this.url = url;
        }

        public void doInBackground() {
            BannerHttpClient httpClient = this.clientWeakReference.get();
            if (httpClient != null) {
                httpClient.downloadData(this.url, this.bannerRequestTimeOut, this);
            }
        }

        public void cancel() {
            BannerHttpClient httpClient = this.clientWeakReference.get();
            if (httpClient != null) {
                httpClient.cancelTask(this.url);
            }
        }

        /**
         * OkHttp also reports a cancelled call here, so a call cancelled by clearTasks still gives
         * a live listener an Error result.
         */
        @Override
        public void onFailure(Call call, IOException e) {
            AdsContentHttpDownloaderListener listener = this.listenerWeakReference.get();
            if (listener != null) {
                listener.downloadAdsContent(new HttpObject("", "UTF-8", "text/plain", BannerDefaultHttpClient.ERROR_DOWNLOADED));
            }
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            AdsContentHttpDownloaderListener listener = this.listenerWeakReference.get();
            ResponseBody responseBody = response.body();
            // A non-success status or missing body is reported as "Error".
            if (listener != null && response.isSuccessful() && responseBody != null) {
                // The mime type is built from type and subtype only, dropping parameters: a
                // Content-Type of application/json; charset=utf-8 gives application/json, and no
                // Content-Type gives a lone slash.
                String type = "";
                String subtype = "";
                MediaType mediaType = responseBody.contentType();
                if (mediaType != null) {
                    type = mediaType.type() == null ? "" : mediaType.type();
                    subtype = mediaType.subtype() == null ? "" : mediaType.subtype();
                }
                // Reads the whole body; OkHttp decodes it with the charset from Content-Type or
                // else UTF-8, while the HttpObject always reports UTF-8.
                String responseData = responseBody.string();
                if (responseData != null) {
                    listener.downloadAdsContent(
                            new HttpObject(responseData,
                                    "UTF-8",
                                    type + "/" + subtype,
                                    BannerDefaultHttpClient.OK_DOWNLOADED)
                    );
                } else {
                    listener.downloadAdsContent(new HttpObject("", "UTF-8", "text/plain", BannerDefaultHttpClient.ERROR_DOWNLOADED));
                }
            } else if (listener != null) {
                listener.downloadAdsContent(new HttpObject("", "UTF-8", "text/plain", BannerDefaultHttpClient.ERROR_DOWNLOADED));
            }
            // Releases the connection on every path that gets this far, whether the body was read
            // or skipped.
            response.close();
        }
    }
}

/*
 * Fetches the banner configuration document from a fixed URL and delivers it to a listener as an
 * AdsConfiguration. download creates a task that calls the BannerHttpClient without a timeout and
 * acts as its OkHttp callback. On a successful response, the same body text goes to the AdsParser
 * four times: for banners, settings, notify versions and odds banners. A network failure, an
 * unsuccessful status or any exception while reading or parsing all give the listener a fixed
 * fallback configuration with empty lists.
 */
package daltefen.livefootball.android.ads.http;

import daltefen.livefootball.android.ads.model.AdsConfiguration;
import daltefen.livefootball.android.ads.model.Banner;
import daltefen.livefootball.android.ads.model.BannerSettings;
import daltefen.livefootball.android.ads.model.Version;
import daltefen.livefootball.android.ads.parser.AdsParser;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class AsyncBannerHttpDownloader {
    private final BannerHttpDownloaderListener bannerHttpDownloaderListener;
    private final AdsParser adsParser;
    private final BannerHttpClient bannerHttpClient;
    private final String url;

    public AsyncBannerHttpDownloader(BannerHttpDownloaderListener bannerHttpDownloaderListener, AdsParser adsParser, BannerHttpClient bannerHttpClient, String url) {
        this.bannerHttpDownloaderListener = bannerHttpDownloaderListener;
        this.adsParser = adsParser;
        this.bannerHttpClient = bannerHttpClient;
        this.url = url;
    }

    /**
     * Each call creates a fresh task and a new request; no earlier request is cancelled.
     */
    public void download() {
        BannerDownloaderTask bannerDownloaderTask = new BannerDownloaderTask(this.adsParser,
                this.bannerHttpClient,
                this.url,
                this.bannerHttpDownloaderListener);
        bannerDownloaderTask.doInBackground();
    }

    /**
     * Everything is held through weak references, so a pending call does not keep the parser,
     * client or listener alive; if the parser or listener has been cleared, the result is dropped
     * silently.
     */
    private static final class BannerDownloaderTask implements Callback {
        private final WeakReference<AdsParser> weakParser;
        private final WeakReference<BannerHttpClient> weakBannerHttpClient;
        private final WeakReference<String> weakUrl;
        private final WeakReference<BannerHttpDownloaderListener> weakListener;

        BannerDownloaderTask(AdsParser parser, BannerHttpClient bannerHttpClient, String url, BannerHttpDownloaderListener bannerHttpDownloaderListener) {
            this.weakParser = new WeakReference<>(parser);
            this.weakBannerHttpClient = new WeakReference<>(bannerHttpClient);
            this.weakUrl = new WeakReference<>(url);
            this.weakListener = new WeakReference<>(bannerHttpDownloaderListener);
        }

        public void doInBackground() {
            BannerHttpClient httpClient = this.weakBannerHttpClient.get();
            String url = this.weakUrl.get();
            if (httpClient != null && url != null) {
                // The two-argument overload makes the client use whatever timeout it currently
                // holds.
                httpClient.downloadData(url, this);
            }
        }

        @Override
        public void onFailure(Call call, IOException e) {
            returnDisableBannersConfiguration();
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            try {
                AdsParser adsParser = this.weakParser.get();
                BannerHttpDownloaderListener listener = this.weakListener.get();
                // An unsuccessful status sends the disabled configuration, like a network
                // failure.
                if (adsParser != null && listener != null && response.isSuccessful()) {
                    // The body is read once and the string is reused for all four parser calls,
                    // since an OkHttp body can be consumed only once.
                    String bodyString = response.body().string();
                    List<Banner> banners = adsParser.getBanners(bodyString);
                    BannerSettings bannerSettings = adsParser.getSettings(bodyString);
                    Version[] notifyVersions = adsParser.getNotifyVersions(bodyString);
                    List<Banner> oddsBanners = adsParser.getOddsBanners(bodyString);
                    listener.downloadBannersWithSettings(
                            new AdsConfiguration(banners,
                                    bannerSettings,
                                    notifyVersions,
                                    oddsBanners));
                } else if (!response.isSuccessful()) {
                    response.close();
                    returnDisableBannersConfiguration();
                    return;
                }
                // A successful response whose parser or listener has been cleared ends here with
                // nothing delivered.
                response.close();
            } catch (Exception ex) {
                // Any exception from reading, parsing or the listener's own call lands here; the
                // listener, if still present, then receives the fallback configuration.
                ex.printStackTrace();
                response.close();
                returnDisableBannersConfiguration();
            }
        }

        /**
         * Empty banner and odds lists, no notify versions and BannerSettings(false, 60, 60);
         * nothing is sent when the listener has been collected.
         */
        private void returnDisableBannersConfiguration() {
            BannerHttpDownloaderListener listener = this.weakListener.get();
            if (listener != null) {
                listener.downloadBannersWithSettings(
                        new AdsConfiguration(new ArrayList<Banner>(),
                                new BannerSettings(false, 60, 60),
                                new Version[0],
                                new ArrayList<Banner>()));
            }
        }
    }
}

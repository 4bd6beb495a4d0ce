package daltefen.livefootball.android.ads.http;

import daltefen.livefootball.android.ads.model.AdsConfiguration;

/**
 * Receives the AdsConfiguration from AsyncBannerHttpDownloader, including its fallback
 * configuration after a failure.
 */
public interface BannerHttpDownloaderListener {
    void downloadBannersWithSettings(AdsConfiguration adsConfiguration);
}

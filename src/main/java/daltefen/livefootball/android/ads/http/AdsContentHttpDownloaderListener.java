package daltefen.livefootball.android.ads.http;

/**
 * Receives each ad content download result, successful or not, as an HttpObject.
 */
public interface AdsContentHttpDownloaderListener {
    void downloadAdsContent(HttpObject content);
}

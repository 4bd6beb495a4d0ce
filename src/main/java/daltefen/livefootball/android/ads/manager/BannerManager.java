/*
 * Keeps one shared banner coordinator for the app's screens, with the steps getInstance, init with
 * a configuration, register with an activity, then resume and pause, and finally unregister. init
 * creates a BannerSwitcher that reports through BannerDelegateListener, and bannerReady stores the
 * chosen banner and downloads its portrait or landscape URL. AdsListener posts each result to the
 * main thread through the handler made by register. There, odds banners go to the BannerListener
 * for odds, which setOdds later fills in and renders, and other banners go straight to
 * BannerViewLoader. Every inner listener holds the manager weakly and checks the registered
 * listener and activity before it acts, so callbacks after unregister do nothing. Flurry native
 * ads follow a separate path through fillFlurryBannerContent and FlurryListener.
 */
package daltefen.livefootball.android.ads.manager;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import daltefen.livefootball.android.ads.configuration.BannerManagerConfiguration;
import daltefen.livefootball.android.ads.http.AdsContentHttpDownloaderListener;
import daltefen.livefootball.android.ads.http.AsyncAdsContentDownloader;
import daltefen.livefootball.android.ads.http.BannerDefaultHttpClient;
import daltefen.livefootball.android.ads.http.BannerHttpClient;
import daltefen.livefootball.android.ads.http.HttpObject;
import daltefen.livefootball.android.ads.model.Banner;
import daltefen.livefootball.android.ads.model.BannerType;
import daltefen.livefootball.android.ads.model.BasicOdds;
import daltefen.livefootball.android.ads.model.EmptyBanner;
import daltefen.livefootball.android.ads.model.Odds;
import daltefen.livefootball.android.ads.model.Sport;
import daltefen.livefootball.android.ads.model.Version;
import daltefen.livefootball.android.ads.parser.version.VersionManager;
import daltefen.livefootball.android.ads.parser.version.VersionManagerListener;
import daltefen.livefootball.android.ads.views.BannerViewLoadListener;
import daltefen.livefootball.android.ads.views.BannerViewLoader;
import daltefen.livefootball.android.ads.views.FlurryView;
import daltefen.livefootball.android.tracker.Tracker;

import com.flurry.android.ads.FlurryAdErrorType;
import com.flurry.android.ads.FlurryAdNative;
import com.flurry.android.ads.FlurryAdNativeListener;

import java.io.File;
import java.lang.ref.WeakReference;

public class BannerManager {

    /**
     * Set by register and cleared by unregister; each callback checks it for null before use.
     */
    private BannerListener listener;
    /**
     * Null until the first init, and later inits only hand it the new configuration; while it is
     * null, resume reports through the status listener and the odds getters return EmptyBanner.
     */
    private BannerSwitcher bannerSwitcher;
    /**
     * The banner last chosen by the switcher, read when its download arrives, in setOdds, in
     * showAlternativeOddsBanner and in Flurry click tracking.
     */
    private Banner banner;
    /**
     * Made once in the constructor with the http client of that moment, so assigning
     * bannerHttpClient later does not change it.
     */
    private AsyncAdsContentDownloader asyncAdsContentDownloader;
    /**
     * Replaced on each showAlternativeOddsBanner call that has a URL.
     */
    private AsyncAdsContentDownloader alternativeAdsContentDownloader;
    private BannerViewLoader bannerViewLoader;
    private static BannerManager bannerManager;
    private BannerManagerConfiguration configuration;
    /**
     * Passed to every download; init overwrites the default 45 with the configured value.
     */
    private int bannerRequestTimeOut = 45;
    public BannerHttpClient bannerHttpClient;
    private Activity activity;
    /**
     * Bound to the activity's main looper by register; runInUIThread posts through it and drops
     * work while it is null.
     */
    private Handler handler;
    /**
     * Both setters replace null with a single UNKNOWN entry.
     */
    private Sport[] sports;
    private boolean canGetBannerDetailOnly = false;
    /**
     * Weak, so the native ad can be collected; fillFlurryBannerContent builds a new one when get
     * returns null.
     */
    private WeakReference<FlurryAdNative> weakFlurryNative;

    private BannerManagerStatusListener bannerManagerStatusListener;


    /**
     * Private so the only instance comes from getInstance; no switcher exists until init.
     */
    private BannerManager() {
        bannerViewLoader = new BannerViewLoader();
        bannerHttpClient = new BannerDefaultHttpClient();
        asyncAdsContentDownloader = new AsyncAdsContentDownloader(new AdsListener(this), bannerHttpClient);
        sports = new Sport[]{Sport.UNKNOWN};
    }


    public void setCanGetDetailBanners(boolean canGetBannerDetailOnly) {
        this.canGetBannerDetailOnly = canGetBannerDetailOnly;
    }

    /**
     * Reuses the native ad while it is still reachable. A reused ad keeps the listener, and so the
     * FlurryView, it was created with, and only a newly built ad is bound to the view passed here.
     */
    public void fillFlurryBannerContent(FlurryView flurryView) {
        if (flurryView != null) {
            FlurryAdNative flurryNativeAd = null;
            if (weakFlurryNative != null) {
                flurryNativeAd = weakFlurryNative.get();
                if (flurryNativeAd == null) {

                    // The ad was collected, so build a new one for the "Stream" ad space with the
                    // registered activity.
                    flurryNativeAd = new FlurryAdNative(activity, "Stream");
                    flurryNativeAd.setListener(new FlurryListener(flurryView, this));
                    weakFlurryNative = new WeakReference<FlurryAdNative>(flurryNativeAd);
                }
            } else {

                flurryNativeAd = new FlurryAdNative(activity, "Stream");
                flurryNativeAd.setListener(new FlurryListener(flurryView, this));
                weakFlurryNative = new WeakReference<FlurryAdNative>(flurryNativeAd);
            }
            // Fetches on every call, including on a reused ad; the result arrives in
            // FlurryListener.onFetched or onError.
            flurryNativeAd.fetchAd();
        }
    }

    /**
     * Destroys the ad and drops the reference, like unregister, so the next fill creates a new one.
     */
    public void clearFlurryBannerContent() {
        if (weakFlurryNative != null) {
            FlurryAdNative flurryNativeAd = weakFlurryNative.get();
            if (flurryNativeAd != null) {
                flurryNativeAd.destroy();
            }
            weakFlurryNative = null;
        }
    }


    /**
     * Lazily builds the single instance; the method is synchronized, so concurrent first calls
     * still share one object.
     */
    public static synchronized BannerManager getInstance() {
        if (bannerManager == null) {
            synchronized (BannerManager.class) {
                if (bannerManager == null) {
                    bannerManager = new BannerManager();
                }
            }
        }
        return bannerManager;
    }

    /**
     * May be called repeatedly: the switcher is built only once, while the configuration and
     * timeout are replaced on every call. A null configuration throws.
     */
    public void init(BannerManagerConfiguration configuration) {
        if (configuration != null) {

            if (bannerHttpClient == null) {
                bannerHttpClient = new BannerDefaultHttpClient();
            }
            this.configuration = configuration;
            if (bannerSwitcher == null) {
                bannerSwitcher = new BannerSwitcher(new BannerDelegateListener(this), this.configuration, bannerHttpClient);
            } else {
                bannerSwitcher.setConfiguration(this.configuration);
            }
            bannerRequestTimeOut = this.configuration.bannerRequestTimeOut;
        } else {
            throw new RuntimeException("configuration is null");
        }
    }

    /**
     * The main downloader's tasks are cleared before the switcher resumes.
     */
    public void resume() {
        if (asyncAdsContentDownloader != null) {
            asyncAdsContentDownloader.clearTasks();
        }

        // Without init there is no switcher, so the status listener hears bannerManagerIsNotSetUp
        // instead.
        if (bannerSwitcher != null)
            bannerSwitcher.resume();
        else if (bannerManagerStatusListener != null)
            bannerManagerStatusListener.bannerManagerIsNotSetUp();
    }

    public void pause() {
        if (bannerSwitcher != null) {
            bannerSwitcher.pause();
        }
    }

    /**
     * Replaces any previous registration and resets sports to UNKNOWN; activity must not be null
     * because its main looper builds the handler.
     */
    public void register(BannerListener listener, Activity activity, boolean canGetDetailOnlyBanners, BannerManagerStatusListener bannerManagerStatusListener) {
        this.listener = listener;
        this.activity = activity;
        this.bannerManagerStatusListener = bannerManagerStatusListener;
        this.canGetBannerDetailOnly = canGetDetailOnlyBanners;
        this.sports = new Sport[]{Sport.UNKNOWN};
        handler = new Handler(activity.getMainLooper());
    }

    /**
     * A null array becomes a single UNKNOWN entry, while an explicit empty array is stored as
     * given.
     */
    public void register(BannerListener listener, Activity activity, boolean canGetDetailOnlyBanners, BannerManagerStatusListener bannerManagerStatusListener, Sport... sports) {
        this.listener = listener;
        this.activity = activity;
        this.bannerManagerStatusListener = bannerManagerStatusListener;
        this.canGetBannerDetailOnly = canGetDetailOnlyBanners;
        this.sports = (sports == null) ? new Sport[]{Sport.UNKNOWN} : sports;
        handler = new Handler(activity.getMainLooper());
    }

    /**
     * Clears the listeners so later callbacks become no-ops, and releases the activity, the handler
     * and its pending runnables until the next register. The native
     * ad is destroyed and forgotten, so the next fill creates a new one.
     */
    public void unregister() {
        listener = null;
        this.bannerManagerStatusListener = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
        activity = null;

        if (weakFlurryNative != null) {
            FlurryAdNative flurryNativeAd = weakFlurryNative.get();
            if (flurryNativeAd != null) {
                flurryNativeAd.destroy();
            }
            weakFlurryNative = null;
        }
    }


    /**
     * Only drops the switcher; the next init builds a fresh one.
     */
    public void destroySwitcherForTesting() {
        bannerSwitcher = null;
    }

    /**
     * Acts only when the current banner is of type ODDS and an activity is registered; anything
     * else is ignored.
     */
    public void setOdds(Odds odds, HttpObject httpObject) {

        if (odds != null && odds instanceof BasicOdds) {
            // type 9: odds banner
            if (banner != null && banner.getType() == BannerType.ODDS && activity != null) {
                BasicOdds basicOdds = (BasicOdds) odds;
                String newContent = httpObject.content;
                String oddsHome = String.valueOf(basicOdds.getHomeWin());
                String oddsGuest = String.valueOf(basicOdds.getAwayWin());
                String oddsDraw = String.valueOf(basicOdds.getDraw());
                // String.replace swaps every occurrence, so with home 1.5, away 4.0 and draw 3.2
                // the template "[1] [X] [2]" becomes "1.5 3.2 4.0".
                newContent = newContent.replace("[1]", oddsHome);
                newContent = newContent.replace("[2]", oddsGuest);
                newContent = newContent.replace("[X]", oddsDraw);
                // Only the content changes; charset, MIME type and status come from the given
                // object.
                HttpObject oddsBanner = new HttpObject(newContent, httpObject.charset, httpObject.mimeType, httpObject.status);
                int currentOrientation = activity.getResources().getConfiguration().orientation;
                bannerViewLoader.createBannerView(banner, activity, currentOrientation, new BannerViewListener(this), configuration.idUnit, oddsBanner, configuration.dfpIdUnit);
            }
        }
    }

    /**
     * Builds the alternative of the current ODDS banner and downloads the URL for the present
     * orientation; a null or empty URL does nothing. The result is rendered by
     * AlternativeAdsListener.
     */
    public void showAlternativeOddsBanner() {
        if (banner != null && banner.getType() == BannerType.ODDS && activity != null) {
            Banner alternativeBanner = banner.createAlternativeBanner();
            int currentOrientation = activity.getResources().getConfiguration().orientation;
            if (bannerViewLoader.isPortrait(currentOrientation)) {
                String url = alternativeBanner.getPortraitUrl();
                if (!TextUtils.isEmpty(url)) {
                    alternativeAdsContentDownloader = new AsyncAdsContentDownloader(new AlternativeAdsListener(this, alternativeBanner), bannerHttpClient);
                    alternativeAdsContentDownloader.download(url, bannerRequestTimeOut);
                }
            } else {
                String url = alternativeBanner.getLandscapeUrl();
                if (!TextUtils.isEmpty(url)) {
                    alternativeAdsContentDownloader = new AsyncAdsContentDownloader(new AlternativeAdsListener(this, alternativeBanner), bannerHttpClient);
                    alternativeAdsContentDownloader.download(url, bannerRequestTimeOut);
                }
            }
        }
    }


    /**
     * Before init this returns a new EmptyBanner rather than null.
     */
    public Banner getOddsBannerForCurrentBookmaker() {
        if (bannerSwitcher != null) {
            return bannerSwitcher.getOddsBannerForCurrentBookmaker();
        } else {
            return new EmptyBanner();
        }

    }

    public Banner getRandomOddsBanner() {
        if (bannerSwitcher != null) {
            return bannerSwitcher.getRandomOddsBanner();
        } else {
            return new EmptyBanner();
        }
    }

    /**
     * Sends the downloaded odds template and the banner's advertiser id to the listener; nothing
     * happens without one.
     */
    private void askForOdds(HttpObject httpObject, int advertiserId) {
        if (listener != null) {
            listener.getOdds(httpObject, advertiserId);
        }
    }

    public void setSport(Sport... newSports) {
        sports = newSports == null ? new Sport[]{Sport.UNKNOWN} : newSports;
    }

    /**
     * Does nothing before init.
     */
    public void changeOrientation() {
        if (bannerSwitcher != null) {
            bannerSwitcher.notifyOrientationChanged();
        }
    }

    public boolean getCanGetDetailBannersOnly() {
        return canGetBannerDetailOnly;
    }

    public Sport[] getActualSports() {
        return sports == null ? new Sport[]{Sport.UNKNOWN} : sports;
    }

    /**
     * Work is dropped when no handler exists, before register or after unregister, and unregister
     * also removes runnables already queued.
     */
    private void runInUIThread(Runnable runnable) {
        if (handler != null) {
            handler.post(runnable);
        }
    }


    /**
     * Takes the switcher's banner events and the version callbacks; the weak reference keeps the
     * switcher from holding the manager.
     */
    private static class BannerDelegateListener implements BannerDelegate, VersionManagerListener {

        private final WeakReference<BannerManager> bannerManagerWeak;

        BannerDelegateListener(BannerManager bannerManager) {
            bannerManagerWeak = new WeakReference<>(bannerManager);
        }

        @Override
        public void bannerReady(Banner banner) {
            BannerManager bannerManager = bannerManagerWeak.get();
            if (bannerManager != null) {
                // Stored even when nothing is registered, so setOdds and click tracking see the
                // newest banner.
                bannerManager.banner = banner;
                // Downloads only while a listener and activity are registered.
                if (bannerManager.listener != null && bannerManager.activity != null) {
                    int currentOrientation = bannerManager.activity.getResources().getConfiguration().orientation;
                    if (bannerManager.bannerViewLoader.isPortrait(currentOrientation)) {
                        bannerManager.asyncAdsContentDownloader.download(bannerManager.banner.getPortraitUrl(), bannerManager.bannerRequestTimeOut);
                    } else {
                        bannerManager.asyncAdsContentDownloader.download(bannerManager.banner.getLandscapeUrl(), bannerManager.bannerRequestTimeOut);
                    }
                }
            }
        }

        @Override
        public void bannerHide() {
            BannerManager bannerManager = bannerManagerWeak.get();
            if (bannerManager != null && bannerManager.listener != null) {
                bannerManager.listener.hideBanner();
            }
        }

        @Override
        public void bannerTimeWindowFrameEnd() {
            BannerManager bannerManager = bannerManagerWeak.get();
            if (bannerManager != null && bannerManager.bannerViewLoader != null) {
                bannerManager.bannerViewLoader.clearFlurryCache();
                bannerManager.bannerViewLoader.clearWebView();
            }
        }

        @Override
        public void showVersions(Version[] versions) {
            BannerManager bannerManager = bannerManagerWeak.get();
            // Requires a registered listener and activity with a cache directory; versions are
            // kept in the file "versions" there.
            if (bannerManager != null && versions != null && bannerManager.listener != null && bannerManager.activity != null && bannerManager.activity.getCacheDir() != null) {
                File cacheFile = new File(bannerManager.activity.getCacheDir(), "versions");
                // Without a configuration the app version is passed as an empty string.
                String appVersion = bannerManager.configuration == null ? "" : bannerManager.configuration.version;
                if (cacheFile.exists()) {
                    VersionManager versionManager = new VersionManager();
                    versionManager.setListener(this);
                    versionManager.setCurrentAppVersion(appVersion);
                    versionManager.storeAndSendNewVersions(versions, cacheFile);
                } else {
                    try {
                        // If createNewFile returns false nothing is stored, and any exception is
                        // only logged.
                        if (cacheFile.createNewFile()) {
                            VersionManager versionManager = new VersionManager();
                            versionManager.setListener(this);
                            versionManager.setCurrentAppVersion(appVersion);
                            versionManager.storeAndSendNewVersions(versions, cacheFile);
                        }
                    } catch (Exception e) {
                        Log.d("BannerManager", e.toString());
                    }
                }
            }
        }

        @Override
        public void newVersionsToShow(Version[] versions) {
            BannerManager bannerManager = bannerManagerWeak.get();
            if (bannerManager != null && bannerManager.listener != null && versions != null) {
                for (Version version : versions) {
                    bannerManager.listener.showVersion(version);
                }
            }
        }

    }

    private static class BannerViewListener implements BannerViewLoadListener {

        private final WeakReference<BannerManager> bannerManagerWeak;

        BannerViewListener(BannerManager bannerManager) {
            bannerManagerWeak = new WeakReference<>(bannerManager);
        }

        @Override
        public void bannerLoaded(View view) {
            BannerManager bannerManager = bannerManagerWeak.get();
            if (bannerManager != null) {
                if (bannerManager.bannerSwitcher != null) {
                    bannerManager.bannerSwitcher.trackBannerView();
                }
                if (bannerManager.listener != null) {
                    bannerManager.listener.showBanner(view);
                }
            }
        }

        @Override
        public void onClickView(String url, boolean isExternal, boolean trackClick) {
            BannerManager bannerManager = bannerManagerWeak.get();
            if (bannerManager != null) {
                if (trackClick && bannerManager.bannerSwitcher != null) {
                    bannerManager.bannerSwitcher.onClickBanner();
                }

                if (url != null && bannerManager.listener != null) {
                    bannerManager.listener.onClickBanner(url, isExternal);
                }
                if (bannerManager.listener != null) {
                    bannerManager.listener.hideBanner();
                }
            }
        }
    }


    /**
     * Receives the main downloader's result and works on it on the main thread.
     */
    private static class AdsListener implements AdsContentHttpDownloaderListener {

        private final WeakReference<BannerManager> bannerManagerWeak;

        public AdsListener(BannerManager bannerManager) {
            bannerManagerWeak = new WeakReference<>(bannerManager);
        }

        @Override
        public void downloadAdsContent(final HttpObject httpObject) {

            final BannerManager bannerManager = bannerManagerWeak.get();
            if (bannerManager != null) {
                bannerManager.runInUIThread(new Runnable() {
                    @Override
                    public void run() {

                        // Read when the runnable runs, not when the download ended, so a later
                        // bannerReady may have replaced it.
                        Banner banner = bannerManager.banner;

                        // Downloaded, non-empty content: ODDS banners wait for odds through
                        // askForOdds, and every other type is rendered at once.
                        if (httpObject.status.equals(BannerDefaultHttpClient.OK_DOWNLOADED) && httpObject.content.length() > 0) {
                            if (banner.getType() == BannerType.ODDS) {
                                bannerManager.askForOdds(httpObject, banner.getAdvertiserId());
                            } else {
                                int currentOrientation = bannerManager.activity.getResources().getConfiguration().orientation;
                                bannerManager.bannerViewLoader.createBannerView(banner, bannerManager.activity, currentOrientation, new BannerViewListener(bannerManager), bannerManager.configuration.idUnit, httpObject, bannerManager.configuration.dfpIdUnit);
                            }
                        } else if (httpObject.status.equals(BannerDefaultHttpClient.OK_DOWNLOADED) && httpObject.content.length() == 0 && banner != null
                                && (banner.getType() == BannerType.FLURRY
                                || banner.getType() == BannerType.ADMOB
                                || banner.getType() == BannerType.ADMOB_GAME
                                || banner.getType() == BannerType.ADMOB_DFP
                                || banner.getType() == BannerType.FYBER_HEYZAP)) {
                            // these banner types are rendered even without downloaded content
                            int currentOrientation = bannerManager.activity.getResources().getConfiguration().orientation;
                            bannerManager.bannerViewLoader.createBannerView(banner, bannerManager.activity, currentOrientation, new BannerViewListener(bannerManager), bannerManager.configuration.idUnit, httpObject, bannerManager.configuration.dfpIdUnit);
                        }
                    }
                });
            }
        }

    }

    /**
     * Holds the manager weakly and the alternative banner strongly; the result is dropped if the
     * manager has been collected.
     */
    private static class AlternativeAdsListener implements AdsContentHttpDownloaderListener {

        private final WeakReference<Banner> alternativeBannerWeak;
        private final WeakReference<BannerManager> bannerManagerWeak;
        /**
         * Because this strong field keeps the banner reachable, alternativeBannerWeak.get does not
         * return null while the listener exists.
         */
        private final Banner alternativeBanner;

        private AlternativeAdsListener(BannerManager bannerManager, Banner banner) {
            alternativeBanner = banner;
            alternativeBannerWeak = new WeakReference<>(banner);
            bannerManagerWeak = new WeakReference<>(bannerManager);
        }

        @Override
        public void downloadAdsContent(final HttpObject httpObject) {
            BannerManager bannerManager = bannerManagerWeak.get();
            Banner banner = alternativeBannerWeak.get();
            if (bannerManager != null && banner != null) {
                final Banner alternativeBanner = banner;
                final BannerManager manager = bannerManager;
                bannerManager.runInUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // Renders unless the status is ERROR_DOWNLOADED or the content is empty.
                        // Unlike the main listener, this does not require OK_DOWNLOADED.
                        if (!httpObject.status.equals(BannerDefaultHttpClient.ERROR_DOWNLOADED) && httpObject.content.length() != 0) {
                            int currentOrientation = manager.activity.getResources().getConfiguration().orientation;
                            manager.bannerViewLoader.createBannerView(alternativeBanner, manager.activity, currentOrientation, new BannerViewListener(manager), manager.configuration.idUnit, httpObject, manager.configuration.dfpIdUnit);
                        }

                    }
                });
            }
        }

    }


    /**
     * Called from resume when init has not yet built a switcher.
     */
    public interface BannerManagerStatusListener {
        void bannerManagerIsNotSetUp();
    }


    /**
     * Binds one native ad to one FlurryView; both are held weakly, so a collected view just skips
     * the fill.
     */
    private static class FlurryListener implements FlurryAdNativeListener {

        private final WeakReference<FlurryView> flurryViewWeakReference;
        private final WeakReference<BannerManager> bannerManagerWeak;

        private FlurryListener(FlurryView flurryView, BannerManager bannerManager) {
            flurryViewWeakReference = new WeakReference<>(flurryView);
            bannerManagerWeak = new WeakReference<>(bannerManager);
        }

        @Override
        public void onFetched(FlurryAdNative flurryAdNative) {
            FlurryView flurryView = flurryViewWeakReference.get();
            // Fills the view only for a ready ad that is not video, and loads each asset only if
            // the ad provides it.
            if (flurryView != null && flurryAdNative.isReady() && !flurryAdNative.isVideoAd()) {


                if (flurryAdNative.getAsset("headline") != null) {
                    flurryAdNative.getAsset("headline").loadAssetIntoView(flurryView.title);
                }
                if (flurryAdNative.getAsset("source") != null) {
                    flurryAdNative.getAsset("source").loadAssetIntoView(flurryView.advertiserName);
                }
                if (flurryAdNative.getAsset("secHqImage") != null) {

                    flurryAdNative.getAsset("secHqImage").loadAssetIntoView(flurryView.image);
                }
                if (flurryAdNative.getAsset("secBrandingLogo") != null) {
                    flurryAdNative.getAsset("secBrandingLogo").loadAssetIntoView(flurryView.sponsoredMarker);
                }
                // Detaches any earlier tracking view before registering this one.
                flurryAdNative.removeTrackingView();
                flurryAdNative.setTrackingView(flurryView);
            }

        }

        @Override
        public void onShowFullscreen(FlurryAdNative flurryAdNative) {

        }

        @Override
        public void onCloseFullscreen(FlurryAdNative flurryAdNative) {

        }

        @Override
        public void onAppExit(FlurryAdNative flurryAdNative) {
            Log.e("Flury", "onAppExit ");
            clearView();
        }

        @Override
        public void onClicked(FlurryAdNative flurryAdNative) {
            BannerManager bannerManager = bannerManagerWeak.get();
            if (bannerManager != null) {
                Banner banner = bannerManager.banner;
                if (banner != null) {
                    Tracker.getInstance().traceBannerAction(Tracker.TrackedAction.Click, banner.getTrackerId());
                }
            }
        }

        @Override
        public void onImpressionLogged(FlurryAdNative flurryAdNative) {

        }

        @Override
        public void onExpanded(FlurryAdNative flurryAdNative) {

        }

        @Override
        public void onCollapsed(FlurryAdNative flurryAdNative) {

        }

        @Override
        public void onError(FlurryAdNative flurryAdNative, FlurryAdErrorType flurryAdErrorType, int errorCode) {

            BannerManager bannerManager = bannerManagerWeak.get();
            if (bannerManager != null) {
                BannerListener bannerListener = bannerManager.listener;
                if (bannerListener != null) {
                    bannerListener.hideBanner();
                }
            }
            clearView();
            flurryAdNative.destroy();
        }

        private void clearView() {
            // The reference is built in the constructor; the view inside may already be collected,
            // and then nothing is cleared.
            if (flurryViewWeakReference != null) {
                FlurryView flurryView = flurryViewWeakReference.get();
                if (flurryView != null) {
                    flurryView.clearResources();
                }
            }
        }

    }
}

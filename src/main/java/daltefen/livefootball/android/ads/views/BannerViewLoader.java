/*
 * Builds and loads a banner view for one of several ad sources (HTML content in a WebView, AdMob
 * or DFP banners, a Flurry native ad drawn into a FlurryView, or a Heyzap banner) and hands the
 * finished view to a BannerViewLoadListener through bannerLoaded. createBannerView is the entry
 * point; it keeps the WebView, FlurryView and the AdMob and DFP views across calls, and rebuilds
 * the last two only when their unit ID changes. SDK callbacks arrive later through the nested
 * listener classes, which reach the loader, containers and listener through weak references and
 * skip their work once those are gone. WebView click-throughs are detected from a touch flag plus
 * matching against the banner's main URLs, and are reported through onClickView; clearWebView and
 * clearFlurryCache reset state between uses.
 */
package daltefen.livefootball.android.ads.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import daltefen.livefootball.android.ads.http.HttpObject;
import daltefen.livefootball.android.ads.model.Banner;
import daltefen.livefootball.android.ads.model.BannerType;

import com.flurry.android.ads.FlurryAdErrorType;
import com.flurry.android.ads.FlurryAdNative;
import com.flurry.android.ads.FlurryAdNativeListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.heyzap.sdk.ads.BannerAdView;
import com.heyzap.sdk.ads.HeyzapAds;

import java.lang.ref.WeakReference;

public class BannerViewLoader {

    private static final String TAG = "BannerViewLoader";

    /**
     * Only this exact value counts as portrait; any other orientation value takes the landscape
     * height.
     */
    private static final int ORIENTATION_PORTRAIT = 1;

    /**
     * Built once with the application context and reused for every HTML banner; its client and
     * touch listener are replaced on each createBannerView call.
     */
    private WebView webView;
    /**
     * Kept across calls and rebuilt when it is null or the requested unit differs from lastUnitID.
     */
    private AdView adMobView;
    /**
     * Kept across calls and rebuilt when it is null or the requested unit differs from
     * lastDfpIDUnit.
     */
    private PublisherAdView adMobDfpView;

    /**
     * This class holds the fetched Flurry ad only weakly; when the reference is null or its
     * referent has been collected, the next Flurry request fetches a new ad.
     */
    private WeakReference<FlurryAdNative> flurryAdNativeWeakReference;
    private FlurryView flurryView;

    /**
     * Unit IDs the current AdMob and DFP views were built with, compared on the next call.
     */
    private String lastUnitID = "";
    private String lastDfpIDUnit = "";

    /**
     * Set by a touch-up on the WebView; while true, the next URL the WebView loads is treated as a
     * click-through. Cleared when a new HTML banner is shown and after each click-through is
     * opened.
     */
    private boolean wasClicked = false;

    public void createBannerView(final Banner banner, final Activity activity, final int orientation,
                                 final BannerViewLoadListener bannerViewLoadListener, String unitID,
                                 HttpObject httpObject, String dfpIDUnit) {
        try {
            final float scale = activity.getResources().getDisplayMetrics().density;
            // Converts 50dp to pixels, rounding to nearest: at density 2.75, 137.5 + 0.5 = 138; at
            // density 1.5, 75 + 0.5 = 75.5 truncates to 75. The AdMob, DFP and Heyzap containers
            // all use this height.
            final int heyZapHeight = (int) (50 * scale + 0.5f);

            // A new AdView is placed in a fresh centred container of the 50dp height; the
            // AdsListener is given the container, so the container, not the AdView, is what
            // bannerLoaded receives.
            if (adMobView == null || !lastUnitID.equals(unitID)) {
                final LinearLayout adLayout = new LinearLayout(activity);
                adLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        heyZapHeight));
                adLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                adMobView = new AdView(activity);
                adMobView.setAdSize(AdSize.BANNER);
                adMobView.setAdUnitId(unitID);
                adMobView.setAdListener(new AdsListener(bannerViewLoadListener, adLayout));
                adMobView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                adLayout.addView(adMobView);
            }

            // Same construction as the AdMob view, for the DFP unit; bannerLoaded again receives
            // the container.
            if (adMobDfpView == null || !lastDfpIDUnit.equals(dfpIDUnit)) {
                final LinearLayout adLayout = new LinearLayout(activity);
                adLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        heyZapHeight));
                adLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                adMobDfpView = new PublisherAdView(activity);
                adMobDfpView.setAdSizes(AdSize.BANNER);
                adMobDfpView.setAdUnitId(dfpIDUnit);
                adMobDfpView.setAdListener(new AdsListener(bannerViewLoadListener, adLayout));
                adMobDfpView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                adLayout.addView(adMobDfpView);
            }

            // Recorded after both checks so the next call compares against the IDs just used.
            lastUnitID = unitID;
            lastDfpIDUnit = dfpIDUnit;

            // JavaScript is enabled once here and stays enabled for every later banner shown in
            // this reused WebView.
            if (webView == null) {
                webView = new WebView(activity.getApplicationContext());
                webView.setBackgroundColor(Color.parseColor("#222222"));
                //enable JavaScript in webView
                webView.getSettings().setJavaScriptEnabled(true);
                webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            }

            // A new client each call, because it captures this banner's target flag and main URLs
            // and starts with its own click-tracking flag set.
            webView.setWebViewClient(new WebViewClientImpl(bannerViewLoadListener, this, banner));

            if (flurryView == null) {
                flurryView = new FlurryView(activity);
            }

            // Blanks the previous banner before the new content or size is applied.
            webView.loadUrl("about:blank");
            webView.setOnTouchListener(new WebViewOnTouchListener(this));

            // The WebView height comes from the banner's portrait or landscape dp height with the
            // same rounding, e.g. a portrait height of 90 at density 1.5 gives 135.5, truncated to
            // 135 px; the width fills the parent.
            if (isPortrait(orientation)) {
                int portraitBannerHeight = (int) (banner.getPortraitHeight() * scale + 0.5f);
                LinearLayout.LayoutParams adsParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        portraitBannerHeight);
                webView.setLayoutParams(adsParams);
            } else {
                int landscapeBannerHeight = (int) (banner.getLandscapeHeight() * scale + 0.5f);
                // Sets the layout params of the ad view.
                LinearLayout.LayoutParams adsParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        landscapeBannerHeight);
                webView.setLayoutParams(adsParams);
            }

            // HTML-style banner types render httpObject's content in the WebView, and bannerLoaded
            // fires right after the load is started rather than when the page finishes.
            if (banner.getType() == BannerType.PAGE || banner.getType() == BannerType.PAGE_GAME
                    || banner.getType() == BannerType.IMAGE || banner.getType() == BannerType.IMAGE_GAME
                    || banner.getType() == BannerType.ODDS) {
                // Cleared so a touch on the previous banner does not turn this banner's first load
                // into a click-through.
                wasClicked = false;

                // Below API 19 a JavaScript banner loads nothing and bannerLoaded is never called,
                // so the listener gets no callback for it.
                if (banner.isJavaScript()) {
                    //JS ads are only shown on KitKat devices or newer
                    if (Build.VERSION.SDK_INT >= 19) {
                        // The content is trimmed and loaded with no base URL, using the MIME type
                        // and charset supplied with it.
                        webView.loadDataWithBaseURL(null, httpObject.content.trim(),
                                httpObject.mimeType,
                                httpObject.charset, null);

                        bannerViewLoadListener.bannerLoaded(webView);
                    }
                } else {
                    webView.loadDataWithBaseURL(null, httpObject.content.trim(),
                            httpObject.mimeType,
                            httpObject.charset, null);

                    bannerViewLoadListener.bannerLoaded(webView);
                }
            } else if (banner.getType() == BannerType.ADMOB || banner.getType() == BannerType.ADMOB_GAME) {
                // Only requests the ad; bannerLoaded comes later from AdsListener.onAdLoaded. A
                // NullPointerException here is dropped silently, while other failures reach the
                // outer catch.
                if (adMobView != null) {
                    try {
                        adMobView.loadAd(new AdRequest.Builder().build());
                    } catch (NullPointerException ignored) {
                    }
                }
            } else if (banner.getType() == BannerType.ADMOB_DFP) {
                // Only requests the DFP ad; bannerLoaded comes later from AdsListener.onAdLoaded.
                if (adMobDfpView != null) {
                    try {
                        adMobDfpView.loadAd(new PublisherAdRequest.Builder().build());
                    } catch (NullPointerException ignored) {
                    }
                }
            } else if (banner.getType() == BannerType.FLURRY) {
                // A fresh fetch is needed when no ad was ever fetched, after clearFlurryCache has
                // dropped it, or when the weakly held ad has been collected; otherwise the held ad
                // is drawn into flurryView right away.
                if (flurryAdNativeWeakReference == null) {
                    createFlurryAdNativeAndFetch(activity, bannerViewLoadListener);
                } else if (flurryAdNativeWeakReference.get() == null) {
                    createFlurryAdNativeAndFetch(activity, bannerViewLoadListener);
                } else {
                    createFlurryBannerAndSentCallback(bannerViewLoadListener);
                }
            } else if (banner.getType() == BannerType.FYBER_HEYZAP) {
                // Unlike the AdMob and DFP views, the Heyzap container and banner are built anew
                // on every call; bannerLoaded comes from HeyZapBannerListener.onAdLoaded.
                final LinearLayout heyZapLayout = new LinearLayout(activity);
                heyZapLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        heyZapHeight));
                heyZapLayout.setGravity(Gravity.CENTER_HORIZONTAL);

                BannerAdView bannerAdView = new BannerAdView(activity);
                // heyzap banners use the 50dp AdMob/Facebook banner size
                bannerAdView.setBannerListener(new HeyZapBannerListener(bannerViewLoadListener, heyZapLayout));
                HeyzapAds.BannerOptions bannerOptions = bannerAdView.getBannerOptions();
                bannerOptions.setAdmobBannerSize(HeyzapAds.CreativeSize.BANNER_HEIGHT_50);
                bannerOptions.setFacebookBannerSize(HeyzapAds.CreativeSize.BANNER_HEIGHT_50);
                heyZapLayout.addView(bannerAdView);
                bannerAdView.load();
            }

        } catch (Exception | NoClassDefFoundError e) {
            Log.e(TAG, "ex " + e.getMessage());
        }
    }

    /*
     * # # # # # # # # # # #
     * FLURRY
     * # # # # # # # # # # #
     */

    private void createFlurryAdNativeAndFetch(Context context, BannerViewLoadListener listener) {
        // The listener is set before fetchAd so the fetch result reaches FlurryListener; only a
        // weak reference is stored, so this ad may be collected before the next Flurry request.
        FlurryAdNative flurryAdNative = new FlurryAdNative(context, "Stream");
        flurryAdNative.setListener(new FlurryListener(listener, this));
        flurryAdNativeWeakReference = new WeakReference<>(flurryAdNative);
        flurryAdNative.fetchAd();
    }

    /**
     * Destroys the held ad and drops the reference only while the ad is still reachable; a
     * collected ad leaves a reference whose referent is null, which createBannerView also treats
     * as needing a fetch. flurryView is emptied in either case.
     */
    public void clearFlurryCache() {
        if (flurryAdNativeWeakReference != null) {
            FlurryAdNative flurryAdNative = flurryAdNativeWeakReference.get();
            if (flurryAdNative != null) {
                flurryAdNative.destroy();
                flurryAdNativeWeakReference = null;
            }
        }

        if (flurryView != null) {
            flurryView.clearResources();
        }
    }

    /**
     * Detaching the client and touch listener stops later loads and touches from reaching the
     * listener or the click flag; the WebView itself is kept for reuse.
     */
    public void clearWebView() {
        if (webView != null) {
            //Remove WebViewClient
            webView.setWebViewClient(null);
            webView.setOnTouchListener(null);
            webView.loadUrl("about:blank");
        }
    }

    /**
     * Replaces the stored reference with the ad delivered by onFetched.
     */
    private void setFlurryAdNative(FlurryAdNative nativeAd) {
        flurryAdNativeWeakReference = new WeakReference<>(nativeAd);
    }

    /**
     * Draws a held, non-video Flurry ad into flurryView: each asset the ad provides (headline,
     * source, secHqImage, secBrandingLogo) is loaded into title, advertiserName, image and
     * sponsoredMarker. A missing or collected ad, or a video ad, produces no callback.
     */
    private void createFlurryBannerAndSentCallback(BannerViewLoadListener listener) {
        if (flurryAdNativeWeakReference != null) {
            FlurryAdNative flurryAdNative = flurryAdNativeWeakReference.get();
            if (flurryAdNative != null && !flurryAdNative.isVideoAd()) {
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

                // Drops any earlier tracking view before registering flurryView for this ad.
                flurryAdNative.removeTrackingView();
                flurryAdNative.setTrackingView(flurryView);

                if (listener != null && flurryView != null) {
                    listener.bannerLoaded(flurryView);
                }
            }
        }
    }

    /**
     * Shared by the AdMob and DFP views: once an ad loads, the weakly held container is made
     * visible and passed to bannerLoaded. Load failures use AdListener's empty defaults, so the
     * listener hears nothing.
     */
    private static class AdsListener extends AdListener {

        private final BannerViewLoadListener listener;
        private final WeakReference<View> adMobViewWeak;

        AdsListener(BannerViewLoadListener listener, View adView) {
            this.listener = listener;
            this.adMobViewWeak = new WeakReference<>(adView);
        }

        @Override
        public void onAdLoaded() {
            View adView = adMobViewWeak.get();
            if (listener != null && adView != null) {
                adView.setVisibility(View.VISIBLE);
                listener.bannerLoaded(adView);
            }
        }
    }

    /**
     * Mirrors AdsListener for Heyzap: a loaded banner's container is shown and passed to
     * bannerLoaded, while clicks and errors are ignored.
     */
    private static class HeyZapBannerListener implements HeyzapAds.BannerListener {
        private final BannerViewLoadListener listener;
        private final WeakReference<View> adMobViewWeak;

        HeyZapBannerListener(BannerViewLoadListener listener, View adView) {
            this.listener = listener;
            this.adMobViewWeak = new WeakReference<>(adView);
        }

        @Override
        public void onAdClicked(BannerAdView bannerAdView) {
        }

        @Override
        public void onAdLoaded(BannerAdView bannerAdView) {
            View adView = adMobViewWeak.get();
            if (listener != null && adView != null) {
                adView.setVisibility(View.VISIBLE);
                listener.bannerLoaded(adView);
            }
        }

        @Override
        public void onAdError(BannerAdView bannerAdView, HeyzapAds.BannerError bannerError) {
        }
    }

    /**
     * Records a finger lift on the WebView as a click through the loader's wasClicked flag.
     */
    private static class WebViewOnTouchListener implements View.OnTouchListener {
        final WeakReference<BannerViewLoader> bannerViewLoaderWeak;

        WebViewOnTouchListener(BannerViewLoader bannerViewLoader) {
            this.bannerViewLoaderWeak = new WeakReference<>(bannerViewLoader);
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            BannerViewLoader bannerViewLoader = bannerViewLoaderWeak.get();
            // A collected loader means there is no flag left to set.
            if (bannerViewLoader == null) return false;

            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_UP:
                    bannerViewLoader.wasClicked = true;
                    break;
            }
            // Returning false leaves the event unconsumed, so the WebView still handles scrolling
            // and link taps itself.
            return false;
        }
    }

    /**
     * Watches the banner WebView's navigations and resource loads and sends any URL that counts as
     * a click-through to onClickView instead of letting it load in the banner.
     */
    private static class WebViewClientImpl extends WebViewClient {

        final BannerViewLoadListener listener;
        final WeakReference<BannerViewLoader> bannerViewLoaderWeak;
        /**
         * Captured once from the banner when the client is built.
         */
        final boolean isExternal;
        /**
         * True only for the first click-through this client reports; later ones pass false. Since
         * each createBannerView call makes a new client, each banner reports at most one tracked
         * click.
         */
        boolean shouldTrackClick;
        final WeakReference<Banner> bannerWeak;

        WebViewClientImpl(BannerViewLoadListener listener, BannerViewLoader bannerViewLoader,
                         Banner banner) {
            this.listener = listener;
            this.bannerViewLoaderWeak = new WeakReference<>(bannerViewLoader);
            this.isExternal = banner.isTargetExternal();
            this.bannerWeak = new WeakReference<>(banner);
            shouldTrackClick = true;
        }

        /**
         * Returning true cancels the navigation in the banner WebView. shouldBeOpenInExternal is
         * true only with a non-null loader, so the flag reset below always has a loader to use.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            BannerViewLoader bannerViewLoader = bannerViewLoaderWeak.get();
            Banner banner = bannerWeak.get();
            if (shouldBeOpenInExternal(url, listener, bannerViewLoader, banner)) {
                openInExternalWebView(view, url, listener);
                bannerViewLoader.wasClicked = false;
                return true;
            }
            return false;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            BannerViewLoader bannerViewLoader = bannerViewLoaderWeak.get();
            Banner banner = bannerWeak.get();
            // Also intercepts resource loads. Like shouldOverrideUrlLoading, this resets
            // wasClicked.
            if (shouldBeOpenInExternal(url, listener, bannerViewLoader, banner)) {
                openInExternalWebView(view, url, listener);
                bannerViewLoader.wasClicked = false;
            }
        }

        /**
         * True when all three references are present and either the URL contains one of the
         * banner's main URLs or a touch-up preceded the load. For example, a main URL of "promo"
         * matches a load of "x/promo/page", while a banner with both main URLs empty opens links
         * only after a touch.
         */
        private boolean shouldBeOpenInExternal(String url, BannerViewLoadListener listener,
                                               BannerViewLoader bannerViewLoader, Banner banner) {
            return listener != null && banner != null && bannerViewLoader != null &&
                    (urlContainsCorrectMainUrl(url, banner.getMainUrl())
                            || urlContainsCorrectMainUrl(url, banner.getJSMainUrl())
                            || bannerViewLoader.wasClicked
            );
        }

        private boolean urlContainsCorrectMainUrl(String url, String mainUrl) {
            // An empty or null main URL never matches, because TextUtils.isEmpty treats both as
            // empty.
            return !TextUtils.isEmpty(mainUrl) && (url.equals(mainUrl) || url.contains(mainUrl));
        }

        /**
         * Stops and blanks the banner WebView, reports the URL with the banner's target flag and
         * the current tracking flag, then clears that flag so later click-throughs report no
         * tracking. The listener is non-null here because shouldBeOpenInExternal checks it.
         */
        private void openInExternalWebView(WebView webView, String url, BannerViewLoadListener
                listener) {
            webView.stopLoading();
            webView.loadUrl("about:blank");
            listener.onClickView(url, isExternal, shouldTrackClick);
            shouldTrackClick = false;
        }
    }

    /**
     * Only the exact value ORIENTATION_PORTRAIT counts as portrait.
     */
    public boolean isPortrait(int orientation) {
        return orientation == ORIENTATION_PORTRAIT;
    }

    /**
     * Holds both the listener and the loader weakly; if the listener has been collected, a fetched
     * ad is stored but never drawn or reported.
     */
    private static class FlurryListener implements FlurryAdNativeListener {

        private final WeakReference<BannerViewLoadListener> listenerWeakReference;
        private final WeakReference<BannerViewLoader> bannerViewLoaderWeakReference;

        FlurryListener(BannerViewLoadListener listener, BannerViewLoader bannerViewLoader) {
            this.listenerWeakReference = new WeakReference<>(listener);
            bannerViewLoaderWeakReference = new WeakReference<>(bannerViewLoader);
        }

        @Override
        public void onFetched(FlurryAdNative adNative) {
            Log.i(TAG, "onFetched");
            BannerViewLoader bannerViewLoader = bannerViewLoaderWeakReference.get();
            if (bannerViewLoader != null) {
                bannerViewLoader.setFlurryAdNative(adNative);
                BannerViewLoadListener listener = listenerWeakReference.get();
                if (listener != null) {
                    bannerViewLoader.createFlurryBannerAndSentCallback(listener);
                }
            }
        }

        @Override
        public void onCloseFullscreen(FlurryAdNative adNative) {
        }

        @Override
        public void onAppExit(FlurryAdNative adNative) {
            // The ad is destroyed first, then clearFlurryCache drops a still-reachable held ad and
            // empties flurryView, so the next Flurry request fetches again.
            adNative.destroy();
            BannerViewLoader bannerViewLoader = bannerViewLoaderWeakReference.get();
            if (bannerViewLoader != null) {
                bannerViewLoader.clearFlurryCache();
            }
        }

        @Override
        public void onClicked(FlurryAdNative adNative) {
            Log.i(TAG, "Clicked");
            BannerViewLoadListener bannerViewLoadListener = listenerWeakReference.get();
            if (bannerViewLoadListener != null) {
                // Reported with no URL, as not external and with tracking on; the cache is then
                // cleared so the next Flurry banner is a fresh ad.
                bannerViewLoadListener.onClickView(null, false, true);

                BannerViewLoader bannerViewLoader = bannerViewLoaderWeakReference.get();
                if (bannerViewLoader != null) {
                    bannerViewLoader.clearFlurryCache();
                }
            }
        }

        @Override
        public void onCollapsed(FlurryAdNative adNative) {
        }

        @Override
        public void onError(FlurryAdNative adNative, FlurryAdErrorType errorType, int errorCode) {
            // Errors only clear the cache; the listener is not told, so a failed fetch produces no
            // banner.
            Log.i(TAG, "onError code " + errorCode);
            BannerViewLoader bannerViewLoader = bannerViewLoaderWeakReference.get();
            if (bannerViewLoader != null) {
                bannerViewLoader.clearFlurryCache();
            }
        }

        @Override
        public void onExpanded(FlurryAdNative adNative) {
        }

        @Override
        public void onImpressionLogged(FlurryAdNative adNative) {
        }

        @Override
        public void onShowFullscreen(FlurryAdNative adNative) {
        }
    }

}

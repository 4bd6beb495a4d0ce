// Stand-in for Heyzap's BannerAdView: loads nothing and reports to its listener, on the main
// thread, that no ad was filled.
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class BannerAdView extends View {
    private final HeyzapAds.BannerOptions bannerOptions = new HeyzapAds.BannerOptions();
    private HeyzapAds.BannerListener listener;

    public BannerAdView(Activity activity) {
        super(activity);
    }

    public void setBannerListener(HeyzapAds.BannerListener listener) {
        this.listener = listener;
    }

    public HeyzapAds.BannerOptions getBannerOptions() {
        return bannerOptions;
    }

    public void load() {
        final HeyzapAds.BannerListener current = listener;
        if (current != null) {
            new Handler(Looper.getMainLooper()).post(() -> current.onAdError(this, new HeyzapAds.BannerError()));
        }
    }
}

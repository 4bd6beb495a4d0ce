// Stand-in for Heyzap's HeyzapAds: start/shutdown only flip a flag; banners fill nothing.
package com.heyzap.sdk.ads;

import android.app.Activity;

public class HeyzapAds {
    private static volatile boolean started;

    public static boolean hasStarted() {
        return started;
    }

    public static void start(String publisherId, Activity activity) {
        started = true;
    }

    public static void shutdown() {
        started = false;
    }

    public enum CreativeSize {
        BANNER_HEIGHT_50
    }

    public static class BannerError {
    }

    public static class BannerOptions {

        /**
         * This stub ignores the size, and the Facebook size below as well.
         */
        public void setAdmobBannerSize(CreativeSize size) {
        }

        public void setFacebookBannerSize(CreativeSize size) {
        }
    }

    public interface BannerListener {
        void onAdClicked(BannerAdView banner);

        void onAdLoaded(BannerAdView banner);

        void onAdError(BannerAdView banner, BannerError error);
    }
}

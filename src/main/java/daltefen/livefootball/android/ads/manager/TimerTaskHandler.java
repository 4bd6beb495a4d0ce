/*
 * Computes delays in seconds from the banner settings and two stored times. getDelay subtracts the
 * seconds elapsed since a start time from an interval and clamps the result at zero. Without
 * settings, the time-based next-banner delay falls back to 5 s, while the download delay and the
 * int overload give 0. The caller has to record the hide time first, because it is the reference
 * point for the next-banner delay.
 */
package daltefen.livefootball.android.ads.manager;

import daltefen.livefootball.android.ads.model.BannerSettings;
import daltefen.livefootball.android.ads.utils.TimeUtils;

import org.joda.time.DateTime;

public class TimerTaskHandler {

    private BannerSettings bannerSettings;
    /**
     * Starts at construction and changes only through setLastDownloadBannersTime.
     */
    private DateTime lastDownloadBannersTime = new DateTime();
    /**
     * Starts at construction, so the first next-banner delay is counted from the time this object
     * was created.
     */
    private DateTime lastHideBannerTime = new DateTime();

    public TimerTaskHandler() {
    }

    public void setSettings(BannerSettings settings) {
        this.bannerSettings = settings;
    }

    public void setLastDownloadBannersTime(DateTime lastDownloadBannersTime) {
        this.lastDownloadBannersTime = lastDownloadBannersTime;
    }

    public void setHideBannerTime(DateTime currentTime) {
        this.lastHideBannerTime = currentTime;
    }

    public int getDelayTimeForDownloadBanners(DateTime currentTime) {
        if (bannerSettings == null) {
            return 0;
        }
        return getDelay(bannerSettings.cacheResponseFor, lastDownloadBannersTime, currentTime);
    }

    public int getDelayTimeForNextBanner(DateTime currentTime) {
        if (bannerSettings == null) {
            return 5;
        }
        // Example: showNextBannerIn 20 and the last hide 8 s ago give 12; a hide 25 s ago gives 0
        // after clamping.
        return getDelay(bannerSettings.showNextBannerIn, lastHideBannerTime, currentTime);
    }

    private int getDelay(int intervalSeconds, DateTime startTime, DateTime currentTime) {
        int minusLastHttpTime = computeDelay(intervalSeconds, startTime, currentTime);
        if (minusLastHttpTime < 0) {
            return 0;
        }
        return minusLastHttpTime;
    }

    private int computeDelay(int intervalSeconds, DateTime startTime, DateTime currentTime) {
        int secondsBetween = TimeUtils.secondsBetween(startTime, currentTime);
        return intervalSeconds - secondsBetween;
    }

    /**
     * Adds seconds to showNextBannerIn without clamping, so a negative argument can make the
     * result zero or below.
     */
    public int getDelayTimeForNextBanner(int secondsBetween) {
        if (bannerSettings == null) {
            return 0;
        }
        return bannerSettings.showNextBannerIn + secondsBetween;
    }
}

/*
 * Callback fired once the banner hide delay posted by BannerHideTimerTask has elapsed.
 */
package daltefen.livefootball.android.ads.tasks;

public interface BannerHideTimeTaskListener {
    void notifyBannerHideTimerTask();
}

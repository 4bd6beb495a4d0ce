/*
 * Callback fired when the delay posted by BannerReadyTimerTask elapses.
 */
package daltefen.livefootball.android.ads.tasks;

public interface BannerReadyTimerTaskCallListener {
    void notifyBannerReadyTimerTask();
}

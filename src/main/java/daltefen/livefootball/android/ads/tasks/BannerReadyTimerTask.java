/*
 * Delivers one delayed notifyBannerReadyTimerTask call through a Handler on the constructing
 * thread; starting again replaces any pending call, and stopTask cancels it.
 */
package daltefen.livefootball.android.ads.tasks;

import android.os.Handler;

public final class BannerReadyTimerTask {

    private final BannerReadyTimerTaskCallListener mListener;
    private final Runnable timerTask;
    private final Handler handler;


    public BannerReadyTimerTask(BannerReadyTimerTaskCallListener listener) {
        this.mListener = listener;
        timerTask = new Runnable() {
            @Override
            public void run() {
                mListener.notifyBannerReadyTimerTask();
            }
        };
        handler = new Handler();
    }


    public void startTaskPostDelay(long timeDelayMilisecond) {
        // Removing first keeps at most one call pending, so a restart resets the delay instead of
        // adding a second notification.
        handler.removeCallbacks(timerTask);
        handler.postDelayed(timerTask, timeDelayMilisecond);
    }

    public void stopTask() {
        handler.removeCallbacks(timerTask);
    }

}

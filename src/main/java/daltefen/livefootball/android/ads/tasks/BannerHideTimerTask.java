/*
 * Posts one delayed notification to a BannerHideTimeTaskListener through an Android Handler and
 * records whether it has fired; restarting cancels the pending post first, and stopTask cancels it
 * and clears the flag.
 */
package daltefen.livefootball.android.ads.tasks;

import android.os.Handler;

public class BannerHideTimerTask {

    private final BannerHideTimeTaskListener mListener;
    private final Runnable timerTask;
    private final Handler handler;

    /**
     * True only after the callback has run, not while it is still pending; stopTask resets it to
     * false.
     */
    private boolean isRunning;

    public BannerHideTimerTask(BannerHideTimeTaskListener listener) {
        this.mListener = listener;
        timerTask = new Runnable() {
            @Override
            public void run() {
                isRunning = true;
                mListener.notifyBannerHideTimerTask();
            }
        };
        // The no-argument Handler binds to the constructing thread's Looper, so that thread must
        // have one and the callback runs on it.
        handler = new Handler();
    }

    public void startTaskPostDelay(long timeDelayMilisecond) {
        handler.removeCallbacks(timerTask);
        handler.postDelayed(timerTask, timeDelayMilisecond);
    }

    public void stopTask() {
        handler.removeCallbacks(timerTask);
        handler.removeCallbacksAndMessages(null);
        isRunning = false;
    }


    public boolean isRunning() {
        return isRunning;
    }
}

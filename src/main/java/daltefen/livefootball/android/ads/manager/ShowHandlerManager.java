/*
 * Keeps a single pending show tick on an Android Handler. The flag is false while a tick is
 * pending and is set back to true when the tick runs or when stop is called. Callers check
 * canStartTask to avoid replacing a pending tick. startTask always cancels the previous tick
 * before posting the new one.
 */
package daltefen.livefootball.android.ads.manager;

import android.os.Handler;

import daltefen.livefootball.android.ads.tasks.BannerReadyTimerTaskCallListener;

import java.util.concurrent.atomic.AtomicBoolean;

public class ShowHandlerManager {

    private BannerReadyTimerTaskCallListener bannerReadyTimerTaskCallListener;

    private AtomicBoolean atomicBoolean = new AtomicBoolean(true);
    private final Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // The flag is reset before the listener runs, so the listener can already schedule the
            // next tick.
            atomicBoolean.set(true);
            if (bannerReadyTimerTaskCallListener != null) {
                bannerReadyTimerTaskCallListener.notifyBannerReadyTimerTask();
            }
        }
    };
    private final Handler handler = new Handler();

    public ShowHandlerManager() {
    }

    public boolean canStartTask() {

        return atomicBoolean.get();
    }

    public void startTask(long milliseconds) {
        atomicBoolean.set(false);
        this.handler.removeCallbacks(this.runnable);
        this.handler.postDelayed(this.runnable, milliseconds);
    }

    public void setListener(BannerReadyTimerTaskCallListener listener) {
        this.bannerReadyTimerTaskCallListener = listener;
    }

    public void stop() {
        this.handler.removeCallbacks(runnable);
        // Passing null clears every callback and message posted to this handler.
        this.handler.removeCallbacksAndMessages(null);
        this.atomicBoolean.set(true);
    }
}

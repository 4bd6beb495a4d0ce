/*
 * Schedules the download tick on an Android Handler; when the tick runs, it records the time,
 * marks the timer idle and notifies the listener. The atomicBoolean is false while a tick is
 * pending. canCallTask allows an immediate download only when the cache window has passed and
 * nothing is pending. Every startTask replaces the pending tick, and stop cancels it.
 */
package daltefen.livefootball.android.ads.manager;

import android.os.Handler;

import daltefen.livefootball.android.ads.model.BannerSettings;
import daltefen.livefootball.android.ads.tasks.HttpTimerTaskCallListener;
import daltefen.livefootball.android.ads.utils.TimeUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import org.joda.time.DateTime;

public class DownloadSettingsManagerHandler {

    private BannerSettings bannerSettings;

    /**
     * Starts five minutes in the past, so a first check with a cacheResponseFor under 300 s allows
     * an immediate download.
     */
    private DateTime lastDateTimeSetSettings = new DateTime().minusMinutes(5);
    private final Runnable runnable = new Runnable() {

        @Override
        public void run() {
            lastDateTimeSetSettings = new DateTime();
            atomicBoolean.set(true);
            if (httpTimerTaskCallListener != null) {
                httpTimerTaskCallListener.notifyHttpTimerTask();
            }
        }
    };

    private HttpTimerTaskCallListener httpTimerTaskCallListener;
    /**
     * A Handler built without arguments posts to the Looper of the thread that creates it, so the
     * runnable runs on that thread.
     */
    private final Handler handler = new Handler();
    /**
     * True means no tick is pending; it is set to false by startTask and back to true by the
     * runnable or by stop.
     */
    private final AtomicBoolean atomicBoolean = new AtomicBoolean(true);

    public DownloadSettingsManagerHandler() {
    }

    public void setSettings(BannerSettings settings) {
        this.bannerSettings = settings;
        this.lastDateTimeSetSettings = new DateTime();
    }

    public boolean canCallTask(DateTime currentTime) {
        if (bannerSettings == null) {
            return true;
        }
        int seconds = TimeUtils.secondsBetween(lastDateTimeSetSettings, currentTime);

        // Example: cacheResponseFor 60 with the last settings 45 s ago gives false, so the caller
        // waits for the remaining time instead.
        return (seconds > bannerSettings.cacheResponseFor) && atomicBoolean.get();
    }

    public void startTask(long milliseconds) {
        this.handler.removeCallbacks(runnable);
        this.atomicBoolean.set(false);
        this.handler.postDelayed(this.runnable, milliseconds);
    }

    public void setListener(HttpTimerTaskCallListener listener) {
        this.httpTimerTaskCallListener = listener;
    }

    public void startTaskBaseOnSettings() {
        if (this.bannerSettings != null) {
            startTask(this.bannerSettings.cacheResponseFor * 1000);
        }
    }

    public void stop() {
        this.handler.removeCallbacks(runnable);
        // Passing null removes everything posted to this handler, not only the runnable.
        this.handler.removeCallbacksAndMessages(null);
        this.atomicBoolean.set(true);
    }

    public int getDownloadDateTimeMinusLastHttpTime(DateTime currentTime) {
        return TimeUtils.secondsBetween(currentTime, lastDateTimeSetSettings);
    }

    public void startTaskBaseOnSettingsMinusLastHttpTime(DateTime currentTime) {
        if (this.bannerSettings != null) {
            int downloadDateTimeMinusLastHttpTime = getDownloadDateTimeMinusLastHttpTime(currentTime);
            // Past the cache window the download runs at once; otherwise the rest of the window is
            // waited out. A value of 45 with cacheResponseFor 60 gives 15000 ms.
            if (downloadDateTimeMinusLastHttpTime > this.bannerSettings.cacheResponseFor) {
                startTask(0L);
            } else {
                startTask((this.bannerSettings.cacheResponseFor - downloadDateTimeMinusLastHttpTime) * 1000);
            }
        }
    }

    public void startDownloadTask(DateTime currentTime) {
        if (canCallTask(currentTime)) {
            startTask(0L);
        } else {
            startTaskBaseOnSettingsMinusLastHttpTime(currentTime);
        }
    }
}

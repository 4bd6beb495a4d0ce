/*
 * Times the periodic refresh by posting one delayed onScheduleFinish callback on an Android
 * Handler. The delay is the preferred refresh interval less the time already passed since the last
 * run. schedule() uses whatever createScheduleTime last stored, so createScheduleTime must run
 * before schedule() for a new delay to take effect.
 */
package daltefen.livefootball.presenters;

import android.os.Handler;

import org.joda.time.DateTime;
import org.joda.time.Seconds;

class Scheduler {

    private final String TAG;
    private final SchedulerCallback schedulerCallback;
    /**
     * When false, schedule() only cancels pending callbacks and posts nothing.
     */
    boolean isEnableScheduling;
    private Handler handler;
    private int refreshIntervalFromPreferences = 10000;
    /**
     * Delay in milliseconds for the next schedule() call; it starts at the full interval.
     */
    private int scheduleTime;

    Scheduler(int refreshIntervalFromPreferences,
              SchedulerCallback schedulerCallback,
              String TAG) {
        this.isEnableScheduling = true;
        this.refreshIntervalFromPreferences = refreshIntervalFromPreferences;
        this.schedulerCallback = schedulerCallback;
        scheduleTime = this.refreshIntervalFromPreferences;
        //This is for the case that we call createScheduleTime(DateTime lastScheduledTime)
        //and the lastScheduledTime is null.
        this.TAG = TAG;
        // The Handler binds to the Looper of the constructing thread. The callback runs on that
        // thread, and construction needs a thread that has a Looper.
        this.handler = new Handler();
    }

    void stopSchedule() {
        handler.removeCallbacksAndMessages(null);
    }

    void schedule() {
        // Clearing first keeps at most one callback pending, so repeated calls restart the
        // countdown instead of stacking refreshes.
        handler.removeCallbacksAndMessages(null);

        if (isEnableScheduling) {
            handler.postDelayed(schedulerCallback::onScheduleFinish, scheduleTime);
        }
    }

    void changeRefreshTimeInterval(int refreshTimeIntervalFromPreferences) {
        // Only stored here; scheduleTime changes at the next createScheduleTime call.
        refreshIntervalFromPreferences = refreshTimeIntervalFromPreferences;
    }

    int createScheduleTime(DateTime lastScheduledTime) {
        if (lastScheduledTime == null) {
            scheduleTime = refreshIntervalFromPreferences;
        } else {
            // Passed time counts whole seconds, converted to milliseconds. With an interval of
            // 10000 and a last run 4.7 s ago, passedTime is 4000 and the delay is 6000. A last run
            // 12 s ago gives 0, an immediate refresh.
            int passedTime = Seconds.secondsBetween(lastScheduledTime, (DateTime.now())).getSeconds()
                    * 1000;
            // in millis
            if (passedTime > refreshIntervalFromPreferences) {
                scheduleTime = 0;
            } else {
                scheduleTime = refreshIntervalFromPreferences - passedTime;
            }
        }

        return scheduleTime;
    }

    interface SchedulerCallback {

        void onScheduleFinish();
    }
}

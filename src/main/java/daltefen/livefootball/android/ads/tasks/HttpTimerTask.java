package daltefen.livefootball.android.ads.tasks;

import android.os.Handler;

/**
 * Notifies a {@link HttpTimerTaskCallListener} once after a delay.
 */
public final class HttpTimerTask {

    private final Runnable httpTimerTask;
    private final Handler httpHandler;

    public HttpTimerTask(final HttpTimerTaskCallListener httpTimerTaskListener) {

        httpTimerTask = new Runnable() {
            @Override
            public void run() {
                httpTimerTaskListener.notifyHttpTimerTask();
            }
        };

        // Bound to the constructing thread's Looper, so notifications run on that thread.
        httpHandler = new Handler();
    }

    /**
     * After 5 seconds the task will be notified using the {@link HttpTimerTaskCallListener} interface
     */
    public void startTask() {
        // Restarting cancels a pending notification, so the 5000 ms count begins again.
        httpHandler.removeCallbacks(httpTimerTask);
        httpHandler.postDelayed(httpTimerTask, 5000);
    }


    public void stopTask() {
        // Only a notification that has not yet run is cancelled.
        httpHandler.removeCallbacks(httpTimerTask);
    }

    /**
     * @param timeDelayMilisecond is the number of delay for making notification
     *                            using the {@link HttpTimerTaskCallListener} interface
     */
    public void startTaskPostDelay(long timeDelayMilisecond) {
        // Same restart rule as startTask, with a caller-chosen delay.
        httpHandler.removeCallbacks(httpTimerTask);
        httpHandler.postDelayed(httpTimerTask, timeDelayMilisecond);
    }

}

/*
 * Callback that HttpTimerTask invokes once its posted delay has elapsed.
 */
package daltefen.livefootball.android.ads.tasks;

public interface HttpTimerTaskCallListener {
    void notifyHttpTimerTask();
}

/*
 * HttpTimerTaskCallListener whose timer notification does nothing at all.
 */
package daltefen.livefootball.android.ads.tasks;

public class BannerTimerTaskCallListener implements HttpTimerTaskCallListener {
    @Override
    public void notifyHttpTimerTask() {
        //NO OP
    }
}

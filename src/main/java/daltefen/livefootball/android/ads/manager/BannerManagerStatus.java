/*
 * Integer codes telling whether the banner manager is running or stopped.
 */
package daltefen.livefootball.android.ads.manager;

public class BannerManagerStatus {
    public  static final int RUNNING = 1;
    public  static final int STOPPED = 2;
}

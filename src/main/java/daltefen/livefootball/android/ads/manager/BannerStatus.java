/*
 * Integer codes for a banner's state: dismissed, ready, unknown or not valid.
 */
package daltefen.livefootball.android.ads.manager;

public class BannerStatus {
    public  static final int DISMISSED = 1;
    public  static final int READY = 2;
    public  static final int UNKNOWN = 3;
    public  static final int NOT_VALID = 4;
}

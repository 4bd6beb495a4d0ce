/*
 * Defines banner type codes as plain int constants from 1 to 13. UNKNOW is the default used by
 * BasicBanner.Builder and EmptyBanner, and any other int can still be passed where a type is
 * expected.
 */
package daltefen.livefootball.android.ads.model;

public class BannerType {
    public static final int UNKNOW = 1;
    public static final int ADMOB_GAME = 2;
    public static final int PAGE = 3;
    public static final int PAGE_GAME = 4;
    public static final int EMBEDDED = 5;
    public static final int EMBEDDED_GAME = 6;
    public static final int IMAGE = 7;
    public static final int IMAGE_GAME = 8;
    public static final int ODDS = 9;
    public static final int ADMOB = 10;
    public static final int FLURRY = 11;
    public static final int ADMOB_DFP = 12;
    public static final int FYBER_HEYZAP = 13;
}

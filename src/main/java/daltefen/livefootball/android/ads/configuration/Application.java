/*
 * Integer codes for the supported applications; BannerManagerConfiguration.Builder picks its build
 * path and parser by them.
 */
package daltefen.livefootball.android.ads.configuration;

public class Application {
    public static final int CHAMPIONS = 1;
    public static final int EUROPA_LEAGUE = 2;
    public static final int LIVESCORE = 3;
    public static final int EURO = 4;
    public static final int WORLD_CUP = 5;
    public static final int TEST = 6;
}

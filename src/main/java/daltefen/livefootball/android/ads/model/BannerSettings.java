/*
 * Holds three final values for banner display: whether the service is enabled, the next-banner
 * interval and the response cache time.
 */
package daltefen.livefootball.android.ads.model;

public final class BannerSettings {
    public final boolean isServiceEnabled;
    public final int showNextBannerIn;
    public final int cacheResponseFor;

    public BannerSettings(boolean isServiceEnabled, int showNextBannerIn, int cacheResponseFor) {
        this.isServiceEnabled = isServiceEnabled;
        this.showNextBannerIn = showNextBannerIn;
        this.cacheResponseFor = cacheResponseFor;
    }
}

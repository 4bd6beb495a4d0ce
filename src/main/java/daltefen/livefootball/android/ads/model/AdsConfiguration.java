/*
 * Holds one loaded ad configuration: two banner lists, their settings and version entries. The
 * constructor stores each reference as passed, without copying.
 */
package daltefen.livefootball.android.ads.model;

import java.util.List;

public final class AdsConfiguration {
    public final List<Banner> banners;
    public final BannerSettings settings;
    public final Version[] versions;
    public final List<Banner> oddsBanners;

    public AdsConfiguration(List<Banner> banners, BannerSettings settings, Version[] versions, List<Banner> oddsBanners) {
        this.banners = banners;
        this.settings = settings;
        this.versions = versions;
        this.oddsBanners = oddsBanners;
    }
}

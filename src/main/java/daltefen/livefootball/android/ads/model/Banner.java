/*
 * Describes one ad banner as read-only properties plus a mutable display time. BasicBanner and the
 * stateless EmptyBanner implement it.
 */
package daltefen.livefootball.android.ads.model;

import org.joda.time.DateTime;

public interface Banner {

    int getType();
    int getScope();
    float getWeight();
    long getDuration();
    long getShowAgainAfter();

    boolean isGamesDetailOnly();
    boolean isSpecial();
    boolean isLoadOnTablet();
    boolean isTargetExternal();

    boolean isJavaScript();

    int getPortraitHeight();
    int getLandscapeHeight();

    int getAdvertiserId();

    Sport[] getSports();

    String getPortraitUrl();
    String getLandscapeUrl();
    String getTabletPortraitUrl();
    String getTabletLandscapeUrl();
    String getMainUrl();

    String getJSPageViewUrl();
    String getJSClickUrl();
    String getJSMainUrl();

    String getTargetUrl();
    String getAlternativePortraitUrl();
    String getAlternativeLandscapeUrl();
    String getTrackerId();

    DateTime getDisplayTime();
    int getAlternativeType();
    String getAdvertiserName();

    /**
     * Returns a new banner made from this one's alternative type and URLs. newInstance returns a
     * copy of the banner itself.
     */
    Banner createAlternativeBanner();
    Banner newInstance();

    /**
     * The only mutator in the interface; EmptyBanner ignores it.
     */
    void setDisplayTime(DateTime time);
}

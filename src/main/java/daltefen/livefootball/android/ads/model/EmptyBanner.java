/*
 * Acts as a placeholder Banner whose getters return neutral values: zero, false, empty strings, an
 * empty sports array and type UNKNOW. It keeps no state, so setDisplayTime has no effect and both
 * copy methods return a fresh EmptyBanner.
 */
package daltefen.livefootball.android.ads.model;

import org.joda.time.DateTime;

public class EmptyBanner implements Banner {
    @Override
    public int getType() {
        // The same code that BasicBanner.Builder uses when no type is set.
        return BannerType.UNKNOW;
    }

    @Override
    public int getScope() {
        return 0;
    }

    @Override
    public float getWeight() {
        return 0;
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public long getShowAgainAfter() {
        return 0;
    }

    @Override
    public boolean isGamesDetailOnly() {
        return false;
    }

    @Override
    public boolean isSpecial() {
        return false;
    }

    @Override
    public boolean isLoadOnTablet() {
        return false;
    }

    @Override
    public boolean isTargetExternal() {
        return false;
    }

    @Override
    public boolean isJavaScript() {
        return false;
    }

    @Override
    public int getPortraitHeight() {
        return 0;
    }

    @Override
    public int getLandscapeHeight() {
        return 0;
    }

    @Override
    public int getAdvertiserId() {
        return 0;
    }

    /**
     * Returns a new zero-length array on each call, unlike BasicBanner's default of one UNKNOWN
     * entry.
     */
    @Override
    public Sport[] getSports() {
        return new Sport[0];
    }

    @Override
    public String getPortraitUrl() {
        return "";
    }

    @Override
    public String getLandscapeUrl() {
        return "";
    }

    @Override
    public String getTabletPortraitUrl() {
        return "";
    }

    @Override
    public String getTabletLandscapeUrl() {
        return "";
    }

    @Override
    public String getMainUrl() {
        return "";
    }

    @Override
    public String getJSPageViewUrl() {
        return "";
    }

    @Override
    public String getJSClickUrl() {
        return "";
    }

    @Override
    public String getJSMainUrl() {
        return "";
    }

    @Override
    public String getTargetUrl() {
        return "";
    }

    @Override
    public String getAlternativePortraitUrl() {
        return "";
    }

    @Override
    public String getAlternativeLandscapeUrl() {
        return "";
    }

    @Override
    public String getTrackerId() {
        return "";
    }

    /**
     * Creates the current time on each call because no display time is stored. Two calls return
     * different values, and setDisplayTime cannot change the result.
     */
    @Override
    public DateTime getDisplayTime() {
        return new DateTime();
    }

    @Override
    public int getAlternativeType() {
        return 0;
    }

    @Override
    public String getAdvertiserName() {
        return "";
    }

    /**
     * There is no alternative content, so it returns another empty banner, a new object rather
     * than this one.
     */
    @Override
    public Banner createAlternativeBanner() {
        return new EmptyBanner();
    }

    @Override
    public Banner newInstance() {
        return new EmptyBanner();
    }

    /**
     * Does nothing because there is no field to record the time in, so getDisplayTime keeps
     * returning the current time.
     */
    @Override
    public void setDisplayTime(DateTime time) {
    }
}

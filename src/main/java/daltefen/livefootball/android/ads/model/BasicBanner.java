/*
 * Implements Banner as a value object that can only be created through the nested Builder. The
 * Builder fills in defaults, turns most null strings into empty ones and passes every value to the
 * private constructor. The one mutable field is the last display time. newInstance copies every
 * field through a fresh Builder. createAlternativeBanner builds a new banner from just the
 * heights, the alternative URLs and the alternative type.
 */
package daltefen.livefootball.android.ads.model;

import java.util.Arrays;

import org.joda.time.DateTime;

public class BasicBanner implements Banner {

    private final float weight;
    private final long duration;
    private final long showAgainAfter;
    private final boolean gamesDetailsOnly;
    private final boolean isSpecial;
    private final boolean loadOnTablet;
    private final boolean isTargetExternal;
    private final boolean isJavaScript;

    private final int portraitHeight;
    private final int landscapeHeight;
    /**
     * Read only in isGamesDetailOnly, where the value 2 matters; otherwise it is just passed
     * through.
     */
    private final int scope;

    private final int advertiserId;

    private final String portraitUrl;
    private final String landscapeUrl;
    private final String tabletPortraitUrl;
    private final String tabletLandscapeUrl;
    private final String targetUrl;

    private final int type;
    private final int alternativeType;

    private final Sport[] sports;
    private final String trackingId;
    private final String alternativePortraitUrl;
    private final String alternativeLandscapeUrl;
    private final String mainUrl;

    private final String jsPageViewUrl;
    private final String jsClickUrl;
    private final String jsMainUrl;

    /**
     * The only non-final field, so setDisplayTime can change a built banner. Its Builder default
     * lies one day before the Builder was created, so a newly built banner already reports a past
     * display time.
     */
    private DateTime lastBannerDisplayedTime;

    private final String advertiserName;

    /**
     * Private, so banners come only from Builder.build. It assigns every argument unchanged with
     * no checks, so all defaulting must happen in the Builder. The argument order must match the
     * call in build: several neighbouring parameters share a type, so swapping two would still
     * compile.
     */
    private BasicBanner(float weight,
                       long duration,
                       long showAgainAfter,
                       boolean gamesDetailsOnly,
                       boolean isSpecial,
                       boolean loadOnTablet,

                       int portraitHeight,
                       int landscapeHeight,

                       String portraitUrl,
                       String landscapeUrl,
                       String tabletPortraitUrl,
                       String tabletLandscapeUrl,
                       String targetUrl,

                       int type,
                       int scope,

                       boolean isTargetExternal,
                       Sport[] sports,

                       int advertiserId, String trackingId,
                       int alternativeType,
                       String alternativePortraitUrl,
                       String alternativeLandscapeUrl,

                       boolean isJavaScript,

                       String mainUrl,
                       String jsPageViewUrl,
                       String jsClickUrl,
                       String jsMainUrl,

                       DateTime lastBannerDisplayedTime,

                       String advertiserName) {
        this.weight = weight;
        this.duration = duration;
        this.showAgainAfter = showAgainAfter;
        this.gamesDetailsOnly = gamesDetailsOnly;
        this.isSpecial = isSpecial;
        this.loadOnTablet = loadOnTablet;
        this.portraitHeight = portraitHeight;
        this.landscapeHeight = landscapeHeight;
        this.portraitUrl = portraitUrl;
        this.landscapeUrl = landscapeUrl;
        this.tabletPortraitUrl = tabletPortraitUrl;
        this.tabletLandscapeUrl = tabletLandscapeUrl;
        this.targetUrl = targetUrl;
        this.type = type;
        this.lastBannerDisplayedTime = lastBannerDisplayedTime;
        this.scope = scope;
        this.isTargetExternal = isTargetExternal;
        // The array is kept by reference, not copied. getSports returns that same array, and
        // banners made by newInstance share it too.
        this.sports = sports;
        this.advertiserId = advertiserId;
        this.trackingId = trackingId;
        this.alternativeType = alternativeType;
        this.alternativePortraitUrl = alternativePortraitUrl;
        this.alternativeLandscapeUrl = alternativeLandscapeUrl;
        this.isJavaScript = isJavaScript;
        this.mainUrl = mainUrl;
        this.jsPageViewUrl = jsPageViewUrl;
        this.jsClickUrl = jsClickUrl;
        this.jsMainUrl = jsMainUrl;
        this.advertiserName = advertiserName;
    }

    @Override
    public int getScope() {
        return scope;
    }

    @Override
    public float getWeight() {
        return weight;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public long getShowAgainAfter() {
        return showAgainAfter;
    }

    /**
     * True when the flag was set or when scope equals 2, so scope alone can decide. For example,
     * flag false with scope 2 gives true, and flag false with scope 1 gives false. newInstance
     * copies the raw flag and scope separately, so a copy gives the same answer.
     */
    @Override
    public boolean isGamesDetailOnly() {
        return gamesDetailsOnly || scope == 2;
    }

    @Override
    public boolean isSpecial() {
        return isSpecial;
    }

    @Override
    public boolean isLoadOnTablet() {
        return loadOnTablet;
    }

    @Override
    public int getPortraitHeight() {
        return portraitHeight;
    }

    @Override
    public int getLandscapeHeight() {
        return landscapeHeight;
    }

    @Override
    public String getPortraitUrl() {
        return portraitUrl;
    }

    @Override
    public String getLandscapeUrl() {
        return landscapeUrl;
    }

    @Override
    public String getTabletPortraitUrl() {
        return tabletPortraitUrl;
    }

    @Override
    public String getTabletLandscapeUrl() {
        return tabletLandscapeUrl;
    }

    @Override
    public String getTargetUrl() {
        return targetUrl;
    }

    @Override
    public int getType() {
        return type;
    }

    /**
     * Replaces the stored time without a null check, so a null passed here is what getDisplayTime
     * returns afterwards.
     */
    @Override
    public void setDisplayTime(DateTime lastBannerDisplayedTime) {
        this.lastBannerDisplayedTime = lastBannerDisplayedTime;
    }

    /**
     * Builds a separate banner for the alternative content. The heights carry over, the
     * alternative URLs become its portrait and landscape URLs, and alternativeType becomes its
     * type. Every other field, including weight, duration, target URL, scope and sports, falls
     * back to the Builder defaults, and the new banner's own alternative type is 0. The URLs pass
     * through the portraitUrl and landscapeUrl setters, which turn null into an empty string.
     */
    @Override
    public Banner createAlternativeBanner() {
        return new Builder()
                .portraitHeight(portraitHeight)
                .landscapeHeight(landscapeHeight)
                .portraitUrl(alternativePortraitUrl)
                .landscapeUrl(alternativeLandscapeUrl)
                .type(alternativeType)
                .build();
    }

    @Override
    public String getAlternativePortraitUrl() {
        return alternativePortraitUrl;
    }

    @Override
    public String getAlternativeLandscapeUrl() {
        return alternativeLandscapeUrl;
    }

    @Override
    public DateTime getDisplayTime() {
        return lastBannerDisplayedTime;
    }

    @Override
    public boolean isTargetExternal() {
        return isTargetExternal;
    }

    @Override
    public Sport[] getSports() {
        return sports;
    }

    @Override
    public int getAdvertiserId() {
        return advertiserId;
    }

    @Override
    public String getTrackerId() {
        return trackingId;
    }

    @Override
    public int getAlternativeType() {
        return alternativeType;
    }

    @Override
    public boolean isJavaScript() {
        return isJavaScript;
    }

    @Override
    public String getMainUrl() {
        return mainUrl;
    }

    @Override
    public String getJSPageViewUrl() {
        return jsPageViewUrl;
    }

    @Override
    public String getJSClickUrl() {
        return jsClickUrl;
    }

    @Override
    public String getJSMainUrl() {
        return jsMainUrl;
    }

    @Override
    public String getAdvertiserName() {
        return advertiserName;
    }

    /**
     * Quotes the string fields and expands sports with Arrays.toString, which prints "null" for a
     * null array rather than throwing.
     */
    @Override
    public String toString() {
        return "BasicBanner{" +
                "weight=" + weight +
                ", duration=" + duration +
                ", showAgainAfter=" + showAgainAfter +
                ", gamesDetailsOnly=" + gamesDetailsOnly +
                ", isSpecial=" + isSpecial +
                ", loadOnTablet=" + loadOnTablet +
                ", isTargetExternal=" + isTargetExternal +
                ", isJavaScript=" + isJavaScript +
                ", portraitHeight=" + portraitHeight +
                ", landscapeHeight=" + landscapeHeight +
                ", scope=" + scope +
                ", advertiserId=" + advertiserId +
                ", portraitUrl='" + portraitUrl + '\'' +
                ", landscapeUrl='" + landscapeUrl + '\'' +
                ", tabletPortraitUrl='" + tabletPortraitUrl + '\'' +
                ", tabletLandscapeUrl='" + tabletLandscapeUrl + '\'' +
                ", targetUrl='" + targetUrl + '\'' +
                ", type=" + type +
                ", alternativeType=" + alternativeType +
                ", sports=" + Arrays.toString(sports) +
                ", trackingId='" + trackingId + '\'' +
                ", alternativePortraitUrl='" + alternativePortraitUrl + '\'' +
                ", alternativeLandscapeUrl='" + alternativeLandscapeUrl + '\'' +
                ", mainUrl='" + mainUrl + '\'' +
                ", jsPageViewUrl='" + jsPageViewUrl + '\'' +
                ", jsClickUrl='" + jsClickUrl + '\'' +
                ", jsMainUrl='" + jsMainUrl + '\'' +
                ", lastBannerDisplayedTime=" + lastBannerDisplayedTime +
                '}';
    }

    /**
     * Makes a field-for-field copy through a new Builder, so the copy's display time can later be
     * set without touching this banner. Every setter is called, so none of the Builder defaults
     * remain, but the string setters apply their null handling again. The sports array and the
     * DateTime are shared references, not copies.
     */
    @Override
    public Banner newInstance() {
        return new Builder()
                .weight(weight)
                .duration(duration)
                .showAgainAfter(showAgainAfter)
                .isGamesDetailOnly(gamesDetailsOnly)
                .isSpecial(isSpecial)
                .loadOnTablet(loadOnTablet)
                .portraitHeight(portraitHeight)
                .landscapeHeight(landscapeHeight)
                .portraitUrl(portraitUrl)
                .landscapeUrl(landscapeUrl)
                .tabletPortraitUrl(tabletPortraitUrl)
                .tabletLandscapeUrl(tabletLandscapeUrl)
                .targetUrl(targetUrl)
                .type(type)
                .scope(scope)
                .isTargetExternal(isTargetExternal)
                .sports(sports)
                .advertiserId(advertiserId)
                .trackingID(trackingId)
                .alternativeBannerType(alternativeType)
                .alternativePortraitUrl(alternativePortraitUrl)
                .alternativeLandscapeUrl(alternativeLandscapeUrl)
                .setJavaScript(isJavaScript)
                .mainUrl(mainUrl)
                .jsPageViewUrl(jsPageViewUrl)
                .jsClickUrl(jsClickUrl)
                .jsMainUrl(jsMainUrl)
                .lastBannerDisplayedTime(lastBannerDisplayedTime)
                .advertiserName(advertiserName)
                .build();
    }

    /**
     * A mutable, chainable collector in which each setter returns this. Fields that are never set
     * keep the initial values below: 0 for numbers and false for flags unless stated otherwise.
     */
    static public class Builder {
        private float weight;
        private long duration;
        private long showAgainAfter;
        private boolean gamesDetailsOnly;
        private boolean isSpecial;
        private boolean loadOnTablet;
        private boolean isTargetExternal;
        private boolean isJavaScript;

        private int portraitHeight;
        private int landscapeHeight;
        private int scope;

        private int advertiserId;

        /**
         * An unset type is BannerType.UNKNOW (1), not 0.
         */
        private int type = BannerType.UNKNOW;

        /**
         * URL, tracking and JS fields start as empty strings, and most of their setters map null
         * to an empty string. The two alternative URL setters store whatever they receive, null
         * included.
         */
        private String portraitUrl = "";
        private String landscapeUrl = "";
        private String tabletPortraitUrl = "";
        private String tabletLandscapeUrl = "";
        private String targetUrl = "";
        private String trackingId = "";
        private String alternativePortraitUrl = "";
        private String alternativeLandscapeUrl = "";
        private String mainUrl = "";
        private String jsPageViewUrl = "";
        private String jsClickUrl = "";
        private String jsMainUrl = "";
        /**
         * Has no initial value, so it stays null unless advertiserName() is called. That setter
         * maps null to an empty string.
         */
        private String advertiserName;

        /**
         * An unset alternativeType stays 0, which is below the lowest BannerType code of 1.
         */
        private int alternativeType;

        /**
         * The default is a one-element array holding UNKNOWN, not an empty array, and each Builder
         * gets its own.
         */
        private Sport[] sports = new Sport[]{Sport.UNKNOWN};

        /**
         * Evaluated when the Builder is constructed, not when build runs. A Builder created at
         * 10:00 yields a display time of 10:00 on the previous day, however late build is called.
         */
        private DateTime lastBannerDisplayedTime = new DateTime().minusDays(1);

        public Builder weight(float weight) {
            this.weight = weight;
            return this;
        }

        public Builder duration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder showAgainAfter(long showAgainAfter) {
            this.showAgainAfter = showAgainAfter;
            return this;
        }

        /**
         * Sets only the flag; isGamesDetailOnly can still return true through scope.
         */
        public Builder isGamesDetailOnly(boolean gamesDetailsOnly) {
            this.gamesDetailsOnly = gamesDetailsOnly;
            return this;
        }

        public Builder isSpecial(boolean isSpecial) {
            this.isSpecial = isSpecial;
            return this;
        }

        public Builder loadOnTablet(boolean loadOnTablet) {
            this.loadOnTablet = loadOnTablet;
            return this;
        }

        public Builder portraitHeight(int portraitHeight) {
            this.portraitHeight = portraitHeight;
            return this;
        }

        public Builder landscapeHeight(int landscapeHeight) {
            this.landscapeHeight = landscapeHeight;
            return this;
        }

        /**
         * Null becomes an empty string, so a built banner never holds null here. The other URL,
         * tracking and JS setters use the same pattern.
         */
        public Builder portraitUrl(String portraitUrl) {
            this.portraitUrl = (portraitUrl == null) ? "" : portraitUrl;
            return this;
        }

        public Builder landscapeUrl(String landscapeUrl) {
            this.landscapeUrl = (landscapeUrl == null) ? "" : landscapeUrl;
            return this;
        }

        public Builder tabletPortraitUrl(String tabletPortraitUrl) {
            this.tabletPortraitUrl = (tabletPortraitUrl == null) ? "" : tabletPortraitUrl;
            return this;
        }

        public Builder tabletLandscapeUrl(String tabletLandscapeUrl) {
            this.tabletLandscapeUrl = (tabletLandscapeUrl == null) ? "" : tabletLandscapeUrl;
            return this;
        }

        public Builder targetUrl(String targetUrl) {
            this.targetUrl = (targetUrl == null) ? "" : targetUrl;
            return this;
        }

        public Builder type(int type) {
            this.type = type;
            return this;
        }

        /**
         * Accepts any int; the value 2 makes the built banner's isGamesDetailOnly return true.
         */
        public Builder scope(int scope) {
            this.scope = scope;
            return this;
        }

        public Builder isTargetExternal(boolean isTargetExternal) {
            this.isTargetExternal = isTargetExternal;
            return this;
        }

        /**
         * Stores the array as given, null included, without copying it.
         */
        public Builder sports(Sport[] sports) {
            this.sports = sports;
            return this;
        }

        public Builder advertiserId(int advertiserId) {
            this.advertiserId = advertiserId;
            return this;
        }

        public Builder trackingID(String trackingId) {
            this.trackingId = (trackingId == null) ? "" : trackingId;
            return this;
        }

        /**
         * This value becomes the type of the banner made by createAlternativeBanner.
         */
        public Builder alternativeBannerType(int alternativeType) {
            this.alternativeType = alternativeType;
            return this;
        }

        /**
         * Stores the value unchanged, so null passes through here. createAlternativeBanner later
         * routes it through portraitUrl, which maps null to an empty string.
         */
        public Builder alternativePortraitUrl(String alternativePortraitUrl) {
            this.alternativePortraitUrl = alternativePortraitUrl;
            return this;
        }

        public Builder alternativeLandscapeUrl(String alternativeLandscapeUrl) {
            this.alternativeLandscapeUrl = alternativeLandscapeUrl;
            return this;
        }

        public Builder setJavaScript(boolean isJavaScript) {
            this.isJavaScript = isJavaScript;
            return this;
        }

        public Builder mainUrl(String mainUrl) {
            this.mainUrl = (mainUrl == null) ? "" : mainUrl;
            return this;
        }

        public Builder jsPageViewUrl(String jsPageViewUrl) {
            this.jsPageViewUrl = (jsPageViewUrl == null) ? "" : jsPageViewUrl;
            return this;
        }

        public Builder jsClickUrl(String jsClickUrl) {
            this.jsClickUrl = (jsClickUrl == null) ? "" : jsClickUrl;
            return this;
        }

        public Builder jsMainUrl(String jsMainUrl) {
            this.jsMainUrl = (jsMainUrl == null) ? "" : jsMainUrl;
            return this;
        }

        /**
         * Overrides the default of one day before Builder creation; null is accepted and stored.
         */
        public Builder lastBannerDisplayedTime(DateTime lastBannerDisplayedTime) {
            this.lastBannerDisplayedTime = lastBannerDisplayedTime;
            return this;
        }

        /**
         * Null becomes an empty string, so once this is called the built banner's advertiser name
         * is never null.
         */
        public Builder advertiserName(String advertiserName) {
            this.advertiserName = (advertiserName == null) ? "" : advertiserName;
            return this;
        }

        /**
         * Creates a new BasicBanner from the current values on each call. The Builder stays
         * usable, so a later build makes a separate banner that still shares the same sports array
         * and display time.
         */
        public Banner build() {
            return new BasicBanner(
                    weight,
                    duration,
                    showAgainAfter,
                    gamesDetailsOnly,
                    isSpecial,
                    loadOnTablet,

                    portraitHeight,
                    landscapeHeight,

                    portraitUrl,
                    landscapeUrl,
                    tabletPortraitUrl,
                    tabletLandscapeUrl,
                    targetUrl,

                    type,
                    scope,

                    isTargetExternal,
                    sports,

                    advertiserId,
                    trackingId,
                    alternativeType,
                    alternativePortraitUrl,
                    alternativeLandscapeUrl,

                    isJavaScript,

                    mainUrl,
                    jsPageViewUrl,
                    jsClickUrl,
                    jsMainUrl,

                    lastBannerDisplayedTime,

                    advertiserName);
        }
    }
}

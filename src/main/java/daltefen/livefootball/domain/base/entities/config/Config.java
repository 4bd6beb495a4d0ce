/*
 * Holds app-wide settings as public final fields, filled once by Builder.build and never changed
 * afterwards. A Builder starts from its field initialisers, and each chained call overwrites one
 * value. build copies every field into a new Config through the private constructor, so the
 * Builder is the only way to make one. The league table lookups never expose the
 * LeagueTableConfig: each checks it for null, then hands the call on with its arguments unchanged.
 */
package daltefen.livefootball.domain.base.entities.config;

/**
 * App settings from the external config: tracking, ads and the league table phases. The tracking
 * defaults are the Tracker's own and the ads defaults are BannerManagerConfiguration's. Without a
 * league table config every phase lookup answers "none".
 */
public class Config {

    public final String productId;
    public final String trackingUrl;
    public final int trackingMaxRetries;
    public final int trackingRetryPeriod;
    public final int batchSize;
    public final boolean isEnableTracking;
    public final String flurryConfig;
    public final String googleAnalyticsId;
    public final String admob;
    public final String admobAppID;
    public final String dfpID;
    public final String adsUri;
    public final int bannerRequestTimeOut;
    public final String heyzapID;
    public final boolean isEnableHeyZap;
    public final boolean isEnableFabric;
    /**
     * Private, so the phase lookups below are its only access. It stays null when the builder was
     * never given one.
     */
    private final LeagueTableConfig leagueTableConfig;

    private Config(Builder builder) {
        productId = builder.productId;
        trackingUrl = builder.trackingUrl;
        trackingMaxRetries = builder.trackingMaxRetries;
        trackingRetryPeriod = builder.trackingRetryPeriod;
        batchSize = builder.batchSize;
        isEnableTracking = builder.isEnableTracking;
        flurryConfig = builder.flurryConfig;
        googleAnalyticsId = builder.googleAnalyticsId;
        admob = builder.admob;
        admobAppID = builder.admobAppID;
        dfpID = builder.dfpID;
        adsUri = builder.adsUri;
        bannerRequestTimeOut = builder.bannerRequestTimeOut;
        heyzapID = builder.heyzapID;
        isEnableHeyZap = builder.isEnableHeyZap;
        isEnableFabric = builder.isEnableFabric;
        leagueTableConfig = builder.leagueTableConfig;
    }

    public boolean hasAdmobAppID() {
        // Null and "" both count as absent, so an empty value reads the same as a missing one.
        return admobAppID != null && admobAppID.length() > 0;
    }

    public boolean containsPhase(int phaseId) {
        // The && short-circuits, so with no table config this answers false without calling into
        // it.
        return leagueTableConfig != null && leagueTableConfig.containsPhase(phaseId);
    }

    public Phase getPhase(int phaseId) {
        return leagueTableConfig == null ? null : leagueTableConfig.getPhase(phaseId);
    }

    public String getPhaseColor(String colorId) {
        return leagueTableConfig == null ? null : leagueTableConfig.getPhaseColor(colorId);
    }

    public boolean containsPhaseInfo(int phaseInfoId) {
        return leagueTableConfig != null && leagueTableConfig.containsPhaseInfo(phaseInfoId);
    }

    public PhaseInfo getPhaseInfo(int phaseInfoId) {
        return leagueTableConfig == null ? null : leagueTableConfig.getPhaseInfo(phaseInfoId);
    }

    public boolean containsCustomPhases(String sport, String countryCode) {
        return leagueTableConfig != null && leagueTableConfig.containsCustomPhases(sport, countryCode);
    }

    /**
     * The country and league codes pass through as the group id and rank key of LeagueTableConfig.
     * The result is null both when there is no table config and when the rank is not among the
     * custom phase's promotions.
     */
    public CustomPhase getCustomPhaseOrNull(String sport, String countryCode, String leagueCode, int rank) {
        return leagueTableConfig == null ? null
                : leagueTableConfig.getCustomPhaseOrNull(sport, countryCode, leagueCode, rank);
    }

    /**
     * Fields start at the values below, and any setter left uncalled keeps its default. A later
     * call to the same setter overwrites the earlier value.
     */
    public static class Builder {
        private String productId;
        private String trackingUrl;
        /**
         * Defaults used when no setter is called: 3 retries, a retry period of 15, a batch size of
         * 10, and tracking on.
         */
        private int trackingMaxRetries = 3;
        private int trackingRetryPeriod = 15;
        private int batchSize = 10;
        private boolean isEnableTracking = true;
        private String flurryConfig;
        private String googleAnalyticsId;
        private String admob;
        private String admobAppID;
        private String dfpID;
        /**
         * adsUri is the only string field with a non-null default; every other string stays null
         * unless set.
         */
        private String adsUri = "http://ads.example/config/";
        private int bannerRequestTimeOut = 10;
        private String heyzapID;
        /**
         * HeyZap and Fabric stay off unless enabled, unlike tracking, which starts on.
         */
        private boolean isEnableHeyZap;
        private boolean isEnableFabric;
        private LeagueTableConfig leagueTableConfig;

        public Builder productId(String productId) {
            this.productId = productId;
            return this;
        }

        public Builder trackingUrl(String trackingUrl) {
            this.trackingUrl = trackingUrl;
            return this;
        }

        /**
         * The setter is named maxRetries but fills trackingMaxRetries; retryPeriod below likewise
         * fills trackingRetryPeriod.
         */
        public Builder maxRetries(int maxRetries) {
            this.trackingMaxRetries = maxRetries;
            return this;
        }

        public Builder retryPeriod(int retryPeriod) {
            this.trackingRetryPeriod = retryPeriod;
            return this;
        }

        public Builder batchSize(int batchSize) {
            this.batchSize = batchSize;
            return this;
        }

        public Builder enabledTracking(boolean enabledTracking) {
            this.isEnableTracking = enabledTracking;
            return this;
        }

        /**
         * The id passed here is stored in the flurryConfig field.
         */
        public Builder flurryId(String flurryId) {
            this.flurryConfig = flurryId;
            return this;
        }

        public Builder googleAnalyticsId(String googleAnalyticsId) {
            this.googleAnalyticsId = googleAnalyticsId;
            return this;
        }

        public Builder admob(String admob) {
            this.admob = admob;
            return this;
        }

        public Builder admobAppID(String admobAppID) {
            this.admobAppID = admobAppID;
            return this;
        }

        public Builder dfpID(String dfpID) {
            this.dfpID = dfpID;
            return this;
        }

        public Builder adsUri(String adsUri) {
            this.adsUri = adsUri;
            return this;
        }

        public Builder bannerRequestTimeOut(int bannerRequestTimeOut) {
            this.bannerRequestTimeOut = bannerRequestTimeOut;
            return this;
        }

        public Builder heyzapID(String heyzapID) {
            this.heyzapID = heyzapID;
            return this;
        }

        public Builder enableHeyZap(boolean enableHeyZap) {
            this.isEnableHeyZap = enableHeyZap;
            return this;
        }

        public Builder isEnableFabric(boolean isEnableFabric) {
            this.isEnableFabric = isEnableFabric;
            return this;
        }

        public Builder leagueTableConfig(LeagueTableConfig leagueTableConfig) {
            this.leagueTableConfig = leagueTableConfig;
            return this;
        }

        /**
         * Each call makes a new Config from the builder's current values, so one builder can
         * produce several.
         */
        public Config build() {
            return new Config(this);
        }
    }
}

/*
 * Immutable settings for the banner ads code, assembled through the nested Builder. Callers set
 * only what they need on the Builder, whose fields start with defaults, then call build, which
 * picks an application-specific method from the application code. Each of those methods copies the
 * Builder's values into the private constructor. When no parser was supplied, it also creates a
 * JsonAdsParser whose app-name key matches the application and carries the gambling-ads flag. The
 * test application always gets a parser with its own fixed key.
 */
package daltefen.livefootball.android.ads.configuration;

import daltefen.livefootball.android.ads.parser.AdsParser;
import daltefen.livefootball.android.ads.parser.ChampionsLeagueJsonAdsParserAppNameKey;
import daltefen.livefootball.android.ads.parser.DefaultAdsParserAppNameKey;
import daltefen.livefootball.android.ads.parser.EuroJsonAdsParserAppNameKey;
import daltefen.livefootball.android.ads.parser.EuropaLeagueJsonAdsParserAppNameKey;
import daltefen.livefootball.android.ads.parser.JsonAdsParser;
import daltefen.livefootball.android.ads.parser.LivescoreJsonAdsParserAppNameKey;
import daltefen.livefootball.android.ads.parser.WorldCupJsonAdsParserAppNameKey;

public class BannerManagerConfiguration {
    /**
     * Never null after build, since build either takes the Builder's parser, which setAdsParser
     * keeps non-null, or creates a JsonAdsParser.
     */
    public final AdsParser parser;
    public final String bannerUri;
    public final String idUnit;
    /**
     * One of the Application codes; an unknown code given to the Builder ends up here as
     * Application.LIVESCORE.
     */
    public final int application;
    public final String packageName;
    /**
     * Copied from the Builder, 10 unless set; BannerDefaultHttpClient reads a timeout passed to it
     * as seconds.
     */
    public final int bannerRequestTimeOut;
    public final String version;
    public final String dfpIdUnit;

    /**
     * Only the Builder calls this, and all fields are final, so a built configuration never
     * changes; note the parameter order puts version before the timeout.
     */
    private BannerManagerConfiguration(String bannerUri,
                                       AdsParser parser,
                                       String idUnit,
                                       int application,
                                       String packageName,
                                       String version,
                                       int bannerRequestTimeOut,
                                       String dfpIdUnit) {
        this.bannerUri = bannerUri;
        this.parser = parser;
        this.idUnit = idUnit;
        this.application = application;
        this.packageName = packageName;
        this.version = version;
        this.bannerRequestTimeOut = bannerRequestTimeOut;
        this.dfpIdUnit = dfpIdUnit;
    }

    public static final class Builder {

        /**
         * Any value not set before build keeps these defaults, and the Builder keeps its values
         * between builds, so one Builder can produce several configurations.
         */
        private String defaultBannerUri = "http://ads.example/config/";
        private int bannerRequestTimeOut = 10;
        private String idUnit = "ca-app-pub-0000000000000000/0000000000";
        private int application = Application.LIVESCORE;
        /**
         * Stays null until setAdsParser is called; while null, the per-application build methods
         * create their own JsonAdsParser.
         */
        private AdsParser parser;
        /**
         * Only reaches a parser that build creates itself; it has no effect on a parser from
         * setAdsParser or on the test build.
         */
        private boolean allowGamblingAds = true;
        private String packageName = "";
        private String version = "";
        private String dfpUnitId = "";

        /**
         * Each call creates a new configuration from the Builder's current values, choosing the
         * build method by application.
         */
        public BannerManagerConfiguration build() {
            switch (this.application) {
                case Application.CHAMPIONS:
                    return buildChampions();
                case Application.EUROPA_LEAGUE:
                    return buildEuropaLeague();
                case Application.LIVESCORE:
                    return buildLiveScore();
                case Application.EURO:
                    return buildEuro();
                case Application.WORLD_CUP:
                    return buildWorldCup();
                case Application.TEST:
                    return buildTest();
                // Example: setApplication(9) reaches here, so application becomes 3 and stays 3 in
                // this Builder for later builds too.
                default:
                    // unknown applications fall back to livescore
                    this.application = Application.LIVESCORE;
                    return buildLiveScore();
            }
        }

        /**
         * Null is rejected with a RuntimeException rather than mapped to the default, unlike
         * setAdUnitId and setApplicationPackageName.
         */
        public Builder setUri(String uri) {
            if (uri == null) {
                throw new RuntimeException("uri is null");
            }
            this.defaultBannerUri = uri;
            return this;
        }

        /**
         * A parser set here replaces the application-specific one in every build except the test
         * build.
         */
        public Builder setAdsParser(AdsParser parser) {
            if (parser == null) {
                throw new RuntimeException("parser is null");
            }
            this.parser = parser;
            return this;
        }

        /**
         * Null restores the built-in default id instead of being stored.
         */
        public Builder setAdUnitId(String id) {
            this.idUnit = (id == null) ? "ca-app-pub-0000000000000000/0000000000" : id;
            return this;
        }

        /**
         * Not checked here; build maps any value outside 1 to 6 to Application.LIVESCORE.
         */
        public Builder setApplication(int application) {
            this.application = application;
            return this;
        }

        /**
         * Passed into the app-name key of a parser that build creates; it does nothing once
         * setAdsParser has been called.
         */
        public Builder allowGamblingAds(boolean allowGamblingAds) {
            this.allowGamblingAds = allowGamblingAds;
            return this;
        }

        /**
         * The five per-application methods share one shape. With no parser set, they differ only
         * in the app-name key class given to JsonAdsParser. With a parser set, they all produce
         * the same configuration.
         */
        private BannerManagerConfiguration buildChampions() {
            if (this.parser == null) {
                return new BannerManagerConfiguration(
                        this.defaultBannerUri,
                        new JsonAdsParser(
                                new ChampionsLeagueJsonAdsParserAppNameKey(
                                        this.allowGamblingAds
                                )
                        ),
                        this.idUnit,
                        this.application,
                        this.packageName,
                        this.version,
                        this.bannerRequestTimeOut,
                        this.dfpUnitId);
            } else {
                return new BannerManagerConfiguration(
                        this.defaultBannerUri,
                        this.parser,
                        this.idUnit,
                        this.application,
                        this.packageName,
                        this.version,
                        this.bannerRequestTimeOut,
                        this.dfpUnitId);
            }
        }

        private BannerManagerConfiguration buildEuropaLeague() {
            if (this.parser == null) {
                return new BannerManagerConfiguration(
                        this.defaultBannerUri,
                        new JsonAdsParser(
                                new EuropaLeagueJsonAdsParserAppNameKey(
                                        this.allowGamblingAds
                                )
                        ),
                        this.idUnit,
                        this.application,
                        this.packageName,
                        this.version,
                        this.bannerRequestTimeOut,
                        this.dfpUnitId);
            } else {
                return new BannerManagerConfiguration(
                        this.defaultBannerUri,
                        this.parser,
                        this.idUnit,
                        this.application,
                        this.packageName,
                        this.version,
                        this.bannerRequestTimeOut,
                        this.dfpUnitId);
            }
        }

        private BannerManagerConfiguration buildLiveScore() {
            if (this.parser == null) {
                return new BannerManagerConfiguration(
                        this.defaultBannerUri,
                        new JsonAdsParser(
                                new LivescoreJsonAdsParserAppNameKey(
                                        this.allowGamblingAds
                                )
                        ),
                        this.idUnit,
                        this.application,
                        this.packageName,
                        this.version,
                        this.bannerRequestTimeOut,
                        this.dfpUnitId);
            } else {
                return new BannerManagerConfiguration(
                        this.defaultBannerUri,
                        this.parser,
                        this.idUnit,
                        this.application,
                        this.packageName,
                        this.version,
                        this.bannerRequestTimeOut,
                        this.dfpUnitId);
            }
        }

        private BannerManagerConfiguration buildEuro() {
            if (this.parser == null) {
                return new BannerManagerConfiguration(
                        this.defaultBannerUri,
                        new JsonAdsParser(
                                new EuroJsonAdsParserAppNameKey(
                                        this.allowGamblingAds
                                )
                        ),
                        this.idUnit,
                        this.application,
                        this.packageName,
                        this.version,
                        this.bannerRequestTimeOut,
                        this.dfpUnitId);
            } else {
                return new BannerManagerConfiguration(
                        this.defaultBannerUri,
                        this.parser,
                        this.idUnit,
                        this.application,
                        this.packageName,
                        this.version,
                        this.bannerRequestTimeOut,
                        this.dfpUnitId);
            }
        }

        private BannerManagerConfiguration buildWorldCup() {
            if (this.parser == null) {
                return new BannerManagerConfiguration(
                        this.defaultBannerUri,
                        new JsonAdsParser(
                                new WorldCupJsonAdsParserAppNameKey(
                                        this.allowGamblingAds
                                )
                        ),
                        this.idUnit,
                        this.application,
                        this.packageName,
                        this.version,
                        this.bannerRequestTimeOut,
                        this.dfpUnitId);
            } else {
                return new BannerManagerConfiguration(
                        this.defaultBannerUri,
                        this.parser,
                        this.idUnit,
                        this.application,
                        this.packageName,
                        this.version,
                        this.bannerRequestTimeOut,
                        this.dfpUnitId);
            }
        }

        /**
         * Unlike the other build methods, this one always creates its own parser with a fixed key,
         * ignoring both the Builder's parser and allowGamblingAds.
         */
        private BannerManagerConfiguration buildTest() {
            return new BannerManagerConfiguration(
                    this.defaultBannerUri,
                    new JsonAdsParser(new DefaultAdsParserAppNameKey("android_tracking_test")),
                    this.idUnit,
                    this.application,
                    this.packageName,
                    this.version,
                    this.bannerRequestTimeOut,
                    this.dfpUnitId);
        }

        /**
         * Null becomes an empty string, so packageName in a built configuration is never null.
         */
        public Builder setApplicationPackageName(String packageName) {
            this.packageName = (packageName == null) ? "" : packageName;
            return this;
        }

        /**
         * Stored as given, so a null here reaches the configuration unchanged.
         */
        public Builder setApplicationVersion(String version) {
            this.version = version;
            return this;
        }

        /**
         * Stored as given, with no range check.
         */
        public Builder setBannerRequestTimeOut(int bannerRequestTimeOut) {
            this.bannerRequestTimeOut = bannerRequestTimeOut;
            return this;
        }

        /**
         * Stored as given; it stays an empty string if this is never called.
         */
        public Builder setAdDfpUnitId(String dfpUnitId) {
            this.dfpUnitId = dfpUnitId;
            return this;
        }
    }
}

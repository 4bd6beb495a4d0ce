/*
 * Picks one of two constant section keys for the banner json from the gambling-ads flag given at
 * construction; the choice is fixed for the instance's lifetime.
 */
package daltefen.livefootball.android.ads.parser;

public class EuropaLeagueJsonAdsParserAppNameKey implements JsonAdsParserAppNameKey {

    private final String appNameKey;

    public EuropaLeagueJsonAdsParserAppNameKey(boolean allowGamblingAds) {
        this.appNameKey = allowGamblingAds ? "europa_league_android" : "europa_android_ng";
    }

    public String getApplicationNameKey() {
        return appNameKey;
    }
}

/*
 * Fixes the key that finds this app's section of the banner json, choosing between two constant
 * strings by the gambling-ads flag at construction.
 */
package daltefen.livefootball.android.ads.parser;

public class ChampionsLeagueJsonAdsParserAppNameKey implements JsonAdsParserAppNameKey {

	private final String appNameKey;

	public ChampionsLeagueJsonAdsParserAppNameKey(boolean allowGamblingAds) {
		this.appNameKey = allowGamblingAds ? "champions_league_android" : "champions_android_ng";
	}

	public String getApplicationNameKey() {
		return appNameKey;
	}
}

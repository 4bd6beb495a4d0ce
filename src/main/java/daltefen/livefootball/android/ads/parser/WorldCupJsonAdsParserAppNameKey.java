/*
 * Chooses one of two constant section keys for the banner json from the gambling-ads flag at
 * construction; the key stays fixed afterwards.
 */
package daltefen.livefootball.android.ads.parser;

public class WorldCupJsonAdsParserAppNameKey implements JsonAdsParserAppNameKey {

	private final String appNameKey;

	public WorldCupJsonAdsParserAppNameKey(boolean allowGamblingAds) {
		this.appNameKey = allowGamblingAds ? "world_cup_android" : "world_cup_android_ng";
	}

	public String getApplicationNameKey() {
		return appNameKey;
	}
}

/*
 * Picks one of two constant section keys for the banner json from the gambling-ads flag given at
 * construction; the choice never changes afterwards.
 */
package daltefen.livefootball.android.ads.parser;

public class EuroJsonAdsParserAppNameKey implements JsonAdsParserAppNameKey {

	private final String appNameKey;

	public EuroJsonAdsParserAppNameKey(boolean allowGamblingAds) {
		this.appNameKey = allowGamblingAds ? "euro_android" : "euro_android_ng";
	}

	public String getApplicationNameKey() {
		return appNameKey;
	}
}

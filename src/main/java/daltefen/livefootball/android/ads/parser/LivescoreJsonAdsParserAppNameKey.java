/*
 * Chooses one of two constant section keys for the banner json from the gambling-ads flag at
 * construction; the key stays fixed afterwards.
 */
package daltefen.livefootball.android.ads.parser;

public class LivescoreJsonAdsParserAppNameKey implements JsonAdsParserAppNameKey {

	private final String appNameKey;

	public LivescoreJsonAdsParserAppNameKey(boolean allowGamblingAds) {
		this.appNameKey = allowGamblingAds ? "livescore_android" : "livescore_android_ng";
	}

	public String getApplicationNameKey() {
		return appNameKey;
	}
}

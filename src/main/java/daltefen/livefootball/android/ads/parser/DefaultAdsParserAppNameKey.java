/*
 * Holds a caller-supplied key for finding the app's section of the banner json and returns it
 * unchanged on every call.
 */
package daltefen.livefootball.android.ads.parser;

public class DefaultAdsParserAppNameKey implements JsonAdsParserAppNameKey {

	private final String appNameKey;

	public DefaultAdsParserAppNameKey(String appNameKey) {
		this.appNameKey = appNameKey;
	}

	public String getApplicationNameKey() {
		return appNameKey;
	}
}

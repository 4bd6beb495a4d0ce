package daltefen.livefootball.android.ads.parser;

/**
 * Supplies the application name key that {@link JsonAdsParser} uses to find this app's entries
 * in the banner json.
 */
public interface JsonAdsParserAppNameKey {

	/**
	 * Must return the exact top-level field name that holds this app's entries.
	 */
	String getApplicationNameKey();
}

package daltefen.livefootball.android.ads.parser.banner;

import daltefen.livefootball.android.ads.model.Banner;

import org.json.JSONObject;

/**
 * This class is responsible for parsing JSON-Objects in a readable structure. A
 * given JSON-Object has to be converted into an {@link Banner} object.
 */
public interface JsonBannerParser {

	/**
	 * The default implementation returns an EmptyBanner, never null, for null or malformed input.
	 */
	public Banner createBanner(JSONObject object);
}

package daltefen.livefootball.android.ads.parser.banner;

import daltefen.livefootball.android.ads.model.Banner;

/**
 * This class is responsible for parsing strings in a readable structure. A
 * given string has to be converted into an {@link Banner} object.
 */
public interface BannerParser {

	/**
	 * Takes raw text, unlike JsonBannerParser, which takes an already parsed object.
	 */
	public Banner createBanner(String data);
}

/*
 * Declares one method that builds BannerSettings from a JSON object.
 */
package daltefen.livefootball.android.ads.parser.settings;

import daltefen.livefootball.android.ads.model.BannerSettings;

import org.json.JSONObject;

public interface JsonBannerSettingsParser {

	BannerSettings createSettings(JSONObject object);

}

/*
 * Reads three optional keys from a JSON object into BannerSettings; a null object, or any key
 * whose value has the wrong type, yields disabled settings with both intervals zero.
 */
package daltefen.livefootball.android.ads.parser.settings;

import daltefen.livefootball.android.ads.model.BannerSettings;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonDefaultBannerSettingsParser implements JsonBannerSettingsParser {
    @Override
    public BannerSettings createSettings(JSONObject settings) {
        if (settings == null) {
            return new BannerSettings(false, 0, 0);
        }

        try {
            // Each absent key falls back on its own default, false or zero, without affecting the
            // other keys.
            boolean serviceEnabled = settings.has("service_enabled") && settings.getBoolean("service_enabled");
            int showNextBannerIn = settings.has("show_next_banner_in") ? settings.getInt("show_next_banner_in") : 0;
            int cacheResponseFor = settings.has("cache_response_for") ? settings.getInt("cache_response_for") : 0;

            return new BannerSettings(serviceEnabled, showNextBannerIn, cacheResponseFor);
        } catch (JSONException ex) {}

        return new BannerSettings(false, 0, 0);
    }
}

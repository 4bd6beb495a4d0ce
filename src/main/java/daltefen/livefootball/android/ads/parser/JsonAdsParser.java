/*
 * Reads the ad json for one app. Each public method parses the whole string again, enters the
 * object named by the app key, and takes one part of it. The key is read once in the constructor
 * and is held with two delegate parsers created with the instance. Any parse or lookup failure is
 * caught and replaced by a fallback value, so callers get a default instead of an exception but
 * cannot tell missing data from malformed data.
 */
package daltefen.livefootball.android.ads.parser;

import daltefen.livefootball.android.ads.model.Banner;
import daltefen.livefootball.android.ads.model.BannerSettings;
import daltefen.livefootball.android.ads.model.EmptyBanner;
import daltefen.livefootball.android.ads.model.Version;
import daltefen.livefootball.android.ads.parser.banner.JsonBannerParser;
import daltefen.livefootball.android.ads.parser.banner.JsonDefaultBannerParser;
import daltefen.livefootball.android.ads.parser.settings.JsonBannerSettingsParser;
import daltefen.livefootball.android.ads.parser.settings.JsonDefaultBannerSettingsParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonAdsParser implements AdsParser {

	private final JsonBannerSettingsParser jsonBannerSettingsParser = new JsonDefaultBannerSettingsParser();

	private final JsonBannerParser jsonBannerParser = new JsonDefaultBannerParser();

	private final String appNameKey;
	/**
	 * The key is read eagerly, so a null provider fails here rather than later in the parsing
	 * methods.
	 */
	public JsonAdsParser(JsonAdsParserAppNameKey jsonAdsParserAppNameKey) {
		this.appNameKey = jsonAdsParserAppNameKey.getApplicationNameKey();
	}

	public BannerSettings getSettings(String data) {
		try {
			final JSONTokener tokener = new JSONTokener(data);
			// The cast throws ClassCastException when the top-level json value is an array or
			// scalar, and the catch turns that into the fallback settings.
			final JSONObject rootObject = (JSONObject) tokener.nextValue();
			final JSONObject appearanceObject = rootObject.getJSONObject(appNameKey);
			return jsonBannerSettingsParser.createSettings(appearanceObject.getJSONObject("settings"));
		} catch (Exception e) {
			// Fallback returned on any failure, including a missing app section or a missing
			// settings object.
			return new BannerSettings(false, 0, 0);
		}
	}

	public List<Banner> getBanners(String data) {
		return createBanners(data, "banners");
	}

	public List<Banner> getOddsBanners(String data) {
		return createBanners(data, "odds");
	}

    public Version[] getNotifyVersions(String data) {
        try {
            final JSONTokener tokener = new JSONTokener(data);
            final JSONObject rootObject = (JSONObject) tokener.nextValue();
            final JSONObject appearanceObject = rootObject.getJSONObject(appNameKey);
            final JSONArray versionArray = appearanceObject.getJSONArray("version");
            final List<Version> versionList = new ArrayList<Version>();
            for (int i = 0; i < versionArray.length(); i++) {
                final JSONObject versionObject = versionArray.getJSONObject(i);
                // Absent fields default to empty strings. The constructor takes app version first
                // and app name fourth, which is not the order they are read in.
                final String app_name = versionObject.has("app_name") ? versionObject.getString("app_name") : "";
                final String app_version = versionObject.has("app_version") ? versionObject.getString("app_version") : "";
                final String notification_text = versionObject.has("notification_text") ? versionObject.getString("notification_text") : "";
                final String app_link = versionObject.has("app_link") ? versionObject.getString("app_link") : "";
                final String package_name = versionObject.has("package_name") ? versionObject.getString("package_name") : "";
                versionList.add(new Version(app_version, notification_text, app_link, app_name, package_name));
            }
            return versionList.toArray(new Version[versionList.size()]);
        } catch (Exception e) {
            // A failure in any single entry discards every version already parsed and yields an
            // empty array, not a partial one.
            return new Version[0];
        }
    }

	/**
	 * Shared by getBanners and getOddsBanners, which differ only in the array key. Entries the
	 * delegate returns as EmptyBanner are dropped, so one malformed banner is skipped while the
	 * rest survive. An element that is not an object makes getJSONObject throw, and that empties
	 * the whole list.
	 */
	private List<Banner> createBanners(String data, String key) {
		try {
			final JSONTokener tokener = new JSONTokener(data);
			final JSONObject rootObject = (JSONObject) tokener.nextValue();
			final JSONObject appearanceObject = rootObject.getJSONObject(appNameKey);
			final JSONArray bannerArray = appearanceObject.getJSONArray(key);
			final List<Banner> banners = new ArrayList<Banner>();
			for (int i = 0; i < bannerArray.length(); i++) {
				final JSONObject bannerObject = bannerArray.getJSONObject(i);
				final Banner banner = jsonBannerParser.createBanner(bannerObject);
				if (!(banner instanceof EmptyBanner)) {
					banners.add(banner);
				}
			}
			return banners;
		} catch (Exception e) {
			return new ArrayList<Banner>();
		}
	}
}

/*
 * Builds one banner from a json object by copying each known field that is present into a
 * BasicBanner builder, so absent fields are simply not set. Type codes are mapped to BannerType
 * values, and scope 2 selects the game-detail variant for several of them. Numeric sport ids are
 * mapped to Sport values. A null object, or any failure while reading, yields an EmptyBanner,
 * which JsonAdsParser filters out.
 */
package daltefen.livefootball.android.ads.parser.banner;

import daltefen.livefootball.android.ads.model.Banner;
import daltefen.livefootball.android.ads.model.BannerType;
import daltefen.livefootball.android.ads.model.BasicBanner;
import daltefen.livefootball.android.ads.model.EmptyBanner;
import daltefen.livefootball.android.ads.model.Sport;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class is responsible for parsing JSON-Objects in a readable structure. A
 * given JSON-Object has to be converted into an {@link Banner} object.
 */
public class JsonDefaultBannerParser implements JsonBannerParser {

	public Banner createBanner(JSONObject jsonBanner) {
		// Null input is reported as an EmptyBanner rather than as an exception.
		if (jsonBanner == null) {
			return new EmptyBanner();
		}
		BasicBanner.Builder bannerBuilder = new BasicBanner.Builder();
		try {
			// Only scope 2 marks the banner as games-detail only, and a missing scope counts as
			// false. Example: scope 2 with type img gives IMAGE_GAME, while scope 1 with img gives
			// IMAGE.
			final boolean isGamesDetailOnly = jsonBanner.has("scope") && (jsonBanner.getInt("scope") == 2);
			bannerBuilder.isGamesDetailOnly(isGamesDetailOnly);
            if(jsonBanner.has("weight")) {
                // The json number is read as a double and narrowed to float for the builder.
                bannerBuilder.weight((float)jsonBanner.getDouble("weight"));
            }
			if (jsonBanner.has("type")) {
				// The codes dfp, odds, flurry and fyberheyzap ignore the game-detail flag. An
				// unrecognised type string sets no type here.
				String type = jsonBanner.getString("type");
				if ("pg".equals(type)) {
					bannerBuilder = isGamesDetailOnly ? bannerBuilder.type(BannerType.PAGE_GAME) : bannerBuilder.type(BannerType.PAGE);
				} else if ("admob".equals(type)) {
					bannerBuilder = isGamesDetailOnly ? bannerBuilder.type(BannerType.ADMOB_GAME) : bannerBuilder.type(BannerType.ADMOB);
				} else if ("dfp".equals(type)) {
					bannerBuilder = bannerBuilder.type(BannerType.ADMOB_DFP);
				} else if ("mbd".equals(type)) {
					bannerBuilder = isGamesDetailOnly ? bannerBuilder.type(BannerType.EMBEDDED_GAME) : bannerBuilder.type(BannerType.EMBEDDED);
				} else if ("img".equals(type)) {
					bannerBuilder = isGamesDetailOnly ? bannerBuilder.type(BannerType.IMAGE_GAME) : bannerBuilder.type(BannerType.IMAGE);
				} else if ("odds".equals(type)) {
					bannerBuilder.type(BannerType.ODDS);
				}  else if ("flurry".equals(type)) {
					bannerBuilder = bannerBuilder.type(BannerType.FLURRY);
				} else if ("fyberheyzap".equals(type)) {
					bannerBuilder = bannerBuilder.type(BannerType.FYBER_HEYZAP);
				}
			}
			if (jsonBanner.has("scope")) {
				// The raw scope is stored as well as the flag derived from it, so values other
				// than 2 still reach the banner.
				bannerBuilder.scope(jsonBanner.getInt("scope"));
			}
			if (jsonBanner.has("duration")) {
				bannerBuilder.duration(jsonBanner.getLong("duration"));
			}
			if (jsonBanner.has("show_again_after")) {
				bannerBuilder.showAgainAfter(jsonBanner.getLong("show_again_after"));
			}
			if (jsonBanner.has("portrait_url")) {
				bannerBuilder.portraitUrl(jsonBanner.getString("portrait_url"));
			}
			if (jsonBanner.has("landscape_url")) {
				bannerBuilder.landscapeUrl(jsonBanner.getString("landscape_url"));
			}
			if (jsonBanner.has("target_url")) {
				bannerBuilder.targetUrl(jsonBanner.getString("target_url"));
			}
			if (jsonBanner.has("target_external")) {
				bannerBuilder.isTargetExternal(jsonBanner.getBoolean("target_external"));
			}
			// Either tablet url on its own turns tablet loading on, and nothing in this method
			// turns it back off.
			if (jsonBanner.has("large_portrait_url")) {
				bannerBuilder.tabletPortraitUrl(jsonBanner.getString("large_portrait_url"));
				bannerBuilder.loadOnTablet(true);
			}
			if (jsonBanner.has("large_landscape_url")) {
				bannerBuilder.tabletLandscapeUrl(jsonBanner.getString("large_landscape_url"));
				bannerBuilder.loadOnTablet(true);
			}
			if (jsonBanner.has("portrait_height")) {
				bannerBuilder.portraitHeight(jsonBanner.getInt("portrait_height"));
			}
			if (jsonBanner.has("landscape_height")) {
				bannerBuilder.landscapeHeight(jsonBanner.getInt("landscape_height"));
			}
			if (jsonBanner.has("sports")) {
				JSONArray sportsJSON = jsonBanner.getJSONArray("sports");
				List<Sport> sports = new ArrayList<Sport>();
				// Unrecognised sport ids are skipped, so the result may be shorter than the json
				// array or empty. Example: [1, 3, 23] gives SOCCER and BASKETBALL.
				for (int i = 0; i < sportsJSON.length(); i++) {
					int sportID = sportsJSON.getInt(i);
					switch (sportID) {
					case 1:
						sports.add(Sport.SOCCER);
						break;
					case 2:
						sports.add(Sport.TENNIS);
						break;
					case 5:
						sports.add(Sport.HOCKEY);
						break;
					case 23:
						sports.add(Sport.BASKETBALL);
						break;
                    case 73:
                        sports.add(Sport.CRICKET);
                        break;
					}
				}
				bannerBuilder.sports(sports.toArray(new Sport[sports.size()]));
			}
			if (jsonBanner.has("advertiser_id")) {
				bannerBuilder.advertiserId(jsonBanner.getInt("advertiser_id"));
			}
			if (jsonBanner.has("tracking_id")) {
				bannerBuilder.trackingID(jsonBanner.getString("tracking_id"));
			}
			if (jsonBanner.has("alternative_banner_type")) {
				// The alternative type accepts only five codes and never uses the game-detail
				// variants, unlike the main type; other codes leave it unset.
				String type = jsonBanner.getString("alternative_banner_type");
				if ("pg".equals(type)) {
					bannerBuilder.alternativeBannerType(BannerType.PAGE);
				} else if ("admob".equals(type)) {
					bannerBuilder.alternativeBannerType(BannerType.ADMOB);
				} else if ("mbd".equals(type)) {
					bannerBuilder.alternativeBannerType(BannerType.EMBEDDED);
				} else if ("img".equals(type)) {
					bannerBuilder.alternativeBannerType(BannerType.IMAGE);
				} else if ("odds".equals(type)) {
					bannerBuilder.alternativeBannerType(BannerType.ODDS);
				}
			}
			if (jsonBanner.has("alternative_portrait_url")) {
				bannerBuilder.alternativePortraitUrl(jsonBanner.getString("alternative_portrait_url"));
			}
			if (jsonBanner.has("alternative_landscape_url")) {
				bannerBuilder.alternativeLandscapeUrl(jsonBanner.getString("alternative_landscape_url"));
			}
			if (jsonBanner.has("is_java_script")) {
				bannerBuilder.setJavaScript(jsonBanner.getBoolean("is_java_script"));
			}
			if (jsonBanner.has("main_url")) {
				bannerBuilder.mainUrl(jsonBanner.getString("main_url"));
			}
			if (jsonBanner.has("js_page_view_url")) {
				bannerBuilder.jsPageViewUrl(jsonBanner.getString("js_page_view_url"));
			}
			if (jsonBanner.has("js_click_view_url")) {
				bannerBuilder.jsClickUrl(jsonBanner.getString("js_click_view_url"));
			}
			if (jsonBanner.has("js_main_url")) {
				bannerBuilder.jsMainUrl(jsonBanner.getString("js_main_url"));
			}
			if (jsonBanner.has("bookmaker_name")) {
				bannerBuilder.advertiserName(jsonBanner.getString("bookmaker_name"));
			}
			return bannerBuilder.build();
		} catch (Exception e) {
		}
		// This line is reached only after reading threw. A field of the wrong type, such as a
		// non-numeric scope, discards every field already read and returns an EmptyBanner.
		return new EmptyBanner();
	}
}

/*
 * Declares the operations that turn one raw json string into banner settings, regular banners,
 * odds banners and version notifications for an app.
 */
package daltefen.livefootball.android.ads.parser;

import daltefen.livefootball.android.ads.model.Banner;
import daltefen.livefootball.android.ads.model.BannerSettings;
import daltefen.livefootball.android.ads.model.Version;

import java.util.List;

public interface AdsParser {

	BannerSettings getSettings(String json);

	List<Banner> getBanners(String json);

	List<Banner> getOddsBanners(String json);

    Version[] getNotifyVersions(String json);
}

package daltefen.livefootball.android.ads.manager;

import android.view.View;

import daltefen.livefootball.android.ads.http.HttpObject;
import daltefen.livefootball.android.ads.model.Version;

public interface BannerListener {

    void showBanner(View view);

    void hideBanner();

    /**
     * isOddsBanner tells whether the clicked banner came from the odds banners.
     */
    void onClickBanner(String url, boolean isOddsBanner);

    void showVersion(Version newVersion);

    void getOdds(HttpObject httpObject, int gameId);
}

package daltefen.livefootball.android.ads.manager;

import android.view.View;

import daltefen.livefootball.android.ads.http.HttpObject;
import daltefen.livefootball.android.ads.model.Version;

public interface BannerListener {

    void showBanner(View view);

    void hideBanner();

    /**
     * isExternal tells whether the clicked banner's target opens outside the app.
     */
    void onClickBanner(String url, boolean isExternal);

    void showVersion(Version newVersion);

    void getOdds(HttpObject httpObject, int bookmakerId);
}

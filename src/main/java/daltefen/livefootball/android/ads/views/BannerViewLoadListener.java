/*
 * Receives banner views once they are ready to show, and click-throughs reported from them.
 */
package daltefen.livefootball.android.ads.views;

import android.view.View;

public interface BannerViewLoadListener {
    void bannerLoaded(View inflatedView);

    void onClickView(String externalUrl, boolean isExternal, boolean trackClick);
}

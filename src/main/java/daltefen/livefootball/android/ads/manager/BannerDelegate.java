/*
 * Declares the callbacks through which banner code reports version lists, banner readiness, hiding
 * and the end of a banner's time window.
 */
package daltefen.livefootball.android.ads.manager;

import daltefen.livefootball.android.ads.model.Banner;
import daltefen.livefootball.android.ads.model.Version;

public interface BannerDelegate {
    void showVersions(Version[] versions);

    void bannerHide();

    void bannerReady(Banner banner);

    void bannerTimeWindowFrameEnd();
}

/*
 * Sets up a tennis match detail screen. It optionally adds the match info and commentary fragments
 * from the view, then runs the inherited create(), and lets callers switch the detail loader's
 * cache. The HTTP cache hooks and loader reset are no-ops.
 */
package daltefen.livefootball.presenters;

import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import daltefen.livefootball.loaders.MatchDetailLoader;
import daltefen.livefootball.ui.views.TennisDetailView;

public class TennisDetailPresenterImpl extends AbstractDetailPresenter implements TennisDetailPresenter{

    private final TennisDetailView detailView;
    private final MatchDetailLoader loader;

    public TennisDetailPresenterImpl(TennisDetailView detailView,
                                     MatchDetailLoader matchDetailLoader,
                                     LoaderManager loaderManager,
                                     int refreshTimeIntervalFromPreferences,
                                     boolean isEnableAutoRefresh) {
        super(detailView,
                matchDetailLoader,
                loaderManager,
                refreshTimeIntervalFromPreferences,
                "TennisDetailPresenterImpl",
                isEnableAutoRefresh);
        this.detailView = detailView;
        this.loader = matchDetailLoader;
    }

    @Override
    public void create(boolean isLoadingMatchInfo, boolean isLoadingCommentary) {

        // Match info goes in before commentary, and both go in before the inherited create() runs.
        if (isLoadingMatchInfo)
            addFragmentToViewIsNotNull(detailView.setUpMatchInfoView());

        if (isLoadingCommentary)
            addFragmentToViewIsNotNull(detailView.setUpCommentaryView());

        create();
    }

    @Override
    public void setEnableCache(boolean setEnableCache) {

        // Unlike the empty HTTP cache hooks below, this reaches the MatchDetailLoader directly,
        // and does nothing when there is no loader.
        if (loader != null)
            loader.setEnableCache(setEnableCache);
    }

    @Override
    public void disableHttpCache() { }

    @Override
    public void enableHttpCache() { }

    @Override
    public void onLoaderReset(Loader loader) { }
}

/*
 * Builds a cricket match detail screen. create adds one fragment per enabled flag to the shared
 * detail view, lets the view sort them, then hands over to the base create().
 */
package daltefen.livefootball.presenters;

import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import daltefen.livefootball.loaders.MatchDetailLoader;
import daltefen.livefootball.ui.fragments.DetailFragment;
import daltefen.livefootball.ui.views.CricketDetailView;

public class CricketPresenterImpl extends AbstractDetailPresenter implements CricketPresenter {

    private final CricketDetailView detailView;

    public CricketPresenterImpl(CricketDetailView detailView, MatchDetailLoader matchDetailLoader, LoaderManager loaderManager, int refreshInterval, boolean isEnableAutoRefresh) {
        super(detailView, matchDetailLoader, loaderManager, refreshInterval, "CricketPresenterImpl", isEnableAutoRefresh);

        this.detailView = detailView;
    }

    public void disableHttpCache() {

    }


    /**
     * Create view with specific views (detail fragments)
     */
    public void create(boolean mlMatchInfo, boolean mlLineUp, boolean mlCommentary, boolean mlWicket, boolean mlInning) {

        // Fragments are added as inning, commentary, wicket, lineup, then match info, but
        // sortDetailFragments sets the final order. addFragmentToViewIsNotNull drops null
        // fragments.
        if (mlInning) {
            DetailFragment inningFragment = detailView.setUpInningView();

            addFragmentToViewIsNotNull(inningFragment);
        }

        if (mlCommentary) {
            DetailFragment commentaryFragment = detailView.setUpCommentaryView();

            addFragmentToViewIsNotNull(commentaryFragment);
        }

        if (mlWicket) {
            DetailFragment wicketFragment = detailView.setUpWicketView();

            addFragmentToViewIsNotNull(wicketFragment);
        }

        if (mlLineUp) {
            DetailFragment lineUpFragment = detailView.setUpLineUpView();

            addFragmentToViewIsNotNull(lineUpFragment);
        }

        if (mlMatchInfo) {
            DetailFragment matchInfoFragment = detailView.setUpMatchInfoView();

            addFragmentToViewIsNotNull(matchInfoFragment);
        }

        detailView.sortDetailFragments();

        // Runs only after all fragments are added and sorted.
        create();
    }

    public void onLoaderReset(Loader loader) {

    }

    @Override
    public void enableHttpCache() {

    }
}

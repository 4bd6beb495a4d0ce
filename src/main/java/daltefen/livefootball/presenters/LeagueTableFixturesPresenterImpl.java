/*
 * Shows a league table and its fixtures as tabs. create adds the tabs and starts the inherited
 * schedule. Each finished load replaces the view's model when flagged to, and createTopTitle
 * titles the screen from the selected tab.
 */
package daltefen.livefootball.presenters;

import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import daltefen.livefootball.domain.base.entities.LeagueTableFixtures;
import daltefen.livefootball.loaders.LeagueFixturesLoader;
import daltefen.livefootball.models.LivescoreDataModel;
import daltefen.livefootball.ui.fragments.DetailFragment;
import daltefen.livefootball.ui.views.LeagueTableFixturesView;

import java.util.ArrayList;
import java.util.List;

public class LeagueTableFixturesPresenterImpl extends AsyncSchedulePresenter implements LeagueTableFixturesPresenter {

    private final LeagueTableFixturesView leagueTableView;

    public LeagueTableFixturesPresenterImpl(LeagueTableFixturesView leagueTableView, LeagueFixturesLoader leagueFixturesLoader, LoaderManager loaderManager, int refreshInterval, boolean isEnableAutoRefresh) {
        super(leagueTableView, leagueFixturesLoader, loaderManager, refreshInterval, true, "LeagueTableFixturesPresenterImpl", isEnableAutoRefresh);
        this.leagueTableView = leagueTableView;


    }

    void onLoadFinished(Object data) {
        LivescoreDataModel livescoreDataModel = (LivescoreDataModel) data;
        // A load flagged shouldUpdateView false leaves the current model shown.
        if (livescoreDataModel.shouldUpdateView) {
            leagueTableView.setLeagueTableFixturesModel((LeagueTableFixtures) livescoreDataModel.data);
        }
    }


    /**
     * Both fragments are requested even for a cup, but the table is left out then. When kept, the
     * table comes before the fixtures, and a null fragment is skipped.
     */
    public void create(boolean isCup) {
        DetailFragment fixturesFragment = leagueTableView.setUpFixturesView();

        DetailFragment leagueTableFragment = leagueTableView.setUpLeagueTableView();

        List<DetailFragment> views = new ArrayList<>();

        if (leagueTableFragment != null && !isCup) {
            views.add(leagueTableFragment);
        }

        if (fixturesFragment != null) {
            views.add(fixturesFragment);
        }

        leagueTableView.addViews(views);

        // Starts loading only after the tabs are handed to the view.
        super.create();
    }

    public void createTopTitle() {
        // The title is left unchanged when the selected tab has no title.
        String title = leagueTableView.getSelectedView().getFragmentTitle();
        if (title != null) {
            leagueTableView.createTitle(title);
        }
    }

    public void disableHttpCache() {

    }

    public void onLoaderReset(Loader loader) {

    }

    @Override
    public void enableHttpCache() {

    }
}

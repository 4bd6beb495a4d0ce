/*
 * Lists the user's own cricket matches as a detail tab. It reuses the parent's adapter and click
 * handling, but loads through MyMatchesHttpClient from a fixed URL instead of the configurable
 * DataProvider. Every list delivered through setMatches is also passed to
 * setFinishedMatchesToDatabase. Detail model updates are ignored here, because the list comes only
 * from the presenter.
 */
package daltefen.livefootball.ui.fragments.cricket;

import daltefen.livefootball.MyMatchesHttpClient;
import daltefen.livefootball.R;
import daltefen.livefootball.Sport;
import daltefen.livefootball.domain.base.entities.MatchHeader;
import daltefen.livefootball.loaders.MatchesLoader;
import daltefen.livefootball.models.cricket.CricketMatchesModel;
import daltefen.livefootball.presenters.AsyncSchedulePresenter;
import daltefen.livefootball.presenters.MatchesPresenterImpl;
import daltefen.livefootball.ui.fragments.DetailFragment;

import java.util.List;

public class CricketMyMatchesFragment extends CricketMatchesFragment
        implements DetailFragment {

    @Override
    public AsyncSchedulePresenter createPresenter() {
        // Scheduling is always on here, whatever isEnableSchedule returns. Sport.CRICKET matches
        // getSport from the parent class.
        return new MatchesPresenterImpl(this,
                getActivity().getSupportLoaderManager(),
                new MatchesLoader(getActivity().getApplicationContext(),
                        new CricketMatchesModel(getTrackingDescription(),
                                new MyMatchesHttpClient("http://api.livescore.com/~~/app/09/mym/cricket/", Sport.CRICKET),
                                true), random.nextInt()), true,
                getRefreshInterval(), isEnableAutoRefresh());
    }

    @Override
    public void setMatches(List<MatchHeader> matches) {
        // The parent shows the list first, and the same list is then handed to
        // setFinishedMatchesToDatabase.
        super.setMatches(matches);
        setFinishedMatchesToDatabase(matches);
    }

    @Override
    public void noDataChanged() {
        // When the data is unchanged, the only action is stopping the swipe-refresh animation.
        stopSwipeRefreshAnimation();
    }

    @Override
    public String getTrackingDescription() {
        return "3.0.6/Cricket/Cricket-My-Matches-List";
    }

    @Override
    public boolean isExtendedView() {
        return false;
    }

    @Override
    public void updateModel(Object model) {
    }

    @Override
    public int getFragmentDrawable() {
        return R.drawable.ic_tab_incidents;
    }

    @Override
    public String getFragmentTitle() {
        return "Matches";
    }

    @Override
    public int getSortKey() {
        // Zero is the lowest sort key among the shown cricket tabs.
        return 0;
    }
}

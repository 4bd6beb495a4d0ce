/*
 * Shows the matches the user has picked in the soccer matches list. Matches come from a my-matches
 * HTTP client instead of the general feed, and each list delivered is also checked so that
 * finished matches are written to the database. It also acts as a detail tab, but ignores detail
 * model updates and gives its own tab title and tracking string.
 */
package daltefen.livefootball.ui.fragments.soccer;

import daltefen.livefootball.MyMatchesHttpClient;
import daltefen.livefootball.R;
import daltefen.livefootball.Sport;
import daltefen.livefootball.domain.base.entities.MatchHeader;
import daltefen.livefootball.loaders.MatchesLoader;
import daltefen.livefootball.models.soccer.SoccerMatchesModel;
import daltefen.livefootball.presenters.AsyncSchedulePresenter;
import daltefen.livefootball.presenters.MatchesPresenterImpl;
import daltefen.livefootball.ui.fragments.DetailFragment;

import java.util.List;

public class SoccerMyMatchesFragment extends SoccerMatchesFragment implements DetailFragment {

    @Override
    public AsyncSchedulePresenter createPresenter() {
        // Scheduling is always on here, whatever isEnableSchedule returns. Matches come from the
        // my-matches client for Sport.SOCCER, not from DataProvider.
        return new MatchesPresenterImpl(this, getActivity().getSupportLoaderManager(), new MatchesLoader(
                getActivity().getApplicationContext(),
                new SoccerMatchesModel(getTrackingDescription(), new MyMatchesHttpClient("http://api.livescore.com/~~/app/09/mym/soccer/", Sport.SOCCER), true), random.nextInt()),
                true, getRefreshInterval(), isEnableAutoRefresh());
    }

    @Override
    public void setMatches(List<MatchHeader> matchList) {
        super.setMatches(matchList);
        // The list is shown first, and only then are its finished matches written to the database.
        setFinishedMatchesToDatabase(matchList);
    }

    @Override
    public void noDataChanged() {
        // When nothing has changed, the only work is to stop the refresh animation.
        stopSwipeRefreshAnimation();
    }

    /**
     * Match detail updates are ignored, because this tab builds its list from the presenter's
     * matches.
     */
    @Override
    public void updateModel(Object updatedModel) {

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
        return 0;
    }

    @Override
    public String getTrackingDescription() {
        // A fixed string is used here, so getTrackingLabel has no effect on this screen.
        return "3.0.6/Soccer/Soccer-My-Matches-List";
    }

    @Override
    public boolean isExtendedView() {
        return false;
    }
}

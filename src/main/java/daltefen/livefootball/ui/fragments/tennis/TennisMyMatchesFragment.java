/*
 * Reuses the tennis matches list for the user's own matches, shown as a detail tab. Its presenter
 * loads through MyMatchesHttpClient instead of DataProvider and always enables schedule display.
 * Each list delivered is also passed on to store its finished matches, and a no-change result only
 * stops the refresh animation.
 */
package daltefen.livefootball.ui.fragments.tennis;

import daltefen.livefootball.MyMatchesHttpClient;
import daltefen.livefootball.R;
import daltefen.livefootball.Sport;
import daltefen.livefootball.domain.base.entities.MatchHeader;
import daltefen.livefootball.loaders.MatchesLoader;
import daltefen.livefootball.models.tennis.TennisMatchesModel;
import daltefen.livefootball.presenters.AsyncSchedulePresenter;
import daltefen.livefootball.presenters.MatchesPresenterImpl;
import daltefen.livefootball.ui.fragments.DetailFragment;

import java.util.List;

public class TennisMyMatchesFragment extends TennisMatchesFragment implements DetailFragment {

    @Override
    public AsyncSchedulePresenter createPresenter() {
        // Unlike the parent, showMatchesInSchedule is fixed to true here and ignores
        // isEnableSchedule, and the model gets an extra true flag.
        return new MatchesPresenterImpl(this, getActivity().getSupportLoaderManager(),
                new MatchesLoader(getActivity().getApplicationContext(), new TennisMatchesModel(getTrackingDescription(), new MyMatchesHttpClient("http://api.livescore.com/~~/app/09/mym/tennis/", Sport.TENNIS), true), random.nextInt()),
                true, getRefreshInterval(), isEnableAutoRefresh());
    }

    @Override
    public void setMatches(List<MatchHeader> headers) {
        super.setMatches(headers);
        // Runs after the parent has shown the headers, so storing finished matches does not delay
        // the display.
        setFinishedMatchesToDatabase(headers);
    }

    @Override
    public void noDataChanged() {
        // With nothing new to show, only the pull-to-refresh spinner has to be stopped.
        stopSwipeRefreshAnimation();
    }

    @Override
    public void updateModel(Object data) {
        // NOT USED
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
        return "3.0.6/Tennis/Tennis-My-Matches-List";
    }

    @Override
    public boolean isExtendedView() {
        return false;
    }
}

/*
 * Reuses the hockey matches list as a detail tab for the my-matches feed. The presenter loads
 * through a MyMatchesHttpClient against the hockey my-matches endpoint with schedule mode forced
 * on. Each delivered list is displayed by the parent and then passed to
 * setFinishedMatchesToDatabase.
 */
package daltefen.livefootball.ui.fragments.hockey;

import daltefen.livefootball.MyMatchesHttpClient;
import daltefen.livefootball.R;
import daltefen.livefootball.Sport;
import daltefen.livefootball.domain.base.entities.MatchHeader;
import daltefen.livefootball.loaders.MatchesLoader;
import daltefen.livefootball.models.hockey.HockeyMatchesModel;
import daltefen.livefootball.presenters.AsyncSchedulePresenter;
import daltefen.livefootball.presenters.MatchesPresenterImpl;
import daltefen.livefootball.ui.fragments.DetailFragment;

import java.util.List;

public class HockeyMyMatchesFragment extends HockeyMatchesFragment implements DetailFragment {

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
    public boolean isExtendedView() {
        return false;
    }

    /**
     * Detail models are ignored; this tab fills itself through its own presenter.
     */
    @Override
    public void updateModel(Object model) {
        //Nothing to do
    }

     @Override
     public AsyncSchedulePresenter createPresenter() {
         // Unlike the parent, the schedule flag is fixed to true instead of read from settings,
         // and HockeyMatchesModel receives an extra true argument.
         return new MatchesPresenterImpl(this, getActivity().getSupportLoaderManager(), new MatchesLoader(getActivity().getApplicationContext(), new HockeyMatchesModel(getTrackingDescription(), new MyMatchesHttpClient("http://api.livescore.com/~~/app/09/mym/hockey/", Sport.HOCKEY), true), random.nextInt()), true, getRefreshInterval(), isEnableAutoRefresh());
     }

    @Override
    public String getTrackingDescription() {
        return "3.0.6" +"/Hockey/Hockey-My-Matches-List";
    }

    @Override
    public void setMatches(List<MatchHeader> matches) {
        super.setMatches(matches);
        // Runs after the parent has shown the list and stores from the same data.
        setFinishedMatchesToDatabase(matches);
    }

    @Override
    public void noDataChanged() {
        // With unchanged data only the refresh animation is stopped.
        stopSwipeRefreshAnimation();
    }
}

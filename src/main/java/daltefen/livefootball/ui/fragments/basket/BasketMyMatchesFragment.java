/*
 * Shows the user's followed basketball matches as a detail tab, reusing the basketball match list
 * but reading through a MyMatchesHttpClient. Each list update also saves finished matches to the
 * database, and a result with no change only stops the refresh animation.
 */
package daltefen.livefootball.ui.fragments.basket;

import daltefen.livefootball.MyMatchesHttpClient;
import daltefen.livefootball.R;
import daltefen.livefootball.Sport;
import daltefen.livefootball.domain.base.entities.MatchHeader;
import daltefen.livefootball.domain.base.entities.basket.BasketBasicMatch;
import daltefen.livefootball.loaders.MatchesLoader;
import daltefen.livefootball.models.BasketMatchesModel;
import daltefen.livefootball.presenters.AsyncSchedulePresenter;
import daltefen.livefootball.presenters.MatchesPresenterImpl;
import daltefen.livefootball.ui.fragments.DetailFragment;

import java.util.List;

public class BasketMyMatchesFragment extends BasketMatchesFragment implements DetailFragment {

    @Override
    public AsyncSchedulePresenter createPresenter() {
        // Schedule is always enabled here, unlike the parent, which takes it from
        // isEnableSchedule; the model also gets an extra true argument.
        return new MatchesPresenterImpl(this, getActivity().getSupportLoaderManager(),
            new MatchesLoader(getActivity().getApplicationContext(),
                new BasketMatchesModel(getTrackingDescription(), new MyMatchesHttpClient("http://api.livescore.com/~~/app/09/mym/basketball/", Sport.BASKETBALL),
                    new BasketBasicMatch(), true), random.nextInt()),
            true, getRefreshInterval(), isEnableAutoRefresh());
    }

    @Override
    public void setMatches(List<MatchHeader> matches) {
        super.setMatches(matches);
        // Finished matches are stored on every update, after the list has been handed to the
        // parent.
        setFinishedMatchesToDatabase(matches);
    }

    @Override
    public void noDataChanged() {
        // With no new data only the spinner stops, and the list stays as it is.
        stopSwipeRefreshAnimation();
    }

    @Override
    public void updateModel(Object model) {

    }

    @Override
    public boolean isExtendedView() {
        return false;
    }

    @Override
    public int getSortKey() {
        return 0;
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
    public String getTrackingDescription() {
        return "3.0.6/Basketball/Basketball-My-Matches-List";
    }
}

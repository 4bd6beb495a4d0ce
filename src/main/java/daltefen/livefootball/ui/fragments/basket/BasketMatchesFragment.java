/*
 * Lists basketball matches and opens their detail or league screens. createPresenter wires a
 * MatchesPresenterImpl to a MatchesLoader over a BasketMatchesModel, which reads through a
 * DataProvider built on either a configured API URL or a fixed basketball URL pattern. Clicking a
 * match starts a detail activity only when the match has detail. Clicking a stage header starts
 * the league fixtures activity.
 */
package daltefen.livefootball.ui.fragments.basket;

import daltefen.livefootball.DataProvider;
import daltefen.livefootball.Sport;
import daltefen.livefootball.android.gcm.GCMNotificationSingleton;
import daltefen.livefootball.domain.base.entities.Match;
import daltefen.livefootball.domain.base.entities.MatchHeader;
import daltefen.livefootball.domain.base.entities.basket.BasketBasicMatch;
import daltefen.livefootball.loaders.MatchesLoader;
import daltefen.livefootball.models.BasketMatchesModel;
import daltefen.livefootball.presenters.AsyncSchedulePresenter;
import daltefen.livefootball.presenters.MatchesPresenterImpl;
import daltefen.livefootball.ui.activities.basket.BasketLeagueActivity;
import daltefen.livefootball.ui.fragments.AbstractMatchesFragment;
import daltefen.livefootball.ui.recycler.RVDefaultMatchesAdapter;
import daltefen.livefootball.ui.recycler.RVMatchesAdapter;
import daltefen.livefootball.utils.DataBundleUtils;

public class BasketMatchesFragment extends AbstractMatchesFragment {

    @Override
    public RVMatchesAdapter getAdapter() {
        // The image URL pattern takes one %s value; the adapter also gets the notification
        // singleton from the application context, the default flag resource and the sport.
        return new RVDefaultMatchesAdapter("http://edge.livescore.com/i2/fh/xbb-%s.jpg",
            GCMNotificationSingleton.getInstance(getActivity().getApplicationContext()),
            defaultFlagIdResource, Sport.BASKETBALL);
    }

    @Override
    public AsyncSchedulePresenter createPresenter() {
        // A configured URL takes precedence; when it is null the fixed pattern in the else branch
        // is used instead.
        String apiUrl = getApiUrlOrNull();
        boolean enableSchedule = isEnableSchedule();
        // Apart from the URL, both branches pass the same schedule flag, refresh interval,
        // auto-refresh flag and a fresh random int to the loader.
        if (apiUrl != null) {
            return new MatchesPresenterImpl(this, getActivity().getSupportLoaderManager(),
                new MatchesLoader(getActivity().getApplicationContext(),
                    new BasketMatchesModel(getTrackingDescription(),
                        new DataProvider(apiUrl), new BasketBasicMatch()),
                    random.nextInt()),
                enableSchedule,
                getRefreshInterval(), isEnableAutoRefresh());
        } else {
            return new MatchesPresenterImpl(this, getActivity().getSupportLoaderManager(),
                new MatchesLoader(getActivity().getApplicationContext(),
                    new BasketMatchesModel(getTrackingDescription(),
                        new DataProvider("http://api.livescore.com/~~/app/09/home/basketball/%s/"),
                        new BasketBasicMatch()), random.nextInt()), enableSchedule,
                getRefreshInterval(), isEnableAutoRefresh());
        }
    }

    @Override
    public void onItemClick(Match match) {
        // Matches without detail do nothing on click.
        if (match.hasDetail()) {
            // The cast assumes every match in this list is a BasketBasicMatch; the selected image
            // id is passed along to the detail screen.
            startActivity(DataBundleUtils.createBasketballDetailIntent((BasketBasicMatch) match, getContext(), getSelectedImageId()));
        }
    }

    @Override
    public void onStageClick(MatchHeader matchHeader) {
        // Null headers are ignored instead of starting a league screen with no stage.
        if (matchHeader != null) {
            startActivity(DataBundleUtils.createLeagueFixturesIntent(matchHeader, BasketLeagueActivity.class, getContext(), getSelectedImageId()));
        }
    }

    @Override
    public int getSport() {
        return Sport.BASKETBALL;
    }

    @Override
    public String getTrackingDescription() {
        // The tracking label is appended, so fragments that supply different labels report
        // different descriptions.
        return "3.0.6/Basketball/" + getTrackingLabel();
    }

}

/*
 * Provides the soccer version of the matches list fragment. It builds the list adapter, and its
 * presenter loads soccer matches through a DataProvider, using the configured API URL or a
 * built-in soccer URL when none is set. A tap on a match opens its detail screen, and only matches
 * that report a detail open one. A tap on a stage header opens the league fixtures screen.
 */
package daltefen.livefootball.ui.fragments.soccer;

import daltefen.livefootball.DataProvider;
import daltefen.livefootball.Sport;
import daltefen.livefootball.android.gcm.GCMNotificationSingleton;
import daltefen.livefootball.domain.base.entities.Match;
import daltefen.livefootball.domain.base.entities.MatchHeader;
import daltefen.livefootball.domain.base.entities.soccer.SoccerBasicMatch;
import daltefen.livefootball.loaders.MatchesLoader;
import daltefen.livefootball.models.soccer.SoccerMatchesModel;
import daltefen.livefootball.presenters.AsyncSchedulePresenter;
import daltefen.livefootball.presenters.MatchesPresenterImpl;
import daltefen.livefootball.ui.activities.soccer.SoccerLeagueActivity;
import daltefen.livefootball.ui.fragments.AbstractMatchesFragment;
import daltefen.livefootball.ui.recycler.RVDefaultMatchesAdapter;
import daltefen.livefootball.ui.recycler.RVMatchesAdapter;
import daltefen.livefootball.utils.DataBundleUtils;

public class SoccerMatchesFragment extends AbstractMatchesFragment {

    @Override
    public RVMatchesAdapter getAdapter() {
        // The adapter fills the %s in this image URL pattern. The final Sport.SOCCER is the same
        // sport id that getSport returns.
        return new RVDefaultMatchesAdapter("http://edge.livescore.com/i2/fh/%s.jpg",
                GCMNotificationSingleton.getInstance(getActivity().getApplicationContext()), defaultFlagIdResource,
                Sport.SOCCER);
    }

    @Override
    public AsyncSchedulePresenter createPresenter() {

        // A null result from getApiUrlOrNull means no URL is configured, so the built-in URL below
        // is used.
        String apiUrl = getApiUrlOrNull();
        boolean enableSchedule = isEnableSchedule();

        AsyncSchedulePresenter matchesPresenter;

        if (apiUrl != null) {
            matchesPresenter = new MatchesPresenterImpl(this, getActivity().getSupportLoaderManager(), new MatchesLoader(
                    getActivity().getApplicationContext(),
                    new SoccerMatchesModel(getTrackingDescription(),
                            new DataProvider(apiUrl)), random.nextInt()), enableSchedule, getRefreshInterval(), isEnableAutoRefresh());

        } else {
            // Apart from the DataProvider URL, this presenter gets the same arguments as the one
            // in the branch above.
            matchesPresenter = new MatchesPresenterImpl(this, getActivity().getSupportLoaderManager(), new MatchesLoader(
                    getActivity().getApplicationContext(),
                    new SoccerMatchesModel(getTrackingDescription(),
                            new DataProvider("http://api.livescore.com/~~/app/09/home/soccer/%s/")), random.nextInt()), enableSchedule, getRefreshInterval(), isEnableAutoRefresh());
        }

        return matchesPresenter;
    }

    @Override
    public void onItemClick(Match match) {
        // The cast comes before the hasDetail check, so any match that is not a SoccerBasicMatch
        // throws ClassCastException, even when it has no detail.
        SoccerBasicMatch soccerMatch = (SoccerBasicMatch) match;
        if (match.hasDetail()) {
            startActivity(DataBundleUtils.createSoccerDetailIntent(soccerMatch, getContext(), getSelectedImageId()));
        }
    }

    @Override
    public void onStageClick(MatchHeader matchHeader) {
        // A tap that yields no header does nothing.
        if (matchHeader != null) {
            startActivity(DataBundleUtils.createLeagueFixturesIntent(matchHeader, SoccerLeagueActivity.class, getContext(), getSelectedImageId()));
        }
    }

    @Override
    public String getTrackingDescription() {
        // With a tracking label of "Live" this returns "3.0.6/Soccer/Live".
        return "3.0.6/Soccer/" + getTrackingLabel();
    }

    @Override
    public int getSport() {
        return Sport.SOCCER;
    }
}

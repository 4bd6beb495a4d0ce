/*
 * Lists tennis matches grouped under stage headers and opens match or league screens on tap.
 * createPresenter wires a presenter to a loader that runs a tennis matches model over a data
 * provider. It uses a configured API URL when one is set and a built-in tennis URL otherwise.
 * Tracking labels are built from a tennis prefix and the inherited tracking label.
 */
package daltefen.livefootball.ui.fragments.tennis;

import android.content.Intent;

import daltefen.livefootball.DataProvider;
import daltefen.livefootball.R;
import daltefen.livefootball.Sport;
import daltefen.livefootball.android.gcm.GCMNotificationSingleton;
import daltefen.livefootball.domain.base.entities.Match;
import daltefen.livefootball.domain.base.entities.MatchHeader;
import daltefen.livefootball.domain.base.entities.tennis.TennisBasicMatch;
import daltefen.livefootball.loaders.MatchesLoader;
import daltefen.livefootball.models.tennis.TennisMatchesModel;
import daltefen.livefootball.presenters.AsyncSchedulePresenter;
import daltefen.livefootball.presenters.MatchesPresenterImpl;
import daltefen.livefootball.ui.activities.tennis.TennisLeagueActivity;
import daltefen.livefootball.ui.fragments.AbstractMatchesFragment;
import daltefen.livefootball.ui.recycler.RVDefaultMatchesAdapter;
import daltefen.livefootball.ui.recycler.RVMatchesAdapter;
import daltefen.livefootball.utils.DataBundleUtils;

public class TennisMatchesFragment extends AbstractMatchesFragment {

    @Override
    public RVMatchesAdapter getAdapter() {
        // The image URL pattern takes one %s argument, and the true flag and tennis sport constant
        // configure the shared default adapter for tennis rows.
        return new RVDefaultMatchesAdapter("http://edge.livescore.com/i2/fh/%s.jpg",
                GCMNotificationSingleton.getInstance(getActivity().getApplicationContext()),
                R.drawable.ic_tennis_country_flag,
                true,
                Sport.TENNIS
        );

    }

    @Override
    public AsyncSchedulePresenter createPresenter() {
        // A null URL means no override is configured, so the second branch uses the built-in
        // tennis endpoint with its %s placeholder.
        String url = getApiUrlOrNull();
        boolean showMatchesInSchedule = isEnableSchedule();
        if (url != null) {
            // Both branches build the same presenter and differ only in the data provider URL; the
            // loader also gets a fresh random int on each call.
            return new MatchesPresenterImpl(this, getActivity().getSupportLoaderManager(),
                    new MatchesLoader(getActivity().getApplicationContext(), new TennisMatchesModel(getTrackingDescription(), new DataProvider(url)), random.nextInt()),
                    showMatchesInSchedule, getRefreshInterval(), isEnableAutoRefresh());
        }
        return new MatchesPresenterImpl(this, getActivity().getSupportLoaderManager(),
                new MatchesLoader(getActivity().getApplicationContext(), new TennisMatchesModel(getTrackingDescription(), new DataProvider("http://api.livescore.com/~~/app/09/home/tennis/%s/")), random.nextInt()),
                showMatchesInSchedule, getRefreshInterval(), isEnableAutoRefresh());
    }

    @Override
    public void onItemClick(Match match) {
        // Matches without detail are ignored. The cast assumes every match in this list is a
        // TennisBasicMatch.
        if (match.hasDetail()) {
            startActivity(DataBundleUtils.createTennisDetailIntent((TennisBasicMatch) match, getContext(), getSelectedImageId()));
        }
    }

    @Override
    public int getSport() {
        return Sport.TENNIS;
    }


    @Override
    public void onStageClick(MatchHeader header) {
        // The country code is added on top of the shared league intent so the tennis league screen
        // also receives the header's country.
        if (header != null) {
            Intent intent = DataBundleUtils.createLeagueFixturesIntent(header, TennisLeagueActivity.class, getContext(), getSelectedImageId());
            intent.putExtra("country_code", header.getCountryCode());
            startActivity(intent);
        }
    }

    @Override
    public String getTrackingDescription() {
        return "3.0.6/Tennis/" + getTrackingLabel();
    }


}

/*
 * Shows a list of cricket matches on top of AbstractMatchesFragment. getAdapter builds the list
 * adapter, and createPresenter chains a MatchesPresenterImpl to a MatchesLoader, a
 * CricketMatchesModel and a DataProvider. The DataProvider uses the configured API URL when one
 * exists and a fixed cricket home URL otherwise. Tapping a match opens its detail screen only if
 * it has detail, and tapping a stage header opens the league fixtures activity with the stage's
 * country code.
 */
package daltefen.livefootball.ui.fragments.cricket;

import android.content.Intent;

import daltefen.livefootball.DataProvider;
import daltefen.livefootball.R;
import daltefen.livefootball.Sport;
import daltefen.livefootball.android.gcm.GCMNotificationSingleton;
import daltefen.livefootball.domain.base.entities.Match;
import daltefen.livefootball.domain.base.entities.MatchHeader;
import daltefen.livefootball.domain.base.entities.cricket.CricketBasicMatch;
import daltefen.livefootball.loaders.MatchesLoader;
import daltefen.livefootball.models.cricket.CricketMatchesModel;
import daltefen.livefootball.presenters.AsyncSchedulePresenter;
import daltefen.livefootball.presenters.MatchesPresenterImpl;
import daltefen.livefootball.ui.activities.cricket.CricketLeagueActivity;
import daltefen.livefootball.ui.fragments.AbstractMatchesFragment;
import daltefen.livefootball.ui.recycler.RVDefaultMatchesAdapter;
import daltefen.livefootball.ui.recycler.RVMatchesAdapter;
import daltefen.livefootball.utils.DataBundleUtils;

public class CricketMatchesFragment extends AbstractMatchesFragment {

    @Override
    public RVMatchesAdapter getAdapter() {
        // The %s in the image pattern receives an id. The Sport.CRICKET passed here is the same
        // value getSport returns.
        return new RVDefaultMatchesAdapter(
                "http://edge.livescore.com/i2/fh/%s.jpg",
                GCMNotificationSingleton.getInstance(getActivity().getApplicationContext()),
                R.drawable.ic_cricket_country_flag, true, Sport.CRICKET);
    }

    @Override
    public AsyncSchedulePresenter createPresenter() {
        // The two branches differ only in the URL given to DataProvider; a null configured URL
        // selects the fixed address, which keeps a %s placeholder.
        String apiUrlOrNull = getApiUrlOrNull();
        boolean enableSchedule = isEnableSchedule();
        AsyncSchedulePresenter presenter;
        if (apiUrlOrNull != null) {
            presenter = new MatchesPresenterImpl(this,
                    getActivity().getSupportLoaderManager(),
                    new MatchesLoader(getActivity().getApplicationContext(),
                            new CricketMatchesModel(getTrackingDescription(),
                                    new DataProvider(apiUrlOrNull)), random.nextInt()), enableSchedule,
                    getRefreshInterval(), isEnableAutoRefresh());
        } else {
            presenter = new MatchesPresenterImpl(this,
                    getActivity().getSupportLoaderManager(),
                    new MatchesLoader(getActivity().getApplicationContext(),
                            new CricketMatchesModel(getTrackingDescription(),
                                    new DataProvider("http://api.livescore.com/~~/app/09/home/cricket/%s/"))
                            , random.nextInt()), enableSchedule, getRefreshInterval(), isEnableAutoRefresh());
        }
        return presenter;
    }

    @Override
    public void onItemClick(Match match) {
        // The cast runs before hasDetail, so a non-cricket Match throws here even when it has no
        // detail.
        CricketBasicMatch cricketBasicMatch = (CricketBasicMatch) match;
        // Matches without detail ignore taps.
        if (match.hasDetail()) {
            startActivity(DataBundleUtils.createCricketDetailIntent(cricketBasicMatch, getContext(), getSelectedImageId()));
        }
    }

    @Override
    public void onStageClick(MatchHeader stageItem) {
        // A null header is ignored instead of building an intent.
        if (stageItem != null) {
            Intent intent = DataBundleUtils.createLeagueFixturesIntent(stageItem,
                    CricketLeagueActivity.class, getContext(), getSelectedImageId());
            // The country code is added as an extra on top of what createLeagueFixturesIntent
            // already sets.
            intent.putExtra("country_code", stageItem.getCountryCode());
            startActivity(intent);
        }
    }

    @Override
    public String getTrackingDescription() {
        // The prefix is combined with the inherited tracking label; CricketMyMatchesFragment
        // replaces this with a fixed string.
        return "3.0.6/Cricket/" + getTrackingLabel();
    }

    @Override
    public int getSport() {
        // This is the same constant passed to the adapter in getAdapter.
        return Sport.CRICKET;
    }
}

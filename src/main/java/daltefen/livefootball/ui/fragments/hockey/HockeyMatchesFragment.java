/*
 * Hockey variant of the shared matches list. It supplies an adapter that fills each item's image
 * URL, a presenter whose loader pulls hockey data through HockeyMatchesModel, and click handlers
 * that open match detail or league fixtures. createPresenter uses a configured API URL when one is
 * set and the default hockey endpoint otherwise. The tracking description and sport id mark the
 * list as hockey.
 */
package daltefen.livefootball.ui.fragments.hockey;

import daltefen.livefootball.DataProvider;
import daltefen.livefootball.Sport;
import daltefen.livefootball.android.gcm.GCMNotificationSingleton;
import daltefen.livefootball.domain.base.entities.Match;
import daltefen.livefootball.domain.base.entities.MatchHeader;
import daltefen.livefootball.domain.base.entities.hockey.HockeyBasicMatch;
import daltefen.livefootball.loaders.MatchesLoader;
import daltefen.livefootball.models.hockey.HockeyMatchesModel;
import daltefen.livefootball.presenters.AsyncSchedulePresenter;
import daltefen.livefootball.presenters.MatchesPresenterImpl;
import daltefen.livefootball.ui.activities.hockey.HockeyLeagueActivity;
import daltefen.livefootball.ui.fragments.AbstractMatchesFragment;
import daltefen.livefootball.ui.recycler.RVDefaultMatchesAdapter;
import daltefen.livefootball.ui.recycler.RVMatchesAdapter;
import daltefen.livefootball.utils.DataBundleUtils;

public class HockeyMatchesFragment extends AbstractMatchesFragment {


    @Override
    public RVMatchesAdapter getAdapter() {
        // %s in the image URL is filled per item. Sport.HOCKEY matches the sport id returned by
        // getSport().
        return new RVDefaultMatchesAdapter("http://edge.livescore.com/i2/fh/xih-%s.jpg", GCMNotificationSingleton.getInstance(getActivity().getApplicationContext()), defaultFlagIdResource, Sport.HOCKEY);
    }

    @Override
    public AsyncSchedulePresenter createPresenter() {
        // Schedule mode, refresh interval and auto-refresh come from the base fragment's settings
        // in both branches; only the data source URL differs.
        String customUrl = getApiUrlOrNull();
        boolean isSchedule = isEnableSchedule();
        if (customUrl != null) {
            // A random loader id makes it unlikely that two fragment instances share a loader in
            // the activity's loader manager.
            return new MatchesPresenterImpl(this, getActivity().getSupportLoaderManager(), new MatchesLoader(getActivity().getApplicationContext(), new HockeyMatchesModel(getTrackingDescription(), new DataProvider(customUrl)), random.nextInt()), isSchedule, getRefreshInterval(), isEnableAutoRefresh());
        } else {
            return new MatchesPresenterImpl(this, getActivity().getSupportLoaderManager(), new MatchesLoader(getActivity().getApplicationContext(), new HockeyMatchesModel(getTrackingDescription(), new DataProvider("http://api.livescore.com/~~/app/09/home/hockey/%s/")), random.nextInt()), isSchedule, getRefreshInterval(), isEnableAutoRefresh());
        }
    }

    @Override
    public void onItemClick(Match match) {
        // Only matches that report detail open a screen; the cast assumes such matches are
        // HockeyBasicMatch.
        if (match.hasDetail()) {
            HockeyBasicMatch seriMatch = (HockeyBasicMatch) match;
            startActivity(DataBundleUtils.createHockeyDetailIntent(seriMatch, getContext(), getSelectedImageId()));
        }
    }

    @Override
    public void onStageClick(MatchHeader match) {
        // A null header is ignored, so the tap does nothing.
        if (match != null) {
            startActivity(DataBundleUtils.createLeagueFixturesIntent(match, HockeyLeagueActivity.class, getContext(), getSelectedImageId()));
        }
    }

    @Override
    public String getTrackingDescription() {
        // The base fragment's tracking label is appended, giving each hockey list its own
        // description.
        return "3.0.6" + "/Hockey/" + getTrackingLabel();
    }


    @Override
    public int getSport() {
        return Sport.HOCKEY;
    }
}

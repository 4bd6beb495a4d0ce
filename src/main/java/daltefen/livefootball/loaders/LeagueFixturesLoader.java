/*
 * Loads a league table with its fixtures off the main thread through the support-library loader
 * framework. Every start forces a fresh load. The load records the model's tracking description
 * with the analytics singleton and then asks the model for data. Stop and reset cancel the load in
 * progress.
 */
package daltefen.livefootball.loaders;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import daltefen.livefootball.analytics.UniversalAnalytics;
import daltefen.livefootball.models.LeagueTableFixturesModel;
import daltefen.livefootball.models.LivescoreDataModel;

public class LeagueFixturesLoader extends AsyncTaskLoader<LivescoreDataModel> {
    private final LeagueTableFixturesModel leagueTableFixturesModel;

    public LeagueFixturesLoader(Context context, LeagueTableFixturesModel leagueTableFixturesModel) {
        super(context);
        this.leagueTableFixturesModel = leagueTableFixturesModel;
    }

    @Override
    public LivescoreDataModel loadInBackground() {
        UniversalAnalytics.getInstance().track(leagueTableFixturesModel.getTrackingDescription());
        return leagueTableFixturesModel.getLeagueTableAndFixtures();
    }

    @Override
    public void deliverResult(LivescoreDataModel data) {
        // Results arriving after a reset are dropped, and results that finish while stopped are
        // discarded, not kept for later. Null results are passed on.
        if (isReset()) {
            return;
        }

        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        onStopLoading();
    }
}

/*
 * Runs a match model's load off the main thread for a screen's LoaderManager: each start forces a
 * new load that logs the model's tracking description to analytics and then returns its matches. A
 * result reaches the screen only while the loader is started and not reset, and setHttpCache
 * switches the model's HTTP cache for the loads that follow.
 */
package daltefen.livefootball.loaders;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import daltefen.livefootball.analytics.UniversalAnalytics;
import daltefen.livefootball.models.LivescoreDataModel;
import daltefen.livefootball.models.MatchesModel;

/**
 * Loads a match list. Every start runs a fresh load.
 */
public class MatchesLoader extends AsyncTaskLoader<LivescoreDataModel> {
    private final MatchesModel matchesModel;
    private final int id;

    public MatchesLoader(Context context, MatchesModel matchesModel, int id) {
        super(context);
        this.matchesModel = matchesModel;
        this.id = id;
    }

    /**
     * The id it was made with, so the presenter finds it in the LoaderManager before it is
     * registered there.
     */
    @Override
    public int getId() {
        return id;
    }

    public void setHttpCache(boolean isEnableHttpCache) {
        matchesModel.setIsAllowedHttpCache(isEnableHttpCache);
    }

    @Override
    public LivescoreDataModel loadInBackground() {
        UniversalAnalytics.getInstance().track(matchesModel.getTrackingDescription());
        return matchesModel.getMatches();
    }

    /**
     * A result that arrives while stopped or after a reset is dropped, not kept, because the next
     * start loads again anyway.
     */
    @Override
    public void deliverResult(LivescoreDataModel data) {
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

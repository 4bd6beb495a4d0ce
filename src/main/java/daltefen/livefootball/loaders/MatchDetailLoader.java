/*
 * Loads a match detail off the main thread for the stored match id. Calls to setMatchId, the
 * parser setters and the cache setter only change state on this loader or on the shared model.
 * They take effect on the next loadInBackground, which a start or loadExtendedDetails triggers, so
 * set them before forcing a load.
 */
package daltefen.livefootball.loaders;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import daltefen.livefootball.analytics.UniversalAnalytics;
import daltefen.livefootball.models.DetailModel;
import daltefen.livefootball.models.LivescoreDataModel;

public class MatchDetailLoader extends AsyncTaskLoader<LivescoreDataModel> {
    private final DetailModel detailModel;
    private String matchId;

    public MatchDetailLoader(Context context, DetailModel detailModel, String matchId) {
        super(context);
        this.detailModel = detailModel;
        this.matchId = matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public void loadExtendedDetails() {
        // Forces a new load with whatever parser and match id are set at that moment.
        forceLoad();
    }
    
    public void setExtendedParser() {
        detailModel.setExtendedParser();
    }

    public void setBasicParser() {
        detailModel.setBasicParser();
    }

    public void setEnableCache(boolean enableCache) {
        detailModel.setCache(enableCache);
    }

    public boolean isSetUpExtendedParser() {
        return detailModel.isSetUpExtendedParser();
    }

    @Override
    public LivescoreDataModel loadInBackground() {
        UniversalAnalytics.getInstance().track(detailModel.getTrackingDescription());
        return detailModel.getMatchDetailOrNull(matchId);
    }

    @Override
    public void deliverResult(LivescoreDataModel data) {
        if (isReset()) {
            return;
        }

        // Null results are never passed on, unlike in the other loaders, so a failed lookup leaves
        // the listener with whatever it last received.
        if (isStarted() && data != null) {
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

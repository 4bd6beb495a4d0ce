/*
 * Fetches a map of live stage counts off the main thread with the same loader lifecycle as the
 * other loaders: each start forces a load, and stop and reset cancel it. Unlike those loaders, it
 * records nothing with analytics.
 */
package daltefen.livefootball.loaders;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import daltefen.livefootball.models.StageLiveMatchesModel;

import java.util.Map;

public class LiveStageMatchesLoader extends AsyncTaskLoader<Map<String, Integer>> {
    private final StageLiveMatchesModel stageLiveMatchesModel;

    public LiveStageMatchesLoader(Context context, StageLiveMatchesModel stageLiveMatchesModel) {
        super(context);
        this.stageLiveMatchesModel = stageLiveMatchesModel;
    }

    /**
     * Derived from a fixed string, so every instance reports the same id.
     */
    @Override
    public int getId() {
        return "LiveStageMatchesLoader".hashCode();
    }

    @Override
    public Map<String, Integer> loadInBackground() {
        return stageLiveMatchesModel.getLiveStageMatches();
    }

    @Override
    public void deliverResult(Map<String, Integer> data) {
        // Passes data to the listener only while started and never after a reset.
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

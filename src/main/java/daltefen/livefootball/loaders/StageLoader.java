/*
 * Loads the stage menu for a sport off the main thread. Every start forces a load, which records
 * the model's tracking description and then calls getStages with the loader's Context. Stop and
 * reset cancel the load, and results are delivered only while started and not reset.
 */
package daltefen.livefootball.loaders;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import daltefen.livefootball.analytics.UniversalAnalytics;
import daltefen.livefootball.models.LivescoreDataModel;
import daltefen.livefootball.models.StageModel;

public class StageLoader extends AsyncTaskLoader<LivescoreDataModel> {
    private final StageModel stageModel;

    public StageLoader(Context context, StageModel stageModel) {
        super(context);
        this.stageModel = stageModel;
    }

    @Override
    public LivescoreDataModel loadInBackground() {
        UniversalAnalytics.getInstance().track(stageModel.getTrackingDescription());
        return stageModel.getStages(getContext());
    }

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

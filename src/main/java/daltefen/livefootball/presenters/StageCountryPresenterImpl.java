/*
 * Shows a country's stages menu and, after each stages load, the live match count for each stage.
 * The stage list goes through the scheduling async base with a StageLoader. The counts come from a
 * second loader, driven directly through the LoaderManager with its own callbacks. Stage clicks
 * pass the path to the view, and the HTTP cache hooks and loader reset do nothing.
 */
package daltefen.livefootball.presenters;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import daltefen.livefootball.domain.base.entities.StagesMenu;
import daltefen.livefootball.loaders.LiveStageMatchesLoader;
import daltefen.livefootball.loaders.StageLoader;
import daltefen.livefootball.models.LivescoreDataModel;
import daltefen.livefootball.ui.views.StageView;

import java.lang.ref.WeakReference;
import java.util.Map;

public class StageCountryPresenterImpl extends AsyncSchedulePresenter
        implements StageCountryPresenter {

    private final StageView view;
    private final LiveStageMatchesLoader liveStageMatchesLoader;

    public StageCountryPresenterImpl(StageView view,
                                     @NonNull LoaderManager loaderManager,
                                     StageLoader loader,
                                     LiveStageMatchesLoader liveStageMatchesLoader,
                                     int refreshTimeIntervalFromPreferences,
                                     boolean isEnableAutoRefresh) {
        super(view,
                loader,
                loaderManager,
                refreshTimeIntervalFromPreferences,
                isEnableAutoRefresh,
                "StageCountryPresenterImpl",
                isEnableAutoRefresh);
        this.view = view;
        this.liveStageMatchesLoader = liveStageMatchesLoader;
    }

    @Override
    void onLoadFinished(Object data) {
        LivescoreDataModel livescoreDataModel = (LivescoreDataModel) data;
        // Any payload other than a StagesMenu, null included, leaves the current stages on screen.
        if (livescoreDataModel.data != null &&
                (livescoreDataModel.data instanceof StagesMenu)) {
            StagesMenu stagesMenu = (StagesMenu) livescoreDataModel.data;
            view.setStages(stagesMenu);
        }

        // Live counts are requested after every finished stage load, even when no stages were set.
        loadLiveCountOfMatchesForStage();
    }

    @Override
    public void onClickStage(String path) {
        view.showStage(path);
    }

    private void loadLiveCountOfMatchesForStage() {
        // Looks up the count loader by its own id in the inherited loaderManager. On the first
        // call it is registered with LiveStageMatches callbacks; later calls forceLoad the
        // existing instance so the counts refresh.
        Loader<Map<String, Integer>> loader =
                loaderManager.getLoader(
                        liveStageMatchesLoader.getId());
        if (loader == null)
            loaderManager.initLoader(liveStageMatchesLoader.getId(),
                    null,
                    new LiveStageMatches(view));
        else
            liveStageMatchesLoader.forceLoad();
    }

    @Override
    public void disableHttpCache() {
    }

    @Override
    public void enableHttpCache() {
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    /**
     * Callbacks for the count loader that hold the view only weakly. A load that finishes after
     * the view has been collected is dropped instead of touching it.
     */
    class LiveStageMatches implements LoaderManager.LoaderCallbacks {

        private final WeakReference<StageView> stageView;

        public LiveStageMatches(StageView view) {
            stageView = new WeakReference<>(view);
        }

        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            // Returns the injected loader instead of creating one, so the LoaderManager manages
            // the same instance that forceLoad later restarts.
            return liveStageMatchesLoader;
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            StageView stageViewObject = stageView.get();
            // The cast is unchecked, so the loader must deliver a map of live counts keyed by
            // string.
            if (stageViewObject != null)
                stageViewObject.setLiveMatches((Map<String, Integer>) data);
        }

        @Override
        public void onLoaderReset(Loader loader) {
        }
    }
}

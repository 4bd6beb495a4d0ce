/*
 * Presents a list of match headers from a MatchesLoader, running its loads through the scheduling
 * async presenter base and switching the loader's HTTP cache. A finished load may push its list to
 * the view, and it then turns the cache back on. A disableHttpCache call therefore holds only
 * until the next load finishes. Match clicks go straight to the view.
 */
package daltefen.livefootball.presenters;

import android.support.annotation.NonNull;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import daltefen.livefootball.domain.base.entities.Match;
import daltefen.livefootball.domain.base.entities.MatchHeader;
import daltefen.livefootball.loaders.MatchesLoader;
import daltefen.livefootball.models.LivescoreDataModel;
import daltefen.livefootball.ui.views.MatchesView;

import java.util.List;

public class MatchesPresenterImpl extends AsyncSchedulePresenter
        implements MatchesPresenter {

    private final MatchesView view;
    private MatchesLoader loader;

    public MatchesPresenterImpl(MatchesView view,
                                @NonNull LoaderManager loaderManager,
                                @NonNull MatchesLoader matchesLoader,
                                boolean isEnableScheduling,
                                int refreshTimeIntervalFromPreferences,
                                boolean isEnableAutoRefresh) {
        super(view,
                matchesLoader,
                loaderManager,
                refreshTimeIntervalFromPreferences,
                isEnableScheduling,
                "MatchesPresenterImpl",
                isEnableAutoRefresh);
        this.view = view;
        // Held as a MatchesLoader so the cache methods can call setHttpCache on it.
        loader = matchesLoader;
    }

    @Override
    void onLoadFinished(Object data) {
        // The cast assumes every finished load delivers a LivescoreDataModel. Another type throws
        // ClassCastException, and null fails at the shouldUpdateView read.
        LivescoreDataModel livescoreDataModel = (LivescoreDataModel) data;

        if (livescoreDataModel.shouldUpdateView) {
            // This cast is unchecked, so data must hold a List<MatchHeader> when shouldUpdateView
            // is set.
            List<MatchHeader> matches = (List<MatchHeader>) livescoreDataModel.data;
            view.setMatches(matches);
        }

        // Runs whether or not the view was updated.
        enableHttpCache();
    }

    @Override
    public void disableHttpCache() {
        if (loader != null)
            loader.setHttpCache(false);
    }

    @Override
    public void enableHttpCache() {
        if (loader != null)
            loader.setHttpCache(true);
    }

    @Override
    public void onLoaderReset(Loader loader) { }

    @Override
    public void onClickMatch(Match match) {
        view.showMatch(match);
    }
}

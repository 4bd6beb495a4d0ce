/*
 * Abstract list screen showing a sport's stages, each with a flag and a live-match count, plus
 * pull-to-refresh and a search filter. onCreateView builds the list and swipe container.
 * onActivityCreated reads the arguments, builds a presenter fed by a stage loader and a
 * live-matches loader, and installs the adapter. The presenter pushes results back through
 * setStages, setLiveMatches and the animation callbacks, and stage clicks are routed back to it.
 * Listeners are attached in onResume and detached in onPause, and onDestroy stops any scheduled
 * refresh task.
 */
package daltefen.livefootball.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import daltefen.livefootball.DataProvider;
import daltefen.livefootball.R;
import daltefen.livefootball.domain.base.entities.StagesMenu;
import daltefen.livefootball.loaders.LiveStageMatchesLoader;
import daltefen.livefootball.loaders.StageLoader;
import daltefen.livefootball.models.StageLiveMatchesModelImpl;
import daltefen.livefootball.models.StageModelImpl;
import daltefen.livefootball.presenters.AsyncSchedulePresenter;
import daltefen.livefootball.presenters.StageCountryPresenter;
import daltefen.livefootball.presenters.StageCountryPresenterImpl;
import daltefen.livefootball.ui.DividerItemDecoration;
import daltefen.livefootball.ui.listener.OnGetDataEventListener;
import daltefen.livefootball.ui.listener.SwipeRefreshListener;
import daltefen.livefootball.ui.recycler.RVStagesAdapter;
import daltefen.livefootball.ui.utils.PreferencesUtils;
import daltefen.livefootball.ui.views.StageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class CountryFragment extends Fragment implements StageView,
        RVStagesAdapter.OnStageAdapterClickListener, RefreshFragment {
    /**
     * Protected so subclasses can reach the list directly.
     */
    protected RecyclerView mRecyclerView;
    private RVStagesAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;

    private StageCountryPresenter stageCountryPresenter;
    /**
     * Default flag URL template with one %s placeholder; a non-empty "stage_menu_key" argument
     * replaces it.
     */
    private String stageMenuFlagUrl =
            "http://edge.livescore.com/i2/fh/%s.jpg";
    /**
     * Null until onCreateOptionsMenu runs and again after onDestroyOptionsMenu, so every use is
     * null-checked.
     */
    private SearchView searchView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.layout_swipe_refresh_recycler_view, container, false);

        mRecyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);

        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext()));

        swipeRefreshLayout = view.findViewById(R.id.swipe_container);
        swipeRefreshLayout.setColorSchemeResources(R.color.orange_text, R.color.dark_gray);
        // Without this call onCreateOptionsMenu is never invoked, and the search item never
        // appears.
        setHasOptionsMenu(true);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        int defaultFlagRes = R.drawable.ic_soccer_country_flag;
        Bundle args = getArguments();

        if (args != null){
            if (args.containsKey("stage_menu_key")){
                String stageURL = args.getString("stage_menu_key");
                // A null or empty argument keeps the current template instead of blanking the flag
                // URLs.
                stageMenuFlagUrl = stageURL != null && stageURL.length() > 0 ? stageURL : stageMenuFlagUrl;
            }
            if (args.containsKey("default_flag_id_resources")){
                defaultFlagRes = args.getInt("default_flag_id_resources", R.drawable.ic_soccer_country_flag);
            }
            // Read with get plus a cast, so a non-String value stored under "api_url" throws
            // ClassCastException.
            String url = (String) args.get("api_url");
            String liveUrl = args.getString("live_matches_url");
            // getInt yields 0 when the key is absent.
            int sportType = args.getInt("sport_int_key");

            FragmentActivity activity = getActivity();
            // The presenter is built only when both URLs and the activity exist. Otherwise it
            // stays null, and refreshData, onStageClick, the swipe listener and
            // refreshSettingsChanged all do nothing.
            if (url != null && liveUrl != null && activity != null){
                // Both loaders get the application context. The refresh interval and the
                // auto-refresh flag are read from preferences once, here; later changes arrive
                // through refreshSettingsChanged.
                stageCountryPresenter = new StageCountryPresenterImpl(this, activity.getSupportLoaderManager(),
                        new StageLoader(activity.getApplicationContext(),
                                new StageModelImpl(getTrackingDescription(), sportType, new DataProvider(url))),
                        new LiveStageMatchesLoader(activity.getApplicationContext(),
                                new StageLiveMatchesModelImpl(liveUrl)),
                        PreferencesUtils.getRefreshIntervalInMillis(activity),
                        PreferencesUtils.isAutoRefreshEnable(activity));
                stageCountryPresenter.create();
            }
        }
        // The adapter is installed even without a presenter, so the list exists but stays empty.
        adapter = new RVStagesAdapter(stageMenuFlagUrl, defaultFlagRes);

        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read back from the RecyclerView rather than trusted from the field, which also resyncs
        // the field.
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if (adapter != null && adapter instanceof RVStagesAdapter) {
            this.adapter = (RVStagesAdapter) adapter;
            // The click listener is registered only while resumed; onPause removes it so that
            // clicks are not forwarded while paused.
            this.adapter.setOnStageAdapterClickListener(this);
        }
        if (swipeRefreshLayout != null && stageCountryPresenter != null) {
            // A fresh SwipeRefreshListener wraps the presenter on each resume, since onPause
            // removed the previous one.
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshListener(stageCountryPresenter));
        }
        if (searchView != null && this.adapter != null) {
            // Rebinds the search listener that onPause cleared. If the menu does not exist yet,
            // onCreateOptionsMenu binds it instead.
            searchView.setOnQueryTextListener(new QueryListener(this.adapter));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if (adapter != null && adapter instanceof RVStagesAdapter) {
            this.adapter = (RVStagesAdapter) adapter;
            this.adapter.setOnStageAdapterClickListener(null);
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(null);
        }
        if (searchView != null) {
            searchView.setOnQueryTextListener(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a presenter that also implements AsyncSchedulePresenter has a scheduled task to
        // stop.
        if (stageCountryPresenter != null && stageCountryPresenter instanceof AsyncSchedulePresenter) {
            AsyncSchedulePresenter schedulePresenter = (AsyncSchedulePresenter) stageCountryPresenter;
            schedulePresenter.stopScheduleTask();
        }
        // After this, every presenter-dependent callback becomes a no-op.
        stageCountryPresenter = null;
    }

    @Override
    public void setStages(StagesMenu stageMenu) {
        if (mRecyclerView == null || stageMenu == null) {
            return;
        }

        // Assumes the installed adapter is an RVStagesAdapter; another adapter type throws
        // ClassCastException.
        adapter = (RVStagesAdapter) mRecyclerView.getAdapter();
        if (adapter == null) {
            return;
        }

        // Old rows are removed first, so a new menu replaces the list; when getStages returns
        // null, the adapter is left cleared.
        adapter.clear();
        adapter.setOnStageAdapterClickListener(this);

        List stages = stageMenu.getStages();
        if (stages != null) {
            int size = stages.size();
            // The raw stage list is copied element by element into a List<Object> for setDataSet,
            // leaving the menu's own list untouched.
            List<Object> list = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                list.add(stages.get(i));
            }
            adapter.setDataSet(list);
            // The footer is added after the data set is in place.
            adapter.addFooter();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setLiveMatches(Map<String, Integer> stageLiveMatchesMap) {
        if (mRecyclerView == null) {
            return;
        }
        adapter = (RVStagesAdapter) mRecyclerView.getAdapter();
        if (adapter == null) {
            return;
        }
        // A null map clears the live counts instead of leaving counts from the previous load
        // visible.
        if (stageLiveMatchesMap != null) {
            adapter.setLiveMatches(stageLiveMatchesMap);
        } else {
            adapter.clearLiveMatches();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onStageClick(String description) {
        if (stageCountryPresenter != null) {
            stageCountryPresenter.onClickStage(description);
        }
    }

    //start animation from activity when start to pull data
    @Override
    public void startRefreshAnimation() {
        FragmentActivity activity = getActivity();
        // Nothing happens when the host activity does not implement OnGetDataEventListener.
        if (activity != null && activity instanceof OnGetDataEventListener) {
            OnGetDataEventListener eventListener = (OnGetDataEventListener) activity;
            eventListener.onStartGetData();
        }
    }

    //stop animation from activity when data was pulled
    @Override
    public void stopRefreshAnimation() {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof OnGetDataEventListener) {
            OnGetDataEventListener eventListener = (OnGetDataEventListener) activity;
            eventListener.onStopGetData();
        }
    }

    @Override
    public void stopSwipeRefreshAnimation() {
        if (swipeRefreshLayout != null) {
            // Stops only this fragment's pull indicator, not the activity-level animation.
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void refreshData() {
        if (stageCountryPresenter != null) {
            stageCountryPresenter.refreshData();
        }
    }

    @Override
    public void refreshSettingsChanged(int interval, boolean enable) {
        if (stageCountryPresenter != null) {
            // Assumes the presenter implements AsyncSchedulePresenter; otherwise this cast throws
            // ClassCastException.
            AsyncSchedulePresenter schedulePresenter = (AsyncSchedulePresenter) stageCountryPresenter;
            schedulePresenter.refreshSettingsChanged(interval, enable);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.app_bar_items, menu);

        MenuItem item = menu.findItem(R.id.action_app_bar_search);
        if (item != null) {
            item.setVisible(true);
            searchView = (SearchView) item.getActionView();
            if (searchView != null) {
                // If the menu is created before onActivityCreated, adapter is still null. The weak
                // reference then yields null, and typed text is ignored.
                searchView.setOnQueryTextListener(new QueryListener(adapter));
            }
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem item = menu.findItem(R.id.action_app_bar_search);
        if (item != null) {
            // Visibility is forced again each time the menu is prepared, not only when it is first
            // created.
            item.setVisible(true);
        }
    }

    @Override
    public void onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu();
        if (searchView != null) {
            // Clearing the listener and the field stops onResume from rebinding to a destroyed
            // menu view.
            searchView.setOnQueryTextListener(null);
            searchView = null;
        }
    }

    /**
     * Static, and holding the adapter only weakly, so the SearchView that owns this listener does
     * not keep the adapter reachable.
     */
    private static class QueryListener implements SearchView.OnQueryTextListener {
        private final WeakReference<RVStagesAdapter> weakAdapter;

        QueryListener(RVStagesAdapter adapter) {
            weakAdapter = new WeakReference<>(adapter);
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning false leaves submit handling to the SearchView's default behaviour.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            if (weakAdapter != null) {
                RVStagesAdapter adapter = weakAdapter.get();
                if (adapter != null) {
                    // Each keystroke reruns the adapter's Filter; Android's Filter computes
                    // results off the UI thread and publishes them back on it.
                    adapter.getFilter().filter(newText);
                }
            }
            // true tells the SearchView that the change has been handled.
            return true;
        }
    }
}

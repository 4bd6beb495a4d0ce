/*
 * Base for match-list pages: shows MatchHeader groups in a RecyclerView inside a
 * SwipeRefreshLayout, with data produced by the AsyncSchedulePresenter a subclass returns from
 * createPresenter. The canLoadData flag controls fetching: onActivityCreated sets it from saved
 * state or arguments, startLoadData and refreshData set it, and onResume calls presenter.create()
 * only when it is set. The pager adapter drives startLoadData, stopLoadingData and the banner
 * calls. setMatches fills the list adapter through HelperMatchesAdapter, using the "my stages" ids
 * from CacheSingleton, then lets HelperFlurryBannerAdapter add or remove a banner by screen
 * orientation. Pause and destroy stop the scheduled task and detach listeners.
 */
package daltefen.livefootball.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import daltefen.livefootball.R;
import daltefen.livefootball.android.ads.manager.BannerManager;
import daltefen.livefootball.android.gcm.GCMNotificationSingleton;
import daltefen.livefootball.cache.CacheSingleton;
import daltefen.livefootball.domain.base.entities.Match;
import daltefen.livefootball.domain.base.entities.MatchHeader;
import daltefen.livefootball.domain.utils.DateTimeModelsUtils;
import daltefen.livefootball.presenters.AsyncSchedulePresenter;
import daltefen.livefootball.ui.DividerItemDecoration;
import daltefen.livefootball.ui.listener.OnGetDataEventListener;
import daltefen.livefootball.ui.listener.SwipeRefreshListener;
import daltefen.livefootball.ui.recycler.HelperFlurryBannerAdapter;
import daltefen.livefootball.ui.recycler.HelperMatchesAdapter;
import daltefen.livefootball.ui.recycler.RVMatchesAdapter;
import daltefen.livefootball.ui.utils.PreferencesUtils;
import daltefen.livefootball.ui.views.MatchesView;

import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Days;

public abstract class AbstractMatchesFragment extends Fragment implements MatchesView,
        RVMatchesAdapter.OnMatchesAdapterClickListener, RefreshFragment, CacheFragment, FlurryFragment {

    /**
     * No shown code sets this flag back to false; it can only start false when restored state and
     * arguments both say so.
     */
    private boolean canLoadData;
    private SwipeRefreshLayout swipeRefreshLayout;
    protected AsyncSchedulePresenter presenter;
    protected int defaultFlagIdResource;
    protected RecyclerView mRecyclerView;
    private HelperFlurryBannerAdapter helperFlurryBannerAdapter;
    protected HelperMatchesAdapter helperMatchesAdapter = new HelperMatchesAdapter();
    protected static Random random = new Random();
    /**
     * After the first startLoadData that reaches a presenter, later calls create again only while
     * the banner is visible.
     */
    boolean isFirstTimeDownloading = true;

    public String getTrackingLabel() {
        Bundle arguments = getArguments();
        // Falls back to "Matches-List" when there are no arguments or no label key.
        return arguments != null && arguments.containsKey("tracking_label_key") ?
                (String) arguments.get("tracking_label_key") : "Matches-List";
    }

    public String getApiUrlOrNull() {
        Bundle arguments = getArguments();
        // Null when there are no arguments; Bundle.get also yields null for a missing key.
        return arguments != null ? (String) arguments.get("api_url") : null;
    }

    public int getSelectedImageId() {
        Bundle arguments = getArguments();
        return arguments != null && arguments.containsKey("selectedImageViewId") ?
                arguments.getInt("selectedImageViewId", -1) : -1;
    }

    public boolean isEnableSchedule() {
        Bundle arguments = getArguments();
        // Scheduling stays enabled unless the arguments explicitly hold false for this key.
        return arguments == null || arguments.getBoolean("schedule_enable", true);
    }

    public void startLoadData() {
        // The flag is set even with no presenter yet, so a later onResume still starts the load.
        canLoadData = true;
        if (presenter != null) {
            presenter.setEnableScheduleCalculation();
            // && binds tighter than ||: create runs on the first call, or afterwards only while a
            // banner is visible. Example: the second call with no visible banner only re-enables
            // schedule calculation.
            if (isFirstTimeDownloading
                    || helperFlurryBannerAdapter != null
                    && helperFlurryBannerAdapter.isBannerVisible()) {
                isFirstTimeDownloading = false;
                presenter.create();
            }
        }
    }

    public void stopLoadingData() {
        if (presenter != null) {
            presenter.stopScheduleTask();
        }
    }

    public int getRefreshInterval() {
        return PreferencesUtils.getRefreshIntervalInMillis(getActivity());
    }

    public boolean isEnableAutoRefresh() {
        return PreferencesUtils.isAutoRefreshEnable(getActivity());
    }

    @Override
    public void refreshData() {
        // Setting the flag also makes every later onResume load again.
        canLoadData = true;
        if (presenter != null) {
            presenter.refreshData();
        }
    }

    @Override
    public void refreshSettingsChanged(int seconds, boolean isEnableAutoRefresh) {
        if (presenter != null) {
            presenter.refreshSettingsChanged(seconds, isEnableAutoRefresh);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter is created before the flag is worked out, so it exists before the first
        // onResume.
        presenter = createPresenter();
        if (savedInstanceState != null && savedInstanceState.containsKey("can_load_data_home_matches")) {
            canLoadData = savedInstanceState.getBoolean("can_load_data_home_matches", false);
        }

        Bundle arguments = getArguments();
        if (arguments != null) {
            defaultFlagIdResource = arguments.getInt("default_flag_id_resources", R.drawable.ic_soccer_country_flag);
            // Restored false is not final: it is replaced by the argument value, which defaults to
            // true. Example: restored false with arguments lacking the key ends up true; only
            // restored false plus argument false stays false.
            if (!canLoadData) {
                canLoadData = arguments.getBoolean("can_load_data_home_matches", true);
            }
        } else {
            // With no arguments the flag keeps whatever saved state gave, or false.
            defaultFlagIdResource = R.drawable.ic_soccer_country_flag;
        }
        helperFlurryBannerAdapter = new HelperFlurryBannerAdapter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here because the fragment manager adds the returned view to the container
        // itself.
        View view = inflater.inflate(R.layout.layout_swipe_refresh_recycler_view, container, /*attachToRoot*/ false);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext()));

        swipeRefreshLayout = view.findViewById(R.id.swipe_container);
        swipeRefreshLayout.setColorSchemeResources(R.color.orange_text, R.color.dark_gray);
        return view;
    }

    /**
     * Called from setMatches only when the RecyclerView has no adapter yet, to create one lazily.
     */
    public abstract RVMatchesAdapter getAdapter();

    public abstract AsyncSchedulePresenter createPresenter();

    /**
     * Sport id used as the key for the CacheSingleton stage-id lookups.
     */
    public abstract int getSport();

    @Override
    public void onResume() {
        super.onResume();

        if (presenter != null) {
            if (canLoadData) {
                // The HTTP cache is disabled before each create, in both branches.
                presenter.disableHttpCache();
                presenter.create();
            }
        } else {
            presenter = createPresenter();

            if (canLoadData) {
                presenter.disableHttpCache();
                presenter.create();
            }
        }

        if (this.swipeRefreshLayout != null && presenter != null) {
            // A new listener is bound to the current presenter on every resume; onPause and
            // onDestroy clear it.
            this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshListener(presenter));
        }

        if (mRecyclerView != null) {
            RVMatchesAdapter adapter = (RVMatchesAdapter) mRecyclerView.getAdapter();
            if (adapter != null) {
                // Restores the click listener that onPause removed.
                adapter.setOnItemClickListener(this);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (presenter != null) {
            presenter.disableHttpCache();
            // Scheduled work stops whenever the page leaves the foreground; startLoadData or
            // onResume must restart it.
            presenter.stopScheduleTask();
        }

        if (mRecyclerView != null) {
            RVMatchesAdapter adapter = (RVMatchesAdapter) mRecyclerView.getAdapter();
            if (adapter != null) {
                adapter.setOnItemClickListener(null);
            }
        }

        if (helperFlurryBannerAdapter != null && helperFlurryBannerAdapter.isBannerVisible()) {
            // A visible banner is hidden on pause.
            helperFlurryBannerAdapter.hideBanner(true);
        }

        if (this.swipeRefreshLayout != null) {
            this.swipeRefreshLayout.setOnRefreshListener(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mRecyclerView != null) {
            RVMatchesAdapter adapter = (RVMatchesAdapter) mRecyclerView.getAdapter();
            if (adapter != null) {
                adapter.setOnItemClickListener(null);
                // Destroy removes the banner from the list and clears BannerManager's shared
                // banner content.
                adapter.removeFlurryView();
                BannerManager.getInstance().clearFlurryBannerContent();
            }
        }

        if (presenter != null) {
            presenter.stopScheduleTask();
            // Cleared so that any later onResume on this instance builds a fresh presenter.
            presenter = null;
        }

        if (this.swipeRefreshLayout != null) {
            this.swipeRefreshLayout.setOnRefreshListener(null);
        }
    }

    @Override
    public void setMatches(List<MatchHeader> matchHeaders) {
        // Ignored when headers are null or the view has not been created yet.
        if (matchHeaders != null && mRecyclerView != null) {
            RVMatchesAdapter rvMatchesAdapter = (RVMatchesAdapter) mRecyclerView.getAdapter();
            Set<Long> myStagesIds = CacheSingleton.getInstance().getMyStagesIds(getSport());
            Map<Long, Integer> sortedMyStagesIds = CacheSingleton.getInstance().getSortedMyStagesIds(getSport());
            if (rvMatchesAdapter != null) {
                helperMatchesAdapter.putDataToAdapter(matchHeaders, rvMatchesAdapter, myStagesIds, sortedMyStagesIds);
            } else {
                // The first delivered data creates and attaches the adapter, then sets the click
                // listener that onResume could not set before an adapter existed.
                rvMatchesAdapter = getAdapter();
                if (rvMatchesAdapter != null) {
                    mRecyclerView.setAdapter(rvMatchesAdapter);
                    helperMatchesAdapter.putDataToAdapter(matchHeaders, rvMatchesAdapter, myStagesIds, sortedMyStagesIds);
                    rvMatchesAdapter.setOnItemClickListener(this);
                }
            }

            // Recreated if data arrives before onActivityCreated built the helper.
            if (helperFlurryBannerAdapter == null) {
                helperFlurryBannerAdapter = new HelperFlurryBannerAdapter();
            }

            if (mRecyclerView != null) {
                LinearLayoutManager mLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                helperFlurryBannerAdapter.init(rvMatchesAdapter, mLayoutManager, mRecyclerView);
                // The show/hide status is reset each time new data arrives, then the banner is
                // placed again from the current orientation.
                helperFlurryBannerAdapter.clearShowHideStatus();
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    int screenOrientation = activity.getResources().getConfiguration().orientation;
                    helperFlurryBannerAdapter.addOrRemoveBannerFromAdapter(screenOrientation);
                }
            }
        }
    }

    @Override
    public void showMatch(Match match) {

    }

    @Override
    public void startRefreshAnimation() {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof OnGetDataEventListener) {
            ((OnGetDataEventListener) activity).onStartGetData();
        }
    }

    @Override
    public void stopRefreshAnimation() {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof OnGetDataEventListener) {
            ((OnGetDataEventListener) activity).onStopGetData();
        }
    }

    @Override
    public void stopSwipeRefreshAnimation() {
        if (this.swipeRefreshLayout != null) {
            this.swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved so onActivityCreated can restore it after recreation.
        outState.putBoolean("can_load_data_home_matches", canLoadData);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void notificationsCacheChanged() {
        if (mRecyclerView != null) {
            RVMatchesAdapter rvMatchesAdapter = (RVMatchesAdapter) mRecyclerView.getAdapter();
            if (rvMatchesAdapter != null) {
                // Rebinds every row so each re-reads the changed notification cache.
                rvMatchesAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void addFlurryView() {
        if (mRecyclerView != null) {
            RVMatchesAdapter rvMatchesAdapter = (RVMatchesAdapter) mRecyclerView.getAdapter();
            // No banner is added to an empty list.
            if (helperFlurryBannerAdapter != null && rvMatchesAdapter != null
                    && rvMatchesAdapter.getItemCount() > 0) {
                helperFlurryBannerAdapter.addBanner();
            }
        }
    }

    @Override
    public void removeFlurryView() {
        if (helperFlurryBannerAdapter != null) {
            helperFlurryBannerAdapter.removeBanner();
        }
    }

    @Override
    public void hideFlurryView() {
        if (helperFlurryBannerAdapter != null) {
            helperFlurryBannerAdapter.hideBanner(true);
        }
    }

    @Override
    public void showFlurryView() {
        if (helperFlurryBannerAdapter != null) {
            helperFlurryBannerAdapter.showFlurryView();
        }
    }

    public void setNonSchedulingFragmentWhenConnectionIsAvailable() {
        // Only pages with scheduling disabled react to restored connectivity.
        if (!isEnableSchedule() && presenter != null) {
            presenter.setPresenterWhenConnectionIsAvailable();
        }
    }

    protected void setFinishedMatchesToDatabase(List<MatchHeader> matchHeaderList) {
        //set finished matches to database
        int size = matchHeaderList.size();
        // An empty list skips the work, including reading the clock.
        if (size > 0) {
            DateTime currentDate = new DateTime(DateTimeZone.UTC);
            for (int i = 0; i < size; i++) {
                List<Match> matchList = matchHeaderList.get(i).getMatches();
                int matchListCount = matchList.size();
                for (int j = 0; j < matchListCount; j++) {
                    Match match = matchList.get(j);
                    DateTime matchDate = DateTimeModelsUtils.createDateTime(match.getUtcStartDateTime());
                    // Whole days from the match start to now in UTC; 2 days 23 hours counts as 2.
                    Days betweenDates = Days.daysBetween(matchDate, currentDate);
                    int days = betweenDates.getDays();
                    // Example: a finished match that started 3 days ago is marked; one that
                    // started 2 days 23 hours ago is not; any match, finished or not, that started
                    // 366 or more days ago is marked.
                    if (matchIsFinishedAndTwoDaysOld(match, days)
                            || matchWasRegisteredYearAgo(days)) {
                        FragmentActivity activity = getActivity();
                        // If the fragment is detached, the match is skipped without being marked.
                        if (activity != null) {
                            GCMNotificationSingleton
                                    .getInstance(activity.getApplication())
                                    .setFinishedNotificationForOldMatches(match.getMatchId(), match.getProviderId());
                        }
                    }
                }

            }
        }
    }

    private boolean matchWasRegisteredYearAgo(int days) {
        return days > 365;
    }

    private boolean matchIsFinishedAndTwoDaysOld(Match match, int days) {
        return match.isFinished() && days > 2;
    }

}

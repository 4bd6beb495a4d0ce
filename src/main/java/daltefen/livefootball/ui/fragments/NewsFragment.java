/*
 * Shows a news list fetched as RSS, parsed with RSSParser, and grown in both directions. A refresh
 * (swipe or refreshData) asks for items newer than the stored timeStamp, while onResume and
 * scrolling near the end ask for older items after the stored key; both kinds of result feed
 * adapter.addNews. The isLoading flag, shared by the scroll listener and the HTTP callbacks,
 * suppresses further scroll-triggered requests until a callback clears it. Pending HTTP tasks are
 * stopped in onPause.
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

import daltefen.livefootball.LiveScoreHttpClient;
import daltefen.livefootball.R;
import daltefen.livefootball.ui.DividerItemDecoration;
import daltefen.livefootball.ui.listener.OnGetDataEventListener;
import daltefen.livefootball.ui.recycler.RVNewsAdapter;
import daltefen.livefootball.utils.RSSParser;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class NewsFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener, RefreshFragment {

    protected RecyclerView mRecyclerView;
    private RVNewsAdapter adapter;
    /**
     * Timestamp of the newest item seen, sent as the new parameter on refreshes.
     */
    private String timeStamp;
    /**
     * Key of the last item of the latest paging load, sent as the key parameter to fetch the next
     * page.
     */
    private String key;

    /**
     * How many positions from the end the last visible item may be before the next page is
     * requested.
     */
    private int visibleThreshold = 1;
    private int lastVisibleItem, totalItemCount;
    private boolean isLoading;

    private SwipeRefreshLayout swipeRefreshLayout;

    LiveScoreHttpClient liveScoreHttpClient = new LiveScoreHttpClient();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_swipe_refresh_recycler_view, container, false);

        mRecyclerView = view.findViewById(R.id.recycler_view);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext()));

        swipeRefreshLayout = view.findViewById(R.id.swipe_container);

        swipeRefreshLayout.setColorSchemeResources(
                R.color.orange_text, R.color.dark_gray);
        swipeRefreshLayout.setOnRefreshListener(this);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager
                        .findLastVisibleItemPosition();
                // Example: with 20 items and last visible position 19, 20 <= 19 + 1 holds, so a
                // page is requested and isLoading blocks repeats until the request finishes.
                if (!isLoading
                        && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    loadData(false);
                    isLoading  = true;
                }
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        adapter = new RVNewsAdapter();
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume issues a paging request; before any data arrives, key is null, so the key
        // parameter is sent empty.
        loadData(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (liveScoreHttpClient != null)
            liveScoreHttpClient.stopTasks();
    }

    private void loadData(boolean isFirstLoad) {
        final boolean firstLoad = isFirstLoad;

        // Only one cursor is sent: a refresh sends timeStamp with an empty key, and a paging load
        // sends key with an empty new value.
        String tmp = isFirstLoad ? timeStamp : null;
        String tmp_key = !isFirstLoad ? key : null;

        String url = String.format("http://news.livescore.com/newsapi/02/getallnews?new=%s&key=%s",
                tmp == null ? "" : tmp, tmp_key == null ? "" : tmp_key);

        liveScoreHttpClient.goAsync(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On failure the spinner is stopped and the list is redrawn; no data is changed.
                isLoading = false;

                final FragmentActivity fragmentActivity = getActivity();

                if (fragmentActivity != null && swipeRefreshLayout != null && adapter != null) {
                    fragmentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                            stopRefreshAnimation();

                            fragmentActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                FragmentActivity fragmentActivity = getActivity();

                if (response.isSuccessful() && fragmentActivity != null) {
                    try {
                        // Parse errors and unreadable bodies are caught and printed, so the
                        // spinner is still stopped below.
                        final List<RSSParser.Item> items = new RSSParser().parse(response.body().string());

                        if (items != null && !items.isEmpty()) {
                            // timeStamp moves to the first parsed item on refreshes, or on any
                            // load when none is stored yet.
                            if (firstLoad || timeStamp == null)
                                timeStamp = items.get(0).timestamp;

                            // key moves to the last parsed item on paging loads; a refresh sets it
                            // only when none is stored yet.
                            if (key == null || (!firstLoad))
                                key = items.get(items.size() - 1).key;

                            // Adapter changes are posted to the UI thread with runOnUiThread.
                            fragmentActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (adapter != null) {
                                        adapter.addNews(items);
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (fragmentActivity != null) {
                    fragmentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                            stopRefreshAnimation();
                        }
                    });
                }

                // Cleared on every response, successful or not, so scrolling can trigger the next
                // page.
                isLoading = false;
                response.close();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Notifies the hosting activity, if it implements OnGetDataEventListener, before fetching
        // newer items; the response handlers call stopRefreshAnimation.
        startRefreshAnimation();
        loadData(true);
    }

    private void startRefreshAnimation() {
        FragmentActivity fa = getActivity();
        if (fa != null && fa instanceof OnGetDataEventListener)
            ((OnGetDataEventListener) fa).onStartGetData();
    }

    private void stopRefreshAnimation() {
        FragmentActivity fa = getActivity();
        if (fa != null && fa instanceof OnGetDataEventListener)
            ((OnGetDataEventListener) fa).onStopGetData();
    }

    @Override
    public void refreshSettingsChanged(int seconds, boolean isEnableAutoRefresh) {
    }

    @Override
    public void refreshData() {
        startRefreshAnimation();
        loadData(true);
    }
}

/*
 * Base for detail pages that show a RecyclerView inside a SwipeRefreshLayout. onCreateView builds
 * both views, so subclasses may set adapters from onActivityCreated onward. Swipes are forwarded
 * to the activity when it implements SwipeRefreshDetailFragmentListener, and the refresh spinner
 * is hidden once data or a no-data notice arrives.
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
import daltefen.livefootball.ui.DividerItemDecoration;
import daltefen.livefootball.ui.listener.SwipeRefreshDetailFragmentListener;

public abstract class SwipeRefreshDetailFragment extends Fragment implements DetailFragment, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Null until onCreateView runs; isAttachedToWindow uses this as its test.
     */
    protected RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;

    public SwipeRefreshDetailFragment() {
        super();
    }

    public void hideSwipeRefreshView() {
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.detail_fragment, container, false);
        recyclerView = view.findViewById(R.id.rv_detail);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext()));

        swipeRefreshLayout = view.findViewById(R.id.swipe_container);
        swipeRefreshLayout.setColorSchemeResources(R.color.orange_text, R.color.dark_gray);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The refresh listener is registered only while resumed and removed in onPause, so swipes
        // while paused reach no one.
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setOnRefreshListener(null);
    }

    @Override
    public void onRefresh() {
        // Loading is delegated: the fragment only tells the activity, and an activity without
        // SwipeRefreshDetailFragmentListener gets no call.
        FragmentActivity fa = getActivity();
        if (fa != null && fa instanceof SwipeRefreshDetailFragmentListener) {
            ((SwipeRefreshDetailFragmentListener) fa).onSwipeRefreshEvent();
        }
    }

    @Override
    public void noDataChanged() {
        hideSwipeRefreshView();
    }

    /**
     * True once onCreateView has run; it does not check real window attachment.
     */
    public boolean isAttachedToWindow() {
        return recyclerView != null;
    }
}

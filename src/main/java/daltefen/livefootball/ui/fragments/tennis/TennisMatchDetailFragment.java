/*
 * Shows the detail of a single tennis match in a swipe-to-refresh list. The adapter is created
 * once the activity exists, and each updateModel call replaces its contents with the new match. A
 * pull-to-refresh is passed up to the hosting activity when it implements
 * SwipeRefreshDetailFragmentListener, so the activity, not this fragment, reloads the data.
 */
package daltefen.livefootball.ui.fragments.tennis;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import daltefen.livefootball.R;
import daltefen.livefootball.domain.base.entities.tennis.TennisDetailMatch;
import daltefen.livefootball.ui.fragments.SwipeRefreshDetailFragment;
import daltefen.livefootball.ui.listener.SwipeRefreshDetailFragmentListener;
import daltefen.livefootball.ui.recycler.tennis.TennisRVMatchDetailAdapter;

public class TennisMatchDetailFragment extends SwipeRefreshDetailFragment {

    private TennisRVMatchDetailAdapter adapter;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        adapter = new TennisRVMatchDetailAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void updateModel(Object data) {
        // The refresh spinner is hidden first, so it stops even when the fragment is no longer
        // attached and the data is dropped.
        hideSwipeRefreshView();
        if (isAttachedToWindow()) {
            // The cast assumes the caller always delivers a TennisDetailMatch; any other type
            // throws ClassCastException.
            TennisDetailMatch match = (TennisDetailMatch) data;

            // Data can arrive before onActivityCreated has built the adapter, so one is created
            // here on demand.
            if (adapter == null) {
                adapter = new TennisRVMatchDetailAdapter();
                recyclerView.setAdapter(adapter);
            }
            // Clearing before adding keeps exactly one match in the list across repeated
            // refreshes.
            adapter.clear();
            adapter.addMatch(match); // Tennis has always one match
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onRefresh() {
        FragmentActivity activity = getActivity();
        // An activity that does not implement the listener makes a pull do nothing.
        if (activity != null && activity instanceof SwipeRefreshDetailFragmentListener) {
            SwipeRefreshDetailFragmentListener refreshDetailFragmentListener = (SwipeRefreshDetailFragmentListener) activity;
            refreshDetailFragmentListener.onSwipeRefreshEvent();
        }
    }


    @Override
    public int getFragmentDrawable() {
        return R.drawable.ic_tab_incidents;
    }

    @Override
    public String getFragmentTitle() {
        return "Info";
    }

    @Override
    public int getSortKey() {
        return 0;
    }


    @Override
    public boolean isExtendedView() {
        return false;
    }


}

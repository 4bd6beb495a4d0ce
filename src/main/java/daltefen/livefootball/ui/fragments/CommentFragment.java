/*
 * Tab that shows a match's commentary list under two fixed labels. Each model pushed through
 * updateModel replaces the adapter's contents, and the getters supply the tab's icon, title and
 * ordering.
 */
package daltefen.livefootball.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;

import daltefen.livefootball.R;
import daltefen.livefootball.domain.base.entities.CommentariesMatch;
import daltefen.livefootball.ui.recycler.RVCommentAdapter;

import java.util.ArrayList;
import java.util.List;

public class CommentFragment extends SwipeRefreshDetailFragment {
    private RVCommentAdapter rvCommentAdapter;
    /**
     * Passed with every commentary update; its capacity of 2 matches the two labels added in
     * onActivityCreated.
     */
    private List<String> labels = new ArrayList<>(2);

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rvCommentAdapter = new RVCommentAdapter();
        recyclerView.setAdapter(rvCommentAdapter);
        // Cleared first so a repeated onActivityCreated, for example after view recreation, still
        // leaves exactly two labels rather than four.
        labels.clear();
        labels.add("All commentaries");
        labels.add("Highlights");
    }

    @Override
    public void updateModel(Object model) {
        // Runs before the attachment check, so the refresh indicator stops even when the update
        // itself is dropped.
        hideSwipeRefreshView();

        if (isAttachedToWindow()) {
            // Assumes the model is a CommentariesMatch; any other type throws ClassCastException.
            CommentariesMatch commentariesMatch = (CommentariesMatch) model;

            // Creates the adapter on demand when it has not been set yet, so an update still has
            // somewhere to go.
            if (rvCommentAdapter == null) {
                rvCommentAdapter = new RVCommentAdapter();
                recyclerView.setAdapter(rvCommentAdapter);
            }
            // Cleared before the new commentaries are set, so each update replaces the previous
            // content.
            rvCommentAdapter.clear();
            rvCommentAdapter.setCommentStatistics(commentariesMatch.getCommentaries(), labels);
            rvCommentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getFragmentDrawable() {
        return R.drawable.ic_tab_chat;
    }

    @Override
    public String getFragmentTitle() {
        return "Commentary";
    }

    @Override
    public int getSortKey() {
        // Ordering position of this tab among the other detail tabs.
        return 1;
    }

    @Override
    public boolean isExtendedView() {
        return false;
    }
}

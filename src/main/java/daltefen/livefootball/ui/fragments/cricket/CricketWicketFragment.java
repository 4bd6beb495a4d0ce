/*
 * Shows the wickets of one innings at a time, under a tab strip of innings names. The fragment
 * keeps the last match and the selected innings index between calls. When a tab is clicked,
 * onClickTab stores the new index and runs updateModel again with the stored match. The adapter is
 * created in onActivityCreated and registers this fragment as its tab listener.
 */
package daltefen.livefootball.ui.fragments.cricket;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import daltefen.livefootball.R;
import daltefen.livefootball.cache.CacheSingleton;
import daltefen.livefootball.domain.base.entities.cricket.CricketDetailMatch;
import daltefen.livefootball.domain.base.entities.cricket.DetailInning;
import daltefen.livefootball.domain.base.entities.cricket.WicketInfo;
import daltefen.livefootball.ui.fragments.SwipeRefreshDetailFragment;
import daltefen.livefootball.ui.recycler.cricket.CricketRVMatchDetailAdapter;
import daltefen.livefootball.ui.recycler.cricket.CricketRVMatchDetailAdapter.RVCricketComment;
import daltefen.livefootball.ui.recycler.cricket.CricketRVMatchDetailAdapter.RVCricketTabLayoutLabel;
import daltefen.livefootball.ui.recycler.cricket.CricketRVMatchDetailAdapter.RVCricketWicketCommentHeader;

import java.util.ArrayList;
import java.util.List;

public class CricketWicketFragment extends SwipeRefreshDetailFragment
        implements CricketRVMatchDetailAdapter.OnClickTabListener {
    private CricketRVMatchDetailAdapter adapter;
    /**
     * The match is kept so that onClickTab can rebuild the rows without receiving new data.
     */
    private CricketDetailMatch match;
    /**
     * The same list instance is cleared and refilled on each update, then passed to the tab label
     * row.
     */
    private List<String> labels = new ArrayList<>();
    /**
     * A value of -1 means no innings has been chosen yet.
     */
    private int selectedInning = -1;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new CricketRVMatchDetailAdapter();
        adapter.setOnClickTabListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void updateModel(Object model) {
        hideSwipeRefreshView();
        if (isAttachedToWindow()) {
            // The adapter is cleared even when the model is null or has no innings, so those cases
            // leave an empty list.
            adapter.clearData();
            match = (CricketDetailMatch) model;
            if(match!=null && match.hasInnings()) {
                labels.clear();
                int count = match.getInningsSize();
                for (int i = 0; i < count; i++) {
                    DetailInning inning = match.getDetailInning(i);
                    labels.add(inning.getName());
                }
                // On the first update the last innings is selected; for example, with 3 innings
                // and selectedInning at -1, the selection becomes 2.
                setUpInningIndex(count);

                // A selection kept from an earlier match can be out of range; for example, index 3
                // with only 2 innings skips the tab strip, the wickets and the footer.
                if (selectedInning < count) {
                    adapter.addItem(new RVCricketTabLayoutLabel(labels, selectedInning));
                    DetailInning detailInning = match.getDetailInning(selectedInning);
                    if (detailInning.hasWicket()) {
                        for (WicketInfo wicketInfo : detailInning.getWicketsInfo()) {
                            // A header row is added only when both players are present, but a
                            // comment row is added for every wicket.
                            if (wicketInfo.hasCompletePlayers()) {
                                String overs = wicketInfo.numberOfBalls;
                                String playerOne = wicketInfo.firstPlayer;
                                String playerTwo = wicketInfo.secondPlayer;
                                String scores = wicketInfo.numberOfRunsWithFallenWicket();
                                // secondPlayer is passed before firstPlayer.
                                adapter.addItem(new RVCricketWicketCommentHeader(overs, playerTwo,
                                        playerOne, scores));
                            }
                            // The wicket status is looked up by the wicket's static key as a
                            // string, and a null or empty result becomes "".
                            String wicketStatus = CacheSingleton.getInstance().getWicketStatusOrNull(
                                    String.valueOf(wicketInfo.wicketInfoStaticKey));
                            if (TextUtils.isEmpty(wicketStatus)) wicketStatus = "";
                            adapter.addItem(new RVCricketComment(wicketInfo.comment, wicketStatus));
                        }
                    }
                    // The footer is added only when an innings section was built.
                    adapter.addFooter();
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void setUpInningIndex(int count) {
        // Only the unset value -1 is replaced; a choice made earlier is kept across later updates.
        selectedInning = (selectedInning == -1) ? (count - 1) : selectedInning;
    }

    @Override
    public void onClickTab(int index) {
        // The index is stored as given, and the rebuild only happens while the view is attached.
        selectedInning = index;
        updateModel(match);
    }

    @Override
    public boolean isExtendedView() {
        return false;
    }

    @Override
    public int getFragmentDrawable() {
        return R.drawable.ic_tab_wicket;
    }

    @Override
    public String getFragmentTitle() {
        return "Wickets";
    }

    @Override
    public int getSortKey() {
        return 2;
    }
}

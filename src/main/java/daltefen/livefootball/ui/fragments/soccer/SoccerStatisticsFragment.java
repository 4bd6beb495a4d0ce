/*
 * Shows a soccer match's statistics in the detail screen's Statistics tab. The adapter is created
 * when the activity exists, or on the first update if it is still missing then. Each update from
 * an attached view replaces the statistics in the adapter with those of the SoccerDetailMatch it
 * was given.
 */
package daltefen.livefootball.ui.fragments.soccer;

import android.os.Bundle;
import android.support.annotation.Nullable;

import daltefen.livefootball.R;
import daltefen.livefootball.domain.base.entities.soccer.SoccerDetailMatch;
import daltefen.livefootball.ui.fragments.SwipeRefreshDetailFragment;
import daltefen.livefootball.ui.recycler.RVStatisticsAdapter;

public class SoccerStatisticsFragment extends SwipeRefreshDetailFragment {

    private RVStatisticsAdapter rvStatisticsAdapter;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rvStatisticsAdapter = new RVStatisticsAdapter();
        recyclerView.setAdapter(rvStatisticsAdapter);
    }

    @Override
    public void updateModel(Object updatedModel) {
        // The spinner is hidden before the attached check, so an update that arrives while
        // detached still ends the refresh.
        hideSwipeRefreshView();
        if (isAttachedToWindow()) {
            SoccerDetailMatch soccerDetailMatch = (SoccerDetailMatch) updatedModel;
            if (rvStatisticsAdapter == null) {
                rvStatisticsAdapter = new RVStatisticsAdapter();
                recyclerView.setAdapter(rvStatisticsAdapter);
            }
            rvStatisticsAdapter.clear();
            // The first notify shows the emptied list before the new statistics are set, and the
            // second shows the new statistics.
            rvStatisticsAdapter.notifyDataSetChanged();
            // The cast above throws ClassCastException for any model that is not a
            // SoccerDetailMatch.
            rvStatisticsAdapter.setSoccerStatistics(soccerDetailMatch.getStatistics());
            rvStatisticsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getFragmentDrawable() {
        return R.drawable.ic_tab_stats;
    }

    @Override
    public String getFragmentTitle() {
        return "Statistics";
    }

    @Override
    public int getSortKey() {
        // Returns 2, where the Info and Matches tabs return 0.
        return 2;
    }

    @Override
    public boolean isExtendedView() {
        return false;
    }
}

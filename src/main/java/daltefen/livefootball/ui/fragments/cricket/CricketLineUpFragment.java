/*
 * Shows the home and away cricket line-ups side by side. Each update clears the adapter and adds a
 * header with both participant names. It then adds one row per index up to the longer list,
 * padding the shorter side with empty names. A footer closes the list when either side has
 * players.
 */
package daltefen.livefootball.ui.fragments.cricket;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import daltefen.livefootball.R;
import daltefen.livefootball.domain.base.entities.cricket.CricketDetailMatch;
import daltefen.livefootball.domain.base.entities.cricket.CricketLineUpPlayer;
import daltefen.livefootball.ui.fragments.SwipeRefreshDetailFragment;
import daltefen.livefootball.ui.recycler.cricket.CricketRVMatchDetailAdapter;

import java.util.List;

public class CricketLineUpFragment extends SwipeRefreshDetailFragment {

	private CricketRVMatchDetailAdapter adapter;

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		adapter = new CricketRVMatchDetailAdapter();
		recyclerView.setAdapter(adapter);
	}

	@Override
	public void updateModel(Object model) {
		hideSwipeRefreshView();
		if (isAttachedToWindow()) {
			adapter.clearData();
			CricketDetailMatch cricketDetailMatch = (CricketDetailMatch) model;
			// Both lists are read without null checks, so the model has to supply them.
			List<CricketLineUpPlayer> homeLineUpPlayers = cricketDetailMatch.getHomeLineUpPlayers();
			List<CricketLineUpPlayer> awayLineUpPlayers = cricketDetailMatch.getAwayLineUpPlayers();
			int homeSize = homeLineUpPlayers.size();
			int awaySize = awayLineUpPlayers.size();
			// The longer list sets the row count, so 11 home and 12 away players give 12 rows, the
			// last with an empty home name.
			int size = Math.max(homeSize, awaySize);
			if (size > 0) {
				// The header uses each participant's toString for its team names.
				adapter.addItem(new CricketRVMatchDetailAdapter.RVCricketLineUpHeader(
					cricketDetailMatch.getHomeParticipant().toString(),
					cricketDetailMatch.getAwayParticipant().toString()
				));
				for (int i = 0; i < size; i++) {
					String homePlayerName = i < homeSize ? homeLineUpPlayers.get(i).name : "";
					String awayPlayerName = i < awaySize ? awayLineUpPlayers.get(i).name : "";
					// A row is skipped only when both names are empty, which can also happen when
					// the data holds blank names.
					if (!TextUtils.isEmpty(homePlayerName) || !TextUtils.isEmpty(awayPlayerName)) {
						adapter.addItem(new CricketRVMatchDetailAdapter.RVCricketDetailLineUpPlayers(homePlayerName, awayPlayerName));
					}
				}
				adapter.addFooter();
			}
			// The redraw runs even when both lists are empty, so old rows are cleared from the
			// screen.
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean isExtendedView() {
		return false;
	}

	@Override
	public int getSortKey() {
		return 3;
	}

	@Override
	public int getFragmentDrawable() {
		return R.drawable.ic_tab_cricket_lineup;
	}

	@Override
	public String getFragmentTitle() {
		return "LineUp";
	}
}

/*
 * Shows one cricket inning at a time, with a tab row to switch between innings. updateModel stores
 * the match, rebuilds the tab labels from every inning's name and picks the inning to show. It
 * then fills the adapter with the tab row, batsmen, additional inning properties, bowlers,
 * partnerships and a footer. A tab click stores the position and replays updateModel with the
 * stored match, so the choice is kept through later refreshes.
 */
package daltefen.livefootball.ui.fragments.cricket;

import android.os.Bundle;
import android.support.annotation.Nullable;

import daltefen.livefootball.R;
import daltefen.livefootball.domain.base.entities.cricket.Batsman;
import daltefen.livefootball.domain.base.entities.cricket.Bowler;
import daltefen.livefootball.domain.base.entities.cricket.CricketDetailMatch;
import daltefen.livefootball.domain.base.entities.cricket.DetailInning;
import daltefen.livefootball.domain.base.entities.cricket.PartnerShip;
import daltefen.livefootball.ui.fragments.SwipeRefreshDetailFragment;
import daltefen.livefootball.ui.recycler.cricket.CricketRVMatchDetailAdapter;

import java.util.ArrayList;
import java.util.List;

public class CricketInningFragment extends SwipeRefreshDetailFragment
		implements CricketRVMatchDetailAdapter.OnClickTabListener {

	/**
	 * The last model received, kept so that a tab click can rebuild the list without a new update.
	 */
	private CricketDetailMatch match;
	/**
	 * Reused across updates and cleared before refilling, so inning names are not duplicated.
	 */
	private List<String> labels = new ArrayList<>();
	private CricketRVMatchDetailAdapter adapter;
	/**
	 * -1 means no tab has been chosen yet; after a click it keeps that position.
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
			adapter.clearData();
			match = (CricketDetailMatch) model;
			// A null match or one without innings leaves the list empty after the clear.
			if (match != null && match.hasInnings()) {
				labels.clear();
				int innings = match.getInningsSize();
				for (int i = 0; i < innings; i++) {
					labels.add(match.getDetailInning(i).getName());
				}
				setUpInningIndex(innings);
				// A stored choice at or past the current count, such as 3 with only 2 innings,
				// shows nothing but the cleared list.
				if (selectedInning < innings) {
					adapter.addItem(new CricketRVMatchDetailAdapter.RVCricketTabLayoutLabel(labels, selectedInning));
					DetailInning inn = match.getDetailInning(selectedInning);
					createBatsmans(inn);
					adapter.addItem(new CricketRVMatchDetailAdapter.RVCricketAdditionalInningProperties(inn));
					createBowlers(inn);
					createPartnerShips(inn);
					adapter.addFooter();
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Adds the header only when there are batsmen, then one row per batsman in array order;
	 * createBowlers and createPartnerShips follow the same pattern.
	 */
	private void createBatsmans(DetailInning inning) {
		if (inning.hasBatsmans()) {
			adapter.addItem(new CricketRVMatchDetailAdapter.RVCricketBatsmanHeader());
			Batsman[] batsmen = inning.getBatsmans();
			for (Batsman batsman : batsmen) {
				adapter.addItem(batsman);
			}
		}
	}

	private void createBowlers(DetailInning inning) {
		if (inning.hasBowlers()) {
			adapter.addItem(new CricketRVMatchDetailAdapter.RVCricketBowlerHeader());
			Bowler[] bowlers = inning.getBowlers();
			for (Bowler bowler : bowlers) {
				adapter.addItem(bowler);
			}
		}
	}

	private void createPartnerShips(DetailInning inning) {
		if (inning.hasPartnerShips()) {
			adapter.addItem(new CricketRVMatchDetailAdapter.RVCricketPartnerShipsHeader());
			PartnerShip[] partnerShips = inning.getPartnerShips();
			for (PartnerShip partnerShip : partnerShips) {
				adapter.addItem(partnerShip);
			}
		}
	}

	@Override
	public void onClickTab(int position) {
		selectedInning = position;
		// If no update has arrived yet, match is null and updateModel shows an empty list.
		updateModel(match);
	}

	// Defaults to the last inning until a tab has been chosen
	private void setUpInningIndex(int innings) {
		// With 2 innings and no tab chosen, index 1 is picked; any chosen index is kept as it is.
		selectedInning = selectedInning == -1 ? innings - 1 : selectedInning;
	}

	@Override
	public boolean isExtendedView() {
		return false;
	}

	@Override
	public int getSortKey() {
		return 0;
	}

	@Override
	public int getFragmentDrawable() {
		return R.drawable.ic_tab_incidents;
	}

	@Override
	public String getFragmentTitle() {
		return "Inning";
	}
}

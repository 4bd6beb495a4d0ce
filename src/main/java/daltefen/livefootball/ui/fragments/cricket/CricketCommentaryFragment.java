/*
 * Renders a cricket match's commentary as a list. Each update clears the adapter and rebuilds it
 * from the match's comments in order. A comment with a complete header first adds a wicket header
 * row with overs, bowler, batsman and score text, and then every comment adds its own text row. A
 * footer follows only when there is at least one comment.
 */
package daltefen.livefootball.ui.fragments.cricket;

import android.os.Bundle;
import android.support.annotation.Nullable;

import daltefen.livefootball.R;
import daltefen.livefootball.domain.base.entities.cricket.CricketComment;
import daltefen.livefootball.domain.base.entities.cricket.CricketDetailMatch;
import daltefen.livefootball.ui.fragments.SwipeRefreshDetailFragment;
import daltefen.livefootball.ui.recycler.cricket.CricketRVMatchDetailAdapter;

import java.util.List;

public class CricketCommentaryFragment extends SwipeRefreshDetailFragment {

	/**
	 * Created in onActivityCreated, so updateModel relies on that having run first.
	 */
	private CricketRVMatchDetailAdapter adapter;

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		adapter = new CricketRVMatchDetailAdapter();
		recyclerView.setAdapter(adapter);
	}

	@Override
	public void updateModel(Object model) {
		// The spinner stops even when the view is detached and the update is skipped.
		hideSwipeRefreshView();
		if (isAttachedToWindow()) {
			// Clearing first means each update replaces the list instead of appending to it.
			adapter.clearData();
			CricketDetailMatch cricketDetailMatch = (CricketDetailMatch) model;
			List<CricketComment> commentList = cricketDetailMatch.getComments();
			int size = commentList.size();
			CricketComment comment;
			if (size > 0) {
				for (int i = 0; i < size; i++) {
					comment = commentList.get(i);
					if (comment.hasCompleteHeader) {
						// Zero overs is shown as empty text rather than as 0.
						String overs = comment.overs == 0 ? "" : String.valueOf(comment.overs);
						String batName = comment.batName;
						String bowName = comment.bowName;
						String simpleText = comment.scoreSimpleText;
						adapter.addItem(
							new CricketRVMatchDetailAdapter.RVCricketWicketCommentHeader(overs, bowName, batName, simpleText));
					}
					adapter.addItem(
						new CricketRVMatchDetailAdapter.RVCricketComment(comment.commentary, comment.scoreDescription));
				}
				// The footer is added once, after the last comment row.
				adapter.addFooter();
			}
			// The redraw runs even with no comments, so an empty result replaces the old rows on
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
		return 1;
	}

	@Override
	public int getFragmentDrawable() {
		return R.drawable.ic_tab_chat;
	}

	@Override
	public String getFragmentTitle() {
		return "Commentary";
	}
}

/*
 * Shows head-to-head data as up to three labelled groups of match headers: the home team's last
 * and next matches, the mutual head-to-head matches, then the away team's. updateModel receives an
 * H2HMatch and rebuilds the parallel labels and headers lists in that fixed order. It hands them
 * to the adapter, which also gets the flag URL template chosen from the arguments.
 */
package daltefen.livefootball.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;

import daltefen.livefootball.R;
import daltefen.livefootball.domain.base.entities.H2HMatch;
import daltefen.livefootball.domain.base.entities.MatchHeader;
import daltefen.livefootball.ui.recycler.RVHeadToHeadAdapter;

import java.util.ArrayList;
import java.util.List;

public class HeadToHeadFragment extends SwipeRefreshDetailFragment {

    /**
     * Format template with one %s slot, given to the adapter; it is replaced when the arguments
     * carry stage_menu_key.
     */
    private String flagUrl = "http://edge.livescore.com/i2/fh/%s.jpg";
    private RVHeadToHeadAdapter rvHeadToHeadAdapter;
    private List<String> labels = new ArrayList<>();
    private List<List<MatchHeader>> headers = new ArrayList<>();

    public HeadToHeadFragment() {
        super();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("stage_menu_key"))
            flagUrl = bundle.getString("stage_menu_key", "http://edge.livescore.com/i2/fh/%s.jpg");

        rvHeadToHeadAdapter = new RVHeadToHeadAdapter(flagUrl);
        recyclerView.setAdapter(rvHeadToHeadAdapter);
    }

    @Override
    public boolean isExtendedView() {
        return true;
    }

    @Override
    public int getSortKey() {
        return 6;
    }

    @Override
    public String getFragmentTitle() {
        return "H2H";
    }

    @Override
    public int getFragmentDrawable() {
        return R.drawable.ic_tab_head_to_head;
    }

    @Override
    public void updateModel(Object data) {
        hideSwipeRefreshView();

        // Until onCreateView has set recyclerView, an update only hides the spinner.
        if (isAttachedToWindow()) {
            H2HMatch h2HMatch = (H2HMatch) data;

            if (rvHeadToHeadAdapter == null)
                rvHeadToHeadAdapter = new RVHeadToHeadAdapter(flagUrl);

            // The adapter and both lists are cleared first, so each update fully replaces the
            // previous groups rather than appending to them.
            rvHeadToHeadAdapter.clear();

            labels.clear();
            headers.clear();

            if (h2HMatch.hasHomeTeamLastAndNextMatches()) {
                // Asterisks are stripped from the participant name before it becomes the group
                // label.
                String homeTeamName = h2HMatch.getHomeParticipant().toString().replace("*", "");
                labels.add(homeTeamName);
                headers.add(h2HMatch.getHomeLastNextMatches());
            }

            if (h2HMatch.hasHeadToHead()) {
                List<MatchHeader> headerList = h2HMatch.getHeadToHeadMatches();
                labels.add("Head to Head");
                headers.add(headerList);
            }

            if (h2HMatch.hasAwayTeamLastAndNextMatches()) {
                String awayTeamName = h2HMatch.getAwayParticipant().toString().replace("*", "");
                labels.add(awayTeamName);
                headers.add(h2HMatch.getAwayLastNextMatches());
            }

            // Labels and headers always grow together, so index i of one names index i of the
            // other; with no groups present the adapter stays cleared and shows nothing.
            if (!labels.isEmpty() && !headers.isEmpty())
                rvHeadToHeadAdapter.setDataAdapter(labels, headers);

            rvHeadToHeadAdapter.notifyDataSetChanged();
        }
    }
}

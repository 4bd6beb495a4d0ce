/*
 * Shows a league table whose sport, country flag code, stage code and home/away team names come
 * from the fragment arguments, defaulting to empty strings and null teams. The selected table
 * variant, lttCode, is set by adapter clicks while resumed, saved in onSaveInstanceState and
 * restored in onActivityCreated. updateModel falls back to the table's start code only while no
 * variant has been chosen.
 */
package daltefen.livefootball.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;

import daltefen.livefootball.R;
import daltefen.livefootball.domain.base.entities.LeagueTable;
import daltefen.livefootball.domain.base.entities.LeagueTableMatch;
import daltefen.livefootball.ui.recycler.RVLeagueTableAdapter;

public class LeagueTableFragment extends SwipeRefreshDetailFragment
        implements RVLeagueTableAdapter.OnRVLeagueTableAdapterClickListener {

    private RVLeagueTableAdapter rvLeagueTableAdapter;

    private String sport;
    private String countryCode;
    private String leagueCode;
    private String homeTeam;
    private String awayTeam;
    /**
     * -1 means no variant has been chosen yet.
     */
    private int lttCode = -1;

    public LeagueTableFragment() {
        super();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            sport = bundle.getString("sport", "");
            countryCode = bundle.getString("flag_code", "");
            leagueCode = bundle.getString("stage_code", "");
            homeTeam = bundle.getString("home_team", null);
            awayTeam = bundle.getString("away_team", null);
        } else {
            sport = "";
            countryCode = "";
            leagueCode = "";
            homeTeam = null;
            awayTeam = null;
        }
        // A restored value replaces the -1 default only when state was saved earlier.
        if (savedInstanceState != null)
            lttCode = savedInstanceState.getInt("ltt_code", -1);

        rvLeagueTableAdapter = new RVLeagueTableAdapter(sport, countryCode, leagueCode, homeTeam, awayTeam);
        recyclerView.setAdapter(rvLeagueTableAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clicks are reported only between onResume and onPause; onPause clears the listener
        // again.
        if (rvLeagueTableAdapter != null)
            rvLeagueTableAdapter.setOnRVLeagueTableAdapterClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (rvLeagueTableAdapter != null)
            rvLeagueTableAdapter.setOnRVLeagueTableAdapterClickListener(null);
    }

    @Override
    public boolean isExtendedView() {
        return true;
    }

    @Override
    public void updateModel(Object data) {
        hideSwipeRefreshView();

        if (isAttachedToWindow()) {
            if (rvLeagueTableAdapter == null)
                rvLeagueTableAdapter = new RVLeagueTableAdapter(sport, countryCode, leagueCode, homeTeam, awayTeam);

            LeagueTableMatch leagueTableMatch = (LeagueTableMatch) data;

            // Only the first league table of the match is shown.
            LeagueTable leagueTable = leagueTableMatch.getLeagueTable(0);
            // With no tables, the adapter keeps whatever it showed before.
            if (leagueTable.getTables().length > 0) {
                // Example: on the first load lttCode is -1 and the start code is 3, so 3 is used;
                // after the user picks 5, later refreshes keep 5.
                lttCode = (lttCode == -1) ? leagueTable.getStartLttCode() : lttCode;
                rvLeagueTableAdapter.setLeagueTable(leagueTable, lttCode);
                rvLeagueTableAdapter.recreateAdapter(lttCode);
            }
        }
    }

    @Override
    public int getSortKey() {
        return 4;
    }

    @Override
    public String getFragmentTitle() {
        return "Table";
    }

    @Override
    public int getFragmentDrawable() {
        return R.drawable.ic_tab_tables;
    }

    @Override
    public void onClickLeagueTable(int lttCode) {
        this.lttCode = lttCode;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written before super so the chosen variant survives recreation and is read back under
        // ltt_code.
        outState.putInt("ltt_code", lttCode);
        super.onSaveInstanceState(outState);
    }
}

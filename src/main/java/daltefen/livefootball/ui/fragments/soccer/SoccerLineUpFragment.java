/*
 * Renders a soccer match's line-ups tab. Each updateModel call rebuilds the RVLineUpAdapter from a
 * SoccerDetailMatch, appending rows in a fixed order: last-update notice, starting elevens,
 * substitutions, substitute players, coaches, then a footer. The elevens appear either as one
 * graphical field row or, when the match is not ready for that, as paired home and away rows
 * padded with a placeholder player. Each section and its header are added only when that section
 * has content.
 */
package daltefen.livefootball.ui.fragments.soccer;

import android.os.Bundle;
import android.support.annotation.Nullable;

import daltefen.livefootball.R;
import daltefen.livefootball.domain.base.entities.BasicPlayer;
import daltefen.livefootball.domain.base.entities.soccer.SoccerDetailMatch;
import daltefen.livefootball.domain.base.entities.soccer.SoccerLineUpPlayer;
import daltefen.livefootball.domain.base.entities.soccer.SubstitutionPlayer;
import daltefen.livefootball.ui.fragments.SwipeRefreshDetailFragment;
import daltefen.livefootball.ui.recycler.RVLineUpAdapter;

import java.util.List;

public class SoccerLineUpFragment extends SwipeRefreshDetailFragment {

    private RVLineUpAdapter rvLineUpAdapter;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rvLineUpAdapter = new RVLineUpAdapter();
        recyclerView.setAdapter(rvLineUpAdapter);
    }

    @Override
    public void updateModel(Object model) {
        // The refresh indicator is hidden even when detached, so a finished load does not leave it
        // spinning.
        hideSwipeRefreshView();
        if (isAttachedToWindow()) {
            SoccerDetailMatch soccerDetailMatch = (SoccerDetailMatch) model;

            // Covers updateModel arriving before onActivityCreated has set the adapter.
            if (rvLineUpAdapter == null) {
                rvLineUpAdapter = new RVLineUpAdapter();
                recyclerView.setAdapter(rvLineUpAdapter);
            }
            // Clearing and notifying first removes the rows of the previous update before the
            // rebuild.
            rvLineUpAdapter.clearData();
            rvLineUpAdapter.notifyDataSetChanged();

            // The call order here is the row order on screen.
            addLineUpLastUpdate(soccerDetailMatch);
            addLineUpField(soccerDetailMatch);
            addSubstitutionsAndHeaderIfExist(soccerDetailMatch);
            addSubstitutePlayerIfExist(soccerDetailMatch);
            addCoachesIfExist(soccerDetailMatch);

            rvLineUpAdapter.addFooter();
            rvLineUpAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The graphical field row takes both elevens plus standings and team names; otherwise players
     * are listed as home/away pairs.
     */
    private void addLineUpField(SoccerDetailMatch soccerDetailMatch) {
        if (soccerDetailMatch.hasLineUpElevenReadyForGraphicalFiled()) {
            List<SoccerLineUpPlayer> homeLineUpEleven = soccerDetailMatch.getHomeLineUpEleven();
            List<SoccerLineUpPlayer> awayLineUpEleven = soccerDetailMatch.getAwayLineUpEleven();
            rvLineUpAdapter.addDataRow(new RVLineUpAdapter.RVLineUpAdapterElevenRow(homeLineUpEleven, awayLineUpEleven, soccerDetailMatch.getHomeStanding(), soccerDetailMatch.getAwayStanding(), soccerDetailMatch.getHomeParticipant().toString(), soccerDetailMatch.getAwayParticipant().toString()));
        } else {
            List<SoccerLineUpPlayer> homeLineUpEleven = soccerDetailMatch.getHomeLineUpEleven();
            List<SoccerLineUpPlayer> awayLineUpEleven = soccerDetailMatch.getAwayLineUpEleven();
            int homeSize = homeLineUpEleven.size();
            int awaySize = awayLineUpEleven.size();
            // Pairs by index up to the longer list, e.g. 11 home and 9 away players give 11 rows,
            // the last two with the placeholder on the away side.
            int lineUpEleven = Math.max(homeSize, awaySize);
            if (lineUpEleven > 0) {
                // One shared placeholder fills every missing slot; its player id -1 marks it as
                // empty.
                SoccerLineUpPlayer emptySoccerLineUpPlayer = createEmptyPlayer();
                for (int i = 0; i < lineUpEleven; i++) {
                    SoccerLineUpPlayer thisPlayer = emptySoccerLineUpPlayer;
                    if (homeSize > i) {
                        thisPlayer = homeLineUpEleven.get(i);
                    }
                    SoccerLineUpPlayer otherPlayer = emptySoccerLineUpPlayer;
                    if (awaySize > i) {
                        otherPlayer = awayLineUpEleven.get(i);
                    }
                    // A row where both sides have player id -1 is skipped.
                    if (doWeHaveAtLeastOnePlayer(thisPlayer, otherPlayer)) {
                        rvLineUpAdapter.addDataRow(new RVLineUpAdapter.RVLineUpAdapterOldLineUpRow(thisPlayer, otherPlayer));
                    }
                }
            }
        }
    }

    /**
     * A side counts as present when its player id is not -1, the id createEmptyPlayer uses.
     */
    private boolean doWeHaveAtLeastOnePlayer(SoccerLineUpPlayer thisPlayer, SoccerLineUpPlayer otherPlayer) {
        return thisPlayer.player.playerId != -1 || otherPlayer.player.playerId != -1;
    }

    private void addSubstitutionsAndHeaderIfExist(SoccerDetailMatch soccerDetailMatch) {
        List<SubstitutionPlayer[]> homeSubstitutions = soccerDetailMatch.getHomeSubstitutions();
        List<SubstitutionPlayer[]> awaySubstitutions = soccerDetailMatch.getAwaySubstitutions();
        int homeSize = homeSubstitutions.size();
        int awaySize = awaySubstitutions.size();
        // Paired by index with null for the shorter side, e.g. 3 home and 1 away substitutions
        // give 3 rows with a null away side in the last two.
        int subSize = Math.max(homeSize, awaySize);
        if (subSize > 0) {
            rvLineUpAdapter.addDataRow(new RVLineUpAdapter.RVLineUpAdapterHeaderRow("Substitutions"));
            for (int i = 0; i < subSize; i++) {
                rvLineUpAdapter.addDataRow(new RVLineUpAdapter.RVLineUpAdapterSubstitutionRow((i < homeSize) ? homeSubstitutions.get(i) : null, (i < awaySize) ? awaySubstitutions.get(i) : null));
            }
        }
    }

    private void addSubstitutePlayerIfExist(SoccerDetailMatch soccerDetailMatch) {
        int i;
        List<SoccerLineUpPlayer> homeSubstitutePlayers = soccerDetailMatch.getHomeLineUpSubstitutePlayers();
        List<SoccerLineUpPlayer> awaySubstitutePlayers = soccerDetailMatch.getAwayLineUpSubstitutePlayers();
        int homeSize = homeSubstitutePlayers.size();
        int awaySize = awaySubstitutePlayers.size();
        int subSize = Math.max(homeSize, awaySize);
        // Header and rows appear only if either team lists substitute players; missing slots are
        // passed as null.
        if (subSize > 0) {
            rvLineUpAdapter.addDataRow(new RVLineUpAdapter.RVLineUpAdapterHeaderRow("Substitute players"));
            for (i = 0; i < subSize; i++) {
                rvLineUpAdapter.addDataRow(new RVLineUpAdapter.RVLineUpAdapterSubstitutePlayersRow((i < homeSize) ? homeSubstitutePlayers.get(i) : null, (i < awaySize) ? awaySubstitutePlayers.get(i) : null));
            }
        }
    }

    private void addCoachesIfExist(SoccerDetailMatch soccerDetailMatch) {
        String homeCoach = soccerDetailMatch.getHomeCoach();
        String awayCoach = soccerDetailMatch.getAwayCoach();
        // Both coach strings must be non-null; the section appears if either has text.
        if ((homeCoach.length() > 0) || (awayCoach.length() > 0)) {
            rvLineUpAdapter.addDataRow(new RVLineUpAdapter.RVLineUpAdapterHeaderRow("Coaches"));
            rvLineUpAdapter.addDataRow(new RVLineUpAdapter.RVLineUpAdapterCoachesRow(homeCoach, awayCoach));
        }
    }

    private void addLineUpLastUpdate(SoccerDetailMatch soccerDetailMatch) {
        String time = soccerDetailMatch.getLastLineUpUpdateTimeOrEmpty();
        boolean lineUpConfirmed = soccerDetailMatch.isLineUpConfirmed();
        // Shown only before or during the match, and only when the line-up is confirmed or an
        // update time exists.
        if ((soccerDetailMatch.isNotStarted() || soccerDetailMatch.isProgress()) && (lineUpConfirmed || time.length() > 0)) {
            rvLineUpAdapter.addDataRow(new RVLineUpAdapter.RVLineupLastUpdateRow(time, lineUpConfirmed));
        }
    }

    /**
     * Placeholder with id -1, empty strings and -1 or zero numbers; doWeHaveAtLeastOnePlayer
     * checks only the id.
     */
    private SoccerLineUpPlayer createEmptyPlayer() {
        return new SoccerLineUpPlayer(new BasicPlayer(-1L, ""), -1, -1, -1, -1, 0, false, false, false, 0, -1, -1, -1, "", "");
    }

    @Override
    public int getFragmentDrawable() {
        return R.drawable.ic_tab_field;
    }

    @Override
    public String getFragmentTitle() {
        return "Line-ups";
    }

    @Override
    public int getSortKey() {
        return 3;
    }

    @Override
    public boolean isExtendedView() {
        return false;
    }
}

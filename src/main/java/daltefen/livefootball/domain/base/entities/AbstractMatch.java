/*
 * Extends the basic match with head-to-head lists, league tables, bookmaker odds, referees, venue
 * and spectators, so one object answers the H2H, league-table and odds contracts. Readers never
 * get null: an absent list comes back empty, a missing league table comes back as a new empty
 * LeagueTable, missing odds come back as empty odds, and missing text comes back as "". League
 * tables build up one call at a time through setLeagueTable and are read back by position.
 */
package daltefen.livefootball.domain.base.entities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AbstractMatch extends BasicMatch implements H2HMatch, LeagueTableMatch, OddsMatch{

    private Odds[] odds;

    private Referee referee[];
    private String spectators;
    private String venue;
    private List<LeagueTable> leagueTableList;
    private boolean hasHeadToHead;
    private List<MatchHeader> awayLastNextMatches;
    private List<MatchHeader> homeLastNextMatches;
    private List<MatchHeader> headToHeadMatches;

    @Override public boolean hasHeadToHead() {
        return hasHeadToHead;
    }

    @Override public void setHasHeadToHead(boolean hasHeadToHead) {
        this.hasHeadToHead = hasHeadToHead;
    }

    @Override public List<MatchHeader> getHeadToHeadMatches() {
        // Collections.EMPTY_LIST is an immutable shared list, so a caller that tries to add to the
        // result throws instead of storing the match headers.
        return headToHeadMatches == null ? Collections.EMPTY_LIST : headToHeadMatches;
    }

    @Override public void setHeadToHeadMatches(List<MatchHeader> headToHeadMatches) {
        this.headToHeadMatches = headToHeadMatches;
    }

    @Override public boolean hasHomeTeamLastAndNextMatches() {
        // Unlike the getter, which hides null behind an empty list, this is true only when a
        // non-empty list was set.
        return homeLastNextMatches != null && homeLastNextMatches.size() > 0;
    }

    @Override public boolean hasAwayTeamLastAndNextMatches() {
        return awayLastNextMatches != null && awayLastNextMatches.size() > 0;
    }

    @Override public void setHomeLastNextMatches(List<MatchHeader> homeLastNextMatches) {
        this.homeLastNextMatches = homeLastNextMatches;
    }

    @Override public void setAwayLastNextMatches(List<MatchHeader> awayLastNextMatches) {
        this.awayLastNextMatches = awayLastNextMatches;
    }

    @Override public List<MatchHeader> getHomeLastNextMatches() {
        return homeLastNextMatches == null ? Collections.EMPTY_LIST : homeLastNextMatches;
    }

    @Override public List<MatchHeader> getAwayLastNextMatches() {
        return awayLastNextMatches == null ? Collections.EMPTY_LIST : awayLastNextMatches;
    }


    @Override public LeagueTable getLeagueTable(int index) {
        // An index at or past the size gives a fresh empty table: with one stored table, index 0
        // returns it and index 1 returns new LeagueTable().
        return leagueTableList != null && leagueTableList.size() > index
                ? leagueTableList.get(index)
                : new LeagueTable();
    }

    @Override public void setLeagueTable(LeagueTable leagueTable) {
        // The list is created on first use and each call appends, so two calls leave tables at
        // indices 0 and 1 rather than replacing the first.
        if (leagueTableList == null) {
            leagueTableList = new ArrayList<>();
        }
        leagueTableList.add(leagueTable);
    }

    @Override
    public void clearLeagueTables() {
        if (leagueTableList != null) {
            leagueTableList.clear();
        }
    }

    @Override public List<LeagueTable> getLeagueTables() {
        return leagueTableList == null ? Collections.EMPTY_LIST : leagueTableList;
    }

    @Override public boolean canWeShow() {
        // Only not-started (status 0) and in-progress (status 1) matches pass; finished, postponed
        // and interrupted ones do not.
        return isNotStarted() || isProgress();
    }

    @Override public Match newInstance() {
        // Returns a blank AbstractMatch; no field of this match is copied.
        return new AbstractMatch();
    }

    @Override public void setOdds(Odds[] odds) {
        this.odds = odds;
    }

    @Override public boolean doWeHaveOdds() {
        return odds != null && odds.length > 0;
    }

    @Override public Odds getOdds(int bookMakerId) {
        if (doWeHaveOdds()) {
            // The first entry whose bookmakerID equals the argument wins; if none matches, empty
            // odds are returned just as when no odds were set.
            for (Odds odds: this.odds) {
                if (odds.bookmakerID == bookMakerId) return odds;
            }
            return Odds.createEmptyOdds();
        } else {
            return Odds.createEmptyOdds();
        }
    }

    public Referee[] getReferee() {
        // A null array is reported as a new zero-length array, so callers can loop without a null
        // check.
        return referee == null ? new Referee[0] : referee;
    }

    public void setReferee(Referee[] referee) {
        this.referee = referee;
    }

    public boolean hasMatchInfoDetail() {
        // Any one of venue, referees or spectators being non-empty is enough.
        return (venue != null && venue.length() > 0) ||
                (referee != null && referee.length > 0) ||
                (spectators != null && spectators.length() > 0);
    }

    public void setVenue(String venue) {
        this.venue = venue;
    }
    public void setSpectators(String spectators) {
        this.spectators = spectators;
    }

    public String getVenue() {
        return venue == null ? "" : venue;
    }

    public String getSpectators() {
        return spectators == null ? "" : spectators;
    }

}

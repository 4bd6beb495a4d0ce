/*
 * Adds the full soccer detail to the basic match: commentaries, time periods, formations, coaches,
 * statistics, starting elevens, substitutes, substitutions, and lineup confirmation with its
 * update time. Most getters replace an unset value with an empty array, list or string, so callers
 * can iterate without null checks; getStatistics is the exception and returns null until set. Two
 * derived checks read the stored lists: one decides whether both elevens can be drawn on a pitch,
 * and the other looks for a penalty shootout period. Setters store the given references without
 * copying or sorting.
 */
package daltefen.livefootball.domain.base.entities.soccer;

import daltefen.livefootball.domain.base.entities.CommentariesMatch;
import daltefen.livefootball.domain.base.entities.Commentary;
import daltefen.livefootball.domain.base.entities.Match;
import daltefen.livefootball.domain.base.entities.SoccerTimePeriod;
import daltefen.livefootball.domain.base.entities.TimePeriod;
import daltefen.livefootball.domain.base.entities.TimePeriodMatch;
import daltefen.livefootball.domain.utils.DateTimeModelsUtils;

import java.util.Collections;
import java.util.List;

public class SoccerDetailMatch extends SoccerBasicMatch implements CommentariesMatch, TimePeriodMatch {

    private Commentary[] commentaries;
    private List<TimePeriod> timePeriods;
    private int[] homeStandingFormations;
    private int[] awayStandingFormations;
    private String awayCoach;
    private String homeCoach;
    private List<SoccerStatistic> soccerStatisticList;
    private List<SoccerLineUpPlayer> homeEleven;
    private List<SoccerLineUpPlayer> awayEleven;
    private List<SoccerLineUpPlayer> homeSubstituteLineUpPlayers;
    private List<SoccerLineUpPlayer> awaySubstituteLineUpPlayers;
    private List<SubstitutionPlayer[]> homeSubstitutions;
    private List<SubstitutionPlayer[]> awaySubstitutions;
    private boolean lineUpConfirmed;
    /**
     * Raw timestamp of the last lineup update. It stays 0 until set and is only formatted when
     * read.
     */
    private long lastLineUpUpdateTimeOrEmpty;

    @Override
    public Match newInstance() {
        return new SoccerDetailMatch();
    }

    @Override
    public Commentary[] getCommentaries() {
        return commentaries == null ? new Commentary[0] : commentaries;
    }

    @Override
    public void setCommentaries(Commentary[] commentaries) {
        // Null becomes an empty array on write as well as on read, so the field is never null
        // after this setter runs.
        this.commentaries = commentaries == null ? new Commentary[0] : commentaries;
    }

    @Override
    public void setTimePeriods(List<TimePeriod> timePeriods) {
        // Stored in the given order; unlike the hockey detail match, no sorting happens here.
        this.timePeriods = timePeriods;
    }

    public int[] getHomeStanding() {
        return homeStandingFormations == null ? new int[0] : homeStandingFormations;
    }

    public int[] getAwayStanding() {
        return awayStandingFormations == null ? new int[0] : awayStandingFormations;
    }

    public List<SoccerStatistic> getStatistics() {
        // May return null, because unlike the other collection getters this one has no empty
        // default.
        return soccerStatisticList;
    }

    public List<SoccerLineUpPlayer> getHomeLineUpEleven() {
        return homeEleven == null ? Collections.EMPTY_LIST : homeEleven;
    }

    public List<SoccerLineUpPlayer> getAwayLineUpEleven() {
        return awayEleven == null ? Collections.EMPTY_LIST : awayEleven;
    }

    public List<SoccerLineUpPlayer> getHomeLineUpSubstitutePlayers() {
        return homeSubstituteLineUpPlayers == null ? Collections.EMPTY_LIST : homeSubstituteLineUpPlayers;
    }

    public List<SoccerLineUpPlayer> getAwayLineUpSubstitutePlayers() {
        return awaySubstituteLineUpPlayers == null ? Collections.EMPTY_LIST : awaySubstituteLineUpPlayers;
    }

    public List<SubstitutionPlayer[]> getHomeSubstitutions() {
        return homeSubstitutions == null ? Collections.EMPTY_LIST : homeSubstitutions;
    }

    public List<SubstitutionPlayer[]> getAwaySubstitutions() {
        return awaySubstitutions == null ? Collections.EMPTY_LIST : awaySubstitutions;
    }

    @Override
    public List<TimePeriod> getTimePeriods() {
        return timePeriods == null ? Collections.EMPTY_LIST : timePeriods;
    }

    public String getAwayCoach() {
        return awayCoach == null ? "" : awayCoach;
    }

    public String getHomeCoach() {
        return homeCoach == null ? "" : homeCoach;
    }

    /**
     * Needs both elevens set, and counts only each list's leading run of players with pitch
     * coordinates; the sum must be exactly 22. For example, 11 positioned home players plus an
     * away list whose eleventh player lacks coordinates give 11 + 10 = 21, so the result is false.
     */
    public boolean hasLineUpElevenReadyForGraphicalFiled() {
        if (homeEleven == null || awayEleven == null) {
            return false;
        }
        int numberOfPlayersWithLineUpPositions = getCountPlayersWithLineUpPositions(homeEleven);
        numberOfPlayersWithLineUpPositions += getCountPlayersWithLineUpPositions(awayEleven);
        return numberOfPlayersWithLineUpPositions == 22;
    }

    public boolean hasPenaltyShootOutPeriod() {
        if (timePeriods == null) {
            return false;
        }
        for (int i = 0, length = timePeriods.size(); i < length; i++) {
            // Each element must be a SoccerTimePeriod, because any other TimePeriod type makes
            // this cast throw ClassCastException.
            SoccerTimePeriod soccerTimePeriod = (SoccerTimePeriod) timePeriods.get(i);
            if (soccerTimePeriod.isPenaltyShootOut()) {
                return true;
            }
        }
        return false;
    }

    public void setStatistics(List<SoccerStatistic> soccerStatisticList) {
        this.soccerStatisticList = soccerStatisticList;
    }

    public void setHomeStandingFormation(int[] standingFormations) {
        this.homeStandingFormations = standingFormations;
    }

    public void setAwayStandingFormation(int[] standingFormations) {
        this.awayStandingFormations = standingFormations;
    }

    public void setHomeLineUpEleven(List<SoccerLineUpPlayer> players) {
        this.homeEleven = players;
    }

    public void setAwayLineUpEleven(List<SoccerLineUpPlayer> players) {
        this.awayEleven = players;
    }

    public void setHomeLineUpSubstitutePlayers(List<SoccerLineUpPlayer> players) {
        this.homeSubstituteLineUpPlayers = players;
    }

    public void setAwayLineUpSubstitutePlayers(List<SoccerLineUpPlayer> players) {
        this.awaySubstituteLineUpPlayers = players;
    }

    public void setHomeSubstitutions(List<SubstitutionPlayer[]> substitutions) {
        this.homeSubstitutions = substitutions;
    }

    public void setAwaySubstitutions(List<SubstitutionPlayer[]> substitutions) {
        this.awaySubstitutions = substitutions;
    }

    public void setHomeCoach(String homeCoach) {
        this.homeCoach = homeCoach;
    }

    public void setAwayCoach(String awayCoach) {
        this.awayCoach = awayCoach;
    }

    /**
     * Stops at the first player without coordinates, so players after a gap are not counted:
     * positioned, positioned, unpositioned, positioned gives 2. An empty list gives 0.
     */
    private int getCountPlayersWithLineUpPositions(List<SoccerLineUpPlayer> lineUpPlayers) {
        int counter = 0;
        for (int i = 0, size = lineUpPlayers.size(); i < size; i++) {
            if (lineUpPlayers.get(i).hasXYLineUpPositions()) {
                counter++;
            } else {
                return counter;
            }
        }
        return counter;
    }

    @Override
    public boolean hasDetail() {
        // Since SoccerBasicMatch.hasDetail always returns true, this returns true without
        // evaluating hasMatchInfoDetail.
        return super.hasDetail() || hasMatchInfoDetail();
    }

    public String getLastLineUpUpdateTimeOrEmpty() {
        // Passes the raw long, which is 0 when never set, to DateTimeModelsUtils, and that call
        // decides the returned text.
        return DateTimeModelsUtils.getLastUpdateLineUpTime(lastLineUpUpdateTimeOrEmpty);
    }

    public void setLastLineUpUpdateTimeOrEmpty(long lastLineUpUpdateTimeOrEmpty) {
        this.lastLineUpUpdateTimeOrEmpty = lastLineUpUpdateTimeOrEmpty;
    }

    public boolean isLineUpConfirmed() {
        return lineUpConfirmed;
    }

    public void setLineUpConfirmed(boolean lineUpConfirmed) {
        this.lineUpConfirmed = lineUpConfirmed;
    }
}

/*
 * Holds a soccer match's aggregate-series values and three flags telling whether lineups,
 * substitutions and incidents are available. Setters store values unchanged. The aggregate score
 * getters combine the stored earlier-leg total with the current match score read from the shared
 * score fields. hasDetail reports true for this class and, through a super call, for
 * SoccerDetailMatch.
 */
package daltefen.livefootball.domain.base.entities.soccer;

import daltefen.livefootball.Sport;
import daltefen.livefootball.domain.base.entities.AbstractMatch;
import daltefen.livefootball.domain.base.entities.AggregateMatch;
import daltefen.livefootball.domain.base.entities.Match;
import daltefen.livefootball.domain.base.entities.NotificationMatch;
import daltefen.livefootball.domain.base.entities.Score;

public class SoccerBasicMatch extends AbstractMatch implements NotificationMatch, AggregateMatch {

    private boolean hasAggregateScore;
    /**
     * Stored aggregate totals exclude the current match, and the getters add it when they are
     * read.
     */
    private int homeAggregateScore;
    private int awayAggregateScore;
    private int aggregatePlayedLeg;
    private int numberOfMatches;
    /**
     * These availability flags are plain stored values, and nothing here links them to any lineup
     * data.
     */
    private boolean lineupAreAvailable;
    private boolean substitutionsAreAvailable;
    private boolean incidentsAreAvailable;

    public void setLineupAreAvailable(boolean lineupAreAvailable) {
        this.lineupAreAvailable = lineupAreAvailable;
    }

    public boolean isLineupAvailable() {
        return lineupAreAvailable;
    }

    public void setSubstitutionsAreAvailable(boolean substitutionsAreAvailable) {
        this.substitutionsAreAvailable = substitutionsAreAvailable;
    }

    public boolean substitutionsAreAvailable() {
        return substitutionsAreAvailable;
    }

    public void setIncidentsAreAvailable(boolean incidentsAreAvailable) {
        this.incidentsAreAvailable = incidentsAreAvailable;
    }

    public boolean incidentsAreAvailable() {
        return incidentsAreAvailable;
    }

    @Override
    public Match newInstance() {
        return new SoccerBasicMatch();
    }

    @Override
    public String getNotificationKey() {
        return getProviderId() + "-" + getMatchId();
    }

    @Override
    public String[] getNotificationKeys() {
        return getProviderIdWithMatchId();
    }

    @Override
    public boolean hasAggregateScore() {
        return hasAggregateScore;
    }

    @Override
    public void setHasAggregateScore(boolean hasAggregateScore) {
        this.hasAggregateScore = hasAggregateScore;
    }

    @Override
    public void setHomeTeamAggregateScore(int totalHomeScore) {
        homeAggregateScore = totalHomeScore;
    }

    @Override
    public void setAwayTeamAggregateScore(int totalAwayScore) {
        awayAggregateScore = totalAwayScore;
    }

    @Override
    public String getHomeTeamAggregateScore() {
        // Adds the current home score to the stored aggregate, so score text "2" with a stored 1
        // gives "3". A non-numeric score text counts as 0, which would give "1".
        return String.valueOf(getTotalScoreOrZero(getHomeScore()) + homeAggregateScore);
    }

    @Override
    public String getAwayTeamAggregateScore() {
        return String.valueOf(getTotalScoreOrZero(getAwayScore()) + awayAggregateScore);
    }

    /**
     * Parses the score's toString text as an integer. A NumberFormatException, for example from
     * empty or non-digit text, yields 0.
     */
    private int getTotalScoreOrZero(Score totalScore) {
        try {
            return Integer.valueOf(totalScore.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public int getPlayedAggregateLeg() {
        return aggregatePlayedLeg;
    }

    @Override
    public void setAggregatePlayedLeg(int aggregatePlayedLeg) {
        this.aggregatePlayedLeg = aggregatePlayedLeg;
    }

    @Override
    public int getTotalMatchesForSeries() {
        return numberOfMatches;
    }

    @Override
    public void setTotalMatchesForSeries(int totalNumberOfMatches) {
        numberOfMatches = totalNumberOfMatches;
    }

    @Override
    public boolean hasDetail() {
        // Always true, so the super.hasDetail() call in SoccerDetailMatch also always returns
        // true.
        return true;
    }

    @Override
    public int getSport() {
        return Sport.SOCCER;
    }
}

/*
 * Adds series bookkeeping and notification keys to the shared match fields of AbstractMatch. A
 * parser sets the series values through the AggregateMatch setters, and views read them back. Both
 * aggregate scores are stored as ints and turned into strings only when read. newInstance gives a
 * fresh, empty BasketBasicMatch, so code holding only a Match can make a new object of the same
 * class. getSport always answers BASKETBALL.
 */
package daltefen.livefootball.domain.base.entities.basket;

import daltefen.livefootball.Sport;
import daltefen.livefootball.domain.base.entities.AbstractMatch;
import daltefen.livefootball.domain.base.entities.AggregateMatch;
import daltefen.livefootball.domain.base.entities.Match;
import daltefen.livefootball.domain.base.entities.NotificationMatch;

/**
 * Basketball match for list views, with the best-of series standing, like the hockey one.
 */
public class BasketBasicMatch extends AbstractMatch implements NotificationMatch, AggregateMatch {

    /**
     * This flag is kept apart from the scores: the aggregate getters return their values whatever
     * it holds.
     */
    private boolean hasAggregateScore;
    private int homeAggregateScore;
    private int awayAggregateScore;
    private int aggregatePlayedLeg;
    private int numberOfMatches;

    /**
     * Key format is "<providerId>-<matchId>".
     */
    @Override
    public String getNotificationKey() {
        // For example, provider 3 and match 120 give "3-120".
        return getProviderId() + "-" + getMatchId();
    }

    @Override
    public String[] getNotificationKeys() {
        // The key set comes from the AbstractMatch helper, not from getNotificationKey.
        return getProviderIdWithMatchId();
    }

    @Override
    public Match newInstance() {
        return new BasketBasicMatch();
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
        // An int field never set is 0, so an unset score reads as "0", never null.
        return String.valueOf(homeAggregateScore);
    }

    @Override
    public String getAwayTeamAggregateScore() {
        return String.valueOf(awayAggregateScore);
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
    public int getSport() {
        return Sport.BASKETBALL;
    }
}

/*
 * Holds a hockey match's aggregate-series data on top of the shared match fields: whether an
 * aggregate score applies, each side's stored aggregate, the played leg and the series length.
 * Each value is set and read back as stored. Unlike the soccer variant, the aggregate score
 * getters do not add the current match score.
 */
package daltefen.livefootball.domain.base.entities.hockey;

import daltefen.livefootball.Sport;
import daltefen.livefootball.domain.base.entities.AbstractMatch;
import daltefen.livefootball.domain.base.entities.AggregateMatch;
import daltefen.livefootball.domain.base.entities.Match;
import daltefen.livefootball.domain.base.entities.NotificationMatch;

public class HockeyBasicMatch extends AbstractMatch implements NotificationMatch, AggregateMatch {

    private boolean hasAggregateScore;
    private int homeAggregateScore;
    private int awayAggregateScore;
    private int aggregatePlayedLeg;
    private int numberOfMatches;

    @Override
    public String getNotificationKey() {
        // Joins the provider id and the match id with a hyphen, so provider 7 and match 123 give
        // "7-123".
        return getProviderId() + "-" + getMatchId();
    }

    @Override
    public String[] getNotificationKeys() {
        return getProviderIdWithMatchId();
    }

    @Override
    public Match newInstance() {
        // Returns a fresh, empty object of this exact class, and subclasses override it so that
        // new instances keep their concrete type.
        return new HockeyBasicMatch();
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
        try {
            // Renders only the stored aggregate as decimal text, so a stored 4 gives "4"; the
            // current match score is not added.
            return String.valueOf(homeAggregateScore);
        } catch (NumberFormatException e) {
            return "";
        }
    }

    @Override
    public String getAwayTeamAggregateScore() {
        try {
            return String.valueOf(awayAggregateScore);
        } catch (NumberFormatException e) {
            return "";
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
    public int getSport() {
        return Sport.HOCKEY;
    }
}

/*
 * Contract for a match in a multi-leg series: aggregate scores go in as ints and come out as
 * strings, alongside the number of matches in the series and the played leg.
 */
package daltefen.livefootball.domain.base.entities;

public interface AggregateMatch extends Match {

    void setHasAggregateScore(boolean hasAggregateScore);

    boolean hasAggregateScore();

    void setHomeTeamAggregateScore(int homeTeamAggregateScore);

    void setAwayTeamAggregateScore(int awayTeamAggregateScore);

    String getHomeTeamAggregateScore();

    String getAwayTeamAggregateScore();

    void setTotalMatchesForSeries(int totalMatchesForSeries);

    int getTotalMatchesForSeries();

    void setAggregatePlayedLeg(int playedLeg);

    int getPlayedAggregateLeg();

}

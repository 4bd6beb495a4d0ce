/*
 * Contract for a match that can carry head-to-head history and each team's last-and-next matches
 * as lists of match headers, with flags that tell whether any are present.
 */
package daltefen.livefootball.domain.base.entities;

import java.util.List;

public interface H2HMatch extends Match {
    void setHasHeadToHead(boolean hasHeadToHead);

    boolean hasHeadToHead();

    void setHeadToHeadMatches(List<MatchHeader> headToHeadMatches);

    List<MatchHeader> getHeadToHeadMatches();

    boolean hasHomeTeamLastAndNextMatches();

    boolean hasAwayTeamLastAndNextMatches();

    void setHomeLastNextMatches(List<MatchHeader> homeLastNextMatches);

    void setAwayLastNextMatches(List<MatchHeader> awayLastNextMatches);

    List<MatchHeader> getHomeLastNextMatches();

    List<MatchHeader> getAwayLastNextMatches();

}

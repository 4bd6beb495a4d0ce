/*
 * Contract for a match list screen: setMatches supplies MatchHeader items and showMatch receives a
 * single Match.
 */
package daltefen.livefootball.ui.views;

import daltefen.livefootball.domain.base.entities.Match;
import daltefen.livefootball.domain.base.entities.MatchHeader;

import java.util.List;

public interface MatchesView extends View {

    void setMatches(List<MatchHeader> matchHeaders);

    void showMatch(Match match);

}

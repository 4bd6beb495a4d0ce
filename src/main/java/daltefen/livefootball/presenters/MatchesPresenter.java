/*
 * Package-private contract for reacting when a match is clicked.
 */
package daltefen.livefootball.presenters;

import daltefen.livefootball.domain.base.entities.Match;

interface MatchesPresenter {

    void onClickMatch(Match match);
}

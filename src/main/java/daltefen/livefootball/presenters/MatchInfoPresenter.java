/*
 * Contract for filling a match info list from one match.
 */
package daltefen.livefootball.presenters;

import daltefen.livefootball.domain.base.entities.Match;

public interface MatchInfoPresenter {

    void createMatchInfo(Match detailMatch);


}

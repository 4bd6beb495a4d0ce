/*
 * Contract for a match detail screen: it extends DetailView with factories that return one
 * DetailFragment per section, header setters for home and away score and participant, match
 * status, stage information built from a Match, and showing or hiding an in-progress line.
 */
package daltefen.livefootball.ui.views;

import daltefen.livefootball.domain.base.entities.Match;
import daltefen.livefootball.domain.base.entities.Participant;
import daltefen.livefootball.domain.base.entities.Score;
import daltefen.livefootball.ui.fragments.DetailFragment;

public interface BaseDetailView extends DetailView {

    void setNewDetailFragmentAdapter();

    DetailFragment setUpMatchInfo();

    DetailFragment setUpLineUpView();

    DetailFragment setUpLeagueTableView();

    DetailFragment setUpHeadToHead();

    DetailFragment setUpStatisticView();

    DetailFragment setUpCommentView();

    DetailFragment getMatchInfo();

    void setHomeScore(Score score);

    void setAwayScore(Score score);

    void setHomeParticipant(Participant participant);

    void setAwayParticipant(Participant participant);

    void setMatchStatus(String statusShort);

    void createStageInformationFromMatch(Match match);

    void showInProgressLine();

    void hideInProgressLine();
}

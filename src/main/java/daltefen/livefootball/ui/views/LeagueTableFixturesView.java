/*
 * Contract for a league table and fixtures screen: factories create each DetailFragment, addViews
 * installs a list of them, and the model and title are supplied separately.
 */
package daltefen.livefootball.ui.views;

import daltefen.livefootball.domain.base.entities.LeagueTableFixtures;
import daltefen.livefootball.ui.fragments.DetailFragment;

import java.util.List;

public interface LeagueTableFixturesView extends View {

    DetailFragment setUpLeagueTableView();

    DetailFragment setUpFixturesView();

    void setLeagueTableFixturesModel(LeagueTableFixtures leagueTableFixturesModel);

    DetailFragment getSelectedView();

    void createTitle(String leagueTableTitle);

    void addViews(List<DetailFragment> detailFragment);
}

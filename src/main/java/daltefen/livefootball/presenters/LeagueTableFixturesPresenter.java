/*
 * Contract for a league table and fixtures screen and its title.
 */
package daltefen.livefootball.presenters;

public interface LeagueTableFixturesPresenter {
    void create(boolean isCup);

    void createTopTitle();
}

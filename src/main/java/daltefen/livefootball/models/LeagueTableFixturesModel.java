/*
 * Source of a league table with fixtures that also reports a tracking description.
 */
package daltefen.livefootball.models;

public interface LeagueTableFixturesModel extends TraceableModel{
    LivescoreDataModel getLeagueTableAndFixtures();
}

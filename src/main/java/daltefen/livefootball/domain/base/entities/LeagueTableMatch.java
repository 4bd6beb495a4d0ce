/*
 * Contract for objects that hold an indexed list of league tables, with add and clear.
 */
package daltefen.livefootball.domain.base.entities;

import java.util.List;

public interface LeagueTableMatch {

	LeagueTable getLeagueTable(int index);

	void setLeagueTable(LeagueTable table);

    List<LeagueTable> getLeagueTables();

	void clearLeagueTables();
}

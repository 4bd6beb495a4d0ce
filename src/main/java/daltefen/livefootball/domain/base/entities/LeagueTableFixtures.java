/*
 * Holds a growable list of league tables, a list of fixture headers and a participant count,
 * serving both the table and fixture contracts. Tables pile up through setLeagueTable until
 * clearLeagueTables empties them. The fixtures list is replaced as a whole. List getters turn a
 * list that was never set into an empty immutable list, and a table index past the end yields a
 * new empty LeagueTable.
 */
package daltefen.livefootball.domain.base.entities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LeagueTableFixtures implements LeagueTableMatch, Fixtures {

    private List<LeagueTable> leagueTableList;
    private List<MatchHeader> fixtures;
    private int numberOfParticipants;

    @Override
    public LeagueTable getLeagueTable(int index) {
        // An index at or past the size falls through to a new empty table instead of throwing;
        // with two tables stored, index 2 returns a fresh LeagueTable.
        if (leagueTableList != null && leagueTableList.size() > index) {
            return leagueTableList.get(index);
        } else {
            return new LeagueTable();
        }
    }

    @Override
    public void setLeagueTable(LeagueTable leagueTable) {
        // The list is created on first use, so each call appends and earlier tables are kept.
        if (leagueTableList == null) {
            leagueTableList = new ArrayList<>();
        }
        leagueTableList.add(leagueTable);
    }

    @Override
    public void clearLeagueTables() {
        if (leagueTableList != null) {
            leagueTableList.clear();
        }
    }

    @Override
    public List<LeagueTable> getLeagueTables() {
        // The empty list returned before any table is set cannot be modified, so callers must not
        // add to it.
        return leagueTableList == null ? Collections.<LeagueTable>emptyList() : leagueTableList;
    }

    @Override
    public List<MatchHeader> getFixtures() {
        return fixtures == null ? Collections.<MatchHeader>emptyList() : fixtures;
    }

    @Override
    public void setFixtures(List<MatchHeader> fixtures) {
        this.fixtures = fixtures;
    }

    public void setNumberOfParticipants(int numberOfParticipants) {
        this.numberOfParticipants = numberOfParticipants;
    }

    public int getNumberOfParticipants() {
        return numberOfParticipants;
    }

}

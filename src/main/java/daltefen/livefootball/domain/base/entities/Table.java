/*
 * A league table: type code and team rows fixed at construction, with an optional name and extra
 * phase info set afterwards. The phase getter returns an empty array when none was set.
 */
package daltefen.livefootball.domain.base.entities;

public class Table {

    private final int lttCode;
    private final LeagueTableTeam[] leagueTableTeams;
    private String name;
    private int[] additionalPhasesInfo;

    public Table(int ltType, LeagueTableTeam[] teams) {
        lttCode = ltType;
        leagueTableTeams = teams;
    }

    public int getLTTCode() {
        return lttCode;
    }

    public LeagueTableTeam[] getTeams() {
        return leagueTableTeams;
    }

    /**
     * Null until setName is called.
     */
    public String getNameOrNull() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int[] getAdditionalPhasesInfo() {
        // A null array yields a new empty array on each call, so callers need no null check.
        return additionalPhasesInfo == null ? new int[]{} : additionalPhasesInfo;
    }

    public void setAdditionalPhasesInfo(int[] additionalPhasesInfo) {
        this.additionalPhasesInfo = additionalPhasesInfo;
    }

}

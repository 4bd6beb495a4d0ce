/*
 * Wraps an array of tables, each carrying an LTT code, and decides which table type to show first.
 * getStartLttCode prefers code 1, then 11, then 21, falls back to 1 when none of these is present,
 * and gives 0 only when there are no tables. hasConferences and hasDivisions report whether any
 * table carries code 11 or 21.
 */
package daltefen.livefootball.domain.base.entities;

public class LeagueTable {

    private final Table[] tables;
    /**
     * Returned when no tables were given, so getTables never returns null.
     */
    private Table[] emptyTables = new Table[]{};

    public LeagueTable(){
        this.tables = null;
    }

    public LeagueTable(Table[] tables) {
        this.tables = tables;
    }

    public Table[] getTables() {
        return tables == null ? emptyTables : tables;
    }

    public int getStartLttCode() {
        int startCode = 0;
        if (tables != null && tables.length > 0) {

            for (int i = 0; i < tables.length; i++) {
                if (tables[i].getLTTCode() == 1) {
                    startCode = tables[i].getLTTCode();
                    break;
                }
            }

            if (startCode == 0) {
                for (int i = 0; i < tables.length; i++) {
                    if (tables[i].getLTTCode() == 11) {
                        startCode = tables[i].getLTTCode();
                        break;
                    }
                }
            }

            if (startCode == 0) {
                for (int i = 0; i < tables.length; i++) {
                    if (tables[i].getLTTCode() == 21) {
                        startCode = tables[i].getLTTCode();
                        break;
                    }
                }
            }

            // Examples: codes {21, 11} give 11, because 11 is searched before 21 whatever the
            // array order; codes {5} give the fallback 1.
            if (startCode == 0) {
                startCode = 1;
            }
        }
        return startCode;
    }

    public boolean hasConferences() {
        return hasTables(11);
    }

    public boolean hasDivisions() {
        return hasTables(21);
    }

    private boolean hasTables(int tableTypeCode) {
        if (tables != null && tables.length > 0) {
            for (int i = 0; i < tables.length; i++) {
                if (tables[i].getLTTCode() == tableTypeCode) {
                    return true;
                }
            }
        }
        return false;
    }
}

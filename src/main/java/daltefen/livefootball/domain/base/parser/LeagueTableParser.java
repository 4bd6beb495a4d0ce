/*
 * Turns an already parsed league-table JSON object into LeagueTable, Table and LeagueTableTeam
 * entities. createLeagueTable walks the "Tables" array and hands each element to createTable.
 * createTable builds the team rows through createTeams and then adds the table name and the extra
 * per-phase data. Numeric fields are read through Number, so integer or floating JSON values both
 * work, and absent fields become sentinel values instead of exceptions. No state is kept between
 * calls.
 */
package daltefen.livefootball.domain.base.parser;

import daltefen.livefootball.domain.base.entities.LeagueTable;
import daltefen.livefootball.domain.base.entities.LeagueTableTeam;
import daltefen.livefootball.domain.base.entities.Table;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class LeagueTableParser {

    /**
     * Returns null, not an empty LeagueTable, when the root object has no "Tables" key; an empty
     * array yields a LeagueTable with a zero-length Table array. Tables keep the order of the JSON
     * array.
     */
    public LeagueTable createLeagueTable(JSONObject tables) {
        if (tables.containsKey("Tables")) {
            JSONArray tablesJSON = (JSONArray) tables.get("Tables");
            int numberOfTables = tablesJSON.size();
            Table[] tableEntities = new Table[numberOfTables];
            for (int i = 0 ; i < numberOfTables ; i++) {
                JSONObject table = (JSONObject) tablesJSON.get(i);
                tableEntities[i] = createTable(table);
            }
            return new LeagueTable(tableEntities);
        } else {
            return null;
        }
    }

    private Table createTable(JSONObject table) {
        // -1 marks a missing "LTT" type.
        int tableType = -1;
        if (table.containsKey("LTT")) {
            tableType = ((Number)table.get("LTT")).intValue();
        }

        // Default used when the "team" key is absent: such a table keeps type -1 and a null team
        // array even if "LTT" was present. It still receives a name and phase data below.
        Table tableEntity = new Table(-1, null);
        if (table.containsKey("team")) {
            JSONArray teamsJson = (JSONArray) table.get("team");
            int numberOfTeams = teamsJson.size();
            LeagueTableTeam[] teams = new LeagueTableTeam[numberOfTeams];
            for (int i = 0 ; i < numberOfTeams ; i++) {
                JSONObject team = (JSONObject) teamsJson.get(i);
                teams[i] = createTeams(team);
            }
            tableEntity = new Table(tableType, teams);
        }
        if (table.containsKey("name")) {
            tableEntity.setName((String) table.get("name"));
        }
        if (table.containsKey("phrX")) {
            createAdditionalPhasesInfo(tableEntity, (JSONArray) table.get("phrX"));
        }

        return tableEntity;
    }

    /**
     * Collects the "V" value of every phase entry that also has a "D" key; the "D" value itself is
     * not read. For example [{V:2,D:1},{V:5}] gives [2]. When no entry qualifies,
     * setAdditionalPhasesInfo is not called, so the table keeps whatever it held before.
     */
    private void createAdditionalPhasesInfo(Table tableEntity, JSONArray phrX) {
        int numberOfPhases = phrX.size();
        List<Integer> additionalPhasesMatchesWin = new ArrayList<>();
        for (int i = 0 ; i < numberOfPhases ; i++) {
            JSONObject phaseInfo = (JSONObject) phrX.get(i);
            if (phaseInfo.containsKey("V") && phaseInfo.containsKey("D")) {
                additionalPhasesMatchesWin.add(((Number)phaseInfo.get("V")).intValue());
            }
        }
        if (additionalPhasesMatchesWin.size() > 0) {
            int[] additionalPhasesMatchesWinArr = new int[additionalPhasesMatchesWin.size()];
            for (int i = 0; i < additionalPhasesMatchesWinArr.length; i++) {
                additionalPhasesMatchesWinArr[i] = additionalPhasesMatchesWin.get(i);
            }
            tableEntity.setAdditionalPhasesInfo(additionalPhasesMatchesWinArr);
        }
    }

    /**
     * The name stays null without "Tnm", and each missing numeric field comes back as -1 from
     * getInt. The points modifier is the exception: it defaults to 0 through getPointsModifier.
     */
    private LeagueTableTeam createTeams(JSONObject team) {
        String name = null;
        if (team.containsKey("Tnm"))
            name = (String) team.get("Tnm");
        int winnerAfterOverTime = getInt("wot", team);
        int win = getInt("win",team);
        int winnerAfterPenalties = getInt("wap", team);
        int rank = getInt("rnk", team);
        int matches = getInt("pld", team);
        int draws = getInt("drw", team);
        int lose = getInt("lst", team);
        int goalFor = getInt("gf", team);
        int goalAgainst = getInt("ga", team);
        int goalsDifference = getInt("gd", team);
        int points = getInt("pts", team);
        int progress = getInt("Ipr", team);
        int lostAfterOverTime = getInt("lot", team);
        int lostAfterPenalties = getInt("lap", team);
        int wonInRegularTime = getInt("wreg", team);
        int lostInRegularTime = getInt("lreg", team);
        int pointsModifier = getPointsModifier("ptsX", team);
        int belongsToNewGroup = getInt("ng", team);

        int[] phases = getPhases(team);

        // The percentage defaults to -1 when "per" is absent, so the separate percentageMissing
        // flag is what tells the default apart from a value read from the JSON.
        boolean percentageMissing = !team.containsKey("per");
        double percentage = team.containsKey("per") ? ((Number) team.get("per")).doubleValue() : -1;

        // comments stays null both when "com" is absent and when it is an empty array, so a
        // zero-length comments array is never built.
        String[] comments = null;
        if (team.containsKey("com")) {
            JSONArray commentsJSON = (JSONArray) team.get("com");
            int numberOfComments = commentsJSON.size();
            if (numberOfComments > 0) {
                comments = new String[numberOfComments];
                for (int i = 0 ; i < numberOfComments ; i++) {
                    comments[i] = (String) commentsJSON.get(i);
                }
            }
        }

        return new LeagueTableTeam(name, winnerAfterOverTime, win, winnerAfterPenalties, rank, matches, draws, lose,
                goalFor, goalAgainst, goalsDifference, points, progress, lostAfterOverTime,
                lostAfterPenalties, wonInRegularTime, lostInRegularTime, pointsModifier, belongsToNewGroup,
                phases, percentage, percentageMissing, comments);
    }

    /**
     * Casting through Number accepts Long or Double values; a fractional value such as 2.7 is
     * truncated to 2 by intValue.
     */
    private int getInt(String name, JSONObject team) {
        int result = -1;
        if (team.containsKey(name)) {
            result = ((Number)team.get(name)).intValue();
        }
        return result;
    }

    private int getPointsModifier(String name, JSONObject team) {
        int result = 0;
        if (team.containsKey(name)) {
            result = ((Number)team.get(name)).intValue();
        }
        return result;
    }

    /**
     * Returns null when "phr" is absent, but a zero-length array when it is present and empty.
     */
    private int[] getPhases(JSONObject team) {
        if (team.containsKey("phr")) {
            JSONArray phasesJSON = (JSONArray) team.get("phr");
            int numberOfPhases = phasesJSON.size();
            int[] phases = new int[numberOfPhases];
            for (int i = 0 ; i < numberOfPhases ; i++) {
                phases[i] = ((Number)phasesJSON.get(i)).intValue();
            }
            return phases;
        } else {
            return null;
        }
    }
}

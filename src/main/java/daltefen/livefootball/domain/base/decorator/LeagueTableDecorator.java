/*
 * Replaces a match's league tables with those in the feed. Two layouts are read: a LeagueTable
 * object whose L array holds the tables, or a top-level LgT array. LeagueTable wins when both
 * exist. When neither is present, the existing tables are left alone.
 */
package daltefen.livefootball.domain.base.decorator;

import daltefen.livefootball.domain.base.entities.AbstractMatch;
import daltefen.livefootball.domain.base.entities.LeagueTable;
import daltefen.livefootball.domain.base.entities.Match;
import daltefen.livefootball.domain.base.parser.LeagueTableParser;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class LeagueTableDecorator extends AbstractMatchDecorator {

    private final LeagueTableParser leagueTableParser;

    public LeagueTableDecorator(MatchDecorator matchDecorator) {
        super(matchDecorator);
        leagueTableParser = new LeagueTableParser();
    }

    @Override
    public Match createMatch(JSONObject jsonObject) {
        // The wrapped builder must return an AbstractMatch, since clearLeagueTables is called on
        // that type.
        AbstractMatch match = (AbstractMatch) matchDecorator.createMatch(jsonObject);
        if(jsonObject != null){
            if(jsonObject.containsKey("LeagueTable")){
                // The tables are cleared as soon as the key exists, so a LeagueTable without L, or
                // with no parsable entries, leaves the match with none.
                match.clearLeagueTables();
                JSONObject leaguceTableObject = (JSONObject) jsonObject.get("LeagueTable");
                if(leaguceTableObject.containsKey("L")){
                    JSONArray leagueObjectArray = (JSONArray) leaguceTableObject.get("L");
                    for(int i = 0,size = leagueObjectArray.size(); i < size; i++){
                        JSONObject leagueObject = (JSONObject) leagueObjectArray.get(i);
                        LeagueTable leagueTable = leagueTableParser.createLeagueTable(leagueObject);
                        // Entries the parser turns into null are skipped. setLeagueTable is called
                        // once for each table that remains.
                        if(leagueTable != null){
                            match.setLeagueTable(leagueTable);
                        }
                    }
                }
            }
            else if(jsonObject.containsKey("LgT")){
                // This is the same loop as above, but over an array that sits directly under LgT.
                match.clearLeagueTables();
                JSONArray leagueObjectArray = (JSONArray) jsonObject.get("LgT");
                for(int i = 0,size = leagueObjectArray.size(); i < size; i++){
                    JSONObject leagueObject = (JSONObject) leagueObjectArray.get(i);
                    LeagueTable leagueTable = leagueTableParser.createLeagueTable(leagueObject);
                    if(leagueTable != null){
                        match.setLeagueTable(leagueTable);
                    }
                }
            }
        }
        return match;
    }


}

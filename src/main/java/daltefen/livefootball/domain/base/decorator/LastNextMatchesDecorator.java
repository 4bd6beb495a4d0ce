/*
 * Adds each team's list of other matches to a head-to-head match, grouped under competition stage
 * headers. For T1 and T2 it reads the first element's EL array and walks it in order. A new header
 * starts whenever an entry's stage code differs from the current one. Each entry is parsed into a
 * match by a shared BasicMatchParser and appended to the current header. A list is set on the
 * match only when it is non-empty.
 */
package daltefen.livefootball.domain.base.decorator;

import daltefen.livefootball.domain.base.entities.BasicMatch;
import daltefen.livefootball.domain.base.entities.H2HMatch;
import daltefen.livefootball.domain.base.entities.Match;
import daltefen.livefootball.domain.base.entities.MatchHeader;
import daltefen.livefootball.domain.base.parser.BasicMatchParser;
import daltefen.livefootball.domain.base.parser.ParticipantsParser;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class LastNextMatchesDecorator extends AbstractMatchDecorator implements MatchDecorator{
    private final String STAGE_NAME_JSON_KEY = "Scd";
    private final String COUNTRY_NAME_JSON_KEY = "Cnm";
    private final String LEAGUE_NAME_JSON_KEY = "Snm";
    private final String COUNTRY_CODE_JSON_KEY = "Ccd";

    private final BasicMatchParser basicMatchParser;

    public LastNextMatchesDecorator(MatchDecorator matchDecorator, ParticipantsParser participantsParser) {
        super(matchDecorator);
        // The parser is built once, around a single new BasicMatch, and is used for every entry of
        // every call.
        basicMatchParser = new BasicMatchParser(new BasicMatch(), participantsParser);
    }

    @Override
    public Match createMatch(JSONObject jsonObject) {
        // The wrapped builder must return an H2HMatch, or the cast fails.
        H2HMatch  match = (H2HMatch ) matchDecorator.createMatch(jsonObject);
        if(jsonObject != null){
            createLastNextMatches(match, jsonObject);
        }
        return match;
    }

    private void createLastNextMatches(H2HMatch match, JSONObject jsonObject){
        List<MatchHeader> homeTeamLastNextMatches = createLastNextMatches(jsonObject, "T1");
        // An empty result is not set, so the match keeps whatever list it already had for that
        // team.
        if(homeTeamLastNextMatches.size() > 0){
            match.setHomeLastNextMatches(homeTeamLastNextMatches);
        }
        List<MatchHeader> awayTeamLastNextMatches = createLastNextMatches(jsonObject, "T2");
        if(awayTeamLastNextMatches.size() > 0){
            match.setAwayLastNextMatches(awayTeamLastNextMatches);
        }
    }

    private List<MatchHeader> createLastNextMatches(JSONObject jsonObject, String teamKey){
        List<MatchHeader> matchHeaders = new ArrayList<>();
        if(jsonObject.containsKey(teamKey)){
            JSONArray teamJSONArray = (JSONArray) jsonObject.get(teamKey);
            if(teamJSONArray.size() > 0){
                // Only the first element of the team array is read, and any further elements are
                // ignored.
                JSONObject teamJSONObject = (JSONObject) teamJSONArray.get(0);
                if(teamJSONObject.containsKey("EL")){
                    JSONArray ELJSONArray = (JSONArray) teamJSONObject.get("EL");
                    putLastMatchesToList(ELJSONArray, matchHeaders);
                }
            }
        }
        return matchHeaders;
    }


    private void putLastMatchesToList(JSONArray jsonArray, List<MatchHeader> lastNextMatches){
        int matchesNumber = jsonArray.size();
        List<MatchHeader> tempStages = new ArrayList<>();
        MatchHeader currentStage = null;
        for(int i = 0; i < matchesNumber; i++){
            JSONObject matchObject = (JSONObject) jsonArray.get(i);
            // Grouping merges only consecutive entries: stage codes A, A, B, A give three headers,
            // A, B and A.
            if(matchObject.containsKey("Stg")){
                if(currentStage == null){
                    currentStage = new MatchHeader();
                    createStage((JSONObject) matchObject.get("Stg"), currentStage);
                    tempStages.add(currentStage);
                }
                else{
                    MatchHeader stage = new MatchHeader();
                    createStage((JSONObject) matchObject.get("Stg"), stage);
                    // Headers are compared by stage code alone, so entries with the same code but
                    // a different country or league share one header.
                    if(!currentStage.getStage().equals(stage.getStage())){
                        currentStage = stage;
                        tempStages.add(currentStage);
                    }
                }
            }
            // Entries seen before the first Stg have no header and are skipped. An entry that
            // carries Stg is added to the header it opened or matched.
            if((currentStage != null) && (tempStages.size() > 0)){
                Match lastNextMatch = basicMatchParser.createMatch(matchObject);
                currentStage.addMatch(lastNextMatch);
            }
        }
        if(tempStages.size() > 0){
            lastNextMatches.addAll(tempStages);
        }
    }

    private void createStage(JSONObject jsonObject, MatchHeader stage){
        // A missing key leaves its field null, and a non-string value fails the cast.
        String code = (String) jsonObject.get(STAGE_NAME_JSON_KEY);
        String country = (String) jsonObject.get(COUNTRY_NAME_JSON_KEY);
        String league = (String) jsonObject.get(LEAGUE_NAME_JSON_KEY);
        String countryCode = (String) jsonObject.get(COUNTRY_CODE_JSON_KEY);

        stage.setStage(code);
        stage.setCountryName(country);
        stage.setLeagueName(league);
        stage.setCountryCode(countryCode);
    }


}

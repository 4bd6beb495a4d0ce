/*
 * Copies a match's stage details from the response's "Stg" object onto the match built by the
 * parent decorator. These details are the stage name, country name, league name, country code and
 * a cup flag.
 */
package daltefen.livefootball.domain.base.decorator;

import daltefen.livefootball.domain.base.entities.Match;

import org.json.simple.JSONObject;

public class StageDecorator extends AbstractMatchDecorator {

    private final String STAGE_NAME_JSON_KEY = "Scd";
    private final String COUNTRY_NAME_JSON_KEY = "Cnm";
    private final String LEAGUE_NAME_JSON_KEY = "Snm";
    private final String COUNTRY_CODE_JSON_KEY = "Ccd";
    private final String IS_CUP_JSON_KEY = "Scu";

    public StageDecorator(MatchDecorator matchDecorator) {
        super(matchDecorator);
    }

    @Override
    public Match createMatch(JSONObject response) {
        final Match match = super.createMatch(response);
        // Without "Stg", none of the stage fields is touched.
        if (response.containsKey("Stg")) {
            final JSONObject stageJsonObject = (JSONObject) response.get("Stg");
            // A missing field becomes an empty string rather than null.
            final String stageName = stageJsonObject.containsKey(STAGE_NAME_JSON_KEY) ? (String)
                    stageJsonObject.get(STAGE_NAME_JSON_KEY) : "";
            final String countryName = stageJsonObject.containsKey(COUNTRY_NAME_JSON_KEY) ? (String)
                    stageJsonObject.get(COUNTRY_NAME_JSON_KEY) : "";
            final String leagueName = stageJsonObject.containsKey(LEAGUE_NAME_JSON_KEY) ? (String)
                    stageJsonObject.get(LEAGUE_NAME_JSON_KEY) : "";
            final String countryCC = stageJsonObject.containsKey(COUNTRY_CODE_JSON_KEY) ? (String)
                    stageJsonObject.get(COUNTRY_CODE_JSON_KEY) : "";
            match.setStage(stageName);
            match.setCountryName(countryName);
            match.setLeagueName(leagueName);
            match.setCategory(countryCC);
            // The match counts as a cup match only when "Scu" exists and is non-zero.
            match.setIsCupMatch(stageJsonObject.containsKey(IS_CUP_JSON_KEY) && ((Number) stageJsonObject.get(IS_CUP_JSON_KEY)).intValue() != 0);
        }
        return match;
    }
}

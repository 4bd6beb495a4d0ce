/*
 * Base for participant parsers, holding the JSON keys of the home and away team arrays and of the
 * name field, plus a helper that reads one name from them.
 */
package daltefen.livefootball.domain.base.parser;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public abstract class AbstractParticipantsParser implements ParticipantsParser {

    protected final String HOME_TEAM_JSON_KEY = "T1";
    protected final String AWAY_TEAM_JSON_KEY = "T2";

    protected final String TEAM_NAME_JSON_KEY = "Nm";

    @SuppressWarnings("unchecked")
    protected final String getParticipantNameOrEmptyString(JSONObject data, String teamJsonKey, int index) {
        if (data != null && data.containsKey(teamJsonKey)) {
            Object object = data.get(teamJsonKey);
            if (object instanceof JSONArray) {
                JSONArray teamArray = (JSONArray) object;
                JSONObject team;
                if (teamArray.size() > 0 && teamArray.size() > index) {
                    team = (JSONObject) teamArray.get(index);

                    if (team.containsKey(TEAM_NAME_JSON_KEY)) {
                        return (String) team.get(TEAM_NAME_JSON_KEY);
                    }
                }
            }
        }
        return "";
    }
}

/*
 * Reads the first entry of the home and away team arrays and sets each side as a BasicParticipant
 * with that name, or an empty name when missing. Both sides are set even when data is null, and
 * the given match is returned.
 */
package daltefen.livefootball.domain.base.parser;

import daltefen.livefootball.domain.base.entities.BasicParticipant;
import daltefen.livefootball.domain.base.entities.ParticipantsMatch;

import org.json.simple.JSONObject;

public class BasicParticipantsParser extends AbstractParticipantsParser {

    public BasicParticipantsParser() {
    }

    @Override
    public ParticipantsMatch createParticipants(JSONObject data, ParticipantsMatch match) {
        match.setHomeParticipant(new BasicParticipant(getParticipantNameOrEmptyString(data, HOME_TEAM_JSON_KEY, 0)));
        match.setAwayParticipant(new BasicParticipant(getParticipantNameOrEmptyString(data, AWAY_TEAM_JSON_KEY, 0)));

        return match;
    }
}

/*
 * Fills a match with home and away tennis participants read from the detail JSON. For each side it
 * reads the participant name at index 0 and at index 1, wraps the pair in a TennisParticipant and
 * sets it on the given match.
 */
package daltefen.livefootball.domain.base.parser;

import daltefen.livefootball.domain.base.entities.ParticipantsMatch;
import daltefen.livefootball.domain.base.entities.tennis.TennisParticipant;

import org.json.simple.JSONObject;

public class TennisParticipantsParser extends AbstractParticipantsParser {

    @SuppressWarnings("unchecked")
    @Override
    public ParticipantsMatch createParticipants(JSONObject detailLivescore, ParticipantsMatch match) {
        String homeName = getParticipantNameOrEmptyString(detailLivescore, HOME_TEAM_JSON_KEY, 0);
        String homeSecondPlayer = getParticipantNameOrEmptyString(detailLivescore, HOME_TEAM_JSON_KEY, 1);
        match.setHomeParticipant(new TennisParticipant(homeName, homeSecondPlayer));

        String awayName = getParticipantNameOrEmptyString(detailLivescore, AWAY_TEAM_JSON_KEY, 0);
        String awaySecondPlayer = getParticipantNameOrEmptyString(detailLivescore, AWAY_TEAM_JSON_KEY, 1);
        match.setAwayParticipant(new TennisParticipant(awayName, awaySecondPlayer));
        // The passed-in match is changed in place and that same object is returned.
        return match;
    }

}

package daltefen.livefootball.domain.base.parser;

import daltefen.livefootball.domain.base.entities.ParticipantsMatch;
import daltefen.livefootball.domain.base.entities.tennis.TennisParticipant;

import org.json.simple.JSONObject;

public class TennisParticipantsParser extends AbstractParticipantsParser {

    @SuppressWarnings("unchecked")
    @Override
    public ParticipantsMatch createParticipants(JSONObject detailLivescore, ParticipantsMatch match) {
        String homeName = getParticipantNameOrEmptyString(detailLivescore, "T1", 0);
        String homeSecondPlayer = getParticipantNameOrEmptyString(detailLivescore, "T1", 1);
        match.setHomeParticipant(new TennisParticipant(homeName, homeSecondPlayer));

        String awayName = getParticipantNameOrEmptyString(detailLivescore, "T2", 0);
        String awaySecondPlayer = getParticipantNameOrEmptyString(detailLivescore, "T2", 1);
        match.setAwayParticipant(new TennisParticipant(awayName, awaySecondPlayer));
        return match;
    }

}

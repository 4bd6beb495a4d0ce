/*
 * Extends the basic match parser with tennis details. super.createMatch builds the common fields
 * using a TennisParticipantsParser and a BasicScoreParser. createMatch then adds the match type,
 * up to five sets, the current game points, the server and whether the match is a doubles match.
 * The entity returned by the superclass is cast to TennisBasicMatch and its participants to
 * TennisParticipant, so other types fail with ClassCastException.
 */
package daltefen.livefootball.domain.base.parser;

import daltefen.livefootball.domain.base.entities.Match;
import daltefen.livefootball.domain.base.entities.tennis.Set;
import daltefen.livefootball.domain.base.entities.tennis.TennisBasicMatch;
import daltefen.livefootball.domain.base.entities.tennis.TennisParticipant;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONObject;

public class TennisBasicMatchParser extends BasicMatchParser {

    private final String CURRENT_HOME_GAME_POINT_JSON_KEY = "Tr1G";
    private final String CURRENT_AWAY_GAME_POINT_JSON_KEY = "Tr2G";
    private final String ON_SERV_JSON_KEY = "Esrv";
    private final String TYPE_OF_MATCH_JSON_KEY = "Et";

    /**
     * Parallel arrays: index i holds the keys of set i+1. All four arrays are indexed by one
     * counter in createSets, so they must keep the same length.
     */
    private final String[] totalHomeScoreJsonKeys = {"Tr1S1", "Tr1S2", "Tr1S3", "Tr1S4", "Tr1S5"};
    private final String[] totalAwayScoreJsonKeys = {"Tr2S1", "Tr2S2", "Tr2S3", "Tr2S4", "Tr2S5"};

    private final String[] totalHomeTiebreakScoreJsonKeys = {"Tr1S1T", "Tr1S2T", "Tr1S3T", "Tr1S4T", "Tr1S5T",};
    private final String[] totalAwayTiebreakScoreJsonKeys = {"Tr2S1T", "Tr2S2T", "Tr2S3T", "Tr2S4T", "Tr2S5T",};

    public TennisBasicMatchParser(Match matchEntity) {
        super(matchEntity, new TennisParticipantsParser(), new BasicScoreParser());
    }

    @Override
    public Match createMatch(JSONObject matchJSON) {
        // With a null matchJSON, every tennis-specific step below is skipped and the superclass
        // result is returned as is.
        TennisBasicMatch matchEntity = (TennisBasicMatch) super.createMatch(matchJSON);
        if (matchJSON != null) {
            if (matchJSON.containsKey(TYPE_OF_MATCH_JSON_KEY)) {
                // Cast to Long rather than Number, so a value that is not a JSON integer throws
                // ClassCastException.
                long matchTypeCode = (Long) matchJSON.get(TYPE_OF_MATCH_JSON_KEY);
                matchEntity.setTypeOfMatch(getTypeOfMatch(matchTypeCode));
            }
            matchEntity.setSets(createSets(matchJSON));

            // Game points are stored only when both sides are present, kept as the strings
            // received.
            if (matchJSON.containsKey(CURRENT_HOME_GAME_POINT_JSON_KEY) && matchJSON.containsKey(CURRENT_AWAY_GAME_POINT_JSON_KEY)) {
                String currentHomePointString = (String) matchJSON.get(CURRENT_HOME_GAME_POINT_JSON_KEY);
                String currentAwayPointString = (String) matchJSON.get(CURRENT_AWAY_GAME_POINT_JSON_KEY);
                matchEntity.setHomePointInCurrentGame(currentHomePointString);
                matchEntity.setAwayPointInCurrentGame(currentAwayPointString);
            }

            // Any "Esrv" value other than 1 means the away side is serving.
            if (matchJSON.containsKey(ON_SERV_JSON_KEY)) {
                matchEntity.setContainsInformationOnServe(true);
                long servingSide = (Long) matchJSON.get(ON_SERV_JSON_KEY);
                matchEntity.setIsOnServeHome(servingSide == 1);
            }

            TennisParticipant participantHome = (TennisParticipant) matchEntity.getHomeParticipant();
            TennisParticipant participantAway = (TennisParticipant) matchEntity.getAwayParticipant();

            // The match counts as doubles when either side has a second player; it is singles only
            // when both second players are empty.
            if (participantHome.isSecondPlayerEmpty() && participantAway.isSecondPlayerEmpty()) {
                matchEntity.setIsDouble(false);
            } else {
                matchEntity.setIsDouble(true);
            }

        }
        return matchEntity;
    }

    /**
     * A set is added only when both its home and away scores exist, and missing tiebreak scores
     * become empty strings. Gaps are skipped: if set 2 is missing but set 3 is present, the list
     * holds sets 1 and 3 at positions 0 and 1.
     */
    private List<Set> createSets(JSONObject matchJSON) {
        List<Set> sets = new ArrayList<>();
        Set.Builder setBuilder = new Set.Builder();

        for (int i = 0 ; i < totalHomeScoreJsonKeys.length; i++) {
            // One builder is reused for every set, so it is reset first to keep the previous set's
            // values from leaking into the next one.
            setBuilder.setEmpty();
            if (matchJSON.containsKey(totalHomeScoreJsonKeys[i]) && matchJSON.containsKey(totalAwayScoreJsonKeys[i])) {

                setBuilder = setBuilder.addHomeScore(getScoreOrEmpty(matchJSON, totalHomeScoreJsonKeys[i]))
                        .addAwayScore(getScoreOrEmpty(matchJSON, totalAwayScoreJsonKeys[i]))
                        .addHomeTieBreak(getScoreOrEmpty(matchJSON, totalHomeTiebreakScoreJsonKeys[i]))
                        .addAwayTieBreak(getScoreOrEmpty(matchJSON, totalAwayTiebreakScoreJsonKeys[i]));

                sets.add(setBuilder.build());
            }
        }
        return sets;
    }

    private String getScoreOrEmpty(JSONObject matchJSON, String name) {
        return matchJSON.containsKey(name) ? (String)matchJSON.get(name) : "";
    }

    /**
     * Codes other than 10, 11, 15, 16 and 20 map to an empty string.
     */
    private String getTypeOfMatch(long matchTypeCode) {
        switch ((int) matchTypeCode) {
            case 10 : return "m";
            case 11 : return "mm";
            case 15 : return "w";
            case 16 : return "ww";
            case 20 : return "mw";
            default : return "";
        }
    }
}

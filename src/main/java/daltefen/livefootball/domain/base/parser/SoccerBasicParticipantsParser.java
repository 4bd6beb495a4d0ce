/*
 * Builds the home and away BasicParticipant for a soccer match and appends " *" to the winner's
 * name when a finished match was decided by penalties or after extra time. createParticipants
 * reads each name through the inherited getParticipantNameOrEmptyString. For nonempty names it
 * then calls appendAsteriskIfMatchIsFinishedAfterPenaltyShootOut with a home/away flag. That
 * method takes the winner from the "Ewt" side number when present, otherwise from the penalty
 * scores, and uses the predicate helpers below for the status checks.
 */
package daltefen.livefootball.domain.base.parser;

import daltefen.livefootball.domain.base.entities.BasicParticipant;
import daltefen.livefootball.domain.base.entities.Match;
import daltefen.livefootball.domain.base.entities.ParticipantsMatch;

import org.json.simple.JSONObject;

public class SoccerBasicParticipantsParser extends AbstractParticipantsParser {

    private final String JSON_WITCH_TEAM_WIN_KEY = "Ewt";
    private final String JSON_MATCH_STATUS_NUMBER_KEY = "Epr";
    private final String JSON_AWAY_PENALTY_SCORE_KEY = "Trp2";
    private final String JSON_HOME_PENALTY_SCORE_KEY = "Trp1";
    private final String JSON_HOME_TOTAL_SCORE_KEY = "Tr1";
    private final String JSON_AWAY_TOTAL_SCORE_KEY = "Tr2";
    private final String JSON_MATCH_STATUS_ID_KEY = "Esid";

    @Override
    public ParticipantsMatch createParticipants(JSONObject matchJSON, ParticipantsMatch matchEntity) {

        String homeTeamName = getParticipantNameOrEmptyString(matchJSON, HOME_TEAM_JSON_KEY, 0);
        // Set asterisk if match is finished after extra time and penalties.
        if (homeTeamName.length() > 0 ) {
            homeTeamName = appendAsteriskIfMatchIsFinishedAfterPenaltyShootOut(matchJSON, homeTeamName, true);
        }
        matchEntity.setHomeParticipant(new BasicParticipant(homeTeamName));

        String awayTeamName = getParticipantNameOrEmptyString(matchJSON, AWAY_TEAM_JSON_KEY, 0);
        // Set asterisk if match is finished after extra time and penalties.
        if (awayTeamName.length() > 0) {
            awayTeamName = appendAsteriskIfMatchIsFinishedAfterPenaltyShootOut(matchJSON, awayTeamName, false);
        }
        matchEntity.setAwayParticipant(new BasicParticipant(awayTeamName));

        return matchEntity;
    }

    /**
     * First branch: an away penalty score "Trp2" exists and "Epr" is 2. If "Ewt" is present it
     * decides; otherwise both penalty strings are parsed and the higher side is marked. For
     * example, Trp1 "4" and Trp2 "3" mark only the home team, while equal scores mark nobody. A
     * non-numeric penalty string makes parseInt throw NumberFormatException out of
     * createParticipants. Second branch: "Esid" is finished-after-penalty or after extra time,
     * "Epr" is 2 and the totals are equal; then only "Ewt" can decide.
     */
    private String appendAsteriskIfMatchIsFinishedAfterPenaltyShootOut(JSONObject matchJSON, String teamName, boolean isHomeTeam) {
        if (containsPenalty(matchJSON) && matchIsFinished(matchJSON)) {
            if (matchJSON.containsKey(JSON_WITCH_TEAM_WIN_KEY))
                return setAsterisk(matchJSON, teamName, isHomeTeam);
            else if (matchJSON.containsKey(JSON_AWAY_PENALTY_SCORE_KEY) && matchJSON.containsKey(JSON_HOME_PENALTY_SCORE_KEY)) {
                int penaltyScoreHome = Integer.parseInt((String) matchJSON.get(JSON_HOME_PENALTY_SCORE_KEY));
                int penaltyScoreAway = Integer.parseInt((String) matchJSON.get(JSON_AWAY_PENALTY_SCORE_KEY));
                if (penaltyScoreHome > penaltyScoreAway && isHomeTeam) {
                    return teamName + " *";
                } else if (penaltyScoreAway > penaltyScoreHome && !isHomeTeam) {
                    return teamName + " *";
                }
            }
        } else if (isFinishedAfterPenaltiesOrAfterExtraTime(matchJSON)
                && matchIsFinished(matchJSON)
                && getHomeTotalScore(matchJSON).equals(getAwayTotalScore(matchJSON)) ) {
            // Finished after extra time or penalties with a level total score but no penalty score given
            return setAsterisk(matchJSON, teamName, isHomeTeam);
        }
        return teamName;
    }

    private boolean isFinishedAfterPenaltiesOrAfterExtraTime(JSONObject matchJSON) {
        if (matchJSON.containsKey(JSON_MATCH_STATUS_ID_KEY)) {
            long matchStatusNumber = ((Number) matchJSON.get(JSON_MATCH_STATUS_ID_KEY)).longValue();
            // It can be after penalties or after extra time.
            return matchStatusNumber == Match.MATCH_STATUS_ID_FINISHED_AFTER_PENALTY || matchStatusNumber == Match.MATCH_STATUS_ID_FINISHED_AFTER_EXTRA_TIME;
        }
        return false;
    }

    /**
     * Only the away penalty key is checked here; the home key is tested later, just before the
     * scores are parsed.
     */
    private boolean containsPenalty(JSONObject matchJSON) {
        return matchJSON.containsKey(JSON_AWAY_PENALTY_SCORE_KEY);
    }

    /**
     * The fallbacks "+" and "-" differ, so a missing total never equals the other side and the
     * level-score branch is skipped.
     */
    private String getHomeTotalScore(JSONObject matchJSON) {
        return matchJSON.containsKey(JSON_HOME_TOTAL_SCORE_KEY) ? (String) matchJSON.get(JSON_HOME_TOTAL_SCORE_KEY) : "+";
    }

    private String getAwayTotalScore(JSONObject matchJSON) {
        return matchJSON.containsKey(JSON_AWAY_TOTAL_SCORE_KEY) ? (String) matchJSON.get(JSON_AWAY_TOTAL_SCORE_KEY) : "-";
    }

    /**
     * Only "Ewt" decides here: 1 marks the home name and 2 the away name. Any other value, or a
     * missing key, leaves the name unchanged.
     */
    private String setAsterisk(JSONObject matchJSON,String teamName, boolean isHomeTeam) {
        if (matchJSON.containsKey(JSON_WITCH_TEAM_WIN_KEY)) {
            long teamNumber = ((Number)matchJSON.get(JSON_WITCH_TEAM_WIN_KEY)).longValue();
            if (teamNumber == 1 && isHomeTeam) {
                teamName = teamName + " *";
            } else if (teamNumber == 2 && !isHomeTeam) {
                teamName = teamName + " *";
            }
        }
        return teamName;
    }

    /**
     * An "Epr" of 2 is the only status treated as finished; a missing key counts as not finished.
     */
    private boolean matchIsFinished(JSONObject matchJSON) {
        if (matchJSON.containsKey(JSON_MATCH_STATUS_NUMBER_KEY)) {
            long matchStatus = ((Number) matchJSON.get(JSON_MATCH_STATUS_NUMBER_KEY)).longValue();
            return matchStatus == 2;
        } else {
            return false;
        }
    }
}

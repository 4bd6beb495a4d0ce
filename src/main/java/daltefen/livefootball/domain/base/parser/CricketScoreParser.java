/*
 * Builds cricket scores of two innings per side from flat JSON keys, with the innings position as
 * the index into parallel key arrays. createScore creates new home and away CricketBasicScore
 * objects and fills each Inning through four helpers, each reading a numeric key or falling back
 * to a default. It then replaces both scores on the match. Null input and matches that are not a
 * CricketBasicMatch are left unchanged.
 */
package daltefen.livefootball.domain.base.parser;

import daltefen.livefootball.domain.base.entities.Match;
import daltefen.livefootball.domain.base.entities.cricket.CricketBasicMatch;
import daltefen.livefootball.domain.base.entities.cricket.CricketBasicScore;
import daltefen.livefootball.domain.base.entities.cricket.Inning;

import org.json.simple.JSONObject;

public class CricketScoreParser implements ScoreParser {

    /**
     * All eight key arrays are read at the same index, so they must keep the length of
     * homePointsKeys, which drives the loop; index 0 is the first innings and index 1 the second.
     */
    private String[] homePointsKeys = new String[] {"Tr1C1", "Tr1C2"};
    private String[] awayPointsKeys = new String[] {"Tr2C1", "Tr2C2"};

    private String[] homeOversKeys = new String[] {"Tr1CO1", "Tr1CO2"};
    private String[] awayOversKeys = new String[] {"Tr2CO1", "Tr2CO2"};

    private String[] homeWicketsKeys = new String[] {"Tr1CW1", "Tr1CW2"};
    private String[] awayWicketsKeys = new String[] {"Tr2CW1", "Tr2CW2"};

    private String[] homeClosedInningsKeys = new String[] {"Tr1CD1", "Tr1CD2"};
    private String[] awayClosedInningsKeys = new String[] {"Tr2CD1", "Tr2CD2"};

    @Override
    public void createScore(JSONObject data, Match match) {
        if(data == null || match == null || !(match instanceof CricketBasicMatch)){
            return;
        }

        CricketBasicMatch cricketBasicMatch = (CricketBasicMatch) match;
        CricketBasicScore homeScore = new CricketBasicScore();
        CricketBasicScore awayScore = new CricketBasicScore();
        Inning homeInning;
        Inning awayInning;

        // One pass per innings index, each creating new Inning objects for both sides; missing
        // keys still yield an Inning, holding the defaults.
        for(int i = 0; i < homePointsKeys.length; i++) {
            homeInning = new Inning();
            awayInning = new Inning();
            homeScore.setInning(homeInning, i);
            awayScore.setInning(awayInning, i);
            createOrSetDefaultPointsOfInning(homePointsKeys[i], data, homeInning);
            createOrSetDefaultPointsOfInning(awayPointsKeys[i], data, awayInning);
            createOrSetDefaultOversOfInning(homeOversKeys[i], data, homeInning);
            createOrSetDefaultOversOfInning(awayOversKeys[i], data, awayInning);
            createOrSetDefaultWicketsOfInning(homeWicketsKeys[i], data, homeInning);
            createOrSetDefaultWicketsOfInning(awayWicketsKeys[i], data, awayInning);
            createClosedSuffixOfInning(homeClosedInningsKeys[i], data, homeInning);
            createClosedSuffixOfInning(awayClosedInningsKeys[i], data, awayInning);
        }

        cricketBasicMatch.setHomeScore(homeScore);
        cricketBasicMatch.setAwayScore(awayScore);
    }

    private void createOrSetDefaultWicketsOfInning(String wicketsKey, JSONObject scoreData, Inning inning) {
        // -1 marks a missing value, so an innings with no data stores -1 rather than 0; a present
        // value is truncated to int, e.g. 3.0 gives 3.
        int wicketsOfInning = -1;
        if (scoreData.containsKey(wicketsKey)) {
            Number scoreNumber = (Number) scoreData.get(wicketsKey);
            wicketsOfInning = scoreNumber.intValue();
        }
        inning.setWicketsOfInning(wicketsOfInning);
    }

    private void createOrSetDefaultOversOfInning(String oversKey, JSONObject scoreData, Inning inning) {
        // Overs keep their fraction as a double, e.g. 12.3 stays 12.3, with -1 when the key is
        // absent.
        double oversOfInning = -1;
        if (scoreData.containsKey(oversKey)) {
            oversOfInning = ((Number) scoreData.get(oversKey)).doubleValue();
        }
        inning.setOverOfInning(oversOfInning);
    }

    private void createOrSetDefaultPointsOfInning(String pointsKey, JSONObject scoreData, Inning inning) {
        int pointsOfInning = -1;
        if (scoreData.containsKey(pointsKey)) {
            Number scoreNumber = (Number) scoreData.get(pointsKey);
            pointsOfInning = scoreNumber.intValue();
        }
        inning.setPointsOfInning(pointsOfInning);
    }

    private void createClosedSuffixOfInning(String isClosedKey, JSONObject scoreData, Inning inning) {
        boolean isClosedInning = false;
        if (scoreData.containsKey(isClosedKey)) {
            Number scoreNumber = (Number) scoreData.get(isClosedKey);
            // Only the number 1 counts as closed; 0, 2 or an absent key all give false.
            isClosedInning = scoreNumber.intValue() == 1;
        }
        inning.setIsClosedInning(isClosedInning);

    }
}

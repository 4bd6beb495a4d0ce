/*
 * Adds line-ups, formations, substitution pairs, line-up confirmation and the last line-up update
 * time to a soccer detail match. The wrapped decorator builds the match first. Each player id is
 * resolved through the players parser. Goals and cards for each player come from the incident
 * parser. Matches of any other type pass through unchanged.
 */
package daltefen.livefootball.domain.base.decorator;

import daltefen.livefootball.domain.base.entities.BasicPlayer;
import daltefen.livefootball.domain.base.entities.Match;
import daltefen.livefootball.domain.base.entities.soccer.SoccerDetailMatch;
import daltefen.livefootball.domain.base.entities.soccer.SoccerLineUpPlayer;
import daltefen.livefootball.domain.base.entities.soccer.SubstitutionPlayer;
import daltefen.livefootball.domain.base.parser.BasicPlayersParser;
import daltefen.livefootball.domain.base.parser.IncidentParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class SoccerLineUpDecorator extends AbstractMatchDecorator {

    /**
     * Supplies the player object for each id read from "Pid" and "ID"; a null result drops that
     * entry.
     */
    private final BasicPlayersParser basicPlayersParser;
    /**
     * Answers per-player goal and card queries that are stored on each line-up player.
     */
    private final IncidentParser incidentParser;

    public SoccerLineUpDecorator(BasicPlayersParser basicPlayersParser, IncidentParser incidentParser,
                                 MatchDecorator matchDecorator) {
        super(matchDecorator);
        this.basicPlayersParser = basicPlayersParser;
        this.incidentParser = incidentParser;
    }

    @Override
    public Match createMatch(JSONObject response) {
        // The inner decorator runs even for a null response; only the line-up step is skipped
        // then.
        final Match match = matchDecorator.createMatch(response);
        if (response != null) {
            createLineUp(response, match);
        }
        return match;
    }

    private void createLineUp(JSONObject response, Match match) {
        if (match instanceof SoccerDetailMatch) {
            final SoccerDetailMatch soccerMatch = (SoccerDetailMatch) match;
            if (response.containsKey("Lu")) {
                final JSONArray lineUpJsonArray = (JSONArray) response.get("Lu");
                final int size = lineUpJsonArray.size();
                for (int i = 0; i < size; i++) {
                    final JSONObject lineUpJsonObject = (JSONObject) lineUpJsonArray.get(i);
                    // Line-up entries without a team number are ignored. The number is passed on,
                    // and only 1 and 2 are stored by the helpers.
                    if (lineUpJsonObject.containsKey("Tnb")) {
                        final long teamNumber = ((Number) lineUpJsonObject.get("Tnb")).longValue();
                        createStandingFormationsIfExist(soccerMatch, lineUpJsonObject, teamNumber);
                        createLineUpIfExist(soccerMatch, lineUpJsonObject, teamNumber);
                    }
                }
            }
            if (response.containsKey("Subs")) {
                createSubstitutionsIfExist(response, soccerMatch);
            }
            // These two run whether or not "Lu" or "Subs" were present.
            setIsLineUpsConfirmed(response, soccerMatch);
            setLastLineUpUpdateTime(response, soccerMatch);
        }
    }

    private void createStandingFormationsIfExist(SoccerDetailMatch soccerMatch, JSONObject lineUpJsonObject, long teamNumber) {
        if (lineUpJsonObject.containsKey("Fo")) {
            final JSONArray formationJsonArray = (JSONArray) lineUpJsonObject.get("Fo");
            final int size = formationJsonArray.size();
            // Formation numbers are copied in their array order, e.g. [4, 4, 2] becomes {4, 4, 2}.
            // A team number other than 1 or 2 discards the result.
            final int[] formation = new int[size];
            for (int i = 0; i < size; i++) {
                formation[i] = ((Number) formationJsonArray.get(i)).intValue();
            }
            // team number 1 is home, 2 is away
            if (teamNumber == 1L) {
                soccerMatch.setHomeStandingFormation(formation);
            }
            if (teamNumber == 2L) {
                soccerMatch.setAwayStandingFormation(formation);
            }
        }
    }

    private void createLineUpIfExist(SoccerDetailMatch soccerMatch, JSONObject lineUpJsonObject, long teamNumber) {
        if (lineUpJsonObject.containsKey("Ps")) {
            final JSONArray playerJsonArray = (JSONArray) lineUpJsonObject.get("Ps");
            int size = playerJsonArray.size();
            final List<SoccerLineUpPlayer> lineUpPlayers = new ArrayList<>();
            final List<SoccerLineUpPlayer> substitutePlayers = new ArrayList<>();
            String coach = null;
            for (int i = 0; i < size; i++) {
                final JSONObject playerJsonObject = (JSONObject) playerJsonArray.get(i);
                // An entry is dropped when it has no "Pid" or when the parser gives null for that
                // id.
                if (playerJsonObject.containsKey("Pid")) {
                    final int playerId = ((Number) playerJsonObject.get("Pid")).intValue();
                    final BasicPlayer basicPlayer = basicPlayersParser.getPlayerOrEmpty(playerId);
                    if (basicPlayer != null) {
                        // Each missing numeric field becomes -1 rather than 0, so zero stays a
                        // real value.
                        final int shirtNumber = playerJsonObject.containsKey("Snu") ?
                                ((Number) playerJsonObject.get("Snu")).intValue() : -1;
                        final int numberOfPositionInLineUp = playerJsonObject.containsKey("Pos") ?
                                ((Number) playerJsonObject.get("Pos")).intValue() : -1;
                        final int minuteOut = playerJsonObject.containsKey("Mo") ? ((Number) playerJsonObject.get("Mo")).intValue() : -1;
                        final int minuteIn = playerJsonObject.containsKey("Mi") ? ((Number) playerJsonObject.get("Mi")).intValue() : -1;
                        final int numberOfRegularGoals = incidentParser.getNumberOfRegularGoals(playerId);
                        final int numberOfOwnGoals = incidentParser.getNumberOfOwnGoals(playerId);
                        // These parser calls return ints; any value above zero becomes true.
                        final boolean hasYellowCard = incidentParser.hasYellowCard(playerId) > 0;
                        final boolean hasYellowRedCard = incidentParser.hasYellowRedCard(playerId) > 0;
                        final boolean hasRedCard = incidentParser.hasRedCard(playerId) > 0;
                        // 4 = substituted out, 5 = substituted in
                        final int actionType = playerJsonObject.containsKey("Mo") ? SoccerLineUpPlayer.SUBSTITUTION_OUT : playerJsonObject.containsKey("Mi") ? SoccerLineUpPlayer.SUBSTITUTION_IN : -1;
                        // "Fp" holds two numbers split by a colon, e.g. "2:1" gives x 2 and
                        // y 1. Any other number of parts leaves both at -1. A non-numeric part
                        // throws NumberFormatException.
                        int xLineUpPosition = -1;
                        int yLineUpPosition = -1;
                        if (playerJsonObject.containsKey("Fp")) {
                            final String twoMarks = (String) playerJsonObject.get("Fp");
                            if (twoMarks != null) {
                                final String[] marks = twoMarks.split(":");
                                if (marks.length == 2) {
                                    xLineUpPosition = Integer.parseInt(marks[0]);
                                    yLineUpPosition = Integer.parseInt(marks[1]);
                                }
                            }
                        }
                        // Position numbers 1 to 4 map to a short and a long label. Any other
                        // value, including the -1 default, gives empty strings.
                        String positionInLineUpShortCut = getPositionInLineUpShortCut(numberOfPositionInLineUp);
                        String positionInLineUpText = getPositionInLineUpText(numberOfPositionInLineUp);
                        SoccerLineUpPlayer soccerLineUpPlayer = new SoccerLineUpPlayer(basicPlayer, shirtNumber,
                                numberOfPositionInLineUp, minuteOut, minuteIn, numberOfRegularGoals,
                                hasYellowCard, hasYellowRedCard, hasRedCard, numberOfOwnGoals, xLineUpPosition, yLineUpPosition, actionType, positionInLineUpShortCut, positionInLineUpText);
                        // Each player lands in at most one group, checked in this order. A player
                        // who fits none is dropped. If several coaches appear, the last one's name
                        // is kept.
                        if (soccerLineUpPlayer.isBelongsToEleven()) {
                            lineUpPlayers.add(soccerLineUpPlayer);
                        } else if (soccerLineUpPlayer.isSubstitutionPlayer()) {
                            substitutePlayers.add(soccerLineUpPlayer);
                        } else if (soccerLineUpPlayer.isCoach()) {
                            coach = soccerLineUpPlayer.player.name;
                        }
                    }
                }
            }
            // Both lists are sorted by SoccerLineUpPlayer's own ordering before being stored.
            Collections.sort(lineUpPlayers);
            Collections.sort(substitutePlayers);
            // Both lists and the coach are stored only for team 1 or team 2; any other number
            // discards them.
            if (teamNumber == 1L) {
                soccerMatch.setHomeLineUpEleven(lineUpPlayers);
                soccerMatch.setHomeLineUpSubstitutePlayers(substitutePlayers);
                soccerMatch.setHomeCoach(coach);
            }
            if (teamNumber == 2L) {
                soccerMatch.setAwayLineUpEleven(lineUpPlayers);
                soccerMatch.setAwayLineUpSubstitutePlayers(substitutePlayers);
                soccerMatch.setAwayCoach(coach);
            }
        }
    }

    /**
     * Builds home and away substitution pairs from "Subs". Period keys are read in the order "1"
     * to "4", and entries in array order. Entries missing any of "Min", "Nm", "IT" or "ID" are
     * skipped. An entry with "IDo" pairs with an earlier entry of the same period that has that id
     * and the same minute. An entry without "IDo" uses a per-team queue: the first such entry
     * waits, and the next one of that team takes it. For example, home out at 60 is queued, and
     * home in at 60 then polls it, giving the pair [out, in].
     */
    private void createSubstitutionsIfExist(JSONObject response, SoccerDetailMatch soccerMatch) {
        final JSONObject substitutionsJsonObject = (JSONObject) response.get("Subs");
        final String[] periodKeys = new String[]{"1", "2", "3", "4"};
        final int length = periodKeys.length;
        final List<SubstitutionPlayer> incidentInSameMinute = new ArrayList<>();
        final List<SubstitutionPlayer[]> homeSubstitutions = new ArrayList<>();
        final List<SubstitutionPlayer[]> awaySubstitutions = new ArrayList<>();
        // These queues live across all periods, so an entry waiting in period 1 can be paired with
        // one from period 2.
        final LinkedBlockingQueue<SubstitutionPlayer> homeNotConnectedSubstitutions = new LinkedBlockingQueue<>();
        final LinkedBlockingQueue<SubstitutionPlayer> awayNotConnectedSubstitutions = new LinkedBlockingQueue<>();
        for (int j = 0; j < length; j++) {
            if (substitutionsJsonObject.containsKey(periodKeys[j])) {
                // Reset per period, so "IDo" lookups only reach earlier entries of the same
                // period. The minute check happens in the lookup.
                incidentInSameMinute.clear();
                final JSONArray periodJsonArray = (JSONArray) substitutionsJsonObject.get(periodKeys[j]);
                final int periodSize = periodJsonArray.size();
                for (int i = 0; i < periodSize; i++) {
                    final JSONObject substitutionObject = (JSONObject) periodJsonArray.get(i);
                    if (substitutionObject.containsKey("Min") && substitutionObject.containsKey("Nm") &&
                            substitutionObject.containsKey("IT") && substitutionObject.containsKey("ID")) {
                        final BasicPlayer basicPlayer = basicPlayersParser.getPlayerOrEmpty(((Number)
                                substitutionObject.get("ID")).intValue());
                        if (basicPlayer != null) {
                            final int teamNumber = ((Number) substitutionObject.get("Nm")).intValue();
                            final int minuteOfIncident = ((Number) substitutionObject.get("Min")).intValue();
                            final int actionType = ((Number) substitutionObject.get("IT")).intValue();
                            final SubstitutionPlayer substitutionPlayer = new SubstitutionPlayer(basicPlayer, minuteOfIncident, actionType);
                            final SubstitutionPlayer pairPlayer;
                            if (substitutionObject.containsKey("IDo")) {
                                final int pairPlayerId = ((Number) substitutionObject.get("IDo")).intValue();
                                pairPlayer = findSubstitutionPlayerBelongTo(pairPlayerId, incidentInSameMinute, minuteOfIncident);
                            } else {
                                // Team numbers other than 1 go to the away queue, even though only
                                // 1 and 2 are stored below.
                                pairPlayer = findSubstitutionPlayerBelongToOrNull(teamNumber == 1 ?
                                        homeNotConnectedSubstitutions : awayNotConnectedSubstitutions, substitutionPlayer);
                            }
                            if (pairPlayer != null) {
                                SubstitutionPlayer[] substitutionPair;
                                // The outgoing player goes first when this entry is out and its
                                // partner is in. In every other case the partner goes first.
                                if (substitutionPlayer.isSubstitutionOut && pairPlayer.isSubstitutionIn) {
                                    substitutionPair = new SubstitutionPlayer[]{substitutionPlayer, pairPlayer};
                                } else {
                                    substitutionPair = new SubstitutionPlayer[]{pairPlayer, substitutionPlayer};
                                }
                                // Pairs for team numbers other than 1 or 2 are discarded.
                                if (teamNumber == 1) {
                                    homeSubstitutions.add(substitutionPair);
                                } else if (teamNumber == 2) {
                                    awaySubstitutions.add(substitutionPair);
                                }
                            }
                            // Every resolved entry is recorded, paired or not, so a later entry of
                            // the same period can name it through "IDo".
                            incidentInSameMinute.add(substitutionPlayer);
                        }
                    }
                }
            }
        }
        // A side with no pairs is never set, so the match keeps whatever value it already had.
        if (homeSubstitutions.size() > 0) {
            soccerMatch.setHomeSubstitutions(homeSubstitutions);
        }
        if (awaySubstitutions.size() > 0) {
            soccerMatch.setAwaySubstitutions(awaySubstitutions);
        }
    }

    /**
     * A match needs both the player id and the minute to agree. The first hit is returned, or null
     * if none.
     */
    private SubstitutionPlayer findSubstitutionPlayerBelongTo(int correctSubstitutionPlayerId, List<SubstitutionPlayer> substitutionsThisMinIn, int minuteOfIncident) {
        final int size = substitutionsThisMinIn.size();
        for (int i = 0; i < size; i++) {
            final SubstitutionPlayer thisPlayer = substitutionsThisMinIn.get(i);
            if (correctSubstitutionPlayerId == thisPlayer.player.playerId && minuteOfIncident == thisPlayer.minutesOfSubstitution) {
                return thisPlayer;
            }
        }
        return null;
    }

    /**
     * Returns null and stores the player when nothing is waiting. Otherwise it removes and returns
     * the oldest waiting entry, without storing the current player.
     */
    private SubstitutionPlayer findSubstitutionPlayerBelongToOrNull(Queue<SubstitutionPlayer> queue, SubstitutionPlayer substitutionPlayer) {
        if (queue.isEmpty()) {
            queue.add(substitutionPlayer);
            return null;
        }
        return queue.poll();
    }

    private void setIsLineUpsConfirmed(JSONObject response, SoccerDetailMatch soccerMatch) {
        if (response.containsKey("LuC")) {
            // Any value above zero counts as confirmed. An absent key leaves the flag untouched.
            soccerMatch.setLineUpConfirmed(((Number) response.get("LuC")).intValue() > 0);
        }
    }

    private void setLastLineUpUpdateTime(JSONObject response, SoccerDetailMatch soccerMatch) {
        if (response.containsKey("LuUT")) {
            // Set only when "LuUT" exists; the value is read as a long.
            soccerMatch.setLastLineUpUpdateTimeOrEmpty(((Number) response.get("LuUT")).longValue());
        }
    }

    private String getPositionInLineUpShortCut(int numberOfPosition) {
        switch (numberOfPosition) {
            case 1:
                return "GK";
            case 2:
                return "D";
            case 3:
                return "M";
            case 4:
                return "F";
            default:
                return "";
        }
    }

    private String getPositionInLineUpText(int numberOfPosition) {
        switch (numberOfPosition) {
            case 1:
                return "Goalkeeper";
            case 2:
                return "Defender";
            case 3:
                return "Midfield";
            case 4:
                return "Forward";
            default:
                return "";
        }
    }
}

/*
 * Builds the home and away line-ups of a cricket detail match from the "Lu" array. createMatch
 * delegates to the wrapped decorator, then hands each team entry that carries a "Tnb" number to
 * createLineUp. createLineUp resolves each player id through BasicPlayersParser, drops position 5,
 * appends a role suffix through addSuffix and sorts the list with CricketLineUpPlayer's own
 * ordering. It then stores the list as home for team number 1 and as away otherwise.
 */
package daltefen.livefootball.domain.base.decorator;

import daltefen.livefootball.domain.base.entities.BasicPlayer;
import daltefen.livefootball.domain.base.entities.Match;
import daltefen.livefootball.domain.base.entities.cricket.CricketDetailMatch;
import daltefen.livefootball.domain.base.entities.cricket.CricketLineUpPlayer;
import daltefen.livefootball.domain.base.parser.BasicPlayersParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class CricketLineUpDecorator extends AbstractMatchDecorator {

    private final BasicPlayersParser basicPlayersParser;

    public CricketLineUpDecorator(BasicPlayersParser basicPlayersParser,
            MatchDecorator matchDecorator) {
        super(matchDecorator);
        this.basicPlayersParser = basicPlayersParser;
    }

    @Override
    public Match createMatch(JSONObject jsonMatch) {
        Match match = super.createMatch(jsonMatch);
        if (jsonMatch != null && match instanceof CricketDetailMatch) {
            CricketDetailMatch detailMatch = (CricketDetailMatch) match;
            //Add new info if is necessary
            //Add by key/value
            if (jsonMatch.containsKey("Lu")) {
                //Take all line up
                JSONArray jsonLineUp = (JSONArray) jsonMatch.get("Lu");
                //Check the sizes
                int lineUpLen = jsonLineUp.size();
                for (int index = 0; index < lineUpLen; index++) {
                    JSONObject jsonTeam = (JSONObject) jsonLineUp.get(index);
                    // Team entries without "Tnb" are ignored entirely, since there would be no
                    // side to assign them to.
                    if (jsonTeam.containsKey("Tnb")) {
                        int teamNumber = ((Number) jsonTeam.get("Tnb")).intValue();
                        createLineUp(jsonTeam, detailMatch, teamNumber);
                    }
                }
            }
        }
        return match;
    }

    private void createLineUp(JSONObject jsonTeam, CricketDetailMatch detailMatch, int teamNumber) {
        if (jsonTeam.containsKey("Ps")) {
            JSONArray jsonPlayers = (JSONArray) jsonTeam.get("Ps");
            int playerLen = jsonPlayers.size();
            // An empty "Ps" array leaves the existing line-up for that side untouched.
            if (playerLen > 0) {
                List<CricketLineUpPlayer> players = new ArrayList<CricketLineUpPlayer>();
                for (int indexPlayer = 0; indexPlayer < playerLen; indexPlayer++) {
                    JSONObject jsonPlayer = (JSONObject) jsonPlayers.get(indexPlayer);
                    // Players without "Pid" are dropped; a missing "Pos" becomes -1, which is kept
                    // and gets no suffix.
                    if (jsonPlayer.containsKey("Pid")) {
                        int playerId = ((Number) jsonPlayer.get("Pid")).intValue();
                        int position = jsonPlayer.containsKey("Pos")
                                ? ((Number) jsonPlayer.get("Pos")).intValue() : -1;
                        BasicPlayer basicplayer = basicPlayersParser.getPlayerOrEmpty(playerId);
                        // Players at position 5 are left out of the line-up
                        if (basicplayer != null && position != 5) {
                            String playerName = basicplayer.name;
                            playerName = addSuffix(playerName, position);
                            CricketLineUpPlayer cricketLineUpPlayer = new CricketLineUpPlayer(
                                    playerName, position);
                            players.add(cricketLineUpPlayer);
                        }
                    }
                }
                // Sorted only after all players are added, using CricketLineUpPlayer's natural
                // ordering; the suffixed name is already in place at that point.
                Collections.sort(players);
                // Any number other than 1 goes to away; e.g. with entries numbered 2 and 3, the
                // second call overwrites the first.
                if (teamNumber == 1) {
                    detailMatch.setHomeLineUpPlayers(players);
                } else {
                    detailMatch.setAwayLineUpPlayers(players);
                }
            }
        }
    }

    /**
     * Appends the role suffix for the given position to the player name.
     *
     * @param playerName
     * @param position
     */
    private String addSuffix(String playerName, int position) {
        // Names for any other position, including -1, come back unchanged; e.g. "Smith" at 125
        // becomes "Smith (CW)".
        switch (position) {
            case 123:
                playerName += " (C)";
                break;

            case 124:
                playerName += " (W)";
                break;

            case 125:
                playerName += " (CW)";
                break;
        }
        return playerName;
    }
}

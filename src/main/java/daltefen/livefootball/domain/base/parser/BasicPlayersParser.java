/*
 * Parses the player list under "Prns" into an array of BasicPlayer and looks players up by id.
 * Each createPlayers call drops the previous result, so lookups reflect only the latest data.
 * Before any call, or after a call with no list, every lookup returns the shared empty player with
 * id -1.
 */
package daltefen.livefootball.domain.base.parser;

import daltefen.livefootball.domain.base.entities.BasicPlayer;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class BasicPlayersParser {

    private BasicPlayer[] basicPlayers;
    private BasicPlayer emptyPlayer;
    private int numberOfPlayers;

    public BasicPlayersParser() {
        this.basicPlayers = new BasicPlayer[0];
        emptyPlayer = new BasicPlayer(-1, "");
    }

    public void createPlayers(final JSONObject data) {

        // Reset comes first, so a null or key-less input leaves zero players instead of the
        // previous ones.
        this.basicPlayers = new BasicPlayer[0];
        this.numberOfPlayers = 0;

        if (data == null) {
            return;
        } else if (!data.containsKey("Prns")) {
            return;
        } else if (this.numberOfPlayers != 0) {
            return;
        }

        JSONArray participants = (JSONArray) data.get("Prns");
        this.numberOfPlayers = participants.size();

        if (this.numberOfPlayers > 0) {
            this.basicPlayers = new BasicPlayer[this.numberOfPlayers];

            BasicPlayer emptyPlayer = new BasicPlayer(-1, "");

            for (int i = 0; i < this.numberOfPlayers; i++) {
                JSONObject participantObject = (JSONObject) participants.get(i);

                String playerName;
                // An entry without Pid gets a placeholder with id -1 and an empty name, so array
                // positions still match JSON positions.
                if (!participantObject.containsKey("Pid")) {
                    this.basicPlayers[i] = emptyPlayer;

                    continue;
                }

                long playerId = ((Number) participantObject.get("Pid")).longValue();

                // Nm wins when present; otherwise Fn and Ln are joined with a space and trimmed,
                // so Fn "Ana" alone gives "Ana" and neither gives "".
                if (participantObject.containsKey("Nm")) {
                    playerName = (String) participantObject.get("Nm");

                    BasicPlayer newPlayer = new BasicPlayer(playerId, playerName);

                    this.basicPlayers[i] = newPlayer;
                } else {
                    String firstName = "";
                    String lastName = "";

                    if (participantObject.containsKey("Fn")) {
                        firstName = (String) participantObject.get("Fn");
                    }

                    if (participantObject.containsKey("Ln")) {
                        lastName = (String) participantObject.get("Ln");
                    }

                    playerName = (firstName + " " + lastName).trim();
                    BasicPlayer newPlayer = new BasicPlayer(playerId, playerName);
                    this.basicPlayers[i] = newPlayer;
                }
            }
        }
    }

    public int getNumberOfPlayers() {
        return this.numberOfPlayers;
    }

    /**
     * Linear search that returns the first player whose id matches. An unknown id, or an empty
     * list, returns the constructor's empty player, and -1 returns a placeholder entry if one
     * exists.
     */
    public BasicPlayer getPlayerOrEmpty(int playerId) {
        final int numberOfPlayers = this.basicPlayers.length;

        if (numberOfPlayers == 0) {
            return emptyPlayer;
        } else {
            for (int i = 0; i < numberOfPlayers; i++) {
                BasicPlayer player = this.basicPlayers[i];
                if (player.playerId == playerId) {
                    return player;
                }
            }
        }

        return emptyPlayer;
    }
}

/*
 * Adds ball-by-ball commentary to a cricket detail match after the wrapped decorator has built it.
 * createMatch first delegates to super, then walks the innings in "SDInn" from the last array
 * entry to the first, and createComments appends each inning's "Com" entries into one shared list.
 * That list is capped at MAX_COMMENTS across all innings, and both methods check the cap. Player
 * ids are resolved through the injected BasicPlayersParser, and the list is set on the match only
 * when it holds at least one comment.
 */
package daltefen.livefootball.domain.base.decorator;

import daltefen.livefootball.domain.base.entities.BasicPlayer;
import daltefen.livefootball.domain.base.entities.Match;
import daltefen.livefootball.domain.base.entities.cricket.CricketComment;
import daltefen.livefootball.domain.base.entities.cricket.CricketDetailMatch;
import daltefen.livefootball.domain.base.parser.BasicPlayersParser;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class CricketCommentaryDecorator extends AbstractMatchDecorator {

    private final BasicPlayersParser basicPlayersParser;
    /**
     * Cap on the combined list across all innings; createMatch uses it to skip whole innings and
     * createComments uses it to stop partway through an inning.
     */
    private final int MAX_COMMENTS = 25;

    public CricketCommentaryDecorator(BasicPlayersParser basicPlayersParser,
            MatchDecorator matchDecorator) {
        super(matchDecorator);
        this.basicPlayersParser = basicPlayersParser;
    }

    @Override
    public Match createMatch(JSONObject jsonMatch) {
        Match match = super.createMatch(jsonMatch);
        // Non-cricket matches and a null JSON pass through unchanged, so this decorator can sit in
        // any chain.
        if (jsonMatch != null && match instanceof CricketDetailMatch) {
            CricketDetailMatch detailMatch = (CricketDetailMatch) match;
            //Add new info if is necessary
            //Add by key/value
            if (jsonMatch.containsKey("SDInn")) {
                //Take all the list of inn
                JSONArray jsonInnings = (JSONArray) jsonMatch.get("SDInn");
                int invingsLen = jsonInnings.size();
                if (invingsLen > 0) {
                    List<CricketComment> comments = new ArrayList<>();
                    // Iterates backwards so later array entries fill the list first; e.g. three
                    // innings of 20 comments each: index 2 adds 20, index 1 adds 5, index 0 is
                    // skipped because the size is already 25.
                    for (int index = invingsLen - 1; index >= 0; index--) {
                        JSONObject jsonInn = (JSONObject) jsonInnings.get(index);
                        if (jsonInn.containsKey("Com") && comments.size() < MAX_COMMENTS) {
                            createComments((JSONArray) jsonInn.get("Com"), comments);
                        }
                    }
                    // An empty list leaves the match's comments as the wrapped decorator left them
                    // instead of overwriting them.
                    if (comments.size() > 0) {
                        detailMatch.setComments(comments);
                    }
                }
            }
        }
        return match;
    }

    /**
     * Appends comments in array order into the caller's list until it reaches MAX_COMMENTS.
     * Missing keys fall back to null text, 0 overs and id -1.
     */
    private void createComments(JSONArray jsonComments, List<CricketComment> allComments) {
        int commentLen = jsonComments.size();
        if (commentLen > 0) {
            for (int index = 0; index < commentLen && allComments.size() < MAX_COMMENTS; index++) {
                JSONObject jsonComment = (JSONObject) jsonComments.get(index);
                //Creation
                String title = jsonComment.containsKey("T")
                        ? (String) jsonComment.get("T") : null;
                double overs = jsonComment.containsKey("Ov")
                        ? ((Number) jsonComment.get("Ov")).doubleValue() : 0;
                String score = jsonComment.containsKey("Sv")
                        ? (String) jsonComment.get("Sv") : null;
                String runIndication = jsonComment.containsKey("S")
                        ? (String) jsonComment.get("S") : null;
                int ballerId = jsonComment.containsKey("Aid")
                        ? ((Number) jsonComment.get("Aid")).intValue() : -1;
                int receiverId = jsonComment.containsKey("Oid")
                        ? ((Number) jsonComment.get("Oid")).intValue() : -1;
                // Missing "Aid" or "Oid" reach the lookup as -1 rather than being skipped.
                BasicPlayer baller = basicPlayersParser.getPlayerOrEmpty(ballerId);
                BasicPlayer receiver = basicPlayersParser.getPlayerOrEmpty(receiverId);
                CricketComment comment = new CricketComment(title, overs, score, runIndication,
                        baller, receiver);
                allComments.add(comment);
            }
        }
    }

}

/*
 * Checks what TennisBasicMatchParser reads into a TennisDetailMatch: the sets with games and
 * tie-breaks, the current game points, the serve, and whether the match is single or double.
 * parse() wraps the given keys in a fixed id block with Epr 1, then runs the parser on a fresh
 * TennisDetailMatch.
 */
package daltefen.livefootball.domain.base.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import daltefen.livefootball.domain.base.entities.tennis.Set;
import daltefen.livefootball.domain.base.entities.tennis.TennisDetailMatch;
import daltefen.livefootball.domain.base.entities.tennis.TennisParticipant;

import java.util.List;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TennisBasicMatchParserTest {

    private static TennisDetailMatch parse(String keys) throws Exception {
        JSONObject json = (JSONObject) new JSONParser().parse("{\"IDs\":[{\"P\":1,\"ID\":3,\"d\":1}],\"Epr\":1," + keys + "}");
        return (TennisDetailMatch) new TennisBasicMatchParser(new TennisDetailMatch()).createMatch(json);
    }

    @Test
    public void setsTakeTheirGamesAndTieBreaksInOrderAndSkipMissingOnes() throws Exception {
        // Set keys are Tr{side}S{n}, with a trailing T for tie-break points. Set 3 has only a home
        // score, set 4 is absent, and set 5 has both scores.
        TennisDetailMatch match = parse("\"Et\":10,\"T1\":[{\"Nm\":\"M. Home\"}],\"T2\":[{\"Nm\":\"R. Away\"}],"
                + "\"Tr1S1\":\"6\",\"Tr2S1\":\"4\",\"Tr1S2\":\"6\",\"Tr2S2\":\"7\",\"Tr1S2T\":\"5\",\"Tr2S2T\":\"7\","
                + "\"Tr1S3\":\"2\",\"Tr1S5\":\"3\",\"Tr2S5\":\"3\",\"Tr1G\":\"AD\",\"Tr2G\":\"40\",\"Esrv\":2");

        List<Set> sets = match.getSets();
        // Only sets 1, 2 and 5 come back. Set 3 lacks the away score and set 4 is missing, so set
        // 5 lands at index 2.
        assertEquals(3, sets.size());
        assertEquals("6", sets.get(0).homeScore);
        assertEquals("4", sets.get(0).awayScore);
        assertFalse(sets.get(0).isTieBreak());
        assertEquals("7", sets.get(1).awayScore);
        // Set 2 counts as a tie-break because its T keys are present. Set 5 has no T keys, and its
        // tie-break text is empty rather than null.
        assertTrue(sets.get(1).isTieBreak());
        assertEquals("5", sets.get(1).homeTiebreak);
        assertEquals("3", sets.get(2).homeScore);
        assertEquals("", sets.get(2).homeTiebreak);
        assertEquals("AD", match.getHomePointInCurrentGame());
        assertTrue(match.containsInformationOnServe());
        // With Esrv 2, serve information is present and the home side is not serving.
        assertFalse(match.isOnServeHome());
        assertFalse(match.isDouble());
        // Et 10 with one name per side gives type "m" and a single match.
        assertEquals("m", match.getTypeOfMatch());
    }

    @Test
    public void aSideOfTwoPlayersMakesADoubles() throws Exception {
        TennisDetailMatch match = parse("\"Et\":16,\"T1\":[{\"Nm\":\"S. Cole\"},{\"Nm\":\"M. Diaz\"}],"
                + "\"T2\":[{\"Nm\":\"L. Wong\"},{\"Nm\":\"P. Rossi\"}],\"Tr1S1\":\"3\",\"Tr2S1\":\"2\"");

        // Two names per side make a doubles match, and Et 16 gives type "ww". Each side's names
        // fill first and second participant in feed order.
        assertTrue(match.isDouble());
        assertEquals("ww", match.getTypeOfMatch());
        assertEquals("M. Diaz", ((TennisParticipant) match.getHomeParticipant()).secondParticipant);
        assertEquals("L. Wong", ((TennisParticipant) match.getAwayParticipant()).firstParticipant);
        // There is no Esrv key, so no serve information is reported.
        assertFalse(match.containsInformationOnServe());
        assertEquals(1, match.getSets().size());
    }
}

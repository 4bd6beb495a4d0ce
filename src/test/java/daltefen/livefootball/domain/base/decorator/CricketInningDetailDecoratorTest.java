/*
 * Builds a cricket detail match from one JSON object and checks what CricketInningDetailDecorator
 * puts into each inning. Batsman, bowler, wicket and partnership entries refer to players by Pid,
 * and the decorator turns those ids into names through the BasicPlayersParser it is given. That
 * parser must therefore read Prns first. The decorator wraps CricketBasicMatchDecorator, which
 * wraps a BasicMatchParser built with CricketScoreParser.
 */
package daltefen.livefootball.domain.base.decorator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import daltefen.livefootball.domain.base.entities.cricket.Batsman;
import daltefen.livefootball.domain.base.entities.cricket.Bowler;
import daltefen.livefootball.domain.base.entities.cricket.CricketDetailMatch;
import daltefen.livefootball.domain.base.entities.cricket.DetailInning;
import daltefen.livefootball.domain.base.entities.cricket.PartnerShip;
import daltefen.livefootball.domain.base.entities.cricket.WicketInfo;
import daltefen.livefootball.domain.base.parser.BasicMatchParser;
import daltefen.livefootball.domain.base.parser.BasicPlayersParser;
import daltefen.livefootball.domain.base.parser.CricketScoreParser;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CricketInningDetailDecoratorTest {

    /**
     * Players 1 and 2 bat, 3 bowls and 4 fields. The second inning has only a title. Keys missing
     * from the first inning's entries are what produce the -1 values asserted below.
     */
    private static final String MATCH = "{\"IDs\":[{\"P\":1,\"ID\":9,\"d\":1}],\"T1\":[{\"Nm\":\"Home XI\"}],"
            + "\"T2\":[{\"Nm\":\"Away XI\"}],\"Epr\":2,\"Tr1C1\":150,\"Tr1CW1\":2,\"Tr1CO1\":20.0,"
            + "\"Prns\":[{\"Pid\":1,\"Nm\":\"A. Bat\"},{\"Pid\":2,\"Nm\":\"B. Bat\"},{\"Pid\":3,\"Nm\":\"C. Bowl\"},"
            + "{\"Pid\":4,\"Nm\":\"D. Field\"}],"
            + "\"SDInn\":[{\"Ti\":\"1st INN\",\"Pt\":150,\"Wk\":2,\"Ov\":20.0,\"Rr\":7.5,\"Ex\":6,\"B\":0,\"LB\":2,\"NB\":1,\"WB\":3,"
            + "\"Bat\":[{\"Pid\":1,\"R\":70,\"B\":50,\"$4\":6,\"$6\":2,\"Sr\":140.0,\"LpTx\":\"c [F] b [B]\",\"Bid\":3,\"Fid\":4},"
            + "{\"Pid\":2,\"R\":0,\"B\":1,\"$4\":0,\"LpTx\":\"not out\",\"Pl\":1}],"
            + "\"Bow\":[{\"Pid\":3,\"Ov\":4.0,\"Md\":1,\"R\":28,\"Wk\":1,\"NB\":1,\"WB\":0,\"Er\":7.0}],"
            + "\"FoW\":[{\"B\":12.3,\"R\":98,\"WkN\":1,\"Co\":\"A. Bat c D. Field b C. Bowl\",\"Pid\":1,\"Bid\":3,\"Wk\":2},"
            + "{\"B\":19.1,\"R\":140,\"WkN\":2,\"Co\":\"run out\",\"Pid\":2,\"Wk\":4}],"
            + "\"Part\":[{\"P1id\":1,\"P1R\":40,\"P1B\":30,\"P2id\":2,\"P2R\":12,\"P2B\":10,\"Tr\":55,\"Tb\":40,\"Ex\":3}]},"
            + "{\"Ti\":\"2nd INN\"}]}";

    @Test
    public void inningsCarryTheirBatsmenBowlersWicketsPartnershipsAndTotals() throws Exception {
        JSONObject json = (JSONObject) new JSONParser().parse(MATCH);
        BasicPlayersParser players = new BasicPlayersParser();
        // Must run before createMatch, since the decorator looks up names by Pid in this parser.
        players.createPlayers(json);
        CricketDetailMatch match = (CricketDetailMatch) new CricketInningDetailDecorator(players, new CricketBasicMatchDecorator(
                new BasicMatchParser(new CricketDetailMatch(), new CricketScoreParser()))).createMatch(json);

        assertEquals(2, match.getInningsSize());
        DetailInning first = match.getDetailInning(0);
        // The titles 1st INN and 2nd INN come back as their first word only.
        assertEquals("1st", first.getName());
        assertEquals("2nd", match.getDetailInning(1).getName());

        Batsman out = first.getBatsmans()[0];
        assertEquals("A. Bat", out.name);
        // The [F] and [B] markers in LpTx are replaced by the names for Fid 4 and Bid 3.
        assertEquals("c D. Field b C. Bowl", out.getBatsmanDescription());
        assertEquals(2, out.boundarySixes);
        // The first batsman has no Pl key and counts as off the field; Pl 1 on the second puts him
        // on it.
        assertFalse(out.isPlayingOnTheField);
        Batsman in = first.getBatsmans()[1];
        assertTrue(in.isPlayingOnTheField);
        assertEquals(0, in.runsScored);
        // This batsman has no $6 key, which is read as -1 rather than 0.
        assertEquals(-1, in.boundarySixes);

        Bowler bowler = first.getBowlers()[0];
        assertEquals("C. Bowl", bowler.name);
        assertEquals(28, bowler.runsConceded);
        assertEquals(1, bowler.maidensBowled);
        assertEquals(1, bowler.wicketsTaken);

        WicketInfo caught = first.getWicketsInfo()[0];
        assertEquals("12.3", caught.numberOfBalls);
        // Runs 98 and wicket number 1 are joined as 98/1.
        assertEquals("98/1", caught.numberOfRunsWithFallenWicket());
        assertEquals("A. Bat", caught.firstPlayer);
        // firstPlayer is the name for Pid 1 and secondPlayer the name for Bid 3; the run-out entry
        // has no Bid, so its players are incomplete.
        assertEquals("C. Bowl", caught.secondPlayer);
        assertTrue(caught.hasCompletePlayers());
        assertFalse(first.getWicketsInfo()[1].hasCompletePlayers());

        PartnerShip partnership = first.getPartnerShips()[0];
        assertEquals("A. Bat", partnership.nameFirstPlayer);
        assertEquals("B. Bat", partnership.nameSecondPlayer);
        // The partnership names come from P1id and P2id; the total is 55.
        assertEquals(55, partnership.totalRuns);

        assertEquals(150, first.getPoints());
        assertEquals(7.5, first.getRunRate(), 0);
        // B 0 is read as 0, while the inning has no penalty key, which gives -1; so -1, not 0,
        // marks a value that was absent.
        assertEquals(0, first.getByes());
        assertEquals(3, first.getWides());
        assertEquals(-1, first.getPenalties());
        // The second inning has no Bat array, so it reports no batsmen.
        assertFalse(match.getDetailInning(1).hasBatsmans());
    }
}

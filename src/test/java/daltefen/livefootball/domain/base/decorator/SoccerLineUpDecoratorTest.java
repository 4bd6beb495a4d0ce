/*
 * Checks that SoccerLineUpDecorator, wrapped around the basic soccer decorator and parser, fills a
 * SoccerDetailMatch with each side's placed eleven, their goals and cards, the bench, the coach,
 * the substitution pairs and the line-up status. match() writes one feed for both teams, fills the
 * players and incidents parsers from it, then runs the chain once. The two tests differ only in
 * whether the home keeper gets field marks, and that decides whether the eleven can be drawn on
 * the field.
 */
package daltefen.livefootball.domain.base.decorator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import daltefen.livefootball.domain.base.entities.soccer.SoccerDetailMatch;
import daltefen.livefootball.domain.base.entities.soccer.SoccerLineUpPlayer;
import daltefen.livefootball.domain.base.entities.soccer.SubstitutionPlayer;
import daltefen.livefootball.domain.base.parser.BasicMatchParser;
import daltefen.livefootball.domain.base.parser.BasicPlayersParser;
import daltefen.livefootball.domain.base.parser.IncidentParser;
import daltefen.livefootball.domain.base.parser.SoccerBasicParticipantsParser;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SoccerLineUpDecoratorTest {

    /**
     * Two teams of players "P{id}" (home 100.., away 200..) in a 4-4-2: the eleven listed forwards
     * first with their field marks "line:slot", a substitute who came on at 70 for the home
     * player 110, and a coach. The home keeper has no marks when the given flag says so.
     */
    private static SoccerDetailMatch match(boolean keeperPlaced) throws Exception {
        StringBuilder players = new StringBuilder();
        StringBuilder lineUps = new StringBuilder();
        for (int team = 1; team <= 2; team++) {
            StringBuilder ps = new StringBuilder();
            // Once parsed, the eleven are expected in the reverse of this written order: keeper
            // 100 at index 0 up to player 110 at index 10.
            for (int i = 10; i >= 0; i--) {
                int id = team * 100 + i;
                int pos = i == 0 ? 1 : i < 5 ? 2 : i < 9 ? 3 : 4;
                int line = i == 0 ? 1 : i < 5 ? 2 : i < 9 ? 3 : 4;
                int slot = i == 0 ? 1 : i < 5 ? i : i < 9 ? i - 4 : i - 8;
                // Only player 100, the home keeper, can lose its marks; the away keeper 200 keeps
                // them in both tests.
                boolean placed = keeperPlaced || id != 100;
                // Snu is i + 1, so shirt numbers run from 1 to 11, and player 110 alone gets Mo
                // 70.
                ps.append("{\"Pid\":").append(id).append(",\"Snu\":").append(i + 1).append(",\"Pos\":").append(pos)
                        .append(placed ? ",\"Fp\":\"" + line + ":" + slot + "\"" : "").append(id == 110 ? ",\"Mo\":70" : "")
                        .append("},");
            }
            // Each team adds player x11 with Pos 5 and player x12 with Pos 10. Only the home x11
            // gets Mi 70.
            ps.append("{\"Pid\":").append(team * 100 + 11).append(",\"Pos\":5").append(team == 1 ? ",\"Mi\":70" : "")
                    .append("},{\"Pid\":").append(team * 100 + 12).append(",\"Pos\":10}");
            // The comma is added only before the second team's line-up, so the Lu array stays
            // valid JSON.
            lineUps.append(team == 1 ? "" : ",").append("{\"Tnb\":").append(team).append(",\"Fo\":[4,4,2],\"Ps\":[")
                    .append(ps).append("]}");
            // Every id from x00 to x12 on both teams gets the name "P" plus its id, so each
            // line-up entry can be matched to a name.
            for (int i = 0; i <= 12; i++) {
                players.append(players.length() == 0 ? "" : ",").append("{\"Pid\":").append(team * 100 + i)
                        .append(",\"Nm\":\"P").append(team * 100 + i).append("\"}");
            }
        }
        // LuC and LuUT feed the confirmed flag and the update time. Incs holds a scored minute-20
        // entry for player 109 and a minute-30 IT 43 entry for player 101. Subs in period 2 pairs
        // 110 and 111 at minute 70, each naming the other through IDo.
        String text = "{\"IDs\":[{\"P\":1,\"ID\":7,\"d\":1}],\"T1\":[{\"Nm\":\"Home\"}],\"T2\":[{\"Nm\":\"Away\"}],\"Epr\":0,"
                + "\"Prns\":[" + players + "],\"Lu\":[" + lineUps + "],\"LuC\":1,\"LuUT\":20240501143000,"
                + "\"Incs\":{\"1\":[{\"Min\":20,\"Nm\":1,\"IT\":36,\"ID\":109,\"Sc\":[1,0]},{\"Min\":30,\"Nm\":1,\"IT\":43,\"ID\":101}]},"
                + "\"Subs\":{\"2\":[{\"Min\":70,\"Nm\":1,\"IT\":4,\"ID\":110,\"IDo\":111},{\"Min\":70,\"Nm\":1,\"IT\":5,\"ID\":111,\"IDo\":110}]}}";
        // Both parsers read the same JSON before the decorator is built, so it receives them
        // filled.
        JSONObject json = (JSONObject) new JSONParser().parse(text);
        BasicPlayersParser basicPlayers = new BasicPlayersParser();
        IncidentParser incidents = new IncidentParser();
        basicPlayers.createPlayers(json);
        incidents.createIncidents(json);
        return (SoccerDetailMatch) new SoccerLineUpDecorator(basicPlayers, incidents, new SoccerBasicMatchDecorator(
                new BasicMatchParser(new SoccerDetailMatch(), new SoccerBasicParticipantsParser()))).createMatch(json);
    }

    @Test
    public void playersGetTheirPlaceOnTheFieldTheirIncidentsAndTheBenchAndCoachApart() throws Exception {
        SoccerDetailMatch match = match(true);

        // This is true here because every starter, the home keeper included, has Fp marks; the
        // second test drops one of them.
        assertTrue(match.hasLineUpElevenReadyForGraphicalFiled());
        assertArrayEquals(new int[]{4, 4, 2}, match.getHomeStanding());
        // The keeper is written last but read at index 0, and its x position is its line, 1.
        SoccerLineUpPlayer keeper = match.getHomeLineUpEleven().get(0);
        assertEquals("P100", keeper.player.name);
        assertEquals(1, keeper.xLineUpPosition);
        SoccerLineUpPlayer striker = match.getHomeLineUpEleven().get(10);
        assertEquals("P110", striker.player.name);
        assertEquals(4, striker.xLineUpPosition);
        assertEquals(2, striker.yLineUpPosition);
        assertTrue(striker.isSubstitutionOut);
        // Index 9 is player 109, credited with the minute-20 goal. Index 1 is player 101, whose IT
        // 43 entry is expected to show as a yellow card.
        assertEquals(1, match.getHomeLineUpEleven().get(9).numberOfGoals);
        assertTrue(match.getHomeLineUpEleven().get(1).hasYellowCard);

        // The home x11 is the first bench player, flagged as a substitute who entered at minute
        // 70.
        SoccerLineUpPlayer substitute = match.getHomeLineUpSubstitutePlayers().get(0);
        assertEquals("P111", substitute.player.name);
        assertTrue(substitute.isSubstitutePlayer);
        assertEquals(70, substitute.minutesEnteredPlayFiled);
        // The away x11, with no Mi key and no Subs entry, is not flagged as a substitute.
        assertFalse(match.getAwayLineUpSubstitutePlayers().get(0).isSubstitutePlayer);
        // The Pos 10 player's name becomes the coach on each side.
        assertEquals("P112", match.getHomeCoach());
        assertEquals("P212", match.getAwayCoach());

        // Each substitution is a pair: index 0 is the player going off and index 1 the one coming
        // on. The away list is empty because Subs only lists Nm 1.
        SubstitutionPlayer[] change = match.getHomeSubstitutions().get(0);
        assertEquals("P110", change[0].player.name);
        assertTrue(change[0].isSubstitutionOut);
        assertEquals("P111", change[1].player.name);
        assertTrue(match.getAwaySubstitutions().isEmpty());
        assertTrue(match.isLineUpConfirmed());
        // LuUT is read as a fourteen-digit stamp from year down to second, and is expected back as
        // month name, day, year and 24-hour time.
        assertEquals("May 1, 2024, 14:30", match.getLastLineUpUpdateTimeOrEmpty());
    }

    @Test
    public void aStarterWithoutFieldMarksKeepsTheLineUpOffTheField() throws Exception {
        SoccerDetailMatch match = match(false);

        // One starter without Fp marks is enough to turn off the graphical line-up. All eleven are
        // still listed, and the unmarked keeper gets -1 as its x position.
        assertFalse(match.hasLineUpElevenReadyForGraphicalFiled());
        assertEquals(11, match.getHomeLineUpEleven().size());
        assertEquals(-1, match.getHomeLineUpEleven().get(0).xLineUpPosition);
    }
}

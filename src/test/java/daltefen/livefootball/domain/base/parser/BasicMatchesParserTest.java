/*
 * Checks how BasicMatchesParser and TennisBasicMatchesParser group a feed of stages into
 * MatchHeader objects. Private helpers build the JSON text: a not started event, a side of one or
 * more names, and a stage around its events, which are then parsed into one array. The soccer test
 * covers splitting a stage by start day and dropping a stage without a Ccd key. The tennis test
 * covers splitting one stage by Et.
 */
package daltefen.livefootball.domain.base.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import daltefen.livefootball.domain.base.entities.Match;
import daltefen.livefootball.domain.base.entities.MatchHeader;
import daltefen.livefootball.domain.base.entities.soccer.SoccerBasicMatch;
import daltefen.livefootball.domain.base.entities.tennis.TennisBasicMatch;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.parser.JSONParser;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BasicMatchesParserTest {

    /** A not started event; "C/D" names a pair. */
    private static String event(int id, long start, String home, String away, String extra) {
        // Esd is the start written as a fourteen-digit year-to-second number, and the tests rely
        // on its day part to split headers.
        return "{\"IDs\":[{\"P\":1,\"ID\":" + id + ",\"d\":1}],\"Esd\":" + start + ",\"Epr\":0,\"T1\":" + team(home)
                + ",\"T2\":" + team(away) + extra + "}";
    }

    private static String team(String names) {
        // Each "/" closes one name object and opens the next, so "C/D" yields
        // [{"Nm":"C"},{"Nm":"D"}].
        return "[{\"Nm\":\"" + names.replace("/", "\"},{\"Nm\":\"") + "\"}]";
    }

    private static String stage(String code, String league, String keys, String... events) {
        // keys must start with a comma, since they are spliced in right after Snm; every stage
        // shares the same Cnm.
        return "{\"Scd\":\"" + code + "\",\"Cnm\":\"England\",\"Snm\":\"" + league + "\"" + keys + ",\"Events\":["
                + String.join(",", events) + "]}";
    }

    private static JSONArray stages(String... stages) throws Exception {
        return (JSONArray) new JSONParser().parse("[" + String.join(",", stages) + "]");
    }

    private static List<String> homeTeams(MatchHeader header) {
        List<String> names = new ArrayList<>();
        for (Match match : header.getMatches()) {
            names.add(match.getHomeParticipant().toString());
        }
        return names;
    }

    @Test
    public void eachStageGivesAHeaderADayAndIncompleteStagesAreLeftOut() throws Exception {
        // Events 1 and 3 fall on one day and event 2 on the next. The cup stage has no Ccd, and
        // the trophy stage sets Scu 1.
        JSONArray feed = stages(
                stage("premier", "Premier", ",\"Ccd\":\"england\"", event(1, 20261216150000L, "A", "B", ""),
                        event(2, 20261217150000L, "C", "D", ""), event(3, 20261216190000L, "E", "F", "")),
                stage("cup", "Cup", "", event(4, 20261216150000L, "G", "H", "")),
                stage("trophy", "Trophy", ",\"Ccd\":\"england\",\"Scu\":1", event(5, 20261216200000L, "I", "J", "")));

        List<MatchHeader> headers = new BasicMatchesParser(
                new BasicMatchParser(new SoccerBasicMatch(), new SoccerBasicParticipantsParser()), false).createStages(feed);

        // The premier stage gives two headers, one per day, the cup stage none and the trophy
        // stage one: 2 + 0 + 1 = 3.
        assertEquals(3, headers.size());
        assertEquals("Premier", headers.get(0).getLeagueName());
        assertEquals("16 Dec", headers.get(0).getDayMonthText());
        // Events 1 and 3 keep their feed order within their day, while event 2, written between
        // them, moves to the next day's header.
        assertEquals(List.of("A", "E"), homeTeams(headers.get(0)));
        assertEquals("Premier", headers.get(1).getLeagueName());
        assertEquals(List.of("C"), homeTeams(headers.get(1)));
        assertEquals("Trophy", headers.get(2).getLeagueName());
        // Scu 1 marks the header as a cup; the stage named Cup never got a header because it lacks
        // Ccd.
        assertTrue(headers.get(2).isCup());
        // Each match keeps its stage's Scd code.
        assertEquals("premier", headers.get(0).getMatches().get(0).getStage());
    }

    @Test
    public void tennisStageIsSplitByTypeOfMatch() throws Exception {
        // Et 10 and Et 11 decide the header each event joins.
        String singles = ",\"Et\":10";
        String doubles = ",\"Et\":11";
        JSONArray feed = stages(stage("open", "Open", ",\"Ccd\":\"atp\"",
                event(1, 20261216120000L, "A", "B", singles), event(2, 20261216130000L, "C/D", "E/F", doubles),
                event(3, 20261216140000L, "G", "H", singles)));

        List<MatchHeader> headers = new TennisBasicMatchesParser(new TennisBasicMatchParser(new TennisBasicMatch()), false)
                .createStages(feed);

        // Events 1 and 3 (Et 10) share header "m", even though event 2 sits between them. Event 2
        // (Et 11, two names per side) is alone under "mm".
        assertEquals(2, headers.size());
        assertEquals("m", headers.get(0).getTypeOfMatch());
        assertEquals(2, headers.get(0).getMatches().size());
        assertEquals("mm", headers.get(1).getTypeOfMatch());
        assertFalse(((TennisBasicMatch) headers.get(0).getMatches().get(0)).isDouble());
        assertTrue(((TennisBasicMatch) headers.get(1).getMatches().get(0)).isDouble());
    }
}

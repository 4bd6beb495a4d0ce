/*
 * Checks how SoccerIncidentDecorator, wrapped around SoccerBasicMatchDecorator and a
 * BasicMatchParser, turns a match feed into the time periods of a SoccerDetailMatch. Each test
 * splices its own keys into one fixed match text. The players and incidents parsers are filled
 * from that same JSON before the chain runs, and the test then reads the periods back. The cases
 * cover three things: incidents sorted into their period and grouped by minute, a lone incident
 * left ungrouped, and periods built from score keys alone when the feed has no incidents.
 */
package daltefen.livefootball.domain.base.decorator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import daltefen.livefootball.domain.base.entities.GroupedIncident;
import daltefen.livefootball.domain.base.entities.SingleIncident;
import daltefen.livefootball.domain.base.entities.TimePeriod;
import daltefen.livefootball.domain.base.entities.soccer.SoccerDetailMatch;
import daltefen.livefootball.domain.base.parser.BasicMatchParser;
import daltefen.livefootball.domain.base.parser.BasicPlayersParser;
import daltefen.livefootball.domain.base.parser.IncidentParser;
import daltefen.livefootball.domain.base.parser.SoccerBasicParticipantsParser;

import java.util.List;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SoccerIncidentDecoratorTest {

    /**
     * The match text is kept without its closing brace so periods() can append keys before closing
     * it. It holds the score pairs Tr1/Tr2 (2-1) and Trh1/Trh2 (1-0), and players 1 to 3, whose
     * ids the incident IDs below refer to.
     */
    private static final String MATCH = "{\"IDs\":[{\"P\":1,\"ID\":7,\"d\":1}],\"T1\":[{\"Nm\":\"Home\"}],\"T2\":[{\"Nm\":\"Away\"}],"
            + "\"Epr\":2,\"Eps\":\"FT\",\"Tr1\":\"2\",\"Tr2\":\"1\",\"Trh1\":\"1\",\"Trh2\":\"0\","
            + "\"Prns\":[{\"Pid\":1,\"Nm\":\"A. One\"},{\"Pid\":2,\"Nm\":\"B. Two\"},{\"Pid\":3,\"Nm\":\"C. Three\"}]";

    /** The part of SoccerDetailModel's chain that builds the periods. */
    private static List<TimePeriod> periods(String incidents) throws Exception {
        // The incidents text must begin with a comma, because it is joined right after the last
        // key of MATCH and before the closing brace.
        JSONObject json = (JSONObject) new JSONParser().parse(MATCH + incidents + "}");
        BasicPlayersParser players = new BasicPlayersParser();
        IncidentParser parser = new IncidentParser();
        // Both parsers are filled from the same JSON here, before createMatch runs, so the
        // decorator receives them already populated.
        players.createPlayers(json);
        parser.createIncidents(json);
        // The incident decorator wraps the basic soccer decorator, which wraps the parser that
        // fills a new SoccerDetailMatch.
        MatchDecorator chain = new SoccerIncidentDecorator(players, parser, new SoccerBasicMatchDecorator(
                new BasicMatchParser(new SoccerDetailMatch(), new SoccerBasicParticipantsParser())));
        // createMatch returns the general match type, so this cast holds only because the
        // innermost parser was handed a SoccerDetailMatch.
        return ((SoccerDetailMatch) chain.createMatch(json)).getTimePeriods();
    }

    @Test
    public void incidentsGoToTheirPeriodAndAMinuteOfBothTeamsSharesARow() throws Exception {
        // Incs is keyed by period number as text, and period 2 is written before period 1. The
        // period 1 entry has no IT of its own. It carries minute, side and score for two nested
        // incidents, and the IT 63 one is listed first.
        List<TimePeriod> periods = periods(",\"Incs\":{\"2\":[{\"Min\":60,\"Nm\":1,\"IT\":36,\"ID\":1,\"Sc\":[2,0]},"
                + "{\"Min\":60,\"Nm\":2,\"IT\":43,\"ID\":2},{\"Min\":75,\"Nm\":2,\"IT\":36,\"ID\":2,\"Sc\":[2,1]}],"
                + "\"1\":[{\"Min\":30,\"Nm\":1,\"Sc\":[1,0],\"Incs\":[{\"IT\":63,\"ID\":3},{\"IT\":36,\"ID\":1}]}]}");

        assertEquals(2, periods.size());
        // Period 1 comes back first even though its key is written second.
        TimePeriod half = periods.get(0);
        assertEquals("Half time:", half.timePeriodName);
        // The 1-0 matches Trh1/Trh2, and the incident-free test below gets the same half-time
        // score from those keys alone.
        assertEquals("1", half.getHomeScore());
        assertEquals("0", half.getAwayScore());
        // The row is a GroupedIncident even with only the home side filled. Its home incident is
        // the nested IT 36 entry for player 1, and the IT 63 entry for player 3 becomes its
        // sub-incident.
        SingleIncident goal = (SingleIncident) ((GroupedIncident) half.getIncidents().get(0)).getHomeIncidents().get(0);
        assertEquals("A. One", goal.player.name);
        assertEquals("1", goal.homeScore);
        assertEquals("C. Three", goal.getSubIncidents().get(0).player.name);

        TimePeriod full = periods.get(1);
        assertEquals("Full time:", full.timePeriodName);
        assertEquals("2", full.getHomeScore());
        assertEquals("1", full.getAwayScore());
        // Three period-2 incidents give two rows. The two at minute 60, one for each side, share
        // the first row, and the minute-75 one sits in the second row, which is still read as a
        // GroupedIncident.
        assertEquals(2, full.getIncidents().size());
        GroupedIncident sixtieth = (GroupedIncident) full.getIncidents().get(0);
        assertEquals(1, sixtieth.getHomeIncidents().size());
        assertEquals("A. One", ((SingleIncident) sixtieth.getHomeIncidents().get(0)).player.name);
        assertEquals("B. Two", ((SingleIncident) sixtieth.getAwayIncidents().get(1)).player.name);
        SingleIncident late = (SingleIncident) ((GroupedIncident) full.getIncidents().get(1)).getAwayIncidents().get(0);
        // Nm 2 puts the incident on the away side, and its away score "1" is the second value of
        // Sc [2,1].
        assertFalse(late.isHome);
        assertEquals("B. Two", late.player.name);
        assertEquals("1", late.awayScore);
    }

    @Test
    public void aLoneCardStaysASingleRow() throws Exception {
        // One incident in period 1 for player 2 on side Nm 2, with nothing else at its minute.
        List<TimePeriod> periods = periods(",\"Incs\":{\"1\":[{\"Min\":12,\"Nm\":2,\"IT\":43,\"ID\":2}]}");

        // With no other incident at its minute, the row stays a SingleIncident instead of a
        // GroupedIncident.
        SingleIncident card = (SingleIncident) periods.get(0).getIncidents().get(0);
        assertEquals("B. Two", card.player.name);
        assertFalse(card.isHome);
    }

    @Test
    public void withoutIncidentsThePeriodsComeFromTheScores() throws Exception {
        // No Incs key is given, so every period must come from the score pairs.
        List<TimePeriod> periods = periods(",\"Tr1ET\":\"2\",\"Tr2ET\":\"2\",\"Trp1\":\"4\",\"Trp2\":\"3\","
                + "\"Tr1OR\":\"1\",\"Tr2OR\":\"1\"");

        // The expected rows are: half time from Trh (1-0), full time from the OR pair (1-1), after
        // extra time from the Tr pair (2-1), and penalties from Trp (4-3). The ET pair's 2-2 shows
        // up in none of them.
        assertEquals(4, periods.size());
        String[] names = {"Half time:", "Full time:", "After extra time:", "Penalty shootout:"};
        String[] scores = {"1-0", "1-1", "2-1", "4-3"};
        for (int i = 0; i < 4; i++) {
            assertEquals(names[i], periods.get(i).timePeriodName);
            assertEquals(scores[i], periods.get(i).getHomeScore() + "-" + periods.get(i).getAwayScore());
            // Periods built only from scores hold no incidents.
            assertTrue(periods.get(i).getIncidents().isEmpty());
        }
    }
}

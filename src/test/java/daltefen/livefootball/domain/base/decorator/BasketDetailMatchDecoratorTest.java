/*
 * Parses one basketball event through chains of match decorators. Each decorator wraps the next,
 * and the innermost BasicMatchParser fills the entity passed to it, so that entity's class decides
 * what the cast after createMatch expects. The first test runs the list chain through
 * BasicMatchesParser on a stage array and checks the key, the sport and the series score. detail
 * runs the detail chain on the same event plus quarter or period keys.
 */
package daltefen.livefootball.domain.base.decorator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import daltefen.livefootball.domain.base.entities.MatchHeader;
import daltefen.livefootball.domain.base.entities.basket.BasketBasicMatch;
import daltefen.livefootball.domain.base.entities.basket.BasketDetailMatch;
import daltefen.livefootball.domain.base.parser.BasicMatchParser;
import daltefen.livefootball.domain.base.parser.BasicMatchesParser;

import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BasketDetailMatchDecoratorTest {

    /**
     * EVENT has no closing brace so callers can append keys; each use adds the brace. IDs P 3 and
     * ID 42 become the key 3-42, and BoSc lists the two earlier games of the series.
     */
    private static final String EVENT = "{\"IDs\":[{\"P\":3,\"ID\":42,\"d\":1}],\"T1\":[{\"Nm\":\"Lakers\"}],"
            + "\"T2\":[{\"Nm\":\"Celtics\"}],\"Tr1\":\"110\",\"Tr2\":\"101\",\"Epr\":2,\"Ewt\":1,"
            + "\"BoN\":3,\"Bo\":7,\"BoSc\":[{\"Tr1\":\"90\",\"Tr2\":\"80\"},{\"Tr1\":\"70\",\"Tr2\":\"75\"}]";

    /** The chain BasketDetailModel builds, without the stage, odds and info decorators. */
    private static BasketDetailMatch detail(String extraKeys) throws Exception {
        MatchDecorator chain = new HockeyAggregateMatchDecorator(new BasketDetailMatchDecorator(
                new BasketBasicMatchDecorator(new BasicMatchParser(new BasketDetailMatch()))));
        // The brace appended here completes the object begun in EVENT.
        return (BasketDetailMatch) chain.createMatch((JSONObject) new JSONParser().parse(EVENT + extraKeys + "}"));
    }

    @Test
    public void feedListGivesBasketMatchesWithTheirSeries() throws Exception {
        // Places the event in a single stage; the appended brace and brackets close EVENT and the
        // array.
        String stages = "[{\"Scd\":\"nba\",\"Cnm\":\"USA\",\"Snm\":\"NBA\",\"Ccd\":\"usa\",\"Events\":[" + EVENT + "}]}]";
        MatchDecorator chain = new HockeyAggregateMatchDecorator(new BasketBasicMatchDecorator(
                new BasicMatchParser(new BasketBasicMatch())));
        List<MatchHeader> items = new BasicMatchesParser(chain, false).createStages((JSONArray) new JSONParser().parse(stages));

        BasketBasicMatch match = (BasketBasicMatch) items.get(0).getMatches().get(0);
        // The key joins P and ID from the first IDs entry.
        assertEquals("3-42", match.getNotificationKey());
        assertEquals(23, match.getSport());
        assertEquals("Lakers", match.getHomeParticipant().toString());
        // Two earlier games, one each, and the finished one won by home.
        assertTrue(match.hasAggregateScore());
        // The earlier games, 90-80 and 70-75, give one win each; the current 110-101 adds a home
        // win, so the series stands at 2 to 1.
        assertEquals("2", match.getHomeTeamAggregateScore());
        assertEquals("1", match.getAwayTeamAggregateScore());
    }

    @Test
    public void quarterScoresReachTheDetailMatch() throws Exception {
        // The Q3 keys are left out, so the third-quarter getters return null.
        BasketDetailMatch match = detail(",\"Tr1Q1\":\"30\",\"Tr2Q1\":\"25\",\"Tr1Q2\":\"20\",\"Tr2Q2\":\"24\","
                + "\"Tr1Q4\":\"28\",\"Tr2Q4\":\"22\",\"Tr1OT\":\"12\",\"Tr2OT\":\"10\"");

        assertTrue(match.hasDetail());
        assertEquals("30", match.getHomeFirstQuarterOrNull());
        assertEquals("24", match.getAwaySecondQuarterOrNull());
        assertNull(match.getHomeThirdQuarterOrNull());
        assertEquals("22", match.getAwayFourthQuarterOrNull());
        assertEquals("12", match.getHomeExtraTimeOrNull());
        // The series score is the same as from the list chain; the extra quarter keys do not
        // change it.
        assertEquals("2", match.getHomeTeamAggregateScore());
    }

    @Test
    public void twoPeriodScoresFillTheFirstTwoQuarters() throws Exception {
        // Pe1 and Pe2 fill the first and second quarters; with no Q4 or OT keys, those stay null.
        BasketDetailMatch match = detail(",\"Tr1Pe1\":\"40\",\"Tr2Pe1\":\"38\",\"Tr1Pe2\":\"41\",\"Tr2Pe2\":\"44\"");

        assertEquals("40", match.getHomeFirstQuarterOrNull());
        assertEquals("44", match.getAwaySecondQuarterOrNull());
        assertNull(match.getHomeFourthQuarterOrNull());
        assertNull(match.getHomeExtraTimeOrNull());
    }
}

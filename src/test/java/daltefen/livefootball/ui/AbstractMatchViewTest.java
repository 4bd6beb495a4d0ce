/*
 * Checks, per sport, which status text a match row draws. Each test builds a feed event as JSON,
 * turns it into a match through a sport's decorator or parser chain, binds it to a row view and
 * collects the strings the row draws on a Robolectric shadow canvas. The event helper fixes the
 * start time and team names, so only the overall status and the extra keys vary. The assertions
 * read drawn text only, so they hold whatever child views the row has.
 */
package daltefen.livefootball.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import daltefen.livefootball.domain.base.decorator.BasketBasicMatchDecorator;
import daltefen.livefootball.domain.base.decorator.CricketBasicMatchDecorator;
import daltefen.livefootball.domain.base.decorator.HockeyAggregateMatchDecorator;
import daltefen.livefootball.domain.base.decorator.HockeyBasicMatchDecorator;
import daltefen.livefootball.domain.base.decorator.MatchDecorator;
import daltefen.livefootball.domain.base.decorator.SoccerAggregateMatchDecorator;
import daltefen.livefootball.domain.base.decorator.SoccerBasicMatchDecorator;
import daltefen.livefootball.domain.base.entities.basket.BasketBasicMatch;
import daltefen.livefootball.domain.base.entities.cricket.CricketBasicMatch;
import daltefen.livefootball.domain.base.entities.hockey.HockeyBasicMatch;
import daltefen.livefootball.domain.base.entities.soccer.SoccerBasicMatch;
import daltefen.livefootball.domain.base.entities.tennis.TennisBasicMatch;
import daltefen.livefootball.domain.base.parser.BasicMatchParser;
import daltefen.livefootball.domain.base.parser.CricketScoreParser;
import daltefen.livefootball.domain.base.parser.SoccerBasicParticipantsParser;
import daltefen.livefootball.domain.base.parser.TennisBasicMatchParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCanvas;

/** The status a match row shows, per sport, read from what the row draws. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class AbstractMatchViewTest {

    /**
     * Robolectric's application, the context for every row view these tests build.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** An event of the feed starting at 19:30 with the overall status and the keys given. */
    private static JSONObject event(int epr, String keys) throws Exception {
        // The JSON is built by concatenation, so keys must be empty or begin with a comma. Epr is
        // the overall status the tests vary: 0 shows the start time and 1 counts as in play, as
        // the assertions below check.
        return (JSONObject) new JSONParser().parse("{\"IDs\":[{\"P\":1,\"ID\":7,\"d\":1}],\"Esd\":20261217193000,\"Epr\":" + epr
                + ",\"T1\":[{\"Nm\":\"Home\"}],\"T2\":[{\"Nm\":\"Away\"}]" + keys + "}");
    }

    /**
     * Lays out and draws a row off screen, then returns each string it drew, in drawing order.
     * Layout must come first, or the row has no size to draw into.
     */
    private static List<String> drawn(AbstractMatchView row) {
        row.layout(0, 0, 800, 120);
        Canvas canvas = new Canvas(Bitmap.createBitmap(800, 120, Bitmap.Config.ARGB_8888));
        row.draw(canvas);
        ShadowCanvas shadow = shadowOf(canvas);
        List<String> texts = new ArrayList<>();
        // The history holds one entry per text drawn, so repeated strings appear more than once.
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
            texts.add(shadow.getDrawnTextEvent(i).text);
        }
        return texts;
    }

    /**
     * Binds the match that the chain builds to a plain MatchView, the row used here for soccer,
     * hockey and basketball.
     */
    private List<String> matchRow(MatchDecorator chain, JSONObject event) {
        MatchView row = new MatchView(context);
        row.setMatch(chain.createMatch(event));
        return drawn(row);
    }

    @Test
    public void rowShowsTheStartTimeBeforeKickOffThenTheFeedsStatus() throws Exception {
        // The same two events go through three chains. The last one wraps basketball in the hockey
        // aggregate decorator, and its row is held to the same rule.
        for (MatchDecorator chain : Arrays.asList(
                new SoccerBasicMatchDecorator(new SoccerAggregateMatchDecorator(
                        new BasicMatchParser(new SoccerBasicMatch(), new SoccerBasicParticipantsParser()))),
                new HockeyBasicMatchDecorator(new HockeyAggregateMatchDecorator(new BasicMatchParser(new HockeyBasicMatch()))),
                new HockeyAggregateMatchDecorator(new BasketBasicMatchDecorator(new BasicMatchParser(new BasketBasicMatch()))))) {
            // Before play (Epr 0) the row shows the start time.
            assertTrue(matchRow(chain, event(0, "")).contains("19:30"));
            // In play, the status key Eps and the score keys Tr1 and Tr2 are what the row should
            // draw.
            List<String> live = matchRow(chain, event(1, ",\"Eps\":\"67'\",\"Tr1\":\"1\",\"Tr2\":\"0\""));
            assertTrue(live.containsAll(Arrays.asList("67'", "1", "0")));
            // The start time must be replaced, not drawn beside the live status.
            assertFalse(live.contains("19:30"));
        }
        // Tennis has its own row type and parser, so it is checked separately, and only for its
        // status text.
        TennisSingleMatchView tennis = new TennisSingleMatchView(context);
        tennis.setMatch((TennisBasicMatch) new TennisBasicMatchParser(new TennisBasicMatch())
                .createMatch(event(1, ",\"Eps\":\"Set 2\",\"Tr1S1\":\"6\",\"Tr2S1\":\"3\"")));
        assertTrue(drawn(tennis).contains("Set 2"));
    }

    @Test
    public void cricketRowShowsInProgressItsLongStatusOrTheStartTime() throws Exception {
        MatchDecorator chain = new CricketBasicMatchDecorator(new BasicMatchParser(new CricketBasicMatch(), new CricketScoreParser()));
        String keys = ",\"Eps\":\"Inn 2\",\"EpsL\":\"2nd innings\",\"EtTx\":\"T20\",\"ErnInf\":\"Match 15\"";
        List<String> texts = new ArrayList<>();
        // Each status gets a fresh row. The drawn strings are joined with a bar, so one contains
        // call searches them all and the failure message lists everything drawn.
        for (int epr : new int[]{0, 1, 2}) {
            CricketBasicInfoView row = new CricketBasicInfoView(context);
            row.setCricketBasicMatch((CricketBasicMatch) chain.createMatch(event(epr, keys)));
            texts.add(String.join("|", drawn(row)));
        }
        // Not started: the start time and a fixed label must come in a single drawn string.
        assertTrue(texts.get(0), texts.get(0).contains("19:30 - Not started"));
        // In play, the row shows a generic label and not the long status EpsL. Only Epr 2 shows
        // EpsL.
        assertTrue(texts.get(1), texts.get(1).contains("In progress") && !texts.get(1).contains("2nd innings"));
        assertTrue(texts.get(2), texts.get(2).contains("2nd innings"));
    }
}

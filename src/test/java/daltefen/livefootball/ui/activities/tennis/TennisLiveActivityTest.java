/*
 * Checks that the tennis home screen's live icon opens TennisLiveActivity with the same icon
 * marked selected, and that once rows show, the screen text lists only the matches in play.
 */
package daltefen.livefootball.ui.activities.tennis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import daltefen.livefootball.Host;
import daltefen.livefootball.NewProcess;
import daltefen.livefootball.StartApp;
import daltefen.livefootball.ui.activities.BasicActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h780dp")
public class TennisLiveActivityTest {

    @Rule
    public final NewProcess process = new NewProcess();

    @Test
    public void liveItemOpensTheLiveMatchesOnly() throws Exception {
        // The cast to BasicActivity gives the id of the live icon to click.
        BasicActivity home = (BasicActivity) StartApp.launch("tennis");
        home.findViewById(home.getLiveImageViewId()).performClick();
        Activity live = Host.next(home);
        // Reading before rows appear would miss the matches.
        Host.runUntil(() -> Host.showsRows(live));
        String screen = String.join("\n", Host.screen(live));

        assertEquals(TennisLiveActivity.class, live.getClass());
        assertEquals(home.getLiveImageViewId(), ((BasicActivity) live).getSelectedImageViewId());
        // The screen text, joined by newlines, starts with the sport header and then the Live
        // title.
        assertTrue(screen, screen.startsWith("Tennis\nLive\n"));
        // The singles and the doubles in play; not the finished nor the later matches.
        assertTrue(screen, screen.contains("T. Lindqvist against A. Moreau"));
        assertTrue(screen, screen.contains("S. Cole and M. Diaz against L. Wong and P. Rossi"));
        assertTrue(screen, !screen.contains("E. Hart") && !screen.contains("P. Brandt"));
    }
}

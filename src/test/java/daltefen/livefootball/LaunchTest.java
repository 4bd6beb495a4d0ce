/*
 * Starts the app through its launcher intent with soccer saved as the default sport, then checks
 * that the chain of started activities ends on the soccer home and that its screen shows the
 * title, the header and both a finished and a live match.
 */
package daltefen.livefootball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import daltefen.livefootball.ui.activities.soccer.SoccerHomeActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h780dp")
public class LaunchTest {

    @Rule
    public final NewProcess process = new NewProcess();

    @Test
    public void launcherOpensTheSoccerHomeWithTodaysMatches() throws Exception {
        Activity home = StartApp.launch("soccer");
        List<String> screen = Host.screen(home);

        assertEquals(SoccerHomeActivity.class, home.getClass());
        assertTrue(screen.containsAll(java.util.Arrays.asList("Soccer", "Home scores")));
        // A match row reads as one screen line: its status, teams and score joined by commas.
        assertTrue(screen.contains("FT,Riverton vs Westport,2:2"));
        assertTrue(screen.contains("67',Northbridge vs Eastvale,1:0"));
    }
}

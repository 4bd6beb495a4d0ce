/*
 * Launches the soccer home, clicks its Refresh entry and pauses the activity. The test then
 * expects the tracker host's request log to hold hits for both the click and the soccer today
 * screen.
 */
package daltefen.livefootball.analytics;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.test.platform.app.InstrumentationRegistry;

import daltefen.livefootball.Host;
import daltefen.livefootball.NewProcess;
import daltefen.livefootball.StartApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h780dp")
public class UniversalAnalyticsTest {

    @Rule
    public final NewProcess process = new NewProcess();

    @Test
    public void screensAndClicksArePostedToTheTrackerHostWhenTheUserLeaves() throws Exception {
        Activity home = StartApp.launch("soccer");
        Host.clickText(home, "Refresh");
        // Pausing stands for the user leaving; the test expects the hits to be sent then.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        Host.runUntil(() -> tracked("&s=3.0.6/Refresh&"));

        assertTrue(tracked("&s=3.0.6/Refresh&"));
        assertTrue(tracked("&s=3.0.6/Soccer/Soccer-Today-Games&"));
    }

    private boolean tracked(String part) {
        // A line counts only if it begins with the tracker host's expected prefix and also
        // contains the part.
        for (String line : process.server().tracked()) {
            if (line.startsWith("http://tracker.example:443/?a=1&") && line.contains(part)) {
                return true;
            }
        }
        return false;
    }
}

package daltefen.livefootball.analytics;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.test.platform.app.InstrumentationRegistry;

import daltefen.livefootball.Host;
import daltefen.livefootball.StartApp;
import daltefen.livefootball.android.tracker.Tracker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.Server;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h780dp")
public class UniversalAnalyticsTest {

    @Before
    @After
    public void newProcess() throws Exception {
        Host.forget(Tracker.class, "mTracker");
    }

    @Test
    public void screensAndClicksArePostedToTheTrackerHostWhenTheUserLeaves() throws Exception {
        Server server = Server.start(0);
        server.useAsProxy();
        try {
            Activity home = StartApp.launch("soccer");
            Host.clickText(home, "Refresh");
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
            Host.runUntil(() -> tracked(server, "&s=3.0.6/Refresh&"));

            assertTrue(tracked(server, "&s=3.0.6/Refresh&"));
            assertTrue(tracked(server, "&s=3.0.6/Soccer/Soccer-Today-Games&"));
        } finally {
            server.stop();
        }
    }

    private static boolean tracked(Server server, String part) {
        for (String line : server.tracked()) {
            if (line.startsWith("http://tracker.example:443/?a=1&") && line.contains(part)) {
                return true;
            }
        }
        return false;
    }
}

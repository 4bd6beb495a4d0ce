/*
 * Checks the home screen's day tabs. A test swipes the ViewPager to a day, waits until the screen
 * text shows that day's rows in stage order, then checks how each tab reloads: by the refresh
 * item, by a pull, and on a timer that only today's tab keeps. The NewProcess rule's server is
 * stopped and restarted so a reload can be told apart from a kept list. The empty view text marks
 * a failed load.
 */
package daltefen.livefootball.ui.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;

import daltefen.livefootball.Host;
import daltefen.livefootball.NewProcess;
import daltefen.livefootball.R;
import daltefen.livefootball.StartApp;

import java.time.Duration;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h780dp")
public class HomeActivityTest {

    @Rule
    public final NewProcess process = new NewProcess();

    /** Swipes to a day tab and waits until it shows the text and no longer the one it leaves. */
    private static void swipe(Activity home, int tab, String shows, String left) throws Exception {
        ((ViewPager) home.findViewById(R.id.home_matches_pager)).setCurrentItem(tab);
        // Waits on both conditions, so a screen still showing the old tab during the change is not
        // taken as loaded.
        Host.runUntil(() -> {
            List<String> screen = Host.screen(home);
            return screen.contains(shows) && !screen.contains(left);
        });
    }

    /**
     * Index of the first line beginning with the text, or -1. Used to find stage headers by name.
     */
    private static int indexStartingWith(List<String> lines, String start) {
        for (int i = 0; i < lines.size(); i++) {
            if (lines.get(i).startsWith(start)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void dayTabShowsThatDaysMatchesByStageAndReloads() throws Exception {
        Activity home = StartApp.launch("soccer");
        // A row of yesterday's tab (index 3), also used to detect reloads.
        String yesterdays = "FT,Westport vs Southham,2:1";

        // The left text is a row the previous tab shows, so the wait ends only after the tab has
        // really changed.
        swipe(home, 3, yesterdays, "FT,Riverton vs Westport,2:2");
        List<String> rows = Host.screen(home);
        int premier = indexStartingWith(rows, "England Premier Division");
        int cup = indexStartingWith(rows, "England National Cup");
        // Headers come before their matches: each match must fall after its stage's header and
        // before the next header.
        assertTrue(rows.toString(), premier >= 0 && premier < rows.indexOf("FT,Kingsford vs Riverton,0:0"));
        assertTrue(rows.toString(), premier < rows.indexOf(yesterdays) && rows.indexOf(yesterdays) < cup);
        assertTrue(rows.toString(), cup < rows.indexOf("AP,Riverton * vs Northbridge,1:1"));

        // The refresh item reloads the tab; with the feed down the list is the empty view.
        process.server().stop();
        home.findViewById(((BasicActivity) home).getRefreshImageViewId()).performClick();
        Host.runUntil(() -> Host.screen(home).contains("No data available"));
        assertFalse(Host.screen(home).contains(yesterdays));
        // With the server back, pulling the list down reloads it with the data.
        process.startServer();
        Host.pull(home.getWindow().getDecorView());
        Host.runUntil(() -> Host.screen(home).contains(yesterdays));
        assertTrue(Host.screen(home).contains(yesterdays));

        // Tab 2 has no matches, so it shows the empty view and no stage header.
        swipe(home, 2, "No data available", yesterdays);
        assertFalse(indexStartingWith(Host.screen(home), "England") >= 0);
    }

    @Test
    public void todaysTabReloadsAtTheIntervalTheSettingsHoldAndPastDaysDoNot() throws Exception {
        // Stored before launch so the home reads it. The timings below treat it as 120 s.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("pref_auto_refresh_interval", 120).commit();
        Activity home = StartApp.launch("basketball");
        String yesterdays = "FT,Helios vs Meridian,88:81";
        String todays = "Q3,Vanguard vs Corsair,61:58";
        swipe(home, 3, yesterdays, todays);
        // Tab 4 is today's and tab 3 is yesterday's.
        swipe(home, 4, todays, yesterdays);
        process.server().stop();

        // At 100 s of 120, no reload has run, so today's rows remain even though the server is
        // down.
        idle(Duration.ofSeconds(100));
        assertTrue(Host.screen(home).contains(todays));
        // 25 s more makes 125 s, past 120: the reload fails and the empty view replaces the rows.
        idle(Duration.ofSeconds(25));
        Host.runUntil(() -> Host.screen(home).contains("No data available"));
        assertFalse(Host.screen(home).contains(todays));

        // Yesterday's rows show again while the server is still stopped, so that tab needs no new
        // load.
        swipe(home, 3, yesterdays, "No data available");
        // 250 s is more than two 120 s intervals. The rows stay, so past days do not reload on a
        // timer.
        idle(Duration.ofSeconds(250));
        assertTrue(Host.screen(home).contains(yesterdays));
    }

    /** Lets time pass on the main looper, then gives a load it started time to finish. */
    private static void idle(Duration time) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(time);
        // Sleeps in real time because the load runs off the main looper, which idleFor does not
        // wait for. The idle after it runs the result the load posted.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
    }
}

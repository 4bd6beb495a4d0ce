/*
 * Drives the whole app through Robolectric. StartApp launches a sport's home screen inside the
 * NewProcess rule, and Host starts, runs and reads activities. One test taps each bottom menu item
 * and follows the started intent, checking both the target screen and which item that screen marks
 * as selected. The other opens the navigation drawer, waits for the per-sport live counts, and
 * compares them with counts taken straight from each sport's JSON data file. It then follows a
 * sport item to its home screen.
 */
package daltefen.livefootball.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.SubMenu;
import android.widget.ImageButton;
import android.widget.TextView;

import daltefen.livefootball.Host;
import daltefen.livefootball.NewProcess;
import daltefen.livefootball.R;
import daltefen.livefootball.StartApp;
import daltefen.livefootball.ui.activities.basket.BasketHomeActivity;
import daltefen.livefootball.ui.activities.soccer.SoccerCountryActivity;
import daltefen.livefootball.ui.activities.soccer.SoccerLiveActivity;
import daltefen.livefootball.ui.activities.soccer.SoccerMyMatchesActivity;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The qualifiers give every run a 400 by 780 dp screen, so the views the tests tap and read are
 * laid out at one known size.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h780dp")
public class BasicActivityTest {

    /**
     * A JUnit rule run around each test. Other tests read its server's request log, so it also
     * holds the server the screens load from.
     */
    @Rule
    public final NewProcess process = new NewProcess();

    @Test
    public void bottomMenuItemsStartTheirScreensWithThatItemSelected() throws Exception {
        // Soccer is launched, so the expected screens are the soccer ones.
        BasicActivity home = (BasicActivity) StartApp.launch("soccer");
        // Ids and screens are paired by index: item i must start screens[i].
        int[] items = {home.getLiveImageViewId(), home.getCountryImageViewId(), home.getMyMatchesImageViewId(),
                home.getNewsImageViewId()};
        Class<?>[] screens = {SoccerLiveActivity.class, SoccerCountryActivity.class, SoccerMyMatchesActivity.class,
                NewsActivity.class};
        for (int i = 0; i < items.length; i++) {
            home.findViewById(items[i]).performClick();
            // Taking the next started intent consumes it, so each click is checked before the next
            // one.
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // Starting the intent itself shows that the new screen reads the same item as selected
            // from what the intent carries.
            assertEquals(items[i], ((BasicActivity) Host.start(intent)).getSelectedImageViewId());
        }
        // Home, the selected item, and refresh reload the list instead.
        home.findViewById(home.getHomeImageViewId()).performClick();
        home.findViewById(home.getRefreshImageViewId()).performClick();
        // Null means neither the home click nor the refresh click started a screen.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void openingTheDrawerShowsEachSportsLiveCountAndASportOpensItsHome() throws Exception {
        BasicActivity home = (BasicActivity) StartApp.launch("cricket");
        // The sports are the first top-level item's submenu, and each count is the text of its
        // item's action view.
        SubMenu sports = ((NavigationView) home.findViewById(R.id.navigation)).getMenu().getItem(0).getSubMenu();
        // This order must match the submenu's item order, because counts are read by index.
        String[] names = {"soccer", "hockey", "basketball", "tennis", "cricket"};
        // Before the drawer opens, the first count is still empty, so the counts are filled on
        // opening rather than at launch.
        assertEquals("", count(sports, 0));

        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // The drawer toggle is found by its open-drawer content description, because it is looked
        // up among all of the toolbar's image buttons.
        for (ImageButton button : Host.find(home.findViewById(R.id.toolbar), ImageButton.class)) {
            if (home.getString(R.string.drawer_open).contentEquals(button.getContentDescription())) {
                button.performClick();
            }
        }
        // The drawer slides open as it is drawn.
        Host.runUntil(() -> {
            Host.picture(home);
            return drawer.isDrawerOpen(GravityCompat.START);
        });
        // Counts may arrive one at a time. Waiting until none is empty avoids reading a
        // half-filled menu.
        Host.runUntil(() -> allCounted(sports));
        for (int i = 0; i < names.length; i++) {
            // Each count must equal, as text, the number of Epr 1 matches in that sport's data
            // file. The sport name is the failure message.
            assertEquals(names[i], String.valueOf(liveMatchesInData(names[i])), count(sports, i));
        }

        // Index 2 is basketball in the names order.
        home.onNavigationItemSelected(sports.getItem(2));
        // Peeks rather than takes, so Host.next can still find the started intent.
        Host.runUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Activity basketball = Host.next(home);
        assertEquals(BasketHomeActivity.class, basketball.getClass());
        Host.runUntil(() -> Host.showsRows(basketball));
        // The basketball home must show the in-play match from the data.
        assertTrue(Host.screen(basketball).contains("Q3,Vanguard vs Corsair,61:58"));
    }

    /**
     * The sport's count text. Empty means not counted yet.
     */
    private static String count(SubMenu sports, int sport) {
        return ((TextView) sports.getItem(sport).getActionView()).getText().toString();
    }

    /**
     * True only once every sport's count is non-empty. An empty submenu counts as done.
     */
    private static boolean allCounted(SubMenu sports) {
        for (int i = 0; i < sports.size(); i++) {
            if (count(sports, i).isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /** The matches in play in the stand-in's data set of a sport. */
    private static int liveMatchesInData(String sport) throws Exception {
        // The path is relative to the working directory, so the tests must run from the directory
        // that holds stubs. The file is read as UTF-8.
        JSONObject data = (JSONObject) JSONValue.parseWithException(
                new String(Files.readAllBytes(Paths.get("stubs/standin/data", sport + ".json")), StandardCharsets.UTF_8));
        int live = 0;
        // Walks countries, then stages, then matches. A level without its array throws a
        // NullPointerException in the loop.
        for (Object country : (JSONArray) data.get("countries")) {
            for (Object stage : (JSONArray) ((JSONObject) country).get("stages")) {
                for (Object match : (JSONArray) ((JSONObject) stage).get("matches")) {
                    // Epr 1 marks a match in play. A match without Epr throws on intValue.
                    live += ((Number) ((JSONObject) match).get("Epr")).intValue() == 1 ? 1 : 0;
                }
            }
        }
        return live;
    }
}

/*
 * Drives the app end to end under Robolectric. Each test launches one sport through StartApp,
 * clicks real views, waits with Host.runUntil for asynchronous loads, and reads the screen as text
 * rows. The NewProcess rule supplies the server whose request log stageRequests counts. The
 * private helpers imitate user and system actions. click and back pause one screen and resume or
 * take the next. rows, header, clickToolbar and drawerItem find views by text or id, and they fail
 * with an AssertionError when nothing matches.
 */
package daltefen.livefootball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.menu.ActionMenuItemView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import daltefen.livefootball.config.ExternalConfigSingleton;
import daltefen.livefootball.ui.HeaderView;
import daltefen.livefootball.ui.LeagueTablePhasesLegendView;
import daltefen.livefootball.ui.LeagueTablePointsModifierView;
import daltefen.livefootball.ui.LeagueTableTeamAdditionalComment;
import daltefen.livefootball.ui.activities.hockey.HockeyCountryDetailActivity;
import daltefen.livefootball.ui.activities.hockey.HockeyLeagueActivity;
import daltefen.livefootball.ui.activities.soccer.SoccerCountryActivity;
import daltefen.livefootball.ui.activities.soccer.SoccerLeagueActivity;

/**
 * Competitions and favourite competitions, driven from the launcher against the stand-in servers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h780dp")
public class CompetitionsTest {

    @Rule
    public final NewProcess process = new NewProcess();

    @Test
    public void competitionsItemListsTheCountriesWithLiveCountsAndCachesTheMenu() throws Exception {
        // Launching and clicking return the new activity before its data has loaded, so each step
        // waits for rows before asserting.
        Activity home = StartApp.launch("soccer");
        Activity countries = click(home, home.findViewById(R.id.soccer_menu_stage_image));
        Host.runUntil(() -> Host.showsRows(countries));

        assertEquals(SoccerCountryActivity.class, countries.getClass());
        // Italy sits in the menu-more feed's "more" group, after a separator and without the group's own row.
        assertRows(Arrays.asList("England", "2", "Spain", "1", "Italy"), countries);
        // rows skips empty texts, so the adapter count is checked on its own to pin the number of
        // items.
        assertEquals(5, list(countries).getAdapter().getItemCount());
        // The menu response is expected to be cached in the app's files dir under this name once
        // the list shows.
        File menuFile = new File(countries.getFilesDir(), "menu.menu");
        assertTrue(menuFile.exists());

        MenuItem search = ((Toolbar) countries.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_app_bar_search);
        // The query is typed in upper case while the row reads "Spain", so the filter has to
        // ignore case.
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("SPA", false);
        assertRows(Arrays.asList("Spain", "1"), countries);

        ((NavigationView.OnNavigationItemSelectedListener) countries).onNavigationItemSelected(drawerItem(countries, "Clear cache"));
        // Clear cache asks for confirmation first. The test waits for that dialog, presses its
        // positive button, then waits for the cached file to disappear.
        Host.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.runUntil(() -> !menuFile.exists());
        assertFalse(menuFile.exists());
    }

    @Test
    public void countryOpensItsMatches() throws Exception {
        Activity home = StartApp.launch("hockey");
        Activity countries = click(home, home.findViewById(R.id.hockey_menu_stage_image));
        Host.runUntil(() -> Host.showsRows(countries));
        // The first visible row is a country, and opening it must show only that country's
        // matches.
        Activity country = click(countries, list(countries).getChildAt(0));
        Host.runUntil(() -> Host.showsRows(country));

        assertEquals(HockeyCountryDetailActivity.class, country.getClass());
        List<String> screen = Host.screen(country);
        assertTrue(screen.stream().anyMatch(line -> line.startsWith("Canada North League")));
        // Each match row string joins that row's texts with commas: status, teams, then score.
        assertTrue(screen.containsAll(Arrays.asList("FT,Pinecrest vs Frostbay,2:4", "2nd,Ironlake vs Stormhill,1:1")));
        // The absence of Sweden shows the list is limited to the chosen country.
        assertFalse(String.join("\n", screen).contains("Sweden"));
    }

    @Test
    public void stageHeaderOpensTheLeagueTableWithPhasesModifiersAndCommentsThenTheFixtures() throws Exception {
        Activity home = StartApp.launch("soccer");
        // Phases, colours and the info line come from the external config, so the league must not
        // be opened before the config has loaded.
        waitForTheConfig();
        Activity league = click(home, header(home, "Spain Primera"));
        Host.runUntil(() -> Host.showsRows(league));

        assertEquals(SoccerLeagueActivity.class, league.getClass());
        List<String> screen = Host.screen(league);
        // Ranks 1 and 4 carry a phase text and rank 2 has none. The last string is the phase info
        // shown under the table.
        assertTrue(screen.containsAll(Arrays.asList("Table", "Fixtures",
                "Ranking: ,1,advances to Champions Cup,Team: ,Alcora,Points: ,43,Goal difference: ,21,Played: ,20",
                "Ranking: ,2,Team: ,Benamar,Points: ,35,Goal difference: ,8,Played: ,20",
                "Ranking: ,4,advances to Relegation,Team: ,Dunas,Points: ,7,Goal difference: ,-25,Played: ,18",
                "Teams level on points are ranked by goal difference.")));
        View root = league.getWindow().getDecorView();
        // Views are counted by class across the whole window, not only within the visible list.
        assertEquals(2, Host.find(root, LeagueTablePhasesLegendView.class).size());
        assertEquals(1, Host.find(root, LeagueTablePointsModifierView.class).size());
        assertEquals(1, Host.find(root, LeagueTableTeamAdditionalComment.class).size());

        ((ViewPager) league.findViewById(R.id.home_matches_pager)).setCurrentItem(1);
        // Page 1 is Fixtures, and a match at 23 minutes must appear once the pager has moved
        // there.
        Host.runUntil(() -> Host.screen(league).contains("23',Costavera vs Dunas,0:0"));
        assertTrue(Host.screen(league).contains("23',Costavera vs Dunas,0:0"));
    }

    @Test
    public void aTurnedLeagueScreenLoadsItsStageAgain() throws Exception {
        Activity home = StartApp.launch("soccer");
        Activity league = click(home, header(home, "Spain Primera"));
        Host.runUntil(() -> Host.showsRows(league));

        // Host.turn returns the activity recreated after a rotation, which has to load its stage
        // again rather than stay empty.
        Activity turned = Host.turn(league);
        Host.runUntil(() -> Host.screen(turned).contains("Fixtures"));
        assertTrue(Host.screen(turned).containsAll(Arrays.asList("Table", "Fixtures")));
    }

    @Test
    public void aLeagueScreenLeftAndResumedRefreshesOnItsInterval() throws Exception {
        Activity home = StartApp.launch("cricket");
        Activity league = click(home, header(home, "India Premier T20"));
        Host.runUntil(() -> Host.showsRows(league));
        // Pause, then resume, imitates leaving the screen and coming back. Refreshing must be
        // running again after the resume.
        leave(league);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(league);

        // The count is taken after the resume, so only later requests can raise it.
        long asked = stageRequests();
        // The test expects a new stage request within 61 seconds of main-looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        Host.runUntil(() -> stageRequests() > asked);
        assertTrue(stageRequests() > asked);
    }

    private long stageRequests() {
        // Counts every recorded request whose URL contains the cricket stage path, whatever else
        // it carries.
        return process.server().requests().stream().filter(url -> url.contains("/stage/cricket/")).count();
    }

    @Test
    public void customPhaseOfTheConfigReplacesTheFeedsPhaseAtItsRank() throws Exception {
        Activity home = StartApp.launch("soccer");
        waitForTheConfig();
        Activity league = click(home, header(home, "England Premier Division"));
        Host.runUntil(() -> Host.showsRows(league));

        // The feed gives the third phase 2 (Continental Cup); the config gives rank 3 of this league phase 4.
        List<String> screen = Host.screen(league);
        // Rank 2 keeps its feed phase; only rank 3, which is in the custom phase's promotions,
        // takes the config's phase.
        assertTrue(screen.contains("Ranking: ,2,advances to Champions Cup,Team: ,Eastvale,Points: ,44,Goal difference: ,18,Played: ,21"));
        assertTrue(screen.contains("Ranking: ,3,advances to Play Offs,Team: ,Westport,Points: ,41,Goal difference: ,12,Played: ,21"));
    }

    @Test
    public void cupHeaderOpensOnlyItsFixtures() throws Exception {
        Activity home = StartApp.launch("soccer");
        Activity league = click(home, header(home, "England National Cup"));
        Host.runUntil(() -> Host.showsRows(league));

        List<String> screen = Host.screen(league);
        assertFalse(screen.contains("Table"));
        // A cup has no table, so the pager holds a single page.
        assertEquals(1, ((ViewPager) league.findViewById(R.id.home_matches_pager)).getAdapter().getCount());
        assertTrue(screen.contains("HT,Kingsford vs Westport,0:1"));
    }

    @Test
    public void followedCompetitionIsListedInFavouritesOpensItsLeagueAndCanBeUnfollowed() throws Exception {
        Activity home = StartApp.launch("hockey");
        Activity league = click(home, header(home, "Canada North League"));
        Host.runUntil(() -> Host.showsRows(league));
        // Follows the competition from the open league screen; the same item pressed later
        // unfollows it.
        clickToolbar(league, R.id.action_app_bar_my_stage);

        Activity favourites = favourites(league, R.id.hockey_menu_my_matches_image);
        // A followed competition shows as two texts: its name without the country, then the
        // country.
        assertRows(Arrays.asList("North League", "Canada"), favourites);

        Activity followed = click(favourites, list(favourites).getChildAt(0));
        Host.runUntil(() -> Host.showsRows(followed));
        assertEquals(HockeyLeagueActivity.class, followed.getClass());
        assertTrue(Host.screen(followed).stream().anyMatch(row -> row.contains("Team: ,Frostbay,Points: ,48")));
        clickToolbar(followed, R.id.action_app_bar_my_stage);

        // Going back resumes the favourites screen, which must then find nothing left to list.
        back(followed, favourites);
        assertRows(Arrays.asList("No data available"), favourites);
    }

    @Test
    public void reorderedFavouritesKeepTheirOrderAcrossARestart() throws Exception {
        Activity home = StartApp.launch("basketball");
        // Follows two competitions in this order, returning home between them so each click starts
        // from a freshly shown home screen.
        for (String stage : new String[]{"Europe Continental League", "Spain Liga"}) {
            Activity league = click(home, header(home, stage));
            Host.runUntil(() -> Host.showsRows(league));
            clickToolbar(league, R.id.action_app_bar_my_stage);
            home = click(league, league.findViewById(R.id.basket_menu_home_image));
            // A final copy is needed for the lambda, because home is reassigned on each pass.
            Activity next = home;
            Host.runUntil(() -> Host.showsRows(next));
        }
        Activity favourites = favourites(home, R.id.basket_menu_my_matches_image);
        assertRows(Arrays.asList("Continental League", "Europe", "Liga", "Spain"), favourites);

        // The drag item toggles reorder mode: pressed once before the drag and once after to leave
        // it.
        clickToolbar(favourites, R.id.action_app_bar_drag);
        // Drags the first row onto the second, swapping the two competitions.
        drag(list(favourites), 0, 1);
        clickToolbar(favourites, R.id.action_app_bar_drag);
        assertEquals(Arrays.asList("Liga", "Spain", "Continental League", "Europe"), rows(favourites));
        leave(favourites);
        File order = new File(favourites.getFilesDir(), "followedSortedStages");
        // The order is expected on disk after the pause; the test waits until the file has content
        // before restarting.
        Host.runUntil(() -> order.length() > 0);

        NewProcess.forget();
        // After forget, the relaunch must still show the swapped order saved before it.
        Activity again = StartApp.launch("basketball");
        assertRows(Arrays.asList("Liga", "Spain", "Continental League", "Europe"),
                favourites(again, R.id.basket_menu_my_matches_image));
    }

    private static void waitForTheConfig() throws InterruptedException {
        // The presence of phase 1 is taken as the sign that the external config has arrived.
        Host.runUntil(() -> ExternalConfigSingleton.getInstance().getConfig().containsPhase(1));
    }

    /** The host pauses the screen the user leaves. */
    private static void leave(Activity activity) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
    }

    /** The back key: the screen closes and the one under it comes back. */
    private static void back(Activity from, Activity to) {
        // Finish, pause, then resume follows the order of a real back press: the closing screen
        // pauses before the one beneath it resumes.
        from.finish();
        leave(from);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(to);
    }

    /** Clicks a view and goes to the activity it starts. */
    private static Activity click(Activity activity, View view) throws Exception {
        // The old screen is paused after the click so Host.next can hand over the activity the
        // click started.
        view.performClick();
        leave(activity);
        return Host.next(activity);
    }

    private static Activity favourites(Activity from, int myMatchesImageId) throws Exception {
        Activity myMatches = click(from, from.findViewById(myMatchesImageId));
        ((ViewPager) myMatches.findViewById(R.id.home_matches_pager)).setCurrentItem(1);
        return myMatches;
    }

    /** Waits for the visible list to show these rows (its first answer may be an older one). */
    private static void assertRows(List<String> expected, Activity activity) throws InterruptedException {
        Host.runUntil(() -> rows(activity).equals(expected));
        // The repeated assert reports both lists if they still differ.
        assertEquals(expected, rows(activity));
    }

    private static RecyclerView list(Activity activity) {
        // The first RecyclerView found in the window is taken as the visible list.
        return Host.find(activity.getWindow().getDecorView(), RecyclerView.class).get(0);
    }

    /** The texts of the visible list's rows. */
    private static List<String> rows(Activity activity) {
        // Drawing moves a pager on to the page it scrolls to.
        Host.picture(activity);
        List<String> texts = new ArrayList<>();
        RecyclerView list = list(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            for (TextView text : Host.find(list.getChildAt(i), TextView.class)) {
                // Empty TextViews are skipped, so blank views add no rows.
                if (text.getText().length() > 0) {
                    texts.add(text.getText().toString());
                }
            }
        }
        return texts;
    }

    private static View header(Activity activity, String stage) {
        // Renders the screen first, as rows does, before the headers are searched.
        Host.screen(activity);
        for (HeaderView header : Host.find(activity.getWindow().getDecorView(), HeaderView.class)) {
            // Matches on the start of the content description, since that begins with the stage
            // name and may carry more after it.
            if (header.getContentDescription() != null && header.getContentDescription().toString().startsWith(stage)) {
                return header;
            }
        }
        throw new AssertionError("no header " + stage);
    }

    /** Taps the app-bar item with this id, as shown. */
    private static void clickToolbar(Activity activity, int id) throws InterruptedException {
        for (ActionMenuItemView item : Host.find(activity.findViewById(R.id.toolbar), ActionMenuItemView.class)) {
            if (item.getItemData().getItemId() == id) {
                item.performClick();
                // Idles the main looper so the click's work runs before the caller continues.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no app-bar item " + id);
    }

    private static MenuItem drawerItem(Activity activity, String title) {
        Menu menu = ((NavigationView) activity.findViewById(R.id.navigation)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            // Only items inside submenus are searched; top-level items without a submenu are
            // passed over.
            Menu group = menu.getItem(i).hasSubMenu() ? menu.getItem(i).getSubMenu() : null;
            for (int j = 0; group != null && j < group.size(); j++) {
                if (title.equals(group.getItem(j).getTitle().toString())) {
                    return group.getItem(j);
                }
            }
        }
        throw new AssertionError("no drawer item " + title);
    }

    /** A long press on one row, then a move down onto another, then the release. */
    private static void drag(RecyclerView list, int from, int to) {
        View row = list.getChildAt(from);
        // The press starts at the row's vertical middle; touch fixes x at 100.
        float y = row.getTop() + row.getHeight() / 2f;
        // For example, rows 100 px high at tops 0 and 100 give y 50 and distance 125, so the
        // release lands at 175, three quarters of the way down the target row.
        float distance = list.getChildAt(to).getTop() - row.getTop() + row.getHeight() / 4f;
        touch(list, MotionEvent.ACTION_DOWN, y);
        // A one-second hold turns the press into a long press, which starts the drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Ten equal moves, each followed by 50 ms of looper time, let the list follow the finger
        // step by step.
        for (int step = 1; step <= 10; step++) {
            touch(list, MotionEvent.ACTION_MOVE, y + distance * step / 10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        touch(list, MotionEvent.ACTION_UP, y + distance);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now; the x of 100 falls inside the row.
        MotionEvent event = MotionEvent.obtain(now, now, action, 100, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}

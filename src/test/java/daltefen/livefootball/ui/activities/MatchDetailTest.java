/*
 * Opens match detail screens as a user would. The open helper picks a day tab on a sport's home,
 * finds a match row by a predicate, taps it and waits in loaded until the first tab's list has
 * items. Tests then move between detail pages with swipeTo or clickTab, each ending in settle, and
 * assert with await, which runs the app until every expected text is part of some line from
 * Host.screen. Besides tab contents, they check the notification star against the cache, rotation,
 * pull to refresh, the timed reload and the refresh icon's animation.
 */
package daltefen.livefootball.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.test.platform.app.InstrumentationRegistry;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import daltefen.livefootball.Host;
import daltefen.livefootball.NewProcess;
import daltefen.livefootball.R;
import daltefen.livefootball.StartApp;
import daltefen.livefootball.cache.CacheSingleton;
import daltefen.livefootball.ui.AbstractMatchView;
import daltefen.livefootball.ui.BadgeImageTextView;
import daltefen.livefootball.ui.CricketBasicInfoView;
import daltefen.livefootball.ui.FlatTabLayoutView;
import daltefen.livefootball.ui.IncidentView;
import daltefen.livefootball.ui.TennisDetailMatchInfoView;
import daltefen.livefootball.ui.TennisSingleMatchView;
import daltefen.livefootball.ui.TimePeriodHeaderView;

/**
 * Each sport's match detail opened from a row of its home screen, with the tabs it builds from
 * the stand-in feed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h780dp")
public class MatchDetailTest {

    /**
     * Day tab indexes on the home screen. 0 is the first tab, where the in-play basketball match
     * is. 3 is yesterday's, as HomeActivityTest also uses it.
     */
    private static final int HOME_SCORES = 0;
    private static final int YESTERDAY = 3;

    @Rule
    public final NewProcess process = new NewProcess();

    @Test
    public void soccerDetailShowsEveryTabAndTheStarFollowsTheMatch() throws Exception {
        Activity detail = open("soccer", YESTERDAY, described("Westport vs Southham"));
        // A string with commas must match one screen line in that order.
        await(detail, "Westport", "Southham", "FT", "Commentary", "Statistics", "Line-ups", "Table", "H2H",
                "23',A. Stone,1,-,0,Goal", "Half time:,1:0", "34',V. Costa,Yellow card", "J. Carver (England)",
                "Harbour Park");

        // Page 1 is reached by swiping and later pages by tab clicks, so both paths are covered.
        swipeTo(detail, 1);
        await(detail, "Penalty scored by P. Varga. 2-0.", "90+4'");
        clickTab(detail, 2);
        await(detail, "Possession (%) home team: 55 ,away team: 45");
        clickTab(detail, 3);
        // The substitutions lie below the first screen of the line-up, so every list is scrolled
        // first.
        scrollDown(detail);
        await(detail, "Substitutions", "Home team: 62 minute: K. Reyes - out ,N. Byrne - in ,Away team: 70 minute: "
                + "G. Pike - out ,R. Toft - in ", "N. Byrne, substituted in: 62 minute", "G. Whitfield", "L. Bram");
        clickTab(detail, 4);
        await(detail, "Team: ,Westport,Points: ,41");
        clickTab(detail, 5);
        await(detail, "FT,Riverton vs Westport,2:2");

        // The cache's key for this match, in the form the subscription check takes.
        String[] key = {"1-1003"};
        MenuItem star = Host.find(detail.getWindow().getDecorView(), Toolbar.class).get(0).getMenu()
                .findItem(R.id.action_app_bar_notification);
        // Selected through onOptionsItemSelected as the toolbar would do. Each call flips the star
        // and the subscription together.
        detail.onOptionsItemSelected(star);
        assertTrue(star.isChecked());
        assertTrue(CacheSingleton.getInstance().isNotificationSubscribedOrMatchIsInMyMatches(key));
        detail.onOptionsItemSelected(star);
        assertFalse(star.isChecked());
        assertFalse(CacheSingleton.getInstance().isNotificationSubscribedOrMatchIsInMyMatches(key));
    }

    @Test
    public void aTurnedDetailKeepsItsMatchAndEveryTab() throws Exception {
        Activity detail = open("soccer", YESTERDAY, described("Westport vs Southham"));

        // Host.turn gives the activity rebuilt for the new orientation. It must rebuild every tab
        // for the same match without going back to the home.
        Activity turned = Host.turn(detail);
        await(turned, "Westport", "Southham", "FT", "Commentary", "Statistics", "Line-ups", "Table", "H2H");
    }

    @Test
    public void hockeyRowWithoutDetailOpensNothingAndADetailShowsPeriodsAndTheTable() throws Exception {
        Activity home = StartApp.launch("hockey");
        // Tapping a row whose match has no detail starts no screen.
        tap(row(home, described("Pinecrest vs Ironlake")));
        assertNull(Host.next(home));

        // Reuses the same home to open a row that has a detail.
        Activity detail = open(home, YESTERDAY, described("Frostbay vs Pinecrest"));
        await(detail, "Frostbay", "Pinecrest", "1st Period:,1:0", "7:00,J. Lavoie,1,-,0,Regular goal",
                "24:00,M. Roy,1,-,1,Power play goal", "52:00,K. Berg,Two minutes suspension", "Bay Arena");
        // A drawn period or incident row that the list binds to another one is drawn again.
        RecyclerView list = Host.find(detail.getWindow().getDecorView(), RecyclerView.class).get(0);
        // Runs the same check for the period header and the incident row types.
        for (Class<? extends View> row : Arrays.asList(TimePeriodHeaderView.class, IncidentView.class)) {
            List<RecyclerView.ViewHolder> rows = Host.find(list, row).stream().map(list::findContainingViewHolder).collect(Collectors.toList());
            // Picks another holder of the same view type, so binding its position to rows.get(0)
            // is a real rebind. get throws if there is none.
            RecyclerView.ViewHolder other = rows.stream().skip(1).filter(holder -> holder.getItemViewType() == rows.get(0).getItemViewType()).findFirst().get();
            // Drawing first clears each view's dirty flag, so the check after binding sees only
            // what the rebind invalidated.
            Host.picture(detail);
            list.getAdapter().bindViewHolder(rows.get(0), other.getAdapterPosition());
            assertTrue(Host.find(rows.get(0).itemView, row).get(0).isDirty());
        }
        clickTab(detail, 1);
        await(detail, "Ranking: ,1,advances to Play Offs,Team: ,Frostbay");
    }

    @Test
    public void basketballDetailShowsQuartersAndPullingReloadsIt() throws Exception {
        Activity detail = open("basketball", HOME_SCORES, described("Vanguard vs Corsair"));
        await(detail, "Vanguard", "Corsair", "Q3", "1st quarter", "20 - 18", "3rd quarter", "17 - 18");

        SwipeRefreshLayout pull = Host.find(detail.getWindow().getDecorView(), SwipeRefreshLayout.class).get(0);
        // Host.pull starts the refresh gesture. The wait ends when the layout stops its spinner.
        Host.pull(pull);
        Host.runUntil(() -> !pull.isRefreshing());
        assertFalse(pull.isRefreshing());
        await(detail, "2nd quarter", "24 - 22");

        // Left for a moment and back, the detail loads again on its interval.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(detail);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(detail);
        // Counted after resume, so only the loads the resumed timer makes are new.
        long asked = detailRequests();
        // 61 s is one minute's interval plus a second of slack.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        Host.runUntil(() -> detailRequests() > asked);
        assertTrue(detailRequests() > asked);

        // The refresh icon taken off the screen while it spins stops spinning.
        BadgeImageTextView icon = detail.findViewById(R.id.basket_menu_refresh_image);
        icon.startRotateAnimation();
        // The animator is private, so it is read by reflection. Renaming that field breaks this
        // test.
        Field spin = BadgeImageTextView.class.getDeclaredField("valueAnimator");
        spin.setAccessible(true);
        ValueAnimator animator = (ValueAnimator) spin.get(icon);
        ((ViewGroup) icon.getParent()).removeView(icon);
        assertFalse(animator.isRunning());

        swipeTo(detail, 1);
        await(detail, "Team: ,Helios,Percentage: ,0.727");
    }

    @Test
    public void tennisDetailShowsItsInfoAndCommentary() throws Exception {
        // Tennis rows are matched by type, so the first such row on yesterday's tab is opened.
        Activity detail = open("tennis", YESTERDAY, view -> view instanceof TennisSingleMatchView);
        Host.runUntil(() -> !Host.find(detail.getWindow().getDecorView(), TennisDetailMatchInfoView.class).isEmpty());
        // Exactly one info view is built.
        assertEquals(1, Host.find(detail.getWindow().getDecorView(), TennisDetailMatchInfoView.class).size());

        clickTab(detail, 1);
        await(detail, "Keller takes the deciding tie-break 7-5.", "Keller breaks late to take the first set 6-4.");
    }

    @Test
    public void cricketDetailShowsInningsCommentaryWicketsLineUpAndInfo() throws Exception {
        Activity detail = open("cricket", YESTERDAY, view -> view instanceof CricketBasicInfoView);
        await(detail, "Inning", "Commentary", "Wickets", "LineUp", "Info");

        swipeTo(detail, 1);
        await(detail, "Reddy can only scramble a single. Harbour XI win by 12 runs.", "160/4");
        clickTab(detail, 2);
        await(detail, "Singh c Nair b Gill", "96/2");
        // The innings have their own flat tab strip. The first one found is used.
        FlatTabLayoutView innings = Host.find(detail.getWindow().getDecorView(), FlatTabLayoutView.class).get(0);
        // A tap at a quarter of the width lands in the left half, on the innings whose line shows
        // 48/1.
        tap(innings, innings.getWidth() / 4f);
        await(detail, "Menon b Khan", "48/1");
        clickTab(detail, 3);
        await(detail, "K. Shah (C)", "C. Bhatt (W)", "Y. Saini");
        clickTab(detail, 4);
        await(detail, "Ridge Kings won the toss and chose to field", "Seaside Oval", "Pavilion End & Sea End");
    }

    private long detailRequests() {
        // Matches basketball detail URLs, with or without -x and @ after match.
        return process.server().requests().stream().filter(url -> url.matches(".*/match(-x)?@?/basketball/.*")).count();
    }

    private static Predicate<AbstractMatchView> described(String teams) {
        // String.valueOf turns a null description into the text null, so rows without one do not
        // match instead of throwing.
        return view -> String.valueOf(view.getContentDescription()).contains(teams);
    }

    private static Activity open(String sport, int dayTab, Predicate<AbstractMatchView> which) throws Exception {
        return open(StartApp.launch(sport), dayTab, which);
    }

    /** Picks the day tab of the home screen, taps the match row and follows to the detail. */
    private static Activity open(Activity home, int dayTab, Predicate<AbstractMatchView> which) throws Exception {
        // The first TabLayout in the window is the day strip. Its first child holds one view per
        // tab, clicked by index.
        TabLayout days = Host.find(home.getWindow().getDecorView(), TabLayout.class).get(0);
        ((ViewGroup) days.getChildAt(0)).getChildAt(dayTab).performClick();
        ViewPager pager = Host.find(home.getWindow().getDecorView(), ViewPager.class).get(0);
        // Waits until the pager has scrolled fully onto the tab and the row is found. The row
        // lookup is retried each round because rows appear only after the day loads.
        Host.runUntil(() -> pager.getScrollX() == dayTab * pager.getWidth() && row(home, which) != null);
        tap(row(home, which));
        // Host.next gives the screen the tap started.
        return loaded(Host.next(home));
    }

    private static Activity loaded(Activity detail) throws InterruptedException {
        // The first wait. If it runs out, the refresh path below takes over.
        Host.runUntil(() -> firstTabFilled(detail));
        if (!firstTabFilled(detail)) {
            // Robolectric lays a screen out only once it has started it: an answer that came
            // sooner found no tab views, and the app loads it again on its refresh a minute on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            Host.runUntil(() -> firstTabFilled(detail));
        }
        return detail;
    }

    private static boolean firstTabFilled(Activity detail) {
        List<RecyclerView> lists = Host.find(detail.getWindow().getDecorView(), RecyclerView.class);
        // A null adapter and zero items both count as not loaded yet.
        return !lists.isEmpty() && lists.get(0).getAdapter() != null && lists.get(0).getAdapter().getItemCount() > 0;
    }

    private static AbstractMatchView row(Activity home, Predicate<AbstractMatchView> which) {
        // Draws the window first, as settle does, so the scroll and rows are current before the
        // search.
        Host.picture(home);
        for (AbstractMatchView view : Host.find(home.getWindow().getDecorView(), AbstractMatchView.class)) {
            if (which.test(view)) {
                return view;
            }
        }
        return null;
    }

    /** A finger on the left of a match row (away from its star). */
    private static void tap(View view) {
        // 10 px from the left edge.
        tap(view, 10);
    }

    private static void tap(View view, float x) {
        // A down and an up 50 ms later at the same point, both at mid-height, stamped with the
        // current uptime.
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, view.getHeight() / 2f, 0));
    }

    private static void swipeTo(Activity detail, int page) throws InterruptedException {
        ((ViewPager) detail.findViewById(R.id.detail_pager)).setCurrentItem(page);
        settle(detail);
    }

    private static void clickTab(Activity detail, int index) throws InterruptedException {
        TabLayout tabs = detail.findViewById(R.id.detail_tab_layout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(index).performClick();
        settle(detail);
    }

    /** Runs the app until the pager rests on its current page (drawing moves its scroll on). */
    private static void settle(Activity detail) throws InterruptedException {
        ViewPager pager = detail.findViewById(R.id.detail_pager);
        // Both conditions are checked each round: the picture must be taken and the scroll must
        // equal page index times width. For example, page 2 of a 400 px wide pager rests at 800.
        Host.runUntil(() -> Host.picture(detail) != null && pager.getScrollX() == pager.getCurrentItem() * pager.getWidth());
    }

    private static void scrollDown(Activity detail) {
        for (RecyclerView list : Host.find(detail.getWindow().getDecorView(), RecyclerView.class)) {
            // Scrolls each list 800 px down, whichever page it is on.
            list.scrollBy(0, 800);
        }
    }

    /** Runs the app until every text is a part of a line on screen. */
    private static void await(Activity activity, String... texts) throws InterruptedException {
        Host.runUntil(() -> missing(activity, texts) == null);
        // Asserting after the wait gives a message with the whole screen when a text never showed.
        assertNull("on screen: " + Host.screen(activity), missing(activity, texts));
    }

    /**
     * Returns the first text not found in any line, or null when all are found. The order of the
     * texts decides which one is reported.
     */
    private static String missing(Activity activity, String... texts) {
        List<String> screen = Host.screen(activity);
        for (String text : texts) {
            if (screen.stream().noneMatch(line -> line.contains(text))) {
                return text;
            }
        }
        return null;
    }
}

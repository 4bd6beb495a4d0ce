/*
 * Each test starts from the launcher with soccer and follows a match with a row's star. It then
 * waits on the app's notification database, whose flag turns 1 once the push host confirms the
 * subscription. The default zone is forced to UTC before each test and restored after, because it
 * is shared by every test in this JVM.
 */
package daltefen.livefootball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import java.util.TimeZone;

import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import daltefen.livefootball.NewProcess;
import daltefen.livefootball.android.gcm.GCMNotificationService;
import daltefen.livefootball.android.gcm.GCMNotificationSingleton;
import daltefen.livefootball.ui.MatchView;
import com.google.android.gms.gcm.TaskParams;

/**
 * Following matches with the star (list rows, detail app bar), their subscriptions at the push
 * host, the bottom menu's count and the My Matches screen, from the launcher.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h780dp")
public class MyMatchesTest {

    /**
     * Captured when the test instance is built, before setUp changes the default, so tearDown can
     * put the original back.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private final DateTimeZone jodaZone = DateTimeZone.getDefault();

    @Rule
    public final NewProcess process = new NewProcess();

    @Before
    public void setUp() {
        // The data set's matches are at UTC times of today: in UTC they are all on today's list.
        setZone(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void tearDown() {
        // Both defaults are restored, since Joda keeps a default of its own that
        // TimeZone.setDefault does not change.
        TimeZone.setDefault(zone);
        DateTimeZone.setDefault(jodaZone);
    }

    @Test
    public void aRowStarFollowsAndTheDetailStarUnfollowsAtThePushHost() throws Exception {
        Activity home = StartApp.launch("soccer");
        Host.runStartedServices();
        String token = GCMNotificationSingleton.getInstance(home).getInstanceIDTokenOrEmpty();

        MatchView row = Host.described(home, MatchView.class, "67',Northbridge vs Eastvale,1:0");
        // Five pixels from the right edge lands on the row's star; the tap in the middle, below,
        // opens the match instead.
        Host.tap(row, row.getWidth() - 5);
        // runUntil gives up silently after ten seconds, so the asserts that follow are what fail
        // when no confirmation comes.
        Host.runUntil(() -> confirmed("1-1005") == 1);
        assertTrue(process.server().subscriptions(token).contains("1-1005"));
        assertEquals(1, badge(home));

        row = Host.described(home, MatchView.class, "67',Northbridge vs Eastvale,1:0");
        Host.tap(row, row.getWidth() / 2);
        Activity detail = Host.next(home);
        // The detail loads the match in the background; its star must show as followed before it
        // is selected to unfollow.
        Host.runUntil(() -> star(detail).isChecked());
        detail.onOptionsItemSelected(star(detail));
        Host.runUntil(() -> process.server().subscriptions(token).isEmpty());
        assertTrue(process.server().subscriptions(token).isEmpty());
        // The detail screen carries the same bottom menu, so its badge must show the followed
        // count dropping to 0.
        assertEquals(0, badge(detail));
    }

    @Test
    public void myMatchesListsTheFollowedInLocalTimeAlsoAfterARestart() throws Exception {
        Activity home = StartApp.launch("soccer");
        Host.runStartedServices();
        MatchView row = Host.described(home, MatchView.class, "19:00,Southham vs Kingsford,:");
        Host.tap(row, row.getWidth() - 5);
        Host.runUntil(() -> confirmed("1-1007") == 1);

        // Clears the app's singletons as a new process would; the database file stays, so the
        // follow must come back from storage.
        NewProcess.forget();
        setZone(TimeZone.getTimeZone("GMT+02:00"));
        Activity again = StartApp.launch("soccer");
        again.findViewById(R.id.soccer_menu_my_matches_image).performClick();
        Activity myMatches = Host.next(again);
        Host.runUntil(() -> Host.showsRows(myMatches));

        // 19:00 UTC is 21:00 in GMT+02:00, so the stored match must show in the new local time.
        assertTrue(Host.screen(myMatches).contains("21:00,Southham vs Kingsford,:"));
        assertEquals(1, badge(myMatches));
    }

    @Test
    public void aFollowThePushHostMissedIsSentAgainByThePeriodicTask() throws Exception {
        Activity home = StartApp.launch("soccer");
        Host.runStartedServices();
        String token = GCMNotificationSingleton.getInstance(home).getInstanceIDTokenOrEmpty();
        // With the push host down, the follow cannot be confirmed, so the row is stored with flag
        // 0.
        process.server().stop();
        MatchView row = Host.described(home, MatchView.class, "19:00,Southham vs Kingsford,:");
        Host.tap(row, row.getWidth() - 5);
        // Waits for 0, not 1: confirmed gives -1 until the row is stored.
        Host.runUntil(() -> confirmed("1-1007") == 0);
        assertEquals(0, confirmed("1-1007"));

        // A new server replaces the stopped one, and process.server() now returns it, so the check
        // below reads its subscriptions.
        process.startServer();
        // What the GCM scheduler does when the periodic task's time comes.
        Robolectric.buildService(GCMNotificationService.class).create().get()
                .onRunTask(new TaskParams(GCMNotificationService.TAG_TASK_PERIODIC_UNCONFIRMED_NOTIFICATIONS));
        Host.runUntil(() -> confirmed("1-1007") == 1);
        assertTrue(process.server().subscriptions(token).contains("1-1007"));
    }

    private static void setZone(TimeZone zone) {
        TimeZone.setDefault(zone);
        DateTimeZone.setDefault(DateTimeZone.forTimeZone(zone));
    }

    private static MenuItem star(Activity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_app_bar_notification);
    }

    private static int badge(Activity activity) {
        return ReflectionHelpers.getField(activity.findViewById(R.id.soccer_menu_my_matches_image), "badge");
    }

    /** The stored row's confirmed flag, or -1 when the match is not stored. */
    private static int confirmed(String rowKey) {
        String path = RuntimeEnvironment.getApplication().getDatabasePath("notificationDB.db").getPath();
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
             Cursor row = db.rawQuery("SELECT isNotificationRequestConfirmed FROM Notification WHERE rowKey = ?",
                     new String[]{rowKey})) {
            return row.moveToFirst() ? row.getInt(0) : -1;
        } catch (RuntimeException e) {
            return -1;
        }
    }
}

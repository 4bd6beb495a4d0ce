/*
 * Taps each drawer item the way the navigation view would, through onNavigationItemSelected, and
 * checks what follows. Depending on the item, that is the started intent, the dialog shown, stored
 * preferences, files, dynamic shortcuts, vibration or timed reloads. The select helper finds an
 * item by title in any submenu, idles the main looper and returns the dialog only if a new one
 * appeared. The press helper confirms a dialog and runs what the click queued. The timing test
 * counts the server's requests for the soccer home list while Host moves the clock on.
 */
package daltefen.livefootball.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import daltefen.livefootball.Host;
import daltefen.livefootball.NewProcess;
import daltefen.livefootball.R;
import daltefen.livefootball.StartApp;
import daltefen.livefootball.android.gcm.GCMNotificationSingleton;
import daltefen.livefootball.broadcast.GcmIntentService;
import daltefen.livefootball.ui.PreferenceShortCutsView;
import daltefen.livefootball.ui.activities.cricket.CricketCountryActivity;
import daltefen.livefootball.ui.activities.hockey.HockeyHomeActivity;
import daltefen.livefootball.ui.activities.hockey.HockeyLiveActivity;
import daltefen.livefootball.ui.activities.soccer.SoccerLiveActivity;
import daltefen.livefootball.ui.activities.tennis.TennisHomeActivity;
import daltefen.livefootball.ui.utils.PreferencesUtils;

/** The drawer's items, each tapped as the drawer does: the settings and the links. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h780dp")
public class DrawerTest {

    /**
     * The application whose system services, package manager and files the tests inspect directly.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Its server's request log is what homeLoads counts.
     */
    @Rule
    public final NewProcess process = new NewProcess();

    @Test
    public void sportItemOpensItsHomeAndTheDefaultSportIsWhereTheNextStartGoes() throws Exception {
        BasicActivity home = (BasicActivity) StartApp.launch("soccer");
        // Selecting another sport starts that sport's home screen.
        select(home, "Hockey");
        assertEquals(HockeyHomeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // The item shows a single-choice list. Position 3 must be Tennis, as the drawer label
        // checked below confirms.
        AlertDialog dialog = (AlertDialog) select(home, "Default sport");
        // A click on a choice both saves it and closes the dialog, with no confirm button.
        dialog.getListView().performItemClick(null, 3, 3);
        assertFalse(dialog.isShowing());
        assertEquals("Tennis", ((TextView) drawerView(home, R.id.navigation_view_sport)).getText().toString());

        // Starts the launcher intent as a cold start would, then follows each screen started in
        // turn until none is left. The last one is where a launch lands.
        Activity next = Host.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        for (Activity started = Host.next(next); started != null; started = Host.next(next)) {
            next = started;
        }
        // Landing on the tennis home shows the choice was stored and is read at launch.
        assertEquals(TennisHomeActivity.class, next.getClass());
    }

    @Test
    public void shortcutsDialogSetsTheDynamicShortcutsEachResolvingToItsScreen() throws Exception {
        BasicActivity home = (BasicActivity) StartApp.launch("soccer");
        AlertDialog dialog = (AlertDialog) select(home, "Shortcuts");
        // The shortcut rows sit in a custom view inside the dialog.
        ViewGroup rows = Host.find(dialog.getWindow().getDecorView(), PreferenceShortCutsView.class).get(0);
        // Each row opens its own list dialog. These positions pick the four screens the expected
        // map names, in row order.
        int[] picks = {4, 6, 13, 20};
        for (int i = 0; i < picks.length; i++) {
            rows.getChildAt(i).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, picks[i], picks[i]);
        }
        // Confirming saves the picks and sets the dynamic shortcuts.
        press(dialog);

        Map<String, Class<?>> screens = new HashMap<>();
        // Resolves each shortcut's intent through the package manager to the activity it opens,
        // keyed by its short label.
        for (ShortcutInfo shortcut : app.getSystemService(ShortcutManager.class).getDynamicShortcuts()) {
            ActivityInfo screen = app.getPackageManager().resolveActivity(shortcut.getIntent(), 0).activityInfo;
            screens.put(shortcut.getShortLabel().toString(), Class.forName(screen.name));
        }
        Map<String, Class<?>> expected = new HashMap<>();
        expected.put("Soccer news", NewsActivity.class);
        expected.put("Hockey live", HockeyLiveActivity.class);
        expected.put("Tennis home", TennisHomeActivity.class);
        expected.put("Cricket menu", CricketCountryActivity.class);
        // Map equality means exactly these four shortcuts and no others.
        assertEquals(expected, screens);

        // Reopened, the dialog lists the saved picks, some with longer labels than the shortcuts
        // use.
        dialog = (AlertDialog) select(home, "Shortcuts");
        List<String> labels = new ArrayList<>();
        for (TextView row : Host.find(dialog.getWindow().getDecorView(), TextView.class)) {
            labels.add(row.getText().toString());
        }
        assertTrue(labels.containsAll(Arrays.asList("Soccer news", "Hockey live matches", "Tennis home matches", "Cricket menu")));
    }

    @Test
    public void clearCacheDeletesTheStoredCompetitionLists() throws Exception {
        BasicActivity home = (BasicActivity) StartApp.launch("soccer");
        // Opening the competitions menu is what writes menu.menu to the app's files.
        home.findViewById(R.id.soccer_menu_stage_image).performClick();
        // The rest of the test runs on the leagues screen, so the cache is cleared from a screen
        // other than home.
        BasicActivity leagues = (BasicActivity) Host.next(home);
        // The file is written only after the load, so the test waits for it.
        Host.runUntil(() -> app.getFileStreamPath("menu.menu").exists());
        assertTrue(app.getFileStreamPath("menu.menu").exists());

        AlertDialog dialog = (AlertDialog) select(leagues, "Clear cache");
        press(dialog);
        // The file is gone as soon as the confirm has been handled, and a message on screen says
        // so.
        assertFalse(app.getFileStreamPath("menu.menu").exists());
        assertTrue(Host.screen(leagues).contains("Cache cleared"));
    }

    @Test
    public void autoRefreshIntervalAndSwitchReachTheLists() throws Exception {
        BasicActivity home = (BasicActivity) StartApp.launch("soccer");
        // Baseline of the home requests made so far.
        long loads = homeLoads();
        AlertDialog dialog = (AlertDialog) select(home, "Automatic refresh");
        // Progress 0 is the slider's lowest step, which the next assertion shows maps to 30000 ms.
        Host.find(dialog.getWindow().getDecorView(), SeekBar.class).get(0).setProgress(0);
        press(dialog);
        assertEquals(30000, PreferencesUtils.getRefreshIntervalInMillis(home));

        // The list keeps the wait it had, then reloads every 30 s.
        assertEquals(loads + 1, homeLoadsAfter(61));
        // Worked numbers: 61 s covers whatever wait was already running, then one 30 s interval
        // plus a second of slack gives exactly one more load within 31 s.
        assertEquals(loads + 2, homeLoadsAfter(31));

        // The switch in the drawer's refresh row turns auto refresh off at once, with no dialog.
        drawerView(home, R.id.navigation_view_refresh).performClick();
        assertFalse(PreferencesUtils.isAutoRefreshEnable(home));
        // No new load over 61 s shows the timer has stopped.
        assertEquals(loads + 2, homeLoadsAfter(61));
    }

    @Test
    public void menuTapsVibrateOnlyWhenVibrationIsOn() throws Exception {
        BasicActivity home = (BasicActivity) StartApp.launch("soccer");
        // Robolectric's shadow records the length of the last vibration.
        Vibrator vibrator = app.getSystemService(Vibrator.class);
        home.findViewById(R.id.soccer_menu_live_image).performClick();
        // With vibration not yet turned on, a menu tap records none.
        assertEquals(0, shadowOf(vibrator).getMilliseconds());

        AlertDialog dialog = (AlertDialog) select(home, "Vibration");
        // The dialog's checkbox only holds the choice until it is confirmed.
        Host.find(dialog.getWindow().getDecorView(), CheckBox.class).get(0).setChecked(true);
        press(dialog);
        // The drawer's switch mirrors the stored setting.
        assertTrue(((SwitchCompat) drawerView(home, R.id.navigation_view_vibration)).isChecked());
        home.findViewById(R.id.soccer_menu_live_image).performClick();
        // Each tap vibrates for 40 ms and still starts the live screen.
        assertEquals(40, shadowOf(vibrator).getMilliseconds());
        assertEquals(SoccerLiveActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void notificationSettingsOpenTheAppPageOrOnceTheChannelExistsItsPage() throws Exception {
        BasicActivity home = (BasicActivity) StartApp.launch("soccer");
        // Without the app's channel, the item opens the app-level notification settings.
        select(home, "Info Alert Settings");
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, intent.getAction());
        assertEquals(app.getPackageName(), intent.getStringExtra(Settings.EXTRA_APP_PACKAGE));

        // Once a channel with the service's id exists, the same item opens that channel's page
        // instead.
        app.getSystemService(NotificationManager.class).createNotificationChannel(
                new NotificationChannel(GcmIntentService.channelId, "Matches", NotificationManager.IMPORTANCE_HIGH));
        select(home, "Info Alert Settings");
        intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, intent.getAction());
        assertEquals(GcmIntentService.channelId, intent.getStringExtra(Settings.EXTRA_CHANNEL_ID));
    }

    @Test
    public void infoItemsShowTheirPagesAndTheLinksCarryTheTextsTheCodeBuilds() throws Exception {
        BasicActivity home = (BasicActivity) StartApp.launch("soccer");
        // Each info page loads into a WebView in the dialog's custom frame. The test fetches the
        // loaded URL itself and checks the page heading.
        for (String title : new String[]{"Frequently Asked Questions", "Privacy and Cookies"}) {
            Dialog dialog = select(home, title);
            WebView web = (WebView) ((ViewGroup) dialog.findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0);
            // try-with-resources closes the stream even when the assertion fails.
            try (InputStream page = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
                assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("<h2>" + title + "</h2>"));
            }
            dialog.dismiss();
        }

        select(home, "Tell a friend");
        // Tell a friend starts a chooser, and the share intent travels as its EXTRA_INTENT.
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(home.getString(R.string.suggest_to_friends_text), share.getStringExtra(Intent.EXTRA_TEXT));

        select(home, "Contact us");
        Intent mail = shadowOf(home).getNextStartedActivity();
        // The mailto data is decoded so the body can be compared as plain text.
        String text = Uri.decode(mail.getDataString());
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertTrue(text.startsWith("mailto:support@app.example?subject="));
        // The body puts device, OS, app version, flavor and messaging token each on its own line,
        // in this order.
        assertTrue(text.contains("&body=Device identifier: " + Build.MANUFACTURER + " " + Build.MODEL
                + "\n Android OS: " + Build.VERSION.RELEASE + "\n App version: 3.0.6\n Flavor: playStore\n GCM Token: "
                + GCMNotificationSingleton.getInstance(app).getInstanceIDTokenOrEmpty() + "\n"));
    }

    @Test
    public void playServicesItemShowsWhenTheServicesNeedTheUserAndOpensTheirDialog() throws Exception {
        // Installs a disabled services package before launch, so the app finds the services need
        // the user.
        PackageInfo services = new PackageInfo();
        services.packageName = "com.google.android.gms";
        services.applicationInfo = new ApplicationInfo();
        services.applicationInfo.packageName = services.packageName;
        services.applicationInfo.enabled = false;
        shadowOf(app.getPackageManager()).installPackage(services);

        BasicActivity home = (BasicActivity) StartApp.launch("soccer");
        Menu menu = ((NavigationView) home.findViewById(R.id.navigation)).getMenu();
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        // The last drawer item is visible, and the toolbar icon is something other than the plain
        // drawer arrow.
        assertTrue(menu.getItem(menu.size() - 1).isVisible());
        assertFalse(toolbar.getNavigationIcon() instanceof DrawerArrowDrawable);

        // Selecting the item shows the services dialog and brings back the plain drawer arrow.
        Dialog dialog = select(home, "Google play services");
        assertTrue(dialog.isShowing());
        assertTrue(toolbar.getNavigationIcon() instanceof DrawerArrowDrawable);

        // A later launch keeps the item visible but keeps the plain icon, so having opened the
        // dialog once is remembered.
        BasicActivity next = (BasicActivity) StartApp.launch("soccer");
        assertTrue(((NavigationView) next.findViewById(R.id.navigation)).getMenu().getItem(menu.size() - 1).isVisible());
        assertTrue(((Toolbar) next.findViewById(R.id.toolbar)).getNavigationIcon() instanceof DrawerArrowDrawable);
    }

    /** The home list's loads after the clock moves on by these seconds. */
    private long homeLoadsAfter(int seconds) throws Exception {
        long before = homeLoads();
        // A second at a time, so that a reload still loading schedules the next one on time.
        Host.runTimers(seconds, () -> false);
        // Then waits for at least one new load. The result can count more if several were due.
        Host.runUntil(() -> homeLoads() > before);
        return homeLoads();
    }

    private long homeLoads() {
        // Counts every logged request whose URL holds the soccer home path, over the whole test.
        return process.server().requests().stream().filter(url -> url.contains("/home/soccer/")).count();
    }

    private static void press(AlertDialog dialog) {
        // Clicks the positive button, then runs the queued main-looper work, so whatever the click
        // posts has happened before the test reads state.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A view of the drawer's settings rows. */
    private static View drawerView(BasicActivity activity, int id) {
        // Settings are the second top-level item's submenu, and each row's controls live in its
        // action view. Rows without one are skipped, and the result is null when no row holds the
        // id.
        Menu settings = ((NavigationView) activity.findViewById(R.id.navigation)).getMenu().getItem(1).getSubMenu();
        for (int i = 0; i < settings.size(); i++) {
            View view = settings.getItem(i).getActionView();
            if (view != null && view.findViewById(id) != null) {
                return view.findViewById(id);
            }
        }
        return null;
    }

    /** Taps the drawer item with this title and waits out the drawer's close; returns the dialog it shows, or null. */
    private static Dialog select(BasicActivity activity, String title) {
        // The latest dialog before the tap, kept to tell a new dialog from an old one.
        Dialog before = ShadowDialog.getLatestDialog();
        Menu menu = ((NavigationView) activity.findViewById(R.id.navigation)).getMenu();
        // Every top-level item must have a submenu, or getSubMenu's result throws on size. Every
        // item with a matching title is selected, not only the first.
        for (int i = 0; i < menu.size(); i++) {
            Menu items = menu.getItem(i).getSubMenu();
            for (int j = 0; j < items.size(); j++) {
                MenuItem item = items.getItem(j);
                if (title.equals(item.getTitle().toString())) {
                    activity.onNavigationItemSelected(item);
                }
            }
        }
        // Advancing only 300 ms runs what is due by then and leaves later timers, such as the list
        // reload, waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Compared by identity. Without a new dialog the result is null, as for items that start a
        // screen.
        return dialog != before ? dialog : null;
    }
}

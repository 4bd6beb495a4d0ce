/*
 * Sends pushes through GcmIntentService and checks what reaches the NotificationManager shadow:
 * which pushes are posted, the title and text built from the extras, the channel settings, and the
 * screen the notification opens. A match is followed either by tapping the right edge of its row
 * on the launched home screen or by putting a CacheNotification straight into CacheSingleton. push
 * builds each message and receive delivers it. The token test resets the instance id and checks
 * that the server moves the subscriptions to the new token.
 */
package daltefen.livefootball.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import daltefen.livefootball.Host;
import daltefen.livefootball.NewProcess;
import daltefen.livefootball.StartApp;
import daltefen.livefootball.android.gcm.GCMNotificationSingleton;
import daltefen.livefootball.cache.CacheSingleton;
import daltefen.livefootball.ui.MatchView;
import daltefen.livefootball.ui.activities.soccer.SoccerDetailActivity;

/**
 * The device token (registration, token refresh), pushes as GCM hands them to GcmIntentService,
 * and the one-off tasks the app schedules at start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h780dp")
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Read through its shadow in every test, both for posted notifications and for the channel.
     */
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Rule
    public final NewProcess process = new NewProcess();

    @Test
    public void aPushForAFollowedMatchPostsANotificationThatOpensTheMatch() throws Exception {
        Activity home = StartApp.launch("soccer");
        Host.runStartedServices();
        // The row is found by its described text: minute, teams and score.
        MatchView row = Host.described(home, MatchView.class, "67',Northbridge vs Eastvale,1:0");
        // A tap 5 pixels from the row's right edge follows the match; this is what lets the push
        // for 1005 be posted.
        Host.tap(row, row.getWidth() - 5);

        // The sco JSON supplies the score 2-0 and the phase 2nd half; the title joins msg and the
        // phase, and the text joins tms 70' and the score.
        receive(push("1005", "Goal", "{\"m\":\"2-0\",\"p\":\"2nd half\",\"sts\":\"1\"}"));

        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Goal: 2nd half", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("70': 2-0", posted.extras.getString(Notification.EXTRA_TEXT));
        // Starts the intent saved in the content intent, which must open the soccer detail screen
        // for that match.
        Activity detail = Host.start(shadowOf(posted.contentIntent).getSavedIntent());
        Host.runUntil(() -> Host.screen(detail).contains("Northbridge"));
        assertEquals(SoccerDetailActivity.class, detail.getClass());
        assertTrue(Host.screen(detail).contains("Eastvale"));
    }

    @Test
    public void onlyPushesForFollowedMatchesArePostedAndOnlyWhileNotificationsAreOn() throws Exception {
        // Follows match 1005 under the key 1-1005 without going through the UI.
        CacheSingleton.getInstance().putNotification(new CacheSingleton.CacheNotification("1-1005", 1, 1005, 1));
        Bundle noMatch = push("1005", "Goal", null);
        // Without mid the push names no match, so it must not be posted.
        noMatch.remove("mid");

        receive(push("1006", "Goal", null));
        receive(noMatch);
        // Neither the unfollowed match 1006 nor the push without mid posts anything.
        assertEquals(0, shadowOf(notifications).size());

        receive(push("1005", "Goal", null));
        assertEquals(1, shadowOf(notifications).size());

        // With notifications turned off, the red card push is dropped and the count stays at one.
        shadowOf(notifications).setNotificationsEnabled(false);
        receive(push("1005", "Red card", null));
        assertEquals(1, shadowOf(notifications).size());
    }

    @Test
    public void theChannelTakesTheVibrationAndLightSettings() throws Exception {
        CacheSingleton.getInstance().putNotification(new CacheSingleton.CacheNotification("1-1005", 1, 1005, 1));
        // commit writes synchronously, so the service reads these values when it handles the push.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("pref_notifications_vibration", false).putBoolean("pref_notifications_light", true).commit();

        receive(push("1005", "Goal", null));

        // The channel created while handling the push takes vibration off and lights on from the
        // preferences.
        NotificationChannel channel = notifications.getNotificationChannel(GcmIntentService.channelId);
        assertFalse(channel.shouldVibrate());
        assertTrue(channel.shouldShowLights());
    }

    @Test
    public void aNewTokenIsSentToThePushHostWhichMovesTheSubscriptions() throws Exception {
        Activity home = StartApp.launch("soccer");
        Host.runStartedServices();
        String first = GCMNotificationSingleton.getInstance(app).getInstanceIDTokenOrEmpty();
        MatchView row = Host.described(home, MatchView.class, "67',Northbridge vs Eastvale,1:0");
        Host.tap(row, row.getWidth() - 5);
        // Waits until the server lists 1-1005 under the first token.
        Host.runUntil(() -> process.server().subscriptions(first).contains("1-1005"));

        // The instance id is reset, and Play services tells the app its token changed.
        app.getSharedPreferences("com.google.android.gms.iid", Context.MODE_PRIVATE).edit().clear().commit();
        // Starting the listener service with the InstanceID action plays the part of the
        // token-refresh callback.
        Robolectric.buildService(MyInstanceIDListenerService.class, new Intent("com.google.android.gms.iid.InstanceID"))
                .create().startCommand(0, 1);
        Host.runStartedServices();
        String second = GCMNotificationSingleton.getInstance(app).getInstanceIDTokenOrEmpty();
        Host.runUntil(() -> process.server().subscriptions(second).contains("1-1005"));

        assertNotEquals(first, second);
        assertTrue(process.server().subscriptions(second).contains("1-1005"));
        // After the move the old token has no subscriptions left, and the new token is saved as
        // registration_id.
        assertTrue(process.server().subscriptions(first).isEmpty());
        assertEquals(second, PreferenceManager.getDefaultSharedPreferences(app).getString("registration_id", ""));
    }

    @Test
    public void theOneOffTasksScheduledAtStartLoadTheMenuCacheAndCricketStaticData() throws Exception {
        StartApp.launch("soccer");
        CacheSingleton cache = CacheSingleton.getInstance();
        // Both caches are filled by tasks scheduled at launch, so the test only waits for both
        // flags.
        Host.runUntil(() -> cache.isMenuCacheLoaded() && cache.isStaticDataLoaded());

        assertTrue(cache.isMenuCacheLoaded());
        // A wicket status read back for id 2 shows that the cricket static data was parsed.
        assertEquals("caught", cache.getWicketStatusOrNull("2"));
    }

    /** A GCM message's extras for soccer match 1-mid. */
    private static Bundle push(String mid, String msg, String sco) {
        // Every push has the same pid, spc, ccd and sts; tms 70' is the minute that appears in the
        // notification text, and sco is added only when given.
        Bundle extras = new Bundle();
        extras.putString("pid", "1");
        extras.putString("mid", mid);
        extras.putString("spc", "1");
        extras.putString("ccd", "england");
        extras.putString("sts", "1");
        extras.putString("msg", msg);
        extras.putString("tms", "70'");
        if (sco != null) {
            extras.putString("sco", sco);
        }
        return extras;
    }

    /** GCM hands the message on to the app's listener service. */
    private void receive(Bundle extras) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").setClass(app, GcmIntentService.class).putExtras(extras);
        // Each message gets its own service instance, which is created, started once and
        // destroyed.
        Robolectric.buildService(GcmIntentService.class, intent).create().startCommand(0, 1).destroy();
    }
}

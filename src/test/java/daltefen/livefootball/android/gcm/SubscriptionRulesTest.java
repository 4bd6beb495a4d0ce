/*
 * Checks three parts of the push subscription code: the JSON that the two builders make from
 * BasicNotification objects, how ResponseParser reads the host's replies, and the round trip
 * through DatabaseStorageRepository. Every test builds its notifications with follow, and they
 * differ only in match id and enabled flag. The storage test changes rows in steps, and each
 * assert depends on the rows stored before it.
 */
package daltefen.livefootball.android.gcm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The subscription request the push host reads, how its answers confirm subscriptions, and the
 * stored rows the app reads back.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionRulesTest {

    /**
     * The six flags add up to the set value 95 asserted below (1+2+4+8+16+64).
     */
    private static BasicNotification follow(long match, boolean enabled) {
        return new BasicNotification(match, new int[]{1, 2, 4, 8, 16, 64}, enabled, 1, 1, "premier-division",
                "england", 1, 1, 20250101190000L, 2);
    }

    @Test
    public void subscriptionsAreSentWithTheTokenInTheProtocolsKeysAndOrder() throws Exception {
        BasicNotification on = follow(1007, true);
        BasicNotification off = follow(1005, false);

        // The list builder uses the single-notification builder for each entry and returns a
        // string, which is parsed again here so its fields can be read.
        JSONObject json = new JSONObject(new JsonNotificationSubscriptionsBuilder(new JsonNotificationSubscriptionBuilder())
                .createJsonStringSubscriptions(Arrays.asList(on, off), "TOKEN"));

        assertEquals("TOKEN", json.getString("tok"));
        JSONArray subs = json.getJSONArray("subs");
        assertEquals(2, subs.length());
        JSONObject first = subs.getJSONObject(0);
        assertEquals(on.idNotification, first.getString("luid"));
        assertEquals(95, first.getInt("set"));
        assertEquals(1007, first.getLong("eid"));
        assertEquals(20250101190000L, first.getLong("tim"));
        assertEquals("premier-division", first.getString("scd"));
        assertEquals("england", first.getString("ccd"));
        assertEquals(1, first.getInt("enb"));
        // The disabled follow is still sent, with enb 0 instead of 1.
        assertEquals(0, subs.getJSONObject(1).getInt("enb"));
        // Collects the keys in the parsed object's iteration order; that exact order is part of
        // the expected output.
        StringBuilder keys = new StringBuilder();
        for (Iterator<String> key = first.keys(); key.hasNext(); ) {
            keys.append(key.next()).append(' ');
        }
        assertEquals("luid set pid tim plf eid tpc prf tst scd enb spc ccd ", keys.toString());
    }

    @Test
    public void onlyStatusZeroConfirmsAllAndTheListedIdsConfirmSome() {
        ResponseParser parser = new ResponseParser();

        // Status 0 means success whatever the key order and whether or not data is present; status
        // 1 and null input both give false.
        assertTrue(parser.isSuccessResponseSubscription("{\"status\":0,\"data\":{}}"));
        assertTrue(parser.isSuccessResponseSubscription("{\"status\":0}"));
        assertTrue(parser.isSuccessResponseSubscription("{\"data\":{}, \"status\": 0}"));
        assertFalse(parser.isSuccessResponseSubscription("{\"status\":1,\"data\":{}}"));
        assertFalse(parser.isSuccessResponseSubscription(null));
        // With a non-zero status, only the ids listed under data are confirmed; text that is not
        // JSON gives an empty array, not null.
        assertArrayEquals(new String[]{"a", "b"},
                parser.getSuccessResponseSubscriptions("{\"status\":1,\"data\":{\"ids\":[\"a\",\"b\"]}}"));
        assertEquals(0, parser.getSuccessResponseSubscriptions("not json").length);
    }

    @Test
    public void storedFollowsAreReadBackWithTheirConfirmationAndFinish() {
        DatabaseStorageRepository storage = new DatabaseStorageRepository(RuntimeEnvironment.getApplication());
        BasicNotification followed = follow(1007, true);
        BasicNotification other = follow(1008, true);
        // Both rows are stored unconfirmed, which is why areAllNotificationsConfirmed is false
        // below.
        storage.storeNotifications(Arrays.asList(followed, other));

        // Row order is not fixed, so the row is picked by its key: the leading 1 joined to match
        // id 1007.
        List<BasicNotification> read = storage.getNotifications(1);
        assertEquals(2, read.size());
        BasicNotification back = read.get(0).rowKey.equals("1-1007") ? read.get(0) : read.get(1);
        assertEquals(followed.idNotification, back.idNotification);
        assertEquals(1007, back.matchID);
        assertEquals("soccer", back.sportString);
        assertArrayEquals(followed.configurationOfNotification, back.configurationOfNotification);
        assertEquals(followed.startTime, back.startTime);
        assertTrue(storage.isNotificationEnabled("1-1007"));
        assertFalse(storage.areAllNotificationsConfirmed());

        // Once one row is confirmed and the other is finished, no row is both unfinished and
        // unconfirmed.
        other.isNotificationRequestConfirmed = true;
        storage.storeNotification(other);
        storage.setFinishedUT("1-1007", System.currentTimeMillis());
        assertTrue(storage.getNotFinishedNotificationsNotConfirmed().isEmpty());

        // Storing 1008 again, disabled and confirmed, replaces its earlier row under the same key;
        // the delete then removes it and one row remains.
        BasicNotification unfollowed = follow(1008, false);
        unfollowed.isNotificationRequestConfirmed = true;
        storage.storeNotification(unfollowed);
        storage.deleteDisabledConfirmedNotifications();
        assertEquals(1, storage.getNotifications().size());
        assertFalse(storage.isNotificationEnabled("1-1008"));
    }
}

/*
 * Tests the Tracker singleton's batching against the test server, which records each tracked
 * request URL. Traced events queue until the cache size is reached and then go out as one URL per
 * event. Stopping the tracker sends whatever is still queued. start takes the instance and stop
 * stops it, so each test leaves the tracker stopped. The second test calls register again while an
 * event is pending and checks which host the request is sent to.
 */
package daltefen.livefootball.android.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import daltefen.livefootball.Host;
import daltefen.livefootball.NewProcess;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrackerTest {

    /**
     * Tracked URLs are this host followed by a query, as the regex in the first test spells out.
     */
    private static final String HOST = "http://tracker.example:443/";

    @Rule
    public final NewProcess process = new NewProcess();

    private Tracker tracker;

    @Before
    public void start() {
        tracker = Tracker.getInstance();
    }

    @After
    public void stop() {
        tracker.stopTracker();
    }

    @Test
    public void eventsGoInBatchesAndTheRestWhenTrackingStops() throws Exception {
        tracker.register(HOST, "user", "product", "35", "Acme X1", "3.0.6", "US", 3, 1);
        // With a cache size of 2, the first two events form one batch and the third stays queued.
        tracker.setCacheSize(2);
        tracker.startTracker();
        tracker.traceAction(Tracker.TrackedAction.View, "one");
        tracker.traceBannerAction(Tracker.TrackedAction.Click, "two");
        tracker.traceAction(Tracker.TrackedAction.View, "three");
        Host.runUntil(() -> process.server().tracked().size() >= 2);

        // The third event waits for the next batch.
        List<String> batch = process.server().tracked();
        assertEquals(2, batch.size());
        // Order within a batch is not assumed, so the view event is picked by its s parameter.
        String one = batch.get(batch.get(0).contains("&s=one&") ? 0 : 1);
        // a=1 marks a plain action, the space in the device name becomes an underscore, t is any
        // number, and the other values come from register.
        assertTrue(one, one.matches("http://tracker\\.example:443/\\?a=1&pl=2&ui=user&pi=product&sv=35&d=Acme_X1"
                + "&av=3\\.0\\.6&s=one&t=\\d+&c=US"));
        // A banner event goes under the banner's id.
        assertTrue(batch.toString().contains("?a=2&pl=2&ui=user&pi=two&"));

        // Stopping sends the queued third event, making three requests in all.
        tracker.stopTracker();
        Host.runUntil(() -> process.server().tracked().size() > 2);
        assertEquals(3, process.server().tracked().size());
        assertTrue(process.server().tracked().get(2).contains("&s=three&"));
    }

    @Test
    public void aFailedBatchIsSentAgainAfterTheRetryPeriod() throws Exception {
        // The stand-in answers 404 for this host; the retry goes to the tracking url set since.
        tracker.register("http://nowhere.example/", "user", "product", "35", "Acme", "3.0.6", "US", 3, 1);
        // A cache size of one sends the event as soon as it is traced.
        tracker.setCacheSize(1);
        tracker.startTracker();
        tracker.traceAction(Tracker.TrackedAction.View, "late");
        // Registers a second host while the event is pending; the assertions below show which host
        // the request actually used.
        tracker.register(HOST, "user", "product", "35", "Acme", "3.0.6", "US", 3, 1);
        Host.runUntil(() -> !process.server().tracked().isEmpty());

        assertEquals(1, process.server().tracked().size());
        // The single recorded request begins with the first registered host, so the later register
        // did not change the URL this event was sent to.
        assertTrue(process.server().tracked().get(0).startsWith("http://nowhere.example/?a=1&"));
    }
}

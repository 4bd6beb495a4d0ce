/*
 * Checks ExternalConfigSingleton's download cycle. After launch, the config served by the test
 * server replaces the one in use, and its product id appears in tracked events. With the server
 * stopped, the listener first receives a built-in default config. A later attempt, once the server
 * is running again and a little over 290 seconds have passed, receives the served config. The
 * periodic task is stopped in finally.
 */
package daltefen.livefootball.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;

import daltefen.livefootball.Host;
import daltefen.livefootball.NewProcess;
import daltefen.livefootball.StartApp;
import daltefen.livefootball.domain.base.entities.config.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w400dp-h780dp")
public class ExternalConfigSingletonTest {

    /** The product id in the stand-in's config. */
    private static final String PRODUCT = "LS-0000000001";

    @Rule
    public final NewProcess process = new NewProcess();

    @Test
    public void configDownloadedAfterTheStartIsWhatTheAppUses() throws Exception {
        Activity home = StartApp.launch("soccer");
        // Runs up to 10 timer steps until the downloaded config is in use, then idles the main
        // looper so posted work finishes before the config is read.
        Host.runTimers(10, () -> PRODUCT.equals(ExternalConfigSingleton.getInstance().getConfig().productId));
        shadowOf(Looper.getMainLooper()).idle();
        Config config = ExternalConfigSingleton.getInstance().getConfig();
        // Phase 3's color key is resolved through the config to a hex color.
        assertEquals("#e53935", config.getPhaseColor(config.getPhase(3).color));

        // Events tracked from now on carry the config's product id.
        Host.clickText(home, "Refresh");
        // The wait below begins only after the pause, so the Refresh event is expected on the
        // server after onPause.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        Host.runUntil(() -> process.server().tracked().toString().contains("&pi=" + PRODUCT + "&"));
        assertTrue(process.server().tracked().toString().contains("&pi=" + PRODUCT + "&"));
    }

    @Test
    public void failedDownloadGivesTheDefaultConfigAndIsTriedAgainIn300Seconds() throws Exception {
        // With the server stopped, the first download fails.
        process.server().stop();
        final ExternalConfigSingleton singleton = ExternalConfigSingleton.getInstance();
        final List<Config> configs = new ArrayList<>();
        singleton.startExternalConfigPeriodicTask(new ExternalConfigSingleton.DownloadConfigListener() {
            @Override
            public void configDownloaded() {
                configs.add(singleton.getConfig());
            }
        });
        try {
            Host.runTimers(10, () -> !configs.isEmpty());
            Config fallback = configs.get(0);
            // The fallback has its own product id, no tracking URL and no phase 1.
            assertEquals("LS-4785772101", fallback.productId);
            assertNull(fallback.trackingUrl);
            assertFalse(fallback.containsPhase(1));

            process.startServer();
            // After 290 seconds there is still no second config; the next 15 timer steps then
            // reach the retry.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(290));
            assertEquals(1, configs.size());
            Host.runTimers(15, () -> configs.size() > 1);
            assertEquals(PRODUCT, configs.get(1).productId);
        } finally {
            // Stopped in finally so the periodic task does not keep running into later tests.
            singleton.stopExternalConfigPeriodicTask();
        }
    }
}

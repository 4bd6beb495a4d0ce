/*
 * Checks that JsonConfigParser builds a Config from one JSON text holding two sections: an app
 * section under the build's config key, and a shared section under that key's part before the
 * first underscore. The first test reads tracking, ads and phase settings and passes the result to
 * StagePhasesOrder. The second looks up custom phases by sport, country, league and rank. The
 * third shows that malformed text, a wrongly typed value or a missing shared section each yield a
 * default Config.
 */
package daltefen.livefootball.domain.base.parser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import daltefen.livefootball.BuildConfig;
import daltefen.livefootball.android.ads.configuration.BannerManagerConfiguration;
import daltefen.livefootball.domain.base.entities.config.Config;
import daltefen.livefootball.ui.utils.StagePhasesOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonConfigParserTest {

    /**
     * APP must contain an underscore. SHARED cuts it at the first one, and with none, indexOf
     * gives -1 and substring throws when the class loads.
     */
    private static final String APP = BuildConfig.APP_CONFIG_KEY;
    /** The shared section's name: the store identifier's first part. */
    private static final String SHARED = APP.substring(0, APP.indexOf('_'));

    /**
     * The app section holds only the tracking block. The shared section holds phases 1 and 4 with
     * description, colour key and two positions, one phase note, a colour entry for c1 only, ads
     * settings, and a custom list mapping phase 4 to ranks 18 to 20.
     */
    private static final String JSON = "{\"" + APP + "\":{\"tracking\":{\"flurry\":\"FK\",\"admob_app_id\":\"AA\","
            + "\"heyzap_enabled\":true,\"ls\":{\"url\":\"http://t/\",\"product_id\":\"P\",\"max_retries\":5,"
            + "\"retry_period\":30,\"enabled\":false,\"batch_size\":2}}},"
            + "\"" + SHARED + "\":{\"phases\":{\"1\":{\"des\":\"Champions\",\"col\":\"c1\",\"pos\":2,\"lpos\":1},"
            + "\"4\":{\"des\":\"Relegation\",\"col\":\"c2\",\"pos\":1,\"lpos\":2}},"
            + "\"phase_info\":{\"7\":{\"des\":\"Note\"}},\"phase_colors\":{\"c1\":{\"hex\":\"#00FF00\"}},"
            + "\"ads\":{\"url\":\"http://ads/\",\"banner_request_timeout\":20},"
            + "\"custom_phases\":{\"soccer\":{\"england\":{\"premier-league\":{\"4\":[18,19,20]}}}}}}";

    @Test
    public void parsedConfigIsTheOneTheAppReads() {
        Config config = new JsonConfigParser().createConfig(JSON, APP);

        // The tracking values come from the app section; the two ads values below come from the
        // shared section.
        assertEquals("FK", config.flurryConfig);
        assertEquals("P", config.productId);
        assertEquals("http://t/", config.trackingUrl);
        assertEquals(5, config.trackingMaxRetries);
        assertEquals(30, config.trackingRetryPeriod);
        assertEquals(2, config.batchSize);
        assertFalse(config.isEnableTracking);
        assertTrue(config.isEnableHeyZap);
        assertTrue(config.hasAdmobAppID());
        assertEquals("http://ads/", config.adsUri);
        assertEquals(20, config.bannerRequestTimeOut);

        assertEquals("Champions", config.getPhase(1).description);
        // Phase 1's colour key c1 resolves through phase_colors, but phase 4's key c2 has no entry
        // there, so the lookup gives null.
        assertEquals("#00FF00", config.getPhaseColor(config.getPhase(1).color));
        assertNull(config.getPhaseColor(config.getPhase(4).color));
        assertEquals("Note", config.getPhaseInfo(7).description);
        assertFalse(config.containsPhase(2));
        // Phase 2 is not configured and drops out. Phase 1 has pos 2 and phase 4 pos 1, so {1,4,2}
        // orders to {4,1}. By lpos (1 for phase 1, 2 for phase 4), the legend orders {4,1} to
        // {1,4}.
        assertArrayEquals(new int[]{4, 1}, StagePhasesOrder.order(new int[]{1, 4, 2}, config));
        assertArrayEquals(new int[]{1, 4}, StagePhasesOrder.orderLegend(new int[]{4, 1}, config));
    }

    @Test
    public void customPhaseIsFoundBySportCountryLeagueAndRank() {
        Config config = new JsonConfigParser().createConfig(JSON, APP);

        // Only sport and country are checked here, not league or rank.
        assertTrue(config.containsCustomPhases("soccer", "england"));
        assertFalse(config.containsCustomPhases("hockey", "england"));
        // Rank 19 is among [18,19,20] under key 4, so phaseIds is {4}. Rank 17 is not, and a
        // different league or country finds nothing.
        assertArrayEquals(new int[]{4}, config.getCustomPhaseOrNull("soccer", "england", "premier-league", 19).phaseIds);
        assertNull(config.getCustomPhaseOrNull("soccer", "england", "premier-league", 17));
        assertNull(config.getCustomPhaseOrNull("soccer", "england", "championship", 19));
        assertNull(config.getCustomPhaseOrNull("soccer", "spain", "premier-league", 19));
    }

    @Test
    public void badInputGivesTheDefaults() {
        JsonConfigParser parser = new JsonConfigParser();
        // The three failures are: text cut off after the shared key, enabled given as a string
        // instead of a boolean, and an app section with no shared section.
        Config malformed = parser.createConfig("{\"" + SHARED + "\":", APP);
        Config wrongType = parser.createConfig(JSON.replace("\"enabled\":false", "\"enabled\":\"false\""), APP);
        Config noShared = parser.createConfig("{\"" + APP + "\":{}}", APP);

        for (Config config : new Config[]{malformed, wrongType, noShared}) {
            // Even the wrong-type case loses productId "P", so one badly typed value discards the
            // whole parsed config, not just that field.
            assertNull(config.productId);
            assertTrue(config.isEnableTracking);
            // The default batch size is 10, and tracking defaults to on.
            assertEquals(10, config.batchSize);
            assertFalse(config.containsPhase(1));
            assertFalse(config.containsCustomPhases("soccer", "england"));
            assertNull(config.getCustomPhaseOrNull("soccer", "england", "premier-league", 19));
            // The banner setup takes the ads uri of any config, and throws on null.
            new BannerManagerConfiguration.Builder().setUri(config.adsUri);
        }

        // A phase without pos or lpos is kept, placed at 0, and does not discard the config.
        Config noPosition = parser.createConfig(JSON.replace("\"pos\":2,\"lpos\":1", "\"pos\":2"), APP);
        assertEquals(0, noPosition.getPhase(1).positionLegend);
        assertEquals("P", noPosition.productId);
    }
}

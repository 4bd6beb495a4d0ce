/*
 * Checks which Version entries VersionManager hands to its listener when the current app version
 * is 3.0.6, and that a cache file stops entries from being offered twice. offer creates a new
 * manager on every call, so only the cache file carries state between the two rounds. The listener
 * records each version string and passes each entry to VersionHandler, and the test then inspects
 * the latest dialog.
 */
package daltefen.livefootball.android.ads.parser.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import daltefen.livefootball.Host;
import daltefen.livefootball.android.ads.model.Version;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class VersionManagerTest {

    /**
     * Version strings the listener received in the current round, in the order received; cleared
     * before the second round.
     */
    private final List<String> shown = new ArrayList<>();

    @Test
    public void onlyNewerVersionsOfThisAppAndOtherAppsReachTheDialogOnce() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File cache = new File(activity.getCacheDir(), "versions");
        cache.createNewFile();
        // Against 3.0.6, the entries 3.0.6, 3.0.5 and 2.9 are not newer, while 3.0.10 and 3.1 are,
        // so versions compare part by part as numbers; as text, 3.0.10 would sort before 3.0.6.
        // The last entry names another package and is offered even though its 1.0 is lower.
        Version[] versions = {current("3.0.6"), current("3.0.5"), current("2.9"), current("3.0.10"), current("3.1"),
                new Version("1.0", "Try our other app", "market://other", "Other", "other.app")};

        offer(versions, cache, activity);
        assertEquals(Arrays.asList("3.0.10", "3.1", "1.0"), shown);
        // The latest dialog belongs to the last entry offered, the other-app one, so its message
        // is that entry's text.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Try our other app", shadowOf(dialog).getMessage().toString());

        // Entries already offered are kept in the cache and not shown again.
        shown.clear();
        // The same entries plus 3.2; only 3.2 is new to the cache file.
        Version[] later = Arrays.copyOf(versions, versions.length + 1);
        later[versions.length] = current("3.2");
        offer(later, cache, activity);
        assertEquals(Arrays.asList("3.2"), shown);
    }

    private void offer(Version[] versions, File cache, final Activity activity) throws InterruptedException {
        VersionManager manager = new VersionManager();
        manager.setCurrentAppVersion("3.0.6");
        manager.setListener(new VersionManagerListener() {
            @Override
            public void newVersionsToShow(Version[] versions) {
                for (Version version : versions) {
                    shown.add(version.versionOfApplication);
                    new VersionHandler().handleVersion(version, activity);
                }
            }
        });
        manager.storeAndSendNewVersions(versions, cache);
        // The listener is called asynchronously, so this waits until at least one version has been
        // recorded.
        Host.runUntil(() -> !shown.isEmpty());
    }

    private static Version current(String version) {
        // Entries for this app leave the name and package empty; only the other-app entry fills
        // them.
        return new Version(version, "A new version is available", "market://this", "", "");
    }
}

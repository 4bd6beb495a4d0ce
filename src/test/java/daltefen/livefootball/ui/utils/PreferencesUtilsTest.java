/*
 * Checks that each PreferencesUtils setting reads its default on a fresh activity and, once
 * stored, reads back what was stored.
 */
package daltefen.livefootball.ui.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferencesUtilsTest {

    @Test
    public void settingsReadTheirDefaultsUntilStoredThenWhatWasStored() {
        // The activity is only built, not created, and serves as the Context the settings are read
        // through.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        assertEquals("Soccer", PreferencesUtils.getSelectedSport(activity));
        // The refresh interval defaults to 60000 ms, one minute.
        assertEquals(60000, PreferencesUtils.getRefreshIntervalInMillis(activity));
        assertTrue(PreferencesUtils.isAutoRefreshEnable(activity));
        assertFalse(PreferencesUtils.isMenuTouchVibrationEnable(activity));
        assertFalse(PreferencesUtils.wasClickedToGooglePlayServicesProblem(activity));

        PreferencesUtils.storeRefreshIsEnable(activity, false);
        PreferencesUtils.storeMenuTouchVibrationIsEnable(activity, true);
        // The problems-menu flag is set through an instance, not a static call.
        new PreferencesUtils(null).setWasClickedToProblemsMenu(activity);
        assertFalse(PreferencesUtils.isAutoRefreshEnable(activity));
        assertTrue(PreferencesUtils.isMenuTouchVibrationEnable(activity));
        assertTrue(PreferencesUtils.wasClickedToGooglePlayServicesProblem(activity));
    }
}

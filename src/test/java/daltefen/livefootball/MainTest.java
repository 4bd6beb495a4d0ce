/*
 * Drives the login activity by hand. It is only created at first, so the animations its creation
 * sets can be checked before anything runs them. It is then made visible, and its Skip button must
 * start the soccer home, which then loads its matches.
 */
package daltefen.livefootball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import daltefen.livefootball.ui.activities.soccer.SoccerHomeActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h780dp")
public class MainTest {

    @Rule
    public final NewProcess process = new NewProcess();

    @Test
    public void loginScreenAnimatesItsViewsInAndSkipOpensTheSoccerHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName main = new ComponentName(app, Main.class);
        // getActivityInfo throws for a component the manifest lacks, so the test fails here when
        // Main is not declared.
        assertNotNull(app.getPackageManager().getActivityInfo(main, 0));
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class, new Intent().setComponent(main)).create();
        Activity login = controller.get();

        assertTrue(login.findViewById(R.id.lin_lay).getAnimation() instanceof AlphaAnimation);
        for (int id : new int[]{R.id.logo, R.id.hele1, R.id.hele2, R.id.btn_login, R.id.btn_skip}) {
            assertTrue(login.findViewById(id).getAnimation() instanceof TranslateAnimation);
        }
        // Until the activity is resumed and visible its views have no size, and Host.find skips
        // views that are not shown, so the screen would read as empty.
        controller.start().resume().visible();
        assertTrue(Host.screen(login).containsAll(java.util.Arrays.asList("Log in", "Skip")));

        login.findViewById(R.id.btn_skip).performClick();
        Activity home = Host.next(login);
        // Host.next only builds the started activity; its rows come from a background load, so the
        // looper runs until a list shows rows.
        Host.runUntil(() -> Host.showsRows(home));
        assertEquals(SoccerHomeActivity.class, home.getClass());
        assertTrue(Host.screen(home).contains("FT,Riverton vs Westport,2:2"));
    }
}

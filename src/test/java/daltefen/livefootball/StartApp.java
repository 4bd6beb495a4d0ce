package daltefen.livefootball;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part of a start: with the stand-in servers running, Robolectric launches the
 * manifest's launcher activity, follows each activity it starts, and lets the main looper and the
 * background work run until the home screen shows its matches. It then prints what the screen
 * shows and saves a picture of it as target/screen-SPORT.png.
 * Run: mvn -B test -Dtest=StartApp [-Dsport=soccer|hockey|basketball|tennis|cricket]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h780dp")
public class StartApp {

    static final String[] SPORTS = {"soccer", "hockey", "basketball", "tennis", "cricket"};

    @Rule
    public final NewProcess process = new NewProcess();

    @Test
    public void start() throws Exception {
        String sport = System.getProperty("sport", "soccer");
        Activity home = launch(sport);
        for (String line : Host.screen(home)) {
            System.out.println(line);
        }
        try (FileOutputStream out = new FileOutputStream("target/screen-" + sport + ".png")) {
            Host.picture(home).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Saves the sport as the default one, as the drawer's setting does, and starts the app. */
    public static Activity launch(String sport) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putInt("pref_default_sport", Arrays.asList(SPORTS).indexOf(sport)).commit();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Host.start(intent);
        for (Activity next = Host.next(activity); next != null; next = Host.next(activity)) {
            activity = next;
        }
        Activity home = activity;
        Host.runUntil(() -> Host.showsRows(home));
        return home;
    }
}

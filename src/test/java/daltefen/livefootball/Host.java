package daltefen.livefootball;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What the host does for the app under Robolectric: starting the activities it asks for, and
 * running the main looper and the background work; plus reading what a screen shows.
 */
public final class Host {

    private Host() {
    }

    /** Creates, starts and shows the activity the intent names. */
    public static Activity start(Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    /** The screen turned: the activity is made again from its intent and the state it saved. */
    public static Activity turn(Activity activity) {
        Bundle state = new Bundle();
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(activity, state);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        return Robolectric.buildActivity(activity.getClass(), activity.getIntent()).setup(state).get();
    }

    /** Starts the activity that this one asked for last, or returns null when it asked for none. */
    public static Activity next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : start(intent);
    }

    /** Runs the services the app started, as the system would: an IntentService's work included. */
    public static void runStartedServices() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent intent = shadowOf(app).getNextStartedService(); intent != null; intent = shadowOf(app).getNextStartedService()) {
            Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            if (IntentService.class.isAssignableFrom(type)) {
                Robolectric.buildIntentService(type.asSubclass(IntentService.class), intent).create().handleIntent().destroy();
            } else {
                Robolectric.buildService(type, intent).create().startCommand(0, 1).destroy();
            }
        }
    }

    /** Runs the main looper and lets background work go on until done, for at most ten seconds. */
    public static void runUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /** Drops a singleton the app keeps in a static field, as a new process starts without it. */
    public static void forget(Class<?> type, String field) throws ReflectiveOperationException {
        Field instance = type.getDeclaredField(field);
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Pulls the lists on screen down, as the user's gesture ends: each shows its refresh circle and
     * the listener it was given runs.
     */
    public static void pull(View root) throws ReflectiveOperationException {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        for (SwipeRefreshLayout list : find(root, SwipeRefreshLayout.class)) {
            list.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(list)).onRefresh();
        }
    }

    /**
     * Like runUntil, for the app's longer timers: moves the main looper's clock a second at a time,
     * for at most the given seconds.
     */
    public static void runTimers(int seconds, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < seconds && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50);
        }
    }

    /** Whether a list on screen shows rows. */
    public static boolean showsRows(Activity activity) {
        for (RecyclerView list : find(activity.getWindow().getDecorView(), RecyclerView.class)) {
            RecyclerView.Adapter adapter = list.getAdapter();
            if (adapter != null && adapter.getItemCount() > 1 && list.getChildCount() > 0) {
                return true;
            }
        }
        return false;
    }

    /** The views of a type that are on screen, top to bottom. */
    public static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return found;
        }
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }

    /** The on-screen view of a type that shows the text (as a custom view's content description). */
    public static <T extends View> T described(Activity activity, Class<T> type, String text) {
        picture(activity);
        for (T view : find(activity.getWindow().getDecorView(), type)) {
            if (text.contentEquals(view.getContentDescription())) {
                return view;
            }
        }
        throw new AssertionError(text + " is not on screen: " + screen(activity));
    }

    /** A finger's tap on the view at x, halfway down. */
    public static void tap(View view, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, view.getHeight() / 2f, 0));
    }

    /** The texts on screen, top to bottom: text views and the views that draw their own text. */
    public static List<String> screen(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Drawing fills the custom views' content descriptions with what they draw.
        picture(activity);
        List<String> lines = new ArrayList<>();
        for (View view : find(root, View.class)) {
            CharSequence text = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
            if (text != null && text.length() > 0) {
                lines.add(text.toString());
            }
        }
        return lines;
    }

    /** Clicks the view on screen that shows the text (as screen reads it). */
    public static void clickText(Activity activity, String text) {
        screen(activity);
        for (View view : find(activity.getWindow().getDecorView(), View.class)) {
            CharSequence shown = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
            if (shown != null && text.contentEquals(shown)) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("Nothing on screen shows " + text);
    }

    /** Draws the activity's window. */
    public static Bitmap picture(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }
}

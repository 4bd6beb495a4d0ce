/*
 * Drives the app from launch to the home screen's banner and through one banner click. It waits
 * until a WebView is in the banner container and reads the HTML that was loaded into it, then
 * checks which banner was chosen. It then sends a tap and lets the page's WebViewClient handle the
 * page's first link. Finally it checks that the container hides and that the next activity is
 * BannerWebViewActivity showing that same link. Host helpers advance timers and loopers between
 * the steps.
 */
package daltefen.livefootball.android.ads.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import daltefen.livefootball.Host;
import daltefen.livefootball.NewProcess;
import daltefen.livefootball.R;
import daltefen.livefootball.StartApp;
import daltefen.livefootball.ui.activities.BannerWebViewActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h780dp")
public class BannerManagerTest {

    @Rule
    public final NewProcess process = new NewProcess();

    @Test
    public void homeShowsTheSportsBannerAndAClickOpensItsTarget() throws Exception {
        Activity home = StartApp.launch("soccer");
        ViewGroup container = (ViewGroup) home.findViewById(R.id.menu_root_banner);
        // Runs timers, with a bound of 60, until the container is shown and its first child is a
        // WebView; the cast on the next line depends on this condition.
        Host.runTimers(60, () -> container.isShown() && container.getChildAt(0) instanceof WebView);
        WebView banner = (WebView) container.getChildAt(0);
        // The banner arrives through loadDataWithBaseURL, so the page text is read from the
        // shadow's last data call rather than from a loaded URL.
        String page = shadowOf(banner).getLastLoadDataWithBaseURL().data;

        // A home screen gets the soccer or all-sport banners, never the detail-only odds one.
        assertTrue(page, page.contains("Live Football: soccer") || page.contains("Live Football: every"));
        assertFalse(page.contains("Odds"));
        // The stand-in's version entry is the app's own version, so no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // A tap on the banner, then the page follows its link: the banner hides and its target
        // opens.
        banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Both DOWN and UP are dispatched at (10,10) so the WebView receives a complete tap before
        // the link is followed.
        banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        // Takes the first href in the page; the next assert requires the page to contain at least
        // one link.
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(page);
        assertTrue(link.find());
        // Calls the client as a navigation would; true means the client handled the URL itself
        // instead of letting the banner WebView load it.
        assertTrue(shadowOf(banner).getWebViewClient().shouldOverrideUrlLoading(banner, link.group(1)));

        // The container hides only after posted work runs, so the loop runs until it is no longer
        // shown.
        Host.runUntil(() -> !container.isShown());
        assertFalse(container.isShown());
        // The activity started from home must load exactly the link taken from the banner page.
        Activity target = Host.next(home);
        assertEquals(BannerWebViewActivity.class, target.getClass());
        WebView view = (WebView) target.findViewById(R.id.banner_web_view);
        assertEquals(link.group(1), shadowOf(view).getLastLoadedUrl());
        assertTrue(link.group(1).contains("/landing/"));
    }
}

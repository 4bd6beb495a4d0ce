/*
 * Checks the soccer news flow end to end. The news icon opens the list, which is read once the
 * first story and its images load. A scroll shows the fourth story, a pull-to-refresh sends a
 * newer query, and tapping that story opens its article in a WebView. lastQuery reads the paging
 * values the app sent from the URLs recorded by the NewProcess rule's server.
 */
package daltefen.livefootball.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import daltefen.livefootball.Host;
import daltefen.livefootball.NewProcess;
import daltefen.livefootball.R;
import daltefen.livefootball.StartApp;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h320dp")
public class NewsTest {

    private static final String FIRST = "Northbridge lead Eastvale in the top-of-the-table clash";
    private static final String FOURTH = "Alcora go top of the Primera";

    @Rule
    public final NewProcess process = new NewProcess();

    @Test
    public void newsIconListsTheFeedPagesOnScrollRefreshesAndOpensAnArticle() throws Exception {
        Activity home = StartApp.launch("soccer");
        home.findViewById(R.id.soccer_menu_news_image).performClick();
        Activity news = Host.next(home);
        View root = news.getWindow().getDecorView();
        // Waiting only for the title could read the screen before the images arrive, so every
        // news_img view must also hold a drawable.
        Host.runUntil(() -> Host.screen(news).contains(FIRST)
                && Host.find(root, ImageView.class).stream().filter(i -> i.getId() == R.id.news_img)
                .allMatch(i -> i.getDrawable() != null));
        List<String> screen = Host.screen(news);
        assertEquals(NewsActivity.class, news.getClass());
        // The text right after the first title is its date: a three-letter month, two-digit day,
        // four-digit year and a 12-hour time ending in am or pm.
        assertTrue(screen.get(screen.indexOf(FIRST) + 1).matches("[A-Z][a-z]{2} \\d{2}, \\d{4}, \\d{1,2}:\\d{2} [ap]m"));
        assertFalse(screen.contains(FOURTH));

        RecyclerView list = Host.find(root, RecyclerView.class).get(0);
        // Scrolling by one full list height is what brings the fourth story in.
        list.scrollBy(0, list.getHeight());
        Host.runUntil(() -> Host.screen(news).contains(FOURTH));
        // The key sent with the latest news request before the refresh.
        long key = Long.parseLong(lastQuery("key=(\\d+)"));

        SwipeRefreshLayout swipe = Host.find(root, SwipeRefreshLayout.class).get(0);
        Host.pull(swipe);
        Host.runUntil(() -> !swipe.isRefreshing() && lastQuery("new=(\\d+)") != null);
        // The refresh request must end its URL with an empty key and carry a new value larger than
        // the key the scroll sent.
        assertTrue(Long.parseLong(lastQuery("new=(\\d+)&key=$")) > key);

        // A title's grandparent is the clickable row, and clicking it opens the detail screen.
        for (TextView title : Host.find(list, TextView.class)) {
            if (FOURTH.equals(title.getText().toString())) {
                ((View) title.getParent().getParent()).performClick();
            }
        }
        Activity detail = Host.next(news);
        ViewGroup pager = detail.findViewById(R.id.home_matches_pager);
        Host.runUntil(() -> pager.getChildCount() > 0);
        WebView article = (WebView) pager.getChildAt(0);
        // The article is loaded as data, so Robolectric's WebView shadow gives back the HTML
        // string.
        String page = shadowOf(article).getLastLoadDataWithBaseURL().data;
        assertEquals(NewsDetailActivity.class, detail.getClass());
        assertTrue(page.contains("<div class=\"title\">" + FOURTH + "</div>"));
        // The article date has day, month and year but, unlike the list, no time.
        assertTrue(page.matches("(?s).*<div class=\"date\">[A-Z][a-z]{2} \\d{2}, \\d{4}</div>.*"));
        assertTrue(page.contains("/images/3.jpg"));
        assertTrue(page.contains("<p>Alcora scored twice before half-time and added a third after the break.</p>"));
    }

    /** The first group of the pattern in the last news request that has it, or null. */
    private String lastQuery(String pattern) {
        String found = null;
        // Every request is scanned and later matches overwrite earlier ones, so the newest news
        // request wins; requests to other paths are skipped even if they match.
        for (String url : process.server().requests()) {
            Matcher matcher = Pattern.compile(pattern).matcher(url);
            if (url.contains("/getallnews?") && matcher.find()) {
                found = matcher.group(1);
            }
        }
        return found;
    }
}

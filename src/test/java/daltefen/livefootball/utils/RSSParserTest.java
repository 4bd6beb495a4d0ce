/*
 * Checks RSSParser on hand-built feeds: the fields each item gets, and that one bad date makes the
 * whole parse give null.
 */
package daltefen.livefootball.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RSSParserTest {

    private static String feed(String items) {
        // Two channel keys surround the items, 1 before and 1700000000 after, and only the one
        // after ends up on an item.
        return "<?xml version=\"1.0\"?><rss><channel><key>1</key>" + items + "<key>1700000000</key></channel></rss>";
    }

    @Test
    public void readsEachItemAndGivesTheLastKeyToTheLastItem() throws Exception {
        // The second enclosure has no url, yet imgLink keeps the first one's.
        List<RSSParser.Item> items = new RSSParser().parse(feed(
                "<item><title>One</title><description>D</description><content:encoded><![CDATA[<p>C</p>]]></content:encoded>"
                        + "<enclosure url=\"http://host/1.jpg\"/><enclosure type=\"image/png\"/>"
                        + "<media:thumbnail url=\"http://host/t1.jpg\"/><pubDate>Tue, 14 Nov 2023 22:13:20 GMT</pubDate>"
                        + "<seourl>one</seourl><timestamp>1700000000</timestamp></item>"
                        + "<item><title>Two</title><timestamp>1699990000</timestamp></item>"));

        RSSParser.Item first = items.get(0);
        assertEquals(2, items.size());
        assertEquals("One", first.title);
        assertEquals("D", first.descr);
        assertEquals("<p>C</p>", first.content);
        assertEquals("http://host/1.jpg", first.imgLink);
        assertEquals("http://host/t1.jpg", first.thumbnail);
        // pubDate becomes epoch milliseconds: the feed's date is 1700000000 seconds, the same as
        // its timestamp, times 1000.
        assertEquals(1700000000000L, first.pubDate);
        assertEquals("one", first.seo);
        assertEquals("1700000000", first.timestamp);
        assertNull(first.key);
        // An item with no pubDate gets 0 rather than failing.
        assertEquals(0, items.get(1).pubDate);
        // The last item takes the key after the items, not the 1 before them, and the first item
        // gets none.
        assertEquals("1700000000", items.get(1).key);
    }

    @Test
    public void aDateThatDoesNotParseNullsTheWholeFeed() throws Exception {
        // The first item lacking a date is fine, but the second's date is not in the feed's
        // format, so parse returns null.
        assertNull(new RSSParser().parse(feed("<item><title>One</title></item>"
                + "<item><title>Two</title><pubDate>2023-11-14 22:13:20</pubDate></item>")));
    }
}

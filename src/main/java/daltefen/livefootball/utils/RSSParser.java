/*
 * Parses an RSS feed string into Item objects with an XmlPullParser. parse sets up the parser and
 * hands it to readFeed, which scans the whole document. readFeed passes each item element to
 * readEntry, which dispatches known children through readTag to readBasicTag or readAlternateLink
 * and skips the rest. Every reader must leave the cursor on its own element's END_TAG, because the
 * caller's following next() depends on that position. The text of the last key element found
 * outside items is stored only on the last item.
 */
package daltefen.livefootball.utils;

import android.util.Log;

import java.io.IOException;
import java.io.StringReader;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class RSSParser {

    private static final String TAG = "RSSParser";
    /**
     * Selectors for readTag; each constant maps to one element name there.
     */
    private static final int TAG_TITLE = 1;
    private static final int TAG_DESCRIPTION = 2;
    private static final int TAG_CONTENT = 3;
    private static final int TAG_ENCLOSURE = 4;
    private static final int TAG_PUBLISHED = 5;
    private static final int TAG_SEO = 6;
    private static final int TAG_TIME_STAMP = 7;
    private static final int TAG_KEY = 8;
    private static final int TAG_THUMBNAIL = 9;
    // namespaces
    private static final String ns = null;

    /**
     * Namespace awareness is off, so prefixed names such as content:encoded and media:thumbnail
     * arrive as plain names and are matched literally. Any exception, including a pubDate that
     * fails to parse, is logged and turns into a null return for the whole feed rather than a
     * partial list.
     */
    public List<Item> parse(String data) throws XmlPullParserException, IOException, ParseException {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(false);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new StringReader(data));
            return readFeed(parser);

        } catch (Exception e) {
            Log.e(TAG, "Error in parse method!", e);
            return null;
        }
    }

    private List<Item> readFeed(XmlPullParser parser) throws XmlPullParserException, IOException, ParseException {
        List<Item> entries = new ArrayList<>();
        String lastKey = null;

        int eventType = parser.getEventType();
        // go till the end of the document, collecting item tags and the last key tag
        while (eventType != XmlPullParser.END_DOCUMENT) {
            // readEntry consumes an item up to its END_TAG before next() runs, so this loop never
            // sees an item's children; a key inside an item is passed over by readEntry's skip
            // instead.
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if (name.equals("item")) {
                    entries.add(readEntry(parser));
                }
                if (name.equals("key")) {
                    lastKey = readTag(parser, TAG_KEY);
                }
            }
            eventType = parser.next();
        }

        // With no items the key is dropped. With several items only the final one gets it, and the
        // earlier ones keep key as null.
        if (entries.size() > 0) {
            Item lastItem = entries.get(entries.size() - 1);
            lastItem.key = lastKey;
        }

        return entries;
    }

    // Parses the contents of an item. Known tags are handed off to their respective "read" methods
    // for processing; other tags are passed over.
    private Item readEntry(XmlPullParser parser) throws XmlPullParserException, IOException, ParseException {
        // ns is null, so require checks only the event type and the name, not the namespace.
        parser.require(XmlPullParser.START_TAG, ns, "item");
        String title = null;
        String descr = null;
        String content = null;
        String publish_date = null;
        String imgLink = null;
        String seo = null;
        String timestamp = null;
        String thumbnail = null;
        // Stays 0 when the item has no pubDate element.
        long publish_date_long = 0;

        // Stops at the first END_TAG that next() returns. That is the item's own end only because
        // every branch below leaves the cursor on its child's END_TAG.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name.equals("title")) {
                title = readTag(parser, TAG_TITLE);
            } else if (name.equals("description")) {
                descr = readTag(parser, TAG_DESCRIPTION);
            } else if (name.equals("content:encoded")) {
                content = readTag(parser, TAG_CONTENT);
            } else if (name.equals("enclosure")) {
                String imageLink = readTag(parser, TAG_ENCLOSURE);
                // An enclosure without a url attribute gives null and leaves any earlier image
                // link in place.
                if (imageLink != null) {
                    imgLink = imageLink;
                }
            } else if (name.equals("pubDate")) {
                publish_date = readTag(parser, TAG_PUBLISHED);
                // The pattern expects English day and month abbreviations, hence Locale.UK. The
                // Item keeps only the millisecond value, not the original string.
                DateTimeFormatter formatter = DateTimeFormat.forPattern("EEE, dd MMM yyyy HH:mm:ss z").withLocale(Locale.UK);
                DateTime parsedDate = formatter.parseDateTime(publish_date);
                publish_date_long = parsedDate.getMillis();
            } else if (name.equals("seourl")) {
                seo = readTag(parser, TAG_SEO);
            } else if (name.equals("timestamp")) {
                timestamp = readTag(parser, TAG_TIME_STAMP);
            } else if (name.equals("media:thumbnail")) {
                thumbnail = readTag(parser, TAG_THUMBNAIL);
            } else {
                skip(parser);
            }
        }
        return new Item(title, descr, content, imgLink, publish_date_long, seo, timestamp, thumbnail);
    }

    /**
     * Any selector other than the constants above throws IllegalArgumentException.
     */
    private String readTag(XmlPullParser parser, int tagType) throws IOException, XmlPullParserException {
        switch (tagType) {
            case TAG_TITLE:
                return readBasicTag(parser, "title");
            case TAG_DESCRIPTION:
                return readBasicTag(parser, "description");
            case TAG_CONTENT:
                return readBasicTag(parser, "content:encoded");
            case TAG_ENCLOSURE:
                return readAlternateLink(parser, "enclosure");
            case TAG_PUBLISHED:
                return readBasicTag(parser, "pubDate");
            case TAG_SEO:
                return readBasicTag(parser, "seourl");
            case TAG_TIME_STAMP:
                return readBasicTag(parser, "timestamp");
            case TAG_KEY:
                return readBasicTag(parser, "key");
            case TAG_THUMBNAIL:
                return readAlternateLink(parser, "media:thumbnail");
            default:
                throw new IllegalArgumentException("Unknown tag type: " + tagType);
        }
    }

    // Processes basic tags(title, descr) in the feed.
    // Reads text value and ends the tag.
    private String readBasicTag(XmlPullParser parser, String tag) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, ns, tag);

        String result = readText(parser);

        // Passes only when the text was the element's whole content. For example, a child inside a
        // title leaves the cursor on that child's START_TAG, so this require throws.
        parser.require(XmlPullParser.END_TAG, ns, tag);

        return result;
    }

    // Extracts value of the 'url'-attribute from the tag.
    private String readAlternateLink(XmlPullParser parser, String tag) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, ns, tag);

        // With a null namespace the lookup matches any namespace, and it returns null when the
        // element has no url attribute.
        String href = parser.getAttributeValue(null, "url");

        // Move cursor to the end of the tag
        while (parser.nextTag() != XmlPullParser.END_TAG) {
            // ignore
        }
        return href;
    }

    // Retrieves text value of a tag and moves cursor one position forward
    private String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        // For an empty element next() returns END_TAG at once, so result stays null and the cursor
        // is already where readBasicTag expects it.
        String result = null;
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            // nextTag skips whitespace and stops on the closing tag, so the caller's END_TAG check
            // can pass.
            parser.nextTag();
        }
        return result;
    }

    // Passes over a tag and all its children, leaving the cursor on its END_TAG.
    private void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
        // Starts at 1 because the cursor is on the skipped element's START_TAG. For <a><b/></a>
        // depth goes 2, 1, 0, and the loop ends on </a>.
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }
    }

    // Data structure for storing feed item information
    public static class Item {
        public final String title;
        public final String descr;
        public final String content;
        public final String imgLink;
        /**
         * Publication time in epoch milliseconds, 0 when the item had no pubDate.
         */
        public final long pubDate;
        public final String seo;
        public final String timestamp;
        public final String thumbnail;
        /**
         * Not final because readFeed sets it after construction, and only on the last item.
         */
        public String key;

        Item(String title, String descr, String content, String imgLink, long publish_date_long, String seo, String timestamp, String thumbnail) {
            this.title = title;
            this.descr = descr;
            this.content = content;
            this.imgLink = imgLink;
            this.pubDate = publish_date_long;
            this.seo = seo;
            this.timestamp = timestamp;
            this.thumbnail = thumbnail;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Item item = (Item) o;

            // Equality depends on seo alone. Two items with the same seourl are equal whatever
            // their other fields hold, and two items without one are also equal.
            return this.seo != null ? this.seo.equals(item.seo) : item.seo == null;
        }

        @Override
        public int hashCode() {
            // Hashes the same single field that equals compares, so the two stay consistent.
            return this.seo != null ? this.seo.hashCode() : 0;
        }
    }
}

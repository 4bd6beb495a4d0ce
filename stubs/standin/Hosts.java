// Stand-in for the other hosts: news RSS, images, the external config, the ads config and banner
// pages, the push server, the tracker and the about/FAQ/privacy pages.
package standin;

import daltefen.livefootball.BuildConfig;
import daltefen.livefootball.android.ads.parser.LivescoreJsonAdsParserAppNameKey;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import javax.imageio.ImageIO;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Stands in for the app's other hosts, from stubs/standin/data/hosts.json:
 * the news RSS (news.), flag and other images (edge.), the external config (cfg., https), the ads
 * config and banner pages (ads.), the push server (push-android.), the tracker (tracker.) and the
 * about/FAQ/privacy pages (cdn1.).
 */
final class Hosts {

    private static final int NEWS_PAGE = 3;

    private final JSONObject data;
    private final long newsTime = System.currentTimeMillis() / 3600000 * 3600;
    private final Map<String, Map<String, JSONObject>> subscriptions = new HashMap<>();
    private final List<String> tracked = new ArrayList<>();

    Hosts(File dir) {
        data = (JSONObject) Feed.read(new File(dir, "hosts.json"));
    }

    /**
     * RSS of the stored articles, newest first: new={timestamp} gives only newer ones,
     * key={timestamp} the page after it; each page ends with the key of its last item.
     */
    Server.Response news(Server.Request request) throws IOException {
        if (request.path.startsWith("/images/")) {
            return image(request.path);
        }
        if (!request.path.endsWith("/getallnews")) {
            return Server.Response.NOT_FOUND;
        }
        long newer = number(request.query.get("new"), Long.MIN_VALUE);
        long older = number(request.query.get("key"), Long.MAX_VALUE);
        SimpleDateFormat date = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.UK);
        date.setTimeZone(TimeZone.getTimeZone("GMT"));
        StringBuilder rss = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\""
                + " xmlns:content=\"http://purl.org/rss/1.0/modules/content/\" xmlns:media=\"http://search.yahoo.com/mrss/\">"
                + "<channel><title>News</title>");
        JSONArray articles = (JSONArray) data.get("news");
        int count = 0;
        long last = 0;
        for (int i = 0; i < articles.size() && count < NEWS_PAGE; i++) {
            JSONObject article = (JSONObject) articles.get(i);
            long time = newsTime - ((Number) article.get("hours")).longValue() * 3600;
            if (time <= newer || time >= older) {
                continue;
            }
            count++;
            last = time;
            String title = (String) article.get("title");
            String image = "http://" + request.host + "/images/" + i + ".jpg";
            rss.append("<item><title>").append(escape(title))
                    .append("</title><description>").append(escape((String) article.get("description")))
                    .append("</description><content:encoded><![CDATA[").append(article.get("content"))
                    .append("]]></content:encoded><enclosure url=\"").append(image).append("\" type=\"image/png\"/>")
                    .append("<media:thumbnail url=\"").append(image).append("\"/><pubDate>")
                    .append(date.format(new Date(time * 1000))).append("</pubDate><seourl>")
                    .append(title.toLowerCase(Locale.UK).replaceAll("[^a-z0-9]+", "-")).append("</seourl><timestamp>")
                    .append(time).append("</timestamp></item>");
        }
        if (count > 0) {
            rss.append("<key>").append(last).append("</key>");
        }
        return Server.Response.text(200, "application/rss+xml", rss.append("</channel></rss>").toString());
    }

    /**
     * A small striped PNG whose colours follow the path, for any flag or picture.
     */
    Server.Response image(String path) throws IOException {
        BufferedImage image = new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB);
        int hash = path.hashCode();
        for (int y = 0; y < 20; y++) {
            int rgb = (hash * (y * 3 / 20 + 7)) & 0xFFFFFF;
            for (int x = 0; x < 30; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return new Server.Response(200, "image/png", png.toByteArray());
    }

    /**
     * The external config: the app's section under its store identifier and the shared section
     * under the identifier's first part.
     */
    Server.Response config(Server.Request request) {
        if (!request.path.endsWith("/config.json")) {
            return Server.Response.NOT_FOUND;
        }
        JSONObject config = (JSONObject) data.get("config");
        String app = BuildConfig.APP_CONFIG_KEY;
        JSONObject out = new JSONObject();
        out.put(app, config.get("app"));
        out.put(app.substring(0, app.indexOf('_')), config.get("shared"));
        return Server.Response.text(200, "application/json", out.toJSONString());
    }

    /**
     * /config/ is the ads config under the app's key; /banner/{kind}-{sport}.html the banner
     * pages (an odds banner with its [1] [X] [2] slots, an image banner, a page), /landing/ their
     * targets (each banner links to its own), /img/ their pictures.
     */
    Server.Response ads(Server.Request request) throws IOException {
        String path = request.path;
        if (path.startsWith("/config")) {
            JSONObject out = new JSONObject();
            out.put(new LivescoreJsonAdsParserAppNameKey(false).getApplicationNameKey(), data.get("ads"));
            return Server.Response.text(200, "application/json", out.toJSONString());
        }
        if (path.startsWith("/img/")) {
            return image(path);
        }
        String name = path.substring(path.lastIndexOf('/') + 1).replace(".html", "");
        String[] parts = name.split("-");
        String sport = parts.length > 1 ? parts[1] : "every sport";
        String body;
        if (path.startsWith("/banner/odds")) {
            body = "Odds for this " + sport + " match: home [1] - draw [X] - away [2]";
        } else if (path.startsWith("/banner/img")) {
            body = "<img src=\"http://" + request.host + "/img/" + name + ".png\" height=\"40\"> Live Football: " + sport;
        } else if (path.startsWith("/banner/") || path.startsWith("/landing/")) {
            body = "Live Football: every " + sport + " score as it happens";
        } else {
            return Server.Response.NOT_FOUND;
        }
        if (path.startsWith("/banner/")) {
            body = "<a href=\"http://" + request.host + "/landing/" + name + ".html\" style=\"color:#fff\">" + body + "</a>";
        }
        return Server.Response.text(200, "text/html",
                "<html><body style=\"margin:0;background:#1b5e20;color:#fff;font:14px sans-serif\">" + body + "</body></html>");
    }

    /**
     * token-update moves the subscriptions of otok to tok; notification-subscription adds (enb 1)
     * or removes (enb 0) the listed matches for tok. A body it can't read gets status 1.
     */
    Server.Response push(Server.Request request) {
        try {
            String body = request.text();
            JSONObject json = (JSONObject) new JSONParser().parse(body.substring(body.indexOf("data=") + 5));
            String token = (String) json.get("tok");
            if (token == null || !body.startsWith("data=")) {
                throw new IllegalArgumentException(body);
            }
            synchronized (subscriptions) {
                if (request.path.endsWith("/token-update")) {
                    Map<String, JSONObject> old = subscriptions.remove((String) json.get("otok"));
                    if (old != null || !subscriptions.containsKey(token)) {
                        subscriptions.put(token, old != null ? old : new HashMap<String, JSONObject>());
                    }
                } else if (request.path.endsWith("/notification-subscription")) {
                    if (!subscriptions.containsKey(token)) {
                        subscriptions.put(token, new HashMap<String, JSONObject>());
                    }
                    for (Object s : (JSONArray) json.get("subs")) {
                        JSONObject sub = (JSONObject) s;
                        String match = sub.get("pid") + "-" + sub.get("eid");
                        if (((Number) sub.get("enb")).intValue() == 1) {
                            subscriptions.get(token).put(match, sub);
                        } else {
                            subscriptions.get(token).remove(match);
                        }
                    }
                } else {
                    return Server.Response.NOT_FOUND;
                }
            }
            return Server.Response.text(200, "application/json", "{\"status\":0,\"data\":{}}");
        } catch (Exception e) {
            return Server.Response.text(400, "application/json", "{\"status\":1,\"data\":{}}");
        }
    }

    /**
     * The matches ("pid-eid") held for a token.
     */
    Set<String> subscriptions(String token) {
        synchronized (subscriptions) {
            return subscriptions.containsKey(token) ? new HashSet<>(subscriptions.get(token).keySet()) : new HashSet<String>();
        }
    }

    /**
     * Keeps the tracking lines of each batch.
     */
    Server.Response tracker(Server.Request request) {
        synchronized (tracked) {
            for (String line : request.text().split("\n")) {
                if (!line.isEmpty()) {
                    tracked.add(line);
                }
            }
        }
        return new Server.Response(200, "text/plain", new byte[0]);
    }

    List<String> tracked() {
        synchronized (tracked) {
            return new ArrayList<>(tracked);
        }
    }

    /**
     * The about, FAQ and privacy pages, by the page name in the path.
     */
    Server.Response page(Server.Request request) {
        JSONObject pages = (JSONObject) data.get("pages");
        for (Object key : pages.keySet()) {
            if (request.path.contains((String) key)) {
                JSONObject page = (JSONObject) pages.get(key);
                return Server.Response.text(200, "text/html", "<html><head><title>" + page.get("title")
                        + "</title></head><body><h2>" + page.get("title") + "</h2>" + page.get("body") + "</body></html>");
            }
        }
        return Server.Response.NOT_FOUND;
    }

    private static long number(String value, long otherwise) {
        try {
            return Long.parseLong(value);
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}

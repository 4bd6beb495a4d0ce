/*
 * Holds constants shared across the app: a vibration interval, a feedback address, and URL
 * templates for the remote configuration file, per-sport data endpoints, flag images, static
 * pages, push registration and news. Interface fields are implicitly public, static and final, so
 * any class can read them by name or by implementing the interface. Most templates carry %s
 * placeholders that a caller fills with String.format before sending a request. A call that
 * supplies fewer arguments than the template has placeholders throws
 * MissingFormatArgumentException, while extra arguments are silently ignored.
 */
package daltefen.livefootball;

/**
 * The interface has no methods and no instances. Each field is a compile-time constant, which the
 * compiler inlines into every class that reads it, so changing a value means rebuilding those
 * classes too.
 */
public interface ApplicationConfiguration {

    int VIBRATION_INTERVAL = 40;
    String feedbackEmail = "feedback@mail.example";

    // External Configuration URL  
    String EXTERNAL_CONFIG_URL = "http://cfg.livescore.com/mobile/4/config.json";

    // Soccer URLs
    String SOCCER_HOME_URL = "http://api.livescore.com/~~/app/09/home/soccer/%s/";
    /**
     * Placeholder counts per sport: home and live take one %s, while detail, extended detail,
     * category, odds and no-cache detail take two. The league table template takes three, so each
     * caller must pass a matching number of arguments.
     */
    String SOCCER_LIVE_URL = "http://api.livescore.com/~~/app/09/live/soccer/%s/";
    String SOCCER_DETAIL_URL = "http://api.livescore.com/~~/app/09/match/soccer/%s/%s/";
    String SOCCER_EXTENDED_DETAIL_URL = "http://api.livescore.com/~~/app/09/match-x/soccer/%s/%s/";
    String SOCCER_CATEGORY_URL = "http://api.livescore.com/~~/app/09/category/soccer/%s/%s/";
    /**
     * The menu and my-matches templates have no placeholder, so String.format returns them
     * unchanged and ignores any argument given.
     */
    String SOCCER_MENU_URL = "http://api.livescore.com/~~/app/09/menu-more/soccer/";
    /**
     * Flag images come from a separate image host and take one %s, which becomes the file name
     * before the .jpg extension.
     */
    String SOCCER_FLAG_URL = "http://edge.livescore.com/i2/fh/%s.jpg";
    String SOCCER_DETAIL_ODDS_URL = "http://api.livescore.com/~~/app/09/match-o/soccer/%s/%s/";
    String SOCCER_MY_MATCHES_URL = "http://api.livescore.com/~~/app/09/mym/soccer/";
    String SOCCER_LEAGUE_TABLE_FIXTURES = "http://api.livescore.com/~~/app/09/stage/soccer/%s/%s/%s/";
    /**
     * Each no-cache variant keeps the same two placeholders as its cached counterpart, so a caller
     * can switch between them without changing its format arguments.
     */
    String SOCCER_DETAIL_URL_NO_CACHE = "http://api.livescore.com/~~/app/09/match@/soccer/%s/%s/";
    String SOCCER_EXTENDED_DETAIL_URL_NO_CACHE = "http://api.livescore.com/~~/app/09/match-x@/soccer/%s/%s/";

    // Cricket URLs
    String CRICKET_HOME_URL = "http://api.livescore.com/~~/app/09/home/cricket/%s/";
    /**
     * Cricket declares no extended-detail or no-cache templates, unlike soccer, hockey and
     * basketball.
     */
    String CRICKET_LIVE_URL = "http://api.livescore.com/~~/app/09/live/cricket/%s/";
    String CRICKET_DETAIL_URL = "http://api.livescore.com/~~/app/09/match/cricket/%s/%s/";
    String CRICKET_CATEGORY_URL = "http://api.livescore.com/~~/app/09/category/cricket/%s/%s/";
    String CRICKET_MENU_URL = "http://api.livescore.com/~~/app/09/menu/cricket/";
    String CRICKET_FLAG_URL = "http://edge.livescore.com/i2/fh/%s.jpg";
    /**
     * This is identical to CRICKET_FLAG_URL, so both names give the same image address for the
     * same argument.
     */
    String CRICKET_COUNTRY_FLAG_URL = "http://edge.livescore.com/i2/fh/%s.jpg";
    String CRICKET_DETAIL_ODDS_URL = "http://api.livescore.com/~~/app/09/match-o/cricket/%s/%s/";
    String CRICKET_MY_MATCHES_URL = "http://api.livescore.com/~~/app/09/mym/cricket/";
    String CRICKET_LEAGUE_TABLE_FIXTURES = "http://api.livescore.com/~~/app/09/stage/cricket/%s/%s/%s/";
    /**
     * STATIC_DATA_URL sits in the cricket group, its path ends in the cricket segment, and it
     * takes no argument.
     */
    String STATIC_DATA_URL = "http://api.livescore.com/~~/app/09/static/cricket/";

    // Hockey URLs
    String HOCKEY_HOME_URL = "http://api.livescore.com/~~/app/09/home/hockey/%s/";
    String HOCKEY_LIVE_URL = "http://api.livescore.com/~~/app/09/live/hockey/%s/";
    String HOCKEY_DETAIL_URL = "http://api.livescore.com/~~/app/09/match/hockey/%s/%s";
    String HOCKEY_EXTENDED_DETAIL_URL = "http://api.livescore.com/~~/app/09/match-x/hockey/%s/%s";
    String HOCKEY_CATEGORY_URL = "http://api.livescore.com/~~/app/09/category/hockey/%s/%s/";
    String HOCKEY_MENU_URL = "http://api.livescore.com/~~/app/09/menu/hockey/";
    /**
     * Hockey and basketball flags, and tennis country flags, put a fixed prefix before the
     * placeholder. The same identifier therefore names a different image file for each sport.
     */
    String HOCKEY_FLAG_URL = "http://edge.livescore.com/i2/fh/xih-%s.jpg";
    String HOCKEY_DETAIL_ODDS_URL = "http://api.livescore.com/~~/app/09/match-o/hockey/%s/%s/";
    String HOCKEY_MY_MATCHES_URL = "http://api.livescore.com/~~/app/09/mym/hockey/";
    String HOCKEY_LEAGUE_TABLE_FIXTURES = "http://api.livescore.com/~~/app/09/stage/hockey/%s/%s/%s/";
    String HOCKEY_DETAIL_URL_NO_CACHE = "http://api.livescore.com/~~/app/09/match@/hockey/%s/%s/";
    String HOCKEY_EXTENDED_DETAIL_URL_NO_CACHE = "http://api.livescore.com/~~/app/09/match-x@/hockey/%s/%s/";

    // Tennis URLs
    String TENNIS_HOME_URL = "http://api.livescore.com/~~/app/09/home/tennis/%s/";
    String TENNIS_LIVE_URL = "http://api.livescore.com/~~/app/09/live/tennis/%s/";
    String TENNIS_DETAIL_URL = "http://api.livescore.com/~~/app/09/match/tennis/%s/%s/";
    String TENNIS_CATEGORY_URL = "http://api.livescore.com/~~/app/09/category/tennis/%s/%s/";
    String TENNIS_MENU_URL = "http://api.livescore.com/~~/app/09/menu/tennis/";
    String TENNIS_FLAG_URL = "http://edge.livescore.com/i2/fh/%s.jpg";
    String TENNIS_COUNTRY_FLAG_URL = "http://edge.livescore.com/i2/fh/mx-%s.jpg";
    String TENNIS_DETAIL_ODDS_URL = "http://api.livescore.com/~~/app/09/match-o/tennis/%s/%s/";
    String TENNIS_MY_MATCHES_URL = "http://api.livescore.com/~~/app/09/mym/tennis/";
    String TENNIS_LEAGUE_TABLE_FIXTURES = "http://api.livescore.com/~~/app/09/stage/tennis/%s/%s/%s/";
    /**
     * Tennis has a no-cache detail template but no extended-detail templates of either kind.
     */
    String TENNIS_DETAIL_URL_NO_CACHE = "http://api.livescore.com/~~/app/09/match@/tennis/%s/%s/";

    // Basket URLs
    String BASKET_HOME_URL = "http://api.livescore.com/~~/app/09/home/basketball/%s/";
    String BASKET_LIVE_URL = "http://api.livescore.com/~~/app/09/live/basketball/%s/";
    String BASKET_DETAIL_URL = "http://api.livescore.com/~~/app/09/match/basketball/%s/%s/";
    String BASKET_CATEGORY_URL = "http://api.livescore.com/~~/app/09/category/basketball/%s/%s/";
    /**
     * Soccer and basketball menus use the menu-more path, while cricket, hockey and tennis use
     * menu.
     */
    String BASKET_MENU_URL = "http://api.livescore.com/~~/app/09/menu-more/basketball/";
    String BASKET_FLAG_URL = "http://edge.livescore.com/i2/fh/xbb-%s.jpg";
    String BASKET_DETAIL_ODDS_URL = "http://api.livescore.com/~~/app/09/match-o/basketball/%s/%s/";
    String BASKET_MY_MATCHES_URL = "http://api.livescore.com/~~/app/09/mym/basketball/";
    String BASKET_LEAGUE_TABLE_FIXTURES = "http://api.livescore.com/~~/app/09/stage/basketball/%s/%s/%s/";
    String BASKET_DETAIL_URL_NO_CACHE = "http://api.livescore.com/~~/app/09/match@/basketball/%s/%s/";
    String BASKET_EXTENDED_DETAIL_URL_NO_CACHE = "http://api.livescore.com/~~/app/09/match-x@/basketball/%s/%s/";
    String BASKET_EXTENDED_DETAIL_URL = "http://api.livescore.com/~~/app/09/match-x/basketball/%s/%s/";

    // External URLs
    String ABOUT_URL = "http://cdn1.livescore.com/android/livescore-android-app-about.html";
    /**
     * The static page addresses take no arguments and can be opened as they are.
     */
    String PRIVACY_URL = "http://cdn1.livescore.com/android/livescore-android-privacy-note.html";
    String FAQ_URL = "http://cdn1.livescore.com/android/livescore-app-faq-v3.0.html";
    String PROJECT_KEY = "YOUR_PROJECT_KEY";
    String CHANGE_DEVICE_ID_URL = "http://push-android.livescore.com:443/token-update";
    String SUBSCRIPTION_URL = "http://push-android.livescore.com:443/notification-subscription";
    /**
     * The two placeholders land inside query parameter values. String.format does no URL encoding,
     * so a caller must encode any argument that could contain reserved characters.
     */
    String NEWS_URL = "http://news.livescore.com/newsapi/02/getallnews?new=%s&key=%s";

 }

/*
 * Home, away and draw prices from one bookmaker, each paired with a deep-link id, plus a live flag
 * and bookmaker text, all held in final fields. The price constructor leaves the bookmaker text as
 * "". addBookmaker returns a new Odds that shares the same three OddsValue objects and adds the
 * text. createEmptyOdds builds a placeholder that isValid rejects.
 */
package daltefen.livefootball.domain.base.entities;

public class Odds {

    public final OddsValue home;
    public final OddsValue away;
    public final OddsValue draw;
    public final int bookmakerID;
    public final boolean isLive;
    public final String bookmakerUrl;
    public final String logoUrl;
    public final String bookmakerName;
    public final String trackerID;

    public Odds(float homeOddsValue, float awayOddsValue, float drawOddsValue, int bookmakerID, boolean isLive, long homeOddsDeepLinkId, long awayOddsDeepLinkId, long drawOddsDeepLinkId) {
        home = new OddsValue(homeOddsValue, homeOddsDeepLinkId);
        away = new OddsValue(awayOddsValue, awayOddsDeepLinkId);
        draw = new OddsValue(drawOddsValue, drawOddsDeepLinkId);
        this.bookmakerID = bookmakerID;
        this.isLive = isLive;
        bookmakerUrl = "";
        logoUrl = "";
        bookmakerName = "";
        trackerID = "";
    }

    public Odds(Odds odds, String bookmakerUrl, String logoUrl, String bookmakerName, String trackerID) {
        // The OddsValue objects are shared with the source, not copied.
        home = odds.home;
        away = odds.away;
        draw = odds.draw;
        bookmakerID = odds.bookmakerID;
        isLive = odds.isLive;
        this.bookmakerUrl = bookmakerUrl;
        this.logoUrl = logoUrl;
        this.bookmakerName = bookmakerName;
        this.trackerID = trackerID;
    }

    public boolean isValid() {
        // Valid only when all three prices and bookmakerID are non-zero; a draw price of 0f alone
        // makes it invalid.
        return home.oddsValue != 0f && away.oddsValue != 0f && draw.oddsValue != 0f && bookmakerID != 0;
    }

    public Odds addBookmaker(String bookmakerUrl, String logoUrl, String bookmakerName, String trackerID) {
        return new Odds(this, bookmakerUrl, logoUrl, bookmakerName, trackerID);
    }

    static Odds createEmptyOdds() {
        // The -1 ids give OddsValues whose hasDeepLinkId is false, and the zero prices and zero
        // bookmaker id make isValid false.
        return new Odds(0.0f, 0.0f, 0.0f, 0, false, -1, -1, -1);
    }

    public OddsValue home() {
        return home;
    }

    public OddsValue draw() {
        return draw;
    }

    public OddsValue away() {
        return away;
    }
}

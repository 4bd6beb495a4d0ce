/*
 * Fetches odds for one match asynchronously and reports them through OddsModelCallback.
 * getOddsMatch stores the callback and the bookmaker details in fields, then starts the request.
 * onResponse later reads those fields, so the response uses whatever the latest call stored. The
 * decrypted JSON becomes an OddsMatch through OddsDecorator, and the callback runs only for valid
 * odds whose live status fits the match state. Failures and mismatches end silently, without a
 * callback.
 */
package daltefen.livefootball.models;

import daltefen.livefootball.LiveScoreHttpClient;
import daltefen.livefootball.domain.base.decorator.OddsDecorator;
import daltefen.livefootball.domain.base.entities.AbstractMatch;
import daltefen.livefootball.domain.base.entities.Match;
import daltefen.livefootball.domain.base.entities.Odds;
import daltefen.livefootball.domain.base.entities.OddsMatch;
import daltefen.livefootball.domain.base.parser.BasicMatchParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class OddsModel implements Callback {
    private final String urlWithMatch;
    private OddsModelCallback callback;

    private int bookmakerID;
    private String bookmakerUrl;
    private String logoUrl;
    private String bookmakerName;
    private String trackerID;
    private LiveScoreHttpClient client;

    public OddsModel(String urlApi, String matchID) {
        // The first %s takes the match id and the second is filled with a literal "%s", which
        // keeps a placeholder in the URL; "a/%s/b/%s" with "12" becomes "a/12/b/%s".
        this.urlWithMatch = String.format(urlApi, matchID, "%s");
        this.client = new LiveScoreHttpClient();
    }

    public void getOddsMatch(OddsModelCallback callback, int bookmakerID, String bookmakerUrl, String logoUrl, String bookmakerName, String trackerID) {
        this.callback = callback;

        this.bookmakerID = bookmakerID;
        this.bookmakerUrl = bookmakerUrl;
        this.logoUrl = logoUrl;
        this.bookmakerName = bookmakerName;
        this.trackerID = trackerID;

        client.goAsync(urlWithMatch, this);
    }

    @Override
    public void onFailure(Call call, IOException e) {
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try {
            byte[] bytes = response.body().bytes();
            String decrypt = client.decryptResponse(bytes);
            JSONParser parser = new JSONParser();
            JSONObject jo = (JSONObject) parser.parse(decrypt);
            // If the decorator returns something other than an OddsMatch, the cast throws and the
            // catch below ends the response.
            OddsMatch match = (OddsMatch) new OddsDecorator(new BasicMatchParser(new AbstractMatch())).createMatch(jo);

            if (match != null && match.canWeShow()) {
                // A null result here would throw at isValid and end in the catch.
                Odds odds = match.getOdds(bookmakerID);
            
                if (odds.isValid() && match.doWeHaveOdds()) {
                    Match basicMatch = (Match) match;
                    // Reads as (not started and pre-match odds) or (in progress and live odds),
                    // and in both cases a callback must be set.
                    if ((basicMatch.isNotStarted() && !odds.isLive || basicMatch.isProgress() && odds.isLive) && callback != null) {
                        callback.showOdds(odds.addBookmaker(bookmakerUrl, logoUrl, bookmakerName, trackerID));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The response is closed on every path, including after exceptions.
            response.close();
        }
    }

    public interface OddsModelCallback {
        void showOdds(Odds odds);
    }
}

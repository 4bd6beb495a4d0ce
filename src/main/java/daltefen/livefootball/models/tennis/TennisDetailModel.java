/*
 * Fetches the detail of one tennis match over HTTP and turns its JSON into a Match by running a
 * basic tennis parser wrapped in commentary, stage and odds decorators. getMatchDetailOrNull fills
 * the match id into the URL template and swaps the client for one made by createWithLastModified.
 * It maps an empty 200 or a 404 to null and a 304 to a model carrying false, unlike the true of a
 * parsed match. createMatchDetail runs the same parse on a payload that the current client first
 * decrypts.
 */
package daltefen.livefootball.models.tennis;

import daltefen.livefootball.DataProvider;
import daltefen.livefootball.HttpClient;
import daltefen.livefootball.LivescoreHttpResponse;
import daltefen.livefootball.domain.base.decorator.CommentaryDecorator;
import daltefen.livefootball.domain.base.decorator.OddsDecorator;
import daltefen.livefootball.domain.base.decorator.StageDecorator;
import daltefen.livefootball.domain.base.entities.Match;
import daltefen.livefootball.domain.base.entities.tennis.TennisDetailMatch;
import daltefen.livefootball.domain.base.parser.TennisBasicMatchParser;
import daltefen.livefootball.models.DetailModel;
import daltefen.livefootball.models.LivescoreDataModel;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class TennisDetailModel implements DetailModel {

  /**
   * Two placeholders: the first takes the match id, and the second survives formatting as a
   * literal placeholder.
   */
  private String url = "http://api.livescore.com/~~/app/09/match/tennis/%s/%s/";
  private final String trackingDescription;
  private HttpClient client;

  public TennisDetailModel(String trackingDescription) {
    this.trackingDescription = trackingDescription;
    client = new DataProvider(url);
  }

  @Override public LivescoreDataModel getMatchDetailOrNull(String matchId) {
    // A null or empty id returns before any request is made.
    if (matchId == null || matchId.length() == 0) {
      return null;
    }
    // Formatting with "%s" as the second argument keeps one placeholder, e.g. id "123" gives
    // ".../tennis/123/%s/".
    String format = String.format(url, matchId, "%s");
    try {
      // The replacement client is kept in the field, so later calls, including createMatchDetail,
      // use it.
      client = client.createWithLastModified(format);

      LivescoreHttpResponse response = client.goWithCache();
      // An empty body with 200, or a 404, both mean there is no detail to show.
      if ((response.response.length() == 0 && response.code == 200) || response.code == 404) {
        return null;
      } else if (response.code == 304) {
        return new LivescoreDataModel(0, false);
      }
      JSONObject jsonObject = (JSONObject) new JSONParser().parse(response.response);
      // The innermost parser fills a fresh TennisDetailMatch, and createMatch is called on the
      // outermost odds decorator.
      OddsDecorator commentaryDecorator =
          new OddsDecorator(new StageDecorator(new CommentaryDecorator(new TennisBasicMatchParser(new TennisDetailMatch()))));
      Match match = commentaryDecorator.createMatch(jsonObject);

      return new LivescoreDataModel(match, true);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  @Override public LivescoreDataModel createMatchDetail(String encryptedResponse) {
    try {
      // A null argument throws here and ends in the catch, giving null; getBytes uses the platform
      // default charset.
      String clearResponse = client.decryptResponse(encryptedResponse.getBytes());

      JSONObject jsonObject = (JSONObject) new JSONParser().parse(clearResponse);
      OddsDecorator commentaryDecorator =
          new OddsDecorator(new StageDecorator(new CommentaryDecorator(new TennisBasicMatchParser(new TennisDetailMatch()))));
      Match match = commentaryDecorator.createMatch(jsonObject);

      return new LivescoreDataModel(match, true);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  @Override public String getTrackingDescription() {
    return trackingDescription;
  }

  /**
   * Only the template changes, and it takes effect on the next getMatchDetailOrNull, which reads
   * url on each call.
   */
  @Override public void setCache(boolean enableCache) {
    url =
        (enableCache) ? "http://api.livescore.com/~~/app/09/match/tennis/%s/%s/" : "http://api.livescore.com/~~/app/09/match@/tennis/%s/%s/";
  }

  /**
   * Returns false, and both parser setters below do nothing.
   */
  @Override public boolean isSetUpExtendedParser() {
    return false;
  }

  @Override public void setExtendedParser() {

  }

  @Override public void setBasicParser() {

  }
}

/*
 * Attaches final 1X2 odds to matches that can hold them. When the built match is an OddsMatch and
 * the feed has Odds, then 1x2, then Fin, each complete entry becomes an Odds record. The resulting
 * array replaces whatever the match held. Other match types pass through unchanged.
 */
package daltefen.livefootball.domain.base.decorator;

import daltefen.livefootball.domain.base.entities.Match;
import daltefen.livefootball.domain.base.entities.Odds;
import daltefen.livefootball.domain.base.entities.OddsMatch;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class OddsDecorator extends AbstractMatchDecorator {

    public OddsDecorator(MatchDecorator matchDecorator) {
        super(matchDecorator);
    }

    @Override
    public Match createMatch(JSONObject jsonObject) {
        Match match = super.createMatch(jsonObject);
        // instanceof is also false for a null match, which is then returned as is.
        if(match instanceof OddsMatch){
            OddsMatch oddsMatch = (OddsMatch) match;
            if(jsonObject.containsKey("Odds")){
                JSONObject oddsObject = (JSONObject) jsonObject.get("Odds");
                if(oddsObject.containsKey("1x2")){
                    JSONObject oneXTwoJSONObject = (JSONObject) oddsObject.get("1x2");
                    if(oneXTwoJSONObject.containsKey("Fin")){
                        JSONArray oddsArray = (JSONArray) oneXTwoJSONObject.get("Fin");
                        List<Odds> odds = new ArrayList<>();
                        for(int i = 0; i < oddsArray.size(); i++){
                            JSONObject singleOddsObject = (JSONObject) oddsArray.get(i);
                            // An entry missing any of the home, away, draw or bookmaker keys is
                            // skipped without notice.
                            if(singleOddsObject.containsKey("1")
                                    && singleOddsObject.containsKey("2")
                                    && singleOddsObject.containsKey("X")
                                    && singleOddsObject.containsKey("Bm")){
                                JSONObject homeJSONObject = (JSONObject) singleOddsObject.get("1");
                                JSONObject awayJSONObject = (JSONObject) singleOddsObject.get("2");
                                JSONObject drawJSONObject = (JSONObject) singleOddsObject.get("X");
                                int bookmaker = ((Number) singleOddsObject.get("Bm")).intValue();

                                // An entry is dropped if any of its three outcomes lacks a V
                                // price.
                                if(hasOddsValue(homeJSONObject)
                                        && hasOddsValue(awayJSONObject)
                                        && hasOddsValue(drawJSONObject)){
                                    float home = ((Number) homeJSONObject.get("V")).floatValue();
                                    float away = ((Number) awayJSONObject.get("V")).floatValue();
                                    float draw = ((Number) drawJSONObject.get("V")).floatValue();
                                    // -1 marks an outcome that has no ID in the feed.
                                    long homeId = -1;
                                    long drawId = -1;
                                    long awayId = -1;
                                    if(homeJSONObject.containsKey("ID")){
                                        homeId = ((Number) homeJSONObject.get("ID")).longValue();
                                    }
                                    if(drawJSONObject.containsKey("ID")){
                                        drawId = ((Number) drawJSONObject.get("ID")).longValue();
                                    }
                                    if(awayJSONObject.containsKey("ID")){
                                        awayId = ((Number) awayJSONObject.get("ID")).longValue();
                                    }
                                    // An entry is live only when all three outcomes carry L equal
                                    // to "1". A missing L on any outcome leaves it not live, and L
                                    // must be a string.
                                    boolean isLive = false;
                                    if(hasOddsLiveInformation(homeJSONObject) && hasOddsLiveInformation(awayJSONObject) && hasOddsLiveInformation(drawJSONObject)){
                                        String liveHome = (String) homeJSONObject.get("L");
                                        String liveAway = (String) awayJSONObject.get("L");
                                        String liveDraw = (String) drawJSONObject.get("L");
                                        isLive = liveHome.equals("1") && liveAway.equals("1") && liveDraw.equals("1");
                                    }
                                    // The IDs go in home, away, draw order, which differs from the
                                    // home, draw, away order in which they were read above.
                                    odds.add(new Odds(home, away, draw, bookmaker, isLive, homeId, awayId, drawId));

                                }
                            }
                        }
                        // The array is set even when it is empty, so a Fin array with no valid
                        // entries gives the match a zero-length array.
                        oddsMatch.setOdds(odds.toArray(new Odds[odds.size()]));
                    }
                }
            }

        }
        return match;
    }

    private boolean hasOddsValue(JSONObject jsonObject){
        return jsonObject.containsKey("V");
    }

    private boolean hasOddsLiveInformation(JSONObject jsonObject){
        return jsonObject.containsKey("L");
    }
}

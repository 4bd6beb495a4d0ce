/*
 * Adds the venue, spectator count and referees from the match JSON onto an AbstractMatch built by
 * the wrapped decorator; other match types and a null JSON leave the match unchanged.
 */
package daltefen.livefootball.domain.base.decorator;

import daltefen.livefootball.domain.base.entities.AbstractMatch;
import daltefen.livefootball.domain.base.entities.Match;
import daltefen.livefootball.domain.base.entities.Referee;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class BasicDetailMatchInfoDecorator extends AbstractMatchDecorator {

  public BasicDetailMatchInfoDecorator(MatchDecorator matchDecorator) {
    super(matchDecorator);
  }

  @Override
  public Match createMatch(JSONObject jsonObject) {
    Match processedMatch = matchDecorator.createMatch(jsonObject);
    if (processedMatch instanceof AbstractMatch) {
      AbstractMatch abstractMatch = (AbstractMatch) processedMatch;
      if (jsonObject != null) {
        if (jsonObject.containsKey("Vnm")) {
          String venue = (String) jsonObject.get("Vnm");
          abstractMatch.setVenue(venue);
        }

        if (jsonObject.containsKey("Vsp")) {
          // The count must be numeric; it is stored as its decimal string, e.g. 12000 becomes
          // "12000".
          int specCount = ((Number) jsonObject.get("Vsp")).intValue();
          abstractMatch.setSpectators(String.valueOf(specCount));
        }

        // Every array entry becomes a Referee in the same order, with an empty name or country
        // when that key is missing.
        if (jsonObject.containsKey("Refs")) {
          JSONArray refereesData = (JSONArray) jsonObject.get("Refs");
          int refereesCount = refereesData.size();
          Referee[] refereeList = new Referee[refereesCount];
          for (int i = 0; i < refereesCount; i++) {
            JSONObject refereeData = (JSONObject) refereesData.get(i);
            String name = "";
            if (refereeData.containsKey("Nm")) {
              name = (String) refereeData.get("Nm");
            }
            String country = "";
            if (refereeData.containsKey("Cn")) {
              country = (String) refereeData.get("Cn");
            }
            refereeList[i] = new Referee(name, country);
          }

          abstractMatch.setReferee(refereeList);
        }
      }
    }

    return processedMatch;
  }
}

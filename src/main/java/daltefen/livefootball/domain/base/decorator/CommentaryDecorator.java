/*
 * Turns the commentary array of the match JSON into Commentary objects on a CommentariesMatch. It
 * keeps array order and fills missing text with an empty string and missing numbers with -1. Other
 * match types, a null JSON, or a commentary value that is not an array leave the match unchanged.
 */
package daltefen.livefootball.domain.base.decorator;

import daltefen.livefootball.domain.base.entities.CommentariesMatch;
import daltefen.livefootball.domain.base.entities.Commentary;
import daltefen.livefootball.domain.base.entities.Match;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class CommentaryDecorator extends AbstractMatchDecorator {

  private static final String TYPE_OF_INCIDENT_JSON_KEY = "IT";
  private static final String COMMENT_JSON_KEY = "Txt";
  private static final String COMMENTARIES_JSON_KEY = "Com";
  private static final String MINUTES_JSON_KEY = "Min";
  private static final String INJURY_TIME_JSON_KEY = "MinEx";

  public CommentaryDecorator(MatchDecorator matchDecorator) {
    super(matchDecorator);
  }

  @Override
  public Match createMatch(JSONObject jsonObject) {
    Match processedMatch = matchDecorator.createMatch(jsonObject);
    if (processedMatch instanceof CommentariesMatch) {
      if (jsonObject != null) {
        CommentariesMatch commentariesMatch = (CommentariesMatch) processedMatch;
        if (jsonObject.containsKey(COMMENTARIES_JSON_KEY)) {
          Object commentariesOverview = jsonObject.get(COMMENTARIES_JSON_KEY);
          // A commentary value that is not an array is skipped silently and no commentaries are
          // set.
          if (commentariesOverview instanceof JSONArray) {
            JSONArray jsonCommentaries = (JSONArray) commentariesOverview;

            int size = jsonCommentaries.size();
            Commentary[] commentaries = new Commentary[size];

            for (int i = 0; i < size; i++) {
              // Each entry must be a JSON object; the numeric fields must be Numbers or the cast
              // throws.
              JSONObject jsonCommentary = (JSONObject) jsonCommentaries.get(i);

              String comment;
              if (jsonCommentary.containsKey(COMMENT_JSON_KEY)) {
                comment = (String) jsonCommentary.get(COMMENT_JSON_KEY);
              }
              else {
                comment = "";
              }
              String minutes;
              long minutesValue;
              if (jsonCommentary.containsKey(MINUTES_JSON_KEY)) {
                minutesValue = ((Number) jsonCommentary.get(MINUTES_JSON_KEY)).longValue();
              }
              else {
                minutesValue = -1;
              }
              // Minutes and injury time are passed on as strings, e.g. Min 45 with no MinEx
              // becomes "45" and "-1".
              minutes = String.valueOf(minutesValue);

              long incidentTypeOfIncident;
              if (jsonCommentary.containsKey(TYPE_OF_INCIDENT_JSON_KEY)) {
                incidentTypeOfIncident =
                    ((Number) jsonCommentary.get(TYPE_OF_INCIDENT_JSON_KEY)).longValue();
              }
              else {
                // Unlike the minute fields, the incident type stays a long, with -1 when absent.
                incidentTypeOfIncident = -1;
              }
              String injuryTime;
              long injuryTimeValue;
              if (jsonCommentary.containsKey(INJURY_TIME_JSON_KEY)) {
                injuryTimeValue = ((Number) jsonCommentary.get(INJURY_TIME_JSON_KEY)).longValue();
              }
              else {
                injuryTimeValue = -1;
              }
              injuryTime = String.valueOf(injuryTimeValue);
              Commentary commentary =
                  new Commentary(minutes, comment, incidentTypeOfIncident, injuryTime);

              commentaries[i] = commentary;
            }

            commentariesMatch.setCommentaries(commentaries);

          }
        }
      }
    }
    return processedMatch;
  }
}

/*
 * Copies basketball score breakdowns from the match JSON onto a BasketDetailMatch. Games in
 * quarters fill four quarter fields plus overtime. Games in two periods reuse the first and second
 * quarter fields. Each pair is written only when its home key exists.
 */
package daltefen.livefootball.domain.base.decorator;

import daltefen.livefootball.domain.base.entities.Match;
import daltefen.livefootball.domain.base.entities.basket.BasketDetailMatch;

import org.json.simple.JSONObject;

public class BasketDetailMatchDecorator extends AbstractMatchDecorator {

  private static final String JSON_HOME_SCORE_PERIOD_SECOND_KEY = "Tr1Pe2";
  private static final String JSON_HOME_SCORE_PERIOD_FIRST_KEY = "Tr1Pe1";
  private static final String JSON_HOME_SCORE_OVERTIME_KEY = "Tr1OT";
  private static final String JSON_HOME_SCORE_QUARTER_FOURTH_KEY = "Tr1Q4";
  private static final String JSON_HOME_SCORE_QUARTER_THIRD_KEY = "Tr1Q3";
  private static final String JSON_HOME_SCORE_QUARTER_SECOND_KEY = "Tr1Q2";
  private static final String JSON_HOME_SCORE_QUARTER_FIRST_KEY = "Tr1Q1";
  private static final String JSON_AWAY_SCORE_PERIOD_SECOND_KEY = "Tr2Pe2";
  private static final String JSON_AWAY_SCORE_PERIOD_FIRST_KEY = "Tr2Pe1";
  private static final String JSON_AWAY_SCORE_OVERTIME_KEY = "Tr2OT";
  private static final String JSON_AWAY_SCORE_QUARTER_FOURTH_KEY = "Tr2Q4";
  private static final String JSON_AWAY_SCORE_QUARTER_THIRD_KEY = "Tr2Q3";
  private static final String JSON_AWAY_SCORE_QUARTER_SECOND_KEY = "Tr2Q2";
  private static final String JSON_AWAY_SCORE_QUARTER_FIRST_KEY = "Tr2Q1";

  public BasketDetailMatchDecorator(MatchDecorator matchDecorator) {
    super(matchDecorator);
  }

  @Override
  public Match createMatch(JSONObject jsonObject) {
    // The wrapped decorator must return a BasketDetailMatch, otherwise this cast throws
    // ClassCastException.
    BasketDetailMatch processedMatch = (BasketDetailMatch) matchDecorator.createMatch(jsonObject);
    if (jsonObject != null) {
      // The two checks are independent; if both formats are present, the period values run second
      // and overwrite the first and second quarter fields.
      if (jsonObject.containsKey(JSON_HOME_SCORE_QUARTER_FIRST_KEY)) {
        putClassicPeriodToModel(processedMatch, jsonObject);
      }

      if (jsonObject.containsKey(JSON_HOME_SCORE_PERIOD_FIRST_KEY)) {
        putTwoPeriodMatchToModel(processedMatch, jsonObject);
      }

    }

    return processedMatch;
  }

  /**
   * Presence is tested on the home key only; the away value is read without a check and is null
   * when missing.
   */
  private void putClassicPeriodToModel(BasketDetailMatch processedMatch, JSONObject jsonObject) {
    if (jsonObject.containsKey(JSON_HOME_SCORE_QUARTER_FIRST_KEY)) {
      String homeScore = (String) jsonObject.get(JSON_HOME_SCORE_QUARTER_FIRST_KEY);
      String awayScore = (String) jsonObject.get(JSON_AWAY_SCORE_QUARTER_FIRST_KEY);

      processedMatch.setHomeFirstQuarter(homeScore);
      processedMatch.setAwayFirstQuarter(awayScore);
    }

    if (jsonObject.containsKey(JSON_HOME_SCORE_QUARTER_SECOND_KEY)) {
      String homeScore = (String) jsonObject.get(JSON_HOME_SCORE_QUARTER_SECOND_KEY);
      String awayScore = (String) jsonObject.get(JSON_AWAY_SCORE_QUARTER_SECOND_KEY);

      processedMatch.setHomeSecondQuarter(homeScore);
      processedMatch.setAwaySecondQuarter(awayScore);
    }

    if (jsonObject.containsKey(JSON_HOME_SCORE_QUARTER_THIRD_KEY)) {
      String homeScore = (String) jsonObject.get(JSON_HOME_SCORE_QUARTER_THIRD_KEY);
      String awayScore = (String) jsonObject.get(JSON_AWAY_SCORE_QUARTER_THIRD_KEY);

      processedMatch.setHomeThirdQuarter(homeScore);
      processedMatch.setAwayThirdQuarter(awayScore);
    }

    if (jsonObject.containsKey(JSON_HOME_SCORE_QUARTER_FOURTH_KEY)) {
      String homeScore = (String) jsonObject.get(JSON_HOME_SCORE_QUARTER_FOURTH_KEY);
      String awayScore = (String) jsonObject.get(JSON_AWAY_SCORE_QUARTER_FOURTH_KEY);

      processedMatch.setHomeFourthQuarter(homeScore);
      processedMatch.setAwayFourthQuarter(awayScore);
    }

    // Overtime is keyed by the home overtime key in both formats, so when both run it is written
    // twice with the same values.
    if (jsonObject.containsKey(JSON_HOME_SCORE_OVERTIME_KEY)) {
      String homeScore = (String) jsonObject.get(JSON_HOME_SCORE_OVERTIME_KEY);
      String awayScore = (String) jsonObject.get(JSON_AWAY_SCORE_OVERTIME_KEY);

      processedMatch.setHomeExtraTime(homeScore);
      processedMatch.setAwayExtraTime(awayScore);
    }
  }

  /**
   * Period one goes to the first quarter fields and period two to the second; the third and fourth
   * quarter fields are left as they were.
   */
  private void putTwoPeriodMatchToModel(BasketDetailMatch processedMatch, JSONObject jsonObject) {
    if (jsonObject.containsKey(JSON_HOME_SCORE_PERIOD_FIRST_KEY)) {
      String homeScore = (String) jsonObject.get(JSON_HOME_SCORE_PERIOD_FIRST_KEY);
      String awayScore = (String) jsonObject.get(JSON_AWAY_SCORE_PERIOD_FIRST_KEY);

      processedMatch.setHomeFirstQuarter(homeScore);
      processedMatch.setAwayFirstQuarter(awayScore);
    }

    if (jsonObject.containsKey(JSON_HOME_SCORE_PERIOD_SECOND_KEY)) {
      String homeScore = (String) jsonObject.get(JSON_HOME_SCORE_PERIOD_SECOND_KEY);
      String awayScore = (String) jsonObject.get(JSON_AWAY_SCORE_PERIOD_SECOND_KEY);

      processedMatch.setHomeSecondQuarter(homeScore);
      processedMatch.setAwaySecondQuarter(awayScore);
    }

    if (jsonObject.containsKey(JSON_HOME_SCORE_OVERTIME_KEY)) {
      String homeScore = (String) jsonObject.get(JSON_HOME_SCORE_OVERTIME_KEY);
      String awayScore = (String) jsonObject.get(JSON_AWAY_SCORE_OVERTIME_KEY);

      processedMatch.setHomeExtraTime(homeScore);
      processedMatch.setAwayExtraTime(awayScore);
    }

  }
}

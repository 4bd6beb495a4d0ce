/*
 * Fills the cricket-specific fields of a CricketBasicMatch from its JSON. These are the status
 * texts, batting side, number of days, and flags for innings, wickets and line-ups. Finally it
 * marks whether the match ended too long ago to register a notification. The staleness check reads
 * the day count, so it must run after createDates.
 */
package daltefen.livefootball.domain.base.decorator;

import daltefen.livefootball.domain.base.entities.Match;
import daltefen.livefootball.domain.base.entities.cricket.CricketBasicMatch;
import daltefen.livefootball.domain.utils.DateTimeModelsUtils;
import daltefen.livefootball.domain.utils.MatchInfoUtils;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Days;
import org.json.simple.JSONObject;

public class CricketBasicMatchDecorator extends AbstractMatchDecorator {

  /**
   * Taken once at construction in UTC, so a decorator kept across midnight still compares against
   * its creation day.
   */
  private final DateTime today;

  public CricketBasicMatchDecorator(MatchDecorator matchDecorator) {
    super(matchDecorator);
    today = new DateTime(DateTimeZone.UTC);
  }

  @Override
  public Match createMatch(JSONObject jsonObject) {
    Match processedMatch = super.createMatch(jsonObject);
    if (jsonObject != null
        && processedMatch != null
        && processedMatch instanceof CricketBasicMatch) {
      CricketBasicMatch cricketBasicMatch = (CricketBasicMatch) processedMatch;
      createMatchStatus("EpsL", jsonObject, cricketBasicMatch);
      createDescribeCurrentStatusOfMatch("ECo", jsonObject, cricketBasicMatch);
      createDescriptionOfType("EtTx", jsonObject, cricketBasicMatch);
      createOrderOrPhase("ErnInf", jsonObject, cricketBasicMatch);
      setWhoIsOnTheBat("Ebat", jsonObject, cricketBasicMatch);
      createDates("Exd", jsonObject, cricketBasicMatch);
      // True only when the key exists and its count is above zero; a missing key gives false.
      cricketBasicMatch.setHasInningsData(
          jsonObject.containsKey("SDInnX") && ((Number) jsonObject.get("SDInnX")).intValue() > 0
      );
      cricketBasicMatch.setHasWicketsInfo(
          jsonObject.containsKey("SDFowX") && ((Number) jsonObject.get("SDFowX")).intValue() > 0
      );
      // The value must be a Long; json-simple parses whole numbers as Long.
      cricketBasicMatch.setHasLineUpAvaliable(
          jsonObject.containsKey("EO") && MatchInfoUtils.hasLineUps((Long) jsonObject.get("EO"))
      );
      setIfMatchAreToOldForNotification(cricketBasicMatch);
    }

    return processedMatch;
  }

  /**
   * Example: a 3-day match starting on day D ends at D+3 with a limit of 2 + 3 = 5, so it counts
   * as too old from D+8; a one-day match is too old from D+2. Days.daysBetween counts whole days
   * and is negative for future matches, which never pass the test.
   */
  private void setIfMatchAreToOldForNotification(CricketBasicMatch cricketBasicMatch) {
    DateTime matchDate = DateTimeModelsUtils.getUTCDateTime(cricketBasicMatch.getMatchDate());
    DateTime matchEndDate;
    if (cricketBasicMatch.getNumberOfDays() > 1) {
      matchEndDate = matchDate.plusDays(cricketBasicMatch.getNumberOfDays());
    }
    else {
      matchEndDate = matchDate;
    }
    Days daysBetween = Days.daysBetween(matchEndDate, today);
    int matchIsFinishedBeforeDays = 2;
    if (cricketBasicMatch.getNumberOfDays() > 1) {
      matchIsFinishedBeforeDays = matchIsFinishedBeforeDays + cricketBasicMatch.getNumberOfDays();
    }
    cricketBasicMatch.setIsMatchToOldForRegisterNotification
        (daysBetween.getDays() >= matchIsFinishedBeforeDays);
  }

  /**
   * Defaults to a single day when the key is missing; any value of 1 or less uses the match date
   * itself as the end in the staleness check.
   */
  private void createDates(String key, JSONObject jsonObject, CricketBasicMatch match) {
    int numberOfDays = 1;
    if (jsonObject.containsKey(key)) {
      numberOfDays = ((Number) jsonObject.get(key)).intValue();
    }
    match.setNumberOfDays(numberOfDays);
  }

  private void createOrderOrPhase(String key, JSONObject jsonObject, CricketBasicMatch match) {
    String orderOrPhase = null;
    if (jsonObject.containsKey(key)) {
      orderOrPhase = (String) jsonObject.get(key);
    }
    match.setOrderOrPhase(orderOrPhase);
  }

  private void createDescriptionOfType(String key, JSONObject jsonObject,
      CricketBasicMatch match) {
    String description = null;
    if (jsonObject.containsKey(key)) {
      description = (String) jsonObject.get(key);
    }
    match.setDescriptionOfType(description);
  }

  private void createDescribeCurrentStatusOfMatch(String key, JSONObject jsonObject,
      CricketBasicMatch match) {
    String describeCommentary = null;
    if (jsonObject.containsKey(key)) {
      describeCommentary = (String) jsonObject.get(key);
    }
    match.setDescribeCurrentStatusOfMatch(describeCommentary);
  }

  private void createMatchStatus(String key, JSONObject jsonObject,
      CricketBasicMatch cricketBasicMatch) {
    String status = null;
    if (jsonObject.containsKey(key)) {
      status = (String) jsonObject.get(key);
    }
    cricketBasicMatch.setLongVersionOfMatchStatusOrNull(status);
  }

  /**
   * Leaves the batting side untouched when the key is missing, unlike the text fields, which are
   * set to null.
   */
  private void setWhoIsOnTheBat(String key, JSONObject jsonObject,
      CricketBasicMatch cricketBasicMatch) {
    if (jsonObject.containsKey(key)) {
      cricketBasicMatch.setWhoIsOnTheBat(((Number) jsonObject.get(key)).intValue());
    }
  }
}

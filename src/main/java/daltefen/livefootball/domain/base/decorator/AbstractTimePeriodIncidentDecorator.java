/*
 * Rebuilds the incident lists of a time-period match after the wrapped decorator has created it.
 * For each period from incidentParser, a subclass hook first sets the score. Each incident then
 * gets its player, and incidents sharing a time are merged into groups through the subclass's
 * addIncidentToGroup. The period's list is replaced by those groups, with groups that report a
 * single incident unwrapped into their home and away parts. getTimePeriods takes no argument, so
 * both parsers must already hold this match's data before createMatch runs.
 */
package daltefen.livefootball.domain.base.decorator;

import daltefen.livefootball.domain.base.entities.BasicPlayer;
import daltefen.livefootball.domain.base.entities.GroupedIncident;
import daltefen.livefootball.domain.base.entities.Incident;
import daltefen.livefootball.domain.base.entities.Match;
import daltefen.livefootball.domain.base.entities.SingleIncident;
import daltefen.livefootball.domain.base.entities.TimePeriod;
import daltefen.livefootball.domain.base.entities.TimePeriodMatch;
import daltefen.livefootball.domain.base.parser.BasicPlayersParser;
import daltefen.livefootball.domain.base.parser.IncidentParser;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONObject;

public abstract class AbstractTimePeriodIncidentDecorator extends AbstractMatchDecorator {

  private final BasicPlayersParser basicPlayersParser;
  private final IncidentParser incidentParser;

  public AbstractTimePeriodIncidentDecorator(BasicPlayersParser basicPlayersParser,
      IncidentParser incidentParser, MatchDecorator matchDecorator) {
    super(matchDecorator);
    this.basicPlayersParser = basicPlayersParser;
    this.incidentParser = incidentParser;
  }

  @Override
  public Match createMatch(JSONObject jsonObject) {
    Match processedMatch = matchDecorator.createMatch(jsonObject);
    createIncidents(processedMatch, jsonObject);

    return processedMatch;
  }

  /**
   * Writes nothing unless both keys exist, so a period with only one side's score keeps its
   * previous values.
   */
  protected void setScoreToPeriod(JSONObject jsonObject, String jsonHomeKey, String jsonAwayKey,
      TimePeriod period) {
    if (jsonObject.containsKey(jsonHomeKey) && jsonObject.containsKey(jsonAwayKey)) {
      period.setHomeScore(getScoreOrNull(jsonObject, jsonHomeKey));
      period.setAwayScore(getScoreOrNull(jsonObject, jsonAwayKey));
    }
  }

  /**
   * Returns null when the key is absent; a non-string value makes the cast throw
   * ClassCastException.
   */
  protected String getScoreOrNull(JSONObject jsonObject, String jsonHomeKey) {
    return (String) jsonObject.get(jsonHomeKey);
  }

  public abstract void putScoreToTimePeriod(TimePeriod timePeriod, JSONObject jsonMatch);

  public abstract void addIncidentToGroup(SingleIncident incident, GroupedIncident currentGroup);

  public abstract void createTimePeriodScoreIfIncidentsAreEmpty(Match processedMatch,
      JSONObject jsonMatch);

  /**
   * Matches that are not TimePeriodMatch pass through unchanged.
   */
  private void createIncidents(Match processedMatch, JSONObject jsonMatch) {
    if (processedMatch instanceof TimePeriodMatch) {
      TimePeriodMatch timePeriodMatch = (TimePeriodMatch) processedMatch;

      // incidents grouped by the time they happened, in insertion order
      Map<Object, GroupedIncident> groupedIncidents = new LinkedHashMap<>();

      List<TimePeriod> timePeriods = incidentParser.getTimePeriods();
      int timePeriodsCount = timePeriods.size();
      for (int i = 0; i < timePeriodsCount; i++) {
        TimePeriod timePeriod = timePeriods.get(i);

        putScoreToTimePeriod(timePeriod, jsonMatch);


        List<Incident> timePeriodInfo = timePeriod.getIncidents();
        int timePeriodIncidentsCount = timePeriodInfo.size();
        for (int j = 0; j < timePeriodIncidentsCount; j++) {
          // The cast requires every parsed incident to be a SingleIncident; anything else throws
          // ClassCastException.
          SingleIncident singleIncident = (SingleIncident) timePeriodInfo.get(j);

          BasicPlayer player;
          // A stored name wins over the id lookup, and such players get the id -1.
          if (singleIncident.hasPlayerName()) {
            player = new BasicPlayer(-1L, singleIncident.playerName);
          }
          else {
            player = basicPlayersParser.getPlayerOrEmpty(singleIncident.playerId);
          }

          singleIncident.player = player;

          // Keys are compared with equals, so two incidents at the same time, e.g. both at 45, end
          // up in one group.
          if (groupedIncidents.containsKey(singleIncident.timeOfIncident)) {
            GroupedIncident currentGroup = groupedIncidents.get(singleIncident.timeOfIncident);
            addIncidentToGroup(singleIncident, currentGroup);
          }
          else {
            GroupedIncident currentGroup = new GroupedIncident();
            addIncidentToGroup(singleIncident, currentGroup);
            groupedIncidents.put(singleIncident.timeOfIncident, currentGroup);
          }

          if (singleIncident.getSubIncidents().size() > 0) {
            createPlayersForSubIncidents(singleIncident.getSubIncidents());
          }
        }
        // Clearing comes after the loop has read every incident, so the grouped results can be
        // written back into the same period.
        timePeriod.clearIncidents();

        for (GroupedIncident incident : groupedIncidents.values()) {
          if (incident.hasSingleIncident()) {

            Incident homeIncidentOrNull = incident.getHomeIncidentOrNull();
            if (homeIncidentOrNull != null) {
              timePeriod.addIncident(homeIncidentOrNull);
            }

            Incident awayIncidentOrNull = incident.getAwayIncidentOrNull();
            if (awayIncidentOrNull != null) {
              timePeriod.addIncident(awayIncidentOrNull);
            }
          }
          else {
            timePeriod.addIncident(incident);
          }
        }

        // Emptied per period, so incidents at the same time in different periods are never merged.
        groupedIncidents.clear();
      }

      timePeriodMatch.setTimePeriods(timePeriods);

      // Runs once after all periods are rebuilt, so the hook sees the final incident lists.
      createTimePeriodScoreIfIncidentsAreEmpty(processedMatch, jsonMatch);
    }
  }

  /**
   * Resolves players for sub-incidents the same way; sub-incidents are not grouped or moved.
   */
  private void createPlayersForSubIncidents(List<SingleIncident> subIncidents) {
    for (int i = 0, j = subIncidents.size(); i < j; i++) {
      SingleIncident subIncident = subIncidents.get(i);

      BasicPlayer player;
      if (subIncident.hasPlayerName()) {
        player = new BasicPlayer(-1L, subIncident.playerName);
      }
      else {
        player = basicPlayersParser.getPlayerOrEmpty(subIncident.playerId);
      }

      subIncident.player = player;
    }
  }
}

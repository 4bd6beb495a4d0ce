/*
 * Turns a time period's incidents into rows on MatchInfoDetailView, choosing for each row whether
 * it is decorated and whether its time is shown, and appends referee, venue and spectator info.
 * Single incidents go to the home or away column by isHome. Grouped incidents are walked pair by
 * pair after createSameIncidentsSizeForHomeAndAway. canAddEmptyIncident is set by
 * createIncidentsRows and read by addEmptyIncident, so a spacer row depends on the last period
 * processed.
 */
package daltefen.livefootball.presenters;

import android.support.annotation.Nullable;

import daltefen.livefootball.domain.base.entities.AbstractMatch;
import daltefen.livefootball.domain.base.entities.GroupedIncident;
import daltefen.livefootball.domain.base.entities.Incident;
import daltefen.livefootball.domain.base.entities.IncidentType;
import daltefen.livefootball.domain.base.entities.Referee;
import daltefen.livefootball.domain.base.entities.SingleIncident;
import daltefen.livefootball.domain.base.entities.TimePeriod;
import daltefen.livefootball.ui.views.MatchInfoDetailView;

import java.util.List;

public abstract class AbstractMatchInfoPresenter implements MatchInfoPresenter {

  protected final MatchInfoDetailView matchInfoDetailView;

  /**
   * Starts false; createIncidentsRows sets it for a non-empty period and clears it on each row
   * added, while createShootOut leaves it alone.
   */
  protected boolean canAddEmptyIncident = false;

  protected AbstractMatchInfoPresenter(MatchInfoDetailView matchInfoDetailView) {
    this.matchInfoDetailView = matchInfoDetailView;
  }

  /**
   * In a shoot-out every row is decorated and every row has its time hidden, because 1 is passed
   * as the counter.
   */
  protected final void createShootOut(TimePeriod timePeriod) {
    List<Incident> incidents = timePeriod.getIncidents();
    int size = incidents.size();
    for (int i = 0; i < size; i++) {
      Incident incident = incidents.get(i);
      if (incident instanceof SingleIncident) {
        SingleIncident singleIncident = (SingleIncident) incident;
        setIfCanShowTimeOfIncident(1, singleIncident, null);
        addGroupedDecoratedIncident(singleIncident);
      } else if (incident instanceof GroupedIncident) {
        GroupedIncident groupedIncident = (GroupedIncident) incident;
        // Both lists are then read with the home size as bound, which relies on this call leaving
        // the away list at least as long.
        groupedIncident.createSameIncidentsSizeForHomeAndAway();
        List<Incident> homeIncidents = groupedIncident.getHomeIncidents();
        int homeIncidentSize = homeIncidents.size();
        List<Incident> awayIncidents = groupedIncident.getAwayIncidents();

        for (int j = 0; j < homeIncidentSize; j++) {
          SingleIncident homeIncident = getIncident(homeIncidents, homeIncidentSize, j);
          SingleIncident awayIncident = getIncident(awayIncidents, homeIncidentSize, j);
          setIfCanShowTimeOfIncident(1, homeIncident, awayIncident);
          matchInfoDetailView.addGroupedDecoratedIncident(homeIncident, awayIncident);
        }
      }
    }
  }

  /**
   * Returns null when the index is past size or the element is not a SingleIncident, so callers
   * can pass one side as empty.
   */
  @Nullable private SingleIncident getIncident(List<Incident> incidents, int size, int i) {
    SingleIncident singleIncident = null;
    if (i < size) {
      Incident incident = incidents.get(i);
      if (incident instanceof SingleIncident) {
        singleIncident = (SingleIncident) incident;
      }
    }
    return singleIncident;
  }

  /**
   * Only hides times, never re-enables them; a counter of 0 marks the first row of a run, which
   * keeps its time.
   */
  private void setIfCanShowTimeOfIncident(int i, SingleIncident homeIncident,
                                          SingleIncident awayIncident) {
    if (i > 0) {
      if (homeIncident != null) {
        homeIncident.canShowTimeOfIncident = false;
      }
      if (awayIncident != null) {
        awayIncident.canShowTimeOfIncident = false;
      }
    }
  }

  /**
   * Rows are decorated except the very last one of the period; within a group, non-goal pairs are
   * decorated only where the pair is last or a goal follows.
   */
  protected final void createIncidentsRows(TimePeriod timePeriod) {
    List<Incident> incidents = timePeriod.getIncidents();
    int size = incidents.size();
    // Stays true only while no incident row of this period has been added.
    if (size > 0) {
      canAddEmptyIncident = true;
    }
    for (int i = 0; i < size; i++) {
      Incident incident = incidents.get(i);
      SingleIncident singleIncident;
      if (incident instanceof SingleIncident) {
        singleIncident = (SingleIncident) incident;
        // A single incident is left undecorated only when it is the period's last incident.
        if (isLastIncident(i, size)) {
          addGroupedNotDecoratedIncident(singleIncident);
        } else {
          addGroupedDecoratedIncident(singleIncident);
        }
        canAddEmptyIncident = false;
      } else if (incident instanceof GroupedIncident) {
        GroupedIncident groupedIncident = (GroupedIncident) incident;
        groupedIncident.createSameIncidentsSizeForHomeAndAway();
        List<Incident> homeIncidents = groupedIncident.getHomeIncidents();
        int homeIncidentSize = homeIncidents.size();
        List<Incident> awayIncidents = groupedIncident.getAwayIncidents();
        // Counts non-goal rows since the group start or the last goal; e.g. card, card, goal, card
        // gives 0 (time shown), 1 (hidden), reset, 0 (shown).
        int incidentToCalculateTheTimeVisibility = 0;
        for (int j = 0; j < homeIncidentSize; j++) {
          SingleIncident homeIncident = getIncident(homeIncidents, homeIncidentSize, j);
          SingleIncident awayIncident = getIncident(awayIncidents, homeIncidentSize, j);

          // A home goal is drawn alone; any away incident at the same index is not added.
          if (isIncidentGoal(homeIncident)) {
            // Undecorated only for the last pair of the last incident in the period.
            if (isLastIncident(i, size) && isLastIncidentInGroup(j, homeIncidentSize)) {
              matchInfoDetailView.addGroupedNotDecoratedIncident(homeIncident, null);
            } else {
              matchInfoDetailView.addGroupedDecoratedIncident(homeIncident, null);
            }
            canAddEmptyIncident = false;
            incidentToCalculateTheTimeVisibility = 0;
          } else if (isIncidentGoal(awayIncident)) {
            if (isLastIncident(i, size) && isLastIncidentInGroup(j, homeIncidentSize)) {
              matchInfoDetailView.addGroupedNotDecoratedIncident(null, awayIncident);
            } else {
              matchInfoDetailView.addGroupedDecoratedIncident(null, awayIncident);
            }
            canAddEmptyIncident = false;
            incidentToCalculateTheTimeVisibility = 0;
          } else {
            // One side is empty: a last pair is decorated unless the group is the period's last
            // incident, and an earlier pair is decorated only when the next pair holds a goal.
            if (homeIncident == null || awayIncident == null) {
              setIfCanShowTimeOfIncident(incidentToCalculateTheTimeVisibility, homeIncident, awayIncident);
              if (isLastIncident(j, homeIncidentSize)) {
                if (isLastIncident(i, size)) {
                  matchInfoDetailView.addGroupedNotDecoratedIncident(homeIncident, awayIncident);
                } else {
                  matchInfoDetailView.addGroupedDecoratedIncident(homeIncident, awayIncident);
                }
                canAddEmptyIncident = false;
              } else {
                SingleIncident nextHomeIncident = getIncident(homeIncidents, homeIncidentSize, j + 1);
                SingleIncident nextAwayIncident = getIncident(awayIncidents, homeIncidentSize, j + 1);
                if (isNextIncidentGoal(nextHomeIncident, nextAwayIncident)) {
                  matchInfoDetailView.addGroupedDecoratedIncident(homeIncident, awayIncident);
                  canAddEmptyIncident = false;
                } else {
                  matchInfoDetailView.addGroupedNotDecoratedIncident(homeIncident, awayIncident);
                  canAddEmptyIncident = false;
                }
              }
              incidentToCalculateTheTimeVisibility++;
            } else {
              setIfCanShowTimeOfIncident(incidentToCalculateTheTimeVisibility, homeIncident,
                                         awayIncident);
              if (isLastIncident(j, homeIncidentSize)) {
                if (isLastIncident(i, size)) {
                  matchInfoDetailView
                    .addGroupedNotDecoratedIncident(homeIncident, awayIncident);
                } else {
                  matchInfoDetailView.addGroupedDecoratedIncident(homeIncident, awayIncident);
                }
                canAddEmptyIncident = false;
              } else {
                matchInfoDetailView.addGroupedNotDecoratedIncident(homeIncident, awayIncident);
                canAddEmptyIncident = false;
              }

              incidentToCalculateTheTimeVisibility++;
            }
          }
        }
      }
    }
  }

  private boolean isNextIncidentGoal(SingleIncident nextHomeIncident,
                                     SingleIncident nextAwayIncident) {
    return isIncidentGoal(nextHomeIncident) || isIncidentGoal(nextAwayIncident);
  }

  private boolean isIncidentGoal(SingleIncident singleIncident) {
    // Null counts as no goal; a missed penalty, in normal or extra time, is treated like a goal
    // for row layout.
    return singleIncident != null && (singleIncident.isGoal || singleIncident.incidentType == IncidentType.MISSED_PENALTY || singleIncident.incidentType == IncidentType.EXTRA_TIME_MISSED_PENALTY);
  }

  private void addGroupedDecoratedIncident(SingleIncident singleIncident) {
    if (singleIncident.isHome) {
      matchInfoDetailView.addGroupedDecoratedIncident(singleIncident, null);
    } else {
      matchInfoDetailView.addGroupedDecoratedIncident(null, singleIncident);
    }
  }

  private boolean isLastIncidentInGroup(int incidentNr, int size) {
    // Uses >= while isLastIncident uses ==; for indexes below size both are true only at size - 1.
    return incidentNr + 1 >= size;
  }

  private void addGroupedNotDecoratedIncident(SingleIncident singleIncident) {
    if (singleIncident.isHome) {
      matchInfoDetailView.addGroupedNotDecoratedIncident(singleIncident, null);
    } else {
      matchInfoDetailView.addGroupedNotDecoratedIncident(null, singleIncident);
    }
  }

  private boolean isLastIncident(int incidentNr, int size) {
    return incidentNr + 1 == size;
  }

  /**
   * The header is added once, before the first item present, preceded by a spacer if the flag
   * allows; centerItem records that it was added.
   */
  void addMatchInfo(AbstractMatch match) {
    boolean centerItem = false;
    Referee[] referees = match.getReferee();
    int refereeSize = referees.length;
    if (refereeSize > 0) {
      addEmptyIncident();
      matchInfoDetailView.addMatchInfoHeader();
      for (int i = 0; i < refereeSize; i++) {
        matchInfoDetailView.addMatchInfoReferee(referees[i]);
      }
      centerItem = true;
    }
    String venue = match.getVenue();
    // Only an empty string skips the venue.
    if (!"".equals(venue)) {
      if (!centerItem) {
        addEmptyIncident();
        matchInfoDetailView.addMatchInfoHeader();
        centerItem = true;
      }
      matchInfoDetailView.addMatchInfoVenue(venue);
    }
    String spectators = match.getSpectators();
    if (!"".equals(spectators)) {
      if (!centerItem) {
        addEmptyIncident();
        matchInfoDetailView.addMatchInfoHeader();
      }
      matchInfoDetailView.addMatchInfoSpectators(spectators);
    }
  }

  /**
   * Adds a spacer only while the flag from the last createIncidentsRows is still true.
   */
  void addEmptyIncident() {
    if (canAddEmptyIncident)
      matchInfoDetailView.addEmptyIncident();
  }

}

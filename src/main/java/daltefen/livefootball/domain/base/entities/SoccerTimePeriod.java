/*
 * A soccer period that holds home and away scores as strings; its key "1", "2", "3" or "4" marks
 * first half, second half, extra time or penalty shoot-out. Scores read as "" when unset.
 * canShowHeaderInIncidentDetails uses the period kind together with the match's status id,
 * progress flag and interruption flag to decide whether the period's header appears.
 */
package daltefen.livefootball.domain.base.entities;

import daltefen.livefootball.domain.base.entities.soccer.SoccerDetailMatch;

public class SoccerTimePeriod extends TimePeriod {

    private String home;
    private String away;

    public SoccerTimePeriod(String timePeriodName, String timePeriodId) {
        super(timePeriodName, timePeriodId);
    }

    @Override
    public String getHomeScore() {
        return home == null ? "" : home;
    }

    @Override
    public void setHomeScore(String homeScore) {
        this.home = homeScore;
    }


    @Override
    public String getAwayScore() {
        return away == null ? "" : away;
    }

    @Override
    public void setAwayScore(String awayScore) {
        this.away = awayScore;
    }

    public boolean isPenaltyShootOut() {
        return "4".equals(timePeriodKey);
    }

    @Override
    public boolean canShowHeaderInIncidentDetails(Match match) {
        // The cast runs first, so any Match that is not a SoccerDetailMatch throws
        // ClassCastException, even when a later branch would not need the cast.
        SoccerDetailMatch soccerDetailMatch = (SoccerDetailMatch) match;
        // The first half shows for every status except 2; for example, at half time (10) or once
        // finished (6) it shows.
        if (isFirstHalf() && match.getMatchStatusId() != Match.MATCH_STATUS_ID_FIRST_HALF) {
            return true;
        } else if (isFirstHalf() && !match.isProgress() && match.getMatchStatusId() != Match.MATCH_STATUS_ID_FIRST_HALF) {
            return true;
        } else if (isSecondHalf() && !(match.getMatchStatusId() == Match.MATCH_STATUS_ID_SECOND_HALF
                || match.getMatchStatusId() == Match.MATCH_STATUS_ID_FINISHED
                || match.getMatchStatusId() == Match.MATCH_STATUS_ID_NOT_STARTED
                || match.getMatchStatusId() == Match.MATCH_STATUS_ID_FIRST_HALF
                || match.getMatchStatusId() == Match.MATCH_STATUS_ID_HALF_TIME) && !match.isInterrupted()) {
            return true;
        } else if (isExtraTime() && match.getMatchStatusId() == Match.MATCH_STATUS_ID_WAITING_FOR_PENALTY) {
            return true;
        } else if (isExtraTime() && match.getMatchStatusId() == Match.MATCH_STATUS_ID_FINISHED_AFTER_EXTRA_TIME && match.isProgress()) {
            return true;
        } else if (isExtraTime() && match.getMatchStatusId() == Match.MATCH_STATUS_ID_FINISHED_AFTER_EXTRA_TIME && soccerDetailMatch.hasPenaltyShootOutPeriod()) {
            return true;
        } else if (isPenaltyShootOut()) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isFirstHalf() {
        return "1".equals(timePeriodKey);
    }

    private boolean isSecondHalf() {
        return "2".equals(timePeriodKey);
    }

    private boolean isExtraTime() {
        return "3".equals(timePeriodKey);
    }
}

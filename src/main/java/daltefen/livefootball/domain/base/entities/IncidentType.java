/*
 * Integer codes for match incidents, shared as interface constants: time periods, goals and
 * penalties, cards, suspensions, assists, other scoring events and substitutions. The codes are
 * not contiguous, and the substitution codes 3 to 5 sit below the period codes 10 to 24, so a
 * range test such as code >= 36 does not pick out only goals. GroupedIncident compares against
 * MISSED_PENALTY to decide when to align home and away rows.
 */
package daltefen.livefootball.domain.base.entities;

public interface IncidentType {

    int TIME_PERIOD_FIRST_HALF = 10;
    int TIME_PERIOD_HALF_TIME = 11;
    int TIME_PERIOD_SECOND_HALF = 12;
    int TIME_PERIOD_FIRST_EXTRA_TIME = 15;
    int TIME_PERIOD_FIRST_EXTRA_TIME_ENDED = 16;
    int TIME_PERIOD_SECOND_EXTRA_TIME = 17;
    int TIME_PERIOD_PENALTY_SHOOTOUT = 19;

    int TIME_PERIOD_FINISHED = 22;
    int TIME_PERIOD_FINISHED_AFTER_EXTRA_TIME = 23;
    int TIME_PERIOD_FINISHED_AFTER_PENALTY = 24;

    int REGULAR_GOAL = 36;
    int PENALTY = 37;
    int MISSED_PENALTY = 38;
    int OWN_GOAL = 39;

    int SHOOTOUT_MISSED_PENALTY = 40;
    int SHOOTOUT_PENALTY = 41;

    int YELLOW_CARD = 43;
    int SECOND_YELLOW_CARD = 44;
    int RED_CARD = 45;
    int UNKNOWN_CARD = 46;

    int EXTRA_TIME_GOAL = 47;
    int EXTRA_TIME_MISSED_PENALTY = 48;
    int POWER_PLAY_GOAL = 50;
    int SHORT_HANDED_GOAL = 51;

    int TWO_MINUTES_SUSPENSION = 52;
    int FIVE_MINUTES_SUSPENSION = 53;
    int TEN_MINUTES_SUSPENSION = 54;
    int MATCH_PENALTY = 55;

    int GAME_MISCONDUCT = 56;
    int EXTRA_TIME_PENALTY = 57;
    int DISQUALIFICATION = 58;
    int EXCLUSION = 59;

    int CANCELED_GOAL = 62;
    int ASSIST = 63;
    int SECOND_ASSIST = 64;
    int TWO_POINT_CONVERSION = 65;
    int FIELD_GOAL = 66;

    int EXTRA_POINT = 69;
    int EXTRA_TIME_OWN_GOAL = 70;

    int SUBSTITUTION_OUT = 4;
    int SUBSTITUTION_IN = 5;
    int SUBSTITUTION = 3;

}

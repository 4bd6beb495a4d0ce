/*
 * Packs match and league data into Intent extras under fixed string keys, and reads extras back
 * with safe defaults. Each create…DetailIntent method targets one sport's detail activity. It
 * writes the sport-specific flags, then calls fillBasicMatchInfoToIntent for the shared fields;
 * the tennis builder calls it earlier and then replaces some of its values. The two
 * createLeagueFixturesIntent overloads build the same five extras from either a MatchHeader or an
 * RVFavoritesObject. The key strings are the only link to any code that reads these extras, so a
 * renamed key must be renamed wherever it is looked up.
 */
package daltefen.livefootball.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import daltefen.livefootball.domain.base.entities.Match;
import daltefen.livefootball.domain.base.entities.MatchHeader;
import daltefen.livefootball.domain.base.entities.basket.BasketBasicMatch;
import daltefen.livefootball.domain.base.entities.cricket.CricketBasicMatch;
import daltefen.livefootball.domain.base.entities.cricket.CricketBasicScore;
import daltefen.livefootball.domain.base.entities.hockey.HockeyBasicMatch;
import daltefen.livefootball.domain.base.entities.soccer.SoccerBasicMatch;
import daltefen.livefootball.domain.base.entities.tennis.TennisBasicMatch;
import daltefen.livefootball.domain.base.entities.tennis.TennisParticipant;
import daltefen.livefootball.domain.utils.DateTimeModelsUtils;
import daltefen.livefootball.ui.activities.basket.BasketDetailActivity;
import daltefen.livefootball.ui.activities.cricket.CricketDetailActivity;
import daltefen.livefootball.ui.activities.hockey.HockeyDetailActivity;
import daltefen.livefootball.ui.activities.soccer.SoccerDetailActivity;
import daltefen.livefootball.ui.activities.tennis.TennisDetailActivity;
import daltefen.livefootball.ui.recycler.RVFavoritesObject;

public class DataBundleUtils {

    /**
     * Default returned by both getStringOrEmpty overloads, so callers never receive null from
     * them.
     */
    private static final String EMPTY = "";

    /**
     * Bundle.getString with a default returns EMPTY when the key is missing, maps to null or maps
     * to a non-String value, so no extra checks are needed here.
     */
    public static String getStringOrEmpty(Bundle b, String key) {
        return b.getString(key, EMPTY);
    }

    /**
     * Intents need two checks. A missing key leaves result as EMPTY, and a key present with a null
     * or non-String value makes getStringExtra return null, which is then replaced by EMPTY.
     */
    public static String getStringOrEmpty(Intent intent, String key) {
        String result = EMPTY;
        if (intent.hasExtra(key)) {
            result = intent.getStringExtra(key);
            if (result == null) {
                result = EMPTY;
            }
        }
        return result;
    }

    /**
     * False when the extra is absent; otherwise the stored boolean, with getBooleanExtra's false
     * default covering a value of another type.
     */
    public static boolean isTrue(Intent intent, String paramName) {
        return intent.hasExtra(paramName) && intent.getBooleanExtra(paramName, false);
    }

    /**
     * Same rule as the Intent overload: Bundle.getBoolean already yields false for a missing key
     * or a non-boolean value, so the containsKey check only short-circuits.
     */
    public static boolean isTrue(Bundle bundle, String key) {
        return bundle.containsKey(key) && bundle.getBoolean(key);
    }

    /**
     * Writes the fields every sport shares, with participants and scores stored as their
     * toString() text. Because putExtra replaces a key's earlier value, calling this after a
     * builder's own puts overwrites any keys both write, while calling it first lets the builder
     * override them.
     */
    public static void fillBasicMatchInfoToIntent(Intent intent, Match match) {
        intent.putExtra("home_team", match.getHomeParticipant().toString());
        intent.putExtra("away_team", match.getAwayParticipant().toString());

        intent.putExtra("home_team_score", match.getHomeScore().toString());
        intent.putExtra("away_team_score", match.getAwayScore().toString());

        intent.putExtra("match_date", DateTimeModelsUtils.getNiceDateTimeStartMatch(match.getMatchDate()));

        // Before the match starts this stores the start time, for example getStartTime() for a
        // not-started match, and afterwards the status text.
        intent.putExtra("match_status", match.isNotStarted() ? match.getStartTime() : match.getMatchStatus());

        intent.putExtra("league_name", match.getLeagueName());
        intent.putExtra("country_name", match.getCountryName());
        intent.putExtra("flag_code", match.getCategory());

        intent.putExtra("is_progress", match.isProgress());
        intent.putExtra("stage_code", match.getStage());

        intent.putExtra("stage_id_key", match.getStageId());

        intent.putExtra("can_register_notification", match.canRegisterNotification());
        intent.putExtra("match_is_covered_live", match.isCoveredLive());

        // True only when the match is finished and isMatchToOldForRegisterNotification also holds;
        // the key must stay spelled exactly as written for lookups to match.
        intent.putExtra("match_is_two_daty_old_and_finished", match.isFinished() && match.isMatchToOldForRegisterNotification());
    }

    /**
     * Soccer takes all four availability flags from the match itself; selectedImageViewId is
     * passed through unchanged.
     */
    public static Intent createSoccerDetailIntent(SoccerBasicMatch match, Context context, int selectedImageViewId) {
        Intent intent = new Intent(context, SoccerDetailActivity.class);

        // Every detail builder here uses the notification key as the match_id extra.
        intent.putExtra("match_id", match.getNotificationKey());

        intent.putExtra("is_commentaries_available", match.isCommentariesAvailable());
        intent.putExtra("is_statistic_available", match.isStatisticAvailable());
        intent.putExtra("is_lineup_available", match.isLineupAvailable());
        intent.putExtra("is_match_info_available", match.hasDetail());

        intent.putExtra("is_cup", match.isCupMatch());
        intent.putExtra("has_aggregate_score", match.hasAggregateScore());

        intent.putExtra("selectedImageViewId", selectedImageViewId);

        fillBasicMatchInfoToIntent(intent, match);
        return intent;
    }

    /**
     * Tennis reports statistics and lineups as unavailable and match info as always available, and
     * adds serve and start-time extras.
     */
    public static Intent createTennisDetailIntent(TennisBasicMatch match, Context context, int selectedImageViewId) {
        Intent intent = new Intent(context, TennisDetailActivity.class);

        intent.putExtra("match_id", match.getNotificationKey());
        intent.putExtra("is_commentaries_available", match.isCommentariesAvailable());
        intent.putExtra("is_statistic_available", false);
        intent.putExtra("is_lineup_available", false);
        intent.putExtra("is_match_info_available", true);

        // Must run before the tennis-specific puts below. home_team, away_team and flag_code
        // written here are replaced afterwards, so moving this call to the end would restore the
        // generic participant text and getCategory().
        fillBasicMatchInfoToIntent(intent, match);

        // Assumes a tennis match always carries TennisParticipant objects; any other participant
        // type throws ClassCastException here.
        TennisParticipant home = (TennisParticipant) match.getHomeParticipant();
        TennisParticipant away = (TennisParticipant) match.getAwayParticipant();

        // Only firstParticipant goes into the team extras, replacing the toString() values written
        // by fillBasicMatchInfoToIntent.
        intent.putExtra("home_team", home.firstParticipant);
        intent.putExtra("away_team", away.firstParticipant);

        intent.putExtra("tennis_contains_information_on_serve", match.containsInformationOnServe());
        intent.putExtra("tennis_is_on_serve_home", match.isOnServeHome());
        intent.putExtra("match_is_not_started", match.isNotStarted());
        intent.putExtra("match_start_time", match.getStartTime());
        // For tennis, flag_code carries the type of match instead of the category.
        intent.putExtra("flag_code", match.getTypeOfMatch());

        intent.putExtra("selectedImageViewId", selectedImageViewId);

        return intent;
    }

    /**
     * Hockey marks commentaries, statistics and lineups as unavailable whatever the match holds;
     * only match info depends on hasDetail().
     */
    public static Intent createHockeyDetailIntent(HockeyBasicMatch match, Context context, int selectedImageViewId) {
        Intent intent = new Intent(context, HockeyDetailActivity.class);

        intent.putExtra("match_id", match.getNotificationKey());

        intent.putExtra("is_commentaries_available", false);
        intent.putExtra("is_statistic_available", false);
        intent.putExtra("is_lineup_available", false);
        intent.putExtra("is_match_info_available", match.hasDetail());

        intent.putExtra("is_cup", match.isCupMatch());
        intent.putExtra("has_aggregate_score", match.hasAggregateScore());

        intent.putExtra("selectedImageViewId", selectedImageViewId);

        fillBasicMatchInfoToIntent(intent, match);
        return intent;
    }

    /**
     * Basketball always reports match info as available and is the only builder here that adds a
     * sport extra.
     */
    public static Intent createBasketballDetailIntent(BasketBasicMatch match, Context context, int selectedImageViewId) {
        Intent intent = new Intent(context, BasketDetailActivity.class);

        intent.putExtra("match_id", match.getNotificationKey());

        intent.putExtra("is_commentaries_available", false);
        intent.putExtra("is_statistic_available", false);
        intent.putExtra("is_lineup_available", false);
        intent.putExtra("is_match_info_available", true);

        intent.putExtra("is_cup", match.isCupMatch());
        intent.putExtra("sport", "basketball");
        intent.putExtra("selectedImageViewId", selectedImageViewId);
        intent.putExtra("has_aggregate_score", match.hasAggregateScore());

        fillBasicMatchInfoToIntent(intent, match);

        return intent;
    }

    /**
     * Cricket adds its own status texts, batting side, day count and per-inning numbers. It stores
     * getMatchDate() under match_date_long next to the formatted match_date written by
     * fillBasicMatchInfoToIntent.
     */
    public static Intent createCricketDetailIntent(CricketBasicMatch match, Context context, int selectedImageViewId) {
        Intent intent = new Intent(context, CricketDetailActivity.class);

        intent.putExtra("match_id", match.getNotificationKey());

        intent.putExtra("match_date_long", match.getMatchDate());
        // fillBasicMatchInfoToIntent writes these two keys again, with the same toString() values,
        // at the end of this method.
        intent.putExtra("home_team", match.getHomeParticipant().toString());
        intent.putExtra("away_team", match.getAwayParticipant().toString());
        intent.putExtra("cricket_long_version", match.getLongVersionOfMatchStatusOrNull());
        intent.putExtra("cricket_description_current_status", match.getDescribeCurrentStatusOfMatchOrNull());
        intent.putExtra("cricket_description_type", match.getDescriptionOfTypeOrEmpty());

        intent.putExtra("cricket_order_or_phase", match.getOrderOrPhaseOrEmpty());
        intent.putExtra("cricket_which_team_is_on_the_bat", match.getWhoIsOnTheBat());
        intent.putExtra("cricket_number_of_days", match.getNumberOfDays());
        intent.putExtra("overall_status", match.getOverallStatusOfMatch());

        intent.putExtra("selectedImageViewId", selectedImageViewId);

        intent.putExtra("cricket_has_inning", match.hasInningsData());
        intent.putExtra("cricket_has_wickets", match.hasWicketsInfo());
        intent.putExtra("cricket_has_comments", match.isCommentariesAvailable());
        intent.putExtra("is_lineup_available", match.hasLineUpAvaliable());

        // Both scores must be CricketBasicScore. Index 0 fills the first-inning keys and index 1
        // the second, with points, overs as a double and wickets each time, giving twelve extras
        // over both sides.
        CricketBasicScore home = (CricketBasicScore) match.getHomeScore();

        int cricket_home_first_inning_points = home.getPointsOfInning(0);
        double cricket_home_first_inning_overs = home.getOversOfInning(0);
        int cricket_home_first_inning_wicket = home.getWicketsOfInning(0);
        intent.putExtra("cricket_home_first_inning_points", cricket_home_first_inning_points);
        intent.putExtra("cricket_home_first_inning_overs", cricket_home_first_inning_overs);
        intent.putExtra("cricket_home_first_inning_wicket", cricket_home_first_inning_wicket);

        int cricket_home_second_inning_points = home.getPointsOfInning(1);
        double cricket_home_second_inning_overs = home.getOversOfInning(1);
        int cricket_home_second_inning_wicket = home.getWicketsOfInning(1);
        intent.putExtra("cricket_home_second_inning_points", cricket_home_second_inning_points);
        intent.putExtra("cricket_home_second_inning_overs", cricket_home_second_inning_overs);
        intent.putExtra("cricket_home_second_inning_wicket", cricket_home_second_inning_wicket);

        // Same layout for the away side, under the away_ prefix.
        CricketBasicScore away = (CricketBasicScore) match.getAwayScore();

        int cricket_away_first_inning_points = away.getPointsOfInning(0);
        double cricket_away_first_inning_overs = away.getOversOfInning(0);
        int cricket_away_first_inning_wicket = away.getWicketsOfInning(0);
        intent.putExtra("cricket_away_first_inning_points", cricket_away_first_inning_points);
        intent.putExtra("cricket_away_first_inning_overs", cricket_away_first_inning_overs);
        intent.putExtra("cricket_away_first_inning_wicket", cricket_away_first_inning_wicket);

        int cricket_away_second_inning_points = away.getPointsOfInning(1);
        double cricket_away_second_inning_overs = away.getOversOfInning(1);
        int cricket_away_second_inning_wicket = away.getWicketsOfInning(1);
        intent.putExtra("cricket_away_second_inning_points", cricket_away_second_inning_points);
        intent.putExtra("cricket_away_second_inning_overs", cricket_away_second_inning_overs);
        intent.putExtra("cricket_away_second_inning_wicket", cricket_away_second_inning_wicket);

        fillBasicMatchInfoToIntent(intent, match);
        return intent;
    }

    /**
     * Opens whichever activity class is passed in; the key set matches the RVFavoritesObject
     * overload, so the target can read either.
     */
    public static Intent createLeagueFixturesIntent(MatchHeader match, Class activityClass, Context context, int selectedImageViewId) {
        Intent intent = new Intent(context, activityClass);

        intent.putExtra("country_code", match.getCountryCode());
        intent.putExtra("stage_code", match.getStage());
        intent.putExtra("is_cup", match.isCup());
        intent.putExtra("selectedImageViewId", selectedImageViewId);
        intent.putExtra("stage_id_key", match.getStageId());

        return intent;
    }

    /**
     * Same five extras taken from a favourites row; its flagCode fills country_code here.
     */
    public static Intent createLeagueFixturesIntent(RVFavoritesObject match, Class activityClass, Context context, int selectedImageViewId) {
        Intent intent = new Intent(context, activityClass);

        intent.putExtra("country_code", match.flagCode);
        intent.putExtra("stage_code", match.stageCode);
        intent.putExtra("is_cup", match.isCup);
        intent.putExtra("selectedImageViewId", selectedImageViewId);
        intent.putExtra("stage_id_key", match.stageId);

        return intent;
    }
}

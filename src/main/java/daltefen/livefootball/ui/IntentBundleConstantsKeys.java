/*
 * String key names shared across the UI package. As interface fields they are implicitly public
 * static final, so code can read them as IntentBundleConstantsKeys.X or unqualified after
 * implementing the interface. Every value is distinct, so no two keys overwrite each other in one
 * map. The stored string is the value rather than the constant name, and several differ, so
 * readers and writers should both go through the constant.
 */
package daltefen.livefootball.ui;

public interface IntentBundleConstantsKeys {
    /**
     * The value is "match_id", so code using raw strings must use that and not the constant name.
     */
    String MATCH_ID_PROVIDER_ID_KEY = "match_id";
    String LTT_CODE_KEY = "ltt_code";

    String STAGE_CODE_KEY = "stage_code";
    String IS_OPEN_FROM_NOTIFICATION_KEY = "isOpenFromNotification";

    String SELECTED_MENU_IMAGE_VIEW_KEY = "selectedImageViewId";
    String COUNTRY_CODE_KEY = "country_code";

    String COUNTRY_NAME_KEY = "country_name";
    String TRACKING_LABEL_KEY = "tracking_label_key";
    String MATCH_STATUS_KEY = "match_status";
    String OVERALL_STATUS_KEY = "overall_status";

    // Cricket !!
    String CRICKET_HAS_COMMENTS_KEY = "cricket_has_comments";
    /**
     * Cricket keys follow one scheme: flags for which sections exist, then status and description
     * text, then per-innings figures.
     */
    String CRICKET_HAS_WICKET_KEY = "cricket_has_wickets";
    String CRICKET_HAS_INNING_KEY = "cricket_has_inning";
    String CRICKET_LONG_VERSION_MATCH_STATUS_KEY = "cricket_long_version";
    String CRICKET_DESCRIPTION_CURRENT_STATUS_KEY = "cricket_description_current_status";
    String CRICKET_WHICH_TEAM_IS_ON_THE_BAT = "cricket_which_team_is_on_the_bat";
    String CRICKET_DESCRIPTION_TYPE_KEY = "cricket_description_type";
    String CRICKET_ORDER_OR_PHASE_KEY = "cricket_order_or_phase";
    String CRICKET_NUMBER_OF_DAYS_KEY = "cricket_number_of_days";

    /**
     * Twelve innings keys combine side (home, away), innings (first, second) and figure (points,
     * wicket, overs).
     */
    String CRICKET_HOME_FIRST_INNING_POINTS_KEY = "cricket_home_first_inning_points";
    String CRICKET_HOME_FIRST_INNING_WICKET_KEY = "cricket_home_first_inning_wicket";
    String CRICKET_HOME_FIRST_INNING_OVERS_KEY = "cricket_home_first_inning_overs";

    String CRICKET_HOME_SECOND_INNING_POINTS_KEY = "cricket_home_second_inning_points";
    String CRICKET_HOME_SECOND_INNING_WICKET_KEY = "cricket_home_second_inning_wicket";
    String CRICKET_HOME_SECOND_INNING_OVERS_KEY = "cricket_home_second_inning_overs";

    String CRICKET_AWAY_FIRST_INNING_POINTS_KEY = "cricket_away_first_inning_points";
    String CRICKET_AWAY_FIRST_INNING_WICKET_KEY = "cricket_away_first_inning_wicket";
    String CRICKET_AWAY_FIRST_INNING_OVERS_KEY = "cricket_away_first_inning_overs";

    String CRICKET_AWAY_SECOND_INNING_POINTS_KEY = "cricket_away_second_inning_points";
    String CRICKET_AWAY_SECOND_INNING_WICKET_KEY = "cricket_away_second_inning_wicket";
    String CRICKET_AWAY_SECOND_INNING_OVERS_KEY = "cricket_away_second_inning_overs";
    // Cricket!! -- End.

    String MATCH_HAS_STATISTICS_KEY = "is_statistic_available";
    String LEAGUE_NAME_KEY = "league_name";
    String MATCH_HAS_INFO_KEY = "is_match_info_available";

    String MATCH_HAS_COMMENTS_KEY = "is_commentaries_available";
    String MATCH_HAS_LINE_UP_KEY = "is_lineup_available";
    String DEFAULT_FLAG_ID_RESOURCES_KEY = "default_flag_id_resources";

    String HOME_TEAM_KEY = "home_team";
    String AWAY_TEAM_KEY = "away_team";
    String HOME_TEAM_SCORE_KEY = "home_team_score";

    String AWAY_TEAM_SCORE_KEY = "away_team_score";
    /**
     * The value is camel case, unlike most neighbours, and must be matched exactly.
     */
    String UNIQUE_ID_KEY = "deviceUniqueId";
    String SPORT_INT_KEY = "sport_int_key";
    String SPORT_TEXT_KEY = "sport";
    /**
     * Stored under "flag_code", not a category name.
     */
    String CATEGORY_CODE_KEY = "flag_code";

    String STAGE_ID_KEY = "stage_id_key";
    String API_URL_KEY = "api_url";
    String LIVE_MATCHES_URL_KEY = "live_matches_url";
    /**
     * Stored under "stage_menu_key".
     */
    String STAGE_FLAG_URL_KEY = "stage_menu_key";

    // tennis
    String TENNIS_CONTAINS_INFORMATION_ON_SERVE = "tennis_contains_information_on_serve";
    /**
     * Read together with the key above it, which says whether serve information is present at all.
     */
    String TENNIS_IS_ON_SERVE_HOME = "tennis_is_on_serve_home";

    String STAGE_IS_CUP = "is_cup";
    String MATCH_DATE_KEY = "match_date";
    /**
     * Separate keys let the date be stored both as text and as a long in the same map.
     */
    String MATCH_DATE_LONG_KEY = "match_date_long";

    String CAN_REGISTER_NOTIFICATION_MATCH_KEY = "can_register_notification";
    String MATCH_HAS_AGGREGATE_SCORE = "has_aggregate_score";
    String CAN_LOAD_DATA_HOME_MATCHES_KEY = "can_load_data_home_matches";

    String IS_PROGRESS_KEY = "is_progress";
    String MATCH_IS_NOT_STARTED = "match_is_not_started";
    String MATCH_IS_TWO_DAY_OLD_AND_FINISHED = "match_is_two_daty_old_and_finished";
    String MATCH_IS_COVERED_LIVE = "match_is_covered_live";
    String IS_ENABLE_DRAG_AND_DROP = "is_enable_drag_and_drop";
    String SCHEDULE_ENABLE = "schedule_enable";

    String MATCH_START_TIME = "match_start_time";
}

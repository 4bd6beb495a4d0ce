/*
 * Contract for the main sport screen. It exposes the ids of the navigation image views and the
 * activity class behind each, tracks the selected id, and redraws the bottom view when the
 * selection changes. It also covers titles, vibration, refresh, cache and notification setup, the
 * settings and sport screens, feedback with platform information, and per-sport live match
 * counters whose text and visibility are set separately.
 */
package daltefen.livefootball.ui.views;

public interface SportView {
    void setTitle(String topTitle, String bottomTitle);

    int getHomeImageViewId();

    int getCountryImageViewId();

    int getLiveImageViewId();

    int getNewsImageViewId();

    int getMyMatchesImageViewId();

    void setSelectedImageViewId(int imageViewId);

    int getSelectedImageViewId();

    int getRefreshImageViewId();

    void setClickListener(int imageViewId);

    void clearClickListener(int clickImageViewId);

    Class getHomeActivityClass();

    Class getCountryActivityClass();

    Class getLiveActivityClass();

    Class getNewsActivityClass();

    Class getMyMatchesActivityClass();

    /**
     * Takes both the new and the previous selected id, with goingRight giving the direction of the
     * move.
     */
    void redrawBottomView(int selectedImageViewId, int lastSelectedImageViewId, boolean goingRight);

    boolean isVibrationEnable();

    void vibrate();

    /**
     * The flag decides whether the bottom view is redrawn as part of the switch.
     */
    void setNavigationMenuWithProblemSection(boolean redrawBottomView);

    void setNormalNavigationMenu();

    void storeWasClickedToProblemsMenuToLocalStorage();

    void onClickRefreshView();

    String getTopTitle();

    String getBottomTitle();

    void startActivity(Class activityClass);

    void clearCache();

    void onNotificationCacheSetUp();

    void displayNotificationsSettings();

    void displayShortCutsSettings();

    void displayDefaultSportOption();

    void displayAutoRefreshOption();

    void displayPrivacy();

    void displaySuggestToFriends();

    void displayFAQ();

    void displayAbout();

    void displaySoccer();

    void displayTennis();

    void displayBasketball();

    void displayCricket();

    void displayHockey();

    void displayFeedback(String platformInformation);

    void displayVibrationOption();

    String getGCMToken();

    void callNotificationRegistrationService();

    void displayGooglePlayServicesUpdateDialog();

    /**
     * Live counts arrive as display strings, not numbers, for every sport.
     */
    void setSoccerLiveMatches(String nbrLiveEvents);

    void setTennisLiveMatches(String nbrLiveEvents);

    void setBasketballLiveMatches(String nbrLiveEvents);

    void setCricketLiveMatches(String nbrLiveEvents);

    void setHockeyLiveMatches(String nbrLiveEvents);

    void setVisibilitySoccerLiveMatches(boolean visible);

    void setVisibilityTennisLiveMatches(boolean visible);

    void setVisibilityBasketballLiveMatches(boolean visible);

    void setVisibilityCricketLiveMatches(boolean visible);

    void setVisibilityHockeyLiveMatches(boolean visible);

    boolean hasDisableClickToCurrentSelectedMenuView();
}

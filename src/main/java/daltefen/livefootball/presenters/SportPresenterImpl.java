/*
 * Drives the shared parts of the sport screens: the bottom bar of image views, the navigation menu
 * entries, the title, the live-match badges and the start-up cache and notification setup. View
 * clicks and menu names come in from the view and are dispatched to view methods. Live counts are
 * requested from SportModel with this object as the Callback, so results arrive in onSuccess.
 * setUpCache warms the static data, menu and notification caches only when Google Play services
 * are available; otherwise it may show a problem section in the menu.
 */
package daltefen.livefootball.presenters;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseIntArray;

import daltefen.livefootball.Callback;
import daltefen.livefootball.Sport;
import daltefen.livefootball.analytics.UniversalAnalytics;
import daltefen.livefootball.android.gcm.BasicNotification;
import daltefen.livefootball.android.gcm.GCMCallback;
import daltefen.livefootball.android.gcm.GCMNotificationSingleton;
import daltefen.livefootball.broadcast.GCMTasksService;
import daltefen.livefootball.cache.CacheSingleton;
import daltefen.livefootball.models.SportModel;
import daltefen.livefootball.ui.utils.PreferencesUtils;
import daltefen.livefootball.ui.views.SportView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.gcm.GcmNetworkManager;

import java.util.List;

/**
 * Implements Callback to receive the live-match counts requested in loadLiveMatches.
 */
public class SportPresenterImpl implements SportPresenter, Callback {

    private final SportView view;
    private final SportModel sportModel;

    public SportPresenterImpl(SportView view, SportModel sportModel) {
        this.view = view;
        this.sportModel = sportModel;
    }

    @Override
    public void onDetachView() {
        // Reads the same six ids that setUpBottomImageView registers, including refresh, so each
        // listener set there is cleared here.
        int homeImageViewId = view.getHomeImageViewId();
        int liveImageViewId = view.getLiveImageViewId();
        int countryImageViewId = view.getCountryImageViewId();
        int myMatchesImageViewId = view.getMyMatchesImageViewId();
        int refreshImageViewId = view.getRefreshImageViewId();
        int newsImageViewId = view.getNewsImageViewId();

        view.clearClickListener(homeImageViewId);
        view.clearClickListener(liveImageViewId);
        view.clearClickListener(countryImageViewId);
        view.clearClickListener(myMatchesImageViewId);
        view.clearClickListener(refreshImageViewId);
        view.clearClickListener(newsImageViewId);
    }

    @Override
    public void showScreen(String name) {

        // Matches exact, case-sensitive menu labels. A name equal to none of them, or null, falls
        // through and does nothing.
        if ("Soccer".equals(name))
            view.displaySoccer();
        else if ("Hockey".equals(name))
            view.displayHockey();
        else if ("Basketball".equals(name))
            view.displayBasketball();
        else if ("Tennis".equals(name))
            view.displayTennis();
        else if ("Cricket".equals(name))
            view.displayCricket();
        else if ("Default sport".equals(name))
            view.displayDefaultSportOption();
        else if ("Shortcuts".equals(name))
            view.displayShortCutsSettings();
        else if ("Clear cache".equals(name))
            view.clearCache();
        else if ("Automatic refresh".equals(name))
            view.displayAutoRefreshOption();
        else if ("About LiveScore".equals(name))
            view.displayAbout();
        else if ("Info Alert Settings".equals(name))
            view.displayNotificationsSettings();
        else if ("Vibration".equals(name))
            view.displayVibrationOption();
        else if ("Frequently Asked Questions".equals(name))
            view.displayFAQ();
        else if ("Tell a friend".equals(name))
            view.displaySuggestToFriends();
        else if ("Google play services".equals(name)) {
            // Stores that the problem entry was clicked, redraws the menu with the problem section
            // marked as clicked, then offers the update dialog.
            view.storeWasClickedToProblemsMenuToLocalStorage();
            view.setNavigationMenuWithProblemSection(true);
            view.displayGooglePlayServicesUpdateDialog();
        } else if ("Contact us".equals(name)) {
            try {
                String gcmToken = view.getGCMToken();
                // Device identifier is manufacturer and model joined by a space.
                String deviceIdentifier =
                        Build.MANUFACTURER + " " + Build.MODEL;
                // Builds a mailto URI whose subject and body are percent-encoded with Uri.encode,
                // so spaces and newlines survive as query values. The body carries the device, OS
                // release, app version, flavor and push token, and ends in blank lines for the
                // user's text.
                String emailIntentUri = "mailto:" +
                        "support@app.example" +
                        "?subject=" +
                        Uri.encode("LiveScore Android Feedback") +
                        "&body=" +
                        Uri.encode(
                                "Device identifier: " +
                                        deviceIdentifier +
                                        "\n Android OS: " +
                                        Build.VERSION.RELEASE +
                                        "\n App version: 3.0.6" +
                                        "\n Flavor: playStore" +
                                        "\n GCM Token: " +
                                        gcmToken +
                                        "\n\n\n");

                view.displayFeedback(emailIntentUri);

            } catch (Exception exception) {
                // Any failure while building or opening the feedback mail is reported to analytics
                // instead of crashing. A fixed message is tracked when the exception has none.
                String exceptionMessage = exception.getMessage() != null ? exception.getMessage() :
                        "It could not send email we do not have error";
                UniversalAnalytics.getInstance()
                        .track(exceptionMessage);
            }
        } else if ("Privacy and Cookies".equals(name))
            view.displayPrivacy();
    }

    @Override
    public void onClickImageView(int imageViewId) {
        // When the view disables re-selection, tapping the already-selected tab acts as a refresh
        // instead of restarting the same screen.
        if (view.getSelectedImageViewId() == imageViewId &&
                view.hasDisableClickToCurrentSelectedMenuView()) {
            vibrateIfIsEnable();
            view.onClickRefreshView();
        } else {
            // The phone vibrates before any navigation in both branches, even for an id that
            // matches no tab.
            vibrateIfIsEnable();
            if (imageViewId == view.getHomeImageViewId())
                view.startActivity(view.getHomeActivityClass());
            else if (imageViewId == view.getLiveImageViewId())
                view.startActivity(view.getLiveActivityClass());
            else if (imageViewId == view.getCountryImageViewId())
                view.startActivity(view.getCountryActivityClass());
            else if (imageViewId == view.getMyMatchesImageViewId())
                view.startActivity(view.getMyMatchesActivityClass());
            else if (imageViewId == view.getRefreshImageViewId()) {
                // Only the refresh tab is tracked in analytics; the other tabs just start their
                // activity.
                UniversalAnalytics.getInstance()
                        .track("3.0.6/Refresh");
                view.onClickRefreshView();
            } else if (imageViewId == view.getNewsImageViewId())
                view.startActivity(view.getNewsActivityClass());
        }
    }

    @Override
    public void setUpBottomImageView() {
        int homeImageViewId = view.getHomeImageViewId();
        int liveImageViewId = view.getLiveImageViewId();
        int countryImageViewId = view.getCountryImageViewId();
        int myMatchesImageViewId = view.getMyMatchesImageViewId();
        int refreshImageViewId = view.getRefreshImageViewId();
        int newsImageViewId = view.getNewsImageViewId();

        // All six views get listeners, refresh included, matching what onDetachView clears.
        setClickListener(homeImageViewId);
        setClickListener(liveImageViewId);
        setClickListener(countryImageViewId);
        setClickListener(myMatchesImageViewId);
        setClickListener(refreshImageViewId);
        setClickListener(newsImageViewId);

        //Clear old status first before redraw it..
        view.redrawBottomView(homeImageViewId, 0, false);
        // The reset covers five tabs; the refresh view is never redrawn, counted or drawn as
        // selected.
        view.redrawBottomView(liveImageViewId, 0, false);
        view.redrawBottomView(countryImageViewId, 0, false);
        view.redrawBottomView(myMatchesImageViewId, 0, false);
        view.redrawBottomView(newsImageViewId, 0, false);

        // Exactly one tab is then drawn selected, with a zero count. A selected id matching no tab
        // leaves all five unselected. The my-matches count stays zero until
        // loadMyMatchesSizeBaseOnSport redraws it.
        int selectedImageViewId = view.getSelectedImageViewId();
        //Redraw current selected.
        if (selectedImageViewId == homeImageViewId)
            view.redrawBottomView(homeImageViewId, 0, true);
        else if (selectedImageViewId == liveImageViewId)
            view.redrawBottomView(liveImageViewId, 0, true);
        else if (selectedImageViewId == countryImageViewId)
            view.redrawBottomView(countryImageViewId, 0, true);
        else if (selectedImageViewId == myMatchesImageViewId)
            view.redrawBottomView(myMatchesImageViewId, 0, true);
        else if (selectedImageViewId == newsImageViewId)
            view.redrawBottomView(newsImageViewId, 0, true);
    }

    private void setClickListener(int imageViewId) {
        view.setClickListener(imageViewId);
    }

    @Override
    public void createTitle() {

        String topTitle = view.getTopTitle();
        String bottomTitle = view.getBottomTitle();
        // TextUtils.isEmpty treats null as empty, so a missing or empty part leaves the current
        // title unchanged.
        if (!TextUtils.isEmpty(topTitle) && !TextUtils.isEmpty(bottomTitle))
            view.setTitle(topTitle, bottomTitle);
    }

    @Override
    public void loadLiveMatches() {
        // Passes this as the Callback; the counts arrive later in onSuccess.
        sportModel.getNumberOfLiveMatches(this);
    }

    @Override
    public void stopLoadLiveMatches() {
        sportModel.stopLoadingLiveMatches();
    }

    @Override
    public void loadMyMatchesSizeBaseOnSport(int sportId) {
        int myMatchesImageViewId = view.getMyMatchesImageViewId();
        // Redraws only the my-matches tab, using the cached match count for the sport as its
        // badge, and keeps it highlighted if it is the selected tab. For example, three cached
        // matches for the sport give a badge of 3.
        view.redrawBottomView(myMatchesImageViewId,
                CacheSingleton.getInstance().getMyMatches(sportId).size(),
                (view.getSelectedImageViewId() == myMatchesImageViewId));
    }

    @Override
    public void onSuccess(Object data) {
        // Any result that is not a SparseIntArray keyed by sport id is ignored. For each of the
        // five sports, the count text and its visibility are set together, so a badge shows only
        // with a non-empty count.
        if (data instanceof SparseIntArray) {
            SparseIntArray numberOfSportLiveMatches = (SparseIntArray) data;
            String soccerLiveMatches =
                    getLiveMatchesOrEmpty(numberOfSportLiveMatches, Sport.SOCCER);
            view.setSoccerLiveMatches(soccerLiveMatches);
            view.setVisibilitySoccerLiveMatches(hasLiveMatches(soccerLiveMatches));

            String hockeyLiveMatches =
                    getLiveMatchesOrEmpty(numberOfSportLiveMatches, Sport.HOCKEY);
            view.setHockeyLiveMatches(hockeyLiveMatches);
            view.setVisibilityHockeyLiveMatches(hasLiveMatches(hockeyLiveMatches));

            String basketballLiveMatches =
                    getLiveMatchesOrEmpty(numberOfSportLiveMatches,
                            Sport.BASKETBALL);
            view.setBasketballLiveMatches(basketballLiveMatches);
            view.setVisibilityBasketballLiveMatches(hasLiveMatches(basketballLiveMatches));

            String tennisLiveMatches =
                    getLiveMatchesOrEmpty(numberOfSportLiveMatches, Sport.TENNIS);
            view.setTennisLiveMatches(tennisLiveMatches);
            view.setVisibilityTennisLiveMatches(hasLiveMatches(tennisLiveMatches));

            String cricketLiveMatches =
                    getLiveMatchesOrEmpty(numberOfSportLiveMatches,
                            Sport.CRICKET);
            view.setCricketLiveMatches(cricketLiveMatches);
            view.setVisibilityCricketLiveMatches(hasLiveMatches(cricketLiveMatches));
        }
    }

    /// <summary>
    /// It gets the number of live matches depending on the sportId
    /// if there is not live matches it returns and empty string "".
    /// </summary>
    private String getLiveMatchesOrEmpty(SparseIntArray sparseIntArray,
                                         int sportId) {
        // SparseIntArray.get returns 0 for a missing key, so a sport absent from the result reads
        // as having no live matches. For example, 4 gives "4", while 0 or a negative value gives
        // "".
        int numberOfLiveMatches = sparseIntArray.get(sportId);
        return numberOfLiveMatches > 0 ? String.valueOf(numberOfLiveMatches) :
                "";
    }

    private boolean hasLiveMatches(String numberOfLiveMatches) {
        // The empty string from getLiveMatchesOrEmpty is the only value meaning none.
        return numberOfLiveMatches.length() > 0;
    }

    private void vibrateIfIsEnable() {
        if (view.isVibrationEnable()) {
            view.vibrate();
        }
    }

    @Override
    public void setUpCache(final Context context) {
        // Runs before the availability check, so followed stages load whatever the check returns.
        setUpFollowedStages(context);

        int googlePlayServicesCheckCode = GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(context);

        // On SUCCESS the normal menu is shown and the three caches are set up; each helper skips
        // its work if its cache is already loaded.
        if (googlePlayServicesCheckCode == ConnectionResult.SUCCESS) {
            view.setNormalNavigationMenu();
            final CacheSingleton cacheSingleton = CacheSingleton.getInstance();
            setUpStaticData(context, cacheSingleton);
            setUpMenu(context, cacheSingleton);
            setUpNotifications(context, cacheSingleton);
        } else if (GoogleApiAvailability.getInstance()
                .isUserResolvableError(googlePlayServicesCheckCode)) {

            // For errors the user can resolve, the menu gains a problem section, marked by whether
            // the user already opened it. Other error codes change nothing here.
            boolean wasClickToSection =
                    PreferencesUtils.wasClickedToGooglePlayServicesProblem(context);
            view.setNavigationMenuWithProblemSection(wasClickToSection);
        }
    }

    private void setUpFollowedStages(Context context) {
        // Both stage loads run together, and only while the followed stages are not yet loaded.
        if (!CacheSingleton.getInstance().isFollowStagesLoaded()) {
            CacheSingleton.getInstance().loadFollowedStages(context);
            CacheSingleton.getInstance().loadFollowedSortedStages(context);
        }
    }

    private void setUpStaticData(Context context, CacheSingleton cacheSingleton) {
        if (!cacheSingleton.isStaticDataLoaded()) {
            GcmNetworkManager gcmNetworkManager = GcmNetworkManager.getInstance(context);
            // Cancelling any task under this tag before scheduling keeps repeated calls from
            // queuing several one-off loads while the cache is still empty.
            gcmNetworkManager.cancelTask("one_off_static_data", GCMTasksService.class);
            gcmNetworkManager.schedule(GCMTasksService.createOneOffLoadStaticData());
        }
    }

    private void setUpMenu(Context context, CacheSingleton cacheSingleton) {
        if (!cacheSingleton.isMenuCacheLoaded()) {
            GcmNetworkManager gcmNetworkManager = GcmNetworkManager.getInstance(context);
            // Same cancel-then-schedule step as for static data, under the menu cache tag.
            gcmNetworkManager.cancelTask("one_off_load_menu_cache", GCMTasksService.class);
            gcmNetworkManager.schedule(GCMTasksService.createOneOffLoadMenuFromCache());
        }
    }

    private void setUpNotifications(Context context, final CacheSingleton cacheSingleton) {

        // Runs only while the notification cache is not set. init receives the subscription and
        // token-update endpoints and the app version before notifications are requested.
        if (!CacheSingleton.getInstance().isNotificationSet()) {
            GCMNotificationSingleton.getInstance(context)
                    .init("http://push-android.example:443/notification-subscription",
                            "http://push-android.example:443/token-update",
                            "3.0.6");

            GCMNotificationSingleton.getInstance(context)
                    .getNotifications(new GCMCallback() {
                        @Override
                        public void onGetEventsNotifications(List<BasicNotification> eventNotifications) {
                            int eventNotificationsSize = eventNotifications.size();
                            // If the cache is already set when a non-empty list arrives, the cache
                            // listener is cleared first.
                            if (cacheSingleton.isNotificationSet() &&
                                    eventNotificationsSize > 0)
                                CacheSingleton.getInstance()
                                        .setListener(null);
                            BasicNotification basicNotification;
                            boolean isEnableNotification;
                            // Only enabled notifications are cached, each stored by row key,
                            // provider, match id and sport.
                            for (int i = 0; i < eventNotificationsSize; i++) {
                                basicNotification = eventNotifications.get(i);
                                isEnableNotification = basicNotification.isEnabled;
                                if (isEnableNotification)
                                    cacheSingleton.putNotification(new CacheSingleton.CacheNotification(basicNotification.rowKey,
                                            basicNotification.provider,
                                            basicNotification.matchID,
                                            basicNotification.sport));
                            }
                            // The view is told only if, after the loop, the notification cache
                            // reports itself set.
                            if (cacheSingleton.isNotificationSet()) {
                                view.onNotificationCacheSetUp();
                            }
                        }

                        // Participant notifications are received but not cached.
                        @Override
                        public void onGetParticipantsNotifications(List<BasicNotification> participantNotifications) {
                        }

                        @Override
                        public void libraryIsNotInit() {
                            // When the library is not initialised, nothing is cached and the view
                            // is asked to start registration instead.
                            view.callNotificationRegistrationService();
                        }
                    });
        }
    }
}

/*
 * Reads and writes the app's user settings in the default SharedPreferences and shows the
 * AlertDialogs that edit them. Static getters let any screen read one setting with a fallback
 * default. Each instance method builds a dialog, seeds it from the stored values and hands its
 * positive button to a private inner listener. That listener reads the custom view, writes the
 * keys back, then reports the change to the optional PreferencesUtilsOnChangeListener held by this
 * object. Shortcut settings skip preferences and go straight to ShortcutManager, and on one
 * version branch notification settings open system screens instead of an in-app dialog.
 */
package daltefen.livefootball.ui.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.AlertDialog;
import android.util.AndroidRuntimeException;
import android.webkit.WebView;

import daltefen.livefootball.R;
import daltefen.livefootball.analytics.UniversalAnalytics;
import daltefen.livefootball.cache.CacheSingleton;
import daltefen.livefootball.ui.PreferenceAutoRefreshView;
import daltefen.livefootball.ui.PreferenceNotificationsView;
import daltefen.livefootball.ui.PreferenceShortCutsView;
import daltefen.livefootball.ui.PreferenceVibrationView;
import daltefen.livefootball.ui.activities.NewsActivity;
import daltefen.livefootball.ui.activities.basket.BasketCountryActivity;
import daltefen.livefootball.ui.activities.basket.BasketHomeActivity;
import daltefen.livefootball.ui.activities.basket.BasketLiveActivity;
import daltefen.livefootball.ui.activities.basket.BasketMyMatchesActivity;
import daltefen.livefootball.ui.activities.cricket.CricketCountryActivity;
import daltefen.livefootball.ui.activities.cricket.CricketHomeActivity;
import daltefen.livefootball.ui.activities.cricket.CricketLiveActivity;
import daltefen.livefootball.ui.activities.cricket.CricketMyMatchesActivity;
import daltefen.livefootball.ui.activities.hockey.HockeyCountryActivity;
import daltefen.livefootball.ui.activities.hockey.HockeyHomeActivity;
import daltefen.livefootball.ui.activities.hockey.HockeyLiveActivity;
import daltefen.livefootball.ui.activities.hockey.HockeyMyMatchesActivity;
import daltefen.livefootball.ui.activities.soccer.SoccerCountryActivity;
import daltefen.livefootball.ui.activities.soccer.SoccerHomeActivity;
import daltefen.livefootball.ui.activities.soccer.SoccerLiveActivity;
import daltefen.livefootball.ui.activities.soccer.SoccerMyMatchesActivity;
import daltefen.livefootball.ui.activities.tennis.TennisCountryActivity;
import daltefen.livefootball.ui.activities.tennis.TennisHomeActivity;
import daltefen.livefootball.ui.activities.tennis.TennisLiveActivity;
import daltefen.livefootball.ui.activities.tennis.TennisMyMatchesActivity;
import daltefen.livefootball.utils.VersionUtils;

import java.util.ArrayList;
import java.util.List;

public class PreferencesUtils {

  /**
   * Order matters: the stored default-sport value is an index into this array, so 0 means the
   * first entry, and reordering or removing entries changes which sport an already stored index
   * selects.
   */
  private static final CharSequence[] defaultSports = {"Soccer", "Hockey", "Basketball", "Tennis", "Cricket"};
  /**
   * Holds an int index into defaultSports, not the sport name.
   */
  private static final String preferenceDefaultSportKey = "pref_default_sport";
  /**
   * Holds the refresh period in seconds; readers multiply by 1000 to get milliseconds.
   */
  private static final String preferenceAutoRefreshInterval = "pref_auto_refresh_interval";
  private static final String preferenceIsEnableAutoRefresh = "pref_is_enable_auto_refresh";

  private static final String preferenceNotificationsEnable = "pref_notifications_enable";
  private static final String preferenceNotificationsSound = "pref_notifications_sound";
  private static final String preferenceNotificationVibration = "pref_notifications_vibration";
  private static final String preferenceNotificationLight = "pref_notifications_light";
  private static final String preferenceIsMenuTouchVibration = "pref_menu_vibration";

  /**
   * Set to true once the user has opened the Google Play services problems menu; read back by
   * wasClickedToGooglePlayServicesProblem.
   */
  private static final String preferenceGooglePlayServicesProblem = "pref_menu_google_play_services_problems";

  /**
   * Persists that the disabled-notifications warning was already shown, so the warning stays
   * suppressed across app restarts.
   */
  private static final String preferenceNotificationsAreDisableBySystem = "pref_notifications_are_disable_by_system";

  /**
   * Index last loaded into the default-sport dialog; the dialog listener compares the tapped row
   * against it to skip writes when nothing changed.
   */
  private int defaultSport = 0;

  /**
   * Last auto-refresh values loaded into or saved from the refresh dialog, with the interval in
   * seconds.
   */
  private int autoRefreshInterval;
  private boolean enableAutoRefresh;

  /**
   * Values read from preferences when the in-app notifications dialog is built.
   */
  private boolean isEnableNotifications;
  private boolean isEnableSound;
  private boolean isEnableVibration;
  private boolean isEnableLight;
  /**
   * Static, so it is shared by every instance for the life of the process and stops the
   * disabled-notifications check from running again once it has been shown or found in
   * preferences.
   */
  private static boolean wasShowDisableNotificationsBySystem;

  /**
   * May be null, and every listener checks it before calling back. The inner listener classes read
   * this field at click time, so replacing it through setListener while a dialog is open redirects
   * that dialog's callback.
   */
  private PreferencesUtilsOnChangeListener preferencesUtilsOnChangeListener;

  public PreferencesUtils(
      PreferencesUtilsOnChangeListener preferencesUtilsOnChangeListener) {
    this.preferencesUtilsOnChangeListener = preferencesUtilsOnChangeListener;
  }

  public void setListener(PreferencesUtilsOnChangeListener preferencesUtilsOnChangeListener) {
    this.preferencesUtilsOnChangeListener = preferencesUtilsOnChangeListener;
  }

  public static String getSelectedSport(Context context) {
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
    // Maps the stored index through defaultSports, defaulting to 0 so an unset preference gives
    // the first entry; a stored value outside 0 to 4 throws ArrayIndexOutOfBoundsException.
    return defaultSports[preferences.getInt(preferenceDefaultSportKey, 0)].toString();
  }

  public static int getRefreshIntervalInMillis(Activity context) {
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
    // An unset value gives 60 seconds, so the result is 60 * 1000 = 60000; a stored 30 gives
    // 30000.
    return preferences.getInt(preferenceAutoRefreshInterval, 60) * 1000;
  }

  public static void storeNotificationIsEnable(Activity activity, boolean isEnable) {
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
    // commit writes synchronously, so a read right after this call already returns the new value.
    preferences.edit()
        .putBoolean(preferenceNotificationsEnable, isEnable)
        .commit();
  }

  public static void storeRefreshIsEnable(Activity activity, boolean isEnable) {
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
    preferences.edit()
        .putBoolean(preferenceIsEnableAutoRefresh, isEnable)
        .commit();
  }

  public static void storeMenuTouchVibrationIsEnable(Activity activity, boolean isEnable) {
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
    preferences.edit()
        .putBoolean(preferenceIsMenuTouchVibration, isEnable)
        .commit();
  }

  public void createAndShowDefaultSportDialog(final Activity activity) {
    if (!activity.isFinishing()) {
      //get previous selected index
      SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
      // Reloaded on every open so the checked row and the later change test in
      // DefaultSportOnClickListener both start from the stored value rather than from an earlier
      // dialog's state.
      defaultSport = preferences.getInt(preferenceDefaultSportKey, 0);

      AlertDialog.Builder builder =
          new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
      builder.setIcon(R.drawable.ic_menu_sport);
      builder.setTitle(R.string.preferences_default_sport_title);
      // Single-choice list with no OK button: a tap fires the listener at once with the row index.
      builder.setSingleChoiceItems(defaultSports,
          defaultSport, new DefaultSportOnClickListener(activity));
      builder.show();
    }
  }

  public void createAndShowAutoRefreshDialog(Activity activity) {
    if (!activity.isFinishing()) {
      AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
      builder.setIcon(R.drawable.ic_menu_period);
      builder.setTitle(R.string.preferences_refresh_period_title);

      // Building the view also refreshes the instance fields enableAutoRefresh and
      // autoRefreshInterval from preferences.
      PreferenceAutoRefreshView preferenceAutoRefreshView = createAndSetUpAutoRefreshView(activity);
      builder.setView(preferenceAutoRefreshView);

      // Cancel has a null listener, so closing without OK leaves the stored settings untouched.
      builder.setPositiveButton(R.string.preferences_ok, new AutoRefreshOnClickListener(preferenceAutoRefreshView, activity));
      builder.setNegativeButton(R.string.preferences_cancel, null);
      builder.show();
    }
  }

  public void clearCache(final Activity activity) {
    if (!activity.isFinishing()) {
      AlertDialog.Builder builder =
          new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
      builder.setIcon(R.drawable.ic_delete_white);
      builder.setTitle(R.string.preferences_cache_title);
      builder.setMessage(R.string.preferences_cache_message);
      // Only the positive button clears anything; see ClearCacheOnClickListener.
      builder.setPositiveButton(R.string.preferences_clear, new ClearCacheOnClickListener(activity));
      builder.setNegativeButton(R.string.preferences_cancel, null);
      builder.show();
    }
  }

  public void createAndShowAboutDialog(Activity activity) {
    if (!activity.isFinishing()) {
      // Creating a WebView can throw AndroidRuntimeException on devices where the WebView
      // component cannot load; the error is reported to analytics and no dialog appears.
      try {
        WebView webView = new WebView(activity);
        // The page loads asynchronously into the view, so the dialog opens without waiting for it.
        webView.loadUrl("http://cdn1.app.example/android/app-about.html");

        AlertDialog.Builder builder =
            new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
        builder.setView(webView);
        builder.setPositiveButton(R.string.preferences_close, new AboutOnClickListener());
        builder.show();
      } catch (AndroidRuntimeException ex) {
        UniversalAnalytics.getInstance().trackError("About", "createAndShowAboutDialog", ex);
      }
    }
  }

  public void createAndShowFAQDialog(Activity activity) {
    if (!activity.isFinishing()) {
      try {
        // Same pattern as the about dialog, with a different page and analytics label.
        WebView webView = new WebView(activity);
        webView.loadUrl("http://cdn1.app.example/android/app-faq-v3.0.html");

        AlertDialog.Builder builder =
            new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
        builder.setView(webView);
        builder.setPositiveButton(R.string.preferences_close, new AboutOnClickListener());
        builder.show();
      } catch (AndroidRuntimeException ex) {
        UniversalAnalytics.getInstance().trackError("Faq", "createAndShowFAQDialog", ex);
      }
    }
  }

  public void createAndShowPrivacyDialog(Activity activity) {
    if (!activity.isFinishing()) {
      try {
        WebView webView = new WebView(activity);
        webView.loadUrl("http://cdn1.app.example/android/app-privacy-note.html");

        AlertDialog.Builder builder =
            new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
        builder.setView(webView);
        builder.setPositiveButton(R.string.preferences_close, new AboutOnClickListener());
        builder.show();
      } catch (AndroidRuntimeException ex) {
        UniversalAnalytics.getInstance().trackError("Privacy", "createAndShowPrivacyDialog", ex);
      }
    }
  }

  public void createAndShowNotificationsSettings(final Activity activity) {
    if (!activity.isFinishing()) {
      // On this branch the system owns notification settings per channel, so the app opens a
      // system screen instead of its own toggles.
      if (VersionUtils.hasO()) {
        // Opening channel settings for a channel that is not registered is avoided by falling back
        // to the app-level notification screen.
        boolean isCreatedChanel = isCreatedChannel(activity);
        if (isCreatedChanel) {
          Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
          intent.putExtra(Settings.EXTRA_APP_PACKAGE, "daltefen.livefootball");
          // This channel id must equal the one isCreatedChannel looks up, or the check and the
          // opened screen would refer to different channels.
          intent.putExtra(Settings.EXTRA_CHANNEL_ID, "livescore_channel_01");
          activity.startActivity(intent);
        } else {
          openNotificationSystemSettings(activity);
        }

      } else {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
        builder.setIcon(R.drawable.ic_notifications_none_white);
        builder.setTitle(R.string.preferences_notifications_settings);

        // Seeds the four toggles from preferences; these stored values are what the static getters
        // such as isSoundEnable return, and on this branch what areNotificationsEnable returns
        // too.
        PreferenceNotificationsView view = createAndSetUpNotificationsView(activity);
        builder.setView(view);

        builder.setPositiveButton(R.string.preferences_ok, new NotificationsOnClickListener(view, activity));
        builder.setNegativeButton(R.string.preferences_cancel, null);
        builder.show();

      }
    }
  }

  @TargetApi(Build.VERSION_CODES.O)
  private boolean isCreatedChannel(Activity activity) {
    // Stays false both when the system service is unavailable and when no channel with the
    // hard-coded id is registered.
    boolean isCreatedChanel = false;
    NotificationManager notificationManager =
            (android.app.NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
    if (notificationManager != null) {
      NotificationChannel channel = notificationManager.getNotificationChannel("livescore_channel_01");
      if (channel != null) {
        isCreatedChanel = true;
      }
    }
    return isCreatedChanel;
  }

  @TargetApi(Build.VERSION_CODES.O)
  public static void openNotificationSystemSettings(Activity activity) {
    Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
    intent.putExtra(Settings.EXTRA_APP_PACKAGE, "daltefen.livefootball");
    activity.startActivity(intent);
  }

  public void createAndShowShortCutsSettings(Activity activity) {
    if (!activity.isFinishing()) {
      if (VersionUtils.hasNougatMR1()) {
        ShortcutManager shortcutManager = activity.getSystemService(ShortcutManager.class);
        if (shortcutManager != null) {
          List<ShortcutInfo> dynamicShortcuts = shortcutManager.getDynamicShortcuts();
          List<ShortCut> completeAvailableShortCuts = createCompleteAvailableShortCuts();
          // The first catalog entry fills every slot with no matching dynamic shortcut, so the
          // view always gets four non-null entries.
          ShortCut defaultCut = completeAvailableShortCuts.get(0);
          ShortCut[] shortCuts = {defaultCut,defaultCut,defaultCut,defaultCut};
          int size = dynamicShortcuts.size();
          for (int i = 0; i < size; i++) {
            String id = dynamicShortcuts.get(i).getId();
            // Matches by id, and a published shortcut whose id is not in the catalog maps to
            // defaultCut. Example: dynamic ids "3" and "7" give slots Soccer favorites, Hockey
            // live, Soccer home, Soccer home.
            shortCuts[i] = completeAvailableShortCuts.stream()
                    .filter(shortCut -> shortCut.id.equals(id))
                    .findFirst()
                    .orElse(defaultCut);

          }

          AlertDialog.Builder builder =
                  new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
          builder.setIcon(R.drawable.ic_shortcuts);
          builder.setTitle(R.string.preferences_shortcuts_settings);

          // The view receives the four current slots and the full catalog to choose from.
          PreferenceShortCutsView view = new PreferenceShortCutsView(activity, shortCuts, completeAvailableShortCuts);
          builder.setView(view);

          builder.setPositiveButton(R.string.preferences_ok, new ShortcutsSelectedListener(view, activity));
          builder.setNegativeButton(R.string.preferences_cancel, null);
          builder.show();

        }
      } else {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
        builder.setIcon(R.drawable.ic_shortcuts);
        builder.setTitle(R.string.preferences_shortcuts_settings);
        builder.setMessage("The app shortcuts are available only for Android Nougat and higher version!");
        builder.setPositiveButton(R.string.preferences_ok, null);
        builder.show();
      }
    }
  }

  /**
   * Catalog of every shortcut the user can pick. The ids become the ids of the published shortcuts
   * and are matched again when the dialog reopens, so they must stay unique and unchanged; entry 0
   * also serves as the fallback slot.
   */
  private List<ShortCut> createCompleteAvailableShortCuts() {
    List<ShortCut> shortCuts = new ArrayList<>();
    shortCuts.add(new ShortCut("1","Soccer home", "Soccer home matches", R.drawable.ic_soccer_menu_home, SoccerHomeActivity.class));
    shortCuts.add(new ShortCut("2","Soccer live", "Soccer live matches", R.drawable.ic_soccer_menu_live, SoccerLiveActivity.class));
    shortCuts.add(new ShortCut("3", "Soccer favorites", "Soccer favorites matches", R.drawable.ic_soccer_menu_mymatches, SoccerMyMatchesActivity.class));
    shortCuts.add(new ShortCut("4", "Soccer menu", "Soccer menu", R.drawable.ic_soccer_menu_stages, SoccerCountryActivity.class));
    shortCuts.add(new ShortCut("5", "Soccer news", "Soccer news", R.drawable.ic_menu_news, NewsActivity.class));
    shortCuts.add(new ShortCut("6", "Hockey home", "Hockey home matches", R.drawable.ic_hockey_menu_home, HockeyHomeActivity.class));
    shortCuts.add(new ShortCut("7", "Hockey live", "Hockey live matches", R.drawable.ic_hockey_menu_live, HockeyLiveActivity.class));
    shortCuts.add(new ShortCut("8", "Hockey favorites", "Hockey favorites matches", R.drawable.ic_hockey_menu_mymatches, HockeyMyMatchesActivity.class));
    shortCuts.add(new ShortCut("9", "Hockey menu", "Hockey menu", R.drawable.ic_hockey_menu_stages, HockeyCountryActivity.class));
    shortCuts.add(new ShortCut("10","Basketball home", "Basketball home matches", R.drawable.ic_basket_menu_home, BasketHomeActivity.class));
    shortCuts.add(new ShortCut("11","Basketball live", "Basketball live matches", R.drawable.ic_basket_menu_live, BasketLiveActivity.class));
    shortCuts.add(new ShortCut("12", "Basketball favorites", "Basketball favorites matches", R.drawable.ic_basket_menu_mymatches, BasketMyMatchesActivity.class));
    shortCuts.add(new ShortCut("13", "Basketball menu", "Basketball menu", R.drawable.ic_basket_menu_stages, BasketCountryActivity.class));
    shortCuts.add(new ShortCut("14", "Tennis home", "Tennis home matches", R.drawable.ic_tennis_menu_home, TennisHomeActivity.class));
    shortCuts.add(new ShortCut("15", "Tennis live", "Tennis live matches", R.drawable.ic_tennis_menu_live, TennisLiveActivity.class));
    shortCuts.add(new ShortCut("16", "Tennis favorites", "Tennis favorites matches", R.drawable.ic_tennis_menu_mymatches, TennisMyMatchesActivity.class));
    shortCuts.add(new ShortCut("17", "Tennis menu", "Tennis menu", R.drawable.ic_tennis_menu_stages, TennisCountryActivity.class));
    shortCuts.add(new ShortCut("18", "Cricket home", "Cricket home matches", R.drawable.ic_cricket_menu_home, CricketHomeActivity.class));
    shortCuts.add(new ShortCut("19", "Cricket live", "Cricket live matches", R.drawable.ic_cricket_menu_live, CricketLiveActivity.class));
    shortCuts.add(new ShortCut("20", "Cricket favorites", "Cricket favorites matches", R.drawable.ic_cricket_menu_mymatches, CricketMyMatchesActivity.class));
    shortCuts.add(new ShortCut("21", "Cricket menu", "Cricket menu", R.drawable.ic_cricket_menu_stages, CricketCountryActivity.class));
    return shortCuts;
  }

  public static boolean areNotificationsEnable(Context context) {
    // On this branch only the system switch counts and the stored in-app preference is ignored.
    if (VersionUtils.hasO()) {
      android.app.NotificationManager notificationManager =
              (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
      if (notificationManager != null) {
        // Reflects the app-wide system switch, not the state of any single channel.
        return notificationManager.areNotificationsEnabled();
      }
    } else {
      SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
      // On the other branch the in-app toggle decides, defaulting to enabled when it was never
      // saved.
      return preferences.getBoolean(preferenceNotificationsEnable, true);
    }
    // Reached only when the notification service is null, which is then treated as enabled.
    return true;
  }

  /**
   * Sound, vibration, light and auto-refresh default to true when unset, while menu-touch
   * vibration and the Play services flag default to false.
   */
  public static boolean isAutoRefreshEnable(Context context) {
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
    return preferences.getBoolean(preferenceIsEnableAutoRefresh, true);
  }

  public static boolean isSoundEnable(Context context) {
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
    return preferences.getBoolean(preferenceNotificationsSound, true);
  }

  public static boolean isVibrationEnable(Context context) {
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
    return preferences.getBoolean(preferenceNotificationVibration, true);
  }

  public static boolean isLightEnable(Context context) {
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
    return preferences.getBoolean(preferenceNotificationLight, true);
  }

  public static boolean isMenuTouchVibrationEnable(Context context) {
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
    return preferences.getBoolean(preferenceIsMenuTouchVibration, false);
  }

  public static boolean wasClickedToGooglePlayServicesProblem(Context context) {
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
    return preferences.getBoolean(preferenceGooglePlayServicesProblem, false);
  }

  public void displayNotificationsDialogIfAreDisableBySystem(final Activity activity) {
    // The static flag short-circuits repeat calls within a process; the preference read below
    // covers later launches.
    if (!wasShowDisableNotificationsBySystem && !activity.isFinishing()) {
      SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
      wasShowDisableNotificationsBySystem =
          preferences.getBoolean(preferenceNotificationsAreDisableBySystem, false);
      if (!wasShowDisableNotificationsBySystem) {
        NotificationManagerCompat manager = NotificationManagerCompat.from(activity);
        // NotificationManagerCompat reports the system-level switch for this app, independent of
        // the in-app preference.
        boolean areNotificationsEnabled = manager.areNotificationsEnabled();
        if (!areNotificationsEnabled) {
          // Flag and preference are set before the dialog shows, so the warning counts as shown
          // even if the user cancels or the activity closes; it appears at most once unless app
          // data is cleared.
          wasShowDisableNotificationsBySystem = true;
          preferences.edit()
              .putBoolean(preferenceNotificationsAreDisableBySystem, true)
              .apply();

          AlertDialog.Builder builder =
              new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
          builder.setIcon(R.drawable.ic_notifications_none_white);
          builder.setTitle("Notifications problem");
          builder.setMessage("The notifications are disable by system. Do you want to open settings?");
          builder.setPositiveButton(R.string.preferences_ok, (dialog, which) -> {
            dialog.dismiss();
            try {
              // Opens the app details screen for this package with request code 0; a device
              // without that screen throws ActivityNotFoundException, which is swallowed so the
              // tap just closes the dialog.
              activity.startActivityForResult(
                  new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                      Uri.fromParts("package", activity.getPackageName(), null)), 0);
            } catch (ActivityNotFoundException ignore) {
            }
          });
          builder.setNegativeButton(R.string.preferences_cancel, null);
          builder.show();
        }
      }
    }
  }

  public void createAndShowVibrationSettings(final Activity activity) {
    if (!activity.isFinishing()) {
      AlertDialog.Builder builder =
          new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
      builder.setIcon(R.drawable.ic_vibration_white);
      builder.setTitle(R.string.preferences_vibration_title);

      // The single toggle is seeded from isMenuTouchVibrationEnable, which defaults to false.
      PreferenceVibrationView view = new PreferenceVibrationView(activity,
          isMenuTouchVibrationEnable(activity));
      builder.setView(view);

      builder.setPositiveButton(R.string.preferences_ok, new VibrationOnClickListener(view, activity));
      builder.setNegativeButton(R.string.preferences_cancel, null);
      builder.show();
    }
  }

  public void setWasClickedToProblemsMenu(Context context) {
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
    // apply writes to disk in the background, but reads through the same preferences return true
    // immediately.
    preferences.edit().putBoolean(preferenceGooglePlayServicesProblem, true).apply();
  }

  private PreferenceAutoRefreshView createAndSetUpAutoRefreshView(Activity activity) {
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
    // Defaults here, enabled and 60 seconds, match isAutoRefreshEnable and
    // getRefreshIntervalInMillis, so an unset preference shows the same values the app actually
    // uses.
    enableAutoRefresh = preferences.getBoolean(preferenceIsEnableAutoRefresh, true);
    autoRefreshInterval = preferences.getInt(preferenceAutoRefreshInterval, 60);
    return new PreferenceAutoRefreshView(activity, enableAutoRefresh, autoRefreshInterval);
  }

  private PreferenceNotificationsView createAndSetUpNotificationsView(Activity activity) {
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
    // Defaults of true match the static getters for the same keys.
    isEnableNotifications = preferences.getBoolean(preferenceNotificationsEnable, true);
    isEnableSound = preferences.getBoolean(preferenceNotificationsSound, true);
    isEnableVibration = preferences.getBoolean(preferenceNotificationVibration, true);
    isEnableLight = preferences.getBoolean(preferenceNotificationLight, true);
    return new PreferenceNotificationsView(activity, isEnableNotifications, isEnableSound,
        isEnableVibration, isEnableLight);
  }

  /**
   * Non-static inner class, so it can update the outer instance fields and reach the outer
   * listener.
   */
  private class AutoRefreshOnClickListener implements DialogInterface.OnClickListener {

    private final PreferenceAutoRefreshView preferenceAutoRefreshView;
    private final Activity activity;

    private AutoRefreshOnClickListener(
        PreferenceAutoRefreshView preferenceAutoRefreshView, Activity activity) {
      this.preferenceAutoRefreshView = preferenceAutoRefreshView;
      this.activity = activity;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
      SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
      // Values are read from the view once, so preferences and the callback receive the same pair.
      enableAutoRefresh = preferenceAutoRefreshView.isEnableAutoRefresh();
      autoRefreshInterval = preferenceAutoRefreshView.getAutoRefreshInterval();
      preferences.edit()
          .putBoolean(preferenceIsEnableAutoRefresh, enableAutoRefresh)
          .putInt(preferenceAutoRefreshInterval, autoRefreshInterval)
          .commit();
      if (preferencesUtilsOnChangeListener != null) {
        // Converts seconds to milliseconds for the callback, so 45 becomes 45000, the same
        // conversion as getRefreshIntervalInMillis.
        preferencesUtilsOnChangeListener.onAutoRefreshStatusChanged(enableAutoRefresh, autoRefreshInterval * 1000);
      }
    }
  }

  private class DefaultSportOnClickListener implements DialogInterface.OnClickListener {

    private final Activity activity;

    private DefaultSportOnClickListener(Activity activity) {
      this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
      // Only indexes below the list length are handled; any other value leaves the dialog open and
      // the setting unchanged.
      if (which < defaultSports.length) {
        dialog.dismiss();
        // Tapping the already-selected row only closes the dialog, with no write and no callback.
        // Example: stored 0, tapping 3 stores 3 and reports "Tennis"; tapping 3 again afterwards
        // does nothing more.
        if (defaultSport != which) {
          defaultSport = which;
          SharedPreferences preferences =
              PreferenceManager.getDefaultSharedPreferences(activity);
          // Uses apply, unlike most writes here, so the disk write happens in the background;
          // getSelectedSport still sees the new index at once through the in-memory preferences.
          preferences.edit()
              .putInt(preferenceDefaultSportKey, defaultSport)
              .apply();
          if (preferencesUtilsOnChangeListener != null) {
            preferencesUtilsOnChangeListener.onDefaultSportChanged(
                defaultSports[defaultSport].toString());
          }
        }
      }
    }
  }

  private class ClearCacheOnClickListener implements DialogInterface.OnClickListener {

    private final Activity activity;

    private ClearCacheOnClickListener(Activity activity) {
      this.activity = activity;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
      // The listener is told only after CacheSingleton.clearMenu has returned.
      CacheSingleton.getInstance().clearMenu(activity);
      if (preferencesUtilsOnChangeListener != null) {
        preferencesUtilsOnChangeListener.onCacheCleared();
      }
    }
  }

  /**
   * Only closes the dialog; shared by the about, FAQ and privacy dialogs.
   */
  private class AboutOnClickListener implements DialogInterface.OnClickListener {
    @Override public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
    }
  }

  private class NotificationsOnClickListener implements DialogInterface.OnClickListener {

    private final PreferenceNotificationsView view;
    private final Activity activity;

    private NotificationsOnClickListener(PreferenceNotificationsView view, Activity activity) {
      this.view = view;
      this.activity = activity;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
      SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
      // All four toggles go into one commit, so a reader never sees some updated and others not.
      preferences.edit()
          .putBoolean(preferenceNotificationsEnable, view.areNotificationsEnable())
          .putBoolean(preferenceNotificationsSound, view.isSoundEnable())
          .putBoolean(preferenceNotificationVibration, view.isVibrationEnable())
          .putBoolean(preferenceNotificationLight, view.isLightEnable())
          .commit();
      if (preferencesUtilsOnChangeListener != null) {
        // Only the master switch is reported; sound, vibration and light changes reach other code
        // through preferences alone.
        preferencesUtilsOnChangeListener.onNotificationEnableStatusChanged(
            view.areNotificationsEnable());
      }
    }
  }

  private class VibrationOnClickListener implements DialogInterface.OnClickListener {

    private final PreferenceVibrationView view;
    private final Activity activity;

    private VibrationOnClickListener(PreferenceVibrationView view, Activity activity) {
      this.view = view;
      this.activity = activity;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
      SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
      // Read once so the stored value and the callback value cannot differ.
      boolean areVibrationEnable = view.areVibrationEnable();
      preferences.edit()
          .putBoolean(preferenceIsMenuTouchVibration, areVibrationEnable)
          .commit();
      if (preferencesUtilsOnChangeListener != null) {
        preferencesUtilsOnChangeListener.onVibrationEnableStatusChanged(areVibrationEnable);
      }
    }
  }

  private class ShortcutsSelectedListener implements DialogInterface.OnClickListener {

    private final PreferenceShortCutsView view;
    private final Activity activity;

    private ShortcutsSelectedListener(PreferenceShortCutsView view, Activity activity) {
      this.view = view;
      this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
      // Same version gate as the dialog, guarding the ShortcutManager calls below.
      if (VersionUtils.hasNougatMR1()) {
        ShortcutManager shortcutManager = activity.getSystemService(ShortcutManager.class);
        // Without the service nothing is changed and the existing shortcuts stay as they were.
        if (shortcutManager == null) {
          return;
        }
        List<ShortcutInfo> shortcutInfoList = new ArrayList<>();
        List<ShortCut> selectedShortCuts = view.getSelectedShortcuts();
        for (int i = 0; i < selectedShortCuts.size(); i++) {
          ShortCut shortCut = selectedShortCuts.get(i);
          // The shortcut id comes from the catalog, which is what lets
          // createAndShowShortCutsSettings map published shortcuts back to slots. A shortcut
          // intent must carry an action, hence ACTION_MAIN, and FLAG_ACTIVITY_CLEAR_TASK asks for
          // the existing task to be cleared before the target screen starts.
          ShortcutInfo shortcutInfo = new ShortcutInfo.Builder(activity, shortCut.id)
              .setShortLabel(shortCut.shortLabel)
              .setLongLabel(shortCut.longLabel)
              .setIcon(Icon.createWithResource(activity, shortCut.icon))
              .setIntents(new Intent[]{new Intent(Intent.ACTION_MAIN, Uri.EMPTY,
                  activity, shortCut.aClass).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)})
              .build();
          shortcutInfoList.add(shortcutInfo);
        }

        // Removing first and then setting replaces the whole dynamic set with exactly the selected
        // shortcuts.
        shortcutManager.removeAllDynamicShortcuts();
        shortcutManager.setDynamicShortcuts(shortcutInfoList);
      }
    }
  }

  /**
   * Each callback fires after the matching change has been stored or carried out.
   */
  public interface PreferencesUtilsOnChangeListener {

    /**
     * periodInMillis is the stored seconds times 1000.
     */
    void onAutoRefreshStatusChanged(boolean isEnable, int periodInMillis);

    void onCacheCleared();

    /**
     * Receives the sport name from defaultSports, not its index.
     */
    void onDefaultSportChanged(String newDefault);

    void onNotificationEnableStatusChanged(boolean areNotificationsEnable);

    void onVibrationEnableStatusChanged(boolean areVibrationEnable);
  }
}

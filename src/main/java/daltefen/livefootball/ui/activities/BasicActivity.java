/*
 * Base screen for every sport home activity: it builds the navigation drawer, the toolbar with a
 * two-line custom title and a swappable bottom menu, then hands the screen logic to a
 * SportPresenter that calls back through the SportView methods implemented here. Receivers,
 * preference, cache, config and banner listeners are attached in onResume and detached in onPause,
 * so callbacks reach only a visible screen. When the remote config arrives, the ad, crash and
 * analytics libraries are started or restarted and the banner manager is rebuilt from it. Banners
 * slide in and out above the bottom menu through two animator listeners. Subclasses customise it
 * by overriding getSport, isDetailScreen, createBottomMenu, initLayout and showOddsIfAreAvailable.
 */
package daltefen.livefootball.ui.activities;

import android.animation.Animator;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import daltefen.livefootball.R;
import daltefen.livefootball.analytics.UniversalAnalytics;
import daltefen.livefootball.android.ads.configuration.Application;
import daltefen.livefootball.android.ads.configuration.BannerManagerConfiguration;
import daltefen.livefootball.android.ads.http.HttpObject;
import daltefen.livefootball.android.ads.manager.BannerListener;
import daltefen.livefootball.android.ads.manager.BannerManager;
import daltefen.livefootball.android.ads.model.BasicOddsImpl;
import daltefen.livefootball.android.ads.model.Sport;
import daltefen.livefootball.android.ads.model.Version;
import daltefen.livefootball.android.ads.parser.version.VersionHandler;
import daltefen.livefootball.android.gcm.GCMNotificationSingleton;
import daltefen.livefootball.broadcast.GlobalLiveScoreReceiver;
import daltefen.livefootball.broadcast.RegistrationIntentService;
import daltefen.livefootball.cache.CacheSingleton;
import daltefen.livefootball.config.ExternalConfigSingleton;
import daltefen.livefootball.domain.base.entities.Match;
import daltefen.livefootball.domain.base.entities.Odds;
import daltefen.livefootball.domain.base.entities.OddsMatch;
import daltefen.livefootball.domain.base.entities.config.Config;
import daltefen.livefootball.models.SportModelImpl;
import daltefen.livefootball.presenters.SportPresenter;
import daltefen.livefootball.presenters.SportPresenterImpl;
import daltefen.livefootball.ui.BadgeImageTextView;
import daltefen.livefootball.ui.CustomFontTextView;
import daltefen.livefootball.ui.activities.basket.BasketHomeActivity;
import daltefen.livefootball.ui.activities.cricket.CricketHomeActivity;
import daltefen.livefootball.ui.activities.hockey.HockeyHomeActivity;
import daltefen.livefootball.ui.activities.soccer.SoccerHomeActivity;
import daltefen.livefootball.ui.activities.tennis.TennisHomeActivity;
import daltefen.livefootball.ui.utils.PreferencesUtils;
import daltefen.livefootball.ui.views.SportView;
import daltefen.livefootball.utils.VersionUtils;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.heyzap.sdk.ads.HeyzapAds;

import io.fabric.sdk.android.Fabric;

import java.lang.ref.WeakReference;

/**
 * Acts as the presenter's view and as listener for the drawer, bottom-menu clicks, connectivity
 * broadcasts, preference changes, banner events, cache events and config downloads, so most of its
 * public methods are callbacks rather than an API to call directly.
 */
public abstract class BasicActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
        SportView, View.OnClickListener, Toolbar.OnMenuItemClickListener,
        GlobalLiveScoreReceiver.GlobalLiveScoreReceiverListener, PreferencesUtils.PreferencesUtilsOnChangeListener,
        BannerListener, BannerManager.BannerManagerStatusListener, CacheSingleton.CacheSingletonListener,
        ExternalConfigSingleton.DownloadConfigListener {

    /**
     * Milliseconds used by both showBanner and hideBanner, so the slide in and the slide out take
     * the same time.
     */
    public static final int BANNER_ANIMATION_DURATION = 600;

    /**
     * Delay before acting on a drawer selection, giving the close animation time to run before a
     * dialog or a new screen appears.
     */
    private static final long DRAWER_CLOSE_DELAY_MS = 250;
    /**
     * Fallback used by getRefreshInterval when no interval has been stored, so a zero value never
     * reaches callers.
     */
    private static final int DEFAULT_REFRESH_INTERVAL = 60 * 1000; // 60 secs
    /**
     * Request code handed to the Play services error dialog when that dialog is shown.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * Created on the thread that constructs the activity, the main thread, so delayed drawer
     * actions run on the UI thread.
     */
    private final Handler mDrawerActionHandler = new Handler();
    /**
     * Connectivity receiver; its filter gets CONNECTIVITY_ACTION in onCreate, it is registered in
     * onResume and unregistered in onPause.
     */
    private GlobalLiveScoreReceiver globalLiveScoreReceiver = new GlobalLiveScoreReceiver();
    private IntentFilter receiverFilter = new IntentFilter();
    private PreferencesUtils preferencesUtils;

    /**
     * Live-match counters found in the action views of the drawer's first submenu; they stay null
     * when the layout has no navigation view, which is why setLiveMatches checks for null.
     */
    private CustomFontTextView soccerLiveMatchesText;
    private CustomFontTextView hockeyLiveMatchesText;
    private CustomFontTextView basketballLiveMatchesText;
    private CustomFontTextView tennisLiveMatchesText;
    private CustomFontTextView cricketLiveMatchesText;

    /**
     * Root views of the counters, the views shown or hidden by the setVisibility...LiveMatches
     * methods.
     */
    private View soccerLiveMatchesRoot;
    private View hockeyLiveMatchesRoot;
    private View basketballLiveMatchesRoot;
    private View tennisLiveMatchesRoot;
    private View cricketLiveMatchesRoot;

    /**
     * Local receiver that waits for the "REGISTRATION_COMPLETE" action and then asks the presenter
     * to set up the cache again.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private DrawerLayout mDrawerLayout;
    /**
     * Id of the bottom-menu image marked as selected; it is saved in the instance state, read from
     * the launching intent and passed on to every activity started through startActivity(Class).
     */
    private int selectedImageViewId = R.id.soccer_menu_home_image;
    /**
     * Zero means no interval has been set; getRefreshInterval turns it into the 60-second default.
     */
    private int refreshInterval;
    private boolean isEnableAutoRefresh = true;
    private boolean isEnableVibration = true;
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Guards the local receiver against double registration, because both onCreate and onResume
     * try to register it; onPause clears it.
     */
    private boolean isReceiverRegistered;
    protected ViewPager viewPager;
    protected TabLayout tabLayout;

    protected SportPresenter sportPresenter;

    /**
     * Subclasses override this to supply their own bottom menu; initLayout puts whatever it
     * returns into menu_root, replacing earlier content.
     */
    public View createBottomMenu() {
        return getLayoutInflater().inflate(R.layout.menu_soccer, null, false);
    }

    /**
     * For example, a stored interval of 0 yields 60000, while a stored 30000 is returned
     * unchanged.
     */
    public int getRefreshInterval() {
        return refreshInterval == 0 ? DEFAULT_REFRESH_INTERVAL : refreshInterval;
    }

    public boolean isEnableAutoRefresh() {
        return isEnableAutoRefresh;
    }

    /**
     * Order matters: preferences are read first, the selected image id is settled before the
     * presenter draws the bottom menu, and initLayout must run before setUpBottomImageView so the
     * bottom views exist when the presenter attaches click listeners to them.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_home);
        preferencesUtils = new PreferencesUtils(this);
        preferencesUtils.displayNotificationsDialogIfAreDisableBySystem(this);
        refreshInterval = PreferencesUtils.getRefreshIntervalInMillis(this);
        isEnableAutoRefresh = PreferencesUtils.isAutoRefreshEnable(this);
        isEnableVibration = PreferencesUtils.isMenuTouchVibrationEnable(this);
        // Added once per activity instance; the same filter is reused each time onResume registers
        // the receiver.
        receiverFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        // On recreation, restore the bottom item that was selected before.
        if (savedInstanceState != null && savedInstanceState.containsKey("selectedImageViewId")) {
            setSelectedImageViewId(savedInstanceState.getInt("selectedImageViewId",
                    R.id.soccer_menu_home_image));
        }
        Intent intent = getIntent();
        // Applied after the saved state, so an explicit extra from the launching intent wins here;
        // for example, saved hockey plus an intent carrying the soccer id leaves soccer selected.
        if (intent != null && intent.hasExtra("selectedImageViewId")) {
            setSelectedImageViewId(intent.getIntExtra("selectedImageViewId",
                    R.id.soccer_menu_home_image));
        }

        // The presenter takes this activity as its view, so every display and set method below can
        // be called from it.
        sportPresenter = new SportPresenterImpl(this, new SportModelImpl());
        initLayout();
        sportPresenter.setUpBottomImageView();
        sportPresenter.createTitle();

        // Once token registration completes, the cache is set up again, presumably because it
        // depends on that token.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null && "REGISTRATION_COMPLETE".equals(intent.getAction())) {
                    sportPresenter.setUpCache(getApplicationContext());
                }
            }
        };
        // Registers immediately so a completion broadcast sent before the first onResume is not
        // lost; the flag stops onResume from registering it a second time.
        registerNotificationRegistrationReceiver();
    }

    /**
     * Protected so subclasses can extend the layout setup; navigation, toolbar and bottom-menu
     * lookups all tolerate views missing from a subclass layout.
     */
    protected void initLayout() {
        mDrawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.navigation);
        if (navigationView != null) {
            navigationView.setNavigationItemSelectedListener(this);
            Menu menu = navigationView.getMenu();
            // The first top-level drawer item holds the sport rows in the order soccer, hockey,
            // basketball, tennis, cricket; each row's action view carries its own counter text
            // view.
            MenuItem menuItem = menu.getItem(0);
            SubMenu subMenu = menuItem.getSubMenu();

            soccerLiveMatchesText = subMenu.getItem(0).getActionView().
                    findViewById(R.id.navigation_view_live_matches_counter);
            hockeyLiveMatchesText = subMenu.getItem(1).getActionView().
                    findViewById(R.id.navigation_view_live_matches_counter);
            basketballLiveMatchesText = subMenu.getItem(2).getActionView().
                    findViewById(R.id.navigation_view_live_matches_counter);
            tennisLiveMatchesText = subMenu.getItem(3).getActionView().
                    findViewById(R.id.navigation_view_live_matches_counter);
            cricketLiveMatchesText = subMenu.getItem(4).getActionView().
                    findViewById(R.id.navigation_view_live_matches_counter);

            // The root of each counter's view hierarchy is kept so the whole counter can be shown
            // or hidden at once.
            soccerLiveMatchesRoot = soccerLiveMatchesText.getRootView();
            hockeyLiveMatchesRoot = hockeyLiveMatchesText.getRootView();
            basketballLiveMatchesRoot = basketballLiveMatchesText.getRootView();
            tennisLiveMatchesRoot = tennisLiveMatchesText.getRootView();
            cricketLiveMatchesRoot = cricketLiveMatchesText.getRootView();
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Live-match counts are fetched only while the drawer is open: opening starts the
        // presenter's refreshes and closing stops them.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close) {

            /** Called when a drawer has settled in a completely closed state. */
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                invalidateOptionsMenu();
                //Stop live matches refreshes
                sportPresenter.stopLoadLiveMatches();
            }

            /** Called when a drawer has settled in a completely open state. */
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                invalidateOptionsMenu();
                //Start live matches refreshes
                sportPresenter.loadLiveMatches();
            }
        };

        // The custom app-bar view holds the two labels that setTitle fills, so the standard title
        // is turned off.
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            supportActionBar.setDisplayShowCustomEnabled(true);
            supportActionBar.setCustomView(R.layout.layout_app_bar_custom_view);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setHomeButtonEnabled(true);
            supportActionBar.setDisplayShowTitleEnabled(false);
        }

        // Matches the drawer indicator to the drawer's current open or closed state.
        mDrawerToggle.syncState();

        // Any earlier content of menu_root is removed before the new bottom menu is added, so the
        // menu never appears twice.
        View bottomLayout = createBottomMenu();
        LinearLayout menuRootLayout = findViewById(R.id.menu_root);
        if (menuRootLayout != null) {
            menuRootLayout.removeAllViews();
            menuRootLayout.removeAllViewsInLayout();
            menuRootLayout.addView(bottomLayout);
        }

        // The tabs are hidden by default; subclasses that use tabs must make them visible again.
        tabLayout = findViewById(R.id.home_matches_tab_layout);
        if (tabLayout != null) {
            tabLayout.setVisibility(View.GONE);
        }

        viewPager = findViewById(R.id.home_matches_pager);
        if (viewPager != null) {
            // Keeps one page on each side of the current page alive inside the pager.
            viewPager.setOffscreenPageLimit(1);
        }
    }

    /**
     * Works on the second top-level drawer item (settings): entry 0 is the refresh switch, 2 the
     * default-sport label, 3 the notifications switch and 4 the vibration switch. Checked states
     * are set while no listener is attached, because onPause removed the previous ones, so
     * restoring them does not trigger a preference write.
     */
    private void setUpNavigationView() {
        NavigationView navigationView = findViewById(R.id.navigation);
        if (navigationView != null) {
            navigationView.setNavigationItemSelectedListener(this);
            Menu menu = navigationView.getMenu();
            MenuItem menuItem = menu.getItem(1);
            SubMenu subMenu = menuItem.getSubMenu();
            SwitchCompat refreshSwitch = subMenu.getItem(0).
                    getActionView().findViewById(R.id.navigation_view_refresh);
            CustomFontTextView sportText = subMenu.getItem(2).
                    getActionView().findViewById(R.id.navigation_view_sport);
            SwitchCompat notificationSwitch = subMenu.getItem(3).
                    getActionView().findViewById(R.id.navigation_view_notification);
            SwitchCompat vibrationSwitch = subMenu.getItem(4).
                    getActionView().findViewById(R.id.navigation_view_vibration);
            sportText.setText(PreferencesUtils.getSelectedSport(getApplicationContext()));
            notificationSwitch.setChecked(PreferencesUtils.areNotificationsEnable(getApplicationContext()));
            notificationSwitch.setOnCheckedChangeListener(new ClickNotificationMenu(this));
            refreshSwitch.setChecked(PreferencesUtils.isAutoRefreshEnable(getApplicationContext()));
            refreshSwitch.setOnCheckedChangeListener(new ClickRefreshMenu(this));
            vibrationSwitch.setChecked(isEnableVibration);
            vibrationSwitch.setOnCheckedChangeListener(new ClickVibrationMenu(this));
        }

        if (mDrawerToggle != null) {
            mDrawerToggle.syncState();
        }
    }

    /**
     * Mirror of setUpNavigationView, run from onPause, so switch changes made while the screen is
     * paused never call back into the activity.
     */
    private void removeListenerFromNavigationView() {
        NavigationView navigationView = findViewById(R.id.navigation);
        if (navigationView != null) {
            navigationView.setNavigationItemSelectedListener(null);
            Menu menu = navigationView.getMenu();
            MenuItem menuItem = menu.getItem(1);
            SubMenu subMenu = menuItem.getSubMenu();
            SwitchCompat refreshSwitch = subMenu.getItem(0).
                    getActionView().findViewById(R.id.navigation_view_refresh);
            SwitchCompat notificationSwitch = subMenu.getItem(3).
                    getActionView().findViewById(R.id.navigation_view_notification);
            SwitchCompat vibrationSwitch = subMenu.getItem(4).
                    getActionView().findViewById(R.id.navigation_view_vibration);
            notificationSwitch.setOnCheckedChangeListener(null);
            refreshSwitch.setOnCheckedChangeListener(null);
            vibrationSwitch.setOnCheckedChangeListener(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Drawer open and close events reach the toggle only while the screen is resumed; onPause
        // removes this listener.
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        setUpNavigationView();
        // The listener is set before registering, so the first connectivity broadcast already has
        // a target.
        globalLiveScoreReceiver.setGlobalLiveScoreReceiverListener(this);
        registerReceiver(globalLiveScoreReceiver, receiverFilter);
        // Registers again after onPause unregistered it; the flag check inside avoids a duplicate
        // registration on the first resume.
        registerNotificationRegistrationReceiver();
        preferencesUtils.setListener(this);
        // Redraws the bottom menu, which picks up an id restored in onRestoreInstanceState after
        // onCreate had already drawn it.
        sportPresenter.setUpBottomImageView();
        sportPresenter.setUpCache(getApplicationContext());
        UniversalAnalytics.getInstance().start();
        UniversalAnalytics.getInstance().initFlurryIfIsNotActive(ExternalConfigSingleton.getInstance().getConfig(), this);
        // The banner manager is told whether this is a detail screen and which sport it shows,
        // both taken from subclass overrides.
        BannerManager.getInstance().register(this, this,
                isDetailScreen(), this, getSport());
        BannerManager.getInstance().resume();
        // Refreshes the badge showing how many of the user's matches belong to the current sport.
        loadMyMatches();
        CacheSingleton.getInstance().setListener(this);
        // Starts the periodic config check; each finished download arrives in configDownloaded.
        ExternalConfigSingleton.getInstance().startExternalConfigPeriodicTask(this);
    }

    @Override
    protected void onPause() {
        // The local receiver is removed before super.onPause, and the flag is reset in every case
        // so the next onResume registers it again.
        if (isReceiverRegistered && mRegistrationBroadcastReceiver != null) {
            LocalBroadcastManager.
                    getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        }
        isReceiverRegistered = false;

        super.onPause();
        mDrawerLayout.removeDrawerListener(mDrawerToggle);
        removeListenerFromNavigationView();
        if (globalLiveScoreReceiver != null) {
            globalLiveScoreReceiver.setGlobalLiveScoreReceiverListener(null);
            // Paired with the registerReceiver call in onResume; the listener is cleared first so
            // a late broadcast does not reach a paused screen.
            unregisterReceiver(globalLiveScoreReceiver);
        }
        preferencesUtils.setListener(null);

        // Clears and hides the banner area, so a paused screen keeps no banner view and the next
        // showBanner starts from an empty container.
        LinearLayout bannerContainer = findViewById(R.id.menu_root_banner);
        if (bannerContainer != null) {
            bannerContainer.removeAllViews();
            bannerContainer.removeAllViewsInLayout();
            bannerContainer.setVisibility(View.GONE);
        }
        UniversalAnalytics.getInstance().stop();
        // The activity is unregistered from the banner manager before the manager is paused,
        // mirroring the register then resume order in onResume.
        BannerManager.getInstance().unregister();
        BannerManager.getInstance().pause();
        CacheSingleton.getInstance().setListener(null);
        ExternalConfigSingleton.getInstance().stopExternalConfigPeriodicTask();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Detaches the presenter from the view when the screen stops, so its pending work no
        // longer updates this activity.
        if (sportPresenter != null) {
            sportPresenter.onDetachView();
        }
    }

    @Override
    public void displaySoccer() {
        // Each sport screen is opened with the id of its own bottom-menu image, which the new
        // activity's onCreate reads as its selected item.
        Intent intent = new Intent(this, SoccerHomeActivity.class);
        intent.putExtra("selectedImageViewId", R.id.soccer_menu_home_image);
        startActivity(intent);
    }

    @Override
    public void displayHockey() {
        Intent intent = new Intent(this, HockeyHomeActivity.class);
        intent.putExtra("selectedImageViewId", R.id.hockey_menu_home_image);
        startActivity(intent);
    }

    @Override
    public void displayBasketball() {
        Intent intent = new Intent(this, BasketHomeActivity.class);
        intent.putExtra("selectedImageViewId", R.id.basket_menu_home_image);
        startActivity(intent);
    }

    @Override
    public void displayTennis() {
        Intent intent = new Intent(this, TennisHomeActivity.class);
        intent.putExtra("selectedImageViewId", R.id.tennis_menu_home_image);
        startActivity(intent);
    }

    @Override
    public void displayCricket() {
        Intent intent = new Intent(this, CricketHomeActivity.class);
        intent.putExtra("selectedImageViewId", R.id.cricket_menu_home_image);
        startActivity(intent);
    }

    @Override
    public void displayDefaultSportOption() {
        // Settings submenu indices: 0 auto refresh, 1 clear cache, 2 default sport, 3
        // notifications, 4 vibration, 5 shortcuts; the tapped row is unchecked before its dialog
        // opens.
        unCheckedNavigationRow(1, 2);
        preferencesUtils.createAndShowDefaultSportDialog(this);
    }

    @Override
    public void displayAutoRefreshOption() {
        unCheckedNavigationRow(1, 0);
        preferencesUtils.createAndShowAutoRefreshDialog(this);
    }

    @Override
    public void displayAbout() {
        // Info submenu indices: 0 about, 1 privacy, 2 FAQ, 3 suggest to friends, 4 feedback.
        unCheckedNavigationRow(2, 0);
        preferencesUtils.createAndShowAboutDialog(this);
    }

    @Override
    public void clearCache() {
        unCheckedNavigationRow(1, 1);
        preferencesUtils.clearCache(this);
    }

    @Override
    public void displayNotificationsSettings() {
        unCheckedNavigationRow(1, 3);
        preferencesUtils.createAndShowNotificationsSettings(this);
    }

    @Override
    public void displayVibrationOption() {
        unCheckedNavigationRow(1, 4);
        preferencesUtils.createAndShowVibrationSettings(this);
    }

    @Override
    public void displayShortCutsSettings() {
        unCheckedNavigationRow(1, 5);
        preferencesUtils.createAndShowShortCutsSettings(this);
    }

    @Override
    public void displayFAQ() {
        unCheckedNavigationRow(2, 2);
        preferencesUtils.createAndShowFAQDialog(this);
    }

    @Override
    public void displaySuggestToFriends() {
        unCheckedNavigationRow(2, 3);
        // Builds a plain-text share intent and always shows the system chooser, so the user picks
        // the app that sends it.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.suggest_to_friends_subject));
        intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.suggest_to_friends_text));
        startActivity(Intent.createChooser(intent,
                getResources().getString(R.string.suggest_to_friends_title)));
    }

    @Override
    public void displayFeedback(String url) {
        unCheckedNavigationRow(2, 4);
        // When no installed app can open the feedback URL, the exception is ignored and nothing
        // happens.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            // Silent catch
        }
    }

    @Override
    public void displayPrivacy() {
        unCheckedNavigationRow(2, 1);
        preferencesUtils.createAndShowPrivacyDialog(this);
    }

    /**
     * Overload used by the presenter; it forwards the current selected image id so the target
     * screen keeps the same bottom item highlighted.
     */
    @Override
    public void startActivity(Class activity) {
        Intent intent = new Intent(this, activity);
        intent.putExtra("selectedImageViewId", selectedImageViewId);
        startActivity(intent);
    }

    /**
     * Called by the presenter for bottom-menu views; clicks arrive in onClick, which forwards the
     * view id to the presenter.
     */
    @Override
    public void setClickListener(int viewId) {
        View view = findViewById(viewId);
        if (view != null) {
            view.setClickable(true);
            view.setOnClickListener(this);
        }
    }

    @Override
    public void clearClickListener(int viewId) {
        // Removes only the listener; the clickable flag set earlier is left unchanged.
        View view = findViewById(viewId);
        if (view != null) {
            view.setOnClickListener(null);
        }
    }

    @Override
    public String getGCMToken() {
        return GCMNotificationSingleton.getInstance(this).getInstanceIDTokenOrEmpty();
    }

    @Override
    public int getSelectedImageViewId() {
        return selectedImageViewId;
    }

    @Override
    public void setSelectedImageViewId(int selectedImageViewId) {
        this.selectedImageViewId = selectedImageViewId;
    }

    /**
     * The base class always reports true; subclasses may override this to change how the presenter
     * treats a tap on the currently selected item.
     */
    @Override
    public boolean hasDisableClickToCurrentSelectedMenuView() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and leaves the activity only when the drawer is already
        // closed.
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull final MenuItem menuItem) {
        // The drawer closes at once, while the presenter picks the screen from the item's title
        // text only after DRAWER_CLOSE_DELAY_MS, so the action starts once the drawer has had time
        // to slide away.
        menuItem.setChecked(true);
        mDrawerLayout.closeDrawer(Gravity.START);
        // Show the selected screen after the drawer close delay.
        mDrawerActionHandler.postDelayed(() ->
                sportPresenter.showScreen(menuItem.getTitle().toString()), DRAWER_CLOSE_DELAY_MS);
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.app_bar_items, menu);
        return true;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The drawer toggle must receive configuration changes to keep its indicator correct after
        // rotation.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle gets the home-button click first; other items fall through to the default
        // handling.
        return mDrawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        sportPresenter.onClickImageView(v.getId());
    }

    @Override
    public void setTitle(String topTitle, String bottomTitle) {
        // Both labels live in the custom app-bar view set in initLayout; nothing is written unless
        // both are found.
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            View supportActionBarActionView = supportActionBar.getCustomView();
            if (supportActionBarActionView != null) {
                CustomFontTextView topLabel = supportActionBarActionView.findViewById(R.id.toolbar_top_label);
                CustomFontTextView bottomLabel = supportActionBarActionView.findViewById(R.id.toolbar_bottom_label);
                if (topLabel != null && bottomLabel != null) {
                    topLabel.setText(topTitle);
                    bottomLabel.setText(bottomTitle);
                }
            }
        }
    }

    @Override
    public void setSoccerLiveMatches(String text) {
        // Each sport's counter setter and visibility setter goes through the shared helpers near
        // the end of the class, which post the change onto the view.
        setLiveMatches(soccerLiveMatchesText, text);
    }

    @Override
    public void setHockeyLiveMatches(String text) {
        setLiveMatches(hockeyLiveMatchesText, text);
    }

    @Override
    public void setBasketballLiveMatches(String text) {
        setLiveMatches(basketballLiveMatchesText, text);
    }

    @Override
    public void setTennisLiveMatches(String text) {
        setLiveMatches(tennisLiveMatchesText, text);
    }

    @Override
    public void setCricketLiveMatches(String text) {
        setLiveMatches(cricketLiveMatchesText, text);
    }

    @Override
    public void setVisibilitySoccerLiveMatches(boolean isVisible) {
        setVisibilityLiveMatches(soccerLiveMatchesRoot, isVisible);
    }

    @Override
    public void setVisibilityHockeyLiveMatches(boolean isVisible) {
        setVisibilityLiveMatches(hockeyLiveMatchesRoot, isVisible);
    }

    @Override
    public void setVisibilityBasketballLiveMatches(boolean isVisible) {
        setVisibilityLiveMatches(basketballLiveMatchesRoot, isVisible);
    }

    @Override
    public void setVisibilityTennisLiveMatches(boolean isVisible) {
        setVisibilityLiveMatches(tennisLiveMatchesRoot, isVisible);
    }

    @Override
    public void setVisibilityCricketLiveMatches(boolean isVisible) {
        setVisibilityLiveMatches(cricketLiveMatchesRoot, isVisible);
    }

    public boolean onMenuItemClick(MenuItem item) {
        // Returning false reports toolbar menu clicks as not consumed.
        return false;
    }

    @Override
    public void onClickRefreshView() {

    }

    @Override
    public void connectionIsAvailable() {
    }

    @Override
    public void connectionIsNotAvailable() {
        // The snackbar is attached to the drawer layout, so it shows on any screen built from this
        // base layout.
        View view = findViewById(R.id.drawer_layout);
        if (view != null) {
            String message = getResources().getString(R.string.no_connection_text);
            Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same key as the intent extra and onCreate, so both restore paths read the same
        // value.
        outState.putInt("selectedImageViewId", selectedImageViewId);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate, so on recreation the saved id replaces any intent value set there;
        // onResume then redraws the bottom menu with it.
        selectedImageViewId = savedInstanceState.getInt("selectedImageViewId");
    }

    @Override
    public void vibrate() {
        // A 40 ms pulse, sent only when a vibrator service exists and the device reports that it
        // has one.
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(40);
        }
    }

    @Override
    public boolean isVibrationEnable() {
        return isEnableVibration;
    }

    @Override
    public void configDownloaded() {
        // Heyzap is started when it has not started yet or when the config enables it; it is shut
        // down only when it is already running and the config disables it.
        Config config = ExternalConfigSingleton.getInstance().getConfig();
        if (!HeyzapAds.hasStarted() || config.isEnableHeyZap) {
            HeyzapAds.start(config.heyzapID, this);
        } else {
            HeyzapAds.shutdown();
        }
        // The Mobile Ads SDK is initialised only when the config carries an app id.
        if (config.hasAdmobAppID()) {
            MobileAds.initialize(this, config.admobAppID);
        }
        if (ExternalConfigSingleton.getInstance().shouldStartFabric()) {
            // The flag is cleared before Fabric starts, so later config downloads do not start
            // crash reporting a second time.
            ExternalConfigSingleton.getInstance().setIsFabricEnable(false);
            Fabric.with(getApplication(), new Crashlytics());
        }
        // Analytics is stopped, initialised with the new config and started again, so a fresh
        // config replaces the old settings; then the banner library is rebuilt from the same
        // config.
        UniversalAnalytics.getInstance().stop();
        UniversalAnalytics.getInstance().init(config, getApplicationContext());
        UniversalAnalytics.getInstance().start();
        initBannerLibrary(config);
    }

    @Override
    public void onNotificationCacheSetUp() {
        // Re-attaches the cache listener once the notification cache is ready, then recounts the
        // user's matches.
        CacheSingleton.getInstance().setListener(this);
        loadMyMatches();
    }

    @Override
    public void onNotificationsChanged() {
        loadMyMatches();
    }

    /**
     * Translates the ads-model Sport returned by getSport into the app's own Sport enum, because
     * the presenter takes the latter; any value without a case loads nothing.
     */
    private void loadMyMatches() {
        if (sportPresenter != null) {
            switch (getSport()) {
                case SOCCER:
                    sportPresenter.loadMyMatchesSizeBaseOnSport(daltefen.livefootball.Sport.SOCCER);
                    break;
                case HOCKEY:
                    sportPresenter.loadMyMatchesSizeBaseOnSport(daltefen.livefootball.Sport.HOCKEY);
                    break;
                case BASKETBALL:
                    sportPresenter.loadMyMatchesSizeBaseOnSport(daltefen.livefootball.Sport.BASKETBALL);
                    break;
                case TENNIS:
                    sportPresenter.loadMyMatchesSizeBaseOnSport(daltefen.livefootball.Sport.TENNIS);
                    break;
                case CRICKET:
                    sportPresenter.loadMyMatchesSizeBaseOnSport(daltefen.livefootball.Sport.CRICKET);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Updates the stored interval and flag, then syncs the refresh switch. ClickRefreshMenu calls
     * this too, while the switch already holds the new state, and setChecked with an unchanged
     * value does not fire the listener again.
     */
    @Override
    public void onAutoRefreshStatusChanged(boolean isEnabled, int refreshInterval) {
        this.refreshInterval = refreshInterval;
        isEnableAutoRefresh = isEnabled;
        NavigationView navigationView = findViewById(R.id.navigation);
        if (navigationView != null) {
            Menu menu = navigationView.getMenu();
            if (menu != null && menu.size() > 1) {
                MenuItem menuItem = menu.getItem(1);
                SubMenu subMenu = menuItem.getSubMenu();
                if (subMenu != null) {
                    View actionView = subMenu.getItem(0).getActionView();
                    SwitchCompat refreshSwitch =
                            actionView.findViewById(R.id.navigation_view_refresh);
                    refreshSwitch.setChecked(isEnabled);
                }
            }
        }
    }

    @Override
    public void onCacheCleared() {
        View view = findViewById(R.id.drawer_layout);
        if (view != null) {
            String message = getResources().getString(R.string.preferences_cache_cleared);
            Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public void onDefaultSportChanged(String sportLabel) {
        NavigationView navigationView = findViewById(R.id.navigation);
        if (navigationView != null) {
            Menu menu = navigationView.getMenu();
            if (menu != null && menu.size() > 1) {
                MenuItem menuItem = menu.getItem(1);
                SubMenu subMenu = menuItem.getSubMenu();
                if (subMenu != null) {
                    View actionView = subMenu.getItem(2).getActionView();
                    CustomFontTextView sportText =
                            actionView.
                                    findViewById(R.id.navigation_view_sport);
                    sportText.setText(sportLabel);
                }
            }
        }
    }

    @Override
    public void onNotificationEnableStatusChanged(boolean isEnable) {
        NavigationView navigationView = findViewById(R.id.navigation);
        if (navigationView != null) {
            Menu menu = navigationView.getMenu();
            if (menu != null && menu.size() > 1) {
                MenuItem menuItem = menu.getItem(1);
                SubMenu subMenu = menuItem.getSubMenu();
                if (subMenu != null) {
                    View actionView = subMenu.getItem(3).getActionView();
                    SwitchCompat notificationSwitch =
                            actionView.findViewById(R.id.navigation_view_notification);
                    notificationSwitch.setChecked(isEnable);
                }
            }
        }
    }

    @Override
    public void onVibrationEnableStatusChanged(boolean isEnable) {
        // The field is updated first because isVibrationEnable is read from it; the switch at
        // settings entry 4 is then synced.
        isEnableVibration = isEnable;
        NavigationView navigationView = findViewById(R.id.navigation);
        if (navigationView != null) {
            Menu menu = navigationView.getMenu();
            if (menu != null && menu.size() > 1) {
                MenuItem menuItem = menu.getItem(1);
                SubMenu subMenu = menuItem.getSubMenu();
                if (subMenu != null) {
                    View actionView = subMenu.getItem(4).getActionView();
                    SwitchCompat vibrationSwitch =
                            actionView.findViewById(R.id.navigation_view_vibration);
                    vibrationSwitch.setChecked(isEnable);
                }
            }
        }
    }

    @Override
    public void bannerManagerIsNotSetUp() {
        // Called by the banner manager when it has no configuration; it is built from whatever
        // config is currently held.
        Config config = ExternalConfigSingleton.getInstance().getConfig();
        initBannerLibrary(config);
    }

    @Override
    public void getOdds(HttpObject httpObject, int advertiserId) {
        // Forwards odds to the subclass hook; the base hook does nothing.
        showOddsIfAreAvailable(httpObject, advertiserId);
    }

    protected void showOddsIfAreAvailable(HttpObject httpObject, int advertiserId) {

    }

    public void showOddsBanner(HttpObject httpObject, int advertiserId, OddsMatch oddsMatch) {
        // Odds are shown only for the matching phase: pre-match odds for a match that has not
        // started, live odds for a match in progress. For example, live odds for a match that has
        // not started pass neither test, so no banner is set. Invalid odds, or a match without
        // odds, show the alternative odds banner instead.
        if (oddsMatch != null && oddsMatch.canWeShow()) {
            Odds odds = oddsMatch.getOdds(advertiserId);
            if (odds.isValid() && oddsMatch.doWeHaveOdds()) {
                Match match = (Match) oddsMatch;
                if ((match.isNotStarted() && !odds.isLive) || (match.isProgress() && odds.isLive)) {
                    BasicOddsImpl basicOdds = new BasicOddsImpl(odds.home().oddsValue,
                            odds.away().oddsValue,
                            odds.draw().oddsValue);
                    BannerManager.getInstance().setOdds(basicOdds, httpObject);
                }
            } else {
                BannerManager.getInstance().showAlternativeOddsBanner();
            }
        }
    }

    @Override
    public void showVersion(Version version) {
        // The version check is delegated to a new VersionHandler on each call.
        new VersionHandler().handleVersion(version, this);
    }

    @Override
    public Class getNewsActivityClass() {
        return NewsActivity.class;
    }

    @Override
    public void showBanner(View view) {
        // The banner container slides up by the bottom menu's height; the listener moves the
        // banner view into it when the animation starts, so it is visible while it moves.
        LinearLayout bannerContainer = findViewById(R.id.menu_root_banner);
        View menuContainer = findViewById(R.id.menu_root);
        if (bannerContainer != null && menuContainer != null && view != null) {
            bannerContainer.animate().alpha(1f).setDuration(BANNER_ANIMATION_DURATION).
                    translationY(-menuContainer.getHeight()).
                    setListener(new ShowBannerAnimationListener(bannerContainer, view));
        }
    }

    @Override
    public void hideBanner() {
        // Slides the container down by the menu's height; the listener empties and hides it only
        // when the animation ends, so the banner stays visible during the slide.
        LinearLayout bannerContainer = findViewById(R.id.menu_root_banner);
        View menuContainer = findViewById(R.id.menu_root);
        if (bannerContainer != null && menuContainer != null) {
            bannerContainer.animate().alpha(1f).setDuration(BANNER_ANIMATION_DURATION).
                    translationY(menuContainer.getHeight()).
                    setListener(new HideBannerAnimationListener(bannerContainer));
        }
    }

    @Override
    public void onClickBanner(String link, boolean isDirectLink) {
        if (!TextUtils.isEmpty(link)) {
            Intent intent;
            // Direct links open in an external app; other links open inside BannerWebViewActivity
            // through the "banner_url" extra.
            if (isDirectLink) {
                Uri uri = Uri.parse(link);
                intent = new Intent(Intent.ACTION_VIEW, uri);
            } else {
                intent = new Intent(this, BannerWebViewActivity.class);
                intent.putExtra("banner_url", link);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The intent is started only if an activity can handle it, and any failure while
            // starting is reported to analytics rather than thrown.
            if (intent.resolveActivity(getPackageManager()) != null) {
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    UniversalAnalytics.getInstance().trackError("BasicActivity",
                            "onClickBanner " + link, e);
                }
            }
        }
    }

    @Override
    public void redrawBottomView(int imageViewId, int badge, boolean isSelected) {
        View bottomView = findViewById(imageViewId);
        // The instanceof test also rejects null, and only badge views are redrawn with the badge
        // count and selection state.
        if (bottomView != null && bottomView instanceof BadgeImageTextView) {
            ((BadgeImageTextView) bottomView).setUp(isSelected, badge);
        }
    }

    @Override
    public void callNotificationRegistrationService() {
        // Starts the token registration service; when it finishes, the "REGISTRATION_COMPLETE"
        // broadcast wakes mRegistrationBroadcastReceiver.
        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);
    }

    @Override
    public void displayGooglePlayServicesUpdateDialog() {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int resultCode =
                googleApiAvailability.isGooglePlayServicesAvailable(getApplicationContext());
        // A dialog appears only when Play services are unavailable and the error can be resolved
        // by the user; other errors show nothing.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(resultCode)) {
                Dialog errorDialog = GoogleApiAvailability.getInstance().
                        getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST);
                errorDialog.setCancelable(true);
                errorDialog.show();
            }
        }
    }

    @Override
    public void storeWasClickedToProblemsMenuToLocalStorage() {
        preferencesUtils.setWasClickedToProblemsMenu(getApplicationContext());
    }

    /**
     * Hooks with defaults for subclasses: by default this is a main soccer screen, not a detail
     * screen.
     */
    protected boolean isDetailScreen() {
        return false;
    }

    protected Sport getSport() {
        return Sport.SOCCER;
    }

    public void setNavigationMenuWithProblemSection(boolean isClicked) {
        setUpNavigationDrawerForErrors(isClicked);
    }

    public void setNormalNavigationMenu() {
        setUpNavigationDrawerWithoutProblems();
    }

    private void setUpNavigationDrawerWithoutProblems() {
        mDrawerToggle.setDrawerIndicatorEnabled(true);
        setVisibilityMenuProblemsSection(false);
    }

    private void setUpNavigationDrawerForErrors(boolean clickedToProblemsMenu) {
        // Until the user has opened the problems section, the hamburger is replaced by an error
        // icon; with the drawer indicator off the toggle no longer opens the drawer, so the click
        // listener toggles it by hand. The problems section is made visible in both branches.
        if (!clickedToProblemsMenu) {
            mDrawerToggle.setHomeAsUpIndicator(R.drawable.ic_nav_home_error);
            mDrawerToggle.setDrawerIndicatorEnabled(false);
            mDrawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDrawerLayout.isDrawerVisible(Gravity.START)) {
                        mDrawerLayout.closeDrawer(Gravity.START);
                    } else {
                        mDrawerLayout.openDrawer(Gravity.START);
                    }
                }
            });
        } else {
            mDrawerToggle.setDrawerIndicatorEnabled(true);
        }
        setVisibilityMenuProblemsSection(true);
    }

    private void setVisibilityMenuProblemsSection(boolean visibility) {
        // The problems section is the last top-level item, and it is changed only when the menu
        // has more than one item.
        NavigationView navigationView = findViewById(R.id.navigation);
        if (navigationView != null) {
            Menu menu = navigationView.getMenu();
            if (menu != null && menu.size() > 1) {
                MenuItem menuItem = menu.getItem(menu.size() - 1);
                menuItem.setVisible(visibility);
            }
        }
    }

    private void setLiveMatches(final CustomFontTextView view, final String liveMatches) {
        if (view != null && !TextUtils.isEmpty(liveMatches)) {
            // Posting to the view's queue lets the presenter call this from any thread; null or
            // empty text is ignored, so the previous count stays.
            view.post(() -> view.setText(liveMatches));
        }
    }

    private void setVisibilityLiveMatches(final View view, final boolean isVisible) {
        if (view != null) {
            // INVISIBLE keeps the counter's space in the row, so hiding it does not shift the row
            // layout.
            view.post(() -> view.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE));
        }
    }

    /**
     * navigationRowIndex picks the top-level item (1 settings, 2 info) and menuItemIndex the entry
     * in its submenu. This keeps dialog-opening entries from staying highlighted after use.
     */
    private void unCheckedNavigationRow(int navigationRowIndex, int menuItemIndex) {
        NavigationView navigationView = findViewById(R.id.navigation);
        if (navigationView != null) {
            Menu menu = navigationView.getMenu();
            if (menu != null && menu.size() > 1) {
                MenuItem menuItem = menu.getItem(navigationRowIndex);
                SubMenu subMenu = menuItem.getSubMenu();
                if (subMenu != null) {
                    MenuItem menuSubItem = subMenu.getItem(menuItemIndex);
                    menuSubItem.setChecked(false);
                }
            }
        }
    }

    private void initBannerLibrary(Config config) {
        // Builds the banner setup from the remote config with gambling ads turned off, then
        // resumes the manager so banners can load right away.
        BannerManagerConfiguration configuration = new BannerManagerConfiguration.Builder()
                .setApplication(Application.LIVESCORE)
                .setAdUnitId(config.admob)
                .allowGamblingAds(false)
                .setUri(config.adsUri)
                .setBannerRequestTimeOut(config.bannerRequestTimeOut)
                .setApplicationVersion("3.0.6")
                .setAdDfpUnitId(config.dfpID)
                .build();
        BannerManager.getInstance().init(configuration);
        BannerManager.getInstance().resume();
    }

    private void registerNotificationRegistrationReceiver() {
        // The flag prevents a second registration of the same receiver; onPause clears it.
        if (!isReceiverRegistered && mRegistrationBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                    new IntentFilter("REGISTRATION_COMPLETE"));
            isReceiverRegistered = true;
        }
    }

    @Override
    public int getNewsImageViewId() {
        return R.id.soccer_menu_news_image;
    }

    /**
     * Holds the activity weakly, so a switch listener that outlives it does not keep it reachable;
     * it updates the in-memory state before saving the preference.
     */
    private static class ClickVibrationMenu implements CompoundButton.OnCheckedChangeListener {

        private final WeakReference<BasicActivity> weakReference;

        ClickVibrationMenu(BasicActivity basicActivity) {
            this.weakReference = new WeakReference<>(basicActivity);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            BasicActivity basicActivity = weakReference.get();
            if (basicActivity != null) {
                basicActivity.onVibrationEnableStatusChanged(isChecked);
                PreferencesUtils.storeMenuTouchVibrationIsEnable(basicActivity, isChecked);
            }
        }
    }

    private static class ClickRefreshMenu implements CompoundButton.OnCheckedChangeListener {

        private final WeakReference<BasicActivity> weakReference;

        ClickRefreshMenu(BasicActivity basicActivity) {
            this.weakReference = new WeakReference<>(basicActivity);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            BasicActivity basicActivity = weakReference.get();
            if (basicActivity != null) {
                // The interval is read from preferences rather than from the activity field, so
                // the stored value is used whenever auto refresh is switched.
                basicActivity.onAutoRefreshStatusChanged(isChecked,
                        PreferencesUtils.getRefreshIntervalInMillis(basicActivity));
                PreferencesUtils.storeRefreshIsEnable(basicActivity, isChecked);
            }
        }
    }

    private static class ClickNotificationMenu implements CompoundButton.OnCheckedChangeListener {

        private final WeakReference<BasicActivity> weakReference;

        ClickNotificationMenu(BasicActivity basicActivity) {
            this.weakReference = new WeakReference<>(basicActivity);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            BasicActivity basicActivity = weakReference.get();
            if (basicActivity != null) {
                // When VersionUtils.hasO() is true, the switch only opens the system notification
                // settings and nothing is stored here; otherwise the state is synced and saved.
                if (VersionUtils.hasO()) {
                    PreferencesUtils.openNotificationSystemSettings(basicActivity);
                } else {
                    basicActivity.onNotificationEnableStatusChanged(isChecked);
                    PreferencesUtils.storeNotificationIsEnable(basicActivity, isChecked);
                }
            }
        }
    }

    /**
     * Both references are weak so a pending animation does not keep the container or the banner
     * view reachable.
     */
    public static class ShowBannerAnimationListener implements Animator.AnimatorListener {

        private final WeakReference<LinearLayout> bannerLayoutWeak;
        private final WeakReference<View> viewWeak;

        public ShowBannerAnimationListener(LinearLayout bannerLayout, View view) {
            this.bannerLayoutWeak = new WeakReference<>(bannerLayout);
            this.viewWeak = new WeakReference<>(view);
        }

        @Override
        public void onAnimationStart(Animator animation) {
            LinearLayout bannerLayout = bannerLayoutWeak.get();
            View view = viewWeak.get();
            if (bannerLayout != null && view != null) {
                // The banner view may still be attached to an earlier container; it is removed
                // there first, since a view cannot have two parents. The cast expects that parent
                // to be a LinearLayout.
                LinearLayout tempParent = (LinearLayout) view.getParent();
                if (tempParent != null) {
                    tempParent.removeView(view);
                    tempParent.removeAllViews();
                }
                bannerLayout.removeAllViews();
                bannerLayout.removeAllViewsInLayout();
                bannerLayout.addView(view);
                bannerLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    public static class HideBannerAnimationListener implements Animator.AnimatorListener {

        private final WeakReference<LinearLayout> bannerLayoutWeak;

        public HideBannerAnimationListener(LinearLayout bannerLayout) {
            this.bannerLayoutWeak = new WeakReference<>(bannerLayout);
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        /**
         * Clearing at the end rather than the start keeps the banner visible while it slides away.
         */
        @Override
        public void onAnimationEnd(Animator animation) {
            LinearLayout bannerLayout = bannerLayoutWeak.get();
            if (bannerLayout != null) {
                bannerLayout.removeAllViews();
                bannerLayout.removeAllViewsInLayout();
                bannerLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }
}

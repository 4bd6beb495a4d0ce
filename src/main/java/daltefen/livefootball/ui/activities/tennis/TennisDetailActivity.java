/*
 * Shows the detail screen for one tennis match. onCreate first fills the score header from the
 * saved state or the launching intent, so it can draw before any loading. It then builds an empty
 * tab pager and a TennisDetailPresenter, which loads through MatchDetailLoader and calls back into
 * this activity: addDetailFragment and setUpView build the tabs, and setMatchDetail fills in the
 * match. The presenter's scheduled refresh is stopped in onPause and started again in onResume.
 * The star in the app bar toggles match notifications, updating CacheSingleton first and then
 * either subscribing through GCMNotificationSingleton or only storing the notification locally.
 */
package daltefen.livefootball.ui.activities.tennis;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import daltefen.livefootball.LiveScoreHttpClient;
import daltefen.livefootball.OddsMatchCallback;
import daltefen.livefootball.R;
import daltefen.livefootball.android.ads.http.HttpObject;
import daltefen.livefootball.android.gcm.BasicNotification;
import daltefen.livefootball.android.gcm.GCMNotificationSingleton;
import daltefen.livefootball.cache.CacheSingleton;
import daltefen.livefootball.domain.base.entities.Match;
import daltefen.livefootball.domain.base.entities.NotificationMatch;
import daltefen.livefootball.domain.base.entities.tennis.TennisBasicMatch;
import daltefen.livefootball.domain.base.entities.tennis.TennisDetailMatch;
import daltefen.livefootball.domain.utils.DateTimeModelsUtils;
import daltefen.livefootball.loaders.MatchDetailLoader;
import daltefen.livefootball.models.tennis.TennisDetailModel;
import daltefen.livefootball.presenters.TennisDetailPresenter;
import daltefen.livefootball.presenters.TennisDetailPresenterImpl;
import daltefen.livefootball.ui.BadgeImageTextView;
import daltefen.livefootball.ui.TennisDetailHeaderView;
import daltefen.livefootball.ui.activities.BasicActivity;
import daltefen.livefootball.ui.adapters.DetailPagerFragmentAdapter;
import daltefen.livefootball.ui.fragments.CommentFragment;
import daltefen.livefootball.ui.fragments.DetailFragment;
import daltefen.livefootball.ui.fragments.tennis.TennisMatchDetailFragment;
import daltefen.livefootball.ui.listener.DetailTabSwipeListener;
import daltefen.livefootball.ui.listener.SwipeRefreshDetailFragmentListener;
import daltefen.livefootball.ui.views.TennisDetailView;
import daltefen.livefootball.utils.DataBundleUtils;

import com.squareup.picasso.Picasso;

/**
 * Acts as the TennisDetailView the presenter drives, and as the swipe-refresh listener its
 * fragments report to.
 */
public class TennisDetailActivity extends AbstractTennisActivity implements TennisDetailView, SwipeRefreshDetailFragmentListener {
    private DetailPagerFragmentAdapter              adapter;
    private String                                  awayPlayer;
    private String                                  awayScoreText;
    private String                                  bottomTitle;
    /**
     * Chooses between subscribing on the server and storing the notification locally in
     * onOptionsItemSelected, and also picks the star colours.
     */
    private boolean                                 canRegisterNotification;
    private String                                  category;
    private boolean                                 containsInformationOnServe;
    private boolean                                 coveredLive;
    private String                                  dateTime;
    private TennisDetailPresenter                   detailPresenter;
    private String                                  flagCode;
    private TennisDetailHeaderView                  headerView;
    private String                                  homePlayer;
    private String                                  homeScoreText;
    private boolean                                 isNotStarted;
    private boolean                                 isOnServeHome;
    private boolean                                 isOpenFromNotification;
    private boolean                                 isProgress;
    private String                                  leagueName;
    /**
     * Numeric id taken from the loaded match. It stays 0 until the first setMatchDetail, so a
     * notification built before then carries 0.
     */
    private long                                    matchId;
    /**
     * True only when the loaded match is both finished and too old to register. The star is then
     * an uncheckable outline, and clicks on it fall through to the superclass.
     */
    private boolean                                 matchIsTwoDayOldAndFinished;
    /**
     * String id from the intent or saved state. It is passed to the loader, goes into the odds URL
     * and keys the cache entry.
     */
    private String                                  matchProviderId;
    private String                                  matchStatus;
    /**
     * Stays null until setMatchDetail runs, so onPrepareOptionsMenu leaves the star uncoloured
     * until the first load.
     */
    private String[]                                notificationKeys;
    /**
     * Created on the first odds request and reused afterwards. onPause stops its tasks.
     */
    private LiveScoreHttpClient                     oddsHttpClient;
    private int                                     provider;
    private int                                     sport;
    private String                                  stage;
    private long                                    stageId;
    private String                                  startTime;
    private long                                    startTimeNotification;
    /**
     * Passed unchanged into every BasicNotification this activity builds, as are type and
     * preferences below.
     */
    private int[]                                   configurationOfNotification = new int[]{1, 2, 4, 8, 16};
    private int                                     type                        = 1;
    private int                                     preferences                 = 1;

    public TennisDetailActivity() {
    }

    /**
     * Handles a new launch of the already running activity. isOpenFromNotification is updated for
     * any intent, but the match is switched only when presenter and pager exist and the new
     * match_id is non-empty. A fresh adapter drops the old match's fragments, and with the cache
     * turned off the presenter fetches the new match instead of reusing cached data.
     */
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            this.isOpenFromNotification = DataBundleUtils.isTrue(intent, "isOpenFromNotification");
            String matchProviderId = DataBundleUtils.getStringOrEmpty(intent, "match_id");
            if (this.detailPresenter != null && this.viewPager != null && !TextUtils.isEmpty(matchProviderId)) {
                this.matchProviderId = matchProviderId;
                this.adapter = new DetailPagerFragmentAdapter(this.getSupportFragmentManager(), this.getApplicationContext());
                this.viewPager.setAdapter(this.adapter);
                this.detailPresenter.setMatchID(matchProviderId);
                this.detailPresenter.setEnableCache(false);
                this.detailPresenter.refreshData();
            }
        }
    }

    /**
     * Does nothing until a match id is known. The second format argument is the literal "%s", so
     * the URL keeps one placeholder after the id: id "123" gives ".../tennis/123/%s/". The
     * callback gets a TennisDetailModel built with the same tracking description as the loader.
     */
    protected void showOddsIfAreAvailable(HttpObject httpObject, int advertiserId) {
        if (this.matchProviderId != null) {
            String url = String.format("http://api.livescore.com/~~/app/09/match-o/tennis/%s/%s/", new Object[]{this.matchProviderId, "%s"});
            if (this.oddsHttpClient == null) {
                this.oddsHttpClient = new LiveScoreHttpClient();
            }

            this.oddsHttpClient.goAsync(url, new OddsMatchCallback(httpObject, this, new TennisDetailModel(this.getTrackingDescription()), advertiserId));
        }

    }

    /**
     * The order matters here. The layout and base setup come first, so headerView, tabLayout and
     * viewPager can be found. Match fields are read next, so the header can be drawn from them.
     * The presenter is created last, after the adapter and pager it fills.
     */
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.screen_detail_tennis);
        this.initLayout();
        this.sportPresenter.setUpBottomImageView();
        this.sportPresenter.createTitle();
        this.headerView = this.findViewById(R.id.tennis_detail_layout_match_view);
        this.matchProviderId = null;
        if (savedInstanceState != null) {
            this.matchProviderId = DataBundleUtils.getStringOrEmpty(savedInstanceState, "match_id");
            this.stage = savedInstanceState.getString("stage_code", "");
            this.category = savedInstanceState.getString("flag_code", "");
            this.stageId = savedInstanceState.getLong("stage_id_key", 0L);
            this.canRegisterNotification = DataBundleUtils.isTrue(savedInstanceState, "can_register_notification");
            this.coveredLive = DataBundleUtils.isTrue(savedInstanceState, "match_is_covered_live");
            this.isOpenFromNotification = DataBundleUtils.isTrue(savedInstanceState, "isOpenFromNotification");
            this.matchIsTwoDayOldAndFinished = DataBundleUtils.isTrue(savedInstanceState, "match_is_two_daty_old_and_finished");
            this.flagCode = DataBundleUtils.getStringOrEmpty(savedInstanceState, "flag_code");
            this.dateTime = DataBundleUtils.getStringOrEmpty(savedInstanceState, "match_date");
            String leagueName = DataBundleUtils.getStringOrEmpty(savedInstanceState, "league_name");
            // Country and league are joined with a space and trimmed, so "France" and "Open" give
            // "France Open", while an empty country with "Open" gives "Open".
            this.leagueName = (DataBundleUtils.getStringOrEmpty(savedInstanceState, "country_name") + " " + leagueName).trim();
            this.homePlayer = DataBundleUtils.getStringOrEmpty(savedInstanceState, "home_team");
            this.awayPlayer = DataBundleUtils.getStringOrEmpty(savedInstanceState, "away_team");
            this.homeScoreText = DataBundleUtils.getStringOrEmpty(savedInstanceState, "home_team_score");
            this.awayScoreText = DataBundleUtils.getStringOrEmpty(savedInstanceState, "away_team_score");
            this.matchStatus = DataBundleUtils.getStringOrEmpty(savedInstanceState, "match_status");
            this.dateTime = DataBundleUtils.getStringOrEmpty(savedInstanceState, "match_date");
            this.isProgress = DataBundleUtils.isTrue(savedInstanceState, "is_progress");
            this.containsInformationOnServe = DataBundleUtils.isTrue(savedInstanceState, "tennis_contains_information_on_serve");
            this.isOnServeHome = DataBundleUtils.isTrue(savedInstanceState, "tennis_is_on_serve_home");
            this.isNotStarted = DataBundleUtils.isTrue(savedInstanceState, "match_is_not_started");
            this.startTime = DataBundleUtils.getStringOrEmpty(savedInstanceState, "match_start_time");
        } else {
            Intent intent = this.getIntent();
            if (intent != null) {
                this.matchProviderId = DataBundleUtils.getStringOrEmpty(intent, "match_id");
                this.stage = intent.getStringExtra("stage_code");
                this.category = intent.getStringExtra("flag_code");
                this.stageId = intent.getLongExtra("stage_id_key", 0L);
                this.canRegisterNotification = DataBundleUtils.isTrue(intent, "can_register_notification");
                this.coveredLive = DataBundleUtils.isTrue(intent, "match_is_covered_live");
                this.isOpenFromNotification = DataBundleUtils.isTrue(intent, "isOpenFromNotification");
                this.matchIsTwoDayOldAndFinished = DataBundleUtils.isTrue(intent, "match_is_two_daty_old_and_finished");
                this.flagCode = DataBundleUtils.getStringOrEmpty(intent, "flag_code");
                DataBundleUtils.getStringOrEmpty(intent, "match_date");
                String leagueName = DataBundleUtils.getStringOrEmpty(intent, "league_name");
                this.leagueName = (DataBundleUtils.getStringOrEmpty(intent, "country_name") + " " + leagueName).trim();
                this.homePlayer = DataBundleUtils.getStringOrEmpty(intent, "home_team");
                this.awayPlayer = DataBundleUtils.getStringOrEmpty(intent, "away_team");
                this.homeScoreText = DataBundleUtils.getStringOrEmpty(intent, "home_team_score");
                this.awayScoreText = DataBundleUtils.getStringOrEmpty(intent, "away_team_score");
                this.matchStatus = DataBundleUtils.getStringOrEmpty(intent, "match_status");
                this.dateTime = DataBundleUtils.getStringOrEmpty(intent, "match_date");
                this.isProgress = DataBundleUtils.isTrue(intent, "is_progress");
                this.containsInformationOnServe = DataBundleUtils.isTrue(intent, "tennis_contains_information_on_serve");
                this.isOnServeHome = DataBundleUtils.isTrue(intent, "tennis_is_on_serve_home");
                this.isNotStarted = DataBundleUtils.isTrue(intent, "match_is_not_started");
                this.startTime = DataBundleUtils.getStringOrEmpty(intent, "match_start_time");
            }
        }

        // Rebuilds the menu so onPrepareOptionsMenu runs with the fields just read.
        this.invalidateOptionsMenu();
        // With no flag code the header block below is skipped. The header and flag are then filled
        // from the loaded match in setMatchDetail instead.
        if (this.isOpenFromNotification) {
            this.flagCode = "";
        }

        // The header is prefilled only when a flag code is known. Picasso shows the placeholder
        // flag until the image for that code loads into the header view.
        if (!TextUtils.isEmpty(this.flagCode) && this.headerView != null) {
            String url = String.format("http://edge.livescore.com/i2/fh/%s.jpg", new Object[]{this.flagCode});
            Picasso.with(this).load(url).placeholder(R.drawable.ic_tennis_country_flag).into(this.headerView);
            this.headerView.setAwayPlayer(this.awayPlayer);
            this.headerView.setAwayScoreText(this.awayScoreText);
            this.headerView.setCanDraw(true);
            this.headerView.setContainsInformationOnServe(this.containsInformationOnServe);
            this.headerView.setDateTime(this.dateTime);
            this.headerView.setHomePlayer(this.homePlayer);
            this.headerView.setHomeScoreText(this.homeScoreText);
            this.headerView.setLeagueName(this.leagueName);
            this.headerView.setMatchStatus(this.matchStatus);
            this.headerView.setNotStarted(this.isNotStarted);
            this.headerView.setOnServeHome(this.isOnServeHome);
            this.headerView.setProgress(this.isProgress);
            this.headerView.setStartTime(this.startTime);
            this.headerView.invalidate();
        }

        // The adapter starts empty. The presenter adds fragments through addDetailFragment and
        // then calls setUpView.
        this.adapter = new DetailPagerFragmentAdapter(this.getSupportFragmentManager(), this.getApplicationContext());
        this.tabLayout = this.findViewById(R.id.detail_tab_layout);
        if (this.tabLayout != null) {
            this.tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        }

        this.viewPager = this.findViewById(R.id.detail_pager);
        if (this.viewPager != null) {
            this.viewPager.setAdapter(this.adapter);
            // Keeps up to six pages on each side of the current one alive, so switching tabs does
            // not rebuild fragments.
            this.viewPager.setOffscreenPageLimit(6);
            this.viewPager.setAdapter(this.adapter);
            // Pager swipes move the tab indicator. The reverse direction, tab taps to the
            // presenter, is wired in setUpView and onResume.
            this.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(this.tabLayout));
        }

        // The loader gets the match id read above, which may still be null if there was neither a
        // saved state nor an intent. The refresh interval and auto-refresh flag come from the base
        // activity.
        this.detailPresenter = new TennisDetailPresenterImpl(this, new MatchDetailLoader(this.getApplicationContext(), new TennisDetailModel(this.getTrackingDescription()), this.matchProviderId), this.getSupportLoaderManager(), this.getRefreshInterval(), this.isEnableAutoRefresh());
        this.detailPresenter.create(true, true);
    }

    /**
     * Stops the presenter's scheduled refresh and any pending odds requests, and detaches tab
     * listeners so nothing reacts while the screen is paused.
     */
    protected void onPause() {
        super.onPause();
        if (this.detailPresenter != null) {
            this.detailPresenter.stopScheduleTask();
        }

        if (this.oddsHttpClient != null) {
            this.oddsHttpClient.stopTasks();
        }

        if (this.tabLayout != null) {
            this.tabLayout.clearOnTabSelectedListeners();
        }

    }

    /**
     * Clearing before adding leaves exactly one DetailTabSwipeListener, even when setUpView has
     * already added one.
     */
    protected void onResume() {
        super.onResume();
        if (this.tabLayout != null) {
            this.tabLayout.clearOnTabSelectedListeners();
            this.tabLayout.addOnTabSelectedListener(new DetailTabSwipeListener(this.detailPresenter));
        }
        if (this.detailPresenter != null) {
            // The scheduled refresh that onPause stopped starts again.
            this.detailPresenter.setEnableScheduleCalculation();
        }

    }

    /**
     * The presenter calls this factory, and each call returns a new fragment instance.
     */
    public DetailFragment setUpMatchInfoView() {
        return new TennisMatchDetailFragment();
    }

    public DetailFragment setUpCommentaryView() {
        return new CommentFragment();
    }

    /**
     * On the first delivery after opening from a notification, the match is not shown. The flag is
     * cleared, the cached header fields are reset and the presenter's create runs again, so the
     * next delivery takes the else branch and fills everything from the match. If the presenter is
     * null, that first match is simply dropped.
     */
    public void setMatchDetail(Match match) {
        if (this.isOpenFromNotification) {
            this.isOpenFromNotification = false;
            if (this.detailPresenter != null) {
                this.dateTime = "";
                this.leagueName = "";
                this.flagCode = "";
                this.detailPresenter.create(true, true);
            }
        } else {
            // Values from the intent win, and the match only fills fields that are still empty.
            if (TextUtils.isEmpty(this.dateTime)) {
                this.dateTime = DateTimeModelsUtils.getNiceDateTimeStartMatch(match.getMatchDate());
            }

            if (TextUtils.isEmpty(this.leagueName)) {
                // Built as country, a space, then league. "France" and "Open" give "France Open".
                this.leagueName = match.getCountryName() + " " + match.getLeagueName();
            }

            if (this.headerView != null) {
                // The match must be a TennisDetailMatch here, a TennisBasicMatch for the flag and
                // a NotificationMatch below; otherwise the casts throw ClassCastException.
                this.headerView.setMatch((TennisDetailMatch)match, this.leagueName, this.dateTime);
                this.headerView.invalidate();
            }

            // The flag is loaded here only while flagCode is empty. After the first load it holds
            // the match's type code, so later refreshes skip the reload.
            if (TextUtils.isEmpty(this.flagCode) && this.headerView != null) {
                this.flagCode = ((TennisBasicMatch)match).getTypeOfMatch();
                String url = String.format("http://edge.livescore.com/i2/fh/%s.jpg", new Object[]{this.flagCode});
                Picasso.with(this).load(url).placeholder(R.drawable.ic_tennis_country_flag).into(this.headerView);
            }

            this.adapter.updateModel(match);
            NotificationMatch notification = (NotificationMatch)match;
            this.sport = notification.getSport();
            this.provider = match.getProviderId();
            this.startTimeNotification = match.getUtcStartDateTime();
            this.matchId = match.getMatchId();
            this.coveredLive = notification.isCoveredLive();
            this.notificationKeys = notification.getNotificationKeys();
            if (this.isOpenFromNotification) {
                this.isOpenFromNotification = false;
            }

            // These fields feed onOptionsItemSelected and the notification builders, so the star
            // works only after the first successful load.
            this.canRegisterNotification = notification.canRegisterNotification();
            // Finished alone is not enough: both conditions must hold to disable the star.
            this.matchIsTwoDayOldAndFinished = match.isFinished() && match.isMatchToOldForRegisterNotification();
            // Triggers onPrepareOptionsMenu, which now has notificationKeys and can colour the
            // star from the cache.
            this.invalidateOptionsMenu();
        }
    }

    public void addDetailFragment(DetailFragment detailFragment) {
        this.adapter.addFragment(detailFragment);
    }

    /**
     * Expects tabLayout and viewPager to have been found in onCreate, since neither is
     * null-checked here. The adapter is set again and notified so the pager picks up the added
     * fragments before the tabs are bound to it. Each tab then gets the custom view the adapter
     * supplies for its position.
     */
    public void setUpView() {
        this.viewPager.setAdapter(this.adapter);
        this.adapter.notifyDataSetChanged();
        this.tabLayout.setupWithViewPager(this.viewPager);
        int i = 0;

        for (int size = this.tabLayout.getTabCount(); i < size; ++i) {
            TabLayout.Tab tab = this.tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(this.adapter.getTabView(i));
            }
        }

        this.tabLayout.clearOnTabSelectedListeners();
        this.tabLayout.addOnTabSelectedListener(new DetailTabSwipeListener(this.detailPresenter));
    }

    /**
     * The stored value is what getBottomTitle returns, with null turned into "".
     */
    public void createTitle(String bottomTitle) {
        this.bottomTitle = bottomTitle;
        if (this.sportPresenter != null) {
            this.sportPresenter.createTitle();
        }

    }

    public String getBottomTitle() {
        return this.bottomTitle == null ? "" : this.bottomTitle;
    }

    public void setLastSelectedDetailFragment(int position) {
    }

    /**
     * Returns null when there is no pager or the current index is past the adapter count, as
     * before any fragment is added, when the count is 0.
     */
    public DetailFragment getSelectedView() {
        return this.viewPager != null && this.viewPager.getCurrentItem() < this.adapter.getCount() ? (DetailFragment)this.adapter.getItem(this.viewPager.getCurrentItem()) : null;
    }

    /**
     * The true argument scrolls smoothly to the page instead of jumping.
     */
    public void setDetailFragment(int position) {
        if (this.viewPager != null) {
            this.viewPager.setCurrentItem(position, true);
        }

    }

    /**
     * A pull-to-refresh in a fragment and a tap on the refresh icon both go through the
     * presenter's refreshData.
     */
    public void onSwipeRefreshEvent() {
        if (this.detailPresenter != null) {
            this.detailPresenter.refreshData();
        }

    }

    public void startRefreshAnimation() {
        // The refresh icon is looked up by the id the base activity supplies; if it is missing,
        // nothing happens.
        BadgeImageTextView view = this.findViewById(this.getRefreshImageViewId());
        if (view != null) {
            view.startRotateAnimation();
        }

    }

    public void stopRefreshAnimation() {
        BadgeImageTextView view = this.findViewById(this.getRefreshImageViewId());
        if (view != null) {
            view.stopRotateAnimation();
        }

    }

    /**
     * Stops both the app-bar icon and the swipe indicators the adapter's fragments show.
     */
    public void stopSwipeRefreshAnimation() {
        this.stopRefreshAnimation();
        this.adapter.hideSwipeRefreshAnimation();
    }

    public boolean hasDisableClickToCurrentSelectedMenuView() {
        return false;
    }

    public void onClickRefreshView() {
        if (this.detailPresenter != null) {
            this.detailPresenter.refreshData();
        }

    }

    /**
     * Joins a fixed prefix, the top title and the detail string resource with slashes. The same
     * text labels the TennisDetailModel used for loading and for odds.
     */
    public String getTrackingDescription() {
        return "3.0.6/" + this.getTopTitle() + "/" + this.getResources().getString(R.string.tennis_title_detail_bottom);
    }

    protected boolean isDetailScreen() {
        return true;
    }

    public void sortDetailFragments() {
        this.adapter.sort();
    }

    /**
     * The base class handles the change first, and then the presenter gets the new interval and
     * enabled flag.
     */
    public void onAutoRefreshStatusChanged(boolean isEnabled, int time) {
        super.onAutoRefreshStatusChanged(isEnabled, time);
        if (this.detailPresenter != null) {
            this.detailPresenter.refreshSettingsChanged(time, isEnabled);
        }

    }

    /**
     * The star is coloured only once notificationKeys is known. Its registered state is read from
     * CacheSingleton, which counts both subscriptions and the user's saved matches.
     */
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.action_app_bar_notification);
        if (menuItem != null && this.notificationKeys != null) {
            this.colorizeNotificationStarImage(CacheSingleton.getInstance().isNotificationSubscribedOrMatchIsInMyMatches(this.notificationKeys), menuItem);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * The item's checked state mirrors the registered state that colorizeNotificationStarImage
     * last set, so a checked star unregisters and an unchecked one registers. Each branch updates
     * the icon and the cache entry first. It then either subscribes through the server or only
     * stores the notification locally, depending on canRegisterNotification.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_app_bar_notification && !this.matchIsTwoDayOldAndFinished) {
            if (item.isChecked()) {
                this.colorizeNotificationStarImage(false, item);
                CacheSingleton.getInstance().removeNotification(new CacheSingleton.CacheNotification(this.matchProviderId, this.provider, this.matchId, this.sport));
                if (this.canRegisterNotification) {
                    this.sendNotificationToServer(false);
                } else {
                    this.updateNotificationStorage(false);
                }
            } else {
                this.colorizeNotificationStarImage(true, item);
                CacheSingleton.getInstance().putNotification(new CacheSingleton.CacheNotification(this.matchProviderId, this.provider, this.matchId, this.sport));
                if (this.canRegisterNotification) {
                    this.sendNotificationToServer(true);
                } else {
                    this.updateNotificationStorage(true);
                }
            }

            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The icon is mutated so the colour filter does not tint other uses of the same star drawable.
     * When server registration is possible, a registered star gets a live or not-live colour, and
     * an unregistered star is tinted only if the match is not covered live. Otherwise the two
     * fixed colours show the registered state. In every case the item ends up visible.
     */
    private void colorizeNotificationStarImage(boolean isRegistered, MenuItem menuItem) {
        if (!this.matchIsTwoDayOldAndFinished) {
            Drawable icon = ContextCompat.getDrawable(this, R.drawable.ic_star);
            if (icon != null) {
                icon.mutate();
                if (this.canRegisterNotification) {
                    if (isRegistered) {
                        if (this.coveredLive) {
                            icon.setColorFilter(-256, PorterDuff.Mode.SRC_IN);
                        } else {
                            icon.setColorFilter(ContextCompat.getColor(this, R.color.color_notification_not_covered_live_registered), PorterDuff.Mode.SRC_IN);
                        }
                    } else if (!this.coveredLive) {
                        icon.setColorFilter(ContextCompat.getColor(this, R.color.color_notification_not_covered_live_not_registered), PorterDuff.Mode.SRC_IN);
                    }
                } else if (isRegistered) {
                    icon.setColorFilter(ContextCompat.getColor(this, R.color.color_notification_not_covered_live_registered), PorterDuff.Mode.SRC_IN);
                } else {
                    icon.setColorFilter(ContextCompat.getColor(this, R.color.color_notification_not_covered_live_not_registered), PorterDuff.Mode.SRC_IN);
                }

                menuItem.setIcon(icon);
                // Records the state that the next onOptionsItemSelected reads to decide which way
                // to toggle.
                menuItem.setChecked(isRegistered);
                menuItem.setCheckable(true);
            }
        } else {
            // For old finished matches the outline star cannot be checked, so its state never
            // flips.
            menuItem.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_star_border_black));
            menuItem.setCheckable(false);
        }

        menuItem.setVisible(true);
    }

    /**
     * Only four values are saved. The category goes under "flag_code", which onCreate reads back
     * into both category and flagCode.
     */
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("match_id", this.matchProviderId);
        outState.putString("stage_code", this.stage);
        outState.putString("flag_code", this.category);
        outState.putLong("stage_id_key", this.stageId);
        super.onSaveInstanceState(outState);
    }

    /**
     * Animates the banner container up by the bottom menu's height over 600 ms. The listener from
     * BasicActivity takes care of the banner view.
     */
    public void showBanner(View banner) {
        LinearLayout rootMenu = this.findViewById(R.id.menu_root_banner);
        View bottomMenu = this.findViewById(R.id.menu_root);
        if (rootMenu != null && bottomMenu != null && banner != null) {
            rootMenu.animate().alpha(1.0F).setDuration(600L).translationY(-((float)bottomMenu.getHeight())).setListener(new BasicActivity.ShowBannerAnimationListener(rootMenu, banner));
        }

    }

    public void hideBanner() {
        LinearLayout rootMenu = this.findViewById(R.id.menu_root_banner);
        View bottomMenu = this.findViewById(R.id.menu_root);
        if (rootMenu != null && bottomMenu != null) {
            // translationY is absolute, so with a 56 px bottom menu, showing moves the container
            // to -56 and hiding moves it to +56.
            rootMenu.animate().alpha(1.0F).setDuration(600L).translationY((float)bottomMenu.getHeight()).setListener(new BasicActivity.HideBannerAnimationListener(rootMenu));
        }

    }

    /**
     * Uses the match fields gathered in setMatchDetail, together with the stage and category read
     * in onCreate.
     */
    private void sendNotificationToServer(boolean isRegister) {
        GCMNotificationSingleton.getInstance(this.getApplicationContext()).subscribeNotification(new BasicNotification(this.matchId, this.configurationOfNotification, isRegister, this.sport, this.provider, this.stage, this.category, this.type, this.preferences, this.startTimeNotification, 2));
    }

    private void updateNotificationStorage(boolean isRegistered) {
        BasicNotification notification = new BasicNotification(this.matchId, this.configurationOfNotification, isRegistered, this.sport, this.provider, this.stage, this.category, this.type, this.preferences, this.startTimeNotification, 2);
        // Marked as confirmed and written straight to storage, with no subscribe request.
        notification.isNotificationRequestConfirmed = true;
        GCMNotificationSingleton.getInstance(this.getApplicationContext()).storeNotificationToStorage(notification);
    }
}

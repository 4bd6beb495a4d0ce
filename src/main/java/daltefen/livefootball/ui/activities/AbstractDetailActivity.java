/*
 * Drives a match detail screen: a header with teams, score, status, date, league and flag, a tab
 * pager of detail fragments, and a notification star in the app bar. onCreate fills the header
 * from saved state or launch extras, then, only when a match id is known, gets a presenter from
 * the subclass and asks it to build the tabs. The presenter calls back through the BaseDetailView
 * methods here to add, sort and show fragments and to push match data. setMatchDetail stores the
 * ids that the star menu later uses to subscribe or unsubscribe, through CacheSingleton and then
 * either GCMNotificationSingleton's server request or its local storage. Pausing stops the
 * presenter's scheduled refresh and removes tab listeners; resuming restores both.
 */
package daltefen.livefootball.ui.activities;

import android.content.Intent;
import android.graphics.Color;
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
import android.widget.ImageView;
import android.widget.TextView;

import daltefen.livefootball.R;
import daltefen.livefootball.android.gcm.BasicNotification;
import daltefen.livefootball.android.gcm.GCMNotificationSingleton;
import daltefen.livefootball.cache.CacheSingleton;
import daltefen.livefootball.domain.base.entities.Match;
import daltefen.livefootball.domain.base.entities.NotificationMatch;
import daltefen.livefootball.domain.base.entities.Participant;
import daltefen.livefootball.domain.base.entities.Score;
import daltefen.livefootball.domain.utils.DateTimeModelsUtils;
import daltefen.livefootball.presenters.BaseDetailPresenter;
import daltefen.livefootball.ui.BadgeImageTextView;
import daltefen.livefootball.ui.CustomFontTextView;
import daltefen.livefootball.ui.adapters.DetailPagerFragmentAdapter;
import daltefen.livefootball.ui.fragments.DetailFragment;
import daltefen.livefootball.ui.listener.DetailTabSwipeListener;
import daltefen.livefootball.ui.listener.SwipeRefreshDetailFragmentListener;
import daltefen.livefootball.ui.views.BaseDetailView;
import daltefen.livefootball.utils.DataBundleUtils;

import com.squareup.picasso.Picasso;

/**
 * Subclasses supply the presenter through getDetailPresenter. The pager, tab layout and sport
 * presenter are inherited fields from BasicActivity.
 */
public abstract class AbstractDetailActivity extends BasicActivity implements BaseDetailView,
        SwipeRefreshDetailFragmentListener {

    /**
     * Holds the tab fragments; setNewDetailFragmentAdapter swaps in a fresh instance, which the
     * pager only uses once setUpView runs.
     */
    protected DetailPagerFragmentAdapter adapter;
    /**
     * Null until onCreate finds a match id, and null again after onDestroy, so most callers check
     * it first.
     */
    protected BaseDetailPresenter baseDetailPresenter;
    private CustomFontTextView homeTeam;
    private CustomFontTextView awayTeam;
    private CustomFontTextView homeScore;
    private CustomFontTextView awayScore;
    private CustomFontTextView matchStatus;
    /**
     * Starts as the launch or saved id and is replaced by the notification key in setMatchDetail;
     * it is the key given to CacheNotification. While null, no presenter or detail is created.
     */
    protected String matchProviderId = null;
    private CustomFontTextView matchDate;
    private CustomFontTextView leagueName;
    protected ImageView flag;
    private View inProgress;
    /**
     * Filled from the flag_code extra, or from the match's stage in
     * createStageInformationFromMatch.
     */
    protected String flagCode;
    /**
     * Stays null until setMatchDetail, so until then onPrepareOptionsMenu leaves the star item
     * alone.
     */
    private String[] notificationKeys;
    /**
     * When true, the star is drawn as a border icon, is not checkable, and its clicks are passed
     * on to the base class.
     */
    private boolean matchIsTwoDayOldAndFinished;
    /**
     * Chooses between a server subscription and local storage, and which colors the star uses.
     */
    private boolean canRegisterNotification;
    private long matchId;
    private int provider;
    private int sport;
    private long startTime;
    /**
     * Passed unchanged into every BasicNotification built here.
     */
    private int[] configurationOfNotification = {
            1,
            2,
            4,
            8,
            16
    };
    /**
     * Like preferences, only set here and passed unchanged into BasicNotification.
     */
    private int type = 1;
    private int preferences = 1;
    /**
     * Defaults to true, so the result-only warning stays hidden unless the extras or the match say
     * otherwise.
     */
    private boolean coveredLive = true;
    /**
     * These three, with the match id, are the only values onSaveInstanceState writes.
     */
    private long stageId;
    private String stage;
    private String category;
    /**
     * Set by createTitle; getBottomTitle maps null to an empty label.
     */
    private String bottomTitle;
    /**
     * Kept so setTeamNamesToBundle can write them; setHomeParticipant and setAwayParticipant
     * change the labels but not these fields.
     */
    private String homeTeamName;
    private String awayTeamName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_detail);

        // Runs before the view lookups below, and the sport presenter setup follows it.
        initLayout();
        sportPresenter.setUpBottomImageView();

        // Draws the title before any presenter title exists; createTitle(String) redraws it once
        // one is known.
        sportPresenter.createTitle();

        homeTeam = findViewById(R.id.match_detail_home_team);
        awayTeam = findViewById(R.id.match_detail_away_team);
        homeScore = findViewById(R.id.match_detail_home_team_score);
        awayScore = findViewById(R.id.match_detail_away_team_score);
        matchStatus = findViewById(R.id.match_detail_match_status);
        matchDate = findViewById(R.id.match_detail_match_date);
        leagueName = findViewById(R.id.match_detail_league_name);
        flag = findViewById(R.id.match_detail_flag);
        inProgress = findViewById(R.id.match_detail_in_progress_icon);
        // Created before createDetail so the presenter's addDetailFragment callbacks have an
        // adapter to fill.
        adapter = new DetailPagerFragmentAdapter(getSupportFragmentManager(), getApplicationContext());
        tabLayout = findViewById(R.id.detail_tab_layout);
        // The tab layout may be absent from the layout, so it is checked here.
        if (tabLayout != null) {
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        }
        viewPager = findViewById(R.id.detail_pager);

        // Defaults for when there is neither saved state nor an intent; isCup is the only one that
        // starts true.
        boolean isCommentaryAvailable = false;
        boolean isStatisticAvailable = false;
        boolean isLineupAvailable = false;
        boolean isMatchInfoAvailable = false;
        boolean isCup = true;
        boolean openFromNotification = false;

        // After recreation the tab flags still come from getIntent, which returns the launching
        // intent, while the id, stage, category and stage id come from the bundle written by
        // onSaveInstanceState. The other keys are read from the bundle under the same names as the
        // intent extras; setTeamNamesToBundle writes the two team keys.
        if (savedInstanceState != null) {
            matchProviderId = savedInstanceState.getString("match_id");
            isCommentaryAvailable = getIntent().getBooleanExtra("is_commentaries_available", false);
            isStatisticAvailable = getIntent().getBooleanExtra("is_statistic_available", false);
            isLineupAvailable = getIntent().getBooleanExtra("is_lineup_available", false);
            isMatchInfoAvailable = getIntent().getBooleanExtra("is_match_info_available", false);
            isCup = getIntent().getBooleanExtra("is_cup", true);
            // Here missing stage and category become empty strings, while the intent branch below
            // can leave them null.
            stage = savedInstanceState.getString("stage_code", "");
            // category and flagCode are both read from the flag_code key, the key
            // onSaveInstanceState writes category under.
            category = savedInstanceState.getString("flag_code", "");
            stageId = savedInstanceState.getLong("stage_id_key", 0L);
            canRegisterNotification = DataBundleUtils.isTrue(savedInstanceState, "can_register_notification");
            coveredLive = savedInstanceState.getBoolean("match_is_covered_live", true);
            openFromNotification = DataBundleUtils.isTrue(savedInstanceState,
                    "isOpenFromNotification");
            matchIsTwoDayOldAndFinished = DataBundleUtils
                    .isTrue(savedInstanceState, "match_is_two_daty_old_and_finished");

            homeTeamName = DataBundleUtils.getStringOrEmpty(savedInstanceState, "home_team");
            homeTeam.setText(homeTeamName);
            awayTeamName = DataBundleUtils.getStringOrEmpty(savedInstanceState, "away_team");
            awayTeam.setText(awayTeamName);
            homeScore.setText(DataBundleUtils.getStringOrEmpty(savedInstanceState, "home_team_score"));
            awayScore.setText(DataBundleUtils.getStringOrEmpty(savedInstanceState, "away_team_score"));
            matchStatus.setText(DataBundleUtils.getStringOrEmpty(savedInstanceState, "match_status"));
            matchDate.setText(DataBundleUtils.getStringOrEmpty(savedInstanceState, "match_date"));
            final String league = DataBundleUtils.getStringOrEmpty(savedInstanceState, "league_name");
            final String country = DataBundleUtils.getStringOrEmpty(savedInstanceState, "country_name");
            // Shows country, a space, then league, for example "England" and "Premier League" give
            // "England Premier League".
            leagueName.setText(country + " " + league);
            flagCode = DataBundleUtils.getStringOrEmpty(savedInstanceState, "flag_code");
            showOrHideInProgressView(DataBundleUtils.isTrue(savedInstanceState,
                    "is_progress"));
            showOrHideAggregateScoreView(DataBundleUtils
                    .isTrue(savedInstanceState, "has_aggregate_score"));
        } else {
            Intent intent = this.getIntent();
            // Without an intent every field keeps its default and matchProviderId stays null, so
            // no detail is built.
            if (intent != null) {
                matchProviderId = intent.getStringExtra("match_id");
                isCommentaryAvailable = intent.getBooleanExtra("is_commentaries_available", false);
                isStatisticAvailable = intent.getBooleanExtra("is_statistic_available", false);
                isLineupAvailable = intent.getBooleanExtra("is_lineup_available", false);
                isMatchInfoAvailable = intent.getBooleanExtra("is_match_info_available", false);
                isCup = intent.getBooleanExtra("is_cup", true);
                // getStringExtra returns null for a missing key, and that null reaches
                // BasicNotification as stage or category.
                stage = intent.getStringExtra("stage_code");
                category = intent.getStringExtra("flag_code");
                stageId = intent.getLongExtra("stage_id_key", 0L);
                canRegisterNotification = DataBundleUtils
                        .isTrue(intent, "can_register_notification");
                coveredLive = intent.getBooleanExtra("match_is_covered_live", true);
                openFromNotification = DataBundleUtils.isTrue(intent,
                        "isOpenFromNotification");
                matchIsTwoDayOldAndFinished = DataBundleUtils
                        .isTrue(intent, "match_is_two_daty_old_and_finished");

                homeTeamName = DataBundleUtils.getStringOrEmpty(intent, "home_team");
                homeTeam.setText(homeTeamName);
                awayTeamName = DataBundleUtils.getStringOrEmpty(intent, "away_team");
                awayTeam.setText(awayTeamName);
                homeScore.setText(DataBundleUtils.getStringOrEmpty(intent, "home_team_score"));
                awayScore.setText(DataBundleUtils.getStringOrEmpty(intent, "away_team_score"));
                matchStatus.setText(DataBundleUtils.getStringOrEmpty(intent, "match_status"));
                matchDate.setText(DataBundleUtils.getStringOrEmpty(intent, "match_date"));
                final String league = DataBundleUtils.getStringOrEmpty(intent, "league_name");
                final String country = DataBundleUtils.getStringOrEmpty(intent, "country_name");
                leagueName.setText(country + " " + league);
                flagCode = DataBundleUtils.getStringOrEmpty(intent, "flag_code");
                showOrHideInProgressView(DataBundleUtils.isTrue(intent,
                        "is_progress"));
                showOrHideAggregateScoreView(DataBundleUtils
                        .isTrue(intent, "has_aggregate_score"));
            }
        }

        // The result-only warning is shown only for matches not covered live; setMatchDetail
        // repeats this once real data arrives.
        if (coveredLive) {
            hideWarningResultOnly();
        } else {
            showWarningResultOnly();
        }

        // Triggers onPrepareOptionsMenu, but notificationKeys is still null here, so the star
        // stays as it is until setMatchDetail.
        invalidateOptionsMenu();

        // the detail is only created when a match id is known
        if (matchProviderId != null) {
            // Must not return null, since it is used on the next line without a check.
            baseDetailPresenter = getDetailPresenter();
            baseDetailPresenter.setIsOpenFromNotification(openFromNotification);
            // cache is disabled when opened from a notification
            createDetail(isCommentaryAvailable, isStatisticAvailable, isLineupAvailable, isMatchInfoAvailable, isCup, !openFromNotification);
        }
    }

    /**
     * Does nothing without a presenter; the cache switch is set before create so the build already
     * sees it.
     */
    public void createDetail(boolean isCommentaryAvailable, boolean isStatisticAvailable, boolean isLineupAvailable, boolean isMatchInfoAvailable, boolean isCup, boolean isEnabledCache) {
        if (baseDetailPresenter != null) {
            baseDetailPresenter.setEnableCache(isEnabledCache);
            baseDetailPresenter.create(isCommentaryAvailable, isStatisticAvailable, isLineupAvailable, isMatchInfoAvailable, isCup);
        }
    }

    /**
     * Set team names(labels) to bundle.
     */
    protected void setTeamNamesToBundle(Bundle bundle) {
        // These are the names read from the extras or saved state in onCreate, not the labels set
        // later by the presenter.
        bundle.putString("home_team", homeTeamName);
        bundle.putString("away_team", awayTeamName);
    }

    /**
     * Empty hook called on every setMatchDetail, for subclasses that draw an aggregate score.
     */
    protected void redrawAggregateScore(Match match) {

    }

    protected void showHideResultOnlyComponent() {

    }

    /**
     * url is a format pattern that receives flagCode, e.g. "flags/%s.png" with "gb" gives
     * "flags/gb.png". Nothing is loaded when the code, the url or the flag view is missing.
     * placeholderResId is shown while loading.
     */
    protected void repaintFlag(String flagCode, int placeholderResId, final String url) {
        if (!TextUtils.isEmpty(flagCode) && !TextUtils.isEmpty(url) && flag != null) {
            final String flagUrl = String.format(url, flagCode);
            Picasso.with(this).load(flagUrl).placeholder(placeholderResId).into(flag);
        }
    }

    @Override
    public void createStageInformationFromMatch(Match match) {
        // Uses String.concat, so both names must be non-null here, unlike setMatchDetail, which
        // joins them with +.
        final String league = match.getLeagueName();
        final String country = match.getCountryName();
        leagueName.setText(country.concat(" ").concat(league));
        // flagCode takes the match's stage value, replacing the value read from the extras.
        flagCode = match.getStage();
    }

    @Override
    protected void onPause() {
        // Stops the periodic refresh and detaches tab listeners, so the presenter gets no tab
        // events while the screen is in the background.
        super.onPause();
        if (baseDetailPresenter != null) {
            baseDetailPresenter.stopScheduleTask();
        }
        if (tabLayout != null) {
            tabLayout.clearOnTabSelectedListeners();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing first keeps a single DetailTabSwipeListener even when setUpView has already
        // added one.
        if (tabLayout != null && baseDetailPresenter != null) {
            tabLayout.clearOnTabSelectedListeners();
            tabLayout.addOnTabSelectedListener(new DetailTabSwipeListener(baseDetailPresenter));
        }
        if (baseDetailPresenter != null) {
            // The scheduled refresh that onPause stopped starts again.
            baseDetailPresenter.setEnableScheduleCalculation();
        }
    }

    @Override
    protected void onDestroy() {
        // Nulling the presenter turns later swipe, click and refresh-setting callbacks into
        // no-ops.
        super.onDestroy();
        if (baseDetailPresenter != null) {
            baseDetailPresenter.stopScheduleTask();
        }
        baseDetailPresenter = null;
    }

    @Override
    public void setMatchDetail(Match match) {
        // The adapter gets the model first; the cast below requires the presenter to pass a
        // NotificationMatch, and any other Match throws ClassCastException.
        adapter.updateModel(match);
        NotificationMatch notificationMatch = (NotificationMatch) match;
        coveredLive = notificationMatch.isCoveredLive();
        canRegisterNotification = notificationMatch.canRegisterNotification();
        sport = notificationMatch.getSport();
        provider = match.getProviderId();
        startTime = match.getUtcStartDateTime();
        matchId = match.getMatchId();
        // From here on, notification cache entries for this screen use the notification key rather
        // than the launch id.
        matchProviderId = notificationMatch.getNotificationKey();
        notificationKeys = notificationMatch.getNotificationKeys();

        // League and date are only filled when still blank, so text from the extras is kept.
        if (leagueName != null && TextUtils.isEmpty(leagueName.getText().toString().trim())) {
            leagueName.setText(match.getCountryName() + " " + match.getLeagueName());
        }
        if (matchDate != null && TextUtils.isEmpty(matchDate.getText())) {
            matchDate.setText(DateTimeModelsUtils.getNiceDateTimeStartMatch(match.getMatchDate()));
        }
        showOrHideInProgressView(match.isProgress());

        redrawAggregateScore(match);

        if (coveredLive) {
            hideWarningResultOnly();
        } else {
            showWarningResultOnly();
        }

        // Recomputed on each update; the menu refresh below redraws the star from it.
        matchIsTwoDayOldAndFinished = match.isFinished() && match.isMatchToOldForRegisterNotification();

        invalidateOptionsMenu();
    }

    @Override
    public void addDetailFragment(DetailFragment detailFragment) {
        adapter.addFragment(detailFragment);
    }

    @Override
    public void sortDetailFragments() {
        adapter.sort();
    }

    @Override
    public void setUpView() {
        // The offscreen limit equals the tab count, so with 4 tabs all 4 fragments stay created
        // while swiping.
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(adapter.getCount());
        adapter.notifyDataSetChanged();
        tabLayout.setupWithViewPager(viewPager);

        //set custom views for tab items
        final int count = tabLayout.getTabCount();
        TabLayout.Tab tabToChange;
        for (int i = 0; i < count; i++) {
            tabToChange = tabLayout.getTabAt(i);
            if (tabToChange != null) {
                // Each tab gets its custom view from the adapter at the same index.
                tabToChange.setCustomView(adapter.getTabView(i));
            }
        }

        // Clear-then-add keeps one swipe listener; none is added when the presenter is gone.
        tabLayout.clearOnTabSelectedListeners();
        if (baseDetailPresenter != null) {
            tabLayout.addOnTabSelectedListener(new DetailTabSwipeListener(baseDetailPresenter));
        }
    }

    /**
     * Only the field is replaced; fragments must be added again and setUpView called before the
     * pager shows the new adapter.
     */
    @Override
    public void setNewDetailFragmentAdapter() {
        // Rebuild detail adapter
        adapter = new DetailPagerFragmentAdapter(getSupportFragmentManager(), getApplicationContext());
    }

    @Override
    public DetailFragment getSelectedView() {
        // The bounds check keeps a stale pager position from indexing past a smaller adapter,
        // giving null instead; the cast expects every item to be a DetailFragment.
        if (viewPager != null && viewPager.getCurrentItem() < adapter.getCount()) {
            return (DetailFragment) adapter.getItem(viewPager.getCurrentItem());
        } else {
            return null;
        }
    }

    @Override
    public void setDetailFragment(int tabIndex) {
        if (viewPager != null) {
            // Smooth scroll for user-driven changes; setLastSelectedDetailFragment jumps without
            // animation.
            viewPager.setCurrentItem(tabIndex, true);
        }
    }

    @Override
    public void setLastSelectedDetailFragment(int tabIndex) {
        // Out-of-range indexes, such as -1 or a value equal to the tab count, are ignored.
        if (viewPager != null && adapter != null && tabIndex >= 0 && tabIndex < adapter.getCount()) {
            viewPager.setCurrentItem(tabIndex, false);
        }
    }

    @Override
    public boolean hasDisableClickToCurrentSelectedMenuView() {
        return false;
    }

    @Override
    public String getBottomTitle() {
        return bottomTitle == null ? "" : bottomTitle;
    }

    @Override
    public void createTitle(String title) {
        bottomTitle = title;
        // The sport presenter redraws the label, and that label comes from getBottomTitle.
        if (sportPresenter != null) {
            sportPresenter.createTitle(); //to refresh label bottomTitle
        }
    }

    @Override
    public void setHomeParticipant(Participant homeParticipant) {
        homeTeam.setText(homeParticipant.toString());
    }

    @Override
    public void setAwayParticipant(Participant awayParticipant) {
        awayTeam.setText(awayParticipant.toString());
    }

    @Override
    public void setHomeScore(Score homeScore) {
        this.homeScore.setText(homeScore.toString());
    }

    @Override
    public void setAwayScore(Score awayScore) {
        this.awayScore.setText(awayScore.toString());
    }

    @Override
    public void setMatchStatus(String status) {
        matchStatus.setText(status);
    }

    @Override
    protected boolean isDetailScreen() {
        return true;
    }

    /**
     * Called once per onCreate, and only when a match id exists.
     */
    protected abstract BaseDetailPresenter getDetailPresenter();

    @Override
    public void onSwipeRefreshEvent() {
        if (baseDetailPresenter != null) {
            baseDetailPresenter.refreshData();
        }
    }

    @Override
    public void startRefreshAnimation() {
        // The view id comes from getRefreshImageViewId; a layout without that view skips the
        // animation.
        final BadgeImageTextView imageView = findViewById(getRefreshImageViewId());
        if (imageView != null) {
            imageView.startRotateAnimation();
        }
    }

    @Override
    public void stopRefreshAnimation() {
        final BadgeImageTextView imageView = findViewById(getRefreshImageViewId());
        if (imageView != null) {
            imageView.stopRotateAnimation();
        }
    }

    @Override
    public void stopSwipeRefreshAnimation() {
        stopRefreshAnimation();
        // Stops both the app bar icon and the swipe indicators held by the adapter's fragments.
        adapter.hideSwipeRefreshAnimation();
    }

    @Override
    public void onClickRefreshView() {
        if (baseDetailPresenter != null) {
            baseDetailPresenter.refreshData();
        }
    }

    @Override
    public void showInProgressLine() {
        inProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideInProgressLine() {
        // INVISIBLE keeps the line's space in the header, while the aggregate view and warning use
        // GONE and free it.
        inProgress.setVisibility(View.INVISIBLE);
    }

    private void showAggregateScore() {
        TextView aggregate = findViewById(R.id.screen_detail_aggregate_view);
        if (aggregate != null) {
            aggregate.setVisibility(View.VISIBLE);
        }
    }

    private void hideAggregateScore() {
        TextView aggregate = findViewById(R.id.screen_detail_aggregate_view);
        if (aggregate != null) {
            aggregate.setVisibility(View.GONE);
        }
    }

    protected void showOrHideInProgressView(boolean isInProgress) {
        if (isInProgress) {
            showInProgressLine();
        } else {
            hideInProgressLine();
        }
    }

    private void showWarningResultOnly() {
        View resultOnly = findViewById(R.id.screen_detail_warning_result_only);
        if (resultOnly != null) {
            resultOnly.setVisibility(View.VISIBLE);
        }
    }

    private void hideWarningResultOnly() {
        View resultOnly = findViewById(R.id.screen_detail_warning_result_only);
        if (resultOnly != null) {
            resultOnly.setVisibility(View.GONE);
        }
    }

    protected void showOrHideAggregateScoreView(boolean hasAggregateScore) {
        if (hasAggregateScore) {
            showAggregateScore();
        } else {
            hideAggregateScore();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        final MenuItem notificationMenuItem = menu.findItem(R.id.action_app_bar_notification);
        // With no keys yet or no star item, nothing changes; otherwise CacheSingleton decides from
        // the keys whether the star is drawn as followed.
        if (notificationMenuItem != null && notificationKeys != null) {
            final boolean isMatchInMyGames = CacheSingleton.getInstance().isNotificationSubscribedOrMatchIsInMyMatches(
                    notificationKeys);
            colorizeNotificationStarImage(isMatchInMyGames, notificationMenuItem);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // For matches too old for notifications the click is not handled here and goes to the base
        // class.
        if (id == R.id.action_app_bar_notification && !matchIsTwoDayOldAndFinished) {
            // The checked state set by colorizeNotificationStarImage tells whether the match is
            // currently followed, so a click flips it.
            if (item.isChecked()) {
                // unsubscribe
                colorizeNotificationStarImage(false, item);
                // The cache entry changes before the server or storage call, with the same four
                // ids used when subscribing.
                CacheSingleton.getInstance().removeNotification(
                        new CacheSingleton.CacheNotification(matchProviderId, provider, matchId, sport));
                // Matches that can register go to the server; the rest are only written to local
                // notification storage.
                if (canRegisterNotification) {
                    sendNotificationToServer(false);
                } else {
                    updateNotificationStorage(false);
                }
            } else {
                // subscribe
                colorizeNotificationStarImage(true, item);
                CacheSingleton.getInstance().putNotification(
                        new CacheSingleton.CacheNotification(matchProviderId, provider, matchId, sport));
                if (canRegisterNotification) {
                    sendNotificationToServer(true);
                } else {
                    updateNotificationStorage(true);
                }
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onAutoRefreshStatusChanged(boolean isActive, int refreshInterval) {
        // The base class handles the change first; the presenter then gets the new interval and
        // on/off state.
        super.onAutoRefreshStatusChanged(isActive, refreshInterval);
        if (baseDetailPresenter != null) {
            baseDetailPresenter.refreshSettingsChanged(refreshInterval, isActive);
        }
    }

    private void colorizeNotificationStarImage(boolean isNotificationRegistered, MenuItem notificationItem) {
        // Tints a mutated copy of the star: with canRegister, followed and live is yellow,
        // followed and not live uses the registered color, not followed and not live uses the
        // not-registered color, and not followed but live keeps the icon's own color. Without
        // canRegister only the followed state picks the color.
        if (!matchIsTwoDayOldAndFinished) {
            final Drawable notificationStar = ContextCompat.getDrawable(this, R.drawable.ic_star);
            if (notificationStar != null) {
                // avoid tinting the shared drawable instance
                notificationStar.mutate();
                if (canRegisterNotification) {
                    if (isNotificationRegistered) {
                        if (coveredLive) {
                            notificationStar.setColorFilter(Color.YELLOW, PorterDuff.Mode.SRC_IN);
                        } else {
                            notificationStar.setColorFilter(
                                    ContextCompat
                                            .getColor(this, R.color.color_notification_not_covered_live_registered),
                                    PorterDuff.Mode.SRC_IN);
                        }
                    } else if (!coveredLive) {
                        notificationStar.setColorFilter(
                                ContextCompat
                                        .getColor(this, R.color.color_notification_not_covered_live_not_registered),
                                PorterDuff.Mode.SRC_IN);
                    }
                } else {
                    if (isNotificationRegistered) {
                        notificationStar.setColorFilter(
                                ContextCompat
                                        .getColor(this, R.color.color_notification_not_covered_live_registered),
                                PorterDuff.Mode.SRC_IN);
                    } else {
                        notificationStar.setColorFilter(
                                ContextCompat
                                        .getColor(this, R.color.color_notification_not_covered_live_not_registered),
                                PorterDuff.Mode.SRC_IN);
                    }
                }
                notificationItem.setIcon(notificationStar);
                // The checked flag saved here is what onOptionsItemSelected reads on the next
                // click.
                notificationItem.setChecked(isNotificationRegistered);
                notificationItem.setCheckable(true);
            }
        } else {
            // match is too old for notifications
            notificationItem.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_star_border_black));
            notificationItem.setCheckable(false);
        }
        // The item is shown in every case, including for matches too old for notifications.
        notificationItem.setVisible(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only these four values are written here; the base class adds its own state afterwards.
        outState.putString("match_id", matchProviderId);
        outState.putString("stage_code", stage);
        outState.putString("flag_code", category);
        outState.putLong("stage_id_key", stageId);
        super.onSaveInstanceState(outState);
    }

    /**
     * Send server request to subscribe to notification.
     *
     * @param isSubscribing true if this is subscription, false if unsubscription request
     */
    private void sendNotificationToServer(boolean isSubscribing) {
        // The same fields as updateNotificationStorage, but sent through subscribeNotification;
        // isSubscribing false builds an unsubscribe request.
        GCMNotificationSingleton.getInstance(getApplicationContext()).subscribeNotification(
                new BasicNotification(matchId, configurationOfNotification, isSubscribing, sport, provider, stage, category,
                        type, preferences, startTime, 2));
    }

    /**
     * Store the notification locally as already confirmed, without a server request.
     */
    private void updateNotificationStorage(boolean isSubscribing) {
        BasicNotification notification = new BasicNotification(matchId, configurationOfNotification, isSubscribing, sport, provider,
                stage, category, type, preferences, startTime, 2);
        // The confirmed flag is set on the object before it is stored.
        notification.isNotificationRequestConfirmed = true;
        GCMNotificationSingleton.getInstance(getApplicationContext()).storeNotificationToStorage(notification);
    }
}

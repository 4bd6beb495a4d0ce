/*
 * Shows the detail screen for one cricket match. It first builds a provisional score header from
 * values passed in the launching intent or in the saved state. It then hands a loader keyed by the
 * match id to a CricketPresenter, which builds the tab fragments and pushes loaded details back
 * through setMatchDetail. Each loaded match also fills the notification fields that drive the star
 * menu item. Toggling that item updates the local cache and then either subscribes through
 * GCMNotificationSingleton or stores the notification locally. Refresh, odds requests and tab
 * listeners are stopped in onPause and set up again in onResume.
 */
package daltefen.livefootball.ui.activities.cricket;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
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
import daltefen.livefootball.domain.base.entities.BasicParticipant;
import daltefen.livefootball.domain.base.entities.Match;
import daltefen.livefootball.domain.base.entities.NotificationMatch;
import daltefen.livefootball.domain.base.entities.cricket.CricketBasicMatch;
import daltefen.livefootball.domain.base.entities.cricket.CricketBasicScore;
import daltefen.livefootball.domain.base.entities.cricket.CricketDetailMatch;
import daltefen.livefootball.domain.base.entities.cricket.Inning;
import daltefen.livefootball.loaders.MatchDetailLoader;
import daltefen.livefootball.models.cricket.CricketDetailModel;
import daltefen.livefootball.presenters.CricketPresenter;
import daltefen.livefootball.presenters.CricketPresenterImpl;
import daltefen.livefootball.ui.BadgeImageTextView;
import daltefen.livefootball.ui.CricketBasicInfoView;
import daltefen.livefootball.ui.HeaderView;
import daltefen.livefootball.ui.activities.BasicActivity;
import daltefen.livefootball.ui.adapters.DetailPagerFragmentAdapter;
import daltefen.livefootball.ui.fragments.DetailFragment;
import daltefen.livefootball.ui.fragments.cricket.CricketCommentaryFragment;
import daltefen.livefootball.ui.fragments.cricket.CricketInningFragment;
import daltefen.livefootball.ui.fragments.cricket.CricketLineUpFragment;
import daltefen.livefootball.ui.fragments.cricket.CricketMatchInfoFragment;
import daltefen.livefootball.ui.fragments.cricket.CricketWicketFragment;
import daltefen.livefootball.ui.listener.DetailTabSwipeListener;
import daltefen.livefootball.ui.listener.SwipeRefreshDetailFragmentListener;
import daltefen.livefootball.ui.views.CricketDetailView;
import daltefen.livefootball.utils.DataBundleUtils;

import com.squareup.picasso.Picasso;

/**
 * Acts both as the view the presenter drives (tab fragment factories, refresh animations, detail
 * updates) and as the listener that the detail fragments call on swipe-to-refresh.
 */
public class CricketDetailActivity extends AbstractCricketActivity implements CricketDetailView,
        SwipeRefreshDetailFragmentListener {

    /**
     * Created on the first odds request and reused afterwards; onPause stops its pending tasks.
     */
    private LiveScoreHttpClient oddsHttpClient;
    /**
     * Stays null only when onCreate finds neither saved state nor an intent, and in that case
     * showOddsIfAreAvailable sends nothing.
     */
    private String matchProviderId = null;
    private CricketPresenter detailPresenter;
    private CricketBasicInfoView cricketBasicInfoView;
    private HeaderView headerView;
    private DetailPagerFragmentAdapter adapter;
    /**
     * When true, the first loaded detail rebuilds the tabs from the match's own availability
     * flags, and the flag is then cleared.
     */
    private boolean isOpenFromNotification;

    @Override
    protected void showOddsIfAreAvailable(HttpObject trackingModel, int advertiserId) {
        // Passing "%s" as the second format argument leaves a literal %s placeholder in the
        // result, so for id 123 the URL ends in 123/%s/.
        if (matchProviderId != null) {
            String url = String.format("http://api.livescore.com/~~/app/09/match-o/cricket/%s/%s/", matchProviderId, "%s");
            if (oddsHttpClient == null) {
                oddsHttpClient = new LiveScoreHttpClient();
            }
            // The callback gets its own CricketDetailModel with the current tracking description,
            // alongside the tracking object and advertiser id passed in.
            oddsHttpClient.goAsync(url, new OddsMatchCallback(trackingModel,
                    this, new CricketDetailModel(getTrackingDescription()), advertiserId));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initLayout and every findViewById below, otherwise those
        // lookups return null.
        setContentView(R.layout.screen_detail_cricket);
        initLayout();

        cricketBasicInfoView = findViewById(R.id.cricket_detail_layout_match_view);
        cricketBasicInfoView.setIsViewInListOfMatches(false);
        headerView = findViewById(R.id.cricket_detail_layout_header);

        sportPresenter.setUpBottomImageView();
        sportPresenter.createTitle();

        // These defaults mean that no value was passed: -1 for status, batting side and scores, 0
        // for the date, and 1 for the number of days.
        String matchStatus = null;
        String currentStatusDescription = null;
        String descriptionType = null;
        String orderOrPhase = null;
        int whichTeamIsOnTheBat = -1;
        int numberOfDays = 1;
        long matchDate = 0;
        long currentMatchStatus = -1;
        String homeTeam;
        String awayTeam;

        // Twelve values describe up to two innings per side: runs, overs and wickets each. A
        // missing key keeps -1.
        int home1PointsOfInning = -1;
        double home1OverOfInning = -1;
        int home1WicketOfInning = -1;
        int home2PointsOfInning  = -1;
        double home2OverOfInning = -1;
        int home2WicketOfInning = -1;
        int away1PointsOfInning  = -1;
        double away1OverOfInning = -1;
        int away1WicketOfInning = -1;
        int away2PointOfInning = -1;
        double away2OverOfInning = -1;
        int away2WicketOfInning = -1;
        String flagCode = null;
        String leagueName = null;
        String countryName = null;

        boolean hasInning = false;
        boolean hasWicketsInfo = false;
        boolean hasComments = false;
        boolean hasLineUp = false;

        // Saved state wins over the intent, so a recreated activity shows what was saved rather
        // than the original launch extras.
        if (savedInstanceState != null) {
            matchProviderId = DataBundleUtils.getStringOrEmpty(savedInstanceState, "match_id");
            isOpenFromNotification = DataBundleUtils.isTrue(savedInstanceState, "isOpenFromNotification");
            homeTeam = DataBundleUtils.getStringOrEmpty(savedInstanceState,
                    "home_team");
            awayTeam = DataBundleUtils.getStringOrEmpty(savedInstanceState,
                    "away_team");

            matchStatus = DataBundleUtils.getStringOrEmpty(savedInstanceState,
                    "cricket_long_version");
            currentStatusDescription = DataBundleUtils.getStringOrEmpty(savedInstanceState,
                    "cricket_description_current_status");
            descriptionType = DataBundleUtils.getStringOrEmpty(savedInstanceState,
                    "cricket_description_type");
            orderOrPhase = DataBundleUtils.getStringOrEmpty(savedInstanceState,
                    "cricket_order_or_phase");
            // The fallback values passed to each getter match the defaults declared above, so a
            // missing key keeps its "not passed" meaning.
            whichTeamIsOnTheBat = savedInstanceState.getInt("cricket_which_team_is_on_the_bat", -1);
            numberOfDays = savedInstanceState.getInt("cricket_number_of_days", 1);
            matchDate = savedInstanceState.getLong("match_date_long");
            currentMatchStatus = savedInstanceState.getLong("overall_status", -1);

            home1PointsOfInning = savedInstanceState.getInt(
                    "cricket_home_first_inning_points", -1);
            home1OverOfInning = savedInstanceState.getDouble(
                    "cricket_home_first_inning_overs", -1);
            home1WicketOfInning = savedInstanceState.getInt(
                    "cricket_home_first_inning_wicket", -1);

            home2PointsOfInning = savedInstanceState.getInt(
                    "cricket_home_second_inning_points", -1);
            home2OverOfInning = savedInstanceState.getDouble(
                    "cricket_home_second_inning_overs", -1);
            home2WicketOfInning = savedInstanceState.getInt(
                    "cricket_home_second_inning_wicket", -1);

            away1PointsOfInning = savedInstanceState.getInt(
                    "cricket_away_first_inning_points", -1);
            away1OverOfInning = savedInstanceState.getDouble(
                    "cricket_away_first_inning_overs", -1);
            away1WicketOfInning = savedInstanceState.getInt(
                    "cricket_away_first_inning_wicket", -1);

            away2PointOfInning = savedInstanceState.getInt(
                    "cricket_away_second_inning_points", -1);
            away2OverOfInning = savedInstanceState.getDouble(
                    "cricket_away_second_inning_overs", -1);
            away2WicketOfInning = savedInstanceState.getInt(
                    "cricket_away_second_inning_wicket", -1);
            flagCode = DataBundleUtils.getStringOrEmpty(savedInstanceState,
                    "flag_code");
            leagueName = DataBundleUtils.getStringOrEmpty(savedInstanceState,
                    "league_name");
            countryName = DataBundleUtils.getStringOrEmpty(savedInstanceState,
                    "country_name");
            coveredLive = DataBundleUtils.isTrue(savedInstanceState, "match_is_covered_live");
            canRegisterNotification = DataBundleUtils.isTrue(savedInstanceState, "can_register_notification");
            stage = savedInstanceState.getString("stage_code", "");
            // category is read from the same "flag_code" key as flagCode, and the same happens in
            // the intent branch and in onSaveInstanceState.
            category = savedInstanceState.getString("flag_code", "");
            stageId = savedInstanceState.getLong("stage_id_key", 0);

            matchIsTwoDayOldAndFinished = DataBundleUtils.isTrue(savedInstanceState, "match_is_two_daty_old_and_finished");

            // The four tab flags are read from the launching intent in both branches;
            // onSaveInstanceState writes none of them.
            hasInning = DataBundleUtils.isTrue(getIntent(),
                    "cricket_has_inning");
            hasWicketsInfo = DataBundleUtils.isTrue(getIntent(),
                    "cricket_has_wickets");
            hasComments = DataBundleUtils.isTrue(getIntent(),
                    "cricket_has_comments");
            hasLineUp = DataBundleUtils.isTrue(getIntent(),
                    "is_lineup_available");
        } else {
            // With no intent, only the team names get values: empty strings, so BasicParticipant
            // is never built with an unassigned name. Everything else keeps its default.
            Intent intent = getIntent();
            if (intent != null) {
                matchProviderId = DataBundleUtils.getStringOrEmpty(intent, "match_id");
                isOpenFromNotification = DataBundleUtils.isTrue(intent, "isOpenFromNotification");
                homeTeam = DataBundleUtils.getStringOrEmpty(intent,
                        "home_team");
                awayTeam = DataBundleUtils.getStringOrEmpty(intent,
                        "away_team");

                matchStatus = DataBundleUtils.getStringOrEmpty(intent,
                        "cricket_long_version");
                currentStatusDescription = DataBundleUtils.getStringOrEmpty(intent,
                        "cricket_description_current_status");
                descriptionType = DataBundleUtils.getStringOrEmpty(intent,
                        "cricket_description_type");
                orderOrPhase = DataBundleUtils.getStringOrEmpty(intent,
                        "cricket_order_or_phase");
                whichTeamIsOnTheBat = intent.getIntExtra("cricket_which_team_is_on_the_bat", -1);
                numberOfDays = intent.getIntExtra("cricket_number_of_days", 1);
                matchDate = intent.getLongExtra("match_date_long", 0);
                currentMatchStatus = intent.getLongExtra("overall_status", -1);

                home1PointsOfInning = intent.getIntExtra(
                        "cricket_home_first_inning_points", -1);
                home1OverOfInning = intent.getDoubleExtra(
                        "cricket_home_first_inning_overs", -1);
                home1WicketOfInning = intent.getIntExtra(
                        "cricket_home_first_inning_wicket", -1);

                home2PointsOfInning = intent.getIntExtra(
                        "cricket_home_second_inning_points", -1);
                home2OverOfInning = intent.getDoubleExtra(
                        "cricket_home_second_inning_overs", -1);
                home2WicketOfInning = intent.getIntExtra(
                        "cricket_home_second_inning_wicket", -1);

                away1PointsOfInning = intent.getIntExtra(
                        "cricket_away_first_inning_points", -1);
                away1OverOfInning = intent.getDoubleExtra(
                        "cricket_away_first_inning_overs", -1);
                away1WicketOfInning = intent.getIntExtra(
                        "cricket_away_first_inning_wicket", -1);

                away2PointOfInning = intent.getIntExtra(
                        "cricket_away_second_inning_points", -1);
                away2OverOfInning = intent.getDoubleExtra(
                        "cricket_away_second_inning_overs", -1);
                away2WicketOfInning = intent.getIntExtra(
                        "cricket_away_second_inning_wicket", -1);
                flagCode = DataBundleUtils.getStringOrEmpty(intent,
                        "flag_code");
                leagueName = DataBundleUtils.getStringOrEmpty(intent,
                        "league_name");
                countryName = DataBundleUtils.getStringOrEmpty(intent,
                        "country_name");
                canRegisterNotification = DataBundleUtils.isTrue(intent, "can_register_notification");
                coveredLive = DataBundleUtils.isTrue(intent, "match_is_covered_live");
                // Unlike the restore branch, which falls back to "", getStringExtra returns null
                // when these keys are absent.
                stage = intent.getStringExtra("stage_code");
                category = intent.getStringExtra("flag_code");
                stageId = intent.getLongExtra("stage_id_key", 0);

                matchIsTwoDayOldAndFinished = DataBundleUtils.isTrue(intent, "match_is_two_daty_old_and_finished");

                hasInning = DataBundleUtils.isTrue(intent,
                        "cricket_has_inning");
                hasWicketsInfo = DataBundleUtils.isTrue(intent,
                        "cricket_has_wickets");
                hasComments = DataBundleUtils.isTrue(intent,
                        "cricket_has_comments");
                hasLineUp = DataBundleUtils.isTrue(intent,
                        "is_lineup_available");
            } else {
                homeTeam = "";
                awayTeam = "";
            }
        }
        if (headerView != null) {
            headerView.setLeagueTextColor(ContextCompat.getColor(this,
                    R.color.white_text));
            headerView.setVisibleLeagueTableButton(false);
            headerView.setDateOfStartMatch("");
            headerView.setLeagueName(countryName, leagueName);

            // Picasso shows the placeholder flag until the downloaded image arrives, and then
            // draws the image into headerView.
            if (flagCode != null) {
                String url = String.format("http://edge.livescore.com/i2/fh/%s.jpg", flagCode);
                Picasso.with(getApplicationContext())
                        .load(url)
                        .placeholder(R.drawable.ic_cricket_country_flag)
                        .into(headerView);
            }
        }
        if (cricketBasicInfoView != null) {
            cricketBasicInfoView.setBackgroundColor(ContextCompat.getColor(this,
                    R.color.background_match_details_header));

            // Builds a provisional match from the passed values so the score header is filled
            // before the loader returns. setMatchDetail later replaces it with the loaded match.
            CricketBasicMatch cricketBasicMatch = new CricketBasicMatch();
            BasicParticipant homeBasicParticipant = new BasicParticipant(homeTeam);
            BasicParticipant awayBasicParticipant = new BasicParticipant(awayTeam);
            cricketBasicMatch.setHomeParticipant(homeBasicParticipant);
            cricketBasicMatch.setAwayParticipant(awayBasicParticipant);
            cricketBasicMatch.setLongVersionOfMatchStatusOrNull(matchStatus);
            cricketBasicMatch.setDescribeCurrentStatusOfMatch(currentStatusDescription);
            cricketBasicMatch.setDescriptionOfType(descriptionType);
            cricketBasicMatch.setOrderOrPhase(orderOrPhase);
            cricketBasicMatch.setWhoIsOnTheBat(whichTeamIsOnTheBat);
            cricketBasicMatch.setNumberOfDays(numberOfDays);
            cricketBasicMatch.setMatchDate(matchDate);
            cricketBasicMatch.setOverallStatusOfMatch(currentMatchStatus);

            Inning home_1_inning = new Inning();
            home_1_inning.setOverOfInning(home1OverOfInning);
            home_1_inning.setPointsOfInning(home1PointsOfInning);
            home_1_inning.setWicketsOfInning(home1WicketOfInning);

            Inning home_2_inning = new Inning();
            home_2_inning.setOverOfInning(home2OverOfInning);
            home_2_inning.setPointsOfInning(home2PointsOfInning);
            home_2_inning.setWicketsOfInning(home2WicketOfInning);

            CricketBasicScore homeCricketBasicScore = new CricketBasicScore();
            // Index 0 holds the first innings and index 1 the second, for each side.
            homeCricketBasicScore.setInning(home_1_inning, 0);
            homeCricketBasicScore.setInning(home_2_inning, 1);

            Inning away_1_inning = new Inning();
            away_1_inning.setOverOfInning(away1OverOfInning);
            away_1_inning.setPointsOfInning(away1PointsOfInning);
            away_1_inning.setWicketsOfInning(away1WicketOfInning);

            Inning away_2_inning = new Inning();
            away_2_inning.setOverOfInning(away2OverOfInning);
            away_2_inning.setPointsOfInning(away2PointOfInning);
            away_2_inning.setWicketsOfInning(away2WicketOfInning);

            CricketBasicScore awayCricketBasicScore = new CricketBasicScore();
            awayCricketBasicScore.setInning(away_1_inning, 0);
            awayCricketBasicScore.setInning(away_2_inning, 1);

            cricketBasicMatch.setHomeScore(homeCricketBasicScore);
            cricketBasicMatch.setAwayScore(awayCricketBasicScore);

            cricketBasicInfoView.setCricketBasicMatch(cricketBasicMatch);

            cricketBasicInfoView.invalidate();
        }

        // At this point notificationKeys is still null, so onPrepareOptionsMenu leaves the star
        // untouched until setMatchDetail fills the keys and invalidates the menu again.
        invalidateOptionsMenu();
        // The loader is keyed by matchProviderId and uses the same kind of model as the odds
        // request. The refresh interval and auto-refresh flag come from the base activity
        // settings.
        detailPresenter = new CricketPresenterImpl(this,
                new MatchDetailLoader(getApplicationContext(),
                        new CricketDetailModel(getTrackingDescription()), matchProviderId),
                getSupportLoaderManager(),
                getRefreshInterval(),
                isEnableAutoRefresh());

        adapter = new DetailPagerFragmentAdapter(getSupportFragmentManager(), getApplicationContext());
        tabLayout = findViewById(R.id.detail_tab_layout);
        if (tabLayout != null) {
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        }
        viewPager = findViewById(R.id.detail_pager);
        if (viewPager != null) {
            viewPager.setAdapter(adapter);
            // Keeps pages up to six positions away from the current one alive, which is more than
            // the five fragment kinds this activity can create, so swiping does not destroy built
            // tabs.
            viewPager.setOffscreenPageLimit(6);
            viewPager.setAdapter(adapter);
            // Swiping pages moves the selected tab here. The opposite direction, selecting a tab,
            // goes through the DetailTabSwipeListener attached in onResume and setUpView.
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        }
        // Passes the availability flags read above. The first argument is true both here and in
        // setMatchDetail.
        detailPresenter.create(true, hasLineUp, hasComments, hasWicketsInfo, hasInning);
    }

    @Override
    protected void onPause() {
        // Stops scheduled refreshes and pending odds requests and drops the tab listener; onResume
        // attaches a new listener and re-enables the schedule.
        super.onPause();
        if (detailPresenter != null) {
            detailPresenter.stopScheduleTask();
        }
        if (oddsHttpClient != null) {
            oddsHttpClient.stopTasks();
        }

        if (tabLayout != null) {
            tabLayout.clearOnTabSelectedListeners();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (tabLayout != null) {
            // Clearing before adding keeps a single DetailTabSwipeListener attached, even when
            // setUpView has already added one.
            tabLayout.clearOnTabSelectedListeners();
            tabLayout.addOnTabSelectedListener(new DetailTabSwipeListener(detailPresenter));
        }
        if (detailPresenter != null) {
            // The scheduled refresh that onPause stopped starts again.
            detailPresenter.setEnableScheduleCalculation();
        }
    }

    private String bottomTitle;

    @Override
    public void createTitle(String title) {
        // The title is stored before sportPresenter rebuilds it. getBottomTitle returns this
        // value, or "" before the first call.
        bottomTitle = title;
        if (sportPresenter != null) {
            sportPresenter.createTitle();
        }
    }

    @Override
    public String getBottomTitle() {
        if (bottomTitle == null) {
            return "";
        }
        return bottomTitle;
    }

    @Override
    public DetailFragment getSelectedView() {
        DetailFragment fragment = null;
        // The bounds check returns null when the adapter is empty: current item 0 is not less than
        // a count of 0.
        if (viewPager != null && viewPager.getCurrentItem() < adapter.getCount()) {
            // The cast holds because the adapter is filled only through addDetailFragment, which
            // takes DetailFragment instances.
            fragment = (DetailFragment) adapter.getItem(viewPager.getCurrentItem());
        }
        return fragment;
    }

    @Override
    public void setDetailFragment(int selectedView) {
        if (viewPager != null) {
            // Passing true scrolls smoothly to the page instead of jumping there.
            viewPager.setCurrentItem(selectedView, true);
        }
    }

    @Override
    public void setLastSelectedDetailFragment(int resId) {

    }

    @Override
    public DetailFragment setUpMatchInfoView() {
        // Each factory returns a new fragment on every call; the presenter decides which of them
        // to build from the availability flags.
        return new CricketMatchInfoFragment();
    }

    @Override
    public DetailFragment setUpLineUpView() {
        return new CricketLineUpFragment();
    }

    @Override
    public DetailFragment setUpCommentaryView() {
        return new CricketCommentaryFragment();
    }

    @Override
    public DetailFragment setUpWicketView() {
        return new CricketWicketFragment();
    }

    @Override
    public DetailFragment setUpInningView() {
        return new CricketInningFragment();
    }

    @Override
    public void setMatchDetail(Match matchModel) {
        // The flag is cleared before the tabs are rebuilt, so later refreshes of the same match
        // only update the views and do not call create again.
        if (isOpenFromNotification) {
            isOpenFromNotification = false;

            // matchModel must be a CricketDetailMatch here and, below, a CricketBasicMatch and a
            // NotificationMatch; any other type throws ClassCastException.
            CricketDetailMatch cricketDetailMatch = (CricketDetailMatch) matchModel;
            detailPresenter.create(true,
                    cricketDetailMatch.hasLineUpAvaliable(),
                    cricketDetailMatch.hasComments(),
                    cricketDetailMatch.hasWicketsInfo(),
                    cricketDetailMatch.hasInnings());
        }
        if (cricketBasicInfoView != null) {
            cricketBasicInfoView.setCricketBasicMatch((CricketBasicMatch) matchModel);
            cricketBasicInfoView.invalidate();
        }

        if (headerView != null) {
            headerView.setLeagueName(matchModel.getCountryName(), matchModel.getLeagueName());
            headerView.invalidate();
        }

        adapter.updateModel(matchModel);

        // Copies the notification data from the loaded model into the fields used by the star menu
        // item and by the two notification senders.
        NotificationMatch notificationMatch = (NotificationMatch) matchModel;
        this.sport = notificationMatch.getSport();
        this.provider = matchModel.getProviderId();
        this.startTimeNotification = matchModel.getUtcStartDateTime();
        this.matchId = matchModel.getMatchId();
        this.canRegisterNotification = notificationMatch.canRegisterNotification();
        this.coveredLive = notificationMatch.isCoveredLive();
        // Both conditions must hold: a finished match that is recent enough, or an old match that
        // is not finished, still allows notifications.
        this.matchIsTwoDayOldAndFinished = matchModel.isFinished() && matchModel.isMatchToOldForRegisterNotification();
        this.notificationKeys = notificationMatch.getNotificationKeys();
        // Rebuilds the menu so onPrepareOptionsMenu can color the star now that notificationKeys
        // is set.
        invalidateOptionsMenu();
    }

    @Override
    public void addDetailFragment(DetailFragment fragment) {
        adapter.addFragment(fragment);
    }

    @Override
    public void setUpView() {
        // The adapter is set again and notified so the pager picks up the fragments added since
        // onCreate. setupWithViewPager then recreates one tab per adapter page.
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        tabLayout.setupWithViewPager(viewPager);
        int length = tabLayout.getTabCount();
        for(int i = 0; i < length; ++i) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // getTabAt can return null, so only tabs that exist get the adapter's custom view for
            // their position.
            if (tab != null) {
                tab.setCustomView(adapter.getTabView(i));
            }
        }
        // Clearing after setupWithViewPager removes every tab-selected listener, leaving only the
        // DetailTabSwipeListener to respond to tab taps.
        tabLayout.clearOnTabSelectedListeners();
        tabLayout.addOnTabSelectedListener(new DetailTabSwipeListener(detailPresenter));
    }

    @Override
    public void onSwipeRefreshEvent() {
        if (detailPresenter != null) {
            // Swipe-to-refresh in a fragment and a tap on the refresh button (onClickRefreshView)
            // both trigger the same presenter refresh.
            detailPresenter.refreshData();
        }
    }

    @Override
    public void startRefreshAnimation() {
        BadgeImageTextView refreshImageView = findViewById(getRefreshImageViewId());
        if (refreshImageView != null) {
            refreshImageView.startRotateAnimation();
        }
    }

    @Override
    public void stopRefreshAnimation() {
        // The refresh icon is looked up each time by the id the base activity provides; if the
        // view is missing, nothing happens.
        BadgeImageTextView refreshImageView = findViewById(getRefreshImageViewId());
        if (refreshImageView != null) {
            refreshImageView.stopRotateAnimation();
        }
    }

    @Override
    public void stopSwipeRefreshAnimation() {
        stopRefreshAnimation();
        // Stops both the toolbar icon rotation and the swipe indicators in the adapter's
        // fragments.
        adapter.hideSwipeRefreshAnimation();
    }

    @Override
    public void onClickRefreshView() {
        if (detailPresenter != null) {
            detailPresenter.refreshData();
        }
    }

    @Override
    public String getTrackingDescription() {
        // Joins three parts with slashes, a fixed "3.0.6" prefix, the top title and the cricket
        // bottom title string, for example "3.0.6/<top>/<bottom>".
        return "3.0.6" + "/" + getTopTitle() + "/" + getResources().getString(R.string.cricket_title_detail_bottom);
    }

    @Override
    public boolean hasDisableClickToCurrentSelectedMenuView() {
        return false;
    }

    @Override
    public void sortDetailFragments() {
        adapter.sort();
    }

    @Override
    public void onAutoRefreshStatusChanged(boolean isEnable, int refreshIntervalSeconds) {
        // The base class handles the change first, then the presenter reschedules with the new
        // interval and enabled state.
        super.onAutoRefreshStatusChanged(isEnable, refreshIntervalSeconds);
        if (detailPresenter != null) {
            detailPresenter.refreshSettingsChanged(refreshIntervalSeconds, isEnable);
        }
    }

    @Override
    public void showBanner(View adView) {
        final LinearLayout menuRootBanner = findViewById(R.id.menu_root_banner);
        final View menuRoot = findViewById(R.id.menu_root);
        // The banner animation runs only when both layout views and the ad view exist. It slides
        // the banner up by the menu root's height over 600 ms, and the listener receives the
        // banner and the ad view.
        if (menuRootBanner != null && menuRoot != null && adView != null) {
            menuRootBanner.animate()
                    .alpha(1)
                    .setDuration(600)
                    .translationY(-menuRoot.getHeight())
                    .setListener(new BasicActivity.ShowBannerAnimationListener(menuRootBanner, adView));
        }
    }

    @Override
    protected boolean isDetailScreen() {
        return true;
    }

    @Override
    public void hideBanner() {
        final LinearLayout menuRootBanner = findViewById(R.id.menu_root_banner);
        final View menuRoot = findViewById(R.id.menu_root);
        // Slides the banner down by the menu root's height over 600 ms; the hide listener receives
        // only the banner.
        if (menuRootBanner != null
                && menuRoot != null) {
            menuRootBanner.animate()
                    .alpha(1)
                    .setDuration(600)
                    .translationY(menuRoot.getHeight())
                    .setListener(new BasicActivity.HideBannerAnimationListener(menuRootBanner));
        }
    }

    /**
     * These fields are zero or null until setMatchDetail copies them from a loaded match. stage,
     * category, stageId, coveredLive, canRegisterNotification and matchIsTwoDayOldAndFinished are
     * first filled in onCreate.
     */
    private long matchId;
    private int sport;
    private int provider;
    private String stage;
    private String category;
    private boolean coveredLive;
    private long stageId;
    private boolean canRegisterNotification;
    private boolean matchIsTwoDayOldAndFinished;
    private long startTimeNotification;
    /**
     * type and preferences are never changed and are passed as-is to every BasicNotification this
     * activity builds.
     */
    private int type = 1;
    private int preferences = 1; //preferences of notification
    private String [] notificationKeys;
    /**
     * Passed unchanged into every BasicNotification built by the two notification methods below.
     */
    private int [] configurationOfNotification = new int [] {2,4,8,16}; //constant for notification

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes the match id, stage code, flag code and stage id under the same keys that the
        // restore branch of onCreate reads.
        outState.putString("match_id", matchProviderId);
        outState.putString("stage_code", stage);
        outState.putString("flag_code", category);
        outState.putLong("stage_id_key", stageId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem notificationItem = menu.findItem(R.id.action_app_bar_notification);

        // The star is colored only once notificationKeys is set. The cache then reports whether
        // the match is subscribed or saved by the user.
        if (notificationItem != null && notificationKeys != null) {
            boolean isNotified = CacheSingleton.getInstance().isNotificationSubscribedOrMatchIsInMyMatches(notificationKeys);
            colorizeNotificationStarImage(isNotified, notificationItem);
        }

        return  super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // For an old finished match the click is not consumed here and goes to the superclass.
        if (itemId == R.id.action_app_bar_notification) {
            if (!matchIsTwoDayOldAndFinished) {
                // The checked state was set by the last colorizeNotificationStarImage call, so it
                // reflects the current subscription shown on the star.
                if (item.isChecked()) {
                    colorizeNotificationStarImage(false, item);
                    // The local cache entry is removed first. Then, if server registration is
                    // allowed, an unsubscribe is sent; otherwise only local storage is updated.
                    CacheSingleton.getInstance().removeNotification(new CacheSingleton.CacheNotification(matchProviderId, provider, matchId, sport));
                    if (canRegisterNotification) {
                        sendNotificationToServer(false);
                    } else {
                        updateNotificationStorage(false);
                    }
                } else {
                    colorizeNotificationStarImage(true, item);
                    CacheSingleton.getInstance().putNotification(new CacheSingleton.CacheNotification(matchProviderId, provider, matchId, sport));
                    if (canRegisterNotification) {
                        sendNotificationToServer(true);
                    } else {
                        updateNotificationStorage(true);
                    }
                }

                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * mutate gives this drawable its own state, so the tint does not change other uses of the
     * shared star drawable. Example: with canRegisterNotification true, yellow false and
     * coveredLive true, no filter is set and the star keeps its default color.
     */
    private void colorizeNotificationStarImage(boolean yellow, MenuItem item) {
        if (!matchIsTwoDayOldAndFinished) {
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_star);
            if (drawable != null) {
                drawable.mutate();

                // With server registration allowed, a selected star is yellow when the match is
                // covered live and uses the registered color otherwise; an unselected star is
                // tinted only when the match is not covered live. Without server registration,
                // only the two not-covered-live colors are used.
                if (canRegisterNotification) {
                    if (yellow) {
                        if (coveredLive) {
                            drawable.setColorFilter(Color.YELLOW, PorterDuff.Mode.SRC_IN);
                        } else {
                            drawable.setColorFilter(ContextCompat.getColor(this,
                                    R.color.color_notification_not_covered_live_registered),
                                    PorterDuff.Mode.SRC_IN);
                        }
                    } else {
                        if (!coveredLive) {
                            drawable.setColorFilter(ContextCompat.getColor(this,
                                    R.color.color_notification_not_covered_live_not_registered),
                                    PorterDuff.Mode.SRC_IN);
                        }
                    }
                } else {
                    if (yellow) {
                        drawable.setColorFilter(ContextCompat.getColor(this,
                                R.color.color_notification_not_covered_live_registered),
                                PorterDuff.Mode.SRC_IN);
                    } else {
                        drawable.setColorFilter(ContextCompat.getColor(this,
                                R.color.color_notification_not_covered_live_not_registered),
                                PorterDuff.Mode.SRC_IN);
                    }
                }

                item.setIcon(drawable);
                // Recording the state in the checked flag is what onOptionsItemSelected reads on
                // the next tap.
                item.setChecked(yellow);
                item.setCheckable(true);
            }
        } else {
            // An old finished match shows a border star that cannot be checked, but the item stays
            // visible.
            item.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_star_border_black));
            item.setCheckable(false);
        }
        item.setVisible(true);
    }

    private void sendNotificationToServer(boolean saveInDatabase) {
        // saveInDatabase is true when subscribing and false when unsubscribing. The other
        // arguments are the same as in updateNotificationStorage.
        GCMNotificationSingleton.getInstance(getApplicationContext()).subscribeNotification(
                new BasicNotification(matchId, configurationOfNotification, saveInDatabase,
                        sport, provider, stage, category, type, preferences, startTimeNotification, 2));
    }

    private void updateNotificationStorage(boolean saveInDatabase) {
        BasicNotification basicNotification = new BasicNotification(matchId, configurationOfNotification, saveInDatabase,
                sport, provider, stage, category, type, preferences, startTimeNotification, 2);
        // Marks the request as confirmed before storing it, because no server subscription is made
        // on this path.
        basicNotification.isNotificationRequestConfirmed = true;
        GCMNotificationSingleton.getInstance(getApplicationContext()).storeNotificationToStorage(basicNotification);
    }
}

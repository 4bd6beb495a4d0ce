/*
 * Shows one hockey league stage as paged fragments, a league table and a fixtures list, fed by a
 * presenter that loads and periodically refreshes the stage data. onCreate reads the stage code,
 * country code, cup flag and stage id from saved state or the launching intent, then builds the
 * URL and the loader chain and hands control to the presenter. The presenter calls back into the
 * view methods here to build the fragments, add the pages, set the title and push the loaded model
 * into the adapter. Refresh clicks and swipes go back to the presenter, and the follow-stage menu
 * item reads and writes the shared follow cache, which is persisted on pause.
 */
package daltefen.livefootball.ui.activities.hockey;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import daltefen.livefootball.DataProvider;
import daltefen.livefootball.R;
import daltefen.livefootball.cache.CacheSingleton;
import daltefen.livefootball.domain.base.decorator.HockeyAggregateMatchDecorator;
import daltefen.livefootball.domain.base.decorator.HockeyBasicMatchDecorator;
import daltefen.livefootball.domain.base.entities.LeagueTableFixtures;
import daltefen.livefootball.domain.base.entities.Match;
import daltefen.livefootball.domain.base.entities.hockey.HockeyBasicMatch;
import daltefen.livefootball.domain.base.parser.BasicMatchParser;
import daltefen.livefootball.loaders.LeagueFixturesLoader;
import daltefen.livefootball.models.soccer.LeagueTableFixturesModelImpl;
import daltefen.livefootball.presenters.LeagueTableFixturesPresenterImpl;
import daltefen.livefootball.ui.BadgeImageTextView;
import daltefen.livefootball.ui.adapters.DetailPagerFragmentAdapter;
import daltefen.livefootball.ui.fragments.DetailFragment;
import daltefen.livefootball.ui.fragments.FixturesFragment;
import daltefen.livefootball.ui.fragments.LeagueTableFragment;
import daltefen.livefootball.ui.listener.SwipeRefreshDetailFragmentListener;
import daltefen.livefootball.ui.listener.TabSwipeListener;
import daltefen.livefootball.ui.views.LeagueTableFixturesView;
import daltefen.livefootball.utils.DataBundleUtils;

import java.util.List;

public class HockeyLeagueActivity extends AbstractHockeyActivity implements LeagueTableFixturesView,
                                                                            FixturesFragment.FixturesFragmentOnClickListener,
                                                                            SwipeRefreshDetailFragmentListener {

    private DetailPagerFragmentAdapter adapter;

    /**
     * Both must be non-empty for onCreate to build a presenter; if either is missing the screen
     * gets no data and every presenter call below is skipped by its null check.
     */
    private String stage = null;
    private String country = null;

    private LeagueTableFixturesPresenterImpl presenter;
    private String bottomTitle;
    /**
     * Key for this stage in the follow cache; it defaults to 0 when neither saved state nor the
     * intent carries it.
     */
    private long stageId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only needed until presenter.create, so it is not kept as a field; onSaveInstanceState
        // rereads it from the intent instead.
        boolean isCup = false;
        viewPager = findViewById(R.id.home_matches_pager);
        this.tabLayout = findViewById(R.id.home_matches_tab_layout);
        this.adapter = new DetailPagerFragmentAdapter(getSupportFragmentManager(), getApplicationContext());

        // Saved state wins over the intent so a recreated activity keeps the stage it showed; both
        // sources use the same keys.
        if (savedInstanceState != null) {
            stage = savedInstanceState.getString("stage_code");
            country = savedInstanceState.getString("country_code");
            isCup = savedInstanceState.getBoolean("is_cup", false);
            stageId = savedInstanceState.getLong("stage_id_key", 0);
        } else {
            Intent intent = getIntent();
            if (intent != null && intent.hasExtra("stage_code")
                    && intent.hasExtra("stage_code")) {
                stage = intent.getStringExtra("stage_code");
                country = intent.getStringExtra("country_code");
                isCup = intent.getBooleanExtra("is_cup", false);
                stageId = intent.getLongExtra("stage_id_key", 0);
            }

        }
        if (!TextUtils.isEmpty(stage) && !TextUtils.isEmpty(country)) {
            // the trailing "%s" is kept as a placeholder for the data provider
            final String url = String.format("http://api.livescore.com/~~/app/09/stage/hockey/%s/%s/%s/", country, stage, "%s");
            // The match parser is wrapped first by the basic hockey decorator and then by the
            // aggregate one. The model gets the tracking string and a DataProvider bound to the
            // URL, and the presenter drives the loader through the support loader manager with the
            // configured refresh interval and auto-refresh flag.
            this.presenter =
                    new LeagueTableFixturesPresenterImpl(this, new LeagueFixturesLoader(getApplicationContext(), new LeagueTableFixturesModelImpl(
                            new HockeyAggregateMatchDecorator(new HockeyBasicMatchDecorator(new BasicMatchParser(
                                    new HockeyBasicMatch()))), getTrackingDescription(), new DataProvider(url))),
                            getSupportLoaderManager(), getRefreshInterval(), isEnableAutoRefresh());
            // The pages are built for a cup or a league before the title is requested; the
            // presenter's createTitle callback then fills bottomTitle.
            this.presenter.create(isCup);
            this.presenter.createTopTitle();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Follow changes made through the options menu are written to storage here, and then
        // scheduled refreshes stop while the screen is hidden.
        CacheSingleton.getInstance().storeFollowedStages(getApplicationContext());
        if (presenter != null) {
            presenter.stopScheduleTask();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            // Scheduled refreshes start again, counted from the last one.
            presenter.setEnableScheduleCalculation();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("stage_code", stage);
        outState.putString("country_code", country);
        outState.putLong("stage_id_key", stageId);
        Intent intent = getIntent();
        // isCup is local to onCreate, so the flag is taken from the launching intent, falling back
        // to false when there is no intent.
        outState.putBoolean("is_cup", intent != null && intent.getBooleanExtra("is_cup", false));
    }

    @Override
    public String getTopTitle() {
        return getResources().getString(R.string.hockey);
    }

    @Override
    public String getBottomTitle() {
        // Returns an empty string until the presenter has called createTitle.
        return bottomTitle == null ? "" : bottomTitle;
    }

    @Override
    public boolean hasDisableClickToCurrentSelectedMenuView() {
        return false;
    }

    @Override
    public void createTitle(String bottomTitle) {
        this.bottomTitle = bottomTitle;
        setTitle(getTopTitle(), getBottomTitle());
    }

    @Override
    public DetailFragment getSelectedView() {
        // Casts the adapter item at the pager's current page, and returns null while either the
        // adapter or the pager is missing.
        return adapter != null && viewPager != null ?
                (DetailFragment) adapter.getItem(viewPager.getCurrentItem()) :
                null;
    }

    @Override
    public DetailFragment setUpLeagueTableView() {
        Bundle bundle = new Bundle();
        bundle.putString("flag_code", country);
        bundle.putString("sport", "hockey");
        bundle.putString("stage_code", stage);
        LeagueTableFragment leagueTableFragment = new LeagueTableFragment();
        leagueTableFragment.setArguments(bundle);
        return leagueTableFragment;
    }

    @Override
    public DetailFragment setUpFixturesView() {
        FixturesFragment fixturesFragment = new FixturesFragment();
        Bundle bundle = new Bundle();
        // This uses the same sport key Sport.HOCKEY as the follow-stage cache calls below, so the
        // two must be changed together.
        bundle.putInt("sport_int_key", daltefen.livefootball.Sport.HOCKEY);
        fixturesFragment.setArguments(bundle);
        return fixturesFragment;
    }

    @Override
    public void addViews(List<DetailFragment> detailFragments) {
        if (viewPager != null) {
            adapter.addFragments(detailFragments);
            viewPager.setAdapter(adapter);
            viewPager.setOffscreenPageLimit(1);

            // Tabs are wired only when there is more than one page; with a single page the tab
            // layout's visibility is left unchanged. Old listeners are cleared first so repeated
            // calls do not stack several TabSwipeListeners.
            if (tabLayout != null && detailFragments.size() > 1) {
                tabLayout.clearOnTabSelectedListeners();
                tabLayout.addOnTabSelectedListener(new TabSwipeListener(presenter));
                tabLayout.setupWithViewPager(viewPager);
                final int tabCount = tabLayout.getTabCount();
                for (int i = 0; i < tabCount; i++) {
                    TabLayout.Tab currentTab = tabLayout.getTabAt(i);
                    // Custom tab views from the adapter replace the default labels; a tab keeps
                    // its default when either the tab or the view is null.
                    View tabView = adapter.getTabView(i);
                    if (currentTab != null && tabView != null) {
                        currentTab.setCustomView(tabView);
                    }
                }
                tabLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setLeagueTableFixturesModel(LeagueTableFixtures leagueTableFixturesModel) {
        adapter.updateModel(leagueTableFixturesModel);
    }

    @Override
    public void onClickMatch(Match basicMatch) {
        // Only matches with detail open the detail screen. The cast throws ClassCastException for
        // any Match that is not a HockeyBasicMatch.
        if (basicMatch.hasDetail()) {
            startActivity(DataBundleUtils.createHockeyDetailIntent((HockeyBasicMatch) basicMatch, getApplicationContext(), getSelectedImageViewId()));
        }
    }

    @Override
    public void startRefreshAnimation() {
        BadgeImageTextView imageView = findViewById(getRefreshImageViewId());
        if (imageView != null) {
            imageView.startRotateAnimation();
        }
    }

    @Override
    public void stopRefreshAnimation() {
        BadgeImageTextView imageView = findViewById(getRefreshImageViewId());
        if (imageView != null) {
            imageView.stopRotateAnimation();
        }
    }

    @Override
    public void stopSwipeRefreshAnimation() {
        this.stopRefreshAnimation();
        // Stops both the toolbar icon rotation and the pull-to-refresh indicator held by the
        // adapter.
        adapter.hideSwipeRefreshAnimation();
    }

    @Override
    public void onClickRefreshView() {
        if (presenter != null) {
            this.presenter.refreshData();
        }
    }

    @Override
    public void onSwipeRefreshEvent() {
        if (presenter != null) {
            this.presenter.refreshData();
        }
    }

    @Override
    public String getTrackingDescription() {
        // Joins a fixed prefix, the top title and the league-table bottom title with slashes; the
        // model receives this string when onCreate builds it.
        return "3.0.6/" + getTopTitle() + "/" + getResources().getString(R.string.hockey_title_league_table_bottom);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.action_app_bar_my_stage);
        if (menuItem != null) {
            // Icon and checked state are derived from the cache each time the menu is prepared, so
            // they match the stored follow state for this stageId.
            final boolean isFollowStage = CacheSingleton.getInstance().isFollowStage(stageId, daltefen.livefootball.Sport.HOCKEY);
            menuItem.setIcon(isFollowStage ? R.drawable.ic_remove_circle_outline_white : R.drawable.ic_add_circle_outline_white);

            menuItem.setVisible(true);
            menuItem.setChecked(isFollowStage);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_app_bar_my_stage) {
            // The checked flag set in onPrepareOptionsMenu acts as the toggle: checked means
            // followed, so a click unfollows and an unchecked click follows. The cache change is
            // saved on the next onPause.
            if (item.isChecked()) {
                item.setChecked(false);
                item.setIcon(R.drawable.ic_add_circle_outline_white);
                CacheSingleton.getInstance().removeStageToMyStages(stageId, daltefen.livefootball.Sport.HOCKEY);
                Snackbar.make(viewPager, "Remove from my leagues", Snackbar.LENGTH_SHORT).show();
            } else {
                item.setChecked(true);
                item.setIcon(R.drawable.ic_remove_circle_outline_white);
                CacheSingleton.getInstance().addStageToMyStages(stageId, daltefen.livefootball.Sport.HOCKEY);
                Snackbar.make(viewPager, "Added to my leagues", Snackbar.LENGTH_SHORT).show();
            }
        }
        return super.onOptionsItemSelected(item);
    }

}

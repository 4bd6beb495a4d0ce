/*
 * Shows the league table and fixtures of one basketball stage in a tabbed pager and lets the user
 * follow or unfollow the stage from the app bar. The stage code, country code, cup flag and stage
 * id come from saved state or the intent, and onSaveInstanceState writes them back. A presenter
 * with a fixtures loader drives the screen through the view callbacks here: it sets the title,
 * supplies the page fragments and pushes each loaded model into the adapter. Scheduled refreshes
 * stop on pause and start again on resume, and followed stages are stored on every pause.
 */
package daltefen.livefootball.ui.activities.basket;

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
import daltefen.livefootball.domain.base.decorator.BasketBasicMatchDecorator;
import daltefen.livefootball.domain.base.decorator.HockeyAggregateMatchDecorator;
import daltefen.livefootball.domain.base.entities.LeagueTableFixtures;
import daltefen.livefootball.domain.base.entities.Match;
import daltefen.livefootball.domain.base.entities.basket.BasketBasicMatch;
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

public class BasketLeagueActivity extends AbstractBasketActivity implements LeagueTableFixturesView,
    FixturesFragment.FixturesFragmentOnClickListener,
    SwipeRefreshDetailFragmentListener {
    /**
     * The stage id behind the follow state; it is 0 when neither saved state nor the intent
     * supplies one.
     */
    private long stageId;
    private String stage = null;
    private String country = null;
    /**
     * Created in onCreate before anything else, so later callbacks use it without a null check.
     */
    private DetailPagerFragmentAdapter adapter;
    /**
     * Stays null when the stage or country code is missing, and every lifecycle and refresh call
     * checks for that.
     */
    private LeagueTableFixturesPresenterImpl presenter;
    /**
     * Set by createTitle; until then it is null and shown as empty.
     */
    private String bottomTitle;
    private boolean isCup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCup = false;
        // The pager and tab strip are looked up here by their ids.
        viewPager = findViewById(R.id.home_matches_pager);
        tabLayout = findViewById(R.id.home_matches_tab_layout);
        adapter = new DetailPagerFragmentAdapter(getSupportFragmentManager(), getApplicationContext());

        // Saved state wins over the intent. The defaults are false for the cup flag and 0 for the
        // stage id.
        if (savedInstanceState != null) {
            stage = savedInstanceState.getString("stage_code");
            country = savedInstanceState.getString("country_code");
            isCup = savedInstanceState.getBoolean("is_cup", false);
            stageId = savedInstanceState.getLong("stage_id_key", 0L);
        } else {
            Intent intent = getIntent();

            // Extras are read only when the intent carries a stage code; otherwise stage and
            // country stay null and no presenter is built.
            if (intent != null && intent.hasExtra("stage_code") && intent.hasExtra("stage_code")) {
                stage = intent.getStringExtra("stage_code");
                country = intent.getStringExtra("country_code");
                isCup = intent.getBooleanExtra("is_cup", false);
                stageId = intent.getLongExtra("stage_id_key", 0L);
            }
        }

        if (!TextUtils.isEmpty(stage) && !TextUtils.isEmpty(country)) {
            // Country fills the first slot and stage the second, and the third argument leaves a
            // literal %s. For example, country "xx" and stage "yy" give
            // ".../basketball/xx/yy/%s/".
            String url = String.format("http://api.livescore.com/~~/app/09/stage/basketball/%s/%s/%s/", country, stage, "%s");
            // The parser is innermost, wrapped first by the basketball decorator and then by the
            // aggregate one. The model also takes the tracking string and a data provider for the
            // URL.
            presenter =
                new LeagueTableFixturesPresenterImpl(this, new LeagueFixturesLoader(getApplicationContext(),
                    new LeagueTableFixturesModelImpl(new HockeyAggregateMatchDecorator(new BasketBasicMatchDecorator(new BasicMatchParser(new BasketBasicMatch()))),
                        getTrackingDescription(), new DataProvider(url))),
                    getSupportLoaderManager(), getRefreshInterval(), isEnableAutoRefresh());
            // create runs with the cup flag before the top title is requested.
            presenter.create(isCup);
            presenter.createTopTitle();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The followed stages, which the options menu changes, are written on every pause, even
        // when no presenter exists.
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
        // These keys match the ones onCreate reads, so a recreated activity restores the same
        // stage without the intent.
        outState.putString("stage_code", stage);
        outState.putString("country_code", country);
        outState.putBoolean("is_cup", isCup);
        outState.putLong("stage_id_key", stageId);
    }

    @Override
    public String getTopTitle() {
        return getResources().getString(R.string.basketball);
    }

    @Override
    public String getBottomTitle() {
        // Returns an empty string until the presenter reports a title through createTitle.
        return bottomTitle == null ? "" : bottomTitle;
    }

    @Override
    public void createTitle(String title) {
        bottomTitle = title;
        // The title is stored first so that getBottomTitle returns the new value when setTitle
        // reads it.
        setTitle(getTopTitle(), getBottomTitle());
    }

    @Override
    public boolean hasDisableClickToCurrentSelectedMenuView() {
        return false;
    }

    @Override
    public DetailFragment getSelectedView() {
        // The adapter position equals the pager position. The item is cast to DetailFragment, so
        // every page must be one.
        return adapter != null && viewPager != null ? (DetailFragment) adapter.getItem(viewPager.getCurrentItem()) : null;
    }

    //Set up views
    @Override
    public DetailFragment setUpLeagueTableView() {
        Bundle bundle = new Bundle();
        // The same keys as the detail screen's league table, but without the team-name entries.
        bundle.putString("flag_code", country);
        bundle.putString("sport", "basketball");
        bundle.putString("stage_code", stage);
        LeagueTableFragment leagueTableFragment = new LeagueTableFragment();
        leagueTableFragment.setArguments(bundle);
        return leagueTableFragment;
    }

    @Override
    public DetailFragment setUpFixturesView() {
        FixturesFragment f = new FixturesFragment();
        Bundle b = new Bundle();
        // Uses the int constant from daltefen.livefootball.Sport, not the enum returned by
        // getSport.
        b.putInt("sport_int_key", daltefen.livefootball.Sport.BASKETBALL);
        f.setArguments(b);

        return f;
    }

    @Override
    public void addViews(List<DetailFragment> fragments) {
        if (viewPager != null) {
            // The fragments are added to the adapter before it is attached to the pager.
            adapter.addFragments(fragments);
            viewPager.setAdapter(adapter);
            viewPager.setOffscreenPageLimit(1);
            // Tabs appear only when there is more than one page; with a single page, the strip's
            // visibility is left as it was.
            if (tabLayout != null && fragments.size() > 1) {
                // Clearing first keeps repeated addViews calls from stacking tab listeners.
                tabLayout.clearOnTabSelectedListeners();
                tabLayout.addOnTabSelectedListener(new TabSwipeListener(presenter));
                // setupWithViewPager creates the tabs from the adapter, so custom views can only
                // be set after it.
                tabLayout.setupWithViewPager(viewPager);
                int count = tabLayout.getTabCount();
                for (int i = 0; i < count; i++) {
                    TabLayout.Tab tab = tabLayout.getTabAt(i);
                    View tabView = adapter.getTabView(i);
                    // A null tab or tab view leaves that tab with its default look.
                    if (tab != null && tabView != null) {
                        tab.setCustomView(tabView);
                    }
                }

                tabLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setLeagueTableFixturesModel(LeagueTableFixtures leagueTableFixtures) {
        // Each loaded model is handed to the adapter as a whole.
        adapter.updateModel(leagueTableFixtures);
    }

    @Override
    public void startRefreshAnimation() {
        // If the refresh icon is not found, nothing animates.
        BadgeImageTextView refresh = findViewById(getRefreshImageViewId());
        if (refresh != null) {
            refresh.startRotateAnimation();
        }
    }

    @Override
    public void stopRefreshAnimation() {
        BadgeImageTextView refresh = findViewById(getRefreshImageViewId());
        if (refresh != null) {
            refresh.stopRotateAnimation();
        }
    }

    @Override
    public void stopSwipeRefreshAnimation() {
        // Stops both the rotation of the menu icon and, through the adapter, the swipe refresh
        // indicator.
        stopRefreshAnimation();
        adapter.hideSwipeRefreshAnimation();
    }

    @Override
    public void onClickRefreshView() {
        // The menu button and the swipe gesture both call refreshData, and neither does anything
        // without a presenter.
        if (presenter != null) {
            presenter.refreshData();
        }
    }

    @Override
    public void onSwipeRefreshEvent() {
        if (presenter != null) {
            presenter.refreshData();
        }
    }

    // End set up views

    @Override
    public void onClickMatch(Match match) {
        // Only matches that have detail open a screen. The cast requires a BasketBasicMatch, and
        // the selected icon id travels in the intent.
        if (match.hasDetail()) {
            startActivity(DataBundleUtils.createBasketballDetailIntent((BasketBasicMatch) match, getApplicationContext(), getSelectedImageViewId()));
        }
    }

    @Override
    public String getTrackingDescription() {
        // The tracking string is a fixed prefix, the basketball title and the league-table bottom
        // title, joined with slashes.
        return "3.0.6/" + getTopTitle()
            + "/" + getResources().getString(R.string.basket_title_league_table_bottom);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem followStageMenuItem = menu.findItem(R.id.action_app_bar_my_stage);

        if (followStageMenuItem != null) {
            // The follow state is read from the cache each time the menu is prepared. The checked
            // flag mirrors it so onOptionsItemSelected can toggle on it.
            boolean isFollowStage = CacheSingleton.getInstance().isFollowStage(stageId, daltefen.livefootball.Sport.BASKETBALL);
            int resourceID = isFollowStage ? R.drawable.ic_remove_circle_outline_white : R.drawable.ic_add_circle_outline_white;
            followStageMenuItem.setIcon(resourceID);
            // Always shown on this screen.
            followStageMenuItem.setVisible(true);
            followStageMenuItem.setChecked(isFollowStage);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_app_bar_my_stage) {
            // Toggles the stage through the cache singleton; the storeFollowedStages call in
            // onPause writes it out.
            if (item.isChecked()) {
                item.setChecked(false);
                item.setIcon(R.drawable.ic_add_circle_outline_white);
                CacheSingleton.getInstance().removeStageToMyStages(stageId, daltefen.livefootball.Sport.BASKETBALL);
                // The snackbar is anchored on the pager that onCreate looked up.
                Snackbar.make(viewPager,
                    "Remove from my leagues", Snackbar.LENGTH_SHORT).show();
            } else {
                item.setChecked(true);
                item.setIcon(R.drawable.ic_remove_circle_outline_white);
                CacheSingleton.getInstance().addStageToMyStages(stageId, daltefen.livefootball.Sport.BASKETBALL);
                Snackbar.make(viewPager,
                    "Added to my leagues", Snackbar.LENGTH_SHORT).show();
            }
        }

        // The super call runs for every item, this one included.
        return super.onOptionsItemSelected(item);
    }
}

/*
 * League screen for one soccer stage, with a table page and a fixtures page in a tabbed pager.
 * onCreate reads the stage, country, cup flag and stage id from saved state or the intent. Only
 * when stage and country are both set does it build a presenter, whose loader parses matches from
 * a stage URL template. The view methods here set the title, add the pages, push new data into the
 * adapter and drive the refresh animations, while swipe and refresh-view events go to
 * presenter.refreshData. The follow-league menu item toggles the stage in CacheSingleton, which
 * onPause writes out.
 */
package daltefen.livefootball.ui.activities.soccer;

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
import daltefen.livefootball.domain.base.decorator.SoccerAggregateMatchDecorator;
import daltefen.livefootball.domain.base.decorator.SoccerBasicMatchDecorator;
import daltefen.livefootball.domain.base.entities.LeagueTableFixtures;
import daltefen.livefootball.domain.base.entities.Match;
import daltefen.livefootball.domain.base.entities.soccer.SoccerBasicMatch;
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

public class SoccerLeagueActivity extends AbstractSoccerActivity implements LeagueTableFixturesView, FixturesFragment.FixturesFragmentOnClickListener, SwipeRefreshDetailFragmentListener {

    /**
     * Null when stage or country is missing. Every method here checks it for null except addViews,
     * which passes it to TabSwipeListener.
     */
    private LeagueTableFixturesPresenterImpl presenter;
    private DetailPagerFragmentAdapter adapter;
    /**
     * Set by createTitle; getBottomTitle returns an empty string until then.
     */
    private String bottomTitle;

    private String stage = null;
    private String country = null;
    /**
     * Identifies the stage in the followed list; it is 0 when neither the saved state nor the
     * intent provides it.
     */
    private long stageId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Looks up the pager and tab layout again by id, overwriting the inherited fields before
        // the adapter is built.
        viewPager = findViewById(R.id.home_matches_pager);
        tabLayout = findViewById(R.id.home_matches_tab_layout);
        adapter = new DetailPagerFragmentAdapter(this.getSupportFragmentManager(), getApplicationContext());
        boolean isCup = false;
        // Saved state is used in preference to the intent. If the intent lacks stage_code, all
        // four values keep their defaults and no presenter is built.
        if (savedInstanceState != null) {
            this.stage = savedInstanceState.getString("stage_code");
            this.country = savedInstanceState.getString("country_code");
            isCup = savedInstanceState.getBoolean("is_cup", false);
            this.stageId = savedInstanceState.getLong("stage_id_key", 0);
        } else {
            Intent intent = getIntent();
            if (intent != null && intent.hasExtra("stage_code") && intent.hasExtra("stage_code")) {
                this.stage = intent.getStringExtra("stage_code");
                this.country = intent.getStringExtra("country_code");
                isCup = intent.getBooleanExtra("is_cup", false);
                this.stageId = intent.getLongExtra("stage_id_key", 0);
            }
        }

        if (!TextUtils.isEmpty(stage) && !TextUtils.isEmpty(country)) {
            // the trailing %s stays in the url as a placeholder to be filled later
            final String url = String.format("http://api.livescore.com/~~/app/09/stage/soccer/%s/%s/%s/", country, stage, "%s");

            // The match parser is wrapped first by the basic soccer decorator and then by the
            // aggregate one. The model also gets the tracking string and a DataProvider for the
            // URL template.
            presenter = new LeagueTableFixturesPresenterImpl(this,
                    new LeagueFixturesLoader(getApplicationContext(), new LeagueTableFixturesModelImpl(
                            new SoccerAggregateMatchDecorator(new SoccerBasicMatchDecorator(new BasicMatchParser(new SoccerBasicMatch()))),
                            getTrackingDescription(), new DataProvider(url)))
                    , this.getSupportLoaderManager(), this.getRefreshInterval(), this.isEnableAutoRefresh());

            // create runs before createTopTitle, and both run only once the presenter exists.
            presenter.create(isCup);
            this.presenter.createTopTitle();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Followed stages are written out on every pause, so changes made with the menu toggle are
        // kept even when no presenter was built.
        CacheSingleton.getInstance().storeFollowedStages(this.getApplicationContext());

        if (presenter != null) {
            // Stops scheduled refreshes while the screen is paused; onResume turns the schedule
            // back on.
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
        // The keys match those read in onCreate. The cup flag is read from the intent and is false
        // when there is no intent.
        outState.putString("stage_code", stage);
        outState.putString("country_code", country);
        outState.putLong("stage_id_key", stageId);
        Intent intent = getIntent();
        outState.putBoolean("is_cup", intent != null && intent.getBooleanExtra("is_cup", false));
    }

    @Override
    public String getTopTitle() {
        return getResources().getString(R.string.soccer);
    }

    @Override
    public String getBottomTitle() {
        return bottomTitle == null ? "" : bottomTitle;
    }

    @Override
    public String getTrackingDescription() {
        return "3.0.6" + "/" + getTopTitle() + "/" +
                getResources().getString(R.string.soccer_title_league_table_bottom);
    }

    @Override
    public void createTitle(String bottomTitle) {
        this.bottomTitle = bottomTitle;
        // The title is stored first so that getBottomTitle, evaluated as an argument to setTitle,
        // returns the new value.
        setTitle(getTopTitle(), getBottomTitle());
    }

    @Override
    public DetailFragment getSelectedView() {
        DetailFragment fragment = null;
        if (adapter != null && viewPager != null) {
            // Casts whatever page is current to DetailFragment; the result is null if the adapter
            // or pager is missing.
            fragment = (DetailFragment) adapter.getItem(viewPager.getCurrentItem());
        }
        return fragment;
    }

    @Override
    public DetailFragment setUpLeagueTableView() {
        final Bundle bundle = new Bundle();
        bundle.putString("flag_code", country);
        bundle.putString("sport", "soccer");
        bundle.putString("stage_code", stage);
        // Gets the same flag, sport and stage keys as the detail screen's table page, but no team
        // names.
        final LeagueTableFragment leagueTableFragment = new LeagueTableFragment();
        leagueTableFragment.setArguments(bundle);
        return leagueTableFragment;
    }

    @Override
    public DetailFragment setUpFixturesView() {
        FixturesFragment fragment = new FixturesFragment();
        final Bundle bundle = new Bundle();
        // Uses the same Sport.SOCCER that is passed to the follow-stage calls below.
        bundle.putInt("sport_int_key", daltefen.livefootball.Sport.SOCCER);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void addViews(List<DetailFragment> detailFragments) {
        // Without a pager, the fragments are not added at all.
        if (viewPager != null) {
            adapter.addFragments(detailFragments);
            viewPager.setAdapter(adapter);
            viewPager.setOffscreenPageLimit(1);
            // Tabs are wired only when there is more than one page; a single page leaves the tab
            // layout's visibility unchanged.
            if (tabLayout != null && detailFragments.size() > 1) {
                // Old listeners are cleared so that repeated addViews calls don't stack several
                // TabSwipeListeners.
                tabLayout.clearOnTabSelectedListeners();
                tabLayout.addOnTabSelectedListener(new TabSwipeListener(presenter));
                tabLayout.setupWithViewPager(viewPager);
                final int numberFragment = tabLayout.getTabCount();
                for (int index = 0; index < numberFragment; index++) {
                    TabLayout.Tab tab = tabLayout.getTabAt(index);
                    // Each tab takes the adapter's custom view for its index; a missing tab or
                    // view keeps the default tab.
                    View tabView = adapter.getTabView(index);
                    if (tab != null && tabView != null) {
                        tab.setCustomView(tabView);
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
    public void startRefreshAnimation() {
        BadgeImageTextView imageTextView = findViewById(getRefreshImageViewId());
        if (imageTextView != null) {
            imageTextView.startRotateAnimation();
        }
    }

    @Override
    public void stopRefreshAnimation() {
        BadgeImageTextView imageTextView = findViewById(getRefreshImageViewId());
        if (imageTextView != null) {
            imageTextView.stopRotateAnimation();
        }
    }

    @Override
    public void stopSwipeRefreshAnimation() {
        stopRefreshAnimation();
        // Stops both the rotation of the menu refresh icon and the adapter's swipe refresh
        // animation.
        adapter.hideSwipeRefreshAnimation();
    }

    @Override
    public void onClickRefreshView() {
        if (this.presenter != null) {
            presenter.refreshData();
        }
    }

    @Override
    public void onClickMatch(Match match) {
        // Matches without detail are ignored. The cast assumes a SoccerBasicMatch and throws
        // ClassCastException for any other Match type.
        if (match.hasDetail()) {
            startActivity(DataBundleUtils.createSoccerDetailIntent((SoccerBasicMatch) match, getApplicationContext(), getSelectedImageViewId()));
        }
    }

    @Override
    public void onSwipeRefreshEvent() {
        if (this.presenter != null) {
            presenter.refreshData();
        }
    }

    @Override
    public boolean hasDisableClickToCurrentSelectedMenuView() {
        return false;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.action_app_bar_my_stage);
        if (menuItem != null) {
            // The icon and checked state mirror whether this stageId is followed for soccer, so
            // onOptionsItemSelected can toggle from the checked flag alone.
            final boolean followStage = CacheSingleton.getInstance().isFollowStage(this.stageId, daltefen.livefootball.Sport.SOCCER);
            menuItem.setIcon(followStage ? R.drawable.ic_remove_circle_outline_white : R.drawable.ic_add_circle_outline_white);
            menuItem.setVisible(true);
            menuItem.setChecked(followStage);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_app_bar_my_stage) {
            // Checked means followed: unchecking removes the stage and shows a removal snackbar,
            // and checking adds it. The change is written out in onPause.
            if (item.isChecked()) {
                item.setChecked(false);
                item.setIcon(R.drawable.ic_add_circle_outline_white);
                CacheSingleton.getInstance().removeStageToMyStages(this.stageId, daltefen.livefootball.Sport.SOCCER);
                Snackbar.make(this.viewPager, "Remove from my leagues", Snackbar.LENGTH_SHORT).show();
            } else {
                item.setChecked(true);
                item.setIcon(R.drawable.ic_remove_circle_outline_white);
                CacheSingleton.getInstance().addStageToMyStages(this.stageId, daltefen.livefootball.Sport.SOCCER);
                Snackbar.make(this.viewPager, "Added to my leagues", Snackbar.LENGTH_SHORT).show();
            }

        }
        // super is still called for every item, including the follow toggle, and its result is
        // returned.
        return super.onOptionsItemSelected(item);
    }
}

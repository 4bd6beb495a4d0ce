/*
 * Shows one cricket league (stage) with its fixtures and lets the user follow or unfollow it from
 * the app bar. onCreate restores stage, country, cup flag and stage id from saved state or from
 * the launching intent. It then builds the stage URL and a presenter whose loader fetches through
 * a cricket parser chain. The presenter calls back into addViews, setLeagueTableFixturesModel,
 * createTitle and the refresh-animation methods. onPause saves followed stages and stops scheduled
 * refreshes, and onResume turns them back on. The follow state lives in CacheSingleton, keyed by
 * stageId and sport.
 */
package daltefen.livefootball.ui.activities.cricket;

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
import daltefen.livefootball.domain.base.decorator.CricketBasicMatchDecorator;
import daltefen.livefootball.domain.base.entities.LeagueTableFixtures;
import daltefen.livefootball.domain.base.entities.Match;
import daltefen.livefootball.domain.base.entities.cricket.CricketBasicMatch;
import daltefen.livefootball.domain.base.parser.BasicMatchParser;
import daltefen.livefootball.domain.base.parser.CricketScoreParser;
import daltefen.livefootball.loaders.LeagueFixturesLoader;
import daltefen.livefootball.models.soccer.LeagueTableFixturesModelImpl;
import daltefen.livefootball.presenters.LeagueTableFixturesPresenterImpl;
import daltefen.livefootball.ui.BadgeImageTextView;
import daltefen.livefootball.ui.adapters.DetailPagerFragmentAdapter;
import daltefen.livefootball.ui.fragments.DetailFragment;
import daltefen.livefootball.ui.fragments.FixturesFragment;
import daltefen.livefootball.ui.listener.SwipeRefreshDetailFragmentListener;
import daltefen.livefootball.ui.listener.TabSwipeListener;
import daltefen.livefootball.ui.views.LeagueTableFixturesView;
import daltefen.livefootball.utils.DataBundleUtils;

import java.util.List;

public class CricketLeagueActivity extends AbstractCricketActivity implements LeagueTableFixturesView,
        FixturesFragment.FixturesFragmentOnClickListener, SwipeRefreshDetailFragmentListener {

    private DetailPagerFragmentAdapter adapter;
    /**
     * Stays null when stage or country is missing, which is why every use is null-checked.
     */
    private LeagueTableFixturesPresenterImpl presenter;
    /**
     * Unique id to distinguish each league view in order to proper store a league to favorites
     */
    private long stageId;
    /**
     * Null until the presenter calls createTitle.
     */
    private String bottomTitle;
    private String stage = null;
    private String country = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * First we initialize the layout
         */
        viewPager = findViewById(R.id.home_matches_pager);
        tabLayout = findViewById(R.id.home_matches_tab_layout);
        adapter = new DetailPagerFragmentAdapter(getSupportFragmentManager(), getApplicationContext());

        boolean isCup = false;
        // On recreation, saved state wins over the intent.
        if (savedInstanceState != null) {
            stage = savedInstanceState.getString("stage_code");
            country = savedInstanceState.getString("country_code");
            isCup = savedInstanceState.getBoolean("is_cup", false);
            stageId = savedInstanceState.getLong("stage_id_key", 0);
        } else {
            Intent parentIntent = getIntent();
            if (parentIntent != null) {
                // Values are read only when the intent carries stage_code; otherwise stage stays
                // null and no presenter is built.
                if (parentIntent.hasExtra("stage_code") && parentIntent.hasExtra("stage_code")) {
                    stage = parentIntent.getStringExtra("stage_code");
                    country = parentIntent.getStringExtra("country_code");
                    isCup = parentIntent.getBooleanExtra("is_cup", false);
                    stageId = parentIntent.getLongExtra("stage_id_key", 0);
                }
            }
        }

        // Both codes must be non-empty; otherwise presenter stays null, and refresh, pause and
        // resume do nothing for it.
        if (!TextUtils.isEmpty(stage) && !TextUtils.isEmpty(country)) {
            // Country fills the first %s, stage the second, and a literal "%s" is left as a
            // placeholder for the data provider.
            String url = String.format("http://api.livescore.com/~~/app/09/stage/cricket/%s/%s/%s/", country, stage, "%s");
            // Data flows from DataProvider(url) into the model, which parses through the decorated
            // cricket parser; the loader runs it through the support loader manager on the given
            // refresh interval.
            presenter = new LeagueTableFixturesPresenterImpl(this,
                    new LeagueFixturesLoader(getApplicationContext(),
                            new LeagueTableFixturesModelImpl(new CricketBasicMatchDecorator(new BasicMatchParser(new CricketBasicMatch(), new CricketScoreParser())),
                                    getTrackingDescription(), new DataProvider(url))), getSupportLoaderManager(), getRefreshInterval(), isEnableAutoRefresh());
            // create gets the cup flag before the top title is requested.
            presenter.create(isCup);
            presenter.createTopTitle();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        /**
         * Store the followed Stages
         */
        CacheSingleton.getInstance().storeFollowedStages(getApplicationContext());

        if (presenter != null) {
            // Scheduled refreshes must not run while the screen is paused.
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
        Intent parentIntent = getIntent();
        // is_cup is read again from the launching intent rather than from a field, and is false
        // when there is no intent.
        outState.putBoolean("is_cup", parentIntent != null && parentIntent.getBooleanExtra("is_cup", false));
        outState.putLong("stage_id_key", stageId);
    }

    @Override
    public String getTopTitle() {
        return getResources().getString(R.string.cricket);
    }

    @Override
    public String getBottomTitle() {
        // Returns "" until createTitle has stored a title, so setTitle never receives null from
        // here.
        return bottomTitle == null ? "" : bottomTitle;
    }

    @Override
    public void createTitle(String title) {
        bottomTitle = title;
        setTitle(getTopTitle(), getBottomTitle());
    }

    @Override
    public DetailFragment getSelectedView() {
        // Null when the adapter or pager is missing.
        return adapter != null && viewPager != null ? (DetailFragment) adapter.getItem(viewPager.getCurrentItem()) : null;
    }

    @Override
    public DetailFragment setUpFixturesView() {
        FixturesFragment fixturesFragment = new FixturesFragment();

        Bundle bundle = new Bundle();
        // The fixtures fragment gets the int sport constant under sport_int_key.
        bundle.putInt("sport_int_key", daltefen.livefootball.Sport.CRICKET);
        fixturesFragment.setArguments(bundle);

        return fixturesFragment;
    }

    @Override
    public DetailFragment setUpLeagueTableView() {
        return null;
    }

    @Override
    public void addViews(final List<DetailFragment> detailFragments) {
        // Without a pager the fragments are not added at all.
        if (viewPager != null) {
            adapter.addFragments(detailFragments);
            viewPager.setAdapter(adapter);
            viewPager.setOffscreenPageLimit(1);

            // Tabs are wired and shown only for two or more fragments; a single page leaves the
            // tab layout as it was.
            if (tabLayout != null && detailFragments.size() > 1) {
                tabLayout.clearOnTabSelectedListeners();
                // This is the shared TabSwipeListener from the listener package, which takes the
                // presenter rather than the activity.
                tabLayout.addOnTabSelectedListener(new TabSwipeListener(presenter));
                /**
                 * Bind the tabLayout with the viewPager
                 */
                tabLayout.setupWithViewPager(viewPager);

                /**
                 * Iterate over all tabs and set the custom view
                 */
                for (int i = 0, size = tabLayout.getTabCount(); i < size; i++) {
                    TabLayout.Tab tab = tabLayout.getTabAt(i);
                    View view = adapter.getTabView(i);
                    // Tabs whose custom view is null keep their default look.
                    if (tab != null && view != null) {
                        tab.setCustomView(view);
                    }
                }
                /**
                 * Make the view visible
                 */
                tabLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setLeagueTableFixturesModel(final LeagueTableFixtures leagueTableFixtures) {
        // The presenter's loaded data is pushed to the adapter, which updates its fragments.
        adapter.updateModel(leagueTableFixtures);
    }

    @Override
    public void startRefreshAnimation() {
        // The refresh icon is looked up on each call, and nothing happens if the menu lacks it.
        final BadgeImageTextView badgeImageTextView = findViewById(getRefreshImageViewId());
        if (badgeImageTextView != null) {
            badgeImageTextView.startRotateAnimation();
        }
    }

    @Override
    public void stopRefreshAnimation() {
        final BadgeImageTextView badgeImageTextView = findViewById(getRefreshImageViewId());
        if (badgeImageTextView != null) {
            badgeImageTextView.stopRotateAnimation();
        }
    }

    @Override
    public void stopSwipeRefreshAnimation() {
        stopRefreshAnimation();
        // Stops both the menu icon rotation and the swipe spinner held by the adapter's fragments.
        adapter.hideSwipeRefreshAnimation();
    }

    @Override
    public void onClickRefreshView() {
        if (presenter != null) {
            // A tap on the refresh icon and a swipe refresh both end in presenter.refreshData.
            presenter.refreshData();
        }
    }

    @Override
    public void onSwipeRefreshEvent() {
        if (presenter != null) {
            presenter.refreshData();
        }
    }

    @Override
    public void onClickMatch(final Match match) {
        // Matches without detail ignore the tap; the cast throws ClassCastException for any Match
        // that is not a CricketBasicMatch.
        if (match.hasDetail()) {
            Intent intent = DataBundleUtils.createCricketDetailIntent((CricketBasicMatch) match, getApplicationContext(), getSelectedImageViewId());
            startActivity(intent);
        }
    }

    @Override
    public String getTrackingDescription() {
        String description = "";
        final String pageViewNumber = "3.0.6/";
        description += pageViewNumber;
        // The result is "3.0.6/" plus the top title, a slash and the league table title; titles A
        // and B give "3.0.6/A/B".
        description += getTopTitle() + "/" + getResources().getString(R.string.cricket_title_league_table_bottom);
        return description;
    }

    @Override
    public boolean hasDisableClickToCurrentSelectedMenuView() {
        return false;
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        // The icon, visibility and checked state are recomputed from CacheSingleton each time the
        // menu is prepared.
        final MenuItem stagesMenuItem = menu.findItem(R.id.action_app_bar_my_stage);

        if (stagesMenuItem != null) {
            // The lookup is keyed by stageId and the cricket sport, so a stage id of 0 is looked
            // up like any other.
            final boolean isFavorite = CacheSingleton.getInstance().isFollowStage(stageId, daltefen.livefootball.Sport.CRICKET);
            stagesMenuItem.setIcon(isFavorite ? R.drawable.ic_remove_circle_outline_white : R.drawable.ic_add_circle_outline_white);
            stagesMenuItem.setVisible(true);
            /**
             * The checked state marks whether the stage is followed
             */
            stagesMenuItem.setChecked(isFavorite);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int itemId = item.getItemId();

        if (itemId == R.id.action_app_bar_my_stage) {
            // The checked state set in onPrepareOptionsMenu is taken as the current follow state,
            // and the item and the cache are flipped together.
            if (item.isChecked()) {
                item.setChecked(false);
                item.setIcon(R.drawable.ic_add_circle_outline_white);
                CacheSingleton.getInstance().removeStageToMyStages(stageId, daltefen.livefootball.Sport.CRICKET);
                // The Snackbar is anchored to the pager, and its messages are fixed English
                // strings.
                Snackbar.make(viewPager, "Remove from my leagues", Snackbar.LENGTH_SHORT).show();
            } else {
                item.setChecked(true);
                item.setIcon(R.drawable.ic_remove_circle_outline_white);
                CacheSingleton.getInstance().addStageToMyStages(stageId, daltefen.livefootball.Sport.CRICKET);
                Snackbar.make(viewPager, "Added to my leagues", Snackbar.LENGTH_SHORT).show();
            }
        }

        // Every item, this one included, is still passed on to the superclass.
        return super.onOptionsItemSelected(item);
    }
}

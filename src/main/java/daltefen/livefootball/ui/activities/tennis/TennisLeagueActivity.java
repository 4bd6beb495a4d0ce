/*
 * Shows the fixtures of one tennis stage in a tabbed pager and lets the user follow or unfollow
 * that stage. onCreate reads the stage code, tournament type, cup flag and stage id from saved
 * state or from the launching intent. From these it builds a URL template and wires presenter,
 * loader, model and parser together. The presenter then calls back through the
 * LeagueTableFixturesView methods to add pages, push data, set the title and drive the refresh
 * animations. onPause saves the followed stages and stops scheduled refreshes, and onResume starts
 * them again. The follow menu item reads and writes the shared cache, keyed by stageId and the
 * tennis sport constant.
 */
package daltefen.livefootball.ui.activities.tennis;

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
import daltefen.livefootball.domain.base.entities.LeagueTableFixtures;
import daltefen.livefootball.domain.base.entities.Match;
import daltefen.livefootball.domain.base.entities.tennis.TennisBasicMatch;
import daltefen.livefootball.domain.base.parser.TennisBasicMatchParser;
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

public class TennisLeagueActivity extends AbstractTennisActivity implements LeagueTableFixturesView,
        FixturesFragment.FixturesFragmentOnClickListener, SwipeRefreshDetailFragmentListener {

    /**
     * Filled only in onCreate; if stage or typeOfTournament stays empty, presenter stays null and
     * no data is loaded.
     */
    private String stage = null;
    private String typeOfTournament = null;
    private String bottomTitle;
    /**
     * Null when the stage inputs were missing, so every later presenter call is guarded.
     */
    private LeagueTableFixturesPresenterImpl presenter;
    private DetailPagerFragmentAdapter adapter;
    /**
     * Identifies the stage in the follow cache; it stays 0 when neither saved state nor intent
     * supplies it.
     */
    private long stageId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewPager = findViewById(R.id.home_matches_pager);
        tabLayout = findViewById(R.id.home_matches_tab_layout);

        adapter = new DetailPagerFragmentAdapter(getSupportFragmentManager(), getApplicationContext());
        boolean isCup = false;

        // Restored state takes precedence over the intent, and it uses the same keys that
        // onSaveInstanceState writes.
        if (savedInstanceState != null) {
            stage = savedInstanceState.getString("stage_code");
            typeOfTournament = savedInstanceState.getString("country_code");
            isCup = savedInstanceState.getBoolean("is_cup", false);
            stageId = savedInstanceState.getLong("stage_id_key", 0L);
        } else {
            Intent intent = getIntent();
            if (intent != null && intent.hasExtra("stage_code") && intent.hasExtra("stage_code")) {
                stage = intent.getStringExtra("stage_code");
                typeOfTournament = intent.getStringExtra("country_code");
                isCup = intent.getBooleanExtra("is_cup", false);
                stageId = intent.getLongExtra("stage_id_key", 0);
            }
        }

        // Both values are path segments of the data URL, so without either one nothing is set up.
        if (!TextUtils.isEmpty(stage) && !TextUtils.isEmpty(typeOfTournament)) {
            // The third argument is a literal "%s", so the result still ends in
            // ".../<type>/<stage>/%s/" and keeps one placeholder for a later substitution.
            String livescoreApiUrl = String.format("http://api.livescore.com/~~/app/09/stage/tennis/%s/%s/%s/", typeOfTournament, stage, "%s");
            presenter = new LeagueTableFixturesPresenterImpl(this,
                    new LeagueFixturesLoader(getApplicationContext(), new LeagueTableFixturesModelImpl(new TennisBasicMatchParser(new TennisBasicMatch()), getTrackingDescription(), new DataProvider(livescoreApiUrl))),
                    getSupportLoaderManager(), getRefreshInterval(), isEnableAutoRefresh());
            // The cup flag is passed through when the pages are created, and only then is the
            // title requested.
            presenter.create(isCup);
            presenter.createTopTitle();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Writes the follow changes made through the options menu to storage before the activity
        // leaves the foreground.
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
        outState.putString("country_code", typeOfTournament);
        outState.putLong("stage_id_key", stageId);
        Intent intent = getIntent();
        // The cup flag comes from the launching intent rather than from a field, and it defaults
        // to false when there is no intent.
        outState.putBoolean("is_cup", intent != null && intent.getBooleanExtra("is_cup", false));
    }

    @Override
    public String getTopTitle() {
        return getResources().getString(R.string.tennis);
    }

    @Override
    public String getBottomTitle() {
        // Returns an empty string until createTitle has stored a bottom title, so the title never
        // shows null.
        return bottomTitle == null ? "" : bottomTitle;
    }

    @Override
    public void createTitle(String bottomTitle) {
        this.bottomTitle = bottomTitle;
        this.setTitle(getTopTitle(), getBottomTitle());
    }

    @Override
    public DetailFragment getSelectedView() {
        DetailFragment detailFragment = null;
        if (adapter != null && viewPager != null) {
            // Maps the pager's current position to the adapter's fragment; this is null if either
            // the adapter or the pager is missing.
            detailFragment = (DetailFragment) adapter.getItem(viewPager.getCurrentItem());
        }
        return detailFragment;
    }

    @Override
    public DetailFragment setUpFixturesView() {
        FixturesFragment fragment = new FixturesFragment();
        Bundle args = new Bundle();
        // Uses the same Sport.TENNIS as the follow-stage calls below. Change them together.
        args.putInt("sport_int_key", daltefen.livefootball.Sport.TENNIS);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public DetailFragment setUpLeagueTableView() {
        // No league table page is supplied for tennis stages.
        return null;
    }

    @Override
    public void addViews(final List<DetailFragment> detailFragments) {
        if (viewPager != null) {
            // Fragments must be in the adapter before it is attached, because the pager reads its
            // page count when setAdapter runs.
            adapter.addFragments(detailFragments);
            viewPager.setAdapter(adapter);
            viewPager.setOffscreenPageLimit(1);

            // With a single page no tabs are set up and the tab layout's visibility is left as it
            // is.
            if (tabLayout != null && detailFragments.size() > 1) {
                // Clearing first keeps repeated addViews calls from stacking TabSwipeListener
                // instances.
                tabLayout.clearOnTabSelectedListeners();
                tabLayout.addOnTabSelectedListener(new TabSwipeListener(presenter));
                tabLayout.setupWithViewPager(viewPager);
                int tabCount = tabLayout.getTabCount();
                TabLayout.Tab tab;
                View customView;
                // This runs after setupWithViewPager because that call rebuilds the tabs from the
                // adapter and would drop earlier custom views.
                for (int i = 0; i < tabCount; i++) {
                    tab = tabLayout.getTabAt(i);
                    customView = adapter.getTabView(i);
                    if (tab != null && customView != null) {
                        tab.setCustomView(customView);
                    }
                }
                tabLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setLeagueTableFixturesModel(LeagueTableFixtures leagueTableFixtures) {
        adapter.updateModel(leagueTableFixtures);
    }

    @Override
    public void startRefreshAnimation() {
        BadgeImageTextView refreshView = findViewById(getRefreshImageViewId());
        if (refreshView != null) {
            refreshView.startRotateAnimation();
        }
    }

    @Override
    public void stopRefreshAnimation() {
        BadgeImageTextView refreshView = findViewById(getRefreshImageViewId());
        if (refreshView != null) {
            refreshView.stopRotateAnimation();
        }
    }

    @Override
    public void stopSwipeRefreshAnimation() {
        stopRefreshAnimation();
        // A swipe-triggered refresh also ends the spinner in the adapter's fragments, not just the
        // toolbar animation.
        adapter.hideSwipeRefreshAnimation();
    }

    @Override
    public void onClickRefreshView() {
        if (presenter != null) {
            presenter.refreshData();
        }
    }

    @Override
    public boolean hasDisableClickToCurrentSelectedMenuView() {
        return false;
    }

    @Override
    public void onSwipeRefreshEvent() {
        if (presenter != null) {
            presenter.refreshData();
        }
    }

    @Override
    public void onClickMatch(Match match) {
        if (match.hasDetail()) {
            // The cast relies on the matches being built by the TennisBasicMatchParser that
            // onCreate passes to the model.
            Intent detailIntent = DataBundleUtils.createTennisDetailIntent((TennisBasicMatch) match, getApplicationContext(), getSelectedImageViewId());
            startActivity(detailIntent);
        }
    }

    @Override
    public String getTrackingDescription() {
        // The tracking string is made of three parts joined by "/": a fixed prefix, the top title
        // and the bottom string resource.
        return "3.0.6/" + getTopTitle() + "/" + getResources().getString(R.string.tennis_title_league_table_bottom);
    }

    /*
    Update the follow-stage menu item
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.action_app_bar_my_stage);
        if (menuItem != null) {
            // Each time the menu is prepared, the icon and checked state are taken from the cache
            // again, so they match the follow state.
            boolean isFollowStaged = CacheSingleton.getInstance().isFollowStage(stageId, daltefen.livefootball.Sport.TENNIS);
            int iconResId = (isFollowStaged) ? R.drawable.ic_remove_circle_outline_white : R.drawable.ic_add_circle_outline_white;
            menuItem.setIcon(iconResId);
            menuItem.setVisible(true);
            menuItem.setChecked(isFollowStaged);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_app_bar_my_stage) {
            // The checked state stands for "followed". A toggle flips the icon, updates the cache
            // entry for this stage and confirms with a Snackbar; onPause saves the change.
            if (item.isChecked()) {
                item.setChecked(false);
                item.setIcon(R.drawable.ic_add_circle_outline_white);
                CacheSingleton.getInstance().removeStageToMyStages(stageId, daltefen.livefootball.Sport.TENNIS);
                Snackbar.make(viewPager, "Remove from my leagues", Snackbar.LENGTH_SHORT).show();
            } else {
                item.setChecked(true);
                item.setIcon(R.drawable.ic_remove_circle_outline_white);
                CacheSingleton.getInstance().addStageToMyStages(stageId, daltefen.livefootball.Sport.TENNIS);
                Snackbar.make(viewPager, "Added to my leagues", Snackbar.LENGTH_SHORT).show();
            }
        }
        return super.onOptionsItemSelected(item);
    }

}

/*
 * Shows the user's followed hockey matches and followed stages as two tabbed pager pages. onCreate
 * sets its own layout and fills a DetailPagerFragmentAdapter with the two fragments, and then
 * setUpView attaches it to the pager and tab layout. Tab taps move the pager through a nested
 * listener that holds the activity weakly; that listener is dropped on pause and registered again
 * on resume. Tapping a stage opens HockeyLeagueActivity for it, and a swipe refresh reloads only
 * the visible page.
 */
package daltefen.livefootball.ui.activities.hockey;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import daltefen.livefootball.R;
import daltefen.livefootball.domain.base.entities.Match;
import daltefen.livefootball.ui.adapters.DetailPagerFragmentAdapter;
import daltefen.livefootball.ui.fragments.DetailFragment;
import daltefen.livefootball.ui.fragments.FavoritesStagesFragment;
import daltefen.livefootball.ui.fragments.hockey.HockeyMyMatchesFragment;
import daltefen.livefootball.ui.listener.SwipeRefreshDetailFragmentListener;
import daltefen.livefootball.ui.recycler.RVFavoritesObject;
import daltefen.livefootball.ui.views.FavoritesView;
import daltefen.livefootball.utils.DataBundleUtils;

import java.lang.ref.WeakReference;

public class HockeyMyMatchesActivity extends AbstractHockeyActivity implements FavoritesView, FavoritesStagesFragment.FavoritesStagesFragmentListener,
                                                                                SwipeRefreshDetailFragmentListener {

    private DetailPagerFragmentAdapter detailPagerFragmentAdapter;

    @Override
    public String getBottomTitle() {
        return getResources().getString(R.string.my_matches);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The tab layout reference held before this layout is set gets hidden; the pager and tab
        // layout are then looked up again in screen_home.
        setContentView(R.layout.screen_home);
        if (tabLayout != null) {
            tabLayout.setVisibility(View.GONE);
        }

        this.detailPagerFragmentAdapter = new DetailPagerFragmentAdapter(getSupportFragmentManager(), getApplicationContext());
        viewPager = findViewById(R.id.home_matches_pager);
        initLayout();

        tabLayout = findViewById(R.id.home_matches_tab_layout);
        if (tabLayout != null) {
            tabLayout.setVisibility(View.VISIBLE);
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        }
        this.sportPresenter.setUpBottomImageView();
        this.sportPresenter.createTitle();

        // Both fragments must be added before setUpView, which sizes the offscreen limit from the
        // adapter count and builds one tab per page.
        addDetailFragment(setUpFavoritesMatchesView());
        addDetailFragment(setUpFavoritesStagesView());
        setUpView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (tabLayout != null) {
            tabLayout.clearOnTabSelectedListeners();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (tabLayout != null) {
            // Cleared first because setUpView has already registered a listener on the first
            // start, so only a single listener remains.
            tabLayout.clearOnTabSelectedListeners();
            tabLayout.addOnTabSelectedListener(new TabSwipeListener(this));
        }
    }

    @Override
    public int getSelectedImageViewId() {
        return getMyMatchesImageViewId();
    }

    @Override
    public DetailFragment setUpFavoritesMatchesView() {
        HockeyMyMatchesFragment myMatchesFragment = new HockeyMyMatchesFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("default_flag_id_resources", R.drawable.ic_hockey_country_flag);
        bundle.putInt("selectedImageViewId", R.id.hockey_menu_my_matches_image);
        myMatchesFragment.setArguments(bundle);
        return myMatchesFragment;
    }

    @Override
    public DetailFragment setUpFavoritesStagesView() {
        FavoritesStagesFragment favoritesStagesFragment = new FavoritesStagesFragment();
        Bundle bundle = new Bundle();
        bundle.putString("stage_menu_key", "http://edge.livescore.com/i2/fh/xih-%s.jpg");
        bundle.putString("api_url", "http://api.livescore.com/~~/app/09/menu/hockey/");
        bundle.putInt("default_flag_id_resources", R.drawable.ic_hockey_country_flag);
        // This is the same hockey sport key the league screen uses with the follow cache.
        bundle.putInt("sport_int_key", daltefen.livefootball.Sport.HOCKEY);
        favoritesStagesFragment.setArguments(bundle);
        return favoritesStagesFragment;
    }

    @Override
    public void addDetailFragment(DetailFragment detailFragment) {
        detailPagerFragmentAdapter.addFragment(detailFragment);
    }

    @Override
    public void setUpView() {
        viewPager.setAdapter(detailPagerFragmentAdapter);
        // With the limit set to the page count, both pages stay alive while switching tabs.
        viewPager.setOffscreenPageLimit(detailPagerFragmentAdapter.getCount());
        detailPagerFragmentAdapter.notifyDataSetChanged();
        // setupWithViewPager creates one tab per page, and each tab then gets its custom view from
        // the adapter. tabLayout and viewPager are used here without null checks, so screen_home
        // must contain both.
        tabLayout.setupWithViewPager(viewPager);
        final int tabCount = tabLayout.getTabCount();
        for (int currentTabPosition = 0; currentTabPosition < tabCount; currentTabPosition++) {
            TabLayout.Tab currentTab = tabLayout.getTabAt(currentTabPosition);
            if (currentTab != null) {
                currentTab.setCustomView(detailPagerFragmentAdapter.getTabView(currentTabPosition));
            }
        }
        tabLayout.clearOnTabSelectedListeners();
        tabLayout.addOnTabSelectedListener(new TabSwipeListener(this));
    }

    @Override
    public DetailFragment getSelectedView() {
        // Returns null when the current item is beyond the adapter's pages, and also when the
        // pager is missing.
        if (viewPager != null && viewPager.getCurrentItem() < detailPagerFragmentAdapter.getCount()) {

            return (DetailFragment) detailPagerFragmentAdapter.getItem(viewPager.getCurrentItem());
        }
        return null;
    }

    @Override
    public void setDetailFragment(int selectedFragmentId) {
        if (viewPager != null) {
            // The id is used directly as the page position, and the move is animated.
            viewPager.setCurrentItem(selectedFragmentId, true);
        }
    }

    /**
     * Left empty: this screen drives no refresh icon, sorting, title or match detail, so these
     * view callbacks do nothing.
     */
    @Override
    public void startRefreshAnimation() {
    }

    @Override
    public void stopRefreshAnimation() {
    }

    @Override
    public void stopSwipeRefreshAnimation() {
    }

    @Override
    public void sortDetailFragments() {
    }

    @Override
    public void setLastSelectedDetailFragment(int lastSelectedId) {
    }

    @Override
    public void setMatchDetail(Match basicMatch) {
    }

    @Override
    public void onSwipeRefreshEvent() {
        // Only the page at the current pager position is asked to reload.
        detailPagerFragmentAdapter.refreshCurrentVisibleFragment(viewPager.getCurrentItem());
    }

    @Override
    public void onClickStage(RVFavoritesObject stageItem) {
        // Builds the league intent from the tapped stage and passes this screen's selected image
        // id along.
        startActivity(DataBundleUtils.createLeagueFixturesIntent(stageItem, HockeyLeagueActivity.class, this, getSelectedImageViewId()));
    }

    @Override
    public void createTitle(String bottomTitle) {
    }

    @Override
    public String getTrackingDescription() {
        return null;
    }

    /**
     * Holds the activity through a WeakReference so the listener stored on the tab layout does not
     * keep the activity reachable. Once the activity is collected, taps are ignored, and positions
     * equal to INVALID_POSITION are ignored too.
     */
    private static class TabSwipeListener implements TabLayout.OnTabSelectedListener {

        private final WeakReference<HockeyMyMatchesActivity> weakReference;

        TabSwipeListener(HockeyMyMatchesActivity hockeyMyMatchesActivity) {
            this.weakReference = new WeakReference<>(hockeyMyMatchesActivity);
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            HockeyMyMatchesActivity tabListenerActivity = weakReference.get();
            if (tabListenerActivity != null) {
                final int currentItem = tab.getPosition();
                if (currentItem != TabLayout.Tab.INVALID_POSITION) {
                    tabListenerActivity.viewPager.setCurrentItem(currentItem, true);
                }
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }

    }
}

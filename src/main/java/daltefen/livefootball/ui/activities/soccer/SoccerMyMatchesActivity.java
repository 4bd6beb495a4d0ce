/*
 * Builds the soccer "my matches" screen: a pager with two pages, favourite matches followed by
 * favourite stages, and a tab strip whose tabs select pages. onCreate swaps in its own layout,
 * fills the adapter through addDetailFragment, and then calls setUpView to bind the pager, the
 * tabs and one tab listener. Swipe-to-refresh asks the adapter to refresh the visible page, and a
 * stage click opens the soccer league screen. Many view callbacks are deliberately empty here.
 */
package daltefen.livefootball.ui.activities.soccer;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import daltefen.livefootball.R;
import daltefen.livefootball.domain.base.entities.Match;
import daltefen.livefootball.ui.adapters.DetailPagerFragmentAdapter;
import daltefen.livefootball.ui.fragments.DetailFragment;
import daltefen.livefootball.ui.fragments.FavoritesStagesFragment;
import daltefen.livefootball.ui.fragments.soccer.SoccerMyMatchesFragment;
import daltefen.livefootball.ui.listener.SwipeRefreshDetailFragmentListener;
import daltefen.livefootball.ui.recycler.RVFavoritesObject;
import daltefen.livefootball.ui.views.FavoritesView;
import daltefen.livefootball.utils.DataBundleUtils;

import java.lang.ref.WeakReference;

public class SoccerMyMatchesActivity extends AbstractSoccerActivity
        implements FavoritesView, FavoritesStagesFragment.FavoritesStagesFragmentListener,
        SwipeRefreshDetailFragmentListener {
    /**
     * Holds the pages in the order they are added. setUpView and getSelectedView depend on it
     * being filled first.
     */
    private DetailPagerFragmentAdapter adapter;

    @Override
    public String getBottomTitle() {
        return getResources().getString(R.string.my_matches);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_home);

        // setContentView has already replaced the layout, but this field still points to the view
        // set by the base class. It is hidden here and then reassigned from the new layout below.
        if (tabLayout != null) {
            tabLayout.setVisibility(View.GONE);
        }

        adapter = new DetailPagerFragmentAdapter(getSupportFragmentManager(), getApplicationContext());
        // The pager is taken from this screen's layout before initLayout runs.
        viewPager = findViewById(R.id.home_matches_pager);

        initLayout();

        tabLayout = findViewById(R.id.home_matches_tab_layout);

        if (tabLayout != null) {
            tabLayout.setVisibility(View.VISIBLE);
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        }
        sportPresenter.setUpBottomImageView();
        sportPresenter.createTitle();
        // Adding order fixes page order: index 0 is matches and index 1 is stages. Both pages must
        // be added before setUpView so that getCount and the tab views cover them.
        addDetailFragment(setUpFavoritesMatchesView());
        addDetailFragment(setUpFavoritesStagesView());
        setUpView();
    }

    @Override
    public int getSelectedImageViewId() {
        return getMyMatchesImageViewId();
    }

    @Override
    protected void onPause() {
        // Listeners are dropped while paused. onResume adds exactly one back, after the one added
        // by setUpView during onCreate has been cleared.
        super.onPause();
        if (tabLayout != null) {
            tabLayout.clearOnTabSelectedListeners();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (tabLayout != null) {
            tabLayout.clearOnTabSelectedListeners();//To avoid duplicated listeners
            tabLayout.addOnTabSelectedListener(new TabSwipeListener(this));
        }
    }

    @Override
    public DetailFragment setUpFavoritesMatchesView() {
        SoccerMyMatchesFragment soccerMyMatchesFragment = new SoccerMyMatchesFragment();
        Bundle b = new Bundle();
        b.putInt("default_flag_id_resources", R.drawable.ic_soccer_country_flag);
        b.putInt("selectedImageViewId", R.id.soccer_menu_my_matches_image);
        soccerMyMatchesFragment.setArguments(b);

        return soccerMyMatchesFragment;
    }

    @Override
    public DetailFragment setUpFavoritesStagesView() {
        FavoritesStagesFragment favoritesStagesFragment = new FavoritesStagesFragment();
        Bundle b = new Bundle();
        // The format placeholder in the image URL is left for the stages fragment to fill.
        b.putString("stage_menu_key", "http://edge.livescore.com/i2/fh/%s.jpg");
        b.putString("api_url", "http://api.livescore.com/~~/app/09/menu-more/soccer/");
        b.putInt("default_flag_id_resources", R.drawable.ic_soccer_country_flag);
        b.putInt("sport_int_key", daltefen.livefootball.Sport.SOCCER);
        favoritesStagesFragment.setArguments(b);

        return favoritesStagesFragment;
    }

    @Override
    public void addDetailFragment(DetailFragment detailFragment) {
        adapter.addFragment(detailFragment);
    }

    @Override
    public void createTitle(String topTitle) {
        //nothing to do
    }

    @Override
    public void setUpView() {
        viewPager.setAdapter(adapter);
        // The offscreen limit equals the page count (2), so neither page is destroyed while
        // swiping between them.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        adapter.notifyDataSetChanged();
        // setupWithViewPager creates one tab per adapter page. The loop then replaces each tab
        // with the adapter's custom view for the same index.
        tabLayout.setupWithViewPager(viewPager);

        int tabs = tabLayout.getTabCount();
        for (int i = 0; i < tabs; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(adapter.getTabView(i));
            }
        }

        tabLayout.clearOnTabSelectedListeners();//To avoid duplicated listeners
        tabLayout.addOnTabSelectedListener(new TabSwipeListener(this));
    }

    @Override
    public DetailFragment getSelectedView() {
        // Returns null when there is no pager or the current index is outside the adapter. For
        // example, with 2 pages a current item of 2 gives null. The cast requires every page to be
        // a DetailFragment.
        if ((viewPager == null) || (viewPager.getCurrentItem() >= adapter.getCount())) {
            return null;
        }
        return (DetailFragment) adapter.getItem(viewPager.getCurrentItem());
    }

    @Override
    public void sortDetailFragments() {
        //nothing to do
    }

    @Override
    public void setDetailFragment(int position) {
        if (viewPager != null) {
            viewPager.setCurrentItem(position, true);
        }
    }

    @Override
    public void startRefreshAnimation() {
        //nothing to do
    }

    @Override
    public void stopRefreshAnimation() {
        //nothing to do
    }

    @Override
    public void setLastSelectedDetailFragment(int selectedPosition) {
        //nothing to do
    }

    @Override
    public void setMatchDetail(Match match) {
        //nothing to do
    }

    @Override
    public String getTrackingDescription() {
        return null;
    }

    @Override
    public void onSwipeRefreshEvent() {
        // Only the page at the pager's current index is refreshed.
        adapter.refreshCurrentVisibleFragment(viewPager.getCurrentItem());
    }

    @Override
    public void stopSwipeRefreshAnimation() {
        //nothing to do
    }

    @Override
    public void onClickStage(RVFavoritesObject favoritesObject) {
        // This screen's image id is passed so that the league screen keeps the my-matches menu
        // entry selected.
        Intent intent = DataBundleUtils.createLeagueFixturesIntent(favoritesObject, SoccerLeagueActivity.class, this, getSelectedImageViewId());
        startActivity(intent);
    }

    /**
     * Management of selected events from the Tabs Menu.
     */
    private static class TabSwipeListener implements TabLayout.OnTabSelectedListener {
        /**
         * The tab layout holds this listener, so the activity is referenced weakly. That way the
         * listener does not keep a destroyed activity alive, and callbacks do nothing once it has
         * been collected.
         */
        private final WeakReference<SoccerMyMatchesActivity> weakReference;

        TabSwipeListener(SoccerMyMatchesActivity sportHomeActivity) {
            weakReference = new WeakReference<>(sportHomeActivity);
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            SoccerMyMatchesActivity sportHomeActivity = weakReference.get();
            if (sportHomeActivity == null) {
                return;
            }
            int pos = tab.getPosition();
            // A tab not attached to a layout reports INVALID_POSITION, and then the pager is left
            // unchanged.
            if (pos != TabLayout.Tab.INVALID_POSITION) {
                sportHomeActivity.viewPager.setCurrentItem(pos, true);
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            //Nothing to do
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            //Nothing to do
        }
    }
}

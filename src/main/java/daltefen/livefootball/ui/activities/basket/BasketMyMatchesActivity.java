/*
 * Shows the basketball "my matches" screen as two swipeable tabs, followed matches first and
 * followed stages second. onCreate builds the pager adapter, finds the pager and tab layout from
 * screen_home, adds both fragments in tab order, then calls setUpView to bind adapter, pager and
 * tabs. A private static TabSwipeListener moves the pager when a tab is picked. It is cleared in
 * onPause and re-registered in onResume, so at most one copy is active. Tapping a stage opens
 * BasketLeagueActivity, and a swipe refresh reloads only the visible page.
 */
package daltefen.livefootball.ui.activities.basket;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import daltefen.livefootball.R;
import daltefen.livefootball.domain.base.entities.Match;
import daltefen.livefootball.ui.adapters.DetailPagerFragmentAdapter;
import daltefen.livefootball.ui.fragments.DetailFragment;
import daltefen.livefootball.ui.fragments.FavoritesStagesFragment;
import daltefen.livefootball.ui.fragments.basket.BasketMyMatchesFragment;
import daltefen.livefootball.ui.listener.SwipeRefreshDetailFragmentListener;
import daltefen.livefootball.ui.recycler.RVFavoritesObject;
import daltefen.livefootball.ui.views.FavoritesView;
import daltefen.livefootball.utils.DataBundleUtils;

import java.lang.ref.WeakReference;

public class BasketMyMatchesActivity extends AbstractBasketActivity implements FavoritesView,
        FavoritesStagesFragment.FavoritesStagesFragmentListener, SwipeRefreshDetailFragmentListener {

    private DetailPagerFragmentAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_home);

        // Any tab layout already held at this point is hidden before the field is replaced by the
        // one from screen_home below.
        if (tabLayout != null) {
            tabLayout.setVisibility(View.GONE);
        }

        // The adapter must exist before addDetailFragment is called, because that method appends
        // straight into it.
        adapter = new DetailPagerFragmentAdapter(getSupportFragmentManager(), getApplicationContext());

        /**
         * First we initialize the layout
         */
        viewPager = findViewById(R.id.home_matches_pager);
        // viewPager is assigned before initLayout, so the pager from screen_home is the one held
        // in the field from here on.
        initLayout();

        tabLayout = findViewById(R.id.home_matches_tab_layout);
        if (tabLayout != null) {
            tabLayout.setVisibility(View.VISIBLE);
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        }

        sportPresenter.setUpBottomImageView();
        sportPresenter.createTitle();

        /**
         * Adding our fragments to the adapter
         */
        addDetailFragment(setUpFavoritesMatchesView());
        // Adding the stages fragment second makes it page 1, after the matches fragment at page 0.
        addDetailFragment(setUpFavoritesStagesView());

        // setUpView has to come after both fragments are added, since it sizes the offscreen limit
        // from adapter.getCount(), which is 2 here.
        setUpView();
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (tabLayout != null) {
            // Clearing while paused stops tab selections from driving the pager until onResume
            // registers a fresh listener.
            tabLayout.clearOnTabSelectedListeners();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (tabLayout != null) {
            // Clearing first drops the listener added in setUpView, plus any registered by
            // setupWithViewPager, so exactly one TabSwipeListener is left after each resume.
            tabLayout.clearOnTabSelectedListeners();
            tabLayout.addOnTabSelectedListener(new BasketMyMatchesActivity.TabSwipeListener(this));
        }
    }

    /**
     * We override this in order to return the selected image view ID of the corresponding activity.
     */
    @Override
    public int getSelectedImageViewId() {
        // This id is also handed on by onClickStage when it opens a league screen.
        return getMyMatchesImageViewId();
    }

    /**
     * We return the Matches Fragment
     */
    @Override
    public DetailFragment setUpFavoritesMatchesView() {
        BasketMyMatchesFragment fragment = new BasketMyMatchesFragment();

        Bundle bundle = new Bundle();
        // The argument keys are plain string literals, so the fragment must read them under the
        // same spelling.
        bundle.putInt("default_flag_id_resources", R.drawable.ic_basketball_country_flag);
        bundle.putInt("selectedImageViewId", R.id.basket_menu_my_matches_image);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * We return the Stages Fragment
     */
    @Override
    public DetailFragment setUpFavoritesStagesView() {
        FavoritesStagesFragment fragment = new FavoritesStagesFragment();

        Bundle bundle = new Bundle();
        // stage_menu_key is a format pattern with one %s placeholder, and api_url is the menu
        // endpoint for basketball.
        bundle.putString("stage_menu_key", "http://edge.livescore.com/i2/fh/xbb-%s.jpg");
        bundle.putString("api_url", "http://api.livescore.com/~~/app/09/menu-more/basketball/");
        bundle.putInt("default_flag_id_resources", R.drawable.ic_basketball_country_flag);
        // This is the int constant from daltefen.livefootball.Sport, written out in full, not an
        // enum.
        bundle.putInt("sport_int_key", daltefen.livefootball.Sport.BASKETBALL);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * We add the fragments giving to the ViewPager the correct order of the tabs
     */
    @Override
    public void addDetailFragment(final DetailFragment detailFragment) {
        // Fragments are appended, so call order fixes tab position.
        adapter.addFragment(detailFragment);
    }

    /**
     * We assemble everything to show up the fragments
     */
    @Override
    public void setUpView() {
        /**
         * Adding the adapter to the pager
         */
        viewPager.setAdapter(adapter);
        /**
         * We keep all pages of the adapter in memory, so they are not recreated when we go back and forth.
         */
        viewPager.setOffscreenPageLimit(adapter.getCount());
        // Tabs are built after this call, from the adapter's current content.
        adapter.notifyDataSetChanged();
        /**
         * Bind the tabLayout with the viewPager
         */
        tabLayout.setupWithViewPager(viewPager);
        /**
         * Iterate over all tabs and set the custom view
         */
        for (int i = 0, size = tabLayout.getTabCount(); i < size; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(adapter.getTabView(i));
            }
        }

        tabLayout.clearOnTabSelectedListeners();
        tabLayout.addOnTabSelectedListener(new BasketMyMatchesActivity.TabSwipeListener(this));
    }

    /**
     * Return the current selected view from the adapter
     */
    @Override
    public DetailFragment getSelectedView() {
        // Returns null when there is no pager or when the current index is not below the count,
        // for example index 0 while the adapter is still empty.
        if (viewPager != null && viewPager.getCurrentItem() < adapter.getCount()) {
            return (DetailFragment) adapter.getItem(viewPager.getCurrentItem());
        }

        return null;
    }

    /**
     * Change the current Fragment from the ViewPager
     */
    @Override
    public void setDetailFragment(int position) {
        if (viewPager != null) {
            // The true argument animates the scroll to the new page.
            viewPager.setCurrentItem(position, true);
        }
    }

    /**
     * This callback and the ones below it through stopSwipeRefreshAnimation are left empty, so
     * calls to them have no effect on this screen.
     */
    @Override
    public void setLastSelectedDetailFragment(int lastSelectedDetailFragment) {
    }

    @Override
    public void setMatchDetail(Match match) {
    }

    @Override
    public void sortDetailFragments() {
    }

    @Override
    public void createTitle(String title) {
    }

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
    public void onSwipeRefreshEvent() {
        // Only the fragment at the pager's current index is refreshed; other pages keep their
        // data.
        adapter.refreshCurrentVisibleFragment(viewPager.getCurrentItem());
    }

    @Override
    public void onClickStage(RVFavoritesObject rvFavoritesObject) {
        // The stage tapped and this screen's selected menu icon id are packed into the intent for
        // BasketLeagueActivity.
        startActivity(DataBundleUtils.createLeagueFixturesIntent(rvFavoritesObject, BasketLeagueActivity.class, this, getSelectedImageViewId()));
    }

    @Override
    public String getTrackingDescription() {
        return null;
    }

    @Override
    public String getBottomTitle() {
        return getResources().getString(R.string.my_matches);
    }

    /**
     * Tab Swipe Listener
     */
    private static class TabSwipeListener implements TabLayout.OnTabSelectedListener {

        /**
         * The tab layout holds this listener, and a weak reference keeps that from keeping the
         * activity alive.
         */
        private final WeakReference<BasketMyMatchesActivity> weakReference;

        TabSwipeListener(final BasketMyMatchesActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onTabSelected(final TabLayout.Tab currentTab) {
            BasketMyMatchesActivity activity = weakReference.get();
            // get() returns null once the activity has been collected, and the tap is then
            // ignored.
            if (activity != null) {
                int position = currentTab.getPosition();
                // A tab not yet attached reports INVALID_POSITION, which must not reach
                // setCurrentItem.
                if (position != TabLayout.Tab.INVALID_POSITION) {
                    activity.viewPager.setCurrentItem(position, true);
                }
            }
        }

        @Override
        public void onTabUnselected(final TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(final TabLayout.Tab tab) {
        }
    }

}

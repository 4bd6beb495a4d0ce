/*
 * Shows two pages, the user's tennis matches and their favorite tennis stages, in a
 * DetailPagerFragmentAdapter with one tab per page. onCreate has a set order: it inflates the
 * layout, creates the adapter, adds the two fragments, then calls setUpView to attach the adapter
 * and build the tabs. A private TabSwipeListener turns tab selection into pager moves. It is
 * removed in onPause and installed again in onResume. Tapping a favorite stage opens
 * TennisLeagueActivity, and a swipe refresh reloads only the visible page.
 */
package daltefen.livefootball.ui.activities.tennis;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import daltefen.livefootball.R;
import daltefen.livefootball.domain.base.entities.Match;
import daltefen.livefootball.ui.adapters.DetailPagerFragmentAdapter;
import daltefen.livefootball.ui.fragments.DetailFragment;
import daltefen.livefootball.ui.fragments.FavoritesStagesFragment;
import daltefen.livefootball.ui.fragments.tennis.TennisMyMatchesFragment;
import daltefen.livefootball.ui.listener.SwipeRefreshDetailFragmentListener;
import daltefen.livefootball.ui.recycler.RVFavoritesObject;
import daltefen.livefootball.ui.views.FavoritesView;
import daltefen.livefootball.utils.DataBundleUtils;

import java.lang.ref.WeakReference;

/**
 * Shows the tennis my matches fragment
 * and the favorite leagues fragment.
 */
public class TennisMyMatchesActivity extends AbstractTennisActivity implements FavoritesView, FavoritesStagesFragment.FavoritesStagesFragmentListener, SwipeRefreshDetailFragmentListener {

    private DetailPagerFragmentAdapter adapter;

    @Override
    public String getBottomTitle() {
        return getResources().getString(R.string.my_matches);
    }

    @Override
    public String getTrackingDescription() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before the findViewById calls below, or they return null.
        setContentView(R.layout.screen_home);

        if (tabLayout != null) {
            tabLayout.setVisibility(View.GONE);
        }

        adapter = new DetailPagerFragmentAdapter(getSupportFragmentManager(), getApplicationContext());
        viewPager = findViewById(R.id.home_matches_pager);
        initLayout();
        // Tabs for matches and stages
        tabLayout = findViewById(R.id.home_matches_tab_layout);
        if (tabLayout != null) {
            tabLayout.setVisibility(View.VISIBLE);
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        }
        sportPresenter.setUpBottomImageView();
        sportPresenter.createTitle();

        // The order of these calls sets the tab positions: matches at 0, stages at 1.
        addDetailFragment(setUpFavoritesMatchesView());
        addDetailFragment(setUpFavoritesStagesView());
        setUpView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Without its listener, tab taps don't move the pager while the activity is paused.
        if (tabLayout != null) {
            tabLayout.clearOnTabSelectedListeners();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (tabLayout != null) {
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
        TennisMyMatchesFragment fragment = new TennisMyMatchesFragment();
        Bundle args = new Bundle();
        args.putInt("default_flag_id_resources", R.drawable.ic_tennis_country_flag);
        args.putInt("selectedImageViewId", R.id.tennis_menu_my_matches_image);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public DetailFragment setUpFavoritesStagesView() {
        FavoritesStagesFragment fragment = new FavoritesStagesFragment();
        Bundle args = new Bundle();
        // The stage fragment gets an image URL template with one "%s" slot, the menu data URL, a
        // fallback flag and the sport constant.
        args.putString("stage_menu_key", "http://edge.livescore.com/i2/fh/mx-%s.jpg");
        args.putString("api_url", "http://api.livescore.com/~~/app/09/menu/tennis/");
        args.putInt("default_flag_id_resources", R.drawable.ic_tennis_country_flag);
        args.putInt("sport_int_key", daltefen.livefootball.Sport.TENNIS);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void addDetailFragment(DetailFragment fragment) {
        adapter.addFragment(fragment);
    }

    @Override
    public void setMatchDetail(Match match) {

    }

    @Override
    public void setUpView() {

        viewPager.setAdapter(adapter);
        // A limit equal to the page count keeps both pages alive; with 2 pages the limit is 2.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        adapter.notifyDataSetChanged();

        // setupWithViewPager creates the tabs from the adapter, so the custom tab views can only
        // be set after it.
        tabLayout.setupWithViewPager(viewPager);
        TabLayout.Tab tab;
        int tabCount = tabLayout.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(adapter.getTabView(i));
            }
        }
        // Clearing first leaves exactly one TabSwipeListener attached.
        tabLayout.clearOnTabSelectedListeners();
        tabLayout.addOnTabSelectedListener(new TabSwipeListener(this));
    }

    @Override
    public void sortDetailFragments() {

    }

    @Override
    public DetailFragment getSelectedView() {
        // Guards against a current position past the adapter's end, returning null instead of
        // asking for a missing page.
        if(viewPager != null && viewPager.getCurrentItem() < adapter.getCount()){
            return (DetailFragment) adapter.getItem(viewPager.getCurrentItem());
        } else {
            return null;
        }
    }

    @Override
    public void setLastSelectedDetailFragment(int position) {

    }

    @Override
    public void setDetailFragment(int position) {
        if (viewPager != null) {
            viewPager.setCurrentItem(position, true);
        }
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
    public void createTitle(String title) {

    }

    @Override
    public void onClickStage(RVFavoritesObject object) {
        // Opens the stage's fixtures screen and passes on this screen's selected menu icon id.
        startActivity(DataBundleUtils.createLeagueFixturesIntent(object, TennisLeagueActivity.class, this, getSelectedImageViewId()));
    }

    @Override
    public void onSwipeRefreshEvent() {
        // Refreshes only the fragment at the visible pager position.
        adapter.refreshCurrentVisibleFragment(viewPager.getCurrentItem());
    }

    private static class TabSwipeListener implements TabLayout.OnTabSelectedListener {

        /**
         * A weak reference, so the tab layout's listener list does not keep a finished activity
         * alive; events after collection are ignored.
         */
        private final WeakReference<TennisMyMatchesActivity> weakReference;

        TabSwipeListener(@NonNull TennisMyMatchesActivity detailView) {
            this.weakReference = new WeakReference<>(detailView);
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            TennisMyMatchesActivity activity = weakReference.get();
            if (activity != null) {
                int position = tab.getPosition();
                // Tabs not yet attached report INVALID_POSITION, which is never passed on to the
                // pager.
                if (position != TabLayout.Tab.INVALID_POSITION) {
                    activity.viewPager.setCurrentItem(position, true);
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

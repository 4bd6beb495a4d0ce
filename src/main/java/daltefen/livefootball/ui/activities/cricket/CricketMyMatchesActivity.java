/*
 * Shows the cricket favourites screen as a two-page pager, with favourite matches on the first
 * page and favourite stages on the second, and a tab strip that drives page changes. onCreate
 * builds the adapter and lets the presenter set up the bottom menu and title. It then adds both
 * fragments in order and calls setUpView, which binds the pager, adapter and tabs. Tab taps reach
 * the pager through a static listener that holds the activity weakly; the listener is removed in
 * onPause and attached again in onResume. Stage taps open the cricket league screen, and a
 * swipe-refresh reloads only the visible page.
 */
package daltefen.livefootball.ui.activities.cricket;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import daltefen.livefootball.R;
import daltefen.livefootball.domain.base.entities.Match;
import daltefen.livefootball.ui.adapters.DetailPagerFragmentAdapter;
import daltefen.livefootball.ui.fragments.DetailFragment;
import daltefen.livefootball.ui.fragments.FavoritesStagesFragment;
import daltefen.livefootball.ui.fragments.cricket.CricketMyMatchesFragment;
import daltefen.livefootball.ui.listener.SwipeRefreshDetailFragmentListener;
import daltefen.livefootball.ui.recycler.RVFavoritesObject;
import daltefen.livefootball.ui.views.FavoritesView;
import daltefen.livefootball.utils.DataBundleUtils;

import java.lang.ref.WeakReference;

public class CricketMyMatchesActivity extends AbstractCricketActivity implements FavoritesView,
    FavoritesStagesFragment.FavoritesStagesFragmentListener,SwipeRefreshDetailFragmentListener {

    /**
     * Holds the fragments in the order addDetailFragment receives them; that order is also the
     * page and tab order.
     */
    private DetailPagerFragmentAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_home);

        if (tabLayout != null) {
            tabLayout.setVisibility(View.GONE);
        }

        // The adapter must exist before the addDetailFragment calls below, because that method
        // adds straight into it.
        adapter = new DetailPagerFragmentAdapter(getSupportFragmentManager(), getApplicationContext());
        viewPager = findViewById(R.id.home_matches_pager);
        initLayout();
        // The tab strip is looked up after setContentView and stretched to fill the width;
        // setUpView later uses it without a null check.
        tabLayout = findViewById(R.id.home_matches_tab_layout);
        if (tabLayout != null) {
            tabLayout.setVisibility(View.VISIBLE);
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        }
        sportPresenter.setUpBottomImageView();
        sportPresenter.createTitle();
        // Matches are added before stages, so they take positions 0 and 1.
        addDetailFragment(setUpFavoritesMatchesView());
        addDetailFragment(setUpFavoritesStagesView());
        setUpView();
    }

    @Override protected void onPause() {
        super.onPause();
        if (tabLayout != null){
            tabLayout.clearOnTabSelectedListeners();
        }
    }

    @Override protected void onResume() {
        super.onResume();
        if (tabLayout != null){
            // Clearing first leaves exactly one listener attached, even though setUpView already
            // added one during onCreate.
            tabLayout.clearOnTabSelectedListeners();
            tabLayout.addOnTabSelectedListener(new TabSwipeListener(this));
        }
    }

    /**
     * Holds the activity only through a weak reference, so the listener kept by the tab strip does
     * not keep a destroyed activity reachable; once the activity is collected, selections are
     * ignored.
     */
    private static class TabSwipeListener implements TabLayout.OnTabSelectedListener {

        private final WeakReference<CricketMyMatchesActivity> weakReference;

        TabSwipeListener(CricketMyMatchesActivity activity){
            this.weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            final CricketMyMatchesActivity activity = weakReference.get();
            if (activity != null) {
                final int position = tab.getPosition();
                // A tab that is not attached to a strip reports INVALID_POSITION, and such events
                // do not move the pager.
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

    @Override public int getSelectedImageViewId() {
        return getMyMatchesImageViewId();
    }

    @Override
    public DetailFragment setUpFavoritesMatchesView() {
        CricketMyMatchesFragment fragment = new CricketMyMatchesFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("default_flag_id_resources", R.drawable.ic_cricket_country_flag);
        bundle.putInt("selectedImageViewId", R.id.cricket_menu_my_matches_image);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public DetailFragment setUpFavoritesStagesView() {
        FavoritesStagesFragment fragment = new FavoritesStagesFragment();
        Bundle bundle = new Bundle();
        // The stage_menu_key value is a pattern with one %s slot, and the fragment receives it
        // unformatted.
        bundle.putString("stage_menu_key", "http://edge.livescore.com/i2/fh/%s.jpg");
        bundle.putString("api_url", "http://api.livescore.com/~~/app/09/menu/cricket/");
        bundle.putInt("default_flag_id_resources", R.drawable.ic_cricket_country_flag);
        bundle.putInt("sport_int_key", daltefen.livefootball.Sport.CRICKET);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void startRefreshAnimation() {

    }

    @Override
    public void stopRefreshAnimation() {

    }

    @Override public void stopSwipeRefreshAnimation() {
    }

    @Override
    public void addDetailFragment(DetailFragment fragment) {
        adapter.addFragment(fragment);
    }

    @Override
    public void sortDetailFragments() {

    }

    @Override
    public void setUpView() {
        viewPager.setAdapter(adapter);
        // Keeps every page alive off-screen: with the two pages added in onCreate the limit is 2,
        // so switching tabs does not recreate a fragment.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        adapter.notifyDataSetChanged();
        // setupWithViewPager rebuilds the tabs from the adapter, so custom tab views can only be
        // set after it; tab i gets the adapter's view for page i.
        tabLayout.setupWithViewPager(viewPager);
        final int tabCount = tabLayout.getTabCount();
        for (int i = 0; i < tabCount; i++){
            final TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null){
                tab.setCustomView(adapter.getTabView (i));
            }
        }
        tabLayout.clearOnTabSelectedListeners();
        tabLayout.addOnTabSelectedListener(new TabSwipeListener(this));
    }

    @Override
    public void setLastSelectedDetailFragment(int id) {

    }

    @Override
    public DetailFragment getSelectedView() {
        DetailFragment detailFragment = null;
        // Returns null when there is no pager or the current index is past the adapter's pages,
        // for example index 0 with no fragments added.
        if (viewPager != null && viewPager.getCurrentItem() < adapter.getCount()) {
            detailFragment = (DetailFragment) adapter.getItem(viewPager.getCurrentItem());
        }
        return detailFragment;
    }

    @Override
    public void setDetailFragment(int selectedViewPosition) {
        if (viewPager != null) {
            viewPager.setCurrentItem(selectedViewPosition, true);
        }
    }

    @Override
    public void createTitle(String title) {

    }

    @Override
    public String getBottomTitle() {
        return getResources().getString(R.string.my_matches);
    }

    @Override
    public String getTrackingDescription() {
        return null;
    }

    @Override
    public void setMatchDetail(Match match) {

    }

    @Override
    public void onSwipeRefreshEvent() {
        // Only the page at the pager's current index is refreshed; the other page keeps its data.
        adapter.refreshCurrentVisibleFragment(viewPager.getCurrentItem());
    }

    @Override public void onClickStage(RVFavoritesObject object) {
            // Passes the tapped stage together with the my-matches icon id to the intent builder.
            startActivity(DataBundleUtils.createLeagueFixturesIntent(object, CricketLeagueActivity.class, this, getSelectedImageViewId()));
    }
}

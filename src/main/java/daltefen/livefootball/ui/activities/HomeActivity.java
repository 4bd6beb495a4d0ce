/*
 * Abstract base for screens that show matches as date tabs in the tabLayout and viewPager
 * inherited from BasicActivity. addMatchesViews builds a MatchesPagerFragmentAdapter, gives each
 * tab a custom view and installs a swipe listener. The listener restyles the tabs and tells the
 * adapter which page is now current. Refresh, notification-cache, auto-refresh, banner and
 * connectivity events go to the adapter only when it is a CustomizableFragmentAdapter, so they are
 * dropped until an adapter is set. isFlurryBannerVisible links showBanner and hideBanner to the
 * listener, so that a Flurry banner follows the user from page to page.
 */
package daltefen.livefootball.ui.activities;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import daltefen.livefootball.R;
import daltefen.livefootball.android.ads.views.FlurryView;
import daltefen.livefootball.ui.BadgeImageTextView;
import daltefen.livefootball.ui.adapters.CustomizableFragmentAdapter;
import daltefen.livefootball.ui.adapters.MatchesPagerFragmentAdapter;
import daltefen.livefootball.ui.fragments.AbstractMatchesFragment;
import daltefen.livefootball.ui.listener.OnGetDataEventListener;
import daltefen.livefootball.ui.views.HomeView;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class HomeActivity extends BasicActivity implements HomeView, OnGetDataEventListener {

    /**
     * Set true only when showBanner inserts a FlurryView through the adapter, and cleared by
     * hideBanner. The swipe listener reads it to decide whether the newly selected page gets the
     * Flurry view.
     */
    private boolean isFlurryBannerVisible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tab strip starts hidden; showTabLayout makes it visible.
        if (tabLayout != null) {
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            tabLayout.setVisibility(View.GONE);
        }
        if (viewPager != null) {
            // Keeps up to 7 pages on each side of the current one alive, so moving between nearby
            // dates does not rebuild their fragments.
            viewPager.setOffscreenPageLimit(7);
        }
    }

    @Override
    public void addMatchesViews(List<AbstractMatchesFragment> fragmentsList, List<String> datesNumber,
                                List<String> datesText, List<String> datesTextFull) {
        if ((viewPager != null) && (tabLayout != null)) {
            // Clearing first means repeated calls leave one swipe listener instead of one per
            // call.
            viewPager.clearOnPageChangeListeners();
            viewPager.addOnPageChangeListener(new ViewPagerSwipeListener(this));

            final MatchesPagerFragmentAdapter adapter = new MatchesPagerFragmentAdapter(getSupportFragmentManager(),
                    fragmentsList, datesNumber, datesText, datesTextFull, getApplicationContext());
            viewPager.setAdapter(adapter);
            // setupWithViewPager rebuilds the tabs from the adapter, so the custom views must be
            // set after it. getTabAt returns null past the tab count, hence the null check.
            tabLayout.setupWithViewPager(viewPager);
            for (int i = 0, length = fragmentsList.size(); i < length; i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null) {
                    tab.setCustomView(adapter.getTabView(i));
                }
            }
        }
    }

    @Override
    public void showTabLayout() {
        displayTabLayout();
    }

    @Override
    public void showHomeMatches() {
        if (viewPager != null) {
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * Being static, the class holds no hidden reference to the activity, and the weak reference
     * does not keep it alive. If the activity has been collected, a selection only updates
     * previosPosition.
     */
    private static class ViewPagerSwipeListener implements ViewPager.OnPageChangeListener {

        private final WeakReference<HomeActivity> homeActivityWeakReference;
        /**
         * Starts at 0 to match the pager's first page, and is used to hide the Flurry view on the
         * page being left.
         */
        private int previosPosition = 0;

        ViewPagerSwipeListener(HomeActivity activity) {
            homeActivityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

        @Override
        public void onPageSelected(int position) {
            HomeActivity currentActivity = homeActivityWeakReference.get();
            if (currentActivity != null) {
                // Only tab 0 gets special styling. On page 0 its image is fully opaque and every
                // other tab is dimmed to 0.3; on any other page it flips. For example, selecting
                // page 3 sets tab 0's image to 0.3 and tabs 1..n to 1.0.
                if (position < currentActivity.tabLayout.getTabCount()) {
                    TabLayout.Tab tab = currentActivity.tabLayout.getTabAt(0);
                    if (tab != null) {
                        View view = tab.getCustomView();
                        if (view != null) {
                            if (position == 0) {
                                View imageView = view.findViewById(R.id.view_pager_tab_custom_image);
                                imageView.setAlpha(1.0f);
                                for (int i = 1; i < currentActivity.tabLayout.getTabCount(); i++) {
                                    TabLayout.Tab tabLayoutMinorTab = currentActivity.tabLayout.getTabAt(i);
                                    if (tabLayoutMinorTab != null) {
                                        View customView = tabLayoutMinorTab.getCustomView();
                                        if (customView != null) {
                                            customView.setAlpha(0.3f);
                                        }
                                    }
                                }
                            } else {
                                View imageView = view.findViewById(R.id.view_pager_tab_custom_image);
                                imageView.setAlpha(0.3f);
                                for (int i = 1; i < currentActivity.tabLayout.getTabCount(); i++) {
                                    TabLayout.Tab tabLayoutMinorTab = currentActivity.tabLayout.getTabAt(i);
                                    if (tabLayoutMinorTab != null) {
                                        View customView = tabLayoutMinorTab.getCustomView();
                                        if (customView != null) {
                                            customView.setAlpha(1.0f);
                                        }
                                    }
                                }
                            }
                            // The cast needs the pager's adapter to be the
                            // MatchesPagerFragmentAdapter set in addMatchesViews.
                            MatchesPagerFragmentAdapter adapter = (MatchesPagerFragmentAdapter)
                                    currentActivity.viewPager.getAdapter();
                            if (adapter != null) {
                                // The Flurry view leaves the previous page and appears on the new
                                // one only while a banner is active. The new page is then allowed
                                // to load data, and scheduled work stops on every other fragment.
                                adapter.hideFlurryView(previosPosition);
                                if (currentActivity.isFlurryBannerVisible) {
                                    adapter.showFlurryView(position);
                                }
                                adapter.allowDownloadDataForFragment(position);
                                adapter.stopScheduleFragmentsExceptCurrentVisible(position);
                            }
                        }
                    }
                }
            }
            // Updated on every selection, even when the block above is skipped, so the next swipe
            // hides the view on the page last selected.
            previosPosition = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {}
    }

    private void displayTabLayout() {
        if (tabLayout != null) {
            tabLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void displayNoData() {}

    @Override
    public void onStartGetData() {
        // The refresh icon id comes from the subclass or base class; a layout without that view
        // simply gets no animation.
        BadgeImageTextView imageView = findViewById(getRefreshImageViewId());
        if (imageView != null) {
            imageView.startRotateAnimation();
        }
    }

    @Override
    public void onStopGetData() {
        BadgeImageTextView imageView = findViewById(getRefreshImageViewId());
        if (imageView != null) {
            imageView.stopRotateAnimation();
        }
    }

    @Override
    public void onClickRefreshView() {
        if (viewPager != null) {
            PagerAdapter adapter = viewPager.getAdapter();
            // Passes the current page index, so only the visible fragment reloads.
            if ((adapter != null) && (adapter instanceof CustomizableFragmentAdapter)) {
                ((CustomizableFragmentAdapter) adapter).refreshCurrentVisibleFragment(viewPager.getCurrentItem());
            }
        }
    }

    @Override
    public void onNotificationCacheSetUp() {
        super.onNotificationCacheSetUp();
        if (viewPager != null) {
            PagerAdapter adapter = viewPager.getAdapter();
            if ((adapter != null) && (adapter instanceof CustomizableFragmentAdapter)) {
                ((CustomizableFragmentAdapter) adapter).notificationsCacheChanged();
            }
        }
    }

    @Override
    public void onAutoRefreshStatusChanged(boolean status, int interval) {
        super.onAutoRefreshStatusChanged(status, interval);
        if (viewPager != null) {
            PagerAdapter adapter = viewPager.getAdapter();
            if ((adapter != null) && (adapter instanceof CustomizableFragmentAdapter)) {
                ((CustomizableFragmentAdapter) adapter).changeRefreshTimeInterval(status, interval);
            }
        }
    }

    @Override
    public void showBanner(View bannerView) {
        Configuration configuration = getResources().getConfiguration();
        // In portrait, a FlurryView is placed inside the current page through the adapter instead
        // of by the base class. Other banners, or any banner in landscape, go to super. The flag
        // is set only when an adapter accepted the view.
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT && bannerView instanceof FlurryView) {
            if (viewPager != null) {
                PagerAdapter adapter = viewPager.getAdapter();
                if ((adapter != null) && (adapter instanceof CustomizableFragmentAdapter)) {
                    ((CustomizableFragmentAdapter) adapter).addFlurryView(viewPager.getCurrentItem());
                    isFlurryBannerVisible = true;
                }
            }
        } else {
            super.showBanner(bannerView);
        }
    }

    @Override
    public void hideBanner() {
        super.hideBanner();
        if (viewPager != null) {
            PagerAdapter adapter = viewPager.getAdapter();
            if ((adapter != null) && (adapter instanceof CustomizableFragmentAdapter)) {
                ((CustomizableFragmentAdapter) adapter).removeFlurryView();
            }
        }
        // Cleared even when no adapter exists, so later swipes never show the Flurry view.
        isFlurryBannerVisible = false;
    }

    @Override
    public void connectionIsAvailable() {
        // Reloads the visible page first, then lets the adapter react to the restored connection.
        onClickRefreshView();
        if (viewPager != null) {
            PagerAdapter adapter = viewPager.getAdapter();
            if ((adapter != null) && (adapter instanceof CustomizableFragmentAdapter)) {
                ((CustomizableFragmentAdapter) adapter).onConnectionIsAvailable();
            }
        }
    }
}

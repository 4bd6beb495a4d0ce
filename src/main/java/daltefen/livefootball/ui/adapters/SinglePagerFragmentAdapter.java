/*
 * Wraps one fragment as a one-page state-saving pager, returning the same instance for every
 * position. Refresh and refresh-interval changes reach it only when it is a RefreshFragment, and
 * notification-cache changes only when it is a CacheFragment. The banner and connectivity
 * callbacks do nothing here.
 */
package daltefen.livefootball.ui.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import daltefen.livefootball.ui.fragments.CacheFragment;
import daltefen.livefootball.ui.fragments.RefreshFragment;

public class SinglePagerFragmentAdapter extends FragmentStatePagerAdapter implements CustomizableFragmentAdapter {

    private final Fragment fragment;

    public SinglePagerFragmentAdapter(FragmentManager fm, Fragment fragment) {
        super(fm);
        this.fragment = fragment;
    }

    @Override
    public Fragment getItem(int position) {
        // Position is ignored because getCount is fixed at 1.
        return fragment;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public void refreshCurrentVisibleFragment(int index) {
        // The instanceof test is false for null, so a missing fragment or one without refresh
        // support is skipped quietly.
        if (fragment != null && fragment instanceof RefreshFragment) {
            RefreshFragment refreshFragment = (RefreshFragment) fragment;
            refreshFragment.refreshData();
        }
    }

    @Override
    public void notificationsCacheChanged() {
        if (fragment != null && fragment instanceof CacheFragment) {
            CacheFragment cacheFragment = (CacheFragment) fragment;
            cacheFragment.notificationsCacheChanged();
        }
    }

    @Override
    public void changeRefreshTimeInterval(boolean isEnableAutoRefresh, int seconds) {
        if (fragment != null && fragment instanceof RefreshFragment) {
            RefreshFragment refreshFragment = (RefreshFragment) fragment;
            // Seconds are passed first and the flag second, matching the RefreshFragment
            // signature.
            refreshFragment.refreshSettingsChanged(seconds, isEnableAutoRefresh);
        }
    }

    @Override
    public void addFlurryView(int adapterPosition) {

    }

    @Override
    public void removeFlurryView() {

    }

    @Override
    public void hideFlurryView(int adapterPosition) {

    }

    @Override
    public void showFlurryView(int adapterPosition) {

    }

    @Override
    public void onConnectionIsAvailable() {
    }
}

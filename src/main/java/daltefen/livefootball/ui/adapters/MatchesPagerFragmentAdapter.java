/*
 * Serves a caller-supplied list of AbstractMatchesFragment pages, one per date, with three
 * date-label lists read at the same position. On construction it removes any
 * AbstractMatchesFragment the FragmentManager still holds, so pages left by a previous adapter are
 * not reused. Tab 0 shows a home icon; every other tab is a TwoLineCenterTabView with day text and
 * number, flagged when the number equals today's day of month. The remaining methods pass signals
 * on to the fragments: start loading one page, stop scheduling all but one, refresh, cache and
 * settings changes, banner views and restored connectivity.
 */
package daltefen.livefootball.ui.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import daltefen.livefootball.R;
import daltefen.livefootball.ui.TwoLineCenterTabView;
import daltefen.livefootball.ui.fragments.AbstractMatchesFragment;

import java.util.List;

import org.joda.time.DateTime;

public class MatchesPagerFragmentAdapter extends FragmentPagerAdapter implements CustomizableFragmentAdapter {

    /**
     * The four lists are the caller's own references; position i in fragmentList pairs with index
     * i in datesNumber, datesText and datesTextFull.
     */
    private final List<AbstractMatchesFragment> fragmentList;
    private final List<String> datesNumber;
    private final List<String> datesText;
    private final List<String> datesTextFull;
    private final Context context;

    public MatchesPagerFragmentAdapter(FragmentManager fragmentManager,
                                       List<AbstractMatchesFragment> fragmentList,
                                       List<String> datesNumber,
                                       List<String> datesText,
                                       List<String> datesTextFull,
                                       Context context) {
        super(fragmentManager);
        // Runs in the constructor, so the cleanup happens before this adapter is attached and
        // asked for any page.
        tryToRemoveCachedFragments(fragmentManager);
        this.fragmentList = fragmentList;
        this.datesNumber = datesNumber;
        this.datesText = datesText;
        this.datesTextFull = datesTextFull;
        this.context = context;
    }

    /*
    * when we have to attach the new adapter on ViewPager
    * we shouldn't use old cached fragments from previous adapter
    * here we can try to remove the old not relevant instance of AbstractMatchesFragment
    * */
    private void tryToRemoveCachedFragments(FragmentManager fragmentManager) {
        List<Fragment> fragments = fragmentManager.getFragments();
        // A null or empty fragment list means nothing to clean up, and no transaction is started.
        if (fragments != null && fragments.size() > 0) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (Fragment fragment : fragments) {
                // Only match pages are removed; any other fragment held by the same manager stays.
                if (fragment instanceof AbstractMatchesFragment) {
                    transaction.remove(fragment);
                }
            }
            // commit() is asynchronous, so the pending transactions are run right away to make the
            // removal take effect before the pager looks up fragments.
            transaction.commit();
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The page title is the day-number string, e.g. "15".
        return datesNumber.get(position);
    }

    public View getTabView(int position) {
        View tab;
        if (isHomeFragment(position)) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            tab = layoutInflater.inflate(R.layout.layout_view_pager_tab_custom_view, null, false);
            TextView tabText = tab.findViewById(R.id.view_pager_tab_custom_text);
            // The home tab shows only the icon; the full date text becomes its content description
            // when that list exists.
            tabText.setVisibility(View.GONE);
            ImageView tabIcon = tab.findViewById(R.id.view_pager_tab_custom_image);
            tabIcon.setImageResource(R.drawable.ic_home_white);
            if (datesTextFull != null) {
                tabIcon.setContentDescription(datesTextFull.get(position));
            }
        } else {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            tab = layoutInflater.inflate(R.layout.layout_view_pager_matches_tab_custom_view, null, false);
            // The day data is applied only when both short lists reach this position, the
            // full-text list is non-null and the inflated root really is a TwoLineCenterTabView;
            // otherwise the plain inflated view is returned.
            if (tab != null && position < datesText.size() && position < datesNumber.size() && datesTextFull != null && tab instanceof TwoLineCenterTabView) {
                TwoLineCenterTabView twoLineView = (TwoLineCenterTabView) tab;
                twoLineView.setDay(datesText.get(position), datesNumber.get(position), isToday(datesNumber.get(position)));
                twoLineView.setContentDescription(datesTextFull.get(position));
            }
        }
        return tab;
    }

    private boolean isToday(String dayOfMonth) {
        if (!TextUtils.isEmpty(dayOfMonth)) {
            DateTime dateTime = new DateTime();
            // The string must be numeric for parseInt. Only the day of month is compared with the
            // current date, so "15" counts as today on the 15th of any month.
            int intDayOfMonth = Integer.parseInt(dayOfMonth);
            if (dateTime.getDayOfMonth() == intDayOfMonth) {
                return true;
            }
        }
        return false;
    }

    public void allowDownloadDataForFragment(int index) {
        // No bounds check: index must be a valid page position.
        AbstractMatchesFragment fragment = fragmentList.get(index);
        fragment.startLoadData();
    }

    public void stopScheduleFragmentsExceptCurrentVisible(int skipFragmentIndex) {
        int fragmentCount = fragmentList.size();
        // Example: with 3 pages and skip index 1, pages 0 and 2 stop loading; with skip index 5,
        // no page is stopped at all.
        if (skipFragmentIndex < fragmentCount) {
            for (int i = 0; i < fragmentCount; i++) {
                if (i != skipFragmentIndex) {
                    AbstractMatchesFragment fragment = fragmentList.get(i);
                    fragment.stopLoadingData();
                }
            }
        }
    }

    @Override
    public void refreshCurrentVisibleFragment(int index) {
        // Only the upper bound is checked; a negative index reaches List.get.
        if (index < fragmentList.size()) {
            AbstractMatchesFragment fragment = fragmentList.get(index);
            fragment.refreshData();
        }
    }

    @Override
    public void notificationsCacheChanged() {
        if (fragmentList == null || fragmentList.isEmpty()) {
            return;
        }

        // Every page is told, not just the visible one, so off-screen lists pick up the change
        // too.
        for (AbstractMatchesFragment fragment : fragmentList) {
            fragment.notificationsCacheChanged();
        }
    }

    @Override
    public void changeRefreshTimeInterval(boolean isEnableAutoRefresh, int seconds) {
        if (fragmentList == null || fragmentList.isEmpty()) {
            return;
        }

        for (AbstractMatchesFragment fragment : fragmentList) {
            // The fragment method takes seconds first and the flag second, the reverse of this
            // method's parameters.
            fragment.refreshSettingsChanged(seconds, isEnableAutoRefresh);
        }
    }

    @Override
    public void addFlurryView(int adapterPosition) {
        if (fragmentList == null || fragmentList.isEmpty() || adapterPosition >= fragmentList.size()) {
            return;
        }

        // The banner is added only to the page at adapterPosition, whereas removeFlurryView clears
        // it from every page.
        fragmentList.get(adapterPosition).addFlurryView();
    }

    @Override
    public void removeFlurryView() {
        if (fragmentList == null || fragmentList.isEmpty()) {
            return;
        }

        for (AbstractMatchesFragment fragment : fragmentList) {
            fragment.removeFlurryView();
        }
    }

    @Override
    public void hideFlurryView(int adapterPosition) {
        int itemSize = fragmentList.size();
        if (fragmentList.isEmpty() || adapterPosition >= itemSize) {
            return;
        }

        fragmentList.get(adapterPosition).hideFlurryView();

    }

    @Override
    public void showFlurryView(int adapterPosition) {
        int itemSize = fragmentList.size();
        if (fragmentList.isEmpty() || adapterPosition >= itemSize) {
            return;
        }

        fragmentList.get(adapterPosition).showFlurryView();
    }

    @Override
    public void onConnectionIsAvailable() {
        int fragmentListSize = fragmentList.size();
        for (int i = 0; i < fragmentListSize; i++) {
            AbstractMatchesFragment fragment = fragmentList.get(i);
            // Each page decides for itself; in AbstractMatchesFragment only pages whose schedule
            // is disabled react.
            fragment.setNonSchedulingFragmentWhenConnectionIsAvailable();
        }
    }

    /**
     * Position 0 is the home page; its tab uses the icon layout.
     */
    private boolean isHomeFragment(int position) {
        return position == 0;
    }

}

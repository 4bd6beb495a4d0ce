/*
 * Keeps an ordered list of DetailFragment pages for a state-saving pager and builds each tab from
 * its fragment's title and drawable. A fragment is added only if no fragment with the same title
 * is already present. Callers add fragments, may sort them by sort key, and push one model to
 * every page through updateModel. Only refreshCurrentVisibleFragment does work among the interface
 * callbacks: it refreshes the page at the given index when that page is a RefreshFragment. The
 * others have empty bodies here.
 */
package daltefen.livefootball.ui.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import daltefen.livefootball.R;
import daltefen.livefootball.ui.fragments.DetailFragment;
import daltefen.livefootball.ui.fragments.RefreshFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DetailPagerFragmentAdapter extends FragmentStatePagerAdapter implements CustomizableFragmentAdapter {

    private final List<DetailFragment> fragmentList;
    /**
     * Titles of every fragment ever added, used only as the duplicate guard; nothing shown removes
     * entries, and sorting does not touch it.
     */
    private final Set<String> fragmentTitles = new HashSet<>();
    private final Context context;

    public DetailPagerFragmentAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.fragmentList = new ArrayList<>();
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    public void addFragment(DetailFragment fragment) {
        // Duplicates are detected by title, not by instance: after a fragment titled "Stats" is
        // added, any later fragment titled "Stats" is ignored and no notify happens.
        if (!fragmentTitles.contains(fragment.getFragmentTitle())) {
            fragmentList.add(fragment);
            fragmentTitles.add(fragment.getFragmentTitle());
            this.notifyDataSetChanged();
        }
    }

    public View getTabView(int position) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflated with no parent, so the layout_ params on the root of the tab layout are not
        // resolved at this point.
        View tab = layoutInflater.inflate(R.layout.layout_view_pager_tab_custom_view, null, false);
        TextView tabText = tab.findViewById(R.id.view_pager_tab_custom_text);
        String tabTitle = fragmentList.get(position).getFragmentTitle();
        tabText.setText(tabTitle);
        // The tab count is read when each tab is built; with five or more fragments the label
        // drops to 9sp, but tabs built while there were four or fewer keep the default size.
        if (fragmentList.size() > 4) {
            tabText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        }
        ImageView tabIcon = tab.findViewById(R.id.view_pager_tab_custom_image);
        tabIcon.setImageResource(fragmentList.get(position).getFragmentDrawable());
        tabIcon.setContentDescription(tabTitle + " icon");
        return tab;
    }

    public void updateModel(Object model) {
        int listSize = fragmentList.size();
        for (int i = 0; i < listSize; i++) {
            // Every fragment receives the same model object, in list order.
            fragmentList.get(i).updateModel(model);
        }
    }

    public void addFragments(List<DetailFragment> fragments) {
        final int listSize = fragments.size();
        for (int i = 0; i < listSize; i++) {
            addFragment(fragments.get(i));
        }
        // addFragment already notifies for each fragment it accepts; this extra notify runs even
        // when every fragment was a duplicate or the list was empty.
        this.notifyDataSetChanged();
    }

    public void sort() {
        if (fragmentList != null && fragmentList.size() > 1) {
            // Orders by ascending sort key; Collections.sort is stable, so equal keys keep
            // insertion order. No notifyDataSetChanged is issued here, so the pager picks up the
            // new order on a later notify.
            Collections.sort(fragmentList, (fragment1, fragment2) -> fragment1.getSortKey() - fragment2.getSortKey());
        }
    }

    @Override
    public void refreshCurrentVisibleFragment(int index) {
        if (fragmentList != null && fragmentList.size() > 0) {
            // Only emptiness is checked, so index must already lie in 0..size-1 or List.get
            // throws.
            DetailFragment fragmentFromAdapter = fragmentList.get(index);
            if (fragmentFromAdapter != null && fragmentFromAdapter instanceof RefreshFragment) {
                RefreshFragment refreshFragment = (RefreshFragment) fragmentFromAdapter;
                refreshFragment.refreshData();
            }
        }
    }

    @Override
    public void notificationsCacheChanged() {

    }

    @Override
    public void changeRefreshTimeInterval(boolean isEnableAutoRefresh, int seconds) {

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

    public void hideSwipeRefreshAnimation() {
        if (fragmentList != null && fragmentList.size() > 0) {
            int fragmentListSize = fragmentList.size();
            for (int i = 0; i < fragmentListSize; i++) {
                DetailFragment detailFragment = fragmentList.get(i);
                // Calls noDataChanged on every page, not just the visible one.
                detailFragment.noDataChanged();
            }
        }
    }
}

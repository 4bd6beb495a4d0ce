/*
 * Shows live cricket matches in a single-page pager with the tab layout hidden. The page is a live
 * matches fragment from the factory for sport number 73. The live icon is marked as selected. If
 * the factory returns null or there is no pager, no adapter is set.
 */
package daltefen.livefootball.ui.activities.cricket;

import android.os.Bundle;
import android.view.View;

import daltefen.livefootball.R;
import daltefen.livefootball.ui.adapters.SinglePagerFragmentAdapter;
import daltefen.livefootball.ui.fragments.AbstractMatchesFragment;
import daltefen.livefootball.ui.fragments.FragmentFactory;

public class CricketLiveActivity extends AbstractCricketActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /**
         * In this Activity we need only one Fragment(Live Matches), so we hide the TabLayout
         */
        if (tabLayout != null) {
            tabLayout.setVisibility(View.GONE);
        }

        if (viewPager != null) {
            // Only one page is ever present, so one offscreen page covers it.
            viewPager.setOffscreenPageLimit(1);

            AbstractMatchesFragment matchesFragment = FragmentFactory.getLiveMatchesFragmentOrNull(73);
            // A null fragment from the factory leaves the pager without an adapter.
            if (matchesFragment != null) {
                SinglePagerFragmentAdapter adapter = new SinglePagerFragmentAdapter(getSupportFragmentManager(), matchesFragment);
                viewPager.setAdapter(adapter);
            }
        }
    }

    @Override
    public int getSelectedImageViewId() {
        return getLiveImageViewId();
    }

    @Override
    public String getBottomTitle() {
        return getResources().getString(R.string.cricket_live_activity_title);
    }
}

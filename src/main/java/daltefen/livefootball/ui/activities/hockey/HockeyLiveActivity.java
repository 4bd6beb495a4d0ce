/*
 * Shows live hockey matches as a single pager page with the tab strip hidden, since there is only
 * one page.
 */
package daltefen.livefootball.ui.activities.hockey;

import android.os.Bundle;
import android.view.View;

import daltefen.livefootball.R;
import daltefen.livefootball.ui.adapters.SinglePagerFragmentAdapter;
import daltefen.livefootball.ui.fragments.AbstractMatchesFragment;
import daltefen.livefootball.ui.fragments.FragmentFactory;

public class HockeyLiveActivity extends AbstractHockeyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (tabLayout != null) {
            tabLayout.setVisibility(View.GONE);
        }

        if (viewPager != null) {
            viewPager.setOffscreenPageLimit(1);
            // The factory may return null for this id; the pager then gets no adapter and stays
            // empty.
            AbstractMatchesFragment matchesFragment = FragmentFactory.getLiveMatchesFragmentOrNull(5);
            if(matchesFragment != null) {
                viewPager.setAdapter(new SinglePagerFragmentAdapter(getSupportFragmentManager(), matchesFragment));
            }
        }
    }

    @Override
    public String getBottomTitle() {
        return getString(R.string.hockey_live_activity_title);
    }

    @Override
    public int getSelectedImageViewId() {
        return getLiveImageViewId();
    }
}

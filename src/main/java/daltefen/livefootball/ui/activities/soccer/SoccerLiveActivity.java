/*
 * Shows soccer live matches as the single page of the view pager inherited from the soccer base
 * activity. The tab strip is hidden because there is only one page, and the bottom title and
 * highlighted menu image both come from the live entries.
 */
package daltefen.livefootball.ui.activities.soccer;

import android.os.Bundle;
import android.view.View;

import daltefen.livefootball.R;
import daltefen.livefootball.ui.adapters.SinglePagerFragmentAdapter;
import daltefen.livefootball.ui.fragments.AbstractMatchesFragment;
import daltefen.livefootball.ui.fragments.FragmentFactory;

public class SoccerLiveActivity extends AbstractSoccerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (tabLayout != null) {
            tabLayout.setVisibility(View.GONE);
        }
        if (viewPager != null) {
            viewPager.setOffscreenPageLimit(1);
            // The argument 1 is passed through unchanged. If the factory returns null, the pager
            // gets no adapter and stays empty.
            AbstractMatchesFragment liveMatchesFragment = FragmentFactory.getLiveMatchesFragmentOrNull(1);
            if (liveMatchesFragment != null) {
                viewPager.setAdapter(new SinglePagerFragmentAdapter(getSupportFragmentManager(), liveMatchesFragment));
            }
        }
    }

    @Override
    public String getBottomTitle() {
        return getString(R.string.soccer_live_activity_title);
    }

    @Override
    public int getSelectedImageViewId() {
        return getLiveImageViewId();
    }
}

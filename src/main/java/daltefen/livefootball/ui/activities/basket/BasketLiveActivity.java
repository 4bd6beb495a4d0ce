/*
 * Shows live basketball matches as the pager's only page, with the tab strip hidden, and marks the
 * live menu icon as selected.
 */
package daltefen.livefootball.ui.activities.basket;

import android.os.Bundle;
import android.view.View;

import daltefen.livefootball.R;
import daltefen.livefootball.ui.adapters.SinglePagerFragmentAdapter;
import daltefen.livefootball.ui.fragments.AbstractMatchesFragment;
import daltefen.livefootball.ui.fragments.FragmentFactory;

public class BasketLiveActivity extends AbstractBasketActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The tab layout and pager are each checked for null, and the tabs are hidden because
        // there is only one page.
        if (tabLayout != null) {
            tabLayout.setVisibility(View.GONE);
        }

        if (viewPager != null) {
            // One off-screen page is kept, which is as many as a single-page pager can use.
            viewPager.setOffscreenPageLimit(1);
            AbstractMatchesFragment liveFragment = FragmentFactory.getLiveMatchesFragmentOrNull(23);

            // If the factory returns null, no adapter is set and the pager stays empty.
            if (liveFragment != null) {
                SinglePagerFragmentAdapter singlePagerAdapter =
                    new SinglePagerFragmentAdapter(getSupportFragmentManager(), liveFragment);
                viewPager.setAdapter(singlePagerAdapter);
            }
        }
    }

    @Override
    public String getBottomTitle() {
        return getString(R.string.basket_live_activity_title);
    }

    @Override
    public int getSelectedImageViewId() {
        return getLiveImageViewId();
    }
}

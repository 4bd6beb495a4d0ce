/*
 * Shows live tennis matches in the pager with the tab strip hidden. The fragment comes from
 * FragmentFactory and is wrapped in a single-page adapter. The selected menu icon is the live one.
 */
package daltefen.livefootball.ui.activities.tennis;

import android.os.Bundle;
import android.view.View;

import daltefen.livefootball.R;
import daltefen.livefootball.ui.adapters.SinglePagerFragmentAdapter;
import daltefen.livefootball.ui.fragments.AbstractMatchesFragment;
import daltefen.livefootball.ui.fragments.FragmentFactory;

/**
 * Shows the tennis live {@link AbstractMatchesFragment matches fragment}.
 */
public class TennisLiveActivity extends AbstractTennisActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (tabLayout != null) {
            tabLayout.setVisibility(View.GONE);
        }

        if (viewPager != null) {
            viewPager.setOffscreenPageLimit(1);
            // If the factory returns null, no adapter is set and the pager stays empty.
            AbstractMatchesFragment fragment = FragmentFactory.getLiveMatchesFragmentOrNull(2);
            if (fragment != null) {
                SinglePagerFragmentAdapter adapter = new SinglePagerFragmentAdapter(getSupportFragmentManager(), fragment);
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
        return getResources().getString(R.string.tennis_live_activity_title);
    }

}

/*
 * Hosts a single NewsDetailFragment in the inherited pager and marks the news icon as selected.
 * Banners are disabled here.
 */
package daltefen.livefootball.ui.activities;

import android.os.Bundle;
import android.view.View;

import daltefen.livefootball.ui.activities.soccer.AbstractSoccerActivity;
import daltefen.livefootball.ui.adapters.SinglePagerFragmentAdapter;
import daltefen.livefootball.ui.fragments.NewsDetailFragment;

public class NewsDetailActivity extends AbstractSoccerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (viewPager != null) {
            viewPager.setOffscreenPageLimit(1);
            SinglePagerFragmentAdapter adapter = new SinglePagerFragmentAdapter(
                    getSupportFragmentManager(), new NewsDetailFragment());
            viewPager.setAdapter(adapter);
        }
    }

    @Override
    public int getSelectedImageViewId() {
        return getNewsImageViewId();
    }

    @Override
    public String getBottomTitle() {
        return "News detail";
    }

    /**
     * Left empty so that neither the base class nor HomeActivity places any banner on the detail
     * screen.
     */
    @Override
    public void showBanner(View bannerView) {}
}

/*
 * Hosts a single NewsFragment in the inherited pager through SinglePagerFragmentAdapter. It marks
 * the news icon as selected and titles the bottom bar "News".
 */
package daltefen.livefootball.ui.activities;

import android.os.Bundle;

import daltefen.livefootball.ui.activities.soccer.AbstractSoccerActivity;
import daltefen.livefootball.ui.adapters.SinglePagerFragmentAdapter;
import daltefen.livefootball.ui.fragments.NewsFragment;

public class NewsActivity extends AbstractSoccerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (viewPager != null) {
            // With only one page, keeping one page off screen is enough.
            viewPager.setOffscreenPageLimit(1);
            SinglePagerFragmentAdapter adapter = new SinglePagerFragmentAdapter(
                    getSupportFragmentManager(), new NewsFragment());
            viewPager.setAdapter(adapter);
        }
    }

    @Override
    public int getSelectedImageViewId() {
        return getNewsImageViewId();
    }

    @Override
    public String getBottomTitle() {
        return "News";
    }
}

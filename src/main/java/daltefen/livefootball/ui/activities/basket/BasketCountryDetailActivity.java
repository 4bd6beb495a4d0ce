/*
 * Shows the matches of one basketball stage, named by the stage_code extra, as a single page with
 * the tab strip hidden. If the stage code is missing or empty, it sends the user back to the
 * basketball home screen and builds no content.
 */
package daltefen.livefootball.ui.activities.basket;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import daltefen.livefootball.R;
import daltefen.livefootball.ui.adapters.SinglePagerFragmentAdapter;
import daltefen.livefootball.ui.fragments.AbstractMatchesFragment;
import daltefen.livefootball.ui.fragments.FragmentFactory;

public class BasketCountryDetailActivity extends AbstractBasketActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        if (intent != null) {
            String stageCode = intent.getStringExtra("stage_code");

            if (TextUtils.isEmpty(stageCode)) {
                Intent homeIntent = new Intent(this, BasketHomeActivity.class);
                // With CLEAR_TOP, the activities above an existing home instance in the task are
                // finished rather than stacked on.
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(homeIntent);
            } else {
                // Formatting "%s" as the second argument leaves a literal placeholder. For
                // example, stage code "ABC" gives ".../basketball/ABC/%s/", and the code that
                // receives the URL fills in the rest.
                String stage = String.format("http://api.livescore.com/~~/app/09/category/basketball/%s/%s/", stageCode, "%s");

                if (tabLayout != null) {
                    tabLayout.setVisibility(View.GONE);
                }

                if (viewPager != null) {
                    // One off-screen page is kept, which is as many as a single-page pager can
                    // use.
                    viewPager.setOffscreenPageLimit(1);
                    AbstractMatchesFragment fragment = FragmentFactory.getCategoryMatchesFragmentOrNull(23, stage, true, true, getCountryImageViewId());

                    // A null fragment leaves the pager without an adapter, so no list is shown.
                    if (fragment != null) {
                        SinglePagerFragmentAdapter adapter = new SinglePagerFragmentAdapter(getSupportFragmentManager(), fragment);
                        viewPager.setAdapter(adapter);
                    }
                }
            }
        }
    }

    @Override
    public String getBottomTitle() {
        return getResources().getString(R.string.basket_home_activity_title);
    }

    @Override
    public int getSelectedImageViewId() {
        return getCountryImageViewId();
    }
}

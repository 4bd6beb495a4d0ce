/*
 * Shows the matches of one soccer stage, read from the stage_code intent extra. If the code is
 * empty or missing, it sends the user back to SoccerHomeActivity and clears the activities above
 * it. Otherwise it builds a stage URL template, hides the tab strip and puts one category matches
 * fragment into the pager.
 */
package daltefen.livefootball.ui.activities.soccer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import daltefen.livefootball.R;
import daltefen.livefootball.ui.adapters.SinglePagerFragmentAdapter;
import daltefen.livefootball.ui.fragments.AbstractMatchesFragment;
import daltefen.livefootball.ui.fragments.FragmentFactory;

public class SoccerCountryDetailActivity extends AbstractSoccerActivity  {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        // With no intent nothing is loaded, and the screen keeps only what super.onCreate set up.
        if (intent != null) {

            final String stage = intent.getStringExtra("stage_code");

            if (TextUtils.isEmpty(stage)) {
                Intent homeIntent = new Intent(this, SoccerHomeActivity.class);
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // This activity is not finished here; the home activity is only started with
                // FLAG_ACTIVITY_CLEAR_TOP.
                startActivity(homeIntent);
            } else {
                // the trailing %s stays in the url as a placeholder to be filled later
                String url = String.format("http://api.livescore.com/~~/app/09/category/soccer/%s/%s/", stage, "%s");

                if (tabLayout != null) {
                    tabLayout.setVisibility(View.GONE);
                }

                if (viewPager != null) {
                    viewPager.setOffscreenPageLimit(1);
                    AbstractMatchesFragment abstractMatchesFragment = FragmentFactory.getCategoryMatchesFragmentOrNull(1, url, true, true, getCountryImageViewId());
                    // The factory may return null, and then the pager is left without an adapter.
                    if (abstractMatchesFragment != null) {
                        SinglePagerFragmentAdapter singlePagerFragmentAdapter = new SinglePagerFragmentAdapter(getSupportFragmentManager(), abstractMatchesFragment);
                        viewPager.setAdapter(singlePagerFragmentAdapter);
                    }
                }
            }

        }
    }

    @Override
    public String getBottomTitle() {
        return getString(R.string.soccer_home_activity_title);
    }

    @Override
    public int getSelectedImageViewId() {
        return getCountryImageViewId();
    }

}

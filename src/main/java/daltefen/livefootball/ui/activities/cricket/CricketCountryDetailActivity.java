/*
 * Shows the matches of one cricket category, picked by the stage_code extra of the launching
 * intent. With no stage code it sends the user back to CricketHomeActivity. Otherwise it builds
 * the category URL, hides the tabs, and puts one matches fragment from the factory into the pager.
 * Nothing is shown when the activity is started without an intent.
 */
package daltefen.livefootball.ui.activities.cricket;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import daltefen.livefootball.R;
import daltefen.livefootball.ui.adapters.SinglePagerFragmentAdapter;
import daltefen.livefootball.ui.fragments.AbstractMatchesFragment;
import daltefen.livefootball.ui.fragments.FragmentFactory;

public class CricketCountryDetailActivity extends AbstractCricketActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            String stageCode = intent.getStringExtra("stage_code");
            // TextUtils.isEmpty is true for both null and "", so a missing extra also redirects.
            if (TextUtils.isEmpty(stageCode)) {
                Intent homeIntent = new Intent(this, CricketHomeActivity.class);
                // CLEAR_TOP finishes any activities above an existing CricketHomeActivity in the
                // task and brings that one forward.
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(homeIntent);
            } else {
                // The stage code fills the first %s, and the literal "%s" fills the second, so the
                // URL keeps one placeholder for later formatting; stage "abc" yields a path ending
                // in "/abc/%s/".
                String url = String.format("http://api.livescore.com/~~/app/09/category/cricket/%s/%s/", stageCode, "%s");

                if (tabLayout != null) {
                    tabLayout.setVisibility(View.GONE);
                }

                if (viewPager != null) {
                    // The pager holds a single page, so one offscreen page is enough.
                    viewPager.setOffscreenPageLimit(1);

                    // The country icon id is passed, so the fragment sees this screen's selected
                    // menu icon.
                    AbstractMatchesFragment matchesFragment = FragmentFactory.getCategoryMatchesFragmentOrNull(73, url, true, true, getCountryImageViewId());

                    // If the factory returns null, the pager gets no adapter and stays empty.
                    if (matchesFragment != null) {
                        SinglePagerFragmentAdapter adapter = new SinglePagerFragmentAdapter(getSupportFragmentManager(), matchesFragment);

                        viewPager.setAdapter(adapter);
                    }
                }
            }
        }
    }

    @Override
    public int getSelectedImageViewId() {
        return getCountryImageViewId();
    }

    @Override
    public String getBottomTitle() {
        return getResources().getString(R.string.cricket_country_detail_activity_title);
    }
}

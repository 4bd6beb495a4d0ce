/*
 * Opens the matches of one tennis category, identified by the "stage_code" extra, as a single
 * pager page with the tabs hidden. With a missing or empty code it sends the user to the tennis
 * home screen instead. The country menu image stays selected.
 */
package daltefen.livefootball.ui.activities.tennis;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import daltefen.livefootball.R;
import daltefen.livefootball.ui.adapters.SinglePagerFragmentAdapter;
import daltefen.livefootball.ui.fragments.AbstractMatchesFragment;
import daltefen.livefootball.ui.fragments.FragmentFactory;

public class TennisCountryDetailActivity extends AbstractTennisActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // With no intent at all, nothing beyond the base setup happens.
        if (intent != null) {
            String stageCode = intent.getStringExtra("stage_code");
            // Covers both a missing extra and an empty string. CLEAR_TOP brings an existing home
            // instance forward and closes the activities above it, and the early return skips
            // building the pager.
            if (TextUtils.isEmpty(stageCode)) {
                Intent homeIntent = new Intent(this, TennisHomeActivity.class);
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(homeIntent);
                return;
            }
            // The trailing "%s" stays as a placeholder for the date
            String categoryUrl = String.format("http://api.livescore.com/~~/app/09/category/tennis/%s/%s/", stageCode, "%s");
            if (tabLayout != null) {
                tabLayout.setVisibility(View.GONE);
            }
            if (viewPager != null) {
                viewPager.setOffscreenPageLimit(1);
                // If the factory returns null, the pager keeps no adapter and the page stays
                // empty.
                AbstractMatchesFragment categoryMatchesFragment = FragmentFactory.getCategoryMatchesFragmentOrNull(2, categoryUrl, true, true, getCountryImageViewId());
                if (categoryMatchesFragment != null) {
                    viewPager.setAdapter(new SinglePagerFragmentAdapter(getSupportFragmentManager(), categoryMatchesFragment));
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
        return getString(R.string.tennis_home_activity_title);
    }
}

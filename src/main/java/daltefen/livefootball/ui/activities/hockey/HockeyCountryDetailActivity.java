/*
 * Shows the hockey matches of one stage, named by the stage_code extra. A missing or empty code
 * sends the user back to the hockey home screen. Otherwise a category URL template is built from
 * the code, the tab strip is hidden, and a single matches fragment is placed in the pager.
 */
package daltefen.livefootball.ui.activities.hockey;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import daltefen.livefootball.R;
import daltefen.livefootball.ui.adapters.SinglePagerFragmentAdapter;
import daltefen.livefootball.ui.fragments.AbstractMatchesFragment;
import daltefen.livefootball.ui.fragments.FragmentFactory;

public class HockeyCountryDetailActivity extends AbstractHockeyActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final Intent intent = getIntent();
		if (intent != null) {
			final String stageCode = intent.getStringExtra("stage_code");
			if (TextUtils.isEmpty(stageCode)) {
				final Intent homeIntent = new Intent(this, HockeyHomeActivity.class);
				// CLEAR_TOP removes the activities above an existing home instance instead of
				// stacking a new home screen.
				homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(homeIntent);
			} else {
				// The second argument inserts a literal %s, so the resulting template still holds
				// one unfilled placeholder after the stage code.
				String urlPath = String.format("http://api.livescore.com/~~/app/09/category/hockey/%s/%s/", stageCode, "%s");
				if (tabLayout != null) {
					tabLayout.setVisibility(View.GONE);
				}

				if (viewPager != null) {
					viewPager.setOffscreenPageLimit(1);
					final AbstractMatchesFragment fragment = FragmentFactory.getCategoryMatchesFragmentOrNull(
							5,
							urlPath,
							true,
							true,
							getCountryImageViewId());
					// If the factory returns null, the pager is left without an adapter.
					if (fragment != null) {
						final SinglePagerFragmentAdapter adapter = new SinglePagerFragmentAdapter(
								getSupportFragmentManager(), fragment);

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
		return getResources().getString(R.string.hockey_home_activity_title);
	}
}

/*
 * Hockey country list screen: after the base setup, it puts the menu fragment from FragmentFactory
 * into the inherited pager through a single-page adapter. It also reports the country icon as the
 * selected one and uses its own bottom title.
 */
package daltefen.livefootball.ui.activities.hockey;

import android.os.Bundle;

import daltefen.livefootball.R;
import daltefen.livefootball.ui.adapters.SinglePagerFragmentAdapter;
import daltefen.livefootball.ui.fragments.CountryFragment;
import daltefen.livefootball.ui.fragments.FragmentFactory;

public class HockeyCountryActivity extends AbstractHockeyActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final CountryFragment fragment = FragmentFactory.getMenuFragmentOrNull(5);

		final SinglePagerFragmentAdapter adapter = new SinglePagerFragmentAdapter(getSupportFragmentManager(), fragment);
		// viewPager comes from the base activity and is used here without a null check, so
		// super.onCreate must already have set it.
		viewPager.setAdapter(adapter);
	}

	@Override
	public int getSelectedImageViewId() {
		return getCountryImageViewId();
	}

	@Override
	public String getBottomTitle() {
		return getResources().getString(R.string.hockey_country_activity_title);
	}
}

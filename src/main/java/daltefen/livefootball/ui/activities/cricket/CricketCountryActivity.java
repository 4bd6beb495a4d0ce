/*
 * Shows the cricket country list as the only page of the pager. The page is a menu fragment from
 * the factory, wrapped in a single-page adapter. The country icon is marked as selected.
 */
package daltefen.livefootball.ui.activities.cricket;

import android.os.Bundle;

import daltefen.livefootball.R;
import daltefen.livefootball.ui.adapters.SinglePagerFragmentAdapter;
import daltefen.livefootball.ui.fragments.CountryFragment;
import daltefen.livefootball.ui.fragments.FragmentFactory;

public class CricketCountryActivity extends AbstractCricketActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The literal 73 is also passed to the factory and presenter by the other cricket screens.
        CountryFragment countryFragment = FragmentFactory.getMenuFragmentOrNull(73);

        SinglePagerFragmentAdapter adapter = new SinglePagerFragmentAdapter(getSupportFragmentManager(), countryFragment);

        // viewPager is set by the superclass during super.onCreate, so it is usable here.
        viewPager.setAdapter(adapter);
    }

    @Override
    public int getSelectedImageViewId() {
        return getCountryImageViewId();
    }

    @Override
    public String getBottomTitle() {
        return getResources().getString(R.string.cricket_country_activity_title);
    }
}

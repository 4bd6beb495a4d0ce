/*
 * Shows the tennis country menu as the only page of the inherited view pager. The selected menu
 * image and bottom title both come from the country entries.
 */
package daltefen.livefootball.ui.activities.tennis;

import android.os.Bundle;

import daltefen.livefootball.R;
import daltefen.livefootball.ui.adapters.SinglePagerFragmentAdapter;
import daltefen.livefootball.ui.fragments.CountryFragment;
import daltefen.livefootball.ui.fragments.FragmentFactory;

public class TennisCountryActivity extends AbstractTennisActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Nothing checks the factory result, and viewPager must already have been set by the base
        // onCreate.
        CountryFragment countryFragment = FragmentFactory.getMenuFragmentOrNull(2);
        SinglePagerFragmentAdapter adapter = new SinglePagerFragmentAdapter(getSupportFragmentManager(), countryFragment);
        viewPager.setAdapter(adapter);
    }

    @Override
    public int getSelectedImageViewId() {
        return getCountryImageViewId();
    }

    @Override
    public String getBottomTitle() {
        return getResources().getString(R.string.tennis_country_activity_title);
    }
}

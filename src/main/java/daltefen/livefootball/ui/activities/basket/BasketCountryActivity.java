/*
 * Shows the basketball country list as the pager's only page and marks the country menu icon as
 * selected, because getSelectedImageViewId returns the country icon id.
 */
package daltefen.livefootball.ui.activities.basket;

import android.os.Bundle;

import daltefen.livefootball.R;
import daltefen.livefootball.ui.adapters.SinglePagerFragmentAdapter;
import daltefen.livefootball.ui.fragments.CountryFragment;
import daltefen.livefootball.ui.fragments.FragmentFactory;

public class BasketCountryActivity extends AbstractBasketActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CountryFragment countryFragment =
            FragmentFactory.getMenuFragmentOrNull(23);

        // The single fragment becomes the only page of the pager.
        SinglePagerFragmentAdapter adapter = new SinglePagerFragmentAdapter(
            getSupportFragmentManager(), countryFragment);

        viewPager.setAdapter(adapter);
    }

    @Override
    public String getBottomTitle() {
        return getResources().getString(R.string.basket_country_activity_title);
    }

    @Override
    public int getSelectedImageViewId() {
        return getCountryImageViewId();
    }
}

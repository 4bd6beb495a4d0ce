/*
 * Soccer country screen: after the base setup in super.onCreate, it puts the single fragment from
 * FragmentFactory.getMenuFragmentOrNull(1) into the inherited view pager through a one-page
 * adapter, and marks the country menu item as selected.
 */
package daltefen.livefootball.ui.activities.soccer;

import android.os.Bundle;

import daltefen.livefootball.R;
import daltefen.livefootball.ui.adapters.SinglePagerFragmentAdapter;
import daltefen.livefootball.ui.fragments.CountryFragment;
import daltefen.livefootball.ui.fragments.FragmentFactory;

public class SoccerCountryActivity extends AbstractSoccerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CountryFragment fragment = FragmentFactory.getMenuFragmentOrNull(1);
        SinglePagerFragmentAdapter singlePagerFragmentAdapter = new SinglePagerFragmentAdapter(getSupportFragmentManager(), fragment);
        // Relies on super.onCreate having set the inherited viewPager.
        viewPager.setAdapter(singlePagerFragmentAdapter);
    }

    @Override
    public String getBottomTitle() {
        return getString(R.string.soccer_country_activity_title);
    }

    @Override
    public int getSelectedImageViewId() {
        return getCountryImageViewId();
    }
}

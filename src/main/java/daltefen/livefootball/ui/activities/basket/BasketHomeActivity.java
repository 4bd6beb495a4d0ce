/*
 * The basketball home screen builds a home presenter from this activity, the value 23 and the home
 * icon id, then calls create() at once. The home menu icon is marked as selected.
 */
package daltefen.livefootball.ui.activities.basket;

import android.os.Bundle;

import daltefen.livefootball.R;
import daltefen.livefootball.presenters.HomePresenterImpl;

public class BasketHomeActivity extends AbstractBasketActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        HomePresenterImpl presenter =
            new HomePresenterImpl(this, 23, getHomeImageViewId());
        presenter.create();
    }

    @Override
    public String getBottomTitle() {
        return getString(R.string.basket_home_activity_title);
    }

    @Override
    public int getSelectedImageViewId() {
        return getHomeImageViewId();
    }
}

/*
 * Supplies the basketball settings that several basketball screens share: the sport, the bottom
 * menu layout, the top title, the activity class behind each menu entry and the view id of each
 * menu icon. Each screen that extends it adds its own content, bottom title and selected icon.
 */
package daltefen.livefootball.ui.activities.basket;

import android.view.View;

import daltefen.livefootball.R;
import daltefen.livefootball.android.ads.model.Sport;
import daltefen.livefootball.ui.activities.HomeActivity;

public abstract class AbstractBasketActivity extends HomeActivity {
    @Override
    protected Sport getSport() {
        return Sport.BASKETBALL;
    }

    @Override
    public View createBottomMenu() {
        // The menu is inflated with a null parent, so it comes back unattached and the caller
        // places it.
        return getLayoutInflater().inflate(R.layout.menu_basket, null);
    }

    @Override
    public String getTopTitle() {
        return getResources().getString(R.string.basket_title_top);
    }

    /**
     * Each menu entry maps to one basketball activity, and the detail screen returns the same
     * classes.
     */
    @Override
    public Class getHomeActivityClass() {
        return BasketHomeActivity.class;
    }

    @Override
    public Class getLiveActivityClass() {
        return BasketLiveActivity.class;
    }

    @Override
    public Class getCountryActivityClass() {
        return BasketCountryActivity.class;
    }

    @Override
    public Class getMyMatchesActivityClass() {
        return BasketMyMatchesActivity.class;
    }

    /**
     * The country entry uses the view id of the stage image.
     */
    @Override
    public int getCountryImageViewId() {
        return R.id.basket_menu_stage_image;
    }

    @Override
    public int getHomeImageViewId() {
        return R.id.basket_menu_home_image;
    }

    @Override
    public int getLiveImageViewId() {
        return R.id.basket_menu_live_image;
    }

    @Override
    public int getMyMatchesImageViewId() {
        return R.id.basket_menu_my_matches_image;
    }

    @Override
    public int getRefreshImageViewId() {
        return R.id.basket_menu_refresh_image;
    }
}

/*
 * Binds the shared home screen to soccer by having each override return a fixed soccer value: the
 * sport, the soccer bottom-menu layout, the top title string, the four soccer screen classes the
 * menu opens, or the resource ids of the menu's image views. Subclasses add only their own
 * content, bottom title and selected menu item.
 */
package daltefen.livefootball.ui.activities.soccer;

import android.view.View;

import daltefen.livefootball.R;
import daltefen.livefootball.android.ads.model.Sport;
import daltefen.livefootball.ui.activities.HomeActivity;

public abstract class AbstractSoccerActivity extends HomeActivity {

    @Override
    protected Sport getSport() {
        return Sport.SOCCER;
    }

    @Override
    public View createBottomMenu() {
        // Inflated with no parent and left unattached, so the caller decides where the menu view
        // is placed.
        return getLayoutInflater().inflate(R.layout.menu_soccer, null, false);
    }

    @Override
    public String getTopTitle() {
        return getResources().getString(R.string.soccer_title_top);
    }

    @Override
    public Class getHomeActivityClass() {
        return SoccerHomeActivity.class;
    }

    @Override
    public Class getLiveActivityClass() {
        return SoccerLiveActivity.class;
    }

    @Override
    public Class getCountryActivityClass() {
        return SoccerCountryActivity.class;
    }

    @Override
    public Class getMyMatchesActivityClass() {
        return SoccerMyMatchesActivity.class;
    }

    @Override
    public int getCountryImageViewId() {
        return R.id.soccer_menu_stage_image;
    }

    @Override
    public int getHomeImageViewId() {
        return R.id.soccer_menu_home_image;
    }

    @Override
    public int getLiveImageViewId() {
        return R.id.soccer_menu_live_image;
    }

    @Override
    public int getMyMatchesImageViewId() {
        return R.id.soccer_menu_my_matches_image;
    }

    @Override
    public int getRefreshImageViewId() {
        return R.id.soccer_menu_refresh_image;
    }

}

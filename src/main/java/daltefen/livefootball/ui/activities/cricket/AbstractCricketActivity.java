/*
 * Supplies the cricket-specific parts that HomeActivity asks for: the sport, the bottom menu
 * layout, the top title, the screen classes the menu navigates to and the view ids of the menu
 * icons. The cricket screens here extend it. They add only the icon counted as selected, their
 * bottom title and their own content.
 */
package daltefen.livefootball.ui.activities.cricket;

import android.view.View;

import daltefen.livefootball.R;
import daltefen.livefootball.android.ads.model.Sport;
import daltefen.livefootball.ui.activities.HomeActivity;

public abstract class AbstractCricketActivity extends HomeActivity {

    @Override
    protected Sport getSport() {
        // This is the enum from the ads model package, not the int constant that fragment bundles
        // use.
        return Sport.CRICKET;
    }

    @Override
    public View createBottomMenu() {
        // With a null parent and attachToRoot false, the menu view comes back unattached, and the
        // caller places it.
        return getLayoutInflater().inflate(R.layout.menu_cricket, null, false);
    }

    @Override
    public String getTopTitle() {
        return getResources().getString(R.string.cricket_title_top);
    }

    @Override
    public Class getHomeActivityClass() {
        // The menu entries open the screens named by these class getters.
        return CricketHomeActivity.class;
    }

    @Override
    public Class getLiveActivityClass() {
        return CricketLiveActivity.class;
    }

    @Override
    public Class getCountryActivityClass() {
        return CricketCountryActivity.class;
    }

    @Override
    public Class getMyMatchesActivityClass() {
        return CricketMyMatchesActivity.class;
    }

    @Override
    public int getCountryImageViewId() {
        // These ids name the icons inside menu_cricket, which subclasses return as their selected
        // icon.
        return R.id.cricket_menu_stage_image;
    }

    @Override
    public int getHomeImageViewId() {
        return R.id.cricket_menu_home_image;
    }

    @Override
    public int getLiveImageViewId() {
        return R.id.cricket_menu_live_image;
    }

    @Override
    public int getMyMatchesImageViewId() {
        return R.id.cricket_menu_my_matches_image;
    }

    @Override
    public int getRefreshImageViewId() {
        return R.id.cricket_menu_refresh_image;
    }
}

/*
 * Shared base for the hockey screens. It fixes the sport to hockey and supplies the hockey bottom
 * menu, the top title, the activity classes for the home, live, country and my-matches entries,
 * and the view ids of their menu icons. Each subclass then only adds its own content and names its
 * selected icon.
 */
package daltefen.livefootball.ui.activities.hockey;

import android.view.View;

import daltefen.livefootball.R;
import daltefen.livefootball.android.ads.model.Sport;
import daltefen.livefootball.ui.activities.HomeActivity;

public abstract class AbstractHockeyActivity extends HomeActivity {

    @Override protected Sport getSport() {
        return Sport.HOCKEY;
    }


    @Override
    public View createBottomMenu() {
        // Inflated without a parent and not attached, so the caller decides where the menu view
        // goes.
        return getLayoutInflater().inflate(R.layout.menu_hockey, null, false);
    }

    @Override
    public String getTopTitle() {
        return getResources().getString(R.string.hockey_title_top);
    }

    @Override
    public Class getHomeActivityClass() {
        return HockeyHomeActivity.class;
    }

    @Override
    public Class getLiveActivityClass() {
        return HockeyLiveActivity.class;
    }

    @Override
    public Class getCountryActivityClass() {
        return HockeyCountryActivity.class;
    }

    @Override
    public Class getMyMatchesActivityClass() {
        return HockeyMyMatchesActivity.class;
    }

    @Override
    public int getCountryImageViewId() {
        return R.id.hockey_menu_stage_image;
    }

    @Override
    public int getHomeImageViewId() {
        return R.id.hockey_menu_home_image;
    }

    @Override
    public int getLiveImageViewId() {
        return R.id.hockey_menu_live_image;
    }

    @Override
    public int getMyMatchesImageViewId() {
        return R.id.hockey_menu_my_matches_image;
    }

    @Override
    public int getRefreshImageViewId() {
        return R.id.hockey_menu_refresh_image;
    }

}

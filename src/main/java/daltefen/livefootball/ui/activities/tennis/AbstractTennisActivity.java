/*
 * Supplies the tennis-specific values that the shared home activity asks for. These are the sport
 * value, the tennis bottom menu, the top title, the activity classes for the home, live, country
 * and my-matches screens, and the view ids of the tennis menu images. Concrete tennis screens add
 * only their selected image and bottom title.
 */
package daltefen.livefootball.ui.activities.tennis;

import android.view.View;

import daltefen.livefootball.R;
import daltefen.livefootball.android.ads.model.Sport;
import daltefen.livefootball.ui.activities.HomeActivity;

public abstract class AbstractTennisActivity extends HomeActivity {

    @Override
    protected Sport getSport() {
        return Sport.TENNIS;
    }

    @Override
    public View createBottomMenu() {
        // Inflated with no parent and without attaching, so the caller decides where the menu view
        // is placed.
        return getLayoutInflater().inflate(R.layout.menu_tennis, null, false);
    }

    @Override
    public String getTopTitle() {
        return getResources().getString(R.string.tennis_title_top);
    }

    @Override
    public Class getHomeActivityClass() {
        return TennisHomeActivity.class;
    }

    @Override
    public Class getLiveActivityClass() {
        return TennisLiveActivity.class;
    }

    @Override
    public Class getCountryActivityClass() {
        return TennisCountryActivity.class;
    }

    @Override
    public Class getMyMatchesActivityClass() {
        return TennisMyMatchesActivity.class;
    }

    @Override
    public int getCountryImageViewId() {
        return R.id.tennis_menu_stage_image;
    }

    @Override
    public int getHomeImageViewId() {
        return R.id.tennis_menu_home_image;
    }

    @Override
    public int getLiveImageViewId() {
        return R.id.tennis_menu_live_image;
    }

    @Override
    public int getMyMatchesImageViewId() {
        return R.id.tennis_menu_my_matches_image;
    }

    @Override
    public int getRefreshImageViewId() {
        return R.id.tennis_menu_refresh_image;
    }
}

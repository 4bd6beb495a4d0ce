/*
 * Opens the tennis home screen. After the base activity is set up, it keeps up to eight pager
 * pages on each side alive and starts a HomePresenterImpl with the home image view id. It reports
 * the home icon as selected and takes its title from a string resource.
 */
package daltefen.livefootball.ui.activities.tennis;

import android.os.Bundle;

import daltefen.livefootball.R;
import daltefen.livefootball.presenters.HomePresenterImpl;

public class TennisHomeActivity extends AbstractTennisActivity {
    public TennisHomeActivity() {
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.viewPager != null) {
            this.viewPager.setOffscreenPageLimit(8);
        }

        (new HomePresenterImpl(this, 2, this.getHomeImageViewId())).create();
    }

    public String getBottomTitle() {
        return this.getResources().getString(R.string.tennis_home_activity_title);
    }

    public int getSelectedImageViewId() {
        return this.getHomeImageViewId();
    }
}

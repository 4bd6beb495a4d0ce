/*
 * Opens the cricket home screen and hands the setup of its content to a HomePresenterImpl that is
 * built and started during onCreate.
 */
package daltefen.livefootball.ui.activities.cricket;

import android.os.Bundle;

import daltefen.livefootball.R;
import daltefen.livefootball.presenters.HomePresenterImpl;

public class CricketHomeActivity extends AbstractCricketActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter gets this activity, the sport number 73 and the home icon id; create()
        // runs at once, and the reference is not kept.
        new HomePresenterImpl(this, 73, getHomeImageViewId()).create();
    }

    @Override
    public int getSelectedImageViewId() {
        return getHomeImageViewId();
    }

    @Override
    public String getBottomTitle() {
        return getResources().getString(R.string.cricket_home_activity_title);
    }
}

/*
 * Soccer home screen: after the base setup it creates a HomePresenterImpl with this activity, the
 * value 1 and the home menu image id, calls create() on it, and marks the home menu item as
 * selected.
 */
package daltefen.livefootball.ui.activities.soccer;

import android.os.Bundle;

import daltefen.livefootball.R;
import daltefen.livefootball.presenters.HomePresenterImpl;

public class SoccerHomeActivity extends AbstractSoccerActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        HomePresenterImpl homePresenter = new HomePresenterImpl(this, 1, getHomeImageViewId());
        homePresenter.create();
    }

    @Override
    public String getBottomTitle() {
        return getString(R.string.soccer_home_activity_title);
    }

    @Override
    public int getSelectedImageViewId() {
        return getHomeImageViewId();
    }
}

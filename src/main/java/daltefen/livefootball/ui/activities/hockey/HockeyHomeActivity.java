/*
 * Hockey home screen: onCreate creates a HomePresenterImpl with this activity and the home icon id
 * and calls create on it straight away. The home icon is reported as the selected one.
 */
package daltefen.livefootball.ui.activities.hockey;

import android.os.Bundle;

import daltefen.livefootball.R;
import daltefen.livefootball.presenters.HomePresenterImpl;

public class HockeyHomeActivity extends AbstractHockeyActivity {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final HomePresenterImpl presenter = new HomePresenterImpl(this, 5, getHomeImageViewId());
		presenter.create();
	}

	@Override
	public String getBottomTitle() {
		return getString(R.string.hockey_home_activity_title);
	}

	@Override
	public int getSelectedImageViewId() {
		return getHomeImageViewId();
	}
}

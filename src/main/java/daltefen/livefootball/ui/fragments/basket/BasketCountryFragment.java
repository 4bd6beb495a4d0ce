/*
 * Opens the basketball country detail screen for a chosen stage code, passed as the "stage_code"
 * extra, and reports its own tracking label.
 */
package daltefen.livefootball.ui.fragments.basket;

import android.content.Intent;
import android.text.TextUtils;

import daltefen.livefootball.ui.activities.basket.BasketCountryDetailActivity;
import daltefen.livefootball.ui.fragments.CountryFragment;

public class BasketCountryFragment extends CountryFragment {

	@Override
	public void showStage(String stageCode) {
		// TextUtils.isEmpty treats null and "" alike, so no activity starts without a code.
		if (!TextUtils.isEmpty(stageCode)) {
			Intent intent = new Intent(getContext(), BasketCountryDetailActivity.class);
			intent.putExtra("stage_code", stageCode);
			startActivity(intent);
		}
	}

	@Override
	public String getTrackingDescription() {
		return "3.0.6/Basketball/Soccer-Countries-List";
	}

}

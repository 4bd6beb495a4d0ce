/*
 * Opens the cricket country detail screen for a chosen stage code, passed as the "stage_code"
 * extra, and reports its own tracking label.
 */
package daltefen.livefootball.ui.fragments.cricket;

import android.content.Intent;
import android.text.TextUtils;

import daltefen.livefootball.ui.activities.cricket.CricketCountryDetailActivity;
import daltefen.livefootball.ui.fragments.CountryFragment;

public class CricketCountryFragment extends CountryFragment {

    @Override
    public void showStage(String stageCode) {
        // TextUtils.isEmpty treats null and "" alike, so no activity starts without a stage code.
        if (!TextUtils.isEmpty(stageCode)) {
            Intent intent = new Intent(getContext(), CricketCountryDetailActivity.class);
            intent.putExtra("stage_code", stageCode);
            startActivity(intent);
        }
    }

    @Override
    public String getTrackingDescription() {
        return "3.0.6/Cricket/Cricket-Countries-List";
    }
}

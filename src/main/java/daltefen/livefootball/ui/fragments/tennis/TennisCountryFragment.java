/*
 * Opens the tennis stage detail screen when a stage is picked from the inherited country list, and
 * reports a fixed tracking label for this list.
 */
package daltefen.livefootball.ui.fragments.tennis;

import android.content.Intent;
import android.text.TextUtils;

import daltefen.livefootball.ui.activities.tennis.TennisCountryDetailActivity;
import daltefen.livefootball.ui.fragments.CountryFragment;

public class TennisCountryFragment extends CountryFragment {

    @Override
    public void showStage(String stageCode) {
        // An empty or null code starts nothing, so no detail screen opens without a stage to show.
        if (!TextUtils.isEmpty(stageCode)) {
            Intent intent = new Intent(getContext(), TennisCountryDetailActivity.class);
            intent.putExtra("stage_code", stageCode);
            startActivity(intent);
        }
    }

    @Override
    public String getTrackingDescription() {
        return "3.0.6/Tennis/Tennis-Countries-List";
    }
}

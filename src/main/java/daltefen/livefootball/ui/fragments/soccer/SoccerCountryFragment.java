/*
 * Opens the soccer country detail screen for a chosen stage, passing its code under the
 * "stage_code" extra and ignoring null or empty codes, and supplies a fixed tracking description
 * for the soccer countries list.
 */
package daltefen.livefootball.ui.fragments.soccer;

import android.content.Intent;
import android.text.TextUtils;

import daltefen.livefootball.ui.activities.soccer.SoccerCountryDetailActivity;
import daltefen.livefootball.ui.fragments.CountryFragment;

public class SoccerCountryFragment extends CountryFragment {

    @Override
    public void showStage(String stageCode) {
        if (!TextUtils.isEmpty(stageCode)) {
            Intent intent = new Intent(getContext(), SoccerCountryDetailActivity.class);
            intent.putExtra("stage_code", stageCode);
            startActivity(intent);
        }
    }


    @Override
    public String getTrackingDescription() {
        return "3.0.6" + "/Soccer/Soccer-Countries-List";
    }
}

/*
 * Launcher step that sets up app-wide services and hands off to the home screen of the saved
 * sport. onCreate initialises analytics with the external config and loads followed stages into
 * the cache. It then picks the home activity from the lowercased preference value, starts it, and
 * finishes itself so Back does not return here.
 */
package daltefen.livefootball;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import daltefen.livefootball.analytics.UniversalAnalytics;
import daltefen.livefootball.cache.CacheSingleton;
import daltefen.livefootball.config.ExternalConfigSingleton;
import daltefen.livefootball.ui.activities.basket.BasketHomeActivity;
import daltefen.livefootball.ui.activities.cricket.CricketHomeActivity;
import daltefen.livefootball.ui.activities.hockey.HockeyHomeActivity;
import daltefen.livefootball.ui.activities.soccer.SoccerHomeActivity;
import daltefen.livefootball.ui.activities.tennis.TennisHomeActivity;
import daltefen.livefootball.ui.utils.PreferencesUtils;

/**
 * Main Activity called when the application starts. All this activity will do is delegate to the next activity based on the user's chosen sport.
 */
public class LivescoreApplication extends Activity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        UniversalAnalytics.getInstance().init(ExternalConfigSingleton.getInstance().getConfig(), this);

        CacheSingleton.getInstance().loadFollowedStages(getApplicationContext());
        CacheSingleton.getInstance().loadFollowedSortedStages(getApplicationContext());

        // The value is lowercased before the switch, so it only matches case labels written in
        // lowercase.
        String sport = PreferencesUtils.getSelectedSport(getApplicationContext()).toLowerCase();

        // Soccer is the default and is used for any value that no case below matches.
        Intent intent = new Intent(this, SoccerHomeActivity.class);

        switch (sport) {

            case Sport.HOCKEY_TEXT:
                intent = new Intent(this, HockeyHomeActivity.class);
                break;
            case Sport.BASKETBALL_TEXT:
                intent = new Intent(this, BasketHomeActivity.class);
                break;
            case Sport.TENNIS_TEXT:
                intent = new Intent(this, TennisHomeActivity.class);
                break;
            case Sport.CRICKET_TEXT:
                intent = new Intent(this, CricketHomeActivity.class);
                break;
        }

        startActivity(intent);
        // Finishing right after startActivity removes this screen from the back stack.
        finish();
    }
}

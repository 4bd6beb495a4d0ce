/*
 * Adds home, draw and away win values to the empty Odds marker.
 */
package daltefen.livefootball.android.ads.model;

public interface BasicOdds extends Odds {
    float getAwayWin();
    float getDraw();
    float getHomeWin();
}

/*
 * Holds one fixed set of home, draw and away odds, set at construction and read back through the
 * BasicOdds getters. The constructor takes them as home, away, then draw.
 */
package daltefen.livefootball.android.ads.model;

/**
 * Three-way odds values for the odds banner.
 */
public class BasicOddsImpl implements BasicOdds {

    private final float homeWin;
    private final float awayWin;
    private final float draw;

    public BasicOddsImpl(float homeWin, float awayWin, float draw) {
        this.homeWin = homeWin;
        this.awayWin = awayWin;
        this.draw = draw;
    }

    @Override
    public float getAwayWin() {
        return awayWin;
    }

    @Override
    public float getDraw() {
        return draw;
    }

    @Override
    public float getHomeWin() {
        return homeWin;
    }
}

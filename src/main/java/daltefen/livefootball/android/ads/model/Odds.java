/*
 * Marker interface with no methods; BasicOdds adds the values.
 */
package daltefen.livefootball.android.ads.model;

public interface Odds {
}

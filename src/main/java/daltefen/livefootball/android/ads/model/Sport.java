/*
 * Sports a banner can target; UNKNOWN fills the Builder's default.
 */
package daltefen.livefootball.android.ads.model;

public enum Sport {
    SOCCER, TENNIS, HOCKEY, BASKETBALL, CRICKET, UNKNOWN
}

package daltefen.livefootball.domain.base.entities;

/**
 * A match that carries odds. getOdds selects one set by bookmakerId.
 */
public interface OddsMatch {

    Odds getOdds(int bookmakerId);

    boolean doWeHaveOdds();

    void setOdds(Odds[] odds);

    boolean canWeShow();
}

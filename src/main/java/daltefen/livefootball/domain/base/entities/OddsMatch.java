package daltefen.livefootball.domain.base.entities;

/**
 * A match that carries odds. getOdds selects one set by oddsType.
 */
public interface OddsMatch {

    Odds getOdds(int oddsType);

    boolean doWeHaveOdds();

    void setOdds(Odds[] odds);

    boolean canWeShow();
}

package daltefen.livefootball.domain.base.entities.config;

/**
 * Phase that the config gives to the teams at the promotions ranks of the league named by rankKey,
 * in place of the phases the league table gives them.
 */
public class CustomPhase {

    public final int[] phaseIds;
    public final int[] promotions;
    public final String rankKey;

    public CustomPhase(int phaseId, int[] promotions, String rankKey) {
        this.phaseIds = new int[]{phaseId};
        this.promotions = promotions;
        this.rankKey = rankKey;
    }
}

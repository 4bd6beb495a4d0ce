/*
 * An immutable bowling line for one bowler in an innings, except for the current-bowler flag.
 */
package daltefen.livefootball.domain.base.entities.cricket;

public class Bowler {

    public final double oversBowled;
    public final int maidensBowled;
    public final int runsConceded;
    public final int wicketsTaken;
    public final int noBalls;
    public final int wides;
    public final double economyRate;
    public final String name;
    /**
     * The only field that is not final, so the current-bowler mark can be moved after
     * construction.
     */
    public boolean currentBowler;

    public Bowler(double oversBowled, int maidensBowled, int runsConceded, int wicketsTaken, int noBalls, int wides, double economyRate, String name, boolean currentBowler) {
        this.oversBowled = oversBowled;
        this.maidensBowled = maidensBowled;
        this.runsConceded = runsConceded;
        this.wicketsTaken = wicketsTaken;
        this.noBalls = noBalls;
        this.wides = wides;
        this.economyRate = economyRate;
        // A null name is stored as an empty string.
        this.name = name == null ? "" : name;
        this.currentBowler = currentBowler;
    }
}

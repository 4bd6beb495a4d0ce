/*
 * A mutable summary of one innings: runs, overs, wickets and whether the innings is closed.
 * CricketBasicScore reads it through its two slots.
 */
package daltefen.livefootball.domain.base.entities.cricket;

public class Inning {

    private int pointsOfInning;
    /**
     * Overs are held as a double, and CricketBasicScore returns this value as is.
     */
    private double overOfInning;
    private int wicketsOfInning;
    private boolean isClosedInning;

    public void setPointsOfInning(int pointsOfInning) {
        this.pointsOfInning = pointsOfInning;
    }

    public int getPointsOfInning() {
        return pointsOfInning;
    }

    public void setOverOfInning(double overOfInning) {
        this.overOfInning = overOfInning;
    }

    public double getOverOfInning() {
        return overOfInning;
    }

    public void setWicketsOfInning(int wicketsOfInning) {
        this.wicketsOfInning = wicketsOfInning;
    }

    public int getWicketsOfInning() {
        return wicketsOfInning;
    }

    /**
     * The setter has an "Is" prefix, while the getter is named isClosedInning.
     */
    public void setIsClosedInning(boolean isClosedInning) {
        this.isClosedInning = isClosedInning;
    }

    public boolean isClosedInning() {
        return this.isClosedInning;
    }
}

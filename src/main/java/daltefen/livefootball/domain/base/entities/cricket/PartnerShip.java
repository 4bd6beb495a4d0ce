/*
 * An immutable record of a batting partnership, with each player's runs, balls and name, plus
 * totals and extras.
 */
package daltefen.livefootball.domain.base.entities.cricket;

public class PartnerShip {

    public final int runsFirstPlayer;
    public final int ballsFirstPlayer;
    public final String nameFirstPlayer;
    public final int runsSecondPlayer;
    public final int ballsSecondPlayer;
    public final String nameSecondPlayer;
    public final int totalRuns;
    public final int totalBalls;
    public final int extraPoints;

    public PartnerShip(int runsFirstPlayer, int ballsFirstPlayer, String nameFirstPlayer, int runsSecondPlayer, int ballsSecondPlayer, String nameSecondPlayer, int totalRuns, int totalBalls, int extraPoints) {
        this.runsFirstPlayer = runsFirstPlayer;
        this.ballsFirstPlayer = ballsFirstPlayer;
        // Null names are stored as empty strings, so names read from this class are never null.
        this.nameFirstPlayer = nameFirstPlayer == null ? "" : nameFirstPlayer;
        this.runsSecondPlayer = runsSecondPlayer;
        this.ballsSecondPlayer = ballsSecondPlayer;
        this.nameSecondPlayer = nameSecondPlayer == null ? "" : nameSecondPlayer;
        // The totals are taken as given; nothing here checks them against the two players' runs
        // plus extras.
        this.totalRuns = totalRuns;
        this.totalBalls = totalBalls;
        this.extraPoints = extraPoints;
    }
}

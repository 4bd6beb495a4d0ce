/*
 * An immutable record of one fallen wicket, with its ball text, score, wicket number, comment and
 * two player names. It can format the score as runs/wicket and report whether both names are
 * filled in.
 */
package daltefen.livefootball.domain.base.entities.cricket;

import daltefen.livefootball.domain.base.entities.BasicPlayer;

public class WicketInfo {

    public final String numberOfBalls;
    public final int numberOfRuns;
    public final int numberOfFallenWicket;
    public final String comment;
    public final String firstPlayer;
    public final String secondPlayer;
    public final int wicketInfoStaticKey;

    public WicketInfo(String numberOfBalls, int numberOfRuns, int numberOfFallenWicket, String comment, BasicPlayer firstBasicPlayer, BasicPlayer secondBasicPlayer, int wicketInfoStaticKey) {
        this.numberOfBalls = numberOfBalls == null ? "" : numberOfBalls;
        this.numberOfRuns = numberOfRuns;
        this.numberOfFallenWicket = numberOfFallenWicket;
        this.comment = comment == null ? "" : comment;
        // Both player objects must be non-null, or the constructor throws. Their names are copied
        // without null checks, so a null name makes hasCompletePlayers throw.
        this.firstPlayer = firstBasicPlayer.name;
        this.secondPlayer = secondBasicPlayer.name;
        this.wicketInfoStaticKey = wicketInfoStaticKey;
    }

    public String numberOfRunsWithFallenWicket() {
        // Minus one in either number gives an empty string; 120 runs at the third wicket gives
        // "120/3".
        return numberOfFallenWicket == -1 || numberOfRuns == -1 ? "" : numberOfRuns + "/" + numberOfFallenWicket;
    }

    public boolean hasCompletePlayers() {
        // True only when both player names are non-empty.
        return firstPlayer.length() > 0 && secondPlayer.length() > 0;
    }
}

/*
 * An immutable record of one batsman's innings line: runs, balls, boundaries, strike rate and the
 * fielder and bowler linked to the dismissal. The dismissal text is built on demand by filling the
 * placeholder template with either the stored names or names passed in by the caller.
 */
package daltefen.livefootball.domain.base.entities.cricket;

public class Batsman {

    public final double strikeRate;
    public final int boundarySixes;
    public final int boundaryFours;
    public final int ballsFaced;
    public final int runsScored;
    public final String name;
    public final String bowlerName;
    public final String filderName;
    public final boolean isPlayingOnTheField;
    public final String placeHolder;
    public final boolean isOnTheBat;

    public Batsman(double strikeRate, int boundarySixes, int boundaryFours, int ballsFaced, int runsScored, String name, String bowlerName, String filderName, boolean isPlayingOnTheField, String placeHolder, boolean isOnTheBat) {
        this.strikeRate = strikeRate;
        this.boundarySixes = boundarySixes;
        this.boundaryFours = boundaryFours;
        this.ballsFaced = ballsFaced;
        this.runsScored = runsScored;
        // Null names become empty strings, so the replace calls below always get a non-null
        // replacement from these fields.
        this.name = name == null ? "" : name;
        this.bowlerName = bowlerName == null ? "" : bowlerName;
        this.filderName = filderName == null ? "" : filderName;
        this.isPlayingOnTheField = isPlayingOnTheField;
        // The placeholder is stored as given, so a null one makes both description methods throw.
        this.placeHolder = placeHolder;
        this.isOnTheBat = isOnTheBat;
    }

    public String getBatsmanDescription() {
        // Replaces "[F]" with the fielder and "[B]" with the bowler; for example "c [F] b [B]"
        // with fielder X and bowler Y gives "c X b Y".
        return placeHolder.length() == 0 ? "" : placeHolder.replace("[F]", filderName).replace("[B]", bowlerName);
    }

    /**
     * Same substitution, using the names passed in rather than the stored ones; String.replace
     * throws on a null argument.
     */
    public String getBatsmanDescription(String bowlerName, String filderName) {
        return placeHolder.length() == 0 ? "" : placeHolder.replace("[F]", filderName).replace("[B]", bowlerName);
    }
}

/*
 * An immutable commentary entry with its over, score texts and batsman and bowler names. The
 * header names are kept only when both players are present.
 */
package daltefen.livefootball.domain.base.entities.cricket;

import daltefen.livefootball.domain.base.entities.BasicPlayer;

public class CricketComment {

    public final String commentary;
    public final double overs;
    public final String scoreSimpleText;
    public final String scoreDescription;
    public final boolean hasCompleteHeader;
    public final String batName;
    public final String bowName;

    public CricketComment(String commentary, double overs, String scoreSimpleText, String scoreDescription, BasicPlayer batPlayer, BasicPlayer bowPlayer) {
        this.commentary = commentary;
        this.overs = overs;
        this.scoreSimpleText = scoreSimpleText == null ? "" : scoreSimpleText;
        this.scoreDescription = scoreDescription == null ? "" : scoreDescription;
        // The header is complete only if both players are non-null and both have non-empty names.
        hasCompleteHeader = batPlayer != null && batPlayer.name != null && batPlayer.name.length() > 0 && bowPlayer != null && bowPlayer.name != null && bowPlayer.name.length() > 0;
        // If either player is missing, both names are blanked, so a header never shows just one
        // name.
        batName = hasCompleteHeader ? batPlayer.name : "";
        bowName = hasCompleteHeader ? bowPlayer.name : "";
    }
}

/*
 * Immutable public fields carry the name, code, flag and id of one favourite stage to the
 * favourites list.
 */
package daltefen.livefootball.ui.recycler;

public class RVFavoritesObject {

    public final String tournamentName, stageName, flagCode, stageCode;
    /**
     * Used as the map key when a reordered list is saved.
     */
    public final long stageId;
    public final boolean isCup;

    public RVFavoritesObject(String tournamentName, String stageName, String flagCode, long stageId, String stageCode, boolean isCup) {
        this.tournamentName = tournamentName;
        this.stageName = stageName;
        this.flagCode = flagCode;
        this.stageId = stageId;
        this.stageCode = stageCode;
        this.isCup = isCup;
    }
}

/*
 * Pairs a provider id with that provider's match id and a default flag. isSame compares both
 * numbers and ignores the flag, so two entries that differ only in isDefault count as the same.
 */
package daltefen.livefootball.domain.base.entities;

public class ProviderSpecificID {

    public final int providerID;

    public final long matchID;

    public final boolean isDefault;

    public ProviderSpecificID(int providerID, long matchID, boolean isDefault) {
        this.providerID = providerID;
        this.matchID = matchID;
        this.isDefault = isDefault;
    }

    public boolean isSame(int providerID, long matchId) {
        return this.providerID == providerID && this.matchID == matchId;
    }

}

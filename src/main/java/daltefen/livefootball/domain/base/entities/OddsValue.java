/*
 * One price with its deep-link id; hasDeepLinkId is true unless the id is -1, so an id of 0 counts
 * as a link.
 */
package daltefen.livefootball.domain.base.entities;

public class OddsValue {

    public boolean hasDeepLinkId;
    public final long deepLinkID;
    public final float oddsValue;

    public OddsValue(float oddsValue, long deepLinkID) {
        this.oddsValue = oddsValue;
        this.deepLinkID = deepLinkID;
        hasDeepLinkId = deepLinkID != -1;
    }
}

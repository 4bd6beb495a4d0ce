/*
 * Immutable player id and name pair; the constructor turns a null name into "" so the name is
 * never null.
 */
package daltefen.livefootball.domain.base.entities;

public class BasicPlayer {

    public final long playerId;
    public final String name;

    public BasicPlayer(long playerId, String name) {
        this.playerId = playerId;
        this.name = name == null ? "" : name;
    }

}

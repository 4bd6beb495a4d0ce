/*
 * A line-up entry that sorts players by a fixed ranking of position codes.
 */
package daltefen.livefootball.domain.base.entities.cricket;

public class CricketLineUpPlayer implements Comparable<CricketLineUpPlayer> {

    public final String name;
    private final int position;

    public CricketLineUpPlayer(String name, int position) {
        this.name = name;
        this.position = position;
    }

    @Override
    public int compareTo(CricketLineUpPlayer another) {
        // Integer.compareTo is used, so the MAX_VALUE rank cannot overflow as subtraction would.
        return getSortIndex().compareTo(another.getSortIndex());
    }

    /**
     * Codes 123, 124 and 125 rank 0, 1 and 2. Every other code ties at MAX_VALUE, so a stable sort
     * such as Collections.sort keeps those players in their input order after the ranked ones.
     */
    private Integer getSortIndex() {
        if (position == 123) {
            return 0;
        } else if (position == 124) {
            return 1;
        } else if (position == 125) {
            return 2;
        } else {
            return Integer.MAX_VALUE;
        }
    }

}

/*
 * Immutable wrapper around score text whose only output is toString, which reports a null score as
 * an empty string.
 */
package daltefen.livefootball.domain.base.entities;

public class BasicScore implements Score {

    private final String score;

    public BasicScore(final String score) {
        this.score = score;
    }

    @Override
    public String toString() {
        return score == null ? "" : score;
    }

}

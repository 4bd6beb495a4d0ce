/*
 * Empty marker interface for the home and away scores that a Match returns.
 */
package daltefen.livefootball.domain.base.entities;

public interface Score {
}

/*
 * Empty marker interface for the home and away sides of a match.
 */
package daltefen.livefootball.domain.base.entities;

public interface Participant {
}

/*
 * Marker interface with no methods, so that real incidents, grouped incidents and padding
 * placeholders can share one list type.
 */
package daltefen.livefootball.domain.base.entities;

public interface Incident {

}

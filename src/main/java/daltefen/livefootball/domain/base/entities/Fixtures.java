/*
 * Contract for an object that holds its fixtures as a list of match headers, read and replaced as
 * a whole.
 */
package daltefen.livefootball.domain.base.entities;

import java.util.List;

public interface Fixtures {
    List<MatchHeader> getFixtures();

    void setFixtures(List<MatchHeader> fixtures);
}

/*
 * Supplies a map of String keys to Integer counts for live stages.
 */
package daltefen.livefootball.models;

import java.util.Map;

public interface StageLiveMatchesModel {
    Map<String, Integer> getLiveStageMatches();
}

/*
 * Source of match lists whose HTTP caching can be switched per instance.
 */
package daltefen.livefootball.models;

public interface MatchesModel extends TraceableModel {
    LivescoreDataModel getMatches();

    void setIsAllowedHttpCache(boolean isEnableHttpCache);
}

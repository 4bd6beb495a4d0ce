/*
 * Contract for match details: a lookup by match id that may return null, building from a response
 * string, a basic or extended parser choice, and a cache switch.
 */
package daltefen.livefootball.models;

public interface DetailModel extends TraceableModel {
    LivescoreDataModel getMatchDetailOrNull(String matchID);
    LivescoreDataModel createMatchDetail(String encryptedResponse);

    void setExtendedParser();
    void setBasicParser();

    boolean isSetUpExtendedParser();

    void setCache(boolean enableCache);
}

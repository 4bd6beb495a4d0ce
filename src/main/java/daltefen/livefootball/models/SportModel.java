/*
 * Starts and stops fetching live match counts, which are reported through a Callback.
 */
package daltefen.livefootball.models;

import daltefen.livefootball.Callback;

public interface SportModel {
    void getNumberOfLiveMatches(Callback callback);

    void stopLoadingLiveMatches();
}

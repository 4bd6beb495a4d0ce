/*
 * Receives the result of TrackerHttpClient.callAsync, along with the same list of strings that was
 * sent.
 */
package daltefen.livefootball.android.tracker.http;

import java.util.List;

public interface TrackingLoaderCallback {
    void finishedLoadingTrackingString(List<String> trackingStrs);
    void failLoadingTrackingString(Error error, List<String> trackingStrs);
}

/*
 * Counts live matches for five sports at once. getNumberOfLiveMatches fires one asynchronous
 * request per sport, each with its own LiveMatchesCallback. The callbacks all share one
 * SparseIntArray, one parser, the client and the caller's Callback. Each successful response
 * decrypts the body, stores that sport's count under its sport key and calls back with the whole
 * array, so the caller hears up to five times, each time with every count gathered so far. The
 * array survives between rounds, so counts from an earlier round stay until replaced.
 * stopLoadingLiveMatches relies on receiving the same URL templates.
 */
package daltefen.livefootball.models;

import android.util.SparseIntArray;

import daltefen.livefootball.Callback;
import daltefen.livefootball.LiveScoreHttpClient;
import daltefen.livefootball.Sport;
import daltefen.livefootball.analytics.UniversalAnalytics;
import daltefen.livefootball.domain.base.parser.LiveMatchesCounterParser;

import java.io.IOException;
import java.net.SocketException;

import okhttp3.Call;
import okhttp3.Response;

public class SportModelImpl implements SportModel {
    private SparseIntArray liveMatches;
    private LiveMatchesCounterParser parser;
    private LiveScoreHttpClient httpClient;

    public SportModelImpl() {
        liveMatches = new SparseIntArray();
        parser = new LiveMatchesCounterParser();
        httpClient = new LiveScoreHttpClient();
    }

    @Override
    public void getNumberOfLiveMatches(Callback callback) {
        // The %s stays in each template for the client to fill, and these strings must match the
        // ones passed to stopTasks.
        httpClient.goAsync("http://api.livescore.com/~~/app/09/live/soccer/%s/", new LiveMatchesCallback(Sport.SOCCER, httpClient, liveMatches, parser, callback));
        httpClient.goAsync("http://api.livescore.com/~~/app/09/live/hockey/%s/", new LiveMatchesCallback(Sport.HOCKEY, httpClient, liveMatches, parser, callback));
        httpClient.goAsync("http://api.livescore.com/~~/app/09/live/basketball/%s/", new LiveMatchesCallback(Sport.BASKETBALL, httpClient, liveMatches, parser, callback));
        httpClient.goAsync("http://api.livescore.com/~~/app/09/live/tennis/%s/", new LiveMatchesCallback(Sport.TENNIS, httpClient, liveMatches, parser, callback));
        httpClient.goAsync("http://api.livescore.com/~~/app/09/live/cricket/%s/", new LiveMatchesCallback(Sport.CRICKET, httpClient, liveMatches, parser, callback));
    }

    @Override
    public void stopLoadingLiveMatches() {
        httpClient.stopTasks("http://api.livescore.com/~~/app/09/live/soccer/%s/",
                "http://api.livescore.com/~~/app/09/live/hockey/%s/",
                "http://api.livescore.com/~~/app/09/live/basketball/%s/",
                "http://api.livescore.com/~~/app/09/live/tennis/%s/",
                "http://api.livescore.com/~~/app/09/live/cricket/%s/");
    }

    private static class LiveMatchesCallback implements okhttp3.Callback {
        /**
         * Key for this sport's entry in the shared array, taken from the Sport constants.
         */
        private final int sport;
        private final LiveScoreHttpClient httpClient;
        private final SparseIntArray liveMatches;
        private final LiveMatchesCounterParser parser;
        private final Callback callback;

        private LiveMatchesCallback(int sport, LiveScoreHttpClient httpClient, SparseIntArray liveMatches, LiveMatchesCounterParser parser, Callback callback) {
            this.sport = sport;
            this.httpClient = httpClient;
            this.liveMatches = liveMatches;
            this.parser = parser;
            this.callback = callback;
        }

        @Override
        public void onFailure(Call call, IOException e) {
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            // A response that is not successful leaves the sport's earlier count in place and
            // calls no one back.
            if (response.isSuccessful()) {
                try {
                    byte[] bytes = response.body().bytes();
                    String decrypt = httpClient.decryptResponse(bytes);
                    // The responses come on OkHttp's threads, which take turns with the shared array.
                    synchronized (liveMatches) {
                        liveMatches.put(sport, parser.getNumberOfLiveMatches(decrypt));
                        // The callback gets the shared array itself and runs while the lock is
                        // held, so other responses wait until it returns.
                        callback.onSuccess(liveMatches);
                    }
                } catch (Exception e) {
                    // Socket errors go unreported, while every other failure goes to analytics
                    // with its message.
                    if (!(e instanceof SocketException)) {
                        UniversalAnalytics.getInstance().trackError("SportModelImpl", e.getMessage(), e);
                    }
                }
            }

            // Reached on every path, because the block above catches any Exception.
            response.close();
        }
    }
}

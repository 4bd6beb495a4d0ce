/*
 * Sends tracking strings as HTTP requests in the background through one shared OkHttp client, and
 * reports each outcome to a TrackingLoaderCallback. Callers build a body with
 * generateRequestBodyForPOST, wrap it in a Request, and pass it to callAsync together with the
 * list of strings it carries. That same list comes back in the callback, so the caller can tell
 * which batch succeeded or failed. Every response body that is not null is closed before the
 * callback runs.
 */
package daltefen.livefootball.android.tracker.http;

import android.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class TrackerHttpClient {

    static final String TAG = TrackerHttpClient.class.getSimpleName();
    /**
     * Content type given to every body that generateRequestBodyForPOST builds.
     */
    public static final MediaType POST_MEDIA_TYPE = MediaType.parse("text/plain; charset=utf-8");
    /**
     * Created lazily by getInstance and shared by every caller afterwards.
     */
    private static TrackerHttpClient mClient;
    private OkHttpClient mHttpClient;


    /**
     * Synchronized so that two threads arriving first at the same moment cannot each build their
     * own client.
     */
    public static synchronized TrackerHttpClient getInstance() {
        if (mClient == null) {
            mClient = new TrackerHttpClient();
        }
        return mClient;
    }

    /**
     * Private, so getInstance is the only way in; connect and read each time out after 45 seconds.
     */
    private TrackerHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(45, TimeUnit.SECONDS)
                .readTimeout(45, TimeUnit.SECONDS);
        mHttpClient = builder.build();
    }


    /**
     * Returns at once, and OkHttp calls the callback later on its own worker thread, not the main
     * thread. A 200 reports success, any other 2xx such as 204 reports "Bad response!", and a
     * non-2xx such as 404 reports the response text. An exception thrown while creating or
     * enqueueing the call is logged and reported as a failure.
     */
    public void callAsync(Request request, final List<String> trackingStrs, final TrackingLoaderCallback callBack) {
        try {
            Call call = mHttpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Reached for connection errors and timeouts; the IOException is wrapped as
                    // the cause of the Error.
                    callBack.failLoadingTrackingString(new Error(e), trackingStrs);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // isSuccessful covers 200 to 299, so this branch keeps only an exact 200.
                    if (response.isSuccessful() && response.code() == 200) {
                        Log.d(TAG, ">>> 200 OK!");
                        if (response.body() != null) {
                            // Closing the unread body releases the connection back to OkHttp's
                            // pool.
                            response.body().close();
                        }
                        callBack.finishedLoadingTrackingString(trackingStrs);
                    } else if (response.isSuccessful() && response.code() != 200) {
                        if (response.body() != null) {
                            response.body().close();
                        }
                        // Still a 2xx here, for example 204, but it is treated as a failure.
                        Log.d(TAG, String.format(">>> Tracking string sent, but response code is %d", response.code()));
                        callBack.failLoadingTrackingString(new Error("Bad response!"), trackingStrs);
                    } else {
                        // Non-2xx codes such as 404 or 500 arrive here.
                        if (response.body() != null) {
                            response.body().close();
                        }
                        Log.d(TAG, String.format("Error when sending tracking string! code %d, %s", response.code(), response.toString()));
                        callBack.failLoadingTrackingString(new Error("Bad response! " + response.toString()), trackingStrs);
                    }
                }
            });
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            callBack.failLoadingTrackingString(new Error("Bad sending string!!!"), trackingStrs);
        }
    }

    /**
     * Returns null when content is null or when building the body throws, so callers must check
     * for null before they use the result.
     */
    public RequestBody generateRequestBodyForPOST(String content) {
        RequestBody body = null;
        try {
            if (content != null) {
                body = RequestBody.create(POST_MEDIA_TYPE, content.getBytes());
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            body = null;
        }
        return body;
    }
}

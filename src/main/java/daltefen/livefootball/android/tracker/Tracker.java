/*
 * Collects view and click events as complete URL strings, keeps them in a concurrent map keyed by
 * that string, and posts them in newline-joined batches through TrackerHttpClient. traceAction and
 * traceBannerAction add entries as NO_SEND; once the unsent counter reaches the cache size, every
 * NO_SEND entry is sent and marked SENDING. The HTTP callbacks remove delivered strings, or mark
 * failed ones RESEND and count down their retries. A Worker thread started by startTracker resends
 * RESEND entries each time mTimeout passes. stopTracker ends that thread and schedules one flush
 * of pending entries on the Handler a second later.
 */
package daltefen.livefootball.android.tracker;

import android.os.Handler;
import android.util.Log;

import daltefen.livefootball.android.tracker.http.TrackerHttpClient;
import daltefen.livefootball.android.tracker.http.TrackingLoaderCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Request;
import okhttp3.RequestBody;

import org.joda.time.DateTime;

public class Tracker implements TrackingLoaderCallback {

    private final String TAG = Tracker.class.getSimpleName();

    private static Tracker mTracker;

    /**
     * Used as the value of mTimeout when no resend pass is due, because no current time reaches
     * Long.MAX_VALUE.
     */
    private final long STOP_TIMER_VALUE = Long.MAX_VALUE;
    /**
     * In milliseconds, so resend passes run every 15 seconds unless register changes it.
     */
    private final long DEFAULT_RETRY_PERIOD = 15000;
    private final int DEFAULT_MAX_RETRIES = 3;
    private final int SEND_CACHE_SIZE = 10;

    private Handler mTimerHandler;

    private String mTrackingUrl;
    private Integer mPlatform;
    private String mUserID;
    private String mProductID;
    private String mSystemVersion;
    private String mDeviceType;
    private String mAppVersion;
    private String mCountryCode;
    private Integer mMaxRetries;
    private long mRetryPeriod;
    /**
     * Volatile because the Worker thread reads it while callers of startTracker and stopTracker
     * write it.
     */
    private volatile long mTimeout;
    private volatile boolean mEnableTracking;
    private volatile int mCacheSize;

    private Thread mThread;
    private Worker mWorker;

    /**
     * Counts entries still in NO_SEND: putToCache increments it and sendDataFromCache decrements
     * it once for each entry it marks SENDING.
     */
    private AtomicInteger mUnsentCount = new AtomicInteger(0);

    /**
     * Each key includes a millisecond timestamp, so two identical events in the same millisecond
     * share one entry, and the later put replaces its State.
     */
    private ConcurrentHashMap<String, State> mCache = new ConcurrentHashMap<>();

    /**
     * Per-entry send status. The callbacks and senders change its fields in place on the object
     * stored in the map, with no second put.
     */
    public class State {
        public static final int NO_SEND = 0;
        public static final int SENDING = 1;
        public static final int RESEND = 2;

        public int state = NO_SEND;
        /**
         * Starts at mMaxRetries and drops by one on each failure; the entry is removed once it is
         * below zero. With 3, failures one to three leave 2, 1 and 0 and mark RESEND, and the
         * fourth failure gives -1 and removes it, so there are at most four attempts.
         */
        public int maxResendCount = 0;

        public State(int maxResendCount) {
            this.maxResendCount = maxResendCount;
        }
    }

    public enum TrackedAction {
        /**
         * The value is written into the a= parameter of the tracking string.
         */
        View(1),
        Click(2);

        private int value;

        private TrackedAction(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private Tracker() {
        // The timeout starts stopped, so no resend pass runs before startTracker.
        mTimeout = STOP_TIMER_VALUE;
        mEnableTracking = true;
        mTrackingUrl = "http://tracker.example:443/";
        mPlatform = 2;
        mUserID = "userID_A";
        mProductID = "productID_A";
        mSystemVersion = "systemVersion_A";
        mDeviceType = "device_A";
        mAppVersion = "1.0";
        mCountryCode = "CZ";
        mMaxRetries = DEFAULT_MAX_RETRIES;
        mRetryPeriod = DEFAULT_RETRY_PERIOD;

        mTimerHandler = new Handler();
        mCacheSize = SEND_CACHE_SIZE;
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized Tracker getInstance() {
        if (mTracker == null) {
            mTracker = new Tracker();
        }
        return mTracker;
    }

    public void startTracker() {
        mTimeout = STOP_TIMER_VALUE;

        // Interrupting breaks the Worker out of Thread.sleep, which ends its run, so join returns
        // and two workers never poll together.
        if (mThread != null && mThread.isAlive()) {
            mThread.interrupt();
            try {
                mThread.join();
            } catch (Exception e) {

            }
            mThread = null;
        }

        if (mWorker != null) {
            mWorker.stopThread();
            mWorker = null;
        }
        mWorker = new Worker();
        mThread = new Thread(mWorker);
        mThread.start();

        // The first resend pass comes one retry period after the start, not at once.
        mTimeout = getNowInMS() + mRetryPeriod;

        if (mTimerHandler != null && mRunnable != null) {
            // Cancels a flush still pending from stopTracker, so restarting within a second of a
            // stop skips that flush.
            mTimerHandler.removeCallbacks(mRunnable);
        }

        Log.d(TAG, ">>> START Tracker thread!");
    }

    public void stopTracker() {
        // Set before the thread is stopped so a worker still looping cannot begin another resend
        // pass.
        mTimeout = STOP_TIMER_VALUE;

        if (mThread != null && mThread.isAlive()) {
            mThread.interrupt();
            try {
                mThread.join();
            } catch (Exception e) {
            }
            mThread = null;
        }

        if (mWorker != null) {
            mWorker.stopThread();
            mWorker = null;
        }

        if (mTimerHandler != null && mRunnable != null) {
            // Sends entries left below the batch threshold about one second after stopping.
            mTimerHandler.postDelayed(mRunnable, 1000);
        }

        Log.d(TAG, ">>> STOP Tracker thread!");
    }

    /**
     * When false, new events are dropped before caching; entries already cached are still sent and
     * retried.
     */
    public void setEnableTracking(boolean enable) {
        this.mEnableTracking = enable;
    }

    /**
     * The threshold is compared with >=, so 1 sends each event on its own, and 0 or less sends on
     * every event.
     */
    public void setCacheSize(int cacheSize) {
        this.mCacheSize = cacheSize;
    }

    /**
     * A null argument keeps the current value, so callers can update only some fields; the
     * platform is never changed here.
     */
    public void register(String trackingUrl,
                         String userID,
                         String productID,
                         String systemVersion,
                         String deviceType,
                         String appVersion,
                         String countryCode,
                         Integer maxRetries,
                         Integer retryPeriod) {
        if (trackingUrl != null) {
            this.mTrackingUrl = trackingUrl;
        }
        if (userID != null) {
            this.mUserID = userID;
        }
        if (productID != null) {
            this.mProductID = productID;
        }
        if (systemVersion != null) {
            this.mSystemVersion = systemVersion;
        }
        if (deviceType != null) {
            this.mDeviceType = deviceType;
        }
        if (appVersion != null) {
            this.mAppVersion = appVersion;
        }
        if (countryCode != null) {
            this.mCountryCode = countryCode;
        }
        if (maxRetries != null) {
            this.mMaxRetries = maxRetries;
        }
        if (retryPeriod != null) {
            // Given in seconds: 20 becomes 20000 ms. The product is computed as an int before the
            // cast, so the value must stay below 2147484 seconds. A running Worker uses the new
            // period from its next reschedule.
            this.mRetryPeriod = (long) (retryPeriod * 1000); //now supposed to be set in seconds
        }
    }

    public void traceAction(TrackedAction action, String zoneID) {

        if (!mEnableTracking) {
            return;
        }

        long timeSinceEpocInMilis = getNowInMS();
        String trackingString = generateFullTrackingString(mTrackingUrl, action.getValue(), mPlatform, mUserID, mProductID, mSystemVersion,
                mDeviceType, mAppVersion, zoneID, timeSinceEpocInMilis, mCountryCode);
        //put to cache and send data
        putToCache(trackingString);

        // With the default size of 10, the tenth unsent event sends every NO_SEND entry, including
        // entries added by other threads.
        if(mUnsentCount.get() >= mCacheSize) {
            sendDataFromCache();
        }
    }

    public void traceBannerAction(TrackedAction action, String bannerID) {

        if (!mEnableTracking) {
            return;
        }

        long timeSinceEpocInMilis = getNowInMS();
        // bannerID is passed both as the product id (pi) and as the zone (s).
        String trackingString = generateFullTrackingString(mTrackingUrl, action.getValue(), mPlatform, mUserID, bannerID, mSystemVersion,
                mDeviceType, mAppVersion, bannerID, timeSinceEpocInMilis, mCountryCode);
        //put to cache and send data
        putToCache(trackingString);

        if(mUnsentCount.get() >= mCacheSize) {
            sendDataFromCache();
        }
    }

    private void putToCache(String trackingString) {
        // Each entry takes the retry limit in force when it is cached.
        mCache.put(trackingString, new State(mMaxRetries));
        mUnsentCount.incrementAndGet();
    }

    /**
     * Joins all NO_SEND entries with newlines (entries A and B give A\nB) and marks them SENDING
     * so later calls skip them. Entries added during the walk over the map may or may not be
     * included. Also runs on the Handler through mRunnable.
     */
    private void sendDataFromCache() {
        ArrayList<String> listForHandleSendState = new ArrayList<>();
        StringBuilder strBuilder = new StringBuilder();

        boolean first = true;
        Iterator<Map.Entry<String, State>> iterator = mCache.entrySet().iterator();
        while(iterator.hasNext()) {
            Map.Entry<String, State> pair = iterator.next();
            String key = pair.getKey();
            State value = pair.getValue();

            if(value.state == State.NO_SEND && key != null) {
                if(!first) {
                    strBuilder.append("\n");
                }

                strBuilder.append(key);
                first = false;
                mUnsentCount.decrementAndGet();

                listForHandleSendState.add(key);
                value.state = State.SENDING;//no mCache.put needed, the entry is updated in place
            }
        }

        // Nothing pending means no request is built.
        if(listForHandleSendState.size() == 0 || strBuilder.toString().isEmpty()) {
            return;
        }

        createAndSendRequest(listForHandleSendState, strBuilder);
    }

    /**
     * Runs on the Worker thread. It sends every RESEND entry again but leaves its state and the
     * unsent counter unchanged; only the callbacks change a RESEND entry.
     */
    private void resendTracking() {
        ArrayList<String> listForHandleSendState = new ArrayList<>();
        StringBuilder strBuilder = new StringBuilder();

        boolean first = true;
        Iterator<Map.Entry<String, State>> iterator = mCache.entrySet().iterator();
        while(iterator.hasNext()) {
            Map.Entry<String, State> pair = iterator.next();
            String key = pair.getKey();
            State value = pair.getValue();

            if(value.state == State.RESEND && key != null) {
                if(!first) {
                    strBuilder.append("\n");
                }

                strBuilder.append(key);
                first = false;

                listForHandleSendState.add(key);
            }
        }

        if(listForHandleSendState.size() == 0 || strBuilder.toString().isEmpty()) {
            return;
        }

        createAndSendRequest(listForHandleSendState, strBuilder);
    }

    /**
     * The key list goes with the request so the callback can find the cache entries it covered. If
     * no body can be built, nothing is sent and the entries keep the state given by the caller.
     */
    private void createAndSendRequest(List<String> listForHandleSendState, StringBuilder strBuilder) {
        RequestBody requestBodyPOST = TrackerHttpClient.getInstance()
                .generateRequestBodyForPOST(strBuilder.toString());

        if(requestBodyPOST != null) {
            Request request = new Request.Builder()
                    .url(mTrackingUrl)
                    .addHeader("Accept", "text/plain")
                    .addHeader("Accept-Encoding", "gzip")
                    .addHeader("Accept-Language", "en")
                    .addHeader("User-Agent", "LiveScore-Android-Application")
                    .post(requestBodyPOST)
                    .build();

            TrackerHttpClient.getInstance().callAsync(request, listForHandleSendState, this);
        } else {
            Log.e(TAG, "RequestBody for POST is null!!!");
        }
    }

    /**
     * Called by TrackerHttpClient after a successful post, and removes each delivered string from
     * the cache. Clearing empties the caller's own list.
     */
    @Override
    public void finishedLoadingTrackingString(List<String> trackingStrs) {
        //remove data from cache
        for (String key : trackingStrs) {
            //remove from ALL MAP!!!!
            if(mCache.containsKey(key)) {
                try {
                    mCache.remove(key);
                } catch (Exception e) {
                    Log.e(TAG, "Exception when remove from CACHE!!!");
                }
            }
        }

        trackingStrs.clear();
    }

    /**
     * Called by TrackerHttpClient after a failed post. It marks each listed entry for the Worker's
     * next resend pass, or removes it when its retries are used up.
     */
    @Override
    public void failLoadingTrackingString(Error error, List<String> trackingStrs) {
        //resend data
        //set the RESEND flag, the worker thread picks it up
        for (String key : trackingStrs) {
            if(mCache.containsKey(key)) {
                try {
                    State value = mCache.get(key);
                    if (value != null) {
                        value.state = State.RESEND;
                        value.maxResendCount--;
                        if (value.maxResendCount < 0) {
                            mCache.remove(key);
                        }
                    }
                    else {
                        // A key removed between containsKey and get has no value, and remove then
                        // changes nothing.
                        mCache.remove(key);
                    }
                }
                catch (Exception e) {
                    Log.e(TAG, "Exception when set STATE for data in CACHE, for string " + key);
                }
            }
        }

        trackingStrs.clear();
    }

    /**
     * Posted by stopTracker and cancelled by startTracker.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, ">>>>>>>> POST delayed task, send cache data! >>>>>>>>");
            sendDataFromCache();
        }
    };

    /**
     * Polls every 250 ms until stopThread sets the flag or an interrupt breaks the sleep.
     */
    private class Worker implements Runnable {
        private volatile boolean mIsTerminated = false;

        public void stopThread() {
            mIsTerminated = true;
        }

        @Override
        public void run() {
            try {
                while (!mIsTerminated) {
                    long nowMilis = getNowInMS();
                    // Resend passes run at most once per period, and the next deadline is counted
                    // from the end of a pass: with 15000 ms, a pass ending at time t schedules the
                    // next one for t+15000.
                    if (mTimeout <= nowMilis) {
                        mTimeout = STOP_TIMER_VALUE;

                        resendTracking();

                        mTimeout = getNowInMS() + mRetryPeriod;
                    }

                    Thread.sleep(250);
                }
            } catch (InterruptedException e) {
            } catch (Exception e) {
                // Any other exception is logged and also ends the thread, so no more resends
                // happen until startTracker runs again.
                Log.e(TAG, e.getMessage(), e);
            }
        }
    }

    /**
     * Adds a trailing slash to the base if needed, so base becomes base/?a=1&..., then fills the
     * query in fixed order. Null values print as null, and each run of whitespace becomes one
     * underscore, so Android 9 becomes Android_9.
     */
    private String generateFullTrackingString(String trackingUrl, Integer action, Integer platform, String userID,
                                              String productId, String systemVersion, String deviceType,
                                              String appVersion, String zoneId, Long time, String countryCode){

        if ((trackingUrl != null) && !(trackingUrl.endsWith("/"))) {
            trackingUrl += "/";
        }

        String returnString = String.format("%s?a=%s&pl=%s&ui=%s&pi=%s&sv=%s&d=%s&av=%s&s=%s&t=%s&c=%s",
                trackingUrl,
                action,
                platform,
                userID,
                productId,
                systemVersion,
                deviceType,
                appVersion,
                zoneId,
                Long.toString(time),
                countryCode);

        Pattern pattern = Pattern.compile("\\s+");
        Matcher matcher = pattern.matcher(returnString);


        return matcher.replaceAll("_");
    }

    private long getNowInMS() {
        // Current time as milliseconds since the epoch, through Joda DateTime.
        return (new DateTime()).getMillis();
    }

}

package daltefen.livefootball.android.gcm;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Produces microsecond timestamps that differ for calls within the same millisecond.
 */
public class NotificationTimeUtils {
    private static AtomicInteger counter = new AtomicInteger(0);

    /*
        Current time in µs: (System.currentTimeMillis() * 1000) + counter,
        where the counter runs from 1 to 999 and then starts over.
     */
    public static long getCurrentTimeMicroSeconds() {
        int current;
        int next;
        do {
            current = counter.get();
            next = current >= 999 ? 1 : current + 1;
        } while (!counter.compareAndSet(current, next));

        // The counter stays below 1000, so the added part never reaches the next millisecond. At
        // 1000 ms with the counter at 4 the result is 1000005.
        return (System.currentTimeMillis() * 1000) + next;
    }
}

/*
 * Returns the absolute whole-second gap between two Joda DateTimes, so argument order does not
 * matter, and 0 on any exception.
 */
package daltefen.livefootball.android.ads.utils;

import org.joda.time.DateTime;
import org.joda.time.Seconds;

public final class TimeUtils {

    public static int secondsBetween(DateTime startDate, DateTime endDate) {
        try {
            return Math.abs(Seconds.secondsBetween(startDate, endDate).getSeconds());
        } catch (Exception e) {
            return 0;
        }
    }

}

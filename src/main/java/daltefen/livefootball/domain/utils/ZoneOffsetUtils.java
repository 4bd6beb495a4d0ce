/*
 * Reports the current offset of a named time zone from UTC. getOffsetFromLocal resolves the zone
 * id, falling back to UTC when Joda rejects it, and returns the offset in milliseconds. The two
 * string methods turn that offset into hours in different formats. Every method is static, so the
 * instance from getInstance holds no state.
 */
package daltefen.livefootball.domain.utils;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class ZoneOffsetUtils {

    private static ZoneOffsetUtils INSTANCE;

    public ZoneOffsetUtils() {
    }

    // lazily created singleton
    public static ZoneOffsetUtils getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ZoneOffsetUtils();
        }
        return INSTANCE;
    }


    public static String getCompleteOffsetForZoneWithGMTFormat(String zoneId) {
        int offset = getOffsetFromLocal(zoneId);
        // Integer division reaches whole minutes before the division by 60.0. For example,
        // 19800000 ms becomes 330 minutes and then "5.5".
        return String.valueOf(offset / 1000 / 60 / 60.0);
    }

    public static int getOffsetFromLocal(String zoneId) {
        DateTimeZone dateTimeZone;
        try {
            dateTimeZone = DateTimeZone.forID(zoneId);
        } catch (Exception e) {
            dateTimeZone = DateTimeZone.UTC;
        }
        return dateTimeZone.getOffsetFromLocal(new DateTime().withZone(dateTimeZone).getMillis());
    }

    public static String getCompleteOffsetForZoneWithDefaultFormat(String zoneId) {
        int offset = getOffsetFromLocal(zoneId);
        offset = offset / 1000 / 60;

        // Hours and minutes are joined with a dot and the minutes are not padded. 330 minutes
        // gives "5.30", and 345 gives "5.45". -330 gives "-5.30", because Java's % keeps the sign
        // and abs removes it.
        String hour = "" + (offset / 60);
        String minute = "" + Math.abs(offset % 60);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(hour).append(".").append(minute);
        return stringBuilder.toString();
    }
}

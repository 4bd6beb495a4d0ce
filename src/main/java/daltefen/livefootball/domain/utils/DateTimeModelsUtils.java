/*
 * Static helpers that turn match times into Joda DateTime values and display strings. Most take a
 * long holding the date as decimal digits yyyyMMddHHmmss and pull out fields by integer division
 * and modulo. They then set those fields onto the current DateTime, so unset fields such as
 * seconds and milliseconds come from the clock at call time. Methods with a try block catch every
 * exception and fall back to an empty string or the current time; some of them print the stack
 * trace.
 */
package daltefen.livefootball.domain.utils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DateTimeModelsUtils {

    public static String getNiceDateTimeStartMatch(String time, String timePattern) {
        String matchTime = "";
        try {
            DateTime dateTime = DateTimeFormat.forPattern(timePattern).parseDateTime(time);
            // Prints the day without padding, then the abbreviated English month name.
            matchTime = DateTimeFormat.forPattern("d MMM").withLocale(Locale.UK).print(dateTime);

        } catch (Exception exception) {
            ThrowableExtension.printStackTrace(exception);
        }
        return matchTime;
    }

    public static DateTime getDateTime(String date, String timePattern) {
        // Returned unchanged (the current time in the default zone) if the pattern or the text
        // fails to parse.
        DateTime dateTime = new DateTime();
        try {
            DateTimeFormatter formatter = DateTimeFormat.forPattern(timePattern).withZone(DateTimeZone.getDefault())
                    .withLocale(Locale.US);
            dateTime = formatter.parseDateTime(date);
        } catch (Exception exception) {
            ThrowableExtension.printStackTrace(exception);
        }
        return dateTime;
    }

    public static String getStartTime(long dateAndTime) {
        String time = "";
        try {
            // For a packed value ending in 193000, 193000/100 %100 = 30 minutes and 193000/10000
            // %100 = 19 hours, giving "19:30"; seconds are ignored.
            long minute = dateAndTime / 100 % 100;
            long hour = dateAndTime / 10000 % 100;
            time = String.format(Locale.US, "%02d:%02d", hour, minute);
        } catch (Exception exception) {
            ThrowableExtension.printStackTrace(exception);
        }
        return time;
    }

    public static long getYearMonthDayDateTime(long dateTime) {
        // Drops the six HHmmss digits, leaving yyyyMMdd.
        return dateTime / 1000000;
    }

    public static String getNiceDateTimeStartMatch(long dateAndTime) {
        String niceDateTime;
        try {
            // Dividing by 10^10 strips MMddHHmmss and leaves the year; /10^8 %100 isolates the
            // month and /10^6 %100 the day.
            int year = (int) (dateAndTime / 10000000000L);
            int day = (int) (dateAndTime / 1000000 % 100);
            int month = (int) (dateAndTime / 100000000 % 100);

            // An out-of-range month or day, such as month 0 from a value with too few digits,
            // makes Joda throw, which ends in an empty string.
            DateTime dateTime = new DateTime().withYear(year).withMonthOfYear(month).withDayOfMonth(day);
            niceDateTime = DateTimeFormat.forPattern("d MMM").withLocale(Locale.UK).print(dateTime);

        } catch (Exception e) {
            niceDateTime = "";
        }
        return niceDateTime;
    }

    public static String getHeadToHeadDateTime(long dateAndTime, DateTime today) {
        String niceDateTime;
        try {
            int year = (int) (dateAndTime / 10000000000L);
            int day = (int) (dateAndTime / 1000000 % 100);
            int month = (int) (dateAndTime / 100000000 % 100);

            // When the year matches today's year, the result shows day and month. For any other
            // year it shows only the four-digit year, built by changing today's year, so month and
            // day are not used.
            if (today.year().get() == year) {
                DateTime dateTime = today.withYear(year).withMonthOfYear(month).withDayOfMonth(day);
                niceDateTime = DateTimeFormat.forPattern("d MMM").withLocale(Locale.UK).print(dateTime);
            } else {
                DateTime dateTime = today.withYear(year);
                niceDateTime = DateTimeFormat.forPattern("YYYY").withLocale(Locale.UK).print(dateTime);
            }
        } catch (Exception e) {
            niceDateTime = "";
        }
        return niceDateTime;
    }

    public static String getMonthDayFormat(long dateTime) {
        String res;
        try {
            int year = (int) (dateTime / 10000000000L);
            int day = (int) (dateTime / 1000000 % 100);
            int month = (int) (dateTime / 100000000 % 100);

            DateTime niceDateTime = new DateTime().withYear(year).withMonthOfYear(month).withDayOfMonth(day);

            // Same fields as the "d MMM" helpers, but with the month first.
            res = DateTimeFormat.forPattern("MMM d").withLocale(Locale.UK).print(niceDateTime);
        } catch (Exception exception) {
            res = "";
        }
        return res;
    }

    public static DateTime createDateTime(long matchDateAndTime) {
        try {

            int year = (int) (matchDateAndTime / 10000000000L);
            int day = (int) (matchDateAndTime / 1000000 % 100);
            int month = (int) (matchDateAndTime / 100000000 % 100);
            // Falls back to the current time when any field is invalid.
            return new DateTime().withYear(year).withMonthOfYear(month).withDayOfMonth(day);

        } catch (Exception exception) {
            return new DateTime();
        }
    }

    public static String getMonthDayFormat(DateTime niceDateTime) {
        return DateTimeFormat.forPattern("MMM d").withLocale(Locale.UK).print(niceDateTime);
    }

    public static DateTime getUTCDateTime(long dateAndTime) {
        try {
            int year = (int) (dateAndTime / 10000000000L);
            int day = (int) (dateAndTime / 1000000 % 100);
            int month = (int) (dateAndTime / 100000000 % 100);
            int minute = (int) (dateAndTime / 100 % 100);
            int hour = (int) (dateAndTime / 10000 % 100);
            // Fields are set in the default zone. withZone(UTC) keeps that instant and changes
            // only the zone the result reports, so the digits are read as local time.
            return new DateTime().withYear(year).withMonthOfYear(month).withDayOfMonth(day).withHourOfDay(hour)
                    .withMinuteOfHour(minute).withZone(DateTimeZone.UTC);
        } catch (Exception exception) {
            return new DateTime(DateTimeZone.UTC);
        }
    }

    public static String getCricketLocalTime(DateTime utcDateTime, int offset) {

        // offset is in minutes and is added to the instant before printing; there is no catch, so
        // utcDateTime must not be null.
        DateTime localDateTime = utcDateTime.plusMinutes(offset);
        return DateTimeFormat.forPattern("HH:mm, d MMMM YYYY").withLocale(Locale.UK).print(localDateTime);
    }

    public static String getCricketGMTTime(DateTime gmtDatesTime) {
        return DateTimeFormat.forPattern("HH:mm, d MMMM YYYY").withLocale(Locale.UK).print(gmtDatesTime);
    }

    public static long getLocalStartTime(long dateAndTimeZone) {

        try {
            int year = (int) (dateAndTimeZone / 10000000000L);
            int day = (int) (dateAndTimeZone / 1000000 % 100);
            int month = (int) (dateAndTimeZone / 100000000 % 100);
            int minute = (int) (dateAndTimeZone / 100 % 100);
            int hour = (int) (dateAndTimeZone / 10000 % 100);

            // Here the digits are read as UTC. withZone changes only the zone, so the returned
            // epoch millis equal that UTC instant.
            DateTime dateTime = new DateTime(DateTimeZone.UTC).withYear(year).withMonthOfYear(month)
                    .withDayOfMonth(day).withHourOfDay(hour).withMinuteOfHour(minute)
                    .withZone(DateTimeZone.getDefault());
            return dateTime.getMillis();
        } catch (Exception e) {
            return new DateTime().getMillis();
        }
    }

    public static String getLastUpdateLineUpTime(long lineUpDateAndTime) {

        try {

            int year = (int) (lineUpDateAndTime / 10000000000L);
            int day = (int) (lineUpDateAndTime / 1000000 % 100);
            int month = (int) (lineUpDateAndTime / 100000000 % 100);
            int minute = (int) (lineUpDateAndTime / 100 % 100);
            int hour = (int) (lineUpDateAndTime / 10000 % 100);

            // withDate sets year, month and day in one call, so any invalid combination throws at
            // once and yields an empty string.
            DateTime dateTime = new DateTime().withDate(year, month, day).withHourOfDay(hour).withMinuteOfHour(minute);
            // H is unpadded, so a time of 9:05 prints as 9:05 rather than 09:05.
            return DateTimeFormat.forPattern("MMM d, YYYY, H:mm").withLocale(Locale.US).print(dateTime);

        } catch (Exception e) {
            return "";
        }

    }

}

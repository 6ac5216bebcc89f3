/*
 * Turns second counts into clock text and compares date-time or time-of-day strings with the
 * current clock. Every check goes through parse(String), which tries the full date-time patterns
 * before the time-only ones and puts a bare time on today's date. Text that fits no pattern gives
 * null, and each public method maps that to 0, false or "".
 */
package com.dravovel.xlyt.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Durations as text and checks of date-times ("yyyy-MM-dd HH:mm[:ss]") or times of day
 * ("HH:mm[:ss]", taken as today) against now.
 */
public class TimerUtils {

    private static final String[] DATE_TIME_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"};
    private static final String[] TIME_PATTERNS = {"HH:mm:ss", "HH:mm"};

    /**
     * Seconds as "mm:ss", e.g. 75 gives "01:15".
     */
    public static String intToTime(int seconds) {
        // Negative counts show as "00:00". Minutes are not wrapped into hours, so 3725 gives
        // "62:05".
        if (seconds < 0) {
            seconds = 0;
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Seconds as "HH:mm:ss", e.g. 3725 gives "01:02:05".
     */
    public static String douToTime(double seconds) {
        // The fraction is cut off, so 59.9 gives "00:00:59"; negatives give "00:00:00".
        long total = seconds < 0 ? 0 : (long) seconds;
        return String.format(Locale.US, "%02d:%02d:%02d", total / 3600, total % 3600 / 60, total % 60);
    }

    /**
     * Seconds from now until the given date-time, negative once it has passed.
     */
    public static double getTimeLeft(String dateTime) {
        Date date = parse(dateTime);
        // Unparseable text gives 0, the same as a moment equal to now; dividing by 1000.0 keeps
        // the milliseconds as a fraction.
        return date == null ? 0 : (date.getTime() - System.currentTimeMillis()) / 1000.0;
    }

    /**
     * Milliseconds from now until the given time of day today, 0 once it has passed.
     */
    public static long getTodayTimeLeft(String time) {
        Date date = parse(time);
        // A full date-time is accepted too; the clamp turns a past moment and unparseable text
        // alike into 0.
        return date == null ? 0 : Math.max(0, date.getTime() - System.currentTimeMillis());
    }

    public static boolean isDuringTime(String start, String end) {
        Date startDate = parse(start);
        Date endDate = parse(end);
        long now = System.currentTimeMillis();
        // Start is inclusive and end exclusive; times alone are both taken as today, and a missing
        // or unparseable bound gives false.
        return startDate != null && endDate != null && startDate.getTime() <= now && now < endDate.getTime();
    }

    public static boolean isFuture(String dateTime) {
        Date date = parse(dateTime);
        return date != null && date.getTime() > System.currentTimeMillis();
    }

    public static String getHoursMinutes(String dateTime) {
        Date date = parse(dateTime);
        // Seconds are dropped; unparseable text gives an empty string.
        return date == null ? "" : new SimpleDateFormat("HH:mm", Locale.US).format(date);
    }

    private static Date parse(String text) {
        if (text == null) {
            return null;
        }
        // Surrounding spaces would otherwise be left unconsumed and fail the full-length check.
        text = text.trim();
        for (String pattern : DATE_TIME_PATTERNS) {
            Date date = parse(text, pattern);
            if (date != null) {
                return date;
            }
        }
        // The full-length check is what keeps "08:30:15" from matching "HH:mm", which stops after
        // five of eight characters; "08:30" fails "HH:mm:ss" and matches "HH:mm".
        for (String pattern : TIME_PATTERNS) {
            Date time = parse(text, pattern);
            if (time != null) {
                Calendar t = Calendar.getInstance();
                t.setTime(time);
                Calendar today = Calendar.getInstance();
                // The parsed time carries the format's base day, so only its hour, minute and
                // second are copied onto the current date in the default time zone, with
                // milliseconds zeroed.
                today.set(Calendar.HOUR_OF_DAY, t.get(Calendar.HOUR_OF_DAY));
                today.set(Calendar.MINUTE, t.get(Calendar.MINUTE));
                today.set(Calendar.SECOND, t.get(Calendar.SECOND));
                today.set(Calendar.MILLISECOND, 0);
                return today.getTime();
            }
        }
        return null;
    }

    private static Date parse(String text, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        // Non-lenient parsing rejects out-of-range fields such as "25:00" instead of rolling them
        // into the next day.
        format.setLenient(false);
        ParsePosition position = new ParsePosition(0);
        Date date = format.parse(text, position);
        // A failed parse leaves the index at 0 and trailing text leaves it short of the end; both
        // give null.
        return position.getIndex() == text.length() ? date : null;
    }
}

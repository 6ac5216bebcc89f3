package com.solvitor.sdk.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public static String getYMD(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    public static String getNowDateStr(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    /**
     * "yyyy-MM-dd HH:mm[:ss]" to "HH:mm". A value in another form is returned unchanged.
     */
    public static String getHourMinute(String dateTime) {
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(dateTime);
            return new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        } catch (ParseException e) {
            return dateTime;
        }
    }

    /**
     * Time of day, "HH:mm:ss", comparable with programme times by compareTime.
     */
    public static String getTime(Date date) {
        return new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(date);
    }

    /**
     * True when time of day a ("HH:mm" or "HH:mm:ss") is later than b.
     */
    public static boolean compareTime(String a, String b) {
        return seconds(a) > seconds(b);
    }

    private static int seconds(String time) {
        String[] parts = time.trim().split(":");
        int total = 0;
        for (int i = 0; i < 3; i++) {
            total = total * 60 + (i < parts.length ? Integer.parseInt(parts[i].trim()) : 0);
        }
        return total;
    }
}

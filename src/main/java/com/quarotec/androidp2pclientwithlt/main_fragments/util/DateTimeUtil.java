package com.quarotec.androidp2pclientwithlt.main_fragments.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Day boundaries and day comparison in the phone's zone. Months are 1..12.
 */
public class DateTimeUtil {

    /** Epoch milliseconds of 00:00 of that day. */
    public static long getDateTimeMillisAt0Hour(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c.getTimeInMillis();
    }

    /** Epoch milliseconds of 00:00 of the next day, the end of that day. */
    public static long getDateTimeMillisNext24Hour(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        c.add(Calendar.DAY_OF_MONTH, 1);
        return c.getTimeInMillis();
    }

    /** Whether two date texts ("yyyy-MM-dd HH:mm:ss", "yyyyMMdd", ...) name the same day. */
    public static boolean compareIfSameDay(String time, String date) {
        return time != null && date != null && dayDigits(time).equals(dayDigits(date));
    }

    /** Epoch seconds as "yyyy-MM-dd HH:mm:ss"; "" for 0 or less. */
    public static String formatTimeStamp(long seconds) {
        return seconds <= 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000L));
    }

    private static String dayDigits(String text) {
        String digits = text.replaceAll("\\D", "");
        return digits.length() >= 8 ? digits.substring(0, 8) : digits;
    }
}

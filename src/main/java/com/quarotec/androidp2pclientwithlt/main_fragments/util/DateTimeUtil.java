package com.quarotec.androidp2pclientwithlt.main_fragments.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Local-time day bounds and comparisons. Months are 1..12. */
public class DateTimeUtil {

    /** 00:00:00.000 of the day, ms. */
    public static long getDateTimeMillisAt0Hour(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month - 1, day, 0, 0, 0);
        return cal.getTimeInMillis();
    }

    /** 00:00:00.000 of the next day, ms: the end bound of the day. */
    public static long getDateTimeMillisNext24Hour(int year, int month, int day) {
        return getDateTimeMillisAt0Hour(year, month, day + 1);
    }

    /** Both texts name the same day: their first eight digits (yyyyMMdd) agree, whatever the separators. */
    public static boolean compareIfSameDay(String time1, String time2) {
        String d1 = time1 == null ? "" : time1.replaceAll("\\D", "");
        String d2 = time2 == null ? "" : time2.replaceAll("\\D", "");
        return d1.length() >= 8 && d2.length() >= 8 && d1.substring(0, 8).equals(d2.substring(0, 8));
    }

    /** Epoch seconds as "yyyy-MM-dd HH:mm:ss". */
    public static String formatTimeStamp(int seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(seconds * 1000L));
    }
}

package com.quarotec.androidp2pclientwithlt.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * Date comparisons by calendar day.
 */
public class DateContrastUtils {
    /** Calendar days from from to to: 0 on the same day, negative when to lies before from. */
    public static int differentDays(Date from, Date to) {
        // Rounding absorbs a daylight-saving hour between the two days.
        return (int) Math.round((dayStart(to) - dayStart(from)) / (24.0 * 60 * 60 * 1000));
    }

    private static long dayStart(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}

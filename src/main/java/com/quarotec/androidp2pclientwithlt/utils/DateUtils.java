package com.quarotec.androidp2pclientwithlt.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Date helpers: formatting and parsing timestamps, minutes of a day, and the offset between the
 * phone's zone and a device's zone. A device's timeZone is its UTC offset in minutes plus 720
 * (720 is UTC, 1200 is UTC+8).
 */
public class DateUtils {

    /** Epoch milliseconds as text; format null means "yyyy-MM-dd HH:mm:ss". */
    public static String timeStamp2Date(long millis, String format) {
        return format(millis, format, "yyyy-MM-dd HH:mm:ss");
    }

    /** Epoch milliseconds as text; format null means "yyyy-MM-dd HH:mm". */
    public static String timeStamp2Date2(long millis, String format) {
        return format(millis, format, "yyyy-MM-dd HH:mm");
    }

    /** Epoch milliseconds as text; format null means "yyyy-MM-dd". */
    public static String timeStamp3Date(long millis, String format) {
        return format(millis, format, "yyyy-MM-dd");
    }

    /** Local date text to epoch seconds, as text; "" when it does not parse. */
    public static String date2TimeStamp(String date, String format) {
        try {
            return String.valueOf(new SimpleDateFormat(format).parse(date).getTime() / 1000);
        } catch (ParseException | NullPointerException e) {
            return "";
        }
    }

    public static boolean isToday(Calendar calendar) {
        Calendar now = Calendar.getInstance();
        return now.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR);
    }

    /** Minute of the local day (0..1439) of an epoch-millisecond timestamp. */
    public static int getMinuteOfDayFromTimestamp(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
    }

    /** Epoch seconds of the given minute of the calendar's local day, e.g. minute 90 is 01:30. */
    public static long convertMinuteToTimestamp(Calendar calendar, int minute) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                minute / 60, minute % 60, 0);
        return c.getTimeInMillis() / 1000;
    }

    /**
     * Seconds the device's clock runs ahead of the phone's on that day (month 1..12): a device
     * time minus this is the same instant on the phone's clock.
     */
    public static long offsetPhoneAndIpc(int year, int month, int day, int timeZone) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, 12, 0, 0);
        long phoneOffsetSec = TimeZone.getDefault().getOffset(c.getTimeInMillis()) / 1000;
        long ipcOffsetSec = (timeZone - 12 * 60) * 60L;
        return ipcOffsetSec - phoneOffsetSec;
    }

    private static String format(long millis, String format, String defaultFormat) {
        return new SimpleDateFormat(format == null ? defaultFormat : format).format(new Date(millis));
    }
}

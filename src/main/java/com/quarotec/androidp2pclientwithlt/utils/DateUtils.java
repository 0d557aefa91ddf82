package com.quarotec.androidp2pclientwithlt.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date text and time-zone helpers. A device's time zone is coded as minutes east of UTC plus 720
 * (1200 is UTC+8).
 */
public class DateUtils {
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    private static String format(long millis, String format, String def) {
        return new SimpleDateFormat(format == null || format.isEmpty() ? def : format, Locale.getDefault()).format(new Date(millis));
    }

    /** ms as date and time text ("yyyy-MM-dd HH:mm:ss" unless a format is given). */
    public static String timeStamp2Date(long millis, String format) {
        return format(millis, format, DATE_TIME);
    }

    public static String timeStamp2Date2(long millis, String format) {
        return format(millis, format, DATE_TIME);
    }

    /** ms as date text ("yyyy-MM-dd" unless a format is given). */
    public static String timeStamp3Date(long millis, String format) {
        return format(millis, format, "yyyy-MM-dd");
    }

    /** Epoch seconds of a date text, as text; "" when it does not parse. */
    public static String date2TimeStamp(String date, String format) {
        try {
            return String.valueOf(new SimpleDateFormat(format, Locale.getDefault()).parse(date).getTime() / 1000);
        } catch (ParseException | NullPointerException e) {
            return "";
        }
    }

    /** Seconds the phone's zone is ahead of the device's on that day (month 1..12). */
    public static int offsetPhoneAndIpc(int year, int month, int day, int deviceZone) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month - 1, day, 12, 0, 0);
        int phoneSeconds = TimeZone.getDefault().getOffset(cal.getTimeInMillis()) / 1000;
        int deviceSeconds = (deviceZone - 720) * 60;
        return phoneSeconds - deviceSeconds;
    }

    /** The moment minuteOfDay minutes after the calendar day's midnight, ms. */
    public static long convertMinuteToTimestamp(Calendar day, int minuteOfDay) {
        Calendar cal = (Calendar) day.clone();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis() + minuteOfDay * 60_000L;
    }

    /** Minutes since local midnight of the ms time. */
    public static int getMinuteOfDayFromTimestamp(long millis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);
        return cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
    }

    public static boolean isToday(Calendar day) {
        Calendar now = Calendar.getInstance();
        return now.get(Calendar.YEAR) == day.get(Calendar.YEAR) && now.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR);
    }
}

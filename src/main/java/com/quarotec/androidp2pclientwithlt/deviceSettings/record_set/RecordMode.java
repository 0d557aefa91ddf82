/*
 * Turns a NetSDK_RecordConfig into one recording-mode number and names weekday codes.
 * getRecordMode checks the master enable, then motion storage, then schedule storage, and asks
 * isAllDay whether the schedule covers every whole day. isAllDay relies on seconds to read "H:M:S"
 * span bounds.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.record_set;

import android.content.Context;

import com.quarotec.androidp2pclientwithlt.R;

import java.util.List;

import ipc.android.sdk.com.NetSDK_RecordConfig;

/**
 * Recording mode of a record configuration: 0 off, 1 schedule around the clock, 2 on motion,
 * 4 schedule at user-defined times.
 */
public class RecordMode {

    /**
     * Motion storage wins over schedule storage; a LocalEnable of null is not "0", so it passes
     * on. Example: LocalEnable "1", motion "0", schedule "1" with Day "7" spanning 00:00:00 to
     * 23:59:59 gives 1.
     */
    public static int getRecordMode(NetSDK_RecordConfig cfg) {
        if (cfg == null || cfg.common == null || "0".equals(cfg.common.LocalEnable))
            return 0;
        if ("1".equals(cfg.motionDetectRecord.LocalStore))
            return 2;
        if ("1".equals(cfg.scheduleRecord.LocalStore))
            return isAllDay(cfg.scheduleRecord.EnableTimeList) ? 1 : 4;
        return 0;
    }

    /** True when the list is one whole-day span for every day ("7") or for each of the seven days. */
    private static boolean isAllDay(List<NetSDK_RecordConfig.Workday> list) {
        boolean[] days = new boolean[7];
        for (NetSDK_RecordConfig.Workday wd : list) {
            boolean whole = false;
            for (NetSDK_RecordConfig.Workday.TimeSpan ts : wd.mTimespans) {
                // 23:59:59 is 86399 seconds; a span that fails to parse reads as -1 and never
                // counts as whole.
                if (seconds(ts.StartTime) == 0 && seconds(ts.EndTime) >= 23 * 3600 + 59 * 60 + 59)
                    whole = true;
            }
            if (!whole)
                continue;
            if ("7".equals(wd.Day))
                return true;
            try {
                // A Day outside 0 to 6 or a non-number throws and is caught, making the whole
                // answer false.
                days[Integer.parseInt(wd.Day)] = true;
            } catch (Exception e) {
                return false;
            }
        }
        // An empty list leaves every day false, so it yields false and getRecordMode returns 4.
        for (boolean d : days) {
            if (!d)
                return false;
        }
        return true;
    }

    private static int seconds(String hms) {
        try {
            String[] p = hms.split(":");
            // "8:30:00" gives 30600; fewer than three parts, a non-number or a null string all
            // give -1.
            return Integer.parseInt(p[0].trim()) * 3600 + Integer.parseInt(p[1].trim()) * 60 + Integer.parseInt(p[2].trim());
        } catch (Exception e) {
            return -1;
        }
    }

    /** Name of a Workday Day: "0" Sunday ... "6" Saturday, "7" every day. */
    public static String getDayString(Context ctx, String day) {
        int[] names = {R.string.sunday, R.string.monday, R.string.tuesday, R.string.wednesday,
                R.string.thursday, R.string.friday, R.string.saturday, R.string.everyday};
        try {
            // An unknown day such as "9" comes back unchanged; a null day also comes back as null.
            return ctx.getString(names[Integer.parseInt(day)]);
        } catch (Exception e) {
            return day;
        }
    }
}

package com.quarotec.androidp2pclientwithlt.live_player.cloud;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * A device's cloud-storage plan: whether the device supports it, whether a plan was opened, the
 * plan id (storagerid, 1..10) and when it expires ("yyyy-MM-dd HH:mm:ss").
 */
public class CloudDevice {
    /** Plan ids that record on alarms only; the others record around the clock. */
    private static final List<String> ALARM_PLANS = Arrays.asList("1", "3", "5", "6", "7", "9");

    public String gid;
    public String deviceName;
    public boolean isCloudSupport;
    public boolean isCloudOpened;
    public String storagerid;
    public String exptime;

    public boolean isAlarmRent() {
        return ALARM_PLANS.contains(storagerid);
    }

    /** 1 while the plan runs, 2 once it expired (or its end is unknown). */
    public int getCloudStatus() {
        try {
            long end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(exptime).getTime();
            return end > System.currentTimeMillis() ? 1 : 2;
        } catch (ParseException | NullPointerException e) {
            return 2;
        }
    }
}

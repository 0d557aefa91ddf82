package ipc.android.sdk.com;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Body of the set-time control message 1005: the phone's current local time, its offset from UTC
 * and the language of the given locale.
 */
public class NetSDK_SyncTime {
    public String Time;
    public String TimeZone;
    public String Language;

    public NetSDK_SyncTime(Locale locale) {
        Date now = new Date();
        Time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(now);
        int offsetMinutes = java.util.TimeZone.getDefault().getOffset(now.getTime()) / 60000;
        int abs = Math.abs(offsetMinutes);
        TimeZone = String.format(Locale.US, "GMT%s%02d:%02d", offsetMinutes < 0 ? "-" : "+", abs / 60, abs % 60);
        Language = locale.getLanguage();
    }

    public String toXmlString() {
        return "<REQUEST_PARAM Time=\"" + Time + "\" TimeZone=\"" + TimeZone + "\" Language=\"" + Language + "\" />";
    }
}

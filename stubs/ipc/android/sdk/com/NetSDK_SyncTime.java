// Stand-in for the ipc SDK's time-sync bean (ipc.android.sdk.com.NetSDK_SyncTime): the phone's
// current local time and time zone as the device's SyncTime XML.
package ipc.android.sdk.com;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class NetSDK_SyncTime {
    private final Date time = new Date();
    private final Locale locale;

    public NetSDK_SyncTime(Locale locale) {
        this.locale = locale;
    }

    public String toXmlString() {
        String t = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(time);
        int offsetMin = TimeZone.getDefault().getOffset(time.getTime()) / 60000;
        String zone = String.format(Locale.US, "%s%02d:%02d", offsetMin < 0 ? "-" : "+", Math.abs(offsetMin) / 60, Math.abs(offsetMin) % 60);
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><SyncTime Time=\"" + t + "\" TimeZone=\"" + zone
                + "\" Language=\"" + locale.getLanguage() + "\" />";
    }
}

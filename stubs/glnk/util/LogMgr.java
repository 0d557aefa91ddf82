// Stand-in for the glnk SDK's log helper (glnk.util.LogMgr): forwards to android.util.Log.
package glnk.util;

import android.util.Log;

public class LogMgr {
    public static void printf_D(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void printf_E(String tag, String msg) {
        Log.e(tag, msg);
    }
}

// Stand-in for the Aliyun link SDK's ThreadTools.
package com.aliyun.alink.linksdk.tools;

import android.app.ActivityManager;
import android.content.Context;

public class ThreadTools {
    /** The name of the process with the pid, or the app's package name when it is not listed. */
    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }
}

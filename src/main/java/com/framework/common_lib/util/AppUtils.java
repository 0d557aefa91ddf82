/*
 * Application-wide helpers for finding the Application, reading its debuggable flag and toggling
 * keep-screen-on for an activity's window.
 */
package com.framework.common_lib.util;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.view.WindowManager;

import com.framework.common_lib.util.activity_util.ActivityLifecycleImpl;

public class AppUtils {
    /** The application that ActivityLifecycleImpl was initialised with, else the running one. */
    public static Application getApp() {
        Application app = ActivityLifecycleImpl.getInstance().getApp();
        // Falls back to the utility library's application when ActivityLifecycleImpl.init has not
        // run yet.
        return app != null ? app : com.blankj.utilcode.util.Utils.getApp();
    }

    public static boolean isDebug() {
        Application app = getApp();
        // When no application is found, the app counts as not debuggable.
        return app != null && (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void keepScreenOn(Activity activity, boolean on) {
        if (on) {
            // FLAG_KEEP_SCREEN_ON holds only while this window is visible.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}

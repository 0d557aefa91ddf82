package com.framework.common_lib.util.activity_util;

import android.app.Activity;

import java.util.ArrayList;

public class ActivityUtils {
    public static void finishAllActivities() {
        for (Activity activity : new ArrayList<>(ActivityLifecycleImpl.getInstance().activities)) {
            activity.finish();
        }
    }

    /** The most recently created or resumed activity that is not destroyed, or null. */
    public static Activity getTopActivity() {
        ActivityLifecycleImpl impl = ActivityLifecycleImpl.getInstance();
        return impl.activities.isEmpty() ? null : impl.activities.getLast();
    }
}

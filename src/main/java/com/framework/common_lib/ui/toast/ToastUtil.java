/*
 * Shows toasts from any thread by posting them to the main looper.
 */
package com.framework.common_lib.ui.toast;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.framework.common_lib.util.AppUtils;

/** Toasts from any thread, shown on the main thread. */
public class ToastUtil {
    public static void showShort(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(String msg, int duration) {
        // The application context is used, so the toast holds no activity and can appear after the
        // caller's screen is gone.
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(AppUtils.getApp(), msg, duration).show());
    }
}

/*
 * Shows Toast messages; the success and warning variants look the same as plain tips because both
 * call showTips.
 */
package com.quarotec.androidp2pclientwithlt.new_module.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages to the user; duration as Toast's (0 short, 1 long).
 */
public class ToastTools {

    public static void showTips(Context context, String msg, int duration) {
        // Any other duration, such as 5, falls back to short, so makeText only ever gets one of
        // the two constants.
        Toast.makeText(context, msg, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void showSuccessTips(Context context, String msg, int duration) {
        showTips(context, msg, duration);
    }

    public static void showWarningTips(Context context, String msg, int duration) {
        showTips(context, msg, duration);
    }
}

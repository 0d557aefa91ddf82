package com.quarotec.androidp2pclientwithlt.new_module.util;

import android.content.Context;
import android.widget.Toast;

/** Short messages of the settings and player screens; duration is a Toast.LENGTH_* value. */
public class ToastTools {

    public static void showTips(Context context, String msg, int duration) {
        Toast.makeText(context.getApplicationContext(), msg, duration).show();
    }

    public static void showWarningTips(Context context, String msg, int duration) {
        showTips(context, "\u26A0 " + msg, duration);
    }

    public static void showSuccessTips(Context context, String msg, int duration) {
        showTips(context, "\u2714 " + msg, duration);
    }
}

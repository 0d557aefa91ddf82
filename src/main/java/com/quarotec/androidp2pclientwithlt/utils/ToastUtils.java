package com.quarotec.androidp2pclientwithlt.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;
import android.widget.Toast;

/** A toast with an optional icon; getToastEmail gives the app's shared one. */
public class ToastUtils {
    private static final ToastUtils INSTANCE = new ToastUtils();
    private Toast toast;

    public static ToastUtils getToastEmail() {
        return INSTANCE;
    }

    /** Shows msg (the icon, when given, in front); a toast still showing is replaced. */
    public void ToastShow(Context context, Drawable icon, String msg) {
        if (toast != null) {
            toast.cancel();
        }
        if (icon != null) {
            TextView view = new TextView(context.getApplicationContext());
            view.setText(msg);
            view.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            toast = new Toast(context.getApplicationContext());
            toast.setView(view);
            toast.setDuration(Toast.LENGTH_SHORT);
        } else {
            toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    public void ToastShowNoPic(Context context, Drawable icon, String msg) {
        ToastShow(context, null, msg);
    }

    /** A short toast, as the util library shows it. */
    public static void showShort(String msg) {
        com.blankj.utilcode.util.ToastUtils.showShort(msg);
    }

    public static void showShort(int resId) {
        com.blankj.utilcode.util.ToastUtils.showShort(resId);
    }
}

package com.quarotec.androidp2pclientwithlt.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;

/**
 * 提示信息 Toast
 */
public class ToastUtils {

    private static ToastUtils sInstance;

    public static synchronized ToastUtils getToastEmail() {
        if (sInstance == null) {
            sInstance = new ToastUtils();
        }
        return sInstance;
    }

    /**
     * 带图标的提示; 图标为空时与 {@link #ToastShowNoPic} 相同
     */
    public void ToastShow(Context context, Drawable icon, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        if (icon != null) {
            android.widget.TextView text = new android.widget.TextView(context);
            text.setText(msg);
            text.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            toast.setView(text);
        }
        toast.show();
    }

    public void ToastShowNoPic(Context context, Drawable icon, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(String msg) {
        Toast.makeText(P2PApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(int resId) {
        Toast.makeText(P2PApplication.getInstance(), resId, Toast.LENGTH_SHORT).show();
    }
}

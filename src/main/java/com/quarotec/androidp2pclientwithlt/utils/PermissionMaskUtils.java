package com.quarotec.androidp2pclientwithlt.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

/**
 * The note shown at the top of the screen while the system asks for a permission, telling the user
 * what it is for.
 */
public class PermissionMaskUtils {
    /** Shows the note and returns it; the caller dismisses it once the request is answered. */
    public static Dialog showTips(Activity activity, String permission, String tip) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView text = new TextView(activity);
        int pad = DensityUtils.dp2px(activity, 16);
        text.setPadding(pad, pad, pad, pad);
        text.setText(tip);
        dialog.setContentView(text);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.TOP);
        }
        dialog.show();
        return dialog;
    }
}

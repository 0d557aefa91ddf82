// Stand-in for the Kongzue DialogV3 library's WaitDialog (com.kongzue.dialog.v3): a TipDialog with a progress wheel, one at a time, closed by WaitDialog.dismiss().
package com.kongzue.dialog.v3;

import android.content.Context;
import android.widget.ProgressBar;

public class WaitDialog extends TipDialog {
    private static WaitDialog current;

    private WaitDialog(Context context, CharSequence message) {
        super(context, message);
        content.addView(new ProgressBar(context), 0);
    }

    public static WaitDialog build(Context context) {
        dismiss();
        current = new WaitDialog(context, "");
        return current;
    }

    public static WaitDialog show(Context context, String message) {
        WaitDialog wait = build(context);
        wait.text.setText(message);
        wait.show();
        return wait;
    }

    public static void dismiss() {
        if (current != null) {
            current.doDismiss();
            current = null;
        }
    }
}

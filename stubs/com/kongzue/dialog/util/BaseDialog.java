// Stand-in for the Kongzue DialogV3 library's dialog base (com.kongzue.dialog.util.BaseDialog), over an android.app.Dialog.
package com.kongzue.dialog.util;

import android.app.Dialog;

public abstract class BaseDialog {
    protected Dialog dialog;

    public void doDismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}

// Stand-in for the Kongzue DialogV3 button callback (com.kongzue.dialog.interfaces.OnDialogButtonClickListener):
// returning true keeps the dialog open.
package com.kongzue.dialog.interfaces;

import android.view.View;

import com.kongzue.dialog.util.BaseDialog;

public interface OnDialogButtonClickListener {
    boolean onClick(BaseDialog baseDialog, View v);
}

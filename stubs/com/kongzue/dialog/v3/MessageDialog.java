// Stand-in for the Kongzue DialogV3 library's MessageDialog (com.kongzue.dialog.v3): an AlertDialog with title, message, an optional custom view and OK/cancel buttons.
package com.kongzue.dialog.v3;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;

public class MessageDialog extends BaseDialog {
    private FrameLayout customContainer;
    private OnDialogButtonClickListener okListener;
    private OnDialogButtonClickListener cancelListener;

    public static MessageDialog show(Context context, String title, String message, String okButton) {
        return show(context, title, message, okButton, null);
    }

    public static MessageDialog show(Context context, String title, String message, String okButton, String cancelButton) {
        final MessageDialog md = new MessageDialog();
        md.customContainer = new FrameLayout(context);
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(md.customContainer);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        if (!TextUtils.isEmpty(okButton)) {
            builder.setPositiveButton(okButton, null);
        }
        if (!TextUtils.isEmpty(cancelButton)) {
            builder.setNegativeButton(cancelButton, null);
        }
        final AlertDialog alert = builder.create();
        md.dialog = alert;
        alert.show();
        md.hook(alert.getButton(DialogInterface.BUTTON_POSITIVE), true);
        md.hook(alert.getButton(DialogInterface.BUTTON_NEGATIVE), false);
        return md;
    }

    private void hook(Button button, final boolean ok) {
        if (button == null) {
            return;
        }
        button.setOnClickListener(v -> {
            OnDialogButtonClickListener l = ok ? okListener : cancelListener;
            if (l == null || !l.onClick(MessageDialog.this, v)) {
                doDismiss();
            }
        });
    }

    public MessageDialog setCustomView(View view) {
        customContainer.removeAllViews();
        customContainer.addView(view);
        return this;
    }

    public MessageDialog setOnOkButtonClickListener(OnDialogButtonClickListener listener) {
        okListener = listener;
        return this;
    }

    public MessageDialog setOnCancelButtonClickListener(OnDialogButtonClickListener listener) {
        cancelListener = listener;
        return this;
    }

    public MessageDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public MessageDialog setCanCancel(boolean canCancel) {
        return setCancelable(canCancel);
    }
}

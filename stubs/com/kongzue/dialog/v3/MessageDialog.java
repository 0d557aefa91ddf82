// Stand-in for the Kongzue DialogV3 message dialog (com.kongzue.dialog.v3.MessageDialog): an
// AppCompat alert with a title, a message or custom view, and OK/cancel buttons.
package com.kongzue.dialog.v3;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;

public class MessageDialog extends BaseDialog {
    private final AlertDialog dialog;
    private OnDialogButtonClickListener okListener;
    private OnDialogButtonClickListener cancelListener;

    private MessageDialog(AppCompatActivity activity, CharSequence title, CharSequence message,
                          CharSequence okText, CharSequence cancelText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message);
        if (okText != null) {
            builder.setPositiveButton(okText, null);
        }
        if (cancelText != null) {
            builder.setNegativeButton(cancelText, null);
        }
        dialog = builder.create();
        dialog.setOnShowListener(d -> {
            bind(DialogInterface.BUTTON_POSITIVE, true);
            bind(DialogInterface.BUTTON_NEGATIVE, false);
        });
    }

    private void bind(int which, boolean ok) {
        View button = dialog.getButton(which);
        if (button != null) {
            button.setOnClickListener(v -> {
                OnDialogButtonClickListener listener = ok ? okListener : cancelListener;
                if (listener == null || !listener.onClick(this, v)) {
                    doDismiss();
                }
            });
        }
    }

    public static MessageDialog show(AppCompatActivity activity, CharSequence title, CharSequence message) {
        return show(activity, title, message, activity.getString(android.R.string.ok), null);
    }

    public static MessageDialog show(AppCompatActivity activity, CharSequence title, CharSequence message,
                                     CharSequence okText) {
        return show(activity, title, message, okText, null);
    }

    public static MessageDialog show(AppCompatActivity activity, CharSequence title, CharSequence message,
                                     CharSequence okText, CharSequence cancelText) {
        MessageDialog messageDialog = new MessageDialog(activity, title, message, okText, cancelText);
        // Shown on the next main-loop turn, so the chained setters (custom view, listeners) apply.
        new Handler(Looper.getMainLooper()).post(messageDialog.dialog::show);
        return messageDialog;
    }

    public MessageDialog setCustomView(View view) {
        dialog.setView(view);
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

    @Override
    public void doDismiss() {
        dialog.dismiss();
    }
}

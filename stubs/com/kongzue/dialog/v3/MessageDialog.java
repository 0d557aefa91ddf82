// Stand-in for kongzue DialogV3's MessageDialog (com.kongzue.dialog), which the registry does not serve.
package com.kongzue.dialog.v3;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;

/**
 * A title, a message or custom view, and an OK and an optional cancel button. Shown at once; a button closes it
 * unless its listener returns true.
 */
public class MessageDialog extends BaseDialog {
    private final AlertDialog mDialog;
    private final FrameLayout mCustomContainer;
    private OnDialogButtonClickListener mOkListener;
    private OnDialogButtonClickListener mCancelListener;

    /**
     * Built as a plain AppCompat AlertDialog that ignores the DialogSettings style and theme the
     * library applies.
     */
    private MessageDialog(AppCompatActivity activity, String title, String message, String ok, String cancel) {
        mCustomContainer = new FrameLayout(activity);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setView(mCustomContainer);
        if (message != null && !message.isEmpty()) {
            builder.setMessage(message);
        }
        builder.setPositiveButton(ok == null ? activity.getString(android.R.string.ok) : ok, null);
        if (cancel != null) {
            builder.setNegativeButton(cancel, null);
        }
        mDialog = builder.create();
        dialog = mDialog;
        mDialog.show();
        bind(DialogInterface.BUTTON_POSITIVE, 0);
        bind(DialogInterface.BUTTON_NEGATIVE, 1);
    }

    private void bind(int which, int index) {
        Button button = mDialog.getButton(which);
        if (button == null) {
            return;
        }
        button.setOnClickListener(v -> {
            OnDialogButtonClickListener l = index == 0 ? mOkListener : mCancelListener;
            if (l == null || !l.onClick(this, v)) {
                mDialog.dismiss();
            }
        });
    }

    public static MessageDialog show(AppCompatActivity activity, String title, String message, String ok) {
        return new MessageDialog(activity, title, message, ok, null);
    }

    public static MessageDialog show(AppCompatActivity activity, String title, String message, String ok, String cancel) {
        return new MessageDialog(activity, title, message, ok, cancel);
    }

    public MessageDialog setCustomView(View view) {
        mCustomContainer.removeAllViews();
        mCustomContainer.addView(view);
        return this;
    }

    public MessageDialog setOnOkButtonClickListener(OnDialogButtonClickListener listener) {
        mOkListener = listener;
        return this;
    }

    public MessageDialog setOnCancelButtonClickListener(OnDialogButtonClickListener listener) {
        mCancelListener = listener;
        return this;
    }

    public MessageDialog setOkButton(String text, OnDialogButtonClickListener listener) {
        Button button = mDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (button != null) {
            button.setText(text);
        }
        mOkListener = listener;
        return this;
    }

    public MessageDialog setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
        return this;
    }
}

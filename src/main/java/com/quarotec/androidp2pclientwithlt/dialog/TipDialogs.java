package com.quarotec.androidp2pclientwithlt.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

/**
 * The app's dialogs: information and question boxes, a bottom menu, an input box and a short
 * notification banner at the top of the screen.
 */
public class TipDialogs {

    /** A shown box; setCanCancel(false) keeps it open on back and outside touches. */
    public static class TipDialog {
        private final AlertDialog dialog;

        TipDialog(AlertDialog dialog) {
            this.dialog = dialog;
        }

        public TipDialog setCanCancel(boolean cancel) {
            dialog.setCancelable(cancel);
            dialog.setCanceledOnTouchOutside(cancel);
            return this;
        }

        public void dismiss() {
            dialog.dismiss();
        }

        public AlertDialog getDialog() {
            return dialog;
        }
    }

    private static TipDialog show(AlertDialog.Builder builder) {
        AlertDialog dialog = builder.create();
        dialog.show();
        return new TipDialog(dialog);
    }

    public static TipDialog showNormalInfoDialog(Context context, String title, String msg) {
        return showNormalInfoDialog(context, title, msg, context.getString(android.R.string.ok), null);
    }

    public static TipDialog showNormalInfoDialog(Context context, String title, String msg, DialogInterface.OnClickListener okListener) {
        return showNormalInfoDialog(context, title, msg, context.getString(android.R.string.ok), okListener);
    }

    public static TipDialog showNormalInfoDialog(Context context, String title, String msg, String ok, DialogInterface.OnClickListener okListener) {
        return show(new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setPositiveButton(ok, okListener));
    }

    public static TipDialog showQuestionDialog(Context context, String title, String msg, String ok,
                                               DialogInterface.OnClickListener okListener, String cancel) {
        return showQuestionDialog(context, title, msg, ok, okListener, cancel, null);
    }

    public static TipDialog showQuestionDialog(Context context, String title, String msg, String ok,
                                               DialogInterface.OnClickListener okListener, String cancel,
                                               DialogInterface.OnClickListener cancelListener) {
        return show(new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setPositiveButton(ok, okListener).setNegativeButton(cancel, cancelListener));
    }

    /** A list of choices; the chosen text and its index go to the listener. */
    public static class BottomMenu {
        public interface OnMenuItemClickListener {
            void onClick(String text, int index);
        }

        public static TipDialog show(Context context, List<String> items, OnMenuItemClickListener listener) {
            final String[] texts = items.toArray(new String[0]);
            return TipDialogs.show(new AlertDialog.Builder(context)
                    .setItems(texts, (d, which) -> listener.onClick(texts[which], which)));
        }
    }

    /** A box with a text field (or a custom view); the listener's true keeps the box open. */
    public static class InputDialog {
        public interface InputDialogOkButtonClickListener {
            boolean onClick(String inputText);
        }

        private final AlertDialog dialog;
        private final FrameLayout container;
        private final EditText input;

        private InputDialog(AlertDialog dialog, FrameLayout container, EditText input) {
            this.dialog = dialog;
            this.container = container;
            this.input = input;
        }

        public static InputDialog show(Context context, String title, String msg, String ok,
                                       InputDialogOkButtonClickListener listener, String cancel) {
            FrameLayout container = new FrameLayout(context);
            EditText input = new EditText(context);
            container.addView(input);
            AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setView(container)
                    .setPositiveButton(ok, null).setNegativeButton(cancel, null).create();
            dialog.show();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
                if (!listener.onClick(input.getText().toString())) {
                    dialog.dismiss();
                }
            });
            return new InputDialog(dialog, container, input);
        }

        /** Shows view in place of the text field. */
        public InputDialog setCustomView(View view) {
            container.removeAllViews();
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
            return this;
        }

        public void dismiss() {
            dialog.dismiss();
        }
    }

    /** A banner at the top of the activity for two seconds; a tap goes to the listener. */
    public static class NotificationMsg {
        public interface OnNotificationClickListener {
            void OnClick(int which);
        }

        private OnNotificationClickListener listener;

        public static NotificationMsg show(Context context, int iconRes, String title, String msg) {
            final NotificationMsg notification = new NotificationMsg();
            if (!(context instanceof Activity)) {
                return notification;
            }
            final ViewGroup decor = (ViewGroup) ((Activity) context).getWindow().getDecorView();
            final TextView banner = new TextView(context);
            banner.setText(title + "\n" + msg);
            banner.setBackgroundColor(0xEE333333);
            banner.setTextColor(Color.WHITE);
            banner.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
            banner.setPadding(30, 60, 30, 30);
            banner.setOnClickListener(v -> {
                decor.removeView(banner);
                if (notification.listener != null) {
                    notification.listener.OnClick(0);
                }
            });
            decor.addView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
            new Handler(Looper.getMainLooper()).postDelayed(() -> decor.removeView(banner), 2000);
            return notification;
        }

        public NotificationMsg setOnNotificationClickListener(OnNotificationClickListener listener) {
            this.listener = listener;
            return this;
        }
    }
}

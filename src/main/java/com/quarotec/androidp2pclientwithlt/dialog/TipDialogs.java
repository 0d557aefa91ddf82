/*
 * Builds and shows platform AlertDialogs for common prompts, and returns small handles for
 * adjusting them after they appear. Info and question dialogs return Shown, whose only option is
 * cancellability. InputDialog replaces the OK button's click handling after show(), so its
 * callback decides whether to close. BottomMenu keeps its builder so it can rebuild itself with a
 * title, and NotificationMsg sits at the top of the screen and reacts to taps on its message.
 * Every show method calls dialog.show() before returning, so handle methods act on a visible
 * dialog.
 */
package com.quarotec.androidp2pclientwithlt.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import java.util.List;

/**
 * 通用提示对话框: 信息提示、确认询问、输入框、底部菜单和顶部通知。
 */
public class TipDialogs {

    /**
     * 只有一个确定按钮的提示框
     */
    public static Shown showNormalInfoDialog(Context context, String title, String msg) {
        // A null listener still leaves the OK button working, because AlertDialog buttons close
        // the dialog after any click.
        return showNormalInfoDialog(context, title, msg, null);
    }

    public static Shown showNormalInfoDialog(Context context, String title, String msg, DialogInterface.OnClickListener okListener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, okListener)
                .create();
        dialog.show();
        return new Shown(dialog);
    }

    /**
     * 确认/取消询问框, 取消按钮只关闭对话框
     */
    public static Shown showQuestionDialog(Context context, String title, String msg, String ok,
                                           DialogInterface.OnClickListener okListener, String cancel) {
        return showQuestionDialog(context, title, msg, ok, okListener, cancel, null);
    }

    public static Shown showQuestionDialog(Context context, String title, String msg, String ok,
                                           DialogInterface.OnClickListener okListener, String cancel,
                                           DialogInterface.OnClickListener cancelListener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(ok, okListener)
                .setNegativeButton(cancel, cancelListener)
                .create();
        dialog.show();
        return new Shown(dialog);
    }

    /**
     * A shown info or question dialog
     */
    public static class Shown {
        /**
         * Held so the chained setter acts on the dialog that is already shown.
         */
        private final AlertDialog dialog;

        Shown(AlertDialog dialog) {
            this.dialog = dialog;
        }

        /**
         * false: back key and outside touches do not close the dialog
         */
        public Shown setCanCancel(boolean canCancel) {
            dialog.setCancelable(canCancel);
            dialog.setCanceledOnTouchOutside(canCancel);
            return this;
        }
    }

    /**
     * 输入对话框; 确定按钮的回调返回 true 时对话框保持打开
     */
    public static class InputDialog {

        /**
         * Gets the text at click time; returning false closes the dialog, for example after
         * accepting a non-empty name, and returning true leaves it open for another try.
         */
        public interface InputDialogOkButtonClickListener {
            boolean onClick(String inputText);
        }

        private AlertDialog dialog;
        private FrameLayout container;
        /**
         * The view whose text is read on OK; container is the fixed parent that setCustomView
         * refills.
         */
        private View contentView;

        public static InputDialog show(Context context, String title, String msg, String ok,
                                       final InputDialogOkButtonClickListener okListener, String cancel) {
            final InputDialog inputDialog = new InputDialog();
            final EditText editText = new EditText(context);
            inputDialog.contentView = editText;
            inputDialog.container = new FrameLayout(context);
            inputDialog.container.addView(editText);
            inputDialog.dialog = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(msg)
                    .setView(inputDialog.container)
                    .setPositiveButton(ok, null)
                    .setNegativeButton(cancel, null)
                    .create();
            inputDialog.dialog.show();
            // getButton needs the dialog already shown, so this must follow show(); before that,
            // the button does not exist.
            Button okButton = inputDialog.dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After setCustomView with a view that is not an EditText, the callback
                    // receives an empty string.
                    String text = inputDialog.contentView instanceof EditText
                            ? ((EditText) inputDialog.contentView).getText().toString() : "";
                    // Example: a listener that returns true for "" keeps the dialog open when the
                    // field is blank, and one that returns false for "cam1" closes it.
                    if (okListener == null || !okListener.onClick(text)) {
                        inputDialog.dialog.dismiss();
                    }
                }
            });
            return inputDialog;
        }

        /**
         * Swaps the content inside the existing container, so the dialog keeps its layout; the OK
         * handler reads contentView at click time and so picks up the new view.
         */
        public InputDialog setCustomView(View view) {
            contentView = view;
            container.removeAllViews();
            container.addView(view);
            return this;
        }

        public void dismiss() {
            dialog.dismiss();
        }
    }

    /**
     * 底部菜单
     */
    public static class BottomMenu {

        public interface OnMenuItemClickListener {
            void onClick(String text, int index);
        }

        private AlertDialog dialog;
        private AlertDialog.Builder builder;

        public static BottomMenu show(Context context, List<String> menuList) {
            return show(context, menuList, null);
        }

        public static BottomMenu show(Context context, List<String> menuList, OnMenuItemClickListener listener) {
            return show(context, menuList, listener, true, null);
        }

        public static BottomMenu show(Context context, final List<String> menuList, final OnMenuItemClickListener listener,
                                      boolean showCancelButton, String cancelText) {
            BottomMenu menu = new BottomMenu();
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setItems(menuList.toArray(new String[0]), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (listener != null) {
                                listener.onClick(menuList.get(which), which);
                            }
                        }
                    });
            if (showCancelButton) {
                // A null or empty cancelText falls back to the platform's cancel label.
                builder.setNegativeButton(TextUtils.isEmpty(cancelText) ? context.getString(android.R.string.cancel) : cancelText, null);
            }
            // The builder is kept because setTitle rebuilds the dialog from it.
            menu.builder = builder;
            menu.dialog = builder.create();
            Window window = menu.dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
            }
            menu.dialog.show();
            return menu;
        }

        public BottomMenu setTitle(String title) {
            // The title is changed by dismissing the current dialog and creating a new one from
            // the stored builder, which still holds the items and the listener. Gravity is set
            // again because it belongs to the new window, and the new dialog is shown only if the
            // old one was showing.
            boolean showing = dialog.isShowing();
            dialog.dismiss();
            builder.setTitle(title);
            dialog = builder.create();
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
            }
            if (showing) {
                dialog.show();
            }
            return this;
        }
    }

    /**
     * 顶部通知, 点击后回调并关闭
     */
    public static class NotificationMsg {

        public interface OnNotificationClickListener {
            void OnClick(int which);
        }

        private Dialog dialog;
        private OnNotificationClickListener listener;

        public static NotificationMsg show(Context context, int iconResId, String title, String msg) {
            final NotificationMsg notification = new NotificationMsg();
            // No buttons are added, so the dialog closes on a message tap or through the usual
            // cancel paths.
            notification.dialog = new AlertDialog.Builder(context)
                    .setIcon(iconResId)
                    .setTitle(title)
                    .setMessage(msg)
                    .create();
            Window window = notification.dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.TOP);
            }
            notification.dialog.show();
            // The message view exists only after show(), so the lookup comes after it; if the view
            // is not found, taps get no handler.
            View content = notification.dialog.findViewById(android.R.id.message);
            if (content != null) {
                content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        notification.dialog.dismiss();
                        // The listener is read at tap time, so setting it after show() still takes
                        // effect; the dialog is dismissed first, and then the listener runs.
                        if (notification.listener != null) {
                            notification.listener.OnClick(0);
                        }
                    }
                });
            }
            return notification;
        }

        public NotificationMsg setOnNotificationClickListener(OnNotificationClickListener listener) {
            this.listener = listener;
            return this;
        }
    }
}

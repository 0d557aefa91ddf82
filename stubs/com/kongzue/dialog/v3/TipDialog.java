// Stand-in for the Kongzue DialogV3 library's TipDialog (com.kongzue.dialog.v3): a small dialog with an icon and a text that closes itself after the tip time.
package com.kongzue.dialog.v3;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kongzue.dialog.interfaces.OnDismissListener;
import com.kongzue.dialog.util.BaseDialog;

public class TipDialog extends BaseDialog {

    public enum TYPE {WARNING, SUCCESS, ERROR, OTHER}

    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected LinearLayout content;
    protected ImageView icon;
    protected TextView text;
    private OnDismissListener onDismissListener;

    protected TipDialog(Context context, CharSequence message) {
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        icon = new ImageView(context);
        content.addView(icon);
        text = new TextView(context);
        text.setText(message);
        content.addView(text);
        dialog = new Dialog(context);
        dialog.setContentView(content);
        dialog.setOnDismissListener(d -> {
            handler.removeCallbacksAndMessages(null);
            if (onDismissListener != null) {
                onDismissListener.onDismiss();
            }
        });
    }

    /**
     * The type is ignored, so no icon is shown; the library picks an icon for each type.
     */
    public static TipDialog show(Context context, String message, TYPE type) {
        TipDialog tip = new TipDialog(context, message);
        // No timer starts until setTipTime is called; the library closes a tip after a default
        // time.
        tip.show();
        return tip;
    }

    public static TipDialog show(Context context, int messageResId, TYPE type) {
        return show(context, context.getString(messageResId), type);
    }

    public void show() {
        dialog.show();
    }

    public TipDialog setTipTime(int millis) {
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(this::doDismiss, millis);
        return this;
    }

    public TipDialog setTip(int iconResId) {
        icon.setImageResource(iconResId);
        return this;
    }

    public TipDialog setOnDismissListener(OnDismissListener listener) {
        onDismissListener = listener;
        return this;
    }
}

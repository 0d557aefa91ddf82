// Stand-in for the Kongzue DialogV3 library's ShareDialog (com.kongzue.dialog.v3): a list of share targets.
package com.kongzue.dialog.v3;

import android.app.AlertDialog;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.util.BaseDialog;

import java.util.List;

public class ShareDialog extends BaseDialog {

    public interface OnItemClickListener {
        boolean onClick(ShareDialog dialog, int index, Item item);
    }

    public static class Item {
        private final int icon;
        private final String text;

        public Item(Context context, int icon, String text) {
            this.icon = icon;
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }

    public static ShareDialog show(AppCompatActivity activity, final List<Item> items, final OnItemClickListener listener) {
        final ShareDialog share = new ShareDialog();
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = items.get(i).getText();
        }
        // A plain text list in which the item icons are not shown, unlike the library's icon grid.
        share.dialog = new AlertDialog.Builder(activity)
                .setItems(names, (d, which) -> {
                    if (listener != null) {
                        listener.onClick(share, which, items.get(which));
                    }
                })
                .create();
        share.dialog.show();
        return share;
    }

    public ShareDialog setTitle(int titleResId) {
        dialog.setTitle(titleResId);
        return this;
    }
}

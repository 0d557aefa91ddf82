// Stand-in for the Kongzue DialogV3 ShareDialog: a list of share targets in an alert dialog.
package com.kongzue.dialog.v3;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

public class ShareDialog {
    private AlertDialog dialog;

    public interface OnItemClickListener {
        /** true keeps the dialog open. */
        boolean onClick(ShareDialog dialog, int index, Item item);
    }

    public static class Item {
        private final int icon;
        private final String text;

        public Item(Context context, int icon, String text) {
            this.icon = icon;
            this.text = text;
        }

        public int getIcon() {
            return icon;
        }

        public String getText() {
            return text;
        }
    }

    public static ShareDialog show(AppCompatActivity activity, List<Item> items, OnItemClickListener listener) {
        final ShareDialog share = new ShareDialog();
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = items.get(i).getText();
        }
        share.dialog = new AlertDialog.Builder(activity).setItems(texts, null).create();
        share.dialog.show();
        share.dialog.getListView().setOnItemClickListener((parent, view, position, id) -> {
            if (!listener.onClick(share, position, items.get(position))) {
                share.dialog.dismiss();
            }
        });
        return share;
    }

    public void doDismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}

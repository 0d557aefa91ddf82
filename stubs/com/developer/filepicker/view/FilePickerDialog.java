// Stand-in for FilePicker's dialog (com.developer.filepicker.view.FilePickerDialog): lists the files of the start folder with the allowed extensions; a tap selects one.
package com.developer.filepicker.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.developer.filepicker.controller.DialogSelectionListener;
import com.developer.filepicker.model.DialogProperties;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FilePickerDialog extends Dialog {
    private final DialogProperties mProperties;
    private DialogSelectionListener mListener;

    public FilePickerDialog(Context context, DialogProperties properties, int themeResId) {
        super(context, themeResId);
        mProperties = properties;
    }

    public void setDialogSelectionListener(DialogSelectionListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<File> files = listFiles();
        List<String> names = new ArrayList<>();
        for (File f : files) {
            names.add(f.getName());
        }
        ListView list = new ListView(getContext());
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (mListener != null) {
                mListener.onSelectedFilePaths(new String[]{files.get(position).getAbsolutePath()});
            }
            dismiss();
        });
        setContentView(list);
    }

    private List<File> listFiles() {
        List<File> out = new ArrayList<>();
        File dir = mProperties.offset != null && mProperties.offset.isDirectory() ? mProperties.offset : mProperties.root;
        File[] all = dir == null ? null : dir.listFiles();
        if (all == null) {
            return out;
        }
        for (File f : all) {
            if (!f.isFile() || (f.isHidden() && !mProperties.show_hidden_files)) {
                continue;
            }
            if (mProperties.extensions == null) {
                out.add(f);
                continue;
            }
            for (String ext : mProperties.extensions) {
                if (f.getName().toLowerCase(Locale.ROOT).endsWith("." + ext.toLowerCase(Locale.ROOT))) {
                    out.add(f);
                    break;
                }
            }
        }
        return out;
    }
}

// Stand-in for the FilePicker library (com.developer.filepicker, not served): lists the files under root with the given extensions; a tap picks one.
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

    /**
     * Lists every matching file under root as one flat list and picks a single path on tap,
     * ignoring selection_mode, selection_type, offset and error_dir; the library instead browses
     * folder by folder and can pick several files or directories.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> paths = new ArrayList<>();
        collect(mProperties.root, paths);
        ListView list = new ListView(getContext());
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, paths));
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (mListener != null) {
                mListener.onSelectedFilePaths(new String[]{paths.get(position)});
            }
            dismiss();
        });
        setContentView(list);
    }

    private void collect(File dir, List<String> out) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isHidden() && !mProperties.show_hidden_files) {
                continue;
            }
            if (file.isDirectory()) {
                collect(file, out);
            } else if (matches(file.getName())) {
                out.add(file.getAbsolutePath());
            }
        }
    }

    private boolean matches(String name) {
        if (mProperties.extensions == null) {
            return true;
        }
        for (String ext : mProperties.extensions) {
            if (name.toLowerCase().endsWith("." + ext.toLowerCase())) {
                return true;
            }
        }
        return false;
    }
}

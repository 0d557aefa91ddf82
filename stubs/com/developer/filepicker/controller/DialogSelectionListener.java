// Stand-in for FilePicker's selection callback (com.developer.filepicker.controller.DialogSelectionListener).
package com.developer.filepicker.controller;

public interface DialogSelectionListener {
    void onSelectedFilePaths(String[] files);
}

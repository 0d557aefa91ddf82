// Stand-in for the FilePicker library (com.developer.filepicker, not served): called with the chosen paths.
package com.developer.filepicker.controller;

public interface DialogSelectionListener {
    void onSelectedFilePaths(String[] files);
}

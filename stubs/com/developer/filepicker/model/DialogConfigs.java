// Stand-in for FilePicker's option constants (com.developer.filepicker.model.DialogConfigs).
package com.developer.filepicker.model;

public class DialogConfigs {
    public static final int SINGLE_MODE = 0;
    public static final int FILE_SELECT = 0;
}

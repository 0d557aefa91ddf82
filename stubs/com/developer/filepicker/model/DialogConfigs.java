// Stand-in for the FilePicker library (com.developer.filepicker, not served): selection modes and types.
package com.developer.filepicker.model;

public class DialogConfigs {
    public static final int SINGLE_MODE = 0;
    public static final int MULTI_MODE = 1;
    public static final int FILE_SELECT = 0;
    public static final int DIR_SELECT = 1;
}

// Stand-in for FilePicker's options (com.developer.filepicker.model.DialogProperties).
package com.developer.filepicker.model;

import java.io.File;

public class DialogProperties {
    public int selection_mode = DialogConfigs.SINGLE_MODE;
    public int selection_type = DialogConfigs.FILE_SELECT;
    public File root = new File("/");
    public File error_dir = new File("/");
    public File offset = new File("/");
    public String[] extensions;
    public boolean show_hidden_files;
}

package com.quarotec.androidp2pclientwithlt.new_module.util;

import android.os.Environment;

/**
 * Paths of the smart-alarm screens.
 */
public class AppConstant {
    /** Folder of the alarm voices recorded or synthesised on the phone before upload. */
    public static final String AUDIO_FILE_SAVE_PATH =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/AlarmVoice";
}

package com.quarotec.androidp2pclientwithlt.deviceSettings.audio_set;

import android.os.Bundle;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.deviceSettings.SettingBaseActivity;

/**
 * Audio page of the settings hub (ARG_SERIAL_ID, channel, device login in the intent). The first commit holds no audio set message, so it shows its title only.
 */
public class AudioSettingActivity extends SettingBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPlainContent(R.string.audio_settings);
    }
}

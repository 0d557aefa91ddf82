package com.quarotec.androidp2pclientwithlt.deviceSettings.osd_set;

import android.os.Bundle;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.deviceSettings.SettingBaseActivity;

/**
 * Video OSD page of the settings hub (uid, channel and device login in the intent). The first commit holds no OSD message, so it shows its title only.
 */
public class OSDSettingsActivity extends SettingBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPlainContent(R.string.video_osd);
    }
}

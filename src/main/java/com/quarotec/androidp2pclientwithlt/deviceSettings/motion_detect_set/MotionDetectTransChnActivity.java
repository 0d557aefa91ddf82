package com.quarotec.androidp2pclientwithlt.deviceSettings.motion_detect_set;

import android.os.Bundle;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.deviceSettings.SettingBaseActivity;

/**
 * Motion detection page of the settings hub (ARG_UID, channel, device login, caps in the intent). It shows its title only.
 */
public class MotionDetectTransChnActivity extends SettingBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPlainContent(R.string.motion_detect);
    }
}

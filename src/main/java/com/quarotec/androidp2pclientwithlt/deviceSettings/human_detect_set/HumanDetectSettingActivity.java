package com.quarotec.androidp2pclientwithlt.deviceSettings.human_detect_set;

import android.os.Bundle;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.deviceSettings.SettingBaseActivity;

/**
 * Person detection page of the settings hub (ARG_SERIAL_ID, channel, device login, caps in the intent). It shows its title only.
 */
public class HumanDetectSettingActivity extends SettingBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPlainContent(R.string.human_detect);
    }
}

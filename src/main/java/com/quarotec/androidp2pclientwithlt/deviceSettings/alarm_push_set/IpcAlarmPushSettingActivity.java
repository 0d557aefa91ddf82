package com.quarotec.androidp2pclientwithlt.deviceSettings.alarm_push_set;

import android.os.Bundle;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.deviceSettings.SettingBaseActivity;

/**
 * Alarm push page of the settings hub (ARG_SERIAL_ID and the alarm capability flags in the intent). It shows its title only.
 */
public class IpcAlarmPushSettingActivity extends SettingBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPlainContent(R.string.alarm_push);
    }
}

package com.quarotec.androidp2pclientwithlt.deviceSettings.alarm_linkage;

import android.os.Bundle;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.deviceSettings.SettingBaseActivity;

/**
 * Alarm linkage page of the settings hub (ARG_SERIAL_ID in the intent). The first commit holds no linkage message body, so it shows its title only.
 */
public class AlarmLinkageTransChnActivity extends SettingBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPlainContent(R.string.linkage_settings);
    }
}

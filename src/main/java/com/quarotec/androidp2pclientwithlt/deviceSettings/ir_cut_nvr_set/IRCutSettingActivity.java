package com.quarotec.androidp2pclientwithlt.deviceSettings.ir_cut_nvr_set;

import android.os.Bundle;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.deviceSettings.SettingBaseActivity;

/**
 * IR-cut page of NVR and LAN devices (ARG_SERIAL_ID, channel, device login, LED flags in the intent). It shows its title only.
 */
public class IRCutSettingActivity extends SettingBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPlainContent(R.string.ircut_setting);
    }
}

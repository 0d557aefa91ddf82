package com.quarotec.androidp2pclientwithlt.deviceSettings.ir_cut_ipc_set;

import android.os.Bundle;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.deviceSettings.SettingBaseActivity;

/**
 * IR-cut page of TPS devices (ARG_SERIAL_ID, channel, device login in the intent). It shows its title only.
 */
public class IRCutSettingTopSeeIPCActivity extends SettingBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPlainContent(R.string.ircut_setting);
    }
}

package com.quarotec.androidp2pclientwithlt.deviceSettings.ap_set;

import android.os.Bundle;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.deviceSettings.SettingBaseActivity;

/**
 * Access point page of the settings hub (ARG_GID in the intent). It shows its title only.
 */
public class APSettingActivity extends SettingBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPlainContent(R.string.ap_settings);
    }
}

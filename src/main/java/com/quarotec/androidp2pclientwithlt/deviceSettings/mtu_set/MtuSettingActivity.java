package com.quarotec.androidp2pclientwithlt.deviceSettings.mtu_set;

import android.os.Bundle;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.deviceSettings.SettingBaseActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.CurrentCtrl;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;

/**
 * MTU page of LAN devices (ARG_SERIAL_ID in the intent): shows the MTU the settings controller
 * read with command 1120.
 */
public class MtuSettingActivity extends SettingBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanSettingCtrl ctrl = CurrentCtrl.getInstance().getCurrentCtrl();
        String mtu = ctrl == null || ctrl.netSDK_set_mtu == null ? null : ctrl.netSDK_set_mtu.Mtu;
        setPlainContent(R.string.net_set, "MTU: " + (mtu == null ? "-" : mtu));
    }
}

package com.quarotec.androidp2pclientwithlt.deviceSettings.temprature_set;

import android.os.Bundle;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.deviceSettings.SettingBaseActivity;

/**
 * Temperature and humidity page of the settings hub (ARG_SERIAL_ID in the intent). It shows its title only.
 */
public class TempratureHumidityActivity extends SettingBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPlainContent(R.string.temp_and_humility);
    }
}

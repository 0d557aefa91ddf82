package com.quarotec.androidp2pclientwithlt.deviceSettings;

import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the settings screens.
 */
public class SettingBaseActivity extends AppCompatActivity {

    /** Keeps the screen on while this screen is shown (e.g. during a long upload). */
    protected void setKeepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}

package com.quarotec.androidp2pclientwithlt.deviceSettings;

import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 设置类页面的基类
 */
public class SettingBaseActivity extends AppCompatActivity {

    /**
     * 设置页与设备交互期间保持屏幕常亮
     */
    public void setKeepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}

/*
 * Hotspot provisioning screen built in code. It is a vertical column with an instruction text, a
 * button that opens the system Wi-Fi settings so the phone can join the camera's hotspot, and a
 * next button that continues to QRCodeActivity.
 */
package com.quarotec.androidp2pclientwithlt.bind_device;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.bind_device.scan_qr_code_bind.QRCodeActivity;

/**
 * 热点配网: 手机先连上摄像机的热点, 再输入设备ID完成绑定
 */
public class ApConfigActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.ap_config);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView tip = new TextView(this);
        tip.setText(R.string.tip_connect_device_ap);
        root.addView(tip);
        Button wifiSettings = new Button(this);
        wifiSettings.setText(R.string.go_to_wifi_settings);
        // The system Wi-Fi screen opens on top of this activity, so Back returns here.
        wifiSettings.setOnClickListener(v -> startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS)));
        root.addView(wifiSettings);
        Button next = new Button(this);
        next.setText(R.string.next_step);
        // The 0 is passed on unchanged to QRCodeActivity.startActivity.
        next.setOnClickListener(v -> QRCodeActivity.startActivity(this, 0));
        root.addView(next);
        setContentView(root);
    }
}

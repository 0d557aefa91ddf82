/*
 * Shows the Wi-Fi SSID stored in GlobalData and offers two ways forward. Next opens QRCodeActivity
 * with type 2. The no-response button opens ResetDeviceHintActivity and passes this class's name
 * as ARG_FROM.
 */
package com.quarotec.androidp2pclientwithlt.bind_device.sound_wave;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.bind_device.configuration_network_model.ResetDeviceHintActivity;
import com.quarotec.androidp2pclientwithlt.bind_device.scan_qr_code_bind.QRCodeActivity;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;

/**
 * 摄像机扫码配网: 显示要让摄像机读取的 Wi-Fi 信息, 摄像机联网后输入设备ID绑定(extra camera_type)
 */
public class DeviceScanQrCodeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.device_scan_qr_code);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView wifi = new TextView(this);
        // Reads the shared SSID set earlier; if it is null, the TextView shows nothing.
        wifi.setText(GlobalData.wificfg_wifi_ssid);
        root.addView(wifi);
        Button next = new Button(this);
        next.setText(R.string.next_step);
        // Type 2 is the wired-camera entry in QRCodeActivity's type list. This screen stays open
        // underneath, since it does not finish.
        next.setOnClickListener(v -> QRCodeActivity.startActivity(this, 2));
        root.addView(next);
        Button notHeard = new Button(this);
        notHeard.setText(R.string.device_no_response);
        notHeard.setOnClickListener(v -> {
            Intent intent = new Intent(this, ResetDeviceHintActivity.class);
            // Uses the fully qualified name from getName() as the ARG_FROM value.
            intent.putExtra(ResetDeviceHintActivity.ARG_FROM, DeviceScanQrCodeActivity.class.getName());
            startActivity(intent);
        });
        root.addView(notHeard);
        setContentView(root);
    }
}

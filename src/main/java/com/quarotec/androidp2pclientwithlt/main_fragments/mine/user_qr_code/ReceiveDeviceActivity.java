/*
 * Shows the logged-in owner's stored phone number, centred on an otherwise empty screen; this is
 * the account a friend shares a device to.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_qr_code;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStoreCw;

/**
 * 接收分享: 显示本账号, 好友在分享页输入或扫描它即可分享设备给本账号
 */
public class ReceiveDeviceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.receive_device);
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        // Selectable text lets the user long-press the number and copy it.
        textView.setTextIsSelectable(true);
        textView.setText(PreferencesStoreCw.GetOwnerLoginPhoneNumber(this));
        setContentView(textView);
    }
}

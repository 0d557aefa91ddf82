/*
 * Sends Wi-Fi credentials to a chosen Bluetooth LE device. onCreate shows the device and fills the
 * fields from GlobalData. sendWifiInfo saves the entered values back to GlobalData, connects over
 * GATT, discovers services and writes the UTF-8 payload to the first characteristic that allows
 * writing. The result comes back through the GATT callbacks and is shown as a toast on the UI
 * thread, and onDestroy closes the connection.
 */
package com.quarotec.androidp2pclientwithlt.bind_device.ble_bind;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;

import java.nio.charset.StandardCharsets;

/**
 * 蓝牙配网: 连接选中的蓝牙设备, 把 Wi-Fi 名称和密码("ssid\npassword")写入设备第一个可写特征值
 */
@SuppressLint("MissingPermission")
public class BleBindDeviceWifiActivity extends AppCompatActivity {

    /**
     * Intent extra key holding the BluetoothDevice, which is Parcelable.
     */
    private static final String ARG_BLE_DEVICE = "ARG_BLE_DEVICE";

    private BluetoothDevice mDevice;
    private BluetoothGatt mGatt;
    private EditText et_wifi_ssid;
    private EditText et_wifi_pwd;

    public static void startActivity(Context context, BluetoothDevice device) {
        Intent intent = new Intent(context, BleBindDeviceWifiActivity.class);
        intent.putExtra(ARG_BLE_DEVICE, device);
        // NEW_TASK lets a non-activity context start this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_bind_device_wifi);
        mDevice = getIntent().getParcelableExtra(ARG_BLE_DEVICE);
        TextView tv_ble_dev_name = findViewById(R.id.tv_ble_dev_name);
        et_wifi_ssid = findViewById(R.id.et_wifi_ssid);
        et_wifi_pwd = findViewById(R.id.et_wifi_pwd);
        Button btn_ble_send = findViewById(R.id.btn_ble_send);
        if (mDevice != null) {
            // Devices that report no name are shown by their address.
            tv_ble_dev_name.setText(TextUtils.isEmpty(mDevice.getName()) ? mDevice.getAddress() : mDevice.getName());
        }
        et_wifi_ssid.setText(GlobalData.wificfg_wifi_ssid);
        et_wifi_pwd.setText(GlobalData.wificfg_wifi_password);
        btn_ble_send.setOnClickListener(v -> sendWifiInfo());
    }

    private void sendWifiInfo() {
        String ssid = et_wifi_ssid.getText().toString().trim();
        // A missing device or an empty SSID stops here with a toast; an empty password is allowed.
        if (mDevice == null || TextUtils.isEmpty(ssid)) {
            Toast.makeText(this, R.string.tip_input_wifi_pwd, Toast.LENGTH_SHORT).show();
            return;
        }
        GlobalData.wificfg_wifi_ssid = ssid;
        GlobalData.wificfg_wifi_password = et_wifi_pwd.getText().toString();
        // The payload is the SSID, a line feed, then the password; for example, ssid home and
        // password 1234 give the 9 bytes home\n1234.
        final byte[] payload = (ssid + "\n" + GlobalData.wificfg_wifi_password).getBytes(StandardCharsets.UTF_8);
        // Any earlier connection is closed before reconnecting, so repeated taps do not pile up
        // GATT clients.
        if (mGatt != null) {
            mGatt.close();
        }
        // autoConnect false asks for a direct connection now. The callbacks arrive on a binder
        // thread, which is why showResult switches to the UI thread.
        mGatt = mDevice.connectGatt(this, false, new BluetoothGattCallback() {
            // Set by the write callback and read on disconnect, so a disconnect after a successful
            // write is not reported as a failure.
            private volatile boolean mWriteSucceeded;

            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    // Writing can start only after service discovery, so a connection triggers
                    // discovery first.
                    gatt.discoverServices();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED && !mWriteSucceeded) {
                    showResult(false);
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                // Only the first characteristic with a write property is used, and the search
                // stops there; if none is found, failure is reported.
                for (BluetoothGattService service : gatt.getServices()) {
                    for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                        if ((c.getProperties() & (BluetoothGattCharacteristic.PROPERTY_WRITE
                                | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
                            c.setValue(payload);
                            gatt.writeCharacteristic(c);
                            return;
                        }
                    }
                }
                showResult(false);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                // The status of this single write decides the result shown.
                mWriteSucceeded = status == BluetoothGatt.GATT_SUCCESS;
                showResult(mWriteSucceeded);
            }
        });
    }

    private void showResult(boolean success) {
        runOnUiThread(() -> Toast.makeText(this, success ? R.string.operation_success : R.string.operation_fail,
                Toast.LENGTH_SHORT).show());
    }

    /**
     * Closing here releases the GATT client this screen opened.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mGatt != null) {
            mGatt.close();
            mGatt = null;
        }
    }
}

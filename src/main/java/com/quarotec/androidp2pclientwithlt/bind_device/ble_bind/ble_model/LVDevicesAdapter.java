/*
 * List adapter for Bluetooth scan results that keeps one row per device address. addDevice either
 * replaces the entry with the same address, so its row shows the latest signal strength, or
 * appends a new entry; every change refreshes the list. getView builds a plain padded TextView for
 * each row.
 */
package com.quarotec.androidp2pclientwithlt.bind_device.ble_bind.ble_model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索到的蓝牙设备列表, 同一地址只显示一次(更新信号强度)
 */
@SuppressLint("MissingPermission")
public class LVDevicesAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<BLEDevice> mDevices = new ArrayList<>();

    public LVDevicesAdapter(Context context) {
        mContext = context;
    }

    public void addDevice(BLEDevice device) {
        // Results without a device are ignored, so every stored entry has a non-null
        // BluetoothDevice.
        if (device == null || device.getBluetoothDevice() == null) {
            return;
        }
        String address = device.getBluetoothDevice().getAddress();
        // Linear search by address; a repeated device keeps its first position in the list.
        for (int i = 0; i < mDevices.size(); i++) {
            if (TextUtils.equals(mDevices.get(i).getBluetoothDevice().getAddress(), address)) {
                mDevices.set(i, device);
                notifyDataSetChanged();
                return;
            }
        }
        mDevices.add(device);
        notifyDataSetChanged();
    }

    public void clear() {
        mDevices.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDevices.size();
    }

    @Override
    public Object getItem(int position) {
        return mDevices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only if it is a TextView; otherwise a new one is made.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        // Converts 12 dp to pixels; for example, at density 2.0 the padding is 24 px.
        int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        BLEDevice device = mDevices.get(position);
        String name = device.getBluetoothDevice().getName();
        // Shows the name if the device has one, otherwise its address, followed by the RSSI; for
        // example, a nameless device at -60 shows its address and then -60dBm.
        textView.setText((TextUtils.isEmpty(name) ? device.getBluetoothDevice().getAddress() : name)
                + "  " + device.getRSSI() + "dBm");
        return textView;
    }
}

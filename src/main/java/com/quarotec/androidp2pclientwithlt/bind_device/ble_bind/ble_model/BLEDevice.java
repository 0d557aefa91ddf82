/*
 * Immutable pair of a scanned Bluetooth device and the signal strength (RSSI, in dBm) it was seen
 * with.
 */
package com.quarotec.androidp2pclientwithlt.bind_device.ble_bind.ble_model;

import android.bluetooth.BluetoothDevice;

/**
 * 搜索到的蓝牙设备及其信号强度
 */
public class BLEDevice {
    private final BluetoothDevice bluetoothDevice;
    /**
     * Signal strength from the scan result that created this object.
     */
    private final int RSSI;

    public BLEDevice(BluetoothDevice bluetoothDevice, int RSSI) {
        this.bluetoothDevice = bluetoothDevice;
        this.RSSI = RSSI;
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public int getRSSI() {
        return RSSI;
    }
}

/*
 * Listener for a device search: onDeviceFound receives each BLEDevice, and onDiscoveryOutTime
 * signals that the search ended by timeout.
 */
package com.quarotec.androidp2pclientwithlt.bind_device.ble_bind.ble_model.ble;

import com.quarotec.androidp2pclientwithlt.bind_device.ble_bind.ble_model.BLEDevice;

/**
 * 蓝牙搜索回调
 */
public interface OnDeviceSearchListener {
    void onDeviceFound(BLEDevice device);

    void onDiscoveryOutTime();
}

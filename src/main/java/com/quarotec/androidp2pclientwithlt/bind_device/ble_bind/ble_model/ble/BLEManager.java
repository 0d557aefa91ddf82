/*
 * Shared helper for Bluetooth LE. initBle gets the adapter, openBluetooth turns Bluetooth on, and
 * startDiscoveryDevice runs a scan that reports each result to a listener until
 * stopDiscoveryDevice or a main-thread timeout ends it. The listener, the discovering flag and the
 * timeout runnable are shared state, and stopDiscoveryDevice cancels the timeout, stops the scan
 * and drops the listener. initBle must succeed before the other calls do anything.
 */
package com.quarotec.androidp2pclientwithlt.bind_device.ble_bind.ble_model.ble;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.quarotec.androidp2pclientwithlt.bind_device.ble_bind.ble_model.BLEDevice;

/**
 * 低功耗蓝牙: 开关状态、打开蓝牙、限时搜索设备。全局一个实例。
 */
@SuppressLint("MissingPermission")
public class BLEManager {

    /**
     * Request code for the enable-Bluetooth dialog; callers compare it in onActivityResult.
     */
    public static final int REQUEST_ENABLE_BT = 0x1001;

    private static BLEManager sInstance;

    /**
     * Main-looper handler, so the timeout and onDiscoveryOutTime run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private BluetoothAdapter mBluetoothAdapter;
    private OnDeviceSearchListener mSearchListener;
    private boolean mDiscovering;

    /**
     * Every scan result is forwarded as a new BLEDevice, so the same device can be reported many
     * times.
     */
    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            if (mSearchListener != null && result.getDevice() != null) {
                mSearchListener.onDeviceFound(new BLEDevice(result.getDevice(), result.getRssi()));
            }
        }
    };

    private final Runnable mOutTimeRunnable = new Runnable() {
        @Override
        public void run() {
            // The listener is read before stopDiscoveryDevice clears it, so the timeout can still
            // be reported to it.
            OnDeviceSearchListener listener = mSearchListener;
            stopDiscoveryDevice();
            if (listener != null) {
                listener.onDiscoveryOutTime();
            }
        }
    };

    /**
     * Created on first use; synchronized so concurrent first calls get the same instance.
     */
    public static synchronized BLEManager newInstance() {
        if (sInstance == null) {
            sInstance = new BLEManager();
        }
        return sInstance;
    }

    /**
     * @return 手机是否支持低功耗蓝牙
     */
    public boolean initBle(Application application) {
        // On phones without BLE the adapter is never set, so isEnable stays false and scans never
        // start.
        if (!application.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            return false;
        }
        BluetoothManager manager = (BluetoothManager) application.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = manager == null ? null : manager.getAdapter();
        return mBluetoothAdapter != null;
    }

    public boolean isEnable() {
        return mBluetoothAdapter != null && mBluetoothAdapter.isEnabled();
    }

    public boolean isDiscovery() {
        return mDiscovering;
    }

    /**
     * @param isFast true 直接打开, false 请求用户打开
     */
    public void openBluetooth(Activity activity, boolean isFast) {
        if (mBluetoothAdapter == null || mBluetoothAdapter.isEnabled()) {
            return;
        }
        if (isFast) {
            // enable() turns Bluetooth on without asking the user; otherwise the system dialog is
            // shown, and its answer comes back with REQUEST_ENABLE_BT.
            mBluetoothAdapter.enable();
        } else {
            activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
        }
    }

    public void startDiscoveryDevice(OnDeviceSearchListener listener, long outTime) {
        if (!isEnable()) {
            return;
        }
        BluetoothLeScanner scanner = mBluetoothAdapter.getBluetoothLeScanner();
        if (scanner == null) {
            return;
        }
        // Starting again without stopping replaces the listener and posts another timeout; the
        // first timeout to fire stops the scan and cancels the others.
        mSearchListener = listener;
        mDiscovering = true;
        scanner.startScan(mScanCallback);
        // outTime is in milliseconds; for example, 10000 ends the scan ten seconds later.
        mHandler.postDelayed(mOutTimeRunnable, outTime);
    }

    public void stopDiscoveryDevice() {
        mHandler.removeCallbacks(mOutTimeRunnable);
        // stopScan is called only while a scan is running and Bluetooth is on, because the scanner
        // is not available while Bluetooth is off.
        if (mDiscovering && isEnable()) {
            BluetoothLeScanner scanner = mBluetoothAdapter.getBluetoothLeScanner();
            if (scanner != null) {
                scanner.stopScan(mScanCallback);
            }
        }
        mDiscovering = false;
        mSearchListener = null;
    }
}

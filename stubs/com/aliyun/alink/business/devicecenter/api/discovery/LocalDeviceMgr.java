// Stand-in for the Aliyun IoT device-center SDK's LocalDeviceMgr: LAN discovery of online devices; with no device on this machine's network it reports an empty list.
package com.aliyun.alink.business.devicecenter.api.discovery;

import android.content.Context;

import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Map;

public class LocalDeviceMgr {

    private static final LocalDeviceMgr sInstance = new LocalDeviceMgr();
    private IDeviceDiscoveryListener listener;

    public static LocalDeviceMgr getInstance() {
        return sInstance;
    }

    public void startDiscovery(Context context, EnumSet<DiscoveryType> types, Map<String, Object> params,
                               IDeviceDiscoveryListener listener) {
        this.listener = listener;
        for (DiscoveryType type : types) {
            listener.onDeviceFound(type, new ArrayList<DeviceInfo>());
        }
    }

    public void stopDiscovery() {
        listener = null;
    }
}

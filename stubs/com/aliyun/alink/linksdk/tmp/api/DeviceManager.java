// Stand-in for the Aliyun thing-model SDK's DeviceManager (local device access tokens; none are cached here).
package com.aliyun.alink.linksdk.tmp.api;

public class DeviceManager {
    private static final DeviceManager INSTANCE = new DeviceManager();

    public static DeviceManager getInstance() {
        return INSTANCE;
    }

    public void clearAccessTokenCache() {
    }
}

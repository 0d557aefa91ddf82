// Stand-in for the Aliyun IoT device-center SDK's DeviceInfo (a device being provisioned or discovered).
package com.aliyun.alink.business.devicecenter.api.add;

public class DeviceInfo {
    public String productKey;
    public String deviceName;
    public String productId;
    public String id;
    public String linkType;

    @Override
    public String toString() {
        return "DeviceInfo{productKey=" + productKey + ", deviceName=" + deviceName + ", linkType=" + linkType + '}';
    }
}

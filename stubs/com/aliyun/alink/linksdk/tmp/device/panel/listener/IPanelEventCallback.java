// Stand-in for the Aliyun thing-model SDK's IPanelEventCallback: a device message (methodName ends in events, properties or status).
package com.aliyun.alink.linksdk.tmp.device.panel.listener;

public interface IPanelEventCallback {
    void onNotify(String iotId, String methodName, Object data);
}

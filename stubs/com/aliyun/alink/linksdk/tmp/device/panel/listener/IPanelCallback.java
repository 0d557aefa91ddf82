// Stand-in for the Aliyun thing-model SDK's IPanelCallback: data is the reply JSON text, or an AError on failure.
package com.aliyun.alink.linksdk.tmp.device.panel.listener;

public interface IPanelCallback {
    void onComplete(boolean success, Object data);
}

// Stand-in for the LinkVisual media SDK's talk callbacks (com.aliyun.iotx.linkvisual.media.liveintercom.listener.ILVLiveIntercomListener).
package com.aliyun.iotx.linkvisual.media.liveintercom.listener;

import com.aliyun.iotx.linkvisual.media.liveintercom.bean.LVLiveIntercomError;

public interface ILVLiveIntercomListener {
    void onTalkReady();

    void onRecorderStart();

    void onRecorderEnd();

    void onRecorderVolume(int volume);

    void onError(LVLiveIntercomError error);
}

// Stand-in for the LinkVisual media SDK's talk mode (com.aliyun.iotx.linkvisual.media.liveintercom.bean.LVLiveIntercomMode).
package com.aliyun.iotx.linkvisual.media.liveintercom.bean;

public enum LVLiveIntercomMode {
    SingleTalk, DoubleTalk, DoubleTalkWithLive
}

// Stand-in for the LinkVisual media SDK's what a stopped player shows (com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerStoppedDrawingMode).
package com.aliyun.iotx.linkvisual.media.player.bean;

public enum LVPlayerStoppedDrawingMode {
    LV_ALWAYS_KEEP_LAST_FRAME, LV_ALWAYS_BLACK
}

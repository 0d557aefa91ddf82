// Stand-in for the Aliyun LinkVisual media SDK's stopped-drawing modes, which no reachable registry serves.
package com.aliyun.iotx.linkvisual.media.player.bean;

public enum LVPlayerStoppedDrawingMode {
    LV_ALWAYS_BLACK,
    LV_ALWAYS_KEEP_LAST_FRAME
}

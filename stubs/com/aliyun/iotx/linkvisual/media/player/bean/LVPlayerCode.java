// Stand-in for the LinkVisual media SDK's result of a player call (com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerCode).
package com.aliyun.iotx.linkvisual.media.player.bean;

public enum LVPlayerCode {
    LV_PLAYER_SUCCESS, LV_PLAYER_ERROR_FAILED
}

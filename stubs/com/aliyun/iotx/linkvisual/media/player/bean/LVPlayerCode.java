// Stand-in for the Aliyun LinkVisual media SDK's result codes, which no reachable registry serves.
package com.aliyun.iotx.linkvisual.media.player.bean;

public enum LVPlayerCode {
    LV_PLAYER_SUCCESS,
    LV_PLAYER_ERROR_FAILED
}

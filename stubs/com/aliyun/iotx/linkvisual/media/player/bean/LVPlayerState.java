// Stand-in for the LinkVisual media SDK's player state (com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState).
package com.aliyun.iotx.linkvisual.media.player.bean;

public enum LVPlayerState {
    STATE_IDLE, STATE_BUFFERING, STATE_READY, STATE_ENDED
}

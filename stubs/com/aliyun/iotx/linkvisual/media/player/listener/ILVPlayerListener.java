// Stand-in for the Aliyun LinkVisual media SDK's player listener, which no reachable registry serves.
package com.aliyun.iotx.linkvisual.media.player.listener;

import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerError;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;

public interface ILVPlayerListener {
    void onError(LVPlayerError error);

    void onPlayerStateChange(LVPlayerState state);

    default void onRenderedFirstFrame(int elapsedTimeInMs) {
    }

    default void onVideoSizeChanged(int width, int height) {
    }

    default void onVideoJitterBufferEmpty() {
    }

    default void onSeiInfoUpdate(byte[] buffer, int length, long timestamp) {
    }

    default void onStandardSeiInfoUpdate(byte[] buffer, int length, long timestamp) {
    }
}

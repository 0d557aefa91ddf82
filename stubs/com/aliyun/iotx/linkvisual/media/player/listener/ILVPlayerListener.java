// Stand-in for the LinkVisual media SDK's player callbacks (com.aliyun.iotx.linkvisual.media.player.listener.ILVPlayerListener).
package com.aliyun.iotx.linkvisual.media.player.listener;

import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerError;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;

public interface ILVPlayerListener {
    void onPlayerStateChange(LVPlayerState state);

    void onError(LVPlayerError error);

    void onRenderedFirstFrame(int elapsedMs);

    void onVideoSizeChanged(int width, int height);

    void onVideoJitterBufferEmpty();

    void onSeiInfoUpdate(byte[] data, int length, long timestamp);

    void onStandardSeiInfoUpdate(byte[] data, int length, long timestamp);
}

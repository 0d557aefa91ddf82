/*
 * Single shared player that writes PCM chunks synchronously into a streaming AudioTrack. init
 * replaces any earlier track with one sized to at least the platform minimum. play returns false
 * before init and after release.
 */
package com.quarotec.androidp2pclientwithlt.bind_device.audio;

import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * 播放 PCM 流(声波配网/声波复位)
 */
public class StreamAudioPlayer {

    private static final StreamAudioPlayer sInstance = new StreamAudioPlayer();
    private AudioTrack mAudioTrack;

    public static StreamAudioPlayer getInstance() {
        return sInstance;
    }

    public synchronized void init(int sampleRate, int channelConfig, int audioFormat, int bufferSize) {
        release();
        int minSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig, audioFormat,
                Math.max(minSize, bufferSize), AudioTrack.MODE_STREAM);
        mAudioTrack.play();
    }

    public synchronized boolean play(byte[] data, int size) {
        if (mAudioTrack == null) {
            return false;
        }
        // A negative write result is an error code; writing zero or more bytes counts as success.
        return mAudioTrack.write(data, 0, size) >= 0;
    }

    public synchronized void release() {
        if (mAudioTrack != null) {
            mAudioTrack.stop();
            mAudioTrack.release();
            mAudioTrack = null;
        }
    }
}

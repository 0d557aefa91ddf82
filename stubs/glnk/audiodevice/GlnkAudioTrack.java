// Stand-in for the glnk SDK's PCM player (glnk.audiodevice.GlnkAudioTrack): 16-bit PCM through android.media.AudioTrack.
package glnk.audiodevice;

import android.media.AudioFormat;
import android.media.AudioTrack;

import glnk.util.LogMgr;

public class GlnkAudioTrack {
    private static final String TAG = "GlnkAudioTrack";
    private final int mStreamType;
    private AudioTrack mAudioTrack;
    private boolean mIsDoubleTalk = true;
    private int mOneAudioLen;

    public GlnkAudioTrack(int streamType) {
        mStreamType = streamType;
    }

    public void setbIsDoubleTalk(boolean isDoubleTalk) {
        mIsDoubleTalk = isDoubleTalk;
    }

    /** Returns 0 when the track is ready, -1 for a bad format or a track that fails to build. */
    public int InitPlayout(int channels, int sampleRate) {
        if (channels <= 0 || sampleRate <= 0) {
            return -1;
        }
        int channelMask = channels == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
        // 20 ms of 16-bit samples, the size of one frame the SDK hands over.
        mOneAudioLen = sampleRate / 50 * channels * 2;
        int minSize = AudioTrack.getMinBufferSize(sampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT);
        try {
            mAudioTrack = new AudioTrack(mStreamType, sampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT,
                    Math.max(minSize, mOneAudioLen * 4), AudioTrack.MODE_STREAM);
        } catch (IllegalArgumentException e) {
            LogMgr.printf_E(TAG, "InitPlayout: " + e.getMessage());
            mAudioTrack = null;
            return -1;
        }
        return 0;
    }

    public int startPlayout() {
        if (mAudioTrack == null) {
            return -1;
        }
        try {
            mAudioTrack.play();
        } catch (IllegalStateException e) {
            LogMgr.printf_E(TAG, "startPlayout: " + e.getMessage());
            return -1;
        }
        return 0;
    }

    public int getOneAudioLen() {
        return mOneAudioLen;
    }

    public void pushPcmData(byte[] data) {
        if (mAudioTrack != null && data != null) {
            mAudioTrack.write(data, 0, data.length);
        }
    }

    public void releasePlayout() {
        if (mAudioTrack != null) {
            try {
                mAudioTrack.stop();
            } catch (IllegalStateException ignored) {
                // never started
            }
            mAudioTrack.release();
            mAudioTrack = null;
        }
    }
}

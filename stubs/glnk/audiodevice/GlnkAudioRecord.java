// Stand-in for the glnk SDK's microphone capture (glnk.audiodevice.GlnkAudioRecord): 16-bit PCM from android.media.AudioRecord.
package glnk.audiodevice;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import glnk.util.LogMgr;

public class GlnkAudioRecord {
    private static final String TAG = "GlnkAudioRecord";
    private AudioRecord mAudioRecord;
    private GlnkAudioRecordListener mListener;
    private volatile boolean mRunning;
    private volatile boolean mTalkEnabled = true;
    private int mFrameLen;
    private Thread mThread;

    /** Returns 0 when the microphone is ready, -1 otherwise. */
    public int InitRecording(int channels, int sampleRate) {
        if (channels <= 0 || sampleRate <= 0) {
            return -1;
        }
        int channelMask = channels == 1 ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO;
        mFrameLen = sampleRate / 50 * channels * 2;
        int minSize = AudioRecord.getMinBufferSize(sampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT);
        try {
            mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelMask,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, mFrameLen * 4));
        } catch (RuntimeException e) {
            LogMgr.printf_E(TAG, "InitRecording: " + e.getMessage());
            mAudioRecord = null;
            return -1;
        }
        if (mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            mAudioRecord.release();
            mAudioRecord = null;
            return -1;
        }
        return 0;
    }

    public void setGlnkAudioRecordListener(GlnkAudioRecordListener listener) {
        mListener = listener;
    }

    public void setTalkEnabled(boolean enabled) {
        mTalkEnabled = enabled;
    }

    public int StartRecording() {
        if (mAudioRecord == null || mRunning) {
            return -1;
        }
        mAudioRecord.startRecording();
        mRunning = true;
        mThread = new Thread(() -> {
            byte[] frame = new byte[mFrameLen];
            while (mRunning) {
                int n = mAudioRecord.read(frame, 0, frame.length);
                if (n <= 0) {
                    break;
                }
                GlnkAudioRecordListener listener = mListener;
                if (listener != null) {
                    byte[] out = new byte[n];
                    // While talk is muted the peer hears silence.
                    if (mTalkEnabled) {
                        System.arraycopy(frame, 0, out, 0, n);
                    }
                    listener.onPcmData(out);
                }
            }
        }, TAG);
        mThread.start();
        return 0;
    }

    public void releaseRecord() {
        mRunning = false;
        if (mAudioRecord != null) {
            try {
                mAudioRecord.stop();
            } catch (IllegalStateException ignored) {
                // never started
            }
            if (mThread != null) {
                try {
                    mThread.join(200);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            mAudioRecord.release();
            mAudioRecord = null;
        }
        mThread = null;
    }
}

// Stand-in for the LinkVisual media SDK's two-way talk (com.aliyun.iotx.linkvisual.media.liveintercom.LVLiveIntercom):
// the talk session opens and reports ready; no audio travels, there being no camera to carry it.
package com.aliyun.iotx.linkvisual.media.liveintercom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.iotx.linkvisual.media.audio.AudioParams;
import com.aliyun.iotx.linkvisual.media.liveintercom.bean.LVLiveIntercomMode;
import com.aliyun.iotx.linkvisual.media.liveintercom.listener.ILVLiveIntercomListener;

public class LVLiveIntercom {
    /** Changes captured voice in place before it is sent; false drops the buffer. */
    public interface VoiceChanger {
        boolean onVoice(byte[] data, int length);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AudioParams audioParams;
    private ILVLiveIntercomListener listener;
    private LVLiveIntercomMode mode = LVLiveIntercomMode.DoubleTalk;
    private VoiceChanger voiceChanger;
    private String iotId;
    private int gainLevel;
    private boolean muted = true;
    private boolean listening = true;

    public LVLiveIntercom(Context context, AudioParams audioParams) {
        this.audioParams = audioParams;
    }

    /**
     * Gain and talk mode are stored but never used, since no audio is captured or played.
     */
    public void setGainLevel(int gainLevel) {
        this.gainLevel = gainLevel;
    }

    public void setLiveIntercomMode(LVLiveIntercomMode mode) {
        this.mode = mode;
    }

    public void setLiveIntercomListener(ILVLiveIntercomListener listener) {
        this.listener = listener;
    }

    /**
     * The changer is kept but never called, as no voice is captured.
     */
    public void setUseExternalVoiceChange(boolean use, VoiceChanger voiceChanger) {
        this.voiceChanger = use ? voiceChanger : null;
    }

    public void start(String iotId) {
        this.iotId = iotId;
        handler.post(() -> {
            if (this.iotId != null && listener != null) {
                listener.onTalkReady();
            }
        });
    }

    public void stop() {
        if (iotId != null && !muted && listener != null) {
            listener.onRecorderEnd();
        }
        iotId = null;
        muted = true;
        handler.removeCallbacksAndMessages(null);
    }

    /** Unmuting starts the microphone side of the talk, muting ends it. */
    public void mute(boolean mute) {
        if (iotId == null || mute == muted) {
            muted = mute;
            return;
        }
        muted = mute;
        if (listener != null) {
            if (mute) {
                listener.onRecorderEnd();
            } else {
                listener.onRecorderStart();
            }
        }
    }

    /**
     * Only records the flag; no device audio is played.
     */
    public void listen(boolean listen) {
        listening = listen;
    }

    public void release() {
        stop();
        listener = null;
        voiceChanger = null;
    }
}

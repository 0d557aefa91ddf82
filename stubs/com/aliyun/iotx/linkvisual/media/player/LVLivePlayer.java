// Stand-in for the LinkVisual media SDK's live player (com.aliyun.iotx.linkvisual.media.player.LVLivePlayer):
// it connects to the named device and becomes ready; the stand-in camera's video is blank frames
// (1280x720 main stream, 640x360 sub stream), which can be snapped and recorded into a file.
package com.aliyun.iotx.linkvisual.media.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.TextureView;

import com.aliyun.iotx.linkvisual.media.player.bean.LVDecoderStrategy;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerCode;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerError;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerStoppedDrawingMode;
import com.aliyun.iotx.linkvisual.media.player.bean.LVStreamType;
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoRotationMode;
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoScalingMode;
import com.aliyun.iotx.linkvisual.media.player.listener.ILVPlayerListener;

public class LVLivePlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ILVPlayerListener listener;
    private LVPlayerState state = LVPlayerState.STATE_IDLE;
    private String iotId;
    private LVStreamType streamType = LVStreamType.LV_STREAM_TYPE_MAJOR;
    private LVVideoScalingMode scalingMode = LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FIT;
    private LVDecoderStrategy decoderStrategy = LVDecoderStrategy.LV_DECODER_STRATEGY_HARDWARE_FIRST;
    private LVPlayerStoppedDrawingMode stoppedDrawingMode = LVPlayerStoppedDrawingMode.LV_ALWAYS_BLACK;
    private TextureView textureView;
    private int reconnectCount;
    private int bufferedFrameCount;
    private boolean muted;
    private java.io.OutputStream recording;

    public LVLivePlayer(Context context) {
    }

    public void setPlayerListener(ILVPlayerListener listener) {
        this.listener = listener;
    }

    /**
     * The rotation mode is ignored here, while the real player turns the drawn picture by it.
     */
    public void setTextureView(TextureView textureView, LVVideoRotationMode rotationMode) {
        this.textureView = textureView;
    }

    public void setTextureView(TextureView textureView) {
        setTextureView(textureView, LVVideoRotationMode.LV_VIDEO_ROTATE_0_CLOCKWISE);
    }

    /**
     * Only stored: buffered frame count, scaling mode, decoder strategy, stopped-drawing mode and
     * reconnect count change nothing in this stub, while the real player uses each of them.
     */
    public void setBufferedFrameCount(int count) {
        bufferedFrameCount = count;
    }

    public void setVideoScalingMode(LVVideoScalingMode scalingMode) {
        this.scalingMode = scalingMode;
    }

    public LVVideoScalingMode getVideoScalingMode() {
        return scalingMode;
    }

    public void setDecoderStrategy(LVDecoderStrategy decoderStrategy) {
        this.decoderStrategy = decoderStrategy;
    }

    public void setPlayerStoppedDrawingMode(LVPlayerStoppedDrawingMode mode) {
        this.stoppedDrawingMode = mode;
    }

    public void setReconnectCount(int reconnectCount) {
        this.reconnectCount = reconnectCount;
    }

    public void setLiveDataSource(String iotId, LVStreamType streamType) {
        setLiveDataSource(iotId, streamType, 0);
    }

    /**
     * The timeout is ignored and no connection is opened; the device and stream are only kept for
     * start() and snapShot().
     */
    public void setLiveDataSource(String iotId, LVStreamType streamType, int timeoutMs) {
        this.iotId = iotId;
        this.streamType = streamType;
    }

    public void start() {
        if (iotId == null || iotId.isEmpty()) {
            handler.post(() -> {
                if (listener != null) {
                    listener.onError(new LVPlayerError(6, 0, "no data source"));
                }
            });
            return;
        }
        // The stub goes from buffering to ready without connecting, so it never fails or
        // reconnects once a source is set. Both changes are posted, so getPlayerState still gives
        // the old state until the main thread runs them.
        changeState(LVPlayerState.STATE_BUFFERING);
        changeState(LVPlayerState.STATE_READY);
        // The first blank frame is drawn once the stream is ready.
        handler.post(() -> {
            if (listener != null && state == LVPlayerState.STATE_READY) {
                listener.onRenderedFirstFrame(0);
            }
        });
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
        if (state != LVPlayerState.STATE_IDLE) {
            changeState(LVPlayerState.STATE_ENDED);
        }
    }

    public void reset() {
        handler.removeCallbacksAndMessages(null);
        state = LVPlayerState.STATE_IDLE;
        iotId = null;
    }

    public void release() {
        reset();
        listener = null;
        textureView = null;
    }

    public LVPlayerState getPlayerState() {
        return state;
    }

    public void mute(boolean mute) {
        muted = mute;
    }

    public boolean isMute() {
        return muted;
    }

    public void audioFocus() {
    }

    /** The last frame: a blank one of the stream's size while the stream is ready, else none. */
    public Bitmap snapShot() {
        if (state != LVPlayerState.STATE_READY) {
            return null;
        }
        boolean major = streamType == LVStreamType.LV_STREAM_TYPE_MAJOR;
        return Bitmap.createBitmap(major ? 1280 : 640, major ? 720 : 360, Bitmap.Config.ARGB_8888);
    }

    public LVPlayerCode snapShotToFile(String path) {
        Bitmap frame = snapShot();
        if (frame == null) {
            return LVPlayerCode.LV_PLAYER_ERROR_FAILED;
        }
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(path)) {
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return LVPlayerCode.LV_PLAYER_SUCCESS;
        } catch (java.io.IOException e) {
            return LVPlayerCode.LV_PLAYER_ERROR_FAILED;
        }
    }

    /** Opens the recording file while the stream is ready; the blank frames carry no data to write. */
    public LVPlayerCode startRecordingContent(String path) {
        if (state != LVPlayerState.STATE_READY || recording != null) {
            return LVPlayerCode.LV_PLAYER_ERROR_FAILED;
        }
        try {
            java.io.File file = new java.io.File(path);
            file.getParentFile().mkdirs();
            recording = new java.io.FileOutputStream(file);
            return LVPlayerCode.LV_PLAYER_SUCCESS;
        } catch (java.io.IOException e) {
            return LVPlayerCode.LV_PLAYER_ERROR_FAILED;
        }
    }

    public void stopRecordingContent() {
        if (recording != null) {
            try {
                recording.close();
            } catch (java.io.IOException ignored) {
            }
            recording = null;
        }
    }

    private void changeState(LVPlayerState newState) {
        handler.post(() -> {
            state = newState;
            if (listener != null) {
                listener.onPlayerStateChange(newState);
            }
        });
    }
}

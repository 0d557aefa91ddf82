// Stand-in for the Aliyun LinkVisual media SDK's playback player (LVVodPlayer), which no reachable registry serves.
package com.aliyun.iotx.linkvisual.media.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.TextureView;

import com.aliyun.iotx.linkvisual.media.player.bean.LVDecoderStrategy;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerCode;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerError;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerStoppedDrawingMode;
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoScalingMode;
import com.aliyun.iotx.linkvisual.media.player.listener.ILVPlayerListener;

import java.io.File;
import java.io.IOException;

/**
 * Plays no picture: it keeps the source, a position that runs with the clock and the speed while
 * playing, and the state changes a real player reports (buffering, ready, ended), on the main
 * thread. Local recordings are a span of the device's day, played when the camera (GlnkCamera)
 * holds a card recording in it, else reported as error 6/1008 (no record); a cloud file has no known length.
 */
public class LVVodPlayer {
    private static final long BUFFERING_MS = 200;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ILVPlayerListener mListener;
    private LVPlayerState mState = LVPlayerState.STATE_IDLE;
    private String mSource;
    private boolean mRecorded;
    private long mDurationMs = -1;
    private long mPositionMs;
    private long mStartedAt;
    private boolean mPaused;
    private boolean mMute;
    private float mSpeed = 1f;
    private String mRecordPath;
    private TextureView mTextureView;

    public LVVodPlayer(Context context) {
    }

    public void setPlayerListener(ILVPlayerListener listener) {
        mListener = listener;
    }

    public void setTextureView(TextureView view) {
        mTextureView = view;
    }

    /**
     * Empty here, as in the two setters below: scaling, stopped drawing and decoder strategy have
     * no effect, since no picture is decoded or drawn.
     */
    public void setVideoScalingMode(LVVideoScalingMode mode) {
    }

    public void setPlayerStoppedDrawingMode(LVPlayerStoppedDrawingMode mode) {
    }

    public void setDecoderStrategy(LVDecoderStrategy strategy) {
    }

    /** Begin and end are epoch seconds; seekMs is the offset from begin. */
    public void setDataSourceByLocalRecordTime(String iotId, int beginTime, int endTime, long seekMs, int type) {
        // The type argument is ignored here.
        mSource = iotId + "@" + beginTime;
        mDurationMs = (endTime - (long) beginTime) * 1000L;
        mPositionMs = seekMs;
        mRecorded = !glnk.client.GlnkCamera.of(iotId).recordings(0, beginTime * 1000L, endTime * 1000L).isEmpty();
    }

    public void setDataSourceByCloudRecordFileName(String iotId, String fileName, long seekMs) {
        mSource = iotId + "/" + fileName;
        mDurationMs = -1;
        mPositionMs = seekMs;
        mRecorded = true;
    }

    public void start() {
        if (mSource == null) {
            report(new LVPlayerError(1, 0, "no data source"));
            return;
        }
        mPaused = false;
        setState(LVPlayerState.STATE_BUFFERING);
        mHandler.postDelayed(() -> {
            if (mState == LVPlayerState.STATE_BUFFERING && !mRecorded) {
                setState(LVPlayerState.STATE_IDLE);
                report(new LVPlayerError(6, 1008, "no record"));
            } else if (mState == LVPlayerState.STATE_BUFFERING) {
                mStartedAt = SystemClock.elapsedRealtime();
                setState(LVPlayerState.STATE_READY);
                if (mListener != null) {
                    mListener.onRenderedFirstFrame((int) BUFFERING_MS);
                }
                scheduleEnd();
            }
        }, BUFFERING_MS);
    }

    public void pause() {
        if (mState == LVPlayerState.STATE_READY && !mPaused) {
            mPositionMs = getCurrentPositionMs();
            mPaused = true;
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    public void resume() {
        if (mState == LVPlayerState.STATE_READY && mPaused) {
            mPaused = false;
            mStartedAt = SystemClock.elapsedRealtime();
            scheduleEnd();
        }
    }

    public void seekTo(long positionMs) {
        mPositionMs = positionMs;
        mStartedAt = SystemClock.elapsedRealtime();
        if (mState == LVPlayerState.STATE_READY && !mPaused) {
            mHandler.removeCallbacksAndMessages(null);
            scheduleEnd();
        }
    }

    public void stop() {
        mPositionMs = getCurrentPositionMs();
        mHandler.removeCallbacksAndMessages(null);
        setState(LVPlayerState.STATE_IDLE);
    }

    public void reset() {
        stop();
        mSource = null;
        mPositionMs = 0;
        mDurationMs = -1;
    }

    public void release() {
        reset();
        mListener = null;
        mTextureView = null;
    }

    public LVPlayerState getPlayerState() {
        return mState;
    }

    public long getCurrentPositionMs() {
        if (mState != LVPlayerState.STATE_READY || mPaused) {
            return mPositionMs;
        }
        long pos = mPositionMs + (long) ((SystemClock.elapsedRealtime() - mStartedAt) * mSpeed);
        return mDurationMs >= 0 ? Math.min(pos, mDurationMs) : pos;
    }

    public void setPlaybackSpeed(float speed) {
        mPositionMs = getCurrentPositionMs();
        mStartedAt = SystemClock.elapsedRealtime();
        mSpeed = speed > 0 ? speed : mSpeed; // a speed it can't play at (0): plays on at the current one
        if (mState == LVPlayerState.STATE_READY && !mPaused) {
            mHandler.removeCallbacksAndMessages(null);
            scheduleEnd();
        }
    }

    public void mute(boolean mute) {
        mMute = mute;
    }

    public boolean isMute() {
        return mMute;
    }

    /** The current frame: black, at the size of the view it is shown in. */
    public Bitmap snapShot() {
        if (mState != LVPlayerState.STATE_READY) {
            return null;
        }
        int w = mTextureView != null && mTextureView.getWidth() > 0 ? mTextureView.getWidth() : 640;
        int h = mTextureView != null && mTextureView.getHeight() > 0 ? mTextureView.getHeight() : 360;
        return Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    }

    public LVPlayerCode startRecordingContent(String path) {
        if (mState != LVPlayerState.STATE_READY || path == null) {
            return LVPlayerCode.LV_PLAYER_ERROR_FAILED;
        }
        mRecordPath = path;
        return LVPlayerCode.LV_PLAYER_SUCCESS;
    }

    /** Ends the recording; the file holds no frames, as nothing is decoded. */
    public LVPlayerCode stopRecordingContent() {
        if (mRecordPath == null) {
            return LVPlayerCode.LV_PLAYER_ERROR_FAILED;
        }
        File file = new File(mRecordPath);
        mRecordPath = null;
        try {
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            file.createNewFile();
            return LVPlayerCode.LV_PLAYER_SUCCESS;
        } catch (IOException e) {
            return LVPlayerCode.LV_PLAYER_ERROR_FAILED;
        }
    }

    private void scheduleEnd() {
        if (mDurationMs < 0) {
            return;
        }
        long left = (long) ((mDurationMs - getCurrentPositionMs()) / mSpeed);
        mHandler.postDelayed(() -> {
            mPositionMs = mDurationMs;
            setState(LVPlayerState.STATE_ENDED);
        }, Math.max(0, left));
    }

    private void setState(LVPlayerState state) {
        if (mState == state) {
            return;
        }
        mState = state;
        if (mListener != null) {
            mListener.onPlayerStateChange(state);
        }
    }

    private void report(LVPlayerError error) {
        if (mListener != null) {
            mListener.onError(error);
        }
    }
}

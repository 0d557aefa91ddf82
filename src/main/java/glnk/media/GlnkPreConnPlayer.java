/*
 * Wraps one native player handle held in mNativeContext, which the four-argument constructor gets
 * from native_create and release() frees. Nearly every public method returns early, usually with
 * -1, null or false, when the handle is 0, and otherwise forwards to the matching native method,
 * logging nonzero results. Video goes either to a caller-supplied Surface or to a Surface this
 * class builds from a TextureView's SurfaceTexture and later releases. The private methods
 * onAudioInfo, onVideoSize and onReceiveAudioPcm have no Java callers here. They record the audio
 * format, frame size and incoming PCM that talk capture, audio playout, recording and the
 * TextureView scale matrix depend on.
 */
package glnk.media;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import glnk.audiodevice.GlnkAudioRecord;
import glnk.audiodevice.GlnkAudioRecordListener;
import glnk.audiodevice.GlnkAudioTrack;

/**
 * 单路播放器（Pre-connection API）
 * 支持两种使用方式：
 * - 方式 1: setSurface(Surface)
 * - 方式 2: setTextureView(TextureView, GlnkVideoRotationMode) + connect()
 */
public class GlnkPreConnPlayer extends GlnkPlayer {
    private static final String TAG = "GlnkPreConnPlayer";
    
    static {
        // Runs once when the class is initialised. A load failure is swallowed, so a missing
        // library only shows up later as an UnsatisfiedLinkError on the first native call,
        // starting with native_create in the constructor.
        try {
            System.loadLibrary("glnkav");
        } catch (UnsatisfiedLinkError e) {
            // 忽略加载失败
        }
    }

    /**
     * Zero means no usable native player, either because creation returned 0 or because release()
     * ran. Being volatile, the zero written by release() is visible to code reading the field on
     * other threads, such as the PCM listener set up in startTalking.
     */
    private volatile long mNativeContext = 0;
    /**
     * Both listeners are kept here and also handed to native code whenever a handle exists.
     */
    private GlnkPreConnConnectionListener mConnectionListener = null;
    private GlnkPreConnPlayerListener mPlayerListener = null;
    /**
     * Set only through setTextureView. mSurface is the Surface this class created from that view's
     * SurfaceTexture, so it is the only Surface releaseSurface() ever releases.
     */
    private TextureView mTextureView = null;
    private Surface mSurface = null;
    /**
     * Video size from the latest onVideoSize call, 0 until one arrives. applyTextureScale does
     * nothing while either is 0, and startRecord passes them as they are.
     */
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;
    /**
     * true scales the video to cover the view and may crop it. false fits the whole frame inside
     * the view and may leave bars.
     */
    private boolean mScaleFill = false;

    private GlnkAudioTrack mGlnkAudioTrack;
    private GlnkAudioRecord mAudioRecord;
    /**
     * Audio format from the latest onAudioInfo call, 0 until reported. startTalking falls back to
     * 8000 Hz mono in that case, while startTracking2 refuses to start.
     */
    private int mAudioSampleRate = 0;
    private int mAudioChannels = 0;
    
    /**
     * Blocks construction without device credentials. Every object therefore goes through
     * native_create.
     */
    public GlnkPreConnPlayer() {
        throw new AssertionError("Use the other constructor instead.");
    }
        
    /**
     * The inherited start variants are disabled. This player is driven through connect(),
     * startLive() or startPlayback() instead.
     */
    @Override
    public int start() {
        throw new AssertionError("Use the other start method instead.");
    }
    
    @Override
    public int start1() {
        throw new AssertionError("Use the other start method instead.");
    }
    
    @Override
    public int start2() {
        throw new AssertionError("Use the other start method instead.");
    }
    
    /**
     * If native_create returns 0, the object stays unusable and every guarded method takes its
     * early-exit path.
     */
    public GlnkPreConnPlayer(String devId, String username, String password, boolean useSubstream) {
        mNativeContext = native_create(devId, username, password, useSubstream);
    }

    
    
    /**
     * 设置显示 Surface（方式 1）
     */
    public int setSurface(Surface surface) {
        if (mNativeContext == 0) {
            Log.e(TAG, "setSurface: mNativeContext == 0");
            return -1;
        }
        // The caller keeps ownership of this Surface, since releaseSurface() touches only mSurface
        // and this path never sets it.
        int ret = native_setSurface(mNativeContext, surface);
        if (ret != 0) {
            Log.e(TAG, "setSurface failed, ret=" + ret);
        }
        return ret;
    }

    /**
     * 设置视频缩放模式（仅 TextureView 使用）
     * @param scaleFill true=填充（可能裁剪），false=完整显示（保持比例）
     */
    public void setScaleFill(boolean scaleFill, int width, int height) {
        // The flag is stored first because the task posted by applyTextureScale reads mScaleFill
        // when it runs, not when it is posted.
        mScaleFill = scaleFill;
        applyTextureScale();
    }

    /**
     * Centres the video in the TextureView with one uniform scale. Example with a 1080x1920 view
     * and 1920x1080 video: scaleX is 0.5625 and scaleY is about 1.778. Fit mode takes the minimum,
     * 0.5625, giving 1080x607.5 with dx=0 and dy=(1920-607.5)/2=656.25. Fill mode takes the
     * maximum, about 1.778, giving about 3413x1920 with dx≈-1167 and dy=0. It returns early if
     * there is no view or no size yet.
     */
    private void applyTextureScale() {
        if (mTextureView == null || mVideoWidth <= 0 || mVideoHeight <= 0) {
            return;
        }
        // Posted to the view's own thread so getWidth and getHeight are read there. They are 0
        // before layout, which the check below turns into a silent no-op.
        mTextureView.post(new Runnable() {
            @Override
            public void run() {
                // Checked again because setTextureView(null) may clear the field between posting
                // and running.
                if (mTextureView == null) {
                    return;
                }
                int viewWidth = mTextureView.getWidth();
                int viewHeight = mTextureView.getHeight();
                if (viewWidth <= 0 || viewHeight <= 0) {
                    return;
                }

                Matrix matrix = new Matrix();
                float scaleX = viewWidth / (float) mVideoWidth;
                float scaleY = viewHeight / (float) mVideoHeight;
                float scale = mScaleFill ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
                float dx = (viewWidth - mVideoWidth * scale) / 2.0f;
                float dy = (viewHeight - mVideoHeight * scale) / 2.0f;

                matrix.setScale(scale, scale);
                matrix.postTranslate(dx, dy);
                mTextureView.setTransform(matrix);
            }
        });
    }

    /**
     * 设置 TextureView（方式 2）
     */
    public int setTextureView(TextureView textureView, GlnkVideoRotationMode rotation) {
        if (mNativeContext == 0) {
            Log.e(TAG, "setTextureView: mNativeContext == 0");
            return -1;
        }
        
        // Null detaches output: native gets a null Surface, the view reference is dropped and any
        // Surface this class created is released. The native result is returned.
        if (textureView == null) {
            // 清除 Surface
            int ret = native_setSurface(mNativeContext, null);
            mTextureView = null;
            releaseSurface();
            return ret;
        }
        
        SurfaceTexture surfaceTexture = textureView.getSurfaceTexture();
        // The SurfaceTexture is null until the view's texture is available, so this must be called
        // after that point or it fails with -1.
        if (surfaceTexture == null) {
            Log.e(TAG, "setTextureView: surfaceTexture == null");
            return -1;
        }
        
        // 在 Java 层创建 Surface，传给 native 层
        Surface surface = new Surface(surfaceTexture);
        // The new Surface goes to native before the previously owned one is released. The new
        // Surface and view are kept even when ret is nonzero.
        int ret = native_setSurface(mNativeContext, surface);
        releaseSurface();
        mSurface = surface;
        mTextureView = textureView;
        if (ret != 0) {
            Log.e(TAG, "setTextureView native_setSurface failed, ret=" + ret);
        }
        
        // 设置窗口大小
        native_setWindowSize(mNativeContext, textureView.getWidth(), textureView.getHeight());
        return ret;
    }

    /**
     * Idempotent. Clearing the field after release keeps a later call from releasing the same
     * Surface twice.
     */
    private void releaseSurface() {
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
    }
    
    /**
     * 连接设备
     */
    public int connect() {
        if (mNativeContext == 0) {
            Log.e(TAG, "connect: mNativeContext == 0");
            return -1;
        }
        int ret = native_connect(mNativeContext);
        if (ret != 0) {
            Log.e(TAG, "connect failed, ret=" + ret);
        }
        return ret;
    }
    
    /**
     * 断开连接
     */
    public int disconnect() {
        if (mNativeContext == 0) {
            Log.e(TAG, "disconnect: mNativeContext == 0");
            return -1;
        }
        int ret = native_disconnect(mNativeContext);
        if (ret != 0) {
            Log.e(TAG, "disconnect failed, ret=" + ret);
        }
        return ret;
    }
    
    /**
     * 启动实时流
     */
    public int startLive(int channel, int streamType) {
        if (mNativeContext == 0) {
            Log.e(TAG, "startLive: mNativeContext == 0");
            return -1;
        }
        int ret = native_startLive(mNativeContext, channel, streamType);
        if (ret != 0) {
            Log.e(TAG, "startLive failed, ret=" + ret);
        }
        return ret;
    }
    
    /**
     * 停止实时流
     */
    public int stopLive() {
        if (mNativeContext == 0) {
            Log.e(TAG, "stopLive: mNativeContext == 0");
            return -1;
        }
        int ret = native_stopLive(mNativeContext);
        if (ret != 0) {
            Log.e(TAG, "stopLive failed, ret=" + ret);
        }
        return ret;
    }
    
    /**
     * 启动回放流
     */
    public int startPlayback(int channel, int streamType, int a, int b, int c, int d, int e, int f) {
        if (mNativeContext == 0) {
            Log.e(TAG, "startPlayback: mNativeContext == 0");
            return -1;
        }
        int ret = native_startPlayback(mNativeContext, channel, streamType, a, b, c, d, e, f);
        if (ret != 0) {
            Log.e(TAG, "startPlayback failed, ret=" + ret);
        }
        return ret;
    }
    
    /**
     * 停止回放流
     */
    public int stopPlayback() {
        if (mNativeContext == 0) {
            Log.e(TAG, "stopPlayback: mNativeContext == 0");
            return -1;
        }
        int ret = native_stopPlayback(mNativeContext);
        if (ret != 0) {
            Log.e(TAG, "stopPlayback failed, ret=" + ret);
        }
        return ret;
    }

    @Override
    public int pbPause() {
        if (mNativeContext == 0) {
            Log.e(TAG, "pbPause: mNativeContext == 0");
            return -1;
        }
        int ret = native_pbPause(mNativeContext);
        if (ret != 0) {
            Log.e(TAG, "pbPause failed, ret=" + ret);
        }
        return ret;
    }

    @Override
    public int pbResume() {
        if (mNativeContext == 0) {
            Log.e(TAG, "pbResume: mNativeContext == 0");
            return -1;
        }
        int ret = native_pbResume(mNativeContext);
        if (ret != 0) {
            Log.e(TAG, "pbResume failed, ret=" + ret);
        }
        return ret;
    }

    @Override
    public int pbSeekto(int year, int month, int day, int hour, int minute, int second) {
        if (mNativeContext == 0) {
            Log.e(TAG, "pbSeek: mNativeContext == 0");
            return -1;
        }
        // The log tag says pbSeek, but this is the pbSeekto override. The six date-time fields are
        // forwarded as given.
        int ret = native_pbSeek(mNativeContext, year, month, day, hour, minute, second);
        if (ret != 0) {
            Log.e(TAG, "pbSeek failed, ret=" + ret);
        }
        return ret;
    }

    @Override
    public int pbPlus(int step) {
        if (mNativeContext == 0) {
            Log.e(TAG, "pbPlus: mNativeContext == 0");
            return -1;
        }
        int ret = native_pbPlus(mNativeContext, step);
        if (ret != 0) {
            Log.e(TAG, "pbPlus failed, ret=" + ret);
        }
        return ret;
    }

    @Override
    public Bitmap getFrame() {
        if (mNativeContext == 0) {
            Log.e(TAG, "getFrame: mNativeContext == 0");
            return null;
        }
        // Returns whatever Bitmap native produces. Without a handle it returns null.
        return native_getFrame(mNativeContext);
    }

    public long getCurrentTimestamp() {
        // Returns 0 without logging when there is no handle.
        if (mNativeContext == 0) {
            return 0;
        }
        return native_getCurrentTimestamp(mNativeContext);
    }

    @Override
    public int startRecord(String filePath, int flag) {
        if (mNativeContext == 0) {
            Log.e(TAG, "startRecord: mNativeContext == 0");
            return -1;
        }
        // Uses the last size from onVideoSize, so recording before any size arrives passes 0x0.
        int ret = native_startRecord(mNativeContext, mVideoWidth, mVideoHeight, filePath, flag);
        if (ret != 0) {
            Log.e(TAG, "startRecord failed, ret=" + ret);
        }
        return ret;
    }

    @Override
    public void stopRecord() {
        if (mNativeContext == 0) {
            return;
        }
        native_stopRecord(mNativeContext);
    }

    @Override
    public int startTalking() {
        if (mNativeContext == 0) {
            Log.e(TAG, "startTalking: mNativeContext == 0");
            return -1;
        }
        // Only one capture session at a time. A second call returns -1 before touching native.
        if (mAudioRecord != null) {
            Log.e(TAG, "startTalking: already recording");
            return -1;
        }
        // Native talk starts before local capture. If InitRecording then fails, native_stopTalking
        // below undoes it so the two sides stay in step.
        int iRet = native_startTalking(mNativeContext);
        if (iRet < 0) {
            Log.e(TAG, "startTalking native failed, ret=" + iRet);
            return iRet;
        }
        mAudioRecord = new GlnkAudioRecord();
        // Example: after onAudioInfo(16000, 2), capture runs at 16000 Hz stereo. With no report
        // yet, it runs at 8000 Hz mono.
        int sampleRate = (mAudioSampleRate > 0) ? mAudioSampleRate : 8000;
        int channels = (mAudioChannels > 0) ? mAudioChannels : 1;
        iRet = mAudioRecord.InitRecording(channels, sampleRate);
        if (iRet < 0) {
            Log.e(TAG, "startTalking InitRecording failed, ret=" + iRet);
            mAudioRecord = null;
            native_stopTalking(mNativeContext);
            return -1;
        }
        mAudioRecord.setGlnkAudioRecordListener(new GlnkAudioRecordListener() {
            @Override
            public void onPcmData(byte[] Pcm) {
                // Reads the handle at delivery time, so PCM arriving after release() has zeroed it
                // is dropped instead of reaching native_sendAudioDataPcm with a stale handle.
                if (mNativeContext != 0) {
                    native_sendAudioDataPcm(mNativeContext, Pcm);
                }
            }
        });
        mAudioRecord.StartRecording();
        return 0;
    }

    @Override
    public void stopTalking() {
        if (mNativeContext == 0) {
            Log.e(TAG, "stopTalking: mNativeContext == 0");
            return;
        }
        // The local recorder is released before native talk stops. With a 0 handle this method
        // returns first and leaves any recorder for release() to clean up.
        if (mAudioRecord != null) {
            mAudioRecord.releaseRecord();
            mAudioRecord = null;
        }
        int ret = native_stopTalking(mNativeContext);
        if (ret != 0) {
            Log.e(TAG, "stopTalking failed, ret=" + ret);
        }
    }

    @Override
    public void setTalkEnabled(boolean enabled) {
        // Only toggles the local recorder and never calls native. It does nothing when no talk
        // session is active.
        if (mAudioRecord != null) {
            mAudioRecord.setTalkEnabled(enabled);
        }
    }

    @Override
    public int startTracking() {
        // Uses stream type 0 for both the local GlnkAudioTrack and native_startTracking.
        return startTracking2(0);
    }

    @Override
    public int startTracking2(int streamType) {
        if (mNativeContext == 0) {
            Log.e(TAG, "startTracking2: mNativeContext == 0");
            return -1;
        }
        // Playout needs a format reported through onAudioInfo. Before that the sample rate is 0
        // and the call fails with -1.
        if (mAudioSampleRate < 1) {
            Log.e(TAG, "startTracking2: mAudioSampleRate=" + mAudioSampleRate);
            return -1;
        }
        if (mGlnkAudioTrack != null) {
            Log.e(TAG, "startTracking2: already tracking");
            return -1;
        }
        // Steps run in a fixed order: init the track, start playout, queue padding, set volume,
        // then start native tracking. Each failure releases what was already created and clears
        // mGlnkAudioTrack so a retry can begin fresh.
        mGlnkAudioTrack = new GlnkAudioTrack(streamType);
        int iRet = mGlnkAudioTrack.InitPlayout(mAudioChannels, mAudioSampleRate);
        if (iRet != 0) {
            Log.e(TAG, "startTracking2 InitPlayout failed, ret=" + iRet);
            mGlnkAudioTrack = null;
            return -1;
        }
        iRet = mGlnkAudioTrack.startPlayout();
        if (iRet != 0) {
            Log.e(TAG, "startTracking2 startPlayout failed, ret=" + iRet);
            mGlnkAudioTrack.releasePlayout();
            mGlnkAudioTrack = null;
            return -1;
        }
        // Queues ten zero-filled buffers of getOneAudioLen() bytes before any real PCM. For
        // example, a length of 320 queues 3200 zero bytes.
        byte[] pad = new byte[mGlnkAudioTrack.getOneAudioLen()];
        for (int i = 0; i < 10; i++) {
            mGlnkAudioTrack.pushPcmData(pad);
        }
        setTrackVolume(40.0);
        iRet = native_startTracking(mNativeContext, streamType);
        // Only a negative native result counts as failure here, so a positive value is returned to
        // the caller with the track left running.
        if (iRet < 0) {
            Log.e(TAG, "startTracking2 native failed, ret=" + iRet);
            mGlnkAudioTrack.releasePlayout();
            mGlnkAudioTrack = null;
        }
        return iRet;
    }

    @Override
    public void stopTracking() {
        if (mNativeContext == 0) {
            Log.e(TAG, "stopTracking: mNativeContext == 0");
            return;
        }
        // Local playout is torn down before native tracking stops, so later PCM reaching
        // onReceiveAudioPcm is dropped.
        if (mGlnkAudioTrack != null) {
            mGlnkAudioTrack.releasePlayout();
            mGlnkAudioTrack = null;
        }
        int ret = native_stopTracking(mNativeContext);
        if (ret != 0) {
            Log.e(TAG, "stopTracking failed, ret=" + ret);
        }
    }

    public void setTrackEnabled(boolean enabled) {
        if (mNativeContext == 0) {
            Log.e(TAG, "setTrackEnabled: mNativeContext == 0");
            return;
        }
        // Enabling restarts native tracking with stream type 0, but only while a local track
        // exists. Disabling stops native tracking but keeps the local track, so a later enable can
        // resume. Native results are ignored.
        if (enabled) {
            if (mGlnkAudioTrack != null) {
                native_startTracking(mNativeContext, 0);
            }
        } else {
            native_stopTracking(mNativeContext);
        }
    }

    public void setTalkVolume(double dValue) {
        // Both volume setters silently do nothing without a handle. startTracking2 sets track
        // volume to 40.0 on every start.
        if (mNativeContext == 0) {
            return;
        }
        native_setTalkVolume(mNativeContext, dValue);
    }

    public void setTrackVolume(double dValue) {
        if (mNativeContext == 0) {
            return;
        }
        native_setTrackVolume(mNativeContext, dValue);
    }

    /**
     * Only stores the values. They take effect at the next startTalking or startTracking2, and
     * sessions already running are not reconfigured.
     */
    private void onAudioInfo(int sampleRate, int channels) {
        mAudioSampleRate = sampleRate;
        mAudioChannels = channels;
    }

    private void onReceiveAudioPcm(byte[] data, int timeStamp) {
        // PCM is dropped unless startTracking2 has created a track. Each accepted buffer is pushed
        // and then logged with its length and timestamp.
        if (mGlnkAudioTrack == null) {
            return;
        }
        mGlnkAudioTrack.pushPcmData(data);
        Log.e(TAG, "[AUDIO_TRACE] Java pcmLen=" + data.length + " ts=" + timeStamp + " sysMs=" + System.currentTimeMillis());
    }

    /**
     * Java 回调: 视频尺寸变化时由 JNI 调用
     */
    private void onVideoSize(int width, int height) {
        // Only stores the size. No scale matrix is reapplied here; applyTextureScale runs only
        // from setScaleFill.
        mVideoWidth = width;
        mVideoHeight = height;
        Log.d(TAG, "onVideoSize: " + width + "x" + height);
    }
    
    /**
     * 获取视频宽度
     */
    public int getVideoWidth() {
        return mVideoWidth;
    }
    
    /**
     * 获取视频高度
     */
    public int getVideoHeight() {
        return mVideoHeight;
    }
    
    /**
     * 发送自定义数据
     */
    @Override
    public int sendData(int msgType, byte[] data) {
        if (mNativeContext == 0) {
            Log.e(TAG, "sendData: mNativeContext == 0");
            return -1;
        }
        int ret = native_sendData(mNativeContext, msgType, data);
        if (ret != 0) {
            Log.e(TAG, "sendData failed, ret=" + ret);
        }
        return ret;
    }
    
    /**
     * 发送 MANU 数据
     */
    @Override
    public int sendManuData(byte[] data) {
        if (mNativeContext == 0) {
            Log.e(TAG, "sendManuData: mNativeContext == 0");
            return -1;
        }
        int ret = native_sendManuData(mNativeContext, data);
        if (ret != 0) {
            Log.e(TAG, "sendManuData failed, ret=" + ret);
        }
        return ret;
    }
    
    /**
     * 发送 PTZ 控制命令
     */
    @Override
    public int sendPTZCmd(int ptzCmd, int param) {
        if (mNativeContext == 0) {
            Log.e(TAG, "sendPTZCmd: mNativeContext == 0");
            return -1;
        }
        int ret = native_sendPTZCmd(mNativeContext, ptzCmd, param);
        if (ret != 0) {
            Log.e(TAG, "sendPTZCmd failed, ret=" + ret);
        }
        return ret;
    }
    
    /**
     * 切换码流
     */
    @Override
    public boolean switchStream(int channel, int streamType) {
        if (mNativeContext == 0) {
            Log.e(TAG, "switchStream: mNativeContext == 0");
            return false;
        }
        int ret = native_switchStream(mNativeContext, channel, streamType);
        if (ret != 0) {
            Log.e(TAG, "switchStream failed, ret=" + ret);
        }
        // Any nonzero result is logged, but only a negative one makes this return false.
        return ret >= 0;
    }
    
    /**
     * 设置连接状态监听器
     */
    public void setConnectionListener(GlnkPreConnConnectionListener listener) {
        // The listener is stored even with no handle, but it reaches native only while a handle
        // exists.
        mConnectionListener = listener;
        if (mNativeContext != 0) {
            native_setConnectionListener(mNativeContext, listener);
        }
    }
    
    /**
     * 设置播放器状态监听器
     */
    public void setPlayerListener(GlnkPreConnPlayerListener listener) {
        mPlayerListener = listener;
        if (mNativeContext != 0) {
            native_setPlayerListener(mNativeContext, listener);
        }
    }
    
    /**
     * 释放资源
     */
    @Override
    public void release() {
        // A second call does nothing because the handle is already 0. Local capture and playout go
        // first, then the handle is copied and zeroed before native_release, so callbacks and
        // other methods see 0 rather than a freed handle. The owned Surface is released last.
        if (mNativeContext != 0) {
            if (mAudioRecord != null) {
                mAudioRecord.releaseRecord();
                mAudioRecord = null;
            }
            if (mGlnkAudioTrack != null) {
                mGlnkAudioTrack.releasePlayout();
                mGlnkAudioTrack = null;
            }
            long context = mNativeContext;
            mNativeContext = 0;
            native_release(context);
            releaseSurface();
        }
    }
    
    // ==================== Native 方法 ====================
    
    private native long native_create(String deviceId, String password, String domain, boolean preferSub);
    /**
     * Each declaration from here on takes the handle returned by native_create as its first
     * argument.
     */
    private native int native_setSurface(long nativeContext, Surface surface);
    private native void native_setWindowSize(long nativeContext, int width, int height);
    private native int native_connect(long nativeContext);
    private native int native_disconnect(long nativeContext);
    private native int native_startLive(long nativeContext, int channel, int streamType);
    private native int native_stopLive(long nativeContext);
    private native int native_startPlayback(long nativeContext, int channel, int streamType, int a, int b, int c, int d, int e, int f);
    private native int native_stopPlayback(long nativeContext);
    private native int native_pbPause(long nativeContext);
    private native int native_pbResume(long nativeContext);
    private native int native_pbSeek(long nativeContext, int year, int month, int day, int hour, int minute, int second);
    private native int native_pbPlus(long nativeContext, int step);
    private native Bitmap native_getFrame(long nativeContext);
    private native long native_getCurrentTimestamp(long nativeContext);
    private native int native_startRecord(long nativeContext, int width, int height, String filePath, int flag);
    private native void native_stopRecord(long nativeContext);
    
    private native int native_startTalking(long nativeContext);
    private native int native_stopTalking(long nativeContext);
    
    private native int native_startTracking(long nativeContext, int streamType);
    private native int native_stopTracking(long nativeContext);
    
    private native void native_setTalkVolume(long nativeContext, double dValue);

    private native int native_sendAudioDataPcm(long nativeContext, byte[] pcmData);
    private native void native_setTrackVolume(long nativeContext, double dValue);
    
    private native int native_sendData(long nativeContext, int msgType, byte[] data);
    private native int native_sendManuData(long nativeContext, byte[] data);
    private native int native_sendPTZCmd(long nativeContext, int ptzCmd, int param);
    private native int native_switchStream(long nativeContext, int channel, int streamType);
    
    private native void native_setConnectionListener(long nativeContext, GlnkPreConnConnectionListener listener);
    private native void native_setPlayerListener(long nativeContext, GlnkPreConnPlayerListener listener);
    private native void native_release(long nativeContext);
}

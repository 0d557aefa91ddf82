/*
 * Custom RelativeLayout that plays one live video stream from an LVLivePlayer on a zoomable
 * texture view, with overlays for loading, status text, selection, recording and battery level. A
 * host calls setCurrentDevice, which stores the context and device. That call builds and
 * configures the player in initPlayer, then registers touch handling and optional device-property
 * reads in initPlayerListener; playback begins only when start() is called afterwards. Player
 * callbacks drive the overlays, retry failed streams up to RE_CONNECT_TIMES times and refresh the
 * device's cached thumbnail on the first rendered frame. The snapshot, recording, stream-switch
 * and audio methods act on the current player, and the view observes its host activity's lifecycle
 * so onDestroy releases the player and the panel device.
 */
package com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.live_player_view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.fastjson.JSONPath;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.iotx.linkvisual.media.liveintercom.LVLiveIntercom;
import com.aliyun.iotx.linkvisual.media.player.LVLivePlayer;
import com.aliyun.iotx.linkvisual.media.player.bean.LVDecoderStrategy;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerCode;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerError;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerStoppedDrawingMode;
import com.aliyun.iotx.linkvisual.media.player.bean.LVStreamType;
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoRotationMode;
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoScalingMode;
import com.aliyun.iotx.linkvisual.media.player.listener.ILVPlayerListener;
import com.aliyun.iotx.linkvisual.media.video.views.ZoomableTextureView;
import com.quarotec.androidp2pclientwithlt.ImageViewerActivity;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStoreCw;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.RecordIndicator;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.utils.DevicePreferences;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.utils.DCIM_Util;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import com.quarotec.androidp2pclientwithlt.utils.PermissionsUtil;
import com.quarotec.androidp2pclientwithlt.video_thumb.VideoThumbCache;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.framework.common_lib.util.AppUtils;

import ipc.android.sdk.com.NetSDK_ScareOff;
import ipc.android.sdk.com.NetSDK_SysControlString;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 直播播放视图
 */
public class LivePlayerView extends RelativeLayout implements DefaultLifecycleObserver {
    public static final String TAG = "LivePlayerView";
    public static final String X_LIVE = "xlive";

    /**
     * Assigned only in setCurrentDevice, not in the constructors, so showPowerLevel, the fallback
     * in hasPowerLevelAbility, stopRecord, drive and screenShot need setCurrentDevice to have run
     * first.
     */
    private Context context;

    private ZoomableTextureView textureView;
    private ConstraintLayout clPlayer0;

    private RecordIndicator recordIndicator0;
    private ImageView ImageView00;
    private TextView tvLiveViewNoVideo;
    private TextView tvPowerLevel;
    private ProgressBar pdLiveDataLoading;
    private View viewSelect;

    private boolean isFullScreen;
    private boolean isNvr;
    private ArrayList<DeviceManager.Device> mDevices;
    private DeviceManager.Device commonDevice;
    private String mIotId;
    private int mIndex;
    private PanelDevice panelDevice;
    /**
     * 播放窗口显示4个
     */
    private boolean isShow4Screen = true;
    /**
     * retryCount counts down the automatic reconnects onError may still make; start() refills it
     * from this constant, which allows five automatic retries before the label waits for a manual
     * tap.
     */
    private static final int RE_CONNECT_TIMES = 5;
    private int retryCount = RE_CONNECT_TIMES;
    /**
     * Resolved from application resources when the view is constructed; onSingleTapConfirmed
     * compares the label text against it to decide whether a tap should retry.
     */
    private String retryString = AppUtils.getApp().getString(R.string.tip_try_again);

    public LVLiveIntercom liveIntercom = null;

    /**
     * Callbacks to the host for taps on the video surface; index is the value given to
     * setCurrentDevice, and doubleClick receives the zoom scale read before onDoubleTap resets it.
     */
    public interface IGestureDetectListener {

        void click(int index);

        void doubleClick(int index, float scale);
    }

    /**
     * 具体的播放器对象
     */
    private LVLivePlayer player;

    private IGestureDetectListener gestureDetectListener;

    public LVLivePlayer getPlayer() {
        return player;
    }

    /**
     * 获取是否在播放
     */
    public boolean isPlaying() {
        // Only STATE_READY counts as playing; a missing player or any other state returns false.
        return player != null && player.getPlayerState() == LVPlayerState.STATE_READY;
    }

    PermissionsUtil permissionsUtil = null;
    /**
     * Set when startRecordingContent succeeds; stopRecord compares it with the current time to
     * reject recordings shorter than five seconds.
     */
    private long mStartRecTime = 0;

    public LivePlayerView(Context context) {
        this(context, null);
    }

    public LivePlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The cast to AppCompatActivity means the view must be created with an AppCompatActivity
     * context, otherwise a ClassCastException is thrown; the registration makes onDestroy run with
     * the host's lifecycle.
     */
    public LivePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
        initData();
        ((AppCompatActivity) context).getLifecycle().addObserver(this);
    }

    /**
     * Inflates into this view with attachToRoot true and caches the child views every other method
     * uses; attrs is not read.
     */
    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.common_live_item_layout, this, true);
        ImageView00 = view.findViewById(R.id.ImageView00);
        textureView = view.findViewById(R.id.textureView00);
        tvPowerLevel = view.findViewById(R.id.tvPowerLevel);
        clPlayer0 = view.findViewById(R.id.clPlayer0);
        tvLiveViewNoVideo = view.findViewById(R.id.tvLiveViewNoVideo00);
        pdLiveDataLoading = view.findViewById(R.id.pdLiveDataLoading00);
        viewSelect = view.findViewById(R.id.viewSelect);
        recordIndicator0 = view.findViewById(R.id.recordIndicator0);
    }

    /**
     * 设置播放错误重连
     */
    private void retryRePlay() {
        // Without a player there is nothing to reset, for example when initPlayer returned early
        // on a status check.
        if (player == null) {
            return;
        }
        try {
            Log.d(TAG, "retryRePlay---出错重连---");
            // After reset() the same source, reconnect count, decoder and last-frame settings that
            // initPlayer applies are set again, and the mute flag is applied as well, where
            // getIsMute() == 2 means muted.
            player.reset();
            int streamVideoQuality = commonDevice.getStreamVideoQuality(commonDevice.channelNumber);
            int isMute = commonDevice.getIsMute();
            player.setLiveDataSource(commonDevice.uid, streamVideoQuality == 2 ?
                    LVStreamType.LV_STREAM_TYPE_MAJOR : LVStreamType.LV_STREAM_TYPE_MINOR, 3000);
            player.setReconnectCount(3);
            player.setDecoderStrategy(LVDecoderStrategy.LV_DECODER_STRATEGY_HARDWARE_FIRST);
            player.setPlayerStoppedDrawingMode(LVPlayerStoppedDrawingMode.LV_ALWAYS_KEEP_LAST_FRAME);
            player.mute(isMute == 2);
            // start() refills retryCount, which is why onError saves and restores the counter
            // around this call.
            start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds gesture handling that reports the given index. For devices whose loginState is -1000,
     * it also reads battery and light properties through a PanelDevice.
     */
    private void initPlayerListener(final int index) {
        /**
         * 播放画面监听
         */
        this.textureView.setOnZoomableTextureListener(new ZoomableTextureView.OnZoomableTextureListener() {
            @Override
            public void onScaleChanged(ZoomableTextureView textureView, float scale) {
                // 比例发生改变
            }

            @Override
            public boolean onSingleTapConfirmed(ZoomableTextureView textureView, MotionEvent event) {
                // The tap is reported first. A retry runs only when a listener is registered and
                // the no-video label is visible showing the retry text, which onError sets both
                // when it retries and when it gives up.
                if (gestureDetectListener != null) {
                    gestureDetectListener.click(index);

                    if (tvLiveViewNoVideo.getVisibility() == View.VISIBLE) {
                        if (retryString.equals(tvLiveViewNoVideo.getText().toString())) {
                            //重连
                            retryRePlay();
                        }
                    }
                }
                return false;
            }

            @Override
            public void onLongPress(ZoomableTextureView textureView, MotionEvent event) {
                // 长按事件
            }

            @Override
            public boolean onDoubleTap(ZoomableTextureView textureView, MotionEvent event) {
                // 双击事件
                if (gestureDetectListener != null) {
                    // The listener receives the scale before it is reset below.
                    gestureDetectListener.doubleClick(index, textureView.getScale());

                }

                // A zoomed view is reset to 1.0 and the handler returns false; at scale 1.0 it
                // returns true, so a double tap only ever zooms back out.
                if (textureView.getScale() != 1.0f) {
                    textureView.setZoomScale(true, 1.0f);
                    return false;
                }
                return true;
            }
        });

        if (commonDevice != null && commonDevice.loginState == -1000) {
            // Any previous PanelDevice is uninitialized before a new one replaces it, so repeated
            // setCurrentDevice calls keep only one active.
            if (panelDevice != null) {
                panelDevice.uninit();
            }
            panelDevice = new PanelDevice(commonDevice.uid);
            // Properties are requested only after init reports success; a failed init leaves the
            // battery label as it was.
            panelDevice.init(AppUtils.getApp(), (isInitSuccess, initData) -> {
                if (isInitSuccess) {
                    panelDevice.getProperties((isSuccess, resData) -> {
                        // Each property is applied only if its JSON path yields an Integer, so
                        // missing or differently typed values are ignored, and the two properties
                        // are handled independently.
                        Object devicePower = JSONPath.eval(resData, "$.data.DevicePower.value");
                        if (devicePower != null && devicePower instanceof Integer) {
                            commonDevice.electricity = (int) devicePower;
                            showPowerLevelValue(commonDevice);
                        }
                        Object weakLightDevice = JSONPath.eval(resData, "$.data.WeakLightSwitch.value");
                        if (weakLightDevice != null && weakLightDevice instanceof Integer) {
                            // The label is requested only when WeakLightSwitch is 1 and the device
                            // advertises the power-display capability; showPowerLevel additionally
                            // requires the account preference.
                            boolean onOff = hasPowerLevelAbility(commonDevice) && (int) weakLightDevice == 1;
                            showPowerLevel(onOff);
                        }
                    });
                }
            });
        }
    }

    /**
     * Writes the percentage text and uses the same number as the background drawable's level, e.g.
     * electricity 60 gives "60%" and level 60. A null view or device makes this a no-op.
     */
    public void showPowerLevelValue(DeviceManager.Device commonDevice) {
        if (tvPowerLevel == null || commonDevice == null) {
            return;
        }
        tvPowerLevel.setText(commonDevice.electricity + "%");
        tvPowerLevel.getBackground().setLevel(commonDevice.electricity);
    }
    /**
     * Shows the selection frame when b is true; hidePlayerSelectBoundView is the inverse.
     */
    public void setSelectBgShape(boolean b) {
        viewSelect.setVisibility(b ? VISIBLE : View.GONE);
    }
    private void initData() {

    }

    /**
     * Rebuilds the player for one device but does not start it, so the caller must call start().
     * It reads commonDevice, which is why setCurrentDevice assigns that field before calling here.
     */
    private void initPlayer(Context context, final DeviceManager.Device device, final int index) {
        Log.d(X_LIVE, "---initPlayer---" + this.player);
        tvPowerLevel.setText(commonDevice.electricity + "%");
        tvPowerLevel.getBackground().setLevel(commonDevice.electricity);
        // For loginState -1001 the existing player is stopped, released and dropped before the
        // status checks, so an early return below leaves no player.
        if (player != null && commonDevice.loginState == -1001) {
            player.stop();
            player.release();
            player = null;
        }
        Log.d("split", "initPlayer: ---------" + device.uid);

        Log.d("split", "init player,device[" + index + "]-- " + (device == null ? " is null"
                : device.uid + ",isNvr:" + device.isNVR + ",chanelState:" + device.status));

        pdLiveDataLoading.setVisibility(View.GONE);
        tvLiveViewNoVideo.setText(getResources().getString(R.string.no_device));
        // Checks run in order: NVR status 2, NVR status 0, missing channel share permission, then
        // no live support. Each check shows its message and returns before any player is created.
        if (device.isNVR && device.status == 2) {
            tvLiveViewNoVideo.setVisibility(View.VISIBLE);
            tvLiveViewNoVideo.setText(getResources().getString(R.string.offline));
            return;
        } else if (device.isNVR && device.status == 0) {
            tvLiveViewNoVideo.setVisibility(View.VISIBLE);
            tvLiveViewNoVideo.setText(getResources().getString(R.string.add));
            return;
        } else if (device.isNVR && device.sharedByOther && !TextUtils.isEmpty(device.shareChannels) &&
                device.shareChannels.charAt(device.channelNumber) == '0') {
            // Reached when shareChannels holds '0' at index channelNumber, e.g. "1101" with
            // channelNumber 2.
            tvLiveViewNoVideo.setVisibility(View.VISIBLE);
            tvLiveViewNoVideo.setText(getResources().getString(R.string.no_permission_nvr_channel));
            return;
        }
        if (!device.isLivePlaySupport) {
            tvLiveViewNoVideo.setVisibility(View.VISIBLE);
            tvLiveViewNoVideo.setText(getResources().getString(R.string.no_permission));
            return;
        }
        // Stop and release the current player before the field is overwritten, so its stream and
        // resources are not left unreferenced.
        stop();
        release();
        tvLiveViewNoVideo.setVisibility(View.GONE);
        pdLiveDataLoading.setVisibility(View.VISIBLE);
        // The player is built on the application context rather than the activity passed in.
        this.player = new LVLivePlayer(context.getApplicationContext());
        // FILL is the initial scaling; scaleMode can later switch it to FIT.
        player.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FILL);
        player.setTextureView(textureView,
                LVVideoRotationMode.LV_VIDEO_ROTATE_0_CLOCKWISE);

        player.setPlayerListener(new ILVPlayerListener() {
            @Override
            public void onStandardSeiInfoUpdate(byte[] bytes, int i, long l) {

            }

            @Override
            public void onSeiInfoUpdate(byte[] bytes, int i, long l) {

            }

            @Override
            public void onError(LVPlayerError lvPlayerError) {
                Log.d(TAG, "播放出错：" + lvPlayerError.getCode() + "," + lvPlayerError.getMessage() + "," + lvPlayerError.getLocalizedMessage());
                tvLiveViewNoVideo.setVisibility(View.VISIBLE);
                // Error code 6 is split by message: "device offline" shows the offline text, "auth
                // error" blanks the label, and neither consumes a retry.
                if (lvPlayerError.getCode() == 6 && "device offline".equals(lvPlayerError.getMessage())) {
                    tvLiveViewNoVideo.setText(getResources().getString(R.string.offline));
                } else if (lvPlayerError.getCode() == 6 && "auth error".equals(lvPlayerError.getMessage())) {
                    tvLiveViewNoVideo.setText("");
                } else {
                    // Starting from 5, errors one to five each retry and decrement the count to 4,
                    // 3, 2, 1, 0. The sixth error finds 0, only shows the retry text and drops the
                    // count to -1, leaving recovery to a tap or start().
                    if (retryCount <= 0) {
                        tvLiveViewNoVideo.setText(retryString);
                    } else {
                        // retryRePlay calls start(), which would refill the counter to 5; saving
                        // and restoring it keeps the countdown going.
                        int remaining = retryCount;
                        retryRePlay();
                        retryCount = remaining;
                        tvLiveViewNoVideo.setText(getResources().getString(R.string.tip_try_again));
                    }
                    retryCount--;
                }
            }

            @Override
            public void onRenderedFirstFrame(int i) {

                // An EventMsg with code 66563 is posted on every first frame, before the thumbnail
                // checks that may return early.
                EventBus.getDefault().post(new EventMsg(66563, ""));

                // The thumbnail refresh is skipped without a device uid or when the screenshot
                // directory cannot be created.
                if (commonDevice == null || TextUtils.isEmpty(commonDevice.uid) || !FileUtils.createOrExistsDir(DCIM_Util.getLiveScreenShotPathDir())) {
                    return;
                }
                // 旧截图路径
                String currentDevicePath = VideoThumbCache.getPicPathByIotId(commonDevice.uid);
                // 新截图路径
                String pngFilePath = DCIM_Util.getNowLiveScreenShotPicFilePath(commonDevice.uid);
                Log.d(TAG, "onRenderedFirstFrame: 生成新图=" + pngFilePath);
                // The old path was captured before saveThumb replaces the cache entry, which is
                // why it is read first; a failed snapshot leaves both the cache and the old file
                // untouched.
                if (player.snapShotToFile(pngFilePath) == LVPlayerCode.LV_PLAYER_SUCCESS) {
                    VideoThumbCache.saveThumb(commonDevice.uid, pngFilePath);
                    // 如果新图生成成功，且和之前的截图路径不同时，删除旧图
                    if (!TextUtils.isEmpty(currentDevicePath) && !currentDevicePath.equals(pngFilePath) && FileUtils.isFileExists(currentDevicePath)) {
                        Log.d(TAG, "onRenderedFirstFrame: 删除旧图=" + currentDevicePath);
                        FileUtils.delete(currentDevicePath);
                    }
                }
            }

            @Override
            public void onVideoSizeChanged(int i, int i1) {

            }

            @Override
            public void onPlayerStateChange(LVPlayerState lvPlayerState) {
                Log.d(TAG, "play state= " + lvPlayerState.name());
                // STATE_READY has no break and falls through to STATE_ENDED, so ready hides the
                // placeholder image and also the spinner and label; other states are ignored.
                switch (lvPlayerState) {
                    case STATE_READY:
                        ImageView00.setVisibility(GONE);
                        Log.d(X_LIVE, "---player ready---" + player + "," + commonDevice.titleName);
                    case STATE_ENDED:
                        pdLiveDataLoading.setVisibility(GONE);
                        tvLiveViewNoVideo.setVisibility(GONE);
                        break;
                    case STATE_BUFFERING:
                        // Buffering shows the cached thumbnail behind the spinner while the stream
                        // loads.
                        ImageView00.setVisibility(VISIBLE);
                        showPlayerBg(ImageView00, device);
                        pdLiveDataLoading.setVisibility(VISIBLE);
                        tvLiveViewNoVideo.setVisibility(GONE);
                        break;
                }
            }

            @Override
            public void onVideoJitterBufferEmpty() {

            }
        });
        try {
            // A stored quality of 2 selects the major stream and any other value the minor stream.
            // Exceptions here are logged, leaving the player created but possibly not fully
            // configured.
            int streamVideoQuality = device.getStreamVideoQuality(commonDevice.channelNumber);
            player.setLiveDataSource(device.uid, streamVideoQuality == 2 ?
                    LVStreamType.LV_STREAM_TYPE_MAJOR : LVStreamType.LV_STREAM_TYPE_MINOR, 3000);

            player.setReconnectCount(3);
            player.setDecoderStrategy(LVDecoderStrategy.LV_DECODER_STRATEGY_HARDWARE_FIRST);
            player.setPlayerStoppedDrawingMode(LVPlayerStoppedDrawingMode.LV_ALWAYS_KEEP_LAST_FRAME);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断当前是否需要显示电量，根据存储中的标识和能力信息综合判断
     *
     * @param show
     */
    public void showPowerLevel(boolean show) {
        // Reads the per-account display flag keyed by the stored login phone number; show only
        // matters when that flag is on, and the label is hidden otherwise.
        String loginPhoneNumber = PreferencesStoreCw.GetOwnerLoginPhoneNumber(context);
        // 检测账号是否需要显示电量信息
        if (PreferencesStoreCw.GetPowerDisplay(context, loginPhoneNumber)) {
            if (show) {
                tvPowerLevel.setVisibility(VISIBLE);
            } else {
                tvPowerLevel.setVisibility(GONE);
            }
        } else {
            tvPowerLevel.setVisibility(GONE);
        }
    }

    /**
     * Falls back to the capability string cached in DevicePreferences under "IpcAllCaps" when the
     * device has none; an empty or absent string counts as no ability.
     */
    private boolean hasPowerLevelAbility(DeviceManager.Device device) {
        String allCaps = device.allCaps;
        if (TextUtils.isEmpty(allCaps)) {
            allCaps = DevicePreferences.getString(context, device.uid, "IpcAllCaps");
        }
        return !TextUtils.isEmpty(allCaps) && allCaps.contains("device_power_display");
    }

    public void setGestureDetectListener(IGestureDetectListener listener) {
        gestureDetectListener = listener;
    }

    /**
     * An index at or past the end of devices skips initPlayer and leaves commonDevice as before,
     * yet the listener and gesture handling are still installed. initPlayerListener runs after
     * initPlayer, so its loginState check sees the newly assigned device.
     */
    public void setCurrentDevice(Context cx, ArrayList<DeviceManager.Device> devices, int index, IGestureDetectListener listener) {
        context = cx;
        mDevices = devices;
        mIndex = index;
        Log.d("split", "setCurrentDevice index:" + index + ",data size:" + mDevices.size());
        if (index < devices.size()) {
            commonDevice = devices.get(index);
            initPlayer(cx, devices.get(index), index);
        }
        gestureDetectListener = listener;
        initPlayerListener(index);
    }

    public ZoomableTextureView getTextureView() {
        return textureView;
    }

    /**
     * Refills retryCount, then starts the player, reapplies the device's mute flag (2 means muted)
     * and requests audio focus; with no player it only resets the counter.
     */
    public void start() {
        retryCount = RE_CONNECT_TIMES;
        Log.d("split", "LivePlayerView index[" + mIndex + "]-start player是否为空:" + (player == null) + ",device是否为空：" + (commonDevice == null));
        if (player != null) {
            Log.d("split", "LivePlayerView index[" + mIndex + "]-Player start");
            Log.d("block00", "---player start---" + this.player + "," + commonDevice.titleName + ",iotId:" + commonDevice.uid);
            player.start();
            Log.d("tag_mute", "LivePlayerView VIDEO_SIZE_CHANGE handleMessage: " + commonDevice.titleName + ",is mute=" + commonDevice.getIsMute());
            player.mute(commonDevice.getIsMute() == 2);
            player.audioFocus();
        }
    }

    private boolean isActiveDevice(DeviceManager.Device device) {
        if (device != null && device.isQuectelSimCardSupport) {
            TextUtils.isEmpty(device.iccid);
        }
        return true;
    }

    /**
     * Stops playback but keeps the player object, so setNvrStream and the stream switches can call
     * start() on it again.
     */
    public void stop() {
        Log.d("split", "LivePlayerView index[" + mIndex + "]-stop player是否為空:" + (player == null) + ",device是否为空：" + (commonDevice == null));

        if (player != null) {
            Log.d("split", "LivePlayerView index[" + mIndex + "]-Player stop");
            Log.d(X_LIVE, "---player stop---" + this.player + "," + commonDevice.titleName);
            player.stop();
        }
    }


    /**
     * Releases the player but keeps the field; initPlayer replaces it with a new instance right
     * after calling this.
     */
    public void release() {
        if (player != null) {
            Log.d(X_LIVE, "---player release---" + this.player + "," + commonDevice.titleName);
            player.release();
        }
    }

    public void hidePlayerSelectBoundView(boolean isHide) {
        viewSelect.setVisibility(isHide ? GONE : View.VISIBLE);
    }


    /**
     * Recording is stopped and the indicator hidden in every case. A recording under 5000 ms, e.g.
     * stopped 3 s after startRecord, only shows a toast; a longer one shows a completion
     * notification.
     */
    public void stopRecord() {
        recordIndicator0.Hide();
        player.stopRecordingContent();
        if ((System.currentTimeMillis() - mStartRecTime) < 5 * 1000) {
            ToastUtils.showShort(R.string.record_duration_too_short);
            return;
        }
        TipDialogs.NotificationMsg.show(context,
                R.drawable.logo_color,
                context.getString(R.string.app_name),
                context.getString(R.string.tip_record_finished))
                .setOnNotificationClickListener(new TipDialogs.NotificationMsg.OnNotificationClickListener() {
                    @Override
                    public void OnClick(int which) {

                    }
                });
    }


    /**
     * Video and thumbnail share one millisecond-timestamp base name: the .mp4 goes in DCIM_VIDEO
     * and the .jpg in DCIM_VIDEO_THUMB.
     */
    public void startRecord() {
        String txt = String.valueOf(System.currentTimeMillis());

        final String pic_path = ExtraFunc.DCIM_VIDEO_THUMB + "/" + txt + ".jpg";
        final String video_path = ExtraFunc.DCIM_VIDEO + "/" + txt + ".mp4";
        try {
            if (player.startRecordingContent(video_path) == LVPlayerCode.LV_PLAYER_SUCCESS) {
                mStartRecTime = System.currentTimeMillis();
                recordIndicator0.Show();
                // The thumbnail is a snapshot taken right after recording starts; the
                // media-scanner broadcast for the video is sent only when that snapshot succeeds.
                Bitmap bitmap = player.snapShot();
                if (bitmap != null) {
                    ExtraFunc.SaveVideo(bitmap, null, pic_path, null);
                    Uri contentUri = Uri.fromFile(new File(video_path));
                    Intent mediaScanIntent = new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri);
                    P2PApplication.getInstance().sendBroadcast(mediaScanIntent);
                }
            } else {
                Log.w(TAG, "Fail startRecordingContent!");
            }
        } catch (Exception e) {
            // A failure anywhere in this block is logged and swallowed, so the indicator may
            // already be showing if the error came after recording started.
            e.printStackTrace();
        }
    }

    /**
     * Mutes only the player and leaves the device's stored mute flag unchanged, so the next
     * start() reapplies that flag.
     */
    public void stopAudio() {
        player.mute(true);
    }

    public void startAudio() {
        player.mute(false);
    }

    public void message() {

    }


    /**
     * Switches to another iotId's minor stream through stop, setLiveDataSource and start; it needs
     * a player created by initPlayer, and start() refills retryCount.
     */
    public void setNvrStream(String iotId) {
        this.stop();
        player.setLiveDataSource(iotId, LVStreamType.LV_STREAM_TYPE_MINOR);
        this.start();
    }

    /**
     * The same stop, switch, start sequence on the current device; the choice is not written back
     * to the stored quality, so initPlayer and retryRePlay still use getStreamVideoQuality.
     */
    public void streamSwitchLow() {
        this.stop();
        player.setLiveDataSource(commonDevice.uid, LVStreamType.LV_STREAM_TYPE_MINOR);
        this.start();
    }

    public void streamSwitchHigh() {
        this.stop();
        player.setLiveDataSource(commonDevice.uid, LVStreamType.LV_STREAM_TYPE_MAJOR);
        this.start();
    }


    /**
     * A null player makes this a no-op; otherwise 0 selects FIT and any other value FILL.
     */
    public void scaleMode(int mode) {

        if (player == null)
            return;

        UpdatePlayScaleMode(mode);
    }

    private LanSettingCtrl mCtrl;

    /**
     * A new LanSettingCtrl is built on every call. Only commands containing the scare-off function
     * string are offered: they ask for confirmation, and on OK send control code 1112 with a
     * NetSDK_ScareOff(1, 1, 1) XML payload, then show a finished dialog.
     */
    public void drive(String cmd) {
        mCtrl = new LanSettingCtrl(commonDevice.uid, commonDevice.channelNumber, "", "");

        if (cmd.contains(NetSDK_SysControlString.FUNCTION_SCARE_OFF)) {
            TipDialogs.showQuestionDialog((AppCompatActivity) context,
                    context.getString(R.string.tip),
                    context.getString(R.string.send_drive_cmd),
                    context.getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mCtrl.P2PSystemControl(commonDevice, 1112, new NetSDK_ScareOff(1, 1, 1).toXmlString());
                            TipDialogs.showNormalInfoDialog((AppCompatActivity) context, context.getString(R.string.tip), context.getString(R.string.scare_finished));
                        }
                    }, context.getString(R.string.cancel));
        } else {
            TipDialogs.showNormalInfoDialog((AppCompatActivity) context, context.getString(R.string.tip), context.getString(R.string.no_support_action));
        }

    }

    /**
     * Stops playback without releasing the player.
     */
    public void onlineMonitoringTime() {
        player.stop();
    }

    /**
     * Passes pic_path as both the image and thumbnail arguments; a missing player does nothing and
     * a null bitmap is only logged.
     */
    public void snapShot(String pic_path) {
        if (player != null) {
            Bitmap bitmap = player.snapShot();
            if (bitmap != null) {
                ExtraFunc.SaveBitmapToImage_(bitmap, pic_path, pic_path, null);
            } else {
                Log.w(TAG, "snap fail!");
            }
        }

    }

    /**
     * Same flow as snapShot, but stores through SaveBitmapToImage1_.
     */
    public void snapShotPrepoint(String pic_path) {
        if (player != null) {
            Bitmap bitmap = player.snapShot();

            if (bitmap != null) {
                ExtraFunc.SaveBitmapToImage1_(bitmap, pic_path, pic_path, null);
            } else {
                Log.w(TAG, "snap fail!");
            }
        }

    }

    /**
     * Runs when the host activity's lifecycle is destroyed; releases the player and uninitializes
     * any PanelDevice created by initPlayerListener.
     */
    @Override
    public void onDestroy(LifecycleOwner owner) {
        this.release();
        if (panelDevice != null) {
            panelDevice.uninit();
        }
    }

    /**
     * Writes the full image to DCIM_VIDEO and a thumbnail to DCIM_VIDEO_THUMB under one timestamp
     * name; tapping the notification opens ImageViewerActivity on the full image via ARG_IMG_PATH.
     */
    public void screenShot() {
        long txt = System.currentTimeMillis();
        final String pic_path = ExtraFunc.DCIM_VIDEO + "/" + txt + ".jpg";
        final String thumbnail = ExtraFunc.DCIM_VIDEO_THUMB + "/" + txt + ".jpg";
        if (player != null) {
            Bitmap bitmap = player.snapShot();
            if (bitmap != null) {
                ExtraFunc.SaveBitmapToImage_(bitmap, pic_path, thumbnail, null);

                TipDialogs.NotificationMsg.show(context,
                        R.drawable.logo_color,
                        context.getString(R.string.app_name),
                        context.getString(R.string.tip_snap_success))
                        .setOnNotificationClickListener(new TipDialogs.NotificationMsg.OnNotificationClickListener() {
                            @Override
                            public void OnClick(int which) {
                                Intent intent = new Intent(context, ImageViewerActivity.class);
                                intent.putExtra("ARG_IMG_PATH", pic_path);
                                ActivityUtils.startActivity(intent);
                            }
                        });
            } else {
                Log.w(TAG, "snap fail!");
            }
        }

    }

    /**
     * Returns the current frame, or null when there is no player or the snapshot fails.
     */
    public Bitmap prePointSnapShot() {
        Bitmap bitmap = player != null ? player.snapShot() : null;
        if (bitmap != null) {
            return bitmap;
        } else {
            return null;
        }
    }


    public void screenShotPreView() {
        // NVR channels get a zero-based channel suffix, e.g. channelNumber 3 gives <uid>_ch2.jpg
        // in both SAVE_PATH and NVR_IMAGE; other devices get only <uid>.jpg under SAVE_PATH.
        // thumbnailPath is set before the snapshot, so it holds the expected path even when no
        // bitmap is saved.
        if (commonDevice != null && commonDevice.isNVR) {
            String channelIotId = commonDevice.uid;
            String thumbnail = ExtraFunc.SAVE_PATH + channelIotId + "_ch" + (commonDevice.channelNumber - 1) + ".jpg";
            String pic_path = ExtraFunc.NVR_IMAGE + "/" + commonDevice.uid + "_ch" + (commonDevice.channelNumber - 1) + ".jpg";
            commonDevice.thumbnailPath = thumbnail;
            if (player != null) {
                Bitmap bitmap = player.snapShot();
                if (bitmap != null) {
                    ExtraFunc.SaveBitmapToImage(bitmap, pic_path, thumbnail);
                }
            }
        } else {
            if (commonDevice == null || TextUtils.isEmpty(commonDevice.uid)) {
                return;
            }
            String pic_path = commonDevice.uid;
            String thumbnail = ExtraFunc.SAVE_PATH + pic_path + ".jpg";
            commonDevice.thumbnailPath = thumbnail;
            if (player != null) {
                Bitmap bitmap = player.snapShot();
                if (bitmap != null) {
                    ExtraFunc.SaveBitmapToImage(bitmap, null, thumbnail);
                }
            }
        }

    }

    private void UpdatePlayScaleMode(int scaleMode) {

        if (scaleMode == 0) {
            player.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FIT);
        } else {
            player.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FILL);
        }
    }

    /**
     * 显示播放背景
     */
    private void showPlayerBg(ImageView ImageView00, DeviceManager.Device deveiceInfo) {
        // Only a laid-out image view with nonzero width and height gets the cached thumbnail,
        // scaled to its size by the same VideoThumbCache that onRenderedFirstFrame writes to.
        // Otherwise both the placeholder and the label are hidden, and a missing thumbnail file
        // leaves the current background.
        if (deveiceInfo != null && ImageView00 != null && ImageView00.getWidth() > 0 && ImageView00.getHeight() > 0) {
            File bgFile = VideoThumbCache.getThumbFile(deveiceInfo.uid);
            if (bgFile != null && bgFile.exists()) {
                Drawable d = VideoThumbCache.getBitmapByViewSize(ImageView00, bgFile);
                ImageView00.setBackground(d);
            }
        } else {
            Log.d("showPlayerBg", "showPlayerBg:=======");
            tvLiveViewNoVideo.setVisibility(View.GONE);
            this.ImageView00.setVisibility(View.GONE);
        }
    }

    public void talk() {

    }

    public void setting() {
    }

    public void playback() {


    }


}

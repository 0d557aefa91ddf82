/*
 * Shows one device's live video inside a zoomable container and drives a glnk player for it.
 * `setDevice` must come first: it inflates the tile layout, embeds an `AView` and builds the
 * control object. `startLtPlayer` then takes one of three paths. NVR channels reuse a cached view
 * and render with a shared player. Devices with the "connpre" capability reuse a pre-connected
 * `PreGlnkPlayer`. Every other device gets a fresh `GlnkPlayer`. SDK callbacks from
 * `mDataChannelListener` and `mOnVideoSizeChangedListener` become Messages on `mHandler`, which
 * appends lines to a shared log buffer and, when a video size arrives, fits the picture, hides the
 * overlays, saves a thumbnail and sets audio. Snapshots, recording, stream switching and audio all
 * wait until `mbHasVideo` is set.
 */
package com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.lt_live_player_view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.quarotec.androidp2pclientwithlt.ImageViewerActivity;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStoreCw;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.RecordIndicator;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.LivePlayerActivity;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.live_player_view.LivePlayerView;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.utils.BitmapMediaStoreUtil;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.view.ZoomLayout;
import com.quarotec.androidp2pclientwithlt.lt_module.utils.ErrorCodeToStr;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.utils.DCIM_Util;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import com.quarotec.androidp2pclientwithlt.utils.PermissionsUtil;
import com.quarotec.androidp2pclientwithlt.video_thumb.VideoThumbCache;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ThreadUtils;

import glnk.client.DataChannelListener;
import glnk.media.AView;
import glnk.media.GlnkAViewRender;
import glnk.media.GlnkPlayer;
import glnk.media.OnVideoSizeChangedListener;
import glnk.media.PreChannelLiveListener;
import glnk.media.PreGlnkPlayer;

import ipc.android.sdk.com.NetSDK_ScareOff;
import ipc.android.sdk.com.NetSDK_SysControlString;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;

public class LtLivePlayerView extends RelativeLayout {

    /**
     * Tag for the `Log` calls in this class; the matrix logs and thumbnail logs use their own
     * literal tags instead.
     */
    private static String TAG = "LtLivePlayerView";
    /**
     * Current player. On the NVR and "connpre" paths it comes from `DeviceManager` and is shared,
     * so `releaseLtPlayer` keeps it. On the plain path this view creates it and releases it.
     */
    private GlnkPlayer mGlnkPlayer = null;
    /**
     * Time-of-day prefix for each log line appended to `mStringBuffer`, giving text such as
     * "[14:03:07.512]onConnecting".
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("HH:mm:ss.SSS", Locale.CHINESE);
    /**
     * Set to true when the first video-size message is handled. Every snapshot, record, audio and
     * stream-switch method checks it and shows a waiting toast while it is false.
     */
    private boolean mbHasVideo = false;
    private Context context;
    private ConstraintLayout clPlayer0;
    private ZoomLayout container;
    private TextView tvLiveViewNoVideo;
    private TextView tvPreConnect;
    private TextView tvRemind00;
    private ImageView ImageViewLt00;
    private ProgressBar pdLiveDataLoading;
    private TextView tvVideoMask;
    private RecordIndicator recordIndicator;
    private LinearLayout llWakeUp00;
    private View viewSelect;
    private TextView tvPowerLevel;
    /**
     * Written by `startRecordMp4` and read by `stopRecordMp4`, so the broadcast media-scan targets
     * the file that was recorded.
     */
    private String saveLtVideoPath;
    private String screenshotPath;
    /**
     * Millisecond timestamp shared by a recording and its thumbnail, so both files carry the same
     * base name.
     */
    private String ltTimestr;
    /**
     * Device passed to `setDevice`. Its uid, credentials, channel, capabilities and type drive
     * layout, metadata, thumbnail keys and audio decisions throughout the class.
     */
    private DeviceManager.Device commonDevice;
    private View ivWakeUp;
    private View ivWakeUp1;
    private View ivWakeUp2;
    private LivePlayerView.IGestureDetectListener iGestureDetectListener;
    private ViewPager2 viewPager2;
    private AView aView;
    private GlnkAViewRender mGlnkAViewRender;
    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that constructs this view. SDK callbacks that arrive on other threads are turned into
     * Messages here before any view is touched. Message codes follow the senders in
     * `mDataChannelListener` and `mOnVideoSizeChangedListener`.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // video size changed
                case 15: {
                    int width = msg.arg1;
                    int height = msg.arg2;
                    mbHasVideo = true;
                    if (aView != null && mGlnkAViewRender!=null) {
                        endTime=System.currentTimeMillis();
                        long conTime = endTime - startTime;
                        tvPreConnect.setText(conTime+"MS");
                        // `initMatrix` resizes `aView`, clears the loading and wake-up overlays,
                        // and runs `doVideoReadySideEffects` once the sizes are known.
                        initMatrix(mGlnkAViewRender,aView);
                    }
                    mStringBuffer.append(String.format("\n[%s]onDisplay: %dx%d", mDateFormat.format(new Date()), width, height));
                    if (mTvPrintLog != null) {
                        mTvPrintLog.setText(mStringBuffer.toString());
                    }
                }
                break;
                // connecting
                case 16:
                    mStringBuffer.append(String.format("\n[%s]onConnecting", mDateFormat.format(new Date())));
                    if (mTvPrintLog != null) {
                        mTvPrintLog.setText(mStringBuffer.toString());
                    }
                    pdLiveDataLoading.setVisibility(View.VISIBLE);
                    break;
                // connected
                case 17: {
                    Bundle bundle = msg.getData();
                    int port = bundle.getInt("port");
                    String ip = bundle.getString("ip");
                    int mode = bundle.getInt("mode");
                    if (port == 0) {
                        mStringBuffer.append(String.format("\nonState: %s", ip));
                        if (mTvPrintLog != null) {
                            mTvPrintLog.setText(mStringBuffer.toString());
                        }
                    } else {
                        mStringBuffer.append(String.format("\n[%s]onConnected\nmode: %d, ip: %s, port: %d", mDateFormat.format(new Date()), mode, ip, port));
                        if (mTvPrintLog != null) {
                            mTvPrintLog.setText(mStringBuffer.toString());
                        }
                    }
                    Log.e(TAG, "onconected .............");
                }
                break;
                // authorized
                case 18: {
                    final int result = msg.arg1;
                    Log.e(TAG, "on auth ............. result = " + result);
                    String errStr = ErrorCodeToStr.getAuthErrStrByErrcode(result, context);
                    if (errStr != null) {
                        mStringBuffer.append(String.format("\n[%s]onAuthorized\nresult: %s [%d]", mDateFormat.format(new Date()), errStr, result));
                    } else {
                        mStringBuffer.append(String.format("\n[%s]onAuthorized\nresult: %d", mDateFormat.format(new Date()), result));
                    }

                    if (mTvPrintLog != null) {
                        mTvPrintLog.setText(mStringBuffer.toString());
                    }
                    // The UI changes are queued on this view. The delayed spinner is cancelled
                    // either way. Result 5 replaces the tile with the fixed mask text, hides the
                    // wake-up row and background image, and stops the dots; any other result only
                    // hides the spinner.
                    post(() -> {
                        LtLivePlayerView.this.removeCallbacks(mDelayedShowLoading);
                        mLiveErrorShown = true;
                        if (result == 5) {
                            llWakeUp00.setVisibility(View.GONE);
                            pdLiveDataLoading.setVisibility(View.GONE);
                            tvVideoMask.setVisibility(VISIBLE);
                            ImageViewLt00.setVisibility(GONE);
                            pdLiveDataLoading.setVisibility(GONE);
                            tvVideoMask.setText("观看用户过多");
                            stopDotAnimation();
                        } else {
                            pdLiveDataLoading.setVisibility(GONE);
                        }
                    });
                }
                break;
                // disconnected
                case 20: {
                    int result = msg.arg1;
                    String errStr = ErrorCodeToStr.getConnErrStrByErrcode(result, context);
                    if (errStr != null) {
                        mStringBuffer.append(String.format("\n[%s]onDisconnected\nresult:%s [%d]", mDateFormat.format(new Date()), errStr, result));
                    } else {
                        mStringBuffer.append(String.format("\n[%s]onDisconnected\nresult: %d", mDateFormat.format(new Date()), result));
                    }
                    if (mTvPrintLog != null) {
                        mTvPrintLog.setText(mStringBuffer.toString());
                    }
                }
                break;
                // mode changed
                case 21: {
                    Bundle bundle = msg.getData();
                    int port = bundle.getInt("port");
                    String ip = bundle.getString("ip");
                    int mode = bundle.getInt("mode");
                    mStringBuffer.append(String.format("\n[%s]onModeChanged\nmode: %d, ip: %s, port: %d", mDateFormat.format(new Date()), mode, ip, port));
                    if (mTvPrintLog != null) {
                        mTvPrintLog.setText(mStringBuffer.toString());
                    }
                }
                break;
                // reconnecting
                case 22:
                    mStringBuffer.append(String.format("\n[%s]onReConnecting", mDateFormat.format(new Date())));
                    if (mTvPrintLog != null) {
                        mTvPrintLog.setText(mStringBuffer.toString());
                    }
                    if (pdLiveDataLoading != null && pdLiveDataLoading.getVisibility() == View.VISIBLE) {
                        pdLiveDataLoading.setVisibility(GONE);
                    }
                    break;
                // io control
                case 23: {
                    Bundle bundle = msg.getData();
                    int type = bundle.getInt("type");
                    bundle.getByteArray("data");
                    if (type == 432) {
                        Log.d(TAG, "handleMessage:VIDEO_IOCTRL=" + type);
                    }
                }
                break;
                // forward address
                case 32: {
                    Bundle bundle = msg.getData();
                    int port = bundle.getInt("port");
                    String ip = bundle.getString("ip");
                    int mode = bundle.getInt("mode");
                    mStringBuffer.append(String.format("\n[%s]onGetFwdAddr\nmode: %d, ip: %s, port: %d", mDateFormat.format(new Date()), mode, ip, port));
                    if (mTvPrintLog != null) {
                        mTvPrintLog.setText(mStringBuffer.toString());
                    }
                }
                break;
                // reverse authorization
                case 38: {
                    int result = msg.arg1;
                    if (result == 0x21/*表示超时*/) {
                        mStringBuffer.append(String.format("\n[%s]4G timeout result: %d", mDateFormat.format(new Date()), result));
                        if (mTvPrintLog != null) {
                            mTvPrintLog.setText(mStringBuffer.toString());
                        }
                    }
                }
                break;
                // talking response
                case 33:
                    mbIsTalkingReqing = false;
                    mHandler.removeMessages(MSG_TALKING_REQ_TIMEOUT);
                    break;
                // Sent by `onUserCountRsp`. Any queued `MSG_SEND_USER_COUNT` is removed before a
                // new one is scheduled 2000 ms out, so at most one follow-up request is pending at
                // a time.
                case MSG_USER_COUNT: {
                    Log.e(TAG, "====onUserCountRsp nUserCount = " + msg.arg1);
                    Log.e(TAG, "====onUserCountRsp nConnCount = " + msg.arg2);
                    removeMessages(MSG_SEND_USER_COUNT);
                    sendEmptyMessageDelayed(MSG_SEND_USER_COUNT, 2000);
                }
                break;
                // Fallback for a talk request that received no response; it only clears the
                // request flag.
                case MSG_TALKING_REQ_TIMEOUT:
                    mbIsTalkingReqing=false;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Kept separate from `mHandler` so that `removeCallbacksAndMessages(null)` in
     * `doVideoReadySideEffects` drops only the pending thumbnail save, never the queued SDK
     * messages.
     */
    private Handler snapHandler = new Handler();
    private volatile boolean mScreenshotRunning = false;

    /**
     * Stores the context used for toasts, dialogs, string lookups and render creation. `context`
     * must be an `AppCompatActivity` for `drive()`, which casts it.
     */
    private void initSome(Context mContext) {
        context = mContext;
    }


    public LtLivePlayerView(Context context) {
        this(context, null);
    }

    public LtLivePlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here. No child views exist until `setDevice` is called.
     */
    public LtLivePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSome(context);
    }

    /**
     * Must be called before `startLtPlayer`, `setGestureDetectListener` or any method that reads
     * `container` or the overlay views. It inflates the layout, adds a fresh `AView`, and creates
     * `mCtrl` from the device's uid, channel and credentials.
     */
    public void setDevice(DeviceManager.Device device) {
        this.commonDevice = device;
        initView(context);
        initData();

    }

    /**
     * Text reads as a percentage, for example electricity 73 gives "73%". The background drawable
     * level is set to the same raw number.
     */
    public void showPowerLevelValue(DeviceManager.Device device) {
        if (tvPowerLevel != null && device != null) {
            tvPowerLevel.setText(device.electricity + "%");
            tvPowerLevel.getBackground().setLevel(device.electricity);
        }
    }

    /**
     * `mCtrl` is used only by `drive()` to send system control commands with this device's login.
     */
    private void initData() {
        mCtrl = new LanSettingCtrl(commonDevice.uid, commonDevice.channelNumber, commonDevice.duser, commonDevice.dpwd);
    }


    /**
     * Inflates the tile, hides the spinner, and schedules `mDelayedShowLoading`, so the spinner
     * only appears if no callback cancels it within 500 ms. It then sizes a new `AView` to the
     * display's real width at 16:9. For example, 1080 px wide gives 1080 * 9 / 16 = 607 px tall
     * after integer division.
     */
    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.common_live_lt_item_layout, this, true);
        container = view.findViewById(R.id.textureView00);
        tvLiveViewNoVideo = view.findViewById(R.id.tvLiveViewNoVideo00);
        ImageViewLt00 = view.findViewById(R.id.ImageViewLt00);
        tvVideoMask = view.findViewById(R.id.tvVideoMask);
        tvRemind00 = view.findViewById(R.id.tvRemind00);
        recordIndicator = view.findViewById(R.id.recordIndicator0);
        tvPowerLevel = view.findViewById(R.id.tvPowerLevel);
        pdLiveDataLoading = (ProgressBar) view.findViewById(R.id.pdLiveDataLoading00);
        pdLiveDataLoading.setVisibility(View.GONE);
        // Removing first keeps repeated calls from leaving two delayed spinner posts queued.
        removeCallbacks(mDelayedShowLoading);
        postDelayed(mDelayedShowLoading, 500);
        llWakeUp00 = view.findViewById(R.id.llWakeUp00);
        ivWakeUp = view.findViewById(R.id.ivWakeUp);
        ivWakeUp1 = view.findViewById(R.id.ivWakeUp1);
        ivWakeUp2 = view.findViewById(R.id.ivWakeUp2);
        tvPreConnect = view.findViewById(R.id.tvPreConnect);
        // The wake-up row with its animated dots is shown only when the capabilities contain
        // "aov_support" or "aor_support", `devType` is 2, and the capabilities lack "connpre".
        if ((commonDevice.allCaps.contains("aov_support")
                || commonDevice.allCaps.contains("aor_support"))
                && commonDevice.devType == 2 && !commonDevice.allCaps.contains("connpre")) {
            llWakeUp00.setVisibility(View.VISIBLE);
        }
        ImageViewLt00.setVisibility(View.VISIBLE);
        // The cached thumbnail is applied after layout, once `ImageViewLt00` has a size.
        showPlayerBg(ImageViewLt00, commonDevice);
        viewSelect = view.findViewById(R.id.viewSelect);
        container.removeAllViews();
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(outMetrics);
        final int mPlayerWidth = outMetrics.widthPixels;
        final int mPlayerHeight = mPlayerWidth * 9 / 16;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mPlayerWidth, mPlayerHeight);
        layoutParams.width = mPlayerWidth;
        layoutParams.height = mPlayerHeight;
        aView = new AView(context);
        // Detaches `aView` from any previous parent, since `addView` throws
        // `IllegalStateException` for a child that still has a parent.
        removeViewParent(aView);
        container.addView(aView, layoutParams);
        container.requestLayout();
        // Covers the case where `setViewPager2` ran before `setDevice`, when `container` was still
        // null.
        if (viewPager2 != null) {
            container.setViewPager2(viewPager2);
        }
    }

    /**
     * Works in either order with `setDevice`: the pager is stored now and handed to the container
     * whenever the container exists.
     */
    public void setViewPager2(ViewPager2 viewPager2) {
        this.viewPager2 = viewPager2;
        if (viewPager2 != null && container != null) {
            container.setViewPager2(viewPager2);
        }
    }

    /**
     * `container` is dereferenced directly, so this must follow `setDevice`.
     */
    public void setGestureDetectListener(LivePlayerView.IGestureDetectListener listener) {
        this.iGestureDetectListener = listener;
        container.setGestureDetectListener(listener);
    }

    /**
     * Each early return below covers a state with no stream to open: no device, an offline or
     * unadded NVR, an NVR channel without share permission, or login state -1001. Each one cancels
     * the delayed spinner, shows `tvLiveViewNoVideo` with a string resource, and hides the
     * spinner, background and wake-up row.
     */
    public void startLtPlayer(DeviceManager.Device device) {
        tvVideoMask.setVisibility(GONE);
        mLiveErrorShown = false;
        if (device == null) {
            removeCallbacks(mDelayedShowLoading);
            tvLiveViewNoVideo.setVisibility(View.VISIBLE);
            tvLiveViewNoVideo.setText(getResources().getString(R.string.no_device));
            pdLiveDataLoading.setVisibility(View.GONE);
            ImageViewLt00.setVisibility(GONE);
            llWakeUp00.setVisibility(View.GONE);
            stopDotAnimation();
            return;
        }
        if (device.isNVR && device.status == 2) {
            removeCallbacks(mDelayedShowLoading);
            tvLiveViewNoVideo.setVisibility(View.VISIBLE);
            tvLiveViewNoVideo.setText(getResources().getString(R.string.offline));
            pdLiveDataLoading.setVisibility(View.GONE);
            ImageViewLt00.setVisibility(GONE);
            llWakeUp00.setVisibility(View.GONE);
            stopDotAnimation();
            return;
        }
        if (device.isNVR && device.status == 0) {
            removeCallbacks(mDelayedShowLoading);
            tvLiveViewNoVideo.setVisibility(View.VISIBLE);
            tvLiveViewNoVideo.setText(getResources().getString(R.string.add));
            pdLiveDataLoading.setVisibility(View.GONE);
            ImageViewLt00.setVisibility(GONE);
            llWakeUp00.setVisibility(View.GONE);
            stopDotAnimation();
            return;
        }
        // `shareChannels` holds one character per channel indexed by `channelNumber`, and '0'
        // there shows the no-permission text. `channelNumber` must be below the string's length,
        // or `charAt` throws `StringIndexOutOfBoundsException`.
        if (device.isNVR && device.shareChannels.charAt(device.channelNumber) == '0') {
            removeCallbacks(mDelayedShowLoading);
            tvLiveViewNoVideo.setVisibility(View.VISIBLE);
            tvLiveViewNoVideo.setText(getResources().getString(R.string.no_permission_nvr_channel));
            pdLiveDataLoading.setVisibility(View.GONE);
            ImageViewLt00.setVisibility(GONE);
            llWakeUp00.setVisibility(View.GONE);
            stopDotAnimation();
            return;
        }
        if (device.loginState == -1001) {
            removeCallbacks(mDelayedShowLoading);
            tvLiveViewNoVideo.setVisibility(View.VISIBLE);
            tvLiveViewNoVideo.setText(getResources().getString(R.string.offline));
            pdLiveDataLoading.setVisibility(View.GONE);
            ImageViewLt00.setVisibility(GONE);
            llWakeUp00.setVisibility(View.GONE);
            stopDotAnimation();
            return;
        }
        // The mask stays visible until `doVideoReadySideEffects` hides it after the first frame
        // size arrives.
        tvVideoMask.setVisibility(VISIBLE);
        tvLiveViewNoVideo.setVisibility(View.GONE);
        // NVR path. The `AView` and render come from `LtNvrPlayerCache` and replace the ones built
        // in `initView`. The player is the shared one from `DeviceManager`, and the method returns
        // after asking for stream 1 on this channel, the same value `streamSwitchLow` uses.
        if (device.isNVR) {
            container.removeAllViews();
            WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getRealMetrics(outMetrics);
            final int mPlayerWidth = outMetrics.widthPixels;
            final int mPlayerHeight = mPlayerWidth * 9 / 16;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mPlayerWidth, mPlayerHeight);
            layoutParams.width = mPlayerWidth;
            layoutParams.height = mPlayerHeight;
            LtNvrPlayerCache.PlayerHolder playerHolder = LtNvrPlayerCache.getPlayer(context, false, device, mDataChannelListener,
                    mOnVideoSizeChangedListener);
            aView = playerHolder.aView;
            mGlnkPlayer =DeviceManager.getInstance().getPreGlnkPlayer(device);
            mGlnkAViewRender = playerHolder.mGlnkAViewRender;
            // `removeViewParent` empties whatever container last held the cached `aView`, so
            // another tile showing the same cached view loses it.
            removeViewParent(aView);
            container.addView(aView);
            if (viewPager2 != null) {
                container.setViewPager2(viewPager2);
            }
            mGlnkPlayer.switchStream(device.channelNumber, 1);
            return;
        } else {
            // Only non-NVR devices reach this. The battery label needs a non-negative electricity
            // value and the "device_power_display" capability, and `showPowerLevel` then also
            // checks the user preference.
            if (device.electricity >= 0 && device.allCaps.contains("device_power_display")) {
                showPowerLevel(true);
            }

        }
        // Pre-connected path. A new render wraps this tile's `aView` and is attached to the shared
        // `PreGlnkPlayer`, and the live stream starts on the device's channel. It returns without
        // creating or starting a separate player.
        if (device.allCaps.contains("connpre")) {
            if (GlobalData.developMode) {
                tvPreConnect.setVisibility(View.VISIBLE);
            }
            mGlnkPlayer=DeviceManager.getInstance().getPreGlnkPlayer(device);
            mGlnkAViewRender = new GlnkAViewRender(context, aView);
            mGlnkAViewRender.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);
            if (mGlnkPlayer != null) {
                mGlnkPlayer.setGlnkAViewRender(mGlnkAViewRender);
                showPowerLevelValue(commonDevice);
                mGlnkPlayer.setTalkVolue(4);
                mGlnkPlayer.setTrackVolue(4);
                if (aView != null) {
                    startTime=System.currentTimeMillis();
                    ((PreGlnkPlayer) mGlnkPlayer).startLive(commonDevice.channelNumber, device.getStreamVideoQuality(commonDevice.channelNumber)==2?0:1);
                }
                ((PreGlnkPlayer) mGlnkPlayer).setPreChannelLiveListener(new PreChannelLiveListener() {
                    @Override
                    public void onLiveSuccess() {
                        // Success only cancels the delayed spinner. The overlays are cleared later
                        // by `initMatrix` when the video size arrives.
                        post(() -> {
                            removeCallbacks(mDelayedShowLoading);
                        });
                    }

                    @Override
                    public void onLiveFailed(int errorCode) {
                        // Mirrors the authorization handler: error 5 shows the fixed mask text,
                        // and every other error only hides the spinner.
                        post(() -> {
                            removeCallbacks(mDelayedShowLoading);
                            mLiveErrorShown = true;
                            if (errorCode == 5) {
                                tvVideoMask.setVisibility(VISIBLE);
                                ImageViewLt00.setVisibility(GONE);
                                pdLiveDataLoading.setVisibility(GONE);
                                tvVideoMask.setText("观看用户过多");
                            } else {
                                pdLiveDataLoading.setVisibility(GONE);
                            }
                        });
                    }
                });
            }
            return;
        } else {
            // Plain path. `stopLtPlayer` first releases any player this view created, then a new
            // `GlnkPlayer` is wired to this view's listener and render before `setMetaData` and
            // `start`.
            if (GlobalData.developMode) {
                tvPreConnect.setVisibility(View.GONE);
            }
            stopLtPlayer(device);
            mGlnkPlayer = new GlnkPlayer();
            mGlnkPlayer.setDataChannelListener(mDataChannelListener);
            mGlnkAViewRender = new GlnkAViewRender(context, aView);
            mGlnkAViewRender.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);
            mGlnkPlayer.setGlnkAViewRender(mGlnkAViewRender);
            // Same quality mapping as the pre-connected path: quality 2 selects stream 0, and
            // anything else selects stream 1. The trailing 2 is passed unchanged in both branches.
            if (device.getStreamVideoQuality(commonDevice.channelNumber)==2) {
                mGlnkPlayer.setMetaData(commonDevice.uid, commonDevice.duser, commonDevice.dpwd, commonDevice.channelNumber, 0, 2);
            } else {
                mGlnkPlayer.setMetaData(commonDevice.uid, commonDevice.duser, commonDevice.dpwd, commonDevice.channelNumber, 1, 2);
            }
            showPowerLevelValue(commonDevice);
            mGlnkPlayer.setTalkVolue(4);
            mGlnkPlayer.setTrackVolue(4);
            if (aView != null) {
                // Forwarding is forced when the device's `isForward` value is greater than 0, and
                // it is set before `start` so the connection opens with it.
                mGlnkPlayer.setForceFwd(commonDevice.isForward > 0);
                mGlnkPlayer.start();
            }
        }
    }


    /**
     * Calls `removeAllViews` on the parent, so every sibling of `view` in that parent is removed
     * as well, not only `view` itself.
     */
    private void removeViewParent(View view) {
        if (view != null) {
            ViewGroup parent = (ViewGroup) (view.getParent());
            if (parent != null) {
                parent.removeAllViews();
            }
        }
    }

    /**
     * The user preference, stored per owner phone number, overrides `show`: when the preference is
     * off, the label is hidden even if `show` is true.
     */
    public void showPowerLevel(boolean show) {
        String phoneNumber = PreferencesStoreCw.GetOwnerLoginPhoneNumber(context);
        if (PreferencesStoreCw.GetPowerDisplay(context, phoneNumber)) {
            if (show) {
                tvPowerLevel.setVisibility(View.VISIBLE);
            } else {
                tvPowerLevel.setVisibility(View.GONE);
            }
        } else {
            tvPowerLevel.setVisibility(View.GONE);
        }
    }

    /**
     * Writes the current frame, passing `path` for both the image and the thumbnail arguments.
     * Nothing is saved when `getFrame` returns null, and no toast is shown in that case either.
     */
    public void snapShot(String path) {
        if (mbHasVideo && mGlnkPlayer != null) {
            Bitmap frame = mGlnkPlayer.getFrame();
            if (frame != null) {
                long now = System.currentTimeMillis();
                ExtraFunc.SaveBitmapToImage_(frame, path, path, null);
            }
        } else {
            Toast.makeText(context, "连接中,请稍后...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same gating as `snapShot`, but saves through `SaveBitmapToImage1_`.
     */
    public void snapShotPrepoint(String path) {
        if (mbHasVideo && mGlnkPlayer != null) {
            Bitmap frame = mGlnkPlayer.getFrame();
            if (frame != null) {
                long now = System.currentTimeMillis();
                ExtraFunc.SaveBitmapToImage1_(frame, path, path, null);
            }
        } else {
            Toast.makeText(context, "连接中,请稍后...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Names the files from the current millisecond count, so now = 12345 gives
     * `DCIM_VIDEO/12345.jpg` and `DCIM_VIDEO_THUMB/12345.jpg`. Tapping the notification opens
     * `ImageViewerActivity` with that path under "ARG_IMG_PATH".
     */
    public void screenShot() {
        if (mbHasVideo && mGlnkPlayer != null) {
            Bitmap frame = mGlnkPlayer.getFrame();
            if (frame != null) {
                long now = System.currentTimeMillis();
                String path = ((ExtraFunc.DCIM_VIDEO + "/") + now) + ".jpg";
                String thumbPath = ((ExtraFunc.DCIM_VIDEO_THUMB + "/") + now) + ".jpg";
                ExtraFunc.SaveBitmapToImage_(frame, path, thumbPath, null);
                TipDialogs.NotificationMsg.show(context, R.drawable.logo_color, context.getString(R.string.app_name), context.getString(R.string.tip_snap_success)).setOnNotificationClickListener(dialog -> {
                    final Intent intent = new Intent(context, ImageViewerActivity.class);
                    intent.putExtra("ARG_IMG_PATH", path);
                    ActivityUtils.startActivity(intent);
                });
            }
        } else {
            Toast.makeText(context, "连接中,请稍后...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns null when no video has arrived yet or when the player has no frame, so callers must
     * check the result.
     */
    public Bitmap prePointSnapShot() {
        if (mbHasVideo && mGlnkPlayer != null) {
            Bitmap frame = mGlnkPlayer.getFrame();
            if (frame != null) {
                return frame;
            }
        }
        return null;
    }

    public GlnkPlayer getPlayer() {
        return mGlnkPlayer;
    }

    /**
     * True from the first video-size message onward; it does not show whether the stream is still
     * flowing.
     */
    public boolean isPlaying() {
        return mbHasVideo;
    }

    /**
     * Refreshes the stored preview picture for the device. For uid "abc" on NVR channel 3, the
     * files are SAVE_PATH + "/abc.jpg_ch3.jpg" and NVR_IMAGE + "/abc_ch3.jpg". For a camera, the
     * path is SAVE_PATH + "abc.jpg", with no slash added.
     */
    public void screenShotPreView() {
        if (mGlnkPlayer == null) return;
        if (commonDevice.isNVR) {
            String imagePath = ExtraFunc.SAVE_PATH + "/" + commonDevice.uid + ".jpg_ch" + commonDevice.channelNumber + ".jpg";
            String nvrImagePath = ExtraFunc.NVR_IMAGE + "/" + commonDevice.uid + "_ch" + commonDevice.channelNumber + ".jpg";
            Bitmap frame = mGlnkPlayer.getFrame();
            if (frame != null) {
                ExtraFunc.SaveBitmapToImage(frame, nvrImagePath, imagePath);
            }
        } else if (commonDevice != null && !TextUtils.isEmpty(commonDevice.uid)) {
            String imagePath = ExtraFunc.SAVE_PATH + commonDevice.uid + ".jpg";
            Bitmap frame = mGlnkPlayer.getFrame();
            if (frame != null) {
                ExtraFunc.SaveBitmapToImage(frame, null, imagePath);
            }
        }
    }


    /**
     * Releases using the device given to `setDevice`.
     */
    public void release() {
        releaseLtPlayer(commonDevice);
    }

    public void stopLtPlayer(DeviceManager.Device device) {
        releaseLtPlayer(device);
    }

    /**
     * `device` must be non-null. NVR devices are skipped entirely because their player and view
     * belong to the shared cache.
     */
    public void releaseLtPlayer(DeviceManager.Device device) {
        if (mGlnkPlayer != null && (!device.isNVR)) {
            if (mGlnkAViewRender != null) {
                // Clearing the size listener before stopping the stream keeps late size callbacks
                // from posting message 15 and re-running `initMatrix` on a stopped tile.
                mGlnkAViewRender.setOnVideoSizeChangedListener(null);
            }
            mGlnkPlayer.stopStream();
            // A shared `PreGlnkPlayer` is only detached: listeners and this tile's render are
            // removed, but the player is kept. A player this view created is released and the
            // field nulled.
            if (mGlnkPlayer instanceof PreGlnkPlayer) {
                ((PreGlnkPlayer) mGlnkPlayer).setPreChannelListener(null);
                ((PreGlnkPlayer) mGlnkPlayer).detachViewRender(mGlnkAViewRender);
                ((PreGlnkPlayer) mGlnkPlayer).setPreChannelLiveListener(null);
                mGlnkAViewRender=null;
            } else {
                mGlnkPlayer.release();
                mGlnkPlayer = null;
            }

            if (timer != null) timer.cancel();
            stopDotAnimation();
        }
    }

    /**
     * Shown only if no callback or guard path removes it first. `initView` schedules it, and every
     * outcome path cancels it.
     */
    private final Runnable mDelayedShowLoading = () -> {
        if (pdLiveDataLoading != null) pdLiveDataLoading.setVisibility(View.VISIBLE);
    };

    private PermissionsUtil permissionsUtil = null;

    private void retryRePlay(DeviceManager.Device device) {
        startLtPlayer(device);
    }

    /**
     * Sizes `aView` and sets the render matrix, stretching the video to fill the window on each
     * axis. In landscape it fills the container, falling back to measured size before layout. In
     * portrait it takes the full screen width when `LivePlayerActivity.mCurrentMode` is 1 and half
     * the width otherwise, at 16:9. For example, 1080 gives 1080x607, or 540x303 for the half
     * tile.
     */
    private void initMatrix(GlnkAViewRender tp, AView aView) {
        ViewGroup.LayoutParams layoutParams = aView.getLayoutParams();
        if (ScreenUtils.isLandscape()) {
            int screenWidth = container.getWidth();
            int screenHeight = container.getHeight();
            if (screenWidth <= 0 || screenHeight <= 0) {
                screenWidth = container.getMeasuredWidth();
                screenHeight = container.getMeasuredHeight();
            }
            if (screenWidth > 0 && screenHeight > 0) {
                layoutParams.width = screenWidth;
                layoutParams.height = screenHeight;
                aView.setLayoutParams(layoutParams);
            }
            removeCallbacks(mDelayedShowLoading);
            tvLiveViewNoVideo.setVisibility(View.GONE);
            pdLiveDataLoading.setVisibility(View.GONE);
            llWakeUp00.setVisibility(View.GONE);
            stopDotAnimation();
            // Applied now and once more after the next layout pass, because this view's size may
            // not yet reflect the new layout params. The listener removes itself so it runs only
            // once.
            applyLandscapeMatrix(tp, aView);
            final ViewTreeObserver vto = aView.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (aView != null && mGlnkAViewRender != null) {
                        if (vto.isAlive()) {
                            vto.removeOnGlobalLayoutListener(this);
                        }
                        applyLandscapeMatrix(tp, aView);
                    }
                }
            });
            doVideoReadySideEffects();
            return;
        } else {
            if (LivePlayerActivity.mCurrentMode == 1) {
                layoutParams.width = com.framework.common_lib.util.ScreenUtils.getScreenWidth((Activity) getContext());
            } else {
                layoutParams.width = com.framework.common_lib.util.ScreenUtils.getScreenWidth((Activity) getContext()) / 2;
            }
            layoutParams.height = (int) (layoutParams.width * 9.0f / 16);
            int winWidth = layoutParams.width;
            int winHeight = layoutParams.height;
            aView.setLayoutParams(layoutParams);
            removeCallbacks(mDelayedShowLoading);
            tvLiveViewNoVideo.setVisibility(View.GONE);
            pdLiveDataLoading.setVisibility(View.GONE);
            llWakeUp00.setVisibility(View.GONE);
            stopDotAnimation();

            // The matrix is reset before the size check, so unknown sizes leave an identity matrix
            // and skip the side effects. As an example, 1920x1080 video in a 540x303 window scales
            // by 540/1920 = 0.28125 and 303/1080 = 0.2806.
            Matrix matrix = tp.getMatrix();
            int videoWidth = tp.getVideoWidth();
            int videoHeigth = tp.getVideoHeigth();
            matrix.reset();
            Log.e("player_tag", commonDevice.titleName + ",ch=" + commonDevice.channelNumber + "  videoWidth = " + videoWidth + ",videoHeight = " + videoHeigth + ",winWidth=" + winWidth + ",winHeight=" + winHeight);
            if (videoWidth <= 0 || videoHeigth <= 0 || winWidth <= 0 || winHeight <= 0) {
                return;
            }
            float scaleX = winWidth / (1.0f * videoWidth);
            float scaleY = winHeight / (1.0f * videoHeigth);
            matrix.postScale(scaleX, scaleY);
            matrix.postTranslate(0, 0);
            doVideoReadySideEffects();
        }
    }

    /**
     * Runs when video becomes visible. It hides the mask and background, then saves a thumbnail
     * after a 300 ms debounce: each call cancels the pending one on `snapHandler`. It finally
     * starts or stops audio according to the device's mute setting.
     */
    private void doVideoReadySideEffects() {
        if (timer != null) timer.cancel();

        if (tvVideoMask.getVisibility() == VISIBLE) {
            tvVideoMask.setVisibility(GONE);
        }
        if (ImageViewLt00.getVisibility() == VISIBLE) {
            ImageViewLt00.setVisibility(GONE);
        }
        snapHandler.removeCallbacksAndMessages(null);
        snapHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mGlnkPlayer == null) return;
                // Runs on an IO thread. The current frame is saved under a key of uid + "_CH" +
                // channel for NVR or the uid for cameras, and recorded in `VideoThumbCache`. A
                // different older file for the same key is deleted, and `EventMsg` 66563 is posted
                // on success.
                ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Void>() {
                    @Override
                    public Void doInBackground() {
                        if (commonDevice.isNVR) {
                            if (TextUtils.isEmpty(commonDevice.uid)) return null;
                            String iotId = commonDevice.uid + "_CH" + commonDevice.channelNumber;
                            if (!FileUtils.createOrExistsDir(DCIM_Util.getLiveScreenShotPathDir()))
                                return null;
                            String oldPath = VideoThumbCache.getPicPathByIotId(iotId);
                            if (mGlnkPlayer != null) {
                                Bitmap frame = mGlnkPlayer.getFrame();
                                if (frame != null) {
                                    String thumbFile = DCIM_Util.getNowLiveScreenShotPicFilePath(iotId);
                                    Log.d("试测", "    onBindViewHolder: ==========thumbFile  nvr 新图====" + thumbFile);
                                    if (!TextUtils.isEmpty(commonDevice.uid) &&
                                            BitmapMediaStoreUtil.saveBitmapToExternalFilesDir(context, frame, thumbFile)) {
                                        VideoThumbCache.saveThumb(iotId, thumbFile);
                                        if (!TextUtils.isEmpty(oldPath) && !oldPath.equals(thumbFile) && FileUtils.isFileExists(oldPath)) {
                                            FileUtils.delete(oldPath);
                                        }
                                    }
                                }
                            }
                        } else {
                            if (TextUtils.isEmpty(commonDevice.uid)) return null;
                            // The camera branch queues its own IO task and returns immediately.
                            // The outer `onSuccess` therefore posts 66563 before the save
                            // finishes, and the inner task posts it again after saving.
                            ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Void>() {
                                @Override
                                public Void doInBackground() {
                                    if (!FileUtils.createOrExistsDir(DCIM_Util.getLiveScreenShotPathDir()))
                                        return null;
                                    String oldPath = VideoThumbCache.getPicPathByIotId(commonDevice.uid);
                                    if (mGlnkPlayer != null) {
                                        Bitmap frame = mGlnkPlayer.getFrame();
                                        if (frame != null) {
                                            String thumbFile = DCIM_Util.getNowLiveScreenShotPicFilePath(commonDevice.uid);
                                            Log.d("试测", "    onBindViewHolder: ==========thumbFile====" + thumbFile);
                                            if (!TextUtils.isEmpty(commonDevice.uid) &&
                                                    BitmapMediaStoreUtil.saveBitmapToExternalFilesDir(context, frame, thumbFile)) {
                                                VideoThumbCache.saveThumb(commonDevice.uid, thumbFile);
                                                if (!TextUtils.isEmpty(oldPath) && !oldPath.equals(thumbFile) && FileUtils.isFileExists(oldPath)) {
                                                    FileUtils.delete(oldPath);
                                                }
                                            }
                                        }
                                    }
                                    return null;
                                }

                                @Override
                                public void onSuccess(Void result) {
                                    EventBus.getDefault().post(new EventMsg(66563,""));
                                }
                            });
                        }
                        return null;
                    }

                    @Override
                    public void onSuccess(Void result) {
                        EventBus.getDefault().post(new EventMsg(66563,""));
                    }
                });
            }
        }, 300);
        // Audio follows the device: mute setting 2 stops tracking, and any other value starts it
        // at volume 4 with mode 3. Player exceptions are logged rather than thrown, so video setup
        // still completes.
        if (mGlnkPlayer != null && mbHasVideo && commonDevice.devType == 2) {
            try {
                if (commonDevice.getIsMute() == 2) {
                    //静音
                    mGlnkPlayer.stopTracking();
                } else {
                    mGlnkPlayer.setTrackVolue(4);
                    mGlnkPlayer.startTracking2(3);
                }
            } catch (Exception e) {
                Log.e(TAG, "initMatrix setTracking error:" + e.getMessage());
            }
        }
    }

    /**
     * Measures with this view's own width and height, not the container's. It does nothing while
     * any of the four dimensions is unknown, and it invalidates `aView` so the new matrix is
     * drawn.
     */
    private void applyLandscapeMatrix(GlnkAViewRender tp, AView aView) {
        if (tp == null || aView == null) {
            return;
        }
        int videoWidth = tp.getVideoWidth();
        int videoHeigth = tp.getVideoHeigth();
        if (videoWidth <= 0 || videoHeigth <= 0) {
            return;
        }
        int winWidth = getWidth();
        int winHeight = getHeight();
        if (winWidth <= 0 || winHeight <= 0) {
            return;
        }
        Matrix matrix = tp.getMatrix();
        matrix.reset();
        Log.e("player_tag", commonDevice.titleName + ",ch=" + commonDevice.channelNumber + "  [landscape] videoWidth = " + videoWidth + ",videoHeight = " + videoHeigth + ",winWidth=" + winWidth + ",winHeight=" + winHeight);
        float scaleX = winWidth / (1.0f * videoWidth);
        float scaleY = winHeight / (1.0f * videoHeigth);
        matrix.postScale(scaleX, scaleY);
        matrix.postTranslate(0, 0);
        aView.invalidate();
    }

    /**
     * `viewSelect` is the selection frame around the tile; passing true hides it.
     */
    public void hidePlayerSelectBoundView(boolean hide) {
        viewSelect.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    /**
     * Re-runs the full `initMatrix`, including thumbnail and audio side effects. It does nothing
     * until a render, a player and a view all exist.
     */
    public void onPlayerOnSizeChange() {
        if (mGlnkAViewRender != null && mGlnkPlayer != null && aView != null) {
            initMatrix(mGlnkAViewRender, aView);
        }
    }

    /**
     * Starts audio at volume 4 with mode 3. `isMute()` returns true after this call and false
     * after `stopTracking`.
     */
    public void startTracking() {
        if (mbHasVideo && mGlnkPlayer != null) {
            mGlnkPlayer.setTrackVolue(4);
            mGlnkPlayer.startTracking2(3);
            isMute = true;
        } else {
            Toast.makeText(context, "连接中,请稍后...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Unlike `startTracking`, this does not wait for video; it only needs a player.
     */
    public void stopTracking() {
        if (mGlnkPlayer == null) return;
        mGlnkPlayer.stopTracking();
        isMute = false;
    }

    private boolean isMute = false;

    public boolean isMute() {
        return isMute;
    }

    public void startRecord() {
        startRecordMp4();
    }

    public void stopRecord() {
        stopRecordMp4();
    }

    public void startAudio() {
        startTracking();
    }

    public void stopAudio() {
        stopTracking();
    }

    /**
     * Switches the shared NVR player to `channel`, always at stream 1.
     */
    public void setNvrStream(int channel) {
        if (mbHasVideo && mGlnkPlayer != null) {
            nvrSwitchStream1(channel);
        } else {
            Toast.makeText(context, "连接中,请稍后...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stream 1 on the tile's own channel, the same value the NVR path uses on start.
     */
    public void streamSwitchLow() {
        if (mbHasVideo && mGlnkPlayer != null) {
            mGlnkPlayer.switchStream(commonDevice.channelNumber, 1);
        } else {
            Toast.makeText(context, "连接中,请稍后...", Toast.LENGTH_SHORT).show();
        }
    }

    private void nvrSwitchStream1(int channel) {
        mGlnkPlayer.switchStream(channel, 1);
    }

    /**
     * Stream 0 on the tile's own channel.
     */
    public void streamSwitchHigh() {
        if (mbHasVideo && mGlnkPlayer != null) {
            mGlnkPlayer.switchStream(commonDevice.channelNumber, 0);
        } else {
            Toast.makeText(context, "连接中,请稍后...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uses the current render and view. Type 1 stretches; any other value letterboxes (see
     * `initMatrixScaleMode`).
     */
    public void scaleMode(int mode) {
        initMatrixScaleMode(mGlnkAViewRender, aView, mode);
    }

    LanSettingCtrl mCtrl;

    /**
     * Only commands containing `FUNCTION_SCARE_OFF` are sent. After confirmation, control type
     * 1112 goes out with a `NetSDK_ScareOff(1, 1, 1)` XML body, and the finished dialog appears
     * right after sending, without waiting for a device reply. Any other command only shows an
     * unsupported-action dialog.
     */
    public void drive(String cmd) {
        if (cmd.contains(NetSDK_SysControlString.FUNCTION_SCARE_OFF)) {
            TipDialogs.showQuestionDialog((AppCompatActivity) context, context.getString(R.string.tip), context.getString(R.string.send_drive_cmd), context.getString(R.string.ok), (dialogInterface, i) -> {
                mCtrl.P2PSystemControl(commonDevice, 1112, new NetSDK_ScareOff(1, 1, 1).toXmlString());
                TipDialogs.showNormalInfoDialog((AppCompatActivity) context,
                        context.getString(R.string.tip), context.getString(R.string.scare_finished));
            }, context.getString(R.string.cancel));
        } else {
            TipDialogs.showNormalInfoDialog((AppCompatActivity) context,
                    context.getString(R.string.tip), context.getString(R.string.no_support_action));
        }

    }

    public void playback() {

    }

    public void onlineMonitoringTime() {

    }

    public void talk() {

    }

    public void message() {

    }

    public void audio() {

    }

    public void setting() {

    }

    /**
     * Records to `DCIM_VIDEO` under the current millisecond count, for example 12345.mp4. A return
     * of 0 shows the record indicator; any other value is shown in the toast.
     */
    private void startRecordMp4() {
        if (!mbHasVideo || mGlnkPlayer == null) {
            Toast.makeText(context, "连接中,请稍后...", Toast.LENGTH_SHORT).show();
            return;
        }
        ltTimestr = String.valueOf(System.currentTimeMillis());
        saveLtVideoPath = (ExtraFunc.DCIM_VIDEO + "/") + ltTimestr + ".mp4";
        int ret = mGlnkPlayer.startRecord(saveLtVideoPath, 1);
        if (ret == 0) {
            Toast.makeText(context, "开始录像", Toast.LENGTH_SHORT).show();
            recordIndicator.Show();
        } else {
            Toast.makeText(context, "录像失败[" + ret + "]", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The thumbnail reuses `ltTimestr`, so 12345.mp4 pairs with `DCIM_VIDEO_THUMB/12345.jpg`. The
     * thumbnail save and media-scan broadcast happen only when a frame is available, while the
     * indicator is always hidden.
     */
    public void stopRecordMp4() {
        if (mGlnkPlayer == null) return;

        mGlnkPlayer.stopRecord();
        String saveLtThumbPath = ((ExtraFunc.DCIM_VIDEO_THUMB + "/") + ltTimestr) + ".jpg";
        Bitmap bm = mGlnkPlayer.getFrame();
        Toast.makeText(context, "结束录像", Toast.LENGTH_SHORT).show();
        if (bm != null) {
            ExtraFunc.SaveVideo(bm, null, saveLtThumbPath, null);
            final Uri uri = Uri.fromFile(new File(saveLtVideoPath));
            final Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            context.sendBroadcast(scanIntent);
        }

        recordIndicator.Hide();
    }

    /**
     * 设置画面缩放模式  1:铺满 其他:无失真
     * @param type
     */
    private void initMatrixScaleMode(GlnkAViewRender tp, AView aView, int type) {
        // Example of the fit branch: 640x360 video in a 1080x800 window is smaller on both axes,
        // so scaleX is 1.6875 and scaleY 2.22. The smaller scale wins, and the picture is centred
        // vertically by (800 - 607.5) / 2 = 96.25.
        if (tp == null) return;
        Matrix matrix = tp.getMatrix();
        int videoWidth = tp.getVideoWidth();
        int videoHeigth = tp.getVideoHeigth();
        int winWidth = getWidth();
        int winHeight = getHeight();
        if (videoWidth <= 0 || videoHeigth <= 0) return;
        matrix.reset();
        if (type == 1) {
            float scaleX = winWidth / (1.0f * videoWidth);
            float scaleY = winHeight / (1.0f * videoHeigth);
            matrix.postScale(scaleX, scaleY);
            matrix.postTranslate(0, 0);
        } else {
            // Video smaller than the window on both axes: the lesser axis scale is used so the
            // whole frame fits, with the spare space split evenly on the other axis.
            if (videoWidth <= winWidth && videoHeigth <= winHeight) {
                float scaleX = winWidth / (1.0f * videoWidth);
                float scaleY = winHeight / (1.0f * videoHeigth);
                if (scaleX > scaleY) {
                    matrix.postScale(scaleY, scaleY);
                    matrix.postTranslate((winWidth - scaleY * videoWidth) / 2, 0);
                } else {
                    matrix.postScale(scaleX, scaleX);
                    matrix.postTranslate(0, (winHeight - scaleX * videoHeigth) / 2);
                }
            } else {

                // Video larger on at least one axis: the axis with the bigger overflow decides the
                // scale. For 1920x1080 in 1080x800, the overflows are 840 against 280, so the
                // scale is 1080/1920 = 0.5625 and the vertical offset 96.25.
                if ((videoWidth - winWidth) > (videoHeigth - winHeight)) {
                    float scale = winWidth / (1.0f * videoWidth);
                    matrix.postScale(scale, scale);
                    matrix.postTranslate(0, (winHeight - scale * videoHeigth) / 2);
                } else {
                    float scale = winHeight / (1.0f * videoHeigth);
                    matrix.postScale(scale, scale);
                    matrix.postTranslate((winWidth - scale * videoWidth) / 2, 0);
                }
            }
        }

    }

    /**
     * Posted on `ImageViewLt00` so it runs after layout. It skips when the view still has no size
     * or no cached thumbnail file exists for the device uid, and otherwise sets a bitmap scaled to
     * the view as the background.
     */
    private void showPlayerBg(ImageView ivBackgroud, DeviceManager.Device device) {
            ImageViewLt00.post(new Runnable() {
                @Override
                public void run() {
                    if (device == null || ivBackgroud == null || ivBackgroud.getWidth() <= 0 || ivBackgroud.getHeight() <= 0)
                        return;

                    File thumbFile = VideoThumbCache.getThumbFile(device.uid);
                    if (thumbFile == null || !thumbFile.exists()) return;
                    ivBackgroud.setBackground(VideoThumbCache.getBitmapByViewSize(ivBackgroud, thumbFile));
                }
            });
    }

    /**
     * Cancelled whenever video becomes ready and whenever this view releases a non-NVR player.
     */
    private Timer timer;
    private ValueAnimator animator;

    /**
     * Cleared by a talk response (message 33) or by `MSG_TALKING_REQ_TIMEOUT`.
     */
    public boolean mbIsTalkingReqing = false;
    /**
     * Codes chain upward from 10000: `LIVE_ONCTOL` is 10001, `LIVE_TEST` 10003, `MSG_USER_COUNT`
     * 10004, and so on up to `MSG_GET_BROCAST` at 10011. They stay clear of the small codes 15 to
     * 38 that `mHandler` switches on.
     */
    public static final int LIVE_AUTH = 0x2710;//10000
    public static final int LIVE_ONCTOL = LIVE_AUTH + 1;
    public static final int LIVE_TEST = LIVE_ONCTOL + 2;
    public static final int MSG_USER_COUNT = LIVE_TEST + 1;
    public static final int MSG_SEND_USER_COUNT = MSG_USER_COUNT + 1;
    public static final int MSG_DEV_MEM_COUNT = MSG_SEND_USER_COUNT + 1;
    public static final int MSG_SENDDEV_MEM_COUNT = MSG_DEV_MEM_COUNT + 1;
    public static final int MSG_DEV_SD_EXP_INFO = MSG_SENDDEV_MEM_COUNT + 1;
    public static final int MSG_TALKING_REQ_TIMEOUT = MSG_DEV_SD_EXP_INFO + 1;
    public static final int MSG_ACCEPT_TIPS = MSG_TALKING_REQ_TIMEOUT + 1;
    public static final int MSG_GET_BROCAST = MSG_ACCEPT_TIPS + 1;
    private static final int LAYOUT_INIT = 2;
    private static final int VIDEO_PLAY = 3;

    /**
     * Forwards each new frame size as message 15, so the matrix work runs on `mHandler`'s thread
     * instead of the render callback thread.
     */
    private OnVideoSizeChangedListener mOnVideoSizeChangedListener = new OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(int width, int height) {
            super.onVideoSizeChanged(width, height);
            Message msg = new Message();
            msg.what = 15;
            msg.arg1 = width;
            msg.arg2 = height;
            mHandler.sendMessage(msg);
        }
    };
    /**
     * Set when a live or authorization failure is shown, and reset at the start of each
     * `startLtPlayer`.
     */
    private boolean mLiveErrorShown = false;
    /**
     * Accumulates log text for `mTvPrintLog`. `printLog` replaces it with a buffer owned by the
     * host, so several tiles can write into one log.
     */
    private StringBuffer mStringBuffer = new StringBuffer();

    private boolean isV10DeviceTimer = false;
    /**
     * These two flags make the wake-up text change and dot animation happen only on the first
     * connect and first authorization callbacks.
     */
    private boolean isOnConnected = false;
    private boolean isOnAuthorized = false;
    private long startTime;
    private long endTime;
    /**
     * Translates each SDK callback into a Message whose `what` code the handler switches on, or
     * posts a Runnable for toasts and text. This keeps all view access on `mHandler`'s thread.
     */
    private DataChannelListener mDataChannelListener = new DataChannelListener() {
        @Override
        public void onConnecting() {
            mHandler.sendEmptyMessage(16);
        }

        @Override
        public void onConnected(int mode, String svrIp, int svrPort) {
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putInt("mode", mode);
            bundle.putString("ip", svrIp);
            bundle.putInt("port", svrPort);
            msg.setData(bundle);
            msg.what = 17;
            mHandler.sendMessage(msg);

            // Runs only on the first connect: it sets the wake-up text and starts the dot
            // animation, and the flag stops a reconnect from starting a second animator.
            mHandler.post(() -> {
                if (!isOnConnected) {
                    tvRemind00.setText("正在唤醒");
                    isOnConnected = true;
                    startDotAnimation();
                }
            });
        }

        @Override
        public void onAuthorized(int code) {
            Message msg = new Message();
            msg.arg1 = code;
            msg.what = 18;
            mHandler.sendMessage(msg);

            // The first authorization switches the reminder text to the stream-request message.
            mHandler.post(() -> {
                if (!isOnAuthorized) {
                    tvRemind00.setText("正在请求视频流");
                    isOnAuthorized = true;
                }
            });
            Log.e(TAG, "onAuthorized = " + code);
        }

        @Override
        public void onAuthorizedReverse(int code) {
            super.onAuthorizedReverse(code);
            Message msg = new Message();
            msg.arg1 = code;
            msg.what = 38;
            mHandler.sendMessage(msg);
            Log.e(TAG, "onAuthorizedReverse = " + code);
        }

        @Override
        public void onDataRate(int rate) {
            Message msg = new Message();
            msg.arg1 = rate;
            msg.what = 19;
            mHandler.sendMessage(msg);
            Log.e(TAG, "onDataRate = " + rate);
        }

        @Override
        public void onDisconnected(int result) {
            Message msg = new Message();
            msg.arg1 = result;
            msg.what = 20;
            mHandler.sendMessage(msg);
            Log.e(TAG, "onDisconnected = " + result);
        }

        @Override
        protected void onIOCtrlByManu(byte[] data) {
            super.onIOCtrlByManu(data);
            // The bytes are decoded with the platform default charset before being packed as
            // "sData".
            String sData = new String(data);
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("sData", sData);
            msg.setData(bundle);
            msg.what = 24;
            mHandler.sendMessage(msg);
            Log.e(TAG, "onIOCtrlByManu = " + data);
        }

        @Override
        public void onModeChanged(int mode, String ip, int port) {
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putInt("mode", mode);
            bundle.putString("ip", ip);
            bundle.putInt("port", port);
            msg.setData(bundle);
            msg.what = 21;
            mHandler.sendMessage(msg);
            Log.e(TAG, "onModeChanged = " + mode);
        }

        @Override
        public void onReConnecting() {
            mHandler.sendEmptyMessage(22);
            Log.e(TAG, "onReConnecting ");
        }


        @Override
        public void onGetFwdAddr(int ver, String connIp, int connPort) {
            super.onGetFwdAddr(ver, connIp, connPort);
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putInt("mode", ver);
            bundle.putString("ip", connIp);
            bundle.putInt("port", connPort);
            msg.setData(bundle);
            msg.what = 32;
            mHandler.sendMessage(msg);
            Log.e(TAG, "onGetFwdAddr ");
        }

        @Override
        public void onIOCtrl(int cmdType, byte[] data) {
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putInt("type", cmdType);
            bundle.putByteArray("data", data);
            msg.setData(bundle);
            msg.what = 23;
            mHandler.sendMessage(msg);
        }

        @Override
        protected void onTalkingResp(int result) {
            super.onTalkingResp(result);
            Message msg=new Message();
            msg.arg1=result;
            msg.what= 33;
            mHandler.sendMessage(msg);
        }

        @Override
        protected void onStartStreamRsp(int result) {
            super.onStartStreamRsp(result);
            Log.e(TAG, "onStartStreamRsp result = " + result);
        }

        @Override
        protected void onStopStreamRsp(int result) {
            super.onStopStreamRsp(result);
            Log.e(TAG, "onStopStreamRsp result = " + result);
        }

        @Override
        protected void onDevMemCountRsp(int result) {
            super.onDevMemCountRsp(result);
            Message msg = new Message();
            msg.arg1 = result;
            msg.what = MSG_DEV_MEM_COUNT;
            mHandler.sendMessage(msg);
        }

        @Override
        protected void onInnerAbilityRsp(String result) {
            super.onInnerAbilityRsp(result);
            Log.e(TAG, "onInnerAbilityRsp sData = " + result);
        }

        @Override
        protected void onKeepliveResp(int result) {
            super.onKeepliveResp(result);
            Log.e(TAG, "onKeepliveResp result = " + result);
        }

        @Override
        protected void onPtzCtrlRsp(int result, int reserse) {
            super.onPtzCtrlRsp(result, reserse);
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putInt("nResult", result);
            bundle.putInt("nReserse", reserse);
            msg.setData(bundle);
            msg.what = 37;
            mHandler.sendMessage(msg);

        }

        @Override
        protected void onDevVersionRsp(int main, int sub) {
            super.onDevVersionRsp(main, sub);
            Log.e(TAG, "onDevVersionRsp nMainVer = " + main + ",nSubVer = " + sub);
        }

        @Override
        protected void onDevRebootRecRsp(String result) {
            super.onDevRebootRecRsp(result);
            Log.e(TAG, "onDevRebootRecRsp sData = " + result);
        }

        @Override
        protected void onDevStatisticsRsp(int nFirst, int nTwo, int nElectricity) {
            super.onDevStatisticsRsp(nFirst, nTwo, nElectricity);
        }

        @Override
        protected void onDevAbilityRsp(String sData) {
            super.onDevAbilityRsp(sData);
            Log.e(TAG, "onDevAbilityRsp sData = " + sData);
        }

        @Override
        protected void onDevSdExpInfoRsp(int result) {
            super.onDevSdExpInfoRsp(result);
            Message msg = new Message();
            msg.arg1 = result;
            msg.what = MSG_DEV_SD_EXP_INFO;
            mHandler.sendMessage(msg);
            Log.e(TAG, "onDevSdExpInfoRsp = " + result);
        }

        @Override
        protected void onDDCallingAcceptCallBack(String callerID, String channel) {
            super.onDDCallingAcceptCallBack(callerID, channel);
        }

        @Override
        protected void onDDCallingAliveCallBack(String callerID, String channel) {
            super.onDDCallingAliveCallBack(callerID, channel);
            // Toasts are posted to `mHandler` because these callbacks may arrive off the looper
            // thread.
            mHandler.post(() -> Toast.makeText(context, "get alive " + callerID, Toast.LENGTH_SHORT).show());
        }

        @Override
        protected void onDDCallingAskFreeCallBack(String callerID) {
            super.onDDCallingAskFreeCallBack(callerID);
            mHandler.post(() -> Toast.makeText(context, "askforfree " + callerID, Toast.LENGTH_SHORT).show());
        }

        @Override
        protected void onDDCallingEndCallBack(String callerID, String channel) {
            super.onDDCallingEndCallBack(callerID, channel);
        }

        @Override
        protected void onDDCallingRefuseCallBack(String callerID, String channel) {
            super.onDDCallingRefuseCallBack(callerID, channel);
            mHandler.post(() -> Toast.makeText(context, "CallingRefus " + callerID, Toast.LENGTH_SHORT).show());
        }

        @Override
        protected void onDDForceUpdateCallBack(String callerID) {
            super.onDDForceUpdateCallBack(callerID);
            mHandler.post(() -> Toast.makeText(context, "update " + callerID, Toast.LENGTH_SHORT).show());
        }

        // A result of 1 is treated as success; every other value is shown in the failure toast.
        @Override
        protected void onDDOpenLockCallBack(int result) {
            super.onDDOpenLockCallBack(result);
            mHandler.post(() -> {
                if (result == 1) {
                    Toast.makeText(context, "open lock success", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "open lock fail,re = " + result, Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        protected void onUserCountRsp(int nUserCount, int nConnCount) {
            super.onUserCountRsp(nUserCount, nConnCount);
            Message msg = new Message();
            msg.arg1 = nUserCount;
            msg.arg2 = nConnCount;
            msg.what = MSG_USER_COUNT;
            mHandler.sendMessage(msg);
        }
    };

    /**
     * Loops a value from 0 to 1500 every 1.5 s. The three dots fade in one after another, each 500
     * units behind the last. Each call creates a new animator and stores only the latest, so
     * `stopDotAnimation` cancels only that one.
     */
    private void startDotAnimation() {
        animator = ValueAnimator.ofInt(0, 1500);
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                ivWakeUp.setAlpha(calculateAlpha(value, 0));
                ivWakeUp1.setAlpha(calculateAlpha(value, 500));
                ivWakeUp2.setAlpha(calculateAlpha(value, 1000));
            }
        });
        animator.start();
    }

    private void stopDotAnimation() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    /**
     * Maps the animator value to an alpha clamped to 0..1. For example, value 750 gives 1 at
     * offset 0, 0.5 at offset 500, and 0 at offset 1000.
     */
    private float calculateAlpha(int value, int offset) {
        return Math.min(Math.max((value - offset) / 500.0f, 0), 1);
    }

    private TextView mTvPrintLog;

    /**
     * Points later log lines at the host's TextView and buffer. Lines appended earlier stay in the
     * previous buffer.
     */
    public void printLog(TextView mTvPrintLog, StringBuffer mStringBuffer) {
        this.mTvPrintLog = mTvPrintLog;
        this.mStringBuffer = mStringBuffer;
    }

    /**
     * Does nothing when no log view is attached or the buffer is already empty; otherwise it
     * clears both the view and the shared buffer.
     */
    public void clearLog() {
        if (mTvPrintLog == null || TextUtils.isEmpty(mStringBuffer)) return;
        mTvPrintLog.setText("");
        mStringBuffer.setLength(0);
    }
}

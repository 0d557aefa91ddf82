package com.quarotec.androidp2pclientwithlt.live_player.ipc_d40;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iotx.linkvisual.media.liveintercom.LVLiveIntercom;
import com.aliyun.iotx.linkvisual.media.player.bean.LVStreamType;
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoScalingMode;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.customView.customSeekbar.BubbleSeekBar;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.CurrentCtrl;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.ImgButton;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClientData;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.utils.PermissionsUtil;
import com.quarotec.androidp2pclientwithlt.utils.XWifiManager;

import ipc.android.sdk.com.NetSDK_Ele_Zoom;
import ipc.android.sdk.com.NetSDK_Media_Video_Config;
import ipc.android.sdk.com.NetSDK_MobileNetStatus;
import ipc.android.sdk.com.NetSDK_Storage_Info;
import ipc.android.sdk.com.NetSDK_SysControlString;
import java.io.Serializable;
import java.util.List;
import java.util.Timer;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Live view screen that plays up to four device channels and reacts to device replies delivered
 * over EventBus. mDispChSel picks the channel that single-channel play, scaling and stream work
 * mode act on.
 */
public class P2pIPCRealplayDfourZeroActivity extends BaseActivity implements View.OnClickListener, Serializable {
    private static int CHN_NUM = 4;
    public static EventMsg.LanSettingExchangeResult result;
    private Handler autoFlowScrollHandler;
    ImgButton btn_ori_h_flip;
    ImgButton btn_ori_normal;
    ImgButton btn_ori_rotate;
    ImgButton btn_ori_v_flip;
    ImgButton btn_scale_fill;
    ImgButton btn_scale_keep_ratio;
    private BubbleSeekBar bubble_seek_bar;
    private String builtInIccid;
    private boolean disableScale;
    private Dialog formatDialog;
    private boolean isPosition3d;
    private Runnable limitRun;
    private LVLiveIntercom liveIntercom;
    private RelativeLayout llFormatProgress;
    DeviceManager.Device mMainDevice;
    NetSDK_Ele_Zoom m_ele_zoom_config;
    NetSDK_SysControlString m_sys_ctrl_config;
    NetSDK_Media_Video_Config m_video_config;
    private boolean mlimit;
    private EffectInVisiableHandler mtimeHandler;
    private ProgressBar pbDownloadingFormat;
    @BindView(R.id.tip_traffic_attention_layout)
    RelativeLayout tip_traffic_attention_layout;
    private TextView tvFormatConfirm;
    private TextView tvFormatContent;
    private TextView tvShowProgressFormat;
    private float zoom;
    Handler mLimitHandler = new Handler(Looper.getMainLooper());
    private Handler formatTimeOutHandler = new Handler();
    LinearLayout[] gettimeout_layouts;
    TextView[] mShowStreamInfo;
    List<PlayChannel> mChannels;
    boolean mIsInBackground;
    Handler mHandle;
    Timer mSDCardErrorFlash;
    String mMainDeviceUid;
    int mPlayChNum;
    private int mDispChSel;
    PermissionsUtil permissionsUtil;
    private Runnable delayedTask;
    boolean isPtzViewInit;
    boolean firstTimePlay;
    Runnable mRun;

    /**
     * Body of a 4100 event: the display channel it concerns and its playback state. Event handles
     * states 1, -1, 0 and 2 and changes no channel for any other value.
     */
    static class VideoState {
        public int disp_ch;
        public int state;

        protected VideoState(int disp_ch, int state) {
            this.disp_ch = disp_ch;
            this.state = state;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Grouped in one try so a null handler here does not abort the rest of teardown. A throw
        // still skips the remaining lines of this block, including the isActiveCalling reset.
        try {
            mHandle.removeCallbacks(mRun);
            mLimitHandler.removeCallbacks(limitRun);
            mtimeHandler.removeMessages(1);
            GlobalData.isActiveCalling = false;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Nulled after release so a later pass through teardown does not release it a second time.
        if (liveIntercom != null) {
            liveIntercom.release();
            liveIntercom = null;
        }

        if (null != mChannels && mChannels.size() > 0) {
            // Walks the fixed CHN_NUM count rather than mChannels.size(), so the list must hold at
            // least four channels here.
            for (int i = 0; i < P2pIPCRealplayDfourZeroActivity.CHN_NUM; i++) {
                PlayChannel c = mChannels.get(i);

                c.player.release();
                c.mRenderView = null;
            }
        }

        Log.w("P2pIPCRealplayDfourZero", "onDestroy");
        if (mSDCardErrorFlash != null) {
            mSDCardErrorFlash = null;
        }

        if (permissionsUtil != null) {
            permissionsUtil = null;
        }
        if (null != mChannels) {
            // Sets the selected channel's stream work mode back to 0 on the device. The result is
            // ignored.
            mChannels.get(mDispChSel).deviceHelper.setStreamWorkMode(0, new IPanelCallback() {
                @Override
                public void onComplete(boolean isSuccess, Object object) {

                }
            });
        }

        if (autoFlowScrollHandler != null) {
            // A null token clears every pending callback and message on this handler.
            autoFlowScrollHandler.removeCallbacksAndMessages(null);

        }

        if (formatTimeOutHandler != null) {
            // Cancels the pending format timeout so it cannot run after the screen is gone.
            formatTimeOutHandler.removeCallbacks(delayedTask);
        }
        stopExecutorTask();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered before playback restarts so that state events posted from then on reach
        // Event.
        EventBus.getDefault().register(this);
        mIsInBackground = false;

        // The layout is re-applied from the current orientation every time the screen becomes
        // visible.
        switchScreenOrientation(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        // not on Wi-Fi: show the mobile data notice for a few seconds
        if (!XWifiManager.GetNetworkType(this).equals("WIFI")) {
            tip_traffic_attention_layout.setVisibility(View.VISIBLE);
            Handler handler = new Handler();
            Runnable r = new Runnable() {
                public void run() {
                    tip_traffic_attention_layout.setVisibility(View.GONE);
                }
            };

            // Hides the notice after 1000 * 4 = 4000 ms. The runnable is not cancelled in onStop
            // and may still run after the screen stops.
            handler.postDelayed(r, 1000 * 4);
        }
        // With mPlayChNum == 4 all four channels restart; otherwise only the selected channel
        // does. Any failure, such as an empty list, is only logged.
        if (!firstTimePlay) {
            try {
                if (mPlayChNum != 4) {
                    _StartPlay(mChannels.get(mDispChSel));
                    System.out.println("kqm:mChannels:=====>" + mChannels);
                } else {
                    for (int i = 0; i < mPlayChNum; i++) {
                        PlayChannel c = mChannels.get(i);

                        _StartPlay(c);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Stops every channel. A failure on one is logged and does not keep the others from stopping.
     */
    void stopAll() {
        for (PlayChannel c : mChannels) {
            try {
                _StopPlay(c);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onStop() {
        // Posted while still registered. Event here has no case for 66563, so only other
        // subscribers act on it.
        EventBus.getDefault().post(new EventMsg(66563, ""));
        // Set before the players stop, so Event drops any 4100 state that still arrives.
        mIsInBackground = true;
        EventBus.getDefault().unregister(this);
        stopAll();
        try {

            mChannels.get(mDispChSel).deviceHelper.setStreamWorkMode(0, new IPanelCallback() {
                @Override
                public void onComplete(boolean isSuccess, Object object) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        disableScale = false;
        super.onStop();
    }

    /**
     * 0 selects fit and highlights the keep-ratio button. Any other value selects fill. Both
     * buttons are reset first so exactly one shows pressed.
     */
    private void UpdatePlayScaleMode(int ScaleMode) {

        btn_scale_fill.setColors(color_press_bg, color_text);
        btn_scale_keep_ratio.setColors(color_press_bg, color_text);
        if (ScaleMode == 0) {
            btn_scale_keep_ratio.setColors(color_press_bg, color_text_pressed);

            mChannels.get(mDispChSel).player.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FIT);


            return;
        }
        // otherwise, set it to fill mode
        btn_scale_fill.setColors(color_press_bg, color_text_pressed);

        mChannels.get(mDispChSel).player.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FILL);
    }

    /**
     * Resets all four buttons, then highlights one. Both flips together map to the rotate button,
     * and neither flip maps to normal.
     */
    private void UpdateVideoFlip(boolean is_h_flip, boolean is_v_flip) {

        btn_ori_normal.setColors(color_press_bg, color_text);
        btn_ori_h_flip.setColors(color_press_bg, color_text);
        btn_ori_v_flip.setColors(color_press_bg, color_text);
        btn_ori_rotate.setColors(color_press_bg, color_text);

        if (is_h_flip && is_v_flip) {
            btn_ori_rotate.setColors(color_press_bg, color_text_pressed);
        } else if (is_h_flip && !is_v_flip) {
            btn_ori_h_flip.setColors(color_press_bg, color_text_pressed);
        } else if (!is_h_flip && is_v_flip) {
            btn_ori_v_flip.setColors(color_press_bg, color_text_pressed);
        } else {
            btn_ori_normal.setColors(color_press_bg, color_text_pressed);
        }
    }
    boolean mIsSDCardChecked;

    /**
     * Runs on the main thread because every branch touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        switch (msg._msg_type) {
            case 4100:
                if (!mIsInBackground) {
                    // disp_ch indexes mChannels, gettimeout_layouts and mShowStreamInfo, so it
                    // must be valid for all three.
                    VideoState mVideoState = (VideoState) msg._msg_body;
                    if (mVideoState.state == 1) {
                        mChannels.get(mVideoState.disp_ch).mIvBackgroud.setVisibility(View.GONE);
                        mChannels.get(mVideoState.disp_ch).mBufferingTipLayout.setVisibility(View.GONE);


                        mChannels.get(mVideoState.disp_ch).isLivePlay = true;

                        if (!mIsSDCardChecked) {

                            mIsSDCardChecked = true;
                        }
                    } else if (mVideoState.state == -1) {
                        mChannels.get(mVideoState.disp_ch).mIvBackgroud.setVisibility(View.GONE);
                        mChannels.get(mVideoState.disp_ch).mBufferingTipLayout.setVisibility(View.GONE);
                        // A failed channel is stopped and its timeout layout shown.
                        _StopPlay(mChannels.get(mVideoState.disp_ch));


                        gettimeout_layouts[mVideoState.disp_ch].setVisibility(View.VISIBLE);
                        // When mlimit is set the timeout text is left blank. Either way this event
                        // clears mlimit, so it affects only one failure.
                        if (mlimit) {
                            mShowStreamInfo[mVideoState.disp_ch].setText("");
                        } else {
                            mShowStreamInfo[mVideoState.disp_ch].setText(R.string.tip_get_stream_timeout);
                        }
                        mlimit = false;
                    } else if (mVideoState.state == 0) {
                        mChannels.get(mVideoState.disp_ch).mIvBackgroud.setVisibility(View.VISIBLE);
                        mChannels.get(mVideoState.disp_ch).mBufferingTipLayout.setVisibility(View.VISIBLE);
                        showPlayerBg(mChannels.get(mVideoState.disp_ch).mIvBackgroud, mChannels.get(mVideoState.disp_ch));
                    } else if (mVideoState.state == 2) {
                        // not timed out, just retry playing
                        PlayChannel c = mChannels.get(mVideoState.disp_ch);

                        Log.i("P2pIPCRealplayDfourZero", "Not timeout, retry play");
                        c.player.stop();

                        // The stream for this uid comes from CwUserClientData.playerStream, and a
                        // missing entry counts as minor. mPlayStream records 0 for major and 1 for
                        // minor.
                        Boolean b = CwUserClientData.playerStream.get(c.playUid);
                        boolean is_major = b != null ? b : false;

                        LVStreamType streamType;
                        if (is_major) {
                            streamType = LVStreamType.LV_STREAM_TYPE_MAJOR;
                            c.mPlayStream = 0;
                        } else {
                            streamType = LVStreamType.LV_STREAM_TYPE_MINOR;
                            c.mPlayStream = 1;
                        }

                        // stop, reset, set source, then start is the order used here to reopen the
                        // same player.
                        c.player.reset();
                        c.player.setLiveDataSource(c.playUid, streamType, 3000);
                        c.player.start();
                    }

                    // Button states are refreshed after every 4100 event, whatever its state
                    // value.
                    updateCtrlBtnState();

                }
                break;

            case 4117:
                try {
                    ((Integer) msg._msg_body).intValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 12289:
                try {
                    // Kept in a static field, so the last reply outlives this instance.
                    result = (EventMsg.LanSettingExchangeResult) msg._msg_body;

                    // Handled for any channel. The commands below are handled only when channel is
                    // -1.
                    if (result.cmd == 1037) {
                        builtInIccid = ((NetSDK_MobileNetStatus) new NetSDK_MobileNetStatus().fromXML(result.response)).ICCID;
                    }

                    if (result.channel == -1) {

                        if (result.cmd == 501) {
                            // Parsed under GlobalData.ltApiLocker. Any flip value other than "0"
                            // counts as on, and a null flip field throws into the outer catch.
                            synchronized (GlobalData.ltApiLocker) {
                                m_video_config = (NetSDK_Media_Video_Config) new NetSDK_Media_Video_Config().fromXML(result.response);
                            }
                            UpdateVideoFlip(!m_video_config.capture.HFlip.equals("0"), !m_video_config.capture.VFlip.equals("0"));
                        } else if (result.cmd == 1020) {
                            try {
                                // If parsing fails, m_sys_ctrl_config keeps its previous value and
                                // the steps below work on that.
                                m_sys_ctrl_config = (NetSDK_SysControlString) new NetSDK_SysControlString()
                                        .fromXML(result.response);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // update the device caps when they changed
                            try {
                                // Caps are re-applied only when the string differs from
                                // mMainDevice.allCaps.
                                if (!m_sys_ctrl_config.SystemConfigString.equals(mMainDevice.allCaps)) {
                                    DeviceManager.addCapFuns(mMainDevice, m_sys_ctrl_config.SystemConfigString);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Runs only while isPtzViewInit is false. On failure both views are
                            // set up with empty strings instead.
                            if (!isPtzViewInit) {
                                try {

                                    initPtzView(m_sys_ctrl_config.SystemConfigString, mMainDeviceUid);

                                    initScareOff(2, m_sys_ctrl_config.SystemConfigString);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.d("P2pIPCRealplayDfourZero", "NetSDK_SysControlString exception!");
                                    initPtzView("", "");

                                    initScareOff(2, "");
                                }

                            }

                        } else if (result.cmd == 1126) {
                            m_ele_zoom_config = new NetSDK_Ele_Zoom();
                            m_ele_zoom_config = (NetSDK_Ele_Zoom) m_ele_zoom_config.fromXML(result.response);
                            // CurrentMultiple is parsed as a float, so "2.5" moves the bar to 2.5.
                            // Text that is not a number throws into the outer catch.
                            bubble_seek_bar.setProgress(Float.parseFloat(m_ele_zoom_config.CurrentMultiple));
                        } else if (result.cmd == 1014) {
                            NetSDK_Storage_Info m_storage_info_config = (NetSDK_Storage_Info) new NetSDK_Storage_Info()
                                    .fromXML(result.response);
                            for (NetSDK_Storage_Info.DeviceInfo deviceinfo : m_storage_info_config.m_dev_list) {
                                String devicename = deviceinfo.DevName;
                                // Only the entry named "sd1" is read. A non-numeric Status throws
                                // in Integer.valueOf before any dialog update.
                                if (devicename.equals("sd1")) {
                                    if (!TextUtils.isEmpty(deviceinfo.Status)) {
                                        String deviceStatus = deviceinfo.Status;
                                        mMainDevice.tfStatus = Integer.valueOf(deviceStatus);

                                        // Status "3" with a Percent shows progress: "45" gives
                                        // "45%" and a bar at 45. The format timeout is cancelled
                                        // once progress arrives. Without Percent only the text is
                                        // shown.
                                        if (deviceStatus.equals("3")) {
                                            // formatting in progress
                                            if (!TextUtils.isEmpty(deviceinfo.Percent)) {
                                                tvFormatContent.setVisibility(View.INVISIBLE);
                                                llFormatProgress.setVisibility(View.VISIBLE);
                                                // formatting progress
                                                tvShowProgressFormat.setText(Integer.valueOf(deviceinfo.Percent)+"%");
                                                pbDownloadingFormat.setProgress(Integer.parseInt(deviceinfo.Percent));
                                                formatTimeOutHandler.removeCallbacks(delayedTask);
                                            } else {
                                                llFormatProgress.setVisibility(View.GONE);
                                                tvFormatContent.setVisibility(View.VISIBLE);
                                            }
                                        } else if (deviceStatus.equals("1")) {
                                            // Success texts are applied only while the format
                                            // dialog is showing. In that case the timeout and the
                                            // executor task are stopped.
                                            if (formatDialog != null && formatDialog.isShowing()) {
                                                tvFormatContent.setVisibility(View.VISIBLE);
                                                tvFormatContent.setText("\u683c\u5f0f\u5316\u6210\u529f!");
                                                tvFormatConfirm.setText("\u786e\u5b9a");
                                                llFormatProgress.setVisibility(View.INVISIBLE);
                                                formatTimeOutHandler.removeCallbacks(delayedTask);
                                                stopExecutorTask();
                                            }
                                        } else {
                                            // Any status other than "1" or "3" is shown as a
                                            // failure.
                                            if (formatDialog != null && formatDialog.isShowing()) {
                                                tvFormatContent.setVisibility(View.VISIBLE);
                                                tvFormatContent.setText("\u683c\u5f0f\u5316\u5931\u8d25,\u68c0\u6d4b\u5230\u5b58\u50a8\u5361\u5f02\u5e38,\u9700\u66f4\u6362\u4f7f\u7528!");
                                                tvFormatConfirm.setText("\u6211\u77e5\u9053\u4e86");
                                                llFormatProgress.setVisibility(View.GONE);
                                                formatTimeOutHandler.removeCallbacks(delayedTask);
                                                stopExecutorTask();
                                            }
                                        }

                                    } else {
                                        // no status: formatting finished
                                        if (formatDialog != null && formatDialog.isShowing()) {
                                            tvFormatContent.setVisibility(View.VISIBLE);
                                            tvFormatContent.setText("\u683c\u5f0f\u5316\u6210\u529f!");
                                            llFormatProgress.setVisibility(View.INVISIBLE);
                                            tvFormatConfirm.setText("\u786e\u5b9a");
                                            formatTimeOutHandler.removeCallbacks(delayedTask);
                                            stopExecutorTask();
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 12308:
                try {
                    // Only a body of 0 refreshes isPosition3d. A non-Integer body throws and is
                    // only logged.
                    if ((Integer) msg._msg_body == 0) {
                        isPosition3d = CurrentCtrl.getInstance().getCurrentCtrl().position3DSupport;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 66326:
                // Refreshes the battery display from mMainDevice.electricity.
                if (mMainDevice != null) {
                    setPowerDisplay(mMainDevice.electricity);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Colors used by the button-state methods. They stay 0 until assigned.
     */
    int color_text;
    int color_text_pressed;
    int color_press_bg;


}

package com.quarotec.androidp2pclientwithlt.live_player.gun_ball;

import android.app.Dialog;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.aliyun.iotx.linkvisual.media.player.bean.LVStreamType;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;

import ipc.android.sdk.com.NetSDK_Media_Video_Config;
import ipc.android.sdk.com.NetSDK_MobileNetStatus;
import ipc.android.sdk.com.NetSDK_PersonDetectAlarm;
import ipc.android.sdk.com.NetSDK_Storage_Info;
import ipc.android.sdk.com.NetSDK_SysControlString;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class P2pRealplayGunBallActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG;
    public static EventMsg.LanSettingExchangeResult result;
    private String builtInIccid;
    private PlayChannel chn0;
    private PlayChannel chn1;
    private Dialog formatDialog;
    @BindView(R.id.id_get_timeout_layout0)
    LinearLayout get_timeout_layout0;
    @BindView(R.id.id_get_timeout_layout1)
    LinearLayout get_timeout_layout1;
    @BindView(R.id.id_ptz_location)
    RelativeLayout id_ptz_location;
    @BindView(R.id.ivPlayerBackgroud1)
    ImageView ivPlayerBackgroud1;
    @BindView(R.id.ivPlayerBackgroud2)
    ImageView ivPlayerBackgroud2;
    private RelativeLayout llFormatProgress;
    LanSettingCtrl mCtrl;
    DeviceManager.Device mMainDevice;
    NetSDK_Media_Video_Config m_video_config;
    private ProgressBar pbDownloadingFormat;
    @BindView(R.id.id_show_speed_layout1)
    LinearLayout show_speed_layout1;
    private TextView tvFormatConfirm;
    private TextView tvFormatContent;
    private TextView tvShowProgressFormat;
    @BindView(R.id.tv_show_speed1)
    TextView tv_show_speed1;
    @BindView(R.id.tv_show_stream_info0)
    TextView tv_show_stream_info0;
    @BindView(R.id.tv_show_stream_info1)
    TextView tv_show_stream_info1;
    private Handler formatTimeOutHandler;
    boolean mIsInBackground;
    boolean mIsSDCardChecked;
    String mDeployOrRemoval;
    NvrInfo nvrInfo;
    private Runnable delayedTask;

    /**
     * Runs on the main thread (ThreadMode.MAIN), so every branch below may touch views directly.
     * Each message type is dispatched on _msg_type, and the body is cast to the type that branch
     * expects.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        switch (msg._msg_type) {
            case 4100:
                // While in the background, playback-state events are dropped, so no view or player
                // is touched until the activity is visible again.
                if (!mIsInBackground) {
                    VideoState vs = (VideoState) msg._msg_body;
                    // State 1 means frames are arriving. The player background and buffering
                    // indicator are hidden, and the channel is marked as live.
                    if (vs.state == 1) {
                        try {
                            get_timeout_layout0.setVisibility(View.GONE);
                            setBufferingVisible(0, false);
                            ivPlayerBackgroud1.setVisibility(View.GONE);
                            chn0.isLivePlay = true;
                            if (!mIsSDCardChecked) {
                                mIsSDCardChecked = true;
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    } else if (vs.state == -1) { //获取码流超时
                        setBufferingVisible(0, false);
                        ivPlayerBackgroud1.setVisibility(View.GONE);
                        // The timeout text is only set if this channel never went live. A stream
                        // that played and then stalled still shows the timeout layout, but keeps
                        // whatever text it had.
                        if (!chn0.isLivePlay) {
                            tv_show_stream_info0.setText(R.string.tip_get_stream_timeout);
                        }
                        _StopPlay(chn0);
                        get_timeout_layout0.setVisibility(View.VISIBLE);
                    } else if (vs.state == 0) {
                        showPlayerBg();
                        setBufferingVisible(0, true);
                    } else if (vs.state == 2) {  //重新尝试接收视频数据
                        Log.i(TAG, "Not timeout, retry play");
                        chn0.player.stop();
                        LVStreamType streamType;
                        {
                            Boolean videoStream = PreferencesStore.getVideoStream(this, chn0.playUid);
                            // A null preference counts as false. Stored true selects the major
                            // stream (mPlayStream 0); false or unset selects the minor stream
                            // (mPlayStream 1).
                            if (videoStream != null ? videoStream.booleanValue() : false) {
                                streamType = LVStreamType.LV_STREAM_TYPE_MAJOR;
                                chn0.mPlayStream = 0;
                            } else {
                                streamType = LVStreamType.LV_STREAM_TYPE_MINOR;
                                chn0.mPlayStream = 1;
                            }
                        }
                        chn0.player.reset();
                        // The data source is rebuilt from the stored preference, so a retry picks
                        // up any stream choice changed since playback began.
                        chn0.player.setLiveDataSource(chn0.playUid, streamType, 1000);
                        chn0.player.start();
                    }
                    updateCtrlBtnState();
                }
                break;
            case 65601:
                if (!mIsInBackground) {
                    VideoState vs1 = (VideoState) msg._msg_body;
                    if (vs1.state == 1) {
                        try {
                            get_timeout_layout1.setVisibility(View.GONE);
                            setBufferingVisible(1, false);
                            ivPlayerBackgroud2.setVisibility(View.GONE);
                            chn1.isLivePlay = true;
                            // The PTZ location control is only revealed once channel 1 is actually
                            // playing.
                            id_ptz_location.setVisibility(View.VISIBLE);

                            if (!mIsSDCardChecked) {
                                mIsSDCardChecked = true;
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    } else if (vs1.state == -1) { //获取码流超时
                        setBufferingVisible(1, false);
                        ivPlayerBackgroud2.setVisibility(View.GONE);
                        if (!chn1.isLivePlay) {
                            tv_show_stream_info1.setText(R.string.tip_get_stream_timeout);
                        }
                        _StopPlay1(chn1);
                        get_timeout_layout1.setVisibility(View.VISIBLE);
                    } else if (vs1.state == 0) {
                        showPlayerBg1();
                        setBufferingVisible(1, true);
                    } else if (vs1.state == 2) {  //重新尝试接收视频数据
                        Log.i(TAG, "Not timeout, retry play");
                        chn1.player.stop();
                        LVStreamType streamType;
                        {
                            Boolean videoStream = PreferencesStore.getVideoStream(this, chn1.playUid);
                            if (videoStream != null ? videoStream.booleanValue() : false) {
                                streamType = LVStreamType.LV_STREAM_TYPE_MAJOR;
                                chn1.mPlayStream = 0;
                            } else {
                                streamType = LVStreamType.LV_STREAM_TYPE_MINOR;
                                chn1.mPlayStream = 1;
                            }
                        }
                        chn1.player.reset();
                        chn1.player.setLiveDataSource(chn1.playUid, streamType, 1000);
                        chn1.player.start();
                    }
                    updateCtrlBtnState();
                }
                break;
            case 4117:
                ((Integer) msg._msg_body).intValue();
                break;
            case 4118:

                // The state field carries a byte count here. Dividing by 1024 gives KB/s, e.g.
                // 2048 -> 2.00 and 512 -> 0.50.
                float fVal = ((float) ((VideoState)msg._msg_body).state) / 1024.0f;

                if(chn1.isLivePlay) {
                    if (fVal <= 0) {
                        // Three consecutive zero readings force the speed overlay on. A nonzero
                        // reading resets the count, so scattered zeros never trigger it.
                        chn1.mNoStreamTimes++;
                        if (chn1.mNoStreamTimes >= 3) {
                            chn1.mNoStreamTimes = 0;
                            // The counter is set to 6 and then decremented below in this same
                            // call, so the overlay stays for six reports including this one. After
                            // that it hides, unless more zero runs re-arm it.
                            chn1.mSpeedShowTimes = 6;
                            if(show_speed_layout1.getVisibility() != View.VISIBLE){
                                show_speed_layout1.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        chn1.mNoStreamTimes = 0;
                    }

                    if (chn1.mSpeedShowTimes > 0) {
                        chn1.mSpeedShowTimes--;
                        if(show_speed_layout1.getVisibility() != View.VISIBLE){
                            show_speed_layout1.setVisibility(View.VISIBLE);
                        }

                        String strValue = String.format("%.2f", fVal);
                        tv_show_speed1.setText(strValue + " KB/s");
                    } else if(show_speed_layout1.getVisibility() == View.VISIBLE){
                        show_speed_layout1.setVisibility(View.GONE);
                    }
                }
                break;

            case 12289:
                try{
                    EventMsg.LanSettingExchangeResult result = (EventMsg.LanSettingExchangeResult) msg._msg_body;
                    if(result.cmd == 1037){
                        NetSDK_MobileNetStatus status = new NetSDK_MobileNetStatus();
                        status = (NetSDK_MobileNetStatus)status.fromXML(result.response);
                        builtInIccid = status.ICCID;
                    }

                    if(result.cmd == 808) {
                        NetSDK_PersonDetectAlarm mmCfg = (NetSDK_PersonDetectAlarm) NetSDK_PersonDetectAlarm.fromXML(result.response);
                        nvrInfo.mPersonDetectAlarmCfg = mmCfg;
                    }else if (result.cmd == 1020) {
                        // Parsing and updates to nvrInfo happen under GlobalData.ltApiLocker, so
                        // they are serialized with other holders of that lock.
                        synchronized (GlobalData.ltApiLocker) {
                            try {
                                NetSDK_SysControlString sysCloudControl = new NetSDK_SysControlString();
                                sysCloudControl = (NetSDK_SysControlString)sysCloudControl.fromXML(result.response);
                                nvrInfo.mSysCtrlStr = sysCloudControl;

                                // Either flag in the config string marks person detection as
                                // supported.
                                if(sysCloudControl.SystemConfigString.contains(NetSDK_SysControlString.FUCTION_PD_POLYGON)
                                        || sysCloudControl.SystemConfigString.contains(NetSDK_SysControlString.FUNCTION_ALARM_PD) ) {
                                    nvrInfo.pdSupport = true;

                                    // The person-detect config (command 808) is requested only if
                                    // none is cached yet. Repeated 1020 replies do not refetch it.
                                    if (nvrInfo.pdSupport && nvrInfo.mPersonDetectAlarmCfg == null) {
                                        mCtrl.P2PGetDevConfig(mMainDevice, 808, null);
                                    }
                                }

                                // Overall support is cleared only when neither person detection
                                // nor motion detection is supported.
                                if (nvrInfo.pdSupport == false && nvrInfo.mdSupport == false) {
                                    nvrInfo.support = false;
                                }
                            } catch (Exception exception) {
                                exception.printStackTrace();
                                try {
                                    // Any failure while parsing the 1020 reply leaves the device
                                    // marked as unsupported.
                                    nvrInfo.support = false;
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    } else if(result.cmd == 829) {  //设置人形侦测运行
                        if (nvrInfo.pdSupport == true) {
                            nvrInfo.mPersonDetectAlarmCfg.EnableDay = mDeployOrRemoval;
                            nvrInfo.mPersonDetectAlarmCfg.EnableNight = mDeployOrRemoval;
                            nvrInfo.mPersonDetectAlarmCfg.audioPlayAction.Enable = mDeployOrRemoval;
                        }
                    } else if(result.cmd == 501) {  //图像翻转设置
                        NetSDK_Media_Video_Config config;
                        synchronized (GlobalData.ltApiLocker){
                            config = new NetSDK_Media_Video_Config();
                            config = (NetSDK_Media_Video_Config) config.fromXML(result.response);
                            m_video_config = config;
                        }

                        // Any value other than "0" counts as flipped, for both the horizontal and
                        // the vertical setting.
                        boolean bHmirror = !config.capture.HFlip.equals("0");
                        boolean bVflip = !m_video_config.capture.VFlip.equals("0");
                        UpdateVideoFlip(bHmirror, bVflip);
                    } else if(result.cmd == 1014) {  //查看存储卡状态
                        NetSDK_Storage_Info info = new NetSDK_Storage_Info();
                        info = (NetSDK_Storage_Info) info.fromXML(result.response);

                        // Only the "sd1" entry is looked at. If no entry has that name, nothing
                        // changes.
                        for (NetSDK_Storage_Info.DeviceInfo deviceInfo : info.m_dev_list) {
                            if (deviceInfo.DevName.equals("sd1")) {
                                if (!TextUtils.isEmpty(deviceInfo.Status)) {
                                    // A status that is not numeric throws NumberFormatException.
                                    // The outer catch then abandons the rest of this message.
                                    mMainDevice.tfStatus = Integer.valueOf(deviceInfo.Status);
                                    if (deviceInfo.Status.equals("3")) { //正在格式化....
                                        //格式化到进度条显示
                                        if (!TextUtils.isEmpty(deviceInfo.Percent)) {
                                            tvFormatContent.setVisibility(View.INVISIBLE);
                                            llFormatProgress.setVisibility(View.VISIBLE);
                                            // Percent is shown both as text and as bar progress,
                                            // e.g. "45" gives "45%" and a bar value of 45. A
                                            // progress reply cancels the pending format timeout.
                                            tvShowProgressFormat.setText(Integer.valueOf(deviceInfo.Percent) + "%");
                                            pbDownloadingFormat.setProgress(Integer.parseInt(deviceInfo.Percent));

                                            formatTimeOutHandler.removeCallbacks(delayedTask);
                                        } else { //没有百分比返回，就显示格式化中，隐藏进度条
                                            llFormatProgress.setVisibility(View.GONE);
                                            tvFormatContent.setVisibility(View.VISIBLE);
                                        }
                                    } else if (deviceInfo.Status.equals("1")) { //正常
                                        // The result text is shown only while the format dialog is
                                        // open. Otherwise only tfStatus above is updated.
                                        if(this.formatDialog != null && this.formatDialog.isShowing()) {
                                            this.tvFormatContent.setVisibility(View.VISIBLE);
                                            this.tvFormatContent.setText("格式化成功!");
                                            this.tvFormatConfirm.setText("确定");
                                            this.llFormatProgress.setVisibility(View.INVISIBLE);

                                            formatTimeOutHandler.removeCallbacks(delayedTask);

                                            stopExecutorTask();
                                        }
                                    } else { //格式化失败
                                        if(this.formatDialog != null && this.formatDialog.isShowing()) {
                                            this.tvFormatContent.setVisibility(View.VISIBLE);
                                            this.tvFormatContent.setText("格式化失败,检测到存储卡异常,需更换使用!");
                                            this.tvFormatConfirm.setText("我知道了");
                                            this.llFormatProgress.setVisibility(View.GONE);
                                            formatTimeOutHandler.removeCallbacks(delayedTask);
                                            stopExecutorTask();
                                        }
                                    }

                                }  else {
                                    // An empty status is reported as a successful format when the
                                    // dialog is open.
                                    if(this.formatDialog != null && this.formatDialog.isShowing()) {
                                        this.tvFormatContent.setVisibility(View.VISIBLE);
                                        this.tvFormatContent.setText("格式化成功!");
                                        this.llFormatProgress.setVisibility(View.INVISIBLE);
                                        this.tvFormatConfirm.setText("确定");

                                        formatTimeOutHandler.removeCallbacks(delayedTask);
                                        stopExecutorTask();
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                break;

        }
    }

    /**
     * Carries a display channel and a state code. For playback messages the state is 1 playing, -1
     * stream timeout, 0 buffering and 2 retry. For speed messages it holds a byte count.
     */
    static class VideoState {
        protected VideoState(int disp_ch, int state) {
            this.disp_ch = disp_ch;
            this.state = state;
        }
        public int disp_ch;
        public int state;
    }
}

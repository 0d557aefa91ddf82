package com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.aliyun.iotx.linkvisual.media.audio.AudioParams;
import com.aliyun.iotx.linkvisual.media.liveintercom.LVLiveIntercom;
import com.aliyun.iotx.linkvisual.media.liveintercom.bean.LVLiveIntercomMode;
import com.aliyun.iotx.linkvisual.media.liveintercom.listener.ILVLiveIntercomListener;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityLivePlayerBinding;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.lt_live_player_view.LtLivePlayerView;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.tool.HeadBitmapUtil;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.tool.PrePointTools;
import com.quarotec.androidp2pclientwithlt.live_player.cloud.CwCloudClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.new_module.bean.NetSDK_PersonDetectAlarm;
import com.quarotec.androidp2pclientwithlt.utils.DateContrastUtils;
import com.quarotec.androidp2pclientwithlt.utils.DateUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.framework.common_lib.base.BaseActivity;
import glnk.media.GlnkPlayer;

import ipc.android.sdk.com.NetSDK_Ele_Zoom;
import ipc.android.sdk.com.NetSDK_Storage_Info;
import ipc.android.sdk.com.NetSDK_SysControlString;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Live view screen for one device. It shows the cloud storage state, applies device replies
 * delivered over EventBus (capabilities, alarm arming, zoom, SD card format progress), and handles
 * two-way talk.
 */
public class LivePlayerActivity extends BaseActivity<ActivityLivePlayerBinding, LivePlayerViewModel> {

    private LtLivePlayerView ltLivePlayerView;

    private DeviceManager.Device mCurrentDevice;

    private Handler snapHandler = new Handler();

    private Handler formatTimeOutHandler = new Handler();

    private Runnable delayedTask;

    private Dialog formatDialog;

    private boolean isFullScreen;
    //是否支持4G
    private boolean support4G;
    //设备能力集字符串
    private String nvrCaps;

    private boolean supportPdPolygon;
    private boolean supportPd;
    private boolean alarmOpen;
    private boolean supportAlarmArming;
    private LVLiveIntercom liveIntercom;

    ILVLiveIntercomListener ilvLiveIntercomListener;

    /**
     * This flag is the gate the external voice callback in initLiveTalk checks for every captured
     * buffer. While it is false, only silence is sent.
     */
    private boolean isTalkBtnDown = false;//长按对讲按钮标志，按下设为true

    private boolean isTalkState;

    private CwCloudClient.DeviceCloudInfo cloudInfo;

    private TextView tvCloudType, tvCloudExpireTime, tvCloudWillExpire;

    private void getCloudInfo() {
        if (mCurrentDevice.devType == 1) {
            // For devType 1 the uid is passed separately and the credential is password + "@" +
            // username. Other types pass an empty first argument and the uid with a fixed suffix.
            CwCloudClient.getInstance().GetCloudInfo(mCurrentDevice.uid, mCurrentDevice.password + "@" + mCurrentDevice.username, new CwUserClient.SubscriberListener() {
                @Override
                public void onSuccess(CwUserClient.CwResponse response) {
                    cloudInfo = (CwCloudClient.DeviceCloudInfo) response;

                    // Shared devices always hide the cloud frame. Owned devices show it only when
                    // caps are known and support4G is false.
                    if (!mCurrentDevice.sharedByOther){
                        if (!TextUtils.isEmpty(mCurrentDevice.allCaps) && !support4G){
                            // Only statuses 0 and 1 change the layout. Any other status leaves the
                            // frames and isOpenCloudType as they were.
                            if (cloudInfo.getCloudStatus() == 0) {
                                ((ActivityLivePlayerBinding) mViewBinding).flCloud.setVisibility(View.VISIBLE);
                                ((ActivityLivePlayerBinding) mViewBinding).flFlow.setVisibility(View.GONE);
                                isOpenCloudType = false;
                            } else if (cloudInfo.getCloudStatus() == 1) {
                                ((ActivityLivePlayerBinding) mViewBinding).flCloud.setVisibility(View.VISIBLE);
                                ((ActivityLivePlayerBinding) mViewBinding).flFlow.setVisibility(View.GONE);
                                isOpenCloudType = true;
                            }
                        }
                    }else {
                        ((ActivityLivePlayerBinding) mViewBinding).flCloud.setVisibility(View.GONE);
                    }
                }

                // A failed lookup hides only the cloud frame here. The other branch hides only the
                // flow frame.
                @Override
                public void onFail(int errNo, String failString) {
                    ((ActivityLivePlayerBinding) mViewBinding).flCloud.setVisibility(View.GONE);
                }
            });
        } else {
            CwCloudClient.getInstance().GetCloudInfo("", mCurrentDevice.uid + "@aiot_", new CwUserClient.SubscriberListener() {
                @Override
                public void onSuccess(CwUserClient.CwResponse response) {
                    cloudInfo = (CwCloudClient.DeviceCloudInfo) response;
                    if (cloudInfo.getCloudStatus() == 0) {
                        if (!mCurrentDevice.sharedByOther){
                            // A device whose caps contain "mobile_net" hides the cloud frame. For
                            // shared devices the cloud frame keeps its current visibility, while
                            // the flow frame is hidden either way.
                            if (!TextUtils.isEmpty(mCurrentDevice.allCaps) && !mCurrentDevice.allCaps.contains("mobile_net")){
                                ((ActivityLivePlayerBinding) mViewBinding).flCloud.setVisibility(View.VISIBLE);
                            } else {
                                ((ActivityLivePlayerBinding) mViewBinding).flCloud.setVisibility(View.GONE);
                            }
                        }
                        ((ActivityLivePlayerBinding) mViewBinding).flFlow.setVisibility(View.GONE);
                        isOpenCloudType = false;

                    } else if (cloudInfo.getCloudStatus() == 1) {
                        if (!mCurrentDevice.sharedByOther){
                            if (!TextUtils.isEmpty(mCurrentDevice.allCaps) && !mCurrentDevice.allCaps.contains("mobile_net")){
                                ((ActivityLivePlayerBinding) mViewBinding).flCloud.setVisibility(View.VISIBLE);
                            }else {
                                ((ActivityLivePlayerBinding) mViewBinding).flCloud.setVisibility(View.GONE);
                            }
                        }
                        ((ActivityLivePlayerBinding) mViewBinding).flFlow.setVisibility(View.GONE);
                        isOpenCloudType = true;
                    }
                }

                @Override
                public void onFail(int errNo, String failString) {
                    ((ActivityLivePlayerBinding) mViewBinding).flFlow.setVisibility(View.GONE);
                }
            });
        }
    }

    private NetSDK_SysControlString m_sys_ctrl_config;

    private ProgressBar pbDownloadingFormat;

    private TextView tvShowProgressFormat, tvFormatContent, tvFormatConfirm;

    private RelativeLayout llFormatProgress;

    private NetSDK_Ele_Zoom m_ele_zoom_config;

    private NetSDK_PersonDetectAlarm mPersonDetectAlarmCfg;

    private boolean isOpenCloudType;

    /**
     * Delivered on the main thread because every branch touches views. Only message type 12289 is
     * handled, and it is dispatched on result.cmd.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        if (msg._msg_type == 12289) {
            EventMsg.LanSettingExchangeResult result = (EventMsg.LanSettingExchangeResult) msg._msg_body;
            if (result.cmd == 1020) {
                if (!TextUtils.isEmpty(result.response)) {
                    nvrCaps = result.response;
                    // Capabilities are plain substring checks on the raw reply text.
                    supportPdPolygon = nvrCaps.contains("pd_polygon_area");
                    supportPd = nvrCaps.contains("VideoPD");
                    supportAlarmArming = nvrCaps.contains("alarm_arming");
                    // Caps are filled from the reply only while allCaps is still empty. Once set,
                    // later 1020 replies do not overwrite them.
                    if (mCurrentDevice.devType == 2 && TextUtils.isEmpty(mCurrentDevice.allCaps)) {
                        m_sys_ctrl_config = new NetSDK_SysControlString();
                        m_sys_ctrl_config = (NetSDK_SysControlString) m_sys_ctrl_config.fromXML(result.response);
                        mCurrentDevice.allCaps = m_sys_ctrl_config.SystemConfigString;
                    }
                    // This runs after allCaps is filled, so PTZ setup sees the updated
                    // capabilities.
                    ptzOperation();
                }
            } else if (result.cmd == 808) {
                if (!TextUtils.isEmpty(result.response) && mCurrentDevice.isNVR) {
                    mPersonDetectAlarmCfg = new NetSDK_PersonDetectAlarm();
                    mPersonDetectAlarmCfg = (NetSDK_PersonDetectAlarm) mPersonDetectAlarmCfg.fromXML(result.response);

                    // The alarm button appears only if a 1020 capability reply already set
                    // supportPd or supportPdPolygon. If 808 arrives first, the button stays
                    // hidden.
                    if (supportPd || supportPdPolygon) {
                        ((ActivityLivePlayerBinding) mViewBinding).btnDeloyAlarm.setVisibility(View.VISIBLE);
                        ((ActivityLivePlayerBinding) mViewBinding).btnMsg.setVisibility(View.GONE);
                        // With alarm_arming support, the state comes from arming_flag, where "0"
                        // means disarmed. Without it, the alarm counts as armed only when both
                        // EnableDay and EnableNight are "1".
                        if (supportAlarmArming) {
                            if (mPersonDetectAlarmCfg.arming_flag.equals("0")) {
                                alarmOpen = false;
                                ((ActivityLivePlayerBinding) mViewBinding).btnDeloyAlarm.setImageResource(R.drawable.deploy_alarm_disable);
                                ((ActivityLivePlayerBinding) mViewBinding).btnDeloyAlarm.setBottomText(R.string.deploy_alarm);
                            } else {
                                alarmOpen = true;
                                ((ActivityLivePlayerBinding) mViewBinding).btnDeloyAlarm.setImageResource(R.drawable.deploy_alarm_enable);
                                ((ActivityLivePlayerBinding) mViewBinding).btnDeloyAlarm.setBottomText(R.string.removal_alarm);
                            }
                        } else {
                            if (mPersonDetectAlarmCfg.EnableDay.equals("1") && mPersonDetectAlarmCfg.EnableNight.equals("1")) {
                                ((ActivityLivePlayerBinding) mViewBinding).btnDeloyAlarm.setImageResource(R.drawable.deploy_alarm_enable);
                                ((ActivityLivePlayerBinding) mViewBinding).btnDeloyAlarm.setBottomText(R.string.removal_alarm);
                                alarmOpen = true;
                            } else {
                                ((ActivityLivePlayerBinding) mViewBinding).btnDeloyAlarm.setImageResource(R.drawable.deploy_alarm_disable);
                                ((ActivityLivePlayerBinding) mViewBinding).btnDeloyAlarm.setBottomText(R.string.deploy_alarm);
                                alarmOpen = false;
                            }
                        }
                    }
                }
            } else if (result.cmd == 829 /*AlarmArming*/) {
                // The content of the 829 reply is not read. Any reply flips alarmOpen and the
                // button, which assumes the request sent was the opposite of the current state.
                if (alarmOpen) {
                    Toast.makeText(this, getString(R.string.removal_success), Toast.LENGTH_SHORT).show();
                    alarmOpen = false;
                    ((ActivityLivePlayerBinding) mViewBinding).btnDeloyAlarm.setImageResource(R.drawable.deploy_alarm_disable);
                    ((ActivityLivePlayerBinding) mViewBinding).btnDeloyAlarm.setBottomText(R.string.deploy_alarm);
                } else {
                    alarmOpen = true;
                    ((ActivityLivePlayerBinding) mViewBinding).btnDeloyAlarm.setImageResource(R.drawable.deploy_alarm_enable);
                    ((ActivityLivePlayerBinding) mViewBinding).btnDeloyAlarm.setBottomText(R.string.removal_alarm);
                    Toast.makeText(this, getString(R.string.deploy_success), Toast.LENGTH_SHORT).show();
                }
            } else if (result.cmd == 1126) {
                m_ele_zoom_config = new NetSDK_Ele_Zoom();
                m_ele_zoom_config = (NetSDK_Ele_Zoom) m_ele_zoom_config.fromXML(result.response);
                ((ActivityLivePlayerBinding) mViewBinding).bubbleSeekBar.setProgress(Float.parseFloat(m_ele_zoom_config.CurrentMultiple));
            } else if (result.cmd == 1014) {
                // Only the storage entry named "sd1" is examined. Status "3" with a percent shows
                // progress. Status "1" or an empty status reports success. Any other non-empty
                // status reports a card failure.
                NetSDK_Storage_Info m_storage_info = (NetSDK_Storage_Info) new NetSDK_Storage_Info().fromXML(result.response);

                for (NetSDK_Storage_Info.DeviceInfo device : m_storage_info.m_dev_list) {
                    if (device.DevName.equals("sd1")) {
                        if (!TextUtils.isEmpty(device.Status)) {
                            // Status is parsed as an integer here, so a non-numeric status throws
                            // before any of the branches below run.
                            mCurrentDevice.tfStatus = Integer.valueOf(device.Status);
                            if (device.Status.equals("3")) {
                                if (!TextUtils.isEmpty(device.Percent)) {
                                    tvFormatContent.setVisibility(View.INVISIBLE);
                                    llFormatProgress.setVisibility(View.VISIBLE);
                                    tvShowProgressFormat.setText(Integer.valueOf(device.Percent) + "%");
                                    pbDownloadingFormat.setProgress(Integer.parseInt(device.Percent));
                                    // Each progress report cancels the pending format timeout.
                                    // This happens even when the dialog is not showing.
                                    formatTimeOutHandler.removeCallbacks(delayedTask);
                                } else {
                                    llFormatProgress.setVisibility(View.GONE);
                                    tvFormatContent.setVisibility(View.VISIBLE);
                                }
                            } else if (device.Status.equals("1")) {
                                if (formatDialog != null && formatDialog.isShowing()){
                                    tvFormatContent.setVisibility(View.VISIBLE);
                                    tvFormatContent.setText("格式化成功!");
                                    tvFormatConfirm.setText("确定");
                                    llFormatProgress.setVisibility(View.INVISIBLE);
                                    formatTimeOutHandler.removeCallbacks(delayedTask);
                                    stopExecutorTask();
                                }
                            } else {
                                if (formatDialog != null && formatDialog.isShowing()){
                                    tvFormatContent.setVisibility(View.VISIBLE);
                                    tvFormatContent.setText("格式化失败,检测到存储卡异常,需更换使用!");
                                    tvFormatConfirm.setText("我知道了");
                                    llFormatProgress.setVisibility(View.GONE);
                                    formatTimeOutHandler.removeCallbacks(delayedTask);
                                    stopExecutorTask();
                                }
                            }
                        } else {
                            // An empty status is treated the same as a completed format.
                            if (formatDialog != null && formatDialog.isShowing()){
                                tvFormatContent.setVisibility(View.VISIBLE);
                                tvFormatContent.setText("格式化成功!");
                                llFormatProgress.setVisibility(View.INVISIBLE);
                                tvFormatConfirm.setText("确定");
                                formatTimeOutHandler.removeCallbacks(delayedTask);
                                stopExecutorTask();
                            }
                        }
                    }
                }
            }
        }
    }

    private void requestCloud(boolean isCloudType, CwUserClient.OwnerGetExInfoRsp.DataDTO.DevicesDTO.CsInfoDTO csInfo) {
        initCloudView(isCloudType);
        if (isCloudType){
            csInfo.getPackageName();
            String packageType = csInfo.getPackageType();
            String endTime = csInfo.getEndTime();

            if (!TextUtils.isEmpty(packageType)){
                // Unknown package types leave the type text as it was.
                switch (packageType){
                    case "EVENT":
                        tvCloudType.setText("事件录像");
                        break;
                    case "FREE":
                        tvCloudType.setText("体验套餐");
                        break;
                    case "FULLDAY":
                        tvCloudType.setText("全天录像");
                        break;
                }
            }

            if (!TextUtils.isEmpty(endTime))
            tvCloudExpireTime.setText(endTime);

            // Today is reformatted and reparsed with the same yyyy-MM-dd pattern as endTime, so
            // both are compared as whole days. For example, days = 3 gives "about to expire", days
            // = 0 or less gives "expired", and days = 4 hides the label.
            Date date = new Date();
            String tsStr = DateUtils.timeStamp3Date(date.getTime(),null);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                // A null or malformed endTime throws and is caught, which leaves the expiry label
                // unchanged.
                Date endDate = sdf.parse(endTime);
                Date nowDate = sdf.parse(tsStr);
                int days = DateContrastUtils.differentDays(nowDate,endDate);

                if (days<=3&&days>0){
                    tvCloudWillExpire.setVisibility(View.VISIBLE);
                    tvCloudWillExpire.setText("即将到期");
                }else if (days <= 0){
                    tvCloudWillExpire.setVisibility(View.VISIBLE);
                    tvCloudWillExpire.setText("已到期");
                }else {
                    tvCloudWillExpire.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The placeholder is shown for a null bean, an empty path, or a file that fails isBitmapOk.
     * invalidate forces a redraw with the new image.
     */
    public void setPresetPreviewFile(ImageView ivPreview, PrePointTools.PrePointBean prePointBean) {
        if (prePointBean != null) {
            if (!TextUtils.isEmpty(prePointBean.picPath)) {
                if(HeadBitmapUtil.isBitmapOk(prePointBean.picPath)){
                    ivPreview.setImageBitmap(ImageUtils.getBitmap(prePointBean.picPath));
                }else {
                    ivPreview.setImageResource(R.drawable.ptz_preset_placeholer);
                }
            }
            else
                ivPreview.setImageResource(R.drawable.ptz_preset_placeholer);
        } else {
            ivPreview.setImageResource(R.drawable.ptz_preset_placeholer);
        }
        ivPreview.invalidate();
    }

    public void startTalking() {
        // The player view is re-read from the current device on every call, so the field always
        // follows mCurrentDevice.
        if (mCurrentDevice.playerView != null) {
            ltLivePlayerView = (LtLivePlayerView) mCurrentDevice.playerView.getPlayer();
        } else return;

        if (ltLivePlayerView == null){
            return;
        }
        GlnkPlayer player = ltLivePlayerView.getPlayer();

        //防止在播放流程中调用对讲，但直播还没有成功
        if (!ltLivePlayerView.isPlaying() || player == null) {
            Toast.makeText(this, "连接中,请稍后...", Toast.LENGTH_SHORT).show();
            return;
        }

        // The flag is set before startTalking, so a second tap before talk is established does not
        // start it again.
        if (!ltLivePlayerView.mbIsTalkingReqing) { //是否已经在对讲
            ltLivePlayerView.mbIsTalkingReqing = true;
            player.setTalkVolue(4.0);  //设置对讲音量
            player.startTalking();//开启对讲
        }
    }

    public void stopTalking() {
        if(mCurrentDevice == null){
            return;
        }
        if (mCurrentDevice.playerView != null) {
            ltLivePlayerView = (LtLivePlayerView) mCurrentDevice.playerView.getPlayer();
        } else {
            return;
        }
        if (ltLivePlayerView == null){
            return;
        }

        GlnkPlayer player = ltLivePlayerView.getPlayer();
        if (player == null) {
            return;
        }

        // The flag is cleared only after the stop call, which lets startTalking run again. Unlike
        // start, stopping does not require the stream to be playing.
        player.stopTalking();
        ltLivePlayerView.mbIsTalkingReqing = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isFullScreen) {
                // Pending callbacks are cleared first, so repeated back presses restart the 500 ms
                // delay instead of queueing several finish calls.
                snapHandler.removeCallbacksAndMessages(null);
                snapHandler.postDelayed(() -> {
                    finish();
                }, 500);
            } else {
                // In full screen, back only rotates to portrait and does not leave the screen.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Delete in a focused EditText is applied here and the event is consumed. With the cursor
        // at 0 and no selection, the event goes to the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {//判断是否是删除键
                View view = getCurrentFocus();//获得当前焦点view
                if (view instanceof EditText) {//判断是否是EditText
                    EditText editText = (EditText) view;
                    Editable editable = editText.getText();
                    int start = editText.getSelectionStart();
                    int end = editText.getSelectionEnd();
                    if (start > 0 || end > 0) {//判断删除键之前是否有内容
                        if (start == end) {//如果选中内容是0，那么就删除光标之前的一个字符
                            if (start > 0) {
                                editable.delete(start - 1, start);
                            }
                        } else {//如果选中某一段内容，那么就将其删除
                            // Math.min and Math.max handle a reversed selection. For example,
                            // start 5 and end 2 deletes characters 2 to 5.
                            int indexMin = Math.min(start, end);
                            int indexMax = Math.max(start, end);
                            editable.delete(indexMin, indexMax);
                        }
                        //删除操作完毕后，拦截该事件
                        return true;
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * The intercom is created before the talk state is reset. The mute display is refreshed only
     * after isTalkState is cleared, so it shows the non-talking state.
     */
    private void showSetView() {
        initLiveTalk();

        resetTalkPhoneState();

        isTalkState = false;
        showPlayerMuteState();

        unInitSpeech();

        ((ActivityLivePlayerBinding) mViewBinding).llTalkVerticalScreen.btnLiveTalk.setVisibility(View.GONE);
        ((ActivityLivePlayerBinding) mViewBinding).llTalkVerticalScreen.btnLiveTalkPhone.setVisibility(View.GONE);
    }

    private void initLiveTalk() {
        if (mCurrentDevice.devType == 1) {
            // Only devType 1 gets an LVLiveIntercom, using mono 8 kHz G.711A audio. The listener
            // field is read at this point, so assigning ilvLiveIntercomListener later does not
            // reach this intercom.
            liveIntercom = new LVLiveIntercom(this.getApplicationContext(), AudioParams.AUDIOPARAM_MONO_8K_G711A);
            liveIntercom.setGainLevel(-1);
            liveIntercom.setLiveIntercomMode(LVLiveIntercomMode.DoubleTalkWithLive);
            liveIntercom.setLiveIntercomListener(ilvLiveIntercomListener);
            //开启外部录音，未按下对讲按钮时送出静音数据
            liveIntercom.setUseExternalVoiceChange(true, (data, len) -> {
                if(!isTalkBtnDown){
                    // While the talk button is up, each captured buffer is zero-filled in place
                    // instead of being dropped, so the intercom stays open and sends silence.
                    // Returning true lets the buffer go out.
                    System.arraycopy(new byte[data.length], 0, data, 0, data.length); //全设置成0值
                }
                return true;
            });
        }
    }

}

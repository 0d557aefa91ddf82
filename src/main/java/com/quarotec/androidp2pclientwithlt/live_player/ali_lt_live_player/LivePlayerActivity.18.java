package com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player;

import android.Manifest;
import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iotx.linkvisual.media.liveintercom.LVLiveIntercom;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityLivePlayerBinding;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.live_player_view.LivePlayerView;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.lt_live_player_view.LtLivePlayerView;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.view.DataChannelEx;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwPanelDeviceHelper;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.new_module.bean.NetSDK_PersonDetectAlarm;
import com.quarotec.androidp2pclientwithlt.new_module.util.PrivateProtocolUtil;
import com.quarotec.androidp2pclientwithlt.utils.PermissionMaskUtils;
import com.framework.common_lib.base.BaseActivity;
import com.framework.common_lib.ui.toast.ToastUtil;
import com.framework.common_lib.util.CacheUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * Live view screen for intercom, mute state and alarm arming of mCurrentDevice. Most methods
 * branch on mCurrentDevice.devType: type 1 uses liveIntercom and LivePlayerView, and type 2 uses
 * LtLivePlayerView. mCurrentDevice must be set before any of them run, since it is dereferenced
 * without a null check.
 */
public class LivePlayerActivity extends BaseActivity<ActivityLivePlayerBinding, LivePlayerViewModel> {
    private LVLiveIntercom liveIntercom;

    private LivePlayerView aliLivePlayerView;
    private LtLivePlayerView ltLivePlayerView;
    private DeviceManager.Device mCurrentDevice;
    private boolean isTalkState = false;
    Handler talkWaitHandler;

    private boolean isTalkBtnDown = false, supportPd, supportAlarmArming, supportPdPolygon;

    private int liveTalkPhoneImgLevel = 0;
    private PanelDevice panelDevice;
    private NetSDK_PersonDetectAlarm mPersonDetectAlarmCfg;
    private boolean isAccecptStoragePermission = false;
    private boolean alarmOpen = false;


    /**
     * Talk starts after a 1000 ms delay on talkWaitHandler. Any pending start or stop is cancelled
     * first, so two taps within a second leave a single start. Only devType 1 does anything inside
     * the delayed task.
     */
    private void startSpeech() {
        talkWaitHandler.removeCallbacksAndMessages(null);
        talkWaitHandler.postDelayed(() -> {
            if (mCurrentDevice.devType == 1) {
                mViewBinding.llTalkVerticalScreen.tvContentSwitch.setText("连接设备中");
                mViewBinding.llTalkLandscapeScreen.tvFullTalkTips.setText("连接设备中");
                if (liveIntercom != null) {
                    // Right after start, the intercom is muted and listening is turned off, and
                    // the player's own sound is turned on instead.
                    liveIntercom.start(mCurrentDevice.uid);
                    liveIntercom.mute(true);
                    liveIntercom.listen(false);
                }

                if (mCurrentDevice.playerView != null) {
                    // The cast assumes the player behind playerView is a LivePlayerView whenever
                    // devType is 1. Any other player type throws ClassCastException.
                    aliLivePlayerView = (LivePlayerView) mCurrentDevice.playerView.getPlayer();
                    if (aliLivePlayerView != null) {
                        if (aliLivePlayerView.getPlayer() != null) {
                            //打开播放器声音
                            aliLivePlayerView.getPlayer().mute(false);
                        }
                    }
                }
            }
        }, 1000);
    }


    /**
     * Cancels a start still waiting in talkWaitHandler, so stopping within the 1000 ms window
     * means liveIntercom.start is never called. The talk button stays disabled for devType 1 and
     * is re-enabled for other types. The mute icon is then resynced with the player.
     */
    private void stopSpeech() {
        talkWaitHandler.removeCallbacksAndMessages(null);
        mViewBinding.llTalkVerticalScreen.tvContentSwitch.setText("连接设备中");
        mViewBinding.llTalkLandscapeScreen.tvFullTalkTips.setText("连接设备中");
        //禁用功能
        mViewBinding.llTalkVerticalScreen.btnLiveTalk.setEnabled(false);

        if (mCurrentDevice.devType == 1) {
            if (liveIntercom != null) {
                liveIntercom.stop();
            }
        } else {
            mViewBinding.llTalkVerticalScreen.btnLiveTalk.setEnabled(true);
        }

        showPlayerMuteState();
    }

    /**
     * Copies the player's actual mute flag into the icon and mCurrentDevice. It does nothing when
     * devType is not 1 or when any link in the player chain is null.
     */
    private void showPlayerMuteState() {
        if (mCurrentDevice.devType == 1) {
            if (mCurrentDevice.playerView != null) {
                aliLivePlayerView = (LivePlayerView) mCurrentDevice.playerView.getPlayer();
                if (aliLivePlayerView != null) {
                    if (aliLivePlayerView.getPlayer() != null) {
                        //按播放器当前静音状态刷新界面
                        if (aliLivePlayerView.getPlayer().isMute()) {
                            mutePlayer();
                        } else {
                            unMutePlayer();
                        }
                    }
                }
            }
        }
    }

    private void unMutePlayer() {
        // The stored mute value (0 here, 2 in mutePlayer) and the icon are set before the player
        // check, so they change even when no player is attached.
        mCurrentDevice.setIsMute(0);
        mViewBinding.btnAudio.setImageResource(R.drawable.btn_sound_enable_icon);
        if (mCurrentDevice.playerView != null) {
            aliLivePlayerView = (LivePlayerView) mCurrentDevice.playerView.getPlayer();
            if (aliLivePlayerView != null) {
                if (aliLivePlayerView.getPlayer() != null) {
                    // mute(false) is issued only when the player is currently muted, so repeated
                    // calls do not resend it.
                    if (aliLivePlayerView.getPlayer().isMute())
                        aliLivePlayerView.getPlayer().mute(false);
                }
            }
        }
    }

    private void mutePlayer() {
        mCurrentDevice.setIsMute(2);
        mViewBinding.btnAudio.setImageResource(R.drawable.btn_sound_disable_icon);
        if (mCurrentDevice.playerView != null) {
            aliLivePlayerView = (LivePlayerView) mCurrentDevice.playerView.getPlayer();
            if (aliLivePlayerView != null) {
                if (aliLivePlayerView.getPlayer() != null) {
                    if (!aliLivePlayerView.getPlayer().isMute())
                        aliLivePlayerView.getPlayer().mute(true);
                }
            }
        }
    }

    private void unInitSpeech() {
        stopSpeech();
    }

    /**
     * 检查通话权限
     */
    private void initSpeech() {
        // 判断是否有录音权限
        if (!XXPermissions.isGranted(this, Manifest.permission.RECORD_AUDIO)) {

            Dialog dialogPermission = PermissionMaskUtils.showTips(this, Manifest.permission.RECORD_AUDIO, this.getResources().getString(R.string.record_audio_premisson));

            XXPermissions.with(this)
                    .permission(Permission.RECORD_AUDIO)
                    .request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            // This flag is set in both the granted and denied callbacks.
                            isAccecptStoragePermission = true;
                            if (dialogPermission.isShowing()) {
                                dialogPermission.dismiss();
                            }
                            // all is false when only part of the requested set was granted. In
                            // that case the user is offered the settings page and talk does not
                            // start.
                            if (!all) {
                                TipDialogs.showQuestionDialog(LivePlayerActivity.this, getString(R.string.permission_remind), getString(R.string.need_record_permission), getString(R.string.go_open), (dialog, which) -> {
                                    XXPermissions.startPermissionActivity(LivePlayerActivity.this, permissions);
                                    dialogPermission.dismiss();
                                }, getString(R.string.cancel), (dialog, which) -> {
                                    dialog.dismiss();
                                    dialogPermission.dismiss();
                                    ToastUtil.showShort(getString(R.string.need_record_permission));
                                });
                                return;
                            }
                            startSpeech();
                            mViewBinding.rlTalkVertical.setVisibility(View.VISIBLE);
                            mViewBinding.ptzAllFunction.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            isAccecptStoragePermission = true;
                            // never means the user blocked further prompts, so only the settings
                            // page can grant the permission. Otherwise the explanation mask is
                            // just closed and talk does not start.
                            if (never) {
                                TipDialogs.showQuestionDialog(LivePlayerActivity.this, getString(R.string.permission_remind), getString(R.string.need_record_permission), getString(R.string.go_open), (dialog, which) -> {
                                    XXPermissions.startPermissionActivity(LivePlayerActivity.this, permissions);
                                    dialogPermission.dismiss();
                                }, getString(R.string.cancel), (dialog, which) -> {
                                    dialog.dismiss();
                                    dialogPermission.dismiss();
                                    ToastUtil.showShort(getString(R.string.need_record_permission));
                                });
                            } else {
                                if (dialogPermission.isShowing()) {
                                    dialogPermission.dismiss();
                                }
                            }

                        }
                    });
        } else {
            // Permission is already granted, so talk starts at once. Unlike the granted callback,
            // this path does not change the visibility of rlTalkVertical or ptzAllFunction.
            startSpeech();
        }
    }

    /**
     * 通话栏状态改变
     */
    private void showTalkPhoneState() {
        // Call mode versus push-to-talk mode comes from CacheUtils, keyed by mCurrentDevice.uid.
        // Only devType 2 starts talking and tracking here.
        boolean phoneCallState = CacheUtils.getPhoneCallStateByIotId(mCurrentDevice.uid);

        if (phoneCallState) {
            mViewBinding.llTalkVerticalScreen.btnLiveTalkPhone.setVisibility(View.VISIBLE);
            mViewBinding.llTalkVerticalScreen.ivTalkSwitchButton.setImageResource(R.drawable.liveview_switch);
            mViewBinding.btnTalkVertical.setBackgroundResource(R.drawable.talk_hang_up);
            mViewBinding.llTalkVerticalScreen.btnLiveTalk.setVisibility(View.GONE);
            mViewBinding.tvTalkContent.setText("通话");
            if (mCurrentDevice.devType == 2) {
                startTalking();
                //开始跟踪视角
                if (mCurrentDevice.playerView != null) {
                    ltLivePlayerView = (LtLivePlayerView) mCurrentDevice.playerView.getPlayer();
                    if (ltLivePlayerView != null)
                        ltLivePlayerView.startTracking();
                }
                mViewBinding.llTalkVerticalScreen.tvContentSwitch.setText("请讲话");
            }
        } else {
            mViewBinding.llTalkVerticalScreen.btnLiveTalk.setVisibility(View.VISIBLE);
            mViewBinding.llTalkVerticalScreen.ivTalkSwitchButton.setImageResource(R.mipmap.liveview_phone_on);
            //如果分享者没有设置通话权限，则通话按键保持灰色
            if ((mCurrentDevice.sharedByOther && (!mCurrentDevice.isTalkSupport)) || (!isShareChannelPermit(mCurrentDevice.channelNumber))) {
                mViewBinding.btnTalkVertical.setBackgroundResource(R.drawable.btn_voice_d);
            } else {
                mViewBinding.btnTalkVertical.setBackgroundResource(R.drawable.btn_voice_b);
            }
            mViewBinding.llTalkVerticalScreen.btnLiveTalkPhone.setVisibility(View.GONE);
            mViewBinding.tvTalkContent.setText("对讲");
            if (mCurrentDevice.devType == 2) {
                mViewBinding.llTalkVerticalScreen.tvContentSwitch.setText("按住对讲");

                if (mCurrentDevice.playerView != null) {
                    ltLivePlayerView = (LtLivePlayerView) mCurrentDevice.playerView.getPlayer();
                    if (ltLivePlayerView != null)
                        ltLivePlayerView.startTracking();
                }
            }
        }

        //全屏对讲
        showFullScreenTalkMenuState(phoneCallState);
    }


    private void showFullScreenTalkMenuState(boolean isOnCall) {
        if (isOnCall) {
            mViewBinding.btnTalk.setImageResource(R.drawable.btn_voice_full);
            mViewBinding.btnTalk.setBottomText(R.string.static_on_the_phone);
        } else {
            mViewBinding.btnTalk.setImageResource(R.drawable.btn_voice_f_w);
            mViewBinding.btnTalk.setBottomText(R.string.btn_talk);
        }
    }

    private void showOnCallState(boolean on) {
        if (on) {
            mViewBinding.llTalkVerticalScreen.btnLiveTalkPhone.setImageLevel(1);
            mViewBinding.llTalkVerticalScreen.ivTalkSwitchButton.setImageLevel(2);
        } else {
            mViewBinding.llTalkVerticalScreen.btnLiveTalkPhone.setImageLevel(0);
            mViewBinding.llTalkVerticalScreen.ivTalkSwitchButton.setImageLevel(1);
            mViewBinding.btnTalk.setBottomText(R.string.static_on_the_phone);
        }
    }

    /**
     * 重置电话通云对讲界面状态
     */
    private void resetTalkPhoneState() {
        // Hides the landscape talk panel and clears isTalkBtnDown and liveTalkPhoneImgLevel, but
        // does not stop speech. showFullTalkView(false) is what stops it.
        mViewBinding.rlTalkLandscape.setVisibility(View.GONE);
        boolean phoneCallState = CacheUtils.getPhoneCallStateByIotId(mCurrentDevice.uid);
        if (phoneCallState) {
            mViewBinding.btnTalkVertical.setBackgroundResource(R.drawable.talk_hang_up);
        } else if ((mCurrentDevice.sharedByOther && (!mCurrentDevice.isTalkSupport)) || (!isShareChannelPermit(mCurrentDevice.channelNumber))) {
            mViewBinding.btnTalkVertical.setBackgroundResource(R.drawable.btn_voice_d);
        } else {
            mViewBinding.btnTalkVertical.setBackgroundResource(R.drawable.btn_voice_b);
        }
        mViewBinding.tvTalkContent.setText(phoneCallState ? R.string.static_on_the_phone : R.string.btn_talk);
        liveTalkPhoneImgLevel = 0;
        isTalkBtnDown = false;
    }

    /**
     * @param show true:显示全屏对讲界面 false:隐藏全屏对讲界面
     */
    private void showFullTalkView(boolean show) {
        if (show) {
            mViewBinding.rlTalkLandscape.setVisibility(View.VISIBLE);
            isTalkState = true;
            showFullScreenTalkLayoutState();
        } else {
            mViewBinding.rlTalkLandscape.setVisibility(View.GONE);
            isTalkBtnDown = false;
            stopSpeech();
        }
    }

    /**
     * 全屏显示对讲界面
     */
    private void showFullScreenTalkLayoutState() {
        boolean phoneCallState = CacheUtils.getPhoneCallStateByIotId(mCurrentDevice.uid);
        showFullScreenTalkMenuState(phoneCallState);
        if (phoneCallState) {
            mViewBinding.llTalkLandscapeScreen.tvFullTalkTips.setVisibility(View.GONE);
            mViewBinding.llTalkLandscapeScreen.tvFullTalkTipsPhone.setVisibility(View.VISIBLE);
            mViewBinding.llTalkLandscapeScreen.ivFullTalkStart.setVisibility(View.GONE);
            mViewBinding.llTalkLandscapeScreen.ivFullTalkStartPhone.setVisibility(View.VISIBLE);
            mViewBinding.llTalkLandscapeScreen.ivFullTalkStartPhone.setImageResource(R.mipmap.ic_phone_off);

            if(mCurrentDevice.devType == 2) {
                startTalking();
                mViewBinding.llTalkLandscapeScreen.tvFullTalkTipsPhone.setText( "请讲话");
            }
        } else {
            mViewBinding.llTalkLandscapeScreen.tvFullTalkTips.setVisibility(View.VISIBLE);
            mViewBinding.llTalkLandscapeScreen.tvFullTalkTipsPhone.setVisibility(View.GONE);
            mViewBinding.llTalkLandscapeScreen.ivFullTalkStart.setVisibility(View.VISIBLE);
            mViewBinding.llTalkLandscapeScreen.ivFullTalkStartPhone.setVisibility(View.GONE);
            if(mCurrentDevice.devType == 2)
                mViewBinding.llTalkLandscapeScreen.tvFullTalkTips.setText("按住对讲");
        }
    }


    void dePloy() {
        // Nothing is sent unless the device supports person detection or polygon person detection.
        // arming_flag is written only when supportAlarmArming is true. mPersonDetectAlarmCfg must
        // already be loaded, because it is dereferenced without a check.
        if (!supportPd && !supportPdPolygon) {
            return;
        }
        if (supportAlarmArming) {
            mPersonDetectAlarmCfg.EnableDay = "1";
            mPersonDetectAlarmCfg.EnableNight = "1";
            mPersonDetectAlarmCfg.arming_flag = "1";
        } else {
            mPersonDetectAlarmCfg.EnableDay = "1";
            mPersonDetectAlarmCfg.EnableNight = "1";
        }
        mPersonDetectAlarmCfg.audioPlayAction.Enable = "1";
        mPersonDetectAlarmCfg.audioPlayAction.EnableNight = "1";
        mPersonDetectAlarmCfg.addHead(false);

        String xml = mPersonDetectAlarmCfg.toXMLString();

        // Both strings are built from the same channel, message type and code 829. messages is
        // sent over the panel path for devType 1, and eas_xml over DataChannelEx for other types.
        String messages = PrivateProtocolUtil.generateAJNormalConfigString(mCurrentDevice.channelNumber, "SYSTEM_CONFIG_SET_MESSAGE", 829, xml);
        String eas_xml = PrivateProtocolUtil.generateAJNormalConfigString(mCurrentDevice.channelNumber, "SYSTEM_CONFIG_SET_MESSAGE", 829, xml);

        if (mCurrentDevice.devType == 1) {
            // This local PanelDevice hides the panelDevice field, and the field is not touched
            // here.
            PanelDevice panelDevice = new PanelDevice(mCurrentDevice.uid);
            panelDevice.init(this, new IPanelCallback() {
                @Override
                public void onComplete(boolean success, Object result) {
                    if (success) {

                        try {
                            // The payload is sent as GB2312 bytes. If that charset is unavailable,
                            // the catch rethrows the exception as an unchecked RuntimeException
                            // from inside the init callback.
                            PrivateProtocolUtil.p2PSendXml(panelDevice, messages.getBytes("gb2312"), 829, (success1, result1) -> {
                                if (success1) {
                                    // alarmOpen and the button change only after the device
                                    // confirms, so a failed send leaves them as they were.
                                    alarmOpen = true;
                                    mViewBinding.btnDeloyAlarm.setImageResource(R.drawable.deploy_alarm_enable);
                                    mViewBinding.btnDeloyAlarm.setBottomText(R.string.removal_alarm);
                                    Toast.makeText(LivePlayerActivity.this, getString(R.string.deploy_success), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(LivePlayerActivity.this, getString(R.string.setting_change_fail), Toast.LENGTH_SHORT).show();
                                }
                            });
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            throw new RuntimeException(e);
                        }
                    } else {
                        Toast.makeText(LivePlayerActivity.this, getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            DataChannelEx dataChannelDevice = new DataChannelEx(mCurrentDevice);
            // The response is not read on this path, so alarmOpen and the button are not updated
            // for types other than 1.
            dataChannelDevice.sendXmlCmd(eas_xml, false, new CwPanelDeviceHelper.EasyResponse() {
                @Override
                public void onResp(boolean bSuccess, String resp) {

                }
            });
        }
    }

}

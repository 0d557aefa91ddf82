package com.quarotec.androidp2pclientwithlt.live_player.gun_ball;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.deviceSettings.firmware_update.FirmWareUpdateActivity;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.ext.ImgButton;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.helper.CommonDeviceHelper;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.utils.EyeProtectDialog;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.view.DataChannelEx;
import com.quarotec.androidp2pclientwithlt.lt_module.rsp_setproperty.RspSetProperty;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwPanelDeviceHelper;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.new_module.bean.CommonDevice;
import com.quarotec.androidp2pclientwithlt.utils.PermissionMaskUtils;
import com.framework.common_lib.ui.toast.ToastUtil;
import com.framework.common_lib.util.CacheUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.io.File;
import java.util.List;

/**
 * Live view screen for a gun-ball device, covering talk and phone-call controls, human tracking,
 * gun-ball tracking and the firmware prompt. Device commands branch on isPlatfrom: 1 goes through
 * chn0.deviceHelper, and any other value sends JSON set-property commands over DataChannelEx.
 */
public class P2pRealplayGunBallActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.id_portrait_ctrl_btn5)
    ImgButton portrait_ctrl_btn5;
    @BindView(R.id.id_portrait_ctrl_btn11)
    Button portrait_ctrl_talk;

    @BindView(R.id.llLayoutFullTalk)
    LinearLayout llLayoutFullTalk;
    @BindView(R.id.tvFullTalkTips)
    TextView tvFullTalkTips;
    @BindView(R.id.tvFullTalkTipsPhone)
    TextView tvFullTalkTipsPhone;
    @BindView(R.id.ivFullTalkStart)
    ImageView ivFullTalkStart;
    @BindView(R.id.ivFullTalkStartPhone)
    ImageView ivFullTalkStartPhone;
    @BindView(R.id.ivTalkSwitchButton)
    ImageView ivTalkSwitchButton;
    @BindView(R.id.btnLiveTalkPhone)
    ImageView btnLiveTalkPhone;
    @BindView(R.id.btnLiveTalk)
    ImageView btnLiveTalk;
    @BindView(R.id.btn_talk_text)
    TextView btn_talk_text;
    @BindView(R.id.tv_content_switch)
    TextView tv_content_switch;
    ImageView scene2IvHumanTrack;
    ImageView scene2IvGunball;
    TextView scene2TvGunball;

    private boolean isTalkState;
    private int liveTalkPhoneImgLevel;

    private CommonDeviceHelper deviceHelper;
    private EyeProtectDialog dialog;
    private int isPlatfrom;
    private String uid;

    private Dialog mLoading;
    private PlayChannel chn0;
    DeviceManager.Device mMainDevice;
    private boolean isTalkBtnDown;

    /**
     * Asks for RECORD_AUDIO before startSpeech. A tip dialog explains the request while the system
     * prompt is up, and it is dismissed on every outcome.
     */
    private void initSpeech() {
        if (!XXPermissions.isGranted(this, Manifest.permission.RECORD_AUDIO)) {
            Dialog dialogPermission = PermissionMaskUtils.showTips(this, Manifest.permission.RECORD_AUDIO,
                    getResources().getString(R.string.record_audio_premisson));
            XXPermissions.with(this)
                    .permission(Manifest.permission.RECORD_AUDIO)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (dialogPermission != null && dialogPermission.isShowing()) {
                                dialogPermission.dismiss();
                            }
                            // all is false when only part of the request was granted. Speech is
                            // not started then, and the user is offered the settings screen
                            // instead.
                            if (all) {
                                startSpeech();
                            } else {
                                TipDialogs.showQuestionDialog(P2pRealplayGunBallActivity.this,
                                        getString(R.string.permission_remind),
                                        getString(R.string.need_record_permission),
                                        getString(R.string.go_open), (dialog, which) -> {
                                            XXPermissions.startPermissionActivity(P2pRealplayGunBallActivity.this, permissions);
                                            dialogPermission.dismiss();
                                        }, getString(R.string.cancel), (dialog, which) -> {
                                            dialog.dismiss();
                                            dialogPermission.dismiss();
                                            ToastUtil.showShort(getString(R.string.need_record_permission));
                                        });
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            // never means the permission was permanently denied, so only the
                            // settings screen can grant it. A plain denial just closes the tip and
                            // does nothing else.
                            if (never) {
                                TipDialogs.showQuestionDialog(P2pRealplayGunBallActivity.this,
                                        getString(R.string.permission_remind),
                                        getString(R.string.need_record_permission),
                                        getString(R.string.go_open), (dialog, which) -> {
                                            XXPermissions.startPermissionActivity(P2pRealplayGunBallActivity.this, permissions);
                                            dialogPermission.dismiss();
                                        }, getString(R.string.cancel), (dialog, which) -> {
                                            dialog.dismiss();
                                            dialogPermission.dismiss();
                                            ToastUtil.showShort(getString(R.string.need_record_permission));
                                        });
                            } else {
                                if (dialogPermission != null && dialogPermission.isShowing()) {
                                    dialogPermission.dismiss();
                                }
                            }
                        }
                    });
        } else {
            // With the permission already held, speech starts without any dialog.
            startSpeech();
        }
    }

    /**
     * 显示通话状态
     *
     */
    private void showTalkPhoneState() {
        // The call state is read from the cache keyed by the device uid; the views here only
        // mirror it.
        boolean state = CacheUtils.getPhoneCallStateByIotId(mMainDevice.uid);
        if (state) {
            // 通话中
            btnLiveTalkPhone.setVisibility(View.VISIBLE);
            ivTalkSwitchButton.setImageResource(R.drawable.liveview_switch);
            portrait_ctrl_talk.setBackgroundResource(R.drawable.talk_hang_up);
            btnLiveTalk.setVisibility(View.GONE);
            btn_talk_text.setText("通话");
            // On platform 2, being in a call starts talking and tracking at once. Other platforms
            // only get the UI change.
            if (isPlatfrom == 2) {
                startTalking();
                startTracking();
                tv_content_switch.setText("请讲话");
            }
        } else {
            // 未通话
            btnLiveTalk.setVisibility(View.VISIBLE);
            ivTalkSwitchButton.setImageResource(R.mipmap.liveview_phone_on);
            portrait_ctrl_talk.setBackgroundResource(R.drawable.btn_voice_b);
            btnLiveTalkPhone.setVisibility(View.GONE);
            btn_talk_text.setText("对讲");
            if (isPlatfrom == 2) {
                tv_content_switch.setText("按住对讲");
            }
        }
        // Keeps the full-screen menu button in step with the portrait controls.
        showFullScreenTalkMenuState(state);
    }

    /**
     * 设置通话ui
     *
     * @param state true通话中
     */
    private void showFullScreenTalkMenuState(boolean state) {
        // true shows the on-the-phone icon and label; false shows the plain talk button.
        if (state) {
            portrait_ctrl_btn5.setImageResource(R.drawable.btn_voice_full);
            portrait_ctrl_btn5.setBottomText(R.string.static_on_the_phone);
        } else {
            portrait_ctrl_btn5.setImageResource(R.drawable.btn_voice_f_w);
            portrait_ctrl_btn5.setBottomText(R.string.btn_talk);
        }
    }

    /**
     * 显示通话状态
     */
    private void showOnCallState(boolean on) {

        // When on, the phone button gets level 1 and the switch gets level 2. When off, they get 0
        // and 1.
        if (on) {
            btnLiveTalkPhone.setImageLevel(1);
            ivTalkSwitchButton.setImageLevel(2);
        } else {
            btnLiveTalkPhone.setImageLevel(0);
            ivTalkSwitchButton.setImageLevel(1);
            portrait_ctrl_btn5.setBottomText(R.string.static_on_the_phone);
        }
    }

    /**
     * 重置状态
     */
    private void resetTalkPhoneState() {
        // Hides the full-screen talk layout, then clears the press flag and image level so the
        // next press starts from idle.
        llLayoutFullTalk.setVisibility(View.GONE);
        boolean state = CacheUtils.getPhoneCallStateByIotId(mMainDevice.uid);
        if (state) {
            portrait_ctrl_talk.setBackgroundResource(R.drawable.talk_hang_up);
        } else {
            portrait_ctrl_talk.setBackgroundResource(R.drawable.btn_voice_b);
        }
        // The label follows the cached call state, the same source as the button background above.
        btn_talk_text.setText(state ? R.string.static_on_the_phone : R.string.btn_talk);
        liveTalkPhoneImgLevel = 0;
        isTalkBtnDown = false;
    }

    private void showFullTalkView(boolean show) {
        // Showing marks the talk state and refreshes the layout from the cached call state. Hiding
        // stops speech and clears the press flag.
        if (show) {
            llLayoutFullTalk.setVisibility(View.VISIBLE);
            isTalkState = true;
            showFullScreenTalkLayoutState();
        } else {
            llLayoutFullTalk.setVisibility(View.GONE);
            isTalkBtnDown = false;
            stopSpeech();
        }
    }

    /**
     * 设置通话Layout状态
     */
    private void showFullScreenTalkLayoutState() {
        // Both the menu button and this layout are driven by the same cached call state, so they
        // cannot disagree.
        boolean state = CacheUtils.getPhoneCallStateByIotId(mMainDevice.uid);
        showFullScreenTalkMenuState(state);
        if (state) {
            tvFullTalkTips.setVisibility(View.GONE);
            tvFullTalkTipsPhone.setVisibility(View.VISIBLE);
            ivFullTalkStart.setVisibility(View.GONE);
            ivFullTalkStartPhone.setVisibility(View.VISIBLE);
            ivFullTalkStartPhone.setImageResource(R.mipmap.ic_phone_off);
            // Unlike showTalkPhoneState, only talking is started here, not tracking.
            if (isPlatfrom == 2) {
                startTalking();
                tvFullTalkTipsPhone.setText("请讲话");
            }
        } else {
            tvFullTalkTips.setVisibility(View.VISIBLE);
            tvFullTalkTipsPhone.setVisibility(View.GONE);
            ivFullTalkStart.setVisibility(View.VISIBLE);
            ivFullTalkStartPhone.setVisibility(View.GONE);
            if (isPlatfrom == 2) {
                tvFullTalkTips.setText("按住对讲");
            }
        }
    }

    /**
     * BitmapFactory.decodeFile returns null when the file is missing or is not a decodable image.
     */
    public Drawable fileToDrawable(File file) {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        Drawable drawable = new BitmapDrawable(this.getResources(), bitmap);
        return drawable;
    }

    /**
     * 检测固件是否可以升级
     */
    private void checkFirmwareUpdate() {
        // Nothing is shown when the device reports no upgrade.
        if (mMainDevice.isFirmWareUpgrade) {
            // This is posted to the UI thread so the check can be made from a background callback.
            runOnUiThread(() -> {
                // The dialog cannot be cancelled by back or an outside touch; only its two buttons
                // close it, and only OK opens the firmware screen.
                TipDialogs.showQuestionDialog(this, getString(R.string.tip),
                        getString(R.string.static_firm_ware_remind), getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                CommonDevice commonDevice = new CommonDevice();
                                commonDevice.setDeviceName(mMainDevice.username);
                                commonDevice.setProductKey(mMainDevice.password);
                                // The firmware screen gets a channel number one higher than
                                // channel_num, so a channel_num of 0 becomes 1.
                                commonDevice.setChannelNumber(mMainDevice.channel_num + 1);
                                commonDevice.setIotId(mMainDevice.uid);
                                commonDevice.setStatus(1);
                                FirmWareUpdateActivity.startActivity(P2pRealplayGunBallActivity.this, commonDevice);
                            }
                        }, getString(R.string.cancel)).setCanCancel(false);
            });
        }
    }

    /**
     * Toggles human tracking by sending the opposite of the cached trackHumanSwitch: 1 sends 0,
     * and any other value sends 1. The cached value only changes after the device reports success.
     */
    private void handleHumanTrack() {
        if (isPlatfrom == 1) {
            if (mMainDevice.trackHumanSwitch == 1) {
                //当前是开启状态,就关闭
                chn0.deviceHelper.setHumanTrack(0, new IPanelCallback() {
                    @Override
                    public void onComplete(boolean success, Object ext) {
                        if (success) {
                            // The callback may arrive off the main thread, so the cached flag and
                            // the icon are changed together on the UI thread. A failed call
                            // changes neither and shows no toast.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mMainDevice.trackHumanSwitch = 0;
                                    scene2IvHumanTrack.setBackgroundResource(R.drawable.huma_track_close);
                                    com.blankj.utilcode.util.ToastUtils.showShort(getString(R.string.ptz_preset_set_success));
                                }
                            });
                        }
                    }
                });
            } else {
                //当前为关闭状态,就开启
                chn0.deviceHelper.setHumanTrack(1, new IPanelCallback() {
                    @Override
                    public void onComplete(boolean success, Object ext) {
                        if (success) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mMainDevice.trackHumanSwitch = 1;
                                    scene2IvHumanTrack.setBackgroundResource(R.drawable.huma_track_open);
                                    com.blankj.utilcode.util.ToastUtils.showShort(getString(R.string.ptz_preset_set_success));
                                }
                            });
                        }
                    }
                });
            }
        } else {
            // Only this branch shows the loading dialog; the platform 1 path gives no progress
            // feedback.
            if (mLoading != null) {
                mLoading.show();
            }
            DataChannelEx dataChannelEx = new DataChannelEx(mMainDevice);
            if (mMainDevice.trackHumanSwitch == 1) {
                //要关掉了
                RspSetProperty rspSetProperty = new RspSetProperty();
                // Channel 0 is always sent, whatever channel the device has.
                rspSetProperty.setChannel(0);
                RspSetProperty.SetPropertyDTO dto = new RspSetProperty.SetPropertyDTO();
                dto.setTrackHumanSwitch(0);
                rspSetProperty.setSetProperty(dto);
                dataChannelEx.sendJsonCmd(JSON.toJSONString(rspSetProperty), true, new CwPanelDeviceHelper.EasyResponse() {
                    @Override
                    public void onResp(boolean bSuccess, String respValue) {
                        if (bSuccess) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mMainDevice.trackHumanSwitch = 0;
                                    scene2IvHumanTrack.setBackgroundResource(R.drawable.huma_track_close);
                                    com.blankj.utilcode.util.ToastUtils.showShort(getString(R.string.ptz_preset_set_success));
                                }
                            });
                        }
                        // This runs on success and failure alike, so the loading dialog never
                        // stays up after a reply. On failure trackHumanSwitch keeps its old value
                        // and the next tap sends the same request again.
                        if (mLoading != null && mLoading.isShowing()){
                            mLoading.dismiss();
                        }
                    }
                });
            } else {
                //要开启了
                RspSetProperty rspSetProperty = new RspSetProperty();
                rspSetProperty.setChannel(0);
                RspSetProperty.SetPropertyDTO dto = new RspSetProperty.SetPropertyDTO();
                dto.setTrackHumanSwitch(1);
                rspSetProperty.setSetProperty(dto);
                dataChannelEx.sendJsonCmd(JSON.toJSONString(rspSetProperty), true, new CwPanelDeviceHelper.EasyResponse() {
                    @Override
                    public void onResp(boolean bSuccess, String respValue) {
                        if (bSuccess) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mMainDevice.trackHumanSwitch = 1;
                                    scene2IvHumanTrack.setBackgroundResource(R.drawable.huma_track_open);
                                    com.blankj.utilcode.util.ToastUtils.showShort(getString(R.string.ptz_preset_set_success));
                                }
                            });
                        }
                        if (mLoading != null && mLoading.isShowing()){
                            mLoading.dismiss();
                        }
                    }
                });

            }
        }
    }

    /**
     * Toggles gun-ball tracking the same way as handleHumanTrack. Mode 0 shows the ball_track_open
     * image with the ball_mode label, and mode 1 shows gunball_track_open with gun_ball_mode. Any
     * value other than 1 is treated as off and sends 1.
     */
    private void handleGunBallTrack() {
        if (isPlatfrom == 1) {
            if (mMainDevice.gunballTrackMode == 1) {
                //当前是开启状态,就关闭
                chn0.deviceHelper.setGunballTrack(0, new IPanelCallback() {
                    @Override
                    public void onComplete(boolean success, Object ext) {
                        if (success) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mMainDevice.gunballTrackMode = 0;
                                    scene2IvGunball.setBackgroundResource(R.drawable.ball_track_open);
                                    scene2TvGunball.setText(getResources().getString(R.string.ball_mode));
                                    com.blankj.utilcode.util.ToastUtils.showShort(getString(R.string.ptz_preset_set_success));
                                }
                            });
                        }
                    }
                });
            } else {
                //当前为关闭状态,就开启
                chn0.deviceHelper.setGunballTrack(1, new IPanelCallback() {
                    @Override
                    public void onComplete(boolean success, Object ext) {
                        if (success) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mMainDevice.gunballTrackMode = 1;
                                    scene2IvGunball.setBackgroundResource(R.drawable.gunball_track_open);
                                    scene2TvGunball.setText(getResources().getString(R.string.gun_ball_mode));
                                    com.blankj.utilcode.util.ToastUtils.showShort(getString(R.string.ptz_preset_set_success));
                                }
                            });
                        }
                    }
                });
            }
        } else {
            if (mLoading != null) {
                mLoading.show();
            }
            DataChannelEx dataChannelEx = new DataChannelEx(mMainDevice);
            if (mMainDevice.gunballTrackMode == 1) {
                RspSetProperty rspSetProperty = new RspSetProperty();
                rspSetProperty.setChannel(0);
                RspSetProperty.SetPropertyDTO dto = new RspSetProperty.SetPropertyDTO();
                dto.setGunballTrackMode(0);
                rspSetProperty.setSetProperty(dto);
                dataChannelEx.sendJsonCmd(JSON.toJSONString(rspSetProperty), true, new CwPanelDeviceHelper.EasyResponse() {
                    @Override
                    public void onResp(boolean bSuccess, String respValue) {
                        if (bSuccess) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mMainDevice.gunballTrackMode = 0;
                                    scene2IvGunball.setBackgroundResource(R.drawable.ball_track_open);
                                    scene2TvGunball.setText(getResources().getString(R.string.ball_mode));
                                    com.blankj.utilcode.util.ToastUtils.showShort(getString(R.string.ptz_preset_set_success));
                                }
                            });
                        }
                        // This is dismissed whatever the result. A failed reply leaves
                        // gunballTrackMode unchanged, so the next tap repeats the same request.
                        if (mLoading != null && mLoading.isShowing()){
                            mLoading.dismiss();
                        }
                    }
                });
            } else {
                RspSetProperty rspSetProperty = new RspSetProperty();
                rspSetProperty.setChannel(0);
                RspSetProperty.SetPropertyDTO dto = new RspSetProperty.SetPropertyDTO();
                dto.setGunballTrackMode(1);
                rspSetProperty.setSetProperty(dto);
                dataChannelEx.sendJsonCmd(JSON.toJSONString(rspSetProperty), true, new CwPanelDeviceHelper.EasyResponse() {
                    @Override
                    public void onResp(boolean bSuccess, String respValue) {
                        if (bSuccess) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mMainDevice.gunballTrackMode = 1;
                                    scene2IvGunball.setBackgroundResource(R.drawable.gunball_track_open);
                                    scene2TvGunball.setText(getResources().getString(R.string.gun_ball_mode));
                                    com.blankj.utilcode.util.ToastUtils.showShort(getString(R.string.ptz_preset_set_success));
                                }
                            });
                        }
                        if (mLoading != null && mLoading.isShowing()){
                            mLoading.dismiss();
                        }
                    }
                });
            }
        }
    }

}

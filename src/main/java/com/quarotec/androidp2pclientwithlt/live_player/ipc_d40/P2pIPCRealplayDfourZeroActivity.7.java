package com.quarotec.androidp2pclientwithlt.live_player.ipc_d40;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.aliyun.iotx.linkvisual.media.audio.AudioParams;
import com.aliyun.iotx.linkvisual.media.liveintercom.LVLiveIntercom;
import com.aliyun.iotx.linkvisual.media.liveintercom.bean.LVLiveIntercomMode;
import com.aliyun.iotx.linkvisual.media.liveintercom.listener.ILVLiveIntercomListener;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.ext.ImgButton;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.user_login.AgreementDialog;
import com.quarotec.androidp2pclientwithlt.utils.PermissionMaskUtils;
import com.framework.common_lib.ui.toast.ToastUtil;
import com.framework.common_lib.util.CacheUtils;
import com.framework.common_lib.util.LogUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import java.io.Serializable;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Live-view screen for one device: player mute state, live intercom talk with the device, and
 * storage-card prompts. The selected channel is mChannels.get(mDispChSel), and most methods assume
 * that index is valid.
 */
public class P2pIPCRealplayDfourZeroActivity extends BaseActivity implements View.OnClickListener, Serializable {

    DeviceManager.Device mMainDevice;
    String uid = null;

    private AgreementDialog dialog;

    //界面成员组件
    LanSettingCtrl mCtrl;
    @BindView(R.id.btn_audio)
    ImgButton btn_audio;
    @BindView(R.id.btn_talk_l)
    ImgButton btn_talk_l;
    @BindView(R.id.btn_talk_text)
    TextView btn_talk_text;
    @BindView(R.id.btnLiveTalk)
    ImageView btnLiveTalk;
    @BindView(R.id.btnLiveTalkPhone)
    ImageView btnLiveTalkPhone;
    @BindView(R.id.ivTalkSwitchButton)
    ImageView ivTalkSwitchButton;
    @BindView(R.id.portrait_ctrl_talk)
    Button portrait_ctrl_talk;
    //半屏提示文字
    @BindView(R.id.tv_content_switch)
    TextView tv_content_switch;
    //全屏提示文字
    @BindView(R.id.tvFullTalkTips)
    TextView tvFullTalkTips;

    private int clickCount = 0;
    private Handler formatTimeOutHandler = new Handler();
    List<PlayChannel> mChannels;
    private int mDispChSel;

    private boolean isTalkBtnDown;

    Handler talkWaitHandler;

    private void formatSdCard() {

        // Created once, on first use, for this device's uid, and reused by the format and polling
        // calls.
        if (mCtrl == null) mCtrl = new LanSettingCtrl(mMainDevice.uid, 0, "", "");

        int tfStatus = mMainDevice.tfStatus;
        // -99 means no prompt at all.
        if (tfStatus == -99) return;
        switch (tfStatus) {
            // Statuses 2 and 81 offer to format the card. The dialog can only be closed by its own
            // buttons because it is not cancelable.
            case 2, 81 -> {
                View view = LayoutInflater.from(this).inflate(R.layout.layout_downloading_sd_foramt, null);
                tvFormatContent = (TextView) view.findViewById(R.id.tvFormatContent);
                pbDownloadingFormat = (ProgressBar) view.findViewById(R.id.pbDownloadingFormat);
                tvShowProgressFormat = (TextView) view.findViewById(R.id.tvShowProgressFormat);
                tvUpdateFirmwareState = (TextView) view.findViewById(R.id.tvUpdateFirmwareState);

                llFormatProgress = (RelativeLayout) view.findViewById(R.id.llFormatProgress);
                llView = (LinearLayout) view.findViewById(R.id.llView);
                tvFormatConfirm = (TextView) view.findViewById(R.id.tvFormatConfirm);
                tvFormatCancel = (TextView) view.findViewById(R.id.tvFormatCancel);

                formatDialog = new Dialog(this);
                formatDialog.setContentView(view);
                formatDialog.setCancelable(false);
                formatDialog.show();
                WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

                int width = manager.getDefaultDisplay().getWidth();
                android.view.WindowManager.LayoutParams params = formatDialog.getWindow().getAttributes();
                // Example: a 1080 px wide screen gives a 648 px dialog, since integer division
                // truncates.
                params.width = width * 3 / 5;  //宽度为屏宽的 3/5
                params.height = WindowManager.LayoutParams.WRAP_CONTENT; //高度为默认
                formatDialog.getWindow().setAttributes(params);

                GradientDrawable uploadDialogDrawable = new GradientDrawable();
                uploadDialogDrawable.setColor(Color.WHITE);
                // Radius and stroke are in pixels, so they look different across screen densities.
                uploadDialogDrawable.setCornerRadius(30);
                uploadDialogDrawable.setStroke(1, Color.GRAY);
                formatDialog.getWindow().setBackgroundDrawable(uploadDialogDrawable);


                tvFormatContent.setText(getString(R.string.sd_card_exception));
                tvUpdateFirmwareState.setText("\u521d\u59cb\u5316\u5b58\u50a8\u5361");
                tvFormatConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // clickCount is a field, so it keeps counting across dialogs that this
                        // method creates. Tap 1 starts formatting, tap 2 closes the dialog and
                        // stops polling, and later taps do nothing here.
                        clickCount++;

                        if (clickCount == 1) {
                            tvFormatContent.setText("\u6b63\u5728\u683c\u5f0f\u5316,\u8bf7\u7a0d\u5019...");
                            llView.setVisibility(View.GONE);
                            tvFormatConfirm.setText("\u9690\u85cf\u81f3\u540e\u53f0");

                            if (mCtrl != null) {
                                // Polling only starts when the format command reports success. The
                                // 90 s timeout below is posted whether or not it succeeded.
                                if (mCtrl.formatStorage("sd1") == true) {

                                    startExecutorTask();

                                    //检测格式化进度
                                }

                            }

                            if (formatTimeOutHandler != null) {
                                // 90000 ms is 90 s. It is removed on the second tap, so closing
                                // the dialog also cancels the timeout.
                                formatTimeOutHandler.postDelayed(delayedTask, 90000);
                            }
                            tvUpdateFirmwareState.setText("\u683c\u5f0f\u5316");
                            tvFormatCancel.setVisibility(View.GONE);

                        } else if (clickCount == 2) {

                            if (formatDialog != null && formatDialog.isShowing()) {
                                formatDialog.dismiss();

                                stopExecutorTask();

                                if (formatTimeOutHandler != null) {
                                    formatTimeOutHandler.removeCallbacks(delayedTask);
                                }
                            }
                        }
                    }
                });


                // Cancel only closes the dialog. Nothing has been started at this point, since it
                // is hidden after the first confirm tap.
                tvFormatCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (formatDialog != null && formatDialog.isShowing()) {
                            formatDialog.dismiss();
                        }
                    }
                });
            }
            // Statuses 83 to 85 only show a notice. It is skipped entirely when
            // isTFCardAbnormalPrompt is false.
            case 83, 84, 85 -> {
                if (GlobalData.isTFCardAbnormalPrompt == false) return;
                View view = LayoutInflater.from(this).inflate(R.layout.layout_downloading_sd_foramt, null);
                tvFormatContent = (TextView) view.findViewById(R.id.tvFormatContent);
                pbDownloadingFormat = (ProgressBar) view.findViewById(R.id.pbDownloadingFormat);
                tvShowProgressFormat = (TextView) view.findViewById(R.id.tvShowProgressFormat);
                tvUpdateFirmwareState = (TextView) view.findViewById(R.id.tvUpdateFirmwareState);

                llFormatProgress = (RelativeLayout) view.findViewById(R.id.llFormatProgress);
                llView = (LinearLayout) view.findViewById(R.id.llView);
                tvFormatConfirm = (TextView) view.findViewById(R.id.tvFormatConfirm);
                tvFormatCancel = (TextView) view.findViewById(R.id.tvFormatCancel);

                formatDialog = new Dialog(this);
                formatDialog.setContentView(view);
                formatDialog.setCancelable(false);
                formatDialog.show();
                WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

                int width = manager.getDefaultDisplay().getWidth();
                android.view.WindowManager.LayoutParams params = formatDialog.getWindow().getAttributes();
                params.width = width * 3 / 5;  //宽度为屏宽的 3/5
                params.height = WindowManager.LayoutParams.WRAP_CONTENT; //高度为默认
                formatDialog.getWindow().setAttributes(params);

                GradientDrawable uploadDialogDrawable = new GradientDrawable();
                uploadDialogDrawable.setColor(Color.WHITE);
                uploadDialogDrawable.setCornerRadius(30);
                uploadDialogDrawable.setStroke(1, Color.GRAY);
                formatDialog.getWindow().setBackgroundDrawable(uploadDialogDrawable);


                tvUpdateFirmwareState.setText("\u5b58\u50a8\u5361\u5f02\u5e38");
                tvFormatContent.setText("1\u3001\u8bf7\u5c1d\u8bd5\u683c\u5f0f\u5316\u3002 \n2\u3001\u66f4\u6362\u6b63\u5e38\u7684\u5b58\u50a8\u5361\u4f7f\u7528\u3002");
                tvFormatContent.setTextColor(getResources().getColor(R.color.gray_4));
                tvFormatContent.setLineSpacing(0, 1.5f);
                llView.setVisibility(View.GONE);
                tvFormatConfirm.setText("\u6211\u77e5\u9053\u4e86");
                tvFormatCancel.setVisibility(View.GONE);

                // The notice has no format action, so confirm just closes it.
                tvFormatConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (formatDialog != null && formatDialog.isShowing()) {
                            formatDialog.dismiss();
                        }
                    }
                });
            }
        }
    }

    /**
     * Fields shared by the format dialog and the progress polling. They are reassigned each time a
     * dialog is built.
     */
    private ScheduledExecutorService executorFormat;
    private ScheduledFuture<?> future;
    private Dialog formatDialog;
    private TextView tvFormatContent;
    private RelativeLayout llFormatProgress;
    private LinearLayout llView;
    private TextView tvFormatConfirm;
    private TextView tvFormatCancel;
    private ProgressBar pbDownloadingFormat;
    private TextView tvShowProgressFormat;
    private TextView tvUpdateFirmwareState;

    private Runnable delayedTask;

    void startExecutorTask() {
        // First run after 5 s, then every 5 s. The work is posted to the main looper, so each
        // request is sent on the UI thread rather than on the executor thread.
        future = executorFormat.scheduleAtFixedRate(() -> new Handler(Looper.getMainLooper()).post(() -> {

            if (mCtrl != null)
                mCtrl.P2PSystemControl(mMainDevice, 1014, "");
        }), 5, 5, TimeUnit.SECONDS);
    }

    void stopExecutorTask() {
        if (future != null) {
            // cancel(true) stops future runs, but a request already posted to the main looper can
            // still run once.
            future.cancel(true);
        }
    }

    private void showSetView() {

        // Order matters: a new intercom is created before stopSpeech, reached through
        // unInitSpeech, calls stop() on it. Both talk buttons end up hidden and isTalkState false.
        initLiveTalk();

        resetTalkPhoneState();

        isTalkState = false;

        showPlayerMuteState();
        unInitSpeech();
        btnLiveTalk.setVisibility(View.GONE);
        btnLiveTalkPhone.setVisibility(View.GONE);
    }

    private LVLiveIntercom liveIntercom;

    private void initLiveTalk() {
        liveIntercom = new LVLiveIntercom(getApplicationContext(), AudioParams.AUDIOPARAM_MONO_8K_G711A);
        liveIntercom.setGainLevel(-1);
        liveIntercom.setLiveIntercomMode(LVLiveIntercomMode.DoubleTalkWithLive);
        liveIntercom.setLiveIntercomListener(ilvLiveIntercomListener);

        // Outgoing audio is sent even when the talk button is up, so the buffer is silenced in
        // place while isTalkBtnDown is false. The fresh array is all zeros, and copying it over
        // buffer turns that chunk into silence without dropping the stream.
        liveIntercom.setUseExternalVoiceChange(true, (buffer, i) -> {

            // 检查是否开启录音功能，如果没有打开录音，将录音置0
            if (!isTalkBtnDown) {

                byte[] temp = new byte[buffer.length];

                System.arraycopy(temp, 0, buffer, 0, buffer.length);
            }
            return true;

        });
    }


    ILVLiveIntercomListener ilvLiveIntercomListener;

    /**
     * true while a talk session is in progress.
     */
    private boolean isTalkState;//true, 对话中。。

    /**
     * 延时1秒后连接设备并开启对讲
     **/
    private void startSpeech() {
        // Drops any start still waiting, so repeated calls within the 1 s delay start the intercom
        // only once.
        talkWaitHandler.removeCallbacksAndMessages(null);
        talkWaitHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tv_content_switch.setText("\u8fde\u63a5\u8bbe\u5907\u4e2d");
                tvFullTalkTips.setText("\u8fde\u63a5\u8bbe\u5907\u4e2d");

                liveIntercom.start(mMainDevice.uid);
                // The intercom's own playback is muted and not listening. The player is unmuted
                // instead, so device audio is heard through the live stream.
                liveIntercom.mute(true);
                liveIntercom.listen(false);

                if (mChannels.get(mDispChSel).player != null)
                    mChannels.get(mDispChSel).player.mute(false);
                LogUtils.dTag("talk", "liveIntercom start.." + mMainDevice.uid);
            }
        }, 1000);
    }

    /**
     * 停止端上发送对讲音频到设备端
     */
    private void stopSpeech() {
        // Clearing the handler first means a stop within 1 s of startSpeech also cancels that
        // pending start.
        talkWaitHandler.removeCallbacksAndMessages(null);
        tv_content_switch.setText("\u8fde\u63a5\u8bbe\u5907\u4e2d");
        tvFullTalkTips.setText("\u8fde\u63a5\u8bbe\u5907\u4e2d");


        btnLiveTalk.setEnabled(false);
        if (liveIntercom != null) liveIntercom.stop();
        LogUtils.dTag("talk", "stopSpeech liveIntercom.stop()...." + mMainDevice.uid);
        showPlayerMuteState();

    }

    //按播放器静音状态刷新声音按钮
    private void showPlayerMuteState() {
        // The selected channel's player must be non-null here.
        if (mChannels.get(mDispChSel).player.isMute()) {
            mutePlayer();

        } else {
            unMutePlayer();
        }
    }

    /**
     * 三方接口取消静音
     */
    private void unMutePlayer() {
        // The icon changes even when there is no player. mute(false) is only called when the
        // player is actually muted.
        btn_audio.setImageResource(R.drawable.btn_sound_enable_icon);
        if (mChannels.get(mDispChSel).player != null) {
            if (mChannels.get(mDispChSel).player.isMute()) {
                mChannels.get(mDispChSel).player.mute(false);

            }

        }
    }

    /**
     * 三方接口静音
     */
    private void mutePlayer() {
        // The icon changes even when there is no player. mute(true) is only called when the player
        // is not already muted.
        btn_audio.setImageResource(R.drawable.btn_sound_disable_icon);

        if (mChannels.get(mDispChSel).player != null) {
            if (!mChannels.get(mDispChSel).player.isMute()) {
                mChannels.get(mDispChSel).player.mute(true);

            }
        }
    }

    private void unInitSpeech() {
        stopSpeech();
    }

    /**
     * 校验录音权限后开启对讲
     */
    private void initSpeech() {

        // Talk only starts once RECORD_AUDIO is granted, either already or from the request below.
        boolean hasRecordPermisson = XXPermissions.isGranted(this, Manifest.permission.RECORD_AUDIO);

        if (hasRecordPermisson == false) {

            // Tip shown over the screen while the system prompt is open. Every callback path
            // closes it.
            Dialog dialogPermission = PermissionMaskUtils.showTips(this, Manifest.permission.RECORD_AUDIO, getResources().getString(R.string.record_audio_premisson));

            XXPermissions.with(P2pIPCRealplayDfourZeroActivity.this)
                    // 申请单个权限
                    .permission(Permission.RECORD_AUDIO)
                    .request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(List<String> permissions, boolean all) {

                            // 判断 dialogPermission，如果存在并且正在显示中，则隐藏
                            if (dialogPermission != null && dialogPermission.isShowing()) {
                                dialogPermission.dismiss();
                            }

                            // all is false when only some of the requested permissions were
                            // granted. The user is offered the app settings page instead of
                            // starting talk.
                            if (all) {
                                startSpeech();
                            } else {
                                TipDialogs.showQuestionDialog(P2pIPCRealplayDfourZeroActivity.this, getString(R.string.permission_remind), getString(R.string.need_record_permission), getString(R.string.go_open), (dialog, which) -> {
                                    // 跳转到应用设置
                                    XXPermissions.startPermissionActivity(P2pIPCRealplayDfourZeroActivity.this, permissions);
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

                            // never means the system will no longer show the prompt, so the only
                            // route left is the settings page.
                            if (never) {

                                TipDialogs.showQuestionDialog(P2pIPCRealplayDfourZeroActivity.this, getString(R.string.permission_remind), getString(R.string.need_record_permission), getString(R.string.go_open), (dialog, which) -> {
                                    // 跳转到应用设置
                                    XXPermissions.startPermissionActivity(P2pIPCRealplayDfourZeroActivity.this, permissions);
                                    dialogPermission.dismiss();
                                }, getString(R.string.cancel), (dialog, which) -> {

                                    dialog.dismiss();
                                    dialogPermission.dismiss();
                                    ToastUtil.showShort(getString(R.string.need_record_permission));

                                });

                            } else {

                                // 判断 dialogPermission，如果存在并且正在显示中，则隐藏
                                if (dialogPermission != null && dialogPermission.isShowing()) {
                                    dialogPermission.dismiss();
                                }
                            }
                        }
                    });

        } else {
            startSpeech();
        }
    }

    /**
     * 按通话模式刷新对讲相关按钮
     */
    private void showTalkPhoneState() {

        // Talk mode is cached per device uid. Phone-call mode shows btnLiveTalkPhone and hides
        // btnLiveTalk, and the other mode does the reverse, so exactly one of them is visible.
        boolean isPhoneCall = CacheUtils.getPhoneCallStateByIotId(mMainDevice.uid);

        if (isPhoneCall) {

            btnLiveTalkPhone.setVisibility(View.VISIBLE);

            ivTalkSwitchButton.setImageResource(R.drawable.liveview_switch);
            portrait_ctrl_talk.setBackgroundResource(R.drawable.talk_hang_up);
            btnLiveTalk.setVisibility(View.GONE);
            btn_talk_text.setText("\u901a\u8bdd");

        } else {
            btnLiveTalk.setVisibility(View.VISIBLE);

            ivTalkSwitchButton.setImageResource(R.mipmap.liveview_phone_on);
            portrait_ctrl_talk.setBackgroundResource(R.drawable.btn_voice_b);
            btnLiveTalkPhone.setVisibility(View.GONE);
            btn_talk_text.setText("\u5bf9\u8bb2");
        }

        // Keeps the full-screen talk button in step with the half-screen controls.
        showFullScreenTalkMenuState(isPhoneCall);

    }

    private void showFullScreenTalkMenuState(boolean isPhoneCall) {
        if (isPhoneCall == true) {
            btn_talk_l.setImageResource(R.drawable.btn_voice_full);
            btn_talk_l.setBottomText(R.string.static_on_the_phone);
        } else {
            btn_talk_l.setImageResource(R.drawable.btn_voice_f_w);
            btn_talk_l.setBottomText(R.string.btn_talk);
        }

    }


    /**
     * Image levels pick the matching item in each view's level-list drawable.
     */
    private void showOnCallState(boolean isPhoneCall) {
        if (isPhoneCall == true) {
            btnLiveTalkPhone.setImageLevel(1);

            ivTalkSwitchButton.setImageLevel(2);
        } else {

            btnLiveTalkPhone.setImageLevel(0);

            ivTalkSwitchButton.setImageLevel(1);
            btn_talk_l.setBottomText(R.string.static_on_the_phone);
        }
    }

}

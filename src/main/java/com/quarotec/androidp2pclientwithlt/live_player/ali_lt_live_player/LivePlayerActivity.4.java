package com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.aliyun.iotx.linkvisual.media.liveintercom.LVLiveIntercom;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.customView.customSeekbar.BubbleSeekBar;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityLivePlayerBinding;
import com.quarotec.androidp2pclientwithlt.deviceSettings.DeviceSettingsActivity;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.live_player.alarm_msg.AlarmListActivity;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.live_player_view.LivePlayerView;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.lt_live_player_view.LtLivePlayerView;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.new_module.dialog.DialogUtils;
import com.quarotec.androidp2pclientwithlt.play_back.VideoPlayBackActivity;
import com.quarotec.androidp2pclientwithlt.utils.DialogSetUtils;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import com.quarotec.androidp2pclientwithlt.utils.PermissionsUtil;
import com.quarotec.androidp2pclientwithlt.utils.ToggleViewOutBound;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.VibrateUtils;
import com.framework.common_lib.base.BaseActivity;
import com.framework.common_lib.ui.toast.ToastUtil;
import com.framework.common_lib.util.CacheUtils;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Live player screen. initListener wires up the view listeners:
 * zoom, toolbar, snapshot, record, audio, stream switch, alarm, playback,
 * settings and the intercom and full-screen talk controls.
 */
public class LivePlayerActivity extends BaseActivity<ActivityLivePlayerBinding, LivePlayerViewModel> {

    /**
     * Last zoom value sent with PTZ command 8.
     */
    private int mAmplification;

    private DeviceManager.Device mCurrentDevice; //device shown in the view
    /**
     * 1 is single view and 4 is the four-way split, as used by btnFlip and btnTalk.
     */
    private int mMode = 1;//--current show pattern
    public boolean mRecHandle = false; //true started recording
    private PermissionsUtil permissionsUtil;
    private boolean isFullScreen;

    //Use for talk
    private boolean isFullTalk;
    private boolean isTalkState;
    /**
     * Holds the delayed unmute posted when push-to-talk is released.
     */
    private Handler talkHandler = new Handler();
    private boolean isTalkBtnDown = false;
    private LVLiveIntercom liveIntercom;
    /**
     * 0 or 1; only 1 makes showOnCallState receive true.
     */
    private int liveTalkPhoneImgLevel = 0;
    private CwUserClient.OwnerGetExInfoRsp.DataDTO.DevicesDTO.CsInfoDTO mCsInfo;
    private boolean isSupportEleZoom;
    private boolean isSupportDigitZoom;
    private LtLivePlayerView ltLivePlayerView;
    private LivePlayerView aliLivePlayerView;
    private boolean switchScaleMode = true;
    /**
     * Also carries the delayed finish posted by the back button.
     */
    private Handler snapHandler = new Handler();
    private LinearLayout root_container;
    private Dialog mLoading;
    private StringBuffer mInfoBuffer = new StringBuffer();
    private long lastClick = 0;
    private boolean llAdsHiddenByKeyboard;
    private boolean mBottomBarHiddenByKeyboard;
    private boolean isAccecptStoragePermission;
    private Dialog mDialog;
    private String nvrCaps;
    private boolean alarmOpen;
    private ScheduledExecutorService executor;
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    /**
     * Run on the executor when returning to single view with zoom support.
     */
    Runnable mRun1;

    @Override
    protected void initListener() {
        mLoading = DialogSetUtils.createLoadingDialog(this, "");

        View rootView = getWindow().getDecorView();

        //hide the bottom views while the soft keyboard covers more than 15% of the screen
        globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //r will be populated with the coordinates of your view that area still visible.
                rootView.getWindowVisibleDisplayFrame(r);

                // Gap between the full display height and the bottom of the visible frame. On a
                // 2400 px screen the threshold is 360 px, so a 900 px keyboard (r.bottom 1500)
                // hides the bars.
                int heightDiff = getResources().getDisplayMetrics().heightPixels - r.bottom;
                if (heightDiff > getResources().getDisplayMetrics().heightPixels * 0.15) {
                    mViewBinding.advanceConfigLayout.llSeniorPtz.setVisibility(View.GONE);
                    mViewBinding.llAds.setVisibility(View.GONE);
                    // These flags record what the keyboard hid, so the else branch restores only
                    // those views and not views hidden for other reasons.
                    llAdsHiddenByKeyboard = true;
                    // The bar is marked only if it was visible, so a bar hidden elsewhere stays
                    // hidden after the keyboard closes.
                    if (mViewBinding.bottomNavigationBar.getVisibility() == View.VISIBLE) {
                        mViewBinding.bottomNavigationBar.setVisibility(View.GONE);
                        mBottomBarHiddenByKeyboard = true;
                    }
                    // Keeps the focused field visible above the keyboard.
                    scrollFocusedViewIntoView();
                } else {
                    mViewBinding.advanceConfigLayout.llSeniorPtz.setVisibility(View.VISIBLE);
                    // Ads come back only if the keyboard hid them and the device is not an NVR.
                    if (llAdsHiddenByKeyboard && !mCurrentDevice.isNVR) {
                        mViewBinding.llAds.setVisibility(View.VISIBLE);
                        llAdsHiddenByKeyboard = false;
                    }
                    if (mBottomBarHiddenByKeyboard) {
                        mViewBinding.bottomNavigationBar.setVisibility(View.VISIBLE);
                        mBottomBarHiddenByKeyboard = false;
                    }
                }
            }
        };

        rootView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

        mViewBinding.bubbleSeekBar.setOnDataCallback(new BubbleSeekBar.OnDataCallback() {
            @Override
            public void callback(String data) {
                // An empty callback hides the zoom label and sends no PTZ command.
                if (TextUtils.isEmpty(data)) {
                    mViewBinding.llShowEleZoom.setVisibility(View.INVISIBLE);
                } else {
                    // data must be an integer string, because Integer.valueOf throws on anything
                    // else. The value is sent as ptzControl command 8 and kept in mAmplification.
                    mAmplification = Integer.valueOf(data);
                    getDeviceHelper(mCurrentDevice).ptzControl(8, mAmplification);
                    mViewBinding.llShowEleZoom.setVisibility(View.VISIBLE);
                    // Label is 1 + (data - 10) * 0.25, rounded to one decimal. For example, 10
                    // gives 1.0X, 14 gives 2.0X, and 15 gives 2.25, which rounds to 2.3X.
                    mViewBinding.tvShowEleZoom.setText(Math.round((1 + (Float.parseFloat(data) - 10) * 0.25) * 10) / 10f + "X");
                }
            }
        });

        //1:back to last leve page
        mViewBinding.mainToolbarIvLeft.setOnClickListener(v -> {
            // In full screen, back only rotates to portrait; the activity stays open.
            if (isFullScreen) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return;
            }
            // Clears anything pending on snapHandler, then finishes after 500 ms, so repeated taps
            // schedule only one finish.
            snapHandler.removeCallbacksAndMessages(null);
            snapHandler.postDelayed(() -> finish(), 500);
        });

        //2:show debug messg panel
        mViewBinding.toolbarTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long currentTime = System.currentTimeMillis();
                // Opens the log panel on a second tap within 400 ms, only in develop mode.
                // lastClick updates on every tap, so a third quick tap opens it again.
                if (currentTime - lastClick < 400 && GlobalData.developMode) {
                    mViewBinding.clPrintLog.setVisibility(View.VISIBLE);
                    mViewBinding.ptzAllFunction.setVisibility(View.INVISIBLE);
                    mViewBinding.rlTalkVertical.setVisibility(View.INVISIBLE);
                    mViewBinding.nvrAllDev.setVisibility(View.INVISIBLE);
                }
                lastClick = currentTime;
            }
        });

        //3：close printLog panel
        mViewBinding.tvEmptyLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewBinding.clPrintLog.setVisibility(View.INVISIBLE);
                // Closing the log panel restores the NVR list and PTZ panel by the same rules that
                // decide them elsewhere.
                if (mCurrentDevice.isNVR) {
                    mViewBinding.nvrAllDev.setVisibility(View.VISIBLE);
                }
                if (mCurrentDevice.isPtzSupport && mCurrentDevice.isPtzPermissonSupport) {
                    mViewBinding.ptzAllFunction.setVisibility(View.VISIBLE);
                }
            }
        });

        //4:empty the message
        mViewBinding.btnEmptyContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCurrentDevice.playerView != null && mCurrentDevice.playerView.getPlayer() != null) {
                    // The cast assumes the player of the current view is an LtLivePlayerView.
                    ltLivePlayerView = (LtLivePlayerView) mCurrentDevice.playerView.getPlayer();
                    if (ltLivePlayerView != null) {
                        ltLivePlayerView.clearLog();
                    }
                }
            }
        });

        //5:copy message to clip board
        mViewBinding.btnCopyContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies mInfoBuffer; an empty buffer only shows a toast.
                if (!TextUtils.isEmpty(mInfoBuffer)) {
                    ClipData clip = ClipData.newPlainText("text_label", mInfoBuffer);
                    clipboard.setPrimaryClip(clip);
                    ToastUtils.showShort("已复制到剪贴板");
                } else {
                    ToastUtils.showShort("内容为空");
                }
            }
        });

        //6:change show pattern
        mViewBinding.btnFlip.setOnClickListener(v -> {
            // Switches between 1 and 4 views. handleOnConfigurationChanged runs after either
            // switch to lay the screen out again.
            if (mMode == 1) {
                splitPlayer(4, mCurrentDevice);
                mViewBinding.btnFlip.setImageResource(R.drawable.split1);
            } else {
                splitPlayer(1, mCurrentDevice);
                mViewBinding.btnFlip.setImageResource(R.drawable.split4);
                // Back in single view, either zoom flag turns both on and reruns mRun1 on the
                // executor. The seekbar starts hidden in both branches.
                if (isSupportEleZoom || isSupportDigitZoom) {
                    isSupportEleZoom = true;
                    isSupportDigitZoom = true;
                    ToggleViewOutBound.resetView(mViewBinding.llBubbleSeekbar, View.INVISIBLE);
                    mViewBinding.llBubbleSeekbar.setVisibility(View.INVISIBLE);
                    executor.execute(mRun1);
                } else {
                    isSupportEleZoom = false;
                    isSupportDigitZoom = false;
                    ToggleViewOutBound.resetView(mViewBinding.llBubbleSeekbar, View.INVISIBLE);
                    mViewBinding.llBubbleSeekbar.setVisibility(View.INVISIBLE);
                }
            }

            handleOnConfigurationChanged();
        });

        //7:picture shot
        mViewBinding.btnSnap.setOnClickListener(v -> {
            // This local dialog hides the mDialog field. It is shown at the top as the permission
            // prompt.
            Dialog mDialog = DialogUtils.createLoadingDialog(this, getResources().getString(R.string.storage_premisson));
            Window dialogWindow = mDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.TOP;
            dialogWindow.setAttributes(lp);
            String[] permissionList;
            // From API 33 the media permissions replace the external storage pair.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissionList = new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
            } else {
                permissionList = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            }
            if (permissionsUtil == null) {
                permissionsUtil = new PermissionsUtil(this);
            }
            // When permissions are missing, this tap only requests them. Granting just sets the
            // flag, so the snapshot is taken on the next tap.
            if (!permissionsUtil.hasPermissions(permissionList)) {
                PermissionsUtil.PermissionsGrantedListener listener = new PermissionsUtil.PermissionsGrantedListener() {
                    @Override
                    public void onPermissionsRefused() {
                        isAccecptStoragePermission = true;
                        mDialog.dismiss();
                        View v = LayoutInflater.from(LivePlayerActivity.this).inflate(R.layout.dialog_ban_promission, null);
                        Button btnConfirm = v.findViewById(R.id.btn_confirm);
                        Button btnCancel = v.findViewById(R.id.btn_cancel);
                        TextView tvRemind = v.findViewById(R.id.tv_remind);
                        TextView tvContent = v.findViewById(R.id.tv_content);

                        tvRemind.setText(getString(R.string.permission_apply));
                        tvContent.setText(getString(R.string.apply_permiss_storage));
                        btnConfirm.setText(getString(R.string.promission_set));
                        btnCancel.setText(getString(R.string.cancel));
                        // Refusal shows a non-cancelable dialog, so only its two buttons close it.
                        // Confirm calls ExtraFunc.intentSetPermission.
                        Dialog mDialog = new Dialog(LivePlayerActivity.this);
                        mDialog.setContentView(v);
                        mDialog.show();
                        btnConfirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mDialog.dismiss();
                                ExtraFunc.intentSetPermission();
                            }
                        });

                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mDialog.dismiss();
                            }
                        });
                        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        mDialog.setCancelable(false);
                    }

                    @Override
                    public void onPermissionsAllGranted() {
                        isAccecptStoragePermission = true;
                    }
                };
                permissionsUtil.requestPermissions(listener, mDialog, permissionList);
            } else {
                if (mCurrentDevice.playerView != null) {
                    mCurrentDevice.playerView.screenShot();
                }
            }
        });

        //8:record video
        mViewBinding.btnRecord.setOnClickListener(v -> {
            //--1:change the record flag
            mRecHandle = !mRecHandle;
            if (mRecHandle) {
                mViewBinding.btnRecord.setImageResource(R.drawable.btn_rec_ing_white);
                if (mCurrentDevice.playerView != null) {
                    mCurrentDevice.playerView.startRecord();
                }
            } else {
                mViewBinding.btnRecord.setImageResource(R.drawable.btn_rec_white);
                if (mCurrentDevice.playerView != null) {
                    mCurrentDevice.playerView.stopRecord();
                }
            }
        });

        //9:audio switch
        mViewBinding.btnAudio.setOnClickListener(v -> {
            // isMute 2 means muted and 0 means audible. Any value other than 2 is treated as
            // audible and gets muted.
            if (mCurrentDevice.getIsMute() == 2) {
                mCurrentDevice.setIsMute(0);
                if (mCurrentDevice.playerView != null) {
                    mCurrentDevice.playerView.startAudio();
                }
            } else {
                mCurrentDevice.setIsMute(2);
                if (mCurrentDevice.playerView != null) {
                    mCurrentDevice.playerView.stopAudio();
                }
            }
            checkPlayerMuteState(mCurrentDevice);
        });

        //10:Fluency optimization
        mViewBinding.btnStreamSwitch.setOnClickListener(v -> {
            int activeStream = mCurrentDevice.getStreamVideoQuality(mCurrentDevice.channelNumber);
            // Quality 2 is the main stream and 1 is the sub stream, stored per channelNumber. The
            // stored value changes even without a player.
            if (activeStream == 2) {//current is main stream--switch sub stream
                if (ExtraFunc.GetPlang() == 1) {//1：cn
                    mViewBinding.btnStreamSwitch.setImageResource(R.drawable.btn_low_icon_cn);
                } else {
                    mViewBinding.btnStreamSwitch.setImageResource(R.drawable.btn_low_icon_en);
                }
                if (mCurrentDevice.playerView != null) {
                    mCurrentDevice.playerView.streamSwitchLow();
                }
                mCurrentDevice.setStreamVideoQuality(1, mCurrentDevice.channelNumber);
            } else {
                if (ExtraFunc.GetPlang() == 1) {//1：cn
                    mViewBinding.btnStreamSwitch.setImageResource(R.drawable.btn_hd_icon_cn);
                } else {
                    mViewBinding.btnStreamSwitch.setImageResource(R.drawable.btn_hd_icon_en);
                }
                if (mCurrentDevice.playerView != null) {
                    mCurrentDevice.playerView.streamSwitchHigh();
                }
                mCurrentDevice.setStreamVideoQuality(2, mCurrentDevice.channelNumber);
            }
        });

        //11：full screen display control
        mViewBinding.btnFullScreen.setOnClickListener(v -> {
            // switchScaleMode starts true. The first tap sets it false, shows the centre icon and
            // calls scaleMode(0).
            switchScaleMode = !switchScaleMode;
            if (!switchScaleMode) {
                mViewBinding.btnFullScreen.setImageResource(R.drawable.video_center);
                if (mCurrentDevice.playerView != null)
                    mCurrentDevice.playerView.scaleMode(0);
            } else {
                mViewBinding.btnFullScreen.setImageResource(R.drawable.video_fill);
                if (mCurrentDevice.playerView != null)
                    mCurrentDevice.playerView.scaleMode(1);
            }
        });
        //12：drive away alarm
        mViewBinding.btnDriveAway.setOnClickListener(v -> {
            // ONVIF devices get only a toast for drive away, alarm deploy and settings.
            // nvrProtocol must not be null here.
            if (mCurrentDevice.nvrProtocol.equals("ONVIF")) {
                ToastUtils.showShort(getResources().getString(R.string.device_not_support_third));
                return;
            }
            if (mCurrentDevice.playerView != null) {
                // NVRs send their own nvrCaps; other devices send allCaps.
                mCurrentDevice.playerView.drive(mCurrentDevice.isNVR ? nvrCaps : mCurrentDevice.allCaps);
            }
        });

        //13：enter into alarm msg page
        mViewBinding.btnMsg.setOnClickListener(v -> {
            if (mCurrentDevice.devType == 2) {
                AlarmListActivity.startActivity(this, mCurrentDevice, mCsInfo);
            } else {
                AlarmListActivity.startActivity(this, mCurrentDevice, mCsInfo);
            }
        });

        //14:deploy or remove alarm
        mViewBinding.btnDeloyAlarm.setOnClickListener(v -> {
            if (mCurrentDevice.nvrProtocol.equals("ONVIF")) {
                ToastUtils.showShort(getResources().getString(R.string.device_not_support_third));
                return;
            }
            // alarmOpen picks removal or deploy. The command runs only when the dialog's OK is
            // pressed.
            if (alarmOpen) {
                TipDialogs.showQuestionDialog(this, getString(R.string.tip), getString(R.string.send_removel_cmd), getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                reMoval();
                            }
                        }, getString(R.string.cancel));
            } else {
                TipDialogs.showQuestionDialog(this, getString(R.string.tip), getString(R.string.send_deploy_cmd), getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dePloy();
                            }
                        }, getString(R.string.cancel));

            }
        });

        mViewBinding.btnPlayback.setOnClickListener(v -> {
            long lastTime;
            // devType 1 opens playback 30 minutes back (1,800,000 ms). Other types pass 0.
            if (mCurrentDevice.devType == 1) {
                lastTime = System.currentTimeMillis() - 30 * 60 * 1000L;
            } else {
                lastTime = 0;
            }
            VideoPlayBackActivity.startActivity(LivePlayerActivity.this, mCurrentDevice, mCsInfo, lastTime, false, false, false);
            // Only devType 1 stops live audio after playback opens.
            if (mCurrentDevice != null && mCurrentDevice.devType == 1)
                if (mCurrentDevice.playerView != null) {
                    mCurrentDevice.playerView.stopAudio();
                }
        });

        //15:enter into live player settings page
        mViewBinding.btnSettings.setOnClickListener(v -> {
            if (mCurrentDevice.nvrProtocol.equals("ONVIF")) {
                ToastUtils.showShort(getResources().getString(R.string.device_not_support_third));
                return;
            }

            // NVR caps are copied into allCaps before the empty check, so an NVR with nvrCaps
            // passes it.
            if (mCurrentDevice.isNVR && !TextUtils.isEmpty(nvrCaps)) {
                mCurrentDevice.allCaps = nvrCaps;
            }

            // NVR status 2 is reported as offline and blocks settings.
            if (mCurrentDevice.isNVR && mCurrentDevice.status == 2) {
                ToastUtils.showShort("设备离线");
                return;
            }

            if (TextUtils.isEmpty(mCurrentDevice.allCaps)) {
                ToastUtils.showShort("能力集为空!");
                return;
            }

            DeviceSettingsActivity.startActivity(this, mCurrentDevice, 0);
        });

        //16：nvr all dev
        mViewBinding.nvrAllDev.setOnClickListener(v -> {
            final View view = LayoutInflater.from(this).inflate(R.layout.dialog_nvr_list, null);
            View viewHidden = view.findViewById(R.id.viewShadow);
            // root_container is stored in a field before getAllNvr runs. A tap on the shadow view
            // closes the list.
            root_container = (LinearLayout) view.findViewById(R.id.root_container);
            mDialog = new Dialog(this);
            mDialog.setContentView(view);
            mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            mDialog.show();

            viewHidden.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                }
            });
            getAllNvr();
        });

        //18：ptz operation
        operateAllPtzFunction();

        //19：full screen
        mViewBinding.llFullScreen.setOnClickListener(v -> {
            Configuration mConfiguration = LivePlayerActivity.this.getResources().getConfiguration(); //获取设置的配置信息
            int ori = mConfiguration.orientation; //获取屏幕方向
            // Any orientation other than portrait, including undefined, switches to portrait.
            if (ori == Configuration.ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });
        mViewBinding.btnTalkVertical.setOnClickListener(v -> {
            // Non-NVR devices use isOnline(). NVRs use status, where 2 reports offline and 0
            // reports no device.
            if (!mCurrentDevice.isNVR) {
                if (!mCurrentDevice.isOnline()) {
                    ToastUtils.showShort("设备离线");
                    return;
                }
            } else {
                if (mCurrentDevice.status == 2) {
                    ToastUtils.showShort("设备离线");
                    return;
                }
                if (mCurrentDevice.status == 0) {
                    ToastUtils.showShort("无设备");
                    return;
                }
            }
            // devType 1 talks through liveIntercom; every other type goes through stopTalking.
            if (isTalkState) {//disable talk
                if (mCurrentDevice.devType == 1) {
                    if (liveIntercom != null) {
                        liveIntercom.stop();
                    }
                } else {
                    stopTalking();
                }
                mViewBinding.rlTalkVertical.setVisibility(View.GONE);
                // Shared devices show PTZ only with isPtzPermissonSupport. Without it the panel is
                // INVISIBLE and keeps its space; with it but lacking caps, it is GONE.
                if (mCurrentDevice.sharedByOther) {
                    if (mCurrentDevice.isPtzPermissonSupport) {
                        // NVRs always show PTZ. Other devices need both "ptz_all_ctrl" and
                        // "ptz_control" as substrings of allCaps, so allCaps must not be null
                        // here.
                        if (mCurrentDevice.isNVR || (mCurrentDevice.allCaps.contains("ptz_all_ctrl") && mCurrentDevice.allCaps.contains("ptz_control"))) {
                            mViewBinding.ptzAllFunction.setVisibility(View.VISIBLE);
                        } else {
                            mViewBinding.ptzAllFunction.setVisibility(View.GONE);
                        }
                    } else {
                        mViewBinding.ptzAllFunction.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (mCurrentDevice.isNVR || (mCurrentDevice.allCaps.contains("ptz_all_ctrl") && mCurrentDevice.allCaps.contains("ptz_control"))) {
                        mViewBinding.ptzAllFunction.setVisibility(View.VISIBLE);
                    } else {
                        mViewBinding.ptzAllFunction.setVisibility(View.GONE);
                    }
                }
                // The level is reset before showOnCallState, so the call view always receives
                // false here.
                liveTalkPhoneImgLevel = 0;
                showOnCallState(liveTalkPhoneImgLevel == 1);
                mViewBinding.lineWaveAnimation.setVisibility(View.GONE);
                mViewBinding.lineWaveAnimation.stopRecord();
                isTalkState = false;
                checkPlayerMuteState(mCurrentDevice);
            } else {//enable talking
                // Enabling talk also unmutes the device and sets the sound icon to enabled.
                isTalkState = true;
                mViewBinding.ptzAllFunction.setVisibility(View.INVISIBLE);
                mViewBinding.rlTalkVertical.setVisibility(View.VISIBLE);
                mViewBinding.llTalkVerticalScreen.btnLiveTalk.setVisibility(View.VISIBLE);
                mCurrentDevice.setIsMute(0);
                mViewBinding.btnAudio.setImageResource(R.drawable.btn_sound_enable_icon);
                showTalkPhoneState();
                initSpeech();

                if (liveTalkPhoneImgLevel == 0) {
                    liveTalkPhoneImgLevel = 1;
                    // On first entry (level 0) the level becomes 1 and the pressed state is seeded
                    // from the cached per-uid call state.
                    isTalkBtnDown = CacheUtils.getPhoneCallStateByIotId(mCurrentDevice.uid);
                }
                showOnCallState(liveTalkPhoneImgLevel == 1);
            }
        });

        mViewBinding.llTalkVerticalScreen.ivTalkSwitchButton.setOnClickListener(v -> {
            mViewBinding.llTalkVerticalScreen.tvContentSwitch.setText("连接设备中");
            // Flips the phone-call state cached per device uid. The new value decides whether
            // talking starts or stops below.
            boolean state = !CacheUtils.getPhoneCallStateByIotId(mCurrentDevice.uid);
            boolean isCacheSuccess = CacheUtils.cachePhoneCallStateByIotId(mCurrentDevice.uid, state);

            mCurrentDevice.setIsMute(0);
            mViewBinding.btnAudio.setImageResource(R.drawable.btn_sound_enable_icon);

            if (mCurrentDevice.devType == 1) {
                if (mCurrentDevice.playerView != null) {
                    aliLivePlayerView = (LivePlayerView) mCurrentDevice.playerView.getPlayer();
                    if (aliLivePlayerView != null) {
                        aliLivePlayerView.getPlayer().mute(false);
                    }
                }

                // For devType 1 the intercom is always restarted, stop then start, whichever way
                // the state flipped.
                if (liveIntercom != null) {
                    liveIntercom.stop();
                }
                if (liveIntercom != null) {
                    liveIntercom.start(mCurrentDevice.uid);
                }
            }

            if (state) {
                if (mCurrentDevice.devType == 2) {
                    startTalking();
                    if (mCurrentDevice.playerView != null) {
                        ltLivePlayerView = (LtLivePlayerView) mCurrentDevice.playerView.getPlayer();
                        if (ltLivePlayerView != null) {
                            ltLivePlayerView.startTracking();
                        }
                    }
                }
                isTalkBtnDown = true;
            } else {
                if (mCurrentDevice.devType == 2) {
                    stopTalking();
                }
                isTalkBtnDown = false;
                mViewBinding.lineWaveAnimation.setVisibility(View.GONE);
                mViewBinding.lineWaveAnimation.stopRecord();
            }

            // If the cache write fails, talking has already changed but the phone state view is
            // not refreshed.
            if (!isCacheSuccess) return;
            showTalkPhoneState();
        });

        mViewBinding.llTalkVerticalScreen.ivTalkGone.setOnClickListener(v -> {
            mViewBinding.llTalkVerticalScreen.tvContentSwitch.setText("连接设备中");
            if (mCurrentDevice.devType == 1) {
                if (liveIntercom != null) {
                    liveIntercom.stop();
                }
            } else {
                stopTalking();
            }
            if (mCurrentDevice.sharedByOther) {
                if (mCurrentDevice.isPtzPermissonSupport) {
                    if (mCurrentDevice.isNVR || (mCurrentDevice.allCaps.contains("ptz_all_ctrl") && mCurrentDevice.allCaps.contains("ptz_control"))) {
                        mViewBinding.ptzAllFunction.setVisibility(View.VISIBLE);
                    } else {
                        mViewBinding.ptzAllFunction.setVisibility(View.GONE);
                    }
                } else {
                    mViewBinding.ptzAllFunction.setVisibility(View.INVISIBLE);
                }
            } else {
                if (mCurrentDevice.isNVR || (mCurrentDevice.allCaps.contains("ptz_all_ctrl") && mCurrentDevice.allCaps.contains("ptz_control"))) {
                    mViewBinding.ptzAllFunction.setVisibility(View.VISIBLE);
                } else {
                    mViewBinding.ptzAllFunction.setVisibility(View.GONE);
                }
            }
            mViewBinding.rlTalkVertical.setVisibility(View.GONE);
            liveTalkPhoneImgLevel = 0;
            showOnCallState(liveTalkPhoneImgLevel == 1);
            mViewBinding.lineWaveAnimation.setVisibility(View.GONE);
            mViewBinding.lineWaveAnimation.stopRecord();
            isTalkState = false;
            checkPlayerMuteState(mCurrentDevice);
        });

        //按住说话
        mViewBinding.llTalkVerticalScreen.btnLiveTalk.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Cancels the delayed unmute left by the previous release, so the player stays
                    // muted while the button is held again.
                    talkHandler.removeCallbacksAndMessages(null);
                    isTalkBtnDown = true;
                    if (mCurrentDevice.devType == 1) {
                        if (mCurrentDevice.playerView != null) {
                            aliLivePlayerView = (LivePlayerView) mCurrentDevice.playerView.getPlayer();
                            if (aliLivePlayerView.getPlayer() != null) {
                                aliLivePlayerView.getPlayer().mute(true);
                            }
                        }

                        if (liveIntercom != null) {
                            liveIntercom.mute(true);
                            liveIntercom.listen(true);
                        }
                    } else {
                        startTalking();
                        if (mCurrentDevice.playerView != null) {
                            ltLivePlayerView = (LtLivePlayerView) mCurrentDevice.playerView.getPlayer();
                            if (ltLivePlayerView != null) {
                                ltLivePlayerView.stopAudio();
                            }
                        }
                    }

                    mCurrentDevice.setIsMute(2);
                    mViewBinding.btnAudio.setImageResource(R.drawable.btn_sound_disable_icon);

                    VibrateUtils.vibrate(200);
                    mViewBinding.lineWaveAnimation.setVisibility(View.VISIBLE);
                    mViewBinding.lineWaveAnimation.setText("请讲话");
                    mViewBinding.lineWaveAnimation.startRecord();
                    break;
                case MotionEvent.ACTION_UP:
                    isTalkBtnDown = false;
                    if (mCurrentDevice.devType == 1) {
                        talkHandler.removeCallbacksAndMessages(null);
                        if (mCurrentDevice.playerView != null) {
                            aliLivePlayerView = (LivePlayerView) mCurrentDevice.playerView.getPlayer();
                            if (aliLivePlayerView != null) {
                                if (aliLivePlayerView.getPlayer() != null) {
                                    // Player sound returns 2000 ms after release. A new press
                                    // within that time cancels it through talkHandler.
                                    talkHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            aliLivePlayerView.getPlayer().mute(false);
                                        }
                                    }, 2000);
                                }
                            }
                        }
                        if (liveIntercom != null) {
                            liveIntercom.mute(true);
                            liveIntercom.listen(false);
                        }
                    } else {
                        stopTalking();
                        if (mCurrentDevice.playerView != null) {
                            ltLivePlayerView = (LtLivePlayerView) mCurrentDevice.playerView.getPlayer();
                            if (ltLivePlayerView != null) {
                                ltLivePlayerView.startAudio();
                            }
                        }
                    }
                    mCurrentDevice.setIsMute(0);
                    mViewBinding.btnAudio.setImageResource(R.drawable.btn_sound_enable_icon);
                    mViewBinding.lineWaveAnimation.setVisibility(View.GONE);
                    mViewBinding.lineWaveAnimation.stopRecord();
                    break;
            }
            // Returning true consumes every touch event, so no click listener on this button ever
            // fires.
            return true;
        });

        //盲操作切换电话对讲
        mViewBinding.llTalkVerticalScreen.btnLiveTalkPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving phone mode resets the level to 0 and releases the pressed state before
                // talking stops.
                if (liveTalkPhoneImgLevel == 1) {
                    liveTalkPhoneImgLevel = 0;
                    isTalkBtnDown = false;
                }
                if (mCurrentDevice.devType == 1) {
                    if (liveIntercom != null) {
                        liveIntercom.stop();
                    }
                } else {
                    stopTalking();
                }

                showOnCallState(liveTalkPhoneImgLevel == 1);
                mViewBinding.rlTalkVertical.setVisibility(View.GONE);
                mViewBinding.ptzAllFunction.setVisibility(View.VISIBLE);
                mViewBinding.lineWaveAnimation.setVisibility(View.GONE);
                mViewBinding.lineWaveAnimation.stopRecord();
            }
        });

        mViewBinding.llTalkLandscapeScreen.ivCloseFullTalk.setOnClickListener(v -> {
            // The full-screen talk view closes before talking stops, by the same devType split as
            // the other exits.
            showFullTalkView(false);
            if (mCurrentDevice.devType == 1) {
                if (liveIntercom != null) {
                    liveIntercom.stop();
                }
            } else {
                stopTalking();
            }
            mViewBinding.lineWaveAnimation.setVisibility(View.GONE);
            mViewBinding.lineWaveAnimation.stopRecord();
        });

        mViewBinding.btnTalk.setOnClickListener(v -> {
            // Talk is ignored in 4-view mode, and blocked in landscape while the landscape talk
            // layout is showing.
            if (mMode == 4) {
                return;
            }
            if (ScreenUtils.isLandscape() && mViewBinding.rlTalkLandscape.getVisibility() == View.VISIBLE) {
                ToastUtil.showShort("对讲正在进行中，请先关闭对讲再操作...");
                return;
            }
            isFullTalk = true;
            liveTalkPhoneImgLevel = 0;

            // Pressed state is seeded from the cached per-uid phone-call state.
            if (CacheUtils.getPhoneCallStateByIotId(mCurrentDevice.uid)) {
                isTalkBtnDown = true;
            } else {
                isTalkBtnDown = false;
            }

            showFullTalkView(true);
            // The intercom is created only once; initSpeech runs on every tap.
            if (liveIntercom == null)
                initLiveTalk();
            initSpeech();
        });
        mViewBinding.llTalkLandscapeScreen.ivFullTalkStart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isTalkBtnDown = true;

                        // The portrait talk label is updated even when the press comes from the
                        // landscape talk button.
                        mViewBinding.llTalkVerticalScreen.tvContentSwitch.setText("对讲中");

                        if (mCurrentDevice.devType == 1) {
                            if (mCurrentDevice.playerView != null) {
                                aliLivePlayerView = (LivePlayerView) mCurrentDevice.playerView.getPlayer();
                                if (aliLivePlayerView.getPlayer() != null) {
                                    aliLivePlayerView.getPlayer().mute(true);
                                }
                            }

                            if (liveIntercom != null) {
                                liveIntercom.mute(true);
                                liveIntercom.listen(true);
                            }
                        } else {
                            startTalking();
                            if (mCurrentDevice.playerView != null) {
                                ltLivePlayerView = (LtLivePlayerView) mCurrentDevice.playerView.getPlayer();
                                if (ltLivePlayerView != null) {
                                    ltLivePlayerView.stopAudio();
                                }
                            }
                        }

                        mCurrentDevice.setIsMute(2);
                        mViewBinding.btnAudio.setImageResource(R.drawable.btn_sound_disable_icon);

                        VibrateUtils.vibrate(200);
                        mViewBinding.lineWaveAnimation.setVisibility(View.VISIBLE);
                        mViewBinding.lineWaveAnimation.setText("请讲话");
                        mViewBinding.lineWaveAnimation.startRecord();

                        break;
                    case MotionEvent.ACTION_UP:
                        isTalkBtnDown = false;
                        mViewBinding.llTalkVerticalScreen.tvContentSwitch.setText("按下对讲");
                        if (mCurrentDevice.devType == 1) {
                            if (mCurrentDevice.playerView != null) {
                                aliLivePlayerView = (LivePlayerView) mCurrentDevice.playerView.getPlayer();
                                if (aliLivePlayerView.getPlayer() != null) {
                                    // This button unmutes the player at once on release, without
                                    // the 2 s delay used by the portrait talk button.
                                    aliLivePlayerView.getPlayer().mute(false);
                                }
                            }

                            if (liveIntercom != null) {
                                liveIntercom.mute(true);
                                liveIntercom.listen(false);
                            }
                        } else {
                            stopTalking();
                            if (mCurrentDevice.playerView != null) {
                                ltLivePlayerView = (LtLivePlayerView) mCurrentDevice.playerView.getPlayer();
                                if (ltLivePlayerView != null) {
                                    ltLivePlayerView.startAudio();
                                }
                            }
                        }

                        mCurrentDevice.setIsMute(0);
                        mViewBinding.btnAudio.setImageResource(R.drawable.btn_sound_enable_icon);
                        mViewBinding.lineWaveAnimation.setVisibility(View.GONE);
                        mViewBinding.lineWaveAnimation.stopRecord();
                        break;
                }
                return true;
            }
        });

        //对讲通话方式切换
        mViewBinding.llTalkLandscapeScreen.ivFullTalkStartPhone.setOnClickListener(v -> {
            // Switching the full-screen talk mode resets to push-to-talk, stops talking and closes
            // the landscape talk view.
            liveTalkPhoneImgLevel = 0;

            isTalkBtnDown = false;
            showOnCallState(liveTalkPhoneImgLevel == 1);
            showFullScreenTalkLayoutState();

            if (mCurrentDevice.devType == 1) {
                if (liveIntercom != null) {
                    liveIntercom.stop();
                }
            } else {
                stopTalking();
            }

            showFullTalkView(false);
            mViewBinding.lineWaveAnimation.setVisibility(View.GONE);
            mViewBinding.lineWaveAnimation.stopRecord();
        });
    }

}

package com.quarotec.androidp2pclientwithlt.live_player.gun_ball;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iotx.linkvisual.media.liveintercom.LVLiveIntercom;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.adapters.PrePointBean;
import com.quarotec.androidp2pclientwithlt.adapters.PrePointSetAdapter;
import com.quarotec.androidp2pclientwithlt.ext.ImgButton;
import com.quarotec.androidp2pclientwithlt.ext.LineWaveVoiceView;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.helper.CommonDeviceHelper;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.helper.LtDeviceHelper;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.view.PanControlView;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwPanelDeviceHelper;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.VibrateUtils;
import com.framework.common_lib.ui.toast.ToastUtil;
import com.framework.common_lib.util.CacheUtils;
import com.google.android.material.imageview.ShapeableImageView;
import com.kongzue.dialog.v3.MessageDialog;
import com.sevenheaven.segmentcontrol.SegmentControl;
import com.xw.repo.BubbleSeekBar;

import deadline.statebutton.StateButton;
import java.util.ArrayList;

/**
 * Live-play screen for a gun-ball camera: talk, PTZ, presets, cruise, scan and tracking controls.
 * Most actions branch on devType or isPlatfrom to choose between the panel-device path and the
 * ltDeviceHelper / mBallGlnkPlayer path.
 */
public class P2pRealplayGunBallActivity extends BaseActivity implements View.OnClickListener{
    @BindView(R.id.btnLiveTalk)
    ImageView btnLiveTalk;
    @BindView(R.id.btnLiveTalkPhone)
    ImageView btnLiveTalkPhone;
    ShapeableImageView btnPreset0;
    ShapeableImageView btnPreset1;
    ShapeableImageView btnPreset2;
    ShapeableImageView btnPreset3;
    ShapeableImageView btnPreset4;
    ShapeableImageView btnPreset5;
    StateButton btnPresetDel;
    ShapeableImageView btnPresetFive;
    ShapeableImageView btnPresetFour;
    ShapeableImageView btnPresetOne;
    StateButton btnPresetSet;
    ShapeableImageView btnPresetThree;
    ShapeableImageView btnPresetTwo;
    ShapeableImageView btnPresetZero;
    private PlayChannel chn0;
    private int cloudSpeedValue;
    TextView cruiseBtnClose;
    TextView cruiseBtnOpen;
    TextView cruiseBtnPresetAdd;
    TextView cruiseBtnPresetCall;
    TextView cruiseBtnPresetDel;
    PanControlView cruiseCircle;
    EditText cruiseEtPreset;
    ImageView cruiseIvScaleIn;
    ImageView cruiseIvScaleOut;
    private CommonDeviceHelper deviceHelper;
    PanControlView directionView;
    @BindView(R.id.flFlow)
    FrameLayout flFlow;
    RecyclerView gridViewPrePoint;
    private String gunBallCAllCaps;
    private boolean isFullTalk;
    private int isPlatfrom;
    private boolean isTalkState;
    private View itemViewFlowAds;
    private View itemViewFlowDisplay;
    @BindView(R.id.ivCloseFullTalk)
    ImageView ivCloseFullTalk;
    ImageView ivDfog;
    @BindView(R.id.ivFullTalkStart)
    ImageView ivFullTalkStart;
    @BindView(R.id.ivFullTalkStartPhone)
    ImageView ivFullTalkStartPhone;
    ImageView ivLenCover;
    ImageView ivLowPower;
    ImageView ivPtzClose;
    @BindView(R.id.ivTalkSwitchButton)
    ImageView ivTalkSwitchButton;
    ImageView ivWiper;
    ImageView ivZoomIn;
    ImageView ivZoomOut;
    @BindView(R.id.iv_talk_gone)
    ImageView iv_talk_gone;
    @BindView(R.id.line_wave_animation)
    LineWaveVoiceView line_wave_animation;
    @BindView(R.id.line_wave_animation1)
    LineWaveVoiceView line_wave_animation1;
    private LVLiveIntercom liveIntercom;
    LinearLayout llAf5Set;
    LinearLayout llCruise;
    @BindView(R.id.llLayoutFullTalk)
    LinearLayout llLayoutFullTalk;
    LinearLayout llPeizhi;
    LinearLayout llSaomiao;
    LinearLayout llScanning;
    LinearLayout llTracking;
    LinearLayout llXunhang;
    private LtDeviceHelper ltDeviceHelper;
    @BindView(R.id.bottom_navigation_bar)
    LinearLayout mBottomNavigationBar;
    DeviceManager.Device mMainDevice;
    private boolean openPtz;
    PanControlView panControlView;
    @BindView(R.id.id_portrait_ctrl_btn2)
    ImgButton portrait_ctrl_btn2;
    @BindView(R.id.id_portrait_ctrl_btn5)
    ImgButton portrait_ctrl_btn5;
    @BindView(R.id.id_portrait_ctrl_btn11)
    Button portrait_ctrl_talk;
    @BindView(R.id.id_portrait_realplay_ctrl)
    LinearLayout portrait_realplay_ctrl;
    private PrePointSetAdapter prePointAdapter;
    @BindView(R.id.ptzAllFunction)
    ConstraintLayout ptzAllFunction;
    EditText ptzEtPreset;
    SegmentControl ptzSeniorControl;
    @BindView(R.id.ptz_layout_fullscreen)
    PanControlView ptz_layout_fullscreen;
    @BindView(R.id.rlSpeech)
    RelativeLayout rlSpeech;
    BubbleSeekBar sbSpeed;
    TextView scanAreaBtnClose;
    TextView scanAreaBtnLeft;
    TextView scanAreaBtnOpen;
    TextView scanAreaBtnRight;
    PanControlView scansAreaCircle;
    ImageView scansAreaIvScaleIn;
    ImageView scansAreaIvScaleOut;
    LinearLayout scene2BtnGunballBackground;
    LinearLayout scene2BtnHumanBackground;
    private ArrayList<PrePointBean> selectDeletePrePoints;
    private boolean support4G;
    private boolean supportLenCover;
    private boolean supportSeniorSet;
    TextView trackingBtnClose;
    TextView trackingBtnOpen;
    TextView trackingBtnPresetAdd;
    TextView trackingBtnPresetCall;
    TextView trackingBtnPresetDel;
    PanControlView trackingCircle;
    TextView tvAddPreset;

    /**
     * Wires every listener on the screen. The views must already be bound, and mMainDevice must be
     * set. liveIntercom and chn0 must also be set for the paths that use them.
     */
    private void initListner() {

        sbSpeed.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                // The label follows the drag. The device is told the speed only when the finger
                // lifts.
                tvSpeedValue.setText(progress+"");
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

                // A release on the value last sent is skipped, so dragging away and back to the
                // start costs no request.
                if (progress != cloudSpeedValue){
                    getDeviceHelper(mMainDevice).setPtzSpeed(progress,(isSuccess, msg) -> {
                        if (!isSuccess){
                            Toast.makeText(P2pRealplayGunBallActivity.this, getString(R.string.setting_change_fail), Toast.LENGTH_SHORT).show();
                        }else {
                            mMainDevice.ptzSpeed = progress;
                        }
                    });
                }
                // cloudSpeedValue takes the released value whether or not the device accepted it.
                // Releasing again on that same value therefore sends nothing. mMainDevice.ptzSpeed
                // changes only on success.
                cloudSpeedValue = progress;
            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

            }
        });
        //声音控制 来电提示
        portrait_ctrl_talk.setOnClickListener(v -> {
            // isPortTalk toggles the quick-talk panel. While it is open the two flow views are
            // disabled. Closing re-enables them, stops the talk path that matches devType and
            // resets liveTalkPhoneImgLevel to 0.
            if (isPortTalk) {
                itemViewFlowDisplay.setEnabled(true);
                itemViewFlowAds.setEnabled(true);
                if (mMainDevice.devType == 1) {
                    liveIntercom.stop();
                }else {
                    stopTalking();
                }
                rlSpeech.setVisibility(View.GONE);
                liveTalkPhoneImgLevel = 0;
                showOnCallState(false);
                line_wave_animation.setVisibility(View.GONE);
                line_wave_animation.stopRecord();
                isTalkState = false;
                isPortTalk = false;
            } else {
                itemViewFlowDisplay.setEnabled(false);
                itemViewFlowAds.setEnabled(false);
                line_wave_animation1.setVisibility(View.GONE);
                line_wave_animation1.stopRecord();
                isTalkState = true;
                isPortTalk = true;
                rlSpeech.setVisibility(View.VISIBLE);
                btnLiveTalk.setVisibility(View.VISIBLE);
                portrait_ctrl_btn2.setImageResource(R.drawable.btn_sound_enable_icon);
                showTalkPhoneState();
                initSpeech();
                // liveTalkPhoneImgLevel is 0 when the quick-talk panel opens for the first time
                // since the last hang-up. Only on that opening is isTalkBtnDown seeded from the
                // cached phone-call flag. While the level is already 1, the current isTalkBtnDown
                // is kept.
                if (liveTalkPhoneImgLevel == 0){
                    liveTalkPhoneImgLevel = 1;
                    if (CacheUtils.getPhoneCallStateByIotId(mMainDevice.uid)){
                        isTalkBtnDown = true;
                    }else {
                        isTalkBtnDown = false;
                    }
                }
                showOnCallState(liveTalkPhoneImgLevel == 1);
            }
        });
        //关闭 快捷对讲弹窗
        iv_talk_gone.setOnClickListener(v -> {
            // Closing the quick-talk panel undoes what opening it set, including both wave
            // animations, and puts the status text back to its connecting label.
            tv_content_switch.setText("连接设备中");
            if (mMainDevice.devType == 1) {
                liveIntercom.stop();
            }else {
                stopTalking();
            }
            itemViewFlowAds.setEnabled(true);
            itemViewFlowDisplay.setEnabled(true);
            isPortTalk = false;
            rlSpeech.setVisibility(View.GONE);
            liveTalkPhoneImgLevel = 0;
            showOnCallState(false);
            line_wave_animation.setVisibility(View.GONE);
            line_wave_animation.stopRecord();
            line_wave_animation1.setVisibility(View.GONE);
            line_wave_animation1.stopRecord();
            isTalkState = false;
        });
        //手机对讲按钮
        ivTalkSwitchButton.setOnClickListener(v -> {
            tv_content_switch.setText("连接设备中");
            // The cached phone-call flag for this device uid is flipped. The old value, read
            // first, decides whether talking starts or stops below.
            boolean phoneCallState = CacheUtils.getPhoneCallStateByIotId(mMainDevice.uid);
            boolean cacheSuccess = CacheUtils.cachePhoneCallStateByIotId(mMainDevice.uid, !phoneCallState);
            portrait_ctrl_btn2.setImageResource(R.drawable.btn_sound_enable_icon);
            // For isPlatfrom 1 the intercom is stopped and restarted on chn0.playUid on every tap,
            // in either direction, and the player is unmuted.
            if (isPlatfrom == 1){
                chn0.player.mute(false);
                liveIntercom.stop();
                liveIntercom.start(chn0.playUid);
            }
            if (!phoneCallState){
                if (isPlatfrom == 2){
                    startTalking();
                    startTracking();
                }
                isTalkBtnDown = true;
            }else {
                if (isPlatfrom == 2){
                    stopTalking();
                }
                isTalkBtnDown = false;
                line_wave_animation.setVisibility(View.GONE);
                line_wave_animation.stopRecord();
                line_wave_animation1.setVisibility(View.GONE);
                line_wave_animation1.stopRecord();
            }
            // The phone-call indicator is redrawn only when the new flag was stored.
            if (cacheSuccess){
                showTalkPhoneState();
            }
        });
        //左上对讲按钮设置监听器
        btnLiveTalk.setOnTouchListener((view, motionEvent) -> {
            switch (motionEvent.getAction()) {
                // Press-to-talk. devType 1 sets the intercom to listen(true) and mutes the local
                // player while the button is held. Other types call startTalking and stop tracking
                // until release.
                case MotionEvent.ACTION_DOWN:
                    isTalkBtnDown = true;
                    portrait_ctrl_btn2.setImageResource(R.drawable.btn_sound_disable_icon);
                    if (mMainDevice.devType == 1) {
                        liveIntercom.mute(true);
                        liveIntercom.listen(true);
                        if (chn0.player != null) {
                            chn0.player.mute(true);
                        }
                    }else {
                        startTalking();
                        stopTracking();
                    }
                    VibrateUtils.vibrate(200);
                    line_wave_animation.setVisibility(View.VISIBLE);
                    line_wave_animation.setText("请讲话");
                    line_wave_animation.startRecord();
                    line_wave_animation1.setVisibility(View.VISIBLE);
                    line_wave_animation1.setText("请讲话");
                    line_wave_animation1.startRecord();
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;

                // Release undoes the press: listen(false) and the player unmuted for devType 1, or
                // stopTalking then startTracking otherwise. The intercom's own mute is set to true
                // in both branches.
                case MotionEvent.ACTION_UP:
                    isTalkBtnDown = false;
                    portrait_ctrl_btn2.setImageResource(R.drawable.btn_sound_enable_icon);
                    if (mMainDevice.devType == 1) {
                        liveIntercom.mute(true);
                        liveIntercom.listen(false);
                        if (chn0.player != null) {
                            chn0.player.mute(false);
                        }
                    }else {
                        stopTalking();
                        startTracking();
                    }
                    line_wave_animation.setVisibility(View.GONE);
                    line_wave_animation.stopRecord();
                    line_wave_animation1.setVisibility(View.GONE);
                    line_wave_animation1.stopRecord();
                    break;
                default:
                    break;
            }
            // Returning true consumes the whole gesture. Returning false on ACTION_DOWN would keep
            // ACTION_UP from reaching this listener, and the release branch would never run.
            return true;
        });
        //手机对讲，接通，挂断
        btnLiveTalkPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hang-up. liveTalkPhoneImgLevel is always 0 after this block, so showOnCallState
                // below always gets false.
                if (liveTalkPhoneImgLevel == 1) {
                    liveTalkPhoneImgLevel = 0;
                    isTalkBtnDown = false;
                }
                if (mMainDevice.devType == 1) {
                    liveIntercom.stop();
                } else {
                    stopTalking();
                }
                isTalkState = false;
                isPortTalk = false;
                showOnCallState(liveTalkPhoneImgLevel == 1);
                rlSpeech.setVisibility(View.GONE);
                line_wave_animation.setVisibility(View.GONE);
                line_wave_animation.stopRecord();
                line_wave_animation1.setVisibility(View.GONE);
                line_wave_animation1.stopRecord();
            }
        });
        // Closing full-screen talk stops the talk path that matches devType and hides both wave
        // animations.
        ivCloseFullTalk.setOnClickListener(v->{
            showFullTalkView(false);
            if (mMainDevice.devType == 1) {
                liveIntercom.stop();
            } else {
                stopTalking();
            }
            line_wave_animation.setVisibility(View.GONE);
            line_wave_animation.stopRecord();
            line_wave_animation1.setVisibility(View.GONE);
            line_wave_animation1.stopRecord();
        });
        //全屏对讲
        portrait_ctrl_btn5.setOnClickListener(v -> {
            // Full-screen talk does nothing when mPlayChNum is 4. In landscape it is refused while
            // the full-screen talk layout is already showing.
            if (mPlayChNum == 4){
                return;
            }
            if (ScreenUtils.isLandscape() && llLayoutFullTalk.getVisibility() == View.VISIBLE){
                ToastUtil.showShort("对讲正在进行中，请先关闭对讲再操作...");
                return;
            }
            // Each opening of full-screen talk resets liveTalkPhoneImgLevel to 0 and reseeds
            // isTalkBtnDown from the cached phone-call flag for this uid.
            isFullTalk = true;
            liveTalkPhoneImgLevel = 0;
            if (CacheUtils.getPhoneCallStateByIotId(mMainDevice.uid)){
                isTalkBtnDown = true;
            }else {
                isTalkBtnDown = false;
            }
            showFullTalkView(true);
            initSpeech();
        });
        //全屏按住对讲
        ivFullTalkStart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                // Same press-to-talk flow as btnLiveTalk, plus the status text. The speaker icon
                // changes only when chn0.player exists.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isTalkBtnDown = true;
                        tv_content_switch.setText("对讲中");
                        if (mMainDevice.devType == 1) {
                            liveIntercom.mute(true);
                            liveIntercom.listen(true);
                            if (chn0.player != null) {
                                chn0.player.mute(true);
                                portrait_ctrl_btn2.setImageResource(R.drawable.btn_sound_disable_icon);
                            }
                        }else {
                            startTalking();
                            stopTracking();
                        }
                        VibrateUtils.vibrate(200);
                        line_wave_animation.setVisibility(View.VISIBLE);
                        line_wave_animation.setText("请讲话");
                        line_wave_animation.startRecord();
                        line_wave_animation1.setVisibility(View.VISIBLE);
                        line_wave_animation1.setText("请讲话");
                        line_wave_animation1.startRecord();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;

                    case MotionEvent.ACTION_UP:
                        isTalkBtnDown = false;
                        tv_content_switch.setText("按下对讲");
                        if (mMainDevice.devType == 1) {
                            liveIntercom.mute(true);
                            liveIntercom.listen(false);
                            if (chn0.player != null) {
                                chn0.player.mute(false);
                                portrait_ctrl_btn2.setImageResource(R.drawable.btn_sound_enable_icon);
                            }
                        }else {
                            stopTalking();
                            startTracking();
                        }
                        line_wave_animation.setVisibility(View.GONE);
                        line_wave_animation.stopRecord();
                        line_wave_animation1.setVisibility(View.GONE);
                        line_wave_animation1.stopRecord();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        //手机对讲，接通，挂断
        ivFullTalkStartPhone.setOnClickListener(v -> {
            // Hang-up from full screen. The call state is cleared before the layout is redrawn.
            // Then the talk path is stopped and the full-screen talk view hidden.
            liveTalkPhoneImgLevel = 0;
            isTalkBtnDown = false;
            showOnCallState(false);
            showFullScreenTalkLayoutState();
            if (mMainDevice.devType == 1) {
                liveIntercom.stop();
            } else {
                stopTalking();
            }
            showFullTalkView(false);
            line_wave_animation.setVisibility(View.GONE);
            line_wave_animation.stopRecord();
        });
        // 关闭PTZ
        ivPtzClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPtz = false;
                itemViewFlowDisplay.setEnabled(true);
                itemViewFlowAds.setEnabled(true);
                ptzAllFunction.setVisibility(View.GONE);
                mBottomNavigationBar.setVisibility(View.VISIBLE);
                portrait_realplay_ctrl.setVisibility(View.VISIBLE);
                // flFlow is changed only on 4G-capable devices. INVISIBLE keeps its space in the
                // layout.
                if (support4G) {
                    if (!isOutSideIccid) {
                        flFlow.setVisibility(View.VISIBLE);
                    } else {
                        flFlow.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        // Every direction pad on this screen routes to ptzDirectionOperation, so a change there
        // applies to all pages.
        panControlView.setDirectionListener(new PanControlView.DirectionListener() {
            @Override
            public void onPtzDirection(int direction) {
                ptzDirectionOperation(direction);
            }
        });
        ptz_layout_fullscreen.setDirectionListener(new PanControlView.DirectionListener() {
            @Override
            public void onPtzDirection(int direction) {
                ptzDirectionOperation(direction);
            }
        });
        scene2BtnGunballBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleGunBallTrack();
            }
        });
        scene2BtnHumanBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleHumanTrack();
            }
        });
        tvResetPtz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlatfrom == 1){
                    // isPlatfrom 1 sends PtzRestore through chn0.deviceHelper with an
                    // IPanelCallback. Other platforms send the same command through ltDeviceHelper
                    // with an EasyResponse. Both report only success or failure.
                    chn0.deviceHelper.ptzAdvancedControl(10000, 0, "PtzRestore", new IPanelCallback() {
                        @Override
                        public void onComplete(boolean isSuccess, Object valueWrapper) {
                            if (isSuccess) {
                                ToastUtils.showShort(getString(R.string.ptz_af5_ptz_restore_success));
                            } else {
                                ToastUtils.showShort(getString(R.string.ptz_af5_ptz_restore_fail));
                            }
                        }
                    });
                }else {
                    ltDeviceHelper.ptzAdvancedControl(10000, 0, "PtzRestore", new CwPanelDeviceHelper.EasyResponse() {
                        @Override
                        public void onResp(boolean isSuccess, String errorMsg) {
                            if (isSuccess) {
                                ToastUtils.showShort(getString(R.string.ptz_af5_ptz_restore_success));
                            } else {
                                ToastUtils.showShort(getString(R.string.ptz_af5_ptz_restore_fail));
                            }
                        }
                    });
                }
            }
        });
        ivZoomIn.setOnTouchListener((view, motionEvent) -> {

            // Press and release each send their own command. The press command is sent only while
            // the device is online; the release command is sent regardless. isPlatfrom 2 goes
            // through mBallGlnkPlayer, others through the device helper.
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (mMainDevice.isOnline()) {
                        if (isPlatfrom == 2){
                            mBallGlnkPlayer.sendPTZCmd(6, 1);
                        }else {
                            getDeviceHelper(mMainDevice).ptzControl(8, 1);
                        }
                    }
                    ivZoomIn.setPressed(true);
                    break;

                case MotionEvent.ACTION_MOVE:
                    break;

                case MotionEvent.ACTION_UP:
                    if (isPlatfrom == 2){
                        mBallGlnkPlayer.sendPTZCmd(0, 0);
                    }else {
                        getDeviceHelper(mMainDevice).ptzControl(100, 0);
                    }
                    ivZoomIn.setPressed(false);
                    break;
                default:
                    break;
            }
            return true;
        });

        //点击缩小
        ivZoomOut.setOnTouchListener((view, motionEvent) -> {
            // Same shape as zoom in, with its own press and release command values.
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (mMainDevice.isOnline()) {
                        if (isPlatfrom == 2){
                            mBallGlnkPlayer.sendPTZCmd(5, 1);
                        }else {
                            getDeviceHelper(mMainDevice).ptzControl(9, 1);
                        }
                    }
                    ivZoomOut.setPressed(true);
                    break;

                case MotionEvent.ACTION_MOVE:
                    break;

                case MotionEvent.ACTION_UP:
                    if (isPlatfrom == 2){
                        mBallGlnkPlayer.sendPTZCmd(0, 1);
                    }else {
                        getDeviceHelper(mMainDevice).ptzControl(100, 1);
                    }
                    ivZoomOut.setPressed(false);
                    break;
                default:
                    break;
            }
            return true;
        });
        //老接口预置点
        btnPreset0.setOnClickListener((v) -> originalProtocolCallPrePoint(1));
        btnPreset1.setOnClickListener((v) -> originalProtocolCallPrePoint(2));
        btnPreset2.setOnClickListener((v) -> originalProtocolCallPrePoint(3));
        btnPreset3.setOnClickListener((v) -> originalProtocolCallPrePoint(4));
        btnPreset4.setOnClickListener((v) -> originalProtocolCallPrePoint(5));
        btnPreset5.setOnClickListener((v) -> originalMoreProtocolCallPrePoint(6));
        // -1 is passed where the text-field handlers below pass the typed preset number.
        btnPresetSet.setOnClickListener((v) -> originalProtocolSetPrePoint(supportSeniorSet, -1));
        btnPresetDel.setOnClickListener((v) -> originalProtocolDelPrePoint(supportSeniorSet, -1));
        //老接口预置点
        btnPresetZero.setOnClickListener((v) -> originalProtocolCallPrePoint(1));
        btnPresetOne.setOnClickListener((v) -> originalProtocolCallPrePoint(2));
        btnPresetTwo.setOnClickListener((v) -> originalProtocolCallPrePoint(3));
        btnPresetThree.setOnClickListener((v) -> originalProtocolCallPrePoint(4));
        btnPresetFour.setOnClickListener((v) -> originalProtocolCallPrePoint(5));
        btnPresetFive.setOnClickListener((v) -> originalProtocolCallPrePoint(6));
        //调用预置点
        tvCallPreset.setOnClickListener((v) -> {
            // Only blank input is caught here. The trimmed text is then read as a decimal int and
            // used as the preset number.
            String value = ptzEtPreset.getText().toString().trim();
            if (TextUtils.isEmpty(value)) {
                ToastUtil.showShort("请输入预置点");
                return;
            }
            originalProtocolCallPrePoint(Integer.parseInt(value));
        });
        //添加预置点
        tvAddPreset.setOnClickListener((v) -> {
            String value = ptzEtPreset.getText().toString().trim();
            if (TextUtils.isEmpty(value)) {
                ToastUtil.showShort("请输入预置点");
                return;
            }
            originalProtocolSetPrePoint(supportSeniorSet, Integer.parseInt(value));
        });
        //清除预置点
        tvDelPreset.setOnClickListener(v -> {
            String value = ptzEtPreset.getText().toString().trim();
            if (TextUtils.isEmpty(value)) {
                ToastUtil.showShort("请输入预置点");
                return;
            }
            originalProtocolDelPrePoint(supportSeniorSet, Integer.parseInt(value));
        });
        // Index 0, 1 or 2 shows tracking, cruise or scanning and hides the other two. Any other
        // index changes nothing.
        ptzSeniorControl.setOnSegmentControlClickListener(index -> {
            switch (index) {
                case 0:
                    llTracking.setVisibility(View.VISIBLE);
                    llCruise.setVisibility(View.GONE);
                    llScanning.setVisibility(View.GONE);
                    break;
                case 1:
                    llTracking.setVisibility(View.GONE);
                    llCruise.setVisibility(View.VISIBLE);
                    llScanning.setVisibility(View.GONE);
                    break;
                case 2:
                    llTracking.setVisibility(View.GONE);
                    llCruise.setVisibility(View.GONE);
                    llScanning.setVisibility(View.VISIBLE);
                    break;
            }
        });
        // 巡线页面
        trackingCircle.setDirectionListener(new PanControlView.DirectionListener() {
            @Override
            public void onPtzDirection(int direction) {
                ptzDirectionOperation(direction);
            }
        });

        // The tracking, cruise and scan pages pick the player path by devType 2. The main zoom
        // buttons pick it by isPlatfrom 2.
        trackingIvScaleIn.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                if (mMainDevice.isOnline()) {
                    if (mMainDevice.devType == 2) {
                        mBallGlnkPlayer.sendPTZCmd(6, 1);
                    } else {
                        getDeviceHelper(mMainDevice).ptzControl(8, 1);
                    }
                }
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                if (mMainDevice.devType == 2) {
                    mBallGlnkPlayer.sendPTZCmd(0, 0);
                } else {
                    getDeviceHelper(mMainDevice).ptzControl(100, 0);
                }
            }
            return true;
        });
        trackingIvScaleOut.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                if (mMainDevice.isOnline()) {
                    if (mMainDevice.devType == 2) {
                        mBallGlnkPlayer.sendPTZCmd(5, 1);
                    } else {
                        getDeviceHelper(mMainDevice).ptzControl(9, 1);
                    }
                }
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                if (mMainDevice.devType == 2) {
                    mBallGlnkPlayer.sendPTZCmd(0, 0);
                } else {
                    getDeviceHelper(mMainDevice).ptzControl(100, 0);
                }
            }
            return true;
        });

        trackingBtnPresetAdd.setOnClickListener(v -> {
            String value = trackingEtPreset.getText().toString().trim();
            if (TextUtils.isEmpty(value)) {
                ToastUtil.showShort("请输入预置点");
                return;
            }
            originalProtocolSetPrePoint(supportSeniorSet, Integer.parseInt(value));
        });

        trackingBtnPresetCall.setOnClickListener(v -> {
            String value = trackingEtPreset.getText().toString().trim();
            if (TextUtils.isEmpty(value)) {
                ToastUtil.showShort("请输入预置点");
                return;
            }
            originalProtocolCallPrePoint(Integer.parseInt(value));
        });

        trackingBtnPresetDel.setOnClickListener(v -> {
            String value = trackingEtPreset.getText().toString().trim();
            if (TextUtils.isEmpty(value)) {
                ToastUtil.showShort("请输入预置点");
                return;
            }
            originalProtocolDelPrePoint(supportSeniorSet, Integer.parseInt(value));
        });

        // The toast appears right after sending. This ptzControl call takes no callback, so the
        // toast does not reflect the device's answer.
        trackingBtnOpen.setOnClickListener(v -> {
            getDeviceHelper(mMainDevice).ptzControl(110, 1);
            ToastUtils.showShort("操作成功!");
        });

        trackingBtnClose.setOnClickListener(v -> {
            getDeviceHelper(mMainDevice).ptzControl(111, 1);
            ToastUtils.showShort("操作成功!");
        });
        // 巡航页面
        cruiseCircle.setDirectionListener(new PanControlView.DirectionListener() {
            @Override
            public void onPtzDirection(int direction) {
                ptzDirectionOperation(direction);
            }
        });

        cruiseIvScaleIn.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                if (mMainDevice.isOnline()) {
                    if (mMainDevice.devType == 2) {
                        mBallGlnkPlayer.sendPTZCmd(6, 1);
                    } else {
                        getDeviceHelper(mMainDevice).ptzControl(8, 1);
                    }
                }
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                if (mMainDevice.devType == 2) {
                    mBallGlnkPlayer.sendPTZCmd(0, 0);
                } else {
                    getDeviceHelper(mMainDevice).ptzControl(100, 0);
                }
            }
            return true;
        });
        cruiseIvScaleOut.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                if (mMainDevice.isOnline()) {
                    if (mMainDevice.devType == 2) {
                        mBallGlnkPlayer.sendPTZCmd(5, 1);
                    } else {
                        getDeviceHelper(mMainDevice).ptzControl(9, 1);
                    }
                }
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                if (mMainDevice.devType == 2) {
                    mBallGlnkPlayer.sendPTZCmd(0, 0);
                } else {
                    getDeviceHelper(mMainDevice).ptzControl(100, 0);
                }
            }
            return true;
        });

        cruiseBtnPresetAdd.setOnClickListener(v -> {
            String value = cruiseEtPreset.getText().toString().trim();
            if (TextUtils.isEmpty(value)) {
                ToastUtil.showShort("请输入预置点");
                return;
            }
            originalProtocolSetPrePoint(supportSeniorSet, Integer.parseInt(value));
        });

        cruiseBtnPresetCall.setOnClickListener(v -> {
            String value = cruiseEtPreset.getText().toString().trim();
            if (TextUtils.isEmpty(value)) {
                ToastUtil.showShort("请输入预置点");
                return;
            }
            originalProtocolCallPrePoint(Integer.parseInt(value));
        });

        cruiseBtnPresetDel.setOnClickListener(v -> {
            String value = cruiseEtPreset.getText().toString().trim();
            if (TextUtils.isEmpty(value)) {
                ToastUtil.showShort("请输入预置点");
                return;
            }
            originalProtocolDelPrePoint(supportSeniorSet, Integer.parseInt(value));
        });

        // Cruise on and off work like the tracking buttons: fixed codes, toast shown on send.
        cruiseBtnOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDeviceHelper(mMainDevice).ptzControl(116, 1);
                ToastUtils.showShort("操作成功!");
            }
        });

        cruiseBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDeviceHelper(mMainDevice).ptzControl(117, 1);
                ToastUtils.showShort("操作成功!");
            }
        });
        // 扫描页面
        scansAreaCircle.setDirectionListener(new PanControlView.DirectionListener() {
            @Override
            public void onPtzDirection(int direction) {
                ptzDirectionOperation(direction);
            }
        });
        ivWiper.setOnClickListener(v -> {
            // Wiper and defog report success with the preset-set success string. The application
            // context lets the toast show even after the activity has finished.
            getDeviceHelper(mMainDevice).ptzAdvancedControl(10000, 0, "Wiper", (isSuccess, msg) -> {
                if (isSuccess) {
                    Toast.makeText(P2PApplication.getInstance().getApplicationContext(), getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(P2PApplication.getInstance().getApplicationContext(), getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
                }
            });
        });
        ivDfog.setOnClickListener(v -> {
            getDeviceHelper(mMainDevice).ptzAdvancedControl(10000, 0, "Defog", new CwPanelDeviceHelper.EasyResponse() {
                @Override
                public void onResp(boolean isSuccess, String errorMsg) {
                    if (isSuccess) {
                        Toast.makeText(P2PApplication.getInstance().getApplicationContext(), getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(P2PApplication.getInstance().getApplicationContext(), getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        });

        scansAreaIvScaleIn.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                if (mMainDevice.isOnline()) {
                    if (mMainDevice.devType == 2) {
                        mBallGlnkPlayer.sendPTZCmd(6, 1);
                    } else {
                        getDeviceHelper(mMainDevice).ptzControl(8, 1);
                    }
                }
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                if (mMainDevice.devType == 2) {
                    mBallGlnkPlayer.sendPTZCmd(0, 0);
                } else {
                    getDeviceHelper(mMainDevice).ptzControl(100, 0);
                }
            }
            return true;
        });
        scansAreaIvScaleOut.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                if (mMainDevice.isOnline()) {
                    if (mMainDevice.devType == 2) {
                        mBallGlnkPlayer.sendPTZCmd(5, 1);
                    } else {
                        getDeviceHelper(mMainDevice).ptzControl(9, 1);
                    }
                }
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                if (mMainDevice.devType == 2) {
                    mBallGlnkPlayer.sendPTZCmd(0, 0);
                } else {
                    getDeviceHelper(mMainDevice).ptzControl(100, 0);
                }
            }
            return true;
        });

        // Scan bounds and scan on and off also use fixed command codes, with the toast shown as
        // soon as the command is sent.
        scanAreaBtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDeviceHelper(mMainDevice).ptzControl(126,1);
                ToastUtils.showShort("设置左边界成功!");
            }
        });

        scanAreaBtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDeviceHelper(mMainDevice).ptzControl(127,1);
                ToastUtils.showShort("设置右边界成功!");
            }
        });

        scanAreaBtnOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDeviceHelper(mMainDevice).ptzControl(114,1);
                ToastUtils.showShort("操作成功!");
            }
        });

        scanAreaBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDeviceHelper(mMainDevice).ptzControl(115,1);
                ToastUtils.showShort("操作成功!");
            }
        });
        tvAddPrePoint.setOnClickListener(view -> {
            addPointAf5();
        });

        // The adapter is created only once, but its click listener is set on every call.
        if (prePointAdapter == null) {
            prePointAdapter = new PrePointSetAdapter(this);
        }
        prePointAdapter.setOnItemClick((position, isDelete) -> {
            // A normal tap toggles selection while the setup area llPeizhi is visible, and calls
            // the preset otherwise. devType 1 calls through a PanelDevice on mMainDevice.uid;
            // others send command 102 with the preset value.
            if (!isDelete) {
                PrePointBean prePointBean = mPrePointBeans.get(position);
                if (llPeizhi.getVisibility() == View.VISIBLE) {
                    prePointBean.setCheck(!prePointBean.isCheck());
                    prePointAdapter.notifyDataSetChanged();
                } else {
                    if (mMainDevice.devType == 1) {
                        callPrePoint(prePointBean.getIotId(), new PanelDevice(mMainDevice.uid), prePointBean.getPrePointValue());
                    } else {
                        callPrePointLt(102, prePointBean.getPrePointValue());
                    }
                }
            } else {
                // The add tile works only while llAf5Set is showing.
                if (llAf5Set.getVisibility() == View.GONE) {
                    Toast.makeText(this, getString(R.string.ptz_af5_inoperable), Toast.LENGTH_SHORT).show();
                    return;
                }
                addPointAf5();
            }
        });
        // Only the setup tab shows the point edit bar. The scan tab swaps the preset grid for the
        // direction pad.
        tvAf5Set.setOnClickListener(view -> {
            showPointEditMenuBar(true);
            llPeizhi.setVisibility(View.VISIBLE);
            llXunhang.setVisibility(View.GONE);
            llSaomiao.setVisibility(View.GONE);
            gridViewPrePoint.setVisibility(View.VISIBLE);
            directionView.setVisibility(View.GONE);
            tvAf5Set.setTextColor(getResources().getColor(R.color.blue_0));
            tvAf5CuriseSet.setTextColor(getResources().getColor(R.color.black_1));
            tvAf5ScanSet.setTextColor(getResources().getColor(R.color.black_1));
        });
        tvAf5CuriseSet.setOnClickListener(view -> {
            showPointEditMenuBar(false);
            llPeizhi.setVisibility(View.GONE);
            llXunhang.setVisibility(View.VISIBLE);
            llSaomiao.setVisibility(View.GONE);
            gridViewPrePoint.setVisibility(View.VISIBLE);
            directionView.setVisibility(View.GONE);
            tvAf5Set.setTextColor(getResources().getColor(R.color.black_1));
            tvAf5CuriseSet.setTextColor(getResources().getColor(R.color.blue_0));
            tvAf5ScanSet.setTextColor(getResources().getColor(R.color.black_1));
        });
        tvAf5ScanSet.setOnClickListener(view -> {
            showPointEditMenuBar(false);
            llPeizhi.setVisibility(View.GONE);
            llXunhang.setVisibility(View.GONE);
            llSaomiao.setVisibility(View.VISIBLE);
            gridViewPrePoint.setVisibility(View.GONE);
            directionView.setVisibility(View.VISIBLE);
            tvAf5Set.setTextColor(getResources().getColor(R.color.black_1));
            tvAf5CuriseSet.setTextColor(getResources().getColor(R.color.black_1));
            tvAf5ScanSet.setTextColor(getResources().getColor(R.color.blue_0));
        });
        directionView.setDirectionListener(new PanControlView.DirectionListener() {
            @Override
            public void onPtzDirection(int direction) {
                ptzDirectionOperation(direction);
            }
        });

        tvSetKanshouwei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<PrePointBean> data = mPrePointBeans;
                ArrayList<PrePointBean> selectData = getSelectDeletePrePoints();

                // A home point needs exactly one selected preset. The chosen bean is flagged
                // before the request is sent. Any other flagged bean is cleared, compared by
                // reference, so locally at most one stays home.
                if (selectData.size() == 1) {
                    PrePointBean selectBean = selectData.get(0);
                    selectBean.setHomePoint(1);
                    for (int i = 0; i < data.size(); i++) {
                        PrePointBean bean = data.get(i);
                        if (bean.isHomePoint() == 1&&bean!=selectBean){
                            bean.setHomePoint(0);
                        }
                    }
                    if (mMainDevice.devType == 1) {
                        // Here the PanelDevice is built from the preset's iotId, whereas calling a
                        // preset uses mMainDevice.uid.
                        setHomePoint(selectBean.getIotId(), new PanelDevice(selectBean.getIotId()),selectBean, "30");
                    } else {
                        setHomePointLt(133, "30",selectBean);
                    }
                } else if (selectData.size() == 0) {
                    Toast.makeText(P2pRealplayGunBallActivity.this, getString(R.string.ptz_af5_select_one_pre), Toast.LENGTH_SHORT).show();
                } else if (selectData.size() > 1) {
                    Toast.makeText(P2pRealplayGunBallActivity.this, getString(R.string.ptz_af5_only_select_pre_ks), Toast.LENGTH_SHORT).show();
                }
            }
        });
        tvSetDelKanshouwei.setOnClickListener(v -> {
            // A delete request goes out for each bean flagged home, and the adapter is refreshed
            // after each one.
            for (int i = 0; i < mPrePointBeans.size(); i++) {
                PrePointBean prePointBean = mPrePointBeans.get(i);
                if (prePointBean.isHomePoint() == 1) {
                    if (mMainDevice.devType == 1) {
                        deleteHomePoint(mMainDevice.uid, new PanelDevice(mMainDevice.uid));
                    } else {
                        deleteHomePointLt(134);
                    }
                    mPrePointBeans.get(i).setHomePoint(0);
                    prePointAdapter.setData(mPrePointBeans);
                }
            }
        });
        tvSetDelPoint.setOnClickListener(v -> {
            // The selection is stored in a field before the dialog opens, so the OK handler acts
            // on the list as it was when the button was pressed.
            selectDeletePrePoints = getSelectDeletePrePoints();
            if (selectDeletePrePoints.size() <= 0) {
                Toast.makeText(P2PApplication.getInstance().getApplicationContext(), getString(R.string.ptz_af5_select_one_pre), Toast.LENGTH_SHORT).show();
                return;
            }
            MessageDialog messageDialog = MessageDialog.show(P2pRealplayGunBallActivity.this, getString(R.string.tip), getString(R.string.whether_delete_pre_point), getString(R.string.ok), getString(R.string.cancel));
            messageDialog.setOnOkButtonClickListener((baseDialog, v11) -> {
                for (int i = 0; i < selectDeletePrePoints.size(); i++) {
                    PrePointBean prePointBean = selectDeletePrePoints.get(i);
                    // Each preset's picture file is removed before its device request is sent,
                    // whatever that request returns. The loop index and list size are passed with
                    // each request.
                    FileUtils.delete(prePointBean.getPicPath());
                    if (mMainDevice.devType == 1) {
                        deletePrePoint(prePointBean.getIotId(), new PanelDevice(prePointBean.getIotId()), prePointBean, i, selectDeletePrePoints.size());
                    } else {
                        deletePrePointLt(107, prePointBean, i, selectDeletePrePoints.size());
                    }
                }
                baseDialog.doDismiss();
                return false;
            }).setOnCancelButtonClickListener((baseDialog, v1) -> {
                baseDialog.doDismiss();
                return false;
            });
        });
        // Finishing only hides the edit bar. Selected flags on the presets are left as they are.
        tvSetFinish.setOnClickListener(view -> {
            showPointEditMenuBar(false);
        });
        tvStartXunhang.setOnClickListener(view -> {
            // Cruise needs at least two presets in mPrePointBeans. The response is not checked,
            // and the success toast is always shown.
            if (mPrePointBeans.size() < 2) {
                Toast.makeText(P2PApplication.getInstance().getApplicationContext(), getString(R.string.ptz_af5_have_two_pre), Toast.LENGTH_SHORT).show();
                return;
            }
            getDeviceHelper(mMainDevice).ptzAdvancedControl(10000, 0, "CruiseOn", new CwPanelDeviceHelper.EasyResponse() {
                @Override
                public void onResp(boolean isSuccess, String errorMsg) {
                    ToastUtils.showShort("操作成功!");
                }
            });
        });

        tvStopXunhang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDeviceHelper(mMainDevice).ptzAdvancedControl(10000, 0, "CruiseOff", new CwPanelDeviceHelper.EasyResponse() {
                    @Override
                    public void onResp(boolean isSuccess, String errorMsg) {
                        ToastUtils.showShort("操作成功!");
                    }
                });
            }
        });

        // Left and right margins are separate commands. Each toast shows regardless of the
        // device's answer.
        tvSetLeftBround.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDeviceHelper(mMainDevice).ptzAdvancedControl(10000, 0, "LeftMargin", new CwPanelDeviceHelper.EasyResponse() {
                    @Override
                    public void onResp(boolean isSuccess, String errorMsg) {
                        ToastUtils.showShort("操作成功!");
                    }
                });
            }
        });

        tvSetRightBround.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDeviceHelper(mMainDevice).ptzAdvancedControl(10000, 0, "RightMargin", new CwPanelDeviceHelper.EasyResponse() {
                    @Override
                    public void onResp(boolean isSuccess, String errorMsg) {
                        ToastUtils.showShort("操作成功!");
                    }
                });
            }
        });

        tvStartScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDeviceHelper(mMainDevice).ptzAdvancedControl(10000, 0, "AutoScanOn", new CwPanelDeviceHelper.EasyResponse() {
                    @Override
                    public void onResp(boolean isSuccess, String errorMsg) {
                        ToastUtils.showShort("操作成功!");
                    }
                });
            }
        });

        tvStopScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDeviceHelper(mMainDevice).ptzAdvancedControl(10000, 0, "AutoScanOff", new CwPanelDeviceHelper.EasyResponse() {
                    @Override
                    public void onResp(boolean isSuccess, String errorMsg) {
                        ToastUtils.showShort("操作成功!");
                    }
                });
            }
        });
        ivLenCover.setOnClickListener(view -> {
            // NVRs ignore this button. Otherwise it toggles: a lensCover of 0 passes true,
            // anything else passes false. Devices without the flag still qualify when
            // gunBallCAllCaps contains privacy_protection.
            if (mMainDevice.isNVR) {
                return;
            }
            if (supportLenCover || gunBallCAllCaps.contains("privacy_protection")) {
                setLensCover(mMainDevice.lensCover == 0);
            }
        });
        ivLowPower.setOnClickListener(view -> {
            // Toggles: a weakLightSwitch of 0 passes true, anything else passes false.
            setLowPowerMode(mMainDevice.weakLightSwitch == 0);
        });
    }

}

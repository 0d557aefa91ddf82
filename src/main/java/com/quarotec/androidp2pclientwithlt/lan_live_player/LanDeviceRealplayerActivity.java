/*
 * Shows live video from a LAN device, chosen by the uid in the launching intent, and offers
 * snapshot, MP4 recording, sound, main/sub stream switching, PTZ control and push-to-talk. onStart
 * registers the activity as the SJPlayController data listener and calls _StartPlay, which asks
 * LanDeviceManager to start the stream and launches a WaitStreamTask timeout watch. Decoded
 * frames, PCM and encoded talk audio come back through the DataCBListener callbacks and are
 * matched against the channel ids kept in the single LanPlayChannel mPlayChn. Buffering and
 * timeout state travel as EventBus messages of type 4100, which Event handles on the main thread.
 * _StopPlay tears a session down in a fixed order before every restart and from onStop, and
 * switchScreenOrientation rebuilds the root layout for portrait or landscape.
 */
package com.quarotec.androidp2pclientwithlt.lan_live_player;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aliyun.iotx.linkvisual.media.player.LVLivePlayer;
import com.quarotec.androidp2pclientwithlt.ImageViewerActivity;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.bind_device.audio.AudioBuffer;
import com.quarotec.androidp2pclientwithlt.bind_device.audio.AudioPlayMng;
import com.quarotec.androidp2pclientwithlt.bind_device.audio.StreamAudioRecorder;
import com.quarotec.androidp2pclientwithlt.deviceSettings.DeviceSettingsActivity;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.ImgButton;
import com.quarotec.androidp2pclientwithlt.ext.LineWaveVoiceView;
import com.quarotec.androidp2pclientwithlt.ext.RecordIndicator;
import com.quarotec.androidp2pclientwithlt.ext.RegionNumberEditText;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.live_player.PTZCtrlView;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.ExtraFunction;
import com.quarotec.androidp2pclientwithlt.main_fragments.local_data.SimpleVideoPlayer2Activity;
import com.quarotec.androidp2pclientwithlt.new_module.dialog.DialogUtils;
import com.quarotec.androidp2pclientwithlt.other.ADecoderParam;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.utils.DensityUtils;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import com.quarotec.androidp2pclientwithlt.utils.PermissionsUtil;
import com.quarotec.androidp2pclientwithlt.utils.SystemInfoUtil;
import com.quarotec.androidp2pclientwithlt.utils.ToggleViewOutBound;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jaeger.library.StatusBarUtil;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.libemp4.Emp4Muxer;
import com.sjplaycontroller.SJPlayController;

import ipc.android.sdk.audio.AudioSendersMng;
import ipc.android.sdk.com.NetSDK_RequestKeyFrame;
import ipc.android.sdk.com.NetSDK_SysControlString;
import ipc.android.sdk.impl.FunclibAgent;

import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ua.polohalo.zoomabletextureview.ZoomableTextureView;

/**
 * Acts as its own click listener for the toolbar and control buttons and as the decoder data
 * callback target; all per-session playback state lives in mPlayChn, while layout and overlay
 * state live in the activity fields.
 */
public class LanDeviceRealplayerActivity extends BaseActivity implements View.OnClickListener, SJPlayController.DataCBListener {
    public static final String TAG = "LanDeviceRealplayer";
    /**
     * Intent extra key for the device uid; onCreate looks the uid up in LanDeviceManager and
     * finishes the activity at once when no device matches.
     */
    public static final String ARG_PLAY_UID = "ARG_PLAY_UID";

    /**
     * Holds one playback session: decoder and encoder channel ids where -1 means none, the
     * recording muxer handle where 0 means not recording, the chosen stream, the render view and
     * the pending stream-timeout task. reset clears the session flags, talk state and zoom/pan
     * values, but not the channel ids, the muxer handle or mPlayStream, so _StopPlay releases
     * those itself before calling it and the stream choice survives a restart.
     */
    public static class LanPlayChannel {
        public LVLivePlayer livePlayer = null;
        /**
         * Video decode channel id; OnYuvDataCB renders only frames whose chn equals it, and
         * _StopPlay destroys it and puts -1 back.
         */
        public int mDecodeChn = -1;
        /**
         * Audio decode channel id; OnPcmDataCB plays only PCM whose chn equals it, and _StopPlay
         * destroys it and puts -1 back.
         */
        public int mAudioDecodeChn = -1;
        /**
         * Talk encoder channel; created on the first talk press of a session, then reused for
         * later presses until _StopPlay destroys it. While it is 0 or more, every captured PCM
         * buffer is pushed into it.
         */
        public int mAudioEncChn = -1;
        /**
         * Nonzero while a recording file is open; it picks the record button image and is closed
         * and zeroed by the record button, the ten-minute limit or _StopPlay.
         */
        public long mRecHandle = 0;
        /**
         * Both frame timestamps are zeroed each time a new recording is opened.
         */
        public long mPreFrameTimestamp = 0;
        public long mFrameTimestamp = 0;
        /**
         * Wall-clock ms when recording began; a stop less than 5000 ms later shows the too-short
         * toast, and the timeout runnable measures its limit from it.
         */
        public long mStartRecTime = 0;
        public String mRecFilePath = "";

        /**
         * Passed as the first argument to FunclibAgent.SystemControl and to the AudioSendersMng
         * add, send and remove calls.
         */
        long lUser = 0;
        long lanRealDataHandle = 0;

        /**
         * Format of the current stream; recording and talk setup return early when it is null, the
         * sound button then only flips the flag, and reset sets it back to null.
         */
        ADecoderParam mCurrPlayParam = null;

        /**
         * True only while a talk button is held; it lets OnAudioEncDataCB send encoded audio and
         * stops OnPcmDataCB from playing device audio, so talk is one direction at a time.
         */
        public boolean mIsTalkOpen = false;
        /**
         * Stream choice 0 or 1, starting at 1; toggled by the stream button, passed to
         * LanDeviceManager.startPlay and to the key frame request, and shown as the HD icon for 0
         * and the low icon for 1.
         */
        public int mPlayStream = 1;

        /**
         * Set by the first decoded frame in OnYuvDataCB; until then snapshot and record stay
         * disabled and talk touches are ignored.
         */
        public boolean isLivePlay = false;
        /**
         * Flipped by the sound button and forced true when talk opens; OnPcmDataCB forwards PCM to
         * the audio player only while it is true.
         */
        public boolean isAudioPlay = false;

        public boolean ptz_support = true;

        public ZoomableTextureView mRenderView;
        LinearLayout mBufferingTipLayout;

        /**
         * Zoom and pan state for the render view; reset puts the scale back to 1.0 and every
         * offset back to 0.
         */
        public float scaleFactor = 1f;
        public int moveSpacingX = 0;
        public int moveSpacingY = 0;
        public long FirstClickTime = 0;

        /******************************************************************************
         * 函数名称 : public LanPlayChannel(ZoomableTextureView renderView, LinearLayout BufferingTipLayout)
         * 功能描述 : 构造函数
         *******************************************************************************/
        public LanPlayChannel(ZoomableTextureView renderView, LinearLayout BufferingTipLayout) {
            mRenderView = renderView;
            mBufferingTipLayout = BufferingTipLayout;
        }

        /******************************************************************************
         * 函数名称 : public void reset()
         * 功能描述 : 复位一些参数
         * 输入参数 : 无
         * 输出参数 : 无
         * 返回值   : 无
         *******************************************************************************/
        public void reset() {
            mCurrPlayParam = null;

            mIsTalkOpen = false;

            scaleFactor = 1.0f;
            moveSpacingX = 0;
            moveSpacingY = 0;
            preMoveSpacingX = 0;
            preMoveSpacingY = 0;
            beginScaleFactor = 1.0f;

            beginScaleSpacing = 0.0f;

            beginMovePosX = 0.0f;
            beginMovePosY = 0.0f;

            isScaleIng = false;

            FirstClickTime = 0;

            // Clearing isLivePlay here disables snapshot and record until OnYuvDataCB sees a frame
            // of the next session.
            isLivePlay = false;
            isAudioPlay = false;
        }

        /**
         * The previous offsets, the values at gesture start and isScaleIng complete the zoom/pan
         * state, and reset clears them all.
         */
        int preMoveSpacingX;
        int preMoveSpacingY;

        float beginScaleFactor;
        float beginScaleSpacing;

        float beginMovePosX;
        float beginMovePosY;

        boolean isScaleIng;

        /**
         * Pending stream-timeout watch; null when none is running, cancelled by the first decoded
         * frame or by _StopPlay.
         */
        WaitStreamTask mWaitStreamTask = null;
    }

    /**
     * Watchdog that reports stream state through EventBus type 4100: 0 when it starts, -1 when the
     * full wait runs out, and 1 when cancelled unless SetCancelSignalNotSend was called first. For
     * example _StartPlay runs it with 10, so if no frame arrives within about ten seconds Event
     * gets -1, stops play and shows the retry layout.
     */
    private static class WaitStreamTask extends AsyncTask<Integer, String, String> {

        LanPlayChannel mPlayChannel;
        /**
         * Defaults to true, so a cancel from OnYuvDataCB posts 1 and hides the buffering tip;
         * _StopPlay clears it first so a deliberate stop posts nothing.
         */
        boolean mCancelSignalSend = true;

        public WaitStreamTask(LanPlayChannel channelInfo) {
            this.mPlayChannel = channelInfo;
        }

        /**
         * Must be called before cancel to take effect, since onCancelled reads the flag when it
         * runs.
         */
        public void SetCancelSignalNotSend() {
            mCancelSignalSend = false;
        }

        protected String doInBackground(Integer... integers) {
            // The single argument is the wait in whole seconds; execute with no argument would
            // throw here.
            int waitTime = integers[0];

            // Sleeps one second per count; cancel(true) interrupts the sleep, the method returns
            // early, and AsyncTask then calls onCancelled on the main thread instead of
            // onPostExecute.
            while(waitTime-- > 0) {
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {
                    return null;
                }
            }

            return null;
        }

        protected void onPreExecute() {
            Log.d(TAG, "异步操作执行开始");
            // Runs on the main thread before the wait; message 0 makes Event show the buffering
            // tip.
            EventBus.getDefault().post(new EventMsg(4100, 0));
        }

        protected void onPostExecute(String result) {
            Log.d(TAG, "异步操作执行结束，获取流超时" + result);
            // Reached only when the task was not cancelled, meaning no frame arrived in time; -1
            // makes Event stop playback and offer a retry.
            EventBus.getDefault().post(new EventMsg(4100, -1));
        }

        //取消时的操作
        protected void onCancelled() {
            Log.d(TAG, "异步操作执行取消");
            // Message 1 makes Event hide the buffering tip once the first frame has come.
            if(mCancelSignalSend) {
                EventBus.getDefault().post(new EventMsg(4100, 1));
            }
        }


        protected void onProgressUpdate(String... progress) {
        }
    }

    /**G711 A law*/
    private static final String ALIA_AUDIO_PCMA = "PCMA";
    /**G711 u law*/
    private static final String ALIA_AUDIO_PCMU = "PCMU";
    private static final String ALIA_VIDEO_H265 = "H265";

    private static final String ALIA_AUDIO_MPEG4_GENERIC = "MPEG4-GENERIC";

    @BindView(R.id.id_play_time_show) TextView tv_play_time_show;
    @BindView(R.id.id_time_show) TextView tv_time_show;

    /**
     * Used only inside runOnUiThread callbacks from the clock thread, so only the main thread
     * formats with it.
     */
    SimpleDateFormat format0 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @BindView(R.id.render_view0) ZoomableTextureView render_view0;
    @BindView(R.id.main_toolbar_iv_left) Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right) Button main_toolbar_iv_right;
    @BindView(R.id.icon_realplay) TextView icon_realplay;
    @BindView(R.id.bottom_navigation_bar) LinearLayout mBottomNavigationBar;

    @BindView(R.id.id_portrait_ctrl_btn0) ImgButton portrait_ctrl_btn0;
    @BindView(R.id.id_portrait_ctrl_btn1) ImgButton portrait_ctrl_btn1;
    @BindView(R.id.id_portrait_ctrl_btn2) ImgButton portrait_ctrl_btn2;
    @BindView(R.id.id_portrait_ctrl_btn3) ImgButton portrait_ctrl_btn3;
    @BindView(R.id.id_portrait_ctrl_btn10) ImgButton portrait_ctrl_btn10;
    @BindView(R.id.id_portrait_ctrl_btn12) ImgButton portrait_ctrl_btn12;

    @BindView(R.id.btn_talk_text) TextView btn_talk_text;
    @BindView(R.id.btn_talk_f) Button btn_talk_f;
    @BindView(R.id.ll_talk_fullscreen) RelativeLayout ll_talk_fullscreen;

    @BindView(R.id.id_portrait_ctrl_btn11) Button portrait_ctrl_talk;
    @BindView(R.id.line_wave_animation) LineWaveVoiceView line_wave_animation;
    @BindView(R.id.center_ptz_area) RelativeLayout center_ptz_area;
    private Drawable[] talkUiProgressImgs = new Drawable[7];

    @BindView(R.id.fullscreen_back) Button fullscreen_back;
    @BindView(R.id.fullscreen_minimize) Button fullscreen_minimize;
    @BindView(R.id.fullscreen_toolbar) RelativeLayout fullscreen_toolbar;
    @BindView(R.id.id_realplay_padding_area) RelativeLayout realplay_padding_area;

    @BindView(R.id.toolbar_title) TextView toolbar_title;
    @BindView(R.id.id_get_timeout_layout) LinearLayout get_timeout_layout;
    @BindView(R.id.RecordIndicator0) RecordIndicator RecordIndicator0;

    @BindView(R.id.id_portrait_realplay_ctrl) LinearLayout portrait_realplay_ctrl;
    @BindView(R.id.id_play_win) LinearLayout play_win;
    @BindView(R.id.id_toolbar_normal) RelativeLayout toolbar_normal;
    @BindView(R.id.ptz_ctrl_view) PTZCtrlView ptz_ctrl_view;
    @BindView(R.id.root_view) ConstraintLayout rootView;

    @BindView(R.id.layout_bufferingTip) LinearLayout layout_bufferingTip;

    /**
     * Plays decoded device PCM; started by the sound button and by talk setup, stopped in
     * _StopPlay and released in onDestroy.
     */
    AudioPlayMng mAudioPlayer = AudioPlayMng.newInstance();

    Typeface mIconfont;

    /**
     * System UI flags to restore when leaving landscape; captured in onCreate and again each time
     * landscape is entered.
     */
    int mUserVisibility;

    /**
     * True while the landscape control bars slide in or out; the back key skips its rotation
     * request during that time.
     */
    boolean onViewAnimate = false;

    // 是否处于全屏状态，true是横屏，false是竖屏
    boolean isInFullScreen = false;
    /**
     * Whether the landscape overlay bars are shown; taps on the video flip it and the delayed
     * auto-hide sets it false.
     */
    boolean isFullScreenCtrlShow = true;
    // 更新预览时间的线程
    Thread mUpdateTimeThread = null;
    /**
     * Runs RecordTimeoutCheckRunnable while recording; each stop path interrupts it and sets it
     * back to null.
     */
    Thread mRecordTimeCheckThread = null;

    FileOutputStream stream;
    long mStartPlayTime = 0;

    String mUid;

    PermissionsUtil permissionsUtil;
    private Dialog mDialog;
    /**
     * Last param from the PTZ callback, used as the preset number for the preset call and set
     * actions.
     */
    private int mParam;

    /**
     * The only playback channel; every callback and button works on it.
     */
    LanPlayChannel mPlayChn;

    /**
     * Binds views, styles the icon-font buttons, builds the channel with its LVLivePlayer, looks
     * up the device and wires the PTZ view. Playback itself is started in onStart, not here.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lan_dev_realplay);
        ButterKnife.bind(this);

        EventBus.getDefault().register(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.hideFakeStatusBarView(this); // 隐藏状态栏view

        setKeepScreenOn();

        // Captures the starting system UI flags before any fullscreen change so portrait mode can
        // restore them.
        mUserVisibility = getWindow().getDecorView().getSystemUiVisibility();

        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        permissionsUtil = new PermissionsUtil(this);

        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        icon_realplay.setTypeface(mIconfont);
        portrait_ctrl_talk.setTypeface(mIconfont);
        fullscreen_back.setTypeface(mIconfont);
        fullscreen_minimize.setTypeface(mIconfont);

        main_toolbar_iv_left.setText(R.string.icon_back);
        main_toolbar_iv_right.setText(R.string.icon_fullscreen);
        fullscreen_back.setText(R.string.icon_back);
        fullscreen_minimize.setText(R.string.icon_exit_fullscreen);

        main_toolbar_iv_left.setOnClickListener(this);
        main_toolbar_iv_right.setOnClickListener(this);
        fullscreen_back.setOnClickListener(this);
        fullscreen_minimize.setOnClickListener(this);
        portrait_ctrl_btn0.setOnClickListener(this);
        portrait_ctrl_btn1.setOnClickListener(this);
        portrait_ctrl_btn2.setOnClickListener(this);
        portrait_ctrl_btn3.setOnClickListener(this);
        portrait_ctrl_btn10.setOnClickListener(this);
        portrait_ctrl_btn12.setOnClickListener(this);
        get_timeout_layout.setOnClickListener(this);

        // Both talk buttons share one listener so holding either in portrait or landscape behaves
        // the same.
        portrait_ctrl_talk.setOnTouchListener(talkTouchListener);
        btn_talk_f.setOnTouchListener(talkTouchListener);

        line_wave_animation.setText(getString(R.string.talking));

        talkUiProgressImgs[0] = getResources().getDrawable(R.drawable.mic_1);
        talkUiProgressImgs[1] = getResources().getDrawable(R.drawable.mic_2);
        talkUiProgressImgs[2] = getResources().getDrawable(R.drawable.mic_3);
        talkUiProgressImgs[3] = getResources().getDrawable(R.drawable.mic_4);
        talkUiProgressImgs[4] = getResources().getDrawable(R.drawable.mic_5);
        talkUiProgressImgs[5] = getResources().getDrawable(R.drawable.mic_6);
        talkUiProgressImgs[6] = getResources().getDrawable(R.drawable.mic_7);

        FrameLayout.LayoutParams imgViewParam = new FrameLayout.LayoutParams(DensityUtils.dp2px(this, 38), DensityUtils.dp2px(this, 38));
        imgViewParam.gravity = Gravity.CENTER;

        render_view0.setViewMode(1);

        LanPlayChannel playChn = new LanPlayChannel(render_view0, layout_bufferingTip);
        playChn.livePlayer = new LVLivePlayer(this.getApplicationContext());
        // Taps on the video go to glviewClickListener, which toggles the landscape overlays.
        render_view0.setListener(glviewClickListener);

        mPlayChn = playChn;

        mUid = getIntent().getStringExtra(ARG_PLAY_UID);
        DeviceManager.Device device = LanDeviceManager.getInstance().findDevice(mUid);
        // An unknown uid ends the activity before the PTZ view or any playback is set up.
        if (device == null) {
            finish();
            return;
        }

        // The PTZ area is shown only when the device capability list holds the full PTZ control
        // function; INVISIBLE still keeps its space in the layout.
        if (device.capFuncs.contains(NetSDK_SysControlString.FUNCTION_PTZ_ALL_CTRL)) {
            center_ptz_area.setVisibility(View.VISIBLE);
        } else {
            center_ptz_area.setVisibility(View.INVISIBLE);
        }

        // Each PTZ action becomes an XML command sent through LanDeviceManager.ptzCtrl for
        // mPlayChn; the four direction moves carry pan and tilt speed 10, and PTZ_STOP sends a
        // plain stop command.
        ptz_ctrl_view.init(new PTZCtrlView.OnPTZCtrlListener() {
            @Override
            public void onPTZAction(int ptz_action, int param) {
                // Stored before the switch so the preset cases below format this value.
                mParam = param;
                Log.d(TAG, "ptz action:" + ptz_action);

                switch (ptz_action) {
                    case PTZCtrlView.PTZ_BOTTOM:
                        LanDeviceManager.getInstance().ptzCtrl(mPlayChn, "<xml><cmd>down</cmd><panspeed>10</panspeed><tiltspeed>10</tiltspeed></xml>");
                        break;
                    case PTZCtrlView.PTZ_LEFT:
                            LanDeviceManager.getInstance().ptzCtrl(mPlayChn, "<xml><cmd>left</cmd><panspeed>10</panspeed><tiltspeed>10</tiltspeed></xml>");
                        break;
                    case PTZCtrlView.PTZ_RIGHT:
                            LanDeviceManager.getInstance().ptzCtrl(mPlayChn, "<xml><cmd>right</cmd><panspeed>10</panspeed><tiltspeed>10</tiltspeed></xml>");
                        break;
                    case PTZCtrlView.PTZ_TOP:
                        LanDeviceManager.getInstance().ptzCtrl(mPlayChn, "<xml><cmd>up</cmd><panspeed>10</panspeed><tiltspeed>10</tiltspeed></xml>");
                        break;
                    case PTZCtrlView.PTZ_STOP:
                    {
                        LanDeviceManager.getInstance().ptzCtrl(mPlayChn, "<xml><cmd>stop</cmd></xml>");
                    }
                    break;
                    case PTZCtrlView.PTZ_FOCUS_OUT:
                        LanDeviceManager.getInstance().ptzCtrl(mPlayChn, "<xml><cmd>FocusFarAutoOff</cmd></xml>");
                        break;
                    case PTZCtrlView.PTZ_FOCUS_IN:
                        LanDeviceManager.getInstance().ptzCtrl(mPlayChn, "<xml><cmd>FocusNearAutoOff</cmd></xml>");
                        break;
                    case PTZCtrlView.PTZ_IRIS_OUT:
                        LanDeviceManager.getInstance().ptzCtrl(mPlayChn, "<xml><cmd>IrisOpenAutoOff</cmd></xml>");
                        break;
                    case PTZCtrlView.PTZ_IRIS_IN:
                        LanDeviceManager.getInstance().ptzCtrl(mPlayChn, "<xml><cmd>IrisCloseAutoOff</cmd></xml>");
                        break;
                    case PTZCtrlView.PTZ_ZOOM_OUT:
                        LanDeviceManager.getInstance().ptzCtrl(mPlayChn, "<xml><cmd>zoomwide</cmd></xml>");
                        break;
                    case PTZCtrlView.PTZ_ZOOM_IN:
                        LanDeviceManager.getInstance().ptzCtrl(mPlayChn, "<xml><cmd>zoomtele</cmd></xml>");
                        break;
                    case PTZCtrlView.PTZ_PRESET_CALL: // 调用预置位
                    {
                        // With param 3 this sends
                        // <xml><cmd>callpreset</cmd><preset>3</preset></xml>.
                        String pcmd = String.format("<xml><cmd>callpreset</cmd><preset>%d</preset></xml>", mParam);
                        LanDeviceManager.getInstance().ptzCtrl(mPlayChn, pcmd);
                    }
                    break;
                    case PTZCtrlView.PTZ_PRESET_SET: // 设置预置位
                    {
                        // Same format as the call case plus a flag element set to 1.
                        String pcmd = String.format("<xml><cmd>setpreset</cmd><preset>%d</preset><flag>1</flag></xml>", mParam);
                        LanDeviceManager.getInstance().ptzCtrl(mPlayChn, pcmd);
                    }
                    break;
                }
            }

            @Override
            public void onPresetConfigDialogOpen() {
                // The preset field accepts 1 to 255, starts at 1 and selects all text on focus so
                // typing replaces it.
                View customView = LayoutInflater.from(LanDeviceRealplayerActivity.this).inflate(R.layout.preset_input_dialog_layout, null);
                RegionNumberEditText et_input_preset = customView.findViewById(R.id.et_input_preset);
                et_input_preset.setRegion(1, 255);
                et_input_preset.setText("1");
                et_input_preset.setSelectAllOnFocus(true);

                MessageDialog.show(LanDeviceRealplayerActivity.this,
                        getString(R.string.ptz_preset_set_tip) ,
                        "",
                        getString(R.string.ptz_preset_set),
                        getString(R.string.cancel)
                ).setCustomView(customView)
                        .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(final BaseDialog baseDialog, View v) {
                                try {
                                    // The input is trimmed before parsing; an empty or non-numeric
                                    // entry throws NumberFormatException, which is printed, and
                                    // the listener returns true instead of false.
                                    int preset = Integer.parseInt(et_input_preset.getEditableText().toString().trim());

                                    String pcmd = String.format("<xml><cmd>setpreset</cmd><preset>%d</preset><flag>1</flag></xml>", preset);
                                    LanDeviceManager.getInstance().ptzCtrl(mPlayChn, pcmd);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    return true;
                                }
                                return false;
                            }
                        });
            }

            @Override
            public void onPresetCallDialogOpen() {
                View customView = LayoutInflater.from(LanDeviceRealplayerActivity.this).inflate(R.layout.preset_input_dialog_layout, null);
                RegionNumberEditText et_input_preset = customView.findViewById(R.id.et_input_preset);
                et_input_preset.setRegion(1, 255);
                et_input_preset.setText("1");
                et_input_preset.setSelectAllOnFocus(true);

                MessageDialog.show(LanDeviceRealplayerActivity.this,
                        getString(R.string.ptz_preset_call_tip) ,
                        "",
                        getString(R.string.ptz_preset_call),
                        getString(R.string.cancel)
                ).setCustomView(customView)
                        .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                try {
                                    // Unlike the set dialog this does not trim, so surrounding
                                    // spaces make Integer.parseInt throw; either way the text is
                                    // reselected and the listener returns true.
                                    int preset = Integer.parseInt(et_input_preset.getEditableText().toString());

                                    String pcmd = String.format("<xml><cmd>callpreset</cmd><preset>%d</preset></xml>", preset);
                                    LanDeviceManager.getInstance().ptzCtrl(mPlayChn, pcmd);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                et_input_preset.selectAll();
                                return true;
                            }
                        });
            }
        }, true, true);

        mPlayChn.ptz_support = true;

        // Records when this activity began playing, in wall-clock ms.
        mStartPlayTime = System.currentTimeMillis();

        updateCtrlBtnState();
    }

    /**
     * Nulling the render view makes OnYuvDataCB, snapshot and record skip rendering or screen
     * capture after destroy; playback has already been stopped by onStop.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        mPlayChn.mRenderView = null;
        mAudioPlayer.release();

        Log.w(TAG, "onDestroy");
    }

    @Override
    protected void onStart() {
        super.onStart();
        SJPlayController.getInstance().SetDataCbListener(this);

        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            switchScreenOrientation(true);
        } else {
            switchScreenOrientation(false);
        }

        _StartPlay(mPlayChn);

        try{
            mUpdateTimeThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Starting at -1 forces the weekday text to be written on the first pass.
                    int last_day_of_week = -1;
                    try {
                        while(true) {
                            // Ticks every 500 ms; the date-time text is updated each tick, the
                            // weekday only when it changes, such as at midnight.
                            Thread.sleep(500);
                            int day_of_week = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                   tv_play_time_show.setText((format0.format(Calendar.getInstance().getTime())));
                                }
                            });

                            if(last_day_of_week != day_of_week) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // day_of_week is effectively final within this pass, so
                                        // the posted runnable sees the value read on this tick.
                                        tv_time_show.setText(ExtraFunction.getWeekDayName(P2PApplication.getInstance(), day_of_week));
                                    }
                                });

                                last_day_of_week = day_of_week;
                            }
                        }
                    } catch (Exception e) {
                        // 线程被中断时退出
                    }
                }
            });

            // An interrupt from stopAll makes the sleep throw, which is caught outside the loop
            // and ends the thread.
            mUpdateTimeThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each step has its own try so a failure in stopping playback still interrupts the clock
     * thread and stops the PTZ view.
     */
    void stopAll() {
        try {
            _StopPlay(mPlayChn);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            mUpdateTimeThread.interrupt();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        ptz_ctrl_view.stop();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping on every onStop means returning to the screen restarts the stream from scratch
        // in onStart.
        stopAll();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            switchScreenOrientation(true);
        } else if( getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            switchScreenOrientation(false);
        }

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:{
                if (isInFullScreen) {
                    if(!onViewAnimate) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    return true;
                }
            }
            break;
            case KeyEvent.KEYCODE_VOLUME_UP: {
                // 调大音量
                SystemInfoUtil.adjustMediaVolumeValue(LanDeviceRealplayerActivity.this, true);
                return true;
            }
            case KeyEvent.KEYCODE_VOLUME_DOWN: {
                // 调小音量
                SystemInfoUtil.adjustMediaVolumeValue(LanDeviceRealplayerActivity.this, false);
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_toolbar_iv_left:
                finish();
                return;
            case R.id.main_toolbar_iv_right:
                // Requesting landscape leads to a configuration change, and onConfigurationChanged
                // then calls switchScreenOrientation(true).
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                return;
            case R.id.fullscreen_back:
                finish();
                return;
            case R.id.fullscreen_minimize:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return;
            case R.id.id_portrait_ctrl_btn0: // 快照
            {
                // The same ms timestamp names both the full image and the thumbnail, so they can
                // be paired by file name.
                long timestamp = System.currentTimeMillis();
                String path = ExtraFunc.DCIM_VIDEO + "/" + timestamp +".jpg";
                String path_thumb = ExtraFunc.DCIM_VIDEO_THUMB + "/" + timestamp +".jpg";

                // Skipped after onDestroy has nulled the render view; tapping the success
                // notification opens the saved image in ImageViewerActivity.
                if(mPlayChn.mRenderView != null) {
                    render_view0.shotScreen(path, path_thumb);

                    TipDialogs.NotificationMsg.show(LanDeviceRealplayerActivity.this, R.drawable.logo_color, getString(R.string.app_name), getString(R.string.tip_snap_success)
                    ).setOnNotificationClickListener(clickIndex -> {
                        Intent intent = new Intent(LanDeviceRealplayerActivity.this, ImageViewerActivity.class);
                        intent.putExtra("ARG_IMG_PATH", path);
                        ActivityUtils.startActivity(intent);
                    });
                }
            }
            return;
            case R.id.id_portrait_ctrl_btn1: // 录像
            {
                 // Recording is open, so this press stops it: hide the indicator, close the muxer,
                 // stop the timeout thread, then open the file in the player.
                 if(mPlayChn.mRecHandle != 0) {
                     RecordIndicator0.Hide();

                     Emp4Muxer.Emp4MuxerClose(mPlayChn.mRecHandle);
                     mPlayChn.mRecHandle = 0;

                     if(mRecordTimeCheckThread != null) {
                         mRecordTimeCheckThread.interrupt();
                         mRecordTimeCheckThread = null;
                     }

                     // A recording under 5000 ms only produces a warning toast; the file is still
                     // opened for playback.
                     if (System.currentTimeMillis() - mPlayChn.mStartRecTime < 5000) {
                         ToastUtils.showShort(R.string.record_duration_too_short);
                     }

                     // 停止录制后播放录制好的文件
                     Intent intent = new Intent(this, SimpleVideoPlayer2Activity.class);
                     intent.putExtra("ARG_VIDEO_PATH", mPlayChn.mRecFilePath);
                     ActivityUtils.startActivity(intent);
                 } else {
                     // Starting a recording needs the stream format for codec, size and audio
                     // settings; without it the press only logs.
                     ADecoderParam playParam = mPlayChn.mCurrPlayParam;
                     if(playParam == null) {
                         Log.w(TAG, "Start record but stream format not get?");
                         return;
                     }

                     // 同时保存预览图
                     String timestamp = String.valueOf(System.currentTimeMillis());
                     String path_thumb = ExtraFunc.DCIM_VIDEO_THUMB + "/" + timestamp +".jpg";

                     // The thumbnail is saved to a real path while the full image path is null, so
                     // only the preview is written for the recording.
                     if(mPlayChn.mRenderView != null) {
                         // 大图录制时最好保存空引用，缩略图保存路径保存真实位置，
                         render_view0.shotScreen(null, path_thumb);
                     }

                     int videoCodecId = -1;      /* 视频编码 */
                     int audioCodecId = -1;      /* 音频编码 */
                     String path = ExtraFunc.DCIM_VIDEO + "/" + timestamp +".mp4";
                     int encryptKey = 600;

                     // H265 maps to video codec id 2 and every other codec string to 1.
                     if(playParam.getVideoParam().getCodec().equals(ALIA_VIDEO_H265)) {
                         videoCodecId = 2;
                     } else {
                         videoCodecId = 1;
                     }

                     // Audio mapping: PCMU gives id 11 with 320 bytes per sample block, PCMA gives
                     // 12 with 320, MPEG4-GENERIC gives 10 with 1024; any other codec records the
                     // file without audio.
                     int has_audio = 0;
                     int audioSampleByte = 1024;
                     if(playParam.getbHaveAudio() == 1) {
                         has_audio = 1;
                         if (playParam.getAudioParam().getCodec().equals(ALIA_AUDIO_PCMU)) { // G.711 Mu-law
                             audioCodecId = 11;
                             audioSampleByte = 320;
                         } else if (playParam.getAudioParam().getCodec().equals(ALIA_AUDIO_PCMA)) { // G.711 A-law
                             audioCodecId = 12;
                             audioSampleByte = 320;
                         } else if (playParam.getAudioParam().getCodec().equals(ALIA_AUDIO_MPEG4_GENERIC)) { // AAC
                             audioCodecId = 10;
                             audioSampleByte = 1024;
                         } else {
                             has_audio = 0;
                             audioCodecId = -1;
                             Log.e(TAG, "not found audio codec type");
                         }
                     }

                     mPlayChn.mPreFrameTimestamp = 0;
                     mPlayChn.mFrameTimestamp = 0;

                     // Channels are clamped to 2 or 1 and the frame rate is passed twice. E.g.
                     // 1920x1080 at 25 fps with PCMA at 8000 Hz mono calls Emp4MuxerOpen(path, 1,
                     // 1920, 1080, 25, 25, 1, 12, 8000, 1, 320, 600).
                     mPlayChn.mRecHandle = Emp4Muxer.Emp4MuxerOpen(path, videoCodecId, playParam.getVideoParam().getWidth(),
                             playParam.getVideoParam().getHeight(),
                             playParam.getVideoParam().getFramerate(),
                             playParam.getVideoParam().getFramerate(),
                             has_audio, audioCodecId, playParam.getAudioParam().getSamplerate(),
                             (playParam.getAudioParam().getChannels()==2)?2:1, audioSampleByte, encryptKey);
                     mPlayChn.mRecFilePath = path;
                     mPlayChn.mStartRecTime = System.currentTimeMillis();

                     Log.d(TAG, "New record handle:" + mPlayChn.mRecHandle);
                     // A handle of 0 means the file did not open; no indicator, key frame request
                     // or timeout thread is started then.
                     if (mPlayChn.mRecHandle == 0) {
                         Log.e(TAG, "Open record fail..");
                     } else {
                         RecordIndicator0.Show();

                         // 请求关键帧
                         requestKeyFrame();

                         // The limit is 600000 ms, which is ten minutes; on timeout the file is
                         // closed on the main thread and, unlike a manual stop, no player is
                         // opened.
                         mRecordTimeCheckThread = new Thread(new RecordTimeoutCheckRunnable(mPlayChn.mStartRecTime, 600000, new RecordTimeoutCheckRunnable.RecordTimeoutListener() {
                             @Override
                             public void OnRecordTimeout() {
                                 runOnUiThread(new Runnable() {
                                     @Override
                                     public void run() {
                                         ToastUtils.showLong(R.string.record_reach_max_time);

                                         // Checked again because a manual stop or _StopPlay may
                                         // already have closed the file before this runnable ran.
                                         if(mPlayChn.mRecHandle != 0) {
                                             Emp4Muxer.Emp4MuxerClose(mPlayChn.mRecHandle);
                                             mPlayChn.mRecHandle = 0;
                                             RecordIndicator0.Hide();
                                         }

                                         updateCtrlBtnState();
                                     }
                                 });
                             }

                             @Override
                             public void OnRecordTimeUpdate(long record_seconds) {
                                 Log.d(TAG, "record seconds:" + record_seconds);
                             }
                         }));
                         mRecordTimeCheckThread.start();
                     }
                 }
                 // Runs after both branches so the record button image follows mRecHandle.
                 updateCtrlBtnState();
            }
            return;
            case R.id.id_portrait_ctrl_btn12: // 录像回放
            {
                // Opens playback of stored recordings for the same device uid.
                Intent intent = new Intent(LanDeviceRealplayerActivity.this, LanPlaybackActivity.class);
                intent.putExtra("ARG_PLAY_UID", mUid);
                ActivityUtils.startActivity(intent);
            }
            return;
            case R.id.id_portrait_ctrl_btn2: // 声音
            {
                // A sample rate of 0 or less returns before the flag flips; a null stream format
                // flips the flag without starting the audio player.
                if(mPlayChn.mCurrPlayParam != null) {
                    if(mPlayChn.mCurrPlayParam.getAudioParam().getSamplerate() <= 0) {
                        return;
                    }
                    mAudioPlayer.StartPlay(mPlayChn.mCurrPlayParam.getAudioParam().getSamplerate(),
                            (mPlayChn.mCurrPlayParam.getAudioParam().getChannels() == 2) ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO,
                            AudioFormat.ENCODING_PCM_16BIT);
                }

                mPlayChn.isAudioPlay = !mPlayChn.isAudioPlay;

                if (mPlayChn.isAudioPlay) {
                    mPlayChn.livePlayer.mute(true);
                } else {
                    mPlayChn.livePlayer.mute(false);
                }

                updateCtrlBtnState();
            }
            return;
            case R.id.id_portrait_ctrl_btn3: // 大小码流
            {
                // Toggles between stream 0 and 1 and restarts playback, since _StartPlay stops the
                // old session first.
                if (mPlayChn.mPlayStream == 0) {
                    mPlayChn.mPlayStream = 1;
                } else {
                    mPlayChn.mPlayStream = 0;
                }

                _StartPlay(mPlayChn);
                updateCtrlBtnState();
            }
            return;
            case R.id.id_portrait_ctrl_btn10: // 设置按钮
            {
                final DeviceManager.Device device = LanDeviceManager.getInstance().findDevice(mUid);

                int deviceType;
                // Device type 2 is used when the uid contains "aiot", 1 otherwise.
                if(device.uid.contains("aiot")) {
                    deviceType = 2;
                } else {
                    deviceType = 1;
                }

                DeviceSettingsActivity.startActivity(this, device.SerialID, device.capFuncs, 1, deviceType);
            }
            return;
            case R.id.id_get_timeout_layout: // 重新获取视频流
            {
                // Retry after a stream timeout; _StartPlay also hides this layout again.
                _StartPlay(mPlayChn);
            }
            return;
            default:
                return;
        }
    }

    /**
     * Runs on the main thread. For type 4100 the body selects the buffering state: 0 shows the
     * tip, 1 hides it, and -1 hides it, stops playback and shows the retry layout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        switch(msg._msg_type) {
            case 4100: { // 缓冲提示状态
                int show = (int) msg._msg_body;
                if(show == 1) {
                    mPlayChn.mBufferingTipLayout.setVisibility(View.GONE);
                } else if (show == -1) {
                    mPlayChn.mBufferingTipLayout.setVisibility(View.GONE);
                    // On timeout the session is stopped so its decoder channels and device stream
                    // are released before the user retries.
                    _StopPlay(mPlayChn);
                    get_timeout_layout.setVisibility(View.VISIBLE);
                } else if (show == 0) {
                    mPlayChn.mBufferingTipLayout.setVisibility(View.VISIBLE);
                }

                updateCtrlBtnState();

                break;
            }
            case 4117: { // 对讲音量
                // Receives the talk amplitude that audioDataCallback posts while a talk button is
                // held.
                int decibels = (int) msg._msg_body;
                break;
            }
        }
    }

    /**
     * Acts only in landscape: slides the top toolbar, right talk bar and bottom controls out or
     * back in over 400 ms; only the bottom bar's progress drives onViewAnimate.
     */
    private View.OnClickListener glviewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isInFullScreen) {
                if(isFullScreenCtrlShow) {
                    ToggleViewOutBound.hideToTop(400, fullscreen_toolbar, null);
                    ToggleViewOutBound.hideToRight(400, ll_talk_fullscreen, null);
                    ToggleViewOutBound.hideToBottom(400, portrait_realplay_ctrl, new ToggleViewOutBound.ToggleProgress() {
                        @Override
                        public void onToggleStart() {
                            onViewAnimate = true;
                        }

                        @Override
                        public void onToggleEnd() {
                            onViewAnimate = false;
                        }
                    });
                } else {
                    ToggleViewOutBound.showFromTop(400, fullscreen_toolbar, null);
                    ToggleViewOutBound.showFromRight(400, ll_talk_fullscreen, null);
                    ToggleViewOutBound.showFromBottom(400, portrait_realplay_ctrl, new ToggleViewOutBound.ToggleProgress() {
                        @Override
                        public void onToggleStart() {
                            onViewAnimate = true;
                        }

                        @Override
                        public void onToggleEnd() {
                            onViewAnimate = false;
                        }
                    });
                }
                // Flipped right away, not at animation end, so a quick second tap reverses the
                // direction.
                isFullScreenCtrlShow = !isFullScreenCtrlShow;
            }
        }
    };
    /**
     * Push-to-talk. Pressing checks the record permission, creates the encoder and audio sender
     * once per session, and opens the send gate; releasing only closes the gate. Touches are
     * ignored until the first frame has arrived.
     */
    View.OnTouchListener talkTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if(!mPlayChn.isLivePlay) {
                Log.d(TAG, "play not start.");
                return false;
            }

            int action = event.getAction();

            // Masking drops the pointer index bits so multi-touch variants map to the base
            // actions.
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                {
                    //________________检测有无Audio权限_________________
                    Log.d(TAG, "ACTION_DOWN: " + mPlayChn.mAudioEncChn);
                    // This loading dialog, pinned to the top of the window, is handed to the
                    // permission request below.
                    mDialog = DialogUtils.createLoadingDialog(LanDeviceRealplayerActivity.this, getResources().getString(R.string.record_audio_premisson));
                    WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
                    lp.gravity = Gravity.TOP;
                    mDialog.getWindow().setAttributes(lp);

                    // 权限检测
                    final String permissions[] = {
                            (Manifest.permission.RECORD_AUDIO)};

                    // Without the permission only a request is made; a refusal shows a dialog that
                    // can lead to the system settings, and a grant does nothing here, so talking
                    // starts on the next press.
                    if (!permissionsUtil.hasPermissions(permissions)) {
                        permissionsUtil.requestPermissions(new PermissionsUtil.PermissionsGrantedListener() {
                            @Override
                            public void onPermissionsRefused() {
                                final View view = LayoutInflater.from(LanDeviceRealplayerActivity.this).inflate(R.layout.dialog_ban_promission, null);

                                Button btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
                                Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
                                TextView tv_remind = (TextView) view.findViewById(R.id.tv_remind);
                                TextView tv_content = (TextView) view.findViewById(R.id.tv_content);

                                tv_remind.setText(getString(R.string.tip));
                                tv_content.setText(getString(R.string.apply_permiss_record));
                                btn_confirm.setText(getString(R.string.ok));
                                btn_cancel.setText(getString(R.string.cancel));
                                final Dialog mDialog = new Dialog(LanDeviceRealplayerActivity.this);

                                mDialog.setContentView(view);
                                mDialog.show();

                                btn_confirm.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mDialog.dismiss();
                                        ExtraFunc.intentSetPermission();
                                    }
                                });

                                btn_cancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mDialog.dismiss(); // 仅关闭窗口
                                    }
                                });

                                mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                mDialog.setCancelable(false);
                            }
                            @Override
                            public void onPermissionsAllGranted() {
                            }
                        }, mDialog, permissions);
                    } else {
                        // The encoder and sender are built only when no encoder channel exists
                        // yet; later presses in the same session skip straight to opening the
                        // gate.
                        if(mPlayChn.mAudioEncChn < 0) {
                            if(mPlayChn.mCurrPlayParam == null) {
                                return true;
                            }

                            int audioEncType = -1;
                            String audioFormat = "G711";
                            // Talk encoder mapping: PCMU gives type 10 with format G711, PCMA
                            // gives 11 with G711A, MPEG4-GENERIC gives 12 with AAC; anything else
                            // aborts talk.
                            if (mPlayChn.mCurrPlayParam.getAudioParam().getCodec().equals(ALIA_AUDIO_PCMU)) { // G.711 Mu-law
                                audioEncType = 10;
                                audioFormat = "G711";
                            } else if (mPlayChn.mCurrPlayParam.getAudioParam().getCodec().equals(ALIA_AUDIO_PCMA)) { // G.711 A-law
                                audioEncType = 11;
                                audioFormat = "G711A";
                            } else if (mPlayChn.mCurrPlayParam.getAudioParam().getCodec().equals(ALIA_AUDIO_MPEG4_GENERIC)) { // AAC
                                audioEncType = 12;
                                audioFormat = "AAC";
                            } else {
                                audioEncType = -1;
                            }

                            if (audioEncType < 0) {
                                Log.e(TAG, "Audio codec not support!!");
                                return true;
                            }

                            // The same sample rate and channel count, clamped to 2 or 1, are used
                            // for both sides of the encoder.
                            mPlayChn.mAudioEncChn = SJPlayController.createAudioEncChn(mPlayChn.mCurrPlayParam.getAudioParam().getSamplerate(), (mPlayChn.mCurrPlayParam.getAudioParam().getChannels()==2)?2:1, mPlayChn.mCurrPlayParam.getAudioParam().getSamplerate(), (mPlayChn.mCurrPlayParam.getAudioParam().getChannels()==2)?2:1, audioEncType);
                            if (mPlayChn.mAudioEncChn < 0) {
                                Log.e(TAG, "Create audio encoder fail!!!");
                                return true;
                            }

                            final DeviceManager.Device device = LanDeviceManager.getInstance().findDevice(mUid);
                            // Registers the sender under lUser with the device titleName, the LAN
                            // port and the device credentials, giving the channel count, sample
                            // rate and bitrate as strings.
                            AudioSendersMng.getInstance().AddSender(mPlayChn.lUser, device.titleName, LanDeviceManager.LAN_DEVICE_PORT, device.username,
                                    device.password, audioFormat,
                                    String.valueOf(mPlayChn.mCurrPlayParam.getAudioParam().getChannels()), String.valueOf(mPlayChn.mCurrPlayParam.getAudioParam().getSamplerate()), String.valueOf(mPlayChn.mCurrPlayParam.getAudioParam().getBitrate()));

                            try
                            {
                            // Capture uses the stream's rate and channels with 16-bit PCM and a
                            // 2560-byte buffer; it keeps running after release and is stopped only
                            // by _StopPlay. If it throws, the encoder channel and sender stay
                            // registered until then.
                            StreamAudioRecorder.getInstance().start(mPlayChn.mCurrPlayParam.getAudioParam().getSamplerate(),
                                    (mPlayChn.mCurrPlayParam.getAudioParam().getChannels()==2)? AudioFormat.CHANNEL_IN_STEREO: AudioFormat.CHANNEL_IN_MONO,
                                    AudioFormat.ENCODING_PCM_16BIT, 2560, audioDataCallback);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                Toast.makeText(LanDeviceRealplayerActivity.this, R.string.tip_not_support_talk, Toast.LENGTH_SHORT).show();
                                return true;
                            }
                            Log.i(TAG, "Open talk success!");
                            // Opening talk also turns sound on and starts the audio player for the
                            // device audio.
                            mPlayChn.isAudioPlay = true;

                            if(mPlayChn.mCurrPlayParam != null) {
                                mAudioPlayer.StartPlay(mPlayChn.mCurrPlayParam.getAudioParam().getSamplerate(),
                                        (mPlayChn.mCurrPlayParam.getAudioParam().getChannels() == 2) ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO,
                                        AudioFormat.ENCODING_PCM_16BIT);
                            }

                            updateCtrlBtnState();
                        }
                        // Opening the gate lets OnAudioEncDataCB send packets and makes
                        // OnPcmDataCB drop device audio while held.
                        mPlayChn.mIsTalkOpen = true;

                        // 横屏时只显示按钮，但不显示动画
                        if (!isInFullScreen) {
                            // The wave animation is shown only in portrait; landscape shows just
                            // the button.
                            line_wave_animation.setVisibility(View.VISIBLE);
                            line_wave_animation.startRecord();
                        }
                    }
                }
                break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                {
                    // Closing the gate stops sending, but capture and encoding go on; encoded
                    // packets are dropped until the next press.
                    mPlayChn.mIsTalkOpen = false;

                    line_wave_animation.stopRecord();
                    line_wave_animation.setVisibility(View.GONE);
                }
                break;
            }
            // Returning false lets the button's own touch handling run; as a clickable Button it
            // keeps receiving the UP and CANCEL events that reach this listener.
            return false;
        }
    };

    int outcount = 0;
    /**
     * Every captured buffer goes to the encoder once it exists, even with the gate closed; the
     * amplitude event 4117 is posted only while the button is held.
     */
    private StreamAudioRecorder.AudioDataCallback audioDataCallback = new StreamAudioRecorder.AudioDataCallback() {
        @Override
        public void onAudioRawDataCB(byte[] data, int dataLen, long timestamp) {
            if(mPlayChn.mAudioEncChn >= 0) {
                SJPlayController.addPcmData(mPlayChn.mAudioEncChn, data, dataLen, 1);

                if (mPlayChn.mIsTalkOpen == true) {
                    int magnitude = ExtraFunc.calculateAmplitude(data, dataLen);
                    EventBus.getDefault().post(EventMsg.NewMsg(4117, magnitude));
                }
            }
        }

        @Override
        public void onAudioRecordError() {
            Log.e(TAG, "onAudioRecordError happend.");
        }
    };

    /**
     * Sends system control code 1032 with a key frame request for the current stream; it is called
     * right after a recording file opens so the device sends a key frame soon.
     */
    public void requestKeyFrame() {
        FunclibAgent.getInstance().SystemControl(mPlayChn.lUser, 1032, new NetSDK_RequestKeyFrame(mPlayChn.mPlayStream).toXmlString());
    }

    // 切换横竖屏布局
    void switchScreenOrientation(boolean isFullScreen) {
        Log.d(TAG, "switchScreenOrientation " + isFullScreen);

        isInFullScreen = isFullScreen;

        // All children are removed and re-added in order because later constraints refer to
        // siblings added earlier; views that are not re-added, such as toolbar_normal in
        // landscape, stay detached.
        rootView.removeAllViews();

        // Landscape starts with overlays shown, and the delayed task below hides them.
        isFullScreenCtrlShow = isFullScreen;

        ToggleViewOutBound.resetView(fullscreen_toolbar, View.VISIBLE);
        ToggleViewOutBound.resetView(portrait_realplay_ctrl, View.VISIBLE);
        ToggleViewOutBound.resetView(ll_talk_fullscreen, View.VISIBLE);

        if (isFullScreen) {
            SystemInfoUtil.setNavigationBarColor(this, ContextCompat.getColor(this, R.color.black));
            // Saves the current flags before switching to fullscreen so the portrait branch can
            // restore them.
            mUserVisibility = getWindow().getDecorView().getSystemUiVisibility();
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            ConstraintLayout.LayoutParams playWinParam = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
            rootView.addView(play_win, playWinParam);
            ConstraintLayout.LayoutParams titleParam = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            titleParam.topToTop = R.id.root_view;
            fullscreen_toolbar.setVisibility(View.VISIBLE);
            rootView.addView(fullscreen_toolbar, titleParam);

            fullscreen_toolbar.setBackground(getResources().getDrawable(R.drawable.full_screen_topbar_gradient_to_bottom));
            portrait_realplay_ctrl.setBackground(getResources().getDrawable(R.drawable.full_screen_topbar_gradient_to_top));

            ConstraintLayout.LayoutParams btnParam = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            btnParam.bottomToBottom = R.id.root_view;
            rootView.addView(portrait_realplay_ctrl, btnParam);

            ConstraintLayout.LayoutParams recordParam = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            recordParam.rightToRight = R.id.root_view;
            recordParam.topToTop = R.id.root_view;
            recordParam.bottomToBottom = R.id.root_view;
            recordParam.setMargins(0, 0, DensityUtils.dp2px(this, 16), 0);
            ll_talk_fullscreen.setVisibility(View.VISIBLE);
            rootView.addView(ll_talk_fullscreen, recordParam);

            // Hides the overlays 2000 ms after entering landscape; the flags are checked again so
            // a return to portrait or a manual hide in the meantime skips it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(isInFullScreen && isFullScreenCtrlShow) {
                        ToggleViewOutBound.hideToTop(400, fullscreen_toolbar, null);
                        ToggleViewOutBound.hideToRight(400, ll_talk_fullscreen, null);
                        ToggleViewOutBound.hideToBottom(400, portrait_realplay_ctrl, new ToggleViewOutBound.ToggleProgress() {
                            @Override
                            public void onToggleStart() {
                                onViewAnimate = true;
                            }

                            @Override
                            public void onToggleEnd() {
                                onViewAnimate = false;
                            }
                        });
                        isFullScreenCtrlShow = false;
                    }
                }
            }, 2000);
        } else {
            SystemInfoUtil.setNavigationBarColor(this, ContextCompat.getColor(this, R.color.white));
            getWindow().getDecorView().setSystemUiVisibility(mUserVisibility);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            ConstraintLayout.LayoutParams normalToolbarParam = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            normalToolbarParam.topToTop = R.id.root_view;
            rootView.addView(toolbar_normal, normalToolbarParam);

            ConstraintLayout.LayoutParams playWinPadParam = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            playWinPadParam.topToBottom = R.id.id_toolbar_normal;
            rootView.addView(realplay_padding_area, playWinPadParam);

            ConstraintLayout.LayoutParams playWinParam = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, 0);
            // Width matches the parent and height follows as 16:9, so a 1080 px wide screen gets a
            // 607.5, about 608 px, tall play window.
            playWinParam.dimensionRatio = "h,16:9";
            playWinParam.topToBottom = R.id.id_toolbar_normal;
            rootView.addView(play_win, playWinParam);

            ConstraintLayout.LayoutParams titleParam = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            titleParam.topToBottom = R.id.id_toolbar_normal;

            ConstraintLayout.LayoutParams btnParam = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            btnParam.topToBottom = R.id.id_play_win;
            rootView.addView(portrait_realplay_ctrl, btnParam);

            portrait_realplay_ctrl.setVisibility(View.VISIBLE);
            portrait_realplay_ctrl.setBackgroundColor(getResources().getColor(R.color.black));

            // Height 0 with top and bottom constraints lets the PTZ area fill the space between
            // the controls and the bottom bar.
            ConstraintLayout.LayoutParams ptzParam = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, 0);
            ptzParam.topToBottom = R.id.id_portrait_realplay_ctrl;
            ptzParam.bottomToTop = R.id.bottom_navigation_bar;
            rootView.addView(center_ptz_area, ptzParam);

            ConstraintLayout.LayoutParams NavigationParam = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, 0);
            NavigationParam.bottomToBottom = R.id.root_view;
            rootView.addView(mBottomNavigationBar, NavigationParam);
        }

        updateCtrlBtnState();
    }

    /**
     * Refreshes button colours for the current orientation and the images and enabled state for
     * the current session; it is called after every state change, so it must not assume any
     * particular state.
     */
    void updateCtrlBtnState() {
        if (isInFullScreen) {
            int color = getResources().getColor(R.color.player_ctrl_btn_color);
            fullscreen_back.setTextColor(color);
            fullscreen_minimize.setTextColor(color);

            int backgroundColor = Color.parseColor("#33efefef");
            int pressedBackgroundColor = Color.parseColor("#8A8A8A");
            portrait_ctrl_btn0.setColors(backgroundColor , pressedBackgroundColor);
            portrait_ctrl_btn1.setColors(backgroundColor , pressedBackgroundColor);
            portrait_ctrl_btn2.setColors(backgroundColor , pressedBackgroundColor);
            portrait_ctrl_btn3.setColors(backgroundColor , pressedBackgroundColor);
        } else {
            int backgroundColor = Color.parseColor("#33efefef");
            int pressedBackgroundColor = Color.parseColor("#ffffff");
            portrait_ctrl_btn0.setColors(backgroundColor, pressedBackgroundColor);
            portrait_ctrl_btn1.setColors(backgroundColor, pressedBackgroundColor);
            portrait_ctrl_btn2.setColors(backgroundColor, pressedBackgroundColor);
            portrait_ctrl_btn3.setColors(backgroundColor, pressedBackgroundColor);
        }

        portrait_ctrl_btn0.setImageResource(R.drawable.btn_snap_white);
        // Snapshot and record are enabled only when a frame has arrived and a storage directory is
        // known.
        if (mPlayChn.isLivePlay && GlobalData.storage_dir0 != null) {
            portrait_ctrl_btn0.setEnabled(true);
            portrait_ctrl_btn1.setEnabled(true);

            if (mPlayChn.mRecHandle != 0) {
                portrait_ctrl_btn1.setImageResource(R.drawable.btn_rec_ing_white);
            } else {
                portrait_ctrl_btn1.setImageResource(R.drawable.btn_rec_white);
            }
        } else {
            portrait_ctrl_btn1.setImageResource(R.drawable.btn_rec_white);

            portrait_ctrl_btn0.setEnabled(false);
            portrait_ctrl_btn1.setEnabled(false);
        }

        if(mPlayChn.isAudioPlay) {
            portrait_ctrl_btn2.setImageResource(R.drawable.btn_sound_enable_icon);
        } else {
            portrait_ctrl_btn2.setImageResource(R.drawable.btn_sound_disable_icon);
        }

        // Stream 0 shows the HD icon and stream 1 the low icon, in the variant GetPlang returns 1
        // for or the other one.
        if (mPlayChn.mPlayStream == 0) {
            if(ExtraFunc.GetPlang() == 1) {
                portrait_ctrl_btn3.setImageResource(R.drawable.btn_hd_icon_cn);
            } else {
                portrait_ctrl_btn3.setImageResource(R.drawable.btn_hd_icon_en);
            }
        } else {
            if(ExtraFunc.GetPlang() == 1) {
                portrait_ctrl_btn3.setImageResource(R.drawable.btn_low_icon_cn);
            } else {
                portrait_ctrl_btn3.setImageResource(R.drawable.btn_low_icon_en);
            }
        }
    }

    /******************************************************************************
     * 函数名称 : _StartPlay
     * 功能描述 : 启动播放视频
     *******************************************************************************/
    void _StartPlay(LanPlayChannel playChn) {
        try {
            get_timeout_layout.setVisibility(View.GONE);

            // Stopping first frees the old channels and cancels the old watch quietly, so the
            // stream button and retry can call this while already playing.
            _StopPlay(playChn);

            DeviceManager.Device device = LanDeviceManager.getInstance().findDevice(mUid);
            LanDeviceManager.getInstance().startPlay(mUid, mPlayChn.mPlayStream, playChn);

            toolbar_title.setText(device.osdTitleName);

            playChn.mWaitStreamTask = new WaitStreamTask(playChn);
            // Ten one-second waits; see WaitStreamTask for the message that ends each outcome.
            playChn.mWaitStreamTask.execute(10);
        } catch (Exception e) {
            e.printStackTrace();
        }

        updateCtrlBtnState();
    }

    /**
     * Tears down in order: audio player, talk capture and sender, the device stream, both decoder
     * channels, the talk encoder, any open recording, the timeout watch, then reset. All steps
     * share one try, so an exception skips every later step.
     */
    void _StopPlay(LanPlayChannel playChn) {
        Log.d(TAG, "Lan stop play:" + playChn.mDecodeChn);
        try {
            // 停止音频播放器
            mAudioPlayer.StopPlay();

            // 停止对讲
            StreamAudioRecorder.getInstance().stop();

            // Removing the sender before destroying the encoder means no further talk packets are
            // routed for this session.
            AudioSendersMng.getInstance().RemoveSender(playChn.lUser);

            LanDeviceManager.getInstance().stopPlay(playChn);

            // 销毁播放chn
            if (playChn.mDecodeChn >= 0) {
                // A failed destroy is only logged, and the id is cleared either way.
                if (SJPlayController.getInstance().DestroyPlayChn(playChn.mDecodeChn) != 0) {
                    Log.e(TAG, "DestroyPlayChn fail, check here.");
                }
                Log.i(TAG, "onStop DestroyPlayChn " + playChn.mDecodeChn);
                playChn.mDecodeChn = -1;
            }

            // The audio decode channel follows the same destroy rule as the video channel.
            if (playChn.mAudioDecodeChn >= 0) {
                if (SJPlayController.getInstance().DestroyPlayChn(playChn.mAudioDecodeChn) != 0) {
                    Log.e(TAG, "DestroyPlayChn fail, check here.");
                }
                Log.i(TAG, "onStop DestroyPlayChn " + playChn.mAudioDecodeChn);
                playChn.mAudioDecodeChn = -1;
            }

            if (playChn.mAudioEncChn >= 0) {
                if (SJPlayController.destroyAudioEncChn(playChn.mAudioEncChn) != 0) {
                    Log.e(TAG, "destroyAudioEncChn fail, check here.");
                }
                playChn.mAudioEncChn = -1;
            }

            // 关闭录制文件
            if (playChn.mRecHandle != 0) {
                Emp4Muxer.Emp4MuxerClose(playChn.mRecHandle);
                playChn.mRecHandle = 0;

                RecordIndicator0.Hide();

                if (mRecordTimeCheckThread != null) {
                    mRecordTimeCheckThread.interrupt();
                    mRecordTimeCheckThread = null;
                }

                if (System.currentTimeMillis() - playChn.mStartRecTime < 5000) {
                    ToastUtils.showShort(R.string.record_duration_too_short);
                }
            }

            //取消等待获取流超时检测
            if(playChn.mWaitStreamTask!=null) {
                // Clearing the signal before the cancel keeps onCancelled from posting message 1,
                // so a stop does not touch the buffering tip.
                playChn.mWaitStreamTask.SetCancelSignalNotSend();
                playChn.mWaitStreamTask.cancel(true);
            }
            playChn.mWaitStreamTask = null;

            // 清理参数
            playChn.reset();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void OnYuvDataCB(int chn, int format, long pts, int width, int height, int stride, int frame_rate) {
        ByteBuffer ntpBuf = ByteBuffer.allocate(16);
        ntpBuf.order(ByteOrder.nativeOrder());

        ntpBuf.putLong(pts);

        if(mPlayChn.mDecodeChn == chn) {
            if(mPlayChn.mRenderView != null) {
                mPlayChn.mRenderView.Render(ntpBuf.array(), 1, width, stride, frame_rate);
            }

            if(mPlayChn.mWaitStreamTask != null) {
                mPlayChn.mWaitStreamTask.cancel(true);
                mPlayChn.mWaitStreamTask = null;
            }

            // isLivePlay goes from false to true only on the first frame after each reset.
            if(mPlayChn.isLivePlay == false) {
                mPlayChn.isLivePlay = true;
            }
        }
    }

    @Override
    public void OnPcmDataCB(int chn, int playId, byte[] data, int size, int bitsPerSample, int numChannels, int sampleRate) {
        if(mPlayChn.isAudioPlay) {
            if(mPlayChn.mAudioDecodeChn == chn) {
                if(!mPlayChn.mIsTalkOpen) {
                    mAudioPlayer.AddPcmDataToPlay(new AudioBuffer(ByteBuffer.wrap(data), size));
                }
            }
        }
    }

    @Override
    public void OnAudioEncDataCB(int chn, byte[] data, int datalen) {
        if(mPlayChn.mIsTalkOpen) {
            AudioSendersMng.getInstance().SendAudioData(mPlayChn.lUser, data, datalen, System.currentTimeMillis());
            //TODO:返回码检查
            Log.d(TAG, "send a audio packet.");
        }
    }
}

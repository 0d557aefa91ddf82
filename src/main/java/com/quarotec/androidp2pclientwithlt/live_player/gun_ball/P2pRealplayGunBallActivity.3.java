package com.quarotec.androidp2pclientwithlt.live_player.gun_ball;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import com.aliyun.iotx.linkvisual.media.liveintercom.bean.LVLiveIntercomError;
import com.aliyun.iotx.linkvisual.media.liveintercom.listener.ILVLiveIntercomListener;
import com.aliyun.iotx.linkvisual.media.video.views.ZoomableTextureView;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.adapters.PrePointBean;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.SettingChangeListener;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.ImgButton;
import com.quarotec.androidp2pclientwithlt.ext.LineWaveVoiceView;
import com.quarotec.androidp2pclientwithlt.ext.RecordIndicator;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.view.ZoomLayout;
import com.quarotec.androidp2pclientwithlt.lt_module.utils.ErrorCodeToStr;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.utils.DensityUtils;
import com.framework.common_lib.util.LogUtils;
import com.google.android.material.tabs.TabLayout;
import glnk.client.DataChannelListener;
import glnk.media.AView;
import glnk.media.GlnkAViewRender;
import glnk.media.GlnkPlayer;
import glnk.media.OnVideoSizeChangedListener;

import ipc.android.sdk.com.NetSDK_Media_Video_Config;
import ipc.android.sdk.com.NetSDK_SysControlString;
import ipc.android.sdk.com.NetSDK_positioning_3d;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

/**
 * Live view for a paired ball and gun camera. Each camera has its own player, render view,
 * data-channel listener and main-looper handler. Index 0 means the ball side and 1 the gun side in
 * shared helpers such as setWakeUpVisible.
 */
public class P2pRealplayGunBallActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG;
    String[] tabTitleArray = {"云台", "预置点", "高级配置"};
    /**
     * One tab slot per entry of tabTitleArray, so the indexes stay aligned with the titles.
     */
    private TabLayout.Tab[] tabArray = new TabLayout.Tab[tabTitleArray.length];
    public ArrayList<PrePointBean> mPrePointBeans = new ArrayList<>();
    static int DEFAULT_SPLIT_NUM;
    private int mnAuthResult;

    private static int CHN_NUM;
    /**
     * ARGB hex: the 0x33 alpha makes the pressed background about 20% opaque (51 of 255).
     */
    int color_press_bg = Color.parseColor("#33efefef");
    int color_text = Color.parseColor("#ffffff");
    int color_text_pressed = Color.parseColor("#2498bb");

    NetSDK_SysControlString m_sys_ctrl_config;
    NetSDK_Media_Video_Config m_video_config;

    LanSettingCtrl mCtrl;


    /**
     * These arrays take their length from CHN_NUM when the instance is created, so CHN_NUM must
     * hold its final value before the activity is constructed.
     */
    LinearLayout[] buffering_tips = new LinearLayout[CHN_NUM];
    ImageView[] iv_backgrouds = new ImageView[CHN_NUM];
    LinearLayout[] gettimeout_layouts =  new LinearLayout[CHN_NUM];

    TextView[] mShowStreamInfo = new TextView[CHN_NUM];
    LinearLayout[] mShowSpeedLayouts = new LinearLayout[CHN_NUM];
    TextView[] mShowSpeedTvList = new TextView[CHN_NUM];
    RecordIndicator[] mRecIndicators = new RecordIndicator[CHN_NUM];

    List<PlayChannel> mChannels = new ArrayList<>();

    Thread mUpdateTimeThread = null;
    Thread mRecordTimeCheckThread = null;
    long mStartPlayTime = 0;


    SimpleDateFormat format0 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    boolean isInFullScreen = false;

    String mTitle = "";

    boolean mIsInBackground = true;
    boolean mIsSDCardChecked = false;

    Timer mSDCardErrorFlash = null;
    int mFlashWarnColor = 0;

    String mMainDeviceUid = "";
    DeviceManager.Device mMainDevice;
    /**
     * Copied from DEFAULT_SPLIT_NUM at construction, so later changes to the static do not affect
     * an existing activity.
     */
    int mPlayChNum = DEFAULT_SPLIT_NUM;
    int mPlayNVRChannelStart = 0;
    int mNVRTotalChannelNum = 0;
    boolean mIsNVR = false;

    String mDeployOrRemoval = "1";

    @BindView(R.id.root_view)
    ConstraintLayout rootView;
    @BindView(R.id.ImageViewBall)
    ImageView ImageViewBall;
    @BindView(R.id.llBallLoading)
    RelativeLayout llBallLoading;

    @BindView(R.id.ImageViewGun)
    ImageView ImageViewGun;
    @BindView(R.id.llGunLoading)
    RelativeLayout llGunLoading;

    @BindView(R.id.id_portrait_ctrl_btn2)
    ImgButton portrait_ctrl_btn2;

    @BindView(R.id.tvRemind00)
    TextView tvRemind00;

    @BindView(R.id.tvRemind11)
    TextView tvRemind11;

    @BindView(R.id.btnLiveTalk)
    ImageView btnLiveTalk;

    @BindView(R.id.line_wave_animation)
    LineWaveVoiceView line_wave_animation;

    @BindView(R.id.tvPrintLog)
    TextView mInfoView;

    @BindView(R.id.render_view1)
    ZoomableTextureView render_view1;

    @BindView(R.id.iv_ptz_location)
    ImageView iv_ptz_location;

    @BindView(R.id.iv_ptz_location1)
    ImageView iv_ptz_location1;

    @BindView(R.id.rlGunZoomLayout)
    ZoomLayout rlGunZoomLayout;

    /**
     * Handler() binds to the looper of the constructing thread, which for an activity is the main
     * thread, so posted runnables run on the UI thread.
     */
    Handler mHandle = new Handler();
    Handler mPtzLocationHandler = new Handler();
    private Drawable[] talkUiProgressImgs = new Drawable[7];

    NvrInfo nvrInfo = null;

    int fourIndex = -1;
    private RelativeLayout llFormatProgress;
    private TextView tvFormatConfirm;
    private TextView tvFormatContent;
    private int isPlatfrom;

    @BindView(R.id.tvFullTalkTips)
    TextView tvFullTalkTips;

    @BindView(R.id.tvFullTalkTipsPhone)
    TextView tvFullTalkTipsPhone;

    private boolean isTalkBtnDown;
    private int liveTalkPhoneImgLevel;
    private boolean isPortTalk;

    private boolean isGunResponded = false;
    private boolean isBallResponded = false;
    /**
     * Both delays are 5 seconds, given in milliseconds.
     */
    private final long DELAY_MS_CLOUD = 5 * 1000;
    private final long DELAY_MS_FLOW = 5 * 1000;
    private int clickCount = 0;
    @BindView(R.id.tv_content_switch)
    TextView tv_content_switch;
    @BindView(R.id.rlSpeech)
    RelativeLayout rlSpeech;

    private Handler formatTimeOutHandler = new Handler();

    private AView mVideoViewBall = null;
    private AView mVideoViewGun = null;
    private int h = 2;
    private GlnkPlayer mBallGlnkPlayer = null;
    private GlnkPlayer mGunGlnkPlayer = null;
    private GlnkAViewRender mBallGlnkAViewRender = null;
    private GlnkAViewRender mGunGlnkAViewRender = null;
    private View.OnLayoutChangeListener mBallLayoutChangeListener = null;
    private View.OnLayoutChangeListener mGunLayoutChangeListener = null;

    private boolean mbBallHasVideo = false;
    private boolean mbGunHasVideo = false;

    private boolean mbIsTalkingReqing = false;

    private StringBuffer mInfoBuffer = new StringBuffer();
    /**
     * SimpleDateFormat is not thread-safe; in this file it is used only inside the main-looper
     * handlers.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("HH:mm:ss.SSS", Locale.CHINESE);

    // Ball camera events: 15 video size, 16 connecting, 17 connected, 18 authorized,
    // 20 disconnected, 21 mode changed, 22 reconnecting, 32 forward address, 33 talk response, 38 reverse auth
    private final Handler mLtBallHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int arg1, arg2;
            String ret;
            Bundle bundle;
            int port, mode;
            String ip;
            switch (msg.what) {
                // First video size from the ball stream: fit the render matrix to the frame, show
                // the view, apply the saved mute state, hide the loading overlay and mark the ball
                // as responding.
                case 15: {
                    isBallResponded = true;
                    arg1 = msg.arg1;
                    arg2 = msg.arg2;
                    initMatrix(mBallGlnkAViewRender, mVideoViewBall, arg1, arg2);
                    if (mVideoViewBall != null) {
                        mVideoViewBall.setVisibility(View.VISIBLE);
                    }
                    if (mBallGlnkPlayer != null) {
                        screenGunBallPlayerPicBall(0, mBallGlnkPlayer);
                        // getIsMute() of 0 means sound on, so audio tracking starts and the
                        // enabled icon is shown. Any other value stops tracking.
                        if (mMainDevice.getIsMute() == 0) {
                            mBallGlnkPlayer.setTrackVolue(4.0);
                            mBallGlnkPlayer.startTracking2(3);
                            portrait_ctrl_btn2.setImageResource(R.drawable.btn_sound_enable_icon);
                        } else {
                            stopTracking();
                            portrait_ctrl_btn2.setImageResource(R.drawable.btn_sound_disable_icon);
                        }
                    }
                    llBallLoading.setVisibility(View.GONE);
                    setWakeUpVisible(0, false);
                    // The placeholder image is hidden half a second after the first frame, once
                    // the video is already visible.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //要执行的任务
                            ImageViewBall.setVisibility(View.GONE);
                        }
                    }, 500);
                    mbBallHasVideo = true;
                    // Every event appends to mInfoBuffer, and the whole buffer is redrawn into
                    // mInfoView.
                    mInfoBuffer.append(String.format("\n[%s]onDisplay: %dx%d", mDateFormat.format(new Date()), arg1, arg2));
                    mInfoView.setText(mInfoBuffer.toString());
                }

                break;

                case 16: {
                    llBallLoading.setVisibility(View.VISIBLE);
                    setWakeUpVisible(0, true);
                    mInfoBuffer.append(String.format("\n[%s]onConnecting", mDateFormat.format(new Date())));
                    mInfoView.setText(mInfoBuffer.toString());
                }
                break;

                case 17: {
                    bundle = msg.getData();
                    port = bundle.getInt("port");
                    ip = bundle.getString("ip");
                    mode = bundle.getInt("mode");
                    // A port of 0 carries only a status text in ip, so only that text is logged.
                    if (port == 0) {
                        mInfoBuffer.append(String.format("\nonState: %s", ip));
                        mInfoView.setText(mInfoBuffer.toString());
                    } else {
                        mInfoBuffer.append(String.format("\n[%s]onConnected\nmode: %d, ip: %s, port: %d",
                                mDateFormat.format(new Date()), mode, ip, port));
                        mInfoView.setText(mInfoBuffer.toString());
                    }
                    Log.e(TAG, "onconected .............");
                }
                break;

                case 18: {
                    arg1 = msg.arg1;
                    Log.e(TAG, "on auth ............. result = " + arg1);
                    ret = ErrorCodeToStr.getAuthErrStrByErrcode(arg1, P2pRealplayGunBallActivity.this);
                    if (ret != null) {

                        mInfoBuffer.append(String.format("\n[%s]onAuthorized\nresult: %s [%d]",
                                mDateFormat.format(new Date()), ret, arg1));
                    } else {
                        mInfoBuffer.append(String.format("\n[%s]onAuthorized\nresult: %d",
                                mDateFormat.format(new Date()), arg1));
                    }
                    mInfoView.setText(mInfoBuffer.toString());
                }
                break;

                case 21: {
                    bundle = msg.getData();
                    port = bundle.getInt("port");
                    ip = bundle.getString("ip");
                    mode = bundle.getInt("mode");

                    mInfoBuffer.append(String.format("\n[%s]onModeChanged\nmode: %d, ip: %s, port: %d",
                            mDateFormat.format(new Date()), mode, ip, port));
                    mInfoView.setText(mInfoBuffer.toString());
                }
                break;

                case 20: {
                    arg1 = msg.arg1;
                    ret = ErrorCodeToStr.getConnErrStrByErrcode(arg1, P2pRealplayGunBallActivity.this);
                    if (ret != null) {
                        mInfoBuffer.append(String.format("\n[%s]onDisconnected\nresult:%s [%d]",
                                mDateFormat.format(new Date()), ret, arg1));
                    } else {
                        mInfoBuffer.append(String.format("\n[%s]onDisconnected\nresult: %d",
                                mDateFormat.format(new Date()), arg1));
                    }
                    mInfoView.setText(mInfoBuffer.toString());
                }
                break;

                case 22: {
                    mInfoBuffer.append(String.format("\n[%s]onReConnecting", mDateFormat.format(new Date())));
                    mInfoView.setText(mInfoBuffer.toString());
                }
                break;

                case 32: {
                    bundle = msg.getData();
                    port = bundle.getInt("port");
                    ip = bundle.getString("ip");
                    mode = bundle.getInt("mode");

                    mInfoBuffer.append(String.format("\n[%s]onGetFwdAddr\nmode: %d, ip: %s, port: %d",
                            mDateFormat.format(new Date()), mode, ip, port));
                    mInfoView.setText(mInfoBuffer.toString());
                    Log.e(TAG, "ongetfwdaddr .............");
                }
                break;

                // Ball talk response: clears the pending-request flag and cancels any queued 10009
                // message. The result itself is not shown.
                case 33:
                    arg1 = msg.arg1;
                    mbIsTalkingReqing = false;
                    mLtBallHandler.removeMessages(10009);
                    break;

                case 38:
                    arg1 = msg.arg1;
                    // Reverse-authorization results are logged only when the result equals 33.
                    if (arg1 == 33) {
                        mInfoBuffer.append(String.format("\n[%s]4G timeout result: %d",
                                mDateFormat.format(new Date()), arg1));
                        mInfoView.setText(mInfoBuffer.toString());
                    }
                    break;

                default:
                    break;
            }
        }
    };

    // Gun camera events, same codes as the ball handler
    private final Handler mLtGunHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int arg1, arg2;
            String ret;
            Bundle bundle;
            int port, mode;
            String ip;
            switch (msg.what) {
                case 15: {
                    isGunResponded = true;
                    arg1 = msg.arg1;
                    arg2 = msg.arg2;
                    // The gun side does not touch audio; only the ball stream drives sound and the
                    // mute icon.
                    initMatrix(mGunGlnkAViewRender, mVideoViewGun, arg1, arg2);
                    if (mVideoViewGun != null) {
                        mVideoViewGun.setVisibility(View.VISIBLE);
                    }
                    if (mGunGlnkPlayer != null) {
                        screenGunBallPlayerPic(1, mGunGlnkPlayer);
                    }
                    llGunLoading.setVisibility(View.GONE);
                    setWakeUpVisible(1, false);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //要执行的任务
                            ImageViewGun.setVisibility(View.GONE);
                        }
                    }, 500);
                    mbGunHasVideo = true;
                    Log.e(TAG, "枪机video size change nWidth = " + arg1 + ",nHeight = " + arg2);
                }

                break;

                case 16: {
                    llGunLoading.setVisibility(View.VISIBLE);
                    setWakeUpVisible(1, true);
                    mInfoBuffer.append(String.format("\n[%s]onConnecting", mDateFormat.format(new Date())));
                    mInfoView.setText(mInfoBuffer.toString());
                }
                break;

                case 17: {
                    bundle = msg.getData();
                    port = bundle.getInt("port");
                    ip = bundle.getString("ip");
                    mode = bundle.getInt("mode");
                    if (port == 0) {
                        mInfoBuffer.append(String.format("\nonState: %s", ip));
                        mInfoView.setText(mInfoBuffer.toString());
                    } else {
                        mInfoBuffer.append(String.format("\n[%s]onConnected\nmode: %d, ip: %s, port: %d",
                                mDateFormat.format(new Date()), mode, ip, port));
                        mInfoView.setText(mInfoBuffer.toString());
                    }
                    Log.e(TAG, "onconected .............");
                }
                break;

                case 18: {
                    arg1 = msg.arg1;
                    Log.e(TAG, "on auth ............. result = " + arg1);
                    ret = ErrorCodeToStr.getAuthErrStrByErrcode(arg1, P2pRealplayGunBallActivity.this);
                    if (ret != null) {

                        mInfoBuffer.append(String.format("\n[%s]onAuthorized\nresult: %s [%d]",
                                mDateFormat.format(new Date()), ret, arg1));
                    } else {
                        mInfoBuffer.append(String.format("\n[%s]onAuthorized\nresult: %d",
                                mDateFormat.format(new Date()), arg1));
                    }
                    mInfoView.setText(mInfoBuffer.toString());
                }
                break;

                case 21: {
                    bundle = msg.getData();
                    port = bundle.getInt("port");
                    ip = bundle.getString("ip");
                    mode = bundle.getInt("mode");

                    mInfoBuffer.append(String.format("\n[%s]onModeChanged\nmode: %d, ip: %s, port: %d",
                            mDateFormat.format(new Date()), mode, ip, port));
                    mInfoView.setText(mInfoBuffer.toString());
                }
                break;

                case 20: {
                    arg1 = msg.arg1;
                    ret = ErrorCodeToStr.getConnErrStrByErrcode(arg1, P2pRealplayGunBallActivity.this);
                    if (ret != null) {
                        mInfoBuffer.append(String.format("\n[%s]onDisconnected\nresult:%s [%d]",
                                mDateFormat.format(new Date()), ret, arg1));
                    } else {
                        mInfoBuffer.append(String.format("\n[%s]onDisconnected\nresult: %d",
                                mDateFormat.format(new Date()), arg1));
                    }
                    mInfoView.setText(mInfoBuffer.toString());
                }
                break;

                case 22: {
                    mInfoBuffer.append(String.format("\n[%s]onReConnecting", mDateFormat.format(new Date())));
                    mInfoView.setText(mInfoBuffer.toString());
                }
                break;

                case 32: {
                    bundle = msg.getData();
                    port = bundle.getInt("port");
                    ip = bundle.getString("ip");
                    mode = bundle.getInt("mode");

                    mInfoBuffer.append(String.format("\n[%s]onGetFwdAddr\nmode: %d, ip: %s, port: %d",
                            mDateFormat.format(new Date()), mode, ip, port));
                    mInfoView.setText(mInfoBuffer.toString());
                    Log.e(TAG, "ongetfwdaddr .............");
                }
                break;

                case 33:
                    arg1 = msg.arg1;

                    // A result of 1 is reported as success, and any other value as failure.
                    if (arg1 == 1) {
                        Toast.makeText(P2pRealplayGunBallActivity.this, "talking rsp,open or close success " + arg1, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(P2pRealplayGunBallActivity.this, "talk rsp fail,result = " + arg1, Toast.LENGTH_SHORT).show();
                    }
                    mLtGunHandler.removeMessages(10009);
                    break;

                case 38:
                    arg1 = msg.arg1;
                    if (arg1 == 33) {
                        mInfoBuffer.append(String.format("\n[%s]4G timeout result: %d",
                                mDateFormat.format(new Date()), arg1));
                        mInfoView.setText(mInfoBuffer.toString());
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Last marker box of the ball drag, in the marker parent's coordinates. ACTION_UP reads left
     * and top from the latest MOVE, so a release without any move reuses the previous position.
     */
    int dX, dY, left, top, right, bottom;

    //枪机变焦触摸事件
    int dX1, dY1, left1, top1, right1, bottom1;

    private SimpleDateFormat formatStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private Handler snapHandler = new Handler();
    private Handler snapHandler1 = new Handler();

    private Handler mPtzLocationHandlerLT = new Handler(Looper.getMainLooper());

    private Handler g4FlowDelayHandler = new Handler();

    /**
     * The constructor builds all listeners and runnables. They read the bound views and
     * mMainDevice only when they run, so none may fire before the views are bound and the device
     * is set.
     */
    public P2pRealplayGunBallActivity() {
        mPtzLocationHideRunnable = new Runnable() {
            @Override
            public void run() {
                if (iv_ptz_location1 != null) {
                    iv_ptz_location1.setVisibility(View.GONE);
                }
            }
        };

        isActivityFirstEnter = false;
        isEnjoyPkg = -99;
        isOutSideIccid = false;
        isOpenTracking = true;

        // Runs on the format executor's thread, so it hops to the UI thread before touching views.
        // It stops the executor task first, and each view is null-checked because it may not exist
        // when the timeout fires.
        delayedTask = () -> runOnUiThread(new Runnable() {
            @Override
            public void run() {
                stopExecutorTask();
                if (tvFormatContent != null) {
                    tvFormatContent.setVisibility(View.VISIBLE);
                    tvFormatContent.setText("格式化超时!");
                    if (tvFormatConfirm != null) {
                        tvFormatConfirm.setText("我知道了");
                    }
                    if (llFormatProgress != null) {
                        llFormatProgress.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

        // A single worker thread, so scheduled format tasks never run concurrently.
        executorFormat = Executors.newSingleThreadScheduledExecutor();

        ilvLiveIntercomListener = new ILVLiveIntercomListener() {
            @Override
            public void onTalkReady() {
                btnLiveTalk.setEnabled(true);

                if (isTalkBtnDown) {
                    tv_content_switch.setText("请讲话");

                    tvFullTalkTips.setText("请讲话");

                    tvFullTalkTipsPhone.setText("请讲话");

                    line_wave_animation.setVisibility(View.VISIBLE);
                    line_wave_animation.setText("请讲话");
                    line_wave_animation.startRecord();
                } else {
                    tv_content_switch.setText("按住对讲");

                    tvFullTalkTips.setText("按住对讲");

                    tvFullTalkTipsPhone.setText("按住对讲");
                }

            }

            @Override
            public void onRecorderStart() {
                LogUtils.dTag("talk", "onRecorderStart...");
            }

            @Override
            public void onRecorderEnd() {
                LogUtils.dTag("talk", "onRecorderEnd...");
            }

            @Override
            public void onRecorderVolume(int volume) {
            }

            @Override
            public void onError(LVLiveIntercomError error) {
                if (!isTalkBtnDown) {
                    tv_content_switch.setText("按住对讲");
                    tvFullTalkTips.setText("按住对讲");
                } else {
                    tv_content_switch.setText("开启对讲失败！");
                    tvFullTalkTips.setText("开启对讲失败！");
                }

                // Code 2 with sub-code 9543 gets the device-busy toast, and every other error gets
                // the generic failure toast.
                if (error.getCode() == 2 && error.getSubCode() == 9543) {
                    showToast("打开对讲失败-设备正在对讲中，请稍后重试");
                } else {
                    showWarningToast("开启对讲失败，请稍后重试！");
                }

                LogUtils.dTag("talk", error.getLocalizedMessage() + ":" + error.getCode() + "]" + error.getSubCode() + ":" + error.getMessage());
                // After any error the talk button stays disabled and the speech panel hidden until
                // onTalkReady enables the button again.
                btnLiveTalk.setEnabled(false);
                rlSpeech.setVisibility(View.GONE);
            }

        };

        talkWaitHandler = new Handler();

        // Drag the ball location marker over render_view1; on release send its center as a 0-100 position
        m3DTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Raw coordinates are screen-relative, so they stay stable while the marker moves
                // under the finger.
                int X = (int) event.getRawX();
                int Y = (int) event.getRawY();
                int iRealX = 0;
                int iRealY = 0;
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Grip offset: dX is the finger's offset inside the marker, and dY is raw
                        // Y minus the marker's top in its parent.
                        dX = (int) event.getX();
                        dY = Y - view.getTop();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Centre of the marker from the last MOVE, scaled to 0-100 of
                        // render_view1. Example: left 200 with an 80 px marker gives 240, and on a
                        // 960 px wide view 240 * 100 / 960 = 25.
                        int iRealMidX = left + iv_ptz_location.getWidth() / 2;
                        int iRealMidY = top + iv_ptz_location.getHeight() / 2;


                        iRealX = iRealMidX * 100 / render_view1.getWidth();
                        iRealY = iRealMidY * 100 / render_view1.getHeight();

                        // Clamp so a marker partly outside the view still sends a value within
                        // 0-100.
                        iRealX = Math.max(0, Math.min(100, iRealX));
                        iRealY = Math.max(0, Math.min(100, iRealY));

                        //0x470(1128)
                        mCtrl.P2PSystemControl(mMainDevice, 1128, new NetSDK_positioning_3d(iRealX, iRealY).toXmlString());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The new box keeps the grip offset, so the finger stays on the same spot
                        // of the marker.
                        left = X - dX;
                        top = Y - dY;
                        right = (X + view.getWidth()) - dX;
                        bottom = (Y - dY) + view.getHeight();
                        // At an edge the box is pinned and its far side recomputed from the marker
                        // size, so it keeps its size and stays within render_view1.
                        if (left < 0) {
                            left = 0;
                            right = iv_ptz_location.getWidth();
                        } else if (right >= render_view1.getWidth()) {
                            right = render_view1.getWidth();
                            left = render_view1.getWidth() - iv_ptz_location.getWidth();
                        }

                        if (top < 0) {
                            top = 0;
                            bottom = iv_ptz_location.getHeight();
                        } else if (bottom >= render_view1.getHeight()) {
                            bottom = render_view1.getHeight();
                            top = render_view1.getHeight() - iv_ptz_location.getHeight();
                        }

                        // layout() moves the view directly, and the position holds only until its
                        // parent lays out again.
                        view.layout(left, top, right, bottom);
                        view.postInvalidate();
                        break;
                    default:
                        break;
                }
                // Returning false passes every event on to the view's own handling. MOVE and UP
                // reach this listener only when the view consumes DOWN.
                return false;
            }
        };

        // Buffer for getLocationOnScreen, which stores x at index 0 and y at index 1.
        location = new int[2];

        // Drag the marker inside rlGunZoomLayout; on release send its position within the layout as 0-100
        m3DTouchListener1 = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int X = (int) event.getRawX();
                int Y = (int) event.getRawY();
                int iRealX = 0;
                int iRealY = 0;
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Touch point inside the marker, kept so the marker does not jump to the
                        // finger on the first MOVE.
                        dX1 = (int) event.getX();
                        dY1 = (int) event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        int[] gunLocation = new int[2];
                        rlGunZoomLayout.getLocationOnScreen(gunLocation);
                        int gunViewX = gunLocation[0];
                        int gunViewY = gunLocation[1];

                        int[] rootLocation = new int[2];
                        rootView.getLocationOnScreen(rootLocation);
                        int rootViewX = rootLocation[0];
                        int rootViewY = rootLocation[1];

                        // left1/top1 are relative to rootView; convert the marker center into rlGunZoomLayout coordinates
                        int iconCenterInGunX = (left1 + rootViewX) + iv_ptz_location1.getWidth() / 2 - gunViewX;
                        int iconCenterInGunY = (top1 + rootViewY) + iv_ptz_location1.getHeight() / 2 - gunViewY;
                        int halfIconWidth = iv_ptz_location1.getWidth() / 2;
                        int halfIconHeight = iv_ptz_location1.getHeight() / 2;

                        // range the marker can travel inside the layout
                        int rangeX = rlGunZoomLayout.getWidth() - iv_ptz_location1.getWidth();
                        int rangeY = rlGunZoomLayout.getHeight() - iv_ptz_location1.getHeight();

                        // Percentage is the marker's left edge inside the layout divided by its
                        // travel range. Example: a 1000 px layout and a 100 px marker give a range
                        // of 900, so a left edge at 450 gives 50. When the range is zero or
                        // negative, for instance before layout, 50 is used and nothing is divided.
                        float percentX = rangeX > 0 ? (((float) iconCenterInGunX - halfIconWidth) * 100.0f / rangeX) : 50.0f;
                        float percentY = rangeY > 0 ? (((float) iconCenterInGunY - halfIconHeight) * 100.0f / rangeY) : 50.0f;

                        // Adding 0.5 before the int cast rounds to the nearest value for
                        // non-negative results. Negative results are clamped to 0 anyway.
                        iRealX = Math.max(0, Math.min(100, (int)(percentX + 0.5f)));
                        iRealY = Math.max(0, Math.min(100, (int)(percentY + 0.5f)));

                        mCtrl.P2PSystemControl(mMainDevice, 1128, new NetSDK_positioning_3d(iRealX, iRealY).toXmlString());

                        // The marker stays shown after release, and mPtzLocationHideRunnable hides
                        // it when posted.
                        iv_ptz_location1.setVisibility(View.VISIBLE);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int[] editLocation = new int[2];
                        // Bounds are read on every MOVE, so a moved or resized rlGunZoomLayout is
                        // followed.
                        rlGunZoomLayout.getLocationOnScreen(editLocation);
                        int editLeft = editLocation[0];
                        int editTop = editLocation[1];
                        int editWidth = rlGunZoomLayout.getWidth();
                        int editHeight = rlGunZoomLayout.getHeight();

                        int[] canvasLocation = new int[2];
                        rootView.getLocationOnScreen(canvasLocation);
                        int canvasLeft = canvasLocation[0];
                        int canvasTop = canvasLocation[1];

                        // Screen position of the marker's top-left corner with the grip offset
                        // removed.
                        int newLeft = (int) (event.getRawX() - dX1);
                        int newTop = (int) (event.getRawY() - dY1);

                        int viewWidth1 = view.getWidth();
                        int viewHeight1 = view.getHeight();

                        // keep the marker inside rlGunZoomLayout (screen coordinates)
                        int minLeft = editLeft;
                        int maxLeft = editLeft + editWidth - viewWidth1;
                        int minTop = editTop;
                        int maxTop = editTop + editHeight - viewHeight1;

                        // Clamp in screen coordinates, then convert to rootView coordinates for
                        // layout(). These are the same left1/top1 values that ACTION_UP converts
                        // back.
                        newLeft = Math.max(minLeft, Math.min(newLeft, maxLeft));
                        newTop = Math.max(minTop, Math.min(newTop, maxTop));

                        left1 = newLeft - canvasLeft;
                        top1 = newTop - canvasTop;
                        right1 = left1 + viewWidth1;
                        bottom1 = top1 + viewHeight1;
                        view.layout(left1, top1, right1, bottom1);
                        view.invalidate();
                        break;
                    default:
                        break;
                }
                return false;
            }
        };

        swipeBegin = false;
        lastClickPoint = new PointF();
        // 12 dp converted to pixels for the current screen density.
        swipe_distance = DensityUtils.dp2px(P2PApplication.getInstance(), 12.0F);

        mSlideTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                ZoomableTextureView textureView = (ZoomableTextureView) view;
                // Swipe tracking applies only when the NVR has more than one channel and the view
                // is at scale 1.0.
                if (mNVRTotalChannelNum > 1 && textureView.getScale() == 1.0f) {
                    switch (event.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN:
                            swipeBegin = true;
                            lastClickPoint.set(event.getRawX(), event.getRawY());
                            break;
                        case MotionEvent.ACTION_MOVE: {
                            // swipe and page values are computed but not acted on
                            float deltaX = Math.abs(event.getRawX() - lastClickPoint.x);
                            float rawY = event.getRawY();
                            float lastX = lastClickPoint.x;
                            int distance = swipe_distance;
                            // Ceiling division: 9 channels at 4 per page gives (9 + 3) / 4 = 3
                            // pages. A start channel of 4 is page 1.
                            int pageCount = (mNVRTotalChannelNum + mPlayChNum - 1) / mPlayChNum;
                            int currentPage = mPlayNVRChannelStart / mPlayChNum;
                        }
                        break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            if (swipeBegin) {
                                swipeBegin = false;
                                float deltaX = Math.abs(event.getRawX() - lastClickPoint.x);
                                float rawX = event.getRawX();
                                float lastX = lastClickPoint.x;
                            }
                            break;
                        default:
                            break;
                    }
                }
                // Always false, so ZoomableTextureView still receives every event.
                return false;
            }
        };

        firstTimePlay = true;

        // Request video config (501) once the config channel is authorized
        mRunFullScreen = new Runnable() {
            @Override
            public void run() {
                // Polls every 2 s until the config channel is authorized. It then requests config
                // 501 every 3 s until m_video_config is set, and stops reposting once it is.
                if (mCtrl.isCfgChnAuthed) {
                    if (m_video_config == null) {
                        mCtrl.P2PGetDevConfig(mMainDevice, 501, "");
                        mHandle.postDelayed(this, 3000);
                    }
                    return;
                }
                mHandle.postDelayed(this, 2000);
            }
        };

        onViewAnimate = false;

        zoomInTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Masked action: 0 is DOWN, 1 is UP and 3 is CANCEL. Any other action does
                // nothing.
                int action = event.getAction() & 255;
                if (action != 0) {
                    if (action == 1 || action == 3) {

                        // mRun1 is posted with no delay on both press and release.
                        mHandle.postDelayed(mRun1, 0);
                        // On release, the stop goes through the ball player when isPlatfrom is 2,
                        // otherwise through the device helper.
                        if (isPlatfrom == 2) {
                            mBallGlnkPlayer.sendPTZCmd(0, 0);
                        } else {
                            getDeviceHelper(mMainDevice).ptzControl(100, 0);
                        }
                    }
                } else {
                    mHandle.postDelayed(mRun1, 0);
                    // On press, devType 2 starts the zoom through the ball player's PTZ command,
                    // and other types through the device helper.
                    if (mMainDevice.devType == 2) {
                        mBallGlnkPlayer.sendPTZCmd(6, 1);
                    } else {
                        getDeviceHelper(mMainDevice).ptzControl(8, 1);
                    }
                }
                // Consuming every event keeps UP and CANCEL coming to this listener, so the stop
                // command is sent on release.
                return true;
            }
        };

        zoomOutTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int action = event.getAction() & 255;
                if (action != 0) {
                    if (action == 1 || action == 3) {
                        mHandle.postDelayed(mRun1, 0);
                        if (isPlatfrom == 2) {
                            mBallGlnkPlayer.sendPTZCmd(0, 0);
                        } else {
                            getDeviceHelper(mMainDevice).ptzControl(100, 0);
                        }

                    }
                } else {

                    mHandle.postDelayed(mRun1, 0);
                    if (mMainDevice.devType == 2) {
                        mBallGlnkPlayer.sendPTZCmd(5, 1);
                    } else {
                        getDeviceHelper(mMainDevice).ptzControl(9, 1);
                    }
                }

                return true;
            }
        };

        isFullScreenCtrlShow = false;

        mRun1 = new Runnable() {
            @Override
            public void run() {

                // 1126 is sent on every run, but 1020 only until m_sys_ctrl_config has been
                // received.
                mCtrl.P2PSystemControl(mMainDevice, 1126, null);
                if (m_sys_ctrl_config == null) {
                    mCtrl.P2PSystemControl(mMainDevice, 1020, null);
                }
            }
        };

        isPressSmallPlayer = false;

        mBallOnVideoSizeChangedListener = new OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(int width, int height) {
                super.onVideoSizeChanged(width, height);
                // Handing the size over as code 15 lets mLtBallHandler apply it on the main
                // thread.
                Message msg = new Message();
                msg.what = 15;
                msg.arg1 = width;
                msg.arg2 = height;
                mLtBallHandler.sendMessage(msg);
            }
        };

        mGunOnVideoSizeChangedListener = new OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(int width, int height) {
                super.onVideoSizeChanged(width, height);
                Message msg = new Message();
                msg.what = 15;
                msg.arg1 = width;
                msg.arg2 = height;
                mLtGunHandler.sendMessage(msg);
            }
        };

        isOnConnectedBall = false;
        isOnConnectedGun = false;
        isOnAuthorizedBall = false;
        isOnAuthorizedGun = false;

        // Ball data-channel callbacks. Each one packs its values into a Message for
        // mLtBallHandler, so the handling runs on the main looper whatever thread calls back.
        mBallDataChannelListener = new DataChannelListener() {
            @Override
            public void onConnecting() {
                Log.d(TAG, "DataChannelListener onConnecting: ");
                mLtBallHandler.sendEmptyMessage(16);
            }

            @Override
            public void onConnected(int mode, String ip, int port) {
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putInt("mode", mode);
                bundle.putString("ip", ip);
                bundle.putInt("port", port);
                msg.setData(bundle);
                msg.what = 17;
                mLtBallHandler.sendMessage(msg);
                // The status text is set only on the first connect, and later connects leave it
                // unchanged.
                if (!isOnConnectedBall) {
                    tvRemind00.setText("正在唤醒");
                    isOnConnectedBall = true;
                }
            }

            @Override
            public void onAuthorized(int result) {
                Message msg = new Message();
                msg.arg1 = result;
                msg.what = 18;
                mLtBallHandler.sendMessage(msg);
                // Shared with the gun listener, so it holds whichever camera reported
                // authorization last.
                mnAuthResult = result;
                Log.e("LTProjectNVR", "onAuthorized ball= " + result);
                if (!isOnAuthorizedBall) {
                    tvRemind00.setText("正在唤醒");
                    isOnAuthorizedBall = true;
                }
            }

            @Override
            public void onAuthorizedReverse(int result) {
                super.onAuthorizedReverse(result);
                Message msg = new Message();
                msg.arg1 = result;
                msg.what = 38;
                mLtBallHandler.sendMessage(msg);
                Log.e(TAG, "onAuthorizedReverse = " + result);
            }

            @Override
            public void onDataRate(int rate) {
                Message msg = new Message();
                msg.arg1 = rate;
                msg.what = 19;
                mLtBallHandler.sendMessage(msg);
            }

            @Override
            public void onDisconnected(int errcode) {
                Message msg = new Message();
                msg.arg1 = errcode;
                msg.what = 20;
                mLtBallHandler.sendMessage(msg);
            }

            @Override
            protected void onIOCtrlByManu(byte[] data) {
                super.onIOCtrlByManu(data);
                // Bytes are decoded with the platform default charset.
                String sData = new String(data);
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("sData", sData);
                msg.setData(bundle);
                msg.what = 24;
                mLtBallHandler.sendMessage(msg);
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
                mLtBallHandler.sendMessage(msg);
            }

            @Override
            public void onReConnecting() {
                mLtBallHandler.sendEmptyMessage(22);
            }

            @Override
            public void onGetFwdAddr(int mode, String ip, int port) {
                super.onGetFwdAddr(mode, ip, port);
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putInt("mode", mode);
                bundle.putString("ip", ip);
                bundle.putInt("port", port);
                msg.setData(bundle);
                msg.what = 32;
                mLtBallHandler.sendMessage(msg);
            }

            @Override
            public void onIOCtrl(int type, byte[] data) {
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putInt("type", type);
                bundle.putByteArray("data", data);
                msg.setData(bundle);
                msg.what = 23;
                mLtBallHandler.sendMessage(msg);
            }

            @Override
            protected void onTalkingResp(int result) {
                super.onTalkingResp(result);
                Message msg = new Message();
                msg.arg1 = result;
                msg.what = 33;
                mLtBallHandler.sendMessage(msg);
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
            protected void onUserCountRsp(int arg1, int arg2) {
                super.onUserCountRsp(arg1, arg2);
                Message msg = new Message();
                msg.arg1 = arg1;
                msg.arg2 = arg2;
                msg.what = 10004;
                mLtBallHandler.sendMessage(msg);
            }

            @Override
            protected void onDevMemCountRsp(int count) {
                super.onDevMemCountRsp(count);
                Message msg = new Message();
                msg.arg1 = count;
                msg.what = 10006;
                mLtBallHandler.sendMessage(msg);
            }

            @Override
            protected void onInnerAbilityRsp(String sData) {
                super.onInnerAbilityRsp(sData);
                Log.e(TAG, "onInnerAbilityRsp sData = " + sData);
            }

            @Override
            protected void onKeepliveResp(int result) {
                super.onKeepliveResp(result);
                Log.e(TAG, "onKeepliveResp result = " + result);
            }

            @Override
            protected void onPtzCtrlRsp(int nResult, int nReserse) {
                super.onPtzCtrlRsp(nResult, nReserse);
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putInt("nResult", nResult);
                bundle.putInt("nReserse", nReserse);
                msg.setData(bundle);
                msg.what = 37;
                mLtBallHandler.sendMessage(msg);
            }

            @Override
            protected void onDevVersionRsp(int nMainVer, int nSubVer) {
                super.onDevVersionRsp(nMainVer, nSubVer);
                Log.e(TAG, "onDevVersionRsp nMainVer = " + nMainVer + ",nSubVer = " + nSubVer);
            }

            @Override
            protected void onDevRebootRecRsp(String sData) {
                super.onDevRebootRecRsp(sData);
                Log.e(TAG, "onDevRebootRecRsp sData = " + sData);
            }

            @Override
            protected void onDevAbilityRsp(String sData) {
                super.onDevAbilityRsp(sData);
                Log.e(TAG, "onDevAbilityRsp sData = " + sData);
            }

            @Override
            protected void onDevSdExpInfoRsp(int info) {
                super.onDevSdExpInfoRsp(info);
                Message msg = new Message();
                msg.arg1 = info;
                msg.what = 10008;
                mLtBallHandler.sendMessage(msg);
            }
        };

        // Gun counterpart of mBallDataChannelListener, sending the same codes to mLtGunHandler.
        mGunDataChannelListener = new DataChannelListener() {
            @Override
            public void onConnecting() {
                Log.d(TAG, "DataChannelListener onConnecting: ");
                mLtGunHandler.sendEmptyMessage(16);
            }

            @Override
            public void onConnected(int mode, String ip, int port) {
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putInt("mode", mode);
                bundle.putString("ip", ip);
                bundle.putInt("port", port);
                msg.setData(bundle);
                msg.what = 17;
                mLtGunHandler.sendMessage(msg);
                Log.d(TAG, "DataChannelListener onConnected: ");
                if (!isOnConnectedGun) {
                    tvRemind11.setText("正在唤醒");
                    isOnConnectedGun = true;
                }
            }

            @Override
            public void onAuthorized(int result) {
                Message msg = new Message();
                msg.arg1 = result;
                msg.what = 18;
                mLtGunHandler.sendMessage(msg);
                // Overwrites any result the ball listener stored in mnAuthResult.
                mnAuthResult = result;
                Log.e("LTProjectNVR", "onAuthorized  gun= " + result);
                if (!isOnAuthorizedGun) {
                    tvRemind11.setText("正在唤醒");
                    isOnAuthorizedGun = true;
                }
            }

            @Override
            public void onAuthorizedReverse(int result) {
                super.onAuthorizedReverse(result);
                Message msg = new Message();
                msg.arg1 = result;
                msg.what = 38;
                mLtGunHandler.sendMessage(msg);
                Log.e(TAG, "onAuthorizedReverse = " + result);
            }

            @Override
            public void onDataRate(int rate) {
                Message msg = new Message();
                msg.arg1 = rate;
                msg.what = 19;
                mLtGunHandler.sendMessage(msg);
            }

            @Override
            public void onDisconnected(int errcode) {
                Message msg = new Message();
                msg.arg1 = errcode;
                msg.what = 20;
                mLtGunHandler.sendMessage(msg);
            }

            @Override
            protected void onIOCtrlByManu(byte[] data) {
                super.onIOCtrlByManu(data);
                String sData = new String(data);
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("sData", sData);
                msg.setData(bundle);
                msg.what = 24;
                mLtGunHandler.sendMessage(msg);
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
                mLtGunHandler.sendMessage(msg);
            }

            @Override
            public void onReConnecting() {
                mLtGunHandler.sendEmptyMessage(22);
            }

            @Override
            public void onGetFwdAddr(int mode, String ip, int port) {
                super.onGetFwdAddr(mode, ip, port);
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putInt("mode", mode);
                bundle.putString("ip", ip);
                bundle.putInt("port", port);
                msg.setData(bundle);
                msg.what = 32;
                mLtGunHandler.sendMessage(msg);
            }

            @Override
            public void onIOCtrl(int type, byte[] data) {
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putInt("type", type);
                bundle.putByteArray("data", data);
                msg.setData(bundle);
                msg.what = 23;
                mLtGunHandler.sendMessage(msg);
            }

            @Override
            protected void onTalkingResp(int result) {
                super.onTalkingResp(result);
                Message msg = new Message();
                msg.arg1 = result;
                msg.what = 33;
                mLtGunHandler.sendMessage(msg);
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
            protected void onUserCountRsp(int arg1, int arg2) {
                super.onUserCountRsp(arg1, arg2);
                Message msg = new Message();
                msg.arg1 = arg1;
                msg.arg2 = arg2;
                msg.what = 10004;
                mLtGunHandler.sendMessage(msg);
            }

            @Override
            protected void onDevMemCountRsp(int count) {
                super.onDevMemCountRsp(count);
                Message msg = new Message();
                msg.arg1 = count;
                msg.what = 10006;
                mLtGunHandler.sendMessage(msg);
            }

            @Override
            protected void onInnerAbilityRsp(String sData) {
                super.onInnerAbilityRsp(sData);
                Log.e(TAG, "onInnerAbilityRsp sData = " + sData);
            }

            @Override
            protected void onKeepliveResp(int result) {
                super.onKeepliveResp(result);
                Log.e(TAG, "onKeepliveResp result = " + result);
            }

            @Override
            protected void onPtzCtrlRsp(int nResult, int nReserse) {
                super.onPtzCtrlRsp(nResult, nReserse);
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putInt("nResult", nResult);
                bundle.putInt("nReserse", nReserse);
                msg.setData(bundle);
                msg.what = 37;
                mLtGunHandler.sendMessage(msg);
            }

            @Override
            protected void onDevVersionRsp(int nMainVer, int nSubVer) {
                super.onDevVersionRsp(nMainVer, nSubVer);
                Log.e(TAG, "onDevVersionRsp nMainVer = " + nMainVer + ",nSubVer = " + nSubVer);
            }

            @Override
            protected void onDevRebootRecRsp(String sData) {
                super.onDevRebootRecRsp(sData);
                Log.e(TAG, "onDevRebootRecRsp sData = " + sData);
            }

            @Override
            protected void onDevAbilityRsp(String sData) {
                super.onDevAbilityRsp(sData);
                Log.e(TAG, "onDevAbilityRsp sData = " + sData);
            }

            @Override
            protected void onDevSdExpInfoRsp(int info) {
                super.onDevSdExpInfoRsp(info);
                Message msg = new Message();
                msg.arg1 = info;
                msg.what = 10008;
                mLtGunHandler.sendMessage(msg);
            }
        };

        dataXml = "";

        settingChangeListener = new SettingChangeListener() {
            @Override
            public void OnSettingInitResult(boolean isFinished) {
                // Posted with true whatever value isFinished holds.
                EventBus.getDefault().post(EventMsg.NewMsg(12293, true));
            }

            @Override
            public void OnSetStreamQualityResult(boolean result) {
            }

            @Override
            public void OnSetVideoCaptureResult(boolean result) {
                // Every setting result maps to the same pair of events: 12294 on failure and 12295
                // on success.
                if (!result) {
                    EventBus.getDefault().post(EventMsg.NewMsg(12294, ""));
                } else {
                    EventBus.getDefault().post(EventMsg.NewMsg(12295, ""));
                }
            }

            @Override
            public void OnSetAlarmLinkageResult(boolean result) {
                if (!result) {
                    EventBus.getDefault().post(EventMsg.NewMsg(12294, ""));
                } else {
                    EventBus.getDefault().post(EventMsg.NewMsg(12295, ""));
                }
            }

            @Override
            public void OnSetMotionSensitivityResult(boolean result) {
                if (!result) {
                    EventBus.getDefault().post(EventMsg.NewMsg(12294, ""));
                } else {
                    EventBus.getDefault().post(EventMsg.NewMsg(12295, ""));
                }
            }

            @Override
            public void OnSetPDSensitivityResult(boolean result) {
                if (!result) {
                    EventBus.getDefault().post(EventMsg.NewMsg(12294, ""));
                } else {
                    EventBus.getDefault().post(EventMsg.NewMsg(12295, ""));
                }
            }

            @Override
            public void OnSetRecordModeResult(boolean result) {
                if (!result) {
                    EventBus.getDefault().post(EventMsg.NewMsg(12294, ""));
                } else {
                    EventBus.getDefault().post(EventMsg.NewMsg(12295, ""));
                }
            }

            @Override
            public void OnRebootResult(boolean result) {
                if (!result) {
                    EventBus.getDefault().post(EventMsg.NewMsg(12294, ""));
                } else {
                    EventBus.getDefault().post(EventMsg.NewMsg(12295, ""));
                }

            }

            @Override
            public void OnRestoreResult(boolean result) {
                if (!result) {
                    EventBus.getDefault().post(EventMsg.NewMsg(12294, ""));
                } else {
                    EventBus.getDefault().post(EventMsg.NewMsg(12295, ""));
                }

            }

            @Override
            public void OnSetWifiConfigResult(boolean result) {
                if (!result) {
                    EventBus.getDefault().post(EventMsg.NewMsg(12294, ""));
                } else {
                    EventBus.getDefault().post(EventMsg.NewMsg(12295, ""));
                }
            }

            @Override
            public void OnSyncTimeResult(boolean result) {
                if (!result) {
                    EventBus.getDefault().post(EventMsg.NewMsg(12294, ""));
                } else {
                    EventBus.getDefault().post(EventMsg.NewMsg(12295, ""));
                }
            }

            @Override
            public void OnFormatResult(boolean success) {
            }


        };
    }

}

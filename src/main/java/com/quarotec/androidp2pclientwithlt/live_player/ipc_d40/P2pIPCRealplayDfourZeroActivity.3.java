package com.quarotec.androidp2pclientwithlt.live_player.ipc_d40;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import com.aliyun.iotx.linkvisual.media.liveintercom.bean.LVLiveIntercomError;
import com.aliyun.iotx.linkvisual.media.liveintercom.listener.ILVLiveIntercomListener;
import com.aliyun.iotx.linkvisual.media.video.views.ZoomableTextureView;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.ext.LineWaveVoiceView;
import com.quarotec.androidp2pclientwithlt.ext.RecordIndicator;
import com.quarotec.androidp2pclientwithlt.live_player.view.MyHorizontalScrollView;
import com.quarotec.androidp2pclientwithlt.lt_module.intent_data.IntentDataTool;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.new_module.util.ToastTools;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.utils.DensityUtils;
import com.quarotec.androidp2pclientwithlt.utils.PermissionsUtil;
import com.quarotec.androidp2pclientwithlt.utils.ToggleViewOutBound;
import com.framework.common_lib.util.LogUtils;

import glnk.client.DataChannelListener;
import glnk.media.GlnkAViewRender;
import glnk.media.GlnkPlayer;
import glnk.media.OnVideoSizeChangedListener;
import ipc.android.sdk.com.NetSDK_Media_Video_Config;
import ipc.android.sdk.com.NetSDK_SysControlString;
import ipc.android.sdk.com.NetSDK_positioning_3d;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Live view for one device with up to CHN_NUM render slots. The device list and start index arrive
 * through IntentDataTool (see startActivity), not through Intent extras.
 */
public class P2pIPCRealplayDfourZeroActivity extends BaseActivity implements View.OnClickListener, Serializable {

    static int DEFAULT_SPLIT_NUM = 1;

    /**
     * Number of channels per screen. The swipe handler divides by it, so it must stay at least 1.
     */
    int mPlayChNum = DEFAULT_SPLIT_NUM;  // 当前切屏数
    private int mPlayIPCChannelStart = 0;            // 当前ipc通道的起始通道
    boolean canScale = true;

    private final long DELAY_MS_CLOUD = 5000;
    private final long DELAY_MS_FLOW = 5000;

    /**
     * Sizes every per-slot view array below, so one screen can hold at most 4 channels.
     */
    private static int CHN_NUM = 4 ;    // 最多同时播放的通道数目
    PermissionsUtil permissionsUtil;// 权限

    private boolean isFourScreen;
    private boolean isSupportEleZoom;
    private boolean isSupportDigitZoom;

    // 播放控件
    ZoomableTextureView[] render_views = new ZoomableTextureView[CHN_NUM];
    RelativeLayout[] render_layout = new RelativeLayout[CHN_NUM];

    LinearLayout[] buffering_tips = new LinearLayout[CHN_NUM];
    ImageView[] iv_backgrouds = new ImageView[CHN_NUM];
    LinearLayout[] gettimeout_layouts = new LinearLayout[CHN_NUM];
    TextView[] mShowStreamInfo = new TextView[CHN_NUM];
    LinearLayout[] mShowSpeedLayouts = new LinearLayout[CHN_NUM];
    TextView[] mShowSpeedTvList = new TextView[CHN_NUM];

    RecordIndicator[] mRecIndicators = new RecordIndicator[CHN_NUM];
    List<PlayChannel> mChannels = new ArrayList<>();
    List<PlayChannel> mChannels_limit = new ArrayList<>();
    boolean isInFullScreen = false;
    String mTitle="";

    boolean mIsInBackground = true;
    Handler mHandle = new Handler();

    boolean mIsSDCardChecked = false;
    Timer mSDCardErrorFlash = null;
    int mFlashWarnColor = 0;

    // 当前播放的IPC基础信息
    DeviceManager.Device mMainDevice;
    NetSDK_SysControlString m_sys_ctrl_config;
    NetSDK_Media_Video_Config m_video_config;
    String mMainDeviceUid = "";
    private int mIPCTotalChannelNum = 1;    // IPC的总通道数,单通道长度为1
    // 当前操作的通道索引号（切屏时有效）
    private int mDispChSel = 0;

    // 头部
    @BindView(R.id.top_bar) LinearLayout top_bar;// 标题栏

    // 中心控制区域
    @BindView(R.id.center_ptz_area) RelativeLayout center_ptz_area;

    // ptz控制
    @BindView(R.id.ll_ptz_speed) LinearLayout ll_ptz_speed;
    private LinearLayout ll_bubble_seekbar;// 横竖屏放大缩小按钮
    @BindView(R.id.ptz_layout_fullscreen) LinearLayout ptz_layout_fullscreen;
    @BindView(R.id.rl_full_zoom) LinearLayout rl_full_zoom; // 右侧 全屏可用放大缩小按钮区域
    @BindView(R.id.ll_3d_fullscreen) RelativeLayout ll_3d_fullscreen; // 全屏3dlogo

    // 底部控制区域
    @BindView(R.id.id_realplay_ctrl) LinearLayout realplay_ctrl;    // 底部操作区

    private RelativeLayout llFormatProgress; // 格式化布局
    private TextView tvFormatContent;        // 文字内容
    private TextView tvFormatConfirm;        // 确认

    LanSettingCtrl mCtrl;
    int color_press_bg = Color.parseColor("#33efefef");
    int color_text = Color.parseColor("#ffffff");
    int color_text_pressed = Color.parseColor("#2498bb");
    // 对讲部分
    @BindView(R.id.btnLiveTalk) ImageView btnLiveTalk;
    @BindView(R.id.tvFullTalkTips) TextView tvFullTalkTips;
    @BindView(R.id.tvFullTalkTipsPhone) TextView tvFullTalkTipsPhone;

    @BindView(R.id.rlSpeech) RelativeLayout rlSpeech;
    @BindView(R.id.tv_content_switch) TextView tv_content_switch;
    @BindView(R.id.line_wave_animation) LineWaveVoiceView line_wave_animation;

    private boolean is3dOperation;
    private boolean isPosition3d;
    private boolean mbIsTalkingReqing = false; // 是否正在请求对讲

    private int isSelectDev = 0;
    private int fourSelectOne = 0;
    private boolean isShowDueTo = false;
    private boolean isShowFull = false;
    private final int MOBILE_QUERY = 1;
    private int lowPower = -1;
    private boolean currentSplit = true;

    private String mWorkingFormatDev = "";

    private float oldPercent = 0;

    private int midTime = 5;
    private Timer timer = null;
    private TimerTask task = null;
    private boolean isTalkBtnDown;
    private int liveTalkPhoneImgLevel = 0;
    private int mScreenWidth    = 0;
    private int mScreenHeight   = 0;
    private Rect mRect         = new Rect();
    private int h               = 2 ;

    private GlnkPlayer mGlnkPlayer = null;
    private GlnkAViewRender mGlnkAViewRender = null;
    private int nChannelNo = 0;

    private String msUsername = "";          //用户名
    private String msPasswd = "";            //密码
    private String msGid = "";               //看看设备的gid
    private int msType = 0;                  //设备类型

    private Handler g4FlowDelayHandler = new Handler();

    // 流量卡查询参数
    String appKey = "YOUR_APP_KEY";
    String secret = "YOUR_APP_SECRET";
    String content = "testMessage";
    /**
     * Seconds since the epoch, taken once when the activity object is built and not refreshed per
     * request.
     */
    String time = System.currentTimeMillis() / 1000 + "";
    String method = "fc.function.card.info";
    private String iccid = "";
    String sign = "";
    String requestFlowUrl = "http://api.quectel.com/openapi/router";
    String requestGwFlowUrl = "http://api.security.uvrm2m.com:12000/api/deviceApi";
    private int isEnjoyPkg = -99;

    private boolean mbHasVideo = false;
    private boolean isLtSwitchStream = false;
    /**
     * Created with the default constructor while the activity is constructed on the main thread,
     * so every message handled here runs on the UI thread. The data-channel callbacks forward into
     * it for that reason.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 视频尺寸变化，按新宽高调整画面
                case 15: {
                    int videoWidth = msg.arg1;
                    int videoHeight = msg.arg2;
                    // Marks that at least one frame size has been reported.
                    mbHasVideo = true;
                    initMatrix(mGlnkAViewRender.getMatrix(), videoWidth, videoHeight);
                }
                break;
                // 对讲请求应答
                case 33: {
                    int result = msg.arg1;
                    if (result == 1) {
                        Toast.makeText(P2pIPCRealplayDfourZeroActivity.this, "talking rsp,open or close success " + result, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(P2pIPCRealplayDfourZeroActivity.this, "talk rsp fail,result = " + result, Toast.LENGTH_SHORT).show();
                    }
                    // Clears the in-flight flag so a new talk request is accepted. The pending
                    // 10009 is removed so it does not clear the flag a second time later.
                    mbIsTalkingReqing = false;
                    mHandler.removeMessages(10009);
                }
                break;
                // Only resets the in-flight talk flag.
                case 10009: {
                    mbIsTalkingReqing = false;
                }
                break;
                case 10001: {
                    Bundle bd = msg.getData();
                    byte[] data = bd.getByteArray("data");
                    String str = new String(data);
                }
                break;
            }
        }
    };

    // 格式化超时后的界面提示
    private Runnable delayedTask = () -> runOnUiThread(new Runnable() {
        @Override
        public void run() {
            // Stops the executor work first, so no further timeout or progress step runs after the
            // timeout message is shown.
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

    /**
     * Single worker thread, so scheduled format tasks run one at a time and in order.
     */
    private ScheduledExecutorService executorFormat = Executors.newSingleThreadScheduledExecutor();

    // 对讲监听
    ILVLiveIntercomListener ilvLiveIntercomListener = new ILVLiveIntercomListener() {
        @Override
        public void onTalkReady() {
            // Talk becomes usable only once the intercom reports ready. onError disables it again.
            btnLiveTalk.setEnabled(true);

            // The prompt depends on whether the button is still held when the channel becomes
            // ready. A released button falls back to the hold-to-talk text.
            if (isTalkBtnDown){
                tv_content_switch.setText("请讲话");
                tvFullTalkTips.setText("请讲话");
                tvFullTalkTipsPhone.setText("请讲话");
                line_wave_animation.setVisibility(View.VISIBLE);
                line_wave_animation.setText("请讲话");
                line_wave_animation.startRecord();

            }else {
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
        public void onError(LVLiveIntercomError error) {

            if (!isTalkBtnDown){
                tv_content_switch.setText("按住对讲");
                tvFullTalkTips.setText("按住对讲");
            }else {
                tv_content_switch.setText("开启对讲失败！");
                tvFullTalkTips.setText("开启对讲失败！");
            }

            // This code and sub-code pair gets its own toast, which says the device is already in
            // a talk session. Every other error shows the generic failure.
            if (error.getCode() == 2 && error.getSubCode() == 9543) {
                ToastTools.showTips(P2pIPCRealplayDfourZeroActivity.this,"打开对讲失败-设备正在对讲中，请稍后重试",Toast.LENGTH_SHORT);
            } else {
                ToastTools.showWarningTips(P2pIPCRealplayDfourZeroActivity.this,"开启对讲失败，请稍后重试！",Toast.LENGTH_SHORT);
            }

            LogUtils.dTag("talk", error.getLocalizedMessage() + ":" + error.getCode() + "]" + error.getSubCode() + ":" + error.getMessage());
            // Disables the button after any error, until the next onTalkReady.
            btnLiveTalk.setEnabled(false);

            rlSpeech.setVisibility(View.GONE);

            // Shown here, then immediately hidden again below unless PTZ applies.
            center_ptz_area.setVisibility(View.VISIBLE);

            // PTZ controls appear only when PTZ permission is set, both PTZ capabilities are
            // present and ptzSpeed is positive. mMainDevice must be non-null here.
            if (mMainDevice.isPtzPermissonSupport && mMainDevice.allCaps.contains(NetSDK_SysControlString.FUNCTION_PTZ_ALL_CTRL)
                    && mMainDevice.allCaps.contains(NetSDK_SysControlString.FUNCTION_PTZ_CONTROL) && (mMainDevice.ptzSpeed > 0)){
                ll_ptz_speed.setVisibility(View.VISIBLE);
                center_ptz_area.setVisibility(View.VISIBLE);
            }else{
                ll_ptz_speed.setVisibility(View.GONE);
                center_ptz_area.setVisibility(View.GONE);
            }
        }

        @Override
        public void onRecorderVolume(final int volume) {
        }
    };
    Handler talkWaitHandler = new Handler();

    boolean swipeBegin = false;
    boolean isShowEleZoom = false;
    PointF lastClickPoint = new PointF();
    int swipe_distance = DensityUtils.dp2px(P2PApplication.getInstance(), 30);

    /**
     * Swipe detection on the channel strip. It always returns false so the scroll view still gets
     * every event.
     */
    View.OnTouchListener mSlideTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            MyHorizontalScrollView lockableScrollView = (MyHorizontalScrollView) v;
            // Ignores touches when no channel is counted or the strip is scaled, so zoomed content
            // is not treated as a swipe.
            if (mIPCTotalChannelNum < 1 || lockableScrollView.getScaleX() != 1.0f) {
                return false;
            }

            // Multi-finger gestures such as a pinch are never counted as swipes.
            if (event.getPointerCount() != 1) {
                return false;
            }

            switch (event.getActionMasked())
            {
                case MotionEvent.ACTION_DOWN:
                    isShowEleZoom = true;
                    swipeBegin = true;
                    lastClickPoint.set(event.getRawX(), event.getRawY());
                    // A 3D-positioning command is sent only in full screen, with isShowFull set
                    // and the device supporting 3D positioning.
                    if(isInFullScreen) {
                        if (isShowFull) {
                            DisplayMetrics dm = new DisplayMetrics();
                            DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
                            int totalWidthPixels = metrics.widthPixels;
                            int totalHeightPixels = metrics.heightPixels;

                            // The touch point is turned into a whole percentage of the display
                            // size, rounded down. Example: x = 540 on a 1080-pixel-wide screen
                            // gives 50.0, then 50.
                            float xP = (event.getX() / totalWidthPixels) * 100;
                            float yP = (event.getY() / totalHeightPixels) * 100;

                            int X = (int) Math.floor(xP);
                            int Y = (int) Math.floor(yP);

                            if (isPosition3d) { // 支持3D定位时发送点击位置的百分比坐标
                                mCtrl.P2PSystemControl(mMainDevice, 1128, new NetSDK_positioning_3d(X, Y).toXmlString());
                            }
                        }
                    }

                    // The zoom bar appears only in single-split mode, with electronic or digital
                    // zoom support, when it is not already visible and no 3D operation is active.
                    // Four-split mode always hides it.
                    if (!isFourScreen) {    // 单分屏
                        if (isSupportEleZoom || isSupportDigitZoom) {    // 有电子放大缩小或数字放大缩小功能
                            if (ll_bubble_seekbar.getVisibility() != View.VISIBLE) {
                                if (!is3dOperation) {
                                    // Restarts the auto-hide timing before the bar is shown.
                                    resetTime();
                                    ToggleViewOutBound.resetView(ll_bubble_seekbar, View.VISIBLE);
                                    ToggleViewOutBound.showVisible(400, ll_bubble_seekbar, null);
                                }
                            }
                        } else {    // 全无
                            ToggleViewOutBound.resetView(ll_bubble_seekbar, View.INVISIBLE);
                        }
                    } else {
                        ToggleViewOutBound.resetView(ll_bubble_seekbar, View.INVISIBLE);
                        ToggleViewOutBound.hideInVisible(400, ll_bubble_seekbar, null);
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    float distanceX = Math.abs(event.getRawX() - lastClickPoint.x);
                    float distanceY = event.getRawY();

                    int pageAll = (mIPCTotalChannelNum+ mPlayChNum -1)/ mPlayChNum;
                    int pageNum = mPlayIPCChannelStart / mPlayChNum;

                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // swipeBegin is set only on ACTION_DOWN, so a CANCEL or UP without a matching
                    // down never switches screens.
                    if (swipeBegin) {
                        swipeBegin = false;
                        int distance = (int) Math.abs(event.getRawX() - lastClickPoint.x);

                        // A rightward finger movement counts as "next". The switch happens only
                        // past swipe_distance (30dp), measured on the horizontal axis alone.
                        boolean isNext = (event.getRawX() - lastClickPoint.x) > 0;
                        if (distance > swipe_distance)
                        {
                            SwitchPlayNextScreen(isNext);
                        }
                    }
                    break;
            }

            return false;
        }
    };

    boolean isPtzViewInit = false;
    boolean firstTimePlay = true;
    // 鉴权后循环获取视频配置和系统控制配置，直到两者都拿到
    Runnable mRun = new Runnable() {
        public void run() {
            if (mCtrl.isCfgChnAuthed)
            {
                boolean is_over = (m_video_config != null);
                if (!is_over) {
                    mCtrl.P2PGetDevConfig(mMainDevice, 501, null);
                }
                if (m_sys_ctrl_config == null) {
                    mCtrl.P2PSystemControl(mMainDevice, 1020, null);
                }
                is_over = (is_over && (m_sys_ctrl_config != null));
                if (!is_over) {
                    mHandle.postDelayed(this, 3000);
                }
            }
            else {
                mHandle.postDelayed(this, 2000);
            }
        }
    };
    Runnable mRun1 = new Runnable() {
        public void run()
        {
            mCtrl.P2PSystemControl(mMainDevice, 1126, null);
        }
    };

    boolean onViewAnimate = false;
    boolean isFullScreenCtrlShow = false;

    long talkLastPressTime = 0;
    /**
     * Any press on the 3D overlay leaves 3D mode and brings back the full-screen controls. It
     * returns false so the touch continues to the view underneath.
     */
    View.OnTouchListener ThreeDtouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                isShowFull = false;
                is3dOperation = false;
                ToggleViewOutBound.resetView(ll_3d_fullscreen, View.GONE);
                ToggleViewOutBound.showFromTop(400, top_bar, null);
                ToggleViewOutBound.showFromBottom(0, ll_bubble_seekbar, null);
                // The right-hand zoom area returns only when scaling is allowed.
                if (canScale) {
                    ToggleViewOutBound.showFromRight(400, rl_full_zoom, null);
                }
                ToggleViewOutBound.showVisible(400, ptz_layout_fullscreen, null);
                // onViewAnimate stays true for the duration of the bottom-bar animation.
                ToggleViewOutBound.showFromBottom(400, realplay_ctrl, new ToggleViewOutBound.ToggleProgress() {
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
            return false;
        }
    };
    /**
     * Press starts the zoom action and release or cancel sends the stop code. It returns true so
     * this view keeps the gesture and receives the UP that stops the action. mChannels must
     * contain index mDispChSel, otherwise get throws.
     */
    View.OnTouchListener zoomInTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            PlayChannel group = P2pIPCRealplayDfourZeroActivity.this.mChannels.get(mDispChSel);

            int action = event.getAction();
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // Runs mRun1 on a later turn of the main loop, after the synchronous
                    // ptzControl call below.
                    mHandle.postDelayed(mRun1, 0);
                    group.deviceHelper.ptzControl(8, 1);
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mHandle.postDelayed(mRun1, 0);
                    group.deviceHelper.ptzControl(100, 0);
                    break;
            }
            return true;
        }
    };

    /**
     * Builds the zoom-out listener and the player and data-channel listeners. Each callback only
     * packs its arguments into a numbered message for mHandler, so the handling runs on the main
     * thread.
     */
    public P2pIPCRealplayDfourZeroActivity() {
        // Mirrors zoomInTouchListener with the other start code. The same rule applies: mChannels
        // must contain index mDispChSel.
        zoomOutTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                PlayChannel group = P2pIPCRealplayDfourZeroActivity.this.mChannels.get(mDispChSel);
                int action = event.getAction();
                switch (action & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        mHandle.postDelayed(mRun1, 0);
                        group.deviceHelper.ptzControl(9, 1);
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mHandle.postDelayed(mRun1, 0);
                        group.deviceHelper.ptzControl(100, 0);
                        break;
                }
                return true;
            }
        };

        // Forwards the new frame size as message 15 so initMatrix runs on the UI thread.
        mOnVideoSizeChangedListener = new OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(int videoWidth, int videoHeight) {
                Log.d("P2pIPCRealplayDfourZero", "switchScreenOrientation:播放器宽高：" + videoWidth + ";" + videoHeight);
                super.onVideoSizeChanged(videoWidth, videoHeight);
                Message msg = new Message();
                msg.what = 15;
                msg.arg1 = videoWidth;
                msg.arg2 = videoHeight;
                P2pIPCRealplayDfourZeroActivity.this.mHandler.sendMessage(msg);
            }
        };

        mDataChannelListener = new DataChannelListener() {

            @Override
            public void onConnecting() {
                Log.d("P2pIPCRealplayDfourZero", "DataChannelListener onConnecting: ");

                P2pIPCRealplayDfourZeroActivity.this.mHandler.sendEmptyMessage(16);
            }

            @Override
            public void onConnected(int proxyType, String ip, int port) {
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putInt("mode", proxyType);
                bundle.putString("ip", ip);
                bundle.putInt("port", port);
                msg.setData(bundle);
                msg.what = 17;
                P2pIPCRealplayDfourZeroActivity.this.mHandler.sendMessage(msg);
                Log.d("P2pIPCRealplayDfourZero", "DataChannelListener onConnected: ");
            }

            @Override
            public void onAuthorized(int nResult) {

                Message msg = new Message();
                msg.arg1 = nResult;
                msg.what = 18;
                P2pIPCRealplayDfourZeroActivity.this.mHandler.sendMessage(msg);
                Log.e("P2pIPCRealplayDfourZero", "onAuthorized = " + nResult);
            }

            @Override
            public void onAuthorizedReverse(int nResult) {
                super.onAuthorizedReverse(nResult);
                Message msg = new Message();
                msg.arg1 = nResult;
                msg.what = 38;
                P2pIPCRealplayDfourZeroActivity.this.mHandler.sendMessage(msg);
                Log.e("P2pIPCRealplayDfourZero", "onAuthorizedReverse = " + nResult);
            }

            @Override
            public void onDataRate(int rate) {
                Message msg = new Message();
                msg.arg1 = rate;
                msg.what = 19;
                P2pIPCRealplayDfourZeroActivity.this.mHandler.sendMessage(msg);
            }

            @Override
            public void onDisconnected(int errCode) {
                Message msg = new Message();
                msg.arg1 = errCode;
                msg.what = 20;
                P2pIPCRealplayDfourZeroActivity.this.mHandler.sendMessage(msg);
            }

            // The bytes are decoded with the platform default charset before being handed on.
            @Override
            protected void onIOCtrlByManu(byte[] data) {
                super.onIOCtrlByManu(data);
                String sData = new String(data);
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("sData", sData);
                msg.setData(bundle);
                msg.what = 24;
                P2pIPCRealplayDfourZeroActivity.this.mHandler.sendMessage(msg);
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
                P2pIPCRealplayDfourZeroActivity.this.mHandler.sendMessage(msg);
            }

            @Override
            public void onReConnecting() {
                P2pIPCRealplayDfourZeroActivity.this.mHandler.sendEmptyMessage(22);
            }

            @Override
            public void onGetFwdAddr(int proxyType, String ip, int port) {
                super.onGetFwdAddr(proxyType, ip, port);
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putInt("mode", proxyType);
                bundle.putString("ip", ip);
                bundle.putInt("port", port);
                msg.setData(bundle);
                msg.what = 32;
                P2pIPCRealplayDfourZeroActivity.this.mHandler.sendMessage(msg);
            }

            @Override
            public void onIOCtrl(int type, byte[] jsonData) {
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putInt("type", type);
                bundle.putByteArray("data", jsonData);
                msg.setData(bundle);
                msg.what = 23;
                P2pIPCRealplayDfourZeroActivity.this.mHandler.sendMessage(msg);
            }

            // Becomes message 33, which shows the result and clears mbIsTalkingReqing.
            @Override
            protected void onTalkingResp(int result) {
                super.onTalkingResp(result);
                Message msg = new Message();
                msg.arg1 = result;
                msg.what = 33;
                P2pIPCRealplayDfourZeroActivity.this.mHandler.sendMessage(msg);
            }

            @Override
            protected void onStartStreamRsp(int result) {
                super.onStartStreamRsp(result);
                Log.e("P2pIPCRealplayDfourZero", "onStartStreamRsp result = " + result);
            }

            @Override
            protected void onStopStreamRsp(int result) {
                super.onStopStreamRsp(result);
                Log.e("P2pIPCRealplayDfourZero", "onStopStreamRsp result = " + result);
            }

            @Override
            protected void onUserCountRsp(int onlineUser, int maxUser) {
                super.onUserCountRsp(onlineUser, maxUser);
                Message msg = new Message();
                msg.arg1 = onlineUser;
                msg.arg2 = maxUser;
                msg.what = 10004;
                P2pIPCRealplayDfourZeroActivity.this.mHandler.sendMessage(msg);
            }

            @Override
            protected void onDevMemCountRsp(int count) {
                super.onDevMemCountRsp(count);
                Message msg = new Message();
                msg.arg1 = count;
                msg.what = 10006;
                P2pIPCRealplayDfourZeroActivity.this.mHandler.sendMessage(msg);
            }

            @Override
            protected void onInnerAbilityRsp(String sData) {
                super.onInnerAbilityRsp(sData);
                Log.e("P2pIPCRealplayDfourZero", "onInnerAbilityRsp sData = " + sData);
            }

            @Override
            protected void onKeepliveResp(int result) {
                super.onKeepliveResp(result);
                Log.e("P2pIPCRealplayDfourZero", "onKeepliveResp result = " + result);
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
                P2pIPCRealplayDfourZeroActivity.this.mHandler.sendMessage(msg);
            }

            @Override
            protected void onDevVersionRsp(int nMainVer, int nSubVer) {
                super.onDevVersionRsp(nMainVer, nSubVer);
                Log.e("P2pIPCRealplayDfourZero", "onDevVersionRsp nMainVer = " + nMainVer + ",nSubVer = " + nSubVer);
            }

            @Override
            protected void onDevRebootRecRsp(String sData) {
                super.onDevRebootRecRsp(sData);
                Log.e("P2pIPCRealplayDfourZero", "onDevRebootRecRsp sData = " + sData);
            }

            @Override
            protected void onDevStatisticsRsp(int sdFreeSize, int sdTotalSize, int sdRecSize) {
                super.onDevStatisticsRsp(sdFreeSize, sdTotalSize, sdRecSize);
            }

            @Override
            protected void onDevAbilityRsp(String sData) {
                super.onDevAbilityRsp(sData);
                Log.e("P2pIPCRealplayDfourZero", "onDevAbilityRsp sData = " + sData);
            }

            @Override
            protected void onDevSdExpInfoRsp(int isSdExp) {
                super.onDevSdExpInfoRsp(isSdExp);
                Message msg = new Message();
                msg.arg1 = isSdExp;
                msg.what = 10008;
                P2pIPCRealplayDfourZeroActivity.this.mHandler.sendMessage(msg);
            }

            @Override
            protected void onDDCallingAcceptCallBack(String sData, String p2pId) {
                super.onDDCallingAcceptCallBack(sData, p2pId);
            }

            @Override
            protected void onDDCallingAliveCallBack(String sData, String p2pId) {
                super.onDDCallingAliveCallBack(sData, p2pId);
                Toast.makeText(P2pIPCRealplayDfourZeroActivity.this, "get alive " + sData, Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void onDDCallingAskFreeCallBack(String sData) {
                super.onDDCallingAskFreeCallBack(sData);
                Toast.makeText(P2pIPCRealplayDfourZeroActivity.this, "askforfree " + sData, Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void onDDCallingEndCallBack(String sData, String p2pId) {
                super.onDDCallingEndCallBack(sData, p2pId);
            }

            @Override
            protected void onDDCallingRefuseCallBack(String sData, String p2pId) {
                super.onDDCallingRefuseCallBack(sData, p2pId);
                Toast.makeText(P2pIPCRealplayDfourZeroActivity.this, "CallingRefus " + sData, Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void onDDForceUpdateCallBack(String sData) {
                super.onDDForceUpdateCallBack(sData);
                Toast.makeText(P2pIPCRealplayDfourZeroActivity.this, "update " + sData, Toast.LENGTH_SHORT).show();
            }

            // Only 1 counts as success. Any other value is shown in the failure toast.
            @Override
            protected void onDDOpenLockCallBack(int isSuccess) {
                super.onDDOpenLockCallBack(isSuccess);
                if (isSuccess == 1) {
                    Toast.makeText(P2pIPCRealplayDfourZeroActivity.this, "open lock success", Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(P2pIPCRealplayDfourZeroActivity.this, "open lock fail,re = " + isSuccess, Toast.LENGTH_SHORT).show();
            }
        };
    }

    /**
     * The list and index go through IntentDataTool under these two keys. The reading side must use
     * the same keys, and the list itself is not placed in the Intent.
     */
    public static void startActivity(Context context,
                                     ArrayList<DeviceManager.Device> data,int currentIndex) {
        Intent intent = new Intent(context, P2pIPCRealplayDfourZeroActivity.class);
        HashMap<String, Object> params = new HashMap<>();
        params.put("device_list_IntentKey", data);
        params.put("device_list_index_IntentKey", currentIndex);
        IntentDataTool.putData(params);
        context.startActivity(intent);
    }

    private boolean mScareOffSupport = false;

    private boolean mScare = false;
}

package com.quarotec.androidp2pclientwithlt.live_player.gun_ball;

import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import com.aliyun.iotx.linkvisual.media.liveintercom.listener.ILVLiveIntercomListener;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.adapters.PrePointBean;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.SettingChangeListener;
import com.quarotec.androidp2pclientwithlt.ext.RecordIndicator;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwPanelDeviceHelper;
import com.google.android.material.tabs.TabLayout;
import glnk.client.DataChannelListener;
import glnk.media.AView;
import glnk.media.GlnkAViewRender;
import glnk.media.GlnkPlayer;
import glnk.media.OnVideoSizeChangedListener;
import ipc.android.sdk.com.NetSDK_PersonDetectAlarm;
import ipc.android.sdk.com.NetSDK_SysControlString;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Live view that plays two streams side by side, ball and gun, each with its own player, render,
 * view, layout, size and data channel listeners.
 */
public class P2pRealplayGunBallActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "P2pRealplayGunBallActivity";

    /**
     * Static pool of ten threads shared by every instance and kept after the activity is
     * destroyed; tasks beyond ten wait in the pool's unbounded queue.
     */
    static ExecutorService executor = Executors.newFixedThreadPool(10);

    /**
     * Static, so helpers put here outlive the activity instance that added them; HashMap does no
     * locking, so use from pool threads needs outside synchronization.
     */
    private static HashMap<String, CwPanelDeviceHelper> mCurrentHelper = new HashMap<>();

    /**
     * Two channels, one per camera: index 0 and 1 line up with the paired speed and stream info
     * views.
     */
    private static int CHN_NUM = 2;// 播放的通道数

    static int DEFAULT_SPLIT_NUM = 2;// 默认窗口分割数

    private String xcxPath;

    private String xcxUserName;

    private String uid;
    private String username_main;

    @BindView(R.id.viewPagerFlow)
    ViewPager2 viewPagerFlow;

    /**
     * The no-argument Handler binds to the looper of the constructing thread, which for an
     * activity field is the main thread.
     */
    private Handler mVideoGunHandler = new Handler();
    private Handler mVideoBallHandler = new Handler();

    /**
     * Each camera keeps its own response flag, so one replying does not mark the other as
     * answered.
     */
    private boolean isGunResponded = false;//枪机是否有响应了呀

    private boolean isBallResponded = false;

    private TextView tvFormatConfirm;

    private TextView tvFormatCancel;

    private TextView tvFormatContent;

    private TextView tvUpdateFirmwareState;

    private TextView tvDueTo;
    private TextView tvFlowWillExpire;

    private TextView tvFlowRemaining;

    private TextView tvShowProgressFormat;

    private TextView tvTopUp;

    /**
     * Bound to the main looper directly, so posted work always runs on the UI thread.
     */
    Handler mLimitHandler = new Handler(Looper.getMainLooper());

    /**
     * Final fields without an initializer, so every constructor must assign each exactly once or
     * the class will not compile.
     */
    private final long DELAY_MS_CLOUD;//云存储提醒逻辑延迟时间
    private final long DELAY_MS_FLOW;//云存储剩余流量提醒逻辑延迟时间


    private int clickCount; // 用于记录点击次数
    private Handler formatTimeOutHandler;

    String[] tabTitleArray;
    private TabLayout.Tab[] tabArray;

    @BindView(R.id.id_time_show)
    TextView tv_time_show;

    public ArrayList<PrePointBean> mPrePointBeans; //存储预置点列表

    @BindView(R.id.id_play_time_show)
    TextView tv_play_time_show;//播放时间显示
    @BindView(R.id.tv_show_speed0)
            TextView tv_show_speed0;
    @BindView(R.id.tv_show_speed1)
            TextView tv_show_speed1;

    @BindView(R.id.tv_show_stream_info0)
            TextView tv_show_stream_info0;
    @BindView(R.id.tv_show_stream_info1)
    TextView tv_show_stream_info1;

    //定义显示流速度组控件
    LinearLayout[] mShowSpeedLayouts;
    TextView[] mShowSpeedTvList;
    RecordIndicator[] mRecIndicators;

    int color_text, color_text_pressed, color_press_bg;

    TextView[] mShowStreamInfo;
    List<PlayChannel> mChannels;

    LinearLayout[] buffering_tips;//多窗口下数据缓冲中布局
    ImageView[] iv_backgrouds;
    LinearLayout[] gettimeout_layouts;

    Thread mUpdateTimeThread;
    Thread mRecordTimeCheckThread;

    long mStartPlayTime;
    /**
     * SimpleDateFormat keeps mutable parse state, so an instance must not be used from several
     * threads at once.
     */
    SimpleDateFormat format0;

    @BindView(R.id.tv_content_switch)
    TextView tv_content_switch; // 播放画面格子切换

    boolean isInFullScreen;

    private Drawable[] talkUiProgressImgs; //对讲画面按钮在电量和信号不同的状态下显示的图片

    String mTitle;

    boolean mIsInBackground;

    boolean mIsSDCardChecked;

    Timer mSDCardErrorFlash;

    int mFlashWarnColor;

    String mMainDeviceUid;
    int mPlayChNum;

    int mPlayNVRChannelStart;
    int mNVRTotalChannelNum;

    boolean mIsNVR;

    String mDeployOrRemoval;

    Handler mHandle;

    @BindView(R.id.tvEmptyLog)
    TextView tvEmptyLog;

    Handler mPtzLocationHandler;

    NvrInfo nvrInfo;
    int fourIndex;

    private boolean isTalkBtnDown;//判断是否真的在说话
    private int liveTalkPhoneImgLevel;//这个是说话的时候手机动画的下标


    @BindView(R.id.tvRemind00)
    TextView tvRemind00;
    @BindView(R.id.tvRemind11)
    TextView tvRemind11;

    @BindView(R.id.tvFullTalkTips)
    TextView tvFullTalkTips;

    @BindView(R.id.tvFullTalkTipsPhone)
    TextView tvFullTalkTipsPhone;

    @BindView(R.id.tvPowerLevel)
    TextView tvPowerLevel;
    @BindView(R.id.tvPowerLevelAli)
    TextView tvPowerLevelAli;

    //云台控制按钮
    TextView tvResetPtz;
    TextView tvSetDelKanshouwei;
    TextView tvSetDelPoint;
    TextView tvSetFinish;
    TextView tvSetKanshouwei;
    TextView tvSetLeftBround;
    TextView tvSetRightBround;
    TextView tvSpeedValue;
    TextView tvStartScan;
    TextView tvStartXunhang;
    TextView tvStopScan;
    TextView tvStopXunhang;

    SimpleDateFormat formatStr;

    private boolean isPortTalk;//这个是说话的状态

    //*****************************lt**************************************************
    //安卓播放器
    private AView mVideoViewBall;
    private AView mVideoViewGun;

    private int h;
    private GlnkPlayer mBallGlnkPlayer;
    private GlnkPlayer mGunGlnkPlayer;
    private GlnkAViewRender mBallGlnkAViewRender;
    private GlnkAViewRender mGunGlnkAViewRender;

    private View.OnLayoutChangeListener mBallLayoutChangeListener;
    private View.OnLayoutChangeListener mGunLayoutChangeListener;

    private boolean mbBallHasVideo;
    private boolean mbGunHasVideo;

    private boolean mbIsTalkingReqing;
    /**
     * StringBuffer synchronizes each call, so single appends from listener threads do not
     * interleave.
     */
    private StringBuffer mInfoBuffer;
    private SimpleDateFormat mDateFormat;
    /**
     * Final like the delay values above, so each constructor must assign both handlers exactly
     * once.
     */
    private final Handler mLtBallHandler;
    private final Handler mLtGunHandler;

    private Handler snapHandler, snapHandler1, mPtzLocationHandlerLT;  //快照

    private Runnable mPtzLocationHideRunnable;

    private Handler g4FlowDelayHandler;

    private boolean isActivityFirstEnter;
    private int isEnjoyPkg;//4g是否是套餐内
    private boolean isOutSideIccid;//是否是境外卡

    private boolean isOpenTracking; //判断是否打开了智能识别报警

    private Runnable delayedTask;

    //**********************************************************************************
    private ScheduledExecutorService executorFormat;

    //-----------------------------------------lt语音对讲监听-----------------------------------------------
    ILVLiveIntercomListener ilvLiveIntercomListener;

    //-----------------------------------------控制stop_talk显示等待结果-----------------------------------
    Handler talkWaitHandler;

    //-----------------------------------------枪机移动控制-----------------------------------------------
    View.OnTouchListener m3DTouchListener;
    /**
     * Sized for getLocationOnScreen, which writes x into index 0 and y into index 1, so it needs
     * at least two slots.
     */
    int[] location;//求控件相对于屏幕的坐标
    View.OnTouchListener m3DTouchListener1;

    //-----------------------------------------双击屏幕人为尺寸判断----------------------------------------
    boolean swipeBegin;
    PointF lastClickPoint;
    int swipe_distance;
    View.OnTouchListener mSlideTouchListener;

    boolean firstTimePlay;

    boolean onViewAnimate;

    //---------------------------------------按住放大和缩小---------------------------------------------------
    View.OnTouchListener zoomInTouchListener;
    View.OnTouchListener zoomOutTouchListener;

    boolean isFullScreenCtrlShow;//横屏控件是否显示

    Runnable mRun1;

    boolean isPressSmallPlayer;//判断是enjoy3s进来还是下面的小view进来的

    private OnVideoSizeChangedListener mBallOnVideoSizeChangedListener;
    private OnVideoSizeChangedListener mGunOnVideoSizeChangedListener;

    /**
     * Connection and authorization are tracked per stream; all four start false.
     */
    private boolean isOnConnectedBall;
    private boolean isOnConnectedGun;
    private boolean isOnAuthorizedBall;
    private boolean isOnAuthorizedGun;

    private DataChannelListener mBallDataChannelListener;
    private DataChannelListener mGunDataChannelListener;

    String dataXml;
    SettingChangeListener settingChangeListener;

    /**
     * Inner class, so each instance holds a reference to the activity; the config objects are null
     * by default and must be checked before use.
     */
    class NvrInfo {
        int channel = 0;
        boolean support = true;
        boolean isChecked = false;
        NetSDK_SysControlString mSysCtrlStr = null;
        boolean mdSupport = false;
        boolean pdSupport = false;
        NetSDK_PersonDetectAlarm mPersonDetectAlarmCfg = null;
    }

}

package com.quarotec.androidp2pclientwithlt.live_player.ipc_d40;

import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import com.aliyun.iotx.linkvisual.media.liveintercom.listener.ILVLiveIntercomListener;
import com.aliyun.iotx.linkvisual.media.player.LVLivePlayer;
import com.aliyun.iotx.linkvisual.media.video.views.ZoomableTextureView;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.deviceSettings.DialogTimeoutChecker;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.ext.RecordIndicator;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.utils.PermissionsUtil;

import glnk.client.DataChannelListener;
import glnk.media.GlnkAViewRender;
import glnk.media.GlnkPlayer;
import glnk.media.OnVideoSizeChangedListener;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;

public class P2pIPCRealplayDfourZeroActivity extends BaseActivity implements View.OnClickListener , Serializable {
    /**
     * ButterKnife injects these views at bind time, so they are null until then. The fields must
     * not be private, or the generated binder cannot assign them.
     */
    @BindView(R.id.wait_spin_view)
    LoadingSpinView wait_spin_view;

    @BindView(R.id.viewPagerFlow)
    ViewPager2 viewPagerFlow;
    private float zoom;
    private String xcxPath;
    private String xcxUserName;


    String title=null;
    String uid=null;
    String name=null;
    String pwd=null;
    /**
     * Starts as an empty list rather than null, so it can be iterated or sized before any device
     * is added.
     */
    List<DeviceManager.Device> mRealDevList = new ArrayList<>();
    private int mPlayIPCChannelStart = 0;
    private boolean mInFormatState = false;
    DialogTimeoutChecker timeoutChecker = null;
    LVLivePlayer child_player =null;

    /**
     * Bound to the main looper, so runnables posted here run on the UI thread whichever thread
     * posts them.
     */
    Handler mLimitHandler=new Handler(Looper.getMainLooper());

    /**
     * These start as empty strings rather than null, so string methods called on them cannot throw
     * before they are assigned.
     */
    String double_title = "";
    String double_uid = "";
    String double_name = "";
    String double_pwd = "";
    boolean canKeepOut = true;
    boolean canLowPower = true;
    boolean canScale = true;
    boolean canFocus = true;
    boolean canIris = true;
    boolean canPreset = true;
    boolean canSeniorSet = true;
    boolean isLoadChildStream = false;
    private int clickCount = 0;
    /**
     * Built without a Looper, this handler binds to the looper of the thread that constructs the
     * activity, and it throws if that thread has none. mLimitHandler differs: it always targets
     * the main looper.
     */
    private Handler formatTimeOutHandler = new Handler();
    // format timeouts for cloud storage and for flow devices
    private final long DELAY_MS_CLOUD;
    /**
     * Being final with no initializer, this must be assigned exactly once in every constructor.
     * The same holds for MOBILE_QUERY.
     */
    private final long DELAY_MS_FLOW;
    ZoomableTextureView[] render_views;
    RelativeLayout[] render_layout;
    LinearLayout[] buffering_tips;
    ImageView[] iv_backgrouds;
    LinearLayout[] gettimeout_layouts;
    TextView[] mShowStreamInfo;
    LinearLayout[] mShowSpeedLayouts;
    TextView[] mShowSpeedTvList;
    RecordIndicator[] mRecIndicators;

    List<PlayChannel> mChannels;
    List<PlayChannel> mChannels_limit;
    boolean isInFullScreen;
    String mTitle;
    boolean mIsInBackground;

    Handler mHandle;
    boolean mIsSDCardChecked;
    Timer mSDCardErrorFlash;
    int mFlashWarnColor;

    String mMainDeviceUid;
    int mPlayChNum;
    private int mDispChSel;
    PermissionsUtil permissionsUtil;

    int color_press_bg;
    int color_text;
    int color_text_pressed;
    private boolean mScareOffSupport;
    private boolean mScare;

    private int mIPCTotalChannelNum;
    String appKey ;
    String secret;
    String content;
    String time;
    String method ;
    private String iccid;
    String sign;
    String requestFlowUrl;
    String requestGwFlowUrl;

    private int isSelectDev;
    private int fourSelectOne;
    private boolean isShowDueTo;
    private boolean isShowFull;
    private final int MOBILE_QUERY;
    private int lowPower;
    private boolean currentSplit;
    private String mWorkingFormatDev;
    private float oldPercent;
    private int midTime;
    private Timer timer;
    private TimerTask task;
    private boolean isTalkBtnDown;
    private int liveTalkPhoneImgLevel;
    private int mScreenWidth;
    private int mScreenHeight;
    private Rect mRect;
    private int h;
    private GlnkPlayer mGlnkPlayer;
    private GlnkAViewRender mGlnkAViewRender;
    private int nChannelNo;
    private String msUsername;
    private String msPasswd;
    private String msGid;
    private int msType;
    private Handler g4FlowDelayHandler;
    private int isEnjoyPkg;
    private boolean mbHasVideo;
    private Handler mHandler;
    private boolean isLtSwitchStream;
    private Runnable delayedTask;
    private ScheduledExecutorService executorFormat;


    ILVLiveIntercomListener ilvLiveIntercomListener;
    Handler talkWaitHandler;
    boolean swipeBegin;
    boolean isShowEleZoom;
    PointF lastClickPoint;
    int swipe_distance;
    View.OnTouchListener mSlideTouchListener;
    boolean isPtzViewInit;
    boolean firstTimePlay;
    Runnable mRun;
    Runnable mRun1;
    boolean onViewAnimate;
    boolean isFullScreenCtrlShow;
    long talkLastPressTime;
    View.OnTouchListener ThreeDtouchListener;
    View.OnTouchListener zoomInTouchListener;
    View.OnTouchListener zoomOutTouchListener;
    private OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private DataChannelListener mDataChannelListener;
}

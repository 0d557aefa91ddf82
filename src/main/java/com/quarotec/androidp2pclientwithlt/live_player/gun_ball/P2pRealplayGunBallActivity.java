package com.quarotec.androidp2pclientwithlt.live_player.gun_ball;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import com.aliyun.iotx.linkvisual.media.liveintercom.LVLiveIntercom;
import com.aliyun.iotx.linkvisual.media.video.views.ZoomableTextureView;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.adapters.PrePointBean;
import com.quarotec.androidp2pclientwithlt.adapters.PrePointSetAdapter;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.ImgButton;
import com.quarotec.androidp2pclientwithlt.ext.LineWaveVoiceView;
import com.quarotec.androidp2pclientwithlt.ext.ProgressCircularIndeterminate;
import com.quarotec.androidp2pclientwithlt.ext.RecordIndicator;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.helper.CommonDeviceHelper;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.helper.LtDeviceHelper;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.utils.EyeProtectDialog;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.view.PanControlView;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.view.ZoomLayout;
import com.quarotec.androidp2pclientwithlt.lt_module.ota_upgrade.LTOtaBeanReq;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwPanelDeviceHelper;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.utils.PermissionsUtil;
import com.quarotec.androidp2pclientwithlt.utils.ToastUtils;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.tabs.TabLayout;
import com.sevenheaven.segmentcontrol.SegmentControl;
import com.xw.repo.BubbleSeekBar;

import deadline.statebutton.StateButton;

import glnk.client.DataChannel;

import ipc.android.sdk.com.NetSDK_Media_Video_Config;
import ipc.android.sdk.com.NetSDK_SysControlString;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledFuture;

/**
 * Live view with two play channels, chn0 and chn1. Views whose ids end in 0 and 1 come in pairs
 * for those channels, so changing one usually needs the same change to its twin. As the
 * View.OnClickListener, this class receives clicks through one onClick method.
 */
public class P2pRealplayGunBallActivity extends BaseActivity implements View.OnClickListener {
    /**
     * DEFAULT_SPLIT_NUM and CHN_NUM are static and not final. They start at 0 and any value set
     * later is shared by every instance.
     */
    static int DEFAULT_SPLIT_NUM;
    private static int CHN_NUM;
    /**
     * Public and static, so any class can read or replace it, and a value from an earlier screen
     * stays visible to the next instance.
     */
    public static EventMsg.LanSettingExchangeResult result;
    /**
     * Keep this value distinct from the MSG_* codes below, since they are matched in the same
     * range.
     */
    public static final int LIVE_AUTH=10000;// 直播鉴权
    public static final int LIVE_ONCTOL=10001;
    public static final int LIVE_TEST=10003;// 测试用

    /**
     * MSG_* and LIVE_* codes share one numeric space, so a single switch on a message code can
     * tell them apart. Any new code must not reuse a value already listed here.
     */
    public static final int MSG_USER_COUNT = 10004;
    public static final int MSG_SEND_USER_COUNT = 10005;
    public static final int MSG_DEV_MEM_COUNT = 10006;
    public static final int MSG_SENDDEV_MEM_COUNT = 10007;
    public static final int MSG_DEV_SD_EXP_INFO = 10008;
    public static final int MSG_TALKING_REQ_TIMEOUT=10009;
    public static final int MSG_ACCEPT_TIPS=10010;
    public static final int MSG_GET_BROCAST=10011;//获取广播包数据
    /**
     * The static executor is shared across instances and is null until assigned.
     */
    static ExecutorService executor;
    private CwPanelDeviceHelper helper;
    private DataChannel ipcDataChannel;
    /**
     * Delay before the PTZ location view is hidden. 5000 is five seconds when passed to Handler
     * timing calls, which take milliseconds.
     */
    private static final long PTZ_LOCATION_HIDE_DELAY = 5000;
    private String ipcVersionCache;
    @BindView(R.id.player_overlay_layout)
    LinearLayout player_overlay_layout;


    @BindView(R.id.player_overlay_tab)
    TabLayout player_overlay_tab;
    @BindView(R.id.player_overlay_viewpager)
    ViewPager player_overlay_viewpager;
    @BindView(R.id.player_overlay_close_btn)
    ImageView player_overlay_close_btn;

    /*player*/
    @BindView(R.id.render_view0)
    ZoomableTextureView render_view0;
    @BindView(R.id.render_view1)
    ZoomableTextureView render_view1;
    @BindView(R.id.player_channel_win_layout0)
    RelativeLayout player_channel_win0;
    @BindView(R.id.player_channel_win_layout1)
    RelativeLayout player_channel_win1;
    @BindView(R.id.progress_circular)
    ProgressCircularIndeterminate progress_circular;
    @BindView(R.id.progress_circular1)
    ProgressCircularIndeterminate progress_circular1;
    @BindView(R.id.id_show_speed_layout0)
    LinearLayout show_speed_layout0;
    @BindView(R.id.icon_realplay)
    TextView icon_realplay;
    @BindView(R.id.id_show_speed_layout1)
    LinearLayout show_speed_layout1;

      @BindView(R.id.ImageViewGun)
    ImageView ImageViewGun;
    @BindView(R.id.ImageViewBall)
    ImageView ImageViewBall;
    @BindView(R.id.id_get_timeout_layout0)
    LinearLayout get_timeout_layout0;
    @BindView(R.id.id_get_timeout_layout1)
    LinearLayout get_timeout_layout1;

    @BindView(R.id.layout_bufferingTip0)
    LinearLayout layout_bufferingTip0;
    @BindView(R.id.layout_bufferingTip1)
    LinearLayout layout_bufferingTip1;

    @BindView(R.id.RecordIndicator0)
    RecordIndicator RecordIndicator0;
    @BindView(R.id.RecordIndicator1)
    RecordIndicator RecordIndicator1;
    @BindView(R.id.ltRecordIndicator0)
    RecordIndicator ltRecordIndicator0;
    @BindView(R.id.ltRecordIndicator1)
    RecordIndicator ltRecordIndicator1;

    /*full screen play*/
    @BindView(R.id.id_play_win)
    RelativeLayout play_win;
    @BindView(R.id.id_play_win2)
    RelativeLayout play_win2;

    @BindView(R.id.tvPrintLog)
    TextView mInfoView;
    @BindView(R.id.fullscreen_back)
    Button fullscreen_back;
    @BindView(R.id.fullscreen_minimize)
    Button fullscreen_minimize;
    @BindView(R.id.fullscreen_toolbar)
    RelativeLayout fullscreen_toolbar;
    @BindView(R.id.rlGunZoomLayout)
    ZoomLayout rlGunZoomLayout;
    @BindView(R.id.rlBallZoomLayout)
    ZoomLayout rlBallZoomLayout;

    @BindView(R.id.line_wave_animation)
    LineWaveVoiceView line_wave_animation;
    @BindView(R.id.line_wave_animation1)
    LineWaveVoiceView line_wave_animation1;

    @BindView(R.id.bottom_navigation_bar)
    LinearLayout mBottomNavigationBar;

    /*ptz控制*/
    @BindView(R.id.id_portrait_realplay_ctrl)
    LinearLayout portrait_realplay_ctrl;
    @BindView(R.id.id_portrait_ctrl_btn0)
    ImgButton portrait_ctrl_btn0;
    @BindView(R.id.id_portrait_ctrl_btn1)
    ImgButton portrait_ctrl_btn1;
    @BindView(R.id.id_portrait_ctrl_btn2)
    ImgButton portrait_ctrl_btn2;
    @BindView(R.id.id_portrait_ctrl_btn3)
    ImgButton portrait_ctrl_btn3;
    @BindView(R.id.id_portrait_ctrl_btn4)
    ImgButton portrait_ctrl_btn4;
    @BindView(R.id.id_portrait_ctrl_btn5)
    ImgButton portrait_ctrl_btn5;
    @BindView(R.id.id_portrait_ctrl_btn6)
    ImgButton portrait_ctrl_btn6;
    @BindView(R.id.id_portrait_ctrl_btn10)
    ImgButton portrait_ctrl_btn10;
    /**
     * id_portrait_ctrl_btn11 is bound as a plain Button while the other portrait_ctrl ids are
     * ImgButton. The field type has to match the layout element for this id, not the naming
     * pattern of its siblings.
     */
    @BindView(R.id.id_portrait_ctrl_btn11)
    Button portrait_ctrl_talk;
    @BindView(R.id.id_portrait_ctrl_btn12)
    ImgButton portrait_ctrl_btn12;
    @BindView(R.id.id_portrait_ctrl_btn14)
    ImgButton portrait_ctrl_btn14;
    @BindView(R.id.id_portrait_ctrl_btn15)
    ImgButton portrait_ctrl_btn15;
    @BindView(R.id.ptzTabBar)
    TabLayout ptzTabBar;
    @BindView(R.id.ptz_layout_fullscreen)
    PanControlView ptz_layout_fullscreen;
    @BindView(R.id.iv_close_ptz_full)
    ImageView iv_close_ptz_full;

    /*实时对讲组件*/
    @BindView(R.id.btnLiveTalkPhone)
    ImageView btnLiveTalkPhone;
    @BindView(R.id.rlSpeech)
    RelativeLayout rlSpeech;
    @BindView(R.id.iv_talk_gone)
    ImageView iv_talk_gone;

    /*全屏对讲组件*/
    @BindView(R.id.llLayoutFullTalk)
    LinearLayout llLayoutFullTalk;
    @BindView(R.id.ivFullTalkStartPhone)
    ImageView ivFullTalkStartPhone;
    @BindView(R.id.ivCloseFullTalk)
    ImageView ivCloseFullTalk;
    @BindView(R.id.llWakeUp00)
    LinearLayout llWakeUp00;
    /**
     * This is declared as View while its neighbours are ImageView. ButterKnife casts the layout
     * view to the field type when binding, so narrowing this type fails at bind time unless the
     * layout element really is that class.
     */
    @BindView(R.id.ivWakeUp)
    View ivWakeUp;
    @BindView(R.id.ivWakeUp1)
    ImageView ivWakeUp1;
    @BindView(R.id.ivWakeUp2)
    ImageView ivWakeUp2;
    /**
     * Same rule as ivWakeUp: this field's type must stay assignable from whatever the layout
     * declares for this id.
     */
    @BindView(R.id.ivWakeUp3)
    View ivWakeUp3;
    @BindView(R.id.ivWakeUp4)
    ImageView ivWakeUp4;
    @BindView(R.id.ivWakeUp5)
    ImageView ivWakeUp5;
    @BindView(R.id.llWakeUp11)
    LinearLayout llWakeUp11;
    @BindView(R.id.ivTalkSwitchButton)
    ImageView ivTalkSwitchButton;

    private boolean isFullTalk;
    private boolean isTalkState;




    @BindView(R.id.id_ptz_location)
    RelativeLayout id_ptz_location;
    @BindView(R.id.iv_ptz_location)
    ImageView iv_ptz_location;
    @BindView(R.id.iv_ptz_location1)
    ImageView iv_ptz_location1;

    /**
     * Static, so one map is shared by every instance of this activity and outlives any single
     * screen. It is null until something assigns it.
     */
    private static HashMap<String, CwPanelDeviceHelper> mCurrentHelper;

    /**
     * chn0 and chn1 are null until created.
     */
    private PlayChannel chn0;
    private PlayChannel chn1;

    private boolean chn_sync;


    StateButton btnPresetSet,btnPresetDel;



    private boolean isGunBig;


    @BindView(R.id.btnCopyContent)
    Button btnCopyContent;
    @BindView(R.id.btnEmptyContent)
    Button btnEmptyContent;
    @BindView(R.id.llEmptyCopy)
    RelativeLayout llEmptyCopy;
    @BindView(R.id.iv_ball_)
    ImageView iv_ball_;
    @BindView(R.id.iv_gun_)
    ImageView iv_gun_;


    /*对讲调整*/
    @BindView(R.id.btnLiveTalk)
    ImageView btnLiveTalk;
    @BindView(R.id.ivFullTalkStart)
    ImageView ivFullTalkStart;
    @BindView(R.id.btn_talk_text)
    TextView btn_talk_text;

    int dX,dY,moveX,moveY;
    int dX1,dY1;
    int left,top,right,bottom;
    int left1,top1,right1,bottom1;
    private float downX;
    private float downY;
    private int dragViewLeftMargin;
    private int dragViewTopMargin;

    @BindView(R.id.ivLtGun)
    ImageView ivLtGun;
    @BindView(R.id.ivLtBall)
    ImageView ivLtBall;
    ConstraintLayout clLiveZoomLayout;// 枪直播全屏布局
    ConstraintLayout clCloudView;
    @BindView(R.id.llBallLoading)
    RelativeLayout llBallLoading;
    @BindView(R.id.llGunLoading)
    RelativeLayout llGunLoading;
    @BindView(R.id.flFlow)
    FrameLayout flFlow;
    @BindView(R.id.indicatorLayoutFlow)
    LinearLayout indicatorLayoutFlow;
    LinearLayout  presetLayout;
    View ptzCtrlLayout;
    @BindView(R.id.clPrintLog)
    RelativeLayout clPrintLog;
    @BindView(R.id.check_ptz)
    LinearLayout check_ptz;
    @BindView(R.id.btn_check_ptz)
    Button btn_check_ptz;
    @BindView(R.id.ptzAllFunction)
    ConstraintLayout ptzAllFunction;
    @BindView(R.id.iv_zoom_in)
    ImageView iv_zoom_in;
    @BindView(R.id.iv_zoom_out)
    ImageView iv_zoom_out;
    private boolean isThirdCard;
    int mUserVisibility;//调试窗口显示/隐藏
    /**
     * All support* flags default to false, so each capability counts as unsupported until code
     * sets it.
     */
    private boolean supportSpeed;// 是否支持速度
    private boolean supportScan;//是否支持扫描区域

    @BindView(R.id.rl_full_zoom)
    LinearLayout rl_full_zoom;
    private boolean isFullPtz;//是否全屏
    private boolean supportAllCtrl;//是否支持全部功能控制
    private boolean supportSeniorSet;//是否支持高级界面
    private boolean supportPtzCtrl; //基本控制界面
    private boolean supportCruise;//是否支持巡航
    private boolean supportPreset;//是否支持预置位
    View advanceConfigLayout;// 高级设置

    ImageView ivZoomIn;
    ImageView ivZoomOut;
    ImageView ivWiper;
    ImageView ivLowPower;
    LinearLayout llLowPower;
    ImageView ivLenCover;
    ImageView ivDfog;
    ImageView ivPtzClose;
    LinearLayout llLenCover;
    LinearLayout llSaomiao;
    LinearLayout llPeizhi;
    /**
     * The handler and runnable are kept as fields because Handler.removeCallbacks only cancels a
     * posted Runnable when given that same instance.
     */
    private Handler autoFlowScrollHandler;
    private Runnable autoFlowScrollRunnable;
    private View itemViewFlowAds;
    private View itemViewFlowDisplay;
    RecyclerView gridViewPrePoint;
    ShapeableImageView btnPresetFour;
    ShapeableImageView btnPresetFive;
    ShapeableImageView btnPresetZero;
    ShapeableImageView btnPresetOne;
    ShapeableImageView btnPresetTwo;
    ShapeableImageView btnPresetThree;
    LinearLayout afFourPresetLayout,afFivePresetLayout;
    ShapeableImageView btnPreset0;
    ShapeableImageView btnPreset1;
    ShapeableImageView btnPreset2;
    ShapeableImageView btnPreset3;
    ShapeableImageView btnPreset4;
    ShapeableImageView btnPreset5;

    LinearLayout llDirectSpeech;
    SegmentControl ptzSeniorControl; //高级功能和设置模块

    TextView tvAddPreset;//添加预置位
    TextView tvCallPreset; //调用预置位
    TextView tvDelPreset;//删除预置位
    EditText ptzEtPreset;

    View prePointLayout;
    TextView tvAddPrePoint;//添加停留点

    private PrePointSetAdapter prePointAdapter;
    /**
     * Declared as Object, so it must be cast to a concrete list type before its elements can be
     * read.
     */
    private Object prePointList;
    /**
     * Null until assigned, like every reference field without an initializer.
     */
    private ArrayList<PrePointBean> selectDeletePrePoints;
    private int smallPlayerWidth;


    private boolean isSwitchOp;
    private boolean isLtRecordMp4;
    private DeviceManager.Device nvrDevice;


    private LVLiveIntercom liveIntercom;

    private PermissionsUtil permissionsUtil;

    @BindView(R.id.ivPlayerBackgroud1)
    ImageView ivPlayerBackgroud1;
    @BindView(R.id.ivPlayerBackgroud2)
    ImageView ivPlayerBackgroud2;

    private CommonDeviceHelper deviceHelper;
    private LtDeviceHelper ltDeviceHelper;
    private boolean isIpcVideoPlayConfig;
    private String operator;


    DeviceManager.Device mMainDevice;
    DeviceManager.Device subDevice1;
    private String builtInIccid;
    private String mainIccid;
    private String thirdIccid;
    private String provider;
    private String iccid;
    private String devModel;
    private boolean support4G;

    private String isThirdPlatfromType;
    private String tempUid;

    private boolean mIsOnline;//镜头在线状态

    private EyeProtectDialog dialog;

    private String password_main;

    private boolean supportLowPower;//是否支持低功耗
    private boolean supportLenCover;//是否支持保护镜头
    private boolean supportDfog;//是否支持去雾
    private ValueAnimator animatorGun;
    private ValueAnimator animatorBall;
    /**
     * mnAuthResult and mOnAuthorized start at 0 until a result is stored.
     */
    private int mnAuthResult;
    /**
     * Keeping the ScheduledFuture is what allows the scheduled task to be cancelled later. It is
     * null until a task has been scheduled.
     */
    private ScheduledFuture<?> future;
    /*云台图标滚动*/
    private Handler autoCloudScrollHandler;
    /**
     * The same Runnable instance must be kept to stop the cloud icon scrolling with
     * removeCallbacks. A new lambda would not match the posted one.
     */
    private Runnable autoCloudScrollRunnable;
    private int cloudSpeedValue;
    private RelativeLayout llFormatProgress;
    private ProgressBar pbDownloadingFormat;
    private Dialog formatDialog;
    private DeviceManager.Device mChannelDevice;
    private boolean supportScale;//是否支持比例调节

    private int mOnAuthorized;
    private boolean supportAf5;
    LinearLayout llAf5Set;
    TextView  tvAf5ScanSet,tvAf5CuriseSet,tvAf5Set;
    private int isPlatfrom;
    private String account;

    private boolean supportDirection3D;//是否支持3D定位云台
    private boolean supportWiper;//是否支持雨刷
    LinearLayout llCruise,llScanning,llXunhang,llTracking;
    TextView cruiseBtnOpen,cruiseBtnClose,scanAreaBtnOpen,scanAreaBtnClose;//拓展菜单
    TextView cruiseBtnPresetCall,cruiseBtnPresetAdd,cruiseBtnPresetDel;
    TextView trackingBtnPresetCall,trackingBtnPresetAdd,trackingBtnPresetDel;
    TextView scanAreaBtnLeft,scanAreaBtnRight;
    PanControlView panControlView;
    private boolean supportFocus;//是否支持聚焦
    TextView scene2TvGunball,scene2TvHumanTrack;
    ImageView scene2IvGunball,scene2IvHumanTrack;
    LinearLayout scene2BtnGunballBackground,scene2BtnHumanBackground;
    ImageView cruiseIvScaleIn,cruiseIvScaleOut,scansAreaIvScaleIn,scansAreaIvScaleOut,trackingIvScaleIn,trackingIvScaleOut;
    LinearLayout cruiseLlScale,scansAreaLlScale,trackingLlScale;
    BubbleSeekBar sbSpeed;
    ImgButton btn_ori_normal;
    ImgButton btn_ori_h_flip;
    ImgButton btn_ori_v_flip;
    ImgButton btn_ori_rotate;
    ImgButton btn_scale_fill;
    ImgButton btn_scale_keep_ratio;


    private LTOtaBeanReq ltOtaBeanReq;// 阿里云升级包配置类

    PanControlView directionView;
    PanControlView cruiseCircle,scansAreaCircle,trackingCircle;
    EditText cruiseEtPreset,trackingEtPreset;

    /**
     * ARG_* strings are the keys for values passed into this screen. Each key's text equals its
     * constant name, so callers that use the literal string break if a value changes.
     */
    public static final String ARG_DEVICE_LIST = "ARG_DEVICE_LIST";
    public static final String ARG_PLATFROM = "ARG_PLATFROM";
    public static final String  ARG_SERIAL_ID = "ARG_SERIAL_ID"; //sn or iccid
    public static final String ARG_IS_NVR= "ARG_IS_NVR";
    public static final String ARG_SYNC= "ARG_SYNC";
    public static final String  ARG_NVR_STATUS = "ARG_NVR_STATUS";
    public static final String  ARG_TOTAL_CHANNEL = "ARG_TOTAL_CHANNEL";
    public static final String  ARG_PLAY_CHANNEL = "ARG_PLAY_CHANNEL";
    public static final String  ARG_SUP4G = "ARG_SUP4G"; //是否支持4g
    public static final String  ARG_DEVICE_MSG = "ARG_DEVICE_MSG";

    public static final String ARG_PLAY_TITLE = "ARG_PLAY_TITLE"; //播放的频道的title
    public static final String ARG_DEVICE_ISONLINE = "ARG_DEVICE_ISONLINE";

    public static final String ARG_PLAY_USERNAME = "ARG_PLAY_USERNAME";
    public static final String ARG_PLAY_PASSWORD = "ARG_PLAY_PASSWORD";

    /**
     * TAG is static final with no initializer here, so Java requires a static initializer to
     * assign it exactly once before the class can be used.
     */
    public static final String TAG;
    private Runnable limitRun;
    private String saveLtVideoPath;
    private String saveLtVideoPath1;
    private String ltTimestr;
    private String ltTimestr1;
    private String getStatusUid;
    LanSettingCtrl mCtrl;
    private String gunBallCAllCaps;
    private boolean openPtz;
    private long lastClick;
    private long mCurrentLoadTime;
    private Dialog mLoading;
    private ToastUtils mToast;
    Typeface mIconfont;
    NetSDK_SysControlString m_sys_ctrl_config;
    NetSDK_Media_Video_Config m_video_config;
    /**
     * This is a boxed Integer, so it can hold null. Unboxing it to an int while it is null throws
     * NullPointerException.
     */
    private Integer onlineMonitoringTime;
    private LinearLayout llView;

    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.id_realplay_padding_area)
    RelativeLayout realplay_padding_area;
    @BindView(R.id.tip_traffic_attention_layout)
    RelativeLayout tip_traffic_attention_layout;
    @BindView(R.id.root_view)
    ConstraintLayout rootView;

    private RelativeLayout canDragGunBallPlayerView;

}

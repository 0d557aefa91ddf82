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
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import androidx.viewpager2.widget.ViewPager2;
import com.aliyun.iotx.linkvisual.media.liveintercom.listener.ILVLiveIntercomListener;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.SettingChangeListener;
import glnk.client.DataChannelListener;
import glnk.media.AView;
import glnk.media.GlnkAViewRender;
import glnk.media.GlnkPlayer;
import glnk.media.OnVideoSizeChangedListener;
import ipc.android.sdk.com.NetSDK_PersonDetectAlarm;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Toast;
import com.aliyun.iotx.linkvisual.media.liveintercom.bean.LVLiveIntercomError;
import com.quarotec.androidp2pclientwithlt.lt_module.utils.ErrorCodeToStr;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.utils.DensityUtils;
import com.framework.common_lib.util.LogUtils;
import ipc.android.sdk.com.NetSDK_positioning_3d;
import java.util.Date;
import java.util.Locale;
import org.greenrobot.eventbus.EventBus;
import android.graphics.Bitmap;
import android.text.TextUtils;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.utils.BitmapMediaStoreUtil;
import com.quarotec.androidp2pclientwithlt.utils.DCIM_Util;
import com.quarotec.androidp2pclientwithlt.video_thumb.VideoThumbCache;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ThreadUtils;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import butterknife.ButterKnife;
import com.aliyun.iotx.linkvisual.media.player.LVLivePlayer;
import com.aliyun.iotx.linkvisual.media.player.bean.LVDecoderStrategy;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerStoppedDrawingMode;
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoScalingMode;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStoreCw;
import com.quarotec.androidp2pclientwithlt.ext.MyViewPagerAdapter;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.live_player_view.LivePlayerView;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.utils.DevicePreferences;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import com.quarotec.androidp2pclientwithlt.utils.ToggleViewOutBound;
import com.jaeger.library.StatusBarUtil;
import android.content.DialogInterface;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.lt_live_player_view.LtLivePlayerView;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.utils.DateContrastUtils;
import com.quarotec.androidp2pclientwithlt.web_view.FlowManageMentActivity;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.google.gson.Gson;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.WindowManager;
import java.util.concurrent.TimeUnit;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.VibrateUtils;
import com.framework.common_lib.ui.toast.ToastUtil;
import com.framework.common_lib.util.CacheUtils;
import com.kongzue.dialog.v3.MessageDialog;
import com.alibaba.fastjson.JSON;
import com.quarotec.androidp2pclientwithlt.ext.RegionNumberEditText;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.tool.HeadBitmapUtil;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.tool.PrePointTools;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.view.DataChannelEx;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.view.interfaces.OnTabSelectedSimpleListener;
import com.quarotec.androidp2pclientwithlt.lt_module.rsp_setproperty.RspSetProperty;
import com.blankj.utilcode.util.ImageUtils;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.alibaba.fastjson.JSONPath;
import com.quarotec.androidp2pclientwithlt.lt_module.req_getproperty.ReqGetProperty;
import com.quarotec.androidp2pclientwithlt.new_module.util.PrivateProtocolUtil;
import java.io.File;
import java.util.Arrays;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.aliyun.alink.linksdk.tools.AError;
import com.aliyun.iotx.linkvisual.media.audio.AudioParams;
import com.aliyun.iotx.linkvisual.media.liveintercom.bean.LVLiveIntercomMode;
import com.quarotec.androidp2pclientwithlt.CwInvokeServiceParams;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.helper.LtServiceReq;
import com.framework.common_lib.util.AppUtils;
import android.Manifest;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import com.quarotec.androidp2pclientwithlt.deviceSettings.firmware_update.FirmWareUpdateActivity;
import com.quarotec.androidp2pclientwithlt.new_module.bean.CommonDevice;
import com.quarotec.androidp2pclientwithlt.utils.PermissionMaskUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.quarotec.androidp2pclientwithlt.main_fragments.ExtraFunction;
import com.quarotec.androidp2pclientwithlt.utils.XWifiManager;
import glnk.media.PreGlnkPlayer;
import glnk.service.GlnkService;
import java.util.Calendar;
import com.aliyun.iotx.linkvisual.media.player.bean.LVStreamType;
import ipc.android.sdk.com.NetSDK_MobileNetStatus;
import ipc.android.sdk.com.NetSDK_Storage_Info;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerCode;
import com.quarotec.androidp2pclientwithlt.ImageViewerActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.DeviceSettingsActivity;
import com.quarotec.androidp2pclientwithlt.live_player.alarm_msg.AlarmListActivity;
import com.quarotec.androidp2pclientwithlt.new_module.bean.AbilityConfig;
import com.quarotec.androidp2pclientwithlt.play_back.VideoPlayBackActivity;
import ipc.android.sdk.com.NetSDK_ScareOff;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import com.quarotec.androidp2pclientwithlt.utils.SystemInfoUtil;
import android.view.ViewTreeObserver;
import androidx.core.content.ContextCompat;
import android.view.ViewGroup;
import android.os.AsyncTask;
import glnk.media.PreChannelLiveListener;
import android.os.Build;
import com.quarotec.androidp2pclientwithlt.live_player.autoViewPager.BannerAdapter;
import com.quarotec.androidp2pclientwithlt.new_module.dialog.DialogUtils;
import com.quarotec.androidp2pclientwithlt.third_party_card.ThirdPartyCardActivity;
import android.view.animation.LinearInterpolator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.quarotec.androidp2pclientwithlt.deviceSettings.firmware_update.CheckHardWareUpdate;
import com.quarotec.androidp2pclientwithlt.deviceSettings.ota_set.OtaActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.CurrentCtrl;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.LivePlayerActivity;
import com.quarotec.androidp2pclientwithlt.lt_module.LTUserClient;
import com.quarotec.androidp2pclientwithlt.lt_module.global_util.LtDeviceManager;
import com.quarotec.androidp2pclientwithlt.lt_module.ota_upgrade.LTOtaBeanRsp;
import com.quarotec.androidp2pclientwithlt.lt_module.utils.RC4_Base64_encode_decode;
import com.quarotec.androidp2pclientwithlt.new_module.util.PrivateProtocolUtil2;
import java.io.IOException;
import okhttp3.Call;
import okhttp3.Response;
import android.graphics.Matrix;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerError;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.aliyun.iotx.linkvisual.media.player.listener.ILVPlayerListener;
import com.quarotec.androidp2pclientwithlt.new_module.util.ToastTools;

/**
 * Live view with two play channels, chn0 and chn1. Views whose ids end in 0 and 1 come in pairs
 * for those channels, so changing one usually needs the same change to its twin. As the
 * View.OnClickListener, this class receives clicks through one onClick method.
 */
public class P2pRealplayGunBallActivity extends BaseActivity implements View.OnClickListener {
    /**
     * DEFAULT_SPLIT_NUM and CHN_NUM are static and not final. Any value set later is shared by
     * every instance.
     */
    static int DEFAULT_SPLIT_NUM = 2;// 默认窗口分割数

    /**
     * Two channels, one per camera: index 0 and 1 line up with the paired speed and stream info
     * views.
     */
    private static int CHN_NUM = 2;// 播放的通道数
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
     * Static pool of ten threads shared by every instance and kept after the activity is
     * destroyed; tasks beyond ten wait in the pool's unbounded queue.
     */
    static ExecutorService executor = Executors.newFixedThreadPool(10);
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


    //animition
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
    /**
     * 录像 文件播放
     */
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
    private boolean isTalkState = false;




    @BindView(R.id.id_ptz_location)
    RelativeLayout id_ptz_location;
    @BindView(R.id.iv_ptz_location)
    ImageView iv_ptz_location;
    @BindView(R.id.iv_ptz_location1)
    ImageView iv_ptz_location1;

    /**
     * Static, so helpers put here outlive the activity instance that added them; HashMap does no
     * locking, so use from pool threads needs outside synchronization.
     */
    private static HashMap<String, CwPanelDeviceHelper> mCurrentHelper = new HashMap<>();

    /**
     * chn0 and chn1 are null until created.
     */
    private PlayChannel chn0;
    private PlayChannel chn1;

    private boolean chn_sync = false;


    StateButton btnPresetSet,btnPresetDel;

    // 枪球联动  枪为大屏 球为小窗口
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

    /**
     * Last marker box of the ball drag, in the marker parent's coordinates. ACTION_UP reads left
     * and top from the latest MOVE, so a release without any move reuses the previous position.
     */
    int dX,dY,moveX,moveY;

    //枪机变焦触摸事件
    int dX1,dY1;

    /**
     * Last marker box of the ball drag, in the marker parent's coordinates. ACTION_UP reads left
     * and top from the latest MOVE, so a release without any move reuses the previous position.
     */
    int left,top,right,bottom;

    //枪机变焦触摸事件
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
    /** 流量指示器集合 */
    @BindView(R.id.indicatorLayoutFlow)
    LinearLayout indicatorLayoutFlow;
    LinearLayout  presetLayout;

  /**
   * Containers for the three control panels. Most other fields are looked up inside one of these
   * rather than across the whole window.
   */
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
    /**
     * System UI visibility flags saved on entering fullscreen and written back on leaving it.
     */
    int mUserVisibility = 0;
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
    private ViewPager2.OnPageChangeCallback flowPageChangeCallback;
    private View itemViewFlowAds;

    /***************************** 格式化相关ui--end ***************************/

    /***************************** 流量信息相关--start *************************/
    private View itemViewFlowDisplay;
    RecyclerView gridViewPrePoint;

    //预位点图标
    ShapeableImageView btnPresetFour;

    //预位点图标
    ShapeableImageView btnPresetFive;

    //预位点图标
    ShapeableImageView btnPresetZero;

    //预位点图标
    ShapeableImageView btnPresetOne;

    //预位点图标
    ShapeableImageView btnPresetTwo;

    //预位点图标
    ShapeableImageView btnPresetThree;
    LinearLayout afFourPresetLayout,afFivePresetLayout;

  /**
   * Six preset buttons with numbered ids. btnPresetZero to btnPresetFive below are a separate set
   * with distinct ids, and both sets are found in prePointLayout.
   */
  ShapeableImageView btnPreset0;

    //预位点图标
    ShapeableImageView btnPreset1;

    //预位点图标
    ShapeableImageView btnPreset2;

    //预位点图标
    ShapeableImageView btnPreset3;

    //预位点图标
    ShapeableImageView btnPreset4;
    ShapeableImageView btnPreset5;

    LinearLayout llDirectSpeech;


    //云台专业控制相关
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

    /***************************END*****************************************/

    private PermissionsUtil permissionsUtil;

    @BindView(R.id.ivPlayerBackgroud1)
    ImageView ivPlayerBackgroud1;
    @BindView(R.id.ivPlayerBackgroud2)
    ImageView ivPlayerBackgroud2;
    //******************END4G相关****************************************


    private CommonDeviceHelper deviceHelper;
    private LtDeviceHelper ltDeviceHelper;
    private boolean isIpcVideoPlayConfig;
    private String operator;


    DeviceManager.Device mMainDevice;
    DeviceManager.Device subDevice1;

    //*****************4G相关******************************
    private String builtInIccid;
    private String mainIccid;
    private String thirdIccid;
    private String provider;

    //*****************4G相关******************************
    private String iccid;
    private String devModel;
    private boolean support4G;

    private String isThirdPlatfromType;
    private String tempUid;

    private boolean mIsOnline;//镜头在线状态
    // 播放2G-4G设备所需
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

    private int mOnAuthorized = -1;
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

  /**
   * directionView comes from prePointLayout, while panControlView and the three circles come from
   * other containers, so each is a separate instance.
   */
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

    public static final String TAG = "P2pRealplayGunBallActivity";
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
    private com.quarotec.androidp2pclientwithlt.utils.ToastUtils mToast;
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


    /**
     * Always the zoom layout currently shown as the small overlay, never the full-screen one.
     */
    private RelativeLayout canDragGunBallPlayerView;

    private String xcxPath;

    private String xcxUserName;

    private String uid;
    private String username_main;
    /** 流量管理图片 */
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
    /**
     * Set true on the first rendered frame.
     */
    private boolean isBallResponded = false;

    private TextView tvFormatConfirm;

    private TextView tvFormatCancel;

    private TextView tvFormatContent;

    private TextView tvUpdateFirmwareState;

    private TextView tvDueTo;
    private TextView tvFlowWillExpire;

    /** 流量管理（正常流量的界面） */
    private TextView tvFlowRemaining;

    private TextView tvShowProgressFormat;

    private TextView tvTopUp;

    /**
     * Bound to the main looper directly, so posted work always runs on the UI thread.
     */
    Handler mLimitHandler = new Handler(Looper.getMainLooper());
    /**
     * Both delays are 5 seconds, given in milliseconds.
     */
    private final long DELAY_MS_CLOUD = 5 * 1000;
    private final long DELAY_MS_FLOW = 5 * 1000;

    /**
     * 1 means formatting has started, 2 means the dialog has been hidden.
     */
    private int clickCount = 0;
    private Handler formatTimeOutHandler = new Handler();

    String[] tabTitleArray = {"云台", "预置点", "高级配置"};
    /**
     * One tab slot per entry of tabTitleArray, so the indexes stay aligned with the titles.
     */
    private TabLayout.Tab[] tabArray = new TabLayout.Tab[tabTitleArray.length];

    @BindView(R.id.id_time_show)
    TextView tv_time_show;

    public ArrayList<PrePointBean> mPrePointBeans = new ArrayList<>();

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
    LinearLayout[] mShowSpeedLayouts = new LinearLayout[CHN_NUM];
    TextView[] mShowSpeedTvList = new TextView[CHN_NUM];
    RecordIndicator[] mRecIndicators = new RecordIndicator[CHN_NUM];
    /**
     * ARGB hex: the 0x33 alpha makes the pressed background about 20% opaque (51 of 255).
     */
    int color_text = Color.parseColor("#ffffff"), color_text_pressed = Color.parseColor("#2498bb"), color_press_bg = Color.parseColor("#33efefef");

    TextView[] mShowStreamInfo = new TextView[CHN_NUM];
    List<PlayChannel> mChannels = new ArrayList<>();


    /**
     * These arrays take their length from CHN_NUM when the instance is created, so CHN_NUM must
     * hold its final value before the activity is constructed.
     */
    LinearLayout[] buffering_tips = new LinearLayout[CHN_NUM];
    ImageView[] iv_backgrouds = new ImageView[CHN_NUM];
    LinearLayout[] gettimeout_layouts =  new LinearLayout[CHN_NUM];

    Thread mUpdateTimeThread = null;
    Thread mRecordTimeCheckThread = null;

    long mStartPlayTime = 0;
    /**
     * SimpleDateFormat keeps mutable parse state, so an instance must not be used from several
     * threads at once.
     */
    SimpleDateFormat format0 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @BindView(R.id.tv_content_switch)
    TextView tv_content_switch; // 播放画面格子切换

    boolean isInFullScreen = false;

    private Drawable[] talkUiProgressImgs = new Drawable[7];

    String mTitle = "";

    boolean mIsInBackground = true;

    boolean mIsSDCardChecked = false;

    Timer mSDCardErrorFlash = null;

    int mFlashWarnColor = 0;

    String mMainDeviceUid = "";
    /**
     * Copied from DEFAULT_SPLIT_NUM at construction, so later changes to the static do not affect
     * an existing activity.
     */
    int mPlayChNum = DEFAULT_SPLIT_NUM;

    int mPlayNVRChannelStart = 0;
    int mNVRTotalChannelNum = 0;

    boolean mIsNVR = false;

    String mDeployOrRemoval = "1";

    /**
     * Handler() binds to the looper of the constructing thread, which for an activity is the main
     * thread, so posted runnables run on the UI thread.
     */
    Handler mHandle = new Handler();

    @BindView(R.id.tvEmptyLog)
    TextView tvEmptyLog;

    Handler mPtzLocationHandler = new Handler();

    NvrInfo nvrInfo = null;
    int fourIndex = -1;

    private boolean isTalkBtnDown;//判断是否真的在说话
    private int liveTalkPhoneImgLevel;//这个是说话的时候手机动画的下标


    @BindView(R.id.tvRemind00)
    TextView tvRemind00;
    @BindView(R.id.tvRemind11)
    TextView tvRemind11;

    // 全屏下讲话提示框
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

    private SimpleDateFormat formatStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private boolean isPortTalk;//这个是说话的状态

    //*****************************lt**************************************************
    //安卓播放器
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
    /**
     * StringBuffer synchronizes each call, so single appends from listener threads do not
     * interleave.
     */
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

                // Ball talk response: clears the pending-request flag and cancels any queued MSG_TALKING_REQ_TIMEOUT
                // message. The result itself is not shown.
                case 33:
                    arg1 = msg.arg1;
                    mbIsTalkingReqing = false;
                    mLtBallHandler.removeMessages(MSG_TALKING_REQ_TIMEOUT);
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
                    mLtGunHandler.removeMessages(MSG_TALKING_REQ_TIMEOUT);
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

    private Handler snapHandler = new Handler(), snapHandler1 = new Handler(), mPtzLocationHandlerLT = new Handler(Looper.getMainLooper());

    private Runnable mPtzLocationHideRunnable;
    /**
     * Carries the eye-protect timer. It must exist before disPlayFlow or a dialog callback posts
     * to it.
     */
    private Handler g4FlowDelayHandler = new Handler();

    private boolean isActivityFirstEnter = false;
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

    /**
     * One-shot flag. While it is true, the next layout pass of either play window attaches the
     * texture views and starts playback; then it is cleared.
     */
    boolean firstTimePlay;

    /**
     * True only while the control bar is sliding out in fullscreen.
     */
    boolean onViewAnimate;

    //---------------------------------------按住放大和缩小---------------------------------------------------
    View.OnTouchListener zoomInTouchListener;
    View.OnTouchListener zoomOutTouchListener;
    /**
     * Whether the fullscreen controls are on screen. It is set to the new fullscreen state on
     * every switch and cleared when the delayed hide runs.
     */
    boolean isFullScreenCtrlShow = false;

    Runnable mRunFullScreen;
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
                    runOnUiThread(() -> tvRemind00.setText("正在唤醒"));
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
                    runOnUiThread(() -> tvRemind00.setText("正在唤醒"));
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
                msg.what = MSG_USER_COUNT;
                mLtBallHandler.sendMessage(msg);
            }

            @Override
            protected void onDevMemCountRsp(int count) {
                super.onDevMemCountRsp(count);
                Message msg = new Message();
                msg.arg1 = count;
                msg.what = MSG_DEV_MEM_COUNT;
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
                msg.what = MSG_DEV_SD_EXP_INFO;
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
                    runOnUiThread(() -> tvRemind11.setText("正在唤醒"));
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
                    runOnUiThread(() -> tvRemind11.setText("正在唤醒"));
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
                msg.what = MSG_USER_COUNT;
                mLtGunHandler.sendMessage(msg);
            }

            @Override
            protected void onDevMemCountRsp(int count) {
                super.onDevMemCountRsp(count);
                Message msg = new Message();
                msg.arg1 = count;
                msg.what = MSG_DEV_MEM_COUNT;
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
                msg.what = MSG_DEV_SD_EXP_INFO;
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

    /**
     * Each call restarts the five-second timer, so the icon stays visible until five seconds after
     * the last call. The handler and runnable must be set before the first call.
     */
    private void showPtzLocationWithAutoHide() {
        if (iv_ptz_location1 == null) return;
        iv_ptz_location1.setVisibility(View.VISIBLE);
        // 取消前一次隐藏
        mPtzLocationHandlerLT.removeCallbacks(mPtzLocationHideRunnable);
        // 5秒后隐藏
        mPtzLocationHandlerLT.postDelayed(mPtzLocationHideRunnable, 5000);
    }


    private void screenGunBallPlayerPic(int mb_index, GlnkPlayer remotePlayer) {
        // Clearing every pending snapshot before posting makes rapid repeat calls collapse into
        // one capture, taken 300 ms after the last call.
        snapHandler.removeCallbacksAndMessages(null);
        snapHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (TextUtils.isEmpty(mMainDeviceUid) || mMainDevice == null)
                {
                    return;
                }
                ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Void>() {

                    @Override
                    public Void doInBackground() throws Throwable
                    {
                        if (FileUtils.createOrExistsDir(DCIM_Util.getLiveScreenShotPathDir()))
                        {
                            // The old thumbnail path is read before saveThumb overwrites the
                            // entry, so the superseded file can still be found and deleted
                            // afterwards.
                            String nowPicPath = VideoThumbCache.getPicPathByIotId(mMainDeviceUid + "_CH"+mb_index);
                            // The frame is grabbed on the IO thread when the task runs. A null
                            // frame skips saving entirely.
                            Bitmap bitmap = remotePlayer.getFrame();
                            if (bitmap != null)
                            {
                                // The cache key joins the UID and channel, for example UID "A"
                                // with index 1 gives "A_CH1".
                                String saveFilePath = DCIM_Util.getNowLiveScreenShotPicFilePath(mMainDeviceUid + "_CH"+mb_index);
                                if (TextUtils.isEmpty(mMainDeviceUid))
                                {
                                    return null;
                                }

                                boolean ret = BitmapMediaStoreUtil.saveBitmapToExternalFilesDir(P2PApplication.getInstance(), bitmap,
                                        saveFilePath);
                                if (ret)
                                {
                                    // The cache entry is only replaced after a successful write,
                                    // so it never points at a file that failed to save.
                                    VideoThumbCache.saveThumb(mMainDeviceUid + "_CH"+mb_index, saveFilePath);

                                    if (!TextUtils.isEmpty(nowPicPath))
                                    {
                                        // When the new path equals the old one, deleting would
                                        // remove the picture just written, so deletion is skipped.
                                        if (!nowPicPath.equals(saveFilePath) && FileUtils.isFileExists(nowPicPath))
                                        {
                                            FileUtils.delete(nowPicPath);
                                        }
                                    }
                                }
                            }
                        }
                        return null;
                    }

                    @Override
                    public void onSuccess(Void result)
                    {
                        // This is posted whenever the background task finishes without throwing,
                        // including when no frame was available or nothing was saved.
                        EventBus.getDefault().post(new EventMsg(66563, ""));
                        return;
                    }
                });
            }
        },300);
    }


    private void screenGunBallPlayerPicBall(int mb_index, GlnkPlayer mMBGunBallPlayer) {
        // This uses its own handler, so debouncing a ball snapshot never cancels a pending gun
        // snapshot, and the reverse.
        snapHandler1.removeCallbacksAndMessages(null);
        snapHandler1.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (TextUtils.isEmpty(mMainDeviceUid) || mMainDevice == null)
                {
                    return;
                }
                ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Void>() {

                    @Override
                    public Void doInBackground() throws Throwable
                    {
                        if (FileUtils.createOrExistsDir(DCIM_Util.getLiveScreenShotPathDir()))
                        {
                            String nowPicPath = VideoThumbCache.getPicPathByIotId(mMainDeviceUid + "_CH"+mb_index);
                            Bitmap bitmap = mMBGunBallPlayer.getFrame();
                            if (bitmap != null)
                            {
                                String saveFilePath = DCIM_Util.getNowLiveScreenShotPicFilePath(mMainDeviceUid + "_CH"+mb_index);
                                if (TextUtils.isEmpty(mMainDeviceUid))
                                {
                                    return null;
                                }

                                boolean ret = BitmapMediaStoreUtil.saveBitmapToExternalFilesDir(P2PApplication.getInstance(), bitmap,
                                        saveFilePath);
                                if (ret)
                                {
                                    VideoThumbCache.saveThumb(mMainDeviceUid + "_CH"+mb_index, saveFilePath);

                                    if (!TextUtils.isEmpty(nowPicPath))
                                    {
                                        if (!nowPicPath.equals(saveFilePath) && FileUtils.isFileExists(nowPicPath))
                                        {
                                            FileUtils.delete(nowPicPath);
                                        }
                                    }
                                }
                            }
                        }
                        return null;
                    }

                    @Override
                    public void onSuccess(Void result)
                    {
                        EventBus.getDefault().post(new EventMsg(66563, ""));
                        return;
                    }
                });
            }
        },300);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_p2p_gun_ball);
        ButterKnife.bind(this);
        // Registration happens before the early-exit checks, so the activity is subscribed even
        // when it finishes immediately.
        EventBus.getDefault().register(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg),1);
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.hideFakeStatusBarView(this);

        setKeepScreenOn();

        // The window's UI flags are captured here, before switchScreenOrientation or fullscreen
        // changes them.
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

        mLoading = DialogUtils.createLoadingDialog(this, "");
        initAllView();
        main_toolbar_iv_left.setOnClickListener(this);
        main_toolbar_iv_right.setOnClickListener(this);
        fullscreen_back.setOnClickListener(this);
        fullscreen_minimize.setOnClickListener(this);

        portrait_ctrl_btn0.setOnClickListener(this);
        portrait_ctrl_btn1.setOnClickListener(this);
        portrait_ctrl_btn2.setOnClickListener(this);
        portrait_ctrl_btn3.setOnClickListener(this);
        portrait_ctrl_btn4.setOnClickListener(this);
        portrait_ctrl_btn6.setOnClickListener(this);
        portrait_ctrl_btn10.setOnClickListener(this);
        portrait_ctrl_btn12.setOnClickListener(this);
        portrait_ctrl_btn14.setOnClickListener(this);
        portrait_ctrl_btn15.setOnClickListener(this);


        get_timeout_layout0.setOnClickListener(this);
        get_timeout_layout1.setOnClickListener(this);
        portrait_ctrl_btn5.setOnClickListener(this);

        player_overlay_close_btn.setOnClickListener(this);

        iv_ptz_location.setOnClickListener(this);
        iv_ptz_location1.setOnClickListener(this);

        portrait_ctrl_talk.setOnClickListener(this);
        render_view0.setOnClickListener(this);
        render_view1.setOnClickListener(this);
        iv_close_ptz_full.setOnClickListener(this);

        tvEmptyLog.setOnClickListener(this);
        btnCopyContent.setOnClickListener(this);
        btnEmptyContent.setOnClickListener(this);

        iv_ptz_location.setOnTouchListener(m3DTouchListener);
        iv_ptz_location1.setOnTouchListener(m3DTouchListener1);

        iv_zoom_in.setOnTouchListener(zoomInTouchListener);
        iv_zoom_out.setOnTouchListener(zoomOutTouchListener);

        // Seven microphone level frames fill indices 0 to 6, so talkUiProgressImgs needs at least
        // seven slots.
        talkUiProgressImgs[0] = getResources().getDrawable(R.drawable.mic_1);
        talkUiProgressImgs[1] = getResources().getDrawable(R.drawable.mic_2);
        talkUiProgressImgs[2] = getResources().getDrawable(R.drawable.mic_3);
        talkUiProgressImgs[3] = getResources().getDrawable(R.drawable.mic_4);
        talkUiProgressImgs[4] = getResources().getDrawable(R.drawable.mic_5);
        talkUiProgressImgs[5] = getResources().getDrawable(R.drawable.mic_6);
        talkUiProgressImgs[6] = getResources().getDrawable(R.drawable.mic_7);

        // In every per-channel array below, index 0 belongs to channel 0 and index 1 to channel 1.
        buffering_tips[0] = layout_bufferingTip0;
        buffering_tips[1] = layout_bufferingTip1;
        iv_backgrouds[0] = ivPlayerBackgroud1;
        iv_backgrouds[1] = ivPlayerBackgroud2;
        gettimeout_layouts[0] = get_timeout_layout0;
        gettimeout_layouts[1] = get_timeout_layout1;

        mShowStreamInfo[0] = tv_show_stream_info0;
        mShowStreamInfo[1] = tv_show_stream_info1;

        mShowSpeedLayouts[0] = show_speed_layout0;
        mShowSpeedLayouts[1] = show_speed_layout1;

        mShowSpeedTvList[0] = tv_show_speed0;
        mShowSpeedTvList[1] = tv_show_speed1;

        mRecIndicators[0] = RecordIndicator0;
        mRecIndicators[1] = RecordIndicator1;

        // The tags equal the channel index, so a shared click handler can tell which channel's
        // timeout layout was tapped.
        get_timeout_layout0.setTag(0);
        get_timeout_layout1.setTag(1);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtils.dp2px(this,38), DensityUtils.dp2px(this,38));
        layoutParams.gravity = Gravity.CENTER;

        mFlashWarnColor = Color.parseColor("#FF0000");

        line_wave_animation.setText(getString(R.string.talking));
        line_wave_animation1.setText(getString(R.string.talking));


        Intent intent = getIntent();
        String title = intent.getStringExtra("ARG_PLAY_TITLE");
        mMainDeviceUid = intent.getStringExtra("ARG_SERIAL_ID");
        username_main = intent.getStringExtra("ARG_PLAY_USERNAME");
        password_main = intent.getStringExtra("ARG_PLAY_PASSWORD");
        // Without extras, playback starts at channel 0 and assumes one channel in total.
        mPlayNVRChannelStart = intent.getIntExtra("ARG_PLAY_CHANNEL",0);
        mNVRTotalChannelNum = intent.getIntExtra("ARG_TOTAL_CHANNEL",1);
        mIsNVR = intent.getBooleanExtra("ARG_IS_NVR",false);
        chn_sync = intent.getBooleanExtra("ARG_SYNC", false);
        mIsOnline = intent.getBooleanExtra("ARG_DEVICE_ISONLINE", false);
        isPlatfrom = intent.getIntExtra("ARG_PLATFROM", 0);
        iccid = intent.getStringExtra("ARG_SUP4G");


        mMainDevice = DeviceManager.getInstance().findDeviceFromUid(mMainDeviceUid);

        // The screen needs a main device with exactly two sub-devices, one per player; otherwise
        // it shows a hint and closes. The return matters because finish() does not stop the rest
        // of onCreate from running.
        if(mMainDevice == null || mMainDevice.subDevicesList == null || mMainDevice.subDevicesList.size() != 2){
            Toast.makeText(this,getString(R.string.reset_add_dev), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // The list is known to hold exactly two entries here, so ARG_PLAY_CHANNEL must be 0 or 1.
        // Any other value makes get() throw IndexOutOfBoundsException. The uid taken from this
        // entry is later used by mCtrl and mChannelDevice.
        subDevice1 = mMainDevice.subDevicesList.get(mPlayNVRChannelStart);
        if(subDevice1 != null){
            uid = subDevice1.uid;
        }else {
            Toast.makeText(this,getString(R.string.reset_add_dev), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Caps reported by the device win. If they are empty, the copy last stored under the main
        // uid's "GunBallAllCaps" key is used.
        gunBallCAllCaps = TextUtils.isEmpty(mMainDevice.gunBallCaps)?DevicePreferences.getString(this, mMainDeviceUid, "GunBallAllCaps"):mMainDevice.gunBallCaps;

        ptzOperation();

        ptzAllFunction.setVisibility(View.GONE);

        if(!TextUtils.isEmpty(gunBallCAllCaps)){
            // With caps present, 4G support is a substring match on "mobile_net". Without caps it
            // falls back to the stored flag, which defaults to false.
            support4G = gunBallCAllCaps.contains("mobile_net");
        }else {
            support4G = DevicePreferences.getBoolean(P2PApplication.getInstance(), mMainDevice.uid,"support4G",false);
        }

        // An ICCID from the intent takes priority; the one stored for the main uid is only a
        // fallback.
        if(TextUtils.isEmpty(iccid)){
            iccid = DevicePreferences.getString(this, mMainDevice.uid, "iccid_g4");
        }


        initPrePoint();

        getIpcProperties();

        mCtrl = new LanSettingCtrl(uid,0,"","");
        toolbar_title.setText(mTitle);


        // Page order must match titleList: orientation first, scale mode second.
        List<View> viewPageList = new ArrayList<>();
        List<String> titleList = new ArrayList<>();

        View view1 = LayoutInflater.from(this).inflate(R.layout.video_orientation_layout,null);
        View view2 = LayoutInflater.from(this).inflate(R.layout.video_scale_mode_layout,null);

        viewPageList.add(view1);
        viewPageList.add(view2);

        titleList.add(getString(R.string.video_orientation));
        titleList.add(getString(R.string.video_scale_mode));

        btn_ori_normal = view1.findViewById(R.id.btn_ori_normal);
        btn_ori_h_flip = view1.findViewById(R.id.btn_ori_h_flip);
        btn_ori_v_flip = view1.findViewById(R.id.btn_ori_v_flip);
        btn_ori_rotate = view1.findViewById(R.id.btn_ori_rotate);

        btn_scale_fill = view2.findViewById(R.id.btn_scale_fill);
        btn_scale_keep_ratio = view2.findViewById(R.id.btn_scale_keep_ratio);

        btn_ori_normal.setColors(color_press_bg,color_text);
        btn_ori_h_flip.setColors(color_press_bg,color_text);
        btn_ori_v_flip.setColors(color_press_bg,color_text);
        btn_ori_rotate.setColors(color_press_bg,color_text);

        btn_scale_fill.setColors(color_press_bg,color_text);
        btn_scale_keep_ratio.setColors(color_press_bg,color_text);

        btn_ori_normal.setOnClickListener(this);
        btn_ori_h_flip.setOnClickListener(this);
        btn_ori_v_flip.setOnClickListener(this);
        btn_ori_rotate.setOnClickListener(this);

        btn_scale_fill.setOnClickListener(this);
        btn_scale_keep_ratio.setOnClickListener(this);

        MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter(viewPageList, titleList, this);
        player_overlay_viewpager.setAdapter(myViewPagerAdapter);

        player_overlay_tab.setupWithViewPager(player_overlay_viewpager);

        mChannelDevice = DeviceManager.getInstance().findDeviceFromUid(uid);

        smallPlayerWidth = DensityUtils.dp2px(this,2);

        account = PreferencesStoreCw.GetOwnerLoginPhoneNumber(this);

        // Only devType 2 gets an LtDeviceHelper; for other types it stays null.
        if(mMainDevice.devType == 2){
            ltDeviceHelper = new LtDeviceHelper(this,mMainDevice);
        }

        // This reads ARG_SERIAL_ID again, so nvrDevice resolves the same uid as mMainDevice.
        getStatusUid = intent.getStringExtra("ARG_SERIAL_ID");

        nvrDevice = DeviceManager.getInstance().findDeviceFromUid(getStatusUid);
        nvrInfo = new NvrInfo();


        // Only devType 1 creates the two live players and starts them here. Other types only get a
        // title, and devType 2 relies on ltDeviceHelper instead.
        if(mMainDevice.devType == 1){
            chn0 = new PlayChannel();
            render_view0.setOnTouchListener(mSlideTouchListener);
            chn0.player = new LVLivePlayer(getApplicationContext());
            MyPlayerStateListener playerStateListener = new MyPlayerStateListener(chn0.player,chn0);
            render_view0.setOnZoomableTextureListener(playerStateListener);
            // A stopped player draws black rather than its last frame. Both players are configured
            // the same way: 5 buffered frames, fill scaling, and the same decoder choice.
            chn0.player.setPlayerStoppedDrawingMode(LVPlayerStoppedDrawingMode.LV_ALWAYS_BLACK);
            //设置播放实例的缓冲区大小
            chn0.player.setBufferedFrameCount(5);
            //添加播放监听器
            chn0.player.setPlayerListener(playerStateListener);
            //设置播放实例的画面缩放方式
            chn0.player.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FILL);
            //设置播放实例的解码策略
            chn0.player.setDecoderStrategy(PreferencesStoreCw.GetEncode(this, account) ? LVDecoderStrategy.LV_DECODER_STRATEGY_HARDWARE_FIRST : LVDecoderStrategy.LV_DECODER_STRATEGY_FORCE_SOFT);


            chn1 = new PlayChannel();
            render_view1.setOnTouchListener(mSlideTouchListener);
            chn1.player = new LVLivePlayer(getApplicationContext());


            MyPlayerStateListener1 playerStateListener1 = new MyPlayerStateListener1(chn1.player,chn1);
            render_view1.setOnZoomableTextureListener(playerStateListener1);

            chn1.player.setPlayerStoppedDrawingMode(LVPlayerStoppedDrawingMode.LV_ALWAYS_BLACK);
            //设置播放实例的缓冲区大小
            chn1.player.setBufferedFrameCount(5);
            //添加播放监听器
            chn1.player.setPlayerListener(playerStateListener1);
            //设置播放实例的画面缩放方式
            chn1.player.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FILL);
            //设置播放实例的解码策略
            chn1.player.setDecoderStrategy(PreferencesStoreCw.GetEncode(this, account) ? LVDecoderStrategy.LV_DECODER_STRATEGY_HARDWARE_FIRST : LVDecoderStrategy.LV_DECODER_STRATEGY_FORCE_SOFT);


            // On this path the list already has exactly two entries, so this exit is not reached.
            if(mMainDevice.subDevicesList == null || mMainDevice.subDevicesList.isEmpty()){
                Log.e(TAG, "onCreate: subDevicesList is empty, cannot init players");
                finish();
                return;
            }


            DeviceManager.Device subDevice0 = mMainDevice.subDevicesList.get(0);
            DeviceManager.Device device0 = DeviceManager.getInstance().findDeviceFromUid(subDevice0.uid);
            chn0.playTitle = title;
            chn0.playUid = subDevice0.uid;
            // Stream choice: with multiStreamSupport both channels use stream 1. Otherwise
            // streamVideoQuality 2 selects stream 0 and any other quality selects 1. If the
            // sub-device is not found in DeviceManager, mPlayStream keeps whatever value
            // PlayChannel starts with.
            if(mMainDevice.multiStreamSupport) {
                chn0.mPlayStream = 1;
            } else {
                if(device0 != null) {
                    if(device0.streamVideoQuality == 2){
                        chn0.mPlayStream = 0;
                    } else {
                        chn0.mPlayStream = 1;
                    }
                }
            }

            // initHelper runs after playUid and mPlayStream are set. username, password and
            // play_ch are only assigned after it returns.
            chn0.initHelper();
            chn0.username = subDevice0.username;
            chn0.password = subDevice0.password;
            chn0.play_ch = 0;
            // Each channel shows its buffering tip from the moment its player is set up.
            setBufferingVisible(0,true);

            // This local subDevice1 hides the field of the same name. The field holds the entry
            // chosen by ARG_PLAY_CHANNEL, while this one is always index 1.
            DeviceManager.Device subDevice1 = mMainDevice.subDevicesList.get(1);
            DeviceManager.Device device1 = DeviceManager.getInstance().findDeviceFromUid(subDevice1.uid);
            chn1.playTitle = title;
            chn1.playUid = subDevice1.uid;
            if(mMainDevice.multiStreamSupport) {
                chn1.mPlayStream = 1;
            } else {
                if(device1 != null) {
                    if(device1.streamVideoQuality == 2){
                        chn1.mPlayStream = 0;
                    } else {
                        chn1.mPlayStream = 1;
                    }
                }
            }
            chn1.initHelper();
            chn1.username = subDevice1.username;
            chn1.password = subDevice1.password;
            chn1.play_ch = 1;
            setBufferingVisible(1,true);


            // Each channel has its own start method and its own listener class, so channel 0 and
            // channel 1 must stay paired with the matching ones.
            _StartPlay(chn0);
            _StartPlay1(chn1);

            // Both channels carry the intent title, so the toolbar shows that title in this
            // branch.
            toolbar_title.setText(chn1.playTitle);

        }else {
            toolbar_title.setText(mMainDevice.titleName);
        }


        // The play start time is recorded before the delayed fullscreen runnable is posted one
        // second later.
        mStartPlayTime = System.currentTimeMillis();
        mHandle.postDelayed(mRunFullScreen, 1000L);

        // The data-flow panel is shown only when both caps and an ICCID are known. In every other
        // case it stays hidden and no cloud lookup is made.
        if(!TextUtils.isEmpty(gunBallCAllCaps)){
            if(!TextUtils.isEmpty(iccid)){
                getCloudIccIdInfo();
            } else {
                flFlow.setVisibility(View.GONE);
            }
        } else {
            flFlow.setVisibility(View.GONE);
        }

        initFlowViewGroup();
        initFlowView();


        // Language code 1 selects the _zh gun and ball badges; every other value uses the default
        // ones.
        if(ExtraFunc.GetPlang() == 1){
            iv_gun_.setBackgroundResource(R.drawable.gun_user_zh);
            iv_ball_.setBackgroundResource(R.drawable.ball_user_zh);
            ivLtGun.setBackgroundResource(R.drawable.gun_user_zh);
            ivLtBall.setBackgroundResource(R.drawable.ball_user_zh);
        }else {
            iv_gun_.setBackgroundResource(R.drawable.gun_user);
            iv_ball_.setBackgroundResource(R.drawable.ball_user);
            ivLtGun.setBackgroundResource(R.drawable.gun_user);
            ivLtBall.setBackgroundResource(R.drawable.ball_user);
        }


        // AOV/AOR wake-up overlays and dot animations appear only for devType 2, and always on
        // both channels together. This relies on gunBallCAllCaps being non-null at this point.
        if(gunBallCAllCaps.contains("aov_support") || gunBallCAllCaps.contains("aor_support")){
            if(mMainDevice.devType == 2){
                setWakeUpVisible(0,true);
                setWakeUpVisible(1,true);
                startDotAnimationGun();
                startDotAnimationBall();
            }
        }

        formatSdCard();
        initListner();


        // Ball view tap in fullscreen. If the gun view is currently enlarged, the tap only swaps
        // the players back and does not toggle the controls. Otherwise the tap shows or hides the
        // fullscreen toolbar, zoom panel, PTZ panel and bottom controls. Outside fullscreen this
        // tap does nothing.
        rlBallZoomLayout.setGestureDetectListener(new LivePlayerView.IGestureDetectListener() {
            @Override
            public void click(int i) {
                if(isInFullScreen){
                    if (isGunBig){
                        playBackSwitchPlayer(true);
                        isGunBig = false;
                    } else {
                        if (isFullScreenCtrlShow) {
                            ToggleViewOutBound.hideToTop(400, fullscreen_toolbar, null);
                            // Posted so the check runs after layout. A panel whose height is still
                            // 0 is skipped rather than animated.
                            rl_full_zoom.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (rl_full_zoom.getHeight() > 0) {
                                        ToggleViewOutBound.hideToRight(400, rl_full_zoom, new ToggleViewOutBound.ToggleProgress() {
                                            @Override
                                            public void onToggleStart() {
                                                // onViewAnimate stays true from the start of a slide
                                                // until it ends.
                                                onViewAnimate = true;
                                            }

                                            @Override
                                            public void onToggleEnd() {
                                                onViewAnimate = false;
                                            }
                                        });
                                    }
                                }
                            });
                            ptz_layout_fullscreen.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (ptz_layout_fullscreen.getHeight() > 0) {
                                        ToggleViewOutBound.hideToLeft(400, ptz_layout_fullscreen, new ToggleViewOutBound.ToggleProgress() {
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
                                }
                            });

                            portrait_realplay_ctrl.post(()-> {
                                if (portrait_realplay_ctrl.getHeight() > 0) {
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
                                }
                            });


                        } else {
                            ToggleViewOutBound.showFromTop(400, fullscreen_toolbar, null);
                            rl_full_zoom.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (rl_full_zoom.getHeight() > 0) {
                                        ToggleViewOutBound.showFromRight(400, rl_full_zoom, new ToggleViewOutBound.ToggleProgress() {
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
                                }
                            });
                            ptz_layout_fullscreen.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (ptz_layout_fullscreen.getHeight() > 0) {
                                        ToggleViewOutBound.showFromLeft(400, ptz_layout_fullscreen, new ToggleViewOutBound.ToggleProgress() {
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
                                }
                            });
                            portrait_realplay_ctrl.post(()-> {
                                if (portrait_realplay_ctrl.getHeight() > 0) {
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
                            });

                        }
                        // The flag flips as soon as the animations are started, not when they
                        // finish. A fast second tap therefore already reverses the direction.
                        isFullScreenCtrlShow = !isFullScreenCtrlShow;
                    }
                }
            }

            @Override
            public void doubleClick(int i, float v) {

            }
        });

        // Gun view tap, mirroring the ball view. In fullscreen the first tap enlarges the gun
        // view, and later taps toggle the fullscreen controls.
        rlGunZoomLayout.setGestureDetectListener(new LivePlayerView.IGestureDetectListener() {
            @Override
            public void click(int i) {
                // Runs on every tap, inside or outside fullscreen, before the fullscreen checks.
                showPtzLocationWithAutoHide();
                if(isInFullScreen){
                    if (!isGunBig){
                        playBackSwitchPlayer(false);
                        isGunBig = true;
                    } else {
                        if (isFullScreenCtrlShow) {
                            ToggleViewOutBound.hideToTop(400, fullscreen_toolbar, null);
                            rl_full_zoom.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (rl_full_zoom.getHeight() > 0) {
                                        ToggleViewOutBound.hideToRight(400, rl_full_zoom, new ToggleViewOutBound.ToggleProgress() {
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
                                }
                            });
                            ptz_layout_fullscreen.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (ptz_layout_fullscreen.getHeight() > 0) {
                                        ToggleViewOutBound.hideToLeft(400, ptz_layout_fullscreen, new ToggleViewOutBound.ToggleProgress() {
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
                                }
                            });

                            portrait_realplay_ctrl.post(()-> {
                                if (portrait_realplay_ctrl.getHeight() > 0) {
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
                                }
                            });


                        } else {
                            ToggleViewOutBound.showFromTop(400, fullscreen_toolbar, null);
                            rl_full_zoom.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (rl_full_zoom.getHeight() > 0) {
                                        ToggleViewOutBound.showFromRight(400, rl_full_zoom, new ToggleViewOutBound.ToggleProgress() {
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
                                }
                            });
                            ptz_layout_fullscreen.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (ptz_layout_fullscreen.getHeight() > 0) {
                                        ToggleViewOutBound.showFromLeft(400, ptz_layout_fullscreen, new ToggleViewOutBound.ToggleProgress() {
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
                                }
                            });
                            portrait_realplay_ctrl.post(()-> {
                                if (portrait_realplay_ctrl.getHeight() > 0) {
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
                            });

                        }
                        // Flipped right away, as in the ball view handler.
                        isFullScreenCtrlShow = !isFullScreenCtrlShow;
                    }
                }
            }

            @Override
            public void doubleClick(int i, float v) {

            }
        });

        // Called at the end, once players, listeners and panels exist, and always asks for the
        // non-fullscreen layout.
        switchScreenOrientation(false);
        // Control button state and scale mode 1 apply only when devType 1 players were created
        // above.
        if(mMainDevice.devType == 1) {
            updateCtrlBtnState();
            UpdatePlayScaleMode(1);
        }
        // The firmware check is skipped for devices shared by another user.
        if(!mMainDevice.sharedByOther) {
            checkFirmwareUpdate();
        }

        showSetView();
    }

    private void getCloudIccIdInfo() {
        mCurrentLoadTime = new Date().getTime();
        String uid = "";
        String provider = "";
        if (mMainDevice.devType == 1) {
            provider = mMainDevice.password + "@" + mMainDevice.username;
            uid = mMainDevice.uid;
        } else {
            provider = mMainDevice.uid;
        }
        String providerType = gunBallCAllCaps.contains("ctyun_cloud") ? "TIANYI" : "";

        CwUserClient.getInstance().GetDeviceExInfo(provider, uid, providerType, "", "", mMainDevice.titleName, iccid, new CwUserClient.CallbackGetDeviceExInfo() {
            @Override
            public void callDeviceExInfo(boolean b, CwUserClient.OwnerGetExInfoRsp ownerGetExInfoRsp, int i, String s) {
                if (b) {
                    if (!TextUtils.isEmpty(iccid) && support4G) {
                        setFlowLayoutVisible(true);
                        parseTrafficInfo(ownerGetExInfoRsp);
                    } else {
                        if (ownerGetExInfoRsp.getData() != null) {
                            if (ownerGetExInfoRsp.getData().getDevices() != null && ownerGetExInfoRsp.getData().getDevices().get(0) != null) {
                                List<CwUserClient.OwnerGetExInfoRsp.DataDTO.DevicesDTO.IccidsDTO> iccids = ownerGetExInfoRsp.getData().getDevices().get(0).getIccids();
                                if (iccids != null && iccids.isEmpty() == false) {
                                    CwUserClient.OwnerGetExInfoRsp.DataDTO.DevicesDTO.IccidsDTO iccidsDTO = iccids.get(0);
                                    if (iccidsDTO != null) {
                                        String mainIccid = iccidsDTO.getMainIccid();
                                        if (!TextUtils.isEmpty(mainIccid)) {
                                            iccid = mainIccid;
                                        }
                                    }
                                    setFlowLayoutVisible(!TextUtils.isEmpty(iccid));
                                    if (!TextUtils.isEmpty(iccid)) {
                                        parseTrafficInfo(ownerGetExInfoRsp);
                                    } else {
                                        com.blankj.utilcode.util.ToastUtils.showShort("卡号异常！");
                                    }
                                } else {
                                    setFlowLayoutVisible(false);
                                }
                            } else {
                                setFlowLayoutVisible(false);
                            }
                        } else {
                            setFlowLayoutVisible(false);
                        }
                    }
                } else {
                    setFlowLayoutVisible(true);
                    return;
                }
            }
        });
    }

    private void parseTrafficInfo(CwUserClient.OwnerGetExInfoRsp ownerGetExInfoRsp) {
        if (ownerGetExInfoRsp == null) {
            return;
        }

        if (ownerGetExInfoRsp.getData() == null) {
            return;
        }
        if (ownerGetExInfoRsp.getData().getDevices().isEmpty() ||
                ownerGetExInfoRsp.getData().getDevices().get(0).getIccids().isEmpty()) {
            hideFlowViewAndSetMonitor();
            return;
        }
        CwUserClient.OwnerGetExInfoRsp.DataDTO.DevicesDTO devicesDTO = ownerGetExInfoRsp.getData().getDevices().get(0);
        CwUserClient.OwnerGetExInfoRsp.DataDTO.DevicesDTO.IccidsDTO iccidsDTO = devicesDTO.getIccids().get(0);
        operator = iccidsDTO.getOperator();
        provider = iccidsDTO.getProvider();

        if (operator.contains("unknown")) {
            hideFlowViewAndSetMonitor();
            return;
        }
        isThirdCard = iccidsDTO.getThird();
        mainIccid = iccidsDTO.getMainIccid();
        onlineMonitoringTime = iccidsDTO.getOnlineMonitoringTime();
        thirdIccid = iccidsDTO.getIccid();

        if (!isThirdCard) {
            if (provider.equals("aiot99")) {
                if (TextUtils.isEmpty(mainIccid)) {
                    mainIccid = iccid;
                }
                handleAiot99Platform(mainIccid);
            } else {
                handleNonAiot99Platform(ownerGetExInfoRsp, devicesDTO, iccidsDTO);
            }
        } else {
            handleThirdPartyCard(iccidsDTO);
        }
    }


    // 处理aiot99平台逻辑
    private void handleAiot99Platform(String iccidValue) {
        CwUserClient.getInstance().thirdPartyFirstActive(iccidValue, new CwUserClient.ThirdPartyCardListener() {
            @Override
            public void onSuccess(boolean b, int i, String s, String method) {
                if (!b || i != 0 || !"successed".equals(method)) return;

                Gson gson = new Gson();
                CwUserClient.OwnerThirdCardInfoRsp rsp = gson.fromJson(s, CwUserClient.OwnerThirdCardInfoRsp.class);
                CwUserClient.OwnerThirdCardInfoRsp.BodyDTO body = rsp.getBody();
                if (body == null) return;

                Integer status = 0;
                try {
                    status = body.getStatus();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mMainDevice.netWorkType == 2 && status == 11) {
                    handleInactiveStatus(body);
                    return;
                }

                Integer prioritys = body.getPrioritys();
                double packageTraffic = body.getPackageTraffic();
                mMainDevice.enjoyPackage = prioritys;
                isEnjoyPkg = prioritys;

                runOnUiThread(() -> {
                    if (prioritys == 10 || packageTraffic == -1) {
                        handlePriority10Package();
                    } else if (prioritys == 100) {
                        handlePriority100Package(body);
                    } else {
                        handlePriorityExpirePackage();
                    }
                    initFlowView();
                });
            }

            @Override
            public void onFail(boolean b, int i, String s, String method) {

            }
        });
    }

    // 处理非aiot99平台逻辑
    private void handleNonAiot99Platform(CwUserClient.OwnerGetExInfoRsp ownerGetExInfoRsp,
            CwUserClient.OwnerGetExInfoRsp.DataDTO.DevicesDTO devicesDTO,
            CwUserClient.OwnerGetExInfoRsp.DataDTO.DevicesDTO.IccidsDTO iccidsDTO) {
        String clientKinds = iccidsDTO.getClientKinds();
        int code = ownerGetExInfoRsp.getCode();
        // 判断是否显示 未激活弹框
        if (mMainDevice.netWorkType == 2 && !clientKinds.contains("Android")) {
            stopPlayer();
            showInactiveDialog();
        }

        runOnUiThread(() -> {
            if (code == 200) {
                disPlayFlow(ownerGetExInfoRsp);
            } else if (code == 100105001) {
                flFlow.setVisibility(View.INVISIBLE);
                setMonitorTime(0);
            }
            initFlowView();
        });
    }

    private void showInactiveDialog() {
        TipDialogs.showQuestionDialog(this,
                getResources().getString(R.string.combo_inactivated),
                getResources().getString(R.string.no_available_combo),
                getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String openId = GlobalData.openId;
                        if (TextUtils.isEmpty(openId)) {
                            //如果globalData openId为空的时候，直接使用缓存的Openid
                            PreferencesStore.LoginAiotInfo loginAiotInfo = PreferencesStore.getLoginAiotInfo(P2PApplication.getInstance());
                            if(!TextUtils.isEmpty(loginAiotInfo.aiotOpenId))
                            {
                                openId = loginAiotInfo.aiotOpenId;
                            }
                        }
                        String targetIccid = "";
                        if (TextUtils.isEmpty(thirdIccid)) {
                            com.blankj.utilcode.util.ToastUtils.showShort(getString(R.string.iccid_empty));
                            return;
                        }

                        if (RegexUtils.isMatch("^(8986)(03|11).*$", thirdIccid)) {
                            targetIccid = thirdIccid.substring(0, 19);
                        } else {
                            targetIccid = thirdIccid.substring(0, 20);
                        }
                        String deviceInfo = "";
                        if (mMainDevice.devType == 1) {
                            deviceInfo = mMainDevice.password + "@" + mMainDevice.username;
                        } else {
                            deviceInfo = mMainDevice.uid + "@aiot_";
                        }
                        String Url = "https://"+ GlobalData.h5MallDomain +"/h5mall/traffic4g/info?openId=" + openId + "&iccid="
                                + targetIccid + "&Authorization=YOUR_CLIENT_ID&AnjToken=" + GlobalData.loginAccessToken
                                + "&deviceId=" + deviceInfo + "&clientId=YOUR_CLIENT_ID";

                        Intent intent = new Intent(P2pRealplayGunBallActivity.this, FlowManageMentActivity.class);
                        intent.putExtra( "ARG_URL", Url);
                        intent.putExtra("ARG_REFRESH","1");
                        intent.putExtra("ARG_TITLE", "");
                        ActivityUtils.startActivity(intent);
                        finish();
                    }
                }, getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setCanCancel(false);
    }

    // 处理第三方卡逻辑
    private void handleThirdPartyCard(CwUserClient.OwnerGetExInfoRsp.DataDTO.DevicesDTO.IccidsDTO iccidsDTO) {
        CwUserClient.OwnerGetExInfoRsp.DataDTO.DevicesDTO.IccidsDTO.ThirdDataDTO thirdData = iccidsDTO.getThirdData();
        if (thirdData == null) return;
        String type = thirdData.getType();
        if (TextUtils.isEmpty(type)) return;

        if ("wxMiniApp".equals(type)) {
            xcxPath = thirdData.getPath();
            xcxUserName = thirdData.getUserName();
            isThirdPlatfromType = type;
        } else if ("h5mall".equals(type)) {
            xcxPath = thirdData.getRedirectPath();
            isThirdPlatfromType = type;
        } else {
            runOnUiThread(() -> flFlow.setVisibility(View.INVISIBLE));
        }
    }

    // 处理未激活状态
    private void handleInactiveStatus(CwUserClient.OwnerThirdCardInfoRsp.BodyDTO body) {
        stopPlayer();
        runOnUiThread(() -> TipDialogs.showQuestionDialog(this,
                getResources().getString(R.string.combo_inactivated),
                getResources().getString(R.string.no_available_combo),
                getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        navigateToFlowManagement(body);
                    }
                }, getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setCanCancel(false));
    }

    // 处理优先级逻辑
    private void handlePriorityExpirePackage() {
        tvFlowRemaining.setText("已到期");
        tvFlowRemaining.setTextSize(10);
        tvFlowWillExpire.setVisibility(View.VISIBLE);
        setFlowLayoutVisible(true);
        g4FlowDelayHandler.removeCallbacksAndMessages(null);
        if (mMainDevice.netWorkType == 2) {
            g4FlowDelayHandler.postDelayed(() -> showEyeProtectDialog(onlineMonitoringTime), onlineMonitoringTime * 1000L);
        }
    }

    private void handlePriority10Package() {
        tvFlowRemaining.setText("手机畅享");
        tvFlowRemaining.setTextSize(10);
        tvFlowWillExpire.setVisibility(View.GONE);
        g4FlowDelayHandler.removeCallbacksAndMessages(null);
        if (mMainDevice.netWorkType == 2) {
            g4FlowDelayHandler.postDelayed(() -> showEyeProtectDialog(onlineMonitoringTime), onlineMonitoringTime * 1000L);
        }
    }

    private void handlePriority100Package(CwUserClient.OwnerThirdCardInfoRsp.BodyDTO body) {
        new Thread(() -> {
            double remainingTraffic = body.getPackageTraffic() - body.getUseTraffic();
            Integer trafficUnit = body.getTrafficUnit();
            double remainingFlow = remainingTraffic * trafficUnit;

            String packageEndTime = body.getPackageEndTime();
            int day = !TextUtils.isEmpty(packageEndTime) ? calculateDaysDifference(packageEndTime) : 0;

            runOnUiThread(() -> updateFlowUI(remainingFlow, day, packageEndTime));
        }).start();
    }

    private int calculateDaysDifference(String endTime) {
        if (TextUtils.isEmpty(endTime)) return 0;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date endDate = format.parse(endTime);
            return DateContrastUtils.differentDays(new Date(), endDate);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    private void updateFlowUI(double remainingTraffic, int day, String endTime) {
        // 流量更新
        if (remainingTraffic < 1024 && remainingTraffic > 0) {
            tvFlowRemaining.setText(remainingTraffic + "M");
            tvFlowWillExpire.setText("即将用完");
            tvFlowRemaining.setTextColor(getResources().getColor(R.color.ads_color));
        } else if (remainingTraffic <= 0) {
            tvFlowWillExpire.setText("已用完");
            tvFlowRemaining.setText("0M");
            tvFlowRemaining.setTextColor(getResources().getColor(R.color.ads_color));
        } else {
            tvFlowRemaining.setText(remainingTraffic + "M");
            tvFlowRemaining.setTextColor(getResources().getColor(R.color.white));
        }

        // 到期时间更新
        if (!TextUtils.isEmpty(endTime)) {
            tvDueTo.setText(endTime);
            if (day <= 3 && day > 0) {
                tvFlowWillExpire.setText("即将用完");
                tvDueTo.setTextColor(getResources().getColor(R.color.ads_color));
            } else if (day <= 0) {
                tvFlowWillExpire.setText("已用完");
                tvDueTo.setTextColor(getResources().getColor(R.color.ads_color));
            }
        }

        // 停机状态
        if (remainingTraffic <= 0 && day <= 0) {
            tvDueTo.setText(endTime);
            tvFlowRemaining.setText(remainingTraffic + "M");
            tvFlowWillExpire.setText("已停机");
        }
    }

    private void stopPlayer() {
        if (mMainDevice.playerView != null) {
            if (mMainDevice.devType == 1) {
                LivePlayerView p2pPlayer = (LivePlayerView) mMainDevice.playerView.getPlayer();
                if (p2pPlayer != null) {
                    p2pPlayer.stop();
                }
            } else if (mMainDevice.devType == 2) {
                LtLivePlayerView ltLivePlayerView = (LtLivePlayerView) mMainDevice.playerView.getPlayer();
                if (ltLivePlayerView != null) {
                    ltLivePlayerView.stopLtPlayer(mMainDevice);
                }
            }
        }
    }

    private void hideFlowViewAndSetMonitor() {
        runOnUiThread(() -> flFlow.setVisibility(View.INVISIBLE));
        setMonitorTime(0);
    }

    // 延时后发送停止播放的事件
    private void setMonitorTime(int time) {
        limitRun = new Runnable() {
            @Override
            public void run() {
                EventMsg eventMsg = new EventMsg(4100, new VideoState(0, 1));
                EventBus.getDefault().post(eventMsg);
            }
        };
        mLimitHandler.postDelayed(limitRun, time);
    }

    private void navigateToFlowManagement(CwUserClient.OwnerThirdCardInfoRsp.BodyDTO body) {
        String iccid = body.getIccid();
        if (TextUtils.isEmpty(iccid)) {
            com.blankj.utilcode.util.ToastUtils.showShort(getString(R.string.iccid_empty));
            return;
        }

        String loginAccessToken = GlobalData.loginAccessToken;
        String openId = GlobalData.openId;
        if (TextUtils.isEmpty(openId)) {
            PreferencesStore.LoginAiotInfo loginAiotInfo = PreferencesStore.getLoginAiotInfo(P2PApplication.getInstance());
            if(!TextUtils.isEmpty(loginAiotInfo.aiotOpenId))
            {
                openId = loginAiotInfo.aiotOpenId;
            }
        }
        String targetIccid = RegexUtils.isMatch("^(8986)(03|11).*$", body.getIccid()) ?
                body.getIccid().substring(0, 19) : body.getIccid().substring(0, 20);

        String deviceInfo = mMainDevice.devType == 1 ?
                mMainDevice.password + "@" + mMainDevice.username :
                mMainDevice.uid + "@aiot_";

        String url = "https://"+ GlobalData.h5MallDomain +"/h5mall/traffic4g/info?openId=" + openId + "&iccid="
                + targetIccid + "&Authorization=YOUR_CLIENT_ID&AnjToken=" + loginAccessToken
                + "&deviceId=" + deviceInfo + "&clientId=YOUR_CLIENT_ID";

        Intent intent = new Intent(P2pRealplayGunBallActivity.this, FlowManageMentActivity.class);
        intent.putExtra("ARG_URL", url);
        intent.putExtra("ARG_REFRESH", "1");
        intent.putExtra("ARG_TITLE", "");
        ActivityUtils.startActivity(intent);
        finish();
    }

    /**
     * Carries a display channel and a state code. For playback messages the state is 1 playing, -1
     * stream timeout, 0 buffering and 2 retry. For speed messages it holds a byte count.
     */
    static class VideoState {
        protected VideoState(int disp_ch, int state) {
            this.disp_ch = disp_ch;
            this.state = state;
        }
        public int disp_ch;
        public int state;
    }

    /***************************** 流量信息相关--end ***************************/


    private void formatSdCard() {
        // Built lazily from the device uid, so mMainDevice must be non-null before this method
        // runs.
        if (mCtrl == null) {
            mCtrl = new LanSettingCtrl(mMainDevice.uid, 0, "", "");
        }

        int tfStatus = mMainDevice.tfStatus;//TF卡状态
        //-99时不弹窗
        if (tfStatus != -99) {
            // Statuses 2 and 81 offer formatting. 83 to 85 only inform, and any other status shows
            // no dialog.
            if (tfStatus == 2 || tfStatus == 81) {//sd卡未格式化弹窗
                // Inflated without a parent because the dialog becomes the parent through
                // setContentView.
                View progressView = LayoutInflater.from(this).inflate(R.layout.layout_downloading_sd_foramt, null);
                tvFormatContent = progressView.findViewById(R.id.tvFormatContent);
                pbDownloadingFormat = progressView.findViewById(R.id.pbDownloadingFormat);
                tvShowProgressFormat = progressView.findViewById(R.id.tvShowProgressFormat);
                tvUpdateFirmwareState = progressView.findViewById(R.id.tvUpdateFirmwareState);

                llFormatProgress = progressView.findViewById(R.id.llFormatProgress);
                llView = progressView.findViewById(R.id.llView);
                tvFormatConfirm = progressView.findViewById(R.id.tvFormatConfirm);
                tvFormatCancel = progressView.findViewById(R.id.tvFormatCancel);

                formatDialog = new Dialog(this);
                formatDialog.setContentView(progressView);
                // Back and outside taps cannot close the dialog. Only the buttons dismiss it.
                formatDialog.setCancelable(false);
                formatDialog.show();

                WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
                int width = wm.getDefaultDisplay().getWidth();
                WindowManager.LayoutParams params = formatDialog.getWindow().getAttributes();
                // Multiply before dividing so integer division does not truncate to zero: a 1080
                // px wide screen gives 1080 * 3 / 5 = 648 px, while 3 / 5 alone would be 0.
                params.width = width * 3 / 5;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                formatDialog.getWindow().setAttributes(params);

                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(Color.WHITE);
                gradientDrawable.setCornerRadius(30);
                gradientDrawable.setStroke(1, Color.GRAY);
                formatDialog.getWindow().setBackgroundDrawable(gradientDrawable);

                tvFormatContent.setText(getString(R.string.sd_card_exception));
                tvUpdateFirmwareState.setText("初始化存储卡");//未格式化

                //点击确定按钮-触发格式化操作-ui重新初始化
                tvFormatConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //第一次点击开始格式化，第二次点击隐藏弹窗
                        clickCount++;
                        // Counts 1 and 2 are the only ones acted on, so any later click on this
                        // button does nothing.
                        if (clickCount == 1) {
                            tvFormatContent.setText("正在格式化,请稍候...");
                            llView.setVisibility(View.GONE);
                            tvFormatConfirm.setText("隐藏至后台");
                            if (mCtrl != null) {
                                // Polling starts only when the format request is accepted. The 90
                                // s timeout below is posted either way.
                                if (mCtrl.formatStorage("sd1")) {
                                    startExecutorTask();
                                }
                            }
                            if (formatTimeOutHandler != null) {
                                // 90 * 1000 = 90000 ms. This does nothing if the handler was never
                                // set.
                                formatTimeOutHandler.postDelayed(delayedTask, 90 * 1000);
                            }
                            tvUpdateFirmwareState.setText("格式化");
                            tvFormatCancel.setVisibility(View.GONE);
                        } else if (clickCount == 2) {
                            if (formatDialog != null && formatDialog.isShowing()) {
                                formatDialog.dismiss();
                                stopExecutorTask();
                                if (formatTimeOutHandler != null) {
                                    // Hiding the dialog also drops the pending timeout, so it
                                    // cannot fire after the user has dismissed the dialog.
                                    formatTimeOutHandler.removeCallbacks(delayedTask);
                                }
                            }
                        }
                    }
                });

                tvFormatCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel only closes the dialog. No format request or timer has been
                        // started at this point.
                        if (formatDialog != null && formatDialog.isShowing()) {
                            formatDialog.dismiss();
                        }
                    }
                });
            } else if (GlobalData.isTFCardAbnormalPrompt && (tfStatus == 83 || tfStatus == 84 || tfStatus == 85)) {//SD卡异常
                View progressView = LayoutInflater.from(this).inflate(R.layout.layout_downloading_sd_foramt, null);
                tvFormatContent = progressView.findViewById(R.id.tvFormatContent);
                pbDownloadingFormat = progressView.findViewById(R.id.pbDownloadingFormat);
                tvShowProgressFormat = progressView.findViewById(R.id.tvShowProgressFormat);
                tvUpdateFirmwareState = progressView.findViewById(R.id.tvUpdateFirmwareState);
                llFormatProgress = progressView.findViewById(R.id.llFormatProgress);
                llView = progressView.findViewById(R.id.llView);
                tvFormatConfirm = progressView.findViewById(R.id.tvFormatConfirm);
                tvFormatCancel = progressView.findViewById(R.id.tvFormatCancel);

                formatDialog = new Dialog(this);
                formatDialog.setContentView(progressView);
                formatDialog.setCancelable(false);
                formatDialog.show();

                WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
                int width = wm.getDefaultDisplay().getWidth();
                WindowManager.LayoutParams params = formatDialog.getWindow().getAttributes();
                params.width = width * 3 / 5;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                formatDialog.getWindow().setAttributes(params);

                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(Color.WHITE);
                gradientDrawable.setCornerRadius(30);
                gradientDrawable.setStroke(1, Color.GRAY);
                formatDialog.getWindow().setBackgroundDrawable(gradientDrawable);

                tvUpdateFirmwareState.setText("存储卡异常");//其他异常

                tvFormatContent.setText("1、请尝试格式化。 \n2、更换正常的存储卡使用。");
                tvFormatContent.setTextColor(getResources().getColor(R.color.gray_4));
                tvFormatContent.setLineSpacing(0, 1.5f);

                llView.setVisibility(View.GONE);
                tvFormatConfirm.setText("我知道了");
                tvFormatCancel.setVisibility(View.GONE);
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

    //启动定时任务
    void startExecutorTask() {
        // executorFormat must already be set before this is called. The first poll comes 5 s after
        // the start, then one every 5 s until stopExecutorTask cancels it.
        future = executorFormat.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // The scheduled task runs on an executor thread, so each tick posts the device
                // query to the main looper and the control call always runs on the UI thread.
                Handler handlerM = new Handler(Looper.getMainLooper());
                handlerM.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCtrl != null) {
                            mCtrl.P2PSystemControl(mMainDevice, 1014, "");
                        }
                    }
                });

            }
        }, 5, 5, TimeUnit.SECONDS);
    }

    //结束定时任务
    void stopExecutorTask() {
        // A no-op if polling never started. cancel(true) stops future ticks, but a query already
        // posted to the main looper still runs.
        if (future != null) future.cancel(true);
    }


    private void initFlowViewGroup() {
        // Both flow views are inflated detached, and the caller must attach them where they are
        // shown.
        itemViewFlowDisplay = LayoutInflater.from(this).inflate(R.layout.item_flow_display, null);
        tvDueTo = itemViewFlowDisplay.findViewById(R.id.tv_due_to);//到期时间
        tvFlowRemaining = itemViewFlowDisplay.findViewById(R.id.tv_flow_remaining);//剩余流量
        tvFlowWillExpire = itemViewFlowDisplay.findViewById(R.id.tv_flow_will_expire);//流量即将过期提示
        tvTopUp = itemViewFlowDisplay.findViewById(R.id.tvTopUp);//流量充值
        itemViewFlowAds = LayoutInflater.from(this).inflate(R.layout.item_flow_ads, null);
    }
  TextView trackingBtnOpen;
  TextView trackingBtnClose;

  /**
   * Binds every view field. It must run after the content view is set, because before that
   * findViewById finds nothing and every field stays null. Each field's declared type must match
   * the view type in the layout: the generic findViewById casts on assignment, and a mismatch
   * throws ClassCastException. A missing id only yields null here and fails later, when the field
   * is first used.
   */
  private void initAllView(){
    // These few lookups search the whole window, and the first view with a matching id wins.
    llLowPower = findViewById(R.id.llLowPower);
    llLenCover = findViewById(R.id.llLenCover);
    ivLenCover = findViewById(R.id.ivLenCover);
    ivLowPower = findViewById(R.id.ivLowPower);

    tvAddPrePoint = findViewById(R.id.tvAddPrePoint);
    ivPtzClose = findViewById(R.id.iv_ptz_close);

    // Must be assigned before the scoped lookups below. If this container id is missing, the next
    // line throws NullPointerException.
    ptzCtrlLayout = findViewById(R.id.ptzCtrlLayout);

    // From here to the scene controls, lookups search only inside ptzCtrlLayout. An id reused in
    // another panel therefore still resolves to this panel's copy.
    tvResetPtz = ptzCtrlLayout.findViewById(R.id.tvResetPtz);
    panControlView = ptzCtrlLayout.findViewById(R.id.panControlView);

    llDirectSpeech = ptzCtrlLayout.findViewById(R.id.llDirectSpeech);
    clLiveZoomLayout = ptzCtrlLayout.findViewById(R.id.clLiveZoomLayout);
    ivZoomIn = ptzCtrlLayout.findViewById(R.id.ivZoomIn);
    ivZoomOut = ptzCtrlLayout.findViewById(R.id.ivZoomOut);

    scene2BtnGunballBackground = ptzCtrlLayout.findViewById(R.id.scene2_btn_gunball_background);
    scene2BtnHumanBackground = ptzCtrlLayout.findViewById(R.id.scene2_btn_human_background);
    sbSpeed = ptzCtrlLayout.findViewById(R.id.sbSpeed);
    clCloudView = ptzCtrlLayout.findViewById(R.id.clCloudView);
    tvSpeedValue = ptzCtrlLayout.findViewById(R.id.tvSpeedValue);

    scene2IvGunball = ptzCtrlLayout.findViewById(R.id.scene2_iv_gunball);
    scene2TvGunball = ptzCtrlLayout.findViewById(R.id.scene2_tv_gunball);
    scene2IvHumanTrack = ptzCtrlLayout.findViewById(R.id.scene2_iv_human_track );
    scene2TvHumanTrack = ptzCtrlLayout.findViewById(R.id.scene2_tv_human_track);

    // Same ordering rule as ptzCtrlLayout. The groups from afFivePresetLayout onward also search
    // prePointLayout, so they must stay after this assignment.
    prePointLayout = findViewById(R.id.prePointLayout);
    presetLayout = prePointLayout.findViewById(R.id.preset_layout);
    btnPreset0 = prePointLayout.findViewById(R.id.btn_preset0);
    btnPreset1 = prePointLayout.findViewById(R.id.btn_preset1);
    btnPreset2 = prePointLayout.findViewById(R.id.btn_preset2);
    btnPreset3 = prePointLayout.findViewById(R.id.btn_preset3);
    btnPreset4 = prePointLayout.findViewById(R.id.btn_preset4);
    btnPreset5 = prePointLayout.findViewById(R.id.btn_preset5);
    btnPresetSet = prePointLayout.findViewById(R.id.btn_preset_set);
    btnPresetDel = prePointLayout.findViewById(R.id.btn_preset_del);
    afFourPresetLayout = prePointLayout.findViewById(R.id.af_four_preset_layout);
    tvAddPreset = prePointLayout.findViewById(R.id.tv_add_preset);
    tvCallPreset = prePointLayout.findViewById(R.id.tv_call_preset);
    tvDelPreset = prePointLayout.findViewById(R.id.tv_del_preset);
    ptzEtPreset = prePointLayout.findViewById(R.id.ptz_et_preset);
    btnPresetZero = prePointLayout.findViewById(R.id.btn_preset_zero);
    btnPresetOne = prePointLayout.findViewById(R.id.btn_preset_one);
    btnPresetTwo = prePointLayout.findViewById(R.id.btn_preset_two);
    btnPresetThree = prePointLayout.findViewById(R.id.btn_preset_three);
    btnPresetFour = prePointLayout.findViewById(R.id.btn_preset_four);
    btnPresetFive = prePointLayout.findViewById(R.id.btn_preset_five);

    // Every view in the tracking, cruise and scan-area groups is resolved inside this container
    // only.
    advanceConfigLayout = findViewById(R.id.advanceConfigLayout);
    ptzSeniorControl = advanceConfigLayout.findViewById(R.id.ptz_senior_control);
    llTracking = advanceConfigLayout.findViewById(R.id.ll_tracking);
    llCruise = advanceConfigLayout.findViewById(R.id.ll_cruise);
    llScanning = advanceConfigLayout.findViewById(R.id.ll_scanning);

    trackingCircle = advanceConfigLayout.findViewById(R.id.tracking_circle);
    cruiseCircle = advanceConfigLayout.findViewById(R.id.cruise_circle);
    scansAreaCircle = advanceConfigLayout.findViewById(R.id.scans_area_circle);

    ivWiper = advanceConfigLayout.findViewById(R.id.iv_wiper);
    ivDfog = advanceConfigLayout.findViewById(R.id.iv_dfog);

    trackingLlScale = advanceConfigLayout.findViewById(R.id.tracking_ll_scale);
    trackingIvScaleIn = advanceConfigLayout.findViewById(R.id.tracking_iv_scale_in);
    trackingIvScaleOut = advanceConfigLayout.findViewById(R.id.tracking_iv_scale_out);
    trackingEtPreset = advanceConfigLayout.findViewById(R.id.tracking_et_preset);
    trackingBtnPresetAdd = advanceConfigLayout.findViewById(R.id.tracking_btn_preset_add);
    trackingBtnPresetCall = advanceConfigLayout.findViewById(R.id.tracking_btn_preset_call);
    trackingBtnPresetDel = advanceConfigLayout.findViewById(R.id.tracking_btn_preset_del);
    trackingBtnOpen = advanceConfigLayout.findViewById(R.id.tracking_btn_open);
    trackingBtnClose = advanceConfigLayout.findViewById(R.id.tracking_btn_close);

    cruiseLlScale = advanceConfigLayout.findViewById(R.id.cruise_ll_scale);
    cruiseIvScaleIn = advanceConfigLayout.findViewById(R.id.cruise_iv_scale_in);
    cruiseIvScaleOut = advanceConfigLayout.findViewById(R.id.cruise_iv_scale_out);
    cruiseEtPreset = advanceConfigLayout.findViewById(R.id.cruise_et_preset);
    cruiseBtnPresetAdd = advanceConfigLayout.findViewById(R.id.cruise_btn_preset_add);
    cruiseBtnPresetCall = advanceConfigLayout.findViewById(R.id.cruise_btn_preset_call);
    cruiseBtnPresetDel = advanceConfigLayout.findViewById(R.id.cruise_btn_preset_del);
    cruiseBtnOpen = advanceConfigLayout.findViewById(R.id.cruise_btn_open);
    cruiseBtnClose = advanceConfigLayout.findViewById(R.id.cruise_btn_close);

    scansAreaLlScale = advanceConfigLayout.findViewById(R.id.scans_area_ll_scale);
    scansAreaIvScaleIn = advanceConfigLayout.findViewById(R.id.scans_area_iv_scale_in);
    scansAreaIvScaleOut = advanceConfigLayout.findViewById(R.id.scans_area_iv_scale_out);
    scanAreaBtnLeft = advanceConfigLayout.findViewById(R.id.scan_area_btn_left);
    scanAreaBtnRight = advanceConfigLayout.findViewById(R.id.scan_area_btn_right);
    scanAreaBtnOpen = advanceConfigLayout.findViewById(R.id.scan_area_btn_open);
    scanAreaBtnClose = advanceConfigLayout.findViewById(R.id.scan_area_btn_close);

    // These lookups go back to prePointLayout, not advanceConfigLayout, even though they sit after
    // the advanced groups.
    afFivePresetLayout = prePointLayout.findViewById(R.id.af_five_preset_layout);
    llAf5Set = prePointLayout.findViewById(R.id.ll_af5_set);
    tvAf5Set = prePointLayout.findViewById(R.id.tv_af5_set);
    tvAf5CuriseSet = prePointLayout.findViewById(R.id.tv_af5_curise_set);
    tvAf5ScanSet = prePointLayout.findViewById(R.id.tv_af5_scan_set);

    llPeizhi = prePointLayout.findViewById(R.id.ll_peizhi);
    tvSetKanshouwei = prePointLayout.findViewById(R.id.tv_set_kanshouwei);
    tvSetDelKanshouwei = prePointLayout.findViewById(R.id.tv_set_del_kanshouwei);
    tvSetDelPoint = prePointLayout.findViewById(R.id.tv_set_del_point);
    tvSetFinish = prePointLayout.findViewById(R.id.tv_set_finish);

    llXunhang = prePointLayout.findViewById(R.id.ll_xunhang);
    tvStartXunhang = prePointLayout.findViewById(R.id.tv_start_xunhang);
    tvStopXunhang = prePointLayout.findViewById(R.id.tv_stop_xunhang);
    gridViewPrePoint = prePointLayout.findViewById(R.id.gridViewPrePoint);

    llSaomiao = prePointLayout.findViewById(R.id.ll_saomiao);
    tvSetLeftBround = prePointLayout.findViewById(R.id.tv_set_left_bround);
    tvSetRightBround = prePointLayout.findViewById(R.id.tv_set_right_bround);
    tvStartScan = prePointLayout.findViewById(R.id.tv_start_scan);
    tvStopScan = prePointLayout.findViewById(R.id.tv_stop_scan);

    directionView = prePointLayout.findViewById(R.id.directionView);
  }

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
                    // The loop index and list size are passed with each request.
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


    /**
     * devType 1 goes through the panel device helper. Other types send a SetProperty JSON on the
     * device's channel. Both pass 1 for on and 0 for off to the same result handler.
     */
    private void setLensCover(boolean lenCover) {
        int iconResID = lenCover ? R.drawable.cover_on : R.drawable.cover_off;
        if (mMainDevice.devType == 1) {
            getDeviceHelper(mMainDevice).setLensCover(lenCover ? 1 : 0, (s1, s2) -> handleLensCoverResult(s1, lenCover ? 1 : 0, iconResID));
        } else {
            DataChannelEx dataChannel = new DataChannelEx(mMainDevice);
            RspSetProperty rsp = new RspSetProperty();
            rsp.setChannel(mMainDevice.channelNumber);
            RspSetProperty.SetPropertyDTO setPropertyDTO = new RspSetProperty.SetPropertyDTO();
            setPropertyDTO.setLensCover(lenCover ? 1 : 0);
            rsp.setSetProperty(setPropertyDTO);
            dataChannel.sendJsonCmd(JSON.toJSONString(rsp), true, (s1, s2) -> handleLensCoverResult(s1, lenCover ? 1 : 0, iconResID));
        }
    }

    /**
     * 镜头盖状态结果处理函数
     *
     * @param result 设置结果
     * @param value  将要设置的值
     */
    private void handleLensCoverResult(boolean result, int value, int iconResID) {
        // The cached lensCover value and the icon change only when the device reports success, so
        // the UI never shows a state the device rejected.
        if (result) {
            mMainDevice.lensCover = value;
            ivLenCover.setBackgroundResource(iconResID);
            com.blankj.utilcode.util.ToastUtils.showShort(R.string.set_success);
        } else {
            com.blankj.utilcode.util.ToastUtils.showShort(R.string.setting_change_fail);
        }
    }

    /**
     * Uses the same two routes as setLensCover, with weakLightSwitch as the property. The boolean
     * is also passed along so the player can show or hide its power badge.
     */
    private void setLowPowerMode(boolean quiet) {
        int iconResId = quiet ? R.drawable.power_on : R.drawable.power_off;
        if (mMainDevice.devType == 1) {
            getDeviceHelper(mMainDevice).setWeakLightSwitch(quiet ? 1 : 0, (s1, s2) -> handleLowPowerResult(s1, quiet ? 1 : 0, iconResId, quiet));
        } else {
            DataChannelEx dataChannel = new DataChannelEx(mMainDevice);
            RspSetProperty rsp = new RspSetProperty();
            rsp.setChannel(mMainDevice.channelNumber);
            RspSetProperty.SetPropertyDTO setPropertyDTO = new RspSetProperty.SetPropertyDTO();
            setPropertyDTO.setWeakLightSwitch(quiet ? 1 : 0);
            rsp.setSetProperty(setPropertyDTO);
            dataChannel.sendJsonCmd(JSON.toJSONString(rsp), true, (s1, s2) -> handleLowPowerResult(s1, quiet ? 1 : 0, iconResId, quiet));

        }
    }

    /**
     * 设置弱光灯状态结果处理函数
     *
     * @param result 设置结果
     * @param value  将要设置的值
     */
    private void handleLowPowerResult(boolean result, int value, int iconResID, boolean lowPowerValue) {
        if (result) {
            // On success the cached weakLightSwitch, the icon, the player's power badge and the
            // toast are all updated only when GetPowerDisplay returns false for this account. When
            // it returns true, a successful reply changes nothing on screen.
            if (!PreferencesStoreCw.GetPowerDisplay(this, account)) {
                mMainDevice.weakLightSwitch = value;
                ivLowPower.setBackgroundResource(iconResID);
                // 播放控件显示电量标志
                if (null != mMainDevice.playerView)
                    mMainDevice.playerView.showPowerLevel(lowPowerValue);
                com.blankj.utilcode.util.ToastUtils.showShort(R.string.set_success);
            }
        } else {
            com.blankj.utilcode.util.ToastUtils.showShort(R.string.setting_change_fail);
        }
    }

    /**
     * Sends code 102 with the preset number. The same code is used by the dialog variant below.
     */
    private void originalProtocolCallPrePoint(int num) {
        // The reply can arrive off the main thread, so the toast is posted with runOnUiThread.
        getDeviceHelper(mMainDevice).ptzControl(102, num, (returnValue, s) -> runOnUiThread(() -> {
            if (returnValue) {
                Toast.makeText(P2pRealplayGunBallActivity.this, getString(R.string.ptz_preset_call_success), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(P2pRealplayGunBallActivity.this, getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
            }
        }));
    }

    private void originalMoreProtocolCallPrePoint(int num) {
        View input_view = LayoutInflater.from(this).inflate(R.layout.preset_input_dialog_layout, null);
        RegionNumberEditText et_input_preset = (RegionNumberEditText) input_view.findViewById(R.id.et_input_preset);
        et_input_preset.setRegion(1, 255);
        et_input_preset.setText("1");
        et_input_preset.setSelectAllOnFocus(true);
        MessageDialog.show(this, getString(R.string.ptz_preset_call_tip), "", getString(R.string.ptz_preset_call), getString(R.string.cancel)).setCustomView(input_view)
                .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        try {
                            // Empty or non-numeric input makes parseInt throw. The exception is
                            // caught, no command is sent, and the text is selected again for
                            // retyping.
                            int preset_num = Integer.parseInt(et_input_preset.getEditableText().toString());
                            getDeviceHelper(mMainDevice).ptzControl(102, preset_num, new CwPanelDeviceHelper.EasyResponse() {
                                @Override
                                public void onResp(boolean returnValue, String s) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (returnValue) {
                                                Toast.makeText(P2pRealplayGunBallActivity.this, getString(R.string.ptz_preset_call_success), Toast.LENGTH_SHORT).show();
                                            } else {
                                                Toast.makeText(P2pRealplayGunBallActivity.this, getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        et_input_preset.selectAll();
                        return false;
                    }
                });
    }

    //设置预置点
    private void originalProtocolSetPrePoint(boolean save, int num) {
        // With save true the preset number is taken from num and range-checked here. With save
        // false the user types it into a dialog.
        if (save) {
            if (num >= 1 && num <= 255) {
                getDeviceHelper(mMainDevice).ptzControl(101, num, new CwPanelDeviceHelper.EasyResponse() {
                    @Override
                    public void onResp(boolean returnValue, String s) {
                        if (returnValue) {
                            Toast.makeText(P2pRealplayGunBallActivity.this, getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(P2pRealplayGunBallActivity.this, getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                // Thumbnails are kept for presets 1..6 only, the most preview buttons the advanced
                // layout offers. Higher presets are set on the device without a picture.
                if (num <= 6) {
                    Bitmap bitmap = null;
                    // Devices of devType 2 take the frame from the ball player. All others take a
                    // snapshot from channel 0's player. Either source may give null, and then no
                    // thumbnail is written.
                    if (mMainDevice.devType == 2) {
                        if (mBallGlnkPlayer != null) {
                            bitmap = mBallGlnkPlayer.getFrame();
                        }
                    } else {
                        if (chn0.player != null)
                            bitmap = chn0.player.snapShot();
                    }

                    if (bitmap != null) {
                        // Frames are scaled to 200x150 before saving, so every thumbnail file has
                        // the same size whatever the stream resolution.
                        Bitmap newBM = Bitmap.createScaledBitmap(bitmap, 200, 150, true);
                        String filePath = ExtraFunc.DCIM_THUMB_TMP + "/" + mMainDevice.uid + "_preset" + num + ".jpg";
                        // PrePointTools.save and the button update run on the UI thread after the
                        // file write finishes, so the preview never points at a file that is still
                        // being written.
                        ExtraFunc.SaveBitmapToImage(newBM, filePath, null, () -> runOnUiThread(() -> {
                            PrePointTools.PrePointBean bean = new PrePointTools.PrePointBean(mMainDevice.uid, num, filePath);
                            if (PrePointTools.save(bean)) {
                                setPresetPreviewFile(getPrePointImageView(num), bean);
                            }
                        }));
                    }
                }
            } else {
                // The application context is used so this range toast does not depend on the
                // activity's state.
                Toast.makeText(P2PApplication.getInstance().getApplicationContext(), getString(R.string.ptz_preset_range), Toast.LENGTH_SHORT).show();
            }
        } else {
            View input_view = LayoutInflater.from(this).inflate(R.layout.preset_input_dialog_layout, null);
            RegionNumberEditText et_input_preset = (RegionNumberEditText) input_view.findViewById(R.id.et_input_preset);
            et_input_preset.setRegion(1, 255);
            et_input_preset.setText("1");
            et_input_preset.setSelectAllOnFocus(true);
            MessageDialog.show(this, getString(R.string.ptz_preset_set_tip), "", getString(R.string.ptz_preset_set), getString(R.string.cancel)).setCustomView(input_view)
                    .setOnOkButtonClickListener((dialog, v) -> {
                        // Empty input becomes 0 and takes the out-of-range branch. Non-numeric
                        // text is not handled here, because RegionNumberEditText limits the input
                        // to 1..255.
                        String Str = et_input_preset.getText().toString();
                        // 输入为空时不解析，按超出范围处理
                        int pre_num = TextUtils.isEmpty(Str) ? 0 : Integer.parseInt(Str);
                        if (!TextUtils.isEmpty(Str) && pre_num >= 1 && pre_num <= 255) {
                            getDeviceHelper(mMainDevice).ptzControl(101, pre_num, new CwPanelDeviceHelper.EasyResponse() {
                                @Override
                                public void onResp(boolean returnValue, String s) {
                                    if (returnValue) {
                                        Toast.makeText(P2pRealplayGunBallActivity.this, getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(P2pRealplayGunBallActivity.this, getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });

                            // A thumbnail is only captured for preset numbers that have a preview
                            // button, so the image lands in a slot that getPrePointImageView can
                            // return.
                            if (pre_num < 6) {
                                Bitmap bitmap = null;
                                if (mMainDevice.devType == 2) {
                                    if (mBallGlnkPlayer != null) {
                                        bitmap = mBallGlnkPlayer.getFrame();
                                    }
                                } else {
                                    if (chn0.player != null)
                                        bitmap = chn0.player.snapShot();
                                }
                                if (bitmap != null) {
                                    Bitmap newBM = Bitmap.createScaledBitmap(bitmap, 200, 150, true);
                                    // Channel-based devices (devType 2) add the channel to the
                                    // key, so each channel keeps its own thumbnails. For example,
                                    // uid "ABC", channel 1 and preset 3 give
                                    // "ABC_CH1_preset3.jpg", while other types give
                                    // "ABC_preset3.jpg".
                                    if (mMainDevice.devType == 2) {
                                        tempUid = mMainDevice.uid + "_CH" + mMainDevice.channelNumber;
                                    } else {
                                        tempUid = mMainDevice.uid;
                                    }
                                    String filePath = ExtraFunc.DCIM_THUMB_TMP + "/" + tempUid + "_preset" + pre_num + ".jpg";
                                    ExtraFunc.SaveBitmapToImage(newBM, filePath, null, () -> runOnUiThread(() -> {
                                        // The bean is built from the tempUid field when the save
                                        // callback runs, so its key must match the one used in
                                        // filePath above.
                                        PrePointTools.PrePointBean bean = new PrePointTools.PrePointBean(tempUid, pre_num, filePath);
                                        if (PrePointTools.save(bean)) {
                                            setPresetPreviewFile(getPrePointImageView(pre_num), bean);
                                        }
                                    }));
                                }
                            }
                        } else {
                            Toast.makeText(P2PApplication.getInstance().getApplicationContext(), getString(R.string.ptz_preset_range), Toast.LENGTH_SHORT).show();
                        }
                        return false;
                    });
        }
    }

    //原来的删除预置点
    private void originalProtocolDelPrePoint(boolean save, int num) {
        if (save) {
            getDeviceHelper(mMainDevice).ptzControl(107, num, new CwPanelDeviceHelper.EasyResponse() {
                @Override
                public void onResp(boolean returnValue, String s) {
                    if (returnValue) {
                        Toast.makeText(P2pRealplayGunBallActivity.this, getString(R.string.ptz_predel_success), Toast.LENGTH_SHORT).show();

                        // 删除本地预置点对应的图片
                        PrePointTools.PrePointBean bean = PrePointTools.get(mMainDevice, num);
                        if (bean != null) {
                            if (PrePointTools.remove(mMainDevice, bean)) {
                                //移除预置点
                                ImageView prePointImageView = getPrePointImageView(num);
                                setPresetPreviewFile(prePointImageView, null);
                            }
                        }
                    } else {
                        Toast.makeText(P2pRealplayGunBallActivity.this, getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            View input_view = LayoutInflater.from(this).inflate(R.layout.predelete_input_dialog_layout, null);
            RegionNumberEditText et_input_preset = (RegionNumberEditText) input_view.findViewById(R.id.et_input_preset);
            et_input_preset.setRegion(1, 255);
            et_input_preset.setText("1");
            et_input_preset.setSelectAllOnFocus(true);
            MessageDialog.show(this, getString(R.string.ptz_delete_set_tip), "", getString(R.string.ptz_delete), getString(R.string.cancel)).setCustomView(input_view)
                    .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v) {

                            try {
                                int preset_num = Integer.parseInt(et_input_preset.getEditableText().toString());
                                getDeviceHelper(mMainDevice).ptzControl(107, preset_num, new CwPanelDeviceHelper.EasyResponse() {
                                    @Override
                                    public void onResp(boolean returnValue, String s) {
                                        if (returnValue) {
                                            Toast.makeText(P2pRealplayGunBallActivity.this, getString(R.string.ptz_predel_success), Toast.LENGTH_SHORT).show();
                                            // The lookup uses the number typed in the dialog, the
                                            // same one sent to the device.
                                            PrePointTools.PrePointBean bean = PrePointTools.get(mMainDevice, preset_num);
                                            if (bean != null) {
                                                if (PrePointTools.remove(mMainDevice, bean)) {
                                                    //移除预置点
                                                    ImageView prePointImageView = getPrePointImageView(preset_num);
                                                    setPresetPreviewFile(prePointImageView, null);
                                                }
                                            }
                                        } else {
                                            Toast.makeText(P2pRealplayGunBallActivity.this, getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A parse failure returns true, while a sent delete command
                                // returns false, so the two outcomes leave the dialog differently.
                                return true;
                            }
                            return false;
                        }
                    });
        }

    }

    /**
     * 获取预置点对应的控件
     *
     * @param num 预置点号
     */
    private ImageView getPrePointImageView(int num) {
        // Preset numbers start at 1. The advanced layout (af_protocol_4) maps presets 1..6 to six
        // buttons and the basic layout maps 1..5 to five. Any other number returns null.
        if (supportSeniorSet) {
            switch (num) {
                case 1:
                    return this.btnPresetZero;
                case 2:
                    return this.btnPresetOne;
                case 3:
                    return this.btnPresetTwo;
                case 4:
                    return this.btnPresetThree;
                case 5:
                    return this.btnPresetFour;
                case 6:
                    return this.btnPresetFive;
                default:
                    return null;
            }
        } else {
            if (num == 1) {
                return this.btnPreset0;
            } else if (num == 2) {
                return this.btnPreset1;
            } else if (num == 3) {
                return this.btnPreset2;
            } else if (num == 4) {
                return this.btnPreset3;
            } else if (num == 5) {
                return this.btnPreset4;
            }
            return null;
        }
    }

    public void setPresetPreviewFile(ImageView btnPreset, PrePointTools.PrePointBean bean) {
        // The placeholder is shown when there is no bean, the path is empty, or the file does not
        // decode. btnPreset must be non-null.
        if (bean != null && !TextUtils.isEmpty(bean.picPath) && HeadBitmapUtil.isBitmapOk(bean.picPath)) {
            btnPreset.setImageBitmap(ImageUtils.getBitmap(bean.picPath));
        } else {
            btnPreset.setImageResource(R.drawable.ptz_preset_placeholer);
        }
    }

    /**
     * gunBallCAllCaps must be non-null. Each flag is a substring test on that string, so any
     * capability name containing the token also matches.
     */
    private void ptzOperation() {
        this.supportAllCtrl = gunBallCAllCaps.contains("ptz_all_ctrl");
        this.supportPtzCtrl = gunBallCAllCaps.contains("ptz_control");
        this.supportDirection3D = gunBallCAllCaps.contains("positioning_3d");
        this.supportScale = gunBallCAllCaps.contains("ptz_zoom");
        this.supportFocus = gunBallCAllCaps.contains("ptz_focus");
        this.supportSpeed = gunBallCAllCaps.contains("cat_manual_set_ptz_speed");
        this.supportSeniorSet = gunBallCAllCaps.contains("af_protocol_4");
        this.supportWiper = mMainDevice.wiper;
        this.supportDfog = mMainDevice.dfog;
        // Presets are treated as supported on every device, with no capability check.
        this.supportPreset = true;
        this.supportLenCover = gunBallCAllCaps.contains("privacy_protection");
        this.supportLowPower = gunBallCAllCaps.contains("low_power_support");
        this.supportAf5 = gunBallCAllCaps.contains("af_protocol_5");
        this.supportCruise = gunBallCAllCaps.contains("ptz_cruise");
        this.supportScan = gunBallCAllCaps.contains("ptz_ab_scan");
        // Called only after every support flag has been assigned.
        this.filterateNotSupport();
        // 初始化Tab
        ptzTabBar.removeAllTabs();
        for (int index = 0; index < this.tabTitleArray.length; index++) {
            TabLayout.Tab tab = ptzTabBar.newTab();
            tab.setText(this.tabTitleArray[index]);
            this.tabArray[index] = tab;
        }
        // 监听选中切换
        ptzTabBar.addOnTabSelectedListener(new OnTabSelectedSimpleListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTabContent(tab);
            }
        });
        // 支持云台全部控制与云台控制:添加Tab内容
        if (this.supportAllCtrl && this.supportPtzCtrl) {
            ptzAllFunction.setVisibility(View.VISIBLE);
            // The advanced protocol gets three tabs, so tabArray needs at least three entries
            // there. The af_protocol_5 branch and the default branch add the same two tabs.
            if (this.supportSeniorSet) {
                ptzTabBar.addTab(tabArray[0]);
                ptzTabBar.addTab(tabArray[1]);
                ptzTabBar.addTab(tabArray[2]);
            } else if (supportAf5) {
                ptzTabBar.addTab(tabArray[0]);
                ptzTabBar.addTab(tabArray[1]);
            } else {
                ptzTabBar.addTab(tabArray[0]);
                ptzTabBar.addTab(tabArray[1]);
            }
            ptzTabBar.setTabGravity(TabLayout.GRAVITY_FILL);
        }
        // 不支持时：隐藏ptzAllFunction
        else {
            // Without both ptz_all_ctrl and ptz_control, the whole PTZ panel is hidden and no tabs
            // are added.
            ptzAllFunction.setVisibility(View.GONE);
        }
        //获取预置点图片
        getPrePointPic();

    }

    /**
     * 根据能力集，显示UI
     */
    private void disPlayProprety() {
        if (mMainDevice.trackHumanSwitch == 0) {
            scene2IvHumanTrack.setBackgroundResource(R.drawable.huma_track_close);
        } else {
            scene2IvHumanTrack.setBackgroundResource(R.drawable.huma_track_open);
        }
        if (mMainDevice.gunballTrackMode == 0) {
            scene2IvGunball.setBackgroundResource(R.drawable.ball_track_open);
            scene2TvGunball.setText(getResources().getString(R.string.ball_mode));
        } else {
            scene2IvGunball.setBackgroundResource(R.drawable.gunball_track_open);
            scene2TvGunball.setText(getResources().getString(R.string.gun_ball_mode));
        }
        // The speed row is hidden only when speed is supported and ptzSpeed is exactly -1. Every
        // other case shows the slider, including when speed is not supported.
        if (supportSpeed && mMainDevice.ptzSpeed == -1) {
            llDirectSpeech.setVisibility(View.GONE);
        } else {
            if (supportSeniorSet) {
                // Devices with the senior set get a 0–10 speed range; all others get 0–5.
                sbSpeed.getConfigBuilder().max(10).build();
            } else {
                sbSpeed.getConfigBuilder().max(5).build();
            }
            // Other negative speeds show a default of 3 and leave cloudSpeedValue unchanged.
            // cloudSpeedValue is updated only from a non-negative ptzSpeed.
            if (mMainDevice.ptzSpeed < 0) {
                sbSpeed.setProgress(3);
                tvSpeedValue.setText("3");
            } else {
                cloudSpeedValue = mMainDevice.ptzSpeed;
                sbSpeed.setProgress(cloudSpeedValue);
                tvSpeedValue.setText("" + cloudSpeedValue);
            }

        }

        if (!supportLenCover) {
            llLenCover.setVisibility(View.GONE);
        } else {
            // This only switches the cover icon on. The off icon is set when tab 0 is shown.
            if (mMainDevice.lensCover == 1) {
                ivLenCover.setBackgroundResource(R.drawable.cover_on);
            }
        }

        // 电量显示判断
        if (mMainDevice.devType == 2) {
            if (mMainDevice.playerView != null) {
                mMainDevice.playerView.showPowerLevel(false);
            }
        } else {
            if (ivLowPower != null)
                ivLowPower.setBackgroundResource(R.drawable.power_off);
            if (tvPowerLevelAli != null) {
                tvPowerLevelAli.setText("");
                tvPowerLevelAli.setBackground(null);
            }
        }

        // Power is shown only when all of these hold: the stored preference allows it, the caps
        // string contains "device_power_display", weakLightSwitch is 1, and electricity is 0 or
        // more. gunBallCAllCaps must be non-null by this point.
        if (PreferencesStoreCw.GetPowerDisplay(this, account)) //其他地方设置为不显示电量，就不显示
        {
            if (gunBallCAllCaps.contains("device_power_display")) {
                if (mMainDevice.weakLightSwitch == 1) {
                    if (mMainDevice.electricity >= 0)
                    {
                        if (mMainDevice.devType == 2) {
                            if (mMainDevice.playerView != null) {
                                mMainDevice.playerView.showPowerLevel(true);
                            }
                            //显示电量
                            if (tvPowerLevel != null) {
                                // The percentage is passed unchanged as the drawable level, for
                                // example 80 gives "80%" and level 80.
                                tvPowerLevel.setText(mMainDevice.electricity + "%");
                                Drawable drawable = tvPowerLevel.getBackground();

                                if (drawable != null)
                                    drawable.setLevel(mMainDevice.electricity);
                            }
                        } else {
                            if (ivLowPower != null) {
                                ivLowPower.setBackgroundResource(R.drawable.power_on);
                            }
                            if (tvPowerLevelAli != null) {
                                tvPowerLevelAli.setText(mMainDevice.electricity + "%");
                                Drawable drawable = tvPowerLevelAli.getBackground();
                                if (drawable != null)
                                {
                                    drawable.setLevel(mMainDevice.electricity);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows exactly one of the three panels for the selected tab. All three are hidden first so
     * that switching tabs never leaves two visible.
     */
    private void showTabContent(TabLayout.Tab tab) {
        ptzCtrlLayout.setVisibility(View.GONE);
        prePointLayout.setVisibility(View.GONE);
        advanceConfigLayout.setVisibility(View.GONE);

        if (tab.getPosition() == 0) {
            ptzCtrlLayout.setVisibility(View.VISIBLE);
            // Tab 0 sets the cover and low-power icons for both states, so they match the device
            // even after another tab hid them.
            if (supportLenCover) {
                llLenCover.setVisibility(View.VISIBLE);
                if (mMainDevice.lensCover == 1) {
                    ivLenCover.setBackgroundResource(R.drawable.cover_on);
                } else {
                    ivLenCover.setBackgroundResource(R.drawable.cover_off);
                }
            } else {
                llLenCover.setVisibility(View.GONE);
            }

            if (supportLowPower) {
                llLowPower.setVisibility(View.VISIBLE);
                // 显示开关状态
                if (mMainDevice.weakLightSwitch == 1) {
                    ivLowPower.setBackgroundResource(R.drawable.power_on);
                } else {
                    ivLowPower.setBackgroundResource(R.drawable.power_off);
                }
            }else {
                llLowPower.setVisibility(View.GONE);
            }

        } else if (tab.getPosition() == 1) {
            // The cover and low-power rows belong to tab 0 only, so tabs 1 and 2 hide them.
            if (llLowPower.getVisibility() == View.VISIBLE) {
                llLowPower.setVisibility(View.GONE);
            }
            if (llLenCover.getVisibility() == View.VISIBLE) {
                llLenCover.setVisibility(View.GONE);
            }
            prePointLayout.setVisibility(View.VISIBLE);
        } else if (tab.getPosition() == 2) {
            if (llLowPower.getVisibility() == View.VISIBLE) {
                llLowPower.setVisibility(View.GONE);
            }
            if (llLenCover.getVisibility() == View.VISIBLE) {
                llLenCover.setVisibility(View.GONE);
            }
            llLowPower.setVisibility(View.GONE);
            llLenCover.setVisibility(View.GONE);
            advanceConfigLayout.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Preset numbers start at 1: presets 1–5 fill buttons 0–4. The sixth preset is read only for
     * the six-button senior layout.
     */
    private void getPrePointPic() {
        PrePointTools.PrePointBean prePointBean0 = PrePointTools.get(mMainDevice, 1);
        PrePointTools.PrePointBean prePointBean1 = PrePointTools.get(mMainDevice, 2);
        PrePointTools.PrePointBean prePointBean2 = PrePointTools.get(mMainDevice, 3);
        PrePointTools.PrePointBean prePointBean3 = PrePointTools.get(mMainDevice, 4);
        PrePointTools.PrePointBean prePointBean4 = PrePointTools.get(mMainDevice, 5);
        if (supportSeniorSet) {
            PrePointTools.PrePointBean prePointBean5 = PrePointTools.get(mMainDevice, 6);
            setPresetPreviewFile(btnPresetZero, prePointBean0);
            setPresetPreviewFile(btnPresetOne, prePointBean1);
            setPresetPreviewFile(btnPresetTwo, prePointBean2);
            setPresetPreviewFile(btnPresetThree, prePointBean3);
            setPresetPreviewFile(btnPresetFour, prePointBean4);
            setPresetPreviewFile(btnPresetFive, prePointBean5);
        } else {
            setPresetPreviewFile(btnPreset0, prePointBean0);
            setPresetPreviewFile(btnPreset1, prePointBean1);
            setPresetPreviewFile(btnPreset2, prePointBean2);
            setPresetPreviewFile(btnPreset3, prePointBean3);
            setPresetPreviewFile(btnPreset4, prePointBean4);
        }
    }

    /**
     * Hides every optional control, then shows only what the capabilities allow. If supportAllCtrl
     * and supportPtzCtrl are not both true, every preset and config control stays hidden.
     */
    private void filterateNotSupport() {
        presetLayout.setVisibility(View.GONE);
        afFourPresetLayout.setVisibility(View.GONE);
        afFivePresetLayout.setVisibility(View.GONE);
        advanceConfigLayout.setVisibility(View.GONE);
        llTracking.setVisibility(View.GONE);
        llCruise.setVisibility(View.GONE);
        llScanning.setVisibility(View.GONE);
        tvAddPrePoint.setVisibility(View.GONE);

        tvAf5Set.setVisibility(View.GONE);
        tvAf5CuriseSet.setVisibility(View.GONE);
        tvAf5ScanSet.setVisibility(View.GONE);
        llPeizhi.setVisibility(View.GONE);
        llXunhang.setVisibility(View.GONE);
        llSaomiao.setVisibility(View.GONE);

        if (supportAllCtrl && supportPtzCtrl) {
            if (!supportScale) {
                // Without scale the zoom area cannot be clicked, but it stays visible when focus
                // is supported.
                clLiveZoomLayout.setClickable(false);
            }

            if (!supportScale && !supportFocus) {
                // INVISIBLE keeps the zoom area's space in the layout, unlike GONE.
                clLiveZoomLayout.setVisibility(View.INVISIBLE);
            } else {
                clLiveZoomLayout.setVisibility(View.VISIBLE);
            }

            // Layouts are chosen in order of precedence: senior set, then AF5, then the basic
            // preset row. Only one of them is made visible.
            if (supportSeniorSet) {
                afFourPresetLayout.setVisibility(View.VISIBLE);
                advanceConfigLayout.setVisibility(View.VISIBLE);
                ptzSeniorControl.setSelectedIndex(0);
                llTracking.setVisibility(View.VISIBLE);
                llCruise.setVisibility(View.GONE);
                llScanning.setVisibility(View.GONE);
                // Wiper and defog icons are only hidden here, never made visible again by this
                // method.
                if (!supportWiper) {
                    ivWiper.setVisibility(View.GONE);
                }
                if (!supportDfog) {
                    ivDfog.setVisibility(View.GONE);
                }
            } else if (supportAf5) {
                afFivePresetLayout.setVisibility(View.VISIBLE);
                tvAf5Set.setVisibility(View.VISIBLE);
                tvAddPrePoint.setVisibility(View.VISIBLE);
                if (supportCruise) {
                    tvAf5CuriseSet.setVisibility(View.VISIBLE);
                } else {
                    tvAf5CuriseSet.setVisibility(View.GONE);
                }
                if (supportScan) {
                    tvAf5ScanSet.setVisibility(View.VISIBLE);
                } else {
                    tvAf5ScanSet.setVisibility(View.GONE);
                }
            } else {
                presetLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Type 2 devices talk over a DataChannel using the compressed private protocol. Every other
     * type reads properties through CwPanelDeviceHelper.
     */
    private void getIpcProperties() {
        if (mMainDevice.devType != 2) {
            helper = mCurrentHelper.get(mMainDevice.uid);
            if (helper == null) {
                helper = new CwPanelDeviceHelper(P2PApplication.getInstance(), mMainDevice.uid);
                mCurrentHelper.put(mMainDevice.uid, helper);
                Log.d(TAG, "UpdateParams: 内存中没有，重新创建！");
            }

            // Runs on every call, including when the helper came from the cache.
            helper.RegisterEvents();

            executor.submit(new Runnable() {
                @Override
                public void run() {
                    // Each field below is applied only when its JSONPath resolves to non-null, so
                    // a property missing from the reply keeps its earlier value on mMainDevice. A
                    // non-numeric value makes Integer.parseInt throw, which skips every later
                    // field in this callback.
                    helper.getProperties(new IPanelCallback() {
                        @Override
                        public void onComplete(boolean b, Object o) {
                            // Read without ".value" and stored as the raw text of the whole node.
                            Object extra = JSONPath.eval(o, "$.data.ExtraCapabilities");
                            if (extra != null) {
                                mMainDevice.gunBallCaps = extra.toString();
                            }

                            //存储卡状态
                            Object tfState = JSONPath.eval(o, "$.data.StorageStatus.value");
                            if (tfState != null) {
                                int tfStatus = Integer.parseInt(tfState.toString());
                                mMainDevice.tfStatus = tfStatus;
                            }

                            //时区状态
                            Object timeZone = JSONPath.eval(o, "$.data.TimeZone.value");
                            if (timeZone != null) {
                                mMainDevice.timeZone = Integer.parseInt(timeZone.toString());
                            }

                            //云台校准状态
                            Object gimbalLoction = JSONPath.eval(o, "$.data.PtzCalibrationStatus.value");
                            if (gimbalLoction != null) {
                                int gimbalStatus = Integer.parseInt(gimbalLoction.toString());
                                mMainDevice.ptzCalibration = gimbalStatus;
                            }

                            //枪机预置点
                            Object pointArray = JSONPath.eval(o, "$.data.PresetList.value");
                            if (pointArray != null) {
                                mMainDevice.setPrePointList(pointArray);
                                prePointList = pointArray;
                            }

                            //人体跟踪
                            Object humanBody = JSONPath.eval(o, "$.data.TrackHumanSwitch.value");
                            if (humanBody != null) {
                                int humanFollow = Integer.parseInt(humanBody.toString());
                                mMainDevice.trackHumanSwitch = humanFollow;
                            }

                            //跟踪模式
                            Object trackMode = JSONPath.eval(o, "$.data.gunball_track_mode.value");
                            if (trackMode != null) {
                                int trackModeValue = Integer.parseInt(trackMode.toString());
                                mMainDevice.gunballTrackMode = trackModeValue;
                            }

                            //云台板回原位
                            Object ptzBeReset = JSONPath.eval(o, "$.data.PTZAdvancefunctions.value");
                            if (ptzBeReset != null) {
                                // A substring test on the list's text. ptzRestore is only ever set
                                // to true here, never cleared, so one positive reply keeps it on.
                                if (ptzBeReset.toString().contains("PtzRestore")) {
                                    mMainDevice.ptzRestore = true;
                                }
                            }

                            //枪机状态指示灯
                            Object stateLight = JSONPath.eval(o, "$.data.pilotPowerLight.value");
                            if (stateLight != null) {
                                int stateValue = Integer.parseInt(stateLight.toString());
                                mMainDevice.pilotPowerLight = stateValue;
                            }

                            //巡航开关 value, PdTracking value, AreaScanning value, GuardPosition value
                            Object cruises = JSONPath.eval(o, "$.data.AdvancePtzState.value.CruisesSwitch");
                            if (cruises != null) {
                                int cruisSwitchValue = Integer.parseInt(cruises.toString());
                                mMainDevice.cruisesSwitch = cruisSwitchValue;
                            }
                            Object pdTracking = JSONPath.eval(o, "$.data.AdvancePtzState.value.PdTracking");
                            if (pdTracking != null) {
                                int pdTrackingValue = Integer.parseInt(pdTracking.toString());
                                mMainDevice.pdTracking = pdTrackingValue;
                            }
                            Object areaScanning = JSONPath.eval(o, "$.data.AdvancePtzState.value.AreaScanning");
                            if (areaScanning != null) {
                                int areaScanningValue = Integer.parseInt(areaScanning.toString());
                                mMainDevice.areaScanning = areaScanningValue;
                            }
                            Object guardPosition = JSONPath.eval(o, "$.data.AdvancePtzState.value.GuardPosition");
                            if (guardPosition != null) {
                                int guardPitionValue = Integer.parseInt(guardPosition.toString());
                                mMainDevice.guardPosition = guardPitionValue;
                            }

                            //温湿度 TempHumidity.value
                            Object allTempHumidity = JSONPath.eval(o, "$.data.ExternalSensorState.value");
                            if (allTempHumidity != null) {
                                String allTempStr = allTempHumidity.toString();
                            }

                            Object tempHumidity = JSONPath.eval(o, "$.data.ExternalSensorState.value.TempHumidity");
                            if (tempHumidity != null) {
                                String tempHumidityStr = tempHumidity.toString();
                                mMainDevice.tempHumidity = Integer.parseInt(tempHumidityStr);
                            }

                            Object voc = JSONPath.eval(o, "$.data.ExternalSensorState.value.voc");
                            if (voc != null) {
                                String vocStr = voc.toString();
                                mMainDevice.voc = Integer.parseInt(vocStr);
                            }

                            //语音对讲类型
                            Object voiceIntercom = JSONPath.eval(o, "$.data.VoiceIntercomType.value");
                            if (voiceIntercom != null) {
                                int voiceIntercomValue = Integer.parseInt(voiceIntercom.toString());
                                mMainDevice.voiceIntercomType = voiceIntercomValue;
                            }

                            //电池电量
                            Object dev_power = JSONPath.eval(o, "$.data.DevicePower.value");
                            if (dev_power != null) {
                                int power = Integer.parseInt(dev_power.toString());
                                Log.d(TAG, "onComplete: Electricity = " + power);
                                mMainDevice.electricity = power;
                            }

                            //镜头盖
                            Object lensCover = JSONPath.eval(o, "$.data.LensCover.value");
                            if (lensCover != null) {
                                int coverStatus = Integer.parseInt(lensCover.toString());
                                mMainDevice.lensCover = coverStatus;
                            }

                            //微光模式
                            Object WeakLightSwitch = JSONPath.eval(o, "$.data.WeakLightSwitch.value");
                            if (WeakLightSwitch != null) {
                                int light = Integer.parseInt(WeakLightSwitch.toString());
                                Log.d(TAG, "onComplete: WeakLightSwitch = " + light);
                                mMainDevice.weakLightSwitch = light;
                            }

                            //步进
                            Object ptzStepInterval = JSONPath.eval(o, "$.data.PtzStepInterval.value");
                            if (ptzStepInterval != null) {
                                int speed = Integer.parseInt(ptzStepInterval.toString());
                                mMainDevice.ptzSpeed = speed;
                            }

                            //SN
                            Object snV = JSONPath.eval(o, "$.data.SN.value");
                            if (snV != null) {
                                String sn = snV.toString();
                                // An SN equal to the login username counts as no serial number and
                                // is stored as an empty string.
                                if (sn.equals(mMainDevice.username))
                                    mMainDevice.serialNum = "";
                                else
                                    mMainDevice.serialNum = sn;
                            }

                            //Model
                            Object modelV = JSONPath.eval(o, "$.data.Model.value");
                            if (modelV != null) {
                                String model = modelV.toString();
                                mMainDevice.devModel = model;
                            }

                            // The reply arrives on an SDK thread, so the views are updated on
                            // the UI thread.
                            runOnUiThread(() -> {
                                // Hides the cloud view whenever PtzRestore has not been seen,
                                // including when the reply simply lacked PTZAdvancefunctions.
                                if (!mMainDevice.ptzRestore) {
                                    if (clCloudView != null)
                                        clCloudView.setVisibility(View.INVISIBLE);
                                }
                                // prePointList keeps the last non-null PresetList, so a reply without
                                // one re-shows the previous list.
                                if (prePointList != null)
                                    showAliPresetListState(prePointList);
                                disPlayProprety();

                                // On this path the update check runs after every property reply. On
                                // the type 2 path it runs only after a firmware version reply.
                                checkFirewareUpdate(mMainDevice);
                            });
                        }
                    });
                }
            });
        } else {

            // Stops the old channel before replacing it, so the activity holds only one connection
            // at a time.
            if (ipcDataChannel != null) {
                stopConnect();
            }
            ipcDataChannel = new DataChannel();
            ipcDataChannel.setMetaData(mMainDevice.uid, mMainDevice.duser, mMainDevice.dpwd, 0, 3, 2);
            ipcDataChannel.setDataChannelListener(new DataChannelListener() {
                @Override
                protected void onIOCtrlByManu(final byte[] manuData) {
                    //解码
                    final byte[] data = Arrays.copyOf(manuData, manuData.length);
                    byte[] bytes = PrivateProtocolUtil.Define.jniZLib.zLibUncompress(data);
                    if (bytes != null)
                        runOnUiThread(() -> parseIOCtrlByManu(mMainDevice, bytes));
                }

                @Override
                public void onAuthorized(int result) {
                    // The firmware version and the full property set are requested whatever result
                    // value arrives.
                    mOnAuthorized = result;
                    ipcDataChannel.getFirmwareVersion();//立即获取Ipc固件版本号
                    ReqGetProperty getProperty = new ReqGetProperty();
                    getProperty.setGetProperty("");
                    String jsonStr = JSON.toJSONString(getProperty);
                    // The request JSON is compressed before sending, matching the decompression
                    // applied to incoming replies.
                    ipcDataChannel.sendManuData(PrivateProtocolUtil.Define.jniZLib.zLibCompress(jsonStr.getBytes(), 1));
                }


                @Override
                protected void onUserCountRsp(int nOnline, int nAdmin) {
                    super.onUserCountRsp(nOnline, nAdmin);
                }


                @Override
                public void onConnected(int dataLine, String dstIp, int dstPort) {
                    Log.d("onConnected", "onConnected ip:" + dstIp + ",port:" + dstPort + ",mod:" + dataLine);
                }

                @Override
                public void onDisconnected(int errCode) {
                    Log.d("onDisconnected", "onDisconnected errcode:" + errCode);
                }

                @Override
                protected void onFirmwareVersionRsp(String version) {
                    super.onFirmwareVersionRsp(version);
                    ltOtaBeanReq = JSON.parseObject(version, LTOtaBeanReq.class);
                    // The update check runs only when the version text parsed into an
                    // LTOtaBeanReq.
                    if (mMainDevice.devType == 2 && ltOtaBeanReq != null) {
                        checkFirewareUpdate(mMainDevice);
                    }
                }
            });
            ipcDataChannel.start();
            // Shows the presets from mMainDevice immediately, before the channel has answered
            // anything.
            showPresetListState1(mMainDevice);

        }

    }

    /**
     * Rebuilds the list from a JSON array of {PresetNum, PresetName, IsHome}. If an element fails
     * to parse, the entries read before it are kept and the rest are dropped.
     */
    private void showAliPresetListState(Object value) {
        // Cleared even when value is null.
        mPrePointBeans.clear();
        if (value != null) {
            try {
                JSONArray jsonArray = new JSONArray(value.toString());
                for (int i = 0; i < jsonArray.length(); i++) {
                    PrePointBean bean = new PrePointBean();
                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);

                    int presetNum = jsonObject.getInt("PresetNum");
                    bean.setPrePointValue(presetNum);

                    String presetName = jsonObject.getString("PresetName");
                    bean.setName(presetName);
                    bean.setCheck(false);

                    // IsHome is optional. When it is absent, the preset is still added with its
                    // default home flag.
                    try {
                        //IsHome 字段可能不存在
                        int isHome = jsonObject.getInt("IsHome");
                        LogUtils.dTag(TAG, "presetNum:" + presetNum + ",presetName:" + presetName + ",isHome:" + isHome);
                        bean.setHomePoint(isHome);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mPrePointBeans.add(bean);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Attaches a local snapshot named after the preset number, e.g. PresetNum 3 matches
            // "3.jpg" in the device's preset folder. The folder is listed once per preset.
            for (int j = 0; j < mPrePointBeans.size(); j++) {
                PrePointBean prePointBean = mPrePointBeans.get(j);
                prePointBean.setIotId(mMainDevice.uid);

                File prePointDir = new File(DCIM_Util.getPrePointPicPathDir(mMainDevice.uid));
                if (prePointDir.exists()) {
                    List<File> prePointFiles = FileUtils.listFilesInDir(prePointDir.getAbsolutePath());
                    for (int k = 0; k < prePointFiles.size(); k++) {
                        File file = prePointFiles.get(k);
                        String fileName = prePointBean.getPrePointValue() + ".jpg";
                        if (file.getName().equals(fileName)) {
                            prePointBean.setPicPath(file.getAbsolutePath());
                        }
                    }
                }
            }
            prePointAdapter.setData(mPrePointBeans);
        }
    }

    /**
     * Without a live value, falls back to the "lt_prepoint" preference cached for this uid. That
     * cache is used only if its text contains "PresetList".
     */
    private void showPresetListState(Object value, DeviceManager.Device dev) {
        mPrePointBeans.clear();
        if (value != null) {
            commonLtPresetPoint(value, dev);

        } else {
            //从缓存中获取
            String lt_prepoint = DevicePreferences.getString(this, dev.uid, "lt_prepoint");
            if (!TextUtils.isEmpty(lt_prepoint)) {
                if (lt_prepoint.contains("PresetList")) {
                    Object presetList = JSONPath.eval(lt_prepoint, "$.PresetList");
                    commonLtPresetPoint(presetList, dev);
                }
            }
        }
    }

    /**
     * Picks the lowest free preset number from 1 to 16. With presets 1, 2 and 4 present, the
     * result is 3. If all 16 are taken, preValue stays 0 and ptz_af5_no_pre is shown.
     */
    public void addPointAf5() {
        if (mPrePointBeans.size() >= 16) {
            Toast.makeText(P2pRealplayGunBallActivity.this, "最多只能添加16个预置点,请先删除部分预置点后重试！", Toast.LENGTH_SHORT).show();
        }

        try {
            //生成预置点的index
            int preValue = 0;
            if (!mPrePointBeans.isEmpty()) {
                for (int i = 1; i <= 16; i++) {
                    boolean flag = false;
                    for (int j = 0; j < mPrePointBeans.size(); j++) {
                        if (i == mPrePointBeans.get(j).getPrePointValue())
                            flag = true;
                    }
                    if (!flag) {
                        preValue = i; //未被使用就用它
                        break;
                    }
                }
            } else
                preValue = 1;
            if (preValue != 0) {
                try {
                    PrePointBean ptzBean = new PrePointBean();
                    ptzBean.setPrePointValue(preValue);
                    ptzBean.setIotId(mMainDevice.uid);
                    ptzBean.setName(getString(R.string.preset) + preValue);

                    // Any old picture at this preset's path is deleted first, so a failed capture
                    // cannot leave a stale image. The path is set on the bean even when no bitmap
                    // was saved.
                    boolean prePointDir = FileUtils.createOrExistsDir(DCIM_Util.getPrePointPicPathDir(ptzBean.getIotId()));
                    LogUtils.dTag(TAG, "fileDir:" + prePointDir);
                    if (prePointDir) {
                        String prePointFilePath = DCIM_Util.getNowPrePointPicFilePath(ptzBean.getIotId(), ptzBean.getPrePointValue());
                        if (FileUtils.isFileExists(prePointFilePath)) {
                            FileUtils.delete(prePointFilePath);
                        }
                        //视频截图
                        if (mMainDevice.devType == 1) {
                            if (chn0.player != null) {
                                Bitmap bp = chn0.player.snapShot();
                                if (bp != null) {
                                    ExtraFunc.SaveBitmapToImage1_(bp, prePointFilePath, prePointFilePath, null);
                                }
                            }
                        } else {
                            if (mBallGlnkPlayer != null) {
                                Bitmap bp = mBallGlnkPlayer.getFrame();
                                if (bp != null) {
                                    ExtraFunc.SaveBitmapToImage1_(bp, prePointFilePath, prePointFilePath, null);
                                }
                            }
                        }
                        ptzBean.setPicPath(prePointFilePath);
                    }
                    //发送请求到设备添加预置点

                    if (mMainDevice.devType == 1) {
                        PanelDevice panelDevice = new PanelDevice(mMainDevice.uid);
                        setPrePoint(mMainDevice.uid, panelDevice, ptzBean);
                    } else
                        setPrePointLt(mMainDevice.uid, 101, ptzBean);
                    // The bean is added locally right after the request is sent, without waiting
                    // for the device's answer.
                    mPrePointBeans.add(ptzBean);

                    prePointAdapter.notifyDataSetChanged();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                Toast.makeText(P2pRealplayGunBallActivity.this, getString(R.string.ptz_af5_no_pre), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            ToastUtil.showShort(getString(R.string.ptz_af5_add_exception) + ex.getLocalizedMessage());
        }
    }

    /**
     * Returns a new list, but its items are the same bean objects held in mPrePointBeans.
     */
    private ArrayList<PrePointBean> getSelectDeletePrePoints() {
        ArrayList<PrePointBean> datas = new ArrayList<>();
        ArrayList<PrePointBean> tempDatas = mPrePointBeans;
        for (int i = 0; i < tempDatas.size(); i++) {
            PrePointBean item = tempDatas.get(i);
            if (item.isCheck()) {  //当前项目已经被选择要删除了
                datas.add(item);
                LogUtils.dTag(TAG, "预置点选择了：" + item);
            }
        }
        return datas;
    }

    private void showPointEditMenuBar(boolean editMode) {
        // The preset toolbar is made visible in both modes; only llPeizhi follows editMode.
        llAf5Set.setVisibility(View.VISIBLE);

        llPeizhi.setVisibility(editMode ? View.VISIBLE : View.INVISIBLE);

        //切换所有预置点的编辑状态
        ArrayList<PrePointBean> tempDatas = mPrePointBeans;
        if (editMode) {
            for (int i = 0; i < tempDatas.size(); i++) {
                tempDatas.get(i).setEditMode(true);
            }
        } else {
            // Leaving edit mode also unchecks every preset, so a selection does not carry over
            // into the next edit session.
            for (int j = 0; j < tempDatas.size(); j++) {
                PrePointBean prePointBean = tempDatas.get(j);
                prePointBean.setEditMode(false);
                prePointBean.setCheck(false);
            }
        }
        prePointAdapter.notifyDataSetChanged();
    }

    /**
     * iotId 设备号
     * prePointBean 预置点信息
     * */
    private void setPrePointLt(String iotId, int actionType, PrePointBean prePointBean) {
        if (mLoading!=null)
            mLoading.show();
        DataChannelEx dataChannelEx = new DataChannelEx(mMainDevice);

        // Name goes through JSON.toJSONString so it is quoted and escaped, while ActionType and
        // Step are concatenated as raw numbers. For example, actionType 101, name A and value 3
        // give {"PTZActionControl":{"ActionType":101,"Name":"A","Step":3,}}.
        String actionJson = "{\"ActionType\":"+actionType+",\"Name\":"+JSON.toJSONString(prePointBean.getName())+",\"Step\":"+prePointBean.getPrePointValue()+",}";
        String sendJson = "{\"PTZActionControl\":"+actionJson+"}";

        LtServiceReq request = new LtServiceReq();//封装参数。根据调用服务时的请求参数封装。
        request.setChannel(mMainDevice.channelNumber);
        request.setServices(JSON.parseObject(sendJson));
        dataChannelEx.sendJsonCmd(JSON.toJSONString(request), true, new CwPanelDeviceHelper.EasyResponse() {
            @Override
            public void onResp(boolean isSync, String data) {
                // The loading dialog is dismissed before the result is handled, for both success
                // and failure.
                if (mLoading!=null && mLoading.isShowing())
                    mLoading.dismiss();
                if (isSync) {
                    // iotId is stored on the bean only after the device confirms the preset, and
                    // then the list is redrawn.
                    prePointBean.setIotId(iotId);
                    prePointAdapter.notifyDataSetChanged();
                    ToastUtil.showShort(getString(R.string.ptz_af5_set_pre_success));
                } else {
                    ToastUtil.showShort(getString(R.string.ptz_af5_set_pre_fail));
                }
            }
        });
    }

    /**
     * prePointValue 预置点值
     * */
    public void callPrePointLt(int actionType, int prePointValue) {

        // Unlike the other commands, calling a preset shows no loading dialog.
        DataChannelEx dataChannelEx = new DataChannelEx(mMainDevice);

        String actionJson = "{\"ActionType\":"+actionType+",\"Step\":"+prePointValue+",}";
        String sendJson = "{\"PTZActionControl\":"+actionJson+"}";

        LtServiceReq request = new LtServiceReq();//封装参数。根据调用服务时的请求参数封装。
        request.setChannel(mMainDevice.channelNumber);
        request.setServices(JSON.parseObject(sendJson));
        dataChannelEx.sendJsonCmd(JSON.toJSONString(request), true, new CwPanelDeviceHelper.EasyResponse() {
            @Override
            public void onResp(boolean isSync, String data) {
                if (isSync) {
                    ToastUtil.showShort(getString(R.string.ptz_af5_call_pre_success));
                } else {
                    ToastUtil.showShort(getString(R.string.ptz_af5_call_pre_fail));
                }
            }
        });
    }

    /**
     * i 第几个
     * selectPrePointsSize 总共删除多少个预置点
     * */
    public void deletePrePointLt(int actionType, PrePointBean prePointBean, int i, int selectPrePointsSize) {
        if (mLoading!=null)
            mLoading.show();
        DataChannelEx dataChannelEx = new DataChannelEx(mMainDevice);

        String actionJson = "{\"ActionType\":"+actionType+",\"Step\":"+prePointBean.getPrePointValue()+",}";
        String sendJson = "{\"PTZActionControl\":"+actionJson+"}";

        LtServiceReq request = new LtServiceReq();//封装参数。根据调用服务时的请求参数封装。
        request.setChannel(mMainDevice.channelNumber);
        request.setServices(JSON.parseObject(sendJson));
        dataChannelEx.sendJsonCmd(JSON.toJSONString(request), true, new CwPanelDeviceHelper.EasyResponse() {
            @Override
            public void onResp(boolean isSync, String data) {
                if (mLoading!=null && mLoading.isShowing())
                    mLoading.dismiss();
                if (isSync) {
                    // Each success removes its own bean and picture. Only the response for the
                    // last index (i == selectPrePointsSize - 1) shows the success toast, and every
                    // failure shows its own toast.
                    FileUtils.delete(prePointBean.getPicPath());
                    mPrePointBeans.remove(prePointBean);
                    prePointAdapter.setData(mPrePointBeans);
                    if (i==(selectPrePointsSize-1)) {
                        ToastUtil.showShort(getString(R.string.ptz_af5_del_pre_success));
                    }
                } else {
                    LogUtils.dTag(TAG, "error:" + data);
                    ToastUtil.showShort(getString(R.string.ptz_af5_del_pre_fail));
                }
                // The edit bar closes after every response, whether it succeeded or failed.
                showPointEditMenuBar(false);
            }
        });
    }

    public void setHomePointLt(int actionType, String duration, PrePointBean prePointBean) {
        if (mLoading!=null)
            mLoading.show();
        DataChannelEx dataChannelEx = new DataChannelEx(mMainDevice);

        // duration is concatenated unquoted, so it must be numeric text. For example, "30" becomes
        // "duration":30.
        String actionJson = "{\"ActionType\":"+actionType+",\"duration\":"+duration+",\"Step\":"+prePointBean.getPrePointValue()+",}";
        String sendJson = "{\"PTZActionControl\":"+actionJson+"}";

        LtServiceReq request = new LtServiceReq();//封装参数。根据调用服务时的请求参数封装。
        request.setChannel(mMainDevice.channelNumber);
        request.setServices(JSON.parseObject(sendJson));
        dataChannelEx.sendJsonCmd(JSON.toJSONString(request), true, new CwPanelDeviceHelper.EasyResponse() {
            @Override
            public void onResp(boolean isSync, String data) {
                if (mLoading!=null && mLoading.isShowing())
                    mLoading.dismiss();
                if (isSync) {
                    ToastUtil.showShort(getString(R.string.ptz_af5_set_ks_success));
                    prePointAdapter.setData(mPrePointBeans);
                } else {
                    LogUtils.dTag(TAG, "error:" + data);
                    ToastUtil.showShort(getString(R.string.ptz_af5_set_ks_fail));
                }
                showPointEditMenuBar(false);
            }
        });
    }

    public void deleteHomePointLt(int actionType) {
        if (mLoading!=null)
            mLoading.show();
        DataChannelEx dataChannelEx = new DataChannelEx(mMainDevice);

        // Deleting the home point always sends Step 0.
        String actionJson = "{\"ActionType\":"+actionType+",\"Step\":0,}";
        String sendJson = "{\"PTZActionControl\":"+actionJson+"}";

        LtServiceReq request = new LtServiceReq();//封装参数。根据调用服务时的请求参数封装。
        request.setChannel(mMainDevice.channelNumber);
        request.setServices(JSON.parseObject(sendJson));
        dataChannelEx.sendJsonCmd(JSON.toJSONString(request), true, new CwPanelDeviceHelper.EasyResponse() {
            @Override
            public void onResp(boolean isSync, String data) {
                if (mLoading!=null && mLoading.isShowing())
                    mLoading.dismiss();
                if (isSync) {
                    ToastUtil.showShort(getString(R.string.ptz_af5_del_ks_success));
                } else {
                    LogUtils.dTag(TAG, "error:" + data);
                    ToastUtil.showShort(getString(R.string.ptz_af5_del_ks_fail));
                }
                showPointEditMenuBar(false);
            }
        });
    }

    /**
     * iotId 设备号
     * device 设备
     * prePointBean 预置点信息
     *
     * */
    public void setPrePoint(String iotId, PanelDevice device, PrePointBean prePointBean) {
        CwInvokeServiceParams cwInvokeServiceParams = new CwInvokeServiceParams();
        cwInvokeServiceParams.setIdentifier("PTZActionControl");
        cwInvokeServiceParams.setIotId(iotId);
        cwInvokeServiceParams.addArg("ActionType", 101);
        cwInvokeServiceParams.addArg("Step", prePointBean.getPrePointValue());
        cwInvokeServiceParams.addArg("Name", prePointBean.getName());
        // If the passed device is not initialised, a new PanelDevice is created for iotId and the
        // service is invoked only after init succeeds. If init fails, the failure toast is shown.
        if (device.isInit()) {
            device.invokeService(cwInvokeServiceParams.toJsonString(), (isSuccess, data) -> {
                if (isSuccess) {
                    prePointBean.setIotId(iotId);
                    prePointAdapter.notifyDataSetChanged();
                    ToastUtil.showShort(getString(R.string.ptz_af5_set_pre_success));
                } else {
                    ToastUtil.showShort(getString(R.string.ptz_af5_set_pre_fail));
                }
            });
        } else {
            PanelDevice myPanelDevice = new PanelDevice(iotId);
            myPanelDevice.init(AppUtils.getApp(), (isSuccess, data) -> {
                if (isSuccess) {
                    //设备初始化成功，才能执行后面的操作。
                    myPanelDevice.invokeService(cwInvokeServiceParams.toJsonString(), (isSuccess1, data1) -> {
                        if (isSuccess1) {
                            prePointBean.setIotId(iotId);
                            prePointAdapter.notifyDataSetChanged();
                            ToastUtil.showShort(getString(R.string.ptz_af5_set_pre_success));
                        } else {
                            ToastUtil.showShort(getString(R.string.ptz_af5_set_pre_fail));
                        }
                    });
                } else {
                    ToastUtil.showShort(getString(R.string.ptz_af5_set_pre_fail));
                }
            });
        }
    }


    /**
     * iotId 设备号
     * device 设备
     * step 预置点值
     *
     * */
    public void callPrePoint(String iotId, PanelDevice device, int step) {
        CwInvokeServiceParams cwInvokeServiceParams = new CwInvokeServiceParams();
        cwInvokeServiceParams.setIdentifier("PTZActionControl");
        cwInvokeServiceParams.setIotId(iotId);
        cwInvokeServiceParams.addArg("ActionType", 102);
        cwInvokeServiceParams.addArg("Step", step);
        // Same init-then-invoke rule as setPrePoint. A failed init gives no feedback.
        if (device.isInit()) {
            device.invokeService(cwInvokeServiceParams.toJsonString(), (isSuccess, data) -> {
                if (isSuccess) {
                    ToastUtil.showShort(getString(R.string.ptz_af5_call_pre_success));
                } else {
                    ToastUtil.showShort(getString(R.string.ptz_af5_call_pre_fail));
                }
            });
        } else {
            PanelDevice myPanelDevice = new PanelDevice(iotId);
            myPanelDevice.init(AppUtils.getApp(), (isSuccess, data) -> {
                if (isSuccess) {
                    //设备初始化成功，才能执行后面的操作。
                    myPanelDevice.invokeService(cwInvokeServiceParams.toJsonString(), (isSuccess1, data1) -> {
                        LogUtils.dTag(TAG, "success:"+isSuccess1+",data:"+data1);
                        if (isSuccess1) {
                            ToastUtil.showShort(getString(R.string.ptz_af5_call_pre_success));
                        } else {
                            ToastUtil.showShort(getString(R.string.ptz_af5_call_pre_fail));
                        }
                    });
                }
            });
        }
    }


    /**
     * iotId 设备号
     * device 设备
     * prePointBean 预置点信息
     * i 第几个
     * selectPrePointsSize 总共删除多少个预置点
     *
     * */
    public void deletePrePoint(String iotId, PanelDevice device, PrePointBean prePointBean, int i, int selectPrePointsSize) {

        CwInvokeServiceParams cwInvokeServiceParams = new CwInvokeServiceParams();
        cwInvokeServiceParams.setIdentifier("PTZActionControl");
        cwInvokeServiceParams.setIotId(iotId);
        cwInvokeServiceParams.addArg("ActionType", 107);
        cwInvokeServiceParams.addArg("Step", prePointBean.getPrePointValue());
        CwPanelDeviceHelper.invokeWhenInit(AppUtils.getApp(), device, cwInvokeServiceParams.toJsonString(), (isSuccess, data) -> {
            LogUtils.dTag(TAG, "success:"+isSuccess+",data:"+data);
            if (isSuccess) {
                // Same rule as the data-channel path: each success removes its own bean.
                FileUtils.delete(prePointBean.getPicPath());
                mPrePointBeans.remove(prePointBean);
                prePointAdapter.setData(mPrePointBeans);
                if (i==(selectPrePointsSize-1)) {
                    ToastUtil.showShort(getString(R.string.ptz_af5_del_pre_success));
                }
            } else {
                // The failure payload is cast to AError, so any other payload type throws
                // ClassCastException here.
                AError aError = (AError)data;
                LogUtils.dTag(TAG, "error:"+aError.getMsg());
                ToastUtil.showShort(getString(R.string.ptz_af5_del_pre_fail));
            }
            showPointEditMenuBar(false);
        });
    }


    /**
     * iotId 设备号
     * 参数: ActionType=133， 调用预置点设置回原位
     *
     * */
    public void setHomePoint(String iotId, PanelDevice device, PrePointBean prePointBean, String s) {
        CwInvokeServiceParams cwInvokeServiceParams = new CwInvokeServiceParams();
        cwInvokeServiceParams.setIdentifier("PTZActionControl");
        cwInvokeServiceParams.setIotId(iotId);
        cwInvokeServiceParams.addArg("ActionType", 133);
        // Integer.parseInt throws NumberFormatException on empty or non-numeric text, before any
        // command is sent.
        cwInvokeServiceParams.addArg("duration", Integer.parseInt(s));
        cwInvokeServiceParams.addArg("Step", prePointBean.getPrePointValue());
        CwPanelDeviceHelper.invokeWhenInit(AppUtils.getApp(), device, cwInvokeServiceParams.toJsonString(), (isSuccess, data) -> {
            LogUtils.dTag(TAG, "success:"+isSuccess+",data:"+data);
            if (isSuccess) {
                ToastUtil.showShort(getString(R.string.ptz_af5_set_ks_success));
                prePointAdapter.setData(mPrePointBeans);
            } else {
                AError aError = (AError)data;
                LogUtils.dTag(TAG, "error:"+aError.getMsg());
                ToastUtil.showShort(getString(R.string.ptz_af5_set_ks_fail));
            }
            showPointEditMenuBar(false);

        });
    }

    /**
     * iotId 设备号
     * 参数: ActionType=134， 调用预置点删除回原位
     *
     * */
    public void deleteHomePoint(String iotId, PanelDevice device) {
        CwInvokeServiceParams cwInvokeServiceParams = new CwInvokeServiceParams();
        cwInvokeServiceParams.setIdentifier("PTZActionControl");
        cwInvokeServiceParams.setIotId(iotId);
        cwInvokeServiceParams.addArg("ActionType", 134);
        // Step is fixed at 0 for the home-point delete.
        cwInvokeServiceParams.addArg("Step", 0);
        CwPanelDeviceHelper.invokeWhenInit(AppUtils.getApp(), device, cwInvokeServiceParams.toJsonString(), (isSuccess, data) -> {
            LogUtils.dTag(TAG, "success:"+isSuccess+",data:"+data);
            if (isSuccess) {
                ToastUtil.showShort(getString(R.string.ptz_af5_del_ks_success));
            } else {
                AError aError = (AError)data;
                LogUtils.dTag(TAG, "error:"+aError.getMsg());
                ToastUtil.showShort(getString(R.string.ptz_af5_del_ks_fail));
            }
            showPointEditMenuBar(false);
        });
    }


    /**
     * Prepares the talk state for the settings view: fresh intercom, talk off, sound icon
     * refreshed, speech stopped, and both talk buttons hidden.
     */
    private void showSetView() {
        // initLiveTalk must run before unInitSpeech, because unInitSpeech calls stopSpeech, which
        // calls liveIntercom.stop() for devType 1 and needs an instance in the field.
        initLiveTalk();
        resetTalkPhoneState();
        isTalkState = false;
        showPlayerMuteState();
        unInitSpeech();
        btnLiveTalk.setVisibility(View.GONE);
        btnLiveTalkPhone.setVisibility(View.GONE);
    }

    private void initLiveTalk() {

        // Mono, 8 kHz, G.711 A-law capture. Each call replaces any instance already held in the
        // field.
        liveIntercom = new LVLiveIntercom(getApplicationContext(), AudioParams.AUDIOPARAM_MONO_8K_G711A);
        // 设置采集PCM音量增益
        liveIntercom.setGainLevel(-1);
        liveIntercom.setLiveIntercomMode(LVLiveIntercomMode.DoubleTalkWithLive); // 双向讲话模式
        // The listener field is read at this moment, so it should be assigned before initLiveTalk
        // runs.
        liveIntercom.setLiveIntercomListener(ilvLiveIntercomListener);
        liveIntercom.setUseExternalVoiceChange(true, (pcm, length) -> {
            //增加判断，按住说话音频传输出去，未按住，传输空的数据
            if (!isTalkBtnDown) {
                // When the talk button is not held, the captured buffer is overwritten in place
                // with a fresh all-zero array, so the intercom keeps streaming but sends silence
                // instead of microphone audio.
                System.arraycopy(new byte[pcm.length], 0, pcm, 0, pcm.length);
            }
            return true;
        });

    }

    private void startSpeech() {
        // Clearing pending callbacks means repeated presses schedule only one start. Because
        // stopSpeech clears them too, a stop within the 1000 ms delay cancels a start that is
        // still queued.
        talkWaitHandler.removeCallbacksAndMessages(null);
        // 延时1s后开启对讲
        talkWaitHandler.postDelayed(() -> {
            // The intercom is started only for devType 1. For other types the delayed task changes
            // nothing.
            if (mMainDevice.devType==1) {
                // Both labels get the same text while the connection is being set up.
                tv_content_switch.setText("\u8fde\u63a5\u8bbe\u5907\u4e2d");
                tvFullTalkTips.setText("\u8fde\u63a5\u8bbe\u5907\u4e2d");
                // The intercom starts on chn0's playUid, its own output is muted and not played
                // aloud, and then live playback is unmuted so the stream stays audible while
                // talking.
                liveIntercom.start(chn0.playUid);
                liveIntercom.mute(true);// 禁音
                liveIntercom.listen(false); // 不外放
                if (chn0.player!=null)
                    chn0.player.mute(false);//恢复监听
                LogUtils.dTag("talk", "liveIntercom start.." + mMainDevice.uid);
            }
        }, 1000);
    }

    /**
     * 停止讲话
     */
    private void stopSpeech() {
        talkWaitHandler.removeCallbacksAndMessages(null);
        tv_content_switch.setText("\u8fde\u63a5\u8bbe\u5907\u4e2d");
        tvFullTalkTips.setText("\u8fde\u63a5\u8bbe\u5907\u4e2d");
        // The talk button is disabled first and re-enabled here only for devices other than
        // devType 1. For devType 1 it stays disabled when this method returns.
        btnLiveTalk.setEnabled(false);
        if (mMainDevice.devType==1) {
            liveIntercom.stop();
        } else {
            btnLiveTalk.setEnabled(true);
        }
        showPlayerMuteState();
    }

    /**
     * 根据播放器静音状态刷新声音按钮
     */
    private void showPlayerMuteState() {
        if (mMainDevice.devType==1) {
            if (chn0!=null) {
                // This brings the sound icon in line with the player's current mute state.
                // mutePlayer and unMutePlayer then find the player already in that state, so only
                // the icon changes.
                if (chn0.player.isMute()) {
                    mutePlayer();
                } else {
                    unMutePlayer();
                }
            }
        }
    }

    // 开启声音
    private void unMutePlayer() {
        // The icon is updated for every device type. The player is touched only for devType 1, and
        // only when its state differs.
        portrait_ctrl_btn2.setImageResource(R.drawable.btn_sound_enable_icon);
        if (mMainDevice.devType==1) {
            if (chn0 != null && chn0.player != null && chn0.player.isMute()) {
                chn0.player.mute(false);
            }
        }
    }

    // 关闭声音
    private void mutePlayer() {
        portrait_ctrl_btn2.setImageResource(R.drawable.btn_sound_disable_icon);
        if (mMainDevice.devType==1) {
            if (chn0 != null && chn0.player != null && !chn0.player.isMute()) {
                chn0.player.mute(true);
            }
        }
    }

    /**
     * Releasing speech currently means stopping it.
     */
    private void unInitSpeech() {
        stopSpeech();
    }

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
        return new BitmapDrawable(this.getResources(), bitmap);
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

    @Override
    protected void onResume() {
        super.onResume();
        // On platform 2, offline shows the "device offline" text in both panes and hides the
        // spinners. Online shows both spinners. Either way every wake-up icon is hidden and the
        // dot animations stop.
        if (isPlatfrom == 2) {
            showConnInfo();
            if (!mMainDevice.isOnline()) {
                progress_circular.setVisibility(View.GONE);
                progress_circular1.setVisibility(View.GONE);
                tvRemind00.setVisibility(View.VISIBLE);
                tvRemind11.setVisibility(View.VISIBLE);
                tvRemind00.setText("设备离线");
                tvRemind11.setText("设备离线");
                ivWakeUp.setVisibility(View.GONE);
                ivWakeUp1.setVisibility(View.GONE);
                ivWakeUp2.setVisibility(View.GONE);
                ivWakeUp3.setVisibility(View.GONE);
                ivWakeUp4.setVisibility(View.GONE);
                ivWakeUp5.setVisibility(View.GONE);
                stopDotAnimationGun();
                stopDotAnimationBall();
            } else {
                progress_circular.setVisibility(View.VISIBLE);
                progress_circular1.setVisibility(View.VISIBLE);
                tvRemind00.setVisibility(View.GONE);
                tvRemind11.setVisibility(View.GONE);
                ivWakeUp.setVisibility(View.GONE);
                ivWakeUp1.setVisibility(View.GONE);
                ivWakeUp2.setVisibility(View.GONE);
                ivWakeUp3.setVisibility(View.GONE);
                ivWakeUp4.setVisibility(View.GONE);
                ivWakeUp5.setVisibility(View.GONE);
                stopDotAnimationGun();
                stopDotAnimationBall();
            }
        }

        // Re-arms the hide timer, so a PTZ location marker that is still showing disappears 5000
        // ms after resume rather than on an older deadline.
        if (iv_ptz_location1 != null && iv_ptz_location1.getVisibility() == View.VISIBLE) {
            mPtzLocationHandlerLT.removeCallbacks(mPtzLocationHideRunnable);
            mPtzLocationHandlerLT.postDelayed(mPtzLocationHideRunnable, 5000);
        }
    }

    /**
     * optInt returns 0 for a missing key, so a state of 0 counts as absent and nothing is
     * appended. Each successful call appends to mInfoBuffer, so the log grows on every resume.
     */
    public void showConnInfo() {
        String szSvrConnInfo = GlnkService.getInstance().getSvrConnInfo(mMainDeviceUid);
        try {
            JSONObject object = new JSONObject(szSvrConnInfo);
            int nLbsState = object.optInt("nLbsState");
            // A string that is not valid JSON ends in the JSONException handler with the view left
            // unchanged.
            if (nLbsState == 0) {
                Log.e(TAG, "nLbsState is null,error");
                return;
            }
            int nGooSvrState = object.optInt("nGooSvrState");
            if (nGooSvrState == 0) {
                Log.e(TAG, "nLbsState is null,error");
                return;
            }
            String szGoosvrIp = object.optString("szGoosvrIp");
            mInfoBuffer.append(String.format("\ngid: %s", mMainDeviceUid));
            mInfoBuffer.append(String.format("\nlbsConnState: %s", getConnDesc(nLbsState)));
            mInfoBuffer.append(String.format("\nGoosvrConnState: %s", getConnDesc(nGooSvrState)));
            mInfoBuffer.append(String.format("\nGoosvrIp: %s", szGoosvrIp));
            mInfoBuffer.append(String.format("\n"));
            mInfoView.setText(mInfoBuffer.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps 1 to connecting, 2 to connected and 3 to disconnected. Any other value, 0 included,
     * yields the unknown text and is logged.
     */
    public String getConnDesc(int aState) {
        String desc = getString(R.string.svrconnstate_unknow);
        if (aState == 1) {
            desc = getString(R.string.svrconnstate_connecting);
        } else if (aState == 2) {
            desc = getString(R.string.svrconnstate_connected);
        } else if (aState == 3) {
            desc = getString(R.string.svrconnstate_disconnected);
        } else {
            Log.e(TAG, "unspport nState = " + aState);
        }
        return desc;
    }


    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        mPtzLocationHandlerLT.removeCallbacks(mPtzLocationHideRunnable);

        // Unregistered first, so no EventBus delivery reaches the activity while its players and
        // handlers are being torn down.
        EventBus.getDefault().unregister(this);
        stopAll();
        if (chn0 != null) {
            chn0.player.release();
            render_view0 = null;
        }
        if (chn1 != null) {
            chn1.player.release();
            render_view1 = null;
        }
        if (mHandle != null) {
            // A null token removes every pending callback and message on this handler.
            mHandle.removeCallbacksAndMessages(null);
        }

        if (nvrInfo != null) {
            nvrInfo = null;
        }
        if (liveIntercom != null) {
            liveIntercom.release();
            liveIntercom = null;
        }

        if (mMainDevice != null) {
            stopLive();
        }

        if (mGunGlnkAViewRender != null) {
            mGunGlnkAViewRender.release();
            mGunGlnkAViewRender = null;
        }


        if (mBallGlnkAViewRender != null) {
            mBallGlnkAViewRender.release();
            mBallGlnkAViewRender = null;
        }

        if (snapHandler != null) {
            snapHandler.removeCallbacksAndMessages(null);
        }

        if (snapHandler1 != null) {
            snapHandler1.removeCallbacksAndMessages(null);
        }

        if (g4FlowDelayHandler != null) {
            g4FlowDelayHandler.removeCallbacksAndMessages(null);
        }

        if (autoFlowScrollHandler != null) {
            autoFlowScrollHandler.removeCallbacksAndMessages(null);
        }


        if (ipcDataChannel != null) {
            stopConnect();
        }


        if (mVideoBallHandler != null) {
            mVideoBallHandler.removeCallbacksAndMessages(null);
        }
        if (mVideoGunHandler != null) {
            mVideoGunHandler.removeCallbacksAndMessages(null);
        }

        stopDotAnimationGun();
        stopDotAnimationBall();

        if (formatTimeOutHandler != null) {
            formatTimeOutHandler.removeCallbacks(delayedTask);
        }
        if(mCtrl!=null){
            mCtrl.stop();
            mCtrl = null;
        }

        // The cancel-signal flag is set before cancel(true), so the task already carries it when
        // it is interrupted.
        if (chn0 != null) {
            if (chn0.mWaitStreamTask != null) {
                chn0.mWaitStreamTask.SetCancelSignalNotSend();
                chn0.mWaitStreamTask.cancel(true);
                chn0.mWaitStreamTask = null;
            }
        }
        if (chn1 != null) {
            if (chn1.mWaitStreamTask1 != null) {
                chn1.mWaitStreamTask1.SetCancelSignalNotSend();
                chn1.mWaitStreamTask1.cancel(true);
                chn1.mWaitStreamTask1 = null;
            }
        }

        if(mLoading!=null){
            mLoading.dismiss();
            mLoading=null;
        }

        stopExecutorTask();
        executorFormat.shutdownNow();

    }

    @Override
    protected void onStart() {
        super.onStart();
        mIsInBackground = false;
        // onStop() drops the devType 1 intercom while talking; it is made again for the talk
        // buttons and rotation.
        if (liveIntercom == null) {
            initLiveTalk();
        }

        // Only devType 2 uses the two glnk players, one for the gun view and one for the ball
        // view.
        if (mMainDevice != null && mMainDevice.devType == 2) {

            if (!isActivityFirstEnter) {
                llGunLoading.setVisibility(View.VISIBLE);
                llBallLoading.setVisibility(View.VISIBLE);
                isActivityFirstEnter = false;
            }
            playVideoGun(mVideoViewGun);

            playVideoBall(mVideoViewBall);
        }

        // On any network type other than "WIFI", the data-traffic tip shows for 4000 ms.
        String networkType = XWifiManager.GetNetworkType(this);
        if (!networkType.equals("WIFI")) {
            tip_traffic_attention_layout.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tip_traffic_attention_layout.setVisibility(View.GONE);
                }
            }, 4000);
        }

        // Both starts share one try block, so an exception from chn0 skips starting chn1 and is
        // only printed.
        if (!firstTimePlay) {
            try {
                _StartPlay(chn0);
                _StartPlay1(chn1);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Started again on every onStart(); stopAll() in onStop() interrupts it, and the loop
        // exits on the InterruptedException thrown by sleep.
        try {
            // Refreshes the clock every 500 ms and the weekday when it changes; ends on interrupt
            mUpdateTimeThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    int dayOfWeekCache = -1;
                    for (; ; ) {
                        try {
                            Thread.sleep(500);
                            Calendar calendar = Calendar.getInstance();
                            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tv_play_time_show.setText(format0.format(Calendar.getInstance().getTime()));
                                }
                            });
                            // The weekday label is only rewritten when DAY_OF_WEEK changes, at
                            // most once a day plus the first pass (cache starts at -1).
                            if (dayOfWeekCache != dayOfWeek) {
                                dayOfWeekCache = dayOfWeek;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tv_time_show.setText(ExtraFunction.getWeekDayName(P2PApplication.getInstance(), dayOfWeek));
                                    }
                                });
                            }
                        } catch (Exception e) {
                            break;
                        }
                    }

                }
            });
            mUpdateTimeThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The size listener is cleared before release() so no size callback fires into a released
     * player. This expects mGunGlnkAViewRender to be set whenever mGunGlnkPlayer is.
     */
    private void releaseGunPlayer(DeviceManager.Device device) {
        if (mGunGlnkPlayer != null) {
            mGunGlnkAViewRender.setOnVideoSizeChangedListener(null);
            mGunGlnkPlayer.release();
            mGunGlnkPlayer = null;
        }
    }

    /**
     * Same order as releaseGunPlayer: clear the size listener on the ball render, then release the
     * player.
     */
    private void releaseBallPlayer(DeviceManager.Device device) {
        if (mBallGlnkPlayer != null) {
            mBallGlnkAViewRender.setOnVideoSizeChangedListener(null);
            mBallGlnkPlayer.release();
            mBallGlnkPlayer = null;
        }
    }

    /**
     * Safe to call more than once. Channels are stopped only if they exist, and the recording
     * branch flips isLtRecordMp4 back to false, so it runs once per recording.
     */
    void stopAll() {
        if (chn0 != null) {
            _StopPlay(chn0);
        }
        if (chn1 != null) {
            _StopPlay1(chn1);
        }
        if (mUpdateTimeThread != null) {
            mUpdateTimeThread.interrupt();
        }

        if (isLtRecordMp4) {
            stopRecordMp4();
            // The record button goes back to its idle icon so the UI matches the cleared flag.
            isLtRecordMp4 = !isLtRecordMp4;
            portrait_ctrl_btn1.setImageResource(R.drawable.btn_rec_white);
        }
    }


    /**
     * The event is posted before stopAll(), so it goes out while both channels are still playing.
     */
    @Override
    protected void onStop() {
        super.onStop();

        EventBus.getDefault().post(new EventMsg(66563, ""));

        stopAll();
        mIsInBackground = true;

        // The intercom is closed per device type: devType 1 stops and drops liveIntercom, any
        // other type goes through stopTalking().
        if (isTalkState) {
            if (liveTalkPhoneImgLevel == 1) {
                liveTalkPhoneImgLevel = 0;
            }
            //手机端挂断
            if (mMainDevice.devType == 1) {
                if (liveIntercom != null) {
                    liveIntercom.stop();
                    liveIntercom = null;
                }
            } else {
                stopTalking();
            }

            showOnCallState(liveTalkPhoneImgLevel == 1 ? true : false);
            rlSpeech.setVisibility(View.GONE);
            ptzAllFunction.setVisibility(View.GONE);
        }

        // For devType 2, tracking stops and the sound button shows its disabled icon, so audio
        // starts from muted after returning.
        if (mMainDevice.devType == 2) {
            stopTracking();
            portrait_ctrl_btn2.setImageResource(R.drawable.btn_sound_disable_icon);
        }

    }


    /**
     * Stops the streams and detaches the renders but leaves the player objects alive. The render
     * fields are nulled here. The casts require both players to be PreGlnkPlayer instances.
     */
    private void stopLive() {
        if (mMainDevice.devType == 2) {
            if (mGunGlnkPlayer != null) {
                ((PreGlnkPlayer) mGunGlnkPlayer).stopStream();
                ((PreGlnkPlayer) mGunGlnkPlayer).setPreChannelListener(null);
                ((PreGlnkPlayer) mGunGlnkPlayer).detachViewRender(mGunGlnkAViewRender);
                mGunGlnkAViewRender = null;
            }

            if (mBallGlnkPlayer != null) {
                ((PreGlnkPlayer) mBallGlnkPlayer).stopStream();
                ((PreGlnkPlayer) mBallGlnkPlayer).setPreChannelListener(null);
                ((PreGlnkPlayer) mBallGlnkPlayer).detachViewRender(mBallGlnkAViewRender);
                mBallGlnkAViewRender = null;
            }

        }
    }

    /**
     * 0 selects FIT for both channels and any other value selects FILL. chn0 and chn1 must both be
     * non-null.
     */
    private void UpdatePlayScaleMode(int scaleMode) {
        if (scaleMode == 0) {
            chn0.player.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FIT);
            chn1.player.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FIT);
        } else {
            chn0.player.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FILL);
            chn1.player.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FILL);
        }
    }

    /**
     * Runs on the main thread (ThreadMode.MAIN), so every branch below may touch views directly.
     * Each message type is dispatched on _msg_type, and the body is cast to the type that branch
     * expects.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        switch (msg._msg_type) {
            case 4100:
                // While in the background, playback-state events are dropped, so no view or player
                // is touched until the activity is visible again.
                if (!mIsInBackground) {
                    VideoState vs = (VideoState) msg._msg_body;
                    // State 1 means frames are arriving. The player background and buffering
                    // indicator are hidden, and the channel is marked as live.
                    if (vs.state == 1) {
                        try {
                            get_timeout_layout0.setVisibility(View.GONE);
                            setBufferingVisible(0, false);
                            ivPlayerBackgroud1.setVisibility(View.GONE);
                            chn0.isLivePlay = true;
                            if (!mIsSDCardChecked) {
                                mIsSDCardChecked = true;
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    } else if (vs.state == -1) { //获取码流超时
                        setBufferingVisible(0, false);
                        ivPlayerBackgroud1.setVisibility(View.GONE);
                        // The timeout text is only set if this channel never went live. A stream
                        // that played and then stalled still shows the timeout layout, but keeps
                        // whatever text it had.
                        if (!chn0.isLivePlay) {
                            tv_show_stream_info0.setText(R.string.tip_get_stream_timeout);
                        }
                        _StopPlay(chn0);
                        get_timeout_layout0.setVisibility(View.VISIBLE);
                    } else if (vs.state == 0) {
                        showPlayerBg();
                        setBufferingVisible(0, true);
                    } else if (vs.state == 2) {  //重新尝试接收视频数据
                        Log.i(TAG, "Not timeout, retry play");
                        chn0.player.stop();
                        LVStreamType streamType;
                        {
                            Boolean videoStream = PreferencesStore.getVideoStream(this, chn0.playUid);
                            // A null preference counts as false. Stored true selects the major
                            // stream (mPlayStream 0); false or unset selects the minor stream
                            // (mPlayStream 1).
                            if (videoStream != null ? videoStream.booleanValue() : false) {
                                streamType = LVStreamType.LV_STREAM_TYPE_MAJOR;
                                chn0.mPlayStream = 0;
                            } else {
                                streamType = LVStreamType.LV_STREAM_TYPE_MINOR;
                                chn0.mPlayStream = 1;
                            }
                        }
                        chn0.player.reset();
                        // The data source is rebuilt from the stored preference, so a retry picks
                        // up any stream choice changed since playback began.
                        chn0.player.setLiveDataSource(chn0.playUid, streamType, 1000);
                        chn0.player.start();
                    }
                    updateCtrlBtnState();
                }
                break;
            case 65601:
                if (!mIsInBackground) {
                    VideoState vs1 = (VideoState) msg._msg_body;
                    if (vs1.state == 1) {
                        try {
                            get_timeout_layout1.setVisibility(View.GONE);
                            setBufferingVisible(1, false);
                            ivPlayerBackgroud2.setVisibility(View.GONE);
                            chn1.isLivePlay = true;
                            // The PTZ location control is only revealed once channel 1 is actually
                            // playing.
                            id_ptz_location.setVisibility(View.VISIBLE);

                            if (!mIsSDCardChecked) {
                                mIsSDCardChecked = true;
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    } else if (vs1.state == -1) { //获取码流超时
                        setBufferingVisible(1, false);
                        ivPlayerBackgroud2.setVisibility(View.GONE);
                        if (!chn1.isLivePlay) {
                            tv_show_stream_info1.setText(R.string.tip_get_stream_timeout);
                        }
                        _StopPlay1(chn1);
                        get_timeout_layout1.setVisibility(View.VISIBLE);
                    } else if (vs1.state == 0) {
                        showPlayerBg1();
                        setBufferingVisible(1, true);
                    } else if (vs1.state == 2) {  //重新尝试接收视频数据
                        Log.i(TAG, "Not timeout, retry play");
                        chn1.player.stop();
                        LVStreamType streamType;
                        {
                            Boolean videoStream = PreferencesStore.getVideoStream(this, chn1.playUid);
                            if (videoStream != null ? videoStream.booleanValue() : false) {
                                streamType = LVStreamType.LV_STREAM_TYPE_MAJOR;
                                chn1.mPlayStream = 0;
                            } else {
                                streamType = LVStreamType.LV_STREAM_TYPE_MINOR;
                                chn1.mPlayStream = 1;
                            }
                        }
                        chn1.player.reset();
                        chn1.player.setLiveDataSource(chn1.playUid, streamType, 1000);
                        chn1.player.start();
                    }
                    updateCtrlBtnState();
                }
                break;
            case 4117:
                ((Integer) msg._msg_body).intValue();
                break;
            case 4118:

                // The state field carries a byte count here. Dividing by 1024 gives KB/s, e.g.
                // 2048 -> 2.00 and 512 -> 0.50.
                float fVal = ((float) ((VideoState)msg._msg_body).state) / 1024.0f;

                if(chn1.isLivePlay) {
                    if (fVal <= 0) {
                        // Three consecutive zero readings force the speed overlay on. A nonzero
                        // reading resets the count, so scattered zeros never trigger it.
                        chn1.mNoStreamTimes++;
                        if (chn1.mNoStreamTimes >= 3) {
                            chn1.mNoStreamTimes = 0;
                            // The counter is set to 6 and then decremented below in this same
                            // call, so the overlay stays for six reports including this one. After
                            // that it hides, unless more zero runs re-arm it.
                            chn1.mSpeedShowTimes = 6;
                            if(show_speed_layout1.getVisibility() != View.VISIBLE){
                                show_speed_layout1.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        chn1.mNoStreamTimes = 0;
                    }

                    if (chn1.mSpeedShowTimes > 0) {
                        chn1.mSpeedShowTimes--;
                        if(show_speed_layout1.getVisibility() != View.VISIBLE){
                            show_speed_layout1.setVisibility(View.VISIBLE);
                        }

                        String strValue = String.format("%.2f", fVal);
                        tv_show_speed1.setText(strValue + " KB/s");
                    } else if(show_speed_layout1.getVisibility() == View.VISIBLE){
                        show_speed_layout1.setVisibility(View.GONE);
                    }
                }
                break;

            case 12289:
                try{
                    EventMsg.LanSettingExchangeResult result = (EventMsg.LanSettingExchangeResult) msg._msg_body;
                    if(result.cmd == 1037){
                        NetSDK_MobileNetStatus status = new NetSDK_MobileNetStatus();
                        status = (NetSDK_MobileNetStatus)status.fromXML(result.response);
                        builtInIccid = status.ICCID;
                    }

                    if(result.cmd == 808) {
                        NetSDK_PersonDetectAlarm mmCfg = (NetSDK_PersonDetectAlarm) NetSDK_PersonDetectAlarm.fromXML(result.response);
                        nvrInfo.mPersonDetectAlarmCfg = mmCfg;
                    }else if (result.cmd == 1020) {
                        // Parsing and updates to nvrInfo happen under GlobalData.ltApiLocker, so
                        // they are serialized with other holders of that lock.
                        synchronized (GlobalData.ltApiLocker) {
                            try {
                                NetSDK_SysControlString sysCloudControl = new NetSDK_SysControlString();
                                sysCloudControl = (NetSDK_SysControlString)sysCloudControl.fromXML(result.response);
                                nvrInfo.mSysCtrlStr = sysCloudControl;

                                // Either flag in the config string marks person detection as
                                // supported.
                                if(sysCloudControl.SystemConfigString.contains(NetSDK_SysControlString.FUCTION_PD_POLYGON)
                                        || sysCloudControl.SystemConfigString.contains(NetSDK_SysControlString.FUNCTION_ALARM_PD) ) {
                                    nvrInfo.pdSupport = true;

                                    // The person-detect config (command 808) is requested only if
                                    // none is cached yet. Repeated 1020 replies do not refetch it.
                                    if (nvrInfo.pdSupport && nvrInfo.mPersonDetectAlarmCfg == null) {
                                        mCtrl.P2PGetDevConfig(mMainDevice, 808, null);
                                    }
                                }

                                // Overall support is cleared only when neither person detection
                                // nor motion detection is supported.
                                if (nvrInfo.pdSupport == false && nvrInfo.mdSupport == false) {
                                    nvrInfo.support = false;
                                }
                            } catch (Exception exception) {
                                exception.printStackTrace();
                                try {
                                    // Any failure while parsing the 1020 reply leaves the device
                                    // marked as unsupported.
                                    nvrInfo.support = false;
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    } else if(result.cmd == 829) {  //设置人形侦测运行
                        if (nvrInfo.pdSupport == true) {
                            nvrInfo.mPersonDetectAlarmCfg.EnableDay = mDeployOrRemoval;
                            nvrInfo.mPersonDetectAlarmCfg.EnableNight = mDeployOrRemoval;
                            nvrInfo.mPersonDetectAlarmCfg.audioPlayAction.Enable = mDeployOrRemoval;
                        }
                    } else if(result.cmd == 501) {  //图像翻转设置
                        NetSDK_Media_Video_Config config;
                        synchronized (GlobalData.ltApiLocker){
                            config = new NetSDK_Media_Video_Config();
                            config = (NetSDK_Media_Video_Config) config.fromXML(result.response);
                            m_video_config = config;
                        }

                        // Any value other than "0" counts as flipped, for both the horizontal and
                        // the vertical setting.
                        boolean bHmirror = !config.capture.HFlip.equals("0");
                        boolean bVflip = !m_video_config.capture.VFlip.equals("0");
                        UpdateVideoFlip(bHmirror, bVflip);
                    } else if(result.cmd == 1014) {  //查看存储卡状态
                        NetSDK_Storage_Info info = new NetSDK_Storage_Info();
                        info = (NetSDK_Storage_Info) info.fromXML(result.response);

                        // Only the "sd1" entry is looked at. If no entry has that name, nothing
                        // changes.
                        for (NetSDK_Storage_Info.DeviceInfo deviceInfo : info.m_dev_list) {
                            if (deviceInfo.DevName.equals("sd1")) {
                                if (!TextUtils.isEmpty(deviceInfo.Status)) {
                                    // A status that is not numeric throws NumberFormatException.
                                    // The outer catch then abandons the rest of this message.
                                    mMainDevice.tfStatus = Integer.valueOf(deviceInfo.Status);
                                    if (deviceInfo.Status.equals("3")) { //正在格式化....
                                        //格式化到进度条显示
                                        if (!TextUtils.isEmpty(deviceInfo.Percent)) {
                                            tvFormatContent.setVisibility(View.INVISIBLE);
                                            llFormatProgress.setVisibility(View.VISIBLE);
                                            // Percent is shown both as text and as bar progress,
                                            // e.g. "45" gives "45%" and a bar value of 45. A
                                            // progress reply cancels the pending format timeout.
                                            tvShowProgressFormat.setText(Integer.valueOf(deviceInfo.Percent) + "%");
                                            pbDownloadingFormat.setProgress(Integer.parseInt(deviceInfo.Percent));

                                            formatTimeOutHandler.removeCallbacks(delayedTask);
                                        } else { //没有百分比返回，就显示格式化中，隐藏进度条
                                            llFormatProgress.setVisibility(View.GONE);
                                            tvFormatContent.setVisibility(View.VISIBLE);
                                        }
                                    } else if (deviceInfo.Status.equals("1")) { //正常
                                        // The result text is shown only while the format dialog is
                                        // open. Otherwise only tfStatus above is updated.
                                        if(this.formatDialog != null && this.formatDialog.isShowing()) {
                                            this.tvFormatContent.setVisibility(View.VISIBLE);
                                            this.tvFormatContent.setText("格式化成功!");
                                            this.tvFormatConfirm.setText("确定");
                                            this.llFormatProgress.setVisibility(View.INVISIBLE);

                                            formatTimeOutHandler.removeCallbacks(delayedTask);

                                            stopExecutorTask();
                                        }
                                    } else { //格式化失败
                                        if(this.formatDialog != null && this.formatDialog.isShowing()) {
                                            this.tvFormatContent.setVisibility(View.VISIBLE);
                                            this.tvFormatContent.setText("格式化失败,检测到存储卡异常,需更换使用!");
                                            this.tvFormatConfirm.setText("我知道了");
                                            this.llFormatProgress.setVisibility(View.GONE);
                                            formatTimeOutHandler.removeCallbacks(delayedTask);
                                            stopExecutorTask();
                                        }
                                    }

                                }  else {
                                    // An empty status is reported as a successful format when the
                                    // dialog is open.
                                    if(this.formatDialog != null && this.formatDialog.isShowing()) {
                                        this.tvFormatContent.setVisibility(View.VISIBLE);
                                        this.tvFormatContent.setText("格式化成功!");
                                        this.llFormatProgress.setVisibility(View.INVISIBLE);
                                        this.tvFormatConfirm.setText("确定");

                                        formatTimeOutHandler.removeCallbacks(delayedTask);
                                        stopExecutorTask();
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                break;

        }
    }

    /**
     * Every control on the page routes through here. isPlatfrom 1 drives the two PlayChannel
     * players chn0 and chn1, and the other paths drive the ball and gun Glnk players.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fullscreen_minimize:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case R.id.main_toolbar_iv_right:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case R.id.ll_flow_remind:
                IntentG4Mall();
                break;
            case R.id.fullscreen_back:
            case R.id.main_toolbar_iv_left:
                // In full screen, back only returns to portrait and keeps the page open.
                if (isInFullScreen) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    return;
                }
                // Pending callbacks on both snap handlers are dropped first. After that only the
                // delayed finish remains queued on snapHandler, and it closes the page after 500
                // ms.
                snapHandler.removeCallbacksAndMessages(null);
                snapHandler.postDelayed(() -> finish(), 500);
                snapHandler1.removeCallbacksAndMessages(null);
                break;
            case R.id.id_get_timeout_layout0:
                // A retry tap restarts the channel and hides its timeout layout, only when the
                // channel exists.
                if (chn0 != null) {
                    _StartPlay(chn0);
                    get_timeout_layout0.setVisibility(View.GONE);
                }
                break;
            case R.id.id_get_timeout_layout1:
                if (chn1 != null) {
                    _StartPlay1(chn1);
                    get_timeout_layout1.setVisibility(View.GONE);
                }
                break;
            case R.id.id_portrait_ctrl_btn0:
                // When getPromiss() returns true, the action is abandoned before touching any
                // player.
                if (getPromiss()) {
                    return;
                }
                if (1 == isPlatfrom) {
                    // One time code names both the picture and its thumbnail, so they pair up. For
                    // example 123456789.jpg is written in both the video and thumbnail folders.
                    long mTimeCode = System.currentTimeMillis();
                    String szPicPath = ExtraFunc.DCIM_VIDEO + "/" + mTimeCode + ".jpg";
                    String szThumbPicPath = ExtraFunc.DCIM_VIDEO_THUMB + "/" + mTimeCode + ".jpg";
                    if (render_view0 != null && render_view1 != null) {
                        // Both channels' frames are merged top to bottom into one image. Nothing
                        // is saved if the merge returns null.
                        Bitmap bitmap1 = chn0.player.snapShot();
                        Bitmap bitmap2 = chn1.player.snapShot();
                        Bitmap _bitmap = DCIM_Util.mergeBitmap_TB(bitmap1, bitmap2, true);
                        if (_bitmap != null) {
                            ExtraFunc.SaveBitmapToImage(_bitmap, szPicPath, szThumbPicPath);
                            Uri uri = Uri.fromFile(new File(szPicPath));// 发送广播刷新系统相册
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                            TipDialogs.NotificationMsg.show(this, R.drawable.logo_color, getString(R.string.app_name), getString(R.string.tip_snap_success))
                                    .setOnNotificationClickListener(new TipDialogs.NotificationMsg.OnNotificationClickListener() {
                                        @Override
                                        public void OnClick(int id) {
                                            Intent intent = new Intent(P2pRealplayGunBallActivity.this, ImageViewerActivity.class);
                                            intent.putExtra("ARG_IMG_PATH", szPicPath);
                                            ActivityUtils.startActivity(intent);
                                        }
                                    });
                        } else {
                            Log.w(TAG, "snap fail!");
                        }
                    }
                    return;
                }
                Screenshots();
                break;
            case R.id.id_portrait_ctrl_btn1:
                if (getPromiss()) {
                    return;
                }
                if (1 == isPlatfrom) {
                    // chn0.mRecHandle alone stands for the recording state of both channels.
                    // Stopping always stops chn0 and chn1 together and clears only this flag.
                    if (chn0.mRecHandle) {
                        RecordIndicator0.Hide();
                        RecordIndicator1.Hide();
                        chn0.player.stopRecordingContent();
                        chn1.player.stopRecordingContent();
                        chn0.mRecHandle = false;

                        if (null != mRecordTimeCheckThread) {
                            mRecordTimeCheckThread.interrupt();
                            mRecordTimeCheckThread = null;
                        }

                        final long nRecTime = System.currentTimeMillis();
                        // Recordings shorter than 5000 ms still stop, but show a too-short toast
                        // instead of the finished notification. A start at 10000 and a stop at
                        // 13200 gives 3200 ms, so the toast shows.
                        if (nRecTime - chn0.mStartRecTime < 5000) {
                            com.blankj.utilcode.util.ToastUtils.showShort(R.string.record_duration_too_short);
                        } else {
                            TipDialogs.NotificationMsg.show(this, R.drawable.logo_color, getString(R.string.app_name), getString(R.string.tip_record_finished))
                                    .setOnNotificationClickListener(new TipDialogs.NotificationMsg.OnNotificationClickListener() {
                                        @Override
                                        public void OnClick(int id) {

                                        }
                                    });
                        }
                    } else {
                        Bitmap bitmap;
                        // The second channel's name is the same clock read one millisecond back:
                        // 1000.mp4 for chn0 and 999.mp4 for chn1.
                        final String szTimeCode = String.valueOf(System.currentTimeMillis());
                        final String szTimeCode2 = String.valueOf(Long.parseLong(szTimeCode) - 1);
                        String szThumbPicPath = ExtraFunc.DCIM_VIDEO_THUMB + "/" + szTimeCode + ".jpg";
                        String mp4_path = ExtraFunc.DCIM_VIDEO + "/" + szTimeCode + ".mp4";

                        String szThumbPicPath2 = ExtraFunc.DCIM_VIDEO_THUMB + "/" + szTimeCode2 + ".jpg";
                        String mp4_path2 = ExtraFunc.DCIM_VIDEO + "/" + szTimeCode2 + ".mp4";

                        // Each channel starts recording in its own try block, so an exception on
                        // chn0 does not stop the attempt on chn1.
                        try {
                            LVPlayerCode ret = chn0.player.startRecordingContent(mp4_path);
                            if (ret == LVPlayerCode.LV_PLAYER_SUCCESS) {
                                // Only a successful start on chn0 marks recording as active. The
                                // stop branch keys on this flag, so a start on chn1 alone leaves
                                // the next press on the start branch.
                                chn0.mRecHandle = true;
                                chn0.mStartRecTime = System.currentTimeMillis();
                                RecordIndicator0.Show();

                                // The thumbnail is snapped right after recording starts. It is
                                // saved under the same time code as the mp4, and the media scanner
                                // is told about the mp4 path.
                                bitmap = chn0.player.snapShot();
                                if (bitmap != null) {
                                    ExtraFunc.SaveBitmapToImage(bitmap, null, szThumbPicPath);
                                    Uri uri = Uri.fromFile(new File(mp4_path));// 发送广播刷新相册
                                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                                }
                            } else {
                                Log.w(TAG, "Fail startRecordingContent!");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            LVPlayerCode ret = chn1.player.startRecordingContent(mp4_path2);
                            if (ret == LVPlayerCode.LV_PLAYER_SUCCESS) {
                                RecordIndicator1.Show();

                                bitmap = chn1.player.snapShot();
                                if (bitmap != null) {
                                    ExtraFunc.SaveBitmapToImage(bitmap, null, szThumbPicPath2);
                                    Uri uri = Uri.fromFile(new File(mp4_path2));// 发送广播刷新相册
                                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                                }
                            } else {
                                Log.w(TAG, "Fail startRecordingContent!");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    updateCtrlBtnState();
                    return;
                }

                // The flag is flipped before acting, so it and the button image describe the new
                // state.
                isLtRecordMp4 = !isLtRecordMp4;

                if (isLtRecordMp4) {
                    startRecordMp4();
                    portrait_ctrl_btn1.setImageResource(R.drawable.btn_rec_ing_white);
                } else {
                    stopRecordMp4();
                    portrait_ctrl_btn1.setImageResource(R.drawable.btn_rec_white);
                }

                break;

            case R.id.id_portrait_ctrl_btn2:
                if (isTalkState) {
                    com.blankj.utilcode.util.ToastUtils.showShort("对讲中,无法关闭!");
                    return;
                }

                // The sound toggle is refused while talking and until the ball stream has
                // responded.
                if (!isBallResponded) {
                    com.blankj.utilcode.util.ToastUtils.showShort("设备未出图,请稍等");
                    return;
                }

                // An isMute value of 2 means muted here. Any other value is treated as sound on,
                // and the state is flipped to 0 or 2.
                if (mMainDevice.getIsMute() == 2) {
                    mMainDevice.setIsMute(0);
                    // devType 1 mutes chn0's player directly. Other types use startTracking and
                    // stopTracking, and the enabled icon is set only when startTracking returns 0,
                    // although isMute is already 0.
                    if (1 == mMainDevice.devType) {
                        portrait_ctrl_btn2.setImageResource(R.drawable.btn_sound_enable_icon);
                        chn0.player.mute(false);
                    } else {
                        int ret = startTracking();
                        if (ret == 0) {
                            portrait_ctrl_btn2.setImageResource(R.drawable.btn_sound_enable_icon);
                        }
                    }
                } else {
                    mMainDevice.setIsMute(2);
                    if (1 == mMainDevice.devType) {
                        portrait_ctrl_btn2.setImageResource(R.drawable.btn_sound_disable_icon);
                        chn0.player.mute(true);
                    } else {
                        stopTracking();
                        portrait_ctrl_btn2.setImageResource(R.drawable.btn_sound_disable_icon);
                    }
                }
                break;
            case R.id.id_portrait_ctrl_btn3:
                // 高清/流畅码流切换
                if (isPlatfrom == 1) {
                    // mPlayStream toggles between 0 and 1 on each channel. The stored preference
                    // is true exactly when the new value is 0.
                    if (chn0.mPlayStream == 0) {
                        chn0.mPlayStream = 1;
                        PreferencesStore.setVideoStream(P2pRealplayGunBallActivity.this, chn0.playUid, false);
                    } else {
                        chn0.mPlayStream = 0;
                        PreferencesStore.setVideoStream(P2pRealplayGunBallActivity.this, chn0.playUid, true);
                    }
                    if (chn1.mPlayStream == 0) {
                        chn1.mPlayStream = 1;
                        PreferencesStore.setVideoStream(P2pRealplayGunBallActivity.this, chn1.playUid, false);
                    } else {
                        chn1.mPlayStream = 0;
                        PreferencesStore.setVideoStream(P2pRealplayGunBallActivity.this, chn1.playUid, true);
                    }

                    if (chn0.deviceHelper != null) {
                        // The quality value sent to the device maps mPlayStream 0 to 2 and 1 to 1.
                        int streamType = chn0.mPlayStream == 0 ? 2 : 1;
                        // Playback is restarted before the quality request is sent. A success
                        // toast shows only for chn0's callback, posted to the UI thread because
                        // onComplete may arrive on another thread.
                        _StopPlay(chn0);
                        _StartPlay(chn0);

                        chn0.deviceHelper.setStreamVideoQuality(streamType, new IPanelCallback() {
                            @Override
                            public void onComplete(boolean b, Object o) {
                                try {
                                    Log.d(TAG, "b: " + b + ", o --> " + o);
                                    if (b) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(P2pRealplayGunBallActivity.this, R.string.res_toggle_success, Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                    if (chn1.deviceHelper != null) {
                        int streamType = chn1.mPlayStream == 0 ? 2 : 1;
                        _StopPlay1(chn1);
                        _StartPlay1(chn1);

                        chn1.deviceHelper.setStreamVideoQuality(streamType, new IPanelCallback() {
                            @Override
                            public void onComplete(boolean b, Object o) {

                            }
                        });
                    }
                    updateCtrlBtnState();
                    return;
                }

                // The value read before toggling is the one passed to switchStream, while the
                // stored preference is inverted. A stored true gives stream 1, shows the low icon,
                // stores false and switches both players to 1.
                int stream = PreferencesStore.getVideoStream(this, mMainDeviceUid) ? 1 : 0;

                // Switching is refused while the gun channel has video and the ball channel does
                // not, or while neither Glnk player exists.
                if ((!mbBallHasVideo && mbGunHasVideo) || (mBallGlnkPlayer == null && mGunGlnkPlayer == null)) {
                    Toast.makeText(this, "连接中,请稍后...", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (stream == 0) {
                    portrait_ctrl_btn3.setImageResource(R.drawable.btn_hd_icon_cn);
                    PreferencesStore.setVideoStream(this, mMainDeviceUid, true);
                } else {
                    portrait_ctrl_btn3.setImageResource(R.drawable.btn_low_icon_cn);
                    PreferencesStore.setVideoStream(this, mMainDeviceUid, false);
                }

                // Channel index 0 is the ball player and 1 is the gun player.
                mBallGlnkPlayer.switchStream(0, stream);
                mGunGlnkPlayer.switchStream(1, stream);
                break;
            case R.id.id_portrait_ctrl_btn4:
                // In full screen this button toggles the PTZ pad and zoom row together through
                // isFullPtz, the same as iv_close_ptz_full, and never touches the portrait layout.
                if (isInFullScreen) {
                    if (isFullPtz) {
                        rl_full_zoom.setVisibility(View.GONE);
                        ptz_layout_fullscreen.setVisibility(View.GONE);
                    } else {
                        rl_full_zoom.setVisibility(View.VISIBLE);
                        ptz_layout_fullscreen.setVisibility(View.VISIBLE);
                    }
                    isFullPtz = !isFullPtz;
                    return;
                }
                if (openPtz) {
                    ptzAllFunction.setVisibility(View.GONE);
                    mBottomNavigationBar.setVisibility(View.VISIBLE);
                    portrait_realplay_ctrl.setVisibility(View.VISIBLE);
                } else {
                    // The 4G flow banner is shown only when support4G is set and isOutSideIccid is
                    // false. INVISIBLE keeps its layout space, unlike GONE.
                    if (support4G) {
                        if (!isOutSideIccid) {
                            flFlow.setVisibility(View.VISIBLE);
                        } else {
                            flFlow.setVisibility(View.INVISIBLE);
                        }
                    }
                    // The flow item views are disabled while the PTZ panel is opened from
                    // portrait.
                    itemViewFlowDisplay.setEnabled(false);
                    itemViewFlowAds.setEnabled(false);
                    ptzAllFunction.setVisibility(View.VISIBLE);
                    mBottomNavigationBar.setVisibility(View.GONE);
                    portrait_realplay_ctrl.setVisibility(View.GONE);
                }
                // openPtz flips after either branch, so the next press takes the other one.
                openPtz = !openPtz;
                break;
            case R.id.id_portrait_ctrl_btn6:
                // The flag is flipped first. true applies scale mode 0 with the video_center icon,
                // and false applies mode 1 with video_fill.
                isIpcVideoPlayConfig = !isIpcVideoPlayConfig;
                if (isIpcVideoPlayConfig) {
                    // devType 1 scales through UpdatePlayScaleMode. Other types scale the gun and
                    // ball Glnk renders separately.
                    if (1 == mMainDevice.devType) {
                        UpdatePlayScaleMode(0);
                    } else {
                        initMatrixScaleMode(mGunGlnkAViewRender, mVideoViewGun, 0);
                        initMatrixScaleMode(mBallGlnkAViewRender, mVideoViewBall, 0);
                    }
                    portrait_ctrl_btn6.setImageResource(R.drawable.video_center);

                } else {
                    if (1 == mMainDevice.devType) {
                        UpdatePlayScaleMode(1);
                    } else {
                        initMatrixScaleMode(mGunGlnkAViewRender, mVideoViewGun, 1);
                        initMatrixScaleMode(mBallGlnkAViewRender, mVideoViewBall, 1);
                    }
                    portrait_ctrl_btn6.setImageResource(R.drawable.video_fill);
                }
                break;
            case R.id.toolbar_title:
                // Two taps on the title within 400 ms open the log panel, only in develop mode.
                // Taps at 1000 and 1300 differ by 300 and open it. lastClick updates on every tap.
                long clickTime = System.currentTimeMillis();
                if (clickTime - lastClick < 400 && GlobalData.developMode) {
                    clPrintLog.setVisibility(View.VISIBLE);
                }
                lastClick = clickTime;
                break;
            case R.id.tvEmptyLog:
                clPrintLog.setVisibility(View.GONE);
                break;
            case R.id.btnEmptyContent:
                // The log view and buffer are cleared only when the buffer holds text.
                if (null != mInfoView && !TextUtils.isEmpty(mInfoBuffer)) {
                    mInfoView.setText("");
                    mInfoBuffer.setLength(0);
                }
                break;
            case R.id.btnCopyContent:
                ClipboardManager copyManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

                // An empty buffer shows a toast instead of overwriting the clipboard.
                if (!TextUtils.isEmpty(mInfoBuffer)) {
                    ClipData clipData = ClipData.newPlainText("text_label", mInfoBuffer);
                    copyManager.setPrimaryClip(clipData);
                    com.blankj.utilcode.util.ToastUtils.showShort("已复制到剪贴板");
                } else {
                    com.blankj.utilcode.util.ToastUtils.showShort("内容为空");
                }
                break;
            case R.id.player_overlay_close_btn:
                player_overlay_layout.setVisibility(View.GONE);
                break;
            // Live playback is stopped before moving to settings, playback or the alarm list.
            case R.id.id_portrait_ctrl_btn10://设置
                stopLive();
                DeviceSettingsActivity.startActivity(this, mMainDevice, 0);
                break;
            case R.id.id_portrait_ctrl_btn12://回放
                stopLive();
                VideoPlayBackActivity.startActivity(this, mMainDevice, null, 0L, false, true, false);
                break;
            case R.id.id_portrait_ctrl_btn15:
                stopLive();
                AlarmListActivity.startActivity(this, mMainDevice, null);
                break;
            case R.id.id_portrait_ctrl_btn14:
                // The scare-off command is offered only when the ability string contains
                // FUNCTION_SCARE_OFF. Otherwise the offline toast is shown.
                if (gunBallCAllCaps.contains(AbilityConfig.FUNCTION_SCARE_OFF)) {
                    TipDialogs.showQuestionDialog(this, getString(R.string.tip),
                            getString(R.string.send_drive_cmd)
                            , getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    mCtrl.P2PSystemControl(mMainDevice, 1112, new NetSDK_ScareOff(1, 1, 1).toXmlString());
                                    // The finished dialog appears right after the command is sent,
                                    // without waiting for a reply.
                                    TipDialogs.showNormalInfoDialog(P2pRealplayGunBallActivity.this, getString(R.string.tip), getString(R.string.scare_finished));
                                }
                            }, getString(R.string.cancel));
                } else {
                    Toast.makeText(this, getString(R.string.offline), Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.iv_close_ptz_full:
                if (isInFullScreen) {
                    if (isFullPtz) {
                        rl_full_zoom.setVisibility(View.GONE);
                        ptz_layout_fullscreen.setVisibility(View.GONE);
                    } else {
                        rl_full_zoom.setVisibility(View.VISIBLE);
                        ptz_layout_fullscreen.setVisibility(View.VISIBLE);
                    }
                    isFullPtz = !isFullPtz;
                    return;
                }
                break;
            case R.id.iv_zoom_out:
                try {
                    mHandle.postDelayed(mRun1, 0);
                    // Zoom-out picks the Glnk player by isPlatfrom, and otherwise goes through the
                    // device helper.
                    if (isPlatfrom == 2) {
                        mBallGlnkPlayer.sendPTZCmd(0, 0);
                    } else {
                        CommonDeviceHelper devHelper = getDeviceHelper(mMainDevice);
                        devHelper.ptzControl(100, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.iv_zoom_in:
                try {
                    mHandle.postDelayed(mRun1, 0);
                    // Zoom-in picks the Glnk player by devType, and otherwise goes through the
                    // device helper.
                    if (mMainDevice.devType == 2) {
                        mBallGlnkPlayer.sendPTZCmd(6, 1);
                    } else {
                        CommonDeviceHelper devHelper = getDeviceHelper(mMainDevice);
                        devHelper.ptzControl(8, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Orientation is read from the current resources rather than from newConfig. Landscape enters
     * full screen and portrait leaves it.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        //横屏
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            switchScreenOrientation(true);
            if (mMainDevice.devType == 1) {
                // These widths come from the layout still on screen, so the narrower window
                // becomes the draggable one. devType 1 compares the play windows, and other types
                // compare the zoom layouts.
                canDragGunBallPlayerView = play_win.getWidth() < play_win2.getWidth() ? play_win : play_win2;
            } else {
                // Gun counts as the big view when the ball layout is narrower, and the narrower
                // layout is then the draggable one.
                isGunBig = rlBallZoomLayout.getWidth() < rlGunZoomLayout.getWidth();
                canDragGunBallPlayerView = isGunBig ? rlBallZoomLayout : rlGunZoomLayout;
            }
            if (autoFlowScrollHandler != null) {
                autoFlowScrollHandler.removeCallbacksAndMessages(null);
            }

        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            switchScreenOrientation(false);
            canDragGunBallPlayerView = null;
            // A new main-thread handler is made on each return to portrait, and the auto scroll
            // runs 5000 ms later. The landscape branch clears pending callbacks so it does not
            // fire in full screen.
            autoFlowScrollHandler = new Handler(Looper.getMainLooper());
            autoFlowScrollHandler.postDelayed(autoFlowScrollRunnable, 5000);
        }
        // Talk is stopped on every orientation change. Both wave views are hidden as well, so no
        // recording indicator is left over from the previous layout.
        liveIntercom.stop();

        if (line_wave_animation.getVisibility() == View.VISIBLE) {
            line_wave_animation.setVisibility(View.GONE);
            line_wave_animation.stopRecord();
        }

        if (line_wave_animation1.getVisibility() == View.VISIBLE) {
            line_wave_animation1.setVisibility(View.GONE);
            line_wave_animation1.stopRecord();
        }
        super.onConfigurationChanged(newConfig);
        // Matrix setup is posted so it runs after the view is laid out at its new size. The null
        // checks skip players that have not been created.
        if (mVideoViewGun != null) {
            //listen view layout change
            mVideoViewGun.post(new Runnable() {
                @Override
                public void run() {
                    initMatrix(mGunGlnkAViewRender, mVideoViewGun);
                }
            });
        }
        if (mVideoViewBall != null) {
            //listen view layout change
            mVideoViewBall.post(new Runnable() {
                @Override
                public void run() {
                    initMatrix(mBallGlnkAViewRender, mVideoViewBall);
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys are consumed here so they always change the media volume through
        // SystemInfoUtil.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                //增大音量
                SystemInfoUtil.adjustMediaVolumeValue(this, true);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                //减小音量
                SystemInfoUtil.adjustMediaVolumeValue(this, false);
                return true;
            case KeyEvent.KEYCODE_BACK:
                if (isInFullScreen) {
                    // In full screen, back is consumed even while a view animation runs, and
                    // portrait is only requested when no animation is in progress. Outside full
                    // screen, back falls through to the default handling.
                    if (!onViewAnimate) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Rebuilds the root constraint layout from the bound views for the given orientation, then
     * picks the draggable window once layout has run.
     */
    private void switchPlayer(boolean isLandScape) {
        // Every child is detached first because a view that still has a parent cannot be added
        // again. Each branch re-adds the same views with new constraints, and any view not
        // re-added stays off screen.
        rootView.removeAllViews();
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int screenWidth = outMetrics.widthPixels;
        int screenHeight = outMetrics.heightPixels;

        // Width is converted to dp and rounded half up. For example, 1080 px at density 3.0 gives
        // 360 dp, so the player width below is 408 dp before it is converted back to pixels.
        final int screenWidthDP = (int) (screenWidth / getResources().getDisplayMetrics().density + 0.5f);

        // Landscape puts play_win at full size and play_win2 in the small window. Portrait swaps
        // the two, and all other controls are laid out the same way in both branches.
        if (isLandScape) {
            iv_ptz_location.setVisibility(View.GONE);

            //约束布局
            //video
            ConstraintLayout.LayoutParams vlp = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.MATCH_PARENT);
            ConstraintLayout.LayoutParams videoLp = (ConstraintLayout.LayoutParams) play_win.getLayoutParams();
            videoLp.width = dip2px(screenWidthDP + 48);
            videoLp.height = ConstraintLayout.LayoutParams.MATCH_PARENT;
            play_win.setLayoutParams(videoLp);
            rootView.addView(play_win, vlp);

            //上方toolbar
            ConstraintLayout.LayoutParams toolbarp0 = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT);
            toolbarp0.topToTop = R.id.root_view;
            fullscreen_toolbar.setVisibility(View.VISIBLE);
            rootView.addView(fullscreen_toolbar, toolbarp0);
            fullscreen_toolbar.setBackground(getResources().getDrawable(R.drawable.background_black_trans_round));
            portrait_realplay_ctrl.setBackground(getResources().getDrawable(R.drawable.background_black_trans_round));
            //下方按钮
            ConstraintLayout.LayoutParams clp0 = new ConstraintLayout.LayoutParams(
                    screenWidth / 2,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT);
            // The control bar spans half the screen width and is pinned to the bottom right
            // corner.
            clp0.bottomToBottom = R.id.root_view;
            clp0.rightToRight = R.id.root_view;
            rootView.addView(portrait_realplay_ctrl, clp0);

            //小窗口
            ConstraintLayout.LayoutParams playwin2P = new ConstraintLayout.LayoutParams(screenWidth / 4, screenHeight / 4);
            playwin2P.leftToLeft = R.id.root_view;
            playwin2P.topToTop = R.id.root_view;
            playwin2P.bottomToBottom = R.id.root_view;
            playwin2P.leftMargin = DensityUtils.dp2px(this, 100);
            playwin2P.horizontalBias = 0f;
            playwin2P.verticalBias = 0.1f;
            rootView.addView(play_win2, playwin2P);

            //右侧缩放按钮
            ConstraintLayout.LayoutParams zoomP = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            zoomP.topToTop = R.id.root_view;
            zoomP.rightToRight = R.id.root_view;
            rl_full_zoom.setVisibility(View.VISIBLE);
            zoomP.rightMargin = DensityUtils.dp2px(this, 50);
            zoomP.horizontalBias = 1f;
            zoomP.verticalBias = 0.5f;
            rootView.addView(rl_full_zoom, zoomP);

            //左侧方向按钮 ptz_layout_fullscreen
            ConstraintLayout.LayoutParams ptzp = new ConstraintLayout.LayoutParams(screenHeight / 2, screenHeight / 2);
            ptzp.leftToLeft = R.id.root_view;
            ptzp.topToTop = R.id.root_view;
            ptzp.bottomToBottom = R.id.root_view;
            ptz_layout_fullscreen.setVisibility(View.VISIBLE);
            ptzp.leftMargin = DensityUtils.dp2px(this, 50);
            ptzp.horizontalBias = 0f;
            ptzp.verticalBias = 0.5f;
            rootView.addView(ptz_layout_fullscreen, ptzp);


            ConstraintLayout.LayoutParams llLayoutFullTalkP = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT);
            llLayoutFullTalkP.rightToRight = R.id.root_view;
            llLayoutFullTalkP.topToTop = R.id.root_view;
            llLayoutFullTalkP.bottomToBottom = R.id.root_view;
            llLayoutFullTalkP.setMargins(0, 0, DensityUtils.dp2px(this, 16), 0);
            rootView.addView(llLayoutFullTalk, llLayoutFullTalkP);

        } else {
            //约束布局
            //video
            ConstraintLayout.LayoutParams vlp = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.MATCH_PARENT);
            ConstraintLayout.LayoutParams videoLp = (ConstraintLayout.LayoutParams) play_win2.getLayoutParams();
            videoLp.width = dip2px(screenWidthDP + 48);
            videoLp.height = ConstraintLayout.LayoutParams.MATCH_PARENT;
            play_win2.setLayoutParams(videoLp);
            rootView.addView(play_win2, vlp);

            //上方toolbar
            ConstraintLayout.LayoutParams toolbarp0 = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT);
            toolbarp0.topToTop = R.id.root_view;
            fullscreen_toolbar.setVisibility(View.VISIBLE);
            rootView.addView(fullscreen_toolbar, toolbarp0);
            fullscreen_toolbar.setBackground(getResources().getDrawable(R.drawable.background_black_trans_round));
            portrait_realplay_ctrl.setBackground(getResources().getDrawable(R.drawable.background_black_trans_round));
            //下方按钮
            ConstraintLayout.LayoutParams clp0 = new ConstraintLayout.LayoutParams(
                    screenWidth / 2,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT);
            clp0.bottomToBottom = R.id.root_view;
            clp0.rightToRight = R.id.root_view;
            rootView.addView(portrait_realplay_ctrl, clp0);

            //小窗口
            ConstraintLayout.LayoutParams playwin2P = new ConstraintLayout.LayoutParams(screenWidth / 4, screenHeight / 4);
            playwin2P.leftToLeft = R.id.root_view;
            playwin2P.topToTop = R.id.root_view;
            playwin2P.bottomToBottom = R.id.root_view;
            playwin2P.leftMargin = DensityUtils.dp2px(this, 100);
            playwin2P.horizontalBias = 0f;
            playwin2P.verticalBias = 0.1f;
            rootView.addView(play_win, playwin2P);

            //右侧缩放按钮
            ConstraintLayout.LayoutParams zoomP = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            zoomP.topToTop = R.id.root_view;
            zoomP.rightToRight = R.id.root_view;
            rl_full_zoom.setVisibility(View.VISIBLE);
            zoomP.rightMargin = DensityUtils.dp2px(this, 50);
            zoomP.horizontalBias = 1f;
            zoomP.verticalBias = 0.5f;
            rootView.addView(rl_full_zoom, zoomP);

            //左侧方向按钮 ptz_layout_fullscreen
            ConstraintLayout.LayoutParams ptzp = new ConstraintLayout.LayoutParams(screenHeight / 2, screenHeight / 2);
            ptzp.leftToLeft = R.id.root_view;
            ptzp.topToTop = R.id.root_view;
            ptzp.bottomToBottom = R.id.root_view;
            ptz_layout_fullscreen.setVisibility(View.VISIBLE);
            ptzp.leftMargin = DensityUtils.dp2px(this, 50);
            ptzp.horizontalBias = 0f;
            ptzp.verticalBias = 0.5f;
            rootView.addView(ptz_layout_fullscreen, ptzp);

            ConstraintLayout.LayoutParams llLayoutFullTalkP = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT);
            llLayoutFullTalkP.rightToRight = R.id.root_view;
            llLayoutFullTalkP.topToTop = R.id.root_view;
            llLayoutFullTalkP.bottomToBottom = R.id.root_view;
            llLayoutFullTalkP.setMargins(0, 0, DensityUtils.dp2px(this, 16), 0);
            rootView.addView(llLayoutFullTalk, llLayoutFullTalkP);
        }

        // the smaller player window becomes the draggable one once laid out
        play_win.post(new Runnable() {
            @Override
            public void run() {
                canDragGunBallPlayerView = play_win.getWidth() < play_win2.getWidth() ? play_win : play_win2;
            }
        });
    }


    /**
     * Rebuilds the screen for fullscreen (true) or portrait (false). isPlatfrom 2 uses the ball
     * and gun zoom layouts with AView players; other values use the two play windows with texture
     * views. Each call starts from an empty root, so it can run again on every orientation change.
     */
    void switchScreenOrientation(boolean isInFullScreen) {
        this.isInFullScreen = isInFullScreen;
        // Every child of the root is detached here and the layout is rebuilt below. A view the
        // chosen branch does not add back stays off screen until the next switch.
        rootView.removeAllViews();
        isFullScreenCtrlShow = isInFullScreen;

        // resetView takes a visibility value: 0 equals View.VISIBLE and 8 equals View.GONE. The
        // toolbar and control bar start shown; the talk, zoom and PTZ panels start hidden.
        ToggleViewOutBound.resetView(fullscreen_toolbar, 0);
        ToggleViewOutBound.resetView(portrait_realplay_ctrl, 0);
        ToggleViewOutBound.resetView(llLayoutFullTalk, 8);
        ToggleViewOutBound.resetView(rl_full_zoom, 8);
        ToggleViewOutBound.resetView(ptz_layout_fullscreen, 8);
        ConstraintLayout.LayoutParams play_win_params;
        ConstraintLayout.LayoutParams play_win_params_2;

        if (!isInFullScreen) {
            // The fifth control button is shown only in fullscreen.
            portrait_ctrl_btn5.setVisibility(View.GONE);
        } else {
            portrait_ctrl_btn5.setVisibility(View.VISIBLE);
        }
        // Both one-shot listeners share the firstTimePlay flag. Whichever layout pass comes first
        // starts playback and clears the flag, so the other returns without doing anything. Each
        // listener removes itself, so it runs at most once per registration.
        play_win.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                play_win.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (firstTimePlay) {
                    firstTimePlay = false;
                    try {
                        // The texture view is set before each start call. Both channels are
                        // started from this first window's layout pass.
                        chn0.player.setTextureView(render_view0);
                        _StartPlay(chn0);
                        chn1.player.setTextureView(render_view1);
                        _StartPlay1(chn1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        play_win2.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                play_win2.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (firstTimePlay) {
                    firstTimePlay = false;
                    try {
                        chn1.player.setTextureView(render_view1);
                        _StartPlay(chn1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        if (isInFullScreen) {
            show3dPtz(false);
            openPtz = false;
            iv_ptz_location.setVisibility(View.GONE);
            // set fullscreen
            DisplayMetrics dm = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            int height = dm.heightPixels;

            // Screen width in dp, rounded to nearest: 1080 px at density 3.0 gives 360.
            int dpi = (int) (width / getResources().getDisplayMetrics().density + 0.5f);

            float density  = getResources().getDisplayMetrics().density;

            SystemInfoUtil.setNavigationBarColor(this, ContextCompat.getColor(this, R.color.black));

            ConstraintLayout.LayoutParams channel_win_params;
            ConstraintLayout.LayoutParams channel_win_params2;
            // Saved before the fullscreen flags overwrite it, so the portrait branch can restore
            // the flags that were set before. If portrait runs before fullscreen was ever entered,
            // the field still holds its default 0.
            mUserVisibility = getWindow().getDecorView().getSystemUiVisibility();
            // Content is laid out behind where the status bar was, and the status bar is hidden.
            // FLAG_FULLSCREEN is also set on the window; both are undone in the portrait branch.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (isPlatfrom == 2) {
                // A view can have only one parent. Clearing the root detaches the zoom layouts but
                // leaves the video views and record indicators inside them. They are cleared here
                // before being added again, or addView would throw IllegalStateException.
                rlBallZoomLayout.removeAllViews();
                rlGunZoomLayout.removeAllViews();
                channel_win_params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                channel_win_params.topToTop = R.id.root_view;
                channel_win_params.leftMargin = 0;
                channel_win_params.topMargin = 0;
                channel_win_params.width = width;
                channel_win_params.height = height;
                rootView.addView(rlBallZoomLayout, channel_win_params);

                // In this branch the ball and gun AViews are used without a null check, so they
                // must already exist. The portrait branch creates them on demand.
                mVideoViewBall.setId(R.id.id_ball_view);
                mVideoViewBall.setBackgroundColor(getResources().getColor(R.color.black));
                channel_win_params2 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                // 设置内容区域
                channel_win_params2.leftMargin = 0;
                channel_win_params2.topMargin = 0;
                channel_win_params2.width = width;
                channel_win_params2.height = height;
                rlBallZoomLayout.addView(mVideoViewBall, channel_win_params2);

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.rightMargin = DensityUtils.dp2px(P2pRealplayGunBallActivity.this, 12.0f);
                layoutParams.topMargin = DensityUtils.dp2px(P2pRealplayGunBallActivity.this, 12.0f);
                rlBallZoomLayout.addView(ltRecordIndicator0, layoutParams);


                channel_win_params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                channel_win_params.topToBottom = R.id.id_toolbar_normal;
                channel_win_params.leftToLeft = R.id.root_view;
                channel_win_params.rightToRight = R.id.root_view;
                channel_win_params.bottomToTop = R.id.rlGunZoomLayout;
                rootView.addView(llBallLoading, channel_win_params);

                ConstraintLayout.LayoutParams ivLtBallParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                ivLtBallParams.topToBottom = R.id.id_toolbar_normal;
                ivLtBallParams.leftToLeft = R.id.root_view;
                rootView.addView(ivLtBall, ivLtBallParams);

                channel_win_params2 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                // 设置内容区域
                channel_win_params2.leftMargin = 0;
                channel_win_params2.topMargin = 0;
                // The gun picture sits over the full-screen ball picture at a quarter of the
                // screen in each direction, e.g. 2340x1080 gives 585x270 px. The AView inside gets
                // the same size so the video fills the small window.
                int gunWidth = channel_win_params2.width = width/4;
                int gunHeight = channel_win_params2.height = height/4;

                channel_win_params2.leftMargin = DensityUtils.dp2px(this,100);
                channel_win_params2.horizontalBias = 0.0f;
                channel_win_params2.verticalBias = 0.20f;

                rootView.addView(rlGunZoomLayout, channel_win_params2);

                mVideoViewGun.setBackgroundColor(getResources().getColor(R.color.black));
                channel_win_params2 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                // 设置内容区域
                channel_win_params2.leftMargin = 0;
                channel_win_params2.topMargin = 0;
                channel_win_params2.width = gunWidth;
                channel_win_params2.height = gunHeight;
                rlGunZoomLayout.addView(mVideoViewGun, channel_win_params2);

                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.rightMargin = DensityUtils.dp2px(P2pRealplayGunBallActivity.this, 12.0f);
                layoutParams.topMargin = DensityUtils.dp2px(P2pRealplayGunBallActivity.this, 12.0f);
                rlGunZoomLayout.addView(ltRecordIndicator1, layoutParams);

                channel_win_params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                channel_win_params.topToBottom = R.id.rlBallZoomLayout;
                channel_win_params.leftToLeft = R.id.root_view;
                channel_win_params.rightToRight = R.id.root_view;
                channel_win_params.bottomToTop = R.id.id_portrait_realplay_ctrl;
                rootView.addView(llGunLoading, channel_win_params);

                ConstraintLayout.LayoutParams ivLtGunParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                ivLtGunParams.topToBottom = R.id.rlBallZoomLayout;
                ivLtGunParams.leftToLeft = R.id.root_view;
                rootView.addView(ivLtGun, ivLtGunParams);
            } else {
                // fullscreen
                channel_win_params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);

                play_win_params = (ConstraintLayout.LayoutParams) play_win.getLayoutParams();
                // The play window is given 48dp more than the screen width, e.g. 360 + 48 = 408dp.
                play_win_params.width = dip2px(dpi + 48);
                play_win_params.height = ConstraintLayout.LayoutParams.MATCH_PARENT;
                play_win.setLayoutParams(play_win_params);
                rootView.addView(play_win, channel_win_params);

                // The second window floats over the first at a quarter of the screen in each
                // direction. It is pinned 100dp from the left and sits at 10% of its vertical free
                // range.
                channel_win_params2 = new ConstraintLayout.LayoutParams(width / 4, height / 4);
                channel_win_params2.leftToLeft = R.id.root_view;
                channel_win_params2.topToTop = R.id.root_view;
                channel_win_params2.bottomToBottom = R.id.root_view;

                channel_win_params2.leftMargin = DensityUtils.dp2px(this,100);
                channel_win_params2.horizontalBias = 0.0f;
                channel_win_params2.verticalBias = 0.10f;

                rootView.addView(play_win2, channel_win_params2);
                player_channel_win1.setBackgroundColor(getResources().getColor(R.color.black));
                // smallPlayerWidth is used as padding on every side, leaving a black frame around
                // the small picture.
                player_channel_win1.setPadding(smallPlayerWidth, smallPlayerWidth, smallPlayerWidth, smallPlayerWidth);
            }
            // Controls shared by both fullscreen layouts are added after the video views, so they
            // are drawn on top of them.
            channel_win_params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            channel_win_params.topToTop = R.id.root_view;
            fullscreen_toolbar.setVisibility(View.VISIBLE);
            rootView.addView(fullscreen_toolbar, channel_win_params);
            fullscreen_toolbar.setBackground(getResources().getDrawable(R.drawable.background_black_trans_round));
            portrait_realplay_ctrl.setBackground(getResources().getDrawable(R.drawable.background_black_trans_round));

            // The control bar takes half the screen width and sits in the bottom-right corner.
            channel_win_params2 = new ConstraintLayout.LayoutParams(width / 2, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            channel_win_params2.bottomToBottom = R.id.root_view;
            channel_win_params2.rightToRight = R.id.root_view;
            rootView.addView(portrait_realplay_ctrl, channel_win_params2);

            channel_win_params2 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            channel_win_params2.topToTop = R.id.root_view;
            channel_win_params2.rightToRight = R.id.root_view;
            channel_win_params2.bottomToBottom = R.id.root_view;

            rl_full_zoom.setVisibility(View.VISIBLE);
            channel_win_params2.rightMargin = DensityUtils.dp2px(this,50);
            channel_win_params2.horizontalBias = 1.0f;
            channel_win_params2.verticalBias = 0.5f;
            rootView.addView(rl_full_zoom, channel_win_params2);

            // Square PTZ pad whose side is half the screen height, e.g. 540 px on a 1080 px tall
            // screen. It is centred vertically, 50dp from the left edge.
            channel_win_params2 = new ConstraintLayout.LayoutParams(height / 2, height / 2);
            channel_win_params2.leftToLeft = R.id.root_view;
            channel_win_params2.topToTop = R.id.root_view;
            channel_win_params2.bottomToBottom = R.id.root_view;

            ptz_layout_fullscreen.setVisibility(View.VISIBLE);
            channel_win_params2.leftMargin = DensityUtils.dp2px(this,50);
            channel_win_params2.horizontalBias = 0.0f;
            channel_win_params2.verticalBias = 0.5f;
            rootView.addView(ptz_layout_fullscreen, channel_win_params2);

            channel_win_params2 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            channel_win_params2.rightToRight = R.id.root_view;
            channel_win_params2.topToTop = R.id.root_view;
            channel_win_params2.bottomToBottom = R.id.root_view;

            channel_win_params2.setMargins(0, 0, DensityUtils.dp2px(this,16), 0);
            rootView.addView(llLayoutFullTalk, channel_win_params2);

            // hide the fullscreen controls after a delay
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // This runs 4000 ms after the switch. By then the user may have left
                    // fullscreen or already hidden the controls, so both are checked again before
                    // anything is animated out.
                    if (P2pRealplayGunBallActivity.this.isInFullScreen && isFullScreenCtrlShow) {
                        ToggleViewOutBound.hideToLeft(400,fullscreen_toolbar,null);
                        ToggleViewOutBound.hideToRight(400,rl_full_zoom,null);
                        ToggleViewOutBound.hideToLeft(400,ptz_layout_fullscreen,null);
                        // Posted so the control bar has been measured first. With a height of 0
                        // there is nothing to slide out, and the bar is left as it is.
                        portrait_realplay_ctrl.post(()->{
                            if (portrait_realplay_ctrl.getHeight() > 0) {
                                ToggleViewOutBound.hideToBottom(400, portrait_realplay_ctrl, new ToggleViewOutBound.ToggleProgress() {
                                    @Override
                                    public void onToggleStart() {
                                        // onViewAnimate stays true for the 400 ms slide, so other
                                        // code can tell the bar is moving.
                                        onViewAnimate = true;
                                    }

                                    @Override
                                    public void onToggleEnd() {
                                        onViewAnimate = false;
                                    }
                                });
                            }
                        });
                        // Cleared at once rather than when the animations end, so a later delayed
                        // run finds nothing left to hide.
                        isFullScreenCtrlShow = false;
                    }
                }
            }, 4000);
        } else {
            show3dPtz(true);
            isFullPtz = false;
            if (mBottomNavigationBar.getVisibility() == View.GONE) {
                mBottomNavigationBar.setVisibility(View.VISIBLE);
            }
            iv_ptz_location.setVisibility(View.VISIBLE);
            SystemInfoUtil.setNavigationBarColor(this, ContextCompat.getColor(this, R.color.white));
            getWindow().getDecorView().setSystemUiVisibility(mUserVisibility);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ConstraintLayout.LayoutParams channel_win_params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            channel_win_params.topToTop = R.id.root_view;
            rootView.addView(toolbar_normal, channel_win_params);
            ConstraintLayout.LayoutParams channel_win_params2;
            if (isPlatfrom == 2) {
                WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics dm = new DisplayMetrics();
                // getRealMetrics includes the area of the system bars, unlike getMetrics used in
                // the fullscreen branch.
                wm.getDefaultDisplay().getRealMetrics(dm);
                int width = dm.widthPixels;
                // 16:9 video height in whole pixels: a width of 1080 gives 9720 / 16 = 607,
                // rounded down by integer division.
                int height = 9 * width / 16;

                // As in the fullscreen branch, the zoom layouts still hold their old children
                // after the root is cleared, and those children are added to them again below.
                rlBallZoomLayout.removeAllViews();
                rlGunZoomLayout.removeAllViews();
                channel_win_params2 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                channel_win_params2.topToBottom = R.id.id_toolbar_normal;
                channel_win_params2.leftToLeft = R.id.root_view;
                channel_win_params2.leftMargin = 0;
                channel_win_params2.topMargin = 0;
                channel_win_params2.width = width;
                channel_win_params2.height = height;

                rootView.addView(rlBallZoomLayout, channel_win_params2);

                // Created on first use; later calls reuse the same AView.
                if (this.mVideoViewBall == null) {
                    this.mVideoViewBall = new AView(this);
                }
                mVideoViewBall.setBackgroundColor(getResources().getColor(R.color.black));
                channel_win_params2 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                channel_win_params2.leftMargin = 0;
                channel_win_params2.topMargin = 0;
                channel_win_params2.width = width;
                channel_win_params2.height = height;
                rlBallZoomLayout.addView(mVideoViewBall,channel_win_params2);

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.rightMargin = DensityUtils.dp2px(P2pRealplayGunBallActivity.this, 12.0f);
                layoutParams.topMargin = DensityUtils.dp2px(P2pRealplayGunBallActivity.this, 12.0f);
                rlBallZoomLayout.addView(ltRecordIndicator0, layoutParams);

                int height1 = DensityUtils.dp2px(this,40);
                ConstraintLayout.LayoutParams lineWaveParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, height1);
                lineWaveParams.bottomToBottom = R.id.rlBallZoomLayout;
                lineWaveParams.leftToLeft = R.id.rlBallZoomLayout;
                lineWaveParams.rightToRight = R.id.rlBallZoomLayout;
                // This view is added to the root, not the zoom layout, and constrained to the ball
                // window's edges, so it overlays the bottom 40dp of the ball picture. It starts
                // hidden and is raised above the views added before it.
                rootView.addView(line_wave_animation1, lineWaveParams);
                line_wave_animation1.setVisibility(View.GONE);
                line_wave_animation1.bringToFront();

                showBallPlayerBg();
                rlBallZoomLayout.addView(ImageViewBall);

                ConstraintLayout.LayoutParams layoutParams1 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                layoutParams1.topToBottom = R.id.id_toolbar_normal;
                layoutParams1.leftToLeft = R.id.root_view;
                layoutParams1.rightToRight = R.id.root_view;
                layoutParams1.bottomToTop = R.id.rlGunZoomLayout;
                rootView.addView(llBallLoading, layoutParams1);

                ConstraintLayout.LayoutParams ivLtBallParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                ivLtBallParams.topToBottom = R.id.id_toolbar_normal;
                ivLtBallParams.leftToLeft = R.id.root_view;
                rootView.addView(ivLtBall, ivLtBallParams);

                // Size and margins here are raw pixels, not dp, so the label's on-screen size
                // changes with screen density.
                ConstraintLayout.LayoutParams tvPowerLevelParams = new ConstraintLayout.LayoutParams(120, 60);
                tvPowerLevelParams.topToBottom = R.id.id_toolbar_normal;
                tvPowerLevelParams.leftToRight = R.id.ivLtBall;
                tvPowerLevelParams.leftMargin = 10;
                tvPowerLevelParams.topMargin = 10;
                rootView.addView(tvPowerLevel, tvPowerLevelParams);

                channel_win_params2 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                channel_win_params2.topToBottom = R.id.rlBallZoomLayout;
                channel_win_params2.leftMargin = 0;
                channel_win_params2.topMargin = 0;
                channel_win_params2.width = width;
                channel_win_params2.height = height;


                rootView.addView(rlGunZoomLayout, channel_win_params2);

                if (this.mVideoViewGun == null) {
                    this.mVideoViewGun = new AView(this);
                }
                mVideoViewGun.setBackgroundColor(getResources().getColor(R.color.black));
                channel_win_params2 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                channel_win_params2.leftMargin = 0;
                channel_win_params2.topMargin = 0;
                channel_win_params2.width = width;
                channel_win_params2.height = height;
                rlGunZoomLayout.addView(mVideoViewGun,channel_win_params2);

                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.rightMargin = DensityUtils.dp2px(P2pRealplayGunBallActivity.this, 12.0f);
                layoutParams.topMargin = DensityUtils.dp2px(P2pRealplayGunBallActivity.this, 12.0f);
                rlGunZoomLayout.addView(ltRecordIndicator1, layoutParams);

                showGunPlayerBg();
                rlGunZoomLayout.addView(ImageViewGun);
                ConstraintLayout.LayoutParams layoutParams2 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                layoutParams2.topToBottom = R.id.rlBallZoomLayout;
                layoutParams2.leftToLeft = R.id.root_view;
                layoutParams2.rightToRight = R.id.root_view;
                layoutParams2.bottomToTop = R.id.id_portrait_realplay_ctrl;
                rootView.addView(llGunLoading, layoutParams2);

                ConstraintLayout.LayoutParams ivLtGunParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                ivLtGunParams.topToBottom = R.id.rlBallZoomLayout;
                ivLtGunParams.leftToLeft = R.id.root_view;
                rootView.addView(ivLtGun, ivLtGunParams);

                ConstraintLayout.LayoutParams locationParams = new ConstraintLayout.LayoutParams(dip2px(48), dip2px(48));
                locationParams.topToBottom = R.id.rlBallZoomLayout;
                locationParams.leftToLeft = R.id.root_view;
                locationParams.rightToRight = R.id.root_view;
                locationParams.bottomToTop = R.id.id_portrait_realplay_ctrl;
                rootView.addView(iv_ptz_location1, locationParams);
                iv_ptz_location1.setVisibility(View.VISIBLE);
            } else {
                // A height of 0 with dimensionRatio "h,16:9" lets ConstraintLayout derive the
                // height from the full width: 1080 px wide gives about 607 px.
                channel_win_params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, 0);
                channel_win_params.dimensionRatio = "h,16:9";
                channel_win_params.topToBottom = R.id.id_toolbar_normal;
                WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics dm = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(dm);
                play_win_params = (ConstraintLayout.LayoutParams) play_win.getLayoutParams();
                float density  = getResources().getDisplayMetrics().density;
                int dpi = (int) (dm.widthPixels / density + 0.5f);
                play_win_params.width = dip2px(dpi);
                play_win_params.height = ConstraintLayout.LayoutParams.MATCH_PARENT;
                play_win.setLayoutParams(play_win_params);
                rootView.addView(play_win, channel_win_params);

                channel_win_params2 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, 0);
                channel_win_params2.dimensionRatio = "h,16:9";
                play_win_params_2 = (ConstraintLayout.LayoutParams) play_win2.getLayoutParams();
                density  = getResources().getDisplayMetrics().density;
                dpi = (int) (dm.widthPixels / density + 0.5f);
                play_win_params_2.width = dip2px(dpi);
                play_win_params_2.height = ConstraintLayout.LayoutParams.MATCH_PARENT;
                play_win2.setLayoutParams(play_win_params_2);
                // The second window is stacked directly under the first, both at 16:9.
                channel_win_params2.topToBottom = R.id.id_play_win;
                rootView.addView(play_win2, channel_win_params2);

                channel_win_params2 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                channel_win_params2.topToBottom = R.id.id_toolbar_normal;
                // Undoes the black frame and padding the fullscreen layout puts on the small
                // window.
                player_channel_win0.setBackgroundColor(getResources().getColor(R.color.transparent));
                player_channel_win0.setPadding(0, 0, 0, 0);
                player_channel_win1.setBackgroundColor(getResources().getColor(R.color.transparent));
                player_channel_win1.setPadding(0, 0, 0, 0);
            }
            // Without chn_sync, the control bar, the panels below it and the bottom navigation bar
            // are not added back. After the rebuild they are not attached to the root.
            if (chn_sync) {
                channel_win_params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                // Only isPlatfrom 1 anchors the control bar under the second play window. Every
                // other value anchors it under rlGunZoomLayout.
                if (isPlatfrom == 1) {
                    channel_win_params.topToBottom = R.id.id_play_win2;
                } else {
                    channel_win_params.topToBottom = R.id.rlGunZoomLayout;
                }
                rootView.addView(portrait_realplay_ctrl, channel_win_params);
                portrait_realplay_ctrl.setVisibility(View.VISIBLE);
                portrait_realplay_ctrl.setBackgroundColor(getResources().getColor(R.color.black));

                channel_win_params2 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                channel_win_params2.topToBottom = R.id.id_portrait_realplay_ctrl;
                channel_win_params2.topMargin = 3;
                channel_win_params2.leftMargin = 3;
                channel_win_params2.rightMargin = 3;
                channel_win_params2.bottomMargin = 3;
                rootView.addView(flFlow, channel_win_params2);

                // A height of 0 between the control bar and the root's bottom makes the panel fill
                // exactly the space below the bar. The same pattern is used for the log, PTZ and
                // speech panels.
                channel_win_params2 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, 0);
                channel_win_params2.topToBottom = R.id.id_portrait_realplay_ctrl;
                channel_win_params2.bottomToBottom = rootView.getId();
                rootView.addView(clPrintLog, channel_win_params2);

                channel_win_params2 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, 0);
                channel_win_params2.topToBottom = R.id.id_portrait_realplay_ctrl;
                channel_win_params2.bottomToBottom = rootView.getId();
                rootView.addView(ptzAllFunction, channel_win_params2);

                channel_win_params2 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, 0);
                // Unlike the other panels, check_ptz starts directly under the second play window,
                // not under the control bar.
                channel_win_params2.topToBottom = R.id.id_play_win2;
                channel_win_params2.bottomToBottom = rootView.getId();
                rootView.addView(check_ptz, channel_win_params2);

                channel_win_params2 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, 0);
                channel_win_params2.topToBottom = R.id.id_portrait_realplay_ctrl;
                channel_win_params2.bottomToBottom = rootView.getId();
                rootView.addView(rlSpeech, channel_win_params2);

                // Added last, so the navigation bar is drawn over the panels that reach the bottom
                // of the root.
                channel_win_params2 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                channel_win_params2.bottomToBottom = R.id.root_view;
                rootView.addView(mBottomNavigationBar, channel_win_params2);
            }
            // After a rebuild the PTZ and speech panels are closed and the control bar is forced
            // visible, whatever their state before the switch.
            if (ptzAllFunction.getVisibility() == View.VISIBLE) {
                ptzAllFunction.setVisibility(View.GONE);
            }
            if (rlSpeech.getVisibility() == View.VISIBLE) {
                rlSpeech.setVisibility(View.GONE);
            }
            if (portrait_realplay_ctrl.getVisibility() == View.GONE) {
                portrait_realplay_ctrl.setVisibility(View.VISIBLE);
            }
        }
        // Runs for both orientations once the new layout is in place.
        updateCtrlBtnState();
        rootView.invalidate();
    }

    /**
     * Rebuilds the whole view tree of rootView. When true, the ball player fills the screen and
     * the gun player is the small overlay; when false, the roles are reversed.
     */
    private void playBackSwitchPlayer(boolean isMainToSmall){

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Pixel size of the default display; every window and control size below is derived from
        // these two values.
        int screenW = dm.widthPixels;
        int screenH = dm.heightPixels;

        //重置底部半屏控制条
        portrait_realplay_ctrl.setVisibility(View.GONE);

        // A View can have only one parent, so every reused child must be detached before it is
        // added again; otherwise addView throws IllegalStateException.
        rootView.removeAllViews();

        float windowDensity = getResources().getDisplayMetrics().density;
        float windowDensity1 = getResources().getDisplayMetrics().density;

        // The players and record indicators are re-added to their zoom layouts below, so they must
        // be detached here too.
        rlBallZoomLayout.removeAllViews();
        rlGunZoomLayout.removeAllViews();

        if (isMainToSmall) {

            //主设备占满屏

            /**
             * 1、添加mainRootView
             */
            ConstraintLayout.LayoutParams mainRootLayoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Constraints resolve by id at layout time, so it is fine that the toolbar is only
            // added to rootView further down.
            mainRootLayoutParams.topToTop = R.id.fullscreen_toolbar;
            mainRootLayoutParams.leftToLeft = R.id.root_view;
            mainRootLayoutParams.leftMargin = 0;
            mainRootLayoutParams.topMargin = 0;
            // These pixel values overwrite the MATCH_PARENT and WRAP_CONTENT passed to the
            // constructor.
            mainRootLayoutParams.width = screenW;
            mainRootLayoutParams.height = screenH;
            rootView.addView(rlBallZoomLayout, mainRootLayoutParams);

            /**
             * 2、添加主设备播放窗口
             */
            mVideoViewBall.setBackgroundColor(getResources().getColor(R.color.black));
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            layoutParams.leftMargin = 0;
            layoutParams.topMargin = 0;

            layoutParams.width = screenW;
            layoutParams.height = screenH;
            rlBallZoomLayout.addView(mVideoViewBall, layoutParams);

            //录像指示器
            RelativeLayout.LayoutParams recordIndicatorLp0 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            recordIndicatorLp0.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            recordIndicatorLp0.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            recordIndicatorLp0.rightMargin = DensityUtils.dp2px(this, 12);
            recordIndicatorLp0.topMargin = DensityUtils.dp2px(this, 12);
            // ltRecordIndicator0 always goes on the ball layout and ltRecordIndicator1 on the gun
            // layout, in both branches; only the LayoutParams names follow the full or small
            // position.
            rlBallZoomLayout.addView(ltRecordIndicator0, recordIndicatorLp0);

            //加载布局
            RelativeLayout.LayoutParams mainLoadingLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            mainLoadingLayoutParams.addRule(RelativeLayout.ALIGN_LEFT,R.id.rlBallZoomLayout);
            mainLoadingLayoutParams.addRule(RelativeLayout.ALIGN_TOP,R.id.rlBallZoomLayout);
            mainLoadingLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT,R.id.rlBallZoomLayout);
            mainLoadingLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.rlBallZoomLayout);
            rootView.addView(llBallLoading, mainLoadingLayoutParams);

            /**
             * 4、添加副设备窗口
             */
            ConstraintLayout.LayoutParams smallRootLayoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            smallRootLayoutParams.topToTop = R.id.rlBallZoomLayout;
            // Overlay is a quarter of the screen on each axis. For example, a 1920x1080 display
            // gives a 480x270 overlay.
            smallRootLayoutParams.width = screenW / 4;//变小范围
            smallRootLayoutParams.height = screenH / 4;//变小范围

            smallRootLayoutParams.leftMargin = DensityUtils.dp2px(this, 100);

            smallRootLayoutParams.horizontalBias = 0.0f;
            smallRootLayoutParams.verticalBias = 0.2f;
            // Children added later draw above earlier ones, so the overlay must be added after the
            // full-screen layout to stay visible on top of it.
            rootView.addView(rlGunZoomLayout, smallRootLayoutParams);

            // The overlay player gets a green background and the full-screen player a black one;
            // the colours swap with the roles.
            mVideoViewGun.setBackgroundColor(getResources().getColor(R.color.green));
            ConstraintLayout.LayoutParams layoutParamsSmall = new ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            layoutParamsSmall.leftMargin = 0;
            layoutParamsSmall.topMargin = 0;

            layoutParamsSmall.width = screenW / 4;
            layoutParamsSmall.height = screenH / 4;
            // The inner player uses the same quarter size as its parent layout, so the two must be
            // changed together.
            rlGunZoomLayout.addView(mVideoViewGun, layoutParamsSmall);

            //录像指示器
            RelativeLayout.LayoutParams recordIndicatorLp1 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            recordIndicatorLp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            recordIndicatorLp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            recordIndicatorLp1.rightMargin = DensityUtils.dp2px(this, 12);
            recordIndicatorLp1.topMargin = DensityUtils.dp2px(this, 12);
            rlGunZoomLayout.addView(ltRecordIndicator1, recordIndicatorLp1);


            // Added after both player layouts so the toolbar draws above them.
            rootView.addView(fullscreen_toolbar);


            RelativeLayout.LayoutParams gunLoadingLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            gunLoadingLayoutParams.addRule(RelativeLayout.ALIGN_LEFT,R.id.rlGunZoomLayout);
            gunLoadingLayoutParams.addRule(RelativeLayout.ALIGN_TOP,R.id.rlGunZoomLayout);
            gunLoadingLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT,R.id.rlGunZoomLayout);
            gunLoadingLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.rlGunZoomLayout);
            rootView.addView(llGunLoading, gunLoadingLayoutParams);

            //切换工具条样式
            fullscreen_toolbar.setBackground(getResources().getDrawable(R.drawable.background_black_trans_round));

            //切换底部控制条样式
            portrait_realplay_ctrl.setBackground(getResources().getDrawable(R.drawable.background_black_trans_round));

            //重置底部半屏控制条
            ConstraintLayout.LayoutParams ctrlLp = new ConstraintLayout.LayoutParams(screenW / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Half the screen wide and pinned to the bottom-right corner. For example, 1920 px
            // wide gives a 960 px bar.
            ctrlLp.bottomToBottom = R.id.root_view;
            ctrlLp.rightToRight = R.id.root_view;

            // Shown again here after being hidden at the start of the method.
            portrait_realplay_ctrl.setVisibility(View.VISIBLE);
            rootView.addView(portrait_realplay_ctrl, ctrlLp);



            //右侧放大+缩小控制条
            ConstraintLayout.LayoutParams zoomLayoutParams = new ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            zoomLayoutParams.topToTop = R.id.root_view;
            zoomLayoutParams.rightToRight = R.id.root_view;

            rl_full_zoom.setVisibility(View.VISIBLE);

            zoomLayoutParams.rightMargin = DensityUtils.dp2px(this, 50);

            zoomLayoutParams.horizontalBias = 1.0f;
            zoomLayoutParams.verticalBias = 0.5f;
            rootView.addView(rl_full_zoom, zoomLayoutParams);

            //左侧4方向控制条
            ConstraintLayout.LayoutParams ptzLayoutParams = new ConstraintLayout.LayoutParams(
                    screenH / 2,
                    screenH / 2);

            ptzLayoutParams.leftToLeft = R.id.root_view;
            ptzLayoutParams.topToTop = R.id.root_view;
            ptzLayoutParams.bottomToBottom = R.id.root_view;

            ptz_layout_fullscreen.setVisibility(View.VISIBLE);

            ptzLayoutParams.leftMargin = DensityUtils.dp2px(this, 50);

            ptzLayoutParams.horizontalBias = 0.0f;
            ptzLayoutParams.verticalBias = 0.5f;
            rootView.addView(ptz_layout_fullscreen, ptzLayoutParams);

            //设置可拖动控件
            canDragGunBallPlayerView = rlGunZoomLayout;

        } else {
            //主设备占满屏

            /**
             * 1、添加mainRootView
             */
            ConstraintLayout.LayoutParams mainRootLayoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mainRootLayoutParams.topToTop = R.id.fullscreen_toolbar;
            mainRootLayoutParams.leftToLeft = R.id.root_view;
            mainRootLayoutParams.leftMargin = 0;
            mainRootLayoutParams.topMargin = 0;
            mainRootLayoutParams.width = screenW;
            mainRootLayoutParams.height = screenH;
            // Mirror of the branch above with the gun layout as the full-screen window.
            rootView.addView(rlGunZoomLayout, mainRootLayoutParams);

            /**
             * 2、添加主设备播放窗口
             */
            mVideoViewGun.setBackgroundColor(getResources().getColor(R.color.black));
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            layoutParams.leftMargin = 0;
            layoutParams.topMargin = 0;

            layoutParams.width = screenW;
            layoutParams.height = screenH;
            rlGunZoomLayout.addView(mVideoViewGun, layoutParams);


            //录像指示器
            RelativeLayout.LayoutParams recordIndicatorLp0 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            recordIndicatorLp0.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            recordIndicatorLp0.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            recordIndicatorLp0.rightMargin = DensityUtils.dp2px(this, 12);
            recordIndicatorLp0.topMargin = DensityUtils.dp2px(this, 12);
            // Gun indicator on the gun layout, as in the other branch.
            rlGunZoomLayout.addView(ltRecordIndicator1, recordIndicatorLp0);

            //加载布局
            RelativeLayout.LayoutParams mainLoadingLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mainLoadingLayoutParams.addRule(RelativeLayout.ALIGN_LEFT,R.id.rlGunZoomLayout);
            mainLoadingLayoutParams.addRule(RelativeLayout.ALIGN_TOP,R.id.rlGunZoomLayout);
            mainLoadingLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT,R.id.rlGunZoomLayout);
            mainLoadingLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.rlGunZoomLayout);
            rootView.addView(llGunLoading, mainLoadingLayoutParams);

            //切换工具条样式
            fullscreen_toolbar.setBackground(getResources().getDrawable(R.drawable.background_black_trans_round));

            //切换底部控制条样式
            portrait_realplay_ctrl.setBackground(getResources().getDrawable(R.drawable.background_black_trans_round));

            //重置底部半屏控制条
            ConstraintLayout.LayoutParams ctrlLp = new ConstraintLayout.LayoutParams(screenW / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
            ctrlLp.bottomToBottom = R.id.root_view;
            ctrlLp.rightToRight = R.id.root_view;

            portrait_realplay_ctrl.setVisibility(View.VISIBLE);
            // In this branch the bottom bar is added before the overlay, so the overlay draws
            // above the bar where they overlap.
            rootView.addView(portrait_realplay_ctrl, ctrlLp);

            /**
             * 4、添加副设备窗口
             */
            ConstraintLayout.LayoutParams smallRootLayoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            smallRootLayoutParams.topToTop = R.id.rlGunZoomLayout;
            smallRootLayoutParams.width = screenW / 4;//变小范围
            smallRootLayoutParams.height = screenH / 4;//变小范围

            smallRootLayoutParams.leftMargin = DensityUtils.dp2px(this, 100);

            smallRootLayoutParams.horizontalBias = 0.0f;
            smallRootLayoutParams.verticalBias = 0.2f;
            // Added after the full-screen gun layout so it draws on top of it.
            rootView.addView(rlBallZoomLayout, smallRootLayoutParams);

            mVideoViewBall.setBackgroundColor(getResources().getColor(R.color.green));
            ConstraintLayout.LayoutParams layoutParamsSmall = new ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            layoutParamsSmall.leftMargin = 0;
            layoutParamsSmall.topMargin = 0;

            layoutParamsSmall.width = screenW / 4;
            layoutParamsSmall.height = screenH / 4;
            rlBallZoomLayout.addView(mVideoViewBall, layoutParamsSmall);

            //录像指示器
            RelativeLayout.LayoutParams recordIndicatorLp1 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            recordIndicatorLp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            recordIndicatorLp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            recordIndicatorLp1.rightMargin = DensityUtils.dp2px(this, 12);
            recordIndicatorLp1.topMargin = DensityUtils.dp2px(this, 12);
            // Ball indicator on the ball layout, as in the other branch.
            rlBallZoomLayout.addView(ltRecordIndicator0, recordIndicatorLp1);

            rootView.addView(fullscreen_toolbar);


            //右侧放大+缩小控制条
            ConstraintLayout.LayoutParams zoomLayoutParams = new ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            zoomLayoutParams.topToTop = R.id.root_view;
            zoomLayoutParams.rightToRight = R.id.root_view;

            rl_full_zoom.setVisibility(View.VISIBLE);

            zoomLayoutParams.rightMargin = DensityUtils.dp2px(this, 50);

            zoomLayoutParams.horizontalBias = 1.0f;
            zoomLayoutParams.verticalBias = 0.5f;
            rootView.addView(rl_full_zoom, zoomLayoutParams);

            //左侧4方向控制条
            ConstraintLayout.LayoutParams ptzLayoutParams = new ConstraintLayout.LayoutParams(
                    screenH / 2,
                    screenH / 2);

            ptzLayoutParams.leftToLeft = R.id.root_view;
            ptzLayoutParams.topToTop = R.id.root_view;
            ptzLayoutParams.bottomToBottom = R.id.root_view;

            ptz_layout_fullscreen.setVisibility(View.VISIBLE);

            ptzLayoutParams.leftMargin = DensityUtils.dp2px(this, 50);

            ptzLayoutParams.horizontalBias = 0.0f;
            ptzLayoutParams.verticalBias = 0.5f;
            rootView.addView(ptz_layout_fullscreen, ptzLayoutParams);


            //loading
            RelativeLayout.LayoutParams gunLoadingLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            gunLoadingLayoutParams.addRule(RelativeLayout.ALIGN_LEFT,R.id.rlBallZoomLayout);
            gunLoadingLayoutParams.addRule(RelativeLayout.ALIGN_TOP,R.id.rlBallZoomLayout);
            gunLoadingLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT,R.id.rlBallZoomLayout);
            gunLoadingLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.rlBallZoomLayout);
            // Loading view for the ball player; it follows the ball layout whichever role that
            // layout has.
            rootView.addView(llBallLoading, gunLoadingLayoutParams);


            //设置可拖动控件
            canDragGunBallPlayerView = rlBallZoomLayout;
        }

        //初始化matrix
        if(mVideoViewBall!= null) {
            // Posted to the UI message queue so initMatrix runs after this method returns and the
            // new LayoutParams are in place, not while the tree is still being rebuilt.
            mVideoViewBall.post(new Runnable() {
                @Override
                public void run() {
                    initMatrix(mBallGlnkAViewRender, mVideoViewBall);
                }
            });

        }

        // Same deferred initialisation for the gun player, which runs whichever role it currently
        // has.
        if(mVideoViewGun!= null) {
            mVideoViewGun.post(new Runnable() {
                @Override
                public void run() {
                    initMatrix(mGunGlnkAViewRender, mVideoViewGun);
                }
            });
        }

    }
    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating. For
     * example, 10dp at density 2.75 gives 27.5 + 0.5 = 28.
     */
    public int dip2px(float dpValue){
        final float scale = getApplication().getResources().getDisplayMetrics().density;
        return (int)(dpValue*scale+0.5f);
    }
    /**
     * Drag tracking runs only in full screen and only watches the gesture. The event always goes
     * on to super, so the views under the finger still get their touches.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isInFullScreen){
            final int[] viewLocation = new int[2];
            canDragGunBallPlayerView.getLocationInWindow(viewLocation);
            switch (ev.getAction()){
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getRawX();
                    downY = ev.getRawY();
                    moveX = 0;
                    moveY = 0;
                    // A press counts as a drag only if it starts strictly inside the small
                    // player's bounds. A touch exactly on an edge does not start a drag.
                    if (downX > viewLocation[0] && downX < viewLocation[0] + canDragGunBallPlayerView.getWidth()
                            && downY > viewLocation[1] && downY < viewLocation[1] + canDragGunBallPlayerView.getHeight() ){
                        isPressSmallPlayer = true;
                    }else {
                        isPressSmallPlayer = false;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    float curX = ev.getRawX();
                    float curY = ev.getRawY();
                    moveX = (int) (curX - downX);
                    moveY = (int) (curY - downY);
                    // The move is applied only while a drag started on the small player. Elsewhere
                    // the delta is computed but left unused.
                    if (isPressSmallPlayer){
                        updateSmallPlayerPosition(moveX, moveY);
                        // The start point is moved to the current point after each step, so the
                        // next delta is incremental. Moving 100 to 110 to 115 applies +10 then +5.
                        // Without this the offset would be added again on every event.
                        downX = curX;
                        downY = curY;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    isPressSmallPlayer = false;
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Shifts the view by a delta through its ConstraintLayout margins and keeps the resulting
     * margins in the drag fields. setLayoutParams is needed for the new margins to trigger a
     * relayout.
     */
    private void updateSmallPlayerPosition(int moveX, int moveY) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) canDragGunBallPlayerView.getLayoutParams();
        dragViewTopMargin = params.topMargin = params.topMargin + moveY;
        dragViewLeftMargin = params.leftMargin = params.leftMargin + moveX;
        canDragGunBallPlayerView.setLayoutParams(params);
    }

    /**
     * Brings every control button in line with the current play, record, mute, stream and
     * permission state. Call it after any of these change.
     */
    void updateCtrlBtnState() {
        if (isInFullScreen) {
            int color_ctrl_btn = getResources().getColor(R.color.player_ctrl_btn_color);
            fullscreen_back.setTextColor(color_ctrl_btn);
            fullscreen_minimize.setTextColor(color_ctrl_btn);
            int bgcolor = Color.parseColor("#33efefef");
            int color = Color.parseColor("#ffffff");
            portrait_ctrl_btn0.setColors(bgcolor, color);      // snapshot
            portrait_ctrl_btn1.setColors(bgcolor, color);   // record
            portrait_ctrl_btn2.setColors(bgcolor, color);    // mute
            portrait_ctrl_btn3.setColors(bgcolor, color);   // hd/low
            portrait_ctrl_btn4.setColors(bgcolor, color);   // ptz control
            portrait_ctrl_btn5.setColors(bgcolor, color);
            portrait_ctrl_btn6.setColors(bgcolor, color);
        }else {
            int bgcolor = Color.parseColor("#33efefef");
            int color = Color.parseColor("#ffffff");
            portrait_ctrl_btn0.setColors(bgcolor, color);      // snapshot
            portrait_ctrl_btn1.setColors(bgcolor, color);   // record
            portrait_ctrl_btn2.setColors(bgcolor, color);    // mute
            portrait_ctrl_btn3.setColors(bgcolor, color);   // hd/low
            portrait_ctrl_btn4.setColors(bgcolor, color);   // ptz control
            portrait_ctrl_btn5.setColors(bgcolor, color);
            portrait_ctrl_btn6.setColors(bgcolor, color);
        }
        // Type 1 takes its state from chn0. Other types only get the record icon reset and the
        // conditional enable.
        int id = mMainDevice.devType;
        if (id== 1){
            // Snapshot and record are enabled only while chn0 plays live and a storage directory
            // exists. The record icon shows recording while the record flag is set.
            if (chn0.isLivePlay && GlobalData.storage_dir0 != null) {
                portrait_ctrl_btn0.setEnabled(true);    // snapshot
                portrait_ctrl_btn1.setEnabled(true);
                if (chn0.mRecHandle) {
                    portrait_ctrl_btn1.setImageResource(R.drawable.btn_rec_ing_white);
                } else {
                    portrait_ctrl_btn1.setImageResource(R.drawable.btn_rec_white);
                }
            } else {
                portrait_ctrl_btn1.setImageResource(R.drawable.btn_rec_white);
                // With isPlatfrom equal to 1, snapshot and record are disabled whenever live play
                // or storage is missing.
                if (isPlatfrom == 1){
                    portrait_ctrl_btn0.setEnabled(false);    // snapshot
                    portrait_ctrl_btn1.setEnabled(false);
                }else if (!mbBallHasVideo && !mbGunHasVideo && mBallGlnkPlayer != null && mGunGlnkPlayer != null) {
                    portrait_ctrl_btn0.setEnabled(true);    // snapshot
                    portrait_ctrl_btn1.setEnabled(true);
                }
            }
            if (!chn0.player.isMute()) {
                portrait_ctrl_btn2.setImageResource(R.drawable.btn_sound_enable_icon);
            } else {
                portrait_ctrl_btn2.setImageResource(R.drawable.btn_sound_disable_icon);
            }
            // mPlayStream 0 is the major stream and shows the HD icon; any other value shows the
            // low icon. A language code of 1 picks the cn image set.
            if (chn0.mPlayStream == 0) {
                if (ExtraFunc.GetPlang() == 1)
                    portrait_ctrl_btn3.setImageResource(R.drawable.btn_hd_icon_cn);
                else
                    portrait_ctrl_btn3.setImageResource(R.drawable.btn_hd_icon_en);
            } else {
                if (ExtraFunc.GetPlang() == 1)
                    portrait_ctrl_btn3.setImageResource(R.drawable.btn_low_icon_cn);
                else
                    portrait_ctrl_btn3.setImageResource(R.drawable.btn_low_icon_en);
            }
            if (chn0.mIsTalkOpen){
                portrait_ctrl_talk.setSelected(true);
            }else {
                portrait_ctrl_talk.setSelected(false);
            }
        }else {
            portrait_ctrl_btn1.setImageResource(R.drawable.btn_rec_white);
            if (!mbBallHasVideo && !mbGunHasVideo && mBallGlnkPlayer != null && mGunGlnkPlayer != null) {
                portrait_ctrl_btn0.setEnabled(true);    // snapshot
                portrait_ctrl_btn1.setEnabled(true);
            }
        }
        int bgcolor = Color.parseColor("#33efefef");
        int txtDiscolor = Color.parseColor("#c7c7c7");
        int txtcolor = Color.parseColor("#727272");
        if (mMainDevice==null){
            return;
        }
        // Each permission check disables a button only for devices shared by others that lack that
        // right. A device that is not shared keeps every button enabled.
        if (mMainDevice.sharedByOther && !mMainDevice.isPtzPermissonSupport) {
            portrait_ctrl_btn4.setEnabled(false);
            portrait_ctrl_btn4.setImageResource(R.drawable.gun_ball_ptz_disable);
            portrait_ctrl_btn4.setColors(bgcolor, txtcolor);
        } else {
            portrait_ctrl_btn4.setEnabled(true);
            portrait_ctrl_btn4.setImageResource(R.drawable.gun_ball_ptz);
        }

        if (mMainDevice.sharedByOther && !mMainDevice.isPlaybackSupport) {
            portrait_ctrl_btn12.setEnabled(false);
            portrait_ctrl_btn12.setImageResource(R.drawable.btn_playback_disable);
            portrait_ctrl_btn12.setColors(bgcolor, Color.BLACK);
        } else {
            portrait_ctrl_btn12.setEnabled(true);
            portrait_ctrl_btn12.setImageResource(R.drawable.btn_playback);
            portrait_ctrl_btn12.setColors(bgcolor, Color.BLACK);
        }

        // The settings right controls both the settings button and btn14.
        if (mMainDevice.sharedByOther && !mMainDevice.isSettingsSupport) {
            portrait_ctrl_btn10.setEnabled(false);
            portrait_ctrl_btn10.setImageResource(R.drawable.btn_settings_disable);
            portrait_ctrl_btn10.setColors(bgcolor, Color.BLACK);

            portrait_ctrl_btn14.setEnabled(false);
            portrait_ctrl_btn14.setImageResource(R.drawable.btn_drive_away_disable);
            portrait_ctrl_btn14.setColors(bgcolor, Color.BLACK);
        } else {
            portrait_ctrl_btn10.setEnabled(true);
            portrait_ctrl_btn10.setImageResource(R.drawable.btn_settings);
            portrait_ctrl_btn10.setColors(bgcolor, Color.BLACK);

            portrait_ctrl_btn14.setEnabled(true);
            portrait_ctrl_btn14.setImageResource(R.drawable.btn_drive_away);
            portrait_ctrl_btn14.setColors(bgcolor, Color.BLACK);
        }
        if (mMainDevice.sharedByOther && !mMainDevice.isTalkSupport) {
            portrait_ctrl_talk.setEnabled(false);
            btn_talk_text.setTextColor(Color.BLACK);
            portrait_ctrl_talk.setBackgroundResource(R.drawable.btn_voice_d);
        }else {
            portrait_ctrl_talk.setEnabled(true);
            btn_talk_text.setTextColor(Color.BLACK);
            portrait_ctrl_talk.setBackgroundResource(R.drawable.btn_voice_b);
        }
    }

    /**
     * All four orientation buttons are reset first, then exactly one is highlighted. Both flips
     * together select the rotate button, since a horizontal plus a vertical flip equals a 180
     * degree turn.
     */
    private void UpdateVideoFlip(boolean hflip, boolean vflip) {
        btn_ori_normal.setColors(color_press_bg, color_text);
        btn_ori_h_flip.setColors(color_press_bg, color_text);
        btn_ori_v_flip.setColors(color_press_bg, color_text);
        btn_ori_rotate.setColors(color_press_bg, color_text);
        if (hflip && vflip)
            btn_ori_rotate.setColors(color_press_bg, color_text_pressed);
        else if (hflip && !vflip)
            btn_ori_h_flip.setColors(color_press_bg, color_text_pressed);
        else if (!hflip && vflip)
            btn_ori_v_flip.setColors(color_press_bg, color_text_pressed);
        else
            btn_ori_normal.setColors(color_press_bg, color_text_pressed);
    }

    /**
     * Stops chn0: recording first, then the player, then its wait task, then the channel state. It
     * also cancels the shared SD card flash timer and record-time thread, so stopping this channel
     * affects the other one too.
     */
    void _StopPlay(PlayChannel chn) {
        try {
            if (chn.mRecHandle) {                                   //check whether need to stop rec
                Log.e(TAG, "chn.mRecHandle");
                RecordIndicator0.Hide();
                // Recording is ended while the player is still running; only after that is the
                // player stopped.
                chn.player.stopRecordingContent();
                chn.mRecHandle = false;
                if (mRecordTimeCheckThread != null) {
                    mRecordTimeCheckThread.interrupt();
                    mRecordTimeCheckThread = null;
                }
                // A recording under 5000 ms still stops and keeps its stop path, but the user is
                // told it was too short.
                if (System.currentTimeMillis() - chn.mStartRecTime < 5000) {
                    com.blankj.utilcode.util.ToastUtils.showShort(R.string.record_duration_too_short);
                }
            }

            if (chn.player != null) {                               //stop play
                chn.player.stop();
            }
            // The wait task is cancelled and dropped before reset, so a late result cannot act on
            // the reset channel.
            if(chn.mWaitStreamTask !=null){
                chn.mWaitStreamTask.SetCancelSignalNotSend();
                chn.mWaitStreamTask.cancel(true);
            }
            chn.mWaitStreamTask = null;
            // Any exception above skips the rest of this block and is swallowed. The timer block
            // below still runs.
            chn.reset();
        } catch (Exception e) {

        }

        try {
            if (mSDCardErrorFlash != null) {
                mSDCardErrorFlash.cancel();
                mSDCardErrorFlash = null;
            }
        } catch (Exception e) {

        }
        Log.i(TAG, "Stop finish of " + chn0.play_ch);
    }

    /**
     * Same as _StopPlay, but for chn1: it uses RecordIndicator1 and mWaitStreamTask1.
     */
    void _StopPlay1(PlayChannel chn) {
        try {
            if (chn.mRecHandle) {                                   //check whether need to stop rec
                Log.e(TAG, "chn.mRecHandle");
                RecordIndicator1.Hide();
                chn.player.stopRecordingContent();
                chn.mRecHandle = false;
                if (mRecordTimeCheckThread != null) {
                    mRecordTimeCheckThread.interrupt();
                    mRecordTimeCheckThread = null;
                }
                if (System.currentTimeMillis() - chn.mStartRecTime < 5000) {
                    com.blankj.utilcode.util.ToastUtils.showShort(R.string.record_duration_too_short);
                }
            }

            if (chn.player != null) {                               //stop play
                chn.player.stop();
            }
            if(chn.mWaitStreamTask1 !=null){
                chn.mWaitStreamTask1.SetCancelSignalNotSend();
                chn.mWaitStreamTask1.cancel(true);
            }
            chn.mWaitStreamTask1 = null;
            chn.reset();
        } catch (Exception e) {

        }

        try {
            if (mSDCardErrorFlash != null) {
                mSDCardErrorFlash.cancel();
                mSDCardErrorFlash = null;
            }
        } catch (Exception e) {

        }
        Log.i(TAG, "Stop finish of " + chn1.play_ch);
    }

    void _StartPlay1(PlayChannel chn) {
        // 4G device without a SIM card id: no live video
        if (support4G && TextUtils.isEmpty(iccid)) {
            if (mMainDevice.devType == 1) {
                _StopPlay1(chn);

            } else if (mMainDevice.devType == 2) {
                stopVideo();
            }
            return;
        }

        // Any previous stream, recording or wait task is ended before a new one starts, so each
        // call restarts the channel.
        _StopPlay1(chn);
        if (mMainDevice == null) {
            return;
        }

        // Overlay slot 1 is used here for both the empty-id and offline cases. Both return before
        // touching the player and skip updateCtrlBtnState.
        if (TextUtils.isEmpty(chn.playUid)) {
            Log.d(TAG, "Uid empty, not play.");
            mShowStreamInfo[1].setText(R.string.no_stream);
            gettimeout_layouts[1].setVisibility(View.VISIBLE);
            setBufferingVisible(1,false);
            return;
        } else if (!mIsOnline) {
            Log.d(TAG, "Uid empty, not play.");
            mShowStreamInfo[1].setText(R.string.offline);
            gettimeout_layouts[1].setVisibility(View.VISIBLE);
            setBufferingVisible(1,false);
            return;
        }

        try {
            gettimeout_layouts[chn.play_ch].setVisibility(View.GONE);
            Boolean stream = PreferencesStore.getVideoStream(P2pRealplayGunBallActivity.this, chn.playUid);

            LVStreamType streamtype;
            // A stored true selects the major stream (mPlayStream 0). False or no stored value
            // falls back to the minor stream (mPlayStream 1).
            if (stream != null ? stream.booleanValue() : false) {
                streamtype = LVStreamType.LV_STREAM_TYPE_MAJOR;
                chn.mPlayStream = 0;
            } else {
                streamtype = LVStreamType.LV_STREAM_TYPE_MINOR;
                chn.mPlayStream = 1;
            }
            // The player is reset before the new source is set, so the old source is cleared
            // first.
            chn.player.reset();
            chn.player.setLiveDataSource(chn.playUid, streamtype, 1000);
            chn.player.start();

            chn.mWaitStreamTask1 = new WaitStreamTask1(chn);
            // On THREAD_POOL_EXECUTOR the task runs in parallel instead of queueing behind other
            // AsyncTasks on the default serial executor.
            chn.mWaitStreamTask1.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{16});
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, "live start!! error" + chn.playUid + " ch:" + chn.play_ch + " stream:" + chn.mPlayStream);
        }
        // Runs after both success and a failed start, so the buttons match whatever state the
        // channel was left in.
        updateCtrlBtnState();
    }

    /**
     * Starts chn0 the same way as _StartPlay1. It also applies the device's stored mute setting,
     * which only this channel does.
     */
    void _StartPlay(PlayChannel chn) {
        // 4G device without a SIM card id: no live video
        if (support4G && TextUtils.isEmpty(iccid)) {
            if (mMainDevice.devType == 1) {
                _StopPlay(chn);

            } else if (mMainDevice.devType == 2) {
                stopVideo();
            }
            return;
        }

        _StopPlay(chn);
        if (mMainDevice == null) {
            return;
        }

        // Overlays here are indexed by myIndex, while the buffering indicator always uses slot 0.
        if (TextUtils.isEmpty(chn.playUid)) {
            mShowStreamInfo[chn.myIndex].setText(R.string.no_stream);
            gettimeout_layouts[chn.myIndex].setVisibility(View.VISIBLE);
            setBufferingVisible(0,false);
            return;
        } else if (!mIsOnline) {
            mShowStreamInfo[chn.myIndex].setText(R.string.offline);
            gettimeout_layouts[chn.myIndex].setVisibility(View.VISIBLE);
            setBufferingVisible(0,false);
            return;
        }

        try {
            gettimeout_layouts[chn.play_ch].setVisibility(View.GONE);
            Boolean stream = PreferencesStore.getVideoStream(P2pRealplayGunBallActivity.this, chn.playUid);

            LVStreamType streamtype;
            if (stream != null ? stream.booleanValue() : false) {
                streamtype = LVStreamType.LV_STREAM_TYPE_MAJOR;
                chn.mPlayStream = 0;
            } else {
                streamtype = LVStreamType.LV_STREAM_TYPE_MINOR;
                chn.mPlayStream = 1;
            }
            chn.player.reset();
            chn.player.setLiveDataSource(chn.playUid, streamtype, 1000);
            chn.player.start();
            // A mute value of 0 means sound on; any other value mutes. The mute button icon is set
            // together with the player state so they stay in step.
            if (mMainDevice.getIsMute() == 0){
                chn.player.mute(false);
                portrait_ctrl_btn2.setImageResource(R.drawable.btn_sound_enable_icon);
            }else {
                chn.player.mute(true);//静音
                portrait_ctrl_btn2.setImageResource(R.drawable.btn_sound_disable_icon);
            }

            chn.mWaitStreamTask = new WaitStreamTask(chn);
            chn.mWaitStreamTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{16});
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, "live start!! error" + chn.playUid + " ch:" + chn.play_ch + " stream:" + chn.mPlayStream);
        }
        updateCtrlBtnState();
    }
    private void show3dPtz(boolean bShow) {
        if (bShow) {
            // A null token clears every pending callback on this handler, so only one 5 s hide
            // timer is ever queued.
            mPtzLocationHandler.removeCallbacksAndMessages(null);
            if(!isInFullScreen) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_ptz_location.getLayoutParams();
                // Both offsets at 0 are treated as never set, and the fixed margins below are used
                // instead.
                if (left == 0 && top == 0) {
                    layoutParams.leftMargin = 468;
                    layoutParams.topMargin = 231;
                } else {
                    layoutParams.leftMargin = left;
                    layoutParams.topMargin = top;
                }
                iv_ptz_location.setLayoutParams(layoutParams);
                id_ptz_location.setVisibility(View.VISIBLE);
            }

            // The hide timer is posted even in full screen, but it only hides the overlay when not
            // in full screen.
            mPtzLocationHandler.postDelayed(()->{
                if(!isInFullScreen) id_ptz_location.setVisibility(View.GONE);
            }, 5000L);
        } else {
            mPtzLocationHandler.removeCallbacksAndMessages(null);
            id_ptz_location.setVisibility(View.GONE);
        }
    }

    /**
     * The cached thumbnail is shown behind the player while video loads. With no cached file, the
     * view becomes visible with its current drawable.
     */
    private void showPlayerBg() {
        ivPlayerBackgroud1.setVisibility(View.VISIBLE);
        File thumb = VideoThumbCache.getThumbFile(chn0.playUid);
        if (thumb != null && thumb.exists()) {
            ivPlayerBackgroud1.setImageDrawable(VideoThumbCache.getBitmapByViewSize(ivPlayerBackgroud1, thumb));
        }
    }

    private void showPlayerBg1() {
        ivPlayerBackgroud2.setVisibility(View.VISIBLE);
        File thumb = VideoThumbCache.getThumbFile(chn1.playUid);
        if (thumb != null && thumb.exists()) {
            ivPlayerBackgroud2.setImageDrawable(VideoThumbCache.getBitmapByViewSize(ivPlayerBackgroud2, thumb));
        }
    }
    private void registerLayoutChangeListener(boolean isBall, AView view) {
        if (view == null) return;

        if (isBall) {
            // The old listener is removed first so repeated calls do not stack several listeners
            // on this view.
            if (mBallLayoutChangeListener != null) view.removeOnLayoutChangeListener(mBallLayoutChangeListener);
            mBallLayoutChangeListener = new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Only a change in width or height rebuilds the matrix; a view that just moves
                    // keeps its transform.
                    if ((right - left) == (oldRight - oldLeft) && (bottom - top) == (oldBottom - oldTop)) {
                        return;
                    }
                    initMatrix(mBallGlnkAViewRender, mVideoViewBall);
                }
            };
            view.addOnLayoutChangeListener(mBallLayoutChangeListener);
        } else {
            if (mGunLayoutChangeListener != null) view.removeOnLayoutChangeListener(mGunLayoutChangeListener);
            mGunLayoutChangeListener = new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if ((right - left) == (oldRight - oldLeft) && (bottom - top) == (oldBottom - oldTop)) {
                        return;
                    }
                    initMatrix(mGunGlnkAViewRender, mVideoViewGun);
                }
            };
            view.addOnLayoutChangeListener(mGunLayoutChangeListener);
        }
    }

    private void playVideoBall(AView videoView) {
        // The map key is the device uid plus the channel digit, matching the first startLive
        // argument: 0 for ball, 1 for gun.
        String deviceKey = mMainDevice.uid + "0";
        mBallGlnkPlayer = DeviceManager.getInstance().preGlnkPlayerMap.get(deviceKey);

        // The view stays hidden until a video size callback or the 800 ms fallback below shows it.
        videoView.setVisibility(View.INVISIBLE);

        mBallGlnkAViewRender = new GlnkAViewRender(this, videoView);
        mBallGlnkAViewRender.setOnVideoSizeChangedListener(mBallOnVideoSizeChangedListener);

        if (mBallGlnkPlayer != null) {
            mBallGlnkPlayer.setGlnkAViewRender(mBallGlnkAViewRender);
        }

        registerLayoutChangeListener(true, videoView);

        // This reads the field, not the videoView argument, and only acts if the view is still
        // hidden after 800 ms.
        videoView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mVideoViewBall != null && (mVideoViewBall.getVisibility() != View.VISIBLE)) {
                    Log.w(TAG, "playVideoBall: show view by timeout, no video size callback");
                    mVideoViewBall.setVisibility(View.VISIBLE);
                }
            }
        }, 800L);

        boolean bHdView = PreferencesStore.getVideoStream(this, mMainDeviceUid);
        int stream = bHdView ? 1 : 0;
        // stream ^ 1 inverts the flag, so the HD preference sends 0 to startLive and low quality
        // sends 1.
        boolean open = stream != 0;
        if (mBallGlnkPlayer != null) {
            ((PreGlnkPlayer) mBallGlnkPlayer).startLive(0, stream ^ 1);
        }

        if (open) {
            portrait_ctrl_btn3.setImageResource(R.drawable.btn_hd_icon_cn);
        } else {
            portrait_ctrl_btn3.setImageResource(R.drawable.btn_low_icon_cn);
        }
    }

    private void playVideoGun(AView videoView) {
        String deviceKey = mMainDevice.uid + "1";
        mGunGlnkPlayer = DeviceManager.getInstance().preGlnkPlayerMap.get(deviceKey);

        videoView.setVisibility(View.INVISIBLE);

        mGunGlnkAViewRender = new GlnkAViewRender(this, videoView);
        mGunGlnkAViewRender.setOnVideoSizeChangedListener(mGunOnVideoSizeChangedListener);

        if (mGunGlnkPlayer != null) {
            mGunGlnkPlayer.setGlnkAViewRender(mGunGlnkAViewRender);
        }

        registerLayoutChangeListener(false, videoView);

        videoView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mVideoViewGun != null && (mVideoViewGun.getVisibility() != View.VISIBLE)) {
                    Log.w(TAG, "playVideoGun: show view by timeout, no video size callback");
                    mVideoViewGun.setVisibility(View.VISIBLE);
                }
            }
        }, 800L);

        boolean bHdView = PreferencesStore.getVideoStream(this, mMainDeviceUid);
        int stream = bHdView ? 1 : 0;
        if (mGunGlnkPlayer != null) {
            ((PreGlnkPlayer) mGunGlnkPlayer).startLive(1, stream ^ 1);

            PreGlnkPlayer preGlnkPlayer = (PreGlnkPlayer) mGunGlnkPlayer;
            // The live listener is attached to the gun player only, but its failure UI clears both
            // panes.
            preGlnkPlayer.setPreChannelLiveListener(new PreChannelLiveListener() {
                @Override
                public void onLiveSuccess() {
                }

                @Override
                public void onLiveFailed(final int errCode) {
                    // The failure callback is not assumed to run on the main thread, so view
                    // changes are posted to it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 5: too many viewers on the device
                            if (errCode == 5) {
                                progress_circular.setVisibility(View.GONE);
                                progress_circular1.setVisibility(View.GONE);
                                tvRemind00.setVisibility(View.VISIBLE);
                                tvRemind11.setVisibility(View.VISIBLE);
                                tvRemind00.setText("观看用户过多");
                                tvRemind11.setText("观看用户过多");
                                ivWakeUp.setVisibility(View.GONE);
                                ivWakeUp1.setVisibility(View.GONE);
                                ivWakeUp2.setVisibility(View.GONE);
                                ivWakeUp3.setVisibility(View.GONE);
                                ivWakeUp4.setVisibility(View.GONE);
                                ivWakeUp5.setVisibility(View.GONE);
                                stopDotAnimationGun();
                                stopDotAnimationBall();
                            }
                        }
                    });
                }
            });
        }
    }
    /**
     * Fields are nulled after release, so later null checks treat the screen as not connected.
     */
    public void stopVideo() {
        if (mBallGlnkPlayer != null) {
            Log.e(TAG, "mBallGlnkPlayer release begin");
            mBallGlnkPlayer.release();
            mBallGlnkPlayer = null;
        }

        if (mGunGlnkPlayer != null) {
            Log.e(TAG, "mGunGlnkPlayer release begin");
            mGunGlnkPlayer.release();
            mGunGlnkPlayer = null;
        }
    }

    /**
     * This releases both players but keeps the fields set, unlike stopVideo.
     */
    public void stopVideo1() {
        if (mBallGlnkPlayer != null) {
            mBallGlnkPlayer.release();
        }

        if (mGunGlnkPlayer != null) {
            mGunGlnkPlayer.release();
        }
    }

    private void initMatrix(GlnkAViewRender render, AView view) {
        initMatrix(render, view, 0, 0);
    }

    private void initMatrix(GlnkAViewRender render, AView view, int videoWidth, int videoHeight) {
        if (render == null || view == null) return;

        int vw = videoWidth;
        int vh = videoHeight;

        // Zero or negative arguments, as the two-argument overload passes, fall back to the size
        // the render already knows.
        if (vw <= 0 || vh <= 0) {
            vw = render.getVideoWidth();
            vh = render.getVideoHeigth();
        }

        // The matrix is only reset after every check passes, so an unknown video size leaves the
        // previous transform in place.
        if (vw <= 0 || vh <= 0) {
            Log.d(TAG, "initMatrix: video size invalid, keep last matrix. vw=" + vw + ",vh=" + vh);
            return;
        }

        int winW = view.getWidth();
        int winH = view.getHeight();

        // A view that has not been laid out yet reports 0. Positive layout params are used next;
        // MATCH_PARENT and WRAP_CONTENT are negative and skipped. The last resort is the screen
        // size.
        if (winW <= 0 || winH <= 0) {
            android.view.ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams != null && layoutParams.width > 0) {
                winW = layoutParams.width;
            }
            if (layoutParams != null && layoutParams.height > 0) {
                winH = layoutParams.height;
            }
            if (winW <= 0) {
                winW = getResources().getDisplayMetrics().widthPixels;
            }
            if (winH <= 0) {
                winH = getResources().getDisplayMetrics().heightPixels;
            }
        }

        if (winW <= 0 || winH <= 0) {
            return;
        }

        // Center-crop: scale so the video fills the view, then center it
        float scaleX = winW / (float) vw;
        float scaleY = winH / (float) vh;
        // Keeping the larger factor makes the video cover the whole view and crop the overflow.
        // For a 1920x1080 frame in a 1080x1080 view, scaleX is 0.5625 and scaleY is 1.0, so the
        // scale is 1.0.
        float scale = Math.max(scaleX, scaleY);

        android.graphics.Matrix matrix = render.getMatrix();
        matrix.reset();
        matrix.postScale(scale, scale);
        // This centers the scaled frame. With the numbers above, x = (1080 - 1920) / 2 = -420 and
        // y = 0, so 420 px are cut from each side.
        matrix.postTranslate((winW - vw * scale) / 2.0f, (winH - vh * scale) / 2.0f);

        Log.d(TAG, "initMatrix: vw=" + vw + ",vh=" + vh + ",winW=" + winW + ",winH=" + winH + ",scale=" + scale);
    }

    /**
     * A snapshot needs both players and video on at least one of them. Files are written only when
     * both frames are non-null. A null frame returns without saving and without the toast.
     */
    private void Screenshots() {
        if ((mbBallHasVideo || mbGunHasVideo)
                && mBallGlnkPlayer != null && mGunGlnkPlayer != null) {
            Bitmap frame_ball = mBallGlnkPlayer.getFrame();
            Bitmap frame_gun = mGunGlnkPlayer.getFrame();

            if (frame_ball != null && frame_gun != null) {
                long l = System.currentTimeMillis();
                // The second name comes from a separate clock read plus 1, so it is always later
                // than the first and the two files never share a name.
                long l1 = System.currentTimeMillis() + 1;
                String pic_path_ball = ExtraFunc.DCIM_VIDEO + "/" + l + ".jpg";
                String thumb_pic_path_ball = ExtraFunc.DCIM_VIDEO_THUMB + "/" + l + ".jpg";
                String pic_path_gun = ExtraFunc.DCIM_VIDEO + "/" + l1 + ".jpg";
                String thumb_pic_path_gun = ExtraFunc.DCIM_VIDEO_THUMB + "/" + l1 + ".jpg";
                ExtraFunc.SaveBitmapToImage_(frame_ball, pic_path_ball, thumb_pic_path_ball, null);
                ExtraFunc.SaveBitmapToImage_(frame_gun, pic_path_gun, thumb_pic_path_gun, null);
                TipDialogs.NotificationMsg.show(this, R.drawable.logo_color, getString(R.string.app_name), getString(R.string.tip_snap_success))
                        .setOnNotificationClickListener(new TipDialogs.NotificationMsg.OnNotificationClickListener() {
                            @Override
                            public void OnClick(int type) {
                                Intent intent = new Intent(P2pRealplayGunBallActivity.this, ImageViewerActivity.class);
                                intent.putExtra("ARG_IMG_PATH", pic_path_ball);
                                intent.putExtra("ARG_IMG_PATH", pic_path_gun);
                                ActivityUtils.startActivity(intent);
                            }
                        });
            }
            return;
        }

        Toast.makeText(this, "连接中,请稍后...", Toast.LENGTH_SHORT).show();
    }
    public void startRecordMp4() {
        // && binds tighter than ||, so this reads: no video on either channel, or either player
        // missing.
        if (mbBallHasVideo == false && mbGunHasVideo == false
                || mBallGlnkPlayer == null || mGunGlnkPlayer == null) {
            Toast.makeText(this, "连接中,请稍后...", Toast.LENGTH_SHORT).show();
            return;
        }

        ltTimestr = String.valueOf(System.currentTimeMillis());
        // This is a separate read plus 1, so the two mp4 names always differ.
        ltTimestr1 = String.valueOf(System.currentTimeMillis() + 1);

        saveLtVideoPath = ExtraFunc.DCIM_VIDEO + "/" + ltTimestr + ".mp4";
        saveLtVideoPath1 = ExtraFunc.DCIM_VIDEO + "/" + ltTimestr1 + ".mp4";
        int i = mBallGlnkPlayer.startRecord(saveLtVideoPath, 1);
        int i1 = mGunGlnkPlayer.startRecord(saveLtVideoPath1, 1);
        // Either non-zero result counts as failure. The record indicators are shown only when both
        // calls return 0.
        if(i != 0||i1 != 0) {
            Toast.makeText(this, "录像失败["+ i + "]", Toast.LENGTH_SHORT).show();

        } else {
            Toast.makeText(this, "开始录像", Toast.LENGTH_SHORT).show();
            ltRecordIndicator0.Show();
            ltRecordIndicator1.Show();
        }

    }
    /**
     * Recording is stopped on both players together; if either is null, nothing is stopped.
     */
    public void stopRecordMp4() {
        if (mBallGlnkPlayer == null || mGunGlnkPlayer == null) {
            return;
        }

        mBallGlnkPlayer.stopRecord();
        mGunGlnkPlayer.stopRecord();

        ltRecordIndicator0.Hide();
        ltRecordIndicator1.Hide();

        Toast.makeText(this, "停止录像", Toast.LENGTH_SHORT).show();

        // Thumbnails reuse the timestamps set in startRecordMp4, so each .jpg pairs with its .mp4
        // by name.
        String thumb_pic_path = ExtraFunc.DCIM_VIDEO_THUMB + "/" + ltTimestr + ".jpg";
        String thumb_pic_path1 = ExtraFunc.DCIM_VIDEO_THUMB + "/" + ltTimestr1 + ".jpg";
        Bitmap frame = mBallGlnkPlayer.getFrame();
        Bitmap frame1 = mGunGlnkPlayer.getFrame();

        if(frame != null && frame1 != null) {
            ExtraFunc.SaveVideo(frame, null, thumb_pic_path, null);
            ExtraFunc.SaveVideo(frame1, null, thumb_pic_path1, null);

            Uri localUri = Uri.fromFile(new File(saveLtVideoPath));
            Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
            this.sendBroadcast(localIntent);
        }
    }

    /**
     * This returns -1 when the ball channel has no video or a talk request is already pending, and
     * 0 once talking starts. The pending flag and the 5 s MSG_TALKING_REQ_TIMEOUT message are cleared only by
     * stopTalking.
     */
    public int startTalking() {
        int result = -1;
        if (mbBallHasVideo == false || mBallGlnkPlayer == null) {
            Toast.makeText(this, "连接中,请稍后...", Toast.LENGTH_SHORT).show();
            return result;
        }

        if (mbIsTalkingReqing) {
            return result;
        }

        mbIsTalkingReqing = true;
        mLtBallHandler.sendEmptyMessageDelayed(MSG_TALKING_REQ_TIMEOUT, 5 * 1000);

        mBallGlnkPlayer.setTalkVolue(4d);
        mBallGlnkPlayer.startTalking();

        result = 0;

        return result;
    }

    public void stopTalking() {
        if (mBallGlnkPlayer == null) {
            return;
        }

        mBallGlnkPlayer.stopTalking();

        mbIsTalkingReqing = false;
        mLtBallHandler.removeMessages(MSG_TALKING_REQ_TIMEOUT);
    }

    /**
     * This returns 1 when the ball channel is not ready; otherwise it returns whatever
     * startTracking2 reports.
     */
    public int startTracking() {
        int result = 1;

        if (mbBallHasVideo == false || mBallGlnkPlayer == null) {
            Toast.makeText(this, "连接中,请稍后...", Toast.LENGTH_SHORT).show();
            return result;
        }

        mBallGlnkPlayer.setTrackVolue(4d);
        result = mBallGlnkPlayer.startTracking2(3);

        return result;
    }

    public void stopTracking(){
        // Without a ball player, this is a no-op.
        if(mBallGlnkPlayer == null){
            return;
        }
        mBallGlnkPlayer.stopTracking();
    }
    
    private boolean getPromiss() {
        // loading
        final Dialog mDialogSnap = DialogUtils.createLoadingDialog(this, getResources().getString(R.string.storage_premisson));
        WindowManager.LayoutParams layoutParams = mDialogSnap.getWindow().getAttributes();
        layoutParams.gravity = Gravity.TOP;
        mDialogSnap.getWindow().setAttributes(layoutParams);

        // 判断安卓版本
        String[] permissions; // 所需权限集合

        // API 33 and above ask for the media-read permissions. API 32 and below still ask for the
        // external-storage pair.
        if(Build.VERSION.SDK_INT >= 33){
//          权限集合
            permissions =  new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"};
        }else{
//          权限集合
            permissions =  new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        }

        // 判断所需权限是否已经授予
        if (!permissionsUtil.hasPermissions(permissions)) {
            // 没有，请求权限
            permissionsUtil.requestPermissions(new PermissionsUtil.PermissionsGrantedListener() {
                @Override
                public void onPermissionsAllGranted() {

                }

                @Override
                public void onPermissionsRefused() {//权限被禁止弹窗提示
                    // The loading dialog is dismissed before the refusal dialog appears. The
                    // refusal dialog cannot be cancelled, so the user must pick settings or
                    // cancel.
                    mDialogSnap.dismiss();
                    View v1 = LayoutInflater.from(P2pRealplayGunBallActivity.this).inflate(R.layout.dialog_ban_promission,null);// 得到加载view
                    Button btn_confirm = v1.findViewById(R.id.btn_confirm);
                    Button btn_cancel = v1.findViewById(R.id.btn_cancel);
                    TextView tvRemind = v1.findViewById(R.id.tv_remind);
                    TextView tvContent = v1.findViewById(R.id.tv_content);
                    tvRemind.setText(getString(R.string.tip));
                    tvContent.setText(getString(R.string.apply_permiss_storage));
                    btn_confirm.setText(getString(R.string.ok));
                    btn_cancel.setText(getString(R.string.cancel));
                    Dialog mDialog1 = new Dialog(P2pRealplayGunBallActivity.this);// 创建自定义样式dialog
                    mDialog1.setContentView(v1);// dialog 内容
                    mDialog1.show();// 显示dialog

                    btn_confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog1.dismiss();
                            // 跳转到设置界面
                            ExtraFunc.intentSetPermission();
                        }
                    });
                    btn_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog1.dismiss();
                        }
                    });
                    mDialog1.getWindow().setBackgroundDrawableResource(android.R.color.transparent);// 设置window属性
                    mDialog1.setCancelable(false);
                }
            }, mDialogSnap, permissions);
            return true;
        } else{
            // 已经授权
            return false;
        }

    }

    //***********************4g相关************************************
    //设置再播放弹框

    /**
     * 打开护眼弹框，继续播放时按监控时长循环弹出
     *
     * @param monitorTime 在线监控时长（秒）
     */
    private void showEyeProtectDialog(int monitorTime) {

        // Any dialog still on screen is closed before a new one is built, so repeated timer ticks
        // never stack dialogs.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.cancel();
                dialog.dismiss();
            }
        }

        // Timers can still fire after the activity is closing, and showing a dialog on a finishing
        // window must be avoided.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        dialog = new EyeProtectDialog(P2pRealplayGunBallActivity.this, new EyeProtectDialog.OnActionListener() {
            @Override
            public void onStopPlay() {
                // devType 1 plays through chn0/chn1, and other types use the two Glnk players. If
                // a needed player is null, the method returns without calling finish.
                if(mMainDevice.devType == 1){

                    if(chn0.player==null|| chn1.player==null
                    ) return;
                    chn0.player.stop();

                    chn1.player.stop();
                }else{
                    if(mGunGlnkPlayer == null || mBallGlnkPlayer == null){
                        return;
                    }
                    stopLive();
                }
                finish();
            }

            @Override
            public void onContinuePlay(boolean isCheckAgain) {
                // Clearing before reposting keeps the reminder on a single loop. Each "continue"
                // restarts the full monitorTime countdown, and the countdown then calls this
                // method again.
                g4FlowDelayHandler.removeCallbacksAndMessages(null);
                g4FlowDelayHandler.postDelayed(() -> {
                    //循环检查是否要显示
                    showEyeProtectDialog(monitorTime);

                }, monitorTime * 1000L);

            }
        });
        dialog.show();
    }

    private void initFlowView() {
        // 初始化流量管理界面图片
        List<View> bannerViewList = new ArrayList<>();

        // 首先判断是否是畅行用户
        if (isEnjoyPkg == -1 || isEnjoyPkg == 10){

            bannerViewList.add(itemViewFlowDisplay);
            bannerViewList.add(itemViewFlowAds);

            tvTopUp.setText("查看详情");

        }
        else if(isEnjoyPkg == -99){
            bannerViewList.add(itemViewFlowDisplay);
            tvTopUp.setText("续费升级");

        }else{
            bannerViewList.add(itemViewFlowDisplay);
            tvTopUp.setText("续费升级");

        }

        //监听的是viewpage当前选中项的下标
        if (flowPageChangeCallback != null) {
            viewPagerFlow.unregisterOnPageChangeCallback(flowPageChangeCallback);
        }
        flowPageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int pos) {
                super.onPageSelected(pos);
                updateFlowIndicators(pos); // 更新指示器状态
            }
        };
        viewPagerFlow.registerOnPageChangeCallback(flowPageChangeCallback);

        // 使用BannerAdapter填充ViewPager
        BannerAdapter bannerAdapter = new BannerAdapter(bannerViewList);
        viewPagerFlow.setAdapter(bannerAdapter);
        // 设置初始指示器
        setupFlowIndicators(bannerViewList.size());
        // 初始化Handler
        if (autoFlowScrollHandler != null) {
            // Drops the old carousel runnable when this is called again, so two loops never
            // advance the pager at the same time.
            autoFlowScrollHandler.removeCallbacksAndMessages(null); // 清除所有Callback和Message
        }
        autoFlowScrollHandler = new Handler(Looper.getMainLooper());
        // 设置自动轮播
        autoFlowScrollRunnable = new Runnable() {
            @Override
            public void run() {
                // 设置自动轮播
                int nextItem = viewPagerFlow.getCurrentItem() + 1;
                // Wraps to the first page. With a single page, nextItem is always 0, so the page
                // does not change.
                if (nextItem >= bannerViewList.size()) {
                    nextItem = 0; // 重新开始
                }
                viewPagerFlow.setCurrentItem(nextItem, true);
                autoFlowScrollHandler.postDelayed(this, 5000); // 每5秒轮播一次
            }
        };
        if (autoFlowScrollHandler != null) {
            autoFlowScrollHandler.postDelayed(autoFlowScrollRunnable, 5000);
        }


        // 点击广告区域直接
        itemViewFlowAds.setOnClickListener(v -> {
            // 新的流量管理界面
            IntentG4Mall();
        });
        // 点击申请界面直接
        itemViewFlowDisplay.setOnClickListener(v -> {
            // 新的流量管理界面
            IntentG4Mall();
        });


    }

    /**
     * 显示流量信息
     *
     * @param response 设备扩展信息
     */

    private void disPlayFlow(CwUserClient.OwnerGetExInfoRsp response) {
//===================标签1 剩馀流量  常规数据 -不做限制 =====================
        //剩余流量
        String surplusFlow = response.getData().getDevices().get(0).getIccids().get(0).getSurplusFlow();
        //剩余未使用套餐
        int unusedPackage = response.getData().getDevices().get(0).getIccids().get(0).getUnusedPackage();

        //流量包总额
        String totalFlowStr = response.getData().getDevices().get(0).getIccids().get(0).getTotalFlow();
        // Only the first device and its first iccid are read, so both lists must be non-empty. An
        // empty total counts as 0, which is not negative and so does not trigger the
        // unlimited-package block.
        float totalFlow = TextUtils.isEmpty(totalFlowStr) ? 0 :Float.parseFloat(totalFlowStr) ;

        //过期时间
        String expiryDate = response.getData().getDevices().get(0).getIccids().get(0).getExpiryDate();

        //是否即将过期
        int almostExpired = response.getData().getDevices().get(0).getIccids().get(0).getAlmostExpired();



        //============================================================
        int isExpiryDate = response.getData().getDevices().get(0).getIccids().get(0).getExpiryDateVisible();

        int isSurplus = response.getData().getDevices().get(0).getIccids().get(0).getSurplusVisible();
        //=================在线监控时间 s=======================
        int onlineMonitoringTime = response.getData().getDevices().get(0).getIccids().get(0).getOnlineMonitoringTime();

        if(TextUtils.isEmpty(surplusFlow)) {
            surplusFlow = "0";
        }
        // Only the integer part is shown, so "12.75" becomes 12 and "-3.5" becomes -3. An empty
        // value was already replaced by "0", but any other non-numeric text makes Integer.valueOf
        // throw.
        int surplusFlowCol  = Integer.valueOf(surplusFlow.split("\\.")[0]);

        //限制1状态下 标签显示:需要过滤的有 剩余流量，过期时间
        if (isSurplus == 1){
            tvFlowRemaining.setText(surplusFlowCol+"M");
        }else if (isSurplus == 2){
            tvFlowRemaining.setText(surplusFlowCol+"M");
            tvFlowRemaining.setTextColor(getResources().getColor(R.color.ads_color));
            tvFlowWillExpire.setVisibility(View.VISIBLE);
            tvFlowWillExpire.setText("即将到期");
            tvFlowWillExpire.setTextColor(getResources().getColor(R.color.ads_color));

        }


//================标签2过期时间==========================
        if (isExpiryDate == 1){
            tvDueTo.setText(expiryDate);
            // Value 1 hides the warning even if isSurplus == 2 made it visible just before, so the
            // expiry flag decides what is finally shown.
            tvFlowWillExpire.setVisibility(View.INVISIBLE);
        }else if (isExpiryDate == 2){
            tvDueTo.setText(expiryDate);
            tvDueTo.setTextColor(getResources().getColor(R.color.ads_color));
            tvFlowWillExpire.setVisibility(View.VISIBLE);
            tvFlowWillExpire.setText("即将到期");
            tvFlowWillExpire.setTextColor(getResources().getColor(R.color.ads_color));
        } else if (isExpiryDate == 99) {
            tvDueTo.setText(expiryDate);
            tvDueTo.setTextColor(getResources().getColor(R.color.ads_color));
            tvFlowWillExpire.setVisibility(View.VISIBLE);
            tvFlowWillExpire.setText("已到期");
            tvFlowWillExpire.setTextColor(getResources().getColor(R.color.ads_color));

        }

        // This runs after the isExpiryDate branches on purpose: an empty date overrides whatever
        // they set and forces "0M" remaining, even when the server sent a visibility flag.
        if (TextUtils.isEmpty(expiryDate)){
            tvFlowWillExpire.setVisibility(View.VISIBLE);
            tvFlowWillExpire.setText("已到期");
            tvFlowWillExpire.setTextColor(getResources().getColor(R.color.ads_color));

            tvDueTo.setText("已过期");
            tvDueTo.setTextColor(getResources().getColor(R.color.ads_color));

            tvFlowRemaining.setText("0M");
            //默认排0M
        }
        //============畅行卡=======

        if (totalFlow < 0){
            isEnjoyPkg = (int) totalFlow;
            mMainDevice.enjoyPackage = (int) totalFlow;
            tvFlowWillExpire.setVisibility(View.GONE);
            tvFlowRemaining.setText("手机畅享");

            // Pending callbacks are cleared first so that only one eye-protect timer is queued.
            // The timer starts only for netWorkType 2. The seconds are widened to long before the
            // multiply, so 1800 gives 1800000 ms without int overflow.
            g4FlowDelayHandler.removeCallbacksAndMessages(null);
            if(mMainDevice.netWorkType == 2) {
                g4FlowDelayHandler.postDelayed(() -> {
                    //循环检查是否要显示
                    showEyeProtectDialog(onlineMonitoringTime);

                }, onlineMonitoringTime * 1000L);
            }

        }

    }

    /**
     * 设置流量指示器
     */
    private void setupFlowIndicators(int size) {
        // Indicators are rebuilt from scratch, and the first one is marked selected to match page
        // 0. The sizes are raw pixels, not dp.
        indicatorLayoutFlow.removeAllViews();
        for (int i = 0; i < size; i++) {
            View indicator = new View(this);
            indicator.setBackgroundResource(i == 0 ? R.drawable.slider_select : R.drawable.slider_not_select);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(16, 16);
            params.setMargins(8, 0, 8, 0);
            indicatorLayoutFlow.addView(indicator, params);
        }
    }

    /**
     * 更新指示器状态
     */
    private void updateFlowIndicators(int position) {
        // position is expected to lie within the child count. Otherwise no indicator is marked
        // selected.
        for (int i = 0; i < indicatorLayoutFlow.getChildCount(); i++) {
            View indicator = indicatorLayoutFlow.getChildAt(i);
            indicator.setBackgroundResource(i == position ? R.drawable.slider_select : R.drawable.slider_not_select);
        }
    }

    //跳转流量商城
    private void IntentG4Mall() {
        //============第三方===============================
        if (isThirdCard) {
            // Third-party cards return before the iccid checks below. appId stays empty unless one
            // of the custom-type flags equals 1. isThirdPlatfromType must be non-null, because
            // equals is called on it.
            String appId = "";
            //先兼容旧的私有云appid
            if (1 == P2PDefines.APP_CUSTOM_TYPE_AC18PRO) {
                //AC18PRO appid
                appId = "YOUR_WECHAT_APP_ID_AC18PRO";
            } else if (1 == P2PDefines.APP_CUSTOM_TYPE_FN) {
                //FN appid
                appId = "YOUR_WECHAT_APP_ID_FN";
            }

            if (isThirdPlatfromType.equals("h5mall")) {
                CwUserClient.ThirdPartyCardH5MallBean.DataDTO.ThirdDataDTO data = new CwUserClient.ThirdPartyCardH5MallBean.DataDTO.ThirdDataDTO();
                data.setRedirectPath(xcxPath);
                data.setType(isThirdPlatfromType);
                ThirdPartyCardActivity.startActivity(this, data, appId, isThirdPlatfromType);
            } else {
                CwUserClient.ThirdPartyCardBean.DataDTO.ThirdDataDTO data = new CwUserClient.ThirdPartyCardBean.DataDTO.ThirdDataDTO();
                data.setUserName(xcxUserName);
                data.setPath(xcxPath);
                data.setType(isThirdPlatfromType);
                ThirdPartyCardActivity.startActivity(this, data, appId, isThirdPlatfromType);

            }
            return;
        }
        //===========end===============================

        if (TextUtils.isEmpty(iccid)) {
            com.blankj.utilcode.util.ToastUtils.showShort(getString(R.string.iccid_empty));
            return;
        }

        // The built-in card is used only while the device is online. The chosen iccid is then cut
        // to its first 19 characters when it starts with 8986 followed by 03 or 11, otherwise to
        // 20. substring throws if it is shorter than that.
        if (mIsOnline && !TextUtils.isEmpty(builtInIccid)) {//当前在线并且有内置卡
            iccid = builtInIccid;//有内置卡使用内置卡商城，否则优先商城移动卡iccid
        }


        String authorization = "YOUR_AUTHORIZATION";
        String anjToken = GlobalData.loginAccessToken;
        String openID = GlobalData.openId;
        // A missing openId falls back to the one kept in preferences. If both are empty, the URL
        // carries an empty openId.
        if(TextUtils.isEmpty(openID)) {
            PreferencesStore.LoginAiotInfo loginAiotInfo = PreferencesStore.getLoginAiotInfo(P2PApplication.getInstance());
            if(!TextUtils.isEmpty(loginAiotInfo.aiotOpenId)) {
                openID = loginAiotInfo.aiotOpenId;
            }
        }

        //移动19位，联通和电信20位
        String n = RegexUtils.isMatch("^(8986)(03|11).*$", iccid) ? iccid.substring(0, 19): iccid.substring(0, 20);
        String deviceId = "";

        // devType 1 identifies the device as password@username. Every other type uses the uid with
        // an "@aiot_" suffix.
        if (mMainDevice.devType == 1){
            deviceId = password_main + "@" +username_main;
        }else {
            deviceId = mMainDevice.uid + "@aiot_" ;
        }

        String FlowManagermentUrl = "https://" + GlobalData.h5MallDomain + "/h5mall/traffic4g/info" + "?" + "openId="
                + openID + "&iccid=" + n + "&Authorization=" + authorization + "&AnjToken=" + anjToken +
                "&deviceId=" +deviceId +"&clientId=" + authorization;
        String title = "";
        Intent intent = new Intent(P2pRealplayGunBallActivity.this, FlowManageMentActivity.class);
        intent.putExtra("ARG_URL", FlowManagermentUrl);
        intent.putExtra("ARG_TITLE", title);
        intent.putExtra("ARG_REFRESH", "-1");
        ActivityUtils.startActivity(intent); // 启动新的Activity
        //***********************END**************************************
    }

    /**
     * The helper is cached and rebuilt only when a different non-null device instance is passed
     * (compared by reference). A null device keeps the old helper, or returns null if none exists
     * yet.
     */
    private CommonDeviceHelper getDeviceHelper(DeviceManager.Device device) {
        if (deviceHelper == null) {
            if (device != null) {
                deviceHelper = new CommonDeviceHelper(getApplicationContext(), device);
            }
        } else {
            DeviceManager.Device device1 = deviceHelper.getDevice();
            if (device1 != null && device1 != device) {
                if (device != null) {
                    deviceHelper = new CommonDeviceHelper(getApplicationContext(), device);
                }
            }
        }
        return deviceHelper;
    }

    private void ptzDirectionOperation(int moveDirection) {
        // For devType 2, every move first sends (0, 0), which is what case 0 sends alone. Other
        // types map directions 1–4 to ptzControl codes 2, 3, 0, 1 with value 5. Unknown directions
        // do nothing. mBallGlnkPlayer must be non-null for devType 2.
        switch (moveDirection) {
            case 0:
                if (mMainDevice.devType == 2) {
                    mBallGlnkPlayer.sendPTZCmd(0, 0);

                } else {
                    getDeviceHelper(mMainDevice).ptzControl(100, 0);
                }
                break;

            case 1:
                if (mMainDevice.devType == 2) {
                    mBallGlnkPlayer.sendPTZCmd(0, 0);
                    mBallGlnkPlayer.sendPTZCmd(9, 5);

                } else {
                    getDeviceHelper(mMainDevice).ptzControl(2, 5);
                }
                break;
            case 2:
                if (mMainDevice.devType == 2) {
                    mBallGlnkPlayer.sendPTZCmd(0, 0);
                    mBallGlnkPlayer.sendPTZCmd(10, 5);

                } else {
                    getDeviceHelper(mMainDevice).ptzControl(3, 5);
                }
                break;
            case 3:
                if (mMainDevice.devType == 2) {
                    mBallGlnkPlayer.sendPTZCmd(0, 0);
                    mBallGlnkPlayer.sendPTZCmd(11, 5);
                } else {
                    getDeviceHelper(mMainDevice).ptzControl(0, 5);
                }
                break;
            case 4:
                if (mMainDevice.devType == 2) {
                    mBallGlnkPlayer.sendPTZCmd(0, 0);
                    mBallGlnkPlayer.sendPTZCmd(12, 5);

                } else {
                    getDeviceHelper(mMainDevice).ptzControl(1, 5);
                }
                break;
        }
    }

    private void initPrePoint() {
        prePointAdapter = new PrePointSetAdapter(this);
        gridViewPrePoint.setLayoutManager(new GridLayoutManager(this, 4, LinearLayoutManager.VERTICAL, false));
        gridViewPrePoint.setAdapter(prePointAdapter);
    }



    private void stopConnect() {

        if (ipcDataChannel != null) {
            ipcDataChannel.stop();
            ipcDataChannel = null;
        }
    }

    public void parseIOCtrlByManu(DeviceManager.Device devBean, byte[] bytes) {
        dataXml = "";
        if (bytes != null) {
            dataXml = new String(bytes);
        }
        if (TextUtils.isEmpty(dataXml)) {
            return;
        }

        DevicePreferences.saveString(this, devBean.uid, "lt_prepoint", dataXml);

        dataXml = dataXml.trim();
        if (dataXml.startsWith("{")) {
            LtDevSetProprety(dataXml, devBean);
        } else {
            Log.d(LtDeviceManager.LT_TAG, devBean.titleName + "==》" + devBean.uid + "==>other parseIOCtrlByManu: unknow data:" + dataXml);
        }

        stopConnect();

    }

    private void LtDevSetProprety(String jesonStr, DeviceManager.Device devBean) {
        if (jesonStr.contains("PresetList")) {
            Object presetList = JSONPath.eval(jesonStr, "$.PresetList");
            showPresetListState(presetList, devBean);
        }

        if (jesonStr.contains("TrackHumanSwitch")) {
            Object value = JSONPath.eval(jesonStr, "$.TrackHumanSwitch");
            if (value instanceof Integer) {
                devBean.trackHumanSwitch = (Integer) value;
            }
        }
        if (jesonStr.contains("VoiceIntercomType")) {
            Object value = JSONPath.eval(jesonStr, "$.VoiceIntercomType");
            if (value instanceof Integer) {
                devBean.voiceIntercomType = (Integer) value;
            }

        }
        if (jesonStr.contains("DevicePower")) {
            Object value = JSONPath.eval(jesonStr, "$.DevicePower");
            if (value instanceof Integer) {
                devBean.electricity = (Integer) value;
            }
        }
        if (jesonStr.contains("WeakLightSwitch")) {
            Object value = JSONPath.eval(jesonStr, "$.WeakLightSwitch");
            if (value instanceof Integer) {
                devBean.weakLightSwitch = (Integer) value;
            }
        }
        if (jesonStr.contains("gunball_track_mode")) {
            Object value = JSONPath.eval(jesonStr, "$.gunball_track_mode");
            if (value instanceof Integer) {
                devBean.gunballTrackMode = (Integer) value;
            }
        }
        if (jesonStr.contains("PtzStepInterval")) {
            Object value = JSONPath.eval(jesonStr, "$.PtzStepInterval");
            if (value instanceof Integer) {
                devBean.ptzSpeed = (Integer) value;
            }
        }
        disPlayProprety();
    }

    private void checkFirewareUpdate(DeviceManager.Device device) {
        //通过获取version判断固件是否可升级
        if (TextUtils.isEmpty(device.getIpcVersion())) {
            ipcVersionCache = DevicePreferences.getString(this, device.uid, "IpcVersion");
        } else {
            ipcVersionCache = device.getIpcVersion();
        }
        if (TextUtils.isEmpty(device.devModel)) {
            devModel = DevicePreferences.getString(this, device.uid, "Model");
        } else {
            devModel = device.devModel;
        }

        if (GlobalData.deviceUpgrades == null || TextUtils.isEmpty(ipcVersionCache) || TextUtils.isEmpty(devModel) || isFinishing() || isDestroyed()) {
            return;
        }

        String version = LivePlayerActivity.removeLettersBeforeFirstDigit(ipcVersionCache);
        boolean isNeedUpdate = LivePlayerActivity.isNeedUpgrade(devModel, version);

        if (isNeedUpdate) {
            if (device.devType == 2) {
                //调用LT服务器判断是否需要升级
                ltOtaBeanReq.setAppCom(RC4_Base64_encode_decode.encode3(ltOtaBeanReq.getAppCom()));
                ltOtaBeanReq.setSolCom(RC4_Base64_encode_decode.encode3(ltOtaBeanReq.getSolCom()));
                ltOtaBeanReq.setReleaseTime(RC4_Base64_encode_decode.encode3(ltOtaBeanReq.getReleaseTime()));
                ltOtaBeanReq.setHDVersion(RC4_Base64_encode_decode.encode3(ltOtaBeanReq.getHDVersion()));
                ltOtaBeanReq.setDevGID(RC4_Base64_encode_decode.encode3(device.uid));
                String webUrl = PreferencesStore.getAiotInfo(P2PApplication.getInstance()).getWebUrl;
                if (TextUtils.isEmpty(webUrl)) {
                    webUrl = "cloud.example";
                }
                LTUserClient.doPostAction(LTUserClient.HTTP_URL + webUrl + "/g_version_match.php", JSON.toJSONString(ltOtaBeanReq), new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String json = response.body().string();
                        //re为1表示匹配
                        int rst = Integer.parseInt(RC4_Base64_encode_decode.decode3(JSON.parseObject(json, LTOtaBeanRsp.class).getRe()));
                        if (rst == 1) {
                            Boolean aBoolean = GlobalData.isUpdateFireWare.get(device.uid);
                            if (aBoolean == null) {
                                showFirewareUpdateDialog(device);
                            } else if (aBoolean) {
                                showFirewareUpdateDialog(device);
                            }
                        }
                    }
                });
                return;
            }
            String messages = PrivateProtocolUtil.generateAJNormalConfigString(device.channelNumber, "SYSTEM_CONTROL_MESSAGE", 1098, "");
            LogUtils.dTag("fireware", "messages:" + messages);
            PanelDevice mPanelDevice = new PanelDevice(device.uid);
            PrivateProtocolUtil2.p2PSendXml(getApplicationContext(), "", mPanelDevice, messages.getBytes(), 1098, (success, p2pResult) -> {
                if (isFinishing() || isDestroyed()) {
                    Log.w(TAG, "Activity is finishing or destroyed, skipping P2P callback execution for record dates.");
                    return;
                }
                if (success) {
                    CheckHardWareUpdate data = (CheckHardWareUpdate) p2pResult;
                    try {
                        CheckHardWareUpdate.XMLTOPSEEDTO.MESSAGEBODYDTO.RESPONSEPARAMDTO responseparamdto = data.getXmlTopsee().getMessageBody().getResponseParam();
                        String rst = responseparamdto.getResult();
                        String latestVersion = responseparamdto.getLatestVersion();
                        if (!rst.equals("2")) {
                            return;
                        }
                        if ((!device.isNVR || device.isGunBall || device.isNVRSub) && TextUtils.isEmpty(latestVersion)) {
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    Boolean aBoolean = GlobalData.isUpdateFireWare.get(device.uid);
                    if (aBoolean == null) {
                        runOnUiThread(() -> showFirewareUpdateDialog(device));
                    } else if (aBoolean) {
                        runOnUiThread(() -> showFirewareUpdateDialog(device));
                    }
                }
            });
        }
    }

    private void showFirewareUpdateDialog(DeviceManager.Device device) {
        MessageDialog.show(this, getString(R.string.tip), getString(R.string.fireware_update),
                getString(R.string.sure), getString(R.string.cancel)).setOnOkButtonClickListener(new OnDialogButtonClickListener() {
            @Override
            public boolean onClick(BaseDialog baseDialog, View v) {
                baseDialog.doDismiss();
                Intent intent = new Intent(P2pRealplayGunBallActivity.this, OtaActivity.class);
                intent.putExtra("ARG_GID", device.uid);
                intent.putExtra("ARG_USERNAME", device.duser);
                intent.putExtra("ARG_PASSWORD", device.dpwd);
                intent.putExtra("ARG_PLATFROM", device.devType);
                intent.putExtra("ARG_ALLCAPS", gunBallCAllCaps);
                //是否是局域网设备
                intent.putExtra("ARG_ISLANDEV", device.isLanDevice);
                LanSettingCtrl c = new LanSettingCtrl(device.uid, device.channelNumber, device.username, device.password, false, false, false, settingChangeListener);
                CurrentCtrl.getInstance().setCurrentCtrl(c);
                startActivity(intent);
                return false;
            }
        }).setOnCancelButtonClickListener((baseDialog, v) -> {
            baseDialog.doDismiss();
            GlobalData.isUpdateFireWare.put(device.uid, false);
            return false;
        });
    }

    private void showPresetListState1(DeviceManager.Device device) {
        mPrePointBeans.clear();
        String cache = DevicePreferences.getString(this, device.uid, "lt_prepoint");
        if (!TextUtils.isEmpty(cache)) {
            if (cache.contains("PresetList")) {
                Object presetList = JSONPath.eval(cache, "$.PresetList");
                commonLtPresetPoint(presetList, device);
            }
        }

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        stopLive();
    }


    private void startDotAnimationBall() {
        // 创建一个值从 0 到 1500 的 ValueAnimator
        animatorBall = ValueAnimator.ofInt(0, 1500);
        animatorBall.setDuration(1500); // 总持续时间为 1500 毫秒

        animatorBall.setRepeatCount(ValueAnimator.INFINITE); // 无限重复
        animatorBall.setInterpolator(new LinearInterpolator());
        animatorBall.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 获取当前值
                int currentValue = (int) animation.getAnimatedValue();

                // 根据当前值计算每个点的透明度
                float alphaDot1 = calculateAlpha(currentValue, 0);
                float alphaDot2 = calculateAlpha(currentValue, 500);
                float alphaDot3 = calculateAlpha(currentValue, 1000);

                // 更新每个点的透明度
                ivWakeUp.setAlpha(alphaDot1);
                ivWakeUp1.setAlpha(alphaDot2);
                ivWakeUp2.setAlpha(alphaDot3);
            }
        });

        animatorBall.start();
    }

    private void startDotAnimationGun() {
        // 创建一个值从 0 到 1500 的 ValueAnimator
        animatorGun = ValueAnimator.ofInt(0, 1500);
        animatorGun.setDuration(1500); // 总持续时间为 1500 毫秒

        animatorGun.setRepeatCount(ValueAnimator.INFINITE); // 无限重复
        animatorGun.setInterpolator(new LinearInterpolator());
        animatorGun.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 获取当前值
                int currentValue = (int) animation.getAnimatedValue();

                // 根据当前值计算每个点的透明度
                float alphaDot1 = calculateAlpha(currentValue, 0);
                float alphaDot2 = calculateAlpha(currentValue, 500);
                float alphaDot3 = calculateAlpha(currentValue, 1000);

                // 更新每个点的透明度
                ivWakeUp3.setAlpha(alphaDot1);
                ivWakeUp4.setAlpha(alphaDot2);
                ivWakeUp5.setAlpha(alphaDot3);
            }
        });

        animatorGun.start();
    }

    private void stopDotAnimationGun() {
        if (animatorGun != null) {
            animatorGun.cancel();
        }
    }

    private void stopDotAnimationBall() {
        if (animatorBall != null) {
            animatorBall.cancel();
        }
    }


    private float calculateAlpha(int currentValue, int offset) {
        // 根据当前值和偏移量计算透明度
        float alpha = (currentValue - offset) / 500f; // 透明度变化周期为 500ms
        return Math.min(Math.max(alpha, 0f), 1f); // 限制透明度在 0 到 1 之间
    }

    private void commonLtPresetPoint(Object presetList, DeviceManager.Device devBean) {
        try {
            org.json.JSONArray array = new org.json.JSONArray(presetList.toString());
            for (int i = 0; i < array.length(); i++) {
                PrePointBean prePointBean = new PrePointBean();
                org.json.JSONObject obj = (org.json.JSONObject) array.get(i);

                int presetNum = obj.getInt("PresetNum");
                prePointBean.setPrePointValue(presetNum);
                String presetName = obj.getString("PresetName");
                prePointBean.setName(presetName);
                prePointBean.setCheck(false);

                try {
                    int isHome = obj.getInt("IsHome");
                    LogUtils.dTag(TAG, "presetNum:" + presetNum + ",presetName:" + presetName + ",isHome:" + isHome);
                    prePointBean.setHomePoint(isHome);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                mPrePointBeans.add(prePointBean);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < mPrePointBeans.size(); i++) {
            PrePointBean prePointBean = mPrePointBeans.get(i);
            prePointBean.setIotId(devBean.uid);

            File file = new File(DCIM_Util.getPrePointPicPathDir(devBean.uid));
            if (file.exists()) {
                List<File> files = FileUtils.listFilesInDir(file.getAbsolutePath());
                for (int j = 0; j < files.size(); j++) {
                    File f = files.get(j);
                    String s = prePointBean.getPrePointValue() + ".jpg";
                    if (f.getName().equals(s)) {
                        String absolutePath = f.getAbsolutePath();
                        prePointBean.setPicPath(absolutePath);
                    }
                }
            }
        }
        prePointAdapter.setData(mPrePointBeans);
    }

    private void showBallPlayerBg() {
        if (ImageViewBall != null) {
            ImageViewBall.post(new Runnable() {
                @Override
                public void run() {
                    if (mMainDevice != null && ImageViewBall != null
                            && ImageViewBall.getWidth() > 0 && ImageViewBall.getHeight() > 0) {
                        File file = VideoThumbCache.getThumbFile(mMainDevice.subDevicesList.get(0).uid + "_CH0");
                        Log.d("background1", "run: -------ball-------mMainDevice.uid==" + mMainDevice.uid + ";thumbFile=" + file);
                        if (file != null && file.exists()) {
                            ImageViewBall.setBackground(VideoThumbCache.getBitmapByViewSize(ImageViewBall, file));
                        }
                    }
                }
            });
        }
    }

    private void showGunPlayerBg() {
        if (ImageViewGun != null) {
            ImageViewGun.post(new Runnable() {
                @Override
                public void run() {
                    if (mMainDevice != null && ImageViewGun != null
                            && ImageViewGun.getWidth() > 0 && ImageViewGun.getHeight() > 0) {
                        File file = VideoThumbCache.getThumbFile(mMainDevice.subDevicesList.get(0).uid + "_CH1");
                        if (file != null && file.exists()) {
                            ImageViewGun.setBackground(VideoThumbCache.getBitmapByViewSize(ImageViewGun, file));
                        }
                    }
                }
            });
        }
    }

    /**
     * Null entries are skipped, so views that are not bound can be passed.
     */
    private void setVisible(View ...views){
        for(View v :views){
            if(v != null){
                v.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setGone(View ...views){
        for(View v :views){
            if(v != null){
                v.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Toasts are dropped while the activity is finishing.
     */
    private void showToast(final String tips){
        if (!isFinishing())
            ToastTools.showTips(this,tips, Toast.LENGTH_SHORT);
    }

    private void showWarningToast(final String tips){
        if (!isFinishing())
            ToastTools.showWarningTips(this,tips, Toast.LENGTH_SHORT);
    }

    private void setFlowLayoutVisible(boolean isVis){
        flFlow.setVisibility(isVis ? View.VISIBLE : View.GONE);
    }

    private void setFlowLayoutVisibility(int vis){
        flFlow.setVisibility(vis);
    }

    /**
     * Only indexes 0 and 1 map to a tip layout; any other index is ignored.
     */
    private void setBufferingVisible(int index, boolean isVis){
        if (index == 0) {
            layout_bufferingTip0.setVisibility(isVis ? View.VISIBLE : View.GONE);
            return;
        }
        if (index == 1) {
            layout_bufferingTip1.setVisibility(isVis ? View.VISIBLE : View.GONE);
        }
    }

    private void setWakeUpVisible(int index, boolean isVis){
        if (index == 0) {
            llWakeUp00.setVisibility(isVis ? View.VISIBLE : View.GONE);
            return;
        }
        if (index == 1) {
            llWakeUp11.setVisibility(isVis ? View.VISIBLE : View.GONE);
        }
    }

    class MyPlayerStateListener implements ILVPlayerListener, ZoomableTextureView.OnZoomableTextureListener {
        LVLivePlayer mPlayer;
        PlayChannel mChn;

        public MyPlayerStateListener(LVLivePlayer pl,PlayChannel chn){
            mPlayer = pl;
            mChn = chn;
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {

        }

        @Override
        public void onRenderedFirstFrame(int index) {
            // Posted before the snapshot, on every first frame, whichever channel rendered it.
            EventBus.getDefault().post(new EventMsg(66563,""));

            // Always works on chn0, not on mChn or index. It is skipped when playUid is empty or
            // the screenshot folder cannot be created.
            if(chn0 != null && !TextUtils.isEmpty(chn0.playUid)
                    && FileUtils.createOrExistsDir(DCIM_Util.getLiveScreenShotPathDir())) {
                String strThumbPath = VideoThumbCache.getPicPathByIotId(chn0.playUid);
                LogUtils.dTag(VideoThumbCache.TAG,"screenshotPath:" + strThumbPath);

                //开始播放成功执行截图，并保存
                String localPicPath = DCIM_Util.getNowLiveScreenShotPicFilePath(chn0.playUid);
                LVPlayerCode err = chn0.player.snapShotToFile(localPicPath);
                if (err == LVPlayerCode.LV_PLAYER_SUCCESS) {
                    VideoThumbCache.saveThumb(chn0.playUid,localPicPath);
                    // The old thumbnail is deleted only after the new snapshot saved. It is kept
                    // when it has the same path as the new file or no longer exists.
                    if(!TextUtils.isEmpty(strThumbPath) && !strThumbPath.equals(localPicPath) && FileUtils.isFileExists(strThumbPath)) {
                        FileUtils.delete(strThumbPath);
                    }
                }
            }

            // Set even when the snapshot was skipped or failed.
            isBallResponded = true;
        }

        @Override
        public void onPlayerStateChange(LVPlayerState state) {
            switch (state){
                case STATE_READY:
                    // Once the player is ready, the channel's pending wait-stream task is
                    // cancelled. Nothing happens when no task is set.
                    if(mChn != null && mChn.mWaitStreamTask != null){
                        mChn.mWaitStreamTask.cancel(true);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onVideoJitterBufferEmpty() {

        }

        @Override
        public void onSeiInfoUpdate(byte[] bytes, int streamType, long timestamp) {

        }

        @Override
        public void onStandardSeiInfoUpdate(byte[] bytes, int streamType, long timestamp) {

        }

        @Override
        public boolean onSingleTapConfirmed(ZoomableTextureView textureView, MotionEvent e) {
            // Runs on every tap, before the view or the fullscreen state is checked.
            show3dPtz(true);
            // In fullscreen, the wider view is taken as the large one. A tap on the smaller view
            // swaps the players and sets isSwitchOp, so the same tap does not also toggle the
            // controls. A tap on the larger view clears isSwitchOp.
            if (textureView == render_view0){
                if (isInFullScreen) {
                    if(render_view0.getWidth() > render_view1.getWidth()){
                        isSwitchOp = false;
                    } else {
                        switchPlayer(true);
                        isSwitchOp = true;

                        // The window that becomes large gets a transparent background and no
                        // padding. The small one gets black and smallPlayerWidth padding on every
                        // side.
                        player_channel_win0.setBackgroundColor(getResources().getColor(R.color.transparent));
                        player_channel_win0.setPadding(0, 0 , 0, 0);

                        player_channel_win1.setBackgroundColor(getResources().getColor(R.color.black));
                        player_channel_win1.setPadding(smallPlayerWidth, smallPlayerWidth , smallPlayerWidth, smallPlayerWidth);
                    }
                }
            } else if (textureView == render_view1){
                if (isInFullScreen) {
                    if(render_view1.getWidth() > render_view0.getWidth()){
                        isSwitchOp = false;
                    } else {
                        switchPlayer(false);
                        isSwitchOp = true;

                        player_channel_win0.setBackgroundColor(getResources().getColor(R.color.black));
                        player_channel_win0.setPadding(smallPlayerWidth, smallPlayerWidth , smallPlayerWidth, smallPlayerWidth);

                        player_channel_win1.setBackgroundColor(getResources().getColor(R.color.transparent));
                        player_channel_win1.setPadding(0, 0 , 0, 0);

                    }
                }
            }

            // Toggle the fullscreen controls when the tap did not switch players
            if (isInFullScreen && !isSwitchOp) {
                if (isFullScreenCtrlShow) {
                    ToggleViewOutBound.hideToTop(400l,fullscreen_toolbar,null);
                    ToggleViewOutBound.hideToRight(400l,rl_full_zoom,null);
                    ToggleViewOutBound.hideToLeft(400l,ptz_layout_fullscreen,null);
                    // Deferred with post until the bar has been laid out. If its height is still
                    // 0, the bottom bar is not animated, while the other three bars are.
                    portrait_realplay_ctrl.post(()->{
                        if(portrait_realplay_ctrl.getHeight() > 0) {
                            ToggleViewOutBound.hideToBottom(400l, portrait_realplay_ctrl, new ToggleViewOutBound.ToggleProgress() {
                                @Override
                                public void onToggleStart() {
                                    // onViewAnimate tracks only the bottom bar's animation, not
                                    // the top, right or left ones.
                                    onViewAnimate = true;
                                }

                                @Override
                                public void onToggleEnd() {
                                    onViewAnimate = false;
                                }
                            });
                        }
                    });
                } else {
                    ToggleViewOutBound.showFromTop(400l,fullscreen_toolbar,null);
                    ToggleViewOutBound.showFromRight(400l,rl_full_zoom,null);
                    ToggleViewOutBound.showFromLeft(400l,ptz_layout_fullscreen,null);
                    portrait_realplay_ctrl.post(() -> {
                        if (portrait_realplay_ctrl.getHeight() > 0) {
                            ToggleViewOutBound.showFromBottom(400l, portrait_realplay_ctrl, new ToggleViewOutBound.ToggleProgress() {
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
                    });
                }
                // Flips even when the bottom bar animation was skipped for zero height.
                isFullScreenCtrlShow ^= true;
            }

            // Returning false leaves the tap unconsumed.
            return false;
        }

        @Override
        public boolean onDoubleTap(ZoomableTextureView textureView, MotionEvent e) {
            return false;
        }

        @Override
        public void onError(LVPlayerError error) {
            Log.e(TAG, "0 play onError = "+error.getMessage());
            Log.e(TAG, "code:" + error.getCode() + " subCode:" + error.getSubCode() + " play onError = "+error.getMessage());
            // Always reports display channel 0, whichever channel failed.
            EventMsg event = new EventMsg(4100, new VideoState(0, 2));
            EventBus.getDefault().post(event);
        }

        @Override
        public void onLongPress(ZoomableTextureView textureView, MotionEvent e) {

        }

        @Override
        public void onScaleChanged(ZoomableTextureView textureView, float scale) {

        }
    }

    /**
     * Listens to one player's state and to taps on either render view. Tap handling uses the
     * activity's views, while mChn only scopes which wait task gets cancelled.
     */
    class MyPlayerStateListener1 implements ILVPlayerListener, ZoomableTextureView.OnZoomableTextureListener {
        LVLivePlayer mPlayer;
        PlayChannel mChn;

        public MyPlayerStateListener1(LVLivePlayer pl, PlayChannel chn){
            mPlayer = pl;
            mChn = chn;
        }

        @Override
        public void onLongPress(ZoomableTextureView zoomableTextureView, MotionEvent e) {

        }

        /**
         * Returns false so the tap is never consumed. Every single tap shows the PTZ icon first,
         * even when it goes on to swap windows.
         */
        @Override
        public boolean onSingleTapConfirmed(ZoomableTextureView zoomableTextureView, MotionEvent e) {
            //只要单击就显示云台图标
            show3dPtz(true);

            if (zoomableTextureView == render_view0) {
                if (isInFullScreen) {
                    // In full screen the wider texture view counts as the big one. Tapping the big
                    // view toggles the toolbars; tapping the small one swaps the two instead.
                    if (render_view0.getWidth() > render_view1.getWidth()) {    //已经是大视图，不做操作
                        isSwitchOp = false;
                    } else {
                        //切换播放器
                        switchPlayer(true);
                        isSwitchOp = true;

                        //更改window背景和padding
                        player_channel_win0.setBackgroundColor(getResources().getColor(R.color.transparent));
                        player_channel_win0.setPadding(0, 0, 0, 0);
                        player_channel_win1.setBackgroundColor(getResources().getColor(R.color.black));
                        player_channel_win1.setPadding(smallPlayerWidth, smallPlayerWidth, smallPlayerWidth, smallPlayerWidth);

                    }
                }
            } else if (zoomableTextureView == render_view1 && isInFullScreen) {
                if (render_view1.getWidth() > render_view0.getWidth()) {
                    isSwitchOp = false;
                } else {
                    switchPlayer(false);
                    isSwitchOp = true;

                    player_channel_win0.setBackgroundColor(getResources().getColor(R.color.black));
                    player_channel_win0.setPadding(smallPlayerWidth, smallPlayerWidth, smallPlayerWidth, smallPlayerWidth);
                    player_channel_win1.setBackgroundColor(getResources().getColor(R.color.transparent));
                    player_channel_win1.setPadding(0, 0, 0, 0);

                }
            }

            //全屏且未切换播放器时，切换工具栏的显示状态
            if (isInFullScreen) {
                // isSwitchOp stops a tap that swapped the players from also toggling the toolbars.
                // It keeps its value between taps, so each full-screen tap must set it.
                if (!isSwitchOp) {
                    if (isFullScreenCtrlShow) {
                        ToggleViewOutBound.hideToTop(400, fullscreen_toolbar, null);
                        ToggleViewOutBound.hideToRight(400, rl_full_zoom, null);
                        ToggleViewOutBound.hideToLeft(400, ptz_layout_fullscreen, null);
                        // The bottom bar is animated only after a layout pass, and only when it
                        // has a real height. With a height of 0 there is nothing to slide, so it
                        // is skipped.
                        portrait_realplay_ctrl.post(() -> {
                            if (portrait_realplay_ctrl.getHeight() > 0) {
                                ToggleViewOutBound.hideToBottom(400, portrait_realplay_ctrl, new ToggleViewOutBound.ToggleProgress() {
                                    @Override
                                    public void onToggleStart() {
                                        // onViewAnimate is true only while the bottom bar is
                                        // moving.
                                        onViewAnimate = true;
                                    }

                                    @Override
                                    public void onToggleEnd() {
                                        onViewAnimate = false;
                                    }
                                });
                            }
                        });
                    } else {
                        ToggleViewOutBound.showFromTop(400, fullscreen_toolbar, null);
                        ToggleViewOutBound.showFromRight(400, rl_full_zoom, null);
                        ToggleViewOutBound.showFromLeft(400, ptz_layout_fullscreen, null);
                        portrait_realplay_ctrl.post(() -> {
                            if (portrait_realplay_ctrl.getHeight() > 0) {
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
                        });
                    }
                    // The flag flips straight away, before the posted bottom-bar animation runs or
                    // is skipped.
                    isFullScreenCtrlShow = !isFullScreenCtrlShow;
                }
            }
            return false;
        }

        @Override
        public boolean onDoubleTap(ZoomableTextureView zoomableTextureView, MotionEvent e) {
            return false;
        }

        @Override
        public void onScaleChanged(ZoomableTextureView zoomableTextureView, float scale) {
        }

        @Override
        public void onError(LVPlayerError lvPlayerError) {
            Log.e(TAG, "1 play onError = " + lvPlayerError.getMessage());
            Log.e(TAG, "code:" + lvPlayerError.getCode() + " subCode:" + lvPlayerError.getSubCode() + " play onError = " + lvPlayerError.getMessage());
            //发送事件，表示取流失败状态
            EventMsg eventMsg = new EventMsg(65601, new VideoState(1, 2));
            // A player error reports channel 1 as state 2, the same state the wait task posts
            // halfway through its timeout.
            EventBus.getDefault().post(eventMsg);
        }

        @Override
        public void onPlayerStateChange(LVPlayerState lvPlayerState) {
            switch (lvPlayerState) {
                case STATE_READY:
                    //默认居中坐标
                    left = (int) (play_win2.getMeasuredWidth() / 2f - iv_ptz_location.getMeasuredWidth() / 2f);
                    top = (int) (play_win2.getMeasuredHeight() / 2f - iv_ptz_location.getMeasuredHeight() / 2f);
                    show3dPtz(true);

                    //取流成功，停止超时检测线程
                    if(null != mChn && null != mChn.mWaitStreamTask1) {
                        // cancel(true) interrupts the sleeping task. AsyncTask then calls
                        // onCancelled instead of onPostExecute, so the timeout state -1 is not
                        // posted.
                        mChn.mWaitStreamTask1.cancel(true);
                    }
                    break;
                case STATE_IDLE:
                    break;
                case STATE_BUFFERING:
                    break;
                case STATE_ENDED:
                    break;
                // IDLE, BUFFERING and ENDED leave the icon as it is. Only states outside the four
                // listed hide it.
                default:
                    show3dPtz(false);
                    break;
            }
        }

        @Override
        public void onRenderedFirstFrame(int disp_ch) {
            EventBus.getDefault().post(new EventMsg(66563, ""));

            // The thumbnail always comes from chn1's player and is keyed by chn1.playUid,
            // whichever channel rendered the frame.
            if (chn1 != null && !TextUtils.isEmpty(chn1.playUid)) {
                if (FileUtils.createOrExistsDir(DCIM_Util.getLiveScreenShotPathDir())) {
                    //之前保存的截图路径
                    String screenshotPath = VideoThumbCache.getPicPathByIotId(chn1.playUid);
                    LogUtils.dTag(VideoThumbCache.TAG, "screenshotPath:" + screenshotPath);
                    String nowSaveThumbPicFilePath = DCIM_Util.getNowLiveScreenShotPicFilePath(chn1.playUid);
                    LVPlayerCode code = chn1.player.snapShotToFile(nowSaveThumbPicFilePath);
                    LogUtils.dTag(VideoThumbCache.TAG, "缩略图获取状态：" + code.toString());
                    if (code == LVPlayerCode.LV_PLAYER_SUCCESS) {
                        // The new thumbnail is recorded before the old file is removed. If the
                        // snapshot fails, the old thumbnail and its file are kept.
                        VideoThumbCache.saveThumb(chn1.playUid, nowSaveThumbPicFilePath);
                        // The old file is deleted only when its path differs from the new one. A
                        // snapshot written over the same path is kept.
                        if (!TextUtils.isEmpty(screenshotPath)             //之前有截图
                                && !screenshotPath.equals(nowSaveThumbPicFilePath)     //截图名称不一致
                                && FileUtils.isFileExists(screenshotPath)     //存在截图文件
                        ) {
                            FileUtils.delete(screenshotPath);
                        }
                    }
                }
            }
        }

        @Override
        public void onVideoJitterBufferEmpty() {

        }

        @Override
        public void onVideoSizeChanged(int i, int i1) {
        }

        @Override
        public void onSeiInfoUpdate(byte[] bytes, int i, long l) {
        }

        @Override
        public void onStandardSeiInfoUpdate(byte[] bytes, int i, long l) {

        }
    }


    /**
     * Per-window playback state: player, render view, talk, recording and gesture fields.
     */
    public class PlayChannel
    {
        public int myIndex = 0;
        public ZoomableTextureView  mRenderView = null;
        public LVLivePlayer         player = null;
        public CwPanelDeviceHelper  deviceHelper = null;

        //录像句柄
        public boolean mRecHandle = false;
        public long mStartRecTime = 0L;
        //对讲句柄
        public boolean              mIsTalkOpen = false;
        public LVLiveIntercom       mLiveIntercomV2;
        public boolean              mIsText2SpeechOpen = false;

        //当前是否为HD码流
        public int      mPlayStream = 1;
        //播放
        public boolean  isLivePlay = false;
        public boolean  isAudioPlay = false;
        //标志流播放情况
        public int      mNoStreamTimes = 0;

        public int      mSpeedShowTimes = 0;
        public String   playTitle = "";
        public String   playUid = "";
        public String   username = "";
        public String   password = "";
        public int      play_ch = 0;

        WaitStreamTask mWaitStreamTask = null;
        WaitStreamTask1 mWaitStreamTask1 = null;

        // 手势操作，缩放系数
        public float scaleFactor = 1.0F;

        // 手势操作，滑动距离
        public int moveSpacingX = 0;
        public int moveSpacingY = 0;

        int preMoveSpacingX;
        int preMoveSpacingY;

        float beginScaleFactor;

        float beginScaleSpacing;

        float beginMovePosX;
        float beginMovePosY;

        // 手势操作
        boolean isScaleIng;

        /*(用于点击频次管理)*/
        public long FirstClickTime = 0L ;

        LinearLayout mBufferingTipLayout = null;
        ImageView mIvBackgroud = null;

        /**
         * The gesture and talk fields start from the same values reset restores.
         */
        PlayChannel(){
            reset();
        }

        /**
         * Clears only talk, speed, gesture, click-time and audio state. Identity and stream fields
         * such as playUid, player, mPlayStream, isLivePlay, mRecHandle and mNoStreamTimes keep
         * their values.
         */
        public void reset(){
            mIsTalkOpen = false;
            mIsText2SpeechOpen = false;
            mSpeedShowTimes = 0 ;

            scaleFactor = 1.0F;
            moveSpacingX = 0;
            moveSpacingY = 0;

            preMoveSpacingX = 0;
            preMoveSpacingY = 0;

            // Matches scaleFactor so the next pinch starts from an unzoomed view.
            beginScaleFactor = 1.0F;

            beginScaleSpacing = 0;

            beginMovePosX = 0;
            beginMovePosY = 0;

            isScaleIng = false;

            FirstClickTime  = 0L ;
            isAudioPlay = false;
        }

        /**
         * The helper is built from mMainDeviceUid, not playUid; playUid only gates it. With an
         * empty playUid any previous deviceHelper stays in place.
         */
        public void initHelper(){
            if(!TextUtils.isEmpty(playUid))
                deviceHelper = new CwPanelDeviceHelper(P2pRealplayGunBallActivity.this,mMainDeviceUid);
        }

        @Override
        public String toString() {
            return "PlayChannel{" +
                    "myIndex=" + myIndex +
                    ", mRenderView=" + mRenderView +
                    ", player=" + player +
                    ", deviceHelper=" + deviceHelper +
                    ", mRecHandle=" + mRecHandle +
                    ", mStartRecTime=" + mStartRecTime +
                    ", mIsTalkOpen=" + mIsTalkOpen +
                    ", mLiveIntercomV2=" + mLiveIntercomV2 +
                    ", mIsText2SpeechOpen=" + mIsText2SpeechOpen +
                    ", mPlayStream=" + mPlayStream +
                    ", isLivePlay=" + isLivePlay +
                    ", isAudioPlay=" + isAudioPlay +
                    ", mNoStreamTimes=" + mNoStreamTimes +
                    ", mSpeedShowTimes=" + mSpeedShowTimes +
                    ", playTitle='" + playTitle + '\'' +
                    ", playUid='" + playUid + '\'' +
                    ", username='" + username + '\'' +
                    ", password='" + password + '\'' +
                    ", play_ch=" + play_ch +
                    ", mWaitStreamTask=" + mWaitStreamTask +
                    ", scaleFactor=" + scaleFactor +
                    ", moveSpacingX=" + moveSpacingX +
                    ", moveSpacingY=" + moveSpacingY +
                    ", preMoveSpacingX=" + preMoveSpacingX +
                    ", preMoveSpacingY=" + preMoveSpacingY +
                    ", beginScaleFactor=" + beginScaleFactor +
                    ", beginScaleSpacing=" + beginScaleSpacing +
                    ", beginMovePosX=" + beginMovePosX +
                    ", beginMovePosY=" + beginMovePosY +
                    ", isScaleIng=" + isScaleIng +
                    ", FirstClickTime=" + FirstClickTime +
                    ", mBufferingTipLayout=" + mBufferingTipLayout +
                    '}';
        }
    }
    /**
     * Clears any earlier transform on the matrix first, so the post* calls below start from
     * identity and scales do not stack across calls.
     */
    private void initMatrixScaleMode(GlnkAViewRender mRender,AView mPlayView, int aspectMode) {
        Matrix matrix = mRender.getMatrix();
        int videoW = mRender.getVideoWidth();
        int videoH = mRender.getVideoHeigth();
        matrix.reset();

        int viewWidth = mPlayView.getWidth();
        int viewHeight = mPlayView.getHeight();

        // Mode 1 stretches the video to fill the view
        if (aspectMode == 1) {
            float scaleX = viewWidth / (videoW * 1.0F);
            float scaleY = viewHeight / (videoH * 1.0F);
            matrix.postScale(scaleX, scaleY);
            matrix.postTranslate(0, 0);
        } else if (videoW <= viewWidth && videoH <= viewHeight) {
            // 居中
            float scaleX = viewWidth / (videoW * 1.0F);
            float scaleY = viewHeight / (videoH * 1.0F);

            //适配MAX居中
            if(scaleX > scaleY){
                matrix.postScale(scaleY, scaleY);
                matrix.postTranslate((viewWidth-videoW* scaleY)/2f, 0);
            }else{
                matrix.postScale(scaleX, scaleX);
                matrix.postTranslate(0, (viewHeight-videoH* scaleX)/2f);
            }
        } else {
            // The branch is picked by the pixel excess on each axis, not by the ratio. Example:
            // video 1920x1080 in view 1080x720 has excess 840 against 360, so the scale is
            // 1080/1920 = 0.5625, the height becomes 607.5 and it is centred at y 56.25.
            if (videoW - viewWidth > videoH - viewHeight) {
                float scale = viewWidth / (videoW * 1.0F);
                matrix.postScale(scale, scale);
                matrix.postTranslate(0, (viewHeight-videoH* scale)/2f);
            } else {
                float scale = viewHeight / (videoH * 1.0F);
                matrix.postScale(scale, scale);
                matrix.postTranslate((viewWidth-videoW* scale)/2f, 0);
            }
        }
    }

    /**
     * Stream-wait timeout for display channel 1, reported as EventMsg 65601. WaitStreamTask is the
     * same for channel 0 with code 4100.
     */
    private static class WaitStreamTask1 extends AsyncTask<Integer, String, String> {
        PlayChannel mPlayChannel;
        /**
         * When true, cancelling posts state 1. SetCancelSignalNotSend turns this off so a cancel
         * stays silent.
         */
        boolean mCancelSignalSend = true;

        public WaitStreamTask1(PlayChannel playChannel) {
            mPlayChannel = playChannel;
        }

        public void SetCancelSignalNotSend() {
            mCancelSignalSend = false;
        }

        @Override
        protected String doInBackground(Integer... params) {
            try {
                // The first phase sleeps half of params[0], rounded down. For example, 10 gives 5
                // one-second sleeps before state 2 is posted.
                int waitTimeEachPhaseInSecond = params[0] / 2;
                while (waitTimeEachPhaseInSecond-- > 0) {
                    Thread.sleep(1000);
                }

                EventMsg eventMsg = new EventMsg(65601, new VideoState(1, 2));
                EventBus.getDefault().post(eventMsg);

                waitTimeEachPhaseInSecond = params[0] - waitTimeEachPhaseInSecond;
                while (waitTimeEachPhaseInSecond-- > 0) {
                    Thread.sleep(1000);
                }
                return null;
            } catch (Exception e) {
                // An interrupt from cancel(true) lands here. Because the task is cancelled, the
                // null result goes to onCancelled, not onPostExecute.
                return null;
            }
        }

        @Override
        protected void onProgressUpdate(String... values) {

        }

        @Override
        protected void onPreExecute() {
            //发送开始事件，表示正在取视频流
            EventMsg eventMsg = new EventMsg(65601, new VideoState(1, 0));
            EventBus.getDefault().post(eventMsg);
        }

        @Override
        protected void onCancelled() {
            if (mCancelSignalSend) {
                EventMsg eventMsg = new EventMsg(65601, new VideoState(1, 1));
                EventBus.getDefault().post(eventMsg);
            }
        }

        @Override
        protected void onPostExecute(String msgQueryList) {
            // Runs only if the task was never cancelled, meaning no STATE_READY arrived during the
            // whole wait.
            Log.d(TAG, "异步操作执行结束，获取流超时" + msgQueryList);
            //发送事件
            EventMsg eventMsg = new EventMsg(65601, new VideoState(1, -1));
            EventBus.getDefault().post(eventMsg);
        }
    }

    private static class WaitStreamTask extends AsyncTask<Integer, String, String> {
        PlayChannel mPlayChannel;
        boolean mCancelSignalSend = true;

        public WaitStreamTask(PlayChannel playChannel) {
            mPlayChannel = playChannel;
        }

        public void SetCancelSignalNotSend() {
            mCancelSignalSend = false;
        }

        @Override
        protected String doInBackground(Integer... params) {
            try {
                int waitTimeEachPhaseInSecond = params[0] / 2;
                while (waitTimeEachPhaseInSecond-- > 0) {
                    Thread.sleep(1000);
                }

                EventMsg eventMsg = new EventMsg(4100, new VideoState(0, 2));
                EventBus.getDefault().post(eventMsg);

                waitTimeEachPhaseInSecond = params[0] - waitTimeEachPhaseInSecond;
                while (waitTimeEachPhaseInSecond-- > 0) {
                    Thread.sleep(1000);
                }
                return null;
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onProgressUpdate(String... values) {

        }

        @Override
        protected void onPreExecute() {
            //发送开始事件，表示正在取视频流
            EventMsg eventMsg = new EventMsg(4100, new VideoState(0, 0));
            EventBus.getDefault().post(eventMsg);
        }

        @Override
        protected void onCancelled() {
            if (mCancelSignalSend) {
                EventMsg eventMsg = new EventMsg(4100, new VideoState(0, 1));
                EventBus.getDefault().post(eventMsg);
            }
        }

        @Override
        protected void onPostExecute(String msgQueryList) {
            Log.d(TAG, "异步操作执行结束，获取流超时" + msgQueryList);
            //发送事件
            EventMsg eventMsg = new EventMsg(4100, new VideoState(0, -1));
            EventBus.getDefault().post(eventMsg);
        }
    }
}

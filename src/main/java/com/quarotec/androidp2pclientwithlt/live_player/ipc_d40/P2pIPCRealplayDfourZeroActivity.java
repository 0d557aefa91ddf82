package com.quarotec.androidp2pclientwithlt.live_player.ipc_d40;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;
import butterknife.BindView;
import com.aliyun.iotx.linkvisual.media.liveintercom.LVLiveIntercom;
import com.aliyun.iotx.linkvisual.media.video.views.ZoomableTextureView;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.components.PTZNewCtrlView;
import com.quarotec.androidp2pclientwithlt.customView.MarqueeTextView;
import com.quarotec.androidp2pclientwithlt.customView.customSeekbar.BubbleSeekBar;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.ImgButton;
import com.quarotec.androidp2pclientwithlt.ext.LineWaveVoiceView;
import com.quarotec.androidp2pclientwithlt.ext.RecordIndicator;
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.utils.EyeProtectDialog;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.view.ZoomLayout;
import com.quarotec.androidp2pclientwithlt.live_player.cloud.CwCloudClient;
import com.quarotec.androidp2pclientwithlt.live_player.view.MyHorizontalScrollView;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.user_login.AgreementDialog;
import com.quarotec.androidp2pclientwithlt.utils.ToggleViewOutBound;
import com.google.android.material.tabs.TabLayout;
import glnk.media.AView;
import ipc.android.sdk.com.NetSDK_Ele_Zoom;
import ipc.android.sdk.com.NetSDK_Media_Video_Config;
import ipc.android.sdk.com.NetSDK_SysControlString;
import java.io.Serializable;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Looper;
import com.aliyun.iotx.linkvisual.media.liveintercom.listener.ILVLiveIntercomListener;
import com.aliyun.iotx.linkvisual.media.player.LVLivePlayer;
import com.quarotec.androidp2pclientwithlt.deviceSettings.DialogTimeoutChecker;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.utils.PermissionsUtil;
import glnk.client.DataChannelListener;
import glnk.media.GlnkAViewRender;
import glnk.media.GlnkPlayer;
import glnk.media.OnVideoSizeChangedListener;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Toast;
import com.aliyun.iotx.linkvisual.media.liveintercom.bean.LVLiveIntercomError;
import com.quarotec.androidp2pclientwithlt.lt_module.intent_data.IntentDataTool;
import com.quarotec.androidp2pclientwithlt.new_module.util.ToastTools;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.utils.DensityUtils;
import com.framework.common_lib.util.LogUtils;
import ipc.android.sdk.com.NetSDK_positioning_3d;
import java.util.HashMap;
import java.util.concurrent.Executors;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import butterknife.ButterKnife;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStoreCw;
import com.quarotec.androidp2pclientwithlt.ext.MyViewPagerAdapter;
import com.quarotec.androidp2pclientwithlt.ext.RegionNumberEditText;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.utils.DevicePreferences;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwPanelDeviceHelper;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.VibrateUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.framework.common_lib.ui.toast.ToastUtil;
import com.framework.common_lib.util.CacheUtils;
import com.jaeger.library.StatusBarUtil;
import com.kongzue.dialog.v3.MessageDialog;
import java.util.Date;
import android.content.DialogInterface;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.live_player_view.LivePlayerView;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.lt_live_player_view.LtLivePlayerView;
import com.quarotec.androidp2pclientwithlt.utils.DateContrastUtils;
import com.quarotec.androidp2pclientwithlt.utils.DateUtils;
import com.quarotec.androidp2pclientwithlt.web_view.FlowManageMentActivity;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.google.gson.Gson;
import java.text.SimpleDateFormat;
import org.greenrobot.eventbus.EventBus;
import android.Manifest;
import android.graphics.drawable.GradientDrawable;
import android.view.WindowManager;
import com.aliyun.iotx.linkvisual.media.audio.AudioParams;
import com.aliyun.iotx.linkvisual.media.liveintercom.bean.LVLiveIntercomMode;
import com.quarotec.androidp2pclientwithlt.utils.PermissionMaskUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import java.util.concurrent.TimeUnit;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import com.aliyun.iotx.linkvisual.media.player.bean.LVDecoderStrategy;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerStoppedDrawingMode;
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoRotationMode;
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoScalingMode;
import com.quarotec.androidp2pclientwithlt.deviceSettings.firmware_update.FirmWareUpdateActivity;
import com.quarotec.androidp2pclientwithlt.new_module.bean.AbilityConfig;
import com.quarotec.androidp2pclientwithlt.new_module.bean.CommonDevice;
import java.io.File;
import org.apache.commons.codec.digest.DigestUtils;
import android.content.res.Configuration;
import com.aliyun.iotx.linkvisual.media.player.bean.LVStreamType;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.CurrentCtrl;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClientData;
import com.quarotec.androidp2pclientwithlt.utils.XWifiManager;
import ipc.android.sdk.com.NetSDK_MobileNetStatus;
import ipc.android.sdk.com.NetSDK_Storage_Info;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.ViewGroup;
import android.view.Window;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerCode;
import com.quarotec.androidp2pclientwithlt.ImageViewerActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.DeviceSettingsActivity;
import com.quarotec.androidp2pclientwithlt.live_player.alarm_msg.AlarmListActivity;
import com.quarotec.androidp2pclientwithlt.new_module.dialog.DialogUtils;
import com.quarotec.androidp2pclientwithlt.play_back.VideoPlayBackActivity;
import ipc.android.sdk.com.NetSDK_ScareOff;
import android.view.KeyEvent;
import com.quarotec.androidp2pclientwithlt.utils.SystemInfoUtil;
import android.view.ViewTreeObserver;
import androidx.core.content.ContextCompat;
import android.graphics.Matrix;
import android.os.AsyncTask;
import com.quarotec.androidp2pclientwithlt.video_thumb.VideoThumbCache;
import com.quarotec.androidp2pclientwithlt.live_player.autoViewPager.BannerAdapter;
import com.quarotec.androidp2pclientwithlt.live_player.cloud.CloudStorageActivity;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.third_party_card.ThirdPartyCardActivity;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerError;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.aliyun.iotx.linkvisual.media.player.listener.ILVPlayerListener;
import com.quarotec.androidp2pclientwithlt.utils.DCIM_Util;
import com.blankj.utilcode.util.FileUtils;

/**
 * Live view of up to four channels at once.
 */
public class P2pIPCRealplayDfourZeroActivity extends BaseActivity implements View.OnClickListener, Serializable {


    /**
     * Log tag of exactly 23 characters. That is the longest tag Log.isLoggable accepts on older
     * Android releases, so anything longer can throw there.
     */
    public static final String TAG = "P2pIPCRealplayDfourZero";
    /**
     * Static and not final, so a value written here is shared by all instances of this activity
     * and survives it.
     */
    static int DEFAULT_SPLIT_NUM = 1;
    /**
     * Static, so it outlives any single activity instance. A value left here by one instance is
     * still visible to the next.
     */
    public static EventMsg.LanSettingExchangeResult result;

    /**
     * Handler message codes. Codes delivered to the same Handler must be distinct, and they must
     * also differ from LAYOUT_INIT (2) and VIDEO_PLAY (3) if those share that Handler.
     */
    public static final int LIVE_AUTH = 10000;
    public static final int LIVE_ONCTOL = 10001;
    public static final int LIVE_TEST = 10003;
    public static final int MSG_USER_COUNT = 10004;
    public static final int MSG_SEND_USER_COUNT = 10005;
    public static final int MSG_DEV_MEM_COUNT = 10006;
    public static final int MSG_SENDDEV_MEM_COUNT = 10007;
    public static final int MSG_DEV_SD_EXP_INFO = 10008;
    public static final int MSG_TALKING_REQ_TIMEOUT = 10009;
    public static final int MSG_ACCEPT_TIPS = 10010;
    public static final int MSG_GET_BROCAST = 10011;

    /**
     * Intent extra keys. The string value is the key itself, so changing a value breaks any sender
     * or reader that uses the literal text instead of the constant.
     */
    public static final String ARG_TOTAL_CHANNEL = "ARG_TOTAL_CHANNEL";
    public static final String ARG_ECHO_CANCELLATION = "ARG_ECHO_CANCELLATION";

    public static final String ARG_DEVICE_LIST = "ARG_DEVICE_LIST";
    public static final String ARG_PLAY_CHANNEL = "ARG_PLAY_CHANNEL";
    public static final String ARG_PLAY_TITLE = "ARG_PLAY_TITLE";
    public static final String ARG_PLAY_USERNAME = "ARG_PLAY_USERNAME";
    public static final String ARG_PLAY_PASSWORD = "ARG_PLAY_PASSWORD";
    public static final String ARG_IS_NVR = "ARG_IS_NVR";
    public static final String ARG_SERIAL_ID = "ARG_SERIAL_ID";
    public static final String ARG_DEVICE_MSG = "ARG_DEVICE_MSG";
    public static final String ARG_DEVICE_OFFLINE = "ARG_DEVICE_OFFLINE";
    public static final String ARG_DEVICE_CLOUD_INFO = "ARG_DEVICE_CLOUD_INFO";
    public static final String ARG_POSITION = "ARG_POSITION";
    public static final String ARG_DEVICE_CLOUD_STATE = "ARG_DEVICE_CLOUD_STATE";
    public static final String ARG_SUP4G = "ARG_SUP4G";

    /**
     * Matches the four render_view fields. It is static and not final, so a change is seen by
     * every instance and must stay within the four panes that are bound.
     */
    private  static int CHN_NUM = 4;
    private String diff_msg;

    /**
     * Four render panes, indexed 0 to 3, the same count as CHN_NUM. Each index has its own
     * buffering tip, timeout layout, speed layout, window layout, record indicator and
     * stream/speed text views with the same suffix.
     */
    @BindView(R.id.render_view0)
    ZoomableTextureView render_view0;
    @BindView(R.id.render_view1)
    ZoomableTextureView render_view1;
    @BindView(R.id.render_view2)
    ZoomableTextureView render_view2;
    @BindView(R.id.render_view3)
    ZoomableTextureView render_view3;


    /**
     * Extra keys used for the device list and its index. As with the public ARG_ keys, the string
     * value is what matches on both sides.
     */
    private static final String device_IntentKey = "device_list_IntentKey";
    private static final String device_list_index_IntentKey = "device_list_index_IntentKey";
    /**
     * Small message codes, far from the 10000-range ones above.
     */
    private static final int VIDEO_PLAY = 3;
    private static final int LAYOUT_INIT = 2;

    private int mEchoCancellation;
    int mUserVisibility;
    @BindView(R.id.layout_bufferingTip0)
    LinearLayout layout_bufferingTip0;
    @BindView(R.id.id_get_timeout_layout0)
    LinearLayout get_timeout_layout0;
    @BindView(R.id.id_show_speed_layout0)
    LinearLayout show_speed_layout0;
    @BindView(R.id.player_channel_win_layout0)
    RelativeLayout player_channel_win0;
    @BindView(R.id.RecordIndicator0)
    RecordIndicator RecordIndicator0;
    @BindView(R.id.tv_show_stream_info0)
    TextView tv_show_stream_info0;
    @BindView(R.id.tv_show_speed0)
    TextView tv_show_speed0;
    /**
     * The background images are numbered 1 to 4, one above the window index of the block each sits
     * in. ivPlayerBackgroud1 is grouped with window 0.
     */
    @BindView(R.id.ivPlayerBackgroud1)
    ImageView ivPlayerBackgroud1;


    @BindView(R.id.layout_bufferingTip1)
    LinearLayout layout_bufferingTip1;
    @BindView(R.id.id_show_speed_layout1)
    LinearLayout show_speed_layout1;
    @BindView(R.id.id_get_timeout_layout1)
    LinearLayout get_timeout_layout1;
    @BindView(R.id.player_channel_win_layout1)
    RelativeLayout player_channel_win1;
    @BindView(R.id.RecordIndicator1)
    RecordIndicator RecordIndicator1;
    @BindView(R.id.tv_show_stream_info1)
    TextView tv_show_stream_info1;
    @BindView(R.id.tv_show_speed1)
    TextView tv_show_speed1;
    @BindView(R.id.ivPlayerBackgroud2)
    ImageView ivPlayerBackgroud2;

    @BindView(R.id.layout_bufferingTip2)
    LinearLayout layout_bufferingTip2;
    @BindView(R.id.id_show_speed_layout2)
    LinearLayout show_speed_layout2;
    @BindView(R.id.id_get_timeout_layout2)
    LinearLayout get_timeout_layout2;
    @BindView(R.id.player_channel_win_layout2)
    RelativeLayout player_channel_win2;
    @BindView(R.id.RecordIndicator2)
    RecordIndicator RecordIndicator2;
    @BindView(R.id.tv_show_stream_info2)
    TextView tv_show_stream_info2;
    @BindView(R.id.tv_show_speed2)
    TextView tv_show_speed2;
    @BindView(R.id.ivPlayerBackgroud3)
    ImageView ivPlayerBackgroud3;

    @BindView(R.id.layout_bufferingTip3)
    LinearLayout layout_bufferingTip3;
    @BindView(R.id.id_show_speed_layout3)
    LinearLayout show_speed_layout3;
    @BindView(R.id.id_get_timeout_layout3)
    LinearLayout get_timeout_layout3;
    @BindView(R.id.player_channel_win_layout3)
    RelativeLayout player_channel_win3;
    @BindView(R.id.RecordIndicator3)
    RecordIndicator RecordIndicator3;
    @BindView(R.id.tv_show_stream_info3)
    TextView tv_show_stream_info3;
    @BindView(R.id.tv_show_speed3)
    TextView tv_show_speed3;
    @BindView(R.id.ivPlayerBackgroud4)
    ImageView ivPlayerBackgroud4;


    @BindView(R.id.btn_msg)
    ImgButton btn_msg;
    @BindView(R.id.btn_audio)
    ImgButton btn_audio;
    @BindView(R.id.btn_snap)
    ImgButton btn_snap;
    @BindView(R.id.btn_record)
    ImgButton btn_record;
    @BindView(R.id.btn_full_screen)
    ImgButton btn_full_screen;
    @BindView(R.id.btn_playback)
    ImgButton btn_playback;
    @BindView(R.id.btn_drive_away)
    ImgButton btn_drive_away;
    @BindView(R.id.btn_flip)
    ImgButton btn_flip;
    @BindView(R.id.btn_settings)
    ImgButton btn_settings;

    /* 底部控制按钮 */
    @BindView(R.id.btn_talk_l)
    ImgButton btn_talk_l;
    @BindView(R.id.btn_talk_text)
    TextView btn_talk_text;
    ImgButton btn_ori_h_flip;
    ImgButton btn_ori_normal;
    ImgButton btn_ori_rotate;
    ImgButton btn_ori_v_flip;
    ImgButton btn_scale_fill;
    ImgButton btn_scale_keep_ratio;
    @BindView(R.id.ll_function)
    LinearLayout ll_function;
    @BindView(R.id.main_toolbar_iv_left)
    ResizableImageView main_toolbar_iv_left;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.main_toolbar_iv_right)
    ResizableImageView main_toolbar_iv_right;
    @BindView(R.id.bottom_navigation_bar)
    LinearLayout bottom_navigation_bar;

    // 头部
    @BindView(R.id.top_bar)
    LinearLayout top_bar;

    @BindView(R.id.play_win_line1)
    LinearLayout play_win_line1;
    @BindView(R.id.play_win_line2)
    LinearLayout play_win_line2;
    @BindView(R.id.id_play_win)
    MyHorizontalScrollView play_win;

    // 底部控制区域
    @BindView(R.id.id_realplay_ctrl)
    LinearLayout realplay_ctrl;

    // 中心控制区域
    @BindView(R.id.center_ptz_area)
    RelativeLayout center_ptz_area;
    @BindView(R.id.root_view)
    ConstraintLayout rootView;
    @BindView(R.id.lt_rl_play)
    ZoomLayout mVideowindow;
    @BindView(R.id.rl_play_in)
    RelativeLayout rl_play_in;


    NetSDK_Ele_Zoom m_ele_zoom_config;
    NetSDK_SysControlString m_sys_ctrl_config;
    NetSDK_Media_Video_Config m_video_config;

    @BindView(R.id.rl_full_zoom)
    LinearLayout rl_full_zoom;
    @BindView(R.id.iv_zoom_in)
    ImageView iv_zoom_in;
    @BindView(R.id.iv_zoom_out)
    ImageView iv_zoom_out;
    @BindView(R.id.btn_stream_switch)
    ImgButton btn_stream_switch;
    //半屏提示文字
    @BindView(R.id.tv_content_switch)
    TextView tv_content_switch;

    // ptz控制
    @BindView(R.id.ll_ptz_speed)
    LinearLayout ll_ptz_speed;
    @BindView(R.id.tv_ptz_speed)
    TextView tv_ptz_speed;
    @BindView(R.id.ll_ptz_defalut)
    LinearLayout ll_ptz_defalut;
    @BindView(R.id.ptz_seek_bar)
    SeekBar ptz_seek_bar;
    @BindView(R.id.ptz_ctrl_view)
    PTZNewCtrlView ptz_ctrl_view;
    @BindView(R.id.ptz_ctrl_view_f)
    PTZNewCtrlView ptz_ctrl_view_f;
    @BindView(R.id.ptz_layout_fullscreen)
    LinearLayout ptz_layout_fullscreen;
    @BindView(R.id.ll_3d_fullscreen)
    RelativeLayout ll_3d_fullscreen;

    @BindView(R.id.tip_traffic_attention_layout)
    RelativeLayout tip_traffic_attention_layout;
    @BindView(R.id.ll_show_ele_zoom)
    LinearLayout ll_show_ele_zoom;
    @BindView(R.id.tv_show_ele_zoom)
    TextView tv_show_ele_zoom;

    /* ui相关 */
    @BindView(R.id.ll_power_display)
    LinearLayout ll_power_display;
    @BindView(R.id.iv_power_display)
    ImageView iv_power_display;
    @BindView(R.id.tv_power_display)
    TextView tv_power_display;

    @BindView(R.id.player_overlay_layout)
    LinearLayout player_overlay_layout;
    @BindView(R.id.player_overlay_close_btn)
    ImageView player_overlay_close_btn;
    @BindView(R.id.player_overlay_tab)
    TabLayout player_overlay_tab;
    @BindView(R.id.player_overlay_viewpager)
    ViewPager player_overlay_viewpager;

    // 4G or not
    private boolean support4G;
    private boolean isFullTalk;

    //竖屏
    @BindView(R.id.portrait_ctrl_talk)
    Button portrait_ctrl_talk;
    private boolean is3dOperation;
    private LinearLayout ll_bubble_seekbar;
    private BubbleSeekBar bubble_seek_bar;
    private int mAmplification;
    private float eleZoom;
    private boolean isSupportDigitZoom;
    private boolean isSupportEleZoom;
    /**
     * As a non-static inner class this Handler holds the activity. A message still queued keeps
     * the activity reachable until it is handled or removed.
     */
    private EffectInVisiableHandler mtimeHandler;

    @BindView(R.id.line_wave_animation)
    LineWaveVoiceView line_wave_animation;
    @BindView(R.id.ivTalkSwitchButton)
    ImageView ivTalkSwitchButton;
    @BindView(R.id.tvFullTalkTipsPhone)
    TextView tvFullTalkTipsPhone;
    @BindView(R.id.ivFullTalkStartPhone)
    ImageView ivFullTalkStartPhone;
    @BindView(R.id.btnLiveTalkPhone)
    ImageView btnLiveTalkPhone;
    //全屏提示文字
    @BindView(R.id.tvFullTalkTips)
    TextView tvFullTalkTips;
    @BindView(R.id.ivFullTalkStart)
    ImageView ivFullTalkStart;
    // 对讲部分
    @BindView(R.id.btnLiveTalk)
    ImageView btnLiveTalk;
    @BindView(R.id.ivCloseFullTalk)
    ImageView ivCloseFullTalk;
    @BindView(R.id.llLayoutFullTalk)
    LinearLayout llLayoutFullTalk;
    @BindView(R.id.iv_talk_gone)
    ImageView iv_talk_gone;
    @BindView(R.id.rlSpeech)
    RelativeLayout rlSpeech;

    @BindView(R.id.flCloud)
    FrameLayout flCloud;
    @BindView(R.id.flFlow)
    FrameLayout flFlow;
    @BindView(R.id.llAds)
    LinearLayout llAds;

    @BindView(R.id.indicatorLayoutCloud)
    LinearLayout indicatorLayoutCloud;
    @BindView(R.id.indicatorLayoutFlow)
    LinearLayout indicatorLayoutFlow;

    @BindView(R.id.viewPagerCloud)
    ViewPager2 viewPagerCloud;


    @BindView(R.id.btn_3d_f_layout)
    FrameLayout btn_3d_f_layout;
    @BindView(R.id.btn_3d_f)
    Button btn_3d_f;


    /**
     * Each auto-scroll Runnable is paired with the Handler of the same name, cloud or flow. It
     * must be posted to and removed from that same Handler.
     */
    private Handler autoFlowScrollHandler;
    private Handler autoCloudScrollHandler;
    private Runnable autoCloudScrollRunnable;
    private Runnable autoFlowScrollRunnable;
    private ViewPager2.OnPageChangeCallback flowPageChangeCallback;
    private View itemViewFlowDisplay;
    private View itemViewFlowAds;
    //流量相关布局
    private TextView tvFlowRemaining;
    //流量相关布局
    private TextView tvFlowWillExpire;
    private AgreementDialog dialog;
    private Runnable limitRun;

    private View itemViewCloudDisplay;
    private View itemViewCloudDateEncode;
    private View itemViewCloudPreventLoss;
    private View itemViewCloudConvenient;
    private View itemViewCloudOpen;
    private View itemViewCloudExpansion;

    private TextView tvCloudExpireTime;
    private TextView tvCloudWillExpire;
    private TextView tvCloudType;

    private int fourOnclik;

    private String accessToken;
    private String account;
    int allDevicePosition;
    private String builtInIccid;
    private boolean canF18S;
    private boolean canPtzAbScan;
    private boolean canPtzContrl;
    private boolean canPtzCruise;
    private PlayChannel chn_;
    private CwCloudClient.DeviceCloudInfo cloudInfo;
    /**
     * Set to true only after the device confirms stream work mode 3, and back to false after mode
     * 0. It is always written on the UI thread.
     */
    private boolean disableScale;
    private int electricity;
    private EyeProtectDialog eyeProtectDialog;
    private Dialog formatDialog;
    /**
     * Handle for a scheduled task. Cancelling through it stops only future runs, not a run already
     * in progress.
     */
    private ScheduledFuture<?> future;
    private PreferencesStore.IpcVideoPlayConfig ipcVideoPlayConfig;
    /**
     * 是否是四窗口
     */
    private boolean isFourScreen;
    private boolean isHaveEchoCancellation;
    private boolean isLtRecordMp4;
    private boolean isOnline;
    private boolean isOpenTracking;
    private boolean isPosition3d;
    private boolean isPtz;
    private boolean isTalk;

    /**
     * true while a talk session is in progress.
     */
    private boolean isTalkState;
    /**
     * Boxed Boolean, null until set. Unboxing it in a condition while it is null throws
     * NullPointerException.
     */
    private Boolean isThirdCard;
    private String isThirdPlatfromType;
    private boolean isTwoLensStich;
    /**
     * Becomes true only when the device confirms stream work mode 3. While it is true, the
     * full-screen button does nothing.
     */
    private boolean isVertical;
    private LVLiveIntercom liveIntercom;
    private RelativeLayout llFormatProgress;
    private LinearLayout llView;
    private CwUserClient.CwLoginResponse.CwLoginData loginData;
    private String ltTimestr;
    private List<DeviceManager.Device> mAllDevicelist;
    private CwUserClient.OwnerGetExInfoRsp.DataDTO.DevicesDTO.CsInfoDTO mCsInfo;

    //界面成员组件
    LanSettingCtrl mCtrl;
    private long mCurrentLoadTime;
    private Dialog mDialog;
    private LanSettingCtrl mLTCtrl;
    private boolean mLensCover;

    // 当前播放的IPC基础信息
    DeviceManager.Device mMainDevice;
    private Dialog mNewDialog;
    LanSettingCtrl mSettingCtrl;
    private PlayChannel mTalkChn;
    /**
     * 播放小视图
     */
    private AView mVideoView;
    private String mainIccid;




    /*============================对讲============================= */

    //请求的状态： true-请求中但是还没有回来, false-要么是没有请求，要么是请求已经回来的状态
    private boolean mbIsTalkingReqing = false; // 是否正在请求对讲
    private boolean mlimit;
    /**
     * Boxed Integer, null until set. Arithmetic or comparison on it while null throws
     * NullPointerException.
     */
    private Integer onlineMonitoringTime;
    private String operator;
    private ProgressBar pbDownloadingFormat;
    private String provider;
    //banner cloud

    private String saveLtVideoPath;
    private boolean setPtzVisible;
    private long startTime;
    private String thirdIccid;
    //流量相关布局
    private TextView tvDueTo;
    private TextView tvFormatCancel;
    private TextView tvFormatConfirm;
    private TextView tvFormatContent;
    private TextView tvShowProgressFormat;
    //流量相关布局
    private TextView tvTopUp;
    private TextView tvUpdateFirmwareState;
    private MarqueeTextView tv_due_to;



    // Message 1 hides the bubble seek bar after a short fade.
    private class EffectInVisiableHandler extends Handler {
        /**
         * Only what code 1 is handled; any other code reaches this Handler and is silently
         * dropped. These codes are separate from the 10000-range constants, which belong to
         * whatever Handler receives them.
         */
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    // This reads ll_bubble_seekbar, which is not bound by ButterKnife, so it must
                    // be assigned before a message 1 is delivered. It is reset first, then hidden
                    // with the 400L argument.
                    ToggleViewOutBound.resetView(ll_bubble_seekbar,View.INVISIBLE);
                    ToggleViewOutBound.hideInVisible( 400L, ll_bubble_seekbar, null);
                    break;
            }
        }
    }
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

    /**
     * Index into mRealDevList. In single-screen mode it is the shown device; in four-screen mode
     * it is the first device of the current page.
     */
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
    /**
     * False means the single view is showing, so the next flip click switches to the stitched
     * view. It is toggled only after the switch has been issued.
     */
    boolean isLoadChildStream = false;
    private int clickCount = 0;
    /**
     * Built without a Looper, this handler binds to the looper of the thread that constructs the
     * activity, and it throws if that thread has none. mLimitHandler differs: it always targets
     * the main looper.
     */
    private Handler formatTimeOutHandler = new Handler();
    // format timeouts for cloud storage and for flow devices
    private final long DELAY_MS_CLOUD = 5000;
    private final long DELAY_MS_FLOW = 5000;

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

    /**
     * Every click reads this list at isSelectDev and mDispChSel, so both indexes must stay inside
     * it.
     */
    List<PlayChannel> mChannels = new ArrayList<>();
    List<PlayChannel> mChannels_limit = new ArrayList<>();

    /* 转屏相关 */
    boolean isInFullScreen = false;
    String mTitle="";
    boolean mIsInBackground = true;

    Handler mHandle = new Handler();
    boolean mIsSDCardChecked = false;
    Timer mSDCardErrorFlash = null;
    int mFlashWarnColor = 0;

    String mMainDeviceUid = "";

    /**
     * Number of channels per screen. The swipe handler divides by it, so it must stay at least 1.
     */
    int mPlayChNum = DEFAULT_SPLIT_NUM;  // 当前切屏数
    // 当前操作的通道索引号（切屏时有效）
    private int mDispChSel = 0;

    // 读写权限
    PermissionsUtil permissionsUtil;

    int color_press_bg = Color.parseColor("#33efefef");

    /**
     * Colors used by the button-state methods. They stay 0 until assigned.
     */
    int color_text = Color.parseColor("#ffffff");
    int color_text_pressed = Color.parseColor("#2498bb");
    private boolean mScareOffSupport = false;
    private boolean mScare = false;

    private int mIPCTotalChannelNum = 1;    // IPC的总通道数,单通道长度为1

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
    /**
     * 工作区域大小
     */
    private Rect mRect         = new Rect();
    private int h               = 2 ;
    private GlnkPlayer mGlnkPlayer = null;
    /**
     * 渲染控件
     */
    private GlnkAViewRender mGlnkAViewRender = null;


    /**
     *设置通道号码
     */
    private int nChannelNo = 0;

    /*登录用户名*/
    private String msUsername = "";          //用户名
    /*登录密码*/
    private String msPasswd = "";            //密码
    /*设备gid*/
    private String msGid = "";               //看看设备的gid
    private int msType = 0;                  //设备类型
    /**
     * Holds the delayed eye-protection reminder. Every new schedule first removes what is already
     * queued.
     */
    private Handler g4FlowDelayHandler = new Handler();
    private int isEnjoyPkg = -99;

    /**
     * 视频是否存在
     */
    private boolean mbHasVideo = false;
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
                    // MSG_TALKING_REQ_TIMEOUT is removed so it does not clear the flag a second time later.
                    mbIsTalkingReqing = false;
                    mHandler.removeMessages(MSG_TALKING_REQ_TIMEOUT);
                }
                break;
                // Only resets the in-flight talk flag.
                case MSG_TALKING_REQ_TIMEOUT: {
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
    private boolean isLtSwitchStream = false;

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
    View.OnTouchListener zoomOutTouchListener;
    private OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private DataChannelListener mDataChannelListener;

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
                msg.what = MSG_USER_COUNT;
                P2pIPCRealplayDfourZeroActivity.this.mHandler.sendMessage(msg);
            }

            @Override
            protected void onDevMemCountRsp(int count) {
                super.onDevMemCountRsp(count);
                Message msg = new Message();
                msg.arg1 = count;
                msg.what = MSG_DEV_MEM_COUNT;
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
                msg.what = MSG_DEV_SD_EXP_INFO;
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_p2p_ipc_realplay_d40);
        ButterKnife.bind(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.hideFakeStatusBarView(this);
        setKeepScreenOn();

        // This records the decor view's system UI flags as they are at creation.
        mUserVisibility = getWindow().getDecorView().getSystemUiVisibility();

        permissionsUtil = new PermissionsUtil(this);

        ll_bubble_seekbar = findViewById(R.id.ll_bubble_seekbar);
        bubble_seek_bar = findViewById(R.id.bubble_seek_bar);
        account = PreferencesStoreCw.GetOwnerLoginPhoneNumber(this);
        // When the owner login number equals this value, messages, drive-away, playback, settings
        // and the function row are hidden. The PTZ area is made invisible but keeps its space.
        if (account.equals("130222")) {
            btn_msg.setVisibility(View.GONE);
            btn_drive_away.setVisibility(View.GONE);
            btn_playback.setVisibility(View.GONE);
            btn_settings.setVisibility(View.GONE);
            ll_function.setVisibility(View.GONE);
            center_ptz_area.setVisibility(View.INVISIBLE);
        }


        main_toolbar_iv_left.setOnClickListener(this);
        main_toolbar_iv_right.setOnClickListener(this);
        btn_snap.setOnClickListener(this);
        btn_record.setOnClickListener(this);
        btn_audio.setOnClickListener(this);
        btn_stream_switch.setOnClickListener(this);
        btn_full_screen.setOnClickListener(this);
        btn_flip.setOnClickListener(this);
        btn_settings.setOnClickListener(this);
        btn_playback.setOnClickListener(this);
        btn_drive_away.setOnClickListener(this);
        btn_msg.setOnClickListener(this);
        get_timeout_layout0.setOnClickListener(this);
        btn_talk_l.setOnClickListener(this);
        // 云视频图标
        flCloud.setOnClickListener(this);
        // 竖屏下的通话按钮
        portrait_ctrl_talk.setOnClickListener(this);
        btn_3d_f.setOnTouchListener(ThreeDtouchListener);
        btn_3d_f.setOnTouchListener(ThreeDtouchListener);
        // 放大按钮
        iv_zoom_in.setOnTouchListener(zoomInTouchListener);
        // 缩小按钮
        iv_zoom_out.setOnTouchListener(zoomOutTouchListener);
        // 通话界面关闭
        iv_talk_gone.setOnClickListener(this);
        // 默认预设位置
        ll_ptz_defalut.setOnClickListener(this);

        mtimeHandler = new EffectInVisiableHandler();

        // Channel win
        render_layout[0] = player_channel_win0;
        render_layout[1] = player_channel_win1;
        render_layout[2] = player_channel_win2;
        render_layout[3] = player_channel_win3;

        //buffering layout
        buffering_tips[0] = layout_bufferingTip0;
        buffering_tips[1] = layout_bufferingTip1;
        buffering_tips[2] = layout_bufferingTip2;
        buffering_tips[3] = layout_bufferingTip3;

        // iv Background
        iv_backgrouds[0] = ivPlayerBackgroud1;
        iv_backgrouds[1] = ivPlayerBackgroud2;
        iv_backgrouds[2] = ivPlayerBackgroud3;
        iv_backgrouds[3] = ivPlayerBackgroud4;

        // GetTimeOut layout
        gettimeout_layouts[0] = get_timeout_layout0;
        gettimeout_layouts[1] = get_timeout_layout1;
        gettimeout_layouts[2] = get_timeout_layout2;
        gettimeout_layouts[3] = get_timeout_layout3;

        // Conn info
        mShowStreamInfo[0] = tv_show_stream_info0;
        mShowStreamInfo[1] = tv_show_stream_info1;
        mShowStreamInfo[2] = tv_show_stream_info2;
        mShowStreamInfo[3] = tv_show_stream_info3;

        // Net speed layout
        mShowSpeedLayouts[0] = show_speed_layout0;
        mShowSpeedLayouts[1] = show_speed_layout1;
        mShowSpeedLayouts[2] = show_speed_layout2;
        mShowSpeedLayouts[3] = show_speed_layout3;

        // Net speed tv
        mShowSpeedTvList[0] = tv_show_speed0;
        mShowSpeedTvList[1] = tv_show_speed1;
        mShowSpeedTvList[2] = tv_show_speed2;
        mShowSpeedTvList[3] = tv_show_speed3;

        // Rec Indicator
        mRecIndicators[0] = RecordIndicator0;
        mRecIndicators[1] = RecordIndicator1;
        mRecIndicators[2] = RecordIndicator2;
        mRecIndicators[3] = RecordIndicator3;


        // Each timeout layout's tag holds its window index, 0 to 3.
        get_timeout_layout0.setTag(0);
        get_timeout_layout1.setTag(1);
        get_timeout_layout2.setTag(2);
        get_timeout_layout3.setTag(3);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtils.dp2px(this, 38.0F), DensityUtils.dp2px(this, 38.0F));
        layoutParams.gravity = Gravity.CENTER;


        mFlashWarnColor = Color.parseColor("#FF0000");

        // Render win
        render_views[0] = render_view0;
        render_views[1] = render_view1;
        render_views[2] = render_view2;
        render_views[3] = render_view3;

        // The device list and the selected index come through the shared IntentDataTool map, not
        // through the Intent. A missing key, a wrong type or a bad index is caught here and leaves
        // mMainDevice unassigned by this block.
        try {
            mAllDevicelist = (ArrayList<DeviceManager.Device>) IntentDataTool.getStringObjectHashMap().get("device_list_IntentKey");
            allDevicePosition = (Integer) IntentDataTool.getStringObjectHashMap().get("device_list_index_IntentKey");
            mMainDevice = mAllDevicelist.get(allDevicePosition);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Without a device there is nothing to play, so the activity closes before any view or
        // channel setup.
        if (mMainDevice == null) {
            finish();
            return;
        }

        // Capabilities come from the device object first and fall back to the copy stored per uid.
        // support4G comes from the "mobile_net" flag in those caps. Only when no caps are known at
        // all is the stored boolean used, defaulting to false.
        if (TextUtils.isEmpty(mMainDevice.allCaps)) {
            mMainDevice.allCaps = DevicePreferences.getString(this, mMainDevice.uid, "IpcAllCaps");
        }
        if (!TextUtils.isEmpty(mMainDevice.allCaps)) {
            support4G = mMainDevice.allCaps.contains("mobile_net");
        } else {
            support4G = DevicePreferences.getBoolean(P2PApplication.getInstance(), mMainDevice.uid, "support4G", false);
        }
        iccid = DevicePreferences.getString(this, mMainDevice.uid, "iccid_g4");

        isOnline = mMainDevice.isOnline();
        msType = mMainDevice.devType;

        // This reads the same list entry as the try block above. The title, uid and credentials
        // used for playback come from it.
        DeviceManager.Device device = mAllDevicelist.get(allDevicePosition);
        name = device.username;
        pwd = device.password;
        mTitle = device.titleName;
        mMainDeviceUid = device.uid;


        // 获取真实设备列表IPC
        mRealDevList.clear();
        for (int i = 0; i < mAllDevicelist.size(); i++) {
            DeviceManager.Device dev = mAllDevicelist.get(i);
            if (!dev.isNVR) {
                mRealDevList.add(dev);
            }
        }
        // 初始化IPC来源序号
        for (int i = 0; i < mRealDevList.size(); i++) {
            if (device == mRealDevList.get(i)) {
                mPlayIPCChannelStart = i;
            }
        }


        ptz_ctrl_view.setWiper(mMainDevice.wiper);
        ptz_ctrl_view.setDfog(mMainDevice.dfog);

        // Cloud and traffic information is fetched only for non-NVR devices with known caps.
        // Without caps, both icons are hidden.
        if (!device.isNVR) {
            if (!TextUtils.isEmpty(mMainDevice.allCaps)) {
                getCloudIccIdInfo();
            } else {
                flFlow.setVisibility(View.GONE);
                flCloud.setVisibility(View.GONE);
            }
        }

        initFlowViewGroup();


        if (!device.isNVR) {
            try {
                if (mMainDevice.suppot3D_PTZ) {
                    isPosition3d = true;
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        // Zoom support is enabled only for online, non-NVR devices. The current magnification is
        // requested by mRun1 one second later rather than during creation.
        if (device.isOnline() && !device.isNVR) {
            try {
                if (mMainDevice.suppotEle_Zoom || mMainDevice.suppotOnlyDigit_Zoom) {
                    isSupportEleZoom = true;
                    isSupportDigitZoom = true;
                    mHandle.postDelayed(mRun1, 1000);// 延迟获取倍率
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        bubble_seek_bar.setOnDataCallback(data -> {
            if (TextUtils.isEmpty(data)) {
                ll_show_ele_zoom.setVisibility(View.INVISIBLE);
                return;
            }
            // data must be an integer string here, because Integer.valueOf throws
            // NumberFormatException on anything else. An empty value only hides the zoom label and
            // sends nothing.
            mAmplification = Integer.valueOf(data);
            PlayChannel channel = mChannels.get(isSelectDev);
            channel.deviceHelper.ptzControl(8, mAmplification);
            ll_show_ele_zoom.setVisibility(View.VISIBLE);

            // The label converts the raw bar value to a magnification of (value - 10) * 0.25 + 1,
            // rounded to one decimal. For example, "10" shows 1.0X, and "25" gives 4.75, which
            // rounds to 4.8X. The raw integer, not the magnification, is what goes to the device.
            double magnification = (Float.parseFloat(data) - 10) * 0.25 + 1;
            float mNowMagnification = Math.round(magnification * 10) / 10F;
            tv_show_ele_zoom.setText(mNowMagnification + "X");
        });

        // Lan Setting
        mCtrl = new LanSettingCtrl(mMainDeviceUid, -1, "", "");

        // Player Title
        toolbar_title.setText(mTitle);

        List<View> views = new ArrayList<>();
        List<String> titles = new ArrayList<>();


        View video_orientation_view = LayoutInflater.from(this).inflate(R.layout.video_orientation_layout, null);
        View scale_mode_view = LayoutInflater.from(this).inflate(R.layout.video_scale_mode_layout, null);

        views.add(video_orientation_view);
        views.add(scale_mode_view);

        titles.add(getString(R.string.video_orientation));
        titles.add(getString(R.string.video_scale_mode));


        btn_ori_normal = video_orientation_view.findViewById(R.id.btn_ori_normal);
        btn_ori_h_flip = video_orientation_view.findViewById(R.id.btn_ori_h_flip);
        btn_ori_v_flip = video_orientation_view.findViewById(R.id.btn_ori_v_flip);
        btn_ori_rotate = video_orientation_view.findViewById(R.id.btn_ori_rotate);
        btn_scale_fill = scale_mode_view.findViewById(R.id.btn_scale_fill);
        btn_scale_keep_ratio = scale_mode_view.findViewById(R.id.btn_scale_keep_ratio);

        btn_ori_normal.setColors(color_press_bg, color_text);
        btn_ori_h_flip.setColors(color_press_bg, color_text);
        btn_ori_v_flip.setColors(color_press_bg, color_text);
        btn_ori_rotate.setColors(color_press_bg, color_text);
        btn_scale_fill.setColors(color_press_bg, color_text);
        btn_scale_keep_ratio.setColors(color_press_bg, color_text);

        btn_ori_normal.setOnClickListener(this);
        btn_ori_h_flip.setOnClickListener(this);
        btn_ori_v_flip.setOnClickListener(this);
        btn_ori_rotate.setOnClickListener(this);
        btn_scale_fill.setOnClickListener(this);
        btn_scale_keep_ratio.setOnClickListener(this);


        MyViewPagerAdapter adapter = new MyViewPagerAdapter(views, titles, this);
        player_overlay_viewpager.setAdapter(adapter);


        player_overlay_tab.setupWithViewPager(player_overlay_viewpager);

        player_overlay_close_btn.setOnClickListener(this);


        // The speed row shows only when PTZ is supported, the stored speed is positive and
        // supportSpeed is false. supportSpeed being set hides the row.
        if (mMainDevice.isPtzSupport && mMainDevice.ptzSpeed > 0) {
            if (mMainDevice.supportSpeed) {
                ll_ptz_speed.setVisibility(View.GONE);
            } else {
                ll_ptz_speed.setVisibility(View.VISIBLE);
            }
        } else {
            ll_ptz_speed.setVisibility(View.GONE);
        }
        // The default-position control stays in the layout, just invisible, when the device has no
        // ptzRestore.
        if (!mMainDevice.ptzRestore) {
            ll_ptz_defalut.setVisibility(View.INVISIBLE);
        }

        // Stored speed maps to progress as speed - 1: 1..10 when supportAf4 is set (max 9),
        // otherwise 1..5 (max 4). For example, speed 7 on an Af4 device gives progress 6. A speed
        // of -1 hides the speed row. Any other value outside the range leaves the progress
        // unchanged but still shows the number.
        if (mMainDevice.supportAf4) {
            ptz_seek_bar.setMax(9);
            if (!TextUtils.isEmpty(String.valueOf(mMainDevice.ptzSpeed))) {
                if (mMainDevice.ptzSpeed != -1) {
                    if (mMainDevice.ptzSpeed == 1) {
                        ptz_seek_bar.setProgress(0);
                    } else if (mMainDevice.ptzSpeed == 2) {
                        ptz_seek_bar.setProgress(1);
                    } else if (mMainDevice.ptzSpeed == 3) {
                        ptz_seek_bar.setProgress(2);
                    } else if (mMainDevice.ptzSpeed == 4) {
                        ptz_seek_bar.setProgress(3);
                    } else if (mMainDevice.ptzSpeed == 5) {
                        ptz_seek_bar.setProgress(4);
                    } else if (mMainDevice.ptzSpeed == 6) {
                        ptz_seek_bar.setProgress(5);
                    } else if (mMainDevice.ptzSpeed == 7) {
                        ptz_seek_bar.setProgress(6);
                    } else if (mMainDevice.ptzSpeed == 8) {
                        ptz_seek_bar.setProgress(7);
                    } else if (mMainDevice.ptzSpeed == 9) {
                        ptz_seek_bar.setProgress(8);
                    } else if (mMainDevice.ptzSpeed == 10) {
                        ptz_seek_bar.setProgress(9);
                    }
                    tv_ptz_speed.setText(mMainDevice.ptzSpeed + "");
                } else {
                    ll_ptz_speed.setVisibility(View.GONE);
                }
            } else {
                ll_ptz_speed.setVisibility(View.GONE);
            }

        } else {
            ptz_seek_bar.setMax(4);
            if (!TextUtils.isEmpty(String.valueOf(mMainDevice.ptzSpeed))) {
                if (mMainDevice.ptzSpeed != -1) {
                    if (mMainDevice.ptzSpeed == 1) {
                        ptz_seek_bar.setProgress(0);
                    } else if (mMainDevice.ptzSpeed == 2) {
                        ptz_seek_bar.setProgress(1);
                    } else if (mMainDevice.ptzSpeed == 3) {
                        ptz_seek_bar.setProgress(2);
                    } else if (mMainDevice.ptzSpeed == 4) {
                        ptz_seek_bar.setProgress(3);
                    } else if (mMainDevice.ptzSpeed == 5) {
                        ptz_seek_bar.setProgress(4);
                    }
                    tv_ptz_speed.setText(mMainDevice.ptzSpeed + "");
                } else {
                    ll_ptz_speed.setVisibility(View.GONE);
                }
            } else {
                ll_ptz_speed.setVisibility(View.GONE);
            }
        }


        play_win.setBackgroundColor(Color.rgb(240, 240, 240));

        // The channels are reset before the displayed channel is filled in. Any failure while
        // filling it is logged and creation continues.
        resetChanels();

        try {
            PlayChannel ch = mChannels.get(mDispChSel);
            System.out.println("dbg:mChannels==>" + mChannels.get(mDispChSel));
            ch.playTitle = mTitle;
            ch.playUid = mMainDeviceUid;
            // initHelper runs before username and password are assigned to the channel.
            ch.initHelper();

            ch.username = name;
            ch.password = pwd;
            ch.play_ch = 0;
            // The password is masked in the log line.
            Log.e("P2pIPCRealplayDfourZero", "ch.playTitle:" + ch.playTitle + "; ch.playUid:" + ch.playUid + "; ch.username:" + ch.username + "; ch.password:" + "***");

        } catch (Exception e) {
            e.printStackTrace();
        }

        // PTZ
        ptz_ctrl_view.setPtzListener(new PTZNewCtrlView.OnPTZCtrlListener() {
            @Override
            public void onPTZAction(int action, int speed) {
                // Every PTZ action targets the channel at isSelectDev, not mDispChSel. A channel
                // whose helper was never initialised is ignored with a warning.
                PlayChannel ch = mChannels.get(isSelectDev);

                if (ch.deviceHelper == null) {
                    Log.w("P2pIPCRealplayDfourZero", "deviceHelper not init");
                    return;
                }

                try {
                    switch (action) {
                        case 0: {//停止
                            ch.deviceHelper.ptzControl(100, 0);
                        }
                        break;

                        case 1: {
                            // The four direction actions send a fixed speed of 5. The speed
                            // argument of onPTZAction is not used for them.
                            ch.deviceHelper.ptzControl(0, 5);
                        }
                        break;

                        case 2: {
                            ch.deviceHelper.ptzControl(2, 5);
                        }
                        break;

                        case 3: {
                            ch.deviceHelper.ptzControl(1, 5);
                        }
                        break;

                        case 4: {
                            ch.deviceHelper.ptzControl(3, 5);
                        }
                        break;


                        case 7: {//3D定位
                            // 3D mode sets its flags before the animations are posted. The panels
                            // are swapped on the main looper with 400 ms animations. The top bar
                            // is hidden only in full screen, and the zoom column only when
                            // canScale.
                            isShowFull = true;
                            is3dOperation = true;
                            new Handler(Looper.getMainLooper()).post(() -> {
                                try {
                                    ToggleViewOutBound.resetView(ll_3d_fullscreen, 0);
                                    ToggleViewOutBound.hideToBottom(400, ll_bubble_seekbar, null);
                                    if (isInFullScreen) {
                                        ToggleViewOutBound.hideToTop(400, top_bar, null);
                                    }

                                    if (canScale)
                                        ToggleViewOutBound.hideToRight(400, rl_full_zoom, null);

                                    ToggleViewOutBound.hideInVisible(400, ptz_layout_fullscreen, null);
                                    ToggleViewOutBound.showFromBottom(400, ll_3d_fullscreen, null);
                                    // onViewAnimate is true only while the bottom control bar is
                                    // sliding out.
                                    ToggleViewOutBound.hideToBottom(400, realplay_ctrl, new ToggleViewOutBound.ToggleProgress() {
                                        @Override
                                        public void onToggleStart() {
                                            onViewAnimate = true;
                                        }

                                        @Override
                                        public void onToggleEnd() {
                                            onViewAnimate = false;
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            });
                            ch.deviceHelper.ptzControl(4, 0);
                        }
                        break;
                        case 13: {
                            ch.deviceHelper.ptzControl(103, 1);
                        }
                        break;
                        case 14: {
                            ch.deviceHelper.ptzControl(104, 1);
                        }
                        break;
                        case 15: {
                            ch.deviceHelper.ptzControl(105, 1);
                        }
                        break;
                        case 16: {
                            ch.deviceHelper.ptzControl(106, 1);
                        }
                        break;
                        case 17://镜头遮光罩
                        {

                            // The lens cover state is flipped locally only after the device
                            // reports success, and only on the UI thread. A failed call changes
                            // nothing and shows no message.
                            if (mMainDevice.lensCover == 1)//0关，1开。
                            {
                                ch.deviceHelper.setLensCover(0, new IPanelCallback() {
                                    @Override
                                    public void onComplete(boolean success, Object responseData) {
                                        if (success) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mMainDevice.lensCover = 0;
                                                    ptz_ctrl_view.iv_keep_out.setBackgroundResource(R.drawable.cover_off);
                                                    ToastUtils.showShort(getString(R.string.ptz_preset_set_success));
                                                }
                                            });
                                        }

                                    }
                                });
                            } else {
                                ch.deviceHelper.setLensCover(1, new IPanelCallback() {
                                    @Override
                                    public void onComplete(boolean success, Object responseData) {
                                        if (success) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mMainDevice.lensCover = 1;
                                                    ptz_ctrl_view.iv_keep_out.setBackgroundResource(R.drawable.cover_on);
                                                    ToastUtils.showShort(getString(R.string.ptz_preset_set_success));
                                                }
                                            });
                                        }

                                    }
                                });

                            }
                        }
                        break;
                        case 18://智能弱光开关
                        {
                            // The weak-light switch follows the same rule: local state, icon and
                            // label change only on a successful reply.
                            if (mMainDevice.weakLightSwitch == 1) {
                                ch.deviceHelper.setWeakLightSwitch(0, new IPanelCallback() {

                                    @Override
                                    public void onComplete(boolean success, Object responseData) {
                                        if (success) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mMainDevice.weakLightSwitch = 0;
                                                    ptz_ctrl_view.iv_low_power.setBackgroundResource(R.drawable.power_off);
                                                    ptz_ctrl_view.tv_low_power.setText(R.string.normal_model);
                                                    ToastUtils.showShort(getString(R.string.ptz_preset_set_success));
                                                }
                                            });
                                        }
                                    }
                                });
                            } else {
                                ch.deviceHelper.setWeakLightSwitch(1, new IPanelCallback() {

                                    @Override
                                    public void onComplete(boolean success, Object responseData) {
                                        if (success) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mMainDevice.weakLightSwitch = 1;
                                                    ptz_ctrl_view.iv_low_power.setBackgroundResource(R.drawable.power_on);
                                                    ptz_ctrl_view.tv_low_power.setText(R.string.low_power);
                                                    ToastUtils.showShort(getString(R.string.ptz_preset_set_success));
                                                }
                                            });
                                        }
                                    }
                                });
                            }

                        }
                        break;
                        case 20: {//设置预设点
                            // For preset actions the speed argument carries the preset number.
                            ch.deviceHelper.ptzControl(101, speed);
                        }
                        break;
                        case 21: {//调用预设点
                            ch.deviceHelper.ptzControl(102, speed, new CwPanelDeviceHelper.EasyResponse() {
                                @Override
                                public void onResp(boolean b, String s) {
                                    runOnUiThread(() -> {
                                        if (b) {
                                            Toast.makeText(P2pIPCRealplayDfourZeroActivity.this, getString(R.string.ptz_preset_call_success), Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(P2pIPCRealplayDfourZeroActivity.this, getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            });
                        }
                        break;
                        case 22: {
                            ch.deviceHelper.ptzControl(110, 1);
                        }
                        break;
                        case 23: {
                            ch.deviceHelper.ptzControl(111, 1);
                        }
                        break;
                        case 24: {
                            ch.deviceHelper.ptzControl(116, 1);
                        }
                        break;
                        case 25: {
                            ch.deviceHelper.ptzControl(117, 1);
                        }
                        break;
                        case 26: {
                            ch.deviceHelper.ptzControl(126, 1);
                        }
                        break;
                        case 27: {
                            ch.deviceHelper.ptzControl(127, 1);
                        }
                        break;
                        case 28: {
                            ch.deviceHelper.ptzControl(114, 1);
                        }
                        break;
                        case 29: {
                            ch.deviceHelper.ptzControl(115, 1);
                        }
                        break;
                        case 30: {
                            ch.deviceHelper.ptzControl(118, 1);
                        }
                        break;
                        case 31: {
                            ch.deviceHelper.ptzControl(120, 1);
                        }
                        break;
                        case 32: {
                            ch.deviceHelper.ptzControl(122, 1);
                        }
                        break;
                        case 33: {
                            ch.deviceHelper.ptzControl(124, 1);
                        }
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPresetCallDialogOpen() {
                View root = LayoutInflater.from(P2pIPCRealplayDfourZeroActivity.this).inflate(R.layout.preset_input_dialog_layout, null);
                RegionNumberEditText et_input_preset = root.findViewById(R.id.et_input_preset);
                // Preset numbers are limited to 1..255, start at 1, and are fully selected on
                // focus so typing replaces them.
                et_input_preset.setRegion(1, 255);
                et_input_preset.setText("1");
                et_input_preset.setSelectAllOnFocus(true);

                MessageDialog.show(P2pIPCRealplayDfourZeroActivity.this, getString(R.string.ptz_preset_call_tip), "", getString(R.string.ptz_preset_call),
                        getString(R.string.cancel)).setCustomView(root).setOnOkButtonClickListener((baseDialog, v) -> {

                    try {
                        int preset = Integer.parseInt(et_input_preset.getEditableText().toString());
                        PlayChannel ch = mChannels.get(isSelectDev);
                        ch.deviceHelper.ptzControl(102, preset, new CwPanelDeviceHelper.EasyResponse() {
                            @Override
                            public void onResp(boolean b, String s) {
                                runOnUiThread(() -> {
                                    if (b) {
                                        Toast.makeText(P2pIPCRealplayDfourZeroActivity.this, getString(R.string.ptz_preset_call_success), Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(P2pIPCRealplayDfourZeroActivity.this, getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        });


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    et_input_preset.selectAll();
                    // Returning false lets the dialog close after the command is sent. A parse
                    // failure is swallowed here, so the dialog still closes.
                    return false;
                });
            }

            @Override
            public void onPresetCallDialogOpen(int preset) {
                try {
                    PlayChannel ch = mChannels.get(isSelectDev);
                    ch.deviceHelper.ptzControl(102, preset, new CwPanelDeviceHelper.EasyResponse() {
                        @Override
                        public void onResp(boolean b, String s) {
                            runOnUiThread(() -> {
                                if (b) {
                                    Toast.makeText(P2pIPCRealplayDfourZeroActivity.this, getString(R.string.ptz_preset_call_success), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(P2pIPCRealplayDfourZeroActivity.this, getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPresetCallDialogOpen(int preset, int flag) {
                try {

                    PlayChannel ch = mChannels.get(isSelectDev);
                    ch.deviceHelper.ptzControl(102, preset, new CwPanelDeviceHelper.EasyResponse() {
                        @Override
                        public void onResp(boolean b, String s) {
                            runOnUiThread(() -> {
                                if (b) {
                                    Toast.makeText(P2pIPCRealplayDfourZeroActivity.this, getString(R.string.ptz_preset_call_success), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(P2pIPCRealplayDfourZeroActivity.this, getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPresetConfigDialogOpen() {
                View root = LayoutInflater.from(P2pIPCRealplayDfourZeroActivity.this).inflate(R.layout.preset_input_dialog_layout, null);
                RegionNumberEditText et_input_preset = root.findViewById(R.id.et_input_preset);
                et_input_preset.setRegion(1, 255);
                et_input_preset.setText("1");
                et_input_preset.setSelectAllOnFocus(true);

                MessageDialog.show(P2pIPCRealplayDfourZeroActivity.this, getString(R.string.ptz_preset_set_tip), "", getString(R.string.ptz_preset_set),
                        getString(R.string.cancel)).setCustomView(root).setOnOkButtonClickListener(((baseDialog, v) -> {

                    try {
                        int preset = Integer.parseInt(et_input_preset.getEditableText().toString());
                        PlayChannel ch = mChannels.get(isSelectDev);

                        ch.deviceHelper.ptzControl(101, preset, new CwPanelDeviceHelper.EasyResponse() {
                            @Override
                            public void onResp(boolean b, String s) {
                                runOnUiThread(() -> {
                                    if (b) {
                                        Toast.makeText(P2pIPCRealplayDfourZeroActivity.this, getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(P2pIPCRealplayDfourZeroActivity.this, getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        });

                        // Presets 1 to 6 also get a 200x150 thumbnail from the current frame. The
                        // thumbnail is stored as <uid>_preset<n>.jpg in slot preset - 1. For
                        // example, preset 3 goes to slot 2 and file ..._preset3.jpg. Higher
                        // presets get no preview. If snapShot returns null, the thumbnail is
                        // skipped and the preset command has already been sent.
                        if (preset <= 6) {
                            Bitmap sshot = ch.player.snapShot();
                            if (sshot != null) {

                                final int id = preset - 1;
                                Bitmap img = Bitmap.createScaledBitmap(sshot, 200, 150, true);
                                final String fn = ExtraFunc.DCIM_THUMB_TMP + "/" + mMainDeviceUid + "_preset" + preset + ".jpg";
                                ExtraFunc.SaveBitmapToImage(img, fn, null, new ExtraFunc.SaveBitmapCb() {
                                    @Override
                                    public void onBitMapSaved() {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    // The file name is reused for every save of the same
                                                    // preset. The cached entry for that path is evicted
                                                    // first so Fresco decodes the new file instead of
                                                    // showing the old image.
                                                    Fresco.getImagePipeline().evictFromCache(Uri.parse("file://" + fn));
                                                    ptz_ctrl_view.setPresetPreviewFile(id, fn);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                            }
                                        });

                                    }
                                });
                            }
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                        // On any exception this handler returns true, which keeps the dialog open.
                        // A successful send returns false below and closes it.
                        return true;
                    }
                    return false;
                }));
            }

            @Override
            public void onPresetConfigDialogOpen(int preset) {
                try {
                    PlayChannel ch = mChannels.get(isSelectDev);

                    ch.deviceHelper.ptzControl(101, preset, new CwPanelDeviceHelper.EasyResponse() {
                        @Override
                        public void onResp(boolean b, String s) {
                            runOnUiThread(() -> {
                                if (b) {
                                    Toast.makeText(P2pIPCRealplayDfourZeroActivity.this, getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(P2pIPCRealplayDfourZeroActivity.this, getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onPresetConfigDialogOpen(int preset, int flag) {
                try {
                    PlayChannel ch = mChannels.get(isSelectDev);
                    ch.deviceHelper.ptzControl(101, preset, new CwPanelDeviceHelper.EasyResponse() {
                        @Override
                        public void onResp(boolean b, String s) {
                            runOnUiThread(() -> {
                                if (b) {
                                    Toast.makeText(P2pIPCRealplayDfourZeroActivity.this, getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(P2pIPCRealplayDfourZeroActivity.this, getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });
                    if (preset <= 6) {
                        Bitmap sshot = ch.player.snapShot();
                        if (sshot != null) {

                            final int id = preset - 1;
                            Bitmap img = Bitmap.createScaledBitmap(sshot, 200, 150, true);
                            final String fn = ExtraFunc.DCIM_THUMB_TMP + "/" + mMainDeviceUid + "_preset" + preset + ".jpg";
                            ExtraFunc.SaveBitmapToImage(img, fn, null, new ExtraFunc.SaveBitmapCb() {
                                @Override
                                public void onBitMapSaved() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                Fresco.getImagePipeline().evictFromCache(Uri.parse("file://" + fn));
                                                ptz_ctrl_view.setPresetPreviewFile(id, fn);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });

                                }
                            });
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onDeleteConfigDialogOpen() {
                View root = LayoutInflater.from(P2pIPCRealplayDfourZeroActivity.this).inflate(R.layout.predelete_input_dialog_layout, null);
                RegionNumberEditText et_input_preset = root.findViewById(R.id.et_input_preset);
                et_input_preset.setRegion(1, 255);
                et_input_preset.setText("1");
                et_input_preset.setSelectAllOnFocus(true);

                MessageDialog.show(P2pIPCRealplayDfourZeroActivity.this, getString(R.string.ptz_delete_set_tip), "", getString(R.string.ptz_delete),
                        getString(R.string.cancel)).setCustomView(root).setOnOkButtonClickListener((baseDialog, v) -> {

                    try {
                        int preset = Integer.parseInt(et_input_preset.getEditableText().toString());
                        PlayChannel ch = mChannels.get(isSelectDev);
                        ch.deviceHelper.ptzControl(107, preset, new CwPanelDeviceHelper.EasyResponse() {
                            @Override
                            public void onResp(boolean b, String s) {
                                runOnUiThread(() -> {
                                    if (b) {
                                        Toast.makeText(P2pIPCRealplayDfourZeroActivity.this, getString(R.string.ptz_predel_success), Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(P2pIPCRealplayDfourZeroActivity.this, getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        });

                        // The delete path takes and saves a fresh snapshot under the same file
                        // name as the set path, then clears the slot with delPresetPreviewFile.
                        // Presets above 6 have no preview slot, so only the device command is
                        // sent.
                        if (preset <= 6) {
                            Bitmap sshot = ch.player.snapShot();
                            if (sshot != null) {
                                final int id = preset - 1;
                                Bitmap img = Bitmap.createScaledBitmap(sshot, 200, 150, true);
                                final String fn = ExtraFunc.DCIM_THUMB_TMP + "/" + mMainDeviceUid + "_preset" + preset + ".jpg";
                                ExtraFunc.SaveBitmapToImage(img, fn, null, new ExtraFunc.SaveBitmapCb() {
                                    @Override
                                    public void onBitMapSaved() {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    Fresco.getImagePipeline().evictFromCache(Uri.parse("file://" + fn));
                                                    ptz_ctrl_view.delPresetPreviewFile(id, fn);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });

                                    }
                                });
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        return true;
                    }
                    return false;
                });
            }

            @Override
            public void onDeleteConfigDialogOpen(int preset) {
                try {
                    PlayChannel ch = mChannels.get(isSelectDev);
                    ch.deviceHelper.ptzControl(107, preset, new CwPanelDeviceHelper.EasyResponse() {
                        @Override
                        public void onResp(boolean b, String s) {
                            runOnUiThread(() -> {
                                if (b) {
                                    Toast.makeText(P2pIPCRealplayDfourZeroActivity.this, getString(R.string.ptz_predel_success), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(P2pIPCRealplayDfourZeroActivity.this, getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDeleteConfigDialogOpen(int preset, int flag) {
                try {
                    PlayChannel ch = mChannels.get(isSelectDev);
                    ch.deviceHelper.ptzControl(107, preset, new CwPanelDeviceHelper.EasyResponse() {
                        @Override
                        public void onResp(boolean b, String s) {
                            runOnUiThread(() -> {
                                if (b) {
                                    Toast.makeText(P2pIPCRealplayDfourZeroActivity.this, getString(R.string.ptz_predel_success), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(P2pIPCRealplayDfourZeroActivity.this, getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });
                    if (preset <= 6) {
                        Bitmap sshot = ch.player.snapShot();
                        if (sshot != null) {

                            final int id = preset - 1;
                            Bitmap img = Bitmap.createScaledBitmap(sshot, 200, 150, true);
                            final String fn = ExtraFunc.DCIM_THUMB_TMP + "/" + mMainDeviceUid + "_preset" + preset + ".jpg";
                            ExtraFunc.SaveBitmapToImage(img, fn, null, new ExtraFunc.SaveBitmapCb() {
                                @Override
                                public void onBitMapSaved() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                Fresco.getImagePipeline().evictFromCache(Uri.parse("file://" + fn));
                                                ptz_ctrl_view.delPresetPreviewFile(id, fn);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });

                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void setLeftBround(IPanelCallback cb) {

            }

            @Override
            public void setRightBround(IPanelCallback cb) {

            }

            @Override
            public void startScan(IPanelCallback cb) {
            }

            @Override
            public void stopScan(IPanelCallback cb) {
            }

            @Override
            public void startXunhang(IPanelCallback cb) {

            }

            @Override
            public void stopXunhang(IPanelCallback cb) {

            }

            @Override
            public void snapShot(String da) {

            }

            @Override
            public void onOpenWiper(IPanelCallback cb) {
                PlayChannel ch = mChannels.get(isSelectDev);
                // Wiper and defog go through ptzAdvancedControl. The caller's callback is passed
                // straight through, so this listener shows nothing itself.
                ch.deviceHelper.ptzAdvancedControl(10000, 0, "Wiper", cb);
            }

            @Override
            public void onOpenDfog(IPanelCallback cb) {

                PlayChannel ch = mChannels.get(isSelectDev);
                ch.deviceHelper.ptzAdvancedControl(10000, 0, "Defog", cb);
            }

            @Override
            public void onOpenTracking() {
                try {
                    PlayChannel ch = mChannels.get(isSelectDev);
                    ch.deviceHelper.ptzControl(110, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCloseTracking() {
                try {
                    PlayChannel ch = mChannels.get(isSelectDev);
                    ch.deviceHelper.ptzControl(111, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onOpenCruise() {
                try {
                    PlayChannel ch = mChannels.get(isSelectDev);
                    ch.deviceHelper.ptzControl(116, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCloseCruise() {
                try {
                    PlayChannel ch = mChannels.get(isSelectDev);
                    ch.deviceHelper.ptzControl(117, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onSetLeftBorder() {
                try {
                    PlayChannel ch = mChannels.get(isSelectDev);
                    ch.deviceHelper.ptzControl(126, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSetRightBorder() {
                try {
                    PlayChannel ch = mChannels.get(isSelectDev);
                    ch.deviceHelper.ptzControl(127, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onOpenScanArea() {
                try {
                    PlayChannel ch = mChannels.get(isSelectDev);
                    ch.deviceHelper.ptzControl(114, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onCloseScanArea() {
                try {
                    PlayChannel ch = mChannels.get(isSelectDev);
                    ch.deviceHelper.ptzControl(115, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onOpenGuardsPresetOne() {
                try {

                    PlayChannel ch = mChannels.get(isSelectDev);
                    ch.deviceHelper.ptzControl(118, 1);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onOpenGuardsTracking() {
                try {

                    PlayChannel ch = mChannels.get(isSelectDev);
                    ch.deviceHelper.ptzControl(120, 1);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onOpenGuardsCruise() {
                try {

                    PlayChannel ch = mChannels.get(isSelectDev);
                    ch.deviceHelper.ptzControl(122, 1);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onOpenGuardsScanArea() {
                try {

                    PlayChannel ch = mChannels.get(isSelectDev);
                    ch.deviceHelper.ptzControl(124, 1);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onClearPreset() {
                try {
                    PlayChannel ch = mChannels.get(isSelectDev);
                    ch.deviceHelper.ptzControl(128, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStopGuards() {
                try {
                    PlayChannel ch = mChannels.get(isSelectDev);
                    ch.deviceHelper.ptzControl(129, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // PTZ Long Click
        ptz_ctrl_view.scene1_btn_zoom_in.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    PlayChannel ch = mChannels.get(isSelectDev);
                    ch.deviceHelper.ptzControl(8, 1);
                }
                break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    PlayChannel ch = mChannels.get(isSelectDev);
                    ch.deviceHelper.ptzControl(100, 0);
                }
                break;
            }
            return true;
        });

        ptz_ctrl_view.scene1_btn_zoom_out.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    PlayChannel ch = mChannels.get(isSelectDev);
                    ch.deviceHelper.ptzControl(9, 1);
                }
                break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    PlayChannel ch = mChannels.get(isSelectDev);
                    ch.deviceHelper.ptzControl(100, 0);
                }
                break;
            }
            return true;
        });

        // The full-screen PTZ view shares the same listener object, so both views drive the same
        // channel logic.
        ptz_ctrl_view_f.setPtzListener(ptz_ctrl_view.getPtzListener());

        updateCtrlBtnState();

        // ipcVideoPlayConfig keeps the stored mode as read here. The lines after it then store
        // type 0 and apply scale mode 0 on every launch.
        ipcVideoPlayConfig = PreferencesStore.GetIpcVideoPlayMode(this);


        // Do Scale
        PreferencesStore.IpcVideoPlayConfig config = new PreferencesStore.IpcVideoPlayConfig();
        UpdatePlayScaleMode(0);
        config.type = 0;
        btn_full_screen.setImageResource(R.drawable.video_center);
        PreferencesStore.SetIpcVideoPlayMode(this, config);


        // PTZ And Capability
        if (mMainDevice.isCapSet && !TextUtils.isEmpty(mMainDevice.allCaps)) {
            initPtzView(mMainDevice.allCaps, mMainDeviceUid);
            initScareOff(2, mMainDevice.allCaps);
        } else {
            initPtzView(mMainDevice.allCaps, mMainDeviceUid);
            initScareOff(1, mMainDevice.allCaps);
        }

        // mRun starts one second after creation.
        mHandle.postDelayed(mRun, 1000);


        // DEFAULT_SPLIT_NUM of 1 starts the player as a single window on the displayed channel.
        ChangeSplitViews(mDispChSel, DEFAULT_SPLIT_NUM);


        // This request is sent once at creation, with an empty payload.
        mCtrl.P2PSystemControl(mMainDevice, 1037, "");


        // This channel is captured once, at creation. Speed changes from the seek bar always go to
        // the channel shown at mDispChSel then, even if isSelectDev later points at another
        // channel.
        PlayChannel chn_ptz = mChannels.get(mDispChSel);


        // The seek-bar listener is attached only after the initial setProgress calls above.
        // Because of that, showing the stored speed does not send a speed command back to the
        // device. Attach it earlier and every launch would push the current speed to the device
        // again.
        if (mMainDevice.supportAf4) {
            ptz_seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Progress is zero-based and speed is one-based, so both the label and the
                    // value sent are progress + 1. For example, progress 6 shows "7" and sends 7.
                    // mMainDevice.ptzSpeed is updated in the callback whatever the success flag
                    // says.
                    tv_ptz_speed.setText(progress + 1 + "");
                    switch (progress) {
                        case 0: {
                            chn_ptz.deviceHelper.setPtzSpeed(1, new IPanelCallback() {
                                @Override
                                public void onComplete(boolean success, Object responseData) {
                                    mMainDevice.ptzSpeed = 1;
                                }
                            });
                        }
                        break;
                        case 1: {
                            chn_ptz.deviceHelper.setPtzSpeed(2, new IPanelCallback() {
                                @Override
                                public void onComplete(boolean success, Object responseData) {
                                    mMainDevice.ptzSpeed = 2;
                                }
                            });
                        }
                        break;
                        case 2: {
                            chn_ptz.deviceHelper.setPtzSpeed(3, new IPanelCallback() {
                                @Override
                                public void onComplete(boolean success, Object responseData) {
                                    mMainDevice.ptzSpeed = 3;
                                }
                            });
                        }
                        break;
                        case 3: {
                            chn_ptz.deviceHelper.setPtzSpeed(4, new IPanelCallback() {
                                @Override
                                public void onComplete(boolean success, Object responseData) {
                                    mMainDevice.ptzSpeed = 4;
                                }
                            });
                        }
                        break;
                        case 4: {
                            chn_ptz.deviceHelper.setPtzSpeed(5, new IPanelCallback() {
                                @Override
                                public void onComplete(boolean success, Object responseData) {
                                    mMainDevice.ptzSpeed = 5;
                                }
                            });
                        }
                        break;
                        case 5: {
                            chn_ptz.deviceHelper.setPtzSpeed(6, new IPanelCallback() {
                                @Override
                                public void onComplete(boolean success, Object responseData) {
                                    mMainDevice.ptzSpeed = 6;
                                }
                            });
                        }
                        break;
                        case 6: {
                            chn_ptz.deviceHelper.setPtzSpeed(7, new IPanelCallback() {
                                @Override
                                public void onComplete(boolean success, Object responseData) {
                                    mMainDevice.ptzSpeed = 7;
                                }
                            });
                        }
                        break;
                        case 7: {
                            chn_ptz.deviceHelper.setPtzSpeed(8, new IPanelCallback() {
                                @Override
                                public void onComplete(boolean success, Object responseData) {
                                    mMainDevice.ptzSpeed = 8;
                                }
                            });
                        }
                        break;
                        case 8: {
                            chn_ptz.deviceHelper.setPtzSpeed(9, new IPanelCallback() {
                                @Override
                                public void onComplete(boolean success, Object responseData) {
                                    mMainDevice.ptzSpeed = 9;
                                }
                            });
                        }
                        break;
                        case 9: {
                            chn_ptz.deviceHelper.setPtzSpeed(10, new IPanelCallback() {
                                @Override
                                public void onComplete(boolean success, Object responseData) {
                                    mMainDevice.ptzSpeed = 10;
                                }
                            });
                        }
                        break;
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        } else {
            ptz_seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    tv_ptz_speed.setText(progress + 1 + "");
                    switch (progress) {
                        case 0: {
                            chn_ptz.deviceHelper.setPtzSpeed(1, new IPanelCallback() {
                                @Override
                                public void onComplete(boolean success, Object responseData) {
                                    mMainDevice.ptzSpeed = 1;
                                }
                            });
                        }
                        break;
                        case 1: {
                            chn_ptz.deviceHelper.setPtzSpeed(2, new IPanelCallback() {
                                @Override
                                public void onComplete(boolean success, Object responseData) {
                                    mMainDevice.ptzSpeed = 2;
                                }
                            });
                        }
                        break;
                        case 2: {
                            chn_ptz.deviceHelper.setPtzSpeed(3, new IPanelCallback() {
                                @Override
                                public void onComplete(boolean success, Object responseData) {
                                    mMainDevice.ptzSpeed = 3;
                                }
                            });
                        }
                        break;
                        case 3: {
                            chn_ptz.deviceHelper.setPtzSpeed(4, new IPanelCallback() {
                                @Override
                                public void onComplete(boolean success, Object responseData) {
                                    mMainDevice.ptzSpeed = 4;
                                }
                            });
                        }
                        break;
                        case 4: {
                            chn_ptz.deviceHelper.setPtzSpeed(5, new IPanelCallback() {
                                @Override
                                public void onComplete(boolean success, Object responseData) {
                                    mMainDevice.ptzSpeed = 5;
                                }
                            });
                        }
                        break;
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }
        // The SD card formatting setup runs for every device, before the firmware check.
        formatSdCard();

        // The firmware check runs only for devices the user owns, not for devices shared by
        // others.
        if (!mMainDevice.sharedByOther) {
            checkFirmwareUpdate();
        }

        // 语音对讲
        portrait_ctrl_talk.setOnClickListener(v -> {
            if (isTalkState) {
                tv_content_switch.setText("连接设备中");
                // devType 1 talks through LVLiveIntercom. All other types use stopTalking and
                // startTalking.
                if (mMainDevice.devType == 1) {
                    if (liveIntercom != null) liveIntercom.stop();
                } else {
                    stopTalking();
                }
                rlSpeech.setVisibility(View.GONE);
                center_ptz_area.setVisibility(View.VISIBLE);
                liveTalkPhoneImgLevel = 0;
                showOnCallState(!true);

                line_wave_animation.setVisibility(View.GONE);
                line_wave_animation.stopRecord();
                isTalkState = false;
            } else {
                isTalkState = true;
                rlSpeech.setVisibility(View.VISIBLE);
                center_ptz_area.setVisibility(View.GONE);
                btnLiveTalk.setVisibility(View.VISIBLE);
                ll_ptz_speed.setVisibility(View.GONE);
                btn_audio.setImageResource(R.drawable.btn_sound_enable_icon);
                showTalkPhoneState();
                initSpeech();
                // On the first open, liveTalkPhoneImgLevel moves from 0 to 1. Whether the button
                // starts as held is then taken from the phone-call state cached for this device
                // uid.
                if (liveTalkPhoneImgLevel == 0) {
                    liveTalkPhoneImgLevel = 1;
                    if (CacheUtils.getPhoneCallStateByIotId(mMainDevice.uid)) {
                        isTalkBtnDown = true;
                    } else {
                        isTalkBtnDown = false;
                    }
                }
                showOnCallState(liveTalkPhoneImgLevel == 1);
            }
        });

        // Each tap flips the cached phone-call state for this uid and unmutes the player. It then
        // restarts the intercom or talk session so the new state takes effect.
        ivTalkSwitchButton.setOnClickListener(v -> {
            tv_content_switch.setText("连接设备中");
            boolean phoneCallStateByIotId = CacheUtils.getPhoneCallStateByIotId(mMainDevice.uid);
            boolean state = CacheUtils.cachePhoneCallStateByIotId(mMainDevice.uid, !phoneCallStateByIotId);
            btn_audio.setImageResource(R.drawable.btn_sound_enable_icon);
            mChannels.get(mDispChSel).player.mute(false);
            // The old cached state decides the new button state: off becomes held, on becomes
            // released and stops the wave animation.
            if (!phoneCallStateByIotId) {
                isTalkBtnDown = true;
            } else {
                isTalkBtnDown = false;
                line_wave_animation.setVisibility(View.GONE);
                line_wave_animation.stopRecord();
            }
            if (state) {
                showTalkPhoneState();
            }

            if (mMainDevice.devType == 1) {
                // For devType 1 the intercom is restarted only if it already exists. A null
                // intercom means the tap changes only the cached state and the UI.
                if (liveIntercom != null) {
                    liveIntercom.stop();
                    liveIntercom.start(mChannels.get(mDispChSel).playUid);
                }
            } else {
                stopTalking();
                startTalking();
            }
        });

        iv_talk_gone.setOnClickListener(v -> {
            // Closing the talk panel stops the session, restores the PTZ area, hides the speed row
            // and resets the talk state, so the next tap on the talk control opens it again.
            tv_content_switch.setText("连接设备中");
            if (mMainDevice.devType == 1) {
                liveIntercom.stop();
            } else {
                stopTalking();
            }
            rlSpeech.setVisibility(View.GONE);
            center_ptz_area.setVisibility(View.VISIBLE);
            ll_ptz_speed.setVisibility(View.GONE);
            liveTalkPhoneImgLevel = 0;
            showOnCallState(!true);

            line_wave_animation.setVisibility(View.GONE);
            line_wave_animation.stopRecord();
            isTalkState = false;
        });

        // Press-to-talk: on devType 1, the player is muted while the button is held and unmuted on
        // release. Returning true consumes the events, so the button gets no click.
        btnLiveTalk.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    isTalkBtnDown = true;
                    if (mMainDevice.devType == 1) {
                        liveIntercom.mute(true);
                        liveIntercom.listen(true);
                        if (mChannels.get(mDispChSel).player != null) {
                            mChannels.get(mDispChSel).player.mute(true);
                            btn_audio.setImageResource(R.drawable.btn_sound_disable_icon);
                        }
                    } else {
                        startTalking();
                        btn_audio.setImageResource(R.drawable.btn_sound_disable_icon);
                    }
                    VibrateUtils.vibrate(200);
                    line_wave_animation.setVisibility(View.VISIBLE);
                    line_wave_animation.setText("请讲话");
                    line_wave_animation.startRecord();
                }
                break;
                case MotionEvent.ACTION_UP:
                    isTalkBtnDown = false;
                    // The intercom is muted and stops listening on release before the device type
                    // is checked.
                    liveIntercom.mute(true);
                    liveIntercom.listen(false);
                    if (mMainDevice.devType == 1) {
                        if (mChannels.get(mDispChSel).player != null) {
                            mChannels.get(mDispChSel).player.mute(false);
                            btn_audio.setImageResource(R.drawable.btn_sound_enable_icon);
                        }
                    } else {
                        stopTalking();
                        btn_audio.setImageResource(R.drawable.btn_sound_enable_icon);
                    }
                    line_wave_animation.setVisibility(View.GONE);
                    line_wave_animation.stopRecord();
                    break;
            }
            return true;
        });

        btnLiveTalkPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hanging up from the phone button resets level 1 back to 0 and releases the talk
                // button. It then stops the session and restores the PTZ area.
                if (liveTalkPhoneImgLevel == 1) {
                    liveTalkPhoneImgLevel = 0;
                    isTalkBtnDown = false;
                }
                if (mMainDevice.devType == 1) {
                    if (liveIntercom != null) liveIntercom.stop();
                } else {
                    stopTalking();
                }
                showOnCallState(liveTalkPhoneImgLevel == 1);
                rlSpeech.setVisibility(View.GONE);
                center_ptz_area.setVisibility(View.VISIBLE);
                line_wave_animation.setVisibility(View.GONE);
                line_wave_animation.stopRecord();
            }
        });

        ivCloseFullTalk.setOnClickListener(v -> {
            showFullTalkView(false);

            if (mMainDevice.devType == 1) {
                if (liveIntercom != null) liveIntercom.stop();
            } else {
                stopTalking();
            }
            line_wave_animation.setVisibility(View.GONE);
            line_wave_animation.stopRecord();
        });

        btn_talk_l.setOnClickListener(v -> {
            // Full talk is not offered in the four-window layout. In landscape it is refused while
            // the full talk panel is already visible.
            if (mPlayChNum == 4) return;
            if (ScreenUtils.isLandscape() && llLayoutFullTalk.getVisibility() == View.VISIBLE) {
                ToastUtil.showShort("对讲正在进行中，请先关闭对讲再操作...");
                return;
            }
            isFullTalk = true;
            liveTalkPhoneImgLevel = 0;
            // Full talk starts with the image level at 0. The held state comes from the cached
            // phone-call state for this uid.
            if (CacheUtils.getPhoneCallStateByIotId(mMainDevice.uid)) {
                isTalkBtnDown = true;
            } else {
                isTalkBtnDown = false;
            }
            showFullTalkView(true);
            initSpeech();
        });

        ivFullTalkStart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isTalkBtnDown = true;
                        tv_content_switch.setText("对讲中");
                        if (mMainDevice.devType == 1) {
                            liveIntercom.mute(true);
                            liveIntercom.listen(true);
                            if (mChannels.get(mDispChSel).player != null) {
                                mChannels.get(mDispChSel).player.mute(true);
                                btn_audio.setImageResource(R.drawable.btn_sound_disable_icon);
                            }
                        } else {
                            startTalking();
                            // For devices other than devType 1, tracking starts only when
                            // mGlnkPlayer exists.
                            if (mGlnkPlayer != null) {
                                startTracking();
                            }
                        }
                        VibrateUtils.vibrate(200);
                        line_wave_animation.setVisibility(View.VISIBLE);
                        line_wave_animation.setText("请讲话");
                        line_wave_animation.startRecord();
                        break;
                    case MotionEvent.ACTION_UP:
                        isTalkBtnDown = false;
                        tv_content_switch.setText("按下对讲");
                        liveIntercom.mute(true);
                        liveIntercom.listen(false);
                        if (mMainDevice.devType == 1) {
                            liveIntercom.mute(true);
                            liveIntercom.listen(false);
                            if (mChannels.get(mDispChSel).player != null) {
                                mChannels.get(mDispChSel).player.mute(false);
                                btn_audio.setImageResource(R.drawable.btn_sound_enable_icon);
                            }
                        } else {
                            stopTalking();
                            if (mGlnkPlayer != null) {
                                stopTracking();
                            }
                        }
                        line_wave_animation.setVisibility(View.GONE);
                        line_wave_animation.stopRecord();
                        break;
                }
                return true;
            }
        });

        ivFullTalkStartPhone.setOnClickListener(v -> {
            // Ending from the full talk panel resets the image level and held state before the
            // panel is hidden. The next open then starts from the cached state again.
            liveTalkPhoneImgLevel = 0;
            isTalkBtnDown = false;
            showOnCallState(!true);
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
    }

    private void getCloudIccIdInfo() {
        mCurrentLoadTime = new Date().getTime();
        String DevIdOrUid;
        String uid = "";
        // Type 1 devices send "password@username" as the id plus the uid; other types send the uid
        // as the id and an empty uid.
        if (mMainDevice.devType == 1 ){
            DevIdOrUid = mMainDevice.password + "@" + mMainDevice.username;
            uid = mMainDevice.uid;
        }else{
            DevIdOrUid = mMainDevice.uid;
        }
        String clouType = "";
        // The cloud type is "TIANYI" only for devices with the ctyun_cloud capability, otherwise
        // empty.
        if(mMainDevice.allCaps.contains("ctyun_cloud")){
            clouType = "TIANYI";
        }
        CwUserClient.getInstance().GetDeviceExInfo(DevIdOrUid, uid, clouType, "", "", mMainDevice.titleName, iccid, new CwUserClient.CallbackGetDeviceExInfo() {
            @Override
            public void callDeviceExInfo(boolean b, CwUserClient.OwnerGetExInfoRsp ownerGetExInfoRsp, int i, String s) {
                if (b) {

                    // The card lookup runs for 4G devices with no known card; a 4G device that
                    // already has a card only gets traffic info and returns before the cloud info.
                    if (TextUtils.isEmpty(iccid) || !support4G) {
                        if(support4G) {
                            // Only the first device in the response is read.
                            if(ownerGetExInfoRsp.getData() == null || ownerGetExInfoRsp.getData().getDevices() == null || ownerGetExInfoRsp.getData().getDevices().get(0) == null){
                                flFlow.setVisibility(View.GONE);
                            }else {
                                List<CwUserClient.OwnerGetExInfoRsp.DataDTO.DevicesDTO.IccidsDTO> iccids = ownerGetExInfoRsp.getData().getDevices().get(0).getIccids();
                                if (iccids == null || iccids.isEmpty()) {
                                    flFlow.setVisibility(View.GONE);
                                } else {
                                    CwUserClient.OwnerGetExInfoRsp.DataDTO.DevicesDTO.IccidsDTO iccidsDTO = iccids.get(0);
                                    if (iccidsDTO != null) {
                                        // This local shadows the mainIccid field, which stays
                                        // unchanged here.
                                        String mainIccid = iccidsDTO.getMainIccid();
                                        if (!TextUtils.isEmpty(mainIccid)) {
                                            // An empty main card number keeps the previous iccid.
                                            iccid = mainIccid;
                                        }
                                    }
                                    // Exactly one panel is shown: flow when a card number is
                                    // known, cloud otherwise.
                                    flFlow.setVisibility(TextUtils.isEmpty(iccid) ? View.GONE : View.VISIBLE);
                                    flCloud.setVisibility(TextUtils.isEmpty(iccid) ? View.VISIBLE : View.GONE);
                                    if (!TextUtils.isEmpty(iccid)) {
                                        if (mMainDevice.allCaps.contains("ctyun_cloud")) {
                                            parseTrafficInfo(ownerGetExInfoRsp);
                                        } else {
                                            parseTrafficInfo(ownerGetExInfoRsp);
                                        }
                                    } else {
                                        flFlow.setVisibility(View.GONE);
                                        ToastUtils.showShort("卡号异常！");
                                    }
                                }
                            }
                        }else{
                            flFlow.setVisibility(View.GONE);
                        }
                    } else {
                        // A known card on a 4G device only needs the traffic info
                        parseTrafficInfo(ownerGetExInfoRsp);
                        return;
                    }
                    // Reached for non-4G devices and for 4G devices without a known card.
                    parseCloudInfo(ownerGetExInfoRsp);
                } else {
                    // On failure, only a non-4G device with ctyun_cloud shows the cloud panel;
                    // every other device falls back to the flow panel.
                    if(!support4G && mMainDevice.allCaps.contains("ctyun_cloud")){
                        flFlow.setVisibility(View.GONE);
                        flCloud.setVisibility(View.VISIBLE);
                    }else{
                        flFlow.setVisibility(View.VISIBLE);
                        flCloud.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Devices shared by another owner hide the cloud panel and never call requestCloud.
     */
    private void parseCloudInfo(CwUserClient.OwnerGetExInfoRsp ownerGetExInfoRsp) {
        mCsInfo = ownerGetExInfoRsp.getData().getDevices().get(0).getCsInfo();
        boolean isSub = mCsInfo.getStatus();
        if(!mMainDevice.sharedByOther) {
            // When subscribed, the panels change only for non-4G devices with capabilities; when
            // not subscribed, the cloud panel is always shown.
            if (isSub) {
                if (!TextUtils.isEmpty(mMainDevice.allCaps) && !support4G) {
                    flCloud.setVisibility(View.VISIBLE);
                    flFlow.setVisibility(View.GONE);
                }
            } else {
                flCloud.setVisibility(View.VISIBLE);
                flFlow.setVisibility(View.GONE);
            }
            Log.d("cloudInfo", "parseCloudInfo: ---" + mCsInfo);
            // Called whether or not the device is subscribed.
            requestCloud(isSub,mCsInfo);
        }else{
            flCloud.setVisibility(View.GONE);
        }
    }

    /**
     * Body of a 4100 event: the display channel it concerns and its playback state. Event handles
     * states 1, -1, 0 and 2 and changes no channel for any other value.
     */
    static class VideoState {
        public int disp_ch;
        public int state;

        protected VideoState(int disp_ch, int state) {
            this.disp_ch = disp_ch;
            this.state = state;
        }
    }




    /**
     * Reads only the first device and its first ICCID entry from the response. A null result or
     * null data returns before any field changes. An operator containing "unknown" goes to the
     * third-data branch at the end. Otherwise provider "aiot99" on a non-third card asks
     * thirdPartyFirstActive, and any other provider is judged from clientKinds and the response
     * code.
     */
    private void parseTrafficInfo(CwUserClient.OwnerGetExInfoRsp result) {
        if (null == result || null == result.getData()) {
            return;
        }
        operator = result.getData().getDevices().get(0).getIccids().get(0).getOperator();
        provider = result.getData().getDevices().get(0).getIccids().get(0).getProvider();
        if (!operator.contains("unknown")) {
            onlineMonitoringTime = result.getData().getDevices().get(0).getIccids().get(0).getOnlineMonitoringTime();
            thirdIccid = result.getData().getDevices().get(0).getIccids().get(0).getIccid();
            isThirdCard = result.getData().getDevices().get(0).getIccids().get(0).getThird();
            mainIccid = result.getData().getDevices().get(0).getIccids().get(0).getMainIccid();
            // Non-third cards are checked by provider. Third cards skip straight to the thirdData
            // branch.
            if (!isThirdCard) {
                if (provider.equals("aiot99")) {
                    // A response without a main ICCID falls back to the activity's own iccid
                    // field.
                    if (TextUtils.isEmpty(mainIccid)) {
                        mainIccid = iccid;
                    }
                    // Only rc true, requestCode 0 and message "successed" are acted on. onFail
                    // does nothing, so the flow views keep their previous state.
                    CwUserClient.getInstance().thirdPartyFirstActive(mainIccid, new CwUserClient.ThirdPartyCardListener() {
                        @Override
                        public void onSuccess(boolean rc, int requestCode, String json, String message) {
                            if (rc && requestCode == 0 && message.equals("successed")) {
                                //未激活产品（无可用套餐）弹框提示用户跳转到流量管理页面
                                CwUserClient.OwnerThirdCardInfoRsp result = new Gson().fromJson(json, CwUserClient.OwnerThirdCardInfoRsp.class);
                                CwUserClient.OwnerThirdCardInfoRsp.BodyDTO bodyDTO = result.getBody();
                                if (bodyDTO != null) {
                                    // Starts at 0 so that a failing getter cannot satisfy the
                                    // status 11 check below.
                                    Integer cardStatus = 0;
                                    try {
                                        cardStatus = bodyDTO.getCardStatus();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Playback stops before the dialog opens so the stream does
                                    // not keep running behind it. This only happens on network
                                    // type 2 with card status 11. devType 1 uses the
                                    // LivePlayerView stop and devType 2 uses the LtLivePlayerView
                                    // stop. Any other devType leaves the player running.
                                    if (mMainDevice.netWorkType == 2 && cardStatus == 11){
                                        if (mMainDevice.devType == 1) {
                                            if (mMainDevice.playerView != null) {
                                                ((LivePlayerView) mMainDevice.playerView.getPlayer()).stop();
                                            }
                                        } else if (mMainDevice.devType == 2) {
                                            if (mMainDevice.playerView != null) {
                                                ((LtLivePlayerView) mMainDevice.playerView.getPlayer()).stopLtPlayer(mMainDevice);
                                            }
                                        }
                                        // The dialog cannot be cancelled, so the user must choose.
                                        // Cancel finishes the activity. OK finishes only after the
                                        // flow page starts. An empty ICCID only shows a toast and
                                        // keeps the activity open.
                                        TipDialogs.showQuestionDialog(P2pIPCRealplayDfourZeroActivity.this,
                                                getResources().getString(R.string.combo_inactivated),
                                                getResources().getString(R.string.no_available_combo),
                                                getString(R.string.ok),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        if (TextUtils.isEmpty(bodyDTO.getIccid())) {
                                                            ToastUtils.showShort(getString(R.string.iccid_empty));
                                                        } else {
                                                            // When the global openId is empty, the openId stored
                                                            // with the AIoT login is used. If that is empty too,
                                                            // the global value is kept.
                                                            String openId = GlobalData.openId;
                                                            if (TextUtils.isEmpty(openId)) {
                                                                PreferencesStore.LoginAiotInfo loginAIoTInfo = PreferencesStore.getLoginAiotInfo(P2PApplication.getInstance());
                                                                if(!TextUtils.isEmpty(loginAIoTInfo.aiotOpenId)){
                                                                    openId = loginAIoTInfo.aiotOpenId;
                                                                }
                                                            }
                                                            String iccid = "";
                                                            // ICCIDs matching ^(8986)(03|11) are cut to 19
                                                            // characters and all others to 20. An ICCID shorter
                                                            // than that makes substring throw
                                                            // StringIndexOutOfBoundsException.
                                                            boolean b = RegexUtils.isMatch("^(8986)(03|11).*$", bodyDTO.getIccid());
                                                            if (b) {
                                                                iccid = bodyDTO.getIccid().substring(0, 19);
                                                            } else {
                                                                iccid = bodyDTO.getIccid().substring(0, 20);
                                                            }
                                                            // devType 1 identifies the card as
                                                            // password@username. Every other devType uses
                                                            // uid@aiot_.
                                                            String shortDataCardId = "";
                                                            if (mMainDevice.devType == 1) {
                                                                shortDataCardId = mMainDevice.password + "@" + mMainDevice.username;
                                                            } else {
                                                                shortDataCardId = mMainDevice.uid + "@aiot_";
                                                            }
                                                            String h5MallUrl = "https://" + GlobalData.h5MallDomain +
                                                                    "/h5mall/traffic4g/info?openId=" + openId + "&iccid=" + iccid + "&Authorization=YOUR_CLIENT_ID&AnjToken=" +
                                                                    GlobalData.loginAccessToken + "&deviceId=" + shortDataCardId + "&clientId=YOUR_CLIENT_ID";
                                                            Intent intent = new Intent(P2pIPCRealplayDfourZeroActivity.this, FlowManageMentActivity.class);
                                                            intent.putExtra("ARG_URL", h5MallUrl);
                                                            // FlowManageMentActivity receives the built URL with
                                                            // refresh flag "1" and an empty title.
                                                            intent.putExtra("ARG_REFRESH", "1");
                                                            intent.putExtra("ARG_TITLE", "");
                                                            ActivityUtils.startActivity(intent);
                                                            finish();
                                                        }
                                                    }
                                                },
                                                getString(R.string.cancel),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        finish();
                                                    }
                                                }).setCanCancel(false);
                                    }
                                    //流量相关
                                    Integer prioritys = bodyDTO.getPrioritys();
                                    // The priority is copied both to the device and to isEnjoyPkg
                                    // before it selects the display branch.
                                    double packageTraffic = bodyDTO.getPackageTraffic();
                                    mMainDevice.enjoyPackage = prioritys;
                                    isEnjoyPkg = prioritys;
                                    // Priority 10 or package traffic -1 shows the "手机畅享" label
                                    // with the expiry text hidden. Priority 100 shows the
                                    // remaining traffic and end date. Any other priority shows the
                                    // same label but leaves the expiry text and the flow frame
                                    // visible.
                                    if (prioritys != 10 && packageTraffic != -1) {
                                        if (prioritys == 100) {
                                            P2pIPCRealplayDfourZeroActivity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    //剩余流量
                                                    double remainingTraffic = (bodyDTO.getPackageTraffic() - bodyDTO.getUseTraffic()) * bodyDTO.getTrafficUnit();
                                                    // Remaining traffic is (packageTraffic - useTraffic)
                                                    // * trafficUnit, shown in M. For example, package
                                                    // 10, used 9.5 and unit 1024 give 512.0, which shows
                                                    // "512.0M" with "即将用完". Because the value is a
                                                    // double, the text always carries a decimal part.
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
                                                    //endTime
                                                    int days = 0;
                                                    String packageEndTime = bodyDTO.getPackageEndTime();
                                                    if (!TextUtils.isEmpty(packageEndTime)) {
                                                        String timeStamp = DateUtils.date2TimeStamp(packageEndTime, "yyyy-MM-dd");
                                                        if (TextUtils.isEmpty(timeStamp)) {
                                                            SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd");
                                                            try {
                                                                Date startDate = myFmt.parse(bodyDTO.getPackageEndTime());
                                                                Date endDate = myFmt.parse(timeStamp);
                                                                days = DateContrastUtils.differentDays(endDate, startDate);
                                                                if (days <= 3 && days > 0) {
                                                                    tvDueTo.setText(packageEndTime);
                                                                    tvFlowWillExpire.setText("即将用完");
                                                                    tvDueTo.setTextColor(getResources().getColor(R.color.ads_color));
                                                                } else if (days <= 0) {
                                                                    tvDueTo.setText(packageEndTime);
                                                                    tvFlowWillExpire.setText("已用完");
                                                                    tvDueTo.setTextColor(getResources().getColor(R.color.ads_color));
                                                                }
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        } else {
                                                            // A successful timestamp conversion shows the end
                                                            // date without recolouring it.
                                                            tvDueTo.setText(packageEndTime);
                                                        }
                                                    }
                                                    // days starts at 0 and changes only when the date
                                                    // branch parses. So any remaining traffic at or
                                                    // below zero that does not reach that parse replaces
                                                    // "已用完" with "已停机".
                                                    if (remainingTraffic <= 0 && days <= 0) {
                                                        tvDueTo.setText(packageEndTime);
                                                        tvFlowRemaining.setText(remainingTraffic + "M");
                                                        tvFlowWillExpire.setText("已停机");
                                                    }
                                                }
                                            });
                                        } else {
                                            tvFlowRemaining.setText("手机畅享");
                                            tvFlowRemaining.setTextSize(10);
                                            tvFlowWillExpire.setVisibility(View.VISIBLE);
                                            flFlow.setVisibility(View.VISIBLE);
                                            // Pending eye-protection callbacks are cleared first
                                            // so repeated responses never leave more than one
                                            // reminder queued.
                                            g4FlowDelayHandler.removeCallbacksAndMessages(null);
                                            //4g流量 online_monitoring_time 在线监控时间，给定指时长触发护眼提醒
                                            if (mMainDevice.netWorkType == 2) {
                                                // The delay is onlineMonitoringTime seconds
                                                // converted to milliseconds. For example, 1800 gives
                                                // 1,800,000 ms, which is 30 minutes. It is scheduled
                                                // only for network type 2.
                                                g4FlowDelayHandler.postDelayed(() -> showEyeProtectDialog(onlineMonitoringTime), onlineMonitoringTime * 1000L);
                                            }
                                        }
                                    } else {
                                        P2pIPCRealplayDfourZeroActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                tvFlowRemaining.setText("手机畅享");
                                                tvFlowRemaining.setTextSize(10);
                                                tvFlowWillExpire.setVisibility(View.GONE);
                                                g4FlowDelayHandler.removeCallbacksAndMessages(null);
                                                //4g流量 online_monitoring_time 在线监控时间  给定指时长触发护眼提醒
                                                if (mMainDevice.netWorkType == 2) {
                                                    // Same reset-then-schedule rule as the other
                                                    // priority branch, run here on the UI thread.
                                                    g4FlowDelayHandler.postDelayed(() -> showEyeProtectDialog(onlineMonitoringTime), onlineMonitoringTime * 1000L);
                                                }
                                            }
                                        });
                                    }
                                    // initFlowView runs on the UI thread after every response
                                    // body, whichever branch was taken above.
                                    P2pIPCRealplayDfourZeroActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            initFlowView();
                                        }
                                    });

                                }
                            }
                        }

                        @Override
                        public void onFail(boolean rc, int requestCode, String json, String message) {
                        }
                    });
                } else {
                    // For providers other than aiot99, a network type 2 device whose clientKinds
                    // lacks "Android" has playback stopped and gets the same inactive-package
                    // dialog.
                    String cliKinds = result.getData().getDevices().get(0).getIccids().get(0).getClientKinds();
                    int code = result.getCode();
                    // The dialog check and the code check below are independent, so both can
                    // happen for one response.
                    if (mMainDevice.netWorkType == 2 && !cliKinds.contains("Android")) {
                        if (mMainDevice.devType == 1) {
                            if (mMainDevice.playerView != null) {
                                ((LivePlayerView) mMainDevice.playerView.getPlayer()).stop();
                            }
                        } else if (mMainDevice.devType == 2) {
                            if (mMainDevice.playerView != null) {
                                ((LtLivePlayerView) mMainDevice.playerView.getPlayer()).stopLtPlayer(mMainDevice);
                            }
                        }
                        TipDialogs.showQuestionDialog(P2pIPCRealplayDfourZeroActivity.this,
                                getResources().getString(R.string.combo_inactivated),
                                getResources().getString(R.string.no_available_combo),
                                getString(R.string.ok),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        String openId = GlobalData.openId;
                                        if(TextUtils.isEmpty(openId)){
                                            PreferencesStore.LoginAiotInfo loginAIoTInfo = PreferencesStore.getLoginAiotInfo(P2PApplication.getInstance());
                                            if(!TextUtils.isEmpty(loginAIoTInfo.aiotOpenId)){
                                                openId = loginAIoTInfo.aiotOpenId;
                                            }
                                        }
                                        // An empty thirdIccid only shows a toast and leaves the
                                        // activity open.
                                        if(TextUtils.isEmpty(thirdIccid)){
                                            ToastUtils.showShort(getString(R.string.iccid_empty));
                                        }else {
                                            String iccid = "";
                                            // Same 19 or 20 character cut as in the aiot99 dialog,
                                            // applied to thirdIccid taken from the response.
                                            boolean b = RegexUtils.isMatch("^(8986)(03|11).*$", thirdIccid);
                                            if (b) {
                                                iccid = thirdIccid.substring(0, 19);
                                            } else {
                                                iccid = thirdIccid.substring(0, 20);
                                            }
                                            String shortDataCardId = "";
                                            if(mMainDevice.devType == 1){
                                                shortDataCardId = mMainDevice.password + "@" + mMainDevice.username;
                                            }else{
                                                shortDataCardId = mMainDevice.uid + "@aiot_";
                                            }

                                            String h5MallUrl = "https://" + GlobalData.h5MallDomain +
                                                    "/h5mall/traffic4g/info?openId=" + openId + "&iccid=" + iccid + "&Authorization=YOUR_CLIENT_ID&AnjToken=" +
                                                    GlobalData.loginAccessToken + "&deviceId=" + shortDataCardId + "&clientId=YOUR_CLIENT_ID";

                                            Intent intent = new Intent(P2pIPCRealplayDfourZeroActivity.this, FlowManageMentActivity.class);
                                            intent.putExtra("ARG_URL", h5MallUrl);
                                            intent.putExtra("ARG_REFRESH", "1");
                                            intent.putExtra("ARG_TITLE", "");
                                            ActivityUtils.startActivity(intent);
                                            finish();
                                        }
                                    }
                                },
                                getString(R.string.cancel),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                }).setCanCancel(false);
                    }
                    // Code 200 hands the whole response to disPlayFlow on the UI thread. Code
                    // 100105001 hides the flow frame and posts EventMsg 4100 carrying
                    // VideoState(0, 1). Any other code only refreshes through initFlowView.
                    if (code == 200) {
                        P2pIPCRealplayDfourZeroActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                disPlayFlow(result);
                            }
                        });
                    } else if (code == 100105001) {
                        P2pIPCRealplayDfourZeroActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                flFlow.setVisibility(View.INVISIBLE);
                            }
                        });
                        limitRun = new Runnable() {
                            @Override
                            public void run() {
                                EventMsg msg = new EventMsg(4100, new P2pIPCRealplayDfourZeroActivity.VideoState(0, 1));
                                EventBus.getDefault().post(msg);
                            }
                        };
                        // Posting through the main-looper handler delivers the event from the main
                        // thread. The Runnable stays in limitRun.
                        mLimitHandler.postDelayed(limitRun, 0);
                    }

                    P2pIPCRealplayDfourZeroActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initFlowView();
                        }
                    });
                }
            } else {
                // Operator "unknown" takes the target from thirdData. wxMiniApp keeps the path and
                // userName. h5mall keeps the redirect path and leaves xcxUserName unchanged. Any
                // other non-empty type hides the flow frame. An empty type changes nothing.
                String thirdType = result.getData().getDevices().get(0).getIccids().get(0).getThirdData().getType();
                String thirdPath = result.getData().getDevices().get(0).getIccids().get(0).getThirdData().getRedirectPath();
                String thirdCliKinds = result.getData().getDevices().get(0).getIccids().get(0).getThirdData().getPath();
                String userName = result.getData().getDevices().get(0).getIccids().get(0).getThirdData().getUserName();
                if (!TextUtils.isEmpty(thirdType)) {
                    if (thirdType.equals("wxMiniApp")) {
                        xcxPath = thirdCliKinds;
                        xcxUserName = userName;
                        isThirdPlatfromType = thirdType;
                    } else if (thirdType.equals("h5mall")) {
                        xcxPath = thirdPath;
                        isThirdPlatfromType = thirdType;
                    } else {
                        flFlow.setVisibility(View.INVISIBLE);
                    }
                }
            }

        }
    }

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

    //根据手机通话状态重置对讲按钮
    private void resetTalkPhoneState(){
        llLayoutFullTalk.setVisibility(View.GONE);
        boolean phoneState = CacheUtils.getPhoneCallStateByIotId(mMainDevice.uid);
        if(phoneState){
            portrait_ctrl_talk.setBackgroundResource(R.drawable.talk_hang_up);
        }else{
            portrait_ctrl_talk.setBackgroundResource(R.drawable.btn_voice_b);
        }
        btn_talk_text.setText(phoneState ? R.string.static_on_the_phone : R.string.btn_talk);
        liveTalkPhoneImgLevel = 0;
        isTalkBtnDown = false;
    }

    //全屏显示讲话状态
    private void showFullTalkView(boolean isTalkState) {
        if (isTalkState) {
            llLayoutFullTalk.setVisibility(View.VISIBLE);
            this.isTalkState = true;
            showFullScreenTalkLayoutState();
        } else {
            llLayoutFullTalk.setVisibility(View.GONE);
            isTalkBtnDown = false;
            stopSpeech();
        }
    }

    private void showFullScreenTalkLayoutState() {
        // While a phone call is recorded for this device, the talk start control is swapped for a
        // hang-up control and its own tip.
        boolean phoneState = CacheUtils.getPhoneCallStateByIotId(mMainDevice.uid);
        showFullScreenTalkMenuState(phoneState);
        if (phoneState) {
            tvFullTalkTips.setVisibility(View.GONE);
            tvFullTalkTipsPhone.setVisibility(View.VISIBLE);
            ivFullTalkStart.setVisibility(View.GONE);
            ivFullTalkStartPhone.setVisibility(View.VISIBLE);
            ivFullTalkStartPhone.setImageResource(R.mipmap.ic_phone_off);
        } else {
            tvFullTalkTips.setVisibility(View.VISIBLE);
            tvFullTalkTipsPhone.setVisibility(View.GONE);
            ivFullTalkStart.setVisibility(View.VISIBLE);
            ivFullTalkStartPhone.setVisibility(View.GONE);
        }
    }

    //设备信息初始化，显示不同的安防页面
    private void initPtzView(String dev_ability, String m_uid) {
        if (TextUtils.isEmpty(dev_ability)) {
            ToggleViewOutBound.resetView(center_ptz_area, View.GONE);
            return;
        } else {
            // Assumes the uid is present in DeviceManager, because the result is dereferenced
            // without a null check.
            DeviceManager.Device dev = DeviceManager.getInstance().findDeviceFromUid(m_uid);
            // A shared device without PTZ support returns here, leaving the panel and the flags as
            // they were.
            if (dev.sharedByOther == true && !dev.isPtzSupport) {
                return;
            }

        }


        if (TextUtils.isEmpty(dev_ability)) {
            canLowPower = mMainDevice.supportLowPower;
            if (mMainDevice.supportAllPtz && mMainDevice.supportPtzConTrol) {
                isPtz = true;
                boolean position3d = mMainDevice.supportPtz2Direction;
                canScale = mMainDevice.supportZoom;
                canFocus = mMainDevice.supportFocus;
                canIris = mMainDevice.supportIris;
                canKeepOut = mMainDevice.supportKeepOut;
                canPtzContrl = mMainDevice.supportPtzConTrol;

                canSeniorSet = mMainDevice.supportAf4;
                canF18S = mMainDevice.supportAf5;
                canPtzCruise = mMainDevice.supportAf5_ptz_cruise;
                canPtzAbScan = mMainDevice.supportAf5_ptz_ab_scan;
                // A missing capture config or a non-numeric mode is caught here, and lowPower
                // keeps its earlier value.
                try {//低电量
                    lowPower = Integer.parseInt(m_video_config.capture.led_brightness_mode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (!mMainDevice.supportPtzConTrol) {
                isPtz = false;
                Log.d("P2pIPCRealplayDfourZero", "FUNCTION_PTZ_CONTROL No Ptz support.");

                if (center_ptz_area.getVisibility() == View.VISIBLE) {
                    ToggleViewOutBound.resetView(center_ptz_area, View.GONE);
                }
                isPtzViewInit = true;
                return;
            } else {
                Log.d("P2pIPCRealplayDfourZero", "FUNCTION_PTZ_CONTROL Old IPC ptz.");
            }

        } else {
            canLowPower = dev_ability.contains(NetSDK_SysControlString.FUNCTION_LOW_POWER);
            if (dev_ability.contains(NetSDK_SysControlString.FUNCTION_PTZ_ALL_CTRL)
                    && dev_ability.contains(NetSDK_SysControlString.FUNCTION_PTZ_CONTROL)) {
                isPtz = true;

                boolean position3d = dev_ability.contains(NetSDK_SysControlString.FUNCTION_PTZ_2_DIRECTION);
                canScale = dev_ability.contains(NetSDK_SysControlString.FUNCTION_PTZ_ZOOM);
                canFocus = dev_ability.contains(NetSDK_SysControlString.FUNCTION_PTZ_FOCUS);
                canIris = dev_ability.contains(NetSDK_SysControlString.FUNCTION_PTZ_IRIS);
                canKeepOut = dev_ability.contains(NetSDK_SysControlString.FUNCTION_KEEP_OUT);
                canPtzContrl = dev_ability.contains(NetSDK_SysControlString.FUNCTION_PTZ_CONTROL);

                canSeniorSet = dev_ability.contains(NetSDK_SysControlString.FUNCTION_AF_PROTOCOL_4);
                canF18S = dev_ability.contains(AbilityConfig.FUNCTION_AF5);
                canPtzCruise = dev_ability.contains(AbilityConfig.FUNCTION_PTZ_CRUISE);
                canPtzAbScan = dev_ability.contains(AbilityConfig.FUNCTION_PTZ_AB_SCAN);

                try {//低电量
                    lowPower = Integer.parseInt(m_video_config.capture.led_brightness_mode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (!dev_ability.contains(NetSDK_SysControlString.FUNCTION_PTZ_CONTROL)) {
                isPtz = false;
                Log.d("P2pIPCRealplayDfourZero", "FUNCTION_PTZ_CONTROL No Ptz support.");

                if (center_ptz_area.getVisibility() == View.VISIBLE) {
                    ToggleViewOutBound.resetView(center_ptz_area, View.GONE);
                }
                isPtzViewInit = true;
                return;
            } else {
                Log.d("P2pIPCRealplayDfourZero", "FUNCTION_PTZ_CONTROL Old IPC ptz.");
            }
        }


        if (center_ptz_area.getVisibility() == View.GONE) {
            ToggleViewOutBound.resetView(center_ptz_area, View.VISIBLE);
        }
        ptz_ctrl_view.initPtzView(0, false, canScale, canFocus, canIris, canSeniorSet, canPreset, canKeepOut, canLowPower, canF18S, canPtzCruise, canPtzAbScan);
        // Low-power devices also show the battery area, seeded from the stored electricity level.
        if (canLowPower) {

            if (mMainDevice.weakLightSwitch == 1) {
                ptz_ctrl_view.iv_low_power.setBackgroundResource(R.drawable.power_on);
                ptz_ctrl_view.tv_low_power.setText(R.string.low_power);
            } else {
                ptz_ctrl_view.iv_low_power.setBackgroundResource(R.drawable.power_off);
                ptz_ctrl_view.tv_low_power.setText(R.string.normal_model);
            }
            ll_power_display.setVisibility(View.VISIBLE);
            tv_power_display.setText("" + mMainDevice.electricity);
            setPowerDisplay(mMainDevice.electricity);
        } else {
            ll_power_display.setVisibility(View.GONE);
        }
        if (canKeepOut) {
            if (mMainDevice.lensCover == 1) {
                ptz_ctrl_view.iv_keep_out.setBackgroundResource(R.drawable.cover_on);
            } else {
                ptz_ctrl_view.iv_keep_out.setBackgroundResource(R.drawable.cover_off);
            }
        }
        // The second control view is built in mode 1 with every feature off. Only the 3D-position
        // flag is passed through.
        ptz_ctrl_view_f.initPtzView(1, isPosition3d,
                false, false, false, false, false, false, false, false, false, false);

        ptz_ctrl_view.clearPresetPreviews();
        // Six preset slots map to files numbered from 1. For example, slot 0 reads
        // DCIM_THUMB_TMP/<uid>_preset1.jpg.
        for (int i = 0; i < 6; ++i) {
            String path = ExtraFunc.DCIM_THUMB_TMP + "/" + m_uid + "_preset" + (i + 1) + ".jpg";
            ptz_ctrl_view.setPresetPreviewFile(i, path);
        }
        isPtzViewInit = true;
    }
    /**
     * login_des 1 takes scare-off support from the stored device. Any other value reads the
     * ability string, which must then be non-null. Support and use are always set to the same
     * value.
     */
    private void initScareOff(int login_des, String dev_ability) {
        if (login_des == 1) {
            if (mMainDevice.suppotScareOff) {//是否支持语音驱鬼
                mScareOffSupport = true;
                mScare = true;
            } else {
                mScareOffSupport = false;
                mScare = false;
            }
        } else {
            if (dev_ability.contains(NetSDK_SysControlString.FUNCTION_SCARE_OFF)) {
                mScareOffSupport = true;
                mScare = true;
            } else {
                mScareOffSupport = false;
                mScare = false;
            }
        }
    }

    //根据设备能力显示电量区域
    private void initPower(String dev_ability) {
        if (dev_ability.contains(NetSDK_SysControlString.FUNCTION_LOW_POWER)) {
            ll_power_display.setVisibility(View.VISIBLE);
        } else {
            ll_power_display.setVisibility(View.GONE);
        }
    }

    /**
     * Removes any pending message 1 first, so only one timer is ever queued. It fires 8000 ms
     * after the most recent call.
     */
    public void resetTime() {
        mtimeHandler.removeMessages(1);
        final Message msg = mtimeHandler.obtainMessage(1);
        mtimeHandler.sendMessageDelayed(msg, 8000L);
    }

    //为每个通道创建播放器
    private void resetChanels() {
        for (int i = 0; i < CHN_NUM; i++) {
            chn_ = new PlayChannel(render_views[i], i, buffering_tips[i], iv_backgrouds[i]);
            play_win.setOnTouchListener(mSlideTouchListener);//联动

            chn_.player = new LVLivePlayer(getApplicationContext());
            MyPlayerStateListener playerListener = new MyPlayerStateListener(chn_.player, chn_);

            chn_.mRenderView.setOnZoomableTextureListener(playerListener);
            chn_.player.setTextureView(chn_.mRenderView, LVVideoRotationMode.LV_VIDEO_ROTATE_0_CLOCKWISE);

            // A stopped player draws black instead of keeping its last frame.
            chn_.player.setPlayerStoppedDrawingMode(LVPlayerStoppedDrawingMode.LV_ALWAYS_BLACK);
            // Retries the connection up to 3 times and buffers 5 frames before rendering.
            chn_.player.setReconnectCount(3);
            chn_.player.setBufferedFrameCount(5);

            // When the per-account encode preference is true, hardware decoding is tried first.
            // Otherwise decoding is forced to software.
            chn_.player.setDecoderStrategy(PreferencesStoreCw.GetEncode(this, account) ? LVDecoderStrategy.LV_DECODER_STRATEGY_HARDWARE_FIRST : LVDecoderStrategy.LV_DECODER_STRATEGY_FORCE_SOFT);
            chn_.player.setPlayerListener(playerListener);
            //设置播放器是default,fitxy,fillcenter 类似于imageview的scaletype
            chn_.player.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FILL);
            mChannels.add(chn_);
        }
        //重置 横竖屏显示逻辑
        showSetView();
    }

    /**
     * Runs the dialog on the UI thread, so it can be called from a worker thread.
     */
    private void checkFirmwareUpdate() {
        if (mMainDevice.isFirmWareUpgrade) {
            runOnUiThread(() -> TipDialogs.showQuestionDialog(
                    P2pIPCRealplayDfourZeroActivity.this,
                    getString(R.string.tip),
                    getString(R.string.static_firm_ware_remind),
                    getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int position) {
                            // The update screen gets the stored username as device name and
                            // password as product key. channel_num is passed plus one, so 0
                            // becomes 1.
                            CommonDevice device = new CommonDevice();
                            device.setDeviceName(mMainDevice.username);
                            device.setProductKey(mMainDevice.password);
                            device.setChannelNumber(mMainDevice.channel_num + 1);
                            device.setIotId(mMainDevice.uid);
                            device.setStatus(1);
                            FirmWareUpdateActivity.startActivity(P2pIPCRealplayDfourZeroActivity.this, device);
                        }
                    },
                    getString(R.string.cancel)).setCanCancel(false));

        }
    }
    /**
     * BitmapFactory.decodeFile returns null for a missing or undecodable file, so the returned
     * drawable may hold no bitmap.
     */
    public Drawable fileToDrawable(final File file) {
        // 解析bitmap
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        // 解析Drawable 路径将bitmap填充
        return new BitmapDrawable(getResources(), bitmap);
    }

    /**
     * Builds a SHA-1 hex digest of the secret, then each parameter name followed by its value, in
     * the order appKey, iccid, method, t, then the secret again. For example, appKey "k", iccid
     * "i", method "m" and t "1" give secret + "appKeykiccidimethodmt1" + secret. Reordering the
     * parts changes the signature.
     */
    private String getSign(String accessKey,String timestamp,String secret,String method, String iccid) {
        String s = DigestUtils.shaHex(secret
                + "appKey"
                + accessKey
                + "iccid"
                + iccid
                + "method"
                + method
                + "t"
                + timestamp
                + secret);
        return s;
    }

    //电量显示设置
    public void setPowerDisplay(int lvl) {
        tv_power_display.setText("" + lvl);
        if (lvl < 10) {
            iv_power_display.setBackgroundResource(R.drawable.power_0);
        } else if (lvl >= 10 && lvl < 20) {
            iv_power_display.setBackgroundResource(R.drawable.power_1);
        } else if (lvl >= 20 && lvl < 30) {
            iv_power_display.setBackgroundResource(R.drawable.power_2);
        } else if (lvl >= 30 && lvl < 40) {
            iv_power_display.setBackgroundResource(R.drawable.power_3);
        } else if (lvl >= 40 && lvl < 50) {
            iv_power_display.setBackgroundResource(R.drawable.power_4);
        } else if (lvl >= 50 && lvl < 60) {
            iv_power_display.setBackgroundResource(R.drawable.power_5);
        } else if (lvl >= 60 && lvl < 70) {
            iv_power_display.setBackgroundResource(R.drawable.power_6);
        } else if (lvl >= 70 && lvl < 80) {
            iv_power_display.setBackgroundResource(R.drawable.power_7);
        } else if (lvl >= 80 && lvl < 90) {
            iv_power_display.setBackgroundResource(R.drawable.power_8);
        } else if (lvl >= 90 && lvl < 100) {
            iv_power_display.setBackgroundResource(R.drawable.power_9);
        } else if (lvl == 100) {
            iv_power_display.setBackgroundResource(R.drawable.power_10);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        //竖屏-实时预览-对讲 根据语音对讲状态设置按钮
        mMainDevice = DeviceManager.getInstance().findDeviceFromUid(mMainDeviceUid);
        if (mMainDevice.voiceIntercomType == 1) {
            portrait_ctrl_talk.setBackgroundResource(R.drawable.talk_hang_up);
        } else {
            portrait_ctrl_talk.setBackgroundResource(R.drawable.btn_voice_b);
        }
        //重新设置
        if(setPtzVisible){
            initPtzView(mMainDevice.allCaps, mMainDeviceUid);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Grouped in one try so a null handler here does not abort the rest of teardown. A throw
        // still skips the remaining lines of this block, including the isActiveCalling reset.
        try {
            mHandle.removeCallbacks(mRun);
            mLimitHandler.removeCallbacks(limitRun);
            mtimeHandler.removeMessages(1);
            GlobalData.isActiveCalling = false;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Nulled after release so a later pass through teardown does not release it a second time.
        if (liveIntercom != null) {
            liveIntercom.release();
            liveIntercom = null;
        }

        if (null != mChannels && mChannels.size() > 0) {
            // Walks the fixed CHN_NUM count rather than mChannels.size(), so the list must hold at
            // least four channels here.
            for (int i = 0; i < P2pIPCRealplayDfourZeroActivity.CHN_NUM; i++) {
                PlayChannel c = mChannels.get(i);

                c.player.release();
                c.mRenderView = null;
            }
        }

        Log.w("P2pIPCRealplayDfourZero", "onDestroy");
        if (mSDCardErrorFlash != null) {
            mSDCardErrorFlash = null;
        }

        if (permissionsUtil != null) {
            permissionsUtil = null;
        }
        if (null != mChannels && mChannels.size() > 0) {
            // Sets the selected channel's stream work mode back to 0 on the device. The result is
            // ignored.
            mChannels.get(mDispChSel).deviceHelper.setStreamWorkMode(0, new IPanelCallback() {
                @Override
                public void onComplete(boolean isSuccess, Object object) {

                }
            });
        }

        if (autoFlowScrollHandler != null) {
            // A null token clears every pending callback and message on this handler.
            autoFlowScrollHandler.removeCallbacksAndMessages(null);

        }
        if (autoCloudScrollHandler != null) {
            autoCloudScrollHandler.removeCallbacksAndMessages(null);
        }

        if (formatTimeOutHandler != null) {
            // Cancels the pending format timeout so it cannot run after the screen is gone.
            formatTimeOutHandler.removeCallbacks(delayedTask);
        }
        stopExecutorTask();
        executorFormat.shutdownNow();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered before playback restarts so that state events posted from then on reach
        // Event.
        EventBus.getDefault().register(this);
        mIsInBackground = false;

        // The layout is re-applied from the current orientation every time the screen becomes
        // visible.
        switchScreenOrientation(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        // not on Wi-Fi: show the mobile data notice for a few seconds
        if (!XWifiManager.GetNetworkType(this).equals("WIFI")) {
            tip_traffic_attention_layout.setVisibility(View.VISIBLE);
            Handler handler = new Handler();
            Runnable r = new Runnable() {
                public void run() {
                    tip_traffic_attention_layout.setVisibility(View.GONE);
                }
            };

            // Hides the notice after 1000 * 4 = 4000 ms. The runnable is not cancelled in onStop
            // and may still run after the screen stops.
            handler.postDelayed(r, 1000 * 4);
        }
        // With mPlayChNum == 4 all four channels restart; otherwise only the selected channel
        // does. Any failure, such as an empty list, is only logged.
        if (!firstTimePlay) {
            try {
                if (mPlayChNum != 4) {
                    _StartPlay(mChannels.get(mDispChSel));
                    System.out.println("kqm:mChannels:=====>" + mChannels.size());
                } else {
                    for (int i = 0; i < mPlayChNum; i++) {
                        PlayChannel c = mChannels.get(i);

                        _StartPlay(c);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Stops every channel. A failure on one is logged and does not keep the others from stopping.
     */
    void stopAll() {
        for (PlayChannel c : mChannels) {
            try {
                _StopPlay(c);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onStop() {
        // Posted while still registered. Event here has no case for 66563, so only other
        // subscribers act on it.
        EventBus.getDefault().post(new EventMsg(66563, ""));
        // Set before the players stop, so Event drops any 4100 state that still arrives.
        mIsInBackground = true;
        EventBus.getDefault().unregister(this);
        stopAll();
        try {

            mChannels.get(mDispChSel).deviceHelper.setStreamWorkMode(0, new IPanelCallback() {
                @Override
                public void onComplete(boolean isSuccess, Object object) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        disableScale = false;
        super.onStop();
    }

    /**
     * 0 selects fit and highlights the keep-ratio button. Any other value selects fill. Both
     * buttons are reset first so exactly one shows pressed.
     */
    private void UpdatePlayScaleMode(int ScaleMode) {

        btn_scale_fill.setColors(color_press_bg, color_text);
        btn_scale_keep_ratio.setColors(color_press_bg, color_text);
        if (ScaleMode == 0) {
            btn_scale_keep_ratio.setColors(color_press_bg, color_text_pressed);

            mChannels.get(mDispChSel).player.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FIT);


            return;
        }
        // otherwise, set it to fill mode
        btn_scale_fill.setColors(color_press_bg, color_text_pressed);

        mChannels.get(mDispChSel).player.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FILL);
    }

    /**
     * Resets all four buttons, then highlights one. Both flips together map to the rotate button,
     * and neither flip maps to normal.
     */
    private void UpdateVideoFlip(boolean is_h_flip, boolean is_v_flip) {

        btn_ori_normal.setColors(color_press_bg, color_text);
        btn_ori_h_flip.setColors(color_press_bg, color_text);
        btn_ori_v_flip.setColors(color_press_bg, color_text);
        btn_ori_rotate.setColors(color_press_bg, color_text);

        if (is_h_flip && is_v_flip) {
            btn_ori_rotate.setColors(color_press_bg, color_text_pressed);
        } else if (is_h_flip && !is_v_flip) {
            btn_ori_h_flip.setColors(color_press_bg, color_text_pressed);
        } else if (!is_h_flip && is_v_flip) {
            btn_ori_v_flip.setColors(color_press_bg, color_text_pressed);
        } else {
            btn_ori_normal.setColors(color_press_bg, color_text_pressed);
        }
    }

    /**
     * Runs on the main thread because every branch touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        switch (msg._msg_type) {
            case 4100:
                if (!mIsInBackground) {
                    // disp_ch indexes mChannels, gettimeout_layouts and mShowStreamInfo, so it
                    // must be valid for all three.
                    VideoState mVideoState = (VideoState) msg._msg_body;
                    if (mVideoState.state == 1) {
                        mChannels.get(mVideoState.disp_ch).mIvBackgroud.setVisibility(View.GONE);
                        mChannels.get(mVideoState.disp_ch).mBufferingTipLayout.setVisibility(View.GONE);


                        mChannels.get(mVideoState.disp_ch).isLivePlay = true;

                        if (!mIsSDCardChecked) {

                            mIsSDCardChecked = true;
                        }
                    } else if (mVideoState.state == -1) {
                        mChannels.get(mVideoState.disp_ch).mIvBackgroud.setVisibility(View.GONE);
                        mChannels.get(mVideoState.disp_ch).mBufferingTipLayout.setVisibility(View.GONE);
                        // A failed channel is stopped and its timeout layout shown.
                        _StopPlay(mChannels.get(mVideoState.disp_ch));


                        gettimeout_layouts[mVideoState.disp_ch].setVisibility(View.VISIBLE);
                        // When mlimit is set the timeout text is left blank. Either way this event
                        // clears mlimit, so it affects only one failure.
                        if (mlimit) {
                            mShowStreamInfo[mVideoState.disp_ch].setText("");
                        } else {
                            mShowStreamInfo[mVideoState.disp_ch].setText(R.string.tip_get_stream_timeout);
                        }
                        mlimit = false;
                    } else if (mVideoState.state == 0) {
                        mChannels.get(mVideoState.disp_ch).mIvBackgroud.setVisibility(View.VISIBLE);
                        mChannels.get(mVideoState.disp_ch).mBufferingTipLayout.setVisibility(View.VISIBLE);
                        showPlayerBg(mChannels.get(mVideoState.disp_ch).mIvBackgroud, mChannels.get(mVideoState.disp_ch));
                    } else if (mVideoState.state == 2) {
                        // not timed out, just retry playing
                        PlayChannel c = mChannels.get(mVideoState.disp_ch);

                        Log.i("P2pIPCRealplayDfourZero", "Not timeout, retry play");
                        c.player.stop();

                        // The stream for this uid comes from CwUserClientData.playerStream, and a
                        // missing entry counts as minor. mPlayStream records 0 for major and 1 for
                        // minor.
                        Boolean b = CwUserClientData.playerStream.get(c.playUid);
                        boolean is_major = b != null ? b : false;

                        LVStreamType streamType;
                        if (is_major) {
                            streamType = LVStreamType.LV_STREAM_TYPE_MAJOR;
                            c.mPlayStream = 0;
                        } else {
                            streamType = LVStreamType.LV_STREAM_TYPE_MINOR;
                            c.mPlayStream = 1;
                        }

                        // stop, reset, set source, then start is the order used here to reopen the
                        // same player.
                        c.player.reset();
                        c.player.setLiveDataSource(c.playUid, streamType, 3000);
                        c.player.start();
                    }

                    // Button states are refreshed after every 4100 event, whatever its state
                    // value.
                    updateCtrlBtnState();

                }
                break;

            case 4117:
                try {
                    ((Integer) msg._msg_body).intValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 12289:
                try {
                    // Kept in a static field, so the last reply outlives this instance.
                    result = (EventMsg.LanSettingExchangeResult) msg._msg_body;

                    // Handled for any channel. The commands below are handled only when channel is
                    // -1.
                    if (result.cmd == 1037) {
                        builtInIccid = ((NetSDK_MobileNetStatus) new NetSDK_MobileNetStatus().fromXML(result.response)).ICCID;
                    }

                    if (result.channel == -1) {

                        if (result.cmd == 501) {
                            // Parsed under GlobalData.ltApiLocker. Any flip value other than "0"
                            // counts as on, and a null flip field throws into the outer catch.
                            synchronized (GlobalData.ltApiLocker) {
                                m_video_config = (NetSDK_Media_Video_Config) new NetSDK_Media_Video_Config().fromXML(result.response);
                            }
                            UpdateVideoFlip(!m_video_config.capture.HFlip.equals("0"), !m_video_config.capture.VFlip.equals("0"));
                        } else if (result.cmd == 1020) {
                            try {
                                // If parsing fails, m_sys_ctrl_config keeps its previous value and
                                // the steps below work on that.
                                m_sys_ctrl_config = (NetSDK_SysControlString) new NetSDK_SysControlString()
                                        .fromXML(result.response);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // update the device caps when they changed
                            try {
                                // Caps are re-applied only when the string differs from
                                // mMainDevice.allCaps.
                                if (!m_sys_ctrl_config.SystemConfigString.equals(mMainDevice.allCaps)) {
                                    DeviceManager.addCapFuns(mMainDevice, m_sys_ctrl_config.SystemConfigString);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Runs only while isPtzViewInit is false. On failure both views are
                            // set up with empty strings instead.
                            if (!isPtzViewInit) {
                                try {

                                    initPtzView(m_sys_ctrl_config.SystemConfigString, mMainDeviceUid);

                                    initScareOff(2, m_sys_ctrl_config.SystemConfigString);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.d("P2pIPCRealplayDfourZero", "NetSDK_SysControlString exception!");
                                    initPtzView("", "");

                                    initScareOff(2, "");
                                }

                            }

                        } else if (result.cmd == 1126) {
                            m_ele_zoom_config = new NetSDK_Ele_Zoom();
                            m_ele_zoom_config = (NetSDK_Ele_Zoom) m_ele_zoom_config.fromXML(result.response);
                            // CurrentMultiple is parsed as a float, so "2.5" moves the bar to 2.5.
                            // Text that is not a number throws into the outer catch.
                            bubble_seek_bar.setProgress(Float.parseFloat(m_ele_zoom_config.CurrentMultiple));
                        } else if (result.cmd == 1014) {
                            NetSDK_Storage_Info m_storage_info_config = (NetSDK_Storage_Info) new NetSDK_Storage_Info()
                                    .fromXML(result.response);
                            for (NetSDK_Storage_Info.DeviceInfo deviceinfo : m_storage_info_config.m_dev_list) {
                                String devicename = deviceinfo.DevName;
                                // Only the entry named "sd1" is read. A non-numeric Status throws
                                // in Integer.valueOf before any dialog update.
                                if (devicename.equals("sd1")) {
                                    if (!TextUtils.isEmpty(deviceinfo.Status)) {
                                        String deviceStatus = deviceinfo.Status;
                                        mMainDevice.tfStatus = Integer.valueOf(deviceStatus);

                                        // Status "3" with a Percent shows progress: "45" gives
                                        // "45%" and a bar at 45. The format timeout is cancelled
                                        // once progress arrives. Without Percent only the text is
                                        // shown.
                                        if (deviceStatus.equals("3")) {
                                            // formatting in progress
                                            if (!TextUtils.isEmpty(deviceinfo.Percent)) {
                                                tvFormatContent.setVisibility(View.INVISIBLE);
                                                llFormatProgress.setVisibility(View.VISIBLE);
                                                // formatting progress
                                                tvShowProgressFormat.setText(Integer.valueOf(deviceinfo.Percent)+"%");
                                                pbDownloadingFormat.setProgress(Integer.parseInt(deviceinfo.Percent));
                                                formatTimeOutHandler.removeCallbacks(delayedTask);
                                            } else {
                                                llFormatProgress.setVisibility(View.GONE);
                                                tvFormatContent.setVisibility(View.VISIBLE);
                                            }
                                        } else if (deviceStatus.equals("1")) {
                                            // Success texts are applied only while the format
                                            // dialog is showing. In that case the timeout and the
                                            // executor task are stopped.
                                            if (formatDialog != null && formatDialog.isShowing()) {
                                                tvFormatContent.setVisibility(View.VISIBLE);
                                                tvFormatContent.setText("\u683c\u5f0f\u5316\u6210\u529f!");
                                                tvFormatConfirm.setText("\u786e\u5b9a");
                                                llFormatProgress.setVisibility(View.INVISIBLE);
                                                formatTimeOutHandler.removeCallbacks(delayedTask);
                                                stopExecutorTask();
                                            }
                                        } else {
                                            // Any status other than "1" or "3" is shown as a
                                            // failure.
                                            if (formatDialog != null && formatDialog.isShowing()) {
                                                tvFormatContent.setVisibility(View.VISIBLE);
                                                tvFormatContent.setText("\u683c\u5f0f\u5316\u5931\u8d25,\u68c0\u6d4b\u5230\u5b58\u50a8\u5361\u5f02\u5e38,\u9700\u66f4\u6362\u4f7f\u7528!");
                                                tvFormatConfirm.setText("\u6211\u77e5\u9053\u4e86");
                                                llFormatProgress.setVisibility(View.GONE);
                                                formatTimeOutHandler.removeCallbacks(delayedTask);
                                                stopExecutorTask();
                                            }
                                        }

                                    } else {
                                        // no status: formatting finished
                                        if (formatDialog != null && formatDialog.isShowing()) {
                                            tvFormatContent.setVisibility(View.VISIBLE);
                                            tvFormatContent.setText("\u683c\u5f0f\u5316\u6210\u529f!");
                                            llFormatProgress.setVisibility(View.INVISIBLE);
                                            tvFormatConfirm.setText("\u786e\u5b9a");
                                            formatTimeOutHandler.removeCallbacks(delayedTask);
                                            stopExecutorTask();
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 12308:
                try {
                    // Only a body of 0 refreshes isPosition3d. A non-Integer body throws and is
                    // only logged.
                    if ((Integer) msg._msg_body == 0) {
                        isPosition3d = CurrentCtrl.getInstance().getCurrentCtrl().position3DSupport;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 66326:
                // Refreshes the battery display from mMainDevice.electricity.
                if (mMainDevice != null) {
                    setPowerDisplay(mMainDevice.electricity);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Both lookups run before the switch for every button. An index out of range throws here
        // even for buttons that never use these channels.
        PlayChannel ch = mChannels.get(isSelectDev);
        PlayChannel ch_disp = mChannels.get(mDispChSel);
        switch (v.getId()) {
            case R.id.main_toolbar_iv_right:
                if (isInFullScreen) {
                    return;
                }
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//强制为横屏
                break;
            case R.id.id_get_timeout_layout0:
                try {
                    // The tag holds a channel index. A missing tag or a bad index is caught and
                    // only logged.
                    int n = (Integer) v.getTag();
                    _StartPlay(mChannels.get(n));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case R.id.player_overlay_close_btn:
                player_overlay_layout.setVisibility(View.GONE);
                break;
            case R.id.btn_full_screen:
                // The stitched view fixes its own layout, so the scale toggle is ignored while it
                // is active.
                if (isVertical) {
                    return;
                }
                PreferencesStore.IpcVideoPlayConfig old_cfg = PreferencesStore.GetIpcVideoPlayMode(this);
                PreferencesStore.IpcVideoPlayConfig new_cfg = new PreferencesStore.IpcVideoPlayConfig();

                WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);

                DisplayMetrics metrics = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(metrics);

                float density = getResources().getDisplayMetrics().density;

                // Screen width in dp, rounded. For example, 1080 px at density 3.0 gives 360 dp.
                int dp_width = (int) (metrics.widthPixels / density + 0.5f);
                LinearLayout.LayoutParams layout_params = (LinearLayout.LayoutParams) rl_play_in.getLayoutParams();
                // The toggle reads the stored mode, not a field. Going from type 0 to 1 makes the
                // view twice the screen width (360 dp gives 720 dp), so the horizontal scroll view
                // can pan it. Going back sets it to the screen width plus 36 dp (396 dp).
                if (old_cfg.type == 0) {
                    layout_params.width = dip2px(dp_width * 2);
                    btn_full_screen.setImageResource(R.drawable.video_fill);
                    new_cfg.type = 1;
                } else {
                    layout_params.width = dip2px(dp_width + 36);
                    btn_full_screen.setImageResource(R.drawable.video_center);
                    new_cfg.type = 0;
                }
                layout_params.height = LinearLayout.LayoutParams.MATCH_PARENT;
                rl_play_in.setLayoutParams(layout_params);

                // The new mode is stored first and then applied, so the next toggle reads the
                // value just written.
                PreferencesStore.SetIpcVideoPlayMode(this, new_cfg);
                UpdatePlayScaleMode(new_cfg.type);

                break;
            case R.id.btn_msg:
                setPtzVisible = true;
                Intent intent2 = new Intent(this, AlarmListActivity.class);
                AlarmListActivity.startActivity(this, mMainDevice, mCsInfo);
                break;
            case R.id.btn_settings:
                setPtzVisible = true;
                DeviceSettingsActivity.startActivity(P2pIPCRealplayDfourZeroActivity.this, mMainDevice, 0);
                break;
            case R.id.btn_playback:
                CwCloudClient.DeviceCloudInfo device_cloud_info = (CwCloudClient.DeviceCloudInfo) getIntent().getSerializableExtra("ARG_DEVICE_CLOUD_INFO");
                VideoPlayBackActivity.startActivity(P2pIPCRealplayDfourZeroActivity.this, mMainDevice, mCsInfo, 0L,
                        false, false, false);
                break;
            case R.id.main_toolbar_iv_left:
                if (isInFullScreen) {
                    setPtzVisible = true;
                    // In full screen the back arrow only rotates to portrait. The screen stays
                    // open.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制为竖屏
                } else {
                    // The stream work mode is reset to 0 before leaving. finish() is called right
                    // away, without waiting for the callback.
                    ch_disp.deviceHelper.setStreamWorkMode(0, new IPanelCallback() {
                        @Override
                        public void onComplete(boolean success, Object var2) {

                        }
                    });
                    finish();
                }

                break;
            case R.id.btn_audio:
                // Mute cannot be changed while two-way talk is active.
                if (isTalkState) {
                    ToastUtils.showShort("对讲中,无法关闭!");
                    return;
                }
                PlayChannel ch1;
                // In the stitched view the audio follows isSelectDev. Otherwise it follows the
                // displayed channel.
                if (mPlayChNum == 4) {
                    ch1 = mChannels.get(isSelectDev);
                } else {
                    ch1 = mChannels.get(mDispChSel);
                }
                if (ch1.player.isMute()) {
                    btn_audio.setImageResource(R.drawable.btn_sound_enable_icon);
                    ch1.player.mute(false);
                } else {
                    btn_audio.setImageResource(R.drawable.btn_sound_disable_icon);
                    ch1.player.mute(true);
                }
                break;
            case R.id.btn_record:
                final Dialog mDialogSnap = DialogUtils.createLoadingDialog(P2pIPCRealplayDfourZeroActivity.this, getResources().getString((R.string.storage_premisson)));
                Window dialogWindow = mDialogSnap.getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.gravity = Gravity.TOP;
                dialogWindow.setAttributes(lp);
                String[] perms = null;
                // From API 33 the media read permissions are checked. Older releases use the
                // legacy storage pair.
                if (Build.VERSION.SDK_INT >= 33) {
                    perms = new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
                } else {
                    perms = new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                }

                // Without the permissions, the request is shown and this click ends. The granted
                // callback does nothing, so recording starts only on a later tap.
                if (!permissionsUtil.hasPermissions(perms)) {
                    permissionsUtil.requestPermissions(new PermissionsUtil.PermissionsGrantedListener() {
                        /**
                         * 请求的权限被授权
                         */
                        @Override
                        public void onPermissionsAllGranted() {
                        }

                        /**
                         * 请求的权限被拒绝
                         */
                        @Override
                        public void onPermissionsRefused() {
                            // On refusal, the loading dialog is closed and a non-cancelable prompt
                            // is shown. Its confirm button leads to the permission settings.
                            mDialogSnap.dismiss();
                            View dialogView = LayoutInflater.from(P2pIPCRealplayDfourZeroActivity.this).inflate(R.layout.dialog_ban_promission, null);
                            Button btn_confirm = dialogView.findViewById(R.id.btn_confirm);
                            Button btn_cancel = dialogView.findViewById(R.id.btn_cancel);
                            TextView tv_remind = dialogView.findViewById(R.id.tv_remind);
                            TextView tv_content = dialogView.findViewById(R.id.tv_content);
                            tv_remind.setText(getString(R.string.tip));
                            tv_content.setText(getString(R.string.apply_permiss_storage));
                            btn_confirm.setText(getString(R.string.ok));
                            btn_cancel.setText(getString(R.string.cancel));
                            Dialog promptDialog = new Dialog(P2pIPCRealplayDfourZeroActivity.this);
                            promptDialog.setContentView(dialogView);
                            promptDialog.show();

                            btn_confirm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    promptDialog.dismiss();
                                    ExtraFunc.intentSetPermission();
                                }
                            });
                            btn_cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    promptDialog.dismiss();
                                }
                            });
                            promptDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            promptDialog.setCancelable(false);
                        }
                    }, mDialogSnap, perms);
                    return;
                }

                // mRecHandle true means a recording is running, so this tap stops it. The flag is
                // cleared after the player stops.
                if (mChannels.get(mDispChSel).mRecHandle) {
                    mRecIndicators[mDispChSel].Hide();

                    mChannels.get(mDispChSel).player.stopRecordingContent();

                    mChannels.get(mDispChSel).mRecHandle = false;
                    // 录像结束
                    // 录像时间过短
                    if (System.currentTimeMillis() - mChannels.get(mDispChSel).mStartRecTime < 5 * 1000) {
                        ToastUtils.showShort(R.string.record_duration_too_short);
                    } else {
                        TipDialogs.NotificationMsg.show(P2pIPCRealplayDfourZeroActivity.this, R.drawable.logo_color, getString(R.string.app_name), getString(R.string.tip_record_finished))
                                .setOnNotificationClickListener(new TipDialogs.NotificationMsg.OnNotificationClickListener() {
                                    @Override
                                    public void OnClick(int id) {
                                    }
                                });
                    }
                } else {
                    // 相册目录
                    String file_thumb_name = "";
                    String file_name = "";

                    // 录像
                    file_name = "" + System.currentTimeMillis();
                    file_thumb_name = file_name + ".jpg";
                    file_name += ".mp4";

                    // 生成文件路径
                    file_thumb_name = ExtraFunc.DCIM_VIDEO_THUMB + "/" + file_thumb_name;
                    file_name = ExtraFunc.DCIM_VIDEO + "/" + file_name;

                    try {
                        // The flag and the indicator change only when the player reports
                        // LV_PLAYER_SUCCESS. On any other code nothing is marked as recording.
                        if (mChannels.get(mDispChSel).player.startRecordingContent(file_name) == LVPlayerCode.LV_PLAYER_SUCCESS) {

                            mChannels.get(mDispChSel).mRecHandle = true;
                            mChannels.get(mDispChSel).mStartRecTime = System.currentTimeMillis();
                            mRecIndicators[mDispChSel].Show();

                            Bitmap bmp_tmp = mChannels.get(mDispChSel).player.snapShot();

                            // The thumbnail save and the media scan broadcast both depend on the
                            // snapshot. With a null frame, neither happens, although recording
                            // continues.
                            if (bmp_tmp != null) {
                                ExtraFunc.SaveVideo(bmp_tmp, null, file_thumb_name, null);

                                Uri uri_sdcard = Uri.fromFile(new File(file_name));
                                Intent scanner_intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri_sdcard);
                                P2PApplication.getInstance().sendBroadcast(scanner_intent);
                            }
                        } else {
                            Log.w("P2pIPCRealplayDfourZero", "Fail startRecordingContent!");
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                // Runs after both the start and the stop path, so the buttons match the new
                // mRecHandle state.
                updateCtrlBtnState();
                break;
            case R.id.btn_snap:

                // The same permission gate as recording, with its own loading dialog.
                final Dialog mDialogSnap2 = DialogUtils.createLoadingDialog(P2pIPCRealplayDfourZeroActivity.this, getResources().getString((R.string.storage_premisson)));
                Window dialogWindow2 = mDialogSnap2.getWindow();
                WindowManager.LayoutParams lp2 = dialogWindow2.getAttributes();
                lp2.gravity = Gravity.TOP;
                dialogWindow2.setAttributes(lp2);

                String[] perms2 = null;
                if (Build.VERSION.SDK_INT >= 33) {
                    perms2 = new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
                } else {
                    perms2 = new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                }

                if (!permissionsUtil.hasPermissions(perms2)) {
                    permissionsUtil.requestPermissions(new PermissionsUtil.PermissionsGrantedListener() {
                        /**
                         * 请求的权限被授权
                         */
                        @Override
                        public void onPermissionsAllGranted() {
                        }

                        /**
                         * 请求的权限被拒绝
                         */
                        @Override
                        public void onPermissionsRefused() {
                            mDialogSnap2.dismiss();
                            View dialogView = LayoutInflater.from(P2pIPCRealplayDfourZeroActivity.this).inflate(R.layout.dialog_ban_promission, null);
                            Button btn_confirm = dialogView.findViewById(R.id.btn_confirm);
                            Button btn_cancel = dialogView.findViewById(R.id.btn_cancel);
                            TextView tv_remind = dialogView.findViewById(R.id.tv_remind);
                            TextView tv_content = dialogView.findViewById(R.id.tv_content);
                            tv_remind.setText(getString(R.string.tip));
                            tv_content.setText(getString(R.string.apply_permiss_storage));
                            btn_confirm.setText(getString(R.string.ok));
                            btn_cancel.setText(getString(R.string.cancel));
                            Dialog promptDialog = new Dialog(P2pIPCRealplayDfourZeroActivity.this);
                            promptDialog.setContentView(dialogView);
                            promptDialog.show();

                            btn_confirm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    promptDialog.dismiss();
                                    ExtraFunc.intentSetPermission();
                                }
                            });
                            btn_cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    promptDialog.dismiss();
                                }
                            });
                            promptDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            promptDialog.setCancelable(false);
                        }
                    }, mDialogSnap2, perms2);
                    return;
                }


                // The image and its thumbnail use one millisecond stamp. The full image goes under
                // DCIM_VIDEO with a .jpg extension.
                long thumb_name = System.currentTimeMillis();
                String file_name = ExtraFunc.DCIM_VIDEO + "/" + thumb_name + ".jpg";
                String thumb_dir = ExtraFunc.DCIM_VIDEO_THUMB + "/" + thumb_name + ".jpg";

                // Nothing is captured when the channel has no render view. A null snapshot is only
                // logged.
                if (mChannels.get(mDispChSel).mRenderView != null) {
                    Bitmap bmp = mChannels.get(mDispChSel).player.snapShot();

                    if (bmp != null) {
                        ExtraFunc.SaveBitmapToImage_(bmp, file_name, thumb_dir, null);

                        TipDialogs.NotificationMsg.show(P2pIPCRealplayDfourZeroActivity.this, R.drawable.logo_color, getString(R.string.app_name), getString(R.string.tip_snap_success))
                                .setOnNotificationClickListener(new TipDialogs.NotificationMsg.OnNotificationClickListener() {
                                    @Override
                                    public void OnClick(int id) {
                                        Intent intent = new Intent(P2pIPCRealplayDfourZeroActivity.this, ImageViewerActivity.class);
                                        // The notification opens the full image path, not the
                                        // thumbnail.
                                        intent.putExtra("ARG_IMG_PATH", file_name);

                                        ActivityUtils.startActivity(intent);
                                    }
                                });
                    } else {
                        Log.w("P2pIPCRealplayDfourZero", "snap fail!");
                    }
                }
                break;
            case R.id.btn_ori_normal:
            case R.id.btn_ori_h_flip:
            case R.id.btn_ori_v_flip:
            case R.id.btn_ori_rotate:
                // 设置视频方向
                if (mMainDevice.sharedByOther && !mMainDevice.isSettingsSupport) {
                    Toast.makeText(P2pIPCRealplayDfourZeroActivity.this, getString(R.string.no_permission), Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    // Normal clears both flags and each flip sets one. Rotate sets both, which
                    // turns the picture 180 degrees.
                    if (v.getId() == R.id.btn_ori_h_flip) {
                        m_video_config.capture.HFlip = "1";
                        m_video_config.capture.VFlip = "0";
                    } else if (v.getId() == R.id.btn_ori_v_flip) {
                        m_video_config.capture.HFlip = "0";
                        m_video_config.capture.VFlip = "1";
                    } else if (v.getId() == R.id.btn_ori_rotate) {
                        m_video_config.capture.VFlip = "1";
                        m_video_config.capture.HFlip = "1";
                    } else {
                        m_video_config.capture.VFlip = "0";
                        m_video_config.capture.HFlip = "0";
                    }
                    // The XML is built without a header. It is sent to the device as command 524,
                    // and then the local view is mirrored from the same flags.
                    m_video_config.addHead(false);
                    m_video_config.getCaptureXMLString();
                    mCtrl.P2PSetDevConfig(mMainDevice, 524, m_video_config.getCaptureXMLString());
                    UpdateVideoFlip(!m_video_config.capture.HFlip.equals("0"), !m_video_config.capture.VFlip.equals("0"));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case R.id.btn_scale_fill:
                // Fill and keep-ratio only store and apply a mode. They never resize rl_play_in
                // the way the full-screen button does.
                PreferencesStore.IpcVideoPlayConfig cfg2 = new PreferencesStore.IpcVideoPlayConfig();
                cfg2.type = 1;
                PreferencesStore.SetIpcVideoPlayMode(this, cfg2);
                UpdatePlayScaleMode(cfg2.type);
                break;
            case R.id.btn_scale_keep_ratio:
                PreferencesStore.IpcVideoPlayConfig cfg1 = new PreferencesStore.IpcVideoPlayConfig();
                cfg1.type = 0;
                PreferencesStore.SetIpcVideoPlayMode(this, cfg1);
                UpdatePlayScaleMode(cfg1.type);
                break;
            case R.id.btn_stream_switch:
                PlayChannel channel = mChannels.get(mDispChSel);
                // Alternates between stream 0 and 1. The shared map records true for stream 0 and
                // false for stream 1, keyed by playUid.
                if (channel.mPlayStream == 0) {
                    channel.mPlayStream = 1;
                    CwUserClientData.playerStream.put(channel.playUid, false);
                } else {
                    channel.mPlayStream = 0;
                    CwUserClientData.playerStream.put(channel.playUid, true);
                }
                // A stream change needs a stop and then a start to take effect. Without a
                // deviceHelper only the stored choice changes.
                if (channel.deviceHelper != null) {
                    // 主子码流切换，先停止再开始播放
                    _StopPlay(channel);
                    _StartPlay(channel);
                }
                updateCtrlBtnState();
                break;
            case R.id.btn_drive_away:
                // The scare-off command is sent only while online, and only after the user
                // confirms. The finished dialog appears without waiting for any device reply.
                if (isOnline) {
                    TipDialogs.showQuestionDialog(this,
                            getString(R.string.tip),
                            getString(R.string.send_drive_cmd),
                            getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mCtrl.P2PSystemControl(mMainDevice, 1112, new NetSDK_ScareOff(1, 1, 1).toXmlString());
                                    TipDialogs.showNormalInfoDialog(P2pIPCRealplayDfourZeroActivity.this, getString(R.string.tip), getString(R.string.scare_finished));
                                }
                            },
                            getString(R.string.cancel)
                    );
                } else {
                    Toast.makeText(P2pIPCRealplayDfourZeroActivity.this, getString(R.string.offline), Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.flCloud:
                IntentCloudMall();
                break;
            case R.id.flFlow:
                IntentG4Mall();
                break;

            /* PTZ */
            case R.id.iv_zoom_in: {
                PlayChannel channel2 = mChannels.get(mDispChSel);
                // mRun1 is posted with no delay before each zoom command.
                mHandle.postDelayed(mRun1, 0L);
                channel2.deviceHelper.ptzControl(8, 1);
            }
            break;
            case R.id.iv_zoom_out: {
                PlayChannel channel11 = mChannels.get(mDispChSel);
                mHandle.postDelayed(mRun1, 0L);
                channel11.deviceHelper.ptzControl(9, 1);
            }
            break;
            case R.id.ll_ptz_defalut:
                // The restore result comes back in the callback and is shown as a toast.
                ch_disp.deviceHelper.ptzAdvancedControl(10000, 0, "PtzRestore", new IPanelCallback() {
                    @Override
                    public void onComplete(boolean success, Object obj) {
                        if (success) {
                            ToastUtils.showShort(getString(R.string.ptz_af5_ptz_restore_success));
                        } else {
                            ToastUtils.showShort(getString(R.string.ptz_af5_ptz_restore_fail));
                        }
                    }
                });
                break;
            case R.id.btn_flip: {
                // 切换单画面与双目拼接画面
                PlayChannel flipChannel = mChannels.get(mDispChSel);
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                int screenWidth = dm.widthPixels;
                int screenHeight = dm.heightPixels;
                // Any zoom is reset to 1.0 so the new layout starts unzoomed.
                if (render_view0.getScale() > 1.0f) {
                    render_view0.setZoomScale(true, 1.0f);
                }
                // Going back to the single view uses work mode 0 at a 9:16 height. A 1080 px wide
                // screen gives 1080 * 9 / 16 = 607 px, truncated from 607.5.
                if (isLoadChildStream) {
                    mPlayChNum = 1;
                    _StopPlay(flipChannel);
                    _StartPlay(flipChannel);
                    // isVertical and disableScale are restored only if the device reports success.
                    // A failed call leaves the stitched-view flags set.
                    flipChannel.deviceHelper.setStreamWorkMode(0, new IPanelCallback() {
                        @Override
                        public void onComplete(boolean success, Object obj) {
                            if (success) {
                                isVertical = false;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        disableScale = false;
                                    }
                                });
                            }
                        }
                    });
                    // In full screen the single view keeps its current height.
                    if (!isInFullScreen) {
                        ViewGroup.LayoutParams params = play_win.getLayoutParams();
                        params.height = screenWidth * 9 / 16;
                        play_win.setLayoutParams(params);
                        LinearLayout.LayoutParams playInParams = (LinearLayout.LayoutParams) rl_play_in.getLayoutParams();
                        playInParams.height = params.height;
                        rl_play_in.setLayoutParams(playInParams);
                    }
                } else {
                    // The stitched view uses work mode 3 and a height of 18/16 of the width, twice
                    // the single view. A 1080 px wide screen gives 1215 px.
                    mPlayChNum = 4;
                    _StopPlay(flipChannel);
                    _StartPlay(flipChannel);
                    if (!isInFullScreen) {
                        flipChannel.deviceHelper.setStreamWorkMode(3, new IPanelCallback() {
                            @Override
                            public void onComplete(boolean success, Object obj) {
                                if (success) {
                                    isVertical = true;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            disableScale = true;
                                        }
                                    });
                                }
                            }
                        });
                        ViewGroup.LayoutParams params = play_win.getLayoutParams();
                        params.height = screenWidth * 18 / 16;
                        play_win.setLayoutParams(params);
                        LinearLayout.LayoutParams playInParams = (LinearLayout.LayoutParams) rl_play_in.getLayoutParams();
                        playInParams.height = params.height;
                        rl_play_in.setLayoutParams(playInParams);
                    } else {
                        Log.d("P2pIPCRealplayDfourZero", "onClick:双目拼接3");
                        flipChannel.deviceHelper.setStreamWorkMode(3, new IPanelCallback() {
                            @Override
                            public void onComplete(boolean success, Object obj) {
                                if (success) {
                                    isVertical = true;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            disableScale = true;
                                        }
                                    });
                                }
                            }
                        });
                        // In full screen the taller height is applied only when the cached play
                        // config is type 1. This reads the field, not the stored preference.
                        if (ipcVideoPlayConfig.type == 1) {
                            ViewGroup.LayoutParams params = play_win.getLayoutParams();
                            params.height = screenWidth * 18 / 16;
                            play_win.setLayoutParams(params);
                            LinearLayout.LayoutParams playInParams = (LinearLayout.LayoutParams) rl_play_in.getLayoutParams();
                            playInParams.height = params.height;
                            rl_play_in.setLayoutParams(playInParams);
                        }
                    }
                }
                // Toggled last, so both branches above read the state from before this click.
                isLoadChildStream = !isLoadChildStream;
            }
            break;
        }
    }

    /**
     * 切换窗口分割数量
     *
     * @param chnNum 1 / 4
     */
    void ChangeSplitViews(int iconId, int chnNum) {

        /* 切换到 单屏/四分屏 幕 */
        mPlayChNum = chnNum;

        /* 切换到单屏 */
        if (chnNum == 1) {

            // The title comes from isSelectDev, not iconId, so both must refer to the same window.
            toolbar_title.setText(mChannels.get(isSelectDev).playTitle);
            /* 保持当前画面，关闭其他通道 */
            for (int win = 0; win < CHN_NUM; win++) {
                if (win != iconId) {

                    /* 停止 预览[流] */
                    _StopPlay(mChannels.get(win));

                    /* 停止 显示 */
                    render_layout[win].setVisibility(View.GONE);
                }
            }

            if (iconId < 2) {
                play_win_line2.setVisibility(View.GONE);
            } else {
                play_win_line1.setVisibility(View.GONE);
            }

            /* 切换选中窗口 */
            ChangeSelectWin(isSelectDev);
        }

        /* 切换到四分屏幕 */
        else {

            flFlow.setVisibility(View.INVISIBLE);

            ll_bubble_seekbar.setVisibility(View.INVISIBLE);
            ll_show_ele_zoom.setVisibility(View.INVISIBLE);

            for (int win = 0; win < 4; win++) {

                PlayChannel ch = mChannels.get(win);
                ch.playTitle = "";
                ch.playUid = "";
                ch.username = "";
                ch.password = "";
                ch.play_ch = 0;
            }

            play_win_line1.setVisibility(View.VISIBLE);
            play_win_line2.setVisibility(View.VISIBLE);

            /* 默认填充 1 ~ 4 */
            int totalCount = mRealDevList.size();
            // Windows are filled from mPlayIPCChannelStart. When fewer than 4 devices remain, the
            // later windows keep the empty uid set above, yet all four are still started below.
            // For example, with 6 devices and start 4, windows 0 and 1 get devices 4 and 5.
            final int i = mPlayIPCChannelStart;

            if (totalCount - mPlayIPCChannelStart < 4) {
                for (int k = i, win = 0; k < totalCount; k++, win++) {
                    PlayChannel ch = mChannels.get(win);

                    try {
                        DeviceManager.Device dev = mRealDevList.get(k);
                        ch.playTitle = dev.titleName;
                        ch.playUid = dev.uid;
                        ch.initHelper();
                        ch.username = dev.username;
                        ch.password = dev.password;
                        ch.play_ch = (i + k);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ch.playTitle = "";
                        ch.playUid = "";
                        ch.username = "";
                        ch.password = "";
                        ch.play_ch = 0;
                    }

                }
            } else {
                for (int k = i, win = 0; k < i + 4; k++, win++) {
                    DeviceManager.Device dev = mRealDevList.get(k);
                    PlayChannel ch = mChannels.get(win);

                    try {
                        ch.playTitle = dev.titleName;
                        ch.playUid = dev.uid;
                        ch.initHelper();
                        ch.username = dev.username;
                        ch.password = dev.password;
                        ch.play_ch = i + k;
                    } catch (Exception e) {
                        e.printStackTrace();
                        ch.playTitle = "";
                        ch.playUid = "";
                        ch.username = "";
                        ch.password = "";
                        ch.play_ch = 0;
                    }

                }

            }

            ChangeSelectWin(0);

            for (int win = 0; win < 4; win++) {
                _StartPlay(mChannels.get(win));
                render_layout[win].setVisibility(View.VISIBLE);
                mChannels.get(win).player.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FILL);

            }

        }

        updateCtrlBtnState();
    }

    /**
     * Clears all four windows first so that a short last page leaves no device from the previous
     * page. Unlike ChangeSplitViews, it restores mTitle and leaves the scaling mode unchanged.
     */
    private void changePage(int channelStart) {

        int totalCount = mRealDevList.size();
        for (int win = 0; win < 4; win++) {
            PlayChannel ch = mChannels.get(win);
            ch.playTitle = "";
            ch.playUid = "";
            ch.username = "";
            ch.password = "";
            ch.play_ch = 0;
        }

        if (totalCount - channelStart < 4) {
            for (int k = channelStart, win = 0; k < totalCount; k++, win++) {
                DeviceManager.Device dev = mRealDevList.get(k);
                PlayChannel ch = mChannels.get(win);

                try {
                    ch.playTitle = dev.titleName;
                    ch.playUid = dev.uid;
                    ch.initHelper();
                    ch.username = dev.username;
                    ch.password = dev.password;
                    ch.play_ch = (channelStart + k);
                } catch (Exception e) {
                    e.printStackTrace();
                    ch.playTitle = "";
                    ch.playUid = "";
                    ch.username = "";
                    ch.password = "";
                    ch.play_ch = 0;
                }

            }
        } else {
            for (int k = channelStart, win = 0; k < channelStart + 4; k++, win++) {
                DeviceManager.Device dev = mRealDevList.get(k);
                PlayChannel ch = mChannels.get(win);

                try {
                    ch.playTitle = dev.titleName;
                    ch.playUid = dev.uid;
                    ch.initHelper();
                    ch.username = dev.username;
                    ch.password = dev.password;
                    ch.play_ch = channelStart + k;
                } catch (Exception e) {
                    e.printStackTrace();
                    ch.playTitle = "";
                    ch.playUid = "";
                    ch.username = "";
                    ch.password = "";
                    ch.play_ch = 0;
                }

            }

        }

        toolbar_title.setText(mTitle);
        play_win_line1.setVisibility(View.VISIBLE);
        play_win_line2.setVisibility(View.VISIBLE);

        for (int win = 0; win < 4; win++) {
            render_layout[win].setVisibility(View.VISIBLE);
            _StartPlay(mChannels.get(win));
        }

        ChangeSelectWin(0);
        updateCtrlBtnState();
    }

    /**
     * 改变当前选中窗口
     */
    void ChangeSelectWin(int newIconId) {


        /* 更新标题 */
        if (fourOnclik == 1) {
            toolbar_title.setText(mChannels.get(newIconId).playTitle);
        } else if (fourOnclik == 2) {
            toolbar_title.setText(double_title);
        }


        /* 重置窗口背景 */
        DensityUtils.dp2px(this, 2);
        for (int win = 0; win < CHN_NUM; win++) {
            render_layout[win].setBackgroundColor(Color.rgb(240, 240, 240));
            render_layout[win].setPadding(0, 0, 0, 0);
        }

        // In single-screen mode the backgrounds are still reset, but mDispChSel and the buttons
        // keep their previous state.
        if (mPlayChNum == 1) {
            return;
        }

        /* 更新选中通道 */
        mDispChSel = newIconId;

        /* 更新 Ctrl Btn */
        updateCtrlBtnState();
    }

    private String getIccid(DeviceManager.Device dev) {

        String iccid;

        try {

            if (dev.isQuectelSimCardSupport) {

                iccid = dev.iccid;

                // An ICCID matching prefix 8986 followed by 03 or 11 is cut to 19 characters,
                // others to 20. A shorter or absent value throws, is caught, and yields null.
                if (RegexUtils.isMatch("^(8986)(03|11).*$", iccid)) {
                    return iccid.substring(0, 19);
                } else {
                    return iccid.substring(0, 20);
                }

            } else {
                Log.e("P2pIPCRealplayDfourZero", "dev no sim type support?");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;

    }

    void SwitchPlayNextScreen(boolean bDir_pre) {

        if (mPlayChNum == DEFAULT_SPLIT_NUM) {

            ToggleViewOutBound.resetView(ll_bubble_seekbar, View.INVISIBLE);
            ll_bubble_seekbar.setVisibility(View.INVISIBLE);
            toolbar_title.setText(mChannels.get(0).playTitle);
            // In single-screen mode the start index is the shown device and moves by one with
            // wrap-around, so for 5 devices "previous" from 0 gives 4 and "next" from 4 gives 0. A
            // list of one device changes nothing but the title and seekbar.
            int i = mPlayIPCChannelStart;
            int size = mRealDevList.size();
            int offset_base = 0;
            if (size != 1) {
                if (bDir_pre) {
                    offset_base = i - mPlayChNum;
                    if (mPlayIPCChannelStart == 0) {
                        mPlayIPCChannelStart = mRealDevList.size() - 1;
                    } else {
                        mPlayIPCChannelStart--;
                    }
                } else {
                    offset_base = i + mPlayChNum;
                    if (mPlayIPCChannelStart == size - 1) {
                        mPlayIPCChannelStart = 0;
                    } else {
                        mPlayIPCChannelStart++;
                    }
                }

                DeviceManager.Device dev = mRealDevList.get(mPlayIPCChannelStart);
                mMainDevice = DeviceManager.getInstance().findDeviceFromUid(dev.uid);
                // The offset is reset to 0 when it falls outside the device's channel range. On a
                // wrap from the last device to 0, this usually lets window 0 match chNum 0 < 0 +
                // 1.
                if (offset_base < 0 || offset_base >= mIPCTotalChannelNum) {
                    offset_base = 0;
                }

                for (PlayChannel chn : mChannels) {

                    // With one window, offset_base is the old start plus or minus 1, so only the
                    // window whose myIndex + offset_base is below the new start + 1 keeps playing.
                    // For example, going from start 2 to 3 gives offset_base 3: window 0 (chNum 3)
                    // plays and window 1 (chNum 4) stops. Any window that fails the checks is
                    // stopped below.
                    int chNum = chn.myIndex + offset_base;
                    if (chNum >= 0 && chNum < mIPCTotalChannelNum) {
                        if (chNum < mPlayIPCChannelStart + mPlayChNum) {

                            if (mPlayIPCChannelStart <= 0) {

                                title = (mRealDevList.get(0).titleName);
                                uid = (mRealDevList.get(0).uid);
                                name = (mRealDevList.get(0).username);
                                pwd = (mRealDevList.get(0).password);

                                chn.playTitle = dev.titleName;
                                chn.playUid = dev.uid;
                                chn.username = dev.username;
                                chn.initHelper();
                                chn.password = dev.password;
                                chn.play_ch = chNum;

                            } else {
                                title = dev.titleName;
                                uid = dev.uid;
                                name = dev.username;
                                pwd = dev.password;
                                chn.playTitle = title;
                                chn.playUid = uid;
                                chn.username = name;
                                chn.initHelper();
                                chn.password = pwd;
                                chn.play_ch = chNum;
                                diff_msg = "2";
                            }

                            _StartPlay(chn);
                            continue;
                        }
                    }

                    _StopPlay(chn);
                }

                DeviceManager.Device dev_other = mRealDevList.get(mPlayIPCChannelStart);
                DeviceManager.Device device_qr = DeviceManager.getInstance().findDeviceFromUid(dev_other.uid);
                // An offline device hides the PTZ area and disables scare. Capability-based setup
                // runs only when the device is online and has capabilities.
                if (!dev_other.isOnline()) {
                    mScare = false;
                    if (center_ptz_area.getVisibility() == View.VISIBLE) {
                        ToggleViewOutBound.resetView(center_ptz_area, View.GONE);
                    }


                } else {
                    if (!TextUtils.isEmpty(device_qr.allCaps)) {

                        initPtzView(device_qr.allCaps, dev_other.uid);
                        initScareOff(2, device_qr.allCaps);
                        mScare = true;
                        magnification(device_qr);
                        isFourScreen = false;
                    }

                    mCtrl = new LanSettingCtrl(uid, -1, "", "");
                    m_video_config = null;
                    mCtrl.P2PGetDevConfig(mMainDevice, 501, null);
                    // result is the shared static exchange result. The flip is applied only when
                    // it carries command 501; otherwise m_video_config stays null. Power display
                    // and ICCID lookup run only when some result exists.
                    if (result != null) {
                        if (result.cmd == 501) {
                            synchronized (GlobalData.ltApiLocker) {
                                m_video_config = (NetSDK_Media_Video_Config) new NetSDK_Media_Video_Config().fromXML(result.response);
                            }
                            UpdateVideoFlip(!m_video_config.capture.HFlip.equals("0"), !m_video_config.capture.VFlip.equals("0"));
                        }
                        if (!TextUtils.isEmpty(mMainDevice.allCaps)) {
                            if (mMainDevice.allCaps.contains(NetSDK_SysControlString.FUNCTION_POWER_DISPLAY)) {
                                ll_power_display.setVisibility(View.VISIBLE);
                                tv_power_display.setText(mMainDevice.electricity + "");
                                setPowerDisplay(mMainDevice.electricity);
                            } else {
                                ll_power_display.setVisibility(View.GONE);
                            }
                        }
                        getCloudIccIdInfo();
                    }
                }
            }
        } else {
            // Four-screen paging moves by 4 and clamps at 0, so from start 2 "previous" gives 0,
            // and at 0 it does nothing.
            if (bDir_pre) {
                if (mPlayIPCChannelStart != 0) {
                    if (mPlayIPCChannelStart >= 4) {
                        mPlayIPCChannelStart = mPlayIPCChannelStart - 4;
                        changePage(mPlayIPCChannelStart);
                    } else {
                        mPlayIPCChannelStart = 0;
                        changePage(0);
                    }
                }
            } else {
                // "Next" pages only while more than 4 devices remain from the start. With 10
                // devices the start goes 0, 4, 8 and then stops, because only 2 remain.
                if (mRealDevList.size() - mPlayIPCChannelStart > 4) {
                    mPlayIPCChannelStart = mPlayIPCChannelStart + 4;
                    changePage(mPlayIPCChannelStart);
                }

            }

        }
    }

    public void magnification(DeviceManager.Device device) {//放大
        // Either kind of zoom support enables both flags, and the zoom UI is shown through mRun1
        // one second later.
        if (!device.suppotEle_Zoom && !device.suppotOnlyDigit_Zoom) {
            isSupportEleZoom = false;
            isSupportDigitZoom = false;

            ToggleViewOutBound.resetView(ll_bubble_seekbar, View.INVISIBLE);
            ll_bubble_seekbar.setVisibility(View.INVISIBLE);


        } else {

            isSupportEleZoom = true;
            isSupportDigitZoom = true;
            mHandle.postDelayed(mRun1, 1000);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The current resources configuration is checked rather than newConfig. Landscape cancels
        // the pending flow hint; portrait creates a fresh handler that posts it again after 5
        // seconds.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            /*全屏时取消流畅度提示*/
            if (autoFlowScrollHandler != null)
                autoFlowScrollHandler.removeCallbacksAndMessages(null);
            switchScreenOrientation(true);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            /*重开时开始流畅度提示*/
            autoFlowScrollHandler = new Handler(Looper.getMainLooper());
            autoFlowScrollHandler.postDelayed(autoFlowScrollRunnable, 5000);
            switchScreenOrientation(false);
        }
        // Intercom and the voice wave are stopped on every configuration change, in either
        // direction.
        if (liveIntercom != null) {
            liveIntercom.stop();
        }
        if (line_wave_animation.getVisibility() == View.VISIBLE) {
            line_wave_animation.setVisibility(View.GONE);
            line_wave_animation.stopRecord();
        }

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                // In full screen, Back is always consumed. It returns to portrait only when no
                // view animation is running, so a press during an animation is ignored.
                if (isInFullScreen) {
                    if (!onViewAnimate) {
                        setRequestedOrientation(
                                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    return true;
                }
            }
            break;

            // Volume keys change the media volume and are consumed, so the system volume panel
            // does not handle them.
            case KeyEvent.KEYCODE_VOLUME_UP: {
                SystemInfoUtil.adjustMediaVolumeValue(this, true);
                return true;
            }

            case KeyEvent.KEYCODE_VOLUME_DOWN: {
                SystemInfoUtil.adjustMediaVolumeValue(this, false);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Rebuilds every child of rootView for fullscreen (landscape) or normal mode. All views are
     * detached first and re-added with new constraints, so any view left out of a branch stays off
     * screen until the next switch.
     */
    void switchScreenOrientation(boolean isInFullScreen) {
        if (isInFullScreen == false)
        {
            // These run before the isInFullScreen field is updated, so they still see the previous
            // mode.
            initFlowView();
            initCloudView(false);
        }

        this.isInFullScreen = isInFullScreen;
        // A view can have only one parent; without clearing both containers, the addView calls
        // below would throw IllegalStateException for views that are still attached.
        rootView.removeAllViews();
        mVideowindow.removeAllViews();
        isFullScreenCtrlShow = isInFullScreen;
        // Registered before the views are re-added so it fires after the next layout pass, when
        // play_win has real sizes. It removes itself, so it runs once per switch.
        play_win.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                play_win.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                //所有的控件都设置完成了，可以在这里重新设置选择窗口
                ChangeSelectWin(mDispChSel);
                Log.i("P2pIPCRealplayDfourZero", "onGlobalLayout finished");
                Log.d("P2pIPCRealplayDfourZero", "onGlobalLayout: ");
                // Surfaces are bound and playback started only on the first layout; later switches
                // just re-select the window and leave running players alone.
                if (firstTimePlay) {
                    firstTimePlay = false;
                    try {
                        //设置播放surface
                        for (int i = 0; i < CHN_NUM; i++) {
                            // Requires mChannels to hold at least CHN_NUM entries. A missing entry
                            // or any other exception lands in the catch below, and the channels
                            // after it are not started.
                            PlayChannel chn = mChannels.get(i);
                            chn.player.setTextureView(chn.mRenderView);
                        }
                        // 不是4画面时只播放选定窗口，否则播放全部窗口
                        if (mPlayChNum != 4) {
                            // mDispChSel must be a valid index into mChannels.
                            _StartPlay(mChannels.get(mDispChSel)); //屏幕只有一个窗口时，播放默认选定窗口。
                        }else {
                            for (int i = 0; i < mPlayChNum; i++) {
                                _StartPlay(mChannels.get(i));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }  //end onGlobalLayout

        });

        if (isInFullScreen) {
            //横屏
            //获取屏幕信息
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            //获取屏幕宽高
            int mScreenWidth = metrics.widthPixels;
            int mScreenHeight = metrics.heightPixels;

            btn_talk_l.setVisibility(View.VISIBLE);
            showTalkPhoneState();
            //像素单位转为dp

            int dpWidth = (int) (mScreenWidth / getResources().getDisplayMetrics().density + 0.5f);
            int dpHeight = (int) (mScreenHeight / getResources().getDisplayMetrics().density + 0.5f);
            SystemInfoUtil.setNavigationBarColor(P2pIPCRealplayDfourZeroActivity.this,
                    ContextCompat.getColor(P2pIPCRealplayDfourZeroActivity.this, R.color.black));
            // Saved before the fullscreen flags are applied; the normal branch restores exactly
            // this value.
            mUserVisibility = this.getWindow().getDecorView().getSystemUiVisibility();
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ToggleViewOutBound.resetView(top_bar,0);
            ToggleViewOutBound.resetView(realplay_ctrl,0);
            // 0 and 8 are the values of View.VISIBLE and View.GONE.
            ToggleViewOutBound.resetView(llLayoutFullTalk,8);
            ToggleViewOutBound.resetView(rl_full_zoom,View.VISIBLE);
            ToggleViewOutBound.resetView(ll_3d_fullscreen,View.GONE);
            ToggleViewOutBound.resetView(ll_show_ele_zoom, View.GONE);

            if (isPtz) {
                ToggleViewOutBound.resetView(ptz_layout_fullscreen,View.VISIBLE);
            }else {
                ToggleViewOutBound.resetView(ptz_layout_fullscreen,View.GONE);
            }



            ConstraintLayout.LayoutParams lp0 = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            LinearLayout.LayoutParams playInParams = (LinearLayout.LayoutParams) rl_play_in.getLayoutParams();
            //这里要注意在代码中为其添加xml属性中为dp时，要像素化为px值，然后添加进去
            playInParams.width = dip2px(dpWidth + 48);
            //当竖屏变横屏时，恢复适配宽高比
            playInParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            rl_play_in.setLayoutParams(playInParams);
            // The video goes in first and fills the root, so every view added afterwards draws on
            // top of it.
            rootView.addView(play_win, lp0);

            // The 230 height is raw pixels, not dp.
            ConstraintLayout.LayoutParams lp1 = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 230);
            lp1.topToTop = R.id.root_view;
            top_bar.setBackgroundResource(R.drawable.ipc_topbar_gradient_to_bottom);
            main_toolbar_iv_left.setImageResource(R.drawable.back_white);
            main_toolbar_iv_right.setImageResource(R.color.colorToolbarBg1);
            toolbar_title.setTextColor(getResources().getColor(R.color.white));

            rootView.addView(top_bar, lp1);

            ConstraintLayout.LayoutParams lp2 = new ConstraintLayout.LayoutParams(DensityUtils.dp2px(this,320),ViewGroup.LayoutParams.WRAP_CONTENT);
            lp2.bottomToBottom = R.id.root_view;
            lp2.leftToLeft = R.id.root_view;
            lp2.setMargins(dpWidth - 66, 0, 0, 0);

            realplay_ctrl.setBackgroundResource(R.drawable.background_black_trans_round);
            rootView.addView(realplay_ctrl, lp2);

            ConstraintLayout.LayoutParams lpTalk = new ConstraintLayout.LayoutParams(DensityUtils.dp2px(this,220), ViewGroup.LayoutParams.WRAP_CONTENT);
            lpTalk.bottomToBottom = R.id.root_view;
            lpTalk.rightToRight = R.id.root_view;
            lpTalk.bottomMargin = DensityUtils.dp2px(this,4);
            lpTalk.rightMargin = DensityUtils.dp2px(this,26);

            rootView.addView(llLayoutFullTalk, lpTalk);


            if (canScale) {
                ConstraintLayout.LayoutParams lp3 = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp3.topToTop = R.id.root_view;
                lp3.rightToRight = R.id.root_view;
                lp3.setMargins(0, dpHeight + 100, DensityUtils.dp2px(this,56), 0);
                rootView.addView(rl_full_zoom, lp3);
            }

            ConstraintLayout.LayoutParams lpEle = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Constraints to sibling ids are resolved at layout time, so it does not matter that
            // those siblings are added later.
            lpEle.leftToRight = R.id.ptz_layout_fullscreen;
            lpEle.bottomToBottom = R.id.ll_bubble_seekbar;
            lpEle.topToBottom = R.id.top_bar;
            lpEle.setMargins(DensityUtils.dp2px(this,200),0, DensityUtils.dp2px(this,120),0);
            rootView.addView(ll_show_ele_zoom, lpEle);

            //bottom seekbar
            ConstraintLayout.LayoutParams bottomSeekBarParam = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            bottomSeekBarParam.bottomToBottom = R.id.root_view;
            bottomSeekBarParam.leftToLeft = R.id.root_view;
            bottomSeekBarParam.setMargins(dpWidth ,0,0, DensityUtils.dp2px(this,50));
            rootView.addView(ll_bubble_seekbar, bottomSeekBarParam);

            //添加3d显示
            ConstraintLayout.LayoutParams lpStdScreen = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            //这里用了约束布局的新语法
            lpStdScreen.bottomToBottom = R.id.root_view;
            lpStdScreen.rightToRight = R.id.root_view;
            lpStdScreen.bottomMargin = DensityUtils.dp2px(this,4);
            lpStdScreen.rightMargin = DensityUtils.dp2px(this,16);
            rootView.addView(ll_3d_fullscreen, lpStdScreen);
            //ptz
            ConstraintLayout.LayoutParams lpPtz = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            //这里用了约束布局的新语法
            lpPtz.leftToLeft = R.id.root_view;
            lpPtz.topToTop = R.id.root_view;
            lpPtz.setMargins(DensityUtils.dp2px(this,56),dpHeight + 50,0,0);
            rootView.addView(ptz_layout_fullscreen, lpPtz);

            RelativeLayout.LayoutParams lineWaveParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(this, 60));
            lineWaveParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lineWaveParams.setMargins(0, 0, 0, DensityUtils.dp2px(this, 48));
            line_wave_animation.setLayoutParams(lineWaveParams);

        } else {
            btn_talk_l.setVisibility(View.GONE);
            SystemInfoUtil.setNavigationBarColor(P2pIPCRealplayDfourZeroActivity.this,
                    ContextCompat.getColor(P2pIPCRealplayDfourZeroActivity.this, R.color.white));
            this.getWindow().getDecorView().setSystemUiVisibility(mUserVisibility);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ToggleViewOutBound.resetView(top_bar,0);
            ToggleViewOutBound.resetView(realplay_ctrl,0);
            ToggleViewOutBound.resetView(llLayoutFullTalk,8);
            ToggleViewOutBound.resetView(rl_full_zoom,View.GONE);
            ToggleViewOutBound.resetView(ptz_layout_fullscreen,View.GONE);
            ToggleViewOutBound.resetView(ll_show_ele_zoom, View.GONE);

            ConstraintLayout.LayoutParams lp0 = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // msType 2 plays through a newly created AView inside mVideowindow. Other values reuse
            // the play_win scroll view.
            if (msType == 2) {
                top_bar.setBackgroundColor(getResources().getColor(R.color.colorToolbarBg));
                main_toolbar_iv_left.setImageResource(R.drawable.back_black);
                main_toolbar_iv_right.setImageResource(R.drawable.btn_full_screen_black);
                toolbar_title.setTextColor(getResources().getColor(R.color.black));

                ConstraintLayout.LayoutParams lpVideo1 = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lpVideo1.topToTop = rootView.getId();
                rootView.addView(top_bar, lpVideo1);

                //let video view keep videosize ratio to screen width
                WindowManager manager = (WindowManager) this.getSystemService(this.WINDOW_SERVICE);
                DisplayMetrics dm = new DisplayMetrics();
                manager.getDefaultDisplay().getMetrics(dm);

                // With h == 2 the height follows a 16:9 ratio to the width, e.g. 1080 px wide
                // gives 1080 * 9 / 16 = 607 px (integer division drops the .5). Otherwise the full
                // display size is used.
                if (h == 2) {
                    mScreenWidth = dm.widthPixels;
                    mScreenHeight = mScreenWidth * 9 / 16;
                } else {
                    mScreenWidth = dm.widthPixels;
                    mScreenHeight = dm.heightPixels;
                }
                // mRect must already be assigned; this branch writes into it and never creates it.
                mRect.left = 0;
                mRect.top = 0;
                mRect.right = mScreenWidth;
                mRect.bottom = mScreenHeight;

                ConstraintLayout.LayoutParams lpVideo2 = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lpVideo2.topToBottom = R.id.top_bar;
                lpVideo2.leftMargin = mRect.left;
                lpVideo2.topMargin = mRect.top;
                lpVideo2.width = mRect.right;
                lpVideo2.height = mRect.bottom;

                rootView.addView(mVideowindow, lpVideo2);

                // A new AView is created on every switch into this mode. The previous one was
                // dropped when mVideowindow was cleared above.
                mVideoView = new AView(getApplication());
                ConstraintLayout.LayoutParams lpVideo3 = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lpVideo3.leftMargin = 0;
                lpVideo3.topMargin = 0;
                lpVideo3.width = mRect.right;
                lpVideo3.height = mRect.bottom;

                mVideowindow.addView(mVideoView, lpVideo3);

                playVideo();
            } else {
                //竖屏时通过view.addView的方式重新添加,设置方式和横屏的保持一样
                //设置播放窗口大小
                lp0.topToTop = R.id.root_view;
                top_bar.setBackgroundColor(getResources().getColor(R.color.colorToolbarBg));
                main_toolbar_iv_left.setImageResource(R.drawable.back_black);
                main_toolbar_iv_right.setImageResource(R.drawable.btn_full_screen_black);
                toolbar_title.setTextColor(getResources().getColor(R.color.black));
                rootView.addView(top_bar, lp0);
                //获取屏幕信息
                WindowManager manager = (WindowManager) this.getSystemService(this.WINDOW_SERVICE);
                DisplayMetrics dm = new DisplayMetrics();
                manager.getDefaultDisplay().getMetrics(dm);

                ConstraintLayout.LayoutParams lp3 = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                lp3.topToBottom = R.id.ll_power_display;

                //拷贝原来的播放窗口属性
                LinearLayout.LayoutParams playInParams = (LinearLayout.LayoutParams) rl_play_in.getLayoutParams();
                //像素单位转为dp
                int dpWidth = (int) (dm.widthPixels / getResources().getDisplayMetrics().density + 0.5f);
                int dpHeight = (int) (dm.heightPixels / getResources().getDisplayMetrics().density + 0.5f);
                //这里要注意在代码中为其添加xml属性中为dp时，要像素化为px值，然后添加进去
                playInParams.width = dip2px(dpWidth);
                if (!isVertical) {
                    // The height is taken from the width, e.g. 1080 px wide gives about 608 px
                    // tall. The 0 height in lp3 is what lets the ratio apply.
                    lp3.dimensionRatio = "h,16:9";
                    // Once lp3 fixes the 16:9 box, the inner view fills its height.
                    playInParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                } else {
                    // 竖拍
                    playInParams.height = dpHeight * 16 / 11;
                }
                rl_play_in.setLayoutParams(playInParams);
                rootView.addView(play_win, lp3);
            }
            // In normal mode the views stack top to bottom: top bar, power display, video,
            // controls, then ads. The seek bar sits just above the controls and the zoom row just
            // above the seek bar. Each relies on the ids of the others being present.
            ConstraintLayout.LayoutParams lp1 = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // msType 1 anchors the controls to play_win; any other value anchors them to
            // mVideowindow (lt_rl_play).
            if (msType == 1) {
                lp1.topToBottom = R.id.id_play_win;
            } else {
                lp1.topToBottom = R.id.lt_rl_play;
            }
            realplay_ctrl.setBackgroundColor(getResources().getColor(R.color.black));
            rootView.addView(realplay_ctrl, lp1);

            ConstraintLayout.LayoutParams lpV1 = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            //这里用了约束布局的新语法
            lpV1.bottomToTop = R.id.ll_bubble_seekbar;
            ll_show_ele_zoom.setBackgroundColor(getResources().getColor(R.color.seebar_transparent));
            rootView.addView(ll_show_ele_zoom, lpV1);

            //bottom seekbar
            ConstraintLayout.LayoutParams bottomSeekBarParam = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            bottomSeekBarParam.bottomToTop = R.id.id_realplay_ctrl;
            ll_bubble_seekbar.setBackgroundColor(getResources().getColor(R.color.seebar_transparent));
            rootView.addView(ll_bubble_seekbar, bottomSeekBarParam);


            ConstraintLayout.LayoutParams lp2 = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp2.topToBottom = R.id.id_realplay_ctrl;
            lp2.topMargin = 3;
            lp2.leftMargin = 3;
            lp2.rightMargin = 3;
            lp2.bottomMargin = 3;
            rootView.addView(llAds, lp2);


            ConstraintLayout.LayoutParams lp4 = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp4.topToBottom = R.id.top_bar;
            ll_power_display.setBackgroundColor(getResources().getColor(R.color.black));
            rootView.addView(ll_power_display, lp4);
            ConstraintLayout.LayoutParams lp6 = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp6.bottomToBottom = R.id.root_view;
            rootView.addView(bottom_navigation_bar, lp6);
            // Both branches fill the space between the ads and the bottom bar with center_ptz_area
            // and rlSpeech.
            if (support4G) {
                ConstraintLayout.LayoutParams lp61 = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                lp61.topToBottom = R.id.llAds;
                lp61.bottomToTop = R.id.bottom_navigation_bar;
                rootView.addView(center_ptz_area, lp61);
                ConstraintLayout.LayoutParams lptv = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                lptv.topToBottom = R.id.llAds;
                lptv.bottomToTop = R.id.bottom_navigation_bar;
                rootView.addView(rlSpeech, lptv);
                // rlSpeech covers the same area as center_ptz_area and is added later, so it
                // starts hidden to leave the PTZ area visible.
                rlSpeech.setVisibility(View.GONE);
            } else {
                ConstraintLayout.LayoutParams lp61 = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                lp61.topToBottom = R.id.llAds;
                lp61.bottomToTop = R.id.bottom_navigation_bar;
                rootView.addView(center_ptz_area, lp61);
                ConstraintLayout.LayoutParams lptv = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                lptv.topToBottom = R.id.llAds;
                lptv.bottomToTop = R.id.bottom_navigation_bar;
                rootView.addView(rlSpeech, lptv);
                rlSpeech.setVisibility(View.GONE);
            }
        }
        // Runs after the new hierarchy is in place, so button state applies to the views as they
        // are now attached.
        updateCtrlBtnState();
        rootView.invalidate();
    }

    /***
     * 初始化流量相关view
     */
    private void initFlowViewGroup() {
        // Inflated with a null parent, so the root's layout_* attributes are ignored until the
        // view is added to a container.
        itemViewFlowDisplay = LayoutInflater.from(this).inflate(R.layout.item_flow_display, null);
        tvDueTo = (TextView) itemViewFlowDisplay.findViewById(R.id.tv_due_to);
        tvFlowRemaining = (TextView) itemViewFlowDisplay.findViewById(R.id.tv_flow_remaining);
        tvFlowWillExpire = (TextView) itemViewFlowDisplay.findViewById(R.id.tv_flow_will_expire);
        tvTopUp = (TextView) itemViewFlowDisplay.findViewById(R.id.tvTopUp);
        itemViewFlowAds= LayoutInflater.from(this).inflate(R.layout.item_flow_ads, null);
    }

    /**
     * 更新底部UI
     */
    void updateCtrlBtnState() {

        int mColNor, mColPress;
        if (isInFullScreen) {
            mColNor = Color.parseColor("#33efefef");
            mColPress = Color.parseColor("#ffffff");
            btn_snap.setColors(mColNor, mColPress);
            btn_record.setColors(mColNor, mColPress);
            btn_audio.setColors(mColNor, mColPress);
            btn_stream_switch.setColors(mColNor, mColPress);
            btn_full_screen.setColors(mColNor, mColPress);
            btn_flip.setColors(mColNor, mColPress);
            btn_talk_l.setColors(mColNor, mColPress);
        } else {
            mColNor = Color.parseColor("#33efefef");
            mColPress = Color.parseColor("#ffffff");
            btn_snap.setColors(mColNor, mColPress);
            btn_record.setColors(mColNor, mColPress);
            btn_audio.setColors(mColNor, mColPress);
            btn_stream_switch.setColors(mColNor, mColPress);
            btn_full_screen.setColors(mColNor, mColPress);
            btn_flip.setColors(mColNor, mColPress);
        }
        //根据播放窗口数控制错屏按钮状态
        if (mPlayChNum == 1) {//设置错屏按钮状态
            btn_flip.setImageResource(R.drawable.split4);
            isFourScreen = false;
        } else {
            btn_flip.setImageResource(R.drawable.split1);
            isFourScreen = true;
        }

        //切换窗口还原录像图标
        if (mChannels.get(mDispChSel).isLivePlay && GlobalData.storage_dir0 != null) {
            btn_snap.setEnabled(true);
            btn_record.setEnabled(true);

            if (mChannels.get(mDispChSel).mRecHandle) {
                btn_record.setImageResource(R.drawable.btn_rec_ing_white);
            } else {
                btn_record.setImageResource(R.drawable.btn_rec_white);
            }
        } else {
            btn_record.setImageResource(R.drawable.btn_rec_white);
            btn_snap.setEnabled(false);
            btn_record.setEnabled(false);
        }

        //声音状态
        if (!mChannels.get(mDispChSel).player.isMute()) {
            btn_audio.setImageResource(R.drawable.btn_sound_enable_icon);
        } else {
            btn_audio.setImageResource(R.drawable.btn_sound_disable_icon);
        }


        //视频质量按钮
        if (mChannels.get(mDispChSel).mPlayStream == 0) {
            // GetPlang() == 1 selects the _cn drawables; any other value uses _en.
            if (ExtraFunc.GetPlang() == 1) {
                btn_stream_switch.setImageResource(R.drawable.btn_hd_icon_cn);
            } else {
                btn_stream_switch.setImageResource(R.drawable.btn_hd_icon_en);
            }
        } else {

            if (ExtraFunc.GetPlang() == 1) {
                btn_stream_switch.setImageResource(R.drawable.btn_low_icon_cn);
            } else {
                btn_stream_switch.setImageResource(R.drawable.btn_low_icon_en);
            }
        }

        //对讲按钮状态
        if (mChannels.get(mDispChSel).mIsTalkOpen) {
            portrait_ctrl_talk.setSelected(true);
        } else {
            portrait_ctrl_talk.setSelected(false);
        }

        // 角色权限设置
        mColNor = Color.parseColor("#33efefef");
        mColPress = Color.parseColor("#c7c7c7");
        // The permission checks below only disable controls of a device shared by another user.
        // Only the talk button has a branch that enables it again.
        if (mMainDevice.sharedByOther && !mMainDevice.isPtzPermissonSupport) {
            ll_ptz_speed.setVisibility(View.GONE);
            center_ptz_area.setVisibility(View.GONE);
        }

        if (mMainDevice.sharedByOther && !mMainDevice.isPlaybackSupport) {
            btn_playback.setEnabled(false);
            btn_playback.setImageResource(R.drawable.btn_playback_disable);

            btn_playback.setColors(mColNor, mColPress);
        }

        if (mMainDevice.sharedByOther && !mMainDevice.isSettingsSupport) {
            btn_settings.setEnabled(false);
            btn_settings.setImageResource(R.drawable.btn_settings_disable);

            btn_settings.setColors(mColNor, mColPress);

            btn_drive_away.setEnabled(false);
            btn_drive_away.setImageResource(R.drawable.btn_drive_away_disable);

            btn_drive_away.setColors(mColNor, mColPress);

        }

        if (mMainDevice.sharedByOther && !mMainDevice.isTalkSupport) {
            portrait_ctrl_talk.setEnabled(false);
            btn_talk_text.setTextColor(Color.BLACK);
            if (mMainDevice.voiceIntercomType == 1) {
                portrait_ctrl_talk.setBackgroundResource(R.drawable.btn_phone_d);
            } else {
                portrait_ctrl_talk.setBackgroundResource(R.drawable.btn_voice_d);
            }

        } else {
            portrait_ctrl_talk.setEnabled(true);
            btn_talk_text.setTextColor(Color.BLACK);
        }
    }

    /**
     * 启动(视频播放+超时检测)
     */
    void _StartPlay(PlayChannel cvt) {


        //   mPlayIPCChannelStart为 在设备列表里面播放的IPC 设备的索引

        DeviceManager.Device device = mRealDevList.get(mPlayIPCChannelStart);

        // With no title the method returns before _StopPlay, so anything the channel is already
        // playing keeps running.
        if (TextUtils.isEmpty(cvt.playTitle)) {

            toolbar_title.setText(device.titleName);

            mShowStreamInfo[cvt.myIndex].setText(R.string.no_stream);

            gettimeout_layouts[cvt.myIndex].setVisibility(View.VISIBLE);

            return;

        } else {

            // The title always comes from channel 0, whichever channel is being started.
            toolbar_title.setText(mChannels.get(0).playTitle);
        }


        _StopPlay(cvt);

        Log.d("P2pIPCRealplayDfourZero", "Start play of " + cvt.myIndex);


        DeviceManager.Device chDev = DeviceManager.getInstance().findDeviceFromUid(cvt.playUid);
        if (chDev == null) chDev = device;
        if (!chDev.isOnline()) {
            mShowStreamInfo[cvt.myIndex].setText(R.string.offline);
            gettimeout_layouts[cvt.myIndex].setVisibility(View.VISIBLE);
        }
            //play_status
            if (!chDev.isOnline()) {
                mShowStreamInfo[cvt.myIndex].setText(R.string.no_stream);

                gettimeout_layouts[cvt.myIndex].setVisibility(View.VISIBLE);

                return;

            } else {
                try {
                    gettimeout_layouts[cvt.myIndex].setVisibility(View.GONE);

                    Boolean stream = CwUserClientData.playerStream.get(cvt.playUid);
                    // A uid missing from playerStream falls back to the minor stream. mPlayStream
                    // is 0 for major and 1 for minor, and updateCtrlBtnState picks the HD or low
                    // icon from that value.
                    boolean isMajorStream = stream != null ? stream : false;
                    LVStreamType streamType = LVStreamType.LV_STREAM_TYPE_MINOR;
                    if (isMajorStream) {
                        streamType = LVStreamType.LV_STREAM_TYPE_MAJOR;
                        cvt.mPlayStream = 0;
                    } else {
                        streamType = LVStreamType.LV_STREAM_TYPE_MINOR;
                        cvt.mPlayStream = 1;
                    }
                    cvt.player.reset();
                    cvt.player.setLiveDataSource(cvt.playUid, streamType, 3000);
                    cvt.player.start();
                    // The channel starts muted, and updateCtrlBtnState reads isMute() to choose
                    // the sound icon, so the icon starts as disabled.
                    cvt.player.mute(true);

                    //延时开启超时任务
                    cvt.mWaitStreamTask = new WaitStreamTask(cvt);
                    //开启视频超时任务
                    cvt.mWaitStreamTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 16);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        // This also runs after a caught exception, so the buttons still match the channel state.
        updateCtrlBtnState();

    }

    /**
     * 停止播放
     *
     * @param cvt
     */
    void _StopPlay(PlayChannel cvt) {



        Log.i("P2pIPCRealplayDfourZero", "Stop play of " + cvt.myIndex);
        try {

            {
                player_overlay_layout.setVisibility(View.GONE);
                player_overlay_viewpager.setCurrentItem(0, false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            if (cvt.mRecHandle) {
                // Indicator 0 is hidden whichever channel is being stopped.
                mRecIndicators[0].Hide();

                // Recording is stopped before player.stop(). A recording shorter than 5000 ms is
                // still stopped; the toast only warns about its length.
                cvt.player.stopRecordingContent();
                cvt.mRecHandle = false;


                if (System.currentTimeMillis() - cvt.mStartRecTime < 1000 * 5) {
                    ToastUtils.showShort(R.string.record_duration_too_short);
                }


            }

            //清屏时，一定要调stop()方法清楚解码器数据，防止显示上一次的画面
            if (cvt.player != null) {
                cvt.player.stop();
            }
            //停止视频超时任务
            if (cvt.mWaitStreamTask != null) {
                // The task is flagged before cancel(true). cancel(true) also interrupts its worker
                // thread if the task is running.
                cvt.mWaitStreamTask.SetCancelSignalNotSend();

                cvt.mWaitStreamTask.cancel(true);

            }

            cvt.mWaitStreamTask = null;
            // Failures in this block are swallowed so that the SD card timer below is still
            // cancelled.
            cvt.reset();
        } catch (Exception e) {
        }


        try {
            if (mSDCardErrorFlash != null) {
                mSDCardErrorFlash.cancel();
                mSDCardErrorFlash = null;
            }

        } catch (Exception e) {
        }

        Log.i("P2pIPCRealplayDfourZero", "Stop finish of " + cvt.myIndex);
    }


    /**
     * 适用于多个手机的 px 和dip的转换
     *
     * @param dpValue
     * @return
     */
    public int dip2px(float dpValue) {
        final float scale = getApplication().getResources().getDisplayMetrics().density;
        // Adding 0.5f rounds a positive result to the nearest pixel. For example, 10 dp at density
        // 2.75 gives 27.5 + 0.5, which becomes 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 设置视频播放前背景图
     */
    private void showPlayerBg(final ImageView mImage, PlayChannel mChannel) {
        // If no cached thumbnail exists, the background is left unchanged.
        File file = VideoThumbCache.getThumbFile(mChannel.playUid);
        if (file != null && file.exists()) {
            mImage.setBackground(VideoThumbCache.getBitmapByViewSize(mImage, file));
        }
    }

    //获取GlnkPlayer
    private void playVideo() {
        // The size-changed and data-channel listeners are read here, so they must be assigned
        // before this call.
        mGlnkPlayer = new GlnkPlayer();
        mGlnkAViewRender = new GlnkAViewRender(this, mVideoView);
        mGlnkAViewRender.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);
        mGlnkPlayer.setDataChannelListener(mDataChannelListener);
        mGlnkPlayer.setGlnkAViewRender(mGlnkAViewRender);
        Log.d("P2pIPCRealplayDfourZero", "playVideo:播放数据msGid："+msGid+";msUsername:"+msUsername
                +";通道号："+nChannelNo);
        mGlnkPlayer.setMetaData(msGid, msUsername, msPasswd, nChannelNo, 1, 2);
        mGlnkPlayer.setTalkVolue(6.0);
        mGlnkPlayer.setTrackVolue(6.0);
        // Any isForward value above 0 forces forwarding.
        mGlnkPlayer.setForceFwd(mMainDevice.isForward > 0 ? true : false);
        mGlnkPlayer.start();
    }

    public void stopVideo(){
        if (mGlnkPlayer!=null){
            Log.e("P2pIPCRealplayDfourZero", "mGlnkPlayer release begin");
            // The field is cleared after release so a repeated call does nothing. Talk, tracking
            // and snapshot also check for null and just show a toast.
            mGlnkPlayer.release();
            mGlnkPlayer = null;
        }
    }

    //初始化矩阵
    private void initMatrix(Matrix mMatrix, int vw, int vh) {
        mMatrix.reset();
        Log.d("P2pIPCRealplayDfourZero", "videoWidth = " + vw + ",videoHeight = " + vh);


        // right and bottom are taken as the width and height, so this relies on mRect starting at
        // 0,0.
        int winWidth = mRect.right;
        int winHeight = mRect.bottom;
        Log.d("P2pIPCRealplayDfourZero", "initMatrix--->  winWidth = " + winWidth + ",winHeight = " + winHeight);
        // A video that fits inside the window is centred first and then scaled about the window
        // centre, so it fills the whole window and may be stretched. For example, 640x360 in
        // 1080x1920 moves by (220, 780), then scales by 1.6875 x 5.33 about (540, 960).
        if (vw <= winWidth && vh <= winHeight) {//带有黑边的缩放
            float dx = (winWidth - vw) / 2.0f;
            float dy = (winHeight - vh) / 2.0f;
            mMatrix.postTranslate(dx, dy);
            float sx = winWidth / (1.0f * vw);
            float sy = winHeight / (1.0f * vh);
            mMatrix.postScale(sx, sy, winWidth / 2, winHeight / 2);
        } else {//完整的缩放
            // Otherwise one uniform scale is used, chosen by whichever side overflows more. For
            // example, 1920x1080 in 1080x1920 overflows the width by 840 and the height by -840,
            // so the scale is 0.5625 and dy = (1920 - 607.5) / 2 = 656.25.
            if ((vw - winWidth) > (vh - winHeight)) {//以宽度为优先缩放
                float scal = winWidth / (1.0f * vw);
                mMatrix.postScale(scal, scal);
                float dy = (winHeight - scal * vh) / 2;
                mMatrix.postTranslate(0, dy);
            } else {//以高度为优先缩放
                float scal = winHeight / (1.0f * vh);
                mMatrix.postScale(scal, scal);
                float dx = (winWidth - scal * vw) / 2;
                mMatrix.postTranslate(dx, 0);
            }
        }
    }


    /**
     * Returns 0 when the talk request is sent. Returns -1 while a request is pending or when there
     * is no video or player.
     */
    public int startTalking() {
        if (mbHasVideo && mGlnkPlayer != null) {
            if (mbIsTalkingReqing) {
                Toast.makeText(this, "talking req waiting.....", Toast.LENGTH_SHORT).show();
                return -1;
            }
            Log.d("P2pIPCRealplayDfourZero", "startTalking:打开对讲1");
            mbIsTalkingReqing = true;
            // 对讲请求超时消息
            mHandler.sendEmptyMessageDelayed(MSG_TALKING_REQ_TIMEOUT, 5 * 1000);//5s
            mGlnkPlayer.startTalking();
            Log.d("P2pIPCRealplayDfourZero", "startTalking:打开对讲2");
            return 0;
        } else {
            Toast.makeText(this, "连接中,请稍后...", Toast.LENGTH_SHORT).show();
            return -1;
        }
    }

    public void stopTalking() {
        if (mGlnkPlayer == null) {
            return;
        }
        mGlnkPlayer.stopTalking();
        mbIsTalkingReqing = false;
        mHandler.removeMessages(MSG_TALKING_REQ_TIMEOUT);
    }


    /*============================跟踪============================= */


    public void startTracking() {
        Log.d("P2pIPCRealplayDfourZero", "startTracking:打开监听1");
        if (mbHasVideo&&mGlnkPlayer!=null){
            Log.d("P2pIPCRealplayDfourZero", "startTracking:打开监听2");
            // The result of startTracking2 is only logged; failure is not reported to the user.
            int startTracking = mGlnkPlayer.startTracking2(3);
            Log.d("P2pIPCRealplayDfourZero", "startTracking:打开监听3===>" + startTracking);
        }else {
            Toast.makeText(this, "连接中,请稍后...", Toast.LENGTH_SHORT).show();
        }
    }

    public void stopTracking() {
        if (mGlnkPlayer == null) {
            return;
        }
        Log.d("P2pIPCRealplayDfourZero", "stopTracking:关闭监听");
        mGlnkPlayer.stopTracking();
    }


    //========================截屏===============================================
    private void Screenshots() {

            if (mbHasVideo && mGlnkPlayer != null) {//可截屏
                final Bitmap bitmap = mGlnkPlayer.getFrame();
                if (bitmap != null) {
                    long time = System.currentTimeMillis();
                    // The file name is the current time in milliseconds. The full image and its
                    // thumbnail share it, and two snapshots in the same millisecond use the same
                    // paths.
                    final String pic_path = ExtraFunc.DCIM_VIDEO + "/" + time + ".jpg";
                    final String picThumb_path = ExtraFunc.DCIM_VIDEO_THUMB + "/" + time + ".jpg";
                    ExtraFunc.SaveBitmapToImage_(bitmap, pic_path, picThumb_path, null);
                    TipDialogs.NotificationMsg.show(P2pIPCRealplayDfourZeroActivity.this, R.drawable.logo_color,
                            getString(R.string.app_name), getString(R.string.tip_snap_success))
                            .setOnNotificationClickListener(new TipDialogs.NotificationMsg.OnNotificationClickListener() {
                                @Override
                                public void OnClick(int position) {
                                    // The notification opens the full-size image, not the
                                    // thumbnail.
                                    Intent intent = new Intent(P2pIPCRealplayDfourZeroActivity.this, ImageViewerActivity.class);
                                    intent.putExtra("ARG_IMG_PATH", pic_path);
                                    ActivityUtils.startActivity(intent);
                                }
                            });
                }

            } else {//视频没开,不可进行截屏
                Toast.makeText(this, "连接中,请稍后...", Toast.LENGTH_SHORT).show();
            }

    }

    private void initFlowView() {
        List<View> views = new ArrayList<>();
        if (isEnjoyPkg==10||isEnjoyPkg==-1){
            views.add(itemViewFlowDisplay);
            views.add(itemViewFlowAds);
            tvTopUp.setText("查看详情");
        }else if (isEnjoyPkg==-99){
            views.add(itemViewFlowDisplay);
            tvTopUp.setText("续费升级");
        }else {
            views.add(itemViewFlowDisplay);
            tvTopUp.setText("续费升级");
        }

        //flow
        if (flowPageChangeCallback != null) {
            viewPagerFlow.unregisterOnPageChangeCallback(flowPageChangeCallback);
        }
        flowPageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                updateFlowIndicators(position);
            }
        };
        viewPagerFlow.registerOnPageChangeCallback(flowPageChangeCallback);

        BannerAdapter bannerAdapter = new BannerAdapter(views);
        viewPagerFlow.setAdapter(bannerAdapter);
        setupFlowIndicators(views.size());

        if (autoFlowScrollHandler != null) {
            autoFlowScrollHandler.removeCallbacksAndMessages(null);
        }
        autoFlowScrollHandler = new Handler(Looper.getMainLooper());
        autoFlowScrollRunnable = new Runnable() {
            @Override
            public void run() {
                int temp = viewPagerFlow.getCurrentItem();
                int next = temp +1;
                next = next < views.size() ? next : 0;
                viewPagerFlow.setCurrentItem(next,true);
                autoFlowScrollHandler.postDelayed(this, 5000);
            }
        };
        if (autoFlowScrollHandler != null) {
            autoFlowScrollHandler.postDelayed(autoFlowScrollRunnable, 5000);
        }
        //flow
        itemViewFlowAds.setOnClickListener(view -> {
            IntentG4Mall();
        });

        itemViewFlowDisplay.setOnClickListener(view -> {
            IntentG4Mall();
        });

    }

    private void requestCloud(boolean isCloud, CwUserClient.OwnerGetExInfoRsp.DataDTO.DevicesDTO.CsInfoDTO csInfo){
        initCloudView(isCloud);
        if (isCloud){
            String pkgName = csInfo.getPackageName();         // 套餐名称
            String pkgType = csInfo.getPackageType();         // 套餐类型
            String endTime = csInfo.getEndTime();             // 套餐到期时间

            if (!TextUtils.isEmpty(pkgType)){
                switch (pkgType) {
                    case "FREE":
                        tvCloudType.setText("体验套餐");
                        break;
                    case "EVENT":
                        tvCloudType.setText("事件录像");
                        break;
                    case "FULLDAY":
                        tvCloudType.setText("全天录像");
                        break;
                }
            }

            Log.d("P2pIPCRealplayDfourZero", "requestCloud: 22222222222");
            if (!TextUtils.isEmpty(endTime)){
                tvCloudExpireTime.setText(endTime);
            }

            String nowDateStr = DateUtils.timeStamp3Date(new Date().getTime(),null);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date d1 = sdf.parse(endTime);
                Date d2 = sdf.parse(nowDateStr);
                int diffDays = DateContrastUtils.differentDays(d2,d1);  // 日期差
                if (diffDays<=3&&diffDays>0){
                    tvCloudWillExpire.setVisibility(View.VISIBLE);
                    tvCloudWillExpire.setText("即将到期");
                }else if (diffDays<=0){
                    tvCloudWillExpire.setVisibility(View.VISIBLE);
                    tvCloudWillExpire.setText("已到期");
                }else {
                    tvCloudWillExpire.setVisibility(View.INVISIBLE);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initCloudView(boolean isCloud){
        Log.d("P2pIPCRealplayDfourZero", "initCloudView: 111111111");
        itemViewCloudDisplay = LayoutInflater.from(this).inflate(R.layout.item_cloud_display,null);
        tvCloudType = itemViewCloudDisplay.findViewById(R.id.tv_cloud_type);
        tvCloudExpireTime = itemViewCloudDisplay.findViewById(R.id.tvCloudExpireTime);
        tvCloudWillExpire = itemViewCloudDisplay.findViewById(R.id.tvCloudWillExpire);

        itemViewCloudOpen = LayoutInflater.from(this).inflate(R.layout.item_cloud_ads_open,null);
        itemViewCloudDateEncode = LayoutInflater.from(this).inflate(R.layout.item_cloud_ads_data_encode,null);
        itemViewCloudPreventLoss = LayoutInflater.from(this).inflate(R.layout.item_cloud_ads_prevent_loss,null);
        itemViewCloudConvenient = LayoutInflater.from(this).inflate(R.layout.item_cloud_ads_convenient,null);
        itemViewCloudExpansion = LayoutInflater.from(this).inflate(R.layout.item_cloud_ads_expansion,null);

        List<View> views = new ArrayList<>();
        if (isCloud){
            views.add(itemViewCloudDisplay);
        }else {
            views.add(itemViewCloudOpen);
            views.add(itemViewCloudDateEncode);
            views.add(itemViewCloudPreventLoss);
            views.add(itemViewCloudConvenient);
            views.add(itemViewCloudExpansion);
        }

        //cloud
        viewPagerCloud.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                updateCloudIndicators(position);
            }
        });

        BannerAdapter bannerAdapter = new BannerAdapter(views);
        viewPagerCloud.setAdapter(bannerAdapter);
        setupCloudIndicators(views.size());

        if (autoCloudScrollHandler != null) {
            autoCloudScrollHandler.removeCallbacksAndMessages(null);
        }

        autoCloudScrollHandler = new Handler(Looper.getMainLooper());
        autoCloudScrollRunnable = new Runnable() {
            @Override
            public void run() {
                int temp = viewPagerCloud.getCurrentItem();
                int next = temp +1;
                next = next < views.size() ? next : 0;
                viewPagerCloud.setCurrentItem(next,true);
                autoCloudScrollHandler.postDelayed(this, 5000);
            }
        };
        if (autoCloudScrollHandler != null) {
            autoCloudScrollHandler.postDelayed(autoCloudScrollRunnable, 5000);
        }

        //cloud
        itemViewCloudDisplay.setOnClickListener(view ->{
            IntentCloudMall();
        });

        itemViewCloudOpen.setOnClickListener(view ->{
            IntentCloudMall();
        });

        itemViewCloudDateEncode.setOnClickListener(view ->{
            IntentCloudMall();
        });

        itemViewCloudExpansion.setOnClickListener(view ->{
            IntentCloudMall();
        });

        itemViewCloudPreventLoss.setOnClickListener(view ->{
            IntentCloudMall();
        });

        itemViewCloudConvenient.setOnClickListener(view ->{
            IntentCloudMall();
        });

    }

    private void IntentCloudMall() {//套餐商城接口
        String openid = GlobalData.openId;
        if (TextUtils.isEmpty(openid)) {
            final PreferencesStore.LoginAiotInfo loginInfo= PreferencesStore.getLoginAiotInfo(P2PApplication.getInstance());
            if (!TextUtils.isEmpty(loginInfo.aiotOpenId)) {
                openid=loginInfo.aiotOpenId;
            }
        }
        accessToken = GlobalData.loginAccessToken;
        String psd = "";                // 密码
        String clientId = "YOUR_CLIENT_ID";
        String authorization = "YOUR_CLIENT_ID";
        String csType = "TIANYI";//云存储商
        String csKind = "0";

        String devId = "";

        psd = mMainDevice.password;
        devId = psd + "@" + mMainDevice.username;

        String iotId = mMainDevice.uid;
        String devName = mMainDevice.titleName;
        String url;
        if (mMainDevice.devType == 1) {
            if (mMainDevice.allCaps.contains("ctyun_cloud")) {
                url = "https://" + GlobalData.h5MallDomain + "/h5mall/cloudStorage/product?openId=" + openid + "&iotId="
                        + iotId + "&Authorization=" + authorization
                        + "&AnjToken=" + accessToken + "&deviceId=" + devId
                        + "&deviceName=" + devName + "&clientId=" + clientId
                        + "&csType=" + csType + "&csKind=" + csKind;
            } else {
                url = "https://" + GlobalData.h5MallDomain + "/h5mall/cloudStorage/product?openId=" + openid + "&iotId="
                        + iotId + "&Authorization=" + authorization
                        + "&AnjToken=" + accessToken + "&deviceId=" + devId
                        + "&deviceName=" + devName + "&clientId=" + clientId;
            }
        } else {
            if (mMainDevice.allCaps.contains("ctyun_cloud")) {
                url = "https://" + GlobalData.h5MallDomain + "/h5mall/cloudStorage/product?openId=" + openid
                        + "&iotId=" + ""
                        + "&Authorization=" + authorization
                        + "&AnjToken=" + accessToken + "&deviceId=" + devId
                        + "&deviceName=" + devName + "&clientId=" + clientId
                        + "&csType=" + csType + "&csKind=" + csKind;
            } else {
                url = "https://" + GlobalData.h5MallDomain + "/h5mall/cloudStorage/product?openId=" + openid
                        + "&iotId=" + ""
                        + "&Authorization=" + authorization
                        + "&AnjToken=" + accessToken + "&deviceId=" + devId
                        + "&deviceName=" + devName + "&clientId=" + clientId;
            }
        }
        Intent intent = new Intent(this, CloudStorageActivity.class);
        intent.putExtra("ARG_URL", url);
        intent.putExtra("ARG_TITLE", "");
        intent.putExtra("ARG_CLOUD_GID", mMainDevice.uid);
        ActivityUtils.startActivity(intent);
    }

    //banner cloud
    private void setupCloudIndicators(int count) {
        indicatorLayoutCloud.removeAllViews();
        for (int i = 0; i < count; i++) {
            View indicator = new View(this);
            indicator.setBackgroundResource(i == 0 ? R.drawable.slider_select : R.drawable.slider_not_select);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(16, 16);
            layoutParams.setMargins(8, 0, 8, 0);
            indicatorLayoutCloud.addView(indicator, layoutParams);
        }
    }

    private void updateCloudIndicators(int position) {
        for (int i = 0; i < indicatorLayoutCloud.getChildCount(); i++) {
            View indicator = indicatorLayoutCloud.getChildAt(i);
            indicator.setBackgroundResource(i == position ? R.drawable.slider_select : R.drawable.slider_not_select);
        }
    }

    public void startRecordMp4() {

        if (!mbHasVideo || mGlnkPlayer == null) {
            Toast.makeText(this, "连接中,请稍后...", Toast.LENGTH_SHORT).show();
            return;
        }
        ltTimestr = String.valueOf(System.currentTimeMillis());
        saveLtVideoPath = ExtraFunc.DCIM_VIDEO + "/" + ltTimestr +".mp4";
        int ret = mGlnkPlayer.startRecord(saveLtVideoPath, 1);

        if (ret == 0) {
            Toast.makeText(this, "开始录像", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "record fail ret= " + ret, Toast.LENGTH_SHORT).show();
        }
    }

    public void stopRecordMp4() {
        if (mGlnkPlayer != null) {
            mGlnkPlayer.stopRecord();
        }else {
            return;
        }

        // 缩略图
        String mVideoThumbPath = ExtraFunc.DCIM_VIDEO_THUMB + "/" + ltTimestr +".jpg";
        Bitmap curBitmap = mGlnkPlayer.getFrame();  // 获取当前画面bitmap
        if (curBitmap != null) {
            ExtraFunc.SaveVideo(curBitmap,null,mVideoThumbPath,null);    // 保存缩略图

            Uri uri = Uri.fromFile(new File(saveLtVideoPath));
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            sendBroadcast(intent);      //  更新图库里面已录制的视频
        }
    }


    private void disPlayFlow(CwUserClient.OwnerGetExInfoRsp rsp) {
        String  surplusFlow=((CwUserClient.OwnerGetExInfoRsp.DataDTO.DevicesDTO.IccidsDTO) (rsp.getData().getDevices().get(0)).getIccids().get(0)).getSurplusFlow();
        ((CwUserClient.OwnerGetExInfoRsp.DataDTO.DevicesDTO.IccidsDTO) (rsp.getData().getDevices().get(0)).getIccids().get(0)).getUnusedPackage().intValue();
        String totalFlow=((CwUserClient.OwnerGetExInfoRsp.DataDTO.DevicesDTO.IccidsDTO) (rsp.getData().getDevices().get(0)).getIccids().get(0)).getTotalFlow();
        float f;
        if (TextUtils.isEmpty(totalFlow)) {
            f = 0.0F;
        }else {
            f=  Float.parseFloat(totalFlow);
        }

        String expiryDate=((CwUserClient.OwnerGetExInfoRsp.DataDTO.DevicesDTO.IccidsDTO) (rsp.getData().getDevices().get(0)).getIccids().get(0)).getExpiryDate();
        ((CwUserClient.OwnerGetExInfoRsp.DataDTO.DevicesDTO.IccidsDTO) (rsp.getData().getDevices().get(0)).getIccids().get(0)).getAlmostExpired().intValue();
        int expiryDateVisible=((CwUserClient.OwnerGetExInfoRsp.DataDTO.DevicesDTO.IccidsDTO) (rsp.getData().getDevices().get(0)).getIccids().get(0)).getExpiryDateVisible();
        int surplusVisible=((CwUserClient.OwnerGetExInfoRsp.DataDTO.DevicesDTO.IccidsDTO) (rsp.getData().getDevices().get(0)).getIccids().get(0)).getSurplusVisible();
        int onlineMonitoringTime=((CwUserClient.OwnerGetExInfoRsp.DataDTO.DevicesDTO.IccidsDTO) (rsp.getData().getDevices().get(0)).getIccids().get(0)).getOnlineMonitoringTime();

        //剩余流量的整数部分
        int i_lm = Integer.valueOf((TextUtils.isEmpty(surplusFlow) ? "0" : surplusFlow).split("\\.")[0]);
        if (surplusVisible==1){
            tvFlowRemaining.setText(i_lm + "M");
        } else if (surplusVisible==2){
            tvFlowRemaining.setText(i_lm + "M");
            tvFlowRemaining.setTextColor(this.getResources().getColor(R.color.ads_color));
            tvFlowWillExpire.setVisibility(View.VISIBLE);
            tvFlowWillExpire.setText("即将到期");
            tvFlowWillExpire.setTextColor(this.getResources().getColor(R.color.ads_color));
        }
        if (expiryDateVisible==1){
        tvDueTo.setText( expiryDate);
        tvFlowWillExpire.setVisibility(View.INVISIBLE);
        } else if  (expiryDateVisible==2){
            tvDueTo.setText( expiryDate);
            tvDueTo.setTextColor(this.getResources().getColor(R.color.ads_color));
            tvFlowWillExpire.setVisibility(View.VISIBLE);
            tvFlowWillExpire.setText("即将到期");
            tvFlowWillExpire.setTextColor(this.getResources().getColor(R.color.ads_color));
        } else if (expiryDateVisible==99){
            tvDueTo.setText( expiryDate);
            tvDueTo.setTextColor(this.getResources().getColor(R.color.ads_color));
            tvFlowWillExpire.setVisibility(View.VISIBLE);
            tvFlowWillExpire.setText("已到期");
            tvFlowWillExpire.setTextColor(this.getResources().getColor(R.color.ads_color));
        }
        if (TextUtils.isEmpty(expiryDate)){
            tvFlowWillExpire.setVisibility(View.VISIBLE);
            tvFlowWillExpire.setText("已到期");
            tvFlowWillExpire.setTextColor(this.getResources().getColor(R.color.ads_color));
            tvDueTo.setText("已过期");
            tvDueTo.setTextColor(this.getResources().getColor(R.color.ads_color));
            tvFlowRemaining.setText("0M");
        }
        if(f<0){
            isEnjoyPkg = mMainDevice.enjoyPackage = (int) f;
                tvFlowWillExpire.setVisibility(View.GONE);
                tvFlowRemaining.setText("手机畅享");
            g4FlowDelayHandler.removeCallbacksAndMessages(null);
            if (mMainDevice.netWorkType==2)
            {
                g4FlowDelayHandler.postDelayed(() -> showEyeProtectDialog(onlineMonitoringTime), onlineMonitoringTime * 1000L);
            }
        }
    }

    private void showEyeProtectDialog(int onlineMonitoringTime) {
        if (eyeProtectDialog != null && eyeProtectDialog.isShowing()) {
            eyeProtectDialog.cancel();
            eyeProtectDialog.dismiss();
        }
        if (!isFinishing() && !isDestroyed()) {
            eyeProtectDialog = new EyeProtectDialog(this, new EyeProtectDialog.OnActionListener() {
                @Override
                public void onStopPlay() {
                    if (mChannels.get(mDispChSel).player==null)return;
                    mChannels.get(mDispChSel).player.stop();//停止播放
                    finish();//退出
                }

                @Override
                public void onContinuePlay(boolean b) {
                    g4FlowDelayHandler.removeCallbacksAndMessages(null);
                    g4FlowDelayHandler.postDelayed(() -> showEyeProtectDialog(onlineMonitoringTime), onlineMonitoringTime * 1000L);
                }

            });
            eyeProtectDialog.show();
        }
    }

    private void setupFlowIndicators(int count) {
        indicatorLayoutFlow.removeAllViews();

        for (int i = 0; i < count; i++) {
            View view = new View(this);
            if (i == 0) {
                view.setBackgroundResource(R.drawable.slider_select);
            } else {
                view.setBackgroundResource(R.drawable.slider_not_select);
            }

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(16, 16);
            layoutParams.setMargins(8, 0, 8, 0);

            indicatorLayoutFlow.addView(view, layoutParams);
        }
    }

    private void updateFlowIndicators(int position) {
        for (int i = 0; i < indicatorLayoutFlow.getChildCount(); i++) {
            indicatorLayoutFlow.getChildAt(i).setBackgroundResource(
                    i == position ? R.drawable.slider_select : R.drawable.slider_not_select);
        }
    }

    private void IntentG4Mall()  {

        if (operator != null && operator.contains("unknown")){
            DeviceManager.Device mDeviceRemote = mMainDevice;
            if (TextUtils.isEmpty(iccid)) {
                ToastUtils.showShort(getString(R.string.iccid_empty));
                return;
            }

            if (mDeviceRemote.isOnline() && !TextUtils.isEmpty(builtInIccid)) {
                iccid = builtInIccid;
            }

            String Authorization ="YOUR_CLIENT_ID";
            String AnjToken= GlobalData.loginAccessToken;
            String openId = GlobalData.openId;

            if (TextUtils.isEmpty(openId)) {
                PreferencesStore.LoginAiotInfo loginAiotInfo = PreferencesStore.getLoginAiotInfo(P2PApplication.getInstance());
                if (!TextUtils.isEmpty(loginAiotInfo.aiotOpenId)) {
                    openId = loginAiotInfo.aiotOpenId;
                }
            }

            String clientId ="YOUR_CLIENT_ID";
            String deviceId;
            if (mMainDevice.devType == 1) {
                deviceId = pwd + "@" + name;
            } else {
                deviceId = mMainDevice.uid + "@aiot_";
            }

            String iccid_length_20;
            if (RegexUtils.isMatch("^(8986)(03|11).*$", iccid)) {
                iccid_length_20 = iccid.substring(0, 19);
            } else {
                iccid_length_20 = iccid.substring(0, 20);
            }

            String url = "https://" + GlobalData.h5MallDomain + "/h5mall/traffic4g/info?openId="
                    + openId + "&iccid=" + iccid_length_20 + "&Authorization=" + Authorization + "&AnjToken=" + AnjToken + "&deviceId=" + deviceId + "&clientId=" + clientId;


            Intent intent = new Intent(this, FlowManageMentActivity.class);
            intent.putExtra("ARG_URL", url);
            intent.putExtra("ARG_TITLE", "");
            intent.putExtra("ARG_REFRESH", "-1");
            ActivityUtils.startActivity(intent);
            return;
    }

        if(isThirdCard != null && isThirdCard){

            String appid = "";

            if(1 == P2PDefines.APP_CUSTOM_TYPE_AC18PRO){
                appid = "YOUR_WECHAT_APP_ID_AC18PRO";
            }else if(1 == P2PDefines.APP_CUSTOM_TYPE_FN){
                appid = "YOUR_WECHAT_APP_ID_FN";
            }

            String platfromType = isThirdPlatfromType;

            if(platfromType.equals("h5mall")){

                CwUserClient.ThirdPartyCardH5MallBean.DataDTO.ThirdDataDTO third_data = new CwUserClient.ThirdPartyCardH5MallBean.DataDTO.ThirdDataDTO();
                third_data.setRedirectPath(xcxPath);
                third_data.setType(platfromType);

                ThirdPartyCardActivity.startActivity(this, third_data,appid,platfromType);

            }else{

                CwUserClient.ThirdPartyCardBean.DataDTO.ThirdDataDTO third_data = new CwUserClient.ThirdPartyCardBean.DataDTO.ThirdDataDTO();
                third_data.setUserName(xcxUserName);
                third_data.setPath(xcxPath);
                third_data.setType(platfromType);

                ThirdPartyCardActivity.startActivity(this, third_data,appid,platfromType);
            }

            return;
        }


        DeviceManager.Device mDeviceRemote = mMainDevice;
        if (TextUtils.isEmpty(iccid)) {
            ToastUtils.showShort(getString(R.string.iccid_empty));
            return;
        }

        if (mDeviceRemote.isOnline() && !TextUtils.isEmpty(builtInIccid)) {
            iccid = builtInIccid;
        }

        String Authorization ="YOUR_CLIENT_ID";
        String AnjToken= GlobalData.loginAccessToken;
        String openId = GlobalData.openId;

        if (TextUtils.isEmpty(openId)) {
            PreferencesStore.LoginAiotInfo loginAiotInfo = PreferencesStore.getLoginAiotInfo(P2PApplication.getInstance());
            if (!TextUtils.isEmpty(loginAiotInfo.aiotOpenId)) {
                openId = loginAiotInfo.aiotOpenId;
            }
        }

        String clientId ="YOUR_CLIENT_ID";
        String deviceId;
        if (mMainDevice.devType == 1) {
            deviceId = pwd + "@" + name;
        } else {
            deviceId = mMainDevice.uid + "@aiot_";
        }

        String iccid_length_20;
        if (RegexUtils.isMatch("^(8986)(03|11).*$", iccid)) {
            iccid_length_20 = iccid.substring(0, 19);
        } else {
            iccid_length_20 = iccid.substring(0, 20);
        }

        String   url ="https://"  + GlobalData.h5MallDomain + "/h5mall/traffic4g/info?openId="
                + openId + "&iccid=" + iccid_length_20 + "&Authorization=" + Authorization + "&AnjToken="+AnjToken+"&deviceId=" + deviceId + "&clientId=" + clientId;


        Intent intent = new Intent(this, FlowManageMentActivity.class);
        intent.putExtra("ARG_URL", url);
        intent.putExtra("ARG_TITLE", "");
        intent.putExtra("ARG_REFRESH", "-1");
        ActivityUtils.startActivity(intent);
    }


    private void reSetVideoFlip(String FilpType) {
    }

    public class PlayChannel
    {
        public int  myIndex;
        public ZoomableTextureView mRenderView;
        public LVLivePlayer player = null;
        public CwPanelDeviceHelper deviceHelper = null;
        public LVLiveIntercom mLiveIntercomV2;
        public boolean     mRecHandle       = false;
        public long        mStartRecTime    = 0;
        public  boolean mIsTalkOpen=false;
        public  boolean mIsText2SpeechOpen=false;
        public int mPlayStream=1;
        public boolean isLivePlay=false;

        public boolean isAudioPlay        = true;
        public int  mNoStreamTimes        = 0;
        public int  mSpeedShowTimes       = 0;
        public String playTitle    = ""; //播放时的标题
        public String playUid       = ""; //播放时设备的uid
        public String username       = "";
        public String password       = "";
        public int play_ch         = 0;
        WaitStreamTask mWaitStreamTask = null;
        ImageView mIvBackgroud;
        LinearLayout mBufferingTipLayout; //缓冲提示
       public float scaleFactor = 1.0f;
       public  int moveSpacingX = 0;
       public  int moveSpacingY = 0;
        int preMoveSpacingX = 0;
        int preMoveSpacingY = 0;
        // 缩放和移动的起始值
        float beginScaleFactor = 1.0f;
        float beginScaleSpacing = 0.0f;
        float beginMovePosX = 0.0f;
        float beginMovePosY = 0.0f;
        boolean isScaleIng = false;
        public long FirstClickTime = 0;
        PlayChannel(ZoomableTextureView render, int mViewID, LinearLayout mBuffingTipLayout, ImageView iv_background)
        {
            this.mRenderView        = render;
            this.myIndex            = mViewID;
            this.mBufferingTipLayout= mBuffingTipLayout;
            this.mIvBackgroud       = iv_background;
            reset();
        }

        public void reset()
        {
            mIsTalkOpen=false;
            mIsText2SpeechOpen=false;
            mSpeedShowTimes  = 0;

            scaleFactor = 1.0f;
            moveSpacingX = 0;
            moveSpacingY = 0;

            preMoveSpacingX = 0;
            preMoveSpacingY = 0;
            // 缩放和移动的起始值
            beginScaleFactor = 1.0f;
            beginScaleSpacing = 0.0f;
            beginMovePosX = 0.0f;
            beginMovePosY = 0.0f;
            isScaleIng = false;
            FirstClickTime = 0;

            isAudioPlay      = true;
        }

        public void initHelper() {
            if (!TextUtils.isEmpty(playUid)) {
                deviceHelper = new CwPanelDeviceHelper(P2pIPCRealplayDfourZeroActivity.this, playUid);
            }
        }

        @Override
        public String toString() {
            return "PlayChannel{" + "myIndex=" + myIndex + ", mRenderView=" + mRenderView + ", player=" + player + ", deviceHelper=" + deviceHelper + ", mRecHandle=" + mRecHandle + ", mStartRecTime=" + mStartRecTime + ", mIsTalkOpen=" + mIsTalkOpen + ", mIsText2SpeechOpen=" + mIsText2SpeechOpen + ", mPlayStream=" + mPlayStream + ", isLivePlay=" + isLivePlay + ", isAudioPlay=" + isAudioPlay + ", mNoStreamTimes=" + mNoStreamTimes + ", mSpeedShowTimes=" + mSpeedShowTimes + ", playTitle='" + playTitle + '\'' + ", playUid='" + playUid + '\'' + ", username='" + username + '\'' + ", password='" + password + '\'' + ", play_ch=" + play_ch + ", mWaitStreamTask=" + mWaitStreamTask + ", scaleFactor=" + scaleFactor + ", moveSpacingX=" + moveSpacingX + ", moveSpacingY=" + moveSpacingY + ", preMoveSpacingX=" + preMoveSpacingX + ", preMoveSpacingY=" + preMoveSpacingY + ", beginScaleFactor=" + beginScaleFactor + ", beginScaleSpacing=" + beginScaleSpacing + ", beginMovePosX=" + beginMovePosX + ", beginMovePosY=" + beginMovePosY + ", isScaleIng=" + isScaleIng + ", FirstClickTime=" + FirstClickTime + ", mBufferingTipLayout=" + mBufferingTipLayout + '}';
        }
    }

    /**
     * This is a per-channel stream timeout that reports progress as VideoState events with code
     * 4100. The states are 0 for started, 2 after half of cnt seconds, -1 for timed out and 1 for
     * cancelled. The argument passed to execute is the timeout in seconds.
     */
    private static class WaitStreamTask extends AsyncTask<Integer, String, String> {
        PlayChannel mPlayChannel;

        boolean mCancelSignalSend = true;

        public WaitStreamTask(PlayChannel playChannel) {
            mPlayChannel = playChannel;
        }

        /**
         * Call this before cancel() when the task is stopped for a reason other than the stream
         * arriving, so no state-1 event is posted.
         */
        public void SetCancelSignalNotSend() {
            mCancelSignalSend = false;
        }

        @Override
        protected String doInBackground(Integer... params) {
            int cnt = params[0];
            // cancel(true) interrupts the sleeps, and the InterruptedException is swallowed here.
            // AsyncTask then calls onCancelled instead of onPostExecute, so only one closing state
            // is posted.
            try {
                // The first half of the wait ends in the intermediate state 2. An odd cnt rounds
                // down, so cnt = 7 gives 3 s here.
                int i = cnt / 2;
                while (i-- > 0) {
                    Thread.sleep(1000);
                }
                VideoState videoState = new VideoState(mPlayChannel.myIndex, 2);
                EventMsg msg = new EventMsg(4100, videoState);
                EventBus.getDefault().post(msg);
                // The first loop always leaves i at -1, so this becomes cnt + 1. With cnt = 10 the
                // task sleeps 5 s, posts state 2, then sleeps 11 s more, 16 s in all.
                i = cnt - i;
                while (i-- > 0) {
                    Thread.sleep(1000);
                }
            } catch (Exception ex) {

            }
            return null;
        }

        /**
         * This runs only when the whole wait ran out without the task being cancelled. State -1
         * marks the stream as timed out for this window.
         */
        @Override
        protected void onPostExecute(String result) {
            Log.d(TAG, "异步操作执行结束，获取流超时" + result);
            VideoState videoState = new VideoState(mPlayChannel.myIndex, -1);
            EventMsg msg = new EventMsg(4100, videoState);
            EventBus.getDefault().post(msg);
        }

        /**
         * This runs after cancel(), for example once the player reports STATE_READY. State 1 is
         * posted unless SetCancelSignalNotSend() was called first.
         */
        @Override
        protected void onCancelled() {
            if (mCancelSignalSend) {
                VideoState videoState = new VideoState(mPlayChannel.myIndex, 1);
                EventMsg msg = new EventMsg(4100, videoState);
                EventBus.getDefault().post(msg);
            }
        }

        @Override
        protected void onProgressUpdate(String... values) {
        }

        /**
         * This runs on the UI thread before doInBackground. State 0 is the first state each window
         * gets, posted before any sleep.
         */
        @Override
        protected void onPreExecute() {
            VideoState videoState = new VideoState(mPlayChannel.myIndex, 0);
            EventMsg msg = new EventMsg(4100, videoState);
            EventBus.getDefault().post(msg);
        }
    }

    class MyPlayerChildStateListener implements ILVPlayerListener {
        LVLivePlayer mPlayer;
        PlayChannel mChn;

        public MyPlayerChildStateListener(LVLivePlayer player) {
            mPlayer = player;
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {

        }

        @Override
        public void onRenderedFirstFrame(int frameIndex) {
            Log.d("P2pIPCRealplayDfourZero", "onRenderedFirstFrame:========");

            EventMsg msg = new EventMsg(66563, "");
            EventBus.getDefault().post(msg);
            // The snapshot is taken from the currently selected window's channel, not from the
            // player this listener was built with.
            PlayChannel openChannel = mChannels.get(mDispChSel);
            if (openChannel != null) {
                // 获取对应拍照的IOTid
                String iotId = openChannel.playUid;

                if (!TextUtils.isEmpty(iotId)) {
                    boolean dirExists = FileUtils.createOrExistsDir(DCIM_Util.getLiveScreenShotPathDir());
                    if (dirExists) {
                        // 获取该iotid生成的图片位置
                        String screenshotPath = VideoThumbCache.getPicPathByIotId(iotId);
                        LogUtils.dTag(VideoThumbCache.TAG,  "screenshotPath:" + screenshotPath);
                        // 如果存在先删除文件
                        if (!TextUtils.isEmpty(screenshotPath)) {
                            boolean fileExists = FileUtils.isFileExists(screenshotPath);
                            if (fileExists) {
                                FileUtils.delete(screenshotPath);
                            }
                        }
                        String imageName = DCIM_Util.getNowLiveScreenShotPicFilePath(iotId);
                        LVPlayerCode lvPlayerCode = openChannel.player.snapShotToFile(imageName);
                        LogUtils.dTag(VideoThumbCache.TAG,   "缩略图获取状态：" + lvPlayerCode.toString());
                        // The thumbnail is registered only on success. Otherwise the cache keeps
                        // no entry for the new file.
                        if (lvPlayerCode == LVPlayerCode.LV_PLAYER_SUCCESS) {
                            // 保存缩略图到本地
                            VideoThumbCache.saveThumb(iotId, imageName);
                        }
                    }
                }
            }
        }

        @Override
        public void onSeiInfoUpdate(byte[] seiId, int seiIndex, long seiTimeStamp) {

        }

        @Override
        public void onStandardSeiInfoUpdate(byte[] seiData, int data_len, long sei_timeStamp) {

        }

        @Override
        public void onVideoJitterBufferEmpty() {

        }

        @Override
        public void onError(LVPlayerError error) {

        }

        @Override
        public void onPlayerStateChange(LVPlayerState state) {
            Log.d(TAG, "play state= " + state);
            switch (state) {
                case STATE_READY:
                    EventBus.getDefault().post(EventMsg.NewMsg(65553, ""));
            }
        }
    }

    //预览播放状态回调事件
    class MyPlayerStateListener implements ILVPlayerListener, ZoomableTextureView.OnZoomableTextureListener {

        LVLivePlayer mPlayer;
        PlayChannel mChn;

        public MyPlayerStateListener(LVLivePlayer player, PlayChannel chn) {
            mPlayer = player;
            mChn = chn;
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {

        }

        @Override
        public void onRenderedFirstFrame(int frameIndex) {
            Log.d(TAG, "onRenderedFirstFrame:========");
            EventMsg msg = new EventMsg(66563, "");
            EventBus.getDefault().post(msg);
            PlayChannel openChannel = mChannels.get(mDispChSel);
            if (openChannel != null) {
                // 获取对应拍照的IOTid
                String iotId = openChannel.playUid;

                if (!TextUtils.isEmpty(iotId)) {
                    boolean dirExists = FileUtils.createOrExistsDir(DCIM_Util.getLiveScreenShotPathDir());
                    if (dirExists) {
                        // 获取该iotid生成的图片位置
                        String screenshotPath = VideoThumbCache.getPicPathByIotId(iotId);
                        LogUtils.dTag(VideoThumbCache.TAG, "screenshotPath:" + screenshotPath);
                        // 如果存在先删除文件
                        if (!TextUtils.isEmpty(screenshotPath)) {
                            boolean fileExists = FileUtils.isFileExists(screenshotPath);
                            if (fileExists) {
                                FileUtils.delete(screenshotPath);
                            }
                        }
                        String imageName = DCIM_Util.getNowLiveScreenShotPicFilePath(iotId);
                        LVPlayerCode lvPlayerCode = openChannel.player.snapShotToFile(imageName);
                        LogUtils.dTag(VideoThumbCache.TAG, "缩略图获取状态：" + lvPlayerCode.toString());
                        if (lvPlayerCode == LVPlayerCode.LV_PLAYER_SUCCESS) {
                            // 保存缩略图到本地
                            VideoThumbCache.saveThumb(iotId, imageName);
                        }
                    }
                }
            }
        }

        @Override
        public void onSeiInfoUpdate(byte[] seiId, int seiIndex, long seiTimeStamp) {

        }

        @Override
        public void onStandardSeiInfoUpdate(byte[] seiData, int data_len, long sei_timeStamp) {

        }

        @Override
        public void onVideoJitterBufferEmpty() {

        }

        @Override
        public void onError(LVPlayerError error) {
            Log.e(TAG, mChn.myIndex + " play onError = " + error.getMessage());
            // A player error reuses state 2, the same code WaitStreamTask posts halfway through
            // its wait.
            VideoState videoState = new VideoState(mChn.myIndex, 2);
            EventMsg msg = new EventMsg(4100, videoState);
            EventBus.getDefault().post(msg);
        }

        @Override
        public void onPlayerStateChange(LVPlayerState state) {
            Log.d(TAG, "ch" + mChn.myIndex + " play state= " + state);
            switch (state) {
                case STATE_READY:
                    try {
                        // Cancelling stops the timeout, so its onCancelled posts state 1. Any
                        // exception, for example when the task is not set, is ignored so the ready
                        // event is still handled.
                        mChn.mWaitStreamTask.cancel(true);
                        EventMsg msg = new EventMsg(66563, "");
                        EventBus.getDefault().post(msg);
                    } catch (Exception ex) {

                    }
            }
        }

        @Override
        public boolean onSingleTapConfirmed(ZoomableTextureView target, MotionEvent e) {
            if (player_overlay_layout.getVisibility() == View.VISIBLE) {
                player_overlay_layout.setVisibility(View.GONE);
            }
            // The tapped window is matched against the first CHN_NUM render views. The selection
            // changes only when a different window is tapped.
            fourOnclik = 1;
            boolean isChangeSelect = false;
            for (int idx = 0; idx < CHN_NUM; idx++) {
                if (render_views[idx] == target) {
                    if (idx != mDispChSel) {
                        ChangeSelectWin(idx);
                        isSelectDev = idx;
                        isChangeSelect = true;
                    }
                    break;
                }
            }

            // In the multi-window layout, the device behind the selected window is found by
            // offsetting mDispChSel with mPlayIPCChannelStart into mRealDevList.
            if (mPlayChNum != 1) {

                try {
                    DeviceManager.Device device = mRealDevList.get(mPlayIPCChannelStart + mDispChSel);

                    mMainDevice = DeviceManager.getInstance().findDeviceFromUid(device.uid);
                    // 初始化开启关闭电源按钮
                    initPower(mMainDevice.allCaps);

                    // mScare is set true only for an online device that has a uid and non-empty
                    // caps. An online device with empty caps leaves it unchanged.
                    if (device.isOnline() && !TextUtils.isEmpty(device.uid)) {
                        if (!TextUtils.isEmpty(mMainDevice.allCaps)) {
                            initPtzView(mMainDevice.allCaps, device.uid);

                            initScareOff(2, mMainDevice.allCaps);
                            mScare = true;

                            //調整缩放比例
                            magnification(mMainDevice);
                            if(!mMainDevice.isPtzSupport){
                                // 隐藏云台控制
                                ToggleViewOutBound.resetView(center_ptz_area, View.GONE);
                            }
                        } else {
                            // 隐藏云台控制
                            ToggleViewOutBound.resetView(center_ptz_area, View.GONE);

                        }
                    } else {
                        mScare = false;
                        if (center_ptz_area.getVisibility() == View.VISIBLE) {
                            ToggleViewOutBound.resetView(center_ptz_area, View.GONE);
                        }
                    }
                } catch (IndexOutOfBoundsException e1) {
                    ToggleViewOutBound.resetView(center_ptz_area, View.GONE);
                    // 隐藏缩放控件
                    iv_zoom_in.setVisibility(View.GONE);
                    iv_zoom_out.setVisibility(View.GONE);
                    ll_bubble_seekbar.setVisibility(View.GONE);
                    e1.printStackTrace();
                }


            }


            // 更新控制按钮状态
            updateCtrlBtnState();

            if (!isShowFull) {
                if (isInFullScreen) {
                    if (isFullScreenCtrlShow) {
                        // While full-screen controls are shown, a tap that only changes the
                        // selected window returns here. This keeps the controls visible, does not
                        // flip isFullScreenCtrlShow and skips getCloudIccIdInfo.
                        if (isChangeSelect) {
                            return false;
                        }
                        // rl_full_zoom is hidden at once. The slide-out animation runs only when
                        // canScale is set.
                        ToggleViewOutBound.resetView(rl_full_zoom, View.GONE);

                        ToggleViewOutBound.hideToTop(400, top_bar, null);

                        if (canScale) {
                            ToggleViewOutBound.hideToRight(400, rl_full_zoom, null);
                        }

                        ToggleViewOutBound.hideInVisible(400, ptz_layout_fullscreen, null);
                        // onViewAnimate follows only the realplay_ctrl animation. The other views
                        // use the same 400 ms duration.
                        ToggleViewOutBound.hideToBottom(400, realplay_ctrl, new ToggleViewOutBound.ToggleProgress() {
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
                        ToggleViewOutBound.showFromTop(400, top_bar, null);

                        // The view is made visible before the slide-in. When canScale is false it
                        // stays visible without animating.
                        ToggleViewOutBound.resetView(rl_full_zoom, View.VISIBLE);
                        if (canScale) {
                            ToggleViewOutBound.showFromRight(400, rl_full_zoom, null);
                        }

                        ToggleViewOutBound.showVisible(400, ptz_layout_fullscreen, null);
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
                    // This is flipped once per handled tap, so the next tap runs the opposite
                    // branch.
                    isFullScreenCtrlShow = !isFullScreenCtrlShow;
                }
            }
            getCloudIccIdInfo();

            return false;
        }

        @Override
        public void onLongPress(ZoomableTextureView target, MotionEvent e) {

        }



        @Override
        public boolean onDoubleTap(ZoomableTextureView target, MotionEvent e) {
            // Returns true only when four windows are playing.
            return (mPlayChNum == 4);
        }

        @Override
        public void onScaleChanged(ZoomableTextureView target, float scale) {

        }

    }
}

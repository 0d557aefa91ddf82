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
    @BindView(R.id.top_bar)
    LinearLayout top_bar;

    @BindView(R.id.play_win_line1)
    LinearLayout play_win_line1;
    @BindView(R.id.play_win_line2)
    LinearLayout play_win_line2;
    @BindView(R.id.id_play_win)
    MyHorizontalScrollView play_win;
    @BindView(R.id.id_realplay_ctrl)
    LinearLayout realplay_ctrl;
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
    @BindView(R.id.tv_content_switch)
    TextView tv_content_switch;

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


    private boolean support4G;
    private boolean isFullTalk;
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
    @BindView(R.id.tvFullTalkTips)
    TextView tvFullTalkTips;
    @BindView(R.id.ivFullTalkStart)
    ImageView ivFullTalkStart;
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
    private View itemViewFlowDisplay;
    private View itemViewFlowAds;
    private TextView tvFlowRemaining;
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
    private boolean isFourScreen;
    private boolean isHaveEchoCancellation;
    private boolean isLtRecordMp4;
    private boolean isOnline;
    private boolean isOpenTracking;
    private boolean isPosition3d;
    private boolean isPtz;
    private boolean isTalk;
    private boolean isTalkState;
    /**
     * Boxed Boolean, null until set. Unboxing it in a condition while it is null throws
     * NullPointerException.
     */
    private Boolean isThirdCard;
    private String isThirdPlatfromType;
    private boolean isTwoLensStich;
    private boolean isVertical;
    private LVLiveIntercom liveIntercom;
    private RelativeLayout llFormatProgress;
    private LinearLayout llView;
    private CwUserClient.CwLoginResponse.CwLoginData loginData;
    private String ltTimestr;
    private List<DeviceManager.Device> mAllDevicelist;
    private CwUserClient.OwnerGetExInfoRsp.DataDTO.DevicesDTO.CsInfoDTO mCsInfo;
    LanSettingCtrl mCtrl;
    private long mCurrentLoadTime;
    private Dialog mDialog;
    private LanSettingCtrl mLTCtrl;
    private boolean mLensCover;
    DeviceManager.Device mMainDevice;
    private Dialog mNewDialog;
    LanSettingCtrl mSettingCtrl;
    private PlayChannel mTalkChn;
    private AView mVideoView;
    private String mainIccid;
    private boolean mbIsTalkingReqing;
    private boolean mlimit;
    /**
     * Boxed Integer, null until set. Arithmetic or comparison on it while null throws
     * NullPointerException.
     */
    private Integer onlineMonitoringTime;
    private String operator;
    private ProgressBar pbDownloadingFormat;
    private String provider;
    private String saveLtVideoPath;
    private boolean setPtzVisible;
    private long startTime;
    private String thirdIccid;
    private TextView tvDueTo;
    private TextView tvFormatCancel;
    private TextView tvFormatConfirm;
    private TextView tvFormatContent;
    private TextView tvShowProgressFormat;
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

}

/*
 * Plays back a two-channel gun-ball device's SD-card recordings in two GlnkPlayer instances at
 * once, ball on channel 0 and gun on channel 1, and keeps a timeline, an alarm list and a date
 * picker in step with them. Most player callbacks are turned into Message codes for mLtBallHandler
 * or mLtGunHandler, which log connection events, store auth results and, when the ball channel
 * authorizes with code 1, request the record and alarm lists. Those lists come back as XML through
 * the EventBus handler Event, which fills timelineItems and mAlarmList and picks a start time for
 * seekToLtPlayerBack. Timeline scrolls, drags and alarm taps post a delayed SEEKTO2 message
 * carrying epoch seconds, and a self-rescheduling FLASH_TIME tick reads the ball player's position
 * every second to move the timeline cursor. The whole view tree is rebuilt in code by
 * switchScreenOrientation and playBackSwitchPlayer whenever orientation changes or the big and
 * small players swap.
 */
package com.quarotec.androidp2pclientwithlt.play_back.pb_gunball_card;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.alibaba.fastjson.JSON;
import com.applikeysolutions.cosmocalendar.listeners.OnMonthChangeListener;
import com.applikeysolutions.cosmocalendar.model.Day;
import com.applikeysolutions.cosmocalendar.model.Month;
import com.applikeysolutions.cosmocalendar.settings.lists.connected_days.ConnectedDays;
import com.applikeysolutions.cosmocalendar.view.CalendarView;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.ljfxyj2008.scaletimebar.RecordDataExistTimeSegment;
import com.ljfxyj2008.scaletimebar.ScalableTimebarView;
import com.mylhyl.circledialog.CircleDialog;
import com.mylhyl.circledialog.res.values.CircleDimen;
import com.quarotec.androidp2pclientwithlt.ImageViewerActivity;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.adapters.PlaybackAlarmListAdapter;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStoreCw;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.ImgButton;
import com.quarotec.androidp2pclientwithlt.ext.RecordIndicator;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.live_player_view.LivePlayerView;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.utils.DevicePreferences;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.utils.EyeProtectDialog;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.view.DataChannelEx;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.view.ZoomLayout;
import com.quarotec.androidp2pclientwithlt.lt_module.LTUserClient;
import com.quarotec.androidp2pclientwithlt.lt_module.dev_history_msg.LTDevHistoryListReq;
import com.quarotec.androidp2pclientwithlt.lt_module.dev_history_msg.LTDevHistoryListRsp;
import com.quarotec.androidp2pclientwithlt.lt_module.intent_data.IntentDataTool;
import com.quarotec.androidp2pclientwithlt.lt_module.lt_push_code.LTPushAlarmMsgCode;
import com.quarotec.androidp2pclientwithlt.lt_module.lt_push_code.LTPushAlarmMsgImg;
import com.quarotec.androidp2pclientwithlt.lt_module.utils.ErrorCodeToStr;
import com.quarotec.androidp2pclientwithlt.lt_module.utils.RC4_Base64_encode_decode;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwPanelDeviceHelper;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.util.DateTimeUtil;
import com.quarotec.androidp2pclientwithlt.new_module.dialog.DialogUtils;
import com.quarotec.androidp2pclientwithlt.new_module.util.PrivateProtocolUtil;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.play_back.ACTimelineView;
import com.quarotec.androidp2pclientwithlt.play_back.VideoPlayBackActivity;
import com.quarotec.androidp2pclientwithlt.play_back.pb_card.AliSDCardPlaybackFragment;
import com.quarotec.androidp2pclientwithlt.utils.DateUtils;
import com.quarotec.androidp2pclientwithlt.utils.DensityUtils;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import com.quarotec.androidp2pclientwithlt.utils.PermissionsUtil;
import com.quarotec.androidp2pclientwithlt.utils.SystemInfoUtil;
import com.quarotec.androidp2pclientwithlt.utils.ToggleViewOutBound;
import glnk.client.DataChannelListener;
import glnk.cloud.GlnkCloudAVStream;
import glnk.cloud.GlnkCloudSearch;
import glnk.cloud.GlnkCloudSearchListener;
import glnk.media.AView;
import glnk.media.GlnkAViewRender;
import glnk.media.GlnkPlayer;
import glnk.media.OnVideoSizeChangedListener;
import glnk.media.PreGlnkPlayer;
import glnk.media.PrePbListener;
import ipc.android.sdk.com.NetSDK_RecordList;
import okhttp3.Call;
import okhttp3.Response;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * Plays SD-card recordings of a gun-ball device in two players, ball and gun, each with its own
 * view, player, render and pause flag. The fragment is the click listener for its controls.
 *
 * Playback fragment showing SD card recordings on a timeline. The ball channel's listener turns
 * device callbacks into handler messages and builds the timeline from search results.
 *
 * Playback screen for a two-channel gun-ball device. The ball player uses channel 0 and the gun
 * player uses channel 1, both in setMetaData and in the preGlnkPlayerMap keys uid + "0" / uid +
 * "1".
 *
 * Playback screen for SD card recordings that shows two video views, ball and gun, and rebuilds
 * its whole layout in code whenever the orientation changes.
 *
 * Playback fragment showing two players, ball and gun, at once. One fills the screen and the other
 * floats at quarter size, and which is which depends on orientation.
 */
public class LTSDCardPlaybackGunBallFragment extends Fragment implements View.OnClickListener {

    private final static String TAG = "LTSDCardPlaybackGunBall";
    private static final String TAG_1 = "myGunBall";

    public static final String ARG_PLAY_TITLE = "ARG_PLAY_TITLE";
    public static final String ARG_PLAY_PASSWORD = "ARG_PLAY_PASSWORD";
    public static final String ARG_PLAY_CHANNEL = "ARG_PLAY_CHANNEL";
    public static final String ARG_SERIAL_ID = "ARG_SERIAL_ID";
    public static final String ARG_PLAY_USERNAME = "ARG_PLAY_USERNAME";
    public static final String ARG_WANT_PLAY_TIME = "ARG_WANT_PLAY_TIME"; //想要立即播放的时间
    public static final String ARG_TIME_ZONE = "ARG_TIME_ZONE";
    public static final String ARG_SERIAL_ID_MAIN = "ARG_SERIAL_ID_MAIN";
    public static final String ARG_SERIAL_ID_GUN = "ARG_SERIAL_ID_GUN";
    public static final String ARG_REPLAY_SPEED = "ARG_REPLAY_SPEED";
    public static final String ARG_D_FOUR_ZERO = "ARG_D_FOUR_ZERO";
    /**
     * Created lazily by getCloudMessage and reused on later calls, so each call only replaces the
     * listener and metadata on the same searcher before starting it again.
     */
    private GlnkCloudSearch glnkCloudSearch;

    /**
     * Tapping this label hides the log panel and shows the alarm list in its place; onClick
     * handles it through the fragment's shared click listener.
     */
    @BindView(R.id.tvEmptyLog)
    TextView tvEmptyLog;
    /**
     * Log panel that the portrait layout places below the gun view with zero height, so
     * RelativeLayout stretches it down to the bottom of rootView.
     */
    @BindView(R.id.clPrintLog)
    public RelativeLayout clPrintLog;
    @BindView(R.id.llEmptyCopy)
    RelativeLayout llEmptyCopy;
    @BindView(R.id.btnEmptyContent)
    Button btnEmptyContent;
    @BindView(R.id.btnCopyContent)
    Button btnCopyContent;

    /**
     * Shows the whole of mInfoBuffer; every handler case appends to the buffer and then sets this
     * text again, so the view always mirrors the buffer and the clear button must empty both.
     */
    @BindView(R.id.tvPrintLog)
    TextView mInfoView;

    /**
     * System UI visibility flags captured in onViewCreated and again just before entering
     * fullscreen; the portrait branch of switchScreenOrientation restores exactly these flags.
     */
    int mUserVisibility;
    /**
     * Timeline whose cursor is set in seconds since the start of the searched day; it receives
     * timelineItems as painted segments and reports scroll positions back through
     * OnTimelineListener.
     */
    @BindView(R.id.id_timebar)
    ACTimelineView mScalableTimebarView;// 滑动播放条

    /**
     * Set to the selected date in onViewCreated; the Runnable built in onStart writes elapsed time
     * into the same view.
     */
    @BindView(R.id.id_time_show) TextView tv_time_show;
    @BindView(R.id.id_play_time_show) TextView tv_play_time_show;
    @BindView(R.id.icon_realplay)
    TextView icon_realplay;
    /**
     * Container for the timeline; landscape pins it to the bottom of rootView and portrait places
     * it directly below the gun player.
     */
    @BindView(R.id.timebar_layout) LinearLayout timebar_layout;
    /**
     * Row of zoom buttons for the timeline, made visible only by the portrait layout and hidden in
     * both landscape layouts.
     */
    @BindView(R.id.id_timebar_zoom_layout) LinearLayout timebar_zoom_layout;

    /**
     * Hidden by default and shown only when the device reports replaySpeedSupport; each tap
     * advances through mSpeedArray and sends the new multiplier to both players.
     */
    @BindView(R.id.btn_speed_up) LinearLayout btn_speed_up;
    @BindView(R.id.tv_speed) TextView tv_speed;
    @BindView(R.id.btn_zoom_out) LinearLayout btn_zoom_out;
    @BindView(R.id.btn_zoom_in) LinearLayout btn_zoom_in;

    /**
     * Icon-font button: in fullscreen it forces portrait orientation, otherwise it finishes the
     * host activity.
     */
    @BindView(R.id.fullscreen_back) Button fullscreen_back;
    @BindView(R.id.fullscreen_minimize) Button fullscreen_minimize;
    @BindView(R.id.fullscreen_toolbar) RelativeLayout fullscreen_toolbar;

    /**
     * Row of six control buttons; onClick maps them by id to snapshot, record, pause/resume,
     * tracking on/off, date selection and scale mode.
     */
    @BindView(R.id.id_portrait_realplay_ctrl) LinearLayout portrait_realplay_ctrl;
    @BindView(R.id.id_portrait_ctrl_btn0) ImgButton portrait_ctrl_btn0;
    @BindView(R.id.id_portrait_ctrl_btn1) ImgButton portrait_ctrl_btn1;
    @BindView(R.id.id_portrait_ctrl_btn2) ImgButton portrait_ctrl_btn2;
    @BindView(R.id.id_portrait_ctrl_btn3) ImgButton portrait_ctrl_btn3;
    @BindView(R.id.id_portrait_ctrl_btn4) ImgButton portrait_ctrl_btn4;
    @BindView(R.id.id_portrait_ctrl_btn5) ImgButton portrait_ctrl_btn5;
    /**
     * Spacer placed first in rootView by the portrait layout, above the ball player.
     */
    @BindView(R.id.id_realplay_padding_area)
    RelativeLayout realplay_padding_area;


    //region ui component:
    @BindView(R.id.root_view) RelativeLayout rootView;


    /**
     * Public reference to the zoom layout holding the quarter-size player; playBackSwitchPlayer
     * and onConfigurationChanged set it, and onConfigurationChanged clears it to null in portrait.
     */
    public ZoomLayout canDragGunBallPlayerView;
    /**
     * Holds the ball AView and its record indicator; every layout rebuild empties it and re-adds
     * both children with new parameters.
     */
    @BindView(R.id.rlBallZoomLayout)
    ZoomLayout rlBallZoomLayout;
    @BindView(R.id.rlGunZoomLayout)
    ZoomLayout rlGunZoomLayout;
    /**
     * Loading overlay aligned to all four edges of the ball container; shown when an alarm item is
     * tapped, and hidden by initMatrix 500 ms after a fit, by a timeout, by an empty search or
     * before an in-session seek.
     */
    @BindView(R.id.llBallLoading)
    RelativeLayout llBallLoading;
    /**
     * Gun counterpart of llBallLoading, aligned to the gun container and shown and hidden on the
     * same occasions.
     */
    @BindView(R.id.llGunLoading)
    RelativeLayout llGunLoading;
    @BindView(R.id.ivNoRecordGun)
    ImageView ivNoRecordGun;
    @BindView(R.id.tvRecordStatusGun)
    TextView tvRecordStatusGun;
    /**
     * Gun status overlay: made visible with the image hidden and the too-many-viewers text when
     * the gun auth code is 5 or a preconnected play reply is 5 or more, and with its default
     * content when a record search finds no segments.
     */
    @BindView(R.id.llRecordStatusGun)
    LinearLayout llRecordStatusGun;

    @BindView(R.id.ivNoRecordBall)
    ImageView ivNoRecordBall;
    @BindView(R.id.tvRecordStatusBall)
    TextView tvRecordStatusBall;
    /**
     * Ball status overlay, shown and filled in the same way as the gun one using the ball auth
     * code and ball play replies.
     */
    @BindView(R.id.llRecordStatusBall)
    LinearLayout llRecordStatusBall;
    /**
     * Recording badge on the ball view; startRecordMp4 shows it only when both recordings started,
     * and stopRecordMp4 hides it.
     */
    @BindView(R.id.RecordIndicator0)
    RecordIndicator recordIndicator0;
    /**
     * Recording badge on the gun view, shown and hidden together with recordIndicator0.
     */
    @BindView(R.id.RecordIndicator2)
    RecordIndicator recordIndicator2;

    /**
     * Calendar inside viewDate; initDate builds it once for sd_fallocate_rec devices, otherwise
     * the date button inflates a fresh one each time it is tapped.
     */
    private CalendarView calend;

    // 日历
    ConnectedDays mConnectedDays;
    /**
     * Looked up from mMainUid only when that uid is non-empty in onViewCreated.
     */
    private DeviceManager.Device mLtDevice;


    // 界面控件
    @BindView(R.id.lv_alarm_list)
    public RecyclerView lv_alarm_list;
    /**
     * Adapter over mAlarmList; code that changes the list calls notifyDataSetChanged afterwards so
     * the RecyclerView redraws.
     */
    PlaybackAlarmListAdapter mAdapter;
    Typeface mIconfont;

    /**
     * Cancelled and purged in onDestroyView inside a try block, so any exception there is only
     * printed.
     */
    Timer mTickTimer;
    /**
     * Progress dialog shown while record lists are fetched; a date change replaces it with a new
     * one, and every completion path dismisses it through hideGetRecListDialog, which swallows
     * failures.
     */
    DialogFragment wait_rec_list_dialog = null;

    /**
     * Set from the device's channelNumber in onViewCreated: a negative count leaves channel 0 and
     * a plain device, any other value is taken as an NVR channel.
     */
    int mPlayChannel = 0;//默认为0通道

    /**
     * Index into mSpeedArray; starts at 0 (1x) and the speed button increments it, wrapping from
     * the last index back to 0.
     */
    int mPlaySpeedIndex = 0;
    /**
     * Playback multipliers in tap order; the value at mPlaySpeedIndex is sent to both players
     * through pbPlus.
     */
    int[] mSpeedArray = {1,2,4,8,16};

    Thread mUpdateTimeThread = null;
    //用于记录第一次开始播放的时间
    long mStartPlayTime = 0;

    /**
     * True from a seek request until freshScoll sees playback within 5 s of the target, or until
     * the delayed reset scheduled by a control reply with arg2 7 runs; while true the tick does
     * not move the cursor.
     */
    boolean isSeeking = false;
    /**
     * Segments parsed from the per-minute record map of the latest searchMode 1 reply; empty or
     * null means nothing to play that day.
     */
    private ArrayList<AliSDCardPlaybackFragment.AlarmTimeBean> alarmTimeBeans;
    /**
     * Formats elapsed milliseconds as HH:mm:ss; onViewCreated switches it to GMT so that a
     * duration is not shifted by the phone's zone, e.g. 65,000 ms prints as 00:01:05.
     */
    SimpleDateFormat format0 = new SimpleDateFormat("HH:mm:ss");
    /**
     * Date-only format for the tv_time_show label.
     */
    SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Full date-time format used in logs and by getCloudMessage to compare an alarm time with
     * msDate.
     */
    SimpleDateFormat formatStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Record segments built by the gun channel's search items and by the cloud history list;
     * cleared by sendGetRec, by onDestroyView and when a searchMode 11 reply carries alarms.
     */
    List<RecordDataExistTimeSegment> alarmLtRecList = new ArrayList<>();

    /**
     * Timeline and playback codes below are offsets from 4096, which keeps them apart from the
     * small codes (15 to 38) that the data channel listeners post to the same handlers.
     */
    private static final int MSG_BASE          = 4096;
    private static final int FRESH_TIME        = 999;
    private static final int LAYOUT_INIT       = 2;
    /**
     * Sets mbIsMoving in the ball handler; the next SEEKTO2 clears it again.
     */
    private static final int IS_MOVING         = MSG_BASE + 11;
    private static final int VIDEO_PLAY       = 3;
    /**
     * Carries epoch seconds in obj; the ball handler converts it to a local time of day and seeks
     * or restarts both players there.
     */
    private static final int SEEKTO2        = MSG_BASE + 10;
    private static final int PLAY_PAUSE   = MSG_BASE + 14;

    /**
     * Self-rescheduling tick: freshScoll posts it again one second later, and arg1 1 makes that
     * single tick skip the cursor update.
     */
    private static final int FLASH_TIME         = MSG_BASE + 12;
    private static final int IS_V4_DEV         = MSG_BASE + 16;

    private static final int VIDEO_SEARCH_PB_RSP        = MSG_BASE + 4;
    private static final int VIDEO_SEARCH_PB_ITEM_RSP   = MSG_BASE + 5;


    private static final int VIDEO_SEARCH_PB_PLAY_RSP   = MSG_BASE + 8;
    /**
     * Playback control reply with the result in arg1 and a parameter in arg2; the ball handler
     * acts only when arg2 is 7.
     */
    private static final int VIDEO_SEARCH_PB_CTRL_RSP   = MSG_BASE + 6;
    /**
     * Marks that playback ended, so the next SEEKTO2 reopens both players with pbPlay instead of
     * seeking with pbSeekto.
     */
    private static final int VIDEO_SEARCH_PB_PLAYEND    = MSG_BASE + 9;
    private static final int PLAY_RESUME = MSG_BASE + 15;

    public final static int LIVE_AUTH = 10000;
    public final static int LIVE_ONCTOL = 10001;
    public final static int LIVE_TEST = 10003;
    /**
     * Posted by both listeners' onUserCountRsp with the two reported ints in arg1 and arg2.
     */
    public final static int MSG_USER_COUNT  = 10004;
    public final static int MSG_SEND_USER_COUNT  = 10005;

    /**
     * Posted by both listeners' onDevMemCountRsp with the count in arg1.
     */
    public final static int MSG_DEV_MEM_COUNT  = 10006;
    public final static int MSG_SENDDEV_MEM_COUNT =  10007;
    public final static int MSG_DEV_SD_EXP_INFO     =  10008; //通知设备sd卡异常
    public final static int  MSG_TALKING_REQ_TIMEOUT  =  10009;
    public final static int  MSG_ACCEPT_TIPS            =  10010;
    public final static int MSG_GET_BROCAST = 10011;

    public static final int RECORD_TYPE_5 = 0xFF;
    /**
     * Mirrors the fullscreen state: switchScreenOrientation sets it and the back button clears it
     * when it forces portrait.
     */
    private boolean fullControl;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment.
     * g4FlowDelayHandler behaves the same way.
     * A Handler built without a Looper binds to the looper of the thread that constructs the
     * fragment.
     * Bound to the looper of the thread that creates the fragment. Here it only supplies the
     * message built in onPBPlayRsp.
     */
    Handler mHandler = new Handler();

    //endregion
    List<PlaybackAlarmListAdapter.AlarmItem> mAlarmList = new LinkedList<>();
    //是否为nvr
    boolean isNVR = false;
    /**
     * Scale mode flag flipped by the sixth control button: true stretches the ball video over its
     * view, false fits it centred with its aspect ratio kept.
     */
    private boolean isIpcVideoPlayConfig = false;

    /**
     * Replaced by a new instance on every switchUrlPath call.
     */
    private GlnkCloudAVStream glnkCloudAVStream;

    /**
     * Current playback multiplier taken from mSpeedArray and sent to both players through pbPlus.
     */
    private int speed;
    private boolean mFullScreen = false;

    //是否播放录像文件
    private boolean mbBallHasVideo = false;

    //本地回放是否播放结束
    private boolean mbIsPlayEnd = false;

    /**
     * Set by pauseOrResume and cleared when the ball handler receives size-change message 15.
     */
    private boolean isBallPause = false;
    private boolean isGunPause = false;

    /**
     * Schedules the eye-protection reminder; callers remove all its callbacks before posting, so
     * at most one reminder is pending.
     */
    private Handler g4FlowDelayHandler = new Handler();

    /**
     * These fields keep the authentication result of the ball stream and the gun stream
     * separately.
     * Last authorization code from message 18, where 1 is success and 5 is too many viewers.
     */
    private int mnBallAuthResult = 0;

    /**
     * Last gun auth code written by the gun listener and its handler; playPbGun calls pbPlay on a
     * fresh player only when this is 1.
     */
    private int mnGunAuthResult;

    /**
     * Created in the portrait branch of switchScreenOrientation, which onViewCreated runs before
     * initLtPlayer, so the renders built there receive a non-null view.
     */
    private AView mVideoViewBall = null;
    private AView mVideoViewGun = null;

    /**
     * Either a fresh GlnkPlayer driven by mBallDataChannelListener or a PreGlnkPlayer taken from
     * DeviceManager's map for connpre devices; stopVideoBall nulls the reference only in the fresh
     * case.
     */
    private GlnkPlayer mBallGlnkPlayer = null;
    /**
     * Render bound to mVideoViewBall; its matrix is reset and refilled by initMatrix and
     * initMatrixScaleMode.
     */
    private GlnkAViewRender mBallGlnkAViewRender = null;
    /**
     * Gun counterpart of mBallGlnkPlayer, taken from the map under uid + "1" for connpre devices
     * or created with mGunDataChannelListener.
     */
    private GlnkPlayer mGunGlnkPlayer = null;
    private GlnkAViewRender mGunGlnkAViewRender = null;

    /**
     * Device uid, user name and password copied from mCommonDevice and passed to setMetaData for
     * both fresh players.
     */
    private String lt_gid = "";
    private String lt_username = "";
    private String lt_passwd = "";

    /**
     * Owner login phone number read from preferences in onViewCreated.
     */
    private String account;

    /**
     * Year, month and day being searched and played; the month is stored 1-based (January is 1)
     * while Calendar.MONTH is 0-based, so conversions add or subtract 1.
     */
    private int mnSearchYear = 0;
    private int mnSearchMonth = 0;
    private int mnSearchDay = 0;
    /**
     * Local hour, minute and second of the latest SEEKTO2 target.
     */
    private int nSeekHour = 0;
    private int nSeekMin = 0;
    private int nSeekSec = 0;

    /**
     * Time of day of the initial play time; reset to midnight when a new date is picked.
     */
    private int mnSearchHour = 0;
    private int mnSearchMinute = 0;
    private int mnSearchSecond = 0;
    /**
     * Expected number of search items for the current search. It is set only on a successful
     * onPBSearchRsp.
     * Item count reported by onPBSearchRsp. It stays 0 until that response arrives.
     */
    private int mTotalSearchCnt = 0;
    private int todayZeroTime;
    private long lastClick = 0;
    private boolean ltDifferentWantTimeOrZoreTime;
    /**
     * Created in initListner; getPromiss uses it, so no control that checks permissions can run
     * before initListner.
     */
    private PermissionsUtil permissionsUtil;
    /**
     * Stays true until the first searchMode 1 reply, which keeps the alarm-based want_play_time
     * instead of picking a default and then clears the flag.
     */
    private boolean isAlarmMsgIntent;//判断是否是消息栏进入要立刻播放
    /**
     * Set by CurrentTimeIn1440Minutes when the minute 30 minutes before now is not marked 'C'.
     */
    private boolean isIntentTime;
    /**
     * Set when an NVR's month query returns no recorded days; a later searchMode 11 reply then
     * dismisses the wait dialog inside its try block.
     */
    private boolean isNVRNoRecord;
    /**
     * Stream and data type passed to setMetaData for both fresh players.
     */
    int streamType = 2;
    int dataType = 2;
    private long utc_timestamp;
    /**
     * Capability string checked with contains: connpre selects preconnected players, mobile_net
     * enables the cellular reminder, sd_fallocate_rec builds the calendar up front,
     * record_alarmlist_support adds the searchMode 11 alarm query. Taken from the device, or from
     * stored preferences when the device's value is empty.
     */
    private String gunBallCaps;
    private String mMainUid;
    /**
     * 1440-character per-minute record map of the searched day, taken from the RECORD_DISTRIBUTE
     * element of a searchMode 1 reply; minutes marked 'C' are never kept as segments by
     * parseTimeString.
     */
    private String distributeStr;
    private boolean mDFourZero;
    /**
     * freshScoll leaves the cursor where it is while this is true, so playback does not fight a
     * drag in progress.
     */
    private boolean bIsTouching; //是否在touch时间轴
    /**
     * Total event count from the last cloud history response.
     */
    private Integer ltTotalMsg;
    /**
     * Searched day as eight digits, four of year and two each of month and day, zero-padded;
     * getCloudMessage passes it as the search date.
     */
    private String msDate;
    /**
     * Flipped by tapping either player in fullscreen; onConfigurationChanged recomputes it from
     * the container widths after a rebuild.
     */
    private boolean isGunBig;    //枪机是否为大图
    /**
     * Device time zone in minutes where 720 means UTC; getTimesMorning subtracts (timeZone - 720)
     * minutes from UTC midnight.
     */
    private int timeZone;//时区
    private EyeProtectDialog dialog;
    /**
     * Selected day: set from want_play_time in onViewCreated and from the calendar's first
     * selected date when a date is confirmed.
     */
    private Calendar mCalenderSelect;


    /**
     * Milliseconds from DateUtils.offsetPhoneAndIpc (seconds) times 1000; subtracted from device
     * times before they are placed on the timeline, and the day-offset helpers subtract it from
     * the day start so the two stay consistent.
     */
    private long offSetTime;  //时间偏移量
    private View viewDate;
    /**
     * Set after a date is confirmed; from then on playPbBall re-sends the tracking state on every
     * start.
     */
    private boolean switchDate;//判断是否是切换日期

    // Message 1: record list request timed out
    private final Handler mTimeOutHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        // Handles message 1, posted 30 s after a record request unless a searchMode 1 reply or a
        // new date confirmation removes it first. It dismisses the wait dialog, tells the user the
        // record request timed out and hides both loaders.
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    if (wait_rec_list_dialog != null) {
                        hideGetRecListDialog(wait_rec_list_dialog);
                    }

                    // The host activity is cast to AppCompatActivity because the tip dialog helper
                    // needs one.
                    TipDialogs.showNormalInfoDialog((AppCompatActivity) getActivity(), getString(R.string.tip), getString(R.string.tip_record_time_out));

                    llBallLoading.setVisibility(View.GONE);
                    llGunLoading.setVisibility(View.GONE);

                    return true;
                default:
                    return false;
            }

        }

    });

    //本地回放seekto中
    private boolean mbIsSeekToIng = false; //搜索的标志位

    /**
     * Seek target as seconds since midnight, or -1 when none is pending; freshScoll ends the seek
     * once the position is within 5 s, e.g. a target of 3600 accepts positions 3595 to 3605.
     */
    private int mPendingSeekTargetSec = -1;
    /**
     * Set by IS_MOVING and cleared at the start of every SEEKTO2.
     */
    private boolean mbIsMoving = false;


    /**
     * Ball channel message loop. Besides logging connection events it drives the timeline tick
     * (FLASH_TIME), seeks (SEEKTO2), the ball auth result and end-of-playback; codes it has no
     * case for, such as 19, 23, 24, 37 and the count messages, are ignored.
     */
    private Handler mLtBallHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // connecting
                case 16:
                    // Appends a timestamped line; mDateFormat gives millisecond precision.
                    mInfoBuffer.append(String.format("\n[%s]onConnecting", mDateFormat.format(new Date())));
                    mInfoView.setText(mInfoBuffer.toString());
                    break;

                // connected
                case 17:
                    Object[] connectedArgs = new Object[4];
                    Bundle extraGcc = msg.getData();
                    //获得nMsgPort數值
                    int nMsgPortCon = extraGcc.getInt("port");
                    //获得szMsgIp數值
                    String szMsgIpCon = extraGcc.getString("ip");
                    //获得nMsgMode數值
                    int nMsgModeCon = extraGcc.getInt("mode");

                    // A port of 0 is logged as a bare state line with the ip text; any other port
                    // logs mode, ip and port with a timestamp.
                    if (nMsgPortCon == 0) {
                        mInfoBuffer.append(String.format("\nonState: %s",
                                szMsgIpCon));
                        mInfoView.setText(mInfoBuffer.toString());
                    } else {
                        connectedArgs[0] = mDateFormat.format(new Date());
                        connectedArgs[1] = nMsgModeCon;
                        connectedArgs[2] = szMsgIpCon;
                        connectedArgs[3] = nMsgPortCon;
                        mInfoBuffer.append(String.format(
                                "\n[%s]onConnected\nmode: %d, ip: %s, port: %d", connectedArgs));
                        mInfoView.setText(mInfoBuffer.toString());
                    }

                    Log.e("LTSDCardPlaybackGunBall", "onconected .............");
                    break;

                // reconnecting
                case 22:
                    mInfoBuffer.append(String.format("\n[%s]onReConnecting", mDateFormat.format(new Date())));
                    mInfoView.setText(mInfoBuffer.toString());
                    break;

                // mode changed
                case 21:
                    Object[] objects1 = new Object[4];
                    Bundle extra = msg.getData();
                    //获得nMsgPort數值
                    int nMsgPort = extra.getInt("port");
                    //获得szMsgIp數值
                    String szMsgIp = extra.getString("ip");
                    //获得nMsgMode數值
                    int nMsgMode = extra.getInt("mode");
                    objects1[0] = mDateFormat.format(new Date());
                    objects1[1] = nMsgMode;
                    objects1[2] = szMsgIp;
                    objects1[3] = nMsgPort;
                    mInfoBuffer.append(String.format(
                            "\n[%s]onModeChanged\nmode: %d, ip: %s, port: %d", objects1));
                    mInfoView.setText(mInfoBuffer.toString());
                    break;

                // forward address received
                case 32:
                    Object[] objects = new Object[4];
                    Bundle extraIp = msg.getData();
                    //获得nMsgPort數值
                    int nMsgIp = extraIp.getInt("port");
                    //获得szMsgIp數值
                    String szMIp = extraIp.getString("ip");
                    //获得nMsgMode數值
                    int nMIpMode = extraIp.getInt("mode");


                    objects[0] = mDateFormat.format(new Date());
                    objects[1] = nMIpMode;
                    objects[2] = szMIp;
                    objects[3] = nMsgIp;
                    mInfoBuffer.append(String.format(
                            "\n[%s]onGetFwdAddr\nmode: %d, ip: %s, port: %d", objects));
                    mInfoView.setText(mInfoBuffer.toString());
                    Log.e("LTSDCardPlaybackGunBall", "ongetfwdaddr .............");

                    break;

                // disconnected
                case 20:
                    // Maps the disconnect code to text when ErrorCodeToStr knows it and otherwise
                    // logs the raw number.
                    int nDisconnectErrorCode = msg.arg1;
                    String errorStr = ErrorCodeToStr.getConnErrStrByErrcode(nDisconnectErrorCode, getActivity());
                    if (errorStr != null) {
                        mInfoBuffer.append(String.format("\n[%s]onDisconnected\nresult:%s [%d]", mDateFormat.format(new Date()), errorStr, nDisconnectErrorCode));
                    } else {
                        mInfoBuffer.append(String.format("\n[%s]onDisconnected\nresult: %d", mDateFormat.format(new Date()), nDisconnectErrorCode));
                    }
                    mInfoView.setText(mInfoBuffer.toString());
                    break;

                case 38:
                    //执行timeout
                    int arg1 = msg.arg1;
                    // Only result 33 is logged, as a 4G timeout; other reverse-auth results are
                    // ignored.
                    if (arg1 == 33) {
                        mInfoBuffer.append(String.format("\n[%s]4G timeout result: %d", mDateFormat.format(new Date()), arg1));
                        mInfoView.setText(mInfoBuffer.toString());
                    }
                    break;

                // time bar is being moved
                case IS_MOVING:
                    // Marks the bar as moving; the next SEEKTO2 clears the flag again.
                    mbIsMoving = true;
                    break;

                // authorized
                case 18:
                    // Stores the ball auth code: 1 starts the record and alarm requests, 5 shows
                    // the too-many-viewers text over the ball view, and any other code only logs.
                    int nAuthorizedErrorCode = msg.arg1;
                    mnBallAuthResult = nAuthorizedErrorCode;
                    //登录成功
                    if (nAuthorizedErrorCode == 1) {
                        // For fresh players this is where the lists are requested; preconnected
                        // players request them directly from initLtPlayer instead.
                        sendGetRec();
                    } else if (nAuthorizedErrorCode == 5) {
                        llRecordStatusBall.setVisibility(View.VISIBLE);
                        ivNoRecordBall.setVisibility(View.GONE);
                        tvRecordStatusBall.setText("观看用户过多");
                    }

                    Log.e("LTSDCardPlaybackGunBall", "on auth ............. result = " + nAuthorizedErrorCode);

                    // The error text lookup needs the activity, so the log line is written only
                    // while the fragment is attached.
                    if (getActivity() != null && !isDetached() && isAdded()) {
                        String errorStrAuth = ErrorCodeToStr.getAuthErrStrByErrcode(nAuthorizedErrorCode, getActivity());
                        if (errorStrAuth != null) {
                            mInfoBuffer.append(String.format("\n[%s]onAuthorized\nresult: %s [%d]", mDateFormat.format(new Date()), errorStrAuth, nAuthorizedErrorCode));
                        } else {
                            mInfoBuffer.append(String.format("\n[%s]onAuthorized\nresult: %d", mDateFormat.format(new Date()), nAuthorizedErrorCode));
                        }
                        mInfoView.setText(mInfoBuffer.toString());
                    }
                    break;

                // refresh the time bar scroll state
                case FLASH_TIME:
                    // arg1 1 makes this tick skip the cursor update inside freshScoll; the ticks
                    // it reschedules carry arg1 0 and follow playback normally.
                    if (msg.arg1 == 1) {
                        freshScoll(true);
                    } else {
                        freshScoll(false);
                    }

                    break;

                // arg2 == 7: clear the seeking state after a delay
                case VIDEO_SEARCH_PB_CTRL_RSP:
                    // Only arg2 7 matters: 15 s later all three seek flags are cleared, so the
                    // cursor resumes following playback even if freshScoll never saw the target.
                    int nResult = msg.arg1;
                    int nAlarmType = msg.arg2;
                    if (nAlarmType == 7) {
                        // new Handler() here binds to this handler's thread, so the reset runs on
                        // the same thread as the rest of the seek state.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isSeeking = false;
                                mbIsSeekToIng = false;
                                mPendingSeekTargetSec = -1;
                            }
                        }, 15000);
                    }
                    break;

                // playback time info: seek both players to the given time
                case SEEKTO2:
                    // obj holds epoch seconds, a Long from every sender in this class; toString
                    // and parseLong turn it back into a number, and a non-numeric value leaves
                    // date null and ends the case.
                    mbIsMoving = false;
                    String timeStr = msg.obj.toString();

                    if (timeStr == null || timeStr == "") {
                        break;
                    }

                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = null;
                    try {
                        // Example: obj 32400 is 32,400,000 ms after the epoch; in a UTC+0 zone
                        // that reads as 09:00:00 local time.
                        long timestamp = Long.parseLong(timeStr);

                        // Converting timestamp to a Date object (multiplying by 1000 to convert seconds to milliseconds)
                        date = new Date(timestamp * 1000);

                        // Formatting the Date object to a readable string
                        String formattedDate = dateFormat.format(date);

                        System.out.println("Formatted Date: " + formattedDate);
                    } catch (NumberFormatException e) {
                        System.out.println("Invalid timestamp");
                    }
                    // Nothing is sent when the value could not be parsed.
                    if (date == null) {
                        break;
                    }

                    // The hour, minute and second are read in the phone's zone and combined with
                    // the searched day, so only the time of day of the target is used.
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);

                    // Get hours, minutes, and seconds
                    int hours = calendar.get(Calendar.HOUR_OF_DAY);
                    int minutes = calendar.get(Calendar.MINUTE);
                    int seconds = calendar.get(Calendar.SECOND);

                    nSeekHour = hours;
                    nSeekMin = minutes;
                    nSeekSec = seconds;
                    // Seconds since midnight of the target for freshScoll's arrival check;
                    // 09:00:00 gives 9 * 3600 = 32400.
                    mPendingSeekTargetSec = nSeekHour * 3600 + nSeekMin * 60 + nSeekSec;

                    // Both players must exist; if either is null nothing is sent, though the
                    // target above is still recorded.
                    if (mBallGlnkPlayer != null && mGunGlnkPlayer != null)
                    {
                        // After playback ended the sessions are reopened with pbPlay from the
                        // target (both calls pass 0, 0 first); otherwise pbSeekto moves the
                        // running sessions on the searched day.
                        if (mbIsPlayEnd) {
                            mBallGlnkPlayer.pbPlay(0, 0,
                                    mnSearchYear,
                                    mnSearchMonth,
                                    mnSearchDay,
                                    nSeekHour,
                                    nSeekMin,
                                    nSeekSec);
                            mGunGlnkPlayer.pbPlay(0, 0,
                                    mnSearchYear,
                                    mnSearchMonth,
                                    mnSearchDay,
                                    nSeekHour,
                                    nSeekMin,
                                    nSeekSec);
                            mbIsPlayEnd = false;
                        } else {
                            // Loaders are hidden before an in-session seek; size-change and fit
                            // code do not show them again here.
                            llBallLoading.setVisibility(View.GONE);
                            llGunLoading.setVisibility(View.GONE);
                            mBallGlnkPlayer.pbSeekto(mnSearchYear,
                                    mnSearchMonth,
                                    mnSearchDay,
                                    nSeekHour,
                                    nSeekMin,
                                    nSeekSec);
                            mGunGlnkPlayer.pbSeekto(mnSearchYear,
                                    mnSearchMonth,
                                    mnSearchDay,
                                    nSeekHour,
                                    nSeekMin,
                                    nSeekSec);
                        }
                    }
                    // Converted back to epoch ms on the searched day only for the log line.
                    long millis = getTimeOfMillis(nSeekHour, nSeekMin, nSeekSec);
                    Log.e("LTProjectPlayBack", "seekto333333333 " + formatStr.format(millis));

                    break;

                // video size changed
                case 15:
                    // A size change means the ball decoder is producing frames: it clears the
                    // pause flag, marks video present, fits the picture and starts the timeline
                    // tick.
                    int nWidth = msg.arg1;
                    int nHeight = msg.arg2;
                    isBallPause = false;
                    mbBallHasVideo = true;
                    Log.e("LTSDCardPlaybackGunBall", "video size change nWidth = " + nWidth + ",nHeight = " + nHeight + ",mFullScreen=" + mFullScreen);

                    // Fitting uses the layout parameters of mVideoViewBall, so it works with
                    // whatever size the last layout rebuild set.
                    initMatrix(mBallGlnkAViewRender, mVideoViewBall);

                    // Removing pending ticks first keeps a single FLASH_TIME chain, because each
                    // tick posts the next one.
                    removeMessages(FLASH_TIME);
                    sendMessage(obtainMessage(FLASH_TIME, 1, 1));
                    break;

                // playback ended
                case VIDEO_SEARCH_PB_PLAYEND:
                    // Read by SEEKTO2 to choose pbPlay over pbSeekto.
                    mbIsPlayEnd = true;
                    break;
            }
        }
    };

    /**
     * Shared log for both handlers; it grows until the clear button empties it, and the copy
     * button puts it on the clipboard.
     */
    private StringBuffer mInfoBuffer = new StringBuffer();
    /**
     * Millisecond timestamps so events within the same second can be ordered.
     * SimpleDateFormat is not thread-safe. Here it is only used inside handleMessage, so only on
     * the handler's thread.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("HH:mm:ss.SSS", Locale.CHINESE);
    /**
     * Gun channel message loop: it logs connection events, stores the gun auth code and fits the
     * gun video on size changes, but does not drive seeks, timeline ticks or record requests.
     */
    private Handler mLtGunHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The gun's size change clears the gun pause flag and marks gun video present;
                // unlike the ball handler it does not start the timeline tick.
                case 15: // video size changed
                    int width = msg.arg1;
                    int height = msg.arg2;
                    isGunPause = false;

                    mbGunHasVideo = true;
                    initMatrix(mGunGlnkAViewRender, mVideoViewGun);
                    break;
                case 16: // connecting
                    mInfoBuffer.append(String.format("\n[%s]onConnecting", mDateFormat.format(new Date())));
                    mInfoView.setText(mInfoBuffer.toString());
                    break;
                case 17: // connected
                    Bundle connectedBundle = msg.getData();
                    int port = connectedBundle.getInt("port");
                    String ip = connectedBundle.getString("ip");
                    int mode = connectedBundle.getInt("mode");
                    // Same logging rule as the ball handler: port 0 logs only the ip text.
                    if (port == 0) {
                        mInfoBuffer.append(String.format("\nonState: %s", ip));
                        mInfoView.setText(mInfoBuffer.toString());
                    } else {
                        mInfoBuffer.append(String.format("\n[%s]onConnected\nmode: %d, ip: %s, port: %d",
                                mDateFormat.format(new Date()), mode, ip, port));
                        mInfoView.setText(mInfoBuffer.toString());
                    }
                    Log.e("LTSDCardPlaybackGunBall", "onconected .............");
                    break;
                case 20: // disconnected
                    int result = msg.arg1;
                    String errStr = ErrorCodeToStr.getConnErrStrByErrcode(result, getActivity());
                    if (errStr != null) {
                        mInfoBuffer.append(String.format("\n[%s]onDisconnected\nresult:%s [%d]", mDateFormat.format(new Date()), errStr, result));
                    } else {
                        mInfoBuffer.append(String.format("\n[%s]onDisconnected\nresult: %d", mDateFormat.format(new Date()), result));
                    }
                    mInfoView.setText(mInfoBuffer.toString());
                    break;
                case 32: // forward address received
                    Bundle fwdAddrInfo = msg.getData();
                    int addrPort = fwdAddrInfo.getInt("port");
                    String addrIP = fwdAddrInfo.getString("ip");
                    int addrMode = fwdAddrInfo.getInt("mode");
                    mInfoBuffer.append(String.format("\n[%s]onGetFwdAddr\nmode: %d, ip: %s, port: %d", mDateFormat.format(new Date()), addrMode, addrIP, addrPort));
                    mInfoView.setText(mInfoBuffer.toString());
                    Log.e("LTSDCardPlaybackGunBall", "ongetfwdaddr .............");
                    break;
                case 22: // reconnecting
                    mInfoBuffer.append(String.format("\n[%s]onReConnecting", mDateFormat.format(new Date())));
                    mInfoView.setText(mInfoBuffer.toString());
                    break;
                case 21: // mode changed
                    Bundle modeChangedBundle = msg.getData();
                    int mcPort = modeChangedBundle.getInt("port");
                    String mcIp = modeChangedBundle.getString("ip");
                    int mcMode = modeChangedBundle.getInt("mode");
                    mInfoBuffer.append(String.format("\n[%s]onModeChanged\nmode: %d, ip: %s, port: %d", mDateFormat.format(new Date()), mcMode, mcIp, mcPort));
                    mInfoView.setText(mInfoBuffer.toString());
                    break;
                case 38: // SDK timeout
                    // Reverse-auth result forwarded by onAuthorizedReverse.
                    int ltSDKTimeout = msg.arg1;
                    // 33: 4G timeout
                    if (ltSDKTimeout == 33) {
                        mInfoBuffer.append(String.format("\n[%s]4G timeout result: %d", mDateFormat.format(new Date()), ltSDKTimeout));
                        mInfoView.setText(mInfoBuffer.toString());
                    }
                    break;
                // Gun auth only affects the gun overlay and the log; record requests are triggered
                // by the ball's auth code alone.
                case 18: // authorized
                    mnGunAuthResult = msg.arg1;
                    // 5: too many viewing users
                    if (mnGunAuthResult == 5) {
                        // Shown with the image hidden so only the status text appears over the gun
                        // view.
                        llRecordStatusGun.setVisibility(View.VISIBLE);
                        ivNoRecordGun.setVisibility(View.GONE);
                        tvRecordStatusGun.setText("观看用户过多");
                    }
                    Log.e("LTSDCardPlaybackGunBall", "on auth ............. result = " + mnGunAuthResult);
                    // Same attachment check as the ball handler, because the error text lookup
                    // needs the activity.
                    if (getActivity() != null && !isDetached() && isAdded()) {
                        String errStrt = ErrorCodeToStr.getAuthErrStrByErrcode(mnGunAuthResult, getActivity());
                        if (errStrt != null) {
                            mInfoBuffer.append(String.format("\n[%s]onAuthorized\nresult: %s [%d]", mDateFormat.format(new Date()), errStrt, mnGunAuthResult));
                        } else {
                            mInfoBuffer.append(String.format("\n[%s]onAuthorized\nresult: %d", mDateFormat.format(new Date()), mnGunAuthResult));
                        }
                        mInfoView.setText(mInfoBuffer.toString());
                    }
                    break;
            }
        }
    };

    private boolean isChangeDate = false;
    /**
     * Set when gunBallCaps contains mobile_net; onViewCreated then checks the package and network
     * type before arming the reminder.
     */
    private boolean isSupportG4 = false;

    /**
     * Portrait tap toggle for the gun view: true shows the control row, false hides it, and the
     * value flips after each tap.
     */
    private boolean controlPortraitRealplayCtrl = false;
    /**
     * Segments painted on the timeline, added to by ball search items and by searchMode 11 and
     * searchMode 1 replies; cleared when a new date is confirmed.
     */
    private List<ACTimelineView.TimelineItem> timelineItems = new ArrayList<>();

    private boolean mbGunHasVideo = false;

    private boolean mbIsSearchEnd = false;
    private int mnLastVideoTs = 0;
    /**
     * Consumed by freshScoll: on a tick where the playback date matches the searched day it is
     * reset and that tick skips the cursor update.
     */
    private boolean mbForceUpdateScoll = false;

    /**
     * Millisecond time strings naming the two recordings; the gun's is one greater so the two file
     * names differ, and stopRecordMp4 reuses both for the cover image names.
     */
    private String ltTimestr = "";
    private String ltTimestr1 = "";

    /**
     * Full mp4 paths of the ball and gun recordings, passed to the media scanner when recording
     * stops.
     */
    private String saveLtVideoPath = "";
    private String saveLtVideoPath1 = "";

    /**
     * True only after startRecordMp4 got 0 from both players; the record button uses it to choose
     * start or stop.
     */
    private boolean isLtRecordMp4 = false;
    /**
     * Pause button state, true after an odd number of taps.
     */
    private boolean isLtDevPause = false;

    /**
     * true means the next tap of the tracking button calls startTracking; the value flips after
     * each tap, so false means tracking was last started.
     */
    private boolean isOpenTrack = true;

    /**
     * Alarm item taps. Only taps with bFromScoll 0 act: both loaders appear, the cursor jumps to
     * the item and SEEKTO2 follows one second later. Any pending SEEKTO2 is removed first, so
     * rapid taps seek only to the last item.
     */
    PlaybackAlarmListAdapter.ItemClickListener mCloudFileItemClick = new PlaybackAlarmListAdapter.ItemClickListener() {
        @Override
        public void onItemClick(int position, int bFromScoll) {
            try {
                PlaybackAlarmListAdapter.AlarmItem item = mAlarmList.get(position);

                if (bFromScoll == 0) {
                    llGunLoading.setVisibility(View.VISIBLE);
                    llBallLoading.setVisibility(View.VISIBLE);

                    // 4106: seek to the timestamp in msg.obj (seconds)
                    mLtBallHandler.removeMessages(SEEKTO2);
                    Message msg = new Message();
                    // item.timestamp is in milliseconds and SEEKTO2 expects seconds, e.g.
                    // 1,000,000 ms becomes 1000.
                    msg.obj = (item.timestamp / 1000);
                    msg.what = SEEKTO2;

                    isSeeking = true;
                    mbIsSeekToIng = true;
                    // The cursor is placed at once so the timeline shows the tapped position
                    // during the one-second delay.
                    mScalableTimebarView.setCurrentSec(getSecondsFromMidnight(item.timestamp));
                    // The seek flags above stop freshScoll from pulling the cursor back while this
                    // message is pending.
                    mLtBallHandler.sendMessageDelayed(msg, 1000);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Whether the fullscreen toolbar and timeline are showing; set from the fullscreen flag on
     * each rebuild and flipped by each toggle.
     */
    boolean isFullScreenCtrlShow = true;     //定义全屏显示情况
    /**
     * Counts searchMode 11 replies that carried at least one alarm.
     */
    int pageNum = 0;
    /**
     * Counts searchMode 11 replies that got past the visibility check.
     */
    int requestNum = 0;

    /**
     * Drag-end listener in ScalableTimebarView form: sets the seek flags and sends SEEKTO2 with
     * the destination in seconds one second later; onBarMove does nothing.
     */
    ScalableTimebarView.OnBarMoveListener onBarMoveListener = new ScalableTimebarView.OnBarMoveListener() {

        @Override
        public void OnBarMoveFinish(long startTime, long endTime, long destTime) {

            // Checks the destination minute against distributeStr; the result is not used to block
            // the seek.
            isRightRecordTime(destTime);
            isSeeking = true;
            mbIsSeekToIng = true;

            // destTime is in milliseconds and is divided by 1000 because SEEKTO2 carries seconds.
            Message msg = new Message();
            msg.obj = (destTime / 1000);
            msg.what = SEEKTO2;
            mLtBallHandler.sendMessageDelayed(msg, 1000);

        }

        @Override
        public void onBarMove(long startTime, long endTime, long destTime) {
        }
    };

    /**
     * Scale callbacks only write debug log lines.
     */
    ScalableTimebarView.OnBarScaledListener onBarScaledListener = new ScalableTimebarView.OnBarScaledListener() {
        @Override
        public void onBarScaled(long startTime, long endTime, long destTime) {
            Log.d("LTSDCardPlaybackGunBall", "onBarScaled()");
        }

        @Override
        public void onBarScaleFinish(long startTime, long endTime, long destTime) {
            Log.d("LTSDCardPlaybackGunBall", "onBarScaleFinish()");
        }
    };

    /**
     * Forwards the ball video size as message 15 to the ball handler, where the picture is fitted
     * and the timeline tick starts.
     */
    private OnVideoSizeChangedListener mBallOnVideoSizeChangedListener = new OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(int width, int height) {
            Log.d("LTSDCardPlaybackGunBall", "mBallOnVideoSizeChangedListener switchScreenOrientation:播放器宽高：" + width + ";" + height);

            super.onVideoSizeChanged(width, height);
            Message msg = new Message();
            msg.what = 15;
            msg.arg1 = width;
            msg.arg2 = height;
            mLtBallHandler.sendMessage(msg);
        }
    };

    /**
     * Forwards the gun video size as message 15 to the gun handler, where only the gun picture is
     * fitted.
     */
    private OnVideoSizeChangedListener mGunOnVideoSizeChangedListener = new OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(int width, int height) {
            Log.d("LTSDCardPlaybackGunBall", "mGunOnVideoSizeChangedListener switchScreenOrientation:播放器宽高：" + width + ";" + height);

            super.onVideoSizeChanged(width, height);

            Message msg = new Message();
            msg.what = 15;
            msg.arg1 = width;
            msg.arg2 = height;
            mLtGunHandler.sendMessage(msg);
        }
    };

    /**
     * Running extremes of the record times seen in search items. The smallest start is used as the
     * seek target once every item has arrived.
     * Bounds of the recordings found by a search, in epoch milliseconds. Both start at 0.
     */
    long mSeekMinTimestamp = 0;
    /**
     * Latest end time seen in any search item, in epoch ms; items only ever raise it.
     */
    long mSeekMaxTimestamp = 0;

    /*监听枪球连接状态*/
    private DataChannelListener mBallDataChannelListener = new DataChannelListener() {

        // End of ball playback becomes VIDEO_SEARCH_PB_PLAYEND so the next seek reopens the
        // session.
        @Override
        protected void onPBEnds(int iReserve)
        {
            super.onPBEnds(iReserve);
            Log.e("myGunBall","onPBEnds reverse = "+iReserve);
            mLtBallHandler.sendEmptyMessage(VIDEO_SEARCH_PB_PLAYEND);
        }

        // The message is obtained from mHandler but sendMessage on mLtBallHandler retargets it, so
        // it is delivered to the ball handler with result in arg1 and the duration in arg2.
        @Override
        protected void onPBPlayRsp(int result, int fileDuration) {
            super.onPBPlayRsp(result, fileDuration);
            Log.e("myGunBall","onPBPlayRsp"+" result = "+result+",fileDuration = "+fileDuration);
            Message msg = mHandler.obtainMessage(VIDEO_SEARCH_PB_PLAY_RSP,result,fileDuration);
            mLtBallHandler.sendMessage(msg);
        }

        // Packs mode, ip and port under the Bundle keys that case 17 reads.
        @Override
        public void onConnected(int mode, String address, int port) {
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putInt("mode", mode);
            data.putString("ip", address);
            data.putInt("port", port);
            msg.setData(data);

            msg.what = 17;
            mLtBallHandler.sendMessage(msg);
            Log.d("LTSDCardPlaybackGunBall", "DataChannelListener onConnected: ");
        }

        @Override
        public void onReConnecting() {
            mLtBallHandler.sendEmptyMessage(22);
        }

        @Override
        public void onConnecting() {
            Log.d("LTSDCardPlaybackGunBall", "DataChannelListener onConnecting: ");
            mLtBallHandler.sendEmptyMessage(16);
        }

        // Data rate goes out as code 19 in arg1.
        @Override
        public void onDataRate(int bytepersec) {
            Message msg = new Message();
            msg.arg1 = bytepersec;
            msg.what = 19;
            mLtBallHandler.sendMessage(msg);
        }

        @Override
        public void onDisconnected(int state) {
            Message msg = new Message();
            msg.arg1 = state;
            msg.what = 20;
            mLtBallHandler.sendMessage(msg);
        }

        @Override
        public void onModeChanged(int newMode, String address, int port) {
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putInt("mode", newMode);
            data.putString("ip", address);
            data.putInt("port", port);
            msg.setData(data);

            msg.what = 21;
            mLtBallHandler.sendMessage(msg);
        }

        // Raw io-control data goes out as code 23 with type and bytes in the Bundle.
        @Override
        public void onIOCtrl(int typ, byte[] data) {
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putInt("type", typ);
            bundle.putByteArray("data", data);
            msg.setData(bundle);
            msg.what = 23;
            mLtBallHandler.sendMessage(msg);
        }

        @Override
        protected void onIOCtrlByManu(byte[] aDataBytes) {
            super.onIOCtrlByManu(aDataBytes);
            // new String(bytes) decodes with the platform default charset.
            String sData = new String(aDataBytes);
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("sData", sData);
            msg.setData(bundle);
            msg.what = 24;
            mLtBallHandler.sendMessage(msg);
        }

        // Control replies keep result in arg1 and the parameter in arg2, which case
        // VIDEO_SEARCH_PB_CTRL_RSP tests against 7.
        @Override
        protected void onPBCtrlRsp(int result, int ptz2Y) {
            super.onPBCtrlRsp(result, ptz2Y);
            Message msg = mLtBallHandler.obtainMessage(VIDEO_SEARCH_PB_CTRL_RSP, result, ptz2Y);
            mLtBallHandler.sendMessage(msg);
        }

        @Override
        protected void onPtzCtrlRsp(int nResult, int nReserve) {
            super.onPtzCtrlRsp(nResult, nReserve);
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putInt("nResult", nResult);
            data.putInt("nReserse", nReserve);
            msg.setData(data);
            msg.what = 37;
            mLtBallHandler.sendMessage(msg);
        }
        // Each ball search item widens the min/max bounds and adds a timeline segment in seconds
        // since midnight. When the number of segments reaches mTotalSearchCnt they are painted,
        // the wait dialog is dismissed and playback starts at the earliest start seen.
        @Override
        protected void onPBSearchItem(int chanNo, int startTimesYear, int startTimesMon, int startTimesDay, int startTimesHour, int startTimesMin, int startTimesSec, int endTimesYear, int endTimesMon, int endTimesDay, int endTimesHour, int endTimesMin, int endTimesSec, int iReserved, int alarmValue) {
            super.onPBSearchItem(chanNo, startTimesYear, startTimesMon, startTimesDay, startTimesHour, startTimesMin, startTimesSec, endTimesYear, endTimesMon, endTimesDay, endTimesHour, endTimesMin, endTimesSec, iReserved, alarmValue);
            // Calendar.getInstance keeps the current millisecond, which set() below does not
            // clear; getSecondsFromMidnight ignores milliseconds, so segment bounds are
            // unaffected.
            Calendar cal = Calendar.getInstance();
            // 记录开始时间
            cal.set(Calendar.YEAR, startTimesYear);
            // Device months are 1-based while Calendar.MONTH is 0-based.
            cal.set(Calendar.MONTH, startTimesMon - 1);
            cal.set(Calendar.DAY_OF_MONTH, startTimesDay);
            cal.set(Calendar.HOUR_OF_DAY, startTimesHour);
            cal.set(Calendar.MINUTE, startTimesMin);
            cal.set(Calendar.SECOND, startTimesSec);
            long startLinuxTime = cal.getTimeInMillis();
            // 0 stands for unset, so the first item always becomes the minimum.
            if (mSeekMinTimestamp == 0 || startLinuxTime < mSeekMinTimestamp)
                mSeekMinTimestamp = startLinuxTime;
            // 记录结束时间
            cal.set(Calendar.YEAR, endTimesYear);
            cal.set(Calendar.MONTH, endTimesMon - 1);
            cal.set(Calendar.DAY_OF_MONTH, endTimesDay);
            cal.set(Calendar.HOUR_OF_DAY, endTimesHour);
            cal.set(Calendar.MINUTE, endTimesMin);
            cal.set(Calendar.SECOND, endTimesSec);
            long endLinuxTime = cal.getTimeInMillis();
            // The end is set on the same Calendar, overwriting each start field, so both values
            // come from one instance.
            if (endLinuxTime > mSeekMaxTimestamp)
                mSeekMaxTimestamp = endLinuxTime;

            ACTimelineView.TimelineItem timelineItem = new ACTimelineView.TimelineItem();
            // Example: an item from 08:30:00 to 09:00:00 local time becomes 30600 to 32400.
            int fromTime = getSecondsFromMidnight(startLinuxTime);
            int toTime = getSecondsFromMidnight(endLinuxTime);
            timelineItem.startTime = fromTime;
            timelineItem.endTime = toTime;
            // alarmValue 1 or 2 becomes 'F' and anything else 'A' before
            // ACTimelineView.getRecordType picks the segment type.
            timelineItem.timeType = ACTimelineView.getRecordType(convertIntAlarm(alarmValue));
            timelineItems.add(timelineItem);

            // mTotalSearchCnt is set by onPBSearchRsp; the check runs after each item, so
            // completion fires on the item that makes the counts equal.
            if (timelineItems.size() == mTotalSearchCnt){
                Log.d("LTSDCardPlaybackGunBall", "all search item received.");
                mScalableTimebarView.setTimePaintingArray(timelineItems);
                hideGetRecListDialog(wait_rec_list_dialog);
                // mSeekMinTimestamp is epoch milliseconds; seekToLtPlayerBack reads it with
                // setTimeInMillis.
                sendSeekTo(mSeekMinTimestamp);
            }

        }

        @Override
        protected void onStartStreamRsp(int result) {
            super.onStartStreamRsp(result);
            Log.e("LTSDCardPlaybackGunBall", "onStartStreamRsp result = "+result);
        }

        @Override
        protected void onStopStreamRsp(int result) {
            super.onStopStreamRsp(result);
            Log.e("LTSDCardPlaybackGunBall", "onStopStreamRsp result = "+result);
        }

        @Override
        protected void onKeepliveResp(int result) {
            super.onKeepliveResp(result);
            Log.e("LTSDCardPlaybackGunBall", "onKeepliveResp result = "+result);
        }

        // Ball user counts go out with the count in arg1 and the maximum in arg2.
        @Override
        protected void onUserCountRsp(int userCount, int UsrMaxCount) {
            super.onUserCountRsp(userCount, UsrMaxCount);

            Message msg = new Message();
            msg.arg1 = userCount;
            msg.arg2 = UsrMaxCount;
            msg.what = MSG_USER_COUNT;
            mLtBallHandler.sendMessage(msg);
        }

        @Override
        protected void onDevVersionRsp(int nMainVer, int nSubVer) {
            super.onDevVersionRsp(nMainVer, nSubVer);
            Log.e("LTSDCardPlaybackGunBall", "onDevVersionRsp"+" nMainVer = "+nMainVer+",nSubVer = "+nSubVer);
        }

        @Override
        protected void onDevAbilityRsp(String sDevAblityInfo) {
            super.onDevAbilityRsp(sDevAblityInfo);
            Log.e("LTSDCardPlaybackGunBall", "onDevAbilityRsp"+" sData = "+sDevAblityInfo);
        }

        @Override
        protected void onInnerAbilityRsp(String sInnerAblityInfo) {
            super.onInnerAbilityRsp(sInnerAblityInfo);
            Log.e("LTSDCardPlaybackGunBall", "onInnerAbilityRsp"+" sData = "+sInnerAblityInfo);
        }

        // Memory count goes out in arg1 under MSG_DEV_MEM_COUNT.
        @Override
        protected void onDevMemCountRsp(int nMemCount) {
            super.onDevMemCountRsp(nMemCount);
            Message msg = new Message();
            msg.arg1 = nMemCount;
            msg.what = MSG_DEV_MEM_COUNT;
            mLtBallHandler.sendMessage(msg);
        }

        @Override
        protected void onDevRebootRecRsp(String sRebootJsonInfo) {
            super.onDevRebootRecRsp(sRebootJsonInfo);
            Log.e("LTSDCardPlaybackGunBall", "onDevRebootRecRsp"+" sData = "+sRebootJsonInfo);
        }

        @Override
        protected void onDevStatisticsRsp(int nDevCount, int nMediaCount, int nH5Count) {
            super.onDevStatisticsRsp(nDevCount, nMediaCount, nH5Count);
        }

        // SD-card abnormality flag goes out in arg1 under MSG_DEV_SD_EXP_INFO.
        @Override
        protected void onDevSdExpInfoRsp(int nAbnormal) {
            super.onDevSdExpInfoRsp(nAbnormal);
            Message msg = new Message();
            msg.arg1 = nAbnormal;
            msg.what = MSG_DEV_SD_EXP_INFO;
            mLtBallHandler.sendMessage(msg);
        }

        @Override
        protected void onSdAlarmItemRsp(int startTimesYear, int startTimesMon, int startTimesDay, int startTimesHour, int startTimesMin) {
            super.onSdAlarmItemRsp(startTimesYear, startTimesMon, startTimesDay, startTimesHour, startTimesMin);
        }

        // result 1 is success and reserve carries the item count; the count is stored so
        // onPBSearchItem can detect completion, and a count of 0 ends the wait with a not-found
        // tip.
        @Override
        protected void onPBSearchRsp(int result,int reserve) {
            super.onPBSearchRsp(result,reserve);
            // Any other result is only logged.
            if (result == 1) {
                    alarmLtRecList.clear();
                    // Start of the searched day on the device clock, used with endTime only in the
                    // log line.
                    long millis = getTimesMorning(mnSearchYear, mnSearchMonth, mnSearchDay);
                    long startTime = millis;
                    long oneDayInMillis = P2PDefines.ONE_DAY_IN_MS;
                    // One day minus 1 ms, so the logged range ends at 23:59:59.999.
                    long endTime = startTime + oneDayInMillis - 1;
                    // Must be set before completion can be detected by onPBSearchItem.
                    mTotalSearchCnt = reserve;
                Log.e("myGunBall","search count:" + reserve + ",timeBar left:" + formatStr.format(new Date(startTime))
                        + ",timeBar right:" + formatStr.format(new Date(endTime))
                        + ",timeBar current:" + formatStr.format(new Date(millis)));

                // No items will arrive, so the dialog and both loaders are cleared here.
                if (reserve == 0){
                            TipDialogs.showNormalInfoDialog((AppCompatActivity) getActivity(),
                                    getString(R.string.tip),
                                    getString(R.string.tip_record_not_found));
                    hideGetRecListDialog(wait_rec_list_dialog);

                    llGunLoading.setVisibility(View.GONE);
                    llBallLoading.setVisibility(View.GONE);
                }
            }
            else {
                Log.e("LTSDCardPlaybackGunBall","search result:"+result);
            }
        }

        // The code is written to the field here and again in the handler's case 18, with the same
        // value.
        @Override
        public void onAuthorized(int mode) {
            Message msg = new Message();
            msg.arg1=mode;
            msg.what=18;
            mLtBallHandler.sendMessage(msg);
            mnBallAuthResult=mode;
            Log.e("LTProjectPlayBack", "gun  onAuthorized = " + mode);

        }

        // Forwarded as code 38; the handler logs only result 33.
        @Override
        public void onAuthorizedReverse(int result) {
            super.onAuthorizedReverse(result);
            Message msg2 = new Message();
            msg2.arg1= result;
            msg2.what=38;
            mLtBallHandler.sendMessage(msg2);
            Log.e("LTSDCardPlaybackGunBall", "onAuthorizedReverse = " + result);
        }

        @Override
        protected void onTalkingResp(int result) {
            super.onTalkingResp(result);
            Message msg2 = new Message();
            msg2.arg1= result;
            msg2.what=33;
            mLtBallHandler.sendMessage(msg2);
        }

        // Toasts go straight from the callback with this fragment's activity.
        @Override
        protected void onDDOpenLockCallBack(int re) {
            super.onDDOpenLockCallBack(re);
            if(re==1) {
                Toast.makeText(LTSDCardPlaybackGunBallFragment.this.getActivity(), "open lock success", Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(LTSDCardPlaybackGunBallFragment.this.getActivity(), "open lock fail,re = " + re, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onDDForceUpdateCallBack(String data) {
            super.onDDForceUpdateCallBack(data);
            Toast.makeText(LTSDCardPlaybackGunBallFragment.this.getActivity(), "update "+data, Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void onDDCallingAliveCallBack(String facId, String data) {
            super.onDDCallingAliveCallBack(facId, data);
            Toast.makeText(LTSDCardPlaybackGunBallFragment.this.getActivity(), "get alive "+facId, Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void onDDCallingEndCallBack(String facId, String data) {
            super.onDDCallingEndCallBack(facId, data);
        }

        @Override
        protected void onDDCallingAskFreeCallBack(String data) {
            super.onDDCallingAskFreeCallBack(data);
            Toast.makeText(LTSDCardPlaybackGunBallFragment.this.getActivity(), "askforfree "+data, Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void onDDCallingAcceptCallBack(String facId, String data) {
            super.onDDCallingAcceptCallBack(facId, data);
        }

        @Override
        protected void onDDCallingRefuseCallBack(String facId, String data) {
            super.onDDCallingRefuseCallBack(facId, data);
            Toast.makeText(LTSDCardPlaybackGunBallFragment.this.getActivity(), "CallingRefus "+facId, Toast.LENGTH_SHORT).show();
        }

        // Forward address goes out as code 32 with mode, ip and port in the Bundle.
        @Override
        public void onGetFwdAddr(int nProto, String ip, int nPort) {
            super.onGetFwdAddr(nProto, ip, nPort);
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putInt("mode", nProto);
            data.putString("ip", ip);
            data.putInt("port", nPort);
            msg.setData(data);

            msg.what = 32;
            mLtBallHandler.sendMessage(msg);
        }
    };


    private long want_play_time;
    private DeviceManager.Device mCommonDevice;

    public LTSDCardPlaybackGunBallFragment() {
    }

    /**
     * The framework re-creates fragments through the no-argument constructor, so after recreation
     * want_play_time is 0 and mCommonDevice is null until onViewCreated takes them from the launch
     * data the playback activity reads.
     */
    public LTSDCardPlaybackGunBallFragment(long want_play_time, DeviceManager.Device mCommonDevice) {
        this.want_play_time = want_play_time;
        this.mCommonDevice = mCommonDevice;
    }

    /**
     * Inflates and binds the views, and registers for EventBus here; onDestroyView unregisters, so
     * the subscription lasts as long as the view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_ltsdcard_playback_gun_ball, container, false);
        // ButterKnife fills every @BindView field from the inflated layout; nothing bound can be
        // used before this call.
        ButterKnife.bind(this, view);

        // Registration is what lets Event receive the XML replies to the record queries.
        EventBus.getDefault().register(this);
        return view;
    }

    /**
     * Gun channel listener: forwards the same events as the ball listener to mLtGunHandler. Its
     * search callbacks add coloured RecordDataExistTimeSegment entries to alarmLtRecList instead
     * of timeline items, and completion only dismisses the wait dialog.
     */
    private DataChannelListener mGunDataChannelListener = new DataChannelListener() {

        @Override
        public void onConnecting() {

            Log.d("LTProjectPlayBack", "DataChannelListener onConnecting: ");
            mLtGunHandler.sendEmptyMessage(16);
        }

        @Override
        public void onConnected(int mode, String connetcedIp, int connetcedPort) {

            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putInt("mode", mode);
            bundle.putString("ip", connetcedIp);
            bundle.putInt("port", connetcedPort);
            msg.setData(bundle);
            msg.what = 17;
            mLtGunHandler.sendMessage(msg);
            Log.d("LTProjectPlayBack", "gun DataChannelListener onConnected: ");
        }

        // Sends the code to the gun handler first and then stores it directly.
        @Override
        public void onAuthorized(int result) {

            Message msg = new Message();
            msg.arg1 = result;
            msg.what = 18;
            mLtGunHandler.sendMessage(msg);

            // Also written by the handler's case 18 with the same value.
            mnGunAuthResult = result;
            Log.e("LTProjectPlayBack", "gun onAuthorized = " + result);
        }

        @Override
        public void onAuthorizedReverse(int result) {
            super.onAuthorizedReverse(result);

            Message msg = new Message();
            msg.arg1 = result;
            msg.what = 38;
            mLtGunHandler.sendMessage(msg);

            Log.e("LTProjectPlayBack", "gun onAuthorizedReverse = " + result);
        }

        @Override
        public void onDataRate(final int dataRate) {
            Message msg = new Message();
            msg.arg1 = dataRate;
            msg.what = 19;
            mLtGunHandler.sendMessage(msg);
        }

        @Override
        public void onDisconnected(int reason) {

            Message msg = new Message();
            msg.arg1 = reason;
            msg.what = 20;
            mLtGunHandler.sendMessage(msg);
        }

        // Decodes with the platform default charset and forwards as code 24.
        @Override
        protected void onIOCtrlByManu(byte[] data) {
            super.onIOCtrlByManu(data);

            String status = new String(data);

            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("sData", status);
            msg.setData(bundle);
            msg.what = 24;
            mLtGunHandler.sendMessage(msg);
        }

        @Override
        public void onModeChanged(int mode, String connetcedIp, int connetcedPort) {

            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putInt("mode", mode);
            bundle.putString("ip", connetcedIp);
            bundle.putInt("port", connetcedPort);
            msg.setData(bundle);
            msg.what = 21;
            mLtGunHandler.sendMessage(msg);
        }

        @Override
        public void onReConnecting() {
            mLtGunHandler.sendEmptyMessage(22);
        }

        @Override
        public void onGetFwdAddr(final int netType, final String ip, final int port) {

            super.onGetFwdAddr(netType, ip, port);
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putInt("mode", netType);
            bundle.putString("ip", ip);
            bundle.putInt("port", port);
            msg.setData(bundle);
            msg.what = 32;
            mLtGunHandler.sendMessage(msg);
        }

        @Override
        public void onIOCtrl(int ioCtrlType, byte[] data) {
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putInt("type", ioCtrlType);
            bundle.putByteArray("data", data);
            msg.setData(bundle);
            msg.what = 23;
            mLtGunHandler.sendMessage(msg);
        }

        // Parameter order differs from the ball overload: file type comes first and each end has
        // its own reserved field.
        @Override
        protected void onPBSearchItem(int nFileType,
                                      int nBgnYear, int nBgnMonth, int nBgnDay, int nBgnHour, int nBgnMinute, int nBgnSecond, int nBgnReserved,
                                      int nEndYear, int nEndMonth, int nEndDay, int nEndHour, int nEndMinute, int nEndSecond, int nEndReserved) {
            super.onPBSearchItem(nFileType,
                    nBgnYear, nBgnMonth, nBgnDay, nBgnHour, nBgnMinute, nBgnSecond, nBgnReserved,
                    nEndYear, nEndMonth, nEndDay, nEndHour, nEndMinute, nEndSecond, nEndReserved);

            Calendar tempCal = Calendar.getInstance();
            tempCal.set(Calendar.YEAR, nBgnYear);
            tempCal.set(Calendar.MONTH, (nBgnMonth - 1));
            tempCal.set(Calendar.DAY_OF_MONTH, nBgnDay);
            tempCal.set(Calendar.HOUR_OF_DAY, nBgnHour);
            tempCal.set(Calendar.MINUTE, nBgnMinute);
            tempCal.set(Calendar.SECOND, nBgnSecond);
            long bgnTimeStamp = tempCal.getTimeInMillis();

            // Shares mSeekMinTimestamp and mSeekMaxTimestamp with the ball listener, so the bounds
            // cover items from both channels.
            if (mSeekMinTimestamp == 0 || bgnTimeStamp < mSeekMinTimestamp) {
                mSeekMinTimestamp = bgnTimeStamp;
            }

            tempCal.set(Calendar.YEAR, nEndYear);
            tempCal.set(Calendar.MONTH, (nEndMonth - 1));
            tempCal.set(Calendar.DAY_OF_MONTH, nEndDay);
            tempCal.set(Calendar.HOUR_OF_DAY, nEndHour);
            tempCal.set(Calendar.MINUTE, nEndMinute);
            tempCal.set(Calendar.SECOND, nEndSecond);
            long endTimeStamp = tempCal.getTimeInMillis();

            if (endTimeStamp > mSeekMaxTimestamp) {
                mSeekMaxTimestamp = endTimeStamp;
            }

            // Segment in epoch ms rather than seconds since midnight.
            RecordDataExistTimeSegment tempSeg = new RecordDataExistTimeSegment(bgnTimeStamp, endTimeStamp);

            // File types 1 and 2 get the red colour, any other value green.
            if (nFileType == 1 || nFileType == 2)   //报警文件
            {
                tempSeg.setColor(getResources().getColor(R.color.colorRecordRed));
            } else {
                tempSeg.setColor(getResources().getColor(R.color.colorRecordGreen));
            }

            alarmLtRecList.add(tempSeg);

            // Compares against the same mTotalSearchCnt the ball search response may have set.
            if (alarmLtRecList.size() == mTotalSearchCnt) {
                Log.d("LTSDCardPlaybackGunBall", "all search item received.");
                //收到所有录像项后，隐藏进度对话框
                hideGetRecListDialog(wait_rec_list_dialog);
            }
        }

        // Completion is also checked here because all items may have arrived before the count.
        @Override
        protected void onPBSearchRsp(int err, int itemCnt) {
            super.onPBSearchRsp(err, itemCnt);

            if (err == 1)//成功
            {
                Log.e("LTSDCardPlaybackGunBall", "search count:" + itemCnt);
                mTotalSearchCnt = itemCnt;

                // With the count already stored, equal sizes mean the items came first.
                if (alarmLtRecList.size() == mTotalSearchCnt) {
                    Log.d("LTSDCardPlaybackGunBall", "all search item received.");
                    //收到所有录像项后，隐藏进度对话框
                    hideGetRecListDialog(wait_rec_list_dialog);
                }
            } else {
                Log.e("LTSDCardPlaybackGunBall", "search result:" + err);
            }
        }

        // Same retargeting as the ball listener: obtained from mHandler, delivered by
        // mLtGunHandler.
        @Override
        protected void onPBPlayRsp(int nResult, int nFileSize) {
            super.onPBPlayRsp(nResult, nFileSize);
            Log.e("LTSDCardPlaybackGunBall", "onPBPlayRsp result = " + nResult + ",fileDuration = " + nFileSize);
            // The gun handler has no case for this code.
            Message playMessage = mHandler.obtainMessage(VIDEO_SEARCH_PB_PLAY_RSP, nResult, nFileSize);
            mLtGunHandler.sendMessage(playMessage);
        }

        @Override
        protected void onPBCtrlRsp(int nCmdType, int nParam) {
            super.onPBCtrlRsp(nCmdType, nParam);
            Message pbCtrlMessage = mLtGunHandler.obtainMessage(VIDEO_SEARCH_PB_CTRL_RSP, nCmdType, nParam);
            mLtGunHandler.sendMessage(pbCtrlMessage);
        }

        // End of gun playback is posted to the gun handler, which has no case for it; only the
        // ball handler sets mbIsPlayEnd.
        @Override
        protected void onPBEnds(int err) {
            super.onPBEnds(err);
            Log.e("LTSDCardPlaybackGunBall", "onPBEnds reverse = " + err);
            mLtGunHandler.sendEmptyMessage(VIDEO_SEARCH_PB_PLAYEND);
        }

        @Override
        protected void onPtzCtrlRsp(int action, int nSpeed) {
            super.onPtzCtrlRsp(action, nSpeed);

            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putInt("nResult", action);
            bundle.putInt("nReserse", nSpeed);
            msg.setData(bundle);
            msg.what = 37;
            mLtGunHandler.sendMessage(msg);
        }

        @Override
        protected void onDevAbilityRsp(String sXml) {
            super.onDevAbilityRsp(sXml);
            Log.e("LTSDCardPlaybackGunBall", "onDevAbilityRsp sData = " + sXml);
        }

        @Override
        protected void onDevVersionRsp(int nMainVer, int nSubVer) {
            super.onDevVersionRsp(nMainVer, nSubVer);
            Log.e("LTSDCardPlaybackGunBall", "onDevVersionRsp nMainVer = " + nMainVer + ",nSubVer = " + nSubVer);
        }

        @Override
        protected void onDevRebootRecRsp(String sXml) {
            super.onDevRebootRecRsp(sXml);
            Log.e("LTSDCardPlaybackGunBall", "onDevRebootRecRsp sData = " + sXml);
        }

        @Override
        protected void onDevStatisticsRsp(int all_size, int used_size, int stroge_state) {
            super.onDevStatisticsRsp(all_size, used_size, stroge_state);
        }

        @Override
        protected void onDevSdExpInfoRsp(int nResult) {
            super.onDevSdExpInfoRsp(nResult);
            Message msg = new Message();
            msg.arg1 = nResult;
            msg.what = MSG_DEV_SD_EXP_INFO;
            mLtGunHandler.sendMessage(msg);
        }

        @Override
        protected void onSdAlarmItemRsp(int state, int year, int mon, int mday, int msec) {
            super.onSdAlarmItemRsp(state, year, mon, mday, msec);
        }

        @Override
        protected void onDevMemCountRsp(int nMem) {
            super.onDevMemCountRsp(nMem);
            Message msg = new Message();
            msg.arg1 = nMem;
            msg.what = MSG_DEV_MEM_COUNT;
            mLtGunHandler.sendMessage(msg);
        }

        // Gun user counts put the first reported int in arg1 and the second in arg2.
        @Override
        protected void onUserCountRsp(int screenID, int dwUserCount) {
            super.onUserCountRsp(screenID, dwUserCount);
            Message msg = new Message();
            msg.arg1 = screenID;
            msg.arg2 = dwUserCount;
            msg.what = MSG_USER_COUNT;
            mLtGunHandler.sendMessage(msg);
        }

        @Override
        protected void onInnerAbilityRsp(String sXml) {
            super.onInnerAbilityRsp(sXml);
            Log.e("LTSDCardPlaybackGunBall", "onInnerAbilityRsp sData = " + sXml);
        }

        @Override
        protected void onKeepliveResp(int nResult) {
            super.onKeepliveResp(nResult);
            Log.e("LTSDCardPlaybackGunBall", "onKeepliveResp result = " + nResult);
        }

        @Override
        protected void onStartStreamRsp(int nResult) {
            super.onStartStreamRsp(nResult);
            Log.e("LTSDCardPlaybackGunBall", "onStartStreamRsp result = " + nResult);
        }

        @Override
        protected void onStopStreamRsp(int nResult) {
            super.onStopStreamRsp(nResult);
            Log.e("LTSDCardPlaybackGunBall", "onStopStreamRsp result = " + nResult);
        }

        @Override
        protected void onTalkingResp(int nResult) {
            super.onTalkingResp(nResult);
            Message msg = new Message();
            msg.arg1 = nResult;
            msg.what = 33;
            mLtGunHandler.sendMessage(msg);
        }

        @Override
        protected void onDDOpenLockCallBack(int iResult) {
            super.onDDOpenLockCallBack(iResult);

            if (iResult == 1) {
                Toast.makeText(getActivity(), "open lock success", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), "open lock fail,re = " + iResult, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onDDForceUpdateCallBack(String cID) {
            super.onDDForceUpdateCallBack(cID);
            Toast.makeText(getActivity(), "update " + cID, Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void onDDCallingAliveCallBack(String privite_id, String cID) {
            super.onDDCallingAliveCallBack(privite_id, cID);
            Toast.makeText(getActivity(), "get alive " + privite_id, Toast.LENGTH_SHORT).show();

        }

        @Override
        protected void onDDCallingAskFreeCallBack(String cID) {
            super.onDDCallingAskFreeCallBack(cID);
            Toast.makeText(getActivity(), "askforfree " + cID, Toast.LENGTH_SHORT).show();

        }

        @Override
        protected void onDDCallingEndCallBack(String privite_id, String cID) {
            super.onDDCallingEndCallBack(privite_id, cID);

        }

        @Override
        protected void onDDCallingRefuseCallBack(String privite_id, String cID) {
            super.onDDCallingRefuseCallBack(privite_id, cID);
            Toast.makeText(getActivity(), "CallingRefus " + privite_id, Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void onDDCallingAcceptCallBack(String privite_id, String cID) {
            super.onDDCallingAcceptCallBack(privite_id, cID);
        }
    };

    //对全局变量赋值
    public void startPBSearch(Calendar calendar) {
        //播放器为空时直接返回
        if (mBallGlnkPlayer == null) {
            // Without a ball player no search can be sent.
            Toast.makeText(getActivity(), "mGlnkPlayer is null", Toast.LENGTH_SHORT).show();
            return;
        }
        // Stores the searched day with the month made 1-based, then asks the ball player for the
        // whole day from 00:00:00 to 23:59:59; results come back through onPBSearchRsp and
        // onPBSearchItem.
        mnSearchYear = calendar.get(Calendar.YEAR);                 //提供给搜索的方法
        mnSearchMonth = calendar.get(Calendar.MONTH) + 1;           //提供给搜索的方法
        mnSearchDay = calendar.get(Calendar.DAY_OF_MONTH);          //提供给搜索的方法
        // The result code is only logged.
        int result = mBallGlnkPlayer.pbSearch(0x00, 0xFF,
                mnSearchYear, mnSearchMonth, mnSearchDay, 0, 0, 0,
                mnSearchYear, mnSearchMonth, mnSearchDay, 23, 59, 59);
        Log.e("LTSDCardPlaybackGunBall", "pbSearch ret = " + result);
    }

    /**
     * Starts both players from the given epoch ms, read in the phone's zone. Each player is used
     * only if its auth code is 1 or the device is connpre, and the gun is started before the ball.
     */
    private void seekToLtPlayerBack(long timeStamp) {
        Calendar tempCal = Calendar.getInstance();
        tempCal.setTimeInMillis(timeStamp);
        int hour = tempCal.get(Calendar.HOUR_OF_DAY);
        int minute = tempCal.get(Calendar.MINUTE);
        int second = tempCal.get(Calendar.SECOND);

        // gunBallCaps is read here, so it must be set before any seek; onViewCreated sets it
        // before the players start.
        if (mGunGlnkPlayer != null) {
            // Preconnected devices skip the auth check because they never go through this
            // fragment's auth callbacks.
            if (mnGunAuthResult == 1 || gunBallCaps.contains("connpre")) {
                int searchItemBgnYear = tempCal.get(Calendar.YEAR);
                int searchItemBgnMonth = tempCal.get(Calendar.MONTH) + 1;   //月份从0开始，所以加1
                int searchItemBgnDay = tempCal.get(Calendar.DAY_OF_MONTH);
                int searchItemBgnHour = tempCal.get(Calendar.HOUR_OF_DAY);
                int searchItemBgnMinute = tempCal.get(Calendar.MINUTE);
                int searchItemBgnSecond = tempCal.get(Calendar.SECOND);

                playPbGun(tempCal);
            }
        }

        // The ball follows the same rule with its own auth code.
        if (mBallGlnkPlayer != null) {
            if (mnBallAuthResult == 1 || gunBallCaps.contains("connpre")) {
                playPbBall(tempCal);
            }
        }
    }
    /**
     * Cleared by onStop; searchMode 11 replies with alarms stop early while it is false.
     */
    boolean mIsActivityVisible = true;

    /**
     * Sets up in a fixed order: device and caps, selected day and offset, wait dialog and
     * record-day query, 30 s timeout, portrait layout, players, listeners, then the cellular
     * reminder. initLtPlayer must follow switchScreenOrientation because the renders need the
     * AViews it creates.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Saves the starting system UI flags so portrait can restore them later.
        mUserVisibility = getActivity().getWindow().getDecorView().getSystemUiVisibility();

        mIconfont = Typeface.createFromAsset(getActivity().getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        icon_realplay.setTypeface(mIconfont);
        fullscreen_back.setTypeface(mIconfont);
        fullscreen_minimize.setTypeface(mIconfont);
        fullscreen_back.setText(R.string.icon_back);
        fullscreen_minimize.setText(R.string.icon_exit_fullscreen);

        // Static flag shared with LanSettingCtrl, set to true here and again in onDestroyView.
        LanSettingCtrl.isPlayBackSendXml = true;

        // Read through the application instance rather than the activity.
        account = PreferencesStoreCw.GetOwnerLoginPhoneNumber(P2PApplication.getInstance());

        tv_play_time_show.setText(R.string.playback);
        // The adapter shares mAlarmList, so later edits to the list show after
        // notifyDataSetChanged.
        mAdapter = new PlaybackAlarmListAdapter(getActivity(),mAlarmList);
        lv_alarm_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        lv_alarm_list.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(mCloudFileItemClick);
        // After re-creation by the framework these come from the launch data stored in
        // IntentDataTool.
        if (mCommonDevice == null) {
            mCommonDevice = (DeviceManager.Device) IntentDataTool.getStringObjectHashMap().get(VideoPlayBackActivity.intent_key_device);
            want_play_time = IntentDataTool.getLong(VideoPlayBackActivity.intent_key_alarmTime, 0);
        }
        // The speed button stays hidden unless the device supports replay speed.
        if(mCommonDevice.replaySpeedSupport){
            btn_speed_up.setVisibility(View.VISIBLE);
        }

        // A negative channelNumber means a single camera on channel 0; any other value marks an
        // NVR channel.
        if(mCommonDevice.channelNumber < 0) {
            mPlayChannel = 0;
            isNVR = false;
        }else {
            isNVR = true;
            mPlayChannel = mCommonDevice.channelNumber;
        }
        // Credentials are copied once; later changes to mCommonDevice do not reach the players.
        lt_gid = mCommonDevice.uid;
        lt_username = mCommonDevice.duser;
        lt_passwd = mCommonDevice.dpwd;
        timeZone = mCommonDevice.timeZone;
        //记录开始播放的系统时间
        mStartPlayTime = System.currentTimeMillis();

        // mLtDevice stays null when mMainUid is empty.
        if(!TextUtils.isEmpty(mMainUid)){
            mLtDevice = DeviceManager.getInstance().findDeviceFromUid(mMainUid);
        }

        // Prefers caps on the device object and falls back to preferences stored under the device
        // uid.
        if(TextUtils.isEmpty(mCommonDevice.gunBallCaps))
            gunBallCaps = DevicePreferences.getString(getActivity(),mCommonDevice.uid,"GunBallAllCaps");
        else
            gunBallCaps = mCommonDevice.gunBallCaps;

        // The reminder setup at the end of this method depends on this flag.
        if(gunBallCaps.contains("mobile_net"))
            isSupportG4 = true;

        // format0 formats durations, so GMT keeps an elapsed time from being shifted by the
        // phone's zone.
        format0.setTimeZone(TimeZone.getTimeZone("GMT0:00"));

        // Colours depend on the host activity's fullscreen flag, which must exist before this
        // call.
        updateCtrlBtnState();

        // Starts at the current phone time; want_play_time then overrides it below.
        mCalenderSelect = Calendar.getInstance();

        //来自报警消息时提前3秒开始播放
        if (want_play_time > 0){
            isAlarmMsgIntent = true;
            // Plays from 3 s before the alarm, e.g. an alarm at 10,000 ms starts at 7,000 ms.
            want_play_time = want_play_time - 3000;
        } else {
            isAlarmMsgIntent = false;
            // With no alarm time, the current phone time selects today.
            want_play_time = mCalenderSelect.getTimeInMillis();
        }

        // The selected day and all search fields below are derived from this one instant.
        mCalenderSelect.setTimeInMillis(want_play_time);

        // The month is made 1-based here as elsewhere in the search fields.
        mnSearchYear = mCalenderSelect.get(Calendar.YEAR);
        mnSearchMonth = mCalenderSelect.get(Calendar.MONTH) + 1;
        mnSearchDay = mCalenderSelect.get(Calendar.DAY_OF_MONTH);
        mnSearchHour = mCalenderSelect.get(Calendar.HOUR_OF_DAY);
        mnSearchMinute = mCalenderSelect.get(Calendar.MINUTE);
        mnSearchSecond = mCalenderSelect.get(Calendar.SECOND);

        /* 更新时间选择界面 */
        msDate = String.format("%04d%02d%02d", mnSearchYear, mnSearchMonth, mnSearchDay);
        // Label shows the selected date in the phone's zone with a GMT prefix.
        tv_time_show.setText("GMT " + format1.format(mCalenderSelect.getTime()));
        getTimesMorning(mnSearchYear,mnSearchMonth,mnSearchDay);

        // DateUtils.offsetPhoneAndIpc returns seconds, so multiplying by 1000L gives milliseconds
        // in long arithmetic.
        offSetTime = DateUtils.offsetPhoneAndIpc(mnSearchYear,mnSearchMonth,mnSearchDay,timeZone)*1000L;

        mIsActivityVisible = true;
        // Shown before any request goes out; each completion or timeout path dismisses it.
        wait_rec_list_dialog = newGetRecListDialog((AppCompatActivity) getActivity());

        // sd_fallocate_rec devices build the calendar now so record days can be marked on it as
        // replies arrive; both paths then ask for the month's record days.
        if(gunBallCaps.contains("sd_fallocate_rec")) {
            initDate();
            getRecConnectdays();
        }
        else {
            getRecConnectdays();
        }

        // Timeout message 1 fires after 30 s unless a searchMode 1 reply or a new date
        // confirmation removes it.
        mTimeOutHandler.sendEmptyMessageDelayed(1,30000);

        // Builds the portrait layout and creates both AViews, which initLtPlayer needs next.
        switchScreenOrientation(false);

        // For connpre devices this already sends the record requests.
        initLtPlayer();
        initListner();

        // The reminder needs mobile_net, enjoyPackage not -99 and either negative or 10, and
        // netWorkType 2; it fires after 15 minutes and passes 900 s as the repeat interval.
        if(isSupportG4){
            // The -99 check comes first, so -99 never reaches the negative test.
            if(mCommonDevice.enjoyPackage != -99 && (mCommonDevice.enjoyPackage < 0 || mCommonDevice.enjoyPackage == 10)){
                g4FlowDelayHandler.removeCallbacksAndMessages(null);
                if(mCommonDevice.netWorkType == 2) {
                    g4FlowDelayHandler.postDelayed(() -> showEyeProtectDialog(15 * 60), 15 * 60 * 1000L);
                }
            }
        }
    }

    /**
     * Builds the calendar once, selects the current day, and on each month change asks the device
     * for that month's record days.
     */
    private void initDate() {
        viewDate = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_select_date_layout,null);
        //初始化CalendarView
        calend = (CalendarView)viewDate.findViewById(R.id.calendar_view);
        calend.setCalendarOrientation(LinearLayoutManager.HORIZONTAL);
        // Selecting the current day makes the dialog open on it.
        Day day = new Day(mCalenderSelect);
        //选中所选日期
        calend.getSelectionManager().toggleDay(day);


        //切换月的光标监听
        calend.setOnMonthChangeListener(new OnMonthChangeListener() {
            // The month name is split on '-' and read as year then month to build the searchMode
            // 10 query.
            @Override
            public void onMonthChanged(Month month) {
                // parseInt throws NumberFormatException if either part is not a number, which
                // would end this callback.
                String[] split = month.getMonthName().split("-");
                //按切换后的年月向设备请求日期信息
                String xml = PrivateProtocolUtil.generateAJNormalConfigString(-1, "SYSTEM_CONTROL_MESSAGE", 1021, makeDateReqXml(Integer.parseInt(split[0]), Integer.parseInt(split[1])));
                // The reply callback does nothing here; Event handles responses with cmd 1021 and
                // searchMode 10.
                new DataChannelEx(mCommonDevice).sendXmlCmd(xml, true, new CwPanelDeviceHelper.EasyResponse() {

                    @Override
                    public void onResp(boolean b, String resp) {

                    }
                });
            }
        });
    }

    /**
     * Undoes view-scoped setup: the EventBus registration, the record segments, the tick chain and
     * the 30 s timeout.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Must match the registration in onCreateView.
        EventBus.getDefault().unregister(this);
        // Clears the record segments so a new view starts empty.
        alarmLtRecList.clear();
        try {
            mTickTimer.cancel();
            mTickTimer.purge();
            mTickTimer = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stops the FLASH_TIME chain, which would otherwise keep touching the timeline after the
        // view is gone.
        mLtBallHandler.removeMessages(FLASH_TIME);
        // Removes the pending 30 s timeout so it does not show a dialog after the view is gone.
        mTimeOutHandler.removeCallbacksAndMessages(null);
        LanSettingCtrl.isPlayBackSendXml = true;
    }

    /**
     * Wires the fragment as click listener, the timeline scroll and touch listeners, the tap
     * handlers of both zoom layouts and the zoom and speed buttons; it also creates
     * permissionsUtil, which getPromiss needs.
     */
    private void initListner() {


        fullscreen_back.setOnClickListener(this);

        fullscreen_minimize.setOnClickListener(this);

        portrait_ctrl_btn0.setOnClickListener(this);
        portrait_ctrl_btn1.setOnClickListener(this);
        portrait_ctrl_btn2.setOnClickListener(this);
        portrait_ctrl_btn3.setOnClickListener(this);
        portrait_ctrl_btn4.setOnClickListener(this);
        portrait_ctrl_btn5.setOnClickListener(this);


        // The log panel's own controls share the same click listener as the player buttons.
        tvEmptyLog.setOnClickListener(this);
        btnCopyContent.setOnClickListener(this);

        btnEmptyContent.setOnClickListener(this);

        // Must exist before any snapshot or record tap reaches getPromiss.
        permissionsUtil = new PermissionsUtil(getActivity());

        // onScrollToTime gives seconds since the searched day's start; a time later than now on
        // that axis only moves the cursor. For an earlier day the current time maps beyond 86,400
        // s, so every position there seeks.
        mScalableTimebarView.setOnTimelineListener(new ACTimelineView.OnTimelineListener() {
            @Override
            public void onScrollToTime(String timeString, int time) {

                // Converts now into seconds on the searched day's axis, offset included.
                long currentTimeSecondsOfDay = toDayOffsetSeconds(System.currentTimeMillis());

                // only seek to times before now
                if (time < currentTimeSecondsOfDay) {
                    // Converts back to epoch ms, e.g. 3600 becomes the searched day's start plus
                    // 3,600,000 ms minus offSetTime.
                    long seekts = offsetSecondsToTimestamp(time);
                    isSeeking = true;
                    mbIsSeekToIng = true;

                    Message msg = new Message();
                    msg.obj = seekts / 1000;
                    msg.what = SEEKTO2;
                    // The one-second delay lets the seek flags above hold the cursor while the
                    // message is pending.
                    mLtBallHandler.sendMessageDelayed(msg, 1000);
                    mScalableTimebarView.setCurrentSec(time);

                } else {
                    // Times after now have no recording yet, so the cursor moves without any seek.
                    mScalableTimebarView.setCurrentSec(time);
                }
            }
        });

        // Returns false so the timeline still handles the touch; this only records whether a
        // finger is down for freshScoll.
        mScalableTimebarView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        bIsTouching = true;
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        bIsTouching = false;
                        break;
                    default:
                        break;
                }
                // Not consuming the event lets the timeline's own scrolling work.
                return false;
            }
        });

        FrameLayout.LayoutParams fullParams = new FrameLayout.LayoutParams(DensityUtils.dp2px(getActivity(), 38), DensityUtils.dp2px(getActivity(), 38));
        fullParams.gravity = Gravity.CENTER;
        // In fullscreen a tap on the ball view swaps back when the gun is big; otherwise it slides
        // the toolbar and timeline out or in over 400 ms, flagging the activity while animating.
        rlBallZoomLayout.setGestureDetectListener(new LivePlayerView.IGestureDetectListener() {
            @Override
            public void click(int i) {

                // Taps do nothing in portrait.
                if (((VideoPlayBackActivity) getActivity()).isInFullScreen) {
                    // With the gun big the ball is the small view, so the tap returns the ball to
                    // full size and stops there.
                    if (isGunBig) {
                        playBackSwitchPlayer(true);
                        isGunBig = false;
                        return;
                    }
                    // Hides when showing and shows when hidden; the flag flips after either
                    // animation is started.
                    if (isFullScreenCtrlShow) {
                        //隐藏工具条
                        ToggleViewOutBound.hideToTop(400, fullscreen_toolbar, null);
                        ToggleViewOutBound.hideToBottom(400, mScalableTimebarView, new ToggleViewOutBound.ToggleProgress() {
                            @Override
                            public void onToggleStart() {
                                ((VideoPlayBackActivity) getActivity()).onViewAnimate = true;
                            }

                            @Override
                            public void onToggleEnd() {
                                ((VideoPlayBackActivity) getActivity()).onViewAnimate = false;
                            }
                        });
                    } else {
                        //显示工具条
                        ToggleViewOutBound.showFromTop(400, fullscreen_toolbar, null);
                        ToggleViewOutBound.showFromBottom(400, mScalableTimebarView, new ToggleViewOutBound.ToggleProgress() {
                            @Override
                            public void onToggleStart() {
                                ((VideoPlayBackActivity) getActivity()).onViewAnimate = true;
                            }

                            @Override
                            public void onToggleEnd() {
                                ((VideoPlayBackActivity) getActivity()).onViewAnimate = false;
                            }
                        });
                    }
                    // Flipped once per toggle so the next tap reverses it.
                    isFullScreenCtrlShow = !isFullScreenCtrlShow;
                }
            }

            @Override
            public void doubleClick(int i, float v) {

            }

        });
        // In portrait a tap on the gun view toggles the control row. In fullscreen it enlarges the
        // gun when it is small, and when it is already big it toggles the toolbar and timeline
        // like the ball handler.
        rlGunZoomLayout.setGestureDetectListener(new LivePlayerView.IGestureDetectListener() {
            @Override
            public void click(int i) {

                // Portrait only: the control row toggles before the fullscreen branch is checked.
                if (!((VideoPlayBackActivity) getActivity()).isInFullScreen) {
                    if (controlPortraitRealplayCtrl) {
                        portrait_realplay_ctrl.setVisibility(View.VISIBLE);
                    } else {
                        portrait_realplay_ctrl.setVisibility(View.GONE);
                    }
                    controlPortraitRealplayCtrl = !controlPortraitRealplayCtrl;
                }

                // Fullscreen check is repeated because the portrait branch above does not return.
                if (((VideoPlayBackActivity) getActivity()).isInFullScreen) {
                    // The ball is big here, so the tap makes the gun big and stops there.
                    if (!isGunBig) {
                        playBackSwitchPlayer(false);
                        isGunBig = true;
                        return;
                    }
                    if (isFullScreenCtrlShow) {
                        //隐藏工具条
                        ToggleViewOutBound.hideToTop(400, fullscreen_toolbar, null);
                        ToggleViewOutBound.hideToBottom(400, mScalableTimebarView, new ToggleViewOutBound.ToggleProgress() {
                            @Override
                            public void onToggleStart() {
                                ((VideoPlayBackActivity) getActivity()).onViewAnimate = true;
                            }

                            @Override
                            public void onToggleEnd() {
                                ((VideoPlayBackActivity) getActivity()).onViewAnimate = false;
                            }
                        });
                    } else {
                        //显示工具条
                        ToggleViewOutBound.showFromTop(400, fullscreen_toolbar, null);
                        ToggleViewOutBound.showFromBottom(400, mScalableTimebarView, new ToggleViewOutBound.ToggleProgress() {
                            @Override
                            public void onToggleStart() {
                                ((VideoPlayBackActivity) getActivity()).onViewAnimate = true;
                            }

                            @Override
                            public void onToggleEnd() {
                                ((VideoPlayBackActivity) getActivity()).onViewAnimate = false;
                            }
                        });
                    }
                    isFullScreenCtrlShow = !isFullScreenCtrlShow;
                }

            }

            @Override
            public void doubleClick(int i, float v) {

            }

        });


        // Zoom buttons only change the timeline's scale; playback is not touched.
        btn_zoom_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mScalableTimebarView.zoomIn();
            }
        });

        btn_zoom_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mScalableTimebarView.zoomOut();
            }
        });


        // Speeds cycle 1, 2, 4, 8, 16 and then back to 1; e.g. from index 4 (16x) the next tap
        // gives index 0 and 1x. Both players get the same multiplier.
        btn_speed_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wraps at the last index so the array is never indexed past its end.
                if (mPlaySpeedIndex < mSpeedArray.length - 1) {
                    mPlaySpeedIndex++;
                } else {
                    mPlaySpeedIndex = 0;
                }
                // Stored so the current multiplier stays available after the tap.
                speed = mSpeedArray[mPlaySpeedIndex];
                if (mBallGlnkPlayer != null)
                    mBallGlnkPlayer.pbPlus(speed);
                if (mGunGlnkPlayer != null)
                    mGunGlnkPlayer.pbPlus(speed);
                // Shows the multiplier followed by 'X' and the localized suffix, e.g. 4 becomes 4X
                // plus the suffix.
                tv_speed.setText(String.format("%dX" + getResources().getString(R.string.speed_up), speed));
                tv_speed.setVisibility(View.VISIBLE);
            }
        });
    }

    // converts seconds of the searched day into a timestamp in milliseconds
    private long offsetSecondsToTimestamp(long offsetSeconds) {
        // Inverse of the one-argument toDayOffsetSeconds: both use the searched day's start minus
        // offSetTime, so converting there and back returns the same value.
        return getTimesMorning(mnSearchYear, mnSearchMonth, mnSearchDay) - offSetTime + offsetSeconds * 1000;
    }

    /**
     * With connpre, ball and gun come from DeviceManager.preGlnkPlayerMap under uid + "0" and uid
     * + "1", record lists are requested at once and start is not called. Otherwise fresh players
     * get the data channel listeners, metadata and start, and record lists follow the ball's auth
     * code.
     */
    private void initLtPlayer() {


        // The caps string decides between preconnected and fresh players for both channels.
        if (gunBallCaps.contains("connpre")) {
            // Map key is the device uid followed by the channel digit.
            mBallGlnkPlayer = DeviceManager.getInstance().preGlnkPlayerMap.get(mCommonDevice.uid + "0");
            // Only a PreGlnkPlayer accepts a PrePbListener, hence the instanceof check.
            if (mBallGlnkPlayer != null && mBallGlnkPlayer instanceof PreGlnkPlayer)
                ((PreGlnkPlayer) mBallGlnkPlayer).setPrePbListener(new PrePbListener() {
                    @Override
                    public void onConnecting() {

                    }

                    @Override
                    public void onConnected(int i, String s, int i1) {

                    }

                    @Override
                    public void onAuthorized(int i) {

                    }

                    @Override
                    public void onDisconnected(int i) {

                    }

                    @Override
                    public void onPBPlayRsp(final int status, int i1) {
                        Log.d("LTSDCardPlaybackGunBall", "onPBPlayRsp: ");
                    }

                    @Override
                    public void onPBCtrlRsp(final int rsp, final int realSpeed) {

                        // Control replies are passed to the ball handler, where arg2 7 schedules
                        // the seek reset.
                        Message msg = mLtBallHandler.obtainMessage(VIDEO_SEARCH_PB_CTRL_RSP, rsp, realSpeed);
                        mLtBallHandler.sendMessage(msg);
                    }

                    @Override
                    public void onPBEnds(int i) {

                    }
                });

            // Preconnected players are already authorized, so the record requests go out
            // immediately.
            sendGetRec();
        } else {
            // Fresh players report through mBallDataChannelListener and wait for their auth
            // callback.
            mBallGlnkPlayer = new GlnkPlayer();
            mBallGlnkPlayer.setDataChannelListener(mBallDataChannelListener);
        }

        // Falls back to a fresh player with the ball listener when the map had no entry.
        if (mBallGlnkPlayer == null) {
            mBallGlnkPlayer = new GlnkPlayer();
            mBallGlnkPlayer.setDataChannelListener(this.mBallDataChannelListener);
        }

        // The render draws into mVideoViewBall, which switchScreenOrientation created earlier.
        mBallGlnkAViewRender = new GlnkAViewRender(getActivity(), mVideoViewBall);
        mBallGlnkAViewRender.setOnVideoSizeChangedListener(mBallOnVideoSizeChangedListener);
        // Attaching the render is what lets size changes reach mBallOnVideoSizeChangedListener.
        mBallGlnkPlayer.setGlnkAViewRender(mBallGlnkAViewRender);

        // This PrePbListener is set after the render and handles play replies for a preconnected
        // ball.
        if (mBallGlnkPlayer instanceof PreGlnkPlayer) {
            ((PreGlnkPlayer) mBallGlnkPlayer).setPrePbListener(new PrePbListener() {
                @Override
                public void onConnecting() {

                }

                @Override
                public void onConnected(int i, String s, int i1) {

                }

                @Override
                public void onAuthorized(int i) {

                }

                @Override
                public void onDisconnected(int i) {

                }

                @Override
                public void onPBPlayRsp(final int status, int beginTime) {
                    // A play status of 5 or more shows the too-many-viewers text over the ball
                    // view.
                    if (status >= 5) {
                        llRecordStatusBall.setVisibility(View.VISIBLE);
                        ivNoRecordBall.setVisibility(View.GONE);
                        tvRecordStatusBall.setText("观看用户过多");
                    }
                }

                @Override
                public void onPBCtrlRsp(final int rsp, final int realSpeed) {

                }

                @Override
                public void onPBEnds(int code) {

                }
            });
        }

        // Preconnected players are not given metadata or started here.
        if (!gunBallCaps.contains("connpre")) {
            // Channel 0 for the ball; forwarding is forced when the device's isForward is
            // positive.
            mBallGlnkPlayer.setMetaData(lt_gid, lt_username, lt_passwd, 0, streamType, dataType);
            mBallGlnkPlayer.setForceFwd(mCommonDevice.isForward > 0);
            mBallGlnkPlayer.start();
        }

        // The gun follows the same source choice with key suffix "1".
        if (gunBallCaps.contains("connpre")) {
            // A missing map entry is handled by the null check below.
            mGunGlnkPlayer = DeviceManager.getInstance().preGlnkPlayerMap.get(mCommonDevice.uid + "1");
        } else {
            mGunGlnkPlayer = new GlnkPlayer();
            mGunGlnkPlayer.setDataChannelListener(mGunDataChannelListener);
        }

        // Falls back to a fresh player with the gun listener when the map had no entry.
        if (mGunGlnkPlayer == null) {
            mGunGlnkPlayer = new GlnkPlayer();
            mGunGlnkPlayer.setDataChannelListener(this.mGunDataChannelListener);
        }

        // The render draws into mVideoViewGun and reports sizes to mGunOnVideoSizeChangedListener.
        mGunGlnkAViewRender = new GlnkAViewRender(getActivity(), mVideoViewGun);
        mGunGlnkAViewRender.setOnVideoSizeChangedListener(mGunOnVideoSizeChangedListener);
        mGunGlnkPlayer.setGlnkAViewRender(mGunGlnkAViewRender);

        // Same preconnected handling as the ball, using the gun overlay.
        if (mGunGlnkPlayer instanceof PreGlnkPlayer) {
            ((PreGlnkPlayer) mGunGlnkPlayer).setPrePbListener(new PrePbListener() {
                @Override
                public void onConnecting() {

                }

                @Override
                public void onConnected(int i, String s, int i1) {

                }

                @Override
                public void onAuthorized(int i) {

                }

                @Override
                public void onDisconnected(int i) {

                }

                @Override
                public void onPBPlayRsp(final int status, int i1) {
                    // A play status of 5 or more shows the too-many-viewers text over the gun
                    // view.
                    if (status >= 5) {
                        llRecordStatusGun.setVisibility(View.VISIBLE);
                        ivNoRecordGun.setVisibility(View.GONE);
                        tvRecordStatusGun.setText("观看用户过多");
                    }
                }

                @Override
                public void onPBCtrlRsp(final int rsp, final int realSpeed) {

                }

                @Override
                public void onPBEnds(int msg) {

                }
            });
        }

        // Preconnected players are not given metadata or started here.
        if (!gunBallCaps.contains("connpre")) {
            // Channel 1 for the gun with the same credentials, stream and data types as the ball.
            mGunGlnkPlayer.setMetaData(lt_gid, lt_username, lt_passwd, 1, streamType, dataType);
            mGunGlnkPlayer.setForceFwd(mCommonDevice.isForward > 0);
            mGunGlnkPlayer.start();
        }
    }


    /**
     * Clears the timeline, record segments and alarm list, then sends XML queries through
     * DataChannelEx: searchMode 11 alarms when record_alarmlist_support is set, and always
     * searchMode 1 record distribution. Replies are handled by Event.
     */
    private void sendGetRec() {
        // An empty list clears the painted segments before new ones arrive.
        mScalableTimebarView.setTimePaintingArray(new ArrayList<>());
        alarmLtRecList.clear();
        mAlarmList.clear();
        if (null != mAdapter) {
            mAdapter.notifyDataSetChanged();
        }

        // Only devices with this capability are asked for the alarm list.
        if (gunBallCaps.contains("record_alarmlist_support")) {
            //向球获取列表CWS
            String xml3 = makeAlarmReqXml("-1", "0");
            // The first argument is 0 for this query and -1 for the record map query below.
            String body3 = PrivateProtocolUtil.generateAJNormalConfigString(0,
                    "SYSTEM_CONTROL_MESSAGE",  //cmd
                    1021, xml3);
            new DataChannelEx(mCommonDevice).sendXmlCmd(body3, true, new CwPanelDeviceHelper.EasyResponse() {
                @Override
                public void onResp(boolean succ, String param) {
                }
            });
        }

        //向枪获取列表CWS
        String xml1 = makeIpcAlarmReqXml("-1");
        // The searchMode 1 reply later sets distributeStr, the timeline and the start time.
        String body1 = PrivateProtocolUtil.generateAJNormalConfigString(-1,
                "SYSTEM_CONTROL_MESSAGE",  //cmd
                1021, xml1);
        // The reply callback is empty; the answer comes through Event.
        new DataChannelEx(mCommonDevice).sendXmlCmd(body1, true, new CwPanelDeviceHelper.EasyResponse() {
            @Override
            public void onResp(boolean succ, String param) {
            }
        });
    }

    /**
     * Asks for the record days of mCalenderSelect's month with a searchMode 10 query; Event turns
     * the reply into mConnectedDays.
     */
    private void getRecConnectdays() {
        //获取有录像的日期
        String xml1 = makeDateReqXml(mCalenderSelect.get(Calendar.YEAR) , mCalenderSelect.get(Calendar.MONTH)+1);
        // The month is made 1-based for makeDateReqXml.
        String body1 = PrivateProtocolUtil.generateAJNormalConfigString(-1,
                "SYSTEM_CONTROL_MESSAGE",  //cmd
                1021, xml1);
        new DataChannelEx(mCommonDevice).sendXmlCmd(body1, true, new CwPanelDeviceHelper.EasyResponse() {
            @Override
            public void onResp(boolean succ, String param) {
            }
        });
    }

    /**
     * Removes every pending ball message and runnable, and interrupts the update thread if it
     * exists.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null token removes all messages and callbacks, including the FLASH_TIME chain.
        mLtBallHandler.removeCallbacksAndMessages(null);
        if (mUpdateTimeThread != null) {
            mUpdateTimeThread.interrupt();
        }
        Log.w("LTSDCardPlaybackGunBall", "onDestroy");
    }

    /**
     * Builds a thread that every 500 ms writes elapsed time since mStartPlayTime into tv_time_show
     * through format0; any exception, including an interrupt during sleep, ends its loop.
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            // Called on the previous thread so only one ticker loop is kept per start; exceptions
            // here go to the outer catch.
            mUpdateTimeThread.interrupt();
            // The Runnable captures the fragment and posts each update to the UI thread.
            mUpdateTimeThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (true) {
                        try {
                            // An interrupt during sleep throws InterruptedException and breaks the
                            // loop.
                            Thread.sleep(500);
                            // Example: 65,000 ms elapsed is shown as 00:01:05 by the GMT
                            // formatter.
                            final long duration = System.currentTimeMillis() - mStartPlayTime;
                            // getActivity() returns null after detachment, which throws inside the
                            // try and ends the loop.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tv_time_show.setText(format0.format(new Date(duration)));
                                }
                            });
                        } catch (Exception e) {
                            break;
                        }

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops further alarm processing by clearing the visibility flag.
     */
    @Override
    public void onStop() {
        super.onStop();
        // Read by Event before it parses alarm items.
        mIsActivityVisible = false;
    }

    /**
     * Dispatches every control and log-panel click by view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCopyContent:
                // Copies the log text under the label text_label, or tells the user the log is
                // empty.
                ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // TextUtils.isEmpty accepts the StringBuffer as a CharSequence.
                if (!TextUtils.isEmpty(mInfoBuffer)) {
                    ClipData clipData = ClipData.newPlainText("text_label", mInfoBuffer);
                    clipboardManager.setPrimaryClip(clipData);
                    ToastUtils.showShort("已复制到剪贴板");
                } else {
                    ToastUtils.showShort("内容为空");
                }

                break;
            case R.id.btnEmptyContent:
                // Both the view and the buffer are emptied so they stay in sync.
                if (mInfoView != null && !TextUtils.isEmpty(mInfoBuffer)) {
                    mInfoView.setText("");
                    mInfoBuffer.setLength(0);
                }
                break;
            case R.id.fullscreen_back:
                // In fullscreen the back button only rotates to portrait; otherwise it closes the
                // activity.
                if (((VideoPlayBackActivity)getActivity()).isInFullScreen) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    fullControl = false;
                } else {
                    // Finishing the activity ends playback.
                    getActivity().finish();
                }
                break;
            case R.id.id_portrait_ctrl_btn0: //截屏
                // getPromiss returns true while it is requesting permissions, so the snapshot runs
                // only when they are already granted.
                if (!getPromiss()) {
                    Screenshots();
                }
                break;
            case R.id.id_portrait_ctrl_btn1: //录像
                if (!getPromiss()) {
                    // The flag is set only once recording has actually started, so true means a
                    // recording is running and the icon shows the recording state.
                    if (!isLtRecordMp4) {
                        // startRecordMp4 may refuse or fail, so the icon changes only if the flag
                        // became true.
                        startRecordMp4();
                        // Checked again after the call because startRecordMp4 sets the flag only
                        // on success.
                        if (isLtRecordMp4) {
                            portrait_ctrl_btn1.setImageResource(R.drawable.btn_rec_ing_white);
                        }
                    } else {
                        // The flag is cleared before stopping so a later tap starts a new
                        // recording.
                        isLtRecordMp4 = false;
                        stopRecordMp4();
                        portrait_ctrl_btn1.setImageResource(R.drawable.btn_rec_white);
                    }
                }
                break;
            case R.id.id_portrait_ctrl_btn2:  //暂停/继续
                // Flips first, so true here means the user has just paused.
                isLtDevPause = !isLtDevPause;
                if (isLtDevPause) {
                    pauseOrResume(true);
                    portrait_ctrl_btn2.setImageResource(R.drawable.play);
                    portrait_ctrl_btn2.setBottomText(R.string.btn_continue);
                } else {
                    pauseOrResume(false);
                    portrait_ctrl_btn2.setImageResource(R.drawable.pause);
                    portrait_ctrl_btn2.setBottomText(R.string.btn_pause);
                }
                break;
            case R.id.id_portrait_ctrl_btn3:  //打开/关闭声音
                // Starts tracking when the flag is true and stops it otherwise, then flips the
                // flag.
                if (isOpenTrack) {
                    startTracking();
                    portrait_ctrl_btn3.setImageResource(R.drawable.btn_sound_enable_icon);
                } else {
                    stopTracking();
                    portrait_ctrl_btn3.setImageResource(R.drawable.btn_sound_disable_icon);
                }
                isOpenTrack = !isOpenTrack;
                break;
            case R.id.id_portrait_ctrl_btn4: //选择日期
                // For sd_fallocate_rec devices the calendar from initDate is reused: its parent's
                // children are removed so viewDate can join the new dialog, and the month's record
                // days are requested again.
                if (gunBallCaps.contains("sd_fallocate_rec")) {
                    if (viewDate != null) {
                        // A view can have only one parent, hence the detach before the dialog adds
                        // it.
                        ViewGroup parent = (ViewGroup)viewDate.getParent();
                        if (parent != null) {
                            parent.removeAllViews();
                        }
                    }
                    // The reply will mark record days on the reused calendar.
                    getRecConnectdays();
                } else {
                    // Other devices get a fresh calendar view on every tap.
                    viewDate = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_select_date_layout, null);
                    calend = viewDate.findViewById(R.id.calendar_view);
                    // 0 is LinearLayoutManager.HORIZONTAL, the same orientation initDate sets.
                    calend.setCalendarOrientation(0);
                    // Record days come from mConnectedDays, filled earlier by a searchMode 10
                    // reply.
                    calend.clearConnectedDays();
                    if (null != mConnectedDays) {
                        calend.addConnectedDays(mConnectedDays);
                    }
                    Day day = new Day(mCalenderSelect);
                    calend.getSelectionManager().toggleDay(day);
                }
                // OK stops both players, takes the first selected day, resets the time to
                // midnight, clears the timeline, requests new lists and shows a new wait dialog;
                // the 30 s timeout restarts whether or not a day was picked.
                MessageDialog.show((AppCompatActivity) getActivity(),
                        getString(R.string.select_date), "",
                        getString(R.string.ok), getString(R.string.cancel)).setCustomView(viewDate)
                        .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View view) {
                                // Both players are stopped before the new day is searched.
                                mGunGlnkPlayer.pbStop();
                                mBallGlnkPlayer.pbStop();
                                // Only the first selected date is used.
                                List<Calendar> selectedDates = calend.getSelectedDates();
                                // With no selection only the timeout below is restarted.
                                if (!selectedDates.isEmpty()) {
                                    mCalenderSelect = selectedDates.get(0);
                                    mnSearchYear = selectedDates.get(0).get(Calendar.YEAR);
                                    mnSearchMonth = selectedDates.get(0).get(Calendar.MONTH) + 1;
                                    mnSearchDay = selectedDates.get(0).get(Calendar.DAY_OF_MONTH);
                                    mnSearchHour = 0;
                                    mnSearchMinute = 0;
                                    // The new day starts at 00:00:00.
                                    mnSearchSecond = 0;

                                    msDate = String.format("%04d%02d%02d", mnSearchYear, mnSearchMonth, mnSearchDay);

                                    // Old segments are cleared so the new day's replies start from
                                    // an empty timeline.
                                    if (!timelineItems.isEmpty()) {
                                        timelineItems.clear();
                                    }

                                    // Sends the searchMode 11 and searchMode 1 queries for the new
                                    // day.
                                    sendGetRec();

                                    // Stops the tick chain; the next ball size change starts it
                                    // again.
                                    mLtBallHandler.removeMessages(FLASH_TIME);

                                    if (mScalableTimebarView != null) {
                                        // Cursor returns to midnight of the new day.
                                        mScalableTimebarView.setCurrentSec(0);
                                    }

                                    // Replaces the wait dialog; the search replies dismiss this
                                    // new one.
                                    wait_rec_list_dialog = newGetRecListDialog((AppCompatActivity) getActivity());

                                    // Marks the date change; switchDate makes playPbBall re-send
                                    // the tracking state.
                                    isChangeDate = true;
                                    switchDate = true;

                                }

                                // Removing first keeps exactly one pending timeout.
                                mTimeOutHandler.removeCallbacksAndMessages(null);
                                mTimeOutHandler.sendEmptyMessageDelayed(1, 30 * 1000);

                                return false;
                            }
                        });
                break;
            case R.id.id_portrait_ctrl_btn5: //铺满/原始画面
                // Flips the mode and applies it to the ball render only; the icon shows the other
                // mode.
                isIpcVideoPlayConfig = !isIpcVideoPlayConfig;
                if (isIpcVideoPlayConfig) {
                    portrait_ctrl_btn5.setImageResource(R.drawable.video_center);
                    initMatrixScaleMode(mBallGlnkAViewRender, mVideoViewBall, isIpcVideoPlayConfig);
                } else {
                    portrait_ctrl_btn5.setImageResource(R.drawable.video_fill);
                    initMatrixScaleMode(mBallGlnkAViewRender, mVideoViewBall, isIpcVideoPlayConfig);
                }
                break;
            // Swaps the log panel for the alarm list.
            case R.id.tvEmptyLog:
                clPrintLog.setVisibility(View.GONE);
                lv_alarm_list.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }


    // Stretches the video over the view when isConfig is set, otherwise fits it centered keeping its aspect ratio.
    private void initMatrixScaleMode(GlnkAViewRender aViewRender, AView aView, boolean isConfig) {
        // The matrix belongs to the render, so changing it changes how frames are drawn.
        Matrix matrix = aViewRender.getMatrix();
        int videoWidth = aViewRender.getVideoWidth();
        int videoHeight = aViewRender.getVideoHeigth();

        // Reset first so the scales below are not stacked on an earlier fit.
        matrix.reset();
        // Measured size of the view, not its layout parameters.
        int viewWidth = aView.getWidth();
        int viewHeight = aView.getHeight();

        // Stretch mode scales each axis separately, e.g. 640x360 into 1080x720 gives 1.6875 and 2.
        if (isConfig) {
            matrix.postScale((float) viewWidth / (videoWidth * 1.0f), (float) viewHeight / (videoHeight * 1.0f));
            matrix.postTranslate(0.0f, 0.0f);
            return;
        }

        float scaleWidth = 1.0f;
        float scaleHeight = 1.0f;
        // Video fits inside the view: the smaller factor scales both axes and the spare space is
        // split. With 640x360 into 1080x720 the factors are 1.6875 and 2, so 1.6875 is used and
        // the picture moves down (720 - 607.5) / 2 = 56.25.
        if (videoWidth <= viewWidth && videoHeight <= viewHeight) {
            scaleWidth = (float) viewWidth / (videoWidth * 1.0f);
            scaleHeight = (float) viewHeight / (videoHeight * 1.0f);
            if (scaleWidth > scaleHeight) {
                matrix.postScale(scaleHeight, scaleHeight);
                matrix.postTranslate((viewWidth - videoWidth * scaleHeight) / 2, 0);
            } else {
                matrix.postScale(scaleWidth, scaleWidth);
                matrix.postTranslate(0, (viewHeight - videoHeight * scaleWidth) / 2);
            }
        } else {
            // Video exceeds the view: the axis with the larger pixel excess decides the factor.
            // With 1920x1080 into 1080x720 the excesses are 840 and 360, so the factor is 0.5625
            // and the picture moves down 56.25.
            int widthDif = videoWidth - viewWidth;
            int heightDif = videoHeight - viewHeight;
            if (widthDif > heightDif) {
                scaleWidth = (float) viewWidth / (videoWidth * 1.0f);
                matrix.postScale(scaleWidth, scaleWidth);
                matrix.postTranslate(0, (viewHeight - videoHeight * scaleWidth) / 2);
            } else {
                scaleHeight = (float) viewHeight / (videoHeight * 1.0f);
                matrix.postScale(scaleHeight, scaleHeight);
                matrix.postTranslate((viewWidth - videoWidth * scaleHeight) / 2, 0);
            }
        }
    }

    /**
     * Redraws the timeline after each layout pass so it paints at its new size.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener mTimebarLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            mScalableTimebarView.invalidate();
        }
    };

    /**
     * Removes every child of rootView and re-adds the bound views with computed sizes. Landscape
     * fills the screen with the ball, puts the gun at a quarter of each dimension and hides the
     * controls after 2 s; portrait stacks both players at screen width with 16:9 height, then
     * controls, timeline, log and alarm list.
     */
    public void switchScreenOrientation(boolean isInFullScreen) {
        ((VideoPlayBackActivity) getActivity()).isInFullScreen = isInFullScreen;
        // Every view is re-added below, so none keeps its old position.
        rootView.removeAllViews();
        // Controls start visible in fullscreen and are treated as hidden in portrait.
        isFullScreenCtrlShow = isInFullScreen;
        fullControl = isInFullScreen;
        // Reset to initial state
        ToggleViewOutBound.resetView(fullscreen_toolbar, View.VISIBLE);
        // Resets slide offsets left by earlier animations so both controls start visible.
        ToggleViewOutBound.resetView(mScalableTimebarView, View.VISIBLE);

        // Screen size in pixels drives every player size below.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int w_screen = dm.widthPixels;// 获取分辨率宽度
        int h_screen = dm.heightPixels;

        // Landscape layout with the ball full screen and the gun small.
        if (isInFullScreen) {
            portrait_realplay_ctrl.setVisibility(View.GONE);

            // The navigation bar turns black behind the video.
            SystemInfoUtil.setNavigationBarColor(getActivity(), ContextCompat.getColor(getActivity(), R.color.black));

            // Saves the current flags so the portrait branch can restore them.
            mUserVisibility = getActivity().getWindow().getDecorView().getSystemUiVisibility();
            // Layout-fullscreen and fullscreen flags hide the status bar while keeping the layout
            // under it.
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            // Containers are emptied first because a view can only be added to one parent.
            rlBallZoomLayout.removeAllViews();
            rlGunZoomLayout.removeAllViews();

            // The ball container takes the full screen width and height.
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            lp.topToTop = R.id.fullscreen_toolbar;
            lp.leftToLeft = R.id.root_view;
            lp.leftMargin = 0;
            lp.topMargin = 0;
            lp.width = w_screen;
            lp.height = h_screen;
            // Added first so the smaller views added later are drawn above it.
            rootView.addView(rlBallZoomLayout, lp);

            // Add AView
            mVideoViewBall.setBackgroundColor(getResources().getColor(R.color.black));
            ConstraintLayout.LayoutParams lp1 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            lp1.leftMargin = 0;
            lp1.topMargin = 0;
            lp1.width = w_screen;
            lp1.height = h_screen;
            rlBallZoomLayout.addView(mVideoViewBall, lp1);

            RelativeLayout.LayoutParams lpRecordIndicator0 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lpRecordIndicator0.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lpRecordIndicator0.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lpRecordIndicator0.rightMargin = DensityUtils.dp2px(getActivity(), 12.0F);
            lpRecordIndicator0.topMargin = DensityUtils.dp2px(getActivity(), 12.0F);
            rlBallZoomLayout.addView(recordIndicator0, lpRecordIndicator0);

            // Loading and status overlays are aligned to all four edges of the ball container so
            // they cover exactly that view.
            RelativeLayout.LayoutParams lpBallLoading = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Rules refer to the container's id, so it must be in rootView before this overlay is
            // added.
            lpBallLoading.addRule(RelativeLayout.ALIGN_LEFT, R.id.rlBallZoomLayout);
            lpBallLoading.addRule(RelativeLayout.ALIGN_TOP, R.id.rlBallZoomLayout);
            lpBallLoading.addRule(RelativeLayout.ALIGN_RIGHT, R.id.rlBallZoomLayout);
            lpBallLoading.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.rlBallZoomLayout);
            rootView.addView(llBallLoading, lpBallLoading);

            RelativeLayout.LayoutParams lpBallRecordStatus = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lpBallRecordStatus.addRule(RelativeLayout.ALIGN_LEFT, R.id.rlBallZoomLayout);
            lpBallRecordStatus.addRule(RelativeLayout.ALIGN_TOP, R.id.rlBallZoomLayout);
            lpBallRecordStatus.addRule(RelativeLayout.ALIGN_RIGHT, R.id.rlBallZoomLayout);
            lpBallRecordStatus.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.rlBallZoomLayout);
            rootView.addView(llRecordStatusBall, lpBallRecordStatus);

            // The gun container is a quarter of each dimension, e.g. 2400x1080 gives 600x270.
            ConstraintLayout.LayoutParams lp2 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            lp2.topToTop = R.id.rlBallZoomLayout;
            lp2.leftMargin = 0;
            lp2.topMargin = 0;
            // Integer division, so odd sizes are rounded down.
            lp2.width = w_screen / 4;
            lp2.height = h_screen / 4;
            rootView.addView(rlGunZoomLayout, lp2);

            // Add AView
            mVideoViewGun.setBackgroundColor(getResources().getColor(R.color.green));
            ConstraintLayout.LayoutParams lp3 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            lp3.leftMargin = 0;
            lp3.topMargin = 0;
            lp3.width = w_screen / 4;
            lp3.height = h_screen / 4;
            rlGunZoomLayout.addView(mVideoViewGun, lp3);

            RelativeLayout.LayoutParams lpRecordIndicator2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lpRecordIndicator2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lpRecordIndicator2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lpRecordIndicator2.rightMargin = DensityUtils.dp2px(getActivity(), 12.0F);
            lpRecordIndicator2.topMargin = DensityUtils.dp2px(getActivity(), 12.0F);
            rlGunZoomLayout.addView(recordIndicator2, lpRecordIndicator2);

            // Added after both players so the toolbar draws above them.
            rootView.addView(fullscreen_toolbar);

            RelativeLayout.LayoutParams lpGunLoading = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lpGunLoading.addRule(RelativeLayout.ALIGN_LEFT, R.id.rlGunZoomLayout);
            lpGunLoading.addRule(RelativeLayout.ALIGN_TOP, R.id.rlGunZoomLayout);
            lpGunLoading.addRule(RelativeLayout.ALIGN_RIGHT, R.id.rlGunZoomLayout);
            lpGunLoading.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.rlGunZoomLayout);
            rootView.addView(llGunLoading, lpGunLoading);

            RelativeLayout.LayoutParams lpGunRecordStatus = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lpGunRecordStatus.addRule(RelativeLayout.ALIGN_LEFT, R.id.rlGunZoomLayout);
            lpGunRecordStatus.addRule(RelativeLayout.ALIGN_TOP, R.id.rlGunZoomLayout);
            lpGunRecordStatus.addRule(RelativeLayout.ALIGN_RIGHT, R.id.rlGunZoomLayout);
            lpGunRecordStatus.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.rlGunZoomLayout);
            rootView.addView(llRecordStatusGun, lpGunRecordStatus);

            RelativeLayout.LayoutParams lp_statusbar = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            fullscreen_toolbar.setBackground(getResources().getDrawable(R.drawable.full_screen_topbar_gradient_to_bottom));
            portrait_realplay_ctrl.setBackground(getResources().getDrawable(R.drawable.full_screen_topbar_gradient_to_top));

            // The timeline sits at the bottom, over the ball video.
            RelativeLayout.LayoutParams lp_timebar_layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp_timebar_layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rootView.addView(timebar_layout, lp_timebar_layout);
            // Zoom buttons are not shown in landscape.
            timebar_zoom_layout.setVisibility(View.GONE);

            ((VideoPlayBackActivity) getActivity()).updateControl(true);
            // Hide the fullscreen controls after 2s
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked after 2 s, so a return to portrait or a tap that already hid the
                    // controls leaves them alone.
                    if (((VideoPlayBackActivity) getActivity()).isInFullScreen && isFullScreenCtrlShow) {
                        ToggleViewOutBound.hideToTop(400L, fullscreen_toolbar, null);
                        ToggleViewOutBound.hideToBottom(400L, mScalableTimebarView, new ToggleViewOutBound.ToggleProgress() {
                            @Override
                            public void onToggleStart() {
                                // Mark the controls as animating
                                ((VideoPlayBackActivity) getActivity()).onViewAnimate = true;
                            }

                            @Override
                            public void onToggleEnd() {
                                ((VideoPlayBackActivity) getActivity()).onViewAnimate = false;
                            }
                        });
                        // Recorded as hidden so the next tap shows them again.
                        isFullScreenCtrlShow = false;
                    }
                }
            }, 2000L);
        } else {
            ((VideoPlayBackActivity) getActivity()).updateControl(false);
            // Portrait layout with both players stacked; the navigation bar turns white.
            SystemInfoUtil.setNavigationBarColor(getActivity(), ContextCompat.getColor(getActivity(), R.color.white));

            // Restores the flags saved before entering fullscreen.
            getActivity().getWindow().getDecorView().setSystemUiVisibility(mUserVisibility);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            // Spacer first, at the top of rootView.
            RelativeLayout.LayoutParams lp_padding = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rootView.addView(realplay_padding_area, lp_padding);

            // 16:9 area, e.g. a 1080-pixel width gives 1080 * 9 / 16 = 607 pixels in integer
            // arithmetic.
            int w_realplay_area = w_screen;
            int h_realplay_area = w_screen * 9 / 16;
            // Emptied before re-adding children, as a view has only one parent.
            rlBallZoomLayout.removeAllViews();
            rlGunZoomLayout.removeAllViews();
            // Add ball zoom layout to rootview
            RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp_padding.addRule(RelativeLayout.BELOW, R.id.id_realplay_padding_area);
            lp1.leftMargin = 0;
            lp1.topMargin = 0;
            lp1.width = w_realplay_area;
            lp1.height = h_realplay_area;
            rootView.addView(rlBallZoomLayout, lp1);

            // AViews are created here on first use; later calls detach them from their current
            // parent before re-adding.
            if (mVideoViewBall == null) {
                mVideoViewBall = new AView(getActivity());
            } else {
                ViewGroup parent = (ViewGroup) mVideoViewBall.getParent();
                if (parent != null) {
                    parent.removeView(mVideoViewBall);
                }
            }
            mVideoViewBall.setBackgroundColor(getResources().getColor(R.color.black));
            ConstraintLayout.LayoutParams lp3 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            lp3.leftMargin = 0;
            lp3.topMargin = 0;
            lp3.width = w_realplay_area;
            lp3.height = h_realplay_area;
            rlBallZoomLayout.addView(mVideoViewBall, lp3);
            RelativeLayout.LayoutParams lpRecordIndicator0 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lpRecordIndicator0.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lpRecordIndicator0.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lpRecordIndicator0.rightMargin = DensityUtils.dp2px(getActivity(), 12.0F);
            lpRecordIndicator0.topMargin = DensityUtils.dp2px(getActivity(), 12.0F);
            rlBallZoomLayout.addView(recordIndicator0, lpRecordIndicator0);

            RelativeLayout.LayoutParams lpBallLoading = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lpBallLoading.addRule(RelativeLayout.ALIGN_LEFT, R.id.rlBallZoomLayout);
            lpBallLoading.addRule(RelativeLayout.ALIGN_TOP, R.id.rlBallZoomLayout);
            lpBallLoading.addRule(RelativeLayout.ALIGN_RIGHT, R.id.rlBallZoomLayout);
            lpBallLoading.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.rlBallZoomLayout);
            rootView.addView(llBallLoading, lpBallLoading);

            RelativeLayout.LayoutParams lpBallRecordStatus = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lpBallRecordStatus.addRule(RelativeLayout.ALIGN_LEFT, R.id.rlBallZoomLayout);
            lpBallRecordStatus.addRule(RelativeLayout.ALIGN_TOP, R.id.rlBallZoomLayout);
            lpBallRecordStatus.addRule(RelativeLayout.ALIGN_RIGHT, R.id.rlBallZoomLayout);
            lpBallRecordStatus.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.rlBallZoomLayout);
            rootView.addView(llRecordStatusBall, lpBallRecordStatus);

            // The gun container is placed below the ball container at the same size.
            RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp4.addRule(RelativeLayout.BELOW, R.id.rlBallZoomLayout);
            lp4.leftMargin = 0;
            lp4.topMargin = 0;
            lp4.width = w_realplay_area;
            lp4.height = h_realplay_area;
            rootView.addView(rlGunZoomLayout, lp4);

            // Same create-or-detach rule for the gun view.
            if (mVideoViewGun == null) {
                mVideoViewGun = new AView(getActivity());
            } else {
                ViewGroup parent = (ViewGroup) mVideoViewGun.getParent();
                if (parent != null) {
                    parent.removeView(mVideoViewGun);
                }
            }
            mVideoViewGun.setBackgroundColor(getResources().getColor(R.color.black));
            ConstraintLayout.LayoutParams lp5 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            lp5.leftMargin = 0;
            lp5.topMargin = 0;
            lp5.width = w_realplay_area;
            lp5.height = h_realplay_area;
            rlGunZoomLayout.addView(mVideoViewGun, lp5);

            RelativeLayout.LayoutParams lpRecordIndicator2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lpRecordIndicator2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lpRecordIndicator2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lpRecordIndicator2.rightMargin = DensityUtils.dp2px(getActivity(), 12.0F);
            lpRecordIndicator2.topMargin = DensityUtils.dp2px(getActivity(), 12.0F);
            rlGunZoomLayout.addView(recordIndicator2, lpRecordIndicator2);

            RelativeLayout.LayoutParams lpGunLoading = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lpGunLoading.addRule(RelativeLayout.ALIGN_LEFT, R.id.rlGunZoomLayout);
            lpGunLoading.addRule(RelativeLayout.ALIGN_TOP, R.id.rlGunZoomLayout);
            lpGunLoading.addRule(RelativeLayout.ALIGN_RIGHT, R.id.rlGunZoomLayout);
            lpGunLoading.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.rlGunZoomLayout);
            rootView.addView(llGunLoading, lpGunLoading);

            RelativeLayout.LayoutParams lpGunRecordStatus = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lpGunRecordStatus.addRule(RelativeLayout.ALIGN_LEFT, R.id.rlGunZoomLayout);
            lpGunRecordStatus.addRule(RelativeLayout.ALIGN_TOP, R.id.rlGunZoomLayout);
            lpGunRecordStatus.addRule(RelativeLayout.ALIGN_RIGHT, R.id.rlGunZoomLayout);
            lpGunRecordStatus.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.rlGunZoomLayout);
            rootView.addView(llRecordStatusGun, lpGunRecordStatus);

            // The control row sits directly above the timeline.
            RelativeLayout.LayoutParams lp_portrait_ctrl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp_portrait_ctrl.addRule(RelativeLayout.ABOVE, R.id.timebar_layout);
            portrait_realplay_ctrl.setVisibility(View.VISIBLE);
            rootView.addView(portrait_realplay_ctrl, lp_portrait_ctrl);

            // Height 0 with BELOW the gun and ALIGN_PARENT_BOTTOM lets RelativeLayout stretch the
            // log panel over the remaining space.
            RelativeLayout.LayoutParams lp_print_log = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 0);
            lp_print_log.addRule(RelativeLayout.BELOW, R.id.rlGunZoomLayout);
            lp_print_log.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rootView.addView(clPrintLog, lp_print_log);

            RelativeLayout.LayoutParams lp_timebar_layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp_timebar_layout.addRule(RelativeLayout.BELOW, R.id.rlGunZoomLayout);
            rootView.addView(timebar_layout, lp_timebar_layout);

            // The alarm list uses the same stretch rule below the timeline.
            RelativeLayout.LayoutParams lp_list = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 0);
            lp_list.addRule(RelativeLayout.BELOW, R.id.timebar_layout);
            lp_list.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rootView.addView(lv_alarm_list, lp_list);
            timebar_zoom_layout.setVisibility(View.VISIBLE);

            // Removed before being added so repeated portrait rebuilds keep a single listener.
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(mTimebarLayoutListener);
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(mTimebarLayoutListener);
        }

        // Ctrl State
        updateCtrlBtnState();
    }




    /**
     * Main-thread EventBus handler for device replies of type 12289. Only cmd 1021 is handled, by
     * searchMode: 10 fills the calendar's record days, 11 fills the alarm list, 1 sets the
     * per-minute record map, the timeline and the start time.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
        public void Event(EventMsg msg) {
            // Other message types are ignored.
            if(msg._msg_type == 12289){
                EventMsg.LanSettingExchangeResult result = (EventMsg.LanSettingExchangeResult)msg._msg_body;
                // The reply is parsed before the cmd check, so every reply of this type is parsed.
                NetSDK_RecordList recordList = NetSDK_RecordList.fromXML(result.response);
                // 1021 is the command number sendGetRec and getRecConnectdays send.
                if (result.cmd == 1021) {
                    // searchMode 10 answers a month query with a list of dated entries.
                    if (recordList.searchMode == 10) {
                        // For sd_fallocate_rec devices the old marks are cleared first so a month
                        // change replaces rather than adds days.
                        if (gunBallCaps.contains("sd_fallocate_rec")) {
                            if(calend!=null){
                                calend.clearConnectedDays();
                            }
                            if(mConnectedDays!=null&&!mConnectedDays.getDays().isEmpty()){
                                mConnectedDays.getDays().clear();
                            }
                        }
                        // TreeSet keeps the days sorted and drops duplicates; each UtcTime in
                        // seconds becomes milliseconds.
                        Set<Long> set= new TreeSet<>();
                        for(NetSDK_RecordList.RecDate date :recordList.getDateList()){
                            set.add(date.UtcTime*1000L);
                        }
                        // Created once with the record-day colour; later replies add to the same
                        // set.
                        if(mConnectedDays==null) {
                            int color = getResources().getColor(R.color.rec_date_color);
                            mConnectedDays = new ConnectedDays(set, color, color, color);

                        }else {
                            // Adds to the existing set, which was cleared above for
                            // sd_fallocate_rec devices.
                            mConnectedDays.getDays().addAll(set);
                        }
                        // An NVR with no recorded days stops here and sets isNVRNoRecord.
                        if(isNVR&&(mConnectedDays.getDays()==null|| mConnectedDays.getDays().size()==0||mConnectedDays.getDays().size()<0)){
                            isNVRNoRecord = true;
                            return;
                        }
                        // Only the prebuilt calendar is refreshed here; other devices copy
                        // mConnectedDays into a new calendar when the date button is tapped.
                        if(gunBallCaps.contains("sd_fallocate_rec")){
                            if(mConnectedDays!=null){
                                calend.addConnectedDays(mConnectedDays);
                                calend.invalidate();
                                calend.requestLayout();
                            }
                        }

                    } else if (recordList.searchMode == 11) {

                        // Parses the XML again with DOM to read the root attributes and Item
                        // children.
                        try {
                            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                            DocumentBuilder builder = factory.newDocumentBuilder();
                            Document document = builder.parse(new ByteArrayInputStream(result.response.getBytes()));
                            Element root = document.getDocumentElement();

                            // The Page attribute is read but its value is not kept.
                            root.getAttribute("Page");
                            String alarmCount = root.getAttribute("AlarmCount");
                            String searchHandle = root.getAttribute("SearchHandle");

                            // parseInt throws on a missing or non-numeric attribute, which ends up
                            // in the catch below.
                            int countAlarm = Integer.parseInt(alarmCount);
                            int handle = Integer.parseInt(searchHandle);

                            // A negative SearchHandle ends processing without touching the list.
                            if (handle < 0) {
                                Log.d("lt------", "invalid:" + handle);
                                return;
                            }
                            // Zero alarms clears the list on the UI thread through post and stops.
                            if (0 == countAlarm) {
                                lv_alarm_list.post(() -> {
                                    mAlarmList.clear();
                                    mAdapter.notifyDataSetChanged();
                                });

                                Log.d("lt------", "AlarmCount == 0, finish");
                                return;
                            }

                            // Replies that arrive after onStop are dropped here.
                            if (!mIsActivityVisible) {
                                Log.d("lt------", "Activity is stop, no alarm request again!");
                                return;
                            }
                            // Counts replies that reach parsing.
                            requestNum++; //请求次数增加
                            if (countAlarm > 0) {
                                // Clears the gun's record segments before the alarms are added.
                                alarmLtRecList.clear();
                                NodeList nodeList = root.getElementsByTagName("Item");
                                // Item times are parsed in the phone's zone.
                                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
                                for (int i = 0; i < nodeList.getLength(); i++) {
                                    Element alarmItem = (Element) nodeList.item(i);

                                    String time = alarmItem.getAttribute("Time");
                                    String alarmType = alarmItem.getAttribute("Alarm");
                                    String fileDuration = alarmItem.getAttribute("Du");
                                    String ch = alarmItem.getAttribute("Chn");

                                    // A Time value that does not match the format throws and ends
                                    // the loop in the catch below.
                                    Date alarmTime = format.parse(time);
                                    String alarmType1;
                                    String snapImgRes;

                                    // Every branch looks up the type text the same way; only the
                                    // snapshot resource string differs by alarm code.
                                    if (alarmType.equals("md")) { //移动侦测
                                        alarmType1 = CwUserClient.getNvrAlarmMsgTypeByEventType(alarmType);
                                        snapImgRes = "res:///2131231927";
                                    } else if (alarmType.equals("pd")) {
                                        alarmType1 = CwUserClient.getNvrAlarmMsgTypeByEventType(alarmType);
                                        snapImgRes = "res:///2131231996";
                                    } else if (alarmType.equals("mr")) {
                                        alarmType1 = CwUserClient.getNvrAlarmMsgTypeByEventType(alarmType);
                                        snapImgRes = "res:///2131231927";
                                    } else if (alarmType.equals("lpr")) {
                                        alarmType1 = CwUserClient.getNvrAlarmMsgTypeByEventType(alarmType);
                                        snapImgRes = "res:///2131230810";
                                    } else if (alarmType.equals("io")) {
                                        alarmType1 = CwUserClient.getNvrAlarmMsgTypeByEventType(alarmType);
                                        snapImgRes = "res:///2131230810";
                                    } else if (alarmType.equals("car")) {
                                        alarmType1 = CwUserClient.getNvrAlarmMsgTypeByEventType(alarmType);
                                        snapImgRes = "res:///2131231274";
                                    } else if (alarmType.equals("vo")) {
                                        alarmType1 = CwUserClient.getNvrAlarmMsgTypeByEventType(alarmType);
                                        snapImgRes = "res:///2131230810";
                                    } else if (alarmType.equals("fd")) {
                                        alarmType1 = CwUserClient.getNvrAlarmMsgTypeByEventType(alarmType);
                                        snapImgRes = "res:///2131231449";
                                    } else if (alarmType.equals("th")) {
                                        alarmType1 = CwUserClient.getNvrAlarmMsgTypeByEventType(alarmType);
                                        snapImgRes = "res:///2131230810";
                                    } else if (alarmType.equals("fl")) {
                                        alarmType1 = CwUserClient.getNvrAlarmMsgTypeByEventType(alarmType);
                                        snapImgRes = "res:///2131231460";
                                    } else if (alarmType.equals("gt")) {
                                        alarmType1 = CwUserClient.getNvrAlarmMsgTypeByEventType(alarmType);
                                        snapImgRes = "res:///2131231717";
                                    } else {
                                        alarmType1 = CwUserClient.getNvrAlarmMsgTypeByEventType(alarmType);
                                        snapImgRes = "res:///2131230810";
                                    }

                                    // One list entry per Item, marked as a gun-ball item.
                                    PlaybackAlarmListAdapter.AlarmItem tmp = new PlaybackAlarmListAdapter.AlarmItem();
                                    tmp.snapshotImg = snapImgRes;
                                    tmp.alarmType1 = alarmType1;
                                    // Subtracting offSetTime moves device time onto the phone's
                                    // timeline.
                                    tmp.timestamp = alarmTime.getTime() - offSetTime;
                                    // Du is the clip length in seconds.
                                    tmp.fileDuration = Integer.parseInt(fileDuration);
                                    // Chn "1" selects the wide-angle label text, any other value
                                    // the tracking-lens label text.
                                    tmp.gunballCh = ch.equals("1") ? "广角镜头" : "追踪镜头";
                                    tmp.isGunball = true;
                                    mAlarmList.add(tmp);
                                    ACTimelineView.TimelineItem item = new ACTimelineView.TimelineItem();
                                    // Example: an alarm at 10:00:00 with Du 30 spans 36000 to
                                    // 36030 seconds.
                                    int tmpStartTime = getSecondsFromMidnight(tmp.timestamp);
                                    int tmpEndTime = getSecondsFromMidnight(tmp.timestamp + tmp.fileDuration * 1000L);
                                    item.startTime = tmpStartTime;
                                    item.endTime = tmpEndTime;
                                    // convertAlarm maps the alarm code to the letter that
                                    // getRecordType expects.
                                    item.timeType = ACTimelineView.getRecordType(convertAlarm(alarmType));

                                    timelineItems.add(item);

                                }

                                // Paints all segments collected so far, including earlier replies.
                                mScalableTimebarView.setTimePaintingArray(timelineItems);

                                // Counts pages that carried alarms.
                                pageNum++;

                                // Newest alarms first.
                                sortAlarmList();
                                mAdapter.notifyDataSetChanged();
                            }
                            // For an NVR without record days the dialog is dismissed here as well.
                            if (isNVRNoRecord) {
                                hideGetRecListDialog(wait_rec_list_dialog);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Reached only when none of the early returns fired: the wait dialog is
                        // dismissed and event 4113 is posted.
                        hideGetRecListDialog(wait_rec_list_dialog);
                        // Posts a follow-up event with code 4113 and value 1 for other
                        // subscribers.
                        EventBus.getDefault().post(EventMsg.NewMsg(4113,1));
                    } else if (recordList.searchMode == 1) {
                        // searchMode 1 carries the per-minute record map of the searched day.
                        Log.d("lt------", "ipc alarm resp:" + result.response);

                        try {
                            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                            DocumentBuilder builder = factory.newDocumentBuilder();
                            Document document = builder.parse(new ByteArrayInputStream(result.response.getBytes()));
                            Element root = document.getDocumentElement();
                            // The root's own SearchMode attribute is checked before the
                            // distribution is read.
                            String searchMode = root.getAttribute("SearchMode");
                            if (searchMode.equals("1")) {
                                // Only the first RECORD_DISTRIBUTE element is used.
                                Element recordDistribute = (Element) root.getElementsByTagName("RECORD_DISTRIBUTE").item(0);

                                distributeStr = recordDistribute.getAttribute("Distribute");
                                // parseTimeString returns null unless the map has exactly 1440
                                // characters.
                                alarmTimeBeans = parseTimeString(mCalenderSelect, distributeStr);

                                // With no segments the status overlays are shown and the loaders
                                // hidden instead of playing.
                                if (alarmTimeBeans != null && !alarmTimeBeans.isEmpty()) {
                                    for (int i = 0; i < alarmTimeBeans.size(); i++) {

                                        // startMinute and endMinute hold epoch seconds, so they
                                        // are multiplied by 1000 before conversion.
                                        int tmpStartTime = getSecondsFromMidnight(alarmTimeBeans.get(i).startMinute * 1000L);
                                        int tmpEndTime = getSecondsFromMidnight(alarmTimeBeans.get(i).endMinute * 1000L);
                                        ACTimelineView.TimelineItem item = new ACTimelineView.TimelineItem();
                                        item.startTime = tmpStartTime;
                                        item.endTime = tmpEndTime;
                                        item.timeType = ACTimelineView.getRecordType(alarmTimeBeans.get(i).alarmType);
                                        timelineItems.add(item);

                                    }

                                    mScalableTimebarView.setTimePaintingArray(timelineItems);

                                    // Year, month and day of the selected day, month made 1-based.
                                    int year = mCalenderSelect.get(Calendar.YEAR);
                                    int month = mCalenderSelect.get(Calendar.MONTH) + 1;
                                    int day = mCalenderSelect.get(Calendar.DAY_OF_MONTH);
                                    // Without an alarm intent, today starts 30 minutes before the
                                    // end of the last segment and other days start at the day's
                                    // start; e.g. a last segment ending at 15:00:59 starts play at
                                    // 14:30:59.
                                    if (!isAlarmMsgIntent) {
                                        // Only the last segment's end matters for today.
                                        if(DateUtils.isToday(mCalenderSelect)){
                                            // 今天：从最后一段录像结束前30分钟开始播放
                                            want_play_time =  ( alarmTimeBeans.get(alarmTimeBeans.size() - 1).endMinute - 30 * 60) * 1000L;
                                        }else {
                                            // Other days start at the searched day's start as
                                            // computed by getTimesMorning.
                                            want_play_time = getTimesMorning(mnSearchYear,mnSearchMonth,mnSearchDay);
                                        }
                                    }
                                    // Cursor position in seconds on the selected day's axis.
                                    long toDayOffsetSeconds = toDayOffsetSeconds(want_play_time,year,month,day);
                                    mScalableTimebarView.setCurrentSec((int) toDayOffsetSeconds);
                                    // Starts both players at want_play_time, in epoch ms.
                                    sendSeekTo(want_play_time);

                                    llRecordStatusBall.setVisibility(View.GONE);
                                    llRecordStatusGun.setVisibility(View.GONE);
                                } else {
                                    // No segments: status overlays appear and both loaders go
                                    // away.
                                    llRecordStatusBall.setVisibility(View.VISIBLE);
                                    llRecordStatusGun.setVisibility(View.VISIBLE);
                                    llBallLoading.setVisibility(View.GONE);
                                    llGunLoading.setVisibility(View.GONE);
                                }
                                // An answer arrived, so the 30 s timeout is cancelled.
                                mTimeOutHandler.removeCallbacksAndMessages(null);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Dismissed whether parsing succeeded or failed.
                        hideGetRecListDialog(wait_rec_list_dialog);
                        // Cleared so later replies, e.g. after a date change, pick the default
                        // start time.
                        isAlarmMsgIntent = false;
                    }
                }

            }
    }


    /**
     * Seconds from the start of the given day, minus offSetTime, to the timestamp; the result is
     * negative before that day and exceeds 86,400 after it.
     */
    private long toDayOffsetSeconds(long timestamp,int year,int mouth,int day){
        long todayMorningTimestamp = getTimesMorning(year,mouth,day)- offSetTime;
        return  (timestamp - todayMorningTimestamp) / 1000;
    }

    /**
     * Same as the overload above, using the searched day.
     */
    private long toDayOffsetSeconds(long timestamp){
        long todayMorningTimestamp = getTimesMorning(mnSearchYear,mnSearchMonth,mnSearchDay)- offSetTime;
        return  (timestamp - todayMorningTimestamp) / 1000;


    }


    /**
     * Sorts mAlarmList newest first.
     */
    void sortAlarmList() {
        Collections.sort(mAlarmList, new Comparator<PlaybackAlarmListAdapter.AlarmItem>() {
            @Override
            public int compare(PlaybackAlarmListAdapter.AlarmItem o1, PlaybackAlarmListAdapter.AlarmItem o2) {

                // Returns 1 when o1 is older, so larger timestamps come first.
                return o1.timestamp < o2.timestamp ? 1 : (o1.timestamp == o2.timestamp ? 0 : -1);
            }
        });

    }

    /**
     * Preconnected players use startPlayback with 0, 0; fresh ones need ball auth 1 or a toast
     * appears. After a date change the tracking state is re-sent on each start.
     */
    private void playPbBall(Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        // Calendar.DATE is the same field as DAY_OF_MONTH.
        int day = calendar.get(Calendar.DATE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);

        if (mBallGlnkPlayer != null) {

            // A PreGlnkPlayer needs no auth check here.
            if (mBallGlnkPlayer instanceof PreGlnkPlayer) {
                ((PreGlnkPlayer) mBallGlnkPlayer).startPlayback(
                        0, 0, year, month, day, hour, minute, second);
            } else {
                // A fresh player must have authorized with code 1 before pbPlay.
                if (mnBallAuthResult == 1) {
                    mBallGlnkPlayer.pbPlay(0, 0, year, month, day, hour, minute, second);
                } else {
                    ToastUtils.showShort("播放授权失败！");
                }
            }
            // isOpenTrack false means tracking was last started, so startTracking is repeated;
            // true means it was stopped or never started.
            if(switchDate){
                if(!isOpenTrack){
                    startTracking();
                }else{
                    stopTracking();
                }
            }
        } else {
            Log.e("LTSDCardPlaybackGunBall", "mBallGlnkPlayer is null");
        }
    }


    /**
     * Gun counterpart of playPbBall, passing 0, 1 as the first two arguments and without the
     * tracking step.
     */
    private void playPbGun(Calendar calendar) {

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);

        if (mGunGlnkPlayer != null) {

            // Preconnected gun players start without an auth check.
            if (mGunGlnkPlayer instanceof PreGlnkPlayer) {
                ((PreGlnkPlayer) mGunGlnkPlayer).startPlayback(
                        0, 1, year, month, day, hour, minute, second);
            } else {
                // A fresh gun player must have authorized with code 1.
                if (mnGunAuthResult == 1) {
                    mGunGlnkPlayer.pbPlay(0, 1, year, month, day, hour, minute, second);
                } else {
                    ToastUtils.showShort("播放授权失败！");
                }
            }
        } else {
            Log.e("LTSDCardPlaybackGunBall", "mGunGlnkPlayer is null");
        }
    }





    /**
     * True when every character equals the first; an empty string throws because charAt(0) needs a
     * character.
     */
    private boolean parseSameString(String mainString) {
        // 获取第一个字符
        char firstChar = mainString.charAt(0);

        // 遍历字符串中的每个字符
        for (int i = 1; i < mainString.length(); i++) {
            // 如果找到一个不同的字符，返回false
            if (mainString.charAt(i) != firstChar) {
                System.out.println("不是全部相同字符");
                return false;
            }
        }

        // 所有字符都相同，返回true
        System.out.println("全部是相同字符");
        return true;
    }

    /**
     * Looks up the phone's time 30 minutes ago as an index into a 1440-character map; if that
     * minute is not 'C' it returns that minute's epoch seconds on mCalenderSelect's day and sets
     * isIntentTime, else the searched day's 0:00 in seconds.
     */
    public long CurrentTimeIn1440Minutes(String extractData) {
        char[] subArr = extractData.toCharArray();
        // Shortly after midnight this is the previous day's late evening, which still gives an
        // index below 1440.
        LocalDateTime currentTime = LocalDateTime.now().minusMinutes(30); // 获取当前时间前30分钟
        int minutesIntoDay = currentTime.getHour() * 60 + currentTime.getMinute();

        // Example: at 10:45 the time 30 minutes earlier is 10:15, index 10 * 60 + 15 = 615.
        if (minutesIntoDay >= 0 && minutesIntoDay < 1440) {
            // The array must have at least minutesIntoDay + 1 characters.
            if (subArr[minutesIntoDay] != 'C') {
                isIntentTime = true;
                long timestamp = convertMinuteToTimestamp(mCalenderSelect, minutesIntoDay);
                Log.d("LTSDCardPlaybackGunBall", "CurrentTimeIn1440Minutes:当前时间前30分钟对应的时间戳是:" + timestamp);
                return timestamp;
            }
        } else {
            System.out.println("计算出的当前时间前30分钟的索引无效，请检查。");
        }
        // Divided by 1000 so both return paths are in seconds.
        return DateTimeUtil.getDateTimeMillisAt0Hour(mnSearchYear,mnSearchMonth,mnSearchDay)/1000;
    }

    /**
     * Checks the minute of dayTime in distributeStr; false when the map is missing, not 1440 long,
     * or marked 'C' there.
     */
    private boolean isRightRecordTime(long dayTime){
        if(distributeStr==null){
            return false;
        }
        char[] parseStr = distributeStr.toCharArray();
        // Only a full-day map is indexed, so the minute index stays in range.
        if(parseStr.length==1440){
            int minutes = calculateMinuteOfDay(dayTime);
            char mChar = parseStr[minutes];
            Log.d("LTSDCardPlaybackGunBall", "isRightRecordTime: "+mChar);
            if(mChar!='C'){
                return true;
            }
        }
        return false;
    }
    /**
     * Minute of the day in the phone's zone, e.g. 13:05 gives 785.
     */
    public static int calculateMinuteOfDay(long timeInMillis){
        Date time = new Date(timeInMillis);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(time);
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        return (hourOfDay * 60) + calendar.get(Calendar.MINUTE);
    }

    /**
     * 解析 分钟级 文字时间轴数据
     */
    private static ArrayList<AliSDCardPlaybackFragment.AlarmTimeBean> parseTimeString(Calendar calendar, String memo) {
        // Null or a length other than 1440 yields null.
        if(Objects.isNull(memo)){
            return null;
        }
        if (memo == null || memo.length() != 24 * 60) {
            return null;
        }
        // Walks the map once, opening a bean at each change of character; a closed bean is kept
        // only if its character is not 'C'. Example: a map starting CCAAC gives a bean from minute
        // 2 to minute 4.
        AliSDCardPlaybackFragment.AlarmTimeBean start = null;
        ArrayList<AliSDCardPlaybackFragment.AlarmTimeBean> list = new ArrayList();
        for (int i = 0, length = memo.length(); i < length; i++) {
            // After the first character every index is compared with the open run.
            if (start != null) {
                char charAt = memo.charAt(i);
                // A different character closes the run at this minute and opens a new one.
                if (start.alarmType != charAt) {
                    start.endMinute = convertMinuteToTimestamp(calendar, i);
                    if (isAlarm(start.alarmType + ""))
                        list.add(start);
                    start = new AliSDCardPlaybackFragment.AlarmTimeBean();
                    start.alarmType = charAt;
                    start.startMinute = convertMinuteToTimestamp(calendar, i);
                }
                // The final index closes whatever run is open.
                if (i == length - 1) {
                    // The last run ends 59 s into the final minute, e.g. minute 1439 ends at
                    // 23:59:59.
                    start.endMinute = convertMinuteToTimestamp(calendar, i) + 59;// 一分钟 翻译成 秒
                    if (isAlarm(start.alarmType + ""))
                        list.add(start);
                }
            } else {
                // 首次
                start = new AliSDCardPlaybackFragment.AlarmTimeBean();
                // First character opens the first run at minute 0.
                start.alarmType = memo.charAt(i);
                start.startMinute = convertMinuteToTimestamp(calendar, i);
            }
        }
        return list;
    }

    //region 时间转换
    public static int getMinuteOfDayFromTimestamp(long timestampInSeconds) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Instant.ofEpochMilli treats the parameter as milliseconds.
            Instant instant = Instant.ofEpochMilli(timestampInSeconds);
            LocalDateTime localDateTime = instant.atZone(ZoneId.systemDefault()).toLocalDateTime();
            int hour = localDateTime.getHour();
            return 60 * hour + localDateTime.getMinute();
        }
        // java.time needs API 26, so older systems get 0.
        return 0;
    }

    /**
     * Every type except "C" counts as an alarm.
     */
    private static boolean isAlarm(String s) {
        // Trims and upper-cases, so "c" is also not an alarm.
        return !TextUtils.equals("C", s.trim().toUpperCase());
    }

    /**
     * Epoch seconds of minute N of the calendar's day in the phone's zone, e.g. minute 90 is
     * 01:30; 0 below API 26.
     */
    public static long convertMinuteToTimestamp(Calendar calendar, int minute) {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = minute / 60;
        int mm = minute % 60;
        // java.time needs API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LocalDateTime localDateTime = LocalDateTime.of(year, month, dayOfMonth, hour, mm);
            return localDateTime.atZone(ZoneId.systemDefault()).toEpochSecond();
        }
        return 0;
    }

    /**
     * Rebuilds the layout for the new orientation and refits both renders because the view sizes
     * changed.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //Checks the orientation of the screen
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // After the landscape rebuild the wider container is taken as the big player.
            switchScreenOrientation(true);
            // Widths are read right after the rebuild, before a new layout pass.
            isGunBig = (rlBallZoomLayout.getWidth() < rlGunZoomLayout.getWidth());
            canDragGunBallPlayerView = (isGunBig) ? rlBallZoomLayout : rlGunZoomLayout;
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait has no draggable small player.
            switchScreenOrientation(false);
            canDragGunBallPlayerView = null;
        }

        // Each render is refit only if it exists.
        if (mGunGlnkAViewRender != null) {
            initMatrix(mGunGlnkAViewRender, mVideoViewGun);
        }

        if (mBallGlnkAViewRender != null) {
            initMatrix(mBallGlnkAViewRender, mVideoViewBall);
        }
    }


    /**
     * Picks button colours from the host's fullscreen flag; only the second colour differs between
     * the two modes.
     */
    void updateCtrlBtnState() {
        if (((VideoPlayBackActivity) getActivity()).isInFullScreen) {
            int black = getResources().getColor(R.color.player_ctrl_btn_color);
            fullscreen_back.setTextColor(black);
            fullscreen_minimize.setTextColor(black);

            // Same semi-transparent first colour in both modes.
            int c1 = Color.parseColor("#33efefef");
            int c2 = Color.parseColor("#8A8A8A");
            portrait_ctrl_btn0.setColors(c1, c2);
            portrait_ctrl_btn1.setColors(c1, c2);
            portrait_ctrl_btn2.setColors(c1, c2);
            portrait_ctrl_btn3.setColors(c1, c2);
            portrait_ctrl_btn4.setColors(c1, c2);
            portrait_ctrl_btn5.setColors(c1, c2);
        } else {
            int c1 = Color.parseColor("#33efefef");
            int c2 = Color.parseColor("#ffffff");
            portrait_ctrl_btn0.setColors(c1, c2);
            portrait_ctrl_btn1.setColors(c1, c2);
            portrait_ctrl_btn2.setColors(c1, c2);
            portrait_ctrl_btn3.setColors(c1, c2);
            portrait_ctrl_btn4.setColors(c1, c2);
            portrait_ctrl_btn5.setColors(c1, c2);
        }
    }


    /**
     * Takes epoch milliseconds and hands them straight to seekToLtPlayerBack.
     */
    private void sendSeekTo(long dateTimeInSeconds) {
        seekToLtPlayerBack(dateTimeInSeconds);
    }

    /**
     * 回放时间改变时 根据时间位置 改变 报警列表位置
     */
    private void changeAlarmMsgVisiblePosition(long time) {
        // Finds the alarm whose timestamp is nearest to time and scrolls the list to it; on ties
        // the earlier index wins because only strictly smaller distances replace it.
        if (mAlarmList == null || mAlarmList.size() <= 0)
            return;
        int index = 0;
        // The first item is the starting candidate, so the loop begins at index 1.
        long t = Math.abs(mAlarmList.get(0).timestamp - time);
        for (int i = 1; i < mAlarmList.size(); i++) {
            long nT = Math.abs(time - mAlarmList.get(i).timestamp);
            if (nT < t) {
                index = i;
                t = nT;
            }
        }
        // index starts at 0, so this check always passes for a non-empty list.
        if (index != -1) {
            if (lv_alarm_list != null) {
                lv_alarm_list.scrollToPosition(index);
            }
        }
    }


    /**
     * Sets midnight of the given day as calendar fields, switches the calendar to UTC before the
     * time is read, and subtracts the device zone: timeZone 1200 gives (1200 - 720) = 480 minutes,
     * so the result is 8 hours earlier.
     */
    public long getTimesMorning(int year, int mouth, int day) {
        Calendar calendar = Calendar.getInstance();
        // The UTC zone is applied after the fields are set.
        TimeZone tz = TimeZone.getTimeZone("UTC");
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, mouth - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.setTimeZone(tz);
        // (timeZone - 720) minutes in milliseconds; 720 subtracts nothing.
        return calendar.getTimeInMillis() - (this.timeZone - 12 * 60) * 1000 * 60;
    }


    /**
     * Shows a non-dimming dialog at 80% width with a rounded white, grey-stroked background, under
     * tag "tag", and returns it so callers can dismiss it.
     */
    public static DialogFragment newGetRecListDialog(AppCompatActivity mainActivity) {
        DialogFragment newFragment = new CircleDialog.Builder()
                .setDimEnable(false)
                .setWidth(0.8f)
                .setBodyView(R.layout.wait_get_record_list, v -> {

                    // GradientDrawable实现对话框圆角效果
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setColor(Color.WHITE);
                    gradientDrawable.setCornerRadius(CircleDimen.DIALOG_RADIUS);
                    gradientDrawable.setStroke(1, mainActivity.getResources().getColor(R.color.gray_9));
                    LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{gradientDrawable});
                    // The background is inset by half the corner radius on each side.
                    int p = CircleDimen.DIALOG_RADIUS / 2;

                    layerDrawable.setLayerInset(0, p, p, p, p);
                    v.setBackground(layerDrawable);
                })
                .create();
        // Shown at once through the activity's support fragment manager.
        newFragment.show(mainActivity.getSupportFragmentManager(), "tag");

        return newFragment;
    }

    /**
     * Swallows any exception, including a null argument, so callers can call it without checks.
     */
    public static void hideGetRecListDialog(DialogFragment dialogFragment) {
        try {
            dialogFragment.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 在横竖屏状态下 配置 ball/gun playerView
     *
     * @param fullScreen 是否是横屏播放
     */
    private void playBackSwitchPlayer(boolean fullScreen) {
        // Screen size drives both player sizes.
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;

        // 播放器大小
        int playerWidth;
        int playerHeight;

        // The control row is hidden in both variants.
        portrait_realplay_ctrl.setVisibility(View.GONE);

        // All containers are emptied first because each view is re-added below.
        rootView.removeAllViews();
        rlBallZoomLayout.removeAllViews();
        rlGunZoomLayout.removeAllViews();

        // true: ball fills the screen and the gun is small; false: gun fills the screen and the
        // ball is small.
        if (fullScreen) {
            // ------------------------------------------------------ 横屏
            ConstraintLayout.LayoutParams lp;

            // 1. 决定播放器窗口大小
            playerWidth = screenWidth;
            playerHeight = screenHeight;

            // 2. 决定playerView 和 toolbar的大小,位置
            lp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT);
            // Full-size container takes the whole screen.
            lp.topToTop = R.id.fullscreen_toolbar;
            lp.leftToLeft = R.id.root_view;
            lp.leftMargin = 0;
            lp.topMargin = 0;
            lp.width = screenWidth;
            lp.height = screenHeight;

            rootView.addView(rlBallZoomLayout, lp);
            mVideoViewBall.setBackgroundColor(getResources().getColor(R.color.black));

            lp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = 0;
            lp.topMargin = 0;
            lp.width = playerWidth;
            lp.height = playerHeight;
            rlBallZoomLayout.addView(mVideoViewBall, lp);
            //--------------------------录像指示器----------------------
            RelativeLayout.LayoutParams rs = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            rs.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rs.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            rs.rightMargin = DensityUtils.dp2px(getActivity(), 12f);
            rs.topMargin = DensityUtils.dp2px(getActivity(), 12f);

            rlBallZoomLayout.addView(recordIndicator0, rs);
            //-----------------------------------------------------
            rs = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );

            rs.addRule(RelativeLayout.ALIGN_LEFT, R.id.rlBallZoomLayout);
            rs.addRule(RelativeLayout.ALIGN_TOP, R.id.rlBallZoomLayout);
            rs.addRule(RelativeLayout.ALIGN_RIGHT, R.id.rlBallZoomLayout);
            rs.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.rlBallZoomLayout);
            rootView.addView(llBallLoading, rs);

            // Small player is a quarter of each dimension.
            int canDragViewSmallWidth = screenWidth / 4;
            int canDragViewSmallHeight = screenHeight / 4;
            // gun
            lp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT);
            lp.topToTop = R.id.rlBallZoomLayout;
            lp.leftMargin = 0;
            lp.topMargin = 0;

            lp.width = canDragViewSmallWidth;
            lp.height = canDragViewSmallHeight;
            // Uses the activity's saved drag margins for the small player, or 500 px from left and
            // top when both are 0.
            if (((VideoPlayBackActivity) getActivity()).dragViewLeftMargin == 0 && ((VideoPlayBackActivity) getActivity()).dragViewTopMargin == 0) {
                lp.leftMargin = 500;
                lp.topMargin = 500;
            } else {
                lp.topMargin = ((VideoPlayBackActivity) getActivity()).dragViewTopMargin;
                lp.leftMargin = ((VideoPlayBackActivity) getActivity()).dragViewLeftMargin;
            }

            // Added after the big player so it draws on top.
            rootView.addView(rlGunZoomLayout, lp);
            mVideoViewGun.setBackgroundColor(getResources().getColor(R.color.green));

            lp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = 0;
            lp.topMargin = 0;
            lp.width = canDragViewSmallWidth;
            lp.height = canDragViewSmallHeight;
            rlGunZoomLayout.addView(mVideoViewGun, lp);
            //--------------------------录像指示器----------------------
            rs = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            rs.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rs.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            rs.rightMargin = DensityUtils.dp2px(getActivity(), 12f);
            rs.topMargin = DensityUtils.dp2px(getActivity(), 12f);

            rlGunZoomLayout.addView(recordIndicator2, rs);
            //-----------------------------------------------------

            rootView.addView(fullscreen_toolbar);

            //--------------------------加载指示器----------------------
            rs = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );

            rs.addRule(RelativeLayout.ALIGN_LEFT, R.id.rlGunZoomLayout);
            rs.addRule(RelativeLayout.ALIGN_TOP, R.id.rlGunZoomLayout);
            rs.addRule(RelativeLayout.ALIGN_RIGHT, R.id.rlGunZoomLayout);
            rs.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.rlGunZoomLayout);
            rootView.addView(llGunLoading, rs);


            new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            fullscreen_toolbar.setBackground(getResources().getDrawable(R.drawable.full_screen_topbar_gradient_to_bottom));
            portrait_realplay_ctrl.setBackground(getResources().getDrawable(R.drawable.full_screen_topbar_gradient_to_top));

            rs = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            rs.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rootView.addView(timebar_layout, rs);

            timebar_zoom_layout.setVisibility(View.GONE);

            // The gun container is the draggable small view in this variant.
            canDragGunBallPlayerView = rlGunZoomLayout;
        } else {

            // ------------------------------------------------------ 竖屏
            ConstraintLayout.LayoutParams lp = null;
            // 1. 决定播放器窗口大小
            playerWidth = screenWidth;
            // Gun takes the full screen in this variant.
            playerHeight = screenHeight;

            // 2. 决定playerView 和 toolbar的大小,位置
            lp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT);
            lp.topToTop = R.id.fullscreen_toolbar;
            lp.leftToLeft = R.id.root_view;
            lp.leftMargin = 0;
            lp.topMargin = 0;
            lp.width = screenWidth;
            lp.height = screenHeight;
            // The gun container is added first so the ball draws above it.
            rootView.addView(rlGunZoomLayout, lp);
            mVideoViewGun.setBackgroundColor(getResources().getColor(R.color.blue_0));


            lp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = 0;
            lp.topMargin = 0;
            lp.width = playerWidth;
            lp.height = playerHeight;
            rlGunZoomLayout.addView(mVideoViewGun, lp);
            //--------------------------录像指示器----------------------
            RelativeLayout.LayoutParams rs = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            rs.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rs.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            rs.rightMargin = DensityUtils.dp2px(getActivity(), 12f);
            rs.topMargin = DensityUtils.dp2px(getActivity(), 12f);

            rlGunZoomLayout.addView(recordIndicator2, rs);
            //--------------------------请求指示器----------------------
            rs = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );

            rs.addRule(RelativeLayout.ALIGN_LEFT, R.id.rlGunZoomLayout);
            rs.addRule(RelativeLayout.ALIGN_TOP, R.id.rlGunZoomLayout);
            rs.addRule(RelativeLayout.ALIGN_RIGHT, R.id.rlGunZoomLayout);
            rs.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.rlGunZoomLayout);
            rootView.addView(llGunLoading, rs);

            // Small ball player is a quarter of each dimension.
            int canDragViewSmallWidth = screenWidth / 4;
            int canDragViewSmallHeight = screenHeight / 4;
            // ball
            lp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT);
            lp.topToTop = R.id.rlGunZoomLayout;
            lp.leftMargin = 0;
            lp.topMargin = 0;
            lp.width = canDragViewSmallWidth;
            lp.height = canDragViewSmallHeight;
            // Same saved-margin rule as the other variant.
            if (((VideoPlayBackActivity) getActivity()).dragViewLeftMargin == 0 && ((VideoPlayBackActivity) getActivity()).dragViewTopMargin == 0) {
                lp.leftMargin = 500;
                lp.topMargin = 500;
            } else {
                lp.topMargin = ((VideoPlayBackActivity) getActivity()).dragViewTopMargin;
                lp.leftMargin = ((VideoPlayBackActivity) getActivity()).dragViewLeftMargin;
            }

            rootView.addView(rlBallZoomLayout, lp);
            mVideoViewBall.setBackgroundColor(getResources().getColor(R.color.green));

            lp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = 0;
            lp.topMargin = 0;
            lp.width = canDragViewSmallWidth;
            lp.height = canDragViewSmallHeight;
            rlBallZoomLayout.addView(mVideoViewBall, lp);
            //--------------------------录像指示器----------------------
            rs = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
            );
            rs.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rs.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            rs.rightMargin = DensityUtils.dp2px(getActivity(), 12f);
            rs.topMargin = DensityUtils.dp2px(getActivity(), 12f);

            rlBallZoomLayout.addView(recordIndicator0, rs);
            //---------------------------------------------------------

            rootView.addView(fullscreen_toolbar);
            //--------------------------请求指示器----------------------
            rs = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );

            rs.addRule(RelativeLayout.ALIGN_LEFT, R.id.rlBallZoomLayout);
            rs.addRule(RelativeLayout.ALIGN_TOP, R.id.rlBallZoomLayout);
            rs.addRule(RelativeLayout.ALIGN_RIGHT, R.id.rlBallZoomLayout);
            rs.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.rlBallZoomLayout);
            rootView.addView(llBallLoading, rs);
            fullscreen_toolbar.setBackground(getResources().getDrawable(R.drawable.full_screen_topbar_gradient_to_bottom));
            portrait_realplay_ctrl.setBackground(getResources().getDrawable(R.drawable.full_screen_topbar_gradient_to_top));

            rs = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            rs.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rootView.addView(timebar_layout, rs);

            timebar_zoom_layout.setVisibility(View.GONE);

            // The ball container is the draggable small view in this variant.
            canDragGunBallPlayerView = rlBallZoomLayout;
        }
        // Both renders are refit because their views changed size.
        initMatrix(mBallGlnkAViewRender, mVideoViewBall);
        initMatrix(mGunGlnkAViewRender, mVideoViewGun);
    }

    /**
     * Unless the record map is one repeated character, posts a cloud history request and turns
     * each event into an alarm item and a one-minute segment; a uniform map containing 'C' shows
     * the not-found tip instead. The wait dialog is dismissed right away in every case.
     */
    private void ltAlarmMsgList(int ltOffset, int ltLimit, int ltLBeginTime, int ltLEndTime) {
        // parseSameString needs a non-empty distributeStr.
        if (!parseSameString(distributeStr)) {
            LTDevHistoryListReq ltDevHistoryListReq = new LTDevHistoryListReq();
            ltDevHistoryListReq.setGid(lt_gid);
            ltDevHistoryListReq.setLimit(ltLimit);
            ltDevHistoryListReq.setOffset(ltOffset);
            ltDevHistoryListReq.setBeginTime(ltLBeginTime);
            ltDevHistoryListReq.setEndTime(ltLEndTime);
            // The request is serialized to JSON and encoded with RC4_Base64_encode_decode before
            // posting.
            LTUserClient.doPostAction(LTUserClient.HTTP_URL + PreferencesStore.getAiotInfo(P2PApplication.getInstance()).getWebUrl + "/anjia/apiv2/GetGidLog", RC4_Base64_encode_decode.encode(JSON.toJSONString(ltDevHistoryListReq)), new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Failures and non-200 responses are ignored.
                    if (response == null || response.code() != 200)
                        return;
                    // The body is decoded with RC4_Base64_encode_decode before JSON parsing.
                    String responseResult = response.body().string();
                    String result = RC4_Base64_encode_decode.decode(responseResult);
                    LTDevHistoryListRsp ltDevHistoryListRsp = JSON.parseObject(result, LTDevHistoryListRsp.class);
                    // Stored before the code check, so it is kept even for error codes.
                    ltTotalMsg = ltDevHistoryListRsp.getTotal();
                    // Items are read only when the response code is 200.
                    if (ltDevHistoryListRsp.getCode() == 200) {
                        for (int i = 0; i < ltDevHistoryListRsp.getList().size(); i++) {
                            PlaybackAlarmListAdapter.AlarmItem alarmItem = new PlaybackAlarmListAdapter.AlarmItem();
                            LTDevHistoryListRsp.ListDTO ltNvrAlarmResp1 = ltDevHistoryListRsp.getList().get(i);
                            alarmItem.snapshotImg = LTPushAlarmMsgImg.getDeviceMsgImg(ltNvrAlarmResp1.getEventType());
                            alarmItem.alarmType1 = LTPushAlarmMsgCode.getNvrAlarmMsgTypeByEventType(ltNvrAlarmResp1.getEventType());
                            // GidTimestamp is in seconds, so it is multiplied by 1000.
                            alarmItem.timestamp = Long.parseLong(ltNvrAlarmResp1.getGidTimestamp()) * 1000;
                            // Each cloud event is given a fixed length of 30.
                            alarmItem.fileDuration = 30;
                            mAlarmList.add(alarmItem);

                            int colorLt = getResources().getColor(R.color.colorEventIpcPd);
                            // Segment spans one minute from the alarm, shifted by offSetTime.
                            RecordDataExistTimeSegment r1 = new RecordDataExistTimeSegment(alarmItem.timestamp - offSetTime, alarmItem.timestamp + 1 * 60 * 1000 - offSetTime);
                            r1.setColor(colorLt);
                            // Drawn on layer 1.
                            r1.setDrawLayer(1);
                            alarmLtRecList.add(r1);

                        }
                    } else {
                        switch (ltDevHistoryListRsp.getCode()) {
                            case 404:
                                break;
                        }
                    }
                }
            });
        } else if (distributeStr.contains("C")) {//未找到录像时提示
            // A uniform map containing 'C' means no minute has a recording.
            TipDialogs.showNormalInfoDialog((AppCompatActivity) getActivity(), getString(R.string.tip), getString(R.string.tip_record_not_found));
            llBallLoading.setVisibility(View.GONE);
            llGunLoading.setVisibility(View.GONE);
        }
        // Dismissed before the asynchronous request completes.
        LTSDCardPlaybackGunBallFragment.hideGetRecListDialog(this.wait_rec_list_dialog);
    }

    /**
     * Creates a new stream helper for each call and converts the picture path to a URL.
     */
    private String switchUrlPath(String distributeStr, String urlPath) {
        glnkCloudAVStream = new GlnkCloudAVStream();
        return glnkCloudAVStream.cloudPicPthToUrl(distributeStr, urlPath);
    }

    /**
     * Tracking runs only on the ball player; without one it toasts and returns false.
     */
    private boolean startTracking() {
        if (mBallGlnkPlayer == null) {
            Toast.makeText(getActivity(), "未播放", Toast.LENGTH_SHORT).show();
            return false;
        }
        mBallGlnkPlayer.startTracking();
        return true;
    }

    /**
     * Ball-only, like startTracking.
     */
    private void stopTracking() {
        if (mBallGlnkPlayer == null) {
            Toast.makeText(getActivity(), "未播放", Toast.LENGTH_SHORT).show();
            return;
        }
        mBallGlnkPlayer.stopTracking();
    }

    /**
     * Preconnected players are stopped and detached from the render but the reference is kept;
     * fresh players are released and the reference set to null.
     */
    public void stopVideoBall(){
        if (mBallGlnkPlayer != null) {
            Log.e("LTSDCardPlaybackGunBall", "mBallGlnkPlayer release begin");
            // For a PreGlnkPlayer the listener is removed before the render is detached.
            if (mBallGlnkPlayer instanceof PreGlnkPlayer) {
                ((PreGlnkPlayer) mBallGlnkPlayer).stopPlayback();
                ((PreGlnkPlayer) mBallGlnkPlayer).setPrePbListener(null);
                ((PreGlnkPlayer) mBallGlnkPlayer).detachViewRender(mBallGlnkAViewRender);
                mBallGlnkAViewRender = null;
            } else {
                // The render is detached before release.
                mBallGlnkPlayer.setGlnkAViewRender(null);
                mBallGlnkPlayer.release();
                mBallGlnkPlayer = null;
            }
        }
    }
    /**
     * Gun counterpart of stopVideoBall with the same two cases.
     */
    public void stopVideoGun(){
        if (mGunGlnkPlayer != null) {
            Log.e("LTSDCardPlaybackGunBall", "mBallGlnkPlayer release begin");
            // Preconnected gun players are stopped and detached, and the reference is kept.
            if (mGunGlnkPlayer instanceof PreGlnkPlayer) {
                ((PreGlnkPlayer) mGunGlnkPlayer).stopPlayback();
                ((PreGlnkPlayer) mGunGlnkPlayer).setPrePbListener(null);
                ((PreGlnkPlayer) mGunGlnkPlayer).detachViewRender(mGunGlnkAViewRender);
                mGunGlnkAViewRender = null;
            } else {
                mGunGlnkPlayer.setGlnkAViewRender(null);
                mGunGlnkPlayer.release();
                mGunGlnkPlayer = null;
            }
        }
    }

    /**
     * Fits the video using the AView's layout parameters rather than its measured size, so it
     * matches the sizes the last rebuild set; it then hides both loaders 500 ms later.
     */
    private void initMatrix(GlnkAViewRender r, AView aView) {
        Matrix m = r.getMatrix();
        int vw = r.getVideoWidth();
        int vh = r.getVideoHeigth();
        m.reset();
        // Layout parameter sizes are the pixel values set by the rebuild code.
        int ww = aView.getLayoutParams().width;
        int wh = aView.getLayoutParams().height;
        Log.e("LTSDCardPlaybackGunBall", "videoWidth = " + vw + ",videoHeight = " + vh + ",winWidth=" + ww + ",winHeight=" + wh);
        // Small video: centred first, then scaled about the view centre on each axis. With 640x360
        // in 1080x607 it moves by 220 and 123.5, then scales by 1.6875 and 1.686 around (540,
        // 303).
        if (vw <= ww && vh <= wh) { //	图像小于窗口---要居中显示--必要时要放大
            float tx = ww > vw ? (ww - vw) / 2f : 0;
            float ty = wh > vh ? (wh - vh) / 2f : 0;
            m.postTranslate(tx, ty);
            float ratioW = ww / (vw * 1.0f);
            float ratioH = wh / (vh * 1.0f);
            Log.d("LTSDCardPlaybackGunBall", "initMatrix: ratioW=" + ratioW + ",winWidth=" + ww + ",videoWidth=" + vw);
            // Pivot uses integer halves of the view size.
            m.postScale(ratioW, ratioH, ww / 2, wh / 2);
        } else {
            // The axis with the larger excess decides the branch; here each axis still gets its
            // own ratio.
            if (vw - ww > vh - wh) { //图像宽了 先摆正最上边
                float ratioW = ww / (vw * 1.0f);
                float ratioH = wh / (vh * 1.0f);
                m.postTranslate(0, (wh - vh * ratioW) / 2f);
                m.postScale(ratioW, ratioH);
            } else {
                //首先上下铺满 然后水平居中
                float ratio = wh / (vh * 1.0f);
                // Height fills the view and the width is centred.
                m.postScale(ratio, ratio);
                float translateX = (ww - vw * ratio) / 2f;
                m.postTranslate(translateX, 0);
            }
        }
        // Both loaders are hidden 500 ms after any fit, whichever player it was for.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                llBallLoading.setVisibility(View.GONE);
                llGunLoading.setVisibility(View.GONE);
            }
        }, 500);
    }

    /**
     * 刷新时间轴
     */
    public void freshScoll(Boolean isFresh) {
        // One timeline tick: reads the ball player's date and position and moves the cursor unless
        // a finger is down, a seek is pending or the tick was forced; it reschedules itself 1 s
        // later while the ball player exists.
        Boolean mbNeedScroll = isFresh;
        // Without a ball player the chain stops.
        if (this.mBallGlnkPlayer == null) return;
        // The date is packed with the year from bit 16, the month in bits 8 to 15 and the day in
        // bits 0 to 7.
        int pb_date = this.mBallGlnkPlayer.getCurrentDate();//获取当前播放日期
        int year = (pb_date >> 16) & 0x0000FFFF;
        int month = (pb_date >> 8) & 0x000000FF;
        int day = (pb_date >> 0) & 0x000000FF;
        // A positive date on another day keeps polling without moving the cursor until playback
        // reaches the searched day.
        if (pb_date > 0) {
            if (year != mnSearchYear || month != mnSearchMonth || day != mnSearchDay) {//判断播放日期和搜索日期是否一致
                mLtBallHandler.sendEmptyMessageDelayed(FLASH_TIME, 1000);
                return;
            } else {// 强制更新时间轴
                // A pending force flag is consumed here and makes this tick skip the cursor
                // update.
                if (mbForceUpdateScoll) {
                    mbForceUpdateScoll = false;
                    mbNeedScroll = true;
                }
            }
        }
        // The position is milliseconds since the day's start, e.g. 37,230,000 ms gives 10:20:30.
        int totalSec = this.mBallGlnkPlayer.getCurrentPosition() / 1000;
        int total_hour = totalSec / 3600;
        int total_minute = totalSec / 60 % 60;
        int total_second = totalSec % 60;
        // Converted to epoch ms on the searched day.
        long currentTime = getTimeOfMillis(total_hour, total_minute, total_second);
        // Seconds on the timeline axis for the day read from the player.
        long currentTimeTosec = toDayOffsetSeconds(currentTime,year,month,day);

        // 播放位置已到达跳转目标（误差不超过5秒），结束跳转状态
        if (mPendingSeekTargetSec >= 0 && totalSec > 0 && Math.abs(totalSec - mPendingSeekTargetSec) <= 5) {
            mPendingSeekTargetSec = -1;
            mbIsSeekToIng = false;
            isSeeking = false;
            if (!bIsTouching) {
                mScalableTimebarView.setCurrentSec((int) currentTimeTosec);
            }
        }
        if (!mbIsSeekToIng && (!mbNeedScroll && !bIsTouching)) {//判断是否触及
            // A zero position means nothing is playing yet, so the cursor stays.
            int currentSec = totalSec;
            if (currentSec > 0 && !isSeeking) {
                long start = getTimeOfMillis(total_hour, total_minute, total_second);
                long re = toDayOffsetSeconds(start,year,month,day);
                mScalableTimebarView.setCurrentSec((int) re);
            }
        }
        // Posted at the end so each tick schedules exactly one next tick.
        mLtBallHandler.sendEmptyMessageDelayed(FLASH_TIME, 1000);
    }

    /**
     * Epoch ms of the given time on the searched day in the phone's zone.
     */
    public long getTimeOfMillis(int hour, int minute, int second) {
        Calendar todayStart = Calendar.getInstance();
        todayStart.set(Calendar.YEAR, mnSearchYear);
        todayStart.set(Calendar.MONTH, mnSearchMonth - 1);
        todayStart.set(Calendar.DAY_OF_MONTH, mnSearchDay);
        todayStart.set(Calendar.HOUR_OF_DAY, hour);
        todayStart.set(Calendar.MINUTE, minute);
        todayStart.set(Calendar.SECOND, second);
        // Milliseconds are cleared so the result is a whole second.
        todayStart.set(Calendar.MILLISECOND, 0);
        return todayStart.getTimeInMillis();
    }

    /**
     * Detaches the view from its parent if it has one.
     */
    private void removeParentViews(View v) {
        if (null != v) {
            if (null != v.getParent()) {
                ViewGroup vp = (ViewGroup) v.getParent();
                vp.removeView(v);
            }
        }
    }


    /**
     * Needs both players and at least one of them to have shown video; saves each frame as a JPEG
     * plus a thumbnail.
     */
    private void Screenshots() {
        if (!mbBallHasVideo && !mbGunHasVideo) {
            Toast.makeText(getActivity(), "连接中,请稍后...", Toast.LENGTH_SHORT).show();
            return;
        }
        // Both players must exist before frames are taken.
        if (mBallGlnkPlayer == null || mGunGlnkPlayer == null) {
            Toast.makeText(getActivity(), "连接中,请稍后...", Toast.LENGTH_SHORT).show();
            return;
        }
        // Frames are taken from both players, and nothing is saved unless both are non-null.
        Bitmap bmBall = mBallGlnkPlayer.getFrame();
        Bitmap bmGun =  mGunGlnkPlayer.getFrame();
        if (null != bmBall&&null !=bmGun) {
            long lTime = System.currentTimeMillis();
            // The gun file name is one millisecond later so the two file names differ.
            long lTime2 = System.currentTimeMillis()+1;
            final String pic_path = ExtraFunc.DCIM_VIDEO + "/" + lTime + ".jpg";
            final String thumb_pic_path = ExtraFunc.DCIM_VIDEO_THUMB + "/" + lTime + ".jpg";
            final String pic_path1 = ExtraFunc.DCIM_VIDEO + "/" + lTime2 + ".jpg";
            final String thumb_pic_path1 = ExtraFunc.DCIM_VIDEO_THUMB + "/" + lTime2 + ".jpg";
            ExtraFunc.SaveBitmapToImage_(bmBall, pic_path, thumb_pic_path, null);
            ExtraFunc.SaveBitmapToImage_(bmGun, pic_path1, thumb_pic_path1, null);
            // Tapping the notification opens the image viewer with the path extra.
            TipDialogs.NotificationMsg.show(getActivity(), R.drawable.logo_color, getString(R.string.app_name), getString(R.string.tip_snap_success))
                    .setOnNotificationClickListener(new TipDialogs.NotificationMsg.OnNotificationClickListener() {
                        @Override
                        public void OnClick(int what) {
                            Intent intent = new Intent(getActivity(), ImageViewerActivity.class);
                            intent.putExtra("ARG_IMG_PATH", pic_path);
                            intent.putExtra("ARG_IMG_PATH", pic_path1);
                            ActivityUtils.startActivity(intent);
                        }
                    });
        }
    }
    /**
     * Starts recording on both players into DCIM_VIDEO; the flag and both badges turn on only if
     * both return 0, and the failure toast shows the ball's code.
     */
    public void startRecordMp4() {
        if (!mbBallHasVideo && !mbGunHasVideo) {
            Toast.makeText(getActivity(), "连接中,请稍后...", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mBallGlnkPlayer == null || mGunGlnkPlayer == null) {
            Toast.makeText(getActivity(), "连接中,请稍后...", Toast.LENGTH_SHORT).show();
            return;
        }
        // Time strings are kept so stopRecordMp4 can name the cover images after the recordings.
        ltTimestr = String.valueOf(System.currentTimeMillis());
        ltTimestr1 = String.valueOf(System.currentTimeMillis()+1);
        saveLtVideoPath = ExtraFunc.DCIM_VIDEO + "/" + ltTimestr + ".mp4";
        saveLtVideoPath1 = ExtraFunc.DCIM_VIDEO + "/" + ltTimestr1 + ".mp4";
        // Both players use mode 1.
        int iRet = mBallGlnkPlayer.startRecord(saveLtVideoPath, 1);
        int iRet1 = mGunGlnkPlayer.startRecord(saveLtVideoPath1, 1);
        // Both must succeed for recording to count as started.
        if (iRet == 0&&iRet1 == 0) {
            isLtRecordMp4 = true;
            Toast.makeText(getActivity(), "开始录像", Toast.LENGTH_SHORT).show();
            recordIndicator0.Show();
            recordIndicator2.Show();
        } else {
            Toast.makeText(getActivity(), "录像失败[" + iRet + "]", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stops both recordings, saves covers named after them and asks the media scanner to index the
     * two mp4 files; covers and scans happen only when both frames are available.
     */
    public void stopRecordMp4() {
        if (mBallGlnkPlayer == null || mGunGlnkPlayer == null) {
            return;
        }
        mBallGlnkPlayer.stopRecord();
        mGunGlnkPlayer.stopRecord();
        recordIndicator0.Hide();
        recordIndicator2.Hide();
        Toast.makeText(getActivity(), "停止录像", Toast.LENGTH_SHORT).show();
        // Cover names reuse the recording time strings.
        String coverPath = ExtraFunc.DCIM_VIDEO_THUMB + "/"+ltTimestr+".jpg";
        String coverPath1 = ExtraFunc.DCIM_VIDEO_THUMB + "/"+ltTimestr1+".jpg";
        Bitmap bm = mBallGlnkPlayer.getFrame();
        Bitmap bm1 = mGunGlnkPlayer.getFrame();
        // Both frames must be available before anything is saved.
        if (null != bm && null != bm1) {
            ExtraFunc.SaveVideo(bm, null, coverPath, null);
            ExtraFunc.SaveVideo(bm1, null, coverPath1, null);

            // The scanner broadcast makes the new files visible to other apps.
            Uri toMyFiles = Uri.fromFile(new File(saveLtVideoPath));
            Intent refreshMyFiles = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", toMyFiles);
            getActivity().sendBroadcast(refreshMyFiles);
            Uri toMyFiles1 = Uri.fromFile(new File(saveLtVideoPath1));
            getActivity().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", toMyFiles1));
        }
    }

    /**
     * Pauses or resumes both players together, but only for connpre devices or when the ball auth
     * code is 1.
     */
    private void pauseOrResume(Boolean isPause) {
        if (mBallGlnkPlayer == null || mGunGlnkPlayer==null) return;
        // 0x01 is the same success code that case 18 tests.
        if (gunBallCaps.contains("connpre") || mnBallAuthResult == 0x01) {
            if (isPause) {
                mBallGlnkPlayer.pbPause();
                mGunGlnkPlayer.pbPause();
                isBallPause = true;
                isGunPause = true;
            } else {
                mBallGlnkPlayer.pbResume();
                mGunGlnkPlayer.pbResume();
                isBallPause = false;
                isGunPause = false;
            }

        }
    }


    /**
     * Builds a REQUEST_PARAM element with SearchMode 11, the handle, the page and the searched day
     * from 00:00:00 to 23:59:59, serialized without an XML declaration; returns an empty string if
     * building fails.
     */
    public String makeAlarmReqXml(String handle, String page) {

        String start_time = "";
        try {
            // Times are written as yyyyMMdd HH:mm:ss with zero padding.
            start_time = String.format("%04d%02d%02d %02d:%02d:%02d", mnSearchYear, mnSearchMonth, mnSearchDay, 0, 0, 0);
        } catch (Exception e) {
        }

        String end_time = "";
        try {
            end_time = String.format("%04d%02d%02d %02d:%02d:%02d", mnSearchYear, mnSearchMonth, mnSearchDay, 23, 59, 59);
        } catch (Exception e) {
        }

        Document doc;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            doc = builder.newDocument();
            Element rootEle = doc.createElement("REQUEST_PARAM");
            doc.appendChild(rootEle);
            rootEle.setAttribute("SearchMode", "11");  //按类型查询报警事件
            rootEle.setAttribute("SearchHandle", handle);
            rootEle.setAttribute("StartTime", start_time);
            rootEle.setAttribute("EndTime", end_time);
            rootEle.setAttribute("Page", page);

            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer transformer = tf.newTransformer();
            // Declares gb2312 as the output encoding.
            transformer.setOutputProperty(OutputKeys.ENCODING, "gb2312");
            // No XML declaration is written, so the string starts with the element.
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter writer = new StringWriter();
            PrintWriter pw = new PrintWriter(writer);
            transformer.transform(new DOMSource(doc), new StreamResult(pw));
            return writer.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when building or serializing throws.
        return "";
    }

    /**
     * Same layout as makeAlarmReqXml with SearchMode 1 and the page fixed at "0"; this is the
     * record map query.
     */
    public String makeIpcAlarmReqXml(String handle) {

        String start_time = "";
        try {
            start_time = String.format("%04d%02d%02d %02d:%02d:%02d", mnSearchYear, mnSearchMonth, mnSearchDay, 0, 0, 0);
        } catch (Exception e) {
        }

        String end_time = "";
        try {
            end_time = String.format("%04d%02d%02d %02d:%02d:%02d", mnSearchYear, mnSearchMonth, mnSearchDay, 23, 59, 59);
        } catch (Exception e) {
        }

        Document doc;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            doc = builder.newDocument();
            Element rootEle = doc.createElement("REQUEST_PARAM");
            doc.appendChild(rootEle);
            rootEle.setAttribute("SearchMode", "1");  //按类型查询报警事件
            rootEle.setAttribute("SearchHandle", handle);
            rootEle.setAttribute("StartTime", start_time);
            rootEle.setAttribute("EndTime", end_time);
            // The page is always "0" for this query.
            rootEle.setAttribute("Page", "0");

            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer transformer = tf.newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, "gb2312");
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter writer = new StringWriter();
            PrintWriter pw = new PrintWriter(writer);
            transformer.transform(new DOMSource(doc), new StreamResult(pw));
            return writer.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Month query with SearchMode 10: both times use day 15 of the given month, from 00:00:00 to
     * 23:59:59, so month is 1-based here.
     */
    public String makeDateReqXml(int value, int month) {

        String start_time = "";
        try {
            // Day 15 is fixed, so the request names one day of the month.
            start_time = String.format("%04d%02d%02d %02d:%02d:%02d", value, month, 15, 0, 0, 0);
        } catch (Exception e) {
        }

        String end_time = "";
        try {
            end_time = String.format("%04d%02d%02d %02d:%02d:%02d", value, month, 15, 23, 59, 59);
        } catch (Exception e) {
        }

        Document doc;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            doc = builder.newDocument();
            Element rootEle = doc.createElement("REQUEST_PARAM");
            doc.appendChild(rootEle);
            // searchMode 10 is the branch in Event that fills mConnectedDays.
            rootEle.setAttribute("SearchMode", "10");
            rootEle.setAttribute("StartTime", start_time);
            rootEle.setAttribute("EndTime", end_time);
            rootEle.setAttribute("Page", "0");

            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer transformer = tf.newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, "gb2312");
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter writer = new StringWriter();
            PrintWriter pw = new PrintWriter(writer);
            transformer.transform(new DOMSource(doc), new StreamResult(pw));
            return writer.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Holder for a display channel and a state value.
     */
    static class VideoState {
        public int disp_ch;
        public int state;

        protected VideoState(int ch, int state) {
            this.disp_ch = ch;
            this.state = state;
        }
    }

    /**
     * Replaces any visible dialog; Stop finishes the activity and Continue re-arms the reminder
     * after onlineMonitoringTime seconds.
     */
    private void showEyeProtectDialog(int onlineMonitoringTime) {
        // An existing dialog is cancelled and dismissed before a new one is made.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.cancel();
                dialog.dismiss();
            }
        }
        if (getActivity() != null) {
            // The dialog is created only while an activity is attached.
            dialog = new EyeProtectDialog(getActivity(), new EyeProtectDialog.OnActionListener() {
                @Override
                public void onStopPlay() {
                    getActivity().finish();

                }

                @Override
                public void onContinuePlay(boolean needRemind) {
                    // Pending reminders are removed so only one stays scheduled.
                    g4FlowDelayHandler.removeCallbacksAndMessages(null);
                    g4FlowDelayHandler.postDelayed(() -> {
                        showEyeProtectDialog(onlineMonitoringTime);
                    }, onlineMonitoringTime * 1000L);
                }
            });
            dialog.show();
        }
    }

    /**
     * Searches cloud push records for msDate, adds items that fall on the same day, and sorts the
     * list when the search ends.
     */
    private void getCloudMessage() {
        // The searcher is created once and reused.
        if (glnkCloudSearch == null) {
            glnkCloudSearch = new GlnkCloudSearch();
        }
        // Metadata is set again on each call before starting.
        glnkCloudSearch.setMetaData(mCommonDevice.uid, 0, msDate, 2, "");
        glnkCloudSearch.setListener(new GlnkCloudSearchListener() {
            @Override
            public void onCloudPushInfo(long alarm_time, int push_type, int push_channel,
                                        int push_ext, String push_file_name) {
                super.onCloudPushInfo(alarm_time, push_type, push_channel, push_ext, push_file_name);
                Log.d("LTSDCardPlaybackGunBall", "onCloudPushInfo: ========" + alarm_time + "；类型=" + push_type + ";sAlarmPicName=" + push_file_name);
                PlaybackAlarmListAdapter.AlarmItem item = new PlaybackAlarmListAdapter.AlarmItem();
                // Gun-ball devices label the channel: "1" gets the wide-angle text and other
                // channels the tracking-lens text.
                if (mCommonDevice.isGunBall) {
                    item.isGunball = true;
                    item.gunballCh = !TextUtils.isEmpty(Integer.toString(push_channel)) ? Integer.toString(push_channel).equals("1") ? "广角镜头" : "追踪镜头" : "";
                } else {
                    item.isGunball = false;
                }


                // The pushed file name is used as the snapshot source.
                item.snapshotImg = push_file_name;
                item.alarmType1 = LTPushAlarmMsgCode.getNvrAlarmMsgTypeByEventType(push_type);
                // Device time moved to phone time as for the other alarm sources.
                item.timestamp = alarm_time - offSetTime;
                item.fileDuration = 30;

                // Keeps only alarms on the searched day.
                if (DateTimeUtil.compareIfSameDay(formatStr.format(alarm_time), msDate)) {
                    mAlarmList.add(item);
                }
            }

            @Override
            public void onSearchEnds(int ret) {
                super.onSearchEnds(ret);
                // Sorted newest first once the cloud search ends.
                sortAlarmList();
            }
        });
        glnkCloudSearch.start();
    }

    /**
     * Returns true when permissions are missing and a request has been started, so callers skip
     * the action; API 33 and up asks for media images and video, older systems for external
     * storage.
     */
    private boolean getPromiss() {
        // Loading dialog shown at the top of the screen and handed to PermissionsUtil.
        Dialog mDialogSnap = DialogUtils.createLoadingDialog(getActivity(), getResources().getString(R.string.storage_premisson));
        WindowManager.LayoutParams _params = mDialogSnap.getWindow().getAttributes();

        //设置弹出框位置在最上方
        _params.gravity = Gravity.TOP;
        // Gravity TOP moves the dialog to the top of the screen.
        mDialogSnap.getWindow().setAttributes(_params);

        String[] permissions;
        // 33 is the API level that introduced READ_MEDIA_IMAGES and READ_MEDIA_VIDEO.
        if (Build.VERSION.SDK_INT >= 33) {
            permissions = new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO};
        } else {
            permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        // Granted permissions skip the request and return false.
        if (!permissionsUtil.hasPermissions(permissions)) {
            permissionsUtil.requestPermissions(new PermissionsUtil.PermissionsGrantedListener() {

                @Override
                public void onPermissionsAllGranted() {
                }

                @Override
                public void onPermissionsRefused() {
                    // On refusal a custom dialog offers to open the permission settings.
                    mDialogSnap.dismiss();
                    View view_ = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_ban_promission, null);
                    Button btn_confirm = (Button) view_.findViewById(R.id.btn_confirm);
                    Button btn_cancel = (Button) view_.findViewById(R.id.btn_cancel);
                    TextView tv_title = (TextView) view_.findViewById(R.id.tv_remind);
                    TextView tv_content = (TextView) view_.findViewById(R.id.tv_content);

                    tv_title.setText(getString(R.string.tip));
                    tv_content.setText(getString(R.string.apply_permiss_storage));
                    btn_confirm.setText(getString(R.string.ok));
                    btn_cancel.setText(getString(R.string.cancel));

                    Dialog mDialog = new Dialog(getActivity());
                    mDialog.setContentView(view_);
                    mDialog.show();

                    btn_confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog.dismiss();
                            // The confirm button dismisses the dialog and opens the settings
                            // through ExtraFunc.
                            ExtraFunc.intentSetPermission();
                        }
                    });

                    btn_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog.dismiss();
                        }
                    });

                    mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    // The dialog can be closed only with its buttons.
                    mDialog.setCancelable(false);
                }
            }, mDialogSnap, permissions);
            // true tells the caller the action must wait.
            return true;
        }

        return false;
    }

    /**
     * Maps alarm codes to timeline letters: pd and lpr share 'F', and unknown codes give a space.
     */
    public char convertAlarm(String alarmText) {
        switch (alarmText) {
            case "md":
                return 'D';
            case "pd":
                return 'F';
            case "fl":
                return 'O';
            case "car":
                return 'J';
            case "lpr":
                return 'F';
            default:
                return ' ';
        }
    }

    /**
     * Types 1 and 2 give 'F' and every other value gives 'A'.
     */
    public char convertIntAlarm(int type) {
        switch (type) {
            case 1:
                return 'F';
            case 2:
                return 'F';
            default:
                return 'A';
        }
    }

    // Returns the number of seconds elapsed since local midnight
    public static int getSecondsFromMidnight(long timestamp) {
        // Seconds since local midnight, e.g. 01:02:03 gives 3723; milliseconds are ignored.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);
        int seconds = calendar.get(Calendar.SECOND);
        return hours * 3600 + minutes * 60 + seconds;
    }

    public static class AlarmTimeBean {
        public char alarmType;
        public long startMinute;
        public long endMinute;

        @Override
        public String toString() {
            return "AlarmTimeBean{" +
                    "alarmType=" + alarmType +
                    ", startMinute=" + startMinute +
                    ", endMinute=" + endMinute +
                    '}';
        }
    }
}

package com.quarotec.androidp2pclientwithlt.play_back.pb_gunball_card;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.adapters.PlaybackAlarmListAdapter;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.ext.ImgButton;
import com.quarotec.androidp2pclientwithlt.ext.RecordIndicator;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.utils.EyeProtectDialog;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.view.ZoomLayout;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.play_back.ACTimelineView;
import com.quarotec.androidp2pclientwithlt.play_back.pb_card.AliSDCardPlaybackFragment;
import com.quarotec.androidp2pclientwithlt.utils.PermissionsUtil;
import com.applikeysolutions.cosmocalendar.settings.lists.connected_days.ConnectedDays;
import com.applikeysolutions.cosmocalendar.view.CalendarView;
import com.ljfxyj2008.scaletimebar.RecordDataExistTimeSegment;
import glnk.cloud.GlnkCloudAVStream;
import glnk.cloud.GlnkCloudSearch;
import glnk.media.AView;
import glnk.media.GlnkAViewRender;
import glnk.media.GlnkPlayer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;

/**
 * Plays SD-card recordings of a gun-ball device in two players, ball and gun, each with its own
 * view, player, render and pause flag. The fragment is the click listener for its controls.
 */
public class LTSDCardPlaybackGunBallFragment extends Fragment implements View.OnClickListener {
    private final static String TAG = "LTSDCardPlaybackGunBall";
    private static final String TAG_1 = "myGunBall";

    /**
     * These are keys for the fragment's arguments bundle.
     */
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
    private GlnkCloudSearch glnkCloudSearch;

    @BindView(R.id.tvEmptyLog)
    TextView tvEmptyLog;
    @BindView(R.id.clPrintLog)
    public RelativeLayout clPrintLog;
    @BindView(R.id.llEmptyCopy)
    RelativeLayout llEmptyCopy;
    @BindView(R.id.btnEmptyContent)
    Button btnEmptyContent;
    @BindView(R.id.btnCopyContent)
    Button btnCopyContent;

    @BindView(R.id.tvPrintLog)
    TextView mInfoView;
    
    int mUserVisibility;
    @BindView(R.id.id_timebar)
    ACTimelineView mScalableTimebarView;

    @BindView(R.id.id_time_show) TextView tv_time_show;
    @BindView(R.id.id_play_time_show) TextView tv_play_time_show;
    @BindView(R.id.icon_realplay)
    TextView icon_realplay;
    @BindView(R.id.timebar_layout) LinearLayout timebar_layout;
    @BindView(R.id.id_timebar_zoom_layout) LinearLayout timebar_zoom_layout;

    @BindView(R.id.btn_speed_up) LinearLayout btn_speed_up;
    @BindView(R.id.tv_speed) TextView tv_speed;
    @BindView(R.id.btn_zoom_out) LinearLayout btn_zoom_out;
    @BindView(R.id.btn_zoom_in) LinearLayout btn_zoom_in;

    @BindView(R.id.fullscreen_back) Button fullscreen_back;
    @BindView(R.id.fullscreen_minimize) Button fullscreen_minimize;
    @BindView(R.id.fullscreen_toolbar) RelativeLayout fullscreen_toolbar;

    @BindView(R.id.id_portrait_realplay_ctrl) LinearLayout portrait_realplay_ctrl;
    @BindView(R.id.id_portrait_ctrl_btn0) ImgButton portrait_ctrl_btn0;
    @BindView(R.id.id_portrait_ctrl_btn1) ImgButton portrait_ctrl_btn1;
    @BindView(R.id.id_portrait_ctrl_btn2) ImgButton portrait_ctrl_btn2;
    @BindView(R.id.id_portrait_ctrl_btn3) ImgButton portrait_ctrl_btn3;
    @BindView(R.id.id_portrait_ctrl_btn4) ImgButton portrait_ctrl_btn4;
    @BindView(R.id.id_portrait_ctrl_btn5) ImgButton portrait_ctrl_btn5;
    @BindView(R.id.id_realplay_padding_area)
    RelativeLayout realplay_padding_area;
    @BindView(R.id.root_view) RelativeLayout rootView;

    public ZoomLayout canDragGunBallPlayerView;
    @BindView(R.id.rlBallZoomLayout)
    ZoomLayout rlBallZoomLayout;
    @BindView(R.id.rlGunZoomLayout)
    ZoomLayout rlGunZoomLayout;
    @BindView(R.id.llBallLoading)
    RelativeLayout llBallLoading;
    @BindView(R.id.llGunLoading)
    RelativeLayout llGunLoading;
    @BindView(R.id.ivNoRecordGun)
    ImageView ivNoRecordGun;
    @BindView(R.id.tvRecordStatusGun)
    TextView tvRecordStatusGun;
    @BindView(R.id.llRecordStatusGun)
    LinearLayout llRecordStatusGun;

    @BindView(R.id.ivNoRecordBall)
    ImageView ivNoRecordBall;
    @BindView(R.id.tvRecordStatusBall)
    TextView tvRecordStatusBall;
    @BindView(R.id.llRecordStatusBall)
    LinearLayout llRecordStatusBall;
    @BindView(R.id.RecordIndicator0)
    RecordIndicator recordIndicator0;
    @BindView(R.id.RecordIndicator2)
    RecordIndicator recordIndicator2;

    private CalendarView calend;
    ConnectedDays mConnectedDays;
    private DeviceManager.Device mLtDevice;

    @BindView(R.id.lv_alarm_list)
    public RecyclerView lv_alarm_list;
    PlaybackAlarmListAdapter mAdapter;
    Typeface mIconfont;

    Timer mTickTimer;
    DialogFragment wait_rec_list_dialog = null;

    /**
     * mPlayChannel starts at channel 0.
     */
    int mPlayChannel = 0;
    int mPlaySpeedIndex = 0;
    /**
     * mPlaySpeedIndex indexes this array, so it must stay within 0..4, which gives rates from 1x
     * to 16x.
     */
    int[] mSpeedArray = {1,2,4,8,16};

    Thread mUpdateTimeThread = null;
    long mStartPlayTime = 0;

    boolean isSeeking = false;
    private ArrayList<AliSDCardPlaybackFragment.AlarmTimeBean> alarmTimeBeans;
    /**
     * SimpleDateFormat is not thread-safe. Use these formatters from one thread at a time, since a
     * separate update thread also exists. They use the default time zone and locale.
     */
    SimpleDateFormat format0 = new SimpleDateFormat("HH:mm:ss");
    SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat formatStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    List<RecordDataExistTimeSegment> alarmLtRecList = new ArrayList<>();

    /**
     * Most handler codes are MSG_BASE plus an offset; for example, IS_MOVING is 4096 + 11 = 4107.
     * Any new code must not clash with these or with the small codes 2, 3 and 999.
     */
    private static final int MSG_BASE          = 4096;
    private static final int FRESH_TIME        = 999;
    private static final int LAYOUT_INIT       = 2;
    private static final int IS_MOVING         = MSG_BASE + 11;
    private static final int VIDEO_PLAY       = 3;
    private static final int SEEKTO2        = MSG_BASE + 10;
    private static final int PLAY_PAUSE   = MSG_BASE + 14;

    private static final int FLASH_TIME         = MSG_BASE + 12;
    private static final int IS_V4_DEV         = MSG_BASE + 16;

    private static final int VIDEO_SEARCH_PB_RSP        = MSG_BASE + 4;
    private static final int VIDEO_SEARCH_PB_ITEM_RSP   = MSG_BASE + 5;


    private static final int VIDEO_SEARCH_PB_PLAY_RSP   = MSG_BASE + 8;
    private static final int VIDEO_SEARCH_PB_CTRL_RSP   = MSG_BASE + 6;
    private static final int VIDEO_SEARCH_PB_PLAYEND    = MSG_BASE + 9;
    private static final int PLAY_RESUME = MSG_BASE + 15;

    /**
     * These public codes sit at 10000 and above, clear of the 4096-based range and of the small
     * codes.
     */
    public final static int LIVE_AUTH = 10000;
    public final static int LIVE_ONCTOL = 10001;
    public final static int LIVE_TEST = 10003;
    public final static int MSG_USER_COUNT  = 10004;
    public final static int MSG_SEND_USER_COUNT  = 10005;

    public final static int MSG_DEV_MEM_COUNT  = 10006;
    public final static int MSG_SENDDEV_MEM_COUNT =  10007;
    public final static int MSG_DEV_SD_EXP_INFO     =  10008; //通知设备sd卡异常
    public final static int  MSG_TALKING_REQ_TIMEOUT  =  10009;
    public final static int  MSG_ACCEPT_TIPS            =  10010;
    public final static int MSG_GET_BROCAST = 10011;

    /**
     * 0xFF is 255.
     */
    public static final int RECORD_TYPE_5 = 0xFF;

    private boolean fullControl;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment.
     * g4FlowDelayHandler behaves the same way.
     */
    Handler mHandler = new Handler();

    List<PlaybackAlarmListAdapter.AlarmItem> mAlarmList = new LinkedList<>();
    boolean isNVR = false;
    private boolean isIpcVideoPlayConfig = false;

    private GlnkCloudAVStream glnkCloudAVStream;

    private int speed;
    private boolean mFullScreen = false;


    private boolean mbBallHasVideo = false;

    private boolean mbIsPlayEnd = false;

    private boolean isBallPause = false;
    private boolean isGunPause = false;

    private Handler g4FlowDelayHandler = new Handler();

    /**
     * These fields keep the authentication result of the ball stream and the gun stream
     * separately.
     */
    private int mnBallAuthResult;
    private int mnGunAuthResult;

    /**
     * Views, players and renders start as null and come in ball and gun pairs. Check each one for
     * null before use.
     */
    private AView mVideoViewBall = null;
    private AView mVideoViewGun = null;

    private GlnkPlayer mBallGlnkPlayer = null;
    private GlnkAViewRender mBallGlnkAViewRender = null;
    private GlnkPlayer mGunGlnkPlayer = null;
    private GlnkAViewRender mGunGlnkAViewRender = null;

    private String lt_gid = "";
    private String lt_username = "";
    private String lt_passwd = "";

    private String account;

    private int mnSearchYear = 0;
    private int mnSearchMonth = 0;
    private int mnSearchDay = 0;
    private int nSeekHour = 0;
    private int nSeekMin = 0;
    private int nSeekSec = 0;

    private int mnSearchHour = 0;
    private int mnSearchMinute = 0;
    private int mnSearchSecond = 0;
    private int mTotalSearchCnt = 0;
    private int todayZeroTime;
    private long lastClick = 0;
    private boolean ltDifferentWantTimeOrZoreTime;
    private PermissionsUtil permissionsUtil;
    private boolean isAlarmMsgIntent;//判断是否是消息栏进入要立刻播放
    private boolean isIntentTime;
    private boolean isNVRNoRecord;
    int streamType = 2;
    int dataType = 2;
    private long utc_timestamp;
    private String gunBallCaps;
    private String mMainUid;
    private String distributeStr;
    private boolean mDFourZero;
    private boolean bIsTouching;
    private Integer ltTotalMsg;
    private String msDate;
    private boolean isGunBig;
    private int timeZone;
    private EyeProtectDialog dialog;
    private Calendar mCalenderSelect;
    private long offSetTime;
    private View viewDate;
    private boolean switchDate;//判断是否是切换日期

    // Message 1: record list request timed out
    private final Handler mTimeOutHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        // This handler is created on the main looper, so the view and dialog calls below run on
        // the UI thread whichever thread posts the message.
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    // The wait dialog may never have been shown, so it is only hidden when it
                    // exists.
                    if (wait_rec_list_dialog != null) {
                        hideGetRecListDialog(wait_rec_list_dialog);
                    }

                    // The host must be an AppCompatActivity, and the fragment must still be
                    // attached, because getString needs a context and throws once the fragment is
                    // detached.
                    TipDialogs.showNormalInfoDialog((AppCompatActivity) getActivity(), getString(R.string.tip), getString(R.string.tip_record_time_out));

                    // Both loading overlays are hidden because a timed-out list leaves neither
                    // player loading.
                    llBallLoading.setVisibility(View.GONE);
                    llGunLoading.setVisibility(View.GONE);

                    // Returning true consumes message 1. Any other code returns false, so Handler
                    // passes the message on to its own handleMessage.
                    return true;
                default:
                    return false;
            }

        }

    });

}

/*
 * Plays one device's SD-card or NVR recordings for a chosen day. A single LVVodPlayer, held in a
 * PlayChannel, plays the day from a start offset. An ACTimelineView paints recorded and alarm
 * spans, and a RecyclerView lists alarms that seek when tapped. Loading runs through events:
 * _GetRecordList posts 4112, whose handler sends private-protocol XML requests for record dates,
 * alarms and the per-minute distribution and calls SearchRecord; the replies come back on the main
 * thread as 12289 and 4113, and 4113 starts playback. A one-second Timer moves the timeline from
 * the player position, while mSeeking, mSeekTargetMs and isPressTimeBar stop it from jumping
 * during user seeks; times are converted between epoch milliseconds and seconds from the selected
 * day's start through getTimesMorning, offSetTime and the device timeZone. The EventBus
 * registration in onCreateView is paired with the unregister in onDestroyView.
 */
package com.quarotec.androidp2pclientwithlt.play_back.pb_card;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iotx.linkvisual.media.player.LVVodPlayer;
import com.aliyun.iotx.linkvisual.media.player.bean.LVDecoderStrategy;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerCode;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerError;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerStoppedDrawingMode;
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoScalingMode;
import com.aliyun.iotx.linkvisual.media.player.listener.ILVPlayerListener;
import com.aliyun.iotx.linkvisual.media.video.views.ZoomableTextureView;
import com.quarotec.androidp2pclientwithlt.CwInvokeServiceParams;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.adapters.PlaybackAlarmListAdapter;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStoreCw;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.ImgButton;
import com.quarotec.androidp2pclientwithlt.ext.RecordIndicator;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.utils.DevicePreferences;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.utils.EyeProtectDialog;
import com.quarotec.androidp2pclientwithlt.live_player.cloud.CloudStorageActivity;
import com.quarotec.androidp2pclientwithlt.lt_module.intent_data.IntentDataTool;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwPanelDeviceHelper;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.new_module.dialog.DialogUtils;
import com.quarotec.androidp2pclientwithlt.new_module.util.PrivateProtocolUtil;
import com.quarotec.androidp2pclientwithlt.new_module.util.PrivateProtocolUtil2;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.play_back.ACTimelineView;
import com.quarotec.androidp2pclientwithlt.play_back.EventListResp;
import com.quarotec.androidp2pclientwithlt.play_back.VideoPlayBackActivity;
import com.quarotec.androidp2pclientwithlt.play_back.VodRecordInfo;
import com.quarotec.androidp2pclientwithlt.play_back.VodRecordResp;
import com.quarotec.androidp2pclientwithlt.utils.DateUtils;
import com.quarotec.androidp2pclientwithlt.utils.DensityUtils;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import com.quarotec.androidp2pclientwithlt.utils.PermissionsUtil;
import com.quarotec.androidp2pclientwithlt.utils.SystemInfoUtil;
import com.quarotec.androidp2pclientwithlt.utils.ToggleViewOutBound;
import com.applikeysolutions.cosmocalendar.listeners.OnMonthChangeListener;
import com.applikeysolutions.cosmocalendar.model.Day;
import com.applikeysolutions.cosmocalendar.model.Month;
import com.applikeysolutions.cosmocalendar.settings.lists.connected_days.ConnectedDays;
import com.applikeysolutions.cosmocalendar.view.CalendarView;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.framework.common_lib.util.LogUtils;
import com.google.gson.GsonBuilder;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.ljfxyj2008.scaletimebar.RecordDataExistTimeSegment;
import com.ljfxyj2008.scaletimebar.ScalableTimebarView;
import com.mylhyl.circledialog.CircleDialog;
import com.mylhyl.circledialog.res.values.CircleDimen;

import ipc.android.sdk.com.NetSDK_RecordList;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Fragment that owns the playback window, the six control buttons, the timeline and the alarm
 * list, and handles its own button clicks through onClick. Worker and protocol results reach it as
 * EventMsg codes in Event. It is built either with a wanted play time and a device, or with no
 * arguments, in which case onViewCreated reads both from IntentDataTool.
 */
public class AliSDCardPlaybackFragment extends Fragment implements View.OnClickListener {
    public static final String ARG_PLAY_TITLE = "ARG_PLAY_TITLE";
    public static final String ARG_SERIAL_ID = "ARG_SERIAL_ID";
    public static final String ARG_WANT_PLAY_TIME = "ARG_WANT_PLAY_TIME";
    public static final String ARG_REPLAY_SPEED = "ARG_REPLAY_SPEED";
    public static final String ARG_D_FOUR_ZERO = "ARG_D_FOUR_ZERO";
    public static final String ARG_TIME_ZONE = "ARG_TIME_ZONE";
    public static final String ARG_PLAY_CHANNEL = "ARG_PLAY_CHANNEL";
    public static final String ARG_PLAY_USERNAME = "ARG_PLAY_USERNAME";
    public static final String ARG_PLAY_PASSWORD = "ARG_PLAY_PASSWORD";
    private static final String TAG = "AliSDCardPlaybackFragment";
    /**
     * Loading dialog shown while record lists are fetched. Picking a day replaces it with a new
     * one. Record replies, player readiness, the offline branch and the 20-second timeout dismiss
     * it.
     */
    DialogFragment wait_rec_list_dialog = null;
    @BindView(R.id.player_channel_win_layout)
    RelativeLayout player_channel_win0;
    @BindView(R.id.layout_bufferingTip)
    LinearLayout layout_bufferingTip;
    @BindView(R.id.id_play_time_show)
    TextView tv_play_time_show;
    @BindView(R.id.render_view0)
    ZoomableTextureView render_view0;
    @BindView(R.id.RecordIndicator0)
    RecordIndicator RecordIndicator0;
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
    @BindView(R.id.id_time_show)
    TextView tv_time_show;
    @BindView(R.id.root_view)
    RelativeLayout rootView;
    @BindView(R.id.id_play_win)
    ConstraintLayout play_win;
    @BindView(R.id.id_realplay_padding_area)
    RelativeLayout realplay_padding_area;
    @BindView(R.id.id_portrait_realplay_ctrl)
    LinearLayout portrait_realplay_ctrl;
    @BindView(R.id.id_portrait_split_1)
    LinearLayout portrait_split_1;
    @BindView(R.id.fullscreen_toolbar)
    RelativeLayout fullscreen_toolbar;
    @BindView(R.id.fullscreen_back)
    Button fullscreen_back;
    @BindView(R.id.fullscreen_minimize)
    Button fullscreen_minimize;
    @BindView(R.id.id_timebar)
    ACTimelineView mScalableTimebarView;
    @BindView(R.id.timebar_layout)
    LinearLayout timebar_layout;
    @BindView(R.id.btn_zoom_in)
    LinearLayout btn_zoom_in;
    @BindView(R.id.btn_zoom_out)
    LinearLayout btn_zoom_out;
    @BindView(R.id.btn_speed_up)
    LinearLayout btn_speed_up;
    @BindView(R.id.id_timebar_zoom_layout)
    LinearLayout timebar_zoom_layout;
    @BindView(R.id.pb_speed_show)
    TextView pb_speed_show;
    @BindView(R.id.tv_speed)
    TextView tv_speed;
    @BindView(R.id.lv_alarm_list)
    RecyclerView lv_alarm_list;
    @BindView(R.id.tvRecordStatus)
    TextView tvRecordStatus;
    @BindView(R.id.icon_realplay)
    TextView icon_realplay;
    /**
     * Adapter over mAlarmList; its click positions index straight into that list, so the list
     * order set by sortAlarmList is the order shown.
     */
    PlaybackAlarmListAdapter mAdapter;
    /**
     * Fires every second to move the timeline to the player position; created in onViewCreated and
     * cancelled in onDestroyView.
     */
    Timer mTickTimer;
    @BindView(R.id.layoutRecordStatus)
    LinearLayout layoutRecordStatus;
    Typeface mIconfont;
    /**
     * System UI visibility flags saved before full screen is entered, restored by
     * switchScreenOrientation(false).
     */
    int mUserVisibility;
    /**
     * Device channel used in the private-protocol requests built in the 4112 and 12289 handlers; a
     * negative device channel number is mapped to 0 in onViewCreated.
     */
    int mPlayChannel = 0;
    /**
     * Index into mSpeedArray; the speed button steps through 1, 2, 4, 8 and 16 and then wraps back
     * to 1, and _StartPlay resets the index to 0.
     */
    int mPlaySpeedIndex = 0;
    int[] mSpeedArray = {1, 2, 4, 8, 16};
    Thread mUpdateTimeThread = null;
    long mStartPlayTime = 0;
    /**
     * Formats a millisecond duration as HH:mm:ss. onViewCreated sets its zone to GMT, so a
     * duration of 3,661,000 ms prints 01:01:01 instead of being moved by the phone's zone offset.
     */
    SimpleDateFormat format0 = new SimpleDateFormat("HH:mm:ss");
    SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat formatStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Days that hold recordings, as epoch milliseconds, highlighted in the date picker; filled by
     * loadRecordDate and loadRecordDatePage and reset to null by the 4112 handler.
     */
    ConnectedDays mConnectedDays;
    /**
     * Selected day with a 1-based month, plus a start time within it; when 4113 arrives, hour,
     * minute and second become the playback start offset.
     */
    int mPlayYear = 0;
    int mPlayMonth = 0;
    int mPlayDay = 0;
    int mPlayHour = 0;
    int mPlayMinute = 0;
    int mPlaySecond = 0;
    /**
     * Bounds of the recorded range; the 4112 handler resets both and record replies push
     * mSeekMaxTimestamp up to the latest span end they see.
     */
    long mSeekMinTimestamp = 0;
    long mSeekMaxTimestamp = 0;
    public PlayChannel mPlayChn;
    /**
     * While this is not null the tick timer leaves the timeline alone; the 4115 handler cancels it
     * and sets it back to null.
     */
    TimeBarSeekTask mTimeBarSeekTask = null;
    boolean isRequestPlayAgain = false;
    /**
     * Set by the 4100 handler: true only after status 1, false for every other status.
     */
    boolean isPlaying = false;
    int mTryGetDateListCount = 0;
    /**
     * Panel device for the played uid; date, alarm and distribution requests are only sent once it
     * reports isInit, otherwise init runs first.
     */
    PanelDevice mPanelDevice = null;
    /**
     * Alarms of the selected day, kept newest first; filled by the paged NVR alarm replies and by
     * alarmSubscriber, cleared when a day is picked or 4112 runs.
     */
    List<PlaybackAlarmListAdapter.AlarmItem> mAlarmList = new LinkedList<>();
    /**
     * Phone-versus-device offset in milliseconds for the selected day. Device epoch times have it
     * subtracted before they become seconds of the day; toDayOffsetSeconds and
     * offsetSecondsToTimestamp both apply it.
     */
    private long offSetTime;
    /**
     * Device capability string; the substrings mobile_net, sd_fallocate_rec and ctyun_cloud switch
     * behaviour across the class.
     */
    private String allCaps;
    /**
     * Last absolute time computed by the tick timer from the day start plus the player position;
     * choosing a new day sets it to 0.
     */
    private long utc_timestamp;
    boolean isNVR = false;
    /**
     * mSeeking and mSeekTargetMs hold a user seek until the player reports a nearby position;
     * STATE_READY, 4115 and onStart clear them.
     */
    private boolean mSeeking = false;
    private long mSeekTargetMs = 0L;
    /**
     * Start position chosen from record data when no start was given, in milliseconds from the day
     * start; only its seconds reach the timeline.
     */
    private long modifiedTimestamp;
    /**
     * Spans parsed from the device's minute distribution for the selected day.
     */
    private ArrayList<AlarmTimeBean> alarmTimeBeans;
    /**
     * Cleared on day changes and in onDestroyView; nothing in this class adds to it.
     */
    List<RecordDataExistTimeSegment> alarmRecList = new ArrayList<>();
    /**
     * Spans painted on the timeline, in seconds from midnight. SearchRecord adds items for NVRs,
     * the paged alarm replies, the distribution reply and alarmSubscriber add theirs, and picking
     * a day clears them.
     */
    List<ACTimelineView.TimelineItem> timelineItems = new ArrayList<>();
    private View viewDate;
    private CalendarView calend;
    private Calendar mCalenderSelect;
    private boolean today = true;
    /**
     * Per-minute distribution from the last search mode 1 reply: one character per minute of the
     * day, read by CurrentTimeIn1440Minutes and alarmSubscriber.
     */
    private String distributeStr;
    /**
     * True when a start position is already known (alarm time, user seek, new day). While it is
     * false, SearchRecord and the distribution reply pick the start position themselves.
     */
    private boolean isAlarmMsgIntent = false;
    private String account;
    private int speed = 1;
    /**
     * Device time zone in minutes as stored on the device record; getTimesMorning treats 720 as no
     * shift.
     */
    private int timeZone;
    /**
     * Set by CurrentTimeIn1440Minutes when the minute 30 minutes ago is an alarm minute; the
     * distribution reply then starts there.
     */
    private boolean isIntentTime;
    /**
     * Stream timeouts counted by the 4100 handler; a toast appears once it passes 5, and
     * SeekTobyUser resets it.
     */
    private int isTimeOutCount = 0;
    /**
     * True when alarmSubscriber finds no usable distribution; stream timeouts and the buffering
     * tip are then suppressed.
     */
    private boolean isNoRecord;
    /**
     * Eye-protect dialog currently shown, replaced by each showEyeProtectDialog call.
     */
    private EyeProtectDialog dialog;
    private PermissionsUtil permissionsUtil;
    private DeviceManager.Device mCommonDevice;

    /**
     * Used when the caller already holds the device and the alarm time in epoch milliseconds, 0
     * meaning no wanted time.
     */
    public AliSDCardPlaybackFragment(long want_play_time, DeviceManager.Device mCommonDevice) {
        this.want_play_time = want_play_time;
        this.mCommonDevice = mCommonDevice;
    }

    /**
     * Used on fragment re-creation; onViewCreated then reads the device and the wanted time from
     * IntentDataTool.
     */
    public AliSDCardPlaybackFragment() {
    }

    /**
     * Background wait that ends a drag-seek: after params[0] seconds, or when cancelled, it posts
     * 4115 so that the main thread re-enables the timeline and clears the seek state.
     */
    private static class TimeBarSeekTask extends AsyncTask<Integer, String, String> {
        long mHistoryTimestamp = 0;
        long currTimestamp = -1;

        public TimeBarSeekTask(long historyTimestamp) {
            mHistoryTimestamp = historyTimestamp;
        }

        /**
         * The tick timer stores here the current seconds of the day while the task is running.
         */
        public void setCurrTimestamp(long currTimestamp) {
            this.currTimestamp = currTimestamp;
        }

        @Override
        protected String doInBackground(Integer... params)//在后台执行异步任务的方法
        {
            // 以100毫秒为单位的等待次数
            int mAddTime = 10 * params[0];

            // Ten 100 ms sleeps per requested second, so an argument of 3 gives 30 sleeps, about 3
            // seconds. cancel(true) interrupts the sleep, which breaks the loop.
            while (mAddTime-- > 0) {
                try {
                    Thread.sleep(100);
                } catch (Exception ex) {
                    break;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String str)//当后台任务执行完成后将自动被调用
        {
            Log.d(TAG, "异步操作执行结束" + str);
            // 4115: 拖动定位结束
            EventBus.getDefault().post(new EventMsg(4115, 1));
        }

        @Override
        protected void onProgressUpdate(String... values) {
        }

        /**
         * Posts the same 4115 as normal completion, so a cancelled wait still unlocks the
         * timeline.
         */
        @Override
        protected void onCancelled() {
            Log.d(TAG, "异步操作执行取消");
            EventBus.getDefault().post(new EventMsg(4115, 1));
        }

        @Override
        protected void onPreExecute()//执行异步任务准备工作
        {
            Log.d(TAG, "异步操作执行开始");
        }
    }

    /**
     * Stream watchdog. It posts 4100 with status 0 at start so the buffering tip shows, -1 if
     * params[0] seconds pass without cancellation, and 1 when cancelled. The player's STATE_READY
     * cancels it, so a stream that arrives in time is reported as status 1.
     */
    private static class WaitStreamTask extends AsyncTask<Integer, String, String> {
        PlayChannel mPlayChannel;

        public WaitStreamTask(PlayChannel _playChannel) {
            mPlayChannel = _playChannel;
        }

        @Override
        protected String doInBackground(Integer... params)//在后台执行异步任务的方法
        {
            // 以秒为单位的等待次数
            int mAddTime = params[0];
            // _StartPlay passes 10, giving ten one-second sleeps before the timeout status is
            // posted.
            while (mAddTime-- > 0) {
                try {
                    Thread.sleep(1000);
                } catch (Exception ex) {
                    break;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String str)//当后台任务执行完成后将自动被调用
        {
            // 4100: 回放码流状态，-1 表示等待超时
            EventMsg msg = new EventMsg(4100, -1);

            EventBus.getDefault().post(msg);
        }

        @Override
        protected void onProgressUpdate(String... values) {
        }

        @Override
        protected void onCancelled() {
            Log.d(TAG, "WaitStreamTask 异步操作执行取消");
            // Cancellation is reported as status 1, which hides the buffering tip. _StopPlay also
            // cancels a running task, so this status follows any stop, not only an arrived stream.
            EventMsg msg = new EventMsg(4100, 1);

            EventBus.getDefault().post(msg);
        }

        @Override
        protected void onPreExecute()//执行异步任务准备工作
        {
            Log.d(TAG, "WaitStreamTask 异步操作执行开始");
            EventMsg msg = new EventMsg(4100, 0);

            EventBus.getDefault().post(msg);
        }
    }

    /**
     * State of the single playback window: player, device helper, render view, buffering tip,
     * recording and pause flags and the stream watchdog. mPlayChn, built in onViewCreated, is the
     * only instance.
     */
    public class PlayChannel {
        public long mStartRecTime = 0;
        public boolean mIsRecording = false;
        public boolean isLivePlay = false;
        public boolean isAudioPlay = true;
        public boolean isPaused = false;
        public String playTitle = "";
        public String playUid = "";
        public String username = "";
        public String password = "";
        public int mSpeedShowTimes = 0;
        /**
         * Created once by _GetRecordList and kept across day changes; released only in onDestroy.
         */
        public LVVodPlayer player = null;
        public CwPanelDeviceHelper deviceHelper = null;
        public ZoomableTextureView mRenderView;
        /**
         * Started by _StartPlay with a 10-second limit and cancelled by _StopPlay and by
         * STATE_READY.
         */
        WaitStreamTask mWaitStreamTask = null;
        public int myIndex;
        public float scaleFactor = 1.0f;
        public int moveSpacingX = 0;
        public int moveSpacingY = 0;
        public long FirstClickTime = 0;
        boolean mSpeedSet = false;
        int mSpeed = 1;
        ImageView mIvBackgroud = null;

        LinearLayout mBufferingTipLayout;

        // 多点触控开始时，放大因子
        private float beginScaleFactor;
        // 多点触控开始时，两指尖的距离
        private float beginScaleSpacing;
        //移动起始位置
        private float beginMovePosX;
        private float beginMovePosY;
        // 是否多点触控
        private boolean isScaleIng;
        //前一次移动平移值
        int preMoveSpacingX;
        int preMoveSpacingY;

        PlayChannel(ZoomableTextureView rndView, int playIdx, LinearLayout bufferTipLayout) {
            mRenderView = rndView;
            myIndex = playIdx;
            mBufferingTipLayout = bufferTipLayout;
            reset();
        }


        /**
         * Called by the constructor and by _StopPlay. It clears zoom, pan, speed and live-play
         * flags but keeps the player, helper, recording fields, title and credentials.
         */
        public void reset() {
            mSpeedShowTimes = 0;
            // 放大因子
            scaleFactor = 1.0f;
            // 最后的位移
            moveSpacingX = 0;
            moveSpacingY = 0;
            //前一次移动平移值
            preMoveSpacingX = 0;
            preMoveSpacingY = 0;
            // 多点触控开始时，放大因子
            beginScaleFactor = 1.0f;
            // 多点触控开始时，两指尖的距离
            beginScaleSpacing = 0.0f;
            //移动起始位置
            beginMovePosX = 0.0f;
            beginMovePosY = 0.0f;
            // 是否多点触控
            isScaleIng = false;
            FirstClickTime = 0;
            isLivePlay = false;
            isAudioPlay = false;
            mSpeedSet = false;
            mSpeed = 1;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_sdcard_playback, container, false);
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        return view;
    }


    /**
     * Puts playback speed back to 1x, empties alarmRecList, unregisters from EventBus and stops
     * the tick timer.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mPlayChn != null && mPlayChn.player != null) {
            mPlayChn.player.setPlaybackSpeed(1.0f);
        }
        alarmRecList.clear();
        EventBus.getDefault().unregister(this);
        // mTickTimer is null if onViewCreated did not reach its creation; the catch absorbs that
        // case.
        try {
            mTickTimer.cancel();
            mTickTimer.purge();
            mTickTimer = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //sys ui control
        mUserVisibility = getActivity().getWindow().getDecorView().getSystemUiVisibility();

        //动力魔方 字体
        mIconfont = Typeface.createFromAsset(getActivity().getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        icon_realplay.setTypeface(mIconfont);
        fullscreen_back.setTypeface(mIconfont);
        fullscreen_minimize.setTypeface(mIconfont);
        fullscreen_back.setText(R.string.icon_back);
        fullscreen_minimize.setText(R.string.icon_exit_fullscreen);


        fullscreen_back.setOnClickListener(this);
        fullscreen_minimize.setOnClickListener(this);

        portrait_ctrl_btn0.setOnClickListener(this);
        portrait_ctrl_btn1.setOnClickListener(this);
        portrait_ctrl_btn2.setOnClickListener(this);
        portrait_ctrl_btn3.setOnClickListener(this);
        portrait_ctrl_btn4.setOnClickListener(this);
        portrait_ctrl_btn5.setOnClickListener(this);
        // Dragging the timeline reports seconds from the day start. SeekTobyUser restarts playback
        // there, and isAlarmMsgIntent keeps later record replies from overriding the chosen
        // position.
        mScalableTimebarView.setOnTimelineListener(new ACTimelineView.OnTimelineListener() {
            @Override
            public void onScrollToTime(final String mHourFormat, final int timeIntSenconds) {
                offsetSecondsToTimestamp(timeIntSenconds);

                SeekTobyUser(timeIntSenconds);
                isAlarmMsgIntent = true;
            }
        });

        permissionsUtil = new PermissionsUtil(getActivity());
        // Tracks whether the timeline is being touched so the tick timer does not fight the
        // finger.
        mScalableTimebarView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isPressTimeBar = true;
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        isPressTimeBar = false;
                        break;
                }
                // Returning false lets the timeline still handle the gesture; the flag only pauses
                // the tick updates.
                return false;
            }
        });

        FrameLayout.LayoutParams paramsBtn1 = new FrameLayout.LayoutParams(DensityUtils.dp2px(getActivity(), 38), DensityUtils.dp2px(getActivity(), 38));
        paramsBtn1.gravity = Gravity.CENTER;

        // In full screen a tap on the video toggles the toolbar and timeline, see
        // glviewClickListener.
        render_view0.setOnClickListener(glviewClickListener);

        // The PlayChannel must exist before _GetRecordList and UpdatePlayScaleMode below, since
        // both use mPlayChn.
        mPlayChn = new PlayChannel(render_view0, 0, layout_bufferingTip);

        account = PreferencesStoreCw.GetOwnerLoginPhoneNumber(P2PApplication.getInstance());

        tv_play_time_show.setText(R.string.playback);

        mAdapter = new PlaybackAlarmListAdapter(getActivity(), mAlarmList);
        lv_alarm_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        lv_alarm_list.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(mCloudFileItemClick);

        // Without constructor arguments the device and the alarm time come from IntentDataTool
        // under the keys VideoPlayBackActivity defines.
        if (mCommonDevice == null) {
            mCommonDevice = (DeviceManager.Device) IntentDataTool.getStringObjectHashMap().get(VideoPlayBackActivity.intent_key_device);
            want_play_time = IntentDataTool.getLong(VideoPlayBackActivity.intent_key_alarmTime, 0);
        }
        mPlayChn.playTitle = mCommonDevice.titleName;
        mPlayChn.playUid = mCommonDevice.uid;
        mPlayChn.username = mCommonDevice.username;
        mPlayChn.password = mCommonDevice.password;
        isNVR = mCommonDevice.isNVR;
        // The speed button is shown only for devices that report replay speed support.
        if (mCommonDevice.replaySpeedSupport) {
            btn_speed_up.setVisibility(View.VISIBLE);
        }
        if (mCommonDevice.channelNumber < 0) {
            mPlayChannel = 0;
        } else {
            mPlayChannel = mCommonDevice.channelNumber;
        }
        // 20-second watchdog for loading record data; message 1 shows a timeout dialog unless a
        // reply removes it first.
        mTimeOutHandler.sendEmptyMessageDelayed(1, 20000);
        mStartPlayTime = System.currentTimeMillis();
        mPanelDevice = new PanelDevice(mCommonDevice.uid);
        timeZone = mCommonDevice.timeZone;
        // An empty capability string on the device record falls back to the value stored per uid
        // under IpcAllCaps.
        if (TextUtils.isEmpty(mCommonDevice.allCaps)) {
            allCaps = DevicePreferences.getString(getActivity(), mCommonDevice.uid, "IpcAllCaps");
        } else {
            allCaps = mCommonDevice.allCaps;
        }

        // Devices with mobile_net count as cellular; this skips the offline branch below and
        // enables the eye-protect reminder.
        if (allCaps.contains("mobile_net")) {
            isSupportG4 = true;
        }

        format0.setTimeZone(TimeZone.getTimeZone("GMT0:00"));

        updateCtrlBtnState();

        mCalenderSelect = Calendar.getInstance();
        // An alarm time starts playback 3 s earlier: 10:05:33 becomes 10:05:30, so mPlayHour,
        // mPlayMinute and mPlaySecond become 10, 5 and 30. Without one, today is shown from
        // midnight.
        if (want_play_time > 0) {
            isAlarmMsgIntent = true;
            want_play_time = want_play_time - 1000 * 3;
            mCalenderSelect.setTimeInMillis(want_play_time);
            mPlayHour = mCalenderSelect.get(Calendar.HOUR_OF_DAY);
            mPlayMinute = mCalenderSelect.get(Calendar.MINUTE);
            mPlaySecond = mCalenderSelect.get(Calendar.SECOND);
        } else {
            isAlarmMsgIntent = false;
            mCalenderSelect.setTime(new Date());
            mPlayHour = 0;
            mPlayMinute = 0;
            mPlaySecond = 0;
        }

        // Calendar months are 0-based, so one is added; getTimesMorning and the request builders
        // expect 1-based months.
        mPlayYear = mCalenderSelect.get(Calendar.YEAR);
        mPlayMonth = mCalenderSelect.get(Calendar.MONTH) + 1;
        mPlayDay = mCalenderSelect.get(Calendar.DAY_OF_MONTH);
        tv_time_show.setText("GMT " + format1.format(mCalenderSelect.getTime()));
        getTimesMorning(mPlayYear, mPlayMonth, mPlayDay);
        // The offset for the selected day, scaled by 1000 into milliseconds.
        offSetTime = DateUtils.offsetPhoneAndIpc(mPlayYear, mPlayMonth, mPlayDay, timeZone) * 1000L;
        ScalableTimebarView.isCloud = false;
        mIsActivityVisible = true;
        // Shown at once and dismissed by whichever record reply, readiness or timeout comes first.
        wait_rec_list_dialog = newGetRecListDialog((AppCompatActivity) this.getActivity());
        // Record dates can only be requested from an initialised PanelDevice; otherwise init runs
        // first, and its callback returns without action if the fragment is detached meanwhile.
        if (mPanelDevice.isInit()) {
            loadRecordDate(mCalenderSelect.get(Calendar.YEAR), mCalenderSelect.get(Calendar.MONTH) + 1);
        } else {
            mPanelDevice.init(getContext(), (success, data) -> {
                if (!isAdded() || getContext() == null) {
                    return;
                }
                if (success) {
                    loadRecordDate(mCalenderSelect.get(Calendar.YEAR), mCalenderSelect.get(Calendar.MONTH) + 1);
                } else {
                    Toast.makeText(getActivity(), getString(R.string.tip_get_config_timeout), Toast.LENGTH_SHORT).show();
                }
            });
        }

        // Stops any play, prepares the player and posts 4112, which requests the day's data;
        // playback itself starts when 4113 arrives.
        _GetRecordList(mPlayChn);

        portrait_ctrl_btn5.setImageResource(R.drawable.video_fill);
        // Mode 1 is fill, matching the video_fill icon set on the line above.
        UpdatePlayScaleMode(1);

        mTickTimer = new Timer();

        TimerTask mTickTask = new TimerTask() {

            @Override
            public void run() {
                // Runs on the Timer thread; it does nothing until the player is ready and while
                // the timeline is touched.
                if (mPlayChn.player == null || mPlayChn.player.getPlayerState() != LVPlayerState.STATE_READY) {
                    return;
                }
                if (isPressTimeBar) {
                    return;
                }

                try {
                    long cloud_time = mPlayChn.player.getCurrentPositionMs();

                    // Right after a seek the player can still report its old position. Until it
                    // comes within 1.5 s of the target the target is used instead: with target
                    // 36,000,000 and position 10,000 the bar stays at 36,000,000, while position
                    // 35,999,000 ends the seek.
                    if (mSeeking && mSeekTargetMs > 0L) {
                        if (Math.abs(cloud_time - mSeekTargetMs) <= 1500L) {
                            mSeeking = false;
                        } else {
                            cloud_time = mSeekTargetMs;
                        }
                    }

                    // The position is added to the device-adjusted day start; the range check
                    // below drops results outside that day.
                    utc_timestamp = getTimesMorning(mPlayYear, mPlayMonth, mPlayDay) + cloud_time;
                    long timesMorning = getTimesMorning(mPlayYear, mPlayMonth, mPlayDay);
                    long timesNight = P2PDefines.ONE_DAY_IN_MS + timesMorning;
                    if ((utc_timestamp >= timesMorning && utc_timestamp <= timesNight) && !isPressTimeBar) {
                        // Works out to (position + offSetTime) / 1000; position 3,600,000 with
                        // offSetTime 0 gives 3600 s.
                        long timestamp2 = (toDayOffsetSeconds(utc_timestamp));
                        // Timeline updates must run on the UI thread, and the flags are checked
                        // again there because a touch or seek may have begun since the timer
                        // fired.
                        getActivity().runOnUiThread(() -> {
                            if (isPressTimeBar || mSeeking) {
                                return;
                            } else if (mTimeBarSeekTask != null) {
                                Log.d(TAG, " wait mTimeBarSeekTask finish");
                                return;
                            }
                            if (mPlayChn.player != null && mPlayChn.player.getPlayerState() == LVPlayerState.STATE_READY) {
                                mScalableTimebarView.setCurrentSec((int) timestamp2);
                            }
                        });

                        if (mTimeBarSeekTask != null) {
                            mTimeBarSeekTask.setCurrTimestamp(timestamp2);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };
        // First run at once, then every 1000 ms.
        mTickTimer.schedule(mTickTask, 0, 1000);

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

        btn_speed_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps the speed index and wraps: at 16x (index 4) the next press returns to 1x.
                if (mPlaySpeedIndex < mSpeedArray.length - 1) {
                    mPlaySpeedIndex++;
                } else {
                    mPlaySpeedIndex = 0;
                }
                speed = mSpeedArray[mPlaySpeedIndex];
                mPlayChn.player.setPlaybackSpeed(speed);
                tv_speed.setText(String.format("%dX" + getResources().getString(R.string.speed_up), speed));
                tv_speed.setVisibility(View.VISIBLE);
                // Each press moves the 2-second delayed task further out, so rapid presses restart
                // its countdown.
                if (mHandler != null) {
                    if (mDelayHideSpeedViewTask != null) {
                        mHandler.removeCallbacks(mDelayHideSpeedViewTask);
                        mHandler.postDelayed(mDelayHideSpeedViewTask, 2000);
                    }
                }
            }
        });

        // An offline device that is not cellular, not an NVR and not shared shows the offline
        // status, drops the loading dialog and timeout, and offers cloud storage instead of
        // waiting for data.
        if (!mCommonDevice.isOnline() && !isSupportG4 && !mCommonDevice.isNVR && !mCommonDevice.sharedByOther) {
            layout_bufferingTip.setVisibility(View.GONE);
            layoutRecordStatus.setVisibility(View.VISIBLE);
            tvRecordStatus.setText("设备离线");

            hideGetRecListDialog(wait_rec_list_dialog);
            initCloudUnlockDialog();
            mTimeOutHandler.removeCallbacksAndMessages(null);
        }

        // Only cellular devices with the listed enjoyPackage values get the eye-protect reminder;
        // any earlier reminder is cancelled first.
        if (isSupportG4 && mCommonDevice.enjoyPackage != -99 && (mCommonDevice.enjoyPackage < 0 || mCommonDevice.enjoyPackage == 10)) {
            g4FlowDelayHandler.removeCallbacksAndMessages(null);
            // With netWorkType 2 the first reminder shows after 15 minutes (900,000 ms) and then
            // every 900 s while the user chooses to continue.
            if (mCommonDevice.netWorkType == 2) {
                g4FlowDelayHandler.postDelayed(() -> {
                    showEyeProtectDialog(900);
                }, 1000 * 60 * 15);
            }
        }

    }

    /**
     * Builds the date picker with mConnectedDays highlighted and the selected day toggled. OK
     * switches the fragment to the chosen day and reloads everything; paging months requests that
     * month's record dates.
     */
    private void initDate() {

        viewDate = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_select_date_layout, null);
        calend = viewDate.findViewById(R.id.calendar_view);
        calend.setCalendarOrientation(LinearLayoutManager.HORIZONTAL);

        // Cleared before re-adding so the picker shows only the current set of days with
        // recordings.
        calend.clearConnectedDays();
        if (null != mConnectedDays) {
            calend.addConnectedDays(mConnectedDays);
        }
        Day day = new Day(mCalenderSelect);
        calend.getSelectionManager().toggleDay(day);
        MessageDialog messageDialog = MessageDialog.show((AppCompatActivity) this.getActivity(), getString(R.string.select_date), "", getString(R.string.ok), getString(R.string.cancel));
        messageDialog.setCustomView(viewDate).setOnOkButtonClickListener(new OnDialogButtonClickListener() {
            @Override
            public boolean onClick(BaseDialog baseDialog, View v) {
                List<Calendar> days = calend.getSelectedDates();
                // Picking a day resets the start time to midnight, stops playback and reruns the
                // whole load chain through _GetRecordList. The alarm list, paging counters and
                // timeline items are cleared so the new day's replies do not mix with the old.
                if (!days.isEmpty()) {//选中了日期
                    mCalenderSelect = days.get(0);
                    Log.d(TAG, days.get(0).toString());
                    PlayChannel pc = mPlayChn;
                    mPlayYear = days.get(0).get(Calendar.YEAR);
                    mPlayMonth = days.get(0).get(Calendar.MONTH) + 1;
                    mPlayDay = days.get(0).get(Calendar.DAY_OF_MONTH);
                    mPlayHour = 0;
                    mPlayMinute = 0;
                    mPlaySecond = 0;
                    if (mPanelDevice.isInit()) {
                        loadRecordDate(mCalenderSelect.get(Calendar.YEAR), mCalenderSelect.get(Calendar.MONTH) + 1);
                    } else {
                        mPanelDevice.init(getContext(), (success, data) -> {
                            if (!isAdded() || getContext() == null) {
                                return;
                            }
                            if (success) {
                                loadRecordDate(mCalenderSelect.get(Calendar.YEAR), mCalenderSelect.get(Calendar.MONTH) + 1);
                            } else {
                                Toast.makeText(getActivity(), getString(R.string.tip_get_config_timeout), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    _StopPlay(pc);
                    _GetRecordList(pc);
                    alarmRecList.clear();
                    mAlarmList.clear();
                    pageNum = 0;
                    requestNum = 0;
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    tv_time_show.setText("GMT " + format1.format(days.get(0).getTime()));

                    wait_rec_list_dialog = newGetRecListDialog((AppCompatActivity) getActivity());

                    if (!timelineItems.isEmpty()) {
                        timelineItems.clear();
                    }

                    // Marked as given, so record replies for the new day keep the midnight start
                    // and do not pick a start of their own.
                    isAlarmMsgIntent = true;
                    utc_timestamp = 0;
                    // The 20-second list timeout starts again for the new day.
                    mTimeOutHandler.removeCallbacksAndMessages(null);
                    mTimeOutHandler.sendEmptyMessageDelayed(1, 20000);

                }
                return false;
            }
        });
        calend.setOnMonthChangeListener(new OnMonthChangeListener() {
            @Override
            public void onMonthChanged(Month newMonth) {
                // Only sd_fallocate_rec devices and NVRs page months. The month name is split on
                // '-' and its first two parts are parsed as year and month.
                if (allCaps.contains("sd_fallocate_rec") || mCommonDevice.isNVR) {
                    String[] split = newMonth.getMonthName().split("-");
                    loadRecordDate(Integer.parseInt(split[0]), Integer.parseInt(split[1]));
                }
            }
        });
    }

    /**
     * Converts epoch milliseconds into seconds from the selected day's start, allowing for
     * offSetTime; inverse of offsetSecondsToTimestamp. With offSetTime 0, a time one hour after
     * getTimesMorning gives 3600.
     */
    private long toDayOffsetSeconds(long timestamp2) {
        return (timestamp2 - (getTimesMorning(mPlayYear, mPlayMonth, mPlayDay) - offSetTime)) / 1000;
    }

    /**
     * Stops and releases the player and removes all pending timeout and eye-protect callbacks so
     * none fire after destruction.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();
        try {
            _StopPlay(mPlayChn);
            if (mPlayChn.player != null) {
                Log.w(TAG, "onDestroy");
                mPlayChn.player.release();
                mPlayChn.player = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            // A null or already stopped updater thread is absorbed by the catch.
            mUpdateTimeThread.interrupt();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        isSupportG4 = false;
        mTimeOutHandler.removeCallbacksAndMessages(null);
        g4FlowDelayHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Applies the layout for the current orientation, clears any seek state left from before, and
     * resumes playback from the position onStop saved.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            switchScreenOrientation(true);
        } else {
            switchScreenOrientation(false);
        }

        mIsActivityVisible = true;
        //if restart player instance, reset seek state
        mSeeking = false;
        mSeekTargetMs = 0;

        // needRestorePlay is set only by onStop, so the first start after onViewCreated does not
        // restart anything here.
        if (needRestorePlay) {
            needRestorePlay = false;
            _StartPlay(mPlayChn, mRestorePosition);
        }

        try {
            mUpdateTimeThread.interrupt();
            // The loop writes the time elapsed since mStartPlayTime into tv_time_show every 500
            // ms; an interrupt ends it through the catch.
            mUpdateTimeThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        while (true) {
                            Thread.sleep(500);
                            final long duration = System.currentTimeMillis() - mStartPlayTime;
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tv_time_show.setText(format0.format(new Date(duration)));
                                }
                            });
                        }
                    } catch (Exception ex) {
                        return;
                    }
                }

            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Player position in milliseconds saved by onStop and by pause; with needRestorePlay it lets
     * onStart restart at the same point.
     */
    long mRestorePosition = 0;
    boolean needRestorePlay = false;

    /**
     * Marks the screen hidden so paged replies stop requesting more, then saves the position and
     * stops the player.
     */
    @Override
    public void onStop() {
        super.onStop();
        mIsActivityVisible = false;
        PlayChannel pc = mPlayChn;
        try {

            // If there is no player the exception is thrown before needRestorePlay is set, so
            // onStart does not try to restart.
            mRestorePosition = pc.player.getCurrentPositionMs();
            needRestorePlay = true;
            pc.player.stop();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Newest first: an item with timestamp 2000 sorts before one with 1000. Adapter positions and
     * changeAlarmMsgVisiblePosition rely on this order.
     */
    void sortAlarmList() {
        //注意,这个实例反序了
        Collections.sort(mAlarmList, new Comparator<PlaybackAlarmListAdapter.AlarmItem>() {
            @Override
            public int compare(PlaybackAlarmListAdapter.AlarmItem a, PlaybackAlarmListAdapter.AlarmItem b) {
                if (a.timestamp < b.timestamp) {
                    return 1;
                } else if (a.timestamp == b.timestamp) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
    }


    /**
     * Writes each alarm's scaleTimeAlarmType into its minute slot of a 1440-character distribution
     * string; any other length, or a null input or list, is returned unchanged. An alarm at 08:30
     * in the phone's zone writes index 510, and a later alarm in the same minute overwrites an
     * earlier one.
     */
    private String modifyDistributeStrByAlarmMsg(List<PlaybackAlarmListAdapter.AlarmItem> list, String source) {
        if (source == null || source.length() != 1440 || list == null) {
            return source;
        }
        char[] sourceChars = source.toCharArray();
        // 将时间戳转换为1440格式的索引，并修改source中的字符
        for (int i = 0; i < list.size(); i++) {
            PlaybackAlarmListAdapter.AlarmItem data = list.get(i);
            int index = getMinuteOfDayFromTimestamp(data.timestamp);
            sourceChars[index] = data.scaleTimeAlarmType;
        }

        // 将修改后的char数组转回字符串
        return new String(sourceChars);
    }

    /**
     * Asks the device over the panel service for records between beginTime and endTime (epoch
     * seconds), up to 512 of them. For NVRs each record becomes a timeline span; the reply ends by
     * posting 4113 so playback can start.
     */
    void SearchRecord(long beginTime, long endTime) {
        CwInvokeServiceParams params = new CwInvokeServiceParams();
        params.setIdentifier("QueryRecordList");
        params.setIotId(this.mPlayChn.playUid);
        params.addArg("Type", 2);
        params.addArg("QuerySize", 512);
        params.addArg("BeginTime", beginTime);
        params.addArg("EndTime", endTime);

        // The reply is JSON text parsed into VodRecordResp.
        this.mPlayChn.deviceHelper.invokeServicePlayBack(params.toJsonString(), new IPanelCallback() {
            @Override
            public void onComplete(boolean success, Object data) {
                Integer msgBody = 1;
                // A failed query still posts 4113, so playback is attempted even without a record
                // list.
                if (!success) {//失败
                    // 4113: 录像列表加载完成
                    EventBus.getDefault().post(EventMsg.NewMsg(4113, msgBody));
                    return;
                }

                VodRecordResp reportResp = new GsonBuilder().serializeNulls().create().fromJson(data.toString(), VodRecordResp.class);
                List<VodRecordInfo> list = reportResp.getVodRecordList();
                if (list != null) {
                    // Largest end seen, starting at the query's begin time; only records ending
                    // after the previous maximum raise it.
                    long maxEndTimeSec = beginTime;
                    long timesMorning = getTimesMorning(mPlayYear, mPlayMonth, mPlayDay);
                    long timesNight = timesMorning + P2PDefines.ONE_DAY_IN_MS;
                    long timesNightSec = (timesNight) / 1000;
                    // End of the previous segment in milliseconds, used to close small gaps
                    // between neighbouring records.
                    long preSegmentEnd = 0; // ms 用于去除段与段之间的缝隙

                    for (VodRecordInfo record : list) {
                        Log.d(TAG, "onComplete: nvr时间轴开始时间=" + formatStr.format(record.getBeginTime() * 1000L) + ";结束时间=" + formatStr.format(record.getEndTime() * 1000L));
                        // Records that end before the day start belong to the day before and are
                        // skipped.
                        if (record.getEndTime() < beginTime) {
                            continue;
                        }
                        if (record.getEndTime() > maxEndTimeSec) {
                            maxEndTimeSec = record.getEndTime();
                        }

                        // Segment bounds in milliseconds with offSetTime removed, so they match
                        // the timeline's clock.
                        RecordDataExistTimeSegment segment = new RecordDataExistTimeSegment(
                                record.getBeginTime() * 1000L - offSetTime, // 开始时间（ms）
                                record.getEndTime() * 1000L - offSetTime);

                        // 去除段与段之间的缝隙
                        if (Math.abs(segment.getStartTimeInMillisecond() - preSegmentEnd) < (1000 * 15)) {
                            // A start within 15 s of the previous end is pulled back to that end:
                            // a previous end of 60,000 and a start of 70,000 give a start of
                            // 60,000. The first record is compared with 0.
                            segment.setStartTimeInMillisecond(preSegmentEnd);
                        }
                        preSegmentEnd = segment.getEndTimeInMillisecond();

                        // 设置记录类型的颜色
                        try {
                            // Types 1 and 2 get the person-detection colour, every other type the
                            // general alarm colour.
                            if (record.getType() == 1 || record.getType() == 2) {
                                segment.setColor(getResources().getColor(R.color.colorEventPd)); // 人形检测
                            } else {
                                segment.setColor(getResources().getColor(R.color.colorEventIpcAll)); // 全部告警
                            }

                            if (isNVR) {
                                // 距离次日0点不足5秒的录像从次日0点开始
                                long origBeginTime = record.getBeginTime(); // 原始开始时间（单位：秒）
                                // A record starting 5 s or less before the next local midnight is
                                // moved to start at that midnight: a begin 3 s before it becomes
                                // the midnight itself, so no thin sliver is drawn at the day's
                                // end.
                                long effectiveBeginTime = origBeginTime;
                                Calendar recCal = Calendar.getInstance();
                                recCal.setTimeInMillis(origBeginTime * 1000);
                                recCal.set(Calendar.HOUR_OF_DAY, 0);
                                recCal.set(Calendar.MINUTE, 0);
                                recCal.set(Calendar.SECOND, 0);
                                recCal.set(Calendar.MILLISECOND, 0);
                                recCal.add(Calendar.DAY_OF_MONTH, 1);
                                long nextDay = recCal.getTimeInMillis() / 1000;
                                long durationSec = nextDay - origBeginTime;
                                if (durationSec > 0 && durationSec <= 5) {
                                    effectiveBeginTime = nextDay;
                                }

                                ACTimelineView.TimelineItem timelineItem = new ACTimelineView.TimelineItem();
                                int startSecOfDay = getSecondsFromMidnight((effectiveBeginTime * 1000) - offSetTime);
                                // Ends past the day end are clamped to it, and 2 s is trimmed from
                                // every end before conversion. If a clamped end then wraps to the
                                // same second as the start or before it, the span runs to the
                                // full-day second count instead.
                                long clampedEndTime = record.getEndTime();
                                boolean wasClamped = clampedEndTime > timesNightSec;
                                if (wasClamped) {
                                    clampedEndTime = timesNightSec;
                                }
                                int endSecOfDay = getSecondsFromMidnight(((clampedEndTime * 1000) - 2000) - offSetTime);
                                if (wasClamped && endSecOfDay <= startSecOfDay) {
                                    endSecOfDay = (int) (P2PDefines.ONE_DAY_IN_MS / 1000);
                                }
                                timelineItem.startTime = startSecOfDay;
                                timelineItem.endTime = endSecOfDay;
                                // convertIntAlarm maps types 1 and 2 to 'F' and others to 'A'
                                // before ACTimelineView chooses the span type.
                                timelineItem.timeType = ACTimelineView.getRecordType(convertIntAlarm(record.getType()));
                                timelineItems.add(timelineItem);

                                // 更新最大结束时间戳
                                if (segment.getEndTimeInMillisecond() > mSeekMaxTimestamp) {
                                    // Tracks the latest segment end in milliseconds, shifted by
                                    // offSetTime.
                                    mSeekMaxTimestamp = segment.getEndTimeInMillisecond();
                                }

                                // 如果不是从告警消息进入，根据条件设置当前时间戳
                                if (!isAlarmMsgIntent) {
                                    // Without a given start: if the first record begins within 30
                                    // minutes of now, playback begins there but not before the day
                                    // start, otherwise 30 minutes before now. The result is then
                                    // turned into milliseconds from the day start.
                                    long mNvrTimeSec = System.currentTimeMillis() / 1000; // 当前时间（单位：秒）
                                    long secBeginTime = list.get(0).getBeginTime(); // 第一个录像的开始时间

                                    if (Math.abs(mNvrTimeSec - secBeginTime) <= 30 * 60) {
                                        modifiedTimestamp = secBeginTime * 1000;
                                        if (modifiedTimestamp <= getTimesMorning(mPlayYear, mPlayMonth, mPlayDay)) {
                                            modifiedTimestamp = getTimesMorning(mPlayYear, mPlayMonth, mPlayDay);
                                        }
                                    } else {
                                        // 如果超过30分钟，设置为30分钟前
                                        Calendar mNvrCalender = Calendar.getInstance();
                                        mNvrCalender.setTimeInMillis(mNvrTimeSec * 1000);
                                        mNvrCalender.add(Calendar.MINUTE, -30);
                                        modifiedTimestamp = mNvrCalender.getTimeInMillis();
                                    }
                                    // toDayOffsetSeconds gives seconds, scaled back to
                                    // milliseconds here; setCurrentSec below takes the seconds
                                    // again.
                                    modifiedTimestamp = toDayOffsetSeconds(modifiedTimestamp) * 1000L;
                                }

                                // 设置当前秒数
                                mScalableTimebarView.setCurrentSec((int) (modifiedTimestamp / 1000));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Posted after all records are processed; the main-thread handler then paints
                    // the spans and starts playback.
                    EventBus.getDefault().post(EventMsg.NewMsg(4113, msgBody));
                } else {
                    Log.w(TAG, "requestRecordList list: null");
                }
            }
        });
    }

    /**
     * Main-thread handler for the fragment's EventMsg codes: 4100 stream status, 4115 seek end,
     * 4113 list loaded, 4112 load request and 12289 private-protocol replies. The cases share the
     * fields above and rely on running one at a time on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        switch (msg._msg_type) {
            // 回放码流状态
            case 4100: {
                // Status values come from WaitStreamTask (0 start, -1 timeout, 1 cancelled) and
                // from onError (-2 restart).
                int status = (int) msg._msg_body;
                isPlaying = false;
                if (status == 1) {
                    mPlayChn.mBufferingTipLayout.setVisibility(View.GONE);
                    isPlaying = true;
                } else if (status == -1) {
                    // Timeouts are counted, and a toast appears only on the sixth since the last
                    // reset; nothing is shown while no record exists or a replay was asked for.
                    isTimeOutCount++;
                    mPlayChn.mBufferingTipLayout.setVisibility(View.GONE);
                    if (!isRequestPlayAgain && !isNoRecord) {
                        if (isTimeOutCount > 5) {
                            ToastUtils.showShort(R.string.tip_playback_get_stream_timeout);
                            isTimeOutCount = 0;
                        }
                    }
                } else if (status == 0) {
                    // The buffering tip is not shown for a day already known to have no record.
                    if (!isNoRecord) {
                        mPlayChn.mBufferingTipLayout.setVisibility(View.VISIBLE);
                    }
                } else if (status == -2) {
                    mPlayChn.mBufferingTipLayout.setVisibility(View.GONE);
                    // Restarts from the position onError saved if it lies inside the day,
                    // otherwise from the timeline's second: 3600 s restarts at 3,600,000 ms.
                    long restartPosition = mErrorPlaybackPositionMs;
                    if (restartPosition <= 0 || restartPosition >= P2PDefines.ONE_DAY_IN_MS) {
                        restartPosition = mScalableTimebarView.getCurrentSec() * 1000L;
                    }
                    Log.d(TAG, "onError restart play from position: " + restartPosition + "ms");
                    _StartPlay(mPlayChn, restartPosition);
                }
                updateCtrlBtnState();
            }
            break;

            // 拖动定位结束
            case 4115: {
                // Ends a drag-seek: the timeline is enabled again, the buffering tip hidden and
                // the seek state cleared so the tick timer follows the player again.
                mScalableTimebarView.setEnabled(true);
                mPlayChn.mBufferingTipLayout.setVisibility(View.GONE);
                try {
                    mTimeBarSeekTask.cancel(true);
                    mTimeBarSeekTask = null;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                mSeeking = false;
                mSeekTargetMs = 0L;
            }
            break;

            case 4128: {
                ((Integer) msg._msg_body).intValue();
            }
            break;

            // 录像列表加载完成
            case 4113: {
                // Paints the spans gathered so far, then starts at
                // mPlayHour:mPlayMinute:mPlaySecond; 10:05:30 gives 36,330,000 ms and timeline
                // second 36,330. SearchRecord and the distribution reply both post 4113, so this
                // can run more than once per day; a ready player then only seeks.
                mScalableTimebarView.setTimePaintingArray(timelineItems);

                long timeCompensation = ((mPlayHour * 3600) + (mPlayMinute * 60) + mPlaySecond) * 1000;
                mScalableTimebarView.setCurrentSec((int) timeCompensation / 1000);

                _StartPlay(mPlayChn, timeCompensation);
            }
            break;

            // 请求录像日期、告警信息与录像列表
            case 4112: {

                // Clears the date set, alarm list and painted spans before asking for fresh data
                // for the selected day.
                mConnectedDays = null;
                mTryGetDateListCount = 0;
                mScalableTimebarView.setTimePaintingArray(new ArrayList<>());
                mAlarmList.clear();
                if (null != mAdapter) {
                    mAdapter.notifyDataSetChanged();
                }

                if (mPanelDevice.isInit()) {
                    Log.i(TAG, "mPanelDevice Init before");
                    // Devices without sd_fallocate_rec also get the date request built by
                    // NetSDK_RecordList over the older LanSettingCtrl path.
                    if (!allCaps.contains("sd_fallocate_rec")) {
                        NetSDK_RecordList mRecored = new NetSDK_RecordList();
                        String xmlRequest = mRecored.makeDateReqXml();
                        String reqXml = LanSettingCtrl.generateAJNormalConfigString(mPlayChannel, "SYSTEM_CONTROL_MESSAGE", 1021, xmlRequest);
                        LanSettingCtrl.P2PSendXml(mPanelDevice, reqXml.getBytes());
                    }
                    // NVRs ask for paged alarms (search mode 11) with handle -1 and page 0; other
                    // devices ask for the day's minute distribution (search mode 1). Both reset
                    // the paging counters first.
                    if (isNVR) {
                        pageNum = 0;
                        requestNum = 0;
                        //nvr request alarm info
                        String xmlRequest = makeAlarmReqXml("-1", "0");
                        String reqXml = LanSettingCtrl.generateAJNormalConfigString(mPlayChannel, "SYSTEM_CONTROL_MESSAGE", 1021, xmlRequest);
                        LanSettingCtrl.P2PSendXml(mPanelDevice, reqXml.getBytes());
                    } else {
                        pageNum = 0;
                        requestNum = 0;
                        //ipc request alarm info
                        String xmlRequest = makeIpcAlarmReqXml("-1");
                        String reqXml = LanSettingCtrl.generateAJNormalConfigString(mPlayChannel, "SYSTEM_CONTROL_MESSAGE", 1021, xmlRequest);
                        LanSettingCtrl.P2PSendXml(mPanelDevice, reqXml.getBytes());
                    }
                } else {
                    Log.i(TAG, "mPanelDevice Init start");
                    // Same requests once the panel device has finished initialising; a failed init
                    // sends nothing.
                    mPanelDevice.init(P2PApplication.getInstance(), new IPanelCallback() {
                        @Override
                        public void onComplete(boolean success, Object o) {
                            if (success) {
                                if (!allCaps.contains("sd_fallocate_rec")) {
                                    NetSDK_RecordList mRecored = new NetSDK_RecordList();
                                    String xmlRequest = mRecored.makeDateReqXml();
                                    String reqXml = LanSettingCtrl.generateAJNormalConfigString(mPlayChannel, "SYSTEM_CONTROL_MESSAGE", 1021, xmlRequest);
                                    LanSettingCtrl.P2PSendXml(mPanelDevice, reqXml.getBytes());
                                }
                                if (isNVR) {
                                    pageNum = 0;
                                    requestNum = 0;
                                    //nvr request alarm info
                                    String xmlRequest = makeAlarmReqXml("-1", "0");
                                    String reqXml = LanSettingCtrl.generateAJNormalConfigString(mPlayChannel, "SYSTEM_CONTROL_MESSAGE", 1021, xmlRequest);
                                    LanSettingCtrl.P2PSendXml(mPanelDevice, reqXml.getBytes());
                                } else {
                                    pageNum = 0;
                                    requestNum = 0;
                                    //ipc request alarm info
                                    String xmlRequest = makeIpcAlarmReqXml("-1");
                                    String reqXml = LanSettingCtrl.generateAJNormalConfigString(mPlayChannel, "SYSTEM_CONTROL_MESSAGE", 1021, xmlRequest);
                                    LanSettingCtrl.P2PSendXml(mPanelDevice, reqXml.getBytes());
                                }
                            }
                        }
                    });
                }

                mSeekMinTimestamp = 0;
                mSeekMaxTimestamp = 0;

                // Day bounds in device-adjusted milliseconds, the end one millisecond before the
                // next day start, turned into seconds for QueryRecordList.
                long begin_time = getTimesMorning(mPlayYear, mPlayMonth, mPlayDay);//ms
                long end_time = P2PDefines.ONE_DAY_IN_MS + begin_time - 1;//ms
                long begin_time_sec = (int) (begin_time / 1000);
                long end_time_sec = (int) (end_time / 1000);//转化为秒，传给nvr
                SearchRecord(begin_time_sec, end_time_sec);

            }
            break;

            // 私有协议配置交互结果
            case 12289: {
                // Reset per reply and set again only by the date reply below when an NVR reports
                // no recording days.
                isNVRNoRecord = false;
                EventMsg.LanSettingExchangeResult result = (EventMsg.LanSettingExchangeResult) msg._msg_body;

                // Only replies to command 1021 are handled; the parsed searchMode tells which
                // request a reply answers.
                if (result.cmd == 1021) {
                    Log.d(TAG, "Event: ====1====" + result.response);
                    NetSDK_RecordList mRecordJNI = NetSDK_RecordList.fromXML(result.response);
                    // Date replies are handled in loadRecordDate's callback; here an NVR whose day
                    // set is empty is only flagged as having no records.
                    if (mRecordJNI.searchMode == 10) {
                        //Request record date
                        if (!mIsActivityVisible) {
                            Log.d(TAG, "Activity is stop, no date request again!");
                            return;
                        }

                        if (isNVR && mConnectedDays != null) {
                            if (mConnectedDays.getDays() == null || mConnectedDays.getDays().size() == 0 || mConnectedDays.getDays().size() < 0) {
                                isNVRNoRecord = true;
                                return;
                            }
                        }
                    } else if (mRecordJNI.searchMode == 11) {
                        // Paged NVR alarm reply; each page re-enters this case, and the next page
                        // is requested from here.
                        try {
                            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                            DocumentBuilder db = dbf.newDocumentBuilder();
                            Document report = db.parse(new ByteArrayInputStream(result.response.getBytes()));
                            Element root = report.getDocumentElement();

                            //server response
                            String pageAttr = root.getAttribute("Page");
                            // AlarmCount and SearchHandle must be integers; anything else throws
                            // and the catch drops the reply.
                            String alarmCountAttr = root.getAttribute("AlarmCount");
                            String searchHandleAttr = root.getAttribute("SearchHandle");

                            int alarmCount = Integer.parseInt(alarmCountAttr);
                            int searchHandle = Integer.parseInt(searchHandleAttr);

                            // A negative search handle ends paging without further requests.
                            if (searchHandle < 0) {
                                Log.d(TAG, "invalid:" + searchHandle);
                                return;
                            }

                            // Zero alarms means the device finished the search, so the timeout is
                            // removed and paging stops.
                            if (alarmCount == 0) {
                                //server process finished
                                mTimeOutHandler.removeCallbacksAndMessages(null);
                                Log.d(TAG, "AlarmCount == 0, finish");
                                return;
                            }

                            if (!mIsActivityVisible) {
                                Log.d(TAG, "Activity is stop, no alarm request again!");
                                return;
                            }
                            // Counts replies that go on to request again; it caps the retries
                            // below.
                            requestNum++;
                            if (alarmCount > 0) {
                                NodeList items = root.getElementsByTagName("Item");
                                String alarmItemTime;
                                String alarmItemType;
                                String alarmItemDu;
                                SimpleDateFormat outFormat = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
                                for (int i = 0; i < items.getLength(); i++) {

                                    String snapshotImg;
                                    Element alarmItem = (Element) items.item(i);
                                    // Each Item carries a Time, an Alarm code and a duration Du in
                                    // seconds.
                                    alarmItemTime = alarmItem.getAttribute("Time");
                                    alarmItemType = alarmItem.getAttribute("Alarm");
                                    alarmItemDu = alarmItem.getAttribute("Du");
                                    String alarmTypeStr;
                                    // Time is parsed as yyyyMMdd HH:mm:ss in the phone's zone; a
                                    // bad value throws, and the catch drops the rest of the page.
                                    Date date = outFormat.parse(alarmItemTime); //Date

                                    // Each alarm code picks a snapshot placeholder; the label
                                    // comes from CwUserClient by the same code in every branch.
                                    if (alarmItemType.equals("md")) {
                                        snapshotImg = "res:///2131231927";
                                        alarmTypeStr = CwUserClient.getNvrAlarmMsgTypeByEventType(alarmItemType);
                                    } else if (alarmItemType.equals("pd")) {
                                        snapshotImg = "res:///2131231996";
                                        alarmTypeStr = CwUserClient.getNvrAlarmMsgTypeByEventType(alarmItemType);
                                    } else if (alarmItemType.equals("mr")) {
                                        snapshotImg = "res:///2131231927";
                                        alarmTypeStr = CwUserClient.getNvrAlarmMsgTypeByEventType(alarmItemType);
                                    } else if (alarmItemType.equals("lpr")) {
                                        snapshotImg = "res:///2131230810";
                                        alarmTypeStr = CwUserClient.getNvrAlarmMsgTypeByEventType(alarmItemType);
                                    } else if (alarmItemType.equals("io")) {
                                        snapshotImg = "res:///2131230810";
                                        alarmTypeStr = CwUserClient.getNvrAlarmMsgTypeByEventType(alarmItemType);
                                    } else if (alarmItemType.equals("car")) {
                                        snapshotImg = "res:///2131231274";
                                        alarmTypeStr = CwUserClient.getNvrAlarmMsgTypeByEventType(alarmItemType);
                                    } else if (alarmItemType.equals("vo")) {
                                        snapshotImg = "res:///2131230810";
                                        alarmTypeStr = CwUserClient.getNvrAlarmMsgTypeByEventType(alarmItemType);
                                    } else if (alarmItemType.equals("fd")) {
                                        snapshotImg = "res:///2131231449";
                                        alarmTypeStr = CwUserClient.getNvrAlarmMsgTypeByEventType(alarmItemType);
                                    } else if (alarmItemType.equals("th")) {
                                        snapshotImg = "res:///2131230810";
                                        alarmTypeStr = CwUserClient.getNvrAlarmMsgTypeByEventType(alarmItemType);
                                    } else if (alarmItemType.equals("fl")) {
                                        snapshotImg = "res:///2131231460";
                                        alarmTypeStr = CwUserClient.getNvrAlarmMsgTypeByEventType(alarmItemType);
                                    } else if (alarmItemType.equals("gt")) {
                                        snapshotImg = "res:///2131231717";
                                        alarmTypeStr = CwUserClient.getNvrAlarmMsgTypeByEventType(alarmItemType);
                                    } else if (alarmItemType.equals("vg")) {//警戒线
                                        snapshotImg = "res:///2131230810";
                                        alarmTypeStr = CwUserClient.getNvrAlarmMsgTypeByEventType(alarmItemType);
                                    } else {
                                        snapshotImg = "res:///2131230810";
                                        alarmTypeStr = CwUserClient.getNvrAlarmMsgTypeByEventType(alarmItemType);
                                    }

                                    PlaybackAlarmListAdapter.AlarmItem item = new PlaybackAlarmListAdapter.AlarmItem();
                                    item.snapshotImg = snapshotImg;
                                    item.alarmType1 = alarmTypeStr;
                                    // Stored with offSetTime removed so it matches the timeline
                                    // clock; Du 20 gives a span of 20 s from this time.
                                    item.timestamp = date.getTime() - offSetTime;
                                    item.fileDuration = Integer.parseInt(alarmItemDu);
                                    mAlarmList.add(item);

                                    ACTimelineView.TimelineItem timelineItem = new ACTimelineView.TimelineItem();
                                    int startSecOfDay = getSecondsFromMidnight(item.timestamp);
                                    int endSecOfDay = getSecondsFromMidnight(item.timestamp + item.fileDuration * 1000L);
                                    timelineItem.startTime = startSecOfDay;
                                    timelineItem.endTime = endSecOfDay;
                                    // convertAlarm turns the code into the timeline character,
                                    // with a space for codes it does not list.
                                    timelineItem.timeType = ACTimelineView.getRecordType(convertAlarm(alarmItemType));
                                    timelineItems.add(timelineItem);

                                }
                                // Repainted after each page so alarms appear as pages arrive.
                                mScalableTimebarView.setTimePaintingArray(timelineItems);
                                pageNum++;
                                sortAlarmList();
                                mAdapter.notifyDataSetChanged();
                                // The next page is requested at once until 96 pages have been
                                // read; each reply comes back into this case.
                                if (pageNum < 96) {
                                    String xmlRequest = makeAlarmReqXml(searchHandleAttr, String.valueOf(pageNum));
                                    String reqXml = LanSettingCtrl.generateAJNormalConfigString(mPlayChannel, "SYSTEM_CONTROL_MESSAGE", 1021, xmlRequest);
                                    LanSettingCtrl.P2PSendXml(mPanelDevice, reqXml.getBytes());
                                }
                            } else {
                                // A negative AlarmCount asks for the same page again after 500 ms,
                                // for at most 60 counted replies.
                                if (requestNum < 60) {
                                    Log.d(TAG, "Delay search alarm");
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            //alarm
                                            if (pageNum < 96) {
                                                String xmlRequest = makeAlarmReqXml(searchHandleAttr, String.valueOf(pageNum));
                                                String reqXml = LanSettingCtrl.generateAJNormalConfigString(mPlayChannel, "SYSTEM_CONTROL_MESSAGE", 1021, xmlRequest);
                                                LanSettingCtrl.P2PSendXml(mPanelDevice, reqXml.getBytes());
                                            }
                                        }
                                    }, 500);
                                } else {
                                    Log.d(TAG, "requestNum reach limit times");
                                }
                            }

                            // The no-record flag set by the date reply is shown here, with the
                            // buffering tip hidden.
                            if (isNVRNoRecord) {
                                layoutRecordStatus.setVisibility(View.VISIBLE);
                                layout_bufferingTip.setVisibility(View.GONE);
                            }

                            // Any alarm page counts as a reply, so the list timeout and loading
                            // dialog end here.
                            mTimeOutHandler.removeCallbacksAndMessages(null);
                            hideGetRecListDialog(wait_rec_list_dialog);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else if (mRecordJNI.searchMode == 1) {
                        Log.d(TAG, "Event: ==== " + result.response);
                        try {
                            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                            DocumentBuilder db = dbf.newDocumentBuilder();
                            Document report = db.parse(new ByteArrayInputStream(result.response.getBytes()));
                            Element root = report.getDocumentElement();

                            String searchModeAttr = root.getAttribute("SearchMode");

                            // Runs of non-'C' characters in Distribute become timeline spans;
                            // alarmTimeBeans keeps them.
                            if (searchModeAttr.equals("1")) {
                                alarmRecList.clear();

                                Element handle = (Element) root.getElementsByTagName("RECORD_DISTRIBUTE").item(0);
                                distributeStr = handle.getAttribute("Distribute");
                                // Called for its effect as well: it sets isIntentTime when the
                                // minute 30 minutes ago is marked.
                                long timestamp = CurrentTimeIn1440Minutes(distributeStr);
                                alarmTimeBeans = parseTimeString(mCalenderSelect, distributeStr);
                                if (null != alarmTimeBeans && !alarmTimeBeans.isEmpty()) {
                                    for (int i = 0; i < alarmTimeBeans.size(); i++) {
                                        int startSecOfDay = getSecondsFromMidnight(alarmTimeBeans.get(i).startMinute * 1000);
                                        int endSecOfDay = getSecondsFromMidnight(alarmTimeBeans.get(i).endMinute * 1000);
                                        ACTimelineView.TimelineItem timelineItem = new ACTimelineView.TimelineItem();
                                        timelineItem.startTime = startSecOfDay;
                                        timelineItem.endTime = endSecOfDay;
                                        timelineItem.timeType = ACTimelineView.getRecordType(alarmTimeBeans.get(i).alarmType);
                                        timelineItems.add(timelineItem);
                                        // Without a given start the position is the minute 30
                                        // minutes ago when that minute is marked, otherwise one
                                        // minute into the span. The loop rewrites it for every
                                        // span, so in the second case the last span wins.
                                        if (!isAlarmMsgIntent) {
                                            if (isIntentTime) {
                                                modifiedTimestamp = getSecondsFromMidnight(timestamp * 1000) * 1000L;
                                            } else {
                                                modifiedTimestamp = (startSecOfDay * 1000) + 60000;
                                            }
                                        }
                                        mScalableTimebarView.setCurrentSec((int) (modifiedTimestamp / 1000));
                                        // Span ends are tracked in milliseconds of the day for
                                        // mSeekMaxTimestamp.
                                        long end_time = endSecOfDay * 1000;
                                        if (end_time >= mSeekMaxTimestamp) {
                                            mSeekMaxTimestamp = end_time;
                                        }
                                    }
                                    mScalableTimebarView.setTimePaintingArray(timelineItems);
                                }
                                mTimeOutHandler.removeCallbacksAndMessages(null);

                                // Cameras also query the cloud event list for the day;
                                // alarmSubscriber merges those events into the distribution
                                // string.
                                if (!isNVR) {
                                    pageNum = 0;
                                    long begin_time = getTimesMorning(mPlayYear, mPlayMonth, mPlayDay);//毫秒
                                    long end_time = P2PDefines.ONE_DAY_IN_MS + begin_time - 1;//ms
                                    CwUserClient.getInstance().QueryEventAlarmList(mPlayChn.playUid, begin_time, end_time, alarmSubscriber);
                                }

                                hideGetRecListDialog(wait_rec_list_dialog);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        // Posted even after a parse failure, so playback still starts.
                        EventBus.getDefault().post(EventMsg.NewMsg(4113, 1));
                    }
                }
            }
            break;
        }
    }

    /**
     * Checks the minute 30 minutes before now. If the distribution marks it with anything but 'C',
     * it returns that minute on the selected date as epoch seconds and sets isIntentTime;
     * otherwise it returns 0. At 14:40 it checks index 850 (14:10). The string needs at least 1440
     * characters.
     */
    public long CurrentTimeIn1440Minutes(String distributeStr) {
        // 将表示分布的字符串转换为字符数组
        char[] distributionArray = distributeStr.toCharArray();

        LocalDateTime currentThirtyMinutesAgo = LocalDateTime.now().minusMinutes(30);
        int currentHour = currentThirtyMinutesAgo.getHour();
        int currentMinute = currentThirtyMinutesAgo.getMinute();

        // 计算当前时间30分钟前的分钟数
        int minutesAgo = currentHour * 60 + currentMinute;
        // 检查分钟数是否合法
        if (minutesAgo >= 0 && minutesAgo < 1440) {
            char testType = distributionArray[minutesAgo];
            if (testType != 'C') {//C 是正常录像
                long currentTime = convertMinuteToTimestamp(mCalenderSelect, minutesAgo);
                isIntentTime = true;
                return currentTime;
            }
        } else {
            System.out.println("计算出的当前时间前30分钟的索引无效，请检查。");
        }
        return 0;
    }

    // 将解析后的数据保存到类或数据结构中
    public static class AlarmTimeBean {
        /**
         * alarmType is the run's character; despite their names, startMinute and endMinute hold
         * epoch seconds from convertMinuteToTimestamp.
         */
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

    /**
     * 解析时间分布字符串
     *
     * @param distributionString 1440长度的时间分布字符串
     */
    private static ArrayList<AlarmTimeBean> parseTimeString(Calendar calendar, String distributionString) {
        // Any length other than 1440, or null, returns null instead of a list, and callers check
        // for that.
        if (Objects.isNull(distributionString) || distributionString.length() != 1440) {
            return null;
        }

        ArrayList<AlarmTimeBean> alarmList = new ArrayList<>();
        AlarmTimeBean currentItem = null;

        // Walks runs of equal characters; each change closes the current run at that minute and
        // keeps it if its character is not 'C'. With 'C' for minutes 0-599, 'D' for 600-629 and
        // 'C' afterwards, one bean of type D results, from 10:00:00 to 10:30:00 on the calendar's
        // date in the phone's zone.
        for (int i = 0; i < distributionString.length(); i++) {
            if (currentItem == null) {
                // 第一次进入，初始化 currentItem
                currentItem = new AlarmTimeBean();
                currentItem.alarmType = distributionString.charAt(i);
                currentItem.startMinute = convertMinuteToTimestamp(calendar, i);
                continue;
            }

            char currentChar = distributionString.charAt(i);

            if (currentItem.alarmType != currentChar) {
                // 如果当前字符与之前的字符不同，更新 endMinute
                currentItem.endMinute = convertMinuteToTimestamp(calendar, i);

                if (isAlarm(currentItem.alarmType + "")) {
                    alarmList.add(currentItem); // 将结束时间的 item 添加到列表
                }
                currentItem = new AlarmTimeBean();
                currentItem.alarmType = currentChar;
                currentItem.startMinute = convertMinuteToTimestamp(calendar, i); // 更新 startTime 为当前时间戳

            }

            // 如果是最后一个字符，设置 endMinute
            if (i == distributionString.length() - 1) {
                // The last run ends 59 s after minute 1439 starts, that is at 23:59:59.
                currentItem.endMinute = 59 + convertMinuteToTimestamp(calendar, i);
                if (isAlarm(currentItem.alarmType + "")) {
                    alarmList.add(currentItem); // 添加最后一个item
                }
            }

        }

        return alarmList;
    }

    /**
     * Minute of the day in the phone's zone: 08:30:45 gives 510. Below API 26 the result is 0.
     */
    public static int getMinuteOfDayFromTimestamp(long timestamp) {
        int minutesInDay = 0;
        // 只有在支持 API 级别 26 或以上时才调用 LocalDateTime
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LocalDateTime dateTime = Instant.ofEpochMilli(timestamp)
                    .atZone(ZoneId.systemDefault())
                    .toLocalDateTime();

            int hour = dateTime.getHour();
            int minute = dateTime.getMinute();

            // 计算当前时间在一天中的分钟数
            minutesInDay = hour * 60 + minute;
        }

        return minutesInDay;
    }

    /**
     * The single character is trimmed and upper-cased, so any character other than 'C' or 'c'
     * counts as an alarm.
     */
    private static boolean isAlarm(String type) {
        return !TextUtils.equals("C", type.trim().toUpperCase());
    }

    /**
     * Turns a minute index 0-1439 on the calendar's date, in the phone's zone, into epoch seconds:
     * 630 becomes 10:30:00 that day. Below API 26 it returns 0.
     */
    public static long convertMinuteToTimestamp(Calendar calendar, int minute) {
        int nPreYear = calendar.get(Calendar.YEAR);
        int nPreMonth = calendar.get(Calendar.MONTH) + 1;
        int nPreDay = calendar.get(Calendar.DAY_OF_MONTH);

        int hours = minute / 60;
        int minutes = minute % 60;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LocalDateTime dateTime = LocalDateTime.of(nPreYear, nPreMonth, nPreDay, hours, minutes);

            // 转换为带时区的 ZonedDateTime，使用系统默认时区
            ZonedDateTime zonedDateTime = dateTime.atZone(ZoneId.systemDefault());

            // 以秒为单位的时间戳
            return zonedDateTime.toEpochSecond();
        }
        return 0;
    }

    /**
     * Handles the back button and the six control buttons by view id.
     */
    @Override
    public void onClick(View v) {
        Bitmap bmp;

        switch (v.getId()) {
            case R.id.fullscreen_back: {
                // Back leaves full screen by forcing portrait; outside full screen it closes the
                // activity.
                if (((VideoPlayBackActivity) getActivity()).isInFullScreen) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    getActivity().finish();
                }
            }
            break;

            case R.id.id_portrait_ctrl_btn0:    //snap shot
            {
                Dialog mDialogSnap = DialogUtils.createLoadingDialog(getActivity(),
                        getResources().getString(R.string.storage_premisson));
                WindowManager.LayoutParams params = mDialogSnap.getWindow().getAttributes();
                params.gravity = Gravity.TOP;
                mDialogSnap.getWindow().setAttributes(params);

                String[] permissions;
                // Android 13 and later ask for media read permissions, older versions for external
                // storage read and write.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // Android 13 及以上版本
                    permissions = new String[]{
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.READ_MEDIA_VIDEO
                    };
                } else {
                    // Android 12 及以下版本
                    permissions = new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    };
                }

                // A missing permission only starts the request; granting it does not take the
                // snapshot, so the button has to be pressed again. Refusal opens a dialog whose OK
                // button calls ExtraFunc.intentSetPermission.
                if (!permissionsUtil.hasPermissions(permissions)) {
                    permissionsUtil.requestPermissions(new PermissionsUtil.PermissionsGrantedListener() {
                        @Override
                        public void onPermissionsAllGranted() {
                        }

                        @Override
                        public void onPermissionsRefused() {
                            mDialogSnap.dismiss();
                            View viewPromiss = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_ban_promission, null);
                            Button ban_cancel = (Button) viewPromiss.findViewById(R.id.btn_confirm);
                            Button ban_confirm = (Button) viewPromiss.findViewById(R.id.btn_cancel);
                            TextView tv_remind = (TextView) viewPromiss.findViewById(R.id.tv_remind);
                            TextView tv_content = (TextView) viewPromiss.findViewById(R.id.tv_content);

                            tv_remind.setText(getString(R.string.tip));
                            tv_content.setText(getString(R.string.apply_permiss_storage));
                            ban_cancel.setText(getString(R.string.ok));
                            ban_confirm.setText(getString(R.string.cancel));

                            Dialog ban_dialog = new Dialog(getActivity());
                            ban_dialog.setContentView(viewPromiss);
                            ban_dialog.show();

                            ban_cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    ban_dialog.dismiss();
                                    ExtraFunc.intentSetPermission();

                                }
                            });

                            ban_confirm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    ban_dialog.dismiss();

                                }
                            });
                            ban_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            ban_dialog.setCancelable(false);


                        }

                    }, mDialogSnap, permissions);

                } else {
                    // The file name is the current epoch milliseconds; image and thumbnail share
                    // it in two directories, and the media scanner is told about the full image.
                    String filenameSnap = System.currentTimeMillis() + ".jpg";
                    String pathName = ExtraFunc.DCIM_VIDEO + "/" + filenameSnap;
                    String pathNameThumb = ExtraFunc.DCIM_VIDEO_THUMB + "/" + filenameSnap;
                    if (mPlayChn.mRenderView == null) {
                        return;
                    }

                    // If snapShot returns null nothing is saved and no message is shown.
                    bmp = mPlayChn.player.snapShot();

                    if (bmp == null) {
                        Log.w(TAG, "snap fail!");
                        return;
                    }
                    ExtraFunc.SaveBitmapToImage(bmp, pathName, pathNameThumb);

                    Uri thisuri = Uri.fromFile(new File(pathName));
                    Intent intentBC = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, thisuri);
                    getActivity().sendBroadcast(intentBC);

                    TipDialogs.NotificationMsg msg = TipDialogs.NotificationMsg.show(getActivity(), R.drawable.logo_color, getString(R.string.app_name), getString(R.string.tip_snap_success));
                    msg.setOnNotificationClickListener(new TipDialogs.NotificationMsg.OnNotificationClickListener() {
                        @Override
                        public void OnClick(int index) {

                        }
                    });

                }
            }
            break;

            case R.id.id_portrait_ctrl_btn1:    //start record
            {

                Dialog mDialogSnap = DialogUtils.createLoadingDialog(getActivity(),
                        getResources().getString(R.string.storage_premisson));
                WindowManager.LayoutParams params = mDialogSnap.getWindow().getAttributes();
                params.gravity = Gravity.TOP;
                mDialogSnap.getWindow().setAttributes(params);

                String[] permissions;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // Android 13 及以上版本
                    permissions = new String[]{
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.READ_MEDIA_VIDEO
                    };
                } else {
                    // Android 12 及以下版本
                    permissions = new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    };
                }

                // Same permission handling as the snapshot button; with permission the press
                // toggles recording.
                if (!permissionsUtil.hasPermissions(permissions)) {
                    permissionsUtil.requestPermissions(new PermissionsUtil.PermissionsGrantedListener() {
                        @Override
                        public void onPermissionsAllGranted() {
                        }

                        @Override
                        public void onPermissionsRefused() {
                            mDialogSnap.dismiss();
                            View viewPromiss = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_ban_promission, null);
                            Button ban_cancel = (Button) viewPromiss.findViewById(R.id.btn_confirm);
                            Button ban_confirm = (Button) viewPromiss.findViewById(R.id.btn_cancel);
                            TextView tv_remind = (TextView) viewPromiss.findViewById(R.id.tv_remind);
                            TextView tv_content = (TextView) viewPromiss.findViewById(R.id.tv_content);

                            tv_remind.setText(getString(R.string.tip));
                            tv_content.setText(getString(R.string.apply_permiss_storage));
                            ban_cancel.setText(getString(R.string.ok));
                            ban_confirm.setText(getString(R.string.cancel));

                            Dialog ban_dialog = new Dialog(getActivity());
                            ban_dialog.setContentView(viewPromiss);
                            ban_dialog.show();

                            ban_cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    ban_dialog.dismiss();
                                    ExtraFunc.intentSetPermission();

                                }
                            });

                            ban_confirm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    ban_dialog.dismiss();

                                }
                            });
                            ban_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            ban_dialog.setCancelable(false);


                        }

                    }, mDialogSnap, permissions);
                } else {
                    //start or stop record
                    if (mPlayChn.mIsRecording) {
                        // Stopping tells the media scanner about the file; a recording under 5 s
                        // only gets a toast instead of the finished notification.
                        RecordIndicator0.Hide();

                        mPlayChn.player.stopRecordingContent();
                        mPlayChn.mIsRecording = false;
                        getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(mRecFileName))));

                        if (System.currentTimeMillis() - mPlayChn.mStartRecTime < 5000) {
                            ToastUtils.showShort(R.string.record_duration_too_short);
                        } else {
                            TipDialogs.NotificationMsg msg = TipDialogs.NotificationMsg.show(getActivity(), R.drawable.logo_color, getString(R.string.app_name), getString(R.string.tip_record_finished));
                            msg.setOnNotificationClickListener(new TipDialogs.NotificationMsg.OnNotificationClickListener() {
                                @Override
                                public void OnClick(int index) {

                                }
                            });
                        }
                    } else {
                        // The thumbnail and the mp4 share the same epoch-milliseconds base name;
                        // mRecFileName keeps the path for the scan on stop.
                        String filenameThumb = String.valueOf(System.currentTimeMillis());
                        String pathNameThumb = ExtraFunc.DCIM_VIDEO_THUMB + "/" + filenameThumb + ".jpg";
                        //start thumbnail
                        bmp = mPlayChn.player.snapShot();
                        if (bmp != null) {
                            ExtraFunc.SaveBitmapToImage(bmp, null, pathNameThumb);
                        }

                        String filename = filenameThumb + ".mp4";
                        String pathName = ExtraFunc.DCIM_VIDEO + "/" + filename;
                        mRecFileName = pathName;
                        Uri thisuri = Uri.fromFile(new File(pathName));
                        Intent intentBC = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, thisuri);
                        getActivity().sendBroadcast(intentBC);

                        boolean result;
                        try {
                            LVPlayerCode ret = mPlayChn.player.startRecordingContent(pathName);
                            result = (ret == LVPlayerCode.LV_PLAYER_SUCCESS ? true : false);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            result = false;
                        }

                        // The start time is taken even if opening failed; only success sets
                        // mIsRecording and shows the indicator.
                        mPlayChn.mStartRecTime = System.currentTimeMillis();

                        if (result == false) {
                            Log.e(TAG, "Open record fail..");
                        } else {
                            mPlayChn.mIsRecording = true;
                            RecordIndicator0.Show();
                        }
                    }

                    // Snapshot and record buttons are enabled only while a stream is playing, and
                    // the record icon follows the recording state.
                    if (mPlayChn.isLivePlay) {
                        portrait_ctrl_btn0.setEnabled(true);
                        portrait_ctrl_btn1.setEnabled(true);

                        if (mPlayChn.mIsRecording) {
                            portrait_ctrl_btn1.setImageResource(R.drawable.btn_rec_ing_white);

                        } else {
                            portrait_ctrl_btn1.setImageResource(R.drawable.btn_rec_white);

                        }
                    } else {
                        portrait_ctrl_btn1.setImageResource(R.drawable.btn_rec_white);

                        portrait_ctrl_btn0.setEnabled(false);
                        portrait_ctrl_btn1.setEnabled(false);
                    }
                }
            }
            break;

            // Pause acts only on a ready player; pausing saves the position into mRestorePosition.
            case R.id.id_portrait_ctrl_btn2: {
                if (mPlayChn.player.getPlayerState() != LVPlayerState.STATE_READY) {
                    return;
                }
                if (!mPlayChn.isPaused) {
                    mRestorePosition = mPlayChn.player.getCurrentPositionMs();
                    mPlayChn.player.pause();
                    mPlayChn.isPaused = true;
                } else {
                    mPlayChn.isPaused = false;
                    mPlayChn.player.resume();
                }
                if (mPlayChn.isPaused) {
                    portrait_ctrl_btn2.setImageResource(R.drawable.play);
                    portrait_ctrl_btn2.setBottomText(R.string.btn_continue);
                } else {
                    portrait_ctrl_btn2.setImageResource(R.drawable.pause);
                    portrait_ctrl_btn2.setBottomText(R.string.btn_pause);
                }
            }
            break;

            case R.id.id_portrait_ctrl_btn3: {
                PlayChannel pc = mPlayChn;
                if (pc != null) {
                    // The stored preference is true for muted; _StartPlay reads it back when
                    // playback starts.
                    if (pc.player.isMute()) {
                        pc.player.mute(false);
                        PreferencesStore.setPlayBackVoice(P2PApplication.getInstance(), pc.playUid, false);
                        portrait_ctrl_btn3.setImageResource(R.drawable.btn_sound_enable_icon);
                    } else {
                        pc.player.mute(true);
                        PreferencesStore.setPlayBackVoice(P2PApplication.getInstance(), pc.playUid, true);
                        portrait_ctrl_btn3.setImageResource(R.drawable.btn_sound_disable_icon);
                    }
                }
                updateCtrlBtnState();
            }
            break;

            case R.id.id_portrait_ctrl_btn4: {
                initDate();
            }
            break;

            case R.id.id_portrait_ctrl_btn5: {
                // True means fit (mode 0), false means fill (mode 1).
                isIpcVideoPlayConfig = !isIpcVideoPlayConfig;

                if (isIpcVideoPlayConfig) {
                    portrait_ctrl_btn5.setImageResource(R.drawable.video_center);
                    UpdatePlayScaleMode(0);
                } else {
                    portrait_ctrl_btn5.setImageResource(R.drawable.video_fill);
                    UpdatePlayScaleMode(1);
                }
            }
            break;
        }
    }

    /**
     * True when the time falls on today's date in the phone's zone: both sides are cut to midnight
     * and compared.
     */
    public static boolean isToday(long timestampMs) {
        // 获取今天的零点时间戳
        Calendar todayStart = Calendar.getInstance();
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 0);
        todayStart.set(Calendar.MILLISECOND, 0);

        // 获取传入时间戳的零点时间
        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(timestampMs);
        target.set(Calendar.HOUR_OF_DAY, 0);
        target.set(Calendar.MINUTE, 0);
        target.set(Calendar.SECOND, 0);
        target.set(Calendar.MILLISECOND, 0);

        // 比较两个零点时间是否相同
        return todayStart.getTimeInMillis() == target.getTimeInMillis();
    }

    /**
     * Rebuilds rootView's children for full screen or portrait. Every view is removed first and
     * re-added, so the adding order below matters for the RelativeLayout rules that point at views
     * added before.
     */
    public void switchScreenOrientation(boolean full_screen) {
        if ((VideoPlayBackActivity) getActivity() != null)
            ((VideoPlayBackActivity) getActivity()).isInFullScreen = full_screen;

        rootView.removeAllViews();
        isFullScreenCtrlShow = full_screen;
        ToggleViewOutBound.resetView(fullscreen_toolbar, 0);
        ToggleViewOutBound.resetView(mScalableTimebarView, 0);

        if (full_screen) {
            // 设置底部导航栏
            SystemInfoUtil.setNavigationBarColor(getActivity(), ContextCompat.getColor(getActivity(), R.color.black));

            // Saved again here so leaving full screen restores the flags that were in force just
            // before it.
            mUserVisibility = getActivity().getWindow().getDecorView().getSystemUiVisibility();
            getActivity().getWindow().getDecorView().setSystemUiVisibility(1028);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            // 设置视频播放窗口的布局
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );

            // In full screen the play window fills the root and the toolbar and timebar lie over
            // it.
            ConstraintLayout.LayoutParams layoutParams2 = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            play_win.removeAllViews();
            play_win.addView(player_channel_win0, layoutParams2);
            rootView.addView(play_win, layoutParams);
            rootView.addView(fullscreen_toolbar);

            // 更新全屏控制按钮的背景
            fullscreen_toolbar.setBackground(getResources().getDrawable(R.drawable.full_screen_topbar_gradient_to_bottom));
            portrait_realplay_ctrl.setBackground(getResources().getDrawable(R.drawable.full_screen_topbar_gradient_to_top));
            portrait_split_1.setVisibility(View.GONE);

            // 底部时间条
            RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);  //宽度确定，高度自适应
            layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM); //对齐到父布局底部

            rootView.addView(timebar_layout, layoutParams3);
            timebar_zoom_layout.setVisibility(View.GONE);

            if ((VideoPlayBackActivity) getActivity() != null) {
                ((VideoPlayBackActivity) getActivity()).updateControl(true);
            }
            //全屏2秒后隐藏操作按钮
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Hides the controls 2 s after entering full screen, unless the user has
                    // already left full screen or hidden them.
                    if ((VideoPlayBackActivity) getActivity() == null || !((VideoPlayBackActivity) getActivity()).isInFullScreen || !isFullScreenCtrlShow)
                        return;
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
                    isFullScreenCtrlShow = false;
                }
            }, 2000);
        } else {
            ((VideoPlayBackActivity) getActivity()).updateControl(false);

            // 恢复默认导航栏颜色
            SystemInfoUtil.setNavigationBarColor(getActivity(), ContextCompat.getColor(getActivity(), R.color.white));

            // 恢复系统UI可见性
            getActivity().getWindow().getDecorView().setSystemUiVisibility(mUserVisibility);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            // 设置控制按钮的背景颜色
            portrait_realplay_ctrl.setBackgroundColor(getResources().getColor(R.color.black));
            portrait_split_1.setVisibility(View.VISIBLE);

            // 设置视频播放窗口的布局
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            // Portrait order: padding area, the 16:9 play window below it, the control row, the
            // timebar, and the alarm list filling the rest down to the bottom.
            rootView.addView(realplay_padding_area, layoutParams);

            // 设置播放控件的宽高比为16:9
            ConstraintLayout.LayoutParams layoutParams2 = new ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    0
            );
            // Height follows width at 16:9; a 1080 px wide window gets 607.5 px before rounding.
            layoutParams2.dimensionRatio = "h,16:9";
            play_win.removeAllViews();
            play_win.addView(player_channel_win0, layoutParams2);

            RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            layoutParams3.addRule(RelativeLayout.BELOW, R.id.id_realplay_padding_area); // 在特定ID下方
            rootView.addView(play_win, layoutParams3);

            RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            layoutParams4.addRule(RelativeLayout.BELOW, R.id.id_play_win); // 在特定ID下方
            rootView.addView(portrait_realplay_ctrl, layoutParams4);

            // 底部时间条
            RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            layoutParams5.addRule(RelativeLayout.BELOW, R.id.id_portrait_realplay_ctrl); // 在特定ID下方
            rootView.addView(timebar_layout, layoutParams5);

            RelativeLayout.LayoutParams layoutParams6 = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    0
            );
            layoutParams6.addRule(RelativeLayout.BELOW, R.id.timebar_layout); // 在特定ID下方
            layoutParams6.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM); // 对齐到父布局底部
            rootView.addView(lv_alarm_list, layoutParams6);

            timebar_zoom_layout.setVisibility(View.VISIBLE);

            // Once the new layout has been measured the timebar is redrawn once and the listener
            // removes itself.
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mScalableTimebarView.invalidate();
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }

        updateCtrlBtnState();
    }


    /**
     * Runs the same rebuild as onStart whenever the orientation changes.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            switchScreenOrientation(true);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            switchScreenOrientation(false);
        }

    }

    /**
     * Recolours the six control buttons, grey in full screen and white in portrait, with the same
     * half-transparent first colour; returns early when the fragment has no activity.
     */
    void updateCtrlBtnState() {
        if (((VideoPlayBackActivity) getActivity()) == null) {
            return;
        }

        if (((VideoPlayBackActivity) getActivity()).isInFullScreen) {
            int bottomRowBtnColor = this.getResources().getColor(R.color.player_ctrl_btn_color);
            fullscreen_back.setTextColor(bottomRowBtnColor);
            fullscreen_minimize.setTextColor(bottomRowBtnColor);

            int btnColorHalfTransparent = Color.parseColor("#33efefef");
            int btnColorDefault = Color.parseColor("#8A8A8A");

            portrait_ctrl_btn0.setColors(btnColorHalfTransparent, btnColorDefault);
            portrait_ctrl_btn1.setColors(btnColorHalfTransparent, btnColorDefault);
            portrait_ctrl_btn2.setColors(btnColorHalfTransparent, btnColorDefault);
            portrait_ctrl_btn3.setColors(btnColorHalfTransparent, btnColorDefault);
            portrait_ctrl_btn4.setColors(btnColorHalfTransparent, btnColorDefault);
            portrait_ctrl_btn5.setColors(btnColorHalfTransparent, btnColorDefault);
        } else {
            int btnColorHalfTransparent = Color.parseColor("#33efefef");
            int btnColorDefault = Color.parseColor("#ffffff");
            portrait_ctrl_btn0.setColors(btnColorHalfTransparent, btnColorDefault);
            portrait_ctrl_btn1.setColors(btnColorHalfTransparent, btnColorDefault);
            portrait_ctrl_btn2.setColors(btnColorHalfTransparent, btnColorDefault);
            portrait_ctrl_btn3.setColors(btnColorHalfTransparent, btnColorDefault);
            portrait_ctrl_btn4.setColors(btnColorHalfTransparent, btnColorDefault);
            portrait_ctrl_btn5.setColors(btnColorHalfTransparent, btnColorDefault);
        }
    }

    /**
     * Cancels the watchdog, which posts status 1, stops any recording with the short-duration
     * toast, stops the player and resets the channel. Exceptions are swallowed so callers can go
     * on.
     */
    void _StopPlay(PlayChannel pc) {

        if (pc.mWaitStreamTask != null) {
            pc.mWaitStreamTask.cancel(true);
        }
        pc.mWaitStreamTask = null;
        try {
            if (pc.mIsRecording) {
                pc.player.stopRecordingContent();
                pc.mIsRecording = false;
                RecordIndicator0.Hide();
                if (System.currentTimeMillis() - pc.mStartRecTime < 5000) {
                    ToastUtils.showShort(R.string.record_duration_too_short);
                }
            }
            if (pc.player != null) {
                pc.player.stop();
                Log.d(TAG, "play stopped");
            }
            pc.reset();
        } catch (Exception ex) {
        }
        Log.d(TAG, "play stopped");
    }

    /**
     * Starts or repositions playback at restartPosition milliseconds from the day start. It starts
     * a 10-second stream watchdog and restores the saved mute state.
     */
    void _StartPlay(PlayChannel pc, long restartPosition) {
        mPlaySpeedIndex = 0;
        pc.mWaitStreamTask = new WaitStreamTask(pc);
        pc.mWaitStreamTask.execute(10);

        // rightNow keeps the current time of day and only takes the selected date, which is enough
        // because the end-of-day helper sets 23:59:59.999.
        Calendar rightNow = Calendar.getInstance();
        rightNow.set(mPlayYear, mPlayMonth - 1, mPlayDay);

        long time = getTimesMorning(mPlayYear, mPlayMonth, mPlayDay);
        int timestamp1 = (int) (time / 1000);
        int timestamp2 = getDateTimeMillisAtCurrentDayEndTime(rightNow.getTimeInMillis());

        // The stored voice preference is true for muted; the sound button icon follows it.
        if (PreferencesStore.getPlayBackVoice(P2PApplication.getInstance(), pc.playUid)) {
            pc.player.mute(true);
            portrait_ctrl_btn3.setImageResource(R.drawable.btn_sound_disable_icon);
        } else {
            pc.player.mute(false);
            portrait_ctrl_btn3.setImageResource(R.drawable.btn_sound_enable_icon);
        }
        pc.isPaused = false;

        //正在播放时直接定位到指定时间
        if (pc.player.getPlayerState() == LVPlayerState.STATE_READY || pc.player.getPlayerState() == LVPlayerState.STATE_BUFFERING) {
            // A ready or buffering player only seeks, keeping its source.
            pc.player.seekTo(restartPosition);
        } else {
            Log.d(TAG, "reset player timestamp1 = " + timestamp1 + " timestamp2 = " + timestamp2 + " seektime = " + restartPosition);
            // Any other state resets the player and gives it the selected day, from the
            // device-adjusted day start to the phone-zone day end in seconds, starting
            // restartPosition milliseconds in.
            pc.player.reset();

            pc.player.setDataSourceByLocalRecordTime(pc.playUid, timestamp1, timestamp2, restartPosition, 99);
            pc.player.start();
        }
    }

    /**
     * Prepares the channel for loading a day: stops play, creates a fresh device helper for
     * SearchRecord, creates the player if needed and posts 4112 to request the day's data.
     */
    void _GetRecordList(PlayChannel pc) {
        try {
            _StopPlay(pc);

            pc.deviceHelper = new CwPanelDeviceHelper(P2PApplication.getInstance(), mPlayChn.playUid);


            // The player is created and configured once; its decoder is hardware-first when the
            // account's encode preference is set and software-only otherwise.
            if (pc.player == null) {
                pc.player = new LVVodPlayer(P2PApplication.getInstance());

                MyVodPlayerStateListener playerStateListener = new MyVodPlayerStateListener(pc.player, pc);
                pc.player.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FILL);
                pc.player.setPlayerStoppedDrawingMode(LVPlayerStoppedDrawingMode.LV_ALWAYS_KEEP_LAST_FRAME);
                pc.player.setDecoderStrategy(PreferencesStoreCw.GetEncode(P2PApplication.getInstance(), account) ? LVDecoderStrategy.LV_DECODER_STRATEGY_HARDWARE_FIRST : LVDecoderStrategy.LV_DECODER_STRATEGY_FORCE_SOFT);
                pc.player.setPlayerListener(playerStateListener);
                pc.player.setTextureView(pc.mRenderView);
            }

            // 4112: 请求录像日期、告警信息与录像列表
            EventBus.getDefault().post(EventMsg.NewMsg(4112, ""));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        updateCtrlBtnState();
    }

    /**
     * Mode 0 fits, any other value fills; the current speed is applied again as well.
     */
    private void UpdatePlayScaleMode(int mode) {
        LVVideoScalingMode scale = mode == 0 ? LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FIT : LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FILL;
        mPlayChn.player.setVideoScalingMode(scale);
        if (mPlayChn != null && mPlayChn.player != null) {
            mPlayChn.player.setPlaybackSpeed(speed);
        }
    }

    /**
     * Seeks to a number of seconds from the day start chosen by the user on the timeline or in the
     * alarm list.
     */
    void SeekTobyUser(long startTimestampInSec) {
        isTimeOutCount = 0;
        this.isPressTimeBar = true;
        // Any recording is stopped first, since the player source is replaced below.
        if (mPlayChn.mIsRecording) {
            mPlayChn.player.stopRecordingContent();
            mPlayChn.mIsRecording = false;
            RecordIndicator0.Hide();
            updateCtrlBtnState();
        }
        // A target at or beyond now's position on the timeline only moves the bar: at 3600 s now,
        // a drag to 3700 s does not restart playback.
        if (startTimestampInSec >= toDayOffsetSeconds(System.currentTimeMillis())) {
            this.isPressTimeBar = false;
            mScalableTimebarView.setCurrentSec((int) startTimestampInSec);
            return;
        }
        mScalableTimebarView.setCurrentSec((int) startTimestampInSec);
        // These make the tick timer show the target until the player reports a nearby position;
        // STATE_READY and 4115 clear them.
        mSeeking = true;
        mSeekTargetMs = startTimestampInSec * 1000L;

        // 重新设置数据源并从目标位置开始播放
        mScalableTimebarView.setEnabled(false);
        // The timeline was disabled just above until the player reaches STATE_READY.
        PlayChannel mChn = mPlayChn;
        mChn.isPaused = false;

        Calendar rightNow = Calendar.getInstance();
        rightNow.set(mPlayYear, mPlayMonth - 1, mPlayDay);

        long time = getTimesMorning(mPlayYear, mPlayMonth, mPlayDay);
        int timestamp1 = (int) (time / 1000);
        int timestamp2 = getDateTimeMillisAtCurrentDayEndTime(rightNow.getTimeInMillis());
        // Unlike _StartPlay, this always stops and reloads the source instead of seeking.
        mChn.player.stop();
        mChn.player.reset();
        mChn.player.setDataSourceByLocalRecordTime(mChn.playUid, timestamp1, timestamp2, mSeekTargetMs, 99);
        mChn.player.start();
        mChn.mBufferingTipLayout.setVisibility(View.VISIBLE);
        updateCtrlBtnState();
        // Converted back to epoch milliseconds to scroll the alarm list to the nearest alarm.
        long seekTime = offsetSecondsToTimestamp(startTimestampInSec);
        changeAlarmMsgVisiblePosition(seekTime);
    }

    /**
     * Inverse of toDayOffsetSeconds: 3600 s with offSetTime 0 gives getTimesMorning plus
     * 3,600,000.
     */
    private long offsetSecondsToTimestamp(long startTimestampInSec) {
        long startOfDayMs = getTimesMorning(mPlayYear, mPlayMonth, mPlayDay) - offSetTime;
        return startOfDayMs + (startTimestampInSec * 1000L);
    }

    /**
     * Linear search for the alarm closest in time to startTimestamp; ties keep the lower index,
     * which in the newest-first list is the later alarm.
     */
    private void changeAlarmMsgVisiblePosition(long startTimestamp) {
        if (mAlarmList == null || mAlarmList.size() <= 0) {
            return;
        }
        long minDiff = Math.abs(mAlarmList.get(0).timestamp - startTimestamp);
        int minIndex = 0;
        for (int i = 1; i < mAlarmList.size(); i++) {
            long mDiff = Math.abs(startTimestamp - mAlarmList.get(i).timestamp);
            if (mDiff < minDiff) {
                minDiff = mDiff;
                minIndex = i;
            }
        }
        if (minIndex != -1 && lv_alarm_list != null) {
            lv_alarm_list.scrollToPosition(minIndex);
        }
    }


    /**
     * Sets midnight of the given date (1-based month) on the calendar, switches the calendar's
     * zone to UTC, and reads the time. The result is then moved back by (timeZone − 720) minutes:
     * timeZone 1200 subtracts 480 minutes, 28,800,000 ms, while 720 subtracts nothing. Most
     * day-start math in this class goes through here.
     */
    public long getTimesMorning(int year, int month, int dayOfMonth) {
        Calendar cal = Calendar.getInstance();

        TimeZone UTCTimezone = TimeZone.getTimeZone("UTC");
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);  // Calendar 的月份从0开始
        cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.setTimeZone(UTCTimezone);

        // 获取 device 的时区（分钟）
        int deviceTimezoneInMinutes = timeZone;
        return cal.getTimeInMillis() - (deviceTimezoneInMinutes - 720) * 60000;
    }


    /**
     * Despite the name, returns the epoch seconds, as an int, of 23:59:59 on the given time's date
     * in the phone's zone.
     */
    public static int getDateTimeMillisAtCurrentDayEndTime(long epochMilli){
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(epochMilli));
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 999);

        return (int) (cal.getTimeInMillis() / 1000);
    }

    /**
     * Midnight of the date in the phone's zone, in milliseconds, with no device zone shift.
     */
    public long getTimesMorning2(int year, int month, int dayOfMonth) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);  // Calendar 的月份从0开始
        cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    /**
     * Shows a non-dimming loading dialog 80% of the screen wide at once and returns it so callers
     * can dismiss it later.
     */
    public static DialogFragment newGetRecListDialog(AppCompatActivity act) {
        DialogFragment dialogFragment = new CircleDialog.Builder()
                .setDimEnable(false)
                .setWidth(0.8f)
                .setBodyView(R.layout.wait_get_record_list, view -> {
                    GradientDrawable shape = new GradientDrawable();
                    shape.setColor(Color.WHITE);
                    shape.setCornerRadius(CircleDimen.DIALOG_RADIUS);
                    shape.setStroke(1, act.getResources().getColor(R.color.gray_9));//描边

                    Drawable[] drawables = {
                            shape
                    };
                    LayerDrawable layerDrawable = new LayerDrawable(drawables);
                    //设置内边距
                    int padding = CircleDimen.DIALOG_RADIUS / 2;
                    layerDrawable.setLayerInset(0, padding, padding, padding, padding);
                    view.setBackground(layerDrawable);
                })
                .create();
        dialogFragment.show(act.getSupportFragmentManager(), "tag");
        return dialogFragment;
    }

    /**
     * A null dialog is ignored.
     */
    public static void hideGetRecListDialog(DialogFragment dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * True while the timeline is touched or a seek is starting; the tick timer skips updates while
     * it is set, and STATE_READY clears it.
     */
    private boolean isPressTimeBar;
    /**
     * Tapping an alarm (view tag 0) seeks to its time; the position indexes mAlarmList directly.
     */
    PlaybackAlarmListAdapter.ItemClickListener mCloudFileItemClick = new PlaybackAlarmListAdapter.ItemClickListener() {
        @Override
        public void onItemClick(int position, int viewtag) {
            try {
                PlaybackAlarmListAdapter.AlarmItem alarmItem = mAlarmList.get(position);
                if (viewtag == 0) {
                    long seekSec = toDayOffsetSeconds(alarmItem.timestamp);
                    SeekTobyUser(seekSec);
                    isAlarmMsgIntent = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Schedules the eye-protect reminders; cleared in onDestroy and before each new schedule.
     */
    private Handler g4FlowDelayHandler = new Handler();
    /**
     * Cleared in onStop so that paged date and alarm replies stop asking for more pages.
     */
    boolean mIsActivityVisible = true;
    private boolean isSupportG4 = false;
    Handler mHandler = new Handler();
    Runnable mDelayHideSpeedViewTask = new Runnable() {
        @Override
        public void run() {
            tv_speed.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Receives the day's cloud events for a camera and marks each event's minute in a copy of
     * distributeStr. The marked runs become timeline spans and the events become list items.
     */
    CwUserClient.SubscriberListener alarmSubscriber = new CwUserClient.SubscriberListener() {
        @Override
        public void onSuccess(CwUserClient.CwResponse cwResponse) {
            // distributeStr must be non-empty here. When it is one repeated character and that
            // character is 'C', no events are merged; the no-record status shows and cloud storage
            // may be offered.
            if (parseSameString(distributeStr)) {
                if (distributeStr.contains("C")) {
                    if (!isSupportG4 && !mCommonDevice.isNVR && !mCommonDevice.sharedByOther){
                        initCloudUnlockDialog();
                    }

                    layoutRecordStatus.setVisibility(View.VISIBLE);
                    layout_bufferingTip.setVisibility(View.GONE);
                    isNoRecord = true;
                }
            } else {
                // Otherwise each event is placed in the list and in the minute copy.
                CwUserClient.GetEventListResponse eventListRespo = (CwUserClient.GetEventListResponse) cwResponse;
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // A copy, so distributeStr itself stays as the device sent it.
                char[] chars = distributeStr.toCharArray();
                for (EventListResp.EventListDTO e : eventListRespo.data.getEventList()) {
                    int eventType = e.getEventType();
                    String eventTime = e.getEventTime();
                    long time;
                    String snapshotImg;
                    int index;
                    try {
                        // Event times are parsed as yyyy-MM-dd HH:mm:ss in the phone's zone; a bad
                        // value ends the whole callback with a RuntimeException.
                        time = sdf.parse(eventTime).getTime();
                    } catch (ParseException ex) {
                        throw new RuntimeException(ex);
                    }

                    // Each event type picks a placeholder image and a distribution character;
                    // types not listed use 'F'.
                    if (eventType == 1) {
                        snapshotImg = "res:///2131231927";
                        index = 'D';
                    } else if (eventType == 3) {
                        snapshotImg = "res:///2131231996";
                        index = 'F';
                    } else if (eventType == 13001) {
                        snapshotImg = "res:///2131231460";
                        index = 'O';
                    } else if (eventType == 8) {
                        snapshotImg = "res:///2131231443";
                        index = 'T';
                    } else if (eventType == 10005) {
                        snapshotImg = "res:///2131231274";
                        index = 'J';
                    } else if (eventType == 11023) {
                        snapshotImg = "res:///2131231394";
                        index = 'L';
                    } else if (eventType == 13002) {
                        snapshotImg = "res:///2131231717";
                        index = 'F';
                    } else if (eventType == 11002) {
                        snapshotImg = "res:///2131230810";
                        index = 'E';
                    } else if (eventType == 10010) {
                        snapshotImg = "res:///2131230810";
                        index = 'I';
                    } else if (eventType == 11003) {
                        snapshotImg = "res:///2131230810";
                        index = 'G';
                    } else if (eventType == 5) {
                        snapshotImg = "res:///2131230810";
                        index = 'N';
                    } else {
                        snapshotImg = "res:///2131230810";
                        index = 'F';
                    }

                    PlaybackAlarmListAdapter.AlarmItem item = new PlaybackAlarmListAdapter.AlarmItem();
                    item.scaleTimeAlarmType = (char) index;
                    item.snapshotImg = snapshotImg;
                    item.alarmType1 = CwUserClient.aliPlaybackListAlarmType(getActivity(), eventType);
                    item.timestamp = time;
                    // Every cloud event is given 30 as its duration.
                    item.fileDuration = 30;

                    // 'C' 表示正常录像，该分钟已被标记时跳过此告警
                    int index2 = getMinuteOfDayFromTimestamp(item.timestamp);
                    // An event at 14:03:20 maps to index 843; if that minute is not 'C' it is
                    // overwritten with the event's character and the event is listed.
                    if (chars[index2] == 'C'){
                        continue;
                    }

                    chars[index2] = (char) index;
                    mAlarmList.add(item);
                }
                sortAlarmList();
                mAdapter.notifyDataSetChanged();

                String markedDistributeStr = new String(chars);

                // Parsing the marked copy yields one span per run of marked minutes; a lone marked
                // minute 843 becomes 14:03:00-14:04:00, seconds 50580-50640.
                ArrayList<AlarmTimeBean> beans = parseTimeString(mCalenderSelect, markedDistributeStr);
                if (null != beans && !beans.isEmpty()) {
                    for (int i = 0; i < beans.size(); i++) {
                        int startSecOfDay = getSecondsFromMidnight(beans.get(i).startMinute * 1000);
                        int endSecOfDay = getSecondsFromMidnight(beans.get(i).endMinute * 1000);
                        ACTimelineView.TimelineItem timelineItem = new ACTimelineView.TimelineItem();
                        timelineItem.startTime = startSecOfDay;
                        timelineItem.endTime = endSecOfDay;
                        timelineItem.timeType = ACTimelineView.getRecordType(beans.get(i).alarmType);
                        timelineItems.add(timelineItem);

                    }
                    mScalableTimebarView.setTimePaintingArray(timelineItems);
                }
                isNoRecord = false;
            }

            // Both branches end the loading dialog.
            hideGetRecListDialog(wait_rec_list_dialog);
        }

        @Override
        public void onFail(int errorCode, String msg) {
        }
    };

    /**
     * Seconds since midnight in the phone's zone, ignoring the date: 10:05:30 gives 36330.
     */
    public static int getSecondsFromMidnight(long timestamp) {
        // 创建Calendar实例
        Calendar calendar = Calendar.getInstance();
        // 设置时间戳
        calendar.setTimeInMillis(timestamp);

        // 获取小时、分钟和秒
        int hours = calendar.get(Calendar.HOUR_OF_DAY); // 24小时制
        int minutes = calendar.get(Calendar.MINUTE);
        int sec = calendar.get(Calendar.SECOND);

        // 计算从0点开始到当前时间的秒数
        return (hours * 60 + minutes) * 60 + sec;
    }
    /**
     * True when every character equals the first, so a one-character string is true; a null or
     * empty string throws.
     */
    private boolean parseSameString(String input) {
        // 获取第一个字符
        char firstChar = input.charAt(0);

        // 循环检查每个字符是否与第一个字符相同
        for (int i = 1; i < input.length(); i++) {
            if (input.charAt(i) != firstChar) {
                System.out.println("不是全部相同字符");
                return false;
            }
        }

        System.out.println("全部是相同字符");
        return true;
    }

    /**
     * Maps NVR alarm codes to timeline characters; pd and lpr both map to 'F', and unknown codes
     * give a space.
     */
    public char convertAlarm(String event) {
        char c;
        switch (event) {
            case "fl": //流量
                c = 'O';
                break;
            case "md"://移动侦测
                c = 'D';
                break;
            case "pd": //人形检测
                c = 'F';
                break;
            case "car": //车辆检测
                c = 'J';
                break;
            case "lpr": //车牌
                c = 'F';
                break;
            default:
                c = ' ';
                break;
        }
        return c;
    }

    /**
     * Record types 1 and 2 map to 'F', every other type to 'A'; SearchRecord colours segments by
     * the same split.
     */
    public char convertIntAlarm(int type) {
        if (type != 1 && type != 2) {
            return 'A';
        }
        return 'F';
    }

    /**
     * Whether the full-screen toolbar and timeline are on screen; flipped by taps on the video and
     * by the 2-second auto hide.
     */
    boolean isFullScreenCtrlShow = true;

    /**
     * Only in full screen: a tap slides the toolbar up and the timeline down over 400 ms, or
     * brings them back, and flips isFullScreenCtrlShow. The activity's onViewAnimate stays true
     * while the timeline animates.
     */
    private View.OnClickListener glviewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if ((VideoPlayBackActivity) getActivity() == null || !((VideoPlayBackActivity) getActivity()).isInFullScreen) {
                return;
            }

            if (isFullScreenCtrlShow) {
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
    };
    //mSD profile or local profile, TimelineListener event mMoveListener,mScaledLister
    ScalableTimebarView.OnBarMoveListener onBarMoveListener = new ScalableTimebarView.OnBarMoveListener() {

        // currTimestamp is taken as seconds from the day start and sought to, like a timeline
        // drag.
        @Override
        public void OnBarMoveFinish(long startTimestamp, long endTimestamp, long currTimestamp) {

            SeekTobyUser(currTimestamp);
            isAlarmMsgIntent = true;
        }

        @Override
        public void onBarMove(long startTimestamp, long endTimestamp, long currTimestamp) {
        }

    };

    /**
     * Scaling is only logged.
     */
    ScalableTimebarView.OnBarScaledListener onBarScaledListener = new ScalableTimebarView.OnBarScaledListener() {

        @Override
        public void onBarScaled(long startTimestamp, long endTimestamp, long currTimestamp) {
            Log.d(TAG, "onBarScaled()");
        }

        @Override
        public void onBarScaleFinish(long startTimestamp, long endTimestamp, long currTimestamp) {
            Log.d(TAG, "onBarScaleFinish()");
        }

    };
    /**
     * Cloud unlock dialog; each initCloudUnlockDialog call builds and shows a new one and stores
     * it here.
     */
    private AlertDialog alertDialog;
    private Button btnUnlockCloud;
    private ImageView ivUnlockClose;

    /**
     * Shows a full-width dialog at the bottom with a slide animation and transparent background.
     * Close dismisses it; unlock opens the cloud storage page first.
     */
    private void initCloudUnlockDialog() {
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_cloud_unlock, null);
        ivUnlockClose = dialogView.findViewById(R.id.ivUnlockClose);
        btnUnlockCloud = dialogView.findViewById(R.id.btnUnlockCloud);

        // Create Dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.FullWidthDialog);
        builder.setView(dialogView);
        alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        Window window = alertDialog.getWindow();
        if (window != null) {
            // 对话框显示在底部
            window.setGravity(Gravity.BOTTOM);

            // 让对话框动画从底部出现
            window.setWindowAnimations(R.style.DialogAnimation);

            // 宽度占满屏幕，高度根据内容自适应
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }


        // Show Dialog
        alertDialog.show();

        ivUnlockClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
            }
        });

        btnUnlockCloud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentCloudMall();
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
            }
        });
    }

    /**
     * Opens the cloud storage page in CloudStorageActivity. Its address carries the open id (from
     * the stored login info when GlobalData has none), the device uid, the access token, a device
     * id joined from the device credentials and the device name; a storage-type flag is added when
     * allCaps has ctyun_cloud.
     */
    private void IntentCloudMall() {
        String nvr_username = mCommonDevice.password + "@" + mCommonDevice.username;
        String cameraName = mCommonDevice.titleName;
        String openId = GlobalData.openId;
        PreferencesStore.LoginAiotInfo loginAiotInfo = PreferencesStore.getLoginAiotInfo(P2PApplication.getInstance());
        if (TextUtils.isEmpty(openId)) {
            openId = loginAiotInfo.aiotOpenId;
        }
        String url = allCaps.contains("ctyun_cloud") ? "https://" + GlobalData.h5MallDomain + "/h5mall/cloudStorage/product?openId="
                + openId + "&iotId=" + mCommonDevice.uid + "&Authorization=YOUR_CLIENT_ID&AnjToken=" + GlobalData.loginAccessToken + "&deviceId="
                + nvr_username + "&deviceName=" + cameraName + "&clientId=YOUR_CLIENT_ID&csType=TIANYI&csKind=0" : "https://" + GlobalData.h5MallDomain +
                "/h5mall/cloudStorage/product?openId="
                + openId + "&iotId=" + mCommonDevice.uid + "&Authorization=YOUR_CLIENT_ID&AnjToken=" + GlobalData.loginAccessToken + "&deviceId="
                + nvr_username + "&deviceName=" + cameraName + "&clientId=YOUR_CLIENT_ID";
        Intent intent = new Intent(getActivity(), CloudStorageActivity.class);
        intent.putExtra("ARG_URL", url);
        intent.putExtra("ARG_TITLE", "");
        intent.putExtra("ARG_CLOUD_GID", mCommonDevice.uid);
        ActivityUtils.startActivity(intent);
    }


    /**
     * Main-looper handler for the 20-second list timeout, message 1; replies and the offline
     * branch remove it with removeCallbacksAndMessages.
     */
    private final Handler mTimeOutHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    if (wait_rec_list_dialog != null) {
                        hideGetRecListDialog(wait_rec_list_dialog);
                    }
                    TipDialogs.showNormalInfoDialog((AppCompatActivity) getActivity(), getString(R.string.tip),
                            getString(R.string.tip_record_time_out));
                    layout_bufferingTip.setVisibility(View.GONE);
                    return true;
                }
            }
            return false;
        }
    });

    /**
     * Replaces any dialog that is showing. Stop ends playback and closes the activity; continue
     * schedules the reminder again after monitoringTime seconds, so 900 gives 900,000 ms.
     */
    private void showEyeProtectDialog(int monitoringTime) {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
            dialog.dismiss();
        }

        if (getActivity() == null) {
            return;
        }
        dialog = new EyeProtectDialog(getActivity(), new EyeProtectDialog.OnActionListener() {
            @Override
            public void onStopPlay() {
                if (mPlayChn.player == null) {
                    return;
                }

                mPlayChn.player.stop();
                getActivity().finish();
            }

            @Override
            public void onContinuePlay(boolean empty) {
                g4FlowDelayHandler.removeCallbacksAndMessages(null);
                g4FlowDelayHandler.postDelayed(() -> {
                    showEyeProtectDialog(monitoringTime);
                }, (1000L * monitoringTime));
            }
        });
        dialog.show();
    }

    /**
     * requestNum caps alarm retries at 60 and pageNum caps alarm pages at 96; both are reset
     * whenever a new alarm search starts.
     */
    int requestNum = 0;
    int pageNum = 0;

    /**
     * Builds a REQUEST_PARAM element with SearchMode 11 covering the selected day as zero-padded
     * yyyyMMdd times, plus the given handle and page. Output uses gb2312 without an XML
     * declaration, and an empty string is returned if building fails.
     */
    public String makeAlarmReqXml(String search_handle, String page) {
        String time1 = String.format("%04d%02d%02d 00:00:00", mPlayYear, mPlayMonth, mPlayDay);
        String time2 = String.format("%04d%02d%02d 23:59:59", mPlayYear, mPlayMonth, mPlayDay);
        String reqXml = "";
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document report = db.newDocument();

            Element handle = report.createElement("REQUEST_PARAM");
            report.appendChild(handle);

            handle.setAttribute("SearchMode", "11");
            handle.setAttribute("SearchHandle", search_handle);
            handle.setAttribute("StartTime", time1);
            handle.setAttribute("EndTime", time2);
            handle.setAttribute("Page", page);

            TransformerFactory tFactory = TransformerFactory.newInstance();
            Transformer transformer = tFactory.newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, "gb2312");
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");

            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            transformer.transform(new DOMSource(report), new StreamResult(printWriter));

            reqXml = writer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reqXml;
    }

    /**
     * Same shape with SearchMode 1 and page 0; it asks for the day's per-minute distribution.
     */
    public String makeIpcAlarmReqXml(String search_handle) {
        String time1 = String.format("%04d%02d%02d 00:00:00", mPlayYear, mPlayMonth, mPlayDay);
        String time2 = String.format("%04d%02d%02d 23:59:59", mPlayYear, mPlayMonth, mPlayDay);
        String reqXml = "";
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document report = db.newDocument();

            Element handle = report.createElement("REQUEST_PARAM");
            report.appendChild(handle);

            handle.setAttribute("SearchMode", "1");
            handle.setAttribute("SearchHandle", search_handle);
            handle.setAttribute("StartTime", time1);
            handle.setAttribute("EndTime", time2);
            handle.setAttribute("Page", "0");

            TransformerFactory tFactory = TransformerFactory.newInstance();
            Transformer transformer = tFactory.newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, "gb2312");
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");

            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            transformer.transform(new DOMSource(report), new StreamResult(printWriter));

            reqXml = writer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reqXml;
    }

    /**
     * Wanted start time in epoch milliseconds; onViewCreated moves it 3 s earlier before use.
     */
    private long want_play_time;

    /**
     * Requests the days of a month that hold recordings and merges them into mConnectedDays. For
     * NVRs and devices without sd_fallocate_rec, any further pages are fetched one by one.
     */
    private void loadRecordDate(int year, int month) {
        if (mConnectedDays != null) {
            mConnectedDays.getDays().clear();
        }
        String reqXml;
        // sd_fallocate_rec devices get a paged month request from makeDateReqXml, others the
        // NetSDK_RecordList date request.
        if (allCaps.contains("sd_fallocate_rec")) {
            reqXml = this.makeDateReqXml(year, month, 0);
            Log.d("xtm", "reqXml1111:");
        } else {
            Log.d("xtm", "reqXml22222:");
            NetSDK_RecordList mRecored = new NetSDK_RecordList();
            reqXml = mRecored.makeDateReqXml();
        }
        LogUtils.dTag("xtm", "reqXml:" + reqXml);
        String reqPayload = PrivateProtocolUtil.generateAJNormalConfigString(mCommonDevice.channelNumber, "SYSTEM_CONTROL_MESSAGE", 1021, reqXml);
        LogUtils.dTag("xtm", "reqXml111111:" + reqPayload + mPanelDevice);

        // The reply arrives as a RecordDateResponse; the callback ends early if the fragment has
        // been detached.
        PrivateProtocolUtil2.p2PSendXml(getContext().getApplicationContext(), "", mPanelDevice, reqPayload.getBytes(), 1021, (success, obj) -> {
            if (!isAdded() || getContext() == null) {
                Log.w(AliSDCardPlaybackFragment.TAG, "Fragment not attached or context is null, skipping callback execution.");
                return;
            }


            Log.d("djw", "loadRecordDate:---  " + success);
            if (success) {
                RecordDateResponse response = (RecordDateResponse) obj;
                if (null == response) {
                    Toast.makeText(getActivity(), "录像获取为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                ArrayList<RecordDateResponse.RecordDate> dateList = response.dateList;
                // utcTime is in seconds and is stored times 1000 as milliseconds; the TreeSet
                // drops duplicate days.
                if (null != dateList && dateList.size() != 0) {
                    Set<Long> recordDateSet = new TreeSet<>();
                    for (int i = 0; i < dateList.size(); i++) {
                        Log.d("xtm", "==>" + dateList.get(i).dateStr);
                        recordDateSet.add(dateList.get(i).utcTime * 1000L);
                    }
                    if (null == mConnectedDays) {
                        int color = getResources().getColor(R.color.rec_date_color);
                        mConnectedDays = new ConnectedDays(recordDateSet, color, color, color);
                    } else {
                        mConnectedDays.getDays().addAll(recordDateSet);
                    }
                }

                if (allCaps.contains("sd_fallocate_rec")) {
                    refreshCalendarView();
                }

                // Paging applies to NVRs and devices without sd_fallocate_rec only.
                if (mCommonDevice.isNVR || !allCaps.contains("sd_fallocate_rec")) {
                    int pageTotal = response.pageTotal;
                    int currentPage = response.page;
                    LogUtils.dTag("xtm", "NVR loadRecordDate page=" + currentPage + ", pageTotal=" + pageTotal);

                    refreshCalendarView();

                    // Page 0 of 3 requests page 1, whose callback then requests page 2.
                    if (pageTotal > 0 && currentPage + 1 < pageTotal) {
                        loadRecordDatePage(year, month, currentPage + 1, pageTotal);
                    }
                }
            }
        });
    }

    /**
     * Pushes mConnectedDays into the open date picker; with no picker built yet nothing happens.
     */
    private void refreshCalendarView() {
        if (calend != null) {
            if (mConnectedDays != null) {
                calend.clearConnectedDays();
                calend.addConnectedDays(mConnectedDays);
            }
            calend.invalidate();
            calend.requestLayout();
        }
    }

    /**
     * Fetches one more page of record dates and chains to the next until pageTotal is reached, so
     * pages are requested strictly one after another. Days are added only when mConnectedDays
     * already exists.
     */
    private void loadRecordDatePage(int year, int month, int page, int pageTotal) {
        LogUtils.dTag("xtm", "loadRecordDatePage year=" + year + ", month=" + month + ", page=" + page + ", pageTotal=" + pageTotal);
        String reqXml = this.makeDateReqXml(year, month, page);
        String reqPayload = PrivateProtocolUtil.generateAJNormalConfigString(mCommonDevice.channelNumber, "SYSTEM_CONTROL_MESSAGE", 1021, reqXml);

        PrivateProtocolUtil2.p2PSendXml(getContext().getApplicationContext(), "", mPanelDevice, reqPayload.getBytes(), 1021, (success, obj) -> {
            if (!isAdded() || getContext() == null) {
                Log.w(AliSDCardPlaybackFragment.TAG, "Fragment not attached or context is null, skipping callback execution.");
                return;
            }

            if (success) {
                RecordDateResponse response = (RecordDateResponse) obj;
                if (null != response && null != response.dateList && response.dateList.size() > 0) {
                    Set<Long> recordDateSet = new TreeSet<>();
                    for (int i = 0; i < response.dateList.size(); i++) {
                        Log.d("xtm", "page=" + page + "==>" + response.dateList.get(i).dateStr);
                        recordDateSet.add(response.dateList.get(i).utcTime * 1000L);
                    }
                    if (null != mConnectedDays) {
                        mConnectedDays.getDays().addAll(recordDateSet);
                    }
                }

                refreshCalendarView();

                if (page + 1 < pageTotal) {
                    loadRecordDatePage(year, month, page + 1, pageTotal);
                } else {
                    LogUtils.dTag("xtm", "NVR loadRecordDate all pages done, total days=" + (mConnectedDays != null ? mConnectedDays.getDays().size() : 0));
                    refreshCalendarView();
                }
            } else {
                refreshCalendarView();
            }
        });
    }

    /**
     * The window is always day 15 of the month, so the request names the month rather than a day;
     * SearchMode 10 marks a date query.
     */
    public String makeDateReqXml(int year, int month, int page) {
        String time1 = String.format("%04d%02d%02d 00:00:00", year, month, 15);
        String time2 = String.format("%04d%02d%02d 23:59:59", year, month, 15);
        String requestStr = "";

        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document report = db.newDocument();

            Element handle = report.createElement("REQUEST_PARAM");
            report.appendChild(handle);

            handle.setAttribute("SearchMode", "10");
            handle.setAttribute("StartTime", time1);
            handle.setAttribute("EndTime", time2);
            handle.setAttribute("Page", String.valueOf(page));

            TransformerFactory tFactory = TransformerFactory.newInstance();
            Transformer transformer = tFactory.newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, "gb2312");
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");

            StringWriter writer = new StringWriter();
            PrintWriter printer = new PrintWriter(writer);

            transformer.transform(new DOMSource(report), new StreamResult(printer));

            requestStr = writer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return requestStr;
    }

    private boolean isIpcVideoPlayConfig;
    /**
     * Set by the date reply when an NVR reports no recording days; shown by the next alarm reply.
     */
    private boolean isNVRNoRecord = false;
    /**
     * Position saved by onError for the status -2 restart, in milliseconds from the day start.
     */
    private long mErrorPlaybackPositionMs = 0L;
    /**
     * Path of the current mp4 recording, used to tell the media scanner about it on stop.
     */
    private String mRecFileName = null;

    /**
     * Player callbacks for the channel: restarts after one stream error, shows no-record for one
     * NVR error, and on readiness ends the watchdog and seek state.
     */
    class MyVodPlayerStateListener implements ILVPlayerListener {
        LVVodPlayer mPlayer;
        PlayChannel mChn;

        public MyVodPlayerStateListener(LVVodPlayer player, PlayChannel chn) {
            mPlayer = player;
            mChn = chn;
        }

        @Override
        public void onError(LVPlayerError error) {
            Log.e(TAG, mChn.myIndex + " play onError = " + error.getMessage());
            Log.e(TAG, mChn.myIndex + " play getCode = " + error.getCode() + " sub:" + error.getSubCode());
            // Code 8 with sub code 1100 restarts from the current position. A position outside the
            // day falls back to the timeline second, and 4100 with status -2 performs the restart
            // on the main thread.
            if (error.getCode() == 8 && error.getSubCode() == 1100) {
                long errorPosition;
                try {
                    errorPosition = mPlayer.getCurrentPositionMs();
                    Log.d(TAG, "onError: ==1===" + errorPosition);
                } catch (Exception ex) {
                    Log.d(TAG, "onError: ==2===0");
                    errorPosition = 0L;
                }
                if (errorPosition <= 0L || errorPosition >= P2PDefines.ONE_DAY_IN_MS) {
                    errorPosition = mScalableTimebarView.getCurrentSec() * 1000L;
                    Log.d(TAG, "onError: player position invalid, use timeline position: " + errorPosition);
                }
                mErrorPlaybackPositionMs = errorPosition;
                // 通知从出错位置重新播放
                EventMsg msg = new EventMsg(4100, -2);
                EventBus.getDefault().post(msg);
                return;
            }
            // For NVRs, code 6 with sub code 1008 shows the no-record status instead of the
            // buffering tip.
            if (isNVR && error.getCode() == 6 && error.getSubCode() == 1008) {
                hideGetRecListDialog(wait_rec_list_dialog);
                layoutRecordStatus.setVisibility(View.VISIBLE);
                layout_bufferingTip.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPlayerStateChange(LVPlayerState state) {
            switch (state) {
                // Cancelling the watchdog posts status 1; the seek state is cleared and the
                // timeline enabled again.
                case STATE_READY: {
                    isPressTimeBar = false;
                    PlayChannel chn = mChn;
                    if (chn != null && chn.mWaitStreamTask != null) {
                        mChn.mWaitStreamTask.cancel(true);
                    }
                    if (mTimeBarSeekTask != null) {
                        mTimeBarSeekTask.cancel(true);
                    }
                    mChn.isLivePlay = true;
                    mChn.isPaused = false;
                    layoutRecordStatus.setVisibility(View.GONE);
                    layout_bufferingTip.setVisibility(View.GONE);
                    hideGetRecListDialog(wait_rec_list_dialog);
                    mSeeking = false;
                    mSeekTargetMs = 0L;
                    if (mScalableTimebarView != null) {
                        mScalableTimebarView.setEnabled(true);
                    }
                }
                break;

                // At the end of the stream the channel counts as paused and not playing.
                case STATE_ENDED:
                    mChn.isLivePlay = false;
                    mChn.isPaused = true;
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onRenderedFirstFrame(int elapsedTimeInMs) {
        }

        @Override
        public void onSeiInfoUpdate(byte[] buffer, int length, long timestamp) {
        }

        @Override
        public void onStandardSeiInfoUpdate(byte[] buffer, int length, long timestamp) {
        }

        @Override
        public void onVideoJitterBufferEmpty() {
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
        }
    }
}

/*
 * Plays back one day of a camera's or NVR's recorded video inside the playback activity, with a
 * day timeline, an alarm list and snapshot, recording, pause, mute, speed and date controls.
 * onViewCreated picks the day and the start second, then creates the player through
 * _GetRecordList. From there most work runs as EventBus messages this fragment posts to itself:
 * 4112 starts the queries, 12289 carries the device's XML replies (date pages, NVR alarm pages,
 * the per-minute record map), 4113 starts playback once records are known, 4100 reports stream
 * state and 4115 ends a seek. Times are kept as seconds into the chosen day and converted to and
 * from epoch milliseconds with getTimesMorning and offSetTime. A one-second timer moves the
 * timeline with the player, and a user seek restarts the player at a new offset while mSeeking and
 * an eight-second task hold the timeline still.
 */
package com.quarotec.androidp2pclientwithlt.play_back.pb_card_d40;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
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
import android.util.DisplayMetrics;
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
import com.quarotec.androidp2pclientwithlt.live_player.cloud.CloudStorageActivity;
import com.quarotec.androidp2pclientwithlt.live_player.view.MyHorizontalScrollView;
import com.quarotec.androidp2pclientwithlt.lt_module.intent_data.IntentDataTool;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwPanelDeviceHelper;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.new_module.dialog.DialogUtils;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.play_back.ACTimelineView;
import com.quarotec.androidp2pclientwithlt.play_back.EventListResp;
import com.quarotec.androidp2pclientwithlt.play_back.VideoPlayBackActivity;
import com.quarotec.androidp2pclientwithlt.play_back.VodRecordInfo;
import com.quarotec.androidp2pclientwithlt.play_back.VodRecordResp;
import com.quarotec.androidp2pclientwithlt.play_back.pb_card.AliSDCardPlaybackFragment;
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

public class AliSDCardPlaybackD40Fragment extends Fragment implements View.OnClickListener {
    public static final String ARG_D_FOUR_ZERO = "ARG_D_FOUR_ZERO";
    public static final String ARG_PLAY_CHANNEL = "ARG_PLAY_CHANNEL";
    public static final String ARG_PLAY_PASSWORD = "ARG_PLAY_PASSWORD";
    public static final String ARG_PLAY_TITLE = "ARG_PLAY_TITLE";
    public static final String ARG_PLAY_USERNAME = "ARG_PLAY_USERNAME";
    public static final String ARG_REPLAY_SPEED = "ARG_REPLAY_SPEED";
    public static final String ARG_SERIAL_ID = "ARG_SERIAL_ID";
    public static final String ARG_TIME_ZONE = "ARG_TIME_ZONE";
    public static final String ARG_WANT_PLAY_TIME = "ARG_WANT_PLAY_TIME";
    private static final String TAG = "LTSDCardPlayback";

    /**
     * Runs of recorded minutes parsed from the latest per-minute record map; rebuilt on each
     * mode-1 reply.
     */
    private ArrayList<AliSDCardPlaybackFragment.AlarmTimeBean> alarmTimeBeans;
    /**
     * Per-minute record map from the device's mode-1 reply, one character per minute of the day
     * (1440 in all). 'C' marks a minute the alarm subscriber treats as having no recording. It
     * stays null until the first reply, and alarmSubscriber reads it.
     */
    private String distributeStr;
    @BindView(R.id.fullscreen_back)
    Button fullscreen_back;
    @BindView(R.id.fullscreen_minimize)
    Button fullscreen_minimize;
    /**
     * 预览界面控制布局
     */
    @BindView(R.id.fullscreen_toolbar)
    RelativeLayout fullscreen_toolbar;
    @BindView(R.id.id_portrait_realplay_ctrl)
    LinearLayout portrait_realplay_ctrl;
    @BindView(R.id.id_realplay_padding_area)
    RelativeLayout realplay_padding_area;

    @BindView(R.id.id_time_show)
    TextView tv_time_show;

    @BindView(R.id.icon_realplay)
    TextView icon_realplay;

    @BindView(R.id.RecordIndicator0)
    RecordIndicator RecordIndicator0;

    @BindView(R.id.id_portrait_ctrl_btn0)
    ImgButton portrait_ctrl_btn0;    //抓拍
    @BindView(R.id.id_portrait_ctrl_btn1)
    ImgButton portrait_ctrl_btn1;    //录像
    @BindView(R.id.id_portrait_ctrl_btn2)
    ImgButton portrait_ctrl_btn2;    //暂停
    @BindView(R.id.id_portrait_ctrl_btn3)
    ImgButton portrait_ctrl_btn3;    //声音
    @BindView(R.id.id_portrait_ctrl_btn4)
    ImgButton portrait_ctrl_btn4;    //选择日期
    @BindView(R.id.id_portrait_ctrl_btn5)
    ImgButton portrait_ctrl_btn5;    // 画面比例
    @BindView(R.id.id_portrait_split_1)
    LinearLayout portrait_split_1;

    @BindView(R.id.id_play_win)
    MyHorizontalScrollView play_win;
    @BindView(R.id.root_view)
    RelativeLayout rootView;

    /**
     * 时间轴控件
     */
    @BindView(R.id.id_timebar)
    ACTimelineView mScalableTimebarView;

    @BindView(R.id.id_timebar_zoom_layout)
    LinearLayout timebar_zoom_layout;

    private CalendarView calend;
    @BindView(R.id.timebar_layout)
    LinearLayout timebar_layout;


    @BindView(R.id.render_view0)
    ZoomableTextureView render_view0;

    @BindView(R.id.layout_bufferingTip)
    LinearLayout layout_bufferingTip;//加载UI
    @BindView(R.id.layoutRecordStatus)
    LinearLayout layoutRecordStatus;
    @BindView(R.id.tvRecordStatus)
    TextView tvRecordStatus;

    @BindView(R.id.lv_alarm_list)
    RecyclerView lv_alarm_list;

    @BindView(R.id.rl_play_in)
    RelativeLayout rl_play_in;

    @BindView(R.id.id_play_time_show)
    TextView tv_play_time_show;            //"回放:"
    @BindView(R.id.btn_zoom_in)
    LinearLayout btn_zoom_in;
    @BindView(R.id.btn_zoom_out)
    LinearLayout btn_zoom_out;
    @BindView(R.id.btn_speed_up)
    LinearLayout btn_speed_up;
    @BindView(R.id.tv_speed)
    TextView tv_speed;

    Typeface mIconfont;
    /**
     * System UI flags saved before going full screen and restored on the way back;
     * switchScreenOrientation refreshes it on each switch to full screen.
     */
    int mUserVisibility;
    /**
     * Waiting dialog shown while a day's records load. It is replaced when a new date is chosen
     * and hidden by the timeout handler, by 4113 on NVRs, by the offline check, or by either
     * result of the alarm subscriber.
     */
    DialogFragment wait_rec_list_dialog = null;

    private DeviceManager.Device mCommonDevice;
    PanelDevice mPanelDevice = null;
    private DeviceManager.Device mLtDevice;
    /**
     * Device channel sent with every control-XML request; a negative channel number from the
     * device becomes 0.
     */
    int mPlayChannel = 0;

    /**
     * Index into mSpeedArray. The speed button walks 1, 2, 4, 8, 16 and then wraps to 1;
     * _StartPlay sets the index back to 0 but leaves the applied speed alone.
     */
    int mPlaySpeedIndex = 0;
    int[] mSpeedArray = {1, 2, 4, 8, 16};

    Thread mUpdateTimeThread = null;
    /**
     * Fires once a second on its own thread and moves the timeline with the player position;
     * onDestroy cancels it.
     */
    Timer mTickTimer;

    long mStartPlayTime = 0;

    /**
     * Formats durations. onViewCreated switches it to GMT so a span of milliseconds prints as
     * elapsed time: 3,725,000 ms prints as 01:02:05.
     */
    SimpleDateFormat format0 = new SimpleDateFormat("HH:mm:ss");
    SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
    private String account;
    boolean isInFullScreen = false;

    /**
     * Chosen day, with the month as 1-12, and the start time of day. The day fields feed
     * getTimesMorning and the request XML; the hour, minute and second give the start point 4113
     * uses for alarm-list launches.
     */
    int mPlayYear = 0;
    int mPlayMonth = 0;
    int mPlayDay = 0;
    int mPlayHour = 0;
    int mPlayMinute = 0;
    int mPlaySecond = 0;
    /**
     * Reset on each 4112. mSeekMaxTimestamp then grows to the latest record end seen.
     */
    long mSeekMinTimestamp = 0;
    long mSeekMaxTimestamp = 0;

    /**
     * Non-null while a user seek settles. The tick timer and 4114 leave the timeline cursor alone
     * while it exists, and 4115 clears it.
     */
    TimeBarSeekTask mTimeBarSeekTask = null;

    boolean isRequestPlayAgain = false;
    boolean isPlaying = false;

    /**
     * Date-list replies counted for the current load. Further pages are requested only while this
     * is under 16, and 4112 resets it.
     */
    int mTryGetDateListCount = 0;
    /**
     * Days that hold recordings, as epoch milliseconds, marked on the date calendar. 4112 sets it
     * to null, so the next date reply creates it again.
     */
    ConnectedDays mConnectedDays;

    /**
     * Rows behind mAdapter, kept newest first by sortAlarmList. NVR alarm pages fill it, and on
     * IPCs the cloud event query does.
     */
    List<PlaybackAlarmListAdapter.AlarmItem> mAlarmList = new LinkedList<>();
    PlaybackAlarmListAdapter mAdapter;
    /**
     * Selected day. convertMinuteToTimestamp and parseTimeString read its date, and the date
     * dialog replaces it.
     */
    private Calendar mCalenderSelect;
    private View viewDate;

    static class AlarmTimeBean {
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
     * Set by CurrentTimeIn1440Minutes when the minute 30 minutes before now holds a recording. The
     * mode-1 reply then puts the cursor there instead of one minute past a segment start.
     */
    private boolean isIntentTime;
    /**
     * True once the start is fixed by an alarm launch with a time, a user seek, an alarm-row tap
     * or a new date. While it is true, the mode-1 reply stops recomputing modifiedTimestamp.
     */
    private boolean isAlarmMsgIntent;
    /**
     * True while a finger is on the timeline or a seek is starting. The tick timer skips its
     * updates then, and STATE_READY clears it.
     */
    private boolean isPressTimeBar;
    /**
     * Speed set by the speed button and applied again on each first rendered frame, so it survives
     * player restarts.
     */
    private int speed;
    /**
     * True when the day's record map has no recorded minute. It keeps the buffering tip hidden and
     * stops the timeout toast.
     */
    private boolean isNoRecord;
    /**
     * Capability string of the device, checked by substring for keys such as sd_fallocate_rec and
     * mobile_net.
     */
    private String allCaps;
    /**
     * Epoch-ms time that the tick timer last computed from the player position.
     */
    private long utc_timestamp;
    /**
     * Requested start in epoch milliseconds; 0 or less means none. onViewCreated moves a positive
     * value 3 s earlier.
     */
    private long want_play_time;

    /**
     * State of the ratio button, flipped on each tap.
     */
    private boolean isVideoCenter;
    private boolean landscape;
    private PermissionsUtil permissionsUtil;
    private ImageView ivUnlockClose;
    private AlertDialog alertDialog;
    private Button btnUnlockCloud;

    /**
     * Single EventBus entry for every message this fragment handles, run on the main thread and
     * switched on msg._msg_type; codes not listed are dropped. Posts made on the main thread are
     * delivered at once, so the 4112 post inside _GetRecordList runs this handler before that call
     * returns.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        int event = msg._msg_type;
        switch (event) {
            case 4128:
                ((Integer) msg._msg_body).intValue();
                break;

            // Stream-state report: 1 is playing, 0 is loading, -1 means the ten-second stream wait
            // ran out, -2 is a player error that needs a restart. A body that is not an Integer
            // ends the handler early.
            case 4100: {
                int eventBodyVal;
                try {
                    eventBodyVal = (Integer) msg._msg_body;
                } catch (Exception exc) {
                    return;
                }
                Log.d(TAG, "VIDEO_PLAY_STATE_CHANGE:" + eventBodyVal);
                // Cleared first, so only the value 1 leaves isPlaying true.
                isPlaying = false;
                if (eventBodyVal == 1) {
                    mPlayChn.mBufferingTipLayout.setVisibility(View.GONE);
                    isPlaying = true;
                } else if (eventBodyVal == -1) { //播放超时
                    // Counts timeouts since the last user seek. The toast fires on the sixth
                    // timeout and the count starts again at 0.
                    isTimeOutCount = isTimeOutCount + 1;
                    mPlayChn.mBufferingTipLayout.setVisibility(View.GONE);
                    //如果不是第一次请求播放列表N次播放还是超时，则提示获取录像时间超时
                    if (!isRequestPlayAgain && !isNoRecord) {
                        if (isTimeOutCount > 5) {
                            ToastUtils.showShort(R.string.tip_playback_get_stream_timeout);
                            isTimeOutCount = 0;
                        }
                    }
                } else if (eventBodyVal == 0) { //开始加载
                    if (!isNoRecord) {
                        mPlayChn.mBufferingTipLayout.setVisibility(View.VISIBLE);
                    }
                } else if (eventBodyVal == -2) {//播放器出错，重新播放
                    mPlayChn.mBufferingTipLayout.setVisibility(View.GONE);
                    // Replays from the position captured by onError. A position outside one day
                    // falls back to the timeline's current second, so second 5,400 restarts at
                    // 5,400,000 ms.
                    long seekTimeMs = mErrorPlaybackPositionMs;
                    if (seekTimeMs <= 0L || seekTimeMs >= P2PDefines.ONE_DAY_IN_MS) {
                        ACTimelineView timebar = mScalableTimebarView;
                        seekTimeMs = timebar != null ? timebar.getCurrentSec() * 1000L : 0L;
                    }
                    Log.d(TAG, "\u64ad\u653e\u5668\u51fa\u9519\uff0c\u91cd\u65b0seek\u64ad\u653e seekTimeMs:" + seekTimeMs);
                    _StartPlay(mPlayChn, seekTimeMs);
                }
                updateCtrlBtnState();
                break;
            }
            // Reply to a control-XML exchange. Only command 1021 is handled, and searchMode picks
            // the parser: 10 for date pages, 11 for NVR alarm pages, 1 for the per-minute record
            // map.
            case 12289: {
                EventMsg.LanSettingExchangeResult result = (EventMsg.LanSettingExchangeResult) msg._msg_body;
                if (result.cmd == 1021) {
                    // Parsed here only for searchMode and the date list; modes 11 and 1 parse the
                    // raw XML again with DOM.
                    NetSDK_RecordList recList = NetSDK_RecordList.fromXML(result.response);
                    if (recList.searchMode == 10) {
                        // Devices with sd_fallocate_rec ask for dates month by month from the date
                        // dialog, so each reply replaces the calendar's marks instead of adding to
                        // them.
                        if (allCaps.contains("sd_fallocate_rec")) {
                            if (calend != null) {
                                calend.clearConnectedDays();
                            }
                            if (mConnectedDays != null && !mConnectedDays.getDays().isEmpty()) {
                                mConnectedDays.getDays().clear();
                            }
                        }
                        Set<Long> days = new TreeSet<>();
                        for (NetSDK_RecordList.RecDate date : recList.getDateList()) {
                            Log.i(TAG, "find record date " + date.UtcTime + " " + date.DateStr);
                            // The device reports UTC seconds and the calendar set takes
                            // milliseconds, so 1,000 s becomes 1,000,000.
                            days.add(date.UtcTime * 1000L);
                        }
                        // The first reply builds the set with the same record color for all three
                        // day styles; later pages add to it.
                        if (mConnectedDays == null) {
                            int recordColor = getResources().getColor(R.color.rec_date_color);
                            mConnectedDays = new ConnectedDays(days, recordColor, recordColor, recordColor);
                        } else {
                            mConnectedDays.getDays().addAll(days);
                        }
                        // After onStop no more pages are requested, and the calendar is not
                        // updated from this reply.
                        if (!mIsActivityVisible) {
                            Log.d(TAG, "Activity is stop, no date request again!");
                            return;
                        }
                        mTryGetDateListCount = mTryGetDateListCount + 1;
                        // Pages are zero-based: page 2 of PageTotal 3 is the last. Before that,
                        // the next page is requested 300 ms later, while fewer than 16 replies
                        // have been counted.
                        if (recList.Page != recList.PageTotal - 1) {
                            if (mTryGetDateListCount < 16) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.d(TAG, "Try get next date list page!" + (recList.Page + 1));
                                        String sendXml = new NetSDK_RecordList().makeDateReqXml(recList.Page + 1);
                                        LanSettingCtrl.P2PSendXml(mPanelDevice, LanSettingCtrl.generateAJNormalConfigString(mPlayChannel, "SYSTEM_CONTROL_MESSAGE", 1021, sendXml).getBytes());
                                    }
                                }, 300);

                            }
                        }


                        // Only the capability path pushes marks into the calendar here; other
                        // devices get mConnectedDays when the date dialog builds a fresh calendar.
                        if (allCaps.contains("sd_fallocate_rec")) {
                            if (mConnectedDays != null) {
                                calend.addConnectedDays(mConnectedDays); //日历上标记有录像的日期
                                calend.invalidate();
                                calend.requestLayout();
                            }
                        }

                    } else if (recList.searchMode == 11) {
                        // NVR alarm page. The root carries Page, AlarmCount and SearchHandle. Each
                        // Item carries Time as yyyyMMdd HH:mm:ss, an Alarm code and a duration Du
                        // in seconds.
                        Document dom = null;
                        try {
                            int alarmCount = 0;
                            int searchHandle = -1;
                            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                            DocumentBuilder builder = factory.newDocumentBuilder();
                            dom = builder.parse(new ByteArrayInputStream(result.response.getBytes()));
                            Element root = dom.getDocumentElement();
                            String pageStr = root.getAttribute("Page");
                            String alarmCounts = root.getAttribute("AlarmCount");
                            String searchHandles = root.getAttribute("SearchHandle");
                            // A missing attribute reads as an empty string, so parseInt throws,
                            // and the catch below only logs it.
                            alarmCount = Integer.parseInt(alarmCounts);
                            searchHandle = Integer.parseInt(searchHandles);
                            // A negative handle or a count of zero ends paging for this day.
                            if (searchHandle < 0) {
                                Log.d(TAG, "invalid:" + searchHandle);
                                return;
                            }
                            if (alarmCount == 0) {
                                Log.d(TAG, "AlarmCount == 0, finish");
                                return;
                            }

                            if (!mIsActivityVisible) {
                                Log.d(TAG, "Activity is stop, no alarm request again!");
                                return;
                            }
                            // Counts replies that have a usable handle; the retry path below stops
                            // at 60.
                            requestNum = requestNum + 1;
                            // Positive counts parse the page. A negative count (zero has already
                            // returned) takes the delayed-retry path instead.
                            if (alarmCount > 0) {
                                alarmRecList.clear();
                                NodeList items = root.getElementsByTagName("Item");
                                SimpleDateFormat mFormat = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
                                for (int i = 0; i < items.getLength(); i++) {
                                    Element item = (Element) items.item(i);
                                    String time = item.getAttribute("Time");
                                    String alarmType = item.getAttribute("Alarm");
                                    String du = item.getAttribute("Du");
                                    Date date = mFormat.parse(time);
                                    String alarmTypeStr;
                                    // Default list icon. The branches below swap it for some alarm
                                    // codes, and each branch gets its label from CwUserClient.
                                    String snapImk = "res:///2131231927";
                                    if (alarmType.equals("md")) {    //移动侦测
                                        alarmTypeStr = CwUserClient.getNvrAlarmMsgTypeByEventType(alarmType);
                                    } else if (alarmType.equals("pd")) {//人体感应
                                        alarmTypeStr = CwUserClient.getNvrAlarmMsgTypeByEventType(alarmType);
                                        snapImk = "res:///2131231996";
                                    } else if (alarmType.equals("mr")) {//无移动录像
                                        alarmTypeStr = CwUserClient.getNvrAlarmMsgTypeByEventType(alarmType);
                                    } else {
                                        snapImk = "res:///2131230810";
                                        if (alarmType.equals("ipr")) {//智能规划
                                            alarmTypeStr = CwUserClient.getNvrAlarmMsgTypeByEventType(alarmType);
                                        } else if (alarmType.equals("io")) {//IO
                                            alarmTypeStr = CwUserClient.getNvrAlarmMsgTypeByEventType(alarmType);
                                        } else if (alarmType.equals("car")) {
                                            alarmTypeStr = CwUserClient.getNvrAlarmMsgTypeByEventType(alarmType);
                                            snapImk = "res:///2131231274";
                                        } else if (alarmType.equals("vo")) {
                                            alarmTypeStr = CwUserClient.getNvrAlarmMsgTypeByEventType(alarmType);
                                        } else if (alarmType.equals("fd")) {//face_detection 人脸检测
                                            alarmTypeStr = CwUserClient.getNvrAlarmMsgTypeByEventType(alarmType);
                                            snapImk = "res:///2131231449";
                                        } else if (alarmType.equals("th")) {
                                            alarmTypeStr = CwUserClient.getNvrAlarmMsgTypeByEventType(alarmType);
                                        } else if (alarmType.equals("fl")) {//fall 跌倒检测
                                            alarmTypeStr = CwUserClient.getNvrAlarmMsgTypeByEventType(alarmType);
                                            snapImk = "res:///2131231460";
                                        } else if (alarmType.equals("gt")) {//动态人形报警
                                            alarmTypeStr = CwUserClient.getNvrAlarmMsgTypeByEventType(alarmType);
                                            snapImk = "res:///2131231717";
                                        } else {
                                            alarmTypeStr = CwUserClient.getNvrAlarmMsgTypeByEventType(alarmType);
                                        }
                                    }
                                    PlaybackAlarmListAdapter.AlarmItem alarmItem = new PlaybackAlarmListAdapter.AlarmItem();
                                    alarmItem.snapshotImg = snapImk;
                                    alarmItem.alarmType1 = alarmTypeStr;
                                    // Time is parsed in the phone's zone; subtracting offSetTime
                                    // moves it into the same frame as the rest of the timeline.
                                    alarmItem.timestamp = date.getTime() - offSetTime;
                                    alarmItem.fileDuration = Integer.parseInt(du);
                                    mAlarmList.add(alarmItem);
                                    //给timeBar添加时间段
                                    ACTimelineView.TimelineItem item1 = new ACTimelineView.TimelineItem();
                                    // Seconds of day in the phone zone for the alarm's start and
                                    // end. An item at 10:00:00 with Du 30 spans 36,000 to 36,030.
                                    int startSecOfDay = getSecondsFromMidnight(alarmItem.timestamp);
                                    int endSecOfDay = getSecondsFromMidnight(alarmItem.timestamp + alarmItem.fileDuration * 1000L);
                                    Log.d(TAG, "Event: ------nvr11111------" + startSecOfDay);
                                    Log.d(TAG, "Event: ------nvr222222------" + endSecOfDay);
                                    Log.d(TAG, "Event: ------nvr33333------" + alarmItem.alarmType1);
                                    item1.startTime = startSecOfDay;
                                    item1.endTime = endSecOfDay;
                                    // convertAlarm maps the two-letter code to the timeline
                                    // character; unknown codes become a space.
                                    item1.timeType = ACTimelineView.getRecordType(convertAlarm(alarmType));
                                    timelineItems.add(item1);

                                }
                                // Page for the next request. Up to 96 pages are requested per day,
                                // each reply asking for the next with the same handle.
                                pageNum = pageNum + 1;
                                sortAlarmList();
                                mAdapter.notifyDataSetChanged();
                                mScalableTimebarView
                                        .setTimePaintingArray(timelineItems);
                                if (pageNum < 96) {
                                    String sendXml = makeAlarmReqXml(searchHandles, String.valueOf(pageNum));
                                    LanSettingCtrl.P2PSendXml(mPanelDevice, LanSettingCtrl.generateAJNormalConfigString(mPlayChannel, "SYSTEM_CONTROL_MESSAGE", 1021, sendXml).getBytes());
                                }
                            } else {
                                // Retries the same page after 500 ms while fewer than 60 replies
                                // have come in.
                                if (requestNum < 60) {
                                    Log.d(TAG, "Delay search alarm");
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (pageNum < 96) {
                                                String sendXml1 = makeAlarmReqXml(searchHandles, String.valueOf(pageNum));
                                                LanSettingCtrl.P2PSendXml(mPanelDevice, LanSettingCtrl.generateAJNormalConfigString(mPlayChannel, "SYSTEM_CONTROL_MESSAGE", 1021, sendXml1).getBytes());
                                            }
                                        }
                                    }, 500);
                                } else {
                                    Log.d(TAG, "requestNum reach limit times");
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (recList.searchMode == 1) {
                        // IPC per-minute record map: the Distribute attribute of the
                        // RECORD_DISTRIBUTE element holds one character per minute.
                        Document dom = null;
                        try {
                            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                            DocumentBuilder builder = factory.newDocumentBuilder();
                            dom = builder.parse(new ByteArrayInputStream(result.response.getBytes()));
                            Element root = dom.getDocumentElement();
                            String modeStr = root.getAttribute("SearchMode");
                            if (modeStr.equals("1")) {
                                alarmRecList.clear();
                                NodeList nodeList = root.getElementsByTagName("RECORD_DISTRIBUTE");
                                Element element = (Element) nodeList.item(0);
                                distributeStr = element.getAttribute("Distribute");
                                Log.d(TAG, "Event: distributeStr---" + distributeStr);
                                // Null when the map is not exactly 1440 characters, which skips
                                // the timeline fill below.
                                alarmTimeBeans = parseTimeString(mCalenderSelect, distributeStr);
                                // Also sets isIntentTime when the minute 30 minutes before now
                                // holds a recording.
                                long current = CurrentTimeIn1440Minutes(distributeStr);
                                if (alarmTimeBeans != null && alarmTimeBeans.size() > 0) {
                                    for (int j = 0; j < alarmTimeBeans.size(); j++) {
                                        long historyTimestamp = alarmTimeBeans.get(j).startMinute;
                                        long innerTimestamp1 = alarmTimeBeans.get(j).endMinute;
                                        // Bean times are epoch seconds, so they are multiplied by
                                        // 1000 for the seconds-of-day conversion.
                                        int startToEnd1 = getSecondsFromMidnight(historyTimestamp * 1000);
                                        int endToStart1 = getSecondsFromMidnight(innerTimestamp1 * 1000);
                                        //给timeBar添加时间段
                                        ACTimelineView.TimelineItem item1 = new ACTimelineView.TimelineItem();
                                        item1.startTime = startToEnd1;
                                        item1.endTime = endToStart1;
                                        item1.timeType = ACTimelineView.getRecordType(alarmTimeBeans.get(j).alarmType);
                                        timelineItems.add(item1);
                                        // Without a fixed start, the cursor goes to 30 minutes ago
                                        // when that minute is recorded. Otherwise it goes to one
                                        // minute past each segment's start in turn, so the last
                                        // segment wins: a last segment starting at second 3,600
                                        // leaves the cursor at 3,660.
                                        if (!isAlarmMsgIntent) {
                                            if (isIntentTime) {
                                                modifiedTimestamp = getSecondsFromMidnight(current * 1000L) * 1000L;
                                            } else {
                                                modifiedTimestamp = startToEnd1 * 1000L + 60000;
                                            }
                                        }
                                        mScalableTimebarView.setCurrentSec((int) ((modifiedTimestamp) / 1000));
                                        // Tracks the latest segment end in milliseconds of day.
                                        if (endToStart1 * 1000L >= mSeekMaxTimestamp)
                                            mSeekMaxTimestamp = endToStart1 * 1000L;

                                    }
                                    mScalableTimebarView
                                            .setTimePaintingArray(timelineItems);
                                }
                                // A map has arrived, so the 20-second record-list timeout is
                                // cancelled.
                                mTimeOutHandler.removeCallbacksAndMessages(null);
                                // IPCs also fetch the cloud event list for the same day;
                                // alarmSubscriber merges it into the map and the alarm list.
                                if (!isNVR) {
                                    pageNum = 0;
                                    long morningTimestamp = getTimesMorning(mPlayYear, mPlayMonth, mPlayDay);
                                    // The window ends 1 ms before the next day's start.
                                    long nightTimestamp = morningTimestamp + P2PDefines.ONE_DAY_IN_MS - 1;
                                    CwUserClient.getInstance().QueryEventAlarmList(mPlayChn.playUid, morningTimestamp, nightTimestamp, alarmSubscriber);
                                }
                                // Posts 4113 so playback can start from this timeline.
                                EventBus.getDefault().post(EventMsg.NewMsg(4113, 1));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
                break;
            }

            // Starts loading the chosen day. It clears per-day state and the timeline, then sends
            // the date request (unless the device asks month by month), the alarm or record-map
            // request, and the record-list query. A PanelDevice that is not yet initialised is
            // initialised first, and the device requests then go out from its callback.
            case 4112: {
                mConnectedDays = null;
                mTryGetDateListCount = 0;
                mScalableTimebarView.setTimePaintingArray(new ArrayList<ACTimelineView.TimelineItem>());
                mAlarmList.clear();
                timelineItems.clear();
                // Lets the next 4113 start preview playback once more.
                mPreviewPlayStarted = false;
                if (mPanelDevice.isInit()) {
                    Log.i(TAG, "mPanelDevice Init before");
                    if (!allCaps.contains("sd_fallocate_rec")) {
                        String getDateSendXml = new NetSDK_RecordList().makeDateReqXml();
                        LanSettingCtrl.P2PSendXml(mPanelDevice, LanSettingCtrl.generateAJNormalConfigString(mPlayChannel, "SYSTEM_CONTROL_MESSAGE", 1021, getDateSendXml).getBytes());
                    }
                    // NVRs page their alarms with mode 11, from page 0 with handle -1; IPCs ask
                    // for the mode-1 minute map.
                    if (isNVR) {
                        pageNum = 0;
                        requestNum = 0;
                        String sendXml = makeAlarmReqXml("-1", "0");
                        LanSettingCtrl.P2PSendXml(mPanelDevice, LanSettingCtrl.generateAJNormalConfigString(mPlayChannel, "SYSTEM_CONTROL_MESSAGE", 1021, sendXml).getBytes());
                    } else {
                        pageNum = 0;
                        requestNum = 0;
                        String sendXml = makeIpcAlarmReqXml("-1");
                        LanSettingCtrl.P2PSendXml(mPanelDevice, LanSettingCtrl.generateAJNormalConfigString(mPlayChannel, "SYSTEM_CONTROL_MESSAGE", 1021, sendXml).getBytes());
                    }
                } else {
                    Log.i(TAG, "mPanelDevice Init start");
                    mPanelDevice.init(P2PApplication.getInstance(), new IPanelCallback() {
                        @Override
                        public void onComplete(boolean success, Object o) {
                            Log.d(TAG, "panelDevice.init:" + success);
                            // The date request goes out even when init fails; the alarm or map
                            // request goes out only on success.
                            if (!allCaps.contains("sd_fallocate_rec")) {
                                String getDateSendXml = new NetSDK_RecordList().makeDateReqXml();
                                LanSettingCtrl.P2PSendXml(mPanelDevice, LanSettingCtrl.generateAJNormalConfigString(mPlayChannel, "SYSTEM_CONTROL_MESSAGE", 1021, getDateSendXml).getBytes());
                            }
                            if (success) {
                                if (isNVR) {
                                    pageNum = 0;
                                    requestNum = 0;
                                    String sendXml = makeAlarmReqXml("-1", "0");
                                    LanSettingCtrl.P2PSendXml(mPanelDevice, LanSettingCtrl.generateAJNormalConfigString(mPlayChannel, "SYSTEM_CONTROL_MESSAGE", 1021, sendXml).getBytes());
                                } else {
                                    pageNum = 0;
                                    requestNum = 0;
                                    String sendXml = makeIpcAlarmReqXml("-1");
                                    LanSettingCtrl.P2PSendXml(mPanelDevice, LanSettingCtrl.generateAJNormalConfigString(mPlayChannel, "SYSTEM_CONTROL_MESSAGE", 1021, sendXml).getBytes());
                                }
                            }
                        }
                    });

                }
                Calendar ca = Calendar.getInstance();
                Date date = new Date();
                ca.setTime(date);
                // Reset for the new day; SearchRecord raises mSeekMaxTimestamp again.
                mSeekMinTimestamp = 0;
                mSeekMaxTimestamp = 0;
                alarmRecList.clear();

                long beginTime = getTimesMorning(mPlayYear, mPlayMonth, mPlayDay);
                long endTime = beginTime + P2PDefines.ONE_DAY_IN_MS - 1;
                // The record query takes seconds, so the day bounds are divided by 1000.
                int beginTimes = (int) (beginTime / 1000);
                int endTimes = (int) (endTime / 1000);
                Log.d(TAG, "Event:beginTime:" + beginTimes);
                SearchRecord(beginTimes, endTimes);
                break;
            }
            // Records or minute map are ready. SearchRecord posts this whether it succeeds or
            // fails, and the mode-1 reply posts it too, so it can arrive more than once per day.
            case 4113: {
                Log.d(TAG, "\u83b7\u53d6\u64ad\u653e\u5217\u8868\u7ed3\u675f\uff0c\u5f00\u59cb\u64ad\u653e\u89c6\u9891");
                if (isNVR) {
                    mTimeOutHandler.removeCallbacksAndMessages(null);
                    hideGetRecListDialog(wait_rec_list_dialog);
                }
                mScalableTimebarView.setTimePaintingArray(timelineItems);
                long playStartMs;
                // Alarm-list launches use the stored hour, minute and second as they are: 14:15:10
                // gives 51,310,000 ms. Each arrival restarts or seeks.
                if (fromAlarmList) {
                    playStartMs = (mPlayHour * 3600 + mPlayMinute * 60 + mPlaySecond) * 1000L;
                } else {
                    // Preview launches start once per day load, at the record nearest
                    // mTargetPlaySec. With no timeline items nothing plays, and a later 4113 can
                    // try again.
                    if (mPreviewPlayStarted) {
                        break;
                    }
                    long targetRecordSec = resolveNearestRecordSec(mTargetPlaySec);
                    if (targetRecordSec < 0) {
                        Log.w(TAG, "no record to play, targetSec=" + mTargetPlaySec);
                        break;
                    }
                    mPreviewPlayStarted = true;
                    Log.d(TAG, "preview entry start play, targetSec=" + mTargetPlaySec + ";matchedSec=" + targetRecordSec);
                    playStartMs = targetRecordSec * 1000L;
                }
                mScalableTimebarView.setCurrentSec((int) (playStartMs / 1000L));
                _StartPlay(mPlayChn, playStartMs);
                break;
            }
            // Position update whose body is an epoch-ms time. It is ignored while a seek task runs
            // or when the time lies outside the chosen day; otherwise it moves the timeline
            // cursor.
            case 4114: {
                if (mTimeBarSeekTask != null) {
                    Log.d(TAG, " wait mTimeBarSeekTask finish");
                    break;
                }
                long thisTimeStamp = (Long) msg._msg_body;
                long morningTimestamp = getTimesMorning(mPlayYear, mPlayMonth, mPlayDay);
                long nightTimestamp = morningTimestamp + P2PDefines.ONE_DAY_IN_MS;
                if (thisTimeStamp < morningTimestamp || thisTimeStamp > nightTimestamp) {
                    Log.d(TAG, "ignore timestamp:" + thisTimeStamp);
                    return;
                }
                long secsInDay = toDayOffsetSeconds(thisTimeStamp);
                mScalableTimebarView.setCurrentSec((int) secsInDay);
                break;
            }
            // End of a user seek, posted by TimeBarSeekTask when its wait ends or when it is
            // cancelled.
            case 4115: {
                Log.d(TAG, "Seek finished.");
                mScalableTimebarView.setEnabled(true);
                mPlayChn.mBufferingTipLayout.setVisibility(View.GONE);
                // The catch also absorbs a null task, so the flags below are still cleared.
                try {
                    mTimeBarSeekTask.cancel(true);
                    mTimeBarSeekTask = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mSeeking = false;
                mSeekTargetMs = 0;
                break;
            }
            default:
                break;
        }
    }

    /**
     * Seconds from the chosen day's start (getTimesMorning minus offSetTime) to an epoch-ms time;
     * 90,000 ms after that start gives 90. Times on other days give values outside one day.
     */
    private long toDayOffsetSeconds(long thisTimeStamp) {
        long dayStartMs = getTimesMorning(mPlayYear, mPlayMonth, mPlayDay) - offSetTime;
        return (thisTimeStamp - dayStartMs) / 1000L;
    }

    /**
     * Picks where preview playback starts. It returns the target itself when an item contains it,
     * else the start of the item that ended last before it, else the earliest start after it, and
     * -1 when there are no usable items. Items with equal ends are skipped and reversed ones are
     * read swapped. With items 100-200 and 500-600: target 300 gives 100, target 150 gives 150,
     * target 50 gives 100.
     */
    private long resolveNearestRecordSec(long targetSec) {
        if (timelineItems == null || timelineItems.isEmpty()) {
            return -1;
        }
        long bestBefore = -1;
        long bestBeforeEnd = -1;
        long bestAfter = -1;
        for (ACTimelineView.TimelineItem item : timelineItems) {
            long start = Math.min(item.startTime, item.endTime);
            long end = Math.max(item.startTime, item.endTime);
            if (end <= start) {
                continue;
            }
            if (targetSec >= start && targetSec <= end) {
                return targetSec;
            }
            if (end < targetSec && end > bestBeforeEnd) {
                bestBeforeEnd = end;
                bestBefore = start;
            }
            if (start > targetSec && (bestAfter < 0 || start < bestAfter)) {
                bestAfter = start;
            }
        }
        return bestBefore >= 0 ? bestBefore : bestAfter;
    }

    /**
     * Builds the date-picker view once for devices with sd_fallocate_rec, with the selected day
     * already toggled. The date button reuses it after detaching it from its old parent.
     */
    private void initDate() {
        viewDate = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_select_date_layout, null);
        calend = viewDate.findViewById(R.id.calendar_view);
        calend.setCalendarOrientation(LinearLayoutManager.HORIZONTAL);
        Day day = new Day(mCalenderSelect);
        calend.getSelectionManager().toggleDay(day);
    }

    /**
     * Splits a 1440-character per-minute map into runs of equal characters and keeps the runs
     * isAlarm accepts, with start and end as epoch seconds on the calendar's date. A new run
     * starts one minute before the change, and the last run ends at minute 1438. For example,
     * "CCDDDC…" gives one D run from minute 1 to minute 5. It returns null for a null string or
     * any other length, and an empty list when every character is 'C'.
     */
    private static ArrayList<AliSDCardPlaybackFragment.AlarmTimeBean> parseTimeString(Calendar calendar, String timeString) {
        char newAlarmType;
        Objects.isNull(timeString);
        if (timeString != null) {
            int length = timeString.length();
            if (length != 24 * 60) {
                return null; // 字符串长度不正确
            }

            AliSDCardPlaybackFragment.AlarmTimeBean now = null;
            ArrayList<AliSDCardPlaybackFragment.AlarmTimeBean> tempList = new ArrayList<>(); // 临时列表，用于存放所有符合条件的时间段

            for (int i = 0; i < length; i++) {
                if (now == null) {
                    now = new AliSDCardPlaybackFragment.AlarmTimeBean();
                    now.alarmType = timeString.charAt(i);
                    now.startMinute = convertMinuteToTimestamp(calendar, i);
                } else {
                    newAlarmType = timeString.charAt(i);
                    if (now.alarmType != newAlarmType) {
                        now.endMinute = convertMinuteToTimestamp(calendar, i);
                        if (isAlarm(now.alarmType + "")) {
                            tempList.add(now);
                        }
                        now = new AliSDCardPlaybackFragment.AlarmTimeBean();
                        now.alarmType = newAlarmType;
                        now.startMinute = convertMinuteToTimestamp(calendar, i - 1);
                    }
                    if (i == length - 1) {
                        now.endMinute = convertMinuteToTimestamp(calendar, i - 1);
                        if (isAlarm(now.alarmType + "")) {
                            tempList.add(now);
                        }
                    }
                }


            }
            return tempList;
        }
        return null;

    }

    /**
     * Used for NVR alarm items. The character selects the timeline style through
     * ACTimelineView.getRecordType and matches the codes the cloud event path uses as 68, 70, 79
     * and 74.
     */
    public char convertAlarm(String alarmType) {
        // 根据alarmType的值映射到相应的ASCII字符
        switch (alarmType) {
            case "md":
                return 0x44; // 动检
            case "pd":
            case "lpr":
                return 0x46; // 人形
            case "car":
                return 0x4A; // 车检
            case "fl":
                return 0x4F; // 跌倒
            default:
                return 0x20; // 默认空格
        }
    }

    /**
     * Case-insensitive after trimming, so 'c' also means no recording, while a space trims to
     * empty and counts as recorded.
     */
    private static boolean isAlarm(String num) {
        num = num.trim().toUpperCase(); // 去除前后空格并转为大写
        return !TextUtils.equals("C", num);
    }

    /**
     * Returns epoch seconds, not milliseconds, for the given minute on the calendar's date in the
     * phone's default zone; minute 75 is 01:15. Below API 26 it returns 0.
     */
    public static long convertMinuteToTimestamp(Calendar calendar, int minuteOfDay) {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = minuteOfDay / 60;
        int minute = minuteOfDay % 60;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return LocalDateTime.of(year, month, day, hour, minute).atZone(ZoneId.systemDefault()).toEpochSecond();
        }
        return 0L;
    }

    /**
     * Wires the views, resolves the device and the start time, creates the player through
     * _GetRecordList, and starts the tick timer and the listeners. The 20-second record-list
     * timeout is armed here, before any query goes out.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Saved so leaving full screen can restore the same system UI flags.
        this.mUserVisibility = getActivity().getWindow().getDecorView().getSystemUiVisibility();
        this.mIconfont = Typeface.createFromAsset(getActivity().getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        this.icon_realplay.setTypeface(this.mIconfont);
        this.fullscreen_back.setTypeface(this.mIconfont);
        this.fullscreen_minimize.setTypeface(this.mIconfont);
        this.fullscreen_back.setText(R.string.icon_back);
        this.fullscreen_minimize.setText(R.string.icon_exit_fullscreen);
        this.fullscreen_back.setOnClickListener(this);
        this.fullscreen_minimize.setOnClickListener(this);
        this.portrait_ctrl_btn0.setOnClickListener(this);
        this.portrait_ctrl_btn1.setOnClickListener(this);
        this.portrait_ctrl_btn2.setOnClickListener(this);
        this.portrait_ctrl_btn3.setOnClickListener(this);
        this.portrait_ctrl_btn4.setOnClickListener(this);
        this.portrait_ctrl_btn5.setOnClickListener(this);
        this.permissionsUtil = new PermissionsUtil(getActivity());
        // Only tracks whether the timeline is being touched; returning false leaves the gesture to
        // the view itself.
        this.mScalableTimebarView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Log.d("timebar", "onTouch: down");
                        AliSDCardPlaybackD40Fragment.this.isPressTimeBar = true;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        Log.d("timebar", "onTouch: cancel");
                        AliSDCardPlaybackD40Fragment.this.isPressTimeBar = false;
                        break;
                }
                return false;
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtils.dp2px(getActivity(), 38.0f), DensityUtils.dp2px(getActivity(), 38.0f));
        params.gravity = Gravity.CENTER;
        this.render_view0.setOnClickListener(this.glviewClickListener);
        // The channel holds the player and must exist before _GetRecordList, which creates its
        // LVVodPlayer.
        this.mPlayChn = new PlayChannel(this.render_view0, 0, this.layout_bufferingTip);
        this.account = PreferencesStoreCw.GetOwnerLoginPhoneNumber(P2PApplication.getInstance());
        this.tv_play_time_show.setText(R.string.playback);
        this.mAdapter = new PlaybackAlarmListAdapter(getActivity(), this.mAlarmList);
        this.lv_alarm_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.lv_alarm_list.setAdapter(this.mAdapter);
        this.mAdapter.setOnItemClickListener(this.mCloudFileItemClick);
        // Only in this case are the device, start time and launch flag read from IntentDataTool; a
        // device passed to the constructor takes precedence.
        if (this.mCommonDevice == null) {
            this.mCommonDevice = (DeviceManager.Device) IntentDataTool.getStringObjectHashMap().get(VideoPlayBackActivity.intent_key_device);
            this.want_play_time = IntentDataTool.getLong(VideoPlayBackActivity.intent_key_alarmTime, 0);
            this.fromAlarmList = IntentDataTool.getBoolean(VideoPlayBackActivity.ARG_ALARM_LIST, false);
        }
        this.mPlayChn.playTitle = this.mCommonDevice.titleName;
        this.mPlayChn.playUid = this.mCommonDevice.uid;
        this.mPlayChn.username = this.mCommonDevice.username;
        this.mPlayChn.password = this.mCommonDevice.password;
        this.isNVR = this.mCommonDevice.isNVR;
        this.mDFourZero = this.mCommonDevice.supportTwolens_stitch;
        if (this.mCommonDevice.replaySpeedSupport) {
            this.btn_speed_up.setVisibility(View.VISIBLE);
        }
        int channel = this.mCommonDevice.channelNumber;
        if (channel >= 0) {
            this.mPlayChannel = channel;
        } else {
            this.mPlayChannel = 0;
        }
        // Message 1 after 20 s shows the record-list timeout dialog, unless a reply removes it
        // first.
        this.mTimeOutHandler.sendEmptyMessageDelayed(1, 20000);
        this.mStartPlayTime = System.currentTimeMillis();
        // The PanelDevice carries the control-XML requests; 4112 initialises it when needed.
        this.mPanelDevice = new PanelDevice(this.mPlayChn.playUid);
        // A failed lookup leaves timeZone at 0, and getTimesMorning then puts the day start at UTC
        // midnight plus 12 hours.
        try {
            DeviceManager.Device deviceFromUid = DeviceManager.getInstance().findDeviceFromUid(this.mPlayChn.playUid);
            this.mLtDevice = deviceFromUid;
            this.timeZone = deviceFromUid.timeZone;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Falls back to the capabilities cached under this uid when the device object has none.
        if (TextUtils.isEmpty(this.mCommonDevice.allCaps)) {
            this.allCaps = DevicePreferences.getString(getActivity(), this.mCommonDevice.uid, "IpcAllCaps");
        } else {
            this.allCaps = this.mCommonDevice.allCaps;
        }
        if (this.allCaps.contains("mobile_net")) {
            this.isSupportG4 = true;
        }
        this.format0.setTimeZone(TimeZone.getTimeZone("GMT0:00"));
        updateCtrlBtnState();
        this.mCalenderSelect = Calendar.getInstance();
        // Three start cases. An alarm launch with a time starts 3 s before it. An alarm launch
        // without a time starts today at 00:00:00. Any other launch targets 30 minutes ago, or
        // 00:00:00 when that is still yesterday.
        if (!this.fromAlarmList || this.want_play_time <= 0) {
            if (this.fromAlarmList) {
                this.isAlarmMsgIntent = false;
                this.mCalenderSelect.setTime(new Date());
                this.mPlayHour = 0;
                this.mPlayMinute = 0;
                this.mPlaySecond = 0;
            } else {
                this.isAlarmMsgIntent = false;
                this.mCalenderSelect.setTime(new Date());
                Calendar minus30 = Calendar.getInstance();
                minus30.add(Calendar.MINUTE, -30);
                if (minus30.get(Calendar.YEAR) == this.mCalenderSelect.get(Calendar.YEAR)
                        && minus30.get(Calendar.DAY_OF_YEAR) == this.mCalenderSelect.get(Calendar.DAY_OF_YEAR)) {
                    this.mPlayHour = minus30.get(Calendar.HOUR_OF_DAY);
                    this.mPlayMinute = minus30.get(Calendar.MINUTE);
                    this.mPlaySecond = minus30.get(Calendar.SECOND);
                } else {
                    this.mPlayHour = 0;
                    this.mPlayMinute = 0;
                    this.mPlaySecond = 0;
                }
                // Only preview launches set the target: at 14:45:10 it is 14:15:10, or 51,310 s,
                // and at 00:10 it is 0.
                this.mTargetPlaySec = this.mPlayHour * 3600L + this.mPlayMinute * 60L + this.mPlaySecond;
            }
        } else {
            // Starts playback 3,000 ms before the alarm time.
            this.want_play_time -= 3000;
            this.isAlarmMsgIntent = true;
            this.mCalenderSelect.setTimeInMillis(this.want_play_time);
            this.mPlayHour = this.mCalenderSelect.get(Calendar.HOUR_OF_DAY);
            this.mPlayMinute = this.mCalenderSelect.get(Calendar.MINUTE);
            this.mPlaySecond = this.mCalenderSelect.get(Calendar.SECOND);
        }
        this.mPlayYear = this.mCalenderSelect.get(Calendar.YEAR);
        // Calendar months are 0-based; they are stored here as 1-12 for getTimesMorning and the
        // request XML.
        this.mPlayMonth = this.mCalenderSelect.get(Calendar.MONTH) + 1;
        this.mPlayDay = this.mCalenderSelect.get(Calendar.DATE);
        this.tv_time_show.setText("GMT " + this.format1.format(this.mCalenderSelect.getTime()));
        long curTimeMidn = getTimesMorning(this.mPlayYear, this.mPlayMonth, this.mPlayDay);
        long curTimeEndNight = curTimeMidn + P2PDefines.ONE_DAY_IN_MS;
        // Phone-to-device clock offset for the chosen day, converted from seconds to ms; day-based
        // epoch times subtract it throughout.
        this.offSetTime = DateUtils.offsetPhoneAndIpc(this.mPlayYear, this.mPlayMonth, this.mPlayDay, this.timeZone) * 1000L;
        if (this.allCaps.contains("sd_fallocate_rec")) {
            initDate();
        }
        this.mIsActivityVisible = true;
        // The dialog is created before the load so the replies' hide calls can find it.
        this.wait_rec_list_dialog = newGetRecListDialog((AppCompatActivity) getActivity());
        _GetRecordList(this.mPlayChn);
        this.mTickTimer = new Timer();
        // Runs on the timer thread and reads the position only in STATE_READY and only while the
        // timeline is not pressed.
        this.mTickTimer.schedule(new TimerTask() {
            public void run() {
                if (AliSDCardPlaybackD40Fragment.this.mPlayChn.player != null && AliSDCardPlaybackD40Fragment.this.mPlayChn.player.getPlayerState() == LVPlayerState.STATE_READY && !AliSDCardPlaybackD40Fragment.this.isPressTimeBar) {
                    try {
                        long second = AliSDCardPlaybackD40Fragment.this.mPlayChn.player.getCurrentPositionMs();
                        // During a seek the player may still report the old position. The target
                        // is shown until the real position is within 1.5 s of it: with a target of
                        // 600,000 ms, a position of 601,200 ms ends the seek.
                        if (AliSDCardPlaybackD40Fragment.this.mSeeking && AliSDCardPlaybackD40Fragment.this.mSeekTargetMs > 0) {
                            if (Math.abs(second - AliSDCardPlaybackD40Fragment.this.mSeekTargetMs) <= 1500L) {
                                AliSDCardPlaybackD40Fragment.this.mSeeking = false;
                            } else {
                                second = AliSDCardPlaybackD40Fragment.this.mSeekTargetMs;
                            }
                        }
                        // Day start plus position minus offset. toDayOffsetSeconds removes the
                        // same terms, so secsInDay equals position / 1000: 3,600,000 ms gives
                        // 3,600.
                        AliSDCardPlaybackD40Fragment.this.utc_timestamp = (AliSDCardPlaybackD40Fragment.this.getTimesMorning(AliSDCardPlaybackD40Fragment.this.mPlayYear, AliSDCardPlaybackD40Fragment.this.mPlayMonth, AliSDCardPlaybackD40Fragment.this.mPlayDay) + second) - AliSDCardPlaybackD40Fragment.this.offSetTime;
                        long morningTimestamp = AliSDCardPlaybackD40Fragment.this.getTimesMorning(AliSDCardPlaybackD40Fragment.this.mPlayYear, AliSDCardPlaybackD40Fragment.this.mPlayMonth, AliSDCardPlaybackD40Fragment.this.mPlayDay) - AliSDCardPlaybackD40Fragment.this.offSetTime;
                        long nightTimestamp = morningTimestamp + P2PDefines.ONE_DAY_IN_MS;
                        long thisTimeStamp = AliSDCardPlaybackD40Fragment.this.utc_timestamp;
                        if (thisTimeStamp >= morningTimestamp && thisTimeStamp <= nightTimestamp
                                && !AliSDCardPlaybackD40Fragment.this.isPressTimeBar) {
                            long secsInDay = AliSDCardPlaybackD40Fragment.this.toDayOffsetSeconds(thisTimeStamp);
                            if (AliSDCardPlaybackD40Fragment.this.getActivity() != null) {
                                // Timeline views are touched only on the UI thread, and the flags
                                // are checked again there because they can change in between.
                                AliSDCardPlaybackD40Fragment.this.getActivity().runOnUiThread(() -> {
                                    if (!AliSDCardPlaybackD40Fragment.this.isPressTimeBar && !AliSDCardPlaybackD40Fragment.this.mSeeking) {
                                        if (AliSDCardPlaybackD40Fragment.this.mTimeBarSeekTask != null) {
                                            Log.d(TAG, " wait mTimeBarSeekTask finish");
                                        } else if (AliSDCardPlaybackD40Fragment.this.mPlayChn.player != null
                                                && AliSDCardPlaybackD40Fragment.this.mPlayChn.player.getPlayerState() == LVPlayerState.STATE_READY) {
                                            AliSDCardPlaybackD40Fragment.this.mScalableTimebarView.setCurrentSec((int) secsInDay);
                                        }
                                    }
                                });
                                // Feeds the current position to a pending seek task, from the
                                // timer thread.
                                if (AliSDCardPlaybackD40Fragment.this.mTimeBarSeekTask != null) {
                                    AliSDCardPlaybackD40Fragment.this.mTimeBarSeekTask.setCurrTimestamp(secsInDay);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, 0, 1000);
        // Stores a fresh config as the play mode and switches the player to fit. This must run
        // after _GetRecordList so that the player exists.
        PreferencesStore.IpcVideoPlayConfig config2 = new PreferencesStore.IpcVideoPlayConfig();
        UpdatePlayScaleMode(0);
        PreferencesStore.SetIpcVideoPlayMode(getContext(), config2);
        // When a timeline scroll ends, playback seeks to the chosen second and the start counts as
        // user-fixed.
        mScalableTimebarView.setOnTimelineListener(new ACTimelineView.OnTimelineListener() {

            @Override
            public void onScrollToTime(String before, int sec) {
                SeekTobyUser(sec);
                isAlarmMsgIntent = true;
            }
        });
        this.btn_zoom_in.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AliSDCardPlaybackD40Fragment.this.mScalableTimebarView.zoomIn();
            }
        });
        this.btn_zoom_out.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AliSDCardPlaybackD40Fragment.this.mScalableTimebarView.zoomOut();
            }
        });
        // Moves to the next speed in mSpeedArray, applies it at once and shows the label for 2 s.
        // A pending hide is removed first, so repeated taps restart the 2 s.
        this.btn_speed_up.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (AliSDCardPlaybackD40Fragment.this.mPlaySpeedIndex < AliSDCardPlaybackD40Fragment.this.mSpeedArray.length - 1) {
                    AliSDCardPlaybackD40Fragment.this.mPlaySpeedIndex++;
                } else {
                    AliSDCardPlaybackD40Fragment.this.mPlaySpeedIndex = 0;
                }
                AliSDCardPlaybackD40Fragment aliSDCardPlaybackD40Fragment = AliSDCardPlaybackD40Fragment.this;
                aliSDCardPlaybackD40Fragment.speed = aliSDCardPlaybackD40Fragment.mSpeedArray[AliSDCardPlaybackD40Fragment.this.mPlaySpeedIndex];
                AliSDCardPlaybackD40Fragment.this.mPlayChn.player.setPlaybackSpeed(AliSDCardPlaybackD40Fragment.this.speed);
                AliSDCardPlaybackD40Fragment.this.tv_speed.setText(String.format("%dX" + AliSDCardPlaybackD40Fragment.this.getResources().getString(R.string.speed_up), new Object[]{Integer.valueOf(AliSDCardPlaybackD40Fragment.this.speed)}));
                AliSDCardPlaybackD40Fragment.this.tv_speed.setVisibility(View.VISIBLE);
                try {
                    AliSDCardPlaybackD40Fragment.this.mHandler.removeCallbacks(AliSDCardPlaybackD40Fragment.this.mDelayHideSpeedViewTask);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AliSDCardPlaybackD40Fragment.this.mHandler.postDelayed(AliSDCardPlaybackD40Fragment.this.mDelayHideSpeedViewTask, 2000);
            }
        });
        // Offline devices without mobile data get the no-record status, lose the waiting dialog
        // and are offered the cloud service right away.
        if (!mCommonDevice.isOnline() && !isSupportG4) {
            layout_bufferingTip.setVisibility(View.GONE);
            layoutRecordStatus.setVisibility(View.VISIBLE);
            tvRecordStatus.setText("\u8bbe\u5907\u79bb\u7ebf");
            hideGetRecListDialog(wait_rec_list_dialog);
            initCloudUnlockDialog();
        }
    }

    /**
     * Inverse of toDayOffsetSeconds: turns seconds into the chosen day back into epoch ms, so 90
     * gives day start plus 90,000.
     */
    private long offsetSecondsToTimestamp(long offsetSec) {
        long dayStartMs = getTimesMorning(mPlayYear, mPlayMonth, mPlayDay) - offSetTime;
        return dayStartMs + offsetSec * 1000L;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Tears down in order: the tick timer, playback with its wait task, the player release, the
     * EventBus registration made in onCreateView, and the pending timeout. Steps that can meet a
     * null field are wrapped so the rest still run.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            this.mTickTimer.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            _StopPlay(this.mPlayChn);
            if (this.mPlayChn.player != null) {
                this.mPlayChn.player.release();
                this.mPlayChn.player = null;
            }
            if (this.mPlayChn.mWaitStreamTask != null) {
                this.mPlayChn.mWaitStreamTask.cancel(true);
            }
            this.mPlayChn.mWaitStreamTask = null;
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        try {
            this.mUpdateTimeThread.interrupt();
        } catch (Exception e22) {
            e22.printStackTrace();
        }
        EventBus.getDefault().unregister(this);
        this.mTimeOutHandler.removeCallbacksAndMessages(null);
        Log.w(TAG, "onDestroy");
    }

    /**
     * Volatile because the tick timer thread reads it while the UI thread sets it.
     */
    private volatile boolean mSeeking = false;          // 正在 seek（含引擎异步阶段）
    /**
     * SeekTobyUser sets it to sec * 1000; STATE_READY, 4115, onStart and a failed restart clear
     * it.
     */
    private volatile long mSeekTargetMs = 0;            // 想要跳到的目标 ms（用于比较，不持久）
    /**
     * Position captured by onError for the -2 restart in the 4100 handler.
     */
    private long mErrorPlaybackPositionMs = 0;
    /**
     * Path of the current recording, needed for the media scan when recording stops.
     */
    private String mRecFileName = null;
    /**
     * Main-looper handler for the record-list timeout. Only message 1 is handled: it hides the
     * waiting dialog and the buffering tip and shows a timeout dialog. Its messages are removed
     * when a minute map arrives, on 4113 for NVRs, when a new date is chosen and in onDestroy.
     */
    private final Handler mTimeOutHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what != 1) {
                return false;
            }
            if (AliSDCardPlaybackD40Fragment.this.wait_rec_list_dialog != null) {
                AliSDCardPlaybackD40Fragment.hideGetRecListDialog(AliSDCardPlaybackD40Fragment.this.wait_rec_list_dialog);
            }
            TipDialogs.showNormalInfoDialog((AppCompatActivity) AliSDCardPlaybackD40Fragment.this.getActivity(), AliSDCardPlaybackD40Fragment.this.getString(R.string.tip), AliSDCardPlaybackD40Fragment.this.getString(R.string.tip_record_time_out));
            AliSDCardPlaybackD40Fragment.this.layout_bufferingTip.setVisibility(View.GONE);
            return true;
        }
    });

    /**
     * True when allCaps contains mobile_net; such devices skip the offline and no-record cloud
     * offers.
     */
    private boolean isSupportG4 = false;

    private int isTimeOutCount;
    /**
     * Timeline cursor in milliseconds of day, chosen by the mode-1 reply.
     */
    private long modifiedTimestamp;

    /**
     * Binds the views with ButterKnife before onViewCreated uses them and registers for EventBus;
     * onDestroy unregisters.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_sdcard_playback_d40, container, false);
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        return view;
    }

    /**
     * Tag 0 on an alarm row seeks to that alarm's second of day; other tags do nothing here.
     */
    PlaybackAlarmListAdapter.ItemClickListener mCloudFileItemClick = new PlaybackAlarmListAdapter.ItemClickListener() {
        @Override
        public void onItemClick(int position, int tag) {
            try {
                PlaybackAlarmListAdapter.AlarmItem item = AliSDCardPlaybackD40Fragment.this.mAlarmList.get(position);
                if (tag == 0) {
                    long secsInDay = AliSDCardPlaybackD40Fragment.this.toDayOffsetSeconds(item.timestamp);
                    AliSDCardPlaybackD40Fragment.this.SeekTobyUser(secsInDay);
                    AliSDCardPlaybackD40Fragment.this.isAlarmMsgIntent = true;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };
    /**
     * onStop sets this with the position at that moment, and onStart restarts from it once.
     */
    boolean needRestorePlay = false;
    long mRestorePosition = 0;

    /**
     * Reapplies the layout for the current orientation, clears any seek state left over, and
     * restarts playback at the position onStop saved.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            switchScreenOrientation(true);
        } else {
            switchScreenOrientation(false);
        }
        this.mIsActivityVisible = true;
        mSeeking = false;
        mSeekTargetMs = 0;
        if (needRestorePlay) {
            needRestorePlay = false;
            _StartPlay(mPlayChn, mRestorePosition);
        }
        try {
            this.mUpdateTimeThread.interrupt();
            this.mUpdateTimeThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (true) {
                        try {
                            Thread.sleep(500);
                            long duration = System.currentTimeMillis() - AliSDCardPlaybackD40Fragment.this.mStartPlayTime;
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tv_time_show.setText(format0.format(new Date(duration)));
                                }
                            });
                        } catch (Exception e) {
                            return;
                        }
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Marks the fragment hidden so the paging loops stop, saves the position and stops the player;
     * a missing player only logs.
     */
    @Override
    public void onStop() {
        super.onStop();
        this.mIsActivityVisible = false;
        PlayChannel chn = this.mPlayChn;
        try {
            this.mRestorePosition = chn.player.getCurrentPositionMs();
            this.needRestorePlay = true;
            chn.player.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Newest first: the comparator returns 1 when the first item is older.
     */
    void sortAlarmList() {
        Collections.sort(this.mAlarmList, new Comparator<PlaybackAlarmListAdapter.AlarmItem>() {
            @Override
            public int compare(PlaybackAlarmListAdapter.AlarmItem i1, PlaybackAlarmListAdapter.AlarmItem i2) {
                if (i1.timestamp < i2.timestamp) {
                    return 1;
                } else if (i1.timestamp == i2.timestamp) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
    }

    private String modifyDistributeStrByAlarmMsg(List<PlaybackAlarmListAdapter.AlarmItem> alarmList, String oldDistribute) {
        if (oldDistribute == null || oldDistribute.length() != 24 * 60 || alarmList == null) {
            return oldDistribute;
        }

        char[] calData = oldDistribute.toCharArray();
        for (int i = 0; i < alarmList.size(); i++) {
            PlaybackAlarmListAdapter.AlarmItem alarmItem = alarmList.get(i);
            int dayOfMinute = getMinuteOfDayFromTimestamp(alarmItem.timestamp);
            char alarmType = alarmItem.scaleTimeAlarmType;
            calData[dayOfMinute] = alarmType;
        }
        return new String(calData);
    }

    /**
     * Minute of the day in the phone zone, used as an index into the 1440-character map; 21:20
     * gives 1280. Below API 26 it returns 0.
     */
    public static int getMinuteOfDayFromTimestamp(long timestamp) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Instant instant = Instant.ofEpochMilli(timestamp);
            LocalDateTime localDateTime = instant.atZone(ZoneId.systemDefault()).toLocalDateTime();
            return localDateTime.getHour() * 60 + localDateTime.getMinute();
        }
        return 0;
    }

    /**
     * True when every character equals the first, as in a map of 1440 'C's. The alarm subscriber
     * uses it to tell a uniform map from one with recorded minutes.
     */
    private boolean parseSameString(String str) {

        // 获取字符串的第一个字符作为参考
        char firstChar = str.charAt(0);

        // 遍历字符串中的每个字符
        for (int i = 1; i < str.length(); i++) {
            // 如果当前字符与第一个字符不同，则返回false
            if (str.charAt(i) != firstChar) {
                System.out.println("\u4e0d\u662f\u5168\u90e8\u76f8\u540c\u5b57\u7b26");
                return false;
            }
        }
        System.out.println("\u5168\u90e8\u662f\u76f8\u540c\u5b57\u7b26");
        // 如果所有字符都相同，则返回true
        return true;
    }

    /**
     * Timer for a user seek. doInBackground sleeps values[0] seconds in 100 ms steps, so 8 gives
     * 80 steps. It posts 4115 both when it ends and when it is cancelled, and STATE_READY cancels
     * it, so 4115 follows once the stream is up or after the full wait.
     */
    private static class TimeBarSeekTask extends AsyncTask<Integer, String, String> {
        long mHistoryTimestamp;
        long currTimestamp = -1;

        public TimeBarSeekTask(long mHistoryTimestamp) {
            this.mHistoryTimestamp = mHistoryTimestamp;
        }

        public void setCurrTimestamp(long currTimestamp) {
            this.currTimestamp = currTimestamp;
            Log.d(TAG, "currTimestamp:" + currTimestamp + " - " +
                    "mHistoryTimestamp:" + mHistoryTimestamp);
        }

        @Override
        protected String doInBackground(Integer... values) {
            // 每秒分 10 次，每次 100ms
            int count = values[0] * 10;
            while (count-- > 0) {
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    return null;
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
        }

        @Override
        protected void onPostExecute(String result) {
            Log.d(TAG, "\u5f02\u6b65\u64cd\u4f5c\u6267\u884c\u7ed3\u675f" + result);
            EventMsg msg = new EventMsg(4115, 1);
            EventBus.getDefault().post(msg);
        }

        @Override
        protected void onPreExecute() {
            Log.d(TAG, "\u5f02\u6b65\u64cd\u4f5c\u6267\u884c\u5f00\u59cb");
        }

        @Override
        protected void onCancelled() {
            Log.d(TAG, "\u5f02\u6b65\u64cd\u4f5c\u6267\u884c\u53d6\u6d88");
            EventMsg msg = new EventMsg(4115, 1);
            EventBus.getDefault().post(msg);
        }
    }

    /**
     * Ten-second stream watchdog started by _StartPlay. Its start posts 4100 with 0 (loading),
     * running out posts -1 (timeout), and cancellation, done on STATE_READY or on stop, posts 1
     * (playing).
     */
    private static class WaitStreamTask extends AsyncTask<Integer, String, String> {
        PlayChannel mPlayChannel;

        public WaitStreamTask(PlayChannel chn) {
            mPlayChannel = chn;
        }

        @Override
        protected String doInBackground(Integer... values) {
            int count = values[0];
            while (count-- > 0) {
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {
                    return null;
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
        }

        @Override
        protected void onPostExecute(String result) {
            Log.d(TAG, "WaitStreamTask \u5f02\u6b65\u64cd\u4f5c\u6267\u884c\u7ed3\u675f\uff0c\u83b7\u53d6\u6d41\u8d85\u65f6" + result);
            EventMsg msg = new EventMsg(4100, -1);
            EventBus.getDefault().post(msg);
        }

        @Override
        protected void onPreExecute() {
            Log.d(TAG, "WaitStreamTask \u5f02\u6b65\u64cd\u4f5c\u6267\u884c\u5f00\u59cb");
            EventMsg msg = new EventMsg(4100, 0);
            EventBus.getDefault().post(msg);
        }

        @Override
        protected void onCancelled() {
            Log.d(TAG, "WaitStreamTask \u5f02\u6b65\u64cd\u4f5c\u6267\u884c\u53d6\u6d88");
            EventMsg msg = new EventMsg(4100, 1);
            EventBus.getDefault().post(msg);
        }

    }

    /**
     * State of the single play window: its view, player, device helper, buffering tip, recording
     * and pause flags and the stream watchdog.
     */
    public class PlayChannel {
        public ZoomableTextureView mRenderView;
        public long mStartRecTime = 0;
        public boolean mIsRecording = false;
        public boolean isLivePlay = false;
        public boolean isAudioPlay = true;
        public boolean isPaused = false;     //是否已暂停
        public String playTitle = "";
        public String playUid = "";
        public String username = "";
        public String password = "";
        public int mSpeedShowTimes = 0;


        public LVVodPlayer player = null;
        public CwPanelDeviceHelper deviceHelper = null;
        LinearLayout mBufferingTipLayout;
        WaitStreamTask mWaitStreamTask = null;

        public float scaleFactor = 1.0f;
        public int moveSpacingX = 0;  //当前移动的距离
        public int moveSpacingY = 0;
        int preMoveSpacingX;
        int preMoveSpacingY;
        public long FirstClickTime = 0l;

        float beginScaleFactor;
        float beginScaleSpacing;
        float beginMovePosX;
        float beginMovePosY;
        boolean isScaleIng;

        boolean mSpeedSet = false;
        int mSpeed = 1;
        public int myIndex;


        PlayChannel(ZoomableTextureView view, int index, LinearLayout buffLayout) {
            mRenderView = view;
            myIndex = index;
            mBufferingTipLayout = buffLayout;
            reset();
        }

        /**
         * Called after each stop. It clears the zoom, pan and speed fields and sets isLivePlay and
         * isAudioPlay to false, but leaves the player, the watchdog, isPaused and the recording
         * fields alone.
         */
        public void reset() {
            mSpeedShowTimes = 0;
            scaleFactor = 1.0f;
            moveSpacingX = 0;
            moveSpacingY = 0;
            preMoveSpacingX = 0;
            preMoveSpacingY = 0;
            beginScaleFactor = 1.0f;
            beginScaleSpacing = 0.0f;
            beginMovePosX = 0.0f;
            beginMovePosY = 0.0f;
            isScaleIng = false;
            FirstClickTime = 0L;
            isLivePlay = false;
            isAudioPlay = false;

            mSpeedSet = false;
            mSpeed = 1;
        }

    }

    /**
     * 点击界面事件
     */
    boolean onViewAnimate = false;
    boolean isFullScreenCtrlShow = true;

    /**
     * In full screen, a tap on the video toggles the top toolbar and the timeline with 400 ms
     * slides, and the activity's onViewAnimate is true during each slide. Portrait taps are
     * ignored.
     */
    private View.OnClickListener glviewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!((VideoPlayBackActivity) getActivity()).isInFullScreen)
                return;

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

    ScalableTimebarView.OnBarMoveListener onBarMoveListener = new ScalableTimebarView.OnBarMoveListener() {
        @Override
        public void OnBarMoveFinish(long screenLeftTime, long screenRightTime, long currentTime) {
            Log.d(TAG, "OnBarMoveFinish() currentTime:" + currentTime);
            SeekTobyUser(currentTime);
            isAlarmMsgIntent = true;
        }

        @Override
        public void onBarMove(long screenLeftTime, long screenRightTime, long currentTime) {
        }
    };

    ScalableTimebarView.OnBarScaledListener onBarScaledListener = new ScalableTimebarView.OnBarScaledListener() {
        @Override
        public void onBarScaled(long screenLeftTime, long screenRightTime, long currentTime) {
            Log.d(TAG, "onBarScaled()");
        }

        @Override
        public void onBarScaleFinish(long screenLeftTime, long screenRightTime, long currentTime) {
            Log.d(TAG, "onBarScaleFinish()");
        }
    };

    PlayChannel mPlayChn;

    /**
     * Launches with a start time (0 or less for none), the device, and whether the alarm list
     * opened the screen.
     */
    public AliSDCardPlaybackD40Fragment(long want_play_time, DeviceManager.Device mCommonDevice, boolean fromAlarmList) {
        this.want_play_time = want_play_time;
        this.mCommonDevice = mCommonDevice;
        this.fromAlarmList = fromAlarmList;
    }

    /**
     * Defaults to an alarm-list launch.
     */
    public AliSDCardPlaybackD40Fragment(long want_play_time, DeviceManager.Device mCommonDevice) {
        this(want_play_time, mCommonDevice, true);
    }

    /**
     * For the system's re-creation: onViewCreated then takes the device, the start time and the
     * alarm-list flag from the launch data the playback activity reads.
     */
    public AliSDCardPlaybackD40Fragment() {
    }

    public void setInFullScreen(boolean inFullScreen) {
        this.isInFullScreen = inFullScreen;
    }

    public boolean isInFullScreen() {
        return this.isInFullScreen;
    }

    /**
     * Segments drawn on the timeline, in seconds of day. 4112 and a new date clear it; the NVR
     * record query, the mode-11 pages, the mode-1 map and the alarm subscriber fill it.
     */
    private List<ACTimelineView.TimelineItem> timelineItems = new ArrayList<>();
    /**
     * Record segments in ms from SearchRecord, with small gaps closed and colors set.
     */
    List<RecordDataExistTimeSegment> alarmRecList = new ArrayList<RecordDataExistTimeSegment>();
    /**
     * Preview start target in seconds of day; set to 0 after a date change.
     */
    private long mTargetPlaySec = 0;
    private boolean mPreviewPlayStarted = false;
    private boolean fromAlarmList = true;
    private long offSetTime;

    /**
     * Merges the cloud event list into the mode-1 minute map. Each event in a recorded minute
     * becomes an alarm row and writes its character into that minute, and the map is then split
     * again into timeline segments. A uniform map containing 'C' shows the no-record state
     * instead. The waiting dialog is hidden on every path, including failure.
     */
    CwUserClient.SubscriberListener alarmSubscriber = new CwUserClient.SubscriberListener() {
        @Override
        public void onSuccess(CwUserClient.CwResponse response) {
            if (!parseSameString(distributeStr)) {
                CwUserClient.GetEventListResponse eventListResponse = (CwUserClient.GetEventListResponse) response;
                if (eventListResponse.data.getEventList() == null
                        || eventListResponse.data.getCode() != 200) {
                    Log.d(TAG, "alarmSubscriber onSuccess: Attempt to invoke virtual method 'int java.util.ArrayList.size()' on a null object reference");
                    hideGetRecListDialog(wait_rec_list_dialog);
                    return;
                }
                // Event times are parsed in the phone zone; a time that fails to parse throws out
                // of the callback.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                char[] distributes = distributeStr.toCharArray();
                for (EventListResp.EventListDTO dto : eventListResponse.data.getEventList()) {
                    int eventType = dto.getEventType();
                    dto.getEventDesc();
                    long eventTime;
                    try {
                        eventTime = format.parse(dto.getEventTime()).getTime();
                    } catch (ParseException e) {
                        throw new RuntimeException(e);
                    }
                    // 事件类型对应的列表图标及时间轴字符
                    String snapImg;
                    // Each event code picks a list icon and a map character; codes not named keep
                    // 70 and the default icon.
                    int alarmChar;
                    if (eventType == 1) {
                        snapImg = "res:///2131231927";
                        alarmChar = 68;
                    } else {
                        alarmChar = 70;
                        if (eventType == 3) {
                            snapImg = "res:///2131231996";
                        } else if (eventType == 13001) {
                            snapImg = "res:///2131231460";
                            alarmChar = 79;
                        } else if (eventType == 8) {
                            snapImg = "res:///2131231443";
                            alarmChar = 84;
                        } else if (eventType == 10005) {
                            snapImg = "res:///2131231274";
                            alarmChar = 74;
                        } else if (eventType == 11023) {
                            snapImg = "res:///2131231394";
                            alarmChar = 76;
                        } else if (eventType == 13002) {
                            snapImg = "res:///2131231717";
                        } else {
                            if (eventType == 11002) {
                                alarmChar = 69;
                            } else if (eventType == 10010) {
                                alarmChar = 73;
                            } else if (eventType == 11003) {
                                alarmChar = 71;
                            } else if (eventType == 5) {
                                alarmChar = 78;
                            }
                            snapImg = "res:///2131230810";
                        }
                    }
                    PlaybackAlarmListAdapter.AlarmItem alarmItem = new PlaybackAlarmListAdapter.AlarmItem();
                    alarmItem.scaleTimeAlarmType = (char) alarmChar;
                    alarmItem.snapshotImg = snapImg;
                    alarmItem.alarmType1 = CwUserClient.aliPlaybackListAlarmType(getActivity(), eventType);
                    // Shifted by offSetTime like the NVR items; cloud events get a fixed 30 s
                    // duration.
                    alarmItem.timestamp = eventTime - offSetTime;
                    alarmItem.fileDuration = 30L;
                    int minuteOfDay = getMinuteOfDayFromTimestamp(alarmItem.timestamp);
                    // 该分钟无录像时不显示此事件
                    if (distributes[minuteOfDay] == 'C') {
                        continue;
                    }
                    // Overwrites the minute so that the split below makes a segment of this
                    // event's type.
                    distributes[minuteOfDay] = (char) alarmChar;
                    mAlarmList.add(alarmItem);
                }
                sortAlarmList();
                mAdapter.notifyDataSetChanged();
                String newDistribute = new String(distributes);
                // These segments join the ones timelineItems already holds from the first pass
                // over the map.
                ArrayList<AliSDCardPlaybackFragment.AlarmTimeBean> beans = parseTimeString(mCalenderSelect, newDistribute);
                if (beans != null && beans.size() > 0) {
                    for (int i = 0; i < beans.size(); i++) {
                        int startSecOfDay = getSecondsFromMidnight(beans.get(i).startMinute * 1000L);
                        int endSecOfDay = getSecondsFromMidnight(beans.get(i).endMinute * 1000L);
                        ACTimelineView.TimelineItem item = new ACTimelineView.TimelineItem();
                        item.startTime = startSecOfDay;
                        item.endTime = endSecOfDay;
                        item.timeType = ACTimelineView.getRecordType(beans.get(i).alarmType);
                        timelineItems.add(item);
                        Log.d(TAG, "onSuccess: timelineItems=11111=startMinute=" + startSecOfDay + ";end= " + endSecOfDay);
                        Log.d(TAG, "onSuccess: timelineItems=22222222=startMinute="
                                + format.format(Long.valueOf(beans.get(i).startMinute * 1000L)) + ";end= "
                                + format.format(Long.valueOf(beans.get(i).endMinute * 1000L)));
                    }
                    Log.d(TAG, "onSuccess: timelineItems===" + timelineItems.size());
                    mScalableTimebarView.setTimePaintingArray(timelineItems);
                }
                isNoRecord = false;
            } else if (distributeStr.contains("C")) {
                if (!isSupportG4) {
                    initCloudUnlockDialog();
                }
                layoutRecordStatus.setVisibility(View.VISIBLE);
                layout_bufferingTip.setVisibility(View.GONE);
                isNoRecord = true;
            }
            hideGetRecListDialog(wait_rec_list_dialog);
        }

        @Override
        public void onFail(int code, String message) {
            hideGetRecListDialog(wait_rec_list_dialog);
        }
    };

    /**
     * Asks the device service QueryRecordList for up to 512 records of Type 2 between two
     * epoch-second bounds, then posts 4113. A failed call still posts 4113; a reply without a list
     * only logs.
     */
    void SearchRecord(long beginTimestamp, long endTimestamp) {
        Log.d(TAG, "Search record " + beginTimestamp + "->" + endTimestamp);
        //查询录像列表
        CwInvokeServiceParams params = new CwInvokeServiceParams();
        params.setIdentifier("QueryRecordList");
        params.setIotId(this.mPlayChn.playUid);
        params.addArg("Type", 2);
        params.addArg("QuerySize", 512);
        params.addArg("BeginTime", beginTimestamp);
        params.addArg("EndTime", endTimestamp);
        this.mPlayChn.deviceHelper.invokeServicePlayBack(params.toJsonString(), new IPanelCallback() {
            public void onComplete(boolean success, Object result) {
                Log.d(TAG, "QueryRecordList restult: " + success + ", o --> " + result);
                Integer RetVal = 1;
                if (!success) {
                    EventMsg msg = EventMsg.NewMsg(4113, RetVal);
                    EventBus.getDefault().post(msg);
                    return;
                }
                // Parsed with Gson, keeping nulls.
                VodRecordResp recordResp = new GsonBuilder().serializeNulls().create().fromJson(result.toString(), VodRecordResp.class);
                List<VodRecordInfo> list = recordResp.getVodRecordList();
                if (list != null) {
                    long lastEndTime = 0;

                    long maxDoneTimestamp = beginTimestamp;
                    for (VodRecordInfo info : list) {
                        // Records that ended before the window start are skipped.
                        if (info.getEndTime() >= beginTimestamp) {
                            if (info.getEndTime() > maxDoneTimestamp) {
                                maxDoneTimestamp = info.getEndTime();
                            }
                            // Device seconds become ms, shifted into the phone frame by
                            // offSetTime.
                            RecordDataExistTimeSegment timeSeg = new RecordDataExistTimeSegment(info.getBeginTime() * 1000L - offSetTime, info.getEndTime() * 1000L - offSetTime);
                            // A start within 15 s of the previous end is pulled back to that end
                            // to close small gaps: an end at 10:00:00 and a start at 10:00:12
                            // join.
                            if (Math.abs(timeSeg.getStartTimeInMillisecond() - lastEndTime) < 15000)
                                timeSeg.setStartTimeInMillisecond(lastEndTime);
                            lastEndTime = timeSeg.getEndTimeInMillisecond();
                            try {
                                // Types 1 and 2 get the red record color and all others the event
                                // color; convertIntAlarm splits the types the same way.
                                if (info.getType() == 1 || info.getType() == 2) {
                                    timeSeg.setColor(getResources().getColor(R.color.colorRecordRed));
                                } else {
                                    timeSeg.setColor(getResources().getColor(R.color.colorEventIpcAll));
                                }
                                alarmRecList.add(timeSeg);
                                if (timeSeg.getEndTimeInMillisecond() > mSeekMaxTimestamp)
                                    mSeekMaxTimestamp = timeSeg.getEndTimeInMillisecond();

                                // NVR records also go on the timeline, clipped to the chosen day
                                // in device seconds. The end is drawn 2 s early, and an end that
                                // falls at or before the start in seconds of day becomes 86,400.
                                if (isNVR) {
                                    long startTime = getTimesMorning(mPlayYear, mPlayMonth, mPlayDay) / 1000L;
                                    long stopTime = startTime + P2PDefines.ONE_DAY_IN_MS / 1000L;
                                    long searchRecBeginTime = info.getBeginTime();
                                    long searchRecEndTime = info.getEndTime();
                                    if (searchRecBeginTime < startTime) {
                                        searchRecBeginTime = startTime;
                                    }
                                    if (searchRecEndTime > stopTime) {
                                        searchRecEndTime = stopTime;
                                    }

                                    if (searchRecEndTime > searchRecBeginTime) {
                                        int startTimeOfDay = getSecondsFromMidnight(searchRecBeginTime * 1000 - offSetTime);
                                        int endTimeOfDay = getSecondsFromMidnight(searchRecEndTime * 1000 - 1000 * 2 - offSetTime);
                                        if (endTimeOfDay <= startTimeOfDay) {
                                            endTimeOfDay = 60 * 60 * 24;
                                        }
                                        ACTimelineView.TimelineItem item = new ACTimelineView.TimelineItem();
                                        item.startTime = startTimeOfDay;
                                        item.endTime = endTimeOfDay;
                                        item.timeType = ACTimelineView.getRecordType(convertIntAlarm(info.getType()));
                                        timelineItems.add(item);
                                    }

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                    // Both device kinds post 4113 with RetVal 1.
                    if (isNVR) {
                        EventMsg msg2 = EventMsg.NewMsg(4113, RetVal);
                        EventBus.getDefault().post(msg2);
                    } else {
                        Log.d(TAG, "Search record maxEndTimeSec:" + maxDoneTimestamp);
                        EventMsg msg3 = EventMsg.NewMsg(4113, RetVal);
                        EventBus.getDefault().post(msg3);
                    }
                    return;
                }
                Log.w(TAG, "requestRecordList list: null");
            }
        });
    }

    // Activity 不可见时，不再继续请求告警消息
    boolean mIsActivityVisible = true;
    Handler mHandler = new Handler();

    /**
     * Seconds of day in the phone zone; 01:02:03 gives 3,723.
     */
    public static int getSecondsFromMidnight(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        return (hour * 60 + minute) * 60 + second;
    }

    /**
     * Looks up the minute 30 minutes before now (phone clock) in the map. If it is not 'C',
     * returns that minute as epoch seconds on the selected date and sets isIntentTime; otherwise
     * returns 0. At 21:50 the index is 1280.
     */
    public long CurrentTimeIn1440Minutes(String distributeStr) {
        char[] distributes = distributeStr.toCharArray();
        LocalDateTime now = LocalDateTime.now();
        LocalDateTime time30MinutesAgo = now.minusMinutes(30);

        int hour = time30MinutesAgo.getHour();
        int minute = time30MinutesAgo.getMinute();

        // 计算当前时间的分钟表示（从00:00开始计算，例如21:20表示为1280）
        int totalMinutes = hour * 60 + minute;

        // 检查索引是否在有效范围内
        if (totalMinutes >= 0 && totalMinutes < 24 * 60) {
            if (distributes[totalMinutes] != 'C') {
                long timestamp = convertMinuteToTimestamp(mCalenderSelect, totalMinutes);
                isIntentTime = true;
                return timestamp;
            }
        } else {
            System.out.println("\u8ba1\u7b97\u51fa\u7684\u5f53\u524d\u65f6\u95f4\u524d30\u5206\u949f\u7684\u7d22\u5f15\u65e0\u6548\uff0c\u8bf7\u68c0\u67e5\u3002");
        }
        return 0;
    }

    /**
     * Rebuilds rootView for full screen or portrait by removing every child and adding back the
     * needed ones with new rules; the BELOW rules depend on this order. Full screen hides the
     * system bars, stacks the video, the toolbar and a bottom-aligned timeline, and hides the
     * controls after 2 s. Portrait restores the saved UI flags and stacks the padding area, video,
     * controls, timeline and the alarm list down to the bottom.
     */
    void switchScreenOrientation(boolean full) {
        ((VideoPlayBackActivity) getActivity()).isInFullScreen = full;
        rootView.removeAllViews();
        isFullScreenCtrlShow = full;

        ToggleViewOutBound.resetView(fullscreen_toolbar, View.VISIBLE);
        ToggleViewOutBound.resetView(mScalableTimebarView, View.VISIBLE);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidthPixels = dm.widthPixels;
        int screenHeightPixels = dm.heightPixels;
        if (full) {
            // Screen width in dp, rounded: 1080 px at density 3 is 360 dp, so the play area gets
            // 408 dp.
            final int screenWidth = (int) (screenWidthPixels / getResources().getDisplayMetrics().density + 0.5f);
            final float scaleDensity = getResources().getDisplayMetrics().density;
            SystemInfoUtil.setNavigationBarColor(getActivity(), ContextCompat.getColor(getActivity(), R.color.black));


            // 隐藏系统UI
            mUserVisibility = getActivity().getWindow().getDecorView().getSystemUiVisibility();
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
            // 隐藏状态栏
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            ConstraintLayout.LayoutParams playWinParams = new ConstraintLayout.LayoutParams(-1, -1);

            LinearLayout.LayoutParams scrollViewLayoutParams = (LinearLayout.LayoutParams) rl_play_in.getLayoutParams();
            scrollViewLayoutParams.width = dip2px(screenWidth + 48);
            scrollViewLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            rl_play_in.setLayoutParams(scrollViewLayoutParams);

            rootView.addView(play_win, playWinParams);

            rootView.addView(fullscreen_toolbar);
            fullscreen_toolbar.setBackground(getResources().getDrawable(R.drawable.full_screen_topbar_gradient_to_bottom));
            portrait_realplay_ctrl.setBackground(getResources().getDrawable(R.drawable.full_screen_topbar_gradient_to_top));
            portrait_split_1.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rootView.addView(timebar_layout, params);
            timebar_zoom_layout.setVisibility(View.GONE);
            ((VideoPlayBackActivity) getActivity()).updateControl(true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (((VideoPlayBackActivity) getActivity()).isInFullScreen) {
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

                            isFullScreenCtrlShow = false;
                        }
                    }
                }
            }, 2000);

        } else {
            ((VideoPlayBackActivity) getActivity()).updateControl(false);

            SystemInfoUtil.setNavigationBarColor(getActivity(), ContextCompat.getColor(getActivity(), R.color.white));

//          退出全屏恢复状态栏
            getActivity().getWindow().getDecorView().setSystemUiVisibility(mUserVisibility);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            portrait_realplay_ctrl.setBackgroundColor(getResources().getColor(R.color.black));
            portrait_split_1.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams scrollViewLayoutParams = (LinearLayout.LayoutParams) rl_play_in.getLayoutParams();
            final int screenWidth = (int) (screenWidthPixels / getResources().getDisplayMetrics().density + 0.5f);

            PreferencesStore.IpcVideoPlayConfig config = PreferencesStore.GetIpcVideoPlayMode(getActivity());

            // Portrait width is one screen, or two in fill mode when landscape is set.
            if (!landscape) {
                scrollViewLayoutParams.width = dip2px(screenWidth);
            } else {
                if (config.type == 1) {
                    scrollViewLayoutParams.width = dip2px(screenWidth * 2);
                } else {
                    scrollViewLayoutParams.width = dip2px(screenWidth);
                }
            }
            scrollViewLayoutParams.height = dip2px(220);
            rl_play_in.setLayoutParams(scrollViewLayoutParams);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
            rootView.addView(realplay_padding_area, params);
            params = new RelativeLayout.LayoutParams(-1, -2);
            params.addRule(RelativeLayout.BELOW, R.id.id_realplay_padding_area);
            rootView.addView(play_win, params);
            params = new RelativeLayout.LayoutParams(-1, -2);
            params.addRule(RelativeLayout.BELOW, R.id.id_play_win);
            rootView.addView(portrait_realplay_ctrl, params);

            params = new RelativeLayout.LayoutParams(-1, -2);
            params.addRule(RelativeLayout.BELOW, R.id.id_portrait_realplay_ctrl);
            rootView.addView(timebar_layout, params);

            params = new RelativeLayout.LayoutParams(-1, 0);
            params.addRule(RelativeLayout.BELOW, R.id.timebar_layout);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rootView.addView(lv_alarm_list, params);
            timebar_zoom_layout.setVisibility(View.VISIBLE);
            //需要监听view的大小变换才能正确设置宽高
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Redraws the timeline once after the new layout pass, then drops the
                    // listener.
                    mScalableTimebarView.invalidate();
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
        updateCtrlBtnState();
    }

    /**
     * 更新控制按钮
     */
    void updateCtrlBtnState() {
        // Recolors the six control buttons, grey text in full screen and white in portrait, and
        // resets the snap icon each time.
        if (((VideoPlayBackActivity) getActivity()).isInFullScreen) {
            final int fontColor = getResources().getColor(R.color.player_ctrl_btn_color);
            fullscreen_back.setTextColor(fontColor);
            fullscreen_minimize.setTextColor(fontColor);
            int borderColor = Color.parseColor("#33efefef");
            int fColor = Color.parseColor("#8A8A8A");
            portrait_ctrl_btn0.setColors(borderColor, fColor);
            portrait_ctrl_btn1.setColors(borderColor, fColor);
            portrait_ctrl_btn2.setColors(borderColor, fColor);
            portrait_ctrl_btn3.setColors(borderColor, fColor);
            portrait_ctrl_btn4.setColors(borderColor, fColor);
            portrait_ctrl_btn5.setColors(borderColor, fColor);
        } else {
            int borderColor = Color.parseColor("#33efefef");
            int fColor = Color.parseColor("#ffffff");
            portrait_ctrl_btn0.setColors(borderColor, fColor);
            portrait_ctrl_btn1.setColors(borderColor, fColor);
            portrait_ctrl_btn2.setColors(borderColor, fColor);
            portrait_ctrl_btn3.setColors(borderColor, fColor);
            portrait_ctrl_btn4.setColors(borderColor, fColor);
            portrait_ctrl_btn5.setColors(borderColor, fColor);

        }
        portrait_ctrl_btn0.setImageResource(R.drawable.btn_snap_white);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Ratio button: flips the icon. In portrait it also toggles the stored mode between 0
            // (one screen wide, fit) and 1 (two screens wide, fill), at 220 dp height.
            case R.id.id_portrait_ctrl_btn5:
                //画面比例
                if (isVideoCenter) {
                    portrait_ctrl_btn5.setImageResource(R.drawable.video_center);
                } else {
                    portrait_ctrl_btn5.setImageResource(R.drawable.video_fill);
                }
                isVideoCenter = !isVideoCenter;
                if (!((VideoPlayBackActivity) getActivity()).isInFullScreen) {
                    PreferencesStore.IpcVideoPlayConfig config = PreferencesStore.GetIpcVideoPlayMode(getActivity());
                    PreferencesStore.IpcVideoPlayConfig config2 = new PreferencesStore.IpcVideoPlayConfig();
                    WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    wm.getDefaultDisplay().getMetrics(displayMetrics);
                    float density = getResources().getDisplayMetrics().density;
                    int screenWidth = (int) ((displayMetrics.widthPixels / density) + 0.5f);
                    LinearLayout.LayoutParams play_in_layout = (LinearLayout.LayoutParams) rl_play_in.getLayoutParams();
                    if (config.type == 0) {
                        play_in_layout.width = dip2px(screenWidth * 2);
                        config2.type = 1;
                    } else {
                        play_in_layout.width = dip2px((screenWidth));
                        config2.type = 0;
                    }
                    play_in_layout.height = dip2px(220);
                    rl_play_in.setLayoutParams(play_in_layout);
                    PreferencesStore.SetIpcVideoPlayMode(getActivity(), config2);
                    UpdatePlayScaleMode(config2.type);
                }
                break;
            // Date button: capability devices reuse the prepared calendar and ask for the current
            // month's record days, and again on each month change; other devices get a fresh
            // calendar marked with the known record days.
            case R.id.id_portrait_ctrl_btn4:
                //选择日期
                if (allCaps.contains("sd_fallocate_rec")) {
                    if (viewDate != null) {
                        ViewGroup parent = (ViewGroup) viewDate.getParent();
                        if (parent != null) {
                            // 移除原有的父布局
                            parent.removeAllViews();
                        }
                    }
                    int currentYear = mCalenderSelect.get(Calendar.YEAR);
                    int monthAtMonth = mCalenderSelect.get(Calendar.MONTH) + 1;
                    String sendXml = makeDateReqXml(currentYear, monthAtMonth);
                    LanSettingCtrl.P2PSendXml(mPanelDevice, LanSettingCtrl.generateAJNormalConfigString(mPlayChannel, "SYSTEM_CONTROL_MESSAGE", 1021, sendXml).getBytes());

                    calend.setOnMonthChangeListener(new OnMonthChangeListener() {
                        @Override
                        public void onMonthChanged(Month month) {
                            String monthName = month.getMonthName();
                            // The month name is read as year-month; a name in another form throws
                            // from parseInt.
                            String[] parts = monthName.split("-");
                            int currentYear = Integer.parseInt(parts[0]);
                            int monthAtMonth = Integer.parseInt(parts[1]);
                            String sendXml = makeDateReqXml(currentYear, monthAtMonth);
                            LanSettingCtrl.P2PSendXml(mPanelDevice, LanSettingCtrl.generateAJNormalConfigString(mPlayChannel, "SYSTEM_CONTROL_MESSAGE", 1021, sendXml).getBytes());
                        }
                    });
                } else {
                    viewDate = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_select_date_layout, null);
                    calend = viewDate.findViewById(R.id.calendar_view);
                    calend.setCalendarOrientation(LinearLayoutManager.HORIZONTAL);
                    calend.clearConnectedDays();
                    if (mConnectedDays != null) {
                        calend.addConnectedDays(mConnectedDays);
                    }
                    Day day = new Day(mCalenderSelect);
                    calend.getSelectionManager().toggleDay(day);
                }

                MessageDialog.show((AppCompatActivity) getActivity(), getString(R.string.select_date),
                        "", getString(R.string.ok), getString(R.string.cancel)).setCustomView(viewDate).setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                    // On OK, the first selected date becomes the day, starting at 00:00:00.
                    // Playback stops, the record list reloads through 4112, the timeline clears, a
                    // new waiting dialog appears and the 20-second timeout restarts.
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        List<Calendar> list = calend.getSelectedDates();
                        if (!list.isEmpty()) {
                            mCalenderSelect = list.get(0);
                            Log.d(TAG, list.get(0) + "");
                            PlayChannel chn = mPlayChn;
                            mPlayYear = list.get(0).get(Calendar.YEAR);
                            mPlayMonth = list.get(0).get(Calendar.MONTH) + 1;
                            mPlayDay = list.get(0).get(Calendar.DAY_OF_MONTH);
                            mPlayHour = 0;
                            mPlayMinute = 0;
                            mPlaySecond = 0;
                            mTargetPlaySec = 0;
                            _StopPlay(chn);
                            _GetRecordList(chn);
                            long morningTimestamp = getTimesMorning(mPlayYear, mPlayMonth, mPlayDay);
                            long nightTimestamp = morningTimestamp + P2PDefines.ONE_DAY_IN_MS;
                            alarmRecList.clear();
                            if (!timelineItems.isEmpty()) {
                                timelineItems.clear();
                            }
                            tv_time_show.setText("GMT " + format1.format(list.get(0).getTime()));
                            wait_rec_list_dialog = newGetRecListDialog((AppCompatActivity) getActivity());
                            isAlarmMsgIntent = true;
                            utc_timestamp = 0;
                            mTimeOutHandler.removeCallbacksAndMessages(null);
                            mTimeOutHandler.sendEmptyMessageDelayed(1, 20000);
                        }
                        return false;
                    }
                });
                break;

            // Snapshot: without the storage or media permissions it only requests them and stops,
            // and since the granted callback is empty, the tap has to be repeated.
            case R.id.id_portrait_ctrl_btn0:
                Dialog dialog = DialogUtils.createLoadingDialog(getActivity(), getResources().getString(
                        R.string.storage_premisson));
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();  //获取dialog布局参数
                params.gravity = Gravity.TOP;
                dialog.getWindow().setAttributes(params);

                String[] permissionStr;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    permissionStr = new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
                } else {
                    permissionStr = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                }
                if (!permissionsUtil.hasPermissions(permissionStr)) {
                    permissionsUtil.requestPermissions(new PermissionsUtil.PermissionsGrantedListener() {
                        @Override
                        public void onPermissionsRefused() {
                            dialog.dismiss();

                            View mView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_ban_promission, null);
                            Button btnConfirm = (Button) mView.findViewById(R.id.btn_confirm);
                            Button btnCancel = (Button) mView.findViewById(R.id.btn_cancel);
                            TextView tvRemind = (TextView) mView.findViewById(R.id.tv_remind);
                            TextView tvContent = (TextView) mView.findViewById(R.id.tv_content);
                            tvRemind.setText(getString(R.string.tip));
                            tvContent.setText(getString(R.string.apply_permiss_storage));
                            btnConfirm.setText(getString(R.string.ok));
                            btnCancel.setText(getString(R.string.cancel));
                            Dialog dialog1 = new Dialog(getActivity());
                            dialog1.setContentView(mView);
                            dialog1.show();
                            btnConfirm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog1.dismiss();
                                    ExtraFunc.intentSetPermission();
                                }
                            });
                            btnCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog1.dismiss();
                                }
                            });
                            Window dialogWindow = dialog1.getWindow();
                            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
                            dialog1.setCancelable(false);
                        }

                        @Override
                        public void onPermissionsAllGranted() {
                        }
                    }, dialog, permissionStr);
                    break;
                }

                // The image and its thumbnail share one ms time stamp as their name, and the media
                // scan broadcast registers the image file.
                long timestamp = System.currentTimeMillis();
                String imgName = ExtraFunc.DCIM_VIDEO + "/" + timestamp + ".jpg";
                String thumbImgName = ExtraFunc.DCIM_VIDEO_THUMB + "/" + timestamp + ".jpg";
                if (mPlayChn.mRenderView != null) {
                    Bitmap bitmap = mPlayChn.player.snapShot();
                    if (bitmap != null) {
                        ExtraFunc.SaveBitmapToImage(bitmap, imgName, thumbImgName);
                        Uri systemVideo = Uri.fromFile(new File(imgName));
                        Intent sendBrocastScanFileIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", systemVideo);
                        getActivity().sendBroadcast(sendBrocastScanFileIntent);
                        TipDialogs.NotificationMsg notificationMsg = TipDialogs.NotificationMsg.show(getActivity(),
                                R.drawable.logo_color, getString(R.string.app_name), getString(R.string.tip_snap_success));
                        notificationMsg.setOnNotificationClickListener(new TipDialogs.NotificationMsg.OnNotificationClickListener() {
                            @Override
                            public void OnClick(int notificationId) {

                            }
                        });
                    } else {
                        Log.w(TAG, "snap fail!");
                    }
                }
                break;
            // Record toggle, behind the same permission gate as the snapshot.
            case R.id.id_portrait_ctrl_btn1:
                //录像
                Dialog dialog1 = DialogUtils.createLoadingDialog(getActivity(), getResources().getString(
                        R.string.storage_premisson));
                WindowManager.LayoutParams params1 = dialog1.getWindow().getAttributes();  //获取dialog布局参数
                params1.gravity = Gravity.TOP;
                dialog1.getWindow().setAttributes(params1);
                String[] permissionStr1;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    permissionStr1 = new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
                } else {
                    permissionStr1 = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                }
                if (!permissionsUtil.hasPermissions(permissionStr1)) {
                    permissionsUtil.requestPermissions(new PermissionsUtil.PermissionsGrantedListener() {
                        @Override
                        public void onPermissionsRefused() {
                            dialog1.dismiss();

                            View mView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_ban_promission, null);
                            Button btnConfirm = (Button) mView.findViewById(R.id.btn_confirm);
                            Button btnCancel = (Button) mView.findViewById(R.id.btn_cancel);
                            TextView tvRemind = (TextView) mView.findViewById(R.id.tv_remind);
                            TextView tvContent = (TextView) mView.findViewById(R.id.tv_content);
                            tvRemind.setText(getString(R.string.tip));
                            tvContent.setText(getString(R.string.apply_permiss_storage));
                            btnConfirm.setText(getString(R.string.ok));
                            btnCancel.setText(getString(R.string.cancel));
                            Dialog dialog2 = new Dialog(getActivity());
                            dialog2.setContentView(mView);
                            dialog2.show();
                            btnConfirm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog2.dismiss();
                                    ExtraFunc.intentSetPermission();
                                }
                            });
                            btnCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog2.dismiss();
                                }
                            });
                            Window dialogWindow = dialog2.getWindow();
                            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
                            dialog2.setCancelable(false);
                        }

                        @Override
                        public void onPermissionsAllGranted() {
                        }
                    }, dialog1, permissionStr1);
                    break;
                }


                // Stopping sends a scan for the file. Under 5 s since the start, a too-short toast
                // replaces the finished notice.
                if (mPlayChn.mIsRecording) {
                    RecordIndicator0.Hide();
                    mPlayChn.player.stopRecordingContent();
                    mPlayChn.mIsRecording = false;
                    getActivity().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(mRecFileName))));
                    if (System.currentTimeMillis() - mPlayChn.mStartRecTime < 5000) {
                        ToastUtils.showShort(R.string.record_duration_too_short);
                    } else {
                        TipDialogs.NotificationMsg notificationMsg = TipDialogs.NotificationMsg.show(getActivity(),
                                R.drawable.logo_color, getString(R.string.app_name), getString(R.string.tip_record_finished));
                        notificationMsg.setOnNotificationClickListener(new TipDialogs.NotificationMsg.OnNotificationClickListener() {
                            @Override
                            public void OnClick(int notificationId) {

                            }
                        });
                    }
                } else {

                    // A thumbnail and a scan request are made before recording starts, under the
                    // same time stamp as the mp4.
                    String timestampStr = String.valueOf(System.currentTimeMillis());
                    String recThumbImgName = ExtraFunc.DCIM_VIDEO_THUMB + "/" + timestampStr + ".jpg";
                    Bitmap bitmap = mPlayChn.player.snapShot();
                    if (bitmap != null) {
                        ExtraFunc.SaveBitmapToImage(bitmap, null, recThumbImgName);
                    }

                    String recName = ExtraFunc.DCIM_VIDEO + "/" + timestampStr + ".mp4";
                    mRecFileName = recName;
                    Uri systemVideo = Uri.fromFile(new File(recName));
                    Intent sendBrocastScanFileIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", systemVideo);
                    getActivity().sendBroadcast(sendBrocastScanFileIntent);

                    boolean isStartRecSuccess = true;
                    try {
                        LVPlayerCode code = mPlayChn.player.startRecordingContent(recName);
                        if (code == LVPlayerCode.LV_PLAYER_SUCCESS) {
                            isStartRecSuccess = true;
                        } else {
                            code = LVPlayerCode.LV_PLAYER_ERROR_FAILED;
                            isStartRecSuccess = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        isStartRecSuccess = false;
                    }
                    // The start time is set even on failure; only success sets the recording flag
                    // and the indicator.
                    mPlayChn.mStartRecTime = System.currentTimeMillis();
                    if (!isStartRecSuccess) {
                        Log.e(TAG, "Open record fail..");
                    } else {
                        mPlayChn.mIsRecording = true;
                        RecordIndicator0.Show();
                    }
                }
                // 不在播放时禁用抓拍和录像
                if (mPlayChn.isLivePlay && (GlobalData.storage_dir0 != null)) {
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
                break;
            // Pause works only in STATE_READY; pausing also stores the position in
            // mRestorePosition.
            case R.id.id_portrait_ctrl_btn2:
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
                break;
            // Mute toggle. The per-uid preference stores true for muted, and _StartPlay reads it
            // back.
            case R.id.id_portrait_ctrl_btn3:
                PlayChannel chn = mPlayChn;
                if (chn != null) {
                    if (chn.player.isMute()) {
                        chn.player.mute(false);
                        PreferencesStore.setPlayBackVoice(P2PApplication.getInstance(), chn.playUid, false);
                        portrait_ctrl_btn3.setImageResource(R.drawable.btn_sound_enable_icon);
                    } else {
                        chn.player.mute(true);
                        PreferencesStore.setPlayBackVoice(P2PApplication.getInstance(), chn.playUid, true);
                        portrait_ctrl_btn3.setImageResource(R.drawable.btn_sound_disable_icon);
                    }
                }
                updateCtrlBtnState();
                break;
            // In full screen, forces portrait and resizes the play area for the stored mode;
            // otherwise closes the activity.
            case R.id.fullscreen_back:
                // 如果是全屏，则转为竖屏
                if (((VideoPlayBackActivity) getActivity()).isInFullScreen) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    PreferencesStore.IpcVideoPlayConfig config = PreferencesStore.GetIpcVideoPlayMode(getContext());
                    PreferencesStore.IpcVideoPlayConfig config2 = new PreferencesStore.IpcVideoPlayConfig();
                    WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    wm.getDefaultDisplay().getMetrics(displayMetrics);
                    float density = getActivity().getResources().getDisplayMetrics().density;
                    int screenWidth = (int) ((displayMetrics.widthPixels / density) + 0.5f);
                    LinearLayout.LayoutParams play_in_layout = (LinearLayout.LayoutParams) rl_play_in.getLayoutParams();

                    if (config.type == 1) {
                        play_in_layout.width = dip2px(screenWidth * 2);
                        portrait_ctrl_btn5.setImageResource(R.drawable.video_fill);
                        config2.type = 1;

                    } else {
                        play_in_layout.width = dip2px((screenWidth + 48));
                        portrait_ctrl_btn5.setImageResource(R.drawable.video_center);
                        config2.type = 0;
                    }
                    play_in_layout.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    rl_play_in.setLayoutParams(play_in_layout);
                    PreferencesStore.SetIpcVideoPlayMode(getContext(), config2);
                    UpdatePlayScaleMode(config2.type);
                } else {
                    getActivity().finish();
                }

                break;
            default:
                break;
        }
    }

    /**
     * Mode 0 fits the video and any other value fills.
     */
    private void UpdatePlayScaleMode(int mode) {
        if (mode == 0) {
            mPlayChn.player.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FIT);
        } else {
            mPlayChn.player.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FILL);
        }
    }

    /**
     * Stops a channel: cancels the stream watchdog (which posts 4100 with 1), ends a running
     * recording with the too-short toast, stops the player and resets the channel. Errors inside
     * the try are swallowed.
     */
    void _StopPlay(PlayChannel chn) {
        if (chn.mWaitStreamTask != null) {
            chn.mWaitStreamTask.cancel(true);
        }
        chn.mWaitStreamTask = null;

        try {
            //1、先停止录像、播放
            if (chn.mIsRecording) {
                chn.player.stopRecordingContent();
                chn.mIsRecording = false;
                RecordIndicator0.Hide();
                if (System.currentTimeMillis() - chn.mStartRecTime < 5000) {
                    ToastUtils.showShort(R.string.record_duration_too_short);
                }
            }
            if (chn.player != null) {
                chn.player.stop();
            }
            chn.reset();
        } catch (Exception e) {

        }

        Log.d(TAG, "play stopped");
    }

    /**
     * Starts or moves playback to playStartMs, in ms into the chosen day, clamped between 0 and
     * one day minus 1 s. A fresh ten-second watchdog starts first. A player not in READY or
     * BUFFERING is reset and given the local-record source, from the day start in device seconds
     * to 23:59:59 of the date in phone seconds; a running player only seeks.
     */
    void _StartPlay(PlayChannel chn, long playStartMs) {
        if (chn == null || chn.player == null) {
            Log.w(TAG, "_StartPlay: player is null, ignore");
            return;
        }
        if (playStartMs < 0) {
            playStartMs = 0;
        } else if (playStartMs >= P2PDefines.ONE_DAY_IN_MS) {
            playStartMs = P2PDefines.ONE_DAY_IN_MS - 1000L;
        }
        mPlaySpeedIndex = 0;

        chn.mWaitStreamTask = new WaitStreamTask(chn);
        Integer timeoutValue = Integer.valueOf(10);
        chn.mWaitStreamTask.execute(new Integer[]{timeoutValue});


        Calendar ca = Calendar.getInstance();
        ca.set(mPlayYear, mPlayMonth - 1, mPlayDay);

        long morningTime = getTimesMorning(mPlayYear, mPlayMonth, mPlayDay);
        int timestamp1 = (int) (morningTime / 1000);
        int timestamp2 = getDateTimeMillisAtCurrentDayEndTime(ca.getTimeInMillis());

        // Stored mute choice for this uid; with none stored, the player's mute state is left as it
        // is.
        Boolean tempBoolean = PreferencesStore.getPlayBackVoice(P2PApplication.getInstance(), chn.playUid);
        if (tempBoolean != null) {
            if (tempBoolean) {
                chn.player.mute(true);
                portrait_ctrl_btn3.setImageResource(R.drawable.btn_sound_disable_icon);
            } else {
                chn.player.mute(false);
                portrait_ctrl_btn3.setImageResource(R.drawable.btn_sound_enable_icon);
            }
        }
        chn.isPaused = false;
        if (chn.player.getPlayerState() != LVPlayerState.STATE_READY && chn.player.getPlayerState() != LVPlayerState.STATE_BUFFERING) {
            Log.d(TAG, "reset player timestamp1 = " + timestamp1 + " timestamp2 = " + timestamp2 + " seektime = " + playStartMs);
            chn.player.reset();
            chn.player.setDataSourceByLocalRecordTime(chn.playUid, timestamp1, timestamp2, playStartMs, 99);
            chn.player.start();
        } else {
            chn.player.seekTo(playStartMs);
        }
    }

    /**
     * Stops playback, makes a new device helper, creates and configures the player on first use,
     * then posts 4112, which starts the day's queries. The player is kept across date changes.
     */
    void _GetRecordList(PlayChannel chn) {
        try {
            _StopPlay(chn);
            chn.deviceHelper = new CwPanelDeviceHelper(P2PApplication.getInstance(), mPlayChn.playUid);

            if (chn.player == null) {
                chn.player = new LVVodPlayer(P2PApplication.getInstance());
                LVVodPlayer player = chn.player;
                ILVPlayerListener vodListener = new MyVodPlayerStateListener(player, chn);
                player.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FIT);
                player.setPlayerStoppedDrawingMode(LVPlayerStoppedDrawingMode.LV_ALWAYS_KEEP_LAST_FRAME);
                // Hardware-first decoding when the account's stored setting says so, forced
                // software decoding otherwise.
                boolean isHardwareFirst = PreferencesStoreCw.GetEncode(P2PApplication.getInstance(), account);
                LVDecoderStrategy strategy = isHardwareFirst ? LVDecoderStrategy.LV_DECODER_STRATEGY_HARDWARE_FIRST : LVDecoderStrategy.LV_DECODER_STRATEGY_FORCE_SOFT;
                chn.player.setDecoderStrategy(strategy);
                chn.player.setPlayerListener(vodListener);
                chn.player.setTextureView(chn.mRenderView);
            }

            EventMsg msg = EventMsg.NewMsg(4112, "");
            EventBus.getDefault().post(msg);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        updateCtrlBtnState();
    }

    /**
     * User seek to sec seconds into the chosen day. Recording stops first and negative values
     * become 0. A second at or past the current time of day only moves the cursor; for an earlier
     * day that bound is past 86,400, so any second passes. Otherwise the player fully restarts at
     * sec * 1000 ms, the timeline is disabled until STATE_READY or 4115, an 8 s seek task runs,
     * and the alarm list scrolls to the nearest alarm.
     */
    void SeekTobyUser(long sec) {
        isTimeOutCount = 0;
        isPressTimeBar = true;
        if (mPlayChn == null || mPlayChn.player == null) {
            isPressTimeBar = false;
            Log.w(TAG, "SeekTobyUser: player is null, ignore");
            return;
        }
        if (mPlayChn.mIsRecording) {
            mPlayChn.player.stopRecordingContent();
            mPlayChn.mIsRecording = false;
            RecordIndicator0.Hide();
            updateCtrlBtnState();
        }
        if (sec < 0) {
            sec = 0;
        }
        if (sec >= toDayOffsetSeconds(System.currentTimeMillis())) {
            isPressTimeBar = false;
            mScalableTimebarView.setCurrentSec((int) sec);
            return;
        }

        mScalableTimebarView.setCurrentSec((int) sec);
        mSeeking = true;
        mSeekTargetMs = sec * 1000L;

        mScalableTimebarView.setEnabled(false);
        mPlayChn.isPaused = false;

        long morningTime = getTimesMorning(mPlayYear, mPlayMonth, mPlayDay);
        long nightTime = morningTime + P2PDefines.ONE_DAY_IN_MS - 1000;
        int timestamp1 = (int) (morningTime / 1000);
        int timestamp2 = (int) (nightTime / 1000);
        try {
            mPlayChn.player.stop();
            mPlayChn.player.reset();
            mPlayChn.player.setDataSourceByLocalRecordTime(mPlayChn.playUid, timestamp1, timestamp2, sec * 1000L, 99);
            mPlayChn.player.start();
        } catch (Exception e) {
            // A failed restart undoes the seek flags and enables the timeline again.
            e.printStackTrace();
            mSeeking = false;
            mSeekTargetMs = 0L;
            isPressTimeBar = false;
            if (mScalableTimebarView != null) {
                mScalableTimebarView.setEnabled(true);
            }
            if (mPlayChn.mBufferingTipLayout != null) {
                mPlayChn.mBufferingTipLayout.setVisibility(View.GONE);
            }
            return;
        }
        if (mPlayChn.mBufferingTipLayout != null) {
            mPlayChn.mBufferingTipLayout.setVisibility(View.VISIBLE);
        }
        mTimeBarSeekTask = new TimeBarSeekTask(sec * 1000L);
        mTimeBarSeekTask.execute(8);
        updateCtrlBtnState();
        changeAlarmMsgVisiblePosition(offsetSecondsToTimestamp(sec));
    }

    /**
     * Scrolls to the alarm whose time stamp is closest to the given value, keeping the first on
     * ties; sec here holds an epoch-ms value from offsetSecondsToTimestamp.
     */
    private void changeAlarmMsgVisiblePosition(long sec) {
        if (mAlarmList != null && mAlarmList.size() > 0) {
            long minDistance = Math.abs(mAlarmList.get(0).timestamp - sec);
            int posIndex = 0;
            for (int k = 1; k < mAlarmList.size(); k++) {
                long distance = Math.abs(sec - mAlarmList.get(k).timestamp);
                if (distance < minDistance) {
                    minDistance = distance;
                    posIndex = k;
                }
            }
            if (posIndex != -1 && lv_alarm_list != null) {
                lv_alarm_list.scrollToPosition(posIndex);
            }
        }
    }

    /**
     * Device zone stored as minutes plus 720, which getTimesMorning subtracts: 1200 means 480
     * minutes east. It stays 0 when the device lookup failed.
     */
    private int timeZone;
    private boolean mDFourZero;

    //timestamp=000000000  剔除剩余的时分秒，得到毫秒数
    public long getTimesMorning(int year, int month, int day) {
        // Day start for the device, with the month as 1-12. The zone is switched to UTC before the
        // time is computed, so the fields resolve to the date's UTC midnight. (timeZone - 720)
        // minutes are then subtracted: with 1200 that is 28,800,000 ms.
        Calendar cal = Calendar.getInstance();
        //设置UTC+00:00的时区
        TimeZone tz = TimeZone.getTimeZone("UTC");
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1); // 重要
        cal.set(Calendar.DAY_OF_MONTH, day);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.setTimeZone(tz); //Calendar 默认是本地时区，这里设置为 UTC 时区
        // 如果是东8区，则时间戳减去8*3600*1000毫秒；如果是西5区，则时间戳加上5*3600*1000毫秒
        return cal.getTimeInMillis() - (timeZone - 720) * 60 * 1000;
    }

    //获取毫秒数据对应当天的23:59:59位置的秒数
    public static int getDateTimeMillisAtCurrentDayEndTime(long timeMillis) {
        // Returns epoch seconds, not ms, for 23:59:59.999 of the given time's date in the phone
        // zone, truncated to the second.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(timeMillis));

        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);

        return (int) (calendar.getTimeInMillis() / 1000);
    }

    /**
     * Re-lays out the screen on rotation; other orientation values are ignored.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            switchScreenOrientation(true);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            switchScreenOrientation(false);
        }
    }

    /**
     * Shows a dialog without dimming, at 80% width, with a white, grey-bordered, rounded body
     * inset by half the corner radius, and returns it so callers can dismiss it later.
     */
    public static DialogFragment newGetRecListDialog(AppCompatActivity context) {
        final DialogFragment mdialogFragment = new CircleDialog.Builder()
                .setDimEnable(false)
                .setWidth(0.8f)
                .setBodyView(R.layout.wait_get_record_list, view -> {
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setColor(-0x1);  //白色背景
                    drawable.setCornerRadius(CircleDimen.DIALOG_RADIUS);
                    drawable.setStroke(1, context.getResources().getColor(R.color.gray_9));  //灰色边框

                    Drawable[] layers = {drawable};
                    LayerDrawable layerDrawable = new LayerDrawable(layers);
                    int inset = CircleDimen.DIALOG_RADIUS / 2;
                    layerDrawable.setLayerInset(0, inset, inset, inset, inset);
                    view.setBackground(layerDrawable);
                })
                .create();
        mdialogFragment.show(context.getSupportFragmentManager(), "tag");
        return mdialogFragment;
    }

    /**
     * Dismisses quietly; a null or detached dialog only logs the exception.
     */
    public static void hideGetRecListDialog(DialogFragment dialog) {
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the mode-1 request for the chosen day's minute map: a bare REQUEST_PARAM element with
     * StartTime and EndTime as zero-padded yyyyMMdd with 00:00:00 and 23:59:59, and page 0.
     * Returns an empty string if building fails.
     */
    public String makeIpcAlarmReqXml(String SearchHandle) {
        String StartTime = String.format("%04d%02d%02d 00:00:00", mPlayYear, mPlayMonth, mPlayDay);
        String EndTime = String.format("%04d%02d%02d 23:59:59", mPlayYear, mPlayMonth, mPlayDay);
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.newDocument();
            Element root = doc.createElement("REQUEST_PARAM");
            doc.appendChild(root);
            root.setAttribute("SearchMode", "1");
            root.setAttribute("SearchHandle", SearchHandle);
            root.setAttribute("StartTime", StartTime);
            root.setAttribute("EndTime", EndTime);
            root.setAttribute("Page", "0");
            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer transformer = tf.newTransformer();
            DOMSource source = new DOMSource(doc);
            // Declares gb2312 and drops the XML declaration, so only the element text is returned.
            transformer.setOutputProperty(OutputKeys.ENCODING, "gb2312");
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter writer = new StringWriter();
            PrintWriter pw = new PrintWriter(writer);
            StreamResult result = new StreamResult(pw);
            transformer.transform(source, result);
            return writer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The same element for mode-11 alarm paging, with the caller's handle and page: -1 and 0 for
     * the first request, then the handle from each reply.
     */
    public String makeAlarmReqXml(String SearchHandle, String pageNum) {
        String StartTime = String.format("%04d%02d%02d 00:00:00", mPlayYear, mPlayMonth, mPlayDay);
        String EndTime = String.format("%04d%02d%02d 23:59:59", mPlayYear, mPlayMonth, mPlayDay);
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.newDocument();
            Element root = doc.createElement("REQUEST_PARAM");
            doc.appendChild(root);
            root.setAttribute("SearchMode", "11");
            root.setAttribute("SearchHandle", SearchHandle);
            root.setAttribute("StartTime", StartTime);
            root.setAttribute("EndTime", EndTime);
            root.setAttribute("Page", pageNum);
            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer transformer = tf.newTransformer();
            DOMSource source = new DOMSource(doc);
            transformer.setOutputProperty(OutputKeys.ENCODING, "gb2312");
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter writer = new StringWriter();
            PrintWriter pw = new PrintWriter(writer);
            StreamResult result = new StreamResult(pw);
            transformer.transform(source, result);
            return writer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    int pageNum = 0;
    int requestNum = 0;

    /**
     * <REQUEST_PARAM Page="0" SearchMode="10" EndTime="20100902 14:10:03"
     * Reserve="00000000" SearchHandle="-1" StartTime="20100402 14:10:03"/>
     *
     * @param year
     * @param month
     * @return
     */
    public String makeDateReqXml(int year, int month) {
        // Mode-10 date-list request for the given year and month (1-12). Both StartTime and
        // EndTime fall on day 15 of that month, and no SearchHandle is set.
        Integer Day = 15;
        String StartTime = String.format("%04d%02d%02d 00:00:00", year, month, Day);
        String EndTime = String.format("%04d%02d%02d 23:59:59", year, month, Day);
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.newDocument();
            Element root = doc.createElement("REQUEST_PARAM");
            doc.appendChild(root);
            root.setAttribute("SearchMode", "10");
            root.setAttribute("StartTime", StartTime);
            root.setAttribute("EndTime", EndTime);
            root.setAttribute("Page", "0");
            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer transformer = tf.newTransformer();
            DOMSource source = new DOMSource(doc);
            transformer.setOutputProperty(OutputKeys.ENCODING, "gb2312");
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter writer = new StringWriter();
            PrintWriter pw = new PrintWriter(writer);
            StreamResult result = new StreamResult(pw);
            transformer.transform(source, result);
            return writer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * dp to px, rounded to the nearest pixel: 220 dp at density 2.75 gives 605.
     */
    public int dip2px(float dpValue) {
        final float scale = getActivity().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Copied from the device. It selects alarm paging with mode 11 and a timeline filled from the
     * record query, instead of the minute map plus cloud events.
     */
    boolean isNVR = false;

    /**
     * Shows a full-size dialog from the bottom, with a close button and a button that opens the
     * cloud storage page. It is used when the device is offline or the day has no recording,
     * unless the device has mobile data.
     */
    private void initCloudUnlockDialog() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_cloud_unlock, null);
        ivUnlockClose = view.findViewById(R.id.ivUnlockClose);
        btnUnlockCloud = view.findViewById(R.id.btnUnlockCloud);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        //设置显示位置
        Window window = alertDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.DialogAnimation);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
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
     * Builds the cloud storage page address from the global domain, the open id (taken from saved
     * login data when empty), the device uid, the login token and the device name, and opens it in
     * CloudStorageActivity with the uid.
     */
    private void IntentCloudMall() {
        String url;
        String deviceId = "";
        deviceId = mCommonDevice.password + "@" + mCommonDevice.username;
        if (TextUtils.isEmpty(GlobalData.openId)) {
            String mOpenId = PreferencesStore.getLoginAiotInfo(P2PApplication.getInstance()).aiotOpenId;
            if (!TextUtils.isEmpty(mOpenId)) {
                GlobalData.openId = mOpenId;
            }
        }
        String deviceName = mCommonDevice.titleName;

        // A capability key selects a variant that adds storage-type parameters.
        if (allCaps.contains("ctyun_cloud")) {
            String auth = "YOUR_CLIENT_ID";
            url = "https://" + GlobalData.h5MallDomain + "/h5mall/cloudStorage/product?openId=" + GlobalData.openId + "&iotId=" + mCommonDevice.uid + "&Authorization=" + auth + "&AnjToken=" + GlobalData.loginAccessToken + "&deviceId=" + deviceId + "&deviceName=" + deviceName + "&clientId=" + auth + "&csType=TIANYI&csKind=0";
        } else {
            url = "https://" + GlobalData.h5MallDomain + "/h5mall/cloudStorage/product?openId=" + GlobalData.openId + "&iotId=" + mCommonDevice.uid + "&Authorization=YOUR_CLIENT_ID&AnjToken=" + GlobalData.loginAccessToken + "&deviceId=" + deviceId + "&deviceName=" + deviceName + "&clientId=YOUR_CLIENT_ID";
        }

        Intent intent = new Intent(getActivity(), CloudStorageActivity.class);
        intent.putExtra("ARG_URL", url);
        intent.putExtra("ARG_TITLE", "");
        intent.putExtra("ARG_CLOUD_GID", mCommonDevice.uid);
        ActivityUtils.startActivity(intent);
    }

    /**
     * Record types 1 and 2 map to 'F' and any other type to 'A', for the timeline style.
     */
    public char convertIntAlarm(int type) {
        if (type != 1 && type != 2) {
            return 'A';
        }
        return 'F';
    }

    /**
     * Hides the speed label; it is posted 2 s after each speed tap.
     */
    Runnable mDelayHideSpeedViewTask = new Runnable() {
        @Override
        public void run() {
            tv_speed.setVisibility(View.GONE);
        }
    };

    /**
     * Player callbacks for one channel: one error code triggers a restart, READY ends loading and
     * seeking, ENDED marks the channel paused, and the first frame reapplies the chosen speed.
     */
    class MyVodPlayerStateListener implements ILVPlayerListener {
        LVVodPlayer mPlayer;
        PlayChannel mChn;

        public MyVodPlayerStateListener(LVVodPlayer lvPlayer, PlayChannel chn) {
            this.mPlayer = lvPlayer;
            this.mChn = chn;
        }

        @Override
        public void onError(LVPlayerError error) {
            // 播放发生错误
            Log.e(TAG, mChn.myIndex + " play onError = " + error.getMessage());
            Log.e(TAG, mChn.myIndex + " play getCode = " + error.getCode() +
                    " sub:" + error.getSubCode());
            // Code 8 with sub code 1100 restarts playback through 4100 with -2, at the current
            // position, or at the timeline second when that position lies outside the day; other
            // errors are only logged.
            if (error.getCode() == 8 && error.getSubCode() == 1100) {
                long seekTimeMs = 0;
                try {
                    seekTimeMs = mPlayer.getCurrentPositionMs();
                } catch (Exception ignored) {
                }
                if (seekTimeMs <= 0 || seekTimeMs >= P2PDefines.ONE_DAY_IN_MS) {
                    ACTimelineView timelineView = mScalableTimebarView;
                    seekTimeMs = timelineView != null ? timelineView.getCurrentSec() * 1000L : 0L;
                }
                mErrorPlaybackPositionMs = seekTimeMs;
                EventMsg msg = new EventMsg(4100, -2);
                EventBus.getDefault().post(msg);

            }
        }

        @Override
        public void onPlayerStateChange(LVPlayerState state) {
            // 播放器状态发生变更
            Log.d(TAG, "play state= " + state);
            switch (state) {
                case STATE_READY:
                    // Cancelling the watchdog posts 4100 with 1, which hides the buffering tip,
                    // and cancelling the seek task posts 4115; both calls tolerate a null task.
                    isPressTimeBar = false;
                    try {
                        mChn.mWaitStreamTask.cancel(true);
                    } catch (Exception ignored) {
                    }

                    try {
                        mTimeBarSeekTask.cancel(true);
                    } catch (Exception ignored) {
                    }

                    mChn.isLivePlay = true;
                    mChn.isPaused = false;
                    mSeeking = false;
                    mSeekTargetMs = 0L;
                    if (mScalableTimebarView != null) {
                        mScalableTimebarView.setEnabled(true);
                    }
                    break;

                case STATE_ENDED:
                    mChn.isLivePlay = false;
                    mChn.isPaused = true;
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
        }

        @Override
        public void onRenderedFirstFrame(int index) {
            // 视频首帧画面已经完成了渲染，恢复播放倍速
            if (mPlayChn != null && mPlayChn.player != null) {
                mPlayChn.player.setPlaybackSpeed(speed);
            }
        }

        @Override
        public void onSeiInfoUpdate(byte[] data, int type, long timestamp) {
        }

        @Override
        public void onStandardSeiInfoUpdate(byte[] data, int type, long timestamp) {

        }

        @Override
        public void onVideoJitterBufferEmpty() {
        }
    }
}

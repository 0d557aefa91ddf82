/*
 * Plays one device's cloud recordings for a chosen day and keeps a file list, a seekable timeline
 * and a calendar of recorded days in step with an LVVodPlayer. onViewCreated builds the player and
 * a one-second position timer, then pages through the record query. Results reach the main thread
 * as EventBus messages that sort, store and paint the list and then start playback near the
 * requested time. Seeks from the timeline or the list go through playAtTime and a short AsyncTask
 * that keeps timer updates off the bar. A finished file posts a message that plays the next one,
 * wrapping to the first. Capture, recording, scaling, layout and download share these fields.
 */
package com.quarotec.androidp2pclientwithlt.play_back.pb_cloud;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.collection.ArrayMap;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONPath;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.aliyun.iotx.linkvisual.media.player.LVVodPlayer;
import com.aliyun.iotx.linkvisual.media.player.bean.LVDecoderStrategy;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerError;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerStoppedDrawingMode;
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoScalingMode;
import com.aliyun.iotx.linkvisual.media.player.listener.ILVPlayerListener;
import com.aliyun.iotx.linkvisual.media.video.views.ZoomableTextureView;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.adapters.CloudFilesListAdapter;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStoreCw;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.ImgButton;
import com.quarotec.androidp2pclientwithlt.ext.RecordIndicator;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.lt_module.intent_data.IntentDataTool;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.local_data.SimpleVideoPlayer2Activity;
import com.quarotec.androidp2pclientwithlt.new_module.dialog.DialogUtils;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.play_back.ACTimelineView;
import com.quarotec.androidp2pclientwithlt.play_back.VideoPlayBackActivity;
import com.quarotec.androidp2pclientwithlt.play_back.pb_card.LTSDCardPlaybackFragment;
import com.quarotec.androidp2pclientwithlt.utils.DateUtils;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import com.quarotec.androidp2pclientwithlt.utils.HttpsDownloadUtil;
import com.quarotec.androidp2pclientwithlt.utils.PermissionsUtil;
import com.quarotec.androidp2pclientwithlt.utils.SystemInfoUtil;
import com.quarotec.androidp2pclientwithlt.utils.ToggleViewOutBound;
import com.applikeysolutions.cosmocalendar.model.Day;
import com.applikeysolutions.cosmocalendar.settings.lists.connected_days.ConnectedDays;
import com.applikeysolutions.cosmocalendar.view.CalendarView;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.ljfxyj2008.scaletimebar.ScalableTimebarView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeSet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AliCloudPlaybackFragment extends Fragment implements View.OnClickListener{

    public static final String ARG_GID = "ARG_GID";
    public static final String ARG_PLAY_CHANNEL = "ARG_PLAY_CHANNEL";
    public static final String ARG_TITLE = "ARG_TITLE";
    public static final String ARG_D_FOUR_ZERO = "ARG_D_FOUR_ZERO";
    public static final String ARG_WANT_PLAY_TIME = "ARG_WANT_PLAY_TIME";
    public static final String ARG_TIME_ZONE = "ARG_TIME_ZONE";
    public static final String ARG_SERIAL_ID ="ARG_SERIAL_ID";


    private EventBus mEventBus;

    /**
     * format0 is switched to GMT in onViewCreated. format1 labels the searched day in the default
     * time zone, and format2 gives the yyyyMM month key that searchDate sends.
     */
    SimpleDateFormat format0 = new SimpleDateFormat("HH:mm:ss");
    SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat format2 = new SimpleDateFormat("yyyyMM");
    /**
     * Wait dialog for the record query. It is created before each day search and hidden through
     * hideGetRecListDialog by the result handlers; it is rebuilt for each calendar pick.
     */
    DialogFragment wait_rec_list_dialog = null;
    /**
     * The browsed day, with the month 1-based, plus the time of day to start at. After a calendar
     * pick hour, minute and second are zero, so the 4113 handler starts at midnight and picks the
     * first file that ends after it.
     */
    int mPlayYear = 0;
    int mPlayMonth = 0;
    int mPlayDay = 0;
    int mPlayHour = 0;
    int mPlayMinute = 0;
    int mPlaySecond = 0;

    long mSeekMinTimestamp = 0;//录像最小开始时间
    long mSeekMaxTimestamp = 0;//录像最大结束时间


    /**
     * Single player reused across files. Handlers stop or reset it and load a new source;
     * onDestroy releases it and sets it to null, which the timer task and the end-of-file handler
     * check for.
     */
    private LVVodPlayer mPlayer = null;

    /**
     * Mirrors the play/pause button. It is set false when playback starts or the player turns
     * READY, and true on pause or when a file ends.
     */
    private boolean isPaused = false;

    private boolean isNVR;

    /**
     * Device id taken from the device's uid. It is sent as iotId in the record, month and file
     * queries and keys the CloudSearchDateStore history.
     */
    String mGid = "";
    long mStartPlayTime = 0;
    boolean readyGet = false;
    /**
     * Lock held while addTimeFrags fills timelineItems and the seek bounds.
     */
    final Object mTimeFragLocker = new Object();

    /**
     * TimeFrags gathered across the pages of one day's query. The 24580 handler sorts and stores
     * them.
     */
    List<TimeFrag> tmpRecList = new LinkedList<>();
    /**
     * Device time zone from DeviceManager, given to DateUtils.offsetPhoneAndIpc to shift the query
     * window. It stays 0 if the device lookup fails.
     */
    private  int timeZone;

    /**
     * Spans in seconds from midnight painted on the timeline. searchCloudRec clears them and
     * addTimeFrags fills them.
     */
    List<ACTimelineView.TimelineItem> timelineItems = new LinkedList<>();


    /**
     * Toggled by the scaling button: true selects FIT and false selects FILL.
     */
    private boolean isIpcVideoPlayConfig;

    /**
     * Flag read by the sound button. It starts true and flips on each tap, after the mute call.
     */
    boolean isAudioPlay = true;

    /**
     * True between a successful ToggleRecord(true) and ToggleRecord(false). tryStopPlay ends any
     * active recording through ToggleRecord.
     */
    boolean isRecording = false;

    /**
     * Path of the .mp4 being recorded, kept so the stop branch can hand it to the media scanner.
     */
    String mRecordFilePath = null;

    private String account;

    /**
     * Non-null while a seek wait runs. The 4114 handler skips timebar moves during that time, and
     * the 4115 handler clears the field.
     */
    TimeBarSeekTask mTimeBarSeekTask = null;

    boolean finishWhenTransEnd = false;

    /**
     * Record whose file is loaded in the player. Its server begin time turns the player position
     * into an absolute time in the timer task and in playAtTime.
     */
    private CloudRecordInfo curRecordInfo = null;


    private static final String TAG = "LT_CloudPlayback";

    /**
     * Device entry from DeviceManager looked up by uid; it is read here for its time zone.
     */
    private DeviceManager.Device mLtDevice;

    /**
     * Absolute start time in milliseconds. Zero or less means today, starting from midnight.
     */
    private long want_play_time;

    /**
     * System UI flags saved before entering fullscreen and restored when the portrait layout is
     * rebuilt.
     */
    int mUserVisibility;
    Typeface mIconfont;
    
    private PermissionsUtil permissionsUtil;

    private int offSetPhoneAndIpc;
    private long offSetTime;
    private int zoneOffset;
    private String videoPbPath;
    public WebView webViewCloud;

    /************************************************************************************************/
    //数据中心

    boolean mIsSeeking = false;

    /**
     * List rows, one per record kept by the query, sorted by begin time. This code indexes them
     * with the same position as the stored TimeFrag list.
     */
    List<CloudFilesListAdapter.CloudFileItem> mCloudFiles = new LinkedList<>();
    CloudFilesListAdapter mAdapter;

    int mCurrPlayPosition = 0;//当前录像播放的LIST位置


    /**
     * Flag 0 plays the row from its begin time and passes its file name, so playAtTime prefers
     * that file when several cover the time. Flag 1 asks for confirmation and then opens the
     * download dialog. Any exception, such as a stale position, is caught and logged.
     */
    CloudFilesListAdapter.ItemClickListener mCloudFileItemClick = new CloudFilesListAdapter.ItemClickListener() {
        @Override
        public void onItemClick(int position, int flag) {
            Log.d(TAG, "onItemClick "+position+" "+flag);
            try {
                CloudFilesListAdapter.CloudFileItem item = mCloudFiles.get(position);
                if (flag == 0) {//播放

                    playAtTime(item.timestamp, item.fileName);
                }else if(flag == 1){//下载
                    Log.i(TAG, "download file:"+item.fileName);
                    // Size is shown in mebibytes with two decimals; for example a fileSize of
                    // 5,242,880 gives 5.00MB.
                    String str = getString(R.string.cloud_file_download_sure)+getString(R.string.file_size)+String.format("%.2f", item.fileSize/(1024.0f*1024.0f))+"MB";
                    TipDialogs.showQuestionDialog((AppCompatActivity) getActivity(), getString(R.string.tip), str,
                            getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The row's snapshot URL is kept in thumbUrl, where
                            // CloudFileTransformRun reads it to fetch a thumbnail next to the
                            // video.
                            thumbUrl = item.snapshotImg;
                            ShowDownloadDialog(item.fileName);
                        }
                    }, getString(R.string.cancel));
                    
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };
    
    /**
     * thumbUrl and mFileName pass the chosen row to CloudFileTransformRun, which reads them each
     * time it runs instead of taking them as arguments.
     */
    String thumbUrl = "";
    String mFileName = "";
    /**
     * Handler bound to the looper of the thread that builds the fragment. It runs the conversion
     * poll and posts it again after a delay.
     */
    Handler mReqHandle = new Handler();
    /**
     * Shared downloader for the video file, kept as a field so the dialog's cancel button can stop
     * it.
     */
    HttpsDownloadUtil downloadUtil = new HttpsDownloadUtil();
    /**
     * Set true once the video download succeeds.
     */
    boolean downloadResult = false;
    
    /**
     * Stops playback first, with mPausePlay set so the stop does not start the next file. It then
     * shows a dialog the user cannot dismiss, whose one button cancels the transfer. The poll
     * starts at once by posting CloudFileTransformRun.
     */
    void ShowDownloadDialog(String filename){
        mPausePlay = true;
        tryStopPlay();
        mFileName = filename;
        View mDownView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_down_cloud_file_layout, null);
        CloudFileTransformRun mDialogProgressRun = new CloudFileTransformRun(mDownView);
        MessageDialog mDownDialog = MessageDialog.show((AppCompatActivity) getActivity(),getString(R.string.cloud_file_download), "", getString(R.string.cancel)).setCustomView(mDownView);
        mDownDialog.setOnOkButtonClickListener(new OnDialogButtonClickListener() {
            @Override
            public boolean onClick(BaseDialog baseDialog, View v) {
                try {
                    // The flag is set first so replies already in flight are dropped. Then any
                    // pending re-poll is removed, and after that the video download is cancelled.
                    mDialogProgressRun.mCancelled = true;
                    mReqHandle.removeCallbacks(mDialogProgressRun);
                    downloadUtil.cancelDownload();
                }catch (Exception e){
                    e.printStackTrace();
                }
                return false;
            }
        });
        mDownDialog.setCancelable(false);
        // The dialog is attached after it is created because the runnable replaces its button once
        // the download succeeds.
        mDialogProgressRun.setDialog(mDownDialog);
        mReqHandle.post(mDialogProgressRun);
    }


    private LTSDCardPlaybackFragment ltsdCardPlaybackFragment;
    /**
     * Offset in milliseconds into the chosen file where playback starts. searchCloudRec zeroes it,
     * the query response sets it when a record starts before the window, and the 4113 handler
     * recomputes it for the requested time.
     */
    long needSeekTimeInMillis = 0;

    private DeviceManager.Device mCommonDevice;

    /**
     * Passing the device here lets onViewCreated skip the IntentDataTool lookup. A want_play_time
     * of zero or less starts the current day at midnight.
     */
    public AliCloudPlaybackFragment(long want_play_time, DeviceManager.Device mCommonDevice){
        this.want_play_time = want_play_time;
        this.mCommonDevice = mCommonDevice;
    }

    /**
     * For the system's re-creation: onViewCreated then takes the device and the start time from
     * the launch data the playback activity reads.
     */
    public AliCloudPlaybackFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity__cloud_playback, container, false);
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        return view;
    }

    /**
     * Sets up the controls, resolves the device and start time, and starts the tick timer. It then
     * wires the timeline and the list, builds the player and launches the day and month queries.
     * The player is built before searchCloudRec, because the 4113 handler that follows the query
     * starts it, and UpdatePlayScaleMode at the end also uses it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The current system UI flags are saved so switchScreenOrientation can restore them when
        // leaving fullscreen.
        mUserVisibility = getActivity().getWindow().getDecorView().getSystemUiVisibility();
        mIconfont = Typeface.createFromAsset(getActivity().getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        
        fullscreen_back.setTypeface(mIconfont);
        fullscreen_minimize.setTypeface(mIconfont);
        fullscreen_back.setText(R.string.icon_back);
        fullscreen_minimize.setText(R.string.icon_exit_fullscreen);
        
        fullscreen_back.setOnClickListener(AliCloudPlaybackFragment.this);
        fullscreen_minimize.setOnClickListener(AliCloudPlaybackFragment.this);

        portrait_ctrl_btn0.setOnClickListener(this);//截图
        portrait_ctrl_btn1.setOnClickListener(this);//录制
        portrait_ctrl_btn2.setOnClickListener(this);//暂停、播放、继续
        portrait_ctrl_btn3.setOnClickListener(this);//声音
        portrait_ctrl_btn4.setOnClickListener(this);//           日历
        portrait_ctrl_btn5.setOnClickListener(this);//视频播放是否拉伸

        permissionsUtil = new PermissionsUtil(getActivity());

        // Precondition: the launch data must hold the device, since mCommonDevice is read below
        // without a null check.
        if (mCommonDevice == null) {
            mCommonDevice = (DeviceManager.Device) IntentDataTool.getStringObjectHashMap().get(VideoPlayBackActivity.intent_key_device);
            want_play_time = IntentDataTool.getLong(VideoPlayBackActivity.intent_key_alarmTime, 0);
        }
        mGid = mCommonDevice.uid;
        isNVR = mCommonDevice.isNVR;
        mStartPlayTime = System.currentTimeMillis();
        account = PreferencesStoreCw.GetOwnerLoginPhoneNumber(P2PApplication.getInstance());

        // If the device is not found, the exception is caught and timeZone keeps its current
        // value, 0 for a new fragment.
        try {
            mLtDevice = DeviceManager.getInstance().findDeviceFromUid(mGid);
            timeZone = mLtDevice.timeZone;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // In fullscreen, tapping the video slides the top toolbar and the timebar out or back over
        // 400 ms. The activity's onViewAnimate is true while the timebar animation runs. Outside
        // fullscreen the tap does nothing.
        render_view0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(((VideoPlayBackActivity)getActivity())!=null &&
                        ((VideoPlayBackActivity)getActivity()).isInFullScreen){
                    if (isFullScreenCtrlShow)//隐藏控制条
                    {
                        ToggleViewOutBound.hideToTop(400, fullscreen_toolbar, null);
                        ToggleViewOutBound.hideToBottom(400, mScalableTimebarView, new ToggleViewOutBound.ToggleProgress() {
                            @Override
                            public void onToggleStart() {
                                ((VideoPlayBackActivity)getActivity()).onViewAnimate = true;
                            }

                            @Override
                            public void onToggleEnd() {
                                ((VideoPlayBackActivity)getActivity()).onViewAnimate = false;
                            }
                        });

                    } else {//展示控制条
                        ToggleViewOutBound.showFromTop(400, fullscreen_toolbar, null);
                        ToggleViewOutBound.showFromBottom(400, mScalableTimebarView, new ToggleViewOutBound.ToggleProgress() {
                            @Override
                            public void onToggleStart() {
                                ((VideoPlayBackActivity)getActivity()).onViewAnimate = true;
                            }

                            @Override
                            public void onToggleEnd() {
                                ((VideoPlayBackActivity)getActivity()).onViewAnimate = false;
                            }
                        });
                    }
                    // XOR with true flips the flag after the animations start, so the next tap
                    // reverses them.
                    isFullScreenCtrlShow ^= true;
                }
            }
        });
        RelativeLayout.LayoutParams lp0 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp0.leftMargin = 0;
        lp0.topMargin = 0;
        lp0.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);


        format0.setTimeZone(TimeZone.getTimeZone("GMT0:00"));
        mStartPlayTime = System.currentTimeMillis();
        readyGet = true;

        tmpRecList.clear();



        // Holds the day preselected in the calendar dialog; it is replaced when the user picks
        // another day.
        mCalenderSelect = Calendar.getInstance();
        // want_play_time有值则设定为want_play_time，否则设定为当前时间
        if (want_play_time>0)
        {
            mCalenderSelect.setTimeInMillis(want_play_time);

            mPlayHour = mCalenderSelect.get(Calendar.HOUR_OF_DAY);
            mPlayMinute = mCalenderSelect.get(Calendar.MINUTE);
            mPlaySecond = mCalenderSelect.get(Calendar.SECOND);
            Log.d(TAG, "want play mPlayHour:"+mPlayHour+mPlayMinute+mPlaySecond);
        }else {
            mCalenderSelect.setTime(new Date());
        }
        // The month is stored 1-based while Calendar.MONTH is 0-based. That is the reason for the
        // + 1 here and the - 1 wherever a Calendar is rebuilt from these fields.
        mPlayYear = mCalenderSelect.get(Calendar.YEAR);
        mPlayMonth = mCalenderSelect.get(Calendar.MONTH) + 1;
        mPlayDay = mCalenderSelect.get(Calendar.DAY_OF_MONTH);

        //以下代码是通过当前时间获取本地时间的零点值
        getTimesMorning(mPlayYear,mPlayMonth,mPlayDay);

        long oneDay = P2PDefines.ONE_DAY_IN_MS;
        ScalableTimebarView.isCloud = true;

        mTickTimer = new Timer();

        // Each second, on the Timer's own thread, the player position within the current file plus
        // the file's server begin time gives the absolute time. It is posted as 4114 for the
        // timebar and, during a seek, given to the task as milliseconds after the day's midnight.
        // For example, a file beginning at 10:00:00 with position 90,000 ms yields 10:01:30, or
        // 36,090,000 ms.
        mTickTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // An uncaught exception would end the Timer's thread and stop all later ticks, so
                // the whole body is guarded.
                try{
                    if (mPlayer != null && curRecordInfo != null) {
                        Calendar cal = Calendar.getInstance();
                        // 当前录像内的播放位置加上录像开始时间
                        cal.setTimeInMillis(mPlayer.getCurrentPositionMs()+curRecordInfo.getBeginTime());
                        EventBus.getDefault().post(EventMsg.NewMsg(4114, cal.getTimeInMillis()));
                        if (mTimeBarSeekTask != null) {
                            long timesMorni = getTimesMorning(mPlayYear,mPlayMonth,mPlayDay);
                            mTimeBarSeekTask.setCurrTimestamp(cal.getTimeInMillis() - timesMorni);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }, 0, 1000);

        btn_zoom_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mScalableTimebarView.zoomIn();
            }
        });
        btn_zoom_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mScalableTimebarView.zoomOut();
            }
        });
        // Timeline scrolls report seconds from midnight. These become an absolute time, which is
        // ignored at or past the latest recorded end. Otherwise it goes to playAtTime with no file
        // name, so the first file covering or following that time plays.
        mScalableTimebarView.setOnTimelineListener(new ACTimelineView.OnTimelineListener() {
            @Override
            public void onScrollToTime(String timeStr, int curTimeInSeconds) {
                Log.d(TAG, "OnBarMoveFinish()");
                long time=offsetSecondsToTimestamp(curTimeInSeconds);
                if (time >= mSeekMaxTimestamp) {
                    Log.d(TAG, "seek out range, ignore");
                    return;
                }

                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(time);
                Log.d(TAG, "OnBarMoveFinish seek to:" + cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE)+":"+cal.get(Calendar.SECOND));
                playAtTime(time, null);
            }
        });


        // mCloudFiles is handed to the adapter. The handlers change that list and then call
        // notifyDataSetChanged.
        mAdapter = new CloudFilesListAdapter(getActivity(), mCloudFiles);
        lv_cloud_files.setLayoutManager(new LinearLayoutManager(getActivity()));
        lv_cloud_files.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(mCloudFileItemClick);

        mPlayer = new LVVodPlayer(P2PApplication.getInstance()); // 创建播放器
        MyPlayerStateListener playerListener = new MyPlayerStateListener(mPlayer);
        mPlayer.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FIT); //设置视频填充模式
        // Decoding is hardware-first when the stored encode setting for this account is true, and
        // software-only otherwise. The FIT scaling set above is replaced by UpdatePlayScaleMode(1)
        // at the end of onViewCreated.
        mPlayer.setDecoderStrategy(PreferencesStoreCw.GetEncode(P2PApplication.getInstance(),account)?LVDecoderStrategy.LV_DECODER_STRATEGY_HARDWARE_FIRST:LVDecoderStrategy.LV_DECODER_STRATEGY_FORCE_SOFT);
        mPlayer.setPlayerListener(playerListener);
        mPlayer.setPlayerStoppedDrawingMode(LVPlayerStoppedDrawingMode.LV_ALWAYS_KEEP_LAST_FRAME); // 设置停止时最后一帧的渲染
        mPlayer.setTextureView(render_view0);

        // The wait dialog is created before the query so the result handlers have one to hide.
        // setCancelable(false) keeps the user from dismissing it.
        wait_rec_list_dialog = LTSDCardPlaybackFragment.newGetRecListDialog((AppCompatActivity) getActivity());
        wait_rec_list_dialog.setCancelable(false);
        searchCloudRec(mPlayYear,mPlayMonth,mPlayDay);

        // Each layout pass, including the rebuilds in switchScreenOrientation, redraws the
        // timeline so it draws at the new size.
        play_win.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Log.d(TAG, "play_win OnGlobalLayout");
                mScalableTimebarView.invalidate();
            }
        });


        //searchDate 选择器数据请求
        Calendar monthCalendar = Calendar.getInstance();
        // The current month's recorded days are requested; searchDate merges the result into
        // mConnectedDays for the calendar dialog.
        monthCalendar.setTime(new Date());
        searchDate(format2.format(monthCalendar.getTimeInMillis()));
        if (monthCalendar.get(Calendar.MONTH) > 0) {
            monthCalendar.set(monthCalendar.get(Calendar.YEAR), monthCalendar.get(Calendar.MONTH) - 1, 1);
        } else {
            monthCalendar.set(monthCalendar.get(Calendar.YEAR) - 1, 11, 1);
        }

        // Starts in FILL mode, matching isIpcVideoPlayConfig being false.
        UpdatePlayScaleMode(1);
    }

    /**
     * Unregisters from EventBus, pairing with onCreateView, and cancels the tick timer. The catch
     * covers a timer field that is already null.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        try{
            mTickTimer.cancel();
            mTickTimer.purge();
            mTickTimer = null;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @BindView(R.id.id_portrait_ctrl_btn0)
    ImgButton portrait_ctrl_btn0;//截屏
    @BindView(R.id.id_portrait_ctrl_btn1)
    ImgButton portrait_ctrl_btn1;//录像
    @BindView(R.id.id_portrait_ctrl_btn2)
    ImgButton portrait_ctrl_btn2;//播放，暂停，继续
    @BindView(R.id.id_portrait_ctrl_btn3)
    ImgButton portrait_ctrl_btn3;//声音
    @BindView(R.id.id_portrait_ctrl_btn4)
    ImgButton portrait_ctrl_btn4;//日历
    @BindView(R.id.id_portrait_ctrl_btn5)
    ImgButton portrait_ctrl_btn5;//视频填充是否拉伸


    @BindView(R.id.RecordIndicator0)
    RecordIndicator RecordIndicator0;
    @BindView(R.id.render_view0)
    ZoomableTextureView render_view0;

    @BindView(R.id.id_portrait_realplay_ctrl)
    LinearLayout portrait_realplay_ctrl;
    @BindView(R.id.id_portrait_split_1)
    LinearLayout portrait_split_1;
    @BindView(R.id.id_portrait_split_2)
    LinearLayout portrait_split_2;

    @BindView(R.id.fullscreen_toolbar)
    RelativeLayout fullscreen_toolbar;
    @BindView(R.id.fullscreen_back)
    Button fullscreen_back;
    @BindView(R.id.fullscreen_minimize)
    Button fullscreen_minimize;

    @BindView(R.id.id_realplay_padding_area)
    RelativeLayout realplay_padding_area;
    @BindView(R.id.id_play_win)
    ConstraintLayout play_win;
    @BindView(R.id.player_channel_win_layout)
    RelativeLayout player_channel_win0;
    @BindView(R.id.root_view)
    RelativeLayout rootView;
    @BindView(R.id.layout_bufferingTip)
    LinearLayout layout_bufferingTip;

    @BindView(R.id.timebar_layout)
    LinearLayout timebar_layout;
    @BindView(R.id.id_timebar_zoom_layout)
    LinearLayout timebar_zoom_layout;
    @BindView(R.id.btn_zoom_in)
    LinearLayout btn_zoom_in;
    @BindView(R.id.btn_zoom_out)
    LinearLayout btn_zoom_out;

    @BindView(R.id.id_timebar)
    ACTimelineView mScalableTimebarView;
    @BindView(R.id.lv_cloud_files)
    RecyclerView lv_cloud_files;

    @BindView(R.id.icon_realplay)
    ImageView icon_realplay;//选择频道图标


    @BindView(R.id.id_time_show)
    TextView tv_time_show;//timebar左上侧时间显示


    /*************************************** 展示时间选择控件********************************************/
    ConnectedDays mConnectedDays;
    private Calendar mCalenderSelect;
    /**************************************切换屏幕排版********************************************/
    boolean isFullScreenCtrlShow = true;//是否全屏控制

    /**
     * When a drag ends, the bar's absolute time is checked against the latest recorded end. It is
     * then passed to playAtTime without a file name, as onScrollToTime does.
     */
    ScalableTimebarView.OnBarMoveListener onBarMoveListener = new ScalableTimebarView.OnBarMoveListener() {
        @Override
        public void onBarMove(long screenLeftTime, long screenRightTime, long currentTime) {

        }

        @Override
        public void OnBarMoveFinish(long screenLeftTime, long screenRightTime, long currentTime) {
            Log.d(TAG, "OnBarMoveFinish()");
            if (currentTime >= mSeekMaxTimestamp) {
                Log.d(TAG, "seek out range, ignore");
                return;
            }

            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(currentTime);
            Log.d(TAG, "OnBarMoveFinish seek to:" + cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE)+":"+cal.get(Calendar.SECOND));
            playAtTime(currentTime, null);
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

    /**
     * Rebuilds the layout for the current orientation, then restarts the current file from its
     * beginning. mPausePlay is cleared so auto-advance works again. Before any file has been
     * chosen curRecordInfo is null, so the call throws and the catch leaves the player idle.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            switchScreenOrientation(true);
        }else{
            switchScreenOrientation(false);
        }
        try{
            mPausePlay = false;
            mPlayer.reset();
            mPlayer.setDataSourceByCloudRecordFileName(mGid,curRecordInfo.getFileName(), 0);
            mPlayer.start();
            isPaused = false;

            updateCtrlBtnState();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * mPausePlay is set before stopping. If the stop yields an ENDED state, the listener then does
     * not start the next file.
     */
    @Override
    public void onStop() {
        super.onStop();
        mPausePlay = true;
        tryStopPlay();
    }

    /**
     * Stops, releases and nulls the player. The timer task and the 66049 handler check for null,
     * so later ticks and end events do nothing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        tryStopPlay();
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * Returns local midnight of the given date in milliseconds. The month is 1-based, so month 1
     * becomes Calendar.JANUARY. Unlike searchCloudRec, it also zeroes the milliseconds, so the
     * result falls on an exact second.
     */
    public static long getTimesMorning(int year,int month,int day) {//获取当天零点的毫秒数值
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month-1);
        cal.set(Calendar.DAY_OF_MONTH, day);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    /**
     * Starts a fresh query for one day. It labels the day and works out the day's range in epoch
     * seconds, then asks for the first page.
     */
    void searchCloudRec(int year,int month,int day){

        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.DAY_OF_MONTH, day);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        tv_time_show.setText("GMT " + format1.format(cal.getTime()));
        // The milliseconds that the Calendar keeps from the current time are dropped by the
        // division to whole seconds.
        int beginTime = (int) (cal.getTimeInMillis() / 1000);
        // endTime is the last second of the span that starts at beginTime. Adding ONE_DAY_IN_MS /
        // 1000 alone would reach the first second of the next span.
        int endTime = (int) (beginTime + P2PDefines.ONE_DAY_IN_MS / 1000 - 1); // 点击24:00不播放

        // These are reset so a new day starts with no seek offset, an empty file list and an empty
        // timeline. Callers clear tmpRecList themselves.
        needSeekTimeInMillis=0;
        mCloudFiles.clear();
        timelineItems.clear();
        searchCloudRecInternal( beginTime, endTime, 0);
    }

    /**
     * Requests one page of up to 500 records with snapshots. When the server reports another page,
     * it calls itself with the next page number, so results accumulate in tmpRecList and
     * mCloudFiles across calls. Completion or failure reaches the main thread as message 24580,
     * with body 0 or -1.
     */
    void searchCloudRecInternal(int beginTime, int endTime, int pageStart) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("iotId", mGid);
        // Records are clipped to the window below, so starting earlier only adds files that run
        // into the day.
        params.put("beginTime", beginTime - 30*60);//向前多查30分钟
        params.put("endTime", endTime);
        params.put("pageStart", pageStart);
        params.put("pageSize", 500);
        params.put("needSnapshot", true);
        final IoTRequest request = new IoTRequestBuilder()
                .setScheme(Scheme.HTTPS)
                .setPath("/vision/customer/record/query")
                .setApiVersion("2.1.3")
                .setAuthType("iotAuth")
                .setParams(params)
                .build();

        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                EventBus.getDefault().post(EventMsg.NewMsg(24580, -1));
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                Log.d(TAG, "requestCloudRecordList() onResponse. code: " + ioTResponse.getCode() + ", data: " + ioTResponse.getData());
                if (200 == ioTResponse.getCode()) {
                    Object objResp = ioTResponse.getData();
                    if (objResp == null) {
                        return;
                    }
                    String strResp = objResp.toString();
                    Gson gson = new GsonBuilder().registerTypeAdapter(CloudRecordInfo.class, new CloudRecordInfo.LocalDeserializer()).serializeNulls().create();
                    CloudRecordResp resp = gson.fromJson(strResp, CloudRecordResp.class);

                    Calendar fromTime = Calendar.getInstance();
                    Calendar toTime = Calendar.getInstance();
                    // This is the window in epoch milliseconds, shifted by the offset DateUtils
                    // returns for the browsed day and the device time zone. That offset is
                    // multiplied by 1000, so it is taken as seconds. For example, with a day
                    // starting at second 1,000,000,000 and an offset of 3,600, startTime0 is
                    // 999,996,400,000 ms.
                    long startTime0 = (long)beginTime*1000 - DateUtils.offsetPhoneAndIpc(mPlayYear,mPlayMonth,mPlayDay,timeZone) * 1000L;
                    long endTimer0 = (long)endTime*1000 - DateUtils.offsetPhoneAndIpc(mPlayYear,mPlayMonth,mPlayDay,timeZone) * 1000L;


                    //解析数据
                    int DataLength = resp.getRecordList().size();

                    for (int i = 0; i < DataLength; i++) {//列表数据遍历
                        CloudRecordInfo e = resp.getRecordList().get(i);
                        Log.d(TAG, "onResponse: 云回放数据="+e);
                        // Each record is clipped to the window. Its end is capped at endTimer0,
                        // and records ending at or before the window are dropped. A record that
                        // starts early begins at startTime0, with needSeekTimeInMillis holding the
                        // skipped part. Example: a record from 600,000 ms before startTime0 to
                        // 300,000 ms after it gives a seek of 600,000 ms and a 300,000 ms span.
                        long eBeginTime = e.getBeginTime();
                        long eEndTime = 0;
                        // 结束时间超过查询区间结束时，截断到区间结束
                        if (e.getEndTime()>endTimer0)
                        {
                            eEndTime = endTimer0;
                        }else {
                            eEndTime = e.getEndTime();
                        }

                        if (eEndTime<=startTime0)//if 情况1
                        {//遍历该段视频流结束时间小于等于 目标区间开始,这一段跳过
                            continue;
                        }

                        if (eBeginTime<startTime0)//if 情况3 //如果这段的开始时间小于区间开始，使用区间开始替换这段开始时间，计算offset位置时间
                        {
                            needSeekTimeInMillis = startTime0-eBeginTime;
                            eBeginTime = startTime0;
                        }


                        fromTime.setTimeInMillis(eBeginTime);
                        toTime.setTimeInMillis(eEndTime);
                        // The TimeFrag keeps the clipped times as local hour, minute and second.
                        // Its info keeps the server's own begin and end, which playback and
                        // seeking use.
                        tmpRecList.add(new TimeFrag(fromTime.get(Calendar.HOUR_OF_DAY), fromTime.get(Calendar.MINUTE), fromTime.get(Calendar.SECOND),
                                toTime.get(Calendar.HOUR_OF_DAY), toTime.get(Calendar.MINUTE), toTime.get(Calendar.SECOND), e));
                        CloudFilesListAdapter.CloudFileItem cloudfile = new CloudFilesListAdapter.CloudFileItem();


                        cloudfile.snapshotImg = e.getSnapshotUrl();
                        // The row's timestamp is the clipped begin, so a row for a record that
                        // starts before the window plays from the window start.
                        cloudfile.timestamp = eBeginTime;
                        cloudfile.isPlaying = false;
                        cloudfile.fileDuration =(eEndTime - eBeginTime);//记录该录像文件有多长
                        cloudfile.fileSize =e.getFileSize();
                        cloudfile.fileName = e.getFileName();
                        mCloudFiles.add(cloudfile);

                    }

                    // 没有下一页则通知处理数据，否则继续请求下一页
                    if (!resp.isNextValid()) {
                        EventBus.getDefault().post(EventMsg.NewMsg(24580, 0));
                    } else {
                        int nextPage = pageStart + 1;
                        searchCloudRecInternal(beginTime, endTime, nextPage);
                    }
                } else {
                    String errCode = ioTResponse.getMessage();
                    String errMsg = ioTResponse.getLocalizedMsg();
                    Log.d(TAG, "requestCloudRecordList() code: " + ioTResponse.getCode() + ", message: " + errCode + ", localizedMsg: " + errMsg + ", data: " + ioTResponse.getData());
                    EventBus.getDefault().post(EventMsg.NewMsg(24580, -1));
                }
            }
        });
    }


    /**
     * Turns each TimeFrag into absolute times on the browsed day, widening the seek bounds. It
     * also builds a timeline span in seconds from midnight, whose type comes from convertAlarm.
     */
    void addTimeFrags(List<TimeFrag> frag) {//添加录像片段时间缓存数组信息
        synchronized (mTimeFragLocker) {
            for (TimeFrag tf : frag) {
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.YEAR, mPlayYear);
                cal.set(Calendar.MONTH, mPlayMonth - 1);
                cal.set(Calendar.DAY_OF_MONTH, mPlayDay);

                cal.set(Calendar.HOUR_OF_DAY, tf.hour);
                cal.set(Calendar.MINUTE, tf.minute);
                cal.set(Calendar.SECOND, tf.second);
                long startTime = cal.getTimeInMillis();
                if (startTime<mSeekMinTimestamp)
                {//录像时间最小值
                    mSeekMinTimestamp = startTime;
                }

                cal.set(Calendar.YEAR, mPlayYear);
                cal.set(Calendar.MONTH, mPlayMonth - 1);
                cal.set(Calendar.DAY_OF_MONTH, mPlayDay);

                cal.set(Calendar.HOUR_OF_DAY, tf.hour2);
                cal.set(Calendar.MINUTE, tf.minute2);
                cal.set(Calendar.SECOND, tf.second2);
                long endTime = cal.getTimeInMillis();
                // mSeekMaxTimestamp is the bound both timeline listeners test before seeking.
                if (endTime>mSeekMaxTimestamp)
                {//录像时间最大值
                    mSeekMaxTimestamp = endTime;
                }

                ACTimelineView.TimelineItem item = new ACTimelineView.TimelineItem();
                int seconds1 = getSecondsFromMidnight(startTime);
                int seconds2 = getSecondsFromMidnight(endTime);
                item.startTime = seconds1;
                item.endTime = seconds2;

                item.timeType = ACTimelineView.getRecordType(convertAlarm(tf.info.getRecordType()));

                timelineItems.add(item);
            }

        }
    }

    /**
     * Adds the spans and hands the whole list to the timeline. It then posts 4113, so playback
     * starts after the timeline has its data.
     */
    void loadTimeFrags(List<TimeFrag> frag) {
        addTimeFrags(frag);
        mScalableTimebarView.setTimePaintingArray(timelineItems);
        EventBus.getDefault().post(EventMsg.NewMsg(4113, 1));
    }

    /**
     * Main-thread handler for this fragment's messages: 4113 starts playback from the loaded list,
     * 4114 moves the timeline to the timer's position, and 4115 ends a seek. 24580 receives the
     * query result and 66049 plays the next file. Because it runs on the main thread, network and
     * timer callbacks reach the views through it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg event) {
        switch (event._msg_type) {
            case 4113://录像列表加载完成，开始播放
            {
                // The list comes from CloudSearchDateStore, keyed by device and day, so this case
                // reads what the 24580 branch stored.
                CloudSearchDateStore.DataStore history = CloudSearchDateStore.getInstance().getHistory(mGid, mPlayYear, mPlayMonth, mPlayDay, false);
                if (history == null || history.mRecordList.size() == 0) {
                    Log.d(TAG, "未发现视频数据");
                    LTSDCardPlaybackFragment.hideGetRecListDialog(wait_rec_list_dialog);
                    TipDialogs.showNormalInfoDialog((AppCompatActivity) getActivity(), getString(R.string.tip), getString(R.string.tip_record_not_found));
                    return;
                }
                tryStopPlay();
                mCurrPlayPosition = 0;
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.YEAR, mPlayYear);
                cal.set(Calendar.MONTH, mPlayMonth - 1);
                cal.set(Calendar.DAY_OF_MONTH, mPlayDay);
                cal.set(Calendar.HOUR_OF_DAY, mPlayHour);
                cal.set(Calendar.MINUTE, mPlayMinute);
                cal.set(Calendar.SECOND, mPlaySecond);
                // The loop looks for the first file that ends after jumpTime, with jumpTime also
                // after the previous file's end. In a gap, the next file starts from the beginning
                // because the negative offset is clamped to 0. Example: with files at 10:00–10:30
                // and 11:00–11:20, a jumpTime of 10:45 picks the second file at offset 0. A
                // jumpTime of 10:10 picks the first file at 600,000 ms.
                long jumpTime = cal.getTimeInMillis();
                Log.i(TAG, "jumpSeekTime:" + jumpTime);
                //查找要跳转的时间所在的录像
                long lastEndTime = 0;
                int playPosition = 0;
                for (TimeFrag tf : history.mRecordList) {
                    if (jumpTime > lastEndTime && jumpTime < tf.info.getEndTime()) {
                        Log.i(TAG, "Find jump file:" + tf.info.getFileName());
                        needSeekTimeInMillis = jumpTime - tf.info.getBeginTime();
                        if (needSeekTimeInMillis < 0) {
                            needSeekTimeInMillis = 0;
                        }
                        break;
                    }
                    lastEndTime = tf.info.getEndTime();
                    playPosition++;
                }
                Log.i(TAG, "playPosition:" + playPosition);
                // When no file ends after jumpTime, playPosition equals the list size and playback
                // falls back to the first file. needSeekTimeInMillis then keeps whatever value it
                // already had.
                if (playPosition < history.mRecordList.size()) {
                    mCurrPlayPosition = playPosition;
                }
                TimeFrag playFrag = history.mRecordList.get(mCurrPlayPosition);
                curRecordInfo = playFrag.info;
                // mCloudFiles is indexed with the stored list's position; both are sorted by begin
                // time in the 24580 branch.
                mCloudFiles.get(mCurrPlayPosition).isPlaying = true;
                mAdapter.notifyDataSetChanged();
                lv_cloud_files.scrollToPosition(mCurrPlayPosition);
                Log.i(TAG, "Start play " + playFrag.info.getFileName() + " " + curRecordInfo.getBeginTime());
                mPlayer.reset();
                mPlayer.setDataSourceByCloudRecordFileName(mGid, playFrag.info.getFileName(), needSeekTimeInMillis);
                mPlayer.start();
                isPaused = false;
                LTSDCardPlaybackFragment.hideGetRecListDialog(wait_rec_list_dialog);
                updateCtrlBtnState();
                break;
            }
            case 4114://timebar 时间移动
                // While a seek task runs, timer updates are skipped, so the bar stays at the time
                // playAtTime set until the seek ends.
                if (mTimeBarSeekTask != null) {
                    Log.d(TAG, " wait mTimeBarSeekTask finish");
                    return;
                }
                // The body is the absolute time from the timer task, and the bar takes seconds
                // from local midnight.
                long timestamp = (long)event._msg_body;
                mScalableTimebarView.setCurrentSec(getSecondsFromMidnight(timestamp));
                break;
            case 4115://定位结束
                Log.d(TAG, "Seek finished.");
                // Clears the seek state and re-enables the timeline that playAtTime disabled.
                // cancel(true) on a task that has already finished has no effect, and the field is
                // dropped either way.
                mIsSeeking = false;
                mScalableTimebarView.setEnabled(true);
                try {
                    if (mTimeBarSeekTask != null) {
                        mTimeBarSeekTask.cancel(true);
                    }
                    mTimeBarSeekTask = null;
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case 24580://数据返回处理
                // A non-zero body means the query failed. The handler only hides the wait dialog
                // and shows a toast, and any rows already added stay in place.
                if ((int)event._msg_body!=0 ) {
                    Log.d(TAG, "timeout search");//请求超时，无录像
                    LTSDCardPlaybackFragment.hideGetRecListDialog(wait_rec_list_dialog);
                    ToastUtils.showShort(R.string.get_timeout);
                }else {//排序数据并解析数据
                    // Both lists are sorted ascending by begin time: mCloudFiles by its clipped
                    // timestamp and tmpRecList by the server begin time. Later handlers use one
                    // index for both.
                    Collections.sort(mCloudFiles, new Comparator<CloudFilesListAdapter.CloudFileItem>() {
                        @Override
                        public int compare(CloudFilesListAdapter.CloudFileItem o1, CloudFilesListAdapter.CloudFileItem o2) {
                            try {
                                if (o1.timestamp> o2.timestamp) {
                                    return 1;
                                }
                                if (o1.timestamp < o2.timestamp) {
                                    return -1;
                                }
                                return 0;
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            return 1;
                        }
                    });
                    Collections.sort(tmpRecList, new Comparator<TimeFrag>() {
                        @Override
                        public int compare(TimeFrag o1, TimeFrag o2) {
                            try {
                                if (o1.info.getBeginTime()> o2.info.getBeginTime()) {
                                    return 1;
                                }
                                if (o1.info.getBeginTime() < o2.info.getBeginTime()) {
                                    return -1;
                                }
                                return 0;
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                            return 1;
                        }
                    });
                    for (TimeFrag t : tmpRecList) {
                        Log.d(TAG, String.format(Locale.getDefault(), "resp %d:%d:%d--%d:%d:%d", t.hour, t.minute, t.second, t.hour2, t.minute2, t.second2));
                    }
                    //刷新LIST
                    mAdapter.notifyDataSetChanged();

                    // The sorted day is stored per device and date, then read back. loadTimeFrags
                    // paints it and posts 4113.
                    CloudSearchDateStore.getInstance().updateHistory(mGid, mPlayYear, mPlayMonth, mPlayDay, tmpRecList);
                    CloudSearchDateStore.DataStore history = CloudSearchDateStore.getInstance().getHistory(mGid, mPlayYear, mPlayMonth, mPlayDay, false);
                    if (history != null) {
                        loadTimeFrags(history.mRecordList);
                    }
                }
                break;
            // After a file ends, the current row is unmarked and the next file plays from its
            // start; after the last file, playback wraps to the first. The listener posts this
            // only when no seek and no deliberate stop is in progress.
            case 66049://当前录像播放结束，播放下一段
                Log.d(TAG, "准备播放下一段录像");
                try {
                    if (mPlayer !=null){
                        CloudSearchDateStore.DataStore history = CloudSearchDateStore.getInstance().getHistory(mGid, mPlayYear, mPlayMonth, mPlayDay, false);
                        if (history == null || history.mRecordList.size() == 0) {
                            Log.d(TAG, "未发现视频数据");
                            return;
                        }


                        mCloudFiles.get(mCurrPlayPosition).isPlaying = false;

                        if(mCurrPlayPosition==history.mRecordList.size()-1)
                        {
                            mCurrPlayPosition=0;
                        }else {
                            mCurrPlayPosition++;
                        }
                        curRecordInfo = history.mRecordList.get(mCurrPlayPosition).info;
                        mCloudFiles.get(mCurrPlayPosition).isPlaying = true;
                        mAdapter.notifyDataSetChanged();

                        lv_cloud_files.smoothScrollToPosition(mCurrPlayPosition);
                        mPlayer.reset();
                        mPlayer.setDataSourceByCloudRecordFileName(mGid,curRecordInfo.getFileName(), 0);
                        mPlayer.start();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Set true when playback is stopped on purpose, in onStop or before a download, so an ENDED
     * state does not start the next file. onStart clears it.
     */
    boolean mPausePlay = false;

    /**
     * Stops the player if it exists and ends any active local recording. ToggleRecord(false)
     * returns at once when nothing is being recorded.
     */
    void tryStopPlay() {
        //停止播放
        try {
            if(mPlayer !=null){
                mPlayer.stop();
            }
            ToggleRecord(false);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Handles the fullscreen buttons and the six control buttons. Capture and recording check
     * storage permissions first; if any are missing, they request them and return without acting.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //全屏退出按钮注册，同时也作用于返回键
            case R.id.fullscreen_back:
                // Back leaves fullscreen by forcing portrait; outside fullscreen it finishes the
                // activity.
                if(((VideoPlayBackActivity)getActivity())!=null) {
                    if (((VideoPlayBackActivity) getActivity()).isInFullScreen) {
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else {//返回键
                        getActivity().finish();//返回处理
                    }
                }
                break;
            case R.id.fullscreen_minimize:
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case R.id.id_portrait_ctrl_btn0://截屏
                Dialog mDialogSnap = DialogUtils.createLoadingDialog(getActivity(), getResources().getString(R.string.storage_premisson));
                WindowManager.LayoutParams layoutParams = mDialogSnap.getWindow().getAttributes();
                layoutParams.gravity = Gravity.TOP;
                mDialogSnap.getWindow().setAttributes(layoutParams);
                // From TIRAMISU on, the media read permissions are requested; older versions use
                // external storage read and write.
                String[] permissionArray = new String[]{};
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                    permissionArray = new String[]{
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.READ_MEDIA_VIDEO
                    };
                } else {
                    permissionArray = new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    };
                }
                if (!permissionsUtil.hasPermissions(permissionArray)) {

                    permissionsUtil.requestPermissions(new PermissionsUtil.PermissionsGrantedListener() {
                        // Granting does nothing here, so capture happens on the next tap. Refusing
                        // dismisses the loading dialog and shows a dialog whose confirm button
                        // calls ExtraFunc.intentSetPermission.
                        @Override
                        public void onPermissionsAllGranted() {

                        }

                        @Override
                        public void onPermissionsRefused() {
                            mDialogSnap.dismiss();
                            View layout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_ban_promission, null);

                            Button btn_confirm = (Button) layout.findViewById(R.id.btn_confirm);
                            Button btn_cancel = (Button) layout.findViewById(R.id.btn_cancel);
                            TextView tv_remind = (TextView) layout.findViewById(R.id.tv_remind);
                            TextView tv_content = (TextView) layout.findViewById(R.id.tv_content);
                            tv_remind.setText(getString(R.string.tip));
                            tv_content.setText(getString(R.string.apply_permiss_storage));
                            btn_confirm.setText(getString(R.string.ok));
                            btn_cancel.setText(getString(R.string.cancel));
                            final Dialog dialog = new Dialog(getActivity());
                            dialog.setContentView(layout);
                            dialog.show();
                            btn_confirm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                    ExtraFunc.intentSetPermission();
                                }
                            });
                            btn_cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            dialog.setCancelable(false);
                        }
                    }, mDialogSnap, permissionArray);

                    return;
                }
                //权限OK,去截图
                if (GlobalData.storage_dir0 != null) {
                    // Capture runs only when GlobalData.storage_dir0 is set, and nothing happens
                    // if the player is gone.
                    try {
                        if (mPlayer == null) {
                            return;
                        }

                        // The frame is saved twice under one millisecond timestamp. A full-quality
                        // JPEG goes in DCIM_VIDEO, and a quality-60 thumbnail, scaled and cropped
                        // to 320x240, goes in DCIM_VIDEO_THUMB, so the two files share a name.
                        Bitmap bmSnapShot = mPlayer.snapShot();


                        long snapTimer = System.currentTimeMillis();

                        String posterPath = ExtraFunc.DCIM_VIDEO+"/"+snapTimer+".jpg";
                        String thumbPath = ExtraFunc.DCIM_VIDEO_THUMB+"/"+snapTimer+".jpg";
                        try {
                            File iconFile = new File(posterPath);

                            FileOutputStream iconWs = new FileOutputStream(iconFile);
                            bmSnapShot.compress(Bitmap.CompressFormat.JPEG, 100, iconWs);
                            iconWs.flush();
                            iconWs.close();

                            Bitmap video_thumb = ThumbnailUtils.extractThumbnail(bmSnapShot, 320, 240);
                            iconFile = new File(thumbPath);
                            iconWs = new FileOutputStream(iconFile);
                            video_thumb.compress(Bitmap.CompressFormat.JPEG, 60, iconWs);
                            video_thumb.recycle();
                            iconWs.flush();
                            iconWs.close();


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The bitmap is recycled after both writes. A failed write is only logged,
                        // and the success notice is still shown.
                        bmSnapShot.recycle();
                        TipDialogs.NotificationMsg.show(getActivity(), R.drawable.logo_color, getString(R.string.app_name), getString(R.string.tip_snap_success)).setOnNotificationClickListener(new TipDialogs.NotificationMsg.OnNotificationClickListener() {
                            @Override
                            public void OnClick(int tag) {

                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;
            case R.id.id_portrait_ctrl_btn1://录制
                Dialog mDialogRecord = DialogUtils.createLoadingDialog(getActivity(), getResources().getString(R.string.storage_premisson));

                WindowManager.LayoutParams layoutParamsR = mDialogRecord.getWindow().getAttributes();
                layoutParamsR.gravity = Gravity.TOP;
                mDialogRecord.getWindow().setAttributes(layoutParamsR);

                // permissionArray is the variable declared under the capture case. A switch shares
                // one scope, and both branches here assign it before use.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    permissionArray = new String[]{
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.READ_MEDIA_VIDEO
                    };
                } else {
                    permissionArray = new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    };
                }

                if (!permissionsUtil.hasPermissions(permissionArray)) {

                    permissionsUtil.requestPermissions(new PermissionsUtil.PermissionsGrantedListener() {
                        @Override
                        public void onPermissionsAllGranted() {

                        }

                        @Override
                        public void onPermissionsRefused() {
                            mDialogRecord.dismiss();
                            View layout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_ban_promission, null);
                            Button btn_confirm = (Button) layout.findViewById(R.id.btn_confirm);
                            Button btn_cancel = (Button) layout.findViewById(R.id.btn_cancel);
                            TextView tv_remind = (TextView) layout.findViewById(R.id.tv_remind);
                            TextView tv_content = (TextView) layout.findViewById(R.id.tv_content);
                            tv_remind.setText(getString(R.string.tip));
                            tv_content.setText(getString(R.string.apply_permiss_storage));
                            btn_confirm.setText(getString(R.string.ok));
                            btn_cancel.setText(getString(R.string.cancel));
                            final Dialog dialog = new Dialog(getActivity());
                            dialog.setContentView(layout);
                            dialog.show();
                            btn_confirm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                    ExtraFunc.intentSetPermission();
                                }
                            });
                            btn_cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });

                            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            dialog.setCancelable(false);
                        }
                    }, mDialogRecord, permissionArray);
                    return;
                }
                // Flips the recording state; ToggleRecord updates the icon and the indicator.
                ToggleRecord(!isRecording);

                break;
            case R.id.id_portrait_ctrl_btn2://播放
                // Pause and resume act only while the player is READY; in other states the tap is
                // ignored.
                if (mPlayer.getPlayerState() != LVPlayerState.STATE_READY) {
                    break;
                }

                if (!isPaused) {
                    mPlayer.pause();
                    isPaused = true;
                } else {
                    isPaused = false;
                    mPlayer.resume();
                }

                if (isPaused) {
                    portrait_ctrl_btn2.setImageResource(R.drawable.play_cloud);
                    portrait_ctrl_btn2.setBottomText(R.string.btn_continue);
                } else {
                    portrait_ctrl_btn2.setImageResource(R.drawable.pause_cloud);
                    portrait_ctrl_btn2.setBottomText(R.string.btn_pause);
                }

                break;
            case R.id.id_portrait_ctrl_btn3://声音
                // When isAudioPlay is true, the player gets mute(false) and the flag becomes
                // false, so the icon shows sound_enable_icon. The next tap calls mute(true) and
                // sets the flag back to true.
                try {
                    if (isAudioPlay)
                    {
                        mPlayer.mute( false);
                    }else{
                        mPlayer.mute(true);
                    }
                    isAudioPlay ^= true;

                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!isAudioPlay) {
                    portrait_ctrl_btn3.setImageResource(R.drawable.sound_enable_icon);
                } else {
                    portrait_ctrl_btn3.setImageResource(R.drawable.sound_disable_icon);
                }
                break;

            case R.id.id_portrait_ctrl_btn4://选择日历
                // The calendar highlights the days in mConnectedDays and preselects the current
                // day. OK takes the first selected date, stops playback, resets the start time to
                // midnight and runs a new day query with a fresh wait dialog. With no date
                // selected, OK does nothing more.
                final View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_select_date_layout, null);
                final CalendarView calendarView = (CalendarView) dialogView.findViewById(R.id.calendar_view);
                calendarView.setCalendarOrientation(OrientationHelper.HORIZONTAL);
                calendarView.clearConnectedDays();
                if (mConnectedDays != null) {
                    calendarView.addConnectedDays(mConnectedDays);
                }
                Day select_sys_day = new Day(mCalenderSelect);

                calendarView.getSelectionManager().toggleDay(select_sys_day);//在连接点上再次点击，会被设置为非选中状态
                MessageDialog mDateSelectDialog = MessageDialog.show((AppCompatActivity) getActivity(), getString(R.string.select_date), "",
                        getString(R.string.ok), getString(R.string.cancel)).setCustomView(dialogView);

                mDateSelectDialog.setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {

                        List<Calendar> select_sys_day1 = calendarView.getSelectedDates();

                        if (select_sys_day1.size() > 0) {
                            mCalenderSelect = select_sys_day1.get(0);
                            Log.d(TAG, select_sys_day1.get(0).toString());

                            tryStopPlay();//停止播放，重置数据为新的时间

                            mPlayHour = 0;
                            mPlayMinute = 0;
                            mPlaySecond = 0;
                            mPlayYear = select_sys_day1.get(0).get(Calendar.YEAR);
                            mPlayMonth = select_sys_day1.get(0).get(Calendar.MONTH) + 1;
                            mPlayDay = select_sys_day1.get(0).get(Calendar.DAY_OF_MONTH);

                            //以下代码是通过当前时间获取本地时间的零点值
                            getTimesMorning(mPlayYear,mPlayMonth,mPlayDay);


                            long oneDay = P2PDefines.ONE_DAY_IN_MS;

                            // This is cleared so only the new day's pages collect. searchCloudRec
                            // clears mCloudFiles and timelineItems.
                            tmpRecList.clear();
                            wait_rec_list_dialog = LTSDCardPlaybackFragment.newGetRecListDialog((AppCompatActivity) getActivity());
                            wait_rec_list_dialog.setCancelable(false);
                            //执行搜索
                            searchCloudRec(mPlayYear, mPlayMonth,mPlayDay);
                        }
                        return false;
                    }
                });


                break;
            case R.id.id_portrait_ctrl_btn5:
                // The flag starts false, so the first tap selects FIT with the centre icon and the
                // next tap returns to FILL.
                isIpcVideoPlayConfig = !isIpcVideoPlayConfig;
                if (isIpcVideoPlayConfig) {
                    portrait_ctrl_btn5.setImageResource(R.drawable.video_center_nvr);
                    UpdatePlayScaleMode(0);
                } else {
                    portrait_ctrl_btn5.setImageResource(R.drawable.video_fill_nvr);
                    UpdatePlayScaleMode(1);
                }
                break;
        }
    }

    /**
     * Rebuilds rootView's children for landscape (true) or portrait (false). Every child is
     * removed first so each view can be added again, because Android throws when a view that still
     * has a parent is added. play_win is emptied the same way before the channel window goes back
     * in.
     */
    void switchScreenOrientation(boolean isLandscapeOrPortrait){
        ((VideoPlayBackActivity)getActivity()).isInFullScreen = isLandscapeOrPortrait;
        rootView.removeAllViews();
        isFullScreenCtrlShow = isLandscapeOrPortrait;
        ToggleViewOutBound.resetView(fullscreen_toolbar, View.VISIBLE);
        ToggleViewOutBound.resetView(mScalableTimebarView, View.VISIBLE);
        if (isLandscapeOrPortrait) {
            //横屏
            SystemInfoUtil.setNavigationBarColor(getActivity(), ContextCompat.getColor(getActivity(), R.color.black));
            //设定全屏
            mUserVisibility = getActivity().getWindow().getDecorView().getSystemUiVisibility();
            // The flags are saved just before going fullscreen so the portrait branch can restore
            // them.
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            //PLAY WIN布局参数 布满整个屏幕
            RelativeLayout.LayoutParams paramsT = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            ConstraintLayout.LayoutParams paramsC1 = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            // Landscape lays the player over the whole screen, with the toolbar on top and the
            // timebar pinned to the bottom. The file list is not added back, and the zoom buttons
            // are hidden.
            play_win.removeAllViews();
            play_win.addView(player_channel_win0, paramsC1);

            rootView.addView(play_win, paramsT);

            //添加全屏时顶部布局
            rootView.addView(fullscreen_toolbar);
            fullscreen_toolbar.setBackground(getResources().getDrawable(R.drawable.full_screen_topbar_gradient_to_bottom));
            portrait_realplay_ctrl.setBackground(getResources().getDrawable(R.drawable.full_screen_topbar_gradient_to_top));

            //隐藏分隔条
            portrait_split_1.setVisibility(View.GONE);
            portrait_split_2.setVisibility(View.GONE);

            //重设params
            RelativeLayout.LayoutParams paramsT1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            paramsT1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rootView.addView(timebar_layout, paramsT1);
            timebar_zoom_layout.setVisibility(View.GONE);

            ((VideoPlayBackActivity)getActivity()).updateControl(true);

            // After 2,000 ms the controls slide away, but only if the view is still fullscreen and
            // the controls are still shown. A tap that already hid them is not undone.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(((VideoPlayBackActivity)getActivity())!=null && ((VideoPlayBackActivity)getActivity()).isInFullScreen && isFullScreenCtrlShow)//延时2秒隐藏控制条
                    {
                        ToggleViewOutBound.hideToTop(400, fullscreen_toolbar, null);
                        ToggleViewOutBound.hideToBottom(400, mScalableTimebarView, new ToggleViewOutBound.ToggleProgress() {
                            @Override
                            public void onToggleStart() {
                                ((VideoPlayBackActivity)getActivity()).onViewAnimate = true;
                            }

                            @Override
                            public void onToggleEnd() {
                                ((VideoPlayBackActivity)getActivity()).onViewAnimate = false;
                            }
                        });
                        isFullScreenCtrlShow = false;
                    }
                }
            }, 2000);
        } else {
            ((VideoPlayBackActivity)getActivity()).updateControl(false);
            SystemInfoUtil.setNavigationBarColor(getActivity(), ContextCompat.getColor(getActivity(), R.color.white));
            getActivity().getWindow().getDecorView().setSystemUiVisibility(mUserVisibility);
            //退出全屏
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            //还原竖屏下展示
            portrait_realplay_ctrl.setBackgroundColor(getResources().getColor(R.color.colorToolbarBg));
            //恢复分割条
            portrait_split_1.setVisibility(View.VISIBLE);
            portrait_split_2.setVisibility(View.VISIBLE);

            // Portrait stacks the padding area, the player at 16:9, the control row and the
            // timebar. The file list fills the rest down to the bottom.
            RelativeLayout.LayoutParams paramsT0 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rootView.addView(realplay_padding_area, paramsT0);

            ConstraintLayout.LayoutParams paramsT1 = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            // "h,16:9" makes ConstraintLayout compute the height from the full width; for example,
            // 1080 px wide gives about 608 px high.
            paramsT1.dimensionRatio = "h,16:9";
            //更改播放容器大小
            play_win.removeAllViews();
            play_win.addView(player_channel_win0, paramsT1);


            RelativeLayout.LayoutParams paramsT2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            paramsT2.addRule(RelativeLayout.BELOW, R.id.id_realplay_padding_area);
            rootView.addView(play_win, paramsT2);
            RelativeLayout.LayoutParams paramsT3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            paramsT3.addRule(RelativeLayout.BELOW, R.id.id_play_win);
            rootView.addView(portrait_realplay_ctrl, paramsT3);

            RelativeLayout.LayoutParams paramsT4 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            paramsT4.addRule(RelativeLayout.BELOW, R.id.id_portrait_realplay_ctrl);
            rootView.addView(timebar_layout, paramsT4);
            timebar_zoom_layout.setVisibility(View.VISIBLE);
            // A height of 0 with BELOW and ALIGN_PARENT_BOTTOM stretches the list between the
            // timebar and the bottom edge.
            RelativeLayout.LayoutParams paramsT5 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            paramsT5.addRule(RelativeLayout.BELOW, R.id.timebar_layout);
            paramsT5.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rootView.addView(lv_cloud_files, paramsT5);
        }
        //更新操作按钮状态
        updateCtrlBtnState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only landscape and portrait trigger a re-layout; other orientation values are ignored.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            switchScreenOrientation(true);
        }else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            switchScreenOrientation(false);
        }
    }


    /**
     * Recolours the fullscreen buttons only when in fullscreen, and resets the capture icon.
     */
    void updateCtrlBtnState() {
        if (((VideoPlayBackActivity)getActivity())!=null && ((VideoPlayBackActivity)getActivity()).isInFullScreen) {
            int selectColor = getResources().getColor(R.color.player_ctrl_btn_color);
            fullscreen_back.setTextColor(selectColor);
            fullscreen_minimize.setTextColor(selectColor);
        }
        portrait_ctrl_btn0.setImageResource(R.drawable.capture_icon);

    }

    /**
     * Plays the stored file that covers timestamp, or the first file that starts after it when
     * timestamp lies in a gap. With a name given, a covering file is taken only if its name
     * matches; otherwise the search goes on. Example: with files at 10:00–10:30 and 11:00–11:20, a
     * timestamp of 10:45 picks the second file at offset 0. A timestamp past every file returns
     * and changes nothing.
     */
    void playAtTime(long timestamp, String name) {
        //从时间戳开始播放
        CloudSearchDateStore.DataStore history = CloudSearchDateStore.getInstance().getHistory(mGid, mPlayYear, mPlayMonth, mPlayDay, false);
        if (history == null) {
            Log.w(TAG, "No store file list found.");
            return;
        }
        //在总列表中寻找
        TimeFrag target = null;
        int last_i=0 ;
        for(int i =0;i < history.mRecordList.size(); i++){
            TimeFrag tf = history.mRecordList.get(i);

            if(timestamp >= tf.info.getBeginTime() && timestamp < tf.info.getEndTime())
            {
                if(name == null){
                    target = tf;
                    last_i = i;
                    break;
                }

                if(tf.info.getFileName().equals(name)){
                    target = tf;
                    last_i = i;
                    break;
                }

            }else{
                if(tf.info.getBeginTime() > timestamp)
                {
                    //将播放位置顺移到该录像的开始
                    target = tf;
                    last_i = i;
                    break;
                }
            }
        }

        if(target == null)
            return;//时间点超出了存在录像的最大值


        // mIsSeeking is set before stopping, so an ENDED state from the stop does not advance to
        // the next file. The 4115 handler clears it.
        mIsSeeking = true;
        tryStopPlay();
        curRecordInfo = target.info;

        //滚动到当前播放位置
        int diff = Math.abs(last_i - mCurrPlayPosition);//计算差值
        mCloudFiles.get(mCurrPlayPosition).isPlaying = false;
        mCurrPlayPosition = last_i;

        mCloudFiles.get(last_i).isPlaying = true;
        mAdapter.notifyDataSetChanged();

        if(diff > 30){//长距离移动，直接拉过去
            lv_cloud_files.scrollToPosition(mCurrPlayPosition);
        } else {
            lv_cloud_files.smoothScrollToPosition(mCurrPlayPosition);
        }


        // This is the offset into the file from the server begin time. A timestamp in a gap gives
        // a negative value, which is clamped to 0.
        long seek_positon = timestamp - curRecordInfo.getBeginTime();
        if(seek_positon < 0)
            seek_positon = 0;
        Log.i(TAG, "Start play " + curRecordInfo.getFileName() + " seek:"+seek_positon+" getBeginTime"+curRecordInfo.getBeginTime());

        mPlayer.setDataSourceByCloudRecordFileName(mGid,curRecordInfo.getFileName(), seek_positon);
        mPlayer.start();
        isPaused = false;

        updateCtrlBtnState();

        // The bar jumps to the target at once and is locked. The seek task then waits up to 4
        // seconds, as 40 checks of 100 ms, for the reported position to catch up. It posts 4115
        // when it finishes or is cancelled, which unlocks the bar.
        mScalableTimebarView.setCurrentSec(getSecondsFromMidnight(timestamp));
        mScalableTimebarView.setEnabled(false);

        long  timesMorning = getTimesMorning(mPlayYear,mPlayMonth,mPlayDay);
        mTimeBarSeekTask = new TimeBarSeekTask(timestamp-timesMorning, EventBus.getDefault());
        //启动定位TIMEBAR
        mTimeBarSeekTask.execute(4);
    }

    /**
     * Tick timer started in onViewCreated and cancelled in onDestroyView.
     */
    Timer mTickTimer;


    public static int getSecondsFromMidnight(long timestamp){
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timestamp);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int min = cal.get(Calendar.MINUTE);
        int seconds1 = cal.get(Calendar.SECOND);
        // This returns seconds since local midnight. For example, 01:02:03 gives
        // 3723, and the range is 0 to 86,399.
        int totalSec = (hour * 60 + min)*60 + seconds1;

        return totalSec;
    }


    /**
     * Turns seconds from the browsed day's midnight into epoch milliseconds, minus offSetTime. For
     * example, 3,723 s gives midnight + 3,723,000 ms − offSetTime.
     */
    private long offsetSecondsToTimestamp(long positon){
        return getTimesMorning(mPlayYear,mPlayMonth,mPlayDay) - offSetTime + positon*1000;
    }


    /**
     * Waits in the background for the player to reach a seek target. It posts 4115 on the main
     * thread whether it finished or was cancelled. Being static, it holds no reference to the
     * fragment and reports back only through EventBus.
     */
    private static class TimeBarSeekTask extends AsyncTask<Integer, String, String> {
        /**
         * Latest position from the tick timer, in ms from midnight; it is -1 until the first tick
         * after the task is created.
         */
        long currTimestamp = -1;
        long mHistoryTimestamp;

        EventBus mEventBus;

        public TimeBarSeekTask(long historyTimestamp, EventBus eventBus) {
            mHistoryTimestamp = historyTimestamp;
            mEventBus = eventBus;
        }

        public void setCurrTimestamp(long val) {
            currTimestamp = val;
            Log.d(TAG, "currTimestamp:" + currTimestamp + " - mHistoryTimestamp:" + mHistoryTimestamp);
        }

        @Override
        protected String doInBackground(Integer... params) {
            // params[0] seconds become ten times as many 100 ms sleeps, so 4 gives up to 40
            // checks. The loop ends early once the reported position is within 10,000 ms of the
            // target. For a target of 36,000,000 ms, a reading of 35,995,000 ms ends it, while a
            // reading of 0 or less keeps it waiting.
            int num = params[0] * 10;

            // 等待播放位置接近定位的时间，最多等待 params[0] 秒
            while ((num--) > 0) {
                // cancel(true) interrupts the sleep; the catch then returns, and onCancelled posts
                // 4115.
                try {
                    if (currTimestamp <= 0 || Math.abs(mHistoryTimestamp - currTimestamp) >= 10 * 1000) {
                        Thread.sleep(100);
                    } else {
                        Log.i(TAG, "time change large, exit wait task.");
                        return null;
                    }
                } catch (Exception e) {
                    //中断异常
                    return null;
                }
            }
            return null;
        }


        @Override
        protected void onPostExecute(String result) {
            //执行后的操作
            Log.d(TAG, "异步操作执行结束" + result);
            mEventBus.post(new EventMsg(4115, 1));
        }

        @Override
        protected void onCancelled() {
            //任务被中断后的操作
            Log.d(TAG, "异步操作执行取消");
            mEventBus.post(new EventMsg(4115, 1));
        }

        @Override
        protected void onProgressUpdate(String... values) {
        }

        @Override
        protected void onPreExecute() {
            Log.d(TAG, "异步操作执行开始");
        }
    }


    /**
     * One record span as local clock times, start (hour, minute, second) and end (hour2, minute2,
     * second2), clipped to the query window. It also holds the server record with its unclipped
     * times.
     */
    static class TimeFrag {
        public  int hour, minute, second;
        public  int hour2, minute2, second2;

        public CloudRecordInfo info;

        public   TimeFrag(int h, int m, int s, int h2, int m2, int s2, CloudRecordInfo fi) {
            hour = h;
            minute = m;
            second = s;
            hour2 = h2;
            minute2 = m2;
            second2 = s2;
            info = fi;
        }
    }



    /**
     * Maps player states onto the UI. Buffering shows the tip, while READY hides it, cancels any
     * seek task and clears isPaused. ENDED marks the player paused and, unless a seek or a
     * deliberate stop is in progress, posts 66049 to play the next file.
     */
    class MyPlayerStateListener implements ILVPlayerListener {
        LVVodPlayer mPlayer;
        public MyPlayerStateListener(LVVodPlayer player){
            mPlayer = player;
        }
        @Override
        public void onPlayerStateChange(LVPlayerState state) {
            Log.d(TAG, "play state= "+state);
            switch (state) {
                case STATE_BUFFERING:
                    try{
                        LinearLayout buffering_tip =  layout_bufferingTip;
                        buffering_tip.setVisibility(View.VISIBLE);
                    }catch (Exception e){
                    }
                    break;

                case STATE_READY: {
                    try{
                        LinearLayout buffering_tip =  layout_bufferingTip;
                        buffering_tip.setVisibility(View.INVISIBLE);
                    }catch (Exception e){
                    }
                    try {
                        // Cancelling the seek task ends its wait early, and onCancelled then posts
                        // 4115. With no task, the field is null and the exception from the call is
                        // swallowed.
                        mTimeBarSeekTask.cancel(true);
                    }catch (Exception e){
                    }
                    isPaused = false;
                    break;
                }
                case STATE_ENDED:
                {

                    if (!mIsSeeking && !mPausePlay) {
                        EventBus.getDefault().post(new EventMsg(66049, 0));
                    }
                    isPaused = true;
                    break;
                }
            }
        }
        @Override
        public void onRenderedFirstFrame(int widthPicture)
        {
        }

        @Override
        public void onVideoSizeChanged(int width, int height)
        {
        }
        @Override
        public void onError(LVPlayerError errorNo)
        {
        }
        @Override
        public void onVideoJitterBufferEmpty()
        {

        }
        @Override
        public void onSeiInfoUpdate(byte[] data, int type, long createTime)
        {

        }
        @Override
        public void onStandardSeiInfoUpdate(byte[] data, int type, long createTime)
        {

        }
    }

    /**
     * Values other than 0, 1 and 2 map to a space, which ACTimelineView.getRecordType then
     * receives.
     */
    public char convertAlarm(int alarm) {
        switch (alarm) {
            case 0:
                return 'A';
            case 1:
            case 2:
                return 'F';
            default:
                return ' ';
        }
    }

    /**
     * Starts or stops local recording of the player's output and returns true only when the state
     * changed. It returns false when there is no storage directory or when wanted already equals
     * the current state, so tryStopPlay can call it at any time.
     */
    boolean ToggleRecord(boolean wanted)
    {
        if (GlobalData.storage_dir0 == null) {
            Log.e(TAG, "No record dir!");
            return false;
        }
        if (wanted == isRecording) {
            Log.w(TAG, "Record state not change.");
            return false;
        }

        if (!isRecording) {
            // One millisecond timestamp names both the poster JPEG in DCIM_VIDEO_THUMB and the
            // .mp4 in DCIM_VIDEO, which pairs the two files.
            String record_file_name = String.valueOf(System.currentTimeMillis());
            String posterPath = ExtraFunc.DCIM_VIDEO_THUMB+"/"+record_file_name+".jpg";
            String picPath = ExtraFunc.DCIM_VIDEO+"/"+record_file_name+".mp4";
            ExtraFunc.SaveBitmapToImage(mPlayer.snapShot(), null, posterPath);


            mRecordFilePath = picPath;


            // A failure to start is only logged; the indicator and the flag still switch to
            // recording.
            try{
                mPlayer.startRecordingContent(picPath);
            }catch (Exception e){
                e.printStackTrace();
            }

            RecordIndicator0.Show();
        } else {
            mPlayer.stopRecordingContent();
            // The media scanner broadcast asks the system to add the finished file to its media
            // store.
            Uri uri = Uri.fromFile(new File(mRecordFilePath));
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            getActivity().sendBroadcast(intent);
            RecordIndicator0.Hide();
            TipDialogs.NotificationMsg.show(getActivity(), R.drawable.logo_color, getString(R.string.app_name), getString(R.string.tip_record_finished)).setOnNotificationClickListener(new TipDialogs.NotificationMsg.OnNotificationClickListener() {
                @Override
                public void OnClick(int tag) {
                }
            });
        }
        isRecording ^= true;
        if (GlobalData.storage_dir0 != null) {
            portrait_ctrl_btn1.setEnabled(true);
            if (isRecording) {

                portrait_ctrl_btn1.setImageResource(R.drawable.record_ing_icon);
            } else {
                portrait_ctrl_btn1.setImageResource(R.drawable.record_icon);
            }
        } else {
            portrait_ctrl_btn1.setImageResource(R.drawable.record_icon);
            portrait_ctrl_btn1.setEnabled(false);
        }
        return true;
    }


    /**
     * Asks for one month's recorded days, with the month as yyyyMM, and merges them into
     * mConnectedDays for the calendar dialog. recordFlags is read as a string in which character i
     * set to '1' marks day i + 1 at local midnight; for example, flags starting "011" add days 2
     * and 3. Request failures are ignored.
     */
    void searchDate(String month) {
        Log.d(TAG, "searchDate:" + month);

        Map<String, Object> params = new ArrayMap<>();
        params.put("iotId", mGid);
        params.put("month", month);
        final IoTRequest request = new IoTRequestBuilder()
                .setScheme(Scheme.HTTPS)
                .setPath("/vision/customer/monthrecord/query")
                .setApiVersion("2.0.0")
                .setAuthType("iotAuth")
                .setParams(params)
                .build();

        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {

            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                Log.d(TAG, "searchDate() onResponse. code: " + ioTResponse.getCode() + ", data: " + ioTResponse.getData());
                if (200 == ioTResponse.getCode()) {
                    Object objResp = ioTResponse.getData();
                    if (objResp == null) {
                        return;
                    }
                    String strResp = objResp.toString();
                    Object result = JSONPath.eval(strResp, "$.recordFlags");
                    SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd HH:mm:ss");

                    String resp = result.toString();
                    Set<Long> dayTimestamps = new TreeSet<>();// 保持日期有序
                    for (int i = 0; i < resp.length(); i++) {
                        if (resp.charAt(i) == '1') {
                            try {
                                String dateStr = String.format("%s%02d 00:00:00", month, i + 1);
                                Date date = format.parse(dateStr);
                                dayTimestamps.add(date.getTime());
                                Log.i(TAG, "find record date " + date.getTime() +" "+dateStr);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    int recordDaysColor = getResources().getColor(R.color.rec_date_color);
                    // The first result creates the ConnectedDays, and later ones are merged with
                    // the days already held. The TreeSet keeps them ordered and without
                    // duplicates.
                    if(mConnectedDays == null){
                        mConnectedDays = new ConnectedDays(dayTimestamps, recordDaysColor, recordDaysColor, recordDaysColor);
                    }else { //追加
                        dayTimestamps.addAll(mConnectedDays.getDays());
                        mConnectedDays.setDays(dayTimestamps);
                    }
                }
            }
        });
    }


    /**
     * 0 selects FIT, and any other value selects FILL.
     */
    private void UpdatePlayScaleMode(int uiMode) {//设置视频是否拉伸填充
        if (uiMode == 0) {
            mPlayer.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FIT);
        } else {
            mPlayer.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FILL);
        }

    }

    /**
     * Polls the server's conversion of mFileName into a downloadable file, then downloads it while
     * updating the dialog's progress bar. It runs on mReqHandle and posts itself again after 4
     * seconds on a request failure or while progress is below 100. mCancelled, set by the dialog
     * button, stops further polling and drops late replies.
     */
    class CloudFileTransformRun implements Runnable {
        ProgressBar mProgressBar;
        TextView mTipView;
        View mDialogView;
        MessageDialog mDialog;
        /**
         * volatile because the dialog button sets it on the main thread while network callbacks
         * may read it on another thread.
         */
        volatile boolean mCancelled = false;
        public  CloudFileTransformRun(View view){
            mDialogView = view;
            mTipView = (TextView) mDialogView.findViewById(R.id.tv_tip_text);
            mProgressBar = (ProgressBar) mDialogView.findViewById(R.id.pb_progress);
            mTipView.setText(R.string.cloud_transform);
            mProgressBar.setProgress(0);
        }

        public void setDialog(MessageDialog dialog){
            mDialog = dialog;
        }

        @Override
        public void run() {
            Map<String, Object> params = new ArrayMap<>();
            params.put("iotId", mGid);
            params.put("fileName", mFileName);
            final IoTRequest request = new IoTRequestBuilder()
                    .setScheme(Scheme.HTTPS)
                    .setPath("/vision/customer/vod/cloudfile/get")
                    .setApiVersion("2.1.0")
                    .setAuthType("iotAuth")
                    .setParams(params)
                    .build();

            new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
                @Override
                public void onFailure(IoTRequest ioTRequest, Exception e) {

                    // A failed request is retried only while the user has not cancelled.
                    if (!mCancelled) {
                        mReqHandle.postDelayed(CloudFileTransformRun.this, 4*1000);//4秒后再来一次
                    }

                }

                @Override
                public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                    Log.d(TAG, "cloudfile get onResponse. code: " + ioTResponse.getCode() + ", data: " + ioTResponse.getData());
                    // Replies that arrive after cancelling are dropped.
                    if (mCancelled) {
                        return;
                    }
                    if (200 == ioTResponse.getCode()) {
                        Object objResp = ioTResponse.getData();
                        if (objResp == null) {
                            return;
                        }
                        String strResp = objResp.toString();
                        // progress is parsed as an integer; at 100 the reply's url is downloaded.
                        // A non-numeric value is caught and stops the polling, since nothing is
                        // posted again.
                        Object result = JSONPath.eval(strResp, "$.progress");
                        try {
                            final int progress = Integer.parseInt(result.toString());// get current

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Log.d(TAG, "transfer progress:"+progress);

                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            mProgressBar.setProgress(progress);
                                        }
                                    });
                                }});

                            if (progress == 100) {//转换结束,开始下载文件
                                Object result0 = JSONPath.eval(strResp, "$.url");

                                // One millisecond timestamp names the video (.cloud.mp4 in
                                // DCIM_VIDEO) and its thumbnail (.cloud.jpg in DCIM_VIDEO_THUMB),
                                // so the two pair up.
                                long timestamp = System.currentTimeMillis();
                                //视频保存路径
                                String video_path = ExtraFunc.DCIM_VIDEO +"/"+timestamp+".cloud.mp4";
                                //缩略图保存路径
                                String mSnapPoster=ExtraFunc.DCIM_VIDEO_THUMB+"/"+timestamp+".cloud.jpg";
                                //下载缩略图
                                HttpsDownloadUtil downloadUtil0 = new HttpsDownloadUtil();
                                // The thumbnail uses its own downloader and its result is only
                                // logged, so cancelDownload on the shared one does not stop it.
                                String thumbnail_path = mSnapPoster;
                                downloadUtil0.download(thumbUrl, thumbnail_path, new HttpsDownloadUtil.OnDownloadListener() {
                                    @Override
                                    public void onDownloadSuccess(File file) {
                                        Log.i(TAG, "Video thumbnail download success.");
                                    }

                                    @Override
                                    public void onDownloading(long progress, long total) {

                                    }

                                    @Override
                                    public void onDownloadFailed() {
                                    
                                    }
                                });

                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mProgressBar.setProgress(0);
                                        mTipView.setText(R.string.cloud_download_file);
                                    }});
                                // The video goes through the shared downloadUtil, so the dialog's
                                // cancel button can stop it. On success, the button becomes one
                                // that opens the file in SimpleVideoPlayer2Activity, and the
                                // dialog becomes cancelable.
                                downloadUtil.download(result0.toString(), video_path, new HttpsDownloadUtil.OnDownloadListener() {
                                    @Override
                                    public void onDownloadSuccess(File file) {
                                        Log.d(TAG, "onDownloadSuccess.");

                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                downloadResult = true;
                                                mProgressBar.setProgress(100);
                                                mTipView.setText(R.string.cloud_download_success);
                                                mDialog.setOkButton(getString(R.string.cloud_file_view), new OnDialogButtonClickListener() {
                                                    @Override
                                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                                        Log.d(TAG, "view todo");
                                                        Intent intent = new Intent(getActivity(), SimpleVideoPlayer2Activity.class);
                                                        intent.putExtra("ARG_VIDEO_PATH", video_path);
                                                        ActivityUtils.startActivity(intent);
                                                        return false;
                                                    }
                                                });
                                                mDialog.setCancelable(true);
                                            }});

                                    }

                                    @Override
                                    public void onDownloading(long progress, long total) {
                                        Log.d(TAG, "download progress:"+progress);
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try{
                                                    mProgressBar.setProgress((int) progress);
                                                }catch (Exception e){
                                                    e.printStackTrace();
                                                }
                                            }});
                                    }

                                    @Override
                                    public void onDownloadFailed() {
                                        Log.d(TAG, "onDownloadFailed.");
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                mTipView.setText(R.string.cloud_download_fail);
                                            }});
                                    }
                                });
                            }else{
                                // Below 100 the conversion is still running, so the same runnable
                                // is posted again.
                                mReqHandle.postDelayed(CloudFileTransformRun.this, 4*1000);//4秒后再来一次
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    } else {
                        // A non-200 reply shows the failure text and ends polling, since nothing
                        // is posted again.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mProgressBar.setProgress(0);
                                mTipView.setText(R.string.cloud_transform_fail);
                            }});
                    }
                }
            });


        }
    }
}

/*
 * Plays back a device's cloud-stored video for one day and lists that day's cloud events, using
 * the glnk cloud player and search classes. onViewCreated picks the device, either from the
 * constructor or from the playback activity's shared intent data, and turns the wanted play time
 * (or now) into the mnSearch* date fields and the msDate string. onStart rebuilds the portrait
 * layout and calls ltPlay, which creates a GlnkCloudPlayer drawing into an AView and starts two
 * searches: one fills mCloudFiles for the list, the other collects recorded dates for the
 * calendar. Player and search callbacks are forwarded as messages to mHandler, which builds the
 * timeline from recorded periods, runs debounced seeks and moves the timeline cursor once per
 * second through FLASH_TIME. mbHasVideo is set when the first frame size arrives and cleared by
 * ltStop; it gates screenshots, recording and tracking, and every time conversion measures seconds
 * from local midnight of the searched day.
 */
package com.quarotec.androidp2pclientwithlt.play_back.pb_cloud;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONPath;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.quarotec.androidp2pclientwithlt.DownLoad.update.util.Md5Util;
import com.quarotec.androidp2pclientwithlt.ImageViewerActivity;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.adapters.LtCloudFilesListAdapter;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStoreCw;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.ext.ImgButton;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.live_player_view.LivePlayerView;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.view.ZoomLayout;
import com.quarotec.androidp2pclientwithlt.lt_module.LTUserClient;
import com.quarotec.androidp2pclientwithlt.lt_module.intent_data.IntentDataTool;
import com.quarotec.androidp2pclientwithlt.lt_module.dev_history_msg.LTDevHistoryListReq;
import com.quarotec.androidp2pclientwithlt.lt_module.dev_history_msg.LTDevHistoryListRsp;
import com.quarotec.androidp2pclientwithlt.lt_module.utils.ErrorCodeToStr;
import com.quarotec.androidp2pclientwithlt.lt_module.utils.RC4_Base64_encode_decode;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClientData;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.local_data.SimpleVideoPlayer2Activity;
import com.quarotec.androidp2pclientwithlt.main_fragments.util.CtCloudTokenManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.util.DateTimeUtil;
import com.quarotec.androidp2pclientwithlt.new_module.dialog.DialogUtils;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.play_back.ACTimelineView;
import com.quarotec.androidp2pclientwithlt.play_back.VideoPlayBackActivity;
import com.quarotec.androidp2pclientwithlt.play_back.pb_card.AliSDCardPlaybackFragment;
import com.quarotec.androidp2pclientwithlt.play_back.pb_card.LTSDCardPlaybackFragment;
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
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.ljfxyj2008.scaletimebar.ScalableTimebarView;

import glnk.cloud.GlnkCloudAVStream;
import glnk.cloud.GlnkCloudPlayListener;
import glnk.cloud.GlnkCloudSearch;
import glnk.cloud.GlnkCloudSearchListener;
import glnk.media.AView;
import glnk.media.GlnkAViewRender;
import glnk.media.GlnkCloudPlayer;
import glnk.media.OnVideoSizeChangedListener;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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
import java.util.TreeSet;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Clicks of the fullscreen buttons, the six portrait control buttons and the log panel buttons all
 * arrive at this class's one onClick, which switches on the view id.
 */
public class LTCloudPlaybackFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "LT_CloudPlayback";
    @BindView(R.id.root_view)
    RelativeLayout rootView;
    @BindView(R.id.fullscreen_toolbar)
    RelativeLayout fullscreen_toolbar;
    @BindView(R.id.fullscreen_back)
    Button fullscreen_back;
    @BindView(R.id.fullscreen_minimize)
    Button fullscreen_minimize;
    @BindView(R.id.id_realplay_padding_area)
    RelativeLayout realplay_padding_area;
    @BindView(R.id.id_timebar_zoom_layout)
    LinearLayout timebar_zoom_layout;
    /**
     * Zoomable container for the AView. Its gesture listener, set in onViewCreated, toggles the
     * fullscreen toolbar and timebar on a single tap.
     */
    @BindView(R.id.ltRlPlay)
    ZoomLayout mVideowindow;
    @BindView(R.id.icon_realplay)
    ImageView icon_realplay;
    /**
     * Loading overlay, shown when a seek is scheduled and hidden when the seek is issued or when
     * the first video size arrives. Both layouts lay it over the bounds of the video window.
     */
    @BindView(R.id.llLoading)
    RelativeLayout llLoading;

    /**
     * Overlay shown when the day's period search ends with no recorded periods, and hidden again
     * when a later search finds at least one.
     */
    @BindView(R.id.llRecordStatus)
    LinearLayout llRecordStatus;

    //竖屏下的控制按钮
    @BindView(R.id.id_portrait_realplay_ctrl)
    LinearLayout portrait_realplay_ctrl;
    @BindView(R.id.id_portrait_split_1)
    LinearLayout portrait_split_1;
    @BindView(R.id.id_portrait_split_2)
    LinearLayout portrait_split_2;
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

    @BindView(R.id.timebar_layout)
    LinearLayout timebar_layout;
    /**
     * Timeline whose positions are seconds from local midnight of the searched day, so 3725 marks
     * 01:02:05. It receives the period list at search end, and freshScoll and SEEKTO2 move its
     * cursor.
     */
    @BindView(R.id.id_timebar)
    ACTimelineView mScalableTimebarView;
    @BindView(R.id.id_time_show)
    TextView tv_time_show;

    @BindView(R.id.lv_cloud_files)
    public RecyclerView lv_cloud_files;

    /**
     * Built over the same mCloudFiles list object, so every clear, add or sort of that list must
     * be followed by notifyDataSetChanged on the UI thread.
     */
    LtCloudFilesListAdapter mAdapter;
    LtCloudFilesListAdapter.ItemClickListener mCloudFileItemClick;

    @BindView(R.id.btn_zoom_in)
    LinearLayout btn_zoom_in;
    @BindView(R.id.btn_zoom_out)
    LinearLayout btn_zoom_out;

    /**
     * Log panel filled from mInfoBuffer by the connection status messages. It shares the space
     * below the timebar with the file list, and tapping tvEmptyLog hides it and shows the list.
     */
    @BindView(R.id.clPrintLog)
    public RelativeLayout clPrintLog;

    @BindView(R.id.tvPrintLog)
    TextView mInfoView;
    @BindView(R.id.tvEmptyLog)
    TextView tvEmptyLog;
    @BindView(R.id.btnCopyContent)
    Button btnCopyContent;
    @BindView(R.id.btnEmptyContent)
    Button btnEmptyContent;

    SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat format2 = new SimpleDateFormat("yyyyMM");
    SimpleDateFormat formatStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Dates that have cloud recordings, built by getCloudSearchDate and filled when that search
     * ends. The date picker marks them and shows no marks while this is null or still empty.
     */
    ConnectedDays mConnectedDays;

    private String account;
    private String userId;

    /**
     * Waiting dialog, hidden once a recorded period, a frame size or the end of playback arrives.
     * setCancelable(false) keeps back presses and outside taps from closing it.
     */
    DialogFragment wait_rec_list_dialog = null;

    public static final String ARG_TITLE = "ARG_TITLE";
    /**
     * Keys read from the hosting activity's intent: the title, the time zone for NVR devices, and
     * the play channel, where a missing or negative channel marks the device as not an NVR.
     */
    public static final String ARG_SERIAL_ID = "ARG_SERIAL_ID";
    public static final String ARG_GID = "ARG_GID";
    public static final String ARG_D_FOUR_ZERO = "ARG_D_FOUR_ZERO";
    public static final String ARG_TIME_ZONE = "ARG_TIME_ZONE";
    public static final String ARG_PLAY_CHANNEL = "ARG_PLAY_CHANNEL";

    public static final String ARG_WANT_PLAY_TIME = "ARG_WANT_PLAY_TIME";

    private static final int CS_START_SEARCH = 1000;
    /**
     * Message code for the once-per-second cursor refresh. freshScoll and the seek handler remove
     * any pending copy before posting a new one.
     */
    private static final int FLASH_TIME = 12; // timebar滚动
    /**
     * Carries one recorded period as six hour, minute and second ints in the message data bundle;
     * the handler turns it into a timeline item.
     */
    private static final int VIDEO_CLOUD_PB_ITEM_RSP = 13;
    /**
     * Posted when the period search ends. The handler hands the collected periods to the timeline
     * and starts the cursor tick, or shows the no-record overlay when none arrived.
     */
    private static final int VIDEO_CLOUD_PB_COUNT_RSP = 14;
    private static final int VIDEO_CLOUD_PB_ALARM_RSP = 15;
    private static final int VIDEO_CLOUD_PB_ENDS_RSP = 16;
    /**
     * Playback end result from the player listener, carried in arg1.
     */
    private static final int PLAY_RESULT = 7;

    /**
     * Seek request whose obj holds epoch seconds. Every poster removes a pending SEEKTO2 and posts
     * the new one a second later, so quick successive drags, list taps or timeline scrolls
     * collapse into the last one.
     */
    private static final int SEEKTO2 = 10;
    private static final int REMOVE_TIME = 11;
    /**
     * Date and time parts of the wanted play time when one was given. Otherwise the date parts
     * hold today and the hour, minute and second stay 0.
     */
    int mPlayYear = 0;
    int mPlayMonth = 0;
    int mPlayDay = 0;
    int mPlayHour = 0;
    int mPlayMinute = 0;
    int mPlaySecond = 0;

    long mSeekMinTimestamp = 0;
    long mSeekMaxTimestamp = 0;

    private static final int LAYOUT_INIT = 1;
    private static final int VIDEO_PLAY = 2;
    private static final int VIDEO_GETCUR_TIME = 3;
    private static final int VIDEO_STOP = 4;
    private static final int VIDEO_SIZE_CHANGE = 5;
    /**
     * Date and time taken from mCalenderSelect in onViewCreated, that is, the wanted play time or
     * the moment the view was created.
     */
    private int mnCurYear = 0;
    private int mnCurMonth = 0;
    private int mnCurDay = 0;
    private int mnCurHour = 0;
    private int mnCurMin = 0;
    private int mnCursecond = 0;

    /**
     * Time of day that freshScoll seeks to on its first tick with video while a wanted play time
     * is pending. Copied from mnCur* in onViewCreated; a date pick does not change it.
     */
    private int mnSearchHour = 0;
    private int mnSearchMinute = 0;
    private int mnSearchSecond = 0;

    private boolean isPaused = false;

    /**
     * Device uid. The searches and CloudFileTransformRun use it, while the player and the event
     * log request use lt_gid, which holds the same uid.
     */
    String mGid = "";
    private String lt_gid;
    private String lt_username;
    private String lt_passwd;
    private Integer lt_channelNo;
    private int isPlatfrom; // 平台

    private Integer ltTotalMsg;

    //开始播放的时间
    long mStartPlayTime = 0;
    boolean readyGet = false;

    private boolean isNVR;
    boolean isAudioPlay = true;
    /**
     * Pause button state. It is flipped before pauseOrResume is called, so it flips even when no
     * player exists.
     */
    private boolean isLtDevPause;
    /**
     * Record button state. It is flipped on each press and set back to false when recording could
     * not start for lack of video.
     */
    private boolean isLtRecordMp4;
    boolean isRecording = false;
    private CloudRecordInfo curRecordInfo = null;
    /**
     * While true, freshScoll leaves the timeline cursor where it is.
     */
    private boolean bIsTouching;
    boolean mIsSeeking = false;

    /**
     * Cancelled and cleared in onDestroyView when set.
     */
    Timer mTickTimer;
    Typeface mIconfont;

    private DeviceManager.Device mLtDevice;
    /**
     * Device time zone. NVR devices take it from the intent (default -1); other devices take it
     * from their device list entry, and any exception from that lookup leaves it unchanged.
     */
    private int timeZone;

    /**
     * System UI visibility flags saved before entering fullscreen and restored when switching back
     * to portrait.
     */
    int mUserVisibility;
    /**
     * Video surface, created on the first layout switch and reused after that. Each switch
     * detaches it from its old parent before adding it to mVideowindow, since a View can have only
     * one parent.
     */
    private AView mVideoView;
    /**
     * True once the render reports a video size, and cleared by ltStop. While it is false,
     * screenshots, recording and tracking refuse with a toast, and freshScoll only reschedules
     * itself.
     */
    private boolean mbHasVideo;

    /**
     * Day currently searched and preselected in the date picker. Set from the wanted play time or
     * now, and replaced by the first picked date.
     */
    private Calendar mCalenderSelect;

    /**
     * Set by startRecordMp4. stopRecordMp4 reuses the same millisecond string to name the
     * thumbnail and the path for the media scan, so a recording and its thumbnail share one base
     * name.
     */
    private String ltTimestr;
    private String saveLtVideoPath;

    /**
     * Replaced by each switchUrlPath call; onDestroyView checks it.
     */
    private GlnkCloudAVStream glnkCloudAVStream;

    /**
     * Day string passed to the player and searches, built with %04d%02d%02d from the search year,
     * month and day. Event times are compared against it so that only same-day items are listed.
     */
    private String msDate;

    private Intent intent;

    private boolean mFullScreen;
    /**
     * Set when playback is paused by onStop or the pause button, and cleared on resume or when a
     * new frame size arrives. onStart resumes only when it is set and video exists.
     */
    private boolean isPause;
    private String ip;

    /**
     * Device being played, taken from the constructor or from the playback activity's shared
     * intent data. onViewCreated reads it without a null check, so one of the two must supply it.
     */
    private DeviceManager.Device commonDevice;

    private PermissionsUtil permissionsUtil;

    //临时变量 用于在界面加载完成后定位到指定播放时间点
    private long want_play_time;

    /**
     * Event items shown in the list. The adapter holds this same object, so changes are made on
     * the UI thread where an activity is available, followed by notifyDataSetChanged.
     */
    List<LtCloudFilesListAdapter.LtCloudFileItem> mCloudFiles = new LinkedList<>();
    int mCurrPlayPosition = 0;



    /**
     * iot请求的云存文件Url
     */
    String thumbUrl = "";
    /**
     * File name requested by CloudFileTransformRun together with mGid.
     */
    String mFileName = "";
    /**
     * Handler created with the fragment. It re-runs CloudFileTransformRun 4000 ms after a failed
     * request or an unfinished conversion.
     */
    Handler mReqHandle = new Handler();
    /**
     * Download helper for the converted video. The thumbnail download uses its own instance, so
     * the two transfers run separately.
     */
    HttpsDownloadUtil downloadUtil = new HttpsDownloadUtil();
    /**
     * 云存文件 cloud file transform
     */
    class CloudFileTransformRun implements Runnable {
        View mDialogView ;
        TextView mTipView;
        ProgressBar mProgressBar;
        MessageDialog mDialog;

        /**
         * The dialog view must contain tv_tip_text and pb_progress. The tip starts at the
         * conversion text and the bar at 0.
         */
        public CloudFileTransformRun(View dialogView){
            this.mDialogView = dialogView;

            mTipView = this.mDialogView.findViewById(R.id.tv_tip_text);
            mProgressBar = this.mDialogView.findViewById(R.id.pb_progress);
            mTipView.setText(R.string.cloud_transform);
            mProgressBar.setProgress(0);
        }

        /**
         * Must be called before the video download finishes, because the success path sets the OK
         * button on this dialog without a null check.
         */
        public void setDialog(MessageDialog dialog){
            this.mDialog = dialog;
        }

        /**
         * Each run is one poll asking the cloud file endpoint for the conversion progress of
         * mFileName. Below 100, or after a request failure, the runnable reposts itself with a
         * 4000 ms delay. Polling therefore continues until progress reaches 100, the reply code is
         * not 200, the reply has no data, or parsing throws. At 100 it downloads the thumbnail
         * from thumbUrl and the video from the returned url.
         */
        @Override
        public void run() {
            Map<String,Object> paramMap = new ArrayMap<>();
            paramMap.put("iotId", mGid);
            paramMap.put("fileName", mFileName);
            IoTRequest ioTRequest = new IoTRequestBuilder().setScheme(Scheme.HTTPS)
                    .setPath("/vision/customer/vod/cloudfile/get").setApiVersion("2.1.0")
                    .setAuthType("iotAuth").setParams(paramMap).build();

            new IoTAPIClientFactory().getClient().send(ioTRequest, new IoTCallback() {
                @Override
                public void onFailure(IoTRequest ioTRequest, Exception e) {
                    // A failed request is retried after four seconds with the same parameters.
                    mReqHandle.postDelayed(CloudFileTransformRun.this,4000);
                }
                @Override
                public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                    // A non-200 code shows the failure text and returns without reposting, which
                    // ends polling.
                    if(200 != ioTResponse.getCode())
                    {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mProgressBar.setProgress(0);
                                mTipView.setText(R.string.cloud_transform_fail);
                            }
                        });
                        return;
                    }

                    if(ioTResponse.getData() == null)
                        return;

                    // A missing progress field gives null, and its toString throws inside the try
                    // below. The catch logs it, and polling stops because nothing is reposted.
                    Object progress = JSONPath.eval(ioTResponse.getData().toString(), "$.progress");
                    try {
                        int nProgress = Integer.parseInt(progress.toString());
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mProgressBar.setProgress(nProgress);
                                    }
                                });
                            }
                        });

                        // At 100 the conversion is done and no further poll is posted; otherwise
                        // the else branch schedules the next one.
                        if(nProgress == 100) {
                            Object url = JSONPath.eval(ioTResponse.getData().toString(), "$.url");
                            long timestamp = System.currentTimeMillis();
                            // Both file names use the same millisecond timestamp, pairing the
                            // video in DCIM_VIDEO with its thumbnail in APP_VIDEO_THUMB.
                            String videoSavePath =  ExtraFunc.DCIM_VIDEO + "/" + timestamp + ".cloud.mp4";
                            String imgSavePath =  ExtraFunc.APP_VIDEO_THUMB + "/" + timestamp + ".cloud.jpg";

                            // The thumbnail download runs alongside the video download and only
                            // logs its success; its outcome does not touch the dialog.
                            new HttpsDownloadUtil().download(thumbUrl, imgSavePath, new HttpsDownloadUtil.OnDownloadListener() {
                                @Override
                                public void onDownloadSuccess(File file) {
                                    Log.i(TAG, "Video thumbnail download success.");
                                }

                                @Override
                                public void onDownloading(long progress, long total) {}

                                @Override
                                public void onDownloadFailed() {}
                            });

                            // Resets the bar to 0 so it now tracks download progress instead of
                            // conversion progress.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mProgressBar.setProgress(0);
                                    mTipView.setText(R.string.cloud_download_file);
                                }
                            });

                            downloadUtil.download(url.toString(), videoSavePath, new HttpsDownloadUtil.OnDownloadListener() {
                                @Override
                                public void onDownloadSuccess(File file) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Marks that a converted file was fetched. The dialog
                                            // becomes cancelable, and its OK button opens the
                                            // saved file in SimpleVideoPlayer2Activity.
                                            downloadResult = true;

                                            mProgressBar.setProgress(100);
                                            mTipView.setText(R.string.cloud_download_success);
                                            mDialog.setOkButton(getString(R.string.cloud_file_view), new OnDialogButtonClickListener() {
                                                @Override
                                                public boolean onClick(BaseDialog baseDialog, View v) {
                                                    Intent it = new Intent(getActivity(), SimpleVideoPlayer2Activity.class);
                                                    it.putExtra("ARG_VIDEO_PATH", videoSavePath);
                                                    ActivityUtils.startActivity(it);
                                                    return false;
                                                }
                                            });

                                            mDialog.setCancelable(true);
                                        }
                                    });
                                }

                                @Override
                                public void onDownloading(long progress, long total) {
                                    Log.d(TAG, "download progress:" + progress);
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                mProgressBar.setProgress((int) progress);
                                            }catch (Exception e){
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onDownloadFailed() {
                                    Log.d(TAG,"onDownloadFailed.");
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mTipView.setText(R.string.cloud_download_fail);
                                        }
                                    });
                                }
                            });
                        }else {
                            mReqHandle.postDelayed(CloudFileTransformRun.this,4000);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }
    }
    boolean downloadResult = false;
    /**
     * Set by onStop.
     */
    boolean mPausePlay = false;
    /**
     * Whether the fullscreen toolbar and timebar are showing. Each layout switch resets it, a
     * single tap in fullscreen flips it, and the auto-hide that runs two seconds after entering
     * fullscreen clears it.
     */
    boolean isFullScreenCtrlShow = true;

    /**
     * Current player. ltPlay replaces it; ltStop and the date picker release and null it;
     * onDestroyView and onDestroy release it when it is still held.
     */
    private GlnkCloudPlayer mGlnkPlayer;
    /**
     * Event search for the list. Each getCloudMessage replaces it, and it is stopped when it ends.
     */
    private GlnkCloudSearch glnkCloudSearch;
    /**
     * Recorded-date search for the calendar, replaced by each getCloudDate.
     */
    private GlnkCloudSearch glnkCloudSearchDay;
    /**
     * Render that draws decoded frames into mVideoView. initMatrix and initMatrixScaleMode refit
     * its matrix.
     */
    private GlnkAViewRender mGlnkAViewRender;
    private int mnCloudPBIndex = 1;
    /**
     * Searched date, the reference day for every seconds-from-midnight conversion.
     */
    private int mnSearchYear = 0;
    private int mnSearchMonth = 0;
    private int mnSearchDay = 0;

    /**
     * Recorded periods in seconds from midnight. Each VIDEO_CLOUD_PB_ITEM_RSP appends one, the
     * list is given to the timeline at search end, and resetProcess clears it before a new day is
     * loaded.
     */
    List<ACTimelineView.TimelineItem> timelineItems = new ArrayList<>();

    /**
     * ScalableTimebarView listener
     */
    ScalableTimebarView.OnBarScaledListener onBarScaledListener = new ScalableTimebarView.OnBarScaledListener() {
        @Override
        public void onBarScaled(long beginTime, long endTime, long timestamp) {
            Log.d(TAG, "onBarScaled()");
        }

        @Override
        public void onBarScaleFinish(long beginTime, long endTime, long timestamp) {
            Log.d(TAG, "onBarScaleFinish()");
        }
    };

    /**
     * Ignores movement while the bar is dragged and seeks only when the drag finishes.
     */
    ScalableTimebarView.OnBarMoveListener onBarMoveListener = new ScalableTimebarView.OnBarMoveListener() {
        @Override
        public void onBarMove(long beginTime, long endTime, long timestamp) {
        }

        @Override
        public void OnBarMoveFinish(long beginTime, long endTime, long timestamp) {
            Log.d(TAG, "OnBarMoveFinish()");

            // The timestamp is in milliseconds; dividing by 1000 gives the epoch seconds that
            // SEEKTO2 expects.
            llLoading.setVisibility(View.VISIBLE);
            mHandler.removeMessages(SEEKTO2);
            Message msg = new Message();
            msg.obj = timestamp/1000;
            msg.what = SEEKTO2;
            mHandler.sendMessageDelayed(msg, 1000);
        }
    };


    /**
     * Set to GMT in onViewCreated, so it formats without a local-zone shift.
     */
    SimpleDateFormat format0 = new SimpleDateFormat("HH:mm:ss");

    /**
     * Leaves commonDevice null, as when the system re-creates the fragment. onViewCreated then
     * takes the device and the start time from the launch data the playback activity reads.
     */
    public LTCloudPlaybackFragment() {

    }

    /**
     * Usual entry point. It stores the start time and device so that onViewCreated skips the
     * shared intent data. A want_play_time of 0 or less searches the current day with no initial
     * seek.
     */
    public LTCloudPlaybackFragment(long want_play_time,DeviceManager.Device dv) {
        this.want_play_time = want_play_time;
        this.commonDevice = dv;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_lt__cloud_playback, container, false);
        ButterKnife.bind(this, view);
        return view;
    }


    /**
     * Runs once per view creation. It wires listeners, resolves the device and time zone, derives
     * the search date fields and msDate, and sets up the list and the waiting dialog. Playback
     * itself starts later, from onStart.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Kept so that portrait mode can restore the same flags later.
        mUserVisibility = getActivity().getWindow().getDecorView().getSystemUiVisibility() ;
        // The buttons draw glyphs from this icon font, so the text set below is a glyph string,
        // not a label.
        mIconfont = Typeface.createFromAsset(getActivity().getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);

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

        tvEmptyLog.setOnClickListener(this);
        btnCopyContent.setOnClickListener(this);
        btnEmptyContent.setOnClickListener(this);

        permissionsUtil = new PermissionsUtil(getActivity());
        intent = getActivity().getIntent();

        // With no device from the constructor, as after a system re-creation, the device and start
        // time come from the data the playback activity stored.
        if (commonDevice == null) {
            commonDevice = (DeviceManager.Device) IntentDataTool.getStringObjectHashMap().get(VideoPlayBackActivity.intent_key_device);
            want_play_time = IntentDataTool.getLong(VideoPlayBackActivity.intent_key_alarmTime, 0);
        }
        //麗陽平台參數
        mGid = commonDevice.uid;
        String title = intent.getStringExtra(ARG_TITLE);

        //獲取平台型號
        isPlatfrom = commonDevice.devType;
        lt_gid = commonDevice.uid;
        lt_username = commonDevice.duser;
        lt_passwd = commonDevice.dpwd;

        lt_channelNo = commonDevice.channelNumber;
        // A channel is passed only for NVR playback; -1, the default when the extra is absent,
        // marks a plain device.
        int nvrCh = intent.getIntExtra(ARG_PLAY_CHANNEL, -1);
        if(nvrCh<0)
            isNVR = false;
        else
            isNVR = true;

        mStartPlayTime = System.currentTimeMillis();
        account = PreferencesStoreCw.GetOwnerLoginPhoneNumber(P2PApplication.getInstance());

        // An NVR's zone comes from the intent. A plain device's zone comes from its entry in the
        // device list, and any exception from that lookup is caught and leaves timeZone at its
        // default of 0.
        if(isNVR){
            timeZone = intent.getIntExtra(ARG_TIME_ZONE, -1);
        }else {
            try {
                mLtDevice = DeviceManager.getInstance().findDeviceFromUid(mGid);
                timeZone = mLtDevice.timeZone;
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        param.leftMargin = 0;
        param.topMargin = 0;
        param.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        format0.setTimeZone(TimeZone.getTimeZone("GMT0:00"));
        mStartPlayTime = System.currentTimeMillis();

        readyGet = true;

        mCalenderSelect = Calendar.getInstance();

        // want_play_time holds epoch milliseconds. When it is positive, the search day and time of
        // day come from it, and freshScoll seeks there once video is available; otherwise today is
        // searched with no initial seek.
        if(want_play_time > 0) {
            mCalenderSelect.setTimeInMillis(want_play_time);

            mPlayHour = mCalenderSelect.get(Calendar.HOUR_OF_DAY);
            mPlayMinute = mCalenderSelect.get(Calendar.MINUTE);
            mPlaySecond = mCalenderSelect.get(Calendar.SECOND);
        }
        else{
            mCalenderSelect.setTime(new Date());
        }

        // Calendar.MONTH is 0-based, hence the +1 here and in the fields below; getTimesMorning
        // subtracts it again.
        mPlayYear = mCalenderSelect.get(Calendar.YEAR);
        mPlayMonth = mCalenderSelect.get(Calendar.MONTH) + 1;
        mPlayDay = mCalenderSelect.get(Calendar.DAY_OF_MONTH);

        mnCurYear = mCalenderSelect.get(Calendar.YEAR);
        mnCurMonth = mCalenderSelect.get(Calendar.MONTH) + 1;
        mnCurDay = mCalenderSelect.get(Calendar.DAY_OF_MONTH);
        mnCurHour = mCalenderSelect.get(Calendar.HOUR_OF_DAY);
        mnCurMin = mCalenderSelect.get(Calendar.MINUTE);
        mnCursecond = mCalenderSelect.get(Calendar.SECOND);
        // The search fields start equal to the current fields; a later date pick changes only the
        // year, month and day.
        mnSearchYear = mnCurYear;
        mnSearchMonth = mnCurMonth;
        mnSearchDay = mnCurDay;
        mnSearchHour = mnCurHour;
        mnSearchMinute = mnCurMin;
        mnSearchSecond = mnCursecond;
        // For month 3 and day 5, the last four characters are 0305.
        msDate = String.format("%04d%02d%02d", mnSearchYear, mnSearchMonth, mnSearchDay);
        getTimesMorning(mPlayYear , mPlayMonth,mPlayDay);
        long toDay = P2PDefines.ONE_DAY_IN_MS;

        /** Cloud storage play control*/
        ScalableTimebarView.isCloud = true;
        // The static isCloud flag set just above applies to every ScalableTimebarView. The
        // timeline reports a position as seconds from midnight, and offsetSecondsToTimestamp adds
        // it to the searched day's midnight: 3725 gives midnight plus 3,725,000 ms. The seek is
        // then scheduled a second later with that value in seconds.
        mScalableTimebarView.setOnTimelineListener(new ACTimelineView.OnTimelineListener() {
            @Override
            public void onScrollToTime(String time, int progress) {
                long millTime = offsetSecondsToTimestamp(progress);
                llLoading.setVisibility(View.VISIBLE);
                mHandler.removeMessages(SEEKTO2);
                Message msg = new Message();
                msg.obj = millTime/1000;
                msg.what = SEEKTO2;
                mHandler.sendMessageDelayed(msg, 1000);
            }
        });

        // Taps matter only in fullscreen. There each tap hides or shows the toolbar (upward) and
        // the timebar (downward) over 400 ms, and the activity's onViewAnimate flag is true while
        // the timebar animates.
        mVideowindow.setGestureDetectListener(new LivePlayerView.IGestureDetectListener() {
            @Override
            public void click(int count) {

                if(((VideoPlayBackActivity) getActivity()).isInFullScreen) {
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
                    // Flipped as soon as the animations start, not when they end.
                    isFullScreenCtrlShow =!isFullScreenCtrlShow;
                }
            }

            @Override
            public void doubleClick(int count, float ratio) {

            }
        });

        // The zoom buttons call the timeline's zoom directly, with no seek.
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

        //init listview info
        if(mCloudFiles != null && !mCloudFiles.isEmpty())
            mCloudFiles.clear();

        // A type 0 tap seeks to the item's time, whose timestamp is in milliseconds. Other types
        // do nothing here, and an out-of-range position is caught and logged.
        mCloudFileItemClick = new LtCloudFilesListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int pos, int type) {
                try {
                    LtCloudFilesListAdapter.LtCloudFileItem item = mCloudFiles.get(pos);
                    if(type == 0) {
                        llLoading.setVisibility(View.VISIBLE);
                        mHandler.removeMessages(SEEKTO2);
                        Message msg = new Message();
                        msg.obj = item.timestamp/1000;
                        msg.what = SEEKTO2;
                        mHandler.sendMessageDelayed(msg, 1000);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        };

        // The adapter is given mCloudFiles itself, so later list changes need only
        // notifyDataSetChanged.
        mAdapter = new LtCloudFilesListAdapter(getActivity(), mCloudFiles);
        lv_cloud_files.setLayoutManager(new LinearLayoutManager(getActivity()));
        lv_cloud_files.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(mCloudFileItemClick);

        // setCancelable(false) on the DialogFragment keeps back presses and outside taps from
        // closing it.
        wait_rec_list_dialog = AliSDCardPlaybackFragment.newGetRecListDialog((AppCompatActivity) getActivity());
        wait_rec_list_dialog.setCancelable(false);

        // cal is moved to the first day of the previous month. In January (month index 0) it wraps
        // to December (index 11) of the year before.
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());

        if(cal.get(Calendar.MONTH) > 0)
            cal.set(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH)-1,1);
        else
            cal.set(cal.get(Calendar.YEAR)-1,11,1);
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Teardown order: the timer and every pending handler message go first, so no queued tick or
     * seek runs against views or a released player. Then come the stream check, both searches and
     * the waiting dialog, and finally the player itself.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if(mTickTimer != null){
            mTickTimer.cancel();
            mTickTimer.purge();
            mTickTimer = null;
        }

        if(mHandler != null)
            mHandler.removeCallbacksAndMessages(null);

        // ltStop is called here only when a stream object exists. The release further down covers
        // the other case.
        if(mGlnkPlayer != null && glnkCloudAVStream != null)
            ltStop();

        // Both searches are stopped here, before the player is released.
        if(glnkCloudSearch != null){
            glnkCloudSearch.stop();
        }

        if(glnkCloudSearchDay != null){
            glnkCloudSearchDay.stop();
        }

        if(wait_rec_list_dialog != null){
            AliSDCardPlaybackFragment.hideGetRecListDialog(wait_rec_list_dialog);
        }

        if(mGlnkPlayer != null){
            mGlnkPlayer.release();
        }
    }

    /**
     * Resumes a paused player when video exists, forces the portrait layout, then calls ltPlay,
     * which releases the current player and builds a new one. Each start therefore reloads the day
     * and repeats both searches.
     */
    @Override
    public void onStart() {
        super.onStart();

        if (mbHasVideo) {
            if (isPause && mGlnkPlayer != null) {
                mGlnkPlayer.resumePlay();
                isPause = false;
            }
        }

        switchScreenOrientation(false);

        ltPlay();
    }

    /**
     * Pauses the player only when video exists, and records that in isPause so onStart knows to
     * resume.
     */
    @Override
    public void onStop() {
        super.onStop();

        mPausePlay = true;
        if (mbHasVideo) {
            if (mGlnkPlayer != null) {
                mGlnkPlayer.pausePlay();
                isPause = true;
            }
        }
    }


    /**
     * Releases the player if one is still held and drops any pending handler messages.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mGlnkPlayer!=null){
            mGlnkPlayer.release();
        }

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

    }

    /**
     * Returns the epoch milliseconds of local midnight for the given day. mm is 1-based and is
     * turned into Calendar's 0-based month. Calendar is lenient by default, so an out-of-range day
     * rolls into the following month instead of failing.
     */
    public static long getTimesMorning(int yy, int mm, int dd) {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.YEAR,yy);
        today.set(Calendar.MONTH,mm-1);
        today.set(Calendar.DAY_OF_MONTH,dd);
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.MILLISECOND, 0);
        return today.getTimeInMillis();
    }

    /**
     * One handler for every registered button, branching on the view id. The fullscreen controls
     * depend on the activity's isInFullScreen flag.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fullscreen_back:
                // In fullscreen, back only requests portrait orientation, and
                // onConfigurationChanged then rebuilds the layout; outside fullscreen it closes
                // the activity.
                if(((VideoPlayBackActivity) getActivity()).isInFullScreen) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                else {
                    getActivity().finish();
                }
                break;
            case R.id.fullscreen_minimize:
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            // Screenshot. Storage permissions are checked first, using the media permissions on
            // API 33 and above. When they are missing, a request starts with a loading dialog
            // pinned to the top and this click ends; the granted callback is empty, so the user
            // taps again to capture.
            case R.id.id_portrait_ctrl_btn0:{
                final Dialog mDialogSnap = DialogUtils.createLoadingDialog(getActivity(), getResources().getString(R.string.storage_premisson));
                WindowManager.LayoutParams wmlp = mDialogSnap.getWindow().getAttributes();
                wmlp.gravity = Gravity.TOP;
                mDialogSnap.getWindow().setAttributes(wmlp);

                String[] deniedPermission = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

                if (Build.VERSION.SDK_INT >= 33) {
                    deniedPermission =new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
                }

                if(!permissionsUtil.hasPermissions(deniedPermission)){
                    permissionsUtil.requestPermissions(new PermissionsUtil.PermissionsGrantedListener() {
                        @Override
                        public void onPermissionsAllGranted() {
                        }

                        @Override
                        public void onPermissionsRefused() {
                            // Refusal closes the loading dialog and shows a non-cancelable
                            // explanation, whose confirm button calls
                            // ExtraFunc.intentSetPermission.
                            mDialogSnap.dismiss();

                            View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_ban_promission, null);
                            Button btnConfirm = (Button) dialogView.findViewById(R.id.btn_confirm);
                            Button btnCancel = (Button) dialogView.findViewById(R.id.btn_cancel);
                            TextView tvRemind = (TextView) dialogView.findViewById(R.id.tv_remind);
                            TextView tvContent = (TextView) dialogView.findViewById(R.id.tv_content);

                            tvRemind.setText(getString(R.string.tip));
                            tvContent.setText(getString(R.string.apply_permiss_storage));
                            btnConfirm.setText(getString(R.string.ok));
                            btnCancel.setText(getString(R.string.cancel));

                            Dialog dialog = new Dialog(getActivity());
                            dialog.setContentView(dialogView);
                            dialog.show();
                            btnConfirm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();

                                    ExtraFunc.intentSetPermission();
                                }
                            });
                            btnCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            dialog.setCancelable(false);
                        }
                    }, mDialogSnap, deniedPermission);

                    return;
                }

                ltScreenshots();
            }
                break;
            // Record toggle, with the same permission gate as the screenshot button.
            case R.id.id_portrait_ctrl_btn1: {
                final Dialog mDialogSnap = DialogUtils.createLoadingDialog(getActivity(), getResources().getString(R.string.storage_premisson));
                WindowManager.LayoutParams wmlp = mDialogSnap.getWindow().getAttributes();
                wmlp.gravity = Gravity.TOP;
                mDialogSnap.getWindow().setAttributes(wmlp);

                String[] deniedPermission = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

                if (Build.VERSION.SDK_INT >= 33) {
                    deniedPermission =new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
                }

                if(!permissionsUtil.hasPermissions(deniedPermission)){
                    permissionsUtil.requestPermissions(new PermissionsUtil.PermissionsGrantedListener() {
                        @Override
                        public void onPermissionsAllGranted() {
                        }

                        @Override
                        public void onPermissionsRefused() {
                            mDialogSnap.dismiss();

                            View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_ban_promission, null);
                            Button btnConfirm = (Button) dialogView.findViewById(R.id.btn_confirm);
                            Button btnCancel = (Button) dialogView.findViewById(R.id.btn_cancel);
                            TextView tvRemind = (TextView) dialogView.findViewById(R.id.tv_remind);
                            TextView tvContent = (TextView) dialogView.findViewById(R.id.tv_content);

                            tvRemind.setText(getString(R.string.tip));
                            tvContent.setText(getString(R.string.apply_permiss_storage));

                            btnConfirm.setText(getString(R.string.ok));
                            btnCancel.setText(getString(R.string.cancel));

                            Dialog dialog = new Dialog(getActivity());
                            dialog.setContentView(dialogView);
                            dialog.show();
                            btnConfirm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();

                                    ExtraFunc.intentSetPermission();
                                }
                            });
                            btnCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            dialog.setCancelable(false);
                        }
                    }, mDialogSnap, deniedPermission);

                    return;
                }

                // The flag flips before recording starts. When there is no video or player,
                // startRecordMp4 only shows a toast, the flag goes back to false and the icon
                // stays as it was.
                isLtRecordMp4 = !isLtRecordMp4;
                if(isLtRecordMp4) {
                    startRecordMp4();
                    if(!mbHasVideo || mGlnkPlayer == null) {
                        isLtRecordMp4 = false;
                        break;
                    }
                    portrait_ctrl_btn1.setImageResource(R.drawable.record_ing_icon);
                } else {
                    // Stopping saves a thumbnail and asks the media scanner to index the file.
                    stopRecordMp4();
                    portrait_ctrl_btn1.setImageResource(R.drawable.record_icon);
                }
            }
            break;
            // Pause toggle. The icon and text show the action that the next press will take.
            case R.id.id_portrait_ctrl_btn2:
                isLtDevPause = !isLtDevPause;
                if (isLtDevPause) {
                    pauseOrResume(true);
                    portrait_ctrl_btn2.setImageResource(R.drawable.play_cloud);
                    portrait_ctrl_btn2.setBottomText(R.string.btn_continue);
                } else {
                    pauseOrResume(false);
                    portrait_ctrl_btn2.setImageResource(R.drawable.pause_cloud);
                    portrait_ctrl_btn2.setBottomText(R.string.btn_pause);
                }
                break;
            // Audio toggle through the player's tracking calls. isOpenTrack flips even when the
            // call is refused for lack of video, and initMatrix reads it to restart tracking on
            // the next fit.
            case R.id.id_portrait_ctrl_btn3:
                if(isOpenTrack) {
                    stopTracking();
                    portrait_ctrl_btn3.setImageResource(R.drawable.sound_disable_icon);

                }else {
                    startTracking();
                    portrait_ctrl_btn3.setImageResource(R.drawable.sound_enable_icon);
                }
                isOpenTrack = !isOpenTrack;
                break;
            // Date picker dialog. The horizontal calendar marks the days found by the
            // recorded-date search and preselects the current day.
            case R.id.id_portrait_ctrl_btn4:
                View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_select_date_layout, null);
                CalendarView calendarView = (CalendarView) dialogView.findViewById(R.id.calendar_view);

                calendarView.setCalendarOrientation(OrientationHelper.HORIZONTAL);
                calendarView.clearConnectedDays();
                if (mConnectedDays != null) {
                    calendarView.addConnectedDays(mConnectedDays);
                }

                Day day = new Day(mCalenderSelect);
                calendarView.getSelectionManager().toggleDay(day);

                MessageDialog.show((AppCompatActivity) getActivity(),
                                getString(R.string.select_date),
                                "",
                                getString(R.string.ok),
                                getString(R.string.cancel)
                )
                        .setCustomView(dialogView)
                        .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                // With no selected date, the OK handler returns without changing
                                // anything.
                                if (calendarView.getSelectedDates().isEmpty())
                                    return false;
                                // A new waiting dialog replaces the reference. The current event
                                // search and player are stopped and released before the new day is
                                // set up.
                                wait_rec_list_dialog = LTSDCardPlaybackFragment.newGetRecListDialog((AppCompatActivity) getActivity());
                                if (glnkCloudSearch != null) {
                                    glnkCloudSearch.stop();
                                    glnkCloudSearch = null;
                                }
                                if (mGlnkPlayer != null) {
                                    mGlnkPlayer.release();
                                    mGlnkPlayer = null;
                                }
                                // Only the first selected date is used.
                                List<Calendar> dateList = calendarView.getSelectedDates();
                                mCalenderSelect = dateList.get(0);
                                mCloudFiles.clear();
                                if (mAdapter != null)
                                    mAdapter.notifyDataSetChanged();

                                mnSearchYear = dateList.get(0).get(Calendar.YEAR);
                                mnSearchMonth = dateList.get(0).get(Calendar.MONTH) + 1;
                                mnSearchDay = dateList.get(0).get(Calendar.DAY_OF_MONTH);

                                // The new day string feeds both the direct event search below and
                                // the ltPlay run posted next.
                                msDate = String.format("%04d%02d%02d", mnSearchYear, mnSearchMonth, mnSearchDay);


                                // Posted with no delay, so ltPlay runs after this click handler
                                // returns. It rebuilds the player for msDate and repeats both
                                // searches, replacing the event search started below.
                                mHandler.sendEmptyMessageDelayed(VIDEO_PLAY, 0);

                                // Clears the pending initial seek so that freshScoll does not jump
                                // to the old wanted time on the new day.
                                want_play_time = -1;
                                // The cursor tick stops until the new period search ends with
                                // periods or a seek restarts it.
                                mHandler.removeMessages(FLASH_TIME);

                                // The cursor goes back to 0 until the new day's playback moves it.
                                if (mScalableTimebarView != null) {
                                    mScalableTimebarView.setCurrentSec(0);
                                }

                                getTimesMorning(mPlayYear, mPlayMonth, mPlayDay);
                                long toDayMill = P2PDefines.ONE_DAY_IN_MS;
                                // Old periods are cleared before the direct event search for the
                                // new day starts.
                                resetProcess();

                                getCloudMessage(msDate);
                                return false;
                            }
                        });
                break;
            // Scale toggle: true selects the centred fit (mode 0) and false the stretched fit
            // (mode 1). initMatrix reads the same flag on later refits.
            case R.id.id_portrait_ctrl_btn5:
            {
                isIpcVideoPlayConfig = !isIpcVideoPlayConfig;
                if(isIpcVideoPlayConfig)
                {
                    portrait_ctrl_btn5.setImageResource(R.drawable.video_center_nvr);
                    initMatrixScaleMode(mGlnkAViewRender, mVideoView, 0);
                }
                else
                {
                    portrait_ctrl_btn5.setImageResource(R.drawable.video_fill_nvr);
                    initMatrixScaleMode(mGlnkAViewRender, mVideoView, 1);
                }
            }
            break;
            // Hides the log panel and shows the file list in the same space.
            case R.id.tvEmptyLog:
                clPrintLog.setVisibility(View.GONE);
                lv_cloud_files.setVisibility(View.VISIBLE);
                break;
            // Copies the log text to the clipboard; when the log is empty, it only shows a toast.
            case R.id.btnCopyContent:
                //复制内容
                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                if (!TextUtils.isEmpty(mInfoBuffer)) {
                    cmb.setPrimaryClip(ClipData.newPlainText("text_label", mInfoBuffer));
                    ToastUtils.showShort("已复制到剪贴板");
                }else{
                    ToastUtils.showShort("内容为空");
                }
                break;
            // Clears both the displayed text and the buffer behind it.
            case R.id.btnEmptyContent:
                if (mInfoView != null && !TextUtils.isEmpty(mInfoBuffer)) {
                    mInfoView.setText("");
                    mInfoBuffer.setLength(0); // 清空内容
                }
                break;
        }
    }

    /**
     * Rebuilds the root layout from scratch for the given mode. Every child is removed and
     * re-added in order with fresh rules, because the RelativeLayout rules name ids such as
     * ltRlPlay that must be present. It also stores the mode in the activity and refreshes the
     * button state.
     */
    void switchScreenOrientation(boolean isFullScreen){
        ((VideoPlayBackActivity)getActivity()).isInFullScreen = isFullScreen;
        rootView.removeAllViews();
        mVideowindow.removeAllViews();
        isFullScreenCtrlShow = isFullScreen;
        // Returns the toolbar and timebar to their normal position, in case an earlier hide left
        // them off screen.
        ToggleViewOutBound.resetView(fullscreen_toolbar,0);
        ToggleViewOutBound.resetView(mScalableTimebarView,0);
        if(isFullScreen){
            SystemInfoUtil.setNavigationBarColor(getActivity(), ContextCompat.getColor(getActivity(), R.color.black));
            // Saved just before the system bars are hidden, so portrait mode can restore them.
            mUserVisibility = getActivity().getWindow().getDecorView().getSystemUiVisibility();
            getActivity().getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
            getActivity().getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metric = new DisplayMetrics();
            Display display = wm.getDefaultDisplay();
            // Real metrics include the system bar area, so the video fills the whole screen.
            display.getRealMetrics(metric);
            int width = metric.widthPixels;
            int height = metric.heightPixels;

            ConstraintLayout.LayoutParams mVideowindowParam = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mVideowindowParam.topToTop=R.id.fullscreen_toolbar;
            mVideowindowParam.leftMargin = 0;
            mVideowindowParam.topMargin = 0;
            mVideowindowParam.width = width;
            mVideowindowParam.height = height;
            rootView.addView(mVideowindow, mVideowindowParam);

            // Created on first use; otherwise detached from its old parent, since a View can
            // belong to only one parent.
            if(mVideoView == null){
                mVideoView = new AView(getActivity());
            }else{
                ViewGroup parentViewGroup = (ViewGroup) mVideoView.getParent();
                if(parentViewGroup != null)
                    parentViewGroup.removeView(mVideoView);
            }
            mVideoView.setBackgroundColor(getResources().getColor(R.color.black));
            RelativeLayout.LayoutParams mVideoViewParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mVideoViewParam.leftMargin = 0;
            mVideoViewParam.topMargin = 0;
            mVideoViewParam.width = width;
            mVideoViewParam.height = height;
            mVideowindow.addView(mVideoView, mVideoViewParam);



            // The loading and no-record overlays are added after the video, with rules aligning
            // them to ltRlPlay's four edges so that they cover the video area.
            rootView.addView(fullscreen_toolbar);
            RelativeLayout.LayoutParams icon_realplayParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            icon_realplayParam.addRule(RelativeLayout.ALIGN_LEFT, R.id.ltRlPlay);
            icon_realplayParam.addRule(RelativeLayout.ALIGN_TOP, R.id.ltRlPlay);
            icon_realplayParam.addRule(RelativeLayout.ALIGN_RIGHT, R.id.ltRlPlay);
            icon_realplayParam.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.ltRlPlay);
            rootView.addView(llLoading, icon_realplayParam);

            RelativeLayout.LayoutParams loadingParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            loadingParam.addRule(RelativeLayout.ALIGN_LEFT, R.id.ltRlPlay);
            loadingParam.addRule(RelativeLayout.ALIGN_TOP, R.id.ltRlPlay);
            loadingParam.addRule(RelativeLayout.ALIGN_RIGHT, R.id.ltRlPlay);
            loadingParam.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.ltRlPlay);
            rootView.addView(llRecordStatus, loadingParam);

            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Fullscreen uses gradient backgrounds and hides the separators. The timebar is pinned
            // to the bottom and its zoom buttons are hidden.
            fullscreen_toolbar.setBackground(getResources().getDrawable(R.drawable.full_screen_topbar_gradient_to_bottom));
            portrait_realplay_ctrl.setBackground(getResources().getDrawable(R.drawable.full_screen_topbar_gradient_to_top));
            portrait_split_1.setVisibility(View.GONE);
            portrait_split_2.setVisibility(View.GONE);
            RelativeLayout.LayoutParams timebarParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            timebarParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            rootView.addView(timebar_layout, timebarParam);
            timebar_zoom_layout.setVisibility(View.GONE);
            ((VideoPlayBackActivity) getActivity()).updateControl(true);

            // Hides the controls two seconds after entering fullscreen. The work is skipped when
            // the fragment or activity is gone, or when the user has already hidden the controls.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {

                    Activity activity = getActivity();
                    if(activity == null)
                        return;

                    if(!isAdded() || activity.isFinishing() || activity.isDestroyed())
                        return;

                    VideoPlayBackActivity tmpActivity = (VideoPlayBackActivity) activity;
                    if(tmpActivity.isInFullScreen && isFullScreenCtrlShow) {
                        ToggleViewOutBound.hideToTop(400, fullscreen_toolbar, null);
                        ToggleViewOutBound.hideToBottom(400, mScalableTimebarView, new ToggleViewOutBound.ToggleProgress() {
                            @Override
                            public void onToggleStart() {
                                tmpActivity.onViewAnimate = true;
                            }

                            @Override
                            public void onToggleEnd() {
                                tmpActivity.onViewAnimate = false;
                            }
                        });
                        isFullScreenCtrlShow = false;
                    }
                }
            }, 2000);
        }else{
            ((VideoPlayBackActivity) getActivity()).updateControl(false);
            SystemInfoUtil.setNavigationBarColor(getActivity(), ContextCompat.getColor(getActivity(), R.color.white));
            getActivity().getWindow().getDecorView().setSystemUiVisibility(mUserVisibility);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            portrait_realplay_ctrl.setBackgroundColor(getResources().getColor(R.color.colorToolbarBg));
            portrait_split_1.setVisibility(View.VISIBLE);
            portrait_split_2.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams realplay_padding_areaParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rootView.addView(realplay_padding_area, realplay_padding_areaParam);

            WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metric = new DisplayMetrics();
            Display display = wm.getDefaultDisplay();
            display.getRealMetrics(metric);
            int width = metric.widthPixels;
            // Portrait keeps a 16:9 video box based on the screen width: a width of 1080 gives
            // 1080*9/16 = 607 after integer division.
            int height = (width *9) /16;

            ConstraintLayout.LayoutParams mVideowindowParam = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mVideowindowParam.leftMargin = 0;
            mVideowindowParam.topMargin = 0;
            mVideowindowParam.width = width;
            mVideowindowParam.height = height;
            rootView.addView(mVideowindow, mVideowindowParam);

            if(mVideoView == null){
                mVideoView = new AView(getActivity());
            }else{
                ViewGroup parentViewGroup = (ViewGroup) mVideoView.getParent();
                if(parentViewGroup != null)
                    parentViewGroup.removeView(mVideoView);
            }
            mVideoView.setBackgroundColor(getResources().getColor(R.color.black));
            RelativeLayout.LayoutParams mVideoViewParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mVideoViewParam.leftMargin = 0;
            mVideoViewParam.topMargin = 0;
            mVideoViewParam.width = width;
            mVideoViewParam.height = height;
            mVideowindow.addView(mVideoView, mVideoViewParam);

            RelativeLayout.LayoutParams icon_realplayParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            icon_realplayParam.addRule(RelativeLayout.ALIGN_LEFT, R.id.ltRlPlay);
            icon_realplayParam.addRule(RelativeLayout.ALIGN_TOP, R.id.ltRlPlay);
            icon_realplayParam.addRule(RelativeLayout.ALIGN_RIGHT, R.id.ltRlPlay);
            icon_realplayParam.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.ltRlPlay);
            rootView.addView(llLoading, icon_realplayParam);

            RelativeLayout.LayoutParams loadingParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            loadingParam.addRule(RelativeLayout.ALIGN_LEFT, R.id.ltRlPlay);
            loadingParam.addRule(RelativeLayout.ALIGN_TOP, R.id.ltRlPlay);
            loadingParam.addRule(RelativeLayout.ALIGN_RIGHT, R.id.ltRlPlay);
            loadingParam.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.ltRlPlay);
            rootView.addView(llRecordStatus, loadingParam);

            // Portrait stacks the controls below the video and the timebar below the controls.
            RelativeLayout.LayoutParams portrait_realplay_ctrlParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            portrait_realplay_ctrlParam.addRule(RelativeLayout.BELOW, R.id.ltRlPlay);
            rootView.addView(portrait_realplay_ctrl, portrait_realplay_ctrlParam);

            RelativeLayout.LayoutParams timebarParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            timebarParam.addRule(RelativeLayout.BELOW, R.id.id_portrait_realplay_ctrl);

            rootView.addView(timebar_layout, timebarParam);

            timebar_zoom_layout.setVisibility(View.VISIBLE);

            // redraw the timebar after each layout pass
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(mTimebarLayoutListener);
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(mTimebarLayoutListener);

            // A height of 0 with BELOW the timebar and ALIGN_PARENT_BOTTOM stretches the log
            // panel, and below it the file list, over the space left under the timebar. Both share
            // that space, and visibility decides which one shows.
            RelativeLayout.LayoutParams clPrintLog = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            clPrintLog.addRule(RelativeLayout.BELOW, R.id.timebar_layout);
            clPrintLog.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rootView.addView(this.clPrintLog, clPrintLog);

            RelativeLayout.LayoutParams ptzLayoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            ptzLayoutParam.addRule(RelativeLayout.BELOW, R.id.timebar_layout);
            ptzLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rootView.addView(lv_cloud_files, ptzLayoutParam);
        }
        // Re-applied after each rebuild so that the fullscreen text colours and the capture icon
        // match the mode.
        updateCtrlBtnState();
    }

    /**
     * Rebuilds the layout for the new orientation, then refits the render matrix to the new video
     * view size. This callback runs only when the activity handles configuration changes itself.
     */
    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        //不要忘了实现onConfigurationChanged回调，否则播放窗口不能根据当前layout大小自适应了。
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            switchScreenOrientation(true);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            switchScreenOrientation(false);
        }

        if(mGlnkAViewRender != null)
            initMatrix(mGlnkAViewRender, mVideoView);
    }

    /**
     * In fullscreen the two toolbar buttons get the control colour; the capture icon is reset in
     * both modes.
     */
    void updateCtrlBtnState(){

        if (((VideoPlayBackActivity) getActivity()).isInFullScreen) {
            int normalColor = getResources().getColor(R.color.player_ctrl_btn_color);
            fullscreen_back.setTextColor(normalColor);
            fullscreen_minimize.setTextColor(normalColor);
        }
        portrait_ctrl_btn0.setImageResource(R.drawable.capture_icon);
    }

    /**
     * Builds a fresh playback for msDate. It releases any current player, clears the timeline
     * periods and the list, then creates the player with the render and both listeners and sets
     * its metadata. When the device lists the cloud-token capability, start waits for a token and
     * does not happen if fetching it fails; otherwise the player starts at once. The stretched fit
     * is applied, then the event and date searches start.
     */
    private void ltPlay() {
        ltStop();

        resetProcess();
        mCloudFiles.clear();
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
        // Derived from the device owner's account through Md5Util and reused by both searches.
        userId = Md5Util.processOpenId(commonDevice.ownerAccount);

        mGlnkPlayer = new GlnkCloudPlayer();
        mGlnkAViewRender = new GlnkAViewRender(getActivity(), mVideoView);
        mGlnkAViewRender.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);
        mGlnkPlayer.setListener(mGlnkCloudPlayListener, mGlnkCloudSearchListener);
        mGlnkPlayer.setGlnkAViewRender(mGlnkAViewRender);
        // The channel argument is 0.
        mGlnkPlayer.setMetaData(lt_gid, 0, msDate, userId);
        if(commonDevice.allCaps.contains("ctyun_cloud")){
            CtCloudTokenManager.getInstance().getCtInfoToken(mGid, new CwUserClientData.JsonCallback() {
                @Override
                public void onResult(String token) {
                    mGlnkPlayer.setCtCloudMetaData(token);
                    mGlnkPlayer.start();
                }

                @Override
                public void onError(String msg) {
                    Log.d(TAG, "onError: errorMessage="+msg);
                }
            });
        }else {
            mGlnkPlayer.start();
        }
        // Applied before any frame size is known; the VIDEO_SIZE_CHANGE handler refits through
        // initMatrix once the size arrives.
        initMatrixScaleMode(mGlnkAViewRender, mVideoView, 1);
        getCloudMessage(msDate);
        getCloudDate(msDate);
    }

    /**
     * Clears only the period list; the timeline receives the new list when the next period search
     * ends.
     */
    private void resetProcess() {
        if(!timelineItems.isEmpty())
            timelineItems.clear();
    }

    /**
     * The player is released whenever one exists. mbHasVideo is always cleared, so screenshots,
     * recording and tracking refuse until a new frame size arrives.
     */
    private void ltStop() {
        if (mGlnkPlayer != null) {
            mGlnkPlayer.release();
            mGlnkPlayer = null;
        }

        mbHasVideo = false;
    }

    /**
     * Seconds since local midnight for an instant: 01:02:05 local time gives (1*60+2)*60+5 = 3725.
     */
    public static int getSecondsFromMidnight(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);

        long secsIn = calendar.get(Calendar.HOUR_OF_DAY)*60+calendar.get(Calendar.MINUTE);
        secsIn = secsIn*60 + calendar.get(Calendar.SECOND);
        return (int) secsIn;
    }

    /**
     * Once-per-second cursor update driven by FLASH_TIME. With no player it stops rescheduling;
     * with a player but no video yet it only reschedules. Otherwise it places the cursor and
     * reschedules itself one second later.
     */
    public void freshScoll() {

        if (mGlnkPlayer == null) {
            return;
        }

        if (!mbHasVideo) {
            mHandler.removeMessages(FLASH_TIME);
            mHandler.sendEmptyMessageDelayed(FLASH_TIME, 1000);
            return;
        }

        int nPlayYear, nPlayMonth, nPlayDay,nPlayHour, nPlayMin, nPlaySec ;

        int ret = mGlnkPlayer.getCurrentPosition();
        nPlayYear = (ret>>16)&0xFFFF;
        nPlayMonth = (ret>>8) & 0xFF;
        nPlayDay = ret & 0xFF;

        // The position divided by 1000 gives whole seconds: 3,725,000 gives 3725, which the
        // arithmetic below splits into 01:02:05.
        int now = mGlnkPlayer.getCurrentPosition()/1000;
        int hh = now/3600;
        int mm = (now/60)%60;
        int ss = now%60;

        if(now != 0){
            String s = String.format("%02d:%02d:%02d ", hh,mm,ss);
            s = String.format("%04d-%02d-%02d %02d:%02d:%02d ", nPlayYear, nPlayMonth, nPlayDay, hh,mm,ss);
        }

        String tTime = String.format("%02d:%02d:%02d ", hh,mm,ss);
        // The cursor is left alone while the position is 0 or the user is touching the timeline.
        if ( now > 0 && !bIsTouching ) {
            long mm0 = getTimesMorning(mnSearchYear, mnSearchMonth, mnSearchDay);
            // A pending wanted time is honoured once here. The player seeks to the stored time of
            // day, the cursor is set to one second past midnight for this tick, and want_play_time
            // is cleared. Otherwise the player position in milliseconds is added to midnight, so
            // 3,725,000 puts the cursor at 3725.
            if(want_play_time >0){
                mGlnkPlayer.seekTo(mnSearchHour, mnSearchMinute, mnSearchSecond);
                mm0 += 1000;
                want_play_time = -1;
            }else{
                long ppt = mGlnkPlayer.getCurrentPosition();
                mm0 += ppt;
            }
            long mm1 = toDayOffsetSeconds(mm0, mnSearchYear, mnSearchMonth, mnSearchDay);

            mScalableTimebarView.setCurrentSec((int) mm1); //秒

        }
        mHandler.removeMessages(FLASH_TIME);
        mHandler.sendEmptyMessageDelayed(FLASH_TIME, 1000);
    }

    /**
     * Computes (timeMillis - midnight) / 1000 with integer division. Partial seconds are dropped
     * and a time before midnight gives a negative offset; midnight plus 3,725,999 ms gives 3725.
     */
    private long toDayOffsetSeconds(long timeMillis, int mnSearchYear, int mnSearchMonth, int mnSearchDay) {
        long mis = getTimesMorning(mnSearchYear, mnSearchMonth, mnSearchDay);

        long timudiff = timeMillis - mis;
        return timudiff / 1000;
    }

    /**
     * Created without a Looper argument, so it is bound to the thread that constructs the
     * fragment. Player, render and search callbacks post here so their results are handled on that
     * thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages arriving after the fragment is detached or while it is being removed are
            // dropped, so no branch touches the views of a gone fragment.
            if (getActivity() == null || !isAdded() || isRemoving()) {
                return;
            }
            switch (msg.what) {
                // -7006 returns after its log line; every other result, including -7005, also
                // reaches the generic log line.
                case PLAY_RESULT: {
                    int nResult = msg.arg1;
                    if(nResult == -7005) {   // play end
                        Log.d(TAG, "play end---->" + nResult);
                    }
                    if(nResult == -7006) {   // no auth
                        Log.d(TAG, "no auth---->" + nResult);
                        return;
                    }
                    Log.d(TAG, "PLAY_RESULT ERROR---->" + String.format("result = [%d]\n", nResult));
                }
                break;
                // Seeks within the currently loaded day. The epoch seconds in obj become a local
                // time of day, and only hours, minutes and seconds go to seekTo, so an item at
                // 01:02:05 seeks to (1, 2, 5). The cursor moves to the same second and the tick
                // restarts.
                case SEEKTO2:
                {
                    // Any pending initial seek is cancelled so that freshScoll's next tick does
                    // not override this one.
                    want_play_time = -1;
                    SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                    String timestamp2 = msg.obj.toString();
                    Log.e(TAG,"seekto000000000000:"+timestamp2);
                    if (timestamp2 != null && timestamp2 != "") {
                        Date date = null;
                        try {
                            date = new Date(Long.parseLong(timestamp2)*1000);
                            String formattedDate = simpleFormat.format(date);
                            System.out.println("Formatted Date: " + formattedDate);
                        } catch (NumberFormatException e) {
                            System.out.println("Invalid timestamp");
                        }

                        Calendar timeCal = Calendar.getInstance();
                        timeCal.setTime(date);

                        int nSeekHour = timeCal.get(Calendar.HOUR_OF_DAY);
                        int nSeekMin = timeCal.get(Calendar.MINUTE);
                        int nSeekSec = timeCal.get(Calendar.SECOND);
                        if(mGlnkPlayer != null) {
                            int ret =  mGlnkPlayer.seekTo(nSeekHour, nSeekMin, nSeekSec);
                            Log.d(TAG, "handleMessage: nSeekHour="+nSeekHour+",nSeekMin="+nSeekMin+",nSeekSec="+nSeekSec+",ret="+ret);
                            // The loading overlay is hidden only when a seek was issued; without a
                            // player it stays up and a toast reports that nothing is playing.
                            llLoading.setVisibility(View.GONE);
                        }else{
                            Toast.makeText(getActivity(),"未播放",Toast.LENGTH_SHORT).show();
                        }

                        // getTimeOfMillis puts the time on today's date and getSecondsFromMidnight
                        // takes it back out, so the cursor gets h*3600+m*60+s, for example 3725.
                        long millTime = getTimeOfMillis(nSeekHour,nSeekMin,nSeekSec);
                        mScalableTimebarView.setCurrentSec(getSecondsFromMidnight(millTime));
                        removeMessages(FLASH_TIME);
                        sendEmptyMessageDelayed(FLASH_TIME, 1000);

                    }
                    break;
                }
                // Connection status lines for the log panel; each case appends to mInfoBuffer and
                // shows the whole buffer. A port of 0 appends a state line with only the ip text;
                // any other port appends a timestamped connect line with mode, ip and port.
                case 17:
                {
                    Bundle mBun = msg.getData();
                    int mode = mBun.getInt("mode");
                    String ip = mBun.getString("ip");
                    int port = mBun.getInt("port");
                    if (port == 0) {
                        mInfoBuffer.append(String.format("\nonState: %s", ip));
                        mInfoView.setText(mInfoBuffer.toString());
                    } else {
                        mInfoBuffer.append(String.format("\n[%s]onConnected\nmode: %d, ip: %s, port: %d",
                                mDateFormat.format(new Date()), mode, ip, port));
                        mInfoView.setText(mInfoBuffer.toString());
                    }
                    Log.e(TAG,"onconected .............");
                }
                break;
                // Restarts playback for the current msDate, as posted by the date picker.
                case VIDEO_PLAY:
                    ltPlay();
                    break;
                // The first frame size means video is flowing. The flag that gates capture and
                // recording is set, the matrix is fitted to the new size, and the waiting dialog
                // goes away.
                case VIDEO_SIZE_CHANGE:
                    llLoading.setVisibility(View.GONE);
                    int videoWidth = msg.arg1;
                    int videoHeight = msg.arg2;
                    // Clearing isPause here means onStart will not try to resume a stream that is
                    // already running.
                    isPause = false;
                    mbHasVideo = true;

                    initMatrix(mGlnkAViewRender, mVideoView);

                    if(wait_rec_list_dialog != null)
                        AliSDCardPlaybackFragment.hideGetRecListDialog(wait_rec_list_dialog);

                    break;
                case FLASH_TIME:
                    if (mGlnkPlayer != null) {
                        freshScoll();
                    }
                    break;
                // The bundle's begin and end times are mapped through today's date and back, which
                // yields h*3600+m*60+s, so 01:02:05 to 01:30:00 becomes 3725 to 5400. Each item is
                // typed from convertAlarm(0) and appended; the timeline sees it only at search
                // end.
                case VIDEO_CLOUD_PB_ITEM_RSP: {
                    Log.d(TAG, "handleMessage:VIDEO_CLOUD_PB_ITEM_RSP-----");
                    Bundle bdl = msg.getData();
                    int begHour = bdl.getInt("beg_hour");
                    int begMin = bdl.getInt("beg_min");
                    int begSec = bdl.getInt("beg_sec");
                    int endHour = bdl.getInt("end_hour");
                    int endMin = bdl.getInt("end_min");
                    int endSec = bdl.getInt("end_sec");

                    Log.e(TAG,String.format("%02d:%02d:%02d-%02d:%02d:%02d\n", begHour,begMin,begSec,endHour,endMin,endSec));
                    long beginTime = getTimeOfMillis(begHour,begMin,begSec);
                    long endTime = getTimeOfMillis(endHour,endMin,endSec);

                    ACTimelineView.TimelineItem timelineItem = new ACTimelineView.TimelineItem();
                    int startSecOfDay = getSecondsFromMidnight(beginTime);
                    int endSecOfDay = getSecondsFromMidnight(endTime);

                    timelineItem.startTime = startSecOfDay;
                    timelineItem.endTime = endSecOfDay;
                    timelineItem.timeType = ACTimelineView.getRecordType(convertAlarm(0));
                    timelineItems.add(timelineItem);

                    Log.d("onCloudPeriodTime", "handleMessage:VIDEO_CLOUD_PB_ITEM_RSP---1111--" + timelineItems.size());
                    // The waiting dialog closes as soon as the first period arrives.
                    AliSDCardPlaybackFragment.hideGetRecListDialog(wait_rec_list_dialog);
                }
                break;
                // The period search has ended, and the collected list goes to the timeline. With
                // at least one period, the cursor tick starts and the no-record overlay hides;
                // otherwise the overlay shows and the loading views close.
                case VIDEO_CLOUD_PB_COUNT_RSP: {
                    Log.d("onCloudPeriodTime", "handleMessage:VIDEO_CLOUD_PB_COUNT_RSP-----" + timelineItems.size()+"mScalableTimebarView= "+mScalableTimebarView);

                    mScalableTimebarView.setTimePaintingArray(timelineItems);
                    if(timelineItems.size() > 0) {
                        mHandler.sendEmptyMessageDelayed(FLASH_TIME, 1000);
                        llRecordStatus.setVisibility(View.GONE);
                    }
                    else{
                        if(wait_rec_list_dialog != null)
                            AliSDCardPlaybackFragment.hideGetRecListDialog(wait_rec_list_dialog);

                        llRecordStatus.setVisibility(View.VISIBLE);
                        llLoading.setVisibility(View.GONE);
                        Log.d(TAG, "VIDEO_CLOUD_PB_COUNT_RSP: no cloud record");
                    }

                }
                break;
                // Appends a forward-address line with mode, ip and port.
                case 32: {
                    Bundle mBun = msg.getData();
                    int mode = mBun.getInt("mode");
                    String ip = mBun.getString("ip");
                    int port = mBun.getInt("port");
                    mInfoBuffer.append(String.format("\n[%s]onGetFwdAddr\nmode: %d, ip: %s, port: %d",
                            mDateFormat.format(new Date()), mode, ip, port));
                    mInfoView.setText(mInfoBuffer.toString());
                    Log.e(TAG,"ongetfwdaddr .............");
                }
                break;
                // Only result 33 produces a log line here; other results are ignored.
                case 38: {
                    int nResult = msg.arg1;
                    switch (nResult) {
                        case 33: {
                            mInfoBuffer.append(String.format("\n[%s]4G timeout result: %d", mDateFormat.format(new Date()), nResult));
                            mInfoView.setText(mInfoBuffer.toString());
                        }
                        break;
                    }
                }
                break;
                // Disconnection line. The error text for the code is added when ErrorCodeToStr
                // knows it; otherwise only the number is.
                case 20: {
                    int nResult = msg.arg1;
                    String errString = ErrorCodeToStr.getConnErrStrByErrcode(nResult, getActivity());
                    if (errString != null) {
                        mInfoBuffer.append(String.format("\n[%s]onDisconnected\nresult:%s [%d]", mDateFormat.format(new Date()), errString, nResult));
                    } else {
                        mInfoBuffer.append(String.format("\n[%s]onDisconnected\nresult: %d", mDateFormat.format(new Date()), nResult));
                    }
                    mInfoView.setText(mInfoBuffer.toString());

                }
                break;
                // Authorization result, formatted the same way but with the auth error lookup.
                case 18: {
                    int nResult = msg.arg1;
                    Log.e(TAG,"on auth ............. result = "+nResult);
                    if (getActivity() == null || isDetached() || !isAdded()) {
                        return;
                    }
                    String errString = ErrorCodeToStr.getAuthErrStrByErrcode(nResult, getActivity());
                    if (errString != null) {
                        mInfoBuffer.append(String.format("\n[%s]onAuthorized\nresult: %s [%d]", mDateFormat.format(new Date()), errString, nResult));
                    } else {
                        mInfoBuffer.append(String.format("\n[%s]onAuthorized\nresult: %d", mDateFormat.format(new Date()), nResult));
                    }
                    mInfoView.setText(mInfoBuffer.toString());

                }
                break;
                // Appends a connecting line.
                case 16: {
                    mInfoBuffer.append(String.format("\n[%s]onConnecting", mDateFormat.format(new Date())));
                    mInfoView.setText(mInfoBuffer.toString());

                }
                break;
                // Appends a mode-change line with mode, ip and port.
                case 21: {
                    Bundle mBun = msg.getData();
                    int mode = mBun.getInt("mode");
                    String ip = mBun.getString("ip");
                    int port = mBun.getInt("port");
                    mInfoBuffer.append(String.format("\n[%s]onModeChanged\nmode: %d, ip: %s, port: %d",
                            mDateFormat.format(new Date()), mode, ip, port));
                    mInfoView.setText(mInfoBuffer.toString());

                }
                break;
                // Appends a reconnecting line.
                case 22:
                {
                    mInfoBuffer.append(String.format("\n[%s]onReConnecting", mDateFormat.format(new Date())));
                    mInfoView.setText(mInfoBuffer.toString());

                }
                break;
            }
        }
    };

    /**
     * Holds the whole log text. It grows with every status message until the clear button empties
     * it, and the copy button reads from it.
     */
    private StringBuffer mInfoBuffer = new StringBuffer();
    /**
     * Time stamp for log lines, to the millisecond.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("HH:mm:ss.SSS", Locale.CHINESE);

    /**
     * Forwards the render's size report to mHandler, so the flag change and matrix fitting run on
     * the handler's thread.
     */
    private OnVideoSizeChangedListener mOnVideoSizeChangedListener = new OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(int width, int height) {
            super.onVideoSizeChanged(width, height);
            Message msg = new Message();
            msg.what = VIDEO_SIZE_CHANGE;
            msg.arg1 = width;
            msg.arg2 = height;
            mHandler.sendMessage(msg);
        }
    };

    /**
     * Only onPlayEnds acts. It posts the result to the handler in arg1 and arg2 and, for -7005,
     * closes the waiting dialog directly from the callback. The other overrides pass straight to
     * the base class.
     */
    private GlnkCloudPlayListener mGlnkCloudPlayListener = new GlnkCloudPlayListener() {
        @Override
        public void onAudioData(byte[] data, int length) {
            super.onAudioData(data, length);
        }

        @Override
        public void onVideoData(byte[] data, int length, int length_ex, Boolean bKeyFrame) {
            super.onVideoData(data, length, length_ex, bKeyFrame);
        }

        @Override
        public void onPlayEnds(int result) {
            super.onPlayEnds(result);
            Log.e(TAG,"onPlayEnds result = " + result);
            Message msg = mHandler.obtainMessage(PLAY_RESULT, result/*arg1*/, result/*arg2*/);
            mHandler.sendMessage(msg);
            if(result == -7005 && wait_rec_list_dialog != null){    //end
                AliSDCardPlaybackFragment.hideGetRecListDialog(wait_rec_list_dialog);
            }
        }

        @Override
        public void onPlayDataRate(int dataRateKBytes) {
            super.onPlayDataRate(dataRateKBytes);
        }

        @Override
        public void onAudioDataPcm(byte[] data, int length) {
            super.onAudioDataPcm(data, length);
        }

        @Override
        public void onAVStreamFormat(byte[] data) {
            super.onAVStreamFormat(data);
        }
    };

    /**
     * Listener given to the player in ltPlay. Each recorded period becomes a
     * VIDEO_CLOUD_PB_ITEM_RSP message, and the end of the search becomes a
     * VIDEO_CLOUD_PB_COUNT_RSP.
     */
    private GlnkCloudSearchListener mGlnkCloudSearchListener = new GlnkCloudSearchListener(){
        @Override
        public void onCloudPeriodCount(int nCount) {
            super.onCloudPeriodCount(nCount);
            Log.e(TAG,"onCloudPeriodCount nCount = " + nCount);
        }

        @Override
        public void onCloudPeriodTime(int nBegHour, int nBegMin, int nBegSec, int nEndHour, int nEndMin, int nEndSec) {
            super.onCloudPeriodTime(nBegHour, nBegMin, nBegSec, nEndHour, nEndMin, nEndSec);
            Bundle data = new Bundle();
            data.putInt("beg_hour", nBegHour);
            data.putInt("beg_min", nBegMin);
            data.putInt("beg_sec", nBegSec);
            data.putInt("end_hour", nEndHour);
            data.putInt("end_min", nEndMin);
            data.putInt("end_sec", nEndSec);

            String ttString = String.format("%02d:%02d:%02d-%02d:%02d:%02d\n", nBegHour,nBegMin,nBegSec,nEndHour,nEndMin,nEndSec);
            Log.e("onCloudPeriodTime", "onCloudPeriodTime:" +ttString);
            Message msg = new Message();
            msg.setData(data);
            msg.what = VIDEO_CLOUD_PB_ITEM_RSP;
            mHandler.sendMessage(msg);

        }

        @Override
        public void onSearchEnds(int result) {
            super.onSearchEnds(result);
            mHandler.sendEmptyMessage(VIDEO_CLOUD_PB_COUNT_RSP);
            Log.e(TAG,"onSearchEnds result = " + result);
        }

        @Override
        public void onSearchDataRate(int dataRateKBytes) {
            super.onSearchDataRate(dataRateKBytes);
        }

        // The event details are packed into a bundle and posted as VIDEO_CLOUD_PB_ALARM_RSP.
        @Override
        public void onCloudPushInfo(long utc, int nAlarmType, int nChannelNo, int nVirChannelNo, String sAlarmPicName) {
            super.onCloudPushInfo(utc, nAlarmType, nChannelNo, nVirChannelNo, sAlarmPicName);
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putLong("utcTime", utc);
            data.putInt("nAlarmType", nAlarmType);
            data.putInt("nChannelNo", nChannelNo);
            data.putInt("nVirChannelNo", nVirChannelNo);
            data.putString("sAlarmPicName", sAlarmPicName);
            msg.setData(data);
            msg.what = VIDEO_CLOUD_PB_ALARM_RSP;
            mHandler.sendMessage(msg);
            Log.d(TAG, "onCloudPushInfo:云存消息报警时间utc=：" + utc);
            Log.d(TAG, "onCloudPushInfo:云存消息报警类型：" + nAlarmType+"；图片名字："+sAlarmPicName);
        }

        @Override
        public void onCloudThumbnail(int nChannelNo, int nPicSize, int nPackNo, String sPicName) {
            super.onCloudThumbnail(nChannelNo, nPicSize, nPackNo, sPicName);
        }
    };

    /**
     * Fits the video into the view's layout size through the render's matrix, after resetting it.
     * Mode 1 stretches each axis, so 1920x1080 into 1080x607 scales by 0.5625 and about 0.562. Any
     * other mode centres the video, using the branches below.
     */
    private void initMatrixScaleMode(GlnkAViewRender avRender,AView gAView,int mode){

        Matrix matrix = avRender.getMatrix();

        int videoWidth = avRender.getVideoWidth();
        int videoHeight = avRender.getVideoHeigth();

        matrix.reset();
        int winWidth = gAView.getLayoutParams().width;
        int winHeight = gAView.getLayoutParams().height;
        if(mode == 1) {
            float ratioW = winWidth / (videoWidth * 1.0f);
            float ratioH = winHeight / (videoHeight * 1.0f);
            matrix.postScale(ratioW, ratioH);
            matrix.postTranslate(0, 0);
        }else{
            Log.e(TAG,"videoWidth = " + videoWidth + ",videoHeight = " + videoHeight+",winWidth="+winWidth+",winHeight="+winHeight);
            // Video no larger than the window is translated to the centre, then scaled about the
            // window centre by each axis ratio. 640x360 in 1080x607 moves by (220, 123.5) and
            // scales by 1.6875 and about 1.686.
            if(videoWidth <= winWidth && videoHeight <= winHeight){
                //此分支针对视频的宽，高都小于窗口宽，高的情况
                matrix.postTranslate(winWidth > videoWidth ? (winWidth - videoWidth) / 2.0f : 0, winHeight > videoHeight ? (winHeight - videoHeight) / 2.0f : 0);
                float ratioW = winWidth / (videoWidth * 1.0f);
                float ratioH = winHeight / (videoHeight * 1.0f);
                Log.d(TAG, "initMatrix: ratioW="+ratioW+",winWidth="+winWidth+",videoWidth="+videoWidth);
                matrix.postScale(ratioW, ratioH, winWidth / 2, winHeight / 2);
            }else{
                // The excess is compared in pixels. 1920x1080 in 1080x607 has 840 extra width
                // against 473 extra height, so this branch scales x by 0.5625 and y by about
                // 0.562. Because postScale comes after postTranslate, the small vertical shift of
                // -0.25 is scaled as well.
                if((videoWidth-winWidth)>(videoHeight-winHeight)){
                    //此分支针对视频的宽或高大于窗口宽或高的情况，且宽的比例大于高的比例的情况
                    float ratio = winWidth / (videoWidth * 1.0f);
                    matrix.postTranslate(0, (winHeight - videoHeight * ratio) / 2.0f);
                    matrix.postScale(ratio, winHeight/(videoHeight * 1.0f));
                }else{
                    //此分支针对视频的宽或高大于窗口宽或高的情况，且宽的比例小于或等于高的比例的情况
                    float ratio = winHeight / (videoHeight * 1.0f);
                    // Uniform scale by the height ratio, then centring horizontally: 1080x1920 in
                    // 1080x607 scales by about 0.316 and shifts right by about 369.
                    matrix.postScale(ratio, ratio);
                    matrix.postTranslate((winWidth - videoWidth * ratio) / 2.0f, 0);
                }
            }
        }
    }

    /**
     * In stretch mode, stretches the video to exactly fill the window's layout size; otherwise
     * applies the centred mode. For example, 1920x1080 into
     * 1080x607 gives sx 0.5625 and sy about 0.562. Nothing is applied unless all four sizes are
     * positive. A successful fit also calls startTracking when audio is on.
     */
    private void initMatrix(GlnkAViewRender avRender,AView gAView ){
        Matrix matrix = avRender.getMatrix();

        int videoWidth = avRender.getVideoWidth();
        int videoHeight = avRender.getVideoHeigth();

        matrix.reset();

        int winWidth = gAView.getLayoutParams().width;
        int winHeight = gAView.getLayoutParams().height;
        Log.e(TAG,"videoWidth = " + videoWidth + ",videoHeight = " + videoHeight+",winWidth="+winWidth+",winHeight="+winHeight);
        if(videoWidth > 0 && videoHeight > 0 && winWidth > 0 && winHeight > 0) {
            // The centred mode resets and refits the same matrix itself.
            if(isIpcVideoPlayConfig) {
                initMatrixScaleMode(avRender, gAView, 0);
            } else {
                float ratioW = winWidth/(videoWidth * 1.0f);
                float ratioH = winHeight/(videoHeight * 1.0f);
                matrix.postScale(ratioW, ratioH);
                matrix.postTranslate(0, 0);
            }
            if(mGlnkPlayer != null && isOpenTrack){
                startTracking();
            }
        }

    }

    /**
     * SimpleDateFormat holds mutable parse state, so each thread that parses search dates gets its
     * own instance.
     */
    private static final ThreadLocal<SimpleDateFormat> SDF = ThreadLocal.withInitial(()-> new SimpleDateFormat("yyyyMMdd HH:mm:ss"));

    /**
     * Parses local time in the "yyyyMMdd HH:mm:ss" pattern into epoch milliseconds; text that does
     * not match throws ParseException to the caller.
     */
    private long parseToTimestamp(String timeStr) throws ParseException {
        SimpleDateFormat simpleFormat= SDF.get();
        Date date = simpleFormat.parse(timeStr);
        // Extract timestamp in milliseconds
        return date.getTime();
    }


    /**
     * Puts the given time of day on the current date in the local zone, with milliseconds zeroed
     * so that equal inputs give equal results.
     */
    public long getTimeOfMillis(int hour, int minutes,int second) {

        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY,hour);
        cal.set(Calendar.MINUTE,minutes);
        cal.set(Calendar.SECOND,second);
        cal.set(Calendar.MILLISECOND,0);

        return cal.getTimeInMillis();
    }

    /**
     * Audio tracking state. It is true by default, so initMatrix starts tracking at the first fit.
     */
    private boolean isOpenTrack =true;
    /**
     * Scale mode toggle; false means the stretched fit.
     */
    private boolean isIpcVideoPlayConfig =false;

    /**
     * Redraws the timeline after each layout pass of the root view.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener mTimebarLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            mScalableTimebarView.invalidate();
        }
    };

    /**
     * 获取报警历史
     *
     * @param curIndex
     * @param pageCount
     */
    private void ltAlarmMsgList(int curIndex, int pageCount,int beginTime,int endTime) {
        // Fetches one page of the device's event log for a time range, starting at offset curIndex
        // with limit pageCount. The JSON request is encoded with RC4_Base64_encode_decode and
        // posted; the reply is decoded the same way, and each entry becomes a list item. A network
        // failure does nothing, and the waiting dialog is hidden on any response.
        LTDevHistoryListReq reqBean = new LTDevHistoryListReq();
        reqBean.setGid(lt_gid);
        reqBean.setLimit(pageCount);
        reqBean.setOffset(curIndex);
        reqBean.setBeginTime(beginTime);
        reqBean.setEndTime(endTime);
        Log.d(TAG, "ltAlarmMsgList:设备历史消息req---------开始时间="+beginTime+";結束時間="+endTime);
        String url = LTUserClient.HTTP_URL + PreferencesStore.getAiotInfo(P2PApplication.getInstance()).getWebUrl + "/anjia/apiv2/GetGidLog";
        String encodeStr = RC4_Base64_encode_decode.encode(JSON.toJSONString(reqBean));
        LTUserClient.doPostAction(url, encodeStr, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                AliSDCardPlaybackFragment.hideGetRecListDialog(wait_rec_list_dialog);
                List<LtCloudFilesListAdapter.LtCloudFileItem> newDataList = new ArrayList<>();
                if (null != response && response.code() == 200) {
                    // The body can be read only once, so it is kept in bodyValue.
                    String bodyValue = response.body().string();
                    LTDevHistoryListRsp rspBeanTemp = JSON.parseObject(RC4_Base64_encode_decode.decode(bodyValue), LTDevHistoryListRsp.class);

                    // The total is stored before the reply code is checked.
                    ltTotalMsg = rspBeanTemp.getTotal();
                    if (rspBeanTemp.getCode() == 200) {
                        //返回数据
                        for (int i = 0; i < rspBeanTemp.getList().size(); i++) {
                            LtCloudFilesListAdapter.LtCloudFileItem item = new LtCloudFilesListAdapter.LtCloudFileItem();
                            LTDevHistoryListRsp.ListDTO info;
                            info = rspBeanTemp.getList().get(i);
                            // The relative image path is turned into a URL for the adapter.
                            item.snapshotImg = switchUrlPath(lt_gid, info.getImg());
                            // The log gives seconds and the list expects milliseconds, so a value
                            // of 1700 becomes 1,700,000.
                            item.timestamp = Long.parseLong(info.getGidTimestamp()) * 1000L;
                            // Every log entry gets a fixed duration of 30.
                            item.fileDuration = 30L;
                            item.isPlaying = false;

                            newDataList.add(item);
                        }

                    }
                }

                // Items are appended on the UI thread after anything already in the list. Nothing
                // happens when the page is empty or the fragment is detached.
                if (!newDataList.isEmpty()) {
                    Activity activity = getActivity();
                    if(activity != null) {
                        activity.runOnUiThread(() -> {
                            mCloudFiles.addAll(newDataList);
                            if (mAdapter != null)
                                mAdapter.notifyDataSetChanged();
                        });
                    }
                }
            }
        });

    }


    /**
     * Side effect: replaces glnkCloudAVStream with a new instance, and onDestroyView checks this
     * field before calling ltStop.
     */
    private String switchUrlPath(String lt_gid, String filePath) {
        glnkCloudAVStream = new GlnkCloudAVStream();
        return glnkCloudAVStream.cloudPicPthToUrl(lt_gid,filePath);
    }

    /**
     * Saves the current frame as a JPEG in DCIM_VIDEO, plus a thumbnail copy under the same
     * millisecond name, then shows a notification that opens the image when clicked. Without video
     * it only shows a toast, and a null frame saves nothing.
     */
    public void ltScreenshots(){
        if(!mbHasVideo||mGlnkPlayer == null) {
            Toast.makeText(getActivity(),"连接中,请稍后...",Toast.LENGTH_SHORT).show();
            return;
        }
        Bitmap frame = mGlnkPlayer.getFrame();
        if(frame != null){
            long l = System.currentTimeMillis();
            String pic_path = ExtraFunc.DCIM_VIDEO+"/"+l+".jpg";
            ExtraFunc.SaveBitmapToImage_(frame,pic_path,ExtraFunc.DCIM_VIDEO_THUMB+"/"+l+".jpg",null);
            TipDialogs.NotificationMsg.show(getActivity(), R.drawable.logo_color, getString(R.string.app_name), getString(R.string.tip_snap_success))
                    .setOnNotificationClickListener(new TipDialogs.NotificationMsg.OnNotificationClickListener() {
                @Override
                public void OnClick(int which) {
                    Intent i = new Intent(getActivity(),ImageViewerActivity.class);
                    i.putExtra("ARG_IMG_PATH", pic_path);
                    ActivityUtils.startActivity(i);
                }
            });
        }
    }

    /**
     * The tracking calls share the screenshot's guard and toast.
     */
    public void startTracking(){
        if(!mbHasVideo||mGlnkPlayer == null) {
            Toast.makeText(getActivity(),"连接中,请稍后...",Toast.LENGTH_SHORT).show();
            return;
        }
        mGlnkPlayer.startTracking();
    }

    public void stopTracking(){
        if(!mbHasVideo||mGlnkPlayer == null) {
            Toast.makeText(getActivity(),"连接中,请稍后...",Toast.LENGTH_SHORT).show();
            return;
        }
        mGlnkPlayer.stopTracking();
    }

    /**
     * Names the file from the current milliseconds and starts recording. A return of 0 from
     * startRecord means success; any other value is shown in the toast.
     */
    public void startRecordMp4(){
        if(!mbHasVideo||mGlnkPlayer == null) {
            Toast.makeText(getActivity(),"连接中,请稍后...",Toast.LENGTH_SHORT).show();
            return;
        }
        ltTimestr = String.valueOf(System.currentTimeMillis());

        saveLtVideoPath =ExtraFunc.DCIM_VIDEO+"/"+ltTimestr+".mp4";
        int ret = mGlnkPlayer.startRecord(saveLtVideoPath,1);
        if(ret == 0){
            Toast.makeText(getActivity(),"开始录像",Toast.LENGTH_SHORT).show();
        }else{
            Toast.makeText(getActivity(),"录像失败"+ret,Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Unlike start, stop is not gated by mbHasVideo. The thumbnail reuses ltTimestr, and the media
     * scan broadcast is sent only when a frame could be grabbed.
     */
    public void stopRecordMp4(){
        if(mGlnkPlayer != null){
            mGlnkPlayer.stopRecord();

            String tmp_tmb_pic_path =ExtraFunc.DCIM_VIDEO_THUMB+"/"+ltTimestr+".jpg";

            Bitmap frame = mGlnkPlayer.getFrame();
            if(frame != null){
                ExtraFunc.SaveVideo(frame, null, tmp_tmb_pic_path, null);
                Uri localUri = Uri.fromFile(new File(saveLtVideoPath));
                Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
                getActivity().sendBroadcast(localIntent);
            }
        }
    }

    /**
     * Does nothing without a player. Otherwise it pauses or resumes and mirrors the state in the
     * isPause field, which the parameter shadows.
     */
    private void pauseOrResume(Boolean isPause){

        if(mGlnkPlayer == null)
            return;

        if(isPause)
        {
            mGlnkPlayer.pausePlay();
            this.isPause = true;
        }
        else
        {
            mGlnkPlayer.resumePlay();
            this.isPause = false;
        }
    }


    /**
     * 获取云存时间列表
     */
    private void getCloudMessage(String msgDate) {
        // userId is derived here when a search starts before ltPlay has set it.
        if (TextUtils.isEmpty(userId)) {
            userId = Md5Util.processOpenId(commonDevice.ownerAccount);
        }
        // A running search is stopped and replaced, so each call leaves one event search in place.
        // The fourth argument, 2, and the channel 0 are passed as given; the date search uses 7 in
        // the same slot.
        if (glnkCloudSearch != null) {
            glnkCloudSearch.stop();
            glnkCloudSearch = null;
        }
        glnkCloudSearch = new GlnkCloudSearch();
        glnkCloudSearch.setMetaData(mGid, 0, msgDate, 2, userId);
        // With the cloud-token capability, the search starts only after a token arrives; a token
        // error is only logged, and no search runs.
        if(commonDevice.allCaps.contains("ctyun_cloud")){
            CtCloudTokenManager.getInstance().getCtInfoToken(mGid, new CwUserClientData.JsonCallback() {
                @Override
                public void onResult(String token) {
                    glnkCloudSearch.setCtCloudMetaData(token);
                    getCloudSearch();
                }

                @Override
                public void onError(String msg) {
                    Log.d(TAG, "onError: errorMessage="+msg);
                }
            });
        }else {
            getCloudSearch();
        }
    }

    /**
     * 获取云存有录像日期列表
     */
    private void getCloudDate(String msgDate) {
        if (TextUtils.isEmpty(userId)) {
            userId = Md5Util.processOpenId(commonDevice.ownerAccount);
        }
        // The old search's listener is detached before the search is stopped and dropped.
        if (glnkCloudSearchDay != null) {
            glnkCloudSearchDay.setListener(null);
            glnkCloudSearchDay.stop();
            glnkCloudSearchDay = null;
        }
        glnkCloudSearchDay = new GlnkCloudSearch();
        // Passes 7 in the slot where the event search passes 2.
        glnkCloudSearchDay.setMetaData(mGid, 0, msgDate, 7, userId);
        if(commonDevice.allCaps.contains("ctyun_cloud")){
            CtCloudTokenManager.getInstance().getCtInfoToken(mGid, new CwUserClientData.JsonCallback() {
                @Override
                public void onResult(String token) {
                    // Attachment is checked both before and after moving to the UI thread, since
                    // the fragment can detach in between.
                    if (isAdded() && getActivity() != null && !getActivity().isFinishing()) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isAdded() && getActivity() != null && !getActivity().isFinishing()) {
                                    glnkCloudSearchDay.setCtCloudMetaData(token);
                                    getCloudSearchDate();
                                }
                            }
                        });
                    }

                }

                @Override
                public void onError(String msg) {
                    Log.d(TAG, "onError: errorMessage="+msg);
                }
            });
        }else {
            getCloudSearchDate();
        }
    }

    /**
     * Installs the event listener and starts the search. Each pushed event becomes a list item
     * when its time falls on msDate's day; at search end the list is sorted newest first, the
     * adapter is refreshed and the search is stopped.
     */
    private void getCloudSearch() {
        glnkCloudSearch.setListener(new GlnkCloudSearchListener() {
            @Override
            public void onCloudPushInfo(long utc, int nAlarmType, int nChannelNo, int nVirChannelNo, String sAlarmPicName) {
                super.onCloudPushInfo(utc, nAlarmType, nChannelNo, nVirChannelNo, sAlarmPicName);
                LtCloudFilesListAdapter.LtCloudFileItem newItem = new LtCloudFilesListAdapter.LtCloudFileItem();
                newItem.snapshotImg = sAlarmPicName;
                newItem.timestamp = utc;
                // The virtual channel number is stored as the item's duration.
                newItem.fileDuration = nVirChannelNo;
                newItem.isPlaying = false;
                Log.d(TAG, "onCloudPushInfo: ===" + formatStr.format(utc) + "时间=" + msDate);
                // formatStr renders utc as local "yyyy-MM-dd HH:mm:ss" for the same-day check
                // against msDate; utc is treated as milliseconds here and in the list's seek.
                if (DateTimeUtil.compareIfSameDay(formatStr.format(utc), msDate)) {
                    Activity activity = getActivity();
                    // The add is posted to the UI thread when an activity exists, so the adapter's
                    // list changes there; without one, the item is added directly.
                    if(activity != null) {
                        activity.runOnUiThread(() -> mCloudFiles.add(newItem));
                    }else{
                        mCloudFiles.add(newItem);
                    }
                }
            }

            @Override
            public void onSearchEnds(int ret) {
                super.onSearchEnds(ret);
                Activity activity = getActivity();
                Runnable run = () -> {
                    Comparator<LtCloudFilesListAdapter.LtCloudFileItem> itemComparator = new Comparator<LtCloudFilesListAdapter.LtCloudFileItem>() {
                        @Override
                        public int compare(LtCloudFilesListAdapter.LtCloudFileItem o1, LtCloudFilesListAdapter.LtCloudFileItem o2) {
                            // Sorts by timestamp, descending: compare(3000, 5000) gives 1, so 5000
                            // comes first.
                            if (o1.timestamp < o2.timestamp)
                                return 1;
                            else if (o1.timestamp == o2.timestamp)
                                return 0;
                            else
                                return -1;
                        }
                    };
                    Log.d(TAG, "onSearchEnds: " + mCloudFiles.size());
                    Collections.sort(mCloudFiles, itemComparator);
                    if (mAdapter != null)
                        mAdapter.notifyDataSetChanged();
                };

                if(activity != null) {
                    activity.runOnUiThread(run);
                }else
                    run.run();

                if(glnkCloudSearch != null)
                    glnkCloudSearch.stop();
            }
        });

        glnkCloudSearch.start();
    }

    /**
     * Creates a new empty day set and ConnectedDays before the search starts, so the date picker
     * shows no marks until the search ends. Each reported day is collected into days, then copied
     * into mConnectedDays' set at the end.
     */
    private void getCloudSearchDate() {
        Set<Long> days = new TreeSet<>();
        int nColor = getResources().getColor(R.color.rec_date_color);
        mConnectedDays = new ConnectedDays(days, nColor, nColor, nColor);
        glnkCloudSearchDay.setListener(new GlnkCloudSearchListener() {
            @Override
            public void onCloudPeriodTime(int nBegHour, int nBegMin, int nBegSec, int nEndHour, int nEndMin, int nEndSec) {
                super.onCloudPeriodTime(nBegHour, nBegMin, nBegSec, nEndHour, nEndMin, nEndSec);
                Log.d(TAG, "CTYUN getCloudDate: 云存日期 nBegHour="+nBegHour+";nBegMin="+nBegMin+";nBegSec="+nBegSec);
                try {
                    // in date search mode the first three values hold year, month and day
                    String dateString = String.format("%04d%02d%02d 00:00:00", nBegHour, nBegMin, nBegSec);
                    // The first three values are formatted as year, month and day at 00:00:00 and
                    // parsed as local midnight; a value that does not parse is logged and skipped.
                    long utcTime = parseToTimestamp(dateString);
                    Log.d(TAG, "onCloudPeriodTime: timestamp="+utcTime);
                    // The TreeSet keeps days sorted and drops duplicates when several periods fall
                    // on the same day.
                    days.add(utcTime);

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "onCloudPeriodTime: mConnectedDays11111="+e.getMessage());
                }
            }

            @Override
            public void onCloudPeriodCount(int nCount) {
                super.onCloudPeriodCount(nCount);
                Log.d(TAG, "CTYUN onCloudPeriodCount: =="+nCount);
            }

            @Override
            public void onSearchEnds(int nResult) {
                super.onSearchEnds(nResult);
                // addAll writes into the set returned by getDays, which the date picker later
                // reads.
                mConnectedDays.getDays().addAll(days);
                Log.d(TAG, "getCloudDate: 4=="+nResult);

                // The date search is stopped once it has reported its end.
                glnkCloudSearchDay.stop();

            }
        });
        Log.d(TAG, "getCloudDate: 3");
        glnkCloudSearchDay.start();
    }


    /**
     * Inverse of toDayOffsetSeconds: 3725 seconds gives the searched day's midnight plus 3,725,000
     * ms.
     */
    private long offsetSecondsToTimestamp(long secOffset){
        return getTimesMorning(mnSearchYear, mnSearchMonth, mnSearchDay) + secOffset*1000;
    }

    /**
     * Type 0 maps to 'F' and any other value to 'A'; the timeline's getRecordType reads that
     * letter.
     */
    public char convertAlarm(int alarmType){

        switch (alarmType){
            case 0:
                return 'F';
            default:
                return 'A';
        }
    }
}

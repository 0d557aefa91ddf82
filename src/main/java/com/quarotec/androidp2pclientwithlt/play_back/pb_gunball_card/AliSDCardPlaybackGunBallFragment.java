/*
 * Plays back recordings stored on a device's SD card through two players shown together: a main
 * channel and a second "gun" channel. It also draws a timeline of recorded and alarm minutes and
 * keeps an alarm list, a date picker, and snapshot, record, pause, mute, speed and scaling
 * controls. onViewCreated builds two PlayChannel holders and creates their players through
 * _GetRecordList, then posts event 4112, whose handler sends XML queries to the panel device and
 * starts SearchRecord. The XML replies arrive as event 12289, and SearchRecord's callback or the
 * minute-distribution reply posts 4113, which starts both players from the chosen second of the
 * day. A one-second Timer converts the main player's position into a timeline second, while
 * SeekTobyUser restarts both players at a dragged or tapped second. Most cross-thread hand-offs go
 * through EventBus messages handled on the main thread. They share the selected day fields,
 * offSetTime, timeZone, the seek flags, timelineItems and mAlarmList.
 */
package com.quarotec.androidp2pclientwithlt.play_back.pb_gunball_card;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.quarotec.androidp2pclientwithlt.utils.DCIM_Util;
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
import java.time.LocalDateTime;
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
 * Fragment that owns both playback windows and all their controls. Several lifecycle and layout
 * methods cast getActivity() to VideoPlayBackActivity, so it must be hosted by that activity.
 */
public class AliSDCardPlaybackGunBallFragment extends Fragment implements View.OnClickListener {
    public static final String ARG_D_FOUR_ZERO = "ARG_D_FOUR_ZERO";
    public static final String ARG_PLAY_CHANNEL = "ARG_PLAY_CHANNEL";
    public static final String ARG_PLAY_PASSWORD = "ARG_PLAY_PASSWORD";
    public static final String ARG_PLAY_TITLE = "ARG_PLAY_TITLE";
    public static final String ARG_PLAY_USERNAME = "ARG_PLAY_USERNAME";
    public static final String ARG_REPLAY_SPEED = "ARG_REPLAY_SPEED";
    public static final String ARG_SERIAL_ID = "ARG_SERIAL_ID";
    public static final String ARG_SERIAL_ID_GUN = "ARG_SERIAL_ID_GUN";
    public static final String ARG_SERIAL_ID_MAIN = "ARG_SERIAL_ID_MAIN";
    public static final String ARG_TIME_ZONE = "ARG_TIME_ZONE";
    public static final String ARG_WANT_PLAY_TIME = "ARG_WANT_PLAY_TIME";
    private static final String TAG = "AliSDCardPlaybackGunBall";
    private PermissionsUtil permissionsUtil;
    /**
     * True while the full-screen layout is active; set by switchScreenOrientation and cleared by
     * the back button. When true, a single tap on the smaller window swaps the windows instead of
     * toggling the portrait control bar.
     */
    private boolean fullControl;

    /**
     * The tap handler applies this value to the portrait control bar and then flips it, so the
     * first tap (value false) hides the bar and the next one shows it again.
     */
    private boolean controlPortraitRealplayCtrl = false;

    Typeface mIconfont;

    /**
     * System UI flags saved just before entering full screen; leaving full screen writes them back
     * so the status and navigation bars return to their earlier state.
     */
    int mUserVisibility;
    /**
     * Dates that have recordings, gathered from the paged SearchMode 10 replies as millisecond
     * values and marked on the calendar; event 4112 resets it to null so the next date query
     * starts fresh.
     */
    ConnectedDays mConnectedDays;
    /**
     * Polls the main player once per second to move the timeline cursor; cancelled and nulled in
     * onDestroyView.
     */
    Timer mTickTimer;

    /**
     * Scaling toggle for the btn5 button: true selects FIT through UpdatePlayScaleMode(0), false
     * selects FILL through UpdatePlayScaleMode(1).
     */
    private boolean isIpcVideoPlayConfig = false;

    /**
     * Current speed multiplier applied to both players by the speed button and again by
     * UpdatePlayScaleMode.
     */
    private int speed = 1;

    /**
     * Fixed to true in this code, so event 4112 sends the SearchMode 1 minute-distribution request
     * and the distribution reply goes on to query the cloud alarm list.
     */
    private boolean isGunball = true;

    /**
     * Index into mSpeedArray; each press of the speed button advances it and wraps after 16 back
     * to 1. _StartPlay and _StartPlayGun reset the index to 0, so the first press after a restart
     * selects 2X.
     */
    int mPlaySpeedIndex = 0;
    int[] mSpeedArray = {1, 2, 4, 8, 16};

    /**
     * While non-null, the tick timer and event 4114 leave the timeline cursor alone; event 4115
     * cancels the task and sets this back to null.
     */
    TimeBarSeekTask mTimeBarSeekTask = null;
    /**
     * isRequestPlayAgain suppresses the stream-timeout toast in event 4100; isPlaying records
     * whether the last stream state was 1; mTryGetDateListCount limits date-list paging to fewer
     * than 16 requests.
     */
    boolean isRequestPlayAgain = false;
    boolean isPlaying = false;
    int mTryGetDateListCount = 0;

    /**
     * Calendar widget and its inflated container view, shown inside the date dialog opened by
     * button 4.
     */
    private CalendarView calend;
    private View viewDate;
    /**
     * Set to the narrower of the two player windows in landscape and to null in portrait; it is
     * public so other code can read which window may be dragged.
     */
    public ConstraintLayout canDragGunBallPlayerView;

    /**
     * Views bound by ButterKnife in onCreateView. switchScreenOrientation and playBackSwitchPlayer
     * detach several of them and re-add them to rootView with new layout parameters.
     */
    @BindView(R.id.root_view)
    RelativeLayout rootView;
    @BindView(R.id.id_realplay_padding_area)
    RelativeLayout realplay_padding_area;

    @BindView(R.id.player_channel_win_layout)
    RelativeLayout player_channel_win0;
    @BindView(R.id.render_view0)
    ZoomableTextureView render_view0;

    @BindView(R.id.player_channel_win_layout2)
    RelativeLayout player_channel_win_layout2;
    @BindView(R.id.render_view1)
    ZoomableTextureView render_view1;

    @BindView(R.id.id_timebar)
    ACTimelineView mScalableTimebarView;
    @BindView(R.id.lv_alarm_list)
    RecyclerView lv_alarm_list;

    @BindView(R.id.id_portrait_ctrl_btn5)
    ImgButton portrait_ctrl_btn5;

    @BindView(R.id.RecordIndicator0)
    RecordIndicator RecordIndicator0;
    @BindView(R.id.RecordIndicator2)
    RecordIndicator RecordIndicator2;

    @BindView(R.id.btn_speed_up)
    LinearLayout btn_speed_up;
    @BindView(R.id.btn_zoom_in)
    LinearLayout btn_zoom_in;
    @BindView(R.id.btn_zoom_out)
    LinearLayout btn_zoom_out;
    @BindView(R.id.timebar_layout)
    LinearLayout timebar_layout;
    @BindView(R.id.id_timebar_zoom_layout)
    LinearLayout timebar_zoom_layout;

    @BindView(R.id.tv_speed)
    TextView tv_speed;
    @BindView(R.id.id_time_show)
    TextView tv_time_show;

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
    @BindView(R.id.id_play_time_show)
    TextView tv_play_time_show;
    @BindView(R.id.icon_realplay)
    TextView icon_realplay;
    @BindView(R.id.id_portrait_realplay_ctrl)
    LinearLayout portrait_realplay_ctrl;

    @BindView(R.id.fullscreen_toolbar)
    RelativeLayout fullscreen_toolbar;
    @BindView(R.id.fullscreen_back)
    Button fullscreen_back;
    @BindView(R.id.fullscreen_minimize)
    Button fullscreen_minimize;
    @BindView(R.id.layout_bufferingTip)
    LinearLayout layout_bufferingTip;
    @BindView(R.id.layout_bufferingTip2)
    LinearLayout layout_bufferingTip2;

    @BindView(R.id.id_play_win)
    ConstraintLayout play_win;

    @BindView(R.id.id_play_win2)
    ConstraintLayout play_win2;

    @BindView(R.id.iv_ball_)
    ImageView iv_ball_;

    @BindView(R.id.iv_gun_)
    ImageView iv_gun_;

    /**
     * Year and month split from the calendar's month name when the month changes; when the date
     * dialog opens again, they pick the month to request.
     */
    private String[] parts;
    /**
     * Capability string for the device pair, read from the device object or from per-uid
     * preferences. Its substrings "mobile_net" and "sd_fallocate_rec" switch features on.
     */
    private String gunBallCaps;

    /**
     * account is the owner's login number, used to look up the decoder preference. isSupportG4
     * becomes true when the capabilities contain "mobile_net". g4FlowDelayHandler schedules the
     * repeating viewing-time reminder.
     */
    private EyeProtectDialog dialog;
    private String account;
    private boolean isSupportG4;
    private Handler g4FlowDelayHandler = new Handler();

    /**
     * Inflates the layout, binds the views and registers for EventBus before onViewCreated posts
     * 4112; without the registration, the fragment's own 4112 and later events would go unhandled.
     * The matching unregister is in onDestroyView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_sdcard_playback_gun_ball, container, false);
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        return view;
    }

    /**
     * Puts both players back to 1.0 speed, stops receiving events and stops the tick timer and the
     * record-list timeout. The players themselves are released later in onDestroy.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 设置默认速率
        if (mPlayChn != null && mPlayChn.player != null) {
            mPlayChn.player.setPlaybackSpeed(1.0f);
            mPlayChnGun.player.setPlaybackSpeed(1.0f);
        } else if (mPlayChnGun != null && mPlayChnGun.player != null){
            mPlayChn.player.setPlaybackSpeed(1.0f);
            mPlayChnGun.player.setPlaybackSpeed(1.0f);
        }

        EventBus.getDefault().unregister(this);

        // cancel stops future runs, purge drops the cancelled task from the queue, and nulling the
        // field lets a new onViewCreated create a fresh timer.
        if (mTickTimer != null) {
            mTickTimer.cancel();
            mTickTimer.purge();
            mTickTimer = null;
        }
        // Drops the pending 20-second timeout so it cannot open a tip dialog after the view is
        // gone.
        mTimeOutHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Sets up the whole screen in a fixed order. It resolves the device and its capabilities,
     * wires the touch and click listeners, builds both channels, and works out the selected day
     * and its time offset. Then it creates the players, posts 4112 to start the queries, starts
     * the tick timer, applies the scaling mode and arms the mobile-network reminder.
     * UpdatePlayScaleMode near the end needs the players that _GetRecordList creates earlier in
     * this method.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Captures the current system UI flags so that leaving full screen can restore them, even
        // if full screen is never entered through switchScreenOrientation first.
        mUserVisibility = getActivity().getWindow().getDecorView().getSystemUiVisibility();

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
        permissionsUtil = new PermissionsUtil(getActivity());

        // When the no-argument constructor was used, the device and the alarm time come from the
        // shared IntentDataTool map; a missing alarm time reads as 0, which means plain playback
        // from midnight.
        if (mCommonDevice == null) {
            mCommonDevice = (DeviceManager.Device) IntentDataTool.getStringObjectHashMap().get(VideoPlayBackActivity.intent_key_device);
            want_play_time = IntentDataTool.getLong(VideoPlayBackActivity.intent_key_alarmTime, 0);
        }
        // An empty capability string on the device falls back to the value stored in device
        // preferences under the uid; the later contains calls need a non-null result.
        if (TextUtils.isEmpty(mCommonDevice.gunBallCaps)) {
            gunBallCaps = DevicePreferences.getString(getActivity(), mCommonDevice.uid, "GunBallAllCaps");
        } else {
            gunBallCaps = mCommonDevice.gunBallCaps;
        }
        if (gunBallCaps.contains("mobile_net")) {
            isSupportG4 = true;
        }

        // Dragging the timeline seeks both players to the chosen second of the day. Setting
        // isAlarmMsgIntent makes later _StartPlay calls use the day's midnight as the start of the
        // record range.
        mScalableTimebarView.setOnTimelineListener(new ACTimelineView.OnTimelineListener() {
            @Override
            public void onScrollToTime(String timeString, int timeInSeconds) {
                SeekTobyUser(timeInSeconds);
                isAlarmMsgIntent = true;
            }
        });

        // Tracks whether a finger is on the timeline so that the tick timer does not move the
        // cursor under it. Returning false lets the timeline still handle the gesture itself.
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
                return false;
            }
        });
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                DensityUtils.dp2px(getActivity(), 38),
                DensityUtils.dp2px(getActivity(), 38)
        );
        lp.gravity = Gravity.CENTER;

        // A plain click on either render view shows or hides the full-screen toolbar and timeline.
        render_view0.setOnClickListener(glviewClickListener);
        render_view1.setOnClickListener(glviewClickListener);
        // GetPlang() == 1 selects the _zh variants of the two window badges; any other value uses
        // the default images.
        if (ExtraFunc.GetPlang() == 1) {
            iv_gun_.setBackgroundResource(R.drawable.gun_user_zh);
            iv_ball_.setBackgroundResource(R.drawable.ball_user_zh);
        } else {
            iv_gun_.setBackgroundResource(R.drawable.gun_user);
            iv_ball_.setBackgroundResource(R.drawable.ball_user);
        }
        // In portrait, a single tap toggles the control bar. In full screen, a tap on the window
        // that is not wider than the other swaps the layout: with render_view0 at 480 px wide and
        // render_view1 at 1920 px, tapping render_view0 calls playBackSwitchPlayer(true) and the
        // main channel becomes large.
        render_view0.setOnZoomableTextureListener(new ZoomableTextureView.OnZoomableTextureListener() {
            @Override
            public boolean onSingleTapConfirmed(ZoomableTextureView render_view, MotionEvent e) {
                if (!fullControl) {
                    if (controlPortraitRealplayCtrl) {
                        portrait_realplay_ctrl.setVisibility(View.VISIBLE);
                    } else {
                        portrait_realplay_ctrl.setVisibility(View.GONE);
                    }
                    controlPortraitRealplayCtrl = !controlPortraitRealplayCtrl;
                }
                if (render_view == render_view0) {
                    // 全屏要对调两个 view 的位置
                    if (fullControl && render_view0.getWidth() <= render_view1.getWidth()) {
                        playBackSwitchPlayer(true);
                    }
                } else if (render_view == render_view1) {
                    if (fullControl && render_view1.getWidth() <= render_view0.getWidth()) {
                        playBackSwitchPlayer(false);
                    }
                }

                // Returning false leaves the tap unconsumed, so the view's own click handling
                // still runs.
                return false;
            }

            @Override
            public boolean onDoubleTap(ZoomableTextureView render_view, MotionEvent e) {
                return false;
            }

            @Override
            public void onLongPress(ZoomableTextureView render_view, MotionEvent e) {
            }

            @Override
            public void onScaleChanged(ZoomableTextureView render_view, float scale) {
            }
        });

        // Same tap rules as render_view0, registered separately so that taps on the second window
        // are recognised too.
        render_view1.setOnZoomableTextureListener(new ZoomableTextureView.OnZoomableTextureListener() {
            @Override
            public boolean onSingleTapConfirmed(ZoomableTextureView render_view, MotionEvent e) {
                if (!fullControl) {
                    if (controlPortraitRealplayCtrl) {
                        portrait_realplay_ctrl.setVisibility(View.VISIBLE);
                    } else {
                        portrait_realplay_ctrl.setVisibility(View.GONE);
                    }
                    controlPortraitRealplayCtrl = !controlPortraitRealplayCtrl;
                }
                if (render_view == render_view0) {
                    // 全屏要对调两个 view 的位置
                    if (fullControl && render_view0.getWidth() <= render_view1.getWidth()) {
                        playBackSwitchPlayer(true);
                    }
                } else if (render_view == render_view1) {
                    if (fullControl && render_view1.getWidth() <= render_view0.getWidth()) {
                        playBackSwitchPlayer(false);
                    }
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(ZoomableTextureView render_view, MotionEvent e) {
                return false;
            }

            @Override
            public void onLongPress(ZoomableTextureView render_view, MotionEvent e) {
            }

            @Override
            public void onScaleChanged(ZoomableTextureView render_view, float scale) {
            }
        });

        // Index 0 is the main channel drawn in render_view0 and index 1 is the second channel
        // drawn in render_view1; each has its own buffering tip layout, which event 4100 shows and
        // hides.
        mPlayChn = new PlayChannel(render_view0, 0, layout_bufferingTip);
        mPlayChnGun = new PlayChannel(render_view1, 1, layout_bufferingTip2);

        account = PreferencesStoreCw.GetOwnerLoginPhoneNumber(P2PApplication.getInstance());
        tv_play_time_show.setText(R.string.playback);

        // The adapter holds mAlarmList itself, so the parsing code changes the list in place and
        // then calls notifyDataSetChanged.
        mAdapter = new PlaybackAlarmListAdapter(getActivity(), mAlarmList);
        lv_alarm_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        lv_alarm_list.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(mCloudFileItemClick);

        mPlayChn.playTitle = mCommonDevice.titleName;
        // The main channel plays the first sub-device and the second channel plays the second
        // sub-device, or gets a null uid when there is only one; subDevicesList must not be empty.
        mPlayChn.playUid = mCommonDevice.subDevicesList.get(0).uid;
        mPlayChnGun.playUid = mCommonDevice.subDevicesList.size() > 1 ? mCommonDevice.subDevicesList.get(1).uid : null;
        mPlayChn.username = mCommonDevice.username;
        mPlayChn.password = mCommonDevice.password;

        // 倍速
        if (mCommonDevice.replaySpeedSupport) {
            // The speed button stays hidden unless the device reports replay speed support.
            btn_speed_up.setVisibility(View.VISIBLE);
        }

        // A negative channel number becomes 0; mPlayChannel is written into every
        // SYSTEM_CONTROL_MESSAGE request.
        if (mCommonDevice.channelNumber < 0) {
            mPlayChannel = 0;
        } else {
            mPlayChannel = mCommonDevice.channelNumber;
        }

        // Base time for the elapsed-time label built in onStart.
        mStartPlayTime = System.currentTimeMillis();
        // mPanelDevice is the target of the XML queries sent in this fragment; it is created with
        // the main channel's uid.
        mPanelDevice = new PanelDevice(mPlayChn.playUid);
        mPanelGunDevice = new PanelDevice(mPlayChnGun.playUid);
        // Offset value for the device pair, used by getTimesMorning to find the device's midnight.
        timeZone = mCommonDevice.gunBallTimeZone;
        // format0 formats a duration held as a Date, so it uses GMT to keep the local offset out:
        // a difference of 65000 ms prints as 00:01:05.
        format0.setTimeZone(TimeZone.getTimeZone("GMT0:00"));

        // Picks the button colours for the current screen mode before any playback starts.
        updateCtrlBtnState();
        // 默认播放当日

        mCalenderSelect = Calendar.getInstance();
        // 告警跳转
        if (want_play_time > 0) {
            // 3 秒之前的时间播放
            isAlarmMsgIntent = true;
            // Alarm jumps start 3 seconds early, so an alarm at 10:00:05 plays from 10:00:02; the
            // hour, minute and second later give the start offset used by event 4113.
            want_play_time -= 3000;
            mCalenderSelect.setTimeInMillis(want_play_time);

            mPlayHour = mCalenderSelect.get(Calendar.HOUR_OF_DAY);
            mPlayMinute = mCalenderSelect.get(Calendar.MINUTE);
            mPlaySecond = mCalenderSelect.get(Calendar.SECOND);
        } else {
            // Without an alarm time, today is selected and playback starts at 00:00:00.
            isAlarmMsgIntent = false;
            mCalenderSelect.setTime(new Date());
            mPlayHour = 0;
            mPlayMinute = 0;
            mPlaySecond = 0;
        }

        // Calendar months are 0-based, so 1 is added here; the rest of the code treats mPlayMonth
        // as 1-based, and getTimesMorning subtracts 1 again.
        mPlayYear = mCalenderSelect.get(Calendar.YEAR);
        mPlayMonth = mCalenderSelect.get(Calendar.MONTH) + 1;
        mPlayDay = mCalenderSelect.get(Calendar.DAY_OF_MONTH);
        // The date label shows the selected day as yyyy-MM-dd after a "GMT " prefix.
        tv_time_show.setText("GMT " + format1.format(mCalenderSelect.getTime()));
        getTimesMorning(mPlayYear, mPlayMonth, mPlayDay);
        // The first assignment is overwritten at once: the final value is the phone-to-device
        // offset in seconds from DateUtils times 1000. Device times have it subtracted so they
        // line up with the phone's timeline.
        offSetTime = P2PDefines.ONE_DAY_IN_MS;
        offSetTime = DateUtils.offsetPhoneAndIpc(mPlayYear, mPlayMonth, mPlayDay, timeZone)
                * 1000L;
        // Devices with "sd_fallocate_rec" get their calendar built up front; other devices inflate
        // a fresh one each time button 4 opens the date dialog.
        if (!TextUtils.isEmpty(gunBallCaps)) {
            if (gunBallCaps.contains("sd_fallocate_rec")) {
                initDate();
            }
        }

        // Starts a 20-second timeout for the record query. Message 1 hides the wait dialog and
        // shows a timeout tip. The timeout is removed when the SearchMode 1 reply arrives or when
        // the view is destroyed.
        mTimeOutHandler.sendEmptyMessageDelayed(1, 20_000);

        mIsActivityVisible = true;
        // The wait dialog stays up until alarmSubscriber reports success or failure, or until the
        // timeout fires.
        wait_rec_list_dialog = newGetRecListDialog((AppCompatActivity) getActivity());
        // Creates both players before 4112 starts the queries that lead to 4113, because
        // _StartPlay calls methods on mChanel.player without a null check.
        _GetRecordList(mPlayChn, true);
        _GetRecordList(mPlayChnGun, false);
        EventBus.getDefault().post(EventMsg.NewMsg(4112, ""));

        // The tick runs on the Timer's own thread, so the view updates inside it go through
        // runOnUiThread.
        mTickTimer = new Timer();

        // 定时获取播放时间
        mTickTimer.schedule(new TimerTask() {
            // Converts the main player's position into a timeline second once a second, skipping
            // the update while the player is not ready, while the timeline is being touched or
            // while a seek is settling.
            @Override
            public void run() {
                if (mPlayChn.player == null) {
                    return;
                }
                if (mPlayChn.player.getPlayerState() != LVPlayerState.STATE_READY) {
                    return;
                }
                if (isPressTimeBar) {
                    return;
                }
                try {
                    // While a seek is pending, the cursor is held at the target until the player
                    // comes within 1.5 s of it. With a target of 36000000 ms and a position of
                    // 35999000 ms, the difference is 1000, which ends the seek; at 30000000 ms the
                    // cursor stays at the target.
                    long currPos = mPlayChn.player.getCurrentPositionMs();
                    if (mSeeking && mSeekTargetMs > 0L) {
                        if (Math.abs(currPos - mSeekTargetMs) <= 1500L) {
                            // 播放位置已接近目标时间，恢复实时进度刷新
                            mSeeking = false;
                        } else {
                            // 拖动后在新位置建流期间，固定时间条到目标位置
                            currPos = mSeekTargetMs;
                        }
                    }
                    // The position is milliseconds from the start of the day, so adding the device
                    // midnight gives an absolute time; values outside that day are ignored.
                    utc_timestamp = getTimesMorning(mPlayYear, mPlayMonth, mPlayDay) + currPos;
                    long timesMorning = getTimesMorning(mPlayYear, mPlayMonth, mPlayDay);
                    long l = timesMorning + P2PDefines.ONE_DAY_IN_MS;
                    if (utc_timestamp < timesMorning || utc_timestamp > l) {
                        return;
                    }
                    if (isPressTimeBar) {
                        return;
                    }
                    // 本地时间戳
                    long offsetSecond = toDayOffsetSeconds(utc_timestamp);
                    // The flags are checked again on the UI thread because a touch or seek may
                    // have started between the timer thread and this runnable.
                    getActivity().runOnUiThread(() -> {
                        if (isPressTimeBar) {
                            return;
                        }
                        // 拖动进度条 等seek成功后再更新
                        if (mSeeking) {
                            return;
                        }

                        // A running seek task owns the cursor until event 4115 clears it.
                        if (AliSDCardPlaybackGunBallFragment.this.mTimeBarSeekTask != null) {
                            Log.d(TAG, " wait mTimeBarSeekTask finish");
                            return;
                        }

                        // Either player being ready is enough to move the cursor; both checks
                        // write the same second.
                        if (mPlayChn.player != null && mPlayChn.player.getPlayerState() == LVPlayerState.STATE_READY) {
                            mScalableTimebarView.setCurrentSec((int) offsetSecond);
                        }
                        if (mPlayChnGun.player != null && mPlayChnGun.player.getPlayerState() == LVPlayerState.STATE_READY) {
                            mScalableTimebarView.setCurrentSec((int) offsetSecond);
                        }
                    });

                    // Hands the current second to the seek task, which only stores and logs it.
                    if (mTimeBarSeekTask != null) {
                        mTimeBarSeekTask.setCurrTimestamp(offsetSecond);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 0, 1000);

        // The zoom buttons change the timeline's visible span and do not touch playback.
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

        // Cycles the speed 1, 2, 4, 8, 16 and back to 1 on both players together. The label reads,
        // for example, 4X followed by the speed-up text.
        btn_speed_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlaySpeedIndex < mSpeedArray.length - 1) {
                    mPlaySpeedIndex++;
                } else {
                    mPlaySpeedIndex = 0;
                }
                speed = mSpeedArray[mPlaySpeedIndex];
                mPlayChn.player.setPlaybackSpeed(speed);
                mPlayChnGun.player.setPlaybackSpeed(speed);
                tv_speed.setText(String.format("%dX" + getResources().getString(R.string.speed_up), speed));

                tv_speed.setVisibility(View.VISIBLE);
                // Removing the earlier hide task before posting a new one gives the latest press
                // the full 2 seconds on screen.
                try {
                    mHandler.removeCallbacks(mDelayHideSpeedViewTask);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mHandler.postDelayed(mDelayHideSpeedViewTask, 2000);
            }
        });

        // Starts in FILL mode to match the btn5 state where isIpcVideoPlayConfig is false; this
        // also reapplies the current speed.
        UpdatePlayScaleMode(1);

        // On devices with mobile network support, a package value other than -99 that is negative
        // or equal to 10, combined with network type 2, arms the viewing reminder. It first opens
        // after MONITORING_TIME, 900000 ms or 15 minutes.
        if (isSupportG4) {
            if (mCommonDevice.enjoyPackage != -99 && (mCommonDevice.enjoyPackage < 0 || mCommonDevice.enjoyPackage == 10)) {
                g4FlowDelayHandler.removeCallbacksAndMessages(null);
                if (mCommonDevice.netWorkType == 2) {
                    g4FlowDelayHandler.postDelayed(() -> {
                        showEyeProtectDialog(OTHER_MONITORING_TIME);
                    }, MONITORING_TIME);
                }
            }
        }
    }

    /**
     * Builds the calendar for "sd_fallocate_rec" devices and preselects mCalenderSelect, so it
     * must run after mCalenderSelect is set in onViewCreated.
     */
    private void initDate() {
        viewDate = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_select_date_layout, null);
        calend = viewDate.findViewById(R.id.calendar_view);
        calend.setCalendarOrientation(0);
        Day day = new Day(mCalenderSelect);
        calend.getSelectionManager().toggleDay(day);
    }

    /**
     * Stops both channels, releases their players and cancels any stream-wait task.
     * SetCancelSignalNotSend stops that task's onCancelled from posting a state-1 event after
     * teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPlayChn != null) {
            _StopPlay(mPlayChn);
            if (mPlayChn.player != null) {
                mPlayChn.player.release();
                mPlayChn.player = null;
            }

            if (mPlayChn.mWaitStreamTask != null) {
                mPlayChn.mWaitStreamTask.cancel(true);
                mPlayChn.mWaitStreamTask.SetCancelSignalNotSend();
                mPlayChn.mWaitStreamTask = null;
            }
        }
        if (mPlayChnGun != null) {
            _StopPlayGun(mPlayChnGun);
            if (mPlayChnGun.player != null) {
                mPlayChnGun.player.release();
                mPlayChnGun.player = null;
            }

            if (mPlayChnGun.mWaitStreamTask != null) {
                mPlayChnGun.mWaitStreamTask.cancel(true);
                mPlayChnGun.mWaitStreamTask.SetCancelSignalNotSend();
                mPlayChnGun.mWaitStreamTask = null;
            }
        }

        // Interrupting the elapsed-time thread makes its sleep throw, which ends its loop.
        if (mUpdateTimeThread != null)
            mUpdateTimeThread.interrupt();
        Log.w(TAG, "onDestroy");
    }

    PlaybackAlarmListAdapter mAdapter;

    /**
     * Lays out the screen for the current orientation. After an onStop, it restarts both channels
     * from the positions saved there. It also builds a new elapsed-time runnable.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            switchScreenOrientation(true);
        } else {
            switchScreenOrientation(false);
        }

        // mIsActivityVisible starts as true, so the first onStart does not restore anything; after
        // onStop it is false, and both players restart from mRestorePosition and
        // mRestorePosition1.
        if (!mIsActivityVisible) {
            mIsActivityVisible = true;
            if (needRestorePlay) {
                needRestorePlay = false;
                _StartPlay(mPlayChn, mRestorePosition);
                _StartPlayGun(mPlayChnGun, mRestorePosition1);
            }
        }

        try {
            mUpdateTimeThread.interrupt();

            // Every 500 ms the runnable shows the time elapsed since mStartPlayTime, formatted by
            // format0.
            mUpdateTimeThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        do {
                            Thread.sleep(500);
                            long curr = System.currentTimeMillis();
                            long diff = curr - mStartPlayTime;
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tv_time_show.setText(format0.format(new Date(diff)));
                                }
                            });
                        } while (true);
                    } catch (Exception e) {
                        return;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves both playback positions, marks playback for restore in onStart, and stops both
     * players. If any call here throws, the remaining steps in the block are skipped.
     */
    @Override
    public void onStop() {
        super.onStop();
        mIsActivityVisible = false;
        PlayChannel mChanel = mPlayChn;
        PlayChannel mPlayChannelGun = mPlayChnGun;

        try {
            mRestorePosition = mChanel.player.getCurrentPositionMs();
            mRestorePosition1 = mPlayChannelGun.player.getCurrentPositionMs();
            needRestorePlay = true;
            mChanel.player.stop();
            mPlayChannelGun.player.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created on the main thread; it posts the task that hides the speed label.
     */
    private final Handler mHandler = new Handler();
    /**
     * Main-looper handler for the record-query timeout; message 1 is its only case, and other
     * messages return false so they pass on unhandled.
     */
    private final Handler mTimeOutHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    if (wait_rec_list_dialog != null) {
                        hideGetRecListDialog(wait_rec_list_dialog);
                    }
                    TipDialogs.showNormalInfoDialog((AppCompatActivity) getActivity(), getString(R.string.tip), getString(R.string.tip_record_time_out));
                    layout_bufferingTip.setVisibility(View.GONE);
                    layout_bufferingTip2.setVisibility(View.GONE);
                    break;
                default:
                    return false;
            }


            return true;
        }
    });
    /**
     * Wait dialog for the record query; it is replaced each time a new date is picked.
     */
    DialogFragment wait_rec_list_dialog = null;


    Thread mUpdateTimeThread = null;

    /**
     * Channel number from the device, 0 when negative; it goes into the XML requests.
     */
    int mPlayChannel = 0;
    long mStartPlayTime = 0;
    /**
     * format0 turns elapsed milliseconds into HH:mm:ss; format1 gives the date label.
     */
    SimpleDateFormat format0 = new SimpleDateFormat("HH:mm:ss");
    SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat formatStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Selected day, month 1-based, set in onViewCreated and by the date dialog.
     */
    int mPlayYear = 0;
    int mPlayMonth = 0;
    int mPlayDay = 0;

    /**
     * Time of day where playback starts on event 4113.
     */
    int mPlayHour = 0;
    int mPlayMinute = 0;
    int mPlaySecond = 0;
    /**
     * Position saved by onError; event 4100 with state -2 restarts from it when it lies strictly
     * between 0 and one day.
     */
    private long mErrorPlaybackPositionMs = 0;

    /**
     * Segments painted on the timeline, in seconds from midnight; they come from alarm pages, the
     * minute distribution and cloud alarms, and are cleared when a new date is picked.
     */
    private List<ACTimelineView.TimelineItem> timelineItems = new ArrayList<>();

    /**
     * Main and second channel holders, created in onViewCreated and used by almost every method
     * below.
     */
    public PlayChannel mPlayChn;
    public PlayChannel mPlayChnGun;

    /**
     * Tapping an alarm row (clickType 0) seeks both players to that alarm's second on the
     * timeline; any exception, such as a position past the end of the list, is printed and
     * ignored.
     */
    PlaybackAlarmListAdapter.ItemClickListener mCloudFileItemClick = new PlaybackAlarmListAdapter.ItemClickListener() {
        @Override
        public void onItemClick(int position, int clickType) {
            try {
                PlaybackAlarmListAdapter.AlarmItem item = mAlarmList.get(position);
                if (clickType == 0) {
                    long offsetSecond = toDayOffsetSeconds(item.timestamp);
                    SeekTobyUser(offsetSecond);
                    isAlarmMsgIntent = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    // 从当前时间前30分钟开始播放，该分钟有告警录像时返回对应时间戳
    public long CurrentTimeIn1440Minutes(String distributeStr) {
        // Looks up the minute 30 minutes before now in the 1440-character distribution, one
        // character per minute from midnight. At 10:15 that is 09:45, index 585. A character other
        // than 'C' returns DateUtils' time for that minute and sets isIntentTime; otherwise the
        // result is 0.
        char[] timeRecord = distributeStr.toCharArray();
        LocalDateTime halfHourBefore = LocalDateTime.now().minusMinutes(30);

        // 将当前时间转换为从00:00开始算的 1440 份的索引
        int index = halfHourBefore.getHour() * 60 + halfHourBefore.getMinute();

        // 检查计算出的索引是否在 timeRecord 数组范围内
        if (index >= 0 && index < 1440) {
            // distributeStr must have at least index + 1 characters; the caller passes the raw
            // Distribute attribute without checking its length.
            char mCurChar = timeRecord[index];
            if (mCurChar != 'C') {
                long timetamp = DateUtils.convertMinuteToTimestamp(mCalenderSelect, index);
                isIntentTime = true;
                return timetamp;
            }
        } else {
            System.out.println("计算出的当前时间前30分钟的索引无效，请检查。");
            return 0;
        }
        return 0;
    }


    /**
     * Alarm time in milliseconds; values above 0 start playback 3 seconds before it.
     */
    private long want_play_time;

    /**
     * Used when the fragment is recreated by the framework; onViewCreated then reads the device
     * from IntentDataTool.
     */
    public AliSDCardPlaybackGunBallFragment() {
    }

    /**
     * Supplies the device and alarm time directly, so onViewCreated skips IntentDataTool.
     */
    public AliSDCardPlaybackGunBallFragment(long want_play_time, DeviceManager.Device mCommonDevice) {
        this.want_play_time = want_play_time;
        this.mCommonDevice = mCommonDevice;
    }

    /**
     * Runs on the main thread for every EventBus message. Case 12289 parses device XML replies;
     * 4100 reacts to stream state; 4112 starts the queries for the selected day; 4113 starts
     * playback; 4114 moves the cursor; 4115 ends a seek.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg eventMsg)
    {
        switch (eventMsg._msg_type) {
            // Only replies to command 1021 are handled. NetSDK_RecordList reads the reply's
            // searchMode: 10 is the date list, 11 is an alarm page and 1 is the per-minute
            // distribution.
            case 12289: {
                EventMsg.LanSettingExchangeResult result = (EventMsg.LanSettingExchangeResult)eventMsg._msg_body;
                if(result.cmd == 1021)
                {
                    NetSDK_RecordList info = NetSDK_RecordList.fromXML(result.response);

                    // Builds the set of days that have recordings. The UtcTime seconds become
                    // milliseconds, and the TreeSet removes duplicates and sorts them.
                    if (info.searchMode == 10) {    // 查询任意日期录像
                        if (calend != null) {
                            calend.clearConnectedDays();
                        }
                        // 清除已经存的
                        if (mConnectedDays != null && !mConnectedDays.getDays().isEmpty()) {
                            // Clears the stored days so that a new month's reply does not keep
                            // marks from the previous query.
                            mConnectedDays.getDays().clear();
                        }
                        Set<Long> dateList = new TreeSet<>();
                        for (NetSDK_RecordList.RecDate mRecDate : info.getDateList()) {
                            dateList.add(mRecDate.UtcTime * 1000L);
                        }


                        // The first reply creates ConnectedDays with the same colour for all three
                        // colour arguments; later pages add their days to it.
                        if (mConnectedDays == null) {
                            int green = getResources().getColor(R.color.rec_date_color);
                            mConnectedDays = new ConnectedDays(dateList, green, green, green);
                        } else {
                            mConnectedDays.getDays().addAll(dateList);
                        }

                        // Activity 是否被回收
                        if (!mIsActivityVisible) {
                            // Paging stops once onStop has run, so no further requests go out for
                            // a hidden screen.
                            Log.d(TAG, "Activity is stop, no date request again!");
                            return;
                        }

                        // 获取下一页
                        mTryGetDateListCount++;
                        // Requests the next page 300 ms later while this page is not the last one
                        // and fewer than 16 pages have been asked for. With PageTotal 3, page 0
                        // asks for page 1, and page 2 stops.
                        if ((info.Page != info.PageTotal - 1) && mTryGetDateListCount < 16) {
                            // 延迟
                            new Handler().postDelayed(new Runnable() {
                                // The request is built with the reply's page number plus one and
                                // sent to the same channel.
                                @Override
                                public void run() {
                                    // 获取下一页
                                    Log.d(TAG, "Try get next date list page!" + (info.Page + 1));
                                    NetSDK_RecordList mRecordList = new NetSDK_RecordList();
                                    String req = mRecordList.makeDateReqXml(info.Page + 1);
                                    LanSettingCtrl.P2PSendXml(mPanelDevice, LanSettingCtrl.generateAJNormalConfigString(mPlayChannel, "SYSTEM_CONTROL_MESSAGE", 1021, req).getBytes());
                                }
                            }, 300);
                        }

                        // Pushes the collected days into the calendar and forces a redraw, so the
                        // marks appear while the dialog is open.
                        if (mConnectedDays != null && calend != null) {
                            calend.addConnectedDays(mConnectedDays);

                            calend.invalidate();
                            calend.requestLayout();
                        }
                    } else if (info.searchMode == 11) {

                        // 解析XML，提取报警日志信息
                        try {
                            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
                            DocumentBuilder builder = builderFactory.newDocumentBuilder();
                            Document document = builder.parse(new ByteArrayInputStream(result.response.getBytes()));
                            Element rootElement = document.getDocumentElement();
                            String pageNo = rootElement.getAttribute("Page");
                            String total = rootElement.getAttribute("AlarmCount");
                            String responseSearchHandle = rootElement.getAttribute("SearchHandle");
                            int alarmCount = Integer.parseInt(total);
                            int searchHandle = Integer.parseInt(responseSearchHandle);

                            // A negative search handle or a count of 0 ends the paging without
                            // changing the list.
                            if (searchHandle < 0){
                                Log.d(TAG,"invalid:" + searchHandle);
                                return;
                            }

                            if (alarmCount == 0) {
                                Log.d(TAG, "AlarmCount == 0, finish");
                                return;
                            }
                            // Activity 是否被回收
                            if (!mIsActivityVisible) {
                                Log.d(TAG, "Activity is stop, no alarm request again!");
                                return;
                            }


                            // requestNum counts replies. The count here is either positive or
                            // negative: a positive count adds the page, and a negative one
                            // schedules a retry.
                            requestNum += 1;
                            if (alarmCount > 0) {
                                // Each item is parsed with the pattern yyyyMMdd HH:mm:ss in the
                                // phone's default time zone before offSetTime is subtracted.
                                alarmRecList.clear();

                                // 获取所有 Item 元素
                                NodeList itemList = rootElement.getElementsByTagName("Item");
                                // 创建 SimpleDateFormat 对象以解析时间字符串
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
                                // 遍历 Item 元素
                                for (int i = 0; i < itemList.getLength(); i++) {
                                    Element item = (Element) itemList.item(i);
                                    String timeString = item.getAttribute("Time");
                                    String alarmCode = item.getAttribute("Alarm");
                                    String duString = item.getAttribute("Du");

                                    // 将时间字符串解析为 Date 对象
                                    Date date = sdf.parse(timeString);

                                    int channelColor;
                                    String scaleTimeAlarmType;
                                    int alarmType;

                                    // "md" and "pd" get their own alarm type and colour; any other
                                    // code gets type -1 and the red colour.
                                    if (alarmCode.equals("md")) {
                                        scaleTimeAlarmType = "res:///2131231927";
                                        alarmType = 2;
                                        channelColor = getResources().getColor(R.color.colorRecordRed);
                                    } else if (alarmCode.equals("pd")) {
                                        scaleTimeAlarmType = "res:///2131231996";
                                        alarmType = 32;
                                        channelColor = getResources().getColor(R.color.colorRecordPink);
                                    } else {
                                        scaleTimeAlarmType = "res:///2131230810";
                                        channelColor = getResources().getColor(R.color.colorRecordRed);
                                        alarmType = -1;
                                    }
                                    PlaybackAlarmListAdapter.AlarmItem mAlaramItem = new PlaybackAlarmListAdapter.AlarmItem();
                                    mAlaramItem.snapshotImg = scaleTimeAlarmType;
                                    mAlaramItem.alarmType = alarmType;
                                    // The alarm time is moved onto the phone timeline and Du is
                                    // taken as seconds. An alarm at 10:00:00 with Du 30 becomes a
                                    // timeline segment from 36000 to 36030.
                                    mAlaramItem.timestamp = date.getTime() - offSetTime;
                                    mAlaramItem.fileDuration = Integer.parseInt(duString);
                                    mAlarmList.add(mAlaramItem);

                                    ACTimelineView.TimelineItem timelineItem = new ACTimelineView.TimelineItem();
                                    int startSecOfDay = getSecondsFromMidnight(mAlaramItem.timestamp);
                                    int endSecOfDay = getSecondsFromMidnight(mAlaramItem.timestamp + mAlaramItem.fileDuration * 1000L);
                                    timelineItem.startTime = startSecOfDay;
                                    timelineItem.endTime = endSecOfDay;
                                    // The timeline type comes from the character convertAlarm
                                    // returns for the alarm code.
                                    timelineItem.timeType = ACTimelineView.getRecordType(convertAlarm(alarmCode));
                                    timelineItems.add(timelineItem);
                                }
                                // After a page is added, the list is sorted newest first and the
                                // timeline repainted; the next page is requested with the same
                                // handle while pageNum stays below 96.
                                pageNum += 1;
                                sortAlarmList();
                                mAdapter.notifyDataSetChanged();

                                mScalableTimebarView.setTimePaintingArray(timelineItems);
                                if (pageNum < 96) {
                                    String req = makeAlarmReqXml(responseSearchHandle, String.valueOf(pageNum));
                                    LanSettingCtrl.P2PSendXml(mPanelDevice, LanSettingCtrl.generateAJNormalConfigString(mPlayChannel, "SYSTEM_CONTROL_MESSAGE", 1021, req).getBytes());
                                }
                            } else {
                                // The negative-count branch retries the current page after 500 ms,
                                // for at most 60 replies in total.
                                if (requestNum < 60) {
                                    Log.d(TAG, "Delay search alarm");
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (pageNum < 96) {
                                                String req = makeAlarmReqXml(responseSearchHandle, String.valueOf(pageNum));
                                                LanSettingCtrl.P2PSendXml(mPanelDevice, LanSettingCtrl.generateAJNormalConfigString(mPlayChannel, "SYSTEM_CONTROL_MESSAGE", 1021, req).getBytes());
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
                    } else if (info.searchMode == 1) {
                        try {
                            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
                            DocumentBuilder builder = builderFactory.newDocumentBuilder();
                            Document document = builder.parse(new ByteArrayInputStream(result.response.getBytes()));
                            Element rootElement = document.getDocumentElement();
                            String searchMode = rootElement.getAttribute("SearchMode");
                            if (searchMode.equals("1")) {
                                alarmRecList.clear();
                                NodeList recordDistributeNodes = rootElement.getElementsByTagName("RECORD_DISTRIBUTE");
                                if (recordDistributeNodes.getLength() > 0) {
                                    Element recordDistributeElement = (Element) recordDistributeNodes.item(0);
                                    String distributeStr1 = recordDistributeElement.getAttribute("Distribute");
                                    distributeStr = distributeStr1;

                                    // parseTimeString returns null unless the string has exactly
                                    // 1440 characters; the check on the next lines skips painting
                                    // in that case.
                                    alarmTimeBeans = parseTimeString(mCalenderSelect, distributeStr);
                                    // Called even when the runs could not be parsed; besides its
                                    // return value, it may set isIntentTime.
                                    long timestamp = CurrentTimeIn1440Minutes(distributeStr);
                                    if (alarmTimeBeans != null && alarmTimeBeans.size() > 0) {
                                        for (int i = 0; i < alarmTimeBeans.size(); i++) {
                                            String alarmType = String.valueOf(alarmTimeBeans.get(i).alarmType);
                                            long startMinute = alarmTimeBeans.get(i).startMinute;
                                            long endMinute = alarmTimeBeans.get(i).endMinute;

                                            ACTimelineView.TimelineItem timelineItem = new ACTimelineView.TimelineItem();
                                            timelineItem.startTime = getSecondsFromMidnight(startMinute * 1000L);
                                            timelineItem.endTime = getSecondsFromMidnight(endMinute * 1000L);
                                            timelineItem.timeType = ACTimelineView.getRecordType(alarmTimeBeans.get(i).alarmType);
                                            timelineItems.add(timelineItem);

                                            // 非告警跳转时设置时间条的显示时间
                                            if (!isAlarmMsgIntent) {
                                                // When not jumping from an alarm, the cursor goes to
                                                // the isIntentTime minute or one minute after a
                                                // segment's start. Because this runs for every
                                                // segment, the last one wins: a last run starting at
                                                // 09:30 puts the cursor at 09:31.
                                                if (isIntentTime) {
                                                    modifiedTimestamp = timestamp * 1000L;
                                                } else {
                                                    modifiedTimestamp = startMinute * 1000L + 60 * 1000;
                                                }
                                                mScalableTimebarView.setCurrentSec(getSecondsFromMidnight(modifiedTimestamp));
                                            }

                                            // 录像时间端点
                                            endMinute *= 1000L;
                                            // The run's end, scaled by 1000, raises
                                            // mSeekMaxTimestamp when it is later than the largest
                                            // end seen so far.
                                            if (endMinute >= mSeekMaxTimestamp) {
                                                mSeekMaxTimestamp = endMinute;
                                            }
                                        }
                                        mScalableTimebarView.setTimePaintingArray(timelineItems);
                                    }

                                    // 获取到录像后取消超时
                                    mTimeOutHandler.removeCallbacksAndMessages(null);
                                    // The cloud alarm query covers the device day from midnight to
                                    // one millisecond before the next midnight. It runs after
                                    // distributeStr is set, because alarmSubscriber reads that
                                    // string.
                                    if (isGunball) {
                                        pageNum = 0;
                                        long zeroTime = getTimesMorning(mPlayYear, mPlayMonth, mPlayDay);
                                        long lastTime = zeroTime + P2PDefines.ONE_DAY_IN_MS - 1;
                                        mAlarmList.clear();
                                        CwUserClient.getInstance().queryGunBallAlarmList(mPlayChnGun.playUid, mPlayChn.playUid, zeroTime, lastTime, alarmSubscriber);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Posted even when parsing failed, so playback starts anyway;
                        // SearchRecord's callback also posts 4113, so both paths start both
                        // players.
                        EventBus.getDefault().post(EventMsg.NewMsg(4113, 1));
                    }
                    break;
                }

                break;
            }
            // Stream state from WaitStreamTask or onError: 1 means the stream arrived, 0 that
            // waiting began, -1 that the 16-second wait ran out, and -2 that playback must restart
            // after an error.
            case 4100: {
                int state;
                try {
                    // A body that is not an Integer makes the cast throw, and the message is
                    // ignored.
                    state = (Integer) eventMsg._msg_body;
                } catch (Exception e) {
                    return;
                }

                isPlaying = false;
                if (state == 1) {
                    mPlayChn.mBufferingTipLayout.setVisibility(View.GONE);
                    mPlayChnGun.mBufferingTipLayout.setVisibility(View.GONE);
                    isPlaying = true;
                } else if (state == -1) {
                    // The timeout toast appears on the sixth -1 in a row and the count then
                    // restarts; SeekTobyUser also resets it to 0. The toast is skipped while
                    // isRequestPlayAgain or isNoRecord is set.
                    isTimeOutCount++;
                    mPlayChn.mBufferingTipLayout.setVisibility(View.GONE);
                    mPlayChnGun.mBufferingTipLayout.setVisibility(View.GONE);
                    if (!isRequestPlayAgain && !isNoRecord && isTimeOutCount > 5) {
                        isTimeOutCount = 0;
                        ToastUtils.showShort(R.string.tip_playback_get_stream_timeout);
                    }
                } else if (state == 0) {
                    // The buffering tips are not shown when the day is marked as having no
                    // recordings.
                    if (!isNoRecord) {
                        mPlayChn.mBufferingTipLayout.setVisibility(View.VISIBLE);
                        mPlayChnGun.mBufferingTipLayout.setVisibility(View.VISIBLE);
                    }
                }  else if (state == -2) {
                    mPlayChn.mBufferingTipLayout.setVisibility(View.GONE);
                    mPlayChnGun.mBufferingTipLayout.setVisibility(View.GONE);

                    // A saved position of 0 or less, or one day or more, falls back to the cursor:
                    // a cursor at 3600 s restarts both players at 3600000 ms.
                    long restorePositionMs = mErrorPlaybackPositionMs;
                    if (restorePositionMs <= 0 || restorePositionMs >= P2PDefines.ONE_DAY_IN_MS) {
                        restorePositionMs = mScalableTimebarView.getCurrentSec() * 1000L;
                    }

                    Log.d(TAG, "onError restart play from position: " + restorePositionMs + "ms");
                    _StartPlay(mPlayChn, restorePositionMs);
                    _StartPlayGun(mPlayChnGun, restorePositionMs);
                }

                // Refreshes the button colours after any state change.
                updateCtrlBtnState();

                break;
            }

            case 4128:
                ((Integer) eventMsg._msg_body).intValue();
                break;

            // Starts all queries for the selected day. It clears the calendar marks and the alarm
            // list, then sends the date request (for devices without "sd_fallocate_rec") and the
            // alarm or distribution request. Finally it asks SearchRecord for the recording list
            // in seconds.
            case 4112: {
                mConnectedDays = null;
                mTryGetDateListCount = 0;
                mScalableTimebarView.setTimePaintingArray(new ArrayList<>());
                mAlarmList.clear();
                // With the panel device already initialised, the requests go out at once.
                // Otherwise they are sent from the init callback, where the date request goes out
                // whatever the result but the alarm request needs success.
                if (mPanelDevice.isInit()) {
                    Log.i(TAG, "mPanelDevice Init before");
                    if (!gunBallCaps.contains("sd_fallocate_rec")) {
                        String req = new NetSDK_RecordList().makeDateReqXml();
                        LanSettingCtrl.P2PSendXml(mPanelDevice, LanSettingCtrl.generateAJNormalConfigString(mPlayChannel, "SYSTEM_CONTROL_MESSAGE", 1021, req).getBytes());
                    }
                    if (!isGunball) {
                        pageNum = 0;
                        requestNum = 0;
                        String req = makeAlarmReqXml("-1", "0");
                        LanSettingCtrl.P2PSendXml(mPanelDevice, LanSettingCtrl.generateAJNormalConfigString(mPlayChannel, "SYSTEM_CONTROL_MESSAGE", 1021, req).getBytes());
                    } else {
                        pageNum = 0;
                        requestNum = 0;
                        String req = makeIpcAlarmReqXml("-1");
                        LanSettingCtrl.P2PSendXml(mPanelDevice, LanSettingCtrl.generateAJNormalConfigString(mPlayChannel, "SYSTEM_CONTROL_MESSAGE", 1021, req).getBytes());
                    }
                } else {
                    mPanelDevice.init(P2PApplication.getInstance(), new IPanelCallback() {
                        @Override
                        public void onComplete(boolean isSuccess, Object data) {
                            if (!gunBallCaps.contains("sd_fallocate_rec")) {
                                String req = new NetSDK_RecordList().makeDateReqXml();
                                LanSettingCtrl.P2PSendXml(mPanelDevice, LanSettingCtrl.generateAJNormalConfigString(mPlayChannel, "SYSTEM_CONTROL_MESSAGE", 1021, req).getBytes());
                            }
                            if (isSuccess) {
                                if (!isGunball) {
                                    pageNum = 0;
                                    requestNum = 0;
                                    String req = makeAlarmReqXml("-1", "0");
                                    LanSettingCtrl.P2PSendXml(mPanelDevice, LanSettingCtrl.generateAJNormalConfigString(mPlayChannel, "SYSTEM_CONTROL_MESSAGE", 1021, req).getBytes());
                                } else {
                                    pageNum = 0;
                                    requestNum = 0;
                                    String req = makeIpcAlarmReqXml("-1");
                                    LanSettingCtrl.P2PSendXml(mPanelDevice, LanSettingCtrl.generateAJNormalConfigString(mPlayChannel, "SYSTEM_CONTROL_MESSAGE", 1021, req).getBytes());
                                }
                            }
                        }
                    });
                }
                Calendar.getInstance().setTime(new Date());
                // Resets the bounds that the distribution reply and SearchRecord grow again.
                mSeekMinTimestamp = 0;
                mSeekMaxTimestamp = 0;
                alarmRecList.clear();
                long zeroTime = getTimesMorning(mPlayYear, mPlayMonth, mPlayDay);
                long lastTime = zeroTime + P2PDefines.ONE_DAY_IN_MS - 1;
                // The day bounds are passed as seconds, so the int cast holds for times before the
                // year 2038.
                SearchRecord((int) (zeroTime / 1000L), (int) (lastTime / 1000L));
                break;
            }

            // The start offset is computed in int milliseconds, which stays below 86400000 and so
            // fits; 10:00:02 gives 36002000.
            case 4113: {
                long startTimeMs = (mPlayHour * 3600 + mPlayMinute * 60 + mPlaySecond) * 1000;
                _StartPlay(mPlayChn, startTimeMs);
                _StartPlayGun(mPlayChnGun, startTimeMs);
                break;
            }

            case 4114: {
                // A running seek task keeps control of the cursor, so external position updates
                // are dropped until event 4115.
                if (mTimeBarSeekTask != null) {
                    Log.d(TAG, " wait mTimeBarSeekTask finish");
                    return;
                }
                // The body must be a Long in milliseconds inside the selected device day, or the
                // message is ignored.
                long timestamp_micro1 = (Long) eventMsg._msg_body;
                long zeroTime = getTimesMorning(mPlayYear, mPlayMonth, mPlayDay);
                long lastTime = zeroTime + P2PDefines.ONE_DAY_IN_MS;
                if (timestamp_micro1 < zeroTime || timestamp_micro1 > lastTime) {
                    Log.d(TAG, "ignore timestamp:" + timestamp_micro1);
                    return;
                }
                long currentSecond = toDayOffsetSeconds(timestamp_micro1);
                mScalableTimebarView.setCurrentSec((int) currentSecond);
                break;
            }

            // Ends a seek: the timeline can be dragged again, the tips are hidden, the seek task
            // is cancelled and cleared, and the cursor goes back to following the player.
            case 4115:
                mScalableTimebarView.setEnabled(true);
                mPlayChn.mBufferingTipLayout.setVisibility(View.GONE);
                mPlayChnGun.mBufferingTipLayout.setVisibility(View.GONE);
                try {
                    mTimeBarSeekTask.cancel(true);
                    mTimeBarSeekTask = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mSeeking = false;
                mSeekTargetMs = 0L;
                break;
        }
    }


    // 返回从零点开始的秒数
    public static int getSecondsFromMidnight(long timestamp) {
        // Works in the phone's default time zone: a timestamp at 10:01:30 local time gives 36090.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        return hours * 60 * 60 + minutes * 60 + second;
    }

    // 使用告警信息更改时间分布字符串中对应时间戳的字符
    private String modifyDistributeStrByAlarmMsg(List<PlaybackAlarmListAdapter.AlarmItem> mAlarmListCopy, String distributeStr) {
        // Returns the string unchanged when it is missing, is not 1440 characters long, or there
        // is no list. Otherwise each alarm writes its own character at its minute of the day, and
        // a later alarm in the same minute overwrites an earlier one.
        if (distributeStr == null || distributeStr.length() != 1440 || mAlarmListCopy == null) {
            return distributeStr;
        }
        char[] distributeChars = distributeStr.toCharArray();
        for (int i = 0; i < mAlarmListCopy.size(); i++) {
            PlaybackAlarmListAdapter.AlarmItem mAlarmItem = mAlarmListCopy.get(i);
            // 获取报警时间戳在当前时区的分钟数，然后是1440分钟（一天）的索引
            int dupIndex = DateUtils.getMinuteOfDayFromTimestamp(mAlarmItem.timestamp);
            distributeChars[dupIndex] = mAlarmItem.scaleTimeAlarmType;
        }

        return new String(distributeChars);
    }

    // 按时间倒序排列告警
    void sortAlarmList() {
        // Newest first: the comparator returns 1 when o1 is earlier, so later timestamps sort to
        // the front, and equal times keep their relative order.
        Collections.sort(mAlarmList, new Comparator<PlaybackAlarmListAdapter.AlarmItem>() {
            @Override
            public int compare(PlaybackAlarmListAdapter.AlarmItem o1, PlaybackAlarmListAdapter.AlarmItem o2) {
                if (o1.timestamp < o2.timestamp) {
                    return 1;
                }
                if (o1.timestamp == o2.timestamp) {
                    return 0;
                }
                return -1;
            }
        });
    }

    // 查询设备端录像列表
    void SearchRecord(long beginTimeSec, long endTimeSec) {
        // Asks the main channel's device for its record list through QueryRecordList with Type 2,
        // up to 512 entries and the given second range. The callback converts the entries to
        // timeline segments and then posts 4113.
        CwInvokeServiceParams params = new CwInvokeServiceParams();
        params.setIdentifier("QueryRecordList");
        params.setIotId(mPlayChn.playUid);
        params.addArg("Type", 2);
        params.addArg("QuerySize", 512);
        params.addArg("BeginTime", beginTimeSec);
        params.addArg("EndTime", endTimeSec);
        mPlayChn.deviceHelper.invokeServicePlayBack(params.toJsonString(), new IPanelCallback() {
            @Override
            public void onComplete(boolean isSuccess, Object data) {
                Integer startFlag = 1;
                // A failed query still posts 4113, so playback is attempted without a record list.
                if (!isSuccess) {
                    EventBus.getDefault().post(EventMsg.NewMsg(4113, startFlag));
                    return;
                }
                List<VodRecordInfo> vodRecordList = new GsonBuilder().serializeNulls().create()
                        .fromJson(data.toString(), VodRecordResp.class).getVodRecordList();
                // A null list returns without posting 4113; in that case the distribution reply's
                // post is what starts playback.
                if (vodRecordList == null) {
                    Log.w(TAG, "requestRecordList list: null");
                    return;
                }
                // lastEndTime tracks the latest end seen; prevSegmentEnd starts at 0, so the first
                // segment is not joined to anything.
                long lastEndTime = beginTimeSec;
                long prevSegmentEnd = 0;
                for (VodRecordInfo info : vodRecordList) {
                    // Entries ending before the range start are skipped; the others are shifted by
                    // offSetTime into phone-timeline milliseconds.
                    if (info.getEndTime() < beginTimeSec) {
                        continue;
                    }
                    if (info.getEndTime() > lastEndTime) {
                        lastEndTime = info.getEndTime();
                    }
                    RecordDataExistTimeSegment segment = new RecordDataExistTimeSegment(info.getBeginTime() * 1000L - offSetTime,
                            info.getEndTime() * 1000L - offSetTime);
                    // 与上一段间隔小于15秒时连接起来
                    if (Math.abs(segment.getStartTimeInMillisecond() - prevSegmentEnd) < 15000L) {
                        // A segment starting within 15 s of the previous end, on either side, is
                        // stretched back to that end: a previous end at 10:00:00 and a start at
                        // 10:00:10 become one continuous run.
                        segment.setStartTimeInMillisecond(prevSegmentEnd);
                    }
                    prevSegmentEnd = segment.getEndTimeInMillisecond();
                    try {
                        // Types 1 and 2 are drawn red and any other type uses the general event
                        // colour; each segment can also raise mSeekMaxTimestamp.
                        if (info.getType() != 1 && info.getType() != 2) {
                            segment.setColor(getResources().getColor(R.color.colorEventIpcAll));
                        } else {
                            segment.setColor(getResources().getColor(R.color.colorRecordRed));
                        }
                        alarmRecList.add(segment);
                        if (segment.getEndTimeInMillisecond() > mSeekMaxTimestamp) {
                            mSeekMaxTimestamp = segment.getEndTimeInMillisecond();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                EventBus.getDefault().post(EventMsg.NewMsg(4113, startFlag));
            }
        });
    }

    /**
     * Waits integers[0] seconds in 100 ms steps, then posts event 4115 whether it finishes or is
     * cancelled, so the seek state is cleared on either path.
     */
    private static class TimeBarSeekTask extends AsyncTask<Integer, String, String> {
        long currTimestamp = -1;
        long mHistoryTimestamp;

        public TimeBarSeekTask(long mHistoryTimestamp) {
            this.mHistoryTimestamp = mHistoryTimestamp;
        }

        /**
         * Only stores and logs the tick's current second; the task's work does not read it.
         */
        public void setCurrTimestamp(long currTimestamp) {
            this.currTimestamp = currTimestamp;
            Log.d(TAG, "currTimestamp:" + currTimestamp + " - mHistoryTimestamp:" + mHistoryTimestamp);
        }

        @Override
        protected String doInBackground(Integer... integers) {
            // Ten 100 ms sleeps per requested second: an argument of 5 sleeps 50 times, about 5
            // seconds. An interrupt from cancel(true) makes sleep throw and returns early.
            int count = integers[0] * 10;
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
        protected void onPostExecute(String s) {
            //执行后台耗时操作之后调用 在主线程中
            Log.d(TAG, "异步操作执行结束" + s);
            EventBus.getDefault().post(new EventMsg(4115, 1));
        }

        @Override
        protected void onCancelled() { //异步取消后调用
            Log.d(TAG, "异步操作执行取消");
            EventBus.getDefault().post(new EventMsg(4115, 1));
        }

        @Override
        protected void onPreExecute() { //执行后台耗时操作之前调用
            Log.d(TAG, "异步操作执行开始");
        }

        @Override
        protected void onProgressUpdate(String... values) {

        }
    }

    /**
     * distributeStr is the last per-minute distribution received, read by alarmSubscriber.
     */
    private String distributeStr;
    /**
     * Selects the start of the playback range in _StartPlay: true uses the device midnight, false
     * uses modifiedTimestamp from the distribution reply.
     */
    private boolean isAlarmMsgIntent;
    /**
     * Set when the minute 30 minutes before now holds a non-'C' character, so the cursor is placed
     * there instead of after a segment start.
     */
    private boolean isIntentTime;

    /**
     * alarmRecList holds the record segments built by SearchRecord and is cleared on each new
     * query; mSeekMinTimestamp and mSeekMaxTimestamp bound the recorded span.
     */
    List<RecordDataExistTimeSegment> alarmRecList = new ArrayList<>();
    long mSeekMinTimestamp = 0;
    long mSeekMaxTimestamp = 0;
    /**
     * Target of a running seek in milliseconds from the start of the day; 0 means no target.
     */
    private long mSeekTargetMs = 0;

    /**
     * Maps a device alarm code to the timeline's type character; "pd" and "lpr" share 'F', and
     * unknown codes give a space.
     */
    public char convertAlarm(String alarm) {
        switch (alarm) {
            case "fl":
                return 'O';
            case "md":
                return 'D';
            case "pd":
                return 'F';
            case "car":
                return 'J';
            case "lpr":
                return 'F';
            default:
                return ' ';
        }
    }

    /**
     * Codes 1 and 2 give 'F'; any other integer gives 'A'.
     */
    public char convertIntAlarm(int alarm) {
        switch (alarm) {
            case 1:
            case 2:
                return 'F';
            default:
                return 'A';
        }
    }

    /**
     * Splits a 1440-character minute string into runs of equal characters and keeps those whose
     * character is not 'C'. For "CCAAAC…", the 'A' run starts at minute 1 and ends at minute 5,
     * because a new run starts one minute before its first character and ends at the minute where
     * the next run begins.
     */
    private static ArrayList<AliSDCardPlaybackFragment.AlarmTimeBean> parseTimeString(Calendar selectDate, String timeStr) {

        AliSDCardPlaybackFragment.AlarmTimeBean alarmTimeBean = null;
        // Returns null for a null string or any length other than 1440; an all-'C' string gives an
        // empty list.
        if (Objects.isNull(timeStr) || timeStr == null || timeStr.length() != 1440) {
            return null;
        }
        ArrayList<AliSDCardPlaybackFragment.AlarmTimeBean> alarmTimeBeans = new ArrayList<>();

        for (int i = 0; i < timeStr.length(); i++) {
            // The first character opens the first run; later characters either extend it or close
            // it.
            if (alarmTimeBean == null) {
                alarmTimeBean = new AliSDCardPlaybackFragment.AlarmTimeBean();
                alarmTimeBean.alarmType = timeStr.charAt(i);
                alarmTimeBean.startMinute = DateUtils.convertMinuteToTimestamp(selectDate, i);
            } else {
                char curType = timeStr.charAt(i);
                // When the character changes, the open run ends at this minute and is kept if it
                // is an alarm run; the next run starts one minute earlier, so adjacent runs
                // overlap by one minute.
                if (alarmTimeBean.alarmType != curType) {
                    alarmTimeBean.endMinute = DateUtils.convertMinuteToTimestamp(selectDate, i);
                    if (isAlarm(alarmTimeBean.alarmType + "")) {
                        alarmTimeBeans.add(alarmTimeBean);
                    }
                    alarmTimeBean = new AliSDCardPlaybackFragment.AlarmTimeBean();
                    alarmTimeBean.alarmType = curType;
                    alarmTimeBean.startMinute = DateUtils.convertMinuteToTimestamp(selectDate, i - 1);
                }
                // At the final minute, the open run is closed at that minute's time plus 59, which
                // covers the rest of that minute in the seconds unit the caller later multiplies
                // by 1000.
                if (i == timeStr.length() - 1) {
                    alarmTimeBean.endMinute = DateUtils.convertMinuteToTimestamp(selectDate, i) + 59;
                    if (isAlarm(alarmTimeBean.alarmType + "")) {
                        alarmTimeBeans.add(alarmTimeBean);
                    }
                }
            }
        }

        return alarmTimeBeans;

    }

    /**
     * Builds a SearchMode 10 request whose start and end both fall on the 15th of the given month,
     * page 0. It uses the gb2312 encoding with no XML declaration and returns an empty string if
     * building fails.
     */
    public String makeDateReqXml(int year, int month) {
        String startTime = String.format("%04d%02d%02d 00:00:00", year, month, 15);
        String endTime = String.format("%04d%02d%02d 23:59:59", year, month, 15);
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document = builder.newDocument();
            Element rootElement = document.createElement("REQUEST_PARAM");
            document.appendChild(rootElement);

            rootElement.setAttribute("SearchMode", "10");
            rootElement.setAttribute("StartTime", startTime);
            rootElement.setAttribute("EndTime", endTime);
            rootElement.setAttribute("Page", "0");

            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();

            transformer.setOutputProperty(OutputKeys.ENCODING, "gb2312");
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            transformer.transform(new DOMSource(document), new StreamResult(printWriter));
            return writer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Builds a SearchMode 11 alarm page request for the whole selected day; "-1" as the handle
     * starts a new search, and later pages reuse the handle from the reply.
     */
    public String makeAlarmReqXml(String searchHandle, String page) {
        String startTime = String.format("%04d%02d%02d 00:00:00", mPlayYear, mPlayMonth, mPlayDay);
        String endTime = String.format("%04d%02d%02d 23:59:59", mPlayYear, mPlayMonth, mPlayDay);
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document = builder.newDocument();
            Element rootElement = document.createElement("REQUEST_PARAM");
            document.appendChild(rootElement);

            rootElement.setAttribute("SearchMode", "11");
            rootElement.setAttribute("SearchHandle", searchHandle);
            rootElement.setAttribute("StartTime", startTime);
            rootElement.setAttribute("EndTime", endTime);
            rootElement.setAttribute("Page", page);

            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();

            transformer.setOutputProperty(OutputKeys.ENCODING, "gb2312");
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            transformer.transform(new DOMSource(document), new StreamResult(printWriter));
            return writer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Builds the SearchMode 1 per-minute distribution request for the whole selected day, page 0.
     */
    public String makeIpcAlarmReqXml(String searchHandle) {
        Log.d(TAG, "makeIpcAlarmReqXml: 时间=" + mPlayYear + mPlayMonth + mPlayDay);
        String startTime = String.format("%04d%02d%02d 00:00:00", mPlayYear, mPlayMonth, mPlayDay);

        String endTime = String.format("%04d%02d%02d 23:59:59", mPlayYear, mPlayMonth, mPlayDay);
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document = builder.newDocument();
            Element rootElement = document.createElement("REQUEST_PARAM");
            document.appendChild(rootElement);

            rootElement.setAttribute("SearchMode", "1");
            rootElement.setAttribute("SearchHandle", searchHandle);
            rootElement.setAttribute("StartTime", startTime);
            rootElement.setAttribute("EndTime", endTime);
            rootElement.setAttribute("Page", "0");

            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();

            transformer.setOutputProperty(OutputKeys.ENCODING, "gb2312");
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            transformer.transform(new DOMSource(document), new StreamResult(printWriter));
            return writer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Hides the speed label; posted 2 seconds after each speed change.
     */
    Runnable mDelayHideSpeedViewTask = new Runnable() {
        @Override
        public void run() {
            tv_speed.setVisibility(View.GONE);
        }
    };

    /**
     * Handles the toolbar and control bar buttons.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // In full screen, the back button asks for portrait orientation, and
            // onConfigurationChanged then rebuilds the layout; otherwise it closes the activity.
            case R.id.fullscreen_back:
                if (((VideoPlayBackActivity) getActivity()).isInFullScreen) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    fullControl = false;
                } else {
                    getActivity().finish();
                }
                break;
            // Takes a snapshot of both channels and saves them as one image stacked top to bottom.
            case R.id.id_portrait_ctrl_btn0: {
                final Dialog mDialogSnap = DialogUtils.createLoadingDialog(getActivity(), getResources().getString(R.string.storage_premisson));
                WindowManager.LayoutParams wmlp = mDialogSnap.getWindow().getAttributes();
                wmlp.gravity = Gravity.TOP;
                mDialogSnap.getWindow().setAttributes(wmlp);
                String[] storagePermissions;
                // Android 13 and later checks the media read permissions; older versions check the
                // storage read and write permissions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    storagePermissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
                } else {
                    storagePermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                }
                // Without permission the code asks for it and returns, and onPermissionsAllGranted
                // does nothing, so the user must tap again after granting.
                if (!permissionsUtil.hasPermissions(storagePermissions)) {
                    permissionsUtil.requestPermissions(new PermissionsUtil.PermissionsGrantedListener() {
                        @Override
                        public void onPermissionsRefused() {
                            // A refusal shows a dialog whose confirm button opens the permission
                            // settings through ExtraFunc.
                            mDialogSnap.dismiss();
                            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_ban_promission, null);
                            Button btn_cancel = view.findViewById(R.id.btn_cancel);
                            Button btn_confirm = view.findViewById(R.id.btn_confirm);
                            TextView tv_remind = view.findViewById(R.id.tv_remind);
                            TextView tv_content = view.findViewById(R.id.tv_content);
                            tv_remind.setText(getString(R.string.tip));
                            tv_content.setText(getString(R.string.apply_permiss_storage));
                            btn_confirm.setText(getString(R.string.ok));
                            btn_cancel.setText(getString(R.string.cancel));
                            Dialog dialog = new Dialog(getActivity());
                            dialog.setContentView(view);
                            dialog.show();
                            btn_confirm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    ExtraFunc.intentSetPermission();
                                }
                            });
                            btn_cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            dialog.setCancelable(false);
                        }

                        @Override
                        public void onPermissionsAllGranted() {
                            // nothing
                        }
                    }, mDialogSnap, storagePermissions);
                    return;
                }
                // The current milliseconds name both files: the full image goes in the video
                // folder and the thumbnail in the thumbnail folder.
                long snapTime = System.currentTimeMillis();
                String dateStr = String.valueOf(snapTime);
                String filePath = ExtraFunc.DCIM_VIDEO + "/" + dateStr + ".jpg";
                String ipcThumb = ExtraFunc.DCIM_VIDEO_THUMB + "/" + dateStr + ".jpg";
                // 录像回放实时视频截图
                if (mPlayChn.mRenderView != null && mPlayChnGun.mRenderView != null) {
                    // Both frames are needed; if either snapshot is null, nothing is saved.
                    Bitmap mIpcBitmap = mPlayChn.player.snapShot();
                    Bitmap mGunBitmap = mPlayChnGun.player.snapShot();
                    if (mIpcBitmap == null || mGunBitmap == null) {
                        Log.w(TAG, "snap fail!");
                        return;
                    }
                    // 获取竖向拼接的图片
                    Bitmap mBitmap = DCIM_Util.mergeBitmap_TB(mIpcBitmap, mGunBitmap, true);
                    // After saving, a media-scanner broadcast lets the gallery find the new file.
                    ExtraFunc.SaveBitmapToImage(mBitmap, filePath, ipcThumb);
                    Uri uri = Uri.fromFile(new File(filePath));
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                    getActivity().sendBroadcast(intent);
                    TipDialogs.NotificationMsg.show(getActivity(), R.drawable.logo_color, getString(R.string.app_name), getString(R.string.tip_snap_success)).setOnNotificationClickListener(new TipDialogs.NotificationMsg.OnNotificationClickListener() {
                        @Override
                        public void OnClick(int curIndex) {
                            //
                        }

                    });
                }
                break;
            }
            // Starts or stops recording on both channels at once, with the same permission check
            // as the snapshot button.
            case R.id.id_portrait_ctrl_btn1: {
                final Dialog mDialogSnap = DialogUtils.createLoadingDialog(getActivity(), getResources().getString(R.string.storage_premisson));
                WindowManager.LayoutParams wmlp = mDialogSnap.getWindow().getAttributes();
                wmlp.gravity = Gravity.TOP;
                mDialogSnap.getWindow().setAttributes(wmlp);
                String[] storagePermissions;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    storagePermissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
                } else {
                    storagePermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                }
                if (!permissionsUtil.hasPermissions(storagePermissions)) {
                    permissionsUtil.requestPermissions(new PermissionsUtil.PermissionsGrantedListener() {
                        @Override
                        public void onPermissionsRefused() {
                            mDialogSnap.dismiss();
                            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_ban_promission, null);
                            Button btn_cancel = view.findViewById(R.id.btn_cancel);
                            Button btn_confirm = view.findViewById(R.id.btn_confirm);
                            TextView tv_remind = view.findViewById(R.id.tv_remind);
                            TextView tv_content = view.findViewById(R.id.tv_content);
                            tv_remind.setText(getString(R.string.tip));
                            tv_content.setText(getString(R.string.apply_permiss_storage));
                            btn_confirm.setText(getString(R.string.ok));
                            btn_cancel.setText(getString(R.string.cancel));
                            Dialog dialog = new Dialog(getActivity());
                            dialog.setContentView(view);
                            dialog.show();
                            btn_confirm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    ExtraFunc.intentSetPermission();
                                }
                            });
                            btn_cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            dialog.setCancelable(false);
                        }

                        @Override
                        public void onPermissionsAllGranted() {
                            // nothing
                        }
                    }, mDialogSnap, storagePermissions);
                    return;
                }
                // 判定录像的开始还是关闭
                if (mPlayChn.mIsRecording || mPlayChnGun.mIsRecording) {
                    // If either channel is recording, both are stopped; a scan broadcast is sent
                    // for each channel that was recording.
                    RecordIndicator0.Hide();
                    RecordIndicator2.Hide();
                    mPlayChn.player.stopRecordingContent();
                    if (mPlayChn.mIsRecording)
                        getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(mPlayChn.mRecordFilePath))));
                    mPlayChn.mIsRecording = false;
                    mPlayChnGun.player.stopRecordingContent();
                    if (mPlayChnGun.mIsRecording)
                        getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(mPlayChnGun.mRecordFilePath))));
                    mPlayChnGun.mIsRecording = false;

                    // The finished notice needs both channels to have run for at least 5 seconds;
                    // otherwise the too-short toast appears.
                    if (System.currentTimeMillis() - mPlayChn.mStartRecTime >= 5000 && System.currentTimeMillis() - mPlayChnGun.mStartRecTime >= 5000) {
                        TipDialogs.NotificationMsg.show(getActivity(), R.drawable.logo_color, getString(R.string.app_name), getString(R.string.tip_record_finished)).setOnNotificationClickListener(new TipDialogs.NotificationMsg.OnNotificationClickListener() {
                            @Override
                            public void OnClick(int curIndex) {
                                //
                            }
                        });
                    } else {
                        ToastUtils.showShort(R.string.record_duration_too_short);
                    }
                } else {
                    // The second channel's name is one millisecond behind a fresh clock reading,
                    // so it differs from the main name even when both readings fall in the same
                    // millisecond.
                    String dateStr = String.valueOf(System.currentTimeMillis());
                    String thumbPngFileName = dateStr + ".jpg";
                    String filePath = ExtraFunc.DCIM_VIDEO_THUMB + "/" + thumbPngFileName;
                    String gunDateStr = String.valueOf(System.currentTimeMillis() - 1);
                    String thumbPngFileName2 = gunDateStr + ".jpg";
                    String filePath2 = ExtraFunc.DCIM_VIDEO_THUMB + "/" + thumbPngFileName2;
                    try {
                        // A thumbnail from the current frame is saved before recording starts; a
                        // null snapshot skips it.
                        Bitmap mIpcBitmap = mPlayChn.player.snapShot();
                        if (mIpcBitmap != null) {
                            ExtraFunc.SaveBitmapToImage(mIpcBitmap, null, filePath);
                        }
                        String targetFileName = dateStr + ".mp4";
                        String target = ExtraFunc.DCIM_VIDEO + "/" + targetFileName;
                        mPlayChn.mRecordFilePath = target;
                        boolean isRecSuccess = false;
                        try {
                            // Only LV_PLAYER_SUCCESS counts as started; the indicator and
                            // mIsRecording are set only then, though the start time is recorded
                            // either way.
                            LVPlayerCode code = mPlayChn.player.startRecordingContent(target);
                            if (code == LVPlayerCode.LV_PLAYER_SUCCESS) {
                                isRecSuccess = true;
                            } else {
                                LVPlayerCode mCode = LVPlayerCode.LV_PLAYER_ERROR_FAILED;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mPlayChn.mStartRecTime = System.currentTimeMillis();
                        if (!isRecSuccess) {
                            Log.e(TAG, "Open record fail..");
                        } else {
                            mPlayChn.mIsRecording = true;
                            RecordIndicator0.Show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // 枪机通道同时录像
                    try {
                        // The second channel goes through the same snapshot-then-record sequence
                        // with its own file names and indicator.
                        Bitmap mGunBitmap = mPlayChnGun.player.snapShot();
                        if (mGunBitmap != null) {
                            ExtraFunc.SaveBitmapToImage(mGunBitmap, null, filePath2);
                        }
                        String targetFileName = gunDateStr + ".mp4";
                        String target = ExtraFunc.DCIM_VIDEO + "/" + targetFileName;
                        mPlayChnGun.mRecordFilePath = target;
                        boolean isRecSuccess = false;
                        try {
                            LVPlayerCode code = mPlayChnGun.player.startRecordingContent(target);
                            if (code == LVPlayerCode.LV_PLAYER_SUCCESS) {
                                isRecSuccess = true;
                            } else {
                                LVPlayerCode mCode = LVPlayerCode.LV_PLAYER_ERROR_FAILED;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mPlayChnGun.mStartRecTime = System.currentTimeMillis();
                        if (!isRecSuccess) {
                            Log.e(TAG, "Open record fail..");
                        } else {
                            mPlayChnGun.mIsRecording = true;
                            RecordIndicator2.Show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // If either channel is not live or no storage folder is set, both capture buttons
                // are disabled and the record icon is reset.
                if (!mPlayChn.isLivePlay || !mPlayChnGun.isLivePlay || GlobalData.storage_dir0 == null) {
                    portrait_ctrl_btn1.setImageResource(R.drawable.btn_rec_white);
                    portrait_ctrl_btn0.setEnabled(false);
                    portrait_ctrl_btn1.setEnabled(false);
                    return;
                }
                portrait_ctrl_btn0.setEnabled(true);
                portrait_ctrl_btn1.setEnabled(true);
                // The second check overwrites the first, so the record icon follows the second
                // channel's state.
                if (mPlayChn.mIsRecording) {
                    portrait_ctrl_btn1.setImageResource(R.drawable.btn_rec_ing_white);
                } else {
                    portrait_ctrl_btn1.setImageResource(R.drawable.btn_rec_white);
                }

                if (mPlayChnGun.mIsRecording) {
                    portrait_ctrl_btn1.setImageResource(R.drawable.btn_rec_ing_white);
                } else {
                    portrait_ctrl_btn1.setImageResource(R.drawable.btn_rec_white);
                }
                break;
            }
            case R.id.id_portrait_ctrl_btn2:
                // Pausing needs both players READY; each channel then flips between pause and
                // resume, saving its position before pausing.
                if (mPlayChn.player.getPlayerState() != LVPlayerState.STATE_READY || mPlayChnGun.player.getPlayerState() != LVPlayerState.STATE_READY) {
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
                if (!mPlayChnGun.isPaused) {
                    mRestorePosition1 = mPlayChnGun.player.getCurrentPositionMs();
                    mPlayChnGun.player.pause();
                    mPlayChnGun.isPaused = true;
                } else {
                    mPlayChnGun.isPaused = false;
                    mPlayChnGun.player.resume();
                }
                // The button offers "continue" if either channel is paused.
                if (mPlayChn.isPaused || mPlayChnGun.isPaused) {
                    portrait_ctrl_btn2.setImageResource(R.drawable.play);
                    portrait_ctrl_btn2.setBottomText(R.string.btn_continue);
                } else {
                    portrait_ctrl_btn2.setImageResource(R.drawable.pause);
                    portrait_ctrl_btn2.setBottomText(R.string.btn_pause);
                }

                break;
            // Mute applies to the main channel only and is stored per uid, true meaning muted;
            // _StartPlay reads it back, and the second channel is muted on every start.
            case R.id.id_portrait_ctrl_btn3:
                if (mPlayChn != null) {
                    if (mPlayChn.player.isMute()) {
                        mPlayChn.player.mute(false);
                        PreferencesStore.setPlayBackVoice(P2PApplication.getInstance(), mPlayChn.playUid, false);
                        portrait_ctrl_btn3.setImageResource(R.drawable.btn_sound_enable_icon);
                    } else {
                        mPlayChn.player.mute(true);
                        PreferencesStore.setPlayBackVoice(P2PApplication.getInstance(), mPlayChn.playUid, true);
                        portrait_ctrl_btn3.setImageResource(R.drawable.btn_sound_disable_icon);
                    }
                }

                updateCtrlBtnState();
                break;
            // Opens the date picker; "sd_fallocate_rec" devices request the recorded dates for a
            // month first.
            case R.id.id_portrait_ctrl_btn4:
                // 先判断设备是否支持新的抓图录像功能
                if (gunBallCaps.contains("sd_fallocate_rec")) {
                    // The reused calendar container may still sit in a previous dialog; a view can
                    // have only one parent, so the old parent's children are removed before reuse.
                    if (viewDate != null) {
                        ViewGroup parent = (ViewGroup) viewDate.getParent();
                        if (parent != null) {
                            parent.removeAllViews();
                        }
                    }
                    // Before any month change, the month of mCalenderSelect is requested; after
                    // one, the stored year and month are used.
                    if (parts == null){
                        // 如果 parts 为空，默认获取当前月份的录像
                        String req = makeDateReqXml(mCalenderSelect.get(Calendar.YEAR), mCalenderSelect.get(Calendar.MONTH) + 1);
                        LanSettingCtrl.P2PSendXml(mPanelDevice, LanSettingCtrl.generateAJNormalConfigString(mPlayChannel, "SYSTEM_CONTROL_MESSAGE", 1021, req).getBytes());
                    }else {
                        String req = makeDateReqXml(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
                        LanSettingCtrl.P2PSendXml(mPanelDevice, LanSettingCtrl.generateAJNormalConfigString(mPlayChannel, "SYSTEM_CONTROL_MESSAGE", 1021, req).getBytes());
                    }

                    // 设置月份改变时的监听器
                    calend.setOnMonthChangeListener(new OnMonthChangeListener() {
                        // The month name is split on "-" into year and month, which are kept in
                        // parts and requested at once.
                        @Override
                        public void onMonthChanged(Month month) {
                            String yearMonth = month.getMonthName();
                            parts = yearMonth.split("-");
                            String req = makeDateReqXml(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
                            LanSettingCtrl.P2PSendXml(mPanelDevice, LanSettingCtrl.generateAJNormalConfigString(mPlayChannel, "SYSTEM_CONTROL_MESSAGE", 1021, req).getBytes());
                        }
                    });
                } else {
                    // Other devices get a freshly inflated calendar, filled with the cached
                    // recorded days when there are any.
                    viewDate = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_select_date_layout, null);
                    calend = viewDate.findViewById(R.id.calendar_view);
                    calend.setCalendarOrientation(0);
                    calend.clearConnectedDays();
                    if (mConnectedDays != null) {
                        calend.addConnectedDays(mConnectedDays);
                    }
                    Day day = new Day(mCalenderSelect);
                    calend.getSelectionManager().toggleDay(day);
                }
                // OK with a date selected switches playback to that day.
                MessageDialog.show((AppCompatActivity) getActivity(), getString(R.string.select_date), "", getString(R.string.ok), getString(R.string.cancel)).setCustomView(viewDate)
                        .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                List<Calendar> selectedDates = calend.getSelectedDates();
                                // 重新获取播放列表
                                if (!selectedDates.isEmpty()) {
                                    // The new day starts at 00:00:00. Both channels are stopped
                                    // and their players set up again, and 4112 queries the new
                                    // day.
                                    mCalenderSelect = selectedDates.get(0);
                                    final PlayChannel mChanel = mPlayChn;
                                    final PlayChannel mPlayChannelGun = mPlayChnGun;
                                    mPlayYear = selectedDates.get(0).get(Calendar.YEAR);
                                    mPlayMonth = selectedDates.get(0).get(Calendar.MONTH) + 1;
                                    mPlayDay = selectedDates.get(0).get(Calendar.DAY_OF_MONTH);
                                    mPlayHour = 0;
                                    mPlayMinute = 0;
                                    mPlaySecond = 0;

                                    _StopPlay(mChanel);
                                    _StopPlayGun(mPlayChannelGun);
                                    _GetRecordList(mChanel, true);
                                    _GetRecordList(mPlayChannelGun, false);
                                    EventBus.getDefault().post(EventMsg.NewMsg(4112, ""));

                                    long zero_time = getTimesMorning(mPlayYear, mPlayMonth, mPlayDay);
                                    long mDesignatedEndTime = zero_time + P2PDefines.ONE_DAY_IN_MS;
                                    alarmRecList.clear();
                                    tv_time_show.setText("GMT " + format1.format(selectedDates.get(0).getTime()));
                                    wait_rec_list_dialog = newGetRecListDialog((AppCompatActivity) getActivity());
                                    // isAlarmMsgIntent true makes the new range start at the
                                    // device midnight, and clearing timelineItems drops the
                                    // previous day's segments before the new replies arrive.
                                    isAlarmMsgIntent = true;
                                    utc_timestamp = 0;
                                    if (!timelineItems.isEmpty()) {
                                        timelineItems.clear();
                                    }

                                    Log.d(TAG, "获取播放列表结束，开始播放视频");
                                    // 开始播放视频
                                    int startTimeMs = (mPlayHour * 3600 + mPlayMinute * 60 + mPlaySecond) * 1000;
                                    // Both players start at offset 0 straight away, and the
                                    // 20-second record-query timeout is armed again.
                                    _StartPlay(mPlayChn, startTimeMs);
                                    _StartPlayGun(mPlayChnGun, startTimeMs);

                                    mTimeOutHandler.removeCallbacksAndMessages(null);
                                    mTimeOutHandler.sendEmptyMessageDelayed(1, 20_000);
                                }
                                return false;
                            }
                        });
                break;
            // Switches both players between FIT and FILL and shows the matching icon.
            case R.id.id_portrait_ctrl_btn5:
                isIpcVideoPlayConfig = !isIpcVideoPlayConfig;
                if (isIpcVideoPlayConfig) {
                    portrait_ctrl_btn5.setImageResource(R.drawable.video_center);
                    UpdatePlayScaleMode(0);
                } else {
                    portrait_ctrl_btn5.setImageResource(R.drawable.video_fill);
                    UpdatePlayScaleMode(1);
                }
                break;

        }
    }


    private Calendar mCalenderSelect;

    /**
     * Mode 0 selects FIT and any other value FILL, for both players; the current speed is then
     * reapplied.
     */
    private void UpdatePlayScaleMode(int mode) {
        if (mode == 0) {
            mPlayChn.player.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FIT);
            mPlayChnGun.player.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FIT);
        } else {
            mPlayChn.player.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FILL);
            mPlayChnGun.player.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FILL);
        }
        if (mPlayChn != null && mPlayChn.player != null) {
            mPlayChn.player.setPlaybackSpeed(speed);
            mPlayChnGun.player.setPlaybackSpeed(speed);
        } else if (mPlayChnGun != null && mPlayChnGun.player != null){
            mPlayChn.player.setPlaybackSpeed(speed);
            mPlayChnGun.player.setPlaybackSpeed(speed);
        }
    }

    /**
     * Kept so that the next switch to portrait removes the previous listener, leaving one
     * attached.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener;

    // 切换全屏/半屏布局
    public void switchScreenOrientation(boolean isFullScreen) {
        ((VideoPlayBackActivity) getActivity()).isInFullScreen = isFullScreen;
        // Rebuilds rootView from scratch for the requested orientation. Full screen shows the main
        // window full size with the second window at a quarter of the screen, plus the toolbar and
        // the timeline at the bottom. Portrait stacks the padding area, two 16:9 windows, the
        // timeline and the alarm list.
        rootView.removeAllViews();

        // Controls start visible in both modes; full screen hides them again after 2 seconds.
        isFullScreenCtrlShow = isFullScreen;
        fullControl = isFullScreen;
        ToggleViewOutBound.resetView(fullscreen_toolbar, View.VISIBLE);
        ToggleViewOutBound.resetView(mScalableTimebarView, View.VISIBLE);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        final int windowsWidth = displayMetrics.widthPixels;
        int windowsHeight = displayMetrics.heightPixels;
        if (isFullScreen) {
            portrait_realplay_ctrl.setVisibility(View.GONE);
            SystemInfoUtil.setNavigationBarColor(getActivity(), ContextCompat.getColor(getActivity(), R.color.black));
            // 先获取默认的正在显示的界面状态
            mUserVisibility = getActivity().getWindow().getDecorView().getSystemUiVisibility();
            // 设置全屏状态
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
            // Full screen hides the status bar through both the decor flags and the window flag.
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            RelativeLayout.LayoutParams fullPlayerWinLp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
            );
            ConstraintLayout.LayoutParams fullPlayerPlayerContainerWinLp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);

            // The windows are detached from their containers before being added back, because a
            // view that still has a parent cannot be added again.
            play_win.removeAllViews();
            play_win.addView(player_channel_win0, fullPlayerPlayerContainerWinLp);
            rootView.addView(play_win, fullPlayerWinLp);
            rootView.addView(fullscreen_toolbar);

            // A 2340 x 1080 screen gives a 585 x 270 second window.
            RelativeLayout.LayoutParams fullPlayerWinLp2 = new RelativeLayout.LayoutParams(
                    windowsWidth / 4,
                    windowsHeight / 4
            );
            // The default place of the small window is 500 px from the left and 500 px from the
            // top.
            fullPlayerWinLp2.leftMargin = 500;
            fullPlayerWinLp2.topMargin = 500;

            play_win2.removeAllViews();

            play_win2.addView(player_channel_win_layout2, fullPlayerWinLp2);
            rootView.addView(play_win2, fullPlayerWinLp2);

            fullscreen_toolbar.setBackground(getResources().getDrawable(R.drawable.full_screen_topbar_gradient_to_bottom));
            portrait_realplay_ctrl.setBackground(getResources().getDrawable(R.drawable.full_screen_topbar_gradient_to_top));

            RelativeLayout.LayoutParams fullScaleTimebarViewLayoutLp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            fullScaleTimebarViewLayoutLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rootView.addView(timebar_layout, fullScaleTimebarViewLayoutLp);
            timebar_zoom_layout.setVisibility(View.GONE);
            ((VideoPlayBackActivity) getActivity()).updateControl(true);

            // After 2 seconds, if the screen is still full and the controls are still shown, the
            // toolbar and timeline slide out over 400 ms; onViewAnimate is true while the slide
            // runs.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    VideoPlayBackActivity activity = (VideoPlayBackActivity) getActivity();
                    if (activity != null && activity.isInFullScreen && isFullScreenCtrlShow) {
                        ToggleViewOutBound.hideToTop(400, fullscreen_toolbar, null);
                        ToggleViewOutBound.hideToBottom(400, mScalableTimebarView, new ToggleViewOutBound.ToggleProgress() {
                            @Override
                            public void onToggleStart() {
                                activity.onViewAnimate = true;
                            }

                            @Override
                            public void onToggleEnd() {
                                activity.onViewAnimate = false;
                            }
                        });
                        isFullScreenCtrlShow = false;
                    }
                }
            }, 2000);
        } else {
            ((VideoPlayBackActivity) getActivity()).updateControl(false);

            // Leaving full screen restores the white navigation bar, the saved UI flags and the
            // non-fullscreen window.
            SystemInfoUtil.setNavigationBarColor(getActivity(), ContextCompat.getColor(getActivity(), R.color.white));
            getActivity().getWindow().getDecorView().setSystemUiVisibility(mUserVisibility);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            RelativeLayout.LayoutParams mHalfPlayerWinRelayoutPadding = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            rootView.addView(realplay_padding_area, mHalfPlayerWinRelayoutPadding);


            // Width matches the parent and a height of 0 with ratio "h,16:9" sets the height from
            // the width: 1080 px wide gives about 607 px high.
            ConstraintLayout.LayoutParams halfPlayerContainerWinLp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, 0);
            halfPlayerContainerWinLp.dimensionRatio = "h,16:9";

            play_win.removeAllViews();
            play_win.addView(player_channel_win0, halfPlayerContainerWinLp);

            RelativeLayout.LayoutParams halfPlayerWinLp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );

            // The stack order comes from BELOW rules: padding, main window, second window,
            // timeline, then the list.
            halfPlayerWinLp.addRule(RelativeLayout.BELOW, R.id.id_realplay_padding_area);
            rootView.addView(play_win, halfPlayerWinLp);

            ConstraintLayout.LayoutParams halfPlayerWinLp1 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, 0);
            halfPlayerWinLp1.dimensionRatio = "h,16:9";
            play_win2.removeAllViews();
            play_win2.addView(player_channel_win_layout2, halfPlayerWinLp1);
            RelativeLayout.LayoutParams halfPlayerWinLp11 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );

            halfPlayerWinLp11.addRule(RelativeLayout.BELOW, R.id.id_play_win);
            rootView.addView(play_win2, halfPlayerWinLp11);

            // 回放时间条
            RelativeLayout.LayoutParams fullScaleTimebarViewLayoutLp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            fullScaleTimebarViewLayoutLp.addRule(RelativeLayout.BELOW, R.id.id_play_win2);

            rootView.addView(timebar_layout, fullScaleTimebarViewLayoutLp);
            // Height 0 with BELOW the timeline and ALIGN_PARENT_BOTTOM stretches the alarm list
            // over the remaining space.
            RelativeLayout.LayoutParams alarmLparams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    0);
            alarmLparams.addRule(RelativeLayout.BELOW, R.id.timebar_layout);
            alarmLparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            rootView.addView(lv_alarm_list, alarmLparams);
            timebar_zoom_layout.setVisibility(View.VISIBLE);
            // Redraws the timeline after each layout pass.
            ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Log.d(TAG, "onGlobalLayout");
                    mScalableTimebarView.invalidate();
                }
            };
            if (mGlobalLayoutListener != null) {
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
            }
            mGlobalLayoutListener = globalLayoutListener;
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        }

        updateCtrlBtnState();

    }

    /**
     * Rebuilds the layout when the orientation changes and picks the narrower window as the
     * draggable one in landscape.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            switchScreenOrientation(true);
            canDragGunBallPlayerView = play_win.getWidth() < play_win2.getWidth() ? play_win : play_win2;
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            switchScreenOrientation(false);
            canDragGunBallPlayerView = null;
        }

    }

    /**
     * Full screen and portrait use different disabled colours for the six control buttons; the
     * toolbar text colour is set only in full screen.
     */
    void updateCtrlBtnState() {
        if (((VideoPlayBackActivity) getActivity()).isInFullScreen) {
            int fg = getResources().getColor(R.color.player_ctrl_btn_color);
            fullscreen_back.setTextColor(fg);
            fullscreen_minimize.setTextColor(fg);

            int fgFull = Color.parseColor("#33efefef");
            int disFgFull = Color.parseColor("#8A8A8A");

            portrait_ctrl_btn0.setColors(fgFull, disFgFull);
            portrait_ctrl_btn1.setColors(fgFull, disFgFull);
            portrait_ctrl_btn2.setColors(fgFull, disFgFull);
            portrait_ctrl_btn3.setColors(fgFull, disFgFull);
            portrait_ctrl_btn4.setColors(fgFull, disFgFull);
            portrait_ctrl_btn5.setColors(fgFull, disFgFull);


        } else {
            int fgFull = Color.parseColor("#33efefef");
            int disFgFull = Color.parseColor("#ffffff");

            portrait_ctrl_btn0.setColors(fgFull, disFgFull);
            portrait_ctrl_btn1.setColors(fgFull, disFgFull);
            portrait_ctrl_btn2.setColors(fgFull, disFgFull);
            portrait_ctrl_btn3.setColors(fgFull, disFgFull);
            portrait_ctrl_btn4.setColors(fgFull, disFgFull);
            portrait_ctrl_btn5.setColors(fgFull, disFgFull);
        }
    }

    /**
     * Stops one channel. It cancels the stream-wait task, whose onCancelled then posts state 1 and
     * hides the tips. It ends and scans any recording (with the too-short toast below 5 seconds),
     * stops the player and clears the channel's view state. Exceptions are swallowed so the caller
     * can go on.
     */
    void _StopPlay(PlayChannel mChanel) {
        if (mChanel.mWaitStreamTask != null) {
            mChanel.mWaitStreamTask.cancel(true);
        }
        mChanel.mWaitStreamTask = null;
        try {
            if (mChanel.mIsRecording) {
                mChanel.player.stopRecordingContent();
                getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(mChanel.mRecordFilePath))));
                mChanel.mIsRecording = false;
                RecordIndicator0.Hide();
                RecordIndicator2.Hide();
                // Recording shorter than 5 seconds still produces a file, but the user is told it
                // was too short.
                if (System.currentTimeMillis() - mChanel.mStartRecTime < 5000) {
                    ToastUtils.showShort(R.string.record_duration_too_short);
                }

            }
            if (mChanel.player != null)
                mChanel.player.stop();
            // reset keeps the player, the uid and the recording path; it clears zoom, gesture,
            // live and speed state.
            mChanel.reset();

        } catch (Exception e) {

        }
        Log.d(TAG, "play stopped");
    }

    /**
     * Same steps as _StopPlay, and both indicators are hidden here as well.
     */
    void _StopPlayGun(PlayChannel mChanel) {
        if (mChanel.mWaitStreamTask != null) {
            mChanel.mWaitStreamTask.cancel(true);
        }
        mChanel.mWaitStreamTask = null;
        try {
            if (mChanel.mIsRecording) {
                mChanel.player.stopRecordingContent();
                getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(mChanel.mRecordFilePath))));
                mChanel.mIsRecording = false;
                RecordIndicator0.Hide();
                RecordIndicator2.Hide();
                if (System.currentTimeMillis() - mChanel.mStartRecTime < 5000) {
                    ToastUtils.showShort(R.string.record_duration_too_short);
                }

            }
            if (mChanel.player != null)
                mChanel.player.stop();
            mChanel.reset();

        } catch (Exception e) {

        }
        Log.d(TAG, "play stopped");
    }

    private long modifiedTimestamp;
    /**
     * Handles the cloud alarm list for the day. Each event is mapped to a type character and
     * written into a copy of the minute distribution unless that minute is plain recording ('C').
     * The copy is then parsed again into timeline segments.
     */
    CwUserClient.SubscriberListener alarmSubscriber = new CwUserClient.SubscriberListener() {
        @Override
        public void onSuccess(CwUserClient.CwResponse respone) {
            CwUserClient.GetEventListResponse resp = (CwUserClient.GetEventListResponse) respone;
            // Event times use the pattern yyyy-MM-dd HH:mm:ss in the phone's default time zone; a
            // parse failure is rethrown as RuntimeException.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // distributeStr must already be set by the SearchMode 1 reply; the query is sent only
            // after that assignment.
            char[] timeRecord = distributeStr.toCharArray();

            for (EventListResp.EventListDTO info : resp.data.getEventList()) {
                String timestamp = info.getGunBallTitle();
                int eventType = info.getEventType();
                String scaleTimeAlarmType;
                String dateL = info.getEventTime();
                int type;
                long time;
                try {
                    Date date = sdf.parse(dateL);
                    time = date.getTime();
                } catch (ParseException e) {
                    throw new RuntimeException(e);
                }
                // The type values are char codes: 68 is 'D', the same character convertAlarm gives
                // "md", and 70 is 'F', the fallback for unlisted event types.
                if (eventType == 1) {
                    scaleTimeAlarmType = "res:///2131231927";
                    type = 68;
                } else if (eventType == 3) {
                    scaleTimeAlarmType = "res:///2131231996";
                    type = 70;
                } else if (eventType == 13001) {
                    scaleTimeAlarmType = "res:///2131231460";
                    type = 79;
                }else if (eventType == 8) {
                    scaleTimeAlarmType = "res:///2131231443";
                    type = 84;
                } else if (eventType == 10005) {
                    scaleTimeAlarmType = "res:///2131231274";
                    type = 74;
                } else if (eventType == 11023) {
                    scaleTimeAlarmType = "res:///2131231394";
                    type = 76;
                } else if (eventType == 13002) {
                    scaleTimeAlarmType = "res:///2131231717";
                    type = 70;
                } else {
                    if (eventType == 11002) {
                        type = 69;
                    } else if (eventType == 11003) {
                        type = 71;
                    } else if (eventType == 5) {
                        type = 78;
                    } else if (eventType == 8) {
                        type = 84;
                    } else {
                        type = 70;
                    }
                    scaleTimeAlarmType = "res:///2131230810";
                }

                PlaybackAlarmListAdapter.AlarmItem mAlaramItem = new PlaybackAlarmListAdapter.AlarmItem();
                // The char code goes into the item and, for kept alarms, into the minute string.
                mAlaramItem.scaleTimeAlarmType = (char) type;
                mAlaramItem.snapshotImg = scaleTimeAlarmType;
                mAlaramItem.alarmType1 = CwUserClient.aliPlaybackListAlarmType(getActivity(), eventType);
                SimpleDateFormat mFormatMms = new SimpleDateFormat("HH:mm:ss");
                // The event time is moved onto the phone timeline; the clip length is fixed at 30
                // s and the title from the event is stored for the list row.
                mAlaramItem.timestamp = time - offSetTime;
                mAlaramItem.fileDuration = 30L;
                mAlaramItem.gunballCh = timestamp;
                mAlaramItem.isGunball = true;
                int numberForTimestamp = DateUtils.getMinuteOfDayFromTimestamp(mAlaramItem.timestamp);
                // 该分钟为普通录像('C')时不覆盖
                if (timeRecord[numberForTimestamp] != 'C') {
                    // Alarms in a 'C' minute are left out of both the minute string and the list.
                    timeRecord[numberForTimestamp] = (char) type;
                    mAlarmList.add(mAlaramItem);
                }
            }
            // Newest first, then the list is redrawn.
            sortAlarmList();
            mAdapter.notifyDataSetChanged();
            String string = new String(timeRecord);
            // 把时间分布字符串转换为 AlarmTimeBean 列表
            List<AliSDCardPlaybackFragment.AlarmTimeBean> alarmTimeBean = parseTimeString(mCalenderSelect, string);
            // The timeline gains the runs from the updated minute string on top of the segments
            // already in timelineItems.
            if (alarmTimeBean != null && alarmTimeBean.size() > 0) {
                for (int i = 0; i < alarmTimeBean.size(); i++) {
                    int startSecOfDay = getSecondsFromMidnight(alarmTimeBean.get(i).startMinute * 1000L);
                    int endSecOfDay = getSecondsFromMidnight(alarmTimeBean.get(i).endMinute * 1000L);
                    ACTimelineView.TimelineItem timelineItem = new ACTimelineView.TimelineItem();
                    timelineItem.startTime = startSecOfDay;
                    timelineItem.endTime = endSecOfDay;
                    timelineItem.timeType = ACTimelineView.getRecordType(alarmTimeBean.get(i).alarmType);
                    timelineItems.add(timelineItem);
                }
                mScalableTimebarView.setTimePaintingArray(timelineItems);
            }
            // A successful reply clears isNoRecord and closes the wait dialog; a failure closes
            // the dialog too.
            isNoRecord = false;
            hideGetRecListDialog(wait_rec_list_dialog);
        }

        @Override
        public void onFail(int code, String msg) {
            hideGetRecListDialog(wait_rec_list_dialog);
        }
    };
    /**
     * Waits integers[0] whole seconds for the stream. Starting posts 4100 with 0, finishing posts
     * 4100 with -1 as a timeout, and cancellation posts 4100 with 1 unless SetCancelSignalNotSend
     * was called. onPlayerStateChange cancels it when the player reaches READY.
     */
    private static class WaitStreamTask extends AsyncTask<Integer, String, String> {
        PlayChannel mPlayChannel;
        /**
         * True until SetCancelSignalNotSend; when false, a cancel posts nothing.
         */
        boolean mCancelSignalSend = true;

        public WaitStreamTask(PlayChannel mChanel) {
            mPlayChannel = mChanel;
        }
        public void SetCancelSignalNotSend() {
            mCancelSignalSend = false;
        }

        @Override
        protected String doInBackground(Integer... integers) {
            int count = integers[0];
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
        protected void onPostExecute(String s) {
            //执行后台耗时操作之后调用 在主线程中
            Log.d(TAG, "WaitStreamTask 异步操作执行结束，获取流超时" + s);
            EventMsg msg;
            msg = new EventMsg(4100, -1);
            EventBus.getDefault().post(msg);
        }

        @Override
        protected void onCancelled() { //异步取消后调用
            if (mCancelSignalSend) {
                Log.d(TAG, "WaitStreamTask 异步操作执行取消");
                EventMsg msg;
                msg = new EventMsg(4100, 1);
                EventBus.getDefault().post(msg);
            }
        }

        @Override
        protected void onPreExecute() { //执行后台耗时操作之前调用
            Log.d(TAG, "WaitStreamTask 异步操作执行开始");
            EventMsg msg = new EventMsg(4100, 0);
            EventBus.getDefault().post(msg);
        }

        @Override
        protected void onProgressUpdate(String... values) {

        }
    }

    /**
     * Restarts one channel. It arms a 16-second stream wait and applies the saved mute choice,
     * then resets the player and sets the record range in seconds with the start offset in
     * milliseconds. With the device midnight M, the range runs from M/1000 to (M + one day -
     * 1)/1000.
     */
    void _StartPlay(final PlayChannel mChanel, long startTime) {

        mPlaySpeedIndex = 0;

        mChanel.mWaitStreamTask = new WaitStreamTask(mChanel);
        // The thread-pool executor lets the main and second wait tasks run together instead of one
        // queued behind the other.
        mChanel.mWaitStreamTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 16);


        long mRecordStartTimeMs = 0;

        // Plain playback uses modifiedTimestamp from the distribution reply as the range start;
        // alarm jumps and date changes use the device midnight.
        if (!isAlarmMsgIntent) {
            mRecordStartTimeMs = modifiedTimestamp;
        } else {
            mRecordStartTimeMs = getTimesMorning(mPlayYear, mPlayMonth, mPlayDay);
        }
        long mRecordEndTimeMs = mRecordStartTimeMs + P2PDefines.ONE_DAY_IN_MS - 1;

        // No stored preference leaves the player's mute state as it is.
        Boolean mIsSilentMode = PreferencesStore.getPlayBackVoice(P2PApplication.getInstance(), mChanel.playUid);
        if (mIsSilentMode != null) {
            if (mIsSilentMode) {
                mChanel.player.mute(true);
                portrait_ctrl_btn3.setImageResource(R.drawable.btn_sound_disable_icon);
            } else {
                mChanel.player.mute(false);
                portrait_ctrl_btn3.setImageResource(R.drawable.btn_sound_enable_icon);
            }
        }
        mChanel.isPaused = false;
        mChanel.player.reset();
        // 秒为精度的话需要转换为秒
        mChanel.player.setDataSourceByLocalRecordTime(mChanel.playUid, (int) (mRecordStartTimeMs / 1000), (int) (mRecordEndTimeMs / 1000), startTime, 99);
        mChanel.player.start();
    }

    /**
     * Same start sequence as _StartPlay for the second channel, without the stored mute choice:
     * the channel is muted after it starts.
     */
    void _StartPlayGun(final PlayChannel mChanel, long startTime) {

        mPlaySpeedIndex = 0;

        mChanel.mWaitStreamTask = new WaitStreamTask(mChanel);
        mChanel.mWaitStreamTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 16);

        long mRecordStartTimeMs = 0;
        if (!isAlarmMsgIntent) {
            mRecordStartTimeMs = modifiedTimestamp;
        } else {
            mRecordStartTimeMs = getTimesMorning(mPlayYear, mPlayMonth, mPlayDay);
        }
        long mRecordEndTimeMs = mRecordStartTimeMs + P2PDefines.ONE_DAY_IN_MS - 1;

        mChanel.isPaused = false;
        mChanel.player.reset();
        // 秒为精度的话需要转换为秒
        mChanel.player.setDataSourceByLocalRecordTime(mChanel.playUid, (int) (mRecordStartTimeMs / 1000), (int) (mRecordEndTimeMs / 1000), startTime, 99);
        mChanel.player.start();
        mChanel.player.mute(true);
    }

    /**
     * Stops the channel and, when it has no player yet, creates one with its state listener. The
     * new player keeps the last frame after stopping, uses the stored decoder choice and draws on
     * the channel's render view. An existing player is reused.
     */
    void _GetRecordList(final PlayChannel mChannel, boolean isMainChanel) {
        try {
            _StopPlay(mChannel);
            _StopPlayGun(mChannel);
            mChannel.deviceHelper = new CwPanelDeviceHelper(P2PApplication.getInstance(), mChannel.playUid);
            if (mChannel.player == null) {
                mChannel.player = new LVVodPlayer(P2PApplication.getInstance());
                MyVodPlayerStateListener mListener = new MyVodPlayerStateListener(mChannel.player, mChannel);

                mChannel.player.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FIT);
                mChannel.player.setPlayerStoppedDrawingMode(LVPlayerStoppedDrawingMode.LV_ALWAYS_KEEP_LAST_FRAME);
                // With the hardware preference on, the decoder tries hardware first; otherwise it
                // forces software decoding.
                LVDecoderStrategy strategy = PreferencesStoreCw.GetEncode(P2PApplication.getInstance(), account) ? LVDecoderStrategy.LV_DECODER_STRATEGY_HARDWARE_FIRST : LVDecoderStrategy.LV_DECODER_STRATEGY_FORCE_SOFT;
                mChannel.player.setDecoderStrategy(strategy);

                mChannel.player.setPlayerListener(mListener);

                mChannel.player.setTextureView(mChannel.mRenderView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        updateCtrlBtnState();
    }

    /**
     * Seeks both players to a second of the selected day. A recording in progress is ended first,
     * because the players are restarted. A target at or past the current moment only moves the
     * cursor.
     */
    void SeekTobyUser(long timestamp) {
        isTimeOutCount = 0;
        // Holds the tick timer off the cursor until the player reaches READY or the target is
        // reached.
        isPressTimeBar = true;

        // 判断是否开始按键录像
        if (mPlayChn.mIsRecording) {
            mPlayChn.player.stopRecordingContent();
            getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(mPlayChn.mRecordFilePath))));
            mPlayChn.mIsRecording = false;
            RecordIndicator0.Hide();
            updateCtrlBtnState();
        }
        if (mPlayChnGun.mIsRecording) {
            mPlayChnGun.player.stopRecordingContent();
            getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(mPlayChnGun.mRecordFilePath))));
            mPlayChnGun.mIsRecording = false;
            RecordIndicator2.Hide();
            updateCtrlBtnState();
        }
        // Moments later than now have no recordings, so nothing restarts; the cursor just moves
        // there.
        if (timestamp >= toDayOffsetSeconds(System.currentTimeMillis())) {
            isPressTimeBar = false;
            // 移动到当前时间
            mScalableTimebarView.setCurrentSec((int) timestamp);
            return;
        }
        mSeeking = true;
        // Target in milliseconds from the start of the day: 36000 s becomes 36000000.
        mSeekTargetMs = timestamp * 1000L;
        mScalableTimebarView.setCurrentSec((int) timestamp);

        // 禁止拖动
        mScalableTimebarView.setEnabled(false);
        // The calendar keeps the current time of day; only its date matters, because the
        // end-of-day helper overwrites the time.
        Calendar instance = Calendar.getInstance();
        instance.set(mPlayYear, mPlayMonth - 1, mPlayDay);

        // 播放开始时间
        int startTimestampMs = 0;
        try {
            // This range uses the phone's local midnight from getTimesMorning2, not the device
            // midnight that _StartPlay uses.
            startTimestampMs = (int) (getTimesMorning2(mPlayYear, mPlayMonth, mPlayDay) / 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 播放结束时间
        int endTimestampMs = getDateTimeMillisAtCurrentDayEndTime(instance.getTimeInMillis());
        // Both players are stopped, reset, pointed at the same range and offset, and started, the
        // second channel first.
        mPlayChnGun.isPaused = false;
        mPlayChnGun.player.stop();
        mPlayChnGun.player.reset();
        mPlayChnGun.player.setDataSourceByLocalRecordTime(mPlayChnGun.playUid, startTimestampMs, endTimestampMs, timestamp * 1000L, 99);
        mPlayChnGun.player.start();
        mPlayChn.isPaused = false;
        mPlayChn.player.stop();
        mPlayChn.player.reset();
        mPlayChn.player.setDataSourceByLocalRecordTime(mPlayChn.playUid, startTimestampMs, endTimestampMs, timestamp * 1000L, 99);
        mPlayChn.player.start();
        updateCtrlBtnState();


        // Scrolls the alarm list to the alarm nearest the new position.
        changeAlarmMsgVisiblePosition(offsetSecondsToTimestamp(timestamp));
    }

    /**
     * 900000 ms, 15 minutes, before the first reminder; 900 s between later ones.
     */
    private static final int MONITORING_TIME = 900_000;
    private static final int OTHER_MONITORING_TIME = 900;

    /**
     * Shows the viewing reminder and closes any one already on screen. Stopping halts the main
     * player and closes the activity; continuing schedules the next reminder viewTimes seconds
     * later.
     */
    private void showEyeProtectDialog(int viewTimes) {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
            dialog.dismiss();
        }
        if (getActivity() != null) {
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
                public void onContinuePlay(boolean isJustListenVoice) {
                    g4FlowDelayHandler.removeCallbacksAndMessages(null);
                    g4FlowDelayHandler.postDelayed(() -> {
                        showEyeProtectDialog(viewTimes);
                    }, viewTimes * 1000L);
                }
            });
            dialog.show();
        }
    }

    /**
     * Midnight of the given day in the phone's default time zone, in milliseconds; month is
     * 1-based.
     */
    public long getTimesMorning2(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.DAY_OF_MONTH, day);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    /**
     * 23:59:59.999 on the day of the given time in the default time zone, returned as int seconds.
     */
    public static int getDateTimeMillisAtCurrentDayEndTime(long currTimestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(currTimestamp));
        // 小时
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        // 分钟
        calendar.set(Calendar.MINUTE, 59);
        // 秒
        calendar.set(Calendar.SECOND, 59);
        // 毫秒
        calendar.set(Calendar.MILLISECOND, 999);
        return (int) (calendar.getTimeInMillis() / 1000);
    }

    /**
     * offSetTime is the phone-to-device offset in milliseconds; isNoRecord suppresses the
     * buffering tips and the timeout toast.
     */
    private long offSetTime;
    private boolean isNoRecord;

    /**
     * Inverse of toDayOffsetSeconds: with device midnight M, offset O and 60 s it gives M - O +
     * 60000, and toDayOffsetSeconds of that value gives 60 again.
     */
    private long offsetSecondsToTimestamp(long offset) {
        return getTimesMorning(mPlayYear, mPlayMonth, mPlayDay) - offSetTime + offset * 1000L;
    }

    /**
     * Seconds since the phone-timeline start of the selected day; division by 1000 truncates, so
     * 59999 ms gives 59.
     */
    private long toDayOffsetSeconds(long convertTimestamp) {
        long offset = convertTimestamp - (getTimesMorning(mPlayYear, mPlayMonth, mPlayDay) - offSetTime);
        return offset / 1000;
    }

    /**
     * Linear scan for the alarm closest in time; a strict less-than keeps the first of equally
     * close alarms.
     */
    private void changeAlarmMsgVisiblePosition(long currMsgTimestampSever) {
        if (mAlarmList != null && mAlarmList.size() > 0) {
            // 找到时间最相近的告警，定位到对应的item位置
            long diff = Math.abs(mAlarmList.get(0).timestamp - currMsgTimestampSever);
            int minIndex = 0;
            for (int i = 1; i < mAlarmList.size(); i++) {
                long curDiff = Math.abs(currMsgTimestampSever - mAlarmList.get(i).timestamp);
                if (curDiff < diff) {
                    minIndex = i;
                    diff = curDiff;
                }
            }
            if (minIndex != -1 && lv_alarm_list != null) {
                lv_alarm_list.scrollToPosition(minIndex);
            }
        }
    }

    /**
     * Device midnight of the given day. The fields are set, and the zone is switched to UTC before
     * getTimeInMillis computes the instant. Then (timeZone - 720) minutes are taken off: with
     * timeZone 1200, the result is UTC midnight minus 28800000 ms.
     */
    public long getTimesMorning(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        TimeZone tz = TimeZone.getTimeZone("UTC");

        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.DAY_OF_MONTH, day);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.setTimeZone(tz);
        long tempTime = cal.getTimeInMillis();
        int currMinute = timeZone - 720;
        return tempTime - (currMinute * 60 * 1000L);
    }

    /**
     * Absolute time of the main player, updated by the tick timer.
     */
    private long utc_timestamp;
    /**
     * Scale events are only logged.
     */
    ScalableTimebarView.OnBarScaledListener onBarScaledListener = new ScalableTimebarView.OnBarScaledListener() {
        @Override
        public void onBarScaled(long timeInSecond, long secondDiffInVisibleWindow, long viewWindowSecond) {
            Log.d(TAG, "onBarScaled()");
        }

        @Override
        public void onBarScaleFinish(long timeInSecond, long secondDiffInVisibleWindow, long viewWindowSecond) {
            Log.d(TAG, "onBarScaleFinish()");
        }
    };

    /**
     * Holds everything for one window: the player, device helper, stream-wait task, recording
     * state, uid and buffering tip. reset clears the zoom, gesture and live flags but keeps the
     * player and recording fields.
     */
    public class PlayChannel {
        public ZoomableTextureView mRenderView;
        public long mStartRecTime = 0;
        public boolean mIsRecording = false;
        public String mRecordFilePath = null;
        public boolean isLivePlay = false;
        public boolean isAudioPlay = true;
        public boolean isPaused = false;
        public String playTitle = "";
        public String playUid = "";
        public String username = "";
        public String password = "";
        public int mSpeedShowTimes = 0;

        /**
         * 0 for the main window and 1 for the second; used in error logs.
         */
        public int myIndex;

        /**
         * Created lazily by _GetRecordList and released in onDestroy.
         */
        public LVVodPlayer player = null;
        public CwPanelDeviceHelper deviceHelper = null;

        /**
         * Stream-wait task for the current start; _StopPlay cancels and clears it.
         */
        WaitStreamTask mWaitStreamTask = null;

        public float scaleFactor = 1.0f;
        public int moveSpacingX = 0;
        public int moveSpacingY = 0;
        int preMoveSpacingX;
        int preMoveSpacingY;
        float beginScaleFactor;
        float beginScaleSpacing;
        float beginMovePosX;
        float beginMovePosY;
        boolean isScaleIng;
        public long FirstClickTime = 0;
        boolean mSpeedSet = false;
        int mSpeed = 1;

        /**
         * Shown while waiting for the stream and hidden by event 4100.
         */
        LinearLayout mBufferingTipLayout;

        /**
         * Calls reset so that every gesture field starts at its neutral value.
         */
        PlayChannel(ZoomableTextureView renderView, int index, LinearLayout bufferingTipLayout) {
            mRenderView = renderView;
            myIndex = index;
            mBufferingTipLayout = bufferingTipLayout;
            reset();
        }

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
            FirstClickTime = 0;
            isLivePlay = false;
            isAudioPlay = false;
            mSpeedSet = false;
            mSpeed = 1;
        }

        @Override
        public String toString() {
            return "PlayChannel{" +
                    "myIndex=" + myIndex +
                    ", mRenderView=" + mRenderView +
                    ", mStartRecTime=" + mStartRecTime +
                    ", mIsRecording=" + mIsRecording +
                    ", isLivePlay=" + isLivePlay +
                    ", isAudioPlay=" + isAudioPlay +
                    ", isPaused=" + isPaused +
                    ", playTitle='" + playTitle + '\'' +
                    ", playUid='" + playUid + '\'' +
                    ", username='" + username + '\'' +
                    ", password='" + password + '\'' +
                    ", mSpeedShowTimes=" + mSpeedShowTimes +
                    ", player=" + player +
                    ", deviceHelper=" + deviceHelper +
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
                    ", mSpeedSet=" + mSpeedSet +
                    ", mSpeed=" + mSpeed +
                    ", mBufferingTipLayout=" + mBufferingTipLayout +
                    '}';
        }
    }

    /**
     * Receives the XML date, alarm and distribution requests; it is initialised on demand by event
     * 4112.
     */
    PanelDevice mPanelDevice = null;
    public PanelDevice mPanelGunDevice = null;


    /**
     * A LinkedList shared with the adapter, so get(position) walks the list; it is sorted newest
     * first after each update.
     */
    List<PlaybackAlarmListAdapter.AlarmItem> mAlarmList = new LinkedList<>();

    // 父设备实例
    private DeviceManager.Device mCommonDevice;

    /**
     * False between onStop and onStart; date and alarm paging stop while it is false.
     */
    boolean mIsActivityVisible = true;

    /**
     * Set in onStop so that onStart restarts both channels from these saved positions.
     */
    boolean needRestorePlay = true;
    long mRestorePosition = 0;
    long mRestorePosition1 = 0;

    /**
     * Listener for one channel's player; it turns one specific error into a restart request and
     * READY into the end of waiting and seeking.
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

            // Only code 8 with sub-code 1100 triggers a restart; other errors are only logged.
            if (error.getCode() == 8 && error.getSubCode() == 1100) {
                long currentPositionMs;
                try {
                    currentPositionMs = mChn.player.getCurrentPositionMs();
                    Log.d(TAG, "onError: ==1===" + currentPositionMs);
                } catch (Exception e) {
                    Log.d(TAG, "onError: ==2===" + 0);
                    currentPositionMs = 0;
                }

                // A position of 0 or less, or a full day or more, is replaced by the cursor
                // position.
                if (currentPositionMs <= 0 || currentPositionMs >= P2PDefines.ONE_DAY_IN_MS) {
                    currentPositionMs = mScalableTimebarView.getCurrentSec() * 1000L;
                    Log.d(TAG, "onError: player position invalid, use timeline position: " + currentPositionMs);
                }
                mErrorPlaybackPositionMs = currentPositionMs;

                // Event 4100 with -2 restarts both players from mErrorPlaybackPositionMs.
                EventMsg msg;
                msg = new EventMsg(4100, -2);
                EventBus.getDefault().post(msg);
            }
        }

        @Override
        public void onSeiInfoUpdate(byte[] bytes, int i, long l) {

        }

        @Override
        public void onStandardSeiInfoUpdate(byte[] bytes, int i, long l) {

        }

        @Override
        public void onVideoJitterBufferEmpty() {

        }

        @Override
        public void onVideoSizeChanged(int i, int i1) {

        }

        @Override
        public void onPlayerStateChange(LVPlayerState lvPlayerState) {

            Log.d(TAG, "play state= " + lvPlayerState);
            switch (lvPlayerState) {
                // READY cancels the stream wait, which posts state 1, and the seek task. It marks
                // the channel live and unpaused, ends any seek and unlocks the timeline.
                case STATE_READY:
                    isPressTimeBar = false;
                    try {
                        mChn.mWaitStreamTask.cancel(true);
                    } catch (Exception e) {
                    }

                    try {
                        mTimeBarSeekTask.cancel(true);
                    } catch (Exception e) {
                    }

                    mChn.isLivePlay = true;
                    mChn.isPaused = false;
                    mSeeking = false;
                    mSeekTargetMs = 0;
                    if (mScalableTimebarView != null) {
                        mScalableTimebarView.setEnabled(true);
                    }

                    break;
                // ENDED marks the channel as not live and paused, which disables the capture
                // buttons on the next state refresh.
                case STATE_ENDED:
                    mChn.isLivePlay = false;
                    mChn.isPaused = true;
                    return;
                default:
                    break;
            }
        }

        @Override
        public void onRenderedFirstFrame(int i) {
            // nothing
        }
    }

    /**
     * Runs parsed from the last minute distribution.
     */
    private ArrayList<AliSDCardPlaybackFragment.AlarmTimeBean> alarmTimeBeans;

    private static boolean isAlarm(String type) {
        // Any character except 'C', after trimming and upper-casing, counts as an alarm: 'c' does
        // not, and a space trims to "" and does.
        return !TextUtils.equals("C", type.trim().toUpperCase());
    }

    /**
     * 显示获取录像列表的等待窗口
     *
     * @param activity
     * @return
     */
    public static DialogFragment newGetRecListDialog(final AppCompatActivity activity) {

        // Builds and shows at once an undimmed wait dialog at 80% width. Its white rounded body
        // has a thin gray border inset by half the corner radius.
        DialogFragment box = new CircleDialog.Builder()
                .setDimEnable(false)
                .setWidth(0.8f)
                .setBodyView(R.layout.wait_get_record_list, view -> {

                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setColor(Color.WHITE);
                    gradientDrawable.setCornerRadius(CircleDimen.DIALOG_RADIUS);
                    gradientDrawable.setStroke(1, activity.getResources().getColor(R.color.gray_9));
                    Drawable[] array = {gradientDrawable};
                    LayerDrawable layerDrawable = new LayerDrawable(array);
                    int inset = CircleDimen.DIALOG_RADIUS / 2;
                    layerDrawable.setLayerInset(0, inset, inset, inset, inset);
                    view.setBackground(layerDrawable);

                })
                .create();
        box.show(activity.getSupportFragmentManager(), "tag");
        return box;
    }

    /**
     * 关闭获取录像列表的等待窗口
     *
     * @param tempDialog
     */
    public static void hideGetRecListDialog(DialogFragment tempDialog) {
        // Any exception, a null dialog included, is printed and ignored so that callers need no
        // checks.
        try {
            tempDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the full-screen layout with the chosen channel large and the other at a quarter of
     * the screen. The small window goes where it was last dragged, or at 500, 500 if it was never
     * moved. Children added later draw on top, so the order of addView decides which view overlaps
     * which.
     */
    private void playBackSwitchPlayer(boolean isMainBig) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int windowsWidth = displayMetrics.widthPixels;
        int windowsHeight = displayMetrics.heightPixels;
        // All children are removed first, so each view can be added again with new parameters.
        rootView.removeAllViews();
        VideoPlayBackActivity activity = (VideoPlayBackActivity) getActivity();
        if (isMainBig) {
            RelativeLayout.LayoutParams fullPlayerWinLp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
            );
            ConstraintLayout.LayoutParams fullPlayerContainerWinLp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
            play_win.removeAllViews();
            play_win.addView(player_channel_win0, fullPlayerContainerWinLp);
            rootView.addView(play_win, fullPlayerWinLp);
            rootView.addView(fullscreen_toolbar);
            // A 2340 x 1080 screen gives a 585 x 270 small window.
            RelativeLayout.LayoutParams smallPlayerWinLp = new RelativeLayout.LayoutParams(windowsWidth / 4, windowsHeight / 4);
            // 没有拖动过小窗时使用默认位置
            if (activity.dragViewLeftMargin == 0 && activity.dragViewTopMargin == 0) {
                // Both margins at 0 means the window was never dragged.
                smallPlayerWinLp.leftMargin = 500;
                smallPlayerWinLp.topMargin = 500;
            } else {
                smallPlayerWinLp.topMargin = activity.dragViewTopMargin;
                smallPlayerWinLp.leftMargin = activity.dragViewLeftMargin;
            }
            play_win2.removeAllViews();
            play_win2.addView(player_channel_win_layout2, smallPlayerWinLp);
            rootView.addView(play_win2, smallPlayerWinLp);
            fullscreen_toolbar.setBackground(getResources().getDrawable(R.drawable.full_screen_topbar_gradient_to_bottom));
            portrait_realplay_ctrl.setBackground(getResources().getDrawable(R.drawable.full_screen_topbar_gradient_to_top));
            RelativeLayout.LayoutParams timebarLp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            timebarLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rootView.addView(timebar_layout, timebarLp);
            timebar_zoom_layout.setVisibility(View.GONE);
            activity.updateControl(true);
        } else {
            // With the second channel large, the small main window is added before the toolbar, so
            // the toolbar draws over it.
            RelativeLayout.LayoutParams fullPlayerWinLp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
            );
            ConstraintLayout.LayoutParams fullPlayerContainerWinLp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
            play_win2.removeAllViews();
            play_win2.addView(player_channel_win_layout2, fullPlayerContainerWinLp);
            rootView.addView(play_win2, fullPlayerWinLp);
            RelativeLayout.LayoutParams smallPlayerWinLp = new RelativeLayout.LayoutParams(windowsWidth / 4, windowsHeight / 4);
            // 没有拖动过小窗时使用默认位置
            if (activity.dragViewLeftMargin == 0 && activity.dragViewTopMargin == 0) {
                smallPlayerWinLp.leftMargin = 500;
                smallPlayerWinLp.topMargin = 500;
            } else {
                smallPlayerWinLp.topMargin = activity.dragViewTopMargin;
                smallPlayerWinLp.leftMargin = activity.dragViewLeftMargin;
            }
            play_win.removeAllViews();
            play_win.addView(player_channel_win0, smallPlayerWinLp);
            rootView.addView(play_win, smallPlayerWinLp);
            rootView.addView(fullscreen_toolbar);
            fullscreen_toolbar.setBackground(getResources().getDrawable(R.drawable.full_screen_topbar_gradient_to_bottom));
            portrait_realplay_ctrl.setBackground(getResources().getDrawable(R.drawable.full_screen_topbar_gradient_to_top));
            RelativeLayout.LayoutParams timebarLp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            timebarLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rootView.addView(timebar_layout, timebarLp);
            timebar_zoom_layout.setVisibility(View.GONE);
            activity.updateControl(true);
        }
        // Posted so that both widths are read after the new layout has been measured.
        play_win.post(new Runnable() {
            @Override
            public void run() {
                canDragGunBallPlayerView = play_win.getWidth() < play_win2.getWidth() ? play_win : play_win2;
            }
        });
    }

    /**
     * pageNum is the next alarm page, requested while below 96; requestNum counts alarm replies
     * for the retry limit of 60. Event 4112 resets both.
     */
    int pageNum = 0;
    int requestNum = 0;

    /**
     * Whether the full-screen toolbar and timeline are on screen; flipped by each click on a
     * render view and by the 2-second auto-hide.
     */
    boolean isFullScreenCtrlShow = true;
    /**
     * In full screen, a click slides the toolbar and timeline out or back over 400 ms and flips
     * isFullScreenCtrlShow; in portrait it does nothing.
     */
    private View.OnClickListener glviewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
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
        }
    };

    /**
     * True while a finger is on the timeline or a seek restart is waiting for READY; the tick
     * timer leaves the cursor alone while it is set.
     */
    private boolean isPressTimeBar;
    /**
     * True from a seek until the player is READY or within 1.5 s of mSeekTargetMs, or until event
     * 4115.
     */
    private boolean mSeeking = false;
    private int todayZeroTime;
    /**
     * Offset value from the device; getTimesMorning takes off (timeZone - 720) minutes.
     */
    private int timeZone;
    /**
     * Counts stream timeouts in a row; reset when the toast is shown and on every user seek.
     */
    private int isTimeOutCount;
}

package com.quarotec.androidp2pclientwithlt.play_back.pb_gunball_card;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Matrix;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.adapters.PlaybackAlarmListAdapter;
import com.quarotec.androidp2pclientwithlt.ext.ImgButton;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.view.DataChannelEx;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwPanelDeviceHelper;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.new_module.util.PrivateProtocolUtil;
import com.quarotec.androidp2pclientwithlt.play_back.ACTimelineView;
import com.quarotec.androidp2pclientwithlt.play_back.VideoPlayBackActivity;
import com.applikeysolutions.cosmocalendar.model.Day;
import com.applikeysolutions.cosmocalendar.settings.lists.connected_days.ConnectedDays;
import com.applikeysolutions.cosmocalendar.view.CalendarView;
import com.blankj.utilcode.util.ToastUtils;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.ljfxyj2008.scaletimebar.RecordDataExistTimeSegment;
import glnk.media.AView;
import glnk.media.GlnkAViewRender;
import glnk.media.GlnkPlayer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class LTSDCardPlaybackGunBallFragment extends Fragment implements View.OnClickListener {

    private CalendarView calend;
    @BindView(R.id.clPrintLog)
    public RelativeLayout clPrintLog;
    private boolean fullControl;
    private String gunBallCaps;
    @BindView(R.id.lv_alarm_list)
    public RecyclerView lv_alarm_list;
    PlaybackAlarmListAdapter mAdapter;
    private Calendar mCalenderSelect;
    ConnectedDays mConnectedDays;
    @BindView(R.id.tvPrintLog)
    TextView mInfoView;
    @BindView(R.id.id_timebar)
    ACTimelineView mScalableTimebarView;
    private String msDate;
    @BindView(R.id.id_portrait_ctrl_btn1)
    ImgButton portrait_ctrl_btn1;
    @BindView(R.id.id_portrait_ctrl_btn2)
    ImgButton portrait_ctrl_btn2;
    @BindView(R.id.id_portrait_ctrl_btn3)
    ImgButton portrait_ctrl_btn3;
    @BindView(R.id.id_portrait_ctrl_btn5)
    ImgButton portrait_ctrl_btn5;
    private boolean switchDate;
    @BindView(R.id.tvEmptyLog)
    TextView tvEmptyLog;
    @BindView(R.id.id_time_show)
    TextView tv_time_show;
    private View viewDate;
    Thread mUpdateTimeThread = null;

    private GlnkAViewRender mBallGlnkAViewRender = null;

    private GlnkPlayer mGunGlnkPlayer = null;

    private int mnSearchYear = 0;
    private int mnSearchMonth = 0;
    private int mnSearchDay = 0;
    private int mnSearchHour = 0;
    private int mnSearchMinute = 0;
    private int mnSearchSecond = 0;

    private StringBuffer mInfoBuffer = new StringBuffer();

    private boolean isChangeDate = false;

    private List<ACTimelineView.TimelineItem> timelineItems = new ArrayList<>();

    private boolean isLtRecordMp4 = false;
    private boolean isLtDevPause = false;
    private boolean isOpenTrack = true;

    private DeviceManager.Device mCommonDevice;


    /**
     * Clears the timeline, both alarm lists and the adapter before asking again, so segments of
     * the previous day are not shown while new results arrive. The callbacks below ignore the
     * reply.
     */
    private void sendGetRec() {
        mScalableTimebarView.setTimePaintingArray(new ArrayList<>());
        alarmLtRecList.clear();
        mAlarmList.clear();
        if (null != mAdapter) {
            mAdapter.notifyDataSetChanged();
        }

        // gunBallCaps must be non-null here. The ball list is requested only when the device
        // reports record_alarmlist_support, but the gun list is always requested.
        if (gunBallCaps.contains("record_alarmlist_support")) {
            //向球获取列表CWS
            String xml3 = makeAlarmReqXml("-1", "0");
            // The ball request is built with 0 and the gun request with -1. Both use command 1021.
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
     * Calendar.MONTH is zero-based, so March (2) is sent as 3.
     */
    private void getRecConnectdays() {
        //获取有录像的日期
        String xml1 = makeDateReqXml(mCalenderSelect.get(Calendar.YEAR) , mCalenderSelect.get(Calendar.MONTH)+1);
        String body1 = PrivateProtocolUtil.generateAJNormalConfigString(-1,
                "SYSTEM_CONTROL_MESSAGE",  //cmd
                1021, xml1);
        new DataChannelEx(mCommonDevice).sendXmlCmd(body1, true, new CwPanelDeviceHelper.EasyResponse() {
            @Override
            public void onResp(boolean succ, String param) {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending ball-handler work so that none of it runs after the fragment is gone.
        mLtBallHandler.removeCallbacksAndMessages(null);
        if (mUpdateTimeThread != null) {
            mUpdateTimeThread.interrupt();
        }
        Log.w("LTSDCardPlaybackGunBall", "onDestroy");
    }

    long mStartPlayTime = 0;
    SimpleDateFormat format0 = new SimpleDateFormat("HH:mm:ss");

    @Override
    public void onStart() {
        super.onStart();
        try {
            mUpdateTimeThread.interrupt();
            mUpdateTimeThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (true) {
                        try {
                            // Refreshes the elapsed-time label every 500 ms, measured from
                            // mStartPlayTime.
                            Thread.sleep(500);
                            final long duration = System.currentTimeMillis() - mStartPlayTime;
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tv_time_show.setText(format0.format(new Date(duration)));
                                }
                            });
                        } catch (Exception e) {
                            // Any exception ends the loop, including the interrupt raised during
                            // sleep, which is how onDestroy stops it.
                            break;
                        }

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    List<RecordDataExistTimeSegment> alarmLtRecList = new ArrayList<>();
    List<PlaybackAlarmListAdapter.AlarmItem> mAlarmList = new LinkedList<>();

    boolean mIsActivityVisible = true;

    @Override
    public void onStop() {
        super.onStop();
        mIsActivityVisible = false;
    }

    Handler mHandler = new Handler();

    @BindView(R.id.btnCopyContent)
    Button btnCopyContent;
    @BindView(R.id.btnEmptyContent)
    Button btnEmptyContent;
    @BindView(R.id.fullscreen_back)
    Button fullscreen_back;
    DialogFragment wait_rec_list_dialog = null;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCopyContent:
                ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // StringBuffer is a CharSequence, so the log buffer is checked and copied directly
                // without toString.
                if (!TextUtils.isEmpty(mInfoBuffer)) {
                    ClipData clipData = ClipData.newPlainText("text_label", mInfoBuffer);
                    clipboardManager.setPrimaryClip(clipData);
                    ToastUtils.showShort("已复制到剪贴板");
                } else {
                    ToastUtils.showShort("内容为空");
                }

                break;
            case R.id.btnEmptyContent:
                if (mInfoView != null && !TextUtils.isEmpty(mInfoBuffer)) {
                    mInfoView.setText("");
                    mInfoBuffer.setLength(0);
                }
                break;
            case R.id.fullscreen_back:
                // The host must be a VideoPlayBackActivity. In full screen, back returns to
                // portrait and clears fullControl instead of closing the screen.
                if (((VideoPlayBackActivity)getActivity()).isInFullScreen) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    fullControl = false;
                } else {
                    getActivity().finish();
                }
                break;
            case R.id.id_portrait_ctrl_btn0: //截屏
                // Screenshots and recording run only when getPromiss() returns false.
                if (!getPromiss()) {
                    Screenshots();
                }
                break;
            case R.id.id_portrait_ctrl_btn1: //录像
                if (!getPromiss()) {
                    // The flag is flipped before acting, so true means a recording has just been
                    // started and the icon shows the recording state.
                    isLtRecordMp4 = !isLtRecordMp4;
                    if (isLtRecordMp4) {
                        startRecordMp4();
                        portrait_ctrl_btn1.setImageResource(R.drawable.btn_rec_ing_white);
                    } else {
                        stopRecordMp4();
                        portrait_ctrl_btn1.setImageResource(R.drawable.btn_rec_white);
                    }
                }
                break;
            case R.id.id_portrait_ctrl_btn2:  //暂停/继续
                // The pause flag is flipped first. The button then shows the action the next press
                // will perform: continue while paused, pause while playing.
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
                // isOpenTrack is true when the next press should turn sound on. It is flipped only
                // after the call.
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
                // With sd_fallocate_rec, the earlier date view is detached from its parent before
                // the recorded-days query is sent. Otherwise a new calendar is inflated, marked
                // with mConnectedDays and preselected on mCalenderSelect.
                if (gunBallCaps.contains("sd_fallocate_rec")) {
                    if (viewDate != null) {
                        ViewGroup parent = (ViewGroup)viewDate.getParent();
                        if (parent != null) {
                            parent.removeAllViews();
                        }
                    }
                    getRecConnectdays();
                } else {
                    viewDate = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_select_date_layout, null);
                    calend = viewDate.findViewById(R.id.calendar_view);
                    calend.setCalendarOrientation(0);
                    calend.clearConnectedDays();
                    if (null != mConnectedDays) {
                        calend.addConnectedDays(mConnectedDays);
                    }
                    Day day = new Day(mCalenderSelect);
                    calend.getSelectionManager().toggleDay(day);
                }
                MessageDialog.show((AppCompatActivity) getActivity(),
                        getString(R.string.select_date), "",
                        getString(R.string.ok), getString(R.string.cancel)).setCustomView(viewDate)
                        .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View view) {
                                // Both players are stopped even when no date was picked.
                                mGunGlnkPlayer.pbStop();
                                mBallGlnkPlayer.pbStop();
                                List<Calendar> selectedDates = calend.getSelectedDates();
                                if (!selectedDates.isEmpty()) {
                                    mCalenderSelect = selectedDates.get(0);
                                    mnSearchYear = selectedDates.get(0).get(Calendar.YEAR);
                                    // The month is stored one-based, so msDate for the 9th of July
                                    // 2023 is "20230709".
                                    mnSearchMonth = selectedDates.get(0).get(Calendar.MONTH) + 1;
                                    mnSearchDay = selectedDates.get(0).get(Calendar.DAY_OF_MONTH);
                                    // A new day is always searched from 00:00:00.
                                    mnSearchHour = 0;
                                    mnSearchMinute = 0;
                                    mnSearchSecond = 0;

                                    msDate = String.format("%04d%02d%02d", mnSearchYear, mnSearchMonth, mnSearchDay);

                                    if (!timelineItems.isEmpty()) {
                                        timelineItems.clear();
                                    }

                                    sendGetRec();

                                    // Removes any pending 4108 message from the earlier date
                                    // before the timeline is reset to 0.
                                    mHandler.removeMessages(4108);

                                    if (mScalableTimebarView != null) {
                                        mScalableTimebarView.setCurrentSec(0);
                                    }

                                    wait_rec_list_dialog = newGetRecListDialog((AppCompatActivity) getActivity());

                                    // Both flags mark that the next results belong to a newly
                                    // chosen day.
                                    isChangeDate = true;
                                    switchDate = true;

                                }

                                // The 30 s timeout (message 1) is re-armed on every OK, replacing
                                // any earlier one, even when no date was selected.
                                mTimeOutHandler.removeCallbacksAndMessages(null);
                                mTimeOutHandler.sendEmptyMessageDelayed(1, 30 * 1000);

                                return false;
                            }
                        });
                break;
            case R.id.id_portrait_ctrl_btn5: //铺满/原始画面
                // The flag is flipped first: true stretches the ball view to fill, false fits it
                // keeping the aspect ratio.
                isIpcVideoPlayConfig = !isIpcVideoPlayConfig;
                if (isIpcVideoPlayConfig) {
                    portrait_ctrl_btn5.setImageResource(R.drawable.video_center);
                    initMatrixScaleMode(mBallGlnkAViewRender, mVideoViewBall, isIpcVideoPlayConfig);
                } else {
                    portrait_ctrl_btn5.setImageResource(R.drawable.video_fill);
                    initMatrixScaleMode(mBallGlnkAViewRender, mVideoViewBall, isIpcVideoPlayConfig);
                }
                break;
            case R.id.tvEmptyLog:
                clPrintLog.setVisibility(View.GONE);
                lv_alarm_list.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }


    private boolean isIpcVideoPlayConfig = false;
    private AView mVideoViewBall = null;

    private GlnkPlayer mBallGlnkPlayer = null;


    // Stretches the video over the view when isConfig is set, otherwise fits it centered keeping its aspect ratio.
    private void initMatrixScaleMode(GlnkAViewRender aViewRender, AView aView, boolean isConfig) {
        Matrix matrix = aViewRender.getMatrix();
        int videoWidth = aViewRender.getVideoWidth();
        int videoHeight = aViewRender.getVideoHeigth();

        // Reset first so that switching modes again does not stack a new scale on top of the old
        // one.
        matrix.reset();
        int viewWidth = aView.getWidth();
        int viewHeight = aView.getHeight();

        if (isConfig) {
            // Each axis is scaled on its own, so the aspect ratio is not kept. Example: 1920x1080
            // into 1080x720 gives x 0.5625 and y about 0.667.
            matrix.postScale((float) viewWidth / (videoWidth * 1.0f), (float) viewHeight / (videoHeight * 1.0f));
            matrix.postTranslate(0.0f, 0.0f);
            return;
        }

        float scaleWidth = 1.0f;
        float scaleHeight = 1.0f;
        // When the video fits inside the view, the smaller of the two ratios is used so the whole
        // frame stays visible, and it is centred on the other axis. Example: 640x360 in 1080x720
        // gives 1.6875 and 2.0, so it scales by 1.6875 to 1080x607.5 and moves down (720-607.5)/2
        // = 56.25.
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
            // When the video is larger on either axis, the axis with the larger pixel overshoot
            // decides the scale, not the larger ratio. Example: 1920x1080 in 1080x720 gives
            // overshoots 840 and 360, so it scales by 1080/1920 = 0.5625 and offsets y by 56.25.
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
}

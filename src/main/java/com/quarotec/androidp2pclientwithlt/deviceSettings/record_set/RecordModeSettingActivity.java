/*
 * Shows and edits a device's recording configuration: the mode (none, motion, all-day schedule or
 * custom time spans), the clip or file duration, the recording stream and the per-day time spans.
 * onCreate asks the device for command 700 through a LanSettingCtrl, using either a P2P device or
 * a LAN device. The EventBus handler parses the XML reply into mRecConfig and fills the views.
 * Menu and picker callbacks change mRecConfig in place. Save writes the mode's store flags and
 * duration, sends the result as command 720 and waits for a success or failure event under a
 * DialogTimeoutChecker.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.record_set;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.deviceSettings.DeviceSettingsActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.DialogTimeoutChecker;
import com.quarotec.androidp2pclientwithlt.deviceSettings.SettingBaseActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.CurrentCtrl;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.ext.SettingsItem;
import com.quarotec.androidp2pclientwithlt.ext.SjLineEdit;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.lan_live_player.LanDeviceManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.jaeger.library.StatusBarUtil;
import com.kongzue.dialog.v3.MessageDialog;
import com.wdullaer.materialdatetimepicker.time.TimeRangePickerDialog;

import deadline.statebutton.StateButton;

import ipc.android.sdk.com.NetSDK_RecordConfig;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity listens for toolbar, add-span and save clicks, and for root clicks on the two
 * SettingsItem rows, which are told apart by tags 0 and 1.
 */
public class RecordModeSettingActivity extends SettingBaseActivity
        implements View.OnClickListener,
        SettingsItem.OnRootClickListener{
    private static final String TAG = "RecordModeSettingAc";
    /**
     * Started when save is pressed and stopped by either result event, so its timeout callback
     * runs only when the device gave no answer in time.
     */
    DialogTimeoutChecker timeoutChecker = null;
    private LanSettingCtrl mSettingCtrl;
    /**
     * Holds mode codes 0 (no recording), 1 (all-day schedule), 2 (motion) and 4 (custom spans).
     * Mode menu indexes map to these codes out of order: menu index 2 gives code 1, and menu index
     * 1 gives code 2.
     */
    int mCurrentRecMode = 0;
    /**
     * Stays null until the command 700 reply is parsed. It is then edited in place by every menu
     * and picker and serialized on save.
     */
    NetSDK_RecordConfig mRecConfig = null;
    public static final String ARG_UID = "ARG_UID";
    public static final String ARG_PLAY_CHANNEL = "ARG_PLAY_CHANNEL";
    private String uid;
    private int channel;
    private DeviceManager.Device device;
    Typeface mIconfont;
    /**
     * -1 means every day, because menu index 0 ("everyday") minus one gives -1. Otherwise 0..6
     * means Sunday..Saturday and is used as the Workday Day string.
     */
    int mCurrSelectedDay = 0;
    /**
     * The unit depends on the mode, going by the labels chosen. In mode 2 the menu stores seconds
     * (20 to 600). In the other modes it stores minutes (5 to 30). The same number is written to a
     * different config field on save.
     */
    int mCurrSelectedDuration = 10;
    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.select_rec_mode)
    SettingsItem select_rec_mode;
    @BindView(R.id.extend_settings)
    LinearLayout extend_settings;
    @BindView(R.id.et_record_time)
    SjLineEdit et_record_time;
    @BindView(R.id.select_rec_stream)
    SettingsItem select_rec_stream;
    @BindView(R.id.id_time_frags_container)
    LinearLayout time_frags_container;
    @BindView(R.id.time_fragment_scroll_area)
    LinearLayout time_fragment_scroll_area;
    @BindView(R.id.add_time_frag)
    StateButton add_time_frag;
    @BindView(R.id.btn_save)
    StateButton btn_save;
    @BindView(R.id.wait_spin_view)
    LoadingSpinView wait_spin_view;
    /**
     * Only consulted by loadModeText. It is set from the cached per-mode stream when the user
     * picks a mode, and it stays 0 until then.
     */
    private int mStream;
    /**
     * Cached from the reply so that switching modes can show the stream previously stored for
     * schedule or motion recording.
     */
    private int mScheduleRecordStream;
    private int mMotionDetectRecordStream;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_mode_setting);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.hideFakeStatusBarView(this);
        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        main_toolbar_iv_left.setOnClickListener(this);
        toolbar_title.setText(R.string.record_mode);
        // Root-click tag 0 makes onRootClick open the mode menu. The row under it uses tag 1 for
        // the stream menu.
        select_rec_mode.initMine(0, "", "", true)
                .setRootPaddingTopBottom(10, 10)
                .setLeftIconSize(0, 0)
                .setOnRootClickListener(this, 0)
                .setTextContentSize(16);
        select_rec_stream.initMine(0, "", "", true)
                .setRootPaddingTopBottom(10, 10)
                .setLeftIconSize(0, 0)
                .setOnRootClickListener(this, 1)
                .setTextContentSize(16);
        et_record_time.initTextInput(R.string.record_duration);
        et_record_time.getLeftTextView().setTextSize(14);
        et_record_time.getInputEdit().setTextSize(14);
        // The duration field cannot be typed into. Taps on its edit box open a fixed bottom menu
        // instead, so only the listed durations can be chosen.
        et_record_time.setContentEditable(false);
        et_record_time.getInputEdit().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ArrayList<String> _dataList = new ArrayList<>();
                // Motion mode offers durations in seconds. The chosen menu index is turned into
                // the stored value, so index 2 gives 60.
                if(mCurrentRecMode == 2){
                    //motion detection
                    _dataList.add(getString(R.string.duration_20s));
                    _dataList.add(getString(R.string.duration_40s));
                    _dataList.add(getString(R.string.duration_1_min));
                    _dataList.add(getString(R.string.duration_2_min));
                    _dataList.add(getString(R.string.duration_3_min));
                    _dataList.add(getString(R.string.duration_5_min));
                    _dataList.add(getString(R.string.duration_10_min));
                    TipDialogs.BottomMenu.show(RecordModeSettingActivity.this, _dataList, new TipDialogs.BottomMenu.OnMenuItemClickListener() {

                        @Override
                        public void onClick(String text, int index) {
                            switch (index){
                                case 0:
                                    mCurrSelectedDuration = 20;
                                    break;
                                case 1:
                                    mCurrSelectedDuration = 40;
                                    break;
                                case 2:
                                    mCurrSelectedDuration = 60;
                                    break;
                                case 3:
                                    mCurrSelectedDuration = 120;
                                    break;
                                case 4:
                                    mCurrSelectedDuration = 180;
                                    break;
                                case 5:
                                    mCurrSelectedDuration = 300;
                                    break;
                                case 6:
                                    mCurrSelectedDuration = 600;
                                    break;
                            }
                            // Refreshes the field's label from the new value.
                            // loadRecordExtraSettings maps 60 back to the one-minute label for
                            // mode 2.
                            loadRecordExtraSettings(mCurrentRecMode, mCurrSelectedDuration);
                        }
                    });
                }else{
                    //schedule
                    _dataList.add(getString(R.string.duration_5_min));
                    _dataList.add(getString(R.string.duration_10_min));
                    _dataList.add(getString(R.string.duration_20_min));
                    _dataList.add(getString(R.string.duration_30_min));
                    TipDialogs.BottomMenu.show(RecordModeSettingActivity.this, _dataList, new TipDialogs.BottomMenu.OnMenuItemClickListener() {
                        @Override
                        public void onClick(String text, int index) {
                            switch (index){
                                case 0:
                                    mCurrSelectedDuration = 5;
                                    break;
                                case 1:
                                    mCurrSelectedDuration = 10;
                                    break;
                                case 2:
                                    mCurrSelectedDuration = 20;
                                    break;
                                case 3:
                                    mCurrSelectedDuration = 30;
                                    break;
                            }
                            loadRecordExtraSettings(mCurrentRecMode, mCurrSelectedDuration);
                        }
                    });
                }
            }
        });

        add_time_frag.setOnClickListener(this);
        btn_save.setOnClickListener(this);

        // On timeout the save button and spinner are reset the same way as in the failure event,
        // but an info dialog is shown instead of a MessageDialog.
        timeoutChecker = DialogTimeoutChecker.createChecker(this, wait_spin_view,
                new DialogTimeoutChecker.OnTimeOutListener() {
            @Override
            public void onTimeOut(Object arg) {
                wait_spin_view.hide();
                btn_save.setText(R.string.save);
                TipDialogs.showNormalInfoDialog(RecordModeSettingActivity.this,
                        getString(R.string.error),
                        getString(R.string.tip_set_timeout),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
            }
        });

        // A missing channel extra becomes -1.
        uid = getIntent().getStringExtra(ARG_UID);
        channel = getIntent().getIntExtra(ARG_PLAY_CHANNEL, -1);
        // The spinner stays up until the reply is handled. The hide call is inside
        // loadRecordExtraSettings, or in a parse failure path.
        wait_spin_view.show();
        // A static flag on DeviceSettingsActivity picks the transport. P2P devices are looked up
        // by uid in DeviceManager, and LAN devices in LanDeviceManager.
        if(!DeviceSettingsActivity.mLanDev){
            if(uid != null)
                device = DeviceManager.getInstance().findDeviceFromUid(uid);
            mSettingCtrl = new LanSettingCtrl(uid, channel, "", "");
            // Registering the control as current matters because the save and success paths reach
            // it through CurrentCtrl rather than mSettingCtrl.
            CurrentCtrl.getInstance().setCurrentCtrl(mSettingCtrl);
            // Command 700 requests the record config. The answer arrives asynchronously as event
            // 12289 carrying cmd 700.
            mSettingCtrl.P2PGetDevConfig(device, 700, null);
            // Devices whose capability strings contain "aov_support" never show the stream row.
            // loadModeText repeats this check after each mode change, because mode changes can
            // make the row visible again.
            if((TextUtils.isEmpty(device.allCaps) == false && device.allCaps.contains("aov_support")) ||
                    (TextUtils.isEmpty(device.gunBallCaps) == false && device.gunBallCaps.contains("aov_support"))){
                select_rec_stream.setVisibility(View.GONE);
            }
        }else {
            device = LanDeviceManager.getInstance().getLanDevice(uid);
            mSettingCtrl = new LanSettingCtrl(device.lanUserHandle, false, false, false, null);
            toolbar_title.setText(device.titleName + "-" + getString(R.string.setting));
            CurrentCtrl.getInstance().setCurrentCtrl(mSettingCtrl);
            CurrentCtrl.getInstance().getCurrentCtrl().P2PGetDevConfig(device, 700, null);
        }
    }

    @Override
    public void onDestroy(){
        // Unregistering stops EventBus from delivering replies to a finished activity. Stopping
        // the checker keeps a pending timeout from opening a dialog afterwards.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        try {
            timeoutChecker.stop();
            timeoutChecker = null;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        switch (msg._msg_type) {
            case 12289: {
                //config exchange result
                EventMsg.LanSettingExchangeResult ret = (EventMsg.LanSettingExchangeResult) msg._msg_body;
                if (ret != null && ret.cmd == 700) {
                    mRecConfig = (NetSDK_RecordConfig) NetSDK_RecordConfig.fromXML(ret.response);
                    // The mode is derived from the parsed config by RecordMode.getRecordMode.
                    mCurrentRecMode = RecordMode.getRecordMode(mRecConfig);
                    //init duration
                    try {
                        // The default is assigned before parsing so that a failed parse leaves a
                        // usable value. For example, if RecordTime is "abc", parseInt throws and
                        // 60 remains; for the other modes, 10 remains.
                        if (mCurrentRecMode == 2) {
                            mCurrSelectedDuration = 60;
                            mCurrSelectedDuration = Integer.parseInt(mRecConfig.motionDetectRecord.RecordTime);
                        } else {
                            mCurrSelectedDuration = 10;
                            mCurrSelectedDuration = Integer.parseInt(mRecConfig.common.RecordFileSize);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        wait_spin_view.hide();
                    }
                    //init stream
                    try {
                        // Streams are cached only for modes 1, 2 and 4. With mode 0 both caches
                        // stay 0, and loadRecStream ignores 0.
                        if (mCurrentRecMode == 2) {
                            mMotionDetectRecordStream = Integer.parseInt(mRecConfig.motionDetectRecord.Stream);
                            loadRecStream(mMotionDetectRecordStream);
                        }
                        else if(mCurrentRecMode == 1 ||
                                mCurrentRecMode == 4){
                            mScheduleRecordStream = Integer.parseInt(mRecConfig.scheduleRecord.Stream);
                            loadRecStream(mScheduleRecordStream);
                        }
                    }catch (Exception e){
                        wait_spin_view.hide();
                    }
                    // Expands an all-days entry (Day "7") into seven separate days before anything
                    // reads or edits the span list.
                    splitWorkDay(mRecConfig.scheduleRecord.EnableTimeList);
                    // loadModeText ends with loadRecStream(mStream). mStream is still 0 at this
                    // point, so that call does nothing and the stream text set just above stays.
                    loadModeText(mCurrentRecMode);
                    // This call also hides the spinner that onCreate showed.
                    loadRecordExtraSettings(mCurrentRecMode, mCurrSelectedDuration);
                }
                break;
            }
            case 12294:{
                //setting failed
                timeoutChecker.stop();
                wait_spin_view.hide();
                btn_save.setText(R.string.save);
                MessageDialog.show(this, getString(R.string.error), getString(R.string.setting_change_fail), getResources().getString(R.string.ok));
                break;
            }
            case 12295: {
                //setting succeeded
                timeoutChecker.stop();
                wait_spin_view.hide();
                btn_save.setText(R.string.save);
                Toast.makeText(this, getString(R.string.modify_success), Toast.LENGTH_SHORT).show();
                // Copies the saved config onto the current control, so other screens reading
                // mRecordConfig see the new values. The activity then closes.
                CurrentCtrl.getInstance().getCurrentCtrl().mRecordConfig = mRecConfig;
                finish();
                break;
            }
        }
    }

    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.main_toolbar_iv_left:
                finish();
                break;
            case R.id.add_time_frag:
                // Menu index 0 is "every day". Indexes 1 to 7 are Sunday to Saturday, which is why
                // the selected day is stored as index minus one.
                final ArrayList<String> _dataList = new ArrayList<>();
                _dataList.add(getString(R.string.everyday));
                _dataList.add(getString(R.string.sunday));
                _dataList.add(getString(R.string.monday));
                _dataList.add(getString(R.string.tuesday));
                _dataList.add(getString(R.string.wednesday));
                _dataList.add(getString(R.string.thursday));
                _dataList.add(getString(R.string.friday));
                _dataList.add(getString(R.string.saturday));
                TipDialogs.BottomMenu.show(this, _dataList, new TipDialogs.BottomMenu.OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int index) {
                        mCurrSelectedDay = index - 1;
                        TimeRangePickerDialog tpd = new TimeRangePickerDialog();
                        tpd.initialize(new TimeRangePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeRangeSet(TimeRangePickerDialog view, int hourOfDayStart, int minuteOfDayStart , int secondsOfMinuteStart ,
                                                       int hourOfDayEnd, int minuteOfDayEnd, int secondsOfMinuteEnd) {
                                //validate range
                                long startTime = (hourOfDayStart * 3600 + minuteOfDayStart * 60 + secondsOfMinuteStart);
                                long endTime = (hourOfDayEnd * 3600 + minuteOfDayEnd * 60 + secondsOfMinuteEnd);
                                if(endTime <= startTime){
                                    Toast.makeText(RecordModeSettingActivity.this,
                                            getString(R.string.tip_end_time_large_than_start),
                                            Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // For "every day" the span must fit on all seven days. One
                                // conflicting day rejects the whole addition, and nothing is added
                                // to any day.
                                if(mCurrSelectedDay < 0){
                                    for(int i = 0; i < 7; i++){
                                        if(isTimespanConflict(mRecConfig.scheduleRecord.EnableTimeList,
                                                String.valueOf(i), startTime, endTime)){
                                            Toast.makeText(RecordModeSettingActivity.this,
                                                    getString(R.string.time_frag_conflict),
                                                    Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                    }
                                }else {
                                    if (isTimespanConflict(mRecConfig.scheduleRecord.EnableTimeList,
                                            String.valueOf(mCurrSelectedDay), startTime, endTime)) {
                                        Toast.makeText(RecordModeSettingActivity.this,
                                                getString(R.string.time_frag_conflict),
                                                Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                }
                                // The picker is closed only after validation passes. Rejected
                                // ranges return earlier and leave it open for another try.
                                view.dismiss();
                                if(mCurrSelectedDay < 0){
                                    for(int i = 0; i < 7; i++){
                                        // The time strings are unpadded, for example "8:5:0".
                                        // recombindTimeStr pads them only for display, and
                                        // getTimeFromString parses either form.
                                        addNewTimeSpan(mRecConfig.scheduleRecord.EnableTimeList, String.valueOf(i),
                                                hourOfDayStart + ":" + minuteOfDayStart + ":" + secondsOfMinuteStart,
                                                hourOfDayEnd + ":" + minuteOfDayEnd + ":" + secondsOfMinuteEnd);
                                    }
                                }else {
                                    addNewTimeSpan(mRecConfig.scheduleRecord.EnableTimeList, String.valueOf(mCurrSelectedDay),
                                            hourOfDayStart + ":" + minuteOfDayStart + ":" + secondsOfMinuteStart,
                                            hourOfDayEnd + ":" + minuteOfDayEnd + ":" + secondsOfMinuteEnd);
                                }
                                try {
                                    // The row list is rebuilt from mRecConfig so the new span
                                    // shows with its delete icon.
                                    loadTimelist(mRecConfig.scheduleRecord.EnableTimeList, time_frags_container);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 0, 0, 0, true);
                        tpd.setAccentColor(getResources().getColor(R.color.green_3));
                        tpd.dismissOnPause(true);
                        tpd.enableSeconds(true);
                        tpd.show(getFragmentManager(), "TimeRangePickerDialog");
                    }
                });
                break;
            case R.id.btn_save:{
                // The spinner and a 5000-unit timeout start before the send. If no config has
                // arrived yet, nothing is sent, and only the timeout checker ends the wait.
                wait_spin_view.show();
                timeoutChecker.start(5000);
                btn_save.setText(R.string.tip_waitting);
                if(null != mRecConfig){
                    if(null != mRecConfig.common){
                        // Both enables are set to "1" for every mode and then cleared again only
                        // for mode 0.
                        mRecConfig.common.RemoteEnable = "1";
                        mRecConfig.common.LocalEnable = "1";
                    }
                    // The mode decides which section stores recordings: neither for 0, the motion
                    // section for 2, and the schedule section for 1 and 4.
                    if(mCurrentRecMode == 0){
                        if(null != mRecConfig.common){
                            mRecConfig.common.RemoteEnable = "0";
                            mRecConfig.common.LocalEnable = "0";
                        }
                        mRecConfig.motionDetectRecord.RemoteStore = "0";
                        mRecConfig.motionDetectRecord.LocalStore = "0";
                        mRecConfig.scheduleRecord.RemoteStore = "0";
                        mRecConfig.scheduleRecord.LocalStore = "0";
                    }else if(mCurrentRecMode == 2) {
                        mRecConfig.motionDetectRecord.RemoteStore = "1";
                        mRecConfig.motionDetectRecord.LocalStore = "1";
                        mRecConfig.scheduleRecord.RemoteStore = "0";
                        mRecConfig.scheduleRecord.LocalStore = "0";
                    }else if(mCurrentRecMode == 1){
                        mRecConfig.motionDetectRecord.RemoteStore = "0";
                        mRecConfig.motionDetectRecord.LocalStore = "0";
                        mRecConfig.scheduleRecord.RemoteStore = "1";
                        mRecConfig.scheduleRecord.LocalStore = "1";
                        // All-day schedule replaces every span with one Day "7" entry covering
                        // 0:0:0 to 23:59:59. That is the same form splitWorkDay expands when it is
                        // read back.
                        mRecConfig.scheduleRecord.EnableTimeList.clear();
                        NetSDK_RecordConfig.Workday workday = new NetSDK_RecordConfig.Workday();
                        workday.Day = "7";
                        NetSDK_RecordConfig.Workday.TimeSpan timeSpan = new NetSDK_RecordConfig.Workday.TimeSpan();
                        timeSpan.StartTime = "0:0:0";
                        timeSpan.EndTime = "23:59:59";
                        workday.mTimespans.add(timeSpan);
                        mRecConfig.scheduleRecord.EnableTimeList.add(workday);
                    }else if(mCurrentRecMode == 4){
                        mRecConfig.motionDetectRecord.RemoteStore = "0";
                        mRecConfig.motionDetectRecord.LocalStore = "0";
                        mRecConfig.scheduleRecord.RemoteStore = "1";
                        mRecConfig.scheduleRecord.LocalStore = "1";
                    }
                    mRecConfig.addHead(false);
                    // Mode 2 stores the duration as RecordTime, and modes 1 and 4 store it as
                    // RecordFileSize. Mode 0 writes neither, so both keep their values from the
                    // reply.
                    if(mCurrentRecMode != 0){
                        if(mCurrentRecMode == 2){
                            mRecConfig.motionDetectRecord.RecordTime = String.valueOf(mCurrSelectedDuration);
                        }else{
                            mRecConfig.common.RecordFileSize = String.valueOf(mCurrSelectedDuration);
                        }
                    }
                    // Command 720 sends the whole serialized config. The result comes back as
                    // event 12294 or 12295.
                    CurrentCtrl.getInstance().getCurrentCtrl().P2PSetDevConfig(device,
                            720, mRecConfig.toXMLString());
                }
                break;
            }
        }
    }

    @Override
    public void onRootClick(View v) {
        // The tag is the one given to setOnRootClickListener in onCreate: 0 for the mode row, 1
        // for the stream row.
        int tag = (int)v.getTag();
        if(tag == 0){
            //select rec mode
            ArrayList<String> menu = new ArrayList<>();
            menu.add(getString(R.string.no_record));
            menu.add(getString(R.string.motion_record));
            menu.add(getString(R.string.schedule_record));
            menu.add(getString(R.string.user_def_time_record));
            TipDialogs.BottomMenu.show(RecordModeSettingActivity.this, menu,
                    new TipDialogs.BottomMenu.OnMenuItemClickListener() {
                @Override
                public void onClick(String text, int index) {
                    // This maps the menu index to the mode code and picks the cached stream for
                    // that mode. Mode 0 hides the stream row and leaves mStream unchanged.
                    switch (index){
                        case 0:
                            mCurrentRecMode = 0;
                            select_rec_stream.setVisibility(View.GONE);
                            break;
                        case 1:
                            mCurrentRecMode = 2;
                            select_rec_stream.setVisibility(View.VISIBLE);
                            mStream = mMotionDetectRecordStream;
                            break;
                        case 2:
                            mCurrentRecMode = 1;
                            select_rec_stream.setVisibility(View.VISIBLE);
                            mStream = mScheduleRecordStream;
                            break;
                        case 3:
                            mCurrentRecMode = 4;
                            select_rec_stream.setVisibility(View.VISIBLE);
                            mStream = mScheduleRecordStream;
                            break;
                    }
                    loadModeText(mCurrentRecMode);
                    //init duration
                    try {
                        // The duration is re-read from the section used by the new mode, with the
                        // same defaults as the reply handler. Switching to motion when RecordTime
                        // is "40" gives 40.
                        if (mCurrentRecMode == 2) {
                            mCurrSelectedDuration = 60;
                            mCurrSelectedDuration = Integer.parseInt(mRecConfig.motionDetectRecord.RecordTime);
                        } else {
                            mCurrSelectedDuration = 10;
                            mCurrSelectedDuration = Integer.parseInt(mRecConfig.common.RecordFileSize);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    loadRecordExtraSettings(mCurrentRecMode, mCurrSelectedDuration);
                }
            });
        }else if(tag == 1){
            ArrayList<String> menu = new ArrayList<>();
            menu.add(getString(R.string.record_stream_max));
            menu.add(getString(R.string.record_stream_min));
            TipDialogs.BottomMenu.show(this, menu, new TipDialogs.BottomMenu.OnMenuItemClickListener() {
                @Override
                public void onClick(String text, int index) {
                    // Index 0 writes "1" and index 1 writes "2" into the section of the current
                    // mode only. In mode 0 no field changes, but the label is still updated.
                    switch (index){
                        case 0:
                            if(mCurrentRecMode == 2)
                                mRecConfig.motionDetectRecord.Stream = "1";
                            else if(mCurrentRecMode == 1 ||
                                    mCurrentRecMode == 4)
                                mRecConfig.scheduleRecord.Stream = "1";
                            loadRecStream(1);
                            break;
                        case 1:
                            if(mCurrentRecMode == 2)
                                mRecConfig.motionDetectRecord.Stream = "2";
                            else if(mCurrentRecMode == 1 ||
                                    mCurrentRecMode == 4)
                                mRecConfig.scheduleRecord.Stream = "2";
                            loadRecStream(2);
                            break;
                    }
                }
            });
        }
    }

    void loadRecordExtraSettings(int recMode, int value){
        // Hiding the spinner here is what ends the initial loading state.
        wait_spin_view.hide();
        // Mode 0 hides the whole duration block. Every other mode shows it.
        if(recMode == 0){
            extend_settings.setVisibility(View.GONE);
        }else{
            extend_settings.setVisibility(View.VISIBLE);
            if(recMode == 2){
                //mdrecord
                switch (value){
                    case 20:
                        et_record_time.setContent(getString(R.string.duration_20s));
                        break;
                    case 40:
                        et_record_time.setContent(getString(R.string.duration_40s));
                        break;
                    case 60:
                        et_record_time.setContent(getString(R.string.duration_1_min));
                        break;
                    case 120:
                        et_record_time.setContent(getString(R.string.duration_2_min));
                        break;
                    case 180:
                        et_record_time.setContent(getString(R.string.duration_3_min));
                        break;
                    case 300:
                        et_record_time.setContent(getString(R.string.duration_5_min));
                        break;
                    case 600:
                        et_record_time.setContent(getString(R.string.duration_10_min));
                        break;
                    // An unlisted value only selects the one-minute label. mCurrSelectedDuration
                    // keeps its value, and that value is what save writes.
                    default:
                        et_record_time.setContent(getString(R.string.duration_1_min));
                        break;
                }
            }else{
                //feng duan
                switch (value){
                    case 1:
                        et_record_time.setContent(getString(R.string.duration_1_min));
                        break;
                    case 2:
                        et_record_time.setContent(getString(R.string.duration_2_min));
                        break;
                    case 3:
                        et_record_time.setContent(getString(R.string.duration_3_min));
                        break;
                    case 5:
                        et_record_time.setContent(getString(R.string.duration_5_min));
                        break;
                    case 10:
                        et_record_time.setContent(getString(R.string.duration_10_min));
                        break;
                    case 20:
                        et_record_time.setContent(getString(R.string.duration_20_min));
                        break;
                    case 30:
                        et_record_time.setContent(getString(R.string.duration_30_min));
                        break;
                    // In the minute-based modes an unlisted value shows the ten-minute label, and
                    // the stored value again stays unchanged.
                    default:
                        et_record_time.setContent(getString(R.string.duration_10_min));
                        break;
                }
            }
        }
    }

    void loadModeText(int recMode){
        // The span area is hidden first, so only mode 4 shows it. Mode 4 also rebuilds the span
        // rows from mRecConfig.
        time_fragment_scroll_area.setVisibility(View.GONE);
        switch (recMode){
            case 0:
                select_rec_mode.setTextContent(getString(R.string.no_record));
                select_rec_stream.setVisibility(View.GONE);
                break;
            case 1:
                select_rec_mode.setTextContent(getString(R.string.schedule_record));
                break;
            case 2:
                select_rec_mode.setTextContent(getString(R.string.motion_record));
                break;
            case 4:
                time_fragment_scroll_area.setVisibility(View.VISIBLE);
                try {
                    loadTimelist(mRecConfig.scheduleRecord.EnableTimeList, time_frags_container);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                select_rec_mode.setTextContent(getString(R.string.user_def_time_record));
                break;
        }
        // This capability check runs after the switch, so for AOV devices it overrides the row
        // visibility set in onRootClick.
        if((TextUtils.isEmpty(device.allCaps) == false && device.allCaps.contains("aov_support")) ||
                (TextUtils.isEmpty(device.gunBallCaps) == false && device.gunBallCaps.contains("aov_support"))){
            select_rec_stream.setVisibility(View.GONE);
        }
        loadRecStream(mStream);
    }

    void loadRecStream(int stream){
        // Only 1 (the max stream label) and 2 (the min stream label) are shown. Any other value
        // leaves the row text as it was.
        switch (stream){
            case 1:
                select_rec_stream.setTextContent(getString(R.string.record_stream));
                select_rec_stream.setRightText(getString(R.string.record_stream_max));
                break;
            case 2:
                select_rec_stream.setTextContent(getString(R.string.record_stream));
                select_rec_stream.setRightText(getString(R.string.record_stream_min));
                break;
        }
    }

    /**
     * Pads each part to two digits, so "8:5:0" becomes "08:05:00". A string with fewer than three
     * parts or a non-numeric part returns an empty string.
     */
    static String recombindTimeStr(String time){
        try {
            String[] ts = time.split(":");
            int hour = Integer.parseInt(ts[0].trim());
            int minu = Integer.parseInt(ts[1].trim());
            int seco = Integer.parseInt(ts[2].trim());
            return String.format("%02d:%02d:%02d", hour, minu, seco);
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    void loadTimelist(final List<NetSDK_RecordConfig.Workday> sList, LinearLayout container){
        // The rows are rebuilt from scratch each time, so the views always mirror the list. An
        // empty list leaves the container empty.
        container.removeAllViews();
        try {
            if (sList.size() > 0) {
                SettingsItem.OnArrowClickListener listener = new SettingsItem.OnArrowClickListener() {
                    @Override
                    public void onArrowClick(View v) {
                        try {
                            // Each row's tag is the (day, span) pair attached by
                            // setOnArrowClickListener below. The span is matched by identity (==),
                            // so only that exact object is removed, even if another span has equal
                            // times.
                            Pair<String, NetSDK_RecordConfig.Workday.TimeSpan> daySpan = (Pair<String, NetSDK_RecordConfig.Workday.TimeSpan>) v.getTag();
                            String del_day = daySpan.first;
                            NetSDK_RecordConfig.Workday.TimeSpan del_span = daySpan.second;
                            for (int i = 0; i < sList.size(); i++) {
                                String day = sList.get(i).Day;
                                List<NetSDK_RecordConfig.Workday.TimeSpan> spans = sList.get(i).mTimespans;
                                if (day.equals(del_day)) {
                                    for (NetSDK_RecordConfig.Workday.TimeSpan span : spans) {
                                        if (span == del_span) {
                                            Log.d(TAG, "remove timespan " + span.StartTime + " " + span.EndTime);
                                            spans.remove(span);
                                            // Leaving the for-each right after remove avoids
                                            // iterating a list that was just changed.
                                            break;
                                        }
                                    }
                                }
                            }
                            // The rebuild always targets time_frags_container, whatever container
                            // the outer call was given.
                            loadTimelist(sList, time_frags_container);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                // Splitting before building means a Day "7" entry is shown as seven per-day rows,
                // not one row.
                splitWorkDay(sList);

                for(int i = 0; i < sList.size(); i++){
                    String day = sList.get(i).Day;
                    List<NetSDK_RecordConfig.Workday.TimeSpan> spans = sList.get(i).mTimespans;
                    for(int j = 0; j < spans.size(); j++){
                        NetSDK_RecordConfig.Workday.TimeSpan span = spans.get(j);
                        String d = RecordMode.getDayString(this, day);
                        String t = recombindTimeStr(span.StartTime) + " - " + recombindTimeStr(span.EndTime);
                        // One row is made per span. The time range is the main text, the day name
                        // is the right text, and the red right icon triggers deletion.
                        SettingsItem item = new SettingsItem(this).initMine(R.drawable.settings_storage_mode, t, "", true)
                                .setRootPaddingTopBottom(8, 8)
                                .setLeftIconSize(26, 26)
                                .setTextContentSize(14)
                                .setOnArrowClickListener(listener, new Pair<>(day, span))
                                .setLeftIcon(R.drawable.empty)
                                .setRightIconSize(68, 40)
                                .setRightText(d)
                                .setRightTextGravity(Gravity.LEFT)
                                .setIvRightIcon(R.drawable.delete_red);
                        container.addView(item);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Only the first span of a leading Day "7" entry is kept. The list is replaced by days "0" to
     * "6", each holding its own copy of that span. An empty list makes get(0) throw, which is
     * caught, and the list is left unchanged.
     */
    static void splitWorkDay(List<NetSDK_RecordConfig.Workday> sList){
        try {
            if (sList.get(0).Day.equals("7")) {
                NetSDK_RecordConfig.Workday.TimeSpan first_span = sList.get(0).mTimespans.get(0);
                sList.clear();
                for (int i = 0; i < 7; i++) {
                    NetSDK_RecordConfig.Workday day = new NetSDK_RecordConfig.Workday();
                    day.Day = String.valueOf(i);
                    NetSDK_RecordConfig.Workday.TimeSpan span = new NetSDK_RecordConfig.Workday.TimeSpan();
                    span.StartTime = first_span.StartTime;
                    span.EndTime = first_span.EndTime;
                    day.mTimespans.add(span);
                    sList.add(day);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns true if the new range overlaps any span of the same day. For an existing 08:00–10:00
     * span (28800–36000), 09:00–11:00 conflicts because its start falls inside. 07:00–12:00
     * conflicts by covering it. 10:00–11:00 does not conflict, because spans that only touch are
     * allowed.
     */
    static boolean isTimespanConflict(List<NetSDK_RecordConfig.Workday> sList, String curday, long startTimeInSec, long endTimeInSec){
        try{
            for(NetSDK_RecordConfig.Workday day : sList){
                String xday = day.Day;
                List<NetSDK_RecordConfig.Workday.TimeSpan> spans = day.mTimespans;
                if(xday.equals(curday)){
                    for(NetSDK_RecordConfig.Workday.TimeSpan sp : spans){
                        String st = sp.StartTime;
                        String et = sp.EndTime;
                        long start = getTimeFromString(st);
                        long end   = getTimeFromString(et);
                        if(startTimeInSec > start && startTimeInSec < end)
                            return true;
                        if(endTimeInSec > start && endTimeInSec < end)
                            return true;
                        if(startTimeInSec <= start && endTimeInSec >= end)
                            return true;
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The new span is appended to the first entry whose Day matches. If none matches, a new
     * Workday is created, so a day's spans stay in the order they were added.
     */
    static void addNewTimeSpan(List<NetSDK_RecordConfig.Workday> sList, String day, String start, String end){
        NetSDK_RecordConfig.Workday.TimeSpan span = new NetSDK_RecordConfig.Workday.TimeSpan();
        span.StartTime = start;
        span.EndTime   = end;
        for(NetSDK_RecordConfig.Workday dayItem : sList){
            String curday = dayItem.Day;
            if(curday.equals(day)){
                dayItem.mTimespans.add(span);
                return;
            }
        }
        NetSDK_RecordConfig.Workday dayItem = new NetSDK_RecordConfig.Workday();
        dayItem.Day = day;
        dayItem.mTimespans.add(span);
        sList.add(dayItem);
    }

    /**
     * Converts "h:m:s" to seconds since midnight, so "1:30:15" becomes 3600 + 1800 + 15 = 5415.
     * Surrounding spaces are trimmed. A malformed string returns 0, which conflict checks treat as
     * midnight.
     */
    public static long getTimeFromString(String time){
        String[] s;
        try{
            s= time.split(":");
            int hour = Integer.parseInt(s[0].trim());
            int minutes = Integer.parseInt(s[1].trim());
            int seconds = Integer.parseInt(s[2].trim());
            return (hour * 3600 + minutes * 60 + seconds);
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }
}

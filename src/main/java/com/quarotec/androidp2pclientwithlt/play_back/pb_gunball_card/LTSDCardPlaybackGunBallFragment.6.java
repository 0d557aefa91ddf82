package com.quarotec.androidp2pclientwithlt.play_back.pb_gunball_card;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.adapters.PlaybackAlarmListAdapter;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStoreCw;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.utils.DevicePreferences;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.view.DataChannelEx;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwPanelDeviceHelper;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.new_module.util.PrivateProtocolUtil;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.utils.DateUtils;
import com.applikeysolutions.cosmocalendar.listeners.OnMonthChangeListener;
import com.applikeysolutions.cosmocalendar.model.Day;
import com.applikeysolutions.cosmocalendar.model.Month;
import com.applikeysolutions.cosmocalendar.view.CalendarView;
import com.ljfxyj2008.scaletimebar.RecordDataExistTimeSegment;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;

public class LTSDCardPlaybackGunBallFragment extends Fragment implements View.OnClickListener{

    private DeviceManager.Device mCommonDevice;
    private DeviceManager.Device mLtDevice;
    private String  lt_gid = "";
    private String  lt_username = "";
    private String  lt_passwd = "";

    private String account;

    private String gunBallCaps;
    private String mMainUid;

    private String msDate;

    private CalendarView calend;
    private View viewDate;
    private Calendar mCalenderSelect;
    private int timeZone;
    private long offSetTime;

    private boolean isAlarmMsgIntent;
    private long want_play_time;

    private int mnSearchYear = 0;
    private int mnSearchMonth = 0;
    private int mnSearchDay = 0;
    private int mnSearchHour = 0;
    private int mnSearchMinute = 0;
    private int mnSearchSecond = 0;

    private Handler g4FlowDelayHandler = new Handler();
    private boolean isSupportG4 = false;

    int mUserVisibility;

    @BindView(R.id.id_play_time_show)
    TextView tv_play_time_show;

    @BindView(R.id.id_time_show)
    TextView tv_time_show;

    @BindView(R.id.fullscreen_back)
    Button fullscreen_back;
    @BindView(R.id.fullscreen_minimize)
    Button fullscreen_minimize;
    @BindView(R.id.icon_realplay)
    TextView icon_realplay;
    Typeface mIconfont;

    DialogFragment wait_rec_list_dialog = null;

    int mPlayChannel = 0;//默认为0通道
    //用于记录第一次开始播放的时间
    long mStartPlayTime = 0;

    SimpleDateFormat format0 = new SimpleDateFormat("HH:mm:ss");
    SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");

    @BindView(R.id.lv_alarm_list)
    public RecyclerView lv_alarm_list;

    @BindView(R.id.btn_speed_up)
    LinearLayout btn_speed_up;

    List<RecordDataExistTimeSegment> alarmLtRecList = new ArrayList<>();
    List<PlaybackAlarmListAdapter.AlarmItem> mAlarmList = new LinkedList<>();
    PlaybackAlarmListAdapter mAdapter;
    //是否为nvr
    boolean isNVR = false;
    boolean mIsActivityVisible = true;

    Timer mTickTimer;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The UI visibility flags are saved before switchScreenOrientation below changes them.
        mUserVisibility = getActivity().getWindow().getDecorView().getSystemUiVisibility();

        mIconfont = Typeface.createFromAsset(getActivity().getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        icon_realplay.setTypeface(mIconfont);
        fullscreen_back.setTypeface(mIconfont);
        fullscreen_minimize.setTypeface(mIconfont);
        fullscreen_back.setText(R.string.icon_back);
        fullscreen_minimize.setText(R.string.icon_exit_fullscreen);

        LanSettingCtrl.isPlayBackSendXml = true;

        account = PreferencesStoreCw.GetOwnerLoginPhoneNumber(P2PApplication.getInstance());

        tv_play_time_show.setText(R.string.playback);
        mAdapter = new PlaybackAlarmListAdapter(getActivity(),mAlarmList);
        lv_alarm_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        lv_alarm_list.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(mCloudFileItemClick);
        if(mCommonDevice.replaySpeedSupport){
            btn_speed_up.setVisibility(View.VISIBLE);
        }

        // A negative channelNumber means a single camera played on channel 0. Any other value is
        // an NVR channel.
        if(mCommonDevice.channelNumber < 0) {
            mPlayChannel = 0;
            isNVR = false;
        }else {
            isNVR = true;
            mPlayChannel = mCommonDevice.channelNumber;
        }
        lt_gid = mCommonDevice.uid;
        lt_username = mCommonDevice.duser;
        lt_passwd = mCommonDevice.dpwd;
        timeZone = mCommonDevice.timeZone;
        //记录开始播放的系统时间
        mStartPlayTime = System.currentTimeMillis();

        if(!TextUtils.isEmpty(mMainUid)){
            // mLtDevice stays null when no main uid is set.
            mLtDevice = DeviceManager.getInstance().findDeviceFromUid(mMainUid);
        }

        if(TextUtils.isEmpty(mCommonDevice.gunBallCaps))
            gunBallCaps = DevicePreferences.getString(getActivity(),mCommonDevice.uid,"GunBallAllCaps");
        else
            gunBallCaps = mCommonDevice.gunBallCaps;

        if(gunBallCaps.contains("mobile_net"))
            isSupportG4 = true;

        // Times are formatted in GMT so a value is shown without the phone's own zone shift.
        format0.setTimeZone(TimeZone.getTimeZone("GMT0:00"));

        updateCtrlBtnState();

        mCalenderSelect = Calendar.getInstance();

        //来自报警消息时提前3秒开始播放
        if (want_play_time > 0){
            isAlarmMsgIntent = true;
            // An alarm time of 0 or less means no alarm was given, so playback starts from the
            // current phone time instead. For example, an alarm at 10:00:05 starts playback at
            // 10:00:02.
            want_play_time = want_play_time - 3000;
        } else {
            isAlarmMsgIntent = false;
            want_play_time = mCalenderSelect.getTimeInMillis();
        }

        // Every search field and the calendar selection below are read from this one instant, so
        // it has to be set first.
        mCalenderSelect.setTimeInMillis(want_play_time);

        mnSearchYear = mCalenderSelect.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so add 1 to make January 1 for the zero-padded yyyyMMdd
        // string and the device requests.
        mnSearchMonth = mCalenderSelect.get(Calendar.MONTH) + 1;
        mnSearchDay = mCalenderSelect.get(Calendar.DAY_OF_MONTH);
        mnSearchHour = mCalenderSelect.get(Calendar.HOUR_OF_DAY);
        mnSearchMinute = mCalenderSelect.get(Calendar.MINUTE);
        mnSearchSecond = mCalenderSelect.get(Calendar.SECOND);

        /* 更新时间选择界面 */
        msDate = String.format("%04d%02d%02d", mnSearchYear, mnSearchMonth, mnSearchDay);
        tv_time_show.setText("GMT " + format1.format(mCalenderSelect.getTime()));
        getTimesMorning(mnSearchYear,mnSearchMonth,mnSearchDay);

        // The helper returns seconds. The 1000L keeps the multiplication in long when converting
        // to milliseconds, e.g. 3600 s becomes 3,600,000 ms.
        offSetTime = DateUtils.offsetPhoneAndIpc(mnSearchYear,mnSearchMonth,mnSearchDay,timeZone)*1000L;

        mIsActivityVisible = true;
        wait_rec_list_dialog = newGetRecListDialog((AppCompatActivity) getActivity());

        // Both branches load the recording days. Only devices reporting sd_fallocate_rec also get
        // the month picker, and initDate needs mCalenderSelect to be set already.
        if(gunBallCaps.contains("sd_fallocate_rec")) {
            initDate();
            getRecConnectdays();
        }
        else {
            getRecConnectdays();
        }

        // Message 1 fires after 30 s as the timeout. onDestroyView removes it if the view goes
        // away first.
        mTimeOutHandler.sendEmptyMessageDelayed(1,30000);

        switchScreenOrientation(false);

        initLtPlayer();
        initListner();

        if(isSupportG4){
            // The 15-minute notice is only scheduled when enjoyPackage is not -99 and is either
            // negative or exactly 10, and only when netWorkType is 2. Earlier callbacks are
            // cleared first, so a recreated view leaves at most one pending dialog.
            if(mCommonDevice.enjoyPackage != -99 && (mCommonDevice.enjoyPackage < 0 || mCommonDevice.enjoyPackage == 10)){
                g4FlowDelayHandler.removeCallbacksAndMessages(null);
                if(mCommonDevice.netWorkType == 2) {
                    // The delay is given in milliseconds (900,000) and the dialog gets the same
                    // span in seconds (900).
                    g4FlowDelayHandler.postDelayed(() -> showEyeProtectDialog(15 * 60), 15 * 60 * 1000L);
                }
            }
        }
    }

    private void initDate() {
        viewDate = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_select_date_layout,null);
        //初始化CalendarView
        calend = (CalendarView)viewDate.findViewById(R.id.calendar_view);
        calend.setCalendarOrientation(LinearLayoutManager.HORIZONTAL);
        Day day = new Day(mCalenderSelect);
        //选中所选日期
        calend.getSelectionManager().toggleDay(day);


        //切换月的光标监听
        calend.setOnMonthChangeListener(new OnMonthChangeListener() {
            @Override
            public void onMonthChanged(Month month) {
                // The month name is expected as year, then a dash, then the month. Any other form
                // throws NumberFormatException or ArrayIndexOutOfBoundsException here.
                String[] split = month.getMonthName().split("-");
                //按切换后的年月向设备请求日期信息
                String xml = PrivateProtocolUtil.generateAJNormalConfigString(-1, "SYSTEM_CONTROL_MESSAGE", 1021, makeDateReqXml(Integer.parseInt(split[0]), Integer.parseInt(split[1])));
                new DataChannelEx(mCommonDevice).sendXmlCmd(xml, true, new CwPanelDeviceHelper.EasyResponse() {

                    // The reply is ignored, so a failed date request changes nothing on screen.
                    @Override
                    public void onResp(boolean b, String resp) {

                    }
                });
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        alarmLtRecList.clear();
        // If mTickTimer was never created, the NullPointerException is caught here, so the handler
        // cleanup below still runs.
        try {
            mTickTimer.cancel();
            mTickTimer.purge();
            mTickTimer = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Pending 4108 messages are dropped so they do not reach a destroyed view.
        mLtBallHandler.removeMessages(4108);
        mTimeOutHandler.removeCallbacksAndMessages(null);
        LanSettingCtrl.isPlayBackSendXml = true;
    }

}

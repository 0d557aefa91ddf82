package com.quarotec.androidp2pclientwithlt.play_back.pb_gunball_card;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.adapters.PlaybackAlarmListAdapter;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.util.DateTimeUtil;
import com.quarotec.androidp2pclientwithlt.play_back.ACTimelineView;
import com.quarotec.androidp2pclientwithlt.play_back.pb_card.AliSDCardPlaybackFragment;
import com.quarotec.androidp2pclientwithlt.utils.DateUtils;
import com.applikeysolutions.cosmocalendar.settings.lists.connected_days.ConnectedDays;
import com.applikeysolutions.cosmocalendar.view.CalendarView;
import com.blankj.utilcode.util.ToastUtils;
import com.ljfxyj2008.scaletimebar.RecordDataExistTimeSegment;
import glnk.media.GlnkPlayer;
import glnk.media.PreGlnkPlayer;

import ipc.android.sdk.com.NetSDK_RecordList;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class LTSDCardPlaybackGunBallFragment extends Fragment implements
        View.OnClickListener
{

    private ArrayList<AliSDCardPlaybackFragment.AlarmTimeBean> alarmTimeBeans;
    private boolean isIntentTime;
    private String gunBallCaps;
    private String distributeStr;
    private boolean isNVRNoRecord;
    private CalendarView calend;

    // 1 表示已授权
    private int mnBallAuthResult;
    private int mnGunAuthResult;


    // 界面控件
    @BindView(R.id.lv_alarm_list)
    public RecyclerView lv_alarm_list;
    private long offSetTime;


    @BindView(R.id.llRecordStatusBall)
    LinearLayout llRecordStatusBall;
    @BindView(R.id.llRecordStatusGun)
    LinearLayout llRecordStatusGun;
    @BindView(R.id.llGunLoading)
    RelativeLayout llGunLoading;
    @BindView(R.id.llBallLoading)
    RelativeLayout llBallLoading;

    DialogFragment wait_rec_list_dialog = null;

    List<RecordDataExistTimeSegment> alarmLtRecList = new ArrayList<RecordDataExistTimeSegment>();
    List<PlaybackAlarmListAdapter.AlarmItem> mAlarmList = new LinkedList<PlaybackAlarmListAdapter.AlarmItem>();
    PlaybackAlarmListAdapter mAdapter;

    boolean isNVR = false;
    boolean mIsActivityVisible = true;
    private boolean switchDate;

    private GlnkPlayer mBallGlnkPlayer = null;
    private GlnkPlayer mGunGlnkPlayer = null;
    private boolean isAlarmMsgIntent;

    private int mnSearchYear = 0;
    private int mnSearchMonth = 0;
    private int mnSearchDay = 0;


    @BindView(R.id.id_timebar)
    ACTimelineView mScalableTimebarView;
    private List<ACTimelineView.TimelineItem> timelineItems = new ArrayList<>();

    private boolean isOpenTrack = true;

    // 日历
    ConnectedDays mConnectedDays;
    private Calendar mCalenderSelect;



    int pageNum = 0;
    int requestNum = 0;


    private long want_play_time;




    @Subscribe(threadMode = ThreadMode.MAIN)
        public void Event(EventMsg msg) {
            if(msg._msg_type == 12289){
                EventMsg.LanSettingExchangeResult result = (EventMsg.LanSettingExchangeResult)msg._msg_body;
                NetSDK_RecordList recordList = NetSDK_RecordList.fromXML(result.response);
                if (result.cmd == 1021) {
                    if (recordList.searchMode == 10) {
                        if (gunBallCaps.contains("sd_fallocate_rec")) {
                            if(calend!=null){
                                calend.clearConnectedDays();
                            }
                            if(mConnectedDays!=null&&!mConnectedDays.getDays().isEmpty()){
                                mConnectedDays.getDays().clear();
                            }
                        }
                        Set<Long> set= new TreeSet<>();
                        for(NetSDK_RecordList.RecDate date :recordList.getDateList()){
                            set.add(date.UtcTime*1000L);
                        }
                        if(mConnectedDays==null) {
                            int color = getResources().getColor(R.color.rec_date_color);
                            mConnectedDays = new ConnectedDays(set, color, color, color);

                        }else {
                            mConnectedDays.getDays().addAll(set);
                        }
                        if(isNVR&&(mConnectedDays.getDays()==null|| mConnectedDays.getDays().size()==0||mConnectedDays.getDays().size()<0)){
                            isNVRNoRecord = true;
                            return;
                        }
                        if(gunBallCaps.contains("sd_fallocate_rec")){
                            if(mConnectedDays!=null){
                                calend.addConnectedDays(mConnectedDays);
                                calend.invalidate();
                                calend.requestLayout();
                            }
                        }

                    } else if (recordList.searchMode == 11) {

                        try {
                            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                            DocumentBuilder builder = factory.newDocumentBuilder();
                            Document document = builder.parse(new ByteArrayInputStream(result.response.getBytes()));
                            Element root = document.getDocumentElement();

                            root.getAttribute("Page");
                            String alarmCount = root.getAttribute("AlarmCount");
                            String searchHandle = root.getAttribute("SearchHandle");

                            int countAlarm = Integer.parseInt(alarmCount);
                            int handle = Integer.parseInt(searchHandle);

                            if (handle < 0) {
                                Log.d("lt------", "invalid:" + handle);
                                return;
                            }
                            if (0 == countAlarm) {
                                lv_alarm_list.post(() -> {
                                    mAlarmList.clear();
                                    mAdapter.notifyDataSetChanged();
                                });

                                Log.d("lt------", "AlarmCount == 0, finish");
                                return;
                            }

                            if (!mIsActivityVisible) {
                                Log.d("lt------", "Activity is stop, no alarm request again!");
                                return;
                            }
                            requestNum++; //请求次数增加
                            if (countAlarm > 0) {
                                alarmLtRecList.clear();
                                NodeList nodeList = root.getElementsByTagName("Item");
                                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
                                for (int i = 0; i < nodeList.getLength(); i++) {
                                    Element alarmItem = (Element) nodeList.item(i);

                                    String time = alarmItem.getAttribute("Time");
                                    String alarmType = alarmItem.getAttribute("Alarm");
                                    String fileDuration = alarmItem.getAttribute("Du");
                                    String ch = alarmItem.getAttribute("Chn");

                                    Date alarmTime = format.parse(time);
                                    String alarmType1;
                                    String snapImgRes;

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

                                    PlaybackAlarmListAdapter.AlarmItem tmp = new PlaybackAlarmListAdapter.AlarmItem();
                                    tmp.snapshotImg = snapImgRes;
                                    tmp.alarmType1 = alarmType1;
                                    tmp.timestamp = alarmTime.getTime() - offSetTime;
                                    tmp.fileDuration = Integer.parseInt(fileDuration);
                                    tmp.gunballCh = ch.equals("1") ? "广角镜头" : "追踪镜头";
                                    tmp.isGunball = true;
                                    mAlarmList.add(tmp);
                                    ACTimelineView.TimelineItem item = new ACTimelineView.TimelineItem();
                                    int tmpStartTime = getMinutesFromMidnight(tmp.timestamp - offSetTime);
                                    int tmpEndTime = getMinutesFromMidnight(tmp.timestamp + tmp.fileDuration * 1000L - offSetTime);
                                    item.startTime = tmpStartTime;
                                    item.endTime = tmpEndTime;
                                    item.timeType = ACTimelineView.getRecordType(convertAlarm(alarmType));

                                    timelineItems.add(item);

                                }

                                mScalableTimebarView.setTimePaintingArray(timelineItems);

                                pageNum++;

                                sortAlarmList();
                                mAdapter.notifyDataSetChanged();
                            }
                            if (isNVRNoRecord) {
                                hideGetRecListDialog(wait_rec_list_dialog);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        hideGetRecListDialog(wait_rec_list_dialog);
                        EventBus.getDefault().post(EventMsg.NewMsg(4113,1));
                    } else if (recordList.searchMode == 1) {
                        Log.d("lt------", "ipc alarm resp:" + result.response);

                        try {
                            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                            DocumentBuilder builder = factory.newDocumentBuilder();
                            Document document = builder.parse(new ByteArrayInputStream(result.response.getBytes()));
                            Element root = document.getDocumentElement();
                            String searchMode = root.getAttribute("SearchMode");
                            if (searchMode.equals("1")) {
                                Element recordDistribute = (Element) root.getElementsByTagName("RECORD_DISTRIBUTE").item(0);

                                distributeStr = recordDistribute.getAttribute("Distribute");
                                alarmTimeBeans = parseTimeString(mCalenderSelect, distributeStr);

                                if (alarmTimeBeans != null && !alarmTimeBeans.isEmpty()) {
                                    for (int i = 0; i < alarmTimeBeans.size(); i++) {

                                        int tmpStartTime = getMinutesFromMidnight(alarmTimeBeans.get(i).startMinute * 1000L);
                                        int tmpEndTime = getMinutesFromMidnight(alarmTimeBeans.get(i).endMinute * 1000L);
                                        ACTimelineView.TimelineItem item = new ACTimelineView.TimelineItem();
                                        item.startTime = tmpStartTime;
                                        item.endTime = tmpEndTime;
                                        item.timeType = ACTimelineView.getRecordType(alarmTimeBeans.get(i).alarmType);
                                        timelineItems.add(item);

                                    }

                                    mScalableTimebarView.setTimePaintingArray(timelineItems);

                                    int year = mCalenderSelect.get(Calendar.YEAR);
                                    int month = mCalenderSelect.get(Calendar.MONTH) + 1;
                                    int day = mCalenderSelect.get(Calendar.DAY_OF_MONTH);
                                    if (!isAlarmMsgIntent) {
                                        if(DateUtils.isToday(mCalenderSelect)){
                                            // 今天：从最后一段录像结束前30分钟开始播放
                                            want_play_time =  ( alarmTimeBeans.get(alarmTimeBeans.size() - 1).endMinute - 30 * 60) * 1000L;
                                        }else {
                                            want_play_time = getTimesMorning(mnSearchYear,mnSearchMonth,mnSearchDay);
                                        }
                                    }
                                    long toDayOffsetSeconds = toDayOffsetSeconds(want_play_time,year,month,day);
                                    mScalableTimebarView.setCurrentSec((int) toDayOffsetSeconds);
                                    sendSeekTo(want_play_time);

                                    llRecordStatusBall.setVisibility(View.GONE);
                                    llRecordStatusGun.setVisibility(View.GONE);
                                } else {
                                    llRecordStatusBall.setVisibility(View.VISIBLE);
                                    llRecordStatusGun.setVisibility(View.VISIBLE);
                                    llBallLoading.setVisibility(View.GONE);
                                    llGunLoading.setVisibility(View.GONE);
                                }
                                mTimeOutHandler.removeCallbacksAndMessages(null);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        hideGetRecListDialog(wait_rec_list_dialog);
                        isAlarmMsgIntent = false;
                    }
                }

            }
    }


    private long toDayOffsetSeconds(long timestamp,int year,int mouth,int day){
        long todayMorningTimestamp = getTimesMorning(year,mouth,day)- offSetTime;
        return  (timestamp - todayMorningTimestamp) / 1000;
    }

    private long toDayOffsetSeconds(long timestamp){
        long todayMorningTimestamp = getTimesMorning(mnSearchYear,mnSearchMonth,mnSearchDay)- offSetTime;
        return  (timestamp - todayMorningTimestamp) / 1000;


    }


    void sortAlarmList() {
        Collections.sort(mAlarmList, new Comparator<PlaybackAlarmListAdapter.AlarmItem>() {
            @Override
            public int compare(PlaybackAlarmListAdapter.AlarmItem o1, PlaybackAlarmListAdapter.AlarmItem o2) {

                return o1.timestamp < o2.timestamp ? 1 : (o1.timestamp == o2.timestamp ? 0 : -1);
            }
        });

    }

    private void playPbBall(Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);

        if (mBallGlnkPlayer != null) {

            if (mBallGlnkPlayer instanceof PreGlnkPlayer) {
                ((PreGlnkPlayer) mBallGlnkPlayer).startPlayback(
                        0, 0, year, month, day, hour, minute, second);
            } else {
                if (mnBallAuthResult == 1) {
                    mBallGlnkPlayer.pbPlay(0, 0, year, month, day, hour, minute, second);
                } else {
                    ToastUtils.showShort("播放授权失败！");
                }
            }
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


    private void playPbGun(Calendar calendar) {

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);

        if (mGunGlnkPlayer != null) {

            if (mGunGlnkPlayer instanceof PreGlnkPlayer) {
                ((PreGlnkPlayer) mGunGlnkPlayer).startPlayback(
                        0, 1, year, month, day, hour, minute, second);
            } else {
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

    public long CurrentTimeIn1440Minutes(String extractData) {
        char[] subArr = extractData.toCharArray();
        LocalDateTime currentTime = LocalDateTime.now().minusMinutes(30); // 获取当前时间前30分钟
        int minutesIntoDay = currentTime.getHour() * 60 + currentTime.getMinute();

        if (minutesIntoDay >= 0 && minutesIntoDay < 1440) {
            if (subArr[minutesIntoDay] != 'C') {
                isIntentTime = true;
                long timestamp = convertMinuteToTimestamp(mCalenderSelect, minutesIntoDay);
                Log.d("LTSDCardPlaybackGunBall", "CurrentTimeIn1440Minutes:当前时间前30分钟对应的时间戳是:" + timestamp);
                return timestamp;
            }
        } else {
            System.out.println("计算出的当前时间前30分钟的索引无效，请检查。");
        }
        return DateTimeUtil.getDateTimeMillisAt0Hour(mnSearchYear,mnSearchMonth,mnSearchDay)/1000;
    }

    private boolean isRightRecordTime(long dayTime){
        if(distributeStr==null){
            return false;
        }
        char[] parseStr = distributeStr.toCharArray();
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
    public static int calculateMinuteOfDay(long timeInMillis){
        Date time = new Date(timeInMillis);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(time);
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        int minuteOfDay = (hourOfDay * 60) + calendar.get(Calendar.MINUTE);
        return minuteOfDay;
    }

}

/*
 * Drives one glnk player through authorization, a search of one day and playback from a chosen
 * time, with every player callback passed to the main thread through mHandler. The order is
 * onViewCreated, initLtPlayer, onAuthorized with 1, startPBSearch, then onPBSearchRsp announcing a
 * count, one onPBSearchItem per recording, and addSearchItem, which after the last item paints the
 * timeline, fills the alarm list and seeks. sendSeekTo is the only place playback is moved,
 * whether by the timeline, the alarm list or the search result. mCalenderSelect fixes the day that
 * all seconds-of-day values refer to, and onDestroyView drops pending posts and releases the
 * player.
 */
package com.quarotec.androidp2pclientwithlt.play_back.pb_card;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.adapters.PlaybackAlarmListAdapter;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.play_back.ACTimelineView;
import com.quarotec.androidp2pclientwithlt.play_back.pb_gunball_card.LTSDCardPlaybackGunBallFragment;
import glnk.client.DataChannelListener;
import glnk.media.AView;
import glnk.media.GlnkAViewRender;
import glnk.media.GlnkPlayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Plays the SD-card recordings of one LT (glnk) device: searches the chosen day, paints the found
 * recordings on the timeline, lists the alarm recordings and plays from the time the timeline or
 * the list points at. The gun-ball variant does the same with two players.
 */
public class LTSDCardPlaybackFragment extends Fragment {
    private static final String TAG = "LTSDCardPlayback";

    @BindView(R.id.clPrintLog)
    public RelativeLayout clPrintLog;
    @BindView(R.id.tvPrintLog)
    TextView mInfoView;
    @BindView(R.id.lv_alarm_list)
    public RecyclerView lv_alarm_list;
    @BindView(R.id.id_timebar)
    ACTimelineView mScalableTimebarView;
    @BindView(R.id.id_time_show)
    TextView tv_time_show;
    @BindView(R.id.id_realplay_padding_area)
    RelativeLayout realplay_padding_area;

    /**
     * Epoch millis. A value of 0 or less on entry means no target, and onViewCreated replaces it
     * with the actual start point before any search.
     */
    private long want_play_time;
    private DeviceManager.Device mCommonDevice;

    private GlnkPlayer mGlnkPlayer;
    private GlnkAViewRender mGlnkAViewRender;
    private AView mVideoView;
    /**
     * Holds the last onAuthorized result; playback commands are sent only while it is 1.
     */
    private int mnAuthResult;
    /**
     * streamType and dataType are passed to setMetaData once in initLtPlayer, so a change made
     * after that call has no effect.
     */
    int streamType = 2;
    int dataType = 2;

    private Calendar mCalenderSelect;
    /**
     * The item count announced by onPBSearchRsp; addSearchItem compares the collected size with it
     * to know when the search is complete.
     */
    private int mTotalSearchCnt;
    /**
     * Collects the items one by one; the timeline gets a copy, so later clears of this list leave
     * the painted data alone.
     */
    private final List<ACTimelineView.TimelineItem> timelineItems = new ArrayList<>();
    /**
     * The adapter shares this list by reference, so it is changed in place with the adapter
     * notified, never replaced.
     */
    private final List<PlaybackAlarmListAdapter.AlarmItem> mAlarmList = new LinkedList<>();
    private PlaybackAlarmListAdapter mAdapter;
    DialogFragment wait_rec_list_dialog = null;

    private final StringBuffer mInfoBuffer = new StringBuffer();
    private final SimpleDateFormat mDateFormat = new SimpleDateFormat("HH:mm:ss.SSS");
    private final SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * The player calls back on its own thread; everything that touches views runs here.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Without arguments the fragment has no device and no wanted time, so onViewCreated stops
     * before creating a dialog or a player.
     */
    public LTSDCardPlaybackFragment() {
    }

    public LTSDCardPlaybackFragment(long want_play_time, DeviceManager.Device mCommonDevice) {
        this.want_play_time = want_play_time;
        this.mCommonDevice = mCommonDevice;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_ltsdcard_playback, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAdapter = new PlaybackAlarmListAdapter(getActivity(), mAlarmList);
        lv_alarm_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        lv_alarm_list.setAdapter(mAdapter);
        // Tapping an alarm seeks to the epoch millis at which that recording starts.
        mAdapter.setOnItemClickListener((position, alarmType) -> sendSeekTo(mAlarmList.get(position).timestamp));

        // From an alarm message playback starts 3 s before the alarm, otherwise at the phone's
        // current time.
        mCalenderSelect = Calendar.getInstance();
        if (want_play_time > 0) {
            // For example, an alarm at 10:00:05.000 gives a start of 10:00:02.000.
            want_play_time = want_play_time - 3000;
        } else {
            want_play_time = mCalenderSelect.getTimeInMillis();
        }
        // The calendar now names the day of want_play_time, which is the day searched and the base
        // of every seconds-of-day value.
        mCalenderSelect.setTimeInMillis(want_play_time);
        tv_time_show.setText(format1.format(mCalenderSelect.getTime()));

        // The timeline reports seconds since midnight; adding them to the selected day's midnight
        // gives epoch millis, e.g. sec 3600 gives midnight plus 3,600,000 ms.
        mScalableTimebarView.setOnTimelineListener((formattedTime, sec) ->
                sendSeekTo(getTimesMorning(mCalenderSelect) + sec * 1000L));

        // The list, the date text and the timeline listener are set up even without a device; only
        // the dialog and the player need one.
        if (mCommonDevice == null) {
            return;
        }
        // The cast requires the host activity to be an AppCompatActivity.
        wait_rec_list_dialog = newGetRecListDialog((AppCompatActivity) getActivity());
        initLtPlayer();
    }

    private void initLtPlayer() {
        mVideoView = new AView(getActivity());
        // The render view is created in code and fills the padding area, so the layout needs no
        // video view of its own.
        realplay_padding_area.addView(mVideoView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mGlnkPlayer = new GlnkPlayer();
        // The listener and the render are attached before start, which opens the connection whose
        // callbacks drive the rest of the flow.
        mGlnkPlayer.setDataChannelListener(mDataChannelListener);
        mGlnkAViewRender = new GlnkAViewRender(getActivity(), mVideoView);
        mGlnkPlayer.setGlnkAViewRender(mGlnkAViewRender);
        // A negative channelNumber is a single camera on channel 0, any other value an NVR channel.
        int channel = mCommonDevice.channelNumber < 0 ? 0 : mCommonDevice.channelNumber;
        mGlnkPlayer.setMetaData(mCommonDevice.uid, mCommonDevice.duser, mCommonDevice.dpwd, channel, streamType, dataType);
        mGlnkPlayer.setForceFwd(mCommonDevice.isForward > 0);
        mGlnkPlayer.start();
    }

    private final DataChannelListener mDataChannelListener = new DataChannelListener() {
        @Override
        public void onAuthorized(int result) {
            // Each callback only posts to the main thread, where the fields and views are touched,
            // so that work never runs alongside other UI code.
            mHandler.post(() -> {
                mnAuthResult = result;
                appendInfo("onAuthorized result: " + result);
                // Only 1 counts as success; any other value closes the dialog and leaves playback
                // disabled, because mnAuthResult is not 1.
                if (result == 1) {
                    startPBSearch(mCalenderSelect);
                } else {
                    hideGetRecListDialog(wait_rec_list_dialog);
                }
            });
        }

        @Override
        public void onDisconnected(int state) {
            mHandler.post(() -> appendInfo("onDisconnected state: " + state));
        }

        @Override
        protected void onPBSearchRsp(int result, int reserve) {
            super.onPBSearchRsp(result, reserve);
            mHandler.post(() -> {
                appendInfo("onPBSearchRsp result: " + result + " count: " + reserve);
                // A failed search closes the dialog and leaves the previous lists and timeline
                // untouched.
                if (result != 1) {
                    hideGetRecListDialog(wait_rec_list_dialog);
                    return;
                }
                // reserve is the number of items that onPBSearchItem will bring.
                mTotalSearchCnt = reserve;
                // The previous search's results are cleared, so addSearchItem counts only items
                // from this search.
                timelineItems.clear();
                mAlarmList.clear();
                // With no items addSearchItem is never reached, so the empty timeline, the list
                // refresh and the dialog close happen here, and no seek is made.
                if (reserve == 0) {
                    mScalableTimebarView.setTimePaintingArray(new ArrayList<>());
                    mAdapter.notifyDataSetChanged();
                    hideGetRecListDialog(wait_rec_list_dialog);
                }
            });
        }

        @Override
        protected void onPBSearchItem(int chanNo, int startTimesYear, int startTimesMon, int startTimesDay, int startTimesHour, int startTimesMin, int startTimesSec, int endTimesYear, int endTimesMon, int endTimesDay, int endTimesHour, int endTimesMin, int endTimesSec, int iReserved, int alarmValue) {
            super.onPBSearchItem(chanNo, startTimesYear, startTimesMon, startTimesDay, startTimesHour, startTimesMin, startTimesSec, endTimesYear, endTimesMon, endTimesDay, endTimesHour, endTimesMin, endTimesSec, iReserved, alarmValue);
            // The times are converted on the player's thread and only the resulting long values
            // are posted. Months arrive 1-based and Calendar wants them 0-based, so month 3
            // becomes index 2.
            Calendar cal = Calendar.getInstance();
            cal.set(startTimesYear, startTimesMon - 1, startTimesDay, startTimesHour, startTimesMin, startTimesSec);
            long start = cal.getTimeInMillis();
            cal.set(endTimesYear, endTimesMon - 1, endTimesDay, endTimesHour, endTimesMin, endTimesSec);
            long end = cal.getTimeInMillis();
            mHandler.post(() -> addSearchItem(start, end, alarmValue));
        }

        @Override
        protected void onPBEnds(int iReserve) {
            super.onPBEnds(iReserve);
            mHandler.post(() -> appendInfo("onPBEnds"));
        }
    };

    /**
     * Adds one found recording; when the last expected one arrived, paints the timeline and starts
     * playing at the wanted time, or at the first recording when nothing was recorded then.
     */
    private void addSearchItem(long start, long end, int alarmValue) {
        ACTimelineView.TimelineItem item = new ACTimelineView.TimelineItem();
        // The timeline works in seconds since midnight, so 08:30:15 becomes 30615.
        item.startTime = secondsOfDay(start);
        item.endTime = secondsOfDay(end);
        // An alarmValue of 0 is painted as type 'A' and any other value as 'F'; only the latter is
        // also added to the alarm list.
        item.timeType = ACTimelineView.getRecordType(alarmValue == 0 ? 'A' : 'F');
        timelineItems.add(item);
        if (alarmValue != 0) {
            PlaybackAlarmListAdapter.AlarmItem alarmItem = new PlaybackAlarmListAdapter.AlarmItem();
            alarmItem.timestamp = start;
            // The duration is in whole seconds and truncated, so 90,500 ms gives 90.
            alarmItem.fileDuration = (end - start) / 1000;
            alarmItem.alarmType = alarmValue;
            alarmItem.scaleTimeAlarmType = 'F';
            mAlarmList.add(alarmItem);
        }
        // Painting and seeking wait until the collected count equals the count that onPBSearchRsp
        // announced.
        if (timelineItems.size() != mTotalSearchCnt) {
            return;
        }
        mScalableTimebarView.setTimePaintingArray(new ArrayList<>(timelineItems));
        mAdapter.notifyDataSetChanged();
        hideGetRecListDialog(wait_rec_list_dialog);
        // Picks the start point: want_play_time if some recording covers its second of day,
        // otherwise the earliest recording start. For example, wanting 10:00:00 (36000) with
        // recordings 08:00–09:00 and 11:00–12:00 matches neither, so playback starts at dayStart
        // plus 28800 s, which is 08:00.
        long firstStart = Long.MAX_VALUE;
        long dayStart = getTimesMorning(mCalenderSelect);
        int wantSec = secondsOfDay(want_play_time);
        for (ACTimelineView.TimelineItem t : timelineItems) {
            if (wantSec >= t.startTime && wantSec <= t.endTime) {
                sendSeekTo(want_play_time);
                return;
            }
            firstStart = Math.min(firstStart, t.startTime);
        }
        sendSeekTo(dayStart + firstStart * 1000L);
    }

    public void startPBSearch(Calendar calendar) {
        // Does nothing before initLtPlayer or after stopVideo.
        if (mGlnkPlayer == null) {
            return;
        }
        int year = calendar.get(Calendar.YEAR);
        // Calendar months are 0-based, while the player takes 1-based months.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Covers the whole chosen day, from 00:00:00 to 23:59:59.
        int result = mGlnkPlayer.pbSearch(0x00, 0xFF, year, month, day, 0, 0, 0, year, month, day, 23, 59, 59);
        Log.d(TAG, "pbSearch ret = " + result);
    }

    private void sendSeekTo(long timeStamp) {
        Calendar tempCal = Calendar.getInstance();
        tempCal.setTimeInMillis(timeStamp);
        // The timeline cursor moves even when playback cannot start yet, so a seek made before
        // authorization still shows the chosen position.
        mScalableTimebarView.setCurrentSec(secondsOfDay(timeStamp));
        if (mGlnkPlayer == null || mnAuthResult != 1) {
            return;
        }
        // The time is passed as separate fields with a 1-based month and 24-hour clock; any part
        // below one second is dropped.
        mGlnkPlayer.pbPlay(0, 0, tempCal.get(Calendar.YEAR), tempCal.get(Calendar.MONTH) + 1,
                tempCal.get(Calendar.DAY_OF_MONTH), tempCal.get(Calendar.HOUR_OF_DAY),
                tempCal.get(Calendar.MINUTE), tempCal.get(Calendar.SECOND));
    }

    /**
     * Uses the default time zone, as getTimesMorning does, so the seconds values and the midnight
     * base agree.
     */
    private static int secondsOfDay(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        return calendar.get(Calendar.HOUR_OF_DAY) * 3600 + calendar.get(Calendar.MINUTE) * 60
                + calendar.get(Calendar.SECOND);
    }

    private static long getTimesMorning(Calendar day) {
        // A clone is changed, so the selected day's calendar keeps its time.
        Calendar calendar = (Calendar) day.clone();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private void appendInfo(String line) {
        // Each entry starts on a new line with the local time, e.g. "[10:15:02.123]onPBEnds".
        mInfoBuffer.append(String.format("\n[%s]%s", mDateFormat.format(new Date()), line));
        // While mInfoView is null the text is still added to the buffer, just not shown.
        if (mInfoView != null) {
            mInfoView.setText(mInfoBuffer.toString());
        }
    }

    public void stopVideo() {
        if (mGlnkPlayer != null) {
            // The render is detached before release, so the player no longer draws into
            // mVideoView.
            mGlnkPlayer.setGlnkAViewRender(null);
            mGlnkPlayer.release();
            // After this, startPBSearch, sendSeekTo and another stopVideo leave the player alone.
            mGlnkPlayer = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Posts still queued from player callbacks would touch the views of a destroyed layout, so
        // they are dropped before the player is released.
        mHandler.removeCallbacksAndMessages(null);
        stopVideo();
    }

    public static DialogFragment newGetRecListDialog(AppCompatActivity mainActivity) {
        // Both fragments use the gun-ball fragment's dialog code.
        return LTSDCardPlaybackGunBallFragment.newGetRecListDialog(mainActivity);
    }

    public static void hideGetRecListDialog(DialogFragment dialogFragment) {
        LTSDCardPlaybackGunBallFragment.hideGetRecListDialog(dialogFragment);
    }
}

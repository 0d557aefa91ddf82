package com.quarotec.androidp2pclientwithlt.play_back.pb_gunball_card;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.play_back.ACTimelineView;
import com.ljfxyj2008.scaletimebar.RecordDataExistTimeSegment;

import glnk.client.DataChannelListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Playback fragment showing SD card recordings on a timeline. The ball channel's listener turns
 * device callbacks into handler messages and builds the timeline from search results.
 */
public class LTSDCardPlaybackGunBallFragment extends Fragment implements View.OnClickListener {

    DialogFragment wait_rec_list_dialog = null;

    private int mnBallAuthResult;

    SimpleDateFormat formatStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    List<RecordDataExistTimeSegment> alarmLtRecList = new ArrayList<>();

    /**
     * Running extremes of the record times seen in search items. The smallest start is used as the
     * seek target once every item has arrived.
     */
    long mSeekMinTimestamp = 0;
    long mSeekMaxTimestamp = 0;

    /**
     * A Handler built without a Looper binds to the looper of the thread that constructs the
     * fragment.
     */
    Handler mHandler = new Handler();

    @BindView(R.id.id_timebar)
    ACTimelineView mScalableTimebarView;

    private int mnSearchYear = 0;
    private int mnSearchMonth = 0;
    private int mnSearchDay = 0;
    /**
     * Expected number of search items for the current search. It is set only on a successful
     * onPBSearchRsp.
     */
    private int mTotalSearchCnt = 0;
    private List<ACTimelineView.TimelineItem> timelineItems = new ArrayList<>();
    @BindView(R.id.llBallLoading)
    RelativeLayout llBallLoading;
    @BindView(R.id.llGunLoading)
    RelativeLayout llGunLoading;

    /*监听枪球连接状态*/
    private DataChannelListener mBallDataChannelListener = new DataChannelListener() {

        // Most callbacks copy their arguments into a Message for mLtBallHandler, and the handler
        // acts on them rather than the callback. The what codes and Bundle keys used here are the
        // contract with that handler.
        @Override
        protected void onPBEnds(int iReserve)
        {
            super.onPBEnds(iReserve);
            Log.e("myGunBall","onPBEnds reverse = "+iReserve);
            mLtBallHandler.sendEmptyMessage(4105);
        }

        @Override
        protected void onPBPlayRsp(int result, int fileDuration) {
            super.onPBPlayRsp(result, fileDuration);
            Log.e("myGunBall","onPBPlayRsp"+" result = "+result+",fileDuration = "+fileDuration);
            // Handler.sendMessage sets the message target to the handler it is called on, so this
            // message goes to mLtBallHandler even though it was obtained from mHandler. arg1 holds
            // the result and arg2 the file duration.
            Message msg = mHandler.obtainMessage(4104,result,fileDuration);
            mLtBallHandler.sendMessage(msg);
        }

        @Override
        public void onConnected(int mode, String address, int port) {
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putInt("mode", mode);
            // onConnected, onModeChanged and onGetFwdAddr use the same "mode", "ip" and "port"
            // keys, so one reader can unpack all three. onGetFwdAddr puts its protocol under
            // "mode".
            data.putString("ip", address);
            data.putInt("port", port);
            msg.setData(data);

            msg.what = 17;
            mLtBallHandler.sendMessage(msg);
            Log.d("LTSDCardPlaybackGunBall", "DataChannelListener onConnected: ");
        }

        @Override
        public void onReConnecting() {
            mLtBallHandler.sendEmptyMessage(22);
        }

        @Override
        public void onConnecting() {
            Log.d("LTSDCardPlaybackGunBall", "DataChannelListener onConnecting: ");
            mLtBallHandler.sendEmptyMessage(16);
        }

        @Override
        public void onDataRate(int bytepersec) {
            Message msg = new Message();
            msg.arg1 = bytepersec;
            msg.what = 19;
            mLtBallHandler.sendMessage(msg);
        }

        @Override
        public void onDisconnected(int state) {
            Message msg = new Message();
            msg.arg1 = state;
            msg.what = 20;
            mLtBallHandler.sendMessage(msg);
        }

        @Override
        public void onModeChanged(int newMode, String address, int port) {
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putInt("mode", newMode);
            data.putString("ip", address);
            data.putInt("port", port);
            msg.setData(data);

            msg.what = 21;
            mLtBallHandler.sendMessage(msg);
        }

        @Override
        public void onIOCtrl(int typ, byte[] data) {
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putInt("type", typ);
            bundle.putByteArray("data", data);
            msg.setData(bundle);
            msg.what = 23;
            mLtBallHandler.sendMessage(msg);
        }

        @Override
        protected void onIOCtrlByManu(byte[] aDataBytes) {
            super.onIOCtrlByManu(aDataBytes);
            // new String(byte[]) decodes with the platform default charset, which is UTF-8 on
            // Android.
            String sData = new String(aDataBytes);
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("sData", sData);
            msg.setData(bundle);
            msg.what = 24;
            mLtBallHandler.sendMessage(msg);
        }

        @Override
        protected void onPBCtrlRsp(int result, int ptz2Y) {
            super.onPBCtrlRsp(result, ptz2Y);
            Message msg = mLtBallHandler.obtainMessage(4102, result, ptz2Y);
            mLtBallHandler.sendMessage(msg);
        }

        @Override
        protected void onPtzCtrlRsp(int nResult, int nReserve) {
            super.onPtzCtrlRsp(nResult, nReserve);
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putInt("nResult", nResult);
            // The reserve value is stored under the key "nReserse", and the receiving side must
            // use that exact spelling.
            data.putInt("nReserse", nReserve);
            msg.setData(data);
            msg.what = 37;
            mLtBallHandler.sendMessage(msg);
        }
        @Override
        protected void onPBSearchItem(int chanNo, int startTimesYear, int startTimesMon, int startTimesDay, int startTimesHour, int startTimesMin, int startTimesSec, int endTimesYear, int endTimesMon, int endTimesDay, int endTimesHour, int endTimesMin, int endTimesSec, int iReserved, int alarmValue) {
            super.onPBSearchItem(chanNo, startTimesYear, startTimesMon, startTimesDay, startTimesHour, startTimesMin, startTimesSec, endTimesYear, endTimesMon, endTimesDay, endTimesHour, endTimesMin, endTimesSec, iReserved, alarmValue);
            Calendar cal = Calendar.getInstance();
            // 记录开始时间
            cal.set(Calendar.YEAR, startTimesYear);
            // Calendar months are zero-based, while the device reports 1 to 12. For example, March
            // arrives as 3 and is set as 2.
            cal.set(Calendar.MONTH, startTimesMon - 1);
            cal.set(Calendar.DAY_OF_MONTH, startTimesDay);
            cal.set(Calendar.HOUR_OF_DAY, startTimesHour);
            cal.set(Calendar.MINUTE, startTimesMin);
            cal.set(Calendar.SECOND, startTimesSec);
            long startLinuxTime = cal.getTimeInMillis();
            if (startLinuxTime < mSeekMinTimestamp)
                mSeekMinTimestamp = startLinuxTime;
            // 记录结束时间
            cal.set(Calendar.YEAR, endTimesYear);
            cal.set(Calendar.MONTH, endTimesMon - 1);
            cal.set(Calendar.DAY_OF_MONTH, endTimesDay);
            cal.set(Calendar.HOUR_OF_DAY, endTimesHour);
            cal.set(Calendar.MINUTE, endTimesMin);
            cal.set(Calendar.SECOND, endTimesSec);
            long endLinuxTime = cal.getTimeInMillis();
            if (endLinuxTime > mSeekMaxTimestamp)
                mSeekMaxTimestamp = endLinuxTime;

            // Timeline items hold minutes from midnight rather than absolute times, so the bar
            // shows positions within one day.
            ACTimelineView.TimelineItem timelineItem = new ACTimelineView.TimelineItem();
            int fromTime = getMinutesFromMidnight(startLinuxTime);
            int toTime = getMinutesFromMidnight(endLinuxTime);
            timelineItem.startTime = fromTime;
            timelineItem.endTime = toTime;
            timelineItem.timeType = ACTimelineView.getRecordType(convertIntAlarm(alarmValue));
            timelineItems.add(timelineItem);

            // Playback search items arrive one per callback. The list is painted only when its
            // size equals the count from onPBSearchRsp. Because this is an equality test, it fires
            // once, when the last expected item is added.
            if (timelineItems.size() == mTotalSearchCnt){
                Log.d("LTSDCardPlaybackGunBall", "all search item received.");
                mScalableTimebarView.setTimePaintingArray(timelineItems);
                hideGetRecListDialog(wait_rec_list_dialog);
                // The seek target is whatever mSeekMinTimestamp holds after all items are merged,
                // not the first item received.
                sendSeekTo(mSeekMinTimestamp);
            }

        }

        @Override
        protected void onStartStreamRsp(int result) {
            super.onStartStreamRsp(result);
            Log.e("LTSDCardPlaybackGunBall", "onStartStreamRsp result = "+result);
        }

        @Override
        protected void onStopStreamRsp(int result) {
            super.onStopStreamRsp(result);
            Log.e("LTSDCardPlaybackGunBall", "onStopStreamRsp result = "+result);
        }

        @Override
        protected void onKeepliveResp(int result) {
            super.onKeepliveResp(result);
            Log.e("LTSDCardPlaybackGunBall", "onKeepliveResp result = "+result);
        }

        @Override
        protected void onUserCountRsp(int userCount, int UsrMaxCount) {
            super.onUserCountRsp(userCount, UsrMaxCount);

            Message msg = new Message();
            msg.arg1 = userCount;
            msg.arg2 = UsrMaxCount;
            msg.what = 10004;
            mLtBallHandler.sendMessage(msg);
        }

        @Override
        protected void onDevVersionRsp(int nMainVer, int nSubVer) {
            super.onDevVersionRsp(nMainVer, nSubVer);
            Log.e("LTSDCardPlaybackGunBall", "onDevVersionRsp"+" nMainVer = "+nMainVer+",nSubVer = "+nSubVer);
        }

        @Override
        protected void onDevAbilityRsp(String sDevAblityInfo) {
            super.onDevAbilityRsp(sDevAblityInfo);
            Log.e("LTSDCardPlaybackGunBall", "onDevAbilityRsp"+" sData = "+sDevAblityInfo);
        }

        @Override
        protected void onInnerAbilityRsp(String sInnerAblityInfo) {
            super.onInnerAbilityRsp(sInnerAblityInfo);
            Log.e("LTSDCardPlaybackGunBall", "onInnerAbilityRsp"+" sData = "+sInnerAblityInfo);
        }

        @Override
        protected void onDevMemCountRsp(int nMemCount) {
            super.onDevMemCountRsp(nMemCount);
            Message msg = new Message();
            msg.arg1 = nMemCount;
            msg.what = 10006;
            mLtBallHandler.sendMessage(msg);
        }

        @Override
        protected void onDevRebootRecRsp(String sRebootJsonInfo) {
            super.onDevRebootRecRsp(sRebootJsonInfo);
            Log.e("LTSDCardPlaybackGunBall", "onDevRebootRecRsp"+" sData = "+sRebootJsonInfo);
        }

        @Override
        protected void onDevStatisticsRsp(int nDevCount, int nMediaCount, int nH5Count) {
            super.onDevStatisticsRsp(nDevCount, nMediaCount, nH5Count);
        }

        @Override
        protected void onDevSdExpInfoRsp(int nAbnormal) {
            super.onDevSdExpInfoRsp(nAbnormal);
            Message msg = new Message();
            msg.arg1 = nAbnormal;
            msg.what = 10008;
            mLtBallHandler.sendMessage(msg);
        }

        @Override
        protected void onSdAlarmItemRsp(int startTimesYear, int startTimesMon, int startTimesDay, int startTimesHour, int startTimesMin) {
            super.onSdAlarmItemRsp(startTimesYear, startTimesMon, startTimesDay, startTimesHour, startTimesMin);
        }

        @Override
        protected void onPBSearchRsp(int result,int reserve) {
            super.onPBSearchRsp(result,reserve);
            // Only result 1 is handled as a completed search. Any other result is only logged, and
            // mTotalSearchCnt keeps its previous value.
            if (result == 1) {
                    alarmLtRecList.clear();
                    long millis = getTimesMorning(mnSearchYear, mnSearchMonth, mnSearchDay);
                    long startTime = millis;
                    long oneDayInMillis = P2PDefines.ONE_DAY_IN_MS;
                    // Subtracting 1 makes endTime the last millisecond before the next day's
                    // midnight, so the range covers exactly one day. millis and startTime are the
                    // same value, so the logged current position equals the left edge.
                    long endTime = startTime + oneDayInMillis - 1;
                    // reserve carries the number of search items to expect, and onPBSearchItem
                    // compares against it.
                    mTotalSearchCnt = reserve;
                Log.e("myGunBall","search count:" + reserve + ",timeBar left:" + formatStr.format(new Date(startTime))
                        + ",timeBar right:" + formatStr.format(new Date(endTime))
                        + ",timeBar current:" + formatStr.format(new Date(millis)));

                // With a count of zero, onPBSearchItem never runs, so its completion branch cannot
                // hide the wait dialog. This branch dismisses it and hides both loading overlays.
                if (reserve == 0){
                            // The cast requires the host activity to be an AppCompatActivity.
                            TipDialogs.showNormalInfoDialog((AppCompatActivity) getActivity(),
                                    getString(R.string.tip),
                                    getString(R.string.tip_record_not_found));
                    hideGetRecListDialog(wait_rec_list_dialog);

                    llGunLoading.setVisibility(View.GONE);
                    llBallLoading.setVisibility(View.GONE);
                }
            }
            else {
                Log.e("LTSDCardPlaybackGunBall","search result:"+result);
            }
        }

        @Override
        public void onAuthorized(int mode) {
            Message msg = new Message();
            msg.arg1=mode;
            msg.what=18;
            mLtBallHandler.sendMessage(msg);
            // The mode is kept in a field as well as sent in arg1, so it can be read after the
            // message has been handled.
            mnBallAuthResult=mode;
            Log.e("LTProjectPlayBack", "gun  onAuthorized = " + mode);

        }

        @Override
        public void onAuthorizedReverse(int result) {
            super.onAuthorizedReverse(result);
            Message msg2 = new Message();
            msg2.arg1= result;
            msg2.what=38;
            mLtBallHandler.sendMessage(msg2);
            Log.e("LTSDCardPlaybackGunBall", "onAuthorizedReverse = " + result);
        }

        @Override
        protected void onTalkingResp(int result) {
            super.onTalkingResp(result);
            Message msg2 = new Message();
            msg2.arg1= result;
            msg2.what=33;
            mLtBallHandler.sendMessage(msg2);
        }

        @Override
        protected void onDDOpenLockCallBack(int re) {
            super.onDDOpenLockCallBack(re);
            if(re==1) {
                Toast.makeText(LTSDCardPlaybackGunBallFragment.this.getActivity(), "open lock success", Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(LTSDCardPlaybackGunBallFragment.this.getActivity(), "open lock fail,re = " + re, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onDDForceUpdateCallBack(String data) {
            super.onDDForceUpdateCallBack(data);
            Toast.makeText(LTSDCardPlaybackGunBallFragment.this.getActivity(), "update "+data, Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void onDDCallingAliveCallBack(String facId, String data) {
            super.onDDCallingAliveCallBack(facId, data);
            Toast.makeText(LTSDCardPlaybackGunBallFragment.this.getActivity(), "get alive "+facId, Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void onDDCallingEndCallBack(String facId, String data) {
            super.onDDCallingEndCallBack(facId, data);
        }

        @Override
        protected void onDDCallingAskFreeCallBack(String data) {
            super.onDDCallingAskFreeCallBack(data);
            Toast.makeText(LTSDCardPlaybackGunBallFragment.this.getActivity(), "askforfree "+data, Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void onDDCallingAcceptCallBack(String facId, String data) {
            super.onDDCallingAcceptCallBack(facId, data);
        }

        @Override
        protected void onDDCallingRefuseCallBack(String facId, String data) {
            super.onDDCallingRefuseCallBack(facId, data);
            Toast.makeText(LTSDCardPlaybackGunBallFragment.this.getActivity(), "CallingRefus "+facId, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onGetFwdAddr(int nProto, String ip, int nPort) {
            super.onGetFwdAddr(nProto, ip, nPort);
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putInt("mode", nProto);
            data.putString("ip", ip);
            data.putInt("port", nPort);
            msg.setData(data);

            msg.what = 32;
            mLtBallHandler.sendMessage(msg);
        }
    };
}

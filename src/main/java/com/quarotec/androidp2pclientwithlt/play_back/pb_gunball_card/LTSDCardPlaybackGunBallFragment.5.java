package com.quarotec.androidp2pclientwithlt.play_back.pb_gunball_card;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import butterknife.ButterKnife;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.ljfxyj2008.scaletimebar.RecordDataExistTimeSegment;

import glnk.client.DataChannelListener;
import glnk.media.GlnkPlayer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Playback fragment for SD-card recordings of a gun-ball camera.
 */
public class LTSDCardPlaybackGunBallFragment extends Fragment implements View.OnClickListener {

    private long want_play_time;
    private DeviceManager.Device mCommonDevice;
    private String gunBallCaps;

    /**
     * These stay 0 until an authorization result is stored. Only 1 lets seekToLtPlayerBack start
     * the matching player.
     */
    private int mnGunAuthResult, mnBallAuthResult;

    DialogFragment wait_rec_list_dialog = null;
    List<RecordDataExistTimeSegment> alarmLtRecList = new ArrayList<>();
    /**
     * Bounds of the recordings found by a search, in epoch milliseconds. Both start at 0.
     */
    long mSeekMinTimestamp = 0L;
    long mSeekMaxTimestamp = 0L;

    private GlnkPlayer mBallGlnkPlayer = null;
    private GlnkPlayer mGunGlnkPlayer = null;

    private int mnSearchYear = 0;
    private int mnSearchMonth = 0;
    private int mnSearchDay = 0;
    /**
     * Item count reported by onPBSearchRsp. It stays 0 until that response arrives.
     */
    private int mTotalSearchCnt = 0;

    public LTSDCardPlaybackGunBallFragment() {
    }

    /**
     * The framework re-creates fragments through the no-argument constructor, so after recreation
     * want_play_time is 0 and mCommonDevice is null.
     */
    public LTSDCardPlaybackGunBallFragment(long want_play_time, DeviceManager.Device mCommonDevice) {
        this.want_play_time = want_play_time;
        this.mCommonDevice = mCommonDevice;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_ltsdcard_playback_gun_ball, container, false);
        ButterKnife.bind(this, view);

        // EventBus throws if this instance is registered again while it is still registered, so
        // each registration here needs a matching unregister before the view is created again.
        EventBus.getDefault().register(this);
        return view;
    }

    private DataChannelListener mGunDataChannelListener = new DataChannelListener() {

        @Override
        public void onConnecting() {

            // Like the other callbacks here, this only posts a message, so the work runs on
            // mLtGunHandler's thread. The what codes and bundle keys such as "mode", "ip" and
            // "port" must match what that handler reads.
            Log.d("LTProjectPlayBack", "DataChannelListener onConnecting: ");
            mLtGunHandler.sendEmptyMessage(16);
        }

        @Override
        public void onConnected(int mode, String connetcedIp, int connetcedPort) {

            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putInt("mode", mode);
            bundle.putString("ip", connetcedIp);
            bundle.putInt("port", connetcedPort);
            msg.setData(bundle);
            msg.what = 17;
            mLtGunHandler.sendMessage(msg);
            Log.d("LTProjectPlayBack", "gun DataChannelListener onConnected: ");
        }

        @Override
        public void onAuthorized(int result) {

            Message msg = new Message();
            msg.arg1 = result;
            msg.what = 18;
            mLtGunHandler.sendMessage(msg);

            // seekToLtPlayerBack starts gun playback only when this value is 1, unless gunBallCaps
            // contains "connpre".
            mnGunAuthResult = result;
            Log.e("LTProjectPlayBack", "gun onAuthorized = " + result);
        }

        @Override
        public void onAuthorizedReverse(int result) {
            super.onAuthorizedReverse(result);

            Message msg = new Message();
            msg.arg1 = result;
            msg.what = 38;
            mLtGunHandler.sendMessage(msg);

            Log.e("LTProjectPlayBack", "gun onAuthorizedReverse = " + result);
        }

        @Override
        public void onDataRate(final int dataRate) {
            Message msg = new Message();
            msg.arg1 = dataRate;
            msg.what = 19;
            mLtGunHandler.sendMessage(msg);
        }

        @Override
        public void onDisconnected(int reason) {

            Message msg = new Message();
            msg.arg1 = reason;
            msg.what = 20;
            mLtGunHandler.sendMessage(msg);
        }

        @Override
        protected void onIOCtrlByManu(byte[] data) {
            super.onIOCtrlByManu(data);

            // Decodes the bytes with the platform default charset.
            String status = new String(data);

            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("sData", status);
            msg.setData(bundle);
            msg.what = 24;
            mLtGunHandler.sendMessage(msg);
        }

        @Override
        public void onModeChanged(int mode, String connetcedIp, int connetcedPort) {

            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putInt("mode", mode);
            bundle.putString("ip", connetcedIp);
            bundle.putInt("port", connetcedPort);
            msg.setData(bundle);
            msg.what = 21;
            mLtGunHandler.sendMessage(msg);
        }

        @Override
        public void onReConnecting() {
            mLtGunHandler.sendEmptyMessage(22);
        }

        @Override
        public void onGetFwdAddr(final int netType, final String ip, final int port) {

            super.onGetFwdAddr(netType, ip, port);
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putInt("mode", netType);
            bundle.putString("ip", ip);
            bundle.putInt("port", port);
            msg.setData(bundle);
            msg.what = 32;
            mLtGunHandler.sendMessage(msg);
        }

        @Override
        public void onIOCtrl(int ioCtrlType, byte[] data) {
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putInt("type", ioCtrlType);
            bundle.putByteArray("data", data);
            msg.setData(bundle);
            msg.what = 23;
            mLtGunHandler.sendMessage(msg);
        }

        @Override
        protected void onPBSearchItem(int nFileType,
                                      int nBgnYear, int nBgnMonth, int nBgnDay, int nBgnHour, int nBgnMinute, int nBgnSecond, int nBgnReserved,
                                      int nEndYear, int nEndMonth, int nEndDay, int nEndHour, int nEndMinute, int nEndSecond, int nEndReserved) {
            super.onPBSearchItem(nFileType,
                    nBgnYear, nBgnMonth, nBgnDay, nBgnHour, nBgnMinute, nBgnSecond, nBgnReserved,
                    nEndYear, nEndMonth, nEndDay, nEndHour, nEndMinute, nEndSecond, nEndReserved);

            Calendar tempCal = Calendar.getInstance();
            tempCal.set(Calendar.YEAR, nBgnYear);
            // Device months are 1-based and Calendar months are 0-based, so a device month of 3
            // becomes Calendar.MARCH (2).
            tempCal.set(Calendar.MONTH, (nBgnMonth - 1));
            tempCal.set(Calendar.DAY_OF_MONTH, nBgnDay);
            tempCal.set(Calendar.HOUR_OF_DAY, nBgnHour);
            tempCal.set(Calendar.MINUTE, nBgnMinute);
            tempCal.set(Calendar.SECOND, nBgnSecond);
            long bgnTimeStamp = tempCal.getTimeInMillis();

            if (bgnTimeStamp < mSeekMinTimestamp) {
                mSeekMinTimestamp = bgnTimeStamp;
            }

            // Every field set for the begin time is set again here, so reusing tempCal cannot
            // carry begin values into the end time.
            tempCal.set(Calendar.YEAR, nEndYear);
            tempCal.set(Calendar.MONTH, (nEndMonth - 1));
            tempCal.set(Calendar.DAY_OF_MONTH, nEndDay);
            tempCal.set(Calendar.HOUR_OF_DAY, nEndHour);
            tempCal.set(Calendar.MINUTE, nEndMinute);
            tempCal.set(Calendar.SECOND, nEndSecond);
            long endTimeStamp = tempCal.getTimeInMillis();

            // Moves the upper bound of the seekable range out to the latest segment end seen so
            // far.
            if (endTimeStamp > mSeekMaxTimestamp) {
                mSeekMaxTimestamp = endTimeStamp;
            }

            RecordDataExistTimeSegment tempSeg = new RecordDataExistTimeSegment(bgnTimeStamp, endTimeStamp);

            // Types 1 and 2 are drawn red as alarm recordings. Every other type is drawn green.
            if (nFileType == 1 || nFileType == 2)   //报警文件
            {
                tempSeg.setColor(getResources().getColor(R.color.colorRecordRed));
            } else {
                tempSeg.setColor(getResources().getColor(R.color.colorRecordGreen));
            }

            alarmLtRecList.add(tempSeg);

            // Items and the count response can arrive in either order, so both this callback and
            // onPBSearchRsp compare the list size with mTotalSearchCnt, and whichever completes
            // the set hides the dialog. mTotalSearchCnt stays 0 until the count arrives, so a
            // non-empty list cannot match early.
            if (alarmLtRecList.size() == mTotalSearchCnt) {
                Log.d("LTSDCardPlaybackGunBall", "all search item received.");
                //收到所有录像项后，隐藏进度对话框
                hideGetRecListDialog(wait_rec_list_dialog);
            }
        }

        @Override
        protected void onPBSearchRsp(int err, int itemCnt) {
            super.onPBSearchRsp(err, itemCnt);

            if (err == 1)//成功
            {
                Log.e("LTSDCardPlaybackGunBall", "search count:" + itemCnt);
                mTotalSearchCnt = itemCnt;

                // With itemCnt 0 and an empty list this hides the dialog at once. If every item
                // came before the count, this is where the set completes.
                if (alarmLtRecList.size() == mTotalSearchCnt) {
                    Log.d("LTSDCardPlaybackGunBall", "all search item received.");
                    //收到所有录像项后，隐藏进度对话框
                    hideGetRecListDialog(wait_rec_list_dialog);
                }
            } else {
                Log.e("LTSDCardPlaybackGunBall", "search result:" + err);
            }
        }

        @Override
        protected void onPBPlayRsp(int nResult, int nFileSize) {
            super.onPBPlayRsp(nResult, nFileSize);
            Log.e("LTSDCardPlaybackGunBall", "onPBPlayRsp result = " + nResult + ",fileDuration = " + nFileSize);
            // The message is obtained from mHandler, but sendMessage retargets it, so
            // mLtGunHandler receives it with what 4104, arg1 the play result and arg2 the file
            // size.
            Message playMessage = mHandler.obtainMessage(4104, nResult, nFileSize);
            mLtGunHandler.sendMessage(playMessage);
        }

        @Override
        protected void onPBCtrlRsp(int nCmdType, int nParam) {
            super.onPBCtrlRsp(nCmdType, nParam);
            // arg1 carries the command type and arg2 its parameter.
            Message pbCtrlMessage = mLtGunHandler.obtainMessage(4102, nCmdType, nParam);
            mLtGunHandler.sendMessage(pbCtrlMessage);
        }

        @Override
        protected void onPBEnds(int err) {
            super.onPBEnds(err);
            Log.e("LTSDCardPlaybackGunBall", "onPBEnds reverse = " + err);
            mLtGunHandler.sendEmptyMessage(4105);
        }

        @Override
        protected void onPtzCtrlRsp(int action, int nSpeed) {
            super.onPtzCtrlRsp(action, nSpeed);

            Message msg = new Message();
            Bundle bundle = new Bundle();
            // The action and speed travel under the keys "nResult" and "nReserse", and the handler
            // must read those exact keys.
            bundle.putInt("nResult", action);
            bundle.putInt("nReserse", nSpeed);
            msg.setData(bundle);
            msg.what = 37;
            mLtGunHandler.sendMessage(msg);
        }

        @Override
        protected void onDevAbilityRsp(String sXml) {
            super.onDevAbilityRsp(sXml);
            Log.e("LTSDCardPlaybackGunBall", "onDevAbilityRsp sData = " + sXml);
        }

        @Override
        protected void onDevVersionRsp(int nMainVer, int nSubVer) {
            super.onDevVersionRsp(nMainVer, nSubVer);
            Log.e("LTSDCardPlaybackGunBall", "onDevVersionRsp nMainVer = " + nMainVer + ",nSubVer = " + nSubVer);
        }

        @Override
        protected void onDevRebootRecRsp(String sXml) {
            super.onDevRebootRecRsp(sXml);
            Log.e("LTSDCardPlaybackGunBall", "onDevRebootRecRsp sData = " + sXml);
        }

        @Override
        protected void onDevStatisticsRsp(int all_size, int used_size, int stroge_state) {
            super.onDevStatisticsRsp(all_size, used_size, stroge_state);
        }

        @Override
        protected void onDevSdExpInfoRsp(int nResult) {
            super.onDevSdExpInfoRsp(nResult);
            Message msg = new Message();
            msg.arg1 = nResult;
            msg.what = 10008;
            mLtGunHandler.sendMessage(msg);
        }

        @Override
        protected void onSdAlarmItemRsp(int state, int year, int mon, int mday, int msec) {
            super.onSdAlarmItemRsp(state, year, mon, mday, msec);
        }

        @Override
        protected void onDevMemCountRsp(int nMem) {
            super.onDevMemCountRsp(nMem);
            Message msg = new Message();
            msg.arg1 = nMem;
            msg.what = 10006;
            mLtGunHandler.sendMessage(msg);
        }

        @Override
        protected void onUserCountRsp(int screenID, int dwUserCount) {
            super.onUserCountRsp(screenID, dwUserCount);
            Message msg = new Message();
            msg.arg1 = screenID;
            msg.arg2 = dwUserCount;
            msg.what = 10004;
            mLtGunHandler.sendMessage(msg);
        }

        @Override
        protected void onInnerAbilityRsp(String sXml) {
            super.onInnerAbilityRsp(sXml);
            Log.e("LTSDCardPlaybackGunBall", "onInnerAbilityRsp sData = " + sXml);
        }

        @Override
        protected void onKeepliveResp(int nResult) {
            super.onKeepliveResp(nResult);
            Log.e("LTSDCardPlaybackGunBall", "onKeepliveResp result = " + nResult);
        }

        @Override
        protected void onStartStreamRsp(int nResult) {
            super.onStartStreamRsp(nResult);
            Log.e("LTSDCardPlaybackGunBall", "onStartStreamRsp result = " + nResult);
        }

        @Override
        protected void onStopStreamRsp(int nResult) {
            super.onStopStreamRsp(nResult);
            Log.e("LTSDCardPlaybackGunBall", "onStopStreamRsp result = " + nResult);
        }

        @Override
        protected void onTalkingResp(int nResult) {
            super.onTalkingResp(nResult);
            Message msg = new Message();
            msg.arg1 = nResult;
            msg.what = 33;
            mLtGunHandler.sendMessage(msg);
        }

        @Override
        protected void onDDOpenLockCallBack(int iResult) {
            super.onDDOpenLockCallBack(iResult);

            if (iResult == 1) {
                Toast.makeText(getActivity(), "open lock success", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), "open lock fail,re = " + iResult, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onDDForceUpdateCallBack(String cID) {
            super.onDDForceUpdateCallBack(cID);
            Toast.makeText(getActivity(), "update " + cID, Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void onDDCallingAliveCallBack(String privite_id, String cID) {
            super.onDDCallingAliveCallBack(privite_id, cID);
            Toast.makeText(getActivity(), "get alive " + privite_id, Toast.LENGTH_SHORT).show();

        }

        @Override
        protected void onDDCallingAskFreeCallBack(String cID) {
            super.onDDCallingAskFreeCallBack(cID);
            Toast.makeText(getActivity(), "askforfree " + cID, Toast.LENGTH_SHORT).show();

        }

        @Override
        protected void onDDCallingEndCallBack(String privite_id, String cID) {
            super.onDDCallingEndCallBack(privite_id, cID);

        }

        @Override
        protected void onDDCallingRefuseCallBack(String privite_id, String cID) {
            super.onDDCallingRefuseCallBack(privite_id, cID);
            Toast.makeText(getActivity(), "CallingRefus " + privite_id, Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void onDDCallingAcceptCallBack(String privite_id, String cID) {
            super.onDDCallingAcceptCallBack(privite_id, cID);
        }
    };

    //对全局变量赋值
    public void startPBSearch(Calendar calendar) {
        //播放器为空时直接返回
        if (mBallGlnkPlayer == null) {
            // Without the ball player no search is sent, and the search fields keep their previous
            // values.
            Toast.makeText(getActivity(), "mGlnkPlayer is null", Toast.LENGTH_SHORT).show();
            return;
        }
        mnSearchYear = calendar.get(Calendar.YEAR);                 //提供给搜索的方法
        // Calendar months are 0-based and the search takes 1 to 12, e.g. MONTH 0 is sent as 1 for
        // January.
        mnSearchMonth = calendar.get(Calendar.MONTH) + 1;           //提供给搜索的方法
        mnSearchDay = calendar.get(Calendar.DAY_OF_MONTH);          //提供给搜索的方法
        // Searches the whole chosen day, from 00:00:00 to 23:59:59, through the ball player only.
        int result = mBallGlnkPlayer.pbSearch(0x00, 0xFF,
                mnSearchYear, mnSearchMonth, mnSearchDay, 0, 0, 0,
                mnSearchYear, mnSearchMonth, mnSearchDay, 23, 59, 59);
        Log.e("LTSDCardPlaybackGunBall", "pbSearch ret = " + result);
    }

    private void seekToLtPlayerBack(long timeStamp) {
        // tempCal uses the default time zone, so the fields read from it are local wall-clock
        // values of timeStamp.
        Calendar tempCal = Calendar.getInstance();
        tempCal.setTimeInMillis(timeStamp);
        int hour = tempCal.get(Calendar.HOUR_OF_DAY);
        int minute = tempCal.get(Calendar.MINUTE);
        int second = tempCal.get(Calendar.SECOND);

        if (mGunGlnkPlayer != null) {
            // Each player starts only when its own authorization returned 1 or gunBallCaps
            // contains "connpre". gunBallCaps must be non-null whenever the auth result is not 1,
            // or contains() throws.
            if (mnGunAuthResult == 1 || gunBallCaps.contains("connpre")) {
                int searchItemBgnYear = tempCal.get(Calendar.YEAR);
                int searchItemBgnMonth = tempCal.get(Calendar.MONTH) + 1;   //月份从0开始，所以加1
                int searchItemBgnDay = tempCal.get(Calendar.DAY_OF_MONTH);
                int searchItemBgnHour = tempCal.get(Calendar.HOUR_OF_DAY);
                int searchItemBgnMinute = tempCal.get(Calendar.MINUTE);
                int searchItemBgnSecond = tempCal.get(Calendar.SECOND);

                playPbGun(tempCal);
            }
        }

        if (mBallGlnkPlayer != null) {
            if (mnBallAuthResult == 1 || gunBallCaps.contains("connpre")) {
                playPbBall(tempCal);
            }
        }
    }

    /**
     * Bound to the looper of the thread that creates the fragment. Here it only supplies the
     * message built in onPBPlayRsp.
     */
    Handler mHandler = new Handler();

}

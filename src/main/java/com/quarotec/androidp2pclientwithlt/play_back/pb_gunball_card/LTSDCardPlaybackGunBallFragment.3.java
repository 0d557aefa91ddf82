package com.quarotec.androidp2pclientwithlt.play_back.pb_gunball_card;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.adapters.PlaybackAlarmListAdapter;
import com.quarotec.androidp2pclientwithlt.lt_module.utils.ErrorCodeToStr;
import com.quarotec.androidp2pclientwithlt.play_back.ACTimelineView;
import com.ljfxyj2008.scaletimebar.ScalableTimebarView;
import glnk.media.AView;
import glnk.media.GlnkAViewRender;
import glnk.media.OnVideoSizeChangedListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class LTSDCardPlaybackGunBallFragment extends Fragment implements View.OnClickListener {

    @BindView(R.id.tvPrintLog)
    TextView mInfoView;

    @BindView(R.id.id_timebar)
    ACTimelineView mScalableTimebarView;

    private boolean isGunPause;

    @BindView(R.id.llRecordStatusGun)
    LinearLayout llRecordStatusGun;
    @BindView(R.id.ivNoRecordGun)
    ImageView ivNoRecordGun;
    @BindView(R.id.tvRecordStatusGun)
    TextView tvRecordStatusGun;

    @BindView(R.id.llBallLoading)
    RelativeLayout llBallLoading;
    @BindView(R.id.llGunLoading)
    RelativeLayout llGunLoading;

    private int mnBallAuthResult;

    boolean isSeeking = false;

    List<PlaybackAlarmListAdapter.AlarmItem> mAlarmList = new LinkedList<>();

    private AView mVideoViewGun = null;
    private GlnkAViewRender mGunGlnkAViewRender = null;

    private StringBuffer mInfoBuffer = new StringBuffer();
    /**
     * SimpleDateFormat is not thread-safe. Here it is only used inside handleMessage, so only on
     * the handler's thread.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("HH:mm:ss.SSS", Locale.CHINESE);
    /**
     * Handler() with no Looper binds to the thread that creates this fragment, and handleMessage
     * runs there. The view updates below rely on that being the main thread.
     */
    private Handler mLtGunHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 15: // video size changed
                    int width = msg.arg1;
                    int height = msg.arg2;
                    // The first size report for the gun stream marks it as playing and unpaused.
                    // The width and height are not used; the render matrix is rebuilt from the
                    // view and renderer.
                    isGunPause = false;

                    mbGunHasVideo = true;
                    initMatrix(mGunGlnkAViewRender, mVideoViewGun);
                    break;
                case 16: // connecting
                    mInfoBuffer.append(String.format("\n[%s]onConnecting", mDateFormat.format(new Date())));
                    mInfoView.setText(mInfoBuffer.toString());
                    break;
                case 17: // connected
                    Bundle connectedBundle = msg.getData();
                    int port = connectedBundle.getInt("port");
                    String ip = connectedBundle.getString("ip");
                    int mode = connectedBundle.getInt("mode");
                    // Port 0 means this is not a real connection. The ip field carries a state
                    // text, which is logged as it is.
                    if (port == 0) {
                        mInfoBuffer.append(String.format("\nonState: %s", ip));
                        mInfoView.setText(mInfoBuffer.toString());
                    } else {
                        mInfoBuffer.append(String.format("\n[%s]onConnected\nmode: %d, ip: %s, port: %d",
                                mDateFormat.format(new Date()), mode, ip, port));
                        mInfoView.setText(mInfoBuffer.toString());
                    }
                    Log.e("LTSDCardPlaybackGunBall", "onconected .............");
                    break;
                case 20: // disconnected
                    int result = msg.arg1;
                    String errStr = ErrorCodeToStr.getConnErrStrByErrcode(result, getActivity());
                    // Codes with no mapped string fall back to showing only the number.
                    if (errStr != null) {
                        mInfoBuffer.append(String.format("\n[%s]onDisconnected\nresult:%s [%d]", mDateFormat.format(new Date()), errStr, result));
                    } else {
                        mInfoBuffer.append(String.format("\n[%s]onDisconnected\nresult: %d", mDateFormat.format(new Date()), result));
                    }
                    mInfoView.setText(mInfoBuffer.toString());
                    break;
                case 32: // forward address received
                    Bundle fwdAddrInfo = msg.getData();
                    int addrPort = fwdAddrInfo.getInt("port");
                    String addrIP = fwdAddrInfo.getString("ip");
                    int addrMode = fwdAddrInfo.getInt("mode");
                    mInfoBuffer.append(String.format("\n[%s]onGetFwdAddr\nmode: %d, ip: %s, port: %d", mDateFormat.format(new Date()), addrMode, addrIP, addrPort));
                    mInfoView.setText(mInfoBuffer.toString());
                    Log.e("LTSDCardPlaybackGunBall", "ongetfwdaddr .............");
                    break;
                case 22: // reconnecting
                    mInfoBuffer.append(String.format("\n[%s]onReConnecting", mDateFormat.format(new Date())));
                    mInfoView.setText(mInfoBuffer.toString());
                    break;
                case 21: // mode changed
                    Bundle modeChangedBundle = msg.getData();
                    int mcPort = modeChangedBundle.getInt("port");
                    String mcIp = modeChangedBundle.getString("ip");
                    int mcMode = modeChangedBundle.getInt("mode");
                    mInfoBuffer.append(String.format("\n[%s]onModeChanged\nmode: %d, ip: %s, port: %d", mDateFormat.format(new Date()), mcMode, mcIp, mcPort));
                    mInfoView.setText(mInfoBuffer.toString());
                    break;
                case 38: // SDK timeout
                    int ltSDKTimeout = msg.arg1;
                    // 33: 4G timeout
                    if (ltSDKTimeout == 33) {
                        mInfoBuffer.append(String.format("\n[%s]4G timeout result: %d", mDateFormat.format(new Date()), ltSDKTimeout));
                        mInfoView.setText(mInfoBuffer.toString());
                    }
                    break;
                case 18: // authorized
                    mnBallAuthResult = msg.arg1;
                    // 5: too many viewing users
                    if (mnBallAuthResult == 5) {
                        llRecordStatusGun.setVisibility(View.VISIBLE);
                        ivNoRecordGun.setVisibility(View.GONE);
                        tvRecordStatusGun.setText("观看用户过多");
                    }
                    Log.e("LTSDCardPlaybackGunBall", "on auth ............. result = " + mnBallAuthResult);
                    // After detach, getActivity() is null and the error-string lookup cannot run,
                    // so logging is skipped.
                    if (getActivity() != null && !isDetached() && isAdded()) {
                        String errStrt = ErrorCodeToStr.getAuthErrStrByErrcode(mnBallAuthResult, getActivity());
                        if (errStrt != null) {
                            mInfoBuffer.append(String.format("\n[%s]onAuthorized\nresult: %s [%d]", mDateFormat.format(new Date()), errStrt, mnBallAuthResult));
                        } else {
                            mInfoBuffer.append(String.format("\n[%s]onAuthorized\nresult: %d", mDateFormat.format(new Date()), mnBallAuthResult));
                        }
                        mInfoView.setText(mInfoBuffer.toString());
                    }
                    break;
            }
        }
    };

    private boolean isChangeDate = false;
    private boolean isSupportG4 = false;

    private boolean controlPortraitRealplayCtrl = false;
    private List<ACTimelineView.TimelineItem> timelineItems = new ArrayList<>();

    private boolean mbGunHasVideo = false;

    private boolean mbIsSearchEnd = false;
    private int mnLastVideoTs = 0;
    private boolean mbIsSeekToIng = false;
    private int mPendingSeekTargetSec = -1;
    private boolean mbIsMoving = false;
    private boolean mbForceUpdateScoll = false;

    private String ltTimestr = "";
    private String ltTimestr1 = "";

    private String saveLtVideoPath = "";
    private String saveLtVideoPath1 = "";

    private boolean isLtRecordMp4 = false;
    private boolean isLtDevPause = false;

    private boolean isOpenTrack = true;

    PlaybackAlarmListAdapter.ItemClickListener mCloudFileItemClick = new PlaybackAlarmListAdapter.ItemClickListener() {
        @Override
        public void onItemClick(int position, int bFromScoll) {
            try {
                PlaybackAlarmListAdapter.AlarmItem item = mAlarmList.get(position);

                // Only a direct click (bFromScoll == 0) starts a seek. Calls that come from
                // scrolling change nothing.
                if (bFromScoll == 0) {
                    llGunLoading.setVisibility(View.VISIBLE);
                    llBallLoading.setVisibility(View.VISIBLE);

                    // 4106: seek to the timestamp in msg.obj (seconds)
                    mLtBallHandler.removeMessages(4106);
                    Message msg = new Message();
                    // Milliseconds become seconds by integer division, so 3,600,500 ms seeks to
                    // 3600 s.
                    msg.obj = (item.timestamp / 1000);
                    msg.what = 4106;

                    // Both seek flags are raised before the delayed send, so they stay set through
                    // the 1 s wait and the seek itself.
                    isSeeking = true;
                    mbIsSeekToIng = true;
                    // The timebar jumps to the target right away, ahead of the seek that follows 1
                    // s later.
                    mScalableTimebarView.setCurrentSec(getMinutesFromMidnight(item.timestamp));
                    mLtBallHandler.sendMessageDelayed(msg, 1000);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    boolean isFullScreenCtrlShow = true;
    int pageNum = 0;
    int requestNum = 0;

    ScalableTimebarView.OnBarMoveListener onBarMoveListener = new ScalableTimebarView.OnBarMoveListener() {

        @Override
        public void OnBarMoveFinish(long startTime, long endTime, long destTime) {

            isRightRecordTime(destTime);
            isSeeking = true;
            mbIsSeekToIng = true;

            // Unlike the list click, queued 4106 messages are not removed here, so each finished
            // drag queues its own seek 1 s later.
            Message msg = new Message();
            // destTime is in milliseconds, and the seek message takes whole seconds.
            msg.obj = (destTime / 1000);
            msg.what = 4106;
            mLtBallHandler.sendMessageDelayed(msg, 1000);

        }

        @Override
        public void onBarMove(long startTime, long endTime, long destTime) {
        }
    };

    ScalableTimebarView.OnBarScaledListener onBarScaledListener = new ScalableTimebarView.OnBarScaledListener() {
        @Override
        public void onBarScaled(long startTime, long endTime, long destTime) {
            Log.d("LTSDCardPlaybackGunBall", "onBarScaled()");
        }

        @Override
        public void onBarScaleFinish(long startTime, long endTime, long destTime) {
            Log.d("LTSDCardPlaybackGunBall", "onBarScaleFinish()");
        }
    };

    private OnVideoSizeChangedListener mBallOnVideoSizeChangedListener = new OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(int width, int height) {
            Log.d("LTSDCardPlaybackGunBall", "mBallOnVideoSizeChangedListener switchScreenOrientation:播放器宽高：" + width + ";" + height);

            // The size is forwarded as message 15 to the ball handler, so the follow-up work runs
            // on that handler's thread, not the callback's.
            super.onVideoSizeChanged(width, height);
            Message msg = new Message();
            msg.what = 15;
            msg.arg1 = width;
            msg.arg2 = height;
            mLtBallHandler.sendMessage(msg);
        }
    };

    private OnVideoSizeChangedListener mGunOnVideoSizeChangedListener = new OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(int width, int height) {
            Log.d("LTSDCardPlaybackGunBall", "mGunOnVideoSizeChangedListener switchScreenOrientation:播放器宽高：" + width + ";" + height);

            super.onVideoSizeChanged(width, height);

            // The gun stream reports to mLtGunHandler. Its case 15 sets mbGunHasVideo and rebuilds
            // the gun view's matrix.
            Message msg = new Message();
            msg.what = 15;
            msg.arg1 = width;
            msg.arg2 = height;
            mLtGunHandler.sendMessage(msg);
        }
    };
}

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
import com.quarotec.androidp2pclientwithlt.lt_module.utils.ErrorCodeToStr;
import glnk.media.AView;
import glnk.media.GlnkAViewRender;
import glnk.media.GlnkPlayer;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Playback fragment for gun-ball SD card recordings.
 */
public class LTSDCardPlaybackGunBallFragment extends Fragment implements View.OnClickListener {

    @BindView(R.id.llRecordStatusBall)
    LinearLayout llRecordStatusBall;
    @BindView(R.id.tvRecordStatusBall)
    TextView tvRecordStatusBall;
    @BindView(R.id.ivNoRecordBall)
    ImageView ivNoRecordBall;

    @BindView(R.id.tvPrintLog)
    TextView mInfoView;

    @BindView(R.id.llBallLoading)
    RelativeLayout llBallLoading;
    @BindView(R.id.llGunLoading)
    RelativeLayout llGunLoading;

    boolean isSeeking = false;
    private boolean isBallPause;

    /**
     * Used only for the debug output of the seek time.
     */
    SimpleDateFormat formatStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Last authorization code from message 18, where 1 is success and 5 is too many viewers.
     */
    private int mnBallAuthResult = 0;

    private boolean mFullScreen = false;
    private AView mVideoViewBall = null;
    private GlnkPlayer mBallGlnkPlayer = null;
    private GlnkAViewRender mBallGlnkAViewRender = null;

    private GlnkPlayer mGunGlnkPlayer = null;

    private int mnSearchYear = 0;
    private int mnSearchMonth = 0;
    private int mnSearchDay = 0;
    private int nSeekHour = 0;
    private int nSeekMin = 0;
    private int nSeekSec = 0;

    //是否播放录像文件
    private boolean mbBallHasVideo = false;

    //本地回放是否播放结束
    private boolean mbIsPlayEnd = false;

    //本地回放seekto中
    private boolean mbIsSeekToIng = false;

    /**
     * Seek target as seconds of the day for the current seek, or -1 when no seek is pending.
     */
    private int mPendingSeekTargetSec = -1;
    private boolean mbIsMoving = false;


    /**
     * Message codes come from the player callbacks. Every case appends a timestamped line to
     * mInfoBuffer and mirrors the whole buffer into mInfoView.
     */
    private Handler mLtBallHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // connecting
                case 16:
                    mInfoBuffer.append(String.format("\n[%s]onConnecting", mDateFormat.format(new Date())));
                    mInfoView.setText(mInfoBuffer.toString());
                    break;

                // connected
                case 17:
                    Object[] objectsss = new Object[4];
                    Bundle extraGcc = msg.getData();
                    //获得nMsgPort數值
                    int nMsgPortCon = extraGcc.getInt("port");
                    //获得szMsgIp數值
                    String szMsgIpCon = extraGcc.getString("ip");
                    //获得nMsgMode數值
                    int nMsgModeCon = extraGcc.getInt("mode");

                    // A port of 0 carries a plain state text in "ip" rather than an address, so
                    // only that text is logged.
                    if (nMsgPortCon == 0) {
                        mInfoBuffer.append(String.format("\nonState: %s",
                                szMsgIpCon));
                        mInfoView.setText(mInfoBuffer.toString());
                    } else {
                        objectsss[0] = mDateFormat.format(new Date());
                        objectsss[1] = nMsgModeCon;
                        objectsss[2] = szMsgIpCon;
                        objectsss[3] = nMsgPortCon;
                        mInfoBuffer.append(String.format(
                                "\n[%s]onConnected\nmode: %d, ip: %s, port: %d", objectsss));
                        mInfoView.setText(mInfoBuffer.toString());
                    }

                    Log.e("LTSDCardPlaybackGunBall", "onconected .............");
                    break;

                // reconnecting
                case 22:
                    mInfoBuffer.append(String.format("\n[%s]onReConnecting", mDateFormat.format(new Date())));
                    mInfoView.setText(mInfoBuffer.toString());
                    break;

                // mode changed
                case 21:
                    Object[] objects1 = new Object[4];
                    Bundle extra = msg.getData();
                    //获得nMsgPort數值
                    int nMsgPort = extra.getInt("port");
                    //获得szMsgIp數值
                    String szMsgIp = extra.getString("ip");
                    //获得nMsgMode數值
                    int nMsgMode = extra.getInt("mode");
                    objects1[0] = mDateFormat.format(new Date());
                    objects1[1] = nMsgMode;
                    objects1[2] = szMsgIp;
                    objects1[3] = nMsgPort;
                    mInfoBuffer.append(String.format(
                            "\n[%s]onModeChanged\nmode: %d, ip: %s, port: %d", objects1));
                    mInfoView.setText(mInfoBuffer.toString());
                    break;

                // forward address received
                case 32:
                    Object[] objects = new Object[4];
                    Bundle extraIp = msg.getData();
                    //获得nMsgPort數值
                    int nMsgIp = extraIp.getInt("port");
                    //获得szMsgIp數值
                    String szMIp = extraIp.getString("ip");
                    //获得nMsgMode數值
                    int nMIpMode = extraIp.getInt("mode");


                    objects[0] = mDateFormat.format(new Date());
                    objects[1] = nMIpMode;
                    objects[2] = szMIp;
                    objects[3] = nMsgIp;
                    mInfoBuffer.append(String.format(
                            "\n[%s]onGetFwdAddr\nmode: %d, ip: %s, port: %d", objects));
                    mInfoView.setText(mInfoBuffer.toString());
                    Log.e("LTSDCardPlaybackGunBall", "ongetfwdaddr .............");

                    break;

                // disconnected
                case 20:
                    int nDisconnectErrorCode = msg.arg1;
                    String errorStr = ErrorCodeToStr.getConnErrStrByErrcode(nDisconnectErrorCode, getActivity());
                    if (errorStr != null) {
                        mInfoBuffer.append(String.format("\n[%s]onDisconnected\nresult:%s [%d]", mDateFormat.format(new Date()), errorStr, nDisconnectErrorCode));
                    } else {
                        mInfoBuffer.append(String.format("\n[%s]onDisconnected\nresult: %d", mDateFormat.format(new Date()), nDisconnectErrorCode));
                    }
                    mInfoView.setText(mInfoBuffer.toString());
                    break;

                case 38:
                    //执行timeout
                    int arg1 = (int) msg.arg1;
                    // Only timeout code 33 is written to the log, and all other values are
                    // ignored.
                    if (arg1 == 33) {
                        mInfoBuffer.append(String.format("\n[%s]4G timeout result: %d", mDateFormat.format(new Date()), arg1));
                        mInfoView.setText(mInfoBuffer.toString());
                    }
                    break;

                // time bar is being moved
                case 4107:
                    // This is set while the time bar is dragged and cleared when message 4106
                    // delivers the chosen time.
                    mbIsMoving = true;
                    break;

                // authorized
                case 18:
                    int nAuthorizedErrorCode = msg.arg1;
                    mnBallAuthResult = nAuthorizedErrorCode;
                    //登录成功
                    if (nAuthorizedErrorCode == 1) {
                        sendGetRec();
                    } else if (nAuthorizedErrorCode == 5) {
                        llRecordStatusBall.setVisibility(View.VISIBLE);
                        ivNoRecordBall.setVisibility(View.GONE);
                        tvRecordStatusBall.setText("观看用户过多");
                    }

                    Log.e("LTSDCardPlaybackGunBall", "on auth ............. result = " + nAuthorizedErrorCode);

                    // The error text needs the activity to resolve strings, so the log line is
                    // skipped once the fragment is detached. The result is still stored above
                    // either way.
                    if (getActivity() != null && !isDetached() && isAdded()) {
                        String errorStrAuth = ErrorCodeToStr.getAuthErrStrByErrcode(nAuthorizedErrorCode, getActivity());
                        if (errorStrAuth != null) {
                            mInfoBuffer.append(String.format("\n[%s]onAuthorized\nresult: %s [%d]", mDateFormat.format(new Date()), errorStrAuth, nAuthorizedErrorCode));
                        } else {
                            mInfoBuffer.append(String.format("\n[%s]onAuthorized\nresult: %d", mDateFormat.format(new Date()), nAuthorizedErrorCode));
                        }
                        mInfoView.setText(mInfoBuffer.toString());
                    }
                    break;

                // refresh the time bar scroll state
                case 4108:
                    if (msg.arg1 == 1) {
                        freshScoll(true);
                    } else {
                        freshScoll(false);
                    }

                    break;

                // arg2 == 7: clear the seeking state after a delay
                case 4102:
                    int nResult = (int) msg.arg1;
                    int nAlarmType = (int) msg.arg2;
                    if (nAlarmType == 7) {
                        // The seek flags and pending target are cleared only after a fixed 15
                        // seconds. The delay runs on a new Handler rather than being a queued
                        // message, so removeMessages on this handler cannot cancel it.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isSeeking = false;
                                mbIsSeekToIng = false;
                                mPendingSeekTargetSec = -1;
                            }
                        }, 15000);
                    }
                    break;

                // playback time info: seek both players to the given time
                case 4106:
                    mbIsMoving = false;
                    String timeStr = msg.obj.toString();

                    if (timeStr == null || timeStr == "") {
                        break;
                    }

                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = null;
                    try {
                        long timestamp = Long.parseLong(timeStr);

                        // Converting timestamp to a Date object (multiplying by 1000 to convert seconds to milliseconds)
                        date = new Date(timestamp * 1000);

                        // Formatting the Date object to a readable string
                        String formattedDate = dateFormat.format(date);

                        System.out.println("Formatted Date: " + formattedDate);
                    } catch (NumberFormatException e) {
                        System.out.println("Invalid timestamp");
                    }
                    // A non-numeric string leaves date null, and then nothing is seeked and no
                    // pending target is set.
                    if (date == null) {
                        break;
                    }

                    Calendar calendar = Calendar.getInstance();
                    // Only the local time of day is kept from the timestamp. The day always comes
                    // from the search date fields, so a timestamp from another day still seeks
                    // within the searched day.
                    calendar.setTime(date);

                    // Get hours, minutes, and seconds
                    int hours = calendar.get(Calendar.HOUR_OF_DAY);
                    int minutes = calendar.get(Calendar.MINUTE);
                    int seconds = calendar.get(Calendar.SECOND);

                    nSeekHour = hours;
                    nSeekMin = minutes;
                    nSeekSec = seconds;
                    // Seconds since local midnight, with -1 meaning none pending. For example,
                    // 14:30:05 gives 14*3600 + 30*60 + 5 = 52205.
                    mPendingSeekTargetSec = nSeekHour * 3600 + nSeekMin * 60 + nSeekSec;

                    // Both players must exist. Otherwise only the pending target and seek time are
                    // updated and no player call is made.
                    if (mBallGlnkPlayer != null && mGunGlnkPlayer != null)
                    {
                        // After playback has ended (message 4105), the players are restarted with
                        // pbPlay at the chosen time instead of being seeked. The flag is then
                        // cleared so later moves use pbSeekto.
                        if (mbIsPlayEnd) {
                            mBallGlnkPlayer.pbPlay(0, 0,
                                    mnSearchYear,
                                    mnSearchMonth,
                                    mnSearchDay,
                                    nSeekHour,
                                    nSeekMin,
                                    nSeekSec);
                            mGunGlnkPlayer.pbPlay(0, 0,
                                    mnSearchYear,
                                    mnSearchMonth,
                                    mnSearchDay,
                                    nSeekHour,
                                    nSeekMin,
                                    nSeekSec);
                            mbIsPlayEnd = false;
                        } else {
                            // The loading overlays are hidden before seeking, since both players
                            // keep playing from the new position.
                            llBallLoading.setVisibility(View.GONE);
                            llGunLoading.setVisibility(View.GONE);
                            mBallGlnkPlayer.pbSeekto(mnSearchYear,
                                    mnSearchMonth,
                                    mnSearchDay,
                                    nSeekHour,
                                    nSeekMin,
                                    nSeekSec);
                            mGunGlnkPlayer.pbSeekto(mnSearchYear,
                                    mnSearchMonth,
                                    mnSearchDay,
                                    nSeekHour,
                                    nSeekMin,
                                    nSeekSec);
                        }
                    }
                    long millis = getTimeOfMillis(nSeekHour, nSeekMin, nSeekSec);
                    Log.e("LTProjectPlayBack", "seekto333333333 " + formatStr.format(millis));

                    break;

                // video size changed
                case 15:
                    int nWidth = (int) msg.arg1;
                    int nHeight = (int) msg.arg2;
                    // A size report means frames are arriving, so the pause flag is cleared and
                    // the stream is marked as having video.
                    isBallPause = false;
                    mbBallHasVideo = true;
                    Log.e("LTSDCardPlaybackGunBall", "video size change nWidth = " + nWidth + ",nHeight = " + nHeight + ",mFullScreen=" + mFullScreen);

                    // The render matrix is reset for the new frame size before the time bar is
                    // refreshed.
                    initMatrix(mBallGlnkAViewRender, mVideoViewBall);

                    // Any queued scroll refresh is dropped first, so repeated size changes leave
                    // only one refresh with arg1 = 1 pending.
                    removeMessages(4108);
                    sendMessage(obtainMessage(4108, 1, 1));
                    break;

                // playback ended
                case 4105:
                    mbIsPlayEnd = true;
                    break;
            }
        }
    };

    /**
     * Holds the full event log, which only ever grows, and is shown in mInfoView after each
     * message.
     */
    private StringBuffer mInfoBuffer = new StringBuffer();
    /**
     * Millisecond timestamps so events within the same second can be ordered.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("HH:mm:ss.SSS", Locale.CHINESE);
}

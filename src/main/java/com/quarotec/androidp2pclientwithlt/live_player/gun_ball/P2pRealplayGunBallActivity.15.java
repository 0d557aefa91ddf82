package com.quarotec.androidp2pclientwithlt.live_player.gun_ball;

import android.app.Dialog;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import com.aliyun.iotx.linkvisual.media.liveintercom.LVLiveIntercom;
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoScalingMode;
import com.aliyun.iotx.linkvisual.media.video.views.ZoomableTextureView;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.ImgButton;
import com.quarotec.androidp2pclientwithlt.ext.ProgressCircularIndeterminate;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.ExtraFunction;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.utils.XWifiManager;

import glnk.client.DataChannel;
import glnk.media.AView;
import glnk.media.GlnkAViewRender;
import glnk.media.GlnkPlayer;
import glnk.media.PreGlnkPlayer;
import glnk.service.GlnkService;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class P2pRealplayGunBallActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = P2pRealplayGunBallActivity.class.getSimpleName();

    @BindView(R.id.tvPrintLog)
    TextView mInfoView;
    private StringBuffer mInfoBuffer;

    @BindView(R.id.render_view0)
    ZoomableTextureView render_view0;
    @BindView(R.id.render_view1)
    ZoomableTextureView render_view1;

    private PlayChannel chn0;
    private PlayChannel chn1;

    boolean firstTimePlay;

    @BindView(R.id.iv_ptz_location1)
    ImageView iv_ptz_location1;
    private Handler mPtzLocationHandlerLT;
    private Runnable mPtzLocationHideRunnable;

    @BindView(R.id.tip_traffic_attention_layout)
    RelativeLayout tip_traffic_attention_layout;



    @BindView(R.id.progress_circular1)
    ProgressCircularIndeterminate progress_circular1;
    @BindView(R.id.ivWakeUp3)
    View ivWakeUp3;
    @BindView(R.id.ivWakeUp4)
    ImageView ivWakeUp4;
    @BindView(R.id.ivWakeUp5)
    ImageView ivWakeUp5;

    @BindView(R.id.ivWakeUp)
    View ivWakeUp;
    @BindView(R.id.ivWakeUp1)
    ImageView ivWakeUp1;
    @BindView(R.id.ivWakeUp2)
    ImageView ivWakeUp2;

    @BindView(R.id.llBallLoading)
    RelativeLayout llBallLoading;
    @BindView(R.id.llGunLoading)
    RelativeLayout llGunLoading;


    @BindView(R.id.progress_circular)
    ProgressCircularIndeterminate progress_circular;

    @BindView(R.id.id_play_time_show)
    TextView tv_play_time_show;
    @BindView(R.id.id_time_show)
    TextView tv_time_show;
    Thread mUpdateTimeThread;

    @BindView(R.id.id_portrait_ctrl_btn1)
    ImgButton portrait_ctrl_btn1;

    @BindView(R.id.id_portrait_ctrl_btn2)
    ImgButton portrait_ctrl_btn2;

    @BindView(R.id.tvRemind00)
    TextView tvRemind00;

    @BindView(R.id.tvRemind11)
    TextView tvRemind11;

    @BindView(R.id.ptzAllFunction)
    ConstraintLayout ptzAllFunction;

    @BindView(R.id.rlSpeech)
    RelativeLayout rlSpeech;

    private boolean isLtRecordMp4;
    private boolean isTalkState;

    private int isPlatfrom;

    private Handler mVideoGunHandler = new Handler();
    private Handler mVideoBallHandler = new Handler();

    SimpleDateFormat format0;


    private int liveTalkPhoneImgLevel;
    private LVLiveIntercom liveIntercom;

    private AView mVideoViewGun;
    private GlnkPlayer mGunGlnkPlayer;
    private GlnkAViewRender mGunGlnkAViewRender;

    private AView mVideoViewBall;
    private GlnkPlayer mBallGlnkPlayer;
    private GlnkAViewRender mBallGlnkAViewRender;

    private Handler g4FlowDelayHandler;
    private Handler autoFlowScrollHandler;
    private Handler snapHandler;
    private Handler snapHandler1;
    private Handler formatTimeOutHandler;
    private Runnable delayedTask;

    DeviceManager.Device mMainDevice;
    String mMainDeviceUid;
    private DataChannel ipcDataChannel;
    boolean mIsInBackground;
    Handler mHandle;



    NvrInfo nvrInfo;

    private boolean isActivityFirstEnter = false;
    LanSettingCtrl mCtrl;

    private Dialog mLoading;

    @Override
    protected void onResume() {
        super.onResume();
        // On platform 2, offline shows the "device offline" text in both panes and hides the
        // spinners. Online shows both spinners. Either way every wake-up icon is hidden and the
        // dot animations stop.
        if (isPlatfrom == 2) {
            showConnInfo();
            if (!mMainDevice.isOnline()) {
                progress_circular.setVisibility(View.GONE);
                progress_circular1.setVisibility(View.GONE);
                tvRemind00.setVisibility(View.VISIBLE);
                tvRemind11.setVisibility(View.VISIBLE);
                tvRemind00.setText("设备离线");
                tvRemind11.setText("设备离线");
                ivWakeUp.setVisibility(View.GONE);
                ivWakeUp1.setVisibility(View.GONE);
                ivWakeUp2.setVisibility(View.GONE);
                ivWakeUp3.setVisibility(View.GONE);
                ivWakeUp4.setVisibility(View.GONE);
                ivWakeUp5.setVisibility(View.GONE);
                stopDotAnimationGun();
                stopDotAnimationBall();
            } else {
                progress_circular.setVisibility(View.VISIBLE);
                progress_circular1.setVisibility(View.VISIBLE);
                tvRemind00.setVisibility(View.GONE);
                tvRemind11.setVisibility(View.GONE);
                ivWakeUp.setVisibility(View.GONE);
                ivWakeUp1.setVisibility(View.GONE);
                ivWakeUp2.setVisibility(View.GONE);
                ivWakeUp3.setVisibility(View.GONE);
                ivWakeUp4.setVisibility(View.GONE);
                ivWakeUp5.setVisibility(View.GONE);
                stopDotAnimationGun();
                stopDotAnimationBall();
            }
        }

        // Re-arms the hide timer, so a PTZ location marker that is still showing disappears 5000
        // ms after resume rather than on an older deadline.
        if (iv_ptz_location1 != null && iv_ptz_location1.getVisibility() == View.VISIBLE) {
            mPtzLocationHandlerLT.removeCallbacks(mPtzLocationHideRunnable);
            mPtzLocationHandlerLT.postDelayed(mPtzLocationHideRunnable, 5000);
        }
    }

    /**
     * optInt returns 0 for a missing key, so a state of 0 counts as absent and nothing is
     * appended. Each successful call appends to mInfoBuffer, so the log grows on every resume.
     */
    public void showConnInfo() {
        String szSvrConnInfo = GlnkService.getInstance().getSvrConnInfo(mMainDeviceUid);
        try {
            JSONObject object = new JSONObject(szSvrConnInfo);
            int nLbsState = object.optInt("nLbsState");
            // A string that is not valid JSON ends in the JSONException handler with the view left
            // unchanged.
            if (nLbsState == 0) {
                Log.e(TAG, "nLbsState is null,error");
                return;
            }
            int nGooSvrState = object.optInt("nGooSvrState");
            if (nGooSvrState == 0) {
                Log.e(TAG, "nLbsState is null,error");
                return;
            }
            String szGoosvrIp = object.optString("szGoosvrIp");
            mInfoBuffer.append(String.format("\ngid: %s", mMainDeviceUid));
            mInfoBuffer.append(String.format("\nlbsConnState: %s", getConnDesc(nLbsState)));
            mInfoBuffer.append(String.format("\nGoosvrConnState: %s", getConnDesc(nGooSvrState)));
            mInfoBuffer.append(String.format("\nGoosvrIp: %s", szGoosvrIp));
            mInfoBuffer.append(String.format("\n"));
            mInfoView.setText(mInfoBuffer.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps 1 to connecting, 2 to connected and 3 to disconnected. Any other value, 0 included,
     * yields the unknown text and is logged.
     */
    public String getConnDesc(int aState) {
        String desc = getString(R.string.svrconnstate_unknow);
        if (aState == 1) {
            desc = getString(R.string.svrconnstate_connecting);
        } else if (aState == 2) {
            desc = getString(R.string.svrconnstate_connected);
        } else if (aState == 3) {
            desc = getString(R.string.svrconnstate_disconnected);
        } else {
            Log.e(TAG, "unspport nState = " + aState);
        }
        return desc;
    }


    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        mPtzLocationHandlerLT.removeCallbacks(mPtzLocationHideRunnable);

        // Unregistered first, so no EventBus delivery reaches the activity while its players and
        // handlers are being torn down.
        EventBus.getDefault().unregister(this);
        stopAll();
        if (chn0 != null) {
            chn0.player.release();
            render_view0 = null;
        }
        if (chn1 != null) {
            chn1.player.release();
            render_view1 = null;
        }
        if (mHandle != null) {
            // A null token removes every pending callback and message on this handler.
            mHandle.removeCallbacksAndMessages(null);
        }

        if (nvrInfo != null) {
            nvrInfo = null;
        }
        if (liveIntercom != null) {
            liveIntercom.release();
            liveIntercom = null;
        }

        if (mMainDevice != null) {
            stopLive();
        }

        if (mGunGlnkAViewRender != null) {
            mGunGlnkAViewRender.release();
            mGunGlnkAViewRender = null;
        }


        if (mBallGlnkAViewRender != null) {
            mBallGlnkAViewRender.release();
            mBallGlnkAViewRender = null;
        }

        if (snapHandler != null) {
            snapHandler.removeCallbacksAndMessages(null);
        }

        if (snapHandler1 != null) {
            snapHandler1.removeCallbacksAndMessages(null);
        }

        if (g4FlowDelayHandler != null) {
            g4FlowDelayHandler.removeCallbacksAndMessages(null);
        }

        if (autoFlowScrollHandler != null) {
            autoFlowScrollHandler.removeCallbacksAndMessages(null);
        }


        if (ipcDataChannel != null) {
            stopConnect();
        }


        if (mVideoBallHandler != null) {
            mVideoBallHandler.removeCallbacksAndMessages(null);
        }
        if (mVideoGunHandler != null) {
            mVideoGunHandler.removeCallbacksAndMessages(null);
        }

        stopDotAnimationGun();
        stopDotAnimationBall();

        if (formatTimeOutHandler != null) {
            formatTimeOutHandler.removeCallbacks(delayedTask);
        }
        if(mCtrl!=null){
            mCtrl.stop();
            mCtrl = null;
        }

        // The cancel-signal flag is set before cancel(true), so the task already carries it when
        // it is interrupted.
        if (chn0 != null) {
            if (chn0.mWaitStreamTask != null) {
                chn0.mWaitStreamTask.SetCancelSignalNotSend();
                chn0.mWaitStreamTask.cancel(true);
                chn0.mWaitStreamTask = null;
            }
        }
        if (chn1 != null) {
            if (chn1.mWaitStreamTask1 != null) {
                chn1.mWaitStreamTask1.SetCancelSignalNotSend();
                chn1.mWaitStreamTask1.cancel(true);
                chn1.mWaitStreamTask1 = null;
            }
        }

        if(mLoading!=null){
            mLoading.dismiss();
            mLoading=null;
        }

        stopExecutorTask();

    }

    @Override
    protected void onStart() {
        super.onStart();
        mIsInBackground = false;

        // Only devType 2 uses the two glnk players, one for the gun view and one for the ball
        // view.
        if (mMainDevice != null && mMainDevice.devType == 2) {

            if (!isActivityFirstEnter) {
                llGunLoading.setVisibility(View.VISIBLE);
                llBallLoading.setVisibility(View.VISIBLE);
                isActivityFirstEnter = false;
            }
            playVideoGun(mVideoViewGun);

            playVideoBall(mVideoViewBall);
        }

        // On any network type other than "WIFI", the data-traffic tip shows for 4000 ms.
        String networkType = XWifiManager.GetNetworkType(this);
        if (!networkType.equals("WIFI")) {
            tip_traffic_attention_layout.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tip_traffic_attention_layout.setVisibility(View.GONE);
                }
            }, 4000);
        }

        // Both starts share one try block, so an exception from chn0 skips starting chn1 and is
        // only printed.
        if (!firstTimePlay) {
            try {
                _StartPlay(chn0);
                _StartPlay1(chn1);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Started again on every onStart(); stopAll() in onStop() interrupts it, and the loop
        // exits on the InterruptedException thrown by sleep.
        try {
            // Refreshes the clock every 500 ms and the weekday when it changes; ends on interrupt
            mUpdateTimeThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    int dayOfWeekCache = -1;
                    for (; ; ) {
                        try {
                            Thread.sleep(500);
                            Calendar calendar = Calendar.getInstance();
                            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tv_play_time_show.setText(format0.format(Calendar.getInstance().getTime()));
                                }
                            });
                            // The weekday label is only rewritten when DAY_OF_WEEK changes, at
                            // most once a day plus the first pass (cache starts at -1).
                            if (dayOfWeekCache != dayOfWeek) {
                                dayOfWeekCache = dayOfWeek;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tv_time_show.setText(ExtraFunction.getWeekDayName(P2PApplication.getInstance(), dayOfWeek));
                                    }
                                });
                            }
                        } catch (Exception e) {
                            break;
                        }
                    }

                }
            });
            mUpdateTimeThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The size listener is cleared before release() so no size callback fires into a released
     * player. This expects mGunGlnkAViewRender to be set whenever mGunGlnkPlayer is.
     */
    private void releaseGunPlayer(DeviceManager.Device device) {
        if (mGunGlnkPlayer != null) {
            mGunGlnkAViewRender.setOnVideoSizeChangedListener(null);
            mGunGlnkPlayer.release();
            mGunGlnkPlayer = null;
        }
    }

    /**
     * Same order as releaseGunPlayer: clear the size listener on the ball render, then release the
     * player.
     */
    private void releaseBallPlayer(DeviceManager.Device device) {
        if (mBallGlnkPlayer != null) {
            mBallGlnkAViewRender.setOnVideoSizeChangedListener(null);
            mBallGlnkPlayer.release();
            mBallGlnkPlayer = null;
        }
    }

    /**
     * Safe to call more than once. Channels are stopped only if they exist, and the recording
     * branch flips isLtRecordMp4 back to false, so it runs once per recording.
     */
    void stopAll() {
        if (chn0 != null) {
            _StopPlay(chn0);
        }
        if (chn1 != null) {
            _StopPlay1(chn1);
        }
        if (mUpdateTimeThread != null) {
            mUpdateTimeThread.interrupt();
        }

        if (isLtRecordMp4) {
            stopRecordMp4();
            // The record button goes back to its idle icon so the UI matches the cleared flag.
            isLtRecordMp4 = !isLtRecordMp4;
            portrait_ctrl_btn1.setImageResource(R.drawable.btn_rec_white);
        }
    }


    /**
     * The event is posted before stopAll(), so it goes out while both channels are still playing.
     */
    @Override
    protected void onStop() {
        super.onStop();

        EventBus.getDefault().post(new EventMsg(66563, ""));

        stopAll();
        mIsInBackground = true;

        // The intercom is closed per device type: devType 1 stops and drops liveIntercom, any
        // other type goes through stopTalking().
        if (isTalkState) {
            if (liveTalkPhoneImgLevel == 1) {
                liveTalkPhoneImgLevel = 0;
            }
            //手机端挂断
            if (mMainDevice.devType == 1) {
                if (liveIntercom != null) {
                    liveIntercom.stop();
                    liveIntercom = null;
                }
            } else {
                stopTalking();
            }

            showOnCallState(liveTalkPhoneImgLevel == 1 ? true : false);
            rlSpeech.setVisibility(View.GONE);
            ptzAllFunction.setVisibility(View.GONE);
        }

        // For devType 2, tracking stops and the sound button shows its disabled icon, so audio
        // starts from muted after returning.
        if (mMainDevice.devType == 2) {
            stopTracking();
            portrait_ctrl_btn2.setImageResource(R.drawable.btn_sound_disable_icon);
        }

    }


    /**
     * Stops the streams and detaches the renders but leaves the player objects alive. The render
     * fields are nulled here. The casts require both players to be PreGlnkPlayer instances.
     */
    private void stopLive() {
        if (mMainDevice.devType == 2) {
            if (mGunGlnkPlayer != null) {
                ((PreGlnkPlayer) mGunGlnkPlayer).stopStream();
                ((PreGlnkPlayer) mGunGlnkPlayer).setPreChannelListener(null);
                ((PreGlnkPlayer) mGunGlnkPlayer).detachViewRender(mGunGlnkAViewRender);
                mGunGlnkAViewRender = null;
            }

            if (mBallGlnkPlayer != null) {
                ((PreGlnkPlayer) mBallGlnkPlayer).stopStream();
                ((PreGlnkPlayer) mBallGlnkPlayer).setPreChannelListener(null);
                ((PreGlnkPlayer) mBallGlnkPlayer).detachViewRender(mBallGlnkAViewRender);
                mBallGlnkAViewRender = null;
            }

        }
    }

    /**
     * 0 selects FIT for both channels and any other value selects FILL. chn0 and chn1 must both be
     * non-null.
     */
    private void UpdatePlayScaleMode(int scaleMode) {
        if (scaleMode == 0) {
            chn0.player.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FIT);
            chn1.player.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FIT);
        } else {
            chn0.player.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FILL);
            chn1.player.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FILL);
        }
    }




}

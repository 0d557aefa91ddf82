package com.quarotec.androidp2pclientwithlt.play_back.pb_gunball_card;

import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.ImgButton;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.live_player_view.LivePlayerView;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.view.ZoomLayout;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.play_back.ACTimelineView;
import com.quarotec.androidp2pclientwithlt.play_back.VideoPlayBackActivity;
import com.quarotec.androidp2pclientwithlt.utils.DensityUtils;
import com.quarotec.androidp2pclientwithlt.utils.PermissionsUtil;
import com.quarotec.androidp2pclientwithlt.utils.ToggleViewOutBound;
import glnk.media.AView;
import glnk.media.GlnkAViewRender;
import glnk.media.GlnkPlayer;
import glnk.media.PreGlnkPlayer;
import glnk.media.PrePbListener;

/**
 * Playback screen for a two-channel gun-ball device. The ball player uses channel 0 and the gun
 * player uses channel 1, both in setMetaData and in the preGlnkPlayerMap keys uid + "0" / uid +
 * "1".
 */
public class LTSDCardPlaybackGunBallFragment extends Fragment implements View.OnClickListener {


    @BindView(R.id.id_timebar)
    ACTimelineView mScalableTimebarView;

    @BindView(R.id.btn_zoom_out)
    LinearLayout btn_zoom_out;
    @BindView(R.id.btn_zoom_in)
    LinearLayout btn_zoom_in;

    @BindView(R.id.btn_speed_up)
    LinearLayout btn_speed_up;

    @BindView(R.id.tv_speed)
    TextView tv_speed;

    @BindView(R.id.llRecordStatusBall)
    LinearLayout llRecordStatusBall;

    @BindView(R.id.ivNoRecordBall)
    ImageView ivNoRecordBall;

    @BindView(R.id.tvRecordStatusBall)
    TextView tvRecordStatusBall;

    @BindView(R.id.llRecordStatusGun)
    LinearLayout llRecordStatusGun;

    @BindView(R.id.ivNoRecordGun)
    ImageView ivNoRecordGun;

    @BindView(R.id.tvRecordStatusGun)
    TextView tvRecordStatusGun;
    @BindView(R.id.rlBallZoomLayout)
    ZoomLayout rlBallZoomLayout;
    @BindView(R.id.rlGunZoomLayout)
    ZoomLayout rlGunZoomLayout;


    @BindView(R.id.fullscreen_minimize)
    Button fullscreen_minimize;

    @BindView(R.id.fullscreen_back)
    Button fullscreen_back;

    @BindView(R.id.fullscreen_toolbar)
    RelativeLayout fullscreen_toolbar;


    @BindView(R.id.id_portrait_ctrl_btn0)
    ImgButton portrait_ctrl_btn0;

    @BindView(R.id.id_portrait_ctrl_btn1)
    ImgButton portrait_ctrl_btn1;

    @BindView(R.id.id_portrait_ctrl_btn2)
    ImgButton portrait_ctrl_btn2;

    @BindView(R.id.id_portrait_ctrl_btn3)
    ImgButton portrait_ctrl_btn3;

    @BindView(R.id.id_portrait_ctrl_btn4)
    ImgButton portrait_ctrl_btn4;

    @BindView(R.id.id_portrait_ctrl_btn5)
    ImgButton portrait_ctrl_btn5;


    @BindView(R.id.id_portrait_realplay_ctrl)
    LinearLayout portrait_realplay_ctrl;

    @BindView(R.id.tvEmptyLog)
    TextView tvEmptyLog;

    @BindView(R.id.btnCopyContent)
    Button btnCopyContent;

    @BindView(R.id.btnEmptyContent)
    Button btnEmptyContent;


    /**
     * In milliseconds; it is subtracted from the day start in offsetSecondsToTimestamp.
     */
    private long offSetTime;  //时间偏移量
    private int speed;

    /**
     * Index into mSpeedArray. It is kept within 0..4 by the speed button.
     */
    int mPlaySpeedIndex = 0;
    int mSpeedArray[] = new int[]{1, 2, 4, 8, 16};

    boolean isSeeking = false;


    private AView mVideoViewBall = null;
    private AView mVideoViewGun = null;
    private GlnkPlayer mBallGlnkPlayer = null;
    private GlnkAViewRender mBallGlnkAViewRender = null;
    private GlnkPlayer mGunGlnkPlayer = null;
    private GlnkAViewRender mGunGlnkAViewRender = null;

    private String lt_gid = "";
    private String lt_username = "";
    private String lt_passwd = "";
    private String gunBallCaps;

    /**
     * The search date is used only to turn timeline seconds into timestamps.
     */
    private int mnSearchYear = 0;
    private int mnSearchMonth = 0;
    private int mnSearchDay = 0;

    int streamType = 2;
    int dataType = 2;

    private boolean controlPortraitRealplayCtrl = false;

    private boolean mbIsSeekToIng = false; //搜索的标志位

    boolean isFullScreenCtrlShow = true;     //定义全屏显示情况
    /**
     * Set after playBackSwitchPlayer(false) on a gun tap and cleared after
     * playBackSwitchPlayer(true) on a ball tap, both only in full screen.
     */
    private boolean isGunBig;    //枪机是否为大图
    private boolean bIsTouching; //是否在touch时间轴

    private PermissionsUtil permissionsUtil;
    private DeviceManager.Device mCommonDevice;

    /**
     * The bound views must already be injected before this runs, since every listener is attached
     * to them directly.
     */
    private void initListner() {


        fullscreen_back.setOnClickListener(this);

        fullscreen_minimize.setOnClickListener(this);

        portrait_ctrl_btn0.setOnClickListener(this);
        portrait_ctrl_btn1.setOnClickListener(this);
        portrait_ctrl_btn2.setOnClickListener(this);
        portrait_ctrl_btn3.setOnClickListener(this);
        portrait_ctrl_btn4.setOnClickListener(this);
        portrait_ctrl_btn5.setOnClickListener(this);


        tvEmptyLog.setOnClickListener(this);
        btnCopyContent.setOnClickListener(this);

        btnEmptyContent.setOnClickListener(this);

        permissionsUtil = new PermissionsUtil(getActivity());

        mScalableTimebarView.setOnTimelineListener(new ACTimelineView.OnTimelineListener() {
            @Override
            public void onScrollToTime(String timeString, int time) {

                long currentTimeSecondsOfDay = toDayOffsetSeconds(System.currentTimeMillis());

                // only seek to times before now
                if (time < currentTimeSecondsOfDay) {
                    // time counts seconds from the start of the searched day. mnSearchYear,
                    // mnSearchMonth and mnSearchDay set which day that is.
                    long seekts = offsetSecondsToTimestamp(time);
                    // Both seek flags are raised before the delayed 4106 message is posted, so
                    // other code can tell that a seek is pending during the one-second delay.
                    isSeeking = true;
                    mbIsSeekToIng = true;

                    Message msg = new Message();
                    // The seek message carries seconds, not milliseconds. The conversion divides
                    // the result of offsetSecondsToTimestamp by 1000.
                    msg.obj = seekts / 1000;
                    msg.what = 4106;
                    mLtBallHandler.sendMessageDelayed(msg, 1000);
                    mScalableTimebarView.setCurrentSec(time);

                } else {
                    mScalableTimebarView.setCurrentSec(time);
                }
            }
        });

        mScalableTimebarView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        bIsTouching = true;
                        break;
                    case MotionEvent.ACTION_UP:
                    // CANCEL also clears the flag, so bIsTouching cannot stay true when the
                    // gesture is taken away.
                    case MotionEvent.ACTION_CANCEL:
                        bIsTouching = false;
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event unconsumed, so the timeline still scrolls. This
                // listener only tracks whether a finger is down.
                return false;
            }
        });

        FrameLayout.LayoutParams fullParams = new FrameLayout.LayoutParams(DensityUtils.dp2px(getActivity(), 38), DensityUtils.dp2px(getActivity(), 38));
        fullParams.gravity = Gravity.CENTER;
        rlBallZoomLayout.setGestureDetectListener(new LivePlayerView.IGestureDetectListener() {
            @Override
            public void click(int i) {

                if (((VideoPlayBackActivity) getActivity()).isInFullScreen) {
                    // In full screen, while the gun view is enlarged, the first tap on the ball
                    // only swaps the ball back to big. The toolbars stay as they are.
                    if (isGunBig) {
                        playBackSwitchPlayer(true);
                        isGunBig = false;
                        return;
                    }
                    if (isFullScreenCtrlShow) {
                        //隐藏工具条
                        ToggleViewOutBound.hideToTop(400, fullscreen_toolbar, null);
                        ToggleViewOutBound.hideToBottom(400, mScalableTimebarView, new ToggleViewOutBound.ToggleProgress() {
                            @Override
                            public void onToggleStart() {
                                ((VideoPlayBackActivity) getActivity()).onViewAnimate = true;
                            }

                            @Override
                            public void onToggleEnd() {
                                ((VideoPlayBackActivity) getActivity()).onViewAnimate = false;
                            }
                        });
                    } else {
                        //显示工具条
                        ToggleViewOutBound.showFromTop(400, fullscreen_toolbar, null);
                        ToggleViewOutBound.showFromBottom(400, mScalableTimebarView, new ToggleViewOutBound.ToggleProgress() {
                            @Override
                            public void onToggleStart() {
                                ((VideoPlayBackActivity) getActivity()).onViewAnimate = true;
                            }

                            @Override
                            public void onToggleEnd() {
                                ((VideoPlayBackActivity) getActivity()).onViewAnimate = false;
                            }
                        });
                    }
                    // The flag flips as soon as the animations start, not when they finish.
                    isFullScreenCtrlShow = !isFullScreenCtrlShow;
                }
            }

            @Override
            public void doubleClick(int i, float v) {

            }

        });
        rlGunZoomLayout.setGestureDetectListener(new LivePlayerView.IGestureDetectListener() {
            @Override
            public void click(int i) {

                if (!((VideoPlayBackActivity) getActivity()).isInFullScreen) {
                    // The flag holds the action for the next tap. It starts false, so the first
                    // tap in portrait hides the control bar and the next one shows it.
                    if (controlPortraitRealplayCtrl) {
                        portrait_realplay_ctrl.setVisibility(View.VISIBLE);
                    } else {
                        portrait_realplay_ctrl.setVisibility(View.GONE);
                    }
                    controlPortraitRealplayCtrl = !controlPortraitRealplayCtrl;
                }

                if (((VideoPlayBackActivity) getActivity()).isInFullScreen) {
                    // In full screen, the first tap on the small gun view only enlarges it and
                    // returns. Later taps toggle the toolbars.
                    if (!isGunBig) {
                        playBackSwitchPlayer(false);
                        isGunBig = true;
                        return;
                    }
                    if (isFullScreenCtrlShow) {
                        //隐藏工具条
                        ToggleViewOutBound.hideToTop(400, fullscreen_toolbar, null);
                        ToggleViewOutBound.hideToBottom(400, mScalableTimebarView, new ToggleViewOutBound.ToggleProgress() {
                            @Override
                            public void onToggleStart() {
                                ((VideoPlayBackActivity) getActivity()).onViewAnimate = true;
                            }

                            @Override
                            public void onToggleEnd() {
                                ((VideoPlayBackActivity) getActivity()).onViewAnimate = false;
                            }
                        });
                    } else {
                        //显示工具条
                        ToggleViewOutBound.showFromTop(400, fullscreen_toolbar, null);
                        ToggleViewOutBound.showFromBottom(400, mScalableTimebarView, new ToggleViewOutBound.ToggleProgress() {
                            @Override
                            public void onToggleStart() {
                                ((VideoPlayBackActivity) getActivity()).onViewAnimate = true;
                            }

                            @Override
                            public void onToggleEnd() {
                                ((VideoPlayBackActivity) getActivity()).onViewAnimate = false;
                            }
                        });
                    }
                    isFullScreenCtrlShow = !isFullScreenCtrlShow;
                }

            }

            @Override
            public void doubleClick(int i, float v) {

            }

        });


        btn_zoom_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mScalableTimebarView.zoomIn();
            }
        });

        btn_zoom_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mScalableTimebarView.zoomOut();
            }
        });


        btn_speed_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Speed cycles 1, 2, 4, 8, 16 and then back to 1. Because the index starts at 0,
                // the first press gives 2X.
                if (mPlaySpeedIndex < mSpeedArray.length - 1) {
                    mPlaySpeedIndex++;
                } else {
                    mPlaySpeedIndex = 0;
                }
                speed = mSpeedArray[mPlaySpeedIndex];
                // Both players receive the same speed so the two channels stay in step.
                if (mBallGlnkPlayer != null)
                    mBallGlnkPlayer.pbPlus(speed);
                if (mGunGlnkPlayer != null)
                    mGunGlnkPlayer.pbPlus(speed);
                // For example, speed 4 shows "4X" followed by the speed_up string.
                tv_speed.setText(String.format("%dX" + getResources().getString(R.string.speed_up), speed));
                tv_speed.setVisibility(View.VISIBLE);
            }
        });
    }

    // converts seconds of the searched day into a timestamp in milliseconds
    private long offsetSecondsToTimestamp(long offsetSeconds) {
        // The result is in milliseconds, so offSetTime must also be in milliseconds. For example,
        // offsetSeconds 3600 adds 3,600,000 ms to the searched day's start minus offSetTime.
        return getTimesMorning(mnSearchYear, mnSearchMonth, mnSearchDay) - offSetTime + offsetSeconds * 1000;
    }

    private void initLtPlayer() {


        // With the "connpre" capability, the already-connected players held by DeviceManager are
        // reused instead of creating new ones. The record list request is sent only on this path.
        if (gunBallCaps.contains("connpre")) {
            mBallGlnkPlayer = DeviceManager.getInstance().preGlnkPlayerMap.get(mCommonDevice.uid + "0");
            // The instanceof check also covers null. A missing map entry falls through to the new
            // GlnkPlayer created below.
            if (mBallGlnkPlayer != null && mBallGlnkPlayer instanceof PreGlnkPlayer)
                ((PreGlnkPlayer) mBallGlnkPlayer).setPrePbListener(new PrePbListener() {
                    @Override
                    public void onConnecting() {

                    }

                    @Override
                    public void onConnected(int i, String s, int i1) {

                    }

                    @Override
                    public void onAuthorized(int i) {

                    }

                    @Override
                    public void onDisconnected(int i) {

                    }

                    @Override
                    public void onPBPlayRsp(final int status, int i1) {
                        Log.d("LTSDCardPlaybackGunBall", "onPBPlayRsp: ");
                    }

                    @Override
                    public void onPBCtrlRsp(final int rsp, final int realSpeed) {

                        // rsp and realSpeed travel as arg1 and arg2 of message 4102.
                        Message msg = mLtBallHandler.obtainMessage(4102, rsp, realSpeed);
                        mLtBallHandler.sendMessage(msg);
                    }

                    @Override
                    public void onPBEnds(int i) {

                    }
                });

            sendGetRec();
        } else {
            mBallGlnkPlayer = new GlnkPlayer();
            mBallGlnkPlayer.setDataChannelListener(mBallDataChannelListener);
        }

        // This is the fallback when the "connpre" lookup found no ball player for this device.
        if (mBallGlnkPlayer == null) {
            mBallGlnkPlayer = new GlnkPlayer();
            mBallGlnkPlayer.setDataChannelListener(this.mBallDataChannelListener);
        }

        // A new render is built for each init and tied to the ball AView before any playback
        // starts.
        mBallGlnkAViewRender = new GlnkAViewRender(getActivity(), mVideoViewBall);
        mBallGlnkAViewRender.setOnVideoSizeChangedListener(mBallOnVideoSizeChangedListener);
        mBallGlnkPlayer.setGlnkAViewRender(mBallGlnkAViewRender);

        if (mBallGlnkPlayer instanceof PreGlnkPlayer) {
            ((PreGlnkPlayer) mBallGlnkPlayer).setPrePbListener(new PrePbListener() {
                @Override
                public void onConnecting() {

                }

                @Override
                public void onConnected(int i, String s, int i1) {

                }

                @Override
                public void onAuthorized(int i) {

                }

                @Override
                public void onDisconnected(int i) {

                }

                @Override
                public void onPBPlayRsp(final int status, int beginTime) {
                    // A status of 5 or more shows the too-many-viewers notice on the ball overlay
                    // and hides the no-record icon.
                    if (status >= 5) {
                        llRecordStatusBall.setVisibility(View.VISIBLE);
                        ivNoRecordBall.setVisibility(View.GONE);
                        tvRecordStatusBall.setText("观看用户过多");
                    }
                }

                @Override
                public void onPBCtrlRsp(final int rsp, final int realSpeed) {

                }

                @Override
                public void onPBEnds(int code) {

                }
            });
        }

        // Metadata and start() are applied only to players created here. Reused "connpre" players
        // are left as they were found.
        if (!gunBallCaps.contains("connpre")) {
            // Channel 0 here must match the "0" key suffix used for the ball player on the
            // "connpre" path.
            mBallGlnkPlayer.setMetaData(lt_gid, lt_username, lt_passwd, 0, streamType, dataType);
            mBallGlnkPlayer.setForceFwd(mCommonDevice.isForward > 0);
            mBallGlnkPlayer.start();
        }

        if (gunBallCaps.contains("connpre")) {
            mGunGlnkPlayer = DeviceManager.getInstance().preGlnkPlayerMap.get(mCommonDevice.uid + "1");
        } else {
            mGunGlnkPlayer = new GlnkPlayer();
            mGunGlnkPlayer.setDataChannelListener(mGunDataChannelListener);
        }

        if (mGunGlnkPlayer == null) {
            mGunGlnkPlayer = new GlnkPlayer();
            mGunGlnkPlayer.setDataChannelListener(this.mGunDataChannelListener);
        }

        // This is the same render setup as for the ball, tied to the gun AView.
        mGunGlnkAViewRender = new GlnkAViewRender(getActivity(), mVideoViewGun);
        mGunGlnkAViewRender.setOnVideoSizeChangedListener(mGunOnVideoSizeChangedListener);
        mGunGlnkPlayer.setGlnkAViewRender(mGunGlnkAViewRender);

        if (mGunGlnkPlayer instanceof PreGlnkPlayer) {
            ((PreGlnkPlayer) mGunGlnkPlayer).setPrePbListener(new PrePbListener() {
                @Override
                public void onConnecting() {

                }

                @Override
                public void onConnected(int i, String s, int i1) {

                }

                @Override
                public void onAuthorized(int i) {

                }

                @Override
                public void onDisconnected(int i) {

                }

                @Override
                public void onPBPlayRsp(final int status, int i1) {
                    // This is the same too-many-viewers rule as for the ball, applied to the gun
                    // overlay.
                    if (status >= 5) {
                        llRecordStatusGun.setVisibility(View.VISIBLE);
                        ivNoRecordGun.setVisibility(View.GONE);
                        tvRecordStatusGun.setText("观看用户过多");
                    }
                }

                @Override
                public void onPBCtrlRsp(final int rsp, final int realSpeed) {

                }

                @Override
                public void onPBEnds(int msg) {

                }
            });
        }

        if (!gunBallCaps.contains("connpre")) {
            // Channel 1 here must match the "1" key suffix used for the gun player on the
            // "connpre" path.
            mGunGlnkPlayer.setMetaData(lt_gid, lt_username, lt_passwd, 1, streamType, dataType);
            mGunGlnkPlayer.setForceFwd(mCommonDevice.isForward > 0);
            mGunGlnkPlayer.start();
        }
    }
}

package com.quarotec.androidp2pclientwithlt.live_player.ipc_d40;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import com.aliyun.iotx.linkvisual.media.player.bean.LVStreamType;
import com.quarotec.androidp2pclientwithlt.ImageViewerActivity;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.ext.ImgButton;
import com.quarotec.androidp2pclientwithlt.ext.RecordIndicator;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClientData;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import com.quarotec.androidp2pclientwithlt.video_thumb.VideoThumbCache;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;

import glnk.client.DataChannelListener;
import glnk.media.AView;
import glnk.media.GlnkAViewRender;
import glnk.media.GlnkPlayer;
import glnk.media.OnVideoSizeChangedListener;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Live view for one device that can show one window or four. Each PlayChannel owns its player,
 * record state and stream timeout task, and mDispChSel selects the channel whose state drives the
 * bottom buttons.
 */
public class P2pIPCRealplayDfourZeroActivity extends BaseActivity implements View.OnClickListener, Serializable {


    @BindView(R.id.center_ptz_area)
    RelativeLayout center_ptz_area;

    @BindView(R.id.player_overlay_layout)
    LinearLayout player_overlay_layout;

    @BindView(R.id.player_overlay_viewpager)
    ViewPager player_overlay_viewpager;

    /* 底部控制按钮 */
    @BindView(R.id.btn_talk_l)
    ImgButton btn_talk_l;
    @BindView(R.id.btn_talk_text)
    TextView btn_talk_text;
    @BindView(R.id.btn_snap)
    ImgButton btn_snap;
    @BindView(R.id.btn_record)
    ImgButton btn_record;
    @BindView(R.id.btn_audio)
    ImgButton btn_audio;
    @BindView(R.id.btn_stream_switch)
    ImgButton btn_stream_switch;
    @BindView(R.id.btn_full_screen)
    ImgButton btn_full_screen;
    @BindView(R.id.btn_flip)
    ImgButton btn_flip;

    @BindView(R.id.toolbar_title)
    TextView toolbar_title;


    /**
     * 当前播放窗口数
     */
    int mPlayChNum;



    boolean isInFullScreen;


    List<PlayChannel> mChannels;
    DeviceManager.Device mMainDevice;
    Timer mSDCardErrorFlash;
    RecordIndicator[] mRecIndicators;
    TextView[] mShowStreamInfo;


    LinearLayout[] gettimeout_layouts;

    @BindView(R.id.portrait_ctrl_talk)
    Button portrait_ctrl_talk;
    @BindView(R.id.btn_playback)
    ImgButton btn_playback;
    @BindView(R.id.btn_settings)
    ImgButton btn_settings;
    @BindView(R.id.btn_drive_away)
    ImgButton btn_drive_away;
    @BindView(R.id.ll_ptz_speed)
    LinearLayout ll_ptz_speed;
    //流量相关布局
    private TextView tvDueTo,tvFlowWillExpire,tvFlowRemaining,tvTopUp;
    private View itemViewFlowDisplay,itemViewFlowAds;
    /**
     * 是否是四窗口
     */
    private boolean isFourScreen;
    /**
     * 工作区域大小
     */
    private Rect mRect;
    private GlnkPlayer mGlnkPlayer;
    /**
     * 渲染控件
     */
    private GlnkAViewRender mGlnkAViewRender;
    /**
     * 播放小视图
     */
    private AView mVideoView;

    /**
     * 视频是否存在
     */
    private boolean mbHasVideo;
    private Handler mHandler;


    /**
     *设置通道号码
     */
    private int nChannelNo;

    /*登录用户名*/
    private String msUsername ;
    /*登录密码*/
    private String msPasswd ;
    /*设备gid*/
    private String msGid ;
    private OnVideoSizeChangedListener mOnVideoSizeChangedListener;

    private DataChannelListener mDataChannelListener;

    //当前播放设备在设备列表中的索引
    private int mPlayIPCChannelStart = 0;

    //当前选中的播放窗口
    private int mDispChSel;
    List<DeviceManager.Device> mRealDevList = new ArrayList<DeviceManager.Device>();

    /***
     * 初始化流量相关view
     */
    private void initFlowViewGroup() {
        // Inflated with a null parent, so the root's layout_* attributes are ignored until the
        // view is added to a container.
        itemViewFlowDisplay = LayoutInflater.from(this).inflate(R.layout.item_flow_display, null);
        tvDueTo = (TextView) itemViewFlowDisplay.findViewById(R.id.tv_due_to);
        tvFlowRemaining = (TextView) itemViewFlowDisplay.findViewById(R.id.tv_flow_remaining);
        tvFlowWillExpire = (TextView) itemViewFlowDisplay.findViewById(R.id.tv_flow_will_expire);
        tvTopUp = (TextView) itemViewFlowDisplay.findViewById(R.id.tvTopUp);
        itemViewFlowAds= LayoutInflater.from(this).inflate(R.layout.item_flow_ads, null);
    }

    /**
     * 更新底部UI
     */
    void updateCtrlBtnState() {

        int mColNor, mColPress;
        if (isInFullScreen) {
            mColNor = Color.parseColor("#33efefef");
            mColPress = Color.parseColor("#ffffff");
            btn_snap.setColors(mColNor, mColPress);
            btn_record.setColors(mColNor, mColPress);
            btn_audio.setColors(mColNor, mColPress);
            btn_stream_switch.setColors(mColNor, mColPress);
            btn_full_screen.setColors(mColNor, mColPress);
            btn_flip.setColors(mColNor, mColPress);
            btn_talk_l.setColors(mColNor, mColPress);
        } else {
            mColNor = Color.parseColor("#33efefef");
            mColPress = Color.parseColor("#ffffff");
            btn_snap.setColors(mColNor, mColPress);
            btn_record.setColors(mColNor, mColPress);
            btn_audio.setColors(mColNor, mColPress);
            btn_stream_switch.setColors(mColNor, mColPress);
            btn_full_screen.setColors(mColNor, mColPress);
            btn_flip.setColors(mColNor, mColPress);
        }
        //根据播放窗口数控制错屏按钮状态
        if (mPlayChNum == 1) {//设置错屏按钮状态
            btn_flip.setImageResource(R.drawable.split4);
            isFourScreen = false;
        } else {
            btn_flip.setImageResource(R.drawable.split1);
            isFourScreen = true;
        }

        //切换窗口还原录像图标
        if (mChannels.get(mDispChSel).isLivePlay && GlobalData.storage_dir0 != null) {
            btn_snap.setEnabled(true);
            btn_record.setEnabled(true);

            if (mChannels.get(mDispChSel).mRecHandle) {
                btn_record.setImageResource(R.drawable.btn_rec_ing_white);
            } else {
                btn_record.setImageResource(R.drawable.btn_rec_white);
            }
        } else {
            btn_record.setImageResource(R.drawable.btn_rec_white);
            btn_snap.setEnabled(false);
            btn_record.setEnabled(false);
        }

        //声音状态
        if (!mChannels.get(mDispChSel).player.isMute()) {
            btn_audio.setImageResource(R.drawable.btn_sound_enable_icon);
        } else {
            btn_audio.setImageResource(R.drawable.btn_sound_disable_icon);
        }


        //视频质量按钮
        if (mChannels.get(mDispChSel).mPlayStream == 0) {
            // GetPlang() == 1 selects the _cn drawables; any other value uses _en.
            if (ExtraFunc.GetPlang() == 1) {
                btn_stream_switch.setImageResource(R.drawable.btn_hd_icon_cn);
            } else {
                btn_stream_switch.setImageResource(R.drawable.btn_hd_icon_en);
            }
        } else {

            if (ExtraFunc.GetPlang() == 1) {
                btn_stream_switch.setImageResource(R.drawable.btn_low_icon_cn);
            } else {
                btn_stream_switch.setImageResource(R.drawable.btn_low_icon_en);
            }
        }

        //对讲按钮状态
        if (mChannels.get(mDispChSel).mIsTalkOpen) {
            portrait_ctrl_talk.setSelected(true);
        } else {
            portrait_ctrl_talk.setSelected(false);
        }

        // 角色权限设置
        mColNor = Color.parseColor("#33efefef");
        mColPress = Color.parseColor("#c7c7c7");
        // The permission checks below only disable controls of a device shared by another user.
        // Only the talk button has a branch that enables it again.
        if (mMainDevice.sharedByOther && !mMainDevice.isPtzPermissonSupport) {
            ll_ptz_speed.setVisibility(View.GONE);
            center_ptz_area.setVisibility(View.GONE);
        }

        if (mMainDevice.sharedByOther && !mMainDevice.isPlaybackSupport) {
            btn_playback.setEnabled(false);
            btn_playback.setImageResource(R.drawable.btn_playback_disable);

            btn_playback.setColors(mColNor, mColPress);
        }

        if (mMainDevice.sharedByOther && !mMainDevice.isSettingsSupport) {
            btn_settings.setEnabled(false);
            btn_settings.setImageResource(R.drawable.btn_settings_disable);

            btn_settings.setColors(mColNor, mColPress);

            btn_drive_away.setEnabled(false);
            btn_drive_away.setImageResource(R.drawable.btn_drive_away_disable);

            btn_drive_away.setColors(mColNor, mColPress);

        }

        if (mMainDevice.sharedByOther && !mMainDevice.isTalkSupport) {
            portrait_ctrl_talk.setEnabled(false);
            btn_talk_text.setTextColor(Color.BLACK);
            if (mMainDevice.voiceIntercomType == 1) {
                portrait_ctrl_talk.setBackgroundResource(R.drawable.btn_phone_d);
            } else {
                portrait_ctrl_talk.setBackgroundResource(R.drawable.btn_voice_d);
            }

        } else {
            portrait_ctrl_talk.setEnabled(true);
            btn_talk_text.setTextColor(Color.BLACK);
        }
    }

    /**
     * 启动(视频播放+超时检测)
     */
    void _StartPlay(PlayChannel cvt) {


        //   mPlayIPCChannelStart为 在设备列表里面播放的IPC 设备的索引

        DeviceManager.Device device = mRealDevList.get(mPlayIPCChannelStart);

        // With no title the method returns before _StopPlay, so anything the channel is already
        // playing keeps running.
        if (TextUtils.isEmpty(cvt.playTitle)) {

            toolbar_title.setText(device.titleName);

            mShowStreamInfo[cvt.myIndex].setText(R.string.no_stream);

            gettimeout_layouts[cvt.myIndex].setVisibility(View.VISIBLE);

            return;

        } else {

            // The title always comes from channel 0, whichever channel is being started.
            toolbar_title.setText(mChannels.get(0).playTitle);
        }


        _StopPlay(cvt);

        Log.d("P2pIPCRealplayDfourZero", "Start play of " + cvt.myIndex);


        if (!mRealDevList.get(cvt.myIndex).isOnline()) {
            mShowStreamInfo[cvt.myIndex].setText(R.string.offline);
            gettimeout_layouts[cvt.myIndex].setVisibility(View.VISIBLE);
        }
            //play_status
            if (!device.isOnline()) {
                mShowStreamInfo[cvt.myIndex].setText(R.string.no_stream);

                gettimeout_layouts[cvt.myIndex].setVisibility(View.VISIBLE);

                return;

            } else {
                try {
                    gettimeout_layouts[cvt.myIndex].setVisibility(View.GONE);

                    Boolean stream = CwUserClientData.playerStream.get(cvt.playUid);
                    // A uid missing from playerStream falls back to the minor stream. mPlayStream
                    // is 0 for major and 1 for minor, and updateCtrlBtnState picks the HD or low
                    // icon from that value.
                    boolean isMajorStream = stream != null ? stream : false;
                    LVStreamType streamType = LVStreamType.LV_STREAM_TYPE_MINOR;
                    if (isMajorStream) {
                        streamType = LVStreamType.LV_STREAM_TYPE_MAJOR;
                        cvt.mPlayStream = 0;
                    } else {
                        streamType = LVStreamType.LV_STREAM_TYPE_MINOR;
                        cvt.mPlayStream = 1;
                    }
                    cvt.player.reset();
                    cvt.player.setLiveDataSource(cvt.playUid, streamType, 3000);
                    cvt.player.start();
                    // The channel starts muted, and updateCtrlBtnState reads isMute() to choose
                    // the sound icon, so the icon starts as disabled.
                    cvt.player.mute(true);

                    //延时开启超时任务
                    cvt.mWaitStreamTask = new WaitStreamTask(cvt);
                    //开启视频超时任务
                    cvt.mWaitStreamTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 16);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        // This also runs after a caught exception, so the buttons still match the channel state.
        updateCtrlBtnState();

    }

    /**
     * 停止播放
     *
     * @param cvt
     */
    void _StopPlay(PlayChannel cvt) {



        Log.i("P2pIPCRealplayDfourZero", "Stop play of " + cvt.myIndex);
        try {

            {
                player_overlay_layout.setVisibility(View.GONE);
                player_overlay_viewpager.setCurrentItem(0, false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            if (cvt.mRecHandle) {
                // Indicator 0 is hidden whichever channel is being stopped.
                mRecIndicators[0].Hide();

                // Recording is stopped before player.stop(). A recording shorter than 5000 ms is
                // still stopped; the toast only warns about its length.
                cvt.player.stopRecordingContent();
                cvt.mRecHandle = false;


                if (System.currentTimeMillis() - cvt.mStartRecTime < 1000 * 5) {
                    ToastUtils.showShort(R.string.record_duration_too_short);
                }


            }

            //清屏时，一定要调stop()方法清楚解码器数据，防止显示上一次的画面
            if (cvt.player != null) {
                cvt.player.stop();
            }
            //停止视频超时任务
            if (cvt.mWaitStreamTask != null) {
                // The task is flagged before cancel(true). cancel(true) also interrupts its worker
                // thread if the task is running.
                cvt.mWaitStreamTask.SetCancelSignalNotSend();

                cvt.mWaitStreamTask.cancel(true);

            }

            cvt.mWaitStreamTask = null;
            // Failures in this block are swallowed so that the SD card timer below is still
            // cancelled.
            cvt.reset();
        } catch (Exception e) {
        }


        try {
            if (mSDCardErrorFlash != null) {
                mSDCardErrorFlash.cancel();
                mSDCardErrorFlash = null;
            }

        } catch (Exception e) {
        }

        Log.i("P2pIPCRealplayDfourZero", "Stop finish of " + cvt.myIndex);
    }


    /**
     * 适用于多个手机的 px 和dip的转换
     *
     * @param dpValue
     * @return
     */
    public int dip2px(float dpValue) {
        final float scale = getApplication().getResources().getDisplayMetrics().density;
        // Adding 0.5f rounds a positive result to the nearest pixel. For example, 10 dp at density
        // 2.75 gives 27.5 + 0.5, which becomes 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 设置视频播放前背景图
     */
    private void showPlayerBg(final ImageView mImage, PlayChannel mChannel) {
        // If no cached thumbnail exists, the background is left unchanged.
        File file = VideoThumbCache.getThumbFile(mChannel.playUid);
        if (file != null && file.exists()) {
            mImage.setBackground(VideoThumbCache.getBitmapByViewSize(mImage, file));
        }
    }

    //获取GlnkPlayer
    private void playVideo() {
        // The size-changed and data-channel listeners are read here, so they must be assigned
        // before this call.
        mGlnkPlayer = new GlnkPlayer();
        mGlnkAViewRender = new GlnkAViewRender(this, mVideoView);
        mGlnkAViewRender.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);
        mGlnkPlayer.setDataChannelListener(mDataChannelListener);
        mGlnkPlayer.setGlnkAViewRender(mGlnkAViewRender);
        Log.d("P2pIPCRealplayDfourZero", "playVideo:播放数据msGid："+msGid+";msUsername:"+msUsername
                +";通道号："+nChannelNo);
        mGlnkPlayer.setMetaData(msGid, msUsername, msPasswd, nChannelNo, 1, 2);
        mGlnkPlayer.setTalkVolue(6.0);
        mGlnkPlayer.setTrackVolue(6.0);
        // Any isForward value above 0 forces forwarding.
        mGlnkPlayer.setForceFwd(mMainDevice.isForward > 0 ? true : false);
        mGlnkPlayer.start();
    }

    public void stopVideo(){
        if (mGlnkPlayer!=null){
            Log.e("P2pIPCRealplayDfourZero", "mGlnkPlayer release begin");
            // The field is cleared after release so a repeated call does nothing. Talk, tracking
            // and snapshot also check for null and just show a toast.
            mGlnkPlayer.release();
            mGlnkPlayer = null;
        }
    }

    //初始化矩阵
    private void initMatrix(Matrix mMatrix, int vw, int vh) {
        mMatrix.reset();
        Log.d("P2pIPCRealplayDfourZero", "videoWidth = " + vw + ",videoHeight = " + vh);


        // right and bottom are taken as the width and height, so this relies on mRect starting at
        // 0,0.
        int winWidth = mRect.right;
        int winHeight = mRect.bottom;
        Log.d("P2pIPCRealplayDfourZero", "initMatrix--->  winWidth = " + winWidth + ",winHeight = " + winHeight);
        // A video that fits inside the window is centred first and then scaled about the window
        // centre, so it fills the whole window and may be stretched. For example, 640x360 in
        // 1080x1920 moves by (220, 780), then scales by 1.6875 x 5.33 about (540, 960).
        if (vw <= winWidth && vh <= winHeight) {//带有黑边的缩放
            float dx = (winWidth - vw) / 2.0f;
            float dy = (winHeight - vh) / 2.0f;
            mMatrix.postTranslate(dx, dy);
            float sx = winWidth / (1.0f * vw);
            float sy = winHeight / (1.0f * vh);
            mMatrix.postScale(sx, sy, winWidth / 2, winHeight / 2);
        } else {//完整的缩放
            // Otherwise one uniform scale is used, chosen by whichever side overflows more. For
            // example, 1920x1080 in 1080x1920 overflows the width by 840 and the height by -840,
            // so the scale is 0.5625 and dy = (1920 - 607.5) / 2 = 656.25.
            if ((vw - winWidth) > (vh - winHeight)) {//以宽度为优先缩放
                float scal = winWidth / (1.0f * vw);
                mMatrix.postScale(scal, scal);
                float dy = (winHeight - scal * vh) / 2;
                mMatrix.postTranslate(0, dy);
            } else {//以高度为优先缩放
                float scal = winHeight / (1.0f * vh);
                mMatrix.postScale(scal, scal);
                float dx = (winWidth - scal * vw) / 2;
                mMatrix.postTranslate(dx, 0);
            }
        }
    }




    /*============================对讲============================= */

    //请求的状态： true-请求中但是还没有回来, false-要么是没有请求，要么是请求已经回来的状态
    private boolean mbIsTalkingReqing;


    /**
     * Returns 0 when the talk request is sent. Returns -1 while a request is pending or when there
     * is no video or player.
     */
    public int startTalking() {
        if (mbHasVideo && mGlnkPlayer != null) {
            if (mbIsTalkingReqing) {
                Toast.makeText(this, "talking req waiting.....", Toast.LENGTH_SHORT).show();
                return -1;
            }
            Log.d("P2pIPCRealplayDfourZero", "startTalking:打开对讲1");
            mbIsTalkingReqing = true;
            // 对讲请求超时消息
            mHandler.sendEmptyMessageDelayed(10009, 5 * 1000);//5s
            mGlnkPlayer.startTalking();
            Log.d("P2pIPCRealplayDfourZero", "startTalking:打开对讲2");
            return 0;
        } else {
            Toast.makeText(this, "连接中,请稍后...", Toast.LENGTH_SHORT).show();
            return -1;
        }
    }

    public void stopTalking() {
        if (mGlnkPlayer == null) {
            return;
        }
        mGlnkPlayer.stopTalking();
        mbIsTalkingReqing = false;
        mHandler.removeMessages(10009);
    }


    /*============================跟踪============================= */


    public void startTracking() {
        Log.d("P2pIPCRealplayDfourZero", "startTracking:打开监听1");
        if (mbHasVideo&&mGlnkPlayer!=null){
            Log.d("P2pIPCRealplayDfourZero", "startTracking:打开监听2");
            // The result of startTracking2 is only logged; failure is not reported to the user.
            int startTracking = mGlnkPlayer.startTracking2(3);
            Log.d("P2pIPCRealplayDfourZero", "startTracking:打开监听3===>" + startTracking);
        }else {
            Toast.makeText(this, "连接中,请稍后...", Toast.LENGTH_SHORT).show();
        }
    }

    public void stopTracking() {
        if (mGlnkPlayer == null) {
            return;
        }
        Log.d("P2pIPCRealplayDfourZero", "stopTracking:关闭监听");
        mGlnkPlayer.stopTracking();
    }


    //========================截屏===============================================
    private void Screenshots() {

            if (mbHasVideo && mGlnkPlayer != null) {//可截屏
                final Bitmap bitmap = mGlnkPlayer.getFrame();
                if (bitmap != null) {
                    long time = System.currentTimeMillis();
                    // The file name is the current time in milliseconds. The full image and its
                    // thumbnail share it, and two snapshots in the same millisecond use the same
                    // paths.
                    final String pic_path = ExtraFunc.DCIM_VIDEO + "/" + time + ".jpg";
                    final String picThumb_path = ExtraFunc.DCIM_VIDEO_THUMB + "/" + time + ".jpg";
                    ExtraFunc.SaveBitmapToImage_(bitmap, pic_path, picThumb_path, null);
                    TipDialogs.NotificationMsg.show(P2pIPCRealplayDfourZeroActivity.this, R.drawable.logo_color,
                            getString(R.string.app_name), getString(R.string.tip_snap_success))
                            .setOnNotificationClickListener(new TipDialogs.NotificationMsg.OnNotificationClickListener() {
                                @Override
                                public void OnClick(int position) {
                                    // The notification opens the full-size image, not the
                                    // thumbnail.
                                    Intent intent = new Intent(P2pIPCRealplayDfourZeroActivity.this, ImageViewerActivity.class);
                                    intent.putExtra("ARG_IMG_PATH", pic_path);
                                    ActivityUtils.startActivity(intent);
                                }
                            });
                }

            } else {//视频没开,不可进行截屏
                Toast.makeText(this, "连接中,请稍后...", Toast.LENGTH_SHORT).show();
            }

    }
}

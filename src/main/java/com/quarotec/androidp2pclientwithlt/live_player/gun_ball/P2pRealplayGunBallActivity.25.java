package com.quarotec.androidp2pclientwithlt.live_player.gun_ball;

import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import com.aliyun.iotx.linkvisual.media.liveintercom.LVLiveIntercom;
import com.aliyun.iotx.linkvisual.media.player.LVLivePlayer;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerCode;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerError;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.aliyun.iotx.linkvisual.media.player.listener.ILVPlayerListener;
import com.aliyun.iotx.linkvisual.media.video.views.ZoomableTextureView;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.view.PanControlView;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwPanelDeviceHelper;
import com.quarotec.androidp2pclientwithlt.new_module.util.ToastTools;
import com.quarotec.androidp2pclientwithlt.utils.DCIM_Util;
import com.quarotec.androidp2pclientwithlt.utils.ToggleViewOutBound;
import com.quarotec.androidp2pclientwithlt.video_thumb.VideoThumbCache;
import com.blankj.utilcode.util.FileUtils;
import com.framework.common_lib.util.LogUtils;
import glnk.media.AView;
import glnk.media.GlnkAViewRender;
import ipc.android.sdk.com.NetSDK_PersonDetectAlarm;
import ipc.android.sdk.com.NetSDK_SysControlString;

import org.greenrobot.eventbus.EventBus;

public class P2pRealplayGunBallActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG;

    @BindView(R.id.player_channel_win_layout0)
    RelativeLayout player_channel_win0;

    @BindView(R.id.player_channel_win_layout1)
    RelativeLayout player_channel_win1;

    @BindView(R.id.fullscreen_toolbar)
    RelativeLayout fullscreen_toolbar;

    @BindView(R.id.id_portrait_realplay_ctrl)
    LinearLayout portrait_realplay_ctrl;

    @BindView(R.id.ptz_layout_fullscreen)
    PanControlView  ptz_layout_fullscreen;

    @BindView(R.id.rl_full_zoom)
    LinearLayout rl_full_zoom;

    @BindView(R.id.render_view0)
    ZoomableTextureView render_view0;

    @BindView(R.id.render_view1)
    ZoomableTextureView render_view1;

    @BindView(R.id.layout_bufferingTip0)
    LinearLayout layout_bufferingTip0;

    @BindView(R.id.layout_bufferingTip1)
    LinearLayout layout_bufferingTip1;

    @BindView(R.id.llWakeUp00)
    LinearLayout llWakeUp00;

    @BindView(R.id.llWakeUp11)
    LinearLayout llWakeUp11;

    @BindView(R.id.flFlow)
    FrameLayout flFlow;


    private PlayChannel chn0 ;

    private int smallPlayerWidth;
    /**
     * Set true on the first rendered frame.
     */
    private boolean isBallResponded = false;
    boolean isInFullScreen;
    String mMainDeviceUid;
    boolean onViewAnimate;
    /**
     * Flipped on each fullscreen tap that does not swap the players.
     */
    boolean isFullScreenCtrlShow;

    /**
     * Null entries are skipped, so views that are not bound can be passed.
     */
    private void setVisible(View ...views){
        for(View v :views){
            if(v != null){
                v.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setGone(View ...views){
        for(View v :views){
            if(v != null){
                v.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Toasts are dropped while the activity is finishing.
     */
    private void showToast(final String tips){
        if (!isFinishing())
            ToastTools.showTips(this,tips, Toast.LENGTH_SHORT);
    }

    private void showWarningToast(final String tips){
        if (!isFinishing())
            ToastTools.showWarningTips(this,tips, Toast.LENGTH_SHORT);
    }

    private void setFlowLayoutVisible(boolean isVis){
        flFlow.setVisibility(isVis ? View.VISIBLE : View.GONE);
    }

    private void setFlowLayoutVisibility(int vis){
        flFlow.setVisibility(vis);
    }

    /**
     * Only indexes 0 and 1 map to a tip layout; any other index is ignored.
     */
    private void setBufferingVisible(int index, boolean isVis){
        if (index == 0) {
            layout_bufferingTip0.setVisibility(isVis ? View.VISIBLE : View.GONE);
            return;
        }
        if (index == 1) {
            layout_bufferingTip1.setVisibility(isVis ? View.VISIBLE : View.GONE);
        }
    }

    private void setWakeUpVisible(int index, boolean isVis){
        if (index == 0) {
            llWakeUp00.setVisibility(isVis ? View.VISIBLE : View.GONE);
            return;
        }
        if (index == 1) {
            llWakeUp11.setVisibility(isVis ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Payload posted on the event bus, holding the display channel and a state code.
     */
    static class VideoState{
        protected VideoState(int ch,int state){
            disp_ch = ch;
            this.state = state;
        }
        public int disp_ch;
        public int state;
    }

    class NvrInfo {
        int channel = 0;
        boolean support = true;
        boolean isChecked = false;
        NetSDK_SysControlString mSysCtrlStr = null;
        boolean mdSupport = false;
        boolean pdSupport = false;
        NetSDK_PersonDetectAlarm mPersonDetectAlarmCfg = null;
    }

    class MyPlayerStateListener implements ILVPlayerListener, ZoomableTextureView.OnZoomableTextureListener {
        LVLivePlayer mPlayer;
        PlayChannel mChn;

        public MyPlayerStateListener(LVLivePlayer pl,PlayChannel chn){
            mPlayer = pl;
            mChn = chn;
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {

        }

        @Override
        public void onRenderedFirstFrame(int index) {
            // Posted before the snapshot, on every first frame, whichever channel rendered it.
            EventBus.getDefault().post(new EventMsg(66563,""));

            // Always works on chn0, not on mChn or index. It is skipped when playUid is empty or
            // the screenshot folder cannot be created.
            if(chn0 != null && !TextUtils.isEmpty(chn0.playUid)
                    && FileUtils.createOrExistsDir(DCIM_Util.getLiveScreenShotPathDir())) {
                String strThumbPath = VideoThumbCache.getPicPathByIotId(chn0.playUid);
                LogUtils.dTag(VideoThumbCache.TAG,"screenshotPath:" + strThumbPath);

                //开始播放成功执行截图，并保存
                String localPicPath = DCIM_Util.getNowLiveScreenShotPicFilePath(chn0.playUid);
                LVPlayerCode err = chn0.player.snapShotToFile(localPicPath);
                if (err == LVPlayerCode.LV_PLAYER_SUCCESS) {
                    VideoThumbCache.saveThumb(chn0.playUid,localPicPath);
                    // The old thumbnail is deleted only after the new snapshot saved. It is kept
                    // when it has the same path as the new file or no longer exists.
                    if(!TextUtils.isEmpty(strThumbPath) && !strThumbPath.equals(localPicPath) && FileUtils.isFileExists(strThumbPath)) {
                        FileUtils.delete(strThumbPath);
                    }
                }
            }

            // Set even when the snapshot was skipped or failed.
            isBallResponded = true;
        }

        @Override
        public void onPlayerStateChange(LVPlayerState state) {
            switch (state){
                case STATE_READY:
                    // Once the player is ready, the channel's pending wait-stream task is
                    // cancelled. Nothing happens when no task is set.
                    if(mChn != null && mChn.mWaitStreamTask != null){
                        mChn.mWaitStreamTask.cancel(true);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onVideoJitterBufferEmpty() {

        }

        @Override
        public void onSeiInfoUpdate(byte[] bytes, int streamType, long timestamp) {

        }

        @Override
        public void onStandardSeiInfoUpdate(byte[] bytes, int streamType, long timestamp) {

        }

        @Override
        public boolean onSingleTapConfirmed(ZoomableTextureView textureView, MotionEvent e) {
            // Runs on every tap, before the view or the fullscreen state is checked.
            show3dPtz(true);
            // In fullscreen, the wider view is taken as the large one. A tap on the smaller view
            // swaps the players and sets isSwitchOp, so the same tap does not also toggle the
            // controls. A tap on the larger view clears isSwitchOp.
            if (textureView == render_view0){
                if (isInFullScreen) {
                    if(render_view0.getWidth() > render_view1.getWidth()){
                        isSwitchOp = false;
                    } else {
                        switchPlayer(true);
                        isSwitchOp = true;

                        // The window that becomes large gets a transparent background and no
                        // padding. The small one gets black and smallPlayerWidth padding on every
                        // side.
                        player_channel_win0.setBackgroundColor(getResources().getColor(R.color.transparent));
                        player_channel_win0.setPadding(0, 0 , 0, 0);

                        player_channel_win1.setBackgroundColor(getResources().getColor(R.color.black));
                        player_channel_win1.setPadding(smallPlayerWidth, smallPlayerWidth , smallPlayerWidth, smallPlayerWidth);
                    }
                }
            } else if (textureView == render_view1){
                if (isInFullScreen) {
                    if(render_view1.getWidth() > render_view0.getWidth()){
                        isSwitchOp = false;
                    } else {
                        switchPlayer(false);
                        isSwitchOp = true;

                        player_channel_win0.setBackgroundColor(getResources().getColor(R.color.black));
                        player_channel_win0.setPadding(smallPlayerWidth, smallPlayerWidth , smallPlayerWidth, smallPlayerWidth);

                        player_channel_win1.setBackgroundColor(getResources().getColor(R.color.transparent));
                        player_channel_win1.setPadding(0, 0 , 0, 0);

                    }
                }
            }

            // Toggle the fullscreen controls when the tap did not switch players
            if (isInFullScreen && !isSwitchOp) {
                if (isFullScreenCtrlShow) {
                    ToggleViewOutBound.hideToTop(400l,fullscreen_toolbar,null);
                    ToggleViewOutBound.hideToRight(400l,rl_full_zoom,null);
                    ToggleViewOutBound.hideToLeft(400l,ptz_layout_fullscreen,null);
                    // Deferred with post until the bar has been laid out. If its height is still
                    // 0, the bottom bar is not animated, while the other three bars are.
                    portrait_realplay_ctrl.post(()->{
                        if(portrait_realplay_ctrl.getHeight() > 0) {
                            ToggleViewOutBound.hideToBottom(400l, portrait_realplay_ctrl, new ToggleViewOutBound.ToggleProgress() {
                                @Override
                                public void onToggleStart() {
                                    // onViewAnimate tracks only the bottom bar's animation, not
                                    // the top, right or left ones.
                                    onViewAnimate = true;
                                }

                                @Override
                                public void onToggleEnd() {
                                    onViewAnimate = false;
                                }
                            });
                        }
                    });
                } else {
                    ToggleViewOutBound.showFromTop(400l,fullscreen_toolbar,null);
                    ToggleViewOutBound.showFromRight(400l,rl_full_zoom,null);
                    ToggleViewOutBound.showFromLeft(400l,ptz_layout_fullscreen,null);
                    portrait_realplay_ctrl.post(() -> {
                        if (portrait_realplay_ctrl.getHeight() > 0) {
                            ToggleViewOutBound.showFromBottom(400l, portrait_realplay_ctrl, new ToggleViewOutBound.ToggleProgress() {
                                @Override
                                public void onToggleStart() {
                                    onViewAnimate = true;
                                }

                                @Override
                                public void onToggleEnd() {
                                    onViewAnimate = false;
                                }
                            });
                        }
                    });
                }
                // Flips even when the bottom bar animation was skipped for zero height.
                isFullScreenCtrlShow ^= true;
            }

            // Returning false leaves the tap unconsumed.
            return false;
        }

        @Override
        public boolean onDoubleTap(ZoomableTextureView textureView, MotionEvent e) {
            return false;
        }

        @Override
        public void onError(LVPlayerError error) {
            Log.e(TAG, "0 play onError = "+error.getMessage());
            Log.e(TAG, "code:" + error.getCode() + " subCode:" + error.getSubCode() + " play onError = "+error.getMessage());
            // Always reports display channel 0, whichever channel failed.
            EventMsg event = new EventMsg(4100, new VideoState(0, 2));
            EventBus.getDefault().post(event);
        }

        @Override
        public void onLongPress(ZoomableTextureView textureView, MotionEvent e) {

        }

        @Override
        public void onScaleChanged(ZoomableTextureView textureView, float scale) {

        }
    }

    class MyPlayerStateListener1 implements ILVPlayerListener, ZoomableTextureView.OnZoomableTextureListener {
        LVLivePlayer mPlayer;
        PlayChannel mChn;

        public MyPlayerStateListener1(LVLivePlayer pl, PlayChannel chn){
            mPlayer = pl;
            mChn = chn;
        }
    }


    /**
     * Per-window playback state: player, render view, talk, recording and gesture fields.
     */
    public class PlayChannel
    {
        public int myIndex = 0;
        public ZoomableTextureView  mRenderView = null;
        public LVLivePlayer         player = null;
        public CwPanelDeviceHelper  deviceHelper = null;

        //录像句柄
        public boolean mRecHandle = false;
        public long mStartRecTime = 0L;
        //对讲句柄
        public boolean              mIsTalkOpen = false;
        public LVLiveIntercom       mLiveIntercomV2;
        public boolean              mIsText2SpeechOpen = false;

        //当前是否为HD码流
        public int      mPlayStream = 1;
        //播放
        public boolean  isLivePlay = false;
        public boolean  isAudioPlay = false;
        //标志流播放情况
        public int      mNoStreamTimes = 0;

        public int      mSpeedShowTimes = 0;
        public String   playTitle = "";
        public String   playUid = "";
        public String   username = "";
        public String   password = "";
        public int      play_ch = 0;

        WaitStreamTask mWaitStreamTask = null;
        WaitStreamTask1 mWaitStreamTask1 = null;

        // 手势操作，缩放系数
        public float scaleFactor = 1.0F;

        // 手势操作，滑动距离
        public int moveSpacingX = 0;
        public int moveSpacingY = 0;

        int preMoveSpacingX;
        int preMoveSpacingY;

        float beginScaleFactor;

        float beginScaleSpacing;

        float beginMovePosX;
        float beginMovePosY;

        // 手势操作
        boolean isScaleIng;

        /*(用于点击频次管理)*/
        public long FirstClickTime = 0L ;

        LinearLayout mBufferingTipLayout = null;
        ImageView mIvBackgroud = null;

        /**
         * The gesture and talk fields start from the same values reset restores.
         */
        PlayChannel(){
            reset();
        }

        /**
         * Clears only talk, speed, gesture, click-time and audio state. Identity and stream fields
         * such as playUid, player, mPlayStream, isLivePlay, mRecHandle and mNoStreamTimes keep
         * their values.
         */
        public void reset(){
            mIsTalkOpen = false;
            mIsText2SpeechOpen = false;
            mSpeedShowTimes = 0 ;

            scaleFactor = 1.0F;
            moveSpacingX = 0;
            moveSpacingY = 0;

            preMoveSpacingX = 0;
            preMoveSpacingY = 0;

            // Matches scaleFactor so the next pinch starts from an unzoomed view.
            beginScaleFactor = 1.0F;

            beginScaleSpacing = 0;

            beginMovePosX = 0;
            beginMovePosY = 0;

            isScaleIng = false;

            FirstClickTime  = 0L ;
            isAudioPlay = false;
        }

        /**
         * The helper is built from mMainDeviceUid, not playUid; playUid only gates it. With an
         * empty playUid any previous deviceHelper stays in place.
         */
        public void initHelper(){
            if(!TextUtils.isEmpty(playUid))
                deviceHelper = new CwPanelDeviceHelper(P2pRealplayGunBallActivity.this,mMainDeviceUid);
        }

        @Override
        public String toString() {
            return "PlayChannel{" +
                    "myIndex=" + myIndex +
                    ", mRenderView=" + mRenderView +
                    ", player=" + player +
                    ", deviceHelper=" + deviceHelper +
                    ", mRecHandle=" + mRecHandle +
                    ", mStartRecTime=" + mStartRecTime +
                    ", mIsTalkOpen=" + mIsTalkOpen +
                    ", mLiveIntercomV2=" + mLiveIntercomV2 +
                    ", mIsText2SpeechOpen=" + mIsText2SpeechOpen +
                    ", mPlayStream=" + mPlayStream +
                    ", isLivePlay=" + isLivePlay +
                    ", isAudioPlay=" + isAudioPlay +
                    ", mNoStreamTimes=" + mNoStreamTimes +
                    ", mSpeedShowTimes=" + mSpeedShowTimes +
                    ", playTitle='" + playTitle + '\'' +
                    ", playUid='" + playUid + '\'' +
                    ", username='" + username + '\'' +
                    ", password='" + password + '\'' +
                    ", play_ch=" + play_ch +
                    ", mWaitStreamTask=" + mWaitStreamTask +
                    ", scaleFactor=" + scaleFactor +
                    ", moveSpacingX=" + moveSpacingX +
                    ", moveSpacingY=" + moveSpacingY +
                    ", preMoveSpacingX=" + preMoveSpacingX +
                    ", preMoveSpacingY=" + preMoveSpacingY +
                    ", beginScaleFactor=" + beginScaleFactor +
                    ", beginScaleSpacing=" + beginScaleSpacing +
                    ", beginMovePosX=" + beginMovePosX +
                    ", beginMovePosY=" + beginMovePosY +
                    ", isScaleIng=" + isScaleIng +
                    ", FirstClickTime=" + FirstClickTime +
                    ", mBufferingTipLayout=" + mBufferingTipLayout +
                    '}';
        }
    }

    private boolean isSwitchOp;
    /**
     * Clears any earlier transform on the matrix first, so the post* calls below start from
     * identity and scales do not stack across calls.
     */
    private void initMatrixScaleMode(GlnkAViewRender mRender,AView mPlayView, int aspectMode) {
        Matrix matrix = mRender.getMatrix();
        int videoW = mRender.getVideoWidth();
        int videoH = mRender.getVideoHeigth();
        matrix.reset();

        int viewWidth = mPlayView.getWidth();
        int viewHeight = mPlayView.getHeight();

        // Mode 1 stretches the video to fill the view
        if (aspectMode == 1) {
            float scaleX = viewWidth / (videoW * 1.0F);
            float scaleY = viewHeight / (videoH * 1.0F);
            matrix.postScale(scaleX, scaleY);
            matrix.postTranslate(0, 0);
        } else if (videoW <= viewWidth && videoH <= viewHeight) {
            // 居中
            float scaleX = viewWidth / (videoW * 1.0F);
            float scaleY = viewHeight / (videoH * 1.0F);

            //适配MAX居中
            if(scaleX > scaleY){
                matrix.postScale(scaleY, scaleY);
                matrix.postTranslate((viewWidth-videoW* scaleY)/2f, 0);
            }else{
                matrix.postScale(scaleX, scaleX);
                matrix.postTranslate(0, (viewHeight-videoH* scaleX)/2f);
            }
        } else {
            // The branch is picked by the pixel excess on each axis, not by the ratio. Example:
            // video 1920x1080 in view 1080x720 has excess 840 against 360, so the scale is
            // 1080/1920 = 0.5625, the height becomes 607.5 and it is centred at y 56.25.
            if (videoW - viewWidth > videoH - viewHeight) {
                float scale = viewWidth / (videoW * 1.0F);
                matrix.postScale(scale, scale);
                matrix.postTranslate(0, (viewHeight-videoH* scale)/2f);
            } else {
                float scale = viewHeight / (videoH * 1.0F);
                matrix.postScale(scale, scale);
                matrix.postTranslate((viewWidth-videoW* scale)/2f, 0);
            }
        }
    }

}

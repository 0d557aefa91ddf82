package com.quarotec.androidp2pclientwithlt.live_player.ipc_d40;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import com.aliyun.iotx.linkvisual.media.player.LVLivePlayer;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerCode;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerError;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.aliyun.iotx.linkvisual.media.player.listener.ILVPlayerListener;
import com.aliyun.iotx.linkvisual.media.video.views.ZoomableTextureView;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.utils.DCIM_Util;
import com.quarotec.androidp2pclientwithlt.utils.ToggleViewOutBound;
import com.quarotec.androidp2pclientwithlt.video_thumb.VideoThumbCache;
import com.blankj.utilcode.util.FileUtils;
import com.framework.common_lib.util.LogUtils;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;

public class P2pIPCRealplayDfourZeroActivity extends BaseActivity implements View.OnClickListener, Serializable {
    public static final String TAG = "P2pIPCRealplayDfourZero";

    /**
     * This is the number of display windows that taps are matched against. render_views must hold
     * at least this many entries.
     */
    private static int CHN_NUM = 4;

    int mPlayChNum;

    /**
     * Event payload for code 4100. disp_ch is the window index (PlayChannel.myIndex), and state is
     * one of 0, 1, 2 or -1 as set by WaitStreamTask and onError.
     */
    static class VideoState {
        public int disp_ch;
        public int state;

        protected VideoState(int disp_ch, int state) {
            this.disp_ch = disp_ch;
            this.state = state;
        }
    }

    private int fourOnclik;

    /**
     * This is the index in mRealDevList of the device shown in window 0.
     */
    private int mPlayIPCChannelStart = 0;

    /**
     * This is a per-channel stream timeout that reports progress as VideoState events with code
     * 4100. The states are 0 for started, 2 after half of cnt seconds, -1 for timed out and 1 for
     * cancelled. The argument passed to execute is the timeout in seconds.
     */
    private static class WaitStreamTask extends AsyncTask<Integer, String, String> {
        PlayChannel mPlayChannel;

        boolean mCancelSignalSend = true;

        public WaitStreamTask(PlayChannel playChannel) {
            mPlayChannel = playChannel;
        }

        /**
         * Call this before cancel() when the task is stopped for a reason other than the stream
         * arriving, so no state-1 event is posted.
         */
        public void SetCancelSignalNotSend() {
            mCancelSignalSend = false;
        }

        @Override
        protected String doInBackground(Integer... params) {
            int cnt = params[0];
            // cancel(true) interrupts the sleeps, and the InterruptedException is swallowed here.
            // AsyncTask then calls onCancelled instead of onPostExecute, so only one closing state
            // is posted.
            try {
                // The first half of the wait ends in the intermediate state 2. An odd cnt rounds
                // down, so cnt = 7 gives 3 s here.
                int i = cnt / 2;
                while (i-- > 0) {
                    Thread.sleep(1000);
                }
                VideoState videoState = new VideoState(mPlayChannel.myIndex, 2);
                EventMsg msg = new EventMsg(4100, videoState);
                EventBus.getDefault().post(msg);
                // The first loop always leaves i at -1, so this becomes cnt + 1. With cnt = 10 the
                // task sleeps 5 s, posts state 2, then sleeps 11 s more, 16 s in all.
                i = cnt - i;
                while (i-- > 0) {
                    Thread.sleep(1000);
                }
            } catch (Exception ex) {

            }
            return null;
        }

        /**
         * This runs only when the whole wait ran out without the task being cancelled. State -1
         * marks the stream as timed out for this window.
         */
        @Override
        protected void onPostExecute(String result) {
            Log.d(TAG, "异步操作执行结束，获取流超时" + result);
            VideoState videoState = new VideoState(mPlayChannel.myIndex, -1);
            EventMsg msg = new EventMsg(4100, videoState);
            EventBus.getDefault().post(msg);
        }

        /**
         * This runs after cancel(), for example once the player reports STATE_READY. State 1 is
         * posted unless SetCancelSignalNotSend() was called first.
         */
        @Override
        protected void onCancelled() {
            if (mCancelSignalSend) {
                VideoState videoState = new VideoState(mPlayChannel.myIndex, 1);
                EventMsg msg = new EventMsg(4100, videoState);
                EventBus.getDefault().post(msg);
            }
        }

        @Override
        protected void onProgressUpdate(String... values) {
        }

        /**
         * This runs on the UI thread before doInBackground. State 0 is the first state each window
         * gets, posted before any sleep.
         */
        @Override
        protected void onPreExecute() {
            VideoState videoState = new VideoState(mPlayChannel.myIndex, 0);
            EventMsg msg = new EventMsg(4100, videoState);
            EventBus.getDefault().post(msg);
        }
    }

    List<DeviceManager.Device> mRealDevList = new ArrayList<DeviceManager.Device>();

    private int isSelectDev;

    private boolean mScare;
    private boolean isShowFull;
    @BindView(R.id.iv_zoom_in)
    ImageView iv_zoom_in;
    @BindView(R.id.iv_zoom_out)
    ImageView iv_zoom_out;

    boolean onViewAnimate;
    boolean isFullScreenCtrlShow;

    class MyPlayerChildStateListener implements ILVPlayerListener {
        LVLivePlayer mPlayer;
        PlayChannel mChn;

        public MyPlayerChildStateListener(LVLivePlayer player) {
            mPlayer = player;
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {

        }

        @Override
        public void onRenderedFirstFrame(int frameIndex) {
            Log.d("P2pIPCRealplayDfourZero", "onRenderedFirstFrame:========");

            EventMsg msg = new EventMsg(66563, "");
            EventBus.getDefault().post(msg);
            // The snapshot is taken from the currently selected window's channel, not from the
            // player this listener was built with.
            PlayChannel openChannel = mChannels.get(mDispChSel);
            if (openChannel != null) {
                // 获取对应拍照的IOTid
                String iotId = openChannel.playUid;

                if (!TextUtils.isEmpty(iotId)) {
                    boolean dirExists = FileUtils.createOrExistsDir(DCIM_Util.getLiveScreenShotPathDir());
                    if (dirExists) {
                        // 获取该iotid生成的图片位置
                        String screenshotPath = VideoThumbCache.getPicPathByIotId(iotId);
                        LogUtils.dTag(VideoThumbCache.TAG,  "screenshotPath:" + screenshotPath);
                        // 如果存在先删除文件
                        if (!TextUtils.isEmpty(screenshotPath)) {
                            boolean fileExists = FileUtils.isFileExists(screenshotPath);
                            if (fileExists) {
                                FileUtils.delete(screenshotPath);
                            }
                        }
                        String imageName = DCIM_Util.getNowLiveScreenShotPicFilePath(iotId);
                        LVPlayerCode lvPlayerCode = openChannel.player.snapShotToFile(imageName);
                        LogUtils.dTag(VideoThumbCache.TAG,   "缩略图获取状态：" + lvPlayerCode.toString());
                        // The thumbnail is registered only on success. Otherwise the cache keeps
                        // no entry for the new file.
                        if (lvPlayerCode == LVPlayerCode.LV_PLAYER_SUCCESS) {
                            // 保存缩略图到本地
                            VideoThumbCache.saveThumb(iotId, imageName);
                        }
                    }
                }
            }
        }

        @Override
        public void onSeiInfoUpdate(byte[] seiId, int seiIndex, long seiTimeStamp) {

        }

        @Override
        public void onStandardSeiInfoUpdate(byte[] seiData, int data_len, long sei_timeStamp) {

        }

        @Override
        public void onVideoJitterBufferEmpty() {

        }

        @Override
        public void onError(LVPlayerError error) {

        }

        @Override
        public void onPlayerStateChange(LVPlayerState state) {
            Log.d(TAG, "play state= " + state);
            switch (state) {
                case STATE_READY:
                    EventBus.getDefault().post(EventMsg.NewMsg(65553, ""));
            }
        }
    }

    //预览播放状态回调事件
    class MyPlayerStateListener implements ILVPlayerListener, ZoomableTextureView.OnZoomableTextureListener {

        LVLivePlayer mPlayer;
        PlayChannel mChn;

        public MyPlayerStateListener(LVLivePlayer player, PlayChannel chn) {
            mPlayer = player;
            mChn = chn;
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {

        }

        @Override
        public void onRenderedFirstFrame(int frameIndex) {
            Log.d(TAG, "onRenderedFirstFrame:========");
            EventMsg msg = new EventMsg(66563, "");
            EventBus.getDefault().post(msg);
            PlayChannel openChannel = mChannels.get(mDispChSel);
            if (openChannel != null) {
                // 获取对应拍照的IOTid
                String iotId = openChannel.playUid;

                if (!TextUtils.isEmpty(iotId)) {
                    boolean dirExists = FileUtils.createOrExistsDir(DCIM_Util.getLiveScreenShotPathDir());
                    if (dirExists) {
                        // 获取该iotid生成的图片位置
                        String screenshotPath = VideoThumbCache.getPicPathByIotId(iotId);
                        LogUtils.dTag(VideoThumbCache.TAG, "screenshotPath:" + screenshotPath);
                        // 如果存在先删除文件
                        if (!TextUtils.isEmpty(screenshotPath)) {
                            boolean fileExists = FileUtils.isFileExists(screenshotPath);
                            if (fileExists) {
                                FileUtils.delete(screenshotPath);
                            }
                        }
                        String imageName = DCIM_Util.getNowLiveScreenShotPicFilePath(iotId);
                        LVPlayerCode lvPlayerCode = openChannel.player.snapShotToFile(imageName);
                        LogUtils.dTag(VideoThumbCache.TAG, "缩略图获取状态：" + lvPlayerCode.toString());
                        if (lvPlayerCode == LVPlayerCode.LV_PLAYER_SUCCESS) {
                            // 保存缩略图到本地
                            VideoThumbCache.saveThumb(iotId, imageName);
                        }
                    }
                }
            }
        }

        @Override
        public void onSeiInfoUpdate(byte[] seiId, int seiIndex, long seiTimeStamp) {

        }

        @Override
        public void onStandardSeiInfoUpdate(byte[] seiData, int data_len, long sei_timeStamp) {

        }

        @Override
        public void onVideoJitterBufferEmpty() {

        }

        @Override
        public void onError(LVPlayerError error) {
            Log.e(TAG, mChn.myIndex + " play onError = " + error.getMessage());
            // A player error reuses state 2, the same code WaitStreamTask posts halfway through
            // its wait.
            VideoState videoState = new VideoState(mChn.myIndex, 2);
            EventMsg msg = new EventMsg(4100, videoState);
            EventBus.getDefault().post(msg);
        }

        @Override
        public void onPlayerStateChange(LVPlayerState state) {
            Log.d(TAG, "ch" + mChn.myIndex + " play state= " + state);
            switch (state) {
                case STATE_READY:
                    try {
                        // Cancelling stops the timeout, so its onCancelled posts state 1. Any
                        // exception, for example when the task is not set, is ignored so the ready
                        // event is still handled.
                        mChn.mWaitStreamTask.cancel(true);
                        EventMsg msg = new EventMsg(66563, "");
                        EventBus.getDefault().post(msg);
                    } catch (Exception ex) {

                    }
            }
        }

        @Override
        public boolean onSingleTapConfirmed(ZoomableTextureView target, MotionEvent e) {
            if (player_overlay_layout.getVisibility() == View.VISIBLE) {
                player_overlay_layout.setVisibility(View.GONE);
            }
            // The tapped window is matched against the first CHN_NUM render views. The selection
            // changes only when a different window is tapped.
            fourOnclik = 1;
            boolean isChangeSelect = false;
            for (int idx = 0; idx < CHN_NUM; idx++) {
                if (render_views[idx] == target) {
                    if (idx != mDispChSel) {
                        ChangeSelectWin(idx);
                        isSelectDev = idx;
                        isChangeSelect = true;
                    }
                    break;
                }
            }

            // In the multi-window layout, the device behind the selected window is found by
            // offsetting mDispChSel with mPlayIPCChannelStart into mRealDevList.
            if (mPlayChNum != 1) {

                try {
                    DeviceManager.Device device = mRealDevList.get(mPlayIPCChannelStart + mDispChSel);

                    mMainDevice = DeviceManager.getInstance().findDeviceFromUid(device.uid);
                    // 初始化开启关闭电源按钮
                    initPower(mMainDevice.allCaps);

                    // mScare is set true only for an online device that has a uid and non-empty
                    // caps. An online device with empty caps leaves it unchanged.
                    if (device.isOnline() && !TextUtils.isEmpty(device.uid)) {
                        if (!TextUtils.isEmpty(mMainDevice.allCaps)) {
                            initPtzView(mMainDevice.allCaps, device.uid);

                            initScareOff(2, mMainDevice.allCaps);
                            mScare = true;

                            //調整缩放比例
                            magnification(mMainDevice);
                            if(!mMainDevice.isPtzSupport){
                                // 隐藏云台控制
                                ToggleViewOutBound.resetView(center_ptz_area, View.GONE);
                            }
                        } else {
                            // 隐藏云台控制
                            ToggleViewOutBound.resetView(center_ptz_area, View.GONE);

                        }
                    } else {
                        mScare = false;
                        if (center_ptz_area.getVisibility() == View.VISIBLE) {
                            ToggleViewOutBound.resetView(center_ptz_area, View.GONE);
                        }
                    }
                } catch (IndexOutOfBoundsException e1) {
                    ToggleViewOutBound.resetView(center_ptz_area, View.GONE);
                    // 隐藏缩放控件
                    iv_zoom_in.setVisibility(View.GONE);
                    iv_zoom_out.setVisibility(View.GONE);
                    ll_bubble_seekbar.setVisibility(View.GONE);
                    e1.printStackTrace();
                }


            }


            // 更新控制按钮状态
            updateCtrlBtnState();

            if (!isShowFull) {
                if (isInFullScreen) {
                    if (isFullScreenCtrlShow) {
                        // While full-screen controls are shown, a tap that only changes the
                        // selected window returns here. This keeps the controls visible, does not
                        // flip isFullScreenCtrlShow and skips getCloudIccIdInfo.
                        if (isChangeSelect) {
                            return false;
                        }
                        // rl_full_zoom is hidden at once. The slide-out animation runs only when
                        // canScale is set.
                        ToggleViewOutBound.resetView(rl_full_zoom, View.GONE);

                        ToggleViewOutBound.hideToTop(400, top_bar, null);

                        if (canScale) {
                            ToggleViewOutBound.hideToRight(400, rl_full_zoom, null);
                        }

                        ToggleViewOutBound.hideInVisible(400, ptz_layout_fullscreen, null);
                        // onViewAnimate follows only the realplay_ctrl animation. The other views
                        // use the same 400 ms duration.
                        ToggleViewOutBound.hideToBottom(400, realplay_ctrl, new ToggleViewOutBound.ToggleProgress() {
                            @Override
                            public void onToggleStart() {
                                onViewAnimate = true;
                            }

                            @Override
                            public void onToggleEnd() {
                                onViewAnimate = false;
                            }
                        });

                    } else {
                        ToggleViewOutBound.showFromTop(400, top_bar, null);

                        // The view is made visible before the slide-in. When canScale is false it
                        // stays visible without animating.
                        ToggleViewOutBound.resetView(rl_full_zoom, View.VISIBLE);
                        if (canScale) {
                            ToggleViewOutBound.showFromRight(400, rl_full_zoom, null);
                        }

                        ToggleViewOutBound.showVisible(400, ptz_layout_fullscreen, null);
                        ToggleViewOutBound.showFromBottom(400, realplay_ctrl, new ToggleViewOutBound.ToggleProgress() {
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
                    // This is flipped once per handled tap, so the next tap runs the opposite
                    // branch.
                    isFullScreenCtrlShow = !isFullScreenCtrlShow;
                }
            }
            getCloudIccIdInfo();

            return false;
        }

        @Override
        public void onLongPress(ZoomableTextureView target, MotionEvent e) {

        }



        @Override
        public boolean onDoubleTap(ZoomableTextureView target, MotionEvent e) {
            // Returns true only when four windows are playing.
            return (mPlayChNum == 4);
        }

        @Override
        public void onScaleChanged(ZoomableTextureView target, float scale) {

        }

    }

    ZoomableTextureView[] render_views;
    List<PlayChannel> mChannels;
    @BindView(R.id.player_overlay_layout)
    LinearLayout player_overlay_layout;
    @BindView(R.id.id_realplay_ctrl)
    LinearLayout realplay_ctrl;
    @BindView(R.id.top_bar)
    LinearLayout top_bar;
    @BindView(R.id.center_ptz_area)
    RelativeLayout center_ptz_area;
    @BindView(R.id.ptz_layout_fullscreen)
    LinearLayout ptz_layout_fullscreen;
    boolean isInFullScreen;
    private boolean isOnline;
    private LinearLayout ll_bubble_seekbar;
    String uid = null;
    @BindView(R.id.rl_full_zoom)
    LinearLayout rl_full_zoom;
    DeviceManager.Device mMainDevice;
    private int mDispChSel;
    boolean canScale = true;

}

package com.quarotec.androidp2pclientwithlt.live_player.gun_ball;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerCode;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerError;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.aliyun.iotx.linkvisual.media.player.listener.ILVPlayerListener;
import com.aliyun.iotx.linkvisual.media.video.views.ZoomableTextureView;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.view.PanControlView;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.utils.DCIM_Util;
import com.quarotec.androidp2pclientwithlt.utils.ToggleViewOutBound;
import com.quarotec.androidp2pclientwithlt.video_thumb.VideoThumbCache;
import com.blankj.utilcode.util.FileUtils;
import com.framework.common_lib.util.LogUtils;

import org.greenrobot.eventbus.EventBus;

public class P2pRealplayGunBallActivity extends BaseActivity implements View.OnClickListener {
    public final static String TAG = P2pRealplayGunBallActivity.class.getSimpleName();

    private PlayChannel chn1;
    @BindView(R.id.fullscreen_toolbar)
    RelativeLayout fullscreen_toolbar;
    private boolean isSwitchOp;
    @BindView(R.id.iv_ptz_location)
    ImageView iv_ptz_location;
    int left;
    @BindView(R.id.id_play_win2)
    RelativeLayout play_win2;
    @BindView(R.id.player_channel_win_layout0)
    RelativeLayout player_channel_win0;
    @BindView(R.id.player_channel_win_layout1)
    RelativeLayout player_channel_win1;
    @BindView(R.id.id_portrait_realplay_ctrl)
    LinearLayout portrait_realplay_ctrl;
    @BindView(R.id.ptz_layout_fullscreen)
    PanControlView ptz_layout_fullscreen;
    @BindView(R.id.render_view0)
    ZoomableTextureView render_view0;
    @BindView(R.id.render_view1)
    ZoomableTextureView render_view1;
    @BindView(R.id.rl_full_zoom)
    LinearLayout rl_full_zoom;
    private int smallPlayerWidth;
    int top;
    boolean isInFullScreen;
    boolean onViewAnimate;
    boolean isFullScreenCtrlShow;

    /**
     * Listens to one player's state and to taps on either render view. Tap handling uses the
     * activity's views, while mChn only scopes which wait task gets cancelled.
     */
    class MyPlayerStateListener1 implements ILVPlayerListener, ZoomableTextureView.OnZoomableTextureListener {
        PlayChannel mChn;

        @Override
        public void onLongPress(ZoomableTextureView zoomableTextureView, MotionEvent e) {

        }

        /**
         * Returns false so the tap is never consumed. Every single tap shows the PTZ icon first,
         * even when it goes on to swap windows.
         */
        @Override
        public boolean onSingleTapConfirmed(ZoomableTextureView zoomableTextureView, MotionEvent e) {
            //只要单击就显示云台图标
            show3dPtz(true);

            if (zoomableTextureView == render_view0) {
                if (isInFullScreen) {
                    // In full screen the wider texture view counts as the big one. Tapping the big
                    // view toggles the toolbars; tapping the small one swaps the two instead.
                    if (render_view0.getWidth() > render_view1.getWidth()) {    //已经是大视图，不做操作
                        isSwitchOp = false;
                    } else {
                        //切换播放器
                        switchPlayer(true);
                        isSwitchOp = true;

                        //更改window背景和padding
                        player_channel_win0.setBackgroundColor(getResources().getColor(R.color.transparent));
                        player_channel_win0.setPadding(0, 0, 0, 0);
                        player_channel_win1.setBackgroundColor(getResources().getColor(R.color.black));
                        player_channel_win1.setPadding(smallPlayerWidth, smallPlayerWidth, smallPlayerWidth, smallPlayerWidth);

                    }
                }
            } else if (zoomableTextureView == render_view1 && isInFullScreen) {
                if (render_view1.getWidth() > render_view0.getWidth()) {
                    isSwitchOp = false;
                } else {
                    switchPlayer(false);
                    isSwitchOp = true;

                    player_channel_win0.setBackgroundColor(getResources().getColor(R.color.black));
                    player_channel_win0.setPadding(smallPlayerWidth, smallPlayerWidth, smallPlayerWidth, smallPlayerWidth);
                    player_channel_win1.setBackgroundColor(getResources().getColor(R.color.transparent));
                    player_channel_win1.setPadding(0, 0, 0, 0);

                }
            }

            //全屏且未切换播放器时，切换工具栏的显示状态
            if (isInFullScreen) {
                // isSwitchOp stops a tap that swapped the players from also toggling the toolbars.
                // It keeps its value between taps, so each full-screen tap must set it.
                if (!isSwitchOp) {
                    if (isFullScreenCtrlShow) {
                        ToggleViewOutBound.hideToTop(400, fullscreen_toolbar, null);
                        ToggleViewOutBound.hideToRight(400, rl_full_zoom, null);
                        ToggleViewOutBound.hideToLeft(400, ptz_layout_fullscreen, null);
                        // The bottom bar is animated only after a layout pass, and only when it
                        // has a real height. With a height of 0 there is nothing to slide, so it
                        // is skipped.
                        portrait_realplay_ctrl.post(() -> {
                            if (portrait_realplay_ctrl.getHeight() > 0) {
                                ToggleViewOutBound.hideToBottom(400, portrait_realplay_ctrl, new ToggleViewOutBound.ToggleProgress() {
                                    @Override
                                    public void onToggleStart() {
                                        // onViewAnimate is true only while the bottom bar is
                                        // moving.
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
                        ToggleViewOutBound.showFromTop(400, fullscreen_toolbar, null);
                        ToggleViewOutBound.showFromRight(400, rl_full_zoom, null);
                        ToggleViewOutBound.showFromLeft(400, ptz_layout_fullscreen, null);
                        portrait_realplay_ctrl.post(() -> {
                            if (portrait_realplay_ctrl.getHeight() > 0) {
                                ToggleViewOutBound.showFromBottom(400, portrait_realplay_ctrl, new ToggleViewOutBound.ToggleProgress() {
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
                    // The flag flips straight away, before the posted bottom-bar animation runs or
                    // is skipped.
                    isFullScreenCtrlShow = !isFullScreenCtrlShow;
                }
            }
            return false;
        }

        @Override
        public boolean onDoubleTap(ZoomableTextureView zoomableTextureView, MotionEvent e) {
            return false;
        }

        @Override
        public void onScaleChanged(ZoomableTextureView zoomableTextureView, float scale) {
        }

        @Override
        public void onError(LVPlayerError lvPlayerError) {
            Log.e(TAG, "1 play onError = " + lvPlayerError.getMessage());
            Log.e(TAG, "code:" + lvPlayerError.getCode() + " subCode:" + lvPlayerError.getSubCode() + " play onError = " + lvPlayerError.getMessage());
            //发送事件，表示取流失败状态
            EventMsg eventMsg = new EventMsg(65601, new VideoState(1, 2));
            // A player error reports channel 1 as state 2, the same state the wait task posts
            // halfway through its timeout.
            EventBus.getDefault().post(eventMsg);
        }

        @Override
        public void onPlayerStateChange(LVPlayerState lvPlayerState) {
            switch (lvPlayerState) {
                case STATE_READY:
                    //默认居中坐标
                    left = (int) (play_win2.getMeasuredWidth() / 2f - iv_ptz_location.getMeasuredWidth() / 2f);
                    top = (int) (play_win2.getMeasuredHeight() / 2f - iv_ptz_location.getMeasuredHeight() / 2f);
                    show3dPtz(true);

                    //取流成功，停止超时检测线程
                    if(null != mChn && null != mChn.mWaitStreamTask1) {
                        // cancel(true) interrupts the sleeping task. AsyncTask then calls
                        // onCancelled instead of onPostExecute, so the timeout state -1 is not
                        // posted.
                        mChn.mWaitStreamTask1.cancel(true);
                    }
                    break;
                case STATE_IDLE:
                    break;
                case STATE_BUFFERING:
                    break;
                case STATE_ENDED:
                    break;
                // IDLE, BUFFERING and ENDED leave the icon as it is. Only states outside the four
                // listed hide it.
                default:
                    show3dPtz(false);
                    break;
            }
        }

        @Override
        public void onRenderedFirstFrame(int disp_ch) {
            EventBus.getDefault().post(new EventMsg(66563, ""));

            // The thumbnail always comes from chn1's player and is keyed by chn1.playUid,
            // whichever channel rendered the frame.
            if (chn1 != null && !TextUtils.isEmpty(chn1.playUid)) {
                if (FileUtils.createOrExistsDir(DCIM_Util.getLiveScreenShotPathDir())) {
                    //之前保存的截图路径
                    String screenshotPath = VideoThumbCache.getPicPathByIotId(chn1.playUid);
                    LogUtils.dTag(VideoThumbCache.TAG, "screenshotPath:" + screenshotPath);
                    String nowSaveThumbPicFilePath = DCIM_Util.getNowLiveScreenShotPicFilePath(chn1.playUid);
                    LVPlayerCode code = chn1.player.snapShotToFile(nowSaveThumbPicFilePath);
                    LogUtils.dTag(VideoThumbCache.TAG, "缩略图获取状态：" + code.toString());
                    if (code == LVPlayerCode.LV_PLAYER_SUCCESS) {
                        // The new thumbnail is recorded before the old file is removed. If the
                        // snapshot fails, the old thumbnail and its file are kept.
                        VideoThumbCache.saveThumb(chn1.playUid, nowSaveThumbPicFilePath);
                        // The old file is deleted only when its path differs from the new one. A
                        // snapshot written over the same path is kept.
                        if (!TextUtils.isEmpty(screenshotPath)             //之前有截图
                                && !screenshotPath.equals(nowSaveThumbPicFilePath)     //截图名称不一致
                                && FileUtils.isFileExists(screenshotPath)     //存在截图文件
                        ) {
                            FileUtils.delete(screenshotPath);
                        }
                    }
                }
            }
        }

        @Override
        public void onVideoJitterBufferEmpty() {

        }

        @Override
        public void onVideoSizeChanged(int i, int i1) {
        }

        @Override
        public void onSeiInfoUpdate(byte[] bytes, int i, long l) {
        }

        @Override
        public void onStandardSeiInfoUpdate(byte[] bytes, int i, long l) {

        }
    }

    /**
     * Stream-wait timeout for display channel 1, reported as EventMsg 65601. WaitStreamTask is the
     * same for channel 0 with code 4100.
     */
    private static class WaitStreamTask1 extends AsyncTask<Integer, String, String> {
        PlayChannel mPlayChannel;
        /**
         * When true, cancelling posts state 1. SetCancelSignalNotSend turns this off so a cancel
         * stays silent.
         */
        boolean mCancelSignalSend = true;

        public WaitStreamTask1(PlayChannel playChannel) {
            mPlayChannel = playChannel;
        }

        public void SetCancelSignalNotSend() {
            mCancelSignalSend = false;
        }

        @Override
        protected String doInBackground(Integer... params) {
            try {
                // The first phase sleeps half of params[0], rounded down. For example, 10 gives 5
                // one-second sleeps before state 2 is posted.
                int waitTimeEachPhaseInSecond = params[0] / 2;
                while (waitTimeEachPhaseInSecond-- > 0) {
                    Thread.sleep(1000);
                }

                EventMsg eventMsg = new EventMsg(65601, new VideoState(1, 2));
                EventBus.getDefault().post(eventMsg);

                waitTimeEachPhaseInSecond = params[0] - waitTimeEachPhaseInSecond;
                while (waitTimeEachPhaseInSecond-- > 0) {
                    Thread.sleep(1000);
                }
                return null;
            } catch (Exception e) {
                // An interrupt from cancel(true) lands here. Because the task is cancelled, the
                // null result goes to onCancelled, not onPostExecute.
                return null;
            }
        }

        @Override
        protected void onProgressUpdate(String... values) {

        }

        @Override
        protected void onPreExecute() {
            //发送开始事件，表示正在取视频流
            EventMsg eventMsg = new EventMsg(65601, new VideoState(1, 0));
            EventBus.getDefault().post(eventMsg);
        }

        @Override
        protected void onCancelled() {
            if (mCancelSignalSend) {
                EventMsg eventMsg = new EventMsg(65601, new VideoState(1, 1));
                EventBus.getDefault().post(eventMsg);
            }
        }

        @Override
        protected void onPostExecute(String msgQueryList) {
            // Runs only if the task was never cancelled, meaning no STATE_READY arrived during the
            // whole wait.
            Log.d(TAG, "异步操作执行结束，获取流超时" + msgQueryList);
            //发送事件
            EventMsg eventMsg = new EventMsg(65601, new VideoState(1, -1));
            EventBus.getDefault().post(eventMsg);
        }
    }

    private static class WaitStreamTask extends AsyncTask<Integer, String, String> {
        PlayChannel mPlayChannel;
        boolean mCancelSignalSend = true;

        public WaitStreamTask(PlayChannel playChannel) {
            mPlayChannel = playChannel;
        }

        public void SetCancelSignalNotSend() {
            mCancelSignalSend = false;
        }

        @Override
        protected String doInBackground(Integer... params) {
            try {
                int waitTimeEachPhaseInSecond = params[0] / 2;
                while (waitTimeEachPhaseInSecond-- > 0) {
                    Thread.sleep(1000);
                }

                EventMsg eventMsg = new EventMsg(4100, new VideoState(0, 2));
                EventBus.getDefault().post(eventMsg);

                waitTimeEachPhaseInSecond = params[0] - waitTimeEachPhaseInSecond;
                while (waitTimeEachPhaseInSecond-- > 0) {
                    Thread.sleep(1000);
                }
                return null;
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onProgressUpdate(String... values) {

        }

        @Override
        protected void onPreExecute() {
            //发送开始事件，表示正在取视频流
            EventMsg eventMsg = new EventMsg(4100, new VideoState(0, 0));
            EventBus.getDefault().post(eventMsg);
        }

        @Override
        protected void onCancelled() {
            if (mCancelSignalSend) {
                EventMsg eventMsg = new EventMsg(4100, new VideoState(0, 1));
                EventBus.getDefault().post(eventMsg);
            }
        }

        @Override
        protected void onPostExecute(String msgQueryList) {
            Log.d(TAG, "异步操作执行结束，获取流超时" + msgQueryList);
            //发送事件
            EventMsg eventMsg = new EventMsg(4100, new VideoState(0, -1));
            EventBus.getDefault().post(eventMsg);
        }
    }

    //视频状态
    static class VideoState {
        /**
         * disp_ch picks the window (0 or 1). state holds one of the codes listed below.
         */
        public int disp_ch, state;
        /*
        0：开始取视频流
        1：取流任务被取消
        2：取流失败或等待过半
        -1：获取流超时
         */

        protected VideoState(int disp_ch, int state) {
            this.disp_ch = disp_ch;
            this.state = state;
        }
    }
}

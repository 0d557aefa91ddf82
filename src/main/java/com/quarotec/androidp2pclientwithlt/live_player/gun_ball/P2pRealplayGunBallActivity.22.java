package com.quarotec.androidp2pclientwithlt.live_player.gun_ball;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import com.quarotec.androidp2pclientwithlt.ImageViewerActivity;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.ext.ImgButton;
import com.quarotec.androidp2pclientwithlt.ext.ProgressCircularIndeterminate;
import com.quarotec.androidp2pclientwithlt.ext.RecordIndicator;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import com.quarotec.androidp2pclientwithlt.video_thumb.VideoThumbCache;
import com.blankj.utilcode.util.ActivityUtils;
import glnk.media.AView;
import glnk.media.GlnkAViewRender;
import glnk.media.GlnkPlayer;
import glnk.media.OnVideoSizeChangedListener;
import glnk.media.PreChannelLiveListener;
import glnk.media.PreGlnkPlayer;

import java.io.File;

public class P2pRealplayGunBallActivity extends BaseActivity
        implements View.OnClickListener
{
    public static final String TAG;

    @BindView(R.id.id_portrait_ctrl_btn3)
    ImgButton portrait_ctrl_btn3;

    @BindView(R.id.progress_circular)
    ProgressCircularIndeterminate progress_circular;

    @BindView(R.id.progress_circular1)
    ProgressCircularIndeterminate progress_circular1;

    @BindView(R.id.tvRemind00)
    TextView tvRemind00;

    @BindView(R.id.tvRemind11)
    TextView tvRemind11;

    DeviceManager.Device mMainDevice;

    boolean isInFullScreen;

    String mMainDeviceUid;  // 设备唯一标识

    private String uid;

    @BindView(R.id.id_ptz_location)
    RelativeLayout id_ptz_location;
    @BindView(R.id.iv_ptz_location)
    ImageView iv_ptz_location;

    @BindView(R.id.ivWakeUp)
    View ivWakeUp;

    @BindView(R.id.ivWakeUp1)
    ImageView ivWakeUp1;

    @BindView(R.id.ivWakeUp2)
    ImageView ivWakeUp2;

    @BindView(R.id.ivWakeUp3)
    View ivWakeUp3;

    @BindView(R.id.ivWakeUp4)
    ImageView ivWakeUp4;

    @BindView(R.id.ivWakeUp5)
    ImageView ivWakeUp5;

    Handler mPtzLocationHandler;
    private void show3dPtz(boolean bShow) {
        if (bShow) {
            // A null token clears every pending callback on this handler, so only one 5 s hide
            // timer is ever queued.
            mPtzLocationHandler.removeCallbacksAndMessages(null);
            if(!isInFullScreen) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_ptz_location.getLayoutParams();
                // Both offsets at 0 are treated as never set, and the fixed margins below are used
                // instead.
                if (left == 0 && top == 0) {
                    layoutParams.leftMargin = 468;
                    layoutParams.topMargin = 231;
                } else {
                    layoutParams.leftMargin = left;
                    layoutParams.topMargin = top;
                }
                iv_ptz_location.setLayoutParams(layoutParams);
                id_ptz_location.setVisibility(View.VISIBLE);
            }

            // The hide timer is posted even in full screen, but it only hides the overlay when not
            // in full screen.
            mPtzLocationHandler.postDelayed(()->{
                if(!isInFullScreen) id_ptz_location.setVisibility(View.GONE);
            }, 5000L);
        } else {
            mPtzLocationHandler.removeCallbacksAndMessages(null);
            id_ptz_location.setVisibility(View.GONE);
        }
    }
    int left,top;
    @BindView(R.id.ivPlayerBackgroud1)
    ImageView ivPlayerBackgroud1;


    @BindView(R.id.ivPlayerBackgroud2)
    ImageView ivPlayerBackgroud2;


    @BindView(R.id.ltRecordIndicator0)
    RecordIndicator ltRecordIndicator0;

    @BindView(R.id.ltRecordIndicator1)
    RecordIndicator ltRecordIndicator1;

    private PlayChannel chn0;
    private PlayChannel chn1;

    /**
     * The cached thumbnail is shown behind the player while video loads. With no cached file, the
     * view becomes visible with its current drawable.
     */
    private void showPlayerBg() {
        ivPlayerBackgroud1.setVisibility(View.VISIBLE);
        File thumb = VideoThumbCache.getThumbFile(chn0.playUid);
        if (thumb != null && thumb.exists()) {
            ivPlayerBackgroud1.setImageDrawable(VideoThumbCache.getBitmapByViewSize(ivPlayerBackgroud1, thumb));
        }
    }

    private void showPlayerBg1() {
        ivPlayerBackgroud2.setVisibility(View.VISIBLE);
        File thumb = VideoThumbCache.getThumbFile(chn1.playUid);
        if (thumb != null && thumb.exists()) {
            ivPlayerBackgroud2.setImageDrawable(VideoThumbCache.getBitmapByViewSize(ivPlayerBackgroud2, thumb));
        }
    }
    private void registerLayoutChangeListener(boolean isBall, AView view) {
        if (view == null) return;

        if (isBall) {
            // The old listener is removed first so repeated calls do not stack several listeners
            // on this view.
            if (mBallLayoutChangeListener != null) view.removeOnLayoutChangeListener(mBallLayoutChangeListener);
            mBallLayoutChangeListener = new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Only a change in width or height rebuilds the matrix; a view that just moves
                    // keeps its transform.
                    if ((right - left) == (oldRight - oldLeft) && (bottom - top) == (oldBottom - oldTop)) {
                        return;
                    }
                    initMatrix(mBallGlnkAViewRender, mVideoViewBall);
                }
            };
            view.addOnLayoutChangeListener(mBallLayoutChangeListener);
        } else {
            if (mGunLayoutChangeListener != null) view.removeOnLayoutChangeListener(mGunLayoutChangeListener);
            mGunLayoutChangeListener = new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if ((right - left) == (oldRight - oldLeft) && (bottom - top) == (oldBottom - oldTop)) {
                        return;
                    }
                    initMatrix(mGunGlnkAViewRender, mVideoViewGun);
                }
            };
            view.addOnLayoutChangeListener(mGunLayoutChangeListener);
        }
    }

    private void playVideoBall(AView videoView) {
        // The map key is the device uid plus the channel digit, matching the first startLive
        // argument: 0 for ball, 1 for gun.
        String deviceKey = mMainDevice.uid + "0";
        mBallGlnkPlayer = DeviceManager.getInstance().preGlnkPlayerMap.get(deviceKey);

        // The view stays hidden until a video size callback or the 800 ms fallback below shows it.
        videoView.setVisibility(View.INVISIBLE);

        mBallGlnkAViewRender = new GlnkAViewRender(this, videoView);
        mBallGlnkAViewRender.setOnVideoSizeChangedListener(mBallOnVideoSizeChangedListener);

        if (mBallGlnkPlayer != null) {
            mBallGlnkPlayer.setGlnkAViewRender(mBallGlnkAViewRender);
        }

        registerLayoutChangeListener(true, videoView);

        // This reads the field, not the videoView argument, and only acts if the view is still
        // hidden after 800 ms.
        videoView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mVideoViewBall != null && (mVideoViewBall.getVisibility() != View.VISIBLE)) {
                    Log.w(TAG, "playVideoBall: show view by timeout, no video size callback");
                    mVideoViewBall.setVisibility(View.VISIBLE);
                }
            }
        }, 800L);

        boolean bHdView = PreferencesStore.getVideoStream(this, mMainDeviceUid);
        int stream = bHdView ? 1 : 0;
        // stream ^ 1 inverts the flag, so the HD preference sends 0 to startLive and low quality
        // sends 1.
        boolean open = stream != 0;
        if (mBallGlnkPlayer != null) {
            ((PreGlnkPlayer) mBallGlnkPlayer).startLive(0, stream ^ 1);
        }

        if (open) {
            portrait_ctrl_btn3.setImageResource(R.drawable.btn_hd_icon_cn);
        } else {
            portrait_ctrl_btn3.setImageResource(R.drawable.btn_low_icon_cn);
        }
    }

    private void playVideoGun(AView videoView) {
        String deviceKey = mMainDevice.uid + "1";
        mGunGlnkPlayer = DeviceManager.getInstance().preGlnkPlayerMap.get(deviceKey);

        videoView.setVisibility(View.INVISIBLE);

        mGunGlnkAViewRender = new GlnkAViewRender(this, videoView);
        mGunGlnkAViewRender.setOnVideoSizeChangedListener(mGunOnVideoSizeChangedListener);

        if (mGunGlnkPlayer != null) {
            mGunGlnkPlayer.setGlnkAViewRender(mGunGlnkAViewRender);
        }

        registerLayoutChangeListener(false, videoView);

        videoView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mVideoViewGun != null && (mVideoViewGun.getVisibility() != View.VISIBLE)) {
                    Log.w(TAG, "playVideoGun: show view by timeout, no video size callback");
                    mVideoViewGun.setVisibility(View.VISIBLE);
                }
            }
        }, 800L);

        boolean bHdView = PreferencesStore.getVideoStream(this, mMainDeviceUid);
        int stream = bHdView ? 1 : 0;
        if (mGunGlnkPlayer != null) {
            ((PreGlnkPlayer) mGunGlnkPlayer).startLive(1, stream ^ 1);

            PreGlnkPlayer preGlnkPlayer = (PreGlnkPlayer) mGunGlnkPlayer;
            // The live listener is attached to the gun player only, but its failure UI clears both
            // panes.
            preGlnkPlayer.setPreChannelLiveListener(new PreChannelLiveListener() {
                @Override
                public void onLiveSuccess() {
                }

                @Override
                public void onLiveFailed(final int errCode) {
                    // The failure callback is not assumed to run on the main thread, so view
                    // changes are posted to it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 5: too many viewers on the device
                            if (errCode == 5) {
                                progress_circular.setVisibility(View.GONE);
                                progress_circular1.setVisibility(View.GONE);
                                tvRemind00.setVisibility(View.VISIBLE);
                                tvRemind11.setVisibility(View.VISIBLE);
                                tvRemind00.setText("观看用户过多");
                                tvRemind11.setText("观看用户过多");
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
                    });
                }
            });
        }
    }
    /**
     * Fields are nulled after release, so later null checks treat the screen as not connected.
     */
    public void stopVideo() {
        if (mBallGlnkPlayer != null) {
            Log.e(TAG, "mBallGlnkPlayer release begin");
            mBallGlnkPlayer.release();
            mBallGlnkPlayer = null;
        }

        if (mGunGlnkPlayer != null) {
            Log.e(TAG, "mGunGlnkPlayer release begin");
            mGunGlnkPlayer.release();
            mGunGlnkPlayer = null;
        }
    }

    /**
     * This releases both players but keeps the fields set, unlike stopVideo.
     */
    public void stopVideo1() {
        if (mBallGlnkPlayer != null) {
            mBallGlnkPlayer.release();
        }

        if (mGunGlnkPlayer != null) {
            mGunGlnkPlayer.release();
        }
    }

    private void initMatrix(GlnkAViewRender render, AView view) {
        initMatrix(render, view, 0, 0);
    }

    private void initMatrix(GlnkAViewRender render, AView view, int videoWidth, int videoHeight) {
        if (render == null || view == null) return;

        int vw = videoWidth;
        int vh = videoHeight;

        // Zero or negative arguments, as the two-argument overload passes, fall back to the size
        // the render already knows.
        if (vw <= 0 || vh <= 0) {
            vw = render.getVideoWidth();
            vh = render.getVideoHeigth();
        }

        // The matrix is only reset after every check passes, so an unknown video size leaves the
        // previous transform in place.
        if (vw <= 0 || vh <= 0) {
            Log.d(TAG, "initMatrix: video size invalid, keep last matrix. vw=" + vw + ",vh=" + vh);
            return;
        }

        int winW = view.getWidth();
        int winH = view.getHeight();

        // A view that has not been laid out yet reports 0. Positive layout params are used next;
        // MATCH_PARENT and WRAP_CONTENT are negative and skipped. The last resort is the screen
        // size.
        if (winW <= 0 || winH <= 0) {
            android.view.ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams != null && layoutParams.width > 0) {
                winW = layoutParams.width;
            }
            if (layoutParams != null && layoutParams.height > 0) {
                winH = layoutParams.height;
            }
            if (winW <= 0) {
                winW = getResources().getDisplayMetrics().widthPixels;
            }
            if (winH <= 0) {
                winH = getResources().getDisplayMetrics().heightPixels;
            }
        }

        if (winW <= 0 || winH <= 0) {
            return;
        }

        // Center-crop: scale so the video fills the view, then center it
        float scaleX = winW / (float) vw;
        float scaleY = winH / (float) vh;
        // Keeping the larger factor makes the video cover the whole view and crop the overflow.
        // For a 1920x1080 frame in a 1080x1080 view, scaleX is 0.5625 and scaleY is 1.0, so the
        // scale is 1.0.
        float scale = Math.max(scaleX, scaleY);

        android.graphics.Matrix matrix = render.getMatrix();
        matrix.reset();
        matrix.postScale(scale, scale);
        // This centers the scaled frame. With the numbers above, x = (1080 - 1920) / 2 = -420 and
        // y = 0, so 420 px are cut from each side.
        matrix.postTranslate((winW - vw * scale) / 2.0f, (winH - vh * scale) / 2.0f);

        Log.d(TAG, "initMatrix: vw=" + vw + ",vh=" + vh + ",winW=" + winW + ",winH=" + winH + ",scale=" + scale);
    }

    /**
     * A snapshot needs both players and video on at least one of them. Files are written only when
     * both frames are non-null. A null frame returns without saving and without the toast.
     */
    private void Screenshots() {
        if ((mbBallHasVideo || mbGunHasVideo)
                && mBallGlnkPlayer != null && mGunGlnkPlayer != null) {
            Bitmap frame_ball = mBallGlnkPlayer.getFrame();
            Bitmap frame_gun = mGunGlnkPlayer.getFrame();

            if (frame_ball != null && frame_gun != null) {
                long l = System.currentTimeMillis();
                // The second name comes from a separate clock read plus 1, so it is always later
                // than the first and the two files never share a name.
                long l1 = System.currentTimeMillis() + 1;
                String pic_path_ball = ExtraFunc.DCIM_VIDEO + "/" + l + ".jpg";
                String thumb_pic_path_ball = ExtraFunc.DCIM_VIDEO_THUMB + "/" + l + ".jpg";
                String pic_path_gun = ExtraFunc.DCIM_VIDEO + "/" + l1 + ".jpg";
                String thumb_pic_path_gun = ExtraFunc.DCIM_VIDEO_THUMB + "/" + l1 + ".jpg";
                ExtraFunc.SaveBitmapToImage_(frame_ball, pic_path_ball, thumb_pic_path_ball, null);
                ExtraFunc.SaveBitmapToImage_(frame_gun, pic_path_gun, thumb_pic_path_gun, null);
                TipDialogs.NotificationMsg.show(this, R.drawable.logo_color, getString(R.string.app_name), getString(R.string.tip_snap_success))
                        .setOnNotificationClickListener(new TipDialogs.NotificationMsg.OnNotificationClickListener() {
                            @Override
                            public void OnClick(int type) {
                                Intent intent = new Intent(P2pRealplayGunBallActivity.this, ImageViewerActivity.class);
                                intent.putExtra("ARG_IMG_PATH", pic_path_ball);
                                intent.putExtra("ARG_IMG_PATH", pic_path_gun);
                                ActivityUtils.startActivity(intent);
                            }
                        });
            }
            return;
        }

        Toast.makeText(this, "连接中,请稍后...", Toast.LENGTH_SHORT).show();
    }

    private String saveLtVideoPath;
    private String saveLtVideoPath1;
    public void startRecordMp4() {
        // && binds tighter than ||, so this reads: no video on either channel, or either player
        // missing.
        if (mbBallHasVideo == false && mbGunHasVideo == false
                || mBallGlnkPlayer == null || mGunGlnkPlayer == null) {
            Toast.makeText(this, "连接中,请稍后...", Toast.LENGTH_SHORT).show();
            return;
        }

        ltTimestr = String.valueOf(System.currentTimeMillis());
        // This is a separate read plus 1, so the two mp4 names always differ.
        ltTimestr1 = String.valueOf(System.currentTimeMillis() + 1);

        saveLtVideoPath = ExtraFunc.DCIM_VIDEO + "/" + ltTimestr + ".mp4";
        saveLtVideoPath1 = ExtraFunc.DCIM_VIDEO + "/" + ltTimestr1 + ".mp4";
        int i = mBallGlnkPlayer.startRecord(saveLtVideoPath, 1);
        int i1 = mGunGlnkPlayer.startRecord(saveLtVideoPath1, 1);
        // Either non-zero result counts as failure. The record indicators are shown only when both
        // calls return 0.
        if(i != 0||i1 != 0) {
            Toast.makeText(this, "录像失败["+ i + "]", Toast.LENGTH_SHORT).show();

        } else {
            Toast.makeText(this, "开始录像", Toast.LENGTH_SHORT).show();
            ltRecordIndicator0.Show();
            ltRecordIndicator1.Show();
        }

    }
    private String ltTimestr;
    private String ltTimestr1;
    /**
     * Recording is stopped on both players together; if either is null, nothing is stopped.
     */
    public void stopRecordMp4() {
        if (mBallGlnkPlayer == null || mGunGlnkPlayer == null) {
            return;
        }

        mBallGlnkPlayer.stopRecord();
        mGunGlnkPlayer.stopRecord();

        ltRecordIndicator0.Hide();
        ltRecordIndicator1.Hide();

        Toast.makeText(this, "停止录像", Toast.LENGTH_SHORT).show();

        // Thumbnails reuse the timestamps set in startRecordMp4, so each .jpg pairs with its .mp4
        // by name.
        String thumb_pic_path = ExtraFunc.DCIM_VIDEO_THUMB + "/" + ltTimestr + ".jpg";
        String thumb_pic_path1 = ExtraFunc.DCIM_VIDEO_THUMB + "/" + ltTimestr1 + ".jpg";
        Bitmap frame = mBallGlnkPlayer.getFrame();
        Bitmap frame1 = mGunGlnkPlayer.getFrame();

        if(frame != null && frame1 != null) {
            ExtraFunc.SaveVideo(frame, null, thumb_pic_path, null);
            ExtraFunc.SaveVideo(frame1, null, thumb_pic_path1, null);

            Uri localUri = Uri.fromFile(new File(saveLtVideoPath));
            Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
            this.sendBroadcast(localIntent);
        }
    }

    /**
     * This returns -1 when the ball channel has no video or a talk request is already pending, and
     * 0 once talking starts. The pending flag and the 5 s message 10009 are cleared only by
     * stopTalking.
     */
    public int startTalking() {
        int result = -1;
        if (mbBallHasVideo == false || mBallGlnkPlayer == null) {
            Toast.makeText(this, "连接中,请稍后...", Toast.LENGTH_SHORT).show();
            return result;
        }

        if (mbIsTalkingReqing) {
            return result;
        }

        mbIsTalkingReqing = true;
        mLtBallHandler.sendEmptyMessageDelayed(10009, 5 * 1000);

        mBallGlnkPlayer.setTalkVolue(4d);
        mBallGlnkPlayer.startTalking();

        result = 0;

        return result;
    }

    public void stopTalking() {
        if (mBallGlnkPlayer == null) {
            return;
        }

        mBallGlnkPlayer.stopTalking();

        mbIsTalkingReqing = false;
        mLtBallHandler.removeMessages(10009);
    }

    /**
     * This returns 1 when the ball channel is not ready; otherwise it returns whatever
     * startTracking2 reports.
     */
    public int startTracking() {
        int result = 1;

        if (mbBallHasVideo == false || mBallGlnkPlayer == null) {
            Toast.makeText(this, "连接中,请稍后...", Toast.LENGTH_SHORT).show();
            return result;
        }

        mBallGlnkPlayer.setTrackVolue(4d);
        result = mBallGlnkPlayer.startTracking2(3);

        return result;
    }

    private GlnkPlayer mBallGlnkPlayer;
    private GlnkPlayer mGunGlnkPlayer;
    private boolean mbBallHasVideo;
    private boolean mbGunHasVideo;

    private boolean mbIsTalkingReqing;

    private AView mVideoViewBall;
    private AView mVideoViewGun;

    private GlnkAViewRender mBallGlnkAViewRender;
    private GlnkAViewRender mGunGlnkAViewRender;
    private View.OnLayoutChangeListener mBallLayoutChangeListener;
    private View.OnLayoutChangeListener mGunLayoutChangeListener;
    private final Handler mLtBallHandler;

    private OnVideoSizeChangedListener mBallOnVideoSizeChangedListener;
    private OnVideoSizeChangedListener mGunOnVideoSizeChangedListener;

}

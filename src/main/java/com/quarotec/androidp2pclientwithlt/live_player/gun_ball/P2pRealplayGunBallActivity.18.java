package com.quarotec.androidp2pclientwithlt.live_player.gun_ball;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import com.aliyun.iotx.linkvisual.media.liveintercom.LVLiveIntercom;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.LineWaveVoiceView;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.view.PanControlView;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.view.ZoomLayout;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.utils.DensityUtils;
import com.quarotec.androidp2pclientwithlt.utils.SystemInfoUtil;
import glnk.media.AView;
import glnk.media.GlnkAViewRender;

/**
 * Live view for a gun and ball camera pair. One player fills the screen and the other sits in a
 * small window, which is the one that can be dragged in full screen.
 */
public class P2pRealplayGunBallActivity extends BaseActivity implements View.OnClickListener {
    boolean isInFullScreen;
    boolean onViewAnimate;
    DeviceManager.Device mMainDevice;
    private AView mVideoViewGun;
    private AView mVideoViewBall;

    private GlnkAViewRender mBallGlnkAViewRender;
    private GlnkAViewRender mGunGlnkAViewRender;
    private LVLiveIntercom liveIntercom;
    @BindView(R.id.ptz_layout_fullscreen)
    PanControlView ptz_layout_fullscreen;
    //全屏时可以拖动的控件
    private RelativeLayout canDragGunBallPlayerView;
    @BindView(R.id.llLayoutFullTalk)
    LinearLayout llLayoutFullTalk;
    @BindView(R.id.iv_ptz_location)
    ImageView iv_ptz_location;
    @BindView(R.id.fullscreen_toolbar)
    RelativeLayout fullscreen_toolbar;
    @BindView(R.id.root_view)
    ConstraintLayout rootView;
    @BindView(R.id.id_play_win)
    RelativeLayout play_win;

    @BindView(R.id.id_play_win2)
    RelativeLayout play_win2;
    @BindView(R.id.id_portrait_realplay_ctrl)
    LinearLayout portrait_realplay_ctrl;
    @BindView(R.id.rl_full_zoom)
    LinearLayout rl_full_zoom;
    @BindView(R.id.rlGunZoomLayout)
    ZoomLayout rlGunZoomLayout;
    @BindView(R.id.rlBallZoomLayout)
    ZoomLayout rlBallZoomLayout;
    @BindView(R.id.line_wave_animation)
    LineWaveVoiceView line_wave_animation;

    @BindView(R.id.line_wave_animation1)
    LineWaveVoiceView line_wave_animation1;

    // 枪球联动  枪为大屏 球为小窗口
    private boolean isGunBig;
    private Handler autoFlowScrollHandler;
    private Runnable autoFlowScrollRunnable;

    /**
     * Orientation is read from the current resources rather than from newConfig. Landscape enters
     * full screen and portrait leaves it.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        //横屏
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            switchScreenOrientation(true);
            if (mMainDevice.devType == 1) {
                // These widths come from the layout still on screen, so the narrower window
                // becomes the draggable one. devType 1 compares the play windows, and other types
                // compare the zoom layouts.
                canDragGunBallPlayerView = play_win.getWidth() < play_win2.getWidth() ? play_win : play_win2;
            } else {
                // Gun counts as the big view when the ball layout is narrower, and the narrower
                // layout is then the draggable one.
                isGunBig = rlBallZoomLayout.getWidth() < rlGunZoomLayout.getWidth();
                canDragGunBallPlayerView = isGunBig ? rlBallZoomLayout : rlGunZoomLayout;
            }
            if (autoFlowScrollHandler != null) {
                autoFlowScrollHandler.removeCallbacksAndMessages(null);
            }

        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            switchScreenOrientation(false);
            canDragGunBallPlayerView = null;
            // A new main-thread handler is made on each return to portrait, and the auto scroll
            // runs 5000 ms later. The landscape branch clears pending callbacks so it does not
            // fire in full screen.
            autoFlowScrollHandler = new Handler(Looper.getMainLooper());
            autoFlowScrollHandler.postDelayed(autoFlowScrollRunnable, 5000);
        }
        // Talk is stopped on every orientation change. Both wave views are hidden as well, so no
        // recording indicator is left over from the previous layout.
        liveIntercom.stop();

        if (line_wave_animation.getVisibility() == View.VISIBLE) {
            line_wave_animation.setVisibility(View.GONE);
            line_wave_animation.stopRecord();
        }

        if (line_wave_animation1.getVisibility() == View.VISIBLE) {
            line_wave_animation1.setVisibility(View.GONE);
            line_wave_animation1.stopRecord();
        }
        super.onConfigurationChanged(newConfig);
        // Matrix setup is posted so it runs after the view is laid out at its new size. The null
        // checks skip players that have not been created.
        if (mVideoViewGun != null) {
            //listen view layout change
            mVideoViewGun.post(new Runnable() {
                @Override
                public void run() {
                    initMatrix(mGunGlnkAViewRender, mVideoViewGun);
                }
            });
        }
        if (mVideoViewBall != null) {
            //listen view layout change
            mVideoViewBall.post(new Runnable() {
                @Override
                public void run() {
                    initMatrix(mBallGlnkAViewRender, mVideoViewBall);
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys are consumed here so they always change the media volume through
        // SystemInfoUtil.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                //增大音量
                SystemInfoUtil.adjustMediaVolumeValue(this, true);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                //减小音量
                SystemInfoUtil.adjustMediaVolumeValue(this, false);
                return true;
            case KeyEvent.KEYCODE_BACK:
                if (isInFullScreen) {
                    // In full screen, back is consumed even while a view animation runs, and
                    // portrait is only requested when no animation is in progress. Outside full
                    // screen, back falls through to the default handling.
                    if (!onViewAnimate) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Rebuilds the root constraint layout from the bound views for the given orientation, then
     * picks the draggable window once layout has run.
     */
    private void switchPlayer(boolean isLandScape) {
        // Every child is detached first because a view that still has a parent cannot be added
        // again. Each branch re-adds the same views with new constraints, and any view not
        // re-added stays off screen.
        rootView.removeAllViews();
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int screenWidth = outMetrics.widthPixels;
        int screenHeight = outMetrics.heightPixels;

        // Width is converted to dp and rounded half up. For example, 1080 px at density 3.0 gives
        // 360 dp, so the player width below is 408 dp before it is converted back to pixels.
        final int screenWidthDP = (int) (screenWidth / getResources().getDisplayMetrics().density + 0.5f);

        // Landscape puts play_win at full size and play_win2 in the small window. Portrait swaps
        // the two, and all other controls are laid out the same way in both branches.
        if (isLandScape) {
            iv_ptz_location.setVisibility(View.GONE);

            //约束布局
            //video
            ConstraintLayout.LayoutParams vlp = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.MATCH_PARENT);
            ConstraintLayout.LayoutParams videoLp = (ConstraintLayout.LayoutParams) play_win.getLayoutParams();
            videoLp.width = dip2px(screenWidthDP + 48);
            videoLp.height = ConstraintLayout.LayoutParams.MATCH_PARENT;
            play_win.setLayoutParams(videoLp);
            rootView.addView(play_win, vlp);

            //上方toolbar
            ConstraintLayout.LayoutParams toolbarp0 = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT);
            toolbarp0.topToTop = R.id.root_view;
            fullscreen_toolbar.setVisibility(View.VISIBLE);
            rootView.addView(fullscreen_toolbar, toolbarp0);
            fullscreen_toolbar.setBackground(getResources().getDrawable(R.drawable.background_black_trans_round));
            portrait_realplay_ctrl.setBackground(getResources().getDrawable(R.drawable.background_black_trans_round));
            //下方按钮
            ConstraintLayout.LayoutParams clp0 = new ConstraintLayout.LayoutParams(
                    screenWidth / 2,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT);
            // The control bar spans half the screen width and is pinned to the bottom right
            // corner.
            clp0.bottomToBottom = R.id.root_view;
            clp0.rightToRight = R.id.root_view;
            rootView.addView(portrait_realplay_ctrl, clp0);

            //小窗口
            ConstraintLayout.LayoutParams playwin2P = new ConstraintLayout.LayoutParams(screenWidth / 4, screenHeight / 4);
            playwin2P.leftToLeft = R.id.root_view;
            playwin2P.topToTop = R.id.root_view;
            playwin2P.bottomToBottom = R.id.root_view;
            playwin2P.leftMargin = DensityUtils.dp2px(this, 100);
            playwin2P.horizontalBias = 0f;
            playwin2P.verticalBias = 0.1f;
            rootView.addView(play_win2, playwin2P);

            //右侧缩放按钮
            ConstraintLayout.LayoutParams zoomP = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            zoomP.topToTop = R.id.root_view;
            zoomP.rightToRight = R.id.root_view;
            rl_full_zoom.setVisibility(View.VISIBLE);
            zoomP.rightMargin = DensityUtils.dp2px(this, 50);
            zoomP.horizontalBias = 1f;
            zoomP.verticalBias = 0.5f;
            rootView.addView(rl_full_zoom, zoomP);

            //左侧方向按钮 ptz_layout_fullscreen
            ConstraintLayout.LayoutParams ptzp = new ConstraintLayout.LayoutParams(screenHeight / 2, screenHeight / 2);
            ptzp.leftToLeft = R.id.root_view;
            ptzp.topToTop = R.id.root_view;
            ptzp.bottomToBottom = R.id.root_view;
            ptz_layout_fullscreen.setVisibility(View.VISIBLE);
            ptzp.leftMargin = DensityUtils.dp2px(this, 50);
            ptzp.horizontalBias = 0f;
            ptzp.verticalBias = 0.5f;
            rootView.addView(ptz_layout_fullscreen, ptzp);


            ConstraintLayout.LayoutParams llLayoutFullTalkP = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT);
            llLayoutFullTalkP.rightToRight = R.id.root_view;
            llLayoutFullTalkP.topToTop = R.id.root_view;
            llLayoutFullTalkP.bottomToBottom = R.id.root_view;
            llLayoutFullTalkP.setMargins(0, 0, DensityUtils.dp2px(this, 16), 0);
            rootView.addView(llLayoutFullTalk, llLayoutFullTalkP);

        } else {
            //约束布局
            //video
            ConstraintLayout.LayoutParams vlp = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.MATCH_PARENT);
            ConstraintLayout.LayoutParams videoLp = (ConstraintLayout.LayoutParams) play_win2.getLayoutParams();
            videoLp.width = dip2px(screenWidthDP + 48);
            videoLp.height = ConstraintLayout.LayoutParams.MATCH_PARENT;
            play_win2.setLayoutParams(videoLp);
            rootView.addView(play_win2, vlp);

            //上方toolbar
            ConstraintLayout.LayoutParams toolbarp0 = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT);
            toolbarp0.topToTop = R.id.root_view;
            fullscreen_toolbar.setVisibility(View.VISIBLE);
            rootView.addView(fullscreen_toolbar, toolbarp0);
            fullscreen_toolbar.setBackground(getResources().getDrawable(R.drawable.background_black_trans_round));
            portrait_realplay_ctrl.setBackground(getResources().getDrawable(R.drawable.background_black_trans_round));
            //下方按钮
            ConstraintLayout.LayoutParams clp0 = new ConstraintLayout.LayoutParams(
                    screenWidth / 2,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT);
            clp0.bottomToBottom = R.id.root_view;
            clp0.rightToRight = R.id.root_view;
            rootView.addView(portrait_realplay_ctrl, clp0);

            //小窗口
            ConstraintLayout.LayoutParams playwin2P = new ConstraintLayout.LayoutParams(screenWidth / 4, screenHeight / 4);
            playwin2P.leftToLeft = R.id.root_view;
            playwin2P.topToTop = R.id.root_view;
            playwin2P.bottomToBottom = R.id.root_view;
            playwin2P.leftMargin = DensityUtils.dp2px(this, 100);
            playwin2P.horizontalBias = 0f;
            playwin2P.verticalBias = 0.1f;
            rootView.addView(play_win, playwin2P);

            //右侧缩放按钮
            ConstraintLayout.LayoutParams zoomP = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            zoomP.topToTop = R.id.root_view;
            zoomP.rightToRight = R.id.root_view;
            rl_full_zoom.setVisibility(View.VISIBLE);
            zoomP.rightMargin = DensityUtils.dp2px(this, 50);
            zoomP.horizontalBias = 1f;
            zoomP.verticalBias = 0.5f;
            rootView.addView(rl_full_zoom, zoomP);

            //左侧方向按钮 ptz_layout_fullscreen
            ConstraintLayout.LayoutParams ptzp = new ConstraintLayout.LayoutParams(screenHeight / 2, screenHeight / 2);
            ptzp.leftToLeft = R.id.root_view;
            ptzp.topToTop = R.id.root_view;
            ptzp.bottomToBottom = R.id.root_view;
            ptz_layout_fullscreen.setVisibility(View.VISIBLE);
            ptzp.leftMargin = DensityUtils.dp2px(this, 50);
            ptzp.horizontalBias = 0f;
            ptzp.verticalBias = 0.5f;
            rootView.addView(ptz_layout_fullscreen, ptzp);

            ConstraintLayout.LayoutParams llLayoutFullTalkP = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT);
            llLayoutFullTalkP.rightToRight = R.id.root_view;
            llLayoutFullTalkP.topToTop = R.id.root_view;
            llLayoutFullTalkP.bottomToBottom = R.id.root_view;
            llLayoutFullTalkP.setMargins(0, 0, DensityUtils.dp2px(this, 16), 0);
            rootView.addView(llLayoutFullTalk, llLayoutFullTalkP);
        }

        // the smaller player window becomes the draggable one once laid out
        play_win.post(new Runnable() {
            @Override
            public void run() {
                canDragGunBallPlayerView = play_win.getWidth() < play_win2.getWidth() ? play_win : play_win2;
            }
        });
    }
}

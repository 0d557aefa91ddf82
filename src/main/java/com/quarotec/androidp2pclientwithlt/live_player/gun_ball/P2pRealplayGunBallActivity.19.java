package com.quarotec.androidp2pclientwithlt.live_player.gun_ball;

import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import com.aliyun.iotx.linkvisual.media.video.views.ZoomableTextureView;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.ImgButton;
import com.quarotec.androidp2pclientwithlt.ext.LineWaveVoiceView;
import com.quarotec.androidp2pclientwithlt.ext.RecordIndicator;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.view.PanControlView;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.view.ZoomLayout;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.utils.DensityUtils;
import com.quarotec.androidp2pclientwithlt.utils.SystemInfoUtil;
import com.quarotec.androidp2pclientwithlt.utils.ToggleViewOutBound;
import glnk.media.AView;

/**
 * Live view for a device with two channels shown together: chn0 renders into the first window and
 * chn1 into the second. They are stacked in portrait and shown as picture-in-picture in
 * fullscreen.
 */
public class P2pRealplayGunBallActivity extends BaseActivity implements View.OnClickListener {

    private PlayChannel chn0;
    private PlayChannel chn1;

    private boolean chn_sync;

    @BindView(R.id.root_view)
    ConstraintLayout rootView;
    @BindView(R.id.fullscreen_toolbar)
    RelativeLayout fullscreen_toolbar;
    @BindView(R.id.id_play_win)
    RelativeLayout play_win;
    @BindView(R.id.id_portrait_realplay_ctrl)
    LinearLayout portrait_realplay_ctrl;
    @BindView(R.id.id_play_win2)
    RelativeLayout play_win2;
    @BindView(R.id.render_view0)
    ZoomableTextureView render_view0;
    @BindView(R.id.player_channel_win_layout0)
    RelativeLayout player_channel_win0;
    @BindView(R.id.render_view1)
    ZoomableTextureView render_view1;
    @BindView(R.id.player_channel_win_layout1)
    RelativeLayout player_channel_win1;
    @BindView(R.id.bottom_navigation_bar)
    LinearLayout mBottomNavigationBar;
    @BindView(R.id.flFlow)
    FrameLayout flFlow;
    @BindView(R.id.line_wave_animation1)
    LineWaveVoiceView line_wave_animation1;
    @BindView(R.id.id_portrait_ctrl_btn5)
    ImgButton portrait_ctrl_btn5;
    @BindView(R.id.ptzAllFunction)
    ConstraintLayout ptzAllFunction;
    @BindView(R.id.ptz_layout_fullscreen)
    PanControlView ptz_layout_fullscreen;
    @BindView(R.id.check_ptz)
    LinearLayout check_ptz;
    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;
    @BindView(R.id.rlSpeech)
    RelativeLayout rlSpeech;
    @BindView(R.id.rl_full_zoom)
    LinearLayout rl_full_zoom;
    @BindView(R.id.llLayoutFullTalk)
    LinearLayout llLayoutFullTalk;
    @BindView(R.id.iv_ptz_location)
    ImageView iv_ptz_location;
    @BindView(R.id.iv_ptz_location1)
    ImageView iv_ptz_location1;
    @BindView(R.id.ImageViewBall)
    ImageView ImageViewBall;
    @BindView(R.id.ImageViewGun)
    ImageView ImageViewGun;
    @BindView(R.id.clPrintLog)
    RelativeLayout clPrintLog;
    @BindView(R.id.llBallLoading)
    RelativeLayout llBallLoading;
    @BindView(R.id.llGunLoading)
    RelativeLayout llGunLoading;
    @BindView(R.id.ivLtBall)
    ImageView ivLtBall;
    @BindView(R.id.ivLtGun)
    ImageView ivLtGun;
    @BindView(R.id.ltRecordIndicator0)
    RecordIndicator ltRecordIndicator0;
    @BindView(R.id.ltRecordIndicator1)
    RecordIndicator ltRecordIndicator1;
    @BindView(R.id.rlBallZoomLayout)
    ZoomLayout rlBallZoomLayout;
    @BindView(R.id.rlGunZoomLayout)
    ZoomLayout rlGunZoomLayout;
    @BindView(R.id.tvPowerLevel)
    TextView tvPowerLevel;

    private boolean openPtz;
    private boolean isFullPtz;

    private AView mVideoViewBall;
    private AView mVideoViewGun;
    /**
     * System UI visibility flags saved on entering fullscreen and written back on leaving it.
     */
    int mUserVisibility;

    /**
     * One-shot flag. While it is true, the next layout pass of either play window attaches the
     * texture views and starts playback; then it is cleared.
     */
    boolean firstTimePlay;
    private int smallPlayerWidth;
    private int isPlatfrom;

    /**
     * True only while the control bar is sliding out in fullscreen.
     */
    boolean onViewAnimate;
    boolean isInFullScreen;
    /**
     * Whether the fullscreen controls are on screen. It is set to the new fullscreen state on
     * every switch and cleared when the delayed hide runs.
     */
    boolean isFullScreenCtrlShow = false;


    /**
     * Rebuilds the screen for fullscreen (true) or portrait (false). isPlatfrom 2 uses the ball
     * and gun zoom layouts with AView players; other values use the two play windows with texture
     * views. Each call starts from an empty root, so it can run again on every orientation change.
     */
    void switchScreenOrientation(boolean isInFullScreen) {
        this.isInFullScreen = isInFullScreen;
        // Every child of the root is detached here and the layout is rebuilt below. A view the
        // chosen branch does not add back stays off screen until the next switch.
        rootView.removeAllViews();
        isFullScreenCtrlShow = isInFullScreen;

        // resetView takes a visibility value: 0 equals View.VISIBLE and 8 equals View.GONE. The
        // toolbar and control bar start shown; the talk, zoom and PTZ panels start hidden.
        ToggleViewOutBound.resetView(fullscreen_toolbar, 0);
        ToggleViewOutBound.resetView(portrait_realplay_ctrl, 0);
        ToggleViewOutBound.resetView(llLayoutFullTalk, 8);
        ToggleViewOutBound.resetView(rl_full_zoom, 8);
        ToggleViewOutBound.resetView(ptz_layout_fullscreen, 8);
        ConstraintLayout.LayoutParams play_win_params;
        ConstraintLayout.LayoutParams play_win_params_2;

        if (!isInFullScreen) {
            // The fifth control button is shown only in fullscreen.
            portrait_ctrl_btn5.setVisibility(View.GONE);
        } else {
            portrait_ctrl_btn5.setVisibility(View.VISIBLE);
        }
        // Both one-shot listeners share the firstTimePlay flag. Whichever layout pass comes first
        // starts playback and clears the flag, so the other returns without doing anything. Each
        // listener removes itself, so it runs at most once per registration.
        play_win.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                play_win.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (firstTimePlay) {
                    firstTimePlay = false;
                    try {
                        // The texture view is set before each start call. Both channels are
                        // started from this first window's layout pass.
                        chn0.player.setTextureView(render_view0);
                        _StartPlay(chn0);
                        chn1.player.setTextureView(render_view1);
                        _StartPlay1(chn1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        play_win2.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                play_win2.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (firstTimePlay) {
                    firstTimePlay = false;
                    try {
                        chn1.player.setTextureView(render_view1);
                        _StartPlay(chn1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        if (isInFullScreen) {
            show3dPtz(false);
            openPtz = false;
            iv_ptz_location.setVisibility(View.GONE);
            // set fullscreen
            DisplayMetrics dm = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            int height = dm.heightPixels;

            // Screen width in dp, rounded to nearest: 1080 px at density 3.0 gives 360.
            int dpi = (int) (width / getResources().getDisplayMetrics().density + 0.5f);

            float density  = getResources().getDisplayMetrics().density;

            SystemInfoUtil.setNavigationBarColor(this, ContextCompat.getColor(this, R.color.black));

            ConstraintLayout.LayoutParams channel_win_params;
            ConstraintLayout.LayoutParams channel_win_params2;
            // Saved before the fullscreen flags overwrite it, so the portrait branch can restore
            // the flags that were set before. If portrait runs before fullscreen was ever entered,
            // the field still holds its default 0.
            mUserVisibility = getWindow().getDecorView().getSystemUiVisibility();
            // Content is laid out behind where the status bar was, and the status bar is hidden.
            // FLAG_FULLSCREEN is also set on the window; both are undone in the portrait branch.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (isPlatfrom == 2) {
                // A view can have only one parent. Clearing the root detaches the zoom layouts but
                // leaves the video views and record indicators inside them. They are cleared here
                // before being added again, or addView would throw IllegalStateException.
                rlBallZoomLayout.removeAllViews();
                rlGunZoomLayout.removeAllViews();
                channel_win_params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                channel_win_params.topToTop = R.id.root_view;
                channel_win_params.leftMargin = 0;
                channel_win_params.topMargin = 0;
                channel_win_params.width = width;
                channel_win_params.height = height;
                rootView.addView(rlBallZoomLayout, channel_win_params);

                // In this branch the ball and gun AViews are used without a null check, so they
                // must already exist. The portrait branch creates them on demand.
                mVideoViewBall.setId(R.id.id_ball_view);
                mVideoViewBall.setBackgroundColor(getResources().getColor(R.color.black));
                channel_win_params2 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                // 设置内容区域
                channel_win_params2.leftMargin = 0;
                channel_win_params2.topMargin = 0;
                channel_win_params2.width = width;
                channel_win_params2.height = height;
                rlBallZoomLayout.addView(mVideoViewBall, channel_win_params2);

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.rightMargin = DensityUtils.dp2px(P2pRealplayGunBallActivity.this, 12.0f);
                layoutParams.topMargin = DensityUtils.dp2px(P2pRealplayGunBallActivity.this, 12.0f);
                rlBallZoomLayout.addView(ltRecordIndicator0, layoutParams);


                channel_win_params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                channel_win_params.topToBottom = R.id.id_toolbar_normal;
                channel_win_params.leftToLeft = R.id.root_view;
                channel_win_params.rightToRight = R.id.root_view;
                channel_win_params.bottomToTop = R.id.rlGunZoomLayout;
                rootView.addView(llBallLoading, channel_win_params);

                ConstraintLayout.LayoutParams ivLtBallParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                ivLtBallParams.topToBottom = R.id.id_toolbar_normal;
                ivLtBallParams.leftToLeft = R.id.root_view;
                rootView.addView(ivLtBall, ivLtBallParams);

                channel_win_params2 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                // 设置内容区域
                channel_win_params2.leftMargin = 0;
                channel_win_params2.topMargin = 0;
                // The gun picture sits over the full-screen ball picture at a quarter of the
                // screen in each direction, e.g. 2340x1080 gives 585x270 px. The AView inside gets
                // the same size so the video fills the small window.
                int gunWidth = channel_win_params2.width = width/4;
                int gunHeight = channel_win_params2.height = height/4;

                channel_win_params2.leftMargin = DensityUtils.dp2px(this,100);
                channel_win_params2.horizontalBias = 0.0f;
                channel_win_params2.verticalBias = 0.20f;

                rootView.addView(rlGunZoomLayout, channel_win_params2);

                mVideoViewGun.setBackgroundColor(getResources().getColor(R.color.black));
                channel_win_params2 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                // 设置内容区域
                channel_win_params2.leftMargin = 0;
                channel_win_params2.topMargin = 0;
                channel_win_params2.width = gunWidth;
                channel_win_params2.height = gunHeight;
                rlGunZoomLayout.addView(mVideoViewGun, channel_win_params2);

                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.rightMargin = DensityUtils.dp2px(P2pRealplayGunBallActivity.this, 12.0f);
                layoutParams.topMargin = DensityUtils.dp2px(P2pRealplayGunBallActivity.this, 12.0f);
                rlGunZoomLayout.addView(ltRecordIndicator1, layoutParams);

                channel_win_params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                channel_win_params.topToBottom = R.id.rlBallZoomLayout;
                channel_win_params.leftToLeft = R.id.root_view;
                channel_win_params.rightToRight = R.id.root_view;
                channel_win_params.bottomToTop = R.id.id_portrait_realplay_ctrl;
                rootView.addView(llGunLoading, channel_win_params);

                ConstraintLayout.LayoutParams ivLtGunParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                ivLtGunParams.topToBottom = R.id.rlBallZoomLayout;
                ivLtGunParams.leftToLeft = R.id.root_view;
                rootView.addView(ivLtGun, ivLtGunParams);
            } else {
                // fullscreen
                channel_win_params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);

                play_win_params = (ConstraintLayout.LayoutParams) play_win.getLayoutParams();
                // The play window is given 48dp more than the screen width, e.g. 360 + 48 = 408dp.
                play_win_params.width = dip2px(dpi + 48);
                play_win_params.height = ConstraintLayout.LayoutParams.MATCH_PARENT;
                play_win.setLayoutParams(play_win_params);
                rootView.addView(play_win, channel_win_params);

                // The second window floats over the first at a quarter of the screen in each
                // direction. It is pinned 100dp from the left and sits at 10% of its vertical free
                // range.
                channel_win_params2 = new ConstraintLayout.LayoutParams(width / 4, height / 4);
                channel_win_params2.leftToLeft = R.id.root_view;
                channel_win_params2.topToTop = R.id.root_view;
                channel_win_params2.bottomToBottom = R.id.root_view;

                channel_win_params2.leftMargin = DensityUtils.dp2px(this,100);
                channel_win_params2.horizontalBias = 0.0f;
                channel_win_params2.verticalBias = 0.10f;

                rootView.addView(play_win2, channel_win_params2);
                player_channel_win1.setBackgroundColor(getResources().getColor(R.color.black));
                // smallPlayerWidth is used as padding on every side, leaving a black frame around
                // the small picture.
                player_channel_win1.setPadding(smallPlayerWidth, smallPlayerWidth, smallPlayerWidth, smallPlayerWidth);
            }
            // Controls shared by both fullscreen layouts are added after the video views, so they
            // are drawn on top of them.
            channel_win_params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            channel_win_params.topToTop = R.id.root_view;
            fullscreen_toolbar.setVisibility(View.VISIBLE);
            rootView.addView(fullscreen_toolbar, channel_win_params);
            fullscreen_toolbar.setBackground(getResources().getDrawable(R.drawable.background_black_trans_round));
            portrait_realplay_ctrl.setBackground(getResources().getDrawable(R.drawable.background_black_trans_round));

            // The control bar takes half the screen width and sits in the bottom-right corner.
            channel_win_params2 = new ConstraintLayout.LayoutParams(width / 2, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            channel_win_params2.bottomToBottom = R.id.root_view;
            channel_win_params2.rightToRight = R.id.root_view;
            rootView.addView(portrait_realplay_ctrl, channel_win_params2);

            channel_win_params2 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            channel_win_params2.topToTop = R.id.root_view;
            channel_win_params2.rightToRight = R.id.root_view;
            channel_win_params2.bottomToBottom = R.id.root_view;

            rl_full_zoom.setVisibility(View.VISIBLE);
            channel_win_params2.rightMargin = DensityUtils.dp2px(this,50);
            channel_win_params2.horizontalBias = 1.0f;
            channel_win_params2.verticalBias = 0.5f;
            rootView.addView(rl_full_zoom, channel_win_params2);

            // Square PTZ pad whose side is half the screen height, e.g. 540 px on a 1080 px tall
            // screen. It is centred vertically, 50dp from the left edge.
            channel_win_params2 = new ConstraintLayout.LayoutParams(height / 2, height / 2);
            channel_win_params2.leftToLeft = R.id.root_view;
            channel_win_params2.topToTop = R.id.root_view;
            channel_win_params2.bottomToBottom = R.id.root_view;

            ptz_layout_fullscreen.setVisibility(View.VISIBLE);
            channel_win_params2.leftMargin = DensityUtils.dp2px(this,50);
            channel_win_params2.horizontalBias = 0.0f;
            channel_win_params2.verticalBias = 0.5f;
            rootView.addView(ptz_layout_fullscreen, channel_win_params2);

            channel_win_params2 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            channel_win_params2.rightToRight = R.id.root_view;
            channel_win_params2.topToTop = R.id.root_view;
            channel_win_params2.bottomToBottom = R.id.root_view;

            channel_win_params2.setMargins(0, 0, DensityUtils.dp2px(this,16), 0);
            rootView.addView(llLayoutFullTalk, channel_win_params2);

            // hide the fullscreen controls after a delay
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // This runs 4000 ms after the switch. By then the user may have left
                    // fullscreen or already hidden the controls, so both are checked again before
                    // anything is animated out.
                    if (P2pRealplayGunBallActivity.this.isInFullScreen && isFullScreenCtrlShow) {
                        ToggleViewOutBound.hideToLeft(400,fullscreen_toolbar,null);
                        ToggleViewOutBound.hideToRight(400,rl_full_zoom,null);
                        ToggleViewOutBound.hideToLeft(400,ptz_layout_fullscreen,null);
                        // Posted so the control bar has been measured first. With a height of 0
                        // there is nothing to slide out, and the bar is left as it is.
                        portrait_realplay_ctrl.post(()->{
                            if (portrait_realplay_ctrl.getHeight() > 0) {
                                ToggleViewOutBound.hideToBottom(400, portrait_realplay_ctrl, new ToggleViewOutBound.ToggleProgress() {
                                    @Override
                                    public void onToggleStart() {
                                        // onViewAnimate stays true for the 400 ms slide, so other
                                        // code can tell the bar is moving.
                                        onViewAnimate = true;
                                    }

                                    @Override
                                    public void onToggleEnd() {
                                        onViewAnimate = false;
                                    }
                                });
                            }
                        });
                        // Cleared at once rather than when the animations end, so a later delayed
                        // run finds nothing left to hide.
                        isFullScreenCtrlShow = false;
                    }
                }
            }, 4000);
        } else {
            show3dPtz(true);
            isFullPtz = false;
            if (mBottomNavigationBar.getVisibility() == View.GONE) {
                mBottomNavigationBar.setVisibility(View.VISIBLE);
            }
            iv_ptz_location.setVisibility(View.VISIBLE);
            SystemInfoUtil.setNavigationBarColor(this, ContextCompat.getColor(this, R.color.white));
            getWindow().getDecorView().setSystemUiVisibility(mUserVisibility);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ConstraintLayout.LayoutParams channel_win_params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            channel_win_params.topToTop = R.id.root_view;
            rootView.addView(toolbar_normal, channel_win_params);
            ConstraintLayout.LayoutParams channel_win_params2;
            if (isPlatfrom == 2) {
                WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics dm = new DisplayMetrics();
                // getRealMetrics includes the area of the system bars, unlike getMetrics used in
                // the fullscreen branch.
                wm.getDefaultDisplay().getRealMetrics(dm);
                int width = dm.widthPixels;
                // 16:9 video height in whole pixels: a width of 1080 gives 9720 / 16 = 607,
                // rounded down by integer division.
                int height = 9 * width / 16;

                // As in the fullscreen branch, the zoom layouts still hold their old children
                // after the root is cleared, and those children are added to them again below.
                rlBallZoomLayout.removeAllViews();
                rlGunZoomLayout.removeAllViews();
                channel_win_params2 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                channel_win_params2.topToBottom = R.id.id_toolbar_normal;
                channel_win_params2.leftToLeft = R.id.root_view;
                channel_win_params2.leftMargin = 0;
                channel_win_params2.topMargin = 0;
                channel_win_params2.width = width;
                channel_win_params2.height = height;

                rootView.addView(rlBallZoomLayout, channel_win_params2);

                // Created on first use; later calls reuse the same AView.
                if (this.mVideoViewBall == null) {
                    this.mVideoViewBall = new AView(this);
                }
                mVideoViewBall.setBackgroundColor(getResources().getColor(R.color.black));
                channel_win_params2 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                channel_win_params2.leftMargin = 0;
                channel_win_params2.topMargin = 0;
                channel_win_params2.width = width;
                channel_win_params2.height = height;
                rlBallZoomLayout.addView(mVideoViewBall,channel_win_params2);

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.rightMargin = DensityUtils.dp2px(P2pRealplayGunBallActivity.this, 12.0f);
                layoutParams.topMargin = DensityUtils.dp2px(P2pRealplayGunBallActivity.this, 12.0f);
                rlBallZoomLayout.addView(ltRecordIndicator0, layoutParams);

                int height1 = DensityUtils.dp2px(this,40);
                ConstraintLayout.LayoutParams lineWaveParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, height1);
                lineWaveParams.bottomToBottom = R.id.rlBallZoomLayout;
                lineWaveParams.leftToLeft = R.id.rlBallZoomLayout;
                lineWaveParams.rightToRight = R.id.rlBallZoomLayout;
                // This view is added to the root, not the zoom layout, and constrained to the ball
                // window's edges, so it overlays the bottom 40dp of the ball picture. It starts
                // hidden and is raised above the views added before it.
                rootView.addView(line_wave_animation1, lineWaveParams);
                line_wave_animation1.setVisibility(View.GONE);
                line_wave_animation1.bringToFront();

                showBallPlayerBg();
                rlBallZoomLayout.addView(ImageViewBall);

                ConstraintLayout.LayoutParams layoutParams1 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                layoutParams1.topToBottom = R.id.id_toolbar_normal;
                layoutParams1.leftToLeft = R.id.root_view;
                layoutParams1.rightToRight = R.id.root_view;
                layoutParams1.bottomToTop = R.id.rlGunZoomLayout;
                rootView.addView(llBallLoading, layoutParams1);

                ConstraintLayout.LayoutParams ivLtBallParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                ivLtBallParams.topToBottom = R.id.id_toolbar_normal;
                ivLtBallParams.leftToLeft = R.id.root_view;
                rootView.addView(ivLtBall, ivLtBallParams);

                // Size and margins here are raw pixels, not dp, so the label's on-screen size
                // changes with screen density.
                ConstraintLayout.LayoutParams tvPowerLevelParams = new ConstraintLayout.LayoutParams(120, 60);
                tvPowerLevelParams.topToBottom = R.id.id_toolbar_normal;
                tvPowerLevelParams.leftToRight = R.id.ivLtBall;
                tvPowerLevelParams.leftMargin = 10;
                tvPowerLevelParams.topMargin = 10;
                rootView.addView(tvPowerLevel, tvPowerLevelParams);

                channel_win_params2 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                channel_win_params2.topToBottom = R.id.rlBallZoomLayout;
                channel_win_params2.leftMargin = 0;
                channel_win_params2.topMargin = 0;
                channel_win_params2.width = width;
                channel_win_params2.height = height;


                rootView.addView(rlGunZoomLayout, channel_win_params2);

                if (this.mVideoViewGun == null) {
                    this.mVideoViewGun = new AView(this);
                }
                mVideoViewGun.setBackgroundColor(getResources().getColor(R.color.black));
                channel_win_params2 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                channel_win_params2.leftMargin = 0;
                channel_win_params2.topMargin = 0;
                channel_win_params2.width = width;
                channel_win_params2.height = height;
                rlGunZoomLayout.addView(mVideoViewGun,channel_win_params2);

                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.rightMargin = DensityUtils.dp2px(P2pRealplayGunBallActivity.this, 12.0f);
                layoutParams.topMargin = DensityUtils.dp2px(P2pRealplayGunBallActivity.this, 12.0f);
                rlGunZoomLayout.addView(ltRecordIndicator1, layoutParams);

                showGunPlayerBg();
                rlGunZoomLayout.addView(ImageViewGun);
                ConstraintLayout.LayoutParams layoutParams2 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                layoutParams2.topToBottom = R.id.rlBallZoomLayout;
                layoutParams2.leftToLeft = R.id.root_view;
                layoutParams2.rightToRight = R.id.root_view;
                layoutParams2.bottomToTop = R.id.id_portrait_realplay_ctrl;
                rootView.addView(llGunLoading, layoutParams2);

                ConstraintLayout.LayoutParams ivLtGunParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                ivLtGunParams.topToBottom = R.id.rlBallZoomLayout;
                ivLtGunParams.leftToLeft = R.id.root_view;
                rootView.addView(ivLtGun, ivLtGunParams);

                ConstraintLayout.LayoutParams locationParams = new ConstraintLayout.LayoutParams(dip2px(48), dip2px(48));
                locationParams.topToBottom = R.id.rlBallZoomLayout;
                locationParams.leftToLeft = R.id.root_view;
                locationParams.rightToRight = R.id.root_view;
                locationParams.bottomToTop = R.id.id_portrait_realplay_ctrl;
                rootView.addView(iv_ptz_location1, locationParams);
                iv_ptz_location1.setVisibility(View.VISIBLE);
            } else {
                // A height of 0 with dimensionRatio "h,16:9" lets ConstraintLayout derive the
                // height from the full width: 1080 px wide gives about 607 px.
                channel_win_params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, 0);
                channel_win_params.dimensionRatio = "h,16:9";
                channel_win_params.topToBottom = R.id.id_toolbar_normal;
                WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics dm = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(dm);
                play_win_params = (ConstraintLayout.LayoutParams) play_win.getLayoutParams();
                float density  = getResources().getDisplayMetrics().density;
                int dpi = (int) (dm.widthPixels / density + 0.5f);
                play_win_params.width = dip2px(dpi);
                play_win_params.height = ConstraintLayout.LayoutParams.MATCH_PARENT;
                play_win.setLayoutParams(play_win_params);
                rootView.addView(play_win, channel_win_params);

                channel_win_params2 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, 0);
                channel_win_params2.dimensionRatio = "h,16:9";
                play_win_params_2 = (ConstraintLayout.LayoutParams) play_win2.getLayoutParams();
                density  = getResources().getDisplayMetrics().density;
                dpi = (int) (dm.widthPixels / density + 0.5f);
                play_win_params_2.width = dip2px(dpi);
                play_win_params_2.height = ConstraintLayout.LayoutParams.MATCH_PARENT;
                play_win2.setLayoutParams(play_win_params_2);
                // The second window is stacked directly under the first, both at 16:9.
                channel_win_params2.topToBottom = R.id.id_play_win;
                rootView.addView(play_win2, channel_win_params2);

                channel_win_params2 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                channel_win_params2.topToBottom = R.id.id_toolbar_normal;
                // Undoes the black frame and padding the fullscreen layout puts on the small
                // window.
                player_channel_win0.setBackgroundColor(getResources().getColor(R.color.transparent));
                player_channel_win0.setPadding(0, 0, 0, 0);
                player_channel_win1.setBackgroundColor(getResources().getColor(R.color.transparent));
                player_channel_win1.setPadding(0, 0, 0, 0);
            }
            // Without chn_sync, the control bar, the panels below it and the bottom navigation bar
            // are not added back. After the rebuild they are not attached to the root.
            if (chn_sync) {
                channel_win_params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                // Only isPlatfrom 1 anchors the control bar under the second play window. Every
                // other value anchors it under rlGunZoomLayout.
                if (isPlatfrom == 1) {
                    channel_win_params.topToBottom = R.id.id_play_win2;
                } else {
                    channel_win_params.topToBottom = R.id.rlGunZoomLayout;
                }
                rootView.addView(portrait_realplay_ctrl, channel_win_params);
                portrait_realplay_ctrl.setVisibility(View.VISIBLE);
                portrait_realplay_ctrl.setBackgroundColor(getResources().getColor(R.color.black));

                channel_win_params2 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                channel_win_params2.topToBottom = R.id.id_portrait_realplay_ctrl;
                channel_win_params2.topMargin = 3;
                channel_win_params2.leftMargin = 3;
                channel_win_params2.rightMargin = 3;
                channel_win_params2.bottomMargin = 3;
                rootView.addView(flFlow, channel_win_params2);

                // A height of 0 between the control bar and the root's bottom makes the panel fill
                // exactly the space below the bar. The same pattern is used for the log, PTZ and
                // speech panels.
                channel_win_params2 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, 0);
                channel_win_params2.topToBottom = R.id.id_portrait_realplay_ctrl;
                channel_win_params2.bottomToBottom = rootView.getId();
                rootView.addView(clPrintLog, channel_win_params2);

                channel_win_params2 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, 0);
                channel_win_params2.topToBottom = R.id.id_portrait_realplay_ctrl;
                channel_win_params2.bottomToBottom = rootView.getId();
                rootView.addView(ptzAllFunction, channel_win_params2);

                channel_win_params2 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, 0);
                // Unlike the other panels, check_ptz starts directly under the second play window,
                // not under the control bar.
                channel_win_params2.topToBottom = R.id.id_play_win2;
                channel_win_params2.bottomToBottom = rootView.getId();
                rootView.addView(check_ptz, channel_win_params2);

                channel_win_params2 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, 0);
                channel_win_params2.topToBottom = R.id.id_portrait_realplay_ctrl;
                channel_win_params2.bottomToBottom = rootView.getId();
                rootView.addView(rlSpeech, channel_win_params2);

                // Added last, so the navigation bar is drawn over the panels that reach the bottom
                // of the root.
                channel_win_params2 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                channel_win_params2.bottomToBottom = R.id.root_view;
                rootView.addView(mBottomNavigationBar, channel_win_params2);
            }
            // After a rebuild the PTZ and speech panels are closed and the control bar is forced
            // visible, whatever their state before the switch.
            if (ptzAllFunction.getVisibility() == View.VISIBLE) {
                ptzAllFunction.setVisibility(View.GONE);
            }
            if (rlSpeech.getVisibility() == View.VISIBLE) {
                rlSpeech.setVisibility(View.GONE);
            }
            if (portrait_realplay_ctrl.getVisibility() == View.GONE) {
                portrait_realplay_ctrl.setVisibility(View.VISIBLE);
            }
        }
        // Runs for both orientations once the new layout is in place.
        updateCtrlBtnState();
        rootView.invalidate();
    }

}

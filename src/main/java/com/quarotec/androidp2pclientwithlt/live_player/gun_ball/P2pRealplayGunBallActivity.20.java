package com.quarotec.androidp2pclientwithlt.live_player.gun_ball;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.RecordIndicator;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.view.PanControlView;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.view.ZoomLayout;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.utils.DensityUtils;
import glnk.media.AView;
import glnk.media.GlnkAViewRender;

/**
 * Screen that shows two live players at once: one fills the screen and the other floats as a small
 * overlay, and playBackSwitchPlayer swaps which is which.
 */
public class P2pRealplayGunBallActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.root_view)
    ConstraintLayout rootView;

    @BindView(R.id.rlGunZoomLayout)
    ZoomLayout rlGunZoomLayout;

    @BindView(R.id.rlBallZoomLayout)
    ZoomLayout rlBallZoomLayout;

    @BindView(R.id.ltRecordIndicator0)
    RecordIndicator ltRecordIndicator0;

    @BindView(R.id.ltRecordIndicator1)
    RecordIndicator ltRecordIndicator1;


    @BindView(R.id.llBallLoading)
    RelativeLayout llBallLoading;

    @BindView(R.id.llGunLoading)
    RelativeLayout llGunLoading;

    @BindView(R.id.fullscreen_toolbar)
    RelativeLayout fullscreen_toolbar;

    @BindView(R.id.id_portrait_realplay_ctrl)
    LinearLayout portrait_realplay_ctrl;


    @BindView(R.id.ptz_layout_fullscreen)
    PanControlView ptz_layout_fullscreen;

    @BindView(R.id.rl_full_zoom)
    LinearLayout rl_full_zoom;

    /**
     * Each AView is paired with the render of the same name; both are handed together to
     * initMatrix after every layout switch.
     */
    private AView mVideoViewBall;
    private AView mVideoViewGun;
    private GlnkAViewRender mBallGlnkAViewRender;
    private GlnkAViewRender mGunGlnkAViewRender;


    /**
     * Always the zoom layout currently shown as the small overlay, never the full-screen one.
     */
    private RelativeLayout canDragGunBallPlayerView;

    /**
     * Rebuilds the whole view tree of rootView. When true, the ball player fills the screen and
     * the gun player is the small overlay; when false, the roles are reversed.
     */
    private void playBackSwitchPlayer(boolean isMainToSmall){

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Pixel size of the default display; every window and control size below is derived from
        // these two values.
        int screenW = dm.widthPixels;
        int screenH = dm.heightPixels;

        //重置底部半屏控制条
        portrait_realplay_ctrl.setVisibility(View.GONE);

        // A View can have only one parent, so every reused child must be detached before it is
        // added again; otherwise addView throws IllegalStateException.
        rootView.removeAllViews();

        float windowDensity = getResources().getDisplayMetrics().density;
        float windowDensity1 = getResources().getDisplayMetrics().density;

        // The players and record indicators are re-added to their zoom layouts below, so they must
        // be detached here too.
        rlBallZoomLayout.removeAllViews();
        rlGunZoomLayout.removeAllViews();

        if (isMainToSmall) {

            //主设备占满屏

            /**
             * 1、添加mainRootView
             */
            ConstraintLayout.LayoutParams mainRootLayoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Constraints resolve by id at layout time, so it is fine that the toolbar is only
            // added to rootView further down.
            mainRootLayoutParams.topToTop = R.id.fullscreen_toolbar;
            mainRootLayoutParams.leftToLeft = R.id.root_view;
            mainRootLayoutParams.leftMargin = 0;
            mainRootLayoutParams.topMargin = 0;
            // These pixel values overwrite the MATCH_PARENT and WRAP_CONTENT passed to the
            // constructor.
            mainRootLayoutParams.width = screenW;
            mainRootLayoutParams.height = screenH;
            rootView.addView(rlBallZoomLayout, mainRootLayoutParams);

            /**
             * 2、添加主设备播放窗口
             */
            mVideoViewBall.setBackgroundColor(getResources().getColor(R.color.black));
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            layoutParams.leftMargin = 0;
            layoutParams.topMargin = 0;

            layoutParams.width = screenW;
            layoutParams.height = screenH;
            rlBallZoomLayout.addView(mVideoViewBall, layoutParams);

            //录像指示器
            RelativeLayout.LayoutParams recordIndicatorLp0 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            recordIndicatorLp0.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            recordIndicatorLp0.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            recordIndicatorLp0.rightMargin = DensityUtils.dp2px(this, 12);
            recordIndicatorLp0.topMargin = DensityUtils.dp2px(this, 12);
            // ltRecordIndicator0 always goes on the ball layout and ltRecordIndicator1 on the gun
            // layout, in both branches; only the LayoutParams names follow the full or small
            // position.
            rlBallZoomLayout.addView(ltRecordIndicator0, recordIndicatorLp0);

            //加载布局
            RelativeLayout.LayoutParams mainLoadingLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            mainLoadingLayoutParams.addRule(RelativeLayout.ALIGN_LEFT,R.id.rlBallZoomLayout);
            mainLoadingLayoutParams.addRule(RelativeLayout.ALIGN_TOP,R.id.rlBallZoomLayout);
            mainLoadingLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT,R.id.rlBallZoomLayout);
            mainLoadingLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.rlBallZoomLayout);
            rootView.addView(llBallLoading, mainLoadingLayoutParams);

            /**
             * 4、添加副设备窗口
             */
            ConstraintLayout.LayoutParams smallRootLayoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            smallRootLayoutParams.topToTop = R.id.rlBallZoomLayout;
            // Overlay is a quarter of the screen on each axis. For example, a 1920x1080 display
            // gives a 480x270 overlay.
            smallRootLayoutParams.width = screenW / 4;//变小范围
            smallRootLayoutParams.height = screenH / 4;//变小范围

            smallRootLayoutParams.leftMargin = DensityUtils.dp2px(this, 100);

            smallRootLayoutParams.horizontalBias = 0.0f;
            smallRootLayoutParams.verticalBias = 0.2f;
            // Children added later draw above earlier ones, so the overlay must be added after the
            // full-screen layout to stay visible on top of it.
            rootView.addView(rlGunZoomLayout, smallRootLayoutParams);

            // The overlay player gets a green background and the full-screen player a black one;
            // the colours swap with the roles.
            mVideoViewGun.setBackgroundColor(getResources().getColor(R.color.green));
            ConstraintLayout.LayoutParams layoutParamsSmall = new ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            layoutParamsSmall.leftMargin = 0;
            layoutParamsSmall.topMargin = 0;

            layoutParamsSmall.width = (int) (screenW / 4);
            layoutParamsSmall.height = (int) (screenH / 4);
            // The inner player uses the same quarter size as its parent layout, so the two must be
            // changed together.
            rlGunZoomLayout.addView(mVideoViewGun, layoutParamsSmall);

            //录像指示器
            RelativeLayout.LayoutParams recordIndicatorLp1 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            recordIndicatorLp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            recordIndicatorLp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            recordIndicatorLp1.rightMargin = DensityUtils.dp2px(this, 12);
            recordIndicatorLp1.topMargin = DensityUtils.dp2px(this, 12);
            rlGunZoomLayout.addView(ltRecordIndicator1, recordIndicatorLp1);


            // Added after both player layouts so the toolbar draws above them.
            rootView.addView(fullscreen_toolbar);


            RelativeLayout.LayoutParams gunLoadingLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            gunLoadingLayoutParams.addRule(RelativeLayout.ALIGN_LEFT,R.id.rlGunZoomLayout);
            gunLoadingLayoutParams.addRule(RelativeLayout.ALIGN_TOP,R.id.rlGunZoomLayout);
            gunLoadingLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT,R.id.rlGunZoomLayout);
            gunLoadingLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.rlGunZoomLayout);
            rootView.addView(llGunLoading, gunLoadingLayoutParams);

            //切换工具条样式
            fullscreen_toolbar.setBackground(getResources().getDrawable(R.drawable.background_black_trans_round));

            //切换底部控制条样式
            portrait_realplay_ctrl.setBackground(getResources().getDrawable(R.drawable.background_black_trans_round));

            //重置底部半屏控制条
            ConstraintLayout.LayoutParams ctrlLp = new ConstraintLayout.LayoutParams(screenW / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Half the screen wide and pinned to the bottom-right corner. For example, 1920 px
            // wide gives a 960 px bar.
            ctrlLp.bottomToBottom = R.id.root_view;
            ctrlLp.rightToRight = R.id.root_view;

            // Shown again here after being hidden at the start of the method.
            portrait_realplay_ctrl.setVisibility(View.VISIBLE);
            rootView.addView(portrait_realplay_ctrl, ctrlLp);



            //右侧放大+缩小控制条
            ConstraintLayout.LayoutParams zoomLayoutParams = new ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            zoomLayoutParams.topToTop = R.id.root_view;
            zoomLayoutParams.rightToRight = R.id.root_view;

            rl_full_zoom.setVisibility(View.VISIBLE);

            zoomLayoutParams.rightMargin = DensityUtils.dp2px(this, 50);

            zoomLayoutParams.horizontalBias = 1.0f;
            zoomLayoutParams.verticalBias = 0.5f;
            rootView.addView(rl_full_zoom, zoomLayoutParams);

            //左侧4方向控制条
            ConstraintLayout.LayoutParams ptzLayoutParams = new ConstraintLayout.LayoutParams(
                    screenH / 2,
                    screenH / 2);

            ptzLayoutParams.leftToLeft = R.id.root_view;
            ptzLayoutParams.topToTop = R.id.root_view;
            ptzLayoutParams.bottomToBottom = R.id.root_view;

            ptz_layout_fullscreen.setVisibility(View.VISIBLE);

            ptzLayoutParams.leftMargin = DensityUtils.dp2px(this, 50);

            ptzLayoutParams.horizontalBias = 0.0f;
            ptzLayoutParams.verticalBias = 0.5f;
            rootView.addView(ptz_layout_fullscreen, ptzLayoutParams);

            //设置可拖动控件
            canDragGunBallPlayerView = rlGunZoomLayout;

        } else {
            //主设备占满屏

            /**
             * 1、添加mainRootView
             */
            ConstraintLayout.LayoutParams mainRootLayoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mainRootLayoutParams.topToTop = R.id.fullscreen_toolbar;
            mainRootLayoutParams.leftToLeft = R.id.root_view;
            mainRootLayoutParams.leftMargin = 0;
            mainRootLayoutParams.topMargin = 0;
            mainRootLayoutParams.width = screenW;
            mainRootLayoutParams.height = screenH;
            // Mirror of the branch above with the gun layout as the full-screen window.
            rootView.addView(rlGunZoomLayout, mainRootLayoutParams);

            /**
             * 2、添加主设备播放窗口
             */
            mVideoViewGun.setBackgroundColor(getResources().getColor(R.color.black));
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            layoutParams.leftMargin = 0;
            layoutParams.topMargin = 0;

            layoutParams.width = screenW;
            layoutParams.height = screenH;
            rlGunZoomLayout.addView(mVideoViewGun, layoutParams);


            //录像指示器
            RelativeLayout.LayoutParams recordIndicatorLp0 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            recordIndicatorLp0.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            recordIndicatorLp0.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            recordIndicatorLp0.rightMargin = DensityUtils.dp2px(this, 12);
            recordIndicatorLp0.topMargin = DensityUtils.dp2px(this, 12);
            // Gun indicator on the gun layout, as in the other branch.
            rlGunZoomLayout.addView(ltRecordIndicator1, recordIndicatorLp0);

            //加载布局
            RelativeLayout.LayoutParams mainLoadingLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mainLoadingLayoutParams.addRule(RelativeLayout.ALIGN_LEFT,R.id.rlGunZoomLayout);
            mainLoadingLayoutParams.addRule(RelativeLayout.ALIGN_TOP,R.id.rlGunZoomLayout);
            mainLoadingLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT,R.id.rlGunZoomLayout);
            mainLoadingLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.rlGunZoomLayout);
            rootView.addView(llGunLoading, mainLoadingLayoutParams);

            //切换工具条样式
            fullscreen_toolbar.setBackground(getResources().getDrawable(R.drawable.background_black_trans_round));

            //切换底部控制条样式
            portrait_realplay_ctrl.setBackground(getResources().getDrawable(R.drawable.background_black_trans_round));

            //重置底部半屏控制条
            ConstraintLayout.LayoutParams ctrlLp = new ConstraintLayout.LayoutParams(screenW / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
            ctrlLp.bottomToBottom = R.id.root_view;
            ctrlLp.rightToRight = R.id.root_view;

            portrait_realplay_ctrl.setVisibility(View.VISIBLE);
            // In this branch the bottom bar is added before the overlay, so the overlay draws
            // above the bar where they overlap.
            rootView.addView(portrait_realplay_ctrl, ctrlLp);

            /**
             * 4、添加副设备窗口
             */
            ConstraintLayout.LayoutParams smallRootLayoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            smallRootLayoutParams.topToTop = R.id.rlGunZoomLayout;
            smallRootLayoutParams.width = screenW / 4;//变小范围
            smallRootLayoutParams.height = screenH / 4;//变小范围

            smallRootLayoutParams.leftMargin = DensityUtils.dp2px(this, 100);

            smallRootLayoutParams.horizontalBias = 0.0f;
            smallRootLayoutParams.verticalBias = 0.2f;
            // Added after the full-screen gun layout so it draws on top of it.
            rootView.addView(rlBallZoomLayout, smallRootLayoutParams);

            mVideoViewBall.setBackgroundColor(getResources().getColor(R.color.green));
            ConstraintLayout.LayoutParams layoutParamsSmall = new ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            layoutParamsSmall.leftMargin = 0;
            layoutParamsSmall.topMargin = 0;

            layoutParamsSmall.width = (int) (screenW / 4);
            layoutParamsSmall.height = (int) (screenH / 4);
            rlBallZoomLayout.addView(mVideoViewBall, layoutParamsSmall);

            //录像指示器
            RelativeLayout.LayoutParams recordIndicatorLp1 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            recordIndicatorLp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            recordIndicatorLp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            recordIndicatorLp1.rightMargin = DensityUtils.dp2px(this, 12);
            recordIndicatorLp1.topMargin = DensityUtils.dp2px(this, 12);
            // Ball indicator on the ball layout, as in the other branch.
            rlBallZoomLayout.addView(ltRecordIndicator0, recordIndicatorLp1);

            rootView.addView(fullscreen_toolbar);


            //右侧放大+缩小控制条
            ConstraintLayout.LayoutParams zoomLayoutParams = new ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            zoomLayoutParams.topToTop = R.id.root_view;
            zoomLayoutParams.rightToRight = R.id.root_view;

            rl_full_zoom.setVisibility(View.VISIBLE);

            zoomLayoutParams.rightMargin = DensityUtils.dp2px(this, 50);

            zoomLayoutParams.horizontalBias = 1.0f;
            zoomLayoutParams.verticalBias = 0.5f;
            rootView.addView(rl_full_zoom, zoomLayoutParams);

            //左侧4方向控制条
            ConstraintLayout.LayoutParams ptzLayoutParams = new ConstraintLayout.LayoutParams(
                    screenH / 2,
                    screenH / 2);

            ptzLayoutParams.leftToLeft = R.id.root_view;
            ptzLayoutParams.topToTop = R.id.root_view;
            ptzLayoutParams.bottomToBottom = R.id.root_view;

            ptz_layout_fullscreen.setVisibility(View.VISIBLE);

            ptzLayoutParams.leftMargin = DensityUtils.dp2px(this, 50);

            ptzLayoutParams.horizontalBias = 0.0f;
            ptzLayoutParams.verticalBias = 0.5f;
            rootView.addView(ptz_layout_fullscreen, ptzLayoutParams);


            //loading
            RelativeLayout.LayoutParams gunLoadingLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            gunLoadingLayoutParams.addRule(RelativeLayout.ALIGN_LEFT,R.id.rlBallZoomLayout);
            gunLoadingLayoutParams.addRule(RelativeLayout.ALIGN_TOP,R.id.rlBallZoomLayout);
            gunLoadingLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT,R.id.rlBallZoomLayout);
            gunLoadingLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.rlBallZoomLayout);
            // Loading view for the ball player; it follows the ball layout whichever role that
            // layout has.
            rootView.addView(llBallLoading, gunLoadingLayoutParams);


            //设置可拖动控件
            canDragGunBallPlayerView = rlBallZoomLayout;
        }

        //初始化matrix
        if(mVideoViewBall!= null) {
            // Posted to the UI message queue so initMatrix runs after this method returns and the
            // new LayoutParams are in place, not while the tree is still being rebuilt.
            mVideoViewBall.post(new Runnable() {
                @Override
                public void run() {
                    initMatrix(mBallGlnkAViewRender, mVideoViewBall);
                }
            });

        }

        // Same deferred initialisation for the gun player, which runs whichever role it currently
        // has.
        if(mVideoViewGun!= null) {
            mVideoViewGun.post(new Runnable() {
                @Override
                public void run() {
                    initMatrix(mGunGlnkAViewRender, mVideoViewGun);
                }
            });
        }

    }

}

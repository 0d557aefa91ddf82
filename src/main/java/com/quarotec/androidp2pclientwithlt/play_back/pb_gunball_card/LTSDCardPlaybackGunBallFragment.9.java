package com.quarotec.androidp2pclientwithlt.play_back.pb_gunball_card;

import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.RecordIndicator;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.view.ZoomLayout;
import com.quarotec.androidp2pclientwithlt.play_back.ACTimelineView;
import com.quarotec.androidp2pclientwithlt.play_back.VideoPlayBackActivity;
import com.quarotec.androidp2pclientwithlt.utils.DensityUtils;
import com.quarotec.androidp2pclientwithlt.utils.SystemInfoUtil;
import com.quarotec.androidp2pclientwithlt.utils.ToggleViewOutBound;
import glnk.media.AView;

/**
 * Playback screen for SD card recordings that shows two video views, ball and gun, and rebuilds
 * its whole layout in code whenever the orientation changes.
 */
public class LTSDCardPlaybackGunBallFragment extends Fragment implements View.OnClickListener {
    @BindView(R.id.RecordIndicator0)
    RecordIndicator recordIndicator0;
    @BindView(R.id.RecordIndicator2)
    RecordIndicator recordIndicator2;
    @BindView(R.id.lv_alarm_list)
    public RecyclerView lv_alarm_list;
    @BindView(R.id.clPrintLog)
    public RelativeLayout clPrintLog;
    @BindView(R.id.id_timebar_zoom_layout)
    LinearLayout timebar_zoom_layout;
    @BindView(R.id.root_view)
    RelativeLayout rootView;
    @BindView(R.id.timebar_layout)
    LinearLayout timebar_layout;
    @BindView(R.id.fullscreen_toolbar)
    RelativeLayout fullscreen_toolbar;
    @BindView(R.id.id_portrait_realplay_ctrl)
    LinearLayout portrait_realplay_ctrl;
    @BindView(R.id.id_realplay_padding_area)
    RelativeLayout realplay_padding_area;
    @BindView(R.id.rlBallZoomLayout)
    ZoomLayout rlBallZoomLayout;
    @BindView(R.id.rlGunZoomLayout)
    ZoomLayout rlGunZoomLayout;

    @BindView(R.id.id_timebar)
    ACTimelineView mScalableTimebarView;// 滑动播放条
    @BindView(R.id.llRecordStatusBall)
    LinearLayout llRecordStatusBall;
    @BindView(R.id.llBallLoading)
    RelativeLayout llBallLoading;
    @BindView(R.id.llRecordStatusGun)
    LinearLayout llRecordStatusGun;
    @BindView(R.id.llGunLoading)
    RelativeLayout llGunLoading;
    /**
     * Mirrors the isInFullScreen argument of the latest switchScreenOrientation call.
     */
    private boolean fullControl;

    private AView mVideoViewBall = null;
    private AView mVideoViewGun = null;

    /**
     * True while the fullscreen toolbar and timebar are shown; the delayed hide only runs while
     * this is still true.
     */
    boolean isFullScreenCtrlShow = true;

    /**
     * System UI flags saved before entering fullscreen, restored when leaving it. If the
     * fullscreen branch has not run yet, this is still 0, so leaving fullscreen clears all flags.
     */
    int mUserVisibility;

    /**
     * Tears down every child of rootView and re-adds the bound views in a new arrangement: true
     * gives fullscreen with the gun view inset over the ball view, false gives portrait with both
     * stacked. The flag is stored on the activity first because the delayed hide reads it back
     * from there.
     */
    public void switchScreenOrientation(boolean isInFullScreen) {
        ((VideoPlayBackActivity) getActivity()).isInFullScreen = isInFullScreen;
        // Every bound view is re-added below, and a view that still has a parent cannot be added
        // again, so rootView is emptied first.
        rootView.removeAllViews();
        isFullScreenCtrlShow = isInFullScreen;
        fullControl = isInFullScreen;
        // Reset to initial state
        ToggleViewOutBound.resetView(fullscreen_toolbar, View.VISIBLE);
        ToggleViewOutBound.resetView(mScalableTimebarView, View.VISIBLE);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Read after the rotation, so width and height already match the new orientation.
        int w_screen = dm.widthPixels;// 获取分辨率宽度
        int h_screen = dm.heightPixels;

        if (isInFullScreen) {
            portrait_realplay_ctrl.setVisibility(View.GONE);

            SystemInfoUtil.setNavigationBarColor(getActivity(), ContextCompat.getColor(getActivity(), R.color.black));

            // Saved so the portrait branch can restore the exact flags that were set before
            // fullscreen.
            mUserVisibility = getActivity().getWindow().getDecorView().getSystemUiVisibility();
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            // The zoom layouts get their video view and indicator re-added below, so they are
            // emptied first.
            rlBallZoomLayout.removeAllViews();
            rlGunZoomLayout.removeAllViews();

            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            lp.topToTop = R.id.fullscreen_toolbar;
            lp.leftToLeft = R.id.root_view;
            lp.leftMargin = 0;
            lp.topMargin = 0;
            lp.width = w_screen;
            lp.height = h_screen;
            // Children of a RelativeLayout draw in the order they are added. The full-size ball
            // layout goes first so that everything added later draws over it.
            rootView.addView(rlBallZoomLayout, lp);

            // Add AView
            mVideoViewBall.setBackgroundColor(getResources().getColor(R.color.black));
            ConstraintLayout.LayoutParams lp1 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            lp1.leftMargin = 0;
            lp1.topMargin = 0;
            lp1.width = w_screen;
            lp1.height = h_screen;
            rlBallZoomLayout.addView(mVideoViewBall, lp1);

            RelativeLayout.LayoutParams lpRecordIndicator0 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lpRecordIndicator0.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lpRecordIndicator0.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lpRecordIndicator0.rightMargin = DensityUtils.dp2px(getActivity(), 12.0F);
            lpRecordIndicator0.topMargin = DensityUtils.dp2px(getActivity(), 12.0F);
            rlBallZoomLayout.addView(recordIndicator0, lpRecordIndicator0);

            RelativeLayout.LayoutParams lpBallLoading = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The loading overlay is pinned to all four edges of the ball layout. Sibling rules
            // like this only resolve while both views share rootView as parent.
            lpBallLoading.addRule(RelativeLayout.ALIGN_LEFT, R.id.rlBallZoomLayout);
            lpBallLoading.addRule(RelativeLayout.ALIGN_TOP, R.id.rlBallZoomLayout);
            lpBallLoading.addRule(RelativeLayout.ALIGN_RIGHT, R.id.rlBallZoomLayout);
            lpBallLoading.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.rlBallZoomLayout);
            rootView.addView(llBallLoading, lpBallLoading);

            RelativeLayout.LayoutParams lpBallRecordStatus = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lpBallRecordStatus.addRule(RelativeLayout.ALIGN_LEFT, R.id.rlBallZoomLayout);
            lpBallRecordStatus.addRule(RelativeLayout.ALIGN_TOP, R.id.rlBallZoomLayout);
            lpBallRecordStatus.addRule(RelativeLayout.ALIGN_RIGHT, R.id.rlBallZoomLayout);
            lpBallRecordStatus.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.rlBallZoomLayout);
            rootView.addView(llRecordStatusBall, lpBallRecordStatus);

            ConstraintLayout.LayoutParams lp2 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            lp2.topToTop = R.id.rlBallZoomLayout;
            lp2.leftMargin = 0;
            lp2.topMargin = 0;
            // The gun view is a quarter-size inset over the ball view. For example, 1920x1080
            // gives 480x270.
            lp2.width = w_screen / 4;
            lp2.height = h_screen / 4;
            rootView.addView(rlGunZoomLayout, lp2);

            // Add AView
            mVideoViewGun.setBackgroundColor(getResources().getColor(R.color.green));
            ConstraintLayout.LayoutParams lp3 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            lp3.leftMargin = 0;
            lp3.topMargin = 0;
            lp3.width = w_screen / 4;
            lp3.height = h_screen / 4;
            rlGunZoomLayout.addView(mVideoViewGun, lp3);

            RelativeLayout.LayoutParams lpRecordIndicator2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lpRecordIndicator2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lpRecordIndicator2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lpRecordIndicator2.rightMargin = DensityUtils.dp2px(getActivity(), 12.0F);
            lpRecordIndicator2.topMargin = DensityUtils.dp2px(getActivity(), 12.0F);
            rlGunZoomLayout.addView(recordIndicator2, lpRecordIndicator2);

            // Added after both video layouts so the toolbar draws above them.
            rootView.addView(fullscreen_toolbar);

            RelativeLayout.LayoutParams lpGunLoading = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lpGunLoading.addRule(RelativeLayout.ALIGN_LEFT, R.id.rlGunZoomLayout);
            lpGunLoading.addRule(RelativeLayout.ALIGN_TOP, R.id.rlGunZoomLayout);
            lpGunLoading.addRule(RelativeLayout.ALIGN_RIGHT, R.id.rlGunZoomLayout);
            lpGunLoading.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.rlGunZoomLayout);
            rootView.addView(llGunLoading, lpGunLoading);

            RelativeLayout.LayoutParams lpGunRecordStatus = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lpGunRecordStatus.addRule(RelativeLayout.ALIGN_LEFT, R.id.rlGunZoomLayout);
            lpGunRecordStatus.addRule(RelativeLayout.ALIGN_TOP, R.id.rlGunZoomLayout);
            lpGunRecordStatus.addRule(RelativeLayout.ALIGN_RIGHT, R.id.rlGunZoomLayout);
            lpGunRecordStatus.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.rlGunZoomLayout);
            rootView.addView(llRecordStatusGun, lpGunRecordStatus);

            RelativeLayout.LayoutParams lp_statusbar = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            fullscreen_toolbar.setBackground(getResources().getDrawable(R.drawable.full_screen_topbar_gradient_to_bottom));
            portrait_realplay_ctrl.setBackground(getResources().getDrawable(R.drawable.full_screen_topbar_gradient_to_top));

            RelativeLayout.LayoutParams lp_timebar_layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The timebar sits at the bottom edge and is added late so it overlays the video.
            lp_timebar_layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rootView.addView(timebar_layout, lp_timebar_layout);
            timebar_zoom_layout.setVisibility(View.GONE);

            ((VideoPlayBackActivity) getActivity()).updateControl(true);
            // Hide the fullscreen controls after 2s
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (((VideoPlayBackActivity) getActivity()).isInFullScreen && isFullScreenCtrlShow) {
                        // Both slides use the same 400ms duration. Only the timebar animation
                        // reports its start and end.
                        ToggleViewOutBound.hideToTop(400L, fullscreen_toolbar, null);
                        ToggleViewOutBound.hideToBottom(400L, mScalableTimebarView, new ToggleViewOutBound.ToggleProgress() {
                            @Override
                            public void onToggleStart() {
                                // Mark the controls as animating
                                ((VideoPlayBackActivity) getActivity()).onViewAnimate = true;
                            }

                            @Override
                            public void onToggleEnd() {
                                ((VideoPlayBackActivity) getActivity()).onViewAnimate = false;
                            }
                        });
                        // Recorded so that a later run of this check does not animate views that
                        // are already hidden.
                        isFullScreenCtrlShow = false;
                    }
                }
            }, 2000L);
        } else {
            ((VideoPlayBackActivity) getActivity()).updateControl(false);
            SystemInfoUtil.setNavigationBarColor(getActivity(), ContextCompat.getColor(getActivity(), R.color.white));

            // Puts back the flags saved on entering fullscreen.
            getActivity().getWindow().getDecorView().setSystemUiVisibility(mUserVisibility);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            RelativeLayout.LayoutParams lp_padding = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rootView.addView(realplay_padding_area, lp_padding);

            int w_realplay_area = w_screen;
            // The portrait video area is 16:9 at full screen width. For example, a width of 1080
            // gives 1080*9/16 = 607, because integer division truncates 607.5.
            int h_realplay_area = w_screen * 9 / 16;
            rlBallZoomLayout.removeAllViews();
            rlGunZoomLayout.removeAllViews();
            // Add ball zoom layout to rootview
            RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp_padding.addRule(RelativeLayout.BELOW, R.id.id_realplay_padding_area);
            lp1.leftMargin = 0;
            lp1.topMargin = 0;
            lp1.width = w_realplay_area;
            lp1.height = h_realplay_area;
            rootView.addView(rlBallZoomLayout, lp1);

            // The video view is created on the first portrait layout. After that the same instance
            // is reused and detached from its old parent before being re-added.
            if (mVideoViewBall == null) {
                mVideoViewBall = new AView(getActivity());
            } else {
                ViewGroup parent = (ViewGroup) mVideoViewBall.getParent();
                if (parent != null) {
                    parent.removeView(mVideoViewBall);
                }
            }
            mVideoViewBall.setBackgroundColor(getResources().getColor(R.color.black));
            ConstraintLayout.LayoutParams lp3 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            lp3.leftMargin = 0;
            lp3.topMargin = 0;
            lp3.width = w_realplay_area;
            lp3.height = h_realplay_area;
            rlBallZoomLayout.addView(mVideoViewBall, lp3);
            RelativeLayout.LayoutParams lpRecordIndicator0 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lpRecordIndicator0.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lpRecordIndicator0.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lpRecordIndicator0.rightMargin = DensityUtils.dp2px(getActivity(), 12.0F);
            lpRecordIndicator0.topMargin = DensityUtils.dp2px(getActivity(), 12.0F);
            rlBallZoomLayout.addView(recordIndicator0, lpRecordIndicator0);

            RelativeLayout.LayoutParams lpBallLoading = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lpBallLoading.addRule(RelativeLayout.ALIGN_LEFT, R.id.rlBallZoomLayout);
            lpBallLoading.addRule(RelativeLayout.ALIGN_TOP, R.id.rlBallZoomLayout);
            lpBallLoading.addRule(RelativeLayout.ALIGN_RIGHT, R.id.rlBallZoomLayout);
            lpBallLoading.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.rlBallZoomLayout);
            rootView.addView(llBallLoading, lpBallLoading);

            RelativeLayout.LayoutParams lpBallRecordStatus = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lpBallRecordStatus.addRule(RelativeLayout.ALIGN_LEFT, R.id.rlBallZoomLayout);
            lpBallRecordStatus.addRule(RelativeLayout.ALIGN_TOP, R.id.rlBallZoomLayout);
            lpBallRecordStatus.addRule(RelativeLayout.ALIGN_RIGHT, R.id.rlBallZoomLayout);
            lpBallRecordStatus.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.rlBallZoomLayout);
            rootView.addView(llRecordStatusBall, lpBallRecordStatus);

            RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // In portrait the gun layout is stacked directly under the ball layout, at the same
            // 16:9 size.
            lp4.addRule(RelativeLayout.BELOW, R.id.rlBallZoomLayout);
            lp4.leftMargin = 0;
            lp4.topMargin = 0;
            lp4.width = w_realplay_area;
            lp4.height = h_realplay_area;
            rootView.addView(rlGunZoomLayout, lp4);

            if (mVideoViewGun == null) {
                mVideoViewGun = new AView(getActivity());
            } else {
                ViewGroup parent = (ViewGroup) mVideoViewGun.getParent();
                if (parent != null) {
                    parent.removeView(mVideoViewGun);
                }
            }
            mVideoViewGun.setBackgroundColor(getResources().getColor(R.color.black));
            ConstraintLayout.LayoutParams lp5 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            lp5.leftMargin = 0;
            lp5.topMargin = 0;
            lp5.width = w_realplay_area;
            lp5.height = h_realplay_area;
            rlGunZoomLayout.addView(mVideoViewGun, lp5);

            RelativeLayout.LayoutParams lpRecordIndicator2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lpRecordIndicator2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lpRecordIndicator2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lpRecordIndicator2.rightMargin = DensityUtils.dp2px(getActivity(), 12.0F);
            lpRecordIndicator2.topMargin = DensityUtils.dp2px(getActivity(), 12.0F);
            rlGunZoomLayout.addView(recordIndicator2, lpRecordIndicator2);

            RelativeLayout.LayoutParams lpGunLoading = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lpGunLoading.addRule(RelativeLayout.ALIGN_LEFT, R.id.rlGunZoomLayout);
            lpGunLoading.addRule(RelativeLayout.ALIGN_TOP, R.id.rlGunZoomLayout);
            lpGunLoading.addRule(RelativeLayout.ALIGN_RIGHT, R.id.rlGunZoomLayout);
            lpGunLoading.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.rlGunZoomLayout);
            rootView.addView(llGunLoading, lpGunLoading);

            RelativeLayout.LayoutParams lpGunRecordStatus = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lpGunRecordStatus.addRule(RelativeLayout.ALIGN_LEFT, R.id.rlGunZoomLayout);
            lpGunRecordStatus.addRule(RelativeLayout.ALIGN_TOP, R.id.rlGunZoomLayout);
            lpGunRecordStatus.addRule(RelativeLayout.ALIGN_RIGHT, R.id.rlGunZoomLayout);
            lpGunRecordStatus.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.rlGunZoomLayout);
            rootView.addView(llRecordStatusGun, lpGunRecordStatus);

            RelativeLayout.LayoutParams lp_portrait_ctrl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Rules may name a sibling added later, such as timebar_layout here. RelativeLayout
            // resolves them at layout time, not at addView time.
            lp_portrait_ctrl.addRule(RelativeLayout.ABOVE, R.id.timebar_layout);
            portrait_realplay_ctrl.setVisibility(View.VISIBLE);
            rootView.addView(portrait_realplay_ctrl, lp_portrait_ctrl);

            // A height of 0 with both BELOW and ALIGN_PARENT_BOTTOM stretches the log panel over
            // all the space from the gun layout down to the bottom.
            RelativeLayout.LayoutParams lp_print_log = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 0);
            lp_print_log.addRule(RelativeLayout.BELOW, R.id.rlGunZoomLayout);
            lp_print_log.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rootView.addView(clPrintLog, lp_print_log);

            RelativeLayout.LayoutParams lp_timebar_layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp_timebar_layout.addRule(RelativeLayout.BELOW, R.id.rlGunZoomLayout);
            rootView.addView(timebar_layout, lp_timebar_layout);

            // Same stretch rule: the alarm list fills the space from the timebar down to the
            // bottom of rootView.
            RelativeLayout.LayoutParams lp_list = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 0);
            lp_list.addRule(RelativeLayout.BELOW, R.id.timebar_layout);
            lp_list.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rootView.addView(lv_alarm_list, lp_list);
            timebar_zoom_layout.setVisibility(View.VISIBLE);

            // Invalidates the timebar after each layout pass so it is redrawn at its new width
            // once the portrait layout has been measured.
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mScalableTimebarView.invalidate();
                }
            });
        }

        // Ctrl State
        updateCtrlBtnState();
    }

}

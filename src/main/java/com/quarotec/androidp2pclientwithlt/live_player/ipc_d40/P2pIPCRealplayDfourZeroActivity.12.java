package com.quarotec.androidp2pclientwithlt.live_player.ipc_d40;

import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.ImgButton;
import com.quarotec.androidp2pclientwithlt.ext.LineWaveVoiceView;
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.view.ZoomLayout;
import com.quarotec.androidp2pclientwithlt.live_player.view.MyHorizontalScrollView;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.utils.DensityUtils;
import com.quarotec.androidp2pclientwithlt.utils.SystemInfoUtil;
import com.quarotec.androidp2pclientwithlt.utils.ToggleViewOutBound;
import glnk.media.AView;
import java.io.Serializable;
import java.util.List;

public class P2pIPCRealplayDfourZeroActivity extends BaseActivity implements View.OnClickListener, Serializable {
    /**
     * Number of channels whose players get a render view on first layout.
     */
    private static int CHN_NUM = 4;

    private LinearLayout ll_bubble_seekbar;

    @BindView(R.id.ll_show_ele_zoom)
    LinearLayout ll_show_ele_zoom;

    @BindView(R.id.rl_full_zoom)
    LinearLayout rl_full_zoom;

    @BindView(R.id.bottom_navigation_bar)
    LinearLayout bottom_navigation_bar;

    // 4G or not
    private boolean support4G;
    private boolean isVertical;
    private boolean isPtz;
    @BindView(R.id.center_ptz_area)
    RelativeLayout center_ptz_area;
    @BindView(R.id.ptz_layout_fullscreen)
    LinearLayout ptz_layout_fullscreen;
    @BindView(R.id.root_view)
    ConstraintLayout rootView;

    @BindView(R.id.btn_talk_l)
    ImgButton btn_talk_l;
    @BindView(R.id.llLayoutFullTalk)
    LinearLayout llLayoutFullTalk;
    @BindView(R.id.rl_play_in)
    RelativeLayout rl_play_in;
    boolean canScale = true;

    @BindView(R.id.id_play_win)
    MyHorizontalScrollView play_win;

    @BindView(R.id.rlSpeech)
    RelativeLayout rlSpeech;

    List<PlayChannel> mChannels;

    boolean isInFullScreen;

    @BindView(R.id.ll_power_display)
    LinearLayout ll_power_display;

    int mPlayChNum;
    @BindView(R.id.id_realplay_ctrl)
    LinearLayout realplay_ctrl;

    @BindView(R.id.top_bar)
    LinearLayout top_bar;
    @BindView(R.id.main_toolbar_iv_left)
    ResizableImageView main_toolbar_iv_left;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.main_toolbar_iv_right)
    ResizableImageView main_toolbar_iv_right;
    @BindView(R.id.line_wave_animation)
    LineWaveVoiceView line_wave_animation;

    private int mDispChSel;

    private int mScreenWidth, mScreenHeight;

    private Rect mRect;
    private int h;

    int mUserVisibility;
    private int msType;

    @BindView(R.id.llAds)
    LinearLayout llAds;

    @BindView(R.id.ll_3d_fullscreen)
    RelativeLayout ll_3d_fullscreen;

    @BindView(R.id.lt_rl_play)
    ZoomLayout mVideowindow;
    private AView mVideoView;

    boolean firstTimePlay;

    boolean isFullScreenCtrlShow;

    /**
     * Rebuilds every child of rootView for fullscreen (landscape) or normal mode. All views are
     * detached first and re-added with new constraints, so any view left out of a branch stays off
     * screen until the next switch.
     */
    void switchScreenOrientation(boolean isInFullScreen) {
        if (isInFullScreen == false)
        {
            // These run before the isInFullScreen field is updated, so they still see the previous
            // mode.
            initFlowView();
            initCloudView(false);
        }

        this.isInFullScreen = isInFullScreen;
        // A view can have only one parent; without clearing both containers, the addView calls
        // below would throw IllegalStateException for views that are still attached.
        rootView.removeAllViews();
        mVideowindow.removeAllViews();
        isFullScreenCtrlShow = isInFullScreen;
        // Registered before the views are re-added so it fires after the next layout pass, when
        // play_win has real sizes. It removes itself, so it runs once per switch.
        play_win.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                play_win.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                //所有的控件都设置完成了，可以在这里重新设置选择窗口
                ChangeSelectWin(mDispChSel);
                Log.i("P2pIPCRealplayDfourZero", "onGlobalLayout finished");
                Log.d("P2pIPCRealplayDfourZero", "onGlobalLayout: ");
                // Surfaces are bound and playback started only on the first layout; later switches
                // just re-select the window and leave running players alone.
                if (firstTimePlay) {
                    firstTimePlay = false;
                    try {
                        //设置播放surface
                        for (int i = 0; i < CHN_NUM; i++) {
                            // Requires mChannels to hold at least CHN_NUM entries. A missing entry
                            // or any other exception lands in the catch below, and the channels
                            // after it are not started.
                            PlayChannel chn = mChannels.get(i);
                            chn.player.setTextureView(chn.mRenderView);
                        }
                        // 不是4画面时只播放选定窗口，否则播放全部窗口
                        if (mPlayChNum != 4) {
                            // mDispChSel must be a valid index into mChannels.
                            _StartPlay(mChannels.get(mDispChSel)); //屏幕只有一个窗口时，播放默认选定窗口。
                        }else {
                            for (int i = 0; i < mPlayChNum; i++) {
                                _StartPlay(mChannels.get(i));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }  //end onGlobalLayout

        });

        if (isInFullScreen) {
            //横屏
            //获取屏幕信息
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            //获取屏幕宽高
            int mScreenWidth = metrics.widthPixels;
            int mScreenHeight = metrics.heightPixels;

            btn_talk_l.setVisibility(View.VISIBLE);
            showTalkPhoneState();
            //像素单位转为dp

            int dpWidth = (int) (mScreenWidth / getResources().getDisplayMetrics().density + 0.5f);
            int dpHeight = (int) (mScreenHeight / getResources().getDisplayMetrics().density + 0.5f);
            SystemInfoUtil.setNavigationBarColor(P2pIPCRealplayDfourZeroActivity.this,
                    ContextCompat.getColor(P2pIPCRealplayDfourZeroActivity.this, R.color.black));
            // Saved before the fullscreen flags are applied; the normal branch restores exactly
            // this value.
            mUserVisibility = this.getWindow().getDecorView().getSystemUiVisibility();
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ToggleViewOutBound.resetView(top_bar,0);
            ToggleViewOutBound.resetView(realplay_ctrl,0);
            // 0 and 8 are the values of View.VISIBLE and View.GONE.
            ToggleViewOutBound.resetView(llLayoutFullTalk,8);
            ToggleViewOutBound.resetView(rl_full_zoom,View.VISIBLE);
            ToggleViewOutBound.resetView(ll_3d_fullscreen,View.GONE);
            ToggleViewOutBound.resetView(ll_show_ele_zoom, View.GONE);

            if (isPtz) {
                ToggleViewOutBound.resetView(ptz_layout_fullscreen,View.VISIBLE);
            }else {
                ToggleViewOutBound.resetView(ptz_layout_fullscreen,View.GONE);
            }



            ConstraintLayout.LayoutParams lp0 = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            LinearLayout.LayoutParams playInParams = (LinearLayout.LayoutParams) rl_play_in.getLayoutParams();
            //这里要注意在代码中为其添加xml属性中为dp时，要像素化为px值，然后添加进去
            playInParams.width = dip2px(dpWidth + 48);
            //当竖屏变横屏时，恢复适配宽高比
            playInParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            rl_play_in.setLayoutParams(playInParams);
            // The video goes in first and fills the root, so every view added afterwards draws on
            // top of it.
            rootView.addView(play_win, lp0);

            // The 230 height is raw pixels, not dp.
            ConstraintLayout.LayoutParams lp1 = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 230);
            lp1.topToTop = R.id.root_view;
            top_bar.setBackgroundResource(R.drawable.ipc_topbar_gradient_to_bottom);
            main_toolbar_iv_left.setImageResource(R.drawable.back_white);
            main_toolbar_iv_right.setImageResource(R.color.colorToolbarBg1);
            toolbar_title.setTextColor(getResources().getColor(R.color.white));

            rootView.addView(top_bar, lp1);

            ConstraintLayout.LayoutParams lp2 = new ConstraintLayout.LayoutParams(DensityUtils.dp2px(this,320),ViewGroup.LayoutParams.WRAP_CONTENT);
            lp2.bottomToBottom = R.id.root_view;
            lp2.leftToLeft = R.id.root_view;
            lp2.setMargins(dpWidth - 66, 0, 0, 0);

            realplay_ctrl.setBackgroundResource(R.drawable.background_black_trans_round);
            rootView.addView(realplay_ctrl, lp2);

            ConstraintLayout.LayoutParams lpTalk = new ConstraintLayout.LayoutParams(DensityUtils.dp2px(this,220), ViewGroup.LayoutParams.WRAP_CONTENT);
            lpTalk.bottomToBottom = R.id.root_view;
            lpTalk.rightToRight = R.id.root_view;
            lpTalk.bottomMargin = DensityUtils.dp2px(this,4);
            lpTalk.rightMargin = DensityUtils.dp2px(this,26);

            rootView.addView(llLayoutFullTalk, lpTalk);


            if (canScale) {
                ConstraintLayout.LayoutParams lp3 = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp3.topToTop = R.id.root_view;
                lp3.rightToRight = R.id.root_view;
                lp3.setMargins(0, dpHeight + 100, DensityUtils.dp2px(this,56), 0);
                rootView.addView(rl_full_zoom, lp3);
            }

            ConstraintLayout.LayoutParams lpEle = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Constraints to sibling ids are resolved at layout time, so it does not matter that
            // those siblings are added later.
            lpEle.leftToRight = R.id.ptz_layout_fullscreen;
            lpEle.bottomToBottom = R.id.ll_bubble_seekbar;
            lpEle.topToBottom = R.id.top_bar;
            lpEle.setMargins(DensityUtils.dp2px(this,200),0, DensityUtils.dp2px(this,120),0);
            rootView.addView(ll_show_ele_zoom, lpEle);

            //bottom seekbar
            ConstraintLayout.LayoutParams bottomSeekBarParam = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            bottomSeekBarParam.bottomToBottom = R.id.root_view;
            bottomSeekBarParam.leftToLeft = R.id.root_view;
            bottomSeekBarParam.setMargins(dpWidth ,0,0, DensityUtils.dp2px(this,50));
            rootView.addView(ll_bubble_seekbar, bottomSeekBarParam);

            //添加3d显示
            ConstraintLayout.LayoutParams lpStdScreen = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            //这里用了约束布局的新语法
            lpStdScreen.bottomToBottom = R.id.root_view;
            lpStdScreen.rightToRight = R.id.root_view;
            lpStdScreen.bottomMargin = DensityUtils.dp2px(this,4);
            lpStdScreen.rightMargin = DensityUtils.dp2px(this,16);
            rootView.addView(ll_3d_fullscreen, lpStdScreen);
            //ptz
            ConstraintLayout.LayoutParams lpPtz = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            //这里用了约束布局的新语法
            lpPtz.leftToLeft = R.id.root_view;
            lpPtz.topToTop = R.id.root_view;
            lpPtz.setMargins(DensityUtils.dp2px(this,56),dpHeight + 50,0,0);
            rootView.addView(ptz_layout_fullscreen, lpPtz);

            RelativeLayout.LayoutParams lineWaveParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(this, 60));
            lineWaveParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lineWaveParams.setMargins(0, 0, 0, DensityUtils.dp2px(this, 48));
            line_wave_animation.setLayoutParams(lineWaveParams);

        } else {
            btn_talk_l.setVisibility(View.GONE);
            SystemInfoUtil.setNavigationBarColor(P2pIPCRealplayDfourZeroActivity.this,
                    ContextCompat.getColor(P2pIPCRealplayDfourZeroActivity.this, R.color.white));
            this.getWindow().getDecorView().setSystemUiVisibility(mUserVisibility);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ToggleViewOutBound.resetView(top_bar,0);
            ToggleViewOutBound.resetView(realplay_ctrl,0);
            ToggleViewOutBound.resetView(llLayoutFullTalk,8);
            ToggleViewOutBound.resetView(rl_full_zoom,View.GONE);
            ToggleViewOutBound.resetView(ptz_layout_fullscreen,View.GONE);
            ToggleViewOutBound.resetView(ll_show_ele_zoom, View.GONE);

            ConstraintLayout.LayoutParams lp0 = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // msType 2 plays through a newly created AView inside mVideowindow. Other values reuse
            // the play_win scroll view.
            if (msType == 2) {
                top_bar.setBackgroundColor(getResources().getColor(R.color.colorToolbarBg));
                main_toolbar_iv_left.setImageResource(R.drawable.back_black);
                main_toolbar_iv_right.setImageResource(R.drawable.btn_full_screen_black);
                toolbar_title.setTextColor(getResources().getColor(R.color.black));

                ConstraintLayout.LayoutParams lpVideo1 = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lpVideo1.topToTop = rootView.getId();
                rootView.addView(top_bar, lpVideo1);

                //let video view keep videosize ratio to screen width
                WindowManager manager = (WindowManager) this.getSystemService(this.WINDOW_SERVICE);
                DisplayMetrics dm = new DisplayMetrics();
                manager.getDefaultDisplay().getMetrics(dm);

                // With h == 2 the height follows a 16:9 ratio to the width, e.g. 1080 px wide
                // gives 1080 * 9 / 16 = 607 px (integer division drops the .5). Otherwise the full
                // display size is used.
                if (h == 2) {
                    mScreenWidth = dm.widthPixels;
                    mScreenHeight = mScreenWidth * 9 / 16;
                } else {
                    mScreenWidth = dm.widthPixels;
                    mScreenHeight = dm.heightPixels;
                }
                // mRect must already be assigned; this branch writes into it and never creates it.
                mRect.left = 0;
                mRect.top = 0;
                mRect.right = mScreenWidth;
                mRect.bottom = mScreenHeight;

                ConstraintLayout.LayoutParams lpVideo2 = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lpVideo2.topToBottom = R.id.top_bar;
                lpVideo2.leftMargin = mRect.left;
                lpVideo2.topMargin = mRect.top;
                lpVideo2.width = mRect.right;
                lpVideo2.height = mRect.bottom;

                rootView.addView(mVideowindow, lpVideo2);

                // A new AView is created on every switch into this mode. The previous one was
                // dropped when mVideowindow was cleared above.
                mVideoView = new AView(getApplication());
                ConstraintLayout.LayoutParams lpVideo3 = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lpVideo3.leftMargin = 0;
                lpVideo3.topMargin = 0;
                lpVideo3.width = mRect.right;
                lpVideo3.height = mRect.bottom;

                mVideowindow.addView(mVideoView, lpVideo3);

                playVideo();
            } else {
                //竖屏时通过view.addView的方式重新添加,设置方式和横屏的保持一样
                //设置播放窗口大小
                lp0.topToTop = R.id.root_view;
                top_bar.setBackgroundColor(getResources().getColor(R.color.colorToolbarBg));
                main_toolbar_iv_left.setImageResource(R.drawable.back_black);
                main_toolbar_iv_right.setImageResource(R.drawable.btn_full_screen_black);
                toolbar_title.setTextColor(getResources().getColor(R.color.black));
                rootView.addView(top_bar, lp0);
                //获取屏幕信息
                WindowManager manager = (WindowManager) this.getSystemService(this.WINDOW_SERVICE);
                DisplayMetrics dm = new DisplayMetrics();
                manager.getDefaultDisplay().getMetrics(dm);

                ConstraintLayout.LayoutParams lp3 = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                lp3.topToBottom = R.id.ll_power_display;

                //拷贝原来的播放窗口属性
                LinearLayout.LayoutParams playInParams = (LinearLayout.LayoutParams) rl_play_in.getLayoutParams();
                //像素单位转为dp
                int dpWidth = (int) (dm.widthPixels / getResources().getDisplayMetrics().density + 0.5f);
                int dpHeight = (int) (dm.heightPixels / getResources().getDisplayMetrics().density + 0.5f);
                //这里要注意在代码中为其添加xml属性中为dp时，要像素化为px值，然后添加进去
                playInParams.width = dip2px(dpWidth);
                if (!isVertical) {
                    // The height is taken from the width, e.g. 1080 px wide gives about 608 px
                    // tall. The 0 height in lp3 is what lets the ratio apply.
                    lp3.dimensionRatio = "h,16:9";
                    // Once lp3 fixes the 16:9 box, the inner view fills its height.
                    playInParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                } else {
                    // 竖拍
                    playInParams.height = (int) dpHeight * 16 / 11;
                }
                rl_play_in.setLayoutParams(playInParams);
                rootView.addView(play_win, lp3);
            }
            // In normal mode the views stack top to bottom: top bar, power display, video,
            // controls, then ads. The seek bar sits just above the controls and the zoom row just
            // above the seek bar. Each relies on the ids of the others being present.
            ConstraintLayout.LayoutParams lp1 = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // msType 1 anchors the controls to play_win; any other value anchors them to
            // mVideowindow (lt_rl_play).
            if (msType == 1) {
                lp1.topToBottom = R.id.id_play_win;
            } else {
                lp1.topToBottom = R.id.lt_rl_play;
            }
            realplay_ctrl.setBackgroundColor(getResources().getColor(R.color.black));
            rootView.addView(realplay_ctrl, lp1);

            ConstraintLayout.LayoutParams lpV1 = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            //这里用了约束布局的新语法
            lpV1.bottomToTop = R.id.ll_bubble_seekbar;
            ll_show_ele_zoom.setBackgroundColor(getResources().getColor(R.color.seebar_transparent));
            rootView.addView(ll_show_ele_zoom, lpV1);

            //bottom seekbar
            ConstraintLayout.LayoutParams bottomSeekBarParam = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            bottomSeekBarParam.bottomToTop = R.id.id_realplay_ctrl;
            ll_bubble_seekbar.setBackgroundColor(getResources().getColor(R.color.seebar_transparent));
            rootView.addView(ll_bubble_seekbar, bottomSeekBarParam);


            ConstraintLayout.LayoutParams lp2 = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp2.topToBottom = R.id.id_realplay_ctrl;
            lp2.topMargin = 3;
            lp2.leftMargin = 3;
            lp2.rightMargin = 3;
            lp2.bottomMargin = 3;
            rootView.addView(llAds, lp2);


            ConstraintLayout.LayoutParams lp4 = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp4.topToBottom = R.id.top_bar;
            ll_power_display.setBackgroundColor(getResources().getColor(R.color.black));
            rootView.addView(ll_power_display, lp4);
            ConstraintLayout.LayoutParams lp6 = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp6.bottomToBottom = R.id.root_view;
            rootView.addView(bottom_navigation_bar, lp6);
            // Both branches fill the space between the ads and the bottom bar with center_ptz_area
            // and rlSpeech.
            if (support4G) {
                ConstraintLayout.LayoutParams lp61 = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                lp61.topToBottom = R.id.llAds;
                lp61.bottomToTop = R.id.bottom_navigation_bar;
                rootView.addView(center_ptz_area, lp61);
                ConstraintLayout.LayoutParams lptv = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                lptv.topToBottom = R.id.llAds;
                lptv.bottomToTop = R.id.bottom_navigation_bar;
                rootView.addView(rlSpeech, lptv);
                // rlSpeech covers the same area as center_ptz_area and is added later, so it
                // starts hidden to leave the PTZ area visible.
                rlSpeech.setVisibility(View.GONE);
            } else {
                ConstraintLayout.LayoutParams lp61 = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                lp61.topToBottom = R.id.llAds;
                lp61.bottomToTop = R.id.bottom_navigation_bar;
                rootView.addView(center_ptz_area, lp61);
                ConstraintLayout.LayoutParams lptv = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                lptv.topToBottom = R.id.llAds;
                lptv.bottomToTop = R.id.bottom_navigation_bar;
                rootView.addView(rlSpeech, lptv);
                rlSpeech.setVisibility(View.GONE);
            }
        }
        // Runs after the new hierarchy is in place, so button state applies to the views as they
        // are now attached.
        updateCtrlBtnState();
        rootView.invalidate();
    }

}

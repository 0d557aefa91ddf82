package com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityLivePlayerBinding;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.adapter.LivePlayerVpAdapter;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.framework.common_lib.base.BaseActivity;
import com.framework.common_lib.ui.status.StatusBarUtil;
import com.framework.common_lib.util.ScreenUtils;
import java.util.List;

/**
 * Hosts the live-player pager in single (1) or quad (4) mode and rebuilds the whole layout by hand
 * whenever the orientation changes.
 */
public class LivePlayerActivity extends BaseActivity<ActivityLivePlayerBinding, LivePlayerViewModel> {

    /**
     * This is a static copy of mMode, and splitPlayer keeps the two equal.
     */
    public static int mCurrentMode;     //1： single， 4: quad

    private int mMode = 1;  //1： single， 4: quad

    private Handler hideActionBarHandler = new Handler();

    private boolean isShowOperationActionBar = false;

    private boolean isShowOperationActionBar2 = false;

    private Handler autoFlowScrollHandler;
    private Runnable autoFlowScrollRunnable;

    private Handler autoCloudScrollHandler;
    private Runnable autoCloudScrollRunnable;

    private List<DeviceManager.Device> realDevices;

    LivePlayerVpAdapter livePlayerVpAdapter;

    /**
     * Switches mode and keeps the pager on the same device. In quad mode a page holds four
     * devices, so focus index 5 gives page 5/4 = 1 (devices 4 to 7). Single mode uses the device's
     * own index in realDevices.
     */
    private void splitPlayer(int mode, DeviceManager.Device selectedDevice) {
        mMode = mode;
        mCurrentMode = mMode;
        // The detach runs before changeMode, so the current page is handled under the old mode.
        if (lastViewHolder != null)
            livePlayerVpAdapter.handlePageDetach(lastViewHolder, mViewBinding.vpLivePlayer.getCurrentItem());
        if (mode == 4) {
            if (livePlayerVpAdapter != null)
                livePlayerVpAdapter.changeMode(mMode);
            setCurrentPage(mViewModel.focusDeviceIndexLiveData.getValue()/4);
        } else {
            if (livePlayerVpAdapter != null)
                livePlayerVpAdapter.changeMode(mMode);

            int currentIndex = getCurrentSelectedIndex(realDevices, selectedDevice);
            setCurrentPage(currentIndex);
        }
    }

    /**
     * This relies on the pager's first child being its RecyclerView. It returns null for a
     * negative position, for any other child type, or when no holder is bound at that position.
     */
    private RecyclerView.ViewHolder findViewHolderAtPosition(int position) {
        if (position < 0) return null;
        // 获取 RecyclerView
        View childAt = mViewBinding.vpLivePlayer.getChildAt(0);
        if (childAt instanceof RecyclerView) {
            // 通过位置查找对应的 ViewHolder
            return ((RecyclerView) childAt).findViewHolderForAdapterPosition(position);
        }
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {// 竖屏：
            //显示状态栏
            isFullScreen = false;
            StatusBarUtil.showSystemUI(this);
            //自动轮播2
            autoFlowScrollHandler = new Handler(Looper.getMainLooper());
            autoFlowScrollHandler.postDelayed(autoFlowScrollRunnable, 5000);
            //自动轮播1
            autoCloudScrollHandler = new Handler(Looper.getMainLooper());
            autoCloudScrollHandler.postDelayed(autoCloudScrollRunnable, 5000);
            initPortLayoutView();
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏：
            //隐藏状态栏
            hideNavigationBarOnly();    //   底部虚拟按键
            isFullScreen = true;
            StatusBarUtil.hideSystemUI(this);
            //停止自动轮播2
            if (autoFlowScrollHandler != null)
                autoFlowScrollHandler.removeCallbacksAndMessages(null);
            //停止自动轮播1
            if (autoCloudScrollHandler != null)
                autoCloudScrollHandler.removeCallbacksAndMessages(null);
            initLandLayoutView();
        }
        // This runs after the layout is rebuilt, so the players are sized against the new views.
        handleOnConfigurationChanged();
    }

    private void handleOnConfigurationChanged() {
        // Player views must resize only after the pager has its new size. The listener removes
        // itself, so it fires once per configuration change.
        mViewBinding.vpLivePlayer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mViewBinding.vpLivePlayer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (mMode == 1) {
                    LivePlayerVpAdapter.SinglePlayerViewHolder viewHolder = (LivePlayerVpAdapter.SinglePlayerViewHolder) holder;
                    if (viewHolder.playerView != null)
                        viewHolder.playerView.onPlayerOnSizeChange();
                }else {
                    LivePlayerVpAdapter.QuadPlayerViewHolder viewHolder = (LivePlayerVpAdapter.QuadPlayerViewHolder) holder;
                    // Any of the four slots may be null, and only the non-null ones are resized.
                    if (viewHolder != null) {
                        if (viewHolder.playerView0 != null)
                            viewHolder.playerView0.onPlayerOnSizeChange();

                        if (viewHolder.playerView1 != null)
                            viewHolder.playerView1.onPlayerOnSizeChange();

                        if (viewHolder.playerView2 != null)
                            viewHolder.playerView2.onPlayerOnSizeChange();

                        if (viewHolder.playerView3 != null)
                            viewHolder.playerView3.onPlayerOnSizeChange();
                    }
                }
            }
        });
    }

    private RecyclerView.ViewHolder holder;
    private RecyclerView.ViewHolder lastViewHolder;
    private boolean isFullScreen;

    /**
     * Every child is detached and re-added with fresh constraints, so each change of orientation
     * starts from the same state. bottomNavigationBar is referenced before it is added. That works
     * because constraints are resolved at layout time.
     */
    private void initPortLayoutView() {
        ColorStateList tintList = ColorStateList.valueOf(Color.BLACK); // 设置为黑色
        mViewBinding.mainToolbarIvLeft.setIconTint(tintList);
        mViewBinding.toolbarTitle.setTextColor(getResources().getColor(R.color.black));
        // This drops any pending hide, so the toolbar set visible below is not hidden afterwards.
        hideActionBarHandler.removeCallbacksAndMessages(null);
        //显示toolbar
        isShowOperationActionBar = true;
        isShowOperationActionBar2 = false;
        // addView throws if the child still has a parent, so all views are removed first.
        mViewBinding.rootView.removeAllViews();
        showVideoActionBar2(false);

        // -1 is MATCH_PARENT and the height is 48 dp.
        ConstraintLayout.LayoutParams params1 = new ConstraintLayout.LayoutParams(-1, ScreenUtils.dpToPx(this, 48));
        mViewBinding.mainToolbar.setBackgroundColor(getResources().getColor(R.color.white));
        params1.topToTop = mViewBinding.rootView.getId();
        mViewBinding.rootView.addView(mViewBinding.mainToolbar, params1);

        //vpLivePlayerContainer 的高度（竖屏，16:9）
        float videoHeight = (ScreenUtils.getScreenWidth(this) * 9.0f / 16.0f);
        ConstraintLayout.LayoutParams params2 = new ConstraintLayout.LayoutParams(-1, (int) videoHeight);
        mViewBinding.vpLivePlayerContainer.setBackgroundColor(getResources().getColor(R.color.black));
        params2.topToBottom = mViewBinding.mainToolbar.getId();
        mViewBinding.rootView.addView(mViewBinding.vpLivePlayerContainer, params2);

        // The wave animation sits above the control bar, overlapping the bottom of the video area.
        ConstraintLayout.LayoutParams params10 = new ConstraintLayout.LayoutParams(-1, ScreenUtils.dpToPx(this, 48));   //  动画
        params10.bottomToTop = mViewBinding.llFuctionCtrl.getId();
        mViewBinding.rootView.addView(mViewBinding.lineWaveAnimation, params10);

        ConstraintLayout.LayoutParams params3 = new ConstraintLayout.LayoutParams(-1, ScreenUtils.dpToPx(this, 48));  //控制栏
        mViewBinding.llFuctionCtrl.setBackgroundColor(getResources().getColor(R.color.black));
        mViewBinding.llFuctionCtrl.setPadding(0, ScreenUtils.dpToPx(this, 2), 0, ScreenUtils.dpToPx(this, 2));
        params3.topToBottom = mViewBinding.vpLivePlayerContainer.getId();
        // -1 is ConstraintLayout's UNSET, so the bar hangs only from the video container.
        params3.bottomToBottom = -1;
        mViewBinding.rootView.addView(mViewBinding.llFuctionCtrl, params3);

        ConstraintLayout.LayoutParams params4 = new ConstraintLayout.LayoutParams(-1, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        params4.bottomToTop = mViewBinding.llFuctionCtrl.getId();
        mViewBinding.rootView.addView(mViewBinding.llBubbleSeekbar, params4);

        ConstraintLayout.LayoutParams params8 = new ConstraintLayout.LayoutParams(-1, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        params8.bottomToTop = mViewBinding.llBubbleSeekbar.getId();
        mViewBinding.rootView.addView(mViewBinding.llShowEleZoom, params8);

        //  广告
        ConstraintLayout.LayoutParams params9 = new ConstraintLayout.LayoutParams(-1, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        params9.topToBottom = mViewBinding.llFuctionCtrl.getId();
        mViewBinding.rootView.addView(mViewBinding.llAds, params9);

//  Print log
        ConstraintLayout.LayoutParams params5 = new ConstraintLayout.LayoutParams(-1, 0);
        mViewBinding.clPrintLog.setBackgroundColor(Color.parseColor("#f0f2f1"));
        params5.topToBottom = mViewBinding.llAds.getId();
        params5.leftToLeft = mViewBinding.rootView.getId();
        params5.rightToRight = mViewBinding.rootView.getId();
        params5.bottomToTop = mViewBinding.bottomNavigationBar.getId();
        mViewBinding.rootView.addView(mViewBinding.clPrintLog, params5);

        //  PTZ功能操作面板（图标）
        ConstraintLayout.LayoutParams params7 = new ConstraintLayout.LayoutParams(-1, 0);
        mViewBinding.ptzAllFunction.setBackgroundColor(Color.parseColor("#f0f2f1"));
        params7.topToBottom = mViewBinding.llAds.getId();
        params7.leftToLeft = mViewBinding.rootView.getId();
        params7.rightToRight = mViewBinding.rootView.getId();
        params7.bottomToTop = mViewBinding.bottomNavigationBar.getId();
        mViewBinding.rootView.addView(mViewBinding.ptzAllFunction, params7);

        //  NVR子设备列表
        ConstraintLayout.LayoutParams params100 = new ConstraintLayout.LayoutParams(-2, -2);
        mViewBinding.nvrAllDev.setBackgroundColor(Color.parseColor("#f0f2f1"));
        params100.rightMargin = 15;
        params100.topToBottom = mViewBinding.llAds.getId();
        params100.leftToRight = mViewBinding.ptzAllFunction.getId();
        params100.rightToRight = mViewBinding.rootView.getId();
        params100.bottomToTop = mViewBinding.bottomNavigationBar.getId();
        mViewBinding.rootView.addView(mViewBinding.nvrAllDev, params100);

//   Talk
        ConstraintLayout.LayoutParams params120 = new ConstraintLayout.LayoutParams(-1, 0);
        mViewBinding.rlTalkVertical.setBackgroundColor(Color.parseColor("#f0f2f1"));
        params120.topToBottom = mViewBinding.llAds.getId();
        params120.leftToLeft = mViewBinding.rootView.getId();
        params120.rightToRight = mViewBinding.rootView.getId();
        params120.bottomToTop = mViewBinding.bottomNavigationBar.getId();
        mViewBinding.rootView.addView(mViewBinding.rlTalkVertical, params120);

        ConstraintLayout.LayoutParams params6 = new ConstraintLayout.LayoutParams(-1, -2);
        mViewBinding.bottomNavigationBar.setBackgroundColor(getResources().getColor(R.color.white));
        mViewBinding.bottomNavigationBar.setGravity(Gravity.CENTER_VERTICAL);
        mViewBinding.bottomNavigationBar.setOrientation(LinearLayout.HORIZONTAL);   //设置排列方向，水平
        mViewBinding.bottomNavigationBar.setPadding(0, ScreenUtils.dpToPx(this, 4), 0, 0);
        params6.bottomToBottom = mViewBinding.rootView.getId();
        mViewBinding.rootView.addView(mViewBinding.bottomNavigationBar, params6);

        mViewBinding.btnTalk.setVisibility(View.GONE);
    }

}

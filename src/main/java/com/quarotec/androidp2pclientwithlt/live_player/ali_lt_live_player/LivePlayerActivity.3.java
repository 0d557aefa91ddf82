package com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityLivePlayerBinding;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.adapter.LivePlayerVpAdapter;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.framework.common_lib.base.BaseActivity;
import java.util.List;

public class LivePlayerActivity extends BaseActivity<ActivityLivePlayerBinding, LivePlayerViewModel> {
    private static final int PAGE_SWITCH_DEBOUNCE_MS = 350;

    private RecyclerView.ViewHolder lastViewHolder;
    LivePlayerVpAdapter livePlayerVpAdapter;
    private List<DeviceManager.Device> realDevices;
    private int mMode = 1;
    ViewPager2.OnPageChangeCallback onPageSelected;

    private final Handler mPageSwitchHandler = new Handler(Looper.getMainLooper());
    private Runnable mPagePropertyRunnable;
    private Runnable mPagePlaybackRunnable;
    private int mPendingPage = -1;
    private int mPendingPlaybackPage = -1;

    // Jumps to the page without triggering the page callback, then re-registers it once laid out.
    private void setCurrentPage(int i) {
        // Unregister first so the jump below does not fire the page callback and start a second,
        // debounced switch.
        mViewBinding.vpLivePlayer.unregisterOnPageChangeCallback(onPageSelected);
        mViewBinding.vpLivePlayer.setCurrentItem(i, false);
        mViewBinding.vpLivePlayer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Remove the listener before anything else, because global layout fires repeatedly
                // and this setup must run once.
                mViewBinding.vpLivePlayer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mViewBinding.vpLivePlayer.registerOnPageChangeCallback(onPageSelected);
                // Read the holder only after layout, when the page at the new position is bound.
                lastViewHolder = findViewHolderAtPosition(mViewBinding.vpLivePlayer.getCurrentItem());
                livePlayerVpAdapter.handlePageDetach(lastViewHolder, mViewBinding.vpLivePlayer.getCurrentItem());
                handleCurrentPage(i, false);

            }
        });
    }

    private void schedulePropertyLoad(int currentPage) {
        // Debounce: each call cancels the pending run, so only the last page reached within 350 ms
        // takes effect.
        if (mPagePropertyRunnable != null) {
            mPageSwitchHandler.removeCallbacks(mPagePropertyRunnable);
        }
        mPendingPage = currentPage;
        mPagePropertyRunnable = () -> {
            if (mPendingPage < 0 || realDevices == null || mPendingPage >= realDevices.size()) {
                return;
            }
            if (mMode == 1) {
                mViewModel.focusDeviceIndexLiveData.setValue(mPendingPage);
            } else {
                // In any mode other than 1, each page holds four devices, so page 2 focuses device
                // index 8.
                int startDeviceIndex = mPendingPage * 4;
                // A page whose first index is past the device list changes no focus.
                if (startDeviceIndex < realDevices.size()) {
                    mViewModel.focusDeviceIndexLiveData.setValue(startDeviceIndex);
                }
            }
        };
        mPageSwitchHandler.postDelayed(mPagePropertyRunnable, PAGE_SWITCH_DEBOUNCE_MS);
    }

    private void schedulePlaybackSwitch(int currentPage) {
        if (mPagePlaybackRunnable != null) {
            mPageSwitchHandler.removeCallbacks(mPagePlaybackRunnable);
        }
        mPendingPlaybackPage = currentPage;
        mPagePlaybackRunnable = () -> {
            if (mPendingPlaybackPage < 0
                    || realDevices == null
                    || livePlayerVpAdapter == null
                    || mPendingPlaybackPage >= livePlayerVpAdapter.getItemCount()) {
                return;
            }
            handleCurrentPage(mPendingPlaybackPage, false);
        };
        mPageSwitchHandler.postDelayed(mPagePlaybackRunnable, PAGE_SWITCH_DEBOUNCE_MS);
    }

    private void scrollFocusedViewIntoView() {
        View focused = getCurrentFocus();
        if (focused == null) {
            return;
        }
        // Post so the rectangle is measured after the pending layout pass.
        focused.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                focused.getDrawingRect(rect);
                focused.requestRectangleOnScreen(rect, true);
            }
        });
    }

}

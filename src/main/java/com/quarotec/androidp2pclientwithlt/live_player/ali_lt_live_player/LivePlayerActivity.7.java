package com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.aliyun.iotx.linkvisual.media.liveintercom.LVLiveIntercom;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.adapters.PrePointSetAdapter;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityLivePlayerBinding;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.adapter.LivePlayerVpAdapter;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.live_player_view.LivePlayerView;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.framework.common_lib.base.BaseActivity;
import com.framework.common_lib.util.ScreenUtils;
import java.util.List;

/**
 * Live player screen with a pager of single or quad player pages. In landscape the root layout is
 * rebuilt in code instead of using the XML constraints.
 */
public class LivePlayerActivity extends BaseActivity<ActivityLivePlayerBinding, LivePlayerViewModel> {
    private static final String TAG;
    private int mMode = 1;
    private boolean isShowOperationActionBar = false;
    private boolean isShowOperationActionBar2 = false;

    private DeviceManager.Device mCurrentDevice;

    private List<DeviceManager.Device> realDevices;

    LivePlayerVpAdapter livePlayerVpAdapter;

    private int liveTalkPhoneImgLevel = 0;

    private RecyclerView.ViewHolder holder;

    private PrePointSetAdapter prePointAdapter;

    private boolean isTalkState = false;



    private boolean supportPtzCtrl;
    private boolean supportAllCtrl;
    private boolean supportScale;


    private LVLiveIntercom liveIntercom;


    /**
     * Rebuilds the root layout for landscape. The player container goes in first so later views
     * can constrain to its id, and each later view draws above the ones added before it.
     */
    private void initLandLayoutView() {
        ColorStateList colorStateList = ColorStateList.valueOf(Color.WHITE);
        mViewBinding.mainToolbarIvLeft.setIconTint(colorStateList);
        mViewBinding.toolbarTitle.setTextColor(getResources().getColor(R.color.white));

        isShowOperationActionBar = false;
        isShowOperationActionBar2 = true;
        showVideoActionBar2(isShowOperationActionBar2);

        //判断为横屏
        mViewBinding.rootView.removeAllViews();

        //视频区域
        ConstraintLayout.LayoutParams vpLivePlayerContainerParam = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
        // Width stays MATCH_PARENT and height is the full screen height in pixels, so the video
        // fills the landscape screen.
        vpLivePlayerContainerParam.height = (int) ScreenUtils.getScreenHeight(this);
        mViewBinding.vpLivePlayerContainer.setBackgroundColor(getResources().getColor(R.color.black));
        mViewBinding.rootView.addView(mViewBinding.vpLivePlayerContainer, vpLivePlayerContainerParam);

        ConstraintLayout.LayoutParams fullPpanControlViewParam = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
        fullPpanControlViewParam.height = (int) ScreenUtils.getScreenHeight(LivePlayerActivity.this);
        mViewBinding.rootView.addView(mViewBinding.rtlView, fullPpanControlViewParam);

        // Fixed 150 x 150 pixels, not dp, so the size on screen changes with display density.
        ConstraintLayout.LayoutParams ivPositionCloseParam = new ConstraintLayout.LayoutParams(150, 150);
        mViewBinding.ivPositionClose.setBackgroundResource(R.drawable.position_3d_close);
        int padding = ScreenUtils.dpToPx(LivePlayerActivity.this, 2);
        mViewBinding.ivPositionClose.setPadding(0, padding, 0, padding);
        ivPositionCloseParam.bottomToBottom = mViewBinding.vpLivePlayerContainer.getId();
        ivPositionCloseParam.rightToRight = mViewBinding.vpLivePlayerContainer.getId();
        mViewBinding.rootView.addView(mViewBinding.ivPositionClose, ivPositionCloseParam);

        //顶部区域
        ConstraintLayout.LayoutParams toolbarParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(LivePlayerActivity.this, 48));
        // This copies MATCH_PARENT from the container params, so the toolbar spans the full width.
        toolbarParams.width = vpLivePlayerContainerParam.width;
        mViewBinding.mainToolbar.setBackgroundResource(R.drawable.ipc_topbar_gradient_to_bottom);
        toolbarParams.topToTop = mViewBinding.vpLivePlayerContainer.getId();

        mViewBinding.rootView.addView(mViewBinding.mainToolbar, toolbarParams);

        //波形控制区域
        ConstraintLayout.LayoutParams lineWaveAnimationParam = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(LivePlayerActivity.this, 48));
        // This pins the wave bar above the function bar even though that bar is added later,
        // because ConstraintLayout resolves sibling ids when it lays out.
        lineWaveAnimationParam.bottomToTop = mViewBinding.llFuctionCtrl.getId();
        mViewBinding.rootView.addView(mViewBinding.lineWaveAnimation, lineWaveAnimationParam);

        //双向对讲按钮区域
        ConstraintLayout.LayoutParams rlTalkLandscapeParam = new ConstraintLayout.LayoutParams(0, 0);
        // The talk button is a square half the screen height, e.g. a height of 1080 gives 540 x
        // 540 px, anchored to the bottom-right.
        int talkImgRadius = (int) (vpLivePlayerContainerParam.height * 0.5f);
        rlTalkLandscapeParam.height = talkImgRadius;
        rlTalkLandscapeParam.width = talkImgRadius;
        rlTalkLandscapeParam.rightToRight = mViewBinding.vpLivePlayerContainer.getId();
        rlTalkLandscapeParam.bottomToBottom = mViewBinding.vpLivePlayerContainer.getId();
        mViewBinding.rootView.addView(mViewBinding.rlTalkLandscape, rlTalkLandscapeParam);

        //执行电子放大 按钮
        ConstraintLayout.LayoutParams rlZoomLandscapeParam = new ConstraintLayout.LayoutParams(0, 0);

        // The zoom bar is 30% of the height and 30% of that wide, e.g. 1080 gives 324 x 97 px. It
        // is centred vertically, 30dp in from the right.
        int zoomImgRadius = (int) (vpLivePlayerContainerParam.height * 0.3f);
        rlZoomLandscapeParam.height = zoomImgRadius;
        rlZoomLandscapeParam.width = (int) (zoomImgRadius * 0.3f);
        rlZoomLandscapeParam.topToTop = mViewBinding.vpLivePlayerContainer.getId();
        rlZoomLandscapeParam.bottomToBottom = mViewBinding.vpLivePlayerContainer.getId();
        rlZoomLandscapeParam.rightToRight = mViewBinding.vpLivePlayerContainer.getId();
        rlZoomLandscapeParam.rightMargin = ScreenUtils.dpToPx(LivePlayerActivity.this, 30);

        mViewBinding.rootView.addView(mViewBinding.rlZoomLandscape, rlZoomLandscapeParam);
        if (supportScale){
            mViewBinding.rlZoomLandscape.setVisibility(View.VISIBLE);
        }else {
            mViewBinding.rlZoomLandscape.setVisibility(View.GONE);
        }

        //底部操作按钮区域
        ConstraintLayout.LayoutParams llFuctionCtrlParam = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ScreenUtils.dpToPx(LivePlayerActivity.this, 48));
        mViewBinding.llFuctionCtrl.setBackgroundResource(R.drawable.ipc_topbar_gradient_to_bottom);
        int fuctionCtrlPadding = ScreenUtils.dpToPx(LivePlayerActivity.this, 2);
        mViewBinding.llFuctionCtrl.setPadding(0, fuctionCtrlPadding, 0, fuctionCtrlPadding);
        llFuctionCtrlParam.bottomToBottom = mViewBinding.vpLivePlayerContainer.getId();
        llFuctionCtrlParam.leftToLeft = mViewBinding.vpLivePlayerContainer.getId();
        llFuctionCtrlParam.rightToRight = mViewBinding.vpLivePlayerContainer.getId();
        // This overrides WRAP_CONTENT with half the screen width, e.g. 2340 gives 1170 px. Left
        // and right constraints centre the bar.
        llFuctionCtrlParam.width = (int) (ScreenUtils.getScreenWidth(LivePlayerActivity.this) / 2.0f);
        mViewBinding.rootView.addView(mViewBinding.llFuctionCtrl, llFuctionCtrlParam);

        ConstraintLayout.LayoutParams fullPpanControlViewParam2 = new ConstraintLayout.LayoutParams(0, 0);
        // The pan pad is a square 40% of the height, e.g. 1080 gives 432 px. It is centred
        // vertically, 60dp from the left.
        int fullRadius = (int) (vpLivePlayerContainerParam.height * 0.4f);
        fullPpanControlViewParam2.height = (int) fullRadius;
        fullPpanControlViewParam2.width = fullRadius;
        fullPpanControlViewParam2.topToTop = mViewBinding.vpLivePlayerContainer.getId();
        fullPpanControlViewParam2.bottomToBottom = mViewBinding.vpLivePlayerContainer.getId();
        fullPpanControlViewParam2.leftToLeft = mViewBinding.vpLivePlayerContainer.getId();
        fullPpanControlViewParam2.leftMargin =  ScreenUtils.dpToPx(LivePlayerActivity.this, 60);
        mViewBinding.rootView.addView(mViewBinding.fullPpanControlView, fullPpanControlViewParam2);

        // 根据设备支持情况设置控件显示状态
        if (supportPtzCtrl){
            if (supportAllCtrl){
                mViewBinding.fullPpanControlView.setVisibility(View.VISIBLE);
            }else {
                mViewBinding.fullPpanControlView.setVisibility(View.GONE);
            }
        }else {
            mViewBinding.fullPpanControlView.setVisibility(View.GONE);
        }

        mViewBinding.btnTalk.setVisibility(View.VISIBLE);
    }

    /**
     * The preset grid always gets four columns. The pager gets an adapter only when realDevices is
     * non-null; otherwise the error is only logged.
     */
    private void initPlayer() {

        prePointAdapter = new PrePointSetAdapter(LivePlayerActivity.this);
        mViewBinding.prePointLayout.gridViewPrePoint.setLayoutManager(new GridLayoutManager(this, 4, RecyclerView.VERTICAL, false));
        mViewBinding.prePointLayout.gridViewPrePoint.setAdapter(prePointAdapter);

        if (realDevices != null) {

            // 初始化适配器
            livePlayerVpAdapter = new LivePlayerVpAdapter(this,realDevices, mMode,mViewBinding.vpLivePlayer, mViewModel.focusDeviceIndexLiveData);
            mViewBinding.vpLivePlayer.setAdapter(livePlayerVpAdapter);

            // The pager is moved to the selected page before the focus index is published.
            // LiveData.setValue must run on the main thread.
            int selectedIndex = getCurrentSelectedIndex(realDevices,mCurrentDevice);
            setCurrentPage(selectedIndex);//设置当前显示的是哪一页
            mViewModel.focusDeviceIndexLiveData.setValue(selectedIndex);
        }else {
            Log.e(TAG, "initPlayer: realDevices is null" );
        }

    }

    /**
     * A null list logs nothing.
     */
    private void printDataSet(List<DeviceManager.Device> list) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                DeviceManager.Device device = list.get(i);
                Log.d(TAG, "initData: " + device.timeZone + device.titleName + ",-->" + device.channelCounts + ","
                        + device.channelNumber + "," + device.uid + ",devType=" + device.devType + ",status="
                        + device.status + ",isNvr=" + device.isNVR + ",isRealData=" + device.isRealDevice
                        + ",isNvrNoAddPlaySubDevice=" + device.isNvrNoAddPlaySubDevice);
            }
        }
    }

    /**
     * Ends any talk session and resets all talk UI before playing the page at position. It reads
     * mCurrentDevice, which must not be null here.
     */
    private void handleCurrentPage(int position, boolean isTalkState) {
        // devType 1 talks through the intercom, other devices through the talk session
        if (mCurrentDevice.devType == 1) {
            if (liveIntercom != null) {
                liveIntercom.stop();
            }
        } else {
            stopTalking();
        }
        liveTalkPhoneImgLevel = 0;
        showOnCallState(false);
        mViewBinding.lineWaveAnimation.setVisibility(View.GONE);
        mViewBinding.lineWaveAnimation.stopRecord();
        this.isTalkState = false;

        checkPlayerMuteState(mCurrentDevice);
        // The holder is null when the page is not laid out yet, and then no playback starts.
        holder = findViewHolderAtPosition(position);
        if (holder != null) {
            handlePageAttached(holder, position);
        }
    }

    private void handlePageAttached(RecyclerView.ViewHolder holder, int position) {
        // Playback starts only for an index inside the adapter range.
        if(position >= 0 && position < livePlayerVpAdapter.getItemCount() && holder != null) {
            if (holder instanceof LivePlayerVpAdapter.SinglePlayerViewHolder) {
                ((LivePlayerVpAdapter.SinglePlayerViewHolder) holder).bind(position,new LivePlayerView.IGestureDetectListener() {
                    @Override
                    public void click(int index) {
                    }

                    @Override
                    public void doubleClick(int index, float actionTime) {

                    }
                });

                ((LivePlayerVpAdapter.SinglePlayerViewHolder) holder).startPlayback();
            } else if (holder instanceof LivePlayerVpAdapter.QuadPlayerViewHolder) {
                // 初始化QuadPlayerView
                ((LivePlayerVpAdapter.QuadPlayerViewHolder) holder).bind(position);

                // 启动全部子播放器
                ((LivePlayerVpAdapter.QuadPlayerViewHolder) holder).startAllSubPlaybacks(position);

                // 显示焦点框
                ((LivePlayerVpAdapter.QuadPlayerViewHolder) holder).showBoundLine(mViewModel.focusDeviceIndexLiveData.getValue());
            }
        }
    }

}

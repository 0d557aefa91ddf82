package com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import androidx.recyclerview.widget.RecyclerView;
import com.aliyun.iotx.linkvisual.media.liveintercom.LVLiveIntercom;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityLivePlayerBinding;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.adapter.LivePlayerVpAdapter;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.lt_live_player_view.LtLivePlayerView;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.lt_live_player_view.LtNvrPlayerCache;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.utils.EyeProtectDialog;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.view.CommonPlayerView;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.utils.ToggleViewOutBound;
import com.blankj.utilcode.util.ToastUtils;
import com.framework.common_lib.base.BaseActivity;

import glnk.client.DataChannel;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

import org.greenrobot.eventbus.EventBus;

public class LivePlayerActivity extends BaseActivity<ActivityLivePlayerBinding, LivePlayerViewModel> {
    private static final String TAG;
    private boolean isActivityFirstEnter;

    public static int mCurrentMode;
    LivePlayerVpAdapter livePlayerVpAdapter;
    private DeviceManager.Device mCurrentDevice;
    private long mCurrentLoadTime;
    private List<DeviceManager.Device> realDevices;
    Handler timeOutHandler;
    Runnable timeoutRunnable;
    Handler mLimitHandler = new Handler(Looper.getMainLooper());
    private Handler mHandle;
    private DataChannel mDataChannel;
    private DataChannel ipcDataChannel;
    private boolean isTalkState;
    private boolean supportAllCtrl;
    private boolean supportPtzCtrl;
    private boolean isOpenCloudType;
    private CwUserClient.OwnerGetExInfoRsp.DataDTO.DevicesDTO.CsInfoDTO mCsInfo;
    private int mMode = 1;
    private String mainIccid;
    private String iccid;
    private boolean support4G;

    // 对讲
    private Handler talkHandler = new Handler();
    private boolean isTalkBtnDown = false;
    private int liveTalkPhoneImgLevel = 0;
    private LVLiveIntercom liveIntercom;
    private Handler hideActionBarHandler = new Handler();//自动隐藏actionBar
    private Handler formatTimeOutHandler = new Handler();
    private EyeProtectDialog dialog;//护眼dialog
    private Handler snapHandler = new Handler();
    private final Handler mPageSwitchHandler = new Handler(Looper.getMainLooper());
    private final Map<String, CwUserClient.OwnerGetExInfoRsp> mExInfoCache = new HashMap<>();
    private RecyclerView.ViewHolder lastViewHolder;
    private Runnable delayedTask;
    private int mExInfoRequestToken = 0;
    // 4G流量提示
    private Handler g4FlowDelayHandler = new Handler();
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    private Runnable autoCloudScrollRunnable;
    private Handler autoCloudScrollHandler;
    private Runnable autoFlowScrollRunnable;
    private Handler autoFlowScrollHandler;
    private Handler mainHandler;
    private ScheduledExecutorService executor;

    @Override
    protected void onStart() {
        super.onStart();
        // The first onStart comes right after creation and is skipped; later calls run when the
        // screen returns from the background.
        if (isActivityFirstEnter) {
            isActivityFirstEnter = false;
        } else {
            int currentItem;
            RecyclerView.ViewHolder currentViewHolder = findViewHolderAtPosition(mViewBinding.vpLivePlayer.getCurrentItem());
            // With both holders present the current page is handled again in place. Otherwise the
            // old page is detached first and the current page is selected again.
            if (currentViewHolder != null && lastViewHolder != null){
                handleCurrentPage(mViewBinding.vpLivePlayer.getCurrentItem(), false);
            }else{
                if(lastViewHolder != null){
                    livePlayerVpAdapter.handlePageDetach(lastViewHolder, mViewBinding.vpLivePlayer.getCurrentItem());
                }
                if(mCurrentMode == 4){
                    if (livePlayerVpAdapter != null) {
                        livePlayerVpAdapter.changeMode(mMode);
                    }
                    // In four-split mode each page holds four devices, so the focused device index
                    // maps to page index / 4, e.g. device 9 is on page 2.
                    currentItem = mViewModel.focusDeviceIndexLiveData.getValue() / 4;
                }else{
                    if (livePlayerVpAdapter != null) {
                        livePlayerVpAdapter.changeMode(mMode);
                    }
                    currentItem = getCurrentSelectedIndex(realDevices, mCurrentDevice);
                }
                setCurrentPage(currentItem);
            }

            // 判断权限，是否显示ptz控制
            if (supportAllCtrl && supportPtzCtrl) {
                if (mCurrentDevice.devType == 1) {
                    // The panel shows only when the device is not shared without PTZ permission
                    // and isShareChannelPermit allows its channel number; every other case hides
                    // it.
                    if (!(!(mCurrentDevice.sharedByOther && !mCurrentDevice.isPtzPermissonSupport) && isShareChannelPermit(mCurrentDevice.channelNumber))) {
                        // 不显示
                        mViewBinding.ptzAllFunction.setVisibility(View.INVISIBLE);
                    } else {
                        mViewBinding.ptzAllFunction.setVisibility(View.VISIBLE);
                    }
                } else {
                    // 判断PTZ权限
                    if ((mCurrentDevice.sharedByOther && !mCurrentDevice.isPtzPermissonSupport)) {
                        mViewBinding.ptzAllFunction.setVisibility(View.INVISIBLE);
                    } else {
                        mViewBinding.ptzAllFunction.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // Without full control and PTZ support the panel is shown only for NVR devices.
                if (mCurrentDevice.isNVR) {
                    mViewBinding.ptzAllFunction.setVisibility(View.VISIBLE);
                } else {
                    mViewBinding.ptzAllFunction.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (isTalkState) {
            // 退到后台，释放对讲资源
            if (liveTalkPhoneImgLevel == 1) {
                liveTalkPhoneImgLevel = 0;
                isTalkBtnDown = false;
            }

            if (mCurrentDevice.devType == 1) {
                // devType 1 talk goes through LVLiveIntercom, which is stopped and dropped, so the
                // next talk creates a new one. Other types use stopTalking.
                if (liveIntercom != null) {
                    liveIntercom.stop();
                    LivePlayerActivity.this.liveIntercom = null;
                }
            } else {
                stopTalking();
            }
            // After the reset above the level can never be 1 here, so this always passes false.
            showOnCallState(liveTalkPhoneImgLevel == 1);

            mViewBinding.rlTalkVertical.setVisibility(View.GONE);
            // 判断PTZ权限
            if (mCurrentDevice.devType == 1) {
                if (!(!(mCurrentDevice.sharedByOther && !mCurrentDevice.isPtzPermissonSupport) && isShareChannelPermit(mCurrentDevice.channelNumber))) {
                    // 不显示
                    mViewBinding.ptzAllFunction.setVisibility(View.INVISIBLE);
                } else {
                    mViewBinding.ptzAllFunction.setVisibility(View.VISIBLE);
                }
            } else {
                if ((mCurrentDevice.sharedByOther && !mCurrentDevice.isPtzPermissonSupport)) {
                    mViewBinding.ptzAllFunction.setVisibility(View.INVISIBLE);
                } else {
                    mViewBinding.ptzAllFunction.setVisibility(View.VISIBLE);
                }
            }
            mViewBinding.lineWaveAnimation.setVisibility(View.GONE);
            mViewBinding.lineWaveAnimation.stopRecord();
        }
        // The current devType 1 page is detached when the screen stops; onStart selects or handles
        // a page again when it returns.
        if(mCurrentDevice != null && mCurrentDevice.devType == 1){
            if(lastViewHolder != null){
                livePlayerVpAdapter.handlePageDetach(lastViewHolder, mViewBinding.vpLivePlayer.getCurrentItem());
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timeOutHandler != null) {
            timeOutHandler.removeCallbacks(timeoutRunnable);
        }
        // 取消所有待执行的回调和消息
        if (mPageSwitchHandler != null) {
            mPageSwitchHandler.removeCallbacksAndMessages(null);
        }
        mExInfoCache.clear();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        destroyHasAddDeviceView(realDevices);
        if (mDataChannel != null) {
            mDataChannel.stop();
        }
        if (ipcDataChannel != null) {
            ipcDataChannel.stop();
        }
        if (hideActionBarHandler != null) {
            hideActionBarHandler.removeCallbacksAndMessages(null);
        }
        if (g4FlowDelayHandler != null) {
            g4FlowDelayHandler.removeCallbacksAndMessages(null);
        }
        if (formatTimeOutHandler != null) {
            // Only delayedTask is removed from this handler; other callbacks posted to it are not.
            formatTimeOutHandler.removeCallbacks(delayedTask);
        }
        EventBus.getDefault().unregister(this);
        LtNvrPlayerCache.release();
        if (snapHandler != null) {
            snapHandler.removeCallbacksAndMessages(null);
        }
        // 对讲
        if (talkHandler != null) {
            talkHandler.removeCallbacksAndMessages(null);
        }

        // mCurrentMode is static and outlives this instance, so it is put back to 1 for the next
        // launch.
        mCurrentMode = 1;
        if (autoCloudScrollHandler != null) {
            autoCloudScrollHandler.removeCallbacks(autoCloudScrollRunnable);
        }
        if (autoFlowScrollHandler != null) {
            autoFlowScrollHandler.removeCallbacks(autoFlowScrollRunnable);
        }
        if (mLimitHandler != null) {
            mLimitHandler.removeCallbacksAndMessages(null);
        }
        if (mHandle != null) {
            mHandle.removeCallbacksAndMessages(null);
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (executor != null) {
            executor.shutdown();
        }

        // Only devType 2 devices without the "connpre" capability have their player stopped here;
        // "connpre" devices are not stopped by this screen.
        if (mCurrentDevice != null && mCurrentDevice.devType == 2 && !mCurrentDevice.allCaps.contains("connpre")) {
            if (mCurrentDevice.playerView != null) {
                LtLivePlayerView ltPlayer = (LtLivePlayerView) mCurrentDevice.playerView.getPlayer();
                if (ltPlayer != null) {
                    Log.d("PreGlnkPlayer", "stopLtPlayer: Safe to stop");
                    ltPlayer.stopLtPlayer(mCurrentDevice);
                }
            } else {
                Log.w("PreGlnkPlayer", "stopLtPlayer: playerView is null");
            }
        }
        // 隐藏BubbleSeekbar
        if (mtimeHandler != null) {
            // Only "what == 1" messages are removed, which is the only message
            // EffectInVisiableHandler acts on.
            mtimeHandler.removeMessages(1);
        }
        if (globalLayoutListener != null) {
            // The listener sits on the window's decor view observer, which would keep this
            // activity reachable if it were not removed.
            getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        }
        stopExecutorTask();
    }
    /**
     * 释放播放器资源
     *
     * @param devices realDevices
     */
    private void destroyHasAddDeviceView(List<DeviceManager.Device> devices) {
        if (devices != null) {
            for (int i = 0; i < devices.size(); i++) {
                DeviceManager.Device device = devices.get(i);
                if (device != null) {
                    if (device.devType == 2) {
                        // 只释放由本 Activity 创建的 playerView，已被新页面接管的跳过
                        CommonPlayerView playerView = device.playerView;
                        if (playerView != null) {
                            // A playerView created under another context belongs to a newer page
                            // that took over the device; releasing it here would stop that page's
                            // video.
                            if (playerView.getContext() == this) {
                                playerView.release();
                                device.playerView = null;
                            } else {
                                Log.w(TAG, "destroyHasAddDeviceView: skip foreign playerView, new page already took over, dev=" + device.uid);
                            }
                        }
                    } else {
                        if (device.playerView != null) {
                            device.playerView.release();
                        }
                        // Non-devType-2 views are always released and cleared, whatever context
                        // created them.
                        device.playerView = null;
                    }
                }
            }
        }
    }
    private void getCloudIccIdInfo() {
        if (mCurrentDevice == null || TextUtils.isEmpty(mCurrentDevice.uid)) {
            return;
        }
        String uid = mCurrentDevice.uid;
        CwUserClient.OwnerGetExInfoRsp cached = mExInfoCache.get(uid);
        // A cached reply is applied as a success and no request is sent. Only successful non-null
        // replies are ever cached, so a failed lookup is retried on the next call.
        if (cached != null) {
            applyExInfo(cached, true);
            return;
        }
        mCurrentLoadTime = new Date().getTime();
        String account;
        String dev;
        if (mCurrentDevice.devType == 1) {
            // For devType 1 the account is sent as "password@username" with the uid as the device;
            // other types send the uid as the account and an empty device.
            account = mCurrentDevice.password + "@" + mCurrentDevice.username;
            dev = mCurrentDevice.uid;
        } else {
            account = mCurrentDevice.uid;
            dev = "";
        }
        String type = "";
        if (mCurrentDevice.allCaps != null && mCurrentDevice.allCaps.contains("ctyun_cloud")) {
            type = "TIANYI";
        }
        // Each request takes a new token, and a callback whose token is no longer the latest is
        // dropped. A slow reply for a previously shown device therefore cannot overwrite the state
        // or cache of the current one.
        final int token = ++mExInfoRequestToken;
        CwUserClient.getInstance().GetDeviceExInfo(account, dev, type, "", "", mCurrentDevice.titleName, iccid, new CwUserClient.CallbackGetDeviceExInfo() {
            @Override
            public void callDeviceExInfo(boolean success, CwUserClient.OwnerGetExInfoRsp ownerGetExInfoRsp, int errCode, String errMsg) {
                if (token != mExInfoRequestToken) {
                    return;
                }
                if (success && ownerGetExInfoRsp != null) {
                    mExInfoCache.put(uid, ownerGetExInfoRsp);
                }
                applyExInfo(ownerGetExInfoRsp, success);
            }
        });
    }
    private void applyExInfo(CwUserClient.OwnerGetExInfoRsp ownerGetExInfoRsp, boolean success) {
        // A null reply leaves every icon as it is, even when the request failed.
        if (ownerGetExInfoRsp == null) {
            return;
        }
        if (success) {
            // The ICCID is read from the reply only when none is known yet or the device is not
            // 4G. A known ICCID on a 4G device skips straight to parsing traffic and cloud.
            if (TextUtils.isEmpty(iccid) || !support4G) {
                if (support4G) {
                    // Only the first device entry and its first ICCID entry are read.
                    if (ownerGetExInfoRsp.getData() != null && ownerGetExInfoRsp.getData().getDevices() != null && ownerGetExInfoRsp.getData().getDevices().get(0) != null) {
                        List<CwUserClient.OwnerGetExInfoRsp.DataDTO.DevicesDTO.IccidsDTO> iccids = ownerGetExInfoRsp.getData().getDevices().get(0).getIccids();
                        if (iccids != null && !iccids.isEmpty()) {
                            CwUserClient.OwnerGetExInfoRsp.DataDTO.DevicesDTO.IccidsDTO iccidsDTO = iccids.get(0);
                            if (iccidsDTO != null) {
                                String mainIccid_ = iccidsDTO.getMainIccid();
                                // An empty main ICCID in the reply keeps the ICCID already held
                                // instead of clearing it.
                                if (!TextUtils.isEmpty(mainIccid_)) {
                                    iccid = mainIccid_;
                                }
                                // 存在iccid就显示流量卡
                                mViewBinding.flFlow.setVisibility(TextUtils.isEmpty(iccid) ? View.GONE : View.VISIBLE);
                            }
                            if (!TextUtils.isEmpty(iccid)) {
                                if (mCurrentDevice.allCaps.contains("ctyun_cloud")) {
                                    parseTrafficInfo(ownerGetExInfoRsp);
                                    parseCloudInfo(ownerGetExInfoRsp);
                                } else {
                                    parseTrafficInfo(ownerGetExInfoRsp);
                                    // 不支持云存储，隐藏云存储icon
                                    mViewBinding.flCloud.setVisibility(View.GONE);
                                }
                            } else {
                                mViewBinding.flFlow.setVisibility(View.GONE);
                                ToastUtils.showShort("卡号异常！");
                            }
                        } else {
                            mViewBinding.flFlow.setVisibility(View.GONE);
                        }
                    } else {
                        mViewBinding.flFlow.setVisibility(View.GONE);
                    }
                }
                // Runs for every successful reply in this branch, including devices without 4G,
                // which never reach the ICCID parsing above.
                parseCloudInfo(ownerGetExInfoRsp);
            } else {
                if (mCurrentDevice.allCaps.contains("ctyun_cloud")) {
                    parseTrafficInfo(ownerGetExInfoRsp);
                    parseCloudInfo(ownerGetExInfoRsp);
                } else {
                    parseTrafficInfo(ownerGetExInfoRsp);
                    // 不支持云存储，隐藏云存储icon
                    mViewBinding.flCloud.setVisibility(View.GONE);
                }
            }
        } else {
            // On failure a non-4G device with "ctyun_cloud" shows only the cloud icon; every other
            // device shows only the flow icon.
            if (!support4G && mCurrentDevice.allCaps.contains("ctyun_cloud")) {
                mViewBinding.flFlow.setVisibility(View.GONE);
                mViewBinding.flCloud.setVisibility(View.VISIBLE);
            } else {
                mViewBinding.flFlow.setVisibility(View.VISIBLE);
                mViewBinding.flCloud.setVisibility(View.GONE);
            }
        }
    }

    private void parseCloudInfo(CwUserClient.OwnerGetExInfoRsp ownerGetExInfoRsp) {
        CwUserClient.OwnerGetExInfoRsp.DataDTO.DevicesDTO.CsInfoDTO csInfo = ownerGetExInfoRsp.getData().getDevices().get(0).getCsInfo();
        // Without cloud storage info nothing is updated and requestCloud is not called.
        if (csInfo != null) {
            mCsInfo = csInfo;
            boolean status = csInfo.getStatus();
            if (status) {
                // For 4G or shared devices the cloud icon needs both the "fixsd" capability and
                // badSdCloudon not equal to -1.
                if (support4G || mCurrentDevice.sharedByOther) {
                    if (mCurrentDevice.allCaps.contains("fixsd") && mCurrentDevice.badSdCloudon != -1) {
                        // 展示云存储图标
                        mViewBinding.flCloud.setVisibility(View.VISIBLE);
                    } else {
                        mViewBinding.flCloud.setVisibility(View.GONE);
                    }
                } else {
                    mViewBinding.flCloud.setVisibility(View.VISIBLE);
                    mViewBinding.flFlow.setVisibility(View.GONE);
                    // isOpenCloudType is false when the status is true and true when it is false;
                    // requestCloud receives the same status.
                    isOpenCloudType = false;
                }
            } else {
                // 判断是否共享设备
                if (!mCurrentDevice.sharedByOther) {
                    if (support4G) {
                        if (mCurrentDevice.allCaps.contains("fixsd") && mCurrentDevice.badSdCloudon != -1) {
                            // 展示云存储图标
                            mViewBinding.flCloud.setVisibility(View.VISIBLE);
                        } else {
                            mViewBinding.flCloud.setVisibility(View.GONE);
                        }
                    } else {
                        // 展示云存储图标
                        mViewBinding.flCloud.setVisibility(View.VISIBLE);
                    }
                } else {
                    mViewBinding.flCloud.setVisibility(View.GONE);
                }
                // Hides the flow icon for devices that have neither "ctyun_cloud" nor 4G.
                if (!mCurrentDevice.allCaps.contains("ctyun_cloud") && !support4G) {
                    // 隐藏流量图标
                    mViewBinding.flFlow.setVisibility(View.GONE);
                }
                isOpenCloudType = true;
            }
            requestCloud(status, csInfo);
        }
    }
    /**
     * 隐藏气泡seekBar
     */
    private class EffectInVisiableHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                ToggleViewOutBound.resetView(mViewBinding.llBubbleSeekbar, View.INVISIBLE);
                ToggleViewOutBound.hideInVisible(400,mViewBinding.llBubbleSeekbar,null);
            }
        }
    }
    private  EffectInVisiableHandler mtimeHandler;
}

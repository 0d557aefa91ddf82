package com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.viewpager2.widget.ViewPager2;
import com.aliyun.iotx.linkvisual.media.liveintercom.bean.LVLiveIntercomError;
import com.aliyun.iotx.linkvisual.media.liveintercom.listener.ILVLiveIntercomListener;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityLivePlayerBinding;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.SettingChangeListener;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.utils.EyeProtectDialog;
import com.quarotec.androidp2pclientwithlt.lt_module.intent_data.IntentDataTool;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.new_module.util.ToastTools;
import com.quarotec.androidp2pclientwithlt.utils.ToggleViewOutBound;
import com.framework.common_lib.base.BaseActivity;
import com.framework.common_lib.util.AppUtils;
import com.framework.common_lib.util.LogUtils;
import glnk.service.GlnkService;
import ipc.android.sdk.com.NetSDK_SysControlString;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LivePlayerActivity extends BaseActivity<ActivityLivePlayerBinding, LivePlayerViewModel> {
    private static final String TAG;
    private Handler mHandle = new Handler();
    private boolean llAdsHiddenByKeyboard = false;
    private boolean mBottomBarHiddenByKeyboard = false;
    private int isEnjoyPkg = -99;
    private String ipcVersionCache = "";
    private boolean isActivityFirstEnter;
    private boolean isAccecptStoragePermission = false;

    ILVLiveIntercomListener ilvLiveIntercomListener = new ILVLiveIntercomListener() {
        @Override
        public void onTalkReady() {
            mViewBinding.llTalkVerticalScreen.btnLiveTalk.setEnabled(true);
            if (isTalkBtnDown) {
                mViewBinding.llTalkVerticalScreen.tvContentSwitch.setText("请讲话");

                mViewBinding.llTalkLandscapeScreen.tvFullTalkTips.setText("请讲话");
                mViewBinding.llTalkLandscapeScreen.tvFullTalkTipsPhone.setText("请讲话");

                mViewBinding.lineWaveAnimation.setVisibility(View.VISIBLE);
                mViewBinding.lineWaveAnimation.setText("请讲话");
                mViewBinding.lineWaveAnimation.startRecord();


            } else {
                mViewBinding.llTalkVerticalScreen.tvContentSwitch.setText("按住对讲");

                mViewBinding.llTalkLandscapeScreen.tvFullTalkTips.setText("按住对讲");
                mViewBinding.llTalkLandscapeScreen.tvFullTalkTipsPhone.setText("按住对讲");
            }
        }

        @Override
        public void onRecorderStart() {
            LogUtils.dTag("talk", "onRecorderStart...");
        }

        @Override
        public void onRecorderEnd() {
            LogUtils.dTag("talk", "onRecorderEnd...");
        }

        @Override
        public void onRecorderVolume(int volume) {
            Log.d("talk", "onRecorderVolume: ");
        }

        @Override
        public void onError(LVLiveIntercomError error) {

            Log.d(TAG, "onError: " + error.getCode() + error.getSubCode() + error.getMessage());

            // If the button was already released, the idle prompt is restored. Otherwise a failure
            // message replaces the prompt.
            if (!isTalkBtnDown) {
                mViewBinding.llTalkVerticalScreen.tvContentSwitch.setText("按住对讲");

                mViewBinding.llTalkLandscapeScreen.tvFullTalkTips.setText("按住对讲");
            } else {
                mViewBinding.llTalkVerticalScreen.tvContentSwitch.setText("开启对讲失败！");

                mViewBinding.llTalkLandscapeScreen.tvFullTalkTips.setText("开启对讲失败！");
            }


            // Error code 2 with sub-code 9543 gets its own message. Every other error gets the
            // generic retry warning.
            if (error.getCode() == 2 && error.getSubCode() == 9543) {
                ToastTools.showTips(LivePlayerActivity.this, "打开对讲失败-设备正在对讲中，请稍后重试", 0);
            } else {
                ToastTools.showWarningTips(LivePlayerActivity.this, "开启对讲失败，请稍后重试！", 0);
            }

            // After any error, talking is disabled, the talk panel is hidden and the PTZ panel is
            // restored.
            mViewBinding.llTalkVerticalScreen.btnLiveTalk.setEnabled(false);
            mViewBinding.rlTalkVertical.setVisibility(View.GONE);
            mViewBinding.ptzAllFunction.setVisibility(View.VISIBLE);
            // For an NVR with PTZ permission and support, the direction-speech row is hidden.
            // Without both, the panel stays visible from the line above.
            if (mCurrentDevice.isNVR) {
                if (mCurrentDevice.isPtzPermissonSupport && mCurrentDevice.isPtzSupport) {
                    mViewBinding.ptzAllFunction.setVisibility(View.VISIBLE);
                    mViewBinding.ptzCtrlLayout.llDirectSpeech.setVisibility(View.GONE);
                }
            } else {
                // A non-NVR device shows the row only with permission, both PTZ capabilities and a
                // positive speed. Otherwise the panel becomes INVISIBLE, so it keeps its layout
                // space.
                if (mCurrentDevice.isPtzPermissonSupport && mCurrentDevice.allCaps.contains(NetSDK_SysControlString.FUNCTION_PTZ_ALL_CTRL) && mCurrentDevice.allCaps.contains(NetSDK_SysControlString.FUNCTION_PTZ_CONTROL) && mCurrentDevice.ptzSpeed > 0) {
                    mViewBinding.ptzAllFunction.setVisibility(View.VISIBLE);
                    mViewBinding.ptzCtrlLayout.llDirectSpeech.setVisibility(View.VISIBLE);
                } else {
                    mViewBinding.ptzCtrlLayout.llDirectSpeech.setVisibility(View.GONE);
                    mViewBinding.ptzAllFunction.setVisibility(View.INVISIBLE);
                }
            }

        }
    };
    private LanSettingCtrl mCtrl;
    private DeviceManager.Device mCurrentDevice;
    private int mPlayerIndex = 0;
    private int mMode = 1;
    private boolean isTalkBtnDown = false;
    private List<DeviceManager.Device> realDevices;
    Handler talkWaitHandler = new Handler();
    private StringBuffer mInfoBuffer = new StringBuffer();
    private RelativeLayout llFormatProgress;
    private TextView tvFormatContent, tvFormatConfirm;
    String dataXml = "";
    private boolean isUserScroll = false;
    private Runnable mPagePlaybackRunnable;
    private final Handler mPageSwitchHandler = new Handler(Looper.getMainLooper());
    /**
     * -1 means no playback switch is pending.
     */
    private int mPendingPlaybackPage = -1;
    private final long DELAY_MS_CLOUD = 5000L;
    private final long DELAY_MS_FLOW = 5000L;

    /**
     * The keys put here must match the ones read in initData. The map is filled before the
     * activity is launched so that initData finds it.
     */
    public static void startActivity(Context context, ArrayList<DeviceManager.Device> devices, int clickIndex) {

        Intent intent = new Intent(context, LivePlayerActivity.class);

        final HashMap<String, Object> data = new HashMap<>();
        data.put("device_list_IntentKey", devices);
        data.put("device_list_index_IntentKey", clickIndex);
        IntentDataTool.putData(data);

         context.startActivity(intent);
    }

    @Override
    protected Class<LivePlayerViewModel> getViewModel() {
        return LivePlayerViewModel.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        isActivityFirstEnter = true;
    }


    private void hideNavigationBarOnly() {
        WindowInsetsControllerCompat windowInsetsController = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        windowInsetsController.hide(WindowInsetsCompat.Type.navigationBars());
        windowInsetsController.setSystemBarsBehavior(2);
    }

    @Override
    protected void initData() {

        // The device list and index travel through IntentDataTool's shared map, not Intent extras.
        // If the map is null or empty, nothing is set up: no device, no layout, no observer, no
        // player.
        if (IntentDataTool.getStringObjectHashMap() == null || IntentDataTool.getStringObjectHashMap().isEmpty()) {
            return;
        }
        realDevices = (ArrayList) IntentDataTool.getStringObjectHashMap().get("device_list_IntentKey");
        try {
            // A missing index unboxes null and throws NullPointerException, so the catch falls
            // back to the first device.
            mPlayerIndex = (int) IntentDataTool.getStringObjectHashMap().get("device_list_index_IntentKey");
        } catch (NullPointerException e) {
            mPlayerIndex = 0;
        }

        // An empty list or a negative index returns before the screen is kept on or the player is
        // started.
        if (realDevices == null || realDevices.isEmpty() || mPlayerIndex < 0) {
            return;
        }
        // The current device is chosen before the layout, observer and player setup below.
        mCurrentDevice = realDevices.get(mPlayerIndex);

        AppUtils.keepScreenOn(this, true);
        initPortLayoutView();

        initObserver();

        initPlayer();
    }


    private int clickCount = 0;

    private void initObserver() {

        mViewModel.focusDeviceIndexLiveData.observe(this, integer -> {

            // The index from the view model is used directly as a list index. Properties are then
            // reloaded for the newly focused device.
            mCurrentDevice = realDevices.get(integer);

            getAliProperty();

        });

    }

    /**
     * Each call appends to mInfoBuffer and shows the whole buffer. Nothing here clears it, so the
     * lines pile up across calls.
     */
    private void showConnInfo() {

        String connInfo = GlnkService.getInstance().getSvrConnInfo(mCurrentDevice.uid);
        try {
            JSONObject jsonObject = new JSONObject(connInfo);

            // optInt returns 0 for a missing key, so an absent or zero state stops before anything
            // is appended.
            int lbsState = jsonObject.optInt("nLbsState");
            if (lbsState == 0) {
                Log.e(TAG, "nLbsState is null,error");
                return;
            }

            int gooSvrState = jsonObject.optInt("nGooSvrState");
            if (gooSvrState == 0) {
                Log.e(TAG, "nLbsState is null,error");
                return;
            }
            String szGoosvrIp = jsonObject.optString("szGoosvrIp");

            mInfoBuffer.append(String.format("\ngid: %s", mCurrentDevice.uid));
            mInfoBuffer.append(String.format("\nlbsConnState: %s", getConnDesc(lbsState)));
            mInfoBuffer.append(String.format("\nGoosvrConnState: %s", getConnDesc(gooSvrState)));
            mInfoBuffer.append(String.format("\nGoosvrIp: %s", szGoosvrIp));
            mInfoBuffer.append(String.format("\n"));

            mViewBinding.tvPrintLog.setText(mInfoBuffer.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * States 1 to 3 have their own text. Any other value is logged and shown as unknown.
     */
    public String getConnDesc(int nState) {
        String szStateDesc = getString(R.string.svrconnstate_unknow);
        switch (nState) {
            case 1:
                szStateDesc = getString(R.string.svrconnstate_connecting);
                break;
            case 2:
                szStateDesc = getString(R.string.svrconnstate_connected);
                break;
            case 3:
                szStateDesc = getString(R.string.svrconnstate_disconnected);
                break;
            default:
                Log.e(TAG, "unspport nState = " + nState);
                break;
        }
        return szStateDesc;
    }

    /**
     * Every result posts 12294 on failure and 12295 on success, so subscribers cannot tell which
     * setting the event came from. Format and stream-quality results post nothing.
     */
    SettingChangeListener settingChangeListener = new SettingChangeListener() {

        @Override
        public void OnFormatResult(boolean result) {

        }

        @Override
        public void OnSetVideoCaptureResult(boolean success) {
            if (!success) {
                EventBus.getDefault().post(EventMsg.NewMsg(12294, ""));
            } else {
                EventBus.getDefault().post(EventMsg.NewMsg(12295, ""));
            }
        }

        @Override
        public void OnSetAlarmLinkageResult(boolean success) {
            if (!success) {
                EventBus.getDefault().post(EventMsg.NewMsg(12294, ""));
            } else {
                EventBus.getDefault().post(EventMsg.NewMsg(12295, ""));
            }
        }

        @Override
        public void OnSetMotionSensitivityResult(boolean success) {
            if (!success) {
                EventBus.getDefault().post(EventMsg.NewMsg(12294, ""));
            } else {
                EventBus.getDefault().post(EventMsg.NewMsg(12295, ""));
            }
        }

        @Override
        public void OnSetPDSensitivityResult(boolean success) {
            if (!success) {
                EventBus.getDefault().post(EventMsg.NewMsg(12294, ""));
            } else {
                EventBus.getDefault().post(EventMsg.NewMsg(12295, ""));
            }
        }

        @Override
        public void OnSetRecordModeResult(boolean success) {
            if (!success) {
                EventBus.getDefault().post(EventMsg.NewMsg(12294, ""));
            } else {
                EventBus.getDefault().post(EventMsg.NewMsg(12295, ""));
            }
        }

        @Override
        public void OnSetStreamQualityResult(boolean success) {

        }

        @Override
        public void OnRebootResult(boolean success) {
            if (!success) {
                EventBus.getDefault().post(EventMsg.NewMsg(12294, ""));
            } else {
                EventBus.getDefault().post(EventMsg.NewMsg(12295, ""));
            }
        }

        @Override
        public void OnRestoreResult(boolean success) {
            if (!success) {
                EventBus.getDefault().post(EventMsg.NewMsg(12294, ""));
            } else {
                EventBus.getDefault().post(EventMsg.NewMsg(12295, ""));
            }
        }

        @Override
        public void OnSetWifiConfigResult(boolean success) {
            if (!success) {
                EventBus.getDefault().post(EventMsg.NewMsg(12294, ""));
            } else {
                EventBus.getDefault().post(EventMsg.NewMsg(12295, ""));
            }
        }

        @Override
        public void OnSyncTimeResult(boolean success) {
            if (!success) {
                EventBus.getDefault().post(EventMsg.NewMsg(12294, ""));
            } else {
                EventBus.getDefault().post(EventMsg.NewMsg(12295, ""));
            }
        }

        @Override
        public void OnSettingInitResult(boolean isSuccess) {
            // Init always posts 12293 with true, whatever isSuccess says.
            EventBus.getDefault().post(EventMsg.NewMsg(12293, true));
        }
    };


    /**
     * Message 1 resets the bubble seekbar and then hides it, passing 400L. Other messages are
     * ignored.
     */
    private class EffectInVisiableHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    ToggleViewOutBound.resetView(mViewBinding.llBubbleSeekbar, View.INVISIBLE);
                    ToggleViewOutBound.hideInVisible(400L, mViewBinding.llBubbleSeekbar, null);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity.
     */
    private EffectInVisiableHandler mtimeHandler = new EffectInVisiableHandler();
    private final int MOBILE_QUERY = 1;

    /**
     * Sends command 1126 only when both the controller and a current device exist.
     */
    Runnable mRun1 = new Runnable() {
        @Override
        public void run() {
            if (mCtrl != null) {
                if (mCurrentDevice != null) {
                    mCtrl.P2PSystemControl(mCurrentDevice, 1126, null);
                }
            }
        }
    };

    private EyeProtectDialog dialog;
    Handler timeOutHandler = new Handler(Looper.getMainLooper());

    // 使用 Runnable 来定义超时后要执行的操作
    Runnable timeoutRunnable = () -> {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    };

    ViewPager2.OnPageChangeCallback onPageSelected = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrollStateChanged(int state) {
            // The flag is set when a drag starts and cleared only at IDLE, so the selection that
            // follows a drag still sees it set.
            if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                // 用户开始拖动，标记为用户操作
                isUserScroll = true;
            } else if (state == ViewPager2.SCROLL_STATE_IDLE) {
                isUserScroll = false;
                // 手动滑动结束且有待执行任务 → 立即执行
                if (mPagePlaybackRunnable != null && mPendingPlaybackPage >= 0) {
                    // 取消正在等待的任务
                    mPageSwitchHandler.removeCallbacks(mPagePlaybackRunnable);
                    // When a swipe settles with a switch still pending, the delayed callback is
                    // removed and run at once. This way the new page does not wait out the delay,
                    // and the switch cannot run twice.
                    mPagePlaybackRunnable.run();
                }
            }
        }

        // Only pages reached by a user drag switch the device. Programmatic page changes arrive
        // with isUserScroll false and are logged and ignored.
        @Override
        public void onPageSelected(int position) {
            // 只有用户滑动时才切换设备
            if (isUserScroll) {
                // Mode 1 shows one device per page, so the page position is the device index.
                if (mMode == 1) {
                    mCurrentDevice = realDevices.get(position);
                } else {
                    // In grid mode each page holds four devices, so page 2 focuses device index 8.
                    // If that index is past the end of the list, mCurrentDevice keeps the previous
                    // device.
                    int i = position * 4;
                    if (i < realDevices.size()) {
                        mCurrentDevice = realDevices.get(i);
                    }
                }
                // 安排新的播放路由任务
                schedulePlaybackSwitch(position);
                //刷新设备的属性信息，防止切换不同设备出现属性信息对不上的情况
                schedulePropertyLoad(position);

            } else {
                Log.d("myplayer", "Programmatic page change ignored--》pageIndex=" + position);
            }
        }
    };

    /**
     * The task may fire on the executor thread, so its UI work is posted to the main thread. The
     * executor is stopped first. Views are null-checked because the format views may not be set.
     */
    private Runnable delayedTask = () -> runOnUiThread(new Runnable() {
        @Override
        public void run() {

            stopExecutorTask();
            if (tvFormatContent != null) {
                tvFormatContent.setVisibility(View.VISIBLE);
                tvFormatContent.setText("格式化超时!");
                if (tvFormatConfirm != null) {
                    tvFormatConfirm.setText("我知道了");
                }
                if (llFormatProgress != null) {
                    llFormatProgress.setVisibility(View.GONE);
                }
            }

        }
    });

    /**
     * A single thread, so scheduled tasks never run concurrently.
     */
    private ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private Handler mainHandler = new Handler(Looper.getMainLooper());

}

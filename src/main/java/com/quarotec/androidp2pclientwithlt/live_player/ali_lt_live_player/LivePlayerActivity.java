package com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.collection.ArrayMap;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONPath;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.alink.linksdk.tools.AError;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.aliyun.iotx.linkvisual.media.audio.AudioParams;
import com.aliyun.iotx.linkvisual.media.liveintercom.LVLiveIntercom;
import com.aliyun.iotx.linkvisual.media.liveintercom.bean.LVLiveIntercomError;
import com.aliyun.iotx.linkvisual.media.liveintercom.bean.LVLiveIntercomMode;
import com.aliyun.iotx.linkvisual.media.liveintercom.listener.ILVLiveIntercomListener;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.VibrateUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.framework.common_lib.base.BaseActivity;
import com.framework.common_lib.ui.status.StatusBarUtil;
import com.framework.common_lib.ui.toast.ToastUtil;
import com.framework.common_lib.util.AppUtils;
import com.framework.common_lib.util.CacheUtils;
import com.framework.common_lib.util.LogUtils;
import com.framework.common_lib.util.ScreenUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.quarotec.androidp2pclientwithlt.CwInvokeServiceParams;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.adapters.PrePointBean;
import com.quarotec.androidp2pclientwithlt.adapters.PrePointSetAdapter;
import com.quarotec.androidp2pclientwithlt.customView.customSeekbar.BubbleSeekBar;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityLivePlayerBinding;
import com.quarotec.androidp2pclientwithlt.deviceSettings.DeviceSettingsActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.firmware_update.CheckHardWareUpdate;
import com.quarotec.androidp2pclientwithlt.deviceSettings.ota_set.OtaActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.CurrentCtrl;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.SettingChangeListener;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.RegionNumberEditText;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.live_player.alarm_msg.AlarmListActivity;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.adapter.LivePlayerVpAdapter;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.bean.VpDevice;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.helper.CommonDeviceHelper;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.helper.LtServiceReq;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.live_player_view.LivePlayerView;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.lt_live_player_view.LtLivePlayerView;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.lt_live_player_view.LtNvrPlayerCache;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.tool.HeadBitmapUtil;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.tool.PrePointTools;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.utils.DevicePreferences;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.utils.EyeProtectDialog;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.view.CommonPlayerView;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.view.DataChannelEx;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.view.PanControlView;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.view.interfaces.OnTabSelectedSimpleListener;
import com.quarotec.androidp2pclientwithlt.live_player.autoViewPager.BannerAdapter;
import com.quarotec.androidp2pclientwithlt.live_player.cloud.CloudStorageActivity;
import com.quarotec.androidp2pclientwithlt.live_player.cloud.CwCloudClient;
import com.quarotec.androidp2pclientwithlt.live_player.full_3d_position.PTZ3DControlXMLGenerator;
import com.quarotec.androidp2pclientwithlt.live_player.full_3d_position.RectangleGestureView;
import com.quarotec.androidp2pclientwithlt.lt_module.LTUserClient;
import com.quarotec.androidp2pclientwithlt.lt_module.global_util.LtDeviceManager;
import com.quarotec.androidp2pclientwithlt.lt_module.intent_data.IntentDataTool;
import com.quarotec.androidp2pclientwithlt.lt_module.ota_upgrade.LTOtaBeanReq;
import com.quarotec.androidp2pclientwithlt.lt_module.ota_upgrade.LTOtaBeanRsp;
import com.quarotec.androidp2pclientwithlt.lt_module.req_getproperty.ReqGetProperty;
import com.quarotec.androidp2pclientwithlt.lt_module.rsp_setproperty.RspSetProperty;
import com.quarotec.androidp2pclientwithlt.lt_module.utils.RC4_Base64_encode_decode;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwPanelDeviceHelper;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient.OwnerGetExInfoRsp;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient.OwnerThirdCardInfoRsp;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClientData;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.new_module.bean.NetSDK_PersonDetectAlarm;
import com.quarotec.androidp2pclientwithlt.new_module.dialog.DialogUtils;
import com.quarotec.androidp2pclientwithlt.new_module.util.PrivateProtocolUtil2;
import com.quarotec.androidp2pclientwithlt.new_module.util.PrivateProtocolUtil;
import com.quarotec.androidp2pclientwithlt.new_module.util.ToastTools;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.play_back.VideoPlayBackActivity;
import com.quarotec.androidp2pclientwithlt.result_config_callback.ResultCallBack;
import com.quarotec.androidp2pclientwithlt.third_party_card.ThirdPartyCardActivity;
import com.quarotec.androidp2pclientwithlt.utils.DCIM_Util;
import com.quarotec.androidp2pclientwithlt.utils.DateContrastUtils;
import com.quarotec.androidp2pclientwithlt.utils.DateUtils;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import com.quarotec.androidp2pclientwithlt.utils.PermissionMaskUtils;
import com.quarotec.androidp2pclientwithlt.utils.PermissionsUtil;
import com.quarotec.androidp2pclientwithlt.utils.ToggleViewOutBound;
import com.quarotec.androidp2pclientwithlt.video_thumb.VideoThumbCache;
import com.quarotec.androidp2pclientwithlt.web_view.FlowManageMentActivity;
import glnk.client.DataChannel;
import glnk.client.DataChannelListener;
import glnk.media.GlnkPlayer;
import glnk.service.GlnkService;
import ipc.android.sdk.com.NetSDK_Ele_Zoom;
import ipc.android.sdk.com.NetSDK_MotionDetectAlarm;
import ipc.android.sdk.com.NetSDK_Storage_Info;
import ipc.android.sdk.com.NetSDK_SysControlString;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import okhttp3.Call;
import okhttp3.Response;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Live player screen built on BaseActivity with an ActivityLivePlayerBinding and a
 * LivePlayerViewModel. Most fields start at their Java defaults (false, 0 or null) until assigned
 * elsewhere.
 */
public class LivePlayerActivity extends BaseActivity<ActivityLivePlayerBinding, LivePlayerViewModel> {
    // Hides the bubble seek bar when message 1 arrives
    private class EffectInVisiableHandler extends Handler {

        /**
         * Non-static inner class: it reads mViewBinding of the enclosing activity, so every queued
         * message keeps that activity reachable until it is handled.
         */
        @Override
        public void handleMessage(Message msg) {
            // Only message code 1 does anything; any other code is ignored.
            switch (msg.what) {
                case 1:
                    // The view is put back to INVISIBLE before the timed hide, so hideInVisible
                    // always starts from the same state.
                    ToggleViewOutBound.resetView(mViewBinding.llBubbleSeekbar, View.INVISIBLE);
                    ToggleViewOutBound.hideInVisible(400L, mViewBinding.llBubbleSeekbar, null);

                    break;
            }
        }
    }

    private static final String TAG = LivePlayerActivity.class.getSimpleName();
    public static final String TAG_P = "myplayer";


    /**
     * Static, so one value is shared by every instance of this activity and outlives a single
     * instance; mMode is the per-instance value.
     */
    public static int mCurrentMode = 1;
    private int mMode = 1;

    private PermissionsUtil permissionsUtil;

    private DataChannel mDataChannel;
    public boolean mRecHandle = false;

    /**
     * Bound to the main looper, so its posted runnables run on the UI thread whichever thread
     * posts them.
     */
    Handler mLimitHandler = new Handler(Looper.getMainLooper());
    private DeviceManager.Device mCurrentDevice;
    private DeviceManager.Device mCurrentVpDevice;
    private List<DeviceManager.Device> realDevices;
    private int mPlayerIndex = 0;

    String[] tabTitleArray = {"云台", "预置点","高级配置"};
    private static final String device_list_index_IntentKey = "device_list_index_IntentKey";
    /**
     * Lookups use the string value, which is not the same as the constant's name; extras must be
     * written under exactly that string.
     */
    private static final String device_IntentKey = "device_list_IntentKey";

    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that creates the
     * activity. The other Handler fields created the same way share this rule.
     */
    private Handler talkHandler = new Handler();
    public ArrayList<PrePointBean> mPrePointBeans = new ArrayList<>();

    /**
     * Sized from tabTitleArray, so adding or removing a title changes the number of tab slots;
     * with three titles the valid indices are 0 to 2.
     */
    private TabLayout.Tab[] tabArray = new TabLayout.Tab[tabTitleArray.length];

    private boolean alarmOpen = false;
    private boolean isTalkBtnDown = false;
    private int liveTalkPhoneImgLevel = 0;
    private boolean isTalkState = false;

    private boolean switchScaleMode = true;


    private Handler hideActionBarHandler = new Handler();
    private boolean isShowOperationActionBar = false;
    private boolean isShowOperationActionBar2 = false;


    private Handler formatTimeOutHandler = new Handler();
    private long midTime = 5L;

    private String operator;
    private String provider;
    private Handler snapHandler = new Handler();

    /**
     * StringBuffer synchronizes each call, so single appends from several threads do not
     * interleave; sequences of calls are not atomic.
     */
    private StringBuffer mInfoBuffer = new StringBuffer();

    private boolean isFullScreen;
    private long lastClick = 0L;

    /**
     * SimpleDateFormat is not thread-safe and formats in the default time zone; share it only on
     * one thread.
     */
    SimpleDateFormat formatStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private boolean isSupportDigitZoom;
    private boolean isSupportEleZoom;
    private NetSDK_SysControlString m_sys_ctrl_config;//设备支持的能力
    private NetSDK_Ele_Zoom m_ele_zoom_config;
    private NetSDK_PersonDetectAlarm mPersonDetectAlarmCfg;

    private Dialog mLoading;
    private Dialog mNewDialog;
    private Dialog mDialog;
    private EyeProtectDialog dialog;
    private TextView tvShowProgressFormat;
    private ProgressBar pbDownloadingFormat;
    private RelativeLayout llFormatProgress;

    private boolean isUserScroll = false;
    private int cloudSpeedValue;
    private DataChannel ipcDataChannel;
    private String clientKinds;

    private boolean supportAlarmArming;
    private boolean supportScan;
    private boolean supportDirection3D;

    private Dialog formatDialog;
    private TextView tvFormatCancel;
    private TextView tvFormatConfirm;
    private TextView tvFormatContent;

    private String xcxUserName;
    private String xcxPath;

    /**
     * Plain HashMap, not thread-safe; use it from one thread only.
     */
    private HashMap<String, CwPanelDeviceHelper> cwPanelDeviceHelperHashMap = new HashMap<>();

    private LanSettingCtrl lanSettingCtrl;

    private LanSettingCtrl mCtrl;

    private Runnable limitRun;

    private boolean supportAllCtrl;

    private CwUserClient.CwLoginResponse.CwLoginData loginData;
    private CwUserClient.OwnerGetExInfoRsp.DataDTO.DevicesDTO.CsInfoDTO mCsInfo;
    private String mainIccid;
    private String thirdIccid;

    private PrePointSetAdapter prePointAdapter;
    private Object prePointList;
    private ArrayList<PrePointBean> selectDeletePrePoints;

    private PanelDevice panelDevice;
    private int clickCount = 0;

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
    private ScheduledFuture<?> future;

    private boolean isFullTalk;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    //监听页码滑动
    private final Handler mPageSwitchHandler = new Handler(Looper.getMainLooper());
    /**
     * -1 lies outside every ViewPager2 page index, which starts at 0.
     */
    private int mPendingPage = -1;
    private int mPendingPlaybackPage = -1;
    private Runnable mPagePlaybackRunnable;
    private Runnable mPagePropertyRunnable;
    /**
     * The map reference is final but its entries can still be added and removed.
     */
    private final Map<String, CwUserClient.OwnerGetExInfoRsp> mExInfoCache = new HashMap<>();
    private int mExInfoRequestToken = 0;
    private Handler g4FlowDelayHandler = new Handler();
    private final long DELAY_MS_CLOUD = 5000L;
    private final long DELAY_MS_FLOW = 5000L;
    private Handler mHandle = new Handler();

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity.
     */
    private EffectInVisiableHandler mtimeHandler = new EffectInVisiableHandler();
    private final int MOBILE_QUERY = 1;

    private boolean supportCruise;
    private boolean supportLenCover;
    private boolean supportPreset;
    private boolean supportPtzCtrl;
    private boolean supportSpeed;
    private boolean supportScale;
    private boolean supportSeniorSet;
    private boolean supportFocus;
    private boolean supportAf5;
    private boolean supportPd;
    private boolean supportPdPolygon;
    private boolean support3D;
    private boolean support4G;
    private boolean supportLowPower;
    private boolean llAdsHiddenByKeyboard = false;
    private boolean mBottomBarHiddenByKeyboard = false;
    private int isEnjoyPkg = -99;
    private String ipcVersionCache = "";
    private boolean isAccecptStoragePermission = false;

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
     * Chinese comments: maximum retry count, and the interval between retries.
     */
    private static final int MAX_RETRY = 3; // 最大重试次数
    private static final long RETRY_DELAY_MS = 500L; // 重试间隔


    private boolean isClickBall;
    private boolean isThirdCard;
    private String isThirdPlatfromType;
    private String iccid;
    private String devModel;
    private String nvrCaps;


    private RecyclerView.ViewHolder lastViewHolder;
    private RecyclerView.ViewHolder holder;

    private LTOtaBeanReq ltOtaBeanReq;
    private View itemViewCloudConvenient;
    private View itemViewFlowDisplay;
    private View itemViewFlowAds;

    private View itemViewCloudDisplay;
    private View itemViewCloudPreventLoss;
    private View itemViewCloudDateEncode;
    private View itemViewCloudExpansion;
    private View itemViewCloudOpen;
    private String tempUid;

    private LivePlayerView aliLivePlayerView;
    private LtLivePlayerView ltLivePlayerView;
    LivePlayerVpAdapter livePlayerVpAdapter;
    private Handler autoCloudScrollHandler;
    private Runnable autoCloudScrollRunnable;
    private Handler autoFlowScrollHandler;
    private ViewPager2.OnPageChangeCallback flowPageChangeCallback;
    private Runnable autoFlowScrollRunnable;
    private Bitmap bitmap;
    private CwCloudClient.DeviceCloudInfo cloudInfo;
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    private boolean isActivityFirstEnter;
    private boolean isOpenCloudType;
    private LVLiveIntercom liveIntercom;
    private LinearLayout llView;
    private LinearLayout root_container;
    private int mAmplification;
    private Integer mCurrentDevTimeZone;
    private long mCurrentLoadTime;
    private Integer onlineMonitoringTime;
    private TextView tvCloudExpireTime;
    private TextView tvCloudType;
    private TextView tvCloudWillExpire;
    private TextView tvDueTo;
    private TextView tvFlowRemaining;
    private TextView tvFlowWillExpire;
    private TextView tvTopUp;
    private TextView tvUpdateFirmwareState;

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
    Handler talkWaitHandler = new Handler();
    String dataXml = "";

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

    private static final int PAGE_SWITCH_DEBOUNCE_MS = 350;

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
    @Override
    protected void initListener() {
        mLoading = DialogUtils.createLoadingDialog(this, "");

        View rootView = getWindow().getDecorView();

        //hide the bottom views while the soft keyboard covers more than 15% of the screen
        globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //r will be populated with the coordinates of your view that area still visible.
                rootView.getWindowVisibleDisplayFrame(r);

                // Gap between the full display height and the bottom of the visible frame. On a
                // 2400 px screen the threshold is 360 px, so a 900 px keyboard (r.bottom 1500)
                // hides the bars.
                int heightDiff = getResources().getDisplayMetrics().heightPixels - r.bottom;
                if (heightDiff > getResources().getDisplayMetrics().heightPixels * 0.15) {
                    mViewBinding.advanceConfigLayout.llSeniorPtz.setVisibility(View.GONE);
                    mViewBinding.llAds.setVisibility(View.GONE);
                    // These flags record what the keyboard hid, so the else branch restores only
                    // those views and not views hidden for other reasons.
                    llAdsHiddenByKeyboard = true;
                    // The bar is marked only if it was visible, so a bar hidden elsewhere stays
                    // hidden after the keyboard closes.
                    if (mViewBinding.bottomNavigationBar.getVisibility() == View.VISIBLE) {
                        mViewBinding.bottomNavigationBar.setVisibility(View.GONE);
                        mBottomBarHiddenByKeyboard = true;
                    }
                    // Keeps the focused field visible above the keyboard.
                    scrollFocusedViewIntoView();
                } else {
                    mViewBinding.advanceConfigLayout.llSeniorPtz.setVisibility(View.VISIBLE);
                    // Ads come back only if the keyboard hid them and the device is not an NVR.
                    if (llAdsHiddenByKeyboard && !mCurrentDevice.isNVR) {
                        mViewBinding.llAds.setVisibility(View.VISIBLE);
                        llAdsHiddenByKeyboard = false;
                    }
                    if (mBottomBarHiddenByKeyboard) {
                        mViewBinding.bottomNavigationBar.setVisibility(View.VISIBLE);
                        mBottomBarHiddenByKeyboard = false;
                    }
                }
            }
        };

        rootView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

        mViewBinding.bubbleSeekBar.setOnDataCallback(new BubbleSeekBar.OnDataCallback() {
            @Override
            public void callback(String data) {
                // An empty callback hides the zoom label and sends no PTZ command.
                if (TextUtils.isEmpty(data)) {
                    mViewBinding.llShowEleZoom.setVisibility(View.INVISIBLE);
                } else {
                    // data must be an integer string, because Integer.valueOf throws on anything
                    // else. The value is sent as ptzControl command 8 and kept in mAmplification.
                    mAmplification = Integer.valueOf(data);
                    getDeviceHelper(mCurrentDevice).ptzControl(8, mAmplification);
                    mViewBinding.llShowEleZoom.setVisibility(View.VISIBLE);
                    // Label is 1 + (data - 10) * 0.25, rounded to one decimal. For example, 10
                    // gives 1.0X, 14 gives 2.0X, and 15 gives 2.25, which rounds to 2.3X.
                    mViewBinding.tvShowEleZoom.setText(Math.round((1 + (Float.parseFloat(data) - 10) * 0.25) * 10) / 10f + "X");
                }
            }
        });

        //1:back to last leve page
        mViewBinding.mainToolbarIvLeft.setOnClickListener(v -> {
            // In full screen, back only rotates to portrait; the activity stays open.
            if (isFullScreen) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return;
            }
            // Clears anything pending on snapHandler, then finishes after 500 ms, so repeated taps
            // schedule only one finish.
            snapHandler.removeCallbacksAndMessages(null);
            snapHandler.postDelayed(() -> finish(), 500);
        });

        //2:show debug messg panel
        mViewBinding.toolbarTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long currentTime = System.currentTimeMillis();
                // Opens the log panel on a second tap within 400 ms, only in develop mode.
                // lastClick updates on every tap, so a third quick tap opens it again.
                if (currentTime - lastClick < 400 && GlobalData.developMode) {
                    mViewBinding.clPrintLog.setVisibility(View.VISIBLE);
                    mViewBinding.ptzAllFunction.setVisibility(View.INVISIBLE);
                    mViewBinding.rlTalkVertical.setVisibility(View.INVISIBLE);
                    mViewBinding.nvrAllDev.setVisibility(View.INVISIBLE);
                }
                lastClick = currentTime;
            }
        });

        //3：close printLog panel
        mViewBinding.tvEmptyLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewBinding.clPrintLog.setVisibility(View.INVISIBLE);
                // Closing the log panel restores the NVR list and PTZ panel by the same rules that
                // decide them elsewhere.
                if (mCurrentDevice.isNVR) {
                    mViewBinding.nvrAllDev.setVisibility(View.VISIBLE);
                }
                if (mCurrentDevice.isPtzSupport && mCurrentDevice.isPtzPermissonSupport) {
                    mViewBinding.ptzAllFunction.setVisibility(View.VISIBLE);
                }
            }
        });

        //4:empty the message
        mViewBinding.btnEmptyContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCurrentDevice.playerView != null && mCurrentDevice.playerView.getPlayer() != null) {
                    // The cast assumes the player of the current view is an LtLivePlayerView.
                    ltLivePlayerView = (LtLivePlayerView) mCurrentDevice.playerView.getPlayer();
                    if (ltLivePlayerView != null) {
                        ltLivePlayerView.clearLog();
                    }
                }
            }
        });

        //5:copy message to clip board
        mViewBinding.btnCopyContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies mInfoBuffer; an empty buffer only shows a toast.
                if (!TextUtils.isEmpty(mInfoBuffer)) {
                    ClipData clip = ClipData.newPlainText("text_label", mInfoBuffer);
                    clipboard.setPrimaryClip(clip);
                    ToastUtils.showShort("已复制到剪贴板");
                } else {
                    ToastUtils.showShort("内容为空");
                }
            }
        });

        //6:change show pattern
        mViewBinding.btnFlip.setOnClickListener(v -> {
            // Switches between 1 and 4 views. handleOnConfigurationChanged runs after either
            // switch to lay the screen out again.
            if (mMode == 1) {
                splitPlayer(4, mCurrentDevice);
                mViewBinding.btnFlip.setImageResource(R.drawable.split1);
            } else {
                splitPlayer(1, mCurrentDevice);
                mViewBinding.btnFlip.setImageResource(R.drawable.split4);
                // Back in single view, either zoom flag turns both on and reruns mRun1 on the
                // executor. The seekbar starts hidden in both branches.
                if (isSupportEleZoom || isSupportDigitZoom) {
                    isSupportEleZoom = true;
                    isSupportDigitZoom = true;
                    ToggleViewOutBound.resetView(mViewBinding.llBubbleSeekbar, View.INVISIBLE);
                    mViewBinding.llBubbleSeekbar.setVisibility(View.INVISIBLE);
                    executor.execute(mRun1);
                } else {
                    isSupportEleZoom = false;
                    isSupportDigitZoom = false;
                    ToggleViewOutBound.resetView(mViewBinding.llBubbleSeekbar, View.INVISIBLE);
                    mViewBinding.llBubbleSeekbar.setVisibility(View.INVISIBLE);
                }
            }

            handleOnConfigurationChanged();
        });

        //7:picture shot
        mViewBinding.btnSnap.setOnClickListener(v -> {
            // This local dialog hides the mDialog field. It is shown at the top as the permission
            // prompt.
            Dialog mDialog = DialogUtils.createLoadingDialog(this, getResources().getString(R.string.storage_premisson));
            Window dialogWindow = mDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.TOP;
            dialogWindow.setAttributes(lp);
            String[] permissionList;
            // From API 33 the media permissions replace the external storage pair.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissionList = new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
            } else {
                permissionList = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            }
            if (permissionsUtil == null) {
                permissionsUtil = new PermissionsUtil(this);
            }
            // When permissions are missing, this tap only requests them. Granting just sets the
            // flag, so the snapshot is taken on the next tap.
            if (!permissionsUtil.hasPermissions(permissionList)) {
                PermissionsUtil.PermissionsGrantedListener listener = new PermissionsUtil.PermissionsGrantedListener() {
                    @Override
                    public void onPermissionsRefused() {
                        isAccecptStoragePermission = true;
                        mDialog.dismiss();
                        View v = LayoutInflater.from(LivePlayerActivity.this).inflate(R.layout.dialog_ban_promission, null);
                        Button btnConfirm = v.findViewById(R.id.btn_confirm);
                        Button btnCancel = v.findViewById(R.id.btn_cancel);
                        TextView tvRemind = v.findViewById(R.id.tv_remind);
                        TextView tvContent = v.findViewById(R.id.tv_content);

                        tvRemind.setText(getString(R.string.permission_apply));
                        tvContent.setText(getString(R.string.apply_permiss_storage));
                        btnConfirm.setText(getString(R.string.promission_set));
                        btnCancel.setText(getString(R.string.cancel));
                        // Refusal shows a non-cancelable dialog, so only its two buttons close it.
                        // Confirm calls ExtraFunc.intentSetPermission.
                        Dialog mDialog = new Dialog(LivePlayerActivity.this);
                        mDialog.setContentView(v);
                        mDialog.show();
                        btnConfirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mDialog.dismiss();
                                ExtraFunc.intentSetPermission();
                            }
                        });

                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mDialog.dismiss();
                            }
                        });
                        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        mDialog.setCancelable(false);
                    }

                    @Override
                    public void onPermissionsAllGranted() {
                        isAccecptStoragePermission = true;
                    }
                };
                permissionsUtil.requestPermissions(listener, mDialog, permissionList);
            } else {
                if (mCurrentDevice.playerView != null) {
                    mCurrentDevice.playerView.screenShot();
                }
            }
        });

        //8:record video
        mViewBinding.btnRecord.setOnClickListener(v -> {
            //--1:change the record flag
            mRecHandle = !mRecHandle;
            if (mRecHandle) {
                mViewBinding.btnRecord.setImageResource(R.drawable.btn_rec_ing_white);
                if (mCurrentDevice.playerView != null) {
                    mCurrentDevice.playerView.startRecord();
                }
            } else {
                mViewBinding.btnRecord.setImageResource(R.drawable.btn_rec_white);
                if (mCurrentDevice.playerView != null) {
                    mCurrentDevice.playerView.stopRecord();
                }
            }
        });

        //9:audio switch
        mViewBinding.btnAudio.setOnClickListener(v -> {
            // isMute 2 means muted and 0 means audible. Any value other than 2 is treated as
            // audible and gets muted.
            if (mCurrentDevice.getIsMute() == 2) {
                mCurrentDevice.setIsMute(0);
                if (mCurrentDevice.playerView != null) {
                    mCurrentDevice.playerView.startAudio();
                }
            } else {
                mCurrentDevice.setIsMute(2);
                if (mCurrentDevice.playerView != null) {
                    mCurrentDevice.playerView.stopAudio();
                }
            }
            checkPlayerMuteState(mCurrentDevice);
        });

        //10:Fluency optimization
        mViewBinding.btnStreamSwitch.setOnClickListener(v -> {
            int activeStream = mCurrentDevice.getStreamVideoQuality(mCurrentDevice.channelNumber);
            // Quality 2 is the main stream and 1 is the sub stream, stored per channelNumber. The
            // stored value changes even without a player.
            if (activeStream == 2) {//current is main stream--switch sub stream
                if (ExtraFunc.GetPlang() == 1) {//1：cn
                    mViewBinding.btnStreamSwitch.setImageResource(R.drawable.btn_low_icon_cn);
                } else {
                    mViewBinding.btnStreamSwitch.setImageResource(R.drawable.btn_low_icon_en);
                }
                if (mCurrentDevice.playerView != null) {
                    mCurrentDevice.playerView.streamSwitchLow();
                }
                mCurrentDevice.setStreamVideoQuality(1, mCurrentDevice.channelNumber);
            } else {
                if (ExtraFunc.GetPlang() == 1) {//1：cn
                    mViewBinding.btnStreamSwitch.setImageResource(R.drawable.btn_hd_icon_cn);
                } else {
                    mViewBinding.btnStreamSwitch.setImageResource(R.drawable.btn_hd_icon_en);
                }
                if (mCurrentDevice.playerView != null) {
                    mCurrentDevice.playerView.streamSwitchHigh();
                }
                mCurrentDevice.setStreamVideoQuality(2, mCurrentDevice.channelNumber);
            }
        });

        //11：full screen display control
        mViewBinding.btnFullScreen.setOnClickListener(v -> {
            // switchScaleMode starts true. The first tap sets it false, shows the centre icon and
            // calls scaleMode(0).
            switchScaleMode = !switchScaleMode;
            if (!switchScaleMode) {
                mViewBinding.btnFullScreen.setImageResource(R.drawable.video_center);
                if (mCurrentDevice.playerView != null)
                    mCurrentDevice.playerView.scaleMode(0);
            } else {
                mViewBinding.btnFullScreen.setImageResource(R.drawable.video_fill);
                if (mCurrentDevice.playerView != null)
                    mCurrentDevice.playerView.scaleMode(1);
            }
        });
        //12：drive away alarm
        mViewBinding.btnDriveAway.setOnClickListener(v -> {
            // ONVIF devices get only a toast for drive away, alarm deploy and settings.
            // nvrProtocol must not be null here.
            if (mCurrentDevice.nvrProtocol.equals("ONVIF")) {
                ToastUtils.showShort(getResources().getString(R.string.device_not_support_third));
                return;
            }
            if (mCurrentDevice.playerView != null) {
                // NVRs send their own nvrCaps; other devices send allCaps.
                mCurrentDevice.playerView.drive(mCurrentDevice.isNVR ? nvrCaps : mCurrentDevice.allCaps);
            }
        });

        //13：enter into alarm msg page
        mViewBinding.btnMsg.setOnClickListener(v -> {
            if (mCurrentDevice.devType == 2) {
                AlarmListActivity.startActivity(this, mCurrentDevice, mCsInfo);
            } else {
                AlarmListActivity.startActivity(this, mCurrentDevice, mCsInfo);
            }
        });

        //14:deploy or remove alarm
        mViewBinding.btnDeloyAlarm.setOnClickListener(v -> {
            if (mCurrentDevice.nvrProtocol.equals("ONVIF")) {
                ToastUtils.showShort(getResources().getString(R.string.device_not_support_third));
                return;
            }
            // alarmOpen picks removal or deploy. The command runs only when the dialog's OK is
            // pressed.
            if (alarmOpen) {
                TipDialogs.showQuestionDialog(this, getString(R.string.tip), getString(R.string.send_removel_cmd), getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                reMoval();
                            }
                        }, getString(R.string.cancel));
            } else {
                TipDialogs.showQuestionDialog(this, getString(R.string.tip), getString(R.string.send_deploy_cmd), getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dePloy();
                            }
                        }, getString(R.string.cancel));

            }
        });

        mViewBinding.btnPlayback.setOnClickListener(v -> {
            long lastTime;
            // devType 1 opens playback 30 minutes back (1,800,000 ms). Other types pass 0.
            if (mCurrentDevice.devType == 1) {
                lastTime = System.currentTimeMillis() - 30 * 60 * 1000L;
            } else {
                lastTime = 0;
            }
            VideoPlayBackActivity.startActivity(LivePlayerActivity.this, mCurrentDevice, mCsInfo, lastTime, false, false, false);
            // Only devType 1 stops live audio after playback opens.
            if (mCurrentDevice != null && mCurrentDevice.devType == 1)
                if (mCurrentDevice.playerView != null) {
                    mCurrentDevice.playerView.stopAudio();
                }
        });

        //15:enter into live player settings page
        mViewBinding.btnSettings.setOnClickListener(v -> {
            if (mCurrentDevice.nvrProtocol.equals("ONVIF")) {
                ToastUtils.showShort(getResources().getString(R.string.device_not_support_third));
                return;
            }

            // NVR caps are copied into allCaps before the empty check, so an NVR with nvrCaps
            // passes it.
            if (mCurrentDevice.isNVR && !TextUtils.isEmpty(nvrCaps)) {
                mCurrentDevice.allCaps = nvrCaps;
            }

            // NVR status 2 is reported as offline and blocks settings.
            if (mCurrentDevice.isNVR && mCurrentDevice.status == 2) {
                ToastUtils.showShort("设备离线");
                return;
            }

            if (TextUtils.isEmpty(mCurrentDevice.allCaps)) {
                ToastUtils.showShort("能力集为空!");
                return;
            }

            DeviceSettingsActivity.startActivity(this, mCurrentDevice, 0);
        });

        //16：nvr all dev
        mViewBinding.nvrAllDev.setOnClickListener(v -> {
            final View view = LayoutInflater.from(this).inflate(R.layout.dialog_nvr_list, null);
            View viewHidden = view.findViewById(R.id.viewShadow);
            // root_container is stored in a field before getAllNvr runs. A tap on the shadow view
            // closes the list.
            root_container = (LinearLayout) view.findViewById(R.id.root_container);
            mDialog = new Dialog(this);
            mDialog.setContentView(view);
            mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            mDialog.show();

            viewHidden.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                }
            });
            getAllNvr();
        });

        //18：ptz operation
        operateAllPtzFunction();

        //19：full screen
        mViewBinding.llFullScreen.setOnClickListener(v -> {
            Configuration mConfiguration = LivePlayerActivity.this.getResources().getConfiguration(); //获取设置的配置信息
            int ori = mConfiguration.orientation; //获取屏幕方向
            // Any orientation other than portrait, including undefined, switches to portrait.
            if (ori == Configuration.ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });
        mViewBinding.btnTalkVertical.setOnClickListener(v -> {
            // Non-NVR devices use isOnline(). NVRs use status, where 2 reports offline and 0
            // reports no device.
            if (!mCurrentDevice.isNVR) {
                if (!mCurrentDevice.isOnline()) {
                    ToastUtils.showShort("设备离线");
                    return;
                }
            } else {
                if (mCurrentDevice.status == 2) {
                    ToastUtils.showShort("设备离线");
                    return;
                }
                if (mCurrentDevice.status == 0) {
                    ToastUtils.showShort("无设备");
                    return;
                }
            }
            // devType 1 talks through liveIntercom; every other type goes through stopTalking.
            if (isTalkState) {//disable talk
                if (mCurrentDevice.devType == 1) {
                    if (liveIntercom != null) {
                        liveIntercom.stop();
                    }
                } else {
                    stopTalking();
                }
                mViewBinding.rlTalkVertical.setVisibility(View.GONE);
                // Shared devices show PTZ only with isPtzPermissonSupport. Without it the panel is
                // INVISIBLE and keeps its space; with it but lacking caps, it is GONE.
                if (mCurrentDevice.sharedByOther) {
                    if (mCurrentDevice.isPtzPermissonSupport) {
                        // NVRs always show PTZ. Other devices need both "ptz_all_ctrl" and
                        // "ptz_control" as substrings of allCaps, so allCaps must not be null
                        // here.
                        if (mCurrentDevice.isNVR || (mCurrentDevice.allCaps.contains("ptz_all_ctrl") && mCurrentDevice.allCaps.contains("ptz_control"))) {
                            mViewBinding.ptzAllFunction.setVisibility(View.VISIBLE);
                        } else {
                            mViewBinding.ptzAllFunction.setVisibility(View.GONE);
                        }
                    } else {
                        mViewBinding.ptzAllFunction.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (mCurrentDevice.isNVR || (mCurrentDevice.allCaps.contains("ptz_all_ctrl") && mCurrentDevice.allCaps.contains("ptz_control"))) {
                        mViewBinding.ptzAllFunction.setVisibility(View.VISIBLE);
                    } else {
                        mViewBinding.ptzAllFunction.setVisibility(View.GONE);
                    }
                }
                // The level is reset before showOnCallState, so the call view always receives
                // false here.
                liveTalkPhoneImgLevel = 0;
                showOnCallState(liveTalkPhoneImgLevel == 1);
                mViewBinding.lineWaveAnimation.setVisibility(View.GONE);
                mViewBinding.lineWaveAnimation.stopRecord();
                isTalkState = false;
                checkPlayerMuteState(mCurrentDevice);
            } else {//enable talking
                // Enabling talk also unmutes the device and sets the sound icon to enabled.
                isTalkState = true;
                mViewBinding.ptzAllFunction.setVisibility(View.INVISIBLE);
                mViewBinding.rlTalkVertical.setVisibility(View.VISIBLE);
                mViewBinding.llTalkVerticalScreen.btnLiveTalk.setVisibility(View.VISIBLE);
                mCurrentDevice.setIsMute(0);
                mViewBinding.btnAudio.setImageResource(R.drawable.btn_sound_enable_icon);
                showTalkPhoneState();
                initSpeech();

                if (liveTalkPhoneImgLevel == 0) {
                    liveTalkPhoneImgLevel = 1;
                    // On first entry (level 0) the level becomes 1 and the pressed state is seeded
                    // from the cached per-uid call state.
                    isTalkBtnDown = CacheUtils.getPhoneCallStateByIotId(mCurrentDevice.uid);
                }
                showOnCallState(liveTalkPhoneImgLevel == 1);
            }
        });

        mViewBinding.llTalkVerticalScreen.ivTalkSwitchButton.setOnClickListener(v -> {
            mViewBinding.llTalkVerticalScreen.tvContentSwitch.setText("连接设备中");
            // Flips the phone-call state cached per device uid. The new value decides whether
            // talking starts or stops below.
            boolean state = !CacheUtils.getPhoneCallStateByIotId(mCurrentDevice.uid);
            boolean isCacheSuccess = CacheUtils.cachePhoneCallStateByIotId(mCurrentDevice.uid, state);

            mCurrentDevice.setIsMute(0);
            mViewBinding.btnAudio.setImageResource(R.drawable.btn_sound_enable_icon);

            if (mCurrentDevice.devType == 1) {
                if (mCurrentDevice.playerView != null) {
                    aliLivePlayerView = (LivePlayerView) mCurrentDevice.playerView.getPlayer();
                    if (aliLivePlayerView != null) {
                        aliLivePlayerView.getPlayer().mute(false);
                    }
                }

                // For devType 1 the intercom is always restarted, stop then start, whichever way
                // the state flipped.
                if (liveIntercom != null) {
                    liveIntercom.stop();
                }
                if (liveIntercom != null) {
                    liveIntercom.start(mCurrentDevice.uid);
                }
            }

            if (state) {
                if (mCurrentDevice.devType == 2) {
                    startTalking();
                    if (mCurrentDevice.playerView != null) {
                        ltLivePlayerView = (LtLivePlayerView) mCurrentDevice.playerView.getPlayer();
                        if (ltLivePlayerView != null) {
                            ltLivePlayerView.startTracking();
                        }
                    }
                }
                isTalkBtnDown = true;
            } else {
                if (mCurrentDevice.devType == 2) {
                    stopTalking();
                }
                isTalkBtnDown = false;
                mViewBinding.lineWaveAnimation.setVisibility(View.GONE);
                mViewBinding.lineWaveAnimation.stopRecord();
            }

            // If the cache write fails, talking has already changed but the phone state view is
            // not refreshed.
            if (!isCacheSuccess) return;
            showTalkPhoneState();
        });

        mViewBinding.llTalkVerticalScreen.ivTalkGone.setOnClickListener(v -> {
            mViewBinding.llTalkVerticalScreen.tvContentSwitch.setText("连接设备中");
            if (mCurrentDevice.devType == 1) {
                if (liveIntercom != null) {
                    liveIntercom.stop();
                }
            } else {
                stopTalking();
            }
            if (mCurrentDevice.sharedByOther) {
                if (mCurrentDevice.isPtzPermissonSupport) {
                    if (mCurrentDevice.isNVR || (mCurrentDevice.allCaps.contains("ptz_all_ctrl") && mCurrentDevice.allCaps.contains("ptz_control"))) {
                        mViewBinding.ptzAllFunction.setVisibility(View.VISIBLE);
                    } else {
                        mViewBinding.ptzAllFunction.setVisibility(View.GONE);
                    }
                } else {
                    mViewBinding.ptzAllFunction.setVisibility(View.INVISIBLE);
                }
            } else {
                if (mCurrentDevice.isNVR || (mCurrentDevice.allCaps.contains("ptz_all_ctrl") && mCurrentDevice.allCaps.contains("ptz_control"))) {
                    mViewBinding.ptzAllFunction.setVisibility(View.VISIBLE);
                } else {
                    mViewBinding.ptzAllFunction.setVisibility(View.GONE);
                }
            }
            mViewBinding.rlTalkVertical.setVisibility(View.GONE);
            liveTalkPhoneImgLevel = 0;
            showOnCallState(liveTalkPhoneImgLevel == 1);
            mViewBinding.lineWaveAnimation.setVisibility(View.GONE);
            mViewBinding.lineWaveAnimation.stopRecord();
            isTalkState = false;
            checkPlayerMuteState(mCurrentDevice);
        });

        //按住说话
        mViewBinding.llTalkVerticalScreen.btnLiveTalk.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Cancels the delayed unmute left by the previous release, so the player stays
                    // muted while the button is held again.
                    talkHandler.removeCallbacksAndMessages(null);
                    isTalkBtnDown = true;
                    if (mCurrentDevice.devType == 1) {
                        if (mCurrentDevice.playerView != null) {
                            aliLivePlayerView = (LivePlayerView) mCurrentDevice.playerView.getPlayer();
                            if (aliLivePlayerView.getPlayer() != null) {
                                aliLivePlayerView.getPlayer().mute(true);
                            }
                        }

                        if (liveIntercom != null) {
                            liveIntercom.mute(true);
                            liveIntercom.listen(true);
                        }
                    } else {
                        startTalking();
                        if (mCurrentDevice.playerView != null) {
                            ltLivePlayerView = (LtLivePlayerView) mCurrentDevice.playerView.getPlayer();
                            if (ltLivePlayerView != null) {
                                ltLivePlayerView.stopAudio();
                            }
                        }
                    }

                    mCurrentDevice.setIsMute(2);
                    mViewBinding.btnAudio.setImageResource(R.drawable.btn_sound_disable_icon);

                    VibrateUtils.vibrate(200);
                    mViewBinding.lineWaveAnimation.setVisibility(View.VISIBLE);
                    mViewBinding.lineWaveAnimation.setText("请讲话");
                    mViewBinding.lineWaveAnimation.startRecord();
                    break;
                case MotionEvent.ACTION_UP:
                    isTalkBtnDown = false;
                    if (mCurrentDevice.devType == 1) {
                        talkHandler.removeCallbacksAndMessages(null);
                        if (mCurrentDevice.playerView != null) {
                            aliLivePlayerView = (LivePlayerView) mCurrentDevice.playerView.getPlayer();
                            if (aliLivePlayerView != null) {
                                if (aliLivePlayerView.getPlayer() != null) {
                                    // Player sound returns 2000 ms after release. A new press
                                    // within that time cancels it through talkHandler.
                                    talkHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            aliLivePlayerView.getPlayer().mute(false);
                                        }
                                    }, 2000);
                                }
                            }
                        }
                        if (liveIntercom != null) {
                            liveIntercom.mute(true);
                            liveIntercom.listen(false);
                        }
                    } else {
                        stopTalking();
                        if (mCurrentDevice.playerView != null) {
                            ltLivePlayerView = (LtLivePlayerView) mCurrentDevice.playerView.getPlayer();
                            if (ltLivePlayerView != null) {
                                ltLivePlayerView.startAudio();
                            }
                        }
                    }
                    mCurrentDevice.setIsMute(0);
                    mViewBinding.btnAudio.setImageResource(R.drawable.btn_sound_enable_icon);
                    mViewBinding.lineWaveAnimation.setVisibility(View.GONE);
                    mViewBinding.lineWaveAnimation.stopRecord();
                    break;
            }
            // Returning true consumes every touch event, so no click listener on this button ever
            // fires.
            return true;
        });

        //盲操作切换电话对讲
        mViewBinding.llTalkVerticalScreen.btnLiveTalkPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving phone mode resets the level to 0 and releases the pressed state before
                // talking stops.
                if (liveTalkPhoneImgLevel == 1) {
                    liveTalkPhoneImgLevel = 0;
                    isTalkBtnDown = false;
                }
                if (mCurrentDevice.devType == 1) {
                    if (liveIntercom != null) {
                        liveIntercom.stop();
                    }
                } else {
                    stopTalking();
                }

                showOnCallState(liveTalkPhoneImgLevel == 1);
                mViewBinding.rlTalkVertical.setVisibility(View.GONE);
                mViewBinding.ptzAllFunction.setVisibility(View.VISIBLE);
                mViewBinding.lineWaveAnimation.setVisibility(View.GONE);
                mViewBinding.lineWaveAnimation.stopRecord();
            }
        });

        mViewBinding.llTalkLandscapeScreen.ivCloseFullTalk.setOnClickListener(v -> {
            // The full-screen talk view closes before talking stops, by the same devType split as
            // the other exits.
            showFullTalkView(false);
            if (mCurrentDevice.devType == 1) {
                if (liveIntercom != null) {
                    liveIntercom.stop();
                }
            } else {
                stopTalking();
            }
            mViewBinding.lineWaveAnimation.setVisibility(View.GONE);
            mViewBinding.lineWaveAnimation.stopRecord();
        });

        mViewBinding.btnTalk.setOnClickListener(v -> {
            // Talk is ignored in 4-view mode, and blocked in landscape while the landscape talk
            // layout is showing.
            if (mMode == 4) {
                return;
            }
            if (com.blankj.utilcode.util.ScreenUtils.isLandscape() && mViewBinding.rlTalkLandscape.getVisibility() == View.VISIBLE) {
                ToastUtil.showShort("对讲正在进行中，请先关闭对讲再操作...");
                return;
            }
            isFullTalk = true;
            liveTalkPhoneImgLevel = 0;

            // Pressed state is seeded from the cached per-uid phone-call state.
            if (CacheUtils.getPhoneCallStateByIotId(mCurrentDevice.uid)) {
                isTalkBtnDown = true;
            } else {
                isTalkBtnDown = false;
            }

            showFullTalkView(true);
            // The intercom is created only once; initSpeech runs on every tap.
            if (liveIntercom == null)
                initLiveTalk();
            initSpeech();
        });
        mViewBinding.llTalkLandscapeScreen.ivFullTalkStart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isTalkBtnDown = true;

                        // The portrait talk label is updated even when the press comes from the
                        // landscape talk button.
                        mViewBinding.llTalkVerticalScreen.tvContentSwitch.setText("对讲中");

                        if (mCurrentDevice.devType == 1) {
                            if (mCurrentDevice.playerView != null) {
                                aliLivePlayerView = (LivePlayerView) mCurrentDevice.playerView.getPlayer();
                                if (aliLivePlayerView.getPlayer() != null) {
                                    aliLivePlayerView.getPlayer().mute(true);
                                }
                            }

                            if (liveIntercom != null) {
                                liveIntercom.mute(true);
                                liveIntercom.listen(true);
                            }
                        } else {
                            startTalking();
                            if (mCurrentDevice.playerView != null) {
                                ltLivePlayerView = (LtLivePlayerView) mCurrentDevice.playerView.getPlayer();
                                if (ltLivePlayerView != null) {
                                    ltLivePlayerView.stopAudio();
                                }
                            }
                        }

                        mCurrentDevice.setIsMute(2);
                        mViewBinding.btnAudio.setImageResource(R.drawable.btn_sound_disable_icon);

                        VibrateUtils.vibrate(200);
                        mViewBinding.lineWaveAnimation.setVisibility(View.VISIBLE);
                        mViewBinding.lineWaveAnimation.setText("请讲话");
                        mViewBinding.lineWaveAnimation.startRecord();

                        break;
                    case MotionEvent.ACTION_UP:
                        isTalkBtnDown = false;
                        mViewBinding.llTalkVerticalScreen.tvContentSwitch.setText("按下对讲");
                        if (mCurrentDevice.devType == 1) {
                            if (mCurrentDevice.playerView != null) {
                                aliLivePlayerView = (LivePlayerView) mCurrentDevice.playerView.getPlayer();
                                if (aliLivePlayerView.getPlayer() != null) {
                                    // This button unmutes the player at once on release, without
                                    // the 2 s delay used by the portrait talk button.
                                    aliLivePlayerView.getPlayer().mute(false);
                                }
                            }

                            if (liveIntercom != null) {
                                liveIntercom.mute(true);
                                liveIntercom.listen(false);
                            }
                        } else {
                            stopTalking();
                            if (mCurrentDevice.playerView != null) {
                                ltLivePlayerView = (LtLivePlayerView) mCurrentDevice.playerView.getPlayer();
                                if (ltLivePlayerView != null) {
                                    ltLivePlayerView.startAudio();
                                }
                            }
                        }

                        mCurrentDevice.setIsMute(0);
                        mViewBinding.btnAudio.setImageResource(R.drawable.btn_sound_enable_icon);
                        mViewBinding.lineWaveAnimation.setVisibility(View.GONE);
                        mViewBinding.lineWaveAnimation.stopRecord();
                        break;
                }
                return true;
            }
        });

        //对讲通话方式切换
        mViewBinding.llTalkLandscapeScreen.ivFullTalkStartPhone.setOnClickListener(v -> {
            // Switching the full-screen talk mode resets to push-to-talk, stops talking and closes
            // the landscape talk view.
            liveTalkPhoneImgLevel = 0;

            isTalkBtnDown = false;
            showOnCallState(liveTalkPhoneImgLevel == 1);
            showFullScreenTalkLayoutState();

            if (mCurrentDevice.devType == 1) {
                if (liveIntercom != null) {
                    liveIntercom.stop();
                }
            } else {
                stopTalking();
            }

            showFullTalkView(false);
            mViewBinding.lineWaveAnimation.setVisibility(View.GONE);
            mViewBinding.lineWaveAnimation.stopRecord();
        });
    }
    private void initFlow() {
        List<View> bannerViewListFlow = new ArrayList<>();
        // Cases 10 and -1 show the ads page with the display page. Every other value, -99
        // included, shows only the display page.
        switch (isEnjoyPkg) {
            case 10:
            case -1:
                bannerViewListFlow.add(itemViewFlowDisplay);
                bannerViewListFlow.add(itemViewFlowAds);
                tvTopUp.setText("查看详情");
                break;

            case -99:
                bannerViewListFlow.add(itemViewFlowDisplay);
                tvTopUp.setText("续费升级");
                break;

            default:
                bannerViewListFlow.add(itemViewFlowDisplay);
                tvTopUp.setText("续费升级");
                break;
        }

        if (flowPageChangeCallback != null) {
            mViewBinding.viewPagerFlow.unregisterOnPageChangeCallback(flowPageChangeCallback);
        }
        flowPageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                updateFlowIndicators(position);
            }
        };
        mViewBinding.viewPagerFlow.registerOnPageChangeCallback(flowPageChangeCallback);
        BannerAdapter adapter = new BannerAdapter(bannerViewListFlow);
        mViewBinding.viewPagerFlow.setAdapter(adapter);
        setupFlowIndicators(bannerViewListFlow.size());

        //轮播
        if (autoFlowScrollHandler != null) {
            // The old handler's posts are cleared before it is replaced, so calling this again
            // never leaves two scroll loops running.
            autoFlowScrollHandler.removeCallbacksAndMessages(null);
        }
        autoFlowScrollHandler = new Handler(Looper.getMainLooper());
        autoFlowScrollRunnable = new Runnable() {
            @Override
            public void run() {
                int currentItem = mViewBinding.viewPagerFlow.getCurrentItem();
                int nextItem = currentItem + 1;
                // This wraps to the first page after the last one. With a single page the pager
                // stays on page 0.
                if (nextItem >= bannerViewListFlow.size()) {
                    nextItem = 0;
                }
                mViewBinding.viewPagerFlow.setCurrentItem(nextItem, true);
                // The runnable reposts itself every 5 seconds and only stops when the handler's
                // callbacks are removed.
                autoFlowScrollHandler.postDelayed(this, 5000); // 延迟5秒钟执行下次滚动
            }
        };
        // 开始滚动
        if (autoFlowScrollHandler != null) {
            autoFlowScrollHandler.postDelayed(autoFlowScrollRunnable, 5000);
        }

        //点击事件
        itemViewFlowAds.setOnClickListener(view -> {
            IntentG4Mall();
        });
        itemViewFlowDisplay.setOnClickListener(view -> {
            IntentG4Mall();
        });

    }

    private void initCloudView(boolean hulinie) {
        // The views are inflated again on each call, so the click listeners below are attached to
        // the new views.
        itemViewCloudDisplay = LayoutInflater.from(this).inflate(R.layout.item_cloud_display, null);
        tvCloudType = itemViewCloudDisplay.findViewById(R.id.tv_cloud_type);
        tvCloudExpireTime = itemViewCloudDisplay.findViewById(R.id.tvCloudExpireTime);
        tvCloudWillExpire = itemViewCloudDisplay.findViewById(R.id.tvCloudWillExpire);
        itemViewCloudOpen = LayoutInflater.from(this).inflate(R.layout.item_cloud_ads_open, null);
        itemViewCloudDateEncode = LayoutInflater.from(this).inflate(R.layout.item_cloud_ads_data_encode, null);
        itemViewCloudPreventLoss = LayoutInflater.from(this).inflate(R.layout.item_cloud_ads_prevent_loss, null);
        itemViewCloudConvenient = LayoutInflater.from(this).inflate(R.layout.item_cloud_ads_convenient, null);
        itemViewCloudExpansion = LayoutInflater.from(this).inflate(R.layout.item_cloud_ads_expansion, null);

        List<View> bannerViewList = new ArrayList<>();
        // When hulinie is true, the status page is shown. When it is false, the five promotional
        // pages are shown instead.
        if (hulinie){
            // On a 4G device with the "fixsd" cap and badSdCloudon other than -1, the flow frame
            // is hidden. Its two flow pages lead the cloud pager instead.
            if (support4G && mCurrentDevice.allCaps.contains("fixsd") && mCurrentDevice.badSdCloudon!=-1) {
                mViewBinding.flFlow.setVisibility(View.GONE);
                mViewBinding.flCloud.setVisibility(View.VISIBLE);
                bannerViewList.add(itemViewFlowDisplay);
                bannerViewList.add(itemViewFlowAds);
                // A device shared by another user gets only the flow pages here, with no cloud
                // pages.
                if (!mCurrentDevice.sharedByOther) {
                    bannerViewList.add(itemViewCloudDisplay);
                }

            } else {
                bannerViewList.add(itemViewCloudDisplay);
            }
        }else {
            if (support4G && mCurrentDevice.allCaps.contains("fixsd") && mCurrentDevice.badSdCloudon!=-1) {
                mViewBinding.flFlow.setVisibility(View.GONE);
                mViewBinding.flCloud.setVisibility(View.VISIBLE);
                bannerViewList.add(itemViewFlowDisplay);
                bannerViewList.add(itemViewFlowAds);
                if (!mCurrentDevice.sharedByOther) {
                    bannerViewList.add(itemViewCloudOpen);
                    bannerViewList.add(itemViewCloudDateEncode);
                    bannerViewList.add(itemViewCloudPreventLoss);
                    bannerViewList.add(itemViewCloudConvenient);
                    bannerViewList.add(itemViewCloudExpansion);
                }

            } else {
                bannerViewList.add(itemViewCloudOpen);
                bannerViewList.add(itemViewCloudDateEncode);
                bannerViewList.add(itemViewCloudPreventLoss);
                bannerViewList.add(itemViewCloudConvenient);
                bannerViewList.add(itemViewCloudExpansion);
            }
        }
        mViewBinding.viewPagerCloud.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                updateCloudIndicators(position);
            }
        });
        BannerAdapter adapterCloud = new BannerAdapter(bannerViewList);
        mViewBinding.viewPagerCloud.setAdapter(adapterCloud);
        setupCloudIndicators(bannerViewList.size());

        //轮播
        if (autoCloudScrollHandler != null) {
            // The old handler's posts are cleared before it is replaced, the same as in initFlow,
            // so a second call starts only one loop.
            autoCloudScrollHandler.removeCallbacksAndMessages(null);
        }
        autoCloudScrollHandler = new Handler(Looper.getMainLooper());
        autoCloudScrollRunnable = new Runnable() {
            @Override
            public void run() {
                int currentItem = mViewBinding.viewPagerCloud.getCurrentItem();
                int nextItem = currentItem + 1;
                if (nextItem >= bannerViewList.size()) {
                    nextItem = 0;
                }
                mViewBinding.viewPagerCloud.setCurrentItem(nextItem, true);
                autoCloudScrollHandler.postDelayed(this, 5000); // 延迟5秒钟执行下次滚动
            }
        };
        // 开始滚动
        if (autoCloudScrollHandler != null) {
            autoCloudScrollHandler.postDelayed(autoCloudScrollRunnable, 5000);
        }
        //点击事件
        itemViewCloudDisplay.setOnClickListener(view -> {
            IntentCloudMall();
        });
        itemViewCloudOpen.setOnClickListener(view -> {
            IntentCloudMall();
        });
        itemViewCloudDateEncode.setOnClickListener(view -> {
            IntentCloudMall();
        });
        itemViewCloudExpansion.setOnClickListener(view -> {
            IntentCloudMall();
        });
        itemViewCloudPreventLoss.setOnClickListener(view -> {
            IntentCloudMall();
        });
        itemViewCloudConvenient.setOnClickListener(view -> {
            IntentCloudMall();
        });
    }

    private void disPlayFlow(CwUserClient.OwnerGetExInfoRsp rsp) {
        // Every read takes the first device and its first iccid, so the response must hold at
        // least one of each.
        String surplusFlow = rsp.getData().getDevices().get(0).getIccids().get(0).getSurplusFlow(); //剩余流量
        rsp.getData().getDevices().get(0).getIccids().get(0).getUnusedPackage().intValue();
        String totalFlow = rsp.getData().getDevices().get(0).getIccids().get(0).getTotalFlow(); //总流量
        float ftotalFlow;
        if (TextUtils.isEmpty(totalFlow)) {
            ftotalFlow = 0;
        } else {
            ftotalFlow = Float.parseFloat(totalFlow);
        }
        String expiryDate = rsp.getData().getDevices().get(0).getIccids().get(0).getExpiryDate();//到期时间
        rsp.getData().getDevices().get(0).getIccids().get(0).getAlmostExpired().intValue();

        int expiryDateVisible = rsp.getData().getDevices().get(0).getIccids().get(0).getExpiryDateVisible();
        int surplusVisible = rsp.getData().getDevices().get(0).getIccids().get(0).getSurplusVisible();
        int onlineMonitoringTime = rsp.getData().getDevices().get(0).getIccids().get(0).getOnlineMonitoringTime(); //播放多少秒后提示

        if (TextUtils.isEmpty(surplusFlow)) {
            surplusFlow = "0";
        }
        String mSurplusFlowStr = surplusFlow.split("\\.")[0];
        // Only the integer part of the remaining flow is shown, so "123.45" becomes 123 and then
        // "123M"; an empty value has already been turned into "0".
        int iSurplusFlow = Integer.valueOf(mSurplusFlowStr);

        //剩余流量显示
        if (surplusVisible == 1) {
            tvFlowRemaining.setText(iSurplusFlow + "M");
        } else if (surplusVisible == 2) { //即将到期
            tvFlowRemaining.setText(iSurplusFlow + "M");
            tvFlowRemaining.setTextColor(getResources().getColor(R.color.ads_color));
            tvFlowWillExpire.setVisibility(View.VISIBLE);
            tvFlowWillExpire.setText("即将到期");
            tvFlowWillExpire.setTextColor(getResources().getColor(R.color.ads_color));
        }

        //到期时间为空，显示已到期
        if (TextUtils.isEmpty(expiryDate)) {
            tvFlowWillExpire.setVisibility(View.VISIBLE);
            tvFlowWillExpire.setText("已到期");
            tvFlowWillExpire.setTextColor(getResources().getColor(R.color.ads_color));
            tvDueTo.setText("已过期");
            tvDueTo.setTextColor(getResources().getColor(R.color.ads_color));
            tvFlowRemaining.setText("0M");
        }

        //到期时间显示
        if (expiryDateVisible == 1) {
            tvDueTo.setText(expiryDate);
            tvFlowWillExpire.setVisibility(View.INVISIBLE);
        } else if (expiryDateVisible == 2) {
            tvDueTo.setText(expiryDate);
            tvDueTo.setTextColor(getResources().getColor(R.color.ads_color));
            tvFlowWillExpire.setVisibility(View.VISIBLE);
            tvFlowWillExpire.setText("即将到期");
            tvFlowWillExpire.setTextColor(getResources().getColor(R.color.ads_color));
        } else if (expiryDateVisible == 99) {
            tvDueTo.setText(expiryDate);
            tvDueTo.setTextColor(getResources().getColor(R.color.ads_color));
            tvFlowWillExpire.setVisibility(View.VISIBLE);
            tvFlowWillExpire.setText("已到期");
            tvFlowWillExpire.setTextColor(getResources().getColor(R.color.ads_color));
        }

        //总流量为负数时显示手机畅享
        if (ftotalFlow < 0) {
            // A negative total flow marks an enjoy package, and its int value is kept (-1.0
            // becomes -1). initFlow switches on this field to choose its pages and button text, so
            // it reads whatever this method last stored.
            isEnjoyPkg = (int) ftotalFlow;
            mCurrentDevice.enjoyPackage = isEnjoyPkg;
            tvFlowWillExpire.setVisibility(View.GONE);
            tvFlowRemaining.setText("手机畅享");
            // Any pending dialog is dropped before posting a new one, so repeated responses never
            // stack several timers.
            g4FlowDelayHandler.removeCallbacksAndMessages(null);
            if (mCurrentDevice.netWorkType == 2) {
                // The delay is in seconds from the response: 30 becomes 30000 ms. The dialog is
                // only scheduled when netWorkType is 2.
                g4FlowDelayHandler.postDelayed(() -> {
                    showEyeProtectDialog(onlineMonitoringTime);
                }, onlineMonitoringTime * 1000L);
            }
        }

    }

    private void IntentCloudMall() {
        IntentCloudMall(this, mCurrentDevice);
    }

    /** Opens the device's cloud storage page; Home's cloud button opens it the same way. */
    public static void IntentCloudMall(Context context, DeviceManager.Device device) {
        String displayName = device.titleName;
        // A missing openId is filled from the stored AIOT login. If that is empty too, the URL
        // carries the current value as it is.
        if (TextUtils.isEmpty(GlobalData.openId)) {
            String aiotOpenId = PreferencesStore.getLoginAiotInfo(P2PApplication.getInstance()).aiotOpenId;
            if (!TextUtils.isEmpty(aiotOpenId)) {
                GlobalData.openId = aiotOpenId;
            }
        }

        //天翼云
        String url;
        // A devType of 1 builds deviceId as password@username and sends the uid as iotId. Other
        // types use uid plus "@aiot_" and send an empty iotId.
        if (device.devType == 1) {
            String deviceId = device.password + "@" + device.username;
            // Devices with the "ctyun_cloud" cap get the extra csType and csKind parameters. The
            // rest of the URL is the same.
            if (device.allCaps.contains("ctyun_cloud")) {
                url = "https://" + GlobalData.h5MallDomain + "/h5mall/cloudStorage/product?openId=" + GlobalData.openId + "&iotId=" + device.uid + "&Authorization=YOUR_CLIENT_ID" + "&AnjToken=" + GlobalData.loginAccessToken + "&deviceId=" + deviceId + "&deviceName=" + displayName + "&clientId=YOUR_CLIENT_ID" + "&csType=TIANYI&csKind=0";
            } else {
                url = "https://" + GlobalData.h5MallDomain + "/h5mall/cloudStorage/product?openId=" + GlobalData.openId + "&iotId=" + device.uid + "&Authorization=YOUR_CLIENT_ID" + "&AnjToken=" + GlobalData.loginAccessToken + "&deviceId=" + deviceId + "&deviceName=" + displayName + "&clientId=YOUR_CLIENT_ID";
            }
        } else {
            String deviceId = device.uid + "@aiot_";
            if (device.allCaps.contains("ctyun_cloud")) {
                url = "https://" + GlobalData.h5MallDomain + "/h5mall/cloudStorage/product?openId=" + GlobalData.openId + "&iotId=" + "" + "&Authorization=YOUR_CLIENT_ID" + "&AnjToken=" + GlobalData.loginAccessToken + "&deviceId=" + deviceId + "&deviceName=" + displayName + "&clientId=YOUR_CLIENT_ID" + "&csType=TIANYI&csKind=0";
            } else {
                url = "https://" + GlobalData.h5MallDomain + "/h5mall/cloudStorage/product?openId=" + GlobalData.openId + "&iotId=" + "" + "&Authorization=YOUR_CLIENT_ID" + "&AnjToken=" + GlobalData.loginAccessToken + "&deviceId=" + deviceId + "&deviceName=" + displayName + "&clientId=YOUR_CLIENT_ID";
            }

        }

        Intent intent = new Intent(context, CloudStorageActivity.class);
        intent.putExtra("ARG_URL", url);
        intent.putExtra("ARG_TITLE", "");
        intent.putExtra("ARG_CLOUD_GID", device.uid);
        ActivityUtils.startActivity(intent);
    }

    private void IntentG4Mall() {
        if (isThirdCard) {
            String appId = "";
            // The AC18PRO flag is checked first, so it wins if both flags are 1. If neither is
            // set, appId stays empty.
            if (1 == P2PDefines.APP_CUSTOM_TYPE_AC18PRO) {
                appId = "YOUR_WECHAT_APP_ID_AC18PRO";
            } else if (1 == P2PDefines.APP_CUSTOM_TYPE_FN) {
                appId = "YOUR_WECHAT_APP_ID_FN";
            }
            // isThirdPlatfromType must be non-null whenever isThirdCard is true. "h5mall" uses
            // only a redirect path, and other types pass the user name and path.
            if (isThirdPlatfromType.equals("h5mall")) {
                CwUserClient.ThirdPartyCardH5MallBean.DataDTO.ThirdDataDTO thirdData = new CwUserClient.ThirdPartyCardH5MallBean.DataDTO.ThirdDataDTO();
                thirdData.setRedirectPath(xcxPath);
                thirdData.setType(isThirdPlatfromType);
                ThirdPartyCardActivity.startActivity(LivePlayerActivity.this, thirdData, appId, isThirdPlatfromType);
            } else {
                CwUserClient.ThirdPartyCardBean.DataDTO.ThirdDataDTO thirdData = new CwUserClient.ThirdPartyCardBean.DataDTO.ThirdDataDTO();
                thirdData.setUserName(xcxUserName);
                thirdData.setPath(xcxPath);
                thirdData.setType(isThirdPlatfromType);
                ThirdPartyCardActivity.startActivity(LivePlayerActivity.this, thirdData, appId, isThirdPlatfromType);
            }

        } else {
            IntentG4Mall(this, mCurrentDevice, iccid);
        }

    }

    /**
     * Opens the 4G page of the device's card (one that is not a third party's); Home's row of a
     * card not yet active opens it the same way.
     */
    public static void IntentG4Mall(Context context, DeviceManager.Device device, String iccid) {
        if (TextUtils.isEmpty(GlobalData.openId)) {
            String aiotOpenId = PreferencesStore.getLoginAiotInfo(P2PApplication.getInstance()).aiotOpenId;
            if (!TextUtils.isEmpty(aiotOpenId)) {
                GlobalData.openId = aiotOpenId;
            }
        }

        String deviceId;
        // deviceId follows the same devType rule as IntentCloudMall.
        if (device.devType == 1) {
            deviceId = device.password + "@" + device.username;
        } else {
            deviceId = device.uid + "@aiot_";
        }
        //iccid
        if (TextUtils.isEmpty(iccid)) {
            ToastUtils.showShort(context.getString(R.string.iccid_empty));
            return;
        }
        String substring;
        // An iccid starting with 8986 then 03 or 11 is cut to 19 characters, and any other to
        // 20. A 20-character "898603…" keeps its first 19. Math.min keeps shorter values
        // whole.
        if (RegexUtils.isMatch("^(8986)(03|11).*$", iccid)) {
            substring = iccid.substring(0, Math.min(19, iccid.length()));
        } else {
            substring = iccid.substring(0, Math.min(20, iccid.length()));
        }
        String url = "https://" + GlobalData.h5MallDomain + "/h5mall/traffic4g/info?openId=" + GlobalData.openId + "&iccid=" + substring + "&Authorization=YOUR_CLIENT_ID" + "&AnjToken=" + GlobalData.loginAccessToken + "&deviceId=" + deviceId + "&clientId=YOUR_CLIENT_ID";

        Intent intent = new Intent(context, FlowManageMentActivity.class);
        intent.putExtra("ARG_URL", url);
        intent.putExtra("ARG_REFRESH", "-1");
        intent.putExtra("ARG_TITLE", "");
        ActivityUtils.startActivity(intent);
    }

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
        vpLivePlayerContainerParam.height = ScreenUtils.getScreenHeight(this);
        mViewBinding.vpLivePlayerContainer.setBackgroundColor(getResources().getColor(R.color.black));
        mViewBinding.rootView.addView(mViewBinding.vpLivePlayerContainer, vpLivePlayerContainerParam);

        ConstraintLayout.LayoutParams fullPpanControlViewParam = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
        fullPpanControlViewParam.height = ScreenUtils.getScreenHeight(LivePlayerActivity.this);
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
        fullPpanControlViewParam2.height = fullRadius;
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
    /**
     * Pushes the state of mCurrentDevice into the toolbar, stream button, PTZ tabs and NVR or IPC
     * panels. mCurrentDevice must be set before this is called.
     */
    private void updateCurrentDevicePropertyToView() {
        if (TextUtils.isEmpty(mCurrentDevice.allCaps)) {
            // 切换设备参数
            switchDevAllCaps();
        }
        // Resets the confirm-tap counter so a newly shown format dialog starts again at the format
        // step.
        clickCount = 0;
        if (mCurrentDevice.devType == 2 && mCurrentDevice.isNVR) {
            // Channels are shown 1-based: channelNumber 0 appears as "[CH1]".
            mViewBinding.toolbarTitle.setText(mCurrentDevice.titleName + "[CH" + (mCurrentDevice.channelNumber + 1) + "]");
        } else if (mCurrentDevice.isNVR) {
            mViewBinding.toolbarTitle.setText(mCurrentDevice.titleName + "[CH" + (mCurrentDevice.channelNumber + 1) + "]");
        } else {
            mViewBinding.toolbarTitle.setText(mCurrentDevice.titleName);
        }
        if (mCurrentDevice != null) {
            if (mCurrentDevice.getStreamVideoQuality(mCurrentDevice.channelNumber) == 2) {
                if (ExtraFunc.GetPlang() == 1) {
                    // 中文
                    mViewBinding.btnStreamSwitch.setImageResource(R.drawable.btn_hd_icon_cn);
                } else {
                    mViewBinding.btnStreamSwitch.setImageResource(R.drawable.btn_hd_icon_en);
                }
            } else {
                if (ExtraFunc.GetPlang() == 1) {
                    // 中文
                    mViewBinding.btnStreamSwitch.setImageResource(R.drawable.btn_low_icon_cn);
                } else {
                    mViewBinding.btnStreamSwitch.setImageResource(R.drawable.btn_low_icon_en);
                }
            }
            if (mCurrentDevice.devType == 1) {
                if (mCurrentDevice.supportTwolens_stitch) {
                    if (mCurrentDevice.playerView != null) {
                        mCurrentDevice.playerView.scaleMode(0);
                    }
                } else {
                    if (mCurrentDevice.playerView != null) {
                        mCurrentDevice.playerView.scaleMode(1);
                    }
                }
                if (mCurrentDevice.playerView != null) {
                    LivePlayerView livePlayerView = (LivePlayerView) mCurrentDevice.playerView.getPlayer();
                    if (livePlayerView != null && livePlayerView.getPlayer() != null) {
                        livePlayerView.getPlayer().audioFocus();
                    }
                }
            }
        }
        // Devices shared by others enable the alarm button only with channel permission; owned
        // devices always enable it.
        if (mCurrentDevice.sharedByOther) {
            if (isShareChannelPermit(mCurrentDevice.channelNumber)) {
                mViewBinding.btnDeloyAlarm.setEnabled(true);
            } else {
                mViewBinding.btnDeloyAlarm.setEnabled(false);
            }
        } else {
            mViewBinding.btnDeloyAlarm.setEnabled(true);
        }
        checkPlayerMuteState(mCurrentDevice);
        if (mCurrentDevice.isNVR) {

            // NVR 功能
            mViewBinding.nvrAllDev.setVisibility(View.VISIBLE);
            if (mCurrentDevice.devType == 1) {
                //获取当前时区
                mCurrentDevTimeZone = CwUserClientData.devTimeZone.get(mCurrentDevice.uid);
                // A time zone saved for this uid takes precedence; the phone's current zone is
                // only the fallback.
                if (mCurrentDevTimeZone == null) {
                    TimeZone tz = TimeZone.getDefault();
                    int offset = tz.getOffset(System.currentTimeMillis()) / 1000 / 60;
                    int zoneMin = offset % 60;
                    int zoneHour = offset / 60;

                    // 以 12 小时为偏移基准的分钟数
                    int devTimeZone = ((12 + zoneHour) * 60 + zoneMin);
                    mCurrentDevice.timeZone = devTimeZone;
                } else {
                    mCurrentDevice.timeZone = mCurrentDevTimeZone;
                }
            }
            mViewBinding.llLowPower.setVisibility(View.GONE);
            mViewBinding.llLenCover.setVisibility(View.GONE);

            mViewBinding.tvAddPrePoint.setVisibility(View.GONE);

            mViewBinding.ptzCtrlLayout.tvResetPtz.setVisibility(View.GONE);

            mViewBinding.ptzCtrlLayout.llDirectSpeech.setVisibility(View.GONE);

            mViewBinding.prePointLayout.afFivePresetLayout.setVisibility(View.GONE);
            mViewBinding.prePointLayout.afFourPresetLayout.setVisibility(View.GONE);
            mViewBinding.prePointLayout.presetLayout.setVisibility(View.VISIBLE);
            mViewBinding.prePointLayout.btnPresetDel.setVisibility(View.GONE);
            mViewBinding.llAds.setVisibility(View.GONE);

            // Tabs are rebuilt on every call, so switching devices never leaves stale tabs.
            mViewBinding.ptzTabBar.removeAllTabs();
            TabLayout.Tab[] tabs = new TabLayout.Tab[tabTitleArray.length];
            for (int i = 0; i < tabs.length; i++) {
                tabs[i] = mViewBinding.ptzTabBar.newTab().setText(tabTitleArray[i]);
            }
            // Old listeners are cleared first so repeated calls don't stack up and call
            // showTabContent several times per selection.
            mViewBinding.ptzTabBar.clearOnTabSelectedListeners();
            // Registered before the tabs are added, so the first tab's selection on addTab reaches
            // showTabContent.
            mViewBinding.ptzTabBar.addOnTabSelectedListener(new OnTabSelectedSimpleListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    showTabContent(tab);
                }
            });
            mViewBinding.ptzTabBar.setVisibility(View.VISIBLE);

            // NVRs get only the first two titles; the third entry of tabTitleArray is not added
            // here.
            mViewBinding.ptzTabBar.addTab(tabs[0]);
            mViewBinding.ptzTabBar.addTab(tabs[1]);
            mViewBinding.ptzTabBar.selectTab(mViewBinding.ptzTabBar.getTabAt(0));

            mViewBinding.btnMsg.setVisibility(View.GONE);
            mViewBinding.btnDeloyAlarm.setVisibility(View.VISIBLE);

            mViewBinding.ptzAllFunction.setVisibility(View.VISIBLE);
            getNvrCaps();
            getDeviceSharePermission();

            showSetView();
            getPrePointPic();

        } else {
            //IPC 功能
            getIpcProperties();
            mViewBinding.btnMsg.setVisibility(View.VISIBLE);
            mViewBinding.btnDeloyAlarm.setVisibility(View.GONE);
            //检查sd卡——格式化
            formatSdCard();

            mViewBinding.nvrAllDev.setVisibility(View.GONE);
            // With no capabilities yet, cloud and flow views stay hidden and the cached
            // "IpcAllCaps" string is loaded; the checks below use that reloaded value.
            if (TextUtils.isEmpty(mCurrentDevice.allCaps)) {
                mViewBinding.flCloud.setVisibility(View.GONE);
                mViewBinding.flFlow.setVisibility(View.GONE);
                mCurrentDevice.allCaps = DevicePreferences
                        .getString(this, mCurrentDevice.uid
                                , "IpcAllCaps");
            }

            if (mCurrentDevice.devType == 2) {
                if (mCtrl == null) {
                    mCtrl = new LanSettingCtrl(mCurrentDevice.uid, 0, "", "");
                }
                // Runs off the main thread; the fields are read into locals so the request uses
                // one consistent controller and device even if the fields are replaced meanwhile.
                new Thread(() -> {
                    LanSettingCtrl ctrl = mCtrl;
                    DeviceManager.Device device = mCurrentDevice;
                    if (ctrl != null && device != null) {
                        ctrl.P2PSystemControl(device, 1020, null);
                    }

                }).start();
            }

            // The cached 4G flag is used only while capabilities are still unknown; otherwise it
            // is read from the "mobile_net" capability.
            if (TextUtils.isEmpty(mCurrentDevice.allCaps)) {
                support4G = DevicePreferences.getBoolean(P2PApplication.getInstance(),
                        mCurrentDevice.uid, "support4G", false);
            } else {
                support4G = mCurrentDevice.allCaps.contains("mobile_net");
            }

            if (TextUtils.isEmpty(mCurrentDevice.iccid)) {
                iccid = DevicePreferences.getString(this, mCurrentDevice.uid, "iccid_g4");
            } else {
                iccid = mCurrentDevice.iccid;
            }

            if (TextUtils.isEmpty(mCurrentDevice.allCaps)) {
                mViewBinding.flCloud.setVisibility(View.GONE);
            } else {
                mViewBinding.flCloud.setVisibility(View.GONE);
                mViewBinding.flFlow.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(mCurrentDevice.allCaps)) {
                    getCloudIccIdInfo();
                }
                // The zoom bar is shown only for online devices with known capabilities.
                if (mCurrentDevice.isOnline()) {

                    magnification(mCurrentDevice);
                    if (isSupportEleZoom || isSupportDigitZoom) {
                        resetTime();
                        ToggleViewOutBound.resetView(mViewBinding.llBubbleSeekbar, 0);
                        ToggleViewOutBound.showVisible(400, mViewBinding.llBubbleSeekbar, null);
                    }

                }
            }
            initFlowViewGroup();
            initFlow();
            initCloudView(isOpenCloudType);

            // Posted to the tab bar so PTZ setup runs on the main thread after the views above
            // have been laid out.
            mViewBinding.ptzTabBar.post(new Runnable() {
                @Override
                public void run() {
                    // 操作云台功能
                    ptzOperation();
                    getDeviceSharePermission();
                    showSetView();
                }
            });
            Log.d(TAG, "operateAllPtzFunction: 电量显示=" + mCurrentDevice.weakLightSwitch);
        }
    }

    /**
     * Only devType 1 devices are queried; other types leave allCaps unchanged.
     */
    private void switchDevAllCaps() {
        if (mCurrentDevice.devType == 1) {
            PanelDevice panelDevice = new PanelDevice(mCurrentDevice.uid);
            panelDevice.getProperties(new IPanelCallback() {

                @Override
                public void onComplete(boolean b, Object o) {
                    Object extraCapabilities = JSONPath.eval(o, "$.data.ExtraCapabilities");
                    if (extraCapabilities != null) {
                        // Capabilities shorter than 128 characters are treated as incomplete, and
                        // the full list is fetched through LanSettingCtrl instead; longer strings
                        // are stored directly.
                        if (extraCapabilities.toString().length() < 128) {
                            if (lanSettingCtrl == null) {
                                lanSettingCtrl = new LanSettingCtrl(mCurrentDevice.uid, -1, "", "");
                            }
                            lanSettingCtrl.getAbilityCaps(-1, new ResultCallBack() {
                                @Override
                                public void onComplete(boolean success, Object data) {
                                    if (data != null) {
                                        String caps = (String) data;
                                        if (!TextUtils.isEmpty(caps)) {
                                            mCurrentDevice.allCaps = caps;
                                        }
                                    }
                                }
                            });
                        } else {
                            mCurrentDevice.allCaps = extraCapabilities.toString();
                        }
                    }
                    // getAbilityCaps answers in its own callback, so this check may still see the
                    // old allCaps when the short form was returned.
                    if (!TextUtils.isEmpty(mCurrentDevice.allCaps)) {
                        support4G = mCurrentDevice.allCaps.contains("mobile_net");
                        getCloudIccIdInfo();
                    }
                    // Runs even when ExtraCapabilities is missing, so the PTZ controls are set up
                    // either way.
                    ptzOperation();
                }
            });
        }
    }

    /**
     * Inflates the flow views once; later calls reuse them.
     */
    private void initFlowViewGroup() {
        if (itemViewFlowDisplay != null && itemViewFlowAds != null) {
            return;
        }
        itemViewFlowDisplay = LayoutInflater.from(this).inflate(R.layout.item_flow_display, null);
        tvDueTo = itemViewFlowDisplay.findViewById(R.id.tv_due_to);
        tvFlowRemaining = itemViewFlowDisplay.findViewById(R.id.tv_flow_remaining);
        tvFlowWillExpire = itemViewFlowDisplay.findViewById(R.id.tv_flow_will_expire);
        tvTopUp = itemViewFlowDisplay.findViewById(R.id.tvTopUp);
        itemViewFlowAds = LayoutInflater.from(this).inflate(R.layout.item_flow_ads, null);
    }

    /**
     * Shows the SD card dialog for the listed tfStatus values; any other value shows nothing. The
     * controller is created here if needed because the format button uses it.
     */
    private void formatSdCard() {
        if (mCtrl == null) {
            mCtrl = new LanSettingCtrl(mCurrentDevice.uid, 0, "", "");
        }
        switch (mCurrentDevice.tfStatus) {
            case 2:
            case 81:
                View formatSdCardView = LayoutInflater.from(LivePlayerActivity.this).inflate(R.layout.layout_downloading_sd_foramt, null);
                tvFormatContent = formatSdCardView.findViewById(R.id.tvFormatContent);
                pbDownloadingFormat = formatSdCardView.findViewById(R.id.pbDownloadingFormat);
                tvShowProgressFormat = formatSdCardView.findViewById(R.id.tvShowProgressFormat);
                tvUpdateFirmwareState = formatSdCardView.findViewById(R.id.tvUpdateFirmwareState);
                llFormatProgress = formatSdCardView.findViewById(R.id.llFormatProgress);
                llView = formatSdCardView.findViewById(R.id.llView);
                tvFormatConfirm = formatSdCardView.findViewById(R.id.tvFormatConfirm);
                tvFormatCancel = formatSdCardView.findViewById(R.id.tvFormatCancel);
                formatDialog = new Dialog(LivePlayerActivity.this);
                formatDialog.setContentView(formatSdCardView);
                // Not cancelable, so the dialog closes only through its own buttons.
                formatDialog.setCancelable(false);
                formatDialog.show();
                WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                int width = wm.getDefaultDisplay().getWidth();
                Window dialogWindow = formatDialog.getWindow();
                WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
                // Three fifths of the screen width, in integer math; 1080 px gives 648.
                p.width = width * 3 / 5;
                p.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialogWindow.setAttributes(p);
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(Color.WHITE);
                gradientDrawable.setCornerRadius(30);
                gradientDrawable.setStroke(1, Color.GRAY);
                formatDialog.getWindow().setBackgroundDrawable(gradientDrawable);

                tvFormatContent.setText(getString(R.string.sd_card_exception));
                tvUpdateFirmwareState.setText("初始化存储卡");
                tvFormatConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Two-tap flow: the first tap starts formatting and turns the button into
                        // "hide to background"; the second closes the dialog and stops polling and
                        // the timeout. Taps after the second do nothing.
                        clickCount++;
                        if (clickCount == 1) {
                            tvFormatContent.setText("正在格式化,请稍候...");
                            llView.setVisibility(View.GONE);
                            tvFormatConfirm.setText("隐藏至后台");
                            if (mCtrl != null) {
                                // Progress polling starts only if the format command is accepted,
                                // but the timeout below is posted either way.
                                if (mCtrl.formatStorage("sd1")) {
                                    startExecutorTask();
                                }
                            }
                            if (formatTimeOutHandler != null) {
                                //延迟90秒执行超时任务
                                formatTimeOutHandler.postDelayed(delayedTask, 90 * 1000);
                            }
                            tvUpdateFirmwareState.setText("格式化");
                            tvFormatCancel.setVisibility(View.GONE);
                        } else if (clickCount == 2) {
                            if (formatDialog != null) {
                                if (formatDialog.isShowing()) {
                                    formatDialog.dismiss();
                                    // Polling and the timeout are stopped only while the dialog is
                                    // still showing.
                                    stopExecutorTask();
                                    if (formatTimeOutHandler != null) {
                                        formatTimeOutHandler.removeCallbacks(delayedTask);
                                    }
                                }
                            }
                        }
                    }
                });
                tvFormatCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel is only visible before formatting starts, so dismissing needs no
                        // cleanup.
                        if (formatDialog != null) {
                            if (formatDialog.isShowing()) {
                                formatDialog.dismiss();
                            }
                        }
                    }
                });
                break;
            case 83:
            case 84:
            case 85:
                // These states prompt only when the global TF-card prompt flag is on.
                if (GlobalData.isTFCardAbnormalPrompt) {
                    View reportAbnormalView = LayoutInflater.from(LivePlayerActivity.this).inflate(R.layout.layout_downloading_sd_foramt, null);
                    tvFormatContent = reportAbnormalView.findViewById(R.id.tvFormatContent);
                    pbDownloadingFormat = reportAbnormalView.findViewById(R.id.pbDownloadingFormat);
                    tvShowProgressFormat = reportAbnormalView.findViewById(R.id.tvShowProgressFormat);
                    tvUpdateFirmwareState = reportAbnormalView.findViewById(R.id.tvUpdateFirmwareState);
                    llFormatProgress = reportAbnormalView.findViewById(R.id.llFormatProgress);
                    llView = reportAbnormalView.findViewById(R.id.llView);
                    tvFormatConfirm = reportAbnormalView.findViewById(R.id.tvFormatConfirm);
                    tvFormatCancel = reportAbnormalView.findViewById(R.id.tvFormatCancel);
                    formatDialog = new Dialog(LivePlayerActivity.this);
                    formatDialog.setContentView(reportAbnormalView);
                    formatDialog.setCancelable(false);
                    formatDialog.show();
                    WindowManager wm2 = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                    int width2 = wm2.getDefaultDisplay().getWidth();
                    Window dialogWindow2 = formatDialog.getWindow();
                    WindowManager.LayoutParams p2 = dialogWindow2.getAttributes(); // 获取对话框当前的参数值
                    p2.width = width2 * 3 / 5;
                    p2.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    dialogWindow2.setAttributes(p2);
                    GradientDrawable gradientDrawable2 = new GradientDrawable();
                    gradientDrawable2.setColor(Color.WHITE);
                    gradientDrawable2.setCornerRadius(30);
                    gradientDrawable2.setStroke(1, Color.GRAY);

                    formatDialog.getWindow().setBackgroundDrawable(gradientDrawable2);
                    tvUpdateFirmwareState.setText("存储卡异常");
                    tvFormatContent.setText("1、请尝试格式化。 \n2、更换正常的存储卡使用。");
                    tvFormatContent.setTextColor(getResources().getColor(R.color.gray_4));
                    tvFormatContent.setLineSpacing(0f, 1.5f);
                    llView.setVisibility(View.GONE);
                    tvFormatConfirm.setText("我知道了");
                    tvFormatCancel.setVisibility(View.GONE);
                    // This notice only acknowledges; it never starts formatting.
                    tvFormatConfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (formatDialog != null) {
                                if (formatDialog.isShowing()) {
                                    formatDialog.dismiss();
                                }
                            }
                        }
                    });
                }
                break;
        }
    }    /**
     * future holds only the latest task. Call stopExecutorTask before starting again, or the
     * earlier task can no longer be cancelled. executor must be set before this is called.
     */
    void startExecutorTask() {
        // Ticks run on the executor thread, but each one is posted to the main looper, so
        // P2PSystemControl runs on the UI thread. The first call comes after 5 s, then every 5 s.
        // mCtrl is checked on each tick.
        future = executor.scheduleAtFixedRate(() -> new Handler(Looper.getMainLooper()).post(() -> {
            if (mCtrl != null) {
                mCtrl.P2PSystemControl(mCurrentDevice, 1014, "");
            }
        }), 5, 5, TimeUnit.SECONDS);
    }

    void stopExecutorTask() {
        if (future != null)
            future.cancel(true);
    }

    private void getIpcProperties() {
        // Only devType 2 uses a DataChannel here. An existing channel is stopped first, so just
        // one listener feeds parseIOCtrlByManu.
        if (mCurrentDevice.devType == 2) {
            if (ipcDataChannel != null) {
                stopConnect();
            }
            ipcDataChannel = new DataChannel();
            ipcDataChannel.setMetaData(mCurrentDevice.uid, mCurrentDevice.duser, mCurrentDevice.dpwd, 0, 3, 2);
            ipcDataChannel.setDataChannelListener(new DataChannelListener() {
                @Override
                protected void onIOCtrlByManu(byte[] data) {
                    // A null or empty payload is ignored without any decompression attempt.
                    if (data == null || data.length == 0) {
                        return;
                    }
                    // Payloads over 1,000,000 bytes are logged and dropped before they reach the
                    // native decompressor.
                    if (data.length > 1000000) {
                        Log.e("LivePlayer", "数据异常: data长度过大=" + data.length);
                        return;
                    }

                    // Catching Throwable covers Errors from the native call too. A bad packet is
                    // logged and dropped, and the channel keeps delivering later ones.
                    try {
                        byte[] newData = PrivateProtocolUtil.Define.jniZLib.zLibUncompress(data);
                        // Only a non-empty decompressed payload is parsed; a null or empty result
                        // is just logged.
                        if (newData != null && newData.length > 0) {
                            parseIOCtrlByManu(mCurrentDevice, newData);
                        } else {
                            Log.w("LivePlayer", "解压结果为空或长度为0");
                        }
                    } catch (Throwable t) {
                        Log.e("LivePlayer", "zLibUncompress 发生崩溃，数据长度: " + data.length, t);
                    }
                }
                @Override
                public void onConnected(int mode, String ip, int port) {
                    Log.d("onConnected", "onConnected ip:" + ip + ",port:" + port + ",mod:" + mode);

                }

                @Override
                public void onDisconnected(int errcode) {
                    Log.d("onDisconnected", "onDisconnected errcode:" + errcode);

                }

                @Override
                public void onAuthorized(int mode) {
                    Log.d("LV onAuthorized","onAuthorized:"+mode);
                    // The firmware version request goes out first. Then an empty get-property
                    // request is sent, compressed in the same way incoming data is decompressed in
                    // onIOCtrlByManu.
                    ipcDataChannel.getFirmwareVersion();

                    ReqGetProperty reqGetProperty = new ReqGetProperty();
                    reqGetProperty.setGetProperty("");

                    String msgStr = JSON.toJSONString(reqGetProperty);
                    byte[] cur_send_data = PrivateProtocolUtil.Define.jniZLib.zLibCompress(msgStr.getBytes(), 1);
                    ipcDataChannel.sendManuData(cur_send_data);
                }
                @Override
                protected void onFirmwareVersionRsp(String response) {
                    super.onFirmwareVersionRsp(response);
                    ltOtaBeanReq = JSON.parseObject(response, LTOtaBeanReq.class);
                    // The reply is asynchronous, so the device is checked again. The update check
                    // only runs when parsing produced an object.
                    if (mCurrentDevice != null && mCurrentDevice.devType == 2 && ltOtaBeanReq != null) {
                        checkFirewareUpdate(mCurrentDevice);
                    }
                }
            });
            ipcDataChannel.start();

        }
    }

    private void stopConnect() {
        if (ipcDataChannel != null) {
            // The field is cleared so repeated calls do nothing, and the next connect builds a new
            // channel.
            ipcDataChannel.stop();
            ipcDataChannel = null;
        }
    }

    private void getAliProperty() {
        if (mCurrentDevice.devType == 1) {
            CwPanelDeviceHelper tempPanelDevice = cwPanelDeviceHelperHashMap.get(mCurrentDevice.uid);
            if (tempPanelDevice == null) {
                tempPanelDevice = new CwPanelDeviceHelper(P2PApplication.getInstance(), mCurrentDevice.uid);
            }
            tempPanelDevice.RegisterEvents();
            tempPanelDevice.getProperties(new IPanelCallback() {

                @Override
                public void onComplete(boolean isSuccess, Object data) {
                    // allCaps is only filled when it is still empty. ExtraCapabilities shorter
                    // than 128 characters is not stored; the caps are fetched through
                    // LanSettingCtrl instead. A 40-character value goes to that fetch, while a
                    // 300-character value is stored as is.
                    if (TextUtils.isEmpty(mCurrentDevice.allCaps)) {
                        Object extraCapabilities = JSONPath.eval(data, "$.data.ExtraCapabilities");
                        if (extraCapabilities != null) {
                            if (extraCapabilities.toString().length() < 128) {
                                lanSettingCtrl = new LanSettingCtrl(mCurrentDevice.uid, -1, "", "");
                                lanSettingCtrl.getAbilityCaps(-1, new ResultCallBack() {
                                    @Override
                                    public void onComplete(boolean isSuccess, Object result) {
                                        if (result != null) {
                                            // Only a non-empty string result replaces allCaps.
                                            String caps = (String) result;
                                            if (caps != null && !TextUtils.isEmpty(caps)) {
                                                mCurrentDevice.allCaps = caps;
                                            }
                                        }
                                    }
                                });
                            } else {
                                mCurrentDevice.allCaps = extraCapabilities.toString();
                            }
                        }
                    }
                    // Each numeric property must be an integer string. A non-numeric value makes
                    // Integer.parseInt throw, and every field after it in this callback is
                    // skipped.
                    Object timeZoneObj = JSONPath.eval(data, "$.data.TimeZone.value");
                    if (timeZoneObj != null) {
                        int timeZone = Integer.parseInt(timeZoneObj.toString());
                        mCurrentDevice.timeZone = timeZone;
                    }
                    Object netWorkTypeObj = JSONPath.eval(data, "$.data.NetworkType.value");
                    if (netWorkTypeObj != null) {
                        int netWorkType = Integer.parseInt(netWorkTypeObj.toString());
                        mCurrentDevice.netWorkType = netWorkType;
                    }
                    // When an ICCID is present, SIM support is marked true and the ICCID is saved
                    // under the device uid with the key "ICCID". Neither is cleared when the ICCID
                    // is missing.
                    Object iCCIDObj = JSONPath.eval(data, "$.data.SIMInfo2.value.ICCID");
                    if (iCCIDObj != null) {
                        String iCCIDObjStr = iCCIDObj.toString();
                        mCurrentDevice.isQuectelSimCardSupport = true;
                        mCurrentDevice.iccid = iCCIDObjStr;
                        DevicePreferences.saveString(P2PApplication.getInstance(), mCurrentDevice.uid, "ICCID", iCCIDObjStr);
                    }

                    Object pilotPowerLightObj = JSONPath.eval(data, "$.data.pilotPowerLight.value");
                    if (pilotPowerLightObj != null) {
                        int pilotPowerLight = Integer.parseInt(pilotPowerLightObj.toString());
                        mCurrentDevice.pilotPowerLight = pilotPowerLight;
                    }
                    Object cruisesSwitchObj = JSONPath.eval(data, "$.data.AdvancePtzState.value.CruisesSwitch");
                    if (cruisesSwitchObj != null) {
                        int cruisesSwitch = Integer.parseInt(cruisesSwitchObj.toString());
                        mCurrentDevice.cruisesSwitch = cruisesSwitch;
                    }

                    Object pdTrackingObj = JSONPath.eval(data, "$.data.AdvancePtzState.value.PdTracking");
                    if (pdTrackingObj != null) {
                        int pdTracking = Integer.parseInt(pdTrackingObj.toString());
                        mCurrentDevice.pdTracking = pdTracking;
                    }

                    Object areaScanningObj = JSONPath.eval(data, "$.data.AdvancePtzState.value.AreaScanning");
                    if (areaScanningObj != null) {
                        int areaScanning = Integer.parseInt(areaScanningObj.toString());
                        mCurrentDevice.areaScanning = areaScanning;
                    }

                    Object guardPostionObj = JSONPath.eval(data, "$.data.AdvancePtzState.value.GuardPosition");
                    if (guardPostionObj != null) {
                        int guardPostion = Integer.parseInt(guardPostionObj.toString());
                        mCurrentDevice.guardPosition = guardPostion;
                    }

                    Object externalSensorStateObj = JSONPath.eval(data, "$.data.ExternalSensorState.value");
                    if (externalSensorStateObj != null) {
                        String externalSensorState = externalSensorStateObj.toString();
                    }
                    Object tempHumidityObj = JSONPath.eval(data, "$.data.ExternalSensorState.value.TempHumidity");
                    if (tempHumidityObj != null) {
                        String tempHumidity = tempHumidityObj.toString();
                        mCurrentDevice.tempHumidity = Integer.parseInt(tempHumidity);
                    }

                    Object vocObj = JSONPath.eval(data, "$.data.ExternalSensorState.value.voc");
                    if (vocObj != null) {
                        String voc = vocObj.toString();
                        mCurrentDevice.voc = Integer.parseInt(voc);
                    }

                    Object work4gCardObj = JSONPath.eval(data, "$.items.work4gcard.value");
                    if (work4gCardObj != null) {
                        int work4gCard = Integer.parseInt(work4gCardObj.toString());
                        mCurrentDevice.work4gCard = work4gCard;
                    }

                    Object tfStatusObj = JSONPath.eval(data, "$.data.StorageStatus.value");
                    if (tfStatusObj != null) {
                        int tfStatus = Integer.parseInt(tfStatusObj.toString());
                        mCurrentDevice.tfStatus = tfStatus;
                    }

                    // This is a plain substring match on the text of the value. The device flags
                    // are only ever set to true here. The icons are shown only when
                    // supportSeniorSet is on.
                    Object seniorSetObj = JSONPath.eval(data, "$.data.PTZAdvancefunctions.value");
                    if (seniorSetObj != null) {
                        String seniorSet = seniorSetObj.toString();
                        if (seniorSet.contains("Wiper")) {
                            mCurrentDevice.wiper = true;
                            if (supportSeniorSet) {
                                mViewBinding.advanceConfigLayout.ivWiper.setVisibility(View.VISIBLE);
                            }
                        }
                        if (seniorSet.contains("Defog")) {
                            mCurrentDevice.dfog = true;
                            if (supportSeniorSet) {
                                mViewBinding.advanceConfigLayout.ivDfog.setVisibility(View.VISIBLE);
                            }
                        }
                        if (seniorSet.contains("PtzRestore")) {
                            mCurrentDevice.ptzRestore = true;
                        }
                    }

                    // prePointList keeps the last non-null list it was given. When this response
                    // has no PresetList, the check below shows the list from an earlier response.
                    Object pointListObj = JSONPath.eval(data, "$.data.PresetList.value");
                    if (pointListObj != null) {
                        mCurrentDevice.setPrePointList(pointListObj);
                        prePointList = pointListObj;
                    }
                    Object voiceIntercomTypeObj = JSONPath.eval(data, "$.data.VoiceIntercomType.value");
                    if (voiceIntercomTypeObj != null) {
                        int voiceIntercomType = Integer.parseInt(voiceIntercomTypeObj.toString());
                        mCurrentDevice.voiceIntercomType = voiceIntercomType;
                    }

                    Object electricityObj = JSONPath.eval(data, "$.data.DevicePower.value");
                    if (electricityObj != null) {
                        int electricity = Integer.parseInt(electricityObj.toString());
                        mCurrentDevice.electricity = electricity;
                    }

                    Object lensCoverObj = JSONPath.eval(data, "$.data.LensCover.value");
                    if (lensCoverObj != null) {
                        int lensCover = Integer.parseInt(lensCoverObj.toString());
                        mCurrentDevice.lensCover = lensCover;
                        // 1 shows cover_on; any other value shows cover_off.
                        if (lensCover == 1) {
                            mViewBinding.ivLenCover.setBackgroundResource(R.drawable.cover_on);
                        } else {
                            mViewBinding.ivLenCover.setBackgroundResource(R.drawable.cover_off);
                        }
                    }

                    Object weakLightSwitchObj = JSONPath.eval(data, "$.data.WeakLightSwitch.value");
                    if (weakLightSwitchObj != null) {
                        int weakLightSwitch = Integer.parseInt(weakLightSwitchObj.toString());
                        mCurrentDevice.weakLightSwitch = weakLightSwitch;
                        // 1 shows power_on; any other value shows power_off.
                        if (weakLightSwitch == 1) {
                            mViewBinding.ivLowPower.setBackgroundResource(R.drawable.power_on);
                        } else {
                            mViewBinding.ivLowPower.setBackgroundResource(R.drawable.power_off);
                        }
                    }

                    Object ptzSpeedObj = JSONPath.eval(data, "$.data.PtzStepInterval.value");
                    if (ptzSpeedObj != null) {
                        int ptzSpeed = Integer.parseInt(ptzSpeedObj.toString());
                        mCurrentDevice.ptzSpeed = ptzSpeed;
                    }
                    if (prePointList != null) {
                        showAliPresetListState(prePointList);
                    }
                    // The update check needs allCaps. When allCaps comes from the LanSettingCtrl
                    // fetch, it is set later in that callback, so this check can miss it on the
                    // same call.
                    if (mCurrentDevice != null && !TextUtils.isEmpty(mCurrentDevice.allCaps)) {
                        checkFirewareUpdate(mCurrentDevice);
                    }
                }
            });
        } else {
            // Devices other than devType 1 take their preset state from the device object instead
            // of the panel reply.
            showPresetListState1(mCurrentDevice);
        }
        // This runs at once, before the property callback above returns, so the view shows
        // whatever is already cached on mCurrentDevice; the callback writes fresh values to the
        // device afterwards.
        updateCurrentDevicePropertyToView();
        // The action bar is rebuilt only when isClickBall is false.
        if (!isClickBall) {
            controlOperationActionBar();
        }

    }

    /**
     * The device uid is sent as iotId. On code 200 the data is only logged and nothing is stored;
     * a failure is only logged.
     */
    public void getProperty(Context context, DeviceManager.Device device) {

        Map<String, Object> params = new ArrayMap<>();
        params.put("iotId", device.uid);

        IoTRequest request = new IoTRequestBuilder()
                .setScheme(Scheme.HTTPS)
                .setPath("/thing/properties/get")
                .setApiVersion("1.0.2")
                .setAuthType("iotAuth")
                .setParams(params)
                .build();

        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                // 接口调用失败
                Log.w(TAG, "onFailure e: " + e.getMessage());

            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                if (ioTResponse.getCode() == 200) {
                    com.blankj.utilcode.util.LogUtils.dTag("getProperty", "onResponse:获取设备属性成功：" + ioTResponse.getData());
                }
            }
        });
    }

    private void getNvrCaps() {
        // Both strings are built the same way. aliMessages is sent on the panel path and s1 on the
        // DataChannelEx path.
        String aliMessages = PrivateProtocolUtil.generateAJNormalConfigString(mCurrentDevice.channelNumber, "SYSTEM_CONTROL_MESSAGE", 1020, "");
        String s1 = PrivateProtocolUtil.generateAJNormalConfigString(mCurrentDevice.channelNumber, "SYSTEM_CONTROL_MESSAGE", 1020, "");
        if (mCurrentDevice.devType == 1) {
            PanelDevice panelDevice = new PanelDevice(mCurrentDevice.uid);
            panelDevice.init(getApplicationContext(), new IPanelCallback() {
                @Override
                public void onComplete(boolean b, Object o) {
                    if (b) {
                        PrivateProtocolUtil2.p2PSendXml(getApplicationContext(), "", panelDevice, aliMessages.getBytes(), 1020, (isSuccess, content) -> {
                            if (isSuccess) {
                                nvrCaps = content.toString();
                                mCurrentDevice.allCaps = content.toString();
                                // An empty reply returns before the post below. The three support
                                // flags keep their earlier values and ptzOperation is not
                                // scheduled.
                                if (TextUtils.isEmpty(nvrCaps)) {
                                    return;
                                }
                                supportPdPolygon = nvrCaps.contains("pd_polygon_area");
                                supportPd = nvrCaps.contains("VideoPD");
                                supportAlarmArming = nvrCaps.contains("alarm_arming");
                            } else {
                                // On failure, content must be non-null. A reply containing
                                // "unsupport" switches the device to the "ONVIF" protocol.
                                if (content.toString().contains("unsupport")) {
                                    mCurrentDevice.nvrProtocol = "ONVIF";
                                }
                            }
                            mViewBinding.ptzTabBar.post(new Runnable() {
                                @Override
                                public void run() {
                                    // nvrCaps can still hold an earlier reply when this exchange
                                    // failed, so ptzOperation can run on old caps. The post puts
                                    // the call on the UI thread.
                                    if (!TextUtils.isEmpty(nvrCaps)) {
                                        ptzOperation();
                                    }
                                }
                            });
                        });
                    }
                }
            });
            // This runs as soon as init is started. It does not wait for the panel init or the
            // capability exchange to finish.
            oprationDeloyRemoval();
        }else {
            DataChannelEx channelEx = new DataChannelEx(mCurrentDevice);
           channelEx.sendJsonCmd(s1, true, new CwPanelDeviceHelper.EasyResponse() {
               @Override
               public void onResp(boolean isSuccess, String caps) {
                   // On this path only success triggers oprationDeloyRemoval. The returned caps
                   // are not written to nvrCaps or to the support flags.
                   if(isSuccess){
                       oprationDeloyRemoval();
                   }
               }
           });
        }
    }
    /**
     * Requests config 808 for the current channel. Type 1 devices go through a new PanelDevice and
     * the private XML path, whose reply is cast to NetSDK_PersonDetectAlarm. Other types send over
     * DataChannelEx.
     */
    private void oprationDeloyRemoval() {
        String aliMessages = PrivateProtocolUtil.generateAJNormalConfigString(mCurrentDevice.channelNumber,
                "SYSTEM_CONFIG_GET_MESSAGE", 808, "");
        String jsonMessages = PrivateProtocolUtil.generateAJNormalConfigString(mCurrentDevice.channelNumber,
                "SYSTEM_CONFIG_GET_MESSAGE", 808, "");
        if (mCurrentDevice.devType == 1) {
            PanelDevice panelDevice = new PanelDevice(mCurrentDevice.uid);
            panelDevice.init(getApplicationContext(), new IPanelCallback() {
                @Override
                public void onComplete(boolean success, Object data) {
                    if (success) {
                        PrivateProtocolUtil2.p2PSendXml(getApplicationContext(), "",
                                panelDevice, aliMessages.getBytes(), 808, (isSuccess, result) -> {
                            if (isSuccess) {
                                mPersonDetectAlarmCfg = (NetSDK_PersonDetectAlarm) result;
                                // The alarm button replaces the message button only when person
                                // detection, plain or polygon, is supported. alarmOpen must always
                                // match the icon and text set alongside it.
                                if (supportPd || supportPdPolygon) {
                                    mViewBinding.btnDeloyAlarm.setVisibility(View.VISIBLE);
                                    mViewBinding.btnMsg.setVisibility(View.GONE);
                                    // With arming support, an arming_flag of "0" means disarmed
                                    // and any other value means armed. Without it, the device
                                    // counts as armed only when both EnableDay and EnableNight are
                                    // "1".
                                    if (supportAlarmArming) {
                                        if (mPersonDetectAlarmCfg.arming_flag.equals("0")) {
                                            alarmOpen = false;
                                            mViewBinding.btnDeloyAlarm.setImageResource(R.drawable.deploy_alarm_disable);
                                            mViewBinding.btnDeloyAlarm.setBottomText(R.string.deploy_alarm);
                                        } else {
                                            alarmOpen = true;
                                            mViewBinding.btnDeloyAlarm.setImageResource(R.drawable.deploy_alarm_enable);
                                            mViewBinding.btnDeloyAlarm.setBottomText(R.string.removal_alarm);
                                        }
                                    } else if (mPersonDetectAlarmCfg.EnableDay.equals("1")
                                            && mPersonDetectAlarmCfg.EnableNight.equals("1")) {
                                        mViewBinding.btnDeloyAlarm.setImageResource(R.drawable.deploy_alarm_enable);
                                        mViewBinding.btnDeloyAlarm.setBottomText(R.string.removal_alarm);
                                        alarmOpen = true;
                                    } else {
                                        mViewBinding.btnDeloyAlarm.setImageResource(R.drawable.deploy_alarm_disable);
                                        mViewBinding.btnDeloyAlarm.setBottomText(R.string.deploy_alarm);
                                        alarmOpen = false;
                                    }
                                }
                            }
                        });
                    }
                }
            });
            // Keeps type 1 devices from also sending the request over the data channel.
            return;
        }
        new DataChannelEx(mCurrentDevice).sendJsonCmd(jsonMessages, true, new CwPanelDeviceHelper.EasyResponse() {
            @Override
            public void onResp(boolean success, String response) {
                // response is ignored
            }
        });
    }

    /**
     * Grants everything when the device is not shared or has no share mask. Otherwise
     * shareChannels holds one character per channel, indexed by channel number, and only '1'
     * grants access. For example, with "101", channel 0 and channel 2 are allowed, channel 1 is
     * denied, and channel 3 is past the end. The resulting exception is caught and also denies
     * access.
     */
    boolean isShareChannelPermit(int chl) {
        if(!mCurrentDevice.sharedByOther || TextUtils.isEmpty(mCurrentDevice.shareChannels))
            return true;

        char bit = 0;
        try {
            bit = mCurrentDevice.shareChannels.charAt(chl);
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }

        if(bit != '1')
            return false;

        return true;
    }

    /**
     * Only hides or disables controls. PTZ visibility is also set in ptzOperation. For type 1
     * devices the channel mask can hide PTZ. Other types check only the PTZ permission flag.
     */
    private void getDeviceSharePermission() {
        // The colour is ARGB with alpha 0x33, which is 51 of 255, so the fill is mostly
        // transparent.
        int disableColor = Color.parseColor("#33efefef");
        int disableTextColor = Color.parseColor("#c7c7c7");

        Log.d(TAG, "getDeviceSharePermission: ------"+mCurrentDevice.isPtzPermissonSupport);
        if (mCurrentDevice.devType == 1) {
            if ((mCurrentDevice.sharedByOther && !mCurrentDevice.isPtzPermissonSupport) || !isShareChannelPermit(mCurrentDevice.channelNumber)) {
                mViewBinding.ptzAllFunction.setVisibility(View.INVISIBLE);
            }
        } else {
            if (mCurrentDevice.sharedByOther && !mCurrentDevice.isPtzPermissonSupport) {
                mViewBinding.ptzAllFunction.setVisibility(View.INVISIBLE);
            }
        }

        // Playback, settings and talk are blocked by either a missing share permission or a denied
        // channel, for every device type.
        if ((mCurrentDevice.sharedByOther && !mCurrentDevice.isPlaybackSupport) || !isShareChannelPermit(mCurrentDevice.channelNumber)) {
            // playback
            mViewBinding.btnPlayback.setEnabled(false);
            mViewBinding.btnPlayback.setImageResource(R.drawable.btn_playback_disable);
            mViewBinding.btnPlayback.setColors(disableColor,Color.BLACK);
        } else {
            // playback
            mViewBinding.btnPlayback.setEnabled(true);
            mViewBinding.btnPlayback.setImageResource(R.drawable.btn_playback);
            mViewBinding.btnPlayback.setColors(disableColor,Color.BLACK);
        }

        // Drive-away has no flag of its own and follows the settings permission.
        if ((mCurrentDevice.sharedByOther && !mCurrentDevice.isSettingsSupport) || !isShareChannelPermit(mCurrentDevice.channelNumber)) {
            // settings
            mViewBinding.btnSettings.setEnabled(false);
            mViewBinding.btnSettings.setImageResource(R.drawable.btn_settings_disable);
            mViewBinding.btnSettings.setColors(disableColor,Color.BLACK);

            // driver away
            mViewBinding.btnDriveAway.setEnabled(false);
            mViewBinding.btnDriveAway.setImageResource(R.drawable.btn_drive_away_disable);
            mViewBinding.btnDriveAway.setColors(disableColor,Color.BLACK);

        } else {
            mViewBinding.btnSettings.setEnabled(true);
            mViewBinding.btnSettings.setImageResource(R.drawable.btn_settings);
            mViewBinding.btnSettings.setColors(disableColor,Color.BLACK);

            mViewBinding.btnDriveAway.setEnabled(true);
            mViewBinding.btnDriveAway.setImageResource(R.drawable.btn_drive_away);
            mViewBinding.btnDriveAway.setColors(disableColor,Color.BLACK);
        }

        if ((mCurrentDevice.sharedByOther && !mCurrentDevice.isTalkSupport) || !isShareChannelPermit(mCurrentDevice.channelNumber)) {
            // Talk
            mViewBinding.btnTalkVertical.setEnabled(false);
            mViewBinding.tvTalkContent.setTextColor(Color.BLACK);
            mViewBinding.btnTalkVertical.setBackgroundResource(R.drawable.btn_voice_d);
        } else {
            mViewBinding.btnTalkVertical.setEnabled(true);
            mViewBinding.btnTalkVertical.setBackgroundResource(R.drawable.btn_voice_b);
        }
    }

    /**
     * The list is cleared first. A null message therefore leaves it empty and does not pass new
     * data to the adapter.
     */
    private void showAliPresetListState(Object msgObj) {
        mPrePointBeans.clear();
        if (msgObj != null) {
            try {
                JSONArray mJSONArray = new JSONArray(msgObj.toString());
                for (int i = 0; i < mJSONArray.length(); i++) {
                    PrePointBean prePointBean = new PrePointBean();
                    JSONObject mObj = (JSONObject) mJSONArray.get(i);
                    // PresetNum and PresetName are required. If either is missing, the
                    // JSONException ends the whole parse, but entries already added are kept and
                    // still shown.
                    int presetNum = mObj.getInt("PresetNum");
                    prePointBean.setPrePointValue(presetNum);
                    String presetName = mObj.getString("PresetName");
                    prePointBean.setName(presetName);
                    prePointBean.setCheck(false);
                    // IsHome is optional. When it is missing, only the home mark is skipped and
                    // the preset is still added.
                    try {
                        int isHome = mObj.getInt("IsHome");
                        LogUtils.dTag(TAG, "presetNum:" + presetNum + ",presetName:" + presetName + ",isHome:" + isHome);
                        prePointBean.setHomePoint(isHome);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mPrePointBeans.add(prePointBean);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A preset's picture is the file named "<PresetNum>.jpg" in the device's preset
            // picture folder, for example preset 3 maps to "3.jpg". If no file matches, the
            // picture path stays unset.
            for (int i = 0; i < mPrePointBeans.size(); i++) {
                PrePointBean prePointBean = mPrePointBeans.get(i);
                prePointBean.setIotId(mCurrentDevice.uid);
                File mFile = new File(DCIM_Util.getPrePointPicPathDir(mCurrentDevice.uid));
                if (mFile.exists()) {
                    List<File> mLists = FileUtils.listFilesInDir(mFile.getAbsolutePath());
                    for (int j = 0; j < mLists.size(); j++) {
                        File file = mLists.get(j);
                        String picPath = prePointBean.getPrePointValue() + ".jpg";
                        if (file.getName().equals(picPath)) {
                            prePointBean.setPicPath(file.getAbsolutePath());
                        }
                    }
                }
            }
            prePointAdapter.setData(mPrePointBeans);
        }
    }

    /**
     * Uses the live reply when one is given. Otherwise it falls back to the "lt_prepoint" value
     * cached for this device and reads its PresetList array. If the cache is empty or lacks that
     * key, the list stays cleared and the adapter is not updated.
     */
    private void showPresetListState(Object o, DeviceManager.Device device) {
        mPrePointBeans.clear();
        if (o!=null){
            commonLtPresetPoint(o, device);
        }else {
            String ltPresetListString = DevicePreferences.getString(LivePlayerActivity.this, device.uid, "lt_prepoint");
            // The text check skips the JSONPath call when the cached string cannot hold a
            // PresetList.
            if (!TextUtils.isEmpty(ltPresetListString) && ltPresetListString.contains("PresetList")) {
                Object eval = JSONPath.eval(ltPresetListString, "$.PresetList");
                commonLtPresetPoint(eval, device);
            }
        }
    }

    /**
     * Same as the cache fallback of showPresetListState, without trying a live reply first.
     */
    private void showPresetListState1(DeviceManager.Device device) {
        mPrePointBeans.clear();
        String ltPresetListString = DevicePreferences.getString(LivePlayerActivity.this, device.uid, "lt_prepoint");
        if (!TextUtils.isEmpty(ltPresetListString) && ltPresetListString.contains("PresetList")) {
            Object eval = JSONPath.eval(ltPresetListString, "$.PresetList");
            commonLtPresetPoint(eval, device);
        }
    }

    /**
     * o must be non-null because toString is called on it. Unlike the null case above, this always
     * hands the list to the adapter, even if parsing stopped partway.
     */
    private void commonLtPresetPoint(Object o, DeviceManager.Device device){
        try {
            JSONArray mJSONArray = new JSONArray(o.toString());
            for (int i = 0; i < mJSONArray.length(); i++) {
                PrePointBean prePointBean = new PrePointBean();
                JSONObject mObj = (JSONObject) mJSONArray.get(i);
                int presetNum = mObj.getInt("PresetNum");
                prePointBean.setPrePointValue(presetNum);
                String presetName = mObj.getString("PresetName");
                prePointBean.setName(presetName);
                prePointBean.setCheck(false);
                try {
                    int isHome = mObj.getInt("IsHome");
                    LogUtils.dTag(TAG, "presetNum:" + presetNum + ",presetName:" + presetName + ",isHome:" + isHome);
                    prePointBean.setHomePoint(isHome);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mPrePointBeans.add(prePointBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < mPrePointBeans.size(); i++) {
            PrePointBean prePointBean = mPrePointBeans.get(i);
            prePointBean.setIotId(device.uid);
            File mFile = new File(DCIM_Util.getPrePointPicPathDir(device.uid));
            if (mFile.exists()) {
                List<File> mLists = FileUtils.listFilesInDir(mFile.getAbsolutePath());
                for (int j = 0; j < mLists.size(); j++) {
                    File file = mLists.get(j);
                    String picPath = prePointBean.getPrePointValue() + ".jpg";
                    if (file.getName().equals(picPath)) {
                        prePointBean.setPicPath(file.getAbsolutePath());
                    }
                }
            }
        }
        prePointAdapter.setData(mPrePointBeans);
    }

    /*云台操作*/
    private void ptzOperation() {
        // Shown first so later steps only need to hide it. The permission checks below decide its
        // final state.
        mViewBinding.ptzAllFunction.setVisibility(View.VISIBLE);
        supportAllCtrl = mCurrentDevice.allCaps.contains("ptz_all_ctrl");
        supportPtzCtrl = mCurrentDevice.allCaps.contains("ptz_control");
        supportDirection3D = mCurrentDevice.allCaps.contains("positioning_3d");
        supportScale = mCurrentDevice.allCaps.contains("ptz_zoom");
        supportFocus = mCurrentDevice.allCaps.contains("ptz_focus");
        supportSpeed = mCurrentDevice.allCaps.contains("cat_manual_set_ptz_speed");
        supportSeniorSet = mCurrentDevice.allCaps.contains("af_protocol_4");
        supportPreset = true;
        supportLenCover = mCurrentDevice.allCaps.contains("privacy_protection");
        supportLowPower = mCurrentDevice.allCaps.contains("low_power_support");
        supportAf5 = mCurrentDevice.allCaps.contains("af_protocol_5");
        supportCruise = mCurrentDevice.allCaps.contains("ptz_cruise");
        supportScan = mCurrentDevice.allCaps.contains("ptz_ab_scan");
        support3D = mCurrentDevice.allCaps.contains("ptz3dlocate");
        // Unsupported features are filtered only for non-NVR devices.
        if (!mCurrentDevice.isNVR){//非NVR
            filterateNotSupport();
        }
        // Tabs are rebuilt on every call. Old ones are removed so the same tab objects are not
        // added twice.
        mViewBinding.ptzTabBar.removeAllTabs();
        for (int i = 0; i < tabTitleArray.length; i++) {
            TabLayout.Tab tab = mViewBinding.ptzTabBar.newTab();
            tab.setText(tabTitleArray[i]);
            tabArray[i] = tab;
        }
        mViewBinding.ptzTabBar.addOnTabSelectedListener(new OnTabSelectedSimpleListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTabContent(tab);
            }
        });
        // Full PTZ control needs both ptz_all_ctrl and ptz_control. A third tab is added only with
        // af_protocol_4. Otherwise the first two are added.
        if (supportAllCtrl && supportPtzCtrl) {
            if (mCurrentDevice.devType == 1) {
                if ((mCurrentDevice.sharedByOther && !mCurrentDevice.isPtzPermissonSupport) || !isShareChannelPermit(mCurrentDevice.channelNumber)) {
                    mViewBinding.ptzAllFunction.setVisibility(View.INVISIBLE);
                } else
                    mViewBinding.ptzAllFunction.setVisibility(View.VISIBLE);
            } else {
                if (mCurrentDevice.sharedByOther && !mCurrentDevice.isPtzPermissonSupport) {
                    mViewBinding.ptzAllFunction.setVisibility(View.INVISIBLE);
                } else
                    mViewBinding.ptzAllFunction.setVisibility(View.VISIBLE);
            }

            if (supportSeniorSet) {
                mViewBinding.ptzTabBar.addTab(tabArray[0]);
                mViewBinding.ptzTabBar.addTab(tabArray[1]);
                mViewBinding.ptzTabBar.addTab(tabArray[2]);
            } else {
                if (supportAf5) {
                    mViewBinding.ptzTabBar.addTab(tabArray[0]);
                    mViewBinding.ptzTabBar.addTab(tabArray[1]);
                } else {
                    mViewBinding.ptzTabBar.addTab(tabArray[0]);
                    mViewBinding.ptzTabBar.addTab(tabArray[1]);
                }
            }
            mViewBinding.ptzTabBar.setTabGravity(TabLayout.GRAVITY_FILL);
        } else {
            // A type 1 NVR without those capabilities still gets the first two tabs when its
            // channel and PTZ share permission allow it. Any other device hides the panel.
            if (mCurrentDevice.devType == 1 && mCurrentDevice.isNVR) {
                if ((mCurrentDevice.sharedByOther && !mCurrentDevice.isPtzPermissonSupport) || !isShareChannelPermit(mCurrentDevice.channelNumber))
                    mViewBinding.ptzAllFunction.setVisibility(View.INVISIBLE);
                else {
                    mViewBinding.ptzTabBar.addTab(tabArray[0]);
                    mViewBinding.ptzTabBar.addTab(tabArray[1]);
                    mViewBinding.ptzAllFunction.setVisibility(View.VISIBLE);
                }
            } else {
                mViewBinding.ptzAllFunction.setVisibility(View.INVISIBLE);
            }
        }
        // Runs whatever the panel's visibility, so preset previews load even when the panel is
        // hidden.
        getPrePointPic();
    }

    /*获取预置点的图片*/
    private void getPrePointPic(){
        PrePointTools.PrePointBean pointBean1 = PrePointTools.get(mCurrentDevice, 1);
        PrePointTools.PrePointBean pointBean2 = PrePointTools.get(mCurrentDevice, 2);
        PrePointTools.PrePointBean pointBean3 = PrePointTools.get(mCurrentDevice, 3);
        PrePointTools.PrePointBean pointBean4 = PrePointTools.get(mCurrentDevice, 4);
        PrePointTools.PrePointBean pointBean5 = PrePointTools.get(mCurrentDevice, 5);

        if (supportSeniorSet) {
            PrePointTools.PrePointBean pointBean6 = PrePointTools.get(mCurrentDevice, 6);
            setPresetPreviewFile(mViewBinding.prePointLayout.btnPresetZero, pointBean1);
            setPresetPreviewFile(mViewBinding.prePointLayout.btnPresetOne, pointBean2);
            setPresetPreviewFile(mViewBinding.prePointLayout.btnPresetTwo, pointBean3);
            setPresetPreviewFile(mViewBinding.prePointLayout.btnPresetThree, pointBean4);
            setPresetPreviewFile(mViewBinding.prePointLayout.btnPresetFour, pointBean5);
            setPresetPreviewFile(mViewBinding.prePointLayout.btnPresetFive, pointBean6);
        } else {
            setPresetPreviewFile(mViewBinding.prePointLayout.btnPreset0, pointBean1);
            setPresetPreviewFile(mViewBinding.prePointLayout.btnPreset1, pointBean2);
            setPresetPreviewFile(mViewBinding.prePointLayout.btnPreset2, pointBean3);
            setPresetPreviewFile(mViewBinding.prePointLayout.btnPreset3, pointBean4);
            setPresetPreviewFile(mViewBinding.prePointLayout.btnPreset4, pointBean5);
        }
    }
    /**
     * Wires every PTZ, preset, panorama, lens-cover and weak-light control on this screen. Each
     * handler reads mCurrentDevice when the event fires, not when it is registered, so replacing
     * mCurrentDevice redirects all controls without registering them again. devType 2 drives the
     * camera through GlnkPlayer.sendPTZCmd. Other types go through
     * getDeviceHelper(...).ptzControl, which uses a different numeric code for the same action.
     */
    private void operateAllPtzFunction() {
        // 方向键
        mViewBinding.ptzCtrlLayout.panControlView.setDirectionListener(this::ptzDirectionOperation);
        // 缩放放大
        mViewBinding.ptzCtrlLayout.ivZoomIn.setOnTouchListener((v, event) -> {
            // Returning true consumes ACTION_DOWN. Android only delivers the later ACTION_UP and
            // ACTION_CANCEL of a gesture to a listener that consumed its down event, so without
            // this the stop command below would never be sent and the lens would keep zooming.
            // This press-and-hold pattern (DOWN starts motion, UP stops it) is repeated by every
            // zoom and focus handler in this method.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // devType 2 walks the chain playerView, then LtLivePlayerView, then
                    // GlnkPlayer, and stops silently at the first null. In that case the press
                    // sends nothing and does not fall back to the helper path.
                    if (mCurrentDevice.devType == 2) {
                        if (mCurrentDevice.playerView != null) {
                            // 获取LT预览View
                            LtLivePlayerView player = (LtLivePlayerView) mCurrentDevice.playerView.getPlayer();
                            // The field is overwritten with whatever player was found on each
                            // touch, including null. It always reflects the most recent lookup,
                            // not a player chosen at setup.
                            ltLivePlayerView = player;
                            if(player != null){
                                GlnkPlayer player1 = player.getPlayer();
                                // The two paths number the same zoom-in action differently: 6 on
                                // the Glnk path, 8 on the helper path. Keep each pair together
                                // when changing codes.
                                if(player1 != null) player1.sendPTZCmd(6, 1);
                            }
                        }
                    } else {
                        getDeviceHelper(mCurrentDevice).ptzControl(8, 1);
                    }
                    // The touch listener consumes the event, so the view's own pressed-state
                    // handling does not run. The pressed look is therefore set by hand here and
                    // cleared on release.
                    mViewBinding.ptzCtrlLayout.ivZoomIn.setPressed(true);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (mCurrentDevice.devType == 2) {
                        if (mCurrentDevice.playerView != null) {
                            LtLivePlayerView player = (LtLivePlayerView) mCurrentDevice.playerView.getPlayer();
                            ltLivePlayerView = player;
                            if(player != null){
                                GlnkPlayer player1 = player.getPlayer();
                                if(player1 != null) player1.sendPTZCmd(0, 0);
                            }
                        }
                    } else {
                        // 100 with argument 0 is the shared helper-path stop code. Every zoom and
                        // focus release in this method sends it.
                        getDeviceHelper(mCurrentDevice).ptzControl(100, 0);
                    }
                    mViewBinding.ptzCtrlLayout.ivZoomIn.setPressed(false);
                    break;
            }
            return true;
        });

        // 缩放缩小
        mViewBinding.ptzCtrlLayout.ivZoomOut.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (mCurrentDevice.devType == 2) {
                        if (mCurrentDevice.playerView != null) {
                            LtLivePlayerView player = (LtLivePlayerView) mCurrentDevice.playerView.getPlayer();
                            ltLivePlayerView = player;
                            if(player != null){
                                GlnkPlayer player1 = player.getPlayer();
                                if(player1 != null) player1.sendPTZCmd(5, 1);
                            }
                        }
                    } else {
                        getDeviceHelper(mCurrentDevice).ptzControl(9, 1);
                    }
                    mViewBinding.ptzCtrlLayout.ivZoomOut.setPressed(true);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (mCurrentDevice.devType == 2) {
                        if (mCurrentDevice.playerView != null) {
                            LtLivePlayerView player = (LtLivePlayerView) mCurrentDevice.playerView.getPlayer();
                            ltLivePlayerView = player;
                            if(player != null){
                                GlnkPlayer player1 = player.getPlayer();
                                if(player1 != null) player1.sendPTZCmd(0, 1);
                            }
                        }
                    } else {
                        getDeviceHelper(mCurrentDevice).ptzControl(100, 0);
                    }
                    mViewBinding.ptzCtrlLayout.ivZoomOut.setPressed(false);
                    break;
            }
            return true;
        });

        // 聚焦放大
        mViewBinding.ptzCtrlLayout.ivFocusIn.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (mCurrentDevice.devType == 2) {
                        if (mCurrentDevice.playerView != null) {
                            LtLivePlayerView player = (LtLivePlayerView) mCurrentDevice.playerView.getPlayer();
                            ltLivePlayerView = player;
                            if(player != null){
                                GlnkPlayer player1 = player.getPlayer();
                                if(player1 != null) player1.sendPTZCmd(7, 1);
                            }
                        }
                    } else {
                        getDeviceHelper(mCurrentDevice).ptzControl(105, 1);
                    }
                    mViewBinding.ptzCtrlLayout.ivFocusIn.setPressed(true);
                    break;
                case MotionEvent.ACTION_UP:
                    if (mCurrentDevice.devType == 2) {
                        if (mCurrentDevice.playerView != null) {
                            LtLivePlayerView player = (LtLivePlayerView) mCurrentDevice.playerView.getPlayer();
                            ltLivePlayerView = player;
                            if(player != null){
                                GlnkPlayer player1 = player.getPlayer();
                                if(player1 != null) player1.sendPTZCmd(0, 0);
                            }
                        }
                    } else {
                        getDeviceHelper(mCurrentDevice).ptzControl(100, 0);
                    }
                    mViewBinding.ptzCtrlLayout.ivFocusIn.setPressed(false);
                    break;
            }
            return true;
        });

        // 聚焦缩小
        mViewBinding.ptzCtrlLayout.ivFocusOut.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (mCurrentDevice.devType == 2) {
                        if (mCurrentDevice.playerView != null) {
                            LtLivePlayerView player = (LtLivePlayerView) mCurrentDevice.playerView.getPlayer();
                            ltLivePlayerView = player;
                            if(player != null){
                                GlnkPlayer player1 = player.getPlayer();
                                if(player1 != null) player1.sendPTZCmd(8, 1);
                            }
                        }
                    } else {
                        getDeviceHelper(mCurrentDevice).ptzControl(106, 1);
                    }
                    mViewBinding.ptzCtrlLayout.ivFocusOut.setPressed(true);
                    break;
                case MotionEvent.ACTION_UP:
                    if (mCurrentDevice.devType == 2) {
                        if (mCurrentDevice.playerView != null) {
                            LtLivePlayerView player = (LtLivePlayerView) mCurrentDevice.playerView.getPlayer();
                            ltLivePlayerView = player;
                            if(player != null){
                                GlnkPlayer player1 = player.getPlayer();
                                if(player1 != null) player1.sendPTZCmd(0, 0);
                            }
                        }
                    } else {
                        getDeviceHelper(mCurrentDevice).ptzControl(100, 0);
                    }
                    mViewBinding.ptzCtrlLayout.ivFocusOut.setPressed(false);
                    break;
            }
            return true;
        });

        // 云台复位
        mViewBinding.ptzCtrlLayout.tvResetPtz.setOnClickListener(v -> getDeviceHelper(mCurrentDevice).ptzAdvancedControl(10000,
                0,"PtzRestore", new CwPanelDeviceHelper.EasyResponse() {
                    @Override
                    public void onResp(boolean success, String response) {
                        if (success) {
                            ToastUtils.showShort(getString(R.string.ptz_af5_ptz_restore_success));
                        } else {
                            ToastUtils.showShort(getString(R.string.ptz_af5_ptz_restore_fail));
                        }
                    }
                }));

        // 云台速度滑动条监听
        mViewBinding.ptzCtrlLayout.sbSpeed.setOnProgressChangedListener(new com.xw.repo.BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(com.xw.repo.BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                // The label follows the slider while dragging; no device command is sent from
                // here.
                mViewBinding.ptzCtrlLayout.tvSpeedValue.setText(progress + "");
            }

            @Override
            public void getProgressOnFinally(com.xw.repo.BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

            }

            // The device is only written when the finger is lifted, and only if the value differs
            // from the last released value. Dragging back to the same position therefore sends
            // nothing, while onProgressChanged only updates the label.
            @Override
            public void getProgressOnActionUp(com.xw.repo.BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
                if(progress != cloudSpeedValue){
                    // devType 1 sets speed through the helper. Other types send a SetProperty JSON
                    // carrying the channel number and ptzStepInterval.
                    if (mCurrentDevice.devType == 1) {
                        getDeviceHelper(mCurrentDevice).setPtzSpeed(progress, (success, response) -> {
                            if (!success) {
                                Toast.makeText(LivePlayerActivity.this, getString(R.string.setting_change_fail),
                                        Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // ptzSpeed is updated only after the device confirms. A failure leaves
                            // it unchanged and shows a toast.
                            mCurrentDevice.ptzSpeed = progress;
                        });
                    } else {
                        DataChannelEx ex = new DataChannelEx(mCurrentDevice);
                        RspSetProperty property = new RspSetProperty();
                        property.setChannel(mCurrentDevice.channelNumber);
                        RspSetProperty.SetPropertyDTO dto = new RspSetProperty.SetPropertyDTO();
                        dto.setPtzStepInterval(progress);
                        property.setSetProperty(dto);
                        ex.sendJsonCmd(JSON.toJSONString(property), true, new CwPanelDeviceHelper.EasyResponse() {
                            @Override
                            public void onResp(boolean success, String response) {
                                if (!success) {
                                    Toast.makeText(LivePlayerActivity.this, getString(R.string.setting_change_fail),
                                            Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                mCurrentDevice.ptzSpeed = progress;
                            }
                        });
                    }
                }

                // This runs right after the request is sent, before any asynchronous reply.
                // cloudSpeedValue therefore follows the last released slider position even when
                // the device later rejects it. mCurrentDevice.ptzSpeed follows only confirmed
                // values.
                cloudSpeedValue = progress;
            }
        });


        // The six buttons call presets 1 to 6, one more than the button's index. The sixth goes
        // through originalMoreProtocolCallPrePoint instead.
        mViewBinding.prePointLayout.btnPreset0.setOnClickListener(v -> originalProtocolCallPrePoint(1));
        mViewBinding.prePointLayout.btnPreset1.setOnClickListener(v -> originalProtocolCallPrePoint(2));
        mViewBinding.prePointLayout.btnPreset2.setOnClickListener(v -> originalProtocolCallPrePoint(3));
        mViewBinding.prePointLayout.btnPreset3.setOnClickListener(v -> originalProtocolCallPrePoint(4));
        mViewBinding.prePointLayout.btnPreset4.setOnClickListener(v -> originalProtocolCallPrePoint(5));
        mViewBinding.prePointLayout.btnPreset5.setOnClickListener(v -> originalMoreProtocolCallPrePoint(6));

        // 仅限原协议设置设备
        mViewBinding.prePointLayout.btnPresetSet.setOnClickListener(v -> originalProtocolSetPrePointNotAdvanceSet());
        // No preset number is entered here, so -1 is passed as the id.
        mViewBinding.prePointLayout.btnPresetDel.setOnClickListener(v -> originalProtocolDelPrePoint(supportSeniorSet, -1));

        // This second row maps to presets 1 to 6 as well, all through
        // originalProtocolCallPrePoint.
        mViewBinding.prePointLayout.btnPresetZero.setOnClickListener(v -> originalProtocolCallPrePoint(1));
        mViewBinding.prePointLayout.btnPresetOne.setOnClickListener(v -> originalProtocolCallPrePoint(2));
        mViewBinding.prePointLayout.btnPresetTwo.setOnClickListener(v -> originalProtocolCallPrePoint(3));
        mViewBinding.prePointLayout.btnPresetThree.setOnClickListener(v -> originalProtocolCallPrePoint(4));
        mViewBinding.prePointLayout.btnPresetFour.setOnClickListener(v -> originalProtocolCallPrePoint(5));
        mViewBinding.prePointLayout.btnPresetFive.setOnClickListener(v -> originalProtocolCallPrePoint(6));

        // 按输入的编号调用、添加、删除预置点
        mViewBinding.prePointLayout.tvCallPreset.setOnClickListener(v -> {
            // Empty input after trimming shows a toast and stops. Non-empty text goes to
            // Integer.parseInt, which accepts only an optional sign and digits within int range
            // and throws NumberFormatException for anything else.
            String presetId = mViewBinding.prePointLayout.ptzEtPreset.getText().toString().trim();
            if (TextUtils.isEmpty(presetId)) {
                ToastUtil.showShort("请输入预置点");
                return;
            }
            originalProtocolCallPrePoint(Integer.parseInt(presetId));
        });

        mViewBinding.prePointLayout.tvAddPreset.setOnClickListener(v -> {
            String presetId = mViewBinding.prePointLayout.ptzEtPreset.getText().toString().trim();
            if (TextUtils.isEmpty(presetId)) {
                ToastUtil.showShort("请输入预置点");
                return;
            }
            originalProtocolSetPrePoint(supportSeniorSet, Integer.parseInt(presetId));
        });

        mViewBinding.prePointLayout.tvDelPreset.setOnClickListener(v -> {
            String presetId = mViewBinding.prePointLayout.ptzEtPreset.getText().toString().trim();
            if (TextUtils.isEmpty(presetId)) {
                ToastUtil.showShort("请输入预置点");
                return;
            }
            originalProtocolDelPrePoint(supportSeniorSet, Integer.parseInt(presetId));
        });

        // 高级设置的多功能按钮
        mViewBinding.advanceConfigLayout.ptzSeniorControl.setOnSegmentControlClickListener(index -> {
            // Segment indexes 0, 1 and 2 each show one of the tracking, cruise and scan panels and
            // hide the other two. Any other index leaves visibility unchanged.
            switch (index) {
                case 0: // 跟踪操作
                    mViewBinding.advanceConfigLayout.llTracking.setVisibility(View.VISIBLE);
                    mViewBinding.advanceConfigLayout.llCruise.setVisibility(View.GONE);
                    mViewBinding.advanceConfigLayout.llScanning.setVisibility(View.GONE);
                    break;
                case 1: // 巡航操作
                    mViewBinding.advanceConfigLayout.llTracking.setVisibility(View.GONE);
                    mViewBinding.advanceConfigLayout.llCruise.setVisibility(View.VISIBLE);
                    mViewBinding.advanceConfigLayout.llScanning.setVisibility(View.GONE);
                    break;
                case 2: // 扫描操作
                    mViewBinding.advanceConfigLayout.llTracking.setVisibility(View.GONE);
                    mViewBinding.advanceConfigLayout.llCruise.setVisibility(View.GONE);
                    mViewBinding.advanceConfigLayout.llScanning.setVisibility(View.VISIBLE);
                    break;
            }
        });

        // 方向键
        mViewBinding.advanceConfigLayout.trackingCircle.setDirectionListener(this::ptzDirectionOperation);
        // 放大：
        mViewBinding.advanceConfigLayout.trackingIvScaleIn.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (mCurrentDevice.devType == 2) {
                        if (mCurrentDevice.playerView != null) {
                            LtLivePlayerView player = (LtLivePlayerView) mCurrentDevice.playerView.getPlayer();
                            ltLivePlayerView = player;
                            if(player != null){
                                GlnkPlayer player1 = player.getPlayer();
                                if(player1 != null) player1.sendPTZCmd(6, 1);
                            }
                        }
                    } else {
                        getDeviceHelper(mCurrentDevice).ptzControl(8, 1);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (mCurrentDevice.devType == 2) {
                        if (mCurrentDevice.playerView != null) {
                            LtLivePlayerView player = (LtLivePlayerView) mCurrentDevice.playerView.getPlayer();
                            ltLivePlayerView = player;
                            if(player != null){
                                GlnkPlayer player1 = player.getPlayer();
                                if(player1 != null) player1.sendPTZCmd(0, 0);
                            }
                        }
                    } else {
                        getDeviceHelper(mCurrentDevice).ptzControl(100, 0);
                    }
                    break;
            }
            return true;
        });
        // 缩小：
        mViewBinding.advanceConfigLayout.trackingIvScaleOut.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (mCurrentDevice.devType == 2) {
                        if (mCurrentDevice.playerView != null) {
                            LtLivePlayerView player = (LtLivePlayerView) mCurrentDevice.playerView.getPlayer();
                            ltLivePlayerView = player;
                            if(player != null){
                                GlnkPlayer player1 = player.getPlayer();
                                if(player1 != null) player1.sendPTZCmd(5, 1);
                            }
                        }
                    } else {
                        getDeviceHelper(mCurrentDevice).ptzControl(9, 1);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (mCurrentDevice.devType == 2) {
                        if (mCurrentDevice.playerView != null) {
                            LtLivePlayerView player = (LtLivePlayerView) mCurrentDevice.playerView.getPlayer();
                            ltLivePlayerView = player;
                            if(player != null){
                                GlnkPlayer player1 = player.getPlayer();
                                if(player1 != null) player1.sendPTZCmd(0, 0);
                            }
                        }
                    } else {
                        getDeviceHelper(mCurrentDevice).ptzControl(100, 0);
                    }
                    break;
            }
            return true;
        });
        // 添加预置点
        mViewBinding.advanceConfigLayout.trackingBtnPresetAdd.setOnClickListener(v -> {
            String presetId = mViewBinding.advanceConfigLayout.trackingEtPreset.getText().toString().trim();
            if (TextUtils.isEmpty(presetId)) {
                ToastUtil.showShort("请输入预置点");
                return;
            }
            originalProtocolSetPrePoint(supportSeniorSet, Integer.parseInt(presetId));
        });
        // 调用预置点
        mViewBinding.advanceConfigLayout.trackingBtnPresetCall.setOnClickListener(v -> {
            String presetId = mViewBinding.advanceConfigLayout.trackingEtPreset.getText().toString().trim();
            if (TextUtils.isEmpty(presetId)) {
                ToastUtil.showShort("请输入预置点");
                return;
            }
            originalProtocolCallPrePoint(Integer.parseInt(presetId));
        });
        // 删除预置点
        mViewBinding.advanceConfigLayout.trackingBtnPresetDel.setOnClickListener(v -> {
            String presetId = mViewBinding.advanceConfigLayout.trackingEtPreset.getText().toString().trim();
            if (TextUtils.isEmpty(presetId)) {
                ToastUtil.showShort("请输入预置点");
                return;
            }
            originalProtocolDelPrePoint(supportSeniorSet, Integer.parseInt(presetId));
        });
        // 开始跟踪
        mViewBinding.advanceConfigLayout.trackingBtnOpen.setOnClickListener(v -> {
            // ptzControl takes no callback here, so the success toast is shown as soon as the
            // command is issued, not after a device reply. The same holds for the other ptzControl
            // start, stop and boundary buttons below.
            getDeviceHelper(mCurrentDevice).ptzControl(110, 1);
            ToastUtils.showShort("操作成功!");
        });
        // 停止跟踪
        mViewBinding.advanceConfigLayout.trackingBtnClose.setOnClickListener(v -> {
            getDeviceHelper(mCurrentDevice).ptzControl(111, 1);
            ToastUtils.showShort("操作成功!");
        });

        // 巡航操作
        // 方向键
        mViewBinding.advanceConfigLayout.cruiseCircle.setDirectionListener(this::ptzDirectionOperation);
        // 放大
        mViewBinding.advanceConfigLayout.cruiseIvScaleIn.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (mCurrentDevice.devType == 2) {
                        if (mCurrentDevice.playerView != null) {
                            LtLivePlayerView player = (LtLivePlayerView) mCurrentDevice.playerView.getPlayer();
                            ltLivePlayerView = player;
                            if(player != null){
                                GlnkPlayer player1 = player.getPlayer();
                                if(player1 != null) player1.sendPTZCmd(6, 1);
                            }
                        }
                    } else {
                        getDeviceHelper(mCurrentDevice).ptzControl(8, 1);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (mCurrentDevice.devType == 2) {
                        if (mCurrentDevice.playerView != null) {
                            LtLivePlayerView player = (LtLivePlayerView) mCurrentDevice.playerView.getPlayer();
                            ltLivePlayerView = player;
                            if(player != null){
                                GlnkPlayer player1 = player.getPlayer();
                                if(player1 != null) player1.sendPTZCmd(0, 0);
                            }
                        }
                    } else {
                        getDeviceHelper(mCurrentDevice).ptzControl(100, 0);
                    }
                    break;
            }
            return true;
        });
        // 缩小
        mViewBinding.advanceConfigLayout.cruiseIvScaleOut.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (mCurrentDevice.devType == 2) {
                        if (mCurrentDevice.playerView != null) {
                            LtLivePlayerView player = (LtLivePlayerView) mCurrentDevice.playerView.getPlayer();
                            ltLivePlayerView = player;
                            if(player != null){
                                GlnkPlayer player1 = player.getPlayer();
                                if(player1 != null) player1.sendPTZCmd(5, 1);
                            }
                        }
                    } else {
                        getDeviceHelper(mCurrentDevice).ptzControl(9, 1);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (mCurrentDevice.devType == 2) {
                        if (mCurrentDevice.playerView != null) {
                            LtLivePlayerView player = (LtLivePlayerView) mCurrentDevice.playerView.getPlayer();
                            ltLivePlayerView = player;
                            if(player != null){
                                GlnkPlayer player1 = player.getPlayer();
                                if(player1 != null) player1.sendPTZCmd(0, 0);
                            }
                        }
                    } else {
                        getDeviceHelper(mCurrentDevice).ptzControl(100, 0);
                    }
                    break;
            }
            return true;
        });
        // 添加预置点
        mViewBinding.advanceConfigLayout.cruiseBtnPresetAdd.setOnClickListener(v -> {
            String presetId = mViewBinding.advanceConfigLayout.cruiseEtPreset.getText().toString().trim();
            if (TextUtils.isEmpty(presetId)) {
                ToastUtil.showShort("请输入预置点");
                return;
            }
            originalProtocolSetPrePoint(supportSeniorSet, Integer.parseInt(presetId));
        });

        // 调用预置点
        mViewBinding.advanceConfigLayout.cruiseBtnPresetCall.setOnClickListener(v -> {
            String presetId = mViewBinding.advanceConfigLayout.cruiseEtPreset.getText().toString().trim();
            if (TextUtils.isEmpty(presetId)) {
                ToastUtil.showShort("请输入预置点");
                return;
            }
            originalProtocolCallPrePoint(Integer.parseInt(presetId));
        });
        // 删除预置点
        mViewBinding.advanceConfigLayout.cruiseBtnPresetDel.setOnClickListener(v -> {
            String presetId = mViewBinding.advanceConfigLayout.cruiseEtPreset.getText().toString().trim();
            if (TextUtils.isEmpty(presetId)) {
                ToastUtil.showShort("请输入预置点");
                return;
            }
            originalProtocolDelPrePoint(supportSeniorSet, Integer.parseInt(presetId));
        });
        // 开始巡航
        mViewBinding.advanceConfigLayout.cruiseBtnOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Codes 116 and 117 start and stop cruising on the helper path.
                getDeviceHelper(mCurrentDevice).ptzControl(116, 1);
                ToastUtils.showShort("操作成功!");
            }
        });
        // 停止巡航
        mViewBinding.advanceConfigLayout.cruiseBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDeviceHelper(mCurrentDevice).ptzControl(117, 1);
                ToastUtils.showShort("操作成功!");
            }
        });

        // 扫描操作
        // 方向键
        mViewBinding.advanceConfigLayout.scansAreaCircle.setDirectionListener(this::ptzDirectionOperation);
        mViewBinding.advanceConfigLayout.ivWiper.setOnClickListener(v -> {
            // The toast uses the application context. On success it shows the preset-set-success
            // string.
            getDeviceHelper(mCurrentDevice).ptzAdvancedControl(10000, 0, "Wiper", new CwPanelDeviceHelper.EasyResponse() {
                @Override
                public void onResp(boolean success, String response) {
                    if (success) {
                        Toast.makeText(P2PApplication.getInstance().getApplicationContext(), getString(R.string.ptz_preset_set_success),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(P2PApplication.getInstance().getApplicationContext(), getString(R.string.operation_fail),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            });
        });
        mViewBinding.advanceConfigLayout.ivDfog.setOnClickListener(v -> {
            getDeviceHelper(mCurrentDevice).ptzAdvancedControl(10000, 0, "Defog", new CwPanelDeviceHelper.EasyResponse() {
                @Override
                public void onResp(boolean success, String response) {
                    if (success) {
                        Toast.makeText(P2PApplication.getInstance().getApplicationContext(), getString(R.string.ptz_preset_set_success),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(P2PApplication.getInstance().getApplicationContext(), getString(R.string.operation_fail),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            });
        });
        // 缩放放大
        mViewBinding.advanceConfigLayout.scansAreaIvScaleIn.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (mCurrentDevice.devType == 2) {
                        if (mCurrentDevice.playerView != null) {
                            LtLivePlayerView player = (LtLivePlayerView) mCurrentDevice.playerView.getPlayer();
                            ltLivePlayerView = player;
                            if(player != null){
                                GlnkPlayer player1 = player.getPlayer();
                                if(player1 != null) player1.sendPTZCmd(6, 1);
                            }
                        }
                    } else {
                        getDeviceHelper(mCurrentDevice).ptzControl(8, 1);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (mCurrentDevice.devType == 2) {
                        if (mCurrentDevice.playerView != null) {
                            LtLivePlayerView player = (LtLivePlayerView) mCurrentDevice.playerView.getPlayer();
                            ltLivePlayerView = player;
                            if(player != null){
                                GlnkPlayer player1 = player.getPlayer();
                                if(player1 != null) player1.sendPTZCmd(0, 0);
                            }
                        }
                    } else {
                        getDeviceHelper(mCurrentDevice).ptzControl(100, 0);
                    }
                    break;
            }
            return true;
        });
        // 缩放缩小
        mViewBinding.advanceConfigLayout.scansAreaIvScaleOut.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (mCurrentDevice.devType == 2) {
                        if (mCurrentDevice.playerView != null) {
                            LtLivePlayerView player = (LtLivePlayerView) mCurrentDevice.playerView.getPlayer();
                            ltLivePlayerView = player;
                            if(player != null){
                                GlnkPlayer player1 = player.getPlayer();
                                if(player1 != null) player1.sendPTZCmd(5, 1);
                            }
                        }
                    } else {
                        getDeviceHelper(mCurrentDevice).ptzControl(9, 1);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (mCurrentDevice.devType == 2) {
                        if (mCurrentDevice.playerView != null) {
                            LtLivePlayerView player = (LtLivePlayerView) mCurrentDevice.playerView.getPlayer();
                            ltLivePlayerView = player;
                            if(player != null){
                                GlnkPlayer player1 = player.getPlayer();
                                if(player1 != null) player1.sendPTZCmd(0, 0);
                            }
                        }
                    } else {
                        getDeviceHelper(mCurrentDevice).ptzControl(100, 0);
                    }
                    break;
            }
            return true;
        });
        // 设置左右边界
        mViewBinding.advanceConfigLayout.scanAreaBtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Codes 126 and 127 set the left and right scan boundaries. 114 and 115 start and
                // stop the scan.
                getDeviceHelper(mCurrentDevice).ptzControl(126, 1);//设置左边界
                ToastUtils.showShort("设置左边界成功!");
            }
        });
        mViewBinding.advanceConfigLayout.scanAreaBtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDeviceHelper(mCurrentDevice).ptzControl(127, 1);//设置右边界
                ToastUtils.showShort("设置右边界成功!");
            }
        });
        // 开始扫描
        mViewBinding.advanceConfigLayout.scanAreaBtnOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDeviceHelper(mCurrentDevice).ptzControl(114, 1);
                ToastUtils.showShort("操作成功!");
            }
        });
        // 停止扫描
        mViewBinding.advanceConfigLayout.scanAreaBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDeviceHelper(mCurrentDevice).ptzControl(115, 1);
                ToastUtils.showShort("操作成功!");
            }
        });


        // 以下是全景的操作
        // 方向键
        mViewBinding.fullPpanControlView.setDirectionListener(this::ptzDirectionOperation);
        // 设置全景点击操作
        mViewBinding.fullPpanControlView.setOnBallClickListener(new PanControlView.OnBallClickListener() {
            @Override
            public void onBallClick() {
                if (!isClickBall) {
                    //控制显示隐藏
                    controlOperationActionBar();
                    mViewBinding.vpLivePlayer.setUserInputEnabled(false);
                    mViewBinding.rtlView.setVisibility(View.VISIBLE);
                    mViewBinding.ivPositionClose.setVisibility(View.VISIBLE);
                }
                isClickBall = !isClickBall;
            }
        });

        // 全景退出按钮的操作
        mViewBinding.ivPositionClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is reset here so the next ball click opens the panorama again. Paging
                // is re-enabled and the drawing layer hidden, mirroring what onBallClick changed.
                isClickBall = false;
                controlOperationActionBar();
                mViewBinding.vpLivePlayer.setUserInputEnabled(true);
                mViewBinding.rtlView.setVisibility(View.GONE);
                mViewBinding.ivPositionClose.setVisibility(View.GONE);
            }
        });
        // 框选区域后发送3D定位命令
        mViewBinding.rtlView.setOnRectangleDrawListener(new RectangleGestureView.OnRectangleDrawListener() {
            @Override
            public void onRectangleDrawn(int rect_y, int rect_x, int rect_width, int height) {
                String generatedXML = PTZ3DControlXMLGenerator.generatePTZ3DControlXML(rect_y, rect_x, rect_width, height);
                mCtrl.P2PPtzSystemControl(mCurrentDevice,120,generatedXML);
            }
        });

        // 增加预置点
        mViewBinding.tvAddPrePoint.setOnClickListener(v -> addPointAf5());
        // 设置Item预置点击事件
        if (prePointAdapter == null) {
            prePointAdapter = new PrePointSetAdapter(this);
        }
        prePointAdapter.setOnItemClick((position, isSet) -> {
            // isSet is false for an existing preset item and true for the add tile. While the
            // settings panel llPeizhi is visible, tapping a preset only toggles its selection for
            // delete and home-point actions instead of moving the camera.
            if (!isSet) { // 点击已有预置点
                PrePointBean prePointBean = mPrePointBeans.get(position);
                if (mViewBinding.prePointLayout.llPeizhi.getVisibility() == View.VISIBLE) { // 设置模式
                    prePointBean.setCheck(!prePointBean.isCheck());
                    prePointAdapter.notifyDataSetChanged();
                } else {
                    // devType 1 calls the preset by iot id, with a PanelDevice built from the
                    // device uid. Other types send Lt code 102 with the preset value.
                    if (mCurrentDevice.devType == 1) {
                        callPrePoint(prePointBean.getIotId(), new PanelDevice(mCurrentDevice.uid),
                                prePointBean.getPrePointValue());
                    } else {
                        callPrePointLt(102, prePointBean.getPrePointValue());
                    }
                }
            } else { // 点击添加预置点
                // Adding from the grid is refused with a toast while the llAf5Set panel is hidden.
                if (mViewBinding.prePointLayout.llAf5Set.getVisibility() == View.GONE) {
                    Toast.makeText(LivePlayerActivity.this, getString(R.string.ptz_af5_inoperable), Toast.LENGTH_SHORT)
                            .show();
                } else {
                    addPointAf5();
                }
            }
        });

        // The three tabs each show exactly one of the llPeizhi, llXunhang and llSaomiao panels.
        // The preset grid is visible for the set and cruise tabs; the direction pad replaces it
        // for the scan tab. Only the set tab opens the edit menu bar, and the active tab's text is
        // coloured blue_0.
        mViewBinding.prePointLayout.tvAf5Set.setOnClickListener(v -> {
            showPointEditMenuBar(true);
            mViewBinding.prePointLayout.llPeizhi.setVisibility(View.VISIBLE);
            mViewBinding.prePointLayout.llXunhang.setVisibility(View.GONE);
            mViewBinding.prePointLayout.llSaomiao.setVisibility(View.GONE);
            mViewBinding.prePointLayout.gridViewPrePoint.setVisibility(View.VISIBLE);
            mViewBinding.prePointLayout.directionView.setVisibility(View.GONE);

            // 改变字体颜色
            mViewBinding.prePointLayout.tvAf5Set.setTextColor(getResources().getColor(R.color.blue_0));
            mViewBinding.prePointLayout.tvAf5CuriseSet.setTextColor(getResources().getColor(R.color.black_1));
            mViewBinding.prePointLayout.tvAf5ScanSet.setTextColor(getResources().getColor(R.color.black_1));

        });
        mViewBinding.prePointLayout.tvAf5CuriseSet.setOnClickListener(v -> {
            showPointEditMenuBar(false);
            mViewBinding.prePointLayout.llPeizhi.setVisibility(View.GONE);
            mViewBinding.prePointLayout.llXunhang.setVisibility(View.VISIBLE);
            mViewBinding.prePointLayout.llSaomiao.setVisibility(View.GONE);
            mViewBinding.prePointLayout.gridViewPrePoint.setVisibility(View.VISIBLE);
            mViewBinding.prePointLayout.directionView.setVisibility(View.GONE);
            // 改变字体颜色
            mViewBinding.prePointLayout.tvAf5Set.setTextColor(getResources().getColor(R.color.black_1));
            mViewBinding.prePointLayout.tvAf5CuriseSet.setTextColor(getResources().getColor(R.color.blue_0));
            mViewBinding.prePointLayout.tvAf5ScanSet.setTextColor(getResources().getColor(R.color.black_1));
        });
        mViewBinding.prePointLayout.tvAf5ScanSet.setOnClickListener(v -> {
            showPointEditMenuBar(false);
            mViewBinding.prePointLayout.llPeizhi.setVisibility(View.GONE);
            mViewBinding.prePointLayout.llXunhang.setVisibility(View.GONE);
            mViewBinding.prePointLayout.llSaomiao.setVisibility(View.VISIBLE);
            mViewBinding.prePointLayout.gridViewPrePoint.setVisibility(View.GONE);
            mViewBinding.prePointLayout.directionView.setVisibility(View.VISIBLE);
            // 改变字体颜色
            mViewBinding.prePointLayout.tvAf5Set.setTextColor(getResources().getColor(R.color.black_1));
            mViewBinding.prePointLayout.tvAf5CuriseSet.setTextColor(getResources().getColor(R.color.black_1));
            mViewBinding.prePointLayout.tvAf5ScanSet.setTextColor(getResources().getColor(R.color.blue_0));
        });
        // 预置点上下左右
        mViewBinding.prePointLayout.directionView.setDirectionListener(new PanControlView.DirectionListener() {
            @Override
            public void onPtzDirection(int directionAction) {
                ptzDirectionOperation(directionAction);
            }
        });
        // 看守位
        mViewBinding.prePointLayout.tvSetKanshouwei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A home position needs exactly one selected preset. The local list is updated
                // first: the chosen preset is marked home and any other home flag is cleared. This
                // happens before, and independently of, the device reply.
                ArrayList<PrePointBean> temp = mPrePointBeans;
                ArrayList<PrePointBean> prePointBeans = getSelectDeletePrePoints();
                if (prePointBeans.size() == 1) {
                    PrePointBean prePointBean = prePointBeans.get(0);
                    prePointBean.setHomePoint(1);
                    for (int i = 0; i < temp.size(); i++) {
                        PrePointBean prePointBean1 = temp.get(i);
                        if (prePointBean1.isHomePoint() == 1 && prePointBean1 != prePointBean) {
                            prePointBean1.setHomePoint(0);
                        }
                    }
                    // devType 1 builds the PanelDevice from the preset's iot id and passes "30".
                    // Other types send Lt code 133 with the same "30".
                    if (mCurrentDevice.devType == 1) {
                        setHomePoint(prePointBean.getIotId(),
                                new PanelDevice(prePointBean.getIotId()), prePointBean, "30");
                    } else {
                        setHomePointLt(133, "30", prePointBean);
                    }
                } else if (prePointBeans.size() == 0) {
                    Toast.makeText(LivePlayerActivity.this, getString(R.string.ptz_af5_select_one_pre), Toast.LENGTH_SHORT)
                            .show();
                } else if (prePointBeans.size() > 1) {
                    Toast.makeText(LivePlayerActivity.this, getString(R.string.ptz_af5_only_select_pre_ks), Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });

        // 删除看守位
        mViewBinding.prePointLayout.tvSetDelKanshouwei.setOnClickListener(v -> {
            // Every preset flagged as home triggers its own delete request. The set-home handler
            // keeps that to at most one. The local flag is cleared and the adapter refreshed
            // without waiting for the device.
            for (int i = 0; i < mPrePointBeans.size(); i++) {
                PrePointBean prePointBean = mPrePointBeans.get(i);
                if (prePointBean.isHomePoint() == 1) {
                    if (mCurrentDevice.devType == 1) {
                        deleteHomePoint(mCurrentDevice.uid, new PanelDevice(mCurrentDevice.uid));
                    } else {
                        deleteHomePointLt(134);
                    }
                    prePointBean.setHomePoint(0);
                    prePointAdapter.setData(mPrePointBeans);
                }
            }
        });

        // 删除预置点
        mViewBinding.prePointLayout.tvSetDelPoint.setOnClickListener(v -> {
            // The selection is kept in a field so the dialog's OK callback works on the same list
            // that was checked for emptiness here.
            selectDeletePrePoints = getSelectDeletePrePoints();
            if (selectDeletePrePoints.size() <= 0) {
                Toast.makeText(P2PApplication.getInstance().getApplicationContext(),
                        getString(R.string.ptz_af5_select_one_pre), Toast.LENGTH_SHORT).show();
                return;
            }
            MessageDialog.show(LivePlayerActivity.this, getString(R.string.tip),
                    getString(R.string.whether_delete_pre_point), getString(R.string.ok), getString(R.string.cancel))
                    .setOnOkButtonClickListener((baseDialog, v1) -> {
                        // Each request receives its index and the total count so the callee can
                        // tell which reply is the last.
                        for (int i = 0; i < selectDeletePrePoints.size(); i++) {
                            PrePointBean prePointBean = selectDeletePrePoints.get(i);
                            if (mCurrentDevice.devType == 1) {
                                deletePrePoint(prePointBean.getIotId(),
                                        new PanelDevice(prePointBean.getIotId()), prePointBean, i, selectDeletePrePoints.size());
                            } else {
                                deletePrePointLt(107, prePointBean, i, selectDeletePrePoints.size());
                            }
                        }
                        baseDialog.doDismiss();
                        return false;
                    })
                    .setOnCancelButtonClickListener((baseDialog, v1) -> {
                        baseDialog.doDismiss();
                        return false;
                    });
        });

        // 设置页面的完成
        mViewBinding.prePointLayout.tvSetFinish.setOnClickListener(v -> showPointEditMenuBar(false));

        // 开始巡航
        mViewBinding.prePointLayout.tvStartXunhang.setOnClickListener(v -> {
            // Cruising needs at least two presets, counted from the local list. The reply is not
            // inspected, so the same success toast appears whatever the device returns.
            if (mPrePointBeans.size() < 2) {
                Toast.makeText(P2PApplication.getInstance().getApplicationContext(),
                        getString(R.string.ptz_af5_have_two_pre), Toast.LENGTH_SHORT).show();
                return;
            }
            getDeviceHelper(mCurrentDevice).ptzAdvancedControl(10000, 0,"CruiseOn", new CwPanelDeviceHelper.EasyResponse() {
                @Override
                public void onResp(boolean success, String response) {
                    ToastUtils.showShort("操作成功!");
                }
            });
        });
        // 停止巡航
        mViewBinding.prePointLayout.tvStopXunhang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDeviceHelper(mCurrentDevice).ptzAdvancedControl(10000, 0, "CruiseOff", new CwPanelDeviceHelper.EasyResponse() {
                    @Override
                    public void onResp(boolean success, String response) {
                        ToastUtils.showShort("操作成功!");
                    }
                });
            }
        });
        // 设置左右边界
        mViewBinding.prePointLayout.tvSetLeftBround.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDeviceHelper(mCurrentDevice).ptzAdvancedControl(10000, 0, "LeftMargin", new CwPanelDeviceHelper.EasyResponse() {
                    @Override
                    public void onResp(boolean success, String response) {
                        ToastUtils.showShort("操作成功!");
                    }
                });
            }
        });
        mViewBinding.prePointLayout.tvSetRightBround.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDeviceHelper(mCurrentDevice).ptzAdvancedControl(10000, 0, "RightMargin", new CwPanelDeviceHelper.EasyResponse() {
                    @Override
                    public void onResp(boolean success, String response) {
                        ToastUtils.showShort("操作成功!");
                    }
                });
            }
        });
        // 开始扫描
        mViewBinding.prePointLayout.tvStartScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDeviceHelper(mCurrentDevice).ptzAdvancedControl(10000, 0, "AutoScanOn", new CwPanelDeviceHelper.EasyResponse() {
                    @Override
                    public void onResp(boolean success, String response) {
                        ToastUtils.showShort("操作成功!");
                    }
                });
            }
        });
        // 停止扫描
        mViewBinding.prePointLayout.tvStopScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDeviceHelper(mCurrentDevice).ptzAdvancedControl(10000, 0, "AutoScanOff", new CwPanelDeviceHelper.EasyResponse() {
                    @Override
                    public void onResp(boolean success, String response) {
                        ToastUtils.showShort("操作成功!");
                    }
                });
            }
        });

        // 隐私遮蔽-镜头盖，判断是否为NVR及是否支持隐私遮蔽
        mViewBinding.ivLenCover.setOnClickListener(v -> {
            // NVR devices ignore the button. Otherwise the cover toggles only if the device
            // reports privacy support, through the flag or the "privacy_protection" capability.
            if (mCurrentDevice.isNVR) {
                return;
            }
            if (supportLenCover || mCurrentDevice.allCaps.contains("privacy_protection")) {
                // The toggle maps 0 to 1 and every other value to 0.
                int newCover = mCurrentDevice.lensCover == 0 ? 1 : 0;
                if (mCurrentDevice.devType == 1) {
                    getDeviceHelper(mCurrentDevice).setLensCover(newCover, new CwPanelDeviceHelper.EasyResponse() {
                        @Override
                        public void onResp(boolean success, String response) {
                            if (success) {
                                mCurrentDevice.lensCover = newCover;
                                mViewBinding.ivLenCover.setBackgroundResource(newCover == 1 ? R.drawable.cover_on
                                        : R.drawable.cover_off);
                                ToastUtils.showShort(R.string.set_success);
                            } else {
                                ToastUtils.showShort(R.string.setting_change_fail);
                            }
                        }
                    });
                } else {
                    // The loading dialog and its 15000 ms (15 s) timeout are started only when
                    // mLoading exists. The reply handler removes the timeout only while the dialog
                    // is still showing.
                    if (mLoading != null) {
                        mLoading.show();
                        // 15000 ms gives the device 15 s to reply before timeoutRunnable runs.
                        timeOutHandler.postDelayed(timeoutRunnable, 15000);
                    }
                    DataChannelEx ex = new DataChannelEx(mCurrentDevice);
                    RspSetProperty property = new RspSetProperty();
                    property.setChannel(mCurrentDevice.channelNumber);
                    RspSetProperty.SetPropertyDTO dto = new RspSetProperty.SetPropertyDTO();
                    dto.setLensCover(newCover);
                    property.setSetProperty(dto);
                    ex.sendJsonCmd(JSON.toJSONString(property), true, new CwPanelDeviceHelper.EasyResponse() {
                        @Override
                        public void onResp(boolean success, String response) {
                            if (mLoading != null && mLoading.isShowing()) {
                                timeOutHandler.removeCallbacks(timeoutRunnable);
                                mLoading.dismiss();
                            }
                            // Device state, icon and toast change only on a successful reply. Icon
                            // cover_on stands for 1, cover_off for 0.
                            if (success) {
                                mCurrentDevice.lensCover = newCover;
                                mViewBinding.ivLenCover.setBackgroundResource(newCover == 1 ? R.drawable.cover_on
                                        : R.drawable.cover_off);
                                ToastUtils.showShort(R.string.set_success);
                            } else {
                                ToastUtils.showShort(R.string.setting_change_fail);
                            }
                        }
                    });
                }
            }
        });

        // 弱光开关
        mViewBinding.ivLowPower.setOnClickListener(v -> {
            if (mCurrentDevice.devType == 1) {
                // devType 1 uses the helper call. Other types send a SetProperty JSON for the
                // device's channel.
                int newSwitch = mCurrentDevice.weakLightSwitch == 0 ? 1 : 0;
                getDeviceHelper(mCurrentDevice).setWeakLightSwitch(newSwitch, new CwPanelDeviceHelper.EasyResponse() {
                    @Override
                    public void onResp(boolean success, String response) {

                        if (success) {
                            mCurrentDevice.weakLightSwitch = newSwitch;
                            mViewBinding.ivLowPower.setBackgroundResource(newSwitch == 1 ? R.drawable.power_on
                                    : R.drawable.power_off);
                            if (mCurrentDevice.playerView != null) {
                                // The power-level overlay on the player follows the switch: it is
                                // shown only when the switch is 1.
                                mCurrentDevice.playerView.showPowerLevel(newSwitch == 1);
                            }
                            ToastUtils.showShort(getResources().getString(R.string.set_success));
                        } else {
                            ToastUtils.showShort(getResources().getString(R.string.setting_change_fail));
                        }
                    }
                });
            } else {
                if (mLoading != null) {
                    mLoading.show();
                    timeOutHandler.postDelayed(timeoutRunnable, 15000);
                }
                DataChannelEx ex = new DataChannelEx(mCurrentDevice);
                int newSwitch = mCurrentDevice.weakLightSwitch == 0 ? 1 : 0;
                RspSetProperty property = new RspSetProperty();
                property.setChannel(mCurrentDevice.channelNumber);
                RspSetProperty.SetPropertyDTO dto = new RspSetProperty.SetPropertyDTO();
                dto.setWeakLightSwitch(newSwitch);
                property.setSetProperty(dto);
                ex.sendJsonCmd(JSON.toJSONString(property), true, new CwPanelDeviceHelper.EasyResponse() {
                    @Override
                    public void onResp(boolean success, String response) {
                        if (mLoading != null && mLoading.isShowing()) {
                            timeOutHandler.removeCallbacks(timeoutRunnable);
                            mLoading.dismiss();
                        }

                        if (success) {
                            mCurrentDevice.weakLightSwitch = newSwitch;
                            mViewBinding.ivLowPower.setBackgroundResource(newSwitch == 1 ? R.drawable.power_on
                                    : R.drawable.power_off);
                            if (mCurrentDevice.playerView != null) {
                                mCurrentDevice.playerView.showPowerLevel(newSwitch == 1);
                            }
                            // Only the JSON path also persists the new value, under the device uid
                            // and the key "WeakLightSwitch". The helper path keeps it only in
                            // mCurrentDevice.
                            DevicePreferences.saveInt(P2PApplication.getInstance(), mCurrentDevice.uid,
                                    "WeakLightSwitch", newSwitch);
                            ToastUtils.showShort(getResources().getString(R.string.set_success));
                        } else {
                            ToastUtils.showShort(getResources().getString(R.string.setting_change_fail));
                        }
                    }
                });
            }
        });
        // 横屏状态下的缩放控制
        mViewBinding.llZoomLandscapeScreen.ivZoomIn.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (mCurrentDevice.devType == 2) {
                        if (mCurrentDevice.playerView != null) {
                            LtLivePlayerView player = (LtLivePlayerView) mCurrentDevice.playerView.getPlayer();
                            ltLivePlayerView = player;
                            if(player != null){
                                GlnkPlayer player1 = player.getPlayer();
                                if(player1 != null) player1.sendPTZCmd(6, 1);
                            }
                        }
                    } else {
                        getDeviceHelper(mCurrentDevice).ptzControl(8, 1);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (mCurrentDevice.devType == 2) {
                        if (mCurrentDevice.playerView != null) {
                            LtLivePlayerView player = (LtLivePlayerView) mCurrentDevice.playerView.getPlayer();
                            ltLivePlayerView = player;
                            if(player != null){
                                GlnkPlayer player1 = player.getPlayer();
                                if(player1 != null) player1.sendPTZCmd(0, 0);
                            }
                        }
                    } else {
                        getDeviceHelper(mCurrentDevice).ptzControl(100, 0);
                    }
                    break;
            }
            return true;
        });

        mViewBinding.llZoomLandscapeScreen.ivZoomOut.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (mCurrentDevice.devType == 2) {
                        if (mCurrentDevice.playerView != null) {
                            LtLivePlayerView player = (LtLivePlayerView) mCurrentDevice.playerView.getPlayer();
                            ltLivePlayerView = player;
                            if(player != null){
                                GlnkPlayer player1 = player.getPlayer();
                                if(player1 != null) player1.sendPTZCmd(5, 1);
                            }
                        }
                    } else {
                        getDeviceHelper(mCurrentDevice).ptzControl(9, 1);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (mCurrentDevice.devType == 2) {
                        if (mCurrentDevice.playerView != null) {
                            LtLivePlayerView player = (LtLivePlayerView) mCurrentDevice.playerView.getPlayer();
                            ltLivePlayerView = player;
                            if(player != null){
                                GlnkPlayer player1 = player.getPlayer();
                                if(player1 != null) player1.sendPTZCmd(0, 0);
                            }
                        }
                    } else {
                        getDeviceHelper(mCurrentDevice).ptzControl(100, 0);
                    }
                    break;
            }
            return true;
        });
    }

    public void addPointAf5() {
        PrePointBean prePointBean2 = null;
        // Presets are capped at 16; the device-side value range searched below is 1 to 16, so a
        // full list has no free value to hand out.
        if (mPrePointBeans.size() >= 16) {
            Toast.makeText(LivePlayerActivity.this, "\u6700\u591a\u53ea\u80fd\u6dfb\u52a016\u4e2a\u9884\u7f6e\u70b9,\u8bf7\u5148\u5220\u9664\u90e8\u5206\u9884\u7f6e\u70b9\u540e\u91cd\u8bd5\uff01", Toast.LENGTH_SHORT).show();
        } else {
            try {
                int maxPreValue = 0;
                if (mPrePointBeans.size() != 0) {
                    // Picks the smallest value in 1..16 not yet used by any preset, so gaps left
                    // by deletions are refilled first. For example, existing values {1, 2, 4} give
                    // 3.
                    for (int i = 1; i <= 16; i++) {
                        boolean isContain = false;
                        //差集求预置点的value值
                        for (int j = 0; j < mPrePointBeans.size(); j++) {
                            if (i == mPrePointBeans.get(j).getPrePointValue()) {
                                isContain = true;
                            }
                        }
                        if (!isContain) {
                            maxPreValue = i;
                            break;
                        }
                    }
                } else {
                    maxPreValue = 1;
                }

                // Zero means no free value in 1..16 was found.
                if (maxPreValue != 0) {
                    try {
                        prePointBean2 = new PrePointBean();
                        prePointBean2.setPrePointValue(maxPreValue);
                        prePointBean2.setIotId(mCurrentDevice.uid);
                        // The display name is the preset string plus the value, so a refilled
                        // value reuses the same name it had before.
                        prePointBean2.setName(getString(R.string.preset) + maxPreValue);

                        String fileDir = DCIM_Util.getPrePointPicPathDir(prePointBean2.getIotId());
                        boolean isDir = FileUtils.createOrExistsDir(fileDir);
                        LogUtils.dTag(TAG, "fileDir\u8def\u5f84:" + fileDir);
                        String picFilePath = "";
                        if (isDir) {
                            picFilePath = DCIM_Util.getNowPrePointPicFilePath(prePointBean2.getIotId(), prePointBean2.getPrePointValue());
                            // Any earlier picture for the same device and value is removed first
                            // so the new snapshot is not mixed up with a stale one.
                            if (FileUtils.isFileExists(picFilePath)) {
                                FileUtils.delete(picFilePath);
                            }
                            if (mCurrentDevice.playerView != null) {
                                mCurrentDevice.playerView.snapShotPrepoint(picFilePath);
                            }
                            // The picture path is set only when the directory exists or could be
                            // created; otherwise the bean has no picture path.
                            prePointBean2.setPicPath(picFilePath);

                        }

                        // Devices of type 1 go through the PanelDevice service call; every other
                        // type uses the LT data channel with action code 101, the same code
                        // setPrePoint sends.
                        if (mCurrentDevice.devType == 1) {
                            setPrePoint(mCurrentDevice.uid, new PanelDevice(mCurrentDevice.uid), prePointBean2);
                        } else {
                            setPrePointLt(mCurrentDevice.uid, 101, prePointBean2);
                        }

                        // The bean is added and shown right away, before the device answers; the
                        // callbacks only update its iotId and show a toast, so it stays in the
                        // list either way.
                        mPrePointBeans.add(prePointBean2);
                        prePointAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(LivePlayerActivity.this, getString(R.string.ptz_af5_no_pre), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                ToastUtil.showShort(getString(R.string.ptz_af5_add_exception) + e.getLocalizedMessage());
            }
        }
    }


    /**
     * Returns the checked presets in list order, or an empty list when none are checked.
     */
    private ArrayList<PrePointBean> getSelectDeletePrePoints() {
        ArrayList<PrePointBean> selectPrePoints = new ArrayList<>();
        ArrayList<PrePointBean> prePointBeans = mPrePointBeans;
        //如果选中则添加数据中
        for (int i = 0; i < prePointBeans.size(); i++) {
            PrePointBean bean = prePointBeans.get(i);
            if (bean.isCheck()) {
                selectPrePoints.add(bean);
                LogUtils.dTag(TAG, "\u9884\u7f6e\u70b9\u9009\u62e9\u4e86\uff1a" + bean);
            }
        }

        return selectPrePoints;
    }


    /**
     * The AF5 menu is always made visible; the flag only toggles the config row and each bean's
     * edit mode.
     */
    private void showPointEditMenuBar(boolean show) {
        //af5预置点设置菜单
        mViewBinding.prePointLayout.llAf5Set.setVisibility(View.VISIBLE);
        mViewBinding.prePointLayout.llPeizhi.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        ArrayList<PrePointBean> prePointBeans = mPrePointBeans;
        if (show) {
            for (int i = 0; i < prePointBeans.size(); i++) {
                prePointBeans.get(i).setEditMode(true);
            }
        } else {
            // Leaving edit mode also clears every check mark, so selection does not carry over to
            // the next edit session.
            for (int i = 0; i < prePointBeans.size(); i++) {
                PrePointBean bean = prePointBeans.get(i);
                bean.setEditMode(false);
                bean.setCheck(false);
            }
        }
        prePointAdapter.notifyDataSetChanged();
    }


    /**
     * LT预置点设置
     */
    private void setPrePointLt(String iotId, int actionType, final PrePointBean prePointBean) {
        // The loading dialog and its 15 s timeout are tied together: the callback cancels the
        // timeout only while the dialog is still showing.
        if (mLoading != null) {
            mLoading.show();
            timeOutHandler.postDelayed(timeoutRunnable, 15 * 1000);
        }
        final DataChannelEx lt = new DataChannelEx(mCurrentDevice);
        // The command is built as JSON text, parsed by fastjson into an object, then wrapped with
        // the channel number and serialized again. The name is inserted into the text as it is.
        String value = "{\"ActionType\":" + actionType + ",\"Name\":\"" + prePointBean.getName() + "\",\"Step\":" + prePointBean.getPrePointValue()
                + ",}";
        String realValue = "{\"PTZActionControl\":" + value + "}";
        LtServiceReq ltServiceReq = new LtServiceReq();
        ltServiceReq.setChannel(mCurrentDevice.channelNumber);
        ltServiceReq.setServices(JSON.parseObject(realValue));
        String msg = JSON.toJSONString(ltServiceReq);
        lt.sendJsonCmd(msg, true, new CwPanelDeviceHelper.EasyResponse() {
            @Override
            public void onResp(boolean result, String body) {
                if (mLoading != null && mLoading.isShowing()) {
                    timeOutHandler.removeCallbacks(timeoutRunnable);
                    mLoading.dismiss();
                }
                if (result) {
                    prePointBean.setIotId(iotId);
                    prePointAdapter.notifyDataSetChanged();
                    ToastUtil.showShort(getString(R.string.ptz_af5_set_pre_success));
                } else {
                    ToastUtil.showShort(getString(R.string.ptz_af5_set_pre_fail) + ("[" + body + "]"));
                }
            }
        });
    }

    /**
     * 调用LT预置点
     */
    public void callPrePointLt(int actionType, final int step) {
        // Calling a preset shows no loading dialog and arms no timeout; the result only shows a
        // toast.
        DataChannelEx lt = new DataChannelEx(mCurrentDevice);
        String value = "{\"ActionType\":" + actionType + ",\"Step\":" + step + ",}";
        String realValue = "{\"PTZActionControl\":" + value + "}";
        LtServiceReq ltServiceReq = new LtServiceReq();
        ltServiceReq.setChannel(mCurrentDevice.channelNumber);
        ltServiceReq.setServices(JSON.parseObject(realValue));
        String msg = JSON.toJSONString(ltServiceReq);
        lt.sendJsonCmd(msg, true, new CwPanelDeviceHelper.EasyResponse() {
            @Override
            public void onResp(boolean result, String body) {
                if (result) {
                    ToastUtil.showShort(getString(R.string.ptz_af5_call_pre_success));
                } else {
                    ToastUtil.showShort(getString(R.string.ptz_af5_call_pre_fail) + ("[" + body + "]"));
                }
            }
        });
    }

    /**
     * 删除lt预置点
     */
    public void deletePrePointLt(int actionType, final PrePointBean prePointBean, int i, int size) {
        // Called once per selected preset; i is this preset's position and size is the number of
        // presets being deleted in the batch.
        if (mLoading != null) {
            mLoading.show();
            timeOutHandler.postDelayed(timeoutRunnable, 15 * 1000);
        }

        DataChannelEx lt = new DataChannelEx(mCurrentDevice);
        String value = "{\"ActionType\":" + actionType + ",\"Step\":" + prePointBean.getPrePointValue() + ",}";
        String realValue = "{\"PTZActionControl\":" + value + "}";
        LtServiceReq ltServiceReq = new LtServiceReq();
        ltServiceReq.setChannel(mCurrentDevice.channelNumber);
        ltServiceReq.setServices(JSON.parseObject(realValue));
        String msg = JSON.toJSONString(ltServiceReq);
        lt.sendJsonCmd(msg, true, new CwPanelDeviceHelper.EasyResponse() {
            @Override
            public void onResp(boolean result, String body) {
                if (mLoading != null && mLoading.isShowing()) {
                    timeOutHandler.removeCallbacks(timeoutRunnable);
                    mLoading.dismiss();
                }
                if (!result) {
                    LogUtils.dTag(TAG, "error:" + (body));
                } else {
                    // Each successful response removes its own bean and picture; only the
                    // response for the last index shows the success toast.
                    FileUtils.delete(prePointBean.getPicPath());
                    mPrePointBeans.remove(prePointBean);
                    prePointAdapter.setData(mPrePointBeans);
                    if (i == (size - 1)) {
                        ToastUtil.showShort(getString(R.string.ptz_af5_del_pre_success));
                    }
                }
                showPointEditMenuBar(false);
            }
        });
    }

    /**
     * 添加lt首页
     */
    public void setHomePointLt(int actionType, String duration, final PrePointBean prePointBean) {
        // duration is put into the JSON text without quotes, so it must be a valid JSON number or
        // literal or the parse below throws.
        if (mLoading != null) {
            mLoading.show();
            timeOutHandler.postDelayed(timeoutRunnable, 15 * 1000);
        }

        DataChannelEx lt = new DataChannelEx(mCurrentDevice);
        String value = "{\"ActionType\":" + actionType + ",\"duration\":" + duration + ",\"Step\":" + prePointBean.getPrePointValue() + ",}";
        String realValue = "{\"PTZActionControl\":" + value + "}";
        LtServiceReq ltServiceReq = new LtServiceReq();
        ltServiceReq.setChannel(mCurrentDevice.channelNumber);
        ltServiceReq.setServices(JSON.parseObject(realValue));
        String msg = JSON.toJSONString(ltServiceReq);
        lt.sendJsonCmd(msg, true, new CwPanelDeviceHelper.EasyResponse() {
            @Override
            public void onResp(boolean result, String body) {
                if (mLoading != null && mLoading.isShowing()) {
                    timeOutHandler.removeCallbacks(timeoutRunnable);
                    mLoading.dismiss();
                }
                if (!result) {
                    LogUtils.dTag(TAG, "error:" + (body));
                    ToastUtil.showShort(getString(R.string.ptz_af5_set_ks_fail) + ("[" + body + "]"));
                } else {
                    ToastUtil.showShort(getString(R.string.ptz_af5_set_ks_success));
                    prePointAdapter.setData(mPrePointBeans);
                }
                showPointEditMenuBar(false);
            }
        });

    }


    /**
     * 删除lt首页
     */
    public void deleteHomePointLt(int actionType) {
        if (mLoading != null) {
            mLoading.show();
            timeOutHandler.postDelayed(timeoutRunnable, 15 * 1000);
        }

        DataChannelEx lt = new DataChannelEx(mCurrentDevice);
        // Step is always 0 here because no particular preset is targeted.
        String value = "{\"ActionType\":" + actionType + ",\"Step\":0" + ",}";
        String realValue = "{\"PTZActionControl\":" + value + "}";
        LtServiceReq ltServiceReq = new LtServiceReq();
        ltServiceReq.setChannel(mCurrentDevice.channelNumber);
        ltServiceReq.setServices(JSON.parseObject(realValue));
        String msg = JSON.toJSONString(ltServiceReq);
        lt.sendJsonCmd(msg, true, new CwPanelDeviceHelper.EasyResponse() {
            @Override
            public void onResp(boolean result, String body) {
                if (mLoading != null && mLoading.isShowing()) {
                    timeOutHandler.removeCallbacks(timeoutRunnable);
                    mLoading.dismiss();
                }
                if (!result) {
                    LogUtils.dTag(TAG, "error:" + (body));
                    ToastUtil.showShort(getString(R.string.ptz_af5_del_ks_fail) + ("[" + body + "]"));
                } else {
                    ToastUtil.showShort(getString(R.string.ptz_af5_del_ks_success));
                }
                showPointEditMenuBar(false);
            }
        });

    }


    //af5预置点设置
    public void setPrePoint(String iotId, PanelDevice panelDevice, PrePointBean prePointBean) {
        // Sends action code 101 with the preset value and name; on success the bean's iotId is set
        // and the list refreshed.
        CwInvokeServiceParams serviceParams = new CwInvokeServiceParams();
        serviceParams.setIdentifier("PTZActionControl");
        serviceParams.setIotId(iotId);
        serviceParams.addArg("ActionType", 101);
        serviceParams.addArg("Step", prePointBean.getPrePointValue());
        serviceParams.addArg("Name", prePointBean.getName());

        // If the passed device is not initialised, a new PanelDevice is created and initialised,
        // and the service is invoked only after init succeeds. A failed init shows the failure.
        if (panelDevice.isInit()) {
            panelDevice.invokeService(serviceParams.toJsonString(), (success, data) -> {
                if (success) {
                    prePointBean.setIotId(iotId);
                    prePointAdapter.notifyDataSetChanged();
                    ToastUtil.showShort(getString(R.string.ptz_af5_set_pre_success));
                } else {
                    ToastUtil.showShort(getString(R.string.ptz_af5_set_pre_fail));
                }
            });
        } else {
            //设备未初始化时新建Device并初始化
            PanelDevice panelDevice1 = new PanelDevice(iotId);
            panelDevice1.init(AppUtils.getApp(), (success, data) -> {
                if (success) {
                    panelDevice1.invokeService(serviceParams.toJsonString(),
                            (success1, data1) -> {
                                if (success1) {
                                    prePointBean.setIotId(iotId);
                                    prePointAdapter.notifyDataSetChanged();
                                    ToastUtil.showShort(getString(R.string.ptz_af5_set_pre_success));
                                } else {
                                    ToastUtil.showShort(getString(R.string.ptz_af5_set_pre_fail));
                                }
                            });
                } else {
                    ToastUtil.showShort(getString(R.string.ptz_af5_set_pre_fail));
                }
            });
        }
    }

    //af5调用预置点
    public void callPrePoint(String iotId, PanelDevice panelDevice, final int step) {
        // Same init-or-invoke flow as setPrePoint, with action code 102 and the given step.
        CwInvokeServiceParams serviceParams = new CwInvokeServiceParams();
        serviceParams.setIdentifier("PTZActionControl");
        serviceParams.setIotId(iotId);
        serviceParams.addArg("ActionType", 102);
        serviceParams.addArg("Step", step);
        if (panelDevice.isInit()) {
            panelDevice.invokeService(serviceParams.toJsonString(), (success, data) -> {
                if (success) {
                    ToastUtil.showShort(getString(R.string.ptz_af5_call_pre_success));
                } else {
                    ToastUtil.showShort(getString(R.string.ptz_af5_call_pre_fail));
                }
            });
        } else {
            PanelDevice panelDevice1 = new PanelDevice(iotId);
            panelDevice1.init(AppUtils.getApp(), (success, data) -> {
                if (success) {
                    panelDevice1.invokeService(serviceParams.toJsonString(), (success1, data1) -> {
                        LogUtils.dTag(TAG, "success:" + success1 + ",data:" + data1);
                        if (success1) {
                            ToastUtil.showShort(getString(R.string.ptz_af5_call_pre_success));
                        } else {
                            ToastUtil.showShort(getString(R.string.ptz_af5_call_pre_fail));
                        }
                    });
                }
            });
        }
    }


    //af5删除预置点
    public void deletePrePoint(String iotId, PanelDevice panelDevice, PrePointBean prePointBean, int i, int size) {
        CwInvokeServiceParams serviceParams = new CwInvokeServiceParams();
        serviceParams.setIdentifier("PTZActionControl");
        serviceParams.setIotId(iotId);
        serviceParams.addArg("ActionType", 107);
        serviceParams.addArg("Step", prePointBean.getPrePointValue());
        CwPanelDeviceHelper.invokeWhenInit(AppUtils.getApp(), panelDevice, serviceParams.toJsonString(), (success, data) -> {
            LogUtils.dTag(TAG, "success:" + success + ",data:" + data);
            if (!success) {
                // On failure, data is cast to AError to read its message.
                LogUtils.dTag(TAG, "error:" + (((AError) data).getMsg()));
                ToastUtil.showShort(getString(R.string.ptz_af5_del_pre_fail));
            } else {
                // As in deletePrePointLt, each success removes its bean and only the last index
                // shows the success toast.
                FileUtils.delete(prePointBean.getPicPath());
                mPrePointBeans.remove(prePointBean);
                prePointAdapter.setData(mPrePointBeans);
                if (i == (size - 1)) {
                    ToastUtil.showShort(getString(R.string.ptz_af5_del_pre_success));
                }
            }
            // Runs on every response, success or failure, so edit mode ends after the first reply
            // of a batch.
            showPointEditMenuBar(false);
        });
    }


    //af5设置首页点
    public void setHomePoint(final String iotId, PanelDevice panelDevice, PrePointBean prePointBean, String duration) {
        CwInvokeServiceParams serviceParams = new CwInvokeServiceParams();
        serviceParams.setIdentifier("PTZActionControl");
        serviceParams.setIotId(iotId);
        serviceParams.addArg("ActionType", 133);
        // Integer.parseInt throws NumberFormatException for an empty or non-numeric duration, and
        // this happens before anything is sent.
        serviceParams.addArg("duration", Integer.parseInt(duration));
        serviceParams.addArg("Step", prePointBean.getPrePointValue());
        CwPanelDeviceHelper.invokeWhenInit(AppUtils.getApp(), panelDevice, serviceParams.toJsonString(), (success, data) -> {
            LogUtils.dTag(TAG, "success:" + success + ",data:" + data);
            if (!success) {
                LogUtils.dTag(TAG, "error:" + (((AError) data).getMsg()));
                ToastUtil.showShort(getString(R.string.ptz_af5_set_ks_fail));
            } else {
                ToastUtil.showShort(getString(R.string.ptz_af5_set_ks_success));
                // The list is re-set on success to redraw the presets.
                prePointAdapter.setData(mPrePointBeans);
            }
            showPointEditMenuBar(false);
        });
    }


    //删除首页点
    public void deleteHomePoint(String iotId, PanelDevice panelDevice) {
        CwInvokeServiceParams serviceParams = new CwInvokeServiceParams();
        serviceParams.setIdentifier("PTZActionControl");
        serviceParams.setIotId(iotId);
        serviceParams.addArg("ActionType", 134);
        // Step 0 is sent because removing the home point does not refer to a stored preset value.
        serviceParams.addArg("Step", 0);
        CwPanelDeviceHelper.invokeWhenInit(AppUtils.getApp(), panelDevice, serviceParams.toJsonString(), (success, data) -> {
            LogUtils.dTag(TAG, "success:" + success + ",data:" + data);
            if (!success) {
                LogUtils.dTag(TAG, "error:" + (((AError) data).getMsg()));
                ToastUtil.showShort(getString(R.string.ptz_af5_del_ks_fail));
            } else {
                ToastUtil.showShort(getString(R.string.ptz_af5_del_ks_success));
            }
            showPointEditMenuBar(false);
        });
    }
    /* p2p 预置点逻辑 */

    private void originalProtocolCallPrePoint(int PrePoint) {
        // Code 102 calls a preset. The reply is shown on the UI thread, and a failure shows the
        // range message.
        getDeviceHelper(mCurrentDevice).ptzControl(102, PrePoint, (success, tag) -> runOnUiThread(() -> {
            if (success) {
                Toast.makeText(this, getString(R.string.ptz_preset_call_success), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, getString(R.string.ptz_preset_range), Toast.LENGTH_SHORT).show();
            }
        }));
    }

    private void originalMoreProtocolCallPrePoint(int prePoint) {
        // The dialog field starts at "1", with its region set to 1 to 255. The prePoint argument
        // is not read. The number always comes from the field.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.preset_input_dialog_layout, null);
        final RegionNumberEditText et_input_preset = dialogView.findViewById(R.id.et_input_preset);
        et_input_preset.setRegion(1, 255);
        et_input_preset.setText("1");
        et_input_preset.setSelectAllOnFocus(true);
        MessageDialog
                .show(this, getString(R.string.ptz_preset_call_tip), "", getString(R.string.ptz_preset_call), getString(R.string.cancel))
                .setCustomView(dialogView)
                .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        try {
                            // An empty or non-numeric entry throws here. The exception is only
                            // logged, and nothing is sent.
                            int preset_num = Integer.parseInt(et_input_preset.getEditableText().toString());

                            getDeviceHelper(mCurrentDevice).ptzControl(102, preset_num, new CwPanelDeviceHelper.EasyResponse() {
                                @Override
                                public void onResp(boolean success, String msg) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (success) {
                                                Toast.makeText(LivePlayerActivity.this, getString(R.string.ptz_preset_call_success), Toast.LENGTH_SHORT).show();
                                            } else
                                                Toast.makeText(LivePlayerActivity.this, getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
                                        }
                                    });

                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Selects the field text again, so the next number typed replaces it.
                        et_input_preset.selectAll();
                        return false;
                    }
                });
    }

    /**
     * Reads a preset number from a dialog and saves the current view under it with code 101. For
     * presets 1 to 5, it also stores a thumbnail of the live picture.
     */
    private void originalProtocolSetPrePointNotAdvanceSet() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.preset_input_dialog_layout, null);
        RegionNumberEditText editText = dialogView.findViewById(R.id.et_input_preset);
        editText.setRegion(1, 255);
        editText.setText("1");
        editText.setSelectAllOnFocus(true);
        MessageDialog.show(this, getString(R.string.ptz_preset_set_tip), "", getString(R.string.ptz_preset_set), getString(R.string.cancel))
                .setCustomView(dialogView)
                .setOnOkButtonClickListener((baseDialog, v) -> {
                            String s = editText.getText().toString();
                            int index;
                            // An empty or non-numeric entry shows the input tip and sends nothing.
                            if (TextUtils.isEmpty(s)) {
                                Toast.makeText(P2PApplication.getInstance().getApplicationContext(), getString(R.string.ptz_preset_call_tip), Toast.LENGTH_SHORT).show();
                                return false;
                            } else {
                                try {
                                    index = Integer.parseInt(s);
                                } catch (NumberFormatException e) {
                                    Toast.makeText(P2PApplication.getInstance().getApplicationContext(), getString(R.string.ptz_preset_call_tip), Toast.LENGTH_SHORT).show();
                                    return false;
                                }
                            }

                            // Only values from 1 to 255 are sent. Anything else shows the range
                            // message.
                            if (!TextUtils.isEmpty(s) && index >= 1 && index <= 255) {
                                // p2p 预置点从1 开始
                                getDeviceHelper(mCurrentDevice).ptzControl(101, index, new CwPanelDeviceHelper.EasyResponse() {
                                    @Override
                                    public void onResp(boolean b, String s) {
                                        // The reply is ignored once the activity is finishing.
                                        if (!isFinishing()) {
                                            if (b) {
                                                Toast.makeText(LivePlayerActivity.this, getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
                                            } else
                                                Toast.makeText(LivePlayerActivity.this, getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });

                                //更新预置点预览帧
                                if (index < 6) {
                                    if (mCurrentDevice.playerView != null) {
                                        bitmap = mCurrentDevice.playerView.prePointSnapShot();
                                    }
                                    if (bitmap != null) {
                                        // The thumbnail key is the uid, plus the channel for
                                        // device type 2. For example, uid "ABC" on channel 3 with
                                        // preset 4 gives "ABC_CH3_preset4.jpg" under
                                        // DCIM_THUMB_TMP.
                                        String devMark = mCurrentDevice.devType == 2 ? (mCurrentDevice.uid + "_CH" + mCurrentDevice.channelNumber) : mCurrentDevice.uid;
                                        // Scaling and writing the file run on the executor, off
                                        // the UI thread. The slot is updated back on the UI
                                        // thread, and only if PrePointTools.save returns true and
                                        // the activity is not finishing.
                                        executor.execute(() -> {
                                            // Thumbnails are always scaled to 200 x 150 pixels,
                                            // whatever the snapshot size.
                                            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, 200, 150, true);
                                            String path = ExtraFunc.DCIM_THUMB_TMP + "/" + devMark + "_preset" + index + ".jpg";
                                            ExtraFunc.SaveBitmapToImage(scaled, path, null, () -> {
                                                runOnUiThread(() -> {
                                                    PrePointTools.PrePointBean preset = new PrePointTools.PrePointBean(devMark, index, path);
                                                    if (PrePointTools.save(preset) && !LivePlayerActivity.this.isFinishing()) {
                                                        ImageView imageView = getPrePointImageView(index);
                                                        setPresetPreviewFile(imageView, preset);
                                                    }
                                                });
                                            });
                                        });
                                    }
                                }
                            } else {
                                Toast.makeText(P2PApplication.getInstance().getApplicationContext(), getString(R.string.ptz_preset_range), Toast.LENGTH_SHORT).show();
                            }

                            return false;
                        }
                );
    }

    private void originalProtocolSetPrePoint(boolean isMore, int prePoint) {
        // Only presets 1 to 255 are sent. Anything else shows the range message and sends nothing.
        if (prePoint >= 1 && prePoint <= 255) {
            // p2p 预置点从1 开始
            getDeviceHelper(mCurrentDevice).ptzControl(101, prePoint, new CwPanelDeviceHelper.EasyResponse() {
                @Override
                public void onResp(boolean b, String s) {
                    if (!isFinishing()) {
                        if (b) {
                            Toast.makeText(LivePlayerActivity.this, getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
                        } else
                            Toast.makeText(LivePlayerActivity.this, getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            //更新预置点预览帧
            if (prePoint <= 6) {
                if (mCurrentDevice.playerView != null) {
                    bitmap = mCurrentDevice.playerView.prePointSnapShot();
                }
                if (bitmap != null) {
                    // Unlike the dialog path, the key here is the uid alone, with no channel
                    // suffix. For example, uid "ABC" and preset 6 give "ABC_preset6.jpg".
                    String devMark = mCurrentDevice.uid;
                    executor.execute(() -> {
                        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, 200, 150, true);
                        String path = ExtraFunc.DCIM_THUMB_TMP + "/" + devMark + "_preset" + prePoint + ".jpg";
                        ExtraFunc.SaveBitmapToImage(scaled, path, null, () -> {
                            runOnUiThread(() -> {
                                PrePointTools.PrePointBean preset = new PrePointTools.PrePointBean(devMark, prePoint, path);
                                if (PrePointTools.save(preset) && !LivePlayerActivity.this.isFinishing()) {
                                    ImageView imageView = getPrePointImageView(prePoint);
                                    setPresetPreviewFile(imageView, preset);
                                }

                            });
                        });
                    });
                }
            }
        } else {
            Toast.makeText(P2PApplication.getInstance().getApplicationContext(), getString(R.string.ptz_preset_range), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * When isMore is true, the given preset is deleted at once with no dialog. Otherwise the
     * number is read from a dialog field that starts at "1".
     */
    private void originalProtocolDelPrePoint(boolean isMore, int prePoint) {
        if (isMore) {
            getDeviceHelper(mCurrentDevice).ptzControl(107, prePoint, new CwPanelDeviceHelper.EasyResponse() {
                @Override
                public void onResp(boolean b, String s) {
                    if (b) {
                        Toast.makeText(LivePlayerActivity.this, getString(R.string.ptz_predel_success), Toast.LENGTH_SHORT).show();
                        // The stored preview is cleared only after the device confirms the delete.
                        // The slot image is reset only if the stored record was found and removed.
                        PrePointTools.PrePointBean bean = PrePointTools.get(mCurrentDevice, prePoint);
                        if (bean != null) {
                            if (PrePointTools.remove(mCurrentDevice, bean)) {
                                ImageView imageView = getPrePointImageView(prePoint);
                                setPresetPreviewFile(imageView, null);
                            }
                        }
                    } else
                        Toast.makeText(LivePlayerActivity.this, getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            View dialogView = LayoutInflater.from(this).inflate(R.layout.predelete_input_dialog_layout, null);
            RegionNumberEditText editText = dialogView.findViewById(R.id.et_input_preset);
            editText.setRegion(1, 255);
            editText.setText("1");
            editText.setSelectAllOnFocus(true);
            MessageDialog.show(this, getString(R.string.ptz_delete_set_tip), "", getString(R.string.ptz_delete), getString(R.string.cancel))
                    .setCustomView(dialogView)
                    .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                                                    @Override
                                                    public boolean onClick(BaseDialog baseDialog, View v) {

                                                        try {
                                                            // An empty or non-numeric entry throws here. Nothing
                                                            // is sent, and this path returns true instead of
                                                            // false to the dialog.
                                                            int preset_num = Integer.parseInt(editText.getEditableText().toString());
                                                            //107,预置点删除功能，参数1-255       //p2p预置点从1开始
                                                            getDeviceHelper(mCurrentDevice).ptzControl(107, preset_num, new CwPanelDeviceHelper.EasyResponse() {
                                                                @Override
                                                                public void onResp(boolean b, String s) {
                                                                    if (b) {
                                                                        Toast.makeText(LivePlayerActivity.this, getString(R.string.ptz_predel_success), Toast.LENGTH_SHORT).show();
                                                                        PrePointTools.PrePointBean bean = PrePointTools.get(mCurrentDevice, preset_num);
                                                                        if (bean != null) {
                                                                            if (PrePointTools.remove(mCurrentDevice, bean)) {
                                                                                ImageView imageView = getPrePointImageView(preset_num);
                                                                                setPresetPreviewFile(imageView, null);
                                                                            }
                                                                        }
                                                                    } else
                                                                        Toast.makeText(LivePlayerActivity.this, getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
                                                                }
                                                            });
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                            return true;
                                                        }
                                                        return false;
                                                    }

                                                }
                    );

        }
    }

    /**
     * Preset numbers are 1-based, but the slot views are named from zero: preset 1 maps to
     * btnPresetZero or btnPreset0. With supportSeniorSet, presets 1 to 6 have a slot. Without it,
     * only 1 to 5 do. Any other number returns null.
     */
    private ImageView getPrePointImageView(int prePoint) {
        if (supportSeniorSet) {
            switch (prePoint) {
                case 1:
                    return mViewBinding.prePointLayout.btnPresetZero;
                case 2:
                    return mViewBinding.prePointLayout.btnPresetOne;
                case 3:
                    return mViewBinding.prePointLayout.btnPresetTwo;
                case 4:
                    return mViewBinding.prePointLayout.btnPresetThree;
                case 5:
                    return mViewBinding.prePointLayout.btnPresetFour;
                case 6:
                    return mViewBinding.prePointLayout.btnPresetFive;
            }
        } else {
            if (prePoint == 1) {
                return mViewBinding.prePointLayout.btnPreset0;
            } else if (prePoint == 2) {
                return mViewBinding.prePointLayout.btnPreset1;
            } else if (prePoint == 3) {
                return mViewBinding.prePointLayout.btnPreset2;
            } else if (prePoint == 4) {
                return mViewBinding.prePointLayout.btnPreset3;
            } else if (prePoint == 5) {
                return mViewBinding.prePointLayout.btnPreset4;
            }
        }
        return null;
    }

    //p2p的云台操作
    private void ptzDirectionOperation(int operation) {
        // Operation 0 is stop, and 1 to 4 are directions. Device type 2 goes through the
        // GlnkPlayer with codes 9 to 12. Other devices go through the helper with codes 2, 3, 0
        // and 1 respectively.
        switch (operation) {
            case 0:
                sendStopPTZCommand(0);
                return;
            case 1:
                if (mCurrentDevice.devType == 2) {
                    if (mCurrentDevice.playerView != null) {
                        ltLivePlayerView = (LtLivePlayerView) mCurrentDevice.playerView.getPlayer();
                        if (ltLivePlayerView != null) {
                            GlnkPlayer player = ltLivePlayerView.getPlayer();
                            if (player != null) {
                                // On the GlnkPlayer path, (0, 0) is the same call
                                // sendStopPTZCommand uses to stop. It is sent just before the new
                                // direction command.
                                player.sendPTZCmd(0, 0);
                                player.sendPTZCmd(9, 5);
                            }
                        }
                    }
                } else {
                    getDeviceHelper(mCurrentDevice).ptzControl(2, 5);
                }
                // Clears every pending callback and message on mainHandler, including stop resends
                // still queued from an earlier release. Without this, a queued stop would halt the
                // movement that was just started.
                mainHandler.removeCallbacksAndMessages(null);
                break;
            case 2:
                if (mCurrentDevice.devType == 2) {
                    if (mCurrentDevice.playerView != null) {
                        ltLivePlayerView = (LtLivePlayerView) mCurrentDevice.playerView.getPlayer();
                        if (ltLivePlayerView != null) {
                            GlnkPlayer player = ltLivePlayerView.getPlayer();
                            if (player != null) {
                                player.sendPTZCmd(0, 0);
                                player.sendPTZCmd(10, 5);
                            }
                        }
                    }
                } else {
                    getDeviceHelper(mCurrentDevice).ptzControl(3, 5);
                }
                mainHandler.removeCallbacksAndMessages(null);
                break;
            case 3:
                if (mCurrentDevice.devType == 2) {
                    if (mCurrentDevice.playerView != null) {
                        ltLivePlayerView = (LtLivePlayerView) mCurrentDevice.playerView.getPlayer();
                        if (ltLivePlayerView != null) {
                            GlnkPlayer player = ltLivePlayerView.getPlayer();
                            if (player != null) {
                                player.sendPTZCmd(0, 0);
                                player.sendPTZCmd(11, 5);
                            }
                        }
                    }
                } else {
                    getDeviceHelper(mCurrentDevice).ptzControl(0, 5);
                }
                mainHandler.removeCallbacksAndMessages(null);
                break;
            case 4:
                if (mCurrentDevice.devType == 2) {
                    if (mCurrentDevice.playerView != null) {
                        ltLivePlayerView = (LtLivePlayerView) mCurrentDevice.playerView.getPlayer();
                        if (ltLivePlayerView != null) {
                            GlnkPlayer player = ltLivePlayerView.getPlayer();
                            if (player != null) {
                                player.sendPTZCmd(0, 0);
                                player.sendPTZCmd(12, 5);
                            }
                        }
                    }
                } else {
                    getDeviceHelper(mCurrentDevice).ptzControl(1, 5);
                }
                mainHandler.removeCallbacksAndMessages(null);
                break;
        }
    }

    //发送云台停止指令，每隔500毫秒重发，共发送4次[p2p]
    private void sendStopPTZCommand(int index) {
        if (mCurrentDevice != null) {
            Runnable runnable = () -> {
                if (mCurrentDevice.devType == 2) {
                    if (mCurrentDevice.playerView != null) {
                        ltLivePlayerView = (LtLivePlayerView) mCurrentDevice.playerView.getPlayer();
                        if (ltLivePlayerView != null) {
                            if (ltLivePlayerView.getPlayer() != null) {
                                GlnkPlayer player = ltLivePlayerView.getPlayer();
                                if (player != null) {
                                    player.sendPTZCmd(0, 0);
                                }
                            }
                        }
                    }
                } else {
                    // Code 100 with argument 0 is the helper-path stop.
                    getDeviceHelper(mCurrentDevice).ptzControl(100, 0);
                }
            };
            new Thread(runnable).start();
            if (index < 3) {
                mainHandler.postDelayed(() -> {
                    sendStopPTZCommand(index + 1);
                }, 500);
            }
        }
    }
    /**
     * Gives each device a new CommonPlayerView indexed by its list position and updates the
     * devices in place. The same list is returned, and null is returned when the input is null.
     */
    private List<DeviceManager.Device> addViewIdToDevices(List<DeviceManager.Device> devices) {
        if (devices != null) {
            for (int i = 0; i < devices.size(); i++) {
                CommonPlayerView p = new CommonPlayerView(this, i);

                DeviceManager.Device d = devices.get(i);
                d.isRealDevice = true;
                d.playerView = p;
                // The flag is recomputed on every call, so a device never keeps a value from an
                // earlier pass.
                if (d.isNVR && d.status == 0) {
                    d.isNvrNoAddPlaySubDevice = true;
                } else {
                    d.isNvrNoAddPlaySubDevice = false;
                }
                // This is called after the fields above are set, so the view receives a device
                // that is already marked and linked to it.
                p.setDevice(d, mViewBinding.vpLivePlayer);
            }
        }

        return devices;
    }

    /**
     * mCurrentDevice is updated before the split, so the panels that follow refer to the
     * double-clicked device.
     */
    private void handlePlayerDoubleClick(DeviceManager.Device device) {
        mCurrentDevice = device;
        splitPlayer(1, device);
    }

    /**
     * Passing false to the hide call makes the selection border visible. A null player is ignored.
     */
    private void showPlayerSelectBoundView(CommonPlayerView player) {
        if (player != null) {
            player.hidePlayerSelectBoundView(false);
        }
    }

    /**
     * Every preset and advanced item is hidden first and then shown again from the flags, so
     * controls from a previously selected device never stay on screen. When supportPtzCtrl is set,
     * mCurrentDevice must be non-null because its fields are read without a check.
     */
    private void filterateNotSupport() {
        mViewBinding.prePointLayout.presetLayout.setVisibility(View.GONE);
        mViewBinding.prePointLayout.afFourPresetLayout.setVisibility(View.GONE);
        mViewBinding.prePointLayout.afFivePresetLayout.setVisibility(View.GONE);
        mViewBinding.advanceConfigLayout.getRoot().setVisibility(View.GONE);
        mViewBinding.advanceConfigLayout.llTracking.setVisibility(View.GONE);
        mViewBinding.advanceConfigLayout.llCruise.setVisibility(View.GONE);
        mViewBinding.advanceConfigLayout.llScanning.setVisibility(View.GONE);
        mViewBinding.tvAddPrePoint.setVisibility(View.GONE);
        mViewBinding.prePointLayout.tvAf5Set.setVisibility(View.GONE);
        mViewBinding.prePointLayout.tvAf5CuriseSet.setVisibility(View.GONE);
        mViewBinding.prePointLayout.tvAf5ScanSet.setVisibility(View.GONE);
        mViewBinding.prePointLayout.llPeizhi.setVisibility(View.GONE);
        mViewBinding.prePointLayout.llXunhang.setVisibility(View.GONE);
        mViewBinding.prePointLayout.llSaomiao.setVisibility(View.GONE);

        if (supportPtzCtrl) {
            // Without all-control, zoom, focus and pan are all shown. With it, an unsupported
            // control stays in place but is dimmed to 0.2 alpha and made unclickable.
            if (!supportAllCtrl) {
                mViewBinding.ptzCtrlLayout.clLiveZoomLayout.setVisibility(View.VISIBLE);
                mViewBinding.ptzCtrlLayout.clLiveFocusLayout.setVisibility(View.VISIBLE);
                mViewBinding.ptzCtrlLayout.panControlView.setVisibility(View.VISIBLE);
            } else {
                if (!supportScale) {
                    mViewBinding.ptzCtrlLayout.clLiveZoomLayout.setClickable(false);
                    mViewBinding.ptzCtrlLayout.clLiveZoomLayout.setClickable(false);
                    mViewBinding.ptzCtrlLayout.clLiveZoomLayout.setAlpha(0.2f);
                    mViewBinding.ptzCtrlLayout.clLiveZoomLayout.setBackgroundColor(
                            ContextCompat.getColor(this, R.color.white_trans));
                } else {
                    mViewBinding.ptzCtrlLayout.clLiveZoomLayout.setClickable(true);
                    mViewBinding.ptzCtrlLayout.clLiveZoomLayout.setAlpha(1.0f);
                    mViewBinding.ptzCtrlLayout.clLiveZoomLayout.setBackgroundColor(
                            ContextCompat.getColor(this, R.color.transparent));
                }

                if (!supportFocus) {
                    mViewBinding.ptzCtrlLayout.clLiveFocusLayout.setClickable(false);
                    mViewBinding.ptzCtrlLayout.clLiveFocusLayout.setAlpha(0.2f);
                    mViewBinding.ptzCtrlLayout.clLiveFocusLayout.setBackgroundColor(
                            ContextCompat.getColor(this, R.color.white_trans));
                } else {
                    mViewBinding.ptzCtrlLayout.clLiveFocusLayout.setClickable(true);
                    mViewBinding.ptzCtrlLayout.clLiveFocusLayout.setAlpha(1.0f);
                    mViewBinding.ptzCtrlLayout.clLiveFocusLayout.setBackgroundColor(
                            ContextCompat.getColor(this, R.color.transparent));
                }

                // Zoom and focus appear only when at least one of them is supported and digital
                // zoom is absent. INVISIBLE keeps their layout space.
                if ((supportScale || supportFocus) && !isSupportDigitZoom) {
                    mViewBinding.ptzCtrlLayout.clLiveZoomLayout.setVisibility(View.VISIBLE);
                    mViewBinding.ptzCtrlLayout.clLiveFocusLayout.setVisibility(View.VISIBLE);
                } else {
                    mViewBinding.ptzCtrlLayout.clLiveZoomLayout.setVisibility(View.INVISIBLE);
                    mViewBinding.ptzCtrlLayout.clLiveFocusLayout.setVisibility(View.INVISIBLE);
                }
            }

            // The speed row is hidden only when speed is supported and the device reports -1.
            // Otherwise the slider maximum is 10 with senior settings and 5 without.
            if (supportSpeed && mCurrentDevice.ptzSpeed == -1) {
                mViewBinding.ptzCtrlLayout.llDirectSpeech.setVisibility(View.GONE);
            } else {
                if (supportSeniorSet) {
                    mViewBinding.ptzCtrlLayout.sbSpeed.getConfigBuilder().max(10f).build();
                } else {
                    mViewBinding.ptzCtrlLayout.sbSpeed.getConfigBuilder().max(5f).build();
                }

                // A negative speed shows the default of 3 and leaves cloudSpeedValue unchanged. A
                // speed of 7, for example, sets cloudSpeedValue to 7, the slider to 7 and the
                // label to "7".
                if (mCurrentDevice.ptzSpeed < 0) {
                    mViewBinding.ptzCtrlLayout.sbSpeed.setProgress(3f);
                    mViewBinding.ptzCtrlLayout.tvSpeedValue.setText("3");
                } else {
                    int s = mCurrentDevice.ptzSpeed;
                    cloudSpeedValue = s;
                    mViewBinding.ptzCtrlLayout.sbSpeed.setProgress((float) s);
                    mViewBinding.ptzCtrlLayout.tvSpeedValue.setText(s + "");
                }
            }

            if (!supportLenCover) {
                mViewBinding.llLenCover.setVisibility(View.GONE);
            } else {
                // Only the "on" image is set here, so the row keeps whatever image it already has
                // for any other value. showTabContent sets both states.
                if (mCurrentDevice.lensCover == 1) {
                    mViewBinding.ivLenCover.setBackgroundResource(R.drawable.cover_on);
                }
            }

            // Set the power level display or the low power switch
            if (mCurrentDevice.devType == 2) {
                // The power level is shown only when electricity is non-negative and the
                // capabilities include "device_power_display". A device without a playerView is
                // skipped.
                if (mCurrentDevice.electricity >= 0) {
                    if (mCurrentDevice.allCaps.contains("device_power_display")) {
                        if (mCurrentDevice.playerView != null) {
                            mCurrentDevice.playerView.showPowerLevel(true);
                        }
                    } else {
                        if (mCurrentDevice.playerView != null) {
                            mCurrentDevice.playerView.showPowerLevel(false);
                        }
                    }
                } else {
                    if (mCurrentDevice.playerView != null) {
                        mCurrentDevice.playerView.showPowerLevel(false);
                    }
                }
            } else {
                // For any other device type, only the "on" image of the low-power switch is set
                // here.
                if (!supportLowPower) {
                    mViewBinding.llLowPower.setVisibility(View.GONE);
                } else {
                    int status = mCurrentDevice.weakLightSwitch;
                    if (status == 1) {
                        mViewBinding.ivLowPower.setBackgroundResource(R.drawable.power_on);
                    }
                }
            }

            // Senior settings take precedence over AF5. The advanced panel opens on index 0 with
            // only tracking shown.
            if (supportSeniorSet) {
                mViewBinding.prePointLayout.afFourPresetLayout.setVisibility(View.VISIBLE);
                mViewBinding.advanceConfigLayout.getRoot().setVisibility(View.VISIBLE);
                mViewBinding.advanceConfigLayout.ptzSeniorControl.setSelectedIndex(0);
                mViewBinding.advanceConfigLayout.llTracking.setVisibility(View.VISIBLE);
                mViewBinding.advanceConfigLayout.llCruise.setVisibility(View.GONE);
                mViewBinding.advanceConfigLayout.llScanning.setVisibility(View.GONE);
            } else {
                if (supportAf5) {
                    mViewBinding.prePointLayout.afFivePresetLayout.setVisibility(View.VISIBLE);
                    mViewBinding.prePointLayout.tvAf5Set.setVisibility(View.VISIBLE);
                    mViewBinding.tvAddPrePoint.setVisibility(View.VISIBLE);
                    if (supportCruise) {
                        mViewBinding.prePointLayout.tvAf5CuriseSet.setVisibility(View.VISIBLE);
                    } else {
                        mViewBinding.prePointLayout.tvAf5CuriseSet.setVisibility(View.GONE);
                    }
                    if (supportScan) {
                        mViewBinding.prePointLayout.tvAf5ScanSet.setVisibility(View.VISIBLE);
                    } else {
                        mViewBinding.prePointLayout.tvAf5ScanSet.setVisibility(View.GONE);
                    }
                } else {
                    mViewBinding.prePointLayout.presetLayout.setVisibility(View.VISIBLE);
                }
            }
        } else { // not support ptz
            // INVISIBLE keeps the space of the control area, so the layout does not jump when PTZ
            // support is missing.
            mViewBinding.ptzAllFunction.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Positions 0, 1 and 2 show the PTZ, preset and advanced panels. All three are hidden first,
     * so at most one is visible, and any other position leaves none showing.
     */
    private void showTabContent(TabLayout.Tab tab) {
        mViewBinding.ptzCtrlLayout.getRoot().setVisibility(View.GONE);
        mViewBinding.prePointLayout.getRoot().setVisibility(View.GONE);
        mViewBinding.advanceConfigLayout.getRoot().setVisibility(View.GONE);

        if (tab.getPosition() == 0) {
            mViewBinding.ptzCtrlLayout.getRoot().setVisibility(View.VISIBLE);

            if (supportLenCover) {
                mViewBinding.llLenCover.setVisibility(View.VISIBLE);

                int cover = mCurrentDevice.lensCover;
                if (cover == 1) {
                    mViewBinding.ivLenCover.setBackgroundResource(R.drawable.cover_on);
                } else {
                    mViewBinding.ivLenCover.setBackgroundResource(R.drawable.cover_off);
                }
            } else {
                mViewBinding.llLenCover.setVisibility(View.GONE);
            }

            if (supportLowPower) {
                mViewBinding.llLowPower.setVisibility(View.VISIBLE);

                if (mCurrentDevice.devType == 2) {
                    int status = mCurrentDevice.weakLightSwitch;

                    // fall back to the stored value when the device has not reported one
                    if (status == -1) {
                        // When nothing is stored, -2 is returned, which draws the switch as off.
                        status = DevicePreferences.getInt(P2PApplication.getInstance(),
                                mCurrentDevice.uid,
                                "WeakLightSwitch",
                                -2);
                    }

                    if (status == 1) {
                        mViewBinding.ivLowPower.setBackgroundResource(R.drawable.power_on);
                    } else {
                        mViewBinding.ivLowPower.setBackgroundResource(R.drawable.power_off);
                    }
                } else {
                    int status = mCurrentDevice.weakLightSwitch;

                    if (status == 1) {
                        mViewBinding.ivLowPower.setBackgroundResource(R.drawable.power_on);
                    } else {
                        mViewBinding.ivLowPower.setBackgroundResource(R.drawable.power_off);
                    }
                }
            } else {
                mViewBinding.llLowPower.setVisibility(View.GONE);
            }
        } else if(tab.getPosition() == 1) { // prePoint
            if (mViewBinding.llLowPower.getVisibility() == View.VISIBLE) {
                mViewBinding.llLowPower.setVisibility(View.GONE);
            }
            if (mViewBinding.llLenCover.getVisibility() == View.VISIBLE) {
                mViewBinding.llLenCover.setVisibility(View.GONE);
            }

            mViewBinding.prePointLayout.getRoot().setVisibility(View.VISIBLE);
        } else if(tab.getPosition() == 2) { // advance
            if (mViewBinding.llLowPower.getVisibility() == View.VISIBLE) {
                mViewBinding.llLowPower.setVisibility(View.GONE);
            }
            if (mViewBinding.llLenCover.getVisibility() == View.VISIBLE) {
                mViewBinding.llLenCover.setVisibility(View.GONE);
            }

            mViewBinding.llLowPower.setVisibility(View.GONE);
            mViewBinding.llLenCover.setVisibility(View.GONE);
            mViewBinding.advanceConfigLayout.getRoot().setVisibility(View.VISIBLE);
            mViewBinding.advanceConfigLayout.llCruise.setVisibility(View.GONE);
            mViewBinding.advanceConfigLayout.llScanning.setVisibility(View.GONE);
            mViewBinding.advanceConfigLayout.llTracking.setVisibility(View.VISIBLE);
        }

        // This runs after the tab branch, so an NVR never shows the lens cover or low-power rows
        // on any tab.
        if (mCurrentDevice.isNVR) {
            mViewBinding.llLowPower.setVisibility(View.GONE);
            mViewBinding.llLenCover.setVisibility(View.GONE);
        }
    }

    /**
     * Only devices that are not already playing are started. Null entries and devices without a
     * player view are skipped.
     */
    private void startSomePlayer(DeviceManager.Device[] devices) {
        if (devices != null) {
            for (DeviceManager.Device d : devices) {
                if (d != null && !d.isStartPlaying && d.playerView != null) {
                    d.playerView.start();
                }
            }
        }
    }

    /**
     * Stops every playing device on the pager pages that is not in devices. Matching is by
     * reference (==), not equals, so an equal but distinct Device object still counts as different
     * and is stopped.
     */
    private void stopAllBesidesThisDevice(List<VpDevice> vpDevices, DeviceManager.Device[] devices) {
        if (vpDevices != null && devices != null) {
            for (int i = 0; i < vpDevices.size(); i++) {
                VpDevice vpD = vpDevices.get(i);
                if (vpD != null && vpD.devices != null) {
                    for (int j = 0; j < vpD.devices.length; j++) {
                        DeviceManager.Device di = vpD.devices[j];
                        boolean needStop = true;
                        for (int k = 0; k < devices.length; k++) {
                            DeviceManager.Device d = devices[k];
                            if (di == d) {
                                needStop = false;
                                break;
                            }
                        }
                        if (needStop) {
                            if (di.isStartPlaying)
                                di.playerView.stop();
                        }
                    }
                }
            }
        }
    }

    /**
     * Matches by reference. Returns 0 when the device is absent or the list is null, so the caller
     * falls back to the first page.
     */
    private int getCurrentSelectedIndex(List<DeviceManager.Device> devices, DeviceManager.Device device) {
        if (devices != null) {
            for (int i = 0; i < devices.size(); i++) {
                DeviceManager.Device d = devices.get(i);
                if (d != null && d == device) {
                    return i;
                }
            }
        }

        return 0;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Connection info is refreshed on every resume. For a devType 2 device with "connpre", the
        // page is reselected only once storage permission has been accepted.
        if (mCurrentDevice != null) {
            showConnInfo();

            if (mCurrentDevice.devType == 2 && mCurrentDevice.allCaps.contains("connpre")) {
                if (isAccecptStoragePermission) {
                    setCurrentPage(getCurrentSelectedIndex(realDevices, mCurrentDevice));
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The two connpre checks exclude each other. For devType 2, a connpre device detaches its
        // current page through the adapter, while any other devType 2 device stops its LT player
        // directly.
        if (mCurrentDevice != null) {
            if (mCurrentDevice.devType == 2 && mCurrentDevice.allCaps.contains("connpre")) {
                if (lastViewHolder != null) {
                    livePlayerVpAdapter.handlePageDetach(lastViewHolder, mViewBinding.vpLivePlayer.getCurrentItem());
                }
            }
        }

        if (mCurrentDevice != null) {
            if (mCurrentDevice.devType == 2 && !mCurrentDevice.allCaps.contains("connpre")) {
                if (mCurrentDevice.playerView != null ) {
                    LtLivePlayerView ltPlayView = (LtLivePlayerView) mCurrentDevice.playerView.getPlayer();
                    if (ltPlayView != null)
                        ltPlayView.stopLtPlayer(mCurrentDevice);
                }
            }
        }
    }

    /**
     * Rebuilds the dots from scratch with the first one selected. The sizes and margins are raw
     * pixels, and a count of 0 leaves the row empty.
     */
    private void setupFlowIndicators(int count) {
        mViewBinding.indicatorLayoutFlow.removeAllViews();

        for (int i = 0; i < count; i++) {
            View indicator = new View(this);
            indicator.setBackgroundResource(i == 0 ?
                    R.drawable.slider_select :
                    R.drawable.slider_not_select);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(16, 16);
            params.setMargins(8, 0, 8, 0);
            mViewBinding.indicatorLayoutFlow.addView(indicator, params);
        }
    }

    /**
     * A selectedPage outside the child range leaves every dot unselected.
     */
    private void updateFlowIndicators(int selectedPage) {
        for (int i = 0; i < mViewBinding.indicatorLayoutFlow.getChildCount(); i++) {
            View indicator = mViewBinding.indicatorLayoutFlow.getChildAt(i);
            indicator.setBackgroundResource(i == selectedPage ?
                    R.drawable.slider_select :
                    R.drawable.slider_not_select);
        }
    }

    /**
     * Same as the flow dots, but for the cloud row: it is rebuilt from scratch with the first dot
     * selected.
     */
    private void setupCloudIndicators(int count) {
        mViewBinding.indicatorLayoutCloud.removeAllViews();

        for (int i = 0; i < count; i++) {
            View indicator = new View(this);
            indicator.setBackgroundResource(i == 0 ?
                    R.drawable.slider_select :
                    R.drawable.slider_not_select);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(16, 16);
            params.setMargins(8, 0, 8, 0);
            mViewBinding.indicatorLayoutCloud.addView(indicator, params);
        }
    }

    private void updateCloudIndicators(int selectedPage) {
        for (int i = 0; i < mViewBinding.indicatorLayoutCloud.getChildCount(); i++) {
            View indicator = mViewBinding.indicatorLayoutCloud.getChildAt(i);
            indicator.setBackgroundResource(i == selectedPage ?
                    R.drawable.slider_select :
                    R.drawable.slider_not_select);
        }
    }

    /**
     * A mute value of 2 shows the disabled sound icon, and any other value shows the enabled one.
     */
    private void checkPlayerMuteState(DeviceManager.Device device) {
        if (device.getIsMute() == 2) {
            mViewBinding.btnAudio.setImageResource(R.drawable.btn_sound_disable_icon);
        } else {
            mViewBinding.btnAudio.setImageResource(R.drawable.btn_sound_enable_icon);
        }
    }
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
     * Payload of the 4100 event, holding a display channel and a state. Every post here uses
     * channel 0 and state 1.
     */
    public static class VideoState {
        public int disp_ch;
        public int state;

        public VideoState(int disp_ch, int state) {
            this.disp_ch = disp_ch;
            this.state = state;
        }
    }

    // Reads the SIM card info from the device's extended info and updates the traffic views.
    private void parseTrafficInfo(CwUserClient.OwnerGetExInfoRsp ownerGetExInfoRsp) {
        // Only the first device and its first ICCID entry are ever read. Missing data hides the
        // flow panel without posting the event.
        if (null == ownerGetExInfoRsp ||
                null == ownerGetExInfoRsp.getData() ||
                null == ownerGetExInfoRsp.getData().getDevices() ||
                null == ownerGetExInfoRsp.getData().getDevices().get(0)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mViewBinding.flFlow.setVisibility(View.INVISIBLE);
                }
            });
            return;
        }
        // With no ICCID entries the panel is hidden and the event is posted, the same as for an
        // "unknown" operator.
        if(null==((OwnerGetExInfoRsp.DataDTO.DevicesDTO) ownerGetExInfoRsp.getData().getDevices().get(0)).getIccids() ||
                ((OwnerGetExInfoRsp.DataDTO.DevicesDTO) ownerGetExInfoRsp.getData().getDevices().get(0)).getIccids().isEmpty()  ){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mViewBinding.flFlow.setVisibility(View.INVISIBLE);
                }
            });
            limitRun = new Runnable() {
                @Override
                public void run() {
                    VideoState msg = new VideoState(0 ,1);
                    EventMsg eventMsg = new EventMsg(4100,msg);
                    EventBus.getDefault().post(eventMsg);
                }
            };
            // A zero delay still queues the event on the main looper, so it is posted after the
            // current message finishes, not inline. limitRun keeps only the latest runnable.
            mLimitHandler.postDelayed(limitRun, 0);
            return;
        }
        // operator and provider must be non-null for the contains and equals checks that follow.
        operator = ((OwnerGetExInfoRsp.DataDTO.DevicesDTO) ownerGetExInfoRsp.getData().getDevices().get(0)).getIccids().get(0).getOperator();
        provider = ((OwnerGetExInfoRsp.DataDTO.DevicesDTO) ownerGetExInfoRsp.getData().getDevices().get(0)).getIccids().get(0).getProvider();

        if (operator.contains("unknown")){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mViewBinding.flFlow.setVisibility(View.INVISIBLE);
                }
            });
            limitRun = new Runnable() {
                @Override
                public void run() {
                    VideoState msg = new VideoState(0 ,1);
                    EventMsg eventMsg = new EventMsg(4100,msg);
                    EventBus.getDefault().post(eventMsg);
                }
            };
            mLimitHandler.postDelayed(limitRun, 0);
            return;
        }
        // These fields come from the first ICCID entry and are read later by the dialog and
        // reminder callbacks, after this method returns.
        isThirdCard = ((OwnerGetExInfoRsp.DataDTO.DevicesDTO) ownerGetExInfoRsp.getData().getDevices().get(0)).getIccids().get(0).getThird();
        mainIccid = ((OwnerGetExInfoRsp.DataDTO.DevicesDTO) ownerGetExInfoRsp.getData().getDevices().get(0)).getIccids().get(0).getMainIccid();
        onlineMonitoringTime = ((OwnerGetExInfoRsp.DataDTO.DevicesDTO) ownerGetExInfoRsp.getData().getDevices().get(0)).getIccids().get(0).getOnlineMonitoringTime();
        thirdIccid = ((OwnerGetExInfoRsp.DataDTO.DevicesDTO) ownerGetExInfoRsp.getData().getDevices().get(0)).getIccids().get(0).getIccid();
        clientKinds = ((OwnerGetExInfoRsp.DataDTO.DevicesDTO) ownerGetExInfoRsp.getData().getDevices().get(0)).getIccids().get(0).getClientKinds();
       // There are three paths. Non-third cards from a provider other than "aiot99" use this
       // response directly. "aiot99" cards query thirdPartyFirstActive. Third cards only record
       // where to redirect.
       if (!isThirdCard){
            if (!provider.equals("aiot99")){
                int code = ownerGetExInfoRsp.getCode();
                // Playback is stopped only for devType 1 and 2. For any other devType the dialog
                // still appears but playback continues.
                if (mCurrentDevice.netWorkType ==2 &&(!clientKinds.contains("Android"))){
                    if (mCurrentDevice.devType ==1){
                        if (mCurrentDevice.playerView !=null){
                            LivePlayerView mlivePlayerView= (LivePlayerView) mCurrentDevice.playerView.getPlayer();
                            if (mlivePlayerView != null) mlivePlayerView.stop();
                        }
                    }else if (mCurrentDevice.devType == 2) {
                        if (mCurrentDevice.playerView !=null){
                            LtLivePlayerView mLtLivePlayerView= (LtLivePlayerView) mCurrentDevice.playerView.getPlayer();
                            if (mLtLivePlayerView != null) {
                                mLtLivePlayerView.stopLtPlayer(mCurrentDevice);
                            }
                        }
                    }
                    // The dialog cannot be dismissed. Both buttons call finish(), and OK first
                    // opens the traffic page unless the ICCID is empty.
                    TipDialogs.showQuestionDialog(LivePlayerActivity.this, getResources().getString(R.string.combo_inactivated),
                            getResources().getString(R.string.no_available_combo), getString(R.string.ok), (dialog, which) -> {
                                if (TextUtils.isEmpty(thirdIccid)) {
                                    ToastUtils.showShort(getString(R.string.iccid_empty));
                                    return;
                                }
                                String userNo = "";
                                String _iccid = "";
                                // ICCIDs matching this prefix keep their first 19 characters and
                                // all others keep 20. The value must be at least that long, or
                                // substring throws StringIndexOutOfBoundsException.
                                if (RegexUtils.isMatch("^(8986)(03|11).*$", thirdIccid))
                                    _iccid = thirdIccid.substring(0, 19);
                                else
                                    _iccid = thirdIccid.substring(0, 20);
                                // The deviceId in the URL is "password@username" for devType 1 and
                                // "uid@aiot_" for all other types.
                                if (mCurrentDevice.devType == 1) {
                                    userNo = mCurrentDevice.password + "@" + mCurrentDevice.username;
                                } else {
                                    userNo = mCurrentDevice.uid + "@aiot_";
                                }
                                // All query values are concatenated as-is, with no URL encoding.
                                String h5url = "https://" + GlobalData.h5MallDomain + "/h5mall/traffic4g/info" + "?openId=" + GlobalData.openId + "&iccid="
                                        + _iccid + "&Authorization=YOUR_CLIENT_ID&AnjToken=" + GlobalData.loginAccessToken
                                        + "&deviceId=" + userNo + "&clientId=YOUR_CLIENT_ID";

                                Intent intentFlowManage = new Intent(LivePlayerActivity.this, FlowManageMentActivity.class);
                                intentFlowManage.putExtra("ARG_URL", h5url);
                                // ARG_REFRESH is passed as the string "1", not a boolean.
                                intentFlowManage.putExtra("ARG_REFRESH", "1");
                                intentFlowManage.putExtra("ARG_TITLE", "");
                                ActivityUtils.startActivity(intentFlowManage);
                                finish();
                            }, getString(R.string.cancel), (dialog, which) -> {
                                finish();
                            }).setCanCancel(false);
                }
                // Execution reaches here even after the blocking dialog above. Code 200 shows the
                // flow, 100105001 hides it and posts the event, and any other code does neither.
                // initFlow runs in every case.
                if (code == 200) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            disPlayFlow(ownerGetExInfoRsp);
                        }
                    });
                } else if (code == 100105001) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mViewBinding.flFlow.setVisibility(View.INVISIBLE);
                        }
                    });
                    limitRun = new Runnable() {
                        @Override
                        public void run() {
                            VideoState msg = new VideoState(0 ,1);
                            EventMsg eventMsg = new EventMsg(4100,msg);
                            EventBus.getDefault().post(eventMsg);
                        }
                    };
                    mLimitHandler.postDelayed(limitRun, 0);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initFlow();
                    }
                });
                return;
            } else {
                // mainIccid falls back to the iccid field when the response has no main ICCID.
                if (TextUtils.isEmpty(mainIccid)) mainIccid = iccid;
                // When clientKinds is empty or contains "Android", the "aiot99" path ends without
                // touching the views.
                if (!TextUtils.isEmpty(clientKinds) && !clientKinds.contains("Android")){
                    CwUserClient.getInstance().thirdPartyFirstActive(mainIccid, new CwUserClient.ThirdPartyCardListener() {
                        @Override
                        public void onSuccess(boolean special, int code, String json, String error_info) {
                            // Non-special responses are ignored, and onFail is empty, so the flow
                            // views keep their previous state on failure.
                            if (!special) return;
                            if (code == 0 && error_info.equals("successed")) {
                                OwnerThirdCardInfoRsp ownerThirdCardInfoRsp = new Gson().fromJson(json, OwnerThirdCardInfoRsp.class);
                                OwnerThirdCardInfoRsp.BodyDTO body = ownerThirdCardInfoRsp.getBody();
                                if (null != body) {
                                    // status stays 0 if reading it throws, so the blocking dialog
                                    // below is not shown in that case.
                                    Integer status = 0;
                                    try {
                                        status = body.getStatus();
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    // -99 marks a network type that has not been read yet. Only
                                    // devType 1 devices query the panel for it.
                                    if (mCurrentDevice.netWorkType == -99){
                                        if (mCurrentDevice.devType == 1){
                                            PanelDevice panelDevice = new PanelDevice(mCurrentDevice.uid);
                                            panelDevice.getProperties(new IPanelCallback() {
                                                @Override
                                                public void onComplete(boolean isSuccess,Object value) {
                                                    // parseInt throws if the value is not numeric. A
                                                    // missing value leaves netWorkType unchanged.
                                                    Object _net = JSONPath.eval(value, "$.data.NetworkType.value");
                                                    if(_net!=null){
                                                        mCurrentDevice.netWorkType = Integer.parseInt(_net.toString());
                                                    }
                                                }
                                            });
                                        }
                                    }
                                    // The NetworkType read above only changes netWorkType here if
                                    // onComplete has already run; otherwise this check still sees
                                    // the old value.
                                    if (mCurrentDevice.netWorkType ==2 && status == 11) {
                                        if (mCurrentDevice.devType == 1) {
                                            if (mCurrentDevice.playerView != null) {
                                                LivePlayerView mlivePlayerView = (LivePlayerView) mCurrentDevice.playerView.getPlayer();
                                                if (mlivePlayerView != null) mlivePlayerView.stop();
                                            }
                                        } else if (mCurrentDevice.devType == 2) {
                                            if (mCurrentDevice.playerView != null) {
                                                LtLivePlayerView mLtLivePlayerView = (LtLivePlayerView) mCurrentDevice.playerView.getPlayer();
                                                if (mLtLivePlayerView != null) {
                                                    mLtLivePlayerView.stopLtPlayer(mCurrentDevice);
                                                }
                                            }
                                        }
                                        TipDialogs.showQuestionDialog(LivePlayerActivity.this, getResources().getString(R.string.combo_inactivated),
                                                getResources().getString(R.string.no_available_combo), getString(R.string.ok), (dialog, which) -> {
                                                    if (TextUtils.isEmpty(body.getIccid())) {
                                                        ToastUtils.showShort(getString(R.string.iccid_empty));
                                                        return;
                                                    }
                                                    String token = GlobalData.loginAccessToken;
                                                    String openId = GlobalData.openId;
                                                    String userNo = "";
                                                    String _iccid = "";
                                                    if (RegexUtils.isMatch("^(8986)(03|11).*$", body.getIccid()))
                                                        _iccid = body.getIccid().substring(0, 19);
                                                    else
                                                        _iccid = body.getIccid().substring(0, 20);
                                                    if (mCurrentDevice.devType == 1) {
                                                        userNo = mCurrentDevice.password + "@" + mCurrentDevice.username;
                                                    } else {
                                                        userNo = mCurrentDevice.uid + "@aiot_";
                                                    }
                                                    String h5url = "https://" + GlobalData.h5MallDomain + "/h5mall/traffic4g/info" + "?openId=" + openId + "&iccid="
                                                            + _iccid + "&Authorization=YOUR_CLIENT_ID&AnjToken=" + token
                                                            + "&deviceId=" + userNo + "&clientId=YOUR_CLIENT_ID";

                                                    Intent intentFlowManage = new Intent(LivePlayerActivity.this, FlowManageMentActivity.class);
                                                    intentFlowManage.putExtra("ARG_URL", h5url);
                                                    intentFlowManage.putExtra("ARG_REFRESH", "1");
                                                    intentFlowManage.putExtra("ARG_TITLE", "");
                                                    ActivityUtils.startActivity(intentFlowManage);
                                                    finish();
                                                }, getString(R.string.cancel), (dialog, which) -> {
                                                    finish();
                                                }).setCanCancel(false);
                                    }
                                    Integer prioritys = body.getPrioritys();
                                    double packageTraffic = body.getPackageTraffic();
                                    mCurrentDevice.enjoyPackage = prioritys;
                                    isEnjoyPkg = prioritys;
                                    // Priority 10, or a package traffic of -1, shows fixed text
                                    // instead of an amount and hides the expiry label.
                                    if (prioritys == 10||packageTraffic==-1) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                tvFlowRemaining.setText("手机畅享");
                                                tvFlowRemaining.setTextSize(10);
                                                tvFlowWillExpire.setVisibility(View.GONE);
                                                // Pending reminders are removed before a new one is
                                                // scheduled, so repeated responses don't stack
                                                // dialogs.
                                                g4FlowDelayHandler.removeCallbacksAndMessages(null);
                                                if (mCurrentDevice.netWorkType ==2){
                                                    // onlineMonitoringTime is taken as seconds and
                                                    // turned into milliseconds, e.g. 30 becomes a 30000
                                                    // ms delay before the reminder dialog. The handler
                                                    // is cleared first, so only one reminder is ever
                                                    // pending.
                                                    g4FlowDelayHandler.postDelayed(() -> showEyeProtectDialog(onlineMonitoringTime), onlineMonitoringTime * 1000L);
                                                }
                                            }
                                        });
                                    } else if (prioritys == 100) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                /*流量*/
                                                double remainFlow = (body.getPackageTraffic() - body.getUseTraffic()) * body.getTrafficUnit();
                                                // Values above 0 and below 1024 get the warning
                                                // colour, zero or less shows "0M", and anything
                                                // larger is white.
                                                if (remainFlow < 1024 && remainFlow > 0) {
                                                    tvFlowRemaining.setText(remainFlow + "M");
                                                    tvFlowWillExpire.setText("即将用完");
                                                    tvFlowRemaining.setTextColor(getResources().getColor(R.color.ads_color));
                                                } else if (remainFlow <= 0) {
                                                    tvFlowWillExpire.setText("已用完");
                                                    tvFlowRemaining.setText("0M");
                                                    tvFlowRemaining.setTextColor(getResources().getColor(R.color.ads_color));
                                                } else {
                                                    tvFlowRemaining.setText(remainFlow + "M");
                                                    tvFlowRemaining.setTextColor(getResources().getColor(R.color.white));
                                                }
                                                /*日期*/
                                                String packageEnd = body.getPackageEndTime();
                                                int remain = 0;
                                                if (!TextUtils.isEmpty(packageEnd)) {
                                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                                    String target = DateUtils.date2TimeStamp(packageEnd, "yyyy-MM-dd");
                                                    if (TextUtils.isEmpty(target)) {
                                                        try {
                                                            /*用户套餐到期日*/
                                                            Date date = simpleDateFormat.parse(body.getPackageEndTime());
                                                            /*标准日期*/
                                                            Date currentDate = simpleDateFormat.parse(target);
                                                            remain = DateContrastUtils.differentDays(currentDate, date);
                                                            // One to three days left gives a warning. Zero or
                                                            // fewer shows the ended text. More than three days
                                                            // leaves tvDueTo unchanged.
                                                            if (remain <= 3 && remain > 0) {
                                                                tvDueTo.setText(packageEnd);
                                                                tvFlowWillExpire.setText("即将用完");
                                                                tvDueTo.setTextColor(getResources().getColor(R.color.ads_color));
                                                            } else if (remain <= 0) {
                                                                tvDueTo.setText(packageEnd);
                                                                tvFlowWillExpire.setText("已用完");
                                                                tvDueTo.setTextColor(getResources().getColor(R.color.ads_color));
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    } else {
                                                        tvDueTo.setText(packageEnd);
                                                    }
                                                }
                                                // remain starts at 0 and is only changed inside the
                                                // parse path, so with no end date, or when that path
                                                // is skipped, a remaining flow of zero or less is
                                                // enough to override the earlier texts with the
                                                // stopped state.
                                                if (remainFlow <= 0 && remain <= 0) {
                                                    tvDueTo.setText(packageEnd);
                                                    tvFlowRemaining.setText(remainFlow + "M");
                                                    tvFlowWillExpire.setText("已停机");
                                                }
                                            }

                                        });
                                    } else {
                                        // Any priority other than 10 or 100 shows the expired text
                                        // and still schedules the reminder when netWorkType is 2.
                                        g4FlowDelayHandler.removeCallbacksAndMessages(null);
                                        if (mCurrentDevice.netWorkType ==2){
                                            g4FlowDelayHandler.postDelayed(() -> showEyeProtectDialog(onlineMonitoringTime), onlineMonitoringTime * 1000L);
                                        }
                                        tvFlowRemaining.setText("已到期");
                                        tvFlowRemaining.setTextSize(10);
                                        tvFlowWillExpire.setVisibility(View.VISIBLE);
                                        mViewBinding.flFlow.setVisibility(View.VISIBLE);
                                    }
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            initFlow();
                                        }
                                    });
                                }
                            }
                        }

                        @Override
                        public void onFail(boolean special, int error_code, String error_string, String error_info) {

                        }
                    });
                    return;
                }
            }
        }else {
            // Third cards read thirdData, which this path requires to be present.
            String itemTypeName = ((OwnerGetExInfoRsp.DataDTO.DevicesDTO) ownerGetExInfoRsp.getData().getDevices().get(0)).getIccids().get(0).getThirdData().getType();
            String h5mallPath = ((OwnerGetExInfoRsp.DataDTO.DevicesDTO) ownerGetExInfoRsp.getData().getDevices().get(0)).getIccids().get(0).getThirdData().getRedirectPath();
            String xcxUrl = ((OwnerGetExInfoRsp.DataDTO.DevicesDTO) ownerGetExInfoRsp.getData().getDevices().get(0)).getIccids().get(0).getThirdData().getPath();
            String trdPlatformName = ((OwnerGetExInfoRsp.DataDTO.DevicesDTO) ownerGetExInfoRsp.getData().getDevices().get(0)).getIccids().get(0).getThirdData().getUserName();
            // "wxMiniApp" stores the mini-app path and user name. "h5mall" stores only the
            // redirect path. Any other non-empty type hides the flow panel, and an empty type
            // changes nothing.
            if (!TextUtils.isEmpty(itemTypeName)) {
                if (itemTypeName.equals("wxMiniApp")) {
                    xcxPath = xcxUrl;
                    xcxUserName = trdPlatformName;
                    isThirdPlatfromType = itemTypeName;
                    return;
                }else if (itemTypeName.equals("h5mall")) {
                    xcxPath = h5mallPath;
                    isThirdPlatfromType = itemTypeName;
                    return;
                }
                mViewBinding.flFlow.setVisibility(View.INVISIBLE);
            }
        }
    }
    private void getCloudInfo() {
        if (mCurrentDevice.devType == 1) {
            // For devType 1 the uid is passed separately and the credential is password + "@" +
            // username. Other types pass an empty first argument and the uid with a fixed suffix.
            CwCloudClient.getInstance().GetCloudInfo(mCurrentDevice.uid, mCurrentDevice.password + "@" + mCurrentDevice.username, new CwUserClient.SubscriberListener() {
                @Override
                public void onSuccess(CwUserClient.CwResponse response) {
                    cloudInfo = (CwCloudClient.DeviceCloudInfo) response;

                    // Shared devices always hide the cloud frame. Owned devices show it only when
                    // caps are known and support4G is false.
                    if (!mCurrentDevice.sharedByOther){
                        if (!TextUtils.isEmpty(mCurrentDevice.allCaps) && !support4G){
                            // Only statuses 0 and 1 change the layout. Any other status leaves the
                            // frames and isOpenCloudType as they were.
                            if (cloudInfo.getCloudStatus() == 0) {
                                ((ActivityLivePlayerBinding) mViewBinding).flCloud.setVisibility(View.VISIBLE);
                                ((ActivityLivePlayerBinding) mViewBinding).flFlow.setVisibility(View.GONE);
                                isOpenCloudType = false;
                            } else if (cloudInfo.getCloudStatus() == 1) {
                                ((ActivityLivePlayerBinding) mViewBinding).flCloud.setVisibility(View.VISIBLE);
                                ((ActivityLivePlayerBinding) mViewBinding).flFlow.setVisibility(View.GONE);
                                isOpenCloudType = true;
                            }
                        }
                    }else {
                        ((ActivityLivePlayerBinding) mViewBinding).flCloud.setVisibility(View.GONE);
                    }
                }

                // A failed lookup hides only the cloud frame here. The other branch hides only the
                // flow frame.
                @Override
                public void onFail(int errNo, String failString) {
                    ((ActivityLivePlayerBinding) mViewBinding).flCloud.setVisibility(View.GONE);
                }
            });
        } else {
            CwCloudClient.getInstance().GetCloudInfo("", mCurrentDevice.uid + "@aiot_", new CwUserClient.SubscriberListener() {
                @Override
                public void onSuccess(CwUserClient.CwResponse response) {
                    cloudInfo = (CwCloudClient.DeviceCloudInfo) response;
                    if (cloudInfo.getCloudStatus() == 0) {
                        if (!mCurrentDevice.sharedByOther){
                            // A device whose caps contain "mobile_net" hides the cloud frame. For
                            // shared devices the cloud frame keeps its current visibility, while
                            // the flow frame is hidden either way.
                            if (!TextUtils.isEmpty(mCurrentDevice.allCaps) && !mCurrentDevice.allCaps.contains("mobile_net")){
                                ((ActivityLivePlayerBinding) mViewBinding).flCloud.setVisibility(View.VISIBLE);
                            } else {
                                ((ActivityLivePlayerBinding) mViewBinding).flCloud.setVisibility(View.GONE);
                            }
                        }
                        ((ActivityLivePlayerBinding) mViewBinding).flFlow.setVisibility(View.GONE);
                        isOpenCloudType = false;

                    } else if (cloudInfo.getCloudStatus() == 1) {
                        if (!mCurrentDevice.sharedByOther){
                            if (!TextUtils.isEmpty(mCurrentDevice.allCaps) && !mCurrentDevice.allCaps.contains("mobile_net")){
                                ((ActivityLivePlayerBinding) mViewBinding).flCloud.setVisibility(View.VISIBLE);
                            }else {
                                ((ActivityLivePlayerBinding) mViewBinding).flCloud.setVisibility(View.GONE);
                            }
                        }
                        ((ActivityLivePlayerBinding) mViewBinding).flFlow.setVisibility(View.GONE);
                        isOpenCloudType = true;
                    }
                }

                @Override
                public void onFail(int errNo, String failString) {
                    ((ActivityLivePlayerBinding) mViewBinding).flFlow.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Delivered on the main thread because every branch touches views. Only message type 12289 is
     * handled, and it is dispatched on result.cmd.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        if (msg._msg_type == 12289) {
            EventMsg.LanSettingExchangeResult result = (EventMsg.LanSettingExchangeResult) msg._msg_body;
            if (result.cmd == 1020) {
                if (!TextUtils.isEmpty(result.response)) {
                    nvrCaps = result.response;
                    // Capabilities are plain substring checks on the raw reply text.
                    supportPdPolygon = nvrCaps.contains("pd_polygon_area");
                    supportPd = nvrCaps.contains("VideoPD");
                    supportAlarmArming = nvrCaps.contains("alarm_arming");
                    // Caps are filled from the reply only while allCaps is still empty. Once set,
                    // later 1020 replies do not overwrite them.
                    if (mCurrentDevice.devType == 2 && TextUtils.isEmpty(mCurrentDevice.allCaps)) {
                        m_sys_ctrl_config = new NetSDK_SysControlString();
                        m_sys_ctrl_config = (NetSDK_SysControlString) m_sys_ctrl_config.fromXML(result.response);
                        mCurrentDevice.allCaps = m_sys_ctrl_config.SystemConfigString;
                    }
                    // This runs after allCaps is filled, so PTZ setup sees the updated
                    // capabilities.
                    ptzOperation();
                }
            } else if (result.cmd == 808) {
                if (!TextUtils.isEmpty(result.response) && mCurrentDevice.isNVR) {
                    mPersonDetectAlarmCfg = new NetSDK_PersonDetectAlarm();
                    mPersonDetectAlarmCfg = (NetSDK_PersonDetectAlarm) mPersonDetectAlarmCfg.fromXML(result.response);

                    // The alarm button appears only if a 1020 capability reply already set
                    // supportPd or supportPdPolygon. If 808 arrives first, the button stays
                    // hidden.
                    if (supportPd || supportPdPolygon) {
                        mViewBinding.btnDeloyAlarm.setVisibility(View.VISIBLE);
                        mViewBinding.btnMsg.setVisibility(View.GONE);
                        // With alarm_arming support, the state comes from arming_flag, where "0"
                        // means disarmed. Without it, the alarm counts as armed only when both
                        // EnableDay and EnableNight are "1".
                        if (supportAlarmArming) {
                            if (mPersonDetectAlarmCfg.arming_flag.equals("0")) {
                                alarmOpen = false;
                                mViewBinding.btnDeloyAlarm.setImageResource(R.drawable.deploy_alarm_disable);
                                mViewBinding.btnDeloyAlarm.setBottomText(R.string.deploy_alarm);
                            } else {
                                alarmOpen = true;
                                mViewBinding.btnDeloyAlarm.setImageResource(R.drawable.deploy_alarm_enable);
                                mViewBinding.btnDeloyAlarm.setBottomText(R.string.removal_alarm);
                            }
                        } else {
                            if (mPersonDetectAlarmCfg.EnableDay.equals("1") && mPersonDetectAlarmCfg.EnableNight.equals("1")) {
                                mViewBinding.btnDeloyAlarm.setImageResource(R.drawable.deploy_alarm_enable);
                                mViewBinding.btnDeloyAlarm.setBottomText(R.string.removal_alarm);
                                alarmOpen = true;
                            } else {
                                mViewBinding.btnDeloyAlarm.setImageResource(R.drawable.deploy_alarm_disable);
                                mViewBinding.btnDeloyAlarm.setBottomText(R.string.deploy_alarm);
                                alarmOpen = false;
                            }
                        }
                    }
                }
            } else if (result.cmd == 829 /*AlarmArming*/) {
                // The content of the 829 reply is not read. Any reply flips alarmOpen and the
                // button, which assumes the request sent was the opposite of the current state.
                if (alarmOpen) {
                    Toast.makeText(this, getString(R.string.removal_success), Toast.LENGTH_SHORT).show();
                    alarmOpen = false;
                    mViewBinding.btnDeloyAlarm.setImageResource(R.drawable.deploy_alarm_disable);
                    mViewBinding.btnDeloyAlarm.setBottomText(R.string.deploy_alarm);
                } else {
                    alarmOpen = true;
                    mViewBinding.btnDeloyAlarm.setImageResource(R.drawable.deploy_alarm_enable);
                    mViewBinding.btnDeloyAlarm.setBottomText(R.string.removal_alarm);
                    Toast.makeText(this, getString(R.string.deploy_success), Toast.LENGTH_SHORT).show();
                }
            } else if (result.cmd == 1126) {
                m_ele_zoom_config = new NetSDK_Ele_Zoom();
                m_ele_zoom_config = (NetSDK_Ele_Zoom) m_ele_zoom_config.fromXML(result.response);
                mViewBinding.bubbleSeekBar.setProgress(Float.parseFloat(m_ele_zoom_config.CurrentMultiple));
            } else if (result.cmd == 1014) {
                // Only the storage entry named "sd1" is examined. Status "3" with a percent shows
                // progress. Status "1" or an empty status reports success. Any other non-empty
                // status reports a card failure.
                NetSDK_Storage_Info m_storage_info = (NetSDK_Storage_Info) new NetSDK_Storage_Info().fromXML(result.response);

                for (NetSDK_Storage_Info.DeviceInfo device : m_storage_info.m_dev_list) {
                    if (device.DevName.equals("sd1")) {
                        if (!TextUtils.isEmpty(device.Status)) {
                            // Status is parsed as an integer here, so a non-numeric status throws
                            // before any of the branches below run.
                            mCurrentDevice.tfStatus = Integer.valueOf(device.Status);
                            if (device.Status.equals("3")) {
                                if (!TextUtils.isEmpty(device.Percent)) {
                                    tvFormatContent.setVisibility(View.INVISIBLE);
                                    llFormatProgress.setVisibility(View.VISIBLE);
                                    tvShowProgressFormat.setText(Integer.valueOf(device.Percent) + "%");
                                    pbDownloadingFormat.setProgress(Integer.parseInt(device.Percent));
                                    // Each progress report cancels the pending format timeout.
                                    // This happens even when the dialog is not showing.
                                    formatTimeOutHandler.removeCallbacks(delayedTask);
                                } else {
                                    llFormatProgress.setVisibility(View.GONE);
                                    tvFormatContent.setVisibility(View.VISIBLE);
                                }
                            } else if (device.Status.equals("1")) {
                                if (formatDialog != null && formatDialog.isShowing()){
                                    tvFormatContent.setVisibility(View.VISIBLE);
                                    tvFormatContent.setText("格式化成功!");
                                    tvFormatConfirm.setText("确定");
                                    llFormatProgress.setVisibility(View.INVISIBLE);
                                    formatTimeOutHandler.removeCallbacks(delayedTask);
                                    stopExecutorTask();
                                }
                            } else {
                                if (formatDialog != null && formatDialog.isShowing()){
                                    tvFormatContent.setVisibility(View.VISIBLE);
                                    tvFormatContent.setText("格式化失败,检测到存储卡异常,需更换使用!");
                                    tvFormatConfirm.setText("我知道了");
                                    llFormatProgress.setVisibility(View.GONE);
                                    formatTimeOutHandler.removeCallbacks(delayedTask);
                                    stopExecutorTask();
                                }
                            }
                        } else {
                            // An empty status is treated the same as a completed format.
                            if (formatDialog != null && formatDialog.isShowing()){
                                tvFormatContent.setVisibility(View.VISIBLE);
                                tvFormatContent.setText("格式化成功!");
                                llFormatProgress.setVisibility(View.INVISIBLE);
                                tvFormatConfirm.setText("确定");
                                formatTimeOutHandler.removeCallbacks(delayedTask);
                                stopExecutorTask();
                            }
                        }
                    }
                }
            }
        }
    }

    private void requestCloud(boolean isCloudType, CwUserClient.OwnerGetExInfoRsp.DataDTO.DevicesDTO.CsInfoDTO csInfo) {
        initCloudView(isCloudType);
        if (isCloudType){
            csInfo.getPackageName();
            String packageType = csInfo.getPackageType();
            String endTime = csInfo.getEndTime();

            if (!TextUtils.isEmpty(packageType)){
                // Unknown package types leave the type text as it was.
                switch (packageType){
                    case "EVENT":
                        tvCloudType.setText("事件录像");
                        break;
                    case "FREE":
                        tvCloudType.setText("体验套餐");
                        break;
                    case "FULLDAY":
                        tvCloudType.setText("全天录像");
                        break;
                }
            }

            if (!TextUtils.isEmpty(endTime))
            tvCloudExpireTime.setText(endTime);

            // Today is reformatted and reparsed with the same yyyy-MM-dd pattern as endTime, so
            // both are compared as whole days. For example, days = 3 gives "about to expire", days
            // = 0 or less gives "expired", and days = 4 hides the label.
            Date date = new Date();
            String tsStr = DateUtils.timeStamp3Date(date.getTime(),null);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                // A null or malformed endTime throws and is caught, which leaves the expiry label
                // unchanged.
                Date endDate = sdf.parse(endTime);
                Date nowDate = sdf.parse(tsStr);
                int days = DateContrastUtils.differentDays(nowDate,endDate);

                if (days<=3&&days>0){
                    tvCloudWillExpire.setVisibility(View.VISIBLE);
                    tvCloudWillExpire.setText("即将到期");
                }else if (days <= 0){
                    tvCloudWillExpire.setVisibility(View.VISIBLE);
                    tvCloudWillExpire.setText("已到期");
                }else {
                    tvCloudWillExpire.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The placeholder is shown for a null bean, an empty path, or a file that fails isBitmapOk.
     * invalidate forces a redraw with the new image.
     */
    public void setPresetPreviewFile(ImageView ivPreview, PrePointTools.PrePointBean prePointBean) {
        if (prePointBean != null) {
            if (!TextUtils.isEmpty(prePointBean.picPath)) {
                if(HeadBitmapUtil.isBitmapOk(prePointBean.picPath)){
                    ivPreview.setImageBitmap(ImageUtils.getBitmap(prePointBean.picPath));
                }else {
                    ivPreview.setImageResource(R.drawable.ptz_preset_placeholer);
                }
            }
            else
                ivPreview.setImageResource(R.drawable.ptz_preset_placeholer);
        } else {
            ivPreview.setImageResource(R.drawable.ptz_preset_placeholer);
        }
        ivPreview.invalidate();
    }

    public void startTalking() {
        // The player view is re-read from the current device on every call, so the field always
        // follows mCurrentDevice.
        if (mCurrentDevice.playerView != null) {
            ltLivePlayerView = (LtLivePlayerView) mCurrentDevice.playerView.getPlayer();
        } else return;

        if (ltLivePlayerView == null){
            return;
        }
        GlnkPlayer player = ltLivePlayerView.getPlayer();

        //防止在播放流程中调用对讲，但直播还没有成功
        if (!ltLivePlayerView.isPlaying() || player == null) {
            Toast.makeText(this, "连接中,请稍后...", Toast.LENGTH_SHORT).show();
            return;
        }

        // The flag is set before startTalking, so a second tap before talk is established does not
        // start it again.
        if (!ltLivePlayerView.mbIsTalkingReqing) { //是否已经在对讲
            ltLivePlayerView.mbIsTalkingReqing = true;
            player.setTalkVolue(4.0);  //设置对讲音量
            player.startTalking();//开启对讲
        }
    }

    public void stopTalking() {
        if(mCurrentDevice == null){
            return;
        }
        if (mCurrentDevice.playerView != null) {
            ltLivePlayerView = (LtLivePlayerView) mCurrentDevice.playerView.getPlayer();
        } else {
            return;
        }
        if (ltLivePlayerView == null){
            return;
        }

        GlnkPlayer player = ltLivePlayerView.getPlayer();
        if (player == null) {
            return;
        }

        // The flag is cleared only after the stop call, which lets startTalking run again. Unlike
        // start, stopping does not require the stream to be playing.
        player.stopTalking();
        ltLivePlayerView.mbIsTalkingReqing = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isFullScreen) {
                // Pending callbacks are cleared first, so repeated back presses restart the 500 ms
                // delay instead of queueing several finish calls.
                snapHandler.removeCallbacksAndMessages(null);
                snapHandler.postDelayed(() -> {
                    finish();
                }, 500);
            } else {
                // In full screen, back only rotates to portrait and does not leave the screen.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Delete in a focused EditText is applied here and the event is consumed. With the cursor
        // at 0 and no selection, the event goes to the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {//判断是否是删除键
                View view = getCurrentFocus();//获得当前焦点view
                if (view instanceof EditText) {//判断是否是EditText
                    EditText editText = (EditText) view;
                    Editable editable = editText.getText();
                    int start = editText.getSelectionStart();
                    int end = editText.getSelectionEnd();
                    if (start > 0 || end > 0) {//判断删除键之前是否有内容
                        if (start == end) {//如果选中内容是0，那么就删除光标之前的一个字符
                            if (start > 0) {
                                editable.delete(start - 1, start);
                            }
                        } else {//如果选中某一段内容，那么就将其删除
                            // Math.min and Math.max handle a reversed selection. For example,
                            // start 5 and end 2 deletes characters 2 to 5.
                            int indexMin = Math.min(start, end);
                            int indexMax = Math.max(start, end);
                            editable.delete(indexMin, indexMax);
                        }
                        //删除操作完毕后，拦截该事件
                        return true;
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * The intercom is created before the talk state is reset. The mute display is refreshed only
     * after isTalkState is cleared, so it shows the non-talking state.
     */
    private void showSetView() {
        initLiveTalk();

        resetTalkPhoneState();

        isTalkState = false;
        showPlayerMuteState();

        unInitSpeech();

        mViewBinding.llTalkVerticalScreen.btnLiveTalk.setVisibility(View.GONE);
        mViewBinding.llTalkVerticalScreen.btnLiveTalkPhone.setVisibility(View.GONE);
    }

    private void initLiveTalk() {
        if (mCurrentDevice.devType == 1) {
            // Only devType 1 gets an LVLiveIntercom, using mono 8 kHz G.711A audio. The listener
            // field is read at this point, so assigning ilvLiveIntercomListener later does not
            // reach this intercom.
            liveIntercom = new LVLiveIntercom(this.getApplicationContext(), AudioParams.AUDIOPARAM_MONO_8K_G711A);
            liveIntercom.setGainLevel(-1);
            liveIntercom.setLiveIntercomMode(LVLiveIntercomMode.DoubleTalkWithLive);
            liveIntercom.setLiveIntercomListener(ilvLiveIntercomListener);
            //开启外部录音，未按下对讲按钮时送出静音数据
            liveIntercom.setUseExternalVoiceChange(true, (data, len) -> {
                if(!isTalkBtnDown){
                    // While the talk button is up, each captured buffer is zero-filled in place
                    // instead of being dropped, so the intercom stays open and sends silence.
                    // Returning true lets the buffer go out.
                    System.arraycopy(new byte[data.length], 0, data, 0, data.length); //全设置成0值
                }
                return true;
            });
        }
    }

    /**
     * Talk starts after a 1000 ms delay on talkWaitHandler. Any pending start or stop is cancelled
     * first, so two taps within a second leave a single start. Only devType 1 does anything inside
     * the delayed task.
     */
    private void startSpeech() {
        talkWaitHandler.removeCallbacksAndMessages(null);
        talkWaitHandler.postDelayed(() -> {
            if (mCurrentDevice.devType == 1) {
                mViewBinding.llTalkVerticalScreen.tvContentSwitch.setText("连接设备中");
                mViewBinding.llTalkLandscapeScreen.tvFullTalkTips.setText("连接设备中");
                if (liveIntercom != null) {
                    // Right after start, the intercom is muted and listening is turned off, and
                    // the player's own sound is turned on instead.
                    liveIntercom.start(mCurrentDevice.uid);
                    liveIntercom.mute(true);
                    liveIntercom.listen(false);
                }

                if (mCurrentDevice.playerView != null) {
                    // The cast assumes the player behind playerView is a LivePlayerView whenever
                    // devType is 1. Any other player type throws ClassCastException.
                    aliLivePlayerView = (LivePlayerView) mCurrentDevice.playerView.getPlayer();
                    if (aliLivePlayerView != null) {
                        if (aliLivePlayerView.getPlayer() != null) {
                            //打开播放器声音
                            aliLivePlayerView.getPlayer().mute(false);
                        }
                    }
                }
            }
        }, 1000);
    }


    /**
     * Cancels a start still waiting in talkWaitHandler, so stopping within the 1000 ms window
     * means liveIntercom.start is never called. The talk button stays disabled for devType 1 and
     * is re-enabled for other types. The mute icon is then resynced with the player.
     */
    private void stopSpeech() {
        talkWaitHandler.removeCallbacksAndMessages(null);
        mViewBinding.llTalkVerticalScreen.tvContentSwitch.setText("连接设备中");
        mViewBinding.llTalkLandscapeScreen.tvFullTalkTips.setText("连接设备中");
        //禁用功能
        mViewBinding.llTalkVerticalScreen.btnLiveTalk.setEnabled(false);

        if (mCurrentDevice.devType == 1) {
            if (liveIntercom != null) {
                liveIntercom.stop();
            }
        } else {
            mViewBinding.llTalkVerticalScreen.btnLiveTalk.setEnabled(true);
        }

        showPlayerMuteState();
    }

    /**
     * Copies the player's actual mute flag into the icon and mCurrentDevice. It does nothing when
     * devType is not 1 or when any link in the player chain is null.
     */
    private void showPlayerMuteState() {
        if (mCurrentDevice.devType == 1) {
            if (mCurrentDevice.playerView != null) {
                aliLivePlayerView = (LivePlayerView) mCurrentDevice.playerView.getPlayer();
                if (aliLivePlayerView != null) {
                    if (aliLivePlayerView.getPlayer() != null) {
                        //按播放器当前静音状态刷新界面
                        if (aliLivePlayerView.getPlayer().isMute()) {
                            mutePlayer();
                        } else {
                            unMutePlayer();
                        }
                    }
                }
            }
        }
    }

    private void unMutePlayer() {
        // The stored mute value (0 here, 2 in mutePlayer) and the icon are set before the player
        // check, so they change even when no player is attached.
        mCurrentDevice.setIsMute(0);
        mViewBinding.btnAudio.setImageResource(R.drawable.btn_sound_enable_icon);
        if (mCurrentDevice.playerView != null) {
            aliLivePlayerView = (LivePlayerView) mCurrentDevice.playerView.getPlayer();
            if (aliLivePlayerView != null) {
                if (aliLivePlayerView.getPlayer() != null) {
                    // mute(false) is issued only when the player is currently muted, so repeated
                    // calls do not resend it.
                    if (aliLivePlayerView.getPlayer().isMute())
                        aliLivePlayerView.getPlayer().mute(false);
                }
            }
        }
    }

    private void mutePlayer() {
        mCurrentDevice.setIsMute(2);
        mViewBinding.btnAudio.setImageResource(R.drawable.btn_sound_disable_icon);
        if (mCurrentDevice.playerView != null) {
            aliLivePlayerView = (LivePlayerView) mCurrentDevice.playerView.getPlayer();
            if (aliLivePlayerView != null) {
                if (aliLivePlayerView.getPlayer() != null) {
                    if (!aliLivePlayerView.getPlayer().isMute())
                        aliLivePlayerView.getPlayer().mute(true);
                }
            }
        }
    }

    private void unInitSpeech() {
        stopSpeech();
    }

    /**
     * 检查通话权限
     */
    private void initSpeech() {
        // 判断是否有录音权限
        if (!XXPermissions.isGranted(this, Manifest.permission.RECORD_AUDIO)) {

            Dialog dialogPermission = PermissionMaskUtils.showTips(this, Manifest.permission.RECORD_AUDIO, this.getResources().getString(R.string.record_audio_premisson));

            XXPermissions.with(this)
                    .permission(Permission.RECORD_AUDIO)
                    .request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            // This flag is set in both the granted and denied callbacks.
                            isAccecptStoragePermission = true;
                            if (dialogPermission.isShowing()) {
                                dialogPermission.dismiss();
                            }
                            // all is false when only part of the requested set was granted. In
                            // that case the user is offered the settings page and talk does not
                            // start.
                            if (!all) {
                                TipDialogs.showQuestionDialog(LivePlayerActivity.this, getString(R.string.permission_remind), getString(R.string.need_record_permission), getString(R.string.go_open), (dialog, which) -> {
                                    XXPermissions.startPermissionActivity(LivePlayerActivity.this, permissions);
                                    dialogPermission.dismiss();
                                }, getString(R.string.cancel), (dialog, which) -> {
                                    dialog.dismiss();
                                    dialogPermission.dismiss();
                                    ToastUtil.showShort(getString(R.string.need_record_permission));
                                });
                                return;
                            }
                            startSpeech();
                            mViewBinding.rlTalkVertical.setVisibility(View.VISIBLE);
                            mViewBinding.ptzAllFunction.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            isAccecptStoragePermission = true;
                            // never means the user blocked further prompts, so only the settings
                            // page can grant the permission. Otherwise the explanation mask is
                            // just closed and talk does not start.
                            if (never) {
                                TipDialogs.showQuestionDialog(LivePlayerActivity.this, getString(R.string.permission_remind), getString(R.string.need_record_permission), getString(R.string.go_open), (dialog, which) -> {
                                    XXPermissions.startPermissionActivity(LivePlayerActivity.this, permissions);
                                    dialogPermission.dismiss();
                                }, getString(R.string.cancel), (dialog, which) -> {
                                    dialog.dismiss();
                                    dialogPermission.dismiss();
                                    ToastUtil.showShort(getString(R.string.need_record_permission));
                                });
                            } else {
                                if (dialogPermission.isShowing()) {
                                    dialogPermission.dismiss();
                                }
                            }

                        }
                    });
        } else {
            // Permission is already granted, so talk starts at once. Unlike the granted callback,
            // this path does not change the visibility of rlTalkVertical or ptzAllFunction.
            startSpeech();
        }
    }

    /**
     * 通话栏状态改变
     */
    private void showTalkPhoneState() {
        // Call mode versus push-to-talk mode comes from CacheUtils, keyed by mCurrentDevice.uid.
        // Only devType 2 starts talking and tracking here.
        boolean phoneCallState = CacheUtils.getPhoneCallStateByIotId(mCurrentDevice.uid);

        if (phoneCallState) {
            mViewBinding.llTalkVerticalScreen.btnLiveTalkPhone.setVisibility(View.VISIBLE);
            mViewBinding.llTalkVerticalScreen.ivTalkSwitchButton.setImageResource(R.drawable.liveview_switch);
            mViewBinding.btnTalkVertical.setBackgroundResource(R.drawable.talk_hang_up);
            mViewBinding.llTalkVerticalScreen.btnLiveTalk.setVisibility(View.GONE);
            mViewBinding.tvTalkContent.setText("通话");
            if (mCurrentDevice.devType == 2) {
                startTalking();
                //开始跟踪视角
                if (mCurrentDevice.playerView != null) {
                    ltLivePlayerView = (LtLivePlayerView) mCurrentDevice.playerView.getPlayer();
                    if (ltLivePlayerView != null)
                        ltLivePlayerView.startTracking();
                }
                mViewBinding.llTalkVerticalScreen.tvContentSwitch.setText("请讲话");
            }
        } else {
            mViewBinding.llTalkVerticalScreen.btnLiveTalk.setVisibility(View.VISIBLE);
            mViewBinding.llTalkVerticalScreen.ivTalkSwitchButton.setImageResource(R.mipmap.liveview_phone_on);
            //如果分享者没有设置通话权限，则通话按键保持灰色
            if ((mCurrentDevice.sharedByOther && (!mCurrentDevice.isTalkSupport)) || (!isShareChannelPermit(mCurrentDevice.channelNumber))) {
                mViewBinding.btnTalkVertical.setBackgroundResource(R.drawable.btn_voice_d);
            } else {
                mViewBinding.btnTalkVertical.setBackgroundResource(R.drawable.btn_voice_b);
            }
            mViewBinding.llTalkVerticalScreen.btnLiveTalkPhone.setVisibility(View.GONE);
            mViewBinding.tvTalkContent.setText("对讲");
            if (mCurrentDevice.devType == 2) {
                mViewBinding.llTalkVerticalScreen.tvContentSwitch.setText("按住对讲");

                if (mCurrentDevice.playerView != null) {
                    ltLivePlayerView = (LtLivePlayerView) mCurrentDevice.playerView.getPlayer();
                    if (ltLivePlayerView != null)
                        ltLivePlayerView.startTracking();
                }
            }
        }

        //全屏对讲
        showFullScreenTalkMenuState(phoneCallState);
    }


    private void showFullScreenTalkMenuState(boolean isOnCall) {
        if (isOnCall) {
            mViewBinding.btnTalk.setImageResource(R.drawable.btn_voice_full);
            mViewBinding.btnTalk.setBottomText(R.string.static_on_the_phone);
        } else {
            mViewBinding.btnTalk.setImageResource(R.drawable.btn_voice_f_w);
            mViewBinding.btnTalk.setBottomText(R.string.btn_talk);
        }
    }

    private void showOnCallState(boolean on) {
        if (on) {
            mViewBinding.llTalkVerticalScreen.btnLiveTalkPhone.setImageLevel(1);
            mViewBinding.llTalkVerticalScreen.ivTalkSwitchButton.setImageLevel(2);
        } else {
            mViewBinding.llTalkVerticalScreen.btnLiveTalkPhone.setImageLevel(0);
            mViewBinding.llTalkVerticalScreen.ivTalkSwitchButton.setImageLevel(1);
            mViewBinding.btnTalk.setBottomText(R.string.static_on_the_phone);
        }
    }

    /**
     * 重置电话通云对讲界面状态
     */
    private void resetTalkPhoneState() {
        // Hides the landscape talk panel and clears isTalkBtnDown and liveTalkPhoneImgLevel, but
        // does not stop speech. showFullTalkView(false) is what stops it.
        mViewBinding.rlTalkLandscape.setVisibility(View.GONE);
        boolean phoneCallState = CacheUtils.getPhoneCallStateByIotId(mCurrentDevice.uid);
        if (phoneCallState) {
            mViewBinding.btnTalkVertical.setBackgroundResource(R.drawable.talk_hang_up);
        } else if ((mCurrentDevice.sharedByOther && (!mCurrentDevice.isTalkSupport)) || (!isShareChannelPermit(mCurrentDevice.channelNumber))) {
            mViewBinding.btnTalkVertical.setBackgroundResource(R.drawable.btn_voice_d);
        } else {
            mViewBinding.btnTalkVertical.setBackgroundResource(R.drawable.btn_voice_b);
        }
        mViewBinding.tvTalkContent.setText(phoneCallState ? R.string.static_on_the_phone : R.string.btn_talk);
        liveTalkPhoneImgLevel = 0;
        isTalkBtnDown = false;
    }

    /**
     * @param show true:显示全屏对讲界面 false:隐藏全屏对讲界面
     */
    private void showFullTalkView(boolean show) {
        if (show) {
            mViewBinding.rlTalkLandscape.setVisibility(View.VISIBLE);
            isTalkState = true;
            showFullScreenTalkLayoutState();
        } else {
            mViewBinding.rlTalkLandscape.setVisibility(View.GONE);
            isTalkBtnDown = false;
            stopSpeech();
        }
    }

    /**
     * 全屏显示对讲界面
     */
    private void showFullScreenTalkLayoutState() {
        boolean phoneCallState = CacheUtils.getPhoneCallStateByIotId(mCurrentDevice.uid);
        showFullScreenTalkMenuState(phoneCallState);
        if (phoneCallState) {
            mViewBinding.llTalkLandscapeScreen.tvFullTalkTips.setVisibility(View.GONE);
            mViewBinding.llTalkLandscapeScreen.tvFullTalkTipsPhone.setVisibility(View.VISIBLE);
            mViewBinding.llTalkLandscapeScreen.ivFullTalkStart.setVisibility(View.GONE);
            mViewBinding.llTalkLandscapeScreen.ivFullTalkStartPhone.setVisibility(View.VISIBLE);
            mViewBinding.llTalkLandscapeScreen.ivFullTalkStartPhone.setImageResource(R.mipmap.ic_phone_off);

            if(mCurrentDevice.devType == 2) {
                startTalking();
                mViewBinding.llTalkLandscapeScreen.tvFullTalkTipsPhone.setText( "请讲话");
            }
        } else {
            mViewBinding.llTalkLandscapeScreen.tvFullTalkTips.setVisibility(View.VISIBLE);
            mViewBinding.llTalkLandscapeScreen.tvFullTalkTipsPhone.setVisibility(View.GONE);
            mViewBinding.llTalkLandscapeScreen.ivFullTalkStart.setVisibility(View.VISIBLE);
            mViewBinding.llTalkLandscapeScreen.ivFullTalkStartPhone.setVisibility(View.GONE);
            if(mCurrentDevice.devType == 2)
                mViewBinding.llTalkLandscapeScreen.tvFullTalkTips.setText("按住对讲");
        }
    }


    void dePloy() {
        // Nothing is sent unless the device supports person detection or polygon person detection.
        // arming_flag is written only when supportAlarmArming is true. mPersonDetectAlarmCfg must
        // already be loaded, because it is dereferenced without a check.
        if (!supportPd && !supportPdPolygon) {
            return;
        }
        if (supportAlarmArming) {
            mPersonDetectAlarmCfg.EnableDay = "1";
            mPersonDetectAlarmCfg.EnableNight = "1";
            mPersonDetectAlarmCfg.arming_flag = "1";
        } else {
            mPersonDetectAlarmCfg.EnableDay = "1";
            mPersonDetectAlarmCfg.EnableNight = "1";
        }
        mPersonDetectAlarmCfg.audioPlayAction.Enable = "1";
        mPersonDetectAlarmCfg.audioPlayAction.EnableNight = "1";
        mPersonDetectAlarmCfg.addHead(false);

        String xml = mPersonDetectAlarmCfg.toXMLString();

        // Both strings are built from the same channel, message type and code 829. messages is
        // sent over the panel path for devType 1, and eas_xml over DataChannelEx for other types.
        String messages = PrivateProtocolUtil.generateAJNormalConfigString(mCurrentDevice.channelNumber, "SYSTEM_CONFIG_SET_MESSAGE", 829, xml);
        String eas_xml = PrivateProtocolUtil.generateAJNormalConfigString(mCurrentDevice.channelNumber, "SYSTEM_CONFIG_SET_MESSAGE", 829, xml);

        if (mCurrentDevice.devType == 1) {
            // This local PanelDevice hides the panelDevice field, and the field is not touched
            // here.
            PanelDevice panelDevice = new PanelDevice(mCurrentDevice.uid);
            panelDevice.init(this, new IPanelCallback() {
                @Override
                public void onComplete(boolean success, Object result) {
                    if (success) {

                        try {
                            // The payload is sent as GB2312 bytes. If that charset is unavailable,
                            // the catch rethrows the exception as an unchecked RuntimeException
                            // from inside the init callback.
                            PrivateProtocolUtil.p2PSendXml(panelDevice, messages.getBytes("gb2312"), 829, (success1, result1) -> {
                                if (success1) {
                                    // alarmOpen and the button change only after the device
                                    // confirms, so a failed send leaves them as they were.
                                    alarmOpen = true;
                                    mViewBinding.btnDeloyAlarm.setImageResource(R.drawable.deploy_alarm_enable);
                                    mViewBinding.btnDeloyAlarm.setBottomText(R.string.removal_alarm);
                                    Toast.makeText(LivePlayerActivity.this, getString(R.string.deploy_success), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(LivePlayerActivity.this, getString(R.string.setting_change_fail), Toast.LENGTH_SHORT).show();
                                }
                            });
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            throw new RuntimeException(e);
                        }
                    } else {
                        Toast.makeText(LivePlayerActivity.this, getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            DataChannelEx dataChannelDevice = new DataChannelEx(mCurrentDevice);
            // The response is not read on this path, so alarmOpen and the button are not updated
            // for types other than 1.
            dataChannelDevice.sendXmlCmd(eas_xml, false, new CwPanelDeviceHelper.EasyResponse() {
                @Override
                public void onResp(boolean bSuccess, String resp) {

                }
            });
        }
    }
    class IpcItemInfo {
        int channel = 0;
        boolean support = true;
        boolean isChecked = false;

        NetSDK_SysControlString mSysCtrlStr = null;

        //是否支持移动侦测
        boolean mdSupport = false;
        //是否支持人体侦测
        boolean pdSupport = false;
        //移动侦测报警
        NetSDK_MotionDetectAlarm mMotionDetectAlarmCfg = null;
        //支持区域人体侦测
        ipc.android.sdk.com.NetSDK_PersonDetectAlarm mPersonDetectAlarmCfg = null;

        @Override
        public String toString() {
            return "IpcItemInfo{" +
                    "channel=" + channel +
                    ", support=" + support +
                    ", isChecked=" + isChecked +
                    ", mSysCtrlStr=" + mSysCtrlStr +
                    ", mdSupport=" + mdSupport +
                    ", pdSupport=" + pdSupport +
                    ", mMotionDetectAlarmCfg=" + mMotionDetectAlarmCfg +
                    ", mPersonDetectAlarmCfg=" + mPersonDetectAlarmCfg +
                    '}';
        }
    }

    class ItemViewHolder {
        LinearLayout root_container;
        SimpleDraweeView id_check_box;
        TextView id_title;
        SimpleDraweeView id_status1_icon;
        TextView id_status1_txt;
        LinearLayout id_status2_layout;
        SimpleDraweeView id_status2_icon;
        TextView id_status2_txt;

        IpcItemInfo info;
        ImageView id_thumbnail;
        RelativeLayout offline_layout;
        TextView tv_offline;
    }

    /**
     * Sends the person-detection alarm config (message 829) to the current channel. Only runs when
     * the device reports person or polygon detection, and then needs mPersonDetectAlarmCfg and
     * mCurrentDevice to be set.
     */
    void reMoval() {
        if (supportPd || supportPdPolygon) {
            // With arming supported, day and night detection stay enabled and arming_flag "0" is
            // sent. Otherwise both day and night are switched off.
            if (supportAlarmArming) {
                mPersonDetectAlarmCfg.EnableDay = "1";
                mPersonDetectAlarmCfg.EnableNight = "1";
                mPersonDetectAlarmCfg.arming_flag = "0";
            } else {
                mPersonDetectAlarmCfg.EnableDay = "0";
                mPersonDetectAlarmCfg.EnableNight = "0";
            }
            // Set before toXMLString so the serialised XML reflects it.
            mPersonDetectAlarmCfg.addHead(false);
            String xml = mPersonDetectAlarmCfg.toXMLString();
            String aliMessages = PrivateProtocolUtil.generateAJNormalConfigString(mCurrentDevice.channelNumber, "SYSTEM_CONFIG_SET_MESSAGE", 829, xml);

            String xmlCmd = PrivateProtocolUtil.generateAJNormalConfigString(mCurrentDevice.channelNumber, "SYSTEM_CONFIG_SET_MESSAGE", 829, xml);
            // devType 1 goes through a freshly initialised PanelDevice. Every other type goes over
            // DataChannelEx, whose reply is ignored, so the button and alarmOpen are not updated
            // on that path.
            if (mCurrentDevice.devType == 1) {
                PanelDevice panelDevice = new PanelDevice(mCurrentDevice.uid);
                panelDevice.init(this, new IPanelCallback() {
                    @Override
                    public void onComplete(boolean b, Object o) {
                        if (b == true) {
                            try {
                                // The payload is encoded as GB2312 for the panel channel.
                                PrivateProtocolUtil.p2PSendXml(panelDevice, aliMessages.getBytes("gb2312"), 829, (aBoolean, s12) -> {
                                    if (aBoolean == true) {
                                        // The UI changes only after the device confirms. A failed
                                        // send leaves alarmOpen and the button as they were.
                                        alarmOpen = false;
                                        mViewBinding.btnDeloyAlarm.setImageResource(R.drawable.deploy_alarm_disable);
                                        mViewBinding.btnDeloyAlarm.setBottomText(R.string.deploy_alarm);
                                        Toast.makeText(LivePlayerActivity.this, getString(R.string.removal_success), Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(LivePlayerActivity.this, getString(R.string.setting_change_fail), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            } catch (UnsupportedEncodingException e) {
                                // Rethrown unchecked because the callback cannot throw a checked
                                // exception.
                                throw new RuntimeException(e);
                            }
                        } else {
                            Toast.makeText(LivePlayerActivity.this, getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            } else {
                new DataChannelEx(mCurrentDevice).sendXmlCmd(xmlCmd, false, new CwPanelDeviceHelper.EasyResponse() {
                    @Override
                    public void onResp(boolean b, String s) {
                    }
                });
            }
        }
    }
    /**
     * Adds one row to root_container for each entry in realDevices. The list index becomes the
     * row's channel and the ViewPager page it selects.
     */
    private void getAllNvr() {
        for (int i = 0; i < realDevices.size(); i++) {
            final DeviceManager.Device item = realDevices.get(i);
            IpcItemInfo ipcItemInfo = new IpcItemInfo();
            ipcItemInfo.channel = i;

            final View child = LayoutInflater.from(this).inflate(R.layout.item_nvr_list, root_container, false);
            final ItemViewHolder itemViewHolder = new ItemViewHolder();
            itemViewHolder.info = ipcItemInfo;
            itemViewHolder.id_thumbnail = child.findViewById(R.id.id_thumbnail);
            itemViewHolder.id_title = child.findViewById(R.id.tv_nvr_title);
            itemViewHolder.offline_layout = child.findViewById(R.id.offline_layout);
            itemViewHolder.tv_offline = child.findViewById(R.id.tv_offline);
            // Replaced at the later setTag. The click handler casts the tag to IpcItemInfo, so
            // that later call must stay.
            child.setTag(itemViewHolder);
            root_container.addView(child);

            File thumbFile = VideoThumbCache.getThumbFile(item.uid);
            // status 0 shows the overlay with "no device", 1 hides the overlay, and 2 shows it
            // with "offline". Any other value leaves the inflated defaults.
            if (item.status == 0) {
                itemViewHolder.id_thumbnail.setVisibility(View.VISIBLE);
                itemViewHolder.offline_layout.setVisibility(View.VISIBLE);
                if((thumbFile != null
                        && thumbFile.exists())){
                    Uri parse = Uri.parse("file://" + thumbFile.getAbsolutePath());
                    itemViewHolder.id_thumbnail.setImageURI(parse);
                }else {
                    itemViewHolder.id_thumbnail.setBackgroundResource(R.drawable.empty_list);
                }
                itemViewHolder.tv_offline.setText(getString(R.string.no_device));
            } else if (item.status == 1) {
                itemViewHolder.id_thumbnail.setVisibility(View.VISIBLE);
                itemViewHolder.offline_layout.setVisibility(View.GONE);
                if((thumbFile != null
                        && thumbFile.exists())){
                    Uri parse = Uri.parse("file://" + thumbFile.getAbsolutePath());
                    itemViewHolder.id_thumbnail.setImageURI(parse);
                }else {
                    itemViewHolder.id_thumbnail.setBackgroundResource(R.drawable.empty_list);
                }
            } else if (item.status == 2) {
                itemViewHolder.id_thumbnail.setVisibility(View.VISIBLE);
                itemViewHolder.offline_layout.setVisibility(View.VISIBLE);
                if((thumbFile != null
                        && thumbFile.exists())){
                    Uri parse = Uri.parse("file://" + thumbFile.getAbsolutePath());
                    itemViewHolder.id_thumbnail.setImageURI(parse);
                }else {
                    itemViewHolder.id_thumbnail.setBackgroundResource(R.drawable.empty_list);
                }
                itemViewHolder.tv_offline.setText(getString(R.string.offline));
            }
            // The title is the 1-based row number, not the channel number.
            itemViewHolder.id_title.setText("" + (i + 1));

            child.setTag(ipcItemInfo);
            child.setOnClickListener(view -> {
                mViewModel.focusDeviceIndexLiveData.setValue(item.channelNumber);
                // mDialog must already exist when a row is clicked.
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }

                IpcItemInfo tag = (IpcItemInfo) view.getTag();
                mViewBinding.vpLivePlayer.setCurrentItem(tag.channel, false);

                if (lastViewHolder != null) {
                    // Called after setCurrentItem, so it receives the index of the newly selected
                    // page.
                    livePlayerVpAdapter.handlePageDetach(lastViewHolder, mViewBinding.vpLivePlayer.getCurrentItem());
                }

                int pageIndex;
                if (mCurrentMode == 4) {
                    if (livePlayerVpAdapter != null) {
                        livePlayerVpAdapter.changeMode(mCurrentMode);
                    }
                    // Four devices per page in mode 4. For example, channelNumber 9 gives page 9 /
                    // 4 = 2.
                    pageIndex = mViewModel.focusDeviceIndexLiveData.getValue() / 4;
                } else {
                    if (livePlayerVpAdapter != null) {
                        livePlayerVpAdapter.changeMode(mCurrentMode);
                    }
                    pageIndex = getCurrentSelectedIndex(realDevices, item);
                }
                setCurrentPage(pageIndex);

                mCurrentDevice = item;
                // Channels are shown 1-based. For example, channelNumber 0 is shown as "[CH1]".
                mViewBinding.toolbarTitle.setText(item.titleName + "[CH" + (item.channelNumber + 1) + "]");

                getAliDevNvrSubCaps(item);
            });
        }
    }

    /**
     * Queries sub-device capabilities with message 1020 and an empty body. This is done only for
     * devType 1; other types get no query.
     */
    private void getAliDevNvrSubCaps(DeviceManager.Device item) {
        String aliMessages = PrivateProtocolUtil.generateAJNormalConfigString(item.channelNumber,
                "SYSTEM_CONTROL_MESSAGE", 1020, "");
        if (item.devType == 1) {
            PanelDevice panelDevice = new PanelDevice(item.uid);
            panelDevice.init(getApplicationContext(), new IPanelCallback() {
                @Override
                public void onComplete(boolean b, Object o) {
                    if (b == true) {
                        PrivateProtocolUtil2.p2PSendXml(getApplicationContext(), "", panelDevice, aliMessages.getBytes(), 1020, (aBoolean, s) -> {
                            if (aBoolean == true) {
                                nvrCaps = s.toString();
                            } else {
                                // A failure reply containing "unsupport" marks the device as
                                // ONVIF, and nvrCaps keeps its previous value.
                                if (s.toString().contains("unsupport")) {
                                    item.nvrProtocol = "ONVIF";
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Showing the bar also starts the 5 s auto-hide. Hiding always removes the PTZ and zoom
     * overlays, but the toolbars are hidden only in full screen.
     */
    private void showVideoActionBar2(boolean isShow) {
        if (isShow) {
            mViewBinding.mainToolbar.setVisibility(View.VISIBLE);
            mViewBinding.llFuctionCtrl.setVisibility(View.VISIBLE);

            // Zoom and PTZ controls appear only for devices with PTZ permission. Without it they
            // keep their previous visibility.
            if (mCurrentDevice.isPtzPermissonSupport) {
                if (supportScale) {
                    mViewBinding.rlZoomLandscape.setVisibility(View.VISIBLE);
                } else {
                    mViewBinding.rlZoomLandscape.setVisibility(View.GONE);
                }

                if (supportPtzCtrl && supportAllCtrl) {
                    mViewBinding.fullPpanControlView.setVisibility(View.VISIBLE);
                    if (support3D) {
                        // The 3D positioning ball is enabled only for non-NVR devices.
                        if (!mCurrentDevice.isNVR) {
                            mViewBinding.fullPpanControlView.setBallBackgroundResource(R.drawable.position_3d_open);
                            mViewBinding.fullPpanControlView.setBallClickable(true);
                        }
                    }
                } else {
                    mViewBinding.fullPpanControlView.setVisibility(View.GONE);
                }
            }

            timeCountDownTimer();
        } else {
            mViewBinding.fullPpanControlView.setVisibility(View.GONE);
            mViewBinding.rlZoomLandscape.setVisibility(View.GONE);
            if (isFullScreen) {
                mViewBinding.mainToolbar.setVisibility(View.GONE);
                // 下面的操作栏都消失
                mViewBinding.llFuctionCtrl.setVisibility(View.GONE);
            } else {
                mViewBinding.mainToolbar.setVisibility(View.VISIBLE);
                mViewBinding.llFuctionCtrl.setVisibility(View.VISIBLE);
            }
        }
    }

    private void timeCountDownTimer() {
        // Pending hides are cleared first, so only one is ever queued and each show restarts the
        // full 5000 ms.
        hideActionBarHandler.removeCallbacksAndMessages(null);
        hideActionBarHandler.postDelayed(() -> {
            isShowOperationActionBar2 = false;
            showVideoActionBar2(false);
        }, 5000);
    }

    /**
     * Tap toggling applies only in full screen. The pending hide is cancelled so it cannot undo a
     * manual toggle.
     */
    private void controlOperationActionBar() {
        if (isFullScreen) {
            hideActionBarHandler.removeCallbacksAndMessages(null);
            if (isShowOperationActionBar2) {
                isShowOperationActionBar2 = false;
                showVideoActionBar2(false);
            } else {
                showVideoActionBar2(true);
                isShowOperationActionBar2 = true;
            }
        }
    }

    /**
     * Null or empty data is ignored, and the data channel is left running.
     */
    public void parseIOCtrlByManu(DeviceManager.Device item, byte[] msgData) {
        dataXml = "";
        if(msgData!=null){
            dataXml = new String(msgData);
        }
        if (!TextUtils.isEmpty(dataXml)) {
            // The raw, untrimmed text is stored under "lt_prepoint" before any parsing.
            DevicePreferences.saveString(this, item.uid, "lt_prepoint", dataXml);
            dataXml = dataXml.trim();
            // Only text that looks like a JSON object is parsed; anything else is only logged.
            if (dataXml.startsWith("{")) {
                LtDevSetProprety(dataXml, item);
            } else {
                Log.d(LtDeviceManager.LT_TAG, item.titleName + "==》" + item.uid + "==>other parseIOCtrlByManu: unknow data:" + dataXml);
            }
            // The channel is stopped after any non-empty reply, whether or not it was parsed.
            if (ipcDataChannel != null) {
                ipcDataChannel.stop();
            }
        }
    }

    private void LtDevSetProprety(String setProprety, DeviceManager.Device item) {
        // The substring check avoids a JSONPath evaluation on replies without presets. The
        // evaluation can still return null if the key appears only inside a value.
        if (setProprety.contains("PresetList")) {
            Object o = JSONPath.eval(setProprety, "$.PresetList");
            showPresetListState(o, item);
        }
    }

    /**
     * Returns null when item is null. Each call builds a new helper.
     */
    private CommonDeviceHelper getDeviceHelper(DeviceManager.Device item) {
        CommonDeviceHelper deviceHelper = null;
        if(item != null) {
            deviceHelper = new CommonDeviceHelper(getApplicationContext(), item);
        }
        return deviceHelper;
    }

    /**
     * Any open reminder is closed first, so only one is shown at a time.
     */
    private void showEyeProtectDialog(int loopSec) {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
            dialog.dismiss();
        }

        // The dialog is skipped when the activity is finishing or destroyed, since showing it then
        // would fail on a dead window token.
        if (!isFinishing() && !isDestroyed()) {
            dialog = new EyeProtectDialog(this, new EyeProtectDialog.OnActionListener() {
                @Override
                public void onStopPlay() {
                    //停止视频监控
                    if (mCurrentDevice.playerView.getPlayer() == null) {
                        return;
                    }
                    mCurrentDevice.playerView.stop();
                    finish();
                }

                @Override
                public void onContinuePlay(boolean isNoPrompt) {
                    g4FlowDelayHandler.removeCallbacksAndMessages(null);
                    // The next reminder comes loopSec seconds later; 30 gives 30000 ms. Pending
                    // reminders are cleared first, so only one is ever queued.
                    g4FlowDelayHandler.postDelayed(() -> showEyeProtectDialog(loopSec), loopSec * 1000L);
                }
            });
            dialog.show();
        }
    }
  private void checkFirewareUpdate(DeviceManager.Device device){
    if(TextUtils.isEmpty(device.getIpcVersion())){
      ipcVersionCache = DevicePreferences.getString(this,device.uid,"IpcVersion");
    }else {
      ipcVersionCache = device.getIpcVersion();
    }

    if(TextUtils.isEmpty(device.devModel)){
      devModel = DevicePreferences.getString(this,device.uid,"Model");
    }else {
      devModel = device.devModel;
    }
    if(GlobalData.deviceUpgrades != null) {
      // Version and model must both be known, from the device or from stored preferences;
      // otherwise no check is made.
      if (!TextUtils.isEmpty(ipcVersionCache) && !TextUtils.isEmpty(devModel) ) {
        if (!isFinishing() && !isDestroyed()) {
          String model = devModel;
          // Leading letters are stripped so "V2.1.0" compares as "2.1.0" against the server
          // bounds.
          String version = removeLettersBeforeFirstDigit(ipcVersionCache);

          boolean isNeedUpgrade = isNeedUpgrade(model, version);

          if (isNeedUpgrade) {
              if (device.devType == 2){
                // Each field is replaced in place by its encoded form, so the request object holds
                // encoded values after this step.
                ltOtaBeanReq.setAppCom(RC4_Base64_encode_decode.encode3(ltOtaBeanReq.getAppCom()));
                ltOtaBeanReq.setSolCom(RC4_Base64_encode_decode.encode3(ltOtaBeanReq.getSolCom()));
                ltOtaBeanReq.setReleaseTime(RC4_Base64_encode_decode.encode3(ltOtaBeanReq.getReleaseTime()));
                ltOtaBeanReq.setHDVersion(RC4_Base64_encode_decode.encode3(ltOtaBeanReq.getHDVersion()));
                ltOtaBeanReq.setDevGID(RC4_Base64_encode_decode.encode3(device.uid));

                String webUrl = PreferencesStore.getAiotInfo(P2PApplication.getInstance()).getWebUrl;
                if (TextUtils.isEmpty(webUrl)) {
                  webUrl = "ota-server.example";
                }
                LTUserClient.doPostAction(LTUserClient.HTTP_URL + webUrl + "/g_version_match.php", JSON.toJSONString(ltOtaBeanReq), new okhttp3.Callback() {
                  @Override
                  public void onFailure(Call call, IOException e) {
                  }

                  @Override
                  public void onResponse(Call call, Response response) throws IOException {
                    LTOtaBeanRsp ltOtaBeanRsp = JSON.parseObject(response.body().string(),LTOtaBeanRsp.class);
                    // The response code is itself encoded; only a decoded value of 1 leads on to
                    // the dialog. A non-numeric decode throws NumberFormatException out of this
                    // callback.
                    int rce = Integer.parseInt(RC4_Base64_encode_decode.decode3(ltOtaBeanRsp.getRe()));
                    if (rce == 1){
                      // No entry means the user was never asked for this uid, so the dialog shows;
                      // only an explicit false, set by Cancel, suppresses it.
                      Boolean isUpdate = GlobalData.isUpdateFireWare.get(device.uid);
                      if (isUpdate != null){
                        if (isUpdate){
                          showFirewareUpdateDialog(device);
                        }
                      }else {
                        showFirewareUpdateDialog(device);
                      }
                    }
                  }
                });

              }else {
                String messages = PrivateProtocolUtil.generateAJNormalConfigString(device.channelNumber,"SYSTEM_CONTROL_MESSAGE",1098,"");

                LogUtils.dTag("fireware", "messages:" + messages);

                PanelDevice cxDevice = new PanelDevice(device.uid);
                PrivateProtocolUtil2.p2PSendXml(getApplicationContext(), "", cxDevice, messages.getBytes(),1098, (b, o) -> {
                    // The reply can arrive after the screen is gone, so the dialog is shown only
                    // while the activity is alive.
                    if (!isFinishing() && !isDestroyed()) {
                      //check is in upgrade phase
                      if (b) {
                        CheckHardWareUpdate checkHardWareUpdate = (CheckHardWareUpdate) o;
                        String result;
                        String latestVersion;
                        try {
                          CheckHardWareUpdate.XMLTOPSEEDTO.MESSAGEBODYDTO.RESPONSEPARAMDTO responseparamdto = checkHardWareUpdate.getXmlTopsee().getMessageBody().getResponseParam();
                          result = responseparamdto.getResult();
                          latestVersion = responseparamdto.getLatestVersion();
                          // Only result "2" may lead to the dialog; any other result, or a reply
                          // missing a field, returns quietly.
                          if (result.equals("2")) {
                            // only a plain NVR may go on without a latest version
                            if ((!device.isNVR || device.isGunBall || device.isNVRSub) && TextUtils.isEmpty(latestVersion)) {
                              return;
                            }
                          } else {
                            return;
                          }
                        } catch (Exception e) {
                          e.printStackTrace();
                          return;
                        }

                        Boolean isUpdate = GlobalData.isUpdateFireWare.get(device.uid);
                        if (isUpdate != null) {
                          if (isUpdate) {
                            runOnUiThread(() -> showFirewareUpdateDialog(device));
                          }
                        } else {
                          runOnUiThread(() -> showFirewareUpdateDialog(device));
                        }
                      }
                    } else {
                      Log.w(TAG, "Activity is finishing or destroyed, skipping P2P callback execution for record dates.");
                    }
                });
              }
          }
        } else {
          Log.w(TAG, "Activity is finishing or destroyed, skipping P2P callback execution for record dates.");
        }
      }
    }
  }

  /**
   * Offers a firmware update; OK opens OtaActivity with the device credentials, Cancel suppresses
   * further prompts for this uid.
   */
  private void showFirewareUpdateDialog(DeviceManager.Device device){
    MessageDialog.show(LivePlayerActivity.this, getString(R.string.tip),
            getString(R.string.fireware_update),
            getString(R.string.sure), getString(R.string.cancel))
            .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
              @Override
              public boolean onClick(BaseDialog baseDialog, View v) {
                baseDialog.doDismiss();


                Intent intent = new Intent(LivePlayerActivity.this, OtaActivity.class);
                intent.putExtra("ARG_GID", device.uid);
                intent.putExtra("ARG_USERNAME", device.duser);
                intent.putExtra("ARG_PASSWORD", device.dpwd);
                intent.putExtra("ARG_PLATFROM", device.devType);
                intent.putExtra("ARG_ALLCAPS", device.allCaps);
                intent.putExtra("ARG_ISLANDEV", device.isLanDevice);
                // The OTA screen picks up its settings controller from CurrentCtrl, so it is
                // registered before the activity starts.
                LanSettingCtrl settingCtrl = new LanSettingCtrl(device.uid, device.channelNumber, device.username, device.password, false, false, false, settingChangeListener);
                CurrentCtrl.getInstance().setCurrentCtrl(settingCtrl);
                LivePlayerActivity.this.startActivity(intent);

                return false;
              }
            }).setOnCancelButtonClickListener((dialog, v) -> {

              dialog.doDismiss();
              // Remembers the refusal per uid, so later checks skip the dialog for this device.
              GlobalData.isUpdateFireWare.put(device.uid, false);
              return false;
            });
  }

  /**
   * Case-insensitive substring test, so "abc-fv3x" returns true.
   */
  public static boolean needUpdateModel(String model){
    String upCaseModel = model.toUpperCase();
    if (upCaseModel.contains("MYV10") ||
            upCaseModel.contains("FV3")) {
      return true;
    }else {
      return false;
    }
  }

  /**
   * Sets the zoom support flags from the device capabilities.
   * @param device
   */
  public void magnification(DeviceManager.Device device){

    // allCaps must be non-null here; the capability names are matched as substrings.
    if(device.allCaps.contains("ele_zoom")){
      isSupportEleZoom = true;
      // The electronic-zoom task runs only when the device reports ele_zoom.
      executor.execute(mRun1);
    }else {
      isSupportEleZoom = false;
    }

    if(device.allCaps.contains("ptz_only_digit_zoom")){
      isSupportDigitZoom = true;
    }else {
      // Without digit zoom the zoom seekbar is hidden at once rather than by the timed hide.
      isSupportDigitZoom = false;
      ToggleViewOutBound.resetView(mViewBinding.llBubbleSeekbar,View.INVISIBLE);
      mViewBinding.llBubbleSeekbar.setVisibility(View.INVISIBLE);
    }

  }

  //操作时重置一次时间
  public void resetTime(){
    // Dropping the pending message first keeps exactly one hide scheduled, 8000 ms after the
    // latest interaction.
    mtimeHandler.removeMessages(1);
    Message message = mtimeHandler.obtainMessage(1);
    mtimeHandler.sendMessageDelayed(message,8000);
  }

  /**
   * Returns the text from the first digit onward: "V1.2a" gives "1.2a"; text with no digit, null
   * or empty comes back unchanged.
   */
  public static String removeLettersBeforeFirstDigit(String input) {
    if (input == null || input.isEmpty()) {
      return input; // 处理空指针和空字符串
    }
    String regex = "\\d.*"; // 正则表达式，匹配第一个数字及其后面的所有字符
    Pattern pattern = Pattern.compile(regex);
    Matcher matcher = pattern.matcher(input);
    if (matcher.find()) {
      return matcher.group(); // 从第一个数字开始返回子字符串
    } else {
      return input; // 没有数字时返回原字符串
    }
  }

  /**
   * Whether the cloud's upgrade list (GlobalData.deviceUpgrades, non-null) offers firmware for
   * this model at this version (leading letters already stripped).
   */
  public static boolean isNeedUpgrade(String model, String version) {
    boolean isNeedUpgrade = false;
    for (int i = 0; i < GlobalData.deviceUpgrades.size(); i++) {
      CwUserClient.CwLoginResponse.CwLoginData.DeviceUpgrade deviceUpgrade =
              GlobalData.deviceUpgrades.get(i);
      // Substring match: an entry with model "V10" also matches "MYV10-S". A matching entry
      // with neither bound flags every version of that model.
      if (model.contains(deviceUpgrade.getModel())) {
        String minVersion = deviceUpgrade.getMinVersion();
        String maxVersion = deviceUpgrade.getMaxVersion();
        // A bound sent as the literal text "null" counts as absent, the same as a real null.
        boolean hasMinVersion = (minVersion != null && !minVersion.equals("null"));
        boolean hasMaxVersion = (maxVersion != null && !maxVersion.equals("null"));

        // once any matching entry covers the version, the upgrade stays flagged
        if (hasMinVersion && hasMaxVersion) {
          // Versions compare as plain strings, not numerically, so "1.10" sorts before
          // "1.9"; both bounds are inclusive.
          if (version.compareToIgnoreCase(minVersion) >= 0 && version.compareToIgnoreCase(maxVersion) <= 0) {
            isNeedUpgrade = true;
          }
        } else if (!hasMinVersion && hasMaxVersion) {
          if (version.compareToIgnoreCase(maxVersion) <= 0) {
            isNeedUpgrade = true;
          }
        } else if (hasMinVersion && !hasMaxVersion) {
          if (version.compareToIgnoreCase(minVersion) >= 0) {
            isNeedUpgrade = true;
          }
        } else {
          isNeedUpgrade = true;
        }
      }
    }
    return isNeedUpgrade;
  }

  /**
   * Falls back to the capabilities stored for this uid when the device object carries none; true
   * only if they include device_power_display.
   */
  private boolean hasPowerLevelAbility(DeviceManager.Device device){
    String allCaps = "";
    if(TextUtils.isEmpty(device.allCaps)){
      allCaps = DevicePreferences.getString(this,device.uid, "IpcAllCaps");
    }else {
      allCaps = device.allCaps;
    }
    if (!TextUtils.isEmpty(allCaps)) {
      if (allCaps.contains("device_power_display")) {
        return true;
      }
    }
    return false;
  }

  private void handlePlayerViewClick(DeviceManager.Device device){
  }

  @Override
  protected int getViewLayoutId() {
    return R.layout.activity_live_player;
  }
}

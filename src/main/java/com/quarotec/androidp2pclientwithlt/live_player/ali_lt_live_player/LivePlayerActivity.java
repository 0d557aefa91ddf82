package com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.iotx.linkvisual.media.liveintercom.LVLiveIntercom;
import com.aliyun.iotx.linkvisual.media.liveintercom.listener.ILVLiveIntercomListener;
import com.quarotec.androidp2pclientwithlt.adapters.PrePointBean;
import com.quarotec.androidp2pclientwithlt.adapters.PrePointSetAdapter;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityLivePlayerBinding;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.SettingChangeListener;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.adapter.LivePlayerVpAdapter;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.live_player_view.LivePlayerView;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.lt_live_player_view.LtLivePlayerView;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.utils.EyeProtectDialog;
import com.quarotec.androidp2pclientwithlt.live_player.cloud.CwCloudClient;
import com.quarotec.androidp2pclientwithlt.lt_module.ota_upgrade.LTOtaBeanReq;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwPanelDeviceHelper;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.new_module.bean.NetSDK_PersonDetectAlarm;
import com.quarotec.androidp2pclientwithlt.utils.PermissionsUtil;
import com.quarotec.androidp2pclientwithlt.utils.ToggleViewOutBound;
import com.framework.common_lib.base.BaseActivity;
import com.google.android.material.tabs.TabLayout;

import glnk.client.DataChannel;

import ipc.android.sdk.com.NetSDK_Ele_Zoom;
import ipc.android.sdk.com.NetSDK_SysControlString;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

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
    private int mPlayerIndex;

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

    private boolean alarmOpen;
    private boolean isTalkBtnDown = false;
    private int liveTalkPhoneImgLevel = 0;
    private boolean isTalkState;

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
    private int clickCount;
    private Runnable delayedTask;
    private ScheduledExecutorService executor;
    private ScheduledFuture<?> future;

    private boolean isFullTalk;
    private Handler mainHandler;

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
    /**
     * These finals have no initializer, so Java requires each constructor to assign them exactly
     * once.
     */
    private final long DELAY_MS_CLOUD;
    private final long DELAY_MS_FLOW;
    private Handler mHandle;
    private EffectInVisiableHandler mtimeHandler;
    private final int MOBILE_QUERY;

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
    private boolean llAdsHiddenByKeyboard;
    private boolean mBottomBarHiddenByKeyboard;
    private int isEnjoyPkg;
    private String ipcVersionCache;
    private boolean isAccecptStoragePermission;

    Handler timeOutHandler;
    Runnable timeoutRunnable;
    ViewPager2.OnPageChangeCallback onPageSelected;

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

    ILVLiveIntercomListener ilvLiveIntercomListener;
    Handler talkWaitHandler;
    String dataXml;
    SettingChangeListener settingChangeListener;
    Runnable mRun1;
}

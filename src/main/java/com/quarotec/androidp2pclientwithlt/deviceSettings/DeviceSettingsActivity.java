/*
 * Builds a device settings screen whose rows depend on a capability string, and sends each row tap
 * either to a dedicated settings screen or to a direct device command such as reboot, time sync or
 * restore. onCreate reads the device from the shared map filled by the first startActivity
 * overload, or from intent extras for LAN devices. It then builds every SettingsItem once and
 * hands the capability string to parseAllCaps, which sets the support flags on a pool thread and
 * calls ResetItems on the UI thread to lay out the rows. onStart creates the static LanSettingCtrl
 * once on a background thread. The controller reports results through SettingChangeListener, which
 * posts EventBus messages that Event handles on the main thread according to lastOperationTag.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.deviceSettings.alarm_linkage.AlarmLinkageTransChnActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.alarm_push_set.IpcAlarmPushSettingActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.ap_set.APSettingActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.audio_set.AudioSettingActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.firmware_update.FirmWareUpdateActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.human_detect_set.HumanDetectSettingActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.ir_cut_ipc_set.IRCutSettingIPCActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.ir_cut_ipc_set.IRCutSettingTopSeeIPCActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.ir_cut_nvr_set.IRCutSettingActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.mobile_net_set.MobileNetInfoActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.mobile_net_set.MobileNetInfoNewActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.motion_detect_set.MotionDetectTransChnActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.mtu_set.MtuSettingActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.osd_set.OSDSettingsActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.ota_set.OtaActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.CurrentCtrl;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.SettingChangeListener;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.SettingCtrl;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.VideoFlip;
import com.quarotec.androidp2pclientwithlt.deviceSettings.power_manager.PowerSetActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.ptz_direction_set.PtzDirectionActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.record_set.RecordModeSettingActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.rotation_direction_set.SelectListActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.rtmp_set.RtmpSettingActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.storage_set.StorageListActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.temprature_set.TempratureHumidityActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.transfer_dev.EquipmentTransferActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.video_acquisition_set.VideoAcquisitionActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.video_encode_set.VideoEncodeActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.wifi_set.wifi_set.WifiSettingActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.work_model.WorkModelActivity;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.ext.SettingsItem;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.lan_live_player.LanDeviceManager;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.utils.DevicePreferences;
import com.quarotec.androidp2pclientwithlt.live_player.gun_ball.GunBallLtPropertiesResp;
import com.quarotec.androidp2pclientwithlt.live_player.gun_ball.GunBallPropertiesResp;
import com.quarotec.androidp2pclientwithlt.lt_module.intent_data.IntentDataTool;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeActivity;
import com.quarotec.androidp2pclientwithlt.new_module.bean.AbilityConfig;
import com.quarotec.androidp2pclientwithlt.new_module.bean.CommonDevice;
import com.quarotec.androidp2pclientwithlt.new_module.bean.NetSDK_FlameAndFlumesAlarm;
import com.quarotec.androidp2pclientwithlt.new_module.net_set.NetSetActivity;
import com.quarotec.androidp2pclientwithlt.new_module.overstep_set.OverStepSetActivity2;
import com.quarotec.androidp2pclientwithlt.new_module.pyrotechnic_set.PyrotechnicSetActivity2;
import com.quarotec.androidp2pclientwithlt.new_module.region_invade_set.RegionInvadeSetActivity2;
import com.quarotec.androidp2pclientwithlt.utils.DensityUtils;
import com.quarotec.androidp2pclientwithlt.utils.DialogUtils;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.jaeger.library.StatusBarUtil;
import com.suke.widget.SwitchButton;

import ipc.android.sdk.com.NetSDK_SysControlString;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements two listeners. onClick serves only the toolbar back button. onRootClick serves every
 * SettingsItem row and dispatches on the integer tag each row was given in initSetItems or
 * ResetItems.
 */
public class DeviceSettingsActivity extends SettingBaseActivity
        implements View.OnClickListener, SettingsItem.OnRootClickListener {

    private static final String TAG = "DeviceSettingsActivity";
    /**
     * Holds the capability string that parseAllCaps last processed, read and written only under
     * parseLock. If the same string arrives again, the parse and the ResetItems rebuild are both
     * skipped.
     */
    private String lastParsedCapStr;
    private final Object parseLock = new Object();

    /**
     * Static, so every instance shares it. The LAN branch of onCreate sets it true, and the map
     * branch and onDestroy set it false. The value always reflects the most recently created or
     * destroyed instance.
     */
    public static boolean mLanDev = false;

    /**
     * Row tags handed to setOnRootClickListener, which come back through v.getTag() in
     * onRootClick. Each value must be distinct or two rows would reach the same case. The cloud
     * storage row uses -1, which matches no case and ends in the default log.
     */
    private static final int STORAGE_STATE_TAG = 0;
    private static final int STORAGE_MODE_TAG = 1;
    private static final int VIDEO_STREAM_TAG = 2;
    private static final int VIDEO_DIRECTION_TAG = 3;
    private static final int ALARM_MOTION_TAG = 4;
    private static final int CHANGE_WIFI_TAG = 5;
    private static final int REBOOT_TAG = 6;
    private static final int RESTORE_TAG = 7;
    private static final int SYNC_TIME_TAG = 8;
    private static final int SHARE_DEVICE_TAG = 9;
    private static final int STORAGE_CLOUD_TAG = 10;
    private static final int ALARM_HUMAN_TAG = 11;
    private static final int ALARM_LINKAGE_TAG = 12;
    private static final int VIDEO_ENCODE_TAG = 13;
    private static final int AP_SETTING_TAG = 14;
    private static final int VIDEO_OSD_TAG = 15;
    private static final int TEMP_HUMILITY_TAG = 16;
    private static final int IRCUT_TAG = 17;
    private static final int AUDIO_CFG_TAG = 18;
    private static final int OTA_TAG = 19;
    private static final int RTMP_TAG = 20;
    private static final int MOBILE_NET_TAG = 21;
    private static final int IPC_ALARM_PUSH = 22;
    private static final int IRCUT_TPS_TAG = 23;
    private static final int CLOUD_STORAGE_TAG = 24;
    private static final int PTZ_DIRECTION= 25;
    private static final int VIDEO_ACQUISITION= 26;
    private static final int Net_SET= 27;
    private static final int EQUIPMENT_TRANSFER= 28;
    private static final int REGION_INVADE_TAG = 31;
    private static final int STEP_OVER_TAG = 32;
    private static final int PYTOTECHNIC_TAG = 33;
    private static final int BATTERY_MODE_TAG = 34;
    private static final int FIRM_WARE_UPDATE_TAG = 35;
    private static final int WORK_MODEL_TAG = 36;

    /**
     * Intent extra keys shared with the child settings screens. The second startActivity overload
     * writes the first four as string literals with the same text, so renaming a constant here
     * does not rename those extras.
     */
    public static final String ARG_ABILITY_CAPS = "ARG_ABILITY_CAPS";
    public static final String ARG_SERIAL_ID = "ARG_SERIAL_ID";
    public static final String ARG_SERIAL_ID_MAIN = "ARG_SERIAL_ID_MAIN";
    public static final String ARG_LAN_OR_P2P = "ARG_LAN_OR_P2P";
    public static final String ARG_DEV_TYPE = "ARG_DEV_TYPE";
    public static final String ARG_SELECT_RESULT = "ARG_SELECT_RESULT";
    public static final String ARG_SUPPORT_PTZ = "ARG_IS_SUPPORT_PTZ";
    public static final String ARG_IS_NVR = "ARG_IS_NVR";
    public static final String ARG_CHANNEL_NUM = "ARG_CHANNEL_NUM";
    public static final String ARG_FIRM_WARE = "ARG_FIRM_WARE";
    public static final String ARG_IS_QUECTELSIMCARD = "ARG_IS_QUECTELSIMCARD";
    public static final String ARG_PLAY_CHANNEL = "ARG_PLAY_CHANNEL";
    public static final String ARG_PLAY_TITLE = "ARG_PLAY_TITLE";
    public static final String ARG_PLAY_USERNAME = "ARG_PLAY_USERNAME";
    public static final String ARG_PLAY_PASSWORD = "ARG_PLAY_PASSWORD";
    public static final String ARG_PLAY_USERNAME_MAIN = "ARG_PLAY_USERNAME_MAIN";
    public static final String ARG_PLAY_PASSWORD_MAIN = "ARG_PLAY_PASSWORD_MAIN";

    /**
     * Static controller created in onStart and stopped and nulled in onDestroy. Because it is
     * static, destroying any instance clears it for every instance. Sync time, reboot, restore and
     * video direction all call it directly.
     */
    public static SettingCtrl mSettingCtrl = null;
    /**
     * Filled on a pool thread by Event when a LAN exchange result with cmd 816 arrives. It holds
     * the parsed XML response.
     */
    public static NetSDK_FlameAndFlumesAlarm mFlameAndFlumesConfig = null;

    private static final String intent_key_device = "device";

    /**
     * P2P entry point. The Device object travels through IntentDataTool's map rather than the
     * Intent, and so does ARG_LAN_OR_P2P. The intent extra therefore reads as 0 in onCreate, which
     * sends it down the map branch, where isLanDev is replaced by the map value.
     */
    public static void startActivity(Context context, DeviceManager.Device device, int devFrom) {
        Intent intent = new Intent(context, DeviceSettingsActivity.class);
        HashMap<String, Object> map = new HashMap<>();
        map.put(intent_key_device, device);
        map.put(ARG_LAN_OR_P2P, devFrom);
        IntentDataTool.putData(map);
        context.startActivity(intent);
    }

    /**
     * LAN entry point with every value as an extra. onCreate takes the LAN branch only when
     * lanType is non-zero. With lanType 0 it would instead read the shared map, which this
     * overload does not fill.
     */
    public static void startActivity(Context context, String uid, String ablityCaps, int lanType, int mDevType) {
        Intent intent = new Intent(context, DeviceSettingsActivity.class);
        intent.putExtra("ARG_SERIAL_ID",uid);
        intent.putExtra("ARG_ABILITY_CAPS",ablityCaps);
        intent.putExtra("ARG_LAN_OR_P2P",lanType);
        intent.putExtra("ARG_DEV_TYPE",mDevType);
        context.startActivity(intent);
    }
    /**
     * Four worker threads shared by caps parsing, cloud switch queries, restore cleanup and LAN
     * result parsing. onDestroy shuts the pool down. After that, the default ThreadPoolExecutor
     * policy rejects new execute calls with RejectedExecutionException.
     */
    public ExecutorService deviceSetThread = Executors.newFixedThreadPool(4);//设置线程池
    private int mDevType;
    /**
     * Whether the hidden video encode row has been switched on by double-tapping the "other"
     * title. The expand and collapse arrow consults it to show or hide that row along with the
     * group.
     */
    private boolean isDoubleClick;
    private boolean isShowOperator;
    /**
     * mWork4gCardAttributes below is copied from device.work4gCard in onCreate and forwarded
     * unchanged to both mobile network screens.
     */
    private boolean mWork4gCard ;
    private int mWork4gCardAttributes;
    private boolean mGunball;
    private boolean mIsCloudStorage = false;
    /**
     * Confirmation text chosen in showRestoreDialog before restore shows its question dialog.
     * restore only ever reads the value set by the menu choice just made.
     */
    String restoreStr = "";
    /**
     * Created in onCreate. restore and the sync and reboot confirmations start it with 6000 ms.
     * Event stops it on either result code. On timeout it hides the spinner and shows an error
     * dialog whose OK button finishes the activity.
     */
    DialogTimeoutChecker timeoutChecker = null;
    /**
     * The order must stay normal, horizontal flip, vertical flip, rotate 180, so that indexes 0 to
     * 3 match what getVideoDirectionPosition returns. For example, hflip 1 and vflip 0 give index
     * 1, the horizontal flip label.
     */
    ArrayList<String> mRotateTypeList = new ArrayList<>();
    /**
     * Filled in onCreate with six sensitivity labels, index 0 being off and 5 the highest. The
     * human detection list holds off and open, and the record list holds none, motion and
     * schedule.
     */
    ArrayList<String> mMotionDetectList = new ArrayList<>();
    ArrayList<String> mPDetectList = new ArrayList<>();
    ArrayList<String> mRecordModeList = new ArrayList<>();

    /**
     * Support flags with their defaults, used until parseAllCaps overwrites them from the
     * capability string on a pool thread. ResetItems and the screen launchers read them on the UI
     * thread after the parse posts its rebuild.
     */
    public boolean audioSupport = true;
    public boolean wifiSupport=true;
    public boolean apSupport = false;
    public boolean pdSuppport = false;
    public boolean mdSupport = true;
    public boolean ftpEmailSupport = false;
    public boolean tempHumilitySupport = false;
    public boolean isLedTypeSetSupport = false; //是否是多光源摄像机
    public boolean isIrLedPanel = false;
    public boolean isWhiteLedPanel = false;
    public boolean isDoubleLedPanel = false;
    public boolean isLedDelaySetSupport = false;
    public boolean isOtaSupport = false;
    public boolean isRtmpSupport = false;
    public boolean isMobleNetSupport = false;
    public boolean isStorageSupport = false;
    public boolean carSupport = false;
    public boolean motoSupport = false;
    public boolean scooterSupport = false;
    public boolean bycycleSupport = false;
    public boolean batteryModeSupport = false;
    public boolean gastankSupport = false;
    public boolean brLightSupport = false;
    public boolean position3DSupport = false;
    public boolean isLowPowerSupport = false;
    public boolean isMtuValue = false;
    public boolean isPilotPowerLightSupport = false;
    public boolean isToxicGasSupport = false;
    public boolean isTpsDevice = false;
    public boolean isTpsLightTwoPwmSupport = false;
    public boolean isAudioPlayAction = false;
    public boolean isPartRestore = false;
    public boolean isWork4gCard = false;
    public boolean isArmingBytime = false;
    public boolean isNormallyOpenClos = false;

    /**
     * Bound by ButterKnife.bind in onCreate. ButterKnife cannot inject private fields, so these
     * stay package-visible.
     */
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;

    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;

    /**
     * Icon font loaded from assets so the toolbar buttons can render glyph strings such as
     * R.string.icon_back as icons.
     */
    Typeface mIconfont;

    @BindView(R.id.scroll_area)
    ScrollView scroll_area;

    @BindView(R.id.id_settings_group_content)
    LinearLayout settings_group_content;

    @BindView(R.id.wait_spin_view)
    LoadingSpinView wait_spin_view;

    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;

    TextView textView4;

    /**
     * Created again on every ResetItems call and placed beside the expand arrow. It is visible
     * only when device.isFirmWareUpgrade is true.
     */
    private ImageView imageViewRedPoint;

    /**
     * 移动侦测
     */
    SettingsItem siMdAlarmMotion;
    /**
     * 人体侦测
     */
    SettingsItem siPdAlarmMotion;

    /**
     * 存储设备
     */
    SettingsItem siStorageMode;
    /**
     * 存储状态
     */
    SettingsItem siStorageState;

    /**
     * 云存储开关
     */
    SettingsItem siCloudStorage;
    /**
     * 字幕
     */
    SettingsItem siVideoOsd;

    /**
     * 方向
     */
    SettingsItem siVideoDirection;

    /**
     * wifi切换
     */
    SettingsItem siChangeWifi;

    /**
     * AP 设置
     */
    SettingsItem siChangeAp;
    /**
     * rtmp
     */
    SettingsItem siRtmpSet;

    /**
     * 重启
     */

    SettingsItem siReboot;

    /**
     * 恢复出厂
     */
    SettingsItem siRestore;

    /**
     * 校时
     */
    SettingsItem siSyncTime;

    /**
     * 设备联动
     */
    SettingsItem siAlarmLinkage;

    /**
     * 编码
     */
    SettingsItem siVideoEncode;

    SettingsItem siAudioSet;

    /**
     * The same instance is reused on every rebuild. ResetItems can switch its tag to IRCUT_TPS_TAG
     * when two-PWM lights are supported, and the tag then stays switched for later rebuilds.
     */
    SettingsItem siIRCut;

    SettingsItem siTempHumility;

    SettingsItem siAlarmPush;

    //固件升级
    SettingsItem siFirmWareUpdate;

    SettingsItem siMobileNet;

    SettingsItem siPtzDirection;

    SettingsItem siVideoAcquisition;

    SettingsItem siNetSet;

    SettingsItem siEquipmentTransfer;

    SettingsItem siWorkModel;

    SettingsItem siBatteryMode;

    SettingsItem siRegionInvadeDetetion;

    SettingsItem siStepOverDetetion;

    SettingsItem siPyrotechnicDetetion;

    /**
     * Labelled as device system info, but a tap opens OtaActivity with the caps string and the
     * device credentials.
     */
    SettingsItem siOta;

    /**
     * Set only in the map branch of onCreate, so it is null for devices opened through the LAN
     * overload. device points at the same object in the map branch.
     */
    private DeviceManager.Device mCommonDevice;
    /**
     * Channel index and channel count of the device. mChannel is forwarded as ARG_PLAY_CHANNEL to
     * most child screens, and the P2P CommonDevice uses it as its channel number.
     */
    int mChannel = 0, mTotalChannelNum = 1;
    boolean mIsNVR = false;
    /**
     * Starts from device.ipcOnlineUpdateSupport. For an NVR channel, onCreate replaces it with the
     * value of the gateway device found by uid, when that lookup succeeds.
     */
    boolean mIsIpcOnlineUpdateSupport = false;
    boolean mIsQuectelSimCard = false;
    /**
     * Passed as a Serializable extra named ARG_LAN_CAPS when the human detection screen is opened
     * for a LAN device.
     */
    private List<Boolean> booleanList = new ArrayList<>();

    /**
     * True while the "other" group is expanded. The arrow's click handler flips it after applying
     * the new visibility, and it also gates the double-tap toggle of the encode row.
     */
    private boolean isDown = false;//是否是下拉状态

    String uid = "";

    /**
     * These flags keep their initial values within this class and are forwarded as extras to the
     * human detection and alarm push screens.
     */
    private boolean isCaps = false;
    private boolean activeCall = false;
    private boolean alarmCover = false;
    private boolean pdMotion = false;
    private boolean mdMotion = false;
    private boolean bycycleMotion = false;
    private boolean gasTank = false;
    private boolean eBike = false;
    private boolean mCar = false;
    private boolean mMoto = false;
    private boolean mLowPower = false;
    private boolean mTempHumility = false;
    private boolean mToxicGas = false;
    private boolean isPtzSupport = false;
    private boolean mIsMtuSupport = false;
    /**
     * Counts taps on the "other" title. It is reset to 0 only when the encode toggle fires, which
     * needs the group expanded and the count at exactly 2.
     */
    private int clickCount = 0;
    private String ablityCaps = "";
    /**
     * 1 selects the LAN controller and the LAN-only CommonDevice. The P2P overload's map value
     * replaces the extra value in onCreate. The video acquisition and storage screens receive this
     * raw number.
     */
    private int isLanDev = 0 ;
    /**
     * Set from the "aov_support" token in parseAllCaps. When true, ResetItems adds a mode title
     * and the work model row.
     */
    private boolean isWorkModel = false;
    private Dialog mLoading;
    DeviceManager.Device device;

    /**
     * for lan settings
     */
    public static EventMsg.LanSettingExchangeResult result;

    /**
     * Records which row was tapped last, before its action runs. Event uses it on a success
     * message to choose the toast or dialog. A tap on another row before the reply arrives changes
     * which message is shown.
     */
    private int lastOperationTag = -1;
    /**
     * onStart runs each time the screen comes back to the front. This flag keeps the controller
     * from being built more than once per instance.
     */
    private boolean isParamInit = false;
    /**
     * False between onStop and onStart. While false, Event drops every message and the WiFi result
     * callback returns early, so results that arrive in the background are lost.
     */
    private boolean isFront = true;

    /**
     * Turns controller callbacks into EventBus messages, 12295 for success and 12294 for failure.
     * Event then handles them on the main thread whatever thread the controller calls from.
     * Callbacks with empty bodies produce no message.
     */
    SettingChangeListener settingChangeListener = new SettingChangeListener() {


        /**
         * when init caps and other...
         * @param isSuccess
         */
        @Override
        public void OnSettingInitResult(boolean isSuccess) {
            // Event has no case for 12293, so within this class this message does not change the
            // screen.
            EventBus.getDefault().post(EventMsg.NewMsg(12293,isSuccess));
        }

        @Override
        public void OnSetVideoCaptureResult(boolean isSuccess) {
            if (!isSuccess) {
                EventBus.getDefault().post(EventMsg.NewMsg(12294,""));
            } else {
                EventBus.getDefault().post(EventMsg.NewMsg(12295,""));
            }
        }

        @Override
        public void OnSetAlarmLinkageResult(boolean isSuccess) {
            if (!isSuccess) {
                EventBus.getDefault().post(EventMsg.NewMsg(12294,""));
            } else {
                EventBus.getDefault().post(EventMsg.NewMsg(12295,""));
            }
        }

        @Override
        public void OnSetMotionSensitivityResult(boolean isSuccess) {
            if (!isSuccess) {
                EventBus.getDefault().post(EventMsg.NewMsg(12294,""));
            } else {
                EventBus.getDefault().post(EventMsg.NewMsg(12295,""));
            }
        }

        @Override
        public void OnSetPDSensitivityResult(boolean isSuccess) {
            if (!isSuccess) {
               EventBus.getDefault().post(EventMsg.NewMsg(12294,""));
            } else {
               EventBus.getDefault().post(EventMsg.NewMsg(12295,""));
            }
        }

        @Override
        public void OnSetStreamQualityResult(boolean isSuccess) {
        }

        @Override
        public void OnSetRecordModeResult(boolean isSuccess) {
            if (!isSuccess) {
                EventBus.getDefault().post(EventMsg.NewMsg(12294,""));
            } else {
                EventBus.getDefault().post(EventMsg.NewMsg(12295,""));
            }
        }

        @Override
        public void OnRebootResult(boolean isSuccess) {
            if (!isSuccess) {
                EventBus.getDefault().post(EventMsg.NewMsg(12294,""));
            } else {
                EventBus.getDefault().post(EventMsg.NewMsg(12295,""));
            }
        }

        @Override
        public void OnRestoreResult(boolean isSuccess) {
            if (!isSuccess) {
                EventBus.getDefault().post(EventMsg.NewMsg(12294,""));
            } else {
                EventBus.getDefault().post(EventMsg.NewMsg(12295,""));
            }
        }

        @Override
        public void OnSetWifiConfigResult(boolean isSuccess) {
            // Returns before posting when the screen is in the background, so no result code is
            // sent for a WiFi change made while away.
            if (!isFront) return;
            if (!isSuccess) {
                EventBus.getDefault().post(EventMsg.NewMsg(12294,""));
            } else {
                EventBus.getDefault().post(EventMsg.NewMsg(12295,""));
            }
        }

        @Override
        public void OnSyncTimeResult(boolean isSuccess) {
            if (!isSuccess) {
                EventBus.getDefault().post(EventMsg.NewMsg(12294,""));
            } else {
                EventBus.getDefault().post(EventMsg.NewMsg(12295,""));
            }
        }

        @Override
        public void OnFormatResult(boolean isSuccess) {

        }

    };
    private CommonDevice commonDevice;

    //----------------------------------------   Activity  生命周期的方法  ----------------------------------------//

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_settings);
        ButterKnife.bind(this);
        // Registered before any controller exists so that no posted result is missed. onDestroy
        // unregisters it first.
        EventBus.getDefault().register(this);

        // The blocking loading dialog stays up until ResetItems posts its dismissal 1500 ms after
        // the first layout. onDestroy dismisses it if it is still showing.
        mLoading = DialogUtils.createLoadingDialog(this, "");
        mLoading.show();

        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.hideFakeStatusBarView(this);


        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        main_toolbar_iv_left.setOnClickListener(this);

        //去顶部上滑弹性动画
        OverScrollDecoratorHelper.setUpOverScroll(scroll_area);

        // The timeout path assumes the operation failed. It hides the spinner and offers only an
        // error dialog that closes the screen, so no further setting is tried after a timeout.
        timeoutChecker = DialogTimeoutChecker.createChecker(this, wait_spin_view, new DialogTimeoutChecker.OnTimeOutListener() {
            @Override
            public void onTimeOut(Object msg) {
                wait_spin_view.hide();
                TipDialogs.showNormalInfoDialog(DeviceSettingsActivity.this, getString(R.string.error), getString(R.string.tip_set_timeout), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                });
            }
        });

        //-----------   初始化数据


        isLanDev = getIntent().getIntExtra(ARG_LAN_OR_P2P,0);

        // 0 means the extra was absent, as with the P2P overload, so the device and the real LAN
        // flag come from IntentDataTool's map. A missing map entry or a null device throws inside
        // the try, leaving device null so the check below finishes the activity.
        if (isLanDev == 0) {
            try {
                mCommonDevice = (DeviceManager.Device) IntentDataTool.getStringObjectHashMap().get(intent_key_device);
                isLanDev = (Integer) IntentDataTool.getStringObjectHashMap().get(ARG_LAN_OR_P2P);
                mDevType = mCommonDevice.devType;
                uid = mCommonDevice.uid;
                mChannel = mCommonDevice.channelNumber;
                mTotalChannelNum = mCommonDevice.channelCounts;
                // For devType 1, isNVR and isGunBall decide the caps source. NVR without gun-ball
                // gives mIsNVR true and allCaps. NVR with gun-ball gives mGunball true and
                // gunBallCaps, falling back to the stored "GunBallAllCaps" preference when that is
                // empty. Anything else uses allCaps.
                if (mDevType == 1) {
                    mIsNVR = mCommonDevice.isNVR && !mCommonDevice.isGunBall;
                    mGunball = mCommonDevice.isNVR && mCommonDevice.isGunBall;
                    if (mIsNVR) {
                        ablityCaps = mCommonDevice.allCaps;
                    } else {
                        if (mGunball) {
                            ablityCaps = TextUtils.isEmpty(mCommonDevice.gunBallCaps) ? DevicePreferences.getString(this, mCommonDevice.uid, "GunBallAllCaps") : mCommonDevice.gunBallCaps;
                        } else {
                            ablityCaps = mCommonDevice.allCaps;
                        }
                    }
                    // Only devType 1 devices fetch the cloud storage switch. The reply updates
                    // siCloudStorage, which initSetItems builds further down in this method.
                    queryCloudStatus(uid);
                } else {
                    // Other device types copy isNVR directly and pick gunBallCaps or allCaps with
                    // no preference fallback, so empty gun-ball caps stay empty here.
                    mIsNVR = mCommonDevice.isNVR;
                    ablityCaps = mCommonDevice.isGunBall ? mCommonDevice.gunBallCaps : mCommonDevice.allCaps;
                }
                mIsQuectelSimCard = mCommonDevice.isQuectelSimCardSupport;
                isPtzSupport = mCommonDevice.isPtzSupport;
                mLanDev = false;
                device = mCommonDevice;
                // device and mCommonDevice are the same object, so this write also marks the
                // shared Device instance as not a LAN device.
                device.isLanDevice = mLanDev;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mLanDev = true;
            // Read again with a default of -1. The branch is only reached with a non-zero value,
            // so the default never applies here.
            isLanDev = getIntent().getIntExtra(ARG_LAN_OR_P2P, -1);
            uid = getIntent().getStringExtra(ARG_SERIAL_ID);
            ablityCaps = getIntent().getStringExtra(ARG_ABILITY_CAPS);
            mDevType = getIntent().getIntExtra(ARG_DEV_TYPE, -99);
            // The LAN device must already be registered in LanDeviceManager under this uid.
            // Otherwise device stays null and the screen closes at once.
            device = LanDeviceManager.getInstance().getLanDevice(uid);
        }

        // Everything after this point dereferences device, so a missing device must end onCreate
        // here. finish alone would not stop the rest of the method.
        if (device == null) {
            finish();
            return;
        }

        // The spinner is hidden again by stopWaitDialog, called both from ResetItems and from the
        // controller setup in onStart, whichever runs.
        startWaitDialog();
        mRotateTypeList.add(getString(R.string.normal));
        mRotateTypeList.add(getString(R.string.flip_horizontally));
        mRotateTypeList.add(getString(R.string.flip_vertically));
        mRotateTypeList.add(getString(R.string.rotate180));

        //0-5    不开启 低灵敏度 偏低灵敏度 偏高灵敏度 高灵敏度 最高灵敏度
        mMotionDetectList.add(getString(R.string.off));
        mMotionDetectList.add(getString(R.string.very_low));
        mMotionDetectList.add(getString(R.string.low));
        mMotionDetectList.add(getString(R.string.middle));
        mMotionDetectList.add(getString(R.string.hight));
        mMotionDetectList.add(getString(R.string.very_hight));

        mPDetectList.add(getString(R.string.off));
        mPDetectList.add(getString(R.string.open));

        mRecordModeList.add(getString(R.string.no_record));
        mRecordModeList.add(getString(R.string.motion_record));
        mRecordModeList.add(getString(R.string.schedule_record));

        // The rows must exist before parseAllCaps runs, because its ResetItems call adds these
        // same instances to the layout.
        initSetItems();


        // commonDevice is the model handed to the new-module screens and to the firmware, PTZ and
        // network launchers. LAN devices get only the id and caps. P2P devices store the password
        // as product key and the username as device name, which startEquipmentTransferActivity
        // later reads back as the main credentials.
        if (isLanDev == 1) {
            commonDevice = new CommonDevice();
            commonDevice.setIotId(getIntent().getStringExtra(ARG_SERIAL_ID));
            commonDevice.setExtraCapabilities(getIntent().getStringExtra(ARG_ABILITY_CAPS));
        } else {
            commonDevice = new CommonDevice();
            commonDevice.setProductKey(device.password);
            commonDevice.setDeviceName(device.username);
            commonDevice.setIotId(device.uid);
            commonDevice.setStatus(1);
            commonDevice.setNickName(device.titleName);
            commonDevice.setChannelNumber(mChannel);

            // This reads mCommonDevice, which is set only in the map branch of onCreate. Gun-ball
            // devices also get a channel list parsed from the JSON in device.subList.
            if (mCommonDevice.devType == 1) {
                if (device.isGunBall) {
                    ArrayList<CommonDevice> arrayList = new ArrayList<>();
                    // For devType 1 gun-balls, each channel entry is resolved through
                    // DeviceManager by ProductKey and DeviceName. An entry that is not found still
                    // yields a channel, but with no id or number.
                    GunBallPropertiesResp.GunBallChannelList gunBallPropertiesResp = JSON.parseObject(device.subList, GunBallPropertiesResp.GunBallChannelList.class);
                    if (!gunBallPropertiesResp.value.isEmpty()) {
                        for (int i = 0; i < gunBallPropertiesResp.value.size(); i++) {
                            GunBallPropertiesResp.GunBallChannelList.GunBallChannelListItem item = gunBallPropertiesResp.value.get(i);
                            DeviceManager.Device device = DeviceManager.getInstance().findDeviceFromAliDeviceName(item.ProductKey, item.DeviceName);
                            CommonDevice ch = getCommonDevice(device);
                            arrayList.add(ch);
                        }
                        commonDevice.setChannelList(arrayList);
                    }
                }
            } else {
                if (device.isGunBall) {
                    ArrayList<CommonDevice> arrayList = new ArrayList<>();
                    // For other device types, the sub-list parses into GunBallLtPropertiesResp,
                    // and each channel is built by its index in that list.
                    GunBallLtPropertiesResp gunBallPropertiesResp = JSON.parseObject(device.subList, GunBallLtPropertiesResp.class);
                    if (!gunBallPropertiesResp.getChannelList().isEmpty()) {
                        for (int i = 0; i < gunBallPropertiesResp.getChannelList().size(); i++) {
                            CommonDevice ch = getCommonDevice(gunBallPropertiesResp, i);
                            arrayList.add(ch);
                        }
                        commonDevice.setChannelList(arrayList);
                    }
                }
            }
            commonDevice.setExtraCapabilities(ablityCaps);
            commonDevice.setNetworkType(device.netWorkType);
        }

        mIsIpcOnlineUpdateSupport = device.ipcOnlineUpdateSupport;
        mIsMtuSupport = device.mIsMtuSupport;
        mWork4gCardAttributes = device.work4gCard;
        // mIsNVR can only be true after the map branch, so mCommonDevice is non-null here. The
        // gateway's value replaces the channel's own only when the gateway uid is non-empty and
        // found.
        if (mIsNVR) {
            String gatwayUid = mCommonDevice.uid;
            if (!TextUtils.isEmpty(gatwayUid)) {
                DeviceManager.Device gatwayDevice = DeviceManager.getInstance().findDeviceFromUid(gatwayUid);
                if (gatwayDevice != null) {
                    mIsIpcOnlineUpdateSupport = gatwayDevice.ipcOnlineUpdateSupport;
                }
            }
        }

        // parseAllCaps calls contains on the string, so null is replaced first. With "" nearly
        // every flag comes out false, but isStorageSupport comes out true because "no_record" is
        // absent.
        if (ablityCaps == null) {
            ablityCaps = "";
        }
        // Runs on the pool thread and posts ResetItems back. The rows therefore appear some time
        // after onCreate returns, while the loading dialog covers the empty list.
        parseAllCaps(ablityCaps);


    }

    /**
     * Creates each row once with the same padding, icon size and text style, and attaches its tag
     * for onRootClick. The cloud storage row is built with an extra true flag, which gives it the
     * switch ResetItems wires up. Its tag of -1 makes a tap on the row itself do nothing beyond
     * the default log. The firmware row also carries a small red dot icon on its right.
     */
    private void initSetItems() {
        /*
         * 视频方向
         */

        siVideoDirection = new SettingsItem(this)
                .initMine(R.drawable.settings_direction, getString(R.string.video_direction), "", true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setTextContentColor(R.color.black)
                .setOnRootClickListener(this, VIDEO_DIRECTION_TAG);

        /*
        字幕设置
         */
        siVideoOsd = new SettingsItem(this)
                .initMine(R.drawable.title, getString(R.string.video_osd), "", true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setTextContentColor(R.color.black)
                .setOnRootClickListener(this, VIDEO_OSD_TAG);

        /*
        IRCUT灯设置
         */
        siIRCut = new SettingsItem(this).initMine(R.drawable.light, getString(R.string.ircut_setting), "", true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setTextContentColor(R.color.black)
                .setOnRootClickListener(this, IRCUT_TAG);

        /*
        音频设置
         */
        siAudioSet = new SettingsItem(this).initMine(R.drawable.audio_setting, getString(R.string.audio_settings), "", true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setTextContentColor(R.color.black)
                .setOnRootClickListener(this, AUDIO_CFG_TAG);


        /*
        联动设置
         */
        siAlarmLinkage = new SettingsItem(this).initMine(R.drawable.linkage, getString(R.string.linkage_settings), "", true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(20, 20)
                .setTextContentSize(15)
                .setTextContentColor(R.color.black)
                .setOnRootClickListener(this, ALARM_LINKAGE_TAG);

        /*
        移动侦测
         */
        siMdAlarmMotion = new SettingsItem(this).initMine(R.drawable.setting_picture, getString(R.string.motion_detect), "", true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setTextContentColor(R.color.black)
                .setOnRootClickListener(this, ALARM_MOTION_TAG);


        /*
        人体侦测
         */
        siPdAlarmMotion = new SettingsItem(this).initMine(R.drawable.settings_motion, getString(R.string.human_detect), "", true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setTextContentColor(R.color.black)
                .setOnRootClickListener(this, ALARM_HUMAN_TAG);
        /*
        区域入侵侦测
         */
        siRegionInvadeDetetion = new SettingsItem(this).initMine(R.drawable.settings_motion, getString(R.string.area_mix_line_area_invasion), "", true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setTextContentColor(R.color.black)
                .setOnRootClickListener(this, REGION_INVADE_TAG);

        /*
        绊线入侵侦测
         */
        siStepOverDetetion = new SettingsItem(this).initMine(R.drawable.ic_live_set_over_step, getString(R.string.area_mix_line_alarm), "", true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setTextContentColor(R.color.black)
                .setOnRootClickListener(this, STEP_OVER_TAG);


        /*
        焰火侦测
         */
        siPyrotechnicDetetion = new SettingsItem(this).initMine(R.drawable.fire_detetion, getString(R.string.firework_dete), "", true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setTextContentColor(R.color.black)
                .setOnRootClickListener(this, PYTOTECHNIC_TAG);

        /*
        温湿度
         */
        siTempHumility = new SettingsItem(this).initMine(R.drawable.temp_humility, getString(R.string.temp_and_humility), "", true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setTextContentColor(R.color.black)
                .setOnRootClickListener(this, TEMP_HUMILITY_TAG);

        /*
        推送报警
         */
        siAlarmPush = new SettingsItem(this).initMine(R.drawable.settings_msg_human_detetion, getString(R.string.alarm_push), "", true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setTextContentColor(R.color.black)
                .setOnRootClickListener(this, IPC_ALARM_PUSH);

        /*
        视频文件存储状态
         */
        siStorageState = new SettingsItem(this).initMine(R.drawable.settings_storage, getString(R.string.status_of_storage), "", true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setTextContentColor(R.color.black)
                .setOnRootClickListener(this, STORAGE_STATE_TAG);

        /*
        视频存储模式
         */
        siStorageMode = new SettingsItem(this).initMine(R.drawable.settings_storage_mode, getString(R.string.record_mode), "", true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setTextContentColor(R.color.black)
                .setOnRootClickListener(this, STORAGE_MODE_TAG);

        /*
        云存储开关
         */
        siCloudStorage = new SettingsItem(this).initMine(R.drawable.cloud_storage, getString(R.string.cloud_storage_switch), "", false, true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setTextContentColor(R.color.black)
                .setOnRootClickListener(this, -1);

        /*
        修改wifi连接
         */
        siChangeWifi = new SettingsItem(this).initMine(R.drawable.settings_wifi, getString(R.string.change_wifi_connect), "", true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setTextContentColor(R.color.black)
                .setOnRootClickListener(this, CHANGE_WIFI_TAG);

        /*
        AP设置
         */
        siChangeAp = new SettingsItem(this).initMine(R.drawable.wifi_ap, getString(R.string.ap_settings), "", true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setTextContentColor(R.color.black)
                .setOnRootClickListener(this, AP_SETTING_TAG);

        /*
        rtmp设置
         */
        siRtmpSet = new SettingsItem(this).initMine(R.drawable.settings_rtmp, getString(R.string.rtmp_settings), "", true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setTextContentColor(R.color.black)
                .setOnRootClickListener(this, RTMP_TAG);

        /*
        视频编码
         */
        siVideoEncode = new SettingsItem(this).initMine(R.drawable.settings_encode, getString(R.string.video_encode), "", true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setTextContentColor(R.color.black)
                .setOnRootClickListener(this, VIDEO_ENCODE_TAG);

        /*
        校时
         */
        siSyncTime = new SettingsItem(this).initMine(R.drawable.settings_synctime, getString(R.string.sync_time), "", true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setTextContentColor(R.color.black)
                .setOnRootClickListener(this, SYNC_TIME_TAG);

        /*
        恢复出厂设置
         */
        siRestore = new SettingsItem(this)
                .initMine(R.drawable.settings_recovery, getString(R.string.restore_cfg), "", true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setTextContentColor(R.color.black)
                .setOnRootClickListener(this, RESTORE_TAG);

        /*
        * 重启设备
         */
        siReboot = new SettingsItem(this).initMine(R.drawable.settings_reboot, getString(R.string.reboot), "", true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setTextContentColor(R.color.black)
                .setOnRootClickListener(this, REBOOT_TAG);

        /*
        OTA更新
         */
        siOta = new SettingsItem(this).initMine(R.drawable.settings_sys_info, getString(R.string.device_sys_info), "", true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setTextContentColor(R.color.black)
                .setOnRootClickListener(this, OTA_TAG);

        /*
        固件升级
         */
        siFirmWareUpdate = new SettingsItem(this)
                .initMine(R.drawable.ota_upgrade, "固件升级", "", true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setTextContentColor(R.color.black)
                .setIvRightIcon(R.drawable.shape_red_circle_point)
                .setRightIconSize(15, 10)
                .setOnRootClickListener(this, FIRM_WARE_UPDATE_TAG);

        // The remaining rows follow the same pattern. Whether each one is added, and whether it is
        // visible, is decided later in ResetItems and setStatus.
        siMobileNet = new SettingsItem(this).initMine(R.drawable.signal, getString(R.string.moble_net), "", true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setTextContentColor(R.color.black)
                .setOnRootClickListener(this, MOBILE_NET_TAG);

        siPtzDirection = new SettingsItem(this).initMine(R.drawable.ptz_direction, getString(R.string.ptz_direction), "", true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setTextContentColor(R.color.black)
                .setOnRootClickListener(this, PTZ_DIRECTION);

        siVideoAcquisition = new SettingsItem(this).initMine(R.drawable.video_acquisition, getString(R.string.video_acquisition), "", true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setTextContentColor(R.color.black)
                .setOnRootClickListener(this, VIDEO_ACQUISITION);

        siNetSet = new SettingsItem(this).initMine(R.drawable.net_set, getString(R.string.net_set), "", true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setTextContentColor(R.color.black)
                .setOnRootClickListener(this, Net_SET);


        siEquipmentTransfer = new SettingsItem(this).initMine(R.drawable.equipmenttransfer, getString(R.string.equipment_transfer_title), "", true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setTextContentColor(R.color.black)
                .setOnRootClickListener(this, EQUIPMENT_TRANSFER);

        /**
         * 电池管理
         */
        siBatteryMode = new SettingsItem(this).initMine(R.drawable.ic_power_mg, getString(R.string.battery_mode), "", true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setTextContentColor(R.color.black)
                .setOnRootClickListener(this, BATTERY_MODE_TAG);

        //工作模式
        siWorkModel = new SettingsItem(this).initMine(R.drawable.work_model, "工作模式", "", true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setTextContentColor(R.color.black)
                .setOnRootClickListener(this, WORK_MODEL_TAG);

    }

    /**
     * Used for gun-balls whose devType is not 1. Each channel takes the parent uid as its id and
     * takes its number and state from the list entry at the given index.
     */
    private CommonDevice getCommonDevice(GunBallLtPropertiesResp gunBallPropertiesResp, int index) {
        // Entries are read as ChannelListDTO, so the parsed list must hold only that type.
        GunBallLtPropertiesResp.ChannelListDTO resp = gunBallPropertiesResp.getChannelList().get(index);
        CommonDevice channel = new CommonDevice();
        channel.setNvr(true);
        channel.setStatus(1);
        channel.setIotId(uid);
        channel.setChannelNumber(resp.getChannelNumber());
        channel.setChannelState(resp.getChannelState());
        return channel;
    }

    /**
     * Used for devType 1 gun-ball channels. A null lookup result leaves id and number unset. Every
     * channel gets state 1 and node type "GATEWAY" whatever the lookup returned.
     */
    private static CommonDevice getCommonDevice(DeviceManager.Device device) {
        CommonDevice channel  = new CommonDevice();
        channel.setNvr(true);
        channel.setStatus(1);
        if (device != null) {
            channel.setIotId(device.uid);
            channel.setChannelNumber(device.channel_num);
        }
        channel.setChannelState(1);
        channel.setNodeType("GATEWAY");
        return channel;
    }

    /**
     * Rebuilds the whole list from scratch on every call. The SettingsItem instances are reused,
     * and adding a view that still has a parent throws IllegalStateException, so removeAllViews
     * must come first. Besides its arguments, it reads ablityCaps, mIsNVR, isWorkModel, the
     * vehicle flags and device directly from fields.
     */
    void ResetItems(boolean isLanDev,boolean isLedTypeSetSupport1,boolean isTpsLightTwoPwmSupport, boolean audioSupport,
                    boolean mdSupport,boolean pdSuppport,boolean ftpEmailSupport,boolean tempHumilitySupport,
                    boolean wifiSupport,boolean apSupport,boolean isRtmpSupport, boolean isFirmWareUpdate, boolean isMobleNetSupport, boolean mIsQuectelSimCard, boolean isPtzSupport, boolean mIsMtuSupport, boolean isToxicGasSupport, boolean batteryModeSupport) {
        settings_group_content.removeAllViews();

        /**
         * 添加视频选项
         */
        TextView settings_title_view = new TextView(this);
        settings_title_view.setText(R.string.video);
        TextView alarmTitle = new TextView(this);
        alarmTitle.setText(R.string.alarm);
        TextView mModelTitle = new TextView(this);
        mModelTitle.setText("模式:");
        TextView recTitle = new TextView(this);
        recTitle.setText(R.string.rec_and_storage);
        TextView otherTitle = new TextView(this);
        otherTitle.setText(R.string.other);
        otherTitle.setClickable(true);
        ImageView imageViewdownIcon = new ImageView(this);
        imageViewdownIcon.setBackgroundResource(R.drawable.down_icon);
        imageViewRedPoint = new ImageView(this);
        imageViewRedPoint.setBackgroundResource(R.drawable.shape_red_circle_point);
        // Margins are converted from dp, but the arrow and dot sizes are raw pixels. The negative
        // top margin pulls both up onto the "other" title's row. For example, at density 2,
        // topMargin is 32 px, so each sits 64 px higher.
        int topMargin = DensityUtils.dp2px(this, 16.0F);
        int leftPadding = DensityUtils.dp2px(this, 22.0F);
        int bottomPadding = DensityUtils.dp2px(this, 14.0F);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams2.setMargins(leftPadding, topMargin / 2, 0, bottomPadding);
        LinearLayout.LayoutParams layoutParam3 = new LinearLayout.LayoutParams(130, 80);
        layoutParam3.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParam3.setMargins(leftPadding, -topMargin * 2, 0, bottomPadding);
        LinearLayout.LayoutParams layoutParams8 = new LinearLayout.LayoutParams(35, 35);
        layoutParams8.gravity = Gravity.RIGHT;
        layoutParams8.setMargins(0, -topMargin * 2, 60, bottomPadding);
        settings_group_content.addView(settings_title_view, layoutParams2);
        settings_group_content.addView(siVideoDirection);
        settings_group_content.addView(siVideoOsd);

        // The IR-cut row appears for multi-light or two-PWM devices. With two-PWM, its tag is
        // switched so a tap reaches the IRCUT_TPS_TAG case instead of handleIRCutClick.
        if(isLedTypeSetSupport1||isTpsLightTwoPwmSupport) {
            settings_group_content.addView(siIRCut);
            if(isTpsLightTwoPwmSupport) {
                siIRCut.setOnRootClickListener(this, IRCUT_TPS_TAG);
            }
        }

        if(audioSupport) {
            settings_group_content.addView(siAudioSet);
        }


        /**
         * 报警模块
         */
        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams4.setMargins(leftPadding, topMargin, 0, bottomPadding);
        // LAN devices always get just the human detection row. Otherwise the section needs at
        // least one alarm flag or a non-empty caps string. "Fire" in caps shows only the
        // pyrotechnic row, and "alarm_arming" leads into the flag checks below.
        if(isLanDev) {
            settings_group_content.addView(alarmTitle, layoutParams4);
            settings_group_content.addView(siPdAlarmMotion);
        }else if (mdSupport || pdSuppport || ftpEmailSupport || tempHumilitySupport || isToxicGasSupport || !TextUtils.isEmpty(ablityCaps)) {
            settings_group_content.addView(alarmTitle, layoutParams4);
        if (!TextUtils.isEmpty(ablityCaps) && ablityCaps.contains("Fire")) {
            settings_group_content.addView(siPyrotechnicDetetion);
            }else if (!TextUtils.isEmpty(ablityCaps) && ablityCaps.contains("alarm_arming")) {
            // Inside the alarm_arming branch the flags are tried in order: any person or vehicle
            // flag gives region intrusion, then motion, then linkage, then temperature. Only the
            // first that holds adds a row. Temperature also needs device.voc or
            // device.tempHumidity equal to 1.
            if ((pdSuppport || carSupport || motoSupport || scooterSupport || bycycleSupport || gastankSupport)) {
                if (ablityCaps.contains("alarm_arming")) {
                    settings_group_content.addView(siRegionInvadeDetetion);
                } else {
                    settings_group_content.addView(siPdAlarmMotion);
                }
            } else if (mdSupport) settings_group_content.addView(siMdAlarmMotion);
            else if (ftpEmailSupport) settings_group_content.addView(siAlarmLinkage);
            else if ((tempHumilitySupport || isToxicGasSupport) && (device.voc == 1 || device.tempHumidity == 1)){
                settings_group_content.addView(siTempHumility);
            }
            // Line-crossing is added on top of the chosen row, but only on the alarm_arming path.
            // A caps string with both "Fire" and "AlarmVG" gets no line-crossing row.
            if (ablityCaps.contains("AlarmVG") || ablityCaps.contains("AlarmPdVG")) {
                settings_group_content.addView(siStepOverDetetion);
            }
        } else {
                // Reached when caps are non-empty but contain neither "Fire" nor "alarm_arming".
                // Such devices get the plain human detection row.
                settings_group_content.addView(siPdAlarmMotion);
        }
        }
        /*
         * 录像模块
         */
        if (!mIsNVR) {
            // Only non-NVR devices get the storage state and record mode rows, because mIsNVR
            // excludes NVR channels here.
            settings_group_content.addView(recTitle, layoutParams4);
            settings_group_content.addView(siStorageState);
            settings_group_content.addView(siStorageMode);
        }
        if (isWorkModel) {
            settings_group_content.addView(mModelTitle, layoutParams4);
            settings_group_content.addView(siWorkModel);
        }
        /**
         * 其他
         */
        settings_group_content.addView(otherTitle, layoutParams4);
        settings_group_content.addView(imageViewdownIcon, layoutParam3);
        settings_group_content.addView(imageViewRedPoint, layoutParams8);
        // The red dot next to the "other" arrow is visible only when device.isFirmWareUpgrade is
        // true. INVISIBLE keeps its space so the arrow's position does not shift.
        if (device.isFirmWareUpgrade) {
            imageViewRedPoint.setVisibility(View.VISIBLE);
        }else {
            imageViewRedPoint.setVisibility(View.INVISIBLE);
        }

        // The cloud switch row needs all of these: not an NVR channel, not a LAN device, devType
        // 1, and no 4G support. For example, a devType 1 camera with support4G true gets no row.
        if (!mIsNVR && !device.isLanDevice && !(mCommonDevice.devType != 1 || mCommonDevice.support4G)) {
            settings_group_content.addView(siCloudStorage);
        }
        if (isMobleNetSupport) {
            settings_group_content.addView(siMobileNet);
        }

        if (wifiSupport&& !isLanDev) {
            settings_group_content.addView(siChangeWifi);
        }
        if (apSupport) {
            settings_group_content.addView(siChangeAp);
        }

        // RTMP is also shown whenever GlobalData.specialVersion1 is set, regardless of the caps
        // flag.
        if(isRtmpSupport||GlobalData.specialVersion1) {
            settings_group_content.addView(siRtmpSet);
        }
        // The encode row is always added but starts GONE. Only the double tap on the "other" title
        // while the group is expanded reveals it.
        settings_group_content.addView(siVideoEncode);
        siVideoEncode.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(ablityCaps) && ablityCaps.contains(AbilityConfig.FUNCTION_PTZ_ALL_CTRL)) {
            settings_group_content.addView(siPtzDirection);
        }
        if (batteryModeSupport) {
            settings_group_content.addView(siBatteryMode);
        }
        settings_group_content.addView(siVideoAcquisition);
        // This uses device.isNVR rather than mIsNVR. A devType 1 gun-ball, whose device.isNVR is
        // true, therefore gets no network settings row even though mIsNVR is false for it.
        if (!device.isNVR) {
            settings_group_content.addView(siNetSet);
        }
        settings_group_content.addView(siSyncTime);
        settings_group_content.addView(siRestore);
        // Transfer is offered only for devices owned by this account, not LAN devices, and not
        // NVR. Both devType branches apply the same NVR test.
        if (!device.sharedByOther && !device.isLanDevice) {
            if (device.devType == 2) {
                if(!device.isNVR) {
                    settings_group_content.addView(siEquipmentTransfer);
                }
            } else {
                if(!device.isNVR) {
                    settings_group_content.addView(siEquipmentTransfer);
                }
            }
        }
        settings_group_content.addView(siReboot);
        settings_group_content.addView(siFirmWareUpdate);
        settings_group_content.addView(siOta);
        // The "other" group starts collapsed. Rows not added in this pass still get their
        // visibility set, which has no effect on the layout.
        setStatus(View.GONE);
        // Every check change, whether from the user or from queryCloudStatus setting the state, is
        // forwarded to setCloudStatus with the new value.
        siCloudStorage.getSwitchButton().setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                setCloudStatus(uid, isChecked, null);
            }
        });
        // Expanding shows the setStatus group and, after a double tap, the encode row. The
        // firmware row is then shown or hidden again by device.isFirmWareUpgrade, overriding
        // setStatus. isDown flips only after the new state is applied.
        imageViewdownIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isDown) {
                    imageViewdownIcon.setBackgroundResource(R.drawable.down_icon);
                    setStatus(View.GONE);
                    if (isDoubleClick) {
                        if (siVideoEncode.getVisibility() == View.VISIBLE) {
                            siVideoEncode.setVisibility(View.GONE);
                        }
                    }
                } else {
                    imageViewdownIcon.setBackgroundResource(R.drawable.up_icon);
                    setStatus(View.VISIBLE);
                    if (isDoubleClick) {
                        if (siVideoEncode.getVisibility() == View.GONE) {
                            siVideoEncode.setVisibility(View.VISIBLE);
                        }
                    }
                    if (device.isFirmWareUpgrade) {
                        siFirmWareUpdate.setVisibility(View.VISIBLE);
                    }else {
                        siFirmWareUpdate.setVisibility(View.GONE);
                    }
                }
                isDown = !isDown;
            }

        });
        // Each tap increments the counter, but the toggle fires only when the group is expanded
        // and the count is exactly 2. For example, two taps while expanded show the encode row,
        // and two more hide it again.
        otherTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickCount++;
                if (isDown && clickCount == 2) {
                    //双击切换编码项的显示
                    if (isDoubleClick) {
                        siVideoEncode.setVisibility(View.GONE);
                    } else {
                        siVideoEncode.setVisibility(View.VISIBLE);
                    }
                    clickCount = 0;
                    isDoubleClick = !isDoubleClick;
                }
            }
        });
        stopWaitDialog();

        // The no-argument Handler binds to the current thread's looper. That is the main looper
        // here, because ResetItems runs through runOnUiThread. The 1500 ms delay keeps the loading
        // dialog over the freshly built list.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mLoading.isShowing()) {
                    mLoading.dismiss();
                }
            }
        },1500);
    }

    /**
     * Shows or hides the rows of the "other" group together. The encode row and the "other" title
     * are left out, because their visibility follows the double-tap and expand rules.
     */
    private void setStatus(int status) {
        siReboot.setVisibility(status);
        siSyncTime.setVisibility(status);
        siRestore.setVisibility(status);
        siMobileNet.setVisibility(status);
        siChangeWifi.setVisibility(status);
        siChangeAp.setVisibility(status);
        siRtmpSet.setVisibility(status);
        siOta.setVisibility(status);
        siFirmWareUpdate.setVisibility(status);
        siCloudStorage.setVisibility(status);
        siVideoAcquisition.setVisibility(status);
        siPtzDirection.setVisibility(status);
        siNetSet.setVisibility(status);
        siEquipmentTransfer.setVisibility(status);
        siBatteryMode.setVisibility(status);
    }

    /**
     * Runs the cloud switch query on the pool. The response is cast to
     * OwnerQueryCloudStatusResponse, and its switch_On value is applied on the UI thread. A
     * failure only shows a timeout toast and leaves the switch as it was.
     */
    public void queryCloudStatus(final String gid) {
        deviceSetThread.execute(new Runnable() {
            @Override
            //查询云存储开关
            public void run() {
                CwUserClient.getInstance().queryCloudStorageSwitch(gid, new CwUserClient.SubscriberListener() {
                    @Override
                    public void onSuccess(CwUserClient.CwResponse cwResponse) {
                        CwUserClient.OwnerQueryCloudStatusResponse ownerQueryCloudStatusResponse = (CwUserClient.OwnerQueryCloudStatusResponse) cwResponse;
                        boolean isW = ownerQueryCloudStatusResponse.switch_On;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                siCloudStorage.setSwitchButton().setChecked(isW);
                            }
                        });
                    }

                    @Override
                    public void onFail(int errCode, String err) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(DeviceSettingsActivity.this, getString(R.string.get_timeout), Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                });
            }
        });
    }

    //设置云存储开关状态
    public void setCloudStatus(final String gid, final boolean isw, final ArrayList<String> deviceList) {
        // Writes the switch state through CwUserClient on the pool. Success is silent. On failure,
        // a toast is shown and the switch keeps the state the user chose.
        deviceSetThread.execute(new Runnable() {
            @Override
            public void run() {
                CwUserClient.getInstance().setCloudStorageSwitch(gid, isw,deviceList, new CwUserClient.SubscriberListener() {
                    @Override
                    public void onSuccess(CwUserClient.CwResponse cwResponse) {

                    }

                    @Override
                    public void onFail(int errCode, String err) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(DeviceSettingsActivity.this, getString(R.string.setting_change_fail), Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                });


            }
        });
    }

    /**
     * Clears the shared state this screen owns. It unregisters from EventBus, resets the static
     * LAN flag, detaches and stops the static controller, and stops the timeout checker. Shutting
     * the pool down means later execute calls from pending callbacks are rejected.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mLanDev = false;
        mRotateTypeList.clear();
        settings_group_content.removeAllViews();
        wait_spin_view.removeAllViews();
        CurrentCtrl.getInstance().setCurrentCtrl(null);
        if(mSettingCtrl!=null){
            mSettingCtrl.stop();
            mSettingCtrl = null;
        }
        if(timeoutChecker!=null){
            timeoutChecker.stop();
            timeoutChecker = null;
        }
        if(deviceSetThread!=null){
            deviceSetThread.shutdown();
        }
        if (mLoading!=null && mLoading.isShowing()){
            mLoading.dismiss();
        }
    }

    /**
     * Builds the controller once, on a plain thread because the constructor may block. LAN devices
     * use the stored lanUserHandle. Others use uid, channel and credentials. Only after
     * construction does the UI thread set the title and register the controller with CurrentCtrl.
     */
    @Override
    public void onStart() {
        super.onStart();
        isFront = true;

        if(!isParamInit) {
            //sync data, include capability and all other setting.
            isParamInit = true;
            new Thread(() -> {
                try {
                    if(isLanDev == 1 && !TextUtils.isEmpty(uid)) {
                        mSettingCtrl = new LanSettingCtrl(
                                device.lanUserHandle,
                                false,
                                false,
                                false, settingChangeListener);
                    } else {
                        mSettingCtrl = new LanSettingCtrl(
                                device.uid,
                                device.channelNumber,
                                device.username,
                                device.password,
                                false,
                                false,
                                false,
                                settingChangeListener);
                    }
                    runOnUiThread(() -> {
                        stopWaitDialog();
                        if (device.devType == 1) {
                            if (device.isNVR && !device.isGunBall) {
                                // The channel shown in the title is one-based. For example, a
                                // device titled "Gate" on channelNumber 0 shows "Gate[CH1]", and a
                                // null title shows a fixed "设备-" prefix plus the settings label.
                                toolbar_title.setText((device.titleName != null ? device.titleName + "[CH" + (device.channelNumber + 1) + "]" : "设备-" + getString(R.string.setting)));
                            } else {
                                toolbar_title.setText(device.titleName != null ? device.titleName : "设备-" + getString(R.string.setting));
                            }
                        } else {
                            if (device.isNVR) {
                                toolbar_title.setText(device.titleName != null ? device.titleName + "[CH" + (device.channelNumber + 1) + "]" : "设备-" + getString(R.string.setting));
                            } else {
                                toolbar_title.setText(device.titleName != null ? device.titleName : "设备-" + getString(R.string.setting));
                            }
                        }
                        CurrentCtrl.getInstance().setCurrentCtrl((LanSettingCtrl) mSettingCtrl);
                    });
                }
                catch (Exception e) {
                    runOnUiThread(() -> {
                        stopWaitDialog();
                        Toast.makeText(DeviceSettingsActivity.this, "初始化设备失败", Toast.LENGTH_SHORT).show();
                    });
                }
            }).start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        isFront = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_toolbar_iv_left:
                finish();
                break;
        }
    }

    /**
     * The tag is stored before dispatch so Event can match a later result to this row. Cases that
     * open screens either return or break, and tags not listed, such as the cloud row's -1, are
     * only logged.
     */
    @Override
    public void onRootClick(View v) {
        lastOperationTag = (int) v.getTag();
        switch ((int) v.getTag()) {
            case PTZ_DIRECTION: {
                startPtzDirectionActivity();
                return;
            }
            case VIDEO_ACQUISITION: {
                startVideoAcquisitionActivity();
                return;
            }

            case VIDEO_ENCODE_TAG: {
                startVideoEncodeActivity();
                return;
            }

            case STORAGE_STATE_TAG: {
                startStorageListActivity();
                return;
            }

            case STORAGE_MODE_TAG: {
                startRecordModeSetActivity();
                return;
            }

            case VIDEO_DIRECTION_TAG: {
                startVideoDirectionActivity();
                return;
            }

            case VIDEO_OSD_TAG: {
                startOSDSettingsActivity();
                return;
            }

            case ALARM_MOTION_TAG: {
                stratMotionSettingActivity();
                return;
            }

            case ALARM_HUMAN_TAG: {
                startHumanSettingActivity();
                return;
            }

            case ALARM_LINKAGE_TAG: {
                startAlarmLinkageActivity();
                return;
            }
            case IPC_ALARM_PUSH: {
                startIpcAlarmPushSettingActivity();
                return;
            }

            case TEMP_HUMILITY_TAG: {
                startTempHumidityActivity();
                return;
            }

            case CHANGE_WIFI_TAG: {

                startWifiSettingActivity();

                return;
            }
            case AP_SETTING_TAG: {
                Intent intent = new Intent(this, APSettingActivity.class);
                intent.putExtra("ARG_GID", device.uid);
                ActivityUtils.startActivity(intent);
                return;
            }

            case RTMP_TAG: {
                startRtmpSettingActivity();
                return;
            }

            case SYNC_TIME_TAG: {
                // The command runs only after confirmation. A true return means the request was
                // sent, and then the spinner and a 6 s timeout wait for 12295 or 12294. A false
                // return goes to showSetErrDialog, and an exception closes the screen.
                TipDialogs.showQuestionDialog(this, getString(R.string.tip), getString(R.string.tip_sync_time_req), getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        try {
                            if (mSettingCtrl.syncTime(Locale.getDefault())) {
                                wait_spin_view.show();
                                timeoutChecker.start(6000L);
                            } else {
                                showSetErrDialog();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            finish();
                        }

                    }
                }, getString(R.string.cancel));

                return;
            }

            case AUDIO_CFG_TAG: {
                startAudioSettingActivity();
                return;
            }

            case REBOOT_TAG: {
                // Same flow as time sync. On success, Event shows a dialog whose OK button opens
                // HomeActivity.
                TipDialogs.showQuestionDialog(this, getString(R.string.tip), getString(R.string.tip_reboot_qestion), getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                try {
                                    if (mSettingCtrl.rebootDevice()) {
                                        wait_spin_view.show();
                                        timeoutChecker.start(6000L);
                                    } else {
                                        showSetErrDialog();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    finish();
                                }

                            }
                        }, getString(R.string.cancel));


                return;
            }

            case RESTORE_TAG: {
                showRestoreDialog();

                return;
            }

            case OTA_TAG: {
                startOtaActivity();
                return;
            }

            case IRCUT_TAG: {
                handleIRCutClick();
                return;
            }

            // Only NVR channels open the TopSee IR-cut screen. For any other device, a two-PWM
            // IR-cut tap just logs.
            case IRCUT_TPS_TAG: {
                if (mIsNVR) {
                    startIRCUTTopSeeIPCActivity();
                } else {
                    Log.e(TAG, "unknow device");
                }

                return;
            }

            // These three screens, like network and firmware settings, take the CommonDevice built
            // in onCreate instead of separate extras.
            case STEP_OVER_TAG: //绊线入侵
                OverStepSetActivity2.startActivity(this, commonDevice);
                break;
            case REGION_INVADE_TAG: //区域入侵
                RegionInvadeSetActivity2.startActivity(this, commonDevice);
                break;
            case Net_SET: //网络设置
                startNetSetActivity();
                break;
            case PYTOTECHNIC_TAG:
                PyrotechnicSetActivity2.startActivity(this, commonDevice);
                break;
            case MOBILE_NET_TAG: {
                startMobileNetActivity();
            }
            break;

            case EQUIPMENT_TRANSFER: {
                startEquipmentTransferActivity();
                return;
            }

            case BATTERY_MODE_TAG: {
                startPowerSetActivity();
                return;
            }

            case FIRM_WARE_UPDATE_TAG: {
                startFirmwareUpdateActivity();
                return;
            }

            case WORK_MODEL_TAG: {
                startWorkModelActivity();
                return;
            }
            default:
                Log.w(TAG, "Unhandled root click tag: " + v.getTag());
                break;
        }
    }

    /**
     * Opens the IPC IR-cut screen, always as P2P. It passes the light and LED panel flags from
     * parseAllCaps and the device's pilotPowerLight value.
     */
    private void startIRCUTIPCSettingActivity() {
        Intent intent = new Intent(this, IRCutSettingIPCActivity.class);
        intent.putExtra(ARG_LAN_OR_P2P, 0);
        intent.putExtra(ARG_SERIAL_ID, device.uid);
        intent.putExtra(ARG_PLAY_CHANNEL, mChannel);
        intent.putExtra(ARG_PLAY_USERNAME, device.username);
        intent.putExtra(ARG_PLAY_PASSWORD, device.password);
        intent.putExtra("ARG_LED_CTRL_SUPPORT", isLedTypeSetSupport);
        intent.putExtra("ARG_LED_DELAY_SUPPORT", isLedDelaySetSupport);
        intent.putExtra("ARG_LOW_POWER_SUPPORT", isLowPowerSupport);
        intent.putExtra("ARG_NORMALLY_OPEN_CLOSE", isNormallyOpenClos);
        intent.putExtra("ARG_IR_LED", isIrLedPanel);
        intent.putExtra("ARG_WHITE_LED", isWhiteLedPanel);
        intent.putExtra("ARG_DOUBLE_LED", isDoubleLedPanel);
        intent.putExtra("ARG_PILOT_POWER_LIGHT_SUPPORT", isPilotPowerLightSupport);
        intent.putExtra("ARG_PILOT_POWER_LIGHT", device.pilotPowerLight);
        ActivityUtils.startActivity(intent);
    }

    /**
     * Called with (true, false) for LAN devices and (false, true) for NVR channels or developer
     * mode. isWholeView picks device.uid over device.SerialID and adds the three LED panel flags.
     */
    private void startIRCutSettingActivity(boolean isLanDev, boolean isWholeView) {
        Intent intent = new Intent(this, IRCutSettingActivity.class);
        intent.putExtra(ARG_LAN_OR_P2P, isLanDev ? 1 : 0);
        intent.putExtra(ARG_SERIAL_ID, isWholeView ? device.uid : device.SerialID);
        intent.putExtra(ARG_PLAY_CHANNEL, mChannel);
        intent.putExtra(ARG_PLAY_USERNAME, device.username);
        intent.putExtra(ARG_PLAY_PASSWORD, device.password);
        intent.putExtra("ARG_LED_CTRL_SUPPORT", isLedTypeSetSupport);
        intent.putExtra("ARG_LED_DELAY_SUPPORT", isLedDelaySetSupport);
        if(isWholeView) {
            intent.putExtra("ARG_IR_LED", isIrLedPanel);
            intent.putExtra("ARG_WHITE_LED", isWhiteLedPanel);
            intent.putExtra("ARG_DOUBLE_LED", isDoubleLedPanel);
        }
        ActivityUtils.startActivity(intent);
    }

    /**
     * Runs on the main thread, and nothing runs while the screen is in the background. 12289
     * carries a LAN setting exchange result, which is parsed off the main thread. 12295 and 12294
     * end the pending operation started by a row tap.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg event) {
        if(!isFront) return;
        switch (event._msg_type) {
            case 12289: {
                // 局域网设置命令的返回, 816 为烟火报警配置
                deviceSetThread.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Only cmd 816 responses are parsed, from XML into the static
                        // mFlameAndFlumesConfig. Other commands arriving as 12289 are ignored
                        // here.
                        EventMsg.LanSettingExchangeResult result = (EventMsg.LanSettingExchangeResult) event._msg_body;
                        if(result.cmd == 816) {
                            new NetSDK_FlameAndFlumesAlarm();
                            mFlameAndFlumesConfig = (NetSDK_FlameAndFlumesAlarm) NetSDK_FlameAndFlumesAlarm.fromXML(result.response);
                        }
                    }
                });
                break;
            }

            // The success message depends on lastOperationTag. Reboot leads to the home screen,
            // restore closes this screen, and sync time and video direction show toasts. Other
            // tags only hide the spinner.
            case 12295: {
                wait_spin_view.hide();
                timeoutChecker.stop();
                if(lastOperationTag == SYNC_TIME_TAG) {
                    ToastUtils.showShort(R.string.tip_sync_time_success);
                } else if(lastOperationTag == REBOOT_TAG) {
                    TipDialogs.showNormalInfoDialog(this, getString(R.string.tip), getString(R.string.tip_reboot_success), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            ActivityUtils.startActivity(HomeActivity.class);
                        }
                    });
                }else if(lastOperationTag == RESTORE_TAG) {
                    TipDialogs.showNormalInfoDialog(this, getString(R.string.tip), getString(R.string.tip_restore_config_succ), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                        }
                    });
                } else if(lastOperationTag == VIDEO_DIRECTION_TAG){
                    ToastUtils.showShort(R.string.set_success);
                }

                break;
            }

            case 12294 : {
                wait_spin_view.hide();
                timeoutChecker.stop();
                showSetErrDialog();
                break;
            }
        }

    }

    /**
     * Stops any running timeout first, so a check left over from an earlier operation cannot fire
     * while the new wait is shown.
     */
    void startWaitDialog() {
        stopWaitDialog();
        wait_spin_view.show();
    }

    /**
     * The null check is needed because the onStart thread can call this after onDestroy has nulled
     * timeoutChecker.
     */
    void stopWaitDialog() {
        wait_spin_view.hide();
        if(timeoutChecker!=null){
            timeoutChecker.stop();
        }
    }

    /**
     * With part-restore support, index 0 picks a partial restore and any other index a full one.
     * Without it, the menu has one entry and index 0 is the only case handled.
     */
    private void showRestoreDialog() {
        ArrayList<String> list = new ArrayList<>();
        if (isPartRestore) {
            list.add(getString(R.string.part_restore));
            list.add(getString(R.string.all_restore));
            TipDialogs.BottomMenu.show(this, list, (text, index) -> {
                switch (index) {
                    case 0:
                        restoreStr = getString(R.string.tip_part_restore_qestion);
                        restore(true);
                        break;
                    default:
                        restoreStr = getString(R.string.tip_restore_qestion);
                        restore(false);
                        break;
                }
            });
        } else {
            list.add(getString(R.string.all_restore));
            TipDialogs.BottomMenu.show(this, list, (text, index) -> {
                switch (index) {
                    case 0:
                        restoreStr = getString(R.string.tip_restore_qestion);
                        restore(false);
                        break;
                }
            });
        }

    }

    /**
     * After the device accepts the restore request, and before the success reply arrives, the
     * preset thumbnails for this uid are deleted on the pool.
     */
    private void restore(boolean isPart) {
        TipDialogs.showQuestionDialog(this, getString(R.string.tip), restoreStr, getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        try {
                            if (mSettingCtrl.restoreDevice(isPart)) {
                                wait_spin_view.show();
                                timeoutChecker.start(6000L);
                                deviceSetThread.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Indexes 1 to 5 are covered. For example, uid "A1"
                                        // removes A1_preset1.jpg through A1_preset5.jpg under
                                        // ExtraFunc.DCIM_THUMB_TMP.
                                        for (int i = 1; i < 6; i++) {
                                            String presetImgPath = ExtraFunc.DCIM_THUMB_TMP + "/" + uid + "_preset" + i + ".jpg";
                                            if (!TextUtils.isEmpty(presetImgPath)) {
                                                FileUtils.delete(presetImgPath);
                                            }
                                        }
                                    }
                                });
                            } else {
                                showSetErrDialog();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            finish();
                        }
                    }
                }, getString(R.string.cancel));

    }
    private void startFirmwareUpdateActivity() {
        FirmWareUpdateActivity.startActivity(this, commonDevice);
    }

    private void startWifiSettingActivity() {
        WifiSettingActivity.startActivity(this, uid);

    }

    /**
     * Only the comparison with lastParsedCapStr and its update are locked. The flag parsing runs
     * outside the lock. A repeat of the same string returns before ResetItems, so the layout is
     * not rebuilt for it.
     */
    private void parseAllCaps(final String caps) {
        deviceSetThread.execute(new Runnable() {

            @Override
            public void run() {
                synchronized (parseLock) {
                    // 避免重复处理相同的能力集
                    if (caps != null && caps.equals(lastParsedCapStr)) {
                        return;
                    }
                    lastParsedCapStr = caps;
                }
                try {
                    // Every flag is a plain substring test on the whole caps string, not a token
                    // match. A name that appears inside a longer capability name also counts as
                    // present.
                    audioSupport = caps.contains(NetSDK_SysControlString.FUNCTION_AUDIO);
                    wifiSupport= caps.contains(NetSDK_SysControlString.FUNCTION_WIRELESS_STATION);
                    apSupport = caps.contains(NetSDK_SysControlString.FUNCTION_WIFI_AP) ||
                            caps.contains(NetSDK_SysControlString.FUNCTION_WIFI_AP_STATION_SAMETIME);

                    pdSuppport = caps.contains(NetSDK_SysControlString.FUNCTION_ALARM_PD);
                    carSupport = caps.contains(NetSDK_SysControlString.FUNCTION_ALARM_VEHICLE_CAR);
                    motoSupport = caps.contains(NetSDK_SysControlString.FUNCTION_ALARM_VEHICLE_MOTO);
                    scooterSupport = caps.contains(NetSDK_SysControlString.FUNCTION_ALARM_VEHICLE_ELECTRICBICYCLE);
                    bycycleSupport = caps.contains(NetSDK_SysControlString.FUNCTION_ALARM_VEHICLE_BICYCLE);
                    batteryModeSupport = caps.contains(NetSDK_SysControlString.FUNCTION_BATTERY_MODE);
                    gastankSupport = caps.contains(NetSDK_SysControlString.FUNCTION_GASTANK);
                    mdSupport = caps.contains(NetSDK_SysControlString.FUNCTION_MD_18X22);
                    ftpEmailSupport = caps.contains(NetSDK_SysControlString.FUNCTION_FTPEMAIL_STORAGE);
                    tempHumilitySupport = caps.contains(NetSDK_SysControlString.FUNCTION_ALARM_TEMP_HUMIDITY);

                    /**
                     * 多灯设备显示IRCUT设置界面
                     */
                    isLedTypeSetSupport = caps.contains(NetSDK_SysControlString.FUNCTION_LED_TYPE);

                    /**
                     * LED延时设置接口
                     */
                    isLedDelaySetSupport = caps.contains(NetSDK_SysControlString.FUNCTION_IRCUT_LED_DELAY);

                    /**
                     * OTA 升级支持
                     */
                    isOtaSupport = true;
                    isRtmpSupport = caps.contains(NetSDK_SysControlString.FUNCTION_SUPPORT_RTMP);
                    isMobleNetSupport = caps.contains(NetSDK_SysControlString.FUNCTION_MOBILE_NET);

                    brLightSupport = caps.contains(NetSDK_SysControlString.FUNCTION_ALARM_LED);
                    isLowPowerSupport = caps.contains(NetSDK_SysControlString.FUNCTION_LOW_POWER);
                    isPtzSupport = caps.contains(NetSDK_SysControlString.FUNCTION_PTZ_ALL_CTRL);
                    isMtuValue = caps.contains(NetSDK_SysControlString.FUNCTION_SET_MTU);
                    isPilotPowerLightSupport = caps.contains(NetSDK_SysControlString.FUNCTION_PILOT_POWER_LIGHT);
                    isToxicGasSupport = caps.contains(NetSDK_SysControlString.FUNCTION_ALARM_TOXIC_GAS);
                    isAudioPlayAction = caps.contains(NetSDK_SysControlString.FUNCTION_AUDIOPLAY_ACTION_DAYNIGHT);
                    isPartRestore = caps.contains(NetSDK_SysControlString.FUNCTION_RESTORE_RETAIN_PART);
                    isWork4gCard = caps.contains(NetSDK_SysControlString.FUNCTION_4G_SWITCH_2CARD);
                    isIrLedPanel = caps.contains(NetSDK_SysControlString.FUNCTION_LEDPANEL_IR);
                    isWhiteLedPanel = caps.contains(NetSDK_SysControlString.FUNCTION_LEDPANEL_WHITE);
                    isDoubleLedPanel = caps.contains(NetSDK_SysControlString.FUNCTION_LEDPANEL_DOUBLE);
                    // These capabilities are tested by literal strings rather than
                    // NetSDK_SysControlString constants. "no_record" works the other way round:
                    // its absence, as in an empty caps string, turns storage support on.
                    isArmingBytime = caps.contains("alarm_arming");
                    isNormallyOpenClos = caps.contains("ircut_ledmanualswitch");
                    isWorkModel = caps.contains("aov_support");
                    isShowOperator = caps.contains("osd_4g");
                    isStorageSupport = !caps.contains("no_record");

                    // These two flags are only ever set to true here. A later parse of caps
                    // without the token leaves an earlier true in place.
                    if (caps.contains("TPS_DEVICE")) {
                        isTpsDevice = true;
                    }

                    if (caps.contains("light_two_pwm")) {
                        isTpsLightTwoPwmSupport = true;
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Audio is passed as a literal true, so the audio row is added
                            // whatever audioSupport says. The LAN argument comes from
                            // device.isLanDevice, not from isLanDev.
                            ResetItems(device.isLanDevice,isLedTypeSetSupport,isTpsLightTwoPwmSupport, true, mdSupport, pdSuppport, ftpEmailSupport, tempHumilitySupport, wifiSupport, apSupport, isRtmpSupport, mIsIpcOnlineUpdateSupport, isMobleNetSupport, mIsQuectelSimCard, isPtzSupport, mIsMtuSupport, isToxicGasSupport, batteryModeSupport);
                        }
                    });
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * OSD_G4 carries the "osd_4g" flag from parseAllCaps, alongside uid and channel.
     */
    private void startPowerSetActivity() {
        Intent intent = new Intent(this, PowerSetActivity.class);
        intent.putExtra(ARG_SERIAL_ID, uid);
        intent.putExtra(ARG_PLAY_CHANNEL, mChannel);
        intent.putExtra("OSD_G4", isShowOperator);
        ActivityUtils.startActivity(intent);
    }

    private void startWorkModelActivity() {
        Intent intent = new Intent(this, WorkModelActivity.class);
        intent.putExtra(ARG_SERIAL_ID, uid);
        intent.putExtra(ARG_PLAY_CHANNEL, mChannel);
        ActivityUtils.startActivity(intent);
    }

    /**
     * The main credentials are read back from commonDevice. In the P2P path, its device name holds
     * device.username and its product key holds device.password.
     */
    private void startEquipmentTransferActivity() {
        Intent intent = new Intent(this, EquipmentTransferActivity.class);
        intent.putExtra("ARG_UID",      uid);
        intent.putExtra(ARG_DEV_TYPE, mCommonDevice.devType);
        intent.putExtra(ARG_PLAY_USERNAME_MAIN, commonDevice.getDeviceName());
        intent.putExtra(ARG_PLAY_PASSWORD_MAIN, commonDevice.getProductKey());
        ActivityUtils.startActivity(intent);
    }

    /**
     * Caps containing FUNCTION_G4_CONFIG open the newer screen, which alone receives the channel.
     * Both screens get the credentials, the 4G card flags and uid.
     */
    private void startMobileNetActivity() {
        if (ablityCaps.contains(AbilityConfig.FUNCTION_G4_CONFIG)) {
            Intent intent = new Intent(this, MobileNetInfoNewActivity.class);
            intent.putExtra("USERNAMEMOBILE", device.username);
            intent.putExtra("PASSWORDMOBILE", device.password);
            intent.putExtra("WORK4GCARD", isWork4gCard);
            intent.putExtra("OSD_G4", isShowOperator);
            intent.putExtra("CHANNEL", mChannel);
            intent.putExtra("WORK4GCARDATTRIBUTES", mWork4gCardAttributes);
            intent.putExtra("UID", uid);
            ActivityUtils.startActivity(intent);
        } else {
            Intent intent = new Intent(this, MobileNetInfoActivity.class);
            intent.putExtra("USERNAMEMOBILE", device.username);
            intent.putExtra("PASSWORDMOBILE", device.password);
            intent.putExtra("WORK4GCARD", isWork4gCard);
            intent.putExtra("OSD_G4", isShowOperator);
            intent.putExtra("WORK4GCARDATTRIBUTES", mWork4gCardAttributes);
            intent.putExtra("UID", uid);
            ActivityUtils.startActivity(intent);
        }
    }

    /**
     * LAN devices get a plain intent with the LAN user handle. Others go through
     * PtzDirectionActivity's starter with commonDevice and the gun-ball flag.
     */
    private void startPtzDirectionActivity() {
        if (device.isLanDevice){
            Intent intent = new Intent(this, PtzDirectionActivity.class);
            intent.putExtra(ARG_SERIAL_ID, uid);
            intent.putExtra(ARG_LAN_OR_P2P, device.isLanDevice ? 1 : 0);
            intent.putExtra("ARG_LAN_USER", device.lanUserHandle);
            ActivityUtils.startActivity(intent);
        }else {
            PtzDirectionActivity.startActivity(this, commonDevice, device.isGunBall,
                    device.isLanDevice ? 1 : 0);
        }
    }

    /**
     * ARG_DEV_TYPE here carries the isLanDev number (0 or 1), not the device type used elsewhere
     * under that key.
     */
    private void startVideoAcquisitionActivity() {
        Intent intent = new Intent(this, VideoAcquisitionActivity.class);
        intent.putExtra(ARG_DEV_TYPE, isLanDev);
        intent.putExtra(ARG_SERIAL_ID, uid);
        intent.putExtra(ARG_PLAY_CHANNEL, mChannel);
        intent.putExtra(ARG_SERIAL_ID, uid);
        ActivityUtils.startActivity(intent);
    }

    /**
     * LAN devices open the MTU screen. Others open NetSetActivity with commonDevice.
     */
    private void  startNetSetActivity() {
        if (device.isLanDevice){
            Intent intent = new Intent(this, MtuSettingActivity.class);
            intent.putExtra(ARG_SERIAL_ID, uid);
            intent.putExtra(ARG_LAN_OR_P2P, device.isLanDevice ? 1 : 0);
            ActivityUtils.startActivity(intent);
        }else {
            NetSetActivity.startActivity(this, commonDevice,
                    device.isLanDevice ? 1 : 0);
        }
    }

    private void startIRCUTTopSeeIPCActivity() {
        Intent intent = new Intent(this, IRCutSettingTopSeeIPCActivity.class);
        intent.putExtra(ARG_LAN_OR_P2P, device.isLanDevice ? 1 : 0);
        intent.putExtra(ARG_SERIAL_ID, device.uid);
        intent.putExtra(ARG_PLAY_CHANNEL, mChannel);
        intent.putExtra(ARG_PLAY_USERNAME, device.username);
        intent.putExtra(ARG_PLAY_PASSWORD, device.password);
        ActivityUtils.startActivity(intent);
    }

    /**
     * Clears the Fresco image pipeline's memory caches and then its disk caches. clearCaches
     * clears both kinds once more.
     */
    private void clearFrescoCache(){
        ImagePipeline imagePipeline = ImagePipelineFactory.getInstance().getImagePipeline();
        imagePipeline.clearMemoryCaches();
        imagePipeline.clearDiskCaches();
        imagePipeline.clearCaches();
    }

    /**
     * Unlike most launchers, this one passes device.duser and device.dpwd instead of username and
     * password, plus mDevType under ARG_PLATFROM.
     */
    private void startOtaActivity() {
        Intent intent = new Intent(this, OtaActivity.class);
        intent.putExtra("ARG_GID",device.uid);
        intent.putExtra("ARG_USERNAME", device.duser);
        intent.putExtra("ARG_PASSWORD",device.dpwd);
        intent.putExtra("ARG_PLATFROM", mDevType);
        intent.putExtra("ARG_ALLCAPS", ablityCaps);
        intent.putExtra("ARG_ISLANDEV", device.isLanDevice);
        ActivityUtils.startActivity(intent);
    }

    private void startRtmpSettingActivity() {
        Intent intent = new Intent(this, RtmpSettingActivity.class);
        intent.putExtra(ARG_SERIAL_ID, uid);
        ActivityUtils.startActivity(intent);
    }

    /**
     * Uses the activity's own startActivity instead of ActivityUtils, and forwards the full caps
     * string under ARG_SERIAL_STRING.
     */
    private void stratMotionSettingActivity() {
        Intent intent = new Intent(this, MotionDetectTransChnActivity.class);
        intent.putExtra(ARG_PLAY_CHANNEL, mChannel);
        intent.putExtra("ARG_UID", uid);
        intent.putExtra(ARG_PLAY_USERNAME, device.username);
        intent.putExtra(ARG_PLAY_PASSWORD, device.password);
        intent.putExtra("ARG_SERIAL_STRING",this.ablityCaps);
        startActivity(intent);
    }

    /**
     * Forwards the current alarm flags from parseAllCaps, so the push screen shows only the alarm
     * kinds this device reported.
     */
    private void  startIpcAlarmPushSettingActivity() {
        Intent intent = new Intent(this, IpcAlarmPushSettingActivity.class);
        intent.putExtra(ARG_SERIAL_ID, device.uid);
        intent.putExtra("ARG_SERIAL_ACTIVE_CALL", activeCall);
        intent.putExtra("ARG_SERIAL_ALARM_COVER", alarmCover);
        intent.putExtra("ARG_SERIAL_PD", pdSuppport);
        intent.putExtra("ARG_SERIAL_MD", mdSupport);
        intent.putExtra("ARG_SERIAL_BY", bycycleSupport);
        intent.putExtra("ARG_SERIAL_CAR", carSupport);
        intent.putExtra("ARG_SERIAL_MOTO", motoSupport);
        intent.putExtra("ARG_SERIAL_EBIKE", scooterSupport);
        intent.putExtra("ARG_SERIAL_LOW_POWER", isLowPowerSupport);
        intent.putExtra("ARG_SERIAL_TEMP_HUMILITY", tempHumilitySupport);
        intent.putExtra("ARG_SERIAL_TOXICGAS", isToxicGasSupport);
        ActivityUtils.startActivity(intent);
    }

    /**
     * LAN devices are addressed by SerialID and LAN user handle. P2P devices get uid, channel,
     * credentials, device type, caps and the NVR flag.
     */
    private void startHumanSettingActivity() {
        if (device.isLanDevice) {
            Intent intent = new Intent(this, HumanDetectSettingActivity.class);
            intent.putExtra(ARG_LAN_OR_P2P, device.isLanDevice ? 1 : 0);
            intent.putExtra(ARG_SERIAL_ID, device.SerialID);
            intent.putExtra("ARG_LAN_USER", device.lanUserHandle);
            intent.putExtra("ARG_LAN_CAPS", (Serializable) booleanList);
            ActivityUtils.startActivity(intent);
        } else {
            Intent intent = new Intent(this, HumanDetectSettingActivity.class);
            intent.putExtra(ARG_LAN_OR_P2P, device.isLanDevice ? 1 : 0);
            intent.putExtra(ARG_SERIAL_ID, device.uid);
            intent.putExtra(ARG_PLAY_CHANNEL, mChannel);
            intent.putExtra(ARG_PLAY_USERNAME, device.username);
            intent.putExtra(ARG_PLAY_PASSWORD, device.password);
            intent.putExtra("ARG_LAN_CAPS1",isCaps);
            intent.putExtra("ARG_DEV_TYPE", device.devType);
            intent.putExtra("ARG_SERIAL_STRING", ablityCaps);
            intent.putExtra(ARG_IS_NVR, mIsNVR);
            ActivityUtils.startActivity(intent);
        }
    }

    /**
     * Passes the device's tempHumidity and voc values, the same fields ResetItems checks before
     * adding the temperature row.
     */
    private void startTempHumidityActivity() {
        Intent intent = new Intent(this, TempratureHumidityActivity.class);
        intent.putExtra(ARG_SERIAL_ID, device.uid);
        intent.putExtra("ARG_TEMP_HUMIDITY", device.tempHumidity);
        intent.putExtra("ARG_VOC", device.voc);
        ActivityUtils.startActivity(intent);
    }

    private void startAlarmLinkageActivity() {
        Intent intent = new Intent(this, AlarmLinkageTransChnActivity.class);
        intent.putExtra(ARG_SERIAL_ID, uid);
        ActivityUtils.startActivity(intent);
    }

    private void startAudioSettingActivity() {
        Intent intent = new Intent(this, AudioSettingActivity.class);
        intent.putExtra(ARG_SERIAL_ID, uid);
        intent.putExtra(ARG_PLAY_CHANNEL, mChannel);
        intent.putExtra(ARG_PLAY_USERNAME, device.username);
        intent.putExtra(ARG_PLAY_PASSWORD, device.password);
        ActivityUtils.startActivity(intent);
    }

    /**
     * Chooses among three IR-cut screens. LAN devices use the NVR-style screen keyed by SerialID.
     * NVR channels, or any device in developer mode, use it keyed by uid with panel flags. All
     * other devices use the IPC screen.
     */
    private void handleIRCutClick() {
        if(device.isLanDevice) {
            startIRCutSettingActivity(true, false);
        } else {
            if(mIsNVR || GlobalData.developMode) {
                startIRCutSettingActivity(false, true);
            } else {
                startIRCUTIPCSettingActivity();
            }
        }
    }

    private void startOSDSettingsActivity() {
        Intent intent = new Intent(this, OSDSettingsActivity.class);
        intent.putExtra("ARG_UID", uid);
        intent.putExtra(ARG_PLAY_CHANNEL, mChannel);
        intent.putExtra(ARG_PLAY_USERNAME, device.username);
        intent.putExtra(ARG_PLAY_PASSWORD, device.password);
        ActivityUtils.startActivity(intent);
    }

    /**
     * Needs the controller to read the current flip state, so a missing controller shows a toast
     * and closes the screen. The channel number travels under the ARG_PLAY_USERNAME key.
     */
    private void startVideoDirectionActivity() {
        if (mSettingCtrl == null) {
            ToastUtils.showShort(getResources().getString(R.string.get_timeout));
            finish();
            return;
        }

        VideoFlip flip = mSettingCtrl.getVideoFlip();

        int direction = getVideoDirectionPosition(flip.hflip, flip.vflip);

        Intent intent = new Intent(this, SelectListActivity.class);
        intent.putExtra("ARG_POSITION", direction);
        intent.putExtra("ARG_UID", uid);
        intent.putExtra(ARG_PLAY_USERNAME, mChannel);
        intent.putExtra("ARG_TYPE", device.isLanDevice ? 1 : 0);
        intent.putExtra("ARG_TITLE", getString(R.string.video_direction));
        startActivity(intent);
    }

    /**
     * Opens the encode screen marked as a consumer IPC, with ARG_DEV_TYPE set from
     * device.isLanDevice as 1 or 0.
     */
    private void startVideoEncodeActivity() {
        Intent intent = new Intent(this, VideoEncodeActivity.class);

        intent.putExtra("ARG_CONSUMER_IPC", true);
        intent.putExtra(ARG_SERIAL_ID, device.uid);
        intent.putExtra(ARG_DEV_TYPE, device.isLanDevice ? 1 : 0);
        intent.putExtra(ARG_PLAY_CHANNEL, mChannel);
        intent.putExtra(ARG_PLAY_USERNAME, device.username);
        intent.putExtra(ARG_PLAY_PASSWORD, device.password);

        ActivityUtils.startActivity(intent);
    }

    private void startStorageListActivity() {
        Intent intent = new Intent(this, StorageListActivity.class);
        intent.putExtra(ARG_LAN_OR_P2P, isLanDev);
        intent.putExtra(ARG_SERIAL_ID, uid);
        intent.putExtra(ARG_PLAY_CHANNEL, mChannel);
        ActivityUtils.startActivity(intent);
    }

    private void startRecordModeSetActivity() {
        Intent intent = new Intent(this, RecordModeSettingActivity.class);
        intent.putExtra(ARG_PLAY_CHANNEL, mChannel);
        intent.putExtra("ARG_UID", uid);
        ActivityUtils.startActivity(intent);
    }

    void showSetErrDialog() {

    }

    /**
     * Maps the two flip bits to an index into mRotateTypeList. For example, hflip 1 and vflip 1
     * give 3 (rotate 180), and vflip 1 with hflip 0 gives 2. Any value other than 0 or 1, such as
     * hflip 2, falls through to 0.
     */
    private int getVideoDirectionPosition(int hflip, int vflip) {

        if ((1 == vflip) && (1 == hflip)) {
            return 3;
        } else if ((1 == vflip) && (0 == hflip)) {
            return 2;
        } else if ((1 == hflip) && (0 == vflip)) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Result code 1 is logged as no change. Other result codes only log, so the list is not
     * rebuilt after a child screen returns.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode != 1) {
            Log.d(TAG, "config not change.");
        }
    }
}

/*
 * Shows a device's PTZ settings screen. On create it picks a control path from the intent, sends
 * command 1106 through LanSettingCtrl, shows a spinner and arms a ten-second timeout that closes
 * the screen. The EventBus handler Event parses the 1106 reply into NetSDK_Ptz_Direction, sets the
 * switches, and only then attaches listeners that send the settings back as command 1103 on each
 * toggle. A firmware upload path checks storage permission and scans external storage for .bin
 * files on a single-thread executor. After the user picks a file, it sends a header and then
 * 4096-byte frames over PanelDevice or DataChannel, chosen by devType.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.ptz_direction_set;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONPath;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.deviceSettings.NetSDK_FileTransport;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.SettingChangeListener;
import com.quarotec.androidp2pclientwithlt.deviceSettings.ptz_correct_set.LtPtzCorrectActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.ptz_correct_set.PtzCorrectActivity;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.ext.SettingsItem;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.lt_module.utils.adapter.AdapterDataChannelListener;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.new_module.bean.AbilityConfig;
import com.quarotec.androidp2pclientwithlt.new_module.bean.CommonDevice;
import com.quarotec.androidp2pclientwithlt.new_module.textview.IosLoadingDialog1;
import com.quarotec.androidp2pclientwithlt.new_module.util.PrivateProtocolUtil;
import com.quarotec.androidp2pclientwithlt.new_module.util.PrivateProtocolUtil2;
import com.quarotec.androidp2pclientwithlt.new_module.util.ToastTools;
import com.quarotec.androidp2pclientwithlt.new_module.util.TranscodeUtils;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.blankj.utilcode.util.ToastUtils;
import com.developer.filepicker.controller.DialogSelectionListener;
import com.developer.filepicker.model.DialogProperties;
import com.developer.filepicker.view.FilePickerDialog;
import com.framework.common_lib.util.LogUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.jaeger.library.StatusBarUtil;
import com.suke.widget.SwitchButton;

import glnk.client.DataChannel;

import ipc.android.sdk.com.NetSDK_Ptz_Direction;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.RecursiveAction;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.w3c.dom.Document;

/**
 * Serves as click listener for the toolbar back button and both upload rows, and as root-click
 * listener for the SettingsItem rows tagged with the PTZ_* constants.
 */
public class PtzDirectionActivity extends BaseActivity implements View.OnClickListener, SettingsItem.OnRootClickListener {
    public static final String ARG_SERIAL_ID = "ARG_SERIAL_ID";
    private static final String TAG = "PtzDirectionActivity";
    /**
     * Int extra key: 0 makes isLanDev true in onCreate, and any other value makes it false. A
     * missing extra also reads as 0.
     */
    public static final String ARG_LAN_OR_P2P = "ARG_LAN_OR_P2P";
    /**
     * Boolean extra key read into isGunball. Together with the ptz_re_calibrat capability it
     * decides whether the link-correction row is added.
     */
    public static final String ARG_GUN_BALL = "ARG_GUN_BALL";
    /**
     * Long extra key read into lUser with a default of -1. It builds LanSettingCtrl on the
     * non-isLanDev path and is forwarded to both correction screens.
     */
    public static final String ARG_LAN_USER = "ARG_LAN_USER";
    /**
     * Tags handed to setOnRootClickListener for each row. onRootClick switches on the tag read
     * back from the clicked view, so these values must stay distinct.
     */
    private static final int PTZ_LEVEL = 1;
    private static final int PTZ_VERT = 2;
    private static final int PTZ_CHECK = 3;
    private static final int PTZ_RESTORE_DEFAULT = 4;
    private static final int PTZ_LINK_CORRECT = 5;
    private static final int PTZ_GUARD_POSITION = 6;
    private static final int PTZ_SELF_CHECK = 7;
    private static final int PTZ_LOW_POWER_LIMIT = 8;
    /**
     * Shown while the 1106 reply is awaited. It is hidden either by the reply handler or by the
     * timeout message.
     */
    @BindView(R.id.wait_spin_view)
    LoadingSpinView wait_spin_view;
    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    /**
     * Holds the device's mcuversion text. Its container ll_mcu is hidden whenever no version is
     * found.
     */
    @BindView(R.id.tv_mcu)
    TextView tv_mcu;
    private Typeface mIconfont;
    @BindView(R.id.id_settings_group_content)
    LinearLayout settings_group_content;
    @BindView(R.id.ll_mcu)
    LinearLayout ll_mcu;
    /**
     * Upload row for file type 104. It is visible only when the device's extra capabilities
     * contain AbilityConfig.FUNCTION_PTZ_FIRMWARE_UPDATE.
     */
    @BindView(R.id.llFileUpload)
    LinearLayout llFileUpload;
    /**
     * Upload row for file type 97. onCreate makes it visible in GlobalData.developMode when the
     * cached device's isLanDevice is false.
     */
    @BindView(R.id.llFileUpload1)
    LinearLayout llFileUpload1;
    private com.quarotec.androidp2pclientwithlt.utils.ToastUtils mToast;

    /**
     * Read from the intent only on the isLanDev path and null otherwise. That is why the
     * capability checks below and in the switch listeners test it for null.
     */
    private CommonDevice mCommonDevice;
    private boolean isLanDev;
    private long lUser;

    /**
     * Settings parsed from the 1106 reply. Each switch listener changes one field here and resends
     * the values, so this object carries earlier toggles into later sends.
     */
    private NetSDK_Ptz_Direction m_ptz_direction;

    /**
     * Sends the numbered system-control commands. It is built from lUser on one path, and from the
     * iotId and channel number on the other.
     */
    private LanSettingCtrl mCtrl;

    private String mUid = "";
    Handler mHandle = new Handler();
    private boolean isGunball;

    /**
     * Rows are created in onCreate. The five switch rows get their checked state and listeners in
     * Event.
     */
    SettingsItem siPtzLevel, siPtzVert, siCheckPtz, siRestoreDefaultPtz,siAutoHome,siAutoCalibration,siLowPowerControl,siLinkCorrect;
    private DeviceManager.Device device;

    /**
     * Single worker thread, so a queued upload starts only after a running scan ends, and uploads
     * run one at a time. It is created only on the isLanDev path.
     */
    private ExecutorService executorService;
    /**
     * Used only for devType 2. Every message sent over it is zlib-compressed first.
     */
    private DataChannel mDataChannel;
    /**
     * Picker built by showSelectFirmwareDialog. It is kept in a field so the result for permission
     * request 112 can show it again.
     */
    private FilePickerDialog dialog;
    /**
     * Transport for devType 1 header and frame sends.
     */
    private PanelDevice panelDevice;
    /**
     * Created in toSearchBinFile and reused by the upload. realUploadFile, showLoading and
     * hideLoading dereference it, so a scan must run before them.
     */
    private IosLoadingDialog1 iosLoadingDialog;
    /**
     * Written concurrently by FindDirFiles tasks on fork/join threads, which is why a
     * copy-on-write list is used. It is cleared before each scan.
     */
    private CopyOnWriteArrayList<String> fileList = new CopyOnWriteArrayList<>();
    /**
     * Created in onCreate on the main thread, so runnables posted to it from the executor run on
     * the UI thread.
     */
    private Handler uiHandler;

    private static EventMsg.LanSettingExchangeResult result;
    private static final String intent_key_device = "device";

    /**
     * Puts the device, gun-ball flag and lan/p2p int into the intent. ARG_SERIAL_ID and
     * ARG_LAN_USER are not set, so onCreate reads null and -1 for them.
     */
    public static void startActivity(Context context, CommonDevice commonDevice,  boolean isGunball, int lanOrP2p) {
        Intent intent = new Intent(context, PtzDirectionActivity.class);
        intent.putExtra(intent_key_device, commonDevice);
        intent.putExtra(ARG_GUN_BALL, isGunball);
        intent.putExtra(ARG_LAN_OR_P2P, lanOrP2p);
        context.startActivity(intent);
    }

    /**
     * Builds the screen, chooses the control path, sends the 1106 request and creates the rows.
     * Replies come through Event on the main thread after this method returns, so the rows exist
     * by the time they are set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ptz_direction);
        ButterKnife.bind(this);
        // Registered before the 1106 request goes out so its reply event reaches Event. It is
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);

        // Matches the status bar to the toolbar background and switches its icons to the
        // light-mode style.
        StatusBarUtil.setColor(this, this.getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.hideFakeStatusBarView(this);

        // Icon font lets the toolbar buttons render glyph strings such as icon_back.
        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        // The back button and both upload rows all route to onClick, which tells them apart by
        // view id.
        main_toolbar_iv_left.setOnClickListener(this);
        llFileUpload.setOnClickListener(this);
        llFileUpload1.setOnClickListener(this);
        toolbar_title.setText(getString(R.string.ptz_direction));

        mToast = com.quarotec.androidp2pclientwithlt.utils.ToastUtils.getToastEmail();

        Intent intent = getIntent();
        mUid = intent.getStringExtra(ARG_SERIAL_ID);
        // Example: startActivity with lanOrP2p 0 gives isLanDev true and takes the else branch
        // below. A value of 1 builds mCtrl from lUser instead.
        isLanDev = intent.getIntExtra(ARG_LAN_OR_P2P,0) == 0;
        isGunball = intent.getBooleanExtra(ARG_GUN_BALL, false);
        lUser = intent.getLongExtra(ARG_LAN_USER, -1);
        // On this path only mCtrl is set. mCommonDevice, device, panelDevice, executorService and
        // uiHandler stay null, so the null-guarded steps below and in onDestroy skip them.
        if(!isLanDev) {
            // Every callback is empty, so none of these results changes the screen.
            mCtrl = new LanSettingCtrl(lUser, new SettingChangeListener() {
                @Override
                public void OnSettingInitResult(boolean isSuccess) {

                }

                @Override
                public void OnRebootResult(boolean isSuccess) {

                }

                @Override
                public void OnRestoreResult(boolean isSuccess) {

                }

                @Override
                public void OnFormatResult(boolean isSuccess) {

                }

                @Override
                public void OnSyncTimeResult(boolean isSuccess) {

                }

                @Override
                public void OnSetVideoCaptureResult(boolean isSuccess) {

                }

                @Override
                public void OnSetStreamQualityResult(boolean isSuccess) {

                }

                @Override
                public void OnSetWifiConfigResult(boolean isSuccess) {

                }

                @Override
                public void OnSetAlarmLinkageResult(boolean isSuccess) {

                }

                @Override
                public void OnSetMotionSensitivityResult(boolean isSuccess) {

                }

                @Override
                public void OnSetRecordModeResult(boolean isSuccess) {

                }

                @Override
                public void OnSetPDSensitivityResult(boolean isSuccess) {

                }
            });
        }else {
            // The device object from the intent is needed here. Its iotId keys the DeviceManager
            // lookup, both PanelDevice instances and the LanSettingCtrl.
            mCommonDevice = (CommonDevice) getIntent().getSerializableExtra(intent_key_device);
            device = DeviceManager.getInstance().findDeviceFromUid(mCommonDevice.getIotId());
            panelDevice = new PanelDevice(mCommonDevice.getIotId());
            // One thread serves both the file scan and the upload steps.
            executorService = Executors.newSingleThreadExecutor();
            uiHandler = new Handler();
            mCtrl = new LanSettingCtrl(mCommonDevice.getIotId(), mCommonDevice.getChannelNumber(),"","");
            // devType 2 opens a DataChannel and takes the MCU version from the cached Device
            // entry. Any other devType queries the version from the device properties.
            if(device.devType == 2) {
                mDataChannel = new DataChannel();
                // Connection credentials come from the cached Device entry. The channel number
                // comes from the intent's device.
                mDataChannel.setMetaData(device.uid, device.duser, device.dpwd, mCommonDevice.getChannelNumber(), 3, 2);
                // These callbacks only log, so nothing received here changes the screen.
                mDataChannel.setDataChannelListener(new AdapterDataChannelListener() {
                    @Override
                    public void onIOCtrlByManu(boolean isSuccess, String errorCode, AdapterDataChannelListener.XmlHeader xmlHeader, Document document, String cmd, String errorMsg) {
                        if (isSuccess) {
                            Log.d(TAG, "onIOCtrlByManu：" + errorMsg);
                        } else {
                            Log.d(TAG, "onIOCtrlByManu:errorMsg：" + errorMsg);
                        }
                    }

                    @Override
                    public void onAuthorized(int i) {
                        Log.d(TAG, "onAuthorized: ---------" + i);
                    }

                    @Override
                    public void onConnected(int resultState, String remoteAddr, int remotePort) {
                        super.onConnected(resultState, remoteAddr, remotePort);
                        Log.d(TAG, "onConnected:--------->" + resultState);
                    }

                    @Override
                    public void onDisconnected(int reason) {
                        super.onDisconnected(reason);
                        Log.d(TAG, "onDisconnected:--------->" + reason);
                    }
                });
                // Started now so the channel is ready before any upload. It is stopped in
                // onDestroy.
                mDataChannel.start();
                String mcuversion = device.mcuversion;
                // Example: an empty or null mcuversion hides the row, while "V1.2" shows it with
                // that text.
                if (!TextUtils.isEmpty(mcuversion)){
                    ll_mcu.setVisibility(View.VISIBLE);
                    tv_mcu.setText(mcuversion);
                }else {
                    ll_mcu.setVisibility(View.GONE);
                }
            }else{
                try {
                    // Separate PanelDevice used only for this one-off property read.
                    PanelDevice panelDevice2 = new PanelDevice(mCommonDevice.getIotId());
                    panelDevice2.getProperties(new IPanelCallback() {
                        @Override
                        public void onComplete(boolean success, Object jsonObject) {
                            // Reads data.mcuversion.value from the property response. The row
                            // depends only on whether that path yields a value, whatever the
                            // success flag says.
                            Object jsonPath = JSONPath.eval(jsonObject, "$.data.mcuversion.value");
                            if (jsonPath != null) {
                                ll_mcu.setVisibility(View.VISIBLE);
                                String mcuversion = jsonPath.toString();
                                tv_mcu.setText(mcuversion);
                            }else {
                                ll_mcu.setVisibility(View.GONE);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    ll_mcu.setVisibility(View.GONE);
                }
            }
            // The capability string is matched by substring, so any extra text around the constant
            // still enables the row.
            if (!TextUtils.isEmpty(mCommonDevice.getExtraCapabilities()) && mCommonDevice.getExtraCapabilities().contains(AbilityConfig.FUNCTION_PTZ_FIRMWARE_UPDATE)) {
                llFileUpload.setVisibility(View.VISIBLE);
            }else{
                llFileUpload.setVisibility(View.GONE);
            }

            // llFileUpload1 keeps its layout visibility when isLanDevice is true.
            if (!device.isLanDevice) {
                if (GlobalData.developMode) {
                    llFileUpload1.setVisibility(View.VISIBLE);
                } else {
                    llFileUpload1.setVisibility(View.GONE);
                }
            }
        }

        // Sent on both paths. Its reply, carrying cmd 1106, is what Event turns into the switch
        // states.
        mCtrl.P2PSystemControl(device, 1106, "");
        wait_spin_view .show();
        // Message what 1 fires after 10000 ms unless the 1106 reply removes it first.
        // handleMessage then hides the spinner, shows a toast and closes the screen.
        mHandler.sendEmptyMessageDelayed(1, 10000);

        // All rows share padding, icon size and text size. The tag given to setOnRootClickListener
        // is the value onRootClick switches on.
        siPtzLevel = new SettingsItem(this).initMine(0, getString(R.string.level_horizontally), "", false, true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .showLeftIcon(false)
                .setTextContentSize(15)
                .setOnRootClickListener(this, PTZ_LEVEL);

        siPtzVert = new SettingsItem(this).initMine(0, getString(R.string.vert_horizontally), "", false, true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .showLeftIcon(false)
                .setTextContentSize(15)
                .setOnRootClickListener(this, PTZ_VERT);

        // Created for every device, but added to the layout only when the matching capability
        // substring is present.
        siAutoHome = new SettingsItem(this).initMine(0, "自动回看守位", "", false, true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .showLeftIcon(false)
                .setTextContentSize(15)
                .setOnRootClickListener(this, PTZ_GUARD_POSITION);

        siAutoCalibration = new SettingsItem(this).initMine(0, "自动校准", "", false, true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .showLeftIcon(false)
                .setTextContentSize(15)
                .setOnRootClickListener(this, PTZ_SELF_CHECK);

        siLowPowerControl = new SettingsItem(this).initMine(0, "低电量控制开关", "", false, true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .showLeftIcon(false)
                .setTextContentSize(15)
                .setOnRootClickListener(this, PTZ_LOW_POWER_LIMIT);

        // Added only for gun-ball devices with the ptz_re_calibrat capability. A tap opens a
        // correction screen.
        siLinkCorrect = new SettingsItem(this).initMine(0, "联动校正", "", true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .showLeftIcon(false)
                .setTextContentSize(15)
                .setOnRootClickListener(this, PTZ_LINK_CORRECT);

        siCheckPtz = new SettingsItem(this).initMine(R.drawable.jiaozhun, getString(R.string.again_calibration), "", true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setTextContentColor(R.color.black)
                .setOnRootClickListener(this, PTZ_CHECK);

        siRestoreDefaultPtz = new SettingsItem(this).initMine(R.drawable.set_moren_jiaozhun, getString(R.string.restore_calibration), "", true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setTextContentColor(R.color.black)
                .setOnRootClickListener(this, PTZ_RESTORE_DEFAULT);

        // The two flip rows are added unconditionally. Every other row depends on the capability
        // checks that follow.
        settings_group_content.addView(siPtzLevel);
        settings_group_content.addView(siPtzVert);

        // Example: isGunball true with capabilities containing ptz_re_calibrat adds the
        // link-correction row, and if either is missing it stays out. On the path without
        // mCommonDevice none of the optional rows appear.
        if (mCommonDevice != null && !TextUtils.isEmpty(mCommonDevice.getExtraCapabilities())) {
            String extraCapabilities = mCommonDevice.getExtraCapabilities();
            if (isGunball && extraCapabilities.contains("ptz_re_calibrat")) {
                settings_group_content.addView(siLinkCorrect);
            }
        }

        // Each substring is checked on its own, so any mix of the three rows can appear, in the
        // order auto-home, auto-calibration, low-power.
        if (mCommonDevice != null && !TextUtils.isEmpty(mCommonDevice.getExtraCapabilities())) {
            if(mCommonDevice.getExtraCapabilities().contains("ptz_autohome")){
                settings_group_content.addView(siAutoHome);
            }
            if(mCommonDevice.getExtraCapabilities().contains("ptz_autocali")){
                settings_group_content.addView(siAutoCalibration);
            }
            if(mCommonDevice.getExtraCapabilities().contains("ptz_lowpower")){
                settings_group_content.addView(siLowPowerControl);
            }
        }

    }


    /**
     * Back closes the screen. Each upload row passes its own file type, 104 or 97, to
     * browseBinFile, and that value later goes into the upload header.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_toolbar_iv_left:
                finish();
                break;
            case R.id.llFileUpload:
            {
                browseBinFile(104);
            }
                break;

            case R.id.llFileUpload1:
            {
                browseBinFile(97);
            }
                break;
        }
    }
    /**
     * Main-looper handler used only for the 1106 timeout. It returns false for any other what so
     * unknown messages are not reported as handled.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    wait_spin_view.hide();
                    ToastUtils.showShort("获取超时,请重试！");
                    finish();
                    return true;
                default:
                    return false;
            }
        }
    });


    /**
     * Runs on the main thread for every EventMsg on the default bus, but acts only on type 12289
     * carrying a LanSettingExchangeResult with cmd 1106. Any exception inside is caught and
     * logged, and the steps after the failing one are skipped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg eventMsg) {
        switch (eventMsg._msg_type) {
            case 12289:
                try {
                    EventMsg.LanSettingExchangeResult result = (EventMsg.LanSettingExchangeResult) eventMsg._msg_body;
                    if (result.cmd == 1106) {
                        // Cancels the pending timeout so the screen stays open once the reply has
                        // arrived.
                        mHandler.removeCallbacksAndMessages(null);
                        wait_spin_view.hide();

                        m_ptz_direction = new NetSDK_Ptz_Direction();
                        // fromXML builds the settings from the reply's response text. The cast
                        // expects a NetSDK_Ptz_Direction back.
                        m_ptz_direction = (NetSDK_Ptz_Direction) NetSDK_Ptz_Direction.fromXML(result.response);

                        // Both flip fields must be non-empty. Otherwise no switch is set and no
                        // listener is attached, so toggles then send nothing.
                        if (!TextUtils.isEmpty(m_ptz_direction.level_direction) && !TextUtils.isEmpty(m_ptz_direction.vert_direction)) {
                            // Only the exact string "1" checks a switch. "0" or any other text
                            // leaves it unchecked.
                            if (m_ptz_direction.level_direction.equals("1")) {
                                siPtzLevel.setSwitchButton().setChecked(true);
                            } else {
                                siPtzLevel.setSwitchButton().setChecked(false);
                            }

                            if (m_ptz_direction.vert_direction.equals("1")) {
                                siPtzVert.setSwitchButton().setChecked(true);
                            } else {
                                siPtzVert.setSwitchButton().setChecked(false);
                            }

                            // These three fields are compared without an empty check. If one is
                            // null, equals throws here, the catch below logs it, and no listener
                            // is attached.
                            if(m_ptz_direction.auto_home.equals("1")){
                                siAutoHome.setSwitchButton().setChecked(true);
                            }else{
                                siAutoHome.setSwitchButton().setChecked(false);
                            }

                            if(m_ptz_direction.auto_calibration.equals("1")){
                                siAutoCalibration.setSwitchButton().setChecked(true);
                            }else{
                                siAutoCalibration.setSwitchButton().setChecked(false);
                            }
                            if(m_ptz_direction.low_power_control.equals("1")){
                                siLowPowerControl.setSwitchButton().setChecked(true);
                            }else{
                                siLowPowerControl.setSwitchButton().setChecked(false);
                            }

                            // 左右翻转
                            siPtzLevel.getSwitchButton().setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                                // Listeners are attached only after the switches were set from the
                                // reply, so loading the state sends no 1103 command. From here on,
                                // each toggle of this switch stores "1" or "0" in level_direction
                                // and resends.
                                @Override
                                public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                                    if (isChecked) {
                                        m_ptz_direction.level_direction = "1";
                                    } else {
                                        m_ptz_direction.level_direction = "0";
                                    }
                                    // Without capabilities nothing is sent, but the changed field
                                    // stays in m_ptz_direction and goes out with the next toggle
                                    // that does send.
                                    if (mCommonDevice == null || TextUtils.isEmpty(mCommonDevice.getExtraCapabilities())){
                                        return;
                                    }
                                    // If any of the three extra capabilities is present, all five
                                    // values are sent. Otherwise the three extras go out as 0.
                                    // Example: level on, vert off and no extras gives
                                    // NetSDK_Ptz_Direction(1, 0, 0, 0, 0).
                                    if(!TextUtils.isEmpty(mCommonDevice.getExtraCapabilities()) && (mCommonDevice.getExtraCapabilities().contains("ptz_lowpower") || mCommonDevice.getExtraCapabilities().contains("ptz_autohome") || mCommonDevice.getExtraCapabilities().contains("ptz_autocali"))){
                                        // safeParseInt turns an empty field into 0, so a blank
                                        // reply value is sent as off.
                                        mCtrl.P2PSystemControl(device,1103,new NetSDK_Ptz_Direction(safeParseInt(m_ptz_direction.level_direction), safeParseInt(m_ptz_direction.vert_direction),safeParseInt(m_ptz_direction.auto_home), safeParseInt(m_ptz_direction.auto_calibration), safeParseInt(m_ptz_direction.low_power_control)).toXmlString());
                                    }else{
                                        mCtrl.P2PSystemControl(device,1103, new NetSDK_Ptz_Direction(safeParseInt(m_ptz_direction.level_direction), safeParseInt(m_ptz_direction.vert_direction), 0, 0, 0).toXmlString());
                                    }
                                }
                            });

                            //上下翻转
                            siPtzVert.getSwitchButton().setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                                // Same rule as the level switch, with vert_direction as the
                                // changed field.
                                @Override
                                public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                                    if (isChecked) {
                                        m_ptz_direction.vert_direction = "1";
                                    } else {
                                        m_ptz_direction.vert_direction = "0";
                                    }
                                    if (mCommonDevice == null || TextUtils.isEmpty(mCommonDevice.getExtraCapabilities())){
                                        return;
                                    }
                                    if(!TextUtils.isEmpty(mCommonDevice.getExtraCapabilities()) && (mCommonDevice.getExtraCapabilities().contains("ptz_lowpower") || mCommonDevice.getExtraCapabilities().contains("ptz_autohome") || mCommonDevice.getExtraCapabilities().contains("ptz_autocali"))){
                                        mCtrl.P2PSystemControl(device,1103,new NetSDK_Ptz_Direction(safeParseInt(m_ptz_direction.level_direction), safeParseInt(m_ptz_direction.vert_direction),safeParseInt(m_ptz_direction.auto_home), safeParseInt(m_ptz_direction.auto_calibration), safeParseInt(m_ptz_direction.low_power_control)).toXmlString());
                                    }else{
                                        mCtrl.P2PSystemControl(device,1103, new NetSDK_Ptz_Direction(safeParseInt(m_ptz_direction.level_direction), safeParseInt(m_ptz_direction.vert_direction), 0, 0, 0).toXmlString());
                                    }
                                }
                            });

                            siAutoHome.getSwitchButton().setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                                // Sends all five current values without the extra-capability
                                // filter used by the flip switches. The row itself is only added
                                // when ptz_autohome is present.
                                @Override
                                public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                                    if (isChecked) {
                                       m_ptz_direction.auto_home = "1";
                                    } else {
                                       m_ptz_direction.auto_home = "0";
                                    }
                                    if (mCommonDevice == null || TextUtils.isEmpty(mCommonDevice.getExtraCapabilities())){
                                        return;
                                    }
                                    mCtrl.P2PSystemControl(device,1103,new NetSDK_Ptz_Direction(safeParseInt(m_ptz_direction.level_direction), safeParseInt(m_ptz_direction.vert_direction),safeParseInt(m_ptz_direction.auto_home), safeParseInt(m_ptz_direction.auto_calibration), safeParseInt(m_ptz_direction.low_power_control)).toXmlString());
                                }
                            });

                            siAutoCalibration.getSwitchButton().setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                                // Same flow as the auto-home switch, storing the new state in
                                // auto_calibration before resending all five values.
                                @Override
                                public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                                    if (isChecked) {
                                        m_ptz_direction.auto_calibration = "1";
                                    } else {
                                        m_ptz_direction.auto_calibration = "0";
                                    }
                                    if (TextUtils.isEmpty(mCommonDevice.getExtraCapabilities())){
                                        return;
                                    }
                                    mCtrl.P2PSystemControl(device,1103,new NetSDK_Ptz_Direction(safeParseInt(m_ptz_direction.level_direction), safeParseInt(m_ptz_direction.vert_direction),safeParseInt(m_ptz_direction.auto_home), safeParseInt(m_ptz_direction.auto_calibration), safeParseInt(m_ptz_direction.low_power_control)).toXmlString());
                                }
                            });

                            siLowPowerControl.getSwitchButton().setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                                // Same flow as the auto-home switch, storing the new state in
                                // low_power_control before resending all five values.
                                @Override
                                public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                                    if (isChecked) {
                                        m_ptz_direction.low_power_control = "1";
                                    } else {
                                        m_ptz_direction.low_power_control = "0";
                                    }
                                    if (mCommonDevice == null || TextUtils.isEmpty(mCommonDevice.getExtraCapabilities())){
                                        return;
                                    }
                                    mCtrl.P2PSystemControl(device,1103,new NetSDK_Ptz_Direction(safeParseInt(m_ptz_direction.level_direction), safeParseInt(m_ptz_direction.vert_direction),safeParseInt(m_ptz_direction.auto_home), safeParseInt(m_ptz_direction.auto_calibration), safeParseInt(m_ptz_direction.low_power_control)).toXmlString());
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Unregisters from the bus, clears the views, cancels the timeout and UI posts, stops the
     * DataChannel and interrupts the executor with shutdownNow. The null checks cover the path
     * where those objects were never created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        settings_group_content.removeAllViews();
        wait_spin_view.removeAllViews();

        if(uiHandler != null){
            uiHandler.removeCallbacksAndMessages(null);
        }
        if(mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
        }
        if(mDataChannel != null){
            mDataChannel.stop();
        }
        if(executorService != null){
            executorService.shutdownNow();
        }
    }

    /**
     * The tag is the Integer given to setOnRootClickListener. The level, vertical, guard-position
     * and self-check cases do nothing here, since those rows change settings through their switch
     * listeners.
     */
    @Override
    public void onRootClick(View v) {
        switch ((Integer) v.getTag()) {
            case PTZ_LEVEL:

                break;
            case PTZ_VERT:

                break;
            case PTZ_CHECK:
                // Command 1147 is sent only after the user confirms. The success toast follows the
                // call directly and does not wait for any device reply.
                TipDialogs.showQuestionDialog(PtzDirectionActivity.this,
                        getString(R.string.tip),
                        getString(R.string.whether_start_calibration),
                        getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                mCtrl.P2PSystemControl(device,1147,"");

                                mToast.ToastShowNoPic(P2PApplication.getInstance(), null
                                        , getResources().getString(R.string.operation_success));
                            }
                        }, getString(R.string.cancel));
                break;
            case PTZ_RESTORE_DEFAULT:
                // Same confirm-then-send flow as PTZ_CHECK, but with command 1149.
                TipDialogs.showQuestionDialog(PtzDirectionActivity.this,
                        getString(R.string.tip),
                        getString(R.string.whether_restore_calibration),
                        getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mCtrl.P2PSystemControl(device,1149, "");

                                mToast.ToastShowNoPic(P2PApplication.getInstance(), null
                                        , getResources().getString(R.string.operation_success));
                            }
                        }, getString(R.string.cancel));
                break;
            // devType 1 opens PtzCorrectActivity. Any other devType opens LtPtzCorrectActivity,
            // which also receives the device uid.
            case PTZ_LINK_CORRECT:
                Log.d(TAG, "onRootClick: 11111111=======" + device.devType);
                if (device.devType == 1) {
                    PtzCorrectActivity.startActivity(PtzDirectionActivity.this, mCommonDevice, isLanDev, lUser);
                } else {
                    LtPtzCorrectActivity.startActivity(PtzDirectionActivity.this, mCommonDevice, isLanDev, lUser, device.uid);
                }
                break;
            case PTZ_GUARD_POSITION:
                break;
            case PTZ_SELF_CHECK:
                break;
            default:
        }
    }

    /**
     * 选择文件
     *
     * @param fileType
     */
    private void browseBinFile(int fileType) {
        // On API 30 and later, the scan needs all-files access, checked with
        // Environment.isExternalStorageManager. Without it a dialog explains and requests the
        // access, and cancelling the dialog closes the screen.
        if (Build.VERSION.SDK_INT >= 30){
            if (!Environment.isExternalStorageManager()){
                TipDialogs.showQuestionDialog(PtzDirectionActivity.this, getString(R.string.tip), getResources().getString(R.string.ptz_direction_open_premission), getString(R.string.go_authorization), (dialog, which) ->{
                    XXPermissions.with(PtzDirectionActivity.this)
                            // 申请单个权限
                            .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                            .request(new OnPermissionCallback() {

                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    LogUtils.dTag(TAG, "XXPermissions: 1 " + all);
                                    // all is true only when every requested permission was
                                    // granted. A partial grant shows a toast and closes the
                                    // screen.
                                    if (all){
                                        toSearchBinFile(fileType);
                                    }else {
                                        Toast.makeText(PtzDirectionActivity.this, getResources().getString(R.string.ptz_direction_open_premission), Toast.LENGTH_LONG).show();
                                        finish();
                                    }

                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                    // A permanent denial opens the app's permission settings page.
                                    // An ordinary denial does nothing further.
                                    if (never) {
                                        // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                        XXPermissions.startPermissionActivity(getApplication(), permissions);
                                    }
                                }
                            });
                } , getString(R.string.cancel), (dialog, which) -> {
                    dialog.dismiss();
                    finish();
                });

            }else {
                // Access was already granted, so the scan starts at once.
                LogUtils.dTag(TAG, "XXPermissions: 曾经受过全 ");
                toSearchBinFile(fileType);
            }
        }else {
            LogUtils.dTag(TAG, "XXPermissions: 2 ");
            // Below API 30 the same permission name is requested through XXPermissions. If it is
            // not fully granted, a dialog offers the app's system settings page instead of closing
            // the screen.
            XXPermissions.with(PtzDirectionActivity.this)
                    // 申请单个权限
                    .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                    .request((permissions, all) -> {
                        if (all) {
                            toSearchBinFile(fileType);
                        } else {
                            TipDialogs.showQuestionDialog(PtzDirectionActivity.this, getString(R.string.tip), getResources().getString(R.string.ptz_direction_open_premission), getString(R.string.go_authorization), (dialog, which) -> {
                                // Opens this app's details page in system settings, identified by
                                // its package name.
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                                startActivity(intent);
                            } , getString(R.string.cancel), (dialog, which) -> {
                                dialog.dismiss();
                                Toast.makeText(PtzDirectionActivity.this, getResources().getString(R.string.ptz_direction_open_premission), Toast.LENGTH_LONG).show();
                            });

                        }
                    });
        }

    }

    /**
     * 子线程搜索bin文件
     *
     * @param fileType
     */
    private void toSearchBinFile(int fileType) {
        // Shows a loading dialog and scans external storage on the executor. Found files are
        // offered in a bottom menu, and if none are found it falls back to the file picker.
        LogUtils.dTag(TAG, "--->toSearchBinFile fileType:" + fileType);
        // Posting through uiHandler keeps this show ahead of the hide the scan posts later,
        // because the handler runs posts in order.
        uiHandler.post(() -> {
            iosLoadingDialog = new IosLoadingDialog1(this);
            iosLoadingDialog.setTitle(getString(R.string.tp_loading));
            iosLoadingDialog.show();
        });

        executorService.execute(() -> {
            // Cleared so a repeated scan does not list results from an earlier one twice.
            fileList.clear();
            // A fresh ForkJoinPool walks the tree from the external storage root. join blocks this
            // executor thread until every subdirectory task has finished.
            ForkJoinPool forkJoinPool = new ForkJoinPool();
            FindDirFiles task = new FindDirFiles(new File(Environment.getExternalStorageDirectory().getAbsolutePath()));
            forkJoinPool.execute(task);
            task.join();
            // list and textList are index-aligned. The menu shows names, and the tapped position
            // picks the full path from list.
            if (fileList.size() > 0) {
                List<String> list = new ArrayList<>();
                List<String> textList = new ArrayList<>();
                for (String path : fileList) {
                    File file = new File(path);
                    list.add(file.getAbsolutePath());
                    textList.add(file.getName());
                }
                uiHandler.post(() -> {
                    iosLoadingDialog.hide();
                    TipDialogs.BottomMenu.show(this, textList, new TipDialogs.BottomMenu.OnMenuItemClickListener() {
                        @Override
                        public void onClick(String text, int position) {
                            LogUtils.dTag(TAG, "-->onSelectedFilePath:" + list.get(position) + ",text:" + text);
                            String desc;
                            // Example: a name of "ptz_fw.BIN" gives desc "ptz_fw", because the
                            // extension check is case-insensitive. A name without .bin is used
                            // whole.
                            if (text != null && text.toLowerCase().endsWith(".bin")) {
                                desc = text.substring(0, text.length() - 4);
                            } else {
                                desc = text;
                            }
                            // The path uploaded is the one at the tapped position, so two files
                            // with the same name stay distinct.
                            realUploadFile(list.get(position), desc, fileType);
                        }
                    });
                });
            } else {
                // No .bin file of at least 4096 bytes was found. The loading dialog is hidden and
                // the picker dialog is offered instead, after requesting media permissions on API
                // 33 and later.
                uiHandler.post(() -> {
                    iosLoadingDialog.hide();
                    if (Build.VERSION.SDK_INT >= 33){
                        XXPermissions.with(PtzDirectionActivity.this)
                                .permission("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO")
                                .request(new OnPermissionCallback() {

                                    @Override
                                    public void onGranted(List<String> permissions, boolean all) {
                                        // Reached only on a grant. The picker is not opened
                                        // otherwise.
                                        showSelectFirmwareDialog(fileType);
                                    }

                                });
                    }else {
                        showSelectFirmwareDialog(fileType);
                    }
                });

            }
        });
    }

    /**
     * For request code 112, the stored picker is shown again once the first permission is granted.
     * An empty result array counts as denied and shows the toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 112: {
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    if (dialog != null) {
                        //Show dialog if the read permission has been granted.
                        dialog.show();
                    }
                } else {
                    //Permission has not been granted. Notify the user.
                    Toast.makeText(PtzDirectionActivity.this, "Permission is Required for getting list of files", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Fallback chooser used when the scan finds nothing. The chosen file goes through the same
     * name handling and upload as a menu pick.
     */
    private void showSelectFirmwareDialog(int fileType) {
        LogUtils.dTag(TAG, "-->showSelectFirmwareDialog fileType:" + fileType + " thread:" + Thread.currentThread().getName());
        DialogProperties properties = new DialogProperties();
        // 单选，仅选择文件
        properties.selection_mode = 0;
        properties.selection_type = 0;
        // The picker starts at /sdcard, falls back to /sdcard on errors, and lists only .bin files
        // with hidden files excluded.
        properties.root = new File("/sdcard");
        properties.error_dir = new File("/sdcard");
        properties.offset = new File("/sdcard");
        properties.extensions = new String[]{"bin"};
        properties.show_hidden_files = false;
        dialog = new FilePickerDialog(this, properties, R.style.FileSelectDialogStyle);
        dialog.setTitle(R.string.select_firmware);
        dialog.setDialogSelectionListener(new DialogSelectionListener() {
            @Override
            public void onSelectedFilePaths(String[] files) {
                // Single-selection mode, so only the first path is used.
                String path = files[0];
                LogUtils.dTag(TAG, "-->onSelectedFilePath:" + path);
                String selectName = new File(path).getName();
                String desc;
                // Example: "motor.bin" gives desc "motor". The description is the name without its
                // extension.
                if (selectName.toLowerCase().endsWith(".bin")) {
                    desc = selectName.substring(0, selectName.length() - 4);
                } else {
                    desc = selectName;
                }
                realUploadFile(path, desc, fileType);
            }
        });
        LogUtils.dTag(TAG, "-->show:");
        dialog.show();
    }

    /**
     * Empty or null input gives 0, and "1" gives 1. Any non-numeric text makes Integer.parseInt
     * throw NumberFormatException to the caller.
     */
    private int safeParseInt(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        return Integer.parseInt(value);
    }

    /**
     * 真正开始上传文件
     *
     * @param binFilePath
     * @param desc
     * @param fileType
     */
    private void realUploadFile(String binFilePath, String desc, int fileType) {
        // Shows the loading dialog at once, then queues the header and body sends on the single
        // executor, so they run after any earlier queued work.
        if (!iosLoadingDialog.isShowing()) {
            iosLoadingDialog.show();
        }
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // Retitling is posted because this runnable runs on the executor, and dialog calls
                // must happen on the UI thread.
                uiHandler.post(() -> {
                    iosLoadingDialog.setTitle(getString(R.string.ptz_direction_uploading));
                    iosLoadingDialog.show();
                });
                // Header and body run back to back on this same worker thread, so the body never
                // starts before the header send has returned.
                startUploadMp3FileHeader(binFilePath, desc, fileType);
            }
        });
    }

    /**
     * 开始上传文件头
     *
     * @param filePath
     * @param desc
     * @param fileType
     */
    private void startUploadMp3FileHeader(String filePath, String desc, int fileType) {
        // Runs on the executor thread. It builds the start XML from the file type, the name
        // without extension, the file length and the name's unicode form, wraps it as
        // SYSTEM_CONTROL_MESSAGE 1022 for the device's channel, and sends it.
        LogUtils.dTag(TAG, "startUploadMp3FileHeader desc:" + desc + ",fileType:" + fileType + ",unicode:" + TranscodeUtils.getUnicode(desc));
        File file = new File(filePath);
        // File.length returns 0 for a missing file, so the header would then announce an empty
        // file.
        long filLen = file.length();
        String startSendXml = NetSDK_FileTransport.getStartSendXmlBodyNewDevice(fileType, desc, filLen, TranscodeUtils.getUnicode(desc));
        String messages = PrivateProtocolUtil.generateAJNormalConfigString(mCommonDevice.getChannelNumber(),
                "SYSTEM_CONTROL_MESSAGE",
                1022,
                startSendXml);
        LogUtils.dTag(TAG, "messages:" + messages);
        // devType 1 sends the bytes through PanelDevice, and devType 2 compresses them for the
        // DataChannel. Any other devType sends no header, though the body step still runs after
        // the pause.
        if (device.devType == 1) {
            PrivateProtocolUtil2.p2PSendXml(getApplication(), "", panelDevice,
                    messages.getBytes(), 1022,
                    (isSuccess, o) -> {
                    });
        } else if (device.devType == 2) {
            byte[] sendBuf = messages.getBytes();
            byte[] compress = PrivateProtocolUtil.Define.jniZLib.zLibCompress(sendBuf, 0);
            mDataChannel.sendManuData(compress);
        }
        //休眠一会后再发送后面的数据
        SystemClock.sleep(1500);
        // Still on the executor thread, so the pauses inside the body send never block the UI.
        startUploadMp3FileBody(file);
    }

    /**
     * 开始上传文件数据体
     *
     * @param file
     */
    private void startUploadMp3FileBody(File file) {
        // Reads the file in 4096-byte frames, wraps each frame with its start offset, sends it on
        // the header's transport and pauses one second. It then sends an empty frame at the final
        // offset.
        BufferedInputStream bis = null;
        try {
            File f = new File(file.getAbsolutePath());
            long totalLen = f.length();
            bis = new BufferedInputStream(new FileInputStream(f));
            Log.d(TAG, "totalLen:" + totalLen);
            byte[] curFrame = new byte[4096]; //需要发送的帧数据
            int curFrameLen = 0; //当前帧数据长度
            long offsetStart = 0;
            long offsetEnd = 0;
            // Example: a 10000-byte file sends frames at offsets 0, 4096 and 8192 with lengths
            // 4096, 4096 and 1808, then the end frame at offset 10000.
            while (offsetEnd < totalLen) {
                int rLen = 0;
                // read may return fewer bytes than asked for, so this keeps filling the frame
                // until it holds 4096 bytes or the stream reports -1.
                do {
                    rLen = bis.read(curFrame, curFrameLen, 4096 - curFrameLen);
                    if (rLen < 0) {
                        break;
                    }
                    curFrameLen += rLen;
                } while (curFrameLen != 4096);

                // An empty frame means the stream ended before totalLen was reached, for example
                // if the file shrank after its length was read. The loop then stops without
                // sending it.
                if (curFrameLen == 0) {
                    break;
                }

                // offsetStart is where this frame begins in the file. offsetEnd becomes the count
                // of bytes sent so far.
                offsetStart = offsetEnd;
                offsetEnd += curFrameLen;

                LogUtils.dTag(TAG, "上传数据体：" + "起始：" + offsetStart + "--->结尾：" + offsetEnd);

                // curFrameLen tells the builder how much of curFrame is valid, because the reused
                // array can still hold bytes from an earlier, longer frame.
                byte[] buffer = NetSDK_FileTransport.getSendDataXml(mCommonDevice.getChannelNumber(), offsetStart, curFrame, curFrameLen);
                LogUtils.dTag(TAG, "stream:" + new String(buffer));

                // devType 1 frames go through PrivateProtocolUtil2 with code 99999, unlike the
                // header's code 1022.
                if (device.devType == 1) {
                    PrivateProtocolUtil2.p2PSendXml(getApplication(), "", panelDevice,
                            buffer, 99999,
                            (isSuccess, o) -> {
                            });
                } else if (device.devType == 2) {
                    byte[] compress = PrivateProtocolUtil.Define.jniZLib.zLibCompress(buffer, 0);
                    mDataChannel.sendManuData(compress);
                }
                Log.d(TAG, "send:" + offsetStart + " len:" + curFrameLen + ",thread:" + Thread.currentThread().getName());

                // Reset so the next read fills the frame from index 0 again.
                curFrameLen = 0;
                //每次一个数据体，休眠一会
                SystemClock.sleep(1000);
            }
            // 最后上传一个end的标识
            byte[] buffer = NetSDK_FileTransport.getSendDataXml(mCommonDevice.getChannelNumber(), offsetEnd, "".getBytes(), 0);
            LogUtils.dTag(TAG, "发送结束 0 stream:" + new String(buffer));
            if (device.devType == 1) {
                PrivateProtocolUtil.p2PSendXml("", panelDevice, buffer, 99999, (isSuccess, o) -> {
                });
            } else if (device.devType == 2) {
                byte[] compress = PrivateProtocolUtil.Define.jniZLib.zLibCompress(buffer, 0);
                mDataChannel.sendManuData(compress);
            }
            //休眠一会
            SystemClock.sleep(1500);
            // The success toast appears only if the loading dialog is still showing when this runs
            // on the UI thread.
            runOnUiThread(() -> {
                if (iosLoadingDialog.isShowing()) {
                    iosLoadingDialog.hide();
                    ToastTools.showSuccessTips(PtzDirectionActivity.this,
                            getString(R.string.ptz_direction_upload_success), Toast.LENGTH_SHORT);
                }
            });
        } catch (Exception e) {
            // A read or send failure hides the loading dialog on the UI thread and shows a failure
            // toast.
            e.printStackTrace();
            runOnUiThread(() -> {
                hideLoading();
                ToastUtils.showShort("上传失败,请重试！");
            });
        } finally {
            // Closes the stream on success and on failure alike. An error while closing is
            // swallowed.
            if (bis != null) {
                try {
                    bis.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Fork/join task for one directory. It adds .bin files of at least 4096 bytes to fileList and
     * creates one subtask per non-hidden subdirectory.
     */
    private class FindDirFiles extends RecursiveAction {

        private static final long serialVersionUID = -3974899130072210341L;

        private File path;

        public FindDirFiles(File path) {
            this.path = path;
        }

        @Override
        protected void compute() {
            List<FindDirFiles> tasks = new ArrayList<>();
            // listFiles returns null for a path it cannot list. The task then adds nothing and
            // creates no subtasks.
            File[] files = path.listFiles();
            if (files != null) {
                for (File file : files) {
                    // Any name starting with "." is skipped, whether it is a file or a directory,
                    // so hidden trees are never entered.
                    if (file.getAbsoluteFile().getName().startsWith(".")) {    //不读取隐藏文件
                        continue;
                    } else if (file.isDirectory()) {
                        tasks.add(new FindDirFiles(file));
                    } else {
                        // The match is case-sensitive: "fw.bin" is collected and "FW.BIN" is not.
                        if (file.getAbsoluteFile().getName().endsWith(".bin")) {
                            // Example: a 4095-byte .bin file is skipped, while a 4096-byte one is
                            // collected.
                            if (file.length() < 4 * 1024) {
                                continue;
                            } else {
                                fileList.add(file.getAbsolutePath());
                            }
                        }
                    }
                }
            }

            if (tasks.size() > 0) {
                // invokeAll runs the subtasks and returns once all of them are done, so the joins
                // after it return without waiting.
                Collection<FindDirFiles> tasks2 = invokeAll(tasks);
                for (FindDirFiles task : tasks2) {
                    task.join();
                }
            }
        }

    }

    /**
     * Shows the shared loading dialog only if it is not already up. It needs the dialog created by
     * toSearchBinFile.
     */
    private void showLoading() {
        if (!iosLoadingDialog.isShowing()) {
            iosLoadingDialog.show();
        }
    }

    /**
     * Hides the shared loading dialog only if it is showing. The upload failure path calls it on
     * the UI thread.
     */
    private void hideLoading() {
        if (iosLoadingDialog.isShowing()) {
            iosLoadingDialog.hide();
        }
    }

}

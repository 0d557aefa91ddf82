/*
 * Shows a device's system information (type, firmware version, build text, id, serial), checks for
 * and installs firmware upgrades, and shows and toggles the device's location reporting. onCreate
 * binds the views and registers with EventBus. initData then reads the intent extras and either
 * opens a DataChannel (platform 2) or a PanelDevice, and sends a 1012 request whose reply comes
 * back through Event. On platform 2, the version fields from the channel's firmware-version reply
 * (handler case 36) are posted to a web endpoint, and a positive answer lets the user start a
 * channel download whose progress arrives as handler case 34. Other platforms poll 1098 to check
 * and send 1099 to start, then poll 1012 to confirm the new version. mInUpgradeState is shared by
 * both paths and guards leaving the screen, and onDestroy unregisters, stops every channel and
 * clears pending delayed sends.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.ota_set;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.alink.linksdk.tools.AError;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.quarotec.androidp2pclientwithlt.CwInvokeServiceParams;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.deviceSettings.SettingBaseActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.device_location_set.DeviceLocationActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.device_location_set.bean.LocationInfoRsp;
import com.quarotec.androidp2pclientwithlt.deviceSettings.firmware_update.loading_point.LVCircularZoom;
import com.quarotec.androidp2pclientwithlt.deviceSettings.ota_set.dialog.SendCommandDialog;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.CurrentCtrl;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.SettingChangeListener;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.helper.LtServiceReq;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.view.DataChannelEx;
import com.quarotec.androidp2pclientwithlt.lt_module.LTUserClient;
import com.quarotec.androidp2pclientwithlt.lt_module.login.LTLoginAndDeviceListModel;
import com.quarotec.androidp2pclientwithlt.lt_module.ota_upgrade.LTOtaBeanReq;
import com.quarotec.androidp2pclientwithlt.lt_module.ota_upgrade.LTOtaBeanRsp;
import com.quarotec.androidp2pclientwithlt.lt_module.rsp_setproperty.RspSetProperty;
import com.quarotec.androidp2pclientwithlt.lt_module.utils.ErrorCodeToStr;
import com.quarotec.androidp2pclientwithlt.lt_module.utils.RC4_Base64_encode_decode;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwPanelDeviceHelper;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.util.DateTimeUtil;
import com.quarotec.androidp2pclientwithlt.new_module.util.PrivateProtocolUtil;
import com.quarotec.androidp2pclientwithlt.new_module.util.PrivateProtocolUtil2;
import com.quarotec.androidp2pclientwithlt.new_module.util.ToastTools;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.utils.DialogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.framework.common_lib.ui.toast.ToastUtil;
import com.framework.common_lib.util.CacheUtils;
import com.framework.common_lib.util.LogUtils;
import com.github.ybq.android.spinkit.SpinKitView;
import com.jaeger.library.StatusBarUtil;
import com.kongzue.dialog.v3.MessageDialog;
import com.suke.widget.SwitchButton;

import deadline.statebutton.StateButton;

import glnk.client.DataChannel;
import glnk.client.DataChannelListener;

import ipc.android.sdk.com.NetSDK_OTA;
import ipc.android.sdk.com.NetSDK_SystemVersionInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.Date;
import java.util.Objects;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Screen activity that is also its own click listener: every bound button and row that calls
 * setOnClickListener(this) is routed through onClick by view id.
 */
public class OtaActivity extends SettingBaseActivity implements View.OnClickListener {

    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;

    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;

    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;

    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    @BindView(R.id.tv_device_type)
    TextView tv_device_type;
    @BindView(R.id.tv_device_version)
    TextView tv_device_version;
    @BindView(R.id.tv_device_build_date)
    TextView tv_device_build_date;
    @BindView(R.id.tv_device_gid)
    TextView tv_device_gid;
    @BindView(R.id.tv_device_serial)
    TextView tv_device_serial;
    @BindView(R.id.tv_device_latest_version)
    TextView tv_device_latest_version;

    @BindView(R.id.ll_serial)
    LinearLayout ll_serial;
    @BindView(R.id.ll_latest_ver)
    LinearLayout ll_latest_ver;
    @BindView(R.id.llLocationInfo)
    LinearLayout llLocationInfo;
    @BindView(R.id.btnSendCmdUpgrade)
    StateButton btnSendCmdUpgrade;
    @BindView(R.id.llLocation)
    LinearLayout llLocation;
    @BindView(R.id.llVersion)
    LinearLayout llVersion;  // 用于监听系统版本信息点击事件

    @BindView(R.id.wait_spin_view)
    LoadingSpinView wait_spin_view;
    @BindView(R.id.spin_wait_upgrade)
    SpinKitView spin_wait_upgrade;

    /**
     * Built only inside the 15-second delayed tasks of sendAliUpgradeCmd and sendLtUpgradeCmd, and
     * used there to send the 1007 request.
     */
    private LanSettingCtrl mSettingCtrl;
    private String gid;
    private String mSerialNumber;
    /**
     * Holds the last parsed 1012 reply; only its FileSystemVersion text is read, and it is split
     * into type, version and build parts.
     */
    NetSDK_SystemVersionInfo mVersionInfo;
    @BindView(R.id.btn_ctrl)
    StateButton btn_ctrl;  // 检测新固件/升级

    @BindView(R.id.btnDevelop)
    StateButton btnDevelop;  // 检测新固件/升级

    boolean isDeviceNewFirmware = false;  // 设备端是否有新固件可用
    String mMyVersion = "";  // 当前固件版本
    /**
     * Filled only from a 1098 reply that reports a new version. While an upgrade is running, each
     * later 1012 reply must contain this text for the upgrade to count as finished.
     */
    String mLatestVersion = "";  // 设备端最新固件版本
    /**
     * True from the moment the 1099 request is sent, or the platform 2 download starts, until a
     * 1012 reply shows the new version or
     * handler case 34 reports success. While it is true, leaving the screen asks for confirmation.
     */
    boolean mInUpgradeState = false;  // 是否处于升级过程中

    private boolean isLanDev;	// 是否是LAN设备
    protected String[] needPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Set when GlobalData.developMode is on. In the 1098/1099 path it decides whether btnDevelop
     * or btn_ctrl receives every enable and text change, so both code paths must stay in step.
     */
    private boolean isDeveopMode=false;

    private LatLng latLng;
    /**
     * Filled by the reverse geocoder and handed to DeviceLocationActivity when the location row is
     * tapped. It stays null until a geocode succeeds.
     */
    private String formatAddress;
    /**
     * Last successful location reply, passed on to DeviceLocationActivity together with the
     * address.
     */
    private LocationInfoRsp mLocationInfoRsp;
    @BindView(R.id.tvLocationTime)
    TextView tvLocationTime;
    @BindView(R.id.tvLocationDeafultInfo)
    TextView tvLocationDeafultInfo;
    @BindView(R.id.sbLocation)
    SwitchButton sbLocation;
    private AMap mAMap;
    /**
     * Formatted update time of the last location reply, shown with the "更新时间：" prefix.
     */
    private String addTime = "";
    //apk包
    private String appCom = "";
    //机器码包
    private String solCom = "";
    //编译时间
    private String releaseTime = "";
    //硬件版本
    private String hdVersion = "";

    private CwPanelDeviceHelper deviceHelper;

    /**
     * Looked up from DeviceManager by the gid extra. When it is null, the non-LAN setup in
     * initData stops before any connection is made and before the 1012 request is sent.
     */
    private DeviceManager.Device device;
    /**
     * Loading dialog for the mode-switch command sent by btnSendCmdUpgrade. The 1007 reply in
     * Event dismisses it, and so does onDestroy.
     */
    private Dialog mNewDialog;

    /**
     * Wall-clock time of the last tap on the gid text. A tap within 2000 ms of the previous one
     * increments count; otherwise count restarts at 1.
     */
    private long currentTime = 0;
    /**
     * Tap counter for the gid text. The delete-file dialog opens only when it equals exactly 5.
     */
    private int count = 1;

    /*********************************************  实时数据连接 begin *******************************************************************/
    private String mLtUserName;
    private String mLtPassWord;
    /**
     * Platform selector from the intent, defaulting to -1. A value of 2 selects the DataChannel
     * path for connection and upgrade, and develop mode forces it to 1, so the 1098/1099 command
     * path is used instead.
     */
    private int mLtPlatfrom;
    private static final String TAG = "OtaActivity";
    private PanelDevice panelDevice;


    /**
     * Main real-time channel, created only on platform 2. stopConnect nulls it, after which
     * getFirmwareVersion does nothing.
     */
    private DataChannel mDateChannel;
    private DataChannel mDateChannel1;

    /**
     * Main-looper handler that runs the 15-second delayed 1007 sends. onDestroy removes all of its
     * callbacks so a pending send never fires after the screen is gone.
     */
    private Handler rebootDelayHandler = new Handler(Looper.getMainLooper());

    /**
     * Icon font loaded from assets so the toolbar buttons can draw glyph characters such as
     * R.string.icon_back as icons.
     */
    Typeface mIconfont;

    /**
     * Turns each settings result into an EventBus message. The init result always posts 12293 with
     * true; every other result posts 12294 on failure and 12295 on success, except format and
     * stream quality, which post nothing.
     */
    SettingChangeListener settingChangeListener = new SettingChangeListener() {
        @Override
        public void OnSettingInitResult(boolean isOk) {
            EventBus.getDefault().post(EventMsg.NewMsg(12293, true));
        }

        @Override
        public void OnSetVideoCaptureResult(boolean isOk) {
            if (!isOk) {
                EventBus.getDefault().post(EventMsg.NewMsg(12294, ""));
            } else {
                EventBus.getDefault().post(EventMsg.NewMsg(12295, ""));
            }
        }

        @Override
        public void OnSetAlarmLinkageResult(boolean isOk) {
            if (!isOk) {
                EventBus.getDefault().post(EventMsg.NewMsg(12294, ""));
            } else {
                EventBus.getDefault().post(EventMsg.NewMsg(12295, ""));
            }
        }

        @Override
        public void OnSetMotionSensitivityResult(boolean isOk) {
            if (!isOk) {
                EventBus.getDefault().post(EventMsg.NewMsg(12294, ""));
            } else {
                EventBus.getDefault().post(EventMsg.NewMsg(12295, ""));
            }
        }

        @Override
        public void OnSetPDSensitivityResult(boolean isOk) {
            if (!isOk) {
                EventBus.getDefault().post(EventMsg.NewMsg(12294, ""));
            } else {
                EventBus.getDefault().post(EventMsg.NewMsg(12295, ""));
            }
        }

        @Override
        public void OnSetRecordModeResult(boolean isOk) {
            if (!isOk) {
                EventBus.getDefault().post(EventMsg.NewMsg(12294, ""));
            } else {
                EventBus.getDefault().post(EventMsg.NewMsg(12295, ""));
            }
        }

        @Override
        public void OnRebootResult(boolean isOk) {
            if (!isOk) {
                EventBus.getDefault().post(EventMsg.NewMsg(12294, ""));
            } else {
                EventBus.getDefault().post(EventMsg.NewMsg(12295, ""));
            }
        }

        @Override
        public void OnRestoreResult(boolean isOk) {
            if (!isOk) {
                EventBus.getDefault().post(EventMsg.NewMsg(12294, ""));
            } else {
                EventBus.getDefault().post(EventMsg.NewMsg(12295, ""));
            }
        }

        @Override
        public void OnSetWifiConfigResult(boolean isOk) {
            if (!isOk) {
                EventBus.getDefault().post(EventMsg.NewMsg(12294, ""));
            } else {
                EventBus.getDefault().post(EventMsg.NewMsg(12295, ""));
            }
        }

        @Override
        public void OnSyncTimeResult(boolean isOk) {
            if (!isOk) {
                EventBus.getDefault().post(EventMsg.NewMsg(12294, ""));
            } else {
                EventBus.getDefault().post(EventMsg.NewMsg(12295, ""));
            }
        }

        @Override
        public void OnFormatResult(boolean isOk) {
        }

        @Override
        public void OnSetStreamQualityResult(boolean isOk) {
        }
    };

    /**
     * setContentView must run before initListner because ButterKnife.bind needs the inflated
     * layout, and initData touches the bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ota);
        initListner();
        initData();
    }

    /**
     * 请求获取设备固件版本号
     */
    private void getFirmwareVersion() {
        // Only platform 2 creates the channel, and stopConnect can null it later, so this is a
        // no-op otherwise. It is called from onAuthorized, and the answer returns through
        // onFirmwareVersionRsp as handler case 36.
        if (null != mDateChannel) {
            mDateChannel.getFirmwareVersion();
        }
    }

    private void initData() {
        // The final 1012 request in this method goes through CurrentCtrl, so without a current
        // control the screen closes at once.
        if (CurrentCtrl.getInstance().getCurrentCtrl() == null) {
            this.finish();
            return;
        }
        btn_ctrl.setOnClickListener(this);
        btnDevelop.setOnClickListener(this);
        btnSendCmdUpgrade.setOnClickListener(this);
        llLocation.setOnClickListener(this);
        llVersion.setOnClickListener(this); // 连续点击系统版本信息，触发开发者功能

        Intent intent = getIntent();
        gid = getIntent().getStringExtra(ARG_GID);
        device = DeviceManager.getInstance().findDeviceFromUid(gid);

        /*********************************************  实时数据连接 begin *******************************************************************/
        //获取传递过来的  连接类型参数（立通建立连接, 还是服务端转发）
        mLtUserName = getIntent().getStringExtra(ARG_USERNAME);
        mLtPassWord = getIntent().getStringExtra(ARG_PASSWORD);
        // -1 is the fallback when the caller sets no platform; it matches neither 1 nor 2.
        mLtPlatfrom = getIntent().getIntExtra(ARG_PLATFROM, -1);
        // Capability list from the caller. Its containing "location" decides whether the location
        // row is shown and whether realLoadData runs.
        allCaps = getIntent().getStringExtra(ARG_ALLCAPS);
        /*********************************************  实时数据连接 end *******************************************************************/
        isLanDev = intent.getBooleanExtra(ARG_ISLANDEV, false);
        // LAN devices show only the raw gid and hide the latest-version, serial, check, location
        // and send-command controls; no channel or PanelDevice is created for them.
        if (isLanDev) {
            tv_device_gid.setText(gid);
            if (P2PDefines.CwDelIdFileEnable) {
                tv_device_gid.setOnClickListener(this);
            }
            ll_latest_ver.setVisibility(View.GONE);
            ll_serial.setVisibility(View.GONE);
            btn_ctrl.setVisibility(View.GONE);
            llLocationInfo.setVisibility(View.GONE);
            btnSendCmdUpgrade.setVisibility(View.GONE);
        } else {
            //是否支持定位
			boolean hasLocation = allCaps != null && (!TextUtils.isEmpty(allCaps) && allCaps.contains("location")
					&& 1 != P2PDefines.APP_CUSTOM_TYPE_PN //屏蔽第三方客户
					&& 1 != P2PDefines.APP_CUSTOM_TYPE_FN);
            // Location shows only when the capability list mentions "location" and neither
            // custom-type flag equals 1.
            llLocationInfo.setVisibility(hasLocation ? View.VISIBLE : View.GONE);

            //是否是开发者模式
            if (GlobalData.developMode) {
                // Forcing platform 1 makes the 1098/1099 upgrade path apply, and the 1098 and 1012
                // handlers hide the spinner on their own.
                mLtPlatfrom = 1;
                isDeveopMode = true;
                btn_ctrl.setVisibility(View.VISIBLE);
                // The send-command button appears only in develop mode and only for devices
                // flagged as 4G-capable.
                if (device != null && device.support4G) {
                    btnSendCmdUpgrade.setVisibility(View.VISIBLE);
                } else {
                    btnSendCmdUpgrade.setVisibility(View.GONE);
                }
            } else {
                btn_ctrl.setVisibility(View.VISIBLE);
                btnSendCmdUpgrade.setVisibility(View.GONE);
            }

            mNewDialog = DialogUtils.createLoadingDialog(this,"正在发送切换ECM模式命令");
            // A missing device ends setup here, so neither the connection nor the final 1012
            // request happens.
            if (device == null) {
                return;
            }
            if (gid != null) {
                DeviceManager.Device deviceBean = DeviceManager.getInstance().findDeviceFromUid(gid);
                // deviceBean is looked up a second time by the same gid, so it refers to the same
                // entry as device.
                mSerialNumber = deviceBean.serialNum;

                // For devType 1 the id row shows password@username; every other type shows the
                // uid.
                if (deviceBean.devType == 1) {
                    tv_device_gid.setText(deviceBean.password + "@" + deviceBean.username);
                } else {
                    tv_device_gid.setText(deviceBean.uid);
                }
                if (P2PDefines.CwDelIdFileEnable) {
                    tv_device_gid.setOnClickListener(this);
                }

                if (!TextUtils.isEmpty(mSerialNumber)) {
                    tv_device_serial.setText(mSerialNumber);
                } else {
                    ll_serial.setVisibility(View.GONE);
                }
            }

            // Any previous channel is stopped before a new one is made, so only one main channel
            // exists. After start, authorization triggers getFirmwareVersion, whose reply fills
            // the version fields that updateFireWare needs.
            if (mLtPlatfrom == 2) {
                if (mDateChannel != null) {
                    stopConnect();
                }
                mDateChannel = new DataChannel();
                mDateChannel.setDataChannelListener(mDataChannelListener);
                mDateChannel.setMetaData(gid, mLtUserName, mLtPassWord, device.channelNumber, 3, 2);
                mDateChannel.start();
                // On platform 2 location loading starts at once; on other platforms it waits for
                // PanelDevice init to succeed, and a failed init closes the screen.
                if (allCaps.contains("location")) {
                    realLoadData();
                }
            } else {
                panelDevice = new PanelDevice(device.uid);
                panelDevice.init(this, (success, obj) -> {
                    if (!success) {
                        ToastUtil.showShort(this.getString(R.string.network_error));
                        finish();
                        return;
                    }
                    if (allCaps.contains("location")) {
                        realLoadData();
                    }
                });
            }
        }
        // Sent for LAN and non-LAN devices alike; the reply arrives in Event as cmd 1012. The
        // spinner shown here is hidden there for platform 1 and LAN devices, and by handler case
        // 36 on platform 2.
        CurrentCtrl.getInstance().getCurrentCtrl().P2PSystemControl(device, 1012, "");
        wait_spin_view.show();
    }

    /**
     * Binds the views, colours the status bar, and registers with EventBus (onDestroy
     * unregisters). It applies the icon font so the back string renders as a glyph, wires the
     * toolbar back button to OnExitSure and keeps the screen on.
     */
    private void initListner(){
        ButterKnife.bind(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);
        EventBus.getDefault().register(this);
        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        toolbar_title.setText(this.getString(R.string.device_sys_info));
        main_toolbar_iv_left.setOnClickListener(this);
        setKeepScreenOn();
    }

    /**
     * Unregisters first so no EventBus reply reaches the activity during teardown. It then stops
     * the main channel, drops pending 15-second 1007 sends, dismisses the mode-switch dialog and
     * stops the command channel and the second channel.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        stopConnect();
        isDeveopMode=false;

        if (rebootDelayHandler != null) {
            rebootDelayHandler.removeCallbacksAndMessages(null);
        }
        if (mNewDialog != null && mNewDialog.isShowing()) {
            mNewDialog.dismiss();
        }
        if (mCmdDateChannel != null) {
            mCmdDateChannel.stop();
        }
        stopConnect1();
    }

    /**
     * Runs on the main thread. Only type 12289 messages are handled, and their body is cast to
     * LanSettingExchangeResult, whose cmd field selects the branch below.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        if (msg._msg_type != 12289) {
            return;
        }
        final EventMsg.LanSettingExchangeResult result = (EventMsg.LanSettingExchangeResult) msg._msg_body;

        if (result.cmd == 1098)  // 获取当前设备端固件检查结果
        {
            // The 1098 reply is XML parsed into a check result. The existing comments mark Result
            // "2" as new version, "-1" as already latest and "1" as still checking; "1" only logs,
            // so the polling spinner keeps running.
            NetSDK_OTA.NetSDK_CheckUpdate mUpdate = new NetSDK_OTA.NetSDK_CheckUpdate();
            try {
                mUpdate = (NetSDK_OTA.NetSDK_CheckUpdate) mUpdate.fromXML(result.response);
                if (mUpdate.Result.equals("2")) // 发现新版本
                {
                    if (mLtPlatfrom == 1) {
                        wait_spin_view.hide();
                    }
                    // A "new version" reply with no version text is treated like "latest": the
                    // button is disabled and isDeviceNewFirmware stays false.
                    if (TextUtils.isEmpty(mUpdate.LatestVersion)) {
                        tv_device_latest_version.setText(R.string.version_latest);
                        if (isDeveopMode){
                            btnDevelop.setEnabled(false);
                            btnDevelop.setText(R.string.check_new_firmware);
                        }else {
                            btn_ctrl.setEnabled(false);
                            btn_ctrl.setText(R.string.check_new_firmware);
                        }

                    } else {
                        Toast.makeText(this, R.string.version_new_to_update, Toast.LENGTH_LONG).show();
                        mLatestVersion = mUpdate.LatestVersion;
                        tv_device_latest_version.setText(mUpdate.LatestVersion);
                        if (isDeveopMode){
                            btnDevelop.setEnabled(true);
                            btnDevelop.setText(R.string.start_firmware_upgrade);
                        }else {
                            btn_ctrl.setEnabled(true);
                            btn_ctrl.setText(R.string.start_firmware_upgrade);
                        }
                        // After this, the next tap on the check button opens the upgrade
                        // confirmation instead of starting another 1098 poll.
                        isDeviceNewFirmware = true;
                    }
                } else if (mUpdate.Result.equals("-1")) // 当前已经是最新版本
                {
                    if (mLtPlatfrom == 1) {
                        wait_spin_view.hide();
                    }
                    tv_device_latest_version.setText(R.string.version_latest);
                    if (isDeveopMode){
                        btnDevelop.setText(R.string.check_new_firmware);
                        btnDevelop.setEnabled(false);
                    }else {
                        btn_ctrl.setText(R.string.check_new_firmware);
                        btn_ctrl.setEnabled(false);
                    }
                } else if (mUpdate.Result.equals("1")) {
                    Log.d(TAG, "checking..");
                }
            } catch (Exception e) {
                e.printStackTrace();
                tv_device_latest_version.setText(R.string.version_latest);
                if (isDeveopMode){
                    btnDevelop.setVisibility(View.INVISIBLE);
                }else {
                    btn_ctrl.setVisibility(View.INVISIBLE);
                }
            }
        }

        else if (result.cmd == 1012)
        {
            // FileSystemVersion is cut at " V" and " build". For "CAM V1.0.5 build 1234", v0 is 3
            // and v1 is 10, giving type "CAM", version "V1.0.5" after trim, and time " build
            // 1234". If either marker is missing, substring throws and the version text is
            // cleared.
            mVersionInfo = new NetSDK_SystemVersionInfo();
            mVersionInfo = (NetSDK_SystemVersionInfo) mVersionInfo.fromXML(result.response);
            try {
                int v0 = mVersionInfo.FileSystemVersion.indexOf(" V");
                int v1 = mVersionInfo.FileSystemVersion.indexOf(" build");
                String mVersion = mVersionInfo.FileSystemVersion.substring(v0, v1);
                String mTime = mVersionInfo.FileSystemVersion.substring(v1);
                String mVt = mVersionInfo.FileSystemVersion.substring(0, v0);

                mMyVersion = mVersion.trim();
                // While upgrading, each polled 1012 reply is checked. For example, "V1.0.5"
                // containing the stored "1.0.5" ends the upgrade: the spinner hides, a success
                // dialog opens and the state flag clears. Replies without the new version change
                // nothing, and polling continues.
                if (mInUpgradeState) // 升级完成后，查看当前设备升级后固件版本是否正确
                {
                    if (mMyVersion.contains(mLatestVersion)) {
                        wait_spin_view.hide();
                        TipDialogs.showNormalInfoDialog(OtaActivity.this, this.getString(R.string.tip),
                                this.getString(R.string.upgrade_success));
                        mInUpgradeState = false;
                        tv_device_latest_version.setText(mMyVersion);
                        if (isDeveopMode) {
                            btnDevelop.setEnabled(false);
                            btnDevelop.setText(R.string.upgrade_success);
                        } else {
                            btn_ctrl.setEnabled(false);
                            btn_ctrl.setText(R.string.upgrade_success);
                        }
                    }
                } else {
                    if (mLtPlatfrom == 1) {
                        wait_spin_view.hide();
                    }
                }

                tv_device_type.setText(mVt);
                tv_device_version.setText(mMyVersion);
                tv_device_build_date.setText(mTime);
            } catch (Exception e) {
                tv_device_version.setText("");
                e.printStackTrace();
            }
            // LAN devices use no platform value, so the spinner from initData is hidden here
            // instead.
            if (isLanDev) {
                if (wait_spin_view != null) {
                    wait_spin_view.hide();
                }        //隐藏 “固件升级 正在重启” 遮罩
            }
        }
        else if (result.cmd == 1099)  // 开始升级
        {
            // Only a non-"0" Result is acted on: a failure toast and a hidden spinner. A "0" keeps
            // the spinner, whose interval callback keeps polling 1012 until the new version shows.
            NetSDK_OTA.NetSDK_StartUpgradeOrProgress mStartUpgrade = new NetSDK_OTA.NetSDK_StartUpgradeOrProgress();
            mStartUpgrade = (NetSDK_OTA.NetSDK_StartUpgradeOrProgress) mStartUpgrade.fromXML(result.response);
            Log.d(TAG, "CMD_OTA_START_UPGRADE Result:" + mStartUpgrade.Result);

            if (!mStartUpgrade.Result.equals("0")) {
                ToastUtils.showShort(R.string.upgrade_start_fail);
                wait_spin_view.hide();
            }
        }
        else if (result.cmd == 1024)  // 删除文件
        {
            // Any 1024 reply hides the spinner and reports success; the reply body is not read.
            wait_spin_view.hide();
            ToastUtils.showShort(R.string.operation_success);
        }else if(result.cmd == 1007){
            if (mNewDialog != null){
                mNewDialog.dismiss();
            }
            TipDialogs.showNormalInfoDialog(OtaActivity.this, this.getString(R.string.tip),
                    "切换ECM模式并重启设备成功,请确认设备在线后重新检测升级固件！", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface di, int which) {
                    finish();
                }
            });

        }
    }

    /**
     * Shared by the hardware back key and the toolbar back button. During an upgrade the user must
     * confirm before the screen closes; otherwise it closes at once.
     */
    void OnExitSure() {
        Log.d(TAG, "OnExitSure " + mInUpgradeState);
        if (mInUpgradeState) // 升级过程中，提示用户升级中不要退出APP
        {
            TipDialogs.showQuestionDialog(OtaActivity.this,  this.getString(R.string.tip),
                    this.getString(R.string.upgrade_tip_exit_ipc),
                    this.getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int which) {
                            finish();
                        }
                    },this.getString(R.string.no));
        } else {
            finish();
        }
    }

    /**
     * Consumes the back key so the upgrade-state check in OnExitSure always runs first.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                OnExitSure();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Both check buttons share updateFireWare, which picks its path from mLtPlatfrom and
     * isDeviceNewFirmware.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnDevelop:
            case R.id.btn_ctrl:
                updateFireWare();
                break;
            // devType 2 sends the mode-switch command over a dedicated DataChannel; other types go
            // through the device service call. Both show mNewDialog first, and both schedule 1007
            // fifteen seconds after success.
            case R.id.btnSendCmdUpgrade:
                if (device.devType == 2) {
                    if (mNewDialog != null) {
                        mNewDialog.show();
                    }
                    sendLtUpgradeCmd();
                } else {
                    if (mNewDialog != null) {
                        mNewDialog.show();
                    }
                    sendAliUpgradeCmd(device.uid);
                }
                break;
            case R.id.llLocation:
                // formatAddress is null until the reverse geocoder has answered.
                DeviceLocationActivity.startActivity(this, formatAddress, mLocationInfoRsp, device.uid);
                break;
            case R.id.llVersion:
                // 检查点击目标设备是否为局域网设备，如果是则禁止点击
                if (device != null && device.isLanDevice) {
                    return; // 直接返回，不处理点击事件
                }

                // uptimeMillis is used so wall-clock changes cannot affect the gap test. With a
                // 500 ms limit and 6 required taps, six taps each within 500 ms of the previous
                // reach 6 and open the developer feature; one slower gap restarts the count at 1.
                long currentClickTime = SystemClock.uptimeMillis();
                if (clickCount == 0 || (currentClickTime - lastClickTime > MAX_CLICK_DURATION_MS)) {
                    // 如果是第一次点击或者超出了最大点击间隔，重置计数器
                    clickCount = 1;
                    Log.d(TAG, "Click counter reset or first click. Count: " + clickCount);
                } else {
                    // 否则，增加计数器
                    clickCount++;
                    Log.d(TAG, "Click registered. Count: " + clickCount);
                }
                lastClickTime = currentClickTime;

                // 达到所需的点击次数时，执行特定功能
                if (clickCount == REQUIRED_CLICKS) {
                    enableDeveloperFeature();
                    clickCount = 0; // 重置计数器，为下一次特定操作做准备
                    Log.d(TAG, "Click enableDeveloperFeature. ");
                }
                break;

            case R.id.main_toolbar_iv_left:
                OnExitSure();
                break;
            case R.id.tv_device_gid:
                // Five taps, each within 2000 ms of the previous, open the dialog. Further quick
                // taps push count past 5, so the dialog does not reopen until a pause resets the
                // count to 1.
                long time = new Date().getTime();
                if ((time - currentTime) < 2 * 1000) {//2s
                    count++;
                } else {
                    count = 1;
                }
                currentTime = time;
                if (count == 5) {
                    TipDialogs.showQuestionDialog(OtaActivity.this,  this.getString(R.string.tip),
                            this.getString(R.string.tip_del_p2p_id),
                            this.getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface di, int which) {
                                    //请求设备删除ID文件
                                    CurrentCtrl.getInstance().getCurrentCtrl().P2PSystemControl(
                                            device, 1024, makeDeleteFileReqXml("/mnt/nand/skyworth.txt"));

                                    wait_spin_view.show(10, 5, new LoadingSpinView.OnLoadingStatusListener() {
                                        @Override
                                        public void onLoadingInterval() {
                                        }

                                        @Override
                                        public void onLoadingTimeout() {
                                            Toast.makeText(OtaActivity.this, R.string.operation_timeout, Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onLoadingRemainTime(int remainTime) {
                                        }
                                    });
                                }
                            }, this.getString(R.string.cancel)
                    );
                }
                break;
        }
    }
    /**
     * Calls the device's "debugcmd" service with a fixed shell command. Only on success does it
     * schedule 1007 through a fresh LanSettingCtrl 15 seconds later; the reply then reaches Event,
     * which dismisses mNewDialog.
     */
    public void sendAliUpgradeCmd(String iotId) {
        CwInvokeServiceParams iaRequest = new CwInvokeServiceParams();
        iaRequest.setIdentifier("debugcmd");
        iaRequest.setIotId(iotId);
        iaRequest.addArg("cmd", "{\"cmd\":\"echo -n \\\"AT+ECPCFG=usbNet,1\\\" > /tmp/test_at_cmd\"}");
        CwPanelDeviceHelper deviceHelper = new CwPanelDeviceHelper(this, iotId);
        deviceHelper.invokeService(iaRequest.toJsonString(), new IPanelCallback() {
            @Override
            public void onComplete(boolean isOk, Object response) {
                if (!isOk) {
                    Log.d(TAG, "killP2p:调试命令发送失败![]");
                } else {
                    Log.d(TAG, "killP2p:调试命令发送成功");
                    rebootDelayHandler.postDelayed(() -> {
                        mSettingCtrl = new LanSettingCtrl(device.uid, device.channelNumber, "", "");
                        mSettingCtrl.P2PSystemControl(device, 1007, "");
                    }, 15 * 1000);//延时15s再发送切换ECM指令
                }
            }
        });
    }
    /**
     * The command channel is created and started only once, so later taps do nothing while it
     * exists. The command itself goes out only in onAuthorized with arg1 1, and a reply that
     * decompresses to text starting with "{" schedules the delayed 1007 send.
     */
    public void sendLtUpgradeCmd() {
        if (null == mCmdDateChannel) {
            mCmdDateChannel = new DataChannel();
            mCmdDateChannel.setMetaData(gid, mLtUserName, mLtPassWord, device.channelNumber, 3, 2);
            mCmdDateChannel.setDataChannelListener(new DataChannelListener() {
                @Override
                protected void onIOCtrlByManu(byte[] bytes) {
                    super.onIOCtrlByManu(bytes);
                    if (bytes != null) {
                        // The received bytes are copied before decompression, so the decompressor
                        // gets its own buffer.
                        byte[] datas = Arrays.copyOf(bytes, bytes.length);
                        byte[] dataUnCompress = PrivateProtocolUtil.Define.jniZLib.zLibUncompress(datas);
                        if (dataUnCompress != null) {
                            dataXml = "";
                            dataXml = new String(dataUnCompress);
                            if (!TextUtils.isEmpty(dataXml)) {
                                dataXml = dataXml.trim();
                                if (dataXml.startsWith("{")) {
                                    rebootDelayHandler.postDelayed(() -> {
                                        mSettingCtrl = new LanSettingCtrl(device.uid, device.channelNumber, "", "");
                                        mSettingCtrl.P2PSystemControl(device, 1007, "");
                                    }, 15 * 1000);//延时15s再发送切换ECM指令
                                }
                            }
                        }
                    }
                }

                @Override
                public void onAuthorized(int arg1) {
                    super.onAuthorized(arg1);
                    if (arg1 == 1) {
                        LtServiceReq ltServiceReq = new LtServiceReq();
                        ltServiceReq.setChannel(-1);
                        String service = "{\"debugcmd\":{\"cmd\":\"echo -n \\\"AT+ECPCFG=usbNet,1\\\" > /tmp/test_at_cmd\"}}";
                        ltServiceReq.setServices(JSON.parseObject(service));
                        String invokeServiceLtString = JSON.toJSONString(ltServiceReq);
                        Log.d(TAG, "invokeService: 发送emc命令-" + invokeServiceLtString);
                        // The JSON is zlib-compressed with level argument 1 and sent as
                        // manufacturer data; replies come back compressed through onIOCtrlByManu.
                        byte[] datas = PrivateProtocolUtil.Define.jniZLib.zLibCompress(invokeServiceLtString.getBytes(), 1);
                        mCmdDateChannel.sendManuData(datas);
                    }
                }
            });
            mCmdDateChannel.start();
        }
    }

    /**
     * Text of the last decompressed command-channel reply, reset before each decode.
     */
    private String dataXml;
    private DataChannel mCmdDateChannel;

    /**
     * Platform 2 asks a web endpoint whether the channel-reported firmware has an update and
     * downloads over the channel. Every other platform uses 1098 to check and 1099 to start the
     * upgrade through CurrentCtrl.
     */
    private void updateFireWare() {
        if (mLtPlatfrom == 2) {
            // All four fields come from handler case 36. If any is still empty, the channel's
            // version reply has not arrived, and the user is told to wait.
            if (!TextUtils.isEmpty(appCom) && !TextUtils.isEmpty(solCom) && !TextUtils.isEmpty(releaseTime) && !TextUtils.isEmpty(hdVersion)){
                LTOtaBeanReq ota = new LTOtaBeanReq();
                // Each value, including the device uid, is encoded with encode3 before posting.
                // The reply's "re" field is decoded with decode3 into an integer result code.
                ota.setAppCom(RC4_Base64_encode_decode.encode3(appCom));
                ota.setSolCom(RC4_Base64_encode_decode.encode3(solCom));
                ota.setReleaseTime(RC4_Base64_encode_decode.encode3(releaseTime));
                ota.setHDVersion(RC4_Base64_encode_decode.encode3(hdVersion));
                ota.setDevGID(RC4_Base64_encode_decode.encode3(device.uid));

                //获取地址
                String getWebUrl = PreferencesStore.getAiotInfo(P2PApplication.getInstance()).getWebUrl;
                if (TextUtils.isEmpty(getWebUrl)){
                    getWebUrl = "anycam.aiot99.com";
                }
                // The OkHttp callbacks run off the main thread, so every UI change below goes
                // through runOnUiThread.
                LTUserClient.doPostAction(LTUserClient.HTTP_URL + getWebUrl + "/g_version_match.php",
                        JSON.toJSONString(ota), new okhttp3.Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                runOnUiThread(() -> ToastUtil.showShort(OtaActivity.this.getString(R.string.network_error)));
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                // A reply that fails to parse or decode is dropped after logging,
                                // with no UI change.
                                String string = response.body().string();
                                final LTOtaBeanRsp rsp;
                                final int code;
                                try {
                                rsp = JSON.parseObject(string, LTOtaBeanRsp.class);
                                String re = rsp.getRe();
                                code = Integer.parseInt(RC4_Base64_encode_decode.decode3(re));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return;
                                }
                                runOnUiThread(() -> {
                                // Code 1 offers the upgrade. Codes -1, 2, 3 and 4 are all shown as
                                // already latest, and any other code changes nothing.
                                if (code == 1) {
                                    ToastUtils.showShort("发现新版本");
                                    if(!TextUtils.isEmpty(rsp.getVersion())){
                                        String s = RC4_Base64_encode_decode.decode3(rsp.getVersion());
                                        tv_device_latest_version.setText(s);
                                    }
                                    btn_ctrl.setText("开始升级");
                                    btn_ctrl.setEnabled(true);
                                    //弹框升级
                                    TipDialogs.showQuestionDialog(OtaActivity.this, OtaActivity.this.getString(R.string.tip),
                                            OtaActivity.this.getString(R.string.upgrade_tip),
                                            OtaActivity.this.getString(R.string.begin_upgrade), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface di, int which) {
                                                    // The unmount command is sent first, then the thread
                                                    // waits 1500 ms before the download starts. The
                                                    // progress dialog must exist before handler case 34
                                                    // writes into pbDownloadingProgress and
                                                    // tvShowProgress.
                                                    sendLtInstallSdCmd();
                                                    try {
                                                        Thread.sleep(1500);
                                                        //开始4g升级
                                                        mInUpgradeState = true;
                                                        mDateChannel.startFirmwareUpdate();
                                                        showDownloadFirmwareProgressDialog();
                                                        pbDownloadingProgress.setProgress(0);
                                                        tvShowProgress.setText("0%");
                                                        btn_ctrl.setEnabled(false);
                                                        btn_ctrl.setText(R.string.upgrading);
                                                        // While waiting, the button shows the remaining
                                                        // seconds. On timeout the progress dialog closes and
                                                        // a non-cancelable timeout dialog re-enables
                                                        // checking when dismissed.
                                                        wait_spin_view.show(360, 5, new LoadingSpinView.OnLoadingStatusListener() {
                                                            @Override
                                                            public void onLoadingTimeout() {
                                                                messageDialog.doDismiss();
                                                                btn_ctrl.setText(R.string.upgrading);
                                                                TipDialogs.showNormalInfoDialog(OtaActivity.this,
                                                                        OtaActivity.this.getString(R.string.tip), OtaActivity.this.getString(R.string.upgrade_timeout), new DialogInterface.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(DialogInterface di, int which) {
                                                                                btn_ctrl.setEnabled(true);
                                                                                btn_ctrl.setText(R.string.check_new_firmware);
                                                                                isDeviceNewFirmware = false;
                                                                            }
                                                                        }).setCanCancel(false);
                                                            }

                                                            @Override
                                                            public void onLoadingInterval() {
                                                            }

                                                            @Override
                                                            public void onLoadingRemainTime(int remainTime) {
                                                                btn_ctrl.setText(OtaActivity.this.getString(R.string.upgrading) + "(" + remainTime + "s)");
                                                            }
                                                        });
                                                    } catch (InterruptedException e) {
                                                        throw new RuntimeException(e);
                                                    }
                                                }
                                            }, OtaActivity.this.getString(R.string.cancel));

                                } else if (code == -1) {
                                    ToastUtils.showShort("已是最新版本");
                                    btn_ctrl.setText("已是最新版本");
                                    tv_device_latest_version.setText("已是最新版本");
                                } else if (code == 2) {
                                    ToastUtils.showShort("已是最新版本");
                                    btn_ctrl.setText("已是最新版本");
                                    tv_device_latest_version.setText("已是最新版本");
                                } else if (code == 3) {
                                    ToastUtils.showShort("已是最新版本");
                                    btn_ctrl.setText("已是最新版本");
                                    tv_device_latest_version.setText("已是最新版本");
                                } else if (code == 4) {
                                    ToastUtils.showShort("已是最新版本");
                                    btn_ctrl.setText("已是最新版本");
                                    tv_device_latest_version.setText("已是最新版本");
                                }
                                });
                            }
                        });
            }else{
                //设备版本信息尚未获取
                ToastUtils.showShort("获取设置中,请稍等...");
            }
        } else {
            // When a 1098 reply has reported a new version, the user confirms; the SD unmount
            // service call runs, 1500 ms pass, and 1099 is sent with the channel mask.
            if (isDeviceNewFirmware) {
                TipDialogs.showQuestionDialog(OtaActivity.this, OtaActivity.this.getString(R.string.tip),
                        OtaActivity.this.getString(R.string.upgrade_tip),
                        OtaActivity.this.getString(R.string.begin_upgrade), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface di, int which) {
                                sendAliInstallSdCmd();
                                try {
                                    Thread.sleep(1500);
                                    mInUpgradeState = true;
                                    CurrentCtrl.getInstance().getCurrentCtrl().P2PSystemControl(
                                            device, 1099, makeStartUpgradeReqXml());

                                    if (isDeveopMode){
                                        btnDevelop.setEnabled(false);
                                        btnDevelop.setText(R.string.upgrading);
                                    }else {
                                        btn_ctrl.setEnabled(false);
                                        btn_ctrl.setText(R.string.upgrading);
                                    }
                                    // Each interval polls 1012 so Event can detect the new
                                    // version. On timeout the button text stays "upgrading" until
                                    // the dialog's OK re-enables it and clears
                                    // isDeviceNewFirmware.
                                    wait_spin_view.show(360, 5, new LoadingSpinView.OnLoadingStatusListener() {
                                        @Override
                                        public void onLoadingInterval() {
                                            try {
                                                CurrentCtrl.getInstance().getCurrentCtrl().P2PSystemControl(
                                                        device, 1012, "");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onLoadingTimeout() {
                                            if (isDeveopMode) {
                                                btnDevelop.setText(R.string.upgrading);
                                            } else {
                                                btn_ctrl.setText(R.string.upgrading);
                                            }
                                            TipDialogs.showNormalInfoDialog(OtaActivity.this,
                                                    OtaActivity.this.getString(R.string.tip), OtaActivity.this.getString(R.string.upgrade_timeout),
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface di, int which) {
                                                            if (isDeveopMode) {
                                                                btnDevelop.setEnabled(true);
                                                                btnDevelop.setText(R.string.check_new_firmware);
                                                            } else {
                                                                btn_ctrl.setEnabled(true);
                                                                btn_ctrl.setText(R.string.check_new_firmware);
                                                            }
                                                            isDeviceNewFirmware = false;
                                                        }
                                                    }
                                            ).setCanCancel(false);
                                        }

                                        @Override
                                        public void onLoadingRemainTime(int remainTime) {
                                            if (isDeveopMode) {
                                                btnDevelop.setText(OtaActivity.this.getString(R.string.upgrading) + "(" + remainTime + "s)");
                                            } else {
                                                btn_ctrl.setText(OtaActivity.this.getString(R.string.upgrading) + "(" + remainTime + "s)");
                                            }
                                        }
                                    });
                                } catch (InterruptedException e) {
                                    throw new RuntimeException(e);
                                }
                            }
                        }, getString(R.string.cancel));

            } else {
                // With no new firmware known yet, this starts a check: the button is disabled and
                // each spinner interval resends 1098. The 1098 handler updates the button, and a
                // timeout re-enables it with a check-timeout dialog.
                if (isDeveopMode) {
                    btnDevelop.setEnabled(false);
                    btnDevelop.setText(R.string.tip_waitting);
                } else {
                    btn_ctrl.setEnabled(false);
                    btn_ctrl.setText(R.string.tip_waitting);
                }

                wait_spin_view.show(22, 4, new LoadingSpinView.OnLoadingStatusListener() {
                    @Override
                    public void onLoadingInterval() {
                        try {
                            CurrentCtrl.getInstance().getCurrentCtrl().P2PSystemControl(
                                    device, 1098, "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onLoadingTimeout() {
                        if (isDeveopMode) {
                            btnDevelop.setEnabled(true);
                            btnDevelop.setText(R.string.check_new_firmware);
                        } else {
                            btn_ctrl.setEnabled(true);
                            btn_ctrl.setText(R.string.check_new_firmware);
                        }

                        TipDialogs.showNormalInfoDialog(OtaActivity.this, OtaActivity.this.getString(R.string.tip), OtaActivity.this.getString(R.string.check_timeout));
                    }

                    @Override
                    public void onLoadingRemainTime(int remainTime) {
                    }
                });
            }
        }
    }

    /**
     * Builds a 32-character mask with "1" at the index equal to the current control's channel.
     * Channel 2 gives "001" followed by 29 zeros, and a channel outside 0 to 31 gives all zeros.
     * The mask becomes the ChannelMask attribute of a single REQUEST_PARAM element, written with
     * the gb2312 encoding property and no XML declaration. Any failure returns an empty string.
     */
    private String makeStartUpgradeReqXml() {

        String channel = "";
        for (int i = 0; i < 32; i++) {
            if (i == CurrentCtrl.getInstance().getCurrentCtrl().getChannel()) {
                channel = channel + "1";
            } else {
                channel = channel + "0";
            }
        }

        try {
            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = docFactory.newDocumentBuilder();
            Document doc = builder.newDocument();

            Element reqParam = doc.createElement("REQUEST_PARAM");
            doc.appendChild(reqParam);

            reqParam.setAttribute("ChannelMask", channel);

            TransformerFactory transFactory = TransformerFactory.newInstance();
            Transformer transformer = transFactory.newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, "gb2312");
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");

            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            DOMSource domSource = new DOMSource(doc);
            transformer.transform(domSource, new StreamResult(printWriter));

            return writer.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Same XML shape as the upgrade request, but the attribute is FileName. Any failure returns an
     * empty string.
     */
    private String makeDeleteFileReqXml(String filename) {
        try {
            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = docFactory.newDocumentBuilder();
            Document doc = builder.newDocument();

            Element reqParam = doc.createElement("REQUEST_PARAM");
            doc.appendChild(reqParam);

            reqParam.setAttribute("FileName", filename);

            TransformerFactory transFactory = TransformerFactory.newInstance();
            Transformer transformer = transFactory.newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, "gb2312");
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");

            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            DOMSource domSource = new DOMSource(doc);
            transformer.transform(domSource, new StreamResult(printWriter));

            return writer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Capability list passed in by the caller; only its containing "location" is tested.
     */
    private String allCaps;


    //P2P类型
    public static final String ARG_PLATFROM = "ARG_PLATFROM";
    /**
     * Intent extra keys read by initData; callers of this screen must supply them under these
     * names.
     */
    public static final String ARG_USERNAME = "ARG_USERNAME";
    public static final String ARG_PASSWORD = "ARG_PASSWORD";
    public static final String ARG_GID = "ARG_GID";
    public static final String ARG_ISLANDEV = "ARG_ISLANDEV";

    public static final String ARG_ALLCAPS = "ARG_ALLCAPS";


    private static final long MAX_CLICK_DURATION_MS = 500; // 连续点击的最大间隔
    private static final int REQUIRED_CLICKS = 6; // 开启开发者功能所需的连续点击次数
    private int clickCount = 0; // 点击计数器
    private long lastClickTime = 0; // 上次点击的时间戳

    //p2p相关
    private Handler mHandler = new Handler() {
        // Created during activity construction, so this handler runs on the main thread. It turns
        // the DataChannel callbacks, which mDataChannelListener posts as messages 16, 17, 18, 20,
        // 23, 34, 35 and 36, into logging and UI work.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int errorCode;
            int type;
            byte[] data;
            switch (msg.what) {
                case 16://连接设备
                    Log.d(TAG, "VIDEO_ONCONNECTING:连接设备==== ");

                    break;
                case 17: {//返回连接方式，ip地址，端口
                    int mode;
                    String ip;
                    int port;
                    Bundle bun = msg.getData();
                    port = bun.getInt("port");
                    ip = bun.getString("ip");
                    mode = bun.getInt("mode");

                    // Connection details are only logged, whatever the port value.
                    if (port == 0) {
                        Log.d(TAG, "VIDEO_ONCONNECTED: 端口=0====" + ip);

                    } else {
                        Log.d(TAG, "VIDEO_ONCONNECTED: 端口!=0====" + ip + ";mode=" + mode + ";port=" + port);
                    }
                    Log.e(TAG, "onconected .............");
                    break;
                }
                case 20:
                    errorCode = msg.arg1;
                    // Disconnect and auth codes are turned into readable text only for the log.
                    String str = ErrorCodeToStr.getConnErrStrByErrcode(errorCode, OtaActivity.this);
                    if (str != null) {
                        Log.d(TAG, "VIDEO_ONDISCONN ErrStr=" + str + ";ErrorCode=" + errorCode);
                    } else {
                        Log.d(TAG, "VIDEO_ONDISCONN null ErrStr=" + str + ";ErrorCode=" + errorCode);
                    }
                    break;
                case 18:
                    errorCode = msg.arg1;
                    String authErrStr = ErrorCodeToStr.getAuthErrStrByErrcode(errorCode, OtaActivity.this);
                    if (authErrStr != null) {
                        Log.d(TAG, "VIDEO_ONAUTH ErrStr ====" + authErrStr + ";ErrorCode=" + errorCode);
                    }else{
                        Log.d(TAG, "VIDEO_ONAUTH ErrStr！=null  ====" + authErrStr + ";ErrorCode=" + errorCode);
                    }
                    break;
                case 23:
                    data = msg.getData().getByteArray("data");
                    type = msg.getData().getInt("type");
                    Log.d(TAG, "VIDEO_IOCTRL: " + new String(data) + ";type=" + type);
                    break;

                case 34:
                    // nType 3 is the success branch, 1 reports progress, and every other value
                    // shows a failure dialog that includes the type.
                    int nType = msg.getData().getInt("nType");
                    int nSize = msg.getData().getInt("nSize");
                    int nCurrLen = msg.getData().getInt("nCurrLen");
                    int nReverse = msg.getData().getInt("nReverse");
                    if (nType == 3) {
                        wait_spin_view.hide();
                        TipDialogs.showNormalInfoDialog(OtaActivity.this, OtaActivity.this.getString(R.string.tip),
                                OtaActivity.this.getString(R.string.upgrade_success));

                        mInUpgradeState = false;
                        tv_device_latest_version.setText(mMyVersion);
                        btn_ctrl.setEnabled(false);
                        btn_ctrl.setText(R.string.upgrade_success);

                        Log.d(TAG, "固件下载成功----down success,begin update");
                        // The main channel is stopped after success. The second dialog's OK closes
                        // the progress dialog and this screen and opens HomeActivity.
                        stopConnect();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                TipDialogs.showNormalInfoDialog(OtaActivity.this, OtaActivity.this.getString(R.string.tip),
                                        "固件升级成功,等待设备重启!", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface di, int which) {
                                                if (messageDialog != null) {
                                                    messageDialog.doDismiss();
                                                }
                                                OtaActivity.this.finish();
                                                Intent intent = new Intent(OtaActivity.this, HomeActivity.class);
                                                startActivity(intent);
                                            }
                                        }
                                ).setCanCancel(false);
                            }
                        });
                    } else if (nType == 1) {
                        // The 100L makes the multiplication long. For example, 30,000,000 bytes
                        // times 100 would overflow an int, while 512,000 of 2,048,000 bytes gives
                        // 25.
                        long lnpercent = nCurrLen * 100L / nSize;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pbDownloadingProgress.setProgress((int) lnpercent);
                                tvShowProgress.setText((int) lnpercent + "%");
                            }
                        });
                        // nReverse is logged as seconds remaining and is not shown in the UI.
                        if (nReverse > 0) {
                            Log.d(TAG, "nReverse>0: =lnpercent = %" + lnpercent + ",remain = " + nReverse + "s");
                        } else {
                            Log.d(TAG, "nReverse: =lnpercent = %" + lnpercent);
                        }

                    } else {
                        TipDialogs.showNormalInfoDialog(OtaActivity.this, OtaActivity.this.getString(R.string.tip),
                                "下载失败[" + nType + "]");
                        Log.d(TAG, "固件下载失败----" + nType);
                    }
                    break;

                case 35:
                    // The stop-download result is only logged.
                    int nResult = msg.getData().getInt("nResult");
                    if (nResult == 1) {
                        Log.d(TAG, "VIDEO_STOPFIRMWARE_RSP stop succes,nResult = :" + nResult);
                    } else {
                        Log.d(TAG, "VIDEO_STOPFIRMWARE_RSP stop fail,is updating,nResult = " + nResult);
                    }
                    break;

                case 36:
                    String str1 = msg.getData().getString("data");

                    // The channel's version string is parsed as JSON into four raw fields that
                    // updateFireWare later encodes and posts. On platform 2 its arrival also hides
                    // the initial spinner.
                    LTOtaBeanReq ltOtaBeanReq = JSON.parseObject(str1, LTOtaBeanReq.class);
                    appCom = ltOtaBeanReq.getAppCom();
                    solCom = ltOtaBeanReq.getSolCom();
                    releaseTime = ltOtaBeanReq.getReleaseTime();
                    hdVersion = ltOtaBeanReq.getHDVersion();

                    if(mLtPlatfrom == 2){
                        if (str1 != null) {
                            wait_spin_view.hide();
                        }
                    }
                    Log.e(TAG, "VIDEO_FIRMWAREVERSION_RSP = " + str1);
                    break;
            }
        }
    };

    /****************************************** 立通实时数据DataChannel回调 start ******************************************/

    private DataChannelListener mDataChannelListener = new DataChannelListener() {

        // Each callback repackages its arguments into a Message for mHandler, so all UI work
        // happens on the main thread; this manufacturer-data callback only logs.
        @Override
        protected void onIOCtrlByManu(byte[] bytes) {
            super.onIOCtrlByManu(bytes);
            Log.d(TAG, "onIOCtrlByManu: ========" + new String(bytes));

        }

        //设备连接中。。。。
        @Override
        public void onConnecting() {
            super.onConnecting();
            Log.e(TAG, "onConnecting ");
            // Becomes handler case 16, which only logs.
            mHandler.sendEmptyMessage(16);
        }

        //设备断开连接
        @Override
        public void onDisconnected(int arg1) {
            super.onDisconnected(arg1);
            Log.e(TAG, "onDisconnected = " + arg1);
            // The disconnect code travels in arg1 to handler case 20.
            Message msg = new Message();
            msg.arg1 = arg1;
            msg.what = 20;
            mHandler.sendMessage(msg);
        }

        //设备已连接
        @Override
        public void onConnected(int mode, String ip, int port) {
            super.onConnected(mode, ip, port);
            // Mode, ip and port travel in a Bundle to handler case 17.
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putInt("mode", mode);
            data.putString("ip", ip);
            data.putInt("port", port);
            msg.setData(data);
            msg.what = 17;
            mHandler.sendMessage(msg);
        }

        //设备授权
        @Override
        public void onAuthorized(int arg1) {
            // Authorization result 1 also asks the channel for its firmware version; the reply
            // arrives in onFirmwareVersionRsp.
            super.onAuthorized(arg1);
            Message msg = new Message();
            msg.arg1 = arg1;
            msg.what = 18;
            mHandler.sendMessage(msg);
            Log.e(TAG, "onAuthorized");
            //获取固件版本号
            if (arg1 == 1) {
                getFirmwareVersion();
            }

        }

        //设备IOCTRL
        @Override
        protected void onIOCtrl(int type, byte[] data) {
            // The IO-control type and raw bytes go to handler case 23, which only logs them.
            super.onIOCtrl(type, data);
            Message msg = new Message();
            Bundle datas = new Bundle();
            datas.putInt("type", type);
            datas.putByteArray("data", data);
            msg.setData(datas);
            msg.what = 23;
            mHandler.sendMessage(msg);
        }

        //设备返回的版本号
        @Override
        protected void onFirmwareVersionRsp(String version) {
            // The version string is handed to handler case 36, which stores the four upgrade
            // fields.
            super.onFirmwareVersionRsp(version);
            Log.d(TAG, "onFirmwareVersionRsp: " + version.toString());
            Message msg = new Message();
            Bundle datas = new Bundle();
            datas.putString("data", version);
            msg.setData(datas);
            msg.what = 36;
            mHandler.sendMessage(msg);
        }


        //升级
        @Override
        protected void onStartFirmwareUpdateRsp(int nType, int nSize, int nCurrLen, int nReverse) {
            // All four download values are forwarded to handler case 34, which drives the progress
            // bar and the success or failure dialogs.
            super.onStartFirmwareUpdateRsp(nType, nSize, nCurrLen, nReverse);
            Log.d(TAG, "onStartFirmwareUpdateRsp:nType=" + nType + ";nSize=" + nSize + ";mCurrLen=" + nCurrLen + ";nReverse=" + nReverse);
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putInt("nType", nType);
            data.putInt("nSize", nSize);
            data.putInt("nCurrLen", nCurrLen);
            data.putInt("nReverse", nReverse);
            msg.setData(data);
            msg.what = 34;
            mHandler.sendMessage(msg);
        }

        //停止升级
        @Override
        protected void onStopFirmwareUpdateRsp(int nResult, int nReverse) {
            // Only nResult is forwarded; nReverse is logged here and dropped.
            super.onStopFirmwareUpdateRsp(nResult, nReverse);
            Log.d(TAG, "onStopFirmwareUpdateRsp:nReverse=" + nReverse + ";nResult= " + nResult);

            Message msg = new Message();
            Bundle data = new Bundle();
            data.putInt("nResult", nResult);
            msg.setData(data);
            msg.what = 35;
            mHandler.sendMessage(msg);
        }

    };

    /****************************************** 立通实时数据DataChannel回调 end ******************************************/

    //停止channel
    private void stopConnect() {
        // Nulling the field makes a second call a no-op. It is called before a new channel is
        // created in initData, after a successful download and in onDestroy.
        if (mDateChannel != null) {
            mDateChannel.stop();
            mDateChannel = null;
        }
    }

    //停止channel
    private void stopConnect1() {
        // Stops and clears the second channel if one is set; called from onDestroy.
        if (mDateChannel1 != null) {
            mDateChannel1.stop();
            mDateChannel1 = null;
        }
    }

    /**
     * These views belong to the download progress dialog and exist only after
     * showDownloadFirmwareProgressDialog has run, which happens right after startFirmwareUpdate.
     */
    private LVCircularZoom circularZoom;
    private ProgressBar pbDownloadingProgress;
    private TextView tvShowProgress;
    private MessageDialog messageDialog;

    /*********显示 升级中 弹框进度******************************/
    private void showDownloadFirmwareProgressDialog() {
        // Inflates the progress layout, starts its animation, and shows it in a non-cancelable
        // MessageDialog whose buttons only dismiss it.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_downloading_firmware_progress_dialog, null);
        circularZoom = view.findViewById(R.id.circularZoom);
        circularZoom.setViewColor(getResources().getColor(R.color.title_text_color));
        circularZoom.startAnim();
        pbDownloadingProgress = (ProgressBar) view.findViewById(R.id.pbDownloadingProgress1);
        tvShowProgress = (TextView) view.findViewById(R.id.tvShowProgress);
        messageDialog = MessageDialog.show(this, null, null, null, null);
        messageDialog.setCustomView(view)
                .setOnOkButtonClickListener((baseDialog, v) -> {
                    baseDialog.doDismiss();
                    return false;
                })
                .setOnCancelButtonClickListener((baseDialog, v) -> {
                    baseDialog.doDismiss();
                    return false;
                });
        messageDialog.setCancelable(false);
    }

    /**
     * Runs only when the capability list contains "location". It first syncs the switch, then
     * fetches the location; the fetch callback uses runOnUiThread for every view change.
     */
    private void realLoadData() {
        //查看定位开关状态
        getDeviceLocationSwitchInfo();
        CwUserClient.getInstance().getDeviceLocation(device, new CwUserClient.CallbackGetDeviceLoc() {
            @Override
            public void callGetDeviceLoc(boolean result, LocationInfoRsp locationInfoRsp, String msg) {
                if (locationInfoRsp != null && result) {
                    mLocationInfoRsp = locationInfoRsp;
                    int updateTM = locationInfoRsp.getUpdateTM();
                    // The reply's update time is an int timestamp, formatted by DateTimeUtil; an
                    // empty result leaves the time text unchanged.
                    addTime = DateTimeUtil.formatTimeStamp(updateTM);
                    if (!TextUtils.isEmpty(addTime)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tvLocationTime.setText("更新时间：" + addTime);
                            }
                        });
                    }

                    String lat = locationInfoRsp.getLat();
                    String lon = locationInfoRsp.getLon();
                    double lat1;
                    double lon1;
                    try {
                        // Missing or non-numeric coordinates end the load with a "not yet located"
                        // toast.
                        lat1 = Double.parseDouble(lat);
                        lon1 = Double.parseDouble(lon);
                    } catch (NumberFormatException | NullPointerException e) {
                        Log.w(TAG, "invalid device location, lat=" + lat + " lon=" + lon);
                        runOnUiThread(() -> ToastUtil.showShort("暂未获取到设备位置"));
                        return;
                    }
                    latLng = new LatLng(lat1, lon1);
                    runOnUiThread(() -> {
                        showDeviceLocation(latLng);
                    });
                }
            }
        });
    }

    //显示设备位置
    private void showDeviceLocation(LatLng latlng) {
        // A latitude or longitude of exactly 0 is treated as having no position, so no geocode is
        // requested.
        if (latlng.latitude == 0 || latlng.longitude == 0) {
            ToastUtil.showShort("暂未获取到设备位置");
        } else {
            reverseGeo(latlng);
        }
    }

    /**
     * 逆地理编码，获取设备位置的详细地址并显示
     *
     * @param latLng 设备位置
     */
    private void reverseGeo(LatLng latLng) {
        // Starts an asynchronous AMap reverse geocode with a 500 radius. Result code 1000 with an
        // address shows the formatted address; any other code shows "no detailed address". A
        // construction error is only logged.
        try {
            GeocodeSearch geocoderSearch = new GeocodeSearch(this);
            geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                    if (rCode == 1000 && regeocodeResult != null) {
                        RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
                        if (regeocodeAddress != null) {
                            formatAddress = regeocodeAddress.getFormatAddress();
                            showAddress(formatAddress);
                        }
                    } else {
                        showAddress("无法获取详细地址");
                    }
                }

                @Override
                public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                }
            });
            LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
            RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 500, "autonavi");
            geocoderSearch.getFromLocationAsyn(query);
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    /**
     * This device's entry in the cached login's device list, found by its id. A device the list
     * does not hold gets a blank entry with the flag off, which is not stored.
     */
    private LTLoginAndDeviceListModel.DlistDTO cachedEntry(LTLoginAndDeviceListModel ltLogin) {
        // Null entries are skipped and the first id match wins. Changes made to the blank fallback
        // are never saved to the cache.
        for (LTLoginAndDeviceListModel.DlistDTO entry : ltLogin.getDlist()) {
            if (entry != null && device.uid.equals(entry.getDevno())) {
                return entry;
            }
        }
        LTLoginAndDeviceListModel.DlistDTO blank = new LTLoginAndDeviceListModel.DlistDTO();
        blank.setPushflag(0);
        return blank;
    }

    /**
     * Offline devices show the cached push flag. Online devices compare that flag with the
     * device's uploadLocation; for example, a cached 0 against an uploadLocation of 1 sends "on"
     * to the server, writes 1 into the cache and the device, and turns the switch on. Matching or
     * absent values just show the cached flag.
     */
    private void getDeviceLocationSwitchInfo() {

        // The cached login object under "SP_KEY_LOGIN_LT_DATA_OBJ" is read, and this device's
        // entry of its device list is used.
        LTLoginAndDeviceListModel ltLoginRsp = CacheUtils.getObject("SP_KEY_LOGIN_LT_DATA_OBJ", LTLoginAndDeviceListModel.class);
        Log.d(TAG, device.isOnline()+"getDeviceLocationSwitchInfo: ltLoginRsp===" + ltLoginRsp);
        //当前设备离线时，读取登录的缓存推送开关状态
        if (!device.isOnline()) {
            if (ltLoginRsp != null && ltLoginRsp.getDlist() != null) {
                boolean isChecked = cachedEntry(ltLoginRsp).getPushflag() == 1;
                refreshUi(isChecked);
            }
        } else {
            if (ltLoginRsp != null && ltLoginRsp.getDlist() != null) {
                //获取当前设备的推送开关状态
                Integer pushFlag = cachedEntry(ltLoginRsp).getPushflag();
                if (device.getUploadLocation() != null) {
                    int uploadLocation = device.getUploadLocation();
                    Log.d(TAG, "getDeviceLocationSwitchInfo: pushFlag=" + pushFlag + ",uploadLocation=" + uploadLocation);
                    // Objects.equals compares the boxed flag with the device value, so a null
                    // cached flag counts as different from any uploadLocation.
                    if (!Objects.equals(pushFlag, uploadLocation)) {
                        CwUserClient.getInstance().SetDeviceLocationSwitch(device, uploadLocation == 1, new CwUserClient.CallbackSetDeviceLocationSwitch() {
                            @Override
                            public void callLocationSwitch(boolean result, String msg) {
                                //更新缓存
                                LTLoginAndDeviceListModel ltLogin = CacheUtils.getObject("SP_KEY_LOGIN_LT_DATA_OBJ", LTLoginAndDeviceListModel.class);
                                if (ltLogin != null && ltLogin.getDlist() != null) {
                                    cachedEntry(ltLogin).setPushflag(uploadLocation);
                                    device.setUploadLocation(uploadLocation);
                                    CacheUtils.cacheObject("SP_KEY_LOGIN_LT_DATA_OBJ", ltLogin);
                                }
                                // The switch follows the device value whether or not the server
                                // call succeeded.
                                refreshUi(uploadLocation == 1);
                            }
                        });
                    } else {
                        refreshUi(pushFlag == 1);
                    }
                } else {
                    refreshUi(pushFlag == 1);
                }
            } else {
                // An online device with no cached login shows a data-error toast and leaves the
                // switch as it is.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showShort("数据异常，请稍后重试！");
                    }
                });
            }
        }
    }

    /**
     * The listener is removed before setChecked so setting the state does not trigger a server
     * call, and it is reattached 800 ms later. A user toggle then sends the switch to the server
     * and to the device. The success toast appears immediately; a server failure reverts the
     * switch and shows the failure message.
     */
    private void refreshUi(boolean isChecked) {
        runOnUiThread(() -> {
            sbLocation.setOnCheckedChangeListener(null);
            sbLocation.setChecked(isChecked);
            sbLocation.postDelayed(() -> {
                sbLocation.setOnCheckedChangeListener((view, b2) -> {
                    //无论是哪种类型设备都调用这个方法
                    CwUserClient.getInstance().SetDeviceLocationSwitch(device, b2, new CwUserClient.CallbackSetDeviceLocationSwitch() {
                        @Override
                        public void callLocationSwitch(boolean result, String msg) {
                            if (result) {
                                runOnUiThread(() -> {
                                    sbLocation.setChecked(b2);
                                });

                                //更新缓存
                                LTLoginAndDeviceListModel ltLoginRsp = CacheUtils.getObject("SP_KEY_LOGIN_LT_DATA_OBJ", LTLoginAndDeviceListModel.class);
                                if (ltLoginRsp != null && ltLoginRsp.getDlist() != null) {
                                    // A successful toggle writes the new flag into both the cached
                                    // device entry and the in-memory device, then saves the cache.
                                    cachedEntry(ltLoginRsp).setPushflag(b2 ? 1 : 0);
                                    device.setUploadLocation(b2 ? 1 : 0);
                                    CacheUtils.cacheObject("SP_KEY_LOGIN_LT_DATA_OBJ", ltLoginRsp);
                                }
                            } else {
                                runOnUiThread(() -> {
                                    // 设置失败，还原开关状态
                                    sbLocation.setChecked(!b2);
                                    ToastUtil.showShort("设置失败[" + msg + "]");
                                });
                            }
                        }
                    });
                    setUploadLocation(Integer.parseInt(b2 ? "1" : "0"));

                    ToastUtils.showShort("设置成功");
                });
            }, 800);
        });
    }

    /**
     * Builds a 237 config message with PushReset 1 or 0 and returns at once for LAN devices.
     * devType 1 sends it over the private protocol and refreshes the switch from parseData of the
     * reply; other types use the server switch call and setUploadLocation.
     */
    private void saveData(boolean isCheck) {
        //判断开关状态
        String content = isCheck ? "<LocationConfig PushReset=\"1\"/>" : "<LocationConfig PushReset=\"0\"/>";
        String configString = PrivateProtocolUtil.generateAJNormalConfigString(device.channelNumber,
                "SYSTEM_CONFIG_SET_MESSAGE", 237, content);
        if (device.isLanDevice) {
            return;
        }
        if (device.devType == 1) {
            PrivateProtocolUtil2.p2PSendXml(getApplication(), "", panelDevice, configString.getBytes(), 237, (isOk, data1) -> {
                if (isOk) {
                    try {
                        boolean status = parseData(data1.toString());
                        refreshUi(status);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            CwUserClient.getInstance().SetDeviceLocationSwitch(device, isCheck, new CwUserClient.CallbackSetDeviceLocationSwitch() {
                @Override
                public void callLocationSwitch(boolean result, String msg) {
                    if (result) {
                        runOnUiThread(() -> {
                            sbLocation.setChecked(isCheck);
                        });

                        //更新缓存
                        LTLoginAndDeviceListModel ltLoginRsp = CacheUtils.getObject("SP_KEY_LOGIN_LT_DATA_OBJ", LTLoginAndDeviceListModel.class);
                        if (ltLoginRsp != null && ltLoginRsp.getDlist() != null) {
                            cachedEntry(ltLoginRsp).setPushflag(isCheck ? 1 : 0);
                            device.setUploadLocation(isCheck ? 1 : 0);
                            CacheUtils.cacheObject("SP_KEY_LOGIN_LT_DATA_OBJ", ltLoginRsp);
                        }
                    } else {
                        runOnUiThread(() -> {
                            // 设置失败，还原开关状态
                            sbLocation.setChecked(!isCheck);
                            ToastUtil.showShort("设置失败[" + msg + "]");
                        });
                    }
                }
            });
            setUploadLocation(Integer.parseInt(isCheck ? "1" : "0"));
            ToastUtils.showShort("设置成功");
        }
    }


    //解析数据
    public static boolean parseData(String xmlString) {
        // Returns true only when the first LocationConfig element has PushReset "1". For example,
        // <LocationConfig PushReset="1"/> gives true; a missing element, any other value or a
        // parse error gives false.
        try {
            boolean isDevicePushEnable = false;
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document = builder.parse(new ByteArrayInputStream(xmlString.getBytes()));

            NodeList locationList = document.getElementsByTagName("LocationConfig");
            if (locationList.getLength() > 0) {
                Element locationElement = (Element) locationList.item(0);
                isDevicePushEnable = "1".equals(locationElement.getAttribute("PushReset"));
                return isDevicePushEnable;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Called from the geocoder callback; the thread name is logged so the calling thread can be
     * checked.
     */
    private void showAddress(String addressName) {
        Log.d(TAG, "showAddress: ---------->" + Thread.currentThread().getName() + "," + addressName);
        tvLocationDeafultInfo.setText(addressName);
    }

    /**
     * Sends an unmount command through the device's "debugcmd" service before a 1099 upgrade
     * starts. The result is only logged, and a failure response is read as an AError for its code
     * and message.
     */
    public void sendAliInstallSdCmd() {
        CwInvokeServiceParams iaRequest = new CwInvokeServiceParams();
        iaRequest.setIdentifier("debugcmd");
        iaRequest.setIotId(device.uid);
        iaRequest.addArg("cmd", "umount -fl /mnt/mmc0");
        CwPanelDeviceHelper deviceHelper = new CwPanelDeviceHelper(this, device.uid);

        Log.d(TAG, "sendAliInstallSdCmd: -----" + iaRequest.toJsonString() + ";iotid=" + device.uid);
        deviceHelper.invokeService(iaRequest.toJsonString(), new IPanelCallback() {
            @Override
            public void onComplete(boolean isOk, Object response) {
                if (!isOk) {
                    AError aError = (AError) response;
                    Log.d(TAG, "killP2p:调试命令发送失败![" + aError.getCode() + "]" + aError.getMsg());
                } else {
                    Log.d(TAG, "killP2p:调试命令发送成功");
                }
            }
        });
    }

    /**
     * Channel-based counterpart of sendAliInstallSdCmd, used before the platform 2 download. It
     * sends the same unmount command on channel 0 and only logs the response.
     */
    public void sendLtInstallSdCmd() {
        if (device != null) {
            DataChannelEx dataChannelEx = new DataChannelEx(device);
            LtServiceReq ltServiceReq = new LtServiceReq();
            ltServiceReq.setChannel(0);
            String service = "{\"debugcmd\":{\"cmd\":\"umount -fl /mnt/mmc0\"}}";
            ltServiceReq.setServices(JSON.parseObject(service));
            String invokeServiceLtString = JSON.toJSONString(ltServiceReq);
            Log.d(TAG, "invokeService: 发送InstallSd命令-" + invokeServiceLtString);


            dataChannelEx.sendJsonCmd(invokeServiceLtString, true, new CwPanelDeviceHelper.EasyResponse() {

                @Override
                public void onResp(boolean isSuccess, String response) {
                    Log.d(TAG, "onResp: success = " + isSuccess + ";msg=" + response);
                }
            });
        }
    }

    /**
     * Wraps uploadLocation and the device channel in a setProperty JSON message and sends it over
     * a DataChannelEx without waiting for or reading the response.
     */
    public void setUploadLocation(int uploadLocation) {
        RspSetProperty rspSetProperty = new RspSetProperty();
        rspSetProperty.setChannel(device.channelNumber);
        RspSetProperty.SetPropertyDTO setPropertyDTO = new RspSetProperty.SetPropertyDTO();
        setPropertyDTO.setUploadLocation(uploadLocation);
        rspSetProperty.setSetProperty(setPropertyDTO);
        String setAlarmString = JSON.toJSONString(rspSetProperty);

        DataChannelEx dataChannelEx = new DataChannelEx(device);
        dataChannelEx.sendJsonCmd(setAlarmString, false, new CwPanelDeviceHelper.EasyResponse() {
            @Override
            public void onResp(boolean isSuccess, String response) {

            }
        });
    }

    /**
     * 开启开发者功能的具体实现
     */
    private void enableDeveloperFeature() {
        // Six quick taps do something only while GlobalData.developMode is on; otherwise they are
        // ignored.
        if (GlobalData.developMode){
            showSendCommandDialog();
        }
    }

    private void showSendCommandDialog() {
        // The dialog's listener passes each entered command straight to sendCommand.
        SendCommandDialog dialog = SendCommandDialog.newInstance();
        dialog.setOnSendListener(command -> {
            Log.d("MainActivity", "收到命令：" + command);

            sendCommand(command);
        });
        dialog.show(getSupportFragmentManager(), "SendCommandDialog");
    }

    private void sendCommand(String command) {
        debugCmd(this, device, command);
    }

    /**
     * devType 1 sends through a PanelDevice "debugcmd" service call, but only if that PanelDevice
     * reports isInit; otherwise nothing is sent and no toast appears. All other types go through
     * sendLtDebugCmd.
     */
    public void debugCmd(Context context, DeviceManager.Device item, String sData) {
        if (item.devType == 1) {
            CwInvokeServiceParams iaRequest = new CwInvokeServiceParams();
            iaRequest.setIdentifier("debugcmd");
            if (item.isNVR) {
                String iotId = item.uid;
                if (!TextUtils.isEmpty(iotId)) {
                    iaRequest.setIotId(iotId);
                } else {
                    iaRequest.setIotId(item.uid);
                }
                if (!item.isGunBall) {
                    // NVR channels are passed zero-based, so channel number 3 becomes argument 2;
                    // gun-ball NVR devices get no channel argument.
                    iaRequest.addArg("channel", item.channelNumber - 1);
                }
            } else {
                iaRequest.setIotId(item.uid);
            }
            iaRequest.addArg("cmd", sData);

            PanelDevice mDevice = new PanelDevice(item.uid);
            if (mDevice.isInit()) {
                mDevice.invokeService(iaRequest.toJsonString(), (isSuccess, response) -> {
                    if (!isSuccess) {
                        String msg = "";
                        if (response instanceof AError) {
                            AError aError = (AError) response;
                            msg = "code:" + aError.getCode() + ",msg:" + aError.getMsg();
                            LogUtils.dTag(TAG, msg + "");
                        }
                        ToastTools.showWarningTips(context, "调试命令发送失败![" + msg + "]", 0);
                        return;
                    }
                    ToastTools.showSuccessTips(context, "调试命令已发送", 0);
                });
            }
        } else {
            sendLtDebugCmd(sData);
        }
    }

    public void sendLtDebugCmd(String sData) {
        if (device != null) {
            DataChannelEx dataChannelEx = new DataChannelEx(device);
            // 命令内容按JSON字符串转义，避免引号等字符破坏JSON结构
            String cmd = "{\"cmd\":" + JSON.toJSONString(sData) + "}";
            String service = "{\"debugcmd\":" + cmd + "}";

            LtServiceReq ltServiceReq = new LtServiceReq();
            ltServiceReq.setChannel(0);
            ltServiceReq.setServices(JSON.parseObject(service));
            String invokeServiceLtString = JSON.toJSONString(ltServiceReq);
            Log.d(TAG, "invokeService: 发送InstallSd命令-" + invokeServiceLtString);
            // The request waits for a response; only success shows a toast, and a failure is only
            // logged.
            dataChannelEx.sendJsonCmd(invokeServiceLtString, true, new CwPanelDeviceHelper.EasyResponse() {

                @Override
                public void onResp(boolean isSuccess, String response) {

                    Log.d(TAG, "onResp: success = " + isSuccess + ";msg=" + response);
                    if (isSuccess) {
                        ToastTools.showSuccessTips(OtaActivity.this, "调试命令已发送", 0);
                    }
                }
            });
        }
    }
}

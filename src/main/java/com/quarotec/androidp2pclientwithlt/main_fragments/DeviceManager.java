/*
 * Keeps one in-memory registry of camera devices from two back ends: cloud devices keyed by
 * product key and device name, and LT devices addressed by GID through GlnkService. addDevice and
 * addLtDevice refresh the entry whose uid already exists, or build a new Device and add it to
 * allDevices, allMainDevices, allIpcDevices and allMainDeviceUid only when isTransSubDev is true.
 * Capability strings and channel lists are turned into sub-channel Devices and feature flags by
 * parseCapFuns and Device.parseAbilityString. GlnkServiceListener online changes start per-channel
 * pre-connect players whose results reach observers through playerStateMutableLiveData, and
 * EventBus codes tell screens to refresh.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONPath;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.dataStore.DBService;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStoreCw;
import com.quarotec.androidp2pclientwithlt.dataStore.UserPrefsHelper;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.LivePlayerActivity;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.utils.DevicePreferences;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.view.CommonPlayerView;
import com.quarotec.androidp2pclientwithlt.live_player.cloud.CloudDevice;
import com.quarotec.androidp2pclientwithlt.live_player.gun_ball.GunBallPropertiesResp;
import com.quarotec.androidp2pclientwithlt.live_player.nvr.NVRPropertiesResp;
import com.quarotec.androidp2pclientwithlt.live_player.nvr.NvrMainPropertyBean;
import com.quarotec.androidp2pclientwithlt.lt_module.LTUserClient;
import com.quarotec.androidp2pclientwithlt.lt_module.device_push.LTPushRequestModel;
import com.quarotec.androidp2pclientwithlt.lt_module.global.LtGlobalData;
import com.quarotec.androidp2pclientwithlt.lt_module.global_util.LtDeviceManager;
import com.quarotec.androidp2pclientwithlt.lt_module.login.LTLoginAndDeviceListModel;
import com.quarotec.androidp2pclientwithlt.lt_module.parseChannelListRsp.ParseChannelListRsp;
import com.quarotec.androidp2pclientwithlt.lt_module.utils.VersionManager;
import com.quarotec.androidp2pclientwithlt.lt_module.utils.bean.PrePlayerState;
import com.quarotec.androidp2pclientwithlt.main_fragments.ct_cloud.CtCloundSysInfoRsp;
import com.quarotec.androidp2pclientwithlt.new_module.bean.CommonDevice;
import com.quarotec.androidp2pclientwithlt.new_module.util.PrivateProtocolUtil;
import com.quarotec.androidp2pclientwithlt.new_module.util.PrivateProtocolUtil2;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.result_config_callback.ResultCallBack;
import com.quarotec.androidp2pclientwithlt.user_login.user_account_configs.GetAccountDeviceListConfigsRsp;
import com.quarotec.androidp2pclientwithlt.utils.DateUtils;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SDCardUtils;
import com.framework.common_lib.util.AppUtils;
import com.framework.common_lib.util.CacheUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import glnk.media.PreChannelListener;
import glnk.media.PreGlnkPlayer;
import glnk.service.GlnkService;
import glnk.service.GlnkServiceListener;

import ipc.android.sdk.com.NetSDK_MobileNetStatus;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Eager singleton: the constructor is private and getInstance returns the one instance, so every
 * list and map below is process-wide state shared by all callers.
 */
public class DeviceManager {
    public static final String TAG = "DeviceManager";

    /**
     * Key prefixes for CacheUtils values read and written by the Device mute and stream-quality
     * accessors; cloud devices use prefix + uid, other devices prefix + uid + "_" + channel, for
     * example "mute_G1_0".
     */
    public static final String PREFIX_MUTE_SP = "mute_";
    public static final String PREFIX_HD_SP = "hd_";
    /**
     * Message code handled by Device.EffectInVisiableHandler, which runs getAbility again 1500 ms
     * after a failed ability request.
     */
    public static final int MSG_CALLBACK_DEVSTATE = 1;
    public static final int MSG_UPDATE_DEVLIST = 2;
    public static final int MSG_UPDATE_NOSTATE_DEV = 3;
    /**
     * Built during class initialisation, so the storage-directory probe in the constructor runs
     * once, on first use of the class.
     */
    private static DeviceManager ourInstance = new DeviceManager();

    /**
     * Null until init runs; addGidWithSvrPort and delGid test for null and skip the SDK call,
     * while initLtSDK dereferences it directly and therefore must follow the assignment in init.
     */
    private GlnkService gClientLT;
    public boolean hasRefreshFinish = false;
    public ConcurrentHashMap<String, Device> deviceHashMap = new ConcurrentHashMap<>();
    Application mAppContext;
    DBService dbService = null;
    boolean mIsInit = false;
    /**
     * Monitor shared by the uid lookups, the cloud list insertion, removeDevice,
     * sortAndSaveDevices, initLtSDK and the NVR time-zone write in Device.parsePropretyObject;
     * other writers such as addLtDeviceToGlobalLists and PinToTopDev change lists without it.
     */
    public final Object lt_locker = new Object();

    public static final String AllCapsObject = "AllCapsObject";
    public static final int DEV_PRODUCT_TYPE_SKYWORTH = 0;
    public static final int DEV_PRODUCT_TYPE_ANJ = 1;
    public static final int DEV_PRODUCT_TYPE_ZL99 = 2;
    public static final int DEV_PRODUCT_TYPE_ONVIF = 3;
    public static HashMap<String, Object> ObjectParsePropretyHashMap = new HashMap<>();

    /**
     * One CwPanelDeviceHelper per uid, kept across Device objects: Device.createHelper reuses an
     * entry here, so a Device rebuilt for the same uid gets the helper whose events were already
     * registered.
     */
    private static HashMap<String, CwPanelDeviceHelper> commonDeviceHashMap = new HashMap<>();


    public List<CloudDevice> cloudList = new ArrayList<>();
    /**
     * Pre-connect players keyed by uid followed by the channel number as text, so uid "G1" and
     * channel 2 give "G12"; createPreConnect fills it and the clear methods release and remove
     * entries.
     */
    public Map<String, PreGlnkPlayer> preGlnkPlayerMap = new HashMap<>();
    /**
     * Connection state per player, stored under the same key as preGlnkPlayerMap, so both maps
     * gain and lose entries together.
     */
    private Map<String, PrePlayerState> prePlayerStateMap = new HashMap<>();
    /**
     * Receives each PrePlayerState that notifyUi resolves to a known device, through postValue, so
     * callbacks off the main thread can publish it.
     */
    public MutableLiveData<PrePlayerState> playerStateMutableLiveData = new MutableLiveData<>();


    /**
     * Every registered device, NVR sub-devices included; CopyOnWriteArrayList iterators work on a
     * snapshot, which lets checkAndRemoveNonExist remove entries while it iterates.
     */
    public List<Device> allDevices = new CopyOnWriteArrayList<>();
    /**
     * Devices that are not NVR sub-devices, in display order; sortAndSaveDevices,
     * sortAndSaveDevices(String), PinToTopDev and setAllMainDevices reorder or replace its
     * contents.
     */
    public ArrayList<Device> allMainDevices = new ArrayList<>();
    /**
     * Devices shown as single streams: plain cameras plus cloud gateways flagged as gun-ball,
     * while plain NVRs and NVR sub-devices are left out; LT gun-ball devices enter because their
     * isNVR flag is false.
     */
    public List<Device> allIpcDevices = new CopyOnWriteArrayList<>();
    /**
     * Ids of main devices, "productKey@deviceName" for cloud devices and the uid for LT devices,
     * the same form getDeviceId builds so removeDevice can find the entry.
     */
    public List<String> allMainDeviceUid = new ArrayList<>();
    public ArrayList<Device> ltDevicesList = new ArrayList<>();
    public ArrayList<LTLoginAndDeviceListModel.DlistDTO> LtLoginDevList = new ArrayList<>();

    /**
     * Picks the directory root for stored files: the external storage root is tried first, then
     * each mounted card, and the first root under which RECORD_DIR exists or can be created
     * becomes GlobalData.storage_dir0.
     */
    private DeviceManager() {
        try {
            // 选择可写的存储根目录，用于保存录像等文件
            String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            List<String> sdCardPaths = SDCardUtils.getMountedSDCardPath();
            // Putting the root at index 0 makes it win whenever its RECORD_DIR can be made, before
            // any removable card is tried.
            if (!sdCardPaths.contains(rootPath)) {
                sdCardPaths.add(0, rootPath);
            }
            for (String path : sdCardPaths) {
                if (FileUtils.createOrExistsDir(path + P2PDefines.RECORD_DIR)) {
                    GlobalData.storage_dir0 = path;
                    Log.i(TAG, "All files will store at " + path);
                    break;
                }
                Log.i(TAG, "Create dir fail " + path + P2PDefines.RECORD_DIR);
            }
            // When no candidate accepted the directory, the first one is still recorded, unless
            // storage_dir0 was already set elsewhere.
            if (GlobalData.storage_dir0 == null && sdCardPaths.size() > 0) {
                GlobalData.storage_dir0 = sdCardPaths.get(0);
            }
        } catch (Exception e) {
            // Failures here are only printed, so building the singleton cannot throw and
            // storage_dir0 may stay unset.
            e.printStackTrace();
        }
    }

    /**
     * Builds a new list on each call from allMainDevices in its current order, dropping NVRs and
     * gun-ball devices; getIpcIndex locates a device within the result.
     */
    public ArrayList<Device> getIpcDeviceList() {
        ArrayList<Device> ipcList = new ArrayList<Device>();
        for (int i = 0; i < allMainDevices.size(); i++) {
            Device dev = allMainDevices.get(i);
            if (dev.isNVR != true && dev.isGunBall != true) {
                ipcList.add(dev);
            }
        }
        return ipcList;
    }

    /**
     * Compares by uid and returns the first matching position; when nothing matches it returns 0
     * as well, the same value as a match at the first position.
     */
    public int getIpcIndex(ArrayList<Device> list, Device mDevice) {
        int index = 0;
        for (int i = 0; i < list.size(); i++) {
            Device dev = list.get(i);
            if (dev.uid.equals(mDevice.uid)) {
                index = i;
                break;
            }
        }
        return index;
    }


    /**
     * getInstance
     *
     * @return DeviceManager
     */
    public static DeviceManager getInstance() {
        return ourInstance;
    }

    static int loadDb = 0;

    /**
     * The GlnkService block sits before the mIsInit check, so each call fetches the service and
     * runs initLtSDK again, while the context and DBService are set on the first call only. The
     * result is always 0.
     */
    public int init(Application appContext) {

        {
            // Assigned before initLtSDK because that method calls gClientLT methods without a null
            // check.
            gClientLT = GlnkService.getInstance();
            initLtSDK();
        }


        if (mIsInit) {
            Log.w("init", "DeviceManager init before.");
            return 0;
        }


        this.mAppContext = appContext;
        Log.i("init", "DeviceManager init.");
        dbService = new DBService(appContext);
        mIsInit = true;
        return 0;

    }

    /**
     * Empties the four device lists, allMainDeviceUid and cloudList without taking lt_locker;
     * ltDevicesList, LtLoginDevList, deviceHashMap and the pre-connect players are left as they
     * are.
     */
    public void clear() {
        allIpcDevices.clear();
        allDevices.clear();
        allMainDevices.clear();
        cloudList.clear();
        allMainDeviceUid.clear();
    }

    /**
     * EventBus handler run on the main thread. Type 12289 carries a LanSettingExchangeResult; for
     * command 1037, the same command number Device.parsePropretyObject sends through
     * LanSettingCtrl when a 4G device reports no ICCID, the XML reply is parsed into a mobile
     * network status.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        if (msg._msg_type == 12289) {
            EventMsg.LanSettingExchangeResult result = (EventMsg.LanSettingExchangeResult) msg._msg_body;

            if (result != null) {
                if (result.cmd == 1037) {
                    NetSDK_MobileNetStatus mobileNetStatus = (NetSDK_MobileNetStatus) new NetSDK_MobileNetStatus().fromXML(result.response);


                    // Both the device id and the ICCID must be non-empty; otherwise nothing is
                    // stored and earlier preference values stay.
                    if (!TextUtils.isEmpty(result.iotid) && !TextUtils.isEmpty(mobileNetStatus.ICCID)) {
                        DevicePreferences.saveBoolean(P2PApplication.getInstance(), result.iotid, "support4G", true);
                        DevicePreferences.saveString(P2PApplication.getInstance(), result.iotid, "iccid_g4", mobileNetStatus.ICCID);
                    }
                }
            }
        }
    }

    /**
     * Linear scan under lt_locker returning the first device whose uid equals the argument; a null
     * argument matches nothing, so the result is null.
     */
    public Device findDeviceFromUid(String iotId) {
        synchronized (lt_locker) {
            for (Device device : allDevices) {
                if (device.uid.equals(iotId)) {
                    return device;
                }
            }
            return null;
        }
    }

    /**
     * Scans only cloud devices, whose password holds the product key and username the device name
     * as set by configureDevice; no lock is taken, which the snapshot iterator of allDevices
     * allows.
     */
    public Device findDeviceFromAliDeviceName(String productKey, String deviceName) {
        if (allDevices != null && !allDevices.isEmpty()) {
            for (Device device : allDevices) {
                if (device.devType == Device.DEVICE_TYPE_A_LI) {
                    if (device.password.equals(productKey) && device.username.equals(deviceName)) {
                        return device;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Returns "" for an unknown uid. An NVR sub-device gets "<nvrUid>.jpg_ch<i>.jpg", where i is
     * its position in the parent's subDevicesList, not its channel number: the second entry of NVR
     * "N1" gives "N1.jpg_ch1.jpg". Other devices get "<uid>.jpg".
     */
    public String getDeviceThumbName(String uid) {
        String thumbName = "";

        Device device = DeviceManager.getInstance().findDeviceFromUid(uid);
        if (null == device) {
            return "";
        }

        if (device.isNVRSub) {
            synchronized (lt_locker) {
                for (Device nvr_device : DeviceManager.getInstance().allDevices) {
                    if (nvr_device.isNVR) {
                        int i = 0;
                        // The break leaves only this inner loop, so later NVRs are still scanned
                        // and a later match replaces the name; a sub-device found under no NVR
                        // yields "".
                        for (Device subdevice : nvr_device.subDevicesList) {
                            if (subdevice.uid.equals(uid)) {
                                thumbName = nvr_device.uid + ".jpg" + "_ch" + i + ".jpg";
                                break;
                            }
                            i++;
                        }
                    }
                }
            }
        } else {
            thumbName = uid + ".jpg";
        }

        return thumbName;
    }

    /**
     * Matches by substring: a cloud device when the code contains its device name, an LT device
     * when it contains its uid. The first device in list order that matches wins, so an id
     * contained inside another id can shadow it.
     */
    public Device findDeviceFromLanP2pCode(String p2pcode) {
        synchronized (lt_locker) {
            for (Device device : allDevices) {
                if (device.devType == Device.DEVICE_TYPE_A_LI) {
                    if (p2pcode.contains(device.username)) {
                        return device;
                    }
                } else if (device.devType == Device.DEVICE_TYPE_LANG_TAO) {
                    if (p2pcode.contains(device.uid)) {
                        return device;
                    }
                }
            }
            return null;
        }
    }

    /**
     * Forwards to GlnkService under lt_locker; before init or with an empty gid nothing is sent,
     * and 0 is returned in every case, so the result says nothing about success.
     */
    public int addGidWithSvrPort(String sGid, int nGwNode, String sOpenKey, int nPort, int nPort2, boolean isLanNetwork) {
        synchronized (lt_locker) {
            if (gClientLT != null) {
                if (!TextUtils.isEmpty(sGid)) {
                    gClientLT.addGidWithSvrPort(sGid, nGwNode, sOpenKey, nPort, nPort2, isLanNetwork);
                }
            }
        }
        return 0;
    }

    /**
     * Same guards as addGidWithSvrPort: no call is made before init or for an empty gid.
     */
    public void delGid(String sGid) {
        synchronized (lt_locker) {
            if (gClientLT != null) {
                if (!TextUtils.isEmpty(sGid)) {
                    gClientLT.delGID(sGid);
                }
            }
        }
    }

    /**
     * Entry point for cloud devices. The three index values start and stay at 0, isShared is true
     * when info.getOwned() is 0, and the online flag is persisted before the lookup; an existing
     * uid is updated in place, otherwise a new Device is built and listed only when isTransSubDev
     * is true.
     */
    public Device addDevice(String uid, String nickName, String mI_deviceType, String mI_deviceName, String devType, AliDeviceInfo info, boolean isTransSubDev) {

        int nCommUseIndex = 0; //常用序号
        int nInThisAreaIndex = 0;  //区域内序号
        int nDevTypeIndex = 0;  //设备类型内序号
        String strDevType = devType;

        int nNetworkWorkStatus = 0;
        int status = info.getStatus();

        DeviceDisplayNames displayNames = parseDeviceDisplayNames(nickName);
        String strDeviceName = displayNames.titleName;
        String strAreaName = displayNames.areaName;
        boolean isShared = (info.getOwned() == 0);

        // Maps the boolean to the login-state constants, -1000 online and -1001 offline, which
        // isOnline() and the pre-connect logic compare against.
        int nLoginState = info.isOnline() ? Device.STATE_DEVICE_ONLINE : Device.STATE_DEVICE_OFFLINE;
        int nDevSatus = nNetworkWorkStatus;
        // With both indices at 0, the global maxima only change if they were below 0.
        updateGlobalMaxIndices(nCommUseIndex, nInThisAreaIndex);

        // Written even when the uid turns out to be new, so the preference reflects this call
        // before any Device is touched.
        DevicePreferences.saveInt(P2PApplication.getInstance(), uid, "ONLINESTATUS", nLoginState);

        Device device = findDeviceFromUid(uid);
        if (device != null) {
            return updateExistingDevice(device, strDeviceName, strAreaName, nCommUseIndex, nInThisAreaIndex, nDevTypeIndex, strDevType, isShared, mI_deviceType, mI_deviceName, info, nLoginState, status);
        } else {
            return createNewDevice(uid, strDeviceName, strAreaName, nCommUseIndex, nInThisAreaIndex, nDevTypeIndex, strDevType, isShared, mI_deviceType, mI_deviceName, info, nLoginState, status, isTransSubDev);
        }
    }

    /**
     * An empty nickname gives "DeviceName", or the localised unnamed-camera string when GetPlang()
     * is 1. Otherwise "Cam-Hall" gives title "Cam-Hall" and area "Hall", while "Cam-" gives title
     * "Cam" and area "", because split drops the trailing empty token and index 1 throws inside
     * getAreaName.
     */
    public DeviceDisplayNames parseDeviceDisplayNames(String nickName) {
        String strDeviceName = "DeviceName";
        String strAreaName = "";

        try {
            if (TextUtils.isEmpty(nickName)) {
                if (ExtraFunc.GetPlang() == 1) {
                    strDeviceName = P2PApplication.getInstance().getString(R.string.unnamed_camera);
                }
            } else {
                strDeviceName = DeviceName.getTitleName(nickName);
                strAreaName = DeviceName.getAreaName(nickName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new DeviceDisplayNames(strDeviceName, strAreaName);
    }

    /**
     * Pair returned by parseDeviceDisplayNames; the fields are package-private and read directly
     * by addDevice.
     */
    public static class DeviceDisplayNames {
        String titleName;
        String areaName;

        DeviceDisplayNames(String title, String area) {
            this.titleName = title;
            this.areaName = area;
        }
    }

    /**
     * Raises GlobalData.max_in_area_index and max_in_frequently_index when a larger index arrives;
     * the maxima are never lowered here.
     */
    private void updateGlobalMaxIndices(int nCommUseIndex, int nInThisAreaIndex) {
        if (nInThisAreaIndex > GlobalData.max_in_area_index) {
            GlobalData.max_in_area_index = nInThisAreaIndex;
        }
        if (nCommUseIndex > GlobalData.max_in_frequently_index) {
            GlobalData.max_in_frequently_index = nCommUseIndex;
        }
    }

    /**
     * Builds the key "productKey@deviceName" from password and username and takes the first group
     * with a non-empty name whose cloud id matches, ignoring case; with no match groupTitle keeps
     * its value. It reads password and username, so it must run after configureDevice.
     */
    private void setDeviceGroupTitle(Device device) {
        if (LTUserClient.devGroupList != null && !LTUserClient.devGroupList.isEmpty()) {
            String device_flag = device.password + "@" + device.username;
            for (GetAccountDeviceListConfigsRsp.devGroup group : LTUserClient.devGroupList) {
                if (group != null && !TextUtils.isEmpty(group.getGroup()) && device_flag.equalsIgnoreCase(group.getCloudID())) {
                    device.groupTitle = group.getGroup();
                    break;
                }
            }
        }
    }

    /**
     * Copies the values onto the Device. mI_deviceName lands in username and mI_deviceType in
     * password, the fields the cloud lookups and "productKey@deviceName" keys read. devStatus and
     * status both receive nDevSatus, and devType is forced to DEVICE_TYPE_A_LI.
     */
    private void configureDevice(Device device, String strDeviceName, String strAreaName, int nCommUseIndex, int nInThisAreaIndex, int nDevTypeIndex, String strDevType, boolean isShared, String mI_deviceType, String mI_deviceName, AliDeviceInfo info, int nLoginState, int nDevSatus) {
        device.titleName = strDeviceName;
        device.areaName = strAreaName;
        device.commonlyUsed = nCommUseIndex;
        device.inAreaIndex = nInThisAreaIndex;
        device.devTypeIndex = nDevTypeIndex;
        device.devTypeName = strDevType;
        device.sharedByOther = isShared;
        device.username = mI_deviceName;
        device.password = mI_deviceType;
        device.thisDevServerInfo = info;
        device.loginState = nLoginState;
        device.devStatus = nDevSatus;
        device.status = nDevSatus;
        device.devType = Device.DEVICE_TYPE_A_LI;

        // Only owned devices take GlobalData.openId as owner; a shared device keeps whatever
        // ownerAccount it already had.
        if (!device.sharedByOther) {
            device.ownerAccount = GlobalData.openId;
        }
    }

    /**
     * Refreshes an already registered cloud device. determineDeviceSpecialType is not called here,
     * so the NVR, sub-device, gun-ball and product-type flags keep the values set when the Device
     * was created. Cloud info is skipped only for a device that is both NVR and gun-ball.
     */
    public Device updateExistingDevice(Device device, String strDeviceName, String strAreaName, int nCommUseIndex, int nInThisAreaIndex, int nDevTypeIndex, String strDevType, boolean isShared, String mI_deviceType, String mI_deviceName, AliDeviceInfo info, int nLoginState, int nDevSatus) {
        // Sub-devices get no panel helper; for main devices the helper is shared per uid, so this
        // call reuses an existing one.
        if (!info.isSubDevice()) {
            device.createHelper();
            Log.i(TAG, "Only update " + device.uid);
        }

        configureDevice(device, strDeviceName, strAreaName, nCommUseIndex, nInThisAreaIndex, nDevTypeIndex, strDevType, isShared, mI_deviceType, mI_deviceName, info, nLoginState, nDevSatus);

        setDeviceGroupTitle(device);

        if (device.isNVR && device.isGunBall) {
            return device;
        }

        device.UpdateCloudInfo();

        return device;
    }

    /**
     * Reads device.password, so it must follow configureDevice. A device is an NVR sub-device if
     * the server says so or its product key is in NVR_SUB_DEVICE_PASSWORDS, and an NVR when the
     * node type is "GATEWAY". The gun-ball set is consulted only for NVRs and the 4G set only for
     * the rest.
     */
    private void determineDeviceSpecialType(Device device, AliDeviceInfo info) {
        device.isNVRSub = info.isSubDevice();
        if (!device.isNVRSub && NVR_SUB_DEVICE_PASSWORDS.contains(device.password)) {
            device.isNVRSub = true;
        }

        device.isNVR = "GATEWAY".equals(info.getNodeType());

        if (device.isNVR) {
            device.isGunBall = GUN_BALL_DEVICE_PASSWORDS.contains(device.password);
        } else {
            device.support4G = SUPPORT_4G_DEVICE_PASSWORDS.contains(device.password);
        }

        // The first set containing the product key decides; keys in neither set get
        // DEV_PRODUCT_TYPE_ZL99, which equals the productType field default of 2.
        if (DEV_PRODUCT_TYPE_SKYWORTH_LIST.contains(device.password)) {
            device.productType = DEV_PRODUCT_TYPE_SKYWORTH;
        } else if (DEV_PRODUCT_TYPE_ANJ_LIST.contains(device.password)) {
            device.productType = DEV_PRODUCT_TYPE_ANJ;
        } else {
            device.productType = DEV_PRODUCT_TYPE_ZL99;
        }
    }

    /**
     * Adds under lt_locker without a duplicate check, so calling it twice for one Device adds it
     * twice; repeats in allMainDevices are dropped only when sortAndSaveDevices runs
     * removeDuplicateMainDevices.
     */
    public void addDeviceToGlobalLists(Device device) {
        synchronized (lt_locker) {
            allDevices.add(device);

            if (!device.isNVRSub) {
                allMainDevices.add(device);
                allMainDeviceUid.add(device.password + "@" + device.username);
            }

            // NVR sub-devices and plain NVRs stay out of allIpcDevices; an NVR that is also
            // gun-ball goes in, as does each device that is neither.
            if (device.isNVRSub || device.isNVR) {
                if (device.isNVR && device.isGunBall) {
                    allIpcDevices.add(device);
                }
            } else {
                allIpcDevices.add(device);
            }

        }
    }

    /**
     * Product keys, compared with Device.password, whose devices are flagged as NVR sub-devices
     * even when the server info does not mark them as sub-devices.
     */
    private static final Set<String> NVR_SUB_DEVICE_PASSWORDS = new HashSet<>(Arrays.asList(
            "a1dg4gvAf6g",
            "a1hur7vhbfH",
            "a1aBl7D5zq9",
            "a1uiy15NsyD"
    ));

    /**
     * Product keys that make a gateway device a gun-ball device; non-gateway devices are not
     * checked against this set.
     */
    private static final Set<String> GUN_BALL_DEVICE_PASSWORDS = new HashSet<>(Arrays.asList(
            "a1X9POVIhIX",
            "a1iHjoxkT1U",
            "a1eaJ9qDlN7",
            "a1KyBFG5RTO"
    ));

    /**
     * Product keys of non-gateway devices given support4G at creation. Device.parseAbilityString
     * tests the same four keys inline, so editing this set alone does not change that method.
     */
    private static final Set<String> SUPPORT_4G_DEVICE_PASSWORDS = new HashSet<>(Arrays.asList(
            "a1PrDco6TFi",
            "a1zwLXJK5uW",
            "a1eaJ9qDlN7",
            "a1iHjoxkT1U"
    ));

    /**
     * Product keys mapped to productType 0; this set is checked before the next one.
     */
    private static final Set<String> DEV_PRODUCT_TYPE_SKYWORTH_LIST = new HashSet<>(Arrays.asList(
            "a1MsNdd1e7L",
            "a1QnJlEDZLB",
            "a1yiLek5OKF",
            "a1tTx7XdsSE",
            "a13CF5EWyaX",
            "a1wUcwEQMGa",
            "a1nzWFmLWOg",
            "a1bg1p1oPWK",
            "a1U57svKehb",
            "a12hQipcx0G",
            "a1ZewBuOwJA",
            "a1qBfukHo2l",
            "a1Xxht7UC8u",
            "a1VlYqKGDsB",
            "a1rl5aCvakS",
            "a1HIVwLxluu",
            "a1JhXCOT4L6"
    ));

    /**
     * Product keys mapped to productType 1 when they are not in the previous set.
     */
    private static final Set<String> DEV_PRODUCT_TYPE_ANJ_LIST = new HashSet<>(Arrays.asList(
            "a1iHjoxkT1U",
            "a1yOyue9t1O",
            "a1X9POVIhIX",
            "a1lBg4G7ERK",
            "a1sp3Zvrg6Y"
    ));


    /**
     * Order matters: configureDevice fills password, which setDeviceGroupTitle and
     * determineDeviceSpecialType read. Without isTransSubDev the Device is returned but stays out
     * of every list, so findDeviceFromUid will not find it later.
     */
    private Device createNewDevice(String uid, String strDeviceName, String strAreaName, int nCommUseIndex, int nInThisAreaIndex, int nDevTypeIndex, String strDevType, boolean isShared, String mI_deviceType, String mI_deviceName, AliDeviceInfo info, int nLoginState, int nDevSatus, boolean isTransSubDev) {
        Log.i(TAG, "Creating new device " + uid);
        Device device = new Device(uid);
        if (!info.isSubDevice()) {
            device.createHelper();
        }

        configureDevice(device, strDeviceName, strAreaName, nCommUseIndex, nInThisAreaIndex, nDevTypeIndex, strDevType, isShared, mI_deviceType, mI_deviceName, info, nLoginState, nDevSatus);

        setDeviceGroupTitle(device);

        determineDeviceSpecialType(device, info);

        // Same condition as in updateExistingDevice: only a device flagged both NVR and gun-ball
        // skips the cloud-info request, and UpdateCloudInfo itself returns at once for NVR
        // sub-devices.
        if (!device.isNVR || !device.isGunBall) {
            device.UpdateCloudInfo();
        }

        if (isTransSubDev) {
            addDeviceToGlobalLists(device);
        }

        return device;
    }

    /**
     * Entry point for LT devices, keyed by devno; a null DTO returns null. The title only loses
     * one trailing '-', no area is derived, and the device counts as shared when ownerflag is 0.
     */
    public Device addLtDevice(LTLoginAndDeviceListModel.DlistDTO dlistDTO, boolean isTransSubDev) {
        if (dlistDTO == null) {
            return null;
        }

        String strDeviceName = DeviceName.getTitleName(dlistDTO.getDevname());
        boolean isShared = dlistDTO.getOwnerflag() == 0 ? true : false;
        Device existingDeviceByID = findDeviceFromUid(dlistDTO.getDevno());
        if (existingDeviceByID != null) {
            return updateExistingLtDevice(existingDeviceByID, dlistDTO, strDeviceName, isShared);
        } else {
            return createNewLtDevice(dlistDTO, strDeviceName, isShared, isTransSubDev);
        }
    }

    /**
     * Re-applies the DTO values but not setDeviceStatusAndAbility, so loginState, allCaps and the
     * offline time stay as the listener callbacks left them. NVRs and gun-ball devices skip the
     * cloud-info request.
     */
    private Device updateExistingLtDevice(Device device, LTLoginAndDeviceListModel.DlistDTO dlistDTO, String strDeviceName, boolean isShared) {
        configureLtDevice(device, dlistDTO, strDeviceName, isShared);

        setLtDeviceGroupTitle(device, dlistDTO.getDevno());

        if (device.isNVR != true && device.isGunBall != true) {
            device.UpdateCloudInfo();// 获取cloud info
        }

        return device;
    }

    /**
     * setDeviceStatusAndAbility runs first because configureLtDevice builds the gun-ball channel
     * list from isOnline(), which reads the loginState set there. As with cloud devices, the new
     * Device joins the lists only when isTransSubDev is true.
     */
    private Device createNewLtDevice(LTLoginAndDeviceListModel.DlistDTO dlistDTO, String strDeviceName, boolean isShared, boolean isTransSubDev) {
        String uid = dlistDTO.getDevno();
        Device device = new Device(uid);

        setDeviceStatusAndAbility(device, uid);

        configureLtDevice(device, dlistDTO, strDeviceName, isShared);

        setLtDeviceGroupTitle(device, uid);

        setLtDeviceTypeFlags(device, dlistDTO);

        if (!device.isNVR && !device.isGunBall) {
            device.UpdateCloudInfo();// 获取cloud info
        }

        if (isTransSubDev) {
            addLtDeviceToGlobalLists(device);
        }

        return device;
    }

    /**
     * gidtype 1 marks an NVR and 2 a gun-ball, so the two flags never both hold for LT devices,
     * and isNVRSub is always false. A null storagerid becomes 0. The gun-ball path builds a fixed
     * two-channel list and parses it like NVR properties to create its channels. The list has
     * ChannelNumber 0 and 1, ChannelState 1 when the device is online and 0 otherwise, and
     * Protocol ACP.
     */
    private void configureLtDevice(Device device, LTLoginAndDeviceListModel.DlistDTO dlistDTO, String strDeviceName, boolean isShared) {
        device.titleName = strDeviceName;
        device.sharedByOther = isShared;
        device.duser = dlistDTO.getDevuser();
        device.dpwd = dlistDTO.getDevpwd();
        device.devType = Device.DEVICE_TYPE_LANG_TAO;
        device.did = dlistDTO.did;
        device.ownerflag = dlistDTO.ownerflag;
        device.gidtype = dlistDTO.gidtype;
        device.isNVR = dlistDTO.getGidtype() == 1;
        device.isGunBall = dlistDTO.getGidtype() == 2;
        device.isNVRSub = false;
        device.channelCounts = dlistDTO.chanums;

        // A missing storage id becomes 0, while a Device never passed through here keeps the field
        // default of -1.
        Integer dmlist_storagerid = dlistDTO.getStoragerid();
        device.storagerid = (dmlist_storagerid != null) ? dmlist_storagerid.intValue() : 0;

        device.setDeviceModelDTO(dlistDTO);

        // Forwarding and server fields are copied only when the DTO has a GM list; otherwise
        // earlier values or the field defaults (-1 and "") remain.
        if (dlistDTO.getGMlist() != null) {
            device.isForward = dlistDTO.getGMlist().getIsForward();
            device.SIP = dlistDTO.getGMlist().getSIP();
            device.SPort = dlistDTO.getGMlist().getSPort();
            device.online = dlistDTO.getGMlist().getOnline();
        }

        // Each call rebuilds both channel entries from the current login state, so an online
        // device ends with channel_status "11" and an offline one with "00".
        if (device.isGunBall) {
            String gumballProperty = "{\n" +
                    "\t\"ChannelList\": [{\n" +
                    "\t\t\"ChannelNumber\": 0,\n" +
                    "\t\t\"ChannelState\": " + (device.isOnline() ? 1 : 0) + ",\n" +
                    "\t\t\"Protocol\": \"ACP\"\n" +
                    "\t}, {\n" +
                    "\t\t\"ChannelNumber\": 1,\n" +
                    "\t\t\"ChannelState\": " + (device.isOnline() ? 1 : 0) + ",\n" +
                    "\t\t\"Protocol\": \"ACP\"\n" +
                    "\t}]\n" +
                    "}";
            parseLtNvrProperty(device, gumballProperty);
        }
    }

    /**
     * Applies what the listener cached in LtGlobalData before this Device existed: the ability
     * string goes into both allCaps and gunBallCaps, and the last offline time is copied when
     * known.
     */
    private void setDeviceStatusAndAbility(Device device, String uid) {
        String ltDeviceAbility = LtGlobalData.ltDeviceAbilityHashMap.get(uid);
        if (!TextUtils.isEmpty(ltDeviceAbility)) {
            device.allCaps = ltDeviceAbility;
            device.gunBallCaps = ltDeviceAbility;
        }

        String ltOfflineTime = LtGlobalData.ltDeviceOfflineTimeHashMap.get(uid);
        if (null != ltOfflineTime) {
            device.devOfflineTime = ltOfflineTime;
        }

        // Devices listed in GlobalData.lastBindDevice keep the default offline state. Otherwise a
        // missing cached status becomes 1, which equals neither STATE_DEVICE_ONLINE (-1000) nor
        // STATE_DEVICE_OFFLINE (-1001), so isOnline() reports false.
        if (!GlobalData.lastBindDevice.contains(uid)) {
            Integer ltOnlineStatus = LtGlobalData.ltDeviceOnlineStatusHashMap.get(uid);
            int offlineState = 1;
            device.loginState = ltOnlineStatus != null ? ltOnlineStatus : offlineState;
        }
    }

    /**
     * Matches the group cloud id against the raw uid, ignoring case; the first group with a
     * non-empty name and id wins, and no match keeps groupTitle.
     */
    private void setLtDeviceGroupTitle(Device device, String uid) {
        if (LTUserClient.devGroupList != null && !LTUserClient.devGroupList.isEmpty()) {
            for (GetAccountDeviceListConfigsRsp.devGroup group : LTUserClient.devGroupList) {
                if (group != null && !TextUtils.isEmpty(group.getGroup()) && !TextUtils.isEmpty(group.getCloudID()) && group.getCloudID().equalsIgnoreCase(uid)) {
                    device.groupTitle = group.getGroup();
                    break;
                }
            }
        }
    }

    private void setLtDeviceTypeFlags(Device device, LTLoginAndDeviceListModel.DlistDTO dlistDTO) {
    }

    /**
     * LT counterpart of addDeviceToGlobalLists, run without lt_locker and without duplicate
     * checks. configureLtDevice sets isNVRSub to false, so each LT device enters allMainDevices,
     * and only gidtype 1 NVRs stay out of allIpcDevices.
     */
    public void addLtDeviceToGlobalLists(Device device) {
        if (!device.isNVR) {
            allIpcDevices.add(device);
        }
        allDevices.add(device);
        if (!device.isNVRSub) {
            allMainDevices.add(device);
            allMainDeviceUid.add(device.uid);
        }

    }

    /**
     * Drops from allDevices each device, of any type, whose uid matches no iotId in infoList; an
     * empty list removes all of them. allMainDevices, allIpcDevices and allMainDeviceUid are not
     * touched, and the cost is devices times infos comparisons.
     */
    public void checkAndRemoveNonExist(List<AliDeviceInfo> infoList) {
        try {
            synchronized (lt_locker) {
                Iterator i = allDevices.iterator();
                while (i.hasNext()) {
                    Device device = (Device) i.next();

                    boolean bFound = false;
                    for (AliDeviceInfo info : infoList) {
                        if (device.uid.equals(info.getIotId())) {
                            bFound = true;
                            break;
                        }
                    }

                    if (!bFound) {
                        // CopyOnWriteArrayList 的迭代器不支持 remove，直接从列表删除
                        allDevices.remove(device);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns -1 for an unknown uid. LT devices release their pre-connect players first. The
     * device is pruned from allMainDevices, allDevices, allIpcDevices and allMainDeviceUid.
     */
    public int removeDevice(String uid) {

        Device device = findDeviceFromUid(uid);
        if (null == device) {
            return -1;
        }

        if (device.devType == Device.DEVICE_TYPE_LANG_TAO) {
            // Pre-connect players and their states for this uid are released before the lists
            // change, so no player is left for a device that is gone.
            removeDeviceDataChannel(device);
        }

        synchronized (lt_locker) {

            boolean removedFromMain = allMainDevices.remove(device);
            boolean removedFromAll = allDevices.remove(device);
            allIpcDevices.remove(device);
            // getDeviceId rebuilds the key form stored by the add methods; List.remove deletes
            // only the first equal entry, so a device added twice leaves one copy in each list.
            allMainDeviceUid.remove(getDeviceId(device));

            // Record what was actually removed
            if (removedFromAll) {
                Log.d(TAG, "Device removed from allDevices: " + uid);
            }

            if (removedFromMain) {
                Log.d(TAG, "Device removed from allMainDevices: " + uid);
            }

        }

        return 0;
    }

    /**
     * Returns -1 for an unknown uid and 0 otherwise; a null string is logged and ignored, and an
     * empty one is passed on but ignored by parseCapFuns.
     */
    public int setCapacity(String uid, String capfuns) {
        Device device = findDeviceFromUid(uid);
        if (null == device) {
            return -1;
        }

        if (capfuns == null) {
            Log.w(TAG, "setCapacity called with null capacity for device: " + uid);
            return 0;
        }

        parseCapFuns(device, capfuns);

        return 0;
    }

    /**
     * Dispatch on the flags: an NVR without gun-ball parses an NVR channel list, an NVR with
     * gun-ball parses a gun-ball list, and anything else, LT gun-ball devices included because
     * their isNVR is false, just stores the string. The result is always 0.
     */
    public static int parseCapFuns(Device device, String capfuns) {
        if (device != null && !TextUtils.isEmpty(capfuns)) {
            if ((device.isNVR) && (!device.isGunBall)) {
                return handleNvrDevice(device, capfuns);
            } else if ((device.isNVR) && (device.isGunBall)) {
                return handleGunBallDevice(device, capfuns);
            } else {
                device.isCapSet = true;
                device.capFuncs = capfuns;
            }
        }

        return 0;
    }

    /**
     * When the stored list differs from the new one, the saved sub-device uids of the old channels
     * are blanked under the owner account so processNvrChannelItem cannot restore a stale uid.
     * Channels are then rebuilt from scratch; fastjson parse errors are not caught here.
     */
    private static int handleNvrDevice(Device device, String capfuns) {
        if (!TextUtils.isEmpty(device.capFuncs) && !device.capFuncs.equals(capfuns)) {
            String account = PreferencesStoreCw.GetOwnerLoginPhoneNumber(P2PApplication.getInstance());
            if (device.mSubChannelList != null) {
                for (Device device1 : device.mSubChannelList) {
                    if (!TextUtils.isEmpty(device1.username)) {
                        PreferencesStoreCw.SaveNvrSubDeviceUid(P2PApplication.getInstance(), account, device1.username, "");
                    }
                }
            }
        }

        // Reset before parsing, so a list with no entries leaves the NVR with no channels while
        // capFuncs and isCapSet keep their earlier values.
        device.channel_status = "";
        device.subDevicesList = new LinkedList();
        device.mSubChannelList.clear();

        NVRPropertiesResp.NVRChannelList nvrChannelList = JSON.parseObject(capfuns, NVRPropertiesResp.NVRChannelList.class);
        if ((nvrChannelList != null) && (nvrChannelList.value != null) && (!nvrChannelList.value.isEmpty())) {
            for (NVRPropertiesResp.NVRChannelList.NVRChannelListItem item : nvrChannelList.value) {
                processNvrChannelItem(device, item);
            }

            device.channel_num = Math.max(nvrChannelList.value.size(), 1);

            device.isCapSet = true;
            device.capFuncs = capfuns;
            device.setChannelList(device.mSubChannelList);
            device.setChannelListJson(capfuns);
            // Acts only when allCaps contains "support_channellist"; its reply rebuilds
            // subDevicesList and mSubChannelList a second time.
            device.queryNvrChannelListStatus(new PanelDevice(device.uid), device);

            // Posted with the NVR uid after the channel lists are rebuilt; the gun-ball path posts
            // the same code.
            EventBus.getDefault().post(EventMsg.NewMsg(8194, device.uid));
        }

        return 0;
    }

    /**
     * Builds one channel entry from one list item and appends it to both channel lists of the NVR.
     */
    private static void processNvrChannelItem(Device device, NVRPropertiesResp.NVRChannelList.NVRChannelListItem item) {
        Device subDevice = getInstance().findDeviceFromAliDeviceName(item.ProductKey, item.DeviceName);

        // Appends one state digit per item: states 1, 0, 1 give "101".
        device.channel_status = device.channel_status.concat(String.valueOf(item.ChannelState));
        // Overwritten per item, so after the loop it holds the last item's number minus one.
        device.ChannelNumber = item.ChannelNumber - 1;
        device.nvrProtocol = item.Protocol;

        Device nvrDevice = createSubDeviceFromChannelItem(subDevice, item);

        String account = PreferencesStoreCw.GetOwnerLoginPhoneNumber(P2PApplication.getInstance());
        // A channel whose cloud device is known records its uid under the owner account and device
        // name; otherwise a uid stored on an earlier run is restored, so the channel keeps its uid
        // while its cloud device is absent from allDevices.
        if (!TextUtils.isEmpty(nvrDevice.uid)) {
            PreferencesStoreCw.SaveNvrSubDeviceUid(P2PApplication.getInstance(), account, nvrDevice.username, nvrDevice.uid);
        } else {
            String savedUid = PreferencesStoreCw.GetNvrSubDeviceUid(P2PApplication.getInstance(), account, nvrDevice.username);
            if (!TextUtils.isEmpty(savedUid)) {
                nvrDevice.uid = savedUid;
            }
        }

        device.subDevicesList.add(nvrDevice);
        device.mSubChannelList.add(nvrDevice);

        // Only channels whose cloud device is registered get the "<NVR title>[CH<n>]" nickname.
        if (subDevice != null) {
            updateDeviceDisplayName(device, subDevice, item);
        }
    }

    /**
     * subList keeps the raw string and channelCounts is fixed at 2, whatever the list holds.
     * mSubChannelList is not rebuilt on this path, unlike the NVR path.
     */
    private static int handleGunBallDevice(Device device, String capfuns) {
        device.channel_status = "";
        device.subDevicesList = new LinkedList();
        device.subList = capfuns;

        GunBallPropertiesResp.GunBallChannelList gunBallChannelList = JSON.parseObject(capfuns, GunBallPropertiesResp.GunBallChannelList.class);
        if ((gunBallChannelList != null) && (gunBallChannelList.value != null) && (!gunBallChannelList.value.isEmpty())) {
            processGunBallChannelList(device, gunBallChannelList);
        } else {
            createDefaultGunBallSubDevices(device);
        }

        int nChannelNumbers = 2;
        device.channelCounts = Math.max(nChannelNumbers, 1);
        device.isCapSet = true;
        device.capFuncs = capfuns;

        EventBus.getDefault().post(EventMsg.NewMsg(8194, device.uid));

        return 0;
    }

    /**
     * Fallback when the gun-ball property has no channel entries. It renames the parent itself to
     * the localised camera1 string or "DeviceName", then creates two channels named username +
     * "001" and "002": "cam" gives "cam001" and "cam002".
     */
    private static void createDefaultGunBallSubDevices(Device device) {
        if (ExtraFunc.GetPlang() == 1) {
            device.titleName = P2PApplication.getInstance().getResources().getString(R.string.camera1);
        } else {
            device.titleName = "DeviceName";
        }

        for (int i = 0; i < 2; i++) {
            Device subDeviceInstance = new Device();
            subDeviceInstance.uid = device.uid;
            subDeviceInstance.username = device.username + "00" + (i + 1);
            subDeviceInstance.status = device.devStatus;

            // Each channel starts with the parent uid; a registered device with the same username
            // lends its product key and uid instead.
            for (Device subDevice : DeviceManager.getInstance().allDevices) {
                if ((subDevice != null) && (!TextUtils.isEmpty(subDevice.username)) && (subDevice.username.equals(subDeviceInstance.username))) {
                    subDeviceInstance.password = subDevice.password;
                    subDeviceInstance.uid = subDevice.uid;
                    break;
                }
            }

            device.subDevicesList.add(subDeviceInstance);
        }
    }

    /**
     * Items whose cloud device is not registered are skipped entirely, adding no state digit and
     * no channel, so channel_status can be shorter than the list. An exception in one item is
     * printed and the loop continues.
     */
    private static void processGunBallChannelList(Device device, GunBallPropertiesResp.GunBallChannelList gunBallChannelList) {
        for (GunBallPropertiesResp.GunBallChannelList.GunBallChannelListItem item : gunBallChannelList.value) {
            Device subDevice = DeviceManager.getInstance().findDeviceFromAliDeviceName(item.ProductKey, item.DeviceName);
            if (subDevice == null) {
                continue;
            }

            try {
                updateGunBallDeviceDisplayName(device, subDevice, item);

                device.channel_status = device.channel_status.concat(String.valueOf(item.ChannelState));

                Device gunBallSubDevice = createSubDeviceFromGunBallItem(subDevice, item);
                device.subDevicesList.add(gunBallSubDevice);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Channel numbers become zero-based (item 1 gives 0), an unknown cloud device leaves uid "",
     * and state 1 maps to online with any other value to offline.
     */
    private static Device createSubDeviceFromChannelItem(Device subDevice, NVRPropertiesResp.NVRChannelList.NVRChannelListItem item) {
        Device device = new Device();
        device.uid = (subDevice == null) ? "" : subDevice.uid;
        device.channelNumber = (item.ChannelNumber - 1);
        device.username = item.DeviceName;
        device.password = item.ProductKey;
        device.status = item.ChannelState;
        device.loginState = (item.ChannelState == 1) ? Device.STATE_DEVICE_ONLINE : Device.STATE_DEVICE_OFFLINE;
        return device;
    }

    /**
     * Unlike the NVR variant, channelNumber is not set and keeps its default 0; subDevice must be
     * non-null, which processGunBallChannelList ensures.
     */
    private static Device createSubDeviceFromGunBallItem(Device subDevice, GunBallPropertiesResp.GunBallChannelList.GunBallChannelListItem item) {
        Device device = new Device();
        device.uid = subDevice.uid;
        device.username = item.DeviceName;
        device.password = item.ProductKey;
        device.status = item.ChannelState;
        device.loginState = (item.ChannelState == 1) ? Device.STATE_DEVICE_ONLINE : Device.STATE_DEVICE_OFFLINE;
        return device;
    }


    /**
     * Names the sub-device "<parent title>[CH<n>]" with the one-based item number, so parent
     * "Door" and channel 2 give "Door[CH2]"; getAliDeviceList relies on the "[CH1]" suffix. The
     * change stays local, with no server call.
     */
    private static void updateDeviceDisplayName(Device parentDevice, Device subDevice, NVRPropertiesResp.NVRChannelList.NVRChannelListItem item) {
        String nickName = String.format("%s[CH%s]", parentDevice.titleName, item.ChannelNumber);
        if (!TextUtils.isEmpty(nickName) && !nickName.equals(subDevice.titleName)) {
            subDevice.titleName = nickName;
            if (subDevice.thisDevServerInfo != null) {
                subDevice.thisDevServerInfo.setNickName(nickName);
            }
        }
    }

    /**
     * Channel 1 gets the tracking-shot name and other channels the wide-angle name, using the
     * "_en" resources unless GetPlang() is 1; each format receives the parent title and an empty
     * second argument.
     */
    private static void updateGunBallDeviceDisplayName(Device parentDevice, Device subDevice, GunBallPropertiesResp.GunBallChannelList.GunBallChannelListItem item) {
        int nLanguageType = ExtraFunc.GetPlang();
        String nickName;
        if (item.ChannelNumber == 1) {
            if (nLanguageType == 1) {
                nickName = String.format(P2PApplication.getInstance().getResources().getString(R.string.tracking_shot), parentDevice.titleName, "");
            } else {
                nickName = String.format(P2PApplication.getInstance().getResources().getString(R.string.tracking_shot_en), parentDevice.titleName, "");
            }
        } else {
            if (nLanguageType == 1) {
                nickName = String.format(P2PApplication.getInstance().getResources().getString(R.string.wide_angle_lens), parentDevice.titleName, "");
            } else {
                nickName = String.format(P2PApplication.getInstance().getResources().getString(R.string.wide_angle_lens_en), parentDevice.titleName, "");
            }
        }

        // When the name changed it is also sent to the server; a failure is only logged, so local
        // and server names can differ until a later rename succeeds.
        if (!nickName.equals(subDevice.titleName)) {
            subDevice.titleName = nickName;
            if (subDevice.thisDevServerInfo != null) {
                subDevice.thisDevServerInfo.setNickName(nickName);
            }
            CwUserClient.getInstance().ChangeDeviceNickNameAddDev(subDevice.uid, nickName, new CwUserClient.SubscriberListener() {
                @Override
                public void onSuccess(CwUserClient.CwResponse cwResponse) {
                }

                @Override
                public void onFail(int i, String s) {
                    Log.e(TAG, "ChangeDeviceNickName onFail:" + i);
                }
            });
        }
    }

    /**
     * For non-gun-ball devices, a string equal to allCaps once caps are set, or an empty string,
     * returns early; the comparison is against allCaps, not capFuncs. Otherwise the string is
     * parsed and written to the capacity table through a short-lived DBService, which
     * loadAbilityFromDB reads back.
     */
    public static int addCapFuns(Device dev, String capfuns) {
        if ((!dev.isGunBall) && (dev.isCapSet) && (capfuns.equals(dev.allCaps))) {
            return 0;
        } else if ((!dev.isGunBall) && (capfuns.equals(""))) {
            return 0;
        } else {
            parseCapFuns(dev, capfuns);
            //写入
            DBService dbService = new DBService(P2PApplication.getInstance());
            dbService.insertCapacity(dev.uid, capfuns);
            dbService.close();
        }

        return 0;
    }

    /**
     * Bypasses the early returns of addCapFuns: the string is parsed and stored even when empty or
     * unchanged.
     */
    public static int addCapFunsGunballNull(Device dev, String capfuns) {
        parseCapFuns(dev, capfuns);

        //写入
        DBService dbService = new DBService(P2PApplication.getInstance());
        dbService.insertCapacity(dev.uid, capfuns);
        dbService.close();

        return 0;
    }

    /**
     * Builds LT channel entries from a ChannelList JSON. Each channel shares the parent's uid,
     * title, credentials and time zone, gets a zero-based channelNumber and isNVRSub, and state 1
     * maps to online. Only JSONException is caught, and the result is always 0.
     */
    public static int parseLtNvrProperty(Device device, String capFuncs) {
        if (device == null || TextUtils.isEmpty(capFuncs)) return 0;

        try {
            ParseChannelListRsp parse = JSON.parseObject(capFuncs, ParseChannelListRsp.class);
            if (parse == null || parse.getChannelList() == null) return 0;

            List<ParseChannelListRsp.ChannelListDTO> deviceList = parse.getChannelList();
            device.subDevicesList = new LinkedList<>();
            device.channel_status = "";
            // Unlike handleNvrDevice there is no floor of 1, so an empty ChannelList sets
            // channel_num to 0.
            device.channel_num = deviceList.size();

            String uid = device.uid;
            String titleName = device.titleName;
            String duser = device.duser;
            String dpwd = device.dpwd;
            int timeZone = device.timeZone;

            for (ParseChannelListRsp.ChannelListDTO item : deviceList) {
                int channelNumber = item.getChannelNumber();
                int channelState = item.getChannelState();
                String protocol = item.getProtocol();

                // String concatenation of the state ints: states 1 and 0 give "10".
                device.channel_status += channelState;

                Device subDevice = new Device();
                subDevice.uid = uid;
                subDevice.titleName = titleName;
                subDevice.channelNumber = channelNumber - 1;
                subDevice.status = channelState;
                subDevice.protocol = protocol;
                subDevice.duser = duser;
                subDevice.dpwd = dpwd;
                subDevice.timeZone = timeZone;
                subDevice.devType = Device.DEVICE_TYPE_LANG_TAO;
                subDevice.channelCounts = deviceList.size();
                subDevice.isNVRSub = true;
                subDevice.loginState = (channelState == 1) ? Device.STATE_DEVICE_ONLINE : Device.STATE_DEVICE_OFFLINE;

                device.subDevicesList.add(subDevice);
            }

            // Gun-ball devices also keep the raw JSON in subList, as handleGunBallDevice does;
            // mSubChannelList is not touched here.
            if (device.isGunBall) {
                device.subList = capFuncs;
            }

            new EventMsg.SuccessOrNot().result = true;
        } catch (JSONException e) {
            Log.e("ParseNVR", "parseLtNvrProperty error", e);
        }

        return 0;
    }

    /**
     * Replays every stored row through setCapacity; rows whose uid is not yet in allDevices return
     * -1 and are skipped, so this has effect only once the device lists are filled.
     */
    public void loadAbilityFromDB() {
        DBService dbService = new DBService(P2PApplication.getInstance());

        ArrayList<HashMap<String, Object>> capacitylist = new ArrayList<HashMap<String, Object>>();
        String strSql = "select * from lt_device_capacity";
        dbService.queryCapacity(capacitylist, strSql, null);
        String cap_id, capacity;
        for (int i = 0; i < capacitylist.size(); i++) {
            cap_id = capacitylist.get(i).get("_gid").toString();
            capacity = capacitylist.get(i).get("_capacity").toString();

            DeviceManager.getInstance().setCapacity(cap_id, capacity);
        }
        dbService.close();
    }

    /**
     * Counts all of allDevices, sub-devices and LT devices included.
     */
    public int getAliDeviceCount() {
        return allDevices.size();
    }

    /**
     * Collects server infos for non-NVR devices; an NVR sub-device is listed only when its
     * nickname ends with "[CH1]", the suffix updateDeviceDisplayName gives the first channel, so
     * each NVR is represented by that one channel.
     */
    public List<AliDeviceInfo> getAliDeviceList() {
        List<AliDeviceInfo> list = new LinkedList<>();

        for (Device device : DeviceManager.getInstance().allDevices) {
            if (!device.isNVR) {
                if (device.isNVRSub) {
                    if (TextUtils.isEmpty(device.thisDevServerInfo.getNickName()) || !device.thisDevServerInfo.getNickName().endsWith("[CH1]")) {
                        continue;
                    }
                }

                list.add(device.thisDevServerInfo);
            }
        }

        // 排序
        Collections.sort(list, new Comparator<AliDeviceInfo>() {
            @Override
            public int compare(AliDeviceInfo info1, AliDeviceInfo info2) {
                try {
                    // Ascending, case-sensitive String order. An empty nickname on the left sorts
                    // after the other item; any exception, such as a right-hand item without a
                    // nickname, counts the pair as equal.
                    if (TextUtils.isEmpty(info1.getNickName())) {
                        return 1;    // 把昵称为null，放在最后
                    } else {
                        return info1.getNickName().compareTo(info2.getNickName());    // 升序
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return 0;
            }
        });

        return list;
    }

    //获取设备信息
    public AliDeviceInfo findAliDeviceInfo(String iotId) {
        // Returns the first matching info, or null. Devices without thisDevServerInfo are
        // skipped.
        AliDeviceInfo info = null;
        for (Device d : DeviceManager.getInstance().allDevices) {
            if (d.thisDevServerInfo != null && d.thisDevServerInfo.getIotId().equals(iotId)) {
                info = d.thisDevServerInfo;
                break;
            }
        }
        return info;
    }

    /**
     * Rebuilds allMainDevices from LTUserClient.devGroupList: devices absent from the config keep
     * their order at the front, then configured devices follow config order. With main devices A,
     * B, C and config C, A the result is B, C, A. It returns at once when either list is empty.
     */
    public void sortAndSaveDevices() {
        if (allMainDevices == null || allMainDevices.isEmpty() || LTUserClient.devGroupList == null || LTUserClient.devGroupList.isEmpty()) {
            return;
        }

        Map<String, Device> deviceMap = new HashMap<>();
        List<Device> ungroupedDevices = new ArrayList<>();
        for (Device device : allMainDevices) {
            if (device == null) {
                continue;
            }
            String deviceId = getDeviceId(device);
            if (deviceId == null) {
                Log.w(TAG, "sortAndSaveDevices: device has null deviceId, skipping");
                continue;
            }
            // Lower-case keys make the lookup below case-insensitive, matching the
            // equalsIgnoreCase test in the loop.
            deviceMap.put(deviceId.toLowerCase(), device);

            boolean inGroupList = false;
            for (GetAccountDeviceListConfigsRsp.devGroup group : LTUserClient.devGroupList) {
                if (group != null && group.getCloudID() != null && group.getCloudID().equalsIgnoreCase(deviceId)) {
                    inGroupList = true;
                    break;
                }
            }
            if (!inGroupList) {
                ungroupedDevices.add(device);
            }
        }

        // 未在分组配置中的设备排在前面，其余按分组配置的顺序
        List<Device> sortedDevices = new ArrayList<>(allMainDevices.size());
        sortedDevices.addAll(ungroupedDevices);
        for (GetAccountDeviceListConfigsRsp.devGroup group : LTUserClient.devGroupList) {
            if (group != null && group.getCloudID() != null) {
                Device device = deviceMap.get(group.getCloudID().toLowerCase());
                if (device != null) {
                    // A group name absent from LTUserClient.groupList leaves an empty title, the
                    // value getDevicesByGroup treats as ungrouped.
                    if (LTUserClient.groupList != null && LTUserClient.groupList.contains(group.getGroup())) {
                        device.groupTitle = group.getGroup();
                    } else {
                        device.groupTitle = "";
                    }
                    sortedDevices.add(device);
                }
            }
        }

        // A device named twice in the config appears twice in sortedDevices;
        // removeDuplicateMainDevices keeps its first position. setAllMainDevices then also locks
        // the "allMainDevices" literal inside lt_locker.
        synchronized (lt_locker) {
            allMainDevices.clear();
            removeDuplicateMainDevices(sortedDevices);
        }
    }

    /**
     * Moves the first main device whose getDeviceId equals deviceId, ignoring case, to the front.
     * Nothing is persisted here; PinToTopDev is the path that also uploads the order.
     */
    public void sortAndSaveDevices(String deviceId) {
        if (deviceId == null || deviceId.isEmpty()) {
            return;
        }

        // Locks the singleton itself, a different monitor from lt_locker and from the
        // "allMainDevices" literal.
        synchronized (this) {
            Device targetDevice = null;
            for (Device device : allMainDevices) {
                if (device != null && deviceId.equalsIgnoreCase(getDeviceId(device))) {
                    targetDevice = device;
                    break;
                }
            }
            if (targetDevice == null) {
                return;
            }
            allMainDevices.remove(targetDevice);
            allMainDevices.add(0, targetDevice);
        }
    }

    /**
     * Keeps the first device per key and replaces allMainDevices with the result. The key is
     * "productKey@deviceName" for cloud devices and the uid for others; a device with no usable
     * key, such as a cloud device lacking its product key, is dropped.
     */
    public void removeDuplicateMainDevices(List<Device> devices) {
        if (devices == null || devices.isEmpty()) {
            return;
        }

        Set<String> deviceIds = new HashSet<>();
        ArrayList<Device> uniqueDevices = new ArrayList<>();
        for (Device device : devices) {
            if (device == null) {
                continue;
            }
            String deviceId;
            if (device.devType == Device.DEVICE_TYPE_A_LI) {
                if (!TextUtils.isEmpty(device.password) && !TextUtils.isEmpty(device.username)) {
                    deviceId = device.password + "@" + device.username;
                } else {
                    deviceId = null;
                }
            } else if (!TextUtils.isEmpty(device.uid)) {
                deviceId = device.uid;
            } else {
                deviceId = null;
            }
            // Set.add returns false for a key already seen, which is how later duplicates are
            // skipped.
            if (TextUtils.isEmpty(deviceId) || !deviceIds.add(deviceId)) {
                continue;
            }
            uniqueDevices.add(device);
        }
        setAllMainDevices(uniqueDevices);
    }

    /**
     * Same keying and first-wins rule as removeDuplicateMainDevices, writing into allIpcDevices.
     */
    public void removeDuplicateIpcDevices(List<Device> devices) {
        if (devices == null || devices.isEmpty()) {
            return;
        }

        Set<String> deviceIds = new HashSet<>();
        ArrayList<Device> uniqueDevices = new ArrayList<>();
        for (Device device : devices) {
            if (device == null) {
                continue;
            }
            String deviceId;
            if (device.devType == Device.DEVICE_TYPE_A_LI) {
                if (!TextUtils.isEmpty(device.password) && !TextUtils.isEmpty(device.username)) {
                    deviceId = device.password + "@" + device.username;
                } else {
                    deviceId = null;
                }
            } else if (!TextUtils.isEmpty(device.uid)) {
                deviceId = device.uid;
            } else {
                deviceId = null;
            }
            if (TextUtils.isEmpty(deviceId) || !deviceIds.add(deviceId)) {
                continue;
            }
            uniqueDevices.add(device);
        }
        setAllIpcDevices(uniqueDevices);
    }

    /**
     * Same reordering as sortAndSaveDevices applied to allIpcDevices, except that cloud ids are
     * compared case-sensitively.
     */
    public void sortAndSaveIpcDevices() {
        if (allIpcDevices == null || allIpcDevices.isEmpty() || LTUserClient.devGroupList == null || LTUserClient.devGroupList.isEmpty()) {
            return;
        }

        Map<String, Device> deviceMap = new HashMap<>();
        List<Device> ungroupedDevices = new ArrayList<>();
        for (Device device : allIpcDevices) {
            if (device == null) {
                continue;
            }
            String deviceId = getDeviceId(device);
            deviceMap.put(deviceId, device);

            boolean inGroupList = false;
            for (GetAccountDeviceListConfigsRsp.devGroup group : LTUserClient.devGroupList) {
                if (group != null && group.getCloudID() != null && group.getCloudID().equals(deviceId)) {
                    inGroupList = true;
                    break;
                }
            }
            if (!inGroupList) {
                ungroupedDevices.add(device);
            }
        }

        List<Device> sortedDevices = new ArrayList<>(allIpcDevices.size());
        sortedDevices.addAll(ungroupedDevices);
        for (GetAccountDeviceListConfigsRsp.devGroup group : LTUserClient.devGroupList) {
            if (group != null && group.getCloudID() != null) {
                Device device = deviceMap.get(group.getCloudID());
                if (device != null) {
                    if (LTUserClient.groupList.contains(group.getGroup())) {
                        device.groupTitle = group.getGroup();
                    } else {
                        device.groupTitle = "";
                    }
                    sortedDevices.add(device);
                }
            }
        }

        // Java interns string literals, so this monitor is the same object setAllIpcDevices locks;
        // the nested lock is re-entrant.
        synchronized ("allIpcDevices") {
            allIpcDevices.clear();
            removeDuplicateIpcDevices(sortedDevices);
        }
    }

    /**
     * "productKey@deviceName" for cloud devices, such as "pk1@cam7", and the uid for every other
     * type; null only for a null device.
     */
    private static String getDeviceId(Device device) {
        if (device == null) {
            return null;
        }
        if (device.devType == Device.DEVICE_TYPE_A_LI) {
            return device.password + "@" + device.username;
        }
        return device.uid;
    }

    /**
     * Moves the device to the front of allMainDevices without locking, then uploads the order
     * through SaveSortDevices and posts 66581. An unknown uid still triggers the upload and the
     * event.
     */
    public void PinToTopDev(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        Device device = findDeviceFromUid(uid);
        if (device != null) {
            allMainDevices.remove(device);
            allMainDevices.add(0, device);
        }
        SaveSortDevices();
        EventBus.getDefault().post(EventMsg.NewMsg(66581, null));
    }

    /**
     * Returns a copy taken under the interned "allMainDevices" monitor; later list changes do not
     * affect it, though the Device objects are shared.
     */
    public ArrayList<Device> getAllMainDevices() {
        ArrayList<Device> devices = new ArrayList<>();
        synchronized ("allMainDevices") {
            devices.addAll(allMainDevices);
        }
        return devices;
    }

    /**
     * Replaces the contents rather than the list object, so references to allMainDevices held
     * elsewhere see the new order.
     */
    public void setAllMainDevices(ArrayList<Device> devices) {
        synchronized ("allMainDevices") {
            allMainDevices.clear();
            allMainDevices.addAll(devices);
        }
    }

    /**
     * Same as setAllMainDevices for allIpcDevices, under the interned "allIpcDevices" monitor.
     */
    public void setAllIpcDevices(ArrayList<Device> devices) {
        synchronized ("allIpcDevices") {
            allIpcDevices.clear();
            allIpcDevices.addAll(devices);
        }
    }

    /**
     * Rebuilds devGroupList from the current main-device order before uploading; the in-memory
     * list changes at once, and the two preference copies are written only after a successful
     * upload.
     */
    public void SaveSortDevices() {
        LTUserClient.devGroupList = getDevGroupList();
        CwUserClient.getInstance().setAccountConfigs(LTUserClient.devGroupList, LTUserClient.groupList, new CwUserClient.setAccountConfigsCallBack() {
            @Override
            public void setConfigsCallback(boolean result, int errorCode) {
                if (result) {
                    PreferencesStore.saveDevGroupList(P2PApplication.getInstance(), PreferencesStoreCw.GetOwnerLoginPhoneNumber(P2PApplication.getInstance()), LTUserClient.devGroupList);
                    PreferencesStore.saveStringList(P2PApplication.getInstance(), PreferencesStoreCw.GetOwnerLoginPhoneNumber(P2PApplication.getInstance()), LTUserClient.groupList);
                } else {
                    Log.d("setAccountConfigs", "setConfigsCallback: 失败");
                }
            }
        });
    }

    /**
     * One entry per main device in display order, keyed like getDeviceId, with an empty title for
     * ungrouped devices; sortAndSaveDevices reads this order back.
     */
    public ArrayList<GetAccountDeviceListConfigsRsp.devGroup> getDevGroupList() {
        ArrayList<GetAccountDeviceListConfigsRsp.devGroup> groups = new ArrayList<>();
        for (Device device : getAllMainDevices()) {
            if (device == null) {
                continue;
            }
            GetAccountDeviceListConfigsRsp.devGroup group = new GetAccountDeviceListConfigsRsp.devGroup();
            if (device.devType == Device.DEVICE_TYPE_A_LI) {
                group.setCloudID(device.password + "@" + device.username);
            } else {
                group.setCloudID(device.uid);
            }
            group.setGroup(device.groupTitle);
            groups.add(group);
        }
        return groups;
    }

    /**
     * A null or empty group name returns the devices with no group title; any other name returns
     * exact, case-sensitive matches.
     */
    public ArrayList<Device> getDevicesByGroup(String groupName) {
        ArrayList<Device> devices = new ArrayList<>();
        for (Device device : getAllMainDevices()) {
            if (device == null) {
                continue;
            }
            if (TextUtils.isEmpty(groupName) && TextUtils.isEmpty(device.groupTitle)) {
                devices.add(device);
            } else if (!TextUtils.isEmpty(groupName) && !TextUtils.isEmpty(device.groupTitle) && groupName.equals(device.groupTitle)) {
                devices.add(device);
            }
        }
        return devices;
    }

    /**
     * Nicknames are stored as "title-area"; these helpers build and split that form.
     */
    public static class DeviceName {
        /**
         * Appends the device's area after a '-': name "Cam" with area "Hall" gives "Cam-Hall", and
         * no area gives "Cam".
         */
        public static String fromChangeName(Device device, String name) {
            String title;

            if (TextUtils.isEmpty(device.areaName)) {
                title = name;
            } else {
                title = name + "-" + device.areaName;
            }

            return title;
        }

        /**
         * Joins the current title and the new room: "Cam" and "Hall" give "Cam-Hall", and an empty
         * new room gives the title alone.
         */
        public static String fromChangeRoom(Device d, String newRoomName, String oldRoomName) {
            String title;

            if (newRoomName == null || newRoomName.equals("")) {
                title = d.titleName;
            } else {
                title = d.titleName + "-" + newRoomName;
            }

            return title;
        }

        /**
         * Strips one trailing '-': "Cam-" gives "Cam" and "Cam--" gives "Cam-". Other names,
         * including ones with an inner '-', come back unchanged, and a null name comes back as
         * null.
         */
        public static String getTitleName(String devName) {
            try {
                if (devName.endsWith("-")) {
                    devName = devName.substring(0, devName.lastIndexOf("-"));
                }
            } catch (Exception e) {

            }

            return devName;
        }

        /**
         * Returns the second '-'-separated token: "A-B-C" gives "B", and a name without '-' or a
         * null name gives "".
         */
        public static String getAreaName(String devName) {
            String areaName = "";
            try {
                areaName = devName.split("-")[1];
            } catch (Exception e) {
            }
            return areaName;
        }
    }

    /**
     * Packs the area and three Device indices into one string: fields joined by "S", with each '-'
     * written as "M" so negative numbers survive. Decoding splits on "S", so the area must contain
     * no 'S' or the fields shift.
     */
    public static class OpenKeyStrName {
        public static final String spliter_str = "S";

        public static final String minus_str = "M";

        /**
         * Area "Hall" with commonlyUsed -1, inAreaIndex 0 and devTypeIndex 2 gives "HallSM1S0S2".
         */
        public static String fromChangeRoom(Device dev, String strTitle, String strArea) {
            String ret;
            String strCommUseIndex = String.valueOf(dev.commonlyUsed);
            String strInThisAreaIndex = String.valueOf(dev.inAreaIndex);
            String strDevTypeIndex = String.valueOf(dev.devTypeIndex);


            try {
                strArea = strArea.replace("-", minus_str);
                strCommUseIndex = strCommUseIndex.replace("-", minus_str);
                strInThisAreaIndex = strInThisAreaIndex.replace("-", minus_str);
                strDevTypeIndex = strDevTypeIndex.replace("-", minus_str);

            } catch (Exception e) {
                e.printStackTrace();
            }

            ret = strArea +
                    spliter_str + strCommUseIndex +
                    spliter_str + strInThisAreaIndex +
                    spliter_str + strDevTypeIndex;

            return ret;
        }

        /**
         * Reads field 1: "HallSM1S0S2" splits into Hall, M1, 0, 2, and "M1" becomes -1. A
         * malformed key yields -1.
         */
        public static int getCommUsedIndex(String opKey) {
            String strCommUseIndex;
            int nCommUseIndex = -1;

            try {
                strCommUseIndex = opKey.split(spliter_str)[1];
                strCommUseIndex = strCommUseIndex.replace(minus_str, "-");
                nCommUseIndex = Integer.parseInt(strCommUseIndex);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return nCommUseIndex;
        }

        /**
         * Reads field 2 the same way; a malformed key yields 0.
         */
        public static int getInAreaIndex(String opKey) {
            String strInThisAreaIndex;
            int nInThisAreaIndex = 0;
            try {
                strInThisAreaIndex = opKey.split(spliter_str)[2];
                strInThisAreaIndex = strInThisAreaIndex.replace(minus_str, "-");
                nInThisAreaIndex = Integer.parseInt(strInThisAreaIndex);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return nInThisAreaIndex;
        }

        /**
         * Reads field 3 the same way; a malformed key yields 0.
         */
        public static int getDevTypeIndex(String opKey) {
            String strDevTypeIndex;
            int devTypeIndex = 0;
            try {
                strDevTypeIndex = opKey.split(spliter_str)[3];
                strDevTypeIndex = strDevTypeIndex.replace(minus_str, "-");
                devTypeIndex = Integer.parseInt(strDevTypeIndex);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return devTypeIndex;
        }
    }

    /**
     * Starts the LT SDK under lt_locker. The account is GlobalData.openId or, when that is empty,
     * the stored login openId. Listener, key, account and area node are all set before start(),
     * which comes last. It needs gClientLT, which init assigns, and returns 0.
     */
    public int initLtSDK() {
        String account;
        synchronized (getInstance().lt_locker) {
            account = GlobalData.openId;
            if (TextUtils.isEmpty(account)) {
                PreferencesStore.LoginAiotInfo aiot = PreferencesStore.getLoginAiotInfo(P2PApplication.getInstance());
                if (!TextUtils.isEmpty(aiot.aiotOpenId)) {
                    account = aiot.aiotOpenId;
                }
            }

            VersionManager.getInstance().setContext(P2PApplication.getInstance());
            GlnkService.supported();
            gClientLT.init(P2PApplication.getInstance());
            gClientLT.setLogSwitch(0);
            gClientLT.setGlnkServiceListener(mGlnkServiceListener);
            String key = "YOUR_GLNK_SDK_KEY";
            gClientLT.setSDKKey(key);
            // The account can still be empty when neither source has an openId.
            gClientLT.setAccountInfo(account);
            gClientLT.setAreaNodeName(PreferencesStore.getAiotInfo(P2PApplication.getInstance()).getNodeName);
            gClientLT.start();
        }

        return 0;
    }

    /**
     * Callbacks from GlnkService that keep the LtGlobalData caches and the matching Device in step
     * with device state and post EventBus refresh codes.
     */
    public GlnkServiceListener mGlnkServiceListener = new GlnkServiceListener() {
        @Override
        public void onChanged(String gid, int i) {
            super.onChanged(gid, i);
            int status;
            String strOnLineTip;
            // Any positive i counts as online, zero or negative as offline.
            if (i > 0) {
                strOnLineTip = "内网设备===";
                status = Device.STATE_DEVICE_ONLINE;
            } else {
                strOnLineTip = "设备离线====";
                status = Device.STATE_DEVICE_OFFLINE;
            }
            Log.i("initLtSdk", strOnLineTip);
            try {
                Device device = DeviceManager.getInstance().findDeviceFromUid(gid);
                if (device != null) {
                    // Only a real change updates the cache and loginState. Going online with
                    // ownerflag 1 and isSendBindNotifyFlag set sends the bind again; going offline
                    // asks for extended info, answered in gooDevExtInfoCb with the last online
                    // time.
                    if (status != device.loginState) {
                        LtGlobalData.ltDeviceOnlineStatusHashMap.put(gid, status);
                        device.loginState = status;
                        if (device.loginState == Device.STATE_DEVICE_ONLINE) {
                            if ((device.ownerflag == 1) && (device.isSendBindNotifyFlag)) {
                                DeviceManager.sendOpenId2Aiot99(device, gid, false);
                            }
                        } else {
                            GlnkService.getInstance().getDevExtInfo(gid);
                        }

                    }


                    // Runs on every online callback, changed or not: channels 0-1 for gun-ball,
                    // 0-3 for NVRs and 0 otherwise, matching the counts clearPreGlnkPlayerById
                    // releases.
                    if (device.loginState == Device.STATE_DEVICE_ONLINE) {
                        if (device.isGunBall) {
                            for (int i2 = 0; i2 < 2; i2++) {
                                createPreConnect(device, i2);
                            }
                        } else if (device.isNVR) {
                            for (int i2 = 0; i2 < 4; i2++) {
                                createPreConnect(device, i2);
                            }
                        } else {
                            createPreConnect(device, 0);
                        }

                        EventBus.getDefault().post(EventMsg.NewMsg(66569, gid));

                        // BindDevState carries the raw i value, not a Device state constant.
                        BindDevState devState = new BindDevState(gid, i);

                        EventBus.getDefault().post(EventMsg.NewMsg(66568, devState));
                    }

                    // 每次设备重新上线时，获取device数据，刷新视频列表和详情列表
                    if (device.loginState == Device.STATE_DEVICE_ONLINE) {
                        // The getting flag is set before the listener call, so later online
                        // callbacks do not start a second fetch while either flag is true.
                        if (!device.isLtGettingProperty && !device.isLtGettedProperty) {
                            device.isLtGettingProperty = true;
                            LtDeviceManager.getInstance().setLtDeviceChannelListener(device);
                        }
                    }

                } else {
                    // For a gid not in the lists the cache is updated only when it already holds a
                    // different value; an absent entry is not created here.
                    Integer currentStatus = LtGlobalData.ltDeviceOnlineStatusHashMap.get(gid);

                    if (currentStatus != null && status != currentStatus.intValue()) {
                        LtGlobalData.ltDeviceOnlineStatusHashMap.put(gid, status);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        protected void onDevAbilityCallBack(String gid, String abilitystrXml) {
            // Cached before the lookup so createNewLtDevice can pick the string up if the device
            // is added later.
            LtGlobalData.ltDeviceAbilityHashMap.put(gid, abilitystrXml);

            Device device = DeviceManager.getInstance().findDeviceFromUid(gid);
            if (device != null) {

                device.allCaps = abilitystrXml;
                device.gunBallCaps = abilitystrXml;
                // Persisted under GunBallAllCaps or IpcAllCaps, the keys parsePropretyObject and
                // parseExtraCaps compare against; NVR strings are not stored.
                if (device.isGunBall) {
                    DevicePreferences.saveString(P2PApplication.getInstance(), gid, "GunBallAllCaps", abilitystrXml);
                } else if (!device.isNVR) {
                    DevicePreferences.saveString(P2PApplication.getInstance(), gid, "IpcAllCaps", abilitystrXml);
                }

                // NVRs get these three flags unconditionally; other devices take support4G from
                // the "mobile_net" token alone, overwriting any value set from product keys.
                if (device.isNVR) {
                    device.ipcOnlineUpdateSupport = true;
                    device.alarmPushSettingSupport = true;
                    device.nvrRebootSupport = true;
                } else {
                    device.support4G = abilitystrXml.contains("mobile_net");
                }
            }
            // Posted even when no device matches the gid.
            EventBus.getDefault().post(EventMsg.NewMsg(66569, gid));
        }

        @Override
        public void onCloudAuthResult(int i, String s) {
            super.onCloudAuthResult(i, s);
        }

        @Override
        public void onSdkKeyAuthResult(int i, String s) {
            super.onSdkKeyAuthResult(i, s);
        }

        @Override
        public void onDevLbsSvrTimeStamp(int i, String s) {
            super.onDevLbsSvrTimeStamp(i, s);
        }

        @Override
        protected void onGooSvrAlarmPushCallBack(String gid, String abilitystrXml) {
            super.onGooSvrAlarmPushCallBack(gid, abilitystrXml);
        }

        @Override
        protected void onDevBindSateCallBack(String gid, String resultStr, String openid) {
            super.onDevBindSateCallBack(gid, resultStr, openid);
        }

        @Override
        protected void onGooSvrTransMsgRsp(byte[] data, int len, int type, int seq, byte[] extra, int extra_len) {
            super.onGooSvrTransMsgRsp(data, len, type, seq, extra, extra_len);
            new String(data);
        }

        @Override
        protected void onGooSvrDDStateTips(String gid, int alarm_type, int dd_state, int vir_no, String alarmtime, String alarm_img_path) {
            super.onGooSvrDDStateTips(gid, alarm_type, dd_state, vir_no, alarmtime, alarm_img_path);

            // Broadcasts each alarm with its gid, virtual channel, time and image path before the
            // state is examined.
            Intent intent = new Intent();
            intent.setAction("com.example.corn.player");
            intent.putExtra("sGid", gid);
            intent.putExtra("nVirNo", vir_no);
            intent.putExtra("sAlarmTime", alarmtime);
            intent.putExtra("sImgPath", alarm_img_path);
            P2PApplication.getInstance().sendBroadcast(intent);
            // For state 33 with a gid, ltPush operation 3 is sent for a single entry with channel
            // 0, alarm type 0, push mode 1 and switch state 0; the callback ignores the result.
            if (dd_state == 33) {
                if (TextUtils.isEmpty(gid)) {
                    return;
                }
                //打开设备的推送开关
                List<LTPushRequestModel.DevListDTO> devlist = new ArrayList<>();
                LTPushRequestModel.DevListDTO pushDev = new LTPushRequestModel.DevListDTO();
                pushDev.setGid(gid);
                pushDev.setChannelNo(0);
                pushDev.setAlarmType(0);
                pushDev.setPushMode(1);
                pushDev.setSwitchState(0);
                pushDev.setCompanyId("YOUR_LT_COMPANY_ID");
                devlist.add(pushDev);
                CwUserClient.getInstance().ltPush(3, devlist, new CwUserClient.ltPushCallBack() {
                    @Override
                    public void pushCallback(boolean result, int errorCode) {

                    }
                });
                // 66576 is posted one second later. new Handler() binds to the calling thread's
                // Looper, so this path needs a thread that has one.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(EventMsg.NewMsg(66576, ""));
                    }
                }, 1000);
            }
        }

        @Override
        protected void gooDevExtInfoCb(String gid, int lastOnlineTime) {
            super.gooDevExtInfoCb(gid, lastOnlineTime);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // lastOnlineTime is in seconds; multiplying by 1000L widens to long first, since an
            // int product such as 1700000000 * 1000 would overflow. The date is formatted in the
            // default time zone.
            Date date = new Date(lastOnlineTime * 1000L);
            String lastTime = simpleDateFormat.format(date);
            // Cached for createNewLtDevice, copied onto the device when registered, and followed
            // by 66569 either way.
            LtGlobalData.ltDeviceOfflineTimeHashMap.put(gid, lastTime);
            Device device = DeviceManager.getInstance().findDeviceFromUid(gid);
            if (null != device) {
                device.devOfflineTime = lastTime;
            }

            EventBus.getDefault().post(EventMsg.NewMsg(66569, gid));
        }
    };

    /**
     * The key is uid plus channelNumber as text, so channel 0 of "G1" is "G10".
     */
    public PreGlnkPlayer getPreGlnkPlayer(Device device) {
        return preGlnkPlayerMap.get(device.uid + device.channelNumber);
    }

    /**
     * Releases channel 0, plus channel 1 for gun-ball devices and channels 1 to 3 for NVRs,
     * matching the pre-connects. Only this device's states are removed from the state map.
     */
    public void clearPreGlnkPlayerById(Device device) {
        // 2 channels for gun-ball, 4 for NVRs and 1 otherwise; gun-ball is tested first.
        int channels = device.isGunBall ? 2 : (device.isNVR ? 4 : 1);
        if (preGlnkPlayerMap != null && !preGlnkPlayerMap.isEmpty()) {
            PreGlnkPlayer player = preGlnkPlayerMap.get(device.uid + "0");
            if (player != null) {
                player.release();
                preGlnkPlayerMap.remove(device.uid + "0");
            }

            for (int ch = 1; ch < channels; ch++) {
                PreGlnkPlayer subPlayer = preGlnkPlayerMap.get(device.uid + ch);
                if (subPlayer != null) {
                    subPlayer.release();
                    preGlnkPlayerMap.remove(device.uid + ch);
                }
            }
        }
        if (prePlayerStateMap != null && !prePlayerStateMap.isEmpty()) {
            for (int ch = 0; ch < channels; ch++) {
                prePlayerStateMap.remove(device.uid + ch);
            }
        }
    }
    /**
     * Releases every player before clearing the map, then drops every state entry.
     */
    public void clearPreGlnkPlayer() {
        if (preGlnkPlayerMap != null && !preGlnkPlayerMap.isEmpty()) {
            for (PreGlnkPlayer player : preGlnkPlayerMap.values()) {
                player.release();
            }
            preGlnkPlayerMap.clear();
        }
        if (prePlayerStateMap != null && !prePlayerStateMap.isEmpty()) {
            prePlayerStateMap.clear();
        }
    }

    /**
     * Static entry used by removeDevice; it affects only this device's players and states.
     */
    public static void removeDeviceDataChannel(Device device) {
        DeviceManager deviceManager = DeviceManager.getInstance();
        deviceManager.clearPreGlnkPlayerById(device);
    }

    /**
     * Also empties the online-status cache; afterwards onChanged no longer records status for gids
     * outside the lists, since that branch only updates existing entries.
     */
    public static void removeAllDeviceDataChannel() {
        DeviceManager deviceManager = DeviceManager.getInstance();
        deviceManager.clearPreGlnkPlayer();
        if (!LtGlobalData.ltDeviceOnlineStatusHashMap.isEmpty()) {
            LtGlobalData.ltDeviceOnlineStatusHashMap.clear();
        }
    }


    /**
     * Sends command 1125 with BINDUSER set to the current openid, or to "" when logoutflag is
     * true, for example <REQUEST_PARAM appType="0" BINDUSER="" />. The openid falls back to the
     * stored login info.
     */
    public static void sendOpenId2Aiot99(DeviceManager.Device clickDevice, String Did, boolean logoutflag) {
        String openid = GlobalData.openId;
        String strPlayerAddXml;
        if (TextUtils.isEmpty(openid)) {
            PreferencesStore.LoginAiotInfo aiotInfo = PreferencesStore.getLoginAiotInfo(P2PApplication.getInstance());
            if (!TextUtils.isEmpty(aiotInfo.aiotOpenId)) {
                openid = aiotInfo.aiotOpenId;
            }
        }
        LanSettingCtrl mCtrl = new LanSettingCtrl(Did, -1, "", "");
        if (logoutflag == true) {
            strPlayerAddXml = "<REQUEST_PARAM appType=\"0\"" + " BINDUSER=\"" + "" + "\" />";
            mCtrl.P2PSystemControl(clickDevice, 1125, strPlayerAddXml);
            clickDevice.isSendBindNotifyFlag = true;
        } else {
            // Without an openid nothing is sent and isSendBindNotifyFlag keeps its value; whenever
            // the command is sent, the flag is set right after the call without waiting on any
            // result.
            if (!TextUtils.isEmpty(openid)) {
                strPlayerAddXml = "<REQUEST_PARAM appType=\"0\"" + " BINDUSER=\"" + openid + "\" />";
                mCtrl.P2PSystemControl(clickDevice, 1125, strPlayerAddXml);
                clickDevice.isSendBindNotifyFlag = true;
            }

        }

    }

    /**
     * Payload of event 66568: the gid and the raw i value from onChanged, positive meaning online.
     */
    public static class BindDevState {
        public String gid;
        public int state;

        /**
         * BindDevState
         *
         * @param gidStr   gid
         * @param stateStr state
         */
        protected BindDevState(String gidStr, int stateStr) {
            gid = gidStr;
            state = stateStr;
        }
    }


    /**
     * Only devices with a DTO, which configureLtDevice sets, get players. A player is created once
     * per uid and channel, together with its state entry, then connected or disconnected according
     * to the current loginState.
     */
    private void createPreConnect(Device device, int channel) {
        if (device.getDeviceModelDTO() == null) {
            return;
        }
        PreGlnkPlayer preGlnkPlayer = preGlnkPlayerMap.get(device.uid + channel);
        if (preGlnkPlayer == null) {
            // The constructor receives uid and credentials but no channel; the channel appears
            // only in the map key.
            preGlnkPlayer = new PreGlnkPlayer(device.uid, device.duser, device.dpwd, true);

            PrePlayerState finalPrePlayerState = new PrePlayerState();
            finalPrePlayerState.setDeviceId(device.uid);
            // The listener writes into this channel's state object and passes it to notifyUi;
            // success sets state 1 and failure state 0, both after stamping the end time.
            preGlnkPlayer.setPreChannelListener(new PreChannelListener() {

                @Override
                public void onConnected(int streamType, int startTaskId) {
                    finalPrePlayerState.setState(1);
                    finalPrePlayerState.setEndConnectTime(SystemClock.elapsedRealtime());
                    long endTime = finalPrePlayerState.getEndConnectTime();
                    long startTime = finalPrePlayerState.getStartConnectTime();
                    notifyUi(finalPrePlayerState);
                }

                @Override
                public void onConnectFailed(int errorCode) {
                    finalPrePlayerState.setEndConnectTime(SystemClock.elapsedRealtime());
                    finalPrePlayerState.setState(0);
                    long endTime = finalPrePlayerState.getEndConnectTime();
                    long startTime = finalPrePlayerState.getStartConnectTime();
                    notifyUi(finalPrePlayerState);
                }
            });
            preGlnkPlayerMap.put(device.uid + channel, preGlnkPlayer);
            prePlayerStateMap.put(device.uid + channel, finalPrePlayerState);
        }
        // The start time is stamped just before connect, so the later end time covers the connect
        // attempt.
        PrePlayerState prePlayerState = prePlayerStateMap.get(device.uid + channel);
        if (device.loginState == Device.STATE_DEVICE_ONLINE) {
            if (prePlayerState!=null) {
                prePlayerState.setStartConnectTime(SystemClock.elapsedRealtime());
            }
            preGlnkPlayer.connect();
        } else {
            // Offline devices publish state 0 at once, before disconnect.
            if (prePlayerState!=null) {
                prePlayerState.setState(0);
                long endTime = prePlayerState.getEndConnectTime();
                long startTime = prePlayerState.getStartConnectTime();
                notifyUi(prePlayerState);
            }
            preGlnkPlayer.disconnect();
        }
    }

    /**
     * Stores the cost time on the device after success, or -1 after failure, and publishes the
     * state; states without a device id or for an unknown device are dropped.
     */
    private void notifyUi(PrePlayerState prePlayerState) {
        int state = prePlayerState.getState();
        long costTime = prePlayerState.getCostTime();

        String deviceId = prePlayerState.getDeviceId();
        if (!TextUtils.isEmpty(deviceId)) {
            Device device = findDeviceFromUid(deviceId);
            if (device != null) {
                if (state == 1) {
                    //连接成功
                    device.setPreConnectTime(costTime);
                } else {
                    device.setPreConnectTime(-1);
                }
                playerStateMutableLiveData.postValue(prePlayerState);

            }

        }
    }



    /**
     * Per-device model shared by cloud devices, LT devices and the channel entries built for NVRs
     * and gun-ball devices; many fields are written from SDK and network callbacks.
     */
    public static class Device implements Serializable {

        /**
         * 设备唯一标识
         */
        public String uid;

        /**
         * 阿里设备时为DeviceName
         */
        public String username;

        /**
         * 阿里设备时为ProductKey
         */
        public String password;

        private String channelListJson;//通道列表
        private Object prePointList;//预置点列表

        public String locationInfo;
        private Integer uploadLocation;//设备是否上传位置信息
        public String ipcVersion;//ipc版本
        public String mcuversion;
        public int splitMode = 1;   //界面分屏显示模式
        /**
         * 2 is also the default read from CacheUtils when nothing is cached.
         */
        private int isMute = 2;  //是否声音静音

        private int monitorMode;
        public int streamVideoQuality = 1;

        /**
         * Compared against STATE_DEVICE_ONLINE and STATE_DEVICE_OFFLINE; setDeviceStatusAndAbility
         * can also store 1 when no status is cached.
         */
        public int loginState = STATE_DEVICE_OFFLINE;
        public int devStatus = -1;



        public boolean isLanDevice = false;
        public boolean isNVR = false;            //NVR设备标志(nodeType为“GATEWAY”)
        public boolean isGateWay = false;        //gateway设备，这个标志有别于isNVR
        public boolean isNVRSub = false;          //gateway子设备，nvr子设备或门铃所在的设备
        public boolean isGunBall = false;
        public boolean isAllow = false;
        /**
         * LT id type copied by configureLtDevice: 1 sets isNVR and 2 sets isGunBall.
         */
        public Integer gidtype;
        public int storagerid = -1;

        public boolean share_support = P2PDefines.isShareDeviceEnable;

        // monitor channels
        public Integer channelNumber = 0;
        /**
         * LT channel entries take the full channel count, and gun-ball devices get 2 in
         * handleGunBallDevice.
         */
        public int channelCounts = 1;

        public int devType = -99;   //设备类型，-99表示未赋值

        public int enjoyPackage = -99;
        public  String alarmFreq = "";
        public boolean isActiveG4 = true;
        public  boolean isFirmWareUpgrade = false;
        public  String devOfflineTime = "";
        public  int devOnlineStatus = -99;
        public  int pilotPowerLight = -99;
        public  int cruisesSwitch = -99;
        public  int guardPosition = -99;
        public  boolean mobleLicense = true;

        //gateway下挂的子设备列表
        public LinkedList<Device> subDevicesList;

        public AliDeviceInfo thisDevServerInfo;

        public List<CtCloundSysInfoRsp.DataDTO> ctCloudInfo;


        public boolean isStartPlaying = false; // 是否开始播放，用来控制设备播放状态
        /**
         * Set by sendOpenId2Aiot99 once a bind command is sent; onChanged sends the bind again on
         * reconnect only while it is true.
         */
        public boolean isSendBindNotifyFlag = false;
        public boolean isSelected = false; // 是否选中添加到预览列表
        public boolean isExpand = false;

        /**
         * Guard pair for the property fetch that onChanged starts through LtDeviceManager.
         */
        public boolean isLtGettingProperty = false; // 是否正在获取设备属性
        public boolean isLtGettedProperty = false; // 完成获取设备属性

        //ipc设备缩略图路径
        public String thumbnailPath;

        public Object getPrePointList() {
            return prePointList;
        }

        /**
         * Channel entries built by handleNvrDevice and queryNvrChannelListStatus; setChannelList
         * can replace the list object, and both builders clear whatever object is current.
         */
        public LinkedList<Device> mSubChannelList = new LinkedList<Device>();

        public void setPrePointList(Object prePointList) {
            this.prePointList = prePointList;
        }

        public String getChannelListJson() {
            return channelListJson;
        }

        public void setChannelListJson(String channelListJson) {
            this.channelListJson = channelListJson;
        }

        public LinkedList<Device> getChannelList() {
            return mSubChannelList;
        }

        public void setChannelList(LinkedList<Device> mSubChannelList) {
            this.mSubChannelList = mSubChannelList;
        }

        public String ownerAccount = "";
        public String groupTitle = "";


        /**
         * Returns monitoringMode, filled from device properties, not the monitorMode field written
         * by setMonitorMode; the result is -1 when the capability is absent or when the device is
         * shared and settings are not permitted.
         */
        public int getMonitorMode() {
            if (monitorModeSupport) {
                if (sharedByOther && !isSettingsSupport)
                    return -1;
                else
                    return monitoringMode;
            } else {
                return -1;
            }
        }


        public void setMonitorMode(int monitorMode) {
            this.monitorMode = monitorMode;
        }

        /**
         * Reads the cache on every call: cloud devices use "mute_" + uid, others add "_" +
         * channelNumber; with an empty uid the value in memory is returned.
         */
        public int getIsMute() {
            if (!TextUtils.isEmpty(uid)) {
                if (devType == DEVICE_TYPE_A_LI) {
                    isMute = CacheUtils.getInt(DeviceManager.PREFIX_MUTE_SP + uid, 2);
                } else {
                    isMute = CacheUtils.getInt(DeviceManager.PREFIX_MUTE_SP + uid + "_" + channelNumber, 2);
                }
            }
            return isMute;
        }

        /**
         * Writes the cache under the same key getIsMute reads, then the field.
         */
        public void setIsMute(int isMute) {
            if (!TextUtils.isEmpty(uid)) {
                if (devType == DEVICE_TYPE_A_LI) {
                    CacheUtils.cache(DeviceManager.PREFIX_MUTE_SP + uid, isMute);
                } else {
                    CacheUtils.cache(DeviceManager.PREFIX_MUTE_SP + uid + "_" + channelNumber, isMute);
                }
            }
            this.isMute = isMute;
        }

        /**
         * index selects the channel only for non-cloud devices; cloud devices share one key per
         * uid. The default is 1.
         */
        public int getStreamVideoQuality(int index) {
            if (!TextUtils.isEmpty(uid)) {
                if (devType == DEVICE_TYPE_A_LI) {
                    streamVideoQuality = CacheUtils.getInt(DeviceManager.PREFIX_HD_SP + uid, 1);
                } else {
                    streamVideoQuality = CacheUtils.getInt(DeviceManager.PREFIX_HD_SP + uid + "_" + index, 1);
                }
            }
            return streamVideoQuality;
        }

        /**
         * Writes the key getStreamVideoQuality reads for the same index.
         */
        public void setStreamVideoQuality(int streamVideoQuality, int index) {
            if (!TextUtils.isEmpty(uid)) {
                if (devType == DEVICE_TYPE_A_LI) {
                    CacheUtils.cache(DeviceManager.PREFIX_HD_SP + uid, streamVideoQuality);
                } else {
                    CacheUtils.cache(DeviceManager.PREFIX_HD_SP + uid + "_" + index, streamVideoQuality);
                }
            }
            this.streamVideoQuality = streamVideoQuality;
        }

        LanSettingCtrl lanSettingCtrl = null;

        /**
         * Used for channel entries, whose uid and other fields are set afterwards by the builders.
         */
        public Device() {

        }

        public Device(String uid) {
            this.uid = uid;
        }

        public Device(boolean isLanDevice) {
            this.isLanDevice = isLanDevice;
        }

        public LTLoginAndDeviceListModel.DlistDTO getDeviceModelDTO() {
            return deviceModelDTO;
        }

        public void setDeviceModelDTO(LTLoginAndDeviceListModel.DlistDTO deviceModelDTO) {
            this.deviceModelDTO = deviceModelDTO;
        }

        private LTLoginAndDeviceListModel.DlistDTO deviceModelDTO;

        /**
         * Requests the ability string from the device asynchronously. Success stores it in
         * gunBallCaps or allCaps, persists it and parses it; each failure schedules one more
         * attempt 1500 ms later through EffectInVisiableHandler.
         */
        public void getAbility() {
            if (!TextUtils.isEmpty(uid)) {
                lanSettingCtrl = new LanSettingCtrl(uid, -1, "", "");
                lanSettingCtrl.getAbilityCaps(-1, new ResultCallBack() {
                    @Override
                    public void onComplete(boolean result, Object data) {
                        if (result) {
                            if (isGunBall) {
                                gunBallCaps = (String) data;
                                if (!TextUtils.isEmpty(gunBallCaps)) {
                                    DevicePreferences.saveString(P2PApplication.getInstance(), uid, "GunBallAllCaps", gunBallCaps);
                                    parseAbilityString(gunBallCaps);
                                }

                            } else {
                                allCaps = (String) data;
                                if (!TextUtils.isEmpty(allCaps)) {
                                    DevicePreferences.saveString(P2PApplication.getInstance(), uid, "IpcAllCaps", allCaps);
                                    parseAbilityString(allCaps);
                                }

                            }
                            isGetDeviceAbility = true;
                        } else {
                            isGetDeviceAbility = false;

                            // 获取失败，延时后重新获取
                            mtimeHandler = new EffectInVisiableHandler();
                            // The handler is created inside the callback, so it binds to that
                            // thread's Looper and the callback thread needs one.
                            Message msgObj = mtimeHandler.obtainMessage(MSG_CALLBACK_DEVSTATE);
                            mtimeHandler.sendMessageDelayed(msgObj, 1500);
                        }
                    }
                });
            }
        }

        public String getIpcVersion() {
            return ipcVersion;
        }

        public void setIpcVersion(String ipcVersion) {
            this.ipcVersion = ipcVersion;
        }

        /**
         * Cost time of the last successful pre-connect as reported by PrePlayerState, or -1 after
         * a failed one.
         */
        public long getPreConnectTime() {
            return preConnectTime;
        }

        public void setPreConnectTime(long preConnectTime) {
            this.preConnectTime = preConnectTime;
        }

        public void setLocationInfo(String locationInfo) {
            this.locationInfo = locationInfo;
        }

        public void setUploadLocation(Integer uploadLocation) {
            this.uploadLocation = uploadLocation;
        }

        public Integer getUploadLocation() {
            return uploadLocation;
        }

        public String getLocationInfo() {
            return locationInfo;
        }

        public static final int DEVICE_TYPE_A_LI = 1; //阿里设备
        public static final int DEVICE_TYPE_LANG_TAO = 2; //朗涛设备
        //设备的状态
        public static final int STATE_DEVICE_INIT = -999;
        /**
         * Large negative values, distinct from the 0/1 channel states kept in status.
         */
        public static final int STATE_DEVICE_ONLINE = -1000;
        public static final int STATE_DEVICE_OFFLINE = -1001;

        public int netWorkType = -99;       //网络状态，即所使用的是哪种网络，-99表示未赋值

        private long preConnectTime;


        public String protocol = "";
        public boolean isRealDevice = true;

        public boolean dfog;
        public boolean wiper;
        public String SIP = "";
        public int SPort = -1;
        public int pdTracking = -99;
        public int areaScanning = -99;

        public int channel_num = 1;
        public String channel_status = "";
        public int ChannelNumber = 1;

        public String nvrProtocol = "";
        public String subList = "";

        public String title = "";

        public int status = 1;  //设备上下线状态，1在线，其他为不在线

        /**
         * In the (hh + 12) * 60 + mm encoding used by parsePropretyObject, the default 1200 is 20
         * * 60, an offset of +8:00.
         */
        public int timeZone = 1200;

        /**
         * Created only after a failed getAbility.
         */
        private EffectInVisiableHandler mtimeHandler;

        public String duser;
        public String dpwd;
        public Integer did;
        public Integer ownerflag;
        public int isForward = -1;
        public int online = -1;

        public boolean isNvrNoAddPlaySubDevice = false; // 添加到播放列表标志

        public long lanUserHandle = 0L;

        /**
         * Defaults to 2, the value of DEV_PRODUCT_TYPE_ZL99.
         */
        public int productType = 2;  //产品类型，见DEV_PRODUCT_TYPE_*

        public LanSettingCtrl mCtrl;
        private String mDeviceId;
        public CommonPlayerView playerView;

        public String osdTitleName = "";


        public String titleName = "";
        public String areaName = "";

        /**
         * -1 until set; addDevice assigns 0.
         */
        public int commonlyUsed = -1;   //常用序号
        public int inAreaIndex = 0;  //区域内序号
        public int devTypeIndex = 0;  //设备类型内序号

        public String devTypeName = "";
        public boolean sharedByOther = false;  //是否共享
        public boolean isLivePlaySupport = true;  //实时播放
        public boolean isPlaybackSupport = true;  //回放
        public boolean isSettingsSupport = true;  //设置
        public boolean isPtzPermissonSupport = true;  //PTZ控制
        public boolean isTalkSupport = true;  //对讲
        public boolean isPtzSupport = true;//方向控制

        public String shareChannels = "";    //共享时分配的通道号
        public boolean isCapSet = false;   //能力集是否设置
        public String capFuncs = ""; //通道属性集

        // 获取设备属性失败时的重试次数
        private int mPanelDevInitCount = 0;

        public int suppotPtz = 0;
        public boolean suppotWifi = false;
        public boolean suppotAP = false;
        public boolean suppotSD = false;
        public boolean suppotMD = false;//移动侦测
        public boolean monitorModeSupport = false; //监控模式设置能力集
        public int monitoringMode = -1;
        public boolean suppotPD = false;
        public boolean suppotPDPA = false;
        public boolean suppotPDPA2 = false;
        public boolean suppotPDTrack = false;
        public boolean suppotOTA = false;
        public boolean supportZoom = false;
        public boolean supportFocus = false;

        public boolean supportAf5 = false;
        public boolean supportAf5_ptz_cruise = false;
        public boolean supportAf5_ptz_ab_scan = false;
        public boolean supportIris = false;
        public boolean supportPtz2Direction = false;
        public boolean supportKeepOut = false;

        public boolean supportLowPower = false;
        public boolean supportPowerDisplay = false;

        public boolean suppotAudUpload = false;
        public boolean suppotLight = false;
        public boolean suppotCAR = false;
        public boolean suppotMOTO = false;
        public boolean suppotELECTRICBICYCLE = false;
        public boolean suppotBICYCLE = false;
        public boolean suppotOnlineUpdate = false;
        public boolean suppotReboot = false;
        public boolean suppotMultiStream = false;//双码流
        public boolean suppotreplay_speed = false;//多倍播放

        public boolean suppotScareOff = false;  //逐客设置

        public boolean supportSpeed = false;  //水平垂直速度设置
        public boolean supportAf4 = false;


        public boolean supportAllPtz = false;
        public boolean supportPtzConTrol = false;

        public boolean support4G = false;
        public boolean supportMonitor = false;
        public boolean suppotRBLgiht = false; //三色灯
        public boolean suppot3D_PTZ = false;
        public boolean suppotEle_Zoom = false;
        public boolean suppotOnlyDigit_Zoom = false;
        public boolean deviceManufacturer = false;
        public boolean isGetDeviceAbility = false;
        public String allCaps = "";
        public boolean supportAec_Enable = false;
        public boolean supportTwolens_stitch = false;
        public boolean mIsMtuSupport = false;
        public boolean supportScareOff = false;

        public boolean ipcOnlineUpdateSupport = false;
        public boolean alarmPushSettingSupport = false;
        public boolean nvrRebootSupport = false;
        public boolean replaySpeedSupport = false;
        public boolean multiStreamSupport = false;

        public ArrayList<CommonDevice> channelList = new ArrayList<>();

        public int gunBallTimeZone = 1200;
        public boolean isQuectelSimCardSupport = false;//支持移远4G模组
        public int voc = -99;
        public int tempHumidity = -99;
        public int electricity = -1;
        public String serialNum = "";
        public String devModel = "";
        public int work4gCard = -99;
        public String SerialID = "";
        public String MacAddr = "";
        public int wifiQuality = -99;
        public int dhcpEnable = 0;

        public String wifiList = ""; //wifi名称
        public int badSdCloudon = -1;
        public String gunBallCaps = "";
        public boolean ptzRestore = false;
        public boolean cloudStatus = false;
        public int ptzCalibration = -99;
        public int voiceIntercomType = -99;
        public int lensCover = -1;
        public int weakLightSwitch = -1;
        public int ptzSpeed = -1;
        public int tfStatus = -99;
        public boolean formatSuccess = false;
        public int trackHumanSwitch = -99;
        public int gunballTrackMode = -99;

        public String iccid = "";

        /**
         * Looks up the shared helper for this uid and creates and registers one only when none
         * exists, so RegisterEvents runs once per uid across Device objects.
         */
        public void createHelper() {
            //填充各公共panel/ipc/gun/nvr设备
            helper = commonDeviceHashMap.get(uid);
            if (helper == null) {
                helper = new CwPanelDeviceHelper(P2PApplication.getInstance(), uid);
                commonDeviceHashMap.put(uid, helper);
                helper.RegisterEvents();

                Log.d("UpdateParams", "UpdateParams: 内存中没有，重新创建！");
            }
        }


        /**
         * Skips NVR sub-devices. For offline devices it first asks for the last status time; then
         * it shows cached properties at once and requests fresh ones, retrying failed requests up
         * to three times.
         */
        public void UpdateParams() {
            if (isNVRSub) {
                return;
            }
            createHelper();
            if (loginState == Device.STATE_DEVICE_OFFLINE) {
                // 设备不在线时，获取设备最后离线时间
                helper.getStatus1(new IPanelCallback() {
                    @Override
                    public void onComplete(boolean success, Object result) {
                        // $.data.time is converted with DateUtils.timeStamp2Date2 and persisted as
                        // devOfflineTime; an absent value leaves the field unchanged.
                        Object value = JSONPath.eval(result, "$.data.time");
                        if (value != null) {
                            devOfflineTime = DateUtils.timeStamp2Date2(Long.parseLong(value.toString()), null);
                            DevicePreferences.saveString(P2PApplication.getInstance(), uid, "devOfflineTime", devOfflineTime);
                        }
                    }
                });
            }

            // 先使用之前缓存的设备属性，便于显示属性和能力；请求到新属性后再更新
            String cacheValue = DevicePreferences.getString(P2PApplication.getInstance(), uid, "lt_dev_props_cache", null);
            // Parsing the cached JSON first lets capabilities appear before the network reply; a
            // corrupt cache is only printed.
            if (!TextUtils.isEmpty(cacheValue)) {
                try {
                    Object parse = JSON.parse(cacheValue);
                    parsePropretyObject(parse);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                helper.getProperties(new IPanelCallback() {
                    @Override
                    public void onComplete(boolean result, Object data) {
                        // mPanelDevInitCount belongs to the Device and is reset on success, so
                        // each run of failures gets at most three property retries. Passing this
                        // re-uses the same callback.
                        if (!result) {
                            // 返回错误时重试
                            if (mPanelDevInitCount <= 2) {
                                mPanelDevInitCount++;
                                helper.getProperties(this);
                            }
                        } else {
                            mPanelDevInitCount = 0;
                            if (data != null) {
                                String newValue = JSON.toJSONString(data);
                                // 属性没有更新，不要再执行
                                if (newValue.equals(cacheValue)) {
                                    return;
                                }

                                // 保存属性缓存
                                DevicePreferences.saveString(P2PApplication.getInstance(), uid, "lt_dev_props_cache", newValue);

                                parsePropretyObject(data);
                            }
                        }
                    }
                });
            } else {
                // Without a cache, the reply is parsed first and then saved, so the next call can
                // show it immediately.
                helper.getProperties(new IPanelCallback() {
                    @Override
                    public void onComplete(boolean result, Object data) {
                        if (!result) {
                            // 返回错误时重试
                            if (mPanelDevInitCount <= 2) {
                                mPanelDevInitCount++;
                                helper.getProperties(this);
                            }
                        } else {
                            mPanelDevInitCount = 0;
                            if (data != null) {
                                parsePropretyObject(data);

                                String dataJson = JSON.toJSONString(data);

                                // 保存属性缓存
                                DevicePreferences.saveString(P2PApplication.getInstance(), uid, "lt_dev_props_cache", dataJson);
                            }
                        }
                    }
                });
            }
        }

        /**
         * Applies a property reply in up to three blocks: NVR, plain camera (neither NVR nor
         * sub-device) and gun-ball. A cloud gun-ball device is also an NVR, so it runs both the
         * NVR and gun-ball blocks. An exception ends the blocks early, but the upgrade check and
         * event 8195 still run.
         */
        private void parsePropretyObject(Object data) {
            if (data == null) return;
            try {

                String capfuns = "";

                // 客户端定义的能力集
                Object objAllCaps = JSONPath.eval(data, "$.data.ExtraCapabilities");
                if (objAllCaps != null) {
                    capfuns = objAllCaps.toString();
                }
                if (objAllCaps != null) {
                    String ExtraCapabilities = objAllCaps.toString();
                    // Sets monitorModeSupport but never clears it.
                    if (ExtraCapabilities.contains("monitor_support")) {
                        monitorModeSupport = true;
                    }
                }


                if (isNVR) {
                    parseExtraCaps(data);

                    Object objChannelList = JSONPath.eval(data, "$.data.ChannelList");
                    Object objDateTime = JSONPath.eval(data, "$.data.TimeZone.value");


                    if (objChannelList != null) {
                        String channelList = objChannelList.toString();

                        // 判断能力集是否为空，更新显示列表。否则使用上次的数据
                        if (!TextUtils.isEmpty(channelList)) {
                            // For NVRs, addCapFuns drives handleNvrDevice; the list is also saved
                            // per account and uid so the else branch can rebuild channels when a
                            // later reply lacks ChannelList.
                            addCapFuns(this, channelList);

                            // 保存数据，以便后续无网络时使用
                            String account = PreferencesStoreCw.GetOwnerLoginPhoneNumber(P2PApplication.getInstance());
                            UserPrefsHelper userPrefsHelper = UserPrefsHelper.getInstance(P2PApplication.getInstance(), account, uid);
                            userPrefsHelper.putString("ChannelList", channelList);
                        }

                        // 1200 is used when TimeZone is absent; a non-numeric value throws into
                        // the outer catch and skips the rest of the blocks.
                        int dateTime = 1200;
                        if (objDateTime != null) {
                            dateTime = Integer.parseInt(objDateTime.toString());
                        }

                        // Writes this NVR's zone into this device only.
                        // putIfAbsent keeps the first value ever stored per uid in
                        // CwUserClientData.devTimeZone.
                        synchronized (DeviceManager.getInstance().lt_locker) {
                            timeZone = dateTime;
                            CwUserClientData.devTimeZone.putIfAbsent(uid, dateTime);
                        }
                    } else {
                        String account = PreferencesStoreCw.GetOwnerLoginPhoneNumber(P2PApplication.getInstance());
                        UserPrefsHelper userPrefsHelper = UserPrefsHelper.getInstance(P2PApplication.getInstance(), account, uid);
                        String channelList = userPrefsHelper.getString("ChannelList", "");
                        if (!TextUtils.isEmpty(channelList)) {
                            addCapFuns(this, channelList);
                        }
                    }
                }

                if (!isNVR && !isNVRSub) {

                    parseExtraCaps(data);

                    // Sets the field only; getStreamVideoQuality reloads from CacheUtils on each
                    // call when uid is set, so the cached value wins there.
                    Object objStreamType = JSONPath.eval(data, "$.data.StreamVideoQuality.value");
                    if (objStreamType != null) {
                        streamVideoQuality = Integer.parseInt(objStreamType.toString());
                    }
                    Object objMonitoringMode = JSONPath.eval(data, "$.data.MonitoringMode.value");
                    if (objMonitoringMode != null) {
                        monitoringMode = Integer.parseInt(objMonitoringMode.toString());

                        DevicePreferences.saveInt(P2PApplication.getInstance(), uid, "MonitoringMode", monitoringMode);
                    }

                    Object objIpcVersion = JSONPath.eval(data, "$.data.IpcVersion.value");
                    if (objIpcVersion instanceof String) {
                        ipcVersion = (String) objIpcVersion;
                        DevicePreferences.saveString(P2PApplication.getInstance(), uid, "IpcVersion", ipcVersion);
                        setIpcVersion(ipcVersion);
                    }

                    //移远4G模组是否有卡
                    Object objICCID = JSONPath.eval(data, "$.data.SIMInfo2.value.ICCID");
                    // A 4G device with an ICCID in SIMInfo2 stores it; without one, command 1037
                    // is sent to the device, the same command number DeviceManager.Event handles.
                    if (support4G) {
                        if (objICCID != null) {
                            iccid = objICCID.toString();
                            isQuectelSimCardSupport = true;

                            DevicePreferences.saveString(P2PApplication.getInstance(), uid, "ICCID", iccid);
                            DevicePreferences.saveBoolean(P2PApplication.getInstance(), uid, "support4G", true);
                            DevicePreferences.saveString(P2PApplication.getInstance(), uid, "iccid_g4", iccid);
                        } else {
                            mCtrl = new LanSettingCtrl(uid, 0, "", "");
                            mCtrl.P2PSystemControl(this, 1037, "");
                        }
                    }

                    try {
                        Object objDateTime = JSONPath.eval(data, "$.data.TimeZone.value");
                        if (objDateTime == null) //缺省的取系统时间
                        {
                            // Converts the phone's current offset to the device encoding (hh + 12)
                            // * 60 + mm. UTC+5:30 is 330 minutes, giving 17 * 60 + 30 = 1050;
                            // UTC-3:30 is -210, and Java's signed / and % give hh -3 and mm -30,
                            // so 9 * 60 - 30 = 510.
                            int rawOffsetinMinute = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000 / 60;//默认时区偏移量（按分钟算出偏移量）
                            int hh = rawOffsetinMinute / 60;//部分时区为非整数，值/60得整数高位
                            int mm = rawOffsetinMinute % 60;//部分时区为非整数，值/60得非整数低位
                            timeZone = (hh + 12) * 60 + mm;//当前时区值对应代码内的值
                        } else {
                            timeZone = Integer.parseInt(objDateTime.toString());
                        }
                    } catch (Exception e) {
                        // A non-numeric TimeZone value falls back to the same computation.
                        int rawOffsetinMinute = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000 / 60;//默认时区偏移量（按分钟算出偏移量）
                        int hh = rawOffsetinMinute / 60;//部分时区为非整数，值/60得整数高位
                        int mm = rawOffsetinMinute % 60;//部分时区为非整数，值/60得非整数低位
                        timeZone = (hh + 12) * 60 + mm;//当前时区值对应代码内的值
                    }

                    Object objPtzStepInterval = JSONPath.eval(data, "$.data.PtzStepInterval.value");
                    if (objPtzStepInterval != null) {
                        ptzSpeed = Integer.parseInt(objPtzStepInterval.toString());
                    }

                    Object objModel = JSONPath.eval(data, "$.data.Model.value");
                    if (objModel != null) {
                        devModel = objModel.toString();
                        DevicePreferences.saveString(P2PApplication.getInstance(), uid, "Model", devModel);
                    }

                    Object objNetworkType = JSONPath.eval(data, "$.data.NetworkType.value");
                    if (objNetworkType != null) {
                        netWorkType = Integer.parseInt(objNetworkType.toString());
                        DevicePreferences.saveInt(P2PApplication.getInstance(), uid, "netWorkType", netWorkType);
                    }
                    Object objStorageStatus = JSONPath.eval(data, "$.data.StorageStatus.value");
                    if (objStorageStatus != null) {
                        tfStatus = Integer.parseInt(objStorageStatus.toString());
                    }

                    Object objDevicePower = JSONPath.eval(data, "$.data.DevicePower.value");
                    if (objDevicePower != null) {
                        electricity = Integer.parseInt(objDevicePower.toString());
                        DevicePreferences.saveInt(P2PApplication.getInstance(), uid, "electricity", electricity);
                    }

                    Object objWifiQuality = JSONPath.eval(data, "$.data.WifiQuality.value");
                    if (objWifiQuality != null) {
                        wifiQuality = Integer.parseInt(objWifiQuality.toString());
                        DevicePreferences.saveInt(P2PApplication.getInstance(), uid, "WifiQuality", wifiQuality);
                    }
                }

                // Runs for gun-ball devices after the NVR block when the device is also an NVR.
                if (isGunBall) {
                    Object objChannelList = JSONPath.eval(data, "$.data.ChannelList");
                    if (objChannelList != null) {
                        addCapFuns(this, objChannelList.toString());

                        String channelList = objChannelList.toString();

                        // 判断能力集是否为空，更新显示列表。否则使用上次的数据
                        if (!TextUtils.isEmpty(channelList)) {
                            addCapFuns(this, channelList);

                            // 保存数据，以便后续无网络时使用
                            String account = PreferencesStoreCw.GetOwnerLoginPhoneNumber(P2PApplication.getInstance());
                            UserPrefsHelper userPrefsHelper = UserPrefsHelper.getInstance(P2PApplication.getInstance(), account, uid);
                            userPrefsHelper.putString("ChannelList", channelList);
                        }
                    } else {
                        String account = PreferencesStoreCw.GetOwnerLoginPhoneNumber(P2PApplication.getInstance());
                        UserPrefsHelper userPrefsHelper = UserPrefsHelper.getInstance(P2PApplication.getInstance(), account, uid);
                        String channelList = userPrefsHelper.getString("ChannelList", "");
                        if (!TextUtils.isEmpty(channelList)) {
                            addCapFuns(this, channelList);
                        }
                    }

                    Object objMonitoringMode = JSONPath.eval(data, "$.data.MonitoringMode.value");
                    if (objMonitoringMode != null) {
                        monitoringMode = Integer.parseInt(objMonitoringMode.toString());
                        DevicePreferences.saveInt(P2PApplication.getInstance(), uid, "MonitoringMode", monitoringMode);
                    }

                    Object objStorageStatus = JSONPath.eval(data, "$.data.StorageStatus.value");
                    if (objStorageStatus != null) {
                        tfStatus = Integer.parseInt(objStorageStatus.toString());
                    }

                    Object objStreamType = JSONPath.eval(data, "$.data.StreamVideoQuality.value");
                    if (objStreamType != null) {
                        streamVideoQuality = Integer.parseInt(objStreamType.toString());
                    }

                    //移远4G模组是否有卡
                    Object objICCID = JSONPath.eval(data, "$.data.SIMInfo2.value.ICCID");
                    if (objICCID != null) {
                        iccid = objICCID.toString();
                        isQuectelSimCardSupport = true;

                        DevicePreferences.saveBoolean(P2PApplication.getInstance(), uid, "support4G", true);
                        DevicePreferences.saveString(P2PApplication.getInstance(), uid, "iccid_g4", iccid);
                    }

                    Object objIpcVersion = JSONPath.eval(data, "$.data.IpcVersion.value");
                    if (objIpcVersion instanceof String) {
                        ipcVersion = (String) objIpcVersion;
                        DevicePreferences.saveString(P2PApplication.getInstance(), uid, "IpcVersion", ipcVersion);
                        setIpcVersion(ipcVersion);
                    }

                    try {
                        Object objDateTime = JSONPath.eval(data, "$.data.TimeZone.value");
                        if (objDateTime == null) //缺省的取系统时间
                        {
                            int rawOffsetinMinute = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000 / 60;//默认时区偏移量（按分钟算出偏移量）
                            int hh = rawOffsetinMinute / 60;//部分时区为非整数，值/60得整数高位
                            int mm = rawOffsetinMinute % 60;//部分时区为非整数，值/60得非整数低位
                            gunBallTimeZone = (hh + 12) * 60 + mm;//当前时区值对应代码内的值
                        } else {
                            gunBallTimeZone = Integer.parseInt(objDateTime.toString());
                        }
                    } catch (Exception e) {
                        int rawOffsetinMinute = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000 / 60;//默认时区偏移量（按分钟算出偏移量）
                        int hh = rawOffsetinMinute / 60;//部分时区为非整数，值/60得整数高位
                        int mm = rawOffsetinMinute % 60;//部分时区为非整数，值/60得非整数低位
                        gunBallTimeZone = (hh + 12) * 60 + mm;//当前时区值对应代码内的值
                    }

                    Object objNetworkType = JSONPath.eval(data, "$.data.NetworkType.value");
                    if (objNetworkType != null) {
                        netWorkType = Integer.parseInt(objNetworkType.toString());
                        DevicePreferences.saveInt(P2PApplication.getInstance(), uid, "netWorkType", netWorkType);
                    }

                    Object objWifiQuality = JSONPath.eval(data, "$.data.WifiQuality.value");
                    if (objWifiQuality != null) {
                        wifiQuality = Integer.parseInt(objWifiQuality.toString());
                        DevicePreferences.saveInt(P2PApplication.getInstance(), uid, "WifiQuality", wifiQuality);
                    }

                    // Compared with ExtraCapabilities: empty means "" is stored and the device is
                    // asked directly when online; a different value triggers a fresh ability
                    // request and is stored; an equal value is parsed from storage.
                    String gun_all_caps = DevicePreferences.getString(P2PApplication.getInstance(), uid, "GunBallAllCaps");
                    if (TextUtils.isEmpty(capfuns)) {
                        getExtraAbilityGunBall(capfuns);
                    } else if (!gun_all_caps.equalsIgnoreCase(capfuns)) {
                        getAbility();
                        DevicePreferences.saveString(P2PApplication.getInstance(), uid, "GunBallAllCaps", capfuns);
                    } else {
                        parseGunballAllCaps(gun_all_caps);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Firmware the cloud publishes for this model and version marks the device's badge.
            if (GlobalData.deviceUpgrades != null && !TextUtils.isEmpty(ipcVersion) && !TextUtils.isEmpty(devModel)) {
                // Runs only when the upgrade list, version and model are all present, and after
                // any parsing exception.
                isFirmWareUpgrade = LivePlayerActivity.isNeedUpgrade(devModel, LivePlayerActivity.removeLettersBeforeFirstDigit(ipcVersion));
            }

            // Posted after every call, even when parsing stopped on an exception.
            EventBus.getDefault().post(EventMsg.NewMsg(8195, ""));
        }

        /**
         * Same three-way choice as the gun-ball block, against the IpcAllCaps key: empty, changed
         * or equal ExtraCapabilities.
         */
        private void parseExtraCaps(Object data) {
            String ipcAllCaps = DevicePreferences.getString(P2PApplication.getInstance(), uid, "IpcAllCaps");

            Object objAllCaps = JSONPath.eval(data, "$.data.ExtraCapabilities");

            String capfuns = "";

            if (objAllCaps != null) {
                capfuns = objAllCaps.toString();
            }

            if (TextUtils.isEmpty(capfuns)) {
                getExtraAbility(capfuns);
            } else if (!ipcAllCaps.equalsIgnoreCase(capfuns)) {
                getAbility();
                DevicePreferences.saveString(P2PApplication.getInstance(), uid, "IpcAllCaps", capfuns);
            } else {
                parseIpcAllCaps(ipcAllCaps);
            }
        }


        /**
         * Stores the string, possibly empty, before parsing it, so the next comparison in
         * parseExtraCaps starts from it.
         */
        private void getExtraAbility(String data) {
            DevicePreferences.saveString(P2PApplication.getInstance(), uid, "IpcAllCaps", data);
            parseIpcAllCaps(data);
        }

        /**
         * Strings shorter than 100 characters are not treated as a full ability set: the device is
         * asked again if online and not yet answered. Longer strings are parsed and mark the
         * ability as fetched.
         */
        private void parseIpcAllCaps(String data) {
            if (data.length() < 100) {
                if (loginState == Device.STATE_DEVICE_ONLINE) {
                    if (!isGetDeviceAbility) {
                        getAbility();
                    }
                }
            } else {
                allCaps = data;
                parseAbilityString(allCaps);

                isGetDeviceAbility = true;
            }

            // Only sets ipcOnlineUpdateSupport; a string without the token leaves an earlier true
            // in place.
            if (data.contains("ipc_update_online")) {
                ipcOnlineUpdateSupport = true;
            }

            // NVR flags follow the tokens; for other devices alarm push and multi-stream are
            // always enabled.
            if (isNVR) {
                alarmPushSettingSupport = data.contains("alarm_push");
                multiStreamSupport = data.contains("multi_stream");
                nvrRebootSupport = data.contains("nvr_reboot");
            } else {
                alarmPushSettingSupport = true;
                multiStreamSupport = true;
            }

            replaySpeedSupport = data.contains("replay_speed");
        }

        private void getExtraAbilityGunBall(String data) {
            DevicePreferences.saveString(P2PApplication.getInstance(), uid, "GunBallAllCaps", data);
            parseGunballAllCaps(data);
        }

        /**
         * Gun-ball version of parseIpcAllCaps; with a short string and the ability already
         * fetched, a 4G device queries its license instead.
         */
        private void parseGunballAllCaps(String data) {
            if (data.length() < 100) {
                if (loginState == Device.STATE_DEVICE_ONLINE) {
                    if (!isGetDeviceAbility) {
                        getAbility();
                    } else {
                        if (support4G) {
                            getG4License();
                        }
                    }
                }
            } else {
                gunBallCaps = data;

                parseAbilityString(gunBallCaps);

                isGetDeviceAbility = true;
            }

            if (data.contains("ipc_update_online")) {
                ipcOnlineUpdateSupport = true;
            }

            if (isNVR) {
                alarmPushSettingSupport = data.contains("alarm_push");
                multiStreamSupport = data.contains("multi_stream");
                nvrRebootSupport = data.contains("nvr_reboot");
            } else {
                alarmPushSettingSupport = true;
                multiStreamSupport = true;
            }

            replaySpeedSupport = data.contains("replay_speed");
        }

        /**
         * Token tests by substring. Some flags are recomputed on every call, both set and cleared;
         * the blocks guarded by if (!flag) run only while their flag is false, so once true those
         * flags stay true across calls. An empty string changes nothing.
         */
        public void parseAbilityString(String capfuns) {
            if (!TextUtils.isEmpty(capfuns)) {

                if (capfuns.contains("storage_support")) {
                    suppotSD = true;
                } else {
                    suppotSD = false;
                }

                if (capfuns.contains("wireless_station")) {
                    suppotWifi = true;
                } else {
                    suppotWifi = false;
                }

                if (capfuns.contains("VehicleElectricbicycle")) {
                    suppotELECTRICBICYCLE = true;
                } else {
                    suppotELECTRICBICYCLE = false;
                }

                if (capfuns.contains("VehicleCar")) {
                    suppotCAR = true;
                } else {
                    suppotCAR = false;
                }

                if (capfuns.contains("VehicleMoto")) {
                    suppotMOTO = true;
                } else {
                    suppotMOTO = false;
                }

                if (capfuns.contains("VehicleBicycle")) {
                    suppotBICYCLE = true;
                } else {
                    suppotBICYCLE = false;
                }

                if (capfuns.contains("md_18x22")) {
                    suppotMD = true;
                } else {
                    suppotMD = false;
                }

                // AP mode is cleared on every non-empty call.
                suppotAP = false;//default,do not support AP mode

                if (capfuns.contains("VideoPD")) {
                    suppotPD = true;
                } else {
                    suppotPD = false;
                }

                if (capfuns.contains("pd_polygon_area")) {
                    suppotPDPA = true;
                } else {
                    suppotPDPA = false;
                }

                if (capfuns.contains("pd2rectconf")) {
                    suppotPDPA2 = true;
                } else {
                    suppotPDPA2 = false;
                }

                if (capfuns.contains("humantrack")) {
                    suppotPDTrack = true;
                } else {
                    suppotPDTrack = false;
                }

                if (capfuns.contains("twolens_stitch")) {
                    supportTwolens_stitch = true;
                } else {
                    supportTwolens_stitch = false;
                }

                // The four product keys mirror SUPPORT_4G_DEVICE_PASSWORDS. Without 4G, non-NVR
                // devices get mobleLicense set back to true.
                if (capfuns.contains("mobile_net") || this.password.equals("a1PrDco6TFi") || this.password.equals("a1zwLXJK5uW") || this.password.equals("a1eaJ9qDlN7") || this.password.equals("a1iHjoxkT1U")) {
                    this.support4G = true;
                } else {
                    this.support4G = false;
                    if (!isNVR) {
                        mobleLicense = true;
                    }
                }

                // PTZ level from nested tokens: no ptz_control gives 0; ptz_control alone gives 3;
                // plus ptz_all_ctrl gives 4; plus ptz_zoom gives 1; plus ptz_focus gives 2; plus
                // ptz_iris gives 3.
                if (capfuns.contains("ptz_control")) {
                    if (capfuns.contains("ptz_all_ctrl")) {
                        if (capfuns.contains("ptz_zoom")) {
                            if (capfuns.contains("ptz_focus")) {
                                if (capfuns.contains("ptz_iris")) {
                                    suppotPtz = 3;
                                } else {
                                    suppotPtz = 2;
                                }
                            } else
                                suppotPtz = 1;
                        } else {
                            suppotPtz = 4;
                        }
                    } else {
                        suppotPtz = 3;
                    }
                } else {
                    suppotPtz = 0;
                }

                if (capfuns.contains("p2p_aud_upload")) {
                    this.suppotAudUpload = true;
                } else {
                    this.suppotAudUpload = false;
                }
                if (capfuns.contains("ledtype_set")) {
                    this.suppotLight = true;
                } else {
                    this.suppotLight = false;
                }

                // A light flag set by ledtype_set is kept; otherwise light_two_pwm can still set
                // it.
                if (!this.suppotLight)
                {
                    if (capfuns.contains("light_two_pwm")) {
                        this.suppotLight = true;
                    } else {
                        this.suppotLight = false;
                    }
                }

                if (!supportAf4)
                {
                    if (capfuns.contains("af_protocol_4")) {
                        supportAf4 = true;
                    } else {
                        supportAf4 = false;
                    }
                }

                if (!supportAllPtz) {
                    if (capfuns.contains("ptz_all_ctrl")) {
                        supportAllPtz = true;
                    } else {
                        supportAllPtz = false;
                    }
                }

                if (!supportPtzConTrol) {
                    if (capfuns.contains("ptz_control")) {
                        supportPtzConTrol = true;
                    } else {
                        supportPtzConTrol = false;
                    }
                }

                if (!supportSpeed) {
                    if (capfuns.contains("cat_manual_set_ptz_speed")) {
                        supportSpeed = true;
                    } else {
                        supportSpeed = false;
                    }
                }

                if (!supportZoom) {
                    if (capfuns.contains("ptz_zoom")) {
                        supportZoom = true;
                    } else {
                        supportZoom = false;
                    }
                }

                if (!supportFocus) {
                    if (capfuns.contains("ptz_focus")) {
                        supportFocus = true;
                    } else {
                        supportFocus = false;
                    }
                }

                if (!supportAf5) {
                    if (capfuns.contains("af_protocol_5")) {
                        supportAf5 = true;
                    } else {
                        supportAf5 = false;
                    }
                }

                if (!supportAf5_ptz_cruise) {
                    if (capfuns.contains("ptz_cruise")) {
                        supportAf5_ptz_cruise = true;
                    } else {
                        supportAf5_ptz_cruise = false;
                    }
                }

                if (!supportAf5_ptz_ab_scan) {
                    if (capfuns.contains("ptz_ab_scan")) {
                        supportAf5_ptz_ab_scan = true;
                    } else {
                        supportAf5_ptz_ab_scan = false;
                    }
                }

                if (!supportIris) {
                    if (capfuns.contains("ptz_iris")) {
                        supportIris = true;
                    } else {
                        supportIris = false;
                    }
                }

                if (!supportPtz2Direction) {
                    if (capfuns.contains("ptz_2_direction")) {
                        supportPtz2Direction = true;
                    } else {
                        supportPtz2Direction = false;
                    }
                }

                if (!supportKeepOut) {
                    if (capfuns.contains("privacy_protection")) {
                        supportKeepOut = true;
                    } else {
                        supportKeepOut = false;
                    }

                }

                if (!supportLowPower) {
                    if (capfuns.contains("low_power_support")) {
                        supportLowPower = true;
                    } else {
                        supportLowPower = false;
                    }
                }

                if (!supportPowerDisplay) {
                    if (capfuns.contains("device_power_display")) {
                        supportPowerDisplay = true;
                    } else {
                        supportPowerDisplay = false;
                    }
                }

                //逐客设置
                if (!this.suppotScareOff) {
                    if (capfuns.contains("scare_off")) {
                        this.suppotScareOff = true;
                    } else {
                        this.suppotScareOff = false;
                    }
                }

                if (!mIsMtuSupport) {
                    if (capfuns.contains("be_set_mtu")) {
                        mIsMtuSupport = true;
                    } else {
                        mIsMtuSupport = false;
                    }
                }

                if (!supportScareOff) {
                    if (capfuns.contains("scare_off")) {
                        supportScareOff = true;
                    } else {
                        supportScareOff = false;
                    }
                }

                // isPtzSupport starts true, so this check runs only after something else has set
                // it false.
                if (!isPtzSupport) {
                    if (capfuns.contains("ptz_zoom")) {
                        isPtzSupport = true;
                    } else {
                        isPtzSupport = false;
                    }
                }

                // From here on the flags are again recomputed on every call.
                if (capfuns.contains("alarm_led")) {
                    suppotRBLgiht = true;
                } else {
                    suppotRBLgiht = false;
                }

                if (capfuns.contains("positioning_3d")) {
                    suppot3D_PTZ = true;
                } else {
                    suppot3D_PTZ = false;
                }

                if (capfuns.contains("ele_zoom")) {
                    suppotEle_Zoom = true;
                } else {
                    suppotEle_Zoom = false;
                }

                if (capfuns.contains("ptz_only_digit_zoom")) {
                    suppotOnlyDigit_Zoom = true;
                } else {
                    suppotOnlyDigit_Zoom = false;
                }

                if (capfuns.contains("aec_enable")) {
                    supportAec_Enable = true;
                } else {
                    supportAec_Enable = false;
                }
            }
        }

        public CwPanelDeviceHelper helper;

        public static final int MOBILE_QUERY = 1;
        /**
         * True only for STATE_DEVICE_ONLINE; the value 1 stored for an uncached LT status reads as
         * not online.
         */
        public boolean isOnline() {
            return loginState == STATE_DEVICE_ONLINE;
        }

        /**
         * Non-static inner Handler bound to the Looper of the thread that creates it;
         * MSG_CALLBACK_DEVSTATE runs getAbility again, and other codes are ignored.
         */
        private class EffectInVisiableHandler extends Handler {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_CALLBACK_DEVSTATE:
                        getAbility();
                        break;
                    default:
                        break;
                }
            }
        }

        public void UpdateCloudInfo() {
            if (isNVRSub) {
                return;
            }
            if (devType == DEVICE_TYPE_A_LI) {
                CwUserClient.getInstance().GetDeviceExInfo(thisDevServerInfo.getProductKey() + "@" + thisDevServerInfo.getDeviceName(), uid, "", "", "", "", "", new CwUserClient.CallbackGetDeviceExInfo() {
                    @Override
                    public void callDeviceExInfo(boolean result, CwUserClient.OwnerGetExInfoRsp data, int errorCode, String message) {
                        if (result) {
                            if (data != null) {
                                CwUserClient.OwnerGetExInfoRsp.DataDTO.DevicesDTO.CsInfoDTO CsInfo = ((CwUserClient.OwnerGetExInfoRsp.DataDTO.DevicesDTO) data.getData().getDevices().get(0)).getCsInfo();
                                cloudStatus = CsInfo.getStatus();
                            }
                        }
                    }
                });
            } else {
                CwUserClient.getInstance().GetDeviceExInfo(uid + "@aiot_", uid, "", "", "", "", "", new CwUserClient.CallbackGetDeviceExInfo() {
                    @Override
                    public void callDeviceExInfo(boolean result, CwUserClient.OwnerGetExInfoRsp data, int errorCode, String message) {
                        if (result) {
                            if (data != null) {
                                CwUserClient.OwnerGetExInfoRsp.DataDTO.DevicesDTO.CsInfoDTO CsInfo = ((CwUserClient.OwnerGetExInfoRsp.DataDTO.DevicesDTO) data.getData().getDevices().get(0)).getCsInfo();
                                cloudStatus = CsInfo.getStatus();
                            }
                        }
                    }
                });
            }
        }

        /**
         * Runs only when either P2PDefines custom-type flag is 1; on a reply whose success is
         * "true", mobleLicense takes the first entry's allow value, and failures leave it
         * unchanged.
         */
        public void getG4License() {
            mDeviceId = password + "@" + username;
            if (P2PDefines.APP_CUSTOM_TYPE_AC18PRO == 1 || P2PDefines.APP_CUSTOM_TYPE_FN == 1) {
                CwUserClient.getInstance().G4LicenseQuery(mDeviceId, this.iccid, new CwUserClient.SubscriberListener() {
                    @Override
                    public void onSuccess(CwUserClient.CwResponse response) {
                        CwUserClient.OwnerG4LicenseQueryResponse g4Obj = (CwUserClient.OwnerG4LicenseQueryResponse) response;
                        if ("true".equals(g4Obj.success)) {
                            mobleLicense = g4Obj.data.get(0).getAllow();
                        }
                    }

                    @Override
                    public void onFail(int i, String s) {

                    }
                });
            }
        }

        /**
         * Acts only for main NVRs whose allCaps contains "support_channellist". The current
         * channel-list JSON is sent as system-control message 0x04AC through the private protocol,
         * and a successful reply's ChannelList is decoded with Gson to rebuild both channel lists.
         */
        private void queryNvrChannelListStatus(PanelDevice panelDevice, Device dev) {
            if (dev != null && dev.isNVR && !dev.isNVRSub && !TextUtils.isEmpty(dev.allCaps) && dev.allCaps.contains("support_channellist")) {
                String nvrWifiChannelData = dev.getChannelListJson();
                String body = PrivateProtocolUtil.generateAJNormalConfigString(dev.channelNumber, "SYSTEM_CONTROL_MESSAGE", 0x04AC, nvrWifiChannelData);
                PrivateProtocolUtil2.p2PSendXml(AppUtils.getApp(), "", panelDevice, body.getBytes(), 0x04AC, new PrivateProtocolUtil2.PrivateProtocolCallBack() {
                    @Override
                    public void callBack(boolean b, Object o) {
                        if (b) {
                            if (o != null) {
                                Object objNvrChannelList = JSONPath.eval(o, "$.ChannelList");
                                String strNvrChannelList = o.toString();
                                if ((!TextUtils.isEmpty(strNvrChannelList))) {
                                    Gson gson = new Gson();
                                    Type type = new TypeToken<List<NvrMainPropertyBean.DataDTO.ChannelListDTO.ValueDTO>>() {
                                    }.getType();
                                    List<NvrMainPropertyBean.DataDTO.ChannelListDTO.ValueDTO> itemListValue = gson.fromJson(objNvrChannelList.toString(), type);

                                    // Channel entries built here do not set loginState, so they
                                    // keep the default offline value, unlike those from
                                    // processNvrChannelItem.
                                    dev.subDevicesList = new LinkedList<Device>();
                                    dev.mSubChannelList.clear();
                                    StringBuilder chl_status = new StringBuilder();
                                    for (NvrMainPropertyBean.DataDTO.ChannelListDTO.ValueDTO item : itemListValue) {
                                        Device nvrSubDevice = DeviceManager.getInstance().findDeviceFromAliDeviceName(item.getProductKey(), item.getDeviceName());
                                        chl_status.append(String.valueOf(item.getChannelState()));
                                        // As in processNvrChannelItem, only the last item's number
                                        // minus one remains.
                                        dev.ChannelNumber = item.getChannelNumber() - 1;
                                        Device nvrDevice = new Device();

                                        if (nvrSubDevice == null) {
                                            nvrDevice.uid = "";
                                        } else {
                                            nvrDevice.uid = nvrSubDevice.uid;
                                        }

                                        nvrDevice.channelNumber = item.getChannelNumber() - 1;
                                        nvrDevice.username = item.getDeviceName();
                                        nvrDevice.password = item.getProductKey();
                                        nvrDevice.status = item.getChannelState();

                                        dev.subDevicesList.add(nvrDevice);
                                        dev.mSubChannelList.add(nvrDevice);
                                        dev.channel_num = itemListValue.size();
                                        if (dev.channel_num <= 0) {
                                            dev.channel_num = 1;
                                        }
                                        // isCapSet, channel_num and event 8194 are set and posted
                                        // inside the loop, so the event fires once per channel;
                                        // channel_num equals the list size, which is at least 1
                                        // here.
                                        dev.isCapSet = true;
                                        EventBus.getDefault().post(EventMsg.NewMsg(8194, dev.uid));

                                        if (nvrSubDevice != null) {
                                            // Registered channel devices are renamed "<NVR
                                            // title>[CH<n>]", the same form
                                            // updateDeviceDisplayName uses.
                                            String nickName = String.format("%s[CH%s]", dev.titleName, item.getChannelNumber());
                                            if (!TextUtils.isEmpty(nickName) && !nickName.equals(nvrSubDevice.titleName)) {
                                                nvrSubDevice.titleName = nickName;
                                                nvrSubDevice.thisDevServerInfo.setNickName(nickName);
                                            }
                                        }
                                    }
                                    // One state digit per item, for example "110" for three
                                    // channels with the last one off.
                                    dev.channel_status = chl_status.toString();

                                    dev.setChannelList(dev.mSubChannelList);
                                }
                            }
                        }
                    }
                });
            }
        }
    }
}

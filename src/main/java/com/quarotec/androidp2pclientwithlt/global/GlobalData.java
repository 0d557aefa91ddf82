/*
 * Holds process-wide state as public static fields that any part of the app reads and writes:
 * login details and tokens, refresh flags for device and cloud lists, Wi-Fi provisioning inputs
 * and feature switches. A static initializer sets PRESETURL from the application's external files
 * directory the first time the class loads. For that to work, P2PApplication.getInstance() must
 * already return a live application. clearGroupData resets the device sort and group lists kept in
 * LTUserClient, then pushes an empty list through the application-scoped GlobalViewModel.
 * getPhoneManufacturer returns the device maker's name, with a fixed label when none is reported.
 */
package com.quarotec.androidp2pclientwithlt.global;

import android.text.TextUtils;

import androidx.lifecycle.ViewModelProvider;

import com.quarotec.androidp2pclientwithlt.lt_module.LTUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.ct_cloud.CtCloundSysInfoRsp;
import com.quarotec.androidp2pclientwithlt.p2p_application.GlobalViewModel;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.blankj.utilcode.util.DeviceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class GlobalData {
    /**
     * Integer codes for the device-adding modes; wifi_config_type holds one of them and starts at
     * AP_CONFIG_T (0).
     */
    public final static int AP_CONFIG_T = 0;
    public final static int SOUND_CONFIG_T = 1;
    public final static int LAN_ADD_T = 2;
    public final static int SCAN_QRCODE_T = 3;
    public final static int DEV_SCAN_QRCODE_T = 4;
    public final static int SCAN_QRCODE_BIND_ACCOUNT = 5;

    public static boolean IS_INTERNATIONAL_OR_CHINA = false;
    public static boolean CURRENT_NET_WORK_UNAVAILABLE = false;

    public static String QUAROTEC_URL = "www.vendor-portal.example";
    public static boolean initIotCountry = false;
    public static boolean DistinguishBetween = false;//区分国内和海外
    public static boolean isNetSDKInit = false;
    public static boolean isPasswordWeak = false;
    public static boolean isTFCardAbnormalPrompt = false;
    public static boolean pushOn = false;
    public static boolean isActiveCalling = false;
    public static boolean isAgreementOk = false;
    public static List<CtCloundSysInfoRsp.DataDTO> ctCloudInfo = null;
    public static boolean isGetProService = true;//是否显示注册协议，true是显示未点确定
    public static boolean isInitAliSdk = false;//是否初始化阿里SDK
    public static boolean isWechatLogin = true;
    public static boolean isRegisterIntent = false;
    //切换云存储显示
    public static boolean CLOUD_SWITCH_G4 = false;
    public static List<CwUserClient.CwLoginResponse.CwLoginData.DeviceUpgrade> deviceUpgrades;
    /**
     * Maps a string key to a Boolean flag; get returns null for a key never put, so callers must
     * not unbox it directly.
     */
    public static HashMap<String, Boolean> isUpdateFireWare = new HashMap<>();

    public static boolean isLogout= false;
    public static boolean isInitApp=false;

    public final static String IS_FIRST_START = "is_first_start";
    public static String PRESETURL = "";

    static {
        // Appending File.separator lets callers join a file name straight on, as in "<dir>/files/"
        // + "x.jpg". getExternalFilesDir(null) returns null when external storage is unavailable,
        // and the call on it then fails class initialization with ExceptionInInitializerError.
        PRESETURL = P2PApplication.getInstance().getExternalFilesDir(null).getAbsolutePath() + File.separator;
    }

    /**
     * Final shared monitor, so every synchronized block on it locks the same instance.
     */
    public final static Object ltApiLocker = new Object();

    public static String announceHtmlDir = "";

    public static int last_login_type = 0;
    public static String loginUserName = "";//用户名
    public static String loginUserPhone = "";//手机号
    public static boolean reload_device_list_mark = false;
    public static boolean refresh_device_list_mark = false;
    public static boolean refresh_cloud_list_mark = false;
    public static boolean refresh_iccid_status = false;//更新flow卡状态

    public static String lastBindDevice = "";
    public static String pendingTopDeviceId = "";
    public static boolean lastShareDevice = false;

    public static int max_in_area_index = 0;
    public static int max_in_frequently_index = 0;
    // user header img from url
    public static boolean user_header_img_change_mark = false;
    public static String user_header_img_url = null;

    // device wifi config
    public static int wifi_config_type = GlobalData.AP_CONFIG_T;
    public static String wificfg_wifi_ssid = "";
    public static String wificfg_wifi_password = "";
    public static String wificfg_wifi_code = "";

    public static LinkedList<String> except_devices = new LinkedList<String>();
    public static boolean judge_frequency=false;//判断是否轮询查询接口
    public static boolean developMode = false;
    public static String current_pay_cloud_gid = "";

    public static String storage_dir0 = null;
    public static boolean isUDPRelayModeOpen = false;
    public static boolean isAuxChnSupport = false;
    public static boolean specialVersion1 = false;
    public static int P2P_LAN_SEARCH_FILTER_TYPE = 0; // 搜索设备时的过滤选项, 0 表示不过滤

    public static boolean isHelpPageFirstLoad = true;
    public static String WECHAT_PAY_ID = "";
    public static String WECHAT_APP_SECRET = "";
    public static String loginAuthCode = "";
    public static String loginAccessToken = "";
    public static String isEnterApp = "";
    public static String loginRefreshToken = "";
    public static String openId="";
    public final static String FLOW_APPID = "YOUR_FLOW_APP_ID";
    public final static String FLOW_APISECRET = "YOUR_FLOW_API_SECRET";
    public static boolean splashScreen = false;
    public static boolean popup = false;
    public static boolean banner = false;
    public static boolean rewarded=false;
    public static String h5MallDomain="";//h5商城链接
    public static String loginOpenId="";
    public static String loginExpiresin="";
    public static String loginExpiration="";
    /**
     * Clears the three LTUserClient lists before posting, so observers that read those lists after
     * the post see them empty. A null list is skipped rather than created.
     */
    public static void clearGroupData() {
        if (LTUserClient.devSortList != null && !LTUserClient.devSortList.isEmpty()) {
            LTUserClient.devSortList.clear();
        }
        if (LTUserClient.devGroupList != null && !LTUserClient.devGroupList.isEmpty()) {
            LTUserClient.devGroupList.clear();
        }
        if (LTUserClient.groupList != null && !LTUserClient.groupList.isEmpty()) {
            LTUserClient.groupList.clear();
        }
        // Using the application as the ViewModelStoreOwner means get returns the same
        // GlobalViewModel instance that every other caller using this owner receives.
        ViewModelProvider viewModelProvider = new ViewModelProvider(P2PApplication.getInstance());
        GlobalViewModel globalViewModel = viewModelProvider.get(GlobalViewModel.class);
        // Each call posts a fresh empty ArrayList, so observers never share a list that a later
        // clear would change.
        globalViewModel.postData(new ArrayList<>());
    }

    public static String getPhoneManufacturer(){
        String manufacturer = DeviceUtils.getManufacturer();
        // TextUtils.isEmpty is true for both null and "", so either case takes the fallback
        // branch.
        if(!TextUtils.isEmpty(manufacturer)){
            return manufacturer;
        }else {
            // Fixed fallback label returned whenever DeviceUtils reports no manufacturer.
            return "未知厂商";
        }
    }
}

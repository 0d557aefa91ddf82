/*
 * Sets up app-wide SDKs once per process start, and only in the main process: onCreate compares
 * the process name with the package name, stores the singleton, and initializes crash logging,
 * logging, xUtils, the update receiver, QR detection, MMKV and Fresco. The network, push and ad
 * SDKs are then started by initSDK, initGtPushSDK and SDKUtil.initSDK. They run at once if no
 * announcement is pending, or else from a main-thread poll every 500 ms until
 * GlobalData.isAgreementOk turns true. initSDK also registers lifecycle callbacks that count
 * started activities to track foreground state. When the app returns to the foreground,
 * appEnterForeGround clears the push badge and sends the user back to the splash screen if login
 * state looks lost. Static fields such as mInstance, isForeGround, isUpdateActivityShowing and
 * mWxApi are shared with the rest of the app.
 */
package com.quarotec.androidp2pclientwithlt.p2p_application;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.multidex.MultiDex;

import com.aliyun.alink.linksdk.tools.ThreadTools;
import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.quarotec.androidp2pclientwithlt.DownLoad.update.UpdateBean;
import com.quarotec.androidp2pclientwithlt.DownLoad.update.UpgradeNewActivity;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.UserLoginActivity;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStoreCw;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.lan_live_player.LanDeviceManager;
import com.quarotec.androidp2pclientwithlt.lt_module.fcm.FcmPushService;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.updateApp.AppUpdateActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.util.adapter.ActivityLifecycleCallbacksAdapter;
import com.quarotec.androidp2pclientwithlt.receiver.AliPushMessageReceiver;
import com.quarotec.androidp2pclientwithlt.taku.SDKUtil;
import com.quarotec.androidp2pclientwithlt.user_login.splash.SplashAutoActivity;
import com.quarotec.androidp2pclientwithlt.utils.LogFileWriter;
import com.quarotec.androidp2pclientwithlt.utils.LogUtils;
import com.quarotec.androidp2pclientwithlt.utils.XWifiManager;
import com.blankj.utilcode.util.Utils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.quarotec.androidp2pclientwithlt.crash.CrashHandler;
import com.framework.common_lib.util.AppUtils;
import com.framework.common_lib.util.CacheUtils;
import com.framework.common_lib.util.activity_util.ActivityLifecycleImpl;
import com.framework.common_lib.util.activity_util.ActivityUtils;
import com.github.piasy.biv.BigImageViewer;
import com.github.piasy.biv.loader.fresco.FrescoImageLoader;
import com.google.firebase.FirebaseApp;
import com.igexin.sdk.IUserLoggerInterface;
import com.igexin.sdk.PushManager;
import com.king.wechat.qrcode.WeChatQRCodeDetector;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.langtao.ltfbapush.main.LTFBACallback;
import com.langtao.ltfbapush.main.LTFBAPushService;
import com.langtao.ltfbapush.util.PackageUtil;
import com.libemp4.Emp4Module;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import glnk.service.GlnkService;

import java.io.File;
import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.opencv.OpenCV;
import org.xutils.x;

/**
 * As ViewModelStoreOwner it hands out one store that lives as long as the Application object, so
 * ViewModels taken from it are shared by all activities.
 */
public class P2PApplication extends AApplication implements Serializable, ViewModelStoreOwner {
    private static final String TAG = "P2PApplication";
    /**
     * Only one of these three actions is ever put in the update receiver's filter, chosen by the
     * custom-type flags in initUpdateApkReceiver.
     */
    public static final String CHECK_UPDATE_ACTION = "com.fenveto.app.VERSION_CHECK";
    public static final String CHECK_UPDATE_ACTION_FN = "com.fenveto.app.VERSION_CHECK_FN";
    public static final String CHECK_UPDATE_ACTION_PN = "com.fenveto.app.VERSION_CHECK_PN";

    /**
     * Set only in the main process inside onCreate, so getInstance returns null in other processes
     * and in code that runs before that assignment.
     */
    public static P2PApplication mInstance;
    private  BroadcastReceiver versionUpgradeReceiver;
    /**
     * Created when the Application object is constructed on the main thread, so every Runnable
     * posted to it runs on the main looper.
     */
    Handler mInitAppTaskHandler = new Handler();
    private ViewModelStore appViewModelStore = new ViewModelStore();

    //判断app在前台还是后台
    private int activityStartedCount = 0;      //计数器
    /**
     * Written only by the lifecycle callbacks that initSDK registers, so it stays false until the
     * user agreement has been accepted and initSDK has run.
     */
    public static boolean isForeGround = false; //是否处于前台

    /**
     * Set to true by tryShowAppUpdate and cleared there only when starting the activity throws.
     */
    public static boolean isUpdateActivityShowing = false;//记录更新Acitivity正在显示，不能叠加显示

    public static P2PApplication getInstance() {
        return mInstance;
    }

    public static IWXAPI mWxApi;
    //懒加载的微信API单例
    public static synchronized  IWXAPI ensureWxApi(){
        // Synchronized on the class, so concurrent callers cannot both see null and create two
        // instances; if getInstance is still null, nothing is created, null is returned, and the
        // next call tries again.
        if(mWxApi == null){
            P2PApplication app = P2PApplication.getInstance();
            if(app != null) {
                mWxApi = WXAPIFactory.createWXAPI(app, "", false);

                // Branches are tested in this order and at most one registers an app id; if no
                // flag equals 1, the API object exists but nothing is registered with it.
                if (1 == P2PDefines.APP_CUSTOM_TYPE_AC18PRO) {
                    // 将应用的appId注册到微信
                    mWxApi.registerApp("YOUR_WECHAT_APP_ID_1");
                } else if (1 == P2PDefines.APP_CUSTOM_TYPE_FN) {
                    mWxApi.registerApp("YOUR_WECHAT_APP_ID_2");
                }else if (1 == P2PDefines.APP_CUSTOM_TYPE_GW) {
                    // 将应用的appId注册到微信
                    mWxApi.registerApp("YOUR_WECHAT_APP_ID_3");
                }else if (1 == P2PDefines.APP_CUSTOM_TYPE_KJZY) {
                    // 将应用的appId注册到微信
                    mWxApi.registerApp("YOUR_WECHAT_APP_ID_3");
                }
                else if (1 == P2PDefines.APP_CUSTOM_TYPE_HE) {
                    mWxApi.registerApp("YOUR_WECHAT_APP_ID_1");
                }
            }

        }
        return mWxApi;
    }

    void initSDK(){
        P2PApplication app = P2PApplication.getInstance();

        new AliIOTInitHelper().onCreate(app);

        InitDialogV3();

        // EventBus throws if the same subscriber is registered twice, so this check guards against
        // a repeated registration.
        boolean register_result = EventBus.getDefault().isRegistered(this);
        if (!register_result) {
            EventBus.getDefault().register(app);
        }

        XWifiManager.getInstance().init(app);

        //monitor net work state
        IntentFilter filter = new IntentFilter();
        // CONNECTIVITY_ACTION broadcasts reach NetworkMonitorReceiver whenever the network
        // connection changes.
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        NetworkMonitorReceiver receiver = new NetworkMonitorReceiver();
        //注册receiver到系统中
        registerReceiver(receiver, filter);
        //LanDeviceManager初始化
        LanDeviceManager.getInstance().init(getApplicationContext());
        com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager.getInstance().init(this);

        Emp4Module.init();//初始化emp4

        // The utility library is initialized only when the stored init-app preference is a
        // non-empty string.
        if (!TextUtils.isEmpty(PreferencesStore.getInitApp(getInstance()))) {
            Utils.init(app);
        }

        BigImageViewer.initialize(FrescoImageLoader.with(app));

        // The stored UDP relay setting is copied into GlobalData once, at startup.
        GlobalData.isUDPRelayModeOpen = PreferencesStore.GetAppConfig(getInstance()).isUdpRelayMode;

        PreferencesStore.CAlarmConfig config;
        config = PreferencesStore.GetAlarmConfig(getApplicationContext());

        // The stored alarm settings are copied into AliPushMessageReceiver's static fields, so
        // push handling reads them without going back to preferences.
        AliPushMessageReceiver.isAlarmEnable  = config.enable;
        AliPushMessageReceiver.isAlarmSound     = config.sound;
        AliPushMessageReceiver.isAlarmVibrator  = config.vibrator;
        AliPushMessageReceiver.isAlarmPopup     = config.popup;
        AliPushMessageReceiver.alarmDuration    = config.alarmDuration;
        AliPushMessageReceiver.isAuxChnEnable  = config.auxChnEnable;
        // 创建VmPolicy.Builder对象
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // 给VM设置Policy
        StrictMode.setVmPolicy(builder.build());


        // Replaces any instance ensureWxApi created earlier, using the same branch order to choose
        // the app id.
        mWxApi = WXAPIFactory.createWXAPI(app, "", false);

        if(1 == P2PDefines.APP_CUSTOM_TYPE_AC18PRO) {
            // 将应用的appId注册到微信
            mWxApi.registerApp("YOUR_WECHAT_APP_ID_1");
        }else if(1 == P2PDefines.APP_CUSTOM_TYPE_FN){
            mWxApi.registerApp("YOUR_WECHAT_APP_ID_2");
        }else if (1 == P2PDefines.APP_CUSTOM_TYPE_GW) {
            // 将应用的appId注册到微信
            mWxApi.registerApp("YOUR_WECHAT_APP_ID_3");
        }else if (1 == P2PDefines.APP_CUSTOM_TYPE_KJZY) {
            // 将应用的appId注册到微信
            mWxApi.registerApp("YOUR_WECHAT_APP_ID_3");
        }
        else if(1 == P2PDefines.APP_CUSTOM_TYPE_HE){
            mWxApi.registerApp("YOUR_WECHAT_APP_ID_1");
        }

        // Set only after every step above has returned, so readers of the flag know these modules
        // are ready.
        GlobalData.isNetSDKInit = true;

        // Foreground tracking starts here, so activities started before the agreement was accepted
        // are never counted as started.
        registerLifecycle();

        LogFileWriter.getInstance().init(this, false);
    }

    private void initQR(){
        // OpenCV loading is started before the QR model is initialized, because the WeChat QR
        // detector runs on top of OpenCV.
        OpenCV.initAsync(this);

        // 初始化 openCV动态加载 & 初始化识别模型
        WeChatQRCodeDetector.init(this);
    }

    @Override
    public void onCreate() {
        // Applied before the process-name check, so every process gets it; penaltyLog only writes
        // main-thread disk and network access to the log and does not stop the app.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads()
                .detectDiskWrites()
                .detectNetwork()   // or .detectAll() for all detectable problems
                .penaltyLog()
                .build());

        String packageName = getPackageName();
        String currentProcessName = ThreadTools.getProcessName(this, android.os.Process.myPid());
        // Android runs Application.onCreate in every process of the app; any process whose name
        // differs from the package name, or is unknown (null), only runs the base onCreate and
        // skips all setup below.
        if (currentProcessName == null || !currentProcessName.equals(packageName)) {
            //只有在主进程中才初始化app
            super.onCreate();
            return;
        }

        // Firebase and mInstance are set before super.onCreate, so code reached from the base
        // class's startup can already call getInstance.
        FirebaseApp.initializeApp(this);

        LTFBAPushService.getSingleton().setAliChannelEnable(false);

        mInstance = this;

        //加载微信登录状态
        GlobalData.isWechatLogin = PreferencesStoreCw.GetWechatLogin(getInstance());

        super.onCreate();

        // 开启推送SDK调试模式
        LTFBAPushService.getSingleton().setDebugMode(this ,true);

        //集成崩溃日志
        //获取文件存放路径
        String crashFilePath = this.getExternalFilesDir(null).getAbsolutePath() + File.separator + "crash";

        if (!TextUtils.isEmpty(crashFilePath))
            CrashHandler.getInstance().init(mInstance, crashFilePath);

        //Activity生命周期管理
        ActivityLifecycleImpl.getInstance().init(this);

        initLogInfo();

        initXUtil();

        initUpdateApkReceiver();

        initQR();

        CacheUtils.initMMKV(this);

        Fresco.initialize(this);

        // The catch covers only the immediate branch; an exception thrown later inside the posted
        // Runnable is outside this try.
        try {
            //无需显示公告时直接初始化
            if(!PreferencesStore.GetAppConfig(this).isAnouncementWillShow) {
                // With no announcement pending, the agreement counts as accepted and the SDKs
                // start at once.
                GlobalData.isAgreementOk = true;

                initSDK();
                initGtPushSDK();
                SDKUtil.initSDK(this);
            }
            else {
                //等待用户同意协议后，再初始化网路等模块
                mInitAppTaskHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(!GlobalData.isAgreementOk){
                            mInitAppTaskHandler.postDelayed(this, 500);
                        }
                        else{
                            initSDK();
                            initGtPushSDK();

                            SDKUtil.initSDK(getInstance());
                        }
                    }
                }, 0);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initUpdateApkReceiver() {
        // Passes the UpdateBean from the broadcast on to UpgradeNewActivity;
        // FLAG_ACTIVITY_NEW_TASK is needed because the receiving context is not an Activity.
        versionUpgradeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                UpdateBean updateBean = (UpdateBean) intent.getSerializableExtra("update_data_intent_key");
                Intent intent1 = new Intent(context, UpgradeNewActivity.class);
                intent1.putExtra("update_data_intent_key", updateBean);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent1);
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        // Only the first matching flag adds an action; if none equals 1, the filter has no actions
        // and the receiver never fires.
        if(1 == P2PDefines.APP_CUSTOM_TYPE_AC18PRO){
            intentFilter.addAction(CHECK_UPDATE_ACTION);
        }else if(1 == P2PDefines.APP_CUSTOM_TYPE_FN){
            intentFilter.addAction(CHECK_UPDATE_ACTION_FN);
        }else if(1 == P2PDefines.APP_CUSTOM_TYPE_PN){
            intentFilter.addAction(CHECK_UPDATE_ACTION_PN);
        }

        // LocalBroadcastManager delivers only broadcasts sent inside this process, so other apps
        // cannot trigger the update screen.
        LocalBroadcastManager.getInstance(this).registerReceiver(versionUpgradeReceiver, intentFilter);
    }

    private void initXUtil() {
        x.Ext.init(this);
        x.Ext.setDebug(false); // 是否输出debug日志
    }

    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated processes, never on production devices, so on
        // real phones this unregistration does not run.
        super.onTerminate();

        if(versionUpgradeReceiver != null){
            LocalBroadcastManager.getInstance(this).unregisterReceiver(versionUpgradeReceiver);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Installed in attachBaseContext, before onCreate, so classes stored in secondary dex
        // files can be loaded by any of the init code.
        super.attachBaseContext(base);
        // 启用MultiDex
        MultiDex.install(this);
    }

    /**
     * Log files use the "quarotec" prefix and are kept for 2 days.
     */
    private void initLogInfo() {
        // The settings take effect only when apply() is called at the end of the chain.
        LogUtils.LogConfig.getInstance()
                .setFilePrefix("quarotec")
                .setLog2FileSwitch(true)
                .setLogSwitch(true)
                .setSaveDays(2)
                .apply();
    }
    
    private void registerLifecycle() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacksAdapter() {
            @Override
            public void onActivityStarted(Activity activity) {
                // Post-increment compares the old count, so only the 0→1 step counts as entering
                // the foreground: A starts (0→1, foreground), B starts (1→2), A stops (2→1), B
                // stops (1→0, background).
                if(activityStartedCount++ == 0) { //从后台回到前台
                    isForeGround = true;
                    appEnterForeGround();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Pre-decrement compares the new count, so foreground ends only when the last
                // started activity stops.
                if(--activityStartedCount == 0){
                    isForeGround = false;
                }
            }
        });
    }

    //显示app更新
    public void tryShowAppUpdate(){
        // While an update screen is marked as showing, further calls do nothing, so update screens
        // never stack; nothing is shown while the app is in the background.
        if(isForeGround && !isUpdateActivityShowing){
            isUpdateActivityShowing = true;

            Intent intent = new Intent(this, AppUpdateActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(intent);
            }
            catch (Exception e){
                // Clearing the flag when the launch fails lets a later call try again instead of
                // being blocked forever.
                isUpdateActivityShowing = false;
                return;
            }
        }
    }

    //判断进程是否被系统重启
    private boolean isProcessRestarted() {
        // Any non-empty value of GlobalData.isEnterApp ends the check at once with "not
        // restarted".
        if(!TextUtils.isEmpty(GlobalData.isEnterApp)){
            return false;
        }

        boolean token1 = TextUtils.isEmpty(GlobalData.loginAccessToken);
        boolean token2 = TextUtils.isEmpty(PreferencesStore.getLoginAiotInfo(P2PApplication.this).aiotToken);
        boolean token3 = TextUtils.isEmpty(GlobalData.loginRefreshToken);
        boolean token4 = TextUtils.isEmpty(GlobalData.openId);
        boolean netsdkInit = GlnkService.getInstance().isInit();

        //token为空或netsdk未初始化，且不是主动登出时，视为进程被重启
        if(token1 || token2 || token3 || token4 || !netsdkInit){
            if(GlobalData.isLogout){
                return false;
            }

            return true;
        }
        return false;
    }

    //彻底销毁所有页面，重新进入splash
    private void forceReLogin() {
        // All existing screens are finished first, so the splash screen becomes the only activity;
        // NEW_TASK is needed because an Application context starts it.
        ActivityUtils.finishAllActivities();

        Intent intent = new Intent(this, SplashAutoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void appEnterForeGround() {
        //清除角标
        PushManager.getInstance().setBadgeNum(AppUtils.getApp(), 0);

        Activity currentActivity = ActivityUtils.getTopActivity();

        //如果是刚刚启动完splash页，或者刚从login页过来，不处理
        if (currentActivity == null || currentActivity instanceof SplashAutoActivity || currentActivity instanceof UserLoginActivity) {
            Log.d(TAG, "appEnterForeGround: currentActivity111 null=");
            return;
        }

        Log.d(TAG, "appEnterForeGround: currentActivity="+currentActivity.getLocalClassName()+isProcessRestarted());

        // forceReLogin runs only when the login tokens are missing or the net SDK is not
        // initialized, and the user did not log out.
        if (isProcessRestarted()) {
            forceReLogin();
        }
    }

    private void initLtPush() {

        LTFBAPushService.getSingleton().setLTImeiToken(PackageUtil.getUniquePsuedoID());
        LTFBAPushService.getSingleton().setPhoneLang("1");
        // 推送SDK的系统ID
        LTFBAPushService.getSingleton().setLtSystemID(getString(R.string.system_id));
        LTFBAPushService.getSingleton().setAppPkgName(P2PApplication.getInstance().getPackageName());
        // 推送SDK的推送解析方式
        LTFBAPushService.getSingleton().enableNewJsonFormat(P2PApplication.getInstance(), true);
        LTFBAPushService.getSingleton().setThirdChannelActivity("com.aliyun.iot.ilop.page.message.MessageActivity");
        LTFBAPushService.getSingleton().setSysPushMode(1);
        LTFBAPushService.getSingleton().setSubscribeTimeoutMS(5000);

        FcmPushService.getSingleton()
                .initFcmPush(P2PApplication.getInstance(), new LTFBACallback() {
                    @Override
                    public void onLTFBACallbackSuccess(String str) {
                        Log.d(TAG, "onLTFBACallbackSuccess: s" + str);
                    }

                    @Override
                    public void onLTFBACallbackFailed(String s, String s1) {
                        Log.d(TAG, "onLTFBACallbackFailed: s" + s + "\n s1 " + s1);
                    }
                });
    }

    private void initGtPushSDK() {
        //个推SDK
        PushManager.getInstance().preInit(this);
        PushManager.getInstance().initialize(this);

        //设置调试日志输出
        PushManager.getInstance().setDebugLogger(this, new IUserLoggerInterface() {
            @Override
            public void log(String s) {
                Log.i("PUSH_LOG", s);
            }
        });
    }

    private void InitDialogV3() {
        TextInfo textInfo = new TextInfo();
        textInfo.setFontSize(14);

        DialogSettings.style = DialogSettings.STYLE.STYLE_IOS;
        DialogSettings.theme = DialogSettings.THEME.LIGHT;
        DialogSettings.tipTheme = DialogSettings.THEME.LIGHT;

        // One TextInfo object is shared by menu, content and button text, so changing its font
        // size later changes all three.
        DialogSettings.menuTextInfo = textInfo;
        DialogSettings.contentTextInfo = textInfo;
        DialogSettings.buttonTextInfo = textInfo;

        // The default cancel label comes from string resources, so it follows the device language.
        DialogSettings.defaultCancelButtonText = getString(R.string.cancel);
    }

    private static boolean checkHuaweiDevice() {
        // 华为或荣耀品牌手机
        if (Build.BRAND.equalsIgnoreCase("huawei")
                || Build.BRAND.equalsIgnoreCase("honor")
        ) {
            return true;
        } else {
            return false;
        }
    }

    //处理阿里云IOT推送的报警消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg event) {

        if (event._msg_type == 66306){
            EventMsg.AliPushMessage push_msg = (EventMsg.AliPushMessage)event._msg_body;

            String alarm_type_name = CwUserClient.AliAlarmTypeToName(getInstance(), push_msg.aliAlarmType);
            // Alarm types with no name mapping stop here.
            if (alarm_type_name.isEmpty())
                return;
            String nickName = push_msg.nickName;
            String channel_id = "";
            // A channel of 0 or more becomes a prefix, for example channel 2 gives "[CH2] ";
            // negative values leave it empty.
            if (push_msg.channel >= 0){
                channel_id = "[CH"+push_msg.channel+"] ";
            }
            Context context = getInstance();
            String title = context.getString(R.string.detect);
            Log.d(TAG, "show alarm notice from iot msg");
        }

    }

    @Override
    public ViewModelStore getViewModelStore() {
        // Returns the same store for the whole life of the Application.
        return appViewModelStore;
    }


    Runnable mInitTaskRunnable = new Runnable() {
        @Override
        public void run() {
        }
    };
}

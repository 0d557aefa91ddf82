/*
 * Initializes the IoT platform SDK once per process. It checks a shared flag, then builds an init
 * config. The region, environment, push and app-key settings come from whichever custom-type flag
 * in P2PDefines equals 1. It sets product scope and language and calls IoTSmart.init. After init
 * it adjusts local search and account properties, sets the country, configures log levels and
 * registers a token-invalid listener that posts to the default EventBus. GlobalData.isInitAliSdk
 * is set only at the end, so a call that throws earlier leaves it false and a later call reruns
 * the whole sequence.
 */
package com.quarotec.androidp2pclientwithlt.p2p_application;

import com.alibaba.sdk.android.openaccount.OpenAccountSDK;
import com.aliyun.alink.linksdk.alcs.coap.AlcsCoAP;
import com.aliyun.alink.linksdk.tmp.TmpSdk;
import com.aliyun.iot.aep.sdk.IoTSmart;
import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialManageImpl;
import com.aliyun.iot.aep.sdk.credential.listener.IoTTokenInvalidListener;
import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.aliyun.iot.aep.sdk.framework.config.GlobalConfig;
import com.aliyun.iot.aep.sdk.log.ALog;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;

import org.greenrobot.eventbus.EventBus;

public class AliIOTInitHelper {

    static final String TAG = AliIOTInitHelper.class.getSimpleName();

    public void onCreate(AApplication app) {
        // The flag is static state on GlobalData, so once any call completes, later calls on this
        // or any other helper instance return here.
        if(GlobalData.isInitAliSdk)
            return;
        //SDK 初始化
        IoTSmart.InitConfig initConfig = new IoTSmart.InitConfig()
                .setRegionType(1)//设置地区
                .setProductEnv("production")//设置产品环境
                .setDebug(false);//测试环境设置为true
        GlobalConfig.getInstance().setApiEnv("release"); //设置API环境
        GlobalConfig.getInstance().setBoneEnv("release"); //设置skill环境
        IoTSmart.PushConfig pushConfig = new IoTSmart.PushConfig();
        // The flags are tested in order and only the first one equal to 1 fills push fields. With
        // GW, or with no flag set, the push config stays empty but is still attached to initConfig
        // below.
        if (P2PDefines.APP_CUSTOM_TYPE_FN == 1){
            pushConfig.xiaomiAppId = "YOUR_XIAOMI_APP_ID_FN";
            pushConfig.xiaomiAppkey = "YOUR_XIAOMI_APP_KEY_FN";
            pushConfig.oppoAppKey = "YOUR_OPPO_APP_KEY_FN";
            pushConfig.oppoAppSecret = "YOUR_OPPO_APP_SECRET_FN";
        }else if (P2PDefines.APP_CUSTOM_TYPE_VK == 1){
            pushConfig.fcmApplicationId = "YOUR_FCM_APPLICATION_ID_VK";
            pushConfig.fcmSendId = "YOUR_FCM_SENDER_ID_VK";
            pushConfig.xiaomiAppId = "YOUR_XIAOMI_APP_ID_VK";
            pushConfig.xiaomiAppkey = "YOUR_XIAOMI_APP_KEY_VK";
            pushConfig.oppoAppKey = "YOUR_OPPO_APP_KEY_VK";
            pushConfig.oppoAppSecret = "YOUR_OPPO_APP_SECRET_VK";
        }else if (P2PDefines.APP_CUSTOM_TYPE_KJZY == 1){
            pushConfig.xiaomiAppId = "YOUR_XIAOMI_APP_ID_KJZY";
            pushConfig.xiaomiAppkey = "YOUR_XIAOMI_APP_KEY_KJZY";
            pushConfig.oppoAppKey = "YOUR_OPPO_APP_KEY_KJZY";
            pushConfig.oppoAppSecret = "YOUR_OPPO_APP_SECRET_KJZY";
        }else if (P2PDefines.APP_CUSTOM_TYPE_PN == 1){
            pushConfig.xiaomiAppId = "YOUR_XIAOMI_APP_ID_PN";
            pushConfig.xiaomiAppkey = "YOUR_XIAOMI_APP_KEY_PN";
            pushConfig.oppoAppKey = "YOUR_OPPO_APP_KEY_PN";
            pushConfig.oppoAppSecret = "YOUR_OPPO_APP_SECRET_PN";
        }else if (P2PDefines.APP_CUSTOM_TYPE_HE == 1){
            pushConfig.xiaomiAppId = "YOUR_XIAOMI_APP_ID_HE";
            pushConfig.xiaomiAppkey = "YOUR_XIAOMI_APP_KEY_HE";
            pushConfig.oppoAppKey = "YOUR_OPPO_APP_KEY_HE";
            pushConfig.oppoAppSecret = "YOUR_OPPO_APP_SECRET_HE";
        }else if (P2PDefines.APP_CUSTOM_TYPE_GW == 1){
            //GW 不设置推送参数
        }else if (P2PDefines.APP_CUSTOM_TYPE_AC18PRO == 1){
            pushConfig.xiaomiAppId = "YOUR_XIAOMI_APP_ID_VK";
            pushConfig.xiaomiAppkey = "YOUR_XIAOMI_APP_KEY_VK";
            pushConfig.oppoAppKey = "YOUR_OPPO_APP_KEY_VK";
            pushConfig.oppoAppSecret = "YOUR_OPPO_APP_SECRET_VK";
        }

        initConfig.setPushConfig(pushConfig);
        // An app-key config is attached only for AC18PRO, FN, PN and VK. For any other type,
        // initConfig keeps no app-key config.
        if (P2PDefines.APP_CUSTOM_TYPE_AC18PRO == 1){
            IoTSmart.AppKeyConfig pappKeyConfig = new IoTSmart.AppKeyConfig();
            pappKeyConfig.appKey = "YOUR_IOT_APP_KEY";
            pappKeyConfig.appSecret = "YOUR_IOT_APP_SECRET_VK";
            initConfig.setAppKeyConfig(pappKeyConfig);
        }else if (P2PDefines.APP_CUSTOM_TYPE_FN == 1){
            IoTSmart.AppKeyConfig pappKeyConfig = new IoTSmart.AppKeyConfig();
            pappKeyConfig.appKey = "YOUR_IOT_APP_KEY";
            pappKeyConfig.appSecret = "YOUR_IOT_APP_SECRET_FN";
            initConfig.setAppKeyConfig(pappKeyConfig);
        }else if (P2PDefines.APP_CUSTOM_TYPE_PN == 1){
            IoTSmart.AppKeyConfig pappKeyConfig = new IoTSmart.AppKeyConfig();
            pappKeyConfig.appKey = "YOUR_IOT_APP_KEY";
            pappKeyConfig.appSecret = "YOUR_IOT_APP_SECRET_PN";
            initConfig.setAppKeyConfig(pappKeyConfig);
        }else if (P2PDefines.APP_CUSTOM_TYPE_VK == 1){
            IoTSmart.AppKeyConfig pappKeyConfig = new IoTSmart.AppKeyConfig();
            pappKeyConfig.appKey = "YOUR_IOT_APP_KEY";
            pappKeyConfig.appSecret = "YOUR_IOT_APP_SECRET_VK";
            initConfig.setAppKeyConfig(pappKeyConfig);
        }
        //设置产品范围
        IoTSmart.setProductScope("product_scope_all");
        //设置语言
        String language = ExtraFunc.getPhoneLanguage();
        // Only an exact "zh" selects zh-CN. Any other code, such as "fr", falls back to en-US. The
        // returned language must be non-null or equals throws.
        if(language.equals("zh")) {
            IoTSmart.setLanguage("zh-CN");
        }else {
            IoTSmart.setLanguage("en-US");
        }

        IoTSmart.init(app, initConfig);
        //关闭本地搜索获取IP地址
        TmpSdk.setTmpAbilityConfigMap("KEY_ENABLE_LOCAL_SEARCH_GET_IP_ADDRESS", "false");
        OpenAccountSDK.setProperty("disableQueryCellLocation", "true");
        // The result is ignored because the callback body is empty, so a failed country set goes
        // unreported.
        IoTSmart.setCountry("CN", new IoTSmart.ICountrySetCallBack() {
            @Override
            public void onCountrySet(boolean isSuccess) {

            }
        });

        // Logging levels are set only after IoTSmart.init has run.
        initALog();
        // Each time the token becomes invalid, event 66307 with value 1 is posted to subscribers
        // of the default EventBus. This helper does not act on it itself.
        IoTCredentialManageImpl.getInstance(app).setIotTokenInvalidListener(new IoTTokenInvalidListener() {
            @Override
            public void onIoTTokenInvalid() {
                EventBus.getDefault().post(EventMsg.NewMsg(66307, 1));
            }
        });

        // Set last, so the guard at the top skips only after every step above has finished without
        // throwing.
        GlobalData.isInitAliSdk = true;
    }

    //日志初始化
    private void initALog(){
        // The second call uses a fully qualified name because it targets a different ALog class
        // from the imported one.
        ALog.setLevel((byte) 5);
        com.aliyun.alink.linksdk.tools.ALog.setLevel((byte) 4);
        IoTSmart.setDebugLevel(6);
        AlcsCoAP.setLogLevelEx(6);
    }
}

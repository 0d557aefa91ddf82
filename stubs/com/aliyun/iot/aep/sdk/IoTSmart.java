// Stand-in for the Aliyun IoT SDK's IoTSmart entry point: records the configuration; the cloud is the in-memory stand-in.
package com.aliyun.iot.aep.sdk;

import android.app.Application;

public class IoTSmart {
    private static InitConfig config;
    private static String language = "zh-CN";
    private static String country = "";

    public static class PushConfig {
        public String xiaomiAppId;
        public String xiaomiAppkey;
        public String oppoAppKey;
        public String oppoAppSecret;
        public String fcmApplicationId;
        public String fcmSendId;
    }

    public static class AppKeyConfig {
        public String appKey;
        public String appSecret;
    }

    public static class InitConfig {
        int regionType;
        String productEnv;
        boolean debug;
        PushConfig pushConfig;
        AppKeyConfig appKeyConfig;

        public InitConfig setRegionType(int regionType) {
            this.regionType = regionType;
            return this;
        }

        public InitConfig setProductEnv(String productEnv) {
            this.productEnv = productEnv;
            return this;
        }

        public InitConfig setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public InitConfig setPushConfig(PushConfig pushConfig) {
            this.pushConfig = pushConfig;
            return this;
        }

        public InitConfig setAppKeyConfig(AppKeyConfig appKeyConfig) {
            this.appKeyConfig = appKeyConfig;
            return this;
        }
    }

    public interface ICountrySetCallBack {
        void onCountrySet(boolean isSuccess);
    }

    public static void init(Application app, InitConfig initConfig) {
        config = initConfig;
    }

    public static void setProductScope(String scope) {
    }

    public static void setLanguage(String lang) {
        language = lang;
    }

    public static String getLanguage() {
        return language;
    }

    public static void setCountry(String code, ICountrySetCallBack callBack) {
        country = code;
        callBack.onCountrySet(true);
    }

    /**
     * Empty here, so the level is dropped, while the SDK's call sets its log level.
     */
    public static void setDebugLevel(int level) {
    }
}

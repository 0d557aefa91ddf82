// Stand-in for the Aliyun IoT SDK's GlobalConfig: keeps the chosen environments.
package com.aliyun.iot.aep.sdk.framework.config;

public class GlobalConfig {
    private static final GlobalConfig INSTANCE = new GlobalConfig();
    private String apiEnv = "release";
    private String boneEnv = "release";

    public static GlobalConfig getInstance() {
        return INSTANCE;
    }

    public void setApiEnv(String env) {
        apiEnv = env;
    }

    public void setBoneEnv(String env) {
        boneEnv = env;
    }

}

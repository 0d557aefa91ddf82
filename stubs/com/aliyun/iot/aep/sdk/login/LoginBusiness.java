// Stand-in for the Aliyun IoT SDK's LoginBusiness: the SDK session has nothing to end here, logout succeeds.
package com.aliyun.iot.aep.sdk.login;

public class LoginBusiness {
    public static void logout(ILogoutCallback callback) {
        callback.onLogoutSuccess();
    }
}

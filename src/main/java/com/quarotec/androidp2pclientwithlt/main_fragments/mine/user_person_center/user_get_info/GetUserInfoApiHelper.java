/*
 * Keeps one shared instance, created when the class loads, that sends the parameterless
 * "getUserInfo" request through UserRegisterActViewModel.post, asking for the reply as
 * GetUserInfoResponse and passing the caller's callback along with it.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_person_center.user_get_info;

import com.quarotec.androidp2pclientwithlt.user_login.user_register_act.UserRegisterActViewModel;

import java.util.HashMap;

/**
 * 获取当前账号信息(账号名、登录方式、已绑定的手机/邮箱/微信)
 */
public class GetUserInfoApiHelper {

    private static final GetUserInfoApiHelper sInstance = new GetUserInfoApiHelper();

    public static GetUserInfoApiHelper getInstance() {
        return sInstance;
    }

    public void getUserInfo(GetUserInfoCallback<GetUserInfoResponse> callback) {
        UserRegisterActViewModel.post("getUserInfo", new HashMap<>(), GetUserInfoResponse.class, callback);
    }
}

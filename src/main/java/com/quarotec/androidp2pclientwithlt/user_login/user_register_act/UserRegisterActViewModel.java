package com.quarotec.androidp2pclientwithlt.user_login.user_register_act;

import android.text.TextUtils;

import com.framework.common_lib.base.BaseViewModel;
import com.google.gson.Gson;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.lt_module.LTUserClient;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 绑定/修改手机或邮箱、设置密码。请求发往账号服务器 {webUrl}/api/account/{接口名}, 带当前登录的 accessToken。
 */
public class UserRegisterActViewModel extends BaseViewModel {

    private static final String ACCOUNT_API_PATH = "/api/account/";

    public void sendBindAccountCaptcha(String account, ApiCallback<CaptchaResponse> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("account", account);
        post("sendBindAccountCaptcha", params, CaptchaResponse.class, callback);
    }

    public void bindAccount(String account, String captcha, ApiCallback<BindAccountResponse> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("account", account);
        params.put("captcha", captcha);
        post("bindAccount", params, BindAccountResponse.class, callback);
    }

    public void changeAccount(String account, String captcha, ApiCallback<ChangeAccountResponse> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("account", account);
        params.put("captcha", captcha);
        post("changeAccount", params, ChangeAccountResponse.class, callback);
    }

    public void setPassword(String password, ApiCallback<SetPasswordResponse> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("password", password);
        post("setPassword", params, SetPasswordResponse.class, callback);
    }

    /**
     * 回调在主线程
     */
    public static <T> void post(String api, Map<String, Object> params, Class<T> type, ApiCallback<T> callback) {
        params.put("accessToken", GlobalData.loginAccessToken);
        String host = PreferencesStore.getAiotInfo(P2PApplication.getInstance()).getWebUrl;
        String url = LTUserClient.HTTP_URL + host + ACCOUNT_API_PATH + api;
        final Gson gson = new Gson();
        LTUserClient.doPostAction(url, gson.toJson(params), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(-1, e.getLocalizedMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() == null ? null : response.body().string();
                if (!response.isSuccessful() || TextUtils.isEmpty(body)) {
                    callback.onFailure(response.code(), response.message());
                    return;
                }
                T result;
                try {
                    result = gson.fromJson(body, type);
                } catch (RuntimeException e) {
                    callback.onFailure(-2, e.getLocalizedMessage());
                    return;
                }
                callback.onSuccess(result);
            }
        });
    }
}

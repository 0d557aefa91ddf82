/*
 * Sends the phone and mail binding, account change and password calls to the account cloud, and
 * returns typed replies. Each public method puts its fields in a map and calls post. post adds the
 * login token, sends the request through the IoT API client, rebuilds the reply as one JSON object
 * and lets Gson fill the reply class named by the caller.
 */
package com.quarotec.androidp2pclientwithlt.user_login.user_register_act;

import android.os.Handler;
import android.os.Looper;

import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.framework.common_lib.base.BaseViewModel;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定/修改手机或邮箱、设置密码。请求经账号云的 "/cw/{接口名}" 发出, 带当前登录的 accessToken。
 */
public class UserRegisterActViewModel extends BaseViewModel {

    private static final String ACCOUNT_API_PREFIX = "/cw/";
    /**
     * One main-looper handler serves every call, so each callback lands on the UI thread whichever
     * thread the IoT client answers on.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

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
     * 服务器的回复(含失败码)交给 onSuccess, 由调用方判断 isSuccess; 请求发不出去或回复无法解析时 onFailure。回调在主线程。
     */
    public static <T> void post(String api, Map<String, Object> params, final Class<T> type, final ApiCallback<T> callback) {
        // The caller's map is changed in place, and the token is the one in GlobalData at send
        // time, not when the map was built.
        params.put("accessToken", GlobalData.loginAccessToken);
        IoTRequest request = new IoTRequestBuilder()
                .setScheme(Scheme.HTTPS)
                .setPath(ACCOUNT_API_PREFIX + api)
                .setApiVersion("1.0.0")
                .setAuthType("iotAuth")
                .setParams(params)
                .build();
        final Gson gson = new Gson();
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                // -1 marks a request that could not be sent; String.valueOf turns a null exception
                // message into the text "null".
                sMainHandler.post(() -> callback.onFailure(-1, String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                // The reply is rebuilt with the field names code, message and data used by the
                // reply classes. Gson skips JSON keys that have no field, so CaptchaResponse drops
                // data while BindAccountResponse fills it.
                JsonObject reply = new JsonObject();
                reply.addProperty("code", ioTResponse.getCode());
                reply.addProperty("message", ioTResponse.getMessage());
                Object data = ioTResponse.getData();
                final T result;
                try {
                    if (data != null) {
                        // data is parsed again from its string form so it nests as JSON;
                        // unparseable text, or a value that doesn't fit the class, ends in the
                        // catch below.
                        reply.add("data", gson.fromJson(data.toString(), JsonElement.class));
                    }
                    result = gson.fromJson(reply, type);
                } catch (RuntimeException e) {
                    // -2 tells an unreadable reply apart from a send failure (-1).
                    sMainHandler.post(() -> callback.onFailure(-2, "bad response: " + e.getMessage()));
                    return;
                }
                sMainHandler.post(() -> callback.onSuccess(result));
            }
        });
    }
}

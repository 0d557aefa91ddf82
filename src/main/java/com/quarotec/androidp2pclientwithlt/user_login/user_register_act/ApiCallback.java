package com.quarotec.androidp2pclientwithlt.user_login.user_register_act;

/**
 * 账号接口回调: 服务器有回复时 onSuccess(回复可能是失败码), 网络或解析失败时 onFailure
 */
public interface ApiCallback<T> {
    void onSuccess(T response);

    void onFailure(int code, String msg);
}

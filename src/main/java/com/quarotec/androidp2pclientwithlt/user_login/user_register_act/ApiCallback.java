package com.quarotec.androidp2pclientwithlt.user_login.user_register_act;

/** Answer of one account-binding call: the parsed reply, or the failure's code and message. */
public interface ApiCallback<T> {
    void onSuccess(T response);

    void onFailure(int code, String msg);
}

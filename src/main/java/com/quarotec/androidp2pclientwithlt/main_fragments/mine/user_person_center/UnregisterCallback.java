package com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_person_center;

import com.quarotec.androidp2pclientwithlt.user_login.user_register_act.ApiCallback;

/**
 * 账号设置相关接口的回调
 */
public interface UnregisterCallback<T> extends ApiCallback<T> {
}

/*
 * Immutable request whose only field, platform, is sent to unbindLoginInfo.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_person_center;

/**
 * 解除三方登录绑定请求
 */
public class UnbindLoginInfoRequest {
    public final String platform;

    public UnbindLoginInfoRequest(String platform) {
        this.platform = platform;
    }
}

/*
 * Immutable values for unregister; the four public final fields become the map keys of the
 * request.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_person_center;

/**
 * 注销账号请求: 以三方平台(如微信)的授权码验证身份
 */
public class UnregisterRequest {
    public final String appKey;
    public final String appSecret;
    public final String platform;
    public final String code;

    public UnregisterRequest(String appKey, String appSecret, String platform, String code) {
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.platform = platform;
        this.code = code;
    }
}

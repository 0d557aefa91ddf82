/*
 * Immutable values for bindThirdLoginInfo; its public final fields become the map keys appKey,
 * appSecret, platform and code.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_person_center;

/**
 * 绑定三方登录(如微信)请求
 */
public class BindThirdLoginInfoRequest {
    public final String appKey;
    public final String appSecret;
    public final String platform;
    public final String code;

    public BindThirdLoginInfoRequest(String appKey, String appSecret, String platform, String code) {
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.platform = platform;
        this.code = code;
    }
}

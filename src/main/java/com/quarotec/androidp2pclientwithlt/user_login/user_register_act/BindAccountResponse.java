package com.quarotec.androidp2pclientwithlt.user_login.user_register_act;

/**
 * 绑定手机/邮箱的回复。data.accessToken 不为空时表示该手机/邮箱已有账号, 需要合并登录。
 */
public class BindAccountResponse {
    private int code;
    private String message;
    public BindAccountData data;

    public boolean isSuccess() {
        return code == 200;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * 新绑定的账号还没有密码时需要设置密码
     */
    public boolean needSetPassword() {
        return data != null && !data.hasPassword;
    }

    public static class BindAccountData {
        public String accessToken;
        public String refreshToken;
        public String openId;
        public String accountName;
        public boolean isNew;
        public boolean hasPassword;
    }
}

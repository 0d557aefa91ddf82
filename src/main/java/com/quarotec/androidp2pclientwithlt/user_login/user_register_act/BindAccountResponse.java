package com.quarotec.androidp2pclientwithlt.user_login.user_register_act;

/**
 * Reply of binding a phone or mail to the logged-in account. When the phone or mail already is
 * an account, the login moves to it: data.accessToken is that account's token.
 */
public class BindAccountResponse {
    protected int code;
    protected String message;
    public Data data;

    public static class Data {
        public String accessToken;
        public boolean isNew;
        public String accountName;
        public boolean needSetPassword;
    }

    public boolean isSuccess() {
        return code == 200;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /** The account has no password yet (it was created by a third-party login). */
    public boolean needSetPassword() {
        return data != null && data.needSetPassword;
    }
}

package com.quarotec.androidp2pclientwithlt.user_login.user_register_act;

public class ChangeAccountResponse {
    private int code;
    private String message;

    public boolean isSuccess() {
        return code == 200;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

/*
 * Holds the code and message returned for changing the bound account; success means exactly code
 * 200.
 */
package com.quarotec.androidp2pclientwithlt.user_login.user_register_act;

/** Reply of the cloud's ChangeAccount call. */
public class ChangeAccountResponse {
    protected int code;
    protected String message;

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

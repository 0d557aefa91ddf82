/*
 * Reply to unbindLoginInfo. Only code 200 is success, and a code that was never set stays 0.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_person_center;

public class UnbindLoginInfoResponse {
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

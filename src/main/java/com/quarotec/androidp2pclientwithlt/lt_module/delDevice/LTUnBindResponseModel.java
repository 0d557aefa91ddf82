package com.quarotec.androidp2pclientwithlt.lt_module.delDevice;

/**
 * Reply to unbinding an LT device; code 200 is success, msg the server's text.
 */
public class LTUnBindResponseModel {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}

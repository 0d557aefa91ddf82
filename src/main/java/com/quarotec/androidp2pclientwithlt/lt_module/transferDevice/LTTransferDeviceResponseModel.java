/*
 * Reply of a device transfer. With no name annotations, the JSON keys are the field names code and
 * msg, and code is 0 when missing.
 */
package com.quarotec.androidp2pclientwithlt.lt_module.transferDevice;

/** Reply of a device transfer: code 200 on success. */
public class LTTransferDeviceResponseModel {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}

package com.quarotec.androidp2pclientwithlt.lt_module.transferDevice;

/**
 * Reply to a device transfer; code 200 is success.
 */
public class LTTransferDeviceResponseModel {
    private int code;

    public int getCode() {
        return code;
    }
}

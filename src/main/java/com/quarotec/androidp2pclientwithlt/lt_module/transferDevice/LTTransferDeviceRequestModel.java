package com.quarotec.androidp2pclientwithlt.lt_module.transferDevice;

/**
 * Request to hand an LT device over to another account: the device id, the current owner's open
 * id (ua) and the receiver's (to_ua).
 */
public class LTTransferDeviceRequestModel {
    private String gid;
    private String ua;
    private String to_ua;

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public void setTo_ua(String to_ua) {
        this.to_ua = to_ua;
    }
}

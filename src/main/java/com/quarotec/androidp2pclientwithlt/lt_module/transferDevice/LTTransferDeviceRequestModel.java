package com.quarotec.androidp2pclientwithlt.lt_module.transferDevice;

/** Request to give an LT device (gid) from one account (ua, open id) to another (to_ua). */
public class LTTransferDeviceRequestModel {
    private String gid;
    private String ua;
    private String to_ua;

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getUa() {
        return ua;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public String getTo_ua() {
        return to_ua;
    }

    public void setTo_ua(String to_ua) {
        this.to_ua = to_ua;
    }
}

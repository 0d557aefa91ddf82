/*
 * Request body of a share-add call: the device id, the sharing account and the receiving account.
 * fastjson writes each field under its annotated key, which keeps the mixed-case OwnerUA next to
 * lower-case ua and gid.
 */
package com.quarotec.androidp2pclientwithlt.lt_module.shareDev.shareAddDev;

import com.alibaba.fastjson.annotation.JSONField;

public class LTShareAddDevRequestModel {

    //分享者账号
    @JSONField(name = "OwnerUA")
    private String OwnerUA;

    //被分享者账号
    @JSONField(name = "ua")
    private String ua;

    //设备ID
    @JSONField(name = "gid")
    private String gid;

    public String getOwnerUA() {
        return OwnerUA;
    }

    public void setOwnerUA(String ownerUA) {
        OwnerUA = ownerUA;
    }

    public String getUa() {
        return ua;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }
}

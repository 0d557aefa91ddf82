/*
 * Request body that asks for the share list of one device, keyed by the device id gid and the
 * owner's account ua.
 */
package com.quarotec.androidp2pclientwithlt.lt_module.shareDev.shareGetList;

import com.alibaba.fastjson.annotation.JSONField;

public class LTShareGetListRequestModel {

    //设备ID
    @JSONField(name = "gid")
    private String gid;

    //分享者账号
    @JSONField(name = "ua")
    private String ua;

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
}

package com.quarotec.androidp2pclientwithlt.lt_module.ota_upgrade;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Reply of the OTA server's version match: re is the encoded result code (1 = an update exists),
 * version the encoded newest version.
 */
public class LTOtaBeanRsp {
    @JSONField(name = "re")
    private String re;
    @JSONField(name = "version")
    private String version;

    public String getRe() {
        return re;
    }

    public void setRe(String re) {
        this.re = re;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}

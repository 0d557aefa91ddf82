package com.quarotec.androidp2pclientwithlt.lt_module.ota_upgrade;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 立通设备固件版本信息, 也作为版本匹配请求体
 */
public class LTOtaBeanReq implements Serializable {

    @JSONField(name = "AppCom")
    private String appCom;

    @JSONField(name = "SolCom")
    private String solCom;

    @JSONField(name = "ReleaseTime")
    private String releaseTime;

    @JSONField(name = "HDVersion")
    private String HDVersion;

    @JSONField(name = "DevGID")
    private String devGID;

    public String getAppCom() {
        return appCom;
    }

    public void setAppCom(String appCom) {
        this.appCom = appCom;
    }

    public String getSolCom() {
        return solCom;
    }

    public void setSolCom(String solCom) {
        this.solCom = solCom;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    public String getHDVersion() {
        return HDVersion;
    }

    public void setHDVersion(String HDVersion) {
        this.HDVersion = HDVersion;
    }

    public String getDevGID() {
        return devGID;
    }

    public void setDevGID(String devGID) {
        this.devGID = devGID;
    }
}

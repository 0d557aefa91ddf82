/*
 * Carries an LT device's firmware identity in both directions. fastjson fills it from the device's
 * report and writes it into the version-match request, with JSONField binding the capitalised keys
 * to camel-case fields. Serializable lets the object be put into a Bundle or Intent extra.
 */
package com.quarotec.androidp2pclientwithlt.lt_module.ota_upgrade;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Firmware identity of an LT device, as the device reports it and as the version-match request
 * sends it to the OTA server.
 */
public class LTOtaBeanReq implements Serializable {
    @JSONField(name = "AppCom")
    private String appCom;
    @JSONField(name = "SolCom")
    private String solCom;
    @JSONField(name = "ReleaseTime")
    private String releaseTime;
    /**
     * The getter and setter are named HDVersion while the field is hDVersion; the annotation on
     * the field fixes the key as HDVersion.
     */
    @JSONField(name = "HDVersion")
    private String hDVersion;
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
        return hDVersion;
    }

    public void setHDVersion(String hDVersion) {
        this.hDVersion = hDVersion;
    }

    public String getDevGID() {
        return devGID;
    }

    public void setDevGID(String devGID) {
        this.devGID = devGID;
    }
}

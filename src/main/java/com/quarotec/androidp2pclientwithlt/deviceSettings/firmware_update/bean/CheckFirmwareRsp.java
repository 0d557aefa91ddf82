package com.quarotec.androidp2pclientwithlt.deviceSettings.firmware_update.bean;

/**
 * Cloud firmware upgrade state of a device: status TO_BE_UPGRADED, UPGRADING, SUCCEEDED or
 * FAILED, the current and offered versions, the release notes and the upgrade progress in percent
 * (step).
 */
public class CheckFirmwareRsp {
    private String status;
    private String currentVersion;
    private String firmwareVersion;
    private String details;
    private int step;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }
}

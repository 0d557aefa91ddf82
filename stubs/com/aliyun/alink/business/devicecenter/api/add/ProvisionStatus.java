// Stand-in for the Aliyun IoT device-center SDK's provisioning stage.
package com.aliyun.alink.business.devicecenter.api.add;

public class ProvisionStatus {
    private final int code;
    private final String message;

    public ProvisionStatus(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int code() {
        return code;
    }

    @Override
    public String toString() {
        return "ProvisionStatus{" + code + ", " + message + '}';
    }
}

// Stand-in for the Aliyun IoT device-center SDK's ProvisionConfigCenter: holds the provisioning options.
package com.aliyun.alink.business.devicecenter.api.config;

public class ProvisionConfigCenter {

    private static final ProvisionConfigCenter sInstance = new ProvisionConfigCenter();
    private ProvisionConfigParams params = new ProvisionConfigParams();

    public static ProvisionConfigCenter getInstance() {
        return sInstance;
    }

    public void setProvisionConfiguration(ProvisionConfigParams params) {
        this.params = params;
    }

}

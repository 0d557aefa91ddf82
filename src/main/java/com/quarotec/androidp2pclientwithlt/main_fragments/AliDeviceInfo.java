/*
 * Plain holder for one device entry. The field defaults make a fresh entry an owned, stand-alone
 * device of node type "DEVICE". Its status starts at 0, so it counts as not online until
 * setStatus(1).
 */
package com.quarotec.androidp2pclientwithlt.main_fragments;

/** One device of the account's binding list in the IoT cloud. */
public class AliDeviceInfo {
    /**
     * The device's id in the IoT cloud; productKey and deviceName below are kept as separate
     * fields.
     */
    private String iotId;
    private String productKey;
    private String deviceName;
    /**
     * The name chosen by the user, separate from deviceName.
     */
    private String nickName;
    /** 1 online, 3 offline, 0 not active. */
    private int status;
    /** 1 owned by this account, 0 shared to it. */
    private int owned = 1;
    /** "DEVICE" or "GATEWAY" (an NVR). */
    private String nodeType = "DEVICE";
    /** A channel behind a gateway. */
    private boolean subDevice;

    public String getIotId() {
        return iotId;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getOwned() {
        return owned;
    }

    public void setOwned(int owned) {
        this.owned = owned;
    }

    public String getNodeType() {
        return nodeType;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public boolean isSubDevice() {
        return subDevice;
    }

    public void setSubDevice(boolean subDevice) {
        this.subDevice = subDevice;
    }

    /**
     * Only status 1 counts. 3 (offline), 0 (not active) and any other value all give false.
     */
    public boolean isOnline() {
        return status == 1;
    }
}

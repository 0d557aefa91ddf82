/*
 * Carries a device's identity, connection state and channel list between screens. It implements
 * Serializable so that a whole instance, nested channels included, can be put into an Intent extra
 * and read back in the started activity. Each field has a setter except isMute and
 * streamVideoQuality, which have only getters in this class.
 */
package com.quarotec.androidp2pclientwithlt.new_module.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A device or one channel of it, as the settings and smart-alarm screens are handed it.
 * status 1 = online; channelState 0 = empty, 1 = online, 2 = offline (NVR channels); isMute 2 =
 * muted; streamVideoQuality 2 = main stream.
 */
public class CommonDevice implements Serializable {
    private String iotId;
    private int channelNumber;
    private String extraCapabilities;
    private int status;
    private String productKey;
    private String deviceName;
    private String nickName;
    private int networkType;
    private int channelState;
    private String nodeType;
    private boolean nvr;
    private int isMute;
    private int streamVideoQuality;
    /**
     * Starts as an empty list, so getChannelList returns a usable list until setChannelList
     * replaces it. Each entry is itself a CommonDevice and is serialized along with this device.
     */
    private ArrayList<CommonDevice> channelList = new ArrayList<>();

    public String getIotId() {
        return iotId;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public int getChannelNumber() {
        return channelNumber;
    }

    public void setChannelNumber(int channelNumber) {
        this.channelNumber = channelNumber;
    }

    public String getExtraCapabilities() {
        return extraCapabilities;
    }

    public void setExtraCapabilities(String extraCapabilities) {
        this.extraCapabilities = extraCapabilities;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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

    public int getNetworkType() {
        return networkType;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public int getChannelState() {
        return channelState;
    }

    public void setChannelState(int channelState) {
        this.channelState = channelState;
    }

    public String getNodeType() {
        return nodeType;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public boolean isNVR() {
        return nvr;
    }

    public void setNvr(boolean nvr) {
        this.nvr = nvr;
    }

    public int getIsMute() {
        return isMute;
    }

    public int getStreamVideoQuality() {
        return streamVideoQuality;
    }

    /**
     * Returns the live list, not a copy, so changes a caller makes to it show up in this device.
     */
    public ArrayList<CommonDevice> getChannelList() {
        return channelList;
    }

    /**
     * Replaces the list reference; passing null makes getChannelList return null.
     */
    public void setChannelList(ArrayList<CommonDevice> channelList) {
        this.channelList = channelList;
    }
}

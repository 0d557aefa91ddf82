/*
 * Records one pre-connection attempt for a device id. The caller sets the outcome and the start
 * and end times, and getCostTime derives the duration from the two times.
 */
package com.quarotec.androidp2pclientwithlt.lt_module.utils.bean;

/** Pre-connection of a device: state (1 connected, 0 failed) and the elapsed-realtime bounds of the attempt. */
public class PrePlayerState {
    private String deviceId;
    /**
     * 0 by default, so an entry whose state was never set reads as failed.
     */
    private int state;
    private long startConnectTime;
    private long endConnectTime;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getStartConnectTime() {
        return startConnectTime;
    }

    public void setStartConnectTime(long startConnectTime) {
        this.startConnectTime = startConnectTime;
    }

    public long getEndConnectTime() {
        return endConnectTime;
    }

    public void setEndConnectTime(long endConnectTime) {
        this.endConnectTime = endConnectTime;
    }

    /** How long the attempt took, ms. */
    public long getCostTime() {
        // No check is made; for example, start 5000 and end 5300 give 300. If the end time was
        // never set, the result is the negative start time.
        return endConnectTime - startConnectTime;
    }
}

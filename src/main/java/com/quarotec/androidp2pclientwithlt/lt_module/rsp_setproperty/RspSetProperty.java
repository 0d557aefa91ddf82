/*
 * Holds one write request as a channel number plus a nested object of optional device settings.
 * The outer object creates the nested one up front, so a caller sets only the properties it wants
 * through getSetProperty(). The same shape maps the device's echo back. The device uses
 * capitalised keys, so each nested field names its key once for fastjson and once for Gson, and
 * both libraries produce the same JSON.
 */
package com.quarotec.androidp2pclientwithlt.lt_module.rsp_setproperty;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.helper.LtDeviceHelper;

import java.util.LinkedList;

/**
 * Property write sent to an LT device, {"channel": n, "setProperty": {...}}; the device echoes it
 * back. Only the properties that were set are written (fastjson and Gson both skip nulls).
 */
public class RspSetProperty {
    /**
     * A primitive int has no unset state, so a request that never calls setChannel goes out with
     * channel 0.
     */
    private int channel;
    /**
     * Created eagerly, so getSetProperty().setLensCover(...) works without a null check on a fresh
     * request.
     */
    private SetPropertyDTO setProperty = new SetPropertyDTO();

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public SetPropertyDTO getSetProperty() {
        return setProperty;
    }

    /**
     * Replacing the nested object discards every value set on the previous one.
     */
    public void setSetProperty(SetPropertyDTO setProperty) {
        this.setProperty = setProperty;
    }

    /**
     * Every field is a boxed Integer or a list, so a property the caller never set stays null and
     * is left out of the output.
     */
    public static class SetPropertyDTO {
        /**
         * The two annotations must carry the same name. If they differ, fastjson and Gson write or
         * read this property under different keys.
         */
        @JSONField(name = "PtzStepInterval")
        @SerializedName("PtzStepInterval")
        private Integer ptzStepInterval;
        @JSONField(name = "LensCover")
        @SerializedName("LensCover")
        private Integer lensCover;
        @JSONField(name = "WeakLightSwitch")
        @SerializedName("WeakLightSwitch")
        private Integer weakLightSwitch;
        @JSONField(name = "TrackHumanSwitch")
        @SerializedName("TrackHumanSwitch")
        private Integer trackHumanSwitch;
        @JSONField(name = "GunballTrackMode")
        @SerializedName("GunballTrackMode")
        private Integer gunballTrackMode;
        @JSONField(name = "MonitoringMode")
        @SerializedName("MonitoringMode")
        private Integer monitoringMode;
        @JSONField(name = "UploadLocation")
        @SerializedName("UploadLocation")
        private Integer uploadLocation;
        /**
         * Unlike the other properties, this one is a list of LtDeviceHelper.AlarmFreqBean entries
         * rather than a single number.
         */
        @JSONField(name = "AlarmFreq")
        @SerializedName("AlarmFreq")
        private LinkedList<LtDeviceHelper.AlarmFreqBean> alarmFreq;

        public Integer getPtzStepInterval() {
            return ptzStepInterval;
        }

        public void setPtzStepInterval(Integer ptzStepInterval) {
            this.ptzStepInterval = ptzStepInterval;
        }

        public Integer getLensCover() {
            return lensCover;
        }

        public void setLensCover(Integer lensCover) {
            this.lensCover = lensCover;
        }

        public Integer getWeakLightSwitch() {
            return weakLightSwitch;
        }

        public void setWeakLightSwitch(Integer weakLightSwitch) {
            this.weakLightSwitch = weakLightSwitch;
        }

        public Integer getTrackHumanSwitch() {
            return trackHumanSwitch;
        }

        public void setTrackHumanSwitch(Integer trackHumanSwitch) {
            this.trackHumanSwitch = trackHumanSwitch;
        }

        public Integer getGunballTrackMode() {
            return gunballTrackMode;
        }

        public void setGunballTrackMode(Integer gunballTrackMode) {
            this.gunballTrackMode = gunballTrackMode;
        }

        public Integer getMonitoringMode() {
            return monitoringMode;
        }

        public void setMonitoringMode(Integer monitoringMode) {
            this.monitoringMode = monitoringMode;
        }

        public Integer getUploadLocation() {
            return uploadLocation;
        }

        public void setUploadLocation(Integer uploadLocation) {
            this.uploadLocation = uploadLocation;
        }

        public LinkedList<LtDeviceHelper.AlarmFreqBean> getAlarmFreq() {
            return alarmFreq;
        }

        public void setAlarmFreq(LinkedList<LtDeviceHelper.AlarmFreqBean> alarmFreq) {
            this.alarmFreq = alarmFreq;
        }
    }
}

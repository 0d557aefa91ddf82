/*
 * Builds the body of an alarm-push subscription call. The caller fills devList with one DevListDTO
 * per device channel, each giving the device id, channel, alarm type, push mode, on or off switch,
 * display name and company id. The whole list goes out in one request, so a single call can
 * subscribe some channels and unsubscribe others.
 */
package com.quarotec.androidp2pclientwithlt.lt_module.device_push;

import java.util.List;

/** Alarm-push subscription request of the LT push server: one entry per device channel. */
public class LTPushRequestModel {
    /**
     * Null until setDevList is called. The getter returns the caller's own list, so changes made
     * to it later show up in the request.
     */
    private List<DevListDTO> devList;

    public List<DevListDTO> getDevList() {
        return devList;
    }

    public void setDevList(List<DevListDTO> devList) {
        this.devList = devList;
    }

    /** One device channel: switchState 1 subscribes, 0 unsubscribes. */
    public static class DevListDTO {
        private String gid;
        /**
         * Unset ints default to 0, so an unset switchState means unsubscribe and an unset
         * channelNo sends channel 0.
         */
        private int channelNo;
        private int alarmType;
        private int pushMode;
        private int switchState;
        private String gidName;
        private String companyId;

        public String getGid() {
            return gid;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public int getChannelNo() {
            return channelNo;
        }

        public void setChannelNo(int channelNo) {
            this.channelNo = channelNo;
        }

        public int getAlarmType() {
            return alarmType;
        }

        public void setAlarmType(int alarmType) {
            this.alarmType = alarmType;
        }

        public int getPushMode() {
            return pushMode;
        }

        public void setPushMode(int pushMode) {
            this.pushMode = pushMode;
        }

        public int getSwitchState() {
            return switchState;
        }

        public void setSwitchState(int switchState) {
            this.switchState = switchState;
        }

        public String getGidName() {
            return gidName;
        }

        public void setGidName(String gidName) {
            this.gidName = gidName;
        }

        public String getCompanyId() {
            return companyId;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }
    }
}

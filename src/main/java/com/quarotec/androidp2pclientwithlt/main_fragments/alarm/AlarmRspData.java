/*
 * A plain bean filled from the alarm API's JSON: the answer's data array becomes a list of
 * DataDTO, and HomeAlarmListAdapter reads each one to build a row.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.alarm;

import java.util.List;

/** A page of alarm messages of the account's devices. */
public class AlarmRspData {
    /**
     * Null when the answer has no data array, so a page may come as null rather than as an empty
     * list.
     */
    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    /** One alarm: device, time (ms), title, lens (gun-ball devices) and picture. */
    public static class DataDTO {
        private String iotId;
        private long gmtCreate;
        private String title;
        /**
         * An empty or null chn adds nothing to the row's device name, and an empty or null picUrl
         * falls back to the motion drawable.
         */
        private String chn;
        private String picUrl;

        public String getIotId() {
            return iotId;
        }

        public void setIotId(String iotId) {
            this.iotId = iotId;
        }

        public long getGmtCreate() {
            return gmtCreate;
        }

        public void setGmtCreate(long gmtCreate) {
            this.gmtCreate = gmtCreate;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getChn() {
            return chn;
        }

        public void setChn(String chn) {
            this.chn = chn;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }
    }
}

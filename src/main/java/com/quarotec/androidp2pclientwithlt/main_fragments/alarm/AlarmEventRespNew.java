/*
 * Holds one page of alarms from the cloud's paged answer. Each field has a plain getter and
 * setter, the form a bean-based JSON mapper reads and writes.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.alarm;

import java.util.List;

/**
 * Body of the cloud's paged alarm list answer: the messages of one page and the token of the next
 * page. extData.extParam is a JSON text that parses into ExtParam.
 */
public class AlarmEventRespNew {
    private List<DataDTO> data;
    /**
     * Being an int, it stays 0 when the answer has no such field.
     */
    private int nextToken;

    public List<DataDTO> getData() {
        return data;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    public int getNextToken() {
        return nextToken;
    }

    public void setNextToken(int nextToken) {
        this.nextToken = nextToken;
    }

    public static class DataDTO {
        private String title;
        private String body;
        private String iotId;
        /**
         * A long that stays 0 when the answer omits the creation time.
         */
        private long gmtCreate;
        /**
         * Null when the alarm has no extra data, so callers must check it before reading extParam.
         */
        private ExtDataDTO extData;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }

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

        public ExtDataDTO getExtData() {
            return extData;
        }

        public void setExtData(ExtDataDTO extData) {
            this.extData = extData;
        }
    }

    public static class ExtDataDTO {
        private String extParam;

        public String getExtParam() {
            return extParam;
        }

        public void setExtParam(String extParam) {
            this.extParam = extParam;
        }
    }

    /**
     * Not filled by the page's own parse; alarmType stays 0 when the extParam text lacks it.
     */
    public static class ExtParam {
        public int alarmType;
        public String eventId;
    }
}

package com.quarotec.androidp2pclientwithlt.lt_module.dev_history_msg;

import java.util.List;

/**
 * One page of a device's event history: code 200 on success, the total count and the events.
 * Filled by fastjson through the setters.
 */
public class LTDevHistoryListRsp {
    private int code;
    private Integer total;
    private List<ListDTO> list;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public List<ListDTO> getList() {
        return list;
    }

    public void setList(List<ListDTO> list) {
        this.list = list;
    }

    public static class ListDTO {
        private Integer eventType;
        /** Epoch seconds, as text. */
        private String gidTimestamp;
        /** Snapshot path on the device's picture server. */
        private String img;

        public Integer getEventType() {
            return eventType;
        }

        public void setEventType(Integer eventType) {
            this.eventType = eventType;
        }

        public String getGidTimestamp() {
            return gidTimestamp;
        }

        public void setGidTimestamp(String gidTimestamp) {
            this.gidTimestamp = gidTimestamp;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }
}

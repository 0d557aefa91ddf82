package com.quarotec.androidp2pclientwithlt.lt_module.dev_history_msg;

/**
 * Body of the event-history query of one device: the device id, a page (offset, limit) and a time
 * span in epoch seconds. Serialised by fastjson through the getters.
 */
public class LTDevHistoryListReq {
    private String gid;
    private int offset;
    private int limit;
    private int beginTime;
    private int endTime;

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(int beginTime) {
        this.beginTime = beginTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }
}

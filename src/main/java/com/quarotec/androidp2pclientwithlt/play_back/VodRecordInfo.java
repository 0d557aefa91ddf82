package com.quarotec.androidp2pclientwithlt.play_back;

import com.google.gson.annotations.SerializedName;

/**
 * One SD-card recording listed by the device's QueryRecordList service. Times are epoch seconds;
 * Type 1 and 2 are person-detection recordings.
 */
public class VodRecordInfo {
    @SerializedName("BeginTime")
    private long beginTime;
    @SerializedName("EndTime")
    private long endTime;
    @SerializedName("Type")
    private int type;

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getType() {
        return type;
    }
}

package com.quarotec.androidp2pclientwithlt.play_back;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Output of the device's QueryRecordList service.
 */
public class VodRecordResp {
    @SerializedName("RecordList")
    private List<VodRecordInfo> vodRecordList;

    public List<VodRecordInfo> getVodRecordList() {
        return vodRecordList;
    }
}

package com.quarotec.androidp2pclientwithlt.play_back;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the device's QueryRecordList service, as the panel device hands every service reply:
 * {"code":..,"data":{"RecordList":[..]}}.
 */
public class VodRecordResp {
    private Data data;

    static class Data {
        @SerializedName("RecordList")
        List<VodRecordInfo> vodRecordList;
    }

    public List<VodRecordInfo> getVodRecordList() {
        return data == null ? null : data.vodRecordList;
    }
}

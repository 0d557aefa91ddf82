package com.quarotec.androidp2pclientwithlt.play_back.pb_cloud;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of /vision/customer/record/query: the files and whether another page follows.
 */
public class CloudRecordResp {
    private List<CloudRecordInfo> recordFileList = new ArrayList<>();
    private boolean nextValid;

    public List<CloudRecordInfo> getRecordList() {
        return recordFileList;
    }

    public boolean isNextValid() {
        return nextValid;
    }
}

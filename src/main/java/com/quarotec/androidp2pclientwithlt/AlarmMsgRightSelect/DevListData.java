package com.quarotec.androidp2pclientwithlt.AlarmMsgRightSelect;

/** The device chosen in DevListActivity (sent with EventBus type 66321). */
public class DevListData {
    private final String gid;
    private final String title;

    public DevListData(String gid, String title) {
        this.gid = gid;
        this.title = title;
    }

    public String getGid() {
        return gid;
    }

    public String getTitle() {
        return title;
    }
}

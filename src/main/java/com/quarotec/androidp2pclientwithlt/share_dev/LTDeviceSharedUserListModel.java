package com.quarotec.androidp2pclientwithlt.share_dev;

/**
 * Users a device is shared with on the LT platform. The custom alarm voice screens also keep
 * their device audio files in DUserItem rows (devno = file path, userid = shown name,
 * desc = description).
 */
public class LTDeviceSharedUserListModel {
    public static class DUserItem {
        public String userid;
        public String devno;
        public String langtaoid;
        public String desc;
    }
}

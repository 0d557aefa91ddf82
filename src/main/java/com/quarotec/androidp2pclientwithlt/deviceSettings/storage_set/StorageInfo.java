package com.quarotec.androidp2pclientwithlt.deviceSettings.storage_set;

/**
 * One storage device of the camera (SD card, disk) as the storage list shows it; sizes in MB.
 */
public class StorageInfo {
    public String DevName;
    public String Status;
    public boolean Mounted;
    public int Total;
    public int Free;
    public int Used;
}

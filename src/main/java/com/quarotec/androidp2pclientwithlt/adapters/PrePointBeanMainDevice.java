package com.quarotec.androidp2pclientwithlt.adapters;

/**
 * The device whose presets a preset list shows.
 */
public class PrePointBeanMainDevice {
    private String iotId;

    public String getIotId() {
        return iotId;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }
}

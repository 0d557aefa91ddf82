package com.quarotec.androidp2pclientwithlt.deviceSettings.firmware_update.bean;

import java.io.Serializable;
import java.util.List;

/** The app's firmware catalogue: for each model, the latest firmware version and its address. */
public class GetFirmWareRsp implements Serializable {
    public List<Firmware> data;

    public static class Firmware implements Serializable {
        public String model;
        public String version;
        public String url;
    }
}

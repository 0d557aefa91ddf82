package com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.bean;

import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;

/**
 * The devices shown on one live-player pager page: one in single view, up to four in quad view.
 */
public class VpDevice {
    public DeviceManager.Device[] devices;

    public VpDevice(DeviceManager.Device[] devices) {
        this.devices = devices;
    }
}

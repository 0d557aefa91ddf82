package com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.helper;

import com.alibaba.fastjson.JSONObject;

/**
 * Service call sent to an LT device over the data channel, serialized by fastjson as
 * {"channel": n, "services": {...}}.
 */
public class LtServiceReq {
    private int channel;
    private JSONObject services;

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public JSONObject getServices() {
        return services;
    }

    public void setServices(JSONObject services) {
        this.services = services;
    }
}

/*
 * Maps a gun-ball camera's channel list for fastjson. The JSONField names bind the capitalised
 * JSON keys to the lower-case fields, and the setters let the parser fill them. Only channel
 * number and state are kept; other keys, such as Protocol, are ignored during parsing.
 */
package com.quarotec.androidp2pclientwithlt.live_player.gun_ball;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * Channel list of a gun-ball camera on the LT platform, as kept in the device's subList:
 * {"ChannelList":[{"ChannelNumber":0,"ChannelState":1,"Protocol":"ACP"}, ...]}.
 */
public class GunBallLtPropertiesResp {
    @JSONField(name = "ChannelList")
    private List<ChannelListDTO> channelList;

    public List<ChannelListDTO> getChannelList() {
        return channelList;
    }

    public void setChannelList(List<ChannelListDTO> channelList) {
        this.channelList = channelList;
    }

    /**
     * Primitive ints read 0 when an entry lacks ChannelNumber or ChannelState.
     */
    public static class ChannelListDTO {
        @JSONField(name = "ChannelNumber")
        private int channelNumber;
        @JSONField(name = "ChannelState")
        private int channelState;

        public int getChannelNumber() {
            return channelNumber;
        }

        public void setChannelNumber(int channelNumber) {
            this.channelNumber = channelNumber;
        }

        public int getChannelState() {
            return channelState;
        }

        public void setChannelState(int channelState) {
            this.channelState = channelState;
        }
    }
}

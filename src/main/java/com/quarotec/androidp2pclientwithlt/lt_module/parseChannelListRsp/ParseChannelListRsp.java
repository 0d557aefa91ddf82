/*
 * Parses an LT NVR's channel list: the reply is one object holding a ChannelList array, and each
 * entry gives a channel number, state and protocol, filled through the setters.
 */
package com.quarotec.androidp2pclientwithlt.lt_module.parseChannelListRsp;

import java.util.List;

/** An LT NVR's channel list (its ChannelList property). */
public class ParseChannelListRsp {
    private List<ChannelListDTO> ChannelList;

    /**
     * Null when the reply has no ChannelList, so callers check it before iterating.
     */
    public List<ChannelListDTO> getChannelList() {
        return ChannelList;
    }

    public void setChannelList(List<ChannelListDTO> channelList) {
        ChannelList = channelList;
    }

    public static class ChannelListDTO {
        /**
         * Primitive ints read 0 when an entry lacks the key, while Protocol stays null.
         */
        private int ChannelNumber;
        private int ChannelState;
        private String Protocol;

        public int getChannelNumber() {
            return ChannelNumber;
        }

        public void setChannelNumber(int channelNumber) {
            ChannelNumber = channelNumber;
        }

        public int getChannelState() {
            return ChannelState;
        }

        public void setChannelState(int channelState) {
            ChannelState = channelState;
        }

        public String getProtocol() {
            return Protocol;
        }

        public void setProtocol(String protocol) {
            Protocol = protocol;
        }
    }
}

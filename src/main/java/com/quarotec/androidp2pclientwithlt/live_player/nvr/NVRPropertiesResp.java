package com.quarotec.androidp2pclientwithlt.live_player.nvr;

import java.util.List;

/** An NVR's ChannelList property: one entry per channel device. */
public class NVRPropertiesResp {

    public static class NVRChannelList {
        public List<NVRChannelListItem> value;

        public static class NVRChannelListItem {
            public String ProductKey;
            public String DeviceName;
            /** 1 online. */
            public int ChannelState;
            /** 1-based. */
            public int ChannelNumber;
            public String Protocol;
        }
    }
}

package com.quarotec.androidp2pclientwithlt.live_player.gun_ball;

import java.util.List;

/** A gun-ball camera's ChannelList property: its two lens devices. */
public class GunBallPropertiesResp {

    public static class GunBallChannelList {
        public List<GunBallChannelListItem> value;

        public static class GunBallChannelListItem {
            public String ProductKey;
            public String DeviceName;
            /** 1 online. */
            public int ChannelState;
            /** 1-based. */
            public int ChannelNumber;
        }
    }
}

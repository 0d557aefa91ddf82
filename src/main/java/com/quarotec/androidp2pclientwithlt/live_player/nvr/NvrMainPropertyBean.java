/*
 * Gives read-only access to an NVR property reply, nested as data, then ChannelList, then a value
 * list of channel devices. Any getter along that chain returns null when the reply lacks that
 * level, so callers have to check each step before going deeper.
 */
package com.quarotec.androidp2pclientwithlt.live_player.nvr;

import java.util.List;

/** An NVR's properties as the cloud returns them; only ChannelList is read. */
public class NvrMainPropertyBean {
    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        private ChannelListDTO ChannelList;

        public ChannelListDTO getChannelList() {
            return ChannelList;
        }

        public static class ChannelListDTO {
            private List<ValueDTO> value;

            public List<ValueDTO> getValue() {
                return value;
            }

            /** One channel device: its ids, state (1 online) and 1-based number. */
            public static class ValueDTO {
                private String ProductKey;
                private String DeviceName;
                private int ChannelState;
                /**
                 * Primitive ints read 0 when the key is absent, which is neither the online state
                 * nor a valid 1-based channel number.
                 */
                private int ChannelNumber;

                public String getProductKey() {
                    return ProductKey;
                }

                public String getDeviceName() {
                    return DeviceName;
                }

                public int getChannelState() {
                    return ChannelState;
                }

                public int getChannelNumber() {
                    return ChannelNumber;
                }
            }
        }
    }
}

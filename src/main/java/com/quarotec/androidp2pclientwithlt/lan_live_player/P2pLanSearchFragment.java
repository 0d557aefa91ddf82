package com.quarotec.androidp2pclientwithlt.lan_live_player;

import androidx.fragment.app.Fragment;

/**
 * The LAN search page; its rows are the devices the search found.
 */
public class P2pLanSearchFragment extends Fragment {

    /** A device found on the LAN, and whether the account already holds it. */
    public static class LanDevice {
        public String mGid;
        public String mDevName;
        public String ipAddr;
        public String devTypeName;
        public boolean isAddedByUserBefore;
    }
}

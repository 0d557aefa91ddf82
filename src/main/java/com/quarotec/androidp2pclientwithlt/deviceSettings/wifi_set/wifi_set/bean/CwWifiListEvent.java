/*
 * Carries a channel number and a list of Wi-Fi entries, each an SSID with a signal strength; the
 * fields are public and set directly, and both toString methods give readable text.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.wifi_set.wifi_set.bean;

import java.util.ArrayList;

public class CwWifiListEvent {

    public int Channel;
    public ArrayList<WifiItem> WifiList;  //wifi集合

    public static class WifiItem {

        public String WifiSsid; //wifi名称
        public int WifiSignal; //信号强度

        @Override
        public String toString() {
            return "WifiItem{" +
                    "WifiSsid='" + WifiSsid + '\'' +
                    ", WifiSignal=" + WifiSignal +
                    '}';
        }
    }

    @Override
    public String toString() {
        // WifiList prints through ArrayList.toString, which uses each WifiItem's toString, or as
        // "null" when the list is unset.
        return "CwWifiListEvent{" +
                "Channel=" + Channel +
                ", WifiList=" + WifiList +
                '}';
    }
}

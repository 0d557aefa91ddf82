/*
 * Reads Wi-Fi details through a shared instance whose WifiManager is set by init(context); before
 * init, getSSID gives "" and isWifi5Ghz gives false. The static network-type checks need no init
 * and ask ConnectivityManager for the active network on each call.
 */
package com.quarotec.androidp2pclientwithlt.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/** The phone's Wi-Fi state: connected network, its SSID and band. */
public class XWifiManager {
    private static final XWifiManager INSTANCE = new XWifiManager();
    private WifiManager wifiManager;

    public static XWifiManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    private WifiInfo info() {
        return wifiManager == null ? null : wifiManager.getConnectionInfo();
    }

    /** The connected network's SSID without quotes, "" when none. */
    public String getSSID() {
        WifiInfo info = info();
        if (info == null || info.getSSID() == null) {
            return "";
        }
        String ssid = info.getSSID();
        // The length check keeps a lone quote character from reaching substring(1, 0), which would
        // throw.
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        // The platform's placeholder for an SSID it will not report is turned into "".
        return "<unknown ssid>".equals(ssid) ? "" : ssid;
    }

    /** The connected network runs on 5 GHz. */
    public boolean isWifi5Ghz() {
        WifiInfo info = info();
        // Band test on the frequency in MHz: 5180 gives true, 2412 gives false.
        return info != null && info.getFrequency() > 4900 && info.getFrequency() < 5900;
    }

    public static boolean isWifiConnected(Context context) {
        return "WIFI".equals(GetNetworkType(context));
    }

    /** "WIFI", "MOBILE", "ETHERNET" or "" when offline. */
    public static String GetNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "WIFI";
            case ConnectivityManager.TYPE_ETHERNET:
                return "ETHERNET";
            // Any other connected type, cellular included, is reported as "MOBILE".
            default:
                return "MOBILE";
        }
    }
}

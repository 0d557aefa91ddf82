/*
 * Holds one Wi-Fi network entry: its name, an integer quality and an authentication mode string,
 * with plain accessors and a readable toString.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools;

public class WifiInfo {
    /**
     * Known authentication mode strings; authMode is a free String, and nothing here checks that
     * it matches one of them.
     */
    public static final String OPEN = "OPEN";
    public static final String SHARED = "SHARED";
    public static final String WEPAUTO = "WEPAUTO";
    public static final String WPAPSK = "WPAPSK";
    public static final String WPA2PSK = "WPA2PSK";
    public static final String WPANONE = "WPANONE";
    public String ssid;
    public int quality;
    public String authMode;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public String getAuthMode() {
        return authMode;
    }

    public void setAuthMode(String authMode) {
        this.authMode = authMode;
    }

    @Override
    public String toString() {
        // ssid and authMode are wrapped in single quotes, and a null value prints as 'null'.
        return "WifiInfo{" +
                "ssid=\'" + ssid + '\'' +
                ", quality=" + quality +
                ", authMode=\'" + authMode + '\'' +
                '}';
    }
}

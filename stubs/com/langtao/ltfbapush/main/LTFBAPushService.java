// Stand-in for the LT push SDK's service settings: keeps them, connects nowhere.
package com.langtao.ltfbapush.main;

import android.content.Context;

public class LTFBAPushService {
    private static final LTFBAPushService INSTANCE = new LTFBAPushService();
    boolean aliChannelEnable;
    boolean debug;
    String imeiToken;
    String phoneLang;
    String systemId;
    String pkgName;
    boolean newJsonFormat;
    String thirdChannelActivity;
    int sysPushMode;
    int subscribeTimeoutMs;

    public static LTFBAPushService getSingleton() {
        return INSTANCE;
    }

    public void setAliChannelEnable(boolean enable) {
        aliChannelEnable = enable;
    }

    public void setDebugMode(Context context, boolean debug) {
        this.debug = debug;
    }

    public void setLTImeiToken(String token) {
        imeiToken = token;
    }

    public void setPhoneLang(String lang) {
        phoneLang = lang;
    }

    public void setLtSystemID(String id) {
        systemId = id;
    }

    public void setAppPkgName(String name) {
        pkgName = name;
    }

    public void enableNewJsonFormat(Context context, boolean enable) {
        newJsonFormat = enable;
    }

    public void setThirdChannelActivity(String activity) {
        thirdChannelActivity = activity;
    }

    public void setSysPushMode(int mode) {
        sysPushMode = mode;
    }

    public void setSubscribeTimeoutMS(int ms) {
        subscribeTimeoutMs = ms;
    }
}

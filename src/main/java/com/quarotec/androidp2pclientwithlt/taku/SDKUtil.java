package com.quarotec.androidp2pclientwithlt.taku;

import android.content.Context;

import com.quarotec.androidp2pclientwithlt.global.GlobalData;

/** The ad SDK's start: which ad kinds this build shows (none; the ad SDK loads nothing). */
public class SDKUtil {
    public static void initSDK(Context context) {
        GlobalData.splashScreen = false;
        GlobalData.popup = false;
        GlobalData.banner = false;
        GlobalData.rewarded = false;
    }
}

package com.quarotec.androidp2pclientwithlt.lt_module.fcm;

import android.content.Context;

import com.langtao.ltfbapush.main.LTFBACallback;

/** Firebase push registration of the LT push channel. No Firebase messaging is in this build: registration is refused. */
public class FcmPushService {
    private static final FcmPushService INSTANCE = new FcmPushService();

    public static FcmPushService getSingleton() {
        return INSTANCE;
    }

    public void initFcmPush(Context context, LTFBACallback callback) {
        callback.onLTFBACallbackFailed("fcm", "firebase messaging not available");
    }
}

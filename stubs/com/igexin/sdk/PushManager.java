// Stand-in for the Getui push SDK's PushManager: initialize hands the install's client id (made once, kept in the
// SDK's own preferences) to the app's GTIntentService named in the manifest; no push server here.
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private IUserLoggerInterface logger;
    private int badgeNum;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void preInit(Context context) {
    }

    public void initialize(Context context) {
        Context app = context.getApplicationContext();
        try {
            ServiceInfo[] services = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services;
            for (int i = 0; services != null && i < services.length; i++) {
                Class<?> type = Class.forName(services[i].name);
                if (GTIntentService.class.isAssignableFrom(type)) {
                    ((GTIntentService) type.getDeclaredConstructor().newInstance()).onReceiveClientId(app, getClientid(app));
                }
            }
        } catch (Exception e) {
            if (logger != null) {
                logger.log("client id not delivered: " + e);
            }
        }
    }

    public void setDebugLogger(Context context, IUserLoggerInterface logger) {
        this.logger = logger;
    }

    public boolean setBadgeNum(Context context, int num) {
        badgeNum = num;
        return true;
    }

    /** The install's client id, made on first use. */
    public synchronized String getClientid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("push_sdk", Context.MODE_PRIVATE);
        if (!prefs.contains("cid")) {
            prefs.edit().putString("cid", UUID.randomUUID().toString().replace("-", "")).commit();
        }
        return prefs.getString("cid", "");
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return true;
    }
}

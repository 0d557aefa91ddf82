// Stand-in for the Getui push SDK's PushManager: accepts the calls, registers nowhere (the client id stays "").
package com.igexin.sdk;

import android.content.Context;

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
        if (logger != null) {
            logger.log("push service not available");
        }
    }

    public void setDebugLogger(Context context, IUserLoggerInterface logger) {
        this.logger = logger;
    }

    public boolean setBadgeNum(Context context, int num) {
        badgeNum = num;
        return true;
    }

    public String getClientid(Context context) {
        return "";
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return true;
    }
}
